package utils;

import android.graphics.Paint;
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
    /** As setMaxFontScale. */
    public static void applyFontScale(TextView textView, float maxScale) {
        setMaxFontScale(textView, maxScale);
    }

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

    /** Gives the text the regular system font, keeping its style (bold/italic). */
    public static void applyDefaultStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        android.graphics.Typeface current = textView.getTypeface();
        int style = current == null ? android.graphics.Typeface.NORMAL : current.getStyle();
        textView.setTypeface(android.graphics.Typeface.create("sans-serif", style));
    }

    /**
     * Draws the text heavier than its font: weight is relative to the regular weight (1), the
     * strokes are thickened by (weight - 1) tenths of the text size; 1 or less draws it plain.
     */
    public static void setTextWeight(TextView textView, float weight) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        float stroke = (weight - 1f) * textView.getTextSize() / 10f;
        if (stroke > 0f) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(stroke);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);
        }
        textView.invalidate();
    }

    /** As setTextWeight. */
    public static void applyTextStyle(TextView textView, float weight) {
        setTextWeight(textView, weight);
    }
}
