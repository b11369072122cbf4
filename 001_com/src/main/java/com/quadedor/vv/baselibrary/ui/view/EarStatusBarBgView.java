package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import utils.StatusBarUtils;

/**
 * Background drawn behind the status bar (including a notch): as tall as the bar, painted with the
 * view's background.
 */
public class EarStatusBarBgView extends View {

    public EarStatusBarBgView(Context context) {
        super(context);
    }

    public EarStatusBarBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                StatusBarUtils.getStatusBarHeight());
    }
}
