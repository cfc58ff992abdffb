package unnamed;

import android.app.Fragment;

/**
 * Reports an activity's lifecycle below API 29, where activities take no lifecycle callbacks.
 */
public final class LifecycleReportFragment extends Fragment {
    /**
     * Untyped, so a user must cast it to the listener type it expects.
     */
    public Object listener;
}
