/*
 * Runs one inline video card in a scrolling feed. It shows a cover image with play count and
 * duration, starts or stops playback on the shared AssistPlayer when tapped or asked, and moves
 * itself between its list container and the window's decor view for fullscreen. Player callbacks
 * arrive through onPlayerEvent, onErrorEvent and the assist handler, and each one reorders the
 * child layers (cover, image layer, info text, video container, patch ad container) to decide
 * which is on top. A ReceiverGroup is shared with the player's covers: values written into it
 * configure the controller, and the keys listed in filterKeys come back here to request or show
 * patch ads and feed words through VideoPatchListener. Per-play state such as mEnterTime,
 * mStartPlayingMap and mMaxSeekPosition is set when playback really starts and used by the
 * reporting methods when play pauses, stops, completes or the view detaches.
 */
package com.vivo.mirafen.news.video.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.TouTiaoVideoDurationReporter;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.BaseVideoActivity;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.patchad.view.NewsPatchNativeView;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.message.InterceptMessage;
import com.vivo.mirafen.news.message.OnAccessibilityChangeMessage;
import com.vivo.mirafen.news.message.OnActivityDestroyMessage;
import com.vivo.mirafen.news.message.OrientationMessage;
import com.vivo.mirafen.news.message.PlayMessage4ReturnFromDetails;
import com.vivo.mirafen.news.message.PlayNextMessage;
import com.vivo.mirafen.news.message.VideoContinuePlayMessage;
import com.vivo.mirafen.news.mine.NewsMineUtils;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.news.video.VideoPerfTracing;
import com.vivo.mirafen.news.video.cover.ControllerSwitchSpeed;
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper;
import com.vivo.mirafen.news.video.cover.VideoFeedPreferences;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.news.video.play.ReceiverGroupManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.ImageTransformation;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.video.vp.loading.VpLoadingView;

import assist.AssistEvent;
import assist.AssistEventHandler;
import eventbus.EventBus2;
import mirafen.feature.MiraFenFeatureController;
import message.HomeKeyEvent;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.http.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import videoplay.VideoPlayController;
import videoplay.VideoPlayListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the controller interface and the listener interface. startVideoPlay passes this
 * instance to AssistPlayer.playVideo, and reAddPlayEventListener registers it for player and error
 * events.
 */
public class NewsVideoFeedView extends DefaultVideoView implements VideoPlayController, VideoPlayListener {
    private static final String TAG = "NewsVideoFeedView";

    /**
     * Passed unchanged into the duration and autoplay reports. It is separate from mVideoId, which
     * setVideoViews takes from the NewsInfo.
     */
    private String mOriginalVideoId;
    protected SmartTextView newsInfoIv;
    protected RelativeLayout mViewContainer;
    protected ImageView mPlayIv;
    private NewsInfo mNewsInfo;
    protected VpLoadingView mProgressBar;
    protected ImageView mVideoDefaultIv;
    protected FrameLayout mVideoDefaultIvContainer;
    protected RelativeLayout mWholeView;
    private View mNewsVideoView;
    /**
     * Set true when the start-of-playback event is handled and false on error or completion.
     */
    private boolean isOnPlayingUI = false;
    private Activity mActivity;
    private ReceiverGroup mReceiverGroup;
    /**
     * Set by the assist error handler. While true, the delayed check in startVideoPlay does not
     * show the loading spinner.
     */
    private boolean isErrorShowing = false;
    private String mFirstImgUrl ;
    private int mPosition;
    /**
     * Largest seek position seen since the last duration report. getAndResetMaxPosition turns it
     * into a percentage and zeroes it.
     */
    private long mMaxSeekPosition;

    private int mVideoLastPos;
    private String mSourceMirafenPage;
    /**
     * Status bar color captured in setActivity and restored when leaving fullscreen. It stays -1
     * until setActivity runs.
     */
    private int mStatusBarColor = -1;
    private OnSwitchToLandscapeListener mOnSwitchToLandscapeListener;
    private DefaultVideoView.OnUpdateVideoLastPosListener mOnUpdateVideoLastPosListener;
    private int mVideoDur;
    /**
     * elapsedRealtime at which the current play session began, or -1 when no session is open.
     * reportVideoPlayDuration sends a report only when this is not -1, then resets it, so each
     * session is reported once.
     */
    private long mEnterTime = -1;
    private String mTopicID;

    private int mVideoSize;
    /**
     * Video ids that reached the started event since the last clear. It is cleared on pause, stop,
     * error and completion, and by setVideoViews and startVideoPlay. A present key for mVideoId is
     * what isPlayingStatus reads as playing.
     */
    private Map<String, Boolean> mStartPlayingMap;
    /**
     * Main-thread handler for the delayed loading check, the delayed click play and the delayed
     * reset of the switch-screen flag.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The value 0 makes onBindImageView show only the default image on non-Wi-Fi networks. The
     * mode is also passed to ReceiverGroupManager when the group is built.
     */
    private int mNewsPictureMode = 1;
    /**
     * Time of the last tap on the play controls, used for the 600 ms debounce in mOnClickListener.
     */
    private long mLastClickTime = 0;

