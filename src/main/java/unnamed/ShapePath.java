package unnamed;

import java.util.ArrayList;

/**
 * A corner's path: its arcs, the shadow operations that wrap them, the end point and the
 * angle the path is heading at.
 */
public final class ShapePath {
    public final ArrayList<ArcPathOperation> operations = new ArrayList<>();
    public final ArrayList<ShapePathOperation> wrappedOperations = new ArrayList<>();
    public float currentAngle;
    public float endX;
    public float endY;

    /**
     * Starts again at (0, startY), heading at startAngle; the corner will turn by sweepAngle.
     */
    public void reset(float startY, float startAngle, float sweepAngle) {
        // Both lists are cleared together, so the old arcs and their shadow wrappers never mix
        // with the new corner.
        operations.clear();
        wrappedOperations.clear();
        endX = 0;
        endY = startY;
        currentAngle = startAngle;
    }

    /**
     * Turns the path to the angle at its end point.
     */
    public void connectToAngle(float angle) {
        // Only the heading changes, and the end point stays where it was.
        currentAngle = angle;
    }
}
