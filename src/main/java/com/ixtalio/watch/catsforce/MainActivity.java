/*
 * Runs the main screen that looks for a connected wearable node, listens for its messages, and
 * shows connection and relay status, a log, and success and failure counts. onCreate binds the
 * views and click handlers, starts a looping halo pulse, builds the node and message APIs and a
 * WearMessenger, and then asks for the Bluetooth connect permission. A grant leads to
 * connectToWearable, which queries connected nodes asynchronously. The flags searching, listening
 * and listenerRegistered stop a search or a listener registration from starting twice. The two
 * status strings decide the color of the status dot.
 */
package com.ixtalio.watch.catsforce;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Dreamqiu.parsecs.R;
import com.xiaomi.xms.wearable.Wearable;
import com.xiaomi.xms.wearable.message.MessageApi;
import com.xiaomi.xms.wearable.node.NodeApi;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import unnamed.ActivityPermissions;
import unnamed.BaseActivity;
import unnamed.ColorHelper;
import unnamed.InsetsSupport;
import unnamed.MainActivityListener;
import unnamed.MainClickListener;
import unnamed.NotificationHelper;
import unnamed.LogTask;
import unnamed.SystemChecks;
import unnamed.WearMessenger;

public class MainActivity extends BaseActivity {
    /**
     * Request code sent with the permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION = 1001;

    /**
     * If the connection status text contains any of these, updateStatusColor picks the error
     * color, whatever the relay text says.
     */
    private static final String[] FAILURE_NOTICE_HINTS = {"失败", "缺少", "不可用", "未连接"};
    /**
     * Checked with FAILURE_NOTICE_HINTS, so a failure in either status line turns the dot to the
     * error color.
     */
    private static final String[] FAILURE_RESULT_HINTS = {"失败", "不可用"};
    /**
     * These give the ready color only when the connection text also contains the connected marker
     * and neither text holds a failure hint.
     */
    private static final String[] READY_RESULT_HINTS = {"就绪", "已返回", "正在处理"};

    /**
     * Looked up in onCreate, so these views are null until it has run.
     */
    public TextView connectionStatusView;
    public TextView relayStatusView;
    public TextView relayLogView;
    public ScrollView relayLogScroll;
    public View statusDot;
    public View statusHalo;
    public TextView successView;
    public TextView failureView;

    /**
     * Created in onCreate; connectToWearable and registerMessageListener use them without null
     * checks, so onCreate must run first.
     */
    public NodeApi nodeApi;
    public MessageApi messageApi;
    public WearMessenger relayClient;
    /**
     * Holds recent log entries, each its time of day and its text.
     */
    public final ArrayDeque<String[]> recentLogs = new ArrayDeque<>();
    /**
     * Formats log entry times on a 24-hour clock as hours, minutes and seconds.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public ObjectAnimator haloAnimator;
    public String timestampColor;
    /**
     * Start as the searching and waiting strings loaded in onCreate; updateStatusColor reads these
     * two fields, not the views, to pick the dot color.
     */
    public String connectionStatusText;
    public String relayStatusText;
    /**
     * Node whose messages are listened for; onDestroy skips listener removal while it is null.
     */
    public String nodeId;
    /**
     * Set just before the connected-node query is sent; while it is true, connectToWearable
     * returns early and onResume does not start another search.
     */
    public boolean searching;
    /**
     * Set once a registration request is sent, so a second call to registerMessageListener returns
     * before adding a listener.
     */
    public boolean listening;
    /**
     * Gates listener removal in onDestroy; while it is set, onResume does not reconnect.
     */
    public boolean listenerRegistered;
    public int failureCount;
    public int successCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        connectionStatusView = findViewById(R.id.connection_status);
        relayStatusView = findViewById(R.id.relay_status);
        relayLogView = findViewById(R.id.relay_log);
        relayLogScroll = findViewById(R.id.relay_log_scroll);
        statusDot = findViewById(R.id.status_dot);
        statusHalo = findViewById(R.id.status_halo);
        successView = findViewById(R.id.stat_success);
        failureView = findViewById(R.id.stat_failure);
        timestampColor = getString(R.string.log_timestamp_color);
        connectionStatusText = getString(R.string.connection_searching);
        relayStatusText = getString(R.string.relay_waiting);

        // 从包信息动态显示版本号（保证和实际安装版本一致）
        TextView versionLabel = findViewById(R.id.version_label);
        // Starts empty, so a lookup failure or a null versionName still shows the label as just
        // "v".
        String versionName = "";
        try {
            android.content.pm.PackageInfo pInfo = getPackageManager()
                .getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            if (versionName == null) {
                versionName = "";
            }
        } catch (Exception ignored) {
        }
        versionLabel.setText("v" + versionName);

