/*
 * Pairs each constant with a KxkGrayConfig value that is passed through the constructor and kept
 * in the final spKey field. Code holding one of these constants reaches its backing value through
 * spKey, and the pairing cannot change once the enum is initialised. The constant's own name and
 * the backing name match for some entries and differ for many others. When renaming either side,
 * search for both identifiers, because finding one will not find the other.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

@Keep
public enum KxkGrayAbTest {
    /**
     * Backed by isShowVideoDetailButton, a name that shares nothing with rcmdReply.
     */
    rcmdReply(KxkGrayConfig.isShowVideoDetailButton),
    serverAllowAutoPlay(KxkGrayConfig.sp_server_play_allow_switch),
    /**
     * Here the constant and its backing value share the name enable_quic. The next one,
     * watchHistoryFunction, maps to the snake-case watch_history_function instead.
     */
    enable_quic(KxkGrayConfig.enable_quic),
    watchHistoryFunction(KxkGrayConfig.watch_history_function),
    playSpeedSwitch(KxkGrayConfig.key_play_speed_switch),
    mobileTrafficSave(KxkGrayConfig.key_mobile_traffic_save_switch),
    ugcWatermarkSwitch(KxkGrayConfig.ugc_watermark_switch),
    delayToDetectExpose(KxkGrayConfig.delayToDetectExpose),
    /**
     * This constant and the next one map to key_-prefixed snake-case backing names, unlike their
     * own camel-case names.
     */
    ugcSdkAsyncViewSwitch(KxkGrayConfig.key_ugc_sdk_async_view),//  是否进行ugc异步视图的加载
    ugcSdkViewAddCheck(KxkGrayConfig.key_ugc_sdk_view_add_check), // 在卡片复用的时候，是否进行卡片视图重复添加的校验
    minDistanceFling(KxkGrayConfig.minDistanceFling),
    minFlingVelocity(KxkGrayConfig.minFlingVelocity),
    consumeCacheShareVideo(KxkGrayConfig.consumeCacheShareVideo),
    cacheShareQueryProcessMax(KxkGrayConfig.cacheShareQueryProcessMax),
    cacheShareVideoPackageList(KxkGrayConfig.cacheShareVideoPackageList),
    pcdnMode(KxkGrayConfig.pcdnMode),
    errorCatchMsgSwitch(KxkGrayConfig.error_catch_msg_switch),
    dynamicBufferRange(KxkGrayConfig.key_dynamic_buffer_range),
    slideDownBlock(KxkGrayConfig.slideDownBlock),
    pushDetailRecommendError(KxkGrayConfig.pushDetailRecommendError),
    notOxygenSourceList(KxkGrayConfig.notOxygenSourceList),
    useTabPlayFastSwitch(KxkGrayConfig.useTabPlayFastSwitch),
    ascPreloadSwitch(KxkGrayConfig.ascPreloadSwitch),
    highMachinePlayTimeout(KxkGrayConfig.highMachinePlayTimeout),
    lowMachinePlayTimeout(KxkGrayConfig.lowMachinePlayTimeout),
    /**
     * Another camel-case constant backed by a snake-case name, use_bidding_token_cache.
     */
    useBiddingTokenCache(KxkGrayConfig.use_bidding_token_cache),
    autoScrollInClearScreen(KxkGrayConfig.key_auto_scroll_in_clear_screen),
    fullScreenNoReportAdExpose(KxkGrayConfig.key_full_screen_no_report_ad_expose),
    isUseNewAdRequest(KxkGrayConfig.key_new_ad_request),
    isNewAdRequestUseCache(KxkGrayConfig.key_new_ad_request_use_cache),
    kxkNotPlayedRecommendCache(KxkGrayConfig.kxkNotPlayedRecommendCache),
    kxkPlayCartonRecommendCache(KxkGrayConfig.kxkPlayCartonRecommendCache),
    kxkRecommendCacheUseShareCache(KxkGrayConfig.kxkRecommendCacheUseShareCache),
    kxkRecommendCacheTimeSmallest(KxkGrayConfig.kxkRecommendCacheTimeSmallest),
    kxkDetailPlayFastSwitch(KxkGrayConfig.kxkDetailPlayFastSwitch),
    kxkAdInitPostSwitch(KxkGrayConfig.kxkAdInitPostSwitch),
    /**
     * Backed by key_dislike_style, so searching for userNewStyleFlag will not find its backing
     * key.
     */
    userNewStyleFlag(KxkGrayConfig.key_dislike_style),
    /**
     * Backed by playerCacheV2, not by a name starting with kxk.
     */
    kxkCacheV2(KxkGrayConfig.playerCacheV2),
    kxkNetFastSwitch(KxkGrayConfig.kxkNetFastSwitch),
    kxkShareUrlHostSource(KxkGrayConfig.kxkShareUrlHostSource),
    kxkNotSupportH265List(KxkGrayConfig.kxkNotSupportH265List),
    kxkCatonTimeFactor(KxkGrayConfig.kxkCatonTimeFactor), // 卡顿多长时间开始走h265编码方式
    kxkFastQueryH265Support(KxkGrayConfig.kxkFastQueryH265Support), // 快速查询当前编码方式
    kxkPcdnDelayInit(KxkGrayConfig.kxkPcdnDelayInit), // pcdn初始化延迟
    kxkExceptionRecover(KxkGrayConfig.kxkExceptionRecover),
    kxkUseGlideDecode(KxkGrayConfig.kxkUseGlideDecode),
    kxkFollowGuide(KxkGrayConfig.kxkFollowGuide),
    immersiveFirstOpt(KxkGrayConfig.immersiveFirstOpt),
    detailFirstUpSlideOpt(KxkGrayConfig.detailFirstUpSlideOpt),
    kxkCommentPreloadTime(KxkGrayConfig.kxkCommentPreloadTime),
    /**
     * Backed by kxkSupportDislikeReport, which differs from the constant name isSupportReport.
     */
    isSupportReport(KxkGrayConfig.kxkSupportDislikeReport),
    kxkCacheLogFile(KxkGrayConfig.kxkCacheLogFile),
    /**
     * This and the next two constants map to upper-case backing names: KEY_OPEN_INTEREST_VIEW,
     * KEY_SUPPORT_SDK_AI_HOT_RANK and SHOW_SDK_RISING_HOT.
     */
    sdkInterestLabelSwitch(KxkGrayConfig.KEY_OPEN_INTEREST_VIEW),
    supportSdkAiHotRank(KxkGrayConfig.KEY_SUPPORT_SDK_AI_HOT_RANK), // 是否使用，本地生成的预加载AI热搜条数
    showSdkRisingHot(KxkGrayConfig.SHOW_SDK_RISING_HOT), // 是否展示飙升图标
    isPreLoadThirdAd(KxkGrayConfig.kxkPreLoadThirdAd),
    /**
     * This and the next constant keep exactly the same snake-case name as their backing values.
     */
    sp_key_mirafen_light_activity(KxkGrayConfig.sp_key_mirafen_light_activity), // 配置插入首页activity 位置
    sp_key_mirafen_light_load_frame(KxkGrayConfig.sp_key_mirafen_light_load_frame), // 配置插入首页loadframe 位置
    /**
     * Backed by kxkMirafenCanPullMore; the two names share no common part.
     */
    isSupportPullReFresh(KxkGrayConfig.kxkMirafenCanPullMore), // 是否在无网络的时候，可以通过下拉的方式刷新或者加载更多
    magazineUserVideoDynamic(KxkGrayConfig.kxkMagazineUserVideoDynamic), // 是否是云控配置的落地页信息

    use_image_load_switch(KxkGrayConfig.use_image_load_switch), // 是否使用图片加载机制

    kxkSwipeBackOpt(KxkGrayConfig.kxkSwipeBackOpt), // 是否开启沉浸式详情页下滑回首页的功能
    kxkUseOldSlideStrategy(KxkGrayConfig.kxkUseOldSlideStrategy), // 是否开启上下滑功能
    /**
     * Camel-case constant backed by the snake-case auto_slide_next_mirafen_weather.
     */
    autoSlideNextMirafenWeather(KxkGrayConfig.auto_slide_next_mirafen_weather), // 是否下一条是首页天气挂件的时候，自动跳转到次条
    kxkHiboadrPlayLetAutoPlay(KxkGrayConfig.kxkHiboadrPlayLetAutoPlay), // 是否首页进入的时候，就要马上自动播放，还是在游标出现之后，才自动播放
    kxkFreeEpisodeHistoryCount(KxkGrayConfig.kxkFreeEpisodeHistoryCount), // 是否配置免费剧集延迟
    kxkMirafenAdMixDocList(KxkGrayConfig.kxkMirafenAdMixDocList), // 是否配置首页倍数插入配置
    sensorRequestInterval(KxkGrayConfig.sensorRequestInterval), // 是否配置重力感应查询间隔
    modifyNotInterestedSwitch(KxkGrayConfig.modifyNotInterestedSwitch), // 是否修改不感兴趣css
    kxkOtherSceneAutoScrollUp(KxkGrayConfig.kxkOtherSceneAutoScrollUp), // 是否支持在包含双广告的非首页场景支持自动滑动功能
    kxkSwipeBackZoneSetting(KxkGrayConfig.kxkSwipeBackZoneSetting), // 下滑关闭详情页区域设置
    kxkThreadPoolMaxCount(KxkGrayConfig.kxkThreadPoolMaxCount), // 使用的线程池的数量
    autoScrollStatus(KxkGrayConfig.autoScrollStatus), // 自动滑动内容类型设置
    kxkPreloadDurationSecondsV2(KxkGrayConfig.kxkPreloadDurationSecondsV2), // 预加载时长
    kxkMaxCacheCount(KxkGrayConfig.kxkMaxCacheCount), // 总共预加载缓存多大包含播放正在播放
    kxkUseExtWiFi(KxkGrayConfig.kxkUseExtWiFi), // 当前场景是否使用拓展数据流量空网WIFI
    kxkUseExtWiFiGlobal(KxkGrayConfig.kxkUseExtWiFiGlobal), // 全局是否使用拓展数据流量空网WIFI
    kxkSceneConfig(KxkGrayConfig.kxkSceneConfig), // 是否使用新的配置结构
    kxkPlayerWaterRange(KxkGrayConfig.kxkPlayerWaterRange),
    kxkPlayerWaterLevel(KxkGrayConfig.kxkPlayerWaterLevel),
    kxkPlayerWeakNetWaterRange(KxkGrayConfig.kxkPlayerWeakNetWaterRange),
    kxkPlayerWeakNetWaterLevel(KxkGrayConfig.kxkPlayerWeakNetWaterLevel), // 播放器使用云控水位
    kxkWeakNetSpeed(KxkGrayConfig.kxkWeakNetSpeed), // 弱网配置通过网速
    kxkEnableAdaptiveCodec(KxkGrayConfig.kxkEnableAdaptiveCodec), // 硬解优化
    kxkPlayMonitor(KxkGrayConfig.kxkPlayMonitor), // 是否进行详细的日志上报
    kxkSoftDecodeSwitch(KxkGrayConfig.kxkSoftDecodeSwitch), // 软解优化开关
    kxkNewRetrySwitch(KxkGrayConfig.kxkNewRetrySwitch), // 重试策略开关优化
    displayGameSearchResult(KxkGrayConfig.displayGameSearchResult), // 是否上架游戏中心
    displayGameRankingsEntrance(KxkGrayConfig.displayGameRankingsEntrance), // 是否上架榜单中心
    kxkUseLeftSlideContentTypeStrategy(KxkGrayConfig.kxkUseLeftSlideContentTypeStrategy),
    kxkUseDataNetworkGlobal(KxkGrayConfig.kxkUseDataNetworkGlobal), // 全局是否使用拓展数据流量
    kxkUseDataNetwork(KxkGrayConfig.kxkUseDataNetwork), // 当前场景是否启用拓展数据流量
    kxkUseShareCacheDirByPlayerSdk(KxkGrayConfig.kxkUseShareCacheDirByPlayerSdk), // 用播放器的缓存目录
    kxkUseLeftSlideProblemTypeStrategy(KxkGrayConfig.kxkUseLeftSlideProblemTypeStrategy), // 是否开启上下滑内容类型区分
    showGameAnchorPoint(KxkGrayConfig.showGameAnchorPoint), // 是否展示游戏发现小游戏快捷入口
    /**
     * Starts with an upper-case Kxk, unlike most kxk constants, as do several below. Enum.valueOf
     * is case-sensitive, so a lookup by name must use this exact spelling.
     */
    KxkImmersiveSwitchScrollUpEffect(KxkGrayConfig.KxkImmersiveSwitchScrollUpEffect), // 满屏切换上下滑
    closeSlideDownBlock(KxkGrayConfig.closeSlideDownBlock), // 关闭下滑有阻尼效果
    kxkReasoningMixAdDisLikeOptimize(KxkGrayConfig.kxkReasoningMixAdDisLikeOptimize), // 优化推理混平不上报问题
    KxkImmersiveCheckAdRequestPos(KxkGrayConfig.KxkImmersiveCheckAdRequestPos), // 满屏检查广告请求位置
    KxkOptimizationPlayEnable(KxkGrayConfig.KxkOptimizationPlayEnable), // 优化播放开关
    KxkPlayTaskOptEnable(KxkGrayConfig.KxkPlayTaskOptEnable), // 优化播放任务去重开关
    KxkMulPhoneCalSwitch(KxkGrayConfig.KxkMulPhoneCalSwitch), // 曝光点击面积计算逻辑
    /**
     * The semicolon ends the constant list. New constants added just before it leave the ordinals
     * of existing ones unchanged.
     */
    KxkUnzipWith7zLib(KxkGrayConfig.KxkUnzipWith7zLib); // 是否使用7zip进行zstd算法解压缩
    /**
     * Package-private and final: assigned once per constant during enum initialisation and never
     * reassigned afterwards.
     */
    final KxkGrayConfig spKey;

    /**
     * Implicitly private, so it runs only for the constant declarations above, once for each
     * constant when the enum class initialises.
     */
    KxkGrayAbTest(KxkGrayConfig spKey) {
        this.spKey = spKey;
    }
}
