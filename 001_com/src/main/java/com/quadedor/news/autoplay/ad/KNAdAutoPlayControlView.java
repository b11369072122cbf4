/*
 * Control view for autoplayed ads. It decides whether the player fills its view and tracks
 * playback past a 60000 mark. Playback that passes the mark is reported through setSizeRatio and
 * marked complete. Playback released before the mark has its partial progress reported instead.
 */
package com.quadedor.news.autoplay.ad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.player.model.KNPlayerBean;
import com.quadedor.news.player.view.KNPlayerAutoPlayBasePlayControlView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class KNAdAutoPlayControlView extends KNPlayerAutoPlayBasePlayControlView {
    private static final String TAG = "KNAdAutoPlayControlView";

    public KNAdAutoPlayControlView(@NonNull Context context) {
        this(context, null);
    }

    public KNAdAutoPlayControlView(@NonNull Context context, KNPlayerBean playerBean) {
        this(context, null, playerBean);
    }

    public KNAdAutoPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, KNPlayerBean playerBean) {
        super(context, attrs, playerBean);
    }

    /**
     * Fills the view only for a horizontal ad while the Gaussian display switch is off; a missing
     * bean counts as not filling.
     */
    @Override
    public boolean isFillPlayView() {
        if (mPlayerBean == null) {
            return false;
        }

        if (!(mPlayerBean.isHorizontalAd)) {
            return false;
        }

        return !StrategyConfigManager.getInstance().isAdShowGaussianSwitch();
    }

    @Override
    public boolean onPlayPositionUpdate(int position) {
        // Both the position and the duration must exceed 60000. For example, position 61000 in a
        // 120000 video marks it completed, and every later update sends the ratio again. A 50000
        // video never does.
        if (position > 60000 && mVideoDurationTime > 60000) {
            mIsCompleted = true;
            if (mReportHandler != null) {
                mReportHandler.setSizeRatio(mCurrentPlayTime, mVideoDurationTime);
            }
        }
        return super.onPlayPositionUpdate(position);
    }

    @Override
    public void onReleased() {
        // mIsCompleted keeps a play already reported through setSizeRatio from also sending its
        // progress when the player is released.
        if (mReportHandler != null && !mIsCompleted) {
            mReportHandler.updateProgress(mCurrentPlayTime, mVideoDurationTime);
        }
        super.onReleased();
    }
}
