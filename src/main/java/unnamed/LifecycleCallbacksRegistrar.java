/*
 * Registers lifecycle callbacks on a single activity, so only that activity's events reach them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class LifecycleCallbacksRegistrar {
    public static void register(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
