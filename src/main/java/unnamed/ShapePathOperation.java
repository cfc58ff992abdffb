package unnamed;

/**
 * Wraps an arc of the path for its shadow.
 */
public final class ShapePathOperation {
    public final ArcPathOperation operation;

    /**
     * Keeps a reference to the arc, so later changes to its angles show through.
     */
    public ShapePathOperation(ArcPathOperation operation) {
        this.operation = operation;
    }
}
