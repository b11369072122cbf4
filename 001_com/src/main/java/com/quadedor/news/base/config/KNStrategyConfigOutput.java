/*
 * Carries a strategy configuration as two nested groups of public fields: general settings in
 * CommonConfig and gray-test settings in MagazineGrayTestStrategy. @Keep on the outer class and on
 * both nested classes stops the code shrinker from removing or renaming them, so reflection-based
 * mappers can still find each field by name. Field initializers act as defaults whenever an
 * instance is built through its default constructor and the field is not set afterwards.
 */
package com.quadedor.news.base.config;

import androidx.annotation.Keep;

@Keep
public class KNStrategyConfigOutput {

    public CommonConfig commonConfig;
    public MagazineGrayTestStrategy magazineGrayTestStrategy;

    /**
     * Only ipConnection, hotRankCardTitle, isPreloadImei, isMagazineAdDynamic,
     * imgDescriptSecondTypeList, intervalTime, expireTime and preConnectDomainUrls lack an
     * initializer, so they start at false, null or 0.
     */
    @Keep
    public static class CommonConfig {
        public boolean ipConnection;
        public String hotRankCardTitle;
        /**
         * isPreloadImei is an int despite its is-prefix, unlike the boolean isMagazineAdDynamic,
         * so it holds a number rather than true or false.
         */
        public int isPreloadImei;
        public boolean isMagazineAdDynamic;
        /**
         * preloadSwitch starts at 1 while screenOffSwitch starts at 0, so switch defaults in this
         * class are not uniform.
         */
        public int preloadSwitch = 1;
        public String imgDescriptSecondTypeList;
        public long intervalTime;
        public long expireTime;
        public long backupTimeout = 3500;
        public int backupTimeoutLimit = 3;
        public int backupTimeoutDay = 1;
        public int screenOffSwitch = 0;
        /**
         * backupTimeoutV3 and backupTimeoutLimitV3 start equal to backupTimeout and
         * backupTimeoutLimit (3500 and 3), so changing one default leaves its V3 twin unchanged.
         */
        public long backupTimeoutV3 = 3500;
        public int backupTimeoutLimitV3 = 3;
        public int threadPoolMaxCount = 128;
        public int useImageLoadSwitch = 1;
        public String preConnectDomainUrls;
        public long configUpdateTime = 43200;
        public int knDynamicPlayCount = 0;
        public int autoCardScrollTime = 5;
        public int doubleAlgClickItemMaxCount = 20;
    }

    @Keep
    public static class MagazineGrayTestStrategy {
        /**
         * adMixConfigList, magazineDynamic, playLetLabel, preConnectOpen and
         * knAdDoublePromoteConfig are Strings with no initializer, so they stay null unless set
         * and readers must handle null.
         */
        public String adMixConfigList;
        public String magazineDynamic;
        public String playLetLabel;
        public int adCachePoolMemorySize;
        public int adCachePoolLocalSize;
        public int scrollTopRefreshCount;
        public long adCacheCheckTime;
        public String preConnectOpen;
        public int supportAggregateAdFlag = 0;
        public int supportImageFailedReport = 0;
        public int modifyNotInterestedSwitch = 0;
        public int magazineOptV3 = 0;
        /**
         * Nonzero defaults in this group are limited to 8 for discoveryPreRequestNum, 3 for
         * carouselCardShowMaxCount, 5 for adJumpImmersiveDuration, 10 for
         * gestureCollectReportCount, and 1 for magazineOptV3PreloadSwitch,
         * magazineOptV3CacheSwitch, kxkDoubleColumnDurationCheck, useRefreshOptimization,
         * kxkSimpleSign and carouselCardStyle.
         */
        public int magazineOptV3PreloadSwitch = 1;
        public int magazineOptV3CacheSwitch = 1;
        public int sensorRequestInterval = 0;
        public int discoveryPreRequestNum = 8;
        public int discoveryFirstContentNum = 0;
        public int discoverySecondContentNum = 0;
        public int adShowGaussianSwitch = 0;
        public int adGaussianCoverHeight = 0;
        public int adTopFont = 0;
        public int adBottomFont = 0;
        public int adHeightScaleUpRatio = 0;
        public int adCachePoolSwitch = 0;
        public int adDownloadBtnColorSwitch = 0;
        public int adFirstSupplySwitch = 0;
        public int doubleAdUIVersion = 0;
        public int kxkDoubleColumnDurationCheck = 1;
        public int adkAdJumpLinkType;
        public int doubleColumnCoverPreload;
        public int adAutoPlaySwitch = 0;
        public int adExposureStrategy = 0;
        public int kxkDoubleColumnDurationOpt = 0;
        public int couponAdFrequency;
        public String knAdDoublePromoteConfig;
        public int knDynamicCoverSwitch = 0;
        public int knDynamicFirstCategory = 0;
        public int knDoubleColumnClickAnimationSwitch;
        public int carouselCardLoc = 0;
        public int carouselCardShowMaxCount = 3;
        public int adJumpImmersiveType = 0;
        public int adJumpImmersiveDuration = 5;
        public int gestureCollectReportCount = 10;
        public int gestureCollectEnable = 0;
        public int preloadFirstFrame = 0;
        public int knRequestEvneRel = 0;
        public int lazyNotifySwitch = 0;
        public int imageLoadSpeedSwitch = 0;
        public int useRefreshOptimization = 1;
        public int kxkSimpleSign = 1;
        public int doubleColumnAdInsertCheck = 0;
        public int knInsideFunctionSwitch = 0;
        public int mulPhoneCalSwitch = 0;
        public long doubleColumnPreloadSize = 0;
        public int doubleColumnCacheControlV2 = 0;  //双列缓存控制优化 0关 1开
        public int carouselCardStyle = 1;
        /**
         * The seven knAnr fields are independent ints that all default to 0, so each can be set
         * apart from the others.
         */
        public int knAnrPlayerInit = 0;
        public int knAnrAccountInit = 0;
        public int knAnrAdJsonEncode = 0;
        public int knAnrUAObtain = 0;
        public int knAnrAdInsertPosition = 0;
        public int knAnrCalExpose = 0;
        public int knAnrWifiStatus = 0;
        public int adCachePoolV2Enable = 0;
        public int knAdAsyncThreadRequestSwitch = 0;
    }
}
