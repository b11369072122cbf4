/*
 * Loads a drawable by resource id and, when a request is given, tints a mutated copy with the
 * current theme colour.
 */
package skin;

import android.graphics.drawable.Drawable;

import utils.ResourceUtils;

/**
 * Skinned drawables: the drawable is tinted with the theme colour.
 */
public final class ColorUtils2 {
    private ColorUtils2() {
    }

    public static Drawable getDrawable(int resId, DrawableRequest request) {
        Drawable drawable = ResourceUtils.getDrawable(resId);
        if (drawable == null || request == null) {
            return drawable;
        }
        // mutate keeps the tint off the drawable state shared by other users of this resource.
        drawable = drawable.mutate();
        drawable.setTint(theme.ColorUtils2.getThemeColor());
        return drawable;
    }
}
