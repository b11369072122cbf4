package utils;

import android.widget.TextView;

/**
 * Font weights of the video side's texts, given on the font engine's scale (35 extra light, 55
 * regular, 65 medium, 75 semi bold, 85 bold, 95 extra bold).
 */
public class TextStyleUtils {

    /** Shows the text at the engine weight, converted to the 100-900 scale. */
    public static void applyStyle(TextView textView, int engineWeight) {
        com.torviria.core.utils.TextStyleUtils.setFontWeight(textView, toFontWeight(engineWeight));
    }

    /** As applyStyle. */
    public static void setFontWeight(TextView textView, int engineWeight) {
        applyStyle(textView, engineWeight);
    }

    /** Engine weight to the 100-900 scale: 55 is 400 and every 10 above or below is 100 more or less. */
    private static int toFontWeight(int engineWeight) {
        int weight = 400 + (engineWeight - 55) * 10;
        return Math.max(100, Math.min(900, weight));
    }

    /** As applyStyle. */
    public static void applyTextStyle(TextView textView, int engineWeight) {
        applyStyle(textView, engineWeight);
    }
}
