/*
 * Declares a fixed set of configuration keys as enum constants, each tied at construction to a
 * KxkDataType that marks its value as dt_boolean, dt_int or dt_string. The constructor stores that
 * type in a final package-private field, so classes in this package can read it from any constant
 * but nothing can change it after class initialization. Most entries are dt_int, including many
 * whose names read like on/off switches; the declared type, not the name, says what kind of value
 * a key holds. The enum itself holds no values and has no lookup logic; it only names keys and
 * their declared types.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

@Keep
public enum KxkGrayConfig {
    /**
     * Only these first three entries use dt_boolean; every entry after them is dt_int or
     * dt_string.
     */
    isShowVideoDetailButton(KxkDataType.dt_boolean),
    sp_server_play_allow_switch(KxkDataType.dt_boolean),
    enable_quic(KxkDataType.dt_boolean),
    /**
     * Declaration order fixes each constant's ordinal(), so inserting an entry above others shifts
     * the ordinals of everything after it; appending just before the closing semicolon keeps
     * existing ordinals stable.
     */
    watch_history_function(KxkDataType.dt_int),
    key_play_speed_switch (KxkDataType.dt_int),// 视频时间轴和倍速开关
    key_mobile_traffic_save_switch( KxkDataType.dt_int),
    ugc_watermark_switch( KxkDataType.dt_int),// ugc作者水印展示开关
    delayToDetectExpose(KxkDataType.dt_int),
    key_ugc_sdk_async_view(KxkDataType.dt_int),
    key_ugc_sdk_view_add_check(KxkDataType.dt_int),

    minDistanceFling(KxkDataType.dt_int),
    minFlingVelocity(KxkDataType.dt_int),
    consumeCacheShareVideo(KxkDataType.dt_int),
    cacheShareQueryProcessMax(KxkDataType.dt_int),
    /**
     * A list-style key that is still declared dt_string, so its value is carried as one string
     * rather than as a collection; the same holds for notOxygenSourceList and
     * kxkNotSupportH265List.
     */
    cacheShareVideoPackageList(KxkDataType.dt_string),
    pcdnMode(KxkDataType.dt_int),// pcdn playerSDK加速方式
    error_catch_msg_switch(KxkDataType.dt_int),
    key_dynamic_buffer_range( KxkDataType.dt_int),
    // 下滑二级dialog渲染优化
    slideDownBlock(KxkDataType.dt_int),
    pushDetailRecommendError(KxkDataType.dt_int),
    notOxygenSourceList(KxkDataType.dt_string),
    useTabPlayFastSwitch(KxkDataType.dt_int),

    ascPreloadSwitch(KxkDataType.dt_int),
    highMachinePlayTimeout(KxkDataType.dt_int),
    lowMachinePlayTimeout(KxkDataType.dt_int),
    // 用于开启竞价token缓存能力
    use_bidding_token_cache(KxkDataType.dt_int),
    key_auto_scroll_in_clear_screen(KxkDataType.dt_int),

    key_full_screen_no_report_ad_expose(KxkDataType.dt_int),
    key_new_ad_request(KxkDataType.dt_int),
    key_new_ad_request_use_cache(KxkDataType.dt_int),

    kxkNotPlayedRecommendCache(KxkDataType.dt_int),
    kxkPlayCartonRecommendCache(KxkDataType.dt_int),

    kxkRecommendCacheUseShareCache(KxkDataType.dt_int),
    kxkRecommendCacheTimeSmallest(KxkDataType.dt_int),
    kxkDetailPlayFastSwitch(KxkDataType.dt_int),
    kxkAdInitPostSwitch(KxkDataType.dt_int),
    key_dislike_style(KxkDataType.dt_int),
    playerCacheV2(KxkDataType.dt_int),
    kxkNetFastSwitch(KxkDataType.dt_int),
    kxkShareUrlHostSource(KxkDataType.dt_int),
    kxkNotSupportH265List(KxkDataType.dt_string),
    kxkShareToutiaoCache(KxkDataType.dt_int),
    kxkCatonTimeFactor(KxkDataType.dt_int),
    kxkFastQueryH265Support(KxkDataType.dt_int),
    // PCDN探测延迟开关
    kxkPcdnDelayInit(KxkDataType.dt_int),
    kxkExceptionRecover(KxkDataType.dt_int),
    kxkUseGlideDecode(KxkDataType.dt_int),
    kxkFollowGuide(KxkDataType.dt_int),
    immersiveFirstOpt(KxkDataType.dt_int),
    detailFirstUpSlideOpt(KxkDataType.dt_int),
    kxkCommentPreloadTime(KxkDataType.dt_int),
    kxkSupportDislikeReport(KxkDataType.dt_int),
    kxkCacheLogFile(KxkDataType.dt_int),
    // 全局sp开关，是否开启视频信息流对应的兴趣反馈的ab实验
    KEY_OPEN_INTEREST_VIEW(KxkDataType.dt_int),
    KEY_SUPPORT_SDK_AI_HOT_RANK(KxkDataType.dt_int),
    SHOW_SDK_RISING_HOT(KxkDataType.dt_int),
    kxkPreLoadThirdAd(KxkDataType.dt_int),
    // 自动滑动时切换下一条非沉浸式页面时是否进行亮屏
    sp_key_mirafen_light_activity(KxkDataType.dt_int),
    // 自动滑动时切换下一条时是否进行亮屏
    sp_key_mirafen_light_load_frame(KxkDataType.dt_int),
    kxkMirafenCanPullMore(KxkDataType.dt_int),
    kxkMagazineUserVideoDynamic(KxkDataType.dt_int),
    use_image_load_switch(KxkDataType.dt_int),
    kxkSwipeBackOpt(KxkDataType.dt_int),
    kxkUseOldSlideStrategy(KxkDataType.dt_int),
    kxkHiboadrPlayLetAutoPlay(KxkDataType.dt_int),
    kxkFreeEpisodeHistoryCount(KxkDataType.dt_int),
    kxkMirafenAdMixDocList(KxkDataType.dt_int),
    sensorRequestInterval(KxkDataType.dt_int),
    modifyNotInterestedSwitch(KxkDataType.dt_int),
    kxkOtherSceneAutoScrollUp(KxkDataType.dt_int),
    auto_slide_next_mirafen_weather(KxkDataType.dt_int),
    kxkSwipeBackZoneSetting(KxkDataType.dt_int),
    kxkThreadPoolMaxCount(KxkDataType.dt_int),
    autoScrollStatus(KxkDataType.dt_int),
    kxkSoftDecodeSwitch(KxkDataType.dt_int),
    kxkNewRetrySwitch(KxkDataType.dt_int),
    kxkPreloadProxyFix(KxkDataType.dt_int),
    kxkPreloadDurationSecondsV2(KxkDataType.dt_int),
    kxkMaxCacheCount(KxkDataType.dt_int),
    kxkUseExtWiFi(KxkDataType.dt_int),// 使用用户挂网网络
    kxkUseExtWiFiGlobal(KxkDataType.dt_int),// 解除全局与单个使用挂网网络状态的顺序性
    kxkSceneConfig(KxkDataType.dt_string),// 场景化配置
    /**
     * The range and level entries for normal and weak networks are all dt_string, so any numeric
     * range or level they carry arrives as text, while kxkWeakNetSpeed just below is dt_int.
     */
    kxkPlayerWaterRange(KxkDataType.dt_string),// 播放器全局的水位范围
    kxkPlayerWaterLevel(KxkDataType.dt_string),// 播放器全局的水位等级
    kxkPlayerWeakNetWaterRange(KxkDataType.dt_string),// 弱网播放器全局的水位范围
    kxkPlayerWeakNetWaterLevel(KxkDataType.dt_string),// 弱网播放器全局的水位等级
    kxkWeakNetSpeed(KxkDataType.dt_int),// 弱网播放速度
    kxkEnableAdaptiveCodec(KxkDataType.dt_int),
    kxkPlayMonitor(KxkDataType.dt_string),
    displayGameSearchResult(KxkDataType.dt_int),
    displayGameRankingsEntrance(KxkDataType.dt_int),
    kxkUseLeftSlideContentTypeStrategy(KxkDataType.dt_int),
    kxkUseDataNetworkGlobal(KxkDataType.dt_int),
    kxkUseDataNetwork(KxkDataType.dt_int),
    kxkUseShareCacheDirByPlayerSdk(KxkDataType.dt_int),
    kxkUseLeftSlideProblemTypeStrategy(KxkDataType.dt_int),
    showGameAnchorPoint(KxkDataType.dt_int),
    KxkImmersiveSwitchScrollUpEffect(KxkDataType.dt_int),// 使用上滑的动画效果
    closeSlideDownBlock(KxkDataType.dt_int),
    KxkMulPhoneCalSwitch(KxkDataType.dt_int),// 多机型计算sp开关
    kxkReasoningMixAdDisLikeOptimize(KxkDataType.dt_int), // 卡片混排广告不感兴趣优化
    KxkImmersiveCheckAdRequestPos(KxkDataType.dt_int), // 请求广告前查看广告位是否还可见
    KxkOptimizationPlayEnable(KxkDataType.dt_int),  // 影配个性化优化：播放能力配置
    KxkPlayTaskOptEnable(KxkDataType.dt_int),       // 影配个性化优化：播放任务优化

    KxkUnzipWith7zLib(KxkDataType.dt_int), // 使用7z解压
    kxkCommentBadge(KxkDataType.dt_int), // 评论带勋章
    kxkInnerLoading(KxkDataType.dt_int), // inner flow: loading item after the opened videos
    kxkFirstFramePreload(KxkDataType.dt_int), // first-frame cover preload on Wi-Fi
    kxkInnerColdPreload(KxkDataType.dt_int), // inner flow: cold preload of the first request
    kxkAdRefreshExperiment(KxkDataType.dt_int), // ad refresh offsets taken from the ad experiment config
    kxkAdResultDelay(KxkDataType.dt_int), // handle a loaded ad list 200 ms later
    /**
     * This semicolon ends the constant list and is required because a field and a constructor
     * follow; the trailing comma on the entry above is legal, so new entries can go directly
     * before it.
     */
    ;
    // 配置值的数据类型
    final KxkDataType type;

    /**
     * Enum constructors are implicitly private and run once per constant while the class
     * initializes, so each type argument above is fixed for the life of the process.
     */
    KxkGrayConfig(KxkDataType type) {
        this.type = type;
    }

}
