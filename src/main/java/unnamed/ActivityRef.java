package unnamed;

import com.ixtalio.watch.catsforce.MainActivity;

/**
 * A callback that knows the activity it reports to.
 */
public abstract class ActivityRef {
    public final MainActivity activity;

    /**
     * Only subclasses can build one, and the activity stays fixed for the callback's life.
     */
    protected ActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}
