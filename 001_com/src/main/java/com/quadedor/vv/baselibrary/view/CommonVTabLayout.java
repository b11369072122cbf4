/*
 * Themes a tab layout for day or night and passes its scroll changes on to one optional listener.
 * `applyResource` picks the background, the default tab text colour and the highlight colour from
 * a single night-mode check. It runs each time the view is attached to a window and can also be
 * called directly. Scroll positions go to the listener only after the base class has handled them.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import utils.ResourceUtils;
import utils.ViewUtils;

import skin.ResourceAware;

public class CommonVTabLayout extends VTabLayout implements ResourceAware {

    public CommonVTabLayout(@NonNull Context context) {
        super(context);
    }

    public CommonVTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyResource() {

        boolean isNightMode = ViewUtils.isNightMode(getContext());
        // The background resource is chosen from the same night-mode flag as the text colours
        // below, so the background and the tabs always match one mode.
        setBackgroundColorResId(isNightMode ? R.color.vv_base_bg_page_primary_night : R.color.vv_base_bg_page_primary);

        // The highlight colour is resolved first and then paired with the default colour in one
        // state list, so the selected and unselected tabs come from the same palette.
        int highlightColor = ResourceUtils.getColor(isNightMode ? R.color.kxk_color_tab_bar_text_page_highlight_dark :
                R.color.kxk_color_tab_bar_text_page_highlight_light);
        setTabItemColors(VTabLayoutInternal.createColorStateList(
                ResourceUtils.getColor(isNightMode ? R.color.kxk_color_tab_bar_text_page_default_dark :
                        R.color.kxk_color_tab_bar_text_page_default_light), highlightColor));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after `super`, so a view that is detached and reattached after a mode change picks
        // up the palette that is current at attach time.
        applyResource();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, scroll changes reach only the base class.
        if(mScrollViewListener != null) {
            mScrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    //监听CommonVTabLayout是否滚动
    protected CommonVTabLayout.ScrollViewListener mScrollViewListener = null;

    // 自定义接口
    public interface ScrollViewListener{
        void onScrolled(CommonVTabLayout scrollView, int x, int y, int oldx, int oldy);
    }

    // set方法
    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        // Holds one listener only: a new one replaces the old, and null stops the callbacks.
        this.mScrollViewListener = scrollViewListener;
    }

}
