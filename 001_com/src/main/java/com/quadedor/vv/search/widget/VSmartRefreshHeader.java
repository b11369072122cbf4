/*
 * Pull-to-refresh header that shows a progress bar while refreshing and hides it when refreshing
 * ends. The refresh layout drives it through onStateChanged: PullDownToRefresh only logs,
 * Refreshing makes the bar visible, and RefreshFinish hides it and calls closeRepeat. Most other
 * callbacks are empty, return fixed values or only log. The bar exists only if the two-argument
 * constructor ran, and every access to it is null-checked.
 */
package com.quadedor.vv.search.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import refreshstyle.SpinnerStyle;

import app.refresh2.RefreshHeader;
import app.refresh2.RefreshKernel;
import refresh.RefreshLayout;

import com.quadedor.vv.export.R;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import log.Logger;

public class VSmartRefreshHeader extends FrameLayout implements RefreshHeader {
    protected RefreshKernel mRefreshKernel;
    /**
     * Value that onFinish hands back to the refresh layout; protected, so subclasses can read and
     * change it.
     */
    protected int mFinishDuration = 300;
    private static final String TAG = "vSmartRefreshHeader";
    private VProgressBar mProgressBar;

    public VSmartRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the header content into this view itself and keeps the progress bar found
        // there.
        inflate(context, R.layout.kxk_smart_refresh_custom_header, this);
        mProgressBar = findViewById(R.id.smart_header_progress_bar);
    }

    public VSmartRefreshHeader(@NonNull Context context) {
        // Nothing is inflated here, so mProgressBar stays null and the show and hide calls do
        // nothing.
        super(context);
    }

    /**
     * Always returns false; there is no auto-open handling.
     */
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @SuppressLint("RestrictedApi")
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @SuppressLint("RestrictedApi")
    public int onFinish(@NonNull RefreshLayout layout, boolean success,boolean isManual) {
        return mFinishDuration;
    }

    @SuppressLint("RestrictedApi")
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is only stored, in a protected field.
        mRefreshKernel = kernel;
    }

    @SuppressLint("RestrictedApi")
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Logger.d(TAG, "onMoving:" + percent + "--offset：" + offset + "--height:" + height + "--maxDragHeight:" + maxDragHeight);
    }

    public void onPrepare() {
        Logger.d(TAG, "onPrepare: ");
    }

    @SuppressLint("RestrictedApi")
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @SuppressLint("RestrictedApi")
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Logger.d(TAG, "onStartAnimator : height" + height + "maxDragHeight:" + maxDragHeight);
    }

    @SuppressLint("RestrictedApi")
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        Logger.d(TAG, "onStateChanged:" + newState);
        // Only three states act; every other transition is logged and ignored.
        switch (newState) {
            case PullDownToRefresh:
                onPrepare();
                break;
            case Refreshing:
                startLoading();
                break;
            case RefreshFinish:
                onComplete();
                break;
            default:
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void setClassicsStyle(int style) {

    }

    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    public void setNoMoreDataText(String noMoreMessage) {

    }

    public void setNoMoreDataTextAndButton(String noMoreMessage, String jumpMsg, View.OnClickListener listener) {

    }

    private void startLoading() {
        startAnimation();
    }

    /**
     * Only the bar's visibility changes here.
     */
    private void startAnimation() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void cancelAnimation() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.closeRepeat();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void onComplete() {
        Logger.d(TAG, "onComplete: ");
        cancelAnimation();
    }

    /**
     * Stops the bar's repeat on detach as well, in case the header is removed before RefreshFinish
     * arrives.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressBar != null) {
            mProgressBar.closeRepeat();
        }
    }
}
