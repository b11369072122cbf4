/*
 * Drives one feed card that shows a cover image and, while playing, hosts the shared AssistPlayer
 * output for a single news or ad video. setVideoViews stores the item and binds the cover,
 * onFinishInflate looks up the child views and builds the Glide options, and startVideoPlay
 * attaches the player to mViewContainer with a receiver group and registers this view for player,
 * error and assist events. Player events switch which layer is on top (cover layout, progress bar,
 * play icon or video container) by calling bringToFront. Stop, completion, error and detach save
 * the playback position into the VideoInfo held by VideoPlayerManager and send play reports. For
 * ad items the regular reports are skipped and the protected reportAd hooks are called instead;
 * they are empty here.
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

import assist.AssistEvent;
import assist.AssistEventHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.AVPlayer;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.bigdata.TouTiaoVideoDurationReporter;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.PerfTraceHelper;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.compat.WidgetCompatKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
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
import com.vivo.mirafen.utils.common.RomUtils;

import message.HomeKeyEvent;

import mirafen.feature.MiraFenFeatureController;

import app.imageloader.ImageLoaderFactory;

import java.util.HashMap;
import java.util.Map;

import videoplay.VideoPlayController;
import videoplay.VideoPlayListener;

import app.log.AppLog;

import app.http.NetworkManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 集成视频播放功能的Layout类
 */

public class NewsVideoVerticalView extends DefaultVideoView implements VideoPlayController, VideoPlayListener {
    private static final String TAG = "NewsVideoView";

    /**
     * Layer holding the cover image; bringing it to the front hides the video container behind it.
     */
    protected RelativeLayout mDefaultLayout;
    /**
     * When true, onBindImageView shows mDefaultDrawable at once, before the network image loads.
     */
    private boolean mSetDefaultImage;
    protected String mFirstImgUrl;
    /**
     * Parent that receives the player's super container; calling removeAllViews on it detaches the
     * video surface from this card.
     */
    protected RelativeLayout mViewContainer;
    protected ImageView mVideoDefaultIv;
    protected ProgressBar mProgressBar;
    // 视频信息
    protected TextView mVideoInfoView;
    protected ImageView mPlayIv;
    private RequestOptions mImageOptions;
    private Drawable mDefaultDrawable;
    /**
     * Start of the current play session from elapsedRealtime, or -1 when no session is open;
     * reportVideoPlayDuration returns early on -1, so each session is reported at most once.
     */
    private long mEnterTime = -1;
    /**
     * Reported after multiplying by 1000; a value of zero or less makes the duration report fall
     * back to the player's own duration.
     */
    private int mVideoDur;
    private String mSourcePage;
    protected NewsInfo mNewsInfo;
    /**
     * A value of 0 together with a connection that is not Wi-Fi makes onBindImageView show only
     * the placeholder and skip the network load.
     */
    private int mNewsPictureMode = 1;
    /**
     * Largest seek target seen since the last duration report; getAndResetMaxPosition reads it and
     * sets it back to 0.
     */
    private long mMaxSeekPosition;
    /**
     * Set in setVideoViews when the item is an ADInfo; a null item gives false.
     */
    private boolean mIsVideoAd;

    /**
     * Created once by setReceiverGroup; its group values act as flags shared with the player
     * covers (clickability, visibility, mute, error display).
     */
    private ReceiverGroup mReceiverGroup;