        relayStatusView.setCompoundDrawableTintList(
            ColorStateList.valueOf(ColorHelper.getColor(this, R.color.hero_on_muted)));

        // Each MainClickListener gets this activity and its own code: 0, 1 and 2 for the three
        // clickable views below.
        findViewById(R.id.clear_log).setOnClickListener(new MainClickListener(this, 0));

        Button refreshConnectionButton = findViewById(R.id.refresh_connection);
        // 图标强制纯白，无论主题如何切换
        refreshConnectionButton.setCompoundDrawableTintList(
            ColorStateList.valueOf(ColorHelper.getColor(this, R.color.white)));
        refreshConnectionButton.setOnClickListener(new MainClickListener(this, 1));

        findViewById(R.id.promo_card).setOnClickListener(new MainClickListener(this, 2));

        String profileUrl = getString(R.string.profile_url);
        // An empty profile URL hides the card; otherwise a click goes through openUrl, which turns
        // a failed launch into a false return.
        if (profileUrl.isEmpty()) {
            findViewById(R.id.profile_card).setVisibility(View.GONE);
        } else {
            findViewById(R.id.profile_card).setOnClickListener(v -> openUrl(profileUrl));
        }

        final View root = findViewById(R.id.root);
        MainActivityListener insetsListener = new MainActivityListener(this, 3);
        // Window insets for the root view are handled by a MainActivityListener with code 3.
        InsetsSupport.setOnApplyWindowInsetsListener(root, insetsListener);

