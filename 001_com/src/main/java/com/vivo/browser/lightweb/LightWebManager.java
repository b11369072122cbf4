/*
 * Lets a host app open web pages and news detail pages in the browser package's light web
 * activities, and warm that browser up with URLs ahead of time. Public load and warmup calls go
 * through handleActivityJump. It runs the isLegalLoad gates on a worker thread, then either hands
 * the URLs to ConfigModel.warmUp or builds an intent with createIntent and starts it on the UI
 * thread through startActivityImpl. After that it binds to the browser's host service through
 * connectToServer. The singleton keeps shared state across these calls: bind status, the remote
 * service, flags for whether a load is pending or the light web page is in front, and the last
 * warmup's arguments, which the main-thread handler replays on a backoff schedule after the
 * service disconnects.
 */
package com.vivo.browser.lightweb;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.lightweb.config.ConfigModel;
import com.vivo.browser.lightweb.config.ServerConfigModel;
import com.vivo.browser.lightweb.styleconfig.LightWebStyle;
import com.vivo.browser.lightweb.styleconfig.LoadLightWebStyleConfig;
import com.vivo.browser.lightweb.util.LogUtils;
import com.vivo.browser.lightweb.util.SharedPrefUtils;
import com.vivo.browser.lightweb.util.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 对外sdk类
 * 完成浏览器版本的判断、轻应用的加载和预热
 */

public class LightWebManager {

    private static final String TAG = "LightWebManager";

    /**
     * Caps two things: the number of reconnect ticks doReconnect schedules, and the number of URLs
     * a warmup sends.
     */
    private static final int MAX_RETRY_COUNT = 3; //重连服务次数
    /**
     * Used in doReconnect's delay formula (count * 4 * factor + 1) seconds, which gives 1 s, 9 s
     * and 17 s for retry counts 0, 1 and 2.
     */
    private static final float BACKOFF_FACTOR = 2; //退避因子
    /**
     * Query parameter name that appendBrowserOpenTag adds with value "1" to each hierarchical URL
     * that lacks it.
     */
    private static final String OPEN_TAG = "vivobrowser";
    private static final String BROWSER_DAY_THEME = "day";


    /**
     * Intent extra key carrying the caller's package name. generateIntentBundle and jumpLightNews
     * both use it.
     */
    public static final String SOURCE_PKG_NAME = "key_source_pkg_name";

    /**
     * connectToServer calls bindService only from STATUS_UNBIND. STATUS_BINDING therefore stops a
     * second bind while one is still pending. Any failed bind resets the status to UNBIND so a
     * later call can try again.
     */
    private int mBindStatus = STATUS_UNBIND;
    private static final int STATUS_UNBIND = 0;
    private static final int STATUS_BINDING = 1;
    private static final int STATUS_BOUND = 2;

    /**
     * Set in onServiceConnected and cleared on disconnect or unbind. It is used only to register
     * and unregister mRemoteCallBack.
     */
    private ILightWebInterface mRemoteService;

    /**
     * Created once and reused, so unbindService receives the same connection object that was
     * bound.
     */
    private ServiceConnection mServiceConnection;

    /**
     * Incremented on each reconnect tick and reset by doReconnectSuccess. It drives the backoff
     * delay and the stop condition in doReconnect.
     */
    private int mRetryCount = 0;

    /**
     * Extra key under which jumpLightNews passes the rewritten article JSON.
     */
    private static final String BUNDLE_KEY_ARTICLE_JSON = "key_article_json";
    private static final String BUNDLE_KEY_REQUEST_ID = "key_request_id";
    private static final String BUNDLE_KEY_CHANNEL_ID = "key_channel_id";
    private static final String BUNDLE_KEY_CHANNEL_NAME = "key_channel_name";

    /**
     * Extra key for the boolean that tells the browser whether the news URL requested the day
     * theme.
     */
    public static final String BROWSER_THEME = "browserThemeDay";


    private static final String BUNDLE_KEY_SOURCE_PKG = "key_source_pkg_name";
    /**
     * Bundle key under which the caller's extra map is stored as a Serializable.
     */
    private static final String BUNDLE_KEY_EXTRA_MAP = "key_extra_map";
    /**
     * Set true only after startActivityImpl returns without throwing. It is cleared by the remote
     * onMoveTaskToBack, by a disconnect and by failures. bringLightWebActivityToFront does nothing
     * while it is false.
     */
    private boolean mLightWebActivityInFront = false;

    // load或loadNewsDetailPage调用时置为true，跳转结束或服务断开时置为false；
    // 为true时预热请求不再携带预热标记
    private boolean mLoadActivityCalled = false;

