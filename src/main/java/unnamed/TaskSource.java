package unnamed;

/**
 * Completes its task once, with a result or an exception, and then runs the task's listeners.
 * Later completions are ignored.
 */
public final class TaskSource {
    public final CompletableTask task = new CompletableTask();

    public void setResult(Object result) {
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.result = result;
            task.complete = true;
        }
        task.dispatchListeners();
    }

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.exception = exception;
            task.complete = true;
        }
        task.dispatchListeners();
    }
}
