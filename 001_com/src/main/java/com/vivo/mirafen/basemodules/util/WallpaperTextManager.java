/*
 * Keeps text and icon views that sit over the wallpaper in step with two switches: system night
 * mode from NightModeManager and the wallpaper dark style set through onNewWallpaperPrepared.
 * Views register with a WallpaperInfo2 describing their role and colours, are held weakly in a map
 * and are restyled by applyTextColor. That happens once on registration and again for every live
 * view whenever the dark style changes. View updates run on the main thread, directly if the
 * caller is already there, otherwise through a main-looper Handler.
 */
package com.vivo.mirafen.basemodules.util;

import android.graphics.ColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.common.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.event.DarkStyleState;
import app.log.AppLog;
import eventbus.EventBus2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WallpaperTextManager {
    /**
     * Singleton created on first use under double-checked locking on the class.
     */
    private static WallpaperTextManager instance;
    /**
     * Starts false, so views registered before the first wallpaper get light colours.
     */
    private boolean darkStyle = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * WallpaperInfo2 does not override equals or hashCode, so each info instance is its own key,
     * and adding the same instance again replaces its view. Weak references let views be
     * collected; their entries stay in the map but are skipped.
     */
    private final HashMap<WallpaperInfo2, WeakReference<? extends View>> colorViewMap = new HashMap<>();

    private WallpaperTextManager() {
    }

    public static WallpaperTextManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperTextManager.class) {
                if (instance == null) {
                    instance = new WallpaperTextManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null arguments are ignored. The map is written on the caller's thread, while styling runs on
     * the main thread.
     */
    public void addColorChangeView(final View view, final WallpaperInfo2 wallpaperInfo2) {
        if (wallpaperInfo2 == null || view == null) {
            return;
        }
        AppLog.debugLegacy("WallpaperTextChangeManager", "addColorChangeView, wallpaperInfo: " + wallpaperInfo2.toString() + ", mWallpaperDarkStyle: " + this.darkStyle);
        this.colorViewMap.put(wallpaperInfo2, new WeakReference<>(view));
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                WallpaperTextManager.this.applyTextColor(NightModeManager.getInstance().isNightMode(), wallpaperInfo2, view);
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    /**
     * Night mode takes priority: the listed descriptions get white text (-1 is opaque white ARGB)
     * with no shadow, or night resources, and other views are left alone. Outside night mode,
     * TextViews and ImageViews take darkStyleColor or lightStyleColor according to darkStyle. The
     * casts assume the description matches the view type; a mismatch throws ClassCastException. It
     * touches views, so it must run on the main thread.
     */
    public void applyTextColor(boolean nightMode, WallpaperInfo2 wallpaperInfo2, View view) {
        if (nightMode) {
            if (wallpaperInfo2.description.equals("float_headline")) {
                TextView textView = (TextView) view;
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                textView.setTextColor(-1);
            } else if (wallpaperInfo2.description.equals("float_headline_more")) {
                TextView textView2 = (TextView) view;
                textView2.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                textView2.setTextColor(-1);
            } else if (wallpaperInfo2.description.equals("quick_service_title")) {
                TextView textView3 = (TextView) view;
                textView3.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                textView3.setTextColor(-1);
            } else if (wallpaperInfo2.description.equals("mFoldExpandBtn")) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(R.drawable.headline_fold_no_bg);
                imageView.setColorFilter((ColorFilter) null);
            } else if (wallpaperInfo2.description.equals("CustomBottomButton")) {
                TextView textView4 = (TextView) view;
                textView4.setBackgroundResource(R.drawable.round_both_end_bg_btn_bg_night_new);
                textView4.setTextColor(BaseModuleApplication.getApplication().getResources().getColor(R.color.color_C5C6C7, null));
            }
        } else if (view instanceof TextView) {
            // The bottom button gets fixed day resources instead of the info's colours.
            if (wallpaperInfo2.description.equals("CustomBottomButton")) {
                TextView textView5 = (TextView) view;
                textView5.setBackgroundResource(R.drawable.round_both_end_bg_btn_bg);
                textView5.setTextColor(BaseModuleApplication.getApplication().getResources().getColor(R.color.color_CC000000, null));
                return;
            }
            // A shadow is drawn only when the info asks for one and the wallpaper is dark;
            // otherwise any earlier shadow is cleared.
            if (wallpaperInfo2.addShadowLayer) {
                if (this.darkStyle) {
                    ((TextView) view).setShadowLayer(1.0f, 0.0f, 1.0f, BaseModuleApplication.getApplication().getResources().getColor(R.color.icon_title_shadow_color, null));
                } else {
                    ((TextView) view).setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                }
            } else {
                ((TextView) view).setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }
            ((TextView) view).setTextColor(this.darkStyle ? wallpaperInfo2.darkStyleColor : wallpaperInfo2.lightStyleColor);
        } else if (view instanceof ImageView) {
            if (wallpaperInfo2.description.equals("mFoldExpandBtn")) {
                ImageView imageView2 = (ImageView) view;
                imageView2.setImageResource(R.drawable.headline_fold_no_bg);
                // setColorFilter(int) tints the drawable in SRC_ATOP mode with the chosen colour.
                imageView2.setColorFilter(this.darkStyle ? wallpaperInfo2.darkStyleColor : wallpaperInfo2.lightStyleColor);
                return;
            }
            ((ImageView) view).setColorFilter(this.darkStyle ? wallpaperInfo2.darkStyleColor : wallpaperInfo2.lightStyleColor);
        } else {
            // Other view types, RelativeLayout included, are not restyled.
            boolean isRelativeLayout = view instanceof RelativeLayout;
        }
    }

    public boolean isDarkStyle() {
        return this.darkStyle;
    }

    /**
     * The new style is stored before DarkStyleState is posted and before restyling, so subscribers
     * and applyTextColor both read the updated value.
     */
    public void onNewWallpaperPrepared(boolean darkStyle) {
        AppLog.debugLegacy("WallpaperTextChangeManager", "onNewWallpaperPrepared, darkStyle: " + darkStyle + ", viewSize: " + this.colorViewMap.size() + ", mWallpaperDarkStyle = " + this.darkStyle);
        this.darkStyle = darkStyle;
        EventBus2.getDefault().post(new DarkStyleState(darkStyle));
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                boolean isNightMode = NightModeManager.getInstance().isNightMode();
                // Iterates over a copy, so registrations made during the loop cannot disturb it;
                // night mode is read once for the whole pass.
                for (Map.Entry entry : new HashMap<>(WallpaperTextManager.this.colorViewMap).entrySet()) {
                    WallpaperInfo2 wallpaperInfo2 = (WallpaperInfo2) entry.getKey();
                    Reference reference = (Reference) entry.getValue();
                    if (reference.get() != null) {
                        AppLog.debugLegacy("WallpaperTextChangeManager", "onNewWallpaperPrepared, wallpaperInfo: " + wallpaperInfo2.toString() + ", mWallpaperDarkStyle: " + WallpaperTextManager.this.darkStyle);
                        WallpaperTextManager.this.applyTextColor(isNightMode, wallpaperInfo2, (View) reference.get());
                    }
                }
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    /**
     * Styling spec for one view: description selects the special cases in applyTextColor, and the
     * two colours are ARGB ints used for text or tint.
     */
    public static class WallpaperInfo2 {
        private final boolean addShadowLayer;
        private final int darkStyleColor;
        private final String description;
        private final int lightStyleColor;

        public WallpaperInfo2(String description, int lightStyleColor, int darkStyleColor, boolean addShadowLayer) {
            this.description = description;
            this.lightStyleColor = lightStyleColor;
            this.darkStyleColor = darkStyleColor;
            this.addShadowLayer = addShadowLayer;
        }

        @Override
        public String toString() {
            return "WallpaperInfo{description='" + this.description + "', lightStyleColor=" + this.lightStyleColor + ", darkStyleColor=" + this.darkStyleColor + ", addShadowLayer=" + this.addShadowLayer + '}';
        }
    }
}
