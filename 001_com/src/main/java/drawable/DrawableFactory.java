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
}
