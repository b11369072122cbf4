/*
 * Plays an ad video inside a news feed item, showing its cover image, duration label, play button
 * and loading spinner, and handing playback to the shared AssistPlayer. setVideoViews binds an
 * ADInfo. playVideoOnClick or playLastItemVideo then asks VideoPlayerManager to start playback.
 * startVideoPlay is the step that passes the VideoInfo, container and receiver group to
 * AssistPlayer.playVideo. Player events in onPlayerEvent and assist events in
 * mOnEventAssistHandler then reorder and hide the layers and send ad reports. mEnterTime makes
 * sure only one play-finished report is sent per play session. mStartPlayingMap records whether
 * this view's video has started.
 */
package com.vivo.mirafen.news.advertisement.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.vivo.mirafen.MiraFenStatus;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.BaseVideoActivity;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.advertisement.utils.AdDataUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.message.OnActivityDestroyMessage;
import com.vivo.mirafen.news.message.OrientationMessage;
import com.vivo.mirafen.news.message.PlayMessage4ReturnFromDetails;
import com.vivo.mirafen.news.message.PlayNextMessage;
import com.vivo.mirafen.news.video.cover.VideoFeedPreferences;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.ReceiverGroupManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.DefaultVideoView;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.ImageTransformation;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.video.vp.loading.VpLoadingView;

import assist.AssistEvent;
import assist.AssistEventHandler;

import java.util.HashMap;
import java.util.Map;

import videoplay.VideoPlayController;
import videoplay.VideoPlayListener;

import app.http.NetworkManager;

import app.log.AppLog;

import mirafen.feature.MiraFenFeatureController;

import app.imageloader.ImageLoaderFactory;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流广告视频view
 */
public class JalveZaVideoFeedView extends DefaultVideoView implements VideoPlayListener, VideoPlayController {

    private static final String TAG = "JalveZaVideoFeedView";
    /**
     * Set through setActivity and read only when startVideoPlay finds no network; its hashCode
     * selects which activity's player to destroy, and null skips the destroy.
     */
    private Activity mActivity;
    private VpLoadingView mProgressBar;
    protected SmartTextView newsInfoIv;
    private RelativeLayout mViewContainer;
    private RelativeLayout mImgLayer;
    private RelativeLayout mCompleteLayer;
    private NewsFeedEndingCardView mEndingCardView;
    private ImageView mReplayImg;
    private ImageView mPlayIv;
    private ImageView mVideoDefaultIv;
    /**
     * Always this view; it is handed to startPlay4Click as the view that should host playback.
     */
    private View mNewsVideoView;

    /**
     * Only created when mFromPage is 3; while it stays null, onBindImageView falls back to the
     * drawable resource for placeholder and error images.
     */
    private Drawable mDefaultDrawable;

    /**
     * Built on the first cover bind and reused afterwards, so the placeholder captured then
     * (possibly null) applies to every later bind.
     */
    private RequestOptions mImageOptions;

    private String mPackageName;

    private int mPosition;
    /**
     * Pushed into the receiver group only when greater than 0; refreshed from VideoInfo by
     * updateVideoInfo(true).
     */
    private int mVideoSize;

    private ReceiverGroup mReceiverGroup;

    private String mFirstImgUrl;

    /**
     * Taken from ADInfo at bind time and from VideoInfo in updateVideoInfo, cast to int, and
     * pushed as "video_current_time" each time setReceiverGroup runs.
     */
    private int mVideoLastPos;

    /**
     * Treated as seconds, since every use multiplies it by 1000; 0 or less makes the finish report
     * use the player's own duration instead.
     */
    private int mVideoDur;
    /**
     * Page value 3 turns on the play icon night-mode setting, the ROM default cover and the
     * PlayNextMessage after completion; it is also passed to ReceiverGroupManager when the group
     * is first created.
     */
    private int mFromPage;

    private boolean mIsLandscape;

    /**
     * Created lazily and holds at most the current mVideoId; cleared on stop, pause, error,
     * completion, offline start and re-bind, so presence of the key means "started and not yet
     * stopped".
     */
    private Map<String/*videoId*/, Boolean/*is playing*/> mStartPlayingMap;

    /**
     * Set by the -111 assist event; once true, the delayed spinner check in startVideoPlay no
     * longer shows loading.
     */
    private boolean isErrorShowing = false;

    private DefaultVideoView.OnUpdateVideoLastPosListener mOnUpdateVideoLastPosListener;
    /**
     * Value 0 combined with a non-Wi-Fi network makes onBindImageView show only the default image
     * and skip loading the cover URL.
     */
    private int mNewsPictureMode = 1;

    private ADInfo mAdInfo;

    /**
     * -1 means no unreported session; a start sets it to elapsedRealtime and
     * reportVideoPlayFinished resets it, so stop, pause and completion together yield one report.
     */
    private long mEnterTime = -1L;

