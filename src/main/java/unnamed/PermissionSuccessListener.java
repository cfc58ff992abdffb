package unnamed;

import com.ixtalio.watch.catsforce.MainActivity;
import com.xiaomi.xms.wearable.auth.AuthApi;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;

/**
 * Handles the result of the permission check: a granted permission starts the message listener,
 * otherwise the band is asked for it.
 */
public final class PermissionSuccessListener implements OnSuccessListener {
    public final MainActivity activity;
    public final AuthApi auth;

    public PermissionSuccessListener(MainActivity activity, AuthApi auth) {
        this.activity = activity;
        this.auth = auth;
    }

    @Override
    public void onSuccess(Object granted) {
        // Anything but Boolean.TRUE, null included, counts as not granted and leads to a
        // permission request.
        if (Boolean.TRUE.equals(granted)) {
            activity.registerMessageListener();
            return;
        }
        // Listener modes 4 and 5 take the request's success and its failure, so the outcome
        // reaches the activity either way.
        auth.requestPermission(activity.nodeId, Permission.DEVICE_MANAGER)
                .addOnSuccessListener(new MainActivityListener(activity, 4))
                .addOnFailureListener(new MainActivityListener(activity, 5));
    }
}
