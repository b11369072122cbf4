/*
 * Immersive variant of SmallPlayControlView that supplies its own layouts for the loading and
 * progress views. It ignores window focus changes and hides the mobile network and network error
 * views once playback starts. Toasts are shown only while this view is visible. The remaining
 * overrides only call the parent.
 */
package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.SmallDetailPlayerProgressView;

import utils.ViewUtils2;

/**
 * 沉浸模式播放控制视图
 *
 */
@SuppressLint("ViewConstructor")
public class SmallImmersivePlayControlView extends SmallPlayControlView {

    /**
     * Creates the view without a PlayerBean by passing null to the three-argument constructor.
     */
    public SmallImmersivePlayControlView(@NonNull Context context, ActionListener actionListener) {
        this(context, null, actionListener);
    }

    public SmallImmersivePlayControlView(@NonNull Context context, PlayerBean playerBean, ActionListener actionListener) {
        super(context, playerBean, actionListener);
    }

    @Override
    protected PlayerLoadingFloatView createLoadingView() {
        // The bottom loading view is stored in the parent's mPlayerLoadingBottomFloatView field as
        // well as returned, so the parent can reach it later.
        mPlayerLoadingBottomFloatView = new PlayerLoadingBottomFloatView(getContext()){
            @Override
            protected int getLayoutId() {
                return R.layout.kxk_sdk_player_loading_bottom_view;
            }
        };
        resetLoadingViewHeight();
        return mPlayerLoadingBottomFloatView;
    }

    private void resetLoadingViewHeight() {
    }

    /**
     * 不响应窗口焦点变化
     */
    @Override
    protected boolean shouldResponceWindowFocus() {
        return false;
    }

    protected boolean shouldShowToast() {
        return ViewUtils2.isVisible(this);
    }

    /**
     * Player 生命周期的回调
     */
    @Override
    public void onError(PlayerError errorInfo) {
        super.onError(errorInfo);
    }

    @Override
    protected boolean shouldPlayAfterWindowFocus() {
        return super.shouldPlayAfterWindowFocus();
    }

    /**
     * Player 生命周期的回调
     */
    @Override
    public void onStarted() {
        super.onStarted();
        // Each view is hidden only if it exists. Once the player has started, any network prompt
        // left on screen is cleared.
        if(mMobileNetworkView != null){
            mMobileNetworkView.setVisibility(View.GONE);
        }
        if(mNetworkErrorView != null){
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Player 生命周期的回调
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
    }

    @Override
    public SmallDetailPlayerProgressView createProgressView() {
        // Uses the immersive volume progress layout in place of the default one.
        return new SmallDetailPlayerProgressView(getContext()) {

            @Override
            protected int getLayoutId() {
                return R.layout.ugc_immersive_player_volume_progress_view;
            }
        };
    }
}
