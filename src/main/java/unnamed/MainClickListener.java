/*
 * Sends a click on the main screen to one of three actions; the mode, fixed at construction, picks
 * which one.
 */
package unnamed;

import android.view.View;

import com.Dreamqiu.parsecs.R;
import com.ixtalio.watch.catsforce.MainActivity;

/**
 * Mode 0 clears the log, 1 looks for the wearable again, 2 opens the promotion address.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // The kept lines and the visible text are cleared together, so the two stay in
                // step.
                activity.recentLogs.clear();
                activity.relayLogView.setText("");
                break;
            case 1:
                activity.connectToWearable();
                break;
            // Any mode other than 0 or 1 lands here, not only 2, and opens the link from the
            // string resources.
            default:
                activity.openUrl(activity.getString(R.string.promo_url));
                break;
        }
    }
}