    private String mPackageName;
    private String mComeFromTopicID;
    private int mFromPage;
    /**
     * Number of automatic replays after an error. onErrorEvent retries only while this is below 1.
     */
    private int mRetryCount = 0;
    private VideoPatchListener mVideoPatchListener;
    /**
     * Patch ad views this card has started showing, keyed by video id. playPatchNativeAdView fills
     * it, and destroyPatchAdView discards the whole map.
     */
    private HashMap<String, NewsPatchNativeView> mPatchAdView;
    private Context mContext;
    /**
     * The window decor view this card moves into for fullscreen. Only setActivity sets it, and the
     * three-argument switchScreen returns early while it is null.
     */
    private ViewGroup mBigScreenContainer;
    /**
     * The list-side parent the card is put back into when leaving fullscreen.
     */
    private ViewGroup mLittleScreenContainer;
    /**
     * Height of the small container, read after layout and passed to loadPatchAd as the video
     * height.
     */
    private int mSmallPatchVideoHeight;
    private String mReportFeedTab;
    private String mFormedVideoPlayedCount;
    private RelativeLayout mCompleteLayer;
    private RelativeLayout mImgLayer;
    private ImageView mReplayImg;
    private FrameLayout mPatchAdContainer;
    /**
     * True while in fullscreen. initOnAttach resets it to false on every attach, so switchScreen
     * sets it only after re-adding the view.
     */
    private boolean mIsLandscape;
    private RequestOptions mImageOptions;
    private Drawable mDefaultDrawable;
    /**
     * Shared by the replay image, the play icon and the image layer; any other view id is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.video_replay_image || id == R.id.video_feed_play_image || id == R.id.video_feed_img_layer) {
                    // A tap within 600 ms of the previous one is dropped. The dropped tap still
                    // moves mLastClickTime forward, so a run of taps each under 600 ms apart is
                    // ignored after the first. Example: with taps at 0, 400 and 900 ms, only the
                    // first gets through, because 900 is only 500 after 400.
                    if(System.currentTimeMillis() - mLastClickTime < 600) {
                        mLastClickTime = System.currentTimeMillis();
                        return;
                    } else {
                        mLastClickTime = System.currentTimeMillis();
                    }
                    // In fullscreen only the play icon reacts; taps on the image layer or replay
                    // image are ignored.
                    if(mIsLandscape && (v.getId() != R.id.video_feed_play_image)) {
                        return;
                    }
                    // If the shared player is already on this card's video, the tap does nothing.
                    // If it is playing another video, that one is stopped and paused and the play
                    // icon's spoken description is reset before this card starts.
                    if(AssistPlayer.get().isPlaying()) {
                        if (VideoPlayerManager.equalsPlayingByVideoId(mVideoId)) {
                            return;
                        } else {
                            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                            AssistPlayer.get().pause();
                            mPlayIv.setContentDescription(getResources().getString(R.string.video_play_icon_talkback));
                        }
                    } else {
                        // When nothing is playing but the manager still holds an ad item as
                        // current, that item is stopped before this card starts.
                        NewsInfo info = VideoPlayerManager.getInstance().getPlayingNewsInfo();
                        if(info instanceof ADInfo) {
                            VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                        }
                    }
                    playVideoOnClick(true,true, false);
            }
        }
    };

    /**
     * Assist events raised by the player for this card; startVideoPlay passes this handler to
     * AssistPlayer.playVideo.
     */
    private AssistEventHandler mOnEventAssistHandler = new AssistEventHandler() {
        @Override
        public void onAssistHandle(AssistEvent assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                // -113 acts only while the spinner is shown. It lifts the cover and image layer
                // above the video and swaps the spinner for the play icon.
                case -113:
                    if(mProgressBar.getVisibility() == View.VISIBLE) {
                        mVideoDefaultIvContainer.bringToFront();
                        if (mCompleteLayer != null) {
                            mCompleteLayer.setVisibility(View.GONE);
                        }
                        if (mReplayImg != null) {
                            mReplayImg.setVisibility(View.GONE);
                        }
                        mImgLayer.bringToFront();
                        newsInfoIv.bringToFront();
                        hideLoading();
                    }
                    break;
                // -111 is the case logged as error show. It marks the error, pauses the shared
                // player, clears the playing status, and brings the video container to the front
                // last, above the image layer and info text.
                case -111:
                    isOnPlayingUI = false;
                    isErrorShowing = true;
                    AppLog.debugLegacy(TAG, "onAssistHandle: error show");
                    if (mCompleteLayer != null) {
                        mCompleteLayer.setVisibility(View.GONE);
                    }
                    if (mReplayImg != null) {
                        mReplayImg.setVisibility(View.GONE);
                    }
                    mImgLayer.bringToFront();
                    newsInfoIv.bringToFront();
                    hideLoading();
                    mViewContainer.bringToFront();
                    AssistPlayer.get().pause();
                    clearPlayingStatus();
                    break;

                // Passes the current fullscreen state as isLandscape, which switchScreen reads as
                // the state being left. The call therefore toggles: fullscreen exits, half screen
                // enters.
                case -104:
                    AppLog.debugLegacy(TAG, "onAssistHandle: mIsLandscape = " + mIsLandscape);
                    switchScreen(VideoPlayerManager.isFullscreen(), false,0);
                    break;
                // -100 leaves fullscreen as a close action, which sends no exit report. Outside
                // fullscreen it finishes the hosting activity, if one was set.
                case -100:
                    if (VideoPlayerManager.isFullscreen()) {
                        switchScreen(true, true,0);
                    } else if (null != mActivity) {
                        mActivity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * Value changes from the shared ReceiverGroup. Only the keys returned by filterKeys are
     * handled in the switch below, so a new key must be added in both places.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[]{"loading_video_size", "controller_full_screen_status_bar_appear",
                    "news_info", "request_patch_ad", "play_patch_ad",
                    "video_feed_word_request", "video_feed_word_show"};
        }

        @Override
        public void onValueUpdate(@NonNull String key, Object value) {
            switch (key) {
                case "loading_video_size":
                    // The value is unboxed by the cast, so this key must carry a non-null Boolean.
                    if ((boolean) value) {
                        showLoading();
                    } else {
                        hideLoading();
                    }
                    break;
                case "controller_full_screen_status_bar_appear":
                    boolean isStatusBarAppear = (boolean) value;
                    // Status bar visibility follows the controller only in fullscreen, and only
                    // while no patch ad is showing.
                    if (mIsLandscape && getPlayingPatchAdView() == null) {
                        setStatusBarAppear(isStatusBarAppear, false);
                    }
                    break;
                case "news_info":
                    // Only a wrapper with a nonzero change type is forwarded. It is posted to the
                    // view's queue rather than run inside the group callback.
                    if(((NewsInfoWrapper)value).getChangedType() != 0) {
                        post(()-> mFunction.notifyDataChanged((NewsInfoWrapper)value));
                    }
                    break;
                case "request_patch_ad":
                    boolean isStartRequest = (boolean) value;
                    AppLog.debugLegacy(TAG, "Start request patch view: " + isStartRequest);
                    if (isStartRequest) {
                        if(mFunction != null) {
                            // No patch ad is requested when the next feed item is itself an ad, or
                            // when this video's type is 1 (logged as an album video).
                            NewsInfo nextNewsInfo = mFunction.getNextVideoFeedInfo(mPosition);
                            if(nextNewsInfo instanceof ADInfo) {
                                AppLog.debugLegacy(TAG, "Forbid loading patch ad because of next news is ad");
                                return;
                            }
                        }
                        if (mNewsInfo.getVideoType() == 1) {
                            AppLog.debugLegacy(TAG, "album video forbid loading patch");
                            return;
                        }
                        if (mVideoPatchListener != null) {
                            mVideoPatchListener.loadPatchAd(mVideoId, mSmallPatchVideoHeight, mPosition);
                        }
                        // The flag is written back to false once handled, so each true value
                        // requests once. The false write comes back through this method and does
                        // nothing.
                        if (mReceiverGroup != null) {
                            mReceiverGroup.getGroupValue().putBoolean("request_patch_ad", false);
                        }
                    }
                    break;
                case "play_patch_ad":
                    boolean isStartPlayPatch = (boolean) value;
                    AppLog.debugLegacy(TAG, "Start play patch view: " + isStartPlayPatch);
                    if (isStartPlayPatch) {
                        // The video container is hidden before the patch ad is placed.
                        // onPatchAdShow fires only if a patch view was actually added.
                        mViewContainer.setVisibility(GONE);
                        if (playPatchNativeAdView()) {
                            if (mVideoPatchListener != null) {
                                mVideoPatchListener.onPatchAdShow();
                            }
                        }
                        if (mReceiverGroup != null) {
                            mReceiverGroup.getGroupValue().putBoolean("play_patch_ad", false);
                        }
                    }
                    break;
                case "video_feed_word_request":
                    if(mVideoPatchListener != null)  {
                        mVideoPatchListener.requestVideoFeedWord(mNewsInfo);
                    }
                    break;
                case "video_feed_word_show":
                    if(mVideoPatchListener != null)  {
                        mVideoPatchListener.showVideoFeedWord(mNewsInfo);
                    }
                    break;
            }
        }
    };

    public NewsVideoFeedView(Context context) {
        super(context);
    }

    public NewsVideoFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsVideoFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsVideoFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void clearPlayingStatus() {
        if(mStartPlayingMap != null) {
            mStartPlayingMap.clear();
        }
    }

    /**
     * Returns how far into the video the user got, as a whole percent, using the larger of the
     * furthest seek and currentTime; mMaxSeekPosition is always zeroed. It returns 0 when no seek
     * was recorded or the seek exceeds duration. Example: max seek 30000, current 45000 and
     * duration 60000 give 45000/60000*100 = 75; with current 20000 the result is 50.
     */
    private int getAndResetMaxPosition(long currentTime,long duration ) {
        int maxPercent = 0;
        if(mMaxSeekPosition > 0 && duration >= mMaxSeekPosition) {
            float pos;
            if(mMaxSeekPosition < currentTime) {
                pos = currentTime;
            } else {
                pos = mMaxSeekPosition;
            }
            // pos is a float, so the division keeps the fraction until the final cast truncates it
            // to int.
            maxPercent = (int) (pos/duration * 100);
        }
        mMaxSeekPosition = 0;
        AppLog.debugLegacy(TAG, "getAndResetMaxPosition maxPercent:" + maxPercent);
        return maxPercent;
    }

    /**
     * Extra parameters for AssistPlayer.playVideo; only the package name is put in.
     */
    private HashMap<String, String> getNextVideoInfoParams(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("package", mPackageName);
        return params;
    }

    /**
     * True when mVideoId is non-empty and was recorded by savePlayingStatus since the last clear.
     */
    private boolean isPlayingStatus() {
        if(!TextUtils.isEmpty(mVideoId)) {
            if(mStartPlayingMap != null && mStartPlayingMap.containsKey(mVideoId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the map on first use and records mVideoId. It is called from the started event.
     */
    private void savePlayingStatus() {
        if(mStartPlayingMap == null) {
            mStartPlayingMap = new HashMap<>();
        }
        mStartPlayingMap.put(mVideoId, true);
    }

    /**
     * Swaps the spinner for the play icon and raises the icon; showLoading does the reverse.
     * Callers often raise other layers afterwards, which then sit above the icon.
     */
    private void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mPlayIv.setVisibility(View.VISIBLE);
        mPlayIv.bringToFront();
    }

    /**
     * Preloads the next non-ad video once the feed has enough items. With more than two items it
     * starts now; otherwise it watches size changes and starts when the size exceeds one. The
     * observer reads mPosition when it fires, not when it was registered.
     */
    private void prepareNextVideo() {
        if(mFunction.getVideoFeedSize() > 2 ) {
            startPrepareNextVideo(mPosition);
        } else {
            mFunction.observeVideoFeedSizeChanged((size)-> {
                if(size > 1) {
                    startPrepareNextVideo(mPosition);
                }
            });
        }
    }

    /**
     * Hands the VideoInfo of the next non-ad item after position to AssistPlayer.prepareVideo. It
     * stops with an error log when either the item or its VideoInfo is missing.
     */
    private void startPrepareNextVideo(int position) {
        NewsInfo newsInfo = mFunction.getNextNonAdVideoFeedInfo(position);
        if(newsInfo == null) {
            AppLog.error("DUAL_BUFFER_LOADING","next news info is null, can not prepare next video");
            return;
        }
        String videoId = newsInfo.getVideoId();
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId);
        AppLog.debugLegacy("DUAL_BUFFER_LOADING","播放视频时，开始进行下一条新闻缓冲，videoId：" + videoId + ", title: " + newsInfo.getNewsTitle());
        if (videoInfo == null) {
            AppLog.error("DUAL_BUFFER_LOADING","next video info is null");
            return;
        }

        AssistPlayer.get().prepareVideo(videoInfo);
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * Restarts this card without a click. It is skipped when the card is already recorded as
     * playing or the feed is not resumed. updateVideoInfo runs first so the saved last position is
     * current before startPlay4Click.
     */
    @Override
    public void playLastItemVideo() {
        if(isPlayingStatus()) {
            AppLog.debugLegacy(TAG, "Last item video is playing, needn't play again.");
            return;
        }
        if (mNewsInfo != null) {
            AppLog.debugLegacy(TAG, "playLastItemVideo news info：" + mNewsInfo.getNewsTitle() + ", videoId：" + mNewsInfo.getVideoId());
        }
        if(mFunction.isOnResume()) {
            updateVideoInfo(false);
            AssistPlayer.get().pause();
            VideoPlayerManager.getInstance().startPlay4Click(mNewsInfo, mVideoId, mPosition, mNewsVideoView, false);
        }
    }

    public void setVideoPatchListener(VideoPatchListener videoPatchListener) {
        this.mVideoPatchListener = videoPatchListener;
    }

    /**
     * Callbacks to the owner of patch ads and feed words. isSwitchScreen is also read on detach
     * and in setReceiverGroup to tell a fullscreen move apart from a real detach.
     */
    public interface VideoPatchListener {
        void loadPatchAd(String videoId,float videoHight,int position);
        void removePatchAdView(String videoId);
        boolean isSwitchScreen();
        void setSwitchScreen(boolean isSwitch);
        void requestVideoFeedWord(NewsInfo newsInfo);
        void showVideoFeedWord(NewsInfo newsInfo);
        NewsPatchNativeView getPatchAdView(String videoId);
        void onPatchAdShow();
    }

    /**
     * Keeps the largest "int_arg1" value from seek event bundles; a null bundle leaves the maximum
     * unchanged.
     */
    private void saveMaxSeekPosition(Bundle bundle) {
        int currentTime = 0;
        if(bundle != null) {
            currentTime = bundle.getInt("int_arg1", 0);
            mMaxSeekPosition = Math.max(mMaxSeekPosition, currentTime);
            AppLog.debugLegacy(TAG, "saveMaxSeekPosition mMaxSeekPosition:" + mMaxSeekPosition);
        }
    }

    /**
     * Binds a feed item to this reused card. Parameters share the fields' names, so unqualified
     * names here are the arguments and this. picks the field; mSourceMirafenPage takes source
     * while this.mSource takes mSource. The cover is always rebound, but the layers and info text
     * are reset only when this card's video is not the one the manager is playing.
     */
    public void setVideoViews(NewsInfo mNewsInfo, int mPosition, String mFirstImgUrl, String mSource,
                              int mVideoDur, String originalVideoId, int mVideoSize, int mVideoLastPos,
                              String packageName, String source, int newsPictureMode,int fromPage) {
        mVideoDefaultIv.setVisibility(View.VISIBLE);
        mPackageName = packageName;
        mOriginalVideoId = originalVideoId;
        mSourceMirafenPage = source;
        mFromPage = fromPage;
        this.mPosition = mPosition;
        // mVideoId comes from the NewsInfo, not from originalVideoId.
        mVideoId = mNewsInfo.getVideoId();
        this.mSource = mSource;
        this.mVideoDur = mVideoDur;
        this.mVideoSize = mVideoSize;
        // A null URL is stored as empty, so the null guard in onBindImageView no longer skips
        // binding, and setReceiverGroup leaves the frame URL out.
        if(TextUtils.isEmpty(mFirstImgUrl)) {
            mFirstImgUrl = "";
        }
        this.mFirstImgUrl = mFirstImgUrl;
        this.mVideoLastPos = mVideoLastPos;
        this.mNewsInfo = mNewsInfo;
        mNewsPictureMode = newsPictureMode;
        onBindImageView();
        VideoInfo currentVideoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        VideoInfo playingVideoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo();
        // Any missing piece (player idle, no playing info, no info for this id, or a different
        // playing id) counts as not playing, and the card is reset.
        if (!VideoPlayerManager.getInstance().isPlaying() || playingVideoInfo == null
                || currentVideoInfo == null || !TextUtils.equals(playingVideoInfo.getVideoId(), currentVideoInfo.getVideoId())) {
            if (mCompleteLayer != null) {
                mCompleteLayer.setVisibility(View.GONE);
            }
            if (mReplayImg != null) {
                mReplayImg.setVisibility(View.GONE);
            }
            mImgLayer.setVisibility(View.VISIBLE);
            mImgLayer.bringToFront();
            hideLoading();
            clearPlayingStatus();

            if(newsInfoIv != null ) {
                // The duration is multiplied by 1000 as a long before formatting, so large values
                // cannot overflow int arithmetic. The text is the formatted play count, a space,
                // then the duration.
                String durationPart = TimeUtils.getDurationPattern(mNewsInfo.getVideoDur() * 1000L);
                mFormedVideoPlayedCount = new StringBuilder().append(getContext().getString(R.string.news_video_played_count,
                        NewsUtils.getCommentsNum(getContext(), mNewsInfo.getVideoPlayedCount()))).append(" ").toString();
                newsInfoIv.setText(mFormedVideoPlayedCount
                        + TimeUtils.formatDuration(durationPart, mNewsInfo.getVideoDur() * 1000L));
                newsInfoIv.bringToFront();
            }
        } else {
            AppLog.debugLegacy(TAG,"ignore current setting");
        }
    }

    /**
     * Looks up the child views after inflation and wires the shared click listener. The complete
     * layer and replay image may be absent, which is why they are null-checked wherever they are
     * used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewContainer = findViewById(R.id.video_feed_container);
        mPatchAdContainer = findViewById(R.id.patch_ad_container);
        mVideoDefaultIv = findViewById(R.id.video_feed_default_image);
        mVideoDefaultIvContainer = findViewById(R.id.flVideoCoverContainer);
        mProgressBar = findViewById(R.id.video_feed_load_progressbar);
        mProgressBar.setPercentVisible(false);
        mProgressBar.showLoadingSpeedSlow(false);
        mProgressBar.showLoadingSpeed(false);
        newsInfoIv = findViewById(R.id.news_item_video_info);
        mPlayIv = findViewById(R.id.video_feed_play_image);
        mPlayIv.setOnClickListener(mOnClickListener);
        mImgLayer = findViewById(R.id.video_feed_img_layer);
        mImgLayer.setOnClickListener(mOnClickListener);
        mCompleteLayer = findViewById(R.id.video_feed_complete_layer);
        mReplayImg = findViewById(R.id.video_replay_image);
        if(mReplayImg != null) {
            mReplayImg.setOnClickListener(mOnClickListener);
        }
        // Both references point at this view; mWholeView is what switchScreen moves between
        // containers.
        mNewsVideoView = this;
        mWholeView = this;
        AccessibilityUtils.INSTANCE.setContentDescription(mImgLayer,getContext().getString(R.string.video_play_icon_talkback));
    }


    /**
     * Starts this card on the shared player, and the order of steps matters. The auto-play limit
     * check can abort first. updateVideoInfo refreshes mVideoLastPos and mVideoSize before
     * setReceiverGroup writes them, and setReceiverGroup creates the group before the group values
     * below are written.
     */
    @Override
    public void startVideoPlay() {
        if(isVideoPodcastPlayOver()) {
            return;
        }
        updateVideoInfo(true);
        // The network state is refreshed before it is read. With no network, a toast is shown, the
        // player is destroyed for the hosting activity if it is still alive, and the card returns
        // to its idle look.
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(getContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
            hideLoading();
            if(!AssistPlayer.get().isDestroyed()) {
                AppLog.debugLegacy(TAG,"AssistPlayer start destroyed when no network.");
                if(mActivity != null) {
                    AssistPlayer.get().destroyForActivity(mActivity.hashCode());
                }
            } else {
                AppLog.debugLegacy(TAG,"AssistPlayer is destroyed when no network.");
            }
            clearPlayingStatus();
            return;
        }
        // Marks the start time for the first-frame timing that reportVideoPlayResult and the
        // timeout check read.
        VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, SystemClock.elapsedRealtime());
        clearPlayingStatus();
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        // Volume data missing from the VideoInfo is copied from the NewsInfo; both values are
        // replaced if either is empty.
        if(mNewsInfo != null && videoInfo != null && (TextUtils.isEmpty(videoInfo.getMaxVolume()) ||
                TextUtils.isEmpty(videoInfo.getMeanVolume()))) {
            videoInfo.setMaxVolume(mNewsInfo.getMaxVolume());
            videoInfo.setMeanVolume(mNewsInfo.getMeanVolume());
        }

        // Without a patch ad, the spinner appears only if, 600 ms later, the preload for this
        // VideoInfo has started, no error is showing, and the manager still reports this id as
        // playing. A switch to another card in the meantime therefore shows no spinner.
        if (getPatchAdView() == null) {
            mHandler.postDelayed(() -> {
                if (AssistPlayer.get().isPreparePlayStarted(videoInfo)) {
                    if (!isErrorShowing) {
                        boolean isPlaying = VideoPlayerManager.getInstance().isPlaying(mVideoId);
                        if (isPlaying) {
                            AppLog.debugLegacy(TAG, "Start playing video.");
                            showLoading();
                        } else {
                            AppLog.debugLegacy(TAG, "Play other video and don't show loading.");
                        }
                    }
                }
            }, 600);
        }
        EventBus2.getDefault().post(new PlayNextMessage(4));
        AppLog.debugLegacy(TAG, "startVideoPlay: newsId: " + mVideoId + ", mVideoLastPos = " + mVideoLastPos + ", hash: " + this.hashCode());
        setReceiverGroup();
        // complete_patch_ad is set to whether the listener holds a patch ad for this video.
        mReceiverGroup.getGroupValue().putBoolean("complete_show", false);
        mReceiverGroup.getGroupValue().putBoolean("complete_patch_ad", getPatchAdView() != null);
        mReceiverGroup.getGroupValue().putObject("news_info", new NewsInfoWrapper(mNewsInfo), false);
        HashMap<String, String> nextVideoInfoParams = getNextVideoInfoParams(mPosition);

        // Status 2 is what the completion event stores. A finished video with a patch ad available
        // shows the ad instead of replaying, and its resume position drops to 0.
        if (videoInfo != null && videoInfo.getStatus() == 2 && playPatchNativeAdView()) {
            AppLog.debugLegacy(TAG, "Start playing patch view.");
            mVideoLastPos = 0;
        } else {
            resetPatchNativeAdView();
            AssistPlayer.get().playVideo(videoInfo, nextVideoInfoParams, mViewContainer, mReceiverGroup,
                    NewsVideoFeedView.this, this, mOnEventAssistHandler);
            // If the player already reports state 3 when playVideo returns, the -99015 branch is
            // run directly so the started UI, reports and preloading still happen.
            if (AssistPlayer.get().getState() == 3) {
                onPlayerEvent(-99015, null);
            }
        }
        // Muted while a call is active or when the feed's mute preference is on.
        AssistPlayer.get().setSilence(AudioFocusManager.getInstance(getContext()).inCalling() ||
                VideoFeedPreferences.INSTANCE.isMute());
        // Opens the duration session. The started event keeps this value, because it sets
        // mEnterTime only when it is -1.
        mEnterTime = SystemClock.elapsedRealtime();
        NewsMineUtils.addNewsWithCurrentTime(getContext(), TabType.HISTORY, mNewsInfo);
    }

    /**
     * Starts play in a fullscreen feed. It marks autoplay and registers this item as playing
     * before startVideoPlay, then writes the fullscreen controller values into the player's
     * current group.
     */
    public void startVideoPlay4FullScreen() {
        isAutoPlay = true;
        VideoPlayerManager.getInstance().setPlayingVideInfo4VideoFeedFullScreen(mNewsInfo, mVideoId);
        startVideoPlay();
        ReceiverGroup groupValue = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
        if (groupValue != null) {
            groupValue.getGroupValue().putBoolean("isFeedVideoLandscape", mIsLandscape);
            groupValue.getGroupValue().putBoolean("controller_top_enable", true);
            groupValue.getGroupValue().putBoolean("controller_main_seekbar_enable", false);
        }
    }

    /**
     * Runs when the patch ad ends: it releases the ad and shows the video container again, which
     * play_patch_ad had hidden.
     */
    @Override
    public void completePlayPatchAd() {
        destroyPatchAdView();
        mViewContainer.setVisibility(View.VISIBLE);
        AppLog.debugLegacy(TAG, "Patch native view is end.");
        if (mNewsInfo != null) {
            AppLog.debugLegacy(TAG, "Patch native view dependent on news video：" + mNewsInfo.getNewsTitle() +
                    ", videoId：" + mNewsInfo.getVideoId());
        }
    }

    public String getFormedVideoPlayedCount() {
        return mFormedVideoPlayedCount;
    }

    /**
     * Restarts first-frame timing for mVideoId when playback continues, and clears the recorded
     * click time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void continuePlayVideo(VideoContinuePlayMessage message) {
        if (message != null) {
            AppLog.debugLegacy(TAG, "continuePlayVideo: " + mPosition);
            long currentTime = SystemClock.elapsedRealtime();
            VideoPerfTracing.INSTANCE.setStartPlayTime(mVideoId, currentTime);
            WebPerformTracing.INSTANCE.clearNewsClickTime();
        }
    }



    /**
     * Registers on the bus once; isRegistered prevents a second registration when the card is
     * reattached. It then reconnects the group listener and reloads the cover.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        initOnAttach();
        onBindImageView();
    }

    /**
     * Detach happens both when the card leaves the list and when switchScreen reparents it. In the
     * second case isSwitchScreen is true and the patch ad is kept. The group listener and bus
     * registration are dropped in both cases and restored on the next attach; pending start timing
     * is reported and the cover request is cleared.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean needReleaseReceiverGroup = true;
        if(mVideoPatchListener != null && mVideoPatchListener.isSwitchScreen()) {
            needReleaseReceiverGroup = false;
        }
        AppLog.debugLegacy(TAG, "onDetachedFromWindow: " + mIsLandscape + ", position = " + mPosition
                + ", mVideoId = " + mVideoId);
        releaseWhenDetach(needReleaseReceiverGroup);
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        if(needReleaseReceiverGroup==true){
            destroyPatchAdView();
        }
        checkReportVideoPlayTimeout();
        onImageViewRecycled();
    }

    /**
     * Reports the failure first, then lets the base class handle the error. With network type 0 no
     * retry is made; otherwise an error code of 300000 or more triggers one replay while
     * mRetryCount is 0.
     */
    @Override
    public void onErrorEvent(int errorCode, Bundle bundle) {
        reportVideoPlayResult(false, errorCode);
        super.onErrorEvent(errorCode, bundle);
        AppLog.debugLegacy(TAG, "onErrorEvent errorCode: " + errorCode + ", retry play: " + mRetryCount);
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            AppLog.debugLegacy(TAG, "Video Feed stop retry play when no network.");
            return;
        }
        // mRetryCount is increased after startVideoPlay returns, so the replay itself runs with
        // the count still at 0.
        if (errorCode >= 300000 && mRetryCount < 1) {
            startVideoPlay();
            mRetryCount++;
        }
    }

    /**
     * Fetching the play URL failed. The card returns to its idle look, the manager stops this id,
     * and the error string picks either the deleted-video hint or the network error toast.
     */
    @Override
    public void onRequestVideoUrlError(String error, Object extra) {
        hideLoading();
        newsInfoIv.bringToFront();
        VideoPlayerManager.getInstance().stopPlayView(mVideoId);
        AppLog.debugLegacy(TAG, "onError:" + error);
        if ("vidoe_delete".equals(error)) {
            ToastUtils.showToast(getContext(), R.string.video_feed_video_delete_hint, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(getContext(), R.string.news_net_error_os5, Toast.LENGTH_SHORT);
        }
    }

    /**
     * For the adapter's recycle callback; it clears the cover image request.
     */
    public void onViewRecycled() {
        onImageViewRecycled();
    }

    /**
     * Mirrors window visibility into the group as view_visibility. Nothing is written before the
     * group exists.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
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

    /**
     * Bus message that updates mIsLandscape and isFeedVideoLandscape on the player's current group
     * without moving the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orientationChanged(OrientationMessage message) {
        AppLog.debugLegacy(TAG, "orientationChanged: " + message.isLandScape());
        setOrientation(message.isLandScape());
    }

    /**
     * Unregisters the group listener; initOnAttach registers it again on the next attach.
     */
    private void releaseWhenDetach(boolean needRelease) {
        if(mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }
    }

    /**
     * Shows the listener's patch ad for mVideoId in the patch container. The first call for an id
     * stores the view in mPatchAdView, and later calls reuse the stored view. A view can have only
     * one parent, so the ad is removed from its current parent and the container is emptied before
     * adding. Returns true only when the ad was placed.
     */
    private boolean playPatchNativeAdView() {
        NewsPatchNativeView patchNativeView = getPatchAdView();
        if (patchNativeView == null) {
            AppLog.debugLegacy(TAG, "No patch native view...");
            return false;
        }
        if (mPatchAdView == null) {
            mPatchAdView = new HashMap<>();
        }
        if (mPatchAdView.get(mVideoId) == null) {
            mPatchAdView.put(mVideoId, getPatchAdView());
        }
        patchNativeView = getPlayingPatchAdView();
        if (patchNativeView != null) {
            AppLog.debugLegacy(TAG, "Start play patch view: " + mVideoId);
            patchNativeView.setReversePatchNativeView(mIsLandscape);
            if (patchNativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) patchNativeView.getParent()).removeView(patchNativeView);
                AppLog.debugLegacy(TAG, "Remove patchNativeView...");
            }
            patchNativeView.resume();
            mPatchAdContainer.setVisibility(View.VISIBLE);
            mPatchAdContainer.removeAllViews();
            mPatchAdContainer.addView(patchNativeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mPatchAdContainer.bringToFront();
            return true;
        }
        return false;
    }

    /**
     * The ad the listener has ready for this video, whether or not it is showing.
     * getPlayingPatchAdView returns the one this card stored when it began showing it.
     */
    @Override
    public NewsPatchNativeView getPatchAdView() {
        if (mVideoPatchListener != null) {
            return mVideoPatchListener.getPatchAdView(mVideoId);
        }
        return null;
    }

    @Override
    public NewsPatchNativeView getPlayingPatchAdView() {
        if (mPatchAdView != null) {
            return mPatchAdView.get(mVideoId);
        }
        return null;
    }

    @Override
    public void pausePatchAdView() {
        AppLog.debugLegacy(TAG, "Pause play patch ad ----> videoId: " + mVideoId);
        NewsPatchNativeView patchAdView = getPlayingPatchAdView();
        if (patchAdView != null) {
            patchAdView.pause();
        }
    }

    @Override
    public void resumePatchAdView() {
        AppLog.debugLegacy(TAG, "Resume play patch ad ----> videoId: " + mVideoId);
        NewsPatchNativeView patchAdView = getPlayingPatchAdView();
        if (patchAdView != null) {
            patchAdView.resume();
        }
    }

    /**
     * Pauses, destroys and unhooks the stored patch ad for mVideoId, clears complete_patch_ad and
     * tells the listener to drop it. The whole map is then discarded, and the container is emptied
     * and hidden if it held anything.
     */
    @Override
    public void destroyPatchAdView() {
        AppLog.debugLegacy(TAG, "destroyPatchNativeView: mVideoId = " + mVideoId + ", patchNativeView:: " + mPatchAdView);
        if (mPatchAdView != null) {
            NewsPatchNativeView patchNativeView = mPatchAdView.get(mVideoId);
            if (patchNativeView != null) {
                AppLog.debugLegacy(TAG, "Release patch view");
                patchNativeView.pause();
                patchNativeView.destroy();
                patchNativeView.setMediaListener(null);
                mPatchAdView.remove(mVideoId);
                if (mReceiverGroup != null) {
                    mReceiverGroup.getGroupValue().putBoolean("complete_patch_ad", false);
                }
                if (mVideoPatchListener != null) {
                    mVideoPatchListener.removePatchAdView(mVideoId);
                }
            }
        }
        mPatchAdView = null;
        resetPatchNativeAdView();
    }

    /**
     * Empties and hides the patch container. An already empty container is left as it is,
     * including its visibility.
     */
    private void resetPatchNativeAdView() {
        if (mPatchAdContainer != null) {
            if (mPatchAdContainer.getChildCount() > 0) {
                mPatchAdContainer.removeAllViews();
                mPatchAdContainer.setVisibility(View.GONE);
                AppLog.debugLegacy(TAG, "Reset patch ad container...");
            }
        }
    }

    /**
     * Moves the playing patch ad into the patch container, laid out for fullscreen when reverse is
     * true or for half screen otherwise. Entering fullscreen hides the video container; leaving it
     * off Wi-Fi sets switch_portrait_when_play_patch_ad. Without a playing patch ad, the container
     * is reset and the video is shown.
     */
    private void reversePatchNativeView(boolean reverse) {
        NewsPatchNativeView patchNativeView = getPlayingPatchAdView();
        AppLog.debugLegacy(TAG, "reversePatchNativeView reverse = " + reverse + ",patchNativeView = " + patchNativeView);
        if (patchNativeView != null) {
            patchNativeView.setReversePatchNativeView(reverse);
            if (reverse) {
                mViewContainer.setVisibility(View.GONE);
            } else if (!NetworkManager.getInstance().isWifi()) {
                if (mReceiverGroup != null) {
                    mReceiverGroup.getGroupValue().putBoolean("switch_portrait_when_play_patch_ad", true);
                }
            }
            AppLog.debugLegacy(TAG, "patchNativeView.getParent() = " + patchNativeView.getParent());
            if (patchNativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) patchNativeView.getParent()).removeView(patchNativeView);
            }
            mPatchAdContainer.removeAllViews();
            mPatchAdContainer.addView(patchNativeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mPatchAdContainer.setVisibility(View.VISIBLE);
        } else {
            resetPatchNativeAdView();
            mViewContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On the home key, reports start timeout or give-up in the same way as
     * checkReportVideoPlayTimeout, also closes the duration session, then drops the timing records
     * for this id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeClickedEvent(HomeKeyEvent event) {
        AppLog.debugLegacy(TAG, "onHomeClickedEvent");
        VideoPerfTracing perfTracing = VideoPerfTracing.INSTANCE;
        long duration = perfTracing.calStartPlayGiveUp(mVideoId);
        // If checkStartPlayTimeout with 10000 ms returns true, a failed result with -88018 is
        // sent. Otherwise a give-up duration below 10000 ms is reported, and longer durations are
        // not.
        if (perfTracing.checkStartPlayTimeout(mVideoId, 10000L)) {
            reportVideoPlayResult(false, -88018);
        } else if (duration < 10000L) {
            AppLog.debugLegacy(TAG, "give up:" + mVideoId + "dur:" + duration);
            reportVideoPlayGiveUp(duration);
        }
        reportVideoPlayDuration(mVideoId, false);
        perfTracing.removeAll(mVideoId);
        WebPerformTracing.INSTANCE.clearNewsClickTime();
    }

    /**
     * Returning from a details page replays only the card at the message's position, as a
     * non-click play that scrolls to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumePlayVideo(PlayMessage4ReturnFromDetails message) {
        if (message != null ) {
            AppLog.debugLegacy(TAG, "resumePlayVideo: " + mPosition);
            if (message.getPosition() == mPosition) {
                playVideoOnClick(false,true,false);
            }
        }
    }

    /**
     * Entry for taps, details returns and manager requests; the actual start is posted and goes
     * through VideoPlayerManager.startPlay4Click.
     */
    @Override
    public void playVideoOnClick(boolean isOnClick,boolean isNeedTop,boolean isForce) {
        AppLog.debugLegacy(TAG, "playVideoOnClick: isOnClick = " + isOnClick + "  isNeedTop:" + isNeedTop);
        // Unless isForce is set, it does nothing when the shared player is already playing this
        // id.
        if(!isForce){
            if (AssistPlayer.get().isPlaying() && VideoPlayerManager.equalsPlayingByVideoId(mVideoId)) {
                AppLog.debugLegacy(TAG, "Video is playing and return...");
                return;
            }
        }

            // A click marks manual play for this id and turns off the autoplay state.
            if(!VideoPlayerManager.getInstance().isManualPlay() && isOnClick){
                VideoPlayerManager.getInstance().setIsManualPlay(true, mVideoId);
            }
            if(VideoPlayerManager.getInstance().isAutoPlayStateToTouTiao() && isOnClick){
                VideoPlayerManager.getInstance().setAutoPlayStateToTouTiao(false);
            }
            // When isNeedTop is set, the item is scrolled to the top and the start waits 100 ms;
            // otherwise the start is posted with no delay.
            if(isNeedTop){
                mFunction.scrollItemToTop(mPosition);
            }
            mHandler.postDelayed(() -> {
                if(mFunction.isOnResume()) {
                    updateVideoInfo(false);
                    String playingVideoId = VideoPlayerManager.getInstance().getCurrentPlayingVideoId();
                    // The posted step runs only while the feed is resumed. A non-click request for
                    // the video already current is dropped, while a click always restarts through
                    // the manager.
                    if (!isOnClick && TextUtils.equals(playingVideoId, mVideoId)) {
                        return;
                    } else {
                        VideoPlayerManager.getInstance().startPlay4Click(mNewsInfo, mVideoId, mPosition, mNewsVideoView, isPlayingStatus());
                    }
                }
            }, isNeedTop? 100 : 0);

    }

    public void setOrientation(boolean isLandScape) {
        ReceiverGroup groupValue = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
        mIsLandscape = isLandScape;
        if (null != groupValue) {
            groupValue.getGroupValue().putBoolean("isFeedVideoLandscape", isLandScape);
        }
    }

    /**
     * Adds this card as player and error listener only when the player has none of that kind, so
     * repeated calls add no duplicates.
     */
    @Override
    public void reAddPlayEventListener() {
        if (AssistPlayer.get().getErrorEventCount() == 0) {
            AssistPlayer.get().addOnErrorEventListener(NewsVideoFeedView.this);
        }
        if (AssistPlayer.get().getEventCount() == 0) {
            AssistPlayer.get().addOnPlayerEventListener(NewsVideoFeedView.this);
        }
    }

    /**
     * Player callbacks for this card. Each branch settles which layer ends up on top, since the
     * last bringToFront call wins.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99007:
            // -99007 and -99005, logged as stop and pause: they save the last position, clear the
            // started record and close the duration session.
            case -99005:
                AppLog.debugLegacy(TAG, "onPlayerEvent: " + (eventCode == -99007 ? "stop" : "onPause") + mVideoId);
                hideLoading();
                updateLastPos();
                clearPlayingStatus();
                reportVideoPlayDuration(mVideoId, false);
                break;
            // -99006, logged as resume: hides the complete and replay layers. With accessibility
            // on, the card itself takes focus instead of raising the image layer. The patch
            // container is raised again if an ad is ready, otherwise it is reset.
            case -99006:
                AppLog.debugLegacy(TAG, "onPlayerEvent: resume");
                if (mCompleteLayer != null) {
                    mCompleteLayer.setVisibility(View.GONE);
                }
                if (mReplayImg != null) {
                    mReplayImg.setVisibility(View.GONE);
                }
                if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(getContext())) {
                    setFocusable(true);
                } else {
                    mImgLayer.setVisibility(View.VISIBLE);
                    mImgLayer.bringToFront();
                }
                hideLoading();
                mViewContainer.bringToFront();
                if (getPatchAdView() != null) {
                    AppLog.debugLegacy(TAG, "Show patch video ad");
                    mPatchAdContainer.setVisibility(View.VISIBLE);
                    mPatchAdContainer.bringToFront();
                } else {
                    resetPatchNativeAdView();
                }
                break;
            // -99015, logged as the real start of playback: records the started state, reports
            // success, starts preloading the next video, and opens a duration session if none is
            // open.
            case -99015:
                AppLog.debugLegacy(TAG,"视频正式开始播放， videoId： "+ mVideoId +", playingVideoId: "+ VideoPlayerManager.getInstance().getCurrentPlayingVideoId());
                TouTiaoVideoDurationReporter.Companion.getLazyInstance().updateManualStop(false, TextUtils.isEmpty(mVideoId)? "":mVideoId);
                savePlayingStatus();
                reportVideoPlayResult(true, 0);
                prepareNextVideo();
                if(mEnterTime == -1 && TextUtils.equals(mVideoId, VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                    mEnterTime = SystemClock.elapsedRealtime();
                }
                isOnPlayingUI = true;
                mProgressBar.setVisibility(View.GONE);
                // Only the card whose id is the manager's current one hides its play icon. With
                // accessibility on, it also hides the image layer and takes focus: delayed 100 ms
                // if the feed says the video view already had focus, otherwise at once while
                // marking it focused. Any other card hides the spinner and, with accessibility on,
                // gives up focus.
                if(TextUtils.equals(mVideoId, VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
                    mPlayIv.setVisibility(View.GONE);
                    if(AccessibilityUtils.INSTANCE.isAccessibilityEnabled(getContext())) {
                        mImgLayer.setVisibility(View.GONE);
                        if(mFunction != null) {
                            AppLog.debugLegacy(TAG, "isVideoViewFocused = " + mFunction.isVideoViewFocused());
                           if(mFunction.isVideoViewFocused()) {
                               AccessibilityUtils.INSTANCE.applyFocusableDelayed(this, true, 100);
                           } else {
                               setFocusable(true);
                               mFunction.setVideoViewFocused(true);
                           }
                        } else {
                            setFocusable(true);
                        }
                    }
                } else {
                    hideLoading();
                    if(AccessibilityUtils.INSTANCE.isAccessibilityEnabled(getContext())) {
                        setFocusable(false);
                    }
                }
                if (mCompleteLayer != null) {
                    mCompleteLayer.setVisibility(View.GONE);
                }
                if (mReplayImg != null) {
                    mReplayImg.setVisibility(View.GONE);
                }
                // A video container hidden for a patch ad is shown again. It is raised last so the
                // video sits on top.
                if (mViewContainer.getVisibility() == View.GONE) {
                    mViewContainer.setVisibility(View.VISIBLE);
                }
                mImgLayer.bringToFront();
                newsInfoIv.bringToFront();
                mViewContainer.bringToFront();
                break;

            case -99001:
                AppLog.debugLegacy(TAG, "onPlayerEvent: data source set");
                break;
            // -99016, logged as complete: reports the full session and clears manual play. It
            // stores position 0 and status 2, which makes the next startVideoPlay try a patch ad.
            // It then destroys the player, removes its views, stops listening and turns the
            // autoplay state back on.
            case -99016:
                AppLog.debugLegacy(TAG, "onPlayerEvent: complete newsId: " + mVideoId +
                        ", mSourceMirafenPage = " + mSourceMirafenPage + ", mCompleteLayer = " + mCompleteLayer + ", mReplayImg = " + mReplayImg);
                reportVideoPlayDuration(mVideoId, true);
                VideoPlayerManager.getInstance().setIsManualPlay(false, mVideoId);
                isOnPlayingUI = false;
                VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
                if (videoInfo != null) {
                    videoInfo.setLastPos(0);
                    videoInfo.setStatus(2);
                    VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                }
                VideoPlayerManager.getInstance().forceUpdateVideoLastPos(mVideoId, true);
                mVideoDefaultIvContainer.bringToFront();
                newsInfoIv.bringToFront();
                if (mCompleteLayer != null) {
                    mCompleteLayer.setVisibility(View.GONE);
                }
                if (mReplayImg != null) {
                    mReplayImg.setVisibility(View.GONE);
                }
                if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(getContext())) {
                    setFocusable(false);
                }
                mImgLayer.setVisibility(View.VISIBLE);
                mImgLayer.bringToFront();
                hideLoading();
                clearPlayingStatus();
                AssistPlayer.get().playerDestroy();
                mViewContainer.removeAllViews();
                if(getPatchAdView() != null) {
                    mPatchAdContainer.setClickable(true);
                    mPatchAdContainer.bringToFront();
                }
                AssistPlayer.get().removePlayerEventListener(this);
                VideoPlayerManager.getInstance().setAutoPlayStateToTouTiao(true);
                break;
            // -99019 carries a seek position in its bundle; -99018 triggers the autoplay start
            // report.
            case -99019:
                saveMaxSeekPosition(bundle);
                break;
            case -99018:
                reportVideoStartPlay();
                break;
            default:
                break;
        }
    }



    /**
     * Setup with a full activity. It captures the status bar color for later restoring, uses the
     * window decor view as the fullscreen parent and the given container as the list parent. The
     * height is read in a posted task, after the container is laid out, since it can still be 0
     * when read at once.
     */
    public void setActivity(BaseVideoActivity activity,View container, OnSwitchToLandscapeListener listener) {
        mActivity = activity;
        mStatusBarColor = activity.getWindow().getStatusBarColor();
        mBigScreenContainer = (ViewGroup) activity.getWindow().getDecorView();
        mLittleScreenContainer = (ViewGroup) container;
        mOnSwitchToLandscapeListener = listener;
        container.post(()-> mSmallPatchVideoHeight = container.getHeight());
    }

    /**
     * Setup without an activity. No decor view or status bar color is captured, so the
     * three-argument switchScreen only notifies the listener and returns, and the status and
     * navigation bar helpers do nothing.
     */
    public void setContext(Context context,View container, OnSwitchToLandscapeListener listener) {
        mContext = context;
        mLittleScreenContainer = (ViewGroup) container;
        mOnSwitchToLandscapeListener = listener;
        container.post(()-> mSmallPatchVideoHeight = container.getHeight());
    }

    /**
     * Switches fullscreen state without moving the view. isLandscape is the state being left, so
     * false enters fullscreen. It updates the manager flag, the patch layout, the controller
     * values and the bars, and reports action 4 on entry and 6 on exit; channel 99 and content
     * type 3 are sent when no VideoInfo is found.
     */
    public void switchScreen(boolean isLandscape) {
        if(mVideoPatchListener != null) {
            mVideoPatchListener.setSwitchScreen(true);
        }
        int channelId = 99;
        int contentType = 3;
        String reqId = "";
        if(!TextUtils.isEmpty(mVideoId)) {
            VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
            if(videoInfo != null) {
                channelId = videoInfo.getRecSource();
                contentType = videoInfo.getCategory();
                // The card request id wins over the plain request id; if both are empty, reqId
                // stays empty.
                if(!TextUtils.isEmpty(videoInfo.getTouTiaoCardReqId())){
                    reqId = videoInfo.getTouTiaoCardReqId();
                } else if (!TextUtils.isEmpty(videoInfo.getTouTiaoReqId())){
                    reqId = videoInfo.getTouTiaoReqId();
                }
            }
        }
        if (!isLandscape) {
            VideoPlayerManager.getInstance().setIsFullScreen(true);
            AssistPlayer.get().prepareVideoData();
            EventBus2.getDefault().post(new InterceptMessage(true));
            reversePatchNativeView(true);
            ReceiverGroup groupValue = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
            if(groupValue != null) {
                groupValue.getGroupValue().putBoolean("controller_top_enable", true);
                groupValue.getGroupValue().putBoolean("controller_main_seekbar_enable", false);
                groupValue.getGroupValue().putBoolean("isFeedVideoLandscape", true);
            }
            // The status bar is hidden only if no patch ad is playing.
            if (getPlayingPatchAdView() == null) {
                setStatusBarAppear(false, false);
            }
            mIsLandscape = true;
            DataReportHelper2.getInstance().reportNewsActionDetail(mComeFromTopicID,"4", mVideoId,mFromPage,mPackageName,mReportFeedTab,channelId, contentType,reqId);
        } else {
            VideoPlayerManager.getInstance().setIsFullScreen(false);
            reversePatchNativeView(false);
            ReceiverGroup groupValue = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
            if(groupValue != null) {
                groupValue.getGroupValue().putBoolean("controller_top_enable", false);
                groupValue.getGroupValue().putBoolean("controller_main_seekbar_enable", true);
                groupValue.getGroupValue().putBoolean("isFeedVideoLandscape", false);
            }
            setStatusBarAppear(true,true);
            mIsLandscape = false;
            if(mVideoPatchListener != null) {
                // The switch-screen flag is cleared 1000 ms later rather than at once.
                mHandler.postDelayed(()-> mVideoPatchListener.setSwitchScreen(false), 1000);
            }
            setNavigationBarVisibility(false);
            DataReportHelper2.getInstance().reportNewsActionDetail(mComeFromTopicID,"6", mVideoId,mFromPage,mPackageName,mReportFeedTab,channelId, contentType,reqId);
        }
    }

    /**
     * Moves the whole card between the list container and the window's decor view, and turns the
     * activity to landscape or portrait. isLandscape is the state being left, isClickClose
     * suppresses the exit report, and order is passed to the feed's fullscreen back handling.
     */
    @Override
    public void switchScreen(boolean isLandscape,boolean isClickClose,int order) {
        // Without an activity, only the listener is told; mBigScreenContainer is then null, so the
        // method returns just below.
        if(mContext != null && mActivity == null && mOnSwitchToLandscapeListener != null) {
            mOnSwitchToLandscapeListener.onSwitchScreen(!isLandscape);
            mOnSwitchToLandscapeListener.onSwitchToLandscape(this, mPosition);
        }
        if(mViewContainer == null || mBigScreenContainer == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "switchScreen: isLandscape: " + isLandscape);
        VideoPlayerManager.getInstance().setIsFullScreen(!isLandscape);
        // Set before the view is removed from its parent, because the removal detaches it and
        // onDetachedFromWindow reads this flag to keep the patch ad.
        if(mVideoPatchListener != null) {
            mVideoPatchListener.setSwitchScreen(true);
        }
        int channelId = 99;
        int contentType = 3;
        String reqId = "";
        if(!TextUtils.isEmpty(mVideoId)) {
            VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
            if(videoInfo != null) {
                channelId = videoInfo.getRecSource();
                contentType = videoInfo.getCategory();
                if(!TextUtils.isEmpty(videoInfo.getTouTiaoCardReqId())){
                    reqId = videoInfo.getTouTiaoCardReqId();
                } else if (!TextUtils.isEmpty(videoInfo.getTouTiaoReqId())){
                    reqId = videoInfo.getTouTiaoReqId();
                }
            }
        }

        AssistPlayer.get().beginSwitchScreen();
        if (!isLandscape) {
            if (mOnSwitchToLandscapeListener != null) {
                mOnSwitchToLandscapeListener.onSwitchToLandscape(this, mPosition);
                mOnSwitchToLandscapeListener.onSwitchScreen(true);
            }
            AssistPlayer.get().prepareVideoData();
            EventBus2.getDefault().post(new InterceptMessage(true));
            // The card is removed from the list container and from whatever parent it actually
            // has, because adding a view that still has a parent throws.
            mLittleScreenContainer.removeView(mWholeView);
            ViewGroup parent = (ViewGroup) mWholeView.getParent();
            if (null != parent) {
                parent.removeView(mWholeView);
            }
            reversePatchNativeView(true);
            mBigScreenContainer.addView(mWholeView);
            if(mActivity != null) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            ReceiverGroup groupValue = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
            if(groupValue != null) {
                groupValue.getGroupValue().putBoolean("controller_top_enable", true);
                groupValue.getGroupValue().putBoolean("controller_main_seekbar_enable", false);
                groupValue.getGroupValue().putBoolean("isFeedVideoLandscape", true);
            }
            if (getPlayingPatchAdView() == null) {
                setStatusBarAppear(false, false);
            }
            // Set after addView, since attaching to the decor view runs initOnAttach, which resets
            // mIsLandscape to false.
            mIsLandscape = true;
            setNavigationBarVisibility(true);
            DataReportHelper2.getInstance().reportNewsActionDetail(mComeFromTopicID,"4", mVideoId,mFromPage,mPackageName,mReportFeedTab,channelId, contentType,reqId);
        } else {
            if (mOnSwitchToLandscapeListener != null) {
                mOnSwitchToLandscapeListener.onSwitchScreen(false);
            }
            mBigScreenContainer.removeView(mWholeView);
            ViewGroup parent = (ViewGroup) mWholeView.getParent();
            if (null != parent) {
                parent.removeView(mWholeView);
            }
            reversePatchNativeView(false);
            mLittleScreenContainer.addView(mWholeView);
            if(mActivity != null) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ReceiverGroup groupValue = (ReceiverGroup) AssistPlayer.get().getReceiverGroup();
            if(groupValue != null) {
                groupValue.getGroupValue().putBoolean("controller_top_enable", false);
                groupValue.getGroupValue().putBoolean("controller_main_seekbar_enable", true);
                groupValue.getGroupValue().putBoolean("isFeedVideoLandscape", false);
            }
            setStatusBarAppear(true,true);
            AppLog.debugLegacy(TAG,"mPosition: " + mPosition + ", originalPosition: "
            + VideoPlayerManager.getInstance().getOriginalPosition() + ", " + order);
            // The feed reorders only when this card is not at the original position or when order
            // is above 0.
            if(mPosition != VideoPlayerManager.getInstance().getOriginalPosition() || order > 0) {
                resetVideoOrder4ExitFullScreen(order);
            }
            mIsLandscape = false;
            if(mVideoPatchListener != null) {
                // Cleared 1000 ms later. Until then setReceiverGroup does not overwrite the resume
                // position with mVideoLastPos, and a detach keeps the patch ad.
                mHandler.postDelayed(()-> mVideoPatchListener.setSwitchScreen(false), 1000);
            }
            setNavigationBarVisibility(false);
            if(!isClickClose) {
                DataReportHelper2.getInstance().reportNewsActionDetail(mComeFromTopicID,"6", mVideoId,mFromPage,mPackageName,mReportFeedTab,channelId, contentType,reqId);
            }
        }
    }


    /**
     * Creates the video-feed group on first use, with default controller values and this card's
     * listener. It then writes per-video values on every call: size only when above 0, the
     * first-frame URL only when non-empty, the resume position only when no screen switch is in
     * progress, and the play count when an item is bound.
     */
    private void setReceiverGroup() {
        if (mReceiverGroup == null) {
            mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup4VideoFeed(getContext(), null,mFromPage,mNewsPictureMode);
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            mReceiverGroup.getGroupValue().putBoolean("controller_bottom_enable", true);
            mReceiverGroup.getGroupValue().putBoolean("controller_main_seekbar_enable", true);
            mReceiverGroup.getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
            mReceiverGroup.getGroupValue().putBoolean("loading_cover_clickable", true);
        }
        if (mVideoSize > 0) {
            mReceiverGroup.getGroupValue().putInt("playing_video_size", mVideoSize);
        }
        AppLog.debugLegacy(TAG, "setReceiverGroup: mVideoSize = " + mVideoSize + ", videId = " + mVideoId);
        if (!TextUtils.isEmpty(mFirstImgUrl)) {
            mReceiverGroup.getGroupValue().putString("video_default_frame_image_url", mFirstImgUrl);
        }
        if((mVideoPatchListener == null || !mVideoPatchListener.isSwitchScreen())) {
            mReceiverGroup.getGroupValue().putInt("video_current_time", mVideoLastPos);
        }
        if (mNewsInfo != null) {
            mReceiverGroup.getGroupValue().putLong("amount_of_play", mNewsInfo.getVideoPlayedCount());
            AppLog.debugLegacy(TAG, "setReceiverGroup: mNewsInfo.getVideoPlayedCount() = " + mNewsInfo.getVideoPlayedCount());
        }
        AppLog.debugLegacy(TAG, "setReceiverGroup: mFirstImgUrl = " + mFirstImgUrl);
    }

    /**
     * Acts only when the manager's playing item is this card's video. It notifies the listener
     * with id and position, then asks the manager to store the last position.
     */
    @Override
    public void updateLastPos() {
        AppLog.debugLegacy(TAG, "updateLastPos: mVideoId = " + mVideoId);
        NewsInfo playingNewsInfo = VideoPlayerManager.getInstance().getPlayingNewsInfo();
        if (playingNewsInfo != null && TextUtils.equals(playingNewsInfo.getVideoId(), mVideoId)) {
            AppLog.debugLegacy(TAG, "onPlayerEvent: equals need update lastPos mVideoId = " + mVideoId);
            if (mOnUpdateVideoLastPosListener != null) {
                mOnUpdateVideoLastPosListener.onUpdateVideoLastPos(mVideoId, mPosition);
            }
            VideoPlayerManager.getInstance().updateVideoLastPos(mVideoId);
        }
    }

    /**
     * Walks up the parents to the nearest VideoFeedRecyclerView and hands it the order value;
     * nothing happens if there is none.
     */
    private void resetVideoOrder4ExitFullScreen(int source) {
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if(viewParent instanceof VideoFeedRecyclerView) {
                ((VideoFeedRecyclerView) viewParent).onBackPressed4FullScreen(source);
                return;
            }
            viewParent = viewParent.getParent();
        }
    }

    /**
     * Runs on every attach. It clears the landscape flag, makes sure the group exists, registers
     * the group listener and binds this view into the VideoInfo for mVideoId.
     */
    private void initOnAttach() {
        AppLog.debugLegacy(TAG, "onAttachedToWindow: " + mVideoId + ", position = " + mPosition);
        mIsLandscape = false;
        if(mReceiverGroup == null) {
            setReceiverGroup();
        }
        registerGroupValueUpdateListener();
        VideoInfo info = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (info != null) {
            AppLog.debugLegacy(TAG, "onAttachedToWindow: setView:" + info.getTitle());
            info.setNewsVideoView(this);
        }
    }


    /**
     * Copies the stored last position from the manager's VideoInfo into mVideoLastPos, cast to
     * int. On a start it also takes the video size and binds this view. The info is written back
     * to the manager in both cases.
     */
    private void updateVideoInfo(boolean isStartPlay) {
        AppLog.debugLegacy(TAG, "updateVideoInfo: " + mVideoId);
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            mVideoLastPos = (int) videoInfo.getLastPos();
            AppLog.debugLegacy(TAG, "updateVideoInfo: mVideoLastPos = " + mVideoLastPos);
            if (isStartPlay) {
                mVideoSize = videoInfo.getVideoSize();
                AppLog.debugLegacy(TAG, "startVideoPlay: videoSize " + mVideoSize);
                videoInfo.setNewsVideoView(NewsVideoFeedView.this);
            }
            VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
        } else {
            AppLog.error(TAG, "updateVideoInfo:error");
        }
    }

    private void registerGroupValueUpdateListener() {
        if(mReceiverGroup != null) {
            mReceiverGroup.getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }
    }

    /**
     * Shows or hides the status bar through the window fullscreen flags and needs an activity.
     * When shown, the captured color is restored on close, and the bar is transparent otherwise.
     */
    private void setStatusBarAppear(boolean isAppear,boolean isClose) {
        AppLog.debugLegacy(TAG, "setStatusBarAppear: isAppear == " + isAppear);
        if (null == mActivity) {
            return;
        }
        if (isAppear) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setStatusBarColor(isClose ? mStatusBarColor : Color.TRANSPARENT);
        } else {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setStatusBarColor(mStatusBarColor);
        }
    }

