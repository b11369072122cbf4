/*
 * Shows a news-feed video card made of a cover image layer, a loading spinner, a play icon and a
 * container into which the shared AssistPlayer puts its video view. setVideoViews binds the item
 * data and loads the cover. startVideoPlay links the card to its VideoInfo in VideoPlayerManager
 * and hands the container to the player. Player, error and assist callbacks then change which
 * layer is visible and in front, and resetPlayStatusUI returns the card to the cover state after a
 * stop, an error or completion. The last position is saved in VideoInfo so play can resume, and
 * start, result, give-up and duration events are reported, while ad items skip these reports or go
 * to protected hooks.
 */
package com.vivo.mirafen.news.video.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.AVPlayer;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.bigdata.TouTiaoVideoDurationReporter;
import com.vivo.mirafen.basemodules.util.PerfTraceHelper;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.compat.WidgetCompatKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.PlayerCartonUtils;
import com.vivo.mirafen.news.video.VideoPerfTracing;
import com.vivo.mirafen.news.video.cover.ControllerSwitchSpeed;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.ReceiverGroupManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.util.DragDrops;
import com.vivo.mirafen.util.ImageTransformation;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import app.log.AppLog;
import app.http.NetworkManager;
import app.imageloader.ImageLoaderFactory;
import message.HomeKeyEvent;
import mirafen.feature.MiraFenFeatureController;
import image.loader2.LoadResultListener;
import assist.AssistEvent;
import assist.AssistEventHandler;

import java.util.HashMap;
import java.util.Map;

import videoplay.VideoPlayListener;
import videoplay.VideoPlayController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed to AssistPlayer.playVideo both as the controller and as the player and error listener, so
 * all player callbacks land in this view. mVideoId and mSource are assigned here but declared in
 * the superclass chain.
 */
public class NewsVideoView extends DefaultVideoView implements VideoPlayController, VideoPlayListener {

    private static final String TAG = "NewsVideoView";
    protected RelativeLayout mViewContainer;
    protected RelativeLayout mDefaultLayout;
    protected TextView mVideoInfoView;
    protected ImageView mPlayIv;
    protected ImageView mVideoDefaultIv;
    protected ProgressBar mProgressBar;
    private String mFirstImgUrl;
    private boolean mSetDefaultImage;
    /**
     * Time of the last startVideoPlay on the elapsedRealtime clock, or -1 when no play is waiting
     * to be reported. reportVideoPlayDuration reports only when it is not -1 and then sets it back
     * to -1, so each play is reported at most once.
     */
    private long mEnterTime = -1;
    private Drawable mDefaultDrawable;
    private RequestOptions mImageOptions;
    /**
     * Picture mode 0 together with a network that is not Wi-Fi stops the cover download in
     * onBindImageView.
     */
    private int mNewsPictureMode = 1;
    protected NewsInfo mNewsInfo;
    private int mVideoDur;
    private String mSourcePage;
    private LoadResultListener mImageLoadListener;
    private ReceiverGroup mReceiverGroup;
    /**
     * Furthest seek target seen since the last duration report, taken from the "int_arg1" bundle
     * value of player events. getAndResetMaxPosition turns it into a percent and clears it.
     */
    private long mMaxSeekPosition;
    private boolean mIsVideoAd;
    /**
     * Created lazily when play starts and posted with a delay to hide the cover. resetPlayStatusUI
     * cancels it and sets it to null so a stale post cannot hide the cover after a reset.
     */
    private Runnable mHideImageLayerRunnable;

