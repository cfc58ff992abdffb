/*
 * Holds the start message of a chunked request and one slot for each expected chunk, filled as the
 * chunks arrive.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A chunked request whose chunks are still arriving.
 */
public final class PendingRequest {
    public final JSONObject request;
    /**
     * totalChunks must not be negative, or the array allocation throws.
     */
    public final String[] chunks;
    public int received;
    public long lastChunkTime;
    public final long timestamp = System.currentTimeMillis();

    public PendingRequest(JSONObject start, int totalChunks) {
        this.request = start;
        this.chunks = new String[totalChunks];
    }
}
