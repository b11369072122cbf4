package utils;

import android.content.res.ColorStateList;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import appcontext.AppContextHolder;

/**
 * Resources of the video side read through the app context, and dp conversions.
 */
public class ResourceUtils {

    private static Context context() {
        return AppContextHolder.getContext();
    }

    private static Resources resources() {
        Context context = context();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static String getString(int resId, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0
                ? resources().getString(resId) : resources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return resources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        Context context = context();
        return context != null ? ContextCompat.getColor(context, resId) : resources().getColor(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        Context context = context();
        return context != null ? ContextCompat.getDrawable(context, resId) : resources().getDrawable(resId, null);
    }

    public static float getDimension(int resId) {
        return resources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    /** As getDimensionPixelSize. */
    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimensionPixelOffset(int resId) {
        return resources().getDimensionPixelOffset(resId);
    }

    /** dp to whole pixels, rounded to nearest. */
    /** The whole asset file as UTF-8 text; null when it cannot be read. */
    public static String readAsset(String fileName) {
        Context context = context();
        if (context == null || fileName == null) {
            return null;
        }
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** As getScreenWidth. */
    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    /** Width of the activity's window in pixels; the screen width before it is laid out. */
    public static int getActivityWidth(android.app.Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            int width = activity.getWindow().getDecorView().getWidth();
            if (width > 0) {
                return width;
            }
        }
        return getScreenWidth();
    }

    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** Density-independent pixels to pixels by the scaled density, so the size follows the user's font scale. */
    public static int dpToPxScaled(float dp) {
        return Math.round(dp * resources().getDisplayMetrics().scaledDensity);
    }

    /** The resource's full name ("package:type/entry"), or the id in hex when it has no name. */
    public static String getResourceName(int resId) {
        try {
            return resources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(resId);
        }
    }

    /** Sets the view's layout height to the given dimension resource; a view without params is left as is. */
    public static void setViewHeight(View view, int dimenResId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getDimensionPixelSize(dimenResId);
            view.setLayoutParams(lp);
        }
    }

    /** Sets the view's layout size to the given dimension resources; a view without params is left as is. */
    public static void setViewSize(View view, int widthDimenResId, int heightDimenResId) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = getDimensionPixelSize(widthDimenResId);
        lp.height = getDimensionPixelSize(heightDimenResId);
        view.setLayoutParams(lp);
    }

    /** Density-independent pixels to pixels, rounded (same as dp2px). */
    public static int dp(float dp) {
        return dp2px(dp);
    }

    /**
     * The drawable to use for the given one. This app has a single drawable set, so the id is
     * returned as given.
     */
    /** Id of the anim resource with that name in the module's package; 0 when there is none. */
    public static int getAnimId(String name) {
        Context context = AppContextHolder.getContext();
        if (context == null || android.text.TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getDrawableResId(int resId) {
        return resId;
    }

    /** Height of the screen in pixels. */
    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    /** The string resource formatted with the arguments (same as getString(resId, args)). */
    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static ColorStateList getColorStateList(int resId) {
        Context context = context();
        return context != null ? ContextCompat.getColorStateList(context, resId) : resources().getColorStateList(resId, null);
    }
}
