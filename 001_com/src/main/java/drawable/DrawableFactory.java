package drawable;

import android.content.Context;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * Rounded backgrounds of the video views, with corners that follow the system's corner style.
 */
public class DrawableFactory {

    /** Corner radius tokens start at 100; token 100 + level is the radius of that level. */
    private static final int RADIUS_TOKEN_BASE = 100;

    /**
     * A rounded drawable filled with solidColor and outlined with strokeColor; the radius is that
     * of the corner level (a level below 0, i.e. unset, takes level 0). Null when there is
     * neither a fill nor an outline to draw.
     */
    /** A rounded drawable filled with solidColor, without an outline. */
    public static VRoundedCornerDrawable createRoundedDrawable(Context context, int level, int solidColor) {
        return createRoundedDrawable(context, level, solidColor, 0, 0);
    }

    public static VRoundedCornerDrawable createRoundedDrawable(Context context, int level, int solidColor,
                                                               int strokeColor, int strokeWidth) {
        if (solidColor == 0 && (strokeColor == 0 || strokeWidth <= 0)) {
            return null;
        }
        int radius = VThemeIconUtils.getSystemCornerRadius(context, RADIUS_TOKEN_BASE + Math.max(0, level), true);
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, solidColor);
        if (strokeColor != 0 && strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** Same as {@link #createRoundedDrawable(Context, int, int)}: a filled drawable of that corner level. */
    public static VRoundedCornerDrawable createRoundDrawable(Context context, int level, int solidColor) {
        return createRoundedDrawable(context, level, solidColor);
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(int dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A solid drawable in the colour with the given corner radii (eight values, x/y pairs for
     * top-left, top-right, bottom-right and bottom-left).
     */
    public static android.graphics.drawable.Drawable createCornerDrawable(Context context, float[] radii, int color) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /** Corner radius in px of the corner level (see createRoundedDrawable). */
    public static int getCornerRadius(int level) {
        return VThemeIconUtils.getSystemCornerRadius(appcontext.AppContextHolder.getContext(), RADIUS_TOKEN_BASE + Math.max(0, level), true);
    }

    /** A rounded drawable of the radius filled with the state colours. */
    public static VRoundedCornerDrawable createRoundedDrawable(int radius, android.content.res.ColorStateList colors) {
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, 0);
        drawable.setColor(colors);
        return drawable;
    }
}
