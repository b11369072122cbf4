/*
 * Root config bean that Gson fills from the server JSON. Each field is bound by @SerializedName,
 * and many Kotlin names differ from their keys (recCardconfig becomes dailyRecommendCardConfig,
 * stVideoFeedsConfig becomes doubleColumnConfig), so a property can be renamed but its key must
 * not change. Absent keys keep the initializers. Five nested configs start as fresh instances, and
 * the others start null. Every field except shortVideoSlideUp is a @JvmField, so Java reads them
 * directly, while shortVideoSlideUp is reached through its getter.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName
import com.vivo.mirafen.news.config.TinyVideoConfig

import kotlin.jvm.JvmField

/**
 * Every property has an initializer, so Kotlin generates the no-arg constructor that lets these
 * defaults survive missing keys.
 */
class ConfigItem {

    /**
     * Defaults false, so bidding JSON stays off unless the server sends true.
     */
    @SerializedName("biddingJsonSwitch")
    @JvmField
    var biddingJsonSwitch = false


    /**
     * Off by default, like most switches here, except boostSwitch, openFullScreen and
     * biddingAdJumpDetailTab.
     */
    @SerializedName("mainVideoAdSwitch")
    @JvmField
    var mainVideoAdSwitch = false

    /**
     * Off by default; when the config turns it on, the main feed asks for search cards.
     */
    @SerializedName("searchCardSwitch")
    @JvmField
    var searchCardSwitch = false

    /**
     * Kept as one comma-separated string. A server value replaces all three defaults wholesale
     * rather than merging with them.
     */
    @SerializedName("mainNewsPositionIds")
    @JvmField
    var mainNewsPositionIds: String =
        "NEWS_POSITION_ID_1,NEWS_POSITION_ID_2,NEWS_POSITION_ID_3"

    /**
     * Off by default. Its title style, floatDvTitleStyle, separately defaults to 1.
     */
    @SerializedName("floatDvSwitch")
    @JvmField
    var floatDvSwitch = false

    /**
     * Defaults false when the key is absent.
     */
    @SerializedName("restartFeedsFormSwitch")
    @JvmField
    var restartFeedsFormSwitch = false

    /**
     * 新闻颜色分级，默认是1
     */
    @SerializedName("floatDvTitleStyle")
    @JvmField
    var floatDvTitleStyle = 1

    /**
     * Same comma-separated format as mainNewsPositionIds, and likewise replaced as a whole when
     * received.
     */
    @SerializedName("mainVideoPositionIds")
    @JvmField
    var mainVideoPositionIds: String =
        "VIDEO_POSITION_ID_1,VIDEO_POSITION_ID_2,VIDEO_POSITION_ID_3"

    /**
     * 用户推荐来源
     */
    @SerializedName("userRecSource")
    @JvmField
    var userRecSource = 99

    /**
     * Null when the key is absent, so readers must null-check it.
     */
    @SerializedName("searchConsistencyConfig")
    @JvmField
    var searchConsistencyConfig: SearchConsistencyConfig? = null

    /**
     * 添加云广发，是否默认开启,默认为开启
     */
    @SerializedName("boostSwitch")
    @JvmField
    var boostSwitch = true

    /**
     * 是否打开默认样式线上风控开关
     */
    @SerializedName("openFullScreen")
    @JvmField
    var openFullScreen = true

    /**
     * 是否跳转短视频
     */
    @SerializedName("jumpShortVideo")
    @JvmField
    var jumpShortVideo = false

    /**
     * 每日推荐卡片配置
     */
    @SerializedName("recCardconfig")
    @JvmField
    var dailyRecommendCardConfig: DailyRecommendCardConfig? = null

    /**
     * 是否支持搜索跳转
     */
    @SerializedName("supportSearchJump")
    @JvmField
    var supportSearchJump = false

    /**
     * 搜索关键词
     */
    @SerializedName("searchConfig")
    @JvmField
    var searchKeyWordConfig: SearchKeyWordConfig? = null

    /**
     * 冷启动配置
     */
    @SerializedName("clientTempConfig")
    @JvmField
    var clientTempConfig: ClientConfig = ClientConfig()

    /**
     * Starts as a fresh GrayScaleConfig, as clientTempConfig does, so a missing key still yields
     * an object.
     */
    @SerializedName("firstScreenGrayConfig")
    @JvmField
    var firstScreenGrayConfig: GrayScaleConfig = GrayScaleConfig()

