package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/** Resource lookups of the widget library that tolerate missing ids. */
public class DeviceStateUtils {

    /** An id that can name a resource or view: neither 0 nor {@link View#NO_ID}. */
    public static boolean isValidResId(int resId) {
        return resId != 0 && resId != View.NO_ID;
    }

    /** {@code dp} in pixels at the system density. */
    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getColor(Context context, int colorResId) {
        return getColorValue(context, colorResId);
    }

    /** The colour of {@code colorResId}, 0 when the id is not valid. */
    public static int getColorValue(Context context, int colorResId) {
        if (context == null || !isValidResId(colorResId)) {
            return 0;
        }
        return context.getResources().getColor(colorResId, context.getTheme());
    }

    public static float getDimension(Context context, int dimenResId) {
        if (context == null || !isValidResId(dimenResId)) {
            return 0f;
        }
        return context.getResources().getDimension(dimenResId);
    }

    public static String getString(Context context, int stringResId) {
        if (context == null || !isValidResId(stringResId)) {
            return "";
        }
        return context.getString(stringResId);
    }

    /** The raw value of {@code resId}, resolved through references. */
    public static TypedValue getTypedValue(Context context, int resId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        return value;
    }

    /** The unit (TypedValue.COMPLEX_UNIT_*) of a dimension value; pixels for anything else. */
    public static int getTextSizeUnit(TypedValue value) {
        return value.type == TypedValue.TYPE_DIMENSION ? value.getComplexUnit() : TypedValue.COMPLEX_UNIT_PX;
    }

    /** The number of a dimension value in its own unit; the float or int value otherwise. */
    public static float getTextSizeValue(TypedValue value) {
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return TypedValue.complexToFloat(value.data);
        }
        if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        return value.data;
    }
}