    /**
     * Copy of the trimmed URL list from the last warmup. The reconnect handler replays it;
     * disconnectToServer clears it. The replay tags this stored list in place.
     */
    private List<String> mLastWarmupList;
    /**
     * Extra map from the last warmup, kept for the same replay.
     */
    private HashMap<String, String> mLastExtraMap;
    /**
     * Style config from the last warmup. The replay passes it to handleActivityJump.
     */
    private LoadLightWebStyleConfig mLastLightWebStyleConfig;
    /**
     * Set only in onServiceDisconnected. It is cleared on reconnection and by disconnectToServer.
     * doReconnect schedules nothing unless it is true.
     */
    private boolean mServiceDisconnected = false;

    /**
     * Main-looper handler whose message 0 is one reconnect tick. Each tick raises the retry count,
     * replays the remembered warmup (a warmup jump ends in connectToServer, which rebinds) and
     * then asks doReconnect for the next tick. With no remembered warmup, a tick only advances the
     * count until the limit. The replay passes a null activity, so handleActivityJump drops it
     * with code 7 unless the app is in the foreground.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogUtils.d(TAG, "reconnect, received msg");
            mRetryCount++;
            // Only a warmup has been remembered for replay; loads are never re-sent here. The
            // replay uses a stored copy of the trimmed list that warmup sent.
            if (mLastWarmupList != null) {
                handleActivityJump(null, mLastLightWebStyleConfig, true, mLastWarmupList, mLastExtraMap, new ResultCallback() {
                    @Override
                    public void onResult(int code) {
                        LogUtils.d(TAG, "retry warm up fail, code: " + code);
                    }
                });
            }
            // Does nothing once onServiceConnected or disconnectToServer has cleared
            // mServiceDisconnected, so the chain of ticks stops there.
            doReconnect();
        }
    };

    /**
     * Binder callback registered with the host service after each connection. It runs when the
     * browser sends its light web activity to the background, and clears the in-front flag so
     * bringLightWebActivityToFront stops reordering it.
     */
    private final ILightWebCallback.Stub mRemoteCallBack = new ILightWebCallback.Stub() {

        @Override
        public void onMoveTaskToBack() {
            mLightWebActivityInFront = false;
            LogUtils.d(TAG, "ILightWebCallback#onMoveTaskToBack");
        }
    };

