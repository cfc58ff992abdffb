package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * Owns a popup window and the runnable that shows it again after a press inside it.
 */
public class PopupTouchOwner {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created with this owner, so the runnable always reads the owner's current popup field.
     */
    public final PopupShowRunnable showRunnable = new PopupShowRunnable(this);
    public PopupWindow popup;
}
