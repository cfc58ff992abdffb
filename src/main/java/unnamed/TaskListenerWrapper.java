/*
 * Binds either a failure listener or a success listener to an executor, recording which in kind.
 * dispatchResult inspects a finished CompletableTask and queues a ResultTask on the executor only
 * when the outcome matches the listener. Failure uses code 3 and success uses code 4.
 */
package unnamed;

import com.xiaomi.xms.wearable.tasks.OnFailureListener;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public final class TaskListenerWrapper {

    public final int kind;

    public final Executor executor;

    public final Object lock;

    public final Object listener;

    /**
     * Matching outcomes are handed off to the executor, never run on the caller's thread; a
     * non-matching outcome does nothing.
     */
    public final void dispatchResult(CompletableTask task) {
        switch (kind) {
        case 0:
            if (!task.isSuccessful()) {
                executor.execute(new ResultTask(this, 3, task));
            }

            return;
        default:
            if (task.isSuccessful()) {
                executor.execute(new ResultTask(this, 4, task));
            }
        }
    }

    public TaskListenerWrapper(Executor executor, OnFailureListener failureListener) {
        this.kind = 0;
        this.lock = new Object();
        this.listener = failureListener;
        this.executor = executor;
    }

    public TaskListenerWrapper(Executor executor, OnSuccessListener successListener) {
        this.kind = 1;
        this.lock = new Object();
        this.listener = successListener;
        this.executor = executor;
    }
}
