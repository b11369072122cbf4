package utils;

import android.content.Context;

/** Resource reads of the widget library: colours, dimensions and formatted strings. */
public class ResourceStringUtils {

    public static int getColor(Context context, int colorResId) {
        return context.getResources().getColor(colorResId, context.getTheme());
    }

    public static float getDimension(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    /** The string {@code stringResId} formatted with {@code args}. */
    public static String getString(Context context, int stringResId, Object... args) {
        return context.getString(stringResId, args);
    }
}
