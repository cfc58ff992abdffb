/*
 * Holds one shared executor that posts each task to the main thread.
 */
package unnamed;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final TaskExecutor mainThread = new TaskExecutor();
}
