/*
 * Receives a view's insets wrapped in WindowInsets and returns the insets to pass on.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
    WindowInsets applyInsets(View view, WindowInsets insets);
}
