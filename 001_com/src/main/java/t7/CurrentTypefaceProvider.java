package t7;

import android.graphics.Typeface;

/**
 * The typeface of the system font the user picked; the framework's default typeface follows it.
 */
public class CurrentTypefaceProvider {

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
