/*
 * Clickable text span that, on tap, asks its host node's info object to perform the stored action,
 * passing spanId in a Bundle under the ACCESSIBILITY_CLICKABLE_SPAN_ID key.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilitySpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityHost node;
    public final int action;
    public AccessibilitySpan(int spanId, AccessibilityHost node, int action) {
        this.spanId = spanId;
        this.node = node;
        this.action = action;
    }
    @Override
    public final void onClick(View widget) {
        Bundle bundle = new Bundle();
        // The key pairs this click with this span's id, so each span reports its own id.
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        node.info.performAction(action, bundle);
    }
}
