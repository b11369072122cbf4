/*
 * Search bar view that restyles its background, text, hint, search icon, clear button and back
 * image for light or dark mode. All restyling goes through applyResource, which runs on attach, on
 * configuration change, when the window becomes visible and from setForceDark, so colors follow
 * night mode unless dark has been forced. The two constructors that take attributes also cache the
 * back image, color the search button with the theme color and apply the font style; the
 * context-only constructor does none of this.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.search.VSearchView2;

import utils.ResourceUtils;
import utils.ViewUtils;

import log.Logger;

import skin.ResourceAware;

import theme.ColorUtils2;

//UI搜索框组件
public class CommonVSearchView2 extends VSearchView2 implements ResourceAware {
    /**
     * Cached in setCustomProperty and left null with the one-argument constructor; every use
     * checks for null.
     */
    private ImageView mSearchBackImage;
    /**
     * Mode used by the most recent applyResource call, or null before the first one.
     */
    protected Boolean mLastIsDark;
    /**
     * Once setForceDark sets this, nothing here clears it, so the view stays dark even after night
     * mode turns off.
     */
    private boolean mForceDark;

    public CommonVSearchView2(Context context) {
        super(context);
    }

    public CommonVSearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public CommonVSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);

        boolean isNightMode = ViewUtils.isNightMode(getContext());
        if (mForceDark) {
            isNightMode = true;
        }
        setSearchContentBackground(isNightMode ? R.drawable.kxk_search_content_bg_dark : R.drawable.kxk_search_content_bg_light);
    }

    @Override
    public void applyResource() {
        // Forced dark wins over system night mode, and each resource below picks its dark or light
        // variant from this one flag.
        boolean isDark = ViewUtils.isNightMode(getContext());
        if (mForceDark) {
            isDark = true;
        }
        mLastIsDark = isDark;

        // 设置背景色
        setBackgroundResource(isDark ? R.color.vv_base_bg_page_primary_night : R.color.vv_base_bg_page_primary);

        setSearchContentBackground(ResourceUtils.getDrawable(isDark ? R.drawable.kxk_search_content_bg_dark : R.drawable.kxk_search_content_bg_light));
        setSearchTextColor(ResourceUtils.getColor(isDark ? R.color.kxk_color_text_page_primary_dark : R.color.kxk_color_text_page_primary_light));
        setSearchHintTextColor(ResourceUtils.getColor(isDark ? R.color.kxk_color_text_page_tertiary_dark : R.color.kxk_color_text_page_tertiary_light));
        setSearchIndicatorIcon(ResourceUtils.getDrawable(isDark ? R.drawable.kxk_vsearch_icon_dark : R.drawable.kxk_vsearch_icon));
        setClearIcon(ResourceUtils.getDrawable(isDark ? R.drawable.kxk_search_clear_btn_dark : R.drawable.kxk_search_clear_btn_light));
        if (mSearchBackImage != null) {
            mSearchBackImage.setImageDrawable(ResourceUtils.getDrawable(isDark ? R.drawable.kxk_search_back_icon_dark : R.drawable.kxk_search_back_icon));
        }
    }

    /**
     * False when the text field is absent; otherwise it reflects the field's own focus, not the
     * whole view's.
     */
    public boolean getFocused() {
        View editText = getSearchEdit();
        return editText != null && editText.isFocused();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
        setSearchImageLayoutParams();
        setSearchButtonLayoutParams();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // resetDefaultRes runs first, so the colors and drawables applyResource sets are the ones
        // that remain.
        resetDefaultRes(true, true, true, true, true, true);
        applyResource();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only the change to VISIBLE restyles, which picks up a night-mode change made while the
        // window was hidden.
        if (visibility == View.VISIBLE) {
            applyResource();
        }
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        ViewUtils.applyFontStyle(this);
        mSearchBackImage = getSearchBackImage();
        setSearchButton();
    }


    private void setSearchImageLayoutParams() {
        View v = getSearchBackImage();
        if (v == null) {
            return;
        }
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // The -1 is RelativeLayout.TRUE, the subject value for verb-only rules; calling
            // addRule again just overwrites the same rule on each attach.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            v.setLayoutParams(layoutParams);
        }
    }


    private void setSearchButtonLayoutParams() {
        View v = getSearchButton();
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Only a RelativeLayout parent gets the centering rule; buttons under other parent types
        // are left as they are.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            VViewUtils.z0(v, 0);
            ((RelativeLayout.LayoutParams) v.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            v.setLayoutParams(layoutParams);
        }
    }

    public void setForceDark() {
        this.mForceDark = true;
        applyResource();
    }

    public void setSearchBackImageClick(@Nullable View.OnClickListener listener) {
        if (mSearchBackImage != null) {
            mSearchBackImage.setOnClickListener(listener);
        }
    }

    public void setSearchButton() {
        // One theme color is used for every button state.
        setSearchButtonTextColor(ColorStateList.valueOf(ColorUtils2.getThemeColor()));
        ViewUtils.applyFontStyle(getSearchButton());
    }

    public void setSelection(final String str) {
        final EditText searchEdit = getSearchEdit();
        if (searchEdit == null) {
            return;
        }
        // Puts the cursor at an offset equal to str's length. str must not be null and its length
        // must not exceed the field's text length, or EditText.setSelection throws
        // IndexOutOfBoundsException.
        searchEdit.setSelection(str.length());
    }

    @Override
    public void setSearchText(CharSequence cs) {
        // Exceptions from the parent's setter are logged and swallowed, so callers never see a
        // failure even if the text did not change.
        try {
            super.setSearchText(cs);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
