/*
 * A bound service through which another process steers news-page warm-up and navigation by
 * message. onBind returns an AIDL stub whose getMessenger hands out a Messenger backed by a
 * main-looper Handler, so each request runs on the main thread, chosen by its what code. Each case
 * reads its inputs from the message Bundle. Most navigation cases wait on PluginLightLoader, then
 * jump through the plugin on success or fall back to built-in pages on failure. A caller may
 * register an IMirafenCallBack, to which MessageBus events arriving while the service exists are
 * forwarded across processes.
 */
package com.vivo.mirafen.news;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailMorningBoostActivity;
import com.vivo.mirafen.news.landingpage.newsdetail.boost.DetailPageTurboManager;
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr;
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing;
import com.vivo.mirafen.news.message.FollowStatusChangeEvent;
import com.vivo.mirafen.news.message.NewsProcessBackGroundEvent;
import com.vivo.mirafen.news.message.VideoPositionEvent;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.preload.PreloadTask;
import com.vivo.mirafen.news.preload.WebViewPreload;
import com.vivo.mirafen.news.ugcvideo.KxkSdkPluginConvertBean;
import com.vivo.ugc.UgcJumpHelperCommand;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.v5.webkit.WebView;

import bus.MessageBus;
import app.log3.PluginCommander;
import app.event.AppletResultState;
import app.log.AppLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.vivo.hiboard.util.ToastUtils;

public class MiraFenNewsService extends Service {

    private static final String TAG = "MiraFenNewsService";
    private WebView mWebView;
    /**
     * What codes a client puts in Message.what; each listed code maps to one case in the handler
     * below, and any other value reaches the default branch and is ignored.
     */
    public static final int MESSAGE_HANDLE_PREPARE = 0;
    public static final int MESSAGE_HANDLE_INIT = 1;
    public static final int MESSAGE_HANDLE_CANCEL = 2;
    public static final int MESSAGE_HANDLE_VIDOE_PREPARE = 3;
    public static final int MESSAGE_HANDLE_MOVING_OUT = 4;
    public static final int MESSAGE_HANDLE_WEBVIEW_PREPARE = 5;
    public static final int MESSAGE_WHAT_OPERATE_WEB_PRELOAD = 6;
    public static final int MESSAGE_WHAT_KILL_SELF_DELAY = 7;
    //需要预加载广告sdk
    public static final int MESSAGE_HANDLE_ADSDK_PREPARE = 8;

    //跳转小窗视频或者视频详情页
    public static final int MESSAGE_HANDLE_OPEN_UGC_VIDEO = 9;
    public static final int MESSAGE_HANDLE_PRELOAD_URLS = 10;
    public static final int MESSAGE_HANDLE_CLEAR_CACHES = 11;
    //小视频卡片滑动更多时打开 UGC
    public static final int MESSAGE_HANDLE_SMALL_VIDEO_CARD_SLIDE_MORE_OPEN_UGC = 14;
    //打开视频 SDK 深链，插件不可用时用浏览器打开
    public static final int MESSAGE_HANDLE_OPEN_VIDEO_SDK_DP = 13;
    public static final int MESSAGE_HANDLE_PRELOAD_FIRST_FRAME = 15;
    public static final int MESSAGE_HANDLE_OPEN_SEARCH = 16;
    //跳转图文页接口
    public static final int MESSAGE_HANDLE_OPEN_UGC_NOTE_PAGE = 17;
    //首页动画状态接口
    public static final int MESSAGE_HANDLE_ON_ANIM_CHANGE = 18;

    /**
     * Filtered URLs from the latest INIT message; created on the first preload, then reused and
     * cleared in place by later preloads and by cancelAllTasks.
     */
    private ArrayList<String> mPreLoadUrls;

    // 判断是否预加载过一次热启动WebView
    private boolean mPreHotWebView = false;