    /**
     * 为 true 时以沉浸方式隐藏导航栏，否则恢复显示
     */
    private void setNavigationBarVisibility(boolean autoHideSwitch) {
        if(mActivity == null) {
            return;
        }
        //获取decorWindow
        View decorView = mActivity.getWindow().getDecorView();
        //获取当前UI状态
        int ui = decorView.getSystemUiVisibility();
        //显示与隐藏导航栏
        if (autoHideSwitch) {
            // The same mask is ORed in or masked out, so other system UI bits already set on the
            // decor view are kept.
            ui |= 0x1002;
        } else {
            ui &= ~0x1002;
        }
        //重新设置decorWindow的UI状态
        decorView.setSystemUiVisibility(ui);
    }

    private void showLoading() {
        mPlayIv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.bringToFront();
    }

    /**
     * Acts only when videoId is the manager's current one. It releases the patch ad, reports
     * timing, saves the last position and clears manual play; the player is paused in the
     * foreground and stopped in the background. The card then shows its cover, closes the duration
     * session and stops listening to player and error events, which reAddPlayEventListener can
     * restore.
     */
    @Override
    public void stopVideoPlay(String videoId) {
        if(!TextUtils.equals(videoId, VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
            return;
        }
        destroyPatchAdView();
        checkReportVideoPlayTimeout();
        AppLog.debugLegacy(TAG, "stopVideoPlay: newsId: " + videoId);
        updateLastPos();
        VideoPlayerManager.getInstance().setIsManualPlay(false, mVideoId);
        if(AppForegroundMonitor.getInstance().isForeground()) {
            AssistPlayer.get().pause();
        } else {
            AssistPlayer.get().stop();
        }
        mViewContainer.bringToFront();
        mViewContainer.removeAllViews();
        mVideoDefaultIvContainer.bringToFront();
        if (mCompleteLayer != null) {
            mCompleteLayer.setVisibility(View.GONE);
        }
        if (mReplayImg != null) {
            mReplayImg.setVisibility(View.GONE);
        }
        mImgLayer.setVisibility(View.VISIBLE);
        mImgLayer.bringToFront();
        newsInfoIv.bringToFront();
        hideLoading();
        clearPlayingStatus();
        reportVideoPlayDuration(videoId, false);
        AssistPlayer.get().removeErrorEventListener(this);
        AssistPlayer.get().removePlayerEventListener(this);
    }

    /**
     * Reports a start timeout or give-up for mVideoId using the same 10000 ms rule as the home key
     * handler, then drops this id's timing records and the click time.
     */
    private void checkReportVideoPlayTimeout() {
        long duration;
        VideoPerfTracing perfTracing = VideoPerfTracing.INSTANCE;
        duration = perfTracing.calStartPlayGiveUp(mVideoId);
        if (perfTracing.checkStartPlayTimeout(mVideoId, 10000L)) {
            reportVideoPlayResult(false, -88018);
        } else if (duration < 10000L) {
            AppLog.debugLegacy(TAG, "give up:" + mVideoId + "dur:" + duration);
            reportVideoPlayGiveUp(duration);
        }
        perfTracing.removeAll(mVideoId);
        WebPerformTracing.INSTANCE.clearNewsClickTime();
    }

    public void setTopicID(String topicID) {
        mTopicID = topicID;
    }

    public void setComeFromTopicID(String comeFromTopicID) {
        mComeFromTopicID = comeFromTopicID;
    }

    /**
     * Reports the session from mEnterTime to now once, then closes it by setting mEnterTime to -1;
     * without an open session nothing is sent. The length sent is mVideoDur times 1000 when
     * positive, otherwise the player's duration. The max-progress percent is taken here, which
     * resets the seek maximum. A completed session also sends a second report whose arguments
     * depend on whether mFromPage is 3.
     */
    private void reportVideoPlayDuration(String videoId, boolean isComplete) {
        if (mEnterTime != -1) {
            if (mNewsInfo != null) {
                String touTiaoCardReqId="";
                if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())) {
                    touTiaoCardReqId = mNewsInfo.getTouTiaoCardReqId();
                } else if(!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())) {
                    touTiaoCardReqId = mNewsInfo.getTouTiaoReqId();
                }
                DataReportHelper2.getInstance().reportVideoPlayDuration(mEnterTime, SystemClock.elapsedRealtime(), mNewsInfo.getNewsArticlrNo(),
                        mTopicID, mComeFromTopicID, getFromType(), mVideoDur > 0 ? mVideoDur * 1000L : AssistPlayer.get().getDuration(),
                        mNewsInfo.getToken(), mNewsInfo.getEdgeRec(), mPackageName, mReportFeedTab,
                        mNewsInfo.getExt(),
                                    mPosition, ControllerSwitchSpeed.PlayerSpeed.Companion.format(AssistPlayer.get().getPlayerSpeed(), "X"),
                                    AssistPlayer.get().getCurrentTime(), VideoPlayerManager.getInstance().isAutoPlayStateToTouTiao(),mPosition,mOriginalVideoId,
                                    mNewsInfo.getSource(), mNewsInfo.getRecSource(), mNewsInfo.getCategory(), touTiaoCardReqId, "",
                                    TouTiaoVideoDurationReporter.Companion.getLazyInstance().isManualStop(),
                                    getAndResetMaxPosition(AssistPlayer.get().getCurrentTime(), AssistPlayer.get().getDuration()),
                                    false
                                    );
                // isAutoPlay is cleared once the duration has been sent.
                isAutoPlay = false;
            }
            if (isComplete) {
                if(3 == mFromPage) {
                    NewsDataReportHelper.INSTANCE.reportVideoPlayDuration(mVideoId, "1", "2");
                } else {
                    NewsDataReportHelper.INSTANCE.reportVideoPlayDuration(mVideoId, "3", null);
                }
            }

