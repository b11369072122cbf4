/*
 * Wraps a CanvasEffect as a Drawable, forwarding drawing and bounds changes to it. The previous
 * bounds are kept, so the effect receives both the new and the old size on every change.
 */
package canvas.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EffectDrawable extends Drawable {
    private int lastHeight;
    private int lastWidth;
    private CanvasEffect effect;

    public void setEffect(CanvasEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (effect != null) {
            // An effect that needs a hardware canvas draws nothing on a software canvas; an effect
            // without that need always draws.
            if ((effect.requiresHardwareCanvas() && canvas.isHardwareAccelerated()) || !effect.requiresHardwareCanvas()) {
                effect.draw(canvas);
            }
        }
    }

    @Override
    public int getOpacity() {
        // Reports opaque whatever the effect draws, and alpha and color filter requests are
        // ignored.
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        //empty method
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        //empty method
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        if (effect != null) {
            // The old size is 0 by 0 on the first change; bounds changes made while no effect is
            // set are not recorded.
            effect.onSizeChanged2(bounds.width(), bounds.height(), lastWidth, lastHeight);
            lastWidth = bounds.width();
            lastHeight = bounds.height();
        }
    }
}
