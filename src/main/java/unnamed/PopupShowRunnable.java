/*
 * Updates the owner's popup with the input method marked as not needed, so the window need not
 * make room for a keyboard.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Shows the owner's popup again without an input method.
 */
public final class PopupShowRunnable implements Runnable {
    public final PopupTouchOwner owner;

    public PopupShowRunnable(PopupTouchOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupWindow window = owner.popup;
        // Does nothing if the popup was never created or has already been dismissed.
        if (window != null && window.isShowing()) {
            window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            window.update();
        }
    }
}
