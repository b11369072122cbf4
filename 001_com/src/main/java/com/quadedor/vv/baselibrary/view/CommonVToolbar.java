/*
 * Themes a toolbar for day or night, with an option to force the dark look whatever the system
 * mode. Only the two-argument constructor registers the view with `ViewUtils`, turns off the
 * toolbar's own night handling and sets a navigation icon; the one-argument constructor does none
 * of these. `applyResource` picks a no-night theme variant plus title and indicator colours. It
 * runs on attach and each time `forceDark` is called.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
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
     * 导航栏组件暗夜模式强制
     */
    private boolean mForceDark;


    public CommonVToolbar(@NonNull Context context) {
        super(context);
    }

    public CommonVToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        ViewUtils.register(this);
        disableToolbarNightMode();
        setNavigationIcon(3859);
    }

    private void changeTheme(boolean isDark) {
        // Dark maps to the white variant and light to the black one; both are no-night themes, so
        // only the flag passed here decides the look.
        if(isDark) {
            setVToolbarCustomThemeResId(VTOOLBAR_THEME_WHITE_NO_NIGHT);
        } else {
            setVToolbarCustomThemeResId(VTOOLBAR_THEME_BLACK_NO_NIGHT);
        }
    }

    @Override
    public void applyResource() {
        // Once `forceDark` has set the flag, nothing clears it, so the system night mode is
        // ignored from then on.
        boolean isNightMode = mForceDark ? true : ViewUtils.isNightMode();

        changeTheme(isNightMode);

        changeTitleTextColor(isNightMode);
    }

    public void changeTitleTextColor(Boolean isNightMode) {
        setTitleTextColor(ResourceUtils.getColor(isNightMode ? R.color.kxk_color_titlebar_page_text_dark : R.color.kxk_color_titlebar_page_text_light));
        // The indicator colour follows the same dark/light choice as the title text.
        setHighlightColor(false, ResourceUtils.getColor(isNightMode ? R.color.kxk_color_titlebar_page_indicator_dark : R.color.kxk_color_titlebar_page_indicator_light));
    }

    /** Height of the bar's row in dp (56 for the standard bar). */
    public void setVToolBarHeightType(int heightDp) {
        // Does nothing if the internal bar has no layout params yet. Example: 56 dp at a density
        // of 2.75 gives `Math.round(154.0)`, which is 154 px.
        android.view.ViewGroup.LayoutParams lp = getVToolbarInternal().getLayoutParams();
        if (lp != null) {
            lp.height = Math.round(heightDp * getResources().getDisplayMetrics().density);
            getVToolbarInternal().setLayoutParams(lp);
        }
    }

    /**
     * 暗夜模式强制
     */
    public void forceDark() {
        mForceDark = true;
        // Applies the change at once rather than waiting for the next attach.
        applyResource();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the theme on every attach, so a view reattached after a mode change is themed
        // for the current mode.
        applyResource();
    }

}