    /**
     * Handles assist events that the player sends for this card; the codes that are not listed are
     * ignored.
     */
    private AssistEventHandler mOnEventAssistHandler = new AssistEventHandler() {
        /**
         * 事件分发
         */
        @Override
        public void onAssistHandle(AssistEvent event, int what, Bundle extra) {
            super.onAssistHandle(event, what, extra);

            // For -112 (logged as the no-network case), play is paused, the current time is saved
            // as the resume point, the cover is shown on top and the player views are removed from
            // the container. For -113 the spinner is hidden only if it is showing. For -114 the
            // three-second ad hook runs.
            switch (what) {
                case -112:
                    AppLog.debugLegacy(TAG, "onAssistHandle: NOT network show");
                    AssistPlayer.get().pause();

                    VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                    if (videoInfo != null) {
                        videoInfo.setLastPos(AssistPlayer.get().getCurrentTime());
                        VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                    }
                    mProgressBar.setVisibility(GONE);
                    mDefaultLayout.setVisibility(VISIBLE);
                    mDefaultLayout.bringToFront();
                    mViewContainer.removeAllViews();
                    break;
                case -113:
                    if (mProgressBar.getVisibility() == VISIBLE) {
                        mProgressBar.setVisibility(GONE);
                        mDefaultLayout.bringToFront();
                    }
                    break;
                case -114:
                    AppLog.debugLegacy(TAG, "Ad Video has been played 3s.");
                    reportAdVideoPlayThreeSeconds();
                    break;
                default:
                    break;
            }
        }
    };

    public NewsVideoView(Context context) {
        this(context, null);
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are looked up after inflation, so the layout must contain all six ids; every
        // later method uses these fields.
        super.onFinishInflate();
        mViewContainer = (RelativeLayout) findViewById(R.id.news_item_video_container);
        mVideoDefaultIv = (ImageView) findViewById(R.id.news_item_video_default_image);

        mProgressBar = findViewById(R.id.news_item_video_load_progressbar);
        WidgetCompatKt.setVigourStyle(mProgressBar);
        mPlayIv = (ImageView) findViewById(R.id.news_item_video_play_image);
        mDefaultLayout = (RelativeLayout) findViewById(R.id.news_item_video_default_layout);
        mVideoInfoView = (TextView) findViewById(R.id.news_item_video_info);

        // The same drawable serves as the placeholder and the error image in all three option
        // sets.
        mDefaultDrawable = G2DrawableFactory.INSTANCE.getDrawableByRom(getContext());
        // The first and last branches build the same options, with ImageTransformation,
        // center-outside downsampling and RGB_565 decoding. The middle branch, used when the
        // feature is disabled, drops the transformation and adds dontAnimate.
        if (SystemPropertyUtil2.isSupportG2()) {
            mImageOptions = new RequestOptions()
                    .placeholder(mDefaultDrawable)
                    .transform(new ImageTransformation())
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .error(mDefaultDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    //默认用ARGB_8888
                    .skipMemoryCache(false);

        } else if (MiraFenFeatureController.getInstance().isFeatureDisabled()) {
            // the option set after autoClone() goes to a copy, not to mImageOptions
            (mImageOptions = new RequestOptions()
                    .placeholder(mDefaultDrawable)
                    .dontAnimate()
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .error(mDefaultDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false))
                    .autoClone()
                    .set(Downsampler.ALLOW_HARDWARE_CONFIG, true);
        } else {
            mImageOptions = new RequestOptions()
                    .placeholder(mDefaultDrawable)
                    .transform(new ImageTransformation())
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .error(mDefaultDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    //默认用ARGB_8888
                    .skipMemoryCache(false);
        }

        AVPlayer.setTagScreenOnWhilePlaying(mViewContainer, false);
        // The drag filter predicate is true only while the video container is shown and is stacked
        // above the cover layout in child order, meaning a video frame rather than the cover is on
        // top.
        DragDrops.instance.setDragFilter(mVideoDefaultIv, (View view) ->  mViewContainer.isShown() &&
                indexOfChild(mViewContainer) > indexOfChild(mDefaultLayout));
    }

    @Override
    protected void onAttachedToWindow() {
        // When the view is attached again, for example after a recycled list row comes back, the
        // cover is reloaded and the view is linked to its VideoInfo so the manager can reach this
        // card.
        super.onAttachedToWindow();
        AppLog.debugLegacy(TAG, "onAttachedToWindow: ");
        onBindImageView();
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            AppLog.debugLegacy(TAG, "onAttachedToWindow: setView ");
            videoInfo.setNewsVideoView(this);
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        } else {
            // With auto-play on and no record yet, a fresh VideoInfo is made that starts at
            // position 0 with volume off. Ad items get no recommendation or request ids because
            // those are copied only from non-ad NewsInfo.
            if (VideoPlayerManager.getInstance().getIsAutoPlay()) {
                AppLog.debugLegacy(TAG, "Fix video is null with videoId = " + mVideoId);
                videoInfo = new VideoInfo();
                videoInfo.setVideoId(mVideoId);
                if (!mIsVideoAd && mNewsInfo != null) {
                    videoInfo.setRecSource(mNewsInfo.getRecSource());
                    videoInfo.setCategory(mNewsInfo.getCategory());
                    videoInfo.setTouTiaoCardReqId(mNewsInfo.getTouTiaoCardReqId());
                    videoInfo.setTouTiaoReqId(mNewsInfo.getTouTiaoReqId());
                }
                videoInfo.setSource(mSource);
                videoInfo.setLastPos(0);
                videoInfo.setVolumnOn(false);
                videoInfo.setTitle(mNewsInfo != null ? mNewsInfo.getNewsTitle() : "");
                videoInfo.setDefaultImageUrl(mFirstImgUrl);
                videoInfo.setNewsVideoView(this);

                VideoPlayerManager.getInstance().addVideoInfo(videoInfo);
            }
        }
        setClipView(VideoPlayerManager.getInstance().getIsAutoPlay());
    }


    @Override
    protected void onDetachedFromWindow() {
        // The timeout and give-up check runs first, while the start-play tracing for this id still
        // exists; checkReportVideoPlayTimeout then removes it.
        super.onDetachedFromWindow();
        AppLog.debugLegacy(TAG, "onDetachedFromWindow: ");
        checkReportVideoPlayTimeout();
        View view = AssistPlayer.get().getSuperContainer();

        // The player is shared, so play is stopped only when its container is currently a child of
        // this card's container, not when another card is playing.
        if (view != null && view.getParent() == mViewContainer) {
            VideoPlayerManager.getInstance().stopPlayView(mVideoId);
            VideoPlayerManager.getInstance().stopAdAnimation(mVideoId);
        }

        // In auto-play mode the card is reset to its cover and emptied, and the receiver group is
        // told to hide the mobile-network error.
        if (VideoPlayerManager.getInstance().getIsAutoPlay()) {
            resetPlayStatusUI();
            mViewContainer.removeAllViews();
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("hide_mobile_error_show", true);
            }
        }
        onImageViewRecycled();
    }