    /**
     * Null until a client registers through the stub; while null, the MessageBus subscribers below
     * drop their events instead of forwarding them.
     */
    private IMirafenCallBack mMirafenCallBack;

    /**
     * Set by every INIT message, "MainNews" when the bundle has no "news_source", and passed with
     * the URL list to PreloadTask.preloadH5.
     */
    private String mSource;

    private int mMsgNumber = 0;

    /**
     * Stub returned from onBind; calls from another process arrive on binder threads, not on the
     * main thread that runs the Messenger handler.
     */
    private final INewsProcessInterface mBinder = new INewsProcessInterface.Stub() {
        @Override
        public IBinder getMessenger() {
            // Exposes the Messenger's binder so the client can wrap it in its own Messenger and
            // send the what codes listed above.
            return mMessenger.getBinder();
        }

        @Override
        public boolean isRootNewsDetailBoostActivity() {
            return isRootActivity(NewsDetailBoostActivity.class);
        }

        @Override
        public boolean isRootMorningNewsDetailBoostActivity() {
            return isRootActivity(NewsDetailMorningBoostActivity.class);
        }

        @Override
        public void registerMirafenCallBack(IMirafenCallBack callBack) {
            // A null argument is ignored, so an earlier registration stays in place; a non-null
            // one replaces it.
            if (null != callBack) {
                mMirafenCallBack = callBack;
            }
        }
    };


