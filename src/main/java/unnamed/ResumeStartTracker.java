/*
 * Per-activity callbacks that count started activities in the shared monitor and forward each
 * post-resume to it.
 */
package unnamed;

import android.app.Activity;

public final class ResumeStartTracker extends LifecycleCallbacksAdapter {
    final LifecycleMonitor monitor;

    public ResumeStartTracker(LifecycleMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        int count=monitor.startedCount;
        monitor.startedCount=++count;
        // Only the first start after a dispatched ON_STOP sends ON_START; clearing stopSent keeps
        // later starts silent.
        if(count==1&&monitor.stopSent){
            monitor.registry.handleEvent(LifecycleEvent.ON_START);
            monitor.stopSent=false;
        }
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        monitor.activityResumed();
    }
}
