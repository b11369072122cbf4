/*
 * A FrameLayout for a third-party small-video ad. Callers drive it through binding, visibility,
 * listener, ending-card, countdown and landing-page report calls. Every method body is empty, so
 * no state is kept between calls, no call order is required, and the two queries answer with fixed
 * values.
 */
package com.vivo.video.adsdk.smallvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.video.adsdk.view.AdSmallVideoEndingCard;

import callback.AdReportListener;
import callback.CommentAreaListener;
import callback.DividerItemDelegate;
import callback.PlayerTracker;

import config.AbConfig;

/**
 * Only the three standard view constructors are defined, and each passes its arguments straight to
 * FrameLayout, so creating this view from XML or in code behaves as it would for a plain
 * FrameLayout.
 */
public class ThirdAdExportVideoView extends FrameLayout {

    public ThirdAdExportVideoView(Context context) {
        super(context);
    }

    public ThirdAdExportVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdAdExportVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定窗口状态，播放器状态等。
     */
    public void bindAdViewParams(PlayerTracker tracker) {
    }

    /**
     * 窗口显示，隐藏时回调。
     */
    public void onAdVisibilityChanged(boolean pendingVisibleChanged, boolean isDetachedFromWindow) {
    }

    /**
     * 返回是否显示浮层
     */
    public boolean isShowFloatView() {
        // This always returns false, so a caller checking it sees no float view, whatever was
        // bound or shown before.
        return false;
    }

    /**
     * 设置互动监听。
     */
    public void setAdInteractionListener(AbConfig abConfig) {
    }

    /**
     * 设置评论区监听。
     */
    public void setCommentAreaListener(CommentAreaListener listener) {
    }

    /**
     * 设置重播监听。
     */
    public void setThirdSdkRepeatPlayListener(
            DividerItemDelegate itemClickListener) {
    }

    /**
     * 显示尾帧卡片（显示落地页按钮）。
     */
    public AdSmallVideoEndingCard showEndingCard() {
        // This returns null rather than a card, so callers must check for null before using the
        // result.
        return null;
    }

    /**
     * 显示倒计时。
     */
    public void showThirdSdkEndingCardCountDown() {
    }

    public void showAdSmallVideoIntroduceCard() {
    }

    /**
     * CPD上报事件
     */
    public void onAdEventOpenLandingPage(int clickAreaType) {
    }

    /**
     * This overload also takes a report listener and an open-app flag, but like the
     * single-argument form it does nothing and never calls the listener.
     */
    public void onAdEventOpenLandingPage(int clickAreaType, AdReportListener reportListener, int openAppLandingFlag) {
    }

    /**
     * 关闭反馈页面
     */
    public void dismissAdFeedBack() {
    }

    /**
     * 直接显示倒计时文案
     */
    public void showThirdSdkEndingCardCountDown(String tip) {
    }
}