    /**
     * uns 开关预加载开关
     */
    @SerializedName("prefetchViewHolderEnabled")
    @JvmField
    var prefetchViewHolderEnabled = false

    /**
     * Feeds播放模式
     */
    @SerializedName("feedsPlayMode")
    @JvmField
    var feedsPlayMode: FeedsPlayMode? = FeedsPlayMode()

    /**
     * 超过多少屏折叠
     */
    @SerializedName("exceedsNScreensFold")
    @JvmField
    var exceedsNScreensFold = 0

    /**
     * Null unless the server sends videoFeedWordConfig.
     */
    @SerializedName("videoFeedWordConfig")
    @JvmField
    var videoFeedWordConfig: VideoFeedWordConfig? = null

    /**
     * 订阅平台开关
     */
    @SerializedName("subscribeSwitch")
    @JvmField
    var subscribeSwitch: Boolean? = false

    /**
     * Null unless hotNewsPopUpConfig is present in the JSON.
     */
    @SerializedName("hotNewsPopUpConfig")
    @JvmField
    var hotNewsPopUpConfig: HotNewsPopUpConfig? = null

    /**
     * ugc双列feed流
     */
    @SerializedName("stVideoFeedsConfig")
    @JvmField
    var doubleColumnConfig: DoubleColumnConfig? = DoubleColumnConfig()

    /**
     * 微视频配置（短视频）
     */
    @SerializedName("tinyVideoConfig")
    @JvmField
    var mTinyVideoConfig: TinyVideoConfig? = null

    /**
     * 添加ugc广告feedsconfig
     */
    @SerializedName("stVideoAdConfig")
    @JvmField
    var ugcVideoConfig: UgcVideoConfig? = null

    /**
     * 添加ugc广告全屏配置
     */
    @SerializedName("stVideoFullScreenAdConfig")
    @JvmField
    var stVideoFullScreenAdConfig: UgcVideoFullScreenAdConfig? = null

    /**
     * 添加ugc 双列广告
     */
    @SerializedName("stVideoNativeAdConfig")
    @JvmField
    var ugcVideoNativeConfig: UgcVideoNativeConfig? = null

    /**
     * 搜索结果页双列广告配置
     */
    @SerializedName("stVideoSearchAdConfig")
    @JvmField
    var stVideoSearchAdConfig: UgcVideoSearchAdConfig? = null

    /**
     * labelconfig
     */
    @SerializedName("labelConfig")
    @JvmField
    var labelConfig: LabelConfig? = null

    /**
     * 小视频短剧
     */
    @SerializedName("playletLabel")
    @JvmField
    var playletLabel: String? = null

    /**
     * 短视频是否上滑
     */
    @SerializedName("shortVideoSlideUp")
    var shortVideoSlideUp: Boolean = false

    /**
     * 微视频转发配置
     */
    @SerializedName("videoTabSimulcastConfig")
    @JvmField
    var videoTabSimulcastConfig: VideoTabSimulcastConfig? = null

    /**
     * 预约咨询配置
     */
    @SerializedName("morningNightNewsConfig")
    @JvmField
    var mMorningNightNewsConfig: MorningNightNewsConfig? = null

    /**
     * 公共配置，通用的配置
     */
    @SerializedName("commonConfig")
    @JvmField
    var commonConfig: CommonConfig? = null

    /**
     * Stays null when notePageAdConfig is absent.
     */
    @SerializedName("notePageAdConfig")
    @JvmField
    var notePageAdConfig: NotePageAdConfig? = null

    /**
     * 广告配置
     */
    @SerializedName("adConfig")
    @JvmField
    var mAdConfig: AdConfig? = null

    /**
     * The whole object stays null when absent, so its own constructor defaults apply only when the
     * key exists.
     */
    @SerializedName("detailPageDoubleFeedsConfig")
    @JvmField
    var detailPageDoubleFeedsConfig: DetailPageDoubleFeedsConfig? = null

    /**
     * 新闻tab配置
     */
    @SerializedName("tabConfig")
    @JvmField
    var tabConfig: TabConfig = TabConfig()

    /**
     * 竞价广告是否开启跳转详情页tab
     */
    @SerializedName("biddingAdJumpDetailTab")
    @JvmField
    var biddingAdJumpDetailTab: Boolean? = true
}
