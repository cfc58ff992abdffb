package unnamed;

import android.window.OnBackInvokedCallback;

/**
 * Runs its handler on back, registered with its priority.
 */
public final class BackCallback implements OnBackInvokedCallback {
    public final int priority;
    public final BackHandler handler;

    /**
     * The priority is handed to the dispatcher at registration, and the handler must not be null.
     */
    public BackCallback(int priority, BackHandler handler) {
        this.priority = priority;
        this.handler = handler;
    }

    @Override
    public void onBackInvoked() {
        handler.onBack();
    }
}
