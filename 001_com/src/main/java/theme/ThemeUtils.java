package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme questions of the video pages.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Whether the context's theme makes its window translucent (android:windowIsTranslucent). */
    public static boolean isTransparent(Context context) {
        if (context == null) {
            return false;
        }
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0;
    }
}
