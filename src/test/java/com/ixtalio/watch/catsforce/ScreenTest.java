/*
 * Checks what MainActivity shows: the version label, the connection and relay status lines, and
 * the colour of the status dot. It also checks how these follow the Bluetooth permission answer, a
 * VPN on the active network, the refresh and clear-log buttons, the two link cards and the window
 * insets. Each test builds its own RelayHarness, which makes its CompanionService the current one
 * before the activity starts, so the connected nodes are fixed for each test.
 */
package com.ixtalio.watch.catsforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.Dreamqiu.parsecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    /**
     * The dot's colour is the default colour of its background tint list, compared with colour
     * resources.
     */
    static int dotColor(MainActivity activity) {
        return activity.statusDot.getBackgroundTintList().getDefaultColor();
    }

    static void assertLines(MainActivity activity, String connection, String relay) {
        assertEquals(connection, activity.connectionStatusView.getText().toString());
        assertEquals(relay, activity.relayStatusView.getText().toString());
    }

    @Test
    public void screenOpensWithVersionAndInitialStatus() {
        MainActivity activity = new RelayHarness("band-1").start();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.version_label)).getText().toString());
        // No permission has been granted here, so the screen stays in its initial searching state.
        assertLines(activity, activity.getString(R.string.connection_searching), activity.getString(R.string.relay_waiting));
        assertEquals(activity.getColor(R.color.status_searching), dotColor(activity));
    }

    @Test
    public void bluetoothPermissionIsRequestedAndItsAnswerHandled() {
        RelayHarness harness = new RelayHarness("band-1");
        MainActivity activity = harness.start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Start asks for BLUETOOTH_CONNECT with request code 1001, which the answers below reuse.
        assertEquals(1001, request.requestCode);
        assertEquals("android.permission.BLUETOOTH_CONNECT", request.requestedPermissions[0]);

        // A denial and an empty result array, as Android delivers when the request is interrupted,
        // both leave the error lines and the error dot.
        for (int[] denied : new int[][] {{PackageManager.PERMISSION_DENIED}, {}}) {
            activity.onRequestPermissionsResult(1001, request.requestedPermissions, denied);
            harness.settle();
            assertLines(activity, "缺少蓝牙连接权限", "无法连接穿戴设备");
            assertEquals(activity.getColor(R.color.status_error), dotColor(activity));
        }
        // No band listener was registered while permission was missing.
        assertTrue(harness.band.listeners.isEmpty());

        // The shadow grant comes first, then the callback; the app then connects to band-1 and
        // reports ready.
        RelayHarness.allowBluetooth();
        activity.onRequestPermissionsResult(1001, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        harness.settle();
        assertLines(activity, "设备已连接", "同步器已就绪");
    }

    @Test
    public void vpnPausesTheSearchUntilAResumeWithoutIt() {
        RelayHarness.allowBluetooth();
        RelayHarness harness = new RelayHarness("band-1");
        ConnectivityManager connectivity = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        // A capabilities object with the VPN transport is set on the active network before the
        // activity starts.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);

        MainActivity activity = harness.start();
        // With a VPN the app shows the paused lines and registers no band listener.
        assertLines(activity, "检测到 VPN", "网络转发已暂停");
        assertTrue(harness.band.listeners.isEmpty());

        // The VPN is removed, then the activity is paused and resumed, after which band-1 gets a
        // listener and the ready lines show.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                ShadowNetworkCapabilities.newInstance());
        harness.controller.pause().resume();
        harness.settle();
        assertLines(activity, "设备已连接", "同步器已就绪");
        assertTrue(harness.band.listeners.containsKey("band-1"));
    }

    @Test
    public void buttonsClearTheLogRefreshAndOpenTheCards() {
        RelayHarness.allowBluetooth();
        RelayHarness harness = new RelayHarness();
        MainActivity activity = harness.start();
        // No node at start gives the not-connected lines; adding a node and pressing refresh
        // connects without restarting the activity.
        assertLines(activity, "未连接穿戴设备", "等待设备连接");

        harness.band.nodes.add(new com.xiaomi.xms.wearable.node.Node("band-1"));
        activity.findViewById(R.id.refresh_connection).performClick();
        harness.settle();
        assertLines(activity, "设备已连接", "同步器已就绪");

        // A probe sent as raw JSON; its requestId shows in the log as [p1].
        harness.send("band-1", "{\"protocol\":\"catsforce-network-v1\",\"type\":\"providerProbe\",\"requestId\":\"p1\"}");
        assertTrue(activity.relayLogView.getText().toString().contains("[p1]"));
        // Clear-log empties both the shown text and recentLogs.
        activity.findViewById(R.id.clear_log).performClick();
        assertEquals("", activity.relayLogView.getText().toString());
        assertTrue(activity.recentLogs.isEmpty());

        activity.findViewById(R.id.profile_card).performClick();
        // Each card starts one ACTION_VIEW intent with its URL string resource;
        // getNextStartedActivity takes them in order, so a third call returns null.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals(activity.getString(R.string.profile_url), profile.getDataString());
        activity.findViewById(R.id.promo_card).performClick();
        assertEquals(activity.getString(R.string.promo_url), shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rootIsPaddedBySystemBarsPlusTheExtraDimens() {
        MainActivity activity = new RelayHarness().start();
        View root = activity.findViewById(R.id.root);
        int left = root.getPaddingLeft();
        int right = root.getPaddingRight();
        // Status bars give left 5 and top 40, navigation bars right 7 and bottom 30, but only top
        // and bottom change: 40 and 30, each plus its extra dimension.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(5, 40, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 7, 30))
                .build());
        int top = activity.getResources().getDimensionPixelSize(R.dimen.content_padding_top_extra);
        int bottom = activity.getResources().getDimensionPixelSize(R.dimen.content_padding_bottom_extra);
        assertEquals(40 + top, root.getPaddingTop());
        assertEquals(30 + bottom, root.getPaddingBottom());
        assertEquals(left, root.getPaddingLeft());
        assertEquals(right, root.getPaddingRight());
    }
}
