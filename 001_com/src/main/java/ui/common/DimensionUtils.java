package ui.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp to px conversion and view sizing from dimension resources for the video panels.
 */
public class DimensionUtils {

    /** The dimension resource in pixels, unrounded. */
    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * dp to px rounded to the nearest pixel, for lengths that are laid out side by side.
     */
    public static int dpToLayoutPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Sets the view's layout width and height to the given dimension resources.
     */
    public static void setViewSize(Context context, View view, int widthRes, int heightRes) {
        if (context == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = context.getResources().getDimensionPixelSize(widthRes);
        int height = context.getResources().getDimensionPixelSize(heightRes);
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setSize(Context context, View view, int widthRes, int heightRes) {
        setViewSize(context, view, widthRes, heightRes);
    }

    public static void setSquareSize(Context context, View view, int sizeRes) {
        setViewSize(context, view, sizeRes, sizeRes);
    }
}