        // 脉动光圈：scale 1.0→2.4，alpha 0.5→0，1.6s 缓动循环
        haloAnimator = ObjectAnimator.ofPropertyValuesHolder(statusHalo,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 2.4f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 2.4f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0f));
        haloAnimator.setDuration(1600);
        haloAnimator.setInterpolator(new DecelerateInterpolator());
        // INFINITE with RESTART jumps each cycle back to scale 1 and alpha 0.5, so the halo pulses
        // outward again and again instead of shrinking back.
        haloAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        haloAnimator.setRepeatMode(ObjectAnimator.RESTART);
        haloAnimator.start();

        // 状态点颜色依据当前 notice 文字统一着色（含光圈）
        updateStatusColor();

        // The APIs are built before the permission request below, because when the permission is
        // already held that path goes straight into connectToWearable, which uses nodeApi.
        nodeApi = Wearable.getNodeApi(this);
        messageApi = Wearable.getMessageApi(this);
        // WearMessenger gets four listeners with codes 11, 12, 0 and 1; onDestroy closes it.
        relayClient = new WearMessenger(
                new MainActivityListener(this, 11),
                new MainActivityListener(this, 12),
                new MainActivityListener(this, 0),
                new MainActivityListener(this, 1)
        );

        // Runs last, when all views and APIs exist.
        requestBluetoothPermission();
    }

    @Override
    public final void onDestroy() {
        if (haloAnimator != null) {
            // Stops the infinite pulse so the animator no longer drives the halo view after the
            // activity is gone.
            haloAnimator.cancel();
        }
        // Removes the listener only when a node id is known and listenerRegistered is set.
        if (messageApi != null && nodeId != null && listenerRegistered) {
            messageApi.removeListener(nodeId);
        }
        if (relayClient != null) {
            relayClient.close();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes get only the superclass handling above.
        if (requestCode != REQUEST_BLUETOOTH_PERMISSION) {
            return;
        }
        // An empty grantResults array, which the platform can deliver for a cancelled request,
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            connectToWearable();
        } else {
            postConnectionStatus("缺少蓝牙连接权限");
            postRelayStatus("无法连接穿戴设备");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A VPN pauses work on every resume and clears searching, so a later resume without a VPN
        // can start a fresh search.
        if (SystemChecks.isVpnActive(this)) {
            searching = false;
            postConnectionStatus("检测到 VPN");
            postRelayStatus("网络转发已暂停");
            return;
        }
        // Reconnects on resume only when the permission is held, no listener is registered and no
        // search is running, so coming back to the screen does not stack queries.
        if (hasBluetoothPermission() && !listenerRegistered && !searching) {
            connectToWearable();
        }
    }

    public final void connectToWearable() {
        // The VPN check is repeated here because onRequestPermissionsResult and
        // requestBluetoothPermission call this method directly, without going through onResume.
        if (SystemChecks.isVpnActive(this)) {
            searching = false;
            postConnectionStatus("检测到 VPN");
            postRelayStatus("网络转发已暂停");
            return;
        }
        // Without the permission it asks again, and a grant comes back through
        // onRequestPermissionsResult.
        if (!hasBluetoothPermission()) {
            requestBluetoothPermission();
            return;
        }
        if (searching) {
            return;
        }
        // searching is set before the asynchronous query, so a call made while the query is
        // pending returns at the check above; listeners 9 and 10 get success and failure.
        searching = true;
        postConnectionStatus("正在查找设备");
        nodeApi.getConnectedNodes()
                .addOnSuccessListener(new MainActivityListener(this, 9))
                .addOnFailureListener(new MainActivityListener(this, 10));
    }

    public final void requestBluetoothPermission() {
        Integer permissionIndex = 0;
        // If the permission is already held, it connects at once instead of prompting.
        if (hasBluetoothPermission()) {
            connectToWearable();
            return;
        }
        // Only Android 12 and later get here, because below that hasBluetoothPermission returns
        // true and the method has already returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = {"android.permission.BLUETOOTH_CONNECT"};
            HashSet<Integer> skipped = new HashSet<>();
            if (TextUtils.isEmpty(permissions[0])) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                        + " must not contain null or empty values");
            }
            // 通知权限在不支持的系统版本上不发起请求
            if (!SystemChecks.supportsNotificationPermission()
                    && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                skipped.add(permissionIndex);
            }
            int skippedCount = skipped.size();
            String[] filtered = skippedCount > 0 ? new String[1 - skippedCount] : permissions;
            if (skippedCount > 0) {
                if (skippedCount == 1) {
                    return;
                }
                if (!skipped.contains(permissionIndex)) {
                    filtered[0] = permissions[0];
                }
            }
            // The answer comes back in onRequestPermissionsResult, matched by
            // REQUEST_BLUETOOTH_PERMISSION.
            ActivityPermissions.requestPermissions(
                    this,
                    permissions,
                    REQUEST_BLUETOOTH_PERMISSION
            );
        }
    }

    public final boolean hasBluetoothPermission() {
        // Before Android 12 there is no runtime Bluetooth connect permission, so it counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        int result;
        if (!SystemChecks.supportsNotificationPermission()
                && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.BLUETOOTH_CONNECT")) {
            result = new NotificationHelper(this).notificationManager.areNotificationsEnabled() ? 0 : -1;
        } else {
            // Checks the grant against this process's own pid and uid.
            result = checkPermission("android.permission.BLUETOOTH_CONNECT",
                    android.os.Process.myPid(), android.os.Process.myUid());
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public final void registerMessageListener() {
        // Stops double registration.
        if (listening || listenerRegistered) {
            return;
        }
        listening = true;
        MainActivityListener messageListener = new MainActivityListener(this, 6);
        // Adds listener code 6 for the stored nodeId, with codes 7 and 8 on the returned task for
        // success and failure.
        messageApi.addListener(nodeId, messageListener)
                .addOnSuccessListener(new MainActivityListener(this, 7))
                .addOnFailureListener(new MainActivityListener(this, 8));
    }

    public final void updateStatusColor() {
        int foreground;
        // Failure beats ready. For example, a connection text with the connected marker and a
        // relay text containing a failure hint still gives the error color; after a VPN notice
        // neither text has a hint or the marker, so the dot gets the searching color.
        if (contains(connectionStatusText, FAILURE_NOTICE_HINTS)
                || contains(relayStatusText, FAILURE_RESULT_HINTS)) {
            foreground = ColorHelper.getColor(this, R.color.status_error);
        } else if (connectionStatusText != null
                && connectionStatusText.contains("已连接")
                && contains(relayStatusText, READY_RESULT_HINTS)) {
            foreground = ColorHelper.getColor(this, R.color.status_ready);
        } else {
            foreground = ColorHelper.getColor(this, R.color.status_searching);
        }
        ColorStateList tint = ColorStateList.valueOf(foreground);
        // The dot and the halo get the same tint, so the pulse matches the dot.
        statusDot.setBackgroundTintList(tint);
        statusHalo.setBackgroundTintList(tint);
    }

    public final void postConnectionStatus(String text) {
        // Status changes may come from binder or task threads, so view updates are posted to the
        // UI thread; mode 1 sets the connection status line.
        runOnUiThread(new LogTask(this, text, 1));
    }

    public final void postRelayStatus(String text) {
        // Mode 0 sets the relay status line.
        runOnUiThread(new LogTask(this, text, 0));
    }

    /**
     * Returns false instead of throwing when no activity can handle the URI or the launch fails;
     * the profile-card click ignores the result.
     */
    public final boolean openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null text never matches; otherwise it returns true at the first hint found as a substring,
     * so the order of the hints does not change the result.
     */
    public static boolean contains(String text, String... expectedParts) {
        if (text == null) {
            return false;
        }
        for (String expected : expectedParts) {
            if (text.contains(expected)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null exception, a null message and an empty message all get a fixed fallback. That
     * fallback contains a failure hint, so posting it on either status line turns the dot red.
     */
    public static String errorMessage(Exception exception) {
        String message = exception != null ? exception.getMessage() : null;
        return message == null || message.isEmpty() ? "通信服务不可用" : message;
    }
}
