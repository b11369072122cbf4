/*
 * Turns an image request into a drawable and, when given a view, shows it there. Callers fill an
 * ImageRequestBuilder through its chained setters, then pass it to load, applyToView or
 * createDrawable. Each of these ends in resolve, which takes the request's own drawable or else
 * loads one of its resource ids, then applies the palette tint and auto-mirroring. The static
 * checks gate symbol use on VERSION. The remaining instance methods adjust, release or animate a
 * drawable the caller already holds, and the loader keeps no per-request state.
 */
package symbol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.graphics.text.fontsymbol.FontSymbolDrawable;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * Loads icons of the system symbol font into views. A request names a symbol (code) and how to
 * draw it, plus a default drawable or resource for when no symbol can be drawn. This build has
 * no symbol font renderer: {@link #isSupported()} is false and every request resolves to its
 * default drawable (tinted by the request's palette colour, if one was given).
 */
public class ImageLoader {

    /** Version of the symbol engine; 0 when there is none. */
    private static final int VERSION = 0;

    /**
     * Created eagerly at class load; with no per-request state, this one object serves every
     * caller.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static boolean isSupported() {
        return VERSION > 0;
    }

    /**
     * Needs both an engine and a code in a private use range: 0xE001 passes isSymbolCode, but the
     * result stays false while isSupported() is false.
     */
    public static boolean isSupported(int code) {
        return isSupported() && isSymbolCode(code);
    }

    /** Symbol codes lie in the Unicode private use planes (U+E000..U+F8FF, U+F0000 and up). */
    public static boolean isSymbolCode(int code) {
        // Both bounds of the first range are inclusive: 0xE000 and 0xF8FF pass, 0xF900 fails, and
        // 0xF0000 and every larger int pass.
        return (code >= 0xE000 && code <= 0xF8FF) || code >= 0xF0000;
    }

    public static int getVersion() {
        return VERSION;
    }

    /** Size of the glyph of {@code code}, or null without a symbol font. */
    public static SizeF getSymbolSize(int code, float size, float weight) {
        // Null for every argument, so callers must cope with having no size.
        return null;
    }

    public boolean isEnabled() {
        return isSupported();
    }

    // ---------------------------------------------------------------- loading

    /** Resolves the request and shows the result in {@code view} (an ImageView). */
    public Object load(View view, ImageRequestBuilder request) {
        // A null view or request gives null and leaves the view untouched.
        if (view == null || request == null) {
            return null;
        }
        // Resources are loaded through the view's context, so its theme applies.
        Drawable drawable = resolve(view.getContext(), request);
        // A view that is not an ImageView still has the drawable returned but shows nothing new; a
        // null result leaves the view's current image in place.
        if (drawable != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        return drawable;
    }

    /**
     * Same as createDrawable: the drawable is only built, never shown.
     */
    public Object load(Context context, ImageRequestBuilder request) {
        return createDrawable(context, request);
    }

    public Object applyToView(ImageView view, ImageRequestBuilder request) {
        return load(view, request);
    }

    public Object createDrawable(Context context, ImageRequestBuilder request) {
        // A null context is accepted; then only a drawable set directly on the request can come
        // back, because resource ids need a context.
        return request == null ? null : resolve(context, request);
    }

    private Drawable resolve(Context context, ImageRequestBuilder request) {
        // Order of choice: a drawable set on the request wins, then defaultResId, then
        // fallbackResId. The fallback is tried only when defaultResId is 0, not when loading the
        // default fails.
        Drawable drawable = request.defaultDrawable;
        if (drawable == null && context != null) {
            int resId = request.defaultResId != 0 ? request.defaultResId : request.fallbackResId;
            if (resId != 0) {
                try {
                    drawable = context.getDrawable(resId);
                } catch (RuntimeException e) {
                    // A missing or unloadable resource gives null instead of an exception.
                    drawable = null;
                }
            }
        }
        // Tints only when paletteColor was called and keepTint is off; a drawable with no palette
        // colour keeps whatever tint it had.
        if (drawable != null && request.hasPaletteColor && !request.keepTint) {
            // mutate comes first so the tint stays on this drawable and does not reach others
            // loaded from the same resource, which share its state.
            drawable = drawable.mutate();
            drawable.setTint(request.paletteColor);
        }
        // Mirroring is applied whether or not the drawable was tinted.
        if (drawable != null && request.autoMirrored) {
            drawable.setAutoMirrored(true);
        }
        return drawable;
    }

    // ---------------------------------------------------------------- symbol drawables

    public boolean isSymbolDrawable(Drawable drawable) {
        // True only for framework FontSymbolDrawable instances, and resolve never builds one, so
        // the size and mode helpers skip every drawable it returns.
        return drawable instanceof FontSymbolDrawable;
    }

    public boolean isValidDrawable(Drawable drawable) {
        return drawable != null;
    }

    public void release(Drawable drawable) {
        if (drawable != null) {
            // With no callback, the drawable stops asking its former host to redraw.
            drawable.setCallback(null);
        }
    }

    public void setSymbolFontSize(Drawable drawable, int size) {
        if (isSymbolDrawable(drawable)) {
            // Keeps the top-left corner and makes the bounds a size-by-size square: bounds
            // starting at (10, 20) with size 24 become (10, 20, 34, 44).
            drawable.setBounds(drawable.getBounds().left, drawable.getBounds().top,
                    drawable.getBounds().left + size, drawable.getBounds().top + size);
        }
    }

    /** Tints palette layer {@code index} of a symbol drawable. */
    public void setSymbolTint(Drawable drawable, int index, ColorStateList tint) {
        if (drawable != null) {
            // The list applies to the whole drawable and replaces any earlier tint.
            drawable.setTintList(tint);
        }
    }

    public void setPaletteColor(Drawable drawable, int index, int color) {
        if (drawable != null) {
            // Tints the whole drawable with one colour, as setSymbolTint does with a list.
            drawable.setTint(color);
        }
    }

    /** Drawing mode of a symbol drawable; plain drawables have none. */
    public void setMode(Drawable drawable, int mode) {
    }

    public void setNamedSymbol(Object drawable, String name) {
    }

    // ---------------------------------------------------------------- animation

    public void addAnimationCallback(Drawable drawable, Animatable2.AnimationCallback callback) {
        // Only Animatable2 drawables take callbacks; other drawables and a null callback are
        // skipped without error.
        if (drawable instanceof Animatable2 && callback != null) {
            ((Animatable2) drawable).registerAnimationCallback(callback);
        }
    }

    public void removeAnimationCallback(Drawable drawable, Animatable2.AnimationCallback callback) {
        if (drawable instanceof Animatable2 && callback != null) {
            ((Animatable2) drawable).unregisterAnimationCallback(callback);
        }
    }

    /** Starts the drawable's animation; false when it has none. */
    public boolean startAnimation(Drawable drawable) {
        if (drawable instanceof Animatable2) {
            ((Animatable2) drawable).start();
            return true;
        }
        return false;
    }

    public void setAnimationEnabled(Object drawable, boolean enabled) {
        // Only disabling acts, by stopping an Animatable2; enabling starts nothing, and
        // startAnimation does that.
        if (!enabled && drawable instanceof Animatable2) {
            ((Animatable2) drawable).stop();
        }
    }

    /** Repeats left of a symbol animation; plain drawables have none. */
    public int getRepeatCount(Drawable drawable) {
        return 0;
    }

    public void setRepeatCount(Drawable drawable, int count) {
    }

    /** What to draw: the symbol and how, plus the default for when no symbol can be drawn. */
    public static class ImageRequestBuilder {
        /**
         * Set by setUnicode, setCode or symbolId alike; the last call wins.
         */
        int code;
        SymbolType symbolType;
        ColorType colorType;
        boolean tintEnabled;
        /**
         * Starts true, while every other flag of a new request starts false.
         */
        boolean symbolEnabled = true;
        /**
         * Used ahead of both resource ids when set.
         */
        Drawable defaultDrawable;
        int defaultResId;
        /**
         * Loaded only while defaultResId is 0.
         */
        int fallbackResId;
        boolean resetAnimation;
        int colorIndex;
        int colorResId;
        int weight;
        int size;
        int animation;
        String style;
        boolean followTheme;
        int paddingIndex;
        int padding;
        int flags;
        int levelThreshold;
        String palette;
        /**
         * Set by paletteColor; the builder has no call that clears it again.
         */
        boolean hasPaletteColor;
        /**
         * A single colour is kept: each paletteColor call replaces it, whatever index it names.
         */
        int paletteColor;
        boolean emphasize;
        boolean autoMirrored;
        /**
         * When true, resolve neither mutates nor tints the drawable, even with a palette colour
         * set.
         */
        boolean keepTint;

        public ImageRequestBuilder setUnicode(int unicode) {
            this.code = unicode;
            return this;
        }

        public ImageRequestBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ImageRequestBuilder symbolId(int id) {
            this.code = id;
            return this;
        }

        public ImageRequestBuilder setSymbolType(SymbolType type) {
            this.symbolType = type;
            return this;
        }

        public ImageRequestBuilder symbolType(SymbolType type) {
            return setSymbolType(type);
        }

        public ImageRequestBuilder setColorType(ColorType type) {
            this.colorType = type;
            return this;
        }

        public ImageRequestBuilder colorType(ColorType type) {
            return setColorType(type);
        }

        public ImageRequestBuilder setTintEnabled(boolean enabled) {
            this.tintEnabled = enabled;
            return this;
        }

        public ImageRequestBuilder setSymbolEnabled(boolean enabled) {
            this.symbolEnabled = enabled;
            return this;
        }

        public ImageRequestBuilder setDefaultDrawable(Drawable drawable) {
            this.defaultDrawable = drawable;
            return this;
        }

        public ImageRequestBuilder setDefaultResId(int resId) {
            this.defaultResId = resId;
            return this;
        }

        public ImageRequestBuilder setFallbackResId(int resId) {
            this.fallbackResId = resId;
            return this;
        }

        public ImageRequestBuilder setResetAnimation(boolean reset) {
            this.resetAnimation = reset;
            return this;
        }

        /** Colour resource of palette layer {@code index}. */
        public ImageRequestBuilder setColor(int index, int colorResId) {
            // Holds one layer and one resource at a time; each call replaces both.
            this.colorIndex = index;
            this.colorResId = colorResId;
            return this;
        }

        public ImageRequestBuilder color(int colorResId) {
            // Shorthand for layer 0.
            return setColor(0, colorResId);
        }

        public ImageRequestBuilder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public ImageRequestBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public ImageRequestBuilder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        public ImageRequestBuilder setStyle(String style) {
            this.style = style;
            return this;
        }

        public ImageRequestBuilder setFollowTheme(boolean follow) {
            this.followTheme = follow;
            return this;
        }

        public ImageRequestBuilder followSystem(boolean follow) {
            // Same switch as setFollowTheme under another name.
            return setFollowTheme(follow);
        }

        public ImageRequestBuilder setPadding(int index, int padding) {
            // Like setColor, only the last index and padding are kept.
            this.paddingIndex = index;
            this.padding = padding;
            return this;
        }

        public ImageRequestBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public ImageRequestBuilder levelThreshold(int level) {
            this.levelThreshold = level;
            return this;
        }

        public ImageRequestBuilder palette(String palette) {
            this.palette = palette;
            return this;
        }

        /** Colour value of palette layer {@code index}; tints the result. */
        public ImageRequestBuilder paletteColor(int index, int color) {
            this.hasPaletteColor = true;
            this.paletteColor = color;
            return this;
        }

        /** Mirrors the result in right-to-left layouts. */
        public ImageRequestBuilder setAutoMirrored(boolean autoMirrored) {
            this.autoMirrored = autoMirrored;
            return this;
        }

        public ImageRequestBuilder setAutoMirror(boolean autoMirror) {
            // Same switch as setAutoMirrored under another name.
            return setAutoMirrored(autoMirror);
        }

        /** Keeps the tint the default drawable already carries instead of the palette colour. */
        public ImageRequestBuilder setKeepTint(boolean keepTint) {
            this.keepTint = keepTint;
            return this;
        }

        public ImageRequestBuilder emphasize(boolean emphasize) {
            this.emphasize = emphasize;
            return this;
        }
    }
}
