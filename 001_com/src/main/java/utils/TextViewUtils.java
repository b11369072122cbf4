package utils;

import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Text size helpers of the video side.
 */
public class TextViewUtils {
    /** Each view's text size before it was first limited, so limiting again does not shrink it further. */
    private static final Map<TextView, Float> ORIGINAL_SIZES = new WeakHashMap<>();

    /**
     * Keeps the text from growing past maxScale times its size when the system font scale is
     * larger; at or below maxScale the text is left as it is.
     */
    public static void setMaxFontScale(TextView textView, float maxScale) {
        if (textView == null || maxScale <= 0) {
            return;
        }
        float fontScale = textView.getResources().getConfiguration().fontScale;
        if (fontScale <= maxScale) {
            return;
        }
        Float original;
        synchronized (ORIGINAL_SIZES) {
            original = ORIGINAL_SIZES.get(textView);
            if (original == null) {
                original = textView.getTextSize();
                ORIGINAL_SIZES.put(textView, original);
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, original / fontScale * maxScale);
    }

    /** Extra space between characters, in pixels, as a letter spacing of the view's text size. */
    public static void setCharSpacing(TextView textView, float spacingPx) {
        if (textView == null || textView.getTextSize() <= 0) {
            return;
        }
        textView.setLetterSpacing(spacingPx / textView.getTextSize());
    }

    /** Gives a title the medium-weight system font, keeping its style (bold/italic). */
    public static void applyTypeface(TextView textView) {
        if (textView == null) {
            return;
        }
        android.graphics.Typeface current = textView.getTypeface();
        int style = current == null ? android.graphics.Typeface.NORMAL : current.getStyle();
        textView.setTypeface(android.graphics.Typeface.create("sans-serif-medium", style));
    }
}
