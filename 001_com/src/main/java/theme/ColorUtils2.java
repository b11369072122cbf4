package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VThemeIconUtils;

import appcontext.AppContextHolder;

/**
 * Theme colours of the video pages: the system's main colour for the current day/night mode and
 * its primary colour, read through the app context.
 */
public class ColorUtils2 {

    public static int getThemeColor() {
        return VThemeIconUtils.getThemeMainColor(AppContextHolder.getContext());
    }

    /** The theme colour with its alpha set to alpha (0..1). */
    public static int getThemeColorWithAlpha(float alpha) {
        int color = getThemeColor();
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static int getPrimaryColor() {
        return VThemeIconUtils.getSystemPrimaryColor(AppContextHolder.getContext());
    }

    /** A filled rounded rectangle in the theme colour, with corners of radius pixels. */
    public static Drawable createRoundBackground(float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(getThemeColor());
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable getDrawable(int resId) {
        Context context = AppContextHolder.getContext();
        return context == null ? null : ContextCompat.getDrawable(context, resId);
    }
}
