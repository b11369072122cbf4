package d9;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The typeface of the system font the user picked; the framework's default typeface follows it.
 */
public class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** Shows the view's text in the user's font. */
    public void applyFont(TextView view) {
        if (view != null) {
            view.setTypeface(getTypeface());
        }
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
