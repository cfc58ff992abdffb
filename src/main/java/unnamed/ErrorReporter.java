/*
 * Writes error and warning messages to logcat under one shared tag, so they can be filtered
 * together.
 */
package unnamed;

import android.util.Log;

public abstract class ErrorReporter {
    private static final String TAG = "WearRelay";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
