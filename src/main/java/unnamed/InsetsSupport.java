/*
 * Adapts InsetsListener to the platform: each insets value is wrapped on the way in and unwrapped
 * on the way out.
 */
package unnamed;

import android.view.View;

public abstract class InsetsSupport {
    public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.applyInsets(v, new WindowInsets(insets)).impl.platform);
    }
}
