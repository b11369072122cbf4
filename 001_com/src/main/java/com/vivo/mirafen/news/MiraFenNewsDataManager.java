/*
 * Relays requests from this process to a separate news service process over a bound service,
 * sending each request as a Message through a Messenger that the service's binder interface hands
 * out. A lazily created singleton holds the connection state. Most notify methods wrap their send
 * in a Runnable that runs at once when connected, or is parked in a shared map keyed by a request
 * code and, in most branches, triggers a bind. When the binding completes, the parked Runnables
 * are posted to the main thread and the map is emptied; a service disconnect drops them. The
 * MiraFen, news-open and full-screen flags decide whether a bind is attempted and whether it is
 * kept.
 */
package com.vivo.mirafen.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.boost.DetailPageTurboManager;
import com.vivo.mirafen.news.message.FollowStatusChangeEvent;
import com.vivo.mirafen.news.mainviewnews.channel.MainNewsVideoFeedManager;
import com.vivo.mirafen.news.message.NewsProcessBackGroundEvent;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.mirafen.utils.common.ProcessUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import mirafen.feature.MiraFenFeatureController;

import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MiraFenNewsDataManager {
    private final static String TAG = "MiraFenNewsDataManager";
    /**
     * 首页新闻界面
     */
    private final static int RUN_TYPE_PRELOAD_COMMON_NEWS = 1;
    /**
     * 专题新闻界面
     */
    private final static int RUN_TYPE_PRELOAD_TOPIC_NEWS = 2;
    /**
     * 同步新闻界面
     */
    private final static int RUN_TYPE_SYNC_NEWS = 3;
    /**
     * Pending key for notifyNewsProcessPrepareVideo; that method sends the value 3 as its message
     * code.
     */
    private final static int RUN_TYPE_PRELOAD_VIDEO = 4;
    /**
     * 唤醒webview
     */
    private final static int RUN_TYPE_PREPARE_WEBVIEW = 5;
    /**
     * 取消 webview preload
     */
    private final static int RUN_TYPE_CANCLE = 6;

    /**
     * 预加载广告sdk
     */
    private final static int RUN_TYPE_PRELOAD_ADSDK = 7;

    /**
     * 打开ugc小视频
     */
    public final static int RUN_TYPE_OPEN_UGC_VIDEO = 8;
    /**
     * Serves as the pending key for notifyNewsProcessPreloadToutiao and as the message code sent
     * by notifyNewsProcessOpenUgcVideo.
     */
    public final static int RUN_TYPE_HANDLE_PRELOAD_URLS = 9;
    /**
     * Serves as the pending key for notifyNewsProcessClearToutiaoCache and as the message code
     * sent by notifyNewsProcessPreloadToutiao.
     */
    public final static int RUN_TYPE_HANDLE_CLEAR_CACHES = 10;
    /**
     * 打开视频DP
     */
    public final static int RUN_TYPE_OPEN_VIDEO_SDK_DP = 11;
    /**
     * 早闻点击跳转
     */
    private final static int RUN_TYPE_MORNING_NEWS = 12;

    /**
     * Serves as the pending key for notifyNewsProcessPreloadFirstFrame and as the message code
     * sent by notifyNewsProcessOpenVideoDp.
     */
    private final static int RUN_TYPE_PRELOAD_FIRST_FRAME = 13;

    /**
     * Pending key shared by notifyNewsProcessOpenUgcNotePage and
     * notifyNewsProcessSmallVideoCardSlideToUgc, so while unconnected only whichever of the two
     * was queued last is kept.
     */
    public final static int RUN_TYPE_OPEN_UGC_NOTE_PAGE = 14;

    /**
     * Used in this class only as the message code sent by notifyNewsProcessPreloadFirstFrame, not
     * as a pending key.
     */
    public final static int RUN_TYPE_SAVE_AD_JSON_STRING = 15;

    /**
     * Holds at most one Runnable per request code: a second put with the same key replaces the
     * first, so only the latest request of each kind is sent after connecting. HashMap iteration
     * order is unspecified, so queued requests reach the news process in no guaranteed order.
     */
    private final static HashMap<Integer, Runnable> mWaitingRuns = new HashMap<>();

    /**
     * Volatile so that a thread reading sInstance outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile MiraFenNewsDataManager sInstance = null;

    private Context mContext;
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected; every send checks it
     * for null, so a Runnable that runs without a messenger does nothing.
     */
    private Messenger mNewsMessenger = null;
    private INewsProcessInterface mNewsProcessInterface = null;
    /**
     * Set true as soon as the service connects, even before the keep-or-kill decision; the notify
     * methods read it to choose between sending at once and queueing.
     */
    private boolean mConnectedToService = false;
    /**
     * 是否在桌面
     */
    private boolean mIsInMiraFen = false;
    /**
     * 资讯是否打开
     */
    private boolean isNewsOpen = false;
    /**
     * 是否启用资讯全屏模式
     */
    private boolean mIsNewsFullScreenMode = false;
    /*用于保存预加载的首页资讯*/
    private final ArrayList<String> mPreloadUrls = new ArrayList<>();

    /**
     * Compared with SystemClock.uptimeMillis() in isNewsRestoreInBackground; 0 means no restore is
     * pending, and that method resets it to 0 once the window has passed.
     */
    public long mainNewsRestoreTime = 0L;

    private MiraFenNewsDataManager() {
        // The application context is kept rather than the provided context, so the singleton holds
        // no Activity and the bind outlives any single screen.
        mContext = AppContextProvider.getContext().getApplicationContext();
        // Any process whose name differs from the package name counts as "in MiraFen"; the main
        // process starts with false until setIsInMiraFen changes it.
        if (!TextUtils.equals(ProcessUtils.getProcessName(mContext), mContext.getPackageName())) {
            mIsInMiraFen = true;
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static MiraFenNewsDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MiraFenNewsDataManager.class) {
                if (sInstance == null) {
                    sInstance = new MiraFenNewsDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs on a worker thread. It unbinds first, which matters because onServiceConnected has
     * already set mConnectedToService, so disconnectWithNewsService really unbinds. It then looks
     * up the ":news" process id; -1 means no such process was found, so nothing is killed.
     * Failures are logged only.
     */
    private void killNewsProcess() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    disconnectWithNewsService();
                    int id = BaseUtils.getProcessPid(mContext, "com.vivo.mirafen:news");
                    AppLog.debugLegacy(TAG, "kill extra process, id: " + id);
                    if (id != -1) {
                        android.os.Process.killProcess(id);
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "kill process error", e);
                }
            }
        });
    }

    /**
     * Android delivers these callbacks on the main thread, which is why the queued Runnables below
     * are posted rather than run from a worker.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.debugLegacy(TAG, "news service connected,runnable size:" + mWaitingRuns.size());
            // Set before the branch so that, in the kill path, killNewsProcess sees a live
            // connection and unbinds it.
            mConnectedToService = true;
            // The connection is kept only while in the MiraFen process, with the compat feature
            // on, or with news open; otherwise the news process is unbound and killed.
            if (mIsInMiraFen || BaseUtils.isCompatFeatureEnabled(mContext) || isNewsOpen) {
                // Turns the raw binder into the interface proxy used for the synchronous queries
                // and for fetching the Messenger.
                mNewsProcessInterface = INewsProcessInterface.Stub.asInterface(service);
                try {
                    // All notify methods send through this Messenger, so a request can go out only
                    // after this assignment.
                    mNewsMessenger = new Messenger(mNewsProcessInterface.getMessenger());
                    String processName = ProcessUtils.getProcessName(mContext);
                    AppLog.debugLegacy(TAG, "onServiceConnected processName:" + processName);
                    // Cross-process callbacks are registered only from the main "com.vivo.mirafen"
                    // process, so their events reach only that process.
                    if (TextUtils.equals("com.vivo.mirafen", processName)) {
                        // 注册跨进程回调
                        mNewsProcessInterface.registerMirafenCallBack(new IMirafenCallBack.Stub() {
                            @Override
                            public void syncFollowStatus(String channelId, boolean isFollow) {
                                EventBus2.getDefault().post(new FollowStatusChangeEvent(channelId, isFollow));
                            }

                            @Override
                            public void syncVideoPosition(String playUrl, long position) {
                                VideoPlayerManager.getInstance().updatePosition(playUrl, position);
                            }

                            @Override
                            public void syncNewsProcessBackGround() {
                                EventBus2.getDefault().post(new NewsProcessBackGroundEvent());
                            }
                        });
                    }
                } catch (RemoteException e) {
                    AppLog.d(TAG, "connectToNewsService Messenger is null!");
                    // Returning here leaves the queued Runnables in mWaitingRuns undrained while
                    // mConnectedToService is already true, so later notify calls take the
                    // connected path.
                    return;
                }
                // Each queued Runnable is posted rather than run inline, so the sends happen after
                // this callback returns. Each one rechecks mNewsMessenger when it runs.
                Iterator iterator = mWaitingRuns.entrySet().iterator();
                while (iterator.hasNext()) {
                    HashMap.Entry entry = (HashMap.Entry) iterator.next();
                    Runnable val = (Runnable) entry.getValue();
                    MainThreadHandler.INSTANCE.post(val);
                }
                // Cleared only after everything has been posted; the posted Runnables are already
                // held by the handler, so clearing does not cancel them.
                mWaitingRuns.clear();
            } else {
                AppLog.debugLegacy(TAG, "connectToNewsService is not in mirafen main view");
                // Not in MiraFen, compat feature off and news closed: the fresh connection is
                // dropped and the news process killed, and any queued requests stay in the map.
                killNewsProcess();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.debugLegacy(TAG, "news service disConnected");
            mConnectedToService = false;
            mNewsMessenger = null;
            mNewsProcessInterface = null;
            // Queued requests are discarded here, so a later reconnect does not replay requests
            // made before the loss.
            mWaitingRuns.clear();
        }
    };

    /**
     * 连接新闻进程
     */
    public void connectToNewsService() {
        // Connecting is refused outside MiraFen, so callers that queue a request and then call
        // this leave it waiting until a later connection.
        if (!isInMiraFen()) {
            AppLog.debugLegacy(TAG, "connectToNewsService return, isInMiraFen:" + isInMiraFen());
            return;
        }
        if (mContext != null && !mConnectedToService) {
            ExecutorHelper.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setPackage("com.vivo.mirafen");
                    intent.setAction("com.vivo.mirafen.news.MiraFenNewsService");
                    // The intent names the package and action explicitly, and BIND_AUTO_CREATE
                    // starts the service if it is not running. The boolean from bindService is
                    // only logged.
                    AppLog.debugLegacy(TAG, "connect to news service, success: " + mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE));
                }
            }, "connectToNewsService");
        } else {
            AppLog.debugLegacy(TAG, "connectToNewsService context is null");
        }
    }

    /**
     * 断开新闻进程
     */
    public void disconnectWithNewsService() {
        if (mContext != null && mConnectedToService) {
            try {
                AppLog.debugLegacy(TAG, "disconnect with news service");
                mContext.unbindService(mServiceConnection);
                mConnectedToService = false;
            } catch (Exception e) {
                AppLog.e(TAG, "unbind service fail", e);
            }
        } else {
            AppLog.d(TAG, "disconnectWithNewsService context is null");
        }
    }

    /**
     * True while at least one request is parked waiting for a connection.
     */
    public boolean hasWaitingRuns() {
        return !mWaitingRuns.isEmpty();
    }

    /**
     * 查询新闻全屏模式是否开启
     */
    public boolean isNewsFullScreenMode() {
        return mIsNewsFullScreenMode;
    }

    public boolean isInMiraFen() {
        return mIsInMiraFen;
    }

    /**
     * Videos now shown full screen: the video channel keeps at most one feed view there.
     */
    public List<NewsVideoFeedView> getFullScreenVideos() {
        NewsVideoFeedView feedView = MainNewsVideoFeedManager.getInstance().getFeedView();
        // Collections.emptyList and singletonList return immutable lists, so callers cannot add to
        // the result.
        return feedView == null ? Collections.emptyList() : Collections.singletonList(feedView);
    }

    public boolean isNewsOpen() {
        return isNewsOpen;
    }

    /**
     * 主资讯恢复后一分钟内且不在桌面时返回true
     */
    public boolean isNewsRestoreInBackground() {
        // Returns true only within 60 * 1000 = 60000 ms of mainNewsRestoreTime and only when not
        // in MiraFen. Uptime is used, so time in deep sleep does not count toward the window.
        boolean needBackgroundRestore = false;
        // Example: restore recorded at uptime 10000 ms and checked at 50000 ms gives 40000 <
        // 60000, so the result is true when not in MiraFen. Checked at 75000 ms gives 65000, so
        // the time is reset to 0 and every later call returns false until it is set again.
        if (mainNewsRestoreTime > 0) {
            if (SystemClock.uptimeMillis() - mainNewsRestoreTime < 60 * 1000) {
                needBackgroundRestore = !isInMiraFen();
            } else {
                mainNewsRestoreTime = 0;
            }
        }
        return needBackgroundRestore;
    }

    /**
     * A synchronous binder call into the news process. It returns false when not connected, when
     * the interface is missing, or when the call throws.
     */
    public boolean isRootNewsDetailBoostActivity() {
        if (mConnectedToService && mNewsProcessInterface != null) {
            try {
                return mNewsProcessInterface.isRootNewsDetailBoostActivity();
            } catch (RemoteException e) {
                AppLog.e(TAG, "isRootNewsDetailBoostActivity error!", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Same pattern as isRootNewsDetailBoostActivity, for the morning-news detail activity.
     */
    public boolean isRootMorningNewsDetailBoostActivity() {
        if (mConnectedToService && mNewsProcessInterface != null) {
            try {
                return mNewsProcessInterface.isRootMorningNewsDetailBoostActivity();
            } catch (RemoteException e) {
                AppLog.e(TAG, "isRootNewsDetailBoostActivity error!", e);
                return false;
            }
        }
        return false;
    }

    /**
     * 设置资讯全屏模式
     */
    public void setNewsFeedFullscreen(boolean enable) {
        if (!mIsNewsFullScreenMode && enable) {
            AppLog.debugLegacy(TAG, "change to full screen mode," + mConnectedToService);
            if (!mConnectedToService) {
                connectToNewsService();
            }
        }
        mIsNewsFullScreenMode = enable;
    }

    /**
     * onServiceConnected reads this flag, so it must be set to true before the connection
     * completes if the binding is to be kept outside MiraFen.
     */
    public void setNewsOpen(boolean open) {
        this.isNewsOpen = open;
    }

    /**
     * 通知资讯进程动画状态变化
     */
    public void notifyNewsProcessAnimChange(int state, boolean isSupportLaunchAnim) {
        if (mConnectedToService && mNewsMessenger != null) {
            try {
                Message msg = Message.obtain();
                msg.what = 18;
                Bundle data = new Bundle();
                data.putInt("state", state);
                data.putBoolean("isSupportLaunchAnim", isSupportLaunchAnim);
                msg.setData(data);
                mNewsMessenger.send(msg);
            } catch (RemoteException e) {
                AppLog.e(TAG, "send message fail", e);
            }
        }
    }

    /**
     * 通知资讯进程清理头条缓存
     */
    public void notifyNewsProcessClearToutiaoCache(ArrayList<DetailPageTurboManager.ArticleInfo> arrayList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 11;
                        Bundle data = new Bundle();
                        data.putParcelableArrayList("news_info", arrayList);
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_HANDLE_CLEAR_CACHES, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 资讯进程自杀
     */
    public void notifyNewsProcessKillSelf() {
        if (mConnectedToService) {
            if (mNewsMessenger != null) {
                try {
                    Message msg = Message.obtain();
                    msg.what = 7;
                    mNewsMessenger.send(msg);
                    disconnectWithNewsService();
                } catch (RemoteException e) {
                    AppLog.e(TAG, "send message fail", e);
                }
            }
        }
    }

    /**
     * 结束资讯及广告进程；锁屏时不处理。不强制且支持资讯后台时，资讯进程只断开连接。
     */
    public void killNewsAndAdsProcess(boolean forceKillNews) {
        if (BaseUtils.isKeyguardLocked(mContext)) {
            return;
        }
        if (!forceKillNews && BaseUtils.isNewsBackgroundSupported(mContext)) {
            disconnectWithNewsService();
        } else {
            killProcess("com.vivo.mirafen:news");
        }
        killProcess("com.vivo.mirafen:ads");
    }

    /**
     * BaseUtils.getProcessPid returns -1 for a process it cannot find, and that case is skipped.
     * Any exception is logged and swallowed.
     */
    private void killProcess(String processName) {
        try {
            int pid = BaseUtils.getProcessPid(mContext, processName);
            if (pid != -1) {
                android.os.Process.killProcess(pid);
            }
        } catch (Exception e) {
            AppLog.e(TAG, "killProcess error", e);
        }
    }

    /**
     * Uses the literal 16 both as pending key and as message code; no named constant in this class
     * has that value.
     */
    public void notifyNewsProcessOpenSearch() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 16;
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(16, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Sends message code 17 with the caller's Bundle unchanged; pending key 14.
     */
    public void notifyNewsProcessOpenUgcNotePage(Bundle data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 17;
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };

        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_OPEN_UGC_NOTE_PAGE, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Sends message code 9 with the caller's Bundle; pending key 8.
     */
    public void notifyNewsProcessOpenUgcVideo(Bundle data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_HANDLE_PRELOAD_URLS;
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_OPEN_UGC_VIDEO, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Packs the Uri and share URL into a new Bundle and sends message code 13; pending key 11.
     */
    public void notifyNewsProcessOpenVideoDp(Uri uri, String shareUrl) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_PRELOAD_FIRST_FRAME;
                        Bundle data = new Bundle();
                        data.putParcelable("uri", uri);
                        data.putString("shareUrl", shareUrl);
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_OPEN_VIDEO_SDK_DP, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 资讯进程预加载详情页首屏
     */
    public void notifyNewsProcessPreloadFirstFrame(Bundle data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = MiraFenNewsDataManager.RUN_TYPE_SAVE_AD_JSON_STRING;
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_PRELOAD_FIRST_FRAME, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 小视频卡片滑动进入ugc，通知资讯进程
     */
    public void notifyNewsProcessSmallVideoCardSlideToUgc(Bundle data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 14;
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_OPEN_UGC_NOTE_PAGE, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 通知资讯进程预加载头条详情
     */
    public void notifyNewsProcessPreloadToutiao(ArrayList<DetailPageTurboManager.ArticleInfo> arrayList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_HANDLE_CLEAR_CACHES;
                        Bundle data = new Bundle();
                        data.putParcelableArrayList("news_info", arrayList);
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_HANDLE_PRELOAD_URLS, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 预加载广告sdk
     */
    public void notifyNewsProcessPrepareAdInfo(final ADModel adInfo, final boolean isNeedNewsOpen) {
        Runnable runnable = () -> {
            if (mNewsMessenger != null) {
                try {
                    Message msg = Message.obtain();
                    msg.what = RUN_TYPE_OPEN_UGC_VIDEO;
                    Bundle data = new Bundle();
                    data.putSerializable("ad_info", adInfo);
                    msg.setData(data);
                    mNewsMessenger.send(msg);
                } catch (RemoteException e) {
                    AppLog.e(TAG, "send message fail", e);
                }
            }
        };
        if (MiraFenFeatureController.getInstance().isFeatureEnabled()) {
            if (mConnectedToService) {
                runnable.run();
            } else {
                AppLog.d(TAG,"wait to init news for preload ads");
                mWaitingRuns.put(RUN_TYPE_PRELOAD_ADSDK, runnable);
            }
        } else {
            if (!mConnectedToService) {
                connectToNewsService();
                mWaitingRuns.put(RUN_TYPE_PRELOAD_ADSDK, runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * 新闻进程预加载视频
     */
    public void notifyNewsProcessPrepareVideo(final NewsInfo newsInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_SYNC_NEWS;
                        Bundle data = new Bundle();
                        data.putParcelable("news_info", newsInfo);
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_PRELOAD_VIDEO, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 资讯进程待预加载webview
     */
    public void notifyNewsProcessPrepareWebView(final NewsInfo newsInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_PREPARE_WEBVIEW;
                        Bundle data = new Bundle();
                        data.putParcelable("news_info", newsInfo);
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_PREPARE_WEBVIEW, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 取消预加载webview
     */
    public void notifyNewsProcessToCancel() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_PRELOAD_TOPIC_NEWS;
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (!mConnectedToService) {
            connectToNewsService();
            mWaitingRuns.put(RUN_TYPE_CANCLE, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 资讯进程初始化
     */
    public void notifyNewsProcessToInit(ArrayList<String> newsUrls, String source, boolean isFromFullScreen) {
        if (!MiraFenFeatureController.getInstance().isModelAllowed()) {
            return;
        }
        // A full-screen call replaces the saved URLs; any other call appends, keeping duplicates.
        // Example: saved [a], a non-full-screen call with [a, b] gives [a, a, b], and a
        // full-screen call with [c] gives [c].
        if (isFromFullScreen) {
            mPreloadUrls.clear();
        }
        mPreloadUrls.addAll(newsUrls);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = RUN_TYPE_PRELOAD_COMMON_NEWS;
                        Bundle data = new Bundle();
                        data.putStringArrayList("news_url", newsUrls);
                        data.putString("news_source", source);
                        msg.setData(data);
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        // Only a "MainNews" call with the feature enabled waits without binding; any other source,
        // or the feature off, binds if needed. Both paths send message code 1 with the caller's
        // list and source, under pending key 1.
        if (MiraFenFeatureController.getInstance().isFeatureEnabled() && "MainNews".equals(source)) {
            if (mConnectedToService) {
                runnable.run();
            } else {
                AppLog.debugLegacy(TAG,"wait to preload common news");
                mWaitingRuns.put(RUN_TYPE_PRELOAD_COMMON_NEWS, runnable);
            }
        } else {
            if (!mConnectedToService) {
                connectToNewsService();
                mWaitingRuns.put(RUN_TYPE_PRELOAD_COMMON_NEWS, runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * 通知资讯进程准备，附带已保存的预加载链接
     */
    public void notifyNewsProcessToPrepare() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        if (mPreloadUrls.size() > 0) {
                            Bundle data = new Bundle();
                            data.putStringArrayList("preload_url", mPreloadUrls);
                            msg.setData(data);
                        }
                        msg.what = 0;
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (MiraFenFeatureController.getInstance().isFeatureEnabled()) {
            if (mConnectedToService) {
                runnable.run();
            } else {
                AppLog.debugLegacy(TAG,"wait to init news");
                mWaitingRuns.put(RUN_TYPE_SYNC_NEWS, runnable);
            }
        } else {
            if (!mConnectedToService) {
                connectToNewsService();
                mWaitingRuns.put(RUN_TYPE_SYNC_NEWS, runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * 离开桌面时通知资讯进程
     */
    public void notifyMovingOutMiraFen() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNewsMessenger != null) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mNewsMessenger.send(msg);
                    } catch (RemoteException e) {
                        AppLog.e(TAG, "send message fail", e);
                    }
                }
            }
        };
        if (mConnectedToService) {
            runnable.run();
        }
    }

    /**
     * 操作预加载资源
     */
    public void sendNewsProcessOperateWebPreload(final ArrayList<String> newsUrls) {
        if (newsUrls == null || newsUrls.isEmpty()) {
            return;
        }
        Runnable runnable = () -> {
            if (mNewsMessenger != null) {
                try {
                    Message msg = Message.obtain();
                    msg.what = RUN_TYPE_CANCLE;
                    Bundle data = new Bundle();
                    data.putStringArrayList("preload_urls", newsUrls);
                    msg.setData(data);
                    mNewsMessenger.send(msg);
                    AppLog.d(TAG, "send message operate web preload");
                } catch (RemoteException e) {
                    AppLog.e(TAG, "send message fail", e);
                }
            }
        };
        if (MiraFenFeatureController.getInstance().isFeatureEnabled()) {
            if (mConnectedToService) {
                runnable.run();
            } else {
                AppLog.debugLegacy(TAG,"wait to preload topic news");
                mWaitingRuns.put(RUN_TYPE_PRELOAD_TOPIC_NEWS, runnable);
            }
        } else {
            if (!mConnectedToService) {
                connectToNewsService();
                mWaitingRuns.put(RUN_TYPE_PRELOAD_TOPIC_NEWS, runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * connectToNewsService is gated by this flag, onServiceConnected uses it to decide whether to
     * keep the binding, and isNewsRestoreInBackground uses it, so it should be set before those
     * run.
     */
    public void setIsInMiraFen(boolean inMiraFen) {
        mIsInMiraFen = inMiraFen;
    }
}
