/*
 * Adapts the small-video play control to full-screen use. It clears the player controller's flags
 * when created and hides the mobile-network and network-error views once playback starts. It
 * reuses the shared player only when this view's video id matches the id held by ClickReporter,
 * and it clears that id whenever the base class clears its share id.
 */
package com.quadedor.vv.small.fullplayer;

import android.content.Context;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import utils.ViewUtils2;

import logger.Logger;

import shareplayer.ClickReporter;

public class FullscreenSmallPlayControlView extends SmallPlayControlView {

    public FullscreenSmallPlayControlView(Context context, PlayerBean playData) {
        super(context, playData, null);
        init();
    }

    public FullscreenSmallPlayControlView(Context context) {
        super(context, null);
        init();
    }

    private void init() {
        // Runs after the base constructor, which may leave the controller null, hence the check.
        PlayerController mPlayController = this.mPlayController;
        if (mPlayController != null) {
            mPlayController.clearFlags();
        }
    }

    @Override
    protected void maybeClearShareId() {
        super.maybeClearShareId();
        Logger.d("for_landscape", "onDetachedFromWindow setShouldUseSharePlayerEndId null," + super.mVideoId + ",this:" + this);
        // Clearing the shared id globally makes shouldUseSharedPlayer return false for every view
        // until an id is set again.
        ClickReporter.setSharePlayerId(null);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        if (mMobileNetworkView != null) {
            ViewUtils2.setVisibility(mMobileNetworkView, GONE);
        }
        if (mNetworkErrorView != null) {
            ViewUtils2.setVisibility(mNetworkErrorView, GONE);
        }
    }

    @Override
    public void reset(PlayerBean playerBean) {
        super.reset(playerBean);
    }

    @Override
    protected boolean shouldUseSharedPlayer() {
        Logger.d("for_landscape", "shouldUseSharedPlayer," + ClickReporter.getSharePlayerId() + this);
        // Returns false when there is no bean or video id, or when the ids differ; equals is
        // called on the bean's id, so a null shared id also gives false.
        if (mPlayerBean != null && mPlayerBean.videoId != null
                && mPlayerBean.videoId.equals(ClickReporter.getSharePlayerId())) {
            return true;
        }
        return false;
    }
}
