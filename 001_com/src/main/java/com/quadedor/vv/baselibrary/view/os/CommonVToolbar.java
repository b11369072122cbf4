/*
 * A toolbar that switches between a dark style and a light style. It registers itself with
 * ViewUtils when constructed, and applyResource chooses dark when either the forced-dark flag or
 * night mode is on. For the chosen mode it sets the background, the toolbar theme, the title
 * colour and the indicator colour. applyResource runs on every attach to a window and whenever
 * forceDark is called.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.widget.toolbar.VToolbar;

import utils.ResourceUtils;
import utils.ViewUtils;

import skin.ResourceAware;

public class CommonVToolbar extends VToolbar implements ResourceAware {

    /**
     * Once set by forceDark it is never cleared, so this instance stays dark even after night mode
     * ends.
     */
    private boolean mForceDark;

    public CommonVToolbar(@NonNull Context context) {
        super(context);
        setCustomProperty(context, null);
    }

    public CommonVToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        ViewUtils.register(this);
        // The toolbar's own night-mode handling is turned off, so only applyResource decides
        // between dark and light.
        disableToolbarNightMode();
        setNavigationIcon(3859);
    }

    @Override
    public void applyResource() {
        // The forced flag takes priority. Night mode is checked only when the flag is false.
        boolean isDarkMode = mForceDark || ViewUtils.isNightMode();
        changeTheme(isDarkMode);
        changeTitleTextColor(isDarkMode);
    }

    /**
     * @param isNightMode 是否为夜间模式
     */
    private void changeTheme(boolean isNightMode) {
        if (isNightMode) {
            // The background changes are posted, so they run after the theme id below has already
            // been applied synchronously. Dark mode pairs a black background with the white theme
            // constant.
            this.post(() -> {
                setUseVToolbarOSBackground(false);
                setSuportCustomBackgroundBlur(true);
                setCustomVToolBarBackground(new ColorDrawable(Color.BLACK));
            });
            setVToolbarCustomThemeResId(VToolbar.VTOOLBAR_THEME_WHITE_NO_NIGHT);
        } else {
            this.post(() -> {
                setUseVToolbarOSBackground(false);
                setSuportCustomBackgroundBlur(true);
                // Light mode mirrors the dark branch: a white background with the black theme
                // constant.
                setCustomVToolBarBackground(new ColorDrawable(Color.WHITE));
            });
            setVToolbarCustomThemeResId(VToolbar.VTOOLBAR_THEME_BLACK_NO_NIGHT);
        }
    }

    /**
     * 改变标题颜色
     *
     * @param isNightMode 是否是夜间模式
     */
    public void changeTitleTextColor(Boolean isNightMode) {
        setTitleTextColor(ResourceUtils.getColor(
                (isNightMode) ? R.color.kxk_color_titlebar_page_text_dark :
                        R.color.kxk_color_titlebar_page_text_light));
        // The indicator highlight colour follows the same dark or light choice as the title
        // colour.
        setHighlightColor(false, ResourceUtils.getColor(
                (isNightMode) ? R.color.kxk_color_titlebar_page_indicator_dark :
                        R.color.kxk_color_titlebar_page_indicator_light));
    }

    /**
     * 强制使用深色样式
     */
    public void forceDark() {
        mForceDark = true;
        applyResource();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Styling is reapplied on every attach, so a re-attached toolbar matches the current mode.
        applyResource();
    }
}
