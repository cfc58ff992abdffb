/*
 * Writes the display's size in pixels into the Point the caller passes in.
 */
package unnamed;

import android.graphics.Point;
import android.view.Display;

public abstract class DisplaySizeHelper {
    public static void getSize(Display display, Point size) {
        display.getSize(size);
    }
}
