package com.vivo.mirafen.news.config.beans

import androidx.annotation.Keep

/**
 * Kept from shrinking and renaming because this config is filled by reflection-style
 * deserialization, where field names must match the incoming keys. Every property has a default,
 * so a payload that omits a key still yields a usable value, and Kotlin also generates a
 * no-argument constructor. Most fields are var so they can be changed after creation; the val
 * fields fixed at construction are isBackToNews, isBannerSupportDrag, unUseWidgetTipShowGap, the
 * two belnoNexLargeTopicId limits, showWeatherServiceSetting and miniGameLargeCarouselIntervalTime.
 * The nullable fields, such as biddingTokenPreloadConfig, effectiveExposureRefreshTimeConfig and
 * the two scene-three white lists, need null checks before use. Those white lists start empty but
 * can still be set to null. Because this is a data class, equals, hashCode and copy cover every
 * property listed here, so adding or removing one changes how configs compare. The numeric
 * defaults such as 5, 6, 30, 15, 7, 10 and 3 carry no unit in this code.
 */
@Keep
data class ClientConfig(
    // 视频异步播放器是否开启，默认开启
    var videoAsyncPlayerSwitch: Boolean = true,
    // 预加载开关，默认开启
    var preloadingSwitch: Boolean = true,
    // 配置低内存场景信息流数据恢复权限，默认关闭
    var lowRAMRestoreNewsFeedEnable: Boolean = false,
    // 详情页状态上报, 默认开启
    var detailPageStatusReportSwitch: Boolean = true,
    // 悬浮态Widget阴影, 默认开启
    var floatModeShadowSwitch: Boolean = true,
    // 广告缓存池最大缓存数，默认5
    var adCachePoolMaxCount: Int = 5,
    // 广告缓存池广告缓存有效时长，默认6
    var adCachePoolValidTime: Int = 6,
    // 广告缓存池总开关，默认关闭
    var adCachePoolSwitch: Boolean = false,
    // 新闻详情页头条jscss资源本地缓存，默认关闭
    var newsDetailTouTiaoJsCssLocalCache: Boolean = false,
    // 新闻详情页jscss资源缓存本地控制，默认开启
    var newsDetailVivoJsCssLocalCache: Boolean = true,
    // 悬浮态双列反馈入口是否常显，默认关闭
    var floatDoubleFeedBackAlwaysVisible: Boolean = false,

    //广告关键要素是否展示，默认展示
    var adKeyElementsNeedShow: Boolean = true,

    // 新闻详情页页面竞价广告显示开关，默认关闭
    var newsDetailBidingAdSwitch : Boolean = false,

    // 是否启用预启动优化，默认开启
    var warmupProviderEnabled: Boolean = true,

    //小视频广告缓存有效时长
    var smallVideoCommonAdCacheValidTime: Int = 6,

    // 是否支持avif格式，默认关闭
    var supportAvifFormat: Boolean = false,

    // 是否适配OS5.0二期设备，默认开启
    var supportOSFivePhaseTwo: Boolean = true,
    // 双列广告封面开关，默认关闭
    var doubleColumnAdCoverSwitch: Boolean = false,

    var doubleColumnHotZoneEnlargeEnable: Boolean = false,

    var doubleColumnAdRecyclableEnable : Boolean = false,

    // 是否开启信息流列表惯性滚动优化, 默认开启
    var suppressScrollStopToUnstableEnabled: Boolean = true,

    // 是否关闭信息流item动效，默认不关闭
    var newsFeedItemAnimDisabled: Boolean = false,

    // 是否开启信息流视频卡片预加载的, 默认开启
    var recommendVideoPreloadEnabled : Boolean = true,

    // YLH SDK 初始化开关，默认开启
    var ylhSdkInitEnable: Boolean = true,

    var delayInitScreenOffBroadcast: String = "",

    // 强制填充的开关，默认关闭，设置为true时，开启强制填充
    var fillEveryCardEnabled: Boolean = false,

    // 卡片数据预加载开关，默认开启
    var cardDataPreloadEnable: Boolean = true,

    // 推荐频道打开后是否自动置顶，默认关闭
    var recommendChannalOpenedAutoTop: Boolean = false,

    // 竞价token预加载配置
    var biddingTokenPreloadConfig: BiddingTokenPreloadConfig? = null,

    /** YLH SDK 主界面初始化开关，默认关闭 */
    var ylhSdkInitMirafenMainEnable: Boolean = false,

    /** 搜索动态banner区域点击搜索跳转到UGC视频，默认开启*/
    var bannerVideoSearchJumpUgc: Boolean = true,

    /** banner直播标签广告的位置id*/
    var biddingBannerLiveAdPositionId: String = "YOUR_BIDDING_BANNER_LIVE_AD_POSITION_ID",

    /** 晨报晚报卡片点击间隔，默认30 */
    var morningNightNewsClickInternal: Int = 30,

    /**
     *  刷新时间间隔配置
     */
    var refreshTimeConfig: NewsRefreshTimeConfig = NewsRefreshTimeConfig(),

    /**
     *  是否返回信息流
     */
    val isBackToNews: Boolean = false,

    /**
     *  Banner 是否支持拖拽
     */
    val isBannerSupportDrag: Boolean = false,

    /**
     * 未使用小组件提示的展示间隔
     */
    val unUseWidgetTipShowGap: Int = 15,

    /*热点TopicId请求时间间隔*/
    val belnoNexLargeTopicIdRequestTimeInterval:Int = 7,

    /*热点TopicId最大请求次数*/
    val belnoNexLargeTopicIdRequestMaxCount:Int = 10,

    //是否显示天气服务设置，默认开启
    val showWeatherServiceSetting: Boolean = true,

    /**
     * 是否支持Activity启动加速，默认开启
     */
    var supportActivityStartBoost: Boolean = true,

    /**
     * 有效曝光刷新时间配置
     */
    var effectiveExposureRefreshTimeConfig: EffectiveExposureRefreshTimeConfig? = null,

    /**
     * 小游戏大卡轮播间隔时间
     */
    val miniGameLargeCarouselIntervalTime: Int = 3,

    // 使用数据网络相关配置
    var useDataNetworkConfig: UseDataNetworkConfig = UseDataNetworkConfig(),

    // 是否支持锁文件配置，默认关闭
    var supportLockFileConfig: Boolean = false,

    // 新闻暗词配置
    var newsDarkWordsConfig: NewsDarkWordsConfig = NewsDarkWordsConfig(),

    // 天气是否支持跳转Kxk，默认开启
    var supportWeatherJumpToKxk: Boolean = true,

    // 音量平衡配置
    var volumeBalanceConfig: VolumeBalanceConfig = VolumeBalanceConfig(),

    // 场景三关键词在线白名单
    var startScene3KeywordOnlineWhiteList: MutableList<String>? = mutableListOf(),

    // 场景三小组件在线白名单
    var startScene3WidgetOnlineWhiteList: MutableList<String>? = mutableListOf(),

    // 广告推广激活配置
    var adPromotionActivationConfig: AdPromotionActivationConfig = AdPromotionActivationConfig(),

    // 是否支持线程池注入，默认开启
    var isThreadPoolInjectSupported: Boolean = true,

    // 服务卡片预启动创建视图开关
    var servicePreloadPreCreateViewEnable: Boolean = true,

    )