    /**
     * Bound to the main looper so the delayed spinner and delayed play callbacks touch views on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public JalveZaVideoFeedView(Context context) {
        super(context);
    }

    public JalveZaVideoFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public JalveZaVideoFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JalveZaVideoFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups must finish before any binding, because setVideoViews and the layer
        // helpers use mImgLayer, mPlayIv, mProgressBar and newsInfoIv without null checks. The
        // spinner is set to show only its animation, with percentage and speed text off.
        super.onFinishInflate();
        mViewContainer = (RelativeLayout) findViewById(R.id.video_feed_container);
        mVideoDefaultIv = (ImageView) findViewById(R.id.video_feed_default_image);
        mProgressBar = (VpLoadingView) findViewById(R.id.video_feed_load_progressbar);
        mProgressBar.setPercentVisible(false);
        mProgressBar.showLoadingSpeedSlow(false);
        mProgressBar.showLoadingSpeed(false);
        newsInfoIv = (SmartTextView) findViewById(R.id.news_item_video_info);
        mPlayIv = (ImageView) findViewById(R.id.video_feed_play_image);
        mImgLayer = (RelativeLayout) findViewById(R.id.video_feed_img_layer);
        mCompleteLayer = (RelativeLayout) findViewById(R.id.video_feed_complete_layer);
        mEndingCardView = (NewsFeedEndingCardView) findViewById(R.id.news_ad_complete_view);
        mReplayImg = (ImageView) findViewById(R.id.video_replay_image);
        mNewsVideoView = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a repeated attach from registering this view with the bus a
        // second time.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }

        initOnAttach();
        // The cover is loaded again here because onDetachedFromWindow clears the Glide request on
        // it.
        onBindImageView();
    }

    private void initOnAttach() {
        // Resets the landscape flag and creates the receiver group on the first attach. It
        // registers the value listener again, because detach removes it. It then points the shared
        // VideoInfo for this id back at this view instance.
        AppLog.debugLegacy(TAG, "onAttachedToWindow: " + mVideoId + ", position = " + mPosition);
        mIsLandscape = false;

        if (mReceiverGroup == null) {
            setReceiverGroup();
        }
        registerGroupValueUpdateListener();

        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            AppLog.debugLegacy(TAG, "onAttachedToWindow: setView:" + videoInfo.getTitle());
            videoInfo.setNewsVideoView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.debugLegacy(TAG, "onDetachedFromWindow: "
                + mIsLandscape + ", position = " + mPosition + ", mVideoId = " + mVideoId);
        // Teardown happens in reverse of attach: the group listener is removed first, then the bus
        // registration, and finally the cover image request is cleared.
        releaseWhenDetach();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        onImageViewRecycled();
    }

    public void onViewRecycled() {
        // Lets an adapter clear the cover request when the item is recycled without being
        // detached.
        onImageViewRecycled();
    }

    private void registerGroupValueUpdateListener() {
        if (null != mReceiverGroup) {
            mReceiverGroup.getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }
    }

    private void releaseWhenDetach() {
        if (null != mReceiverGroup) {
            mReceiverGroup.getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }
    }

    @Override
    public void stopVideoPlay(String videoId) {
        //只处理当前正在播放的视频
        if (!TextUtils.equals(videoId, VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
            return;
        }

        AppLog.debugLegacy(TAG, "stopVideoPlay: newsId: " + videoId);
        // Progress is saved and the manual-play flag cleared before the player is paused or
        // stopped; the global status flag chooses between pausing and stopping.
        updateLastPos();
        VideoPlayerManager.getInstance().setIsManualPlay(false, mVideoId);

        if (MiraFenStatus.getInstance().shouldPauseOnStop()) {
            AssistPlayer.get().pause();
        } else {
            AssistPlayer.get().stop();
        }

        // The container is raised and then emptied, which drops the player surface; then the
        // cover, image layer and duration label are raised above it in that order.
        mViewContainer.bringToFront();
        mViewContainer.removeAllViews();
        mVideoDefaultIv.bringToFront();

        if (null != mCompleteLayer) {
            mCompleteLayer.setVisibility(View.GONE);
        }
        if (null != mReplayImg) {
            mReplayImg.setVisibility(View.GONE);
        }

        if (isEndingCardViewShowing()) {
            mEndingCardView.setVisibility(View.GONE);
        }
        mImgLayer.setVisibility(View.VISIBLE);
        mImgLayer.bringToFront();

        newsInfoIv.setVisibility(View.VISIBLE);
        newsInfoIv.bringToFront();
        hideLoading();

        clearPlayingStatus();
        // Sends a not-completed finish report; this does nothing if no session is open. The
        // listeners are then removed so later player callbacks no longer reach this view.
        reportVideoPlayFinished(videoId, false);
        AssistPlayer.get().removeErrorEventListener(this);
        AssistPlayer.get().removePlayerEventListener(this);
    }

    private void showLoading() {
        // Hides the play button and raises the spinner above the layers.
        mPlayIv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.bringToFront();
    }

    private void hideLoading() {
        // The play button comes back after loading only when no ending card is visible, so the
        // card stays unobstructed after completion.
        mProgressBar.setVisibility(View.GONE);
        //结束卡片显示时，不显示播放按钮
        if (!isEndingCardViewShowing()) {
            mPlayIv.setVisibility(View.VISIBLE);
            mPlayIv.bringToFront();
        }
    }

    @Override
    public void playLastItemVideo() {
        // Returns if this view's video has already started, so a repeated request does not restart
        // it.
        if (isPlayingStatus()) {
            AppLog.debugLegacy(TAG, "Last item video is playing, needn't play again.");
            return;
        }
        if (null != mAdInfo) {
            AppLog.debugLegacy(TAG, "playLastItemVideo news info："
                    + mAdInfo.getNewsTitle() + ", videoId："
                    + mAdInfo.getVideoId());
        }
        // Runs only while the host is resumed. It refreshes the stored position, pauses whatever
        // AssistPlayer is playing, then asks the manager to start this ad with isPlaying false.
        if (mFunction.isOnResume()) {
            updateVideoInfo(false);
            //暂停当前播放的视频
            AssistPlayer.get().pause();
            //开始播放信息流视频
            VideoPlayerManager.getInstance().startPlay4Click(mAdInfo, mVideoId, mPosition,
                    mNewsVideoView, false);
        }
    }

    private void setReceiverGroup() {
        // The first call creates the group for the current mFromPage and sets its fixed flags.
        // Every call then refreshes size, first-frame URL and current time, so startVideoPlay
        // pushes the latest values before each play. Example: with mVideoSize 0, any earlier
        // "playing_video_size" is left as it was.
        if (mReceiverGroup == null) {
            mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup4AdVideoFeed(getContext(), mFromPage);
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            //设置底部控制栏有效
            mReceiverGroup.getGroupValue().putBoolean("controller_bottom_enable", true);
            mReceiverGroup.getGroupValue().putBoolean("controller_main_seekbar_enable", true);
            mReceiverGroup.getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
            //设置loading层可以响应点击事件
            mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable", true);
        }

        if (mVideoSize > 0) {
            mReceiverGroup.getGroupValue().putInt("playing_video_size", mVideoSize);
        }
        AppLog.debugLegacy(TAG, "setReceiverGroup: mVideoSize = "
                + mVideoSize + ", videId = " + mVideoId);

        // An empty URL, which setVideoViews stores when ADInfo has no cover, leaves the frame
        // image key unchanged.
        if (!TextUtils.isEmpty(mFirstImgUrl)) {
            mReceiverGroup.getGroupValue().putString("video_default_frame_image_url", mFirstImgUrl);
        }

        //设置视频控制栏播放时间
        mReceiverGroup.getGroupValue().putInt("video_current_time", mVideoLastPos);
        AppLog.debugLegacy(TAG,
                "setReceiverGroup: mFirstImgUrl = "
                        + mFirstImgUrl);
    }

    /**
     * Listens only to "loading_video_size" and uses it as a Boolean that switches the spinner on
     * or off; the cast unboxes the value, so it must be a non-null Boolean.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "loading_video_size",
            };
        }

        @Override
        public void onValueUpdate(@NonNull String key, Object value) {
            if (TextUtils.equals(key, "loading_video_size")) {
                boolean showLoading = (boolean) value;
                if (showLoading) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        }
    };

    private HashMap<String, String> getNextVideoInfoParams() {
        // A new map is built on each call, carrying only the package name, for
        // AssistPlayer.playVideo.
        HashMap<String, String> nextVideoInfoParams = new HashMap<>();
        nextVideoInfoParams.put("package", mPackageName);
        return nextVideoInfoParams;
    }

    @SuppressLint("NewApi")
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Dispatches the player's integer event codes; codes without a case are ignored.
        switch (eventCode) {
            // Only logged; no view state changes for this code.
            case -99001: {
                AppLog.debugLegacy(TAG, "onPlayerEvent: data source set");
                break;
            }

            case -99015: {
                // Start handling: it marks this video as started and begins buffering the next
                // non-ad feed video. It opens a session only if none is open and this view holds
                // the current playing video.
                AppLog.debugLegacy("DUAL_BUFFER_LOADING", "Ad video start play videoId: " +
                        mVideoId + ", playingVideoId: "
                        + VideoPlayerManager.getInstance().getCurrentPlayingVideoId());
                savePlayingStatus();
                prepareNextVideo();
                //仅在本视频为当前播放视频时记录开始时间
                if (mEnterTime == -1L && TextUtils.equals(mVideoId,
                        VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                    mEnterTime = SystemClock.elapsedRealtime();
                }

                mProgressBar.setVisibility(View.GONE);
                // When another video is the current one, the spinner goes and the play button
                // returns; only the current video hides the button and moves accessibility focus
                // to the image layer after 100 ms.
                if (TextUtils.equals(mVideoId,
                        VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                    mPlayIv.setVisibility(View.GONE);
                    AccessibilityUtils.INSTANCE.requestAccessibilityFocusDelayed(mImgLayer, 100L);
                } else {
                    hideLoading();
                }
                if (null != mCompleteLayer) {
                    mCompleteLayer.setVisibility(View.GONE);
                }
                if (null != mReplayImg) {
                    mReplayImg.setVisibility(View.GONE);
                }

                if (mViewContainer.getVisibility() == View.GONE) {
                    mViewContainer.setVisibility(View.VISIBLE);
                }
                mImgLayer.bringToFront();
                newsInfoIv.setVisibility(View.VISIBLE);
                newsInfoIv.bringToFront();
                // The container is raised last so the video surface ends up above the image layer
                // and duration label.
                mViewContainer.bringToFront();
                break;
            }

            // Both codes are handled the same way: hide the spinner, save progress, clear the
            // started mark and close the session as not completed.
            case -99007:
            case -99005: {
                AppLog.debugLegacy(TAG, "onPlayerEvent: "
                        + (eventCode == -99007 ? "stop" : "onPause") + mVideoId);
                hideLoading();
                updateLastPos();
                clearPlayingStatus();
                reportVideoPlayFinished(mVideoId, false);
                break;
            }

            // Hides the completion and replay views, shows the image layer, and raises the
            // container above it again.
            case -99006: {
                AppLog.debugLegacy(TAG, "onPlayerEvent: resume");
                if (null != mCompleteLayer) {
                    mCompleteLayer.setVisibility(View.GONE);
                }
                if (null != mReplayImg) {
                    mReplayImg.setVisibility(View.GONE);
                }
                mImgLayer.setVisibility(View.VISIBLE);
                mImgLayer.bringToFront();
                hideLoading();
                mViewContainer.bringToFront();
                break;
            }

            // Sends the start-play ad report; this does nothing when no ADInfo is bound.
            case -99018: {
                reportVideoStartPlay();
                break;
            }

            case -99016: {
                // Completion: the finished report is sent first, while mEnterTime is still set.
                // VideoInfo then gets position 0 and status 2, which is what isVideoAdPlayOver
                // checks, and the group is told to show the completion cover.
                AppLog.debugLegacy(TAG, "onPlayerEvent: complete newsId: " + mVideoId
                        + ", fromPage = " + mFromPage + ", mCompleteLayer = "
                        + mCompleteLayer + ", mReplayImg = " + mReplayImg);
                //广告播放结束
                reportVideoPlayFinished(mVideoId, true);
                VideoPlayerManager.getInstance().setIsManualPlay(false, mVideoId);
                VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                if (null != videoInfo) {
                    videoInfo.setLastPos(0L);
                    videoInfo.setStatus(2);
                    VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                    if (null != mReceiverGroup) {
                        mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                    }
                }
                VideoPlayerManager.getInstance().forceUpdateVideoLastPos(mVideoId, true);
                // The ending card or cover is shown before the player is destroyed and its views
                // are removed. The manager's auto-play state is then turned back on.
                onVideoPlayOver();
                clearPlayingStatus();
                AssistPlayer.get().playerDestroy();
                mViewContainer.removeAllViews();
                AssistPlayer.get().removePlayerEventListener(this);
                //恢复头条的自动播放状态
                VideoPlayerManager.getInstance().setAutoPlayStateToTouTiao(true);
                break;
            }

            default:
                break;
        }
    }

    private void reportVideoPlayFinished(String videoId, boolean finished) {
        // The mEnterTime check means only the first call after a start sends a report. Example:
        // mVideoDur 15 passes 15000 as duration; mVideoDur 0 passes AssistPlayer.getDuration().
        // The played time is the player's current time at the moment of the call, and a null
        // mAdInfo sends a null ad object.
        AppLog.debugLegacy(TAG, "reportVideoPlayFinished: videoId = " + videoId);
        //防止异常情况下多次调用上报接口
        if (mEnterTime != -1L) {
            AdDataReportUtils.INSTANCE.reportPlayFinished(
                    mAdInfo != null ? mAdInfo.getAdObject() : null, finished,
                    AssistPlayer.get().getCurrentTime(), mVideoDur > 0 ?
                            mVideoDur * 1000 : AssistPlayer.get().getDuration());
            mEnterTime = -1L;
        }
    }

    private void reportVideoStartPlay() {
        // Does nothing without ADInfo.
        if (null != mAdInfo) {
            AdDataReportUtils.INSTANCE.reportStartPlayVideo(mAdInfo.getAdObject());
        }
    }

    private void checkShowEndingCard() {
        // Ending-card ad styles show the completion layer and card, and hide the spinner, play
        // button and duration label. Other styles get the cover, image layer and play button back.
        // The replay image is hidden on both paths.
        if (AdDataUtils.isEndingCardAdStyle(mAdInfo)) {
            AppLog.debugLegacy(TAG, "Show ending card.");
            if (null != mCompleteLayer) {
                mCompleteLayer.setVisibility(View.VISIBLE);
                mCompleteLayer.bringToFront();
            }
            if (null != mEndingCardView) {
                mEndingCardView.setVisibility(View.VISIBLE);
                String appName, iconUrl;
                // Bidding ads take name and icon from mAdNativeResponse, other ads from
                // AdObject.appInfo; the rating always comes from the AdObject.
                if (mAdInfo.isBiddingAd()) {
                    //竞价广告参数有所不同
                    appName = mAdInfo.mAdNativeResponse.getAppName();
                    iconUrl = mAdInfo.mAdNativeResponse.getIconUrl();
                } else {
                    AdObject adObject = mAdInfo.getAdObject();
                    AdObject.AppInfo appInfo = adObject.appInfo;
                    appName = appInfo.name;
                    iconUrl = appInfo.iconUrl;
                }
                mEndingCardView.onVideoPlayComplete(appName, iconUrl, AdDataUtils.getRating(mAdInfo.getAdObject()));
            }
            mProgressBar.setVisibility(View.GONE);
            mPlayIv.setVisibility(View.GONE);
            newsInfoIv.setVisibility(View.GONE);
        } else {
            mVideoDefaultIv.bringToFront();
            newsInfoIv.setVisibility(View.VISIBLE);
            newsInfoIv.bringToFront();
            if (null != mCompleteLayer) {
                mCompleteLayer.setVisibility(View.GONE);
            }
            if (null != mEndingCardView) {
                mEndingCardView.setVisibility(View.GONE);
            }
            mImgLayer.setVisibility(View.VISIBLE);
            mImgLayer.bringToFront();
            hideLoading();
            AppLog.debugLegacy(TAG, "Don't show ending card.");
        }
        if (null != mReplayImg) {
            mReplayImg.setVisibility(View.GONE);
        }
    }

    private void clearPlayingStatus() {
        // Clears the started mark; the map is kept and stays empty until the next start event.
        if (null != mStartPlayingMap) {
            mStartPlayingMap.clear();
        }
    }

    private void savePlayingStatus() {
        // Creates the map on first use and records this view's current video id.
        if (null == mStartPlayingMap) {
            mStartPlayingMap = new HashMap<>();
        }
        mStartPlayingMap.put(mVideoId, true);
    }

    private boolean isPlayingStatus() {
        // An empty video id always counts as not started.
        return !TextUtils.isEmpty(mVideoId)
                && mStartPlayingMap != null && mStartPlayingMap.containsKey(mVideoId);
    }

    @Override
    public boolean isVideoAdPlayOver() {
        // True only when the manager's VideoInfo has status 2, which the completion event sets; a
        // missing VideoInfo counts as not over.
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        AppLog.debugLegacy(TAG, "isVideoAdPlayOver: videoInfo = " + videoInfo);
        if (videoInfo != null && videoInfo.getStatus() == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reAddPlayEventListener() {
        // Each listener kind is added only when AssistPlayer reports zero listeners of that kind;
        // if any is registered, this view is not added.
        if (0 == AssistPlayer.get().getErrorEventCount()) {
            AssistPlayer.get().addOnErrorEventListener(this);
        }
        if (0 == AssistPlayer.get().getEventCount()) {
            AssistPlayer.get().addOnPlayerEventListener(this);
        }
    }

    private void onVideoPlayOver() {
        // After the ending card decision, page 3 posts a PlayNextMessage so the feed can move on
        // to the next video.
        checkShowEndingCard();
        if (mFromPage == 3) {
            //控制信息流播放
            EventBus2.getDefault().post(new PlayNextMessage(1, false));
        }
    }

    /**
     * 加载视频封面图
     */
    private void onBindImageView() {
        // Returns before any setVideoViews call, because mFirstImgUrl is still null then.
        if (null == mFirstImgUrl || null == mVideoDefaultIv) {
            return;
        }

        // The ROM-specific default cover is used only on page 3.
        if (mFromPage == 3) {
            if (mDefaultDrawable == null) {
                mDefaultDrawable = G2DrawableFactory.INSTANCE.getMiddleDrawableByRom(getContext());
            }
        }

        if (null == mImageOptions) {
            // With the feature switch disabled, the cover is loaded without transforms and with
            // hardware bitmaps allowed; otherwise ImageTransformation is applied. Both decode as
            // RGB_565 and keep the memory cache.
            if (MiraFenFeatureController.getInstance().isFeatureDisabled()) {

                mImageOptions = new RequestOptions()
                        .placeholder(mDefaultDrawable)
                        .dontTransform()
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false)
                        .set(Downsampler.ALLOW_HARDWARE_CONFIG, true);
            } else {

                mImageOptions = new RequestOptions()
                        .placeholder(mDefaultDrawable)
                        .transform(new ImageTransformation(0, false, 0))
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false);
            }
        }

        // Picture mode 0 on a non-Wi-Fi network shows only the default image and never loads the
        // cover URL.
        if (mNewsPictureMode == 0 && !NetworkManager.getInstance().isWifi()) {
            if (mDefaultDrawable != null) {
                mVideoDefaultIv.setImageDrawable(mDefaultDrawable);
            } else {
                mVideoDefaultIv.setImageResource(R.drawable.news_item_default_image_in_feed_activity);
            }
        } else if (mDefaultDrawable != null) {
            ImageLoaderFactory.createImageLoader(this.getContext())
                    .load(mFirstImgUrl)
                    .apply(mImageOptions)
                    .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                    .intoImageView(mVideoDefaultIv);
        } else {
            ImageLoaderFactory.createImageLoader(this.getContext())
                    .load(mFirstImgUrl)
                    .apply(mImageOptions)
                    .error(R.drawable.news_item_default_image_in_feed_activity)
                    .placeholder(R.drawable.news_item_default_image_in_feed_activity)
                    .intoImageView(mVideoDefaultIv);
        }
    }

    private void onImageViewRecycled() {
        // A MutableContextWrapper is unwrapped to reach the activity, because Glide refuses to
        // start or clear requests for an activity that is already destroyed; in that case the
        // clear is skipped.
        if (mVideoDefaultIv != null) {
            Context context = this.getContext();
            if (context instanceof MutableContextWrapper) {
                context = ((MutableContextWrapper) context).getBaseContext();
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    return;
                }
            }

            Glide.with(context).clear(mVideoDefaultIv);
        }
    }

    public void setVideoScene(int fromPage) {
        // Call this before the first attach, because the receiver group is created once from
        // mFromPage and later changes do not rebuild it; mPlayIv must already be inflated.
        mFromPage = fromPage;
        if (mFromPage == 3) {
            ReflectUtils2.setNightMode(mPlayIv, 0);
        }
    }

    public void setOnUpdateVideoLastPosListener(DefaultVideoView.OnUpdateVideoLastPosListener listener) {
        // Called by updateLastPos before the manager saves the position.
        mOnUpdateVideoLastPosListener = listener;
    }

    public void setVideoViews(ADInfo adInfo, int position, int pictureMode) {
        // Copies ADInfo into fields, storing a null or empty cover URL as "" and casting the
        // position to int, then binds the cover.
        mVideoDefaultIv.setVisibility(View.VISIBLE);
        mPackageName = adInfo.getPackageName();
        mPosition = position;
        mVideoId = adInfo.getVideoId();
        mSource = adInfo.getSource();
        mVideoDur = adInfo.getVideoDur();
        mVideoSize = adInfo.getVideoSize();
        mFirstImgUrl = TextUtils.isEmpty(adInfo.getNewsFirstIconUrl()) ? "" : adInfo.getNewsFirstIconUrl();
        mVideoLastPos = (int) adInfo.getLastPos();
        mAdInfo = adInfo;
        mNewsPictureMode = pictureMode;
        onBindImageView();

        // When this video is the one currently playing, the layers are left alone so that
        // rebinding during a scroll does not cover the running video.
        final VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        final VideoInfo playingVideoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo();
        if (VideoPlayerManager.getInstance().isPlaying() && null != playingVideoInfo
                && null != videoInfo && TextUtils.equals(playingVideoInfo.getVideoId(), videoInfo.getVideoId())) {
            AppLog.debugLegacy(TAG, "ignore current setting");
        } else {
            if (null != mCompleteLayer) {
                mCompleteLayer.setVisibility(View.GONE);
            }
            if (null != mReplayImg) {
                mReplayImg.setVisibility(View.GONE);
            }
            mImgLayer.setVisibility(View.VISIBLE);
            mImgLayer.bringToFront();
            hideLoading();
            clearPlayingStatus();

            if (newsInfoIv != null) {
                // Example: getVideoDur 75 becomes 75000 ms, and the formatted duration goes both
                // into the label text and into its talkback description.
                String pattern = TimeUtils.getDurationPattern(adInfo.getVideoDur() * 1000L);
                newsInfoIv.setText(TimeUtils.formatDuration(pattern, adInfo.getVideoDur() * 1000L));
                newsInfoIv.setVisibility(View.VISIBLE);
                newsInfoIv.setContentDescription(
                        TimeUtils.formatDurationTalkback(getContext(), adInfo.getVideoDur()));
                newsInfoIv.bringToFront();
            }
        }
    }

    @Override
    public void startVideoPlay() {
        // Refreshes position and size from the manager and links VideoInfo to this view before
        // anything else.
        updateVideoInfo(true);

        // Without a network it shows a toast and destroys this activity's player if it still
        // exists, then returns without playing.
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(getContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
            hideLoading();
            if (!AssistPlayer.get().isDestroyed()) {
                //如果网络没连接，则销毁当前页面的AssistPlayer
                AppLog.debugLegacy(TAG, "AssistPlayer start destroyed when no network.");
                if (null != mActivity) {
                    AssistPlayer.get().destroyForActivity(mActivity.hashCode());
                }
            } else {
                AppLog.debugLegacy(TAG, "AssistPlayer is destroyed when no network.");
            }
            clearPlayingStatus();
            return;
        }
        clearPlayingStatus();
        final VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        // After 600 ms the spinner appears only if preparation has started, no error is showing,
        // and the manager still reports this video as playing; the VideoInfo is the one captured
        // before the delay.
        mHandler.postDelayed(() -> {
            if (AssistPlayer.get().isPreparePlayStarted(videoInfo) && !isErrorShowing) {
                if (VideoPlayerManager.getInstance().isPlaying(mVideoId)) {
                    AppLog.debugLegacy(TAG, "Start playing video.");
                    showLoading();
                } else {
                    AppLog.debugLegacy(TAG, "Play other video and don't show loading.");
                }
            }
        }, 600);
        EventBus2.getDefault().post(new PlayNextMessage(4));
        AppLog.debugLegacy(TAG, "startVideoPlay: newsId: "
                + mVideoId + ", mVideoLastPos = " + mVideoLastPos + ", hash: " + this.hashCode());

        // The receiver group is refreshed and its completion cover reset before playVideo, so a
        // replay after completion starts without the cover.
        setReceiverGroup();
        mReceiverGroup.getGroupValue().putBoolean("complete_show", false);
        HashMap<String, String> nextVideoInfoParams = getNextVideoInfoParams();
        AssistPlayer.get().playVideo(videoInfo,
                nextVideoInfoParams,
                mViewContainer,
                mReceiverGroup,
                this,
                this,
                mOnEventAssistHandler);

        int state = AssistPlayer.get().getState();
        // When the player reports state 3 right after playVideo, the start event is simulated at
        // once so the layers switch to playing.
        if (state == 3) {
            //播放器已处于播放状态时，直接按开始播放处理
            onPlayerEvent(-99015, null);
        }
        AssistPlayer.get().setSilence(AudioFocusManager.getInstance(getContext()).inCalling()
                || VideoFeedPreferences.INSTANCE.isMute());
        // Set unconditionally, so the start event's -1 check keeps this time as the session start.
        mEnterTime = SystemClock.elapsedRealtime();
    }

    /**
     * Handles assist events: -114 is logged as three seconds of play and sends that report, -111
     * shows the error state, and -113 undoes a pending loading display.
     */
    private AssistEventHandler mOnEventAssistHandler = new AssistEventHandler() {
        @Override
        public void onAssistHandle(AssistEvent event, int eventCode, Bundle bundle) {
            super.onAssistHandle(event, eventCode, bundle);
            switch (eventCode) {
                case -114:
                    AppLog.debugLegacy(TAG, "Ad Video has been played 3s in feed.");
                    reportAdVideoPlayThreeSeconds();
                    break;

                case -111:
                    // The error path restores the cover and label, pauses the player and clears
                    // the started mark; the flag also blocks the delayed spinner.
                    isErrorShowing = true;
                    AppLog.debugLegacy(TAG, "onAssistHandle: error show");
                    if (null != mCompleteLayer) {
                        mCompleteLayer.setVisibility(View.GONE);
                    }
                    if (null != mReplayImg) {
                        mReplayImg.setVisibility(View.GONE);
                    }
                    mImgLayer.bringToFront();
                    newsInfoIv.setVisibility(View.VISIBLE);
                    newsInfoIv.bringToFront();
                    hideLoading();
                    mViewContainer.bringToFront();
                    AssistPlayer.get().pause();
                    clearPlayingStatus();
                    break;

                case -113:
                    // Acts only while the spinner is visible, putting the cover and duration label
                    // back above the container.
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        //正在loading时恢复显示默认图
                        mVideoDefaultIv.bringToFront();
                        if (null != mCompleteLayer) {
                            mCompleteLayer.setVisibility(View.GONE);
                        }
                        if (null != mReplayImg) {
                            mReplayImg.setVisibility(View.GONE);
                        }
                        mImgLayer.bringToFront();
                        newsInfoIv.setVisibility(View.VISIBLE);
                        newsInfoIv.bringToFront();
                        hideLoading();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void reportAdVideoPlayThreeSeconds() {
        // Does nothing without ADInfo.
        if (null != mAdInfo) {
            AdDataReportUtils.INSTANCE.reportPlayVideo(mAdInfo.getAdObject());
        }
    }

    private void prepareNextVideo() {
        // Needs mFunction for feed access; without it no buffering happens.
        if (mFunction == null) {
            AppLog.warn(TAG, "mFunction is null when call prepareNextVideo");
            return;
        }
        int currentFeedSize = mFunction.getVideoFeedSize();
        // With more than two feed items it prepares immediately; otherwise it waits for a size
        // change above 1. mPosition is read when the callback runs, not when it is registered.
        if (currentFeedSize > 2) {
            startPrepareNextVideo(mPosition);
        } else {
            // 等待信息流数据增加后再准备下一条视频
            mFunction.observeVideoFeedSizeChanged(size -> {
                if (size > 1) {
                    startPrepareNextVideo(mPosition);
                }
            });
        }
    }

    private void startPrepareNextVideo(int currentPosition) {
        if (mFunction == null) {
            AppLog.warn(TAG, "mFunction is null when call startPrepareNextVideo");
            return;
        }

        // The next non-ad item after currentPosition is needed, and its VideoInfo must be known to
        // the manager; if either is missing, buffering is skipped and an error is logged.
        NewsInfo nextNewsInfo = mFunction.getNextNonAdVideoFeedInfo(currentPosition);
        if (nextNewsInfo == null) {
            AppLog.error("DUAL_BUFFER_LOADING", "next news info is null, can not prepare next video");
            return;
        }
        String nextVideoId = nextNewsInfo.getVideoId();
        VideoInfo nextVideoInfo = VideoPlayerManager.getInstance().getVideoInfo(nextVideoId);
        AppLog.debugLegacy("DUAL_BUFFER_LOADING", "播放视频时，开始进行下一条新闻缓冲，videoId："
                + nextVideoId + ", title: " + nextNewsInfo.getNewsTitle());
        if (nextVideoInfo == null) {
            AppLog.error("DUAL_BUFFER_LOADING", "next video info is null");
            return;
        }

        AssistPlayer.get().prepareVideo(nextVideoInfo);
    }

    private void updateVideoInfo(boolean isKeepPlay) {
        AppLog.debugLegacy(TAG, "updateVideoInfo: " + mVideoId);
        // Always refreshes mVideoLastPos. Only isKeepPlay also refreshes mVideoSize and links
        // VideoInfo to this view. The VideoInfo is then written back to the manager.
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            mVideoLastPos = (int) videoInfo.getLastPos();
            AppLog.debugLegacy(TAG, "updateVideoInfo: mVideoLastPos = " + mVideoLastPos);
            if (isKeepPlay) {
                mVideoSize = videoInfo.getVideoSize();
                AppLog.debugLegacy(TAG, "startVideoPlay: videoSize " + mVideoSize);
                videoInfo.setNewsVideoView(this);
            }
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        } else {
            AppLog.error(TAG, "updateVideoInfo:error");
        }
    }

    @Override
    public void updateLastPos() {
        AppLog.debugLegacy(TAG, "updateLastPos: mVideoId = " + mVideoId);
        //如果是当前正在播放的视频，更新播放进度
        NewsInfo newsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        if (newsInfo != null && TextUtils.equals(newsInfo.getVideoId(), mVideoId)) {
            AppLog.debugLegacy(TAG, "onPlayerEvent: equals need update lastPos mVideoId = " + mVideoId);
            //更新videoinfo中的lastPos
            if (null != mOnUpdateVideoLastPosListener) {
                mOnUpdateVideoLastPosListener.onUpdateVideoLastPos(mVideoId, mPosition);
            }
            VideoPlayerManager.getInstance().updateVideoLastPos(mVideoId);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Passes straight to the superclass; this view adds no handling of its own.
        super.onErrorEvent(eventCode, bundle);
    }

    @Override
    public void onRequestVideoUrlError(String videoId, Object msg) {
        // Restores the duration label and hides the spinner, then stops this id's play view. The
        // videoId argument, compared with the literal "vidoe_delete", picks the deleted-video
        // toast; any other value gets the network error toast.
        hideLoading();
        newsInfoIv.setVisibility(View.VISIBLE);
        newsInfoIv.bringToFront();
        VideoPlayerManager.getInstance().stopPlayView(mVideoId);
        AppLog.debugLegacy(TAG, "onError:" + videoId);
        if ("vidoe_delete".equals(videoId)) {
            ToastUtils.showToast(getContext(), R.string.video_feed_video_delete_hint,
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(getContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumePlayVideo(PlayMessage4ReturnFromDetails event) {
        if (event != null) {
            AppLog.debugLegacy(TAG, "resumePlayVideo: " + mPosition);
            // Only the item at the message's position resumes, as a non-click, scroll-to-top,
            // unforced play.
            if (event.getPosition() == mPosition) {
                playVideoOnClick(false, true, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orientationChanged(OrientationMessage eventbus) {
        AppLog.debugLegacy(TAG, "orientationChanged: " + eventbus.isLandScape());
        // Forwards the orientation to setOrientation, which also records it in mIsLandscape.
        setOrientation(eventbus.isLandScape());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityDestroy(OnActivityDestroyMessage eventbus) {
        AppLog.debugLegacy(TAG, "onVideoFeedActivityDestroy: ");
        //当前页面的页面销毁事件
        if (eventbus != null && (TextUtils.equals(eventbus.page, "com.vivo.mirafen.news.videofeed.VideoFeedActivity")
                || TextUtils.equals(eventbus.page, "com.vivo.mirafen.news.videofeed.videoalbum.VideoAlbumActivity"))) {
            AppLog.debugLegacy(TAG, "remove all covers of ad video.");
            AssistPlayer.get().setEventAssistHandler(null);
            if (null != mReceiverGroup) {
                mReceiverGroup.clearReceivers();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Skipped before the receiver group exists; afterwards every visibility change is pushed
        // as a "view_visibility" flag.
        if (null == mReceiverGroup) {
            AppLog.debugLegacy(TAG, "receiver is null,return");
            return;
        }
        if (visibility == View.VISIBLE) {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility", true);
        } else {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility", false);
        }
    }

    public void setOrientation(boolean isLandScape) {
        // Writes into the group AssistPlayer currently holds, through a local that shadows the
        // field, not into this view's own group.
        ReceiverGroup mReceiverGroup = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
        mIsLandscape = isLandScape;

        if (null != mReceiverGroup) {
            mReceiverGroup.getGroupValue().putBoolean("isFeedVideoLandscape", isLandScape);
        }
    }

    @Override
    public void playVideoOnClick(boolean isOnclick, boolean needTop, boolean forceClick) {
        AppLog.debugLegacy(TAG, "playVideoOnClick: isOnClick = " + isOnclick + "  isNeedTop:" + needTop);
        // Unless forced, it returns when AssistPlayer is playing this same video.
        if (!forceClick && AssistPlayer.get().isPlaying()
                && VideoPlayerManager.equalsPlayingByVideoId(mVideoId)) {
            AppLog.debugLegacy(TAG, "Video is playing and return...");
            return;
        }
        // A user click marks the play as manual and switches the manager's auto-play state off.
        if (!VideoPlayerManager.getInstance().isManualPlay() && isOnclick) {
            //用户点击时标记为手动播放
            VideoPlayerManager.getInstance().setIsManualPlay(true, mVideoId);
        }

        if (VideoPlayerManager.getInstance().isAutoPlayStateToTouTiao() && isOnclick) {
            //用户触发播放按钮，则修改自动播放状态为false
            VideoPlayerManager.getInstance().setAutoPlayStateToTouTiao(false);
        }

        //信息流新闻页面需要滚动到指定位置
        if (mFunction != null) {
            // Without mFunction nothing plays. With needTop the item scrolls to the top and play
            // waits 100 ms; otherwise play is posted with no delay.
            if (needTop) {
                mFunction.scrollItemToTop(mPosition);
            }
            mHandler.postDelayed(() -> {
                //判断是否在前台
                if (mFunction.isOnResume()) {
                    //更新视频信息
                    updateVideoInfo(false);

                    // Plays only while the host is resumed and only if this video is not already
                    // the current one, passing whether it has already started.
                    if (!TextUtils.equals(VideoPlayerManager.getInstance()
                            .getCurrentPlayingVideoId(), mVideoId)) {
                        //开始播放信息流视频
                        VideoPlayerManager.getInstance().startPlay4Click(mAdInfo, mVideoId, mPosition,
                                mNewsVideoView, isPlayingStatus());
                    }
                }
            }, needTop ? 100 : 0);
        }
    }

    public View getImageLayer() {
        // Exposes the image layer, the same view that receives accessibility focus when playback
        // starts.
        return mImgLayer;
    }

    public void setContext(Context context) {
        // Replaces the mContext field declared outside this class; getContext is not affected.
        mContext = context;
    }

    public void setAdBtnStatusText(CharSequence statusStr) {
        // Each setAdBtnStatusText overload forwards to the ending card and does nothing when the
        // card view is missing.
        if (mEndingCardView != null) {
            mEndingCardView.setAdBtnStatusText(statusStr);
        }
    }

    public void setAdBtnStatusText(int downloadState, CharSequence statusStr, int totalCurrentProgress) {
        if (mEndingCardView != null) {
            mEndingCardView.setAdBtnStatusText(downloadState, statusStr, totalCurrentProgress);
        }
    }

    public void setAdBtnStatusText(CharSequence statusStr, int totalCurrentProgress) {
        if (mEndingCardView != null) {
            mEndingCardView.setAdBtnStatusText(statusStr, totalCurrentProgress);
        }
    }

    public JalveZaProgressButton getEndingCardAdButton() {
        // Returns null when there is no ending card view.
        return mEndingCardView != null ? mEndingCardView.getInstallBtnView() : null;
    }

    @Override
    public boolean isEndingCardViewShowing() {
        // Read by hideLoading to keep the play button hidden over the card.
        return mEndingCardView != null && mEndingCardView.getVisibility() == View.VISIBLE;
    }

    public void setActivity(BaseVideoActivity activity) {
        // Stores the activity used for the offline player destroy in startVideoPlay.
        mActivity = activity;
    }
}
