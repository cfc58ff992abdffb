/*
 * Scrolls the activity's log scroll view to the bottom so that the newest log line is visible.
 */
package unnamed;

import android.view.View;

import com.ixtalio.watch.catsforce.MainActivity;

/**
 * Scrolls the log to its newest line.
 */
public final class LogScrollTask implements Runnable {
    public final MainActivity activity;

    public LogScrollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With FOCUS_DOWN, fullScroll jumps straight to the bottom edge.
        activity.relayLogScroll.fullScroll(View.FOCUS_DOWN);
    }
}
