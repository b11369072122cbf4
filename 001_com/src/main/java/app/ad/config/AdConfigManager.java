/*
 * Loads the ad configuration from a stored JSON string, or from the bundled asset
 * kn_ad_host_local_config.json when that string is empty or parses to null. It then indexes the
 * per-scene slot and brand entries into maps keyed by scene. Callers use the single instance from
 * getInstance and look up slot settings with getAdConfig or getBrandConfig, which fall back to
 * built-in defaults for a few known entrances. The common section feeds the switch, cache-time and
 * text getters. Loading happens on init, on reset, and whenever getConfigMap finds the slot list
 * empty.
 */
package app.ad.config;

import android.text.TextUtils;

import com.quadedor.news.ad.config.KNAdConfigMapOutput;
import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.ad.config.KNAdConfigWrapOutput;
import com.quadedor.news.ad.config.KNBrandAConfigOutput;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.bundle.R;
import app.log4.LogUtil2;

import java.util.HashMap;
import java.util.List;

/**
 * 广告配置管理类
 */
public class AdConfigManager {

    private static final String TAG = "KNAdConfigManager";

    // 默认6小时，6*60*60*1000 也就是21600000毫秒
    private static final long DEFAULT_AD_CACHE_POOL_TIME = 6 * 60 * 60 * 1000;

    /**
     * Raw slot entries from the last load. Null until a load sets it, and the built-in default
     * configs are appended here once they are created.
     */
    private List<KNAdConfigOutput> adConfigList;
    /**
     * Maps scene to slot entry and is filled by indexAdConfigs. A later entry with the same scene
     * replaces an earlier one.
     */
    private final HashMap<String, KNAdConfigOutput> configBySceneMap = new HashMap<>();

    private List<KNBrandAConfigOutput> brandConfigList;
    /**
     * Brand entries keyed by scene. Null entries are skipped, and the last entry for a repeated
     * scene wins.
     */
    private final HashMap<String, KNBrandAConfigOutput> brandConfigBySceneMap = new HashMap<>();
    /**
     * Common section of the config. It is null before loading or when the parsed data lacks it,
     * and each getter that reads it then returns its own default.
     */
    private KNAdConfigMapOutput commonConfig;

    /** 双列流默认配置 **/
    private KNAdConfigOutput defaultMirafenConfig;

    /** 图文默认配置 **/
    private KNAdConfigOutput defaultPictureTextConfig;

    /**
     * The JVM initializes InstanceHolder on the first call, so the instance is built lazily and
     * only once.
     */
    public static AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The instance loads nothing until this runs or until getConfigMap finds the slot list empty.
     */
    public void init() {
        loadConfig();
    }

