/*
 * Placeholder view whose measured height is forced to exactly the status bar height from
 * StatusBarUtils, with the width measured normally.
 */
package com.quadedor.news.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quadedor.news.base.utils.StatusBarUtils;

/**
 * 高度与状态栏一致的占位视图
 */
public class StatusBarView extends View {
    @SuppressLint("ObsoleteSdkInt")
    private final boolean sShowGrayBar;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        sShowGrayBar = false;

        initStatueBarColor();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initStatueBarColor() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // sShowGrayBar is set to false in the constructor and never changed, so this always uses
        // the status bar height; true would give 0.
        int height = sShowGrayBar ? 0 : StatusBarUtils.getStatusBarHeight();

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
