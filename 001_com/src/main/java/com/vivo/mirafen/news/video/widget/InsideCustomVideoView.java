/*
 * Hosts video playback for a news detail page. It puts the shared AssistPlayer into its own video
 * container, drives that player from the host activity's lifecycle callbacks, moves itself between
 * an in-page container and the window decor view for fullscreen, and swaps a patch ad view in over
 * the video. initPlay fills the receiver group's shared values, registers a VideoInfo with
 * VideoPlayerManager and starts playback; the player, assist and error callbacks then update
 * state, retry and send reports. Receivers also talk back through group-value keys that
 * mOnGroupValueUpdateListener handles. Expected order is onFinishInflate, setActivity and
 * setPackageName, then initPlay; currentLifecycleEvent decides whether a start may go ahead.
 */
package com.vivo.mirafen.news.video.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.TouTiaoVideoDurationReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.BaseNewsDetailActivity;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.message.VideoContinuePlayMessage;
import com.vivo.mirafen.news.message.VideoPositionEvent;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.PlayerCartonUtils;
import com.vivo.mirafen.news.video.VideoPerfTracing;
import com.vivo.mirafen.news.video.cover.ControllerSwitchSpeed;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.ReceiverGroupManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;

import app.log.AppLog;

import assist.AssistEvent;
import assist.AssistEventHandler;

import java.util.HashMap;
import java.util.Map;

import videoplay.VideoPlayController;
import videoplay.VideoPlayListener;

