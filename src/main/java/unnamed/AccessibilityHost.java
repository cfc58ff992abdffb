package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The node that hosts accessibility spans.
 */
public final class AccessibilityHost {
    /**
     * The node is held as given, so later changes to it show through this holder.
     */
    public final AccessibilityNodeInfo info;

    public AccessibilityHost(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