    private void onBindImageView() {
        // Nothing is loaded until setVideoViews has given a URL, so an attach before binding
        // leaves the image as it is.
        if (mFirstImgUrl != null && mVideoDefaultIv != null) {
            if ((mNewsPictureMode == 0 && !NetworkManager.getInstance().isWifi())) {
                mVideoDefaultIv.setImageDrawable(mDefaultDrawable);
                return;
            }
            // When a layer is requested, the default drawable is set before the load, so the old
            // row's image is not shown while the new one loads.
            if (mSetDefaultImage) {
                mVideoDefaultIv.setImageDrawable(mDefaultDrawable);
            }

            ImageLoaderFactory.createImageLoader(getContext()).load(mFirstImgUrl).apply(mImageOptions).listener(mImageLoadListener).transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade()).into(mVideoDefaultIv);
        }
    }

    private void onImageViewRecycled() {
        if (mVideoDefaultIv != null) {
            Context context = getContext();
            // Clearing with a destroyed Activity is skipped, because Glide.with rejects a
            // destroyed Activity.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            Glide.with(context).clear(mVideoDefaultIv);
        }
    }

    public void releaseVideoView() {
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            // The view is unlinked from its VideoInfo only while it is not VISIBLE, so a card
            // still on screen keeps the link the manager uses to reach it.
            boolean visible = this.getVisibility() == VISIBLE;
            if (!visible) {
                AppLog.debugLegacy(TAG, "onAttachedToWindow: setView ");
                videoInfo.setNewsVideoView(null);
                VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
            }
        }
        onImageViewRecycled();
    }

    /**
     * Binds one feed item and starts its cover load. Call it before startVideoPlay, which reads
     * mVideoId, mSourcePage and mIsVideoAd. A null info makes mIsVideoAd false, and the reports
     * that need NewsInfo are then skipped.
     */
    public void setVideoViews(LoadResultListener loadResultListener, NewsInfo info, String imageUrl, String videoId, String source, int videoDuration, boolean addLayer, int newsPictureMode, String sourcePageCode) {
        AppLog.debugLegacy(TAG, "setVideoViews: imageUrl" + imageUrl + " videoId: " + videoId);
        mVideoId = videoId;
        mSource = source;
        mVideoDur = videoDuration;
        mNewsInfo = info;
        mFirstImgUrl = imageUrl;
        mSetDefaultImage = addLayer;
        mNewsPictureMode = newsPictureMode;
        mImageLoadListener = loadResultListener;
        onBindImageView();
        mSourcePage = sourcePageCode;
        mIsVideoAd = mNewsInfo instanceof ADInfo;
    }

    @Override
    public void startVideoPlay() {
        AppLog.debugLegacy(TAG, "startVideoPlay: newsId: " + mVideoId);
        PlayerCartonUtils.INSTANCE.addUseDataListener(this,
                TextUtils.equals(mSourcePage, "0") ? 0 : -1);
        PerfTraceHelper.INSTANCE.enableAndBeginAsync("startVideoPlay", 99997);
        setClipView(VideoPlayerManager.getInstance().getIsAutoPlay());
        setReceiverGroup();

        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);

        // Volume values are copied from NewsInfo only when the stored VideoInfo lacks a max or a
        // mean volume.
        if (mNewsInfo != null && videoInfo != null
                && (TextUtils.isEmpty(videoInfo.getMaxVolume()) || TextUtils.isEmpty(videoInfo.getMeanVolume()))) {
            videoInfo.setMaxVolume(mNewsInfo.getMaxVolume());
            videoInfo.setMeanVolume(mNewsInfo.getMeanVolume());
        }

        HashMap<String, String> extra = new HashMap<>();
        if (!mIsVideoAd) {
            VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, SystemClock.elapsedRealtime());
        }
        // Starts the duration window that reportVideoPlayDuration closes.
        mEnterTime = SystemClock.elapsedRealtime();
        AssistPlayer.get().playVideo(videoInfo, extra, mViewContainer, mReceiverGroup, this, this, mOnEventAssistHandler);
        AssistPlayer.get().setVideoContainerTransParent();
        // Receivers that take timer updates are primed with the resume point before any real tick.
        // For example, lastPos 5000 gives 4999, and lastPos 0 gives max(0, -1) = 0. The total is
        // the NewsInfo duration multiplied by 1000.
        mReceiverGroup.forEach( receiver -> {
            if (receiver instanceof com.kk.taurus.playerbase.player.OnTimerUpdateListener && videoInfo != null && mNewsInfo != null) {
                int seekPosition = Math.max(0, ((int) videoInfo.getLastPos()) - 1);
                ((com.kk.taurus.playerbase.player.OnTimerUpdateListener) receiver).onTimerUpdate(seekPosition, mNewsInfo.getVideoDur() * 1000, 0);
            }
        });
        PerfTraceHelper.INSTANCE.endAndDisableAsync("startVideoPlay", 99997);
    }

    private void setReceiverGroup() {
        // The receiver group is fetched once and kept for this view, then reused on later plays.
        // "loading_cover_clickable" is set to true on each start because resetPlayStatusUI sets it
        // to false.
        if (mReceiverGroup == null) {
            mReceiverGroup = ReceiverGroupManager.get().getMainReceiverGroup(getContext().getApplicationContext(), mSourcePage, mIsVideoAd);
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            mReceiverGroup.getGroupValue().putBoolean("mute_play", true);
        }
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable", true);
    }

    @Override
    public void stopVideoPlay(String videoId) {
        AppLog.debugLegacy(TAG, "stopVideoPlay: newsId: " + videoId);
        PerfTraceHelper.INSTANCE.enableAndBeginAsync("stopVideoPlay", 99996);
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId);
        // The position is read before stop() is called. State 6 stores 0, so the next play begins
        // from the start; any other state stores the current time.
        if (videoInfo != null) {
            if (AssistPlayer.get().getState() == 6) {
                videoInfo.setLastPos(0);
            } else {
                videoInfo.setLastPos(AssistPlayer.get().getCurrentTime());
            }
        }
        checkReportVideoPlayTimeout();
        VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        AssistPlayer.get().stop();
        resetPlayStatusUI();
        // Passing false marks the play as stopped rather than finished, so the finished-video
        // report inside is skipped.
        reportVideoPlayDuration(videoId, false);
        AssistPlayer.get().removeErrorEventListener(this);
        AssistPlayer.get().removePlayerEventListener(this);
        AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
        PerfTraceHelper.INSTANCE.endAndDisableAsync("stopVideoPlay", 99996);
    }

    @Override
    public void onErrorEvent(int errorCode, Bundle bundle) {
        AppLog.debugLegacy(TAG, "onErrorEvent: " + errorCode);
        // Pausing is done only when playing, and the position is saved afterward as the resume
        // point. The failure result is reported after the UI reset.
        if (AssistPlayer.get().isPlaying()) {
            AssistPlayer.get().pause();
        }
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            videoInfo.setLastPos(AssistPlayer.get().getCurrentTime());
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        }
        resetPlayStatusUI();
        mViewContainer.removeAllViews();
        reportVideoPlayResult(false, errorCode);
    }

    @Override
    public void onRequestVideoUrlError(String message, Object extra) {
        // mVideoId is cleared before the cover is brought back and the network-error toast is
        // shown.
        mVideoId = "";
        mProgressBar.setVisibility(GONE);
        mDefaultLayout.setVisibility(VISIBLE);
        mDefaultLayout.bringToFront();
        AppLog.debugLegacy(TAG, "onError:" + message);
        VideoPlayerManager.getInstance().stopPlayView(mVideoId);
        ToastUtils.showToast(getContext(), R.string.news_net_error_os5, 0);
    }

    /**
     * Hook run instead of the start report for ad items; this class leaves it empty.
     */
    protected void reportAdVideoPlayStart() {

    }

    /**
     * Hook run by assist event -114 for ads; empty here.
     */
    protected void reportAdVideoPlayThreeSeconds() {

    }

    /**
     * Hook run instead of the news duration report for ad items, with the bound duration and
     * whether play finished; empty here.
     */
    protected void reportAdVideoPlayFinished(int videoDur, boolean finish) {

    }

    /**
     * Start-play tracing is kept only for non-ad items, so ads return at once. When the start wait
     * for this id passes 10000 ms, a failure with -88018 is reported; otherwise a wait shorter
     * than 10000 ms is reported as a give-up. Either way the tracing for the id and the stored
     * click time are then cleared.
     */
    private void checkReportVideoPlayTimeout() {
        if (mIsVideoAd) {
            return;
        }
        VideoPerfTracing tracing = VideoPerfTracing.INSTANCE;
        long timeDur = tracing.calStartPlayGiveUp(mVideoId);
        if (tracing.checkStartPlayTimeout(mVideoId, 10000L)) {
            reportVideoPlayResult(false, -88018);
        } else if (timeDur < 10000L) {
            AppLog.debugLegacy(TAG, "give up:" + mVideoId + "dur:" + timeDur);
            reportVideoPlayGiveUp(timeDur);
        }
        tracing.removeAll(mVideoId);
        WebPerformTracing.INSTANCE.clearNewsClickTime();
    }

    private void reportVideoStartPlay() {
        if (mIsVideoAd) {
            AppLog.debugLegacy(TAG, "Ad video and don't reportVideoStartPlay");
            reportAdVideoPlayStart();
            return;
        }
        if (mNewsInfo != null) {
            // The card id uses the card request id when it is set, falls back to the request id,
            // and is "" when both are empty. The same choice is made in reportVideoPlayDuration.
            String cardId = "";
            if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())) {
                cardId = mNewsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())){
                cardId = mNewsInfo.getTouTiaoReqId();
            }
            DataReportHelper2.getInstance().reportNewsAutoplay(mNewsInfo.getNewsArticlrNo(), true,
                    mNewsInfo.getCategory(), "", "", cardId, mNewsInfo.getRecSource(), true);
        }
    }

    private void reportVideoPlayDuration(String s, boolean finishVideo) {
        // Only the first call after a start reports, so stopping after completion does not report
        // twice.
        if (mEnterTime != -1) {
            if (mIsVideoAd) {
                reportAdVideoPlayFinished(mVideoDur, finishVideo);
            } else if (mNewsInfo != null) {
                String cardId = "";
                if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())) {
                    cardId = mNewsInfo.getTouTiaoCardReqId();
                } else if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())){
                    cardId = mNewsInfo.getTouTiaoReqId();
                }
                // The duration uses the bound value multiplied by 1000L, in long math, when it is
                // positive, for example 90 gives 90000, and otherwise the player's own duration.
                // Position is sent plus one, and the last argument pair includes the max-seek
                // percent, which is reset by the call.
                DataReportHelper2.getInstance().reportVideoPlayDuration(mEnterTime, SystemClock.elapsedRealtime(), mNewsInfo.getNewsArticlrNo(),
                        "", "", "1",
                        mVideoDur > 0 ? mVideoDur * 1000L : AssistPlayer.get().getDuration(), mNewsInfo.getToken(),
                        mNewsInfo.getEdgeRec(), "com.vivo.mirafen", null, mNewsInfo.getExt(), mNewsInfo.getPosition() + 1,
                        ControllerSwitchSpeed.PlayerSpeed.Companion.format(AssistPlayer.get().getPlayerSpeed(), "X"), AssistPlayer.get().getCurrentTime(),
                        true, -1, null, mNewsInfo.getSource(),
                        mNewsInfo.getRecSource(), mNewsInfo.getCategory(),
                        cardId, "",
                        TouTiaoVideoDurationReporter.Companion.getLazyInstance().isManualStop(), getAndResetMaxPosition(AssistPlayer.get().getCurrentTime(), AssistPlayer.get().getDuration()), true);
                if (finishVideo) {
                    NewsDataReportHelper.INSTANCE.reportVideoPlayDuration(mVideoId, "1", "1");
                }
            }
            mEnterTime = -1;
        }
    }

    private void reportVideoPlayResult(boolean success, int errorCode) {
        if (mIsVideoAd) {
            AppLog.debugLegacy(TAG, "Ad video and don't reportVideoPlayResult");
            return;
        }
        if (mNewsInfo != null) {
            // Failures are not reported when the network is down or when the error code is -88019.
            if (!success && !NetworkManager.getInstance().isNetworkAvailable()) {
                return;
            }
            if (!success && -88019 == errorCode) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("src", "0");
            params.put("src_pkg", "com.vivo.mirafen");
            params.put("source", mSource);
            boolean isPrepared = false;
            // Without a VideoInfo the report still goes out, with is_video_prepared "0" and no
            // newsid, url, codec or rate.
            VideoInfo info = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
            if (info != null) {
                isPrepared = AssistPlayer.get().isPrepared(info);
                params.put("newsid", info.getVideoId());
                params.put("url", info.getVideoUrl());
                params.put("codec", info.getCodec());
                params.put("rate", String.valueOf(info.getRate()));
            }
            params.put("is_video_prepared", isPrepared ? "1" : "0");

            params.put("status", success ? "1" : "0");
            if (!success) {
                params.put("error_code", String.valueOf(errorCode));
            }
            // A click time of 0 or less means no click was recorded, so the click-to-first-frame
            // field is left out.
            long clickTime = WebPerformTracing.INSTANCE.getNewsClickeTime(mVideoId);
            if (clickTime > 0) {
                params.put("duration_firstframe_click", Long.toString(SystemClock.elapsedRealtime() - clickTime));
            }
            VideoPerfTracing videoTracing = VideoPerfTracing.INSTANCE;
            // The start position and the URL timing are sent only when a first-frame duration
            // exists for this id.
            Long timeDur = videoTracing.getFirstFrameDuration(mVideoId, true);
            if (timeDur != null) {
                params.put("duration_firstframe_auto", timeDur.toString());
                params.put("start_position", String.valueOf(AssistPlayer.get().getCurrentTime()));
                params.put("duration_naked_url", String.valueOf(videoTracing.getNakedUrlDuration(mVideoId)));
            }

            params.put("algorithm_src", String.valueOf(mNewsInfo.getRecSource()));
            DataReporter.getInstance().reportEvent(1, "35|10010", params);
            WebPerformTracing.INSTANCE.clearNewsClickTime();
        }
    }

    /**
     * Sends the give-up report with how long the user waited before leaving; it does nothing
     * without NewsInfo.
     */
    private void reportVideoPlayGiveUp(long duration) {
        if (mNewsInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(duration));
        params.put("token", mNewsInfo.getToken());
        params.put("news_id", mNewsInfo.getNewsArticlrNo());
        params.put("algorithm_src", String.valueOf(mNewsInfo.getRecSource()));
        DataReporter.getInstance().reportEvent(1, "35|10047", params);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Player event codes are handled as numbers. Only -99001, -99016, -99018, -99019 and
        // -99015 act, and the rest are ignored.
        switch (eventCode) {
            case -99001:
                AppLog.debugLegacy(TAG, "onPlayerEvent: data source set");
                mViewContainer.setVisibility(VISIBLE);
                // After 600 ms, the spinner is shown over the cover only if preparation has begun
                // and play has not yet started, so a fast start never flashes the spinner.
                postDelayed(() -> {
                    VideoInfo info = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                    if (AssistPlayer.get().isPreparePlayStarted(info)) {
                        if (mDefaultLayout != null) {
                            mDefaultLayout.setVisibility(VISIBLE);
                            mDefaultLayout.bringToFront();
                        }
                        mProgressBar.bringToFront();
                        mProgressBar.onVisibilityAggregated(false);
                        mProgressBar.setVisibility(VISIBLE);
                        mPlayIv.setVisibility(GONE);
                    }
                }, 600);
                break;
            case -99016: {
                AppLog.debugLegacy(TAG, "onPlayerEvent: complete newsId: " + mVideoId);
                // On completion the resume point is set to 0 and the manager is told that play
                // finished. The card goes back to its cover, this listener is removed, and the
                // duration is reported as finished.
                AssistPlayer.get().pause();
                VideoInfo info = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                if (info != null) {
                    info.setLastPos(0);
                    VideoPlayerManager.getInstance().updateVideoInfo(info);
                    VideoPlayerManager.getInstance().completeVidePlay(info.getVideoId());
                }
                resetPlayStatusUI();
                mViewContainer.removeAllViews();

                AssistPlayer.get().removePlayerEventListener(this);
                Map<String, String> params = new HashMap<>();
                params.put("news_id", mVideoId);
                params.put("page_type", "1");
                reportVideoPlayDuration(mVideoId, true);
                break;
            }
            case -99018:
                // This case runs the start report and then falls through to record the seek
                // target. -99019 only records the seek target.
                reportVideoStartPlay();
                // fall-through
            case -99019:
                saveMaxSeekPosition(bundle);
                break;
            case -99015: {
                AppLog.debugLegacy(TAG, "onPlayerEvent: start: " + mVideoId);
                if (mHideImageLayerRunnable == null) {
                    mHideImageLayerRunnable = () -> {
                        // hide defaultLayout
                        if (VideoPlayerManager.getInstance().isPlaying(mVideoId)) {
                            if (null != mDefaultLayout) {
                                mDefaultLayout.setVisibility(GONE);
                            }
                        }
                    };
                }
                // The video container is brought in front of the cover. The cover is hidden 200 ms
                // later, and only if the manager still reports this id as playing. Earlier posts
                // are removed first so at most one hide is pending.
                mProgressBar.setVisibility(GONE);
                mPlayIv.setVisibility(GONE);
                if (null != mDefaultLayout) {
                    mDefaultLayout.bringToFront();
                    MainThreadHandler.INSTANCE.removeCallbacks(mHideImageLayerRunnable);
                    // Hide default Layer.
                    MainThreadHandler.INSTANCE.postDelayed(mHideImageLayerRunnable, 200);
                }
                mViewContainer.setVisibility(VISIBLE);
                mViewContainer.bringToFront();
                // The success result is reported here, when play starts.
                reportVideoPlayResult(true, 0);
                if (!mIsVideoAd) {
                    // The manual-stop flag is cleared for non-ad plays, using "" when the id is
                    // empty.
                    TouTiaoVideoDurationReporter.Companion.getLazyInstance().updateManualStop(false, TextUtils.isEmpty(mVideoId) ? "" : mVideoId);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClickedEvent(HomeKeyEvent e) {
        AppLog.debugLegacy(TAG, "onHomeClickedEvent: isVideoAd = " + mIsVideoAd);
        if (mIsVideoAd) {
            return;
        }
        VideoPerfTracing tracing = VideoPerfTracing.INSTANCE;
        long timeDur = tracing.calStartPlayGiveUp(mVideoId);
        if (tracing.checkStartPlayTimeout(mVideoId, 10000L)) {
            reportVideoPlayResult(false, -88018);
        } else if (timeDur < 10000L) {
            AppLog.debugLegacy(TAG, "give up:" + mVideoId + "dur:" + timeDur);
            reportVideoPlayGiveUp(timeDur);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The window visibility is copied into the receiver group as "view_visibility"; before the
        // first play there is no group, so nothing is recorded.
        if (mReceiverGroup == null) {
            AppLog.debugLegacy(TAG, "receiver is null,return");
            return;
        }
        if (visibility == VISIBLE) {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility",true);
        } else {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility",false);
        }
    }

    /**
     * Puts the card in its idle state: the cover is shown on top, the pending hide is cancelled,
     * the container and spinner are hidden, and the play icon is shown in front. The receiver
     * group is marked not clickable and not visible.
     */
    private void resetPlayStatusUI() {
        AppLog.debugLegacy(TAG, "reset status of video");
        if (null != mDefaultLayout) {
            mDefaultLayout.setVisibility(VISIBLE);
            mDefaultLayout.bringToFront();
            if (mHideImageLayerRunnable != null) {
                MainThreadHandler.INSTANCE.removeCallbacks(mHideImageLayerRunnable);
                mHideImageLayerRunnable = null;
            }
        }
        if (null != mViewContainer) {
            mViewContainer.setVisibility(GONE);
        }
        if (null != mProgressBar) {
            mProgressBar.setVisibility(GONE);
        }
        if (null != mPlayIv) {
            if (mPlayIv.getVisibility() == GONE) {
                mPlayIv.setVisibility(VISIBLE);
            }
            mPlayIv.bringToFront();
        }
        if (null != mReceiverGroup) {
            mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable",false);
            mReceiverGroup.getGroupValue().putBoolean("view_visibility",false);
        }
    }

    /**
     * Returns the furthest point reached as a whole percent of totalDur, using the larger of the
     * max seek and the current time. For example, seek 30000, current 20000 and total 60000 give
     * 30000 / 60000 × 100 = 50. The result is 0 when no seek was recorded or when the seek is past
     * totalDur. The seek is always cleared afterward.
     */
    private int getAndResetMaxPosition(long currPlayTime, long totalDur) {
        int percent = 0;
        if (mMaxSeekPosition > 0 && totalDur >= mMaxSeekPosition) {
            float maxPosition = mMaxSeekPosition >= currPlayTime ? (float) mMaxSeekPosition : (float) currPlayTime;
            percent = (int) (maxPosition / totalDur * 100);
        }
        mMaxSeekPosition = 0;
        AppLog.debugLegacy(TAG, "getAndResetMaxPosition maxPercent:" + percent);
        return percent;
    }

    private void saveMaxSeekPosition(Bundle bundle) {
        if (bundle != null) {
            // A missing "int_arg1" counts as 0, and only a larger target replaces the stored
            // maximum.
            int toSeekPosition = bundle.getInt("int_arg1", 0);
            mMaxSeekPosition = Math.max(mMaxSeekPosition, toSeekPosition);
            AppLog.debugLegacy(TAG, "saveMaxSeekPosition mMaxSeekPosition:" + mMaxSeekPosition);
        }
    }
}
