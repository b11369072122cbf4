package d9;

import android.graphics.Typeface;

/**
 * The typeface of the system font the user picked; the framework's default typeface follows it.
 */
public class FontManager {

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
