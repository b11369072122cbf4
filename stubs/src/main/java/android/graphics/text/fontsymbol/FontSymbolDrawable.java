// Stand-in for a vivo ROM framework class (android.graphics.text.fontsymbol.FontSymbolDrawable; absent from
// android-all): a drawable drawn from a font symbol. No vivo ROM here, so no resource ever gives one; the type
// exists for instanceof checks and draws nothing.
package android.graphics.text.fontsymbol;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FontSymbolDrawable extends Drawable {
    private boolean fixedDrawableSize;
    private final android.util.SparseIntArray colors = new android.util.SparseIntArray();

    public void setIsFixedDrawableSize(boolean fixed) { this.fixedDrawableSize = fixed; }

    /** Sets the color of one layer of the symbol; true when it was taken. */
    public boolean setColor(int layer, int color) {
        colors.put(layer, color);
        return true;
    }

    @Override public void draw(Canvas canvas) { }
    @Override public void setAlpha(int alpha) { }
    @Override public void setColorFilter(ColorFilter colorFilter) { }
    @Override public int getOpacity() { return PixelFormat.TRANSPARENT; }
}
