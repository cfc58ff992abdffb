package unnamed;

import java.util.ArrayList;

/**
 * A response kept until the node acknowledges it, so missing chunks can be sent again.
 */
public final class PendingResponse {
    public final String nodeId;
    public final ArrayList<String> chunks;
    /**
     * Set at construction in wall-clock milliseconds, so it can be aged against currentTimeMillis.
     */
    public final long timestamp = System.currentTimeMillis();

    public PendingResponse(String nodeId, ArrayList<String> chunks) {
        this.nodeId = nodeId;
        this.chunks = chunks;
    }
}
