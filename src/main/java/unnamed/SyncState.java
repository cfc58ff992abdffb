/*
 * Mutable enabled flag plus a long timestamp, with no synchronization.
 */
package unnamed;

public final class SyncState {
	public boolean enabled;
	public long timestamp;
}
