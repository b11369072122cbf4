/*
 * Coordinates inline video playback in a news list, keeping one video playing at a time. A map
 * from video id to VideoInfo holds each item's bound news video view or feed-ad view. Alongside it
 * the class records the single playing id, its NewsInfo, its list position and a weak reference to
 * its item view. Scroll-idle checks, click handlers and EventBus events for moving in, moving out,
 * detail entry, detach and play-time refresh start, pause, stop or resume that video through this
 * state. Auto play depends on a setting queried on a worker thread, with the result posted back to
 * the main thread. The class also prefetches playable URLs over HTTP, saves playback positions and
 * sends click analytics.
 */
package com.vivo.mirafen.news.video.play;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsListPositionInterface;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderBiddingMain;
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderVideo;
import com.vivo.hiboard.news.advertisement.viewholder.main.ADViewHolderVideoVertical;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.info.NewsDailyRecommendInfo;
import com.vivo.mirafen.news.info.NewsDailyRecommendInfoWrapper;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.TopAreaInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.hiboard.news.adapter.NewsAdapter;
import com.vivo.mirafen.news.message.ShowAutoPlayGuideMessage;
import com.vivo.mirafen.news.message.VideoPlayTimeRefreshMessage;
import com.vivo.mirafen.news.message.VideoPositionEvent;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.utils.NewsConstant;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.info.VideoPrepareInfo;
import com.vivo.mirafen.news.video.widget.NewsVideoView;
import com.vivo.mirafen.news.video.widget.VideoContainerRoot;
import com.vivo.mirafen.news.viewholder.ViewHolderVideo;
import com.vivo.mirafen.ui.widget.nested.RecyclerViewVisibilityKt;
import com.vivo.mirafen.utils.common.KeyguardStateTracker;

import app.log.AppLog;

import eventbus.EventBus2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletSelectState;
import app.event.AppletValueState;
import app.event.ShowState;
import app.event.AppletUrlState;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import message.HiBoardDetachedEvent;

