/*
 * Enumerates global configuration keys, each constructed with the KxkDataType of its value: int,
 * long, float, boolean or string. The type is kept in a package-private final field, so classes in
 * this package can look up what kind of value a key expects. Nothing here stores, parses or
 * converts values; the enum only fixes the set of keys and their declared types.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

/**
 * global云控配置
 */
@Keep
public enum KxkGlobalConfig {
    /**
     * Each constant passes its KxkDataType to the constructor below. Because that is the only
     * constructor, a new key cannot be declared without a type.
     */
    autoRefreshInterval(KxkDataType.dt_long),
    pre_play_open(KxkDataType.dt_int),
    thirdPartShareSwitch2(KxkDataType.dt_boolean),
    ugc_base_volume(KxkDataType.dt_float),
    ugc_enable_opt_volume(KxkDataType.dt_boolean),
    inside_function_switch(KxkDataType.dt_boolean),
    cold_startup_threshold(KxkDataType.dt_int),
    aggregationRecentFlag(KxkDataType.dt_int),
    landscape_config(KxkDataType.dt_boolean),
    launch_cache_video_time(KxkDataType.dt_long),
    firstVisitTime(KxkDataType.dt_long),
    enable_http2(KxkDataType.dt_boolean),
    enable_keepalive(KxkDataType.dt_boolean),
    enable_player_concurrent_download(KxkDataType.dt_boolean),
    enableProxyDataSource(KxkDataType.dt_boolean),
    enable_player_timeout(KxkDataType.dt_boolean),
    player_caton_died_time(KxkDataType.dt_long),
    sdkLocationCodeSwitch(KxkDataType.dt_boolean),
    shouTopCommentCount(KxkDataType.dt_int),
    userModelDiversionCnt(KxkDataType.dt_int),
    iVideoUserModelDiversionCnt(KxkDataType.dt_int),
    push_cache_save_vaild_time(KxkDataType.dt_int),
    mobileTrafficSaveToastLimit(KxkDataType.dt_int),
    userFeedbackPreload(KxkDataType.dt_int),
    ocrThreshold(KxkDataType.dt_float),
    h265CodecLimit(KxkDataType.dt_string),
    preConnectOpen(KxkDataType.dt_boolean),
    ugc_up_h5_url(KxkDataType.dt_string),
    quicDomains(KxkDataType.dt_string),
    usePcdnSdk(KxkDataType.dt_int),
    accusationLimit(KxkDataType.dt_int),
    ugcSdkNegativeFeedback(KxkDataType.dt_int),
    mergeUploaderJumpSwitch(KxkDataType.dt_int),
    muteRequestBiddingAd(KxkDataType.dt_int),
    backup_bind_activity_appInfo(KxkDataType.dt_string),
    needRefreshWithCache(KxkDataType.dt_int),
    completeBiddingAd(KxkDataType.dt_int),
    rightsProtectOpenUrl(KxkDataType.dt_string),
    forbid_photos_ad_blur(KxkDataType.dt_int),
    gptAskCoverSwitch(KxkDataType.dt_int),
    useConfigDomain(KxkDataType.dt_int),
    sdkPauseKeepSwitch(KxkDataType.dt_int), // 画中画，sdk是否持续显示播放器， 在回到桌面的时候
    kxkSdkCrashMsgList(KxkDataType.dt_string),
    ugc_domain_list(KxkDataType.dt_string),
    entrance_special_ad_config(KxkDataType.dt_string),

    entrance_hide_follow_button(KxkDataType.dt_string),
    // 推荐和勾选入口配置不同页面，是否使用定制化的详情页里面的数据
    entrance_use_custom_detail(KxkDataType.dt_string),
    // 推荐和勾选入口使用自动滑屏规则
    entrance_use_custom_auto_slide(KxkDataType.dt_string),

    // 打底数据，替换为，ugc的引流数据
    entrance_use_custom_ugc_referral(KxkDataType.dt_string),
    kxkMixCheckRequest(KxkDataType.dt_int),

    // 定时拉取配置的拉取间隔时间
    configUpdateIntervalHour(KxkDataType.dt_int),

    // 从上次浅划，到下次获取浅划推荐的，延迟时间 -- 判定积累了几小时没有浅划了
    sinceLastSlideHour(KxkDataType.dt_int),

    relatedGameRecTitle(KxkDataType.dt_string),
    // 相关推荐游戏url动态配置
    relatedGameRecDp(KxkDataType.dt_string),

    // 相关游戏推荐图标
    releatedGameRecIcon(KxkDataType.dt_string),

    // 详情页双广告在第几个topIndex的时候插入融合广告，这个时候需要把ad_config里面第二个融合广告的topIndex置为null
    doubleAdJumpNormalAdTopIndex(KxkDataType.dt_int),

    kxkUseAdConfigServiceWithSdk(KxkDataType.dt_int),

    // 详情页双广告配置的时候跳转浏览广告，移除普通广告在某个topIndex的时候也插入浏览广告，将频率配置为移除
    doubleAdJumpNativeAdTopIndex(KxkDataType.dt_int),

    /**
     * The semicolon ends the constant list; the field and constructor must follow it. Adding new
     * keys just before it keeps the ordinals of existing keys unchanged.
     */
    searchTabConfig(KxkDataType.dt_string);

    /**
     * Final and package-private: set once per constant during enum initialisation, and readable
     * but not writable from this package.
     */
    final KxkDataType type;

    /**
     * Enum constructors are implicitly private, so only the constant declarations above can supply
     * a type. A null argument would be stored without any check.
     */
    KxkGlobalConfig(KxkDataType type) {
        this.type = type;
    }
}
