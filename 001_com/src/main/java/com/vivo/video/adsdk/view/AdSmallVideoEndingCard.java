/*
 * A FrameLayout for the end-of-video card, which a caller binds to a player tracker, notifies of
 * visibility changes and asks to show a countdown. All methods are empty, so nothing is stored
 * between calls and no order is required.
 */
package com.vivo.video.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import callback.DividerItemDelegate;
import callback.PlayerTracker;
import callback.SmallVideoSettings;

/**
 * The three constructors forward directly to FrameLayout and set up nothing of their own.
 */
public class AdSmallVideoEndingCard extends FrameLayout {

    public AdSmallVideoEndingCard(Context context) {
        super(context);
    }

    public AdSmallVideoEndingCard(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoEndingCard(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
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
    public void onAdVisibilityChanged(boolean visible, boolean anim) {
    }

    /**
     * 设置重播监听。
     */
    public void setRepeatPlayListener(DividerItemDelegate itemClickListener) {
    }

    /**
     * 显示倒计时。
     */
    public void showEndingCardCountDown() {
    }

    /**
     * This is the text form of the countdown, and the tip is ignored just as the no-argument form
     * does nothing.
     */
    public void showEndingCardCountDown(String tip) {
    }

    public void setJumpDetailListener(SmallVideoSettings jumpDetailListener) {
    }
}
