package unnamed;

/**
 * Wraps the platform insets handed to an InsetsListener.
 */
public final class WindowInsets {
    /**
     * A shared wrapper of the platform's consumed insets, usable as a listener's return value.
     */
    public static final WindowInsets CONSUMED = new WindowInsets(android.view.WindowInsets.CONSUMED);

    public final InsetsCompat impl;

    public WindowInsets(android.view.WindowInsets platform) {
        this.impl = new InsetsCompat(platform);
    }
}
