/*
 * Registers a BackCallback with the platform dispatcher at the callback's own priority, and casts
 * an opaque object back to the platform callback type.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokeRegistry {
    public static void register(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(callback.priority, callback);
    }

    /**
     * Throws ClassCastException if the object is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback unwrap(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
