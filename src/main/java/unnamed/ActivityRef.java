package unnamed;

import android.view.KeyEvent;

/**
 * A callback that knows the activity it reports to.
 */
public abstract class ActivityRef {
    public final KeyEvent.Callback activity;

    protected ActivityRef(KeyEvent.Callback activity) {
        this.activity = activity;
    }
}
