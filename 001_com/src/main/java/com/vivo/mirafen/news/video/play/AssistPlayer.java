/*
 * Keeps one shared video player for the news feed and drives it from feed cards, the detail page
 * and next-item preloading. playVideo, playFromVideoDetail and preparePlayVideo either reuse the
 * current AppContext player or destroy it and take a fresh one from obtainRelationAssist; a spare
 * player is built ahead of time on main-thread idle. Videos without a valid direct URL first go
 * through requestVideoRealUrl, and its main-thread callback starts playVideoImpl only if the
 * shared DataSource tag still matches the video id. Player, error and receiver events from the
 * active player are fanned out to registered listener lists on the main thread. Playback error
 * codes below 300000 trigger a fresh URL request.
 */
package com.vivo.mirafen.news.video.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.RenderTextureView;
import com.kk.taurus.playerbase.widget.SuperContainer;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.video.VideoBufferLevelManager;
import com.vivo.mirafen.news.video.VideoPerfTracing;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.proxy.CacheSlidingProxy;
import com.vivo.mirafen.utils.common.KeyguardStateTracker;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import app.log.AppLog;

import app.threading.ExecutorHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import assist.AppContext;
import assist.AssistEventHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import event.BundlePool;
import videoplay.VideoPlayController;
import videoplay.VideoPlayListener;

import provider.DataProvider;

import app.http.HttpUtils2;
import app.http.NetworkManager;

import connectivity.NetworkUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import vivo.util.VLog;

public class AssistPlayer {
    private static final String TAG = "AssistPlayer";
    /**
     * Bound to the main looper, so every listener dispatch and every posted list change runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mAppContext;
    /**
     * The shown code only ever assigns null here, so isPrepared compares against null unless
     * something else sets it.
     */
    private VideoInfo mCachedVideoInfo = null;
    /**
     * Shared by the play paths and the URL callbacks: its tag holds the video id being played, and
     * the callbacks compare that tag to tell whether their request is still current.
     */
    private DataSource mDataSource;
    /**
     * Hash of the Context of the last container used to play, compared by destroyForActivity so
     * that only the owning screen can tear the player down.
     */
    private int mHostActivityHash = 0;
    /**
     * Set by pause and stop and cleared when a new play starts in playVideoOnNothing, so a URL
     * fetch that finishes after a pause prepares the video without starting it.
     */
    private boolean isPlayCanceled = false;
    private boolean isSilence;
    /**
     * Remembered so that players obtained later get the same ratio as the one they replace.
     */
    private AspectRatio mAspectRatio;

    @Nullable
    private AppContext mCurrentPlayingRelationAssist;
    private List<VideoPlayController> mOnPlayerEventListeners;
    private List<VideoPlayListener> mOnErrorEventListeners;
    private List<OnReceiverEventListener> mOnReceiverEventListeners;

    /**
     * Spare player built while the main thread is idle; volatile because it is read and cleared in
     * obtainRelationAssist and filled by the idle handler.
     */
    private volatile AppContext preparedRelationAssist;