    /**
     * The stored string takes priority over the bundled asset, which is read only when the string
     * is empty or parses to null. Any exception is logged and swallowed, leaving whatever was set
     * before the throw.
     */
    private void loadConfig() {
        try {
            String configStr = ad.config.AdConfigManager.getConfigData();
            KNAdConfigWrapOutput configWrapOutput = null;
            if (!TextUtils.isEmpty(configStr)) {
                configWrapOutput = JsonUtils2.fromJsonClass(configStr, KNAdConfigWrapOutput.class);
            }
            if (configWrapOutput == null) {
                String defaultInfoStr = ResourceUtils.readAssetText("kn_ad_host_local_config.json");
                configWrapOutput = JsonUtils2.fromJsonClass(defaultInfoStr, KNAdConfigWrapOutput.class);
            }

            if (configWrapOutput != null) {
                adConfigList = configWrapOutput.adConfigList;
                commonConfig = configWrapOutput.commonConfig;
                brandConfigList = configWrapOutput.evneRelConfigList;
                indexAdConfigs();
                indexBrandConfigs();
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Rewrites each entry in place, so it must run once per freshly parsed list; a second pass
     * would shift the positions again.
     */
    private void indexAdConfigs() {
        if (CollectionUtils.isCollectionEmpty(adConfigList)) {
            return;
        }
        for (KNAdConfigOutput configOutput : adConfigList) {
            if (configOutput == null) {
                continue;
            }
            // Positions arrive one-based and are kept zero-based: firstPosition 3 becomes 2 and
            // secondPosition 7 becomes 6.
            configOutput.firstPosition = configOutput.firstPosition - 1;
            configOutput.secondPosition = configOutput.secondPosition - 1;
            // Only the value 2 maps to 100; every other value maps to 1.
            if (configOutput.coverExposureParam == 2) {
                configOutput.coverExposureParam = 100;
            } else {
                configOutput.coverExposureParam = 1;
            }
            // Entries with the default scene stay in the list but are not indexed, so a scene
            // lookup never returns them.
            if (!TextUtils.equals(configOutput.scene, "ad_config_scene_default")) {
                configBySceneMap.put(configOutput.scene, configOutput);
            }
        }
    }

    private void indexBrandConfigs() {
        if (CollectionUtils.isCollectionEmpty(brandConfigList)) {
            return;
        }
        for (KNBrandAConfigOutput configOutput : brandConfigList) {
            if (configOutput == null) {
                continue;
            }
            brandConfigBySceneMap.put(configOutput.scene, configOutput);
        }
    }

    /**
     * Config values are in seconds and the result is in milliseconds. With no common config the
     * default 21600000 is returned directly. A value of 0 becomes 21600 seconds before scaling,
     * and 3600 yields 3600000.
     */
    public long getAdCachePoolValidTime() {
        if (commonConfig == null) {
            return DEFAULT_AD_CACHE_POOL_TIME;
        }
        return (commonConfig.adCachePoolValidTime == 0 ? DEFAULT_AD_CACHE_POOL_TIME / 1000 : commonConfig.adCachePoolValidTime) * 1000;
    }

    /** The ads of the video pages show unless they were turned off (ConfigReader.setAdDisabled). */
    public boolean isAdEnabled() {
        return !com.quadedor.vv.baselibrary.config.ConfigReader.isAdDisabled();
    }

    /** Whether the common ad config turns the network check on (switch value 1). */
    public boolean isCheckEnabled() {
        return commonConfig != null && commonConfig.networkCheckSwitch == 1;
    }

    /** Whether the common ad config turns the native ad industry style on (switch value 1). */
    public boolean isNativeAdIndustryEnabled() {
        return commonConfig != null && commonConfig.nativeAdIndustrySwitch == 1;
    }

    /** Whether the common ad config turns copying the host's shared video cache on (switch value 1). */
    public boolean isShareCacheCopyEnabled() {
        return commonConfig != null && commonConfig.shareCacheCopySwitch == 1;
    }

    /**
     * Whether ads are requested ahead of their slot (pre-request mode, switch value 1 of the
     * common ad config); every entrance shares the common switch.
     */
    public boolean isPreRequestMode(String hostEntrance) {
        return commonConfig != null && commonConfig.preRequestSwitch == 1;
    }

    /** Whether the local ad preload strategy is on (switch value 1 of the common ad config). */
    public boolean isLocalPreloadEnabled() {
        return commonConfig != null && commonConfig.localPreloadSwitch == 1;
    }

    /** Whether list ads may be bid for (switch value 1 of the common ad config). */
    public boolean isNativeBiddingEnabled() {
        return commonConfig != null && commonConfig.nativeBiddingSwitch == 1;
    }

    /** Whether bidding also runs with the natural flow (switch value 1 of the common ad config). */
    public boolean isNaturalFlowBiddingEnabled() {
        return commonConfig != null && commonConfig.naturalFlowBiddingSwitch == 1;
    }

    /**
     * An empty entrance returns null. A scene hit returns the configured entry, while an empty map
     * or a miss falls back to getDefaultBrandConfig.
     */
    public KNBrandAConfigOutput getBrandConfig(String hostEntrance) {
        if (StringUtils2.isEmpty(hostEntrance)) {
            return null;
        }
        if (CollectionUtils.isMapEmpty(brandConfigBySceneMap)) {
            return getDefaultBrandConfig(hostEntrance);
        }
        if (brandConfigBySceneMap.containsKey(hostEntrance)) {
            return brandConfigBySceneMap.get(hostEntrance);
        }
        return getDefaultBrandConfig(hostEntrance);
    }

    private KNBrandAConfigOutput getDefaultBrandConfig(String scene) {
        if (StringUtils2.isEmpty(scene)) {
            return null;
        }
        LogUtil2.debug(TAG, "getDefaultConfigAdBean：," + "hostEntrance=" + scene);

        // Only mirafen_double_column has a built-in brand default; every other scene yields null.
        switch (scene) {
            case "mirafen_double_column":
                return BrandAConfigHolder.getBrandAConfig();
        }

        return null;
    }



    /**
     * Loads again while the slot list is empty, so the map may still be empty if that load fails.
     * Once a default config has been appended to an existing list, the list is no longer empty and
     * no reload happens here.
     */
    public HashMap<String, KNAdConfigOutput> getConfigMap() {
        if (CollectionUtils.isCollectionEmpty(adConfigList)) {
            loadConfig();
            return configBySceneMap;
        }
        LogUtil2.debug(TAG, "getConfigHashMap AdConfigList not is empty");
        return configBySceneMap;
    }

    /**
     * An empty map goes straight to the built-in defaults, even for an empty entrance, in which
     * case getDefaultAdConfig returns null.
     */
    public KNAdConfigOutput getAdConfig(String hostEntrance) {
        HashMap<String, KNAdConfigOutput> configMap = getConfigMap();
        if (CollectionUtils.isMapEmpty(configMap)) {
            return getDefaultAdConfig(hostEntrance);
        }
        String scene;
        if (StringUtils2.isEmpty(hostEntrance)) {
            return null;
        } else if (hostEntrance.equals("mirafen_double_column")) {//双列流
            return configMap.get("mirafen_find_double");
        } else {
            scene = hostEntrance;
        }
        if (configMap.containsKey(scene)) {
            return configMap.get(scene);
        }
        return getDefaultAdConfig(hostEntrance);
    }

    /**
     * 默认帖子流 - 广告位配置
     */
    @Deprecated
    private KNAdConfigOutput getDefaultAdConfig(String hostEntrance) {
        KNAdConfigOutput configOutput = null;
        if (StringUtils2.isEmpty(hostEntrance)) {
            return null;
        }
        // Only mirafen_double_column and picture_text_dps_double_column have built-in slot
        // settings; any other entrance yields null.
        switch (hostEntrance) {
            case "mirafen_double_column":
                configOutput = createMirafenDefaultConfig();
                break;
            case "picture_text_dps_double_column":
                configOutput = createPictureTextDefaultConfig();
                break;
        }
        return configOutput;
    }

    /**
     * 创建默认广告位配置
     */
    private KNAdConfigOutput createMirafenDefaultConfig() {
        // 默认广告位配置 id
        if (defaultMirafenConfig == null) {
            // Built once and cached, so later lookups return the same object and it is appended to
            // adConfigList at most once.
            defaultMirafenConfig = new KNAdConfigOutput();
            defaultMirafenConfig.scene = "ad_config_scene_default";
            defaultMirafenConfig.adInterval = 5;
            defaultMirafenConfig.firstPosition = 3;
            defaultMirafenConfig.secondPosition = 7;
            defaultMirafenConfig.firstAdId = "YOUR_DOUBLE_COLUMN_AD_SLOT_ID";
            defaultMirafenConfig.secondAdId = "YOUR_DOUBLE_COLUMN_BACKUP_AD_SLOT_ID";
            defaultMirafenConfig.adNumberBeforeReq = 2;
            // Set to the converted value 100 with positions as given, because these entries never
            // pass through indexAdConfigs.
            defaultMirafenConfig.coverExposureParam = 100;
            if (adConfigList != null) {
                adConfigList.add(defaultMirafenConfig);
            }
        }
        return defaultMirafenConfig;
    }

    /**
     * 创建默认广告位配置
     */
    private KNAdConfigOutput createPictureTextDefaultConfig() {
        // 默认广告位配置 id
        if (defaultPictureTextConfig == null) {
            defaultPictureTextConfig = new KNAdConfigOutput();
            // Unlike the double-column default, this default uses its own entrance name as its
            // scene.
            defaultPictureTextConfig.scene = "picture_text_dps_double_column";
            defaultPictureTextConfig.adInterval = 5;
            defaultPictureTextConfig.firstPosition = 3;
            defaultPictureTextConfig.secondPosition = 7;
            defaultPictureTextConfig.firstAdId = "YOUR_PICTURE_TEXT_AD_SLOT_ID";
            defaultPictureTextConfig.secondAdId = "YOUR_PICTURE_TEXT_BACKUP_AD_SLOT_ID";
            defaultPictureTextConfig.adNumberBeforeReq = 2;
            defaultPictureTextConfig.coverExposureParam = 100;
            if (adConfigList != null) {
                adConfigList.add(defaultPictureTextConfig);
            }
        }
        return defaultPictureTextConfig;
    }

    /**
     * 获取卡券按钮展示文案
     */
    public String getCouponButtonText() {
        // Falls back to the bundled string both when no common config is loaded and when the
        // config's text is empty; the two getters below follow the same pattern.
        if (commonConfig == null) {
            return ResourceUtils.getStringSafe(R.string.kn_ad_string_get_coupon);
        }
        if (StringUtils2.isEmpty(commonConfig.couponCardButtonContent)) {
            return ResourceUtils.getStringSafe(R.string.kn_ad_string_get_coupon);
        } else {
            return commonConfig.couponCardButtonContent;
        }
    }

    /**
     * 获取卡券声明展示文案
     */
    public String getCouponDisclaimerText() {
        if (commonConfig == null) {
            return ResourceUtils.getStringSafe(R.string.kn_ad_string_third_ad_coupon_tips);
        }
        if (StringUtils2.isEmpty(commonConfig.couponCardDisclaimerContent)) {
            return ResourceUtils.getStringSafe(R.string.kn_ad_string_third_ad_coupon_tips);
        } else {
            return commonConfig.couponCardDisclaimerContent;
        }
    }

    /**
     * 双列样式商品推广卡片，获取标题展示文案
     */
    public String getDoubleColumnCouponTitle() {
        if (commonConfig == null) {
            return ResourceUtils.getStringSafe(R.string.kn_ad_string_double_column_third_ad_coupon_dy_content);
        }
        if (StringUtils2.isEmpty(commonConfig.doubleColumnCouponCardTitleContent)) {
            return ResourceUtils.getStringSafe(R.string.kn_ad_string_double_column_third_ad_coupon_dy_content);
        } else {
            return commonConfig.doubleColumnCouponCardTitleContent;
        }
    }

    /** Drops the loaded ad config and reads it again from the stored (or bundled) data. */
    public synchronized void reset() {
        // Clears both lists, both maps and the common config before loading, so scenes from the
        // previous data cannot survive. The cached default configs are kept.
        adConfigList = null;
        configBySceneMap.clear();
        brandConfigList = null;
        brandConfigBySceneMap.clear();
        commonConfig = null;
        loadConfig();
    }

    private static final class InstanceHolder {
        static final AdConfigManager INSTANCE = new AdConfigManager();
    }
}