    /**
     * Passed to playVideo as the assist handler, so these codes arrive only while this view is the
     * one that started playback.
     */
    private AssistEventHandler mOnEventAssistHandler = new AssistEventHandler() {
        @Override
        public void onAssistHandle(AssistEvent assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // The default branch sits in the middle of the switch, but the codes after it are
            // still matched by value.
            switch (eventCode){
                // Ad has played 3s
                case -114:
                    AppLog.debugLegacy(TAG, "Ad Video has been played 3s.");
                    reportAdVideoPlayThreeSeconds();
                    break;
                default:
                    break;
                // 非网络资源展示
                case -112:
                    AppLog.debugLegacy(TAG, "onAssistHandle: NOT network show");
                    // Pausing and then storing the current time as lastPos lets a later start
                    // resume from the same spot before the video surface is removed.
                    AssistPlayer.get().pause();
                    VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                    if (videoInfo != null) {
                        videoInfo.setLastPos(AssistPlayer.get().getCurrentTime());
                        VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                    }
                    mProgressBar.setVisibility(GONE);
                    mDefaultLayout.bringToFront();
                    mViewContainer.removeAllViews();
                    break;
                // Only acts while the spinner is showing: it hides the spinner and puts the cover
                // back on top.
                case -113:
                    if(mProgressBar.getVisibility() == VISIBLE) {
                        mProgressBar.setVisibility(GONE);
                        mDefaultLayout.bringToFront();
                    }
                    break;
            }
        }
    };

    /**
     * Hooks for ad items: the report paths call these instead of the news reports when mIsVideoAd
     * is true. They do nothing here, so subclasses supply the ad reporting.
     */
    protected void reportAdVideoPlayThreeSeconds(){
        
    }

    protected void reportAdVideoPlayStart(){

    }

    protected void reportAdVideoPlayFinished(int duration, boolean ifComplete){

    }

    public NewsVideoVerticalView(Context context) {
        this(context, null);
    }

    public NewsVideoVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsVideoVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here; the child views are not available yet and are looked up in
     * onFinishInflate.
     */
    public NewsVideoVerticalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * For news items only, the start is classified once: if the timeout check passes with a limit
     * of 10 * 1000 (10,000), a failure with code -88018 is sent; otherwise a measured wait below
     * 10,000 is sent as a give-up. Then the tracing entries for this id and the stored click time
     * are cleared, so a later stop or detach finds nothing left to classify.
     */
    private void checkReportVideoPlayTimeout(){
        //广告视频自己上报
        if (!mIsVideoAd) {
            long dur = VideoPerfTracing.INSTANCE.calStartPlayGiveUp(mVideoId);
            if(VideoPerfTracing.INSTANCE.checkStartPlayTimeout(mVideoId,10 * 1000)){
                reportVideoPlayResult(false, -88018);
            }else if( dur < 10 * 1000){
                AppLog.debugLegacy(TAG,"give up:" + mVideoId + "dur:" + dur);
                reportVideoPlayGiveUp(dur);
            }
            VideoPerfTracing.INSTANCE.removeAll(mVideoId);
            WebPerformTracing.INSTANCE.clearNewsClickTime();
        }
    }

    /**
     * Turns the furthest point reached into a whole percentage of videoSize, using the larger of
     * the saved seek target and currentPosition. Example: mMaxSeekPosition 30000, currentPosition
     * 45000, videoSize 60000 gives 45000 / 60000 * 100 = 75. The result is 0 when no seek was
     * saved, or when the saved seek is beyond videoSize; a size of 0 with a saved seek also lands
     * in that case, so nothing is divided by zero.
     */
    private int getAndResetMaxPosition(long currentPosition, long videoSize) {
        int maxPostion = 0;
        if(mMaxSeekPosition > 0 && videoSize >= mMaxSeekPosition){
            long maxPos = 0;
            if(mMaxSeekPosition < currentPosition){
                maxPos = currentPosition;
            } else {
                maxPos = mMaxSeekPosition;
            }
            // The division is done in float and then truncated by the int cast, so 59999 of 60000
            // gives 99, not 100.
            maxPostion = (int) (maxPos / (float)videoSize * 100);
        }
        // The reset happens whether or not a percentage was computed, so the next session starts
        // from no seek.
        mMaxSeekPosition = 0;

        AppLog.debugLegacy(TAG, "getAndResetMaxPosition maxPercent:" + maxPostion);

        return maxPostion;
    }

