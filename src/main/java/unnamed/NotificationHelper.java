/*
 * Holds the NotificationManager system service, fetched once from the given activity at
 * construction.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.ixtalio.watch.catsforce.MainActivity;

public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(MainActivity context) {
        this.notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
