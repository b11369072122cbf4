/*
 * Fetches the news global configuration from a server, caches it in a multi-process MMKV store and
 * keeps a parsed ConfigItem in memory that other code reads through the singleton. A request goes
 * out only when the stored refresh time is more than three hours old or an upgrade is forced. A
 * response with code 0 and non-empty data is written to MMKV, announced across processes through
 * LiveDataBus, then parsed and applied. Applying a config compares it with the previous one and
 * posts event-bus messages for changed gray-scale, third-party ad and default-channel settings. In
 * the news process the LiveDataBus observer reloads a config fetched elsewhere from MMKV, and two
 * event-bus subscribers either clear the cache on an environment change or start a throttled
 * request on an AppletSelectState event.
 */
package com.vivo.mirafen.news.config;

import static com.vivo.mirafen.news.config.NewsMmkvConstants.KEY_GLOBAL_CONFIG_JSON_STRING;
import static com.vivo.mirafen.news.config.NewsMmkvConstants.KEY_GLOBAL_CONFIG_REFRESH_TIME;
import static com.vivo.mirafen.news.config.NewsMmkvConstants.KEY_NEWS_FIND_CHANNEL_FAKE_VAID;
import static com.vivo.mirafen.news.config.NewsMmkvConstants.NEWS_CONFIG_MMAPID;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.environment.AppContextHolder;
import app.environment.EnvironmentInfo;
import app.event.AppletSelectState;
import event.DevelopEnvChangedEvent;
import event.MultiChannelMessage;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.common2.PackageUtils;

import com.quadedor.vv.provider.WarmupProvider;
import com.tencent.mmkv.MMKV;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.mirafen.news.config.beans.CommonConfig;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.config.beans.DoubleColumnConfig;
import com.vivo.mirafen.news.config.beans.GrayScaleConfig;
import com.vivo.mirafen.news.config.beans.MorningNightNewsConfig;
import com.vivo.hiboard.news.landingpage.newsdetail.boost.AdDetailPageLoader;
import com.vivo.mirafen.news.message.ThirdAdSwitchChangedMessage;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.news.model.TimeNewsLimitManager;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.livedatabus.LiveDataBus;

import eventbus.EventBus2;

import settings.store.SettingsStore;

