package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

public abstract class SystemChecks {
    /**
     * True when the active network runs through a VPN.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Each step may yield null: no service, no active network or no capabilities. Any of these
        // reads as no VPN.
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission from Android 13 (API 33) on.
     */
    public static boolean supportsNotificationPermission() {
        // Below API 33 this permission is not requested at runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
