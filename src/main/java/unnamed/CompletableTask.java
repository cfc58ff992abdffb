/*
 * A Task whose completion flag, result and exception are all read under one lock, with listeners
 * wrapped with an executor. A listener added before completion is queued in the list, and
 * dispatchListeners later runs each queued wrapper once and then drops the list. A listener added
 * after completion is handed to dispatchResult at once. The no-executor overloads use the
 * main-thread executor from TaskExecutors. complete must already be true when dispatchListeners
 * runs, or a later addListener would try to add to the dropped, null list.
 */
package unnamed;

import com.xiaomi.xms.wearable.tasks.OnFailureListener;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;
import com.xiaomi.xms.wearable.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class CompletableTask extends Task {
	/**
	 * Guards complete, exception, result and listeners; every accessor here synchronizes on it.
	 */
	public final Object lock;
	public boolean complete;
    public Exception exception;
    public Object result;
    /**
     * Holds wrappers added before completion; set to null once dispatchListeners finishes.
     */
    public ArrayList listeners;
	public CompletableTask() {
        lock = new Object();
        listeners = new ArrayList();
	}
    /**
     * Runs under the lock, so addListener cannot queue a new wrapper mid-loop. If a listener
     * throws, the loop stops and the list is not cleared.
     */
    public final void dispatchListeners() {
        synchronized (lock) {
            List<TaskListenerWrapper> listeners = this.listeners;
            Iterator<TaskListenerWrapper> it = listeners.iterator();
            while (it.hasNext()) {
                TaskListenerWrapper listener = it.next();
                try {
                    listener.dispatchResult(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    // Checked exceptions are wrapped so the method needs no throws clause.
                    throw new RuntimeException(e);
                }
            }
            this.listeners = null;
        }
    }
    @Override public final Task addOnFailureListener(OnFailureListener listener) {
        TaskExecutor mainThread = TaskExecutors.INSTANCE.mainThread;
        TaskListenerWrapper l = new TaskListenerWrapper(mainThread, listener);
        addListener(l);
        return this;
    }
    @Override public final Task addOnSuccessListener(OnSuccessListener listener) {
        TaskExecutor mainThread = TaskExecutors.INSTANCE.mainThread;
        TaskListenerWrapper l = new TaskListenerWrapper(mainThread, listener);
        addListener(l);
        return this;
    }
    /**
     * Decides under the lock whether to queue or dispatch, but dispatches outside it, so the
     * listener does not run while the lock is held.
     */
    public final void addListener(TaskListenerWrapper listener) {
        boolean needDispatch;
        synchronized (this.lock) {
            synchronized (this.lock) {
                needDispatch = this.complete;
            }
            if (!needDispatch) {
                listeners.add(listener);
            }
        }
        if (needDispatch) {
            listener.dispatchResult(this);
        }
    }
    @Override public final Exception getException() {
        Exception current;
        synchronized (this.lock) {
            current = this.exception;
        }
        return current;
    }
    /**
     * An exception that is an instance of x is rethrown as itself, unchecked, through sneakyThrow.
     * Any other stored exception is wrapped in RuntimeException. With no exception the result is
     * returned, which is null if nothing was stored.
     */
    @Override public final Object getResult(Class x) {
        synchronized (lock) {
            if (x.isInstance(exception)) {
                throw sneakyThrow((Throwable) x.cast(exception));
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }
    @Override public final boolean isCanceled() {
        // This task never reports cancellation.
        return false;
    }
    @Override public final boolean isComplete() {
        synchronized (this.lock) {
            return complete;
        }
    }
    @Override public final boolean isSuccessful() {
        synchronized (lock) {
            // Success needs both completion and the absence of an exception.
            return complete && exception == null;
        }
    }
    @Override public final Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        TaskListenerWrapper l = new TaskListenerWrapper(executor, listener);
        addListener(l);
        return this;
    }
    @Override public final Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        TaskListenerWrapper l = new TaskListenerWrapper(executor, listener);
        addListener(l);
        return this;
    }
    @Override public final Object getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    // Throws any throwable without declaring it in the caller's signature.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
