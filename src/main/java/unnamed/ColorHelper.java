/*
 * Resolves a color resource id to its ARGB value through the given context.
 */
package unnamed;

import android.content.Context;

public abstract class ColorHelper {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
