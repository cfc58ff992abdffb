package unnamed;

import com.xiaomi.xms.wearable.tasks.OnFailureListener;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;

/**
 * Kind 3 hands the task's exception to a failure listener, kind 4 its result to a success
 * listener.
 */
public final class ResultTask implements Runnable {
    public final TaskListenerWrapper wrapper;
    public final int kind;
    public final CompletableTask task;

    public ResultTask(TaskListenerWrapper wrapper, int kind, CompletableTask task) {
        this.wrapper = wrapper;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        // Any kind other than 3 is treated as success. The listener must match its kind, or the
        // cast throws ClassCastException.
        if (kind == 3) {
            ((OnFailureListener) wrapper.listener).onFailure(task.getException());
        } else {
            ((OnSuccessListener) wrapper.listener).onSuccess(task.getResult());
        }
    }
}
