/*
 * Double-column feed item that plays a video's dynamic cover through KNDynamicPlayControlView. The
 * player callbacks drive it. A start hides the cover image and reports the start. Each completion
 * counts replays against the configured play count and releases the player after the last one.
 * Errors go to the trace and monitoring reports. Releasing resets the replay count.
 */
package com.quadedor.news.autoplay.dynamicpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.news.adbiz.KNBaseDoubleColumnItemView;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.model.KNPlayerEntityHelperModel;
import com.quadedor.news.player.view.KNPlayerAutoPlayBasePlayControlView;

import app.log4.LogUtil2;

import autoplay.PlayerError;

import config.AdManager;

/**
 * Description: 双列视频视图
 *
 */
public class KNNewsDoubleColumnVideoItemView extends KNBaseDoubleColumnItemView {
    private static final String TAG = "KNNewsDoubleColumnVideoItemView";

    public KNNewsDoubleColumnVideoItemView(Context context) {
        super(context);
    }

    public KNNewsDoubleColumnVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNNewsDoubleColumnVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected KNPlayerAutoPlayBasePlayControlView getKNPlayControlView(Context context, KNPlayerBean playerBean) {
        // The context argument is ignored; the view's own mContext is used.
        return new KNDynamicPlayControlView(mContext, playerBean);
    }

    @Override
    protected boolean isAdItemView() {
        return false;
    }


    @Override
    public void onVideoStarted() {
        // Fades the still cover out over 100 ms while showing the video container, so the first
        // frames replace the image.
        ViewUtils.fadeOutDuration(mVideoImgCover, 100L);
        ViewUtils.setVisibilityIfChanged(mVideoContainer, View.VISIBLE);
        DoubleColumnDynamicReportHelper.reportStartPlay(mDynamicEntity, AdManager.getInstance().getSessionId(mPageHashCode));

    }

    @Override
    public void onVideoCompleted() {
        // Example with loopNum 3. The first completion gives replayCnt 1. The second gives 2,
        // which equals loopNum - 1, so looping is turned off for the final pass. The third gives
        // 3, which marks the play complete and releases. With loopNum 1, looping was already off
        // from the first frame, and the first completion releases.
        int loopNum = StrategyConfigManager.getInstance().getDynamicPlayCount();
        if (mKNPlayerBean != null) {
            mKNPlayerBean.replayCnt ++;
            if (mKNPlayerBean.replayCnt == loopNum - 1) {
                if (mPlayControlView.controller() != null) {
                    mPlayControlView.controller().setLooping(false);
                    LogUtil2.debug(TAG, "onVideoCompleted:, set loop is false");
                }
            }

            if (loopNum == mKNPlayerBean.replayCnt) {
                // With no helper model, the final completion neither marks the play complete nor
                // releases.
                if (mDynamicEntityHelperModel != null) {
                    mDynamicEntityHelperModel.isPlayCompleted = true;
                    release();
                }
            }
        }
    }

    @Override
    public void onVideoError(PlayerError exception) {
        // A null error is reported with empty strings; the report helper then turns the empty
        // message into "null".
        DoubleColumnDynamicReportHelper.reportPlayError(mDynamicEntity, exception == null ? "" : exception.message, exception == null ? "" : exception.mainCode, AdManager.getInstance().getSessionId(mPageHashCode));

        if (mMonitReportHelper != null) {
            mMonitReportHelper.onPlayFailed(mDynamicEntity, exception == null ? "" : exception.message, exception == null ? "" : exception.mainCode);
        }
    }

    @Override
    public void onVideoPlayPositionUpdate(int position) {
        // Any position update clears isPlayCompleted, so the flag holds only until playback moves
        // again.
        if (mDynamicEntityHelperModel != null) {
            mDynamicEntityHelperModel.setCurrentPosition(position);
            mDynamicEntityHelperModel.isPlayCompleted = false;
        }
    }

    @Override
    public void onVideoReleased() {
        if (mKNPlayerBean != null) {
            // Resets the count so that the next play of this item starts counting from zero.
            mKNPlayerBean.replayCnt = 0;
        }
    }
}