import app.http.NetworkManager;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsideCustomVideoView extends RatioRelativeLayout implements VideoContainerRoot {

    private static final String TAG = "InsideCustomVideoView";

    /**
     * Host activity set by setActivity; its window supplies the saved status bar color and the
     * decor view, and it is finished on the back event outside fullscreen.
     */
    private BaseNewsDetailActivity mActivity;

    private NewsInfo mNewsInfo;

    /**
     * Status bar color captured in setActivity and restored when leaving fullscreen; stays -1
     * until setActivity runs.
     */
    private int mStatusBarColor = -1;

    /**
     * News id that was current before the latest initPlay, sent in the duration report. After the
     * first initPlay it holds null, because mNewsId starts unset, and a retry on the same news
     * makes it equal to the current id.
     */
    private String mLastNewsId = "";

    /**
     * Parent of this view in portrait, passed in by setActivity; shown when the player reports its
     * data source or a start.
     */
    private ViewGroup mLittleScreenContainer;

    /**
     * The window decor view; this view is added here for fullscreen so it covers the whole window.
     */
    private ViewGroup mBigScreenContainer;

    /**
     * Patch ad view given by setPatchNativeView; null when there is no ad, and set back to null by
     * destroyPatchNativeView.
     */
    private NewsPatchNativeView mPatchNativeView;

    /**
     * View the player renders into; found in onFinishInflate, set to null by onActivityDestroy and
     * looked up again by the next initPlay.
     */
    protected RelativeLayout mVideoContainer;

    private FrameLayout mPatchAdContainer;

    /**
     * Always this view, set in onFinishInflate; it is the view that switchScreen and
     * onActivityResume move between containers.
     */
    protected RelativeLayout mWholeView;

    /**
     * Receiver group fetched anew on each initPlay; its group values are the key/value store
     * shared with the player covers, and null means initPlay has not run yet.
     */
    private ReceiverGroup mReceiverGroup;

    /**
     * Set by onActivityDestroy and cleared by initPlay; while true, player and error callbacks
     * return early.
     */
    private boolean mIsDestroyed;

    private String mPackageName;

    private String mNewsId;

    /**
     * Set by setOrientation; decides the top controller flag in initPlay, the container chosen in
     * onActivityResume and whether status bar updates from receivers apply.
     */
    private boolean mIsLandscape;

    /**
     * Main-thread handler used only for the delayed start on a mobile network.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * elapsedRealtime of the first start since the last duration report; -1 means no open play
     * session, and reportVideoPlayDuration sets it back to -1.
     */
    private long mStartPlayTime = -1;

    /**
     * Error retries since the last start event; retries stop once it reaches 3.
     */
    private int mRetryCount = 0;

    /**
     * Picture mode from the last initPlay, reused when retries and resume call initPlay again.
     */
    private int mPictureMode = 1;

    /**
     * When true the start position comes from the news item's last position; otherwise playback
     * starts at 0.
     */
    private boolean mIsOriginalUrl;

    private String mOriginalVideoId = "";

    private String mPrevNewsId = "";

    private boolean isStopped = false;

    /**
     * Last lifecycle callback seen. It starts as ON_ANY so a start is allowed before any callback
     * arrives; isUnsafeStateByLifecycle reads it.
     */
    @NonNull
    private Lifecycle.Event currentLifecycleEvent = Lifecycle.Event.ON_ANY;

    private String mComeFromTopicID;

    private VideoPlayController mOnPlayerEventListener;

    private AssistEventHandler mOnEventAssistHandler;

    private VideoPlayListener mOnErrorEventListener;

    private VideoPatchListener mVideoPatchListener;

    /**
     * Ad height for the small player, computed once in onFinishInflate and passed to loadPatchAd.
     */
    private int mSmallPatchVideoHeight;

    /**
     * True from playPatchNativeAdView until destroyPatchNativeView; with an ad view present,
     * pause, resume and stop then act on the ad instead of the player.
     */
    private boolean mIsPatchAdPlaying;

    private String mVideoId;

    /**
     * Whether onActivityResume should resume playback; starts true so the first resume is not
     * blocked.
     */
    private boolean mLastPlayingState = true;

    /**
     * Player position captured in onActivityPause, reused as the start position when playback is
     * rebuilt on resume; 0 when the video had finished.
     */
    private int mLastVideoPlayTime;

    /**
     * Set by the callback that forces the last position and notifies completion, cleared when a
     * -99031 event carries int_data 3; while true, onActivityResume does not resume.
     */
    private boolean isVideoPlayComplete;

    /**
     * Largest position seen in -99019 events; getAndResetMaxPosition turns it into a percentage
     * and clears it after each duration report.
     */
    private long mMaxSeekPosition;

    private Context mContext;

    /**
     * 用于记录播放onPause的时候，视频是否播放完成，如果播放完成，则onResume的时候，自动重新拉去并播放该会回
     */
    private boolean mIsPlayCompleteWhenPaused = false;

    public InsideCustomVideoView(@NonNull Context context) {
        this(context, null);
    }

    public InsideCustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideCustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain to this one; the context is kept for audio focus, retries
     * and the host activity hash check in onActivityResume.
     */
    public InsideCustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * 设置Activity
     *
     * @param activity
     * @param littleScreenContainer
     */
    public void setActivity(BaseNewsDetailActivity activity, View littleScreenContainer) {
        mActivity = activity;
        // The color is read here, before any fullscreen change, so setStatusBarAppear can later
        // restore the page's own color.
        mStatusBarColor = mActivity.getWindow().getStatusBarColor();
        mBigScreenContainer = (ViewGroup) activity.getWindow().getDecorView();
        mLittleScreenContainer = (ViewGroup) littleScreenContainer;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * 设置方向
     *
     * @param isLandscape 是否是横屏
     */
    public void setOrientation(boolean isLandscape) {
        AppLog.debugLegacy(TAG, "setOrientation: isLandscape: " + isLandscape);
        // If initPlay has not run, the group is null; initPlay copies mIsLandscape into the group
        // itself, so calling this earlier is still honored.
        mIsLandscape = isLandscape;
        if (mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().putBoolean("isNewsDetailLandscape", mIsLandscape);
        }
    }

    /**
     * 初始化视频
     *
     * @param context
     * @param newsInfo       新闻信息
     * @param isOriginalUrl
     * @param isFromFeed
     * @param originalVideoId
     * @param prevNewsId
     */
    public void initPlay(Context context, NewsInfo newsInfo, boolean isOriginalUrl, boolean isFromFeed, int pictureMode, String originalVideoId, String prevNewsId) {
        // These two ids only feed reports. Retries and resume call the five-argument form, so they
        // keep the values from this call.
        mOriginalVideoId = originalVideoId;
        mPrevNewsId = prevNewsId;
        initPlay(context, newsInfo, isOriginalUrl, isFromFeed, pictureMode);
    }


    public void initPlay(Context context, NewsInfo newsInfo, boolean isOriginalUrl, boolean isFromFeed, int pictureMode) {
        AppLog.debugLegacy(TAG, "initPlay: url: " + newsInfo.getVideoUrl()
                + " title: " + newsInfo.getNewsTitle() + " isOriginalUrl = " + isOriginalUrl);
        mIsDestroyed = false;
        mNewsInfo = newsInfo;
        mIsOriginalUrl = isOriginalUrl;
        mPictureMode = pictureMode;
        // Must run before mNewsId is overwritten so the report keeps the previous news id.
        mLastNewsId = mNewsId;
        mNewsId = newsInfo.getNewsArticlrNo();
        mVideoId = newsInfo.getVideoId();
        String url = newsInfo.getVideoUrl();
        // True only when opened from the feed and the shared player already plays the same url; it
        // selects the receiver group variant from ReceiverGroupManager.
        boolean extreme = isFromFeed && AssistPlayer.get().isSameVideoWithPlaying(url);
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(context, null, extreme, pictureMode);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        // The top controller is enabled only in landscape; switchScreen flips it later.
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", mIsLandscape);
        mReceiverGroup.getGroupValue().putBoolean("controller_bottom_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_main_seekbar_enable", true);
        mReceiverGroup.getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        mReceiverGroup.getGroupValue().putInt("playing_video_size", newsInfo.getVideoSize());
        mReceiverGroup.getGroupValue().putString("video_default_frame_image_url",
                newsInfo.getNewsFirstIconUrl() == null ? "" : newsInfo.getNewsFirstIconUrl());
        // The group value stores the last position as an int, so a long position is cast down.
        mReceiverGroup.getGroupValue().putInt("video_current_time", (int) newsInfo.getLastPos());
        mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable", true);
        mReceiverGroup.getGroupValue().putObject("news_info", new NewsInfoWrapper(mNewsInfo), false);
        if (mIsLandscape) {
            mReceiverGroup.getGroupValue().putBoolean("isNewsDetailLandscape", true);
        }
        DataSource dataSource = new DataSource(mVideoId, url);
        dataSource.setSid(newsInfo.getSource());
        AppLog.debugLegacy(TAG, "insideCustomVideoView initPlay: newsId: " + mNewsId + " newsLastPos: " + newsInfo.getLastPos());
        dataSource.setTitle(newsInfo.getNewsTitle());
        // With isOriginalUrl true and a last position of 15000 the player starts at 15000; with
        // false it starts at 0 whatever the stored position.
        dataSource.setStartPos(isOriginalUrl ? (int) newsInfo.getLastPos() : 0);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("package", mPackageName);
        dataSource.setExtra(extra);
        // onActivityDestroy clears this field, so a later initPlay on the same view finds the
        // container again.
        if (mVideoContainer == null) {
            AppLog.debugLegacy(TAG, "initPlay: mVideoContainer is null!");
            mVideoContainer = (RelativeLayout) findViewById(R.id.inside_custom_video_container);
        }
        // Drops any ad left from the previous video and shows the video container; false means no
        // fullscreen exit is attempted.
        closePatchNativeAdView(false);
        // The VideoInfo is registered before playback so callbacks, switchScreen and reports can
        // look it up by video id.
        addVideInfo(mNewsInfo);

        if (NetworkManager.getInstance().isMobile()) {
            // On a mobile network the start is posted 10 ms later, and the lifecycle check runs
            // when the post runs, so a pause arriving inside the delay cancels the start.
            mHandler.postDelayed(() -> {
                if (isUnsafeStateByLifecycle()) {
                    return;
                }
                AppLog.debugLegacy(TAG, "isInMobileNetWork initPlay: mVideoContainer is null!");
                VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, SystemClock.elapsedRealtime());
                // Recreates listeners that onActivityDestroy set to null; existing ones are kept.
                initPlayEventListener();
                AssistPlayer.get().playFromVideoDetail(mVideoContainer, dataSource, mReceiverGroup, isFromFeed, mOnPlayerEventListener, mOnEventAssistHandler, mOnErrorEventListener, newsInfo);
                AudioFocusManager.getInstance(mContext).requestAudioFocus();
            }, 10);
        } else {
            // On other networks the lifecycle check happens at once, so initPlay during pause,
            // stop or destroy starts nothing.
            if (isUnsafeStateByLifecycle()) {
                return;
            }
            AppLog.debugLegacy(TAG, "isInwifi initPlay, this hash: " + this.hashCode());
            VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, SystemClock.elapsedRealtime());
            initPlayEventListener();
            AssistPlayer.get().playFromVideoDetail(mVideoContainer, dataSource, mReceiverGroup, isFromFeed, mOnPlayerEventListener, mOnEventAssistHandler, mOnErrorEventListener, newsInfo);
            AudioFocusManager.getInstance(mContext).requestAudioFocus();
        }
        PlayerCartonUtils.INSTANCE.addUseDataListener(this, 1);
    }

    /**
     * Creates each of the three listeners only if it is null, so they live from onFinishInflate
     * until onActivityDestroy clears them.
     */
    private void initPlayEventListener() {
        if (mOnPlayerEventListener == null) {
            mOnPlayerEventListener = new VideoPlayController() {
                @Override
                public void onPlayerEvent(int eventCode, Bundle bundle) {
                    AppLog.debugLegacy(TAG, "onPlayerEvent," + eventCode);
                    if (mIsDestroyed) {
                        AppLog.debugLegacy(TAG, "InsideCustomVideoView is destroyed when receive player event.");
                        return;
                    }
                    switch (eventCode) {
                        // The branch the code logs as data source set; it reveals the in-page
                        // container.
                        case -99001:
                            AppLog.debug(TAG, "onPlayerEvent: data source set");
                            if (mLittleScreenContainer != null) {
                                mLittleScreenContainer.setVisibility(VISIBLE);
                            }
                            break;
                        case -99015:
                            AppLog.debug(TAG, "onPlayerEvent: start");
                            // A start clears the retry budget, and a new timing session opens only
                            // if none is open, so a resume after the session was closed starts a
                            // fresh one.
                            mRetryCount = 0;
                            VideoPlayerManager.getInstance().setClickPauseVideo(false);
                            if (mStartPlayTime == -1) {
                                mStartPlayTime = SystemClock.elapsedRealtime();
                            }
                            // The video id is read back from the player's current data source tag,
                            // so reports follow what the shared player actually holds.
                            mVideoId = AssistPlayer.get().getDataSource() != null ? AssistPlayer.get().getDataSource().getTag() : null;
                            VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                            // Reports a success on every start event; failures are reported from
                            // the error listener.
                            reportVideoPlayResult(true, 0);
                            if (mLittleScreenContainer != null) {
                                mLittleScreenContainer.setVisibility(VISIBLE);
                            }
                            TouTiaoVideoDurationReporter.Companion.getLazyInstance().updateManualStop(false, videoInfo == null ? "" : videoInfo.getVideoId());
                            break;
                        case -99007:
                        case -99005:
                            // Both codes close the open duration session as not complete.
                            reportVideoPlayDuration(false);
                            break;
                        case -99018:
                            reportVideoStartPlay();
                            break;
                        case -99016:
                            // Marks completion and forces the last position for this video into
                            // VideoPlayerManager. If an ad view exists its container is made
                            // clickable and raised; otherwise fullscreen is left through
                            // switchScreen(true, false).
                            isVideoPlayComplete = true;
                            VideoPlayerManager.getInstance().setClickPauseVideo(true);
                            VideoPlayerManager.getInstance().forceUpdateVideoLastPos(mVideoId, true);
                            if (mVideoPatchListener != null) {
                                mVideoPatchListener.onVideoPlayComplete();
                            }
                            if (mPatchNativeView != null) {
                                mPatchAdContainer.setClickable(true);
                                mPatchAdContainer.bringToFront();
                            } else {
                                if (VideoPlayerManager.isFullscreen()) {
                                    switchScreen(true, false);
                                }
                            }
                            reportVideoPlayDuration(true);
                            break;
                        case -99019:
                            // 记录最大播放进度
                            saveMaxSeekPosition(bundle);
                            break;
                        case -99031:
                            int what = bundle.getInt("int_data");
                            // Only int_data 3 clears the completion flag; other values leave it
                            // alone.
                            if (what == 3) {
                                // 重置播放完成标识
                                isVideoPlayComplete = false;
                            }
                            break;
                        default:
                            break;
                    }
                }

            };
        }
        if (mOnEventAssistHandler == null) {
            mOnEventAssistHandler = new AssistEventHandler() {
                @Override
                public void onAssistHandle(AssistEvent assistEvent, int eventCode, Bundle bundle) {
                    super.onAssistHandle(assistEvent, eventCode, bundle);
                    // -100 leaves fullscreen with fromBack true, which skips the portrait report,
                    // or finishes the activity outside fullscreen; -111 shows the video container
                    // and pauses; -104 passes the current fullscreen state, so switchScreen
                    // toggles orientation.
                    switch (eventCode) {
                        case -100:
                            if (VideoPlayerManager.isFullscreen()) {
                                switchScreen(true, true);
                            } else {
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                            }
                            break;
                        case -111:
                            AppLog.debugLegacy(TAG, "onAssistHandle: error show2");
                            handleVideoContainer(true);
                            AssistPlayer.get().pause();
                            break;
                        case -104:
                            switchScreen(VideoPlayerManager.isFullscreen(), false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        if (mOnErrorEventListener == null) {
            mOnErrorEventListener = new VideoPlayListener() {
                @Override
                public void onErrorEvent(int eventCode, Bundle bundle) {
                    AppLog.debugLegacy(TAG, "onErrorEvent, eventCode: " + eventCode + ", mRetryCount: " + mRetryCount);
                    // The failure is reported before the destroyed check, so an error that arrives
                    // after destroy is still reported.
                    reportVideoPlayResult(false, eventCode);
                    if (mIsDestroyed) {
                        AppLog.debugLegacy(TAG, "InsideCustomVideoView is destroyed when receive error event.");
                        return;
                    }

                    // No retries while the network type is 0.
                    if (NetworkManager.getInstance().getNetworkType() == 0) {
                        AppLog.debugLegacy(TAG, "Video Details stop retry play when no network.");
                        return;
                    }
                    // The count is checked before it is increased: errors at counts 0, 1 and 2
                    // each call initPlay, and the fourth error in a row stops. A start event sets
                    // the count back to 0.
                    if (mRetryCount < 3) {
                        initPlay(mContext, mNewsInfo, mIsOriginalUrl, false, mPictureMode);
                        mRetryCount++;
                    }
                }
            };
        }
    }


    /**
     * onResume调用，恢复播放
     */
    public void onActivityResume() {
        boolean isFullScreen = mIsLandscape;
        String model = Build.MODEL;
        AppLog.debugLegacy(TAG, "onResume: " + isFullScreen + ", model = " + model);
        currentLifecycleEvent = Lifecycle.Event.ON_RESUME;
        // Only on devices whose Build.MODEL contains this literal, the whole view is detached and
        // added again to the container matching mIsLandscape, after telling the player a screen
        // switch begins.
        if (model.contains("1836")) {
            AssistPlayer.get().beginSwitchScreen();
            if (mWholeView.getParent() != null) {
                ((ViewGroup) mWholeView.getParent()).removeView(mWholeView);
            }
            if (mIsLandscape) {
                mBigScreenContainer.removeView(mWholeView);
                mBigScreenContainer.addView(mWholeView);
            } else {
                mLittleScreenContainer.removeView(mWholeView);
                mLittleScreenContainer.addView(mWholeView);
            }
        }
        // An ad in progress takes priority; only the ad resumes.
        if (mPatchNativeView != null && mIsPatchAdPlaying) {
            AppLog.debugLegacy(TAG, "Resume play patch ad ----> videoId: " + mVideoId);
            mPatchNativeView.resume();
        } else {
            // When the shared player was released, playback is rebuilt with initPlay instead of
            // resumed, starting from the position saved at pause if it is positive.
            if (AssistPlayer.get().isDestroyed()) {
                AppLog.debugLegacy(TAG, "mContext = " + mContext + ", mNewsInfo = " + mNewsInfo
                        + ", mIsOriginalUrl = " + mIsOriginalUrl
                        + ", mLastVideoPlayTime = " + mLastVideoPlayTime);
                if (mNewsInfo == null) {
                    return;
                }
                if (mLastVideoPlayTime > 0) {
                    mNewsInfo.setLastPos(mLastVideoPlayTime);
                }
                if (mIsPlayCompleteWhenPaused) {
                    // 兼容一种特殊情况，当onPause时，视频播放完成则生命周期停留在onPlayComplete，需要重新加载播放数据
                    mNewsInfo.setLastPos(mLastVideoPlayTime);
                    mIsPlayCompleteWhenPaused = false;
                }
                initPlay(mContext, mNewsInfo, mIsOriginalUrl, false, mPictureMode);
            } else {
                if (mLastPlayingState) {
                    // Set by onActivityStop when the app went to the background and the player was
                    // stopped; it is consumed here and playback is rebuilt.
                    boolean isStopped = VideoPlayerManager.getInstance().isAssistPlayerInvoke;

                    AppLog.debugLegacy(TAG, "Video Details origin video view is resume. isStopped:" + isStopped);
                    if (isStopped) {
                        VideoPlayerManager.getInstance().isAssistPlayerInvoke = false;
                        if (mNewsInfo == null) {
                            return;
                        }
                        if (mLastVideoPlayTime > 0) {
                            mNewsInfo.setLastPos(mLastVideoPlayTime);
                        }
                        initPlay(mContext, mNewsInfo, mIsOriginalUrl, false, mPictureMode);
                        return;
                    }
                    AppLog.debugLegacy(TAG, "Video isVideoPlayComplete:" + isVideoPlayComplete);
                    if (!isVideoPlayComplete) {
                        // The plain resume is used only if the player's host activity hash equals
                        // this view's context hash; if another page took the player, playback is
                        // rebuilt here.
                        if (AssistPlayer.get().getHostActivityHash() == mContext.hashCode()) {
                            AssistPlayer.get().resume();
                        } else {
                            if (mNewsInfo == null) {
                                return;
                            }
                            if (mLastVideoPlayTime > 0) {
                                mNewsInfo.setLastPos(mLastVideoPlayTime);
                            }
                            initPlay(mContext, mNewsInfo, mIsOriginalUrl, false, mPictureMode);
                        }
                    }
                }
            }
        }
    }

    /**
     * onPause调用，暂停播放并记录播放进度
     */
    public void onActivityPause() {
        currentLifecycleEvent = Lifecycle.Event.ON_PAUSE;
        if (mPatchNativeView != null && mIsPatchAdPlaying) {
            AppLog.debugLegacy(TAG, "Pause play patch ad ----> videoId: " + mVideoId);
            // Forces mLastPlayingState false, so if the ad is gone by resume time the player is
            // not resumed.
            mLastPlayingState = false;
            mPatchNativeView.pause();
        } else {
            mLastVideoPlayTime = AssistPlayer.get().getCurrentTime();
            //处理一种特殊情况：onPause时视频已经播放完成
            if (AssistPlayer.get().getState() == 6) {
                mLastVideoPlayTime = 0;
                mIsPlayCompleteWhenPaused = true;
            }
            AppLog.debugLegacy(TAG, "onPause: lastVideoPlayTime" + mLastVideoPlayTime);
            // Resume later if playing now, or if no error occurred and the user did not pause by
            // tapping; for example, buffering without an error gives true.
            mLastPlayingState = AssistPlayer.get().isPlaying() || (!AssistPlayer.get().isErrorOccured()
                    && !VideoPlayerManager.getInstance().isClickPause());
            AppLog.debugLegacy(TAG, "onPause: mLastPlayingState " + mLastPlayingState);
            AssistPlayer.get().pause();
        }
    }


    /**
     * onDestroy调用，释放播放资源
     */
    public void onActivityDestroy() {
        AppLog.debugLegacy(TAG, "onActivityDestroy");
        currentLifecycleEvent = Lifecycle.Event.ON_DESTROY;
        // Runs once; the three-argument overload and repeated calls after the first return here.
        if (mIsDestroyed) {
            AppLog.debugLegacy(TAG, "InsideCustomVideo is destroyed.");
            return;
        }
        mIsDestroyed = true;
        if (mOnPlayerEventListener != null) {
            // The player is a singleton, so this view's listeners must be taken off it or they
            // would keep getting events after the page is gone.
            AssistPlayer.get().removePlayerEventListener(mOnPlayerEventListener);
        }
        if (mOnErrorEventListener != null) {
            AssistPlayer.get().removeErrorEventListener(mOnErrorEventListener);
        }
        AssistPlayer.get().setEventAssistHandler(null);
        if (mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }
        AppLog.debugLegacy(TAG, "InsideCustomVideoView onActivityDestroy");
        mOnErrorEventListener = null;
        mOnPlayerEventListener = null;
        mOnEventAssistHandler = null;
        // Clearing these lets a later initPlay build fresh listeners and find the container again.
        mVideoContainer = null;
        mVideoPatchListener = null;
        destroyPatchNativeView();
        if (mReceiverGroup != null) {
            mReceiverGroup.clearReceivers();
        }
    }


    public void onActivityStart() {
        AppLog.debugLegacy(TAG, "onStart: ");
        currentLifecycleEvent = Lifecycle.Event.ON_START;
    }

    /**
     * 退出页面时存储视频播放进度信息
     */
    public void onActivityDestroy(String currVideoId, int currentTime, int duration) {
        // Saves the position before teardown, because onActivityDestroy drops the listeners and
        // the ad view.
        AppLog.debugLegacy(TAG, "onActivityDestroy: videoId: " + currVideoId + " currentTime: " + currentTime + " VideoDuration = " + duration);
        Math.abs(currentTime - duration);
        updateVideoLasPos(currVideoId, currentTime);

        onActivityDestroy();
    }

    /**
     * 更新视频
     *
     * @param currVideoId 当前视频的id
     * @param currentPos  当前播放的位置
     */
    public void updateVideoLasPos(String currVideoId, int currentPos) {
        // Does nothing if VideoPlayerManager has no info for this id; otherwise it stores the
        // position and posts it on the event bus as read back from the info.
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(currVideoId);
        if (videoInfo != null) {
            videoInfo.setLastPos(currentPos);
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
            EventBus2.getDefault().post(new VideoPositionEvent(currVideoId, videoInfo.getLastPos()));
        }
    }


    /**
     * 新闻详情横竖屏切换
     * 播放小窗口切换的关键（竖屏时）
     *
     * @param isLandscape 当前是否为横屏
     * @param fromBack    是否由返回键触发
     */
    public void switchScreen(boolean isLandscape, boolean fromBack) {
        // isLandscape is the current state: false moves this view into the decor view in
        // landscape, true returns it to the in-page container in portrait.
        if (mActivity == null || mVideoContainer == null || mBigScreenContainer == null) {
            AppLog.debugLegacy(TAG, "switchScreen: error mActivity = " + mActivity
                    + ", mVideoContainer = " + mVideoContainer
                    + ", mBigScreenContainer = " + mBigScreenContainer);
            return;
        }
        AppLog.debugLegacy(TAG, "switchScreen: isLandscape: " + isLandscape);
        String touTiaoCardReqId = "";
        // Defaults used in the report when there is no video id.
        int category = 2;
        int reCommSource = 99;
        if (!TextUtils.isEmpty(mVideoId)) {
            VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
            reCommSource = videoInfo.getRecSource();
            category = videoInfo.getCategory();
            // The card request id is preferred, then the plain request id, else an empty string.
            if (!TextUtils.isEmpty(videoInfo.getTouTiaoCardReqId())) {
                touTiaoCardReqId = videoInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(videoInfo.getTouTiaoReqId())) {
                touTiaoCardReqId = videoInfo.getTouTiaoReqId();
            }
        }
        AssistPlayer.get().beginSwitchScreen();
        if (!isLandscape) {
            AssistPlayer.get().prepareVideoData();
            // addView needs a view without a parent, so the view is removed from the small
            // container and from any other parent first.
            mLittleScreenContainer.removeView(mWholeView);
            ViewGroup parent = (ViewGroup) mWholeView.getParent();
            if (parent != null) {
                parent.removeView(mWholeView);
            }
            // The ad is moved before the view is shown in fullscreen; the result decides whether
            // the status bar stays shown with a transparent color or is hidden.
            boolean isReverse = reversePatchNativeView(true);
            AssistPlayer.get().prepareVideoData();
            mBigScreenContainer.addView(mWholeView);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
            mReceiverGroup.getGroupValue().putBoolean("controller_main_seekbar_enable", false);
            setStatusBarAppear(isReverse, false);
            setSystemUiVisibility(true);
            // The portrait branch sets the ratio back to 1.7777778; -1.0f is what fullscreen
            // passes to RatioRelativeLayout.
            setRatio(-1.0f);

            // The package argument is empty whenever mNewsInfo is null.
            DataReportHelper2.getInstance().reportScreenSwitch(mComeFromTopicID, "4", mNewsId, 1, mNewsInfo == null ? "" : mPackageName, reCommSource, category, touTiaoCardReqId);
        } else {
            mBigScreenContainer.removeView(mWholeView);
            ViewGroup parent = (ViewGroup) mWholeView.getParent();
            if (parent != null) {
                parent.removeView(mWholeView);
            }
            reversePatchNativeView(false);
            setRatio(1.7777778f);
            mLittleScreenContainer.addView(mWholeView);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("controller_main_seekbar_enable", true);
            setStatusBarAppear(true, true);
            setSystemUiVisibility(false);
            // Restores the system UI colors for the current day/night mode, since fullscreen
            // changed them.
            if (mActivity instanceof NewsDetailActivity) {
                int mNightMode = NewsDetailDayNightHelper.INSTANCE.getCurrentNightMode();
                if (((NewsDetailActivity) mActivity).baseDetailFragmentComponent != null) {
                    ((NewsDetailActivity) mActivity).baseDetailFragmentComponent.changeSystemUIColor(mNightMode);
                }
            }

            // Portrait switches caused by back are not reported.
            if (!fromBack) {
                DataReportHelper2.getInstance().reportScreenSwitch(mComeFromTopicID, "6", mNewsId, 1, mNewsInfo == null ? "" : mPackageName, reCommSource, category, touTiaoCardReqId);
            }
        }
    }

    /**
     * Tells the listener and the ad view about the new orientation. With an ad in progress, the ad
     * view is moved back into the ad container and shown, and the video container is hidden when
     * entering fullscreen; the method returns true. Otherwise the ad container is cleared, the
     * video shown, and false returned.
     */
    private boolean reversePatchNativeView(boolean isReverse) {
        if (mVideoPatchListener != null) {
            mVideoPatchListener.onSwitchScreen(isReverse);
        }
        if (mPatchNativeView != null) {
            mPatchNativeView.setReversePatchNativeView(isReverse);
        }
        if (mPatchNativeView != null && mIsPatchAdPlaying) {
            if (isReverse) {
                handleVideoContainer(false);
            } else {
                if (mReceiverGroup != null) {
                    // When leaving fullscreen during an ad, receivers get complete_show, and off
                    // Wi-Fi also switch_portrait_when_play_patch_ad.
                    mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                    if (!NetworkManager.getInstance().isWifi()) {
                        mReceiverGroup.getGroupValue().putBoolean("switch_portrait_when_play_patch_ad", true);
                    }
                }
            }
            if (mPatchNativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPatchNativeView.getParent()).removeView(mPatchNativeView);
            }
            mPatchAdContainer.removeAllViews();
            mPatchAdContainer.addView(mPatchNativeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPatchAdContainer.setVisibility(VISIBLE);
            return true;
        } else {
            resetPatchNativeAdView();
            handleVideoContainer(true);
            return false;
        }
    }

    /**
     * Receives updates for the four keys in filterKeys; request_patch_ad and play_patch_ad act
     * only on true and are written back to false after handling, so a false value never triggers
     * work.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "controller_full_screen_status_bar_appear",
                    "news_info",
                    "request_patch_ad",
                    "play_patch_ad"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("controller_full_screen_status_bar_appear")) {
                boolean appear = (boolean) value;
                // Receivers may toggle the status bar only in landscape; in portrait the value is
                // ignored.
                if (mIsLandscape) {
                    setStatusBarAppear(appear, false);
                }
            } else if (TextUtils.equals(key, "news_info")) {
                if (mActivity != null) {
                    mActivity.notifyDataChanged((NewsInfoWrapper) value);
                }
            } else if (TextUtils.equals(key, "request_patch_ad")) {
                boolean isShow = (boolean) value;
                AppLog.debugLegacy(TAG, "Start request patch view: " + isShow);
                if (isShow) {
                    if (mVideoPatchListener != null) {
                        // Passes the small-player height from onFinishInflate, even when the
                        // request arrives in fullscreen.
                        mVideoPatchListener.loadPatchAd(mVideoId, mSmallPatchVideoHeight);
                    }
                    if (mReceiverGroup != null) {
                        mReceiverGroup.getGroupValue().putBoolean("request_patch_ad", false);
                    }
                }
            } else if (TextUtils.equals(key, "play_patch_ad")) {
                boolean isShow = (boolean) value;
                AppLog.debugLegacy(TAG, "Start play patch view: " + isShow);
                if (isShow) {
                    // The video container is hidden before the ad is added so the ad shows alone.
                    handleVideoContainer(false);
                    playPatchNativeAdView();
                    if (mReceiverGroup != null) {
                        mReceiverGroup.getGroupValue().putBoolean("play_patch_ad", false);
                    }
                }
            }
        }
    };


    public void onActivityStop() {
        currentLifecycleEvent = Lifecycle.Event.ON_STOP;
        AppLog.debugLegacy(TAG, "onStop: ");
        // Stop always closes the open duration session, even while an ad plays.
        reportVideoPlayDuration(false);
        if (mPatchNativeView != null && mIsPatchAdPlaying) {
            AppLog.debugLegacy(TAG, "onStop play patch ad ----> videoId: " + mVideoId);
        } else {

            AppLog.debugLegacy(TAG, "onStop: lastVideoPlayTime" + mLastVideoPlayTime + ",AppManager.get().isForeground()：" + AppForegroundMonitor.getInstance().isForeground());

            // Only when the whole app is in the background is the player stopped; the flag set
            // here makes onActivityResume rebuild playback instead of resuming.
            if (!AppForegroundMonitor.getInstance().isForeground()) {
                VideoPlayerManager.getInstance().isAssistPlayerInvoke = true;
                AssistPlayer.get().stop();
                AppLog.debugLegacy(TAG, "onActivityStop isStopped set true");
            }
        }
    }


    /**
     * A null bundle is ignored; otherwise the largest int_arg1 seen is kept.
     */
    private void saveMaxSeekPosition(Bundle bundle) {
        if (bundle != null) {
            int position = bundle.getInt("int_arg1", 0);
            mMaxSeekPosition = Math.max(mMaxSeekPosition, position);
            AppLog.debugLegacy(TAG, "saveMaxSeekPosition mMaxSeekPosition:" + mMaxSeekPosition);
        }
    }

    private void reportVideoPlayDuration(boolean isComplete) {
        // Reports only when a session is open, and always closes it at the end, so each start is
        // reported once.
        if (mStartPlayTime != -1) {
            if (mNewsInfo != null) {
                String touTiaoCardReqId = "";
                if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())) {
                    touTiaoCardReqId = mNewsInfo.getTouTiaoCardReqId();
                } else if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())) {
                    touTiaoCardReqId = mNewsInfo.getTouTiaoReqId();
                }
                DataReportHelper2.getInstance().reportVideoPlayDuration(mStartPlayTime,
                        SystemClock.elapsedRealtime(),
                        mNewsInfo.getNewsArticlrNo(),
                        "",
                        "",
                        "2",
                        mNewsInfo.getVideoDur() > 0 ? mNewsInfo.getVideoDur() * 1000L : AssistPlayer.get().getDuration(),
                        mNewsInfo.getToken(),
                        mNewsInfo.getEdgeRec(),
                        mPackageName,
                        null,
                        mNewsInfo.getExt(),
                        -1,
                        ControllerSwitchSpeed.PlayerSpeed.Companion.format(AssistPlayer.get().getPlayerSpeed(), "X"),
                        AssistPlayer.get().getCurrentTime(),
                        false,
                        -1,
                        mOriginalVideoId,
                        mNewsInfo.getSource(),
                        mNewsInfo.getRecSource(),
                        mNewsInfo.getCategory(),
                        touTiaoCardReqId,
                        mLastNewsId,
                        TouTiaoVideoDurationReporter.Companion.getLazyInstance().isManualStop(),
                        getAndResetMaxPosition(AssistPlayer.get().getCurrentTime(), AssistPlayer.get().getDuration()),
                        false
                );
            }

            // Completion is also reported to NewsDataReportHelper, even when mNewsInfo is null.
            if (isComplete) {
                NewsDataReportHelper.INSTANCE.reportVideoPlayDuration(mNewsId, "2", null);
            }
            mStartPlayTime = -1;
        }
    }

    /**
     * Uses the larger of the max seen position and the current time. For max 30000, current 20000
     * and duration 60000 it returns 50. It returns 0 when no max was recorded or the max exceeds
     * the duration, and always clears the max.
     */
    private int getAndResetMaxPosition(long currentTime, long duration) {
        int maxPercent = 0;
        if (mMaxSeekPosition > 0 && duration >= mMaxSeekPosition) {
            maxPercent = (int) ((mMaxSeekPosition >= currentTime ? mMaxSeekPosition : currentTime) / (float) duration * 100);
        }
        mMaxSeekPosition = 0;
        AppLog.debugLegacy(TAG, "getAndResetMaxPosition maxPercent:" + maxPercent);
        return maxPercent;
    }

    private void reportVideoStartPlay() {
        // Nothing is reported when there is no news item.
        if (mNewsInfo != null) {
            String touTiaoCardReqId = "";
            if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())) {
                touTiaoCardReqId = mNewsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())) {
                touTiaoCardReqId = mNewsInfo.getTouTiaoReqId();
            }

            DataReportHelper2.getInstance().reportVideoStartPlay(
                    mNewsId,
                    false,
                    mNewsInfo.getCategory(),
                    mOriginalVideoId,
                    mPrevNewsId,
                    touTiaoCardReqId,
                    mNewsInfo.getRecSource(),
                    false
            );

        }
    }


    private void reportVideoPlayResult(boolean result, int errorCode) {
        // Failures are dropped when the network is unavailable or the code is -88019; successes
        // are always reported.
        if (!result) {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                return;
            } else {
                if (-88019 == errorCode) {
                    return;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("src", "2");
        params.put("src_pkg", mPackageName);
        // Without a VideoInfo for the id, the video fields are omitted and is_video_prepared is 0.
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        boolean isPrepared = false;
        if (videoInfo != null) {
            isPrepared = AssistPlayer.get().isPrepared(videoInfo);
            params.put("newsid", videoInfo.getVideoId());
            params.put("url", videoInfo.getVideoUrl());
            params.put("source", videoInfo.getSource());
            params.put("codec", videoInfo.getCodec());
            params.put("rate", String.valueOf(videoInfo.getRate()));
        }
        params.put("is_video_prepared", isPrepared ? "1" : "0");
        params.put("status", result ? "1" : "0");

        /**
         * 记录点击新闻卡片或封面图开始到当前的时间差
         */
        long clickTime = WebPerformTracing.INSTANCE.getNewsClickeTime(mVideoId);
        if (clickTime > 0) {
            params.put("duration_firstframe_click", Long.toString(SystemClock.elapsedRealtime() - clickTime));
        }

        /**
         * 根据videoid 获取到数据，由VideoPerfTracing记录首帧耗时、视频裸链耗时
         */
        Long firstDuration = VideoPerfTracing.INSTANCE.getFirstFrameDuration(mVideoId, true);
        // The start position and bare-url duration are added only when a first-frame time was
        // recorded.
        if (firstDuration != null) {
            params.put("duration_firstframe_auto", firstDuration.toString());
            params.put("start_position", String.valueOf(AssistPlayer.get().getCurrentTime()));
            params.put(
                    "duration_naked_url",
                    String.valueOf(VideoPerfTracing.INSTANCE.getNakedUrlDuration(mVideoId))
            );
        }
        params.put("algorithm_src", String.valueOf(mNewsInfo.getRecSource()));

        /**
         * 根据页面创建时间来计算视频加载首帧耗时
         */
        long activityCreateTime = WebPerformTracing.INSTANCE.getActivityCreateTime(mVideoId);
        if (activityCreateTime > 0) {
            params.put("duration_firstframe_create", String.valueOf(SystemClock.elapsedRealtime() - activityCreateTime));
        }

        VivoDataReporter.getInstance().reportEvent(1, "35|10010", params);

        /**
         * 清除点击新闻卡片或封面图时间，防止数据重复使用
         */
        WebPerformTracing.INSTANCE.clearNewsClickTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration check stops a second register when the view is attached again; the
        // EventBus throws on duplicate registration.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Before initPlay there is no group, so visibility changes are not passed on.
        if (mReceiverGroup == null) {
            AppLog.debugLegacy(TAG, "receiver is null,return");
            return;
        }

        if (visibility == View.VISIBLE) {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility", true);
        } else {
            mReceiverGroup.getGroupValue().putBoolean("view_visibility", false);
        }
    }

    public void setStatusBarAppear(boolean appear, boolean isUsed) {
        if (mActivity == null) {
            AppLog.debugLegacy(TAG, "setStatusBarAppear: activity is null!");
            return;
        }

        if (appear) {
            // Passing FORCE_NOT_FULLSCREEN with the FULLSCREEN mask clears the fullscreen flag.
            // isUsed true restores the saved color; false makes the bar transparent.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setStatusBarColor(isUsed ? mStatusBarColor : Color.TRANSPARENT);
        } else {
            // Hides the status bar and restores the saved color.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setStatusBarColor(mStatusBarColor);
        }
    }

    private void setSystemUiVisibility(boolean visibility) {
        // Needs mActivity; its only caller, switchScreen, checks that first.
        View decor = mActivity.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (visibility) {
            // Entering fullscreen hides navigation in sticky immersive mode and drops light status
            // bar icons; leaving reverses both.
            ui |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    @Override

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout lookups happen here because the children exist only after inflation.
        mWholeView = this;
        mVideoContainer = (RelativeLayout) findViewById(R.id.inside_custom_video_container);
        mPatchAdContainer = (FrameLayout) findViewById(R.id.patch_ad_container);
        initPlayEventListener();
        setRatio(1.7777778f);
        // For a short screen side of 1080 px: 1080 / 1.7777778 = 607.5, rounded to 608.
        mSmallPatchVideoHeight = Math.round(BaseUtils.getScreenShortSide(getContext()) * 1.0f / getRatio());
        AppLog.debug(TAG, "onFinishInflate smallPatchVideoHeight = " + mSmallPatchVideoHeight);
    }

    private void handleVideoContainer(boolean visible) {
        if (mVideoContainer != null) {
            mVideoContainer.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                // Raising the video container puts it above the ad container, which is raised
                // instead while an ad plays.
                mVideoContainer.bringToFront();
            }
        }
    }

    /**
     * Does nothing without an ad view. Otherwise the ad is detached from any parent, resumed,
     * placed alone in the ad container and raised, then marked as playing; mVideoPatchListener is
     * called without a null check.
     */
    private void playPatchNativeAdView() {
        if (mPatchNativeView != null) {
            if (mPatchNativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPatchNativeView.getParent()).removeView(mPatchNativeView);
                AppLog.debugLegacy(TAG, "Remove patchNativeView...");
            }

            mPatchNativeView.resume();

            mPatchAdContainer.setVisibility(VISIBLE);
            mPatchAdContainer.removeAllViews();
            mPatchAdContainer.addView(mPatchNativeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPatchAdContainer.bringToFront();
            mIsPatchAdPlaying = true;
            mVideoPatchListener.onPatchAdShow();
        }
    }

    private void resetPatchNativeAdView() {
        // Only acts when the container holds a child, so an empty container keeps its visibility.
        if (mPatchAdContainer != null && mPatchAdContainer.getChildCount() > 0) {
            mPatchAdContainer.removeAllViews();
            mPatchAdContainer.setVisibility(GONE);
            AppLog.debugLegacy(TAG, "Reset patch ad container...");
        }
    }

    public void setVideoPatchListener(VideoPatchListener videoPatchListener) {
        mVideoPatchListener = videoPatchListener;
    }

    public void setPatchNativeView(NewsPatchNativeView patchNativeView) {
        mPatchNativeView = patchNativeView;
    }

    /**
     * Callbacks to the owner of the patch ad: shown, video complete, orientation change, a load
     * request with the small-player height, and dismissal of the ad feedback popup.
     */
    public interface VideoPatchListener {
        void onPatchAdShow();

        void onVideoPlayComplete();

        void onSwitchScreen(boolean isReverse);

        void loadPatchAd(String videoId, float patchAdViewHeight);

        void dismissAdPatchFeedbackPop();
    }

    /**
     * Releases the ad view and clears the playing flag; the container reset and popup dismissal
     * run even when there is no ad view.
     */
    private void destroyPatchNativeView() {
        if (mPatchNativeView != null) {
            mIsPatchAdPlaying = false;
            mPatchNativeView.pause();
            mPatchNativeView.destroy();
            mPatchNativeView.setMediaListener(null);
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("complete_patch_ad", false);
            }
            mPatchNativeView = null;
        }
        resetPatchNativeAdView();
        if (mVideoPatchListener != null) {
            mVideoPatchListener.dismissAdPatchFeedbackPop();
        }
    }

    public void closePatchNativeAdView(boolean isReverse) {
        destroyPatchNativeView();
        handleVideoContainer(true);
        // Only with isReverse true and in fullscreen does closing the ad also return to portrait,
        // first telling receivers complete_show.
        if (isReverse && VideoPlayerManager.isFullscreen()) {
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
            }
            switchScreen(true, false);
        }
        AppLog.debugLegacy(TAG, "Patch native view is end.");
    }

    /**
     * Runs on the main thread for each continue-play message: it restarts first-frame timing for
     * the current video and clears the click time, so the next result report has no click-based
     * delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void continuePlayVideo(VideoContinuePlayMessage cacheSpeed) {
        if (cacheSpeed != null) {
            AppLog.debugLegacy(TAG, "continuePlayVideo");
            VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, SystemClock.elapsedRealtime());
            WebPerformTracing.INSTANCE.clearNewsClickTime();
        }
    }

    /**
     * 生命周期处于暂停、停止或销毁时不宜开始播放
     *
     * @return
     */
    private boolean isUnsafeStateByLifecycle() {
        // ON_ANY, ON_START and ON_RESUME allow a start; pause, stop and destroy block it.
        switch (currentLifecycleEvent) {
            case ON_PAUSE:
            case ON_STOP:
            case ON_DESTROY:
                return true;
            default:
                return false;
        }
    }


    /**
     * 增加VideoInfo 到 map中
     *
     * @param newsInfo 新闻信息
     */

    private void addVideInfo(NewsInfo newsInfo) {
        // Mirrors the news fields into a VideoInfo; the package comes from mPackageName, so
        // setPackageName must run before initPlay to be recorded.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoId(newsInfo.getVideoId());
        videoInfo.setVideoUrl(newsInfo.getVideoUrl());
        videoInfo.setExpiryDate(newsInfo.getExpiryDate());
        videoInfo.setRate(newsInfo.getRate());
        videoInfo.setCodec(newsInfo.getCodec());
        videoInfo.setMeanVolume(newsInfo.getMeanVolume());
        videoInfo.setMaxVolume(newsInfo.getMaxVolume());
        videoInfo.setDefaultImageUrl(newsInfo.getNewsFirstIconUrl());
        videoInfo.setLastPos(newsInfo.getLastPos());
        videoInfo.setVideoSize(newsInfo.getVideoSize());
        videoInfo.setTitle(newsInfo.getNewsTitle());
        videoInfo.setSource(newsInfo.getSource());
        videoInfo.setFromPackage(mPackageName);
        videoInfo.setRecSource(newsInfo.getRecSource());
        videoInfo.setCategory(newsInfo.getCategory());
        videoInfo.setTouTiaoCardReqId(newsInfo.getTouTiaoCardReqId());
        videoInfo.setTouTiaoReqId(newsInfo.getTouTiaoReqId());
        VideoPlayerManager.getInstance().addVideoInfo(videoInfo);
        // Also marks this news item as the one playing in VideoPlayerManager.
        VideoPlayerManager.getInstance().setPlayingNewsInfo(newsInfo);
    }

    public void setComeFromTopicID(String comeFromTopicID) {
        // Topic id sent with every screen switch report.
        mComeFromTopicID = comeFromTopicID;
    }
}
