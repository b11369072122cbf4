/*
 * A plain view that sizes itself to the status bar height so a layout can reserve that strip and
 * color it through its background. Turning on the gray-bar style collapses it to zero height.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import utils.ScreenUtils;

@SuppressLint("ObsoleteSdkInt")
public class StatusBarView extends View {

    // 展示灰色顶部样式的时候，高度为0，不占用状态栏高度
    private boolean sShowGrayBar = false;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStatueBarColor();
    }

    public void changeBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is left to the parent, but height is forced to EXACTLY the status bar height, or
        // to 0 when the gray bar style is on.
        int statusBarHeight = sShowGrayBar? 0 : ScreenUtils.getStatusBarHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY));
    }

    private void initStatueBarColor() {
    }

    public void setShowGrayBar(boolean isGrayBar) {
        sShowGrayBar = isGrayBar;
        // Re-layout is needed so onMeasure runs again and the new height takes effect.
        requestLayout();
    }
}
