package unnamed;

/**
 * Draws a corner into a shape path. This plain treatment leaves the corner sharp: the path
 * starts and ends at the corner point.
 */
public class CornerTreatment {
    public void getCornerPath(ShapePath shapePath, float size, float interpolation) {
        // Starts at (0, 0) heading 180 degrees, and the corner turns 90.
        shapePath.reset(0, 180, 90);
    }
}
