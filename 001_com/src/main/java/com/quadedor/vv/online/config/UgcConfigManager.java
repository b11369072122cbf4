/*
 * Singleton that answers UGC feature questions and holds a little shared runtime state. Most
 * boolean getters read a gray value through ConfigReader and compare it with 1. Some use
 * getGrayValueOrDefault with 1, so they are on when the key is unset, and the per-activity ones
 * pass 0 as their default. Counters and flags such as tidCount, tidExtra, coldStart and
 * configReady are pushed in by setters and read back by getTidLimit, isLightweightUser and the
 * plain getters. In tid mode with basic mode, recordTidHistory lazily loads a tid map from
 * preferences, adds to it and schedules saveTidHistory to write the JSON back. The fake VAID is
 * made once and then reused from preferences.
 */
package com.quadedor.vv.online.config;

import android.app.Activity;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;

import app.environment.EnvironmentInfo;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import l9.Logger;

import trafficsave.TrafficSaveState;

import app.AppHolder;

/**
 * ugc相关配置管理类。
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class UgcConfigManager {

    /**
     * Created eagerly at class load, so the field initialisers below, including the preference
     * read for localTimeoutMs, run before the first getInstance call returns.
     */
    private static final UgcConfigManager instance = new UgcConfigManager();

    /**
     * getTidLimit sums this and tidExtra in tid mode; both stay 0 until their setters run.
     */
    private int tidCount = 0;
    private int tidExtra;
    private boolean mirafenLoaded = false;
    /**
     * Stored in milliseconds under the same key that setLocalTimeoutSeconds writes, and 1000 is
     * used when the key is absent.
     */
    private int localTimeoutMs = AppHolder.getInstance().getPreferences().getInt("tid_use_local_time_key",
            1000);
    // 标记是否是冷启动。
    private boolean coldStart;
    // 标记配置是否获取完毕
    private boolean configReady;
    /**
     * Null until recordTidHistory first loads it. Each entry maps a tid to itself, so the size
     * counts distinct tids.
     */
    private Map<String, String> tidHistory;

    private UgcConfigManager() {
    }

    public static UgcConfigManager getInstance() {
        return instance;
    }

    public boolean isInterestViewOpen() {
        return ConfigReader.getGrayValue(KxkGrayConfig.KEY_OPEN_INTEREST_VIEW) == 1;
    }

    public boolean isWatermarkEnabled() {
        return ConfigReader.getGrayValue(KxkGrayConfig.ugc_watermark_switch) == 1;
    }

    public boolean isImageLoadEnabled() {
        // The default of 1 makes image loading on when the gray key has no value.
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.use_image_load_switch, 1) == 1;
    }

    public boolean isPcdnEnabled() {
        // Both conditions are needed: usePcdnSdk must be 1 (its default) and pcdnMode must be
        // non-zero. For example, usePcdnSdk=1 with pcdnMode=2 gives true, and usePcdnSdk=0 gives
        // false whatever the mode.
        boolean supportPCDN = ConfigReader.getInt(KxkGlobalConfig.usePcdnSdk, 1) == 1;
        int mode = ConfigReader.getGrayValue(KxkGrayConfig.pcdnMode);
        if (!supportPCDN || mode == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isAdMixDocListEnabled() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkMirafenAdMixDocList) == 1;
    }

    public boolean needCheckPhonePermission() {
        return AppHolder.getInstance().getPreferences().getBoolean("key_need_check_phone_permission", false);
    }

    public boolean shouldRequestMirafenConfig() {
        // The window is hours × 3,600,000 ms, so the default of 3 gives 10,800,000 ms. A true
        // result stamps now, which means at most one call per window gets true.
        long value =
                ConfigReader.getInt(KxkGlobalConfig.sinceLastSlideHour, 3) * 60 * 60 * 1000;
        long lastTime = ConfigReader.getLong("key_mirafen_config_last_time", 0L);
        long now = System.currentTimeMillis();
        if (now - lastTime >= value) {
            ConfigReader.putLong("key_mirafen_config_last_time", now);
            return true;
        }
        return false;
    }

    /**
     * Same throttle as shouldRequestMirafenConfig but with its own timestamp key, so the two
     * windows run independently.
     */
    public boolean shouldRequestConfig() {
        long interval =
                ConfigReader.getInt(KxkGlobalConfig.configUpdateIntervalHour, 3) * 60 * 60 * 1000;
        long lastTime = ConfigReader.getLong("last_config_request_time", 0L);
        long now = System.currentTimeMillis();
        // If the clock moves backwards, now - lastTime goes negative and nothing fires until time
        // passes the stored stamp plus the interval.
        if (now - lastTime >= interval) {
            ConfigReader.putLong("last_config_request_time", now);
            return true;
        }
        return false;
    }


    /**
     * Persists the map as JSON under the same key that recordTidHistory reads back with a JSON
     * decode.
     */
    public void saveTidHistory() {
        // Nothing is written before recordTidHistory has loaded or created the map.
        if (tidHistory == null) {
            return;
        }
        // The modes are checked again here because this runs later on an executor thread, and a
        // mode change in between skips the write.
        if (!NetWorkManager.getInstance().isTidMode()) {
            return;
        }
        if (!NetWorkManager.getInstance().isBasicMode()) {
            return;
        }
        AppHolder.getInstance().getPreferences().putString("tid_history_video_key",
                JsonUtils.encode(tidHistory));
    }

    public void setConfigReady(boolean configReady) {
        this.configReady = configReady;
    }

    public void setMirafenLoaded(boolean mirafenLoaded) {
        this.mirafenLoaded = mirafenLoaded;
    }

    public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    public void setTidExtra(int tidExtra) {
        this.tidExtra = tidExtra;
    }

    public void setLocalTimeoutSeconds(int second) {
        // Converts seconds to milliseconds and persists the result, so 3 becomes 3000. Zero or
        // negative input is stored as given, and getLocalTimeoutMs falls back to 1000 for it.
        localTimeoutMs = second * 1000;
        AppHolder.getInstance().getPreferences().putInt("tid_use_local_time_key",
                localTimeoutMs);
    }

    public boolean isSdkRisingHot() {
        return ConfigReader.getGrayValue(KxkGrayConfig.SHOW_SDK_RISING_HOT) == 1;
    }

    public boolean isSwipeBackOptEnabled(Activity activity) {
        return ConfigReader.getGrayValueForActivity(KxkGrayConfig.kxkSwipeBackOpt, 0,
                activity) == 1;
    }

    public int getLeftSlideContentTypeStrategy() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkUseLeftSlideContentTypeStrategy);
    }

    public boolean isLeftSlideProblemTypeStrategyEnabled() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkUseLeftSlideProblemTypeStrategy) == 1;
    }

    public boolean isOldSlideStrategyEnabled() {
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkUseOldSlideStrategy, 1) == 1;
    }

    public boolean isShareCacheDirByPlayerSdk() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkUseShareCacheDirByPlayerSdk) == 1;
    }

    public void recordTidHistory(String videoTid) {
        if (StringUtils2.isEmpty(videoTid)) {
            return;
        }
        if (!NetWorkManager.getInstance().isTidMode()) {
            return;
        }
        if (!NetWorkManager.getInstance().isBasicMode()) {
            return;
        }
        try {
            if (tidHistory == null) {
                // Lazy load: an empty stored string starts a fresh map, otherwise the saved JSON
                // is decoded. If the decode throws, the catch logs it, tidHistory stays null and
                // the next call tries the load again.
                String saved = AppHolder.getInstance().getPreferences().getString("tid_history_video_key", "");
                if (StringUtils2.isEmpty(saved)) {
                    tidHistory = new HashMap<>();
                } else {
                    tidHistory = JsonUtils.decode(saved, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                }
            }
            // Recording a tid that is already present overwrites the entry, so the map does not
            // grow.
            tidHistory.put(videoTid, videoTid);
            // Saving runs off the calling thread and writes the whole map each time.
            ThreadUtils2.getExecutor().execute(this::saveTidHistory);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public boolean isAutoScrollInClearScreen() {
        return ConfigReader.getGrayValue(KxkGrayConfig.key_auto_scroll_in_clear_screen) == 1;
    }

    public boolean isDeviceIdentityMissing() {
        // When a last IMEI is stored this is true at once. Otherwise it depends on
        // isFakeVaidRequired.
        return hasLastImei() || isFakeVaidRequired();
    }

    public boolean isErrorCatchMsgEnabled() {
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.error_catch_msg_switch, 1) == 1;
    }

    public boolean isFakeVaidRequired() {
        // 有历史imei的，即使仍未拿到imei和vaid，也不请求假vaid。
        if (hasLastImei()) {
            return false;
        }
        // 协议不可访问时不请求假VAID
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            return false;
        }
        // 已经拿到了VAID则不用请求假VAID
        if (!TextUtils.isEmpty(EnvironmentInfo.getVaid())) {
            return false;
        }
        needCheckPhonePermission();
        return true;
    }

    public boolean isFullScreenNoReportAdExpose() {
        return ConfigReader.getGrayValue(KxkGrayConfig.key_full_screen_no_report_ad_expose) == 1;
    }

    //当前是否是冷启动且是轻度用户
    public boolean isLightweightUser() {
        // Requires setColdStart(true) and a TrafficSaveState user level of 0 or 1.
        return coldStart && TrafficSaveState.getUserLevel() <= 1L;
    }

    public int getCommentPreloadTime() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkCommentPreloadTime);
    }

    public String getOrCreateFakeVaid() {
        // The first call generates and stores a value, and later calls return the stored one. If
        // generation fails, an empty string is stored, so the next call tries again.
        String vaid = AppHolder.getInstance().getPreferences().getString("key_fake_vaid", "");
        if (TextUtils.isEmpty(vaid)) {
            try {
                String prefix = "ugc_";
                // 生成序列号
                StringBuffer sb = new StringBuffer();
                int len = 64;
                for (int i = 0; i < len; i++) {
                    // Each digit comes from nextInt(16), which is 0–15, giving 0–f. The result is
                    // "ugc_" followed by 64 hex digits, 68 characters in all.
                    sb.append(Integer.toHexString(new Random().nextInt(16)));
                }
                vaid = prefix + sb.toString().toLowerCase();
            } catch (Exception e) {
                vaid = "";
                e.printStackTrace();
            }
            AppHolder.getInstance().getPreferences().putString("key_fake_vaid",
                    vaid);
        }
        return vaid;
    }

    public boolean hasLastImei() {
        return !StringUtils2.isEmpty(AppHolder.getInstance().getPreferences().getString("last_imei_key", ""));
    }

    public int getTidLimit() {
        if (NetWorkManager.getInstance().isTidMode()) {
            // In tid mode the limit is the sum, for example tidCount 6 + tidExtra 3 = 9. Outside
            // tid mode it is a fixed 9.
            return tidCount + tidExtra;
        }
        return 9;
    }

    /** As getAiHotRankSupport: 1 when the AI hot rank is supported. */
    public int isSupportAiHotRank() {
        return getAiHotRankSupport();
    }

    /** As setLocalTimeoutSeconds: the seconds the feed's tid list may be served locally. */
    public void setTidUseLocalTime(int seconds) {
        setLocalTimeoutSeconds(seconds);
    }

    /**
     * Volatile so that a value set on one thread is seen by readers on another. Both fields read 0
     * until they are set.
     */
    private volatile int showPosition;
    private volatile int useOperationPool;

    /** The place in the feed the server gave for its inserted card. */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public int getShowPosition() {
        return showPosition;
    }

    /** Whether basic tid requests take videos from the operation pool (1) or not (0, the default). */
    public void setUseOperationPool(int useOperationPool) {
        this.useOperationPool = useOperationPool;
    }

    public int getUseOperationPool() {
        return useOperationPool;
    }

    /** Same as getUseOperationPool. */
    public int getOperationPool() {
        return getUseOperationPool();
    }

    public int getAiHotRankSupport() {
        return ConfigReader.getGrayValue(KxkGrayConfig.KEY_SUPPORT_SDK_AI_HOT_RANK);
    }

    public int getLocalTimeoutMs() {
        // A non-positive stored value falls back to 1000 ms.
        return localTimeoutMs > 0 ? localTimeoutMs : 1000;
    }

    public int isTidHistoryFull() {
        // This is 1 once the loaded map holds 1000 or more tids. It is 0 before recordTidHistory
        // has loaded the map, whatever the preferences hold.
        boolean full = tidHistory != null && tidHistory.size() >= 1000;
        return full ? 1 : 0;
    }

    public boolean canMirafenPullMore(Activity activity) {
        // Scoped to the given activity, with 0 (off) as the default when unset.
        return ConfigReader.getGrayValueForActivity(KxkGrayConfig.kxkMirafenCanPullMore, 0, activity) == 1;
    }

    //是否hiboard轻量化组件模式
    public boolean isMirafenLightActivity() {
        return ConfigReader.getGrayValue(KxkGrayConfig.sp_key_mirafen_light_activity) == 1;
    }

    // The light SDK mode is the light component mode above (light detail activity).
    public boolean isLightSdk() {
        return isMirafenLightActivity();
    }

    public boolean isCatchReportEnabled() {
        return isErrorCatchMsgEnabled();
    }

    public boolean isSharedDirEnabled() {
        return isShareCacheDirByPlayerSdk();
    }

    public String getFakeVaid() {
        return getOrCreateFakeVaid();
    }

    //是否hiboard轻量化加载框架
    public boolean isMirafenLightLoadFrame() {
        return ConfigReader.getGrayValue(KxkGrayConfig.sp_key_mirafen_light_load_frame) == 1;
    }

    //ugcsdk内部是否走异步view流程
    public boolean isAsyncViewEnabled() {
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.key_ugc_sdk_async_view, 1) == 1;
    }

    public boolean isConfigReady() {
        return configReady;
    }

    public boolean isCloseSlideDownBlock() {
        return ConfigReader.getGrayValue(KxkGrayConfig.closeSlideDownBlock) == 1;
    }

    // 视频首次上滑优化是否开启。
    public boolean isDetailFirstUpSlideOpt() {
        return 1 == ConfigReader.getGrayValue(KxkGrayConfig.detailFirstUpSlideOpt);
    }

    public boolean isFollowGuideEnabled() {
        return ConfigReader.getGrayValue(KxkGrayConfig.kxkFollowGuide) == 1;
    }

    public boolean isMirafenLoaded() {
        return mirafenLoaded;
    }

    // 沉浸体第一个视频上滑的优化
    public boolean isImmersiveFirstOptEnabled(Activity activity) {
        return 1 == ConfigReader.getGrayValueForActivity(KxkGrayConfig.immersiveFirstOpt, 0,
                activity);
    }

    public boolean isMagazineUserVideoDynamic() {
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.kxkMagazineUserVideoDynamic, 1) == 1;
    }

    /** Whether the inner flow adds a loading item after the videos it opens with. */
    public boolean isInnerLoadingEnabled() {
        return 1 == ConfigReader.getGrayValue(KxkGrayConfig.kxkInnerLoading);
    }

    /** Whether first-frame covers are preloaded (on Wi-Fi, light SDK mode). */
    public boolean isFirstFramePreloadEnabled() {
        return 1 == ConfigReader.getGrayValue(KxkGrayConfig.kxkFirstFramePreload);
    }

    /** Whether the inner flow sends its first request at cold start, for the activity's config group. */
    public boolean isInnerColdPreloadEnabled(Activity activity) {
        return 1 == ConfigReader.getGrayValueForActivity(KxkGrayConfig.kxkInnerColdPreload, 0, activity);
    }
}
