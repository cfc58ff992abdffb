package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The menu popup of a large screen.
 */
public final class CascadingPopup extends MenuPopupBase {
    /**
     * The menu starts empty, and its items come in through addMenu.
     */
    public CascadingPopup(Context context, View anchor, int maxWidth, boolean overflowOnly) {
        super(context, anchor, maxWidth);
    }
}