    /**
     * Closes the current play session. Ads go to the ad hook with the declared duration. News
     * items send one duration report with the session start and now from elapsedRealtime, speed,
     * position and furthest-reached percentage. Nothing is sent when no session is open.
     */
    private void reportVideoPlayDuration(String id, boolean userCheck) {
        if (mEnterTime == -1) {
            return;
        }
        if(mIsVideoAd){
            reportAdVideoPlayFinished(mVideoDur, userCheck);
        }else if(mNewsInfo != null){
            // The request id prefers the card request id, then the plain request id, and otherwise
            // stays empty.
            String reqId = "";
            if(!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())){
                reqId = mNewsInfo.getTouTiaoCardReqId();
            }else if(!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())){
                reqId = mNewsInfo.getTouTiaoReqId();
            }
            // The duration argument is mVideoDur * 1000L when positive (90 becomes 90000),
            // otherwise the player's duration. The item position is sent one-based (position 0
            // becomes 1).
            DataReportHelper2.getInstance().reportVideoPlayDuration(mEnterTime,
                    SystemClock.elapsedRealtime(),mNewsInfo.getNewsArticlrNo(),
                    "",  "", "1",
                    mVideoDur > 0? mVideoDur * 1000L : AssistPlayer.get().getDuration(),
                    mNewsInfo.getToken(), mNewsInfo.getEdgeRec(), "com.vivo.mirafen", null,
                    mNewsInfo.getExt(),
                    mNewsInfo.getPosition() + 1,
                    ControllerSwitchSpeed.PlayerSpeed.Companion.format(AssistPlayer.get().getPlayerSpeed(), "X"),
                    AssistPlayer.get().getCurrentTime(),
                    true, -1, null,
                    mNewsInfo.getSource(),
                    mNewsInfo.getRecSource(),
                    mNewsInfo.getCategory(), reqId, "",
                    TouTiaoVideoDurationReporter.Companion.getLazyInstance().isManualStop(),
                    getAndResetMaxPosition(AssistPlayer.get().getCurrentTime(),
                            AssistPlayer.get().getDuration()),
                    true);

