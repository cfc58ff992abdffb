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
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    /**
     * Starts with plain edges.
     */
    public ShapeAppearanceBuilder() {
        // All four edges share one treatment instance. The corners and their sizes stay null until
        // they are set.
        topEdge = rightEdge = bottomEdge = leftEdge = new EdgeTreatment();
    }

    /**
     * Starts empty, for a copy that sets every part.
     */
    public ShapeAppearanceBuilder(int unused) {
    }
}
