/*
 * Drives one video ad inside a VideoAdContainer. The constructor asks MainThreadHandler for an
 * AdPlayer variant, and this adPlayer may be null, which turns most calls into no-ops.
 * onVideoFileReady or onVideoLoaded adds the player view with an overlay, and sets durationMs and
 * roundSeconds for the countdown text that updateProgress renders. startPlayback installs a
 * callback that forwards player events to the listener. attachPlayerView and stopPlayback move and
 * release the VideoPlayer that onVideoLoaded stored.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Locale;

public class VideoAdViewController implements VideoAdController, AdPlayerEvents.AdPlayerListener {
    /**
     * Static, so it is read once when the class loads. The default of 1 enables rounding.
     */
    private static final boolean roundSecondsEnabled = ConfigManager.getInstance().getConfig().getInt("sscdtoe", 1) == 1;
    private VideoPlayer player;
    private final AdPlayer adPlayer;
    private final VideoAdContainer container;
    private final VideoAdInfo adInfo;
    private final VideoAdListener listener;
    /**
     * Ensures showIntro is called at most once per controller.
     */
    private boolean introShown;
    private final OverlayBuilder overlayBuilder = new OverlayBuilder();
    private long durationMs;
    private boolean roundSeconds;

    @Override
    public ViewGroup getContainer() {
        if (adPlayer == null) {
            return null;
        }
        return container;
    }

    @Override
    public void updateProgress(long position) {
        AdPlayer ad = adPlayer;
        if (ad != null) {
            // The intro is shown once while the position is still inside it. Later positions are
            // shifted so progress counts from the end of the intro: with a 3000 ms intro, 5000
            // becomes 2000. A position equal to the intro length is not shifted.
            if (ad.hasIntro()) {
                int introMs = ad.getIntroDuration();
                if (introMs > 0) {
                    if (!introShown && position <= introMs) {
                        introShown = true;
                        ad.showIntro();
                    }
                    if (position > introMs) {
                        position -= introMs;
                    }
                }
            }
            renderProgress(overlayBuilder, position);
        }
    }

    private void renderProgress(OverlayBuilder b, long position) {
        // Subtracting 1 ms, clamped at 0, moves exact second boundaries into the previous second.
        // 5000 becomes 4.999 s, which floors to 4 and prints "4" when rounding is on. Without
        // flooring, Math.round prints "5".
        position = Math.max(position - 1, 0);
        final float progressSec = position / 1000f;
        final float remainingSec = roundSeconds ? (float) Math.floor(progressSec) : progressSec;
        b.setTimeText(String.format(Locale.getDefault(), "%d", Math.round(remainingSec)));
        // Relies on durationMs having been set by addPlaybackView.
        adPlayer.setRemaining(durationMs - position);
        adPlayer.setText(b.build());
    }

    private void addPlaybackView(OverlayBuilder b, View playerView, PlaybackContext context) {
        durationMs = adInfo.getDuration();
        // Flooring applies only to ads longer than 5000 ms, and only when the static flag is on.
        roundSeconds = durationMs > 5000 && roundSecondsEnabled;
        // The context-keyed cover is tried first, then the fallback key. If both loads return
        // null, no cover is set.
        if (adInfo.useCover) {
            Bitmap bitmap = BitmapLoader.loadBitmap(adInfo.context, adInfo.coverKey);
            if (bitmap == null) {
                bitmap = BitmapLoader.loadBitmap(adInfo.fallbackCoverKey);
                if (bitmap != null) {
                    b.setCover(bitmap);
                }
            } else {
                b.setCover(bitmap);
            }
        }
        // The first render uses the full duration, so the overlay starts by showing the total
        // length.
        renderProgress(b, durationMs);
        container.addView(playerView, LAYOUT_PARAMS);
    }

    @Override
    public void onVideoFileReady(File file) {
        AdPlayer ad = this.adPlayer;
        if (ad == null) {
            return;
        }
        View playerView = ad.getView();
        PlaybackContext context = adInfo.getPlaybackContext();
        OverlayBuilder b = new OverlayBuilder();
        b.setTitle(context.getVideoUrl());
        addPlaybackView(b, playerView, context);
    }

    @Override
    public void onVideoLoaded(String filePath, VideoInfo info) {
        AdPlayer adPlayer = this.adPlayer;
        if (adPlayer == null) {
            return;
        }

        // The listener is detached before the underlying VideoPlayer is taken and loaded.
        adPlayer.setListener(null);
        this.player = adPlayer.getPlayer();
        VideoPlayer player = this.player;
        if (player == null) {
            return;
        }

        // The container keeps its own reference to the player.
        container.player = player;
        PlaybackContext context = adInfo.getPlaybackContext();
        PlaybackRequest request = new PlaybackRequest(context, false);
        player.load(request);
        OverlayBuilder overlayBuilder = new OverlayBuilder()
                .setVideoInfo(info)
                .setUrl(filePath)
                .setTitle(context.getVideoUrl());
        // The container stays invisible until startPlayback sets alpha to 1, which it does only
        // when a player exists.
        container.setAlpha(0);
        addPlaybackView(overlayBuilder, adPlayer.getView(), context);
    }

    @Override
    public void stopPlayback(boolean reuse) {
        AdPlayer adPlayer = this.adPlayer;
        if (adPlayer != null) {
            adPlayer.stop();
        }
        VideoPlayer player = this.player;
        if (player != null) {
            // With reuse set, the player is not paused or freed; only this controller's reference
            // is dropped. The container is released in every case.
            if (!reuse) {
                player.pause();
                this.player.setVideoInfo(null);
                this.player.free();
            }
            this.player = null;
        }
        container.release();
    }

    VideoAdViewController(VideoAdInfo adInfo, VideoAdListener listener, boolean reusePlayer) {
        this.adInfo = adInfo;
        this.listener = listener;
        container = new VideoAdContainer(adInfo);

        AdData adData = adInfo.getPlaybackContext();
        boolean splitEnabled = ConfigManager.getInstance().getSettings().isSplitEnabled();
        AdOptions options = adData != null ? adData.getOptions() : null;
        // useAlt is true when the options type is 2 with split enabled or 1 with split disabled,
        // or when the type is 0 and legacyMode is off. With split on, type 1 gives false.
        boolean useAlt = options != null && ((splitEnabled ? 2 : 1) == options.getType() || (!SdkFlags.legacyMode && options.getType() == 0));
        adPlayer = MainThreadHandler.getInstance().createAdPlayer(adInfo.context, adData, useAlt, reusePlayer);
    }

    @Override
    public VideoPlayer getPlayer() {
        return player;
    }

    @Override
    public boolean isReady() {
        AdPlayer ad = adPlayer;
        return ad != null && ad.isPrepared();
    }

    @Override
    public void onAdClosed() {
        listener.onClosed();
    }

    @Override
    public void startPlayback() {
        PlaybackContext context = adInfo.getPlaybackContext();
        // No callback is installed when either the playback context or adPlayer is missing.
        if (context != null && adPlayer != null) {
            if (player != null) {
                container.setAlpha(1);
            }
            adPlayer.setCallback(new AdPlayerCallback(adPlayer, context, this) {
                @Override
                public void onEvent(PlayerEvent event, PlaybackState state) {
                    super.onEvent(event, state);
                    PlaybackResult result = new PlaybackResult(event);
                    VideoAdViewController.this.listener.onResult(result);
                }

                @Override
                public void onPause(PlaybackState state) {
                    // Pause, failure and cancel all report the same status pair, (2, 0).
                    VideoAdViewController.this.listener.onStatus(2, 0);
                }

                @Override
                public void onFail(PlaybackState state) {
                    VideoAdViewController.this.listener.onStatus(2, 0);
                }

                @Override
                public void onCancel(PlaybackState state) {
                    VideoAdViewController.this.listener.onStatus(2, 0);
                }
            });
        }
    }

    @Override
    public void clearContainer() {
        container.removeAllViews();
    }

    @Override
    public void attachPlayerView() {
        // getContainer returns null when adPlayer is null, and then nothing is attached.
        ViewGroup parent = getContainer();
        if (parent == null) {
            return;
        }
        // The parent is cleared and painted black even when no player view follows.
        parent.removeAllViews();
        parent.setBackgroundColor(Color.BLACK);

        if (player == null) {
            return;
        }

        View playerView = player.getView();
        if (playerView == null) {
            return;
        }

        // An Android View can have only one parent, so it must be detached before addView.
        ViewUtils.removeFromParent(playerView);

        player.setScaleType(VideoScaleMode.DEFAULT);
        ViewGroup.LayoutParams params;
        // A FrameLayout parent also gets centered gravity. Other parents get plain match-parent
        // params.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER;
            params = flp;
        } else {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        parent.addView(playerView, params);
    }

    @Override
    public void onPlayerEnd() {
        listener.onVideoEnd();
    }
}
