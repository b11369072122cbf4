// Stand-in for the vivo framework-support library (com.vivo.frameworksupportLib; no registry serves it; its widgets stand in the tree):
// the ROM theme's dialog style values. No ROM theme is present, so resource ids are 0 (the widgets keep the platform
// default) and sizes/colors are plain defaults: message 15sp in 0xFF333333, tip text 0xFF888888, side padding 24dp,
// message padding 8dp top / 20dp bottom, check-box margin 24dp.
package com.vivo.frameworksupportLib.util.theme;

import android.content.Context;

import com.vivo.frameworksupportLib.util.DensityUtils;

public final class ThemeStyleProvider {
    private static volatile ThemeStyleProvider sInstance;
    private final Context context;

    private ThemeStyleProvider(Context context) { this.context = context; }

    public static ThemeStyleProvider get(Context context) {
        if (sInstance == null) {
            synchronized (ThemeStyleProvider.class) {
                if (sInstance == null) {
                    sInstance = new ThemeStyleProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public int getCheckBoxButtonRes() { return 0; }
    public int getCheckBoxTextColorRes() { return 0; }
    public int getProgressIndeterminateRes() { return 0; }
    public int getProgressInterpolatorRes() { return 0; }
    public int getCheckBoxMargin() { return DensityUtils.dpToPx(context, 24f); }
    public int getPaddingStart() { return DensityUtils.dpToPx(context, 24f); }
    public int getPaddingEnd() { return DensityUtils.dpToPx(context, 24f); }
    public int getMessagePaddingTop() { return DensityUtils.dpToPx(context, 8f); }
    public int getMessagePaddingBottom() { return DensityUtils.dpToPx(context, 20f); }
    /** In pixels. */
    public float getMessageTextSize() { return DensityUtils.spToPx(context, 15f); }
    public int getMessageTextColor() { return 0xFF333333; }
    public int getTipTextColor() { return 0xFF888888; }
}
