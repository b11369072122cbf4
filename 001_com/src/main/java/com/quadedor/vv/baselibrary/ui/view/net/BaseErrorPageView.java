/*
 * Base class for themed error pages. Each subclass supplies a layout id, which the three-argument
 * constructor inflates into this view before it calls initView. initView gets the subclass's retry
 * view through getRetryButton, gives it the themed background and makes this its click listener.
 * Taps on a view with id err_btn are limited to one every 500 ms and passed to the listener set
 * through setOnRefreshListener.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.export.R;

import theme.AppThemeConfig;

/**
 * 定制的错误页基类
 * */
public abstract class BaseErrorPageView extends LinearLayout implements View.OnClickListener, ErrorPage {
    private static final String TAG = "OnlineErrorPageView";

    //重试/刷新按钮连续点击时间间隔，单位ms
    private static final int RETRY_BUTTON_CLICK_DURATION = 500;

    private RefreshButtonListener mOnRefreshListener;
    /**
     * Zero means no retry has fired yet, so the first tap always goes through.
     */
    private long mLastClickTime = 0;
    /**
     * 重试按钮
     */
    private View mRetryButton;

    public BaseErrorPageView(Context context) {
        this(context , null);
    }

    /**
     * Runs from the constructor after the layout is inflated, so getRetryButton overrides can
     * already find their views. If getRetryButton returns null, as the default does, no click
     * listener is set.
     */
    protected void  initView(Context context){
        mRetryButton = getRetryButton();
        if (mRetryButton != null) {

            // A theme value of zero means no theme background is set, so the library's own
            // drawable is used instead.
            int retryBgRes = AppThemeConfig.getInstance().getRetryButtonBg();

            if(retryBgRes == 0){
                retryBgRes = R.drawable.vv_base_shape_origin_error_retry_bg;
            }
            if (retryBgRes != 0) {
                mRetryButton.setBackgroundResource(retryBgRes);
            }
            mRetryButton.setOnClickListener(this);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Consuming every touch stops taps on blank parts of the page from reaching views underneath
     * or the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return ;
        }

        long currentTime = System.currentTimeMillis();

        // Spacing is measured from the last retry that fired. For example, a tap at 1000 ms fires
        // and is stored; a tap at 1300 ms, 300 ms later, is dropped; a tap at 1500 ms, 500 ms
        // after the stored time, fires.
        if(v.getId() == R.id.err_btn){
            if(mLastClickTime == 0 || (currentTime - mLastClickTime) >= RETRY_BUTTON_CLICK_DURATION) {
                mLastClickTime = currentTime;
                retry();
            }
        }

    }

    public void report() {

    }

    public void retry() {
        if(mOnRefreshListener != null){
            mOnRefreshListener.onRefreshBtnClick();
        }
    }

    @Override
    public void setOnRefreshListener(RefreshButtonListener listener) {
        this.mOnRefreshListener = listener;
    }

    public BaseErrorPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so getLayoutId and initView run before any subclass constructor
     * body.
     */
    public BaseErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, getLayoutId(), this);
        initView(context);
    }

    /**用于刷新的按钮*/
    public View getRetryButton(){
        return null;
    }

    public abstract int getLayoutId();

    @Override
    public void networkErrorOrNot(int serverCode) {

    }

}
