/*
 * Robolectric tests that drive MainActivity against a fake band from RelayHarness and check the
 * connection flow: the permission check or request, listener registration, the two status lines
 * and the status dot color. Other tests cover the text for each failing step and recovery through
 * the refresh button, cleanup when the activity is destroyed, and TaskSource's single completion
 * and its dispatch to listeners.
 */
package com.ixtalio.watch.catsforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Dreamqiu.parsecs.R;
import com.xiaomi.xms.wearable.tasks.OnFailureListener;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @Before
    public void allow() {
        // Runs before every test, ahead of building any harness.
        RelayHarness.allowBluetooth();
    }

    @Test
    public void connectAsksForThePermissionThenListens() {
        RelayHarness harness = new RelayHarness("band-1");
        MainActivity activity = harness.start();
        // The band starts without the permission, so starting the activity has to request it and
        // get it for band-1.
        assertTrue(harness.band.granted.contains("band-1"));
        assertTrue(harness.band.listeners.containsKey("band-1"));
        assertTrue(activity.listenerRegistered);
        ScreenTest.assertLines(activity, "设备已连接", "同步器已就绪");
        assertEquals(activity.getColor(R.color.status_ready), ScreenTest.dotColor(activity));
    }

    @Test
    public void grantedPermissionRegistersWithoutARequest() {
        RelayHarness harness = new RelayHarness("band-1");
        harness.band.granted.add("band-1");
        // Arms a failure on step 4, so the test breaks if a permission request is made even though
        // the permission is already granted.
        harness.band.failures.put(4, "no request expected");
        MainActivity activity = harness.start();
        assertTrue(harness.band.listeners.containsKey("band-1"));
        ScreenTest.assertLines(activity, "设备已连接", "同步器已就绪");
    }

    @Test
    public void noBandOrABandWithoutIdIsShown() {
        // Checks two cases: a harness with no band, and a band whose id is empty. They give
        // different status texts, and the empty id never registers a listener.
        ScreenTest.assertLines(new RelayHarness().start(), "未连接穿戴设备", "等待设备连接");
        MainActivity activity = new RelayHarness("").start();
        assertEquals("设备标识不可用", activity.connectionStatusView.getText().toString());
        assertFalse(activity.listenerRegistered);
    }

    @Test
    public void eachFailingStepShowsItsTextAndRefreshStartsOver() {
        // Each pair holds a failure key for the fake band and the first status line that failure
        // must produce; the second line shows the failure message, so key 5 shows "boom 5".
        String[][] steps = {{"5", "设备查询失败"}, {"2", "设备授权检查失败"}, {"4", "设备授权失败"}, {"12", "消息监听启动失败"}};
        for (String[] step : steps) {
            RelayHarness harness = new RelayHarness("band-1");
            harness.band.failures.put(Integer.valueOf(step[0]), "boom " + step[0]);
            MainActivity activity = harness.start();
            ScreenTest.assertLines(activity, step[1], "boom " + step[0]);
            assertEquals(activity.getColor(R.color.status_error), ScreenTest.dotColor(activity));
            assertFalse(activity.listenerRegistered);

            // Clearing the failures before the click lets the refresh run the whole path and reach
            // the ready state.
            harness.band.failures.clear();
            activity.findViewById(R.id.refresh_connection).performClick();
            harness.settle();
            ScreenTest.assertLines(activity, "设备已连接", "同步器已就绪");
            // Each round builds a fresh harness and destroys its activity, so one round does not
            // carry into the next.
            harness.controller.destroy();
        }
    }

    @Test
    public void refreshKeepsTheSameBandAndClosingRemovesTheListener() {
        RelayHarness harness = new RelayHarness("band-1");
        MainActivity activity = harness.start();
        // Arming step 2 checks that a refresh reuses the known band and skips a new permission
        // check.
        harness.band.failures.put(2, "no check expected");
        activity.findViewById(R.id.refresh_connection).performClick();
        harness.settle();
        ScreenTest.assertLines(activity, "设备已连接", "同步器已就绪");

        // Going through pause, stop and destroy must remove the band's listener and shut down the
        // relay client's executor.
        harness.controller.pause().stop().destroy();
        assertTrue(harness.band.listeners.isEmpty());
        assertTrue(activity.relayClient.executor.isShutdown());
    }

    @Test
    public void tasksRunEachListenerOnceForItsOutcome() {
        List<String> calls = new ArrayList<>();
        OnSuccessListener success = result -> calls.add("ok " + result);
        OnFailureListener failure = e -> calls.add("failed " + e.getMessage());

        TaskSource done = new TaskSource();
        done.task.addOnSuccessListener(success).addOnFailureListener(failure);
        // The late setException is ignored, and a listener added after completion still runs with
        // the result that was kept.
        done.setResult("a");
        done.setException(new Exception("late"));
        done.task.addOnSuccessListener(r -> calls.add("after " + r));
        // Idling the main looper runs the posted listener calls before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok a", "after a"), calls);

        calls.clear();
        TaskSource failed = new TaskSource();
        failed.task.addOnSuccessListener(success).addOnFailureListener(failure);
        failed.setException(new Exception("x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed x"), calls);
        assertFalse(failed.task.isSuccessful());
        assertTrue(failed.task.isComplete());

        calls.clear();
        List<Runnable> queued = new ArrayList<>();
        TaskSource direct = new TaskSource();
        // This overload takes an executor; queued::add stores the listener run instead of running
        // it, so calls stays empty until the queue is run by hand.
        direct.task.addOnSuccessListener(queued::add, success);
        direct.setResult("b");
        assertTrue(calls.isEmpty());
        queued.forEach(Runnable::run);
        assertEquals(List.of("ok b"), calls);
    }
}
