/*
 * Returns the view's resolved layout direction, either left-to-right or right-to-left.
 */
package unnamed;

import android.view.View;

public abstract class ViewLayoutHelper {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
