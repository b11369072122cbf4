/*
 * Base for the full-screen function rows: it keeps a current parameter string, a speed callback
 * for subclasses, and a simple click callback. onClick forwards to that callback and does nothing
 * when none is set.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public abstract class FullScreenFunctionBaseView extends LinearLayout implements View.OnClickListener {

    protected String mCurrentParam;

    /**
     * 调节播放速度的回调
     */
    protected FullScreenFunctionView.SpeedListener mControlSpeedListener;

    private ClickCallback2 mClickListener;

    public interface ClickCallback2 {

        void onClicked();
    }

    public FullScreenFunctionBaseView(Context context) {
        super(context);
    }

    public FullScreenFunctionBaseView(Context context, String currentParam) {
        this(context);
        mCurrentParam = currentParam;
    }

    public String getCurrentParam() {
        return mCurrentParam;
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClicked();
        }
    }

    public void setControlSpeedListener(FullScreenFunctionView.SpeedListener speedListener) {
        mControlSpeedListener = speedListener;
    }

    public void setCurrentParam(String currentParam) {
        this.mCurrentParam = currentParam;
    }

    /**
     * Overloads rather than overrides the View method: it only stores the callback that onClick
     * calls.
     */
    public void setOnClickListener(ClickCallback2 clickListener) {
        this.mClickListener = clickListener;
    }
}
