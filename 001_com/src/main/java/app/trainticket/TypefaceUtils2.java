package app.trainticket;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Typefaces of the train cards under the names these cards use; the work is done by
 * util.TypefaceUtils2 (weights in tenths, widths in hundredths, scale = card style level).
 */
public final class TypefaceUtils2 {

    private TypefaceUtils2() {
    }

    public static Typeface createTypeface(Context context, int weight, float scale) {
        return util.TypefaceUtils2.getWeightedTypeface(context, weight, scale);
    }

    public static Typeface createTypefaceWithWeight(Context context, int weight, int width, float scale) {
        return util.TypefaceUtils2.getVariableTypeface(context, weight, width, scale);
    }

    public static void applyBarlowFont(Context context, TextView textView, float scale) {
        util.TypefaceUtils2.applyBarlowFont(context, textView, scale);
    }

    public static void applyBebasFont(Context context, TextView textView, float scale) {
        util.TypefaceUtils2.applyBebasFont(context, textView, scale);
    }
}
