package util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.vbaseres.token.SymbolType;

/**
 * Sets a themed icon on an image view: the drawable given as fallback, tinted with the theme
 * colour (symbol-font glyphs are a system theme feature; the drawable stands for the glyph).
 */
public class ThemeIconUtils {

    /** Whether the system symbol font holds all the glyphs (unicodes); it is a system theme feature, so no. */
    public static boolean isSymbolSupported(java.util.List<Integer> unicodes) {
        return false;
    }

    public static void setSymbolIcon(ImageView imageView, SymbolType type, int unicode, int color, int fallbackRes) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(fallbackRes);
        imageView.setColorFilter(color);
    }

    /** As above, with the view's background tinted bgColor. */
    public static void setThemeIcon(ImageView imageView, SymbolType type, int unicode, int color, int fallbackRes,
                                    int bgColor) {
        setSymbolIcon(imageView, type, unicode, color, fallbackRes);
        if (imageView != null) {
            imageView.setBackgroundTintList(android.content.res.ColorStateList.valueOf(bgColor));
        }
    }

    /** As above, with the icon view sized width x height (px). */
    public static void setSymbolIcon(ImageView imageView, SymbolType type, int unicode, int color, int fallbackRes,
                                     int width, int height) {
        setSymbolIcon(imageView, type, unicode, color, fallbackRes);
        ViewGroup.LayoutParams lp = imageView == null ? null : imageView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
    }

    /** As above, with the colour given as a colour resource. */
    public static void setIcon(ImageView imageView, SymbolType type, int unicode, int colorRes, int fallbackRes,
                               int width, int height) {
        if (imageView == null) {
            return;
        }
        setSymbolIcon(imageView, type, unicode, imageView.getContext().getColor(colorRes), fallbackRes, width, height);
    }
}
