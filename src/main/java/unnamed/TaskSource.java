package unnamed;

/**
 * Completes its task once, with a result or an exception, and then runs the task's listeners.
 * Later completions are ignored.
 */
public final class TaskSource {
    public final CompletableTask task = new CompletableTask();

    public void setResult(Object result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(Object result, Exception exception) {
        synchronized (task.lock) {
            // The first completion wins. For example, setException after setResult leaves the
            // result in place.
            if (task.complete) {
                return;
            }
            task.result = result;
            task.exception = exception;
            task.complete = true;
        }
        // Listeners run outside the lock, so a listener can read the task without blocking.
        task.dispatchListeners();
    }
}
