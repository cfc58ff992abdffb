/*
 * Static helpers for the platform back-invocation dispatcher. registerCallback wraps a BackHandler
 * in a BackCallback, registers it through BackInvokeRegistry and returns it. That returned object
 * is what unregisterCallback expects, since it unwraps it through BackInvokeRegistry before
 * removing it.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class OnBackInvokedHelper {
	public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
		return activity.getOnBackInvokedDispatcher();
	}
	
	public static OnBackInvokedCallback registerCallback(Object dispatcher, BackHandler handler) {
        // A null handler fails here with NullPointerException, before anything is registered.
        Objects.requireNonNull(handler);
        BackCallback callback = new BackCallback(0, handler);
        // The dispatcher argument must really be an OnBackInvokedDispatcher, or this cast throws
        // ClassCastException.
        BackInvokeRegistry.register((OnBackInvokedDispatcher) dispatcher, callback);
        return callback;
    }
    
    public static void unregisterCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback registered = BackInvokeRegistry.unwrap(callback);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(registered);
    }
}
