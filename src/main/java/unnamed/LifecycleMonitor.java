package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the process's started and resumed activities and sends the process lifecycle events to
 * its registry. A pause goes out only after a delay, so a quick switch between activities sends
 * none.
 */
public final class LifecycleMonitor {
    public int startedCount;
    public int resumedCount;
    /**
     * Both start true because before any activity the process counts as paused and stopped, so the
     * first resume sends ON_RESUME.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Registry registry = new Registry();
    public Object initializationListener;
    public final Runnable delayedPauseRunnable = () -> {
        // If an activity resumed during the delay, the count is above zero and no pause is sent.
        if (resumedCount == 0) {
            pauseSent = true;
            registry.handleEvent(LifecycleEvent.ON_PAUSE);
        }
        // A stop goes out only once the pause has been sent.
        if (startedCount == 0 && pauseSent) {
            registry.handleEvent(LifecycleEvent.ON_STOP);
            stopSent = true;
        }
    };

    public void activityResumed() {
        resumedCount++;
        // Only the first resumed activity counts. If the process was paused, ON_RESUME goes out.
        // Otherwise the pending pause is cancelled.
        if (resumedCount == 1) {
            if (pauseSent) {
                registry.handleEvent(LifecycleEvent.ON_RESUME);
                pauseSent = false;
            } else {
                handler.removeCallbacks(delayedPauseRunnable);
            }
        }
    }
}