            // userCheck is true only on the completion path, so the extra report is sent only for
            // a video that played to the end.
            if(userCheck) {
                NewsDataReportHelper.INSTANCE.reportVideoPlayDuration(mVideoId,"1","1");
            }
        }
        // Cleared even when no report was sent because the item was missing, which closes the
        // session either way.
        mEnterTime = -1;
    }

    /**
     * Nothing is reported while no news info is set.
     */
    private void reportVideoPlayGiveUp(long dur) {
        if (mNewsInfo == null) {
            return;
        }
        String duration = String.valueOf(dur);
        Map<String, String> params = new HashMap<>();
        params.put("duration", duration);
        params.put("token", mNewsInfo.getToken());
        params.put("news_id", mNewsInfo.getNewsArticlrNo());
        params.put("algorithm_src",String.valueOf(mNewsInfo.getRecSource()));
        VivoDataReporter.getInstance().reportEvent(1, "35|10047", params);
    }

    /**
     * Sends the first-frame result event for news items. Successes are always sent. Failures are
     * dropped when the network is unavailable or the code is -88019, so only the remaining failure
     * codes get through.
     */
    private void reportVideoPlayResult(boolean result, int errorCode) {
        if(mIsVideoAd){
            AppLog.debugLegacy(TAG, "Ad video and don't reportVideoPlayResult");
            return;
        }
        if (mNewsInfo == null) {
            return;
        }

        if (!result) {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                return;
            }

            if (-88019 == errorCode) {
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("src", "0");
        params.put("src_pkg", "com.vivo.mirafen");
        params.put("source", mSource);
        boolean isVideoPrepared = false;
        // Video fields and the prepared flag are added only when the manager still holds a
        // VideoInfo for this id; otherwise the prepared flag is reported as "0".
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            isVideoPrepared = AssistPlayer.get().isPrepared(videoInfo);
            params.put("newsid", videoInfo.getVideoId());
            params.put("url", videoInfo.getVideoUrl());
            params.put("codec", videoInfo.getCodec());
            params.put("rate", String.valueOf(videoInfo.getRate()));
        }

        params.put("is_video_prepared", isVideoPrepared ? "1" : "0");
        params.put("status", result ? "1" : "0");
        if (!result) {
            params.put("error_code", String.valueOf(errorCode));
        }
        // A click time of 0 or less means no click was recorded, so the click-to-first-frame field
        // is left out.
        long clickTime = WebPerformTracing.INSTANCE.getNewsClickeTime(mVideoId);
        if(clickTime > 0) {
            long duration = SystemClock.elapsedRealtime() - clickTime;
            params.put("duration_firstframe_click", Long.toString(duration));
        }
        // Start position and the URL timing are only added together with the automatic first-frame
        // duration, when tracing has one for this id.
        Long dur = VideoPerfTracing.INSTANCE.getFirstFrameDuration(mVideoId,true);
        if (dur != null) {
            params.put("duration_firstframe_auto", dur.toString());
            params.put("start_position", String.valueOf(AssistPlayer.get().getCurrentTime()));
            params.put("duration_naked_url", String.valueOf(VideoPerfTracing.INSTANCE.getNakedUrlDuration(mVideoId)));
        }

        params.put("algorithm_src",String.valueOf(mNewsInfo.getRecSource()));
        VivoDataReporter.getInstance()
                .reportEvent(1, "35|10010", params);
        // Clearing the click time keeps the next result report from measuring against this click.
        WebPerformTracing.INSTANCE.clearNewsClickTime();
    }

    /**
     * Marks the start of autoplay: ads call the ad start hook, news items send an autoplay event
     * with the same request-id preference as the duration report, and nothing is sent without an
     * item.
     */
    private void reportVideoStartPlay(){
        if(mIsVideoAd){
            AppLog.debugLegacy(TAG, "Ad video and don't reportVideoStartPlay");
            reportAdVideoPlayStart();
            return;
        }

        if(mNewsInfo == null){
            return;
        }
        String reqId = "";
        if(!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())){
            reqId = mNewsInfo.getTouTiaoCardReqId();
        }else if(!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())){
            reqId = mNewsInfo.getTouTiaoReqId();
        }
        DataReportHelper2.getInstance().reportNewsAutoplay(mNewsInfo.getNewsArticlrNo(),
                true,mNewsInfo.getCategory(),"" ,  "" ,reqId,
                mNewsInfo.getRecSource(),true);
    }

    /**
     * Returns the card to its idle look: the cover goes on top, the spinner is hidden, and the
     * play icon is shown and brought above the cover. Covers are told that the loading cover is
     * not clickable and that the view is hidden. Each view is checked for null, so this can run
     * before inflation.
     */
    private void resetPlayStatusUI(){
        AppLog.debugLegacy(TAG, "reset status of video");
        if (mDefaultLayout != null) {
            mDefaultLayout.bringToFront();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        if (mPlayIv != null) {
            if (mPlayIv.getVisibility() == GONE) {
                mPlayIv.setVisibility(VISIBLE);
            }
            mPlayIv.bringToFront();
        }

        if(mReceiverGroup != null){
            mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable",false);
            mReceiverGroup.getGroupValue().putBoolean("view_visibility",false);
        }
    }

    /**
     * Keeps the largest seek target seen. Example: events carrying 5000 and then 3000 leave 5000.
     * A bundle without the key counts as 0 and never lowers the value.
     */
    private void saveMaxSeekPosition(Bundle bundle){
        if(bundle != null){
            int seekTo = bundle.getInt("int_arg1",0);
            mMaxSeekPosition = Math.max(mMaxSeekPosition, seekTo);
            AppLog.debugLegacy(TAG, "saveMaxSeekPosition mMaxSeekPosition:" + mMaxSeekPosition);
        }
    }

    /**
     * The group is fetched and given its network and mute flags only once. The loading cover flag
     * is set to true on every call because resetPlayStatusUI sets it back to false.
     */
    private void setReceiverGroup(){
        if (mReceiverGroup == null) {
            mReceiverGroup = ReceiverGroupManager.get().getMainReceiverGroup(getContext().getApplicationContext(),mSourcePage,mIsVideoAd);
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            //静音播放相关
            mReceiverGroup.getGroupValue().putBoolean("mute_play", true);
            mReceiverGroup.getGroupValue().putBoolean("mute_play_hide", true);
        }
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable",true);
    }

    /**
     * Rebinds the cover and registers this view on the VideoInfo for its id. If there is none and
     * auto-play is on, it creates a muted entry starting at position 0, so the manager can play
     * this card.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.debugLegacy(TAG, "onAttachedToWindow: ");
        onBindImageView();
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            AppLog.debugLegacy(TAG, "onAttachedToWindow: setView ");
            videoInfo.setNewsVideoView(this);
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        } else if(VideoPlayerManager.getInstance().getIsAutoPlay()){
            AppLog.debugLegacy(TAG, "Fix video is null with videoId = " + mVideoId);
            VideoInfo fixVidoInfo = new VideoInfo();
            fixVidoInfo.setVideoId(mVideoId);
            // Ad items get no recommendation or request-id fields copied; only the shared fields
            // below are set.
            if(!mIsVideoAd && mNewsInfo != null){
                fixVidoInfo.setRecSource(mNewsInfo.getRecSource());

                fixVidoInfo.setCategory(mNewsInfo.getCategory());
                fixVidoInfo.setTouTiaoCardReqId(mNewsInfo.getTouTiaoCardReqId());
                fixVidoInfo.setTouTiaoReqId(mNewsInfo.getTouTiaoReqId());
            }
            fixVidoInfo.setSource(mSource);
            fixVidoInfo.setLastPos(0);
            fixVidoInfo.setVolumnOn(false);//首页视频卡片默认静音播放
            fixVidoInfo.setTitle(mNewsInfo != null? mNewsInfo.getNewsTitle() : "");
            fixVidoInfo.setDefaultImageUrl(mFirstImgUrl);
            fixVidoInfo.setNewsVideoView(this);
            VideoPlayerManager.getInstance().addVideoInfo(fixVidoInfo);
        }

        setClipView(VideoPlayerManager.getInstance().getIsAutoPlay());
    }

    /**
     * Does nothing until a cover URL and the image view both exist. setVideoViews and
     * onAttachedToWindow both call it, so the cover is restored after a recycle.
     */
    protected void onBindImageView() {
        if (mFirstImgUrl != null && mVideoDefaultIv != null) {
            // With picture mode 0 and no Wi-Fi only the placeholder is set. Any other mode still
            // loads the URL, with the crossfade and the options built in onFinishInflate.
            if (mNewsPictureMode == 0 && !NetworkManager.getInstance().isWifi()) {
                //无图模式下无网，直接设置占位图
                mVideoDefaultIv.setImageDrawable(mDefaultDrawable);
            } else {
                if (mSetDefaultImage) {
                    // 设置默认图
                    mVideoDefaultIv.setImageDrawable(mDefaultDrawable);
                }
                ImageLoaderFactory.createImageLoader(getContext())
                        .load(mFirstImgUrl)
                        .apply(mImageOptions)
                        .transform(BitmapTransitionOptions.withCrossFade())
                        .intoImageView(mVideoDefaultIv);
            }
        }
    }

    /**
     * The timeout or give-up check runs first, while the tracing data still exists. Playback is
     * stopped only when the shared player's container is currently inside this card, so detaching
     * a card that is not playing leaves the active video alone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debugLegacy(TAG, "onDetachedFromWindow: ");
        checkReportVideoPlayTimeout();
        View superContainer = AssistPlayer.get().getSuperContainer();
        if (superContainer != null && superContainer.getParent() == mViewContainer) {
            VideoPlayerManager.getInstance().stopPlayView(mVideoId);
            VideoPlayerManager.getInstance().stopAdAnimation(mVideoId);
        }
        // In auto-play mode the card is returned to idle, the video surface is removed, and covers
        // are told to hide the mobile-data error.
        if(VideoPlayerManager.getInstance().getIsAutoPlay()) {
            resetPlayStatusUI();
            mViewContainer.removeAllViews();
            if(mReceiverGroup != null){
                mReceiverGroup.getGroupValue().putBoolean("hide_mobile_error_show",true);
            }
        }
        onImageViewRecycled();
    }

    /**
     * Clears any pending or shown Glide image for the cover. Glide refuses to start a request for
     * a destroyed Activity, which is why that case returns first.
     */
    private void onImageViewRecycled() {
        if (mVideoDefaultIv != null) {
            Context context = getContext();
            // Activity 已销毁时不再清理图片
            if(context instanceof  Activity && (((Activity) context).isDestroyed())){
                return;
            }
            Glide.with(context).clear(mVideoDefaultIv);
        }
    }

    /**
     * Handles a player error: it pauses, saves the current time as lastPos so a retry resumes
     * there, returns the card to idle and removes the surface. The error code is then reported,
     * subject to the filters in reportVideoPlayResult.
     */
    @Override
    public void onErrorEvent(int i, Bundle bundle) {
        AppLog.debugLegacy(TAG, "onErrorEvent: " + i);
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

        reportVideoPlayResult(false, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewContainer = findViewById(R.id.news_item_video_container);
        mVideoDefaultIv = findViewById(R.id.news_item_video_default_image);
        mProgressBar = findViewById(R.id.news_item_video_load_progressbar);
        WidgetCompatKt.setVigourStyle(mProgressBar);
        mDefaultLayout = findViewById(R.id.news_item_video_default_layout);
        mVideoInfoView = findViewById(R.id.news_item_video_info);
        mDefaultDrawable = G2DrawableFactory.INSTANCE.getDrawableByRom(getContext());
        // The three option sets share the placeholder, error drawable, downsampling, RGB_565
        // format and memory caching. They differ only in the transform and the hardware-bitmap
        // flag.
        if(RomUtils.isSupportG2()) {
            mImageOptions = new RequestOptions()
                    .placeholder(mDefaultDrawable)
                    .transform(new ImageTransformation(1))
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .error(mDefaultDrawable)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .skipMemoryCache(false);
        }else{
            if (MiraFenFeatureController.getInstance().isFeatureDisabled()) {
                mImageOptions = new RequestOptions()
                        .placeholder(mDefaultDrawable)
                        .dontTransform()   // 去掉圆角
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false);
                // Allows Glide to decode into hardware bitmaps for this branch only.
                mImageOptions.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG,true);
            } else {
                mImageOptions = new RequestOptions()
                        .placeholder(mDefaultDrawable)
                        .transform(new ImageTransformation(1))
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false);
            }
        }
        AVPlayer.setTagScreenOnWhilePlaying(mViewContainer, false);

        //设置图片拖拽的过滤器
        DragDrops.instance.setDropFilter(mVideoDefaultIv, item -> {
            if (mViewContainer.isShown() && (indexOfChild(mViewContainer) > indexOfChild(mDefaultLayout))){
                return true;
            }
            return false;
        });
    }

    /**
     * Runs the same start classification as checkReportVideoPlayTimeout when Home is pressed. It
     * keeps the tracing entries and the click time, so a later stop or detach checks the same data
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClickedEvent(HomeKeyEvent event) {
        AppLog.debugLegacy(TAG, "onHomeClickedEvent: isVideoAd = " + mIsVideoAd);
        //广告视频自己上报
        if (!mIsVideoAd) {
            long dur = VideoPerfTracing.INSTANCE.calStartPlayGiveUp(mVideoId);
            if(VideoPerfTracing.INSTANCE.checkStartPlayTimeout(mVideoId,10 * 1000)){
                reportVideoPlayResult(false, -88018);
            }else if( dur < 10 * 1000){
                AppLog.debugLegacy(TAG,"give up:" + mVideoId + "dur:" + dur);
                reportVideoPlayGiveUp(dur);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // -99018 has no break: it sends the start report and then falls into -99019, so both codes
        // record the seek position from the bundle.
        switch (eventCode) {
            case -99018:
                reportVideoStartPlay();
            case -99019:
                saveMaxSeekPosition(bundle);
                break;
            case -99016:
                AppLog.debugLegacy(TAG, "onPlayerEvent: complete newsId: " + mVideoId);
                // On completion lastPos is reset to 0 so the next play starts from the beginning.
                // The listener is removed before the duration report, with userCheck true.
                AssistPlayer.get().pause();
                VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                if (videoInfo != null) {
                    videoInfo.setLastPos(0);
                    VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                    VideoPlayerManager.getInstance().completeVidePlay(videoInfo.getVideoId());
                }
                resetPlayStatusUI();
                mViewContainer.removeAllViews();
                AssistPlayer.get().removePlayerEventListener(this);

                Map<String, String> params = new HashMap<>();
                params.put("news_id", mVideoId);
                params.put("page_type", "1");
                reportVideoPlayDuration(mVideoId, true);
                break;
            // First frame reached: the spinner and play icon are hidden and the container is
            // brought above the cover layout. Success is reported, and the manual-stop state for
            // this id is cleared for news items.
            case -99015:
                AppLog.debugLegacy(TAG, "onPlayerEvent: start");
                mProgressBar.setVisibility(GONE);
                if(mPlayIv != null){
                    mPlayIv.setVisibility(GONE);
                }
                if(mDefaultLayout != null){
                    mDefaultLayout.bringToFront();
                }
                mViewContainer.bringToFront();
                reportVideoPlayResult(true, 0);
                if (!mIsVideoAd) {
                    TouTiaoVideoDurationReporter.Companion.getLazyInstance()
                            .updateManualStop(false, TextUtils.isEmpty(mVideoId) ? "" : mVideoId);
                }
                break;
            // 稍作延迟，若已开始准备播放则显示加载进度
            case -99001:
                AppLog.debugLegacy(TAG, "onPlayerEvent: data source set");
                // After 600 ms the spinner is shown, above the cover and with the play icon
                // hidden, only if the player says preparation has started for this video.
                postDelayed(() -> {
                    VideoInfo videoInfo1 = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                    boolean prepared = AssistPlayer.get().isPreparePlayStarted(videoInfo1);
                    if (prepared) {
                        if (mDefaultLayout != null) {
                            mDefaultLayout.bringToFront();
                        }
                        mProgressBar.bringToFront();
                        mProgressBar.onVisibilityAggregated(false);
                        mProgressBar.setVisibility(VISIBLE);
                        if (mPlayIv != null) {
                            mPlayIv.setVisibility(GONE);
                        }
                    }
                }, 600L);
        }
    }

    /**
     * Clears the current id, hides the spinner, shows the cover and shows a network error toast.
     */
    @Override
    public void onRequestVideoUrlError(String msg,Object data) {
        mVideoId = "";
        mProgressBar.setVisibility(GONE);
        mDefaultLayout.bringToFront();
        AppLog.debugLegacy(TAG, "onError:" + msg);
        VideoPlayerManager.getInstance().stopPlayView(mVideoId);
        ToastUtils.showToast(getContext(), R.string.news_net_error_os5, 0);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Copies window visibility into the view_visibility flag for the covers; nothing happens
     * before the receiver group exists.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(mReceiverGroup == null){
            AppLog.debugLegacy(TAG,"receiver is null,return");
            return;
        }
        if(visibility == VISIBLE) {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility",true);
        } else {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility",false);
        }
    }

    /**
     * Unregisters this view from its VideoInfo only while the view is not VISIBLE, and always
     * clears the cover image.
     */
    public void releaseVideoView(){
        VideoInfo videoInfo =  VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null && getVisibility() != VISIBLE) {
            AppLog.debugLegacy(TAG, "onAttachedToWindow: setView ");
            videoInfo.setNewsVideoView(null);
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        }
        onImageViewRecycled();
    }

    /**
     * Stores the item and binds the cover immediately. The source page and ad flag are assigned
     * after binding, which is fine because onBindImageView reads neither. A later setReceiverGroup
     * call needs them set.
     */
    public void setVideoViews(NewsInfo newsInfo, String defaultImageUrl, String videoId, String source, int vidoeDur, boolean isSetDefaultImage,int newsPictureMode,String sourcePage) {
        AppLog.debugLegacy(TAG, "setVideoViews: imageUrl" + defaultImageUrl + " videoId: " + videoId);
        mVideoId = videoId;
        mSource = source;
        mVideoDur = vidoeDur;
        mNewsInfo = newsInfo;
        mFirstImgUrl = defaultImageUrl;
        mSetDefaultImage = isSetDefaultImage;
        mNewsPictureMode = newsPictureMode;
        onBindImageView();
        mSourcePage = sourcePage;
        mIsVideoAd =(mNewsInfo instanceof ADInfo);
    }

    /**
     * Opens a play session: the receiver group must exist before playVideo, and mEnterTime starts
     * the duration clock. For news items the start time for timeout tracing is also recorded. This
     * view is passed as both the play listener and the error listener.
     */
    @Override
    public void startVideoPlay() {
        AppLog.debugLegacy(TAG, "startVideoPlay: newsId: " + mVideoId);
        PerfTraceHelper.INSTANCE.enableAndBeginAsync("startVideoPlay", 99997);
        setClipView(VideoPlayerManager.getInstance().getIsAutoPlay());
        setReceiverGroup();
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        HashMap<String,String> ext = new HashMap<>();
        if(!mIsVideoAd) {
            VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, SystemClock.elapsedRealtime());
        }
        mEnterTime = SystemClock.elapsedRealtime();
        AssistPlayer.get().setAspectRatio(AspectRatio.AspectRatio_FILL_WIDTH);
        AssistPlayer.get().playVideo(videoInfo, ext, mViewContainer, mReceiverGroup, this, this,mOnEventAssistHandler);

        // Seeds every timer-driven receiver with the saved position minus one, never below 0, and
        // the item's duration times 1000. Example: lastPos 12000 and duration 90 give 11999 and
        // 90000.
        mReceiverGroup.forEach(receiver -> {
            if (receiver instanceof com.kk.taurus.playerbase.player.OnTimerUpdateListener) {
                if (videoInfo != null) {
                    if(mNewsInfo == null){
                        // This return only skips the current receiver inside the lambda; the loop
                        // and startVideoPlay continue.
                        return;
                    }

                    ((com.kk.taurus.playerbase.player.OnTimerUpdateListener) receiver).onTimerUpdate(
                            Math.max(0,(int)videoInfo.getLastPos() - 1),
                            mNewsInfo.getVideoDur() * 1000,0L);
                }
            }
        });

        // Ends the trace section opened above with the same name and id; the two calls must stay
        // paired.
        PerfTraceHelper.INSTANCE.endAndDisableAsync("startVideoPlay", 99997);

    }

    /**
     * The position is saved before stop() so the current time is still available; a finished video
     * is saved as 0. After stopping, the card is reset, the session duration is reported with
     * userCheck false, both listeners are removed and audio focus is released.
     */
    @Override
    public void stopVideoPlay(String newsId) {
        AppLog.debugLegacy(TAG, "stopVideoPlay: newsId: " + newsId);
        PerfTraceHelper.INSTANCE.enableAndBeginAsync("stopVideoPlay", 99996);

        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(newsId);
        if (videoInfo != null) {
            if (AssistPlayer.get().getState() == 6/* 播放完成 */) {
                videoInfo.setLastPos(0);
            } else {
                videoInfo.setLastPos(AssistPlayer.get().getCurrentTime());
            }
        }
        checkReportVideoPlayTimeout();
        VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        AssistPlayer.get().stop();
        resetPlayStatusUI();
        reportVideoPlayDuration(newsId, false);
        AssistPlayer.get().removeErrorEventListener(this);
        AssistPlayer.get().removePlayerEventListener(this);
        AudioFocusManager.getInstance(getContext()).abandonAudioFocus();

        // Closes the trace section opened at the start of this method with the matching name and
        // id.
        PerfTraceHelper.INSTANCE.endAndDisableAsync("stopVideoPlay", 99996);
    }

}
