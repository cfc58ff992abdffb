package com.ixtalio.watch.catsforce;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.xiaomi.xms.wearable.CompanionService;
import com.xiaomi.xms.wearable.node.Node;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as Android does, against a fresh band stand-in, and waits for the relay.
 */
public final class RelayHarness {
    public final CompanionService band = new CompanionService();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /**
     * A service with the given bands connected; the app binds to it from now on.
     */
    public RelayHarness(String... nodeIds) {
        for (String id : nodeIds) {
            band.nodes.add(new Node(id));
        }
        // Static hand-off: every MainActivity started after this point binds to this band, so the
        // nodes are added first.
        CompanionService.current = band;
    }

    public static void allowBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Creates, starts and resumes the activity, then lets the connection run.
     */
    public MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until no request is in flight and nothing is left to send.
     */
    public void settle() {
        // Bounded at 20 seconds so a request that never ends cannot hang the run; on timeout
        // settle returns without failing.
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three idle checks in a row, 30 ms apart, are required because executor threads can post
        // work to the looper after a single check has passed.
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle() ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean idle() {
        if (activity == null || activity.relayClient == null) {
            return true;
        }
        // Read under the client's queue lock so the flag is seen consistently with code that holds
        // the same lock.
        synchronized (activity.relayClient.queueLock) {
            if (activity.relayClient.sending) {
                return false;
            }
        }
        // Assumes the executor is a ThreadPoolExecutor; any other type fails here with
        // ClassCastException.
        return ((ThreadPoolExecutor) activity.relayClient.executor).getActiveCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * The band sends a message to the phone; then waits for the app's answers.
     */
    public void send(String nodeId, String message) {
        band.sendToPhone(nodeId, message);
        settle();
    }
}
