package unnamed;

/**
 * One queued message to a node: chunk index of total for a request.
 */
public final class OutgoingMessage {
    public final String nodeId;
    public final String requestId;
    public final String payload;
    /**
     * Zero-based, so a request's chunks run from 0 to total - 1.
     */
    public final int index;
    public final int total;
    /**
     * Starts at zero and is compared against the retry limit when a send fails.
     */
    public int attempts;

    public OutgoingMessage(String nodeId, String requestId, String payload, int index, int total) {
        this.nodeId = nodeId;
        this.requestId = requestId;
        this.payload = payload;
        this.index = index;
        this.total = total;
    }
}
