/*
 * A RelativeLayout that, once its children are inflated, looks up a text view and a progress bar
 * by id and gives the progress bar a top margin equal to the status-bar height from TipsUtil;
 * setProgress then forwards values to that bar.
 */
package com.vivo.tipssdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tips.util.TipsUtil;

import com.vivo.tipssdk.R;

/**
 * @file LoadingView
 *
 * @brief  自定义LoadingView
 */

public class LoadingView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView loadText;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadText = findViewById(R.id.load_text);

        progressBar = findViewById(R.id.progress);
        // The cast requires the progress view to sit directly inside a RelativeLayout, and the
        // layout must contain an id named progress, since the lookup result is used at once.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.topMargin = TipsUtil.getStatusBarHeight(getContext());
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Values passed before inflation finishes are dropped, because progressBar is still null then.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