    private void appendBrowserOpenTag(List<String> urlList) {
        if (!LightWebConfig.appendBrowserTag()) {
            LogUtils.d(TAG, "not support appendBrowser tag");
            return;
        }
        List<String> originList;
        if (urlList != null && urlList.size() > 0) {
            // The copy is needed because callers keep using the same list object after this call,
            // so the tagged entries must go back into it.
            originList = new ArrayList<>(urlList);
            urlList.clear();
        } else {
            return;
        }
        for (String url : originList) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Uri uri = Uri.parse(url);
            // The opacity test must come first, because Android's Uri throws
            // UnsupportedOperationException on getQueryParameter for opaque URIs. Checking for an
            // existing value keeps the tag from being added twice when a stored list is replayed.
            if (!uri.isOpaque() && TextUtils.isEmpty(uri.getQueryParameter(OPEN_TAG))) {
                uri = uri.buildUpon().appendQueryParameter(OPEN_TAG, "1").build();
            }
            urlList.add(uri.toString());
        }
    }

    /**
     * Builds the connection lazily, then binds by action to the browser package's host service
     * with BIND_AUTO_CREATE, but only while unbound. Warmups and most loads call this after their
     * jump, so repeated calls while bound or binding do nothing.
     */
    private void connectToServer() {
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
                    LogUtils.d(TAG, "onServiceConnected");
                    try {
                        // Cancels any pending reconnect ticks and resets the retry count before
                        // the new binder is stored.
                        doReconnectSuccess();
                        mBindStatus = STATUS_BOUND;
                        mRemoteService = ILightWebInterface.Stub.asInterface(serviceBinder);

                        if(mRemoteService != null){
                            // Registering the callback lets the browser report when its activity
                            // leaves the front.
                            mRemoteService.registerCallback(mRemoteCallBack);
                        }

                        // Clearing this makes any reconnect tick still in flight stop in
                        // doReconnect.
                        mServiceDisconnected = false;

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.d(TAG, "onServiceDisconnected");
                    mBindStatus = STATUS_UNBIND;
                    mRemoteService = null;
                    mLightWebActivityInFront = false;
                    mLoadActivityCalled = false;
                    mServiceDisconnected = true;
                }
            };
        }
        if (mBindStatus == STATUS_UNBIND) {
            try {
                mBindStatus = STATUS_BINDING;
                Intent intent = new Intent();
                intent.setPackage("com.vivo.browser");
                intent.setAction("com.vivo.browser.lightweb.action.hostservice");
                boolean bindServiceResult = LightWebConfig.getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                LogUtils.d(TAG, "bindService result: " + bindServiceResult);
                if (!bindServiceResult) {
                    mBindStatus = STATUS_UNBIND;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                mBindStatus = STATUS_UNBIND;
            }
        }
    }

    /**
     * Chooses the action by style. A null or FEEDS config starts from the new-task action, or the
     * plain host action when not in new-task mode. If the browser resolves the nomalstart action,
     * that is used instead, and it becomes the standard action when that also resolves and
     * new-task mode is off. CUSTOM_WEB picks customweb or its newtask variant. BROWSER_STYLE_WEB
     * picks gotosearch for SEARCH_PAGE and browserstyleweb otherwise. Any other style keeps the
     * new-task action.
     */
    private Intent createIntent(@Nullable Activity activity, LoadLightWebStyleConfig loadLightWebStyleConfig, boolean isWarmup, List<String> urlList, HashMap<String, String> extraMap) {
        Intent intent = new Intent();
        String action = "com.vivo.browser.lightweb.action.hostactivity.newtask";
        if(loadLightWebStyleConfig == null ||
            loadLightWebStyleConfig.getLightWebStyle() == LightWebStyle.FEEDS ){
            if (!LoadLightWebStyleConfig.needNewTaskMode()) {
                action = "com.vivo.browser.lightweb.action.hostactivity";
            }
            // Both probes query PackageManager, which is why handleActivityJump builds the intent
            // on the worker thread.
            if (isNomalStartActivityExist()){
                action = "com.vivo.browser.lightweb.action.hostactivity.nomalstart";

                if (isStandardActivityExist() && !LoadLightWebStyleConfig.needNewTaskMode()) {
                    action = "com.vivo.browser.lightweb.action.hostactivity.standard";
                }
            }
        }else if(loadLightWebStyleConfig.getLightWebStyle() == LightWebStyle.CUSTOM_WEB){
            action = !LoadLightWebStyleConfig.needNewTaskMode()
                    ? "com.vivo.browser.lightweb.action.customweb"
                    : "com.vivo.browser.lightweb.action.customweb.newtask";
        } else if(loadLightWebStyleConfig.getLightWebStyle() == LightWebStyle.BROWSER_STYLE_WEB){
            if (loadLightWebStyleConfig.getPageType() == LoadLightWebStyleConfig.PageType.SEARCH_PAGE){
                action = "com.vivo.browser.lightweb.action.browserstyle.gotosearch";
            }else{
                action = "com.vivo.browser.lightweb.action.browserstyleweb";
            }
        }

        intent.setAction(action);
        intent.setPackage("com.vivo.browser");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Bundle bundle = generateIntentBundle(isWarmup, urlList, extraMap, loadLightWebStyleConfig);
        intent.putExtras(bundle);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. A null
        // activity therefore always gets it, as does new-task mode.
        if (LoadLightWebStyleConfig.needNewTaskMode() || activity == null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * True when the browser package declares a default-category activity for the nomalstart
     * action. It resolves with MATCH_DEFAULT_ONLY.
     */
    private boolean isNomalStartActivityExist() {
        PackageManager manager = LightWebConfig.getContext().getPackageManager();
        Intent intent = new Intent("com.vivo.browser.lightweb.action.hostactivity.nomalstart");
        intent.setPackage("com.vivo.browser");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Same probe as isNomalStartActivityExist, for the standard action.
     */
    private boolean isStandardActivityExist() {
        PackageManager manager = LightWebConfig.getContext().getPackageManager();
        Intent intent = new Intent("com.vivo.browser.lightweb.action.hostactivity.standard");
        intent.setPackage("com.vivo.browser");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending message and runnable on
     * mHandler. That cancels all scheduled reconnect ticks along with resetting the count.
     */
    private void doReconnectSuccess() {
        mRetryCount = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Assembles the extras shared by all host actions. The warmup flag is written only when this
     * is a warmup and no load is pending. The URL list is cast to ArrayList, and every list this
     * class builds is one. The style config writes its own keys last, on top of the base keys.
     */
    private Bundle generateIntentBundle(boolean isWarmup, List<String> urlList, HashMap<String, String> extraMap, LoadLightWebStyleConfig loadLightWebStyleConfig) {
        Bundle bundle = new Bundle();
        if (isWarmup && !mLoadActivityCalled) {
            LogUtils.d(TAG, "put warmup true");
            bundle.putBoolean("key_warmup", true);//是否为预热操作
        } else {
            LogUtils.d(TAG, "put warmup false");
        }
        bundle.putBoolean("key_new_task", LoadLightWebStyleConfig.needNewTaskMode());// 是否以newtask的模式加载activity
        bundle.putStringArrayList("key_url_list", (ArrayList<String>) urlList);// 预热或加载的url地址列表
        bundle.putString(SOURCE_PKG_NAME, LightWebConfig.getContext().getPackageName());//来源包名
        // This SDK version string is also sent in handleResultCallback's report, so the two
        // literals must change together.
        bundle.putString("key_source_sdk_version", "1.0.1.9");//来源包SDK版本
        if (extraMap != null) {
            bundle.putSerializable(BUNDLE_KEY_EXTRA_MAP, extraMap);//额外信息
        }
        if (loadLightWebStyleConfig != null) {
            loadLightWebStyleConfig.genereateBundle(bundle);//轻应用加载时配置信息
        }

        if (isWarmup && urlList != null) {
            LogUtils.d(TAG, "warmup url: " + urlList.size());
        }
        return bundle;
    }

    /**
     * Reads the integer support version from the browser package's application metadata. It
     * returns 0 when the package is missing (the lookup throws and is caught), when there is no
     * metadata bundle, or when the key is absent, because Bundle.getInt defaults to 0.
     */
    public static int getBrowserSupportVersion() {
        try {
            PackageManager packageManager = LightWebConfig.getContext().getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo("com.vivo.browser", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.getInt("com.vivo.browser.lightweb.support.version");
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "getBrowserSupportVersion error");
            return 0;
        }
        return 0;
    }

    /**
     * True only for the exact string "day". A null or any other value gives false.
     */
    private boolean getBrowserTheme(String browserTheme) {
        if (TextUtils.equals(BROWSER_DAY_THEME, browserTheme)) {
            return true;
        }
        return false;
    }

    /**
     * The instance is created when Holder is first loaded. Class initialization makes this lazy
     * and single even under concurrent first calls.
     */
    public static LightWebManager getInstance() {
        return Holder.instance;
    }

    /**
     * Tags the URLs on the calling thread, which mutates the caller's list, then does the rest on
     * the worker thread. After isLegalLoad passes, a warmup goes to ConfigModel.warmUp and a load
     * is started on the UI thread. Error codes 5 (start failed or threw) and 7 (background warmup)
     * come from here. Callbacks may therefore arrive on the worker thread or on the UI thread.
     */
    private void handleActivityJump(@Nullable final Activity activity, final LoadLightWebStyleConfig loadLightWebStyleConfig, final boolean isWarmup, final List<String> urlList, final HashMap<String, String> extraMap, final ResultCallback resultCallback) {

        appendBrowserOpenTag(urlList);
        final long startTime = SystemClock.elapsedRealtime();
        WorkerThread.getInstance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isLegalLoad(loadLightWebStyleConfig, isWarmup, urlList, resultCallback)) {
                        return;
                    }
                    LogUtils.d(TAG, "time cost before jump: " + (SystemClock.elapsedRealtime() - startTime));
                    // A warmup without an activity proceeds only while ActivityMonitor reports the
                    // app in the foreground. The handler's replays always pass null, so they hit
                    // this check.
                    if (activity == null && !ActivityMonitor.getInstance().isForeground() && isWarmup) {
                        handleResultCallback(resultCallback, 7, urlList);
                        return;
                    }
                    if (isWarmup) {
                        ConfigModel.warmUp(urlList);
                    } else {
                        // The intent is built here rather than on the UI thread because
                        // createIntent performs PackageManager lookups.
                        final Intent intent = createIntent(activity, loadLightWebStyleConfig, isWarmup, urlList, extraMap);
                        WorkerThread.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startActivityImpl(activity, intent, loadLightWebStyleConfig);
                                    // The in-front flag is set only after the start call returns
                                    // without an exception. A failure reports code 5 instead.
                                    mLightWebActivityInFront = true;
                                } catch (Exception e) {
                                    handleResultCallback(resultCallback, 5, urlList);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // This runs once the start has been posted, before the UI thread executes it,
                    // so later warmups may carry the warmup flag again.
                    if (!isWarmup) {
                        mLoadActivityCalled = false;
                    }
                    // Binding is skipped only for non-warmup BROWSER_STYLE_WEB loads. Every warmup
                    // and every other load connects to the host service.
                    if (!(!isWarmup && loadLightWebStyleConfig != null && LightWebStyle.BROWSER_STYLE_WEB == loadLightWebStyleConfig.getLightWebStyle())) {
                        connectToServer();
                    }
                } catch (Throwable e) {
                    // Any failure on the worker path reports code 5 and clears the in-front flag.
                    // For a load it also clears the pending-load flag.
                    e.printStackTrace();
                    handleResultCallback(resultCallback, 5, urlList);
                    mLightWebActivityInFront = false;
                    if (!isWarmup) {
                        mLoadActivityCalled = false;
                    }
                }
            }
        });
        // Queued on every call, including rejected ones, at the lowest priority. This keeps the
        // server config refresh from delaying the jump.
        WorkerThread.getInstance().runOnLowestAsyncThread(new Runnable() {
            @Override
            public void run() {
                ServerConfigModel.startUpdateServerConfig();
            }
        });
    }

    /**
     * Notifies the callback, if any, first, then builds a report. The report holds the package
     * name, the URLs joined by commas (["a","b"] becomes "a,b"), the SDK version and the code.
     * With a host data reporter it always reports through that. Otherwise it forwards to the
     * browser through ConfigModel, except for codes 3 and 4, the two switch-off cases.
     */
    private void handleResultCallback(IResult resultCallback, int errorCode, List<String> urlList) {
        if (resultCallback != null) {
            resultCallback.handleResult(errorCode);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("package_name", LightWebConfig.getContext().getPackageName());
        if (urlList != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < urlList.size(); i++) {
                builder.append(urlList.get(i));
                if (i < urlList.size() - 1) {
                    builder.append(",");
                }
            }
            map.put("url", builder.toString());
        }
        map.put("sdk_version", "1.0.1.9");
        map.put("error_code", String.valueOf(errorCode));

        if (LightWebConfig.getDataReport() != null) {
            LightWebConfig.getDataReport().reportSingleDelayEvent("00526|006", map);
        } else {
            if (errorCode != 3 && errorCode != 4) {
                Bundle bundle = new Bundle();
                for (String key : map.keySet()) {
                    bundle.putString(key, map.get(key));
                }
                ConfigModel.reportSingleDelayEventToBrowser("00526|006", bundle);
            }
        }
    }

    /**
     * Runs ordered gates; the first failure fixes the code. Code 3 means the master switch is off
     * (default on). Code 4 means a warmup with the warmup switch off (default off). Codes 1, 8, 9,
     * 12 and 13 mean the browser lacks support for the base SDK, custom web, browser-style web,
     * its search page or search with query. Code 2 means the browser has not been used, code 6
     * that it is locked, and code 11 that the URL is bad. A null callback or list is accepted.
     */
    private boolean isLegalLoad(LoadLightWebStyleConfig loadLightWebStyleConfig, boolean isWarmup, List<String> urlList, ResultCallback resultCallback) {
        if (!SharedPrefUtils.getBoolean("key_enable_light_web", true)) {
            LogUtils.d(TAG, "LightWebSDK ERROR: Switch Off");
            handleResultCallback(resultCallback, 3, urlList);
            return false;
        }
        if (isWarmup && !SharedPrefUtils.getBoolean("key_enable_light_web_warmup", false)) {
            LogUtils.d(TAG, "LightWebSDK ERROR: Warmup Switch Off");
            handleResultCallback(resultCallback, 4, urlList);
            return false;
        }

        if (!ConfigModel.isBrowserSupport()) {
            LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Version Not Support");
            handleResultCallback(resultCallback, 1, urlList);
            return false;
        }
        if (loadLightWebStyleConfig != null) {
            if (loadLightWebStyleConfig.getLightWebStyle() == LightWebStyle.CUSTOM_WEB) {
                if (!ConfigModel.isBrowserSupportCustomWeb()) {
                    LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Version Not Support custom web");
                    handleResultCallback(resultCallback, 8, urlList);
                    return false;
                }
            } else if (loadLightWebStyleConfig.getLightWebStyle() == LightWebStyle.BROWSER_STYLE_WEB) {
                if (!ConfigModel.isBrowserSupportBrowserStyleWeb()) {
                    LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Version Not Support browser style web");
                    handleResultCallback(resultCallback, 9, urlList);
                    return false;
                }

                if (loadLightWebStyleConfig.getPageType() == LoadLightWebStyleConfig.PageType.SEARCH_PAGE) {
                    if (!ConfigModel.isBrowserSupportBrowserStyleSearchPage()) {
                        LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Version Not Support browser style search page");
                        handleResultCallback(resultCallback, 12, urlList);
                        return false;
                    }
                } else if (loadLightWebStyleConfig.getPageType() == LoadLightWebStyleConfig.PageType.SEARCH_WITH_QUERY) {
                    if (!ConfigModel.isBrowserSupportBrowserStyleCustomSearch()) {
                        LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Version Not Support browser style search with query");
                        handleResultCallback(resultCallback, 13, urlList);
                        return false;
                    }
                }

            }
            if (loadLightWebStyleConfig.getBottomBarStyle() != null) {
                if (!ConfigModel.isBrowserSupportCustomBottomBar()) {
                    LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Version Not Support browser style web");
                    handleResultCallback(resultCallback, 10, urlList);
                }
            }
        }

        // The "browser used" check is skipped only for non-warmup BROWSER_STYLE_WEB loads. A null
        // config always gets checked.
        if ((loadLightWebStyleConfig == null || LightWebStyle.BROWSER_STYLE_WEB != loadLightWebStyleConfig.getLightWebStyle() || isWarmup) && !ConfigModel.isBrowserUsed()) {
            LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser Not Used");
            handleResultCallback(resultCallback, 2, urlList);
            return false;
        }
        if(ConfigModel.isBrowserLocked()){
            LogUtils.d(TAG, "LightWebSDK ERROR: VivoBrowser is locked!");
            handleResultCallback(resultCallback, 6, urlList);
            return false;
        }
        if (loadLightWebStyleConfig != null && LightWebStyle.BROWSER_STYLE_WEB == loadLightWebStyleConfig.getLightWebStyle() && !isWarmup
                && loadLightWebStyleConfig.getPageType() == LoadLightWebStyleConfig.PageType.WEB &&
                urlList != null && urlList.size() > 0 && !TextUtils.isEmpty(urlList.get(0))
                && !urlList.get(0).startsWith("https://") && !urlList.get(0).startsWith("http://")
        ) {
            LogUtils.d(TAG, "LightWebSDK ERROR: ERROR URL");
            handleResultCallback(resultCallback, 11, urlList);
            return false;
        }
        return true;
    }

    /**
     * Reorders the host new-task activity to the front with zero-duration animations, using the
     * application context. It only does this when a launcher activity class is configured and the
     * last load left the light web page in front. Failures are swallowed.
     */
    public void bringLightWebActivityToFront() {
        if (LightWebConfig.getLauncherActivityClass() == null) {
            LogUtils.d(TAG, "bringLightWebActivityToFront skip");
            return;
        }
        if (!mLightWebActivityInFront) {
            LogUtils.d(TAG, "bringLightWebActivityToFront return");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction("com.vivo.browser.lightweb.action.hostactivity.newtask");
            intent.setPackage("com.vivo.browser");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = ActivityOptions.makeCustomAnimation(LightWebConfig.getContext(), 0, 0).toBundle();
            LightWebConfig.getContext().startActivity(intent, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the callback, marks the binding as gone and unbinds. It always clears the
     * remembered warmup and the flags. A reconnect tick still pending afterwards finds no list to
     * replay, and doReconnect then stops because mServiceDisconnected is false.
     */
    public void disconnectToServer() {
        try {
            LogUtils.d(TAG, "disconnectToServer, unbindService");
            if (mServiceConnection != null && mBindStatus != STATUS_UNBIND) {
                if (mRemoteService != null) {
                    mRemoteService.unRegisterCallback(mRemoteCallBack);
                }
                mBindStatus = STATUS_UNBIND;
                mRemoteService = null;
                LightWebConfig.getContext().unbindService(mServiceConnection);
            }
            mLastWarmupList = null;
            mLastLightWebStyleConfig = null;
            mLastExtraMap = null;
            mLightWebActivityInFront = false;
            mServiceDisconnected = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules one delayed message 0 per call while disconnected. With BACKOFF_FACTOR 2, retry
     * counts 0, 1 and 2 give delays of 1000, 9000 and 17000 ms. At count 3 it only logs, which
     * ends the chain.
     */
    public void doReconnect() {
        if (!mServiceDisconnected) {
            LogUtils.d(TAG, "skip doReconnect, not disconnected state");
            return;
        }

        if (mRetryCount < MAX_RETRY_COUNT) {
            // The arithmetic is done in float and truncated to int. The results are whole seconds,
            // so no precision is lost.
            float waitTimeUntilNextRetry = mRetryCount * 4 * BACKOFF_FACTOR + 1;
            float disconnectInterval = waitTimeUntilNextRetry * 1000;
            LogUtils.d(TAG, "reconnect, waitTimeUntilNextRetry: " + (int) disconnectInterval);
            mHandler.sendEmptyMessageDelayed(0, (int) disconnectInterval);
        } else {
            LogUtils.d(TAG, "reconnect fail, reach max retry count: " + MAX_RETRY_COUNT);
        }
    }

    /**
     * Runs on the calling thread. It reads "url" from the article JSON and derives the day-theme
     * flag from the URL's browserTheme parameter. It validates with isLegalLoad (no style, not a
     * warmup), tags the URL and writes it back into the JSON. A missing or empty URL ends in no
     * jump: getString throws, or the tagged list is empty. This path neither binds the service nor
     * refreshes config.
     */
    public void jumpLightNews(@NonNull final Activity activity, String articleJson, ResultCallback callback) {
        if (TextUtils.isEmpty(articleJson)) {
            return;
        }
        String url = "";
        boolean browserThemeDay = false;
        try {
            JSONObject jsonObject = new JSONObject(articleJson);
            url = jsonObject.getString("url");

            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String urlBrowserTheme = uri.getQueryParameter("browserTheme");
                browserThemeDay = getBrowserTheme(urlBrowserTheme);
            }

            // 跳转前校验是否可以加载
            List<String> urlList = new ArrayList<>();
            urlList.add(url);

            if (!isLegalLoad(null, false, urlList, callback)) {
                return;
            }
            appendBrowserOpenTag(urlList);

            // The tagged URL replaces the original so the browser opens the same address that
            // passed validation.
            jsonObject.put("url", urlList.get(0));
            articleJson = jsonObject.toString();

        } catch (Exception e) {
            LogUtils.e("LightWebManager", "jump light news parse is error");
        }

        if (!TextUtils.isEmpty(url)) {

            final Intent intent = new Intent();
            String action = "com.vivo.browser.lightwebnews.detailPage";
            // The standard detail action is used only when the browser declares the metadata key
            // and new-task mode is off. Otherwise the plain detail action is kept.
            if (isSupportWebNewStandardActivity()) {
                LogUtils.d(TAG, "isSupportWebNewStandardActivity");
                if (!LoadLightWebStyleConfig.needNewTaskMode()) {
                    action = "com.vivo.browser.lightwebnews.detailPage.standard";
                }
            }
            intent.setAction(action);
            intent.setPackage("com.vivo.browser");
            intent.putExtra(BUNDLE_KEY_ARTICLE_JSON, articleJson);
            intent.putExtra(SOURCE_PKG_NAME, LightWebConfig.getContext().getPackageName());
            intent.putExtra(BROWSER_THEME, browserThemeDay);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            WorkerThread.getInstance().runOnUiThread(new Runnable() {
                // 放在activity的ui线程中触发跳转
                @Override
                public void run() {
                    try {
                        startActivityImpl(activity, intent, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * The flag is 1 only when the caller activity resolves with singleInstance launch mode.
     * Animations default to the library slides. When system animations are configured, the
     * framework's ids are looked up instead, and a null activity throws there and falls back to
     * the slides. A BROWSER_STYLE_WEB load from a singleInstance caller outside new-task mode
     * starts for result with request code 1234. Other starts use startActivity.
     */
    private void startActivityImpl(Activity activity, Intent intent, LoadLightWebStyleConfig loadLightWebStyleConfig) {
        int standardActivityExist = 0;
        if (activity != null) {
            Intent baseIntent = new Intent(activity, activity.getClass());
            ResolveInfo activitysResolveInfo = activity.getPackageManager().resolveActivity(baseIntent, 0);
            if (activitysResolveInfo != null
                    && activitysResolveInfo.activityInfo != null
                    && activitysResolveInfo.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                standardActivityExist = 1;
            }
        }

        int enter = R.anim.right_sheet_slide_from_right;
        int exit = R.anim.right_sheet_slide_to_right;

        if (LightWebConfig.useSystemActivityAni()) {
            try {
                enter = activity.getResources().getIdentifier("activity_open_enter", "anim", "android");
                exit = activity.getResources().getIdentifier("activity_open_exit", "anim", "android");
            } catch (Exception e) {
                enter = R.anim.right_sheet_slide_from_right;
                exit = R.anim.right_sheet_slide_to_right;
            }
        }
        Bundle bundle = ActivityOptions.makeCustomAnimation(LightWebConfig.getContext(), enter, exit).toBundle();
        // On API 31 and later an activity start passes no options and applies the transition
        // through overridePendingTransition. Earlier versions pass the animation bundle directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (activity != null) {
                if (!(loadLightWebStyleConfig != null && LightWebStyle.BROWSER_STYLE_WEB == loadLightWebStyleConfig.getLightWebStyle()) || LoadLightWebStyleConfig.needNewTaskMode() || standardActivityExist == 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, 1234, bundle);
                }
                activity.overridePendingTransition(enter, exit);
            } else {
                // Without an activity the application context starts the intent. createIntent has
                // set FLAG_ACTIVITY_NEW_TASK for this case.
                LightWebConfig.getContext().startActivity(intent, bundle);
            }
        } else {
            if (activity != null) {
                if (!(loadLightWebStyleConfig != null && LightWebStyle.BROWSER_STYLE_WEB == loadLightWebStyleConfig.getLightWebStyle()) || LoadLightWebStyleConfig.needNewTaskMode() || standardActivityExist == 0) {
                    activity.startActivity(intent, bundle);
                } else {
                    activity.startActivityForResult(intent, 1234, bundle);
                }
            } else {
                LightWebConfig.getContext().startActivity(intent, bundle);
            }
        }
    }

    /**
     * Only the presence of the metadata key matters; its value is ignored. A missing package or
     * missing metadata gives false.
     */
    private boolean isSupportWebNewStandardActivity() {
        try {
            PackageManager packageManager = LightWebConfig.getContext().getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo("com.vivo.browser", PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.containsKey("com.vivo.browser.lightwebnews.standard");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * These overloads all end in the five-argument load, passing null for whichever of the style
     * config and extra map they lack.
     */
    public void load(@NonNull Activity activity, String url, ResultCallback resultCallback) {
        load(activity, url, null, resultCallback);
    }

    public void load(@NonNull Activity activity, String url, HashMap<String, String> extraMap, ResultCallback resultCallback) {
        load(activity, null, url, extraMap, resultCallback);
    }

    public void load(@NonNull Activity activity, LoadLightWebStyleConfig loadLightWebStyleConfig, String url, ResultCallback resultCallback) {
        load(activity, loadLightWebStyleConfig, url, null, resultCallback);
    }

    /**
     * Forwards with a null style config.
     */
    public void warmup(@NonNull Activity activity, List<String> urlList, HashMap<String, String> extraMap, ResultCallback resultCallback) {
        warmup(activity, null, urlList, extraMap, resultCallback);
    }

    /**
     * A load cancels pending reconnect ticks, because its own jump will bind again. A "keyWord"
     * entry in the extra map switches the caller's config to SEARCH_WITH_QUERY, mutating that
     * object. An empty URL is allowed only for browser-style configs whose page type is not WEB.
     * For example, SEARCH_PAGE with "" proceeds, while FEEDS with "" returns without calling back.
     */
    public void load(@NonNull Activity activity, LoadLightWebStyleConfig loadLightWebStyleConfig, String url, HashMap<String, String> extraMap, ResultCallback resultCallback) {
        boolean isDoReconnectSuccess = mHandler.hasMessages(0);
        LogUtils.d(TAG, "--->start load, hasMessage: " + isDoReconnectSuccess);
        // load触发时移除之前产生的重连消息
        if (isDoReconnectSuccess) {
            doReconnectSuccess();
        }

        if (extraMap != null && extraMap.containsKey("keyWord") && loadLightWebStyleConfig != null) {
            loadLightWebStyleConfig.setPageType(LoadLightWebStyleConfig.PageType.SEARCH_WITH_QUERY);
        }

        if (TextUtils.isEmpty(url) && !(loadLightWebStyleConfig != null && LightWebStyle.BROWSER_STYLE_WEB == loadLightWebStyleConfig.getLightWebStyle()
                && loadLightWebStyleConfig.getPageType() != LoadLightWebStyleConfig.PageType.WEB)) {
            LogUtils.d(TAG, "load, empty url");
            return;
        }
        List<String> urlList = new ArrayList<>();
        urlList.add(url);

        // Set before the jump so that warmups issued while this load is in flight leave out the
        // warmup flag.
        mLoadActivityCalled = true;

        handleActivityJump(activity, loadLightWebStyleConfig, false, urlList, extraMap, resultCallback);
    }

    /**
     * Uses the same reconnect cancellation as load. Empty JSON returns without calling back. The
     * pending-load flag is set, and then jumpLightNews runs synchronously on this thread.
     */
    public void loadNewsDetailPage(@NonNull Activity activity, String articalJson, ResultCallback resultCallback) {
        boolean isDoReconnectSuccess = mHandler.hasMessages(0);
        LogUtils.d(TAG, "--->start load, hasMessage: " + isDoReconnectSuccess);
        if (isDoReconnectSuccess) {
            doReconnectSuccess();
        }
        if (TextUtils.isEmpty(articalJson)) {
            LogUtils.d(TAG, "load, empty json");
            return;
        }

        mLoadActivityCalled = true;

        jumpLightNews(activity, articalJson, resultCallback);
    }

    /**
     * A null or empty list only logs; the callback is not invoked. For example, five URLs are
     * trimmed to the first three. The list sent onward is tagged in place by handleActivityJump,
     * while the stored copy stays untagged until a replay tags it. This call passes a null style
     * config, although the config is remembered for the replay.
     */
    public void warmup(@NonNull Activity activity, LoadLightWebStyleConfig loadLightWebStyleConfig, List<String> urlList, HashMap<String, String> extraMap, ResultCallback resultCallback) {
        LogUtils.d(TAG, "--->start warmup");
        if (urlList != null && urlList.size() != 0) {
            List<String> resultUrlList = new ArrayList<>();
            // At most the first three URLs are sent, since the cap reuses MAX_RETRY_COUNT. A copy
            // of the trimmed list, the extra map and config are kept for replay after a reconnect.
            resultUrlList.addAll(urlList.subList(0, Math.min(MAX_RETRY_COUNT, urlList.size())));
            mLastWarmupList = new ArrayList<>(resultUrlList);
            mLastExtraMap = extraMap;
            mLastLightWebStyleConfig = loadLightWebStyleConfig;
            handleActivityJump(activity, null, true, resultUrlList, extraMap, resultCallback);
        } else {
            LogUtils.d(TAG, "warmup, empty urlList");
        }
    }

    /* 预热浏览器不是通过server拉起 */
    public void warmupBrowser() {
        // Checks legality as a warmup with no URLs and no callback, so rejections are only
        // reported. Because the warmup switch defaults to off, this does nothing until that switch
        // is enabled. It neither binds the service nor refreshes the server config.
        WorkerThread.getInstance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isLegalLoad(null, true, null, null)) {
                        return;
                    }
                    ConfigModel.warmUpBrowser();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the host set the flag that bringLightWebActivityToFront checks.
     */
    public void updateLightWebInFront(boolean lightWebInFront) {
        mLightWebActivityInFront = lightWebInFront;
    }

    /**
     * Holds the single instance. The JVM creates it the first time getInstance touches this class.
     */
    public static class Holder {
        static LightWebManager instance = new LightWebManager();
    }

    /**
     * Private, so the only instance is the one in Holder.
     */
    private LightWebManager() {

    }
}
