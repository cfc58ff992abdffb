package unnamed;

/**
 * A pending service call; its source completes the task that the caller holds.
 */
public abstract class TaskCall {
    /**
     * Each call is created with its own source, so it completes its own task.
     */
    public final TaskSource a = new TaskSource();
}
