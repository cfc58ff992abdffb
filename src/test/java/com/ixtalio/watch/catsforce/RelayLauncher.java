/*
 * Runs the relay app once from the command line by handing one Robolectric test class to
 * JUnitCore, so the app gets an emulated Android environment without a device. main passes the
 * band id to the test through a system property, because JUnit creates the test class itself and
 * takes no arguments. The test starts the activity through RelayHarness and grants the Bluetooth
 * request if one was made. It then hands each non-blank line of standard input to the band and
 * prints the screen before and after, followed by every message the app sent back.
 */
package com.ixtalio.watch.catsforce;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.Dreamqiu.parsecs.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android would, with the band stand-in as its companion service: one band
 * connected whose id is the first argument (none without it). The Bluetooth request is answered
 * "allow"; each line of standard input is one JSON message that the band sends to the app. Prints
 * the screen after connecting and at the end, then every message that the app sent to the band.
 */
public final class RelayLauncher {
    public static void main(String[] args) {
        if (args.length > 0) {
            // The property is read inside Run.run; without an argument it stays unset and the
            // harness starts with no connected node.
            System.setProperty("relay.band", args[0]);
        }
        // JUnitCore catches test failures itself, so their traces are printed here and the exit
        // code is 1 on any failure and 0 otherwise.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Run {
        @Test
        public void run() throws IOException {
            String nodeId = System.getProperty("relay.band");
            RelayHarness harness = nodeId == null ? new RelayHarness() : new RelayHarness(nodeId);
            MainActivity activity = harness.start();
            // A null request means the activity asked for no permission while starting, which
            // happens when it already holds it.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                // The shadow permission is granted first, then every requested permission is
                // reported as granted to the activity's own callback, as Android would deliver the
                // answer.
                RelayHarness.allowBluetooth();
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                harness.settle();
            }
            printScreen("after connecting", activity);
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = input.readLine()) != null; ) {
                if (line.isBlank()) {
                    continue;
                }
                // sendToPhone returns false when nothing was delivered; without a band id the line
                // is not sent at all, and both cases are reported the same way.
                if (nodeId == null || !harness.band.sendToPhone(nodeId, line.trim())) {
                    System.out.println("(not delivered: the app listens to no band) " + line.trim());
                }
                // Settling before the next line is read lets the app finish handling one message
                // before the next one arrives.
                harness.settle();
            }
            printScreen("at the end", activity);
            if (nodeId != null) {
                // Nothing here clears sentTo, so this prints the whole exchange with the band
                // since start.
                for (String message : harness.band.sentTo(nodeId)) {
                    System.out.println("to band: " + message);
                }
            }
        }

        private static void printScreen(String when, MainActivity activity) {
            System.out.println("== screen " + when + " ==");
            System.out.println(((TextView) activity.findViewById(R.id.version_label)).getText());
            System.out.println("connection: " + activity.connectionStatusView.getText());
            System.out.println("relay: " + activity.relayStatusView.getText());
            System.out.println("succeeded: " + activity.successView.getText()
                    + "  failed: " + activity.failureView.getText());
            System.out.println("log:");
            System.out.println(activity.relayLogView.getText());
        }
    }
}
