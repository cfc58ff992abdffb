package unnamed;

public final class RoundedCornerTreatment extends CornerTreatment {
  @Override
  public final void getCornerPath(
      ShapePath shapePath, float size, float interpolation) {
    shapePath.reset(size * interpolation, 180, 90);
    // interpolatedSize is the side of the arc's bounding box. For example, size 8 and
    // interpolation 0.5 give side 8, radius 4 and centre 4.
    final float interpolatedSize = 2 * size * interpolation;
    float startAngle = 180;
    final float sweepAngle = 90;
    float center = interpolatedSize * 0.5F;
    float radius = interpolatedSize / 2.0F;
    ArcPathOperation arc = new ArcPathOperation(0, 0, interpolatedSize, interpolatedSize);
    arc.startAngle = startAngle;
    arc.sweepAngle = sweepAngle;
    shapePath.operations.add(arc);
    ShapePathOperation shadowOperation = new ShapePathOperation(arc);
    shapePath.connectToAngle(startAngle);
    shapePath.wrappedOperations.add(shadowOperation);
    shapePath.currentAngle = 270;
    // End point lies on the arc at 270 degrees
    double endAngle = 270;
    // The arc starts at 180 and sweeps 90, so it ends at 270. In the example the end is (4, 0), up
    // to rounding of cos(270°).
    shapePath.endX = (float) Math.cos(Math.toRadians(endAngle)) * radius + center;
    shapePath.endY = radius * (float) Math.sin(Math.toRadians(endAngle)) + center;
  }
}