    /**
     * Bound to the main looper, so messages are handled one at a time in arrival order, and the
     * preload state fields are only touched from this thread.
     */
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AppLog.debugLegacy(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case MESSAGE_HANDLE_INIT:
                    Bundle urlData = msg.getData();
                    // The class loader is set before reading so that app Parcelable types in the
                    // bundle can be unparcelled; the same step is repeated in the other cases that
                    // read parcelables.
                    urlData.setClassLoader(getClass().getClassLoader());
                    ArrayList<String> pageUrls = urlData.getStringArrayList("news_url");
                    mSource = urlData.getString("news_source", "MainNews");
                    // A missing URL list skips preload entirely, including the one-time WebView
                    // warm-up, but mSource has already been updated.
                    if (pageUrls != null) {
                        preload(pageUrls);
                    }
                    break;

                case MESSAGE_HANDLE_CANCEL:
                    cancelAllTasks();
                    break;

                case MESSAGE_HANDLE_VIDOE_PREPARE:
                    Bundle videoData = msg.getData();
                    videoData.setClassLoader(getClass().getClassLoader());
                    NewsInfo videoInfo = videoData.getParcelable("news_info");
                    prepareVideo(videoInfo);
                    break;

                case MESSAGE_HANDLE_MOVING_OUT:
                    onMovingOut();
                    break;

                case MESSAGE_HANDLE_WEBVIEW_PREPARE:
                    Bundle webData = msg.getData();
                    webData.setClassLoader(getClass().getClassLoader());
                    NewsInfo webViewInfo = webData.getParcelable("news_info");
                    prepareWebView(webViewInfo);
                    break;

                case MESSAGE_HANDLE_ADSDK_PREPARE:
                    Bundle adData = msg.getData();
                    adData.setClassLoader(getClass().getClassLoader());
                    // A missing key yields null and no ad page is preloaded.
                    ADModel adInfo = (ADModel) adData.getSerializable("ad_info");
                    if (adInfo != null) {
                        WebViewPreloadHelper.getInstance().startPreloadWebView(getApplicationContext(), adInfo);
                    }
                    break;
                case MESSAGE_WHAT_OPERATE_WEB_PRELOAD:
                    Bundle webdata = msg.getData();
                    // Only strings are read here; a null list is accepted by
                    // preloadByWebViewLoadUrl and does nothing.
                    ArrayList<String> preLoadUrls = webdata.getStringArrayList("preload_urls");
                    preloadByWebViewLoadUrl(preLoadUrls);
                    break;
                case MESSAGE_WHAT_KILL_SELF_DELAY:
                    // The process is killed only while AppForegroundMonitor reports it is not in
                    // the foreground; otherwise the message is dropped and not retried.
                    if (!AppForegroundMonitor.getInstance().isForeground()) {
                        Process.killProcess(Process.myPid());
                    }
                    break;
                case MESSAGE_HANDLE_OPEN_UGC_VIDEO:
                    openUgcVideo(msg);
                    break;
                case MESSAGE_HANDLE_CLEAR_CACHES:
                    Bundle unuseUrlData = msg.getData();
                    unuseUrlData.setClassLoader(getClass().getClassLoader());
                    // Raw list of parcelables under "news_info", passed on as is to the turbo
                    // manager to drop cached pages and stop their requests.
                    ArrayList unUsed = unuseUrlData.getParcelableArrayList("news_info");
                    DetailPageTurboManager.Companion.getInstance().clearCacheAndStopRequest(unUsed);
                    break;
                case MESSAGE_HANDLE_PRELOAD_URLS:
                    Bundle preloadUrls = msg.getData();
                    preloadUrls.setClassLoader(getClass().getClassLoader());
                    ArrayList used = preloadUrls.getParcelableArrayList("news_info");
                    DetailPageTurboManager.Companion.getInstance().preLoadListWithArticleInfo("", used);
                    break;
                case MESSAGE_HANDLE_OPEN_VIDEO_SDK_DP:
                    Bundle dpUrls = msg.getData();
                    dpUrls.setClassLoader(getClass().getClassLoader());
                    // Both the deep link and the fallback share URL are read now and captured by
                    // the callback, which may run after the plugin finishes loading.
                    Uri uri = dpUrls.getParcelable("uri");
                    String shareUrl = dpUrls.getString("shareUrl");
                    PluginLightLoader loader = PluginLightLoader.INSTANCE;
                    // The deep link goes through the plugin when it initialises successfully;
                    // otherwise shareUrl is opened in a browser.
                    loader.ensureInitializedOrWait(isSuccess -> {
                        if (isSuccess) {
                            UgcJumpHelperCommand.openVideoSdkDp(getBaseContext(), uri);
                        } else {
                            UgcJumpHelperCommand.openBrowser(getBaseContext(), shareUrl);
                        }
                    });
                    break;
                case MESSAGE_HANDLE_SMALL_VIDEO_CARD_SLIDE_MORE_OPEN_UGC:
                    Bundle intentData = msg.getData();
                    // Set now because the fallback reads ints and booleans from this bundle later,
                    // inside the callback.
                    intentData.setClassLoader(getClass().getClassLoader());
                    PluginLightLoader pluginLightLoader = PluginLightLoader.INSTANCE;
                    pluginLightLoader.ensureInitializedOrWait(isSuccess -> {
                        if (isSuccess) {
                            // The success path ignores the bundle and uses scene 2 with the
                            // news-flow entrance, the same pair getHostEntrance gives for a small
                            // video card.
                            UgcJumpHelperCommand.jumpSmallVideoMoreUgc(getBaseContext(), 2, "ENTRANCE_MIRAFEN_NEWS_FLOW");
                        } else {
                            openOldVideoSmallForSlideMore(intentData);
                        }
                    });
                    break;
                case MESSAGE_HANDLE_PREPARE:
                    Bundle preloadKxkDate = msg.getData();
                    preloadKxkDate.setClassLoader(getClass().getClassLoader());
                    ArrayList<String> preloadKxkUrls = preloadKxkDate.getStringArrayList("preload_url");
                    // URLs are appended to PreloadTask's shared list, not replacing it; the
                    // WebView pre-init and async layout restart below run on every PREPARE
                    // message, even with no URLs.
                    if (preloadKxkUrls != null && preloadKxkUrls.size() > 0) {
                        PreloadTask.getPreloadUrls().addAll(preloadKxkUrls);
                    }
                    PreloadTask.INSTANCE.preInitWebView(getApplicationContext());
                    NewsAsyncLayoutMgr.getInstance(getApplicationContext()).reStartAsyncInflate(getApplicationContext());
                    break;
                case MESSAGE_HANDLE_PRELOAD_FIRST_FRAME:
                    PluginLightLoader plg = PluginLightLoader.INSTANCE;
                    AppLog.debugLegacy(TAG, "MESSAGE_HANDLE_PRELOAD_FIRST_FRAME  receive:" + plg.isKxkSuccessInitialized());
                    // Checked before waiting: when the plugin is not yet successfully initialised
                    // the request is dropped rather than queued, so first-frame preload runs only
                    // once the plugin is ready.
                    if (plg.isKxkSuccessInitialized()) {
                        Bundle preloadFirstFrameData = msg.getData();
                        preloadFirstFrameData.setClassLoader(getClass().getClassLoader());
                        NewsInfo preloadFirstFrameInfo = preloadFirstFrameData.getParcelable("single_news_info");
                        plg.ensureInitializedOrWait(isSuccess -> {
                            if (isSuccess && preloadFirstFrameInfo != null) {
                                UgcVideoInfo ugcVideoInfo = preloadFirstFrameInfo.getUgcVideoInfo();
                                if (ugcVideoInfo != null) {
                                    KxkSdkPluginConvertBean exportBean = new KxkSdkPluginConvertBean();
                                    exportBean.ugcVideoInfo = ugcVideoInfo;
                                    exportBean.info = preloadFirstFrameInfo;
                                    // The bean carries both the UGC video info and the full
                                    // NewsInfo to the plugin command, which runs asynchronously; a
                                    // card without UGC video info sends nothing.
                                    PluginCommander.executeAsync(
                                            1000601, "KxkSdkVExportCommand", exportBean, "preloadFirstFrame");
                                }
                            }
                        });
                    }
                    break;
                case MESSAGE_HANDLE_OPEN_SEARCH:
                    PluginLightLoader.INSTANCE.ensureInitializedOrWait(isSuccess -> {
                        // The config flag is read inside the callback, so its value at the time
                        // the plugin is ready decides; the UGC search page opens only when both
                        // the plugin and the flag are true, else the built-in search page.
                        boolean isOpenUgc = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getBannerVideoSearchJumpUgc();
                        if (isSuccess && isOpenUgc) {
                            UgcJumpHelperCommand.jumpUgcSearchPage(getBaseContext());
                        } else {
                            NewsDataManager.getInstance()
                                    .startSearchPageByConfig(getBaseContext(), "fromMirafenShortVideoBanner",
                                            "", false, "43");
                        }
                    });
                    break;
                case MESSAGE_HANDLE_OPEN_UGC_NOTE_PAGE:
                    Bundle opNotePageData = msg.getData();
                    opNotePageData.setClassLoader(getClass().getClassLoader());
                    NewsInfo opNotePageInfo = opNotePageData.getParcelable("single_news_info");
                    // Computed before waiting; getHostEntrance dereferences the NewsInfo, so this
                    // case needs "single_news_info" present in the bundle.
                    Pair<Integer, String> opNotePageHostEntrance = getHostEntrance(opNotePageData, opNotePageInfo);
                    PluginLightLoader.INSTANCE.ensureInitializedOrWait(isSuccess -> {
                        if (isSuccess) {
                            AppLog.debugLegacy(TAG, "OPEN_UGC_NOTE_PAGE jumpUgcNotePage");
                            AppLog.debugLegacy(TAG, "noteHostEntrance:" + opNotePageHostEntrance);
                            UgcJumpHelperCommand.jumpUgcNotePage(getBaseContext(), opNotePageInfo
                                    , opNotePageHostEntrance.first, opNotePageHostEntrance.second);

                        } else {
                            AppLog.debugLegacy(TAG, "OPEN_UGC_NOTE_PAGE jumpUgcNotePage plugin error");
                            // Without the plugin the note opens as a regular news detail page,
                            // with picture mode 1 when the bundle has no "picture_mode".
                            int pictureMode = opNotePageData.getInt("picture_mode", 1);
                            NewsJumpUtils.jumpToNewsDetail(opNotePageInfo, getBaseContext(), pictureMode,
                                    false, 0, false, "com.vivo.mirafen",
                                    "find_note_card", "", false, -1, null, 4, "");
                        }
                    });
                    break;
                case MESSAGE_HANDLE_ON_ANIM_CHANGE:
                    Bundle bundle = msg.getData();
                    // Missing keys read as 0 and false; the values are reposted on MessageBus as
                    // an AppletResultState for subscribers in this process.
                    int state = bundle.getInt("state");
                    boolean isSupportLaunchAnim= bundle.getBoolean("isSupportLaunchAnim");
                    MessageBus.getInstance().post(new AppletResultState(state,isSupportLaunchAnim));
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Fallback for the small video card's slide-more action when the plugin fails: shows the
     * unsupported toast, then opens the built-in video feed with null info, so no specific item is
     * targeted.
     */
    private void openOldVideoSmallForSlideMore(Bundle intentData) {
        int pictureMode = intentData.getInt("picture_mode", 1);
        int position = intentData.getInt("position");
        boolean isNewsTitleOpen = intentData.getBoolean("news_card_status");
        boolean isFloatViewOpen = intentData.getBoolean("news_title_status");
        ToastUtils.show(getBaseContext(), R.string.news_small_video_group_not_support_kxk, Toast.LENGTH_SHORT);
        NewsJumpUtils.jumpToVideoFeedActivity(null, getBaseContext(), pictureMode, isFloatViewOpen, position,
                isNewsTitleOpen, "com.vivo.mirafen", "main_view");
    }

    /**
     * Opens a video through the plugin with the scene and entrance from getHostEntrance; if the
     * plugin fails, opens the built-in video feed using the position and status flags from the
     * same bundle.
     */
    private void openUgcVideo(Message msg) {
        Bundle data = msg.getData();
        data.setClassLoader(getClass().getClassLoader());
        NewsInfo info = data.getParcelable("single_news_info");
        Pair<Integer, String> hostEntrance = getHostEntrance(data, info);
        PluginLightLoader.INSTANCE.ensureInitializedOrWait(isSuccess -> {
            if (isSuccess) {
                AppLog.debugLegacy(TAG, "OPEN_UGC_VIDEO jumpUgcVideo");
                AppLog.debugLegacy(TAG, "hostEntrance:" + hostEntrance);
                UgcJumpHelperCommand.jumpUgcVideo(getBaseContext(), info, hostEntrance.first, hostEntrance.second, false);

            } else {
                AppLog.debugLegacy(TAG, "OPEN_UGC_VIDEO jumpToVideoFeedActivity");
                int pictureMode = data.getInt("picture_mode", 1);
                int position = data.getInt("position");
                boolean isNewsTitleOpen = data.getBoolean("news_card_status");
                boolean isFloatViewOpen = data.getBoolean("news_title_status");
                NewsInfo jumpInfo = info;
                // Small video and playlet cards are not opened by item in the built-in feed: the
                // user gets a toast and the feed opens with null info. Any other card opens the
                // feed at that NewsInfo.
                if (jumpInfo.isSmallVideoCard() || jumpInfo.isFindPlayletCard()) {
                    ToastUtils.show(getBaseContext(), R.string.news_small_video_group_not_support_kxk, Toast.LENGTH_SHORT);
                    jumpInfo = null;
                }
                NewsJumpUtils.jumpToVideoFeedActivity(jumpInfo, getBaseContext(), pictureMode, isFloatViewOpen, position,
                        isNewsTitleOpen, "com.vivo.mirafen", "main_view");
            }
        });
    }

    /**
     * Builds the (scene, entrance) pair for plugin jumps. Scene is 1 by default and 2 for small
     * video cards; a small video card overrides the double float entrance. Example: a small video
     * card in double float mode yields (2, "ENTRANCE_MIRAFEN_NEWS_FLOW").
     */
    private Pair<Integer, String> getHostEntrance(@NonNull Bundle data, @NonNull NewsInfo info) {
        String hostEntrance = "ENTRANCE_MIRAFEN_RECOMMENT_CHANNEL";
        boolean isDoubleFloatView = data.getBoolean("is_float_double");
        if (isDoubleFloatView) {
            hostEntrance = "ENTRANCE_MIRAFEN_DOUBLE_VIDEO";
        }
        int scene = 1;
        if (info.isSmallVideoCard()) {
            scene = 2;
            hostEntrance = "ENTRANCE_MIRAFEN_NEWS_FLOW";
        }
        Pair<Integer, String> hostEntrancePair = new Pair<>(scene, hostEntrance);
        return hostEntrancePair;
    }

    private boolean isUrlInvalid(String url) {
        // 过滤 url 为空 & brivirel 相关内容
        return TextUtils.isEmpty(url)
                || url.contains("brivirel.org")
                || url.contains("hap://");
    }

    private void preload(ArrayList<String> pageUrls) {
        if (!mPreHotWebView) {
            // Set before the try, so a failed warm-up is not attempted again on later INIT
            // messages.
            mPreHotWebView = true;
            try {
                final WebView preWebView = new WebView(getApplicationContext());
                preWebView.loadUrl("about:blank");
                preWebView.destroy();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "WebView create Exception", e);
            }
        }

        // The same list object is handed to preloadH5 each time and is later cleared in place by
        // the next preload or by cancelAllTasks.
        if (mPreLoadUrls != null) {
            mPreLoadUrls.clear();
        } else {
            mPreLoadUrls = new ArrayList<String>();
        }
        for (String url : pageUrls) {
            if (isUrlInvalid(url)) {
                continue;
            }
            mPreLoadUrls.add(url);
        }
        PreloadTask.preloadH5(mPreLoadUrls, mSource);
    }