import app.threading.HeavyWorkerThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayerManager {
    private final String TAG = "VideoPlayerManager";
    /**
     * True from a successful start until stopPlayView or pausePlayVideo clears it. It blocks a
     * second auto-play start and gates every stop path.
     */
    private boolean mIsPlaying = false;
    /**
     * Key into mVideoMap for the video now playing. pausePlayVideo keeps it so resume calls can
     * find the view again, while stopPlayView sets it back to null.
     */
    private String mCurrentPlayingVideoId = null;
    private String mCurrentLottieAnimAdId = null;
    /**
     * mPlayingNewsInfo, mPlayingVideoInfo and mPlayingVideoPosition survive a stop, so
     * checkAutoPlayValue can restart the same item when the list comes back into view.
     */
    private NewsInfo mPlayingNewsInfo = null;
    private VideoInfo mPlayingVideoInfo = null;
    private int mPlayingVideoPosition = -1;
    /**
     * Row offset from the first visible row, computed by setScreenPosition and reported as
     * screen_listpos in click analytics.
     */
    private int mScreenPosition = -1;
    /**
     * Adapter position of the last item opened through one of the click-to-detail methods. It
     * feeds the listpos report value and the one-based prefetch position.
     */
    private int mPosition;
    /**
     * Supplies the first visible position to setScreenPosition. onMiraFenDetached sets it back to
     * null.
     */
    private NewsListPositionInterface mNewsListPositionInterface = null;
    private boolean mIsAutoPlay = false;
    /**
     * Set when playback is stopped while the item is still well in view, so a later move-in or
     * play-time refresh resumes it. A successful auto-play start clears it.
     */
    private boolean mNeedPlay = false;
    /**
     * Weak reference so a recycled item view is not kept alive here. clearPlayingView drops it
     * only while nothing is playing.
     */
    private WeakReference<View> mPlayingViewWeak = null;
    /**
     * Screen long side read lazily. Zero means it has not been read yet, and each visibility check
     * fills it on first use.
     */
    private int mScreenHeight = 0;
    private int mVideoNewsHeight = 0;
    /**
     * Keyed by video id. Entries are added by the add methods and removed on release, destroy or
     * detach.
     */
    private HashMap<String, VideoInfo> mVideoMap;
    /**
     * Taken from AppletUrlState.isExpanded when leaving for a detail page. It blocks resume in
     * onMiraFenMoveIn until a select event for position 1 clears it, yet onVideoPlayTimeRefresh
     * needs it true before it resumes.
     */
    private boolean mIsEnterVideoDetail = false;
    /**
     * Main-looper handler used to hop back from the worker thread in checkAutoPlayValue before
     * touching views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mCloseTrafficRemindedTime;
    private boolean mClickPauseVideo;
    /**
     * Fallback source package for detail jumps when the caller passes none. It is also reported as
     * source_pkg.
     */
    private String mFromPkgName = "";
    /**
     * While true, startAutoPlayWhenScrollIdle always takes its early-return branch.
     */
    private boolean mIsFromWlan = false;
    private boolean mIsManualStop = false;
    private boolean mIsManualPlay = false;
    /**
     * Id captured from mCurrentPlayingVideoId at the moment setIsManualStop is called.
     */
    private String mVideoIdForManualPause;
    /**
     * Static because the static isFullscreen reads it.
     */
    private static boolean mIsFullScreen;
    /**
     * The mOriginal* fields are filled by setOriginalPosition and setOriginalInfo. When the
     * feature check passes, onVideoPlayTimeRefresh copies them back into the playing fields.
     */
    private int mOriginalPosition = -1;
    private int mOriginalPlayingVideoPosition;
    private NewsInfo mOriginalPlayingNewsInfo;
    private View mOriginalPlayingView;
    /**
     * Allows one start in startAutoPlayWhenScrollIdle even with auto play off. Every call that
     * gets past the early return resets it.
     */
    private boolean mIsPlayingWhenBackFromFullScrren = false;
    /**
     * One-shot flag: the next stopVideoPlay only clears it and returns without pausing anything.
     */
    private boolean mIsEnterMainVideoFullScreen = false;
    /**
     * Last video id for which the auto-play guide was considered, so repeated idle checks on the
     * same video do not post the guide again.
     */
    private String mGuideVideoId;
    //流转到头条信息流时，自动播放tab下视频是否继续自动播放
    private boolean mAutoPlayStateToTouTiao = true;
    /**
     * When set, the next start path in startAutoPlayWhenScrollIdle sets mAutoPlayStateToTouTiao to
     * false instead of true, then clears this flag.
     */
    private boolean mFirstInTouTiao = false;
    public boolean isAssistPlayerInvoke = false;

    /**
     * The guide is posted only while the stored show count is below this value, so 0 or 1 prior
     * shows allow it and 2 stops it.
     */
    public static final int WLAN_AUTO_PLAY_GUIDE_NUMS = 2;

    /**
     * Volatile so the unsynchronized read in getInstance never sees a partly constructed instance.
     */
    private static volatile VideoPlayerManager sInstance = null;
    /**
     * Reused buffer for getLocationInAncestor in isPlayingVideoViewInsight.
     */
    private final int[] mLocation = new int[2];

    /**
     * Double-checked locking. The outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static VideoPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoPlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * When nothing is playing the compared id is null, so TextUtils.equals also returns true for a
     * null videoId.
     */
    public static boolean equalsPlayingByVideoId(String videoId){
        VideoInfo videoInfo = VideoPlayerManager.getInstance().getPlayingVideoInfo();
        String vid = videoInfo != null ? videoInfo.getVideoId() : null;
        return TextUtils.equals(vid, videoId);
    }

    private VideoPlayerManager() {
        AppLog.debugLegacy(TAG, "VideoPlayerManager construct");
        mVideoMap = new HashMap<>();
        EventBus2.getDefault().register(this);
    }

    public void setAdapter(NewsListPositionInterface newsListPositionInterface) {
        mNewsListPositionInterface = newsListPositionInterface;
    }

    /**
     * Rows up to 5, and any row in the carded state, are stored as given. A deeper row becomes an
     * offset from the first visible row, but only when that row is known and smaller. Example:
     * position 9 with first visible 6 gives 3. Position 9 with first visible -1 keeps the previous
     * value.
     */
    public void setScreenPosition(int position) {
        int firstPosition = -1;
        if (mNewsListPositionInterface != null) {
            firstPosition = mNewsListPositionInterface.getFirstVisiblePosition();
        }
        if (position > 5 && !NewsStateType.INSTANCE.isCarded()) {
            if (position > 4 && firstPosition != -1 && position > firstPosition) {
                mScreenPosition = position - firstPosition;
            }
        } else {
            mScreenPosition = position;
        }
    }

    public void setIsAutoPlay(boolean autoPlay) {
        AppLog.debugLegacy(TAG, "setIsAutoPlay: autoPlay: " + autoPlay);
        mIsAutoPlay = autoPlay;
    }

    public boolean getIsAutoPlay() {
        return mIsAutoPlay;
    }

    /**
     * Remembers which video was playing when the user stopped it, for later comparison through
     * getVideoIdForManualPause.
     */
    public void setIsManualStop(boolean isManualStop){
        mIsManualStop = isManualStop;
        mVideoIdForManualPause = mCurrentPlayingVideoId;
    }

    /**
     * The per-video flag changes only when the id is cached, but the global flag changes either
     * way.
     */
    public void setIsManualPlay(boolean isManualPlay, String videoId) {
        AppLog.debugLegacy(TAG, "setIsManualPlay: " + isManualPlay + ", videoId = " + videoId);
        VideoInfo videoInfo = getVideoInfo(videoId);
        if (videoInfo != null) {
            videoInfo.setManualPlay(isManualPlay);
        }
        mIsManualPlay = isManualPlay;
    }

    public boolean isManualPlay() {
        return mIsManualPlay;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent miraFenDetachedEvent) {
        AppLog.debugLegacy(TAG, "MainView Detatched, release cached view and video");
        if (mVideoMap != null) {
            AppLog.debugLegacyWithThrowable(TAG, "clear", new Throwable());
            mVideoMap.clear();
        }
        mNewsListPositionInterface = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenMoveOut(AppletValueState appletValueState) {
        AppLog.debugLegacy(TAG, "onMiraFenMoveOut: is in MainView = " + BaseUtils.isReady() + ", mIsAutoPlay = " + mIsAutoPlay);
        stopVideoPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenMoveIn(AppletSelectState appletSelectState) {
        if (appletSelectState != null){
            int position = appletSelectState.getPosition();
            if (position == 1)
                mIsEnterVideoDetail = false;
        }
        if (!mIsPlaying && mNeedPlay && !mIsEnterVideoDetail) {
            AppLog.debugLegacy(TAG, "onMiraFenMoveIn: ");
            if (MainViewNewsManager.getInstance().isInWidgetDragState()) {
                AppLog.debugLegacy(TAG, "onMiraFenMoveIn with dragging widget and stop resume play video.");
                return;
            }
            checkAutoPlayValue();
        }
    }

    /**
     * Returns early when the main view is not ready and auto play is off. It also returns early,
     * once, after a main-video full-screen entry. Otherwise it pauses the shared player and, for
     * an auto-played video, decides from visibility whether to resume it later before stopping it.
     */
    public void stopVideoPlay() {
        if (!BaseUtils.isReady() && !mIsAutoPlay) {
            AppLog.debugLegacy(TAG, "onMiraFenMoveOut: in NewsDetailActivity return!!!");
            return;
        }
        if (mIsEnterMainVideoFullScreen) {
            mIsEnterMainVideoFullScreen = false;
            return;
        }
        AssistPlayer.get().pause();
        // Runs before stopPlayView while mIsPlaying is still true for a playing video, so the weak
        // view reference survives for the visibility check below and for the later resume.
        clearPlayingView();
        if (mIsAutoPlay && mIsPlaying) {
            AppLog.debugLegacy(TAG, "onMiraFenMoveOut: ");
            View playingView = mPlayingViewWeak != null ? mPlayingViewWeak.get() : null;
            if (playingView != null) {
                int[] location = new int[2];
                playingView.getLocationInWindow(location);
                if (mScreenHeight == 0) {
                    mScreenHeight = BaseUtils.getScreenLongSide(AppContextProvider.getContext());
                }
                mVideoNewsHeight = AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_item_view_height);
                AppLog.debugLegacy(TAG, "onMiraFenMoveOut: y: " + location[1] + " interval: " + (mScreenHeight - mVideoNewsHeight));
                // The item top must be inside the window (y > 0), at least one item height above
                // the screen bottom, and more than 95% exposed. Example: long side 2400 and item
                // height 600 need 0 < y < 1800.
                if ((location[1] < (mScreenHeight - mVideoNewsHeight))
                        && (BaseUtils.getExposePercent(playingView) > 0.95)
                        && (location[1] > 0)) {
                    mNeedPlay = true;
                    mIsEnterVideoDetail = false;
                } else {
                    mNeedPlay = false;
                }
            }
            // stopPlayView also clears mIsPlaying and the current id, so the next start is not
            // blocked.
            stopPlayView(mCurrentPlayingVideoId);
        }
        stopAdAnimation(mCurrentLottieAnimAdId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterNewsDetail(AppletUrlState appletUrlState) {
        AssistPlayer.get().pause();
        if (mIsAutoPlay && mIsPlaying) {
            View playingView = mPlayingViewWeak != null ? mPlayingViewWeak.get() : null;
            if (playingView != null) {
                int[] location = new int[2];
                playingView.getLocationInWindow(location);
                if (mScreenHeight == 0) {
                    mScreenHeight = BaseUtils.getScreenLongSide(AppContextProvider.getContext());
                }
                mVideoNewsHeight = AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_item_view_height);
                AppLog.debugLegacy(TAG, "onEnterNewsDetail: y: " + location[1] + " interval: " + (mScreenHeight - mVideoNewsHeight));
                if ((location[1] < (mScreenHeight - mVideoNewsHeight))
                        && (BaseUtils.getExposePercent(playingView) > 0.95)
                        && (location[1] > 0)) {
                    mNeedPlay = true;
                    mIsEnterVideoDetail = appletUrlState.isExpanded();
                }
            }
            stopPlayView(mCurrentPlayingVideoId);
        }
        stopAdAnimation(mCurrentLottieAnimAdId);
    }

    /**
     * A call with auto true only clears the mAutoPlayStateToTouTiao flag and returns. Otherwise it
     * starts the cached view and records it as the playing item, replacing any earlier playing
     * fields.
     */
    public void startPlay4Click(NewsInfo newsInfo, String newsId, int position, View view, boolean auto) {
        AppLog.debugLegacy(TAG, "startPlay4Click mVideoMap = " + mVideoMap.size());
        // Runs before the auto check, so even calls that start nothing clear this flag.
        setAutoPlayStateToTouTiao(false);
        VideoInfo videoInfo = mVideoMap.get(newsId);
        AppLog.debugLegacy(TAG, "startPlay4Click: isPlaying = " + auto
                + ", AssistPlayer.get().isPlaying = " + AssistPlayer.get().isPlaying());
        if (auto) {
            return;
        }
        AppLog.debugLegacy(TAG, "videoInfo = " + videoInfo);
        if (videoInfo != null && videoInfo.getNewsVideoView() != null) {
            mIsPlaying = true;
            mCurrentPlayingVideoId = newsId;
            videoInfo.getNewsVideoView().startVideoPlay();
            mPlayingNewsInfo = newsInfo;
            mPlayingVideoInfo = videoInfo;
            mPlayingVideoPosition = position;
            mPlayingViewWeak = new WeakReference<>(view);
        } else {
            AppLog.error(TAG, "startPlay4Click video but can not find videoInfo, videoId: " + newsId);
        }
    }

    /**
     * Stops only a news video view and keeps mCurrentPlayingVideoId, so resumePlayVideo or
     * resumePlayFeedAdVideo can restart it later.
     */
    public void pausePlayVideo() {
        if (mCurrentPlayingVideoId != null) {
            VideoInfo videoInfo = mVideoMap.get(mCurrentPlayingVideoId);
            if (videoInfo != null && mIsPlaying && videoInfo.getNewsVideoView() != null) {
                AppLog.debugLegacy(TAG, "In more news, pause play news video with mCurrentPlayingVideoId = " + mCurrentPlayingVideoId);
                videoInfo.getNewsVideoView().stopVideoPlay(mCurrentPlayingVideoId);
                mIsPlaying = false;
            }
        }
        stopAdAnimation(mCurrentLottieAnimAdId);
    }

    /**
     * Nothing happens when the id is null, not cached, or has no bound news video view. On success
     * the given id becomes the current one.
     */
    public void resumePlayVideo(String playingVideoId) {
        AppLog.debugLegacy(TAG, "resumePlayVideo: mCurrentPlayingVideoId = " + mCurrentPlayingVideoId + ", playingVideoId = " + playingVideoId);
        if (playingVideoId != null) {
            VideoInfo videoInfo = mVideoMap.get(playingVideoId);
            if (videoInfo != null && videoInfo.getNewsVideoView() != null) {
                mIsPlaying = true;
                mCurrentPlayingVideoId = playingVideoId;
                videoInfo.getNewsVideoView().startVideoPlay();
            }
        }
    }

    /**
     * Restarts only a feed-ad view for the current id and leaves mIsPlaying unchanged.
     */
    public void resumePlayFeedAdVideo() {
        if (mCurrentPlayingVideoId != null) {
            VideoInfo videoInfo = mVideoMap.get(mCurrentPlayingVideoId);
            if (videoInfo != null && videoInfo.getFeedAdImageView() != null) {
                AppLog.debugLegacy(TAG, "Resume play mCurrentPlayingVideoId = " + mCurrentPlayingVideoId);
                videoInfo.getFeedAdImageView().startPlay();
            }
        }
    }


    /**
     * Skips the request when the cached URL is still valid, when the list is not shown, or when
     * the keyguard is locked. Otherwise it builds form parameters on the worker thread and posts
     * them, and videoPrepareRequestCb handles the reply.
     */
    public void preFetchVideoUrl(NewsInfo newsInfo) {
        if (newsInfo == null) {
            return;
        }
        VideoInfo videoInfo = newsInfo.getVideoInfo();
        if (videoInfo != null && videoInfo.isValidVideoUrl()) {
            AppLog.debugLegacy(TAG, "video url is valid, return fetch");
            return;
        }
        if (!(MiraFenNewsDataManager.getInstance().isInMiraFen())
                || KeyguardStateTracker.getInstance(AppContextProvider.getContext()).isKeyguardLocked2()) {
            AppLog.info(TAG, "preFetchVideoUrl: not in mirafen return!!! " + !(MiraFenNewsDataManager.getInstance().isInMiraFen()));
            return;
        }
        AppLog.debugLegacy(TAG, "start request video real url before click");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                VideoPrepareInfo videoPrepareInfo = new VideoPrepareInfo();
                // One-based form of the last clicked position.
                videoPrepareInfo.position = mPosition + 1;
                videoPrepareInfo.videoId = newsInfo.getVideoId();
                params.put("vid", newsInfo.getVideoId());
                params.put("guid", SystemPropertyUtil2.getUfsId());
                params.put("clientIp", BaseUtils.getIpAddress(BaseModuleApplication.getApplication()));
                params.put("source", newsInfo.getSource());
                params.put("recSource", String.valueOf(newsInfo.getRecSource()));
                // Sent only when the device reports an HEVC decoder, telling the server the device
                // can decode that codec.
                if (BaseUtils.isHevcDecoderSupported()) {//本地解码是否支持HEVC
                    params.put("featureValues", "1");
                }
                AccountManager accountManager = AccountManager.getInstance();
                params.put("openId", accountManager.getOpenId());
                // The NewsInfo travels as the request tag and comes back as the data argument of
                // videoPrepareRequestCb.
                HttpUtils2.postFormDataAsync("https://feeds.example/articlecore/recommend/videoAddress.do",
                        videoPrepareRequestCb, params, newsInfo, 10000);
            }
        });
    }

    /**
     * 视频预请求返回的实体
     */
    protected RequestCallback2 videoPrepareRequestCb = new RequestCallback2() {
        @Override
        public void onError(String url, Object obj) {
            AppLog.debugLegacy(TAG, "video preload url request onError:" + url);
        }

        @Override
        public void onSusscess(String url, int statusCode, Object data) {
            if (url == null) {
                return;
            }

            if (data instanceof NewsInfo) {
                onGetVideoUrlForPreFetch(url, (NewsInfo) data);
            }
        }
    };

    /**
     * 解析预请求返回的视频真链
     */
    private void onGetVideoUrlForPreFetch(String json, NewsInfo newsInfo) {
        try {
            JSONObject jsonBody = new JSONObject(json);
            boolean success = jsonBody.optBoolean("success");
            if (!success) {
                AppLog.error(TAG, "request fail: " + json);
                return;
            }
            JSONObject data = jsonBody.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONArray videoJsonArray = data.optJSONArray("video");
            if (videoJsonArray == null) {
                return;
            }
            JSONObject videoJson = videoJsonArray.optJSONObject(0);
            JSONArray videoPlayUrlJSONArray = videoJson.optJSONArray("videoPlayUrl");
            if (videoPlayUrlJSONArray != null) {
                String videoUrl = videoPlayUrlJSONArray.optString(0);
                int size = videoJson.optInt("size");
                int height = videoJson.optInt("height");
                int width = videoJson.optInt("width");
                long rate = videoJson.optLong("bitrate");
                String meanVolume = videoJson.optString("meanVolume");
                String maxVolume = videoJson.optString("maxVolume");
                String codec = videoJson.optString("videoCodec");

                newsInfo.setVideoUrl(videoUrl);
                newsInfo.setVideoSize(size);
                // The expiry is stored only when positive, so a missing or zero ct keeps the
                // earlier expiry.
                long validTime = videoJson.optLong("ct");
                if(validTime >0){
                    newsInfo.setVideoPlayUrlInvalidTime(validTime);
                }else{
                    AppLog.error(TAG,"video validTime is " + validTime);
                }
                newsInfo.setCodec(codec);
                newsInfo.setRate(rate);
                VideoInfo videoInfo = newsInfo.getVideoInfo();
                if (videoInfo != null) {
                    if(validTime >0){
                        videoInfo.setValidTime(validTime);
                    }else{
                        AppLog.error(TAG,"video validTime is " + validTime);
                    }
                    videoInfo.setCodec(codec);
                    videoInfo.setRate(rate);
                    // Portrait only when strictly taller than wide. For example 720x1280 gives
                    // true and a square gives false.
                    videoInfo.setPortrait(height > width);
                    videoInfo.setVideoSize(size);
                    videoInfo.setVideoUrl(videoUrl);
                    videoInfo.setMeanVolume(meanVolume);
                    videoInfo.setMaxVolume(maxVolume);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "parse data error:", e);
        }
    }

    /**
     * Main auto-play entry. It returns early for a null item, while another video plays, while
     * from WLAN, or when auto play, manual play, the back-from-fullscreen allowance and force are
     * all off. Otherwise it starts the cached view for the item and records it as playing.
     */
    public void startAutoPlayWhenScrollIdle(NewsInfo newsInfo, int position, View view, boolean force, boolean isLocalAutoPlaySwitch) {
        AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: newsInfo = " + newsInfo + ", " + "\\\n mIsPlaying = " + mIsPlaying +
                ", mIsManualPlay = " + mIsManualPlay + ", mIsFromWlan= " + mIsFromWlan);
        // Example: auto play off, manual play off, no back-from-fullscreen flag and force false
        // means no start. The same call with force true proceeds, provided nothing is playing and
        // mIsFromWlan is false.
        if (newsInfo == null || mIsPlaying || ((!mIsAutoPlay && !mIsManualPlay) && !getInstance().isPlayingWhenBackFromFullScrren() && !force) || mIsFromWlan) {
            AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: newsInfo is null! " +
                    "autoPlay: " + mIsAutoPlay);
            // Keeps the screen position current for the video already playing.
            if (mIsPlaying) {
                setScreenPosition(position);
            }

            // The close time is stored as a millisecond string. An unparsable value leaves
            // isSameDay false, so the guide is not suppressed.
            String closeTimeStr = PrefsUtils.getSettingString(AppContextProvider.getContext(), "news_video_auto_play_switch_close_time");
            AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: closeTime = " + closeTimeStr);
            boolean isSameDay = false;
            if (!TextUtils.isEmpty(closeTimeStr)) {
                try {
                    long closeTime = Long.parseLong(closeTimeStr);
                    isSameDay = DateTimeUtils.isSameDay(new Date(closeTime), new Date());
                    AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: isSameDay = " + isSameDay);
                } catch (NumberFormatException e) {
                    AppLog.debugLegacyWithThrowable(TAG, "startAutoPlayWhenScrollIdle: invalid close time ", e);
                }
            }

            // The guide is considered only with auto play off, for a new video id, on Wi-Fi and
            // not on the day auto play was switched off. The show count is read here but not
            // incremented.
            if (!mIsAutoPlay && newsInfo != null && !TextUtils.equals(mGuideVideoId, newsInfo.getVideoId())
                    && NetworkManager.getInstance().isWifi() && !isSameDay) {
                mGuideVideoId = newsInfo.getVideoId();
                int showNums = PrefsUtils.getSettingInt(AppContextProvider.getContext(), "news_auto_play_guide_animation");
                AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: showNums = " + showNums);
                if (showNums < WLAN_AUTO_PLAY_GUIDE_NUMS) {
                    EventBus2.getDefault().post(new ShowAutoPlayGuideMessage(true));
                }
            }
            return;
        }
        String newsId = newsInfo.getVideoId();
        AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: news title: " + newsInfo.getNewsTitle() + " newsId: " + newsId
                + " position: " + position);
        // Off Wi-Fi and without force nothing starts, but the back-from-fullscreen reset at the
        // end still runs.
        if (!NetworkManager.getInstance().isWifi() && !force) {
            AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: not in wifi ");
        } else {
            VideoInfo videoInfo = mVideoMap.get(newsId);
            AppLog.debugLegacy(TAG, "startAutoPlayWhenScrollIdle: videoInfo = " + videoInfo);
            // A feed-ad view wins over a news video view. The shared AssistPlayer is paused first
            // because the ad view starts its own playback.
            if (videoInfo != null && (videoInfo.getNewsVideoView() != null || videoInfo.getFeedAdImageView() != null)) {
                mIsPlaying = true;
                mCurrentPlayingVideoId = newsId;
                if (videoInfo.getFeedAdImageView() != null) {
                    AssistPlayer.get().pause();
                    videoInfo.getFeedAdImageView().startPlay();
                } else {
                    videoInfo.getNewsVideoView().startVideoPlay(isLocalAutoPlaySwitch);
                }
                mPlayingNewsInfo = newsInfo;
                mPlayingVideoInfo = videoInfo;
                mPlayingVideoPosition = position;
                mPlayingViewWeak = new WeakReference<>(view);
                // The pending resume is satisfied by this start.
                mNeedPlay = false;
                setScreenPosition(position);
            } else {
                AppLog.error(TAG, "startAutoPlayWhenScrollIdle play video but can not find videoInfo, videoId: " + newsId);
            }

            // If mFirstInTouTiao is set, this start clears it and leaves mAutoPlayStateToTouTiao
            // false. Otherwise the start sets mAutoPlayStateToTouTiao true.
            if (mFirstInTouTiao) {
                mFirstInTouTiao = false;
                setAutoPlayStateToTouTiao(false);
            } else {
                setAutoPlayStateToTouTiao(true);
            }
            playAdLottie(newsInfo, videoInfo);
        }
        // Reached on every path past the early return, so the back-from-fullscreen allowance is
        // single-use.
        getInstance().setIsPlayingWhenBackFromFullScrren(false);
    }

    /**
     * Copies the cached URL, last position and size into the NewsInfo so the detail page continues
     * from the list's state. An empty fromPkgName falls back to mFromPkgName.
     */
    public void startPlayWhenOnClickToDetailActivity(NewsInfo newsInfo, int position, String from, String newsArticlrNo,
                                                     Context context, int category, boolean playing, boolean notify, String fromPkgName,
                                                     boolean autoPlayAction, int patchAdSwitch, String patchAdPosition, int stopPoint, String outerShowType) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "startPlayWhenOnClick: info is null");
            return;
        }
        String newsId = newsInfo.getVideoId();
        VideoInfo videoInfo = mVideoMap.get(newsId);
        AppLog.debugLegacy(TAG, "startPlayWhenOnClick: videoInfo = " + videoInfo);
        if (videoInfo != null) {
            AppLog.debugLegacy(TAG, "startPlayWhenOnClick: videoInfo.getVideoUrl() = " + videoInfo.getVideoUrl());
            newsInfo.setVideoUrl(videoInfo.getVideoUrl());
            newsInfo.setLastPos(videoInfo.getLastPos());
            newsInfo.setVideoSize(videoInfo.getVideoSize());
        }
        mPosition = position;
        setScreenPosition(position);

        NewsJumpUtils.jumpToNewsDetail(newsInfo, context, category, playing, position, notify, TextUtils.isEmpty(fromPkgName) ? mFromPkgName : fromPkgName, from, newsArticlrNo,
                autoPlayAction,patchAdSwitch, patchAdPosition, stopPoint, outerShowType);

        AppLog.debugLegacy(TAG, "startPlayWhenOnClick, video id: " + newsInfo.getVideoId() + " title: " + newsInfo.getNewsTitle()
                + " position: " + position + " isPlaying: " + mIsPlaying + " videoUrl: " + newsInfo.getVideoUrl() + "  pkg:" + mFromPkgName + " patchAdSwitch: "+patchAdSwitch +" patchAdPosition: "+patchAdPosition);
    }

    /**
     * Same preparation as the news-detail variant, then opens the ad detail page with only the
     * item and the context.
     */
    public void startPlayWhenOnClickToADDetailActivity(NewsInfo newsInfo, int position, String from,
                                                       Context context, int category, boolean playing, boolean notify, boolean isReback) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "startPlayWhenOnClick: info is null");
            return;
        }
        String newsId = newsInfo.getVideoId();
        VideoInfo videoInfo = mVideoMap.get(newsId);
        AppLog.debugLegacy(TAG, "startPlayWhenOnClick: videoInfo = " + videoInfo);
        if (videoInfo != null) {
            AppLog.debugLegacy(TAG, "startPlayWhenOnClick: videoInfo.getVideoUrl() = " + videoInfo.getVideoUrl());
            newsInfo.setVideoUrl(videoInfo.getVideoUrl());
            newsInfo.setLastPos(videoInfo.getLastPos());
            newsInfo.setVideoSize(videoInfo.getVideoSize());
        }
        mPosition = position;
        setScreenPosition(position);

        NewsJumpUtils.jumpToNewsDetail4AD(newsInfo, context);

        AppLog.debugLegacy(TAG, "startPlayWhenOnClick, video id: " + newsInfo.getVideoId() + " title: " + newsInfo.getNewsTitle()
                + " position: " + position + " isPlaying: " + mIsPlaying + " videoUrl: " + newsInfo.getVideoUrl() + "  pkg:" + mFromPkgName);
    }

    /**
     * Same preparation, then opens the video feed page and reports the click.
     */
    public void startPlayWhenOnClickToVideoFeedActivity(NewsInfo newsInfo, int position, String from,
                                                        Context context, int category, boolean playing, boolean notify) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "startPlayWhenOnClick: info is null");
            return;
        }
        String newsId = newsInfo.getVideoId();
        VideoInfo videoInfo = mVideoMap.get(newsId);
        AppLog.debugLegacy(TAG, "startPlayWhenOnClick: videoInfo = " + videoInfo);
        if (videoInfo != null) {
            AppLog.debugLegacy(TAG, "startPlayWhenOnClick: videoInfo.getVideoUrl() = " + videoInfo.getVideoUrl());
            newsInfo.setVideoUrl(videoInfo.getVideoUrl());
            newsInfo.setLastPos(videoInfo.getLastPos());
            newsInfo.setVideoSize(videoInfo.getVideoSize());
        }
        mPosition = position;
        setScreenPosition(position);
        NewsJumpUtils.jumpToVideoFeedActivity(newsInfo, context, category, playing, position, notify, mFromPkgName, from);

        reportNewsClick(newsInfo, from);

        AppLog.debugLegacy(TAG, "startPlayWhenOnClick, video id: " + newsInfo.getVideoId() + " title: " + newsInfo.getNewsTitle()
                + " position: " + position + " isPlaying: " + mIsPlaying + " videoUrl: " + newsInfo.getVideoUrl() + "  pkg:" + mFromPkgName);
    }

    /**
     * Posts an expanded AppletUrlState, then sends one of several analytics events depending on
     * where the click came from and the list's display state.
     */
    private void reportNewsClick(NewsInfo newsInfo, String from) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "reportNewsClick newsInfo is null");
            return;
        }
        // onEnterNewsDetail in this class subscribes to this type on the main thread, so this
        // pauses the shared player. Because the state is expanded, mIsEnterVideoDetail becomes
        // true when the playing video was visible.
        AppletUrlState urlState = new AppletUrlState(newsInfo.getVideoId());
        urlState.setExpanded(true);
        EventBus2.getDefault().post(urlState);
        NewsStateType stateType = NewsStateType.INSTANCE;
        boolean isCarded = stateType.isCarded();
        int fullScreenState = MainViewNewsManager.getInstance().isFullScreenState() ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        // news_type is 1 for the top label, 2 for the hot label, 4 for the hotTopic classify text
        // and 3 otherwise. hotnews_type is 1 when the classify text contains "Manual", and
        // hotTopic always uses 1.
        if (TextUtils.equals(NewsConstant.NEWS_LABEL_TOP, newsInfo.getNewsLabel())) {
            params.put("news_type", "1");
            if (newsInfo.getClassifyText().contains("Manual")) {
                params.put("hotnews_type", "1");
            } else {
                params.put("hotnews_type", "2");
            }
        } else if (TextUtils.equals(NewsConstant.NEWS_LABEL_HOT, newsInfo.getNewsLabel())) {
            params.put("news_type", "2");
            if (newsInfo.getClassifyText().contains("Manual")) {
                params.put("hotnews_type", "1");
            } else {
                params.put("hotnews_type", "2");
            }
        } else if (TextUtils.equals("hotTopic", newsInfo.getClassifyText())) {
            params.put("news_type", "4");
            params.put("hotnews_type", "1");
        } else {
            params.put("news_type", "3");
        }
        // A non-empty source other than main_view reports only for wlan_view and the two flashnews
        // tabs, and any other value sends nothing. An empty source or main_view falls through to
        // the floated or list report.
        if (!TextUtils.isEmpty(from) && !TextUtils.equals(from, "main_view")) {
            if (TextUtils.equals(from, "wlan_view")) {
                Map<String, String> wlanParams = new HashMap<>();
                wlanParams.put("news_id", newsInfo.getNewsArticlrNo());
                wlanParams.put("is_video", "1");
                wlanParams.put("token", newsInfo.getToken());
                wlanParams.put("source_pkg", mFromPkgName);
                VivoDataReporter.getInstance().reportEvent(0, 1, "018|003|01|035", wlanParams);
            } else if (TextUtils.equals(from, "flashnews_1") || TextUtils.equals(from, "flashnews_2")) {
                params.put("news_id", newsInfo.getNewsArticlrNo());
                params.put("is_video", String.valueOf(newsInfo.getNewsType() == 2 ? 1 : 0));
                params.put("listpos", String.valueOf(mPosition));
                params.put("tab", TextUtils.equals(from, "flashnews_1") ? String.valueOf(1) : String.valueOf(2));
                params.put("token", newsInfo.getToken());
                params.put("source_id", newsInfo.getSource());
                VivoDataReporter.getInstance().reportEvent(0, 1, "060|003|01|035", params);
            }
        } else if (stateType.isFloated() && !MainViewNewsManager.getInstance().isFullScreenState()) {
            Map<String, String> floatParams = new HashMap<>();
            floatParams.put("news_id", newsInfo.getNewsArticlrNo());
            floatParams.put("is_video", "1");
            floatParams.put("news_content_type", "2");
            floatParams.put("token", newsInfo.getToken());
            if (newsInfo instanceof NewsDailyRecommendInfo) {
                floatParams.put("news_type", "12");
                floatParams.put("recommend_style", ((NewsDailyRecommendInfo) newsInfo).mNoImage ? "1" : "2");
            } else if (newsInfo instanceof TopAreaInfo) {
                floatParams.put("news_type", "1");
            } else {
                floatParams.put("news_type", "3");
            }
            floatParams.put("algorithm_src", String.valueOf(newsInfo.getRecSource()));
            floatParams.put("category", String.valueOf(newsInfo.getCategory()));
            // Request id precedence: card request id, then request id, then an empty string.
            floatParams.put("req_id",
                    !TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId()) ? newsInfo.getTouTiaoCardReqId()
                    : !TextUtils.isEmpty(newsInfo.getTouTiaoReqId()) ? newsInfo.getTouTiaoReqId() : "");
            floatParams.put("ext", newsInfo.getExt());
            if (!TextUtils.isEmpty(newsInfo.getPlayMode())) {
                floatParams.put("play_model", newsInfo.getPlayMode());
            }
            VivoDataReporter.getInstance().reportEvent(1, 1, "35|9|15|10", floatParams);
        } else {
            params.put("is_float", "0");
            params.put("news_id", newsInfo.getNewsArticlrNo());
            params.put("is_video", "1");
            params.put("news_content_type", "2");
            params.put("listpos", String.valueOf(mPosition));
            params.put("screen_listpos", String.valueOf(mScreenPosition));
            String reqId;
            // Carded state reports card_status 0 with an empty status. Otherwise it reports
            // card_status 1 with status set to 1 for full screen and 0 otherwise.
            if (isCarded) {
                params.put("card_status", "0");
                reqId = "";
                params.put("status", "");
            } else {
                reqId = "";
                params.put("card_status", "1");
                params.put("status", String.valueOf(fullScreenState));
            }
            params.put("module_status", String.valueOf(stateType.getNewsStateType()));
            params.put("token", newsInfo.getToken());
            params.put("source_id", newsInfo.getSource());
            params.put("ext", newsInfo.getExt());
            // A daily-recommend wrapper overrides news_type and listpos. listpos becomes "(item
            // position - 1)_(wrapper index + 1)". Example: item position 4 at index 0 gives "3_1".
            if (newsInfo instanceof NewsDailyRecommendInfoWrapper) {
                NewsDailyRecommendInfoWrapper wrapper = (NewsDailyRecommendInfoWrapper) newsInfo;
                NewsDailyRecommendInfo recommendInfo = wrapper.dataList.get(wrapper.getCurrentPos());
                params.put("news_type", "12");
                params.put("recommend_style", recommendInfo.mNoImage ? "1" : "2");
                params.put("listpos", recommendInfo.getPosition() - 1 + "_" + (wrapper.getCurrentPos() + 1));
            }
            params.put("algorithm_src", String.valueOf(newsInfo.getRecSource()));
            params.put("category", String.valueOf(newsInfo.getCategory()));
            if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                reqId = newsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                reqId = newsInfo.getTouTiaoReqId();
            }
            params.put("req_id", reqId);
            if (!TextUtils.isEmpty(newsInfo.getPlayMode())) {
                params.put("play_model", newsInfo.getPlayMode());
            }
            VivoDataReporter.getInstance().reportEvent(0, 1, "010|002|01|035", params);
        }
    }

    /**
     * Points the playing id and NewsInfo at a full-screen feed video without changing mIsPlaying.
     * The playing VideoInfo is replaced only when the id is cached.
     */
    public void setPlayingVideInfo4VideoFeedFullScreen(NewsInfo newsInfo, String newsId) {
        if (newsInfo == null || TextUtils.isEmpty(newsId)) {
            return;
        }

        VideoInfo videoInfo = mVideoMap.get(newsId);

        mCurrentPlayingVideoId = newsId;
        mPlayingNewsInfo = newsInfo;
        if (videoInfo != null) {
            mPlayingVideoInfo = videoInfo;
        }
    }

    public String getFromPkg() {
        return mFromPkgName;
    }

    public void setOriginalPosition(int originalPosition) {
        mOriginalPosition = originalPosition;
    }

    public int getOriginalPosition() {
        return mOriginalPosition;
    }

    public int getNewsPosition() {
        return mPlayingVideoPosition;
    }

    public int getNewsScreenPosition() {
        return mScreenPosition;
    }

    /**
     * Returns null for ids that are not cached.
     */
    public VideoInfo getVideoInfo(String newsId) {
        return mVideoMap.get(newsId);
    }

    public NewsInfo getPlayingNewsInfo() {
        return mPlayingNewsInfo;
    }

    public void setPlayingNewsInfo(NewsInfo newsInfo) {
        mPlayingNewsInfo = newsInfo;
    }

    public VideoInfo getPlayingVideoInfo() { return mPlayingVideoInfo; }

    public void setIsFullScreen(boolean isFullScreen) {
        this.mIsFullScreen = isFullScreen;
    }

    /**
     * True when the flag is set. Otherwise it walks up from the shared player's super container to
     * the first VideoContainerRoot, which can be the container itself. It then reports whether
     * that root is a direct child of its activity's decor view, which is where a full-screen
     * player sits.
     */
    public static boolean isFullscreen() {
        if (mIsFullScreen) {
            return true;
        }
        View container = AssistPlayer.get().getSuperContainer();
        while (container != null) {
            if (container instanceof VideoContainerRoot) {
                break;
            }
            // The walk ends with no container when a parent is not a View, which happens at the
            // top of a view tree.
            if (container.getParent() instanceof View) {
                container = (View) container.getParent();
            } else {
                container = null;
            }
        }

        View finalView = container;
        if (finalView != null) {
            // The activity is looked up from the view's context first and from the view itself as
            // a fallback. Without either, the method returns false.
            Activity activity = ContextViewKt.findActivity(finalView.getContext());
            if (activity == null) {
                activity = ContextViewKt.findActivityOfView(finalView);
            }
            if (activity != null) {
                return finalView.getParent() == activity.getWindow().getDecorView();
            }
        }
        return false;
    }

    public void setFirstInTouTiao(boolean isFirstInToutiao) {
        mFirstInTouTiao = isFirstInToutiao;
    }

    public boolean isAutoPlayStateToTouTiao() {
        return mAutoPlayStateToTouTiao;
    }

    public void setAutoPlayStateToTouTiao(boolean isAutoPlayStateToTouTiao) {
        mAutoPlayStateToTouTiao = isAutoPlayStateToTouTiao;
    }

    public boolean isPlayingWhenBackFromFullScrren() {
        return mIsPlayingWhenBackFromFullScrren;
    }

    public void setIsPlayingWhenBackFromFullScrren(boolean isPlayingWhenBackFromFullScrren) {
        mIsPlayingWhenBackFromFullScrren = isPlayingWhenBackFromFullScrren;
    }

    public String getCurrentPlayingVideoId() {
        return mCurrentPlayingVideoId;
    }

    public void setFromPkg(String fromPkgName) {
        mFromPkgName = fromPkgName;
    }

    public void setIsFromWlan(boolean isFromWlan) {
        mIsFromWlan = isFromWlan;
    }

    public int getOriginalPlayingPosition() {
        return mOriginalPlayingVideoPosition;
    }

    /**
     * Keeps a direct reference to the view, unlike mPlayingViewWeak, until the next call replaces
     * it.
     */
    public void setOriginalInfo(NewsInfo newsInfo, int originalPlayingVideoPosition, View playingView) {
        mOriginalPlayingView = playingView;
        mOriginalPlayingVideoPosition = originalPlayingVideoPosition;
        mOriginalPlayingNewsInfo = newsInfo;
    }

    public void onEnterMainVideoFullScreen(boolean isEnterMainVideoFullScreen) {
        // Read and cleared by the next stopVideoPlay.
        mIsEnterMainVideoFullScreen = isEnterMainVideoFullScreen;
    }

    public void resetNeedPlay() {
        AppLog.debugLegacy(TAG, "resetNeedPlay");
        mNeedPlay = false;
    }

    /**
     * Writes the status and puts the entry back under its own id. Empty or uncached ids are
     * ignored.
     */
    public void setVideoPlayStatus(String videoId, int status){
        AppLog.debugLegacy(TAG, "setVideoPlayStatus: status = " + status);
        if (TextUtils.isEmpty(videoId)) {
            AppLog.debugLegacy(TAG, "setVideoPlayStatus: videoId is empty");
            return;
        }
        VideoInfo videoInfo = getVideoInfo(videoId);
        if (videoInfo != null) {
            videoInfo.setStatus(status);
            mVideoMap.put(videoInfo.getVideoId(), videoInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayTimeRefresh(VideoPlayTimeRefreshMessage message) {
        AppLog.debugLegacy(TAG, "onVideoPlayTimeRefresh: mIsPlaying = " + mIsPlaying + ", mNeedPlay = " + mNeedPlay
                + ", mIsEnterVideoDetail = " + mIsEnterVideoDetail);
        if (mNeedPlay && mIsEnterVideoDetail) {
            AppLog.debugLegacy(TAG, "onVideoPlayTimeRefresh: ");
            if (BaseUtils.isFeatureEnabled()) {
                if (mOriginalPlayingNewsInfo != null) {
                    mPlayingNewsInfo = mOriginalPlayingNewsInfo;
                }
                // A negative original position keeps the current playing position.
                if (mOriginalPlayingVideoPosition >= 0) {
                    mPlayingVideoPosition = mOriginalPlayingVideoPosition;
                }
                if (mOriginalPlayingView != null) {
                    mPlayingViewWeak = new WeakReference<>(mOriginalPlayingView);
                }
            }
            checkAutoPlayValue();
        }
    }

    /**
     * Queries the auto-play switch on the worker thread. A true value is handled on the main
     * thread, where the last playing item is restarted if its view is still held, the keyguard is
     * unlocked and the recommend channel is shown. Any other value turns auto play and the pending
     * resume off. An empty cursor changes nothing.
     */
    public void checkAutoPlayValue() {
        AppLog.debugLegacy(TAG, "start query auto play value");
        Runnable command = new Runnable() {
            @Override
            public void run() {
                // Falls back to the application's resolver when the context provider returns null.
                ContentResolver resolver = AppContextProvider.getContext() == null
                        ? BaseModuleApplication.getApplication().getContentResolver()
                        : AppContextProvider.getContext().getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(MiraFenSettingProvider.SETTING_URI, new String[]{"news_video_auto_play_switch"},
                            null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int autoPlaySetting = cursor.getInt(cursor.getColumnIndexOrThrow("news_video_auto_play_switch"));
                        // Only BOOLEAN_TRUE enables auto play. The else branch writes both flags
                        // from the worker thread.
                        if (autoPlaySetting == MiraFenSettingProvider.BOOLEAN_TRUE) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.debugLegacy(TAG, "checkAutoPlayValue: auto play true start play");
                                    mIsAutoPlay = true;
                                    View playingView = mPlayingViewWeak != null ? mPlayingViewWeak.get() : null;
                                    if (playingView == null) {
                                        AppLog.debugLegacy(TAG, "checkAutoPlayValue: auto play true start play"
                                                + " playingView is null return");
                                        return;
                                    }
                                    // 资讯屏幕锁
                                    KeyguardStateTracker keyguardStateTracker = KeyguardStateTracker.getInstance(AppContextProvider.getContext());
                                    if (keyguardStateTracker.isKeyguardLocked2()) {
                                        AppLog.debugLegacy(TAG, "checkAutoPlayValue: auto play true start play"
                                                + " keyguard locked return");
                                        return;
                                    }

                                    if (!(MainNewsChannelManager.INSTANCE.currentPagerIsRecommend())) {
                                        AppLog.debug(TAG, "It's not in recommend channel and return.");
                                        return;
                                    }

                                    // mIsAutoPlay was just set true, so only an already playing
                                    // video or mIsFromWlan can stop this start. Force is false, so
                                    // it also needs Wi-Fi.
                                    startAutoPlayWhenScrollIdle(mPlayingNewsInfo,
                                            mPlayingVideoPosition, playingView, false, true);
                                }
                            });
                        } else {
                            mIsAutoPlay = false;
                            mNeedPlay = false;
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "query mirafen Setting auto play value error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(command);
    }

    /**
     * Buffers a cached video ahead of playback. Items without a cached VideoInfo are skipped, and
     * the recommendation source is copied over before preparing.
     */
    public void startPrePlayVideo(NewsInfo newsInfo) {
        if (newsInfo == null) {
            AppLog.debugLegacy(TAG, "next news info is null, can not prepare next video");
            return;
        }

        AppLog.debugLegacy(TAG, "开始预缓冲主列表视频，videoId: " + newsInfo.getVideoId());

        String videoId = newsInfo.getVideoId();
        VideoInfo nextVideoInfo = VideoPlayerManager.getInstance().getVideoInfo(videoId);
        if (nextVideoInfo == null) {
            AppLog.debugLegacy(TAG, "next video info is null");
            return;
        }
        nextVideoInfo.setRecSource(newsInfo.getRecSource());
        AssistPlayer.get().preparePlayVideo(nextVideoInfo);
    }

    public void setClickPauseVideo(boolean clickPause) {
        mClickPauseVideo = clickPause;
    }

    public boolean isClickPause() {
        return mClickPauseVideo;
    }

    public String getVideoIdForManualPause() {
        return mVideoIdForManualPause;
    }

    public void setVideoIdForManualPause(String videoIdForManualPause) {
        mVideoIdForManualPause = videoIdForManualPause;
    }

    /**
     * Logs every entry and returns the live map, so changes made by callers affect this manager's
     * cache.
     */
    public HashMap getAllVideoInfo() {
        for (Map.Entry<String, VideoInfo> entry : mVideoMap.entrySet()) {
            AppLog.debugLegacy(TAG, "getVideoInfo:" + entry.getValue().toString());
        }
        return mVideoMap;
    }

    public boolean isManualStop() {
        return mIsManualStop;
    }

    /**
     * For an id already cached, only these five fields are merged, so the existing entry keeps its
     * bound views and URL. An unknown id is added as given.
     */
    public synchronized void addVideoInfo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        VideoInfo existVideoInfo = mVideoMap.get(videoInfo.getVideoId());
        if(existVideoInfo != null) {
            existVideoInfo.setLastPos(videoInfo.getLastPos());
            existVideoInfo.setCodec(videoInfo.getCodec());
            existVideoInfo.setRate(videoInfo.getRate());
            existVideoInfo.setMeanVolume(videoInfo.getMeanVolume());
            existVideoInfo.setMaxVolume(videoInfo.getMaxVolume());
        }else{
            mVideoMap.put(videoInfo.getVideoId(), videoInfo);
        }
    }

    /**
     * Replaces any cached entry outright, dropping the views bound to the old one.
     */
    public synchronized void addVideoInfoWithReplace(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        mVideoMap.put(videoInfo.getVideoId(), videoInfo);
    }

    /**
     * The mPosition parameter shadows the field of the same name and is stored as the video's last
     * position. Empty or uncached ids are ignored.
     */
    public synchronized void updatePosition(String id, long mPosition) {
        if (!TextUtils.isEmpty(id)) {
            VideoInfo videoInfo = mVideoMap.get(id);
            if (videoInfo != null) {
                videoInfo.setLastPos(mPosition);
            }
        }
    }

    /**
     * Unbinds the view before removing the entry, so code still holding this VideoInfo no longer
     * reaches the view.
     */
    public void clearVideoInfoById(String id) {
        if (!(TextUtils.isEmpty(id)) && mVideoMap.containsKey(id)) {
            VideoInfo videoInfo = mVideoMap.get(id);
            if (videoInfo != null) {
                videoInfo.setNewsVideoView(null);
            }
            mVideoMap.remove(id);
        }
    }

    /**
     * A null argument releases and clears every entry. True or false releases only entries whose
     * video-channel flag matches. Feed ads are destroyed with fromAddAdView true so that call does
     * not remove entries during iteration. Keys are collected and removed after the loop, because
     * removing while iterating the entry set would throw ConcurrentModificationException.
     */
    public void releaseVideoView(Boolean isVideo) {
        if (isVideo == null) {
            if (mVideoMap != null && mVideoMap.size() > 0) {
                for (Map.Entry<String, VideoInfo> entry : mVideoMap.entrySet()) {
                    releaseNewsVideo(entry.getKey());
                }
                mVideoMap.clear();
            }
        } else {
            if (mVideoMap != null && mVideoMap.size() > 0) {
                List<String> keyList = new ArrayList<>();
                for (Map.Entry<String, VideoInfo> entry : mVideoMap.entrySet()) {
                    if ((entry.getValue() != null) && (isVideo.booleanValue() == entry.getValue().getIsVideoChannel())) {
                        if (entry.getValue().getFeedAdImageView() != null) {
                            destroyFeedAdView(entry.getKey(), "news_channel", true);
                        } else {
                            releaseNewsVideo(entry.getKey());
                        }
                        keyList.add(entry.getKey());
                    }
                }
                if (keyList.size() > 0) {
                    for (String key : keyList) {
                        mVideoMap.remove(key);
                    }
                }
            }
        }
        // Drops the weak view only when nothing is marked playing.
        clearPlayingView();
    }

    @Deprecated
    public void releaseViewInVideInfo() {
        if (mVideoMap != null && mVideoMap.size() > 0) {
            for (VideoInfo info : mVideoMap.values()) {
                info.setNewsVideoView(null);
            }
        }
    }

    /**
     * Stops and unbinds the news video view but leaves the map entry for the caller to remove.
     */
    private void releaseNewsVideo(String key) {
        if (!TextUtils.isEmpty(key) && mVideoMap.containsKey(key)) {
            VideoInfo videoInfo = mVideoMap.get(key);
            if (videoInfo != null && videoInfo.getNewsVideoView() != null) {
                videoInfo.getNewsVideoView().stopVideoPlay(key);
                videoInfo.setNewsVideoView(null);
            }
        }
    }

    /**
     * The ad view is destroyed only when its scene equals from. The entry is removed whenever
     * fromAddAdView is false, even when the scenes differ.
     */
    public void destroyFeedAdView(String key, String from, boolean fromAddAdView) {
        if (!TextUtils.isEmpty(key) && mVideoMap.containsKey(key)) {
            VideoInfo videoInfo = mVideoMap.get(key);
            if (videoInfo != null && videoInfo.getFeedAdImageView() != null
            && TextUtils.equals(from, videoInfo.getAdScene())) {
                AppLog.debugLegacy(TAG, "destroyAdView with videoId: " + key);
                videoInfo.getFeedAdImageView().destroy();
                videoInfo.setFeedAdImageView(null);
            }
            if (!fromAddAdView) {
                mVideoMap.remove(key);
            }
        }
    }

    /**
     * Stops an auto-played video once its top passes below the screen bottom minus 80% of an item
     * height. Example: long side 2400 and item height 600 stop it when y > 1920.
     */
    public void checkRecyclerViewStopVideo(Context context) {
        View playingView = mPlayingViewWeak != null ? mPlayingViewWeak.get() : null;

        if (!(context == null || !mIsPlaying || !mIsAutoPlay || playingView == null || mPlayingNewsInfo == null)) {
            int[] location = new int[2];
            playingView.getLocationInWindow(location);
            if (mScreenHeight == 0) {
                mScreenHeight = BaseUtils.getScreenLongSide(context);
            }
            AppLog.debugLegacy(TAG, "checkRecyclerViewStopVideo: y: "
                    + location[1] + " interval: " + (mScreenHeight - context.getResources().getDimensionPixelOffset(R.dimen.news_video_item_view_height) * 0.8f));
            if (location[1] > (mScreenHeight - (context.getResources().getDimensionPixelOffset(R.dimen.news_video_item_view_height)) * 0.8f)) {
                AppLog.debugLegacy(TAG, "checkAutoStopWhenScroll:" + mPlayingNewsInfo.getNewsTitle() + " y: " + location[1] + " screenHeight: " + mScreenHeight);
                stopPlayView(mPlayingNewsInfo.getVideoId());
            }
        } else {
            AppLog.debugLegacy(TAG, "checkRecyclerViewStopVideo: null error mIsplaying: "
                    + mIsPlaying + " mIsAutoPlay: " + mIsAutoPlay);
        }
    }

    /**
     * On scroll idle, scans the visible rows and starts the first video-type holder whose top lies
     * inside the window and at least one item height above the bottom, then stops scanning. It
     * runs when the list is shown, no other activity is open, auto play is on and nothing plays,
     * or whenever manual play is set.
     */
    public void checkAutoPlayWhenScrollIdle(int scrollState, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Assumes the list's adapter is a NewsAdapter, and a different adapter type throws
        // ClassCastException.
        NewsAdapter newsAdapter = (NewsAdapter) recyclerView.getAdapter();
        if (newsAdapter == null) {
            return;
        }
        Context context = AppContextProvider.getContext();
        if (context == null) {
            AppLog.debugLegacy(TAG, "checkAutoPlayWhenScrollIdle: context is null!!!");
            return;
        }
        int firstVIP = RecyclerViewVisibilityKt.firstVisiblePosition(recyclerView);
        int lastVIP = RecyclerViewVisibilityKt.lastVisiblePosition(recyclerView);
        AppLog.debugLegacy(TAG, "checkAutoPlayWhenScrollIdle: firstVIP:" + firstVIP + ", lastVIP:" + lastVIP);
        if (firstVIP == -1 || lastVIP == -1) {
            return;
        }
        boolean isInMiraFen = MainViewNewsManager.getInstance().isInMiraFen();
        boolean isEnterOtherActivity = MainViewNewsManager.getInstance().getIsEnterOtherActivity();
        AppLog.debugLegacy(TAG, "checkAutoPlayWhenScrollIdle: mIsPlaying: " + mIsPlaying
                + " isAutoPlay: " + mIsAutoPlay + " type: " + scrollState + ",isInMiraFen() =" + isInMiraFen + ",isEnterOtherActivity:" + isEnterOtherActivity);
        if (((isInMiraFen && !isEnterOtherActivity && mIsAutoPlay && !mIsPlaying) || isManualPlay())) {
            RecyclerView.ViewHolder holder;
            NewsInfo newsInfo;
            for (int i = firstVIP; i <= lastVIP; i++) {
                holder = recyclerView.findViewHolderForAdapterPosition(i);
                newsInfo = newsAdapter.getNewsInfo(i);

                // Eligible holders are the news video, ad video and vertical ad video holders,
                // plus bidding ads that report video content.
                if (newsInfo != null && (
                        holder instanceof ViewHolderVideo
                                || holder instanceof ADViewHolderVideo
                                || holder instanceof ADViewHolderVideoVertical
                                || (holder instanceof ADViewHolderBiddingMain
                                && (((ADViewHolderBiddingMain) holder).isBiddingVideo()))
                )) {
                    int[] location = new int[2];
                    View itemView = holder.itemView;
                    itemView.getLocationInWindow(location);
                    if (mScreenHeight == 0) {
                        mScreenHeight = BaseUtils.getScreenLongSide(AppContextProvider.getContext());
                    }
                    mVideoNewsHeight = AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.news_video_item_view_height);
                    if (location[1] < (mScreenHeight - mVideoNewsHeight) && location[1] > 0) {
                        AppLog.debugLegacy(TAG, "checkAutoPlayWhenScrollIdle start play : " + newsInfo);
                        startAutoPlayWhenScrollIdle(newsInfo, i, itemView, false, true);
                        // The per-item flag ensures the first-frame preload is requested only once
                        // for each NewsInfo.
                        if (!newsInfo.isPreloadSended) {
                            newsInfo.isPreloadSended = true;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("single_news_info", newsInfo);
                            MiraFenNewsDataManager.getInstance().notifyNewsProcessPreloadFirstFrame(bundle);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * With auto play off, it clears manual play for the given id even when that id is not playing.
     * Views are stopped and state reset only when the id matches the playing one, and both a
     * feed-ad view and a news video view are stopped if bound.
     */
    public void stopPlayView(String newsId) {
        AppLog.debugLegacy(TAG, "stopPlayingCurrentVideo, mIsPlaying: "
                + mIsPlaying + ", mCurrentPlayingVideoId: " + mCurrentPlayingVideoId + " stop newsId: " + newsId);

        if (!getIsAutoPlay()) {
            setIsManualPlay(false, newsId);
        }

        if (mIsPlaying && TextUtils.equals(newsId, mCurrentPlayingVideoId)) {
            VideoInfo videoInfo = mVideoMap.get(mCurrentPlayingVideoId);
            if (videoInfo != null) {
                if (videoInfo.getFeedAdImageView() != null) {
                    videoInfo.getFeedAdImageView().stopPlay();
                }
                if (videoInfo.getNewsVideoView() != null) {
                    videoInfo.getNewsVideoView().stopVideoPlay(newsId);
                }
            }
            mIsPlaying = false;
            mCurrentPlayingVideoId = null;
        }
    }

    public void stopPlayCurrentVideo() {
        AppLog.debugLegacy(TAG, "stopPlayCurrentVideo: mIsPlaying = " + mIsPlaying + ", mCurrentPlayingVideoId = " + mCurrentPlayingVideoId);
        // Also stops the ad animation when nothing is playing.
        if (mIsPlaying && mCurrentPlayingVideoId != null) {
            stopPlayView(mCurrentPlayingVideoId);
        }
        stopAdAnimation(mCurrentLottieAnimAdId);
    }

    public void completeVidePlay(String newsId) {
        AppLog.debugLegacy(TAG, "completeVidePlay: newsId: " + newsId
                + ", mCurrentPlayingVideoId:" + mCurrentPlayingVideoId);
        // Completion of any id other than the playing one is ignored.
        if (mIsPlaying && TextUtils.equals(newsId, mCurrentPlayingVideoId)) {
            stopPlayView(mCurrentPlayingVideoId);
            mIsPlaying = false;
            mCurrentPlayingVideoId = null;
        }
    }

    public void onMovingOutForUpdateVideoLastPos() {
        // needUpdate true saves the position even when the shared player is not in a playback
        // state.
        forceUpdateVideoLastPos(mCurrentPlayingVideoId, true);
    }

    /**
     * 强制更新播放进度
     *
     * @param videoId
     * @param needUpdate update even when the player is not in playback state
     */
    public void forceUpdateVideoLastPos(String videoId, boolean needUpdate) {
        VideoInfo info = getVideoInfo(videoId);
        if (info != null && (needUpdate || AssistPlayer.get().isInPlaybackState())) {
            //更新播放时间
            AppLog.debugLegacy(TAG, "updateVideoLastPos: currentTime = " + AssistPlayer.get().getCurrentTime());
            // Status 2 saves position 0. Any other status saves the player's current time. The
            // saved value is then posted in a VideoPositionEvent.
            if (info.getStatus() == 2) {
                info.setLastPos(0);
            } else {
                info.setLastPos(AssistPlayer.get().getCurrentTime());
            }
            EventBus2.getDefault().post(new VideoPositionEvent(videoId, info.getLastPos()));
        }
        updateVideoInfo(info);
    }

    public void updateVideoLastPos(String videoId) {
        AppLog.debugLegacy(TAG, "updateVideoLastPos: videoId = " + videoId);
        forceUpdateVideoLastPos(videoId, false);
    }

    /** Saves the position of the video now playing, as updateVideoLastPos does for one id. */
    public void updateCurrentPlayingLastPos() {
        updateVideoLastPos(mCurrentPlayingVideoId);
    }

    /**
     * Stores the object back only when its id is already cached, and refreshes the playing
     * reference when the ids match.
     */
    public void updateVideoInfo(VideoInfo videInfo) {
        if (videInfo != null && mVideoMap.get(videInfo.getVideoId()) != null) {
            mVideoMap.put(videInfo.getVideoId(), videInfo);
        }
        if (mPlayingVideoInfo != null && videInfo != null
                && TextUtils.equals(videInfo.getVideoId(), mPlayingVideoInfo.getVideoId())) {
            mPlayingVideoInfo = videInfo;
        }
    }

    public void updateVideoCategoryAndId(String videoId, int category, String touTiaoReqId) {
        // Ignored for ids that are not cached.
        if (mVideoMap.get(videoId) != null) {
            mVideoMap.get(videoId).setCategory(category);
            mVideoMap.get(videoId).setTouTiaoReqId(touTiaoReqId);
        }
    }

    public void clearPlayingView() {
        AppLog.debugLegacy(TAG, "clearPlayingView mIsPlaying: " + mIsPlaying);
        // A playing video's view is kept so visibility checks and resume can still reach it.
        if (!mIsPlaying) {
            mPlayingViewWeak = null;
        }
    }

    /**
     * Compares ids only, so a video paused through pausePlayVideo still matches because its id is
     * kept.
     */
    public boolean isPlayingByAccessibility(String newsId) {
        return TextUtils.equals(newsId, mCurrentPlayingVideoId);
    }

    public boolean isPlaying(String newsId) {
        AppLog.debugLegacy(TAG, "playingVideoId: " + mCurrentPlayingVideoId + ", current videoId = " + newsId);
        return TextUtils.equals(newsId, mCurrentPlayingVideoId);
    }

    public boolean isPlaying() {
        AppLog.debugLegacy(TAG, "isPlaying: mIsPlaying = " + mIsPlaying);
        return mIsPlaying;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpWindowStateChanged(ShowState state) {
        AppLog.info(TAG, "onOpWindowStateChanged: " + state.isShow() + ", mIsAutoPlay = " + mIsAutoPlay);
        MainNewsChannelManager.INSTANCE.onOpWindowStateChanged(state);
    }

    public void showDataFlowRemindToast(Context context) {
        // Shows the mobile-data toast once. The MMKV flag stays set until clearDataFlowRemindTag
        // resets it.
        boolean hasToasted = NewsConfigManager.getInstance().getMMKV()
                .decodeBool("has_show_data_flow_remind_toast", false);
        AppLog.debugLegacy("DataFlowToast", "showDataFlowRemindToast hasToasted:" + hasToasted + ","+Thread.currentThread());
        if (!hasToasted && context != null) {
            ToastUtils.showToastText(context, context.getResources().getString(R.string.toast_use_data_flow_remind_toast), Toast.LENGTH_LONG);
            NewsConfigManager.getInstance().getMMKV().encode("has_show_data_flow_remind_toast", true);
        }
    }

    public void clearDataFlowRemindTag() {
        AppLog.debugLegacy("DataFlowToast", "clearDataFlowRemindTag "+Thread.currentThread());
        NewsConfigManager.getInstance().getMMKV().encode("has_show_data_flow_remind_toast", false);
    }

    /**
     * Resets only the flag. The id, playing item and view reference stay, so the next auto-play
     * start is no longer blocked.
     */
    public void resetPlayingStateWhenActivityCreate() {
        mIsPlaying = false;
    }

    /**
     * Needs a playing video whose item holds a NewsVideoView under video_view_layout, and a root
     * that is a ViewGroup. It seeds mLocation[1] with the layout height, reads the bottom from
     * getLocationInAncestor, and reports visible when that bottom lies below the title bar height
     * and the top is above mScreenHeight.
     */
    public boolean isPlayingVideoViewInsight(Context context) {
        View playingView = mPlayingViewWeak != null ? mPlayingViewWeak.get() : null;

        if (!(context == null || !mIsPlaying || playingView == null)) {
            View viewLayout = playingView.findViewById(R.id.video_view_layout);
            if(!(viewLayout instanceof NewsVideoView))
                return false;
            View viewGroup = playingView.getRootView();
            if(!(viewGroup instanceof ViewGroup))
                return false;
            ViewGroup parentVew = ((ViewGroup) viewGroup);
            int[] localtion = new int[2];
            viewLayout.getLocationInWindow(localtion);
            int navBarHeight = NavBarManager.getInstance(context).isNavBarOn() ? NavBarManager.getInstance(context).getCachedNavBarHeight() : 0;
            int screenHeight =  BaseUtils.getScreenLongSide(context) - navBarHeight;
            int viewLayoutHeight = viewLayout.getHeight();
            mLocation[1] = viewLayoutHeight;
            ViewsKt.getLocationInAncestor(viewLayout,(ViewGroup) parentVew, mLocation);
            int viewlayoutbottom = mLocation[1];
            int top = context.getResources().getDimensionPixelOffset(R.dimen.main_view_news_title_layout_height_OS3);
            AppLog.debugLegacy("DataFlowToast", "isPlayingVideoViewInsight videoView.top:" + localtion[1] + ",videoView.getHeight():"
                    + viewLayoutHeight + ",scaleHeight:" + (mLocation[1] - localtion[1])
                    + ",videoView.bottom:" + viewlayoutbottom
                    + ",topHeight:" + top + ",RemainingHeight:" + screenHeight);
            if (viewlayoutbottom > top && localtion[1] < mScreenHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停止动画
     */
    public void stopAdAnimation(String newsId) {
        AppLog.debugLegacy("AdLabelLottie", "stopAdAnimation, adArticlrNo: " + newsId + ",mCurrentLottieAnimAdId:" + mCurrentLottieAnimAdId);
    }

    public void playAdLottie(NewsInfo mPlayingNewsInfo,VideoInfo videoInfo) {
    }

    public boolean isExistVideoInfo(String videoId){
        return false;
    }

    /** Like the five-argument form, without the local auto-play switch. */
    public void startAutoPlayWhenScrollIdle(NewsInfo newsInfo, int position, View view, boolean force) {
        startAutoPlayWhenScrollIdle(newsInfo, position, view, force, false);
    }

    /** Stops, unbinds and forgets every cached news video. */
    public void clearAllVideoInfo() {
        releaseVideoView(null);
    }

    /** The auto-play items are not kept (see addAutoVideoNewsInfo), so nothing is held to clear. */
    public void clearAutoVideoMap() {
    }

    public void addAutoVideoNewsInfo(View itemView,NewsInfo newsInfo){

    }

    public void removeAutoVideoNewsInfo(View itemView){

    }

    /**
     * Whether the "playing on mobile data" toast may be shown when not on WLAN. The news detail
     * page turns it off for video news opened outside the video feed.
     */
    private boolean mMobileToastNotInWlan = true;

    public void setMobileToastNotInWlan(boolean show) {
        mMobileToastNotInWlan = show;
    }

    public boolean isMobileToastNotInWlan() {
        return mMobileToastNotInWlan;
    }
}
