package unnamed;

/**
 * The parts of a ShapeAppearanceModel.
 */
public final class ShapeAppearanceBuilder {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public Uninitialized topEdge;
    public Uninitialized rightEdge;
    public Uninitialized bottomEdge;
    public Uninitialized leftEdge;

    /**
     * Starts with plain edges.
     */
    public ShapeAppearanceBuilder() {
        topEdge = rightEdge = bottomEdge = leftEdge = Uninitialized.VALUE;
    }

    /**
     * Starts empty, for a copy that sets every part.
     */
    public ShapeAppearanceBuilder(int unused) {
    }
}