    /**
     * Loads each non-null URL separately through WebViewPreload; unlike preload, no isUrlInvalid
     * filtering is applied.
     */
    private void preloadByWebViewLoadUrl(ArrayList<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                if (url != null) {
                    WebViewPreload.INSTANCE.preload(getApplicationContext(), url);
                }
            }
        }
    }

    /**
     * 提前准备视频播放
     */
    private void prepareVideo(NewsInfo info) {
        // The null check comes first because the click-time recording below dereferences info.
        if (info == null) {
            AppLog.error(TAG, "prepare video with null info");
            return;
        }

        // elapsedRealtime is monotonic since boot, so the recorded click time is unaffected by
        // wall-clock changes.
        long clickTime = SystemClock.elapsedRealtime();
        // Recorded before the URL check, so the click time is kept, keyed by video id, even when
        // pre-play is skipped for an empty URL.
        WebPerformTracing.INSTANCE.updateNewsClickTime(info.getVideoId(), clickTime);

        if (TextUtils.isEmpty(info.getVideoUrl())) {
            AppLog.error(TAG, "prepare video url is null");
            return;
        }

        // Copies the playback fields from NewsInfo into a VideoInfo, which is registered with the
        // player manager before pre-play starts from the original NewsInfo.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoId(info.getVideoId());
        videoInfo.setVideoUrl(info.getVideoUrl());
        videoInfo.setExpiryDate(info.getExpiryDate());
        videoInfo.setRate(info.getRate());
        videoInfo.setCodec(info.getCodec());
        videoInfo.setMeanVolume(info.getMeanVolume());
        videoInfo.setMaxVolume(info.getMaxVolume());
        videoInfo.setDefaultImageUrl(info.getNewsFirstIconUrl());
        videoInfo.setLastPos(info.getLastPos());
        videoInfo.setVideoSize(info.getVideoSize());
        videoInfo.setTitle(info.getNewsTitle());
        videoInfo.setSource(info.getSource());
        videoInfo.setVideoSize(info.getVideoSize());
        videoInfo.setLastPos(info.getLastPos());
        videoInfo.setRecSource(info.getRecSource());
        videoInfo.setCategory(info.getCategory());
        videoInfo.setTouTiaoReqId(info.getTouTiaoReqId());
        videoInfo.setTouTiaoCardReqId(info.getTouTiaoCardReqId());
        VideoPlayerManager.getInstance().addVideoInfo(videoInfo);

        VideoPlayerManager.getInstance().startPrePlayVideo(info);
    }

    /**
     * 记录新闻点击时间
     */
    private void prepareWebView(NewsInfo info) {
        if (info == null) {
            AppLog.error(TAG, "prepareWebView with null info");
            return;
        }

        long clickTime = SystemClock.elapsedRealtime();
        // Keyed by article number, unlike prepareVideo which keys the same tracing call by video
        // id.
        WebPerformTracing.INSTANCE.updateNewsClickTime(info.getNewsArticlrNo(), clickTime);
    }

    private void onMovingOut() {

    }

    /**
     * 清空待预加载的地址
     */
    private void cancelAllTasks() {
        // Clears in place; if preload has never run the list is null and nothing happens.
        if (mPreLoadUrls != null) {
            mPreLoadUrls.clear();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub, so all clients share one Messenger and one callback
        // slot.
        return mBinder.asBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Whether an activity of this class is the first (root) activity of one of the app's tasks.
     */
    private boolean isRootActivity(Class<?> activityClass) {
        // A null system service reports false rather than failing.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // getAppTasks lists only this app's tasks; each task's base activity class name is
        // compared with the requested class.
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            ComponentName rootActivity = task.getTaskInfo().baseActivity;
            if (rootActivity != null && TextUtils.equals(rootActivity.getClassName(), activityClass.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.vivo.turbo.core.RenreNia.start();
        // Registering here lets the @Subscribe methods below receive events for the service's
        // lifetime; onDestroy reverses both steps.
        MessageBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.vivo.turbo.core.RenreNia.stop();
        // Unregistering stops the bus from delivering events to, and holding a reference to, the
        // destroyed service.
        MessageBus.getInstance().unregister(this);
    }

    /**
     * BACKGROUND mode runs this off the main thread; the follow change is forwarded to the remote
     * callback, and a RemoteException, such as from a dead client process, is logged instead of
     * propagating.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receivedFollowStatusChanged(FollowStatusChangeEvent event) {
        String authorId = event.getAuthorId();
        boolean followStatus = event.isSubscribed();
        if (null != mMirafenCallBack) {
            try {
                mMirafenCallBack.syncFollowStatus(authorId, followStatus);
            } catch (RemoteException e) {
                AppLog.errorWithThrowable(TAG, "syncFollowStatus error!", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receivedNewsProcessBackGround(NewsProcessBackGroundEvent event) {
        if (null != mMirafenCallBack) {
            try {
                mMirafenCallBack.syncNewsProcessBackGround();
            } catch (RemoteException e) {
                AppLog.errorWithThrowable(TAG, "syncVideoPosition error!", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receivedVideoPositionChanged(VideoPositionEvent event) {
        String videoId = event.getVideoId();
        long position = event.getPosition();
        if (null != mMirafenCallBack) {
            try {
                mMirafenCallBack.syncVideoPosition(videoId, position);
            } catch (RemoteException e) {
                AppLog.errorWithThrowable(TAG, "syncVideoPosition error!", e);
            }
        }
    }
}
