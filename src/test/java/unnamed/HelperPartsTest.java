/*
 * Unit tests for helpers in the unnamed package, run under Robolectric: a process lifecycle
 * tracker that delays its stop, a lazy value, popup menu building and touch handling, shape
 * appearance and corner paths, a solar calculator, back-callback registration and an accessibility
 * span click. Tests that depend on time move the main looper's clock with idleFor instead of
 * sleeping, so delays of 700 and 250 ms are checked to the millisecond. Each test builds its own
 * objects, and only popupMenuCascadesFrom720dp changes the device qualifiers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelperPartsTest {
    static void idleFor(long millis) {
        // Advances the main looper's clock and runs whatever falls due, so delayed posts can be
        // checked on their exact boundaries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void processLifecycleSendsStopOnlyAfterTheDelayedPause() {
        LifecycleMonitor monitor = new LifecycleMonitor();
        Application app = RuntimeEnvironment.getApplication();
        // The tracker is registered on the application so every activity lifecycle change reaches
        // the monitor; it is removed at the end of the test.
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(monitor);
        app.registerActivityLifecycleCallbacks(tracker);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        // create plus start gives one started activity and moves the monitor to ON_START at once.
        assertEquals(LifecycleEvent.ON_START, monitor.registry.current);
        assertEquals(1, monitor.startedCount);
        // A pause followed by a resume within 300 ms sends no stop, and the state stays ON_RESUME
        // a full second later.
        controller.resume().pause();
        idleFor(300);
        controller.resume();
        assertEquals(LifecycleEvent.ON_RESUME, monitor.registry.current);
        idleFor(1000);
        assertEquals(LifecycleEvent.ON_RESUME, monitor.registry.current);

        // The started count drops to 0 as soon as the activity stops, but ON_STOP comes only 700
        // ms later: at 699 ms the state is still ON_RESUME.
        controller.pause().stop();
        assertEquals(0, monitor.startedCount);
        idleFor(699);
        assertEquals(LifecycleEvent.ON_RESUME, monitor.registry.current);
        idleFor(1);
        assertEquals(LifecycleEvent.ON_STOP, monitor.registry.current);
        // Starting again moves the state straight to ON_START.
        controller.start();
        assertEquals(LifecycleEvent.ON_START, monitor.registry.current);
        app.unregisterActivityLifecycleCallbacks(tracker);
    }

    @Test
    public void lazyValueComputesOnceAndPrintsWithoutForcing() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // The latch tells the main thread that the other thread is inside the initializer, so the
        // main thread's get overlaps the 100 ms computation and must wait for its result instead
        // of running it again.
        CountDownLatch inside = new CountDownLatch(1);
        LazyValue lazy = new LazyValue(() -> {
            runs.incrementAndGet();
            inside.countDown();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "value";
        });
        // toString does not force the value: before any get it returns a fixed message and the
        // initializer has not run.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(0, runs.get());
        Thread other = new Thread(lazy::get);
        other.start();
        inside.await();
        assertEquals("value", lazy.get());
        other.join();
        // Two overlapping gets ran the initializer once, and toString then shows the value.
        assertEquals(1, runs.get());
        assertEquals("value", lazy.toString());
    }

    static PopupMenuHelper popupHelper(View anchor) {
        MenuModel menu = new MenuModel();
        menu.items.add("Open");
        menu.items.add("Share");
        return new PopupMenuHelper(anchor.getContext(), menu, anchor, false, 300, 0);
    }

    @Test
    public void popupMenuShowsDismissesAndRebuilds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        PopupMenuHelper helper = popupHelper(anchor);
        List<String> dismissed = new ArrayList<>();
        helper.dismissListener = () -> dismissed.add("dismissed");
        // This first show builds a DropDownPopup whose list adapter holds the menu items in order.
        helper.show(0, 0, false, true);
        MenuPopupBase first = helper.popup;
        assertTrue(first instanceof DropDownPopup);
        assertTrue(helper.isShowing());
        ListView list = (ListView) first.popup.getContentView();
        assertEquals("Share", list.getAdapter().getItem(1));

        // Dismissing the window itself reaches the helper, which drops its popup reference and
        // calls the dismiss listener once.
        first.popup.dismiss();
        assertNull(helper.popup);
        assertFalse(helper.isShowing());
        assertEquals(List.of("dismissed"), dismissed);

        // With a 100 px anchor and RIGHT gravity, x = 300 yields horizontalOffset 200, which is
        // 300 minus the anchor width; the epicenter is centred on that same 200.
        anchor.layout(0, 0, 100, 40);
        helper.gravity = Gravity.RIGHT;
        helper.show(300, 20, true, false);
        // A second show builds a new popup instead of reusing the dismissed one.
        assertNotSame(first, helper.popup);
        assertEquals(200, helper.popup.horizontalOffset);
        assertEquals(20, helper.popup.verticalOffset);
        assertEquals(200, helper.popup.epicenterBounds.centerX());
    }

    @Test
    public void popupMenuCascadesFrom720dp() {
        // An 800dp-square screen makes getPopup return a CascadingPopup, where the default screen
        // in the other popup test gives a DropDownPopup.
        RuntimeEnvironment.setQualifiers("w800dp-h800dp");
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        assertTrue(popupHelper(anchor).getPopup() instanceof CascadingPopup);
    }

    @Test
    public void pressInsideTheShowingPopupSchedulesTheShowRunnable() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PopupTouchOwner owner = new PopupTouchOwner();
        // The popup is 100 by 80, so (50, 40) lies inside it and (150, 40) outside.
        owner.popup = new PopupWindow(new View(activity), 100, 80);
        PopupTouchListener listener = new PopupTouchListener(owner);
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 40, 0);
        // onTouch never consumes the event, and while the popup is not showing even a press inside
        // schedules nothing.
        assertFalse(listener.onTouch(null, inside));
        assertFalse(owner.handler.hasCallbacks(owner.showRunnable));

        owner.popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        assertFalse(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 40, 0)));
        assertFalse(owner.handler.hasCallbacks(owner.showRunnable));
        // Only a down press inside the showing popup posts showRunnable, and the up event removes
        // it again.
        assertFalse(listener.onTouch(null, inside));
        assertTrue(owner.handler.hasCallbacks(owner.showRunnable));
        assertFalse(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 40, 0)));
        assertFalse(owner.handler.hasCallbacks(owner.showRunnable));

        // showRunnable runs 250 ms after the press: it is still pending at 249 ms, and at 250 ms
        // it has set the input method mode to not needed.
        listener.onTouch(null, inside);
        idleFor(249);
        assertTrue(owner.handler.hasCallbacks(owner.showRunnable));
        idleFor(1);
        assertEquals(PopupWindow.INPUT_METHOD_NOT_NEEDED, owner.popup.getInputMethodMode());
    }

    /**
     * Four rounded corners of one size and plain EdgeTreatment edges, the shape that isRoundRect
     * accepts.
     */
    static ShapeAppearanceModel roundRect(CornerSize size) {
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.topLeftCorner = model.topRightCorner = model.bottomLeftCorner = model.bottomRightCorner =
                new RoundedCornerTreatment();
        model.topLeftCornerSize = model.topRightCornerSize = model.bottomLeftCornerSize =
                model.bottomRightCornerSize = size;
        model.topEdge = model.rightEdge = model.bottomEdge = model.leftEdge = new EdgeTreatment();
        return model;
    }

    @Test
    public void shapeAppearanceReadsSizesAndTellsRoundRects() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With no attribute set and zero style ids, the builder gets rounded corners of size 0 and
        // plain edges.
        ShapeAppearanceBuilder builder = ShapeAppearanceModel.fromAttributes(activity, null, 0, 0);
        assertTrue(builder.topLeftCorner instanceof RoundedCornerTreatment);
        assertTrue(builder.bottomRightCorner instanceof RoundedCornerTreatment);
        assertEquals(0f, builder.topRightCornerSize.getCornerSize(new RectF(0, 0, 50, 50)), 0f);
        assertSame(EdgeTreatment.class, builder.leftEdge.getClass());

        // The dialog theme supplies a dimension, a fraction and a colour at indices 0 to 2, one
        // for each branch of readCornerSize.
        TypedArray values = new ContextThemeWrapper(activity, android.R.style.Theme_Material_Dialog_MinWidth).obtainStyledAttributes(new int[] {
                android.R.attr.listPreferredItemHeight, android.R.attr.windowMinWidthMajor, android.R.attr.textColorPrimary});
        RectF bounds = new RectF(0, 0, 200, 100);
        CornerSize fallback = new AbsoluteCornerSize(3);
        // A dimension becomes an absolute size in pixels, and a fraction becomes a size relative
        // to the bounds: on 200 by 100 it is the fraction times 100. Any other type returns the
        // fallback object itself.
        assertEquals(values.getDimensionPixelSize(0, -1),
                ShapeAppearanceModel.readCornerSize(values, 0, fallback).getCornerSize(bounds), 0f);
        assertEquals(values.getFraction(1, 1, 1, -1) * 100,
                ShapeAppearanceModel.readCornerSize(values, 1, fallback).getCornerSize(bounds), 0.001f);
        assertSame(fallback, ShapeAppearanceModel.readCornerSize(values, 2, fallback));
        values.recycle();

        // RelativeCornerSize(0.1f) on 200 by 100 bounds is 10 px, equal to AbsoluteCornerSize(10),
        // so the model stays a round rect, while 11 px breaks it.
        ShapeAppearanceModel model = roundRect(new RelativeCornerSize(0.1f));
        assertTrue(model.isRoundRect(bounds));
        model.bottomLeftCornerSize = new AbsoluteCornerSize(10);
        assertTrue(model.isRoundRect(bounds));
        model.bottomLeftCornerSize = new AbsoluteCornerSize(11);
        assertFalse(model.isRoundRect(bounds));
        model = roundRect(new AbsoluteCornerSize(4));
        // Replacing one corner with the treatment made by createCornerTreatment(1), or one edge
        // with a subclass of EdgeTreatment, also fails the check.
        model.topRightCorner = ShapeUtils.createCornerTreatment(1);
        assertFalse(model.isRoundRect(bounds));
        model = roundRect(new AbsoluteCornerSize(4));
        model.leftEdge = new EdgeTreatment() { };
        assertFalse(model.isRoundRect(bounds));

        // toBuilder passes on the same treatment and size objects, not copies.
        ShapeAppearanceBuilder copy = model.toBuilder();
        assertSame(model.leftEdge, copy.leftEdge);
        assertSame(model.topLeftCorner, copy.topLeftCorner);
        assertSame(model.bottomRightCornerSize, copy.bottomRightCornerSize);
    }

    @Test
    public void roundedCornerMakesOneQuarterArc() {
        ShapePath path = new ShapePath();
        // A corner of size 8 gives one arc in the 8 by 8 box, starting at 180° and sweeping 90°,
        // which leaves the path's angle at 270° and its end at the top of that circle, (4, 0).
        new RoundedCornerTreatment().getCornerPath(path, 8, 0.5f);
        assertEquals(1, path.operations.size());
        ArcPathOperation arc = path.operations.get(0);
        assertEquals(new RectF(0, 0, 8, 8), new RectF(arc.left, arc.top, arc.right, arc.bottom));
        assertEquals(180f, arc.startAngle, 0f);
        assertEquals(90f, arc.sweepAngle, 0f);
        // The wrapped list holds the same operation object, not a copy.
        assertSame(arc, path.wrappedOperations.get(0).operation);
        assertEquals(270f, path.currentAngle, 0f);
        assertEquals(4f, path.endX, 0.001f);
        assertEquals(0f, path.endY, 0.001f);
    }

    @Test
    public void solarCalculatorTellsDayNightAndPolarNight() {
        SolarCalculator solar = new SolarCalculator();
        long noon = Instant.parse("2024-06-21T12:00:00Z").toEpochMilli();
        // At noon at London's latitude in summer, rise and set fall on either side of noon, and
        // the state is 0.
        solar.calculate(noon, 51.5074, -0.1278);
        assertTrue(solar.riseTime < noon && noon < solar.setTime);
        assertEquals(0, solar.polarState);
        // Civil twilight (the sun 6 degrees below the horizon).
        assertTrue(Math.abs(Instant.parse("2024-06-21T02:56:00Z").toEpochMilli() - solar.riseTime) < 120000);
        assertTrue(Math.abs(Instant.parse("2024-06-21T21:10:00Z").toEpochMilli() - solar.setTime) < 120000);

        // State 1 also comes back for a moment after that day's set, not only when the sun stays
        // down all day.
        solar.calculate(Instant.parse("2024-06-21T23:59:00Z").toEpochMilli(), 51.5074, -0.1278);
        assertEquals(1, solar.polarState);
        // At 78.2° north in winter the sun never rises, so rise and set are both -1.
        solar.calculate(Instant.parse("2024-12-21T12:00:00Z").toEpochMilli(), 78.2, 15.6);
        assertEquals(1, solar.polarState);
        assertEquals(-1, solar.riseTime);
        assertEquals(-1, solar.setTime);
    }

    @Test
    public void backCallbackRunsTheHandlerAndIsUnregistered() {
        List<OnBackInvokedCallback> registered = new ArrayList<>();
        // This dispatcher only records callbacks, so registration can be checked as list contents.
        OnBackInvokedDispatcher dispatcher = new OnBackInvokedDispatcher() {
            @Override
            public void registerOnBackInvokedCallback(int priority, OnBackInvokedCallback callback) {
                registered.add(callback);
            }

            @Override
            public void unregisterOnBackInvokedCallback(OnBackInvokedCallback callback) {
                registered.remove(callback);
            }
        };
        AtomicInteger backs = new AtomicInteger();
        // registerCallback registers a callback and returns it; invoking that callback runs the
        // handler once, and unregistering removes the same object.
        OnBackInvokedCallback callback = OnBackInvokedHelper.registerCallback(dispatcher, backs::incrementAndGet);
        assertEquals(List.of(callback), registered);
        registered.get(0).onBackInvoked();
        assertEquals(1, backs.get());
        OnBackInvokedHelper.unregisterCallback(dispatcher, callback);
        assertTrue(registered.isEmpty());
    }

    @Test
    public void accessibilitySpanClickPerformsItsActionWithTheSpanId() {
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        // Clicking performs action 42 on the node and passes span id 7 under
        // ACCESSIBILITY_CLICKABLE_SPAN_ID.
        new AccessibilitySpan(7, new AccessibilityHost(info), 42).onClick(null);
        Pair<Integer, Bundle> performed = shadowOf(info).getPerformedActionsWithArgs().get(0);
        assertEquals(42, performed.first.intValue());
        assertEquals(7, performed.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }
}
