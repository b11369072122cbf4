/*
 * Bridges the ad SDK's download requests to an app-store client that runs the actual downloads,
 * through one process-wide singleton. Request methods build a PackageData or a package list and
 * call the client on the shared app-download handler. Replies are relayed to the caller's
 * IQueryDataListener on the caller's Handler, or run inline when no Handler is given.
 * DownloadCallback keeps the tagged download listeners. It registers and cancels the status
 * subscription through messages on a main-looper Handler, so those steps run one at a time.
 * CustomDownloadServerListener fans connection events out to every DownloadServerConnection passed
 * to init, and a disconnect triggers a delayed re-registration.
 */
package com.vivo.adsdk.ads.api.download.appstore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IForeRegister;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import appstore.client.AppStoreClient;

import appstore.PackageStatusListener;
import appstore.ConnectionListener;
import appstore.DataResponseListener;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 广告应用商店下载器
 */
public class AppStoreDownloadMgr {
    public static final String TAG = "AppStoreDownloadMgr";
    //特殊的标记要求全局唯一
    public static final String INIT_TAG = "vivo_ad_sdk_download" + UUID.randomUUID().toString();
    /**
     * Both tags get a random UUID suffix, so each process gets its own values. PAGE_TAG is the one
     * tag every requestDetail and cancel call in DownloadCallback uses.
     */
    public static final String PAGE_TAG = "vivo_ad_app_download_page" + UUID.randomUUID().toString();

    /**
     * Holder idiom: the JVM runs class initialization once, so INSTANCE is created lazily on the
     * first getInstance call, with no explicit locking.
     */
    private static class AppStoreDownloadMgrHolder {
        public static final AppStoreDownloadMgr INSTANCE = new AppStoreDownloadMgr();
    }


    public static AppStoreDownloadMgr getInstance() {
        return AppStoreDownloadMgrHolder.INSTANCE;
    }

    /**
     * Set once under synchronized(this) in init. exitService and reBindService do nothing until it
     * is true.
     */
    private boolean mInited = false;

    /**
     * The single listener registry and status subscriber shared by every add, remove and
     * connection path of this manager.
     */
    private DownloadCallback downloadCallback = new DownloadCallback();

    /**
     * Holds the same DownloadCallback instance, so a disconnect can trigger its delayed
     * re-registration.
     */
    private CustomDownloadServerListener mDownloadServerListener = new CustomDownloadServerListener(downloadCallback);

    /**
     * 注册下载监听
     *
     * @param tag      标记
     * @param handler  回调在哪个线程
     * @param callback 回调
     */
    public void addDownloadListener(String tag, Handler handler, IDownloadListener callback) {
        VADLog.d(TAG, "addDownloadListener");
        // An empty tag or a null callback is dropped silently. Reusing a tag replaces the earlier
        // listener and Handler, since the registry is keyed by tag. A null Handler is allowed and
        // makes events run on the calling thread.
        if (!TextUtils.isEmpty(tag) && null != callback) {
            downloadCallback.put(tag, new Pair<IDownloadListener, Handler>(callback, handler));
        }
    }

    /**
     * 注册下载监听
     *
     * @param tag      标记
     * @param handler  回调在哪个线程
     * @param callback 回调
     * @param register 是否需要在重连后重新注册该监听
     */
    public void addDownloadListener(String tag, Handler handler, IDownloadListener callback, IForeRegister register) {
        VADLog.d(TAG, "addDownloadListener");
        if (!TextUtils.isEmpty(tag) && null != callback) {
            // The IForeRegister is stored under the same tag. Its onForeRegister runs after a
            // disconnect or a rebind, so the caller can redo requests the connection loss dropped.
            downloadCallback.put(tag, new Pair<IDownloadListener, Handler>(callback, handler), register);
        }
    }

