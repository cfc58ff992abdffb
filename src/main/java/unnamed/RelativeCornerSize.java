package unnamed;

import android.graphics.RectF;

/**
 * A corner size as a fraction of the bounds' smaller side.
 */
public final class RelativeCornerSize implements CornerSize {
    public final float fraction;

    public RelativeCornerSize(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // For example, fraction 0.5 on bounds of 100 by 60 gives 30 pixels.
        return fraction * Math.min(bounds.width(), bounds.height());
    }
}
