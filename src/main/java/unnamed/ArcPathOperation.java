package unnamed;

/**
 * An arc inside the oval of the given bounds, from startAngle sweeping sweepAngle degrees.
 */
public final class ArcPathOperation {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    /**
     * The angles are in degrees and stay mutable, so they can be set after the bounds.
     */
    public float startAngle;
    public float sweepAngle;

    public ArcPathOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