            mEnterTime = -1;
        }
    }

    /**
     * Sends the play result event. Failures are dropped when there is no network or the code is
     * -88019. First-frame timings are added only when they were recorded. Afterwards the click
     * time is cleared and the feed is told that a first-frame result arrived, for failures as well
     * as successes.
     */
    private void reportVideoPlayResult(boolean status, int errCode) {

        if (!status && !NetworkManager.getInstance().isNetworkAvailable()) {
            return;
        } else if (!status && -88019 == errCode) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // src is 6 when the card comes from page 3, otherwise 1.
        params.put("src", 3 == mFromPage ? "6" : "1");
        params.put("src_pkg", mPackageName);
        params.put("source", mSource);
        boolean isPrepared = false;
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(mVideoId);
        if (videoInfo != null) {
            isPrepared = AssistPlayer.get().isPrepared(videoInfo);
            params.put("newsid", videoInfo.getVideoId());
            params.put("url", videoInfo.getVideoUrl());
            params.put("codec", videoInfo.getCodec());
            params.put("rate", String.valueOf(videoInfo.getRate()));
        }
        params.put("is_video_prepared", isPrepared ? "1" : "0");
        params.put("status", !status ? "0" : "1");
        if (!status) {
            params.put("error_code", String.valueOf(errCode));
        }
        WebPerformTracing webPerformTracing = WebPerformTracing.INSTANCE;
        long lastClickTime = webPerformTracing.getNewsClickeTime(mVideoId);
        // The click-to-first-frame time is added only when a click time above 0 was recorded; the
        // activity-create timing below follows the same rule.
        if (lastClickTime > 0) {
            params.put("duration_firstframe_click",
                    Long.toString(SystemClock.elapsedRealtime() - lastClickTime));
        }

        VideoPerfTracing videoPerfTracing = VideoPerfTracing.INSTANCE;
        Long duration = videoPerfTracing.getFirstFrameDuration(mVideoId, true);
        if (null != duration) {
            params.put("duration_firstframe_auto", duration.toString());
            params.put("start_position",String.valueOf(AssistPlayer.get().getCurrentTime()));
            params.put("duration_naked_url",String.valueOf(videoPerfTracing.getNakedUrlDuration(mVideoId)));
        }
        params.put("algorithm_src", String.valueOf(mNewsInfo.getRecSource()));
        long createTime = webPerformTracing.getActivityCreateTime(mVideoId);
        if (createTime > 0) {
            params.put("duration_firstframe_create", String.valueOf(SystemClock.elapsedRealtime() - createTime));
        }
        VivoDataReporter.getInstance().reportEvent(1, "35|10010", params);
        webPerformTracing.clearNewsClickTime();
        if (mFunction != null) {
            mFunction.onFirstFrameCallback();
        }
    }

    /**
     * Sends how long the user waited before giving up, with the item's token, article number and
     * algorithm source. Nothing is sent when no item is bound.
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
        VivoDataReporter.getInstance().reportEvent(1, "35|10047", params);
    }

    /** 获取上报埋点的from字段*/
    private String getFromType(){
        // Feed tab 3 maps to 4, tab 5 maps to 5, and any other value, null included, maps to 3.
        if (TextUtils.equals("3", mReportFeedTab)) {
            return "4";
        } else if (TextUtils.equals("5", mReportFeedTab)) {
            return "5";
        }
        return "3";
    }

    /**
     * Reports the start with the current autoplay state. The request id prefers the card id, as in
     * the duration report.
     */
    private void reportVideoStartPlay() {
        if(mNewsInfo != null) {
            String touTiaoCardReqId = "";
            if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoCardReqId())) {
                touTiaoCardReqId = mNewsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(mNewsInfo.getTouTiaoReqId())) {
                touTiaoCardReqId = mNewsInfo.getTouTiaoReqId();
            }
            DataReportHelper2.getInstance().reportNewsAutoplay(mNewsInfo.getNewsArticlrNo(), VideoPlayerManager.getInstance().isAutoPlayStateToTouTiao(),
                    mNewsInfo.getCategory(), mOriginalVideoId, "", touTiaoCardReqId, mNewsInfo.getRecSource(), false);
        }
    }

    public void setOnUpdateVideoLastPosListener(DefaultVideoView.OnUpdateVideoLastPosListener listener) {
        mOnUpdateVideoLastPosListener = listener;
    }


    public ViewGroup getVideoContainer() {
        return mViewContainer;
    }

    public ViewGroup getPatchAdContainer() {
        return mPatchAdContainer;
    }

    public VpLoadingView getProgressBar() {
        return mProgressBar;
    }


    /**
     * switchScreen passes true to onSwitchScreen when entering fullscreen and false when leaving.
     * It calls onSwitchToLandscape on entry, and also on every call when no activity is set.
     */
    public interface OnSwitchToLandscapeListener {
        void onSwitchScreen(boolean isHalfScreen);

        void onSwitchToLandscape(NewsVideoFeedView view, int position);
    }

    /**
     * Stores the tab used by the reports and getFromType. Tab 5 also calls
     * ReflectUtils2.setNightMode on the play icon with 0.
     */
    public void setFeedTabType(String reportFeedTab) {
        mReportFeedTab = reportFeedTab;
        if(TextUtils.equals("5", mReportFeedTab)) {
            ReflectUtils2.setNightMode(mPlayIv, 0);
        }
    }

    /**
     * Loads the cover into mVideoDefaultIv and needs both a URL and the view, so it does nothing
     * before setVideoViews or inflation. Request options are built once per card. With the feature
     * switch off, the image is not transformed and hardware bitmaps are allowed; otherwise
     * ImageTransformation is applied. Both decode as RGB 565 with CENTER_OUTSIDE downsampling.
     */
    private void onBindImageView() {
        if (mFirstImgUrl == null || mVideoDefaultIv == null) {
            return;
        }

        // A default drawable is created only for page 3; it then replaces the packaged placeholder
        // and error image.
        if(mFromPage == 3 && mDefaultDrawable == null) {
            mDefaultDrawable = G2DrawableFactory.INSTANCE.getMiddleDrawableByRom(getContext());
        }

        if (mImageOptions == null) {
            if(MiraFenFeatureController.getInstance().isFeatureDisabled()){
                mImageOptions = new RequestOptions()
                        .placeholder(mDefaultDrawable)
                        .dontTransform()
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false);

                mImageOptions.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.TRUE);
            }else {
                mImageOptions = new RequestOptions()
                        .placeholder(mDefaultDrawable)
                        .transform(new ImageTransformation(0, false, 0))
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .error(mDefaultDrawable)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .skipMemoryCache(false);
            }
        }

        // In picture mode 0 off Wi-Fi, no image is fetched; the view shows the default drawable or
        // the packaged image.
        boolean mTextLoad = mNewsPictureMode == 0;
        if (mTextLoad && !NetworkManager.getInstance().isWifi()) {
            if (mDefaultDrawable == null) {
                mVideoDefaultIv.setImageResource(R.drawable.news_item_default_image_in_feed_activity);
            } else {
                mVideoDefaultIv.setImageDrawable(mDefaultDrawable);
            }
        }else{
            // With a default drawable the load cross-fades; without one, the packaged image serves
            // as placeholder and error.
            if (mDefaultDrawable != null) {
                ImageLoaderFactory.createImageLoader(getContext()).load(mFirstImgUrl).apply(mImageOptions)
                        .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                        .intoImageView(mVideoDefaultIv);

            } else {
                ImageLoaderFactory.createImageLoader(getContext()).load(mFirstImgUrl).apply(mImageOptions)
                        .error(R.drawable.news_item_default_image_in_feed_activity)
                        .placeholder(R.drawable.news_item_default_image_in_feed_activity)
                        .intoImageView(mVideoDefaultIv);
            }
        }

    }

    /**
     * Cancels the cover load and clears the view through Glide. The context is unwrapped from a
     * MutableContextWrapper to reach the activity, and a destroyed activity is skipped because
     * Glide refuses requests for one.
     */
    private void onImageViewRecycled() {
        if (mVideoDefaultIv != null) {
            Context context = getContext();
            if (context instanceof MutableContextWrapper) {
                context = ((MutableContextWrapper) context).getBaseContext();
            }

            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            Glide.with(context).clear(mVideoDefaultIv);
        }
    }

    /**
     * Returns the card to its idle cover look and drops any open duration session without
     * reporting it.
     */
    public void initState() {
        AppLog.debugLegacy(TAG, "initState: ");
        hideLoading();
        mViewContainer.removeAllViews();
        mViewContainer.bringToFront();
        mVideoDefaultIv.setVisibility(VISIBLE);
        mVideoDefaultIvContainer.bringToFront();
        if(mCompleteLayer != null) {
            mCompleteLayer.setVisibility(GONE);
        }
        if(mReplayImg != null) {
            mReplayImg.setVisibility(GONE);
        }
        mImgLayer.setVisibility(VISIBLE);
        mImgLayer.bringToFront();
        if(newsInfoIv != null) {
            newsInfoIv.setVisibility(VISIBLE);
            newsInfoIv.bringToFront();
        }
        mEnterTime = -1;
    }

    /**
     * When the feed says its auto-play limit is reached, it resets the count, shows the limit
     * toast, reports entrance status 1 and returns true, which makes startVideoPlay stop before
     * doing anything.
     */
    @Override
    public boolean isVideoPodcastPlayOver() {
        if(mFunction != null && mFunction.isVideoPodcastPlayOver()) {
            mFunction.resetVideoPodcastPlayCount();
            ToastUtils.showToast(getContext(),R.string.video_feed_auto_play_limit_toast, Toast.LENGTH_SHORT);
            DataReportHelper2.getInstance().reportEntranceStatus(getContext(),"1");
            return true;
        }
        return false;
    }

    /**
     * A null message counts as disabled. The current card hides its image layer and takes focus
     * when accessibility turns on, and does the reverse when it turns off; other cards only drop
     * focus when it turns on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccessibilityChanged(OnAccessibilityChangeMessage message) {
        boolean isOpen = message != null && message.getEnabled();
        AppLog.debugLegacy(TAG, "onAccessibilityChanged: " + isOpen);
        if(TextUtils.equals(mVideoId, VideoPlayerManager.getInstance().getCurrentPlayingVideoId())) {
            mImgLayer.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            setFocusable(isOpen);
        } else {
            if(isOpen) {
                setFocusable(false);
            }
        }
    }
    /**
     * Reacts only to the two listed page class names. It removes the player's assist handler and
     * clears this card's receivers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityDestroy(OnActivityDestroyMessage message) {
        AppLog.debugLegacy(TAG, "onVideoFeedActivityDestroy: ");
        if (message != null && (TextUtils.equals(message.page, "com.vivo.mirafen.news.videofeed.VideoFeedActivity")
                || TextUtils.equals(message.page, "com.vivo.mirafen.news.videofeed.videoalbum.VideoAlbumActivity"))) {
            AppLog.debugLegacy(TAG,"remove all covers of news video.");
            AssistPlayer.get().setEventAssistHandler(null);
            if(mReceiverGroup != null) {
                mReceiverGroup.clearReceivers();
            }
        }
    }
}