    /**
     * Installed on each active player by attachListener; it forwards events to the external
     * listeners registered through addOnPlayerEventListener.
     */
    private VideoPlayController mInternalPlayerEventListener = new VideoPlayController() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            callBackPlayerEventListeners(eventCode, bundle);
        }
    };

    /**
     * Besides forwarding to the error listeners, decides whether the error should trigger a new
     * direct-URL request; nothing is requested while both network checks report no connection.
     */
    private VideoPlayListener mInternalErrorEventListener = (eventCode, bundle) -> {
        callBackErrorEventListeners(eventCode, bundle);

        if ((NetworkManager.getInstance().getNetworkType() > 0 ||
                NetworkUtils2.getNetworkTypeCode(BaseModuleApplication.getApplication()) > -1)) {
            // Codes of 300000 and above are only logged; lower codes mark the current URL as
            // invalid and fetch a new one, for example 200000 triggers updateVideoRealUrlByInvalid
            // while 300001 does not.
            if (eventCode >= 300000) {
                //播放异常
                AppLog.debugLegacy(TAG, "callBackErrorEventListeners exoplayer errorCode: " + eventCode);
            } else {
                //播放裸链失效
                updateVideoRealUrlByInvalid();
            }
        } else {
            AppLog.debugLegacy(TAG, "No net to request invalid video url.");
        }
    };

    private OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            callBackReceiverEventListeners(eventCode, bundle);
        }
    };
    /**
     * Returning false removes the handler after one run, so exactly one spare is built per
     * registration; obtainRelationAssist registers it again every time the spare is consumed.
     */
    private MessageQueue.IdleHandler preparedRelationAssistIdleHandler = () -> {
        if (preparedRelationAssist == null) {
            preparedRelationAssist = createRelationAssist();
        }
        return false;
    };

    private static AssistPlayer sInstance;

    /**
     * Registering the idle handler here means the first spare player is created as soon as the
     * main thread goes idle after the singleton is first used.
     */
    private AssistPlayer() {
        AppLog.debugLegacy(TAG, "init AssisPlayer");
        mAppContext = AppContextHolder.getContext();
        if (mAppContext == null) {
            AppLog.debugLegacy(TAG, "AssistPlayer: appContext is null");
        }
        mOnPlayerEventListeners = new ArrayList<>();
        mOnErrorEventListeners = new ArrayList<>();
        mOnReceiverEventListeners = new ArrayList<>();
        Looper.getMainLooper().getQueue().addIdleHandler(preparedRelationAssistIdleHandler);
    }

    /**
     * Lazy singleton with a double check under the class lock, so concurrent first calls still
     * build only one instance.
     */
    public static AssistPlayer get() {
        if (sInstance == null) {
            synchronized (AssistPlayer.class) {
                if (sInstance == null) {
                    sInstance = new AssistPlayer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true when playback must not start. In the main process it blocks whenever the news
     * feature is not showing; in the news process it allows play whenever the app is in the
     * foreground; every other case, including the main process with the feature showing, falls
     * back to whether the keyguard is locked.
     */
    private boolean isUnsafeStateByMiraFen() {
        if (ProcessUtils.isMainProcess(AppContextHolder.getContext())) {
            if (!MiraFenNewsDataManager.getInstance().isInMiraFen()) {
                return true;
            }
        } else if (ProcessUtils.isNewsProcess(AppContextHolder.getContext())) {
            if (AppForegroundMonitor.getInstance().isForeground()) {
                return false;
            }
        }
        return KeyguardStateTracker.getInstance(AppContextHolder.getContext()).isKeyguardLocked2();
    }

    /**
     * Prefers the spare built on idle, so switching videos avoids building a player on the spot;
     * otherwise it builds one synchronously. The spare reference is cleared before the idle
     * handler is re-added, so the next idle run builds a new spare instead of handing the same
     * instance out twice.
     */
    private AppContext obtainRelationAssist() {
        AppContext playerAssist;
        if (preparedRelationAssist == null) {
            playerAssist = createRelationAssist();
        } else {
            playerAssist = preparedRelationAssist;
            preparedRelationAssist = null;
        }
        Looper.getMainLooper().getQueue().addIdleHandler(preparedRelationAssistIdleHandler);
        if (mAspectRatio != null) {
            playerAssist.setAspectRatio(mAspectRatio);
        }
        return playerAssist;
    }

    /**
     * Common start path. Nothing plays while isUnsafeStateByMiraFen reports true or when no player
     * is given. The receiver group gets the video size, id and default frame first so the overlays
     * match the new video before prepare.
     */
    private void playVideoImpl(VideoInfo videoInfo, HashMap<String, String> header, AppContext relationAssist, boolean isPlayAfterPrepared) {
        if (isUnsafeStateByMiraFen()) {
            AppLog.debugLegacy(TAG, "insufficient play conditions");
            return;
        }
        if (relationAssist == null) {
            return;
        }

        // Runs after the state check and null guard, so only calls that will actually touch the
        // player reach this point.
        AppLog.debugLegacy("DUAL_BUFFER_LOADING", "通知播放器,开始播放, relationAssist: " + relationAssist.hashCode());
        IReceiverGroup group = getReceiverGroup();
        if (group != null && group.getGroupValue() != null) {
            group.getGroupValue().putBoolean("complete_show", false); //隐藏结束浮层
            group.getGroupValue().putInt("playing_video_size", videoInfo.getVideoSize());
            group.getGroupValue().putString("playing_video_id", videoInfo.getVideoId());
            group.getGroupValue().putString("video_default_frame_image_url", videoInfo.getDefaultImageUrl());
        }

        // The DataSource is built and attached even when the error cover is showing, so a later
        // retry finds the right tag and URL already set.
        mDataSource = getDataSource(videoInfo, header);
        relationAssist.setDataSource(mDataSource);

        // playWhenReady is written just before prepare, so the isPlayAfterPrepared value decides
        // whether playback starts as soon as preparation ends.
        if (!(group != null && group.getGroupValue() != null && group.getGroupValue().getBoolean("error_show"))) {
            mDataSource.playWhenReady = isPlayAfterPrepared;
            relationAssist.prepare();
            relationAssist.setVolumeInfo(videoInfo.getMeanVolume(), videoInfo.getMaxVolume(), videoInfo.getVideoId());
            relationAssist.startPlayback(true);
        } else {
            AppLog.error("DUAL_BUFFER_LOADING", "Stop notify and play video when showing error cover");
        }
    }

    /**
     * Fetches a playable URL for a video id on an io thread and handles the reply on the main
     * thread. On success it writes URL, size, orientation, validity time, codec and bitrate into
     * the same VideoInfo and passes it to callback. On any failure callback still runs through
     * showVideoErrorView, so every callback must check whether the URL it receives is usable.
     */
    private void requestVideoRealUrl(@NonNull VideoInfo videoInfo, Function<VideoInfo, Void> callback) {
        AppLog.debugLegacy(TAG, "开始请求裸链，videoId: " + videoInfo.getVideoId() + ", source: "
                + videoInfo.getSource() + ", fromPackage: " + videoInfo.getFromPackage() +
                ", currentVideoId: " + VideoPlayerManager.getInstance().getCurrentPlayingVideoId()
        );
        long startTime = SystemClock.elapsedRealtime();

        // The form fields identify the video, device and account; featureValues is sent only when
        // the device reports an HEVC decoder.
        Observable.create((ObservableOnSubscribe<String>) e -> {
            HashMap<String, String> param = new HashMap<>();
            param.put("vid", videoInfo.getVideoId());
            param.put("guid", SystemPropertyUtil2.getUfsId());
            param.put("clientIp", BaseUtils.getIpAddress(BaseModuleApplication.getApplication()));
            param.put("source", videoInfo.getSource());
            param.put("recSource", String.valueOf(videoInfo.getRecSource()));
            if (BaseUtils.isHevcDecoderSupported()) {
                param.put("featureValues", "1");
            }
            param.put("openId", AccountManager.getInstance().getOpenId());
            //非天气来源的视频如果裸链失效，则请求视频裸链时不读缓存
            if (!TextUtils.equals("com.vivo.weather", videoInfo.getFromPackage()) && videoInfo.isInvalidUrl()) {
                param.put("useCache", "false");
            }
            try {
                String result = HttpUtils2.postFormSync("https://video-feeds.example/articlecore/recommend/videoAddress.do", param);
                // When the response is null nothing is emitted, so neither onNext nor onError runs
                // and the callback is never called.
                if (result != null) {
                    e.onNext(result);
                }
            } catch (Exception exp) {
                // Network or IO failures reach onError below, which reports code 6.
                e.onError(exp);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String result) {
                        AppLog.debugLegacy(TAG, "裸链数据请求成功： " + result);

                        try {
                            JSONObject json = new JSONObject(result);

                            // Each missing layer of the reply (success flag, data, video array,
                            // play URL array) reports its own code, 1 to 4, so the reported event
                            // shows where the reply stopped.
                            boolean success = json.optBoolean("success");
                            if (!success) {
                                AppLog.error(TAG, "real video url request fail");
                                showVideoErrorView(videoInfo, videoInfo.getVideoId(), callback);
                                reportRequestVideoRealUrlFailed(1, videoInfo, result, null);
                                return;
                            }
                            JSONObject data = json.optJSONObject("data");
                            if (data == null) {
                                AppLog.error(TAG, "data is null");
                                showVideoErrorView(videoInfo, videoInfo.getVideoId(), callback);
                                reportRequestVideoRealUrlFailed(2, videoInfo, result, null);
                                return;
                            }
                            JSONArray videoInfoArr = data.optJSONArray("video");
                            if (videoInfoArr == null) {
                                AppLog.error(TAG, "video info is null");
                                showVideoErrorView(videoInfo, videoInfo.getVideoId(), callback);
                                reportRequestVideoRealUrlFailed(3, videoInfo, result, null);
                                return;
                            }
                            // Only the first entry of the video array and the first play URL are
                            // used.
                            JSONObject videoObj = videoInfoArr.optJSONObject(0);

                            JSONArray videoPlayUrlArr = videoObj.optJSONArray("videoPlayUrl");
                            if (videoPlayUrlArr == null) {
                                AppLog.error(TAG, "videoPlayUrl is null");
                                showVideoErrorView(videoInfo, videoInfo.getVideoId(), callback);
                                reportRequestVideoRealUrlFailed(4, videoInfo, result, null);
                                return;
                            }
                            String url = videoPlayUrlArr.optString(0);
                            int videoSize = videoObj.optInt("size");
                            int videoHeight = videoObj.optInt("height");
                            int videoWidth = videoObj.optInt("width");

                            // An empty URL is reported as code 5, but parsing continues: the empty
                            // URL is stored and the callback still runs.
                            if (TextUtils.isEmpty(url)) {
                                reportRequestVideoRealUrlFailed(5, videoInfo, result, null);
                            }
                            // Portrait is decided by the reported dimensions, for example height
                            // 1920 and width 1080 give true, while equal sides give false.
                            videoInfo.setPortrait(videoHeight > videoWidth);
                            videoInfo.setVideoSize(videoSize);
                            videoInfo.setVideoUrl(url);
                            // A non-positive ct value is logged and the previous validity time on
                            // the VideoInfo is kept.
                            long validTime = videoObj.optLong("ct");
                            if (validTime > 0) {
                                videoInfo.setValidTime(validTime);
                            } else {
                                AppLog.error(TAG, "video validTime is " + validTime);
                            }
                            videoInfo.setCodec(videoObj.optString("videoCodec"));
                            videoInfo.setRate(videoObj.optLong("bitrate"));

                            VideoPerfTracing.INSTANCE.buildNakedUrlTime(videoInfo.getVideoId(), startTime);
                            if (callback != null) {
                                callback.apply(videoInfo);
                            }
                        } catch (Exception exp) {
                            AppLog.errorWithThrowable(TAG, "parse data error:", exp);
                            showVideoErrorView(videoInfo, videoInfo.getVideoId(), callback);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppLog.errorWithThrowable(TAG, "Happened error: ", e);
                        // Uses the registered VideoInfo for this id when one exists; otherwise
                        // showVideoErrorView builds a bare one holding only the id.
                        showVideoErrorView(VideoPlayerManager.getInstance().getVideoInfo(videoInfo.getVideoId()),
                                videoInfo.getVideoId(), callback);
                        reportRequestVideoRealUrlFailed(6, videoInfo, e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends one FFPM failure event with the given code and video id. Nothing is sent while no
     * network is available, so offline failures are not counted; the response body is preferred as
     * message and the stack trace is used only when no body is given.
     */
    private void reportRequestVideoRealUrlFailed(int errorCode, VideoInfo info,
                                                 @Nullable String body, @Nullable Throwable exp) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            return;
        }
        FFPMReporter.FFPMEvent event = new FFPMReporter.FFPMEvent(74, 3, errorCode, 1, info.getVideoId());
        if (body != null) {
            event.setMessage(body);
        } else if (exp != null) {
            event.setMessage(VLog.getStackTraceString(exp));
        }
        FFPMReporter.getInstance().reportEventInternal(event);
    }


    /**
     * Warms the playback cache for one video without touching the active player. The copy is taken
     * on the executor thread and fed to a one-item sliding window whose item 0 is exposed, which
     * starts caching of that single address.
     */
    private void preloadVideoCache(VideoInfo videoInfo) {
        if (videoInfo == null) {
            AppLog.error(TAG, "preloadVideoCache error! videoInfo is null");
            return;
        }

        if (TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            AppLog.debugLegacy(TAG, "preloadVideoCache video url is null");
            return;
        }

        ExecutorHelper.INSTANCE.execute(() -> {
            VideoInfo videoInfoCopy = videoInfo.getCopy();
            if (videoInfoCopy != null && !TextUtils.isEmpty(videoInfoCopy.address())) {
                ArrayList<VideoInfo> playSlids = new ArrayList<>();
                playSlids.add(videoInfoCopy);

                CacheSlidingWindow cacheWindow = CacheControlFactory.create(PlayContext.getCtxByModule("com.vivo.mirafen"), new CacheSlidingProxy(playSlids));
                cacheWindow.exposedDataChanged();
                cacheWindow.exposedItem(0);

                AppLog.debugLegacy(TAG, "preloadVideoCache videoCacheSize:" + VideoBufferLevelManager.INSTANCE.getVideoCacheSize() + " videoInfo:" + videoInfoCopy);
            }
        }, "preloadVideoCache");
    }

    /**
     * Despite the error wording it only supplies a non-null VideoInfo to the callback; whatever
     * the callback does decides what the user sees.
     */
    private void showVideoErrorView(VideoInfo source, String id, Function<VideoInfo, Void> callback) {
        VideoInfo videoInfo = source;
        if (videoInfo == null) {
            videoInfo = new VideoInfo();
            videoInfo.setVideoId(id);
        }
        if (callback != null) {
            callback.apply(videoInfo);
        }
    }

    /**
     * Mutates the shared DataSource and sets it again on the player so the new start position
     * takes effect.
     */
    private void updateStartPos(int startPos) {
        if (mDataSource == null || mCurrentPlayingRelationAssist == null) {
            return;
        }

        mDataSource.setStartPos(startPos);
        mCurrentPlayingRelationAssist.setDataSource(mDataSource);
    }

    /**
     * Refreshes the URL of the video the current DataSource points at after a playback error. The
     * lookup goes through the tag, so it does nothing when the manager no longer knows that id.
     */
    private void updateVideoRealUrlByInvalid() {
        if (mDataSource != null) {
            AppLog.debugLegacy(TAG, " 裸链失效重新请求 videoId: " + mDataSource.getTag());
            VideoInfo invalidVideoInfo = VideoPlayerManager.getInstance().getVideoInfo(mDataSource.getTag());
            if (invalidVideoInfo == null) {
                return;
            }
            //广告播放不重连新闻裸链
            if (invalidVideoInfo.isVideoAd()) {
                AppLog.debugLegacy(TAG, "Ad video don't request news video url after playing error.");
                return;
            }
            // Marking the URL invalid makes requestVideoRealUrl send useCache=false for sources
            // other than the weather package.
            invalidVideoInfo.setInvalidUrl(true);
            requestVideoRealUrl(invalidVideoInfo, videoInfo -> {
                // The tag check drops replies that arrive after another video took over the shared
                // DataSource; on a match only the data URL is swapped and the cache is warmed, the
                // player is not prepared again here.
                if (mDataSource != null && TextUtils.equals(mDataSource.getTag(), videoInfo.getVideoId())) {
                    mDataSource.setData(videoInfo.getVideoUrl());
                    AppLog.debugLegacy(TAG, "裸链失效重新请求成功 videoId: " + mDataSource.getTag());
                    preloadVideoCache(invalidVideoInfo);
                }
                return null;
            });
        }
    }

    /**
     * Starts a video on a freshly obtained player. Handlers, receivers, listeners and the
     * container are bound first so the player is wired up before any data arrives. Ads must
     * already carry a URL; other videos with a valid URL play at once, and the rest wait for
     * requestVideoRealUrl.
     */
    private void playVideoOnNothing(VideoInfo videoInfo, HashMap<String, String> header, WeakReference<ViewGroup> container,
                                    ReceiverGroup receivers,
                                    VideoPlayController onPlayerEvent, VideoPlayListener onErrorEvent, AssistEventHandler onAssistEvent,
                                    AppContext relationAssist) {
        AppLog.debugLegacy("DUAL_BUFFER_LOADING", "开始播放既没有预播也没有缓冲过视频, relationAssist: " + relationAssist.hashCode());
        isPlayCanceled = false;
        relationAssist.setEventHandler(onAssistEvent);
        relationAssist.setReceiverGroup(receivers);//赋值数据&状态管理器
        addOnErrorEventListener(onErrorEvent);//错误状态
        addOnPlayerEventListener(onPlayerEvent);//状态回调
        attachListener(relationAssist);
        relationAssist.attachContainer(container.get());
        if (videoInfo.isVideoAd()) {
            if (TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                AppLog.warn(TAG, "Video url of ad is empty and return");
                return;
            }
            playVideoImpl(videoInfo, header, relationAssist, true);
        } else {
            if (!videoInfo.isValidVideoUrl()) {
                // The placeholder DataSource is stored before the request so its tag equals this
                // video id; the callback compares against it to detect that another play has
                // replaced it.
                mDataSource = getDataSource(videoInfo, header);
                requestVideoRealUrl(videoInfo, videoInfo1 -> {
                    DataSource dataSource = mDataSource;
                    // The container is held weakly; if it was collected or the player view now
                    // sits in a different parent, the user has left this video and the fetched URL
                    // is dropped.
                    if (relationAssist.getSuperContainer().getParent() != container.get() || container.get() == null) {
                        AppLog.debugLegacy(TAG, "request video realUrl during，video has bend stopped");
                        return null;
                    }

                    if (dataSource != null && TextUtils.equals(dataSource.getTag(), videoInfo.getVideoId())) {
                        // A pause or stop during the fetch still prepares the video but with
                        // playWhenReady false, so it is ready without starting.
                        if (isPlayCanceled) {
                            AppLog.debugLegacy(TAG, "isPlayCanceled = true");
                            playVideoImpl(videoInfo1, header, relationAssist, false);
                        } else {
                            playVideoImpl(videoInfo1, header, relationAssist, true);
                        }
                    }

                    return null;
                });
            } else {
                playVideoImpl(videoInfo, header, relationAssist, true);
            }
        }
    }

    /**
     * Entry point for feed cards. A new player is used when the URL differs from the current
     * DataSource, the current player is missing, destroyed or in error, or the video status is 2;
     * otherwise the running player is moved into the new container and kept playing. Example: same
     * URL, live player, no error and status 1 takes the reuse branch.
     */
    public void playVideo(VideoInfo videoInfo, HashMap<String, String> header, ViewGroup container,
                          ReceiverGroup receivers, //赋值数据&状态管理器
                          VideoPlayController onPlayerEvent, //状态回调
                          VideoPlayListener onErrorEvent, //错误状态
                          AssistEventHandler onAssistEvent) {
        if (videoInfo == null) {
            AppLog.error(TAG, "video info is null");
            return;
        }

        if (container == null) {
            AppLog.error(TAG, "video container is null");
            return;
        }

        // Recorded before any early exit below so destroyForActivity can match this screen.
        mHostActivityHash = container.getContext().hashCode();
        boolean isTheSameVideo = isSameVideoWithPlaying(videoInfo.getVideoUrl());
        boolean isPlayCurrentVideoDestroyed = (mCurrentPlayingRelationAssist == null || mCurrentPlayingRelationAssist.isDestroyed());
        boolean isPlayCurrentVideoErrorOccured = (mCurrentPlayingRelationAssist != null && mCurrentPlayingRelationAssist.isErrorOccurred());
        boolean isPlayCurrentVideoCompleted = videoInfo.getStatus() == 2;
        if (!isTheSameVideo || isPlayCurrentVideoDestroyed ||
                isPlayCurrentVideoErrorOccured || isPlayCurrentVideoCompleted) {
            AppLog.debugLegacy("DUAL_BUFFER_LOADING", "AssistPlayer 开始播放,videoId: " + videoInfo.getVideoId() + ", videoUrl: " + videoInfo.getVideoUrl() + ", videoSize = " + videoInfo.getVideoSize() + ", lastPos = " + videoInfo.getLastPos());
            // Status 2 is reset to 0 together with the last position, so the video starts again
            // from the beginning instead of at its end.
            if (isPlayCurrentVideoCompleted) {
                videoInfo.setStatus(0);
                videoInfo.setLastPos(0);
                VideoPlayerManager.getInstance().updateVideoInfo(videoInfo);
                AppLog.debugLegacy(TAG, "Video is completed and need reset progress.");
            }
            destroyRelationAssist(mCurrentPlayingRelationAssist);
            mCurrentPlayingRelationAssist = obtainRelationAssist();
            // Runs before the data source exists; playVideoImpl passes the volume values again
            // after prepare.
            updateVolume(videoInfo.getMeanVolume(), videoInfo.getMaxVolume(), videoInfo.getVideoId());
            playVideoOnNothing(videoInfo, header, new WeakReference<>(container), receivers, onPlayerEvent,
                    onErrorEvent, onAssistEvent, mCurrentPlayingRelationAssist);
        } else {
            //共享播放器播放
            AppLog.debugLegacy("DUAL_BUFFER_LOADING", "共享播放器播放 " + mCurrentPlayingRelationAssist.isPlaying());
            mCurrentPlayingRelationAssist.setReceiverGroup(receivers);
            // Reapplies the remembered ratio, or fit-parent when none was set, since the new
            // container may differ in size.
            setAspectRatio(mAspectRatio == null ? AspectRatio.AspectRatio_FIT_PARENT : mAspectRatio);
            // Mute state comes from the receivers' mute_play value, so the same player can be
            // muted in one host and audible in another.
            setSilence(receivers != null && receivers.getGroupValue().getBoolean("mute_play"));
            addOnPlayerEventListener(onPlayerEvent);//状态回调
            setEventAssistHandler(onAssistEvent);
            attachListener(mCurrentPlayingRelationAssist);
            if (receivers != null) {
                receivers.getGroupValue().putBoolean("complete_show", false); //隐藏结束浮层
            }
            // Called before attachContainer so the texture view can handle the view switch without
            // losing its frame.
            beginSwitchScreen();
            mCurrentPlayingRelationAssist.attachContainer(container);
            if (receivers != null && receivers.getGroupValue().getBoolean("error_show")) {
                AppLog.error("DUAL_BUFFER_LOADING", "Stop play when showing error cover");
            } else {
                // Restores the saved position from the VideoInfo; startPlayback is only called
                // when the player is not already running, so a reused player keeps going without a
                // restart.
                updateStartPos((int) videoInfo.getLastPos());
                if (!mCurrentPlayingRelationAssist.isPlaying()) {
                    updateVolume(videoInfo.getMeanVolume(), videoInfo.getMaxVolume(), videoInfo.getVideoId());
                    mCurrentPlayingRelationAssist.startPlayback(true);
                }
            }

        }
    }

    /**
     * Only RenderTextureView supports this; any other render view is left unchanged.
     */
    public void beginSwitchScreen() {
        if (mCurrentPlayingRelationAssist != null) {
            com.kk.taurus.playerbase.render.IRender renderView = mCurrentPlayingRelationAssist.getRenderView();
            if (renderView instanceof RenderTextureView) {
                ((RenderTextureView) renderView).beginSwitchScreen();
            }
        }
    }

    /**
     * 从详情页启动的视频
     */
    public void playFromVideoDetail(ViewGroup container, DataSource dataSource,
                                    ReceiverGroup receivers,  //赋值数据&状态管理器
                                    boolean isPortrait,
                                    VideoPlayController playerEventListener, //状态回调
                                    AssistEventHandler assistEventListener, VideoPlayListener errorEventListener,
                                    NewsInfo newsInfo) {
        // Both inputs are required; a null container or data source leaves the current player
        // untouched.
        if (dataSource == null || container == null) {
            return;
        }

        mHostActivityHash = container.getContext().hashCode();

        // Same reuse rule as playVideo, except the video status is not checked and the URL is
        // taken from the given DataSource.
        boolean isNeedCrateNewPlayer = false;
        if (!isSameVideoWithPlaying(dataSource.getData()) ||
                (mCurrentPlayingRelationAssist == null || mCurrentPlayingRelationAssist.isDestroyed() || mCurrentPlayingRelationAssist.isErrorOccurred())) {
            isNeedCrateNewPlayer = true;
        }
        // The caller's DataSource replaces the shared one, so pending URL callbacks for other
        // videos fail their tag check afterwards.
        mDataSource = dataSource;
        if (isNeedCrateNewPlayer) {
            destroyRelationAssist(mCurrentPlayingRelationAssist);
            mCurrentPlayingRelationAssist = obtainRelationAssist();
        }
        mCurrentPlayingRelationAssist.setReceiverGroup(receivers);
        setAspectRatio(mAspectRatio == null ? AspectRatio.AspectRatio_FIT_PARENT : mAspectRatio);
        setSilence(false);
        addOnPlayerEventListener(playerEventListener);
        addOnErrorEventListener(errorEventListener);
        setEventAssistHandler(assistEventListener);
        attachListener(mCurrentPlayingRelationAssist);

        if (receivers != null) {
            receivers.getGroupValue().putBoolean("complete_show", false); //隐藏结束浮层
        }

        mCurrentPlayingRelationAssist.attachContainer(container);
        mCurrentPlayingRelationAssist.setDataSource(dataSource);

        if (!(receivers != null && receivers.getGroupValue().getBoolean("error_show"))) {
            // A reused player in state 4 is resumed in place; any other state, or a new player,
            // goes through prepare and startPlayback.
            if (!isNeedCrateNewPlayer && mCurrentPlayingRelationAssist.getState() == 4) {
                mCurrentPlayingRelationAssist.resume();
            } else {
                mCurrentPlayingRelationAssist.prepare();

                // Volume balancing values come from the news item only when one is given.
                if (newsInfo != null){
                    mCurrentPlayingRelationAssist.setVolumeInfo(newsInfo.getMeanVolume(),newsInfo.getMaxVolume(),newsInfo.getVideoId());
                }

                mCurrentPlayingRelationAssist.startPlayback(true);

            }
        } else {
            AppLog.error(TAG, "Stop play first frame from video detail when showing error cover");
        }
    }

    /**
     * 缓冲视频
     */
    public void prepareVideo(VideoInfo videoInfo) {
        AppLog.debugLegacy("DUAL_BUFFER_LOADING", "开始缓冲下一条视频，videoId: " + videoInfo.getVideoId());
        // Ads and videos whose URL is still valid skip the URL request and go straight to caching.
        if (videoInfo.isVideoAd() || videoInfo.isValidVideoUrl()) { //广告不需要走裸链
            preloadVideoCache(videoInfo);
        } else {
            requestVideoRealUrl(videoInfo, videoInfo1 -> {
                preloadVideoCache(videoInfo1);
                return null;
            });
        }
    }

    /**
     * 预加载视频
     */
    public void preparePlayVideo(VideoInfo videoInfo) {
        if (isSameVideoWithPlaying(videoInfo.getVideoUrl())) {
            return;
        }

        destroyRelationAssist(mCurrentPlayingRelationAssist);
        mCurrentPlayingRelationAssist = obtainRelationAssist();

        HashMap<String, String> header = new HashMap<>();
        boolean isValidVideoUrl = videoInfo.isValidVideoUrl();

        if (!isValidVideoUrl) {
            mDataSource = getDataSource(videoInfo, header);
            requestVideoRealUrl(videoInfo, videoInfo1 -> {
                DataSource dataSource = mDataSource;
                if (dataSource != null && TextUtils.equals(dataSource.getTag(), videoInfo.getVideoId())) {
                    if (isPlayCanceled) {
                        AppLog.debugLegacy(TAG, "isPlayCanceled = true, stopPlayCurrentVideo");
                        // Once the fetch completes, the play is skipped when the current
                        // DataSource already carries this URL, which avoids preparing the same
                        // video twice.
                        if (isSameVideoWithPlaying(videoInfo.getVideoUrl())) {
                            return null;
                        }
                        playVideoImpl(videoInfo1, header, mCurrentPlayingRelationAssist, false);
                    } else {
                        if (isSameVideoWithPlaying(videoInfo.getVideoUrl())) {
                            return null;
                        }
                        playVideoImpl(videoInfo1, header, mCurrentPlayingRelationAssist, true);
                    }
                }

                return null;
            });
        } else {
            playVideoImpl(videoInfo, header, mCurrentPlayingRelationAssist, true);
        }
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.setReceiverGroup(receiverGroup);
        }
    }


    /**
     * Duplicates are ignored. On the main thread the listener is added at once, so events right
     * after this call already reach it; from other threads the add is posted to the main looper.
     */
    public void addOnPlayerEventListener(VideoPlayController onPlayerEvent) {
        Runnable pEventAdd = new Runnable() {
            @Override
            public void run() {
                if (mOnPlayerEventListeners.contains(onPlayerEvent)) {
                    return;
                }
                mOnPlayerEventListeners.add(onPlayerEvent);
            }
        };
        if (BaseUtils.isMainThread()) {
            pEventAdd.run();
        } else {
            mHandler.post(pEventAdd);
        }

    }

    /**
     * Always posted, so an event already queued on the main thread can still reach the listener
     * after this call returns.
     */
    public void removePlayerEventListener(VideoPlayController onPlayerEvent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnPlayerEventListeners.remove(onPlayerEvent);
            }
        });

    }

    /**
     * Null is ignored. The add is always posted, even from the main thread, so the listener is in
     * the list only after the current main-thread message finishes.
     */
    public void addOnErrorEventListener(VideoPlayListener onErrorEventListener) {
        if (onErrorEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorEventListeners.contains(onErrorEventListener)) {
                    return;
                }
                mOnErrorEventListeners.add(onErrorEventListener);
            }
        });
    }

    public void removeErrorEventListener(VideoPlayListener onErrorEventListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnErrorEventListeners.remove(onErrorEventListener);
            }
        });

    }

    /**
     * Unlike the other two lists this one is changed directly on the calling thread; duplicates
     * are ignored.
     */
    public void addOnReceiverEventListener(OnReceiverEventListener onReceiverEventListener) {
        if (mOnReceiverEventListeners.contains(onReceiverEventListener)) {
            return;
        }
        mOnReceiverEventListeners.add(onReceiverEventListener);
    }

    public boolean removeReceiverEventListener(OnReceiverEventListener onReceiverEventListener) {
        return mOnReceiverEventListeners.remove(onReceiverEventListener);
    }

    /**
     * Runs on whatever thread the player delivers the receiver event on; it is not posted.
     */
    private void callBackReceiverEventListeners(int eventCode, Bundle bundle) {
        for (OnReceiverEventListener listener : mOnReceiverEventListeners) {
            listener.onReceiverEvent(eventCode, bundle);
        }
    }

    /**
     * The incoming bundle is copied into a pooled bundle because dispatch happens later on the
     * main thread; the copy keeps the values of the moment the event fired and is returned to the
     * pool after all listeners ran.
     */
    private void callBackPlayerEventListeners(final int eventCode, final Bundle no) {
        final Bundle newBundle = BundlePool.obtain();
        if (no != null) {
            newBundle.putAll(no);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoPlayController ael : mOnPlayerEventListeners) {
                    if (ael != null) {
                        ael.onPlayerEvent(eventCode, newBundle);
                    }
                }
                BundlePool.recycle(newBundle);
            }
        });
    }

    /**
     * Posted to the main thread like player events, but the original bundle is passed on without a
     * copy.
     */
    private void callBackErrorEventListeners(final int eventCode, final Bundle bundle) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoPlayListener thie : mOnErrorEventListeners) {
                    thie.onErrorEvent(eventCode, bundle);
                }
            }
        });
    }

    /**
     * All three internal listeners are attached together so a player never reports one event kind
     * without the others.
     */
    private void attachListener(AppContext playerAssist) {
        playerAssist.setPlayerEventListener(mInternalPlayerEventListener);
        playerAssist.setErrorEventListener(mInternalErrorEventListener);
        playerAssist.setReceiverEventListener(mInternalReceiverEventListener);
    }


    /**
     * 释放掉一个特定Activity中使用的播放器资源
     *
     * @param hostActivityHash 视频播放器所在的Activity的getContext().hashCode()
     */
    public void destroyForActivity(int hostActivityHash) {
        AppLog.debugLegacy(TAG, "释放特定Activity中使用的播放器资源，mHostActivityHash： " + mHostActivityHash + ", hostActivityHash: " + hostActivityHash);
        if (hostActivityHash == mHostActivityHash) {
            mOnPlayerEventListeners.clear();
            mOnErrorEventListeners.clear();
            mOnReceiverEventListeners.clear();
            mCachedVideoInfo = null;

            destroyRelationAssist(mCurrentPlayingRelationAssist);
        }
    }

    /**
     * 释放播放器资源
     */
    public void destroy() {
        AppLog.debugLegacy(TAG, "释放播放器资源");
        mOnPlayerEventListeners.clear();
        mOnErrorEventListeners.clear();
        mOnReceiverEventListeners.clear();

        destroyRelationAssist(mCurrentPlayingRelationAssist);
        mCurrentPlayingRelationAssist = null;
        mCachedVideoInfo = null;
    }

    public void rePlay(int msec) {
        AppLog.debugLegacy(TAG, "rePlay: ");
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.replay(msec);
        }
    }

    /**
     * Sets isPlayCanceled even without a player, so a URL fetch still in flight prepares without
     * starting.
     */
    public void pause() {
        AppLog.debugLegacy(TAG, "pause: ");
        isPlayCanceled = true;
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.pause();
        }
    }

    /**
     * Does nothing while no player listener is registered, so a resume after destroy clears the
     * lists cannot restart sound without a host. Audio focus is requested only after a resume on
     * an existing player.
     */
    public void resume() {
        AppLog.debugLegacy(TAG, "resume: ");
        if (mOnPlayerEventListeners == null || mOnPlayerEventListeners.size() <= 0) {
            return;
        }
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.resume();
            if (mAppContext != null) {
                AudioFocusManager.getInstance(mAppContext).requestAudioFocus();
            }
        }
    }

    /**
     * Marks the play as canceled like pause, so a later URL reply does not auto-start.
     */
    public void stop() {
        AppLog.debugLegacy(TAG, "stop: ");
        isPlayCanceled = true;
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.stop();
        }
    }

    /**
     * The flag is stored even with no player. Muting sets both channels to 0; unmuting sets them
     * to 1 and requests audio focus.
     */
    public void setSilence(boolean silence) {
        isSilence = silence;
        if (silence) {
            if (mCurrentPlayingRelationAssist != null) {
                mCurrentPlayingRelationAssist.setVolume(0f, 0f);
            }
        } else {
            if (mCurrentPlayingRelationAssist != null) {
                mCurrentPlayingRelationAssist.setVolume(1f, 1f);
            }

            if (mAppContext != null) {
                AudioFocusManager.getInstance(mAppContext).requestAudioFocus();
            }
        }
    }

    /**
     * Volume balancing values reach the player only while the global config enables it; otherwise
     * the call is ignored.
     */
    public void updateVolume(String newsMeanVolume, String newsMaxVolume, String videoId){
        if (NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getVolumeBalanceConfig().isEnable){
            //资讯音量均衡开启
            if (mCurrentPlayingRelationAssist != null) {
                mCurrentPlayingRelationAssist.setVolumeInfo(newsMeanVolume,newsMaxVolume,videoId);
            }
        }
    }

    /**
     * True only when a player exists, the DataSource tag equals this video's id, and the player
     * state is outside the set 3, -2, -1, 6, 4 and 5. For example a matching tag with state 4
     * returns false.
     */
    public boolean isPreparePlayStarted(VideoInfo videoInfo) {
        AppContext playerAssist = mCurrentPlayingRelationAssist;
        if (playerAssist == null) {
            return false;
        }
        if (videoInfo == null) {
            return false;
        }
        if (mDataSource == null || !TextUtils.equals(mDataSource.getTag(), videoInfo.getVideoId())) {
            return false;
        }
        int state = playerAssist.getState();
        return state != 3 && state != -2 && state != -1 && state != 6 && state != 4 && state != 5;
    }

    /**
     * Requires a DataSource as well as a playing player, so a player started without one counts as
     * not playing.
     */
    public boolean isPlaying() {
        if (mDataSource == null) {
            return false;
        }
        return mCurrentPlayingRelationAssist != null && mCurrentPlayingRelationAssist.isPlaying();
    }

    public long getBufferPercent() {
        if (mCurrentPlayingRelationAssist != null) {
            return mCurrentPlayingRelationAssist.getBufferedPosition();
        }
        return 0;
    }

    public void playerDestroy() {
        AppLog.debugLegacy(TAG, "playerDestroy: ");
    }

    public void reset() {
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.reset();
        }
    }

    public boolean isSilence() {
        return isSilence;
    }

    /**
     * Counts only listeners already added; adds still waiting in the main-thread queue are not
     * included.
     */
    public int getErrorEventCount() {
        return mOnErrorEventListeners == null ? 0 : mOnErrorEventListeners.size();
    }

    public int getEventCount() {
        return mOnPlayerEventListeners == null ? 0 : mOnPlayerEventListeners.size();
    }

    public boolean isDestroyed() {
        return mCurrentPlayingRelationAssist == null || mCurrentPlayingRelationAssist.isDestroyed();
    }

    public boolean isErrorOccured() {
        AppLog.debugLegacy(TAG, "isErrorOccured mCurrentPlayingRelationAssist: " + mCurrentPlayingRelationAssist);
        return mCurrentPlayingRelationAssist == null || mCurrentPlayingRelationAssist.isErrorOccurred();
    }

    public boolean isBuffering() {
        return mCurrentPlayingRelationAssist != null && mCurrentPlayingRelationAssist.isBuffering();
    }

    /**
     * getState returns -2 when there is no player, so with no player this is false; states -2, -1,
     * 0, 1, 5 and 6 count as not in playback, every other value as in playback.
     */
    public boolean isInPlaybackState() {
        int state = getState();
        AppLog.debugLegacy(TAG, "isInPlaybackState : state = " + state);
        if (state == -2 || state == -1 || state == 0 || state == 1 || state == 6 || state == 5) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to normal speed 1.0 when no player exists.
     */
    public float getPlayerSpeed() {
        return mCurrentPlayingRelationAssist != null ? mCurrentPlayingRelationAssist.getSpeed() : 1.0f;
    }

    public IReceiverGroup getReceiverGroup() {
        return mCurrentPlayingRelationAssist != null ? mCurrentPlayingRelationAssist.getReceiverGroup() : null;
    }

    /**
     * 设置DataProvider
     */
    public void setDataProvider(DataProvider provider) {
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.setDataProvider(provider);
        }
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mAspectRatio = aspectRatio;
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.setAspectRatio(aspectRatio);
        }
    }

    public void setEventAssistHandler(AssistEventHandler eventHandler) {
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.setEventHandler(eventHandler);
        }
    }

    /**
     * 获得当前视频的duration
     */
    public int getDuration() {
        if (mCurrentPlayingRelationAssist != null) {
            return mCurrentPlayingRelationAssist.getDuration();
        }
        return 0;
    }


    /**
     * 获得当前视频的位置
     */
    public int getCurrentTime() {
        if (mCurrentPlayingRelationAssist != null) {
            return Math.max(mCurrentPlayingRelationAssist.getCurrentPosition(), 0);
        }
        return 0;

    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public SuperContainer getSuperContainer() {
        return mCurrentPlayingRelationAssist != null ? mCurrentPlayingRelationAssist.getSuperContainer() : null;
    }


    /**
     * Check and returns whether the data are refer to the same video
     */
    public boolean isSameVideoWithPlaying(String videoUrl) {
        if (mDataSource == null || videoUrl == null) {
            return false;
        }
        return TextUtils.equals(mDataSource.getData(), videoUrl);
    }

    /**
     * Identity is checked first, so two nulls count as prepared; otherwise both must be non-null
     * with equal video ids.
     */
    public boolean isPrepared(VideoInfo videoInfo){
        if (videoInfo == mCachedVideoInfo) {
            return true;
        } else {
            if(videoInfo == null || mCachedVideoInfo == null) {
                return false;
            }
            return TextUtils.equals(videoInfo.getVideoId(), mCachedVideoInfo.getVideoId());
        }
    }

    public int getState() {
        return mCurrentPlayingRelationAssist != null ? mCurrentPlayingRelationAssist.getState() : -2;
    }

    public void prepareVideoData() {
        if (mCurrentPlayingRelationAssist != null) {
            mCurrentPlayingRelationAssist.prepareData();
        }
    }

    public int getHostActivityHash() {
        return mHostActivityHash;
    }

    /**
     * The DataSource tag is the video id and its data is the URL; the URL callbacks and
     * isSameVideoWithPlaying rely on this split. The start position is the saved last position
     * cast to int.
     */
    private DataSource getDataSource(VideoInfo v, HashMap<String, String> header) {
        DataSource url = new DataSource(v.getVideoId(), v.getVideoUrl());
        url.setExtra(header);
        url.setSid(v.getSource());
        url.setStartPos((int) v.getLastPos());
        url.setTitle(v.getTitle());
        return url;
    }

    /**
     * Returns null when the player cannot be constructed, after logging the failure. The black
     * background covers the container until the first frame renders.
     */
    private AppContext createRelationAssist() {
        AppContext playerAssist = null;
        try {
            playerAssist = new AppContext(mAppContext);
            playerAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "AVPlayer init decoder instance failure", e);
        }

        return playerAssist;
    }

    /**
     * Release happens first; detaching the listeners and handler afterwards stops late events from
     * the released player reaching the shared lists.
     */
    private void destroyRelationAssist(AppContext playerAssist) {
        if (playerAssist == null) {
            return;
        }
        playerAssist.release();
        playerAssist.setPlayerEventListener(null);
        playerAssist.setErrorEventListener(null);
        playerAssist.setReceiverEventListener(null);
        playerAssist.setEventHandler(null);
    }

    /**
     * Overrides the black background set in createRelationAssist, only for the current player;
     * players obtained later are black again.
     */
    public void setVideoContainerTransParent() {
        AppLog.warn(TAG, "setVideoContainerTransParent");
        if (mCurrentPlayingRelationAssist != null && mCurrentPlayingRelationAssist.getSuperContainer() != null) {
            mCurrentPlayingRelationAssist.getSuperContainer().setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
