/*
 * Gives a corner a fixed size: getCornerSize ignores the bounds and returns the stored value
 * unchanged.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A corner size of fixed pixels.
 */
public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }
}
