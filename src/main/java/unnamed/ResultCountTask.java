package unnamed;

import com.ixtalio.watch.catsforce.MainActivity;

/**
 * Counts one answered request, a success or a failure, and shows both counts. Runs on the UI
 * thread.
 */
public final class ResultCountTask implements Runnable {
    public final MainActivity activity;
    public final boolean ok;

    public ResultCountTask(MainActivity activity, boolean ok) {
        this.activity = activity;
        this.ok = ok;
    }

    /**
     * The counts are touched only on the UI thread, so no lock is needed. Both views are set each
     * time so they stay in step.
     */
    @Override
    public void run() {
        if (ok) {
            activity.successCount++;
        } else {
            activity.failureCount++;
        }
        activity.successView.setText(String.valueOf(activity.successCount));
        activity.failureView.setText(String.valueOf(activity.failureCount));
    }
}
