/*
 * Relays callbacks from the immersive play control view to the detail delegate of the owning
 * SmallVideoImmersiveDetailComponentDelegate. Most callbacks forward to the optional player
 * listener and publish a matching PlayStateExport value. Error and preparing also run
 * handlePreType. On pause, the handler asks whether the paused video finished in the proxy cache.
 * If it did, the video is saved as the last-played one on a worker thread, and the shared
 * lastPlaySaved flag stops further checks until resetLastPlaySaved clears it.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.guide.player.PlayStateExport;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.share.NegativeFeedbackManager;
import com.quadedor.vv.small.utils.VideoJsonSerializer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;

import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.Map;

import logging.Logger;

class PlayerEventHandler implements PlayerCallback {
    private static final String TAG = "SmallVideoImmersiveDetailComponentDelegate";

    /**
     * Read again on every callback. The delegate's detailDelegate and detailHost can be null, so
     * each method guards the references it uses.
     */
    final SmallVideoImmersiveDetailComponentDelegate delegate;

    PlayerEventHandler(SmallVideoImmersiveDetailComponentDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onCompleted() {
        if (delegate.detailDelegate == null) {
            return;
        }

        // The delegate handles completion first, then the listener is told, and the COMPLETE state
        // is published last.
        delegate.detailDelegate.onPlayCompleted();
        if (delegate.detailDelegate.getPlayerListener() != null) {
            delegate.detailDelegate.getPlayerListener().onCompleted();
        }

        delegate.detailDelegate.notifyPlayState(PlayStateExport.COMPLETE);
    }

    @Override
    public void onError(PlayerError error) {
        if (delegate.detailDelegate != null) {
            if (delegate.detailDelegate.getPlayerListener() != null) {
                delegate.detailDelegate.getPlayerListener().onError(error);
            }
            delegate.detailDelegate.notifyPlayState(PlayStateExport.ERROR);
        }
        // Runs after an error whether or not the delegate exists, so a video still flagged with
        // preType 1 or 2 gets its detail requested again.
        delegate.handlePreType();
    }

    @Override
    public void onPaused() {
        // The host is needed because the paused video is taken from its current item further down.
        if (delegate.detailHost == null) {
            return;
        }
        if (delegate.detailDelegate != null) {
            delegate.detailDelegate.notifyPlayState(PlayStateExport.PAUSED);
        }

        if (delegate.detailDelegate != null && delegate.detailDelegate.getPlayerListener() != null) {
            delegate.detailDelegate.getPlayerListener().onPaused();
        }

        SmallVideoDetailPageItem item = delegate.detailHost.currentItem;
        if (item == null) {
            return;
        }
        OnlineVideo pausedVideo = item.onlineVideo;
        if (pausedVideo == null) {
            return;
        }

        String currentPlayVideoId = NegativeFeedbackManager.getInstance().getCurrentVideoId();
        // Stops when the paused video is the one NegativeFeedbackManager reports as currently
        // playing. Only a video that differs from it goes on to the completeness check.
        if (TextUtils.equals(pausedVideo.videoId, currentPlayVideoId)) {
            return;
        }

        // Checks only while no last-play save has happened and the last play went through the
        // proxy. The answer arrives asynchronously in onLastPlayChecked.
        if (!delegate.lastPlaySaved && VivoVideoEngineShareData.getLastPlayUseProxy()) {
            VivoVideoEngineUtils.asyncIsVideoComplete(PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"),
                    pausedVideo.getVideoIdForPlayer(), isComplete -> onLastPlayChecked(pausedVideo, isComplete));
        }
    }



    @Override
    public boolean onPlayPositionUpdate(int position) {
        if (delegate.detailDelegate == null) {
            return false;
        }
        if (delegate.detailDelegate.getPlayerListener() != null) {
            delegate.detailDelegate.getPlayerListener().onPlayPositionUpdate(position);
        }

        delegate.detailDelegate.onPlayPositionChanged(position, delegate.playControlView);
        // Always returns false, after forwarding the position to the listener and to the detail
        // delegate together with the control view.
        return false;
    }

    @Override
    public void onPrepared() {
        if (delegate.detailDelegate != null) {
            delegate.detailDelegate.notifyPlayState(PlayStateExport.PREPARED);
        }
    }

    @Override
    public void onPreparing() {
        if (delegate.detailDelegate == null) {
            return;
        }
        if (delegate.detailDelegate.getPlayerListener() != null) {
            delegate.detailDelegate.getPlayerListener().onPreparing();
        }

        delegate.detailDelegate.notifyPlayState(PlayStateExport.PREPARING);
        delegate.handlePreType();

        // A pending refresh runs without force once preparing has been announced and any preType
        // detail request has started.
        if (delegate.detailDelegate.needsRefresh) {
            delegate.detailDelegate.refresh(false);
        }
    }

    @Override
    public void onReleased() {
        if (delegate.detailDelegate != null && delegate.detailDelegate.getPlayerListener() != null) {
            delegate.detailDelegate.getPlayerListener().onReleased();
        }
        if (delegate.detailDelegate != null) {
            delegate.detailDelegate.notifyPlayState(PlayStateExport.RELEASED);
        }
    }

    @Override
    public void onStarted() {
        if (delegate.detailHost == null) {
            return;
        }
        if (delegate.detailDelegate == null) {
            return;
        }
        delegate.detailDelegate.notifyPlayState(PlayStateExport.STARTED);
        if (delegate.detailDelegate.getPlayerListener() != null) {
            delegate.detailDelegate.getPlayerListener().onStarted();
        }
    }

    @Override
    public void onStopped() {
        if (delegate.detailDelegate != null) {
            delegate.detailDelegate.notifyPlayState(PlayStateExport.STOPPED);
        }
    }

    @Override
    public void reportAdMonitor(Map map, int AdIndex) {
        if (delegate.detailDelegate == null) {
            return;
        }
        delegate.detailDelegate.reportAdMonitor(map, AdIndex);
    }






    /**
     * Serializes the video as the last-played one and logs whatever the serializer returns.
     */
    private static void logSavedVideo(OnlineVideo video) {
        Logger.debug(TAG, "saveLastPlayVideo result:" + new VideoJsonSerializer().saveLastPlayVideo(video));
    }

    private static void saveVideoAsync(final OnlineVideo video) {
        ThreadUtils2.getWorkExecutor().execute(() -> logSavedVideo(video));
    }

    /**
     * Only a complete video is saved. The save waits 1000 ms on the main handler and then moves to
     * the worker executor. The flag is set at once, so pauses within that delay skip the check.
     */
    private void onLastPlayChecked(final OnlineVideo video, Boolean isComplete) {
        if (isComplete) {
            ThreadUtils2.getMainHandler().postDelayed(() -> saveVideoAsync(video), 1000);
            delegate.lastPlaySaved = true;
        }
    }
}
