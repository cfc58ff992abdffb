package unnamed;

/**
 * The process lifecycle events that the monitor sends.
 */
public enum LifecycleEvent {
    /**
     * The declaration order follows the process moving to the foreground and back again.
     */
    ON_START, ON_RESUME, ON_PAUSE, ON_STOP
}
