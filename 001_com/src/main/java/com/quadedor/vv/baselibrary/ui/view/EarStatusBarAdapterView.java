package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import utils.StatusBarUtils;

/**
 * Spacer as tall as the status bar (including a notch), so content below it starts under the bar.
 */
public class EarStatusBarAdapterView extends View {

    public EarStatusBarAdapterView(Context context) {
        super(context);
    }

    public EarStatusBarAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                StatusBarUtils.getStatusBarHeight());
    }
}
