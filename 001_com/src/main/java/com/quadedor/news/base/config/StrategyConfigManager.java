/*
 * Keeps the app's remote strategy configuration in memory and turns it into feature switches,
 * sizes and timeouts for the rest of the app. Most getters read one field from the current
 * config's commonConfig or magazineGrayTestStrategy section. When that section is absent, they
 * fall back to a value saved in SharedPreferences through SpUtils, with a hard-coded default.
 * syncConfigToPreferences loads a saved JSON config on a background task and writes its fields
 * back under the same keys the getters read, so later launches without a config still get the last
 * known values. mergeConfig copies selected fields into the live config and stores the whole
 * incoming object as pending; applyPendingConfig swaps it in later. A few getters memoize their
 * answer in int fields that use -1 to mean "not yet read".
 */
package com.quadedor.news.base.config;

import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class StrategyConfigManager {

    private KNStrategyConfigOutput strategyConfig;// 当前策略
    /**
     * Last object passed to mergeConfig, kept whole; it only becomes the live config when
     * applyPendingConfig runs.
     */
    private KNStrategyConfigOutput pendingConfig;

    /**
     * Memo fields use -1 as "not loaded". A config value of -1 is indistinguishable from that
     * marker, so a getter would read the source again on each call. isMagazineOptV3Enabled,
     * isMagazineOptV3PreloadSwitch and isMagazineOptV3CacheSwitch overwrite their field on every
     * call rather than returning it early.
     */
    private int cachedUseImageLoadSwitch = -1;
    private int cachedSupportImageFailedReport = -1;
    private int cachedMagazineOptV3 = -1;
    private int cachedMagazineOptV3PreloadSwitch = -1;
    private int cachedMagazineOptV3CacheSwitch = -1;
    private int cachedDoubleClickItemMaxCount = -1;
    private int cachedImageLoadSpeedSwitch = -1;

    // Singleton instance holder
    private static final class InstanceHolder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, so the single
         * manager is created lazily without explicit locking.
         */
        static final StrategyConfigManager INSTANCE = new StrategyConfigManager();
    }


    public static StrategyConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns 0 when there is no config or no gray-test section; unlike most getters here, it has
     * no SharedPreferences fallback.
     */
    public int getDiscoveryFirstContentNum() {
        return strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null ? strategyConfig.magazineGrayTestStrategy.discoveryFirstContentNum : 0;
    }

    /**
     * Replaces the whole live object with the last merged input, including fields mergeConfig did
     * not copy; it does nothing if mergeConfig has never received a non-null config. Memoized
     * switches are not reset here, so getters that cached a value keep it.
     */
    public void applyPendingConfig() {
        if (pendingConfig != null) {
            strategyConfig = pendingConfig;
        }
    }

    public int getDiscoverySecondContentNum() {
        return strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null ? strategyConfig.magazineGrayTestStrategy.discoverySecondContentNum : 0;
    }

    /**
     * Null input is ignored. The first non-null config is adopted as the live object itself. Later
     * ones only overwrite the listed fields of the existing sections, in place, so any caller
     * holding the object from getStrategyConfig sees the changes. A section that is missing on
     * either side is skipped entirely.
     */
    public void mergeConfig(final KNStrategyConfigOutput knStrategyConfigOutput) {
        if (knStrategyConfigOutput == null) {
            return;
        }

        // 合并配置
        if (strategyConfig != null) {
            // CommonConfig
            if (strategyConfig.commonConfig != null && knStrategyConfigOutput.commonConfig != null) {
                strategyConfig.commonConfig.backupTimeout = knStrategyConfigOutput.commonConfig.backupTimeout;
                strategyConfig.commonConfig.backupTimeoutLimit = knStrategyConfigOutput.commonConfig.backupTimeoutLimit;
                strategyConfig.commonConfig.ipConnection = knStrategyConfigOutput.commonConfig.ipConnection;
                strategyConfig.commonConfig.screenOffSwitch = knStrategyConfigOutput.commonConfig.screenOffSwitch;
                strategyConfig.commonConfig.backupTimeoutV3 = knStrategyConfigOutput.commonConfig.backupTimeoutV3;
                strategyConfig.commonConfig.backupTimeoutLimitV3 = knStrategyConfigOutput.commonConfig.backupTimeoutLimitV3;
                strategyConfig.commonConfig.imgDescriptSecondTypeList = knStrategyConfigOutput.commonConfig.imgDescriptSecondTypeList;
            }

            // MagazineGrayTestStrategy
            if (strategyConfig.magazineGrayTestStrategy != null && knStrategyConfigOutput.magazineGrayTestStrategy != null) {
                strategyConfig.magazineGrayTestStrategy.supportImageFailedReport = knStrategyConfigOutput.magazineGrayTestStrategy.supportImageFailedReport;
                // Only these two memo fields are refreshed from the incoming config. The
                // image-load and double-click-count memos keep whatever they first read.
                cachedSupportImageFailedReport = knStrategyConfigOutput.magazineGrayTestStrategy.supportImageFailedReport;
                cachedImageLoadSpeedSwitch = knStrategyConfigOutput.magazineGrayTestStrategy.imageLoadSpeedSwitch;
                strategyConfig.magazineGrayTestStrategy.discoveryPreRequestNum = knStrategyConfigOutput.magazineGrayTestStrategy.discoveryPreRequestNum;
                strategyConfig.magazineGrayTestStrategy.discoveryFirstContentNum = knStrategyConfigOutput.magazineGrayTestStrategy.discoveryFirstContentNum;
                strategyConfig.magazineGrayTestStrategy.discoverySecondContentNum = knStrategyConfigOutput.magazineGrayTestStrategy.discoverySecondContentNum;
                strategyConfig.magazineGrayTestStrategy.mulPhoneCalSwitch = knStrategyConfigOutput.magazineGrayTestStrategy.mulPhoneCalSwitch;
            }
        } else {
            strategyConfig = knStrategyConfigOutput;
        }

        // 缓存最新的配置
        pendingConfig = knStrategyConfigOutput;
    }

    /**
     * Memoized: the first call fixes the value from the live config or from the saved key (default
     * 20), and later calls return it unchanged. For example, if the first read sees no config and
     * no saved key, every later call returns 20 even after a config arrives.
     */
    public int getDoubleClickItemMaxCount() {
        if (cachedDoubleClickItemMaxCount != -1) {
            return cachedDoubleClickItemMaxCount;
        }

        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            cachedDoubleClickItemMaxCount = strategyConfig.commonConfig.doubleAlgClickItemMaxCount;
        } else {
            cachedDoubleClickItemMaxCount = SpUtils.getInt("double_click_item_max_count", 20);
        }

        return cachedDoubleClickItemMaxCount;
    }

    /**
     * With no gray-test section it reads the saved flag, which defaults to 1, so the optimization
     * is on until a config says otherwise.
     */
    public boolean isUseRefreshOptimization() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.useRefreshOptimization == 1;
        }
        return SpUtils.getInt("kn_use_refresh_optimization", 1) == 1;
    }

    /**
     * The saved key is written with putLong in syncConfigToPreferences, so it is read back with
     * getLong to match; only a value of exactly 1 enables it.
     */
    public boolean isDoubleColumnCacheControlV2() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.doubleColumnCacheControlV2 == 1;
        }
        return SpUtils.getLong("kn_double_column_cache_control_v2", 0L) == 1;
    }

    public boolean isDoubleColumnClickAnimationSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knDoubleColumnClickAnimationSwitch == 1;
        }
        return SpUtils.getInt("kn_double_column_click_animation_switch", 1) == 1;
    }

    /**
     * Returned as stored, with no floor; 0 is the saved fallback.
     */
    public long getDoubleColumnPreloadSize() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.doubleColumnPreloadSize;
        }
        return SpUtils.getLong("kn_double_column_preload_size", 0L);
    }

    public boolean isGestureCollectEnable() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.gestureCollectEnable == 1;
        }
        return SpUtils.getInt("kn_gesture_collect_enable", 0) == 1;
    }

    /**
     * Fixed fallback of 10 when no gray-test section exists; this value is never saved to
     * preferences.
     */
    public int getGestureCollectReportCount() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.gestureCollectReportCount;
        }
        return 10;
    }

    /**
     * May return null both from the config field and from the preferences fallback, whose default
     * is null.
     */
    public String getHotRankCardTitle() {
        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            return strategyConfig.commonConfig.hotRankCardTitle;
        }
        return SpUtils.getString("kn_config_hot_rank_card_title", null);
    }

    /**
     * Empty string when there is no common section; this field is merged but never saved to
     * preferences.
     */
    public String getImgDescriptSecondTypeList() {
        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            return strategyConfig.commonConfig.imgDescriptSecondTypeList;
        }
        return "";
    }

    /**
     * Falls back to 8 without consulting preferences.
     */
    public int getDiscoveryPreRequestNum() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.discoveryPreRequestNum;
        }
        return 8;
    }

    public String getAdDoublePromoteConfig() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAdDoublePromoteConfig;
        }
        return SpUtils.getString("kn_ad_double_promote_config", "");
    }

    /**
     * Gated by isImageLoadSpeedSwitch: while that switch is off, the result is empty no matter
     * what the config holds.
     */
    public String getPreConnectDomainUrls() {
        if (!isImageLoadSpeedSwitch()) {
            return "";
        }

        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            return strategyConfig.commonConfig.preConnectDomainUrls;
        }
        return SpUtils.getString("kn_config_pre_connect_domain", "");
    }

    public int getDynamicCoverSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knDynamicCoverSwitch;
        }
        return SpUtils.getInt("kn_dynamic_cover_switch", 0);
    }

    public int getDynamicFirstCategory() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knDynamicFirstCategory;
        }
        return SpUtils.getInt("kn_dynamic_first_category", 0);
    }

    /**
     * A config value of 0 or below is replaced by 3. The saved-value path trusts whatever was
     * stored, since syncConfigToPreferences writes the raw config value.
     */
    public int getDynamicPlayCount() {
        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            int count = strategyConfig.commonConfig.knDynamicPlayCount;
            return count > 0 ? count : 3;
        }
        return SpUtils.getInt("kn_dynamic_play_count", 3);
    }

    public String getPlayLetLabel() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.playLetLabel;
        }
        return "";
    }

    public int getPreloadFirstFrame() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.preloadFirstFrame;
        }
        return SpUtils.getInt("kn_first_frame_switch", 0);
    }

    /**
     * Config expireTime is taken as seconds and scaled to milliseconds; for example, 3600 becomes
     * 3,600,000. A value of 0 or below, or a missing common section, yields the default of 3 days,
     * which is 259,200,000.
     */
    public long getCacheExpireTime() {
        long defaultTime = 3L * 24 * 60 * 60 * 1000;
        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            long expire = strategyConfig.commonConfig.expireTime;
            return expire > 0 ? expire * 1000 : defaultTime;
        }
        return defaultTime;
    }

    public int getScrollTopRefreshCount() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.scrollTopRefreshCount;
        }
        return SpUtils.getInt("kn_scroll_top_refresh_count", 0);
    }

    /**
     * Defaults to 0 with no preferences fallback.
     */
    public int getSensorRequestInterval() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.sensorRequestInterval;
        }
        return 0;
    }


    /**
     * Exposes the live object itself, so changes made by mergeConfig, applyPendingConfig or
     * syncConfigToPreferences show through later reads of it.
     */
    public KNStrategyConfigOutput getStrategyConfig() {
        return strategyConfig;
    }

    /**
     * The branch is chosen by isMagazineOptV3Enabled, which logs and may read preferences on each
     * call. With a common section present, it returns backupTimeoutV3 or backupTimeout as
     * configured, even if that is 0; without one, it returns 3500 whichever branch was taken.
     */
    public long getBackupTimeout() {

        if (isMagazineOptV3Enabled()) {
            if (strategyConfig != null && strategyConfig.commonConfig != null) {
                return strategyConfig.commonConfig.backupTimeoutV3;
            }
        } else {
            if (strategyConfig != null && strategyConfig.commonConfig != null) {
                return strategyConfig.commonConfig.backupTimeout;
            }
        }
        return 3500L;
    }

    /**
     * Memoized after the first read, though mergeConfig also overwrites the memo directly. Before
     * any config, the saved key (default 0) decides, so pre-connect domains stay empty by default.
     */
    public boolean isImageLoadSpeedSwitch() {
        if (cachedImageLoadSpeedSwitch != -1) {
            return cachedImageLoadSpeedSwitch == 1;
        }

        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            cachedImageLoadSpeedSwitch = strategyConfig.magazineGrayTestStrategy.imageLoadSpeedSwitch;
        } else {
            cachedImageLoadSpeedSwitch = SpUtils.getInt("kn_image_load_speed_switch", 0);
        }

        return cachedImageLoadSpeedSwitch == 1;
    }

    /**
     * Memoized on first read, with a preferences default of 1 (on). mergeConfig does not touch
     * this memo, so the first answer sticks for the process.
     */
    public boolean isUseImageLoadSwitch() {
        if (cachedUseImageLoadSwitch != -1) {
            return cachedUseImageLoadSwitch == 1;
        }

        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            cachedUseImageLoadSwitch = strategyConfig.commonConfig.useImageLoadSwitch;
        } else {
            cachedUseImageLoadSwitch = SpUtils.getInt("use_image_load_switch", 1);
        }

        return cachedUseImageLoadSwitch == 1;
    }

    // 将配置同步到偏好设置（SharedPreferences）
    public void syncConfigToPreferences() {
        // Runs on ThreadUtils2's task executor, so callers return before preferences are written.
        // The live config may be replaced from that worker thread.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If saved JSON exists, it replaces the live config outright, discarding anything
                // mergeConfig adopted earlier. If it is empty, the current in-memory config, if
                // any, is what gets written below.
                String json = SpUtils.getString("kxk_vv_export_sp_key_config", "");
                if (!StringUtils2.isEmpty(json)) {
                    LogUtil2.debug("UgcSdkMagazineConfigManager", "setMagazineConfigData = " + json);
                    strategyConfig = JsonUtils2.fromJsonClass(json, KNStrategyConfigOutput.class);
                }

                // Nothing is written when there is still no config. Each section is written only
                // if present, so keys from a missing section keep their old saved values.
                if (strategyConfig != null) {

                    // 通用配置项
                    KNStrategyConfigOutput.CommonConfig commonConfig = strategyConfig.commonConfig;
                    if (commonConfig != null) {

                        // Int fields use putInt and long fields use putLong. The getters read each
                        // key with the same type, for example kn_config_update_time with getLong.
                        SpUtils.putInt("ugc_thread_max_size", commonConfig.threadPoolMaxCount);
                        SpUtils.putInt("use_image_load_switch", commonConfig.useImageLoadSwitch);
                        // 配置更新频率
                        SpUtils.putLong("kn_config_update_time", commonConfig.configUpdateTime);
                        SpUtils.putInt("kn_dynamic_play_count", commonConfig.knDynamicPlayCount);
                        SpUtils.putInt("kn_config_auto_card_scroll_time", commonConfig.autoCardScrollTime);
                        SpUtils.putString("kn_config_hot_rank_card_title", commonConfig.hotRankCardTitle);
                        SpUtils.putString("kn_config_pre_connect_domain", commonConfig.preConnectDomainUrls);
                    }
                    // 策略配置项
                    KNStrategyConfigOutput.MagazineGrayTestStrategy strategy = strategyConfig.magazineGrayTestStrategy;
                    if (strategy != null) {
                        // 图片加载失败上报策略开关
                        SpUtils.putInt("support_image_failed_report_switch", strategy.supportImageFailedReport);

                        // v3方案杂志页处理开关
                        SpUtils.putInt("magazine_opt_v3_enable_switch", strategy.magazineOptV3);
                        // v3方案杂志页预加载开关
                        SpUtils.putInt("magazine_opt_v3_enable_preload_switch", strategy.magazineOptV3PreloadSwitch);
                        // v3方案杂志页缓存开关
                        SpUtils.putInt("magazine_opt_v3_enable_cache_switch", strategy.magazineOptV3CacheSwitch);
                        // 修改不感兴趣入口
                        SpUtils.putInt("modifyNotInterestedSwitch", strategy.modifyNotInterestedSwitch);

                        SpUtils.putInt("kn_ad_show_gaussian_switch", strategy.adShowGaussianSwitch);
                        SpUtils.putInt("kn_ad_gaussian_cover_height", strategy.adGaussianCoverHeight);
                        SpUtils.putInt("kn_ad_top_font", strategy.adTopFont);
                        SpUtils.putInt("kn_ad_bottom_font", strategy.adBottomFont);
                        SpUtils.putInt("kn_ad_height_scale_up_ratio", strategy.adHeightScaleUpRatio);
                        SpUtils.putInt("kn_ad_cache_pool_switch", strategy.adCachePoolSwitch);
                        SpUtils.putInt("kn_ad_download_btn_color_switch", strategy.adDownloadBtnColorSwitch);
                        // 聚合广告标识开关
                        SpUtils.putInt("kn_ad_support_aggregate_ad_flag", strategy.supportAggregateAdFlag);
                        SpUtils.putInt("kn_ad_first_supply_switch", strategy.adFirstSupplySwitch);
                        SpUtils.putString("kn_ad_mix_position_array", strategy.adMixConfigList);
                        SpUtils.putInt("kn_kxkDoubleColumnDurationCheck", strategy.kxkDoubleColumnDurationCheck);
                        SpUtils.putInt("kn_ad_coupon_frequency", strategy.couponAdFrequency);
                        SpUtils.putInt("kn_ad_ui_version", strategy.doubleAdUIVersion);
                        // 广告自动开播
                        SpUtils.putInt("kn_ad_auto_play_switch", strategy.adAutoPlaySwitch);
                        // 广告曝光策略
                        SpUtils.putInt("kn_ad_exposure_strategy", strategy.adExposureStrategy);
                        SpUtils.putInt("kn_kxkDoubleColumnDurationOpt", strategy.kxkDoubleColumnDurationOpt);

                        SpUtils.putInt("kn_dynamic_cover_switch", strategy.knDynamicCoverSwitch);
                        SpUtils.putInt("kn_dynamic_first_category", strategy.knDynamicFirstCategory);
                        SpUtils.putInt("kn_auto_card_switch", strategy.carouselCardLoc);
                        SpUtils.putInt("kn_config_auto_card_expose_limit", strategy.carouselCardShowMaxCount);

                        SpUtils.putInt("kn_first_frame_switch", strategy.preloadFirstFrame);
                        // 手势收集和上报
                        SpUtils.putInt("kn_gesture_collect_enable", strategy.gestureCollectEnable);
                        SpUtils.putString("kn_ad_double_promote_config", strategy.knAdDoublePromoteConfig);
                        SpUtils.putInt("kn_scroll_top_refresh_count", strategy.scrollTopRefreshCount);
                        // 图片加载优化
                        SpUtils.putInt("kn_image_load_speed_switch", strategy.imageLoadSpeedSwitch);
                        SpUtils.putInt("kn_use_refresh_optimization", strategy.useRefreshOptimization);
                        SpUtils.putInt("kn_simple_sign", strategy.kxkSimpleSign);
                        // 请求品牌广告控制
                        SpUtils.putInt("kn_ad_request_brand_ad", strategy.knRequestEvneRel);
                        // 惰性刷新
                        SpUtils.putInt("kn_lazy_notify_switch", strategy.lazyNotifySwitch);
                        SpUtils.putInt("kn_double_column_click_animation_switch", strategy.knDoubleColumnClickAnimationSwitch);
                        SpUtils.putInt("kn_double_column_ad_insert_check", strategy.doubleColumnAdInsertCheck);
                        SpUtils.putInt("kn_mul_phone_cal_switch", strategy.mulPhoneCalSwitch);
                        // These two are saved as longs, matching getDoubleColumnPreloadSize and
                        // isDoubleColumnCacheControlV2, which read them with getLong.
                        SpUtils.putLong("kn_double_column_preload_size", strategy.doubleColumnPreloadSize);
                        SpUtils.putLong("kn_double_column_cache_control_v2", strategy.doubleColumnCacheControlV2);
                        SpUtils.putInt("kn_anr_player_init_enable", strategy.knAnrPlayerInit);
                        SpUtils.putInt("kn_anr_account_init_enable", strategy.knAnrAccountInit);
                        SpUtils.putInt("kn_anr_ad_json_encode_enable", strategy.knAnrAdJsonEncode);
                        SpUtils.putInt("kn_anr_ua_obtain_enable", strategy.knAnrUAObtain);
                        SpUtils.putInt("kn_anr_ad_insert_position_enable", strategy.knAnrAdInsertPosition);
                        SpUtils.putInt("kn_anr_cal_expose_enable", strategy.knAnrCalExpose);
                        SpUtils.putInt("kn_anr_wifi_status_enable", strategy.knAnrWifiStatus);

                        SpUtils.putInt("kn_ad_cache_pool_v2_enable", strategy.adCachePoolV2Enable);
                        SpUtils.putLong("kn_ad_cache_check_time", strategy.adCacheCheckTime);
                        SpUtils.putInt("kn_ad_cache_pool_local_size", strategy.adCachePoolLocalSize);
                        SpUtils.putInt("kn_ad_cache_pool_memory_size", strategy.adCachePoolMemorySize);
                        SpUtils.putInt("kn_double_column_ad_request_thread_switch", strategy.knAdAsyncThreadRequestSwitch);
                    }

                    // 通用配置项
                    commonConfig = strategyConfig.commonConfig;
                    if (commonConfig != null) {
                        SpUtils.putInt("double_click_item_max_count", commonConfig.doubleAlgClickItemMaxCount);
                    }
                }
            }
        });
    }

    /**
     * False when either the config or its common section is missing; there is no saved fallback
     * for this flag.
     */
    public boolean isIpConnection() {
        return strategyConfig != null && strategyConfig.commonConfig != null && strategyConfig.commonConfig.ipConnection;
    }

    public boolean isKnAnrAccountInit() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrAccountInit == 1;
        }
        return SpUtils.getInt("kn_anr_account_init_enable", 0) == 1;
    }

    /**
     * On only when the value is exactly 1; for example, 2 or the saved default of 0 both give
     * false.
     */
    public boolean isAdAutoPlay() {
        int adAutoPlaySwitch;
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            adAutoPlaySwitch = strategyConfig.magazineGrayTestStrategy.adAutoPlaySwitch;
        } else {
            adAutoPlaySwitch = SpUtils.getInt("kn_ad_auto_play_switch", 0);
        }
        return adAutoPlaySwitch == 1;
    }

    public boolean isKnAnrAdInsertPosition() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrAdInsertPosition == 1;
        }
        return SpUtils.getInt("kn_anr_ad_insert_position_enable", 0) == 1;
    }

    /**
     * Goes through getInstance, which returns this same singleton, so this reads the same live
     * config as the other getters.
     */
    public boolean isAdCachePoolV2Enable() {
        int adCachePoolV2Enable;
        KNStrategyConfigOutput strategyOutput = StrategyConfigManager.getInstance().getStrategyConfig();
        if (strategyOutput != null && strategyOutput.magazineGrayTestStrategy != null) {
            adCachePoolV2Enable = strategyOutput.magazineGrayTestStrategy.adCachePoolV2Enable;
        } else {
            adCachePoolV2Enable = SpUtils.getInt("kn_ad_cache_pool_v2_enable", 0);
        }
        return adCachePoolV2Enable == 1;
    }

    public boolean isKnAnrAdJsonEncode() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrAdJsonEncode == 1;
        }
        return SpUtils.getInt("kn_anr_ad_json_encode_enable", 0) == 1;
    }

    public boolean isAdDownloadBtnColorSwitch() {
        int adDownloadBtnColorSwitch;
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            adDownloadBtnColorSwitch = strategyConfig.magazineGrayTestStrategy.adDownloadBtnColorSwitch;
        } else {
            adDownloadBtnColorSwitch = SpUtils.getInt("kn_ad_download_btn_color_switch", 0);
        }
        return adDownloadBtnColorSwitch == 1;
    }

    public boolean isKnAnrCalExpose() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrCalExpose == 1;
        }
        return SpUtils.getInt("kn_anr_cal_expose_enable", 0) == 1;
    }

    public boolean isAdFirstSupplySwitch() {
        int adFirstSupplySwitch;
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            adFirstSupplySwitch = strategyConfig.magazineGrayTestStrategy.adFirstSupplySwitch;
        } else {
            adFirstSupplySwitch = SpUtils.getInt("kn_ad_first_supply_switch", 0);
        }
        return adFirstSupplySwitch == 1;
    }
    public boolean isKnAnrPlayerInit() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrPlayerInit == 1;
        }
        return SpUtils.getInt("kn_anr_player_init_enable", 0) == 1;
    }

    /**
     * Inverted from the surrounding flags: true means the exposure strategy value is 0. A missing
     * config and saved key therefore yield true, and any non-zero value, such as 1, gives false.
     */
    public boolean isAdExposureStrategyDefault() {
        int adExposureStrategy;
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            adExposureStrategy = strategyConfig.magazineGrayTestStrategy.adExposureStrategy;
        } else {
            adExposureStrategy = SpUtils.getInt("kn_ad_exposure_strategy", 0);
        }
        return adExposureStrategy == 0;
    }

    public boolean isKnAnrUaObtain() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrUAObtain == 1;
        }
        return SpUtils.getInt("kn_anr_ua_obtain_enable", 0) == 1;
    }

    /**
     * The saved fallback defaults to 1, so the gaussian display is on until a config sets it to
     * another value.
     */
    public boolean isAdShowGaussianSwitch() {
        int adShowGaussianSwitch;
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            adShowGaussianSwitch = strategyConfig.magazineGrayTestStrategy.adShowGaussianSwitch;
        } else {
            adShowGaussianSwitch = SpUtils.getInt("kn_ad_show_gaussian_switch", 1);
        }
        return adShowGaussianSwitch == 1;
    }

    public boolean isKnAnrWifiStatus() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAnrWifiStatus == 1;
        }
        return SpUtils.getInt("kn_anr_wifi_status_enable", 0) == 1;
    }

    /**
     * Any positive carousel location counts as having cards; 0 (the saved default) or a negative
     * value means none.
     */
    public boolean hasCarouselCards() {
        return getCarouselCardLoc() > 0;
    }

    /**
     * The fallback key kn_inside_function_switch is not among those syncConfigToPreferences
     * writes, so without a config this reads whatever other code stored, else 0.
     */
    public boolean isKnInsideFunctionSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knInsideFunctionSwitch == 1;
        }
        return SpUtils.getInt("kn_inside_function_switch", 0) == 1;
    }

    public boolean isDoubleColumnAdInsertCheck() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.doubleColumnAdInsertCheck == 1;
        }
        return SpUtils.getInt("kn_double_column_ad_insert_check", 0) == 1;
    }

    /**
     * False without a gray-test section; this flag has no saved fallback.
     */
    public boolean isDoubleColumnCoverPreload() {
        return strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null && strategyConfig.magazineGrayTestStrategy.doubleColumnCoverPreload == 1;
    }

    /**
     * Saved default is 1, so the duration check stays on when no config or saved value exists.
     */
    public boolean isKxkDoubleColumnDurationCheck() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return 1 == strategyConfig.magazineGrayTestStrategy.kxkDoubleColumnDurationCheck;
        }
        return 1 == SpUtils.getInt("kn_kxkDoubleColumnDurationCheck", 1);
    }

    public int getAdBottomFont() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.adBottomFont;
        }
        return SpUtils.getInt("kn_ad_bottom_font", 0);
    }

    public boolean isKxkDoubleColumnDurationOpt() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return 1 == strategyConfig.magazineGrayTestStrategy.kxkDoubleColumnDurationOpt;
        }
        return 1 == SpUtils.getInt("kn_kxkDoubleColumnDurationOpt", 0);
    }

    /**
     * Config adCacheCheckTime is in seconds, scaled by 1000. For example, 120 gives 120,000. A
     * value of 0 or below, on either path, falls back to one hour, 3,600,000.
     */
    public long getCacheCheckTime() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            long checkTime = strategyConfig.magazineGrayTestStrategy.adCacheCheckTime;
            if (checkTime <= 0) {
                return 60L * 60 * 1000;
            }
            return checkTime * 1000L;
        }
        long storedCheckTime = SpUtils.getLong("kn_ad_cache_check_time", 0L);
        return storedCheckTime > 0 ? storedCheckTime * 1000L : 60L * 60 * 1000;
    }

    /**
     * Re-evaluated on every call; the memo field only records the latest answer. The saved default
     * is 1, so the V3 cache is on without config.
     */
    public boolean isMagazineOptV3CacheSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            cachedMagazineOptV3CacheSwitch = strategyConfig.magazineGrayTestStrategy.magazineOptV3CacheSwitch;
        } else {
            cachedMagazineOptV3CacheSwitch = SpUtils.getInt("magazine_opt_v3_enable_cache_switch", 1);
        }
        return cachedMagazineOptV3CacheSwitch == 1;
    }

    /**
     * A configured value of 0 or below becomes 5. The saved path returns the stored number as is,
     * defaulting to 5 only when the key is absent.
     */
    public int getAdCachePoolLocalSize() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            int localSize = strategyConfig.magazineGrayTestStrategy.adCachePoolLocalSize;
            if (localSize <= 0) {
                return 5;
            }
            return localSize;
        }
        return SpUtils.getInt("kn_ad_cache_pool_local_size", 5);
    }

    /**
     * Like the cache switch, recomputed each call with a saved default of 1.
     */
    public boolean isMagazineOptV3PreloadSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            cachedMagazineOptV3PreloadSwitch = strategyConfig.magazineGrayTestStrategy.magazineOptV3PreloadSwitch;
        } else {
            cachedMagazineOptV3PreloadSwitch = SpUtils.getInt("magazine_opt_v3_enable_preload_switch", 1);
        }
        return cachedMagazineOptV3PreloadSwitch == 1;
    }

    /**
     * Same shape as the local size, with 30 as the floor replacement and the default.
     */
    public int getAdCachePoolMemorySize() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            int memorySize = strategyConfig.magazineGrayTestStrategy.adCachePoolMemorySize;
            if (memorySize <= 0) {
                return 30;
            }
            return memorySize;
        }
        return SpUtils.getInt("kn_ad_cache_pool_memory_size", 30);
    }

    public boolean isMulPhoneCalSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.mulPhoneCalSwitch == 1;
        }
        return SpUtils.getInt("kn_mul_phone_cal_switch", 0) == 1;
    }

    public int getCouponAdFrequency() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.couponAdFrequency;
        }
        return SpUtils.getInt("kn_ad_coupon_frequency", 0);
    }

    /**
     * Does not depend on strategy config. An ad is playable only when it is non-null,
     * AdItemUtils.needsPreload reports false, it has a video object, and that video has a
     * non-empty URL.
     */
    public boolean isVideoAdPlayable(KNAdsItem adItem) {
        if (adItem == null) {
            return false;
        }
        if (AdItemUtils.needsPreload(adItem)) {
            return false;
        }
        KNAdsItem.Video video = adItem.video;
        if (video == null) {
            return false;
        }
        return !StringUtils2.isEmpty(video.videoUrl);
    }

    public int getAdGaussianCoverHeight() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.adGaussianCoverHeight;
        }
        return SpUtils.getInt("kn_ad_gaussian_cover_height", 0);
    }

    public boolean isKnRequestEvneRel() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knRequestEvneRel == 1;
        }
        return SpUtils.getInt("kn_ad_request_brand_ad", 0) == 1;
    }

    public int getAdHeightScaleUpRatio() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.adHeightScaleUpRatio;
        }
        return SpUtils.getInt("kn_ad_height_scale_up_ratio", 0);
    }

    public boolean isSupportAggregateAdFlag() {
        int supportAggregateAdFlag;
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            supportAggregateAdFlag = strategyConfig.magazineGrayTestStrategy.supportAggregateAdFlag;
        } else {
            supportAggregateAdFlag = SpUtils.getInt("kn_ad_support_aggregate_ad_flag", 0);
        }
        return supportAggregateAdFlag == 1;
    }


    /**
     * Returns 0 for a null or unplayable ad, for a missing gray-test section, or when the video is
     * shorter than adJumpImmersiveDuration. Type 1 returns 1 for ad styles 1, 2, 4, 5 or 6; type 2
     * returns 2 for styles 1, 2 or 5 that AdItemUtils.needsInstall flags; any other configured
     * type is returned unchanged. For example, type 1 with a 20-length video over a 15 threshold
     * and style 4 gives 1, while style 3 gives 0.
     */
    public int getImmersiveJumpType(KNAdsItem adItem) {
        if (adItem == null) {
            return 0;
        }
        if (!isVideoAdPlayable(adItem)) {
            return 0;
        }
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            // Reading adItem.video here relies on isVideoAdPlayable above having confirmed the
            // video object is non-null.
            if (adItem.video.duration < strategyConfig.magazineGrayTestStrategy.adJumpImmersiveDuration) {
                return 0;
            }
            int jumpImmersiveType = strategyConfig.magazineGrayTestStrategy.adJumpImmersiveType;
            if (jumpImmersiveType == 1) {
                int adStyle = adItem.adStyle;
                return (adStyle == 1 || adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6) ? 1 : 0;
            } else if (jumpImmersiveType == 2) {
                int adStyle = adItem.adStyle;
                // needsInstall is consulted only after the style check passes, because the &&
                // short-circuits; it is given the application context from AppContextHolder.
                return ((adStyle == 1 || adStyle == 2 || adStyle == 5) && AdItemUtils.needsInstall(AppContextHolder.getAppContext(), adItem)) ? 2 : 0;
            }
            // Covers 0 and any value other than 1 or 2, such as 3, which is passed through without
            // style or install checks.
            return jumpImmersiveType;
        }
        return 0;
    }

    public boolean isKnAdAsyncThreadRequestSwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.knAdAsyncThreadRequestSwitch == 1;
        }
        return SpUtils.getInt("kn_double_column_ad_request_thread_switch", 0) == 1;
    }

    /**
     * Reads only preferences, and this key is not among those syncConfigToPreferences writes, so
     * it stays 0 unless other code stores it.
     */
    public int getAdJumpLinkType() {
        return SpUtils.getInt("ad_jump_link_type", 0);
    }

    /**
     * Style 2 means V2. The fallback key defaults to 1 and is not written by
     * syncConfigToPreferences, so without a config this is false unless stored elsewhere.
     */
    public boolean isCarouselCardStyleV2() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.carouselCardStyle == 2;
        }
        return SpUtils.getInt("kn_carousel_card_ui_version", 1) == 2;
    }

    /**
     * Can be null from the config field or from the preferences default.
     */
    public String getAdMixConfigList() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.adMixConfigList;
        }
        return SpUtils.getString("kn_ad_mix_position_array", null);
    }

    /**
     * Shares the ad UI version field with isDoubleAdUiVersionTwo; a value of 1 makes this true and
     * that one false, and a value of 0 makes both false.
     */
    public boolean isDoubleAdUiVersion() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.doubleAdUIVersion == 1;
        }
        return SpUtils.getInt("kn_ad_ui_version", 0) == 1;
    }

    public int getAdTopFont() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.adTopFont;
        }
        return SpUtils.getInt("kn_ad_top_font", 0);
    }

    public boolean isDoubleAdUiVersionTwo() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.doubleAdUIVersion == 2;
        }
        return SpUtils.getInt("kn_ad_ui_version", 0) == 2;
    }

    public int getCarouselCardShowMaxCount() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.carouselCardShowMaxCount;
        }
        // Returns the configured count as is, even 0. The saved default of 3 applies only without
        // a gray-test section.
        return SpUtils.getInt("kn_config_auto_card_expose_limit", 3);
    }

    public boolean isKxkSimpleSign() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.kxkSimpleSign == 1;
        }
        // Saved default is 1, so the simple sign is on until a config disables it.
        return SpUtils.getInt("kn_simple_sign", 1) == 1;
    }

    /**
     * Seconds scaled to milliseconds with no floor. The default of 5 gives 5000, while a
     * configured 0 gives 0.
     */
    public int getAutoCardScrollTimeMs() {
        int time;
        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            time = strategyConfig.commonConfig.autoCardScrollTime;
        } else {
            time = SpUtils.getInt("kn_config_auto_card_scroll_time", 5);
        }
        return time * 1000;
    }

    public boolean isLazyNotifySwitch() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.lazyNotifySwitch == 1;
        }
        return SpUtils.getInt("kn_lazy_notify_switch", 0) == 1;
    }

    /**
     * Shared by hasCarouselCards, so a change here also changes whether carousel cards are shown.
     */
    public int getCarouselCardLoc() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            return strategyConfig.magazineGrayTestStrategy.carouselCardLoc;
        }
        return SpUtils.getInt("kn_auto_card_switch", 0);
    }

    /**
     * Recomputed and logged on every call, which includes every getBackupTimeout call; the saved
     * default of 0 leaves V3 off without config.
     */
    public boolean isMagazineOptV3Enabled() {
        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            cachedMagazineOptV3 = strategyConfig.magazineGrayTestStrategy.magazineOptV3;
            LogUtil2.info("UgcSdkDoubleColumnPreloadManager", "magazineOptV3Enable2: data:" + cachedMagazineOptV3);
        } else {
            cachedMagazineOptV3 = SpUtils.getInt("magazine_opt_v3_enable_switch", 0);
            LogUtil2.info("UgcSdkDoubleColumnPreloadManager", "magazineOptV3Enable1: sp:" + cachedMagazineOptV3);
        }
        return cachedMagazineOptV3 == 1;
    }

    /**
     * A value of 0 or below on either path becomes 43200 seconds, so the result is 43,200,000 ms
     * (12 hours); for example, a configured 600 gives 600,000.
     */
    public long getConfigUpdateTimeMs() {
        long updateTimeSec;
        if (strategyConfig != null && strategyConfig.commonConfig != null) {
            updateTimeSec = strategyConfig.commonConfig.configUpdateTime;
        } else {
            updateTimeSec = SpUtils.getLong("kn_config_update_time", 43200L);
        }
        if (updateTimeSec <= 0) {
            updateTimeSec = 43200;
        }
        return updateTimeSec * 1000;
    }

    /**
     * Memoized on first read, with a saved default of 0. mergeConfig writes this memo directly, so
     * merged values take effect immediately, unlike syncConfigToPreferences, which only writes
     * preferences.
     */
    public boolean isSupportImageFailedReport() {
        if (cachedSupportImageFailedReport != -1) {
            return cachedSupportImageFailedReport == 1;
        }

        if (strategyConfig != null && strategyConfig.magazineGrayTestStrategy != null) {
            cachedSupportImageFailedReport = strategyConfig.magazineGrayTestStrategy.supportImageFailedReport;
        } else {
            cachedSupportImageFailedReport = SpUtils.getInt("support_image_failed_report_switch", 0);
        }

        return cachedSupportImageFailedReport == 1;
    }

}