import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NewsConfigManager {
    private static final String TAG = "NewsConfigManager";
    private static final String APPSTORE_PKG_NAME = "";
    private static final String CLIENTVER = "clientVer";
    private static final String NET_TYPE = "netType";
    private static final Uri NEWS_SERVER_URI = Uri.parse(
            "content://com.vivo.hiboardd.news.NewsServerContentProvider");
    // 3小时
    private static final long UPDATE_TIME = 1000L * 60 * 60 * 3;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    private static volatile NewsConfigManager instance;
    // 当前的配置信息
    private ConfigItem mCurrentConfig;
    // 请求全局配置的回调
    private RequestCallback2 mRecommendCallBack = new RequestCallback2() {
        @Override
        public void onError(String error, Object tag) {
            // Failures are only logged; the refresh time stays unchanged, so the next
            // requestGlobalConfig call retries at once instead of waiting out the three-hour
            // window.
            AppLog.debugLegacy(TAG, "" + error);
        }

        @Override
        public void onSusscess(String response, int code, Object tag) {
            if (AppLog.logEnabled) {
                AppLog.debugLongLegacy(TAG, "onSuccess:" + response);
            }
            if (response != null) {
                try {
                    JSONObject responseO = new JSONObject(response);
                    // Any code other than 0, including a missing code field that defaults to -1,
                    // is treated as unavailable and leaves the cached config untouched.
                    if (responseO.optInt("code", -1) != 0) {
                        AppLog.debugLegacy(TAG, "onSuccess: result is unavailable");
                    } else {
                        JSONObject data = responseO.optJSONObject("data");
                        // Empty or missing data returns before anything is stored, so the previous
                        // JSON and refresh time remain and the throttle window does not restart.
                        if (data == null || data.length() == 0) {
                            return;
                        }
                        // MMKV is written before the LiveDataBus post so that observers in other
                        // processes decoding the key find the new JSON.
                        String dataString = data.toString();
                        //存入mmkv
                        mMMKV.encode(KEY_GLOBAL_CONFIG_JSON_STRING, dataString);
                        // 存入刷新时间
                        mMMKV.encode(KEY_GLOBAL_CONFIG_REFRESH_TIME, System.currentTimeMillis());
                        //用livedatabus通知到各进程的NewsConfigManager
                        LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).notifyNewsConfigUpdate().post("success");
                        // The same JSON is parsed for this process; if parsing gives null,
                        // setCurrentConfig ignores it and the syncs below run with the previous
                        // config.
                        ConfigItem item = GsonUtils.fromJson(dataString, ConfigItem.class);
                        setCurrentConfig(item);
                        //同步主要配置信息
                        syncMainConfig(mCurrentConfig);

                        //覆盖AdDetailPageLoader中开关
                        AdDetailPageLoader.getInstance().syncSwitch(mCurrentConfig);

                        // Posted last, after the in-memory config and the ad detail switches are
                        // updated, so subscribers calling getCurrentGlobalConfig see the new
                        // values.
                        EventBus2.getDefault().post(new ConfigItemSuccess());
                    }
                } catch (Exception e) {
                    // An exception raised after the MMKV writes leaves the new JSON and refresh
                    // time stored even though this process did not apply them.
                    AppLog.errorWithThrowable(TAG, "parse data error:", e);
                }
            }
        }
    };
    /**
     * Opened in MULTI_PROCESS_MODE so every process using this id shares the same config JSON,
     * refresh time and flags.
     */
    private final MMKV mMMKV;

    private NewsConfigManager() {
        AppLog.debugLegacy(TAG, "NewsConfigManager: init ");
        // Registers the two @Subscribe methods below for environment-change and applet-selection
        // events.
        EventBus2.getDefault().register(this);
        mMMKV = MMKV.mmkvWithID(NEWS_CONFIG_MMAPID, MMKV.MULTI_PROCESS_MODE);

        // LiveData's observeForever must be called on the main thread, so the observer is attached
        // there; it is set up in every process that creates the manager.
        MainThreadHandler.INSTANCE.runOnMainThread(() -> {
            //用livedatabus通知到各进程的NewsConfigManager
            LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).notifyNewsConfigUpdate()
                    .observeForever(new Observer<String>() {
                        @Override
                        public void onChanged(String processName) {
                            //只在新闻进程更新
                            if (ProcessUtils.isNewsProcess(AppContextProvider.getContext())) {
                                AppLog.debugLegacy(TAG, "news process name:" + processName);
                                setCurrentConfig(GsonUtils.fromJson(mMMKV.decodeString(KEY_GLOBAL_CONFIG_JSON_STRING), ConfigItem.class));
                                AppLog.debugLegacy(TAG, "news process name: update success");
                                // 广告相关配置放到广告模块中做整体收敛
                                AdCachePoolManager.Companion.getInstance().syncConfig();
                            }
                        }
                    });
        });
    }

    // 构建白名单配置的请求参数
    private HashMap<String, Object> buildWhiteListRequestParams(Context context) {
        // Request body for the config call: device ids, a fixed client version, network type,
        // model names, OS and screen info, and the user agent.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("oaid", SystemPropertyUtil2.getOaid(context));
        requestMap.put("vaid", SystemPropertyUtil2.getVaid(context));
        requestMap.put(CLIENTVER, "7.70.5.0");
        requestMap.put("clientVersion", 77005000);
        requestMap.put(NET_TYPE, HttpUtils2.getNetType());
        requestMap.put("model", SystemPropertyUtil2.getSafeMarketName(context));
        requestMap.put("entryModel", SystemPropertyUtil2.getModel());
        requestMap.put("projectModel", SystemPropertyUtil2.getProductName());
        requestMap.put("clientPackage", "com.vivo.mirafen");
        requestMap.put("featureValues", "");
        requestMap.put("", Build.VERSION.RELEASE);
        requestMap.put("", String.valueOf(Build.VERSION.SDK_INT));
        requestMap.put("screensize", EnvironmentInfo.getScreenSize(AppContextHolder.getAppContext()));
        requestMap.put("appstoreVersion", PackageUtils.getAppVersionName(AppContextHolder.getAppContext(), APPSTORE_PKG_NAME));
        requestMap.put("", EnvironmentInfo.getUfsid());
        requestMap.put("", EnvironmentInfo.getUserAgent());
        return requestMap;
    }

    public static NewsConfigManager getInstance() {
        if (instance == null) {
            synchronized (NewsConfigManager.class) {
                if (instance == null) {
                    // The constructor registers with EventBus2 and opens MMKV, so it has to run
                    // only once per process.
                    instance = new NewsConfigManager();
                }
            }
        }
        return instance;
    }

    private long getLastRequestTimeFromSP() {
        // Defaults to 0 when nothing is stored, which always lets the three-hour check in
        // requestGlobalConfig pass.
        long time = mMMKV.getLong(KEY_GLOBAL_CONFIG_REFRESH_TIME, 0);
        return time;
    }

    private void setCurrentConfig(ConfigItem item) {
        // A null parse result is ignored, keeping whatever config was current.
        if (item == null) {
            return;
        }
        // WarmupProvider.enabled is refreshed on every apply, including the first, but the change
        // checks below need a previous config, so the very first load posts no events.
        ConfigItem oldConfig = mCurrentConfig;
        mCurrentConfig = item;

        //同步tempConfig变量
        WarmupProvider.enabled = mCurrentConfig.clientTempConfig.getWarmupProviderEnabled();
        //监听灰度开关配置，如果发生变化通知需要接收的外部模块
        if (oldConfig != null && mCurrentConfig != null) {
            GrayScaleConfig oo = oldConfig.firstScreenGrayConfig;
            GrayScaleConfig nn = mCurrentConfig.firstScreenGrayConfig;

            // isConfigChanged compares the first-screen gray-scale settings; only a change posts a
            // GrayScaleConfig event.
            if (oo.isConfigChanged(nn)) {
                AppLog.debugLegacy(TAG, "GrayScaleConfigChanged post old:"
                        + oo + ", new:" + nn);
                EventBus2.getDefault().post(oo);
            }

            // A change in either of the two third-party ad SDK init flags posts
            // ThirdAdSwitchChangedMessage, and only in the main process.
            if (oldConfig.clientTempConfig.getYlhSdkInitEnable() != mCurrentConfig.clientTempConfig.getYlhSdkInitEnable()
                    || oldConfig.clientTempConfig.getYlhSdkInitMirafenMainEnable() != mCurrentConfig.clientTempConfig.getYlhSdkInitMirafenMainEnable()) {
                if (ProcessUtils.isMainProcess(AppContextProvider.getContext())) {
                    //广告初始化进度
                    EventBus2.getDefault().post(new ThirdAdSwitchChangedMessage());
                    AppLog.debugLegacy(TAG, "ThirdAdSwitchChangedMessage changed");
                }
            }

            //通知热门频道状态变更
            long oldChanal = 2L;
            // A missing doubleColumnConfig counts as channel 2; e.g. old missing (2) and new
            // default 5 gives 2 != 5 and posts MultiChannelMessage, while both missing gives 2 ==
            // 2 and posts nothing.
            if (oldConfig.doubleColumnConfig != null) {
                oldChanal = oldConfig.doubleColumnConfig.getDefaultChannel();
            }
            long newChanal = 2L;
            if (mCurrentConfig.doubleColumnConfig != null) {
                newChanal = mCurrentConfig.doubleColumnConfig.getDefaultChannel();
            }
            AppLog.debugLegacy(TAG, "oldChanal:" + oldChanal + "  newChanal:" + newChanal);
            if (oldChanal != newChanal) {
                AppLog.debugLegacy(TAG, "send MultiChannelMessage");
                EventBus2.getDefault().post(new MultiChannelMessage());
            }

            //设置早晚报点击限制间隔
            int limitTimeHour = mCurrentConfig.clientTempConfig.getMorningNightNewsClickInternal();
            AppLog.debugLegacy(TAG, "setCurrentConfig morningNightNewsClickInternal: " + limitTimeHour);

            // The same hour value is saved as both the night and the morning limit, and only when
            // a previous config existed.
            TimeNewsLimitManager timeNewsLimitManager = TimeNewsLimitManager.INSTANCE;
            timeNewsLimitManager.saveNightNewsLimitDays(limitTimeHour);
            timeNewsLimitManager.saveMorningNewsLimitDays(limitTimeHour);

        }
    }

    /**
     * 同步一些配置主配置
     *
     * @param item
     */
    private void syncMainConfig(ConfigItem item) {
        // Called only from the fetch success path, not when the news process reloads a config
        // another process fetched.
        if (item != null) {
            AppLog.debugLegacy(TAG, "sync main config");
            if (item.commonConfig != null) {//存储是否是低端机
                TimeNewsLimitManager.INSTANCE.saveEndDeviceLevel(item.commonConfig.endDeviceLevel);
            }
            if (item.mMorningNightNewsConfig != null) {//存储是否是内部用户
                TimeNewsLimitManager.INSTANCE.saveInternalUser(item.mMorningNightNewsConfig.internalUser);
            }

            //设置特殊用户默认限时点击次数
            if (TimeNewsLimitManager.INSTANCE.isExceptUser()) {
                // For users that isExceptUser reports, the time-news click count is reset after
                // each successful fetch.
                AppLog.debugLegacy(TAG, "It's except user and reset init time.");
                TimeNewsLimitManager.INSTANCE.resetTimeNewsLimitCount();
            }
        }
    }


    //环境变化 需要重新进行接口请求
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void environmentChange(DevelopEnvChangedEvent event) {
        // Only clears the cache; nothing is sent here, but the next requestGlobalConfig passes the
        // three-hour check because the refresh time is now 0.
        AppLog.debugLegacy(TAG, "environmentChange:");
        reSetLastRequestToSP();
    }

    /*******************外部get类********************/
    @NonNull
    public ConfigItem getCurrentGlobalConfig() {
        // Lazy load: the first access in a process parses the config from MMKV and applies it,
        // which also triggers setCurrentConfig's side effects.
        if (mCurrentConfig == null) {
            setCurrentConfig(GsonUtils.fromJson(mMMKV.decodeString(KEY_GLOBAL_CONFIG_JSON_STRING), ConfigItem.class));
        }
        if (mCurrentConfig == null) {
            // Falls back to a default ConfigItem when nothing is cached or parsing yields null, so
            // callers never receive null.
            setCurrentConfig(new ConfigItem());
        }
        return mCurrentConfig;
    }

    /**
     * 获取虚假的vaid，
     * 取值方法按照vaid格式进行生成
     *
     * @return
     */
    public String getFakeVaid() {
        // Generated once and persisted, so later calls in any process sharing the store return the
        // same value.
        String fakeVaid = getMMKV().decodeString(KEY_NEWS_FIND_CHANNEL_FAKE_VAID, "");
        if (TextUtils.isEmpty(fakeVaid)) {
            fakeVaid = "";
            try {
                StringBuffer sb = new StringBuffer();
                // Builds 64 random hex digits, each from nextInt(16); for example a draw of 10
                // appends "a".
                for (int i = 0; i < 64; i++) {
                    sb.append(Integer.toHexString(new Random().nextInt(16)));
                }
                fakeVaid = fakeVaid + sb.toString().toLowerCase();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getFakeVaid error!", e);
            }
            getMMKV().encode(KEY_NEWS_FIND_CHANNEL_FAKE_VAID, fakeVaid);
        }
        return fakeVaid;
    }

    public MMKV getMMKV() {
        return mMMKV;
    }
    /*******************外部操作类********************/

    /**
     * 请求配置服务
     */
    public void initGlobalConfig() {
        //夜间锁屏不需要执行
        if (BaseUtils.isCompatFeatureEnabled(BaseModuleApplication.getApplication()) &&
                (DateTimeUtils.isCurrentInTimeRange(21, 23) || DateTimeUtils.isCurrentInTimeRange(0, 6))) {
            // With the compat feature enabled, calls inside either hour range are dropped rather
            // than deferred.
            AppLog.debugLegacy(TAG, "screen locked");
        } else {
            // The permission check, the upgrade-flag handling and the request start all run on the
            // worker thread.
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    //判断是否有权限，没有权限不再请求配置接口
                    int permission = SettingsStore.getInstance().
                            getInt("mirafen_permission_state");
                    // Blocked only when the permission state is not 1 and isFeatureEnabled is
                    // true; with the feature off, the request proceeds whatever the permission
                    // state.
                    if (permission != 1 && BaseUtils.isFeatureEnabled()) {
                        AppLog.info(TAG, "no permission!!!");
                    } else {
                        // The upgrade flag, stored under the same key as
                        // NewsMmkvConstants.NEWS_CONFIG_SHOULD_REQUEST_UPGRADE, is cleared before
                        // the request, so a forced request is tried only once even if it fails.
                        boolean isUpgrade = getInstance().getMMKV().decodeBool("news_config_should_request_upgrade", false);
                        getInstance().getMMKV().encode("news_config_should_request_upgrade", false);
                        requestGlobalConfig(isUpgrade);
                    }
                }
            });
        }
    }

    public boolean isSupportAVIF() {
        // The SDK check comes first, so below API 31 the config is never loaded just to answer
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getCurrentGlobalConfig().clientTempConfig.getSupportAvifFormat();
    }

    // 进入hiboard 后重新请求全局配置
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(AppletSelectState event) {
        // Passes isUpgrade as false, so this request is still throttled by the three-hour window.
        requestGlobalConfig(false);
    }

    public void reSetLastRequestToSP() {
        AppLog.debugLegacy(TAG, "reSetLastRequestTimeToSP");
        // Only MMKV is cleared; the in-memory mCurrentConfig stays as is until a new config is
        // applied.
        mMMKV.encode(KEY_GLOBAL_CONFIG_REFRESH_TIME, 0);
        mMMKV.encode(KEY_GLOBAL_CONFIG_JSON_STRING, "");
    }

    /**
     * @param isUpgrade 是否请求升级
     */
    public void requestGlobalConfig(boolean isUpgrade) {
        AppLog.debugLegacy(TAG, "requestGlobalConfig: mLastRequestTime = " + getLastRequestTimeFromSP() + " ,isUpgrade=" + isUpgrade);
        // Example: a refresh 2 hours ago gives 7,200,000 ms, not above 10,800,000, so nothing is
        // sent unless isUpgrade is true; a refresh 4 hours ago sends the request.
        if ((System.currentTimeMillis() - getLastRequestTimeFromSP()) > UPDATE_TIME || isUpgrade) {
            AppLog.debugLegacy(TAG, "reSetLastRequestTimeToSP >30  requestGlobalConfig" + " ,isUpgrade=" + isUpgrade);
            // The ad SDK high-end config is requested together with the global config, under the
            // same throttle.
            HttpUtils2.postJsonMap("https://config-server.example/articlecore/config/init.do", mRecommendCallBack,
                    buildWhiteListRequestParams(AppContextProvider.getApplicationContext()), null);
            //请求sdk高端机型配置
            AdHelper.INSTANCE.requestADSDKHighEndConfigFromSSP();
        }
    }

    /**
     * 配置Banner配置信息
     *
     * @param bannerConfig
     */
    public void setBannerVideoConfig(String bannerConfig) {
        // The string is stored as given, with no parsing or validation here.
        mMMKV.encode(NewsMmkvConstants.KEY_BANNER_VIDEO_CONFIG, bannerConfig);
    }

    /**
     * 更新当前的配置
     */
    public void syncAll() {
        // Writes the in-memory config back as JSON, loading it first if needed, without touching
        // the refresh time or notifying other processes.
        mMMKV.encode(KEY_GLOBAL_CONFIG_JSON_STRING, GsonUtils.toJson(getCurrentGlobalConfig()));
    }
}
