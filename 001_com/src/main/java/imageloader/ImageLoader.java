package imageloader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Icon requests of the UI kit: a request names the icon resource and how to draw it (palette
 * colour, weight, size, level). Symbol drawables are handled by {@link symbol.ImageLoader}; this
 * build has no symbol font, so a request gives its resource drawable, tinted by its palette colour.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Object loadDrawable(Context context, ImageRequestBuilder request) {
        if (context == null || request == null || request.resId == 0) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = context.getDrawable(request.resId);
        } catch (RuntimeException e) {
            return null;
        }
        if (drawable != null && request.hasColor) {
            drawable = drawable.mutate();
            drawable.setTint(request.color);
        }
        return drawable;
    }

    /** Whether the drawable is a symbol drawable, whose weight, size and colours can be set. */
    public boolean isSupported(Drawable drawable) {
        return symbol.ImageLoader.getInstance().isSymbolDrawable(drawable);
    }

    public boolean isSupportedDrawable(Drawable drawable) {
        return isSupported(drawable);
    }

    public boolean isAnimDrawable(Drawable drawable) {
        return isSupported(drawable) && drawable instanceof Animatable;
    }

    /** Stroke weight of a symbol drawable; the symbol font is not in this build, so there is none to set. */
    public void setWeight(Drawable drawable, int weight) {
    }

    public void setSize(Drawable drawable, int size, int level, Context context) {
        symbol.ImageLoader.getInstance().setSymbolFontSize(drawable, size);
    }

    public void setColor(Drawable drawable, int index, int color) {
        symbol.ImageLoader.getInstance().setPaletteColor(drawable, index, color);
    }

    public void setDrawableTint(Drawable drawable, int index, ColorStateList tint) {
        symbol.ImageLoader.getInstance().setSymbolTint(drawable, index, tint);
    }

    public static class ImageRequestBuilder {
        int resId;
        int type;
        int weight;
        int size;
        int level;
        boolean hasColor;
        int colorIndex;
        int color;

        /** Colour value of palette layer {@code index}; tints the result. */
        public ImageRequestBuilder setColor(int index, int color) {
            this.hasColor = true;
            this.colorIndex = index;
            this.color = color;
            return this;
        }

        public ImageRequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ImageRequestBuilder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public ImageRequestBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public ImageRequestBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public ImageRequestBuilder setResId(int resId) {
            this.resId = resId;
            return this;
        }
    }
}
