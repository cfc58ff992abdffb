/*
 * Describes a shape by four corner treatments, four corner sizes and four edge treatments, all in
 * public fields. fromAttributes resolves these from XML and theme attributes into a
 * ShapeAppearanceBuilder, using readCornerSize to turn each size attribute into an absolute or
 * relative CornerSize. isRoundRect tests whether the model can be drawn as a plain rounded
 * rectangle. toBuilder copies every field back into a builder so a model can be edited and
 * rebuilt.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearanceModel {

  public CornerTreatment bottomRightCorner;
  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomLeftCorner;
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;
  public EdgeTreatment topEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;

  /**
   * Uses a two-stage lookup. The view attributes first give a shape-appearance style id (index 0)
   * and an optional overlay id (index 1). The shape attributes are then read from a context themed
   * with those styles. Only the corners and corner sizes are set here; the edges stay as the
   * builder's constructor leaves them.
   */
  public static ShapeAppearanceBuilder fromAttributes(
      Context context, AttributeSet set, int defaultStyle, int defaultStyleRes) {
    // Used for any corner that has neither its own size nor the general size: an absolute size of
    // 0.
    CornerSize corner = new AbsoluteCornerSize(0);
    TypedArray style =
        context.obtainStyledAttributes(
            set, ThemeAttributes.materialShapeAttrs, defaultStyle, defaultStyleRes);
    int outerShapeAppearanceResId = style.getResourceId(0, 0);
    int overlayResId = style.getResourceId(1, 0);
    // Recycled right away because only the two resource ids are needed past this point.
    style.recycle();
    context = new ContextThemeWrapper(context, outerShapeAppearanceResId);
    if (overlayResId != 0) {
      // The overlay theme is applied on top of the outer style, so its values win where both
      // define an attribute.
      context = new ContextThemeWrapper(context, overlayResId);
    }
    final TypedArray shapeAppearance = context.obtainStyledAttributes(ThemeAttributes.shapeAppearanceAttrs);
    try {
      // Each corner's family falls back to the general family at index 0, which itself defaults to
      // 0. For example, a general family of 1 with no top-left value gives top-left 1.
      int shapeCornerFamily = shapeAppearance.getInt(0, 0);
      int shapeCornerFamilyTopLeft = shapeAppearance.getInt(3, shapeCornerFamily);
      int shapeCornerFamilyTopRight = shapeAppearance.getInt(4, shapeCornerFamily);
      int shapeCornerFamilyBottomRight = shapeAppearance.getInt(2, shapeCornerFamily);
      int shapeCornerFamilyBottomLeft = shapeAppearance.getInt(1, shapeCornerFamily);
      // Sizes cascade the same way: the corner-specific index, then the general size at index 5,
      // then absolute 0.
      CornerSize cornerSize = readCornerSize(shapeAppearance, 5, corner);
      CornerSize cornerSizeTopLeft = readCornerSize(shapeAppearance, 8, cornerSize);
      CornerSize cornerSizeTopRight = readCornerSize(shapeAppearance, 9, cornerSize);
      CornerSize cornerSizeBottomRight = readCornerSize(shapeAppearance, 7, cornerSize);
      CornerSize cornerSizeBottomLeft = readCornerSize(shapeAppearance, 6, cornerSize);
      final ShapeAppearanceBuilder builder;
      builder = new ShapeAppearanceBuilder();
      builder.topLeftCorner = ShapeUtils.createCornerTreatment(shapeCornerFamilyTopLeft);
      builder.topLeftCornerSize = cornerSizeTopLeft;
      builder.topRightCorner = ShapeUtils.createCornerTreatment(shapeCornerFamilyTopRight);
      builder.topRightCornerSize = cornerSizeTopRight;
      builder.bottomRightCorner = ShapeUtils.createCornerTreatment(shapeCornerFamilyBottomRight);
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      builder.bottomLeftCorner = ShapeUtils.createCornerTreatment(shapeCornerFamilyBottomLeft);
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
      return builder;
    } finally {
      shapeAppearance.recycle();
    }
  }

  /**
   * A null peek means the attribute is unset, so the caller's default is returned. Type 5
   * (TypedValue.TYPE_DIMENSION) becomes whole pixels using the display metrics. Type 6
   * (TYPE_FRACTION) becomes a relative size with both bases 1, so 50% gives 0.5. Any other type,
   * such as a plain integer, also falls back to the default.
   */
  public static CornerSize readCornerSize(TypedArray a, int idx, CornerSize defaultValue) {
    TypedValue value = a.peekValue(idx);
    if (value == null) {
      return defaultValue;
    }
    if (value.type == 5) {
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == 6) {
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    return defaultValue;
  }

  /**
   * True only when all of these hold: every edge is exactly EdgeTreatment (subclasses fail), all
   * four sizes are equal for these bounds under exact float comparison, and every corner is
   * rounded.
   */
  public final boolean isRoundRect(RectF bounds) {
    // All twelve fields must be non-null here; a null edge, size or corner throws
    // NullPointerException.
    boolean edgesAreBaseClass =
        leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);
    float cornerSize =topLeftCornerSize.getCornerSize(bounds);
    boolean cornerSizesAreEqual =
        (topRightCornerSize.getCornerSize(bounds) == cornerSize)
            && bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
            && bottomRightCornerSize.getCornerSize(bounds) == cornerSize;
    boolean allCornerTreatmentsAreRounded =
        (topRightCorner instanceof RoundedCornerTreatment)
            && (topLeftCorner instanceof RoundedCornerTreatment)
            && (bottomRightCorner instanceof RoundedCornerTreatment)
            && (bottomLeftCorner instanceof RoundedCornerTreatment);
    return edgesAreBaseClass && cornerSizesAreEqual && allCornerTreatmentsAreRounded;
  }

  /**
   * Copies references only, so the model and the builder share the same treatment and size
   * objects.
   */
  public final ShapeAppearanceBuilder toBuilder() {
    final ShapeAppearanceBuilder builder=  new ShapeAppearanceBuilder(0);
    builder.topLeftCorner = topLeftCorner;
    builder.topRightCorner = topRightCorner;
    builder.bottomRightCorner = bottomRightCorner;
    builder.bottomLeftCorner = bottomLeftCorner;
    builder.topLeftCornerSize = topLeftCornerSize;
    builder.topRightCornerSize = topRightCornerSize;
    builder.bottomRightCornerSize= bottomRightCornerSize;
    builder.bottomLeftCornerSize = bottomLeftCornerSize;
    builder.topEdge = topEdge;
    builder.rightEdge = rightEdge;
    builder.bottomEdge = bottomEdge;
    builder.leftEdge = leftEdge;
    return builder;
  }

}