    /**
     * 取消下载
     *
     * @param jsonObject
     * @param handler
     * @param queryDataListener
     */
    public void cancelDownload(String jsonObject, Handler handler, final IQueryDataListener queryDataListener) {
        // Any failure, including malformed JSON, is only logged. The listener then gets no reply.
        try {
            VADLog.d(TAG, "cancelDownload");
            JSONObject object = new JSONObject(jsonObject);
            String referer = JsonParserUtil.getString("installReferrer",object);
            JSONObject appInfoObj = JsonParserUtil.getObject("appInfo",object);
            // Without an appInfo object the call ends here and nothing is sent to the client.
            if (appInfoObj != null) {
                ADAppInfo appInfo = new ADAppInfo(appInfoObj);
                // The third argument is the current time in milliseconds as a decimal string. The
                // fourth is an empty string.
                PackageData packageData = ADModelUtil.toPackageData(
                        appInfo,
                        referer,
                        System.currentTimeMillis() + "",
                        "");
                // The built package data is passed to the client's startDownload with the shared
                // app-download handler. The reply comes back through the DataResponseListener
                // below.
                AppStoreClient.getInstance().startDownload(packageData, ThreadUtils.getAppDownloadHandler(), new DataResponseListener() {
                    @Override
                    public void onDataResponse(final int code, final String value) {
                        SafeRunnable runnable = new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (null != queryDataListener) {
                                    try {
                                        queryDataListener.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                                    } catch (Throwable throwable) {
                                        VOpenLog.w(TAG, "cancelDownload onDataResponse "+throwable.getMessage());
                                    }
                                }
                            }
                        });
                        // Same relay pattern as the other request methods. With a Handler, the
                        // listener runs on that Handler's thread. Without one, it runs
                        // synchronously on the thread delivering the client's response.
                        // SafeRunnable wraps the work, and listener exceptions are also caught and
                        // logged.
                        if (null != handler) {
                            handler.post(runnable);
                        } else {
                            runnable.run();
                        }

                    }
                });
            }

        } catch (Throwable throwable) {
            VOpenLog.w(TAG, "cancelDownload "+throwable.getMessage());
        }

    }

    /**
     * 下载一个应用
     * 以json封装的参数与String
     *
     * @param jsonObject
     * @param handler
     * @param onPackageStatusChange
     */
    public int downloadApp(String jsonObject, final Handler handler, final boolean onPackageStatusChange) {
        try {
            VADLog.d(TAG, "downloadApp");
            // The same JSON string is parsed twice: once here for the referrer and appInfo, and
            // again below as a fresh object for the ad parser.
            JSONObject object = new JSONObject(jsonObject);
            String referer = JsonParserUtil.getString("installReferrer",object);
            JSONObject appInfoObj = JsonParserUtil.getObject("appInfo",object);
            if (appInfoObj != null) {
                // Used only to rebuild an ADModel from the payload. Only the first model in the
                // parsed list is used.
                CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
                List<ADModel> models = (List) parser.doParseData(new JSONObject(jsonObject));
                if (null != models && models.size() > 0) {
                    ADModel model = models.get(0);
                    if (null != model) {
                        // Records the package in the SDK-wide list of apps awaiting install and
                        // maps package name to model. A model with an empty package name skips the
                        // list but is still put in the map under that name.
                        if (!TextUtils.isEmpty(model.getAppPackage())) {
                            VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(model.getAppPackage());
                        }
                        VivoADSDKImp.getInstance().getADModelMap().put(model.getAppPackage(), model);
                    }
                }
                // The download itself is built from the appInfo object, not from the parsed model,
                // so the request goes ahead even when parsing returned no models.
                ADAppInfo appInfo = new ADAppInfo(appInfoObj);
                PackageData packageData = ADModelUtil.toPackageData(
                        appInfo,
                        referer,
                        System.currentTimeMillis() + "",
                        "");
                VADLog.d(TAG,"downloadAppWithPackageData:"+packageData.toString());
                VADLog.d(TAG,"downloadAppWithPackageData: thirdParams"+packageData.mThirdParams.toString());
                // Returns whatever int the client's getStatus returns for this package.
                return AppStoreClient.getInstance().getStatus(packageData, ThreadUtils.getAppDownloadHandler());
            }

        } catch (Throwable throwable) {
            VOpenLog.w(TAG, "downloadApp " + throwable.getMessage());

        }
        // -1 means no request was made: appInfo was missing or an exception was thrown.
        return -1;
    }

    /**
     * 实际的响应下载动作
     *
     * @param packageData
     * @return
     */
    public int downloadAppWithPackageData(PackageData packageData) {
        // Same request as the tail of downloadApp, for callers that already hold a PackageData. A
        // null argument throws inside the try and yields -1.
        try {
            VADLog.d(TAG,"downloadAppWithPackageData:"+packageData.toString());
            VADLog.d(TAG,"downloadAppWithPackageData: thirdParams"+packageData.mThirdParams.toString());
            return AppStoreClient.getInstance().getStatus(packageData, ThreadUtils.getAppDownloadHandler());
        } catch (Throwable throwable) {
            VOpenLog.w(TAG, "downloadApp " + throwable.getMessage());

        }
        return -1;
    }

    /**
     * 退出服务
     */
    public void exitService() {
        // Before init nothing is queued. The hasMessages check keeps repeated calls from stacking
        // close requests, because a pending CLOSE_SERVICE_WHAT already covers them.
        if (mInited) {
            VADLog.d(TAG, "exitService unRegitsterRun");
            if (!downloadCallback.mHandler.hasMessages(DownloadCallback.CLOSE_SERVICE_WHAT)) {
                downloadCallback.mHandler.sendEmptyMessage(DownloadCallback.CLOSE_SERVICE_WHAT);
            }
        }

    }

    /**
     * 初始化注册服务连接反馈接口
     *
     * @param context
     * @param downloadServerConnection
     */
    public void init(Context context, DownloadServerConnection downloadServerConnection) {
        // Both arguments must be non-null. Otherwise the call is logged and ignored, and nothing
        // is registered.
        if(context == null){
            VOpenLog.w(TAG, "init context == null");
            return;
        }
        if(downloadServerConnection == null){
            VOpenLog.w(TAG, "init downloadServerConnection == null");
            return;
        }
        // The connection is added before the lock on every valid call, so later connect and
        // disconnect events reach it. Adding the same object twice stores it twice, and it then
        // gets each event twice.
        mDownloadServerListener.add(downloadServerConnection);
        // Guards the check-then-set on mInited, so initForPackage runs at most once even with
        // concurrent init calls.
        synchronized (this) {
            if (!mInited) {
                VADLog.d(TAG, "init for Sdk");
                // Binds with the application context so the client does not hold on to the passed
                // context. INIT_TAG identifies this SDK to the client.
                AppStoreClient.getInstance().initForPackage(context.getApplicationContext(), INIT_TAG, mDownloadServerListener);
                mInited = true;
            } else {
                VADLog.d(TAG, "init already");
                // Later callers get the current connection state replayed at once, because the
                // client's onConnected may already have fired before they joined.
                mDownloadServerListener.callback(downloadServerConnection);
            }
        }

    }

    /**
     * 重新请求连接
     */
    public void reBindService() {
        // Cancels any pending delayed unregister, so a rebind is not undone by a scheduled cancel.
        // At most one rebind request is queued at a time.
        if (mInited) {
            VADLog.d(TAG, "reBindService");
            downloadCallback.mHandler.removeMessages(DownloadCallback.UNREGISTER_WHAT);
            if (!downloadCallback.mHandler.hasMessages(DownloadCallback.REBIND_SERVICE_WHAT)) {
                downloadCallback.mHandler.sendEmptyMessage(DownloadCallback.REBIND_SERVICE_WHAT);
            }
        }

    }

    /**
     * 移除下载监听
     *
     * @param tag     标记
     * @param handler 回调在哪个线程
     */
    public void removeDownloadListener(String tag, Handler handler) {
        VADLog.d(TAG, "removeDownloadListener");
        // Removal also drops the tag's IForeRegister. If the registry becomes empty, removal
        // schedules the delayed unsubscribe.
        if (!TextUtils.isEmpty(tag)) {
            downloadCallback.remove(tag);
        }
    }

    /**
     * 请求多个包的下载进度
     *
     * @param packageList 包名列表
     * @param handler     回调在哪个线程
     */
    public void requestMultipleDownloadProgress(String packageList, Handler handler, final IQueryDataListener queryDataCallback) {

        // While AdAppStoreUtils.isBind is false the method returns at once, and queryDataCallback
        // is never invoked.
        if (!AdAppStoreUtils.isBind) {
            return;
        }
        VADLog.d(TAG, "requestMultipleDownloadProgress:");
        // packageList is passed through as one string. Its format is whatever the client's
        // requestUpdate expects.
        AppStoreClient.getInstance().requestUpdate(packageList, ThreadUtils.getAppDownloadHandler(), new DataResponseListener() {
            @Override
            public void onDataResponse(final int code, final String value) {
                SafeRunnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (null != queryDataCallback) {
                            try {
                                queryDataCallback.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                            } catch (Throwable throwable) {
                                VOpenLog.w(TAG, "requestMultipleDownloadProgress onDataResponse "+throwable.getMessage());
                            }
                        }
                    }
                });
                if (null != handler) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }

            }
        });
    }

    /**
     * 请求列表状态
     *
     * @param packageList
     * @param handler
     * @param queryDataCallback
     */
    public void requestMultipleDownloadStatus(String packageList, Handler handler, final IQueryDataListener queryDataCallback) {
        VOpenLog.d(TAG, "requestMultipleDownloadStatus pacakageList: "+packageList);
        // Unlike the progress request, this one has no isBind check, so the call reaches the
        // client whatever the bind state.
        AppStoreClient.getInstance().requestList(packageList, ThreadUtils.getAppDownloadHandler(), new DataResponseListener() {
            @Override
            public void onDataResponse(final int code, final String value) {
                SafeRunnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (null != queryDataCallback) {
                            try {
                                VOpenLog.d(TAG, "requestMultipleDownloadStatus return code:"+code+",value :"+value);
                                queryDataCallback.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                            } catch (Throwable throwable) {
                                VOpenLog.w(TAG, "requestMultipleDownloadStatus onDataResponse "+throwable.getMessage());
                            }
                        }
                    }
                });
                if (null != handler) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }

            }
        });
    }

    /**
     * 请求V卡免流信息
     *
     * @param handler
     * @param queryDataListener
     */
    public void requestVCardFree(Handler handler, final IQueryDataListener queryDataListener) {
        VADLog.d(TAG, "requestVCardFree");
        // Goes through the client's observeTasks. The reply is relayed like the other requests, on
        // the given Handler or inline.
        AppStoreClient.getInstance().observeTasks(ThreadUtils.getAppDownloadHandler(), new DataResponseListener() {
            @Override
            public void onDataResponse(final int code, final String value) {
                Runnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (null != queryDataListener) {
                            try {
                                queryDataListener.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                            } catch (Throwable throwable) {
                                VOpenLog.w(TAG, "requestVCardFree onDataResponse "+throwable.getMessage());
                            }
                        }
                    }
                });
                if (null != handler) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }

            }
        });
    }

    /**
     * 重试下载
     *
     * @param pkg
     */
    public void retryDownload(String pkg) {
        // Only the package name is set on the PackageData. Every other field keeps its default.
        PackageData data = new PackageData();
        data.mPackageName = pkg;
        VADLog.d(TAG, " retryDownload" + pkg);
        AppStoreClient.getInstance().enqueue(data, ThreadUtils.getAppDownloadHandler());
    }

    /**
     * 设置最大等待连接时间
     *
     * @param timeoutLevel
     */
    public void setWaitConnectTimeout(int timeoutLevel) {
        try {
            VADLog.d(TAG, "setWaitConnectTimeout");
            // The level is passed straight to the client. Any exception it throws is only logged.
            AppStoreClient.getInstance().setLevel(timeoutLevel);
        } catch (Throwable throwable) {
            VOpenLog.w(TAG, "setWaitConnectTimeout "+throwable.getMessage());
        }
    }

    /**
     * 下载是否支持等操作 提前判断当前版本能力
     */
    public void supportDownload(Handler handler, final IQueryDataListener queryDataListener) {
        VADLog.d(TAG, "supportDownload");
        // Capability check through the client's registerListener. The caller reads the supported
        // operations from the code and value it gets back.
        AppStoreClient.getInstance().registerListener(ThreadUtils.getAppDownloadHandler(), new DataResponseListener() {
            @Override
            public void onDataResponse(final int code, final String value) {
                Runnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (null != queryDataListener) {
                            try {
                                queryDataListener.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                            } catch (Throwable throwable) {
                                VOpenLog.w(TAG, "supportDownload onDataResponse "+throwable.getMessage());
                            }
                        }
                    }
                });
                if (null != handler) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private AppStoreDownloadMgr() {
    }

    /**
     * Keeps the tagged download listeners and the client's status subscription. mRegistered is
     * only read and written inside runnables run by mHandler, which runs on the main looper.
     * Register, unregister, rebind and close therefore never overlap one another.
     */
    static class DownloadCallback implements PackageStatusListener {
        /**
         * Tag to listener and delivery Handler. Concurrent maps let client callbacks iterate while
         * other threads put or remove tags.
         */
        private ConcurrentHashMap<String, Pair<IDownloadListener, Handler>> downloadListeners = new ConcurrentHashMap<>();

        /**
         * Only filled by the three-argument put. These entries get onForeRegister after a rebind
         * or a disconnect.
         */
        private ConcurrentHashMap<String, IForeRegister> foreRegisterListeners = new ConcurrentHashMap<>();

        /**
         * Four distinct message codes, 1 to 4. Each one selects one of the runnables below in
         * handleMessage.
         */
        static final int REGISTER_WHAT = 0X1;

        static final int UNREGISTER_WHAT = 0X2;

        static final int CLOSE_SERVICE_WHAT = 0X3;

        static final int REBIND_SERVICE_WHAT = 0X4;

        /**
         * Bound to the main looper, so every registration step runs on the main thread in the
         * order its messages were queued.
         */
        protected Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }
                int what = msg.what;
                if (what == REGISTER_WHAT) {
                    regitsterRun.run();
                } else if (what == UNREGISTER_WHAT) {
                    unRegitsterRun.run();
                } else if (what == CLOSE_SERVICE_WHAT) {
                    unRegitsterCloseConnectionRun.run();
                } else if (what == REBIND_SERVICE_WHAT) {
                    rebindRegitsterRun.run();
                }
            }
        };

        /**
         * True while this object's status subscription is believed active. It keeps regitsterRun
         * and unRegitsterRun from repeating requestDetail or cancel.
         */
        private boolean mRegistered = false;


        Runnable regitsterRun = new Runnable() {
            @Override
            public void run() {
                // Subscribes only once. A REGISTER message arriving while already registered does
                // nothing.
                if (!mRegistered) {
                    mRegistered = true;
                    VADLog.d(TAG, "regitsterRun");
                    AppStoreClient.getInstance().requestDetail(PAGE_TAG, ThreadUtils.getAppDownloadHandler(), DownloadCallback.this);
                }
            }
        };

        /**
         * 重连时重新注册监听
         */
        Runnable rebindRegitsterRun = new Runnable() {
            @Override
            public void run() {
                // Sets the flag and subscribes without checking it, because after a reconnect the
                // client may have dropped the old subscription. Every stored IForeRegister is then
                // told to redo its work.
                mRegistered = true;
                VADLog.d(TAG, "rebindRegitsterRun");
                AppStoreClient.getInstance().requestDetail(PAGE_TAG, ThreadUtils.getAppDownloadHandler(), DownloadCallback.this);
                for (Map.Entry<String, IForeRegister> entry : foreRegisterListeners.entrySet()) {
                    VADLog.d(TAG, "rebindRegitsterRun requestPackageStatusAndProgress");
                    IForeRegister foreRegister = entry.getValue();
                    if (null != foreRegister) {
                        foreRegister.onForeRegister();
                    }
                }
            }
        };

        /**
         * Used by exitService: cancels the subscription whatever the flag says, then unbinds from
         * the client service.
         */
        Runnable unRegitsterCloseConnectionRun = new Runnable() {
            @Override
            public void run() {
                VADLog.d(TAG, "unRegitsterCloseConnectionRun");
                mRegistered = false;
                AppStoreClient.getInstance().cancel(PAGE_TAG, ThreadUtils.getAppDownloadHandler());
                // The unbind waits 2000 ms on the app-download handler, which gives the cancel
                // request time before the connection is dropped.
                ThreadUtils.getAppDownloadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeDownloadService();

                    }
                }, 2000);
            }
        };

        Runnable unRegitsterRun = new Runnable() {
            @Override
            public void run() {
                // The flag check keeps this from cancelling twice. A put that arrives before the
                // delayed message fires removes the message, so this never runs in that case.
                if (mRegistered) {
                    mRegistered = false;
                    VADLog.d(TAG, "UnregitsterRun");
                    AppStoreClient.getInstance().cancel(PAGE_TAG, ThreadUtils.getAppDownloadHandler());
                }
            }
        };

        private void closeDownloadService() {
            try {
                VADLog.d(TAG, "closeDownloadService");
                // Uses the global application context. Any exception from unbinding is only
                // logged.
                AppStoreClient.getInstance().unbindDownload(VAdContext.getGAppContext());
            } catch (Exception e) {
                VADLog.d(TAG, "error exitService"+e.getMessage());
            }
        }

        public DownloadCallback() {
        }

        public void foreRegister() {
            // Runs 5000 ms after a disconnect. It re-subscribes without checking mRegistered, then
            // tells every IForeRegister to redo its requests.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRegistered = true;
                    VADLog.d(TAG, " foreRegister");
                    AppStoreClient.getInstance().requestDetail(PAGE_TAG, ThreadUtils.getAppDownloadHandler(), DownloadCallback.this);
                    //通知业务方重新注册由于重连引起的移除问题
                    ThreadUtils.getAppDownloadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Posting to the app-download handler first, then back to the main
                            // handler, makes the notification run after tasks already queued on
                            // the download handler. The listeners themselves run on the main
                            // thread, wrapped in SafeRunnable.
                            mHandler.post(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    for (Map.Entry<String, IForeRegister> entry : foreRegisterListeners.entrySet()) {
                                        VADLog.d(TAG, "on foreRegister");
                                        IForeRegister foreRegister = entry.getValue();
                                        if (null != foreRegister) {
                                            foreRegister.onForeRegister();
                                        }
                                    }
                                }
                            }));
                        }
                    });
                }
            }, 5000);

        }

        /**
         * Each listener gets a new DownloadData wrapping the same DownloadPackageData. It is built
         * inside the runnable, so the wrapping happens on the listener's own thread.
         * downloadPackageData is dereferenced for logging before the loop, so a null value throws
         * here.
         */
        @Override
        public void onPackageStatusChange(final int packageStatus, final DownloadPackageData downloadPackageData) {
            VOpenLog.d(TAG, " onPackageStatusChange, packageStatus"+packageStatus+":"+packageStatus+", progress:"+downloadPackageData.mProgress);
            // Iterating a ConcurrentHashMap does not fail when tags are added or removed
            // meanwhile. Such changes may or may not be seen by the current pass.
            for (Map.Entry<String, Pair<IDownloadListener, Handler>> entry : downloadListeners.entrySet()) {
                final Pair<IDownloadListener, Handler> pair = entry.getValue();
                if (null != pair.first) {
                    Runnable runnable = new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            DownloadData downloadData = new DownloadData(new AppStoreDownloadData(downloadPackageData));
                            pair.first.onPackageStatusChange(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, packageStatus, downloadData);
                        }
                    });
                    // With no Handler the listener runs synchronously on the client's callback
                    // thread, so a slow listener delays the ones after it.
                    if (null != pair.second) {
                        pair.second.post(runnable);
                    } else {
                        runnable.run();
                    }
                }

            }
        }

        /**
         * Fans the package name and status out to every listener, using the same Handler rule as
         * onPackageStatusChange.
         */
        @Override
        public void syncPackageStatus(final String packageName,final int packageStatus) {
            VOpenLog.d(TAG, "syncPackageStatus pacakageName:"+packageName+", packageStatus:"+packageStatus);
            for (Map.Entry<String, Pair<IDownloadListener, Handler>> entry : downloadListeners.entrySet()) {
                final Pair<IDownloadListener, Handler> pair = entry.getValue();
                if (null != pair.first) {
                    Runnable runnable = new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pair.first.syncPackageStatus(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE,packageName,packageStatus);
                        }
                    });
                    if (null != pair.second) {
                        pair.second.post(runnable);
                    } else {
                        runnable.run();
                    }
                }

            }
        }

        /**
         * Browser status sync is accepted and ignored: no listener is told.
         */
        @Override
        public void syncPackageStatusBrowser(String pkg, int pid, String jsonMsg) {

        }

        /**
         * Registering cancels any pending delayed unregister, so a listener added soon after the
         * last one was removed keeps the subscription. Example: remove at 0 s queues UNREGISTER
         * for 10 s. A put at 4 s deletes that message, and the REGISTER it sends finds mRegistered
         * true and does nothing.
         */
        synchronized public void put(String tag, Pair<IDownloadListener, Handler> pair) {
            VADLog.d(TAG, " put tag is" + tag);
            mHandler.removeMessages(UNREGISTER_WHAT);
            downloadListeners.put(tag, pair);
            // Only one REGISTER message is queued at a time. Several puts in a row therefore lead
            // to one requestDetail.
            if (!mHandler.hasMessages(REGISTER_WHAT)) {
                mHandler.sendEmptyMessage(REGISTER_WHAT);
            }
        }

        synchronized public void put(String tag, Pair<IDownloadListener, Handler> pair, IForeRegister register) {
            VADLog.d(TAG, " put tag is" + tag);
            mHandler.removeMessages(UNREGISTER_WHAT);
            downloadListeners.put(tag, pair);
            // The tag shares its key with the download listener, so remove(tag) clears both.
            foreRegisterListeners.put(tag, register);
            if (!mHandler.hasMessages(REGISTER_WHAT)) {
                mHandler.sendEmptyMessage(REGISTER_WHAT);
            }
        }

        /**
         * synchronized on this object, like both put methods, so a remove cannot interleave with a
         * put's cancel-then-register sequence.
         */
        synchronized public void remove(String tag) {
            VADLog.d(TAG, " remove tag is" + tag);
            downloadListeners.remove(tag);
            if (foreRegisterListeners.containsKey(tag)) {
                VADLog.d(TAG, " remove foreRegister tag is" + tag);
                foreRegisterListeners.remove(tag);
            }
            // The subscription is dropped only when no listeners remain, and only once. An
            // UNREGISTER that is already pending is not scheduled again.
            if (downloadListeners.isEmpty() && !mHandler.hasMessages(UNREGISTER_WHAT)) {
                // The 10000 ms delay leaves time for a new listener to arrive, in which case put
                // cancels the unregister.
                mHandler.sendEmptyMessageDelayed(UNREGISTER_WHAT, 10000);
            }
        }
    }

    /**
     * Keeps the last known connection state and forwards the client's connect and disconnect
     * events to every stored DownloadServerConnection. Each one is called inside its own try, so
     * one throwing does not stop the rest.
     */
    static class CustomDownloadServerListener implements ConnectionListener {
        /**
         * 标识连接状态
         */
        private volatile boolean mIsConnected = false;

        /**
         * Copy-on-write list: the event loops iterate a snapshot, so add can run during a
         * broadcast without error.
         */
        private CopyOnWriteArrayList<DownloadServerConnection> mDownloadServerConnections = new CopyOnWriteArrayList<DownloadServerConnection>();

        /**
         * The registry to re-register on disconnect. It is set once by the constructor.
         */
        private DownloadCallback mDownloadCallback;

        public CustomDownloadServerListener(DownloadCallback callback) {
            mDownloadCallback = callback;
        }

        /**
         * Duplicates are kept. Removal is not offered here, so every added connection stays for
         * the life of the singleton.
         */
        public void add(DownloadServerConnection downloadServerConnection){
            mDownloadServerConnections.add(downloadServerConnection);
        }

        /**
         * Replays the stored state to one connection: onConnected if the last event was a connect,
         * otherwise onDisConnected. That includes the case where no event has arrived yet.
         */
        public void callback(DownloadServerConnection downloadServerConnection){
            try{
                if(mIsConnected) {
                    downloadServerConnection.onConnected();
                }else {
                    downloadServerConnection.onDisConnected();
                }
            }catch (Throwable throwable) {
                VOpenLog.w(TAG, "CustomDownloadServerListener callback  "+throwable.getMessage());
            }
        }

        @Override
        public void onConnected() {
            VOpenLog.w(TAG, "onConnected ");
            // The flag is set before notifying, so a connection replayed through callback during
            // this loop already sees the new state.
            mIsConnected = true;
            for(DownloadServerConnection downloadServerConnection: mDownloadServerConnections){
                try{
                    downloadServerConnection.onConnected();
                }catch (Throwable throwable) {
                    VOpenLog.w(TAG, "CustomDownloadServerListener onConnected "+throwable.getMessage());
                }
            }
        }

        @Override
        public void onDisConnected() {

            VOpenLog.w(TAG, "onDisConnected ");
            // The state is cleared first, then the delayed re-registration is scheduled, and only
            // then are the connections notified.
            mIsConnected = false;
            // foreRegister posts its work 5000 ms later on the main looper and returns at once, so
            // the notifications below are not held up.
            if (null != mDownloadCallback) {
                mDownloadCallback.foreRegister();
            }
            for(DownloadServerConnection downloadServerConnection:mDownloadServerConnections){
                try{
                    downloadServerConnection.onDisConnected();
                }catch (Throwable throwable) {
                    VOpenLog.w(TAG, "CustomDownloadServerListener onDisConnected "+throwable.getMessage());
                }
            }
        }
    }
}
