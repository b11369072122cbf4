package com.vivo.biddingsdk.third.feed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;

/**
 * Wrapper that third-party bidding responses put around the ad view: it carries the exposure
 * pre-draw and window-focus listeners while attached, stops the pending exposure check when
 * detached, and its subclasses forward the playback and mode calls to the
 * ad view they hold. The plain container holds no ad view of its own, so those calls do nothing.
 */
public class ThirdNativeAdContainer extends FrameLayout {
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
    private ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener;
    private Handler exposureHandler;
    private Runnable exposureRunnable;
    private View lastRootView;

    public ThirdNativeAdContainer(Context context) {
        super(context);
    }

    /**
     * Registered now when already attached, otherwise on the next attach; removed on detach.
     */
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (onPreDrawListener != null && isAttachedToWindow()) {
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
        onPreDrawListener = listener;
        if (listener != null && isAttachedToWindow()) {
            getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /** The handler and runnable of the response's exposure check, stopped on detach. */
    public void setExposureParams(Handler handler, Runnable runnable) {
        exposureHandler = handler;
        exposureRunnable = runnable;
    }

    /** Kept so the listener can be taken off the window's observer on detach. */
    public void setOnWindowFocusChangeListener(ViewTreeObserver.OnWindowFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    /** The root view of the last attach; the pre-draw listener may sit on its observer. */
    public View getLastRootView() {
        return lastRootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastRootView = getRootView();
        if (onPreDrawListener != null) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (onPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
        if (focusChangeListener != null) {
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusChangeListener);
        }
        if (exposureHandler != null && exposureRunnable != null) {
            exposureHandler.removeCallbacks(exposureRunnable);
        }
        super.onDetachedFromWindow();
    }

    public void changeDarkMode(boolean isDarkMode) {
    }

    public void changeNoImageMode(boolean isNoImageMode) {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void highlightDisappearsReport(long clickTime, long showTime, long skipMillSec) {
    }

    public View getVideoView() {
        return null;
    }

    public View getFeedBackShowView() {
        return null;
    }

    public void setScreenOn(boolean isScreenOn) {
    }

    public void prepare() {
    }

    public void showNetworkTrafficTips() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
