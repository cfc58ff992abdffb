package unnamed;

/**
 * Keeps the last lifecycle event it was sent.
 */
public final class Registry {
    /**
     * Volatile, so a read on another thread sees the latest event sent.
     */
    public volatile LifecycleEvent current;

    public void handleEvent(LifecycleEvent event) {
        current = event;
    }
}
