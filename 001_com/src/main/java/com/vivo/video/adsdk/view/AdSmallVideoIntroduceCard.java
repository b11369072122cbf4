/*
 * A FrameLayout for the introduce card shown over a small-video ad, which its host feeds with
 * player state, play position, visibility changes, listeners and feedback requests. Every method
 * body is empty, so the setters store nothing and the callbacks ignore their arguments. The two
 * boolean queries always return false, so the order of calls makes no difference.
 */
package com.vivo.video.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

import callback.AdReportListener;
import callback.CommentAreaListener;
import callback.DetailPageHost;
import callback.PlayerTracker;
import callback.SmallVideoSettings;

/**
 * The constructors only forward to FrameLayout and add no setup.
 */
public class AdSmallVideoIntroduceCard extends FrameLayout {

    public AdSmallVideoIntroduceCard(Context context) {
        super(context);
    }

    public AdSmallVideoIntroduceCard(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoIntroduceCard(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowFloatView() {
        // This is fixed at false, so a host asking whether a float view is showing is always told
        // no.
        return false;
    }

    public boolean isBlockBottomCommentClick() {
        // This is fixed at false, so bottom comment clicks are never reported as blocked, and
        // setIsClickComment below does not change that answer.
        return false;
    }

    public void setIsClickComment(boolean isClickComment) {}

    /**
     * 窗口显示，隐藏时回调。
     */
    public void onAdVisibilityChanged(boolean visible, boolean anim) {
    }

    /**
     * 绑定窗口状态，播放器状态等。
     */
    public void bindAdViewParams(PlayerTracker tracker) {
    }

    /**
     * 设置互动监听。
     */
    public void setVideoAdInteractionListener(DetailPageHost tracker) {
    }

    /**
     * 设置评论区监听。
     */
    public void setCommentAreaListener(CommentAreaListener listener) {
    }

    /**
     * 显示或收起锚点
     */
    public void showNativeAnchorCardAnimation(boolean isNotShow) {
    }

    /**
     * 给广告数据，判断UI需要动态更改什么
     */
    public void dealDynamicCard(boolean hasJuHua, boolean hasName) {

    }

    /**
     * lp按钮是否可点击
     */
    public void setAdsLiveState(boolean isAdsLive) {
    }

    /**
     * 广告滑动到底的回调
     */
    public void onAdScrollEnd() {
    }

    /**
     * 小视频CPD上报事件
     */
    public void onAdEventOpenLandingPage(int clickAreaType) {
    }

    /**
     * This overload adds a report listener and an open-app flag, but the listener is never
     * invoked.
     */
    public void onAdEventOpenLandingPage(int clickAreaType, AdReportListener reportListener, int openAppLandingFlag) {
    }

    /**
     * video状态改变一定要告诉卡片
     */
    public void onVideoStateChange(int currentState, long position) {
    }

    /**
     * 关闭反馈页面
     */
    public void dismissAdFeedBack() {
    }

    /**
     * The settings object is dropped, so the card keeps no jump-detail handler for later calls.
     */
    public void setJumpDetailListener(SmallVideoSettings jumpDetailListener) {
    }

    /**
     * 展示反馈页面
     */
    public void showNativeFeedBack() {
    }

    /**
     * sdk推上来的进度条，UI需要改动
     */
    public void onPlayPositionUpdate(int currentTime, int totalTime) {

    }

    /**
     * 上报事件
     */
    public void reportMonitor(Map<String, String> map, int eventType) {
    }
}
