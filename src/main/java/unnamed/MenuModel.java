package unnamed;

import java.util.ArrayList;

/**
 * The items of a popup menu, in order.
 */
public final class MenuModel {
    /**
     * Duplicates are kept, and addMenu appends items in order.
     */
    public final ArrayList<CharSequence> items = new ArrayList<>();
}
