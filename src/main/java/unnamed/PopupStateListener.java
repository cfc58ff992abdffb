package unnamed;

import android.widget.PopupWindow;

/**
 * Tells the helper that its popup was dismissed.
 */
public final class PopupStateListener implements PopupWindow.OnDismissListener {
    public final PopupMenuHelper helper;

    public PopupStateListener(PopupMenuHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        // Every dismissal reaches the helper, whether it came from the user or from code.
        helper.dismiss();
    }
}
