package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The menu popup of a phone-size screen.
 */
public final class DropDownPopup extends MenuPopupBase {
    /**
     * This popup also starts with an empty menu until addMenu is called.
     */
    public DropDownPopup(Context context, MenuModel menu, View anchor, int maxWidth, boolean overflowOnly) {
        super(context, anchor, maxWidth);
    }
}
