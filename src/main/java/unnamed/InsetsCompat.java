package unnamed;

import android.graphics.Insets;

/**
 * Reads the platform insets by type mask; the mask bits are those of WindowInsets.Type.
 */
public final class InsetsCompat {
    public final android.view.WindowInsets platform;

    public InsetsCompat(android.view.WindowInsets platform) {
        this.platform = platform;
    }

    /**
     * Platform getInsets(int) needs API 30. A mask of several types returns their insets merged.
     */
    public Insets getInsets(int typeMask) {
        return platform.getInsets(typeMask);
    }
}
