/*
 * Feeds activity lifecycle callbacks into a shared LifecycleMonitor. Each activity gets a
 * ResumeStartTracker, which counts starts and resumes. This class decrements the resumed and
 * started counters, posting a delayed pause task or dispatching ON_STOP when a counter reaches
 * zero.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ActivityLifecycleTracker extends LifecycleCallbacksAdapter {
    final LifecycleMonitor monitor;

    public ActivityLifecycleTracker(LifecycleMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        // getClass() on a null activity throws NullPointerException, so a null argument fails here
        // before any counter changes.
        activity.getClass();
        LifecycleCallbacksRegistrar.register(activity, new ResumeStartTracker(monitor));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // Below Android Q, the report fragment found by tag receives the monitor's initialization
        // listener; if no fragment has that tag, the getClass() check throws.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
            FragmentManager manager=activity.getFragmentManager();
            String tag="androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";
            Fragment fragment=manager.findFragmentByTag(tag);
            fragment.getClass();
            ((LifecycleReportFragment) fragment).listener=monitor.initializationListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        int count=monitor.resumedCount;
        monitor.resumedCount=--count;
        // Only the pause that takes resumedCount from 1 to 0 posts delayedPauseRunnable, after 700
        // ms.
        if(count==0){
            Handler handler=monitor.handler;
            handler.getClass();
            handler.postDelayed(monitor.delayedPauseRunnable,700L);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        int count=monitor.startedCount;
        monitor.startedCount=--count;
        // ON_STOP goes out only when the last started activity stops after the pause was already
        // reported; stopSent then lets the next first start dispatch ON_START.
        if(count==0&&monitor.pauseSent){
            monitor.registry.handleEvent(LifecycleEvent.ON_STOP);
            monitor.stopSent=true;
        }
    }
}
