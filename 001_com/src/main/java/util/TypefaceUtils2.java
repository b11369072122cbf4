package util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.norsabex.flightsdk.business.utils.TypefaceUtils;

import app.util2.Logger;

/**
 * Typefaces of the railway cards, the train counterpart of the flight cards' TypefaceUtils, whose
 * font loading it uses. The cards pass their scale (the card style level, i.e. the ROM version,
 * see CommonUtils2.isFontScaleLarge): from level 14 on the system face only follows the weight
 * and the digit fonts are left as the system sets them, as the flight cards do on ROM 14.
 * Weights are in tenths of the font weight (70 = 700), widths in hundredths (1 = 100).
 */
public final class TypefaceUtils2 {
    private static final String TAG = "TypefaceUtils2";

    private TypefaceUtils2() {
    }

    public static Typeface getWeightedTypeface(Context context, int weight, float scale) {
        return getVariableTypeface(context, weight, 0, scale);
    }

    public static Typeface getVariableTypeface(Context context, int weight, int width, float scale) {
        Typeface typeface = TypefaceUtils.getHanYiTypeface(context, weight,
                CommonUtils2.isFontScaleLarge(scale) ? 0 : width);
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    /** Train numbers: Barlow extra bold below level 14. */
    public static void applyBarlowFont(Context context, TextView textView, float scale) {
        applyAssetFont(context, textView, scale, "fonts/Barlow-ExtraBold.ttf");
    }

    /** Times: Bebas below level 14. */
    public static void applyBebasFont(Context context, TextView textView, float scale) {
        applyAssetFont(context, textView, scale, "fonts/Bebas-Regular.ttf");
    }

    private static void applyAssetFont(Context context, TextView textView, float scale, String fontName) {
        if (textView == null || CommonUtils2.isFontScaleLarge(scale)) {
            return;
        }
        try {
            textView.setTypeface(TypefaceUtils.getTypeface(context, fontName));
        } catch (RuntimeException e) {
            // The font is not among the assets: the view keeps its typeface.
            Logger.warn(TAG, "font " + fontName + " not loaded: " + e.getMessage());
        }
    }
}
