/*
 * Builds the configuration for the exported video SDK behind VExport and installs the host
 * callbacks that the SDK calls back into. initKxkSDK is the only non-private function. It fills an
 * ExportUgcSdkConfigBean with fixed flags and with ad-config strings that the private helpers
 * derive from NewsConfigManager's current global config and its getMMKV store. It then builds a
 * VExportConfig, calls init, and registers handlers for the player, feedback, small-video and
 * online-video events. The handlers route SDK requests into the host: settings-provider queries,
 * collection and like records, search pages, accusation flows and a comment fragment. State shared
 * across handler calls includes the getMMKV store, VideoPlayerManager's auto-play flag and a weak
 * reference to the open comment fragment.
 */
package com.vivo.ugc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity

import com.quadedor.vv.baselibrary.config.BrowserSearchParams
import com.quadedor.vv.baselibrary.config.FragmentParam
import com.quadedor.vv.baselibrary.config.PlayletBean
import com.quadedor.vv.baselibrary.model.ExportUgcSdkConfigBean
import com.quadedor.vv.baselibrary.ui.view.popupview.SmartDragLayout
import com.quadedor.vv.export.VExport
import com.quadedor.vv.export.VExportConfig
import com.quadedor.vv.baselibrary.config.ConfigReader
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig
import com.quadedor.vv.online.accusation.AccusationUtil
import com.quadedor.vv.share.base.model.DislikeRequest
import feedback.FeedbackHandler
import com.quadedor.vv.note.ui.ad.NoteAdRequest
import com.quadedor.vv.online.interest.InterestUpData
import com.quadedor.vv.online.model.Videos
import com.quadedor.vv.online.storage.OnlineVideo
import com.quadedor.vv.player.VideoPlayerCallback
import com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean
import com.quadedor.vv.small.manager.WeatherChannelChecker
import com.vivo.mirafen.basemodules.util.BaseUtils
import appcontext.AppContextHolder as ContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.news.advertisement.AdUtils
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.config.beans.ConfigItem
import com.vivo.mirafen.news.config.beans.UgcVideoConfig
import com.vivo.mirafen.news.config.beans.UgcVideoNativeConfig
import com.vivo.mirafen.news.datacenter.ThumbNewsManager
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.landingpage.bottomcomment.HeadlineDetailCommentFragment
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.news.utils.JumpUtils
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.video.PlayerCartonUtils
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.livedatabus.LiveDataBus
import com.vivo.playengine.model.PlayContext

import app.log.AppLog as AbConfig
import threading.ThreadExecutor

import onlinevideo.OnlineVideoHandler

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import appcontext.AppContextHolder

import settings.store.SettingsStore

import com.quadedor.news.base.utils.JsonUtils2 as JsonUtils

import com.quadedor.vv.small.SmallVideoManager.CollectAndLikeStatus as CollectLikeState

import com.quadedor.vv.small.SmallVideoManager.CollectAndLikeCallback as QueryStateListener

import extra.ExtraArgsProvider

import eventbus.EventDispatcher

import org.json.JSONArray
import org.json.JSONObject

import java.lang.ref.WeakReference

private const val TAG = "UgcInitCommand"

/**
 * Returns a JSON array with four ad entries, in this order: recommend channel, news flow,
 * horizontal banner and chosen card. The first two are built only when ugcVideoConfig exists. When
 * it exists, they default frequencyCount to 3 and firstRefreshAdLoc to 2. The last two always
 * exist.
 */
private fun getClientAdConfig(): String {
    var config: String ?=null
    // Shared by every entry. The banner and chosen-card entries take whatever value was assigned
    // last: the news-flow value if set, otherwise the recommend-channel value, otherwise this
    // default literal.
    var positionId = "YOUR_DEFAULT_POSITION_ID"
    //推荐频道
    var jsonNewsPositionIds: JSONObject? = null
    val newsCfg: ConfigItem? = NewsConfigManager.getInstance().getCurrentGlobalConfig()
    var ugcNews: UgcVideoConfig? = newsCfg?.ugcVideoConfig
    if (ugcNews != null) {
        jsonNewsPositionIds = JSONObject()
        jsonNewsPositionIds.put("isShowAd", 1)
        jsonNewsPositionIds.put(
            "frequencyCount", ugcNews.frequencyCount ?: 3
        )
        jsonNewsPositionIds.put(
            "firstRefreshAdLoc", ugcNews.firstRefreshAdLoc ?: 2
        )
        positionId = ugcNews.positionId ?: "YOUR_DEFAULT_POSITION_ID"
        jsonNewsPositionIds.put("positionIds", positionId)
        jsonNewsPositionIds.put("hostEntrance", "mirafen_recommend_channel")

        AbConfig.i(TAG, "getClientAdConfig, positionId:" + positionId)
    }
    //信息流
    var jsonNewsHotPositionIds: JSONObject? = null
    // Reads the same ugcVideoConfig as the first block, so the two entries differ only in
    // hostEntrance.
    var hotNews: UgcVideoConfig? =
        NewsConfigManager.getInstance().getCurrentGlobalConfig()?.ugcVideoConfig
    if (hotNews != null) {
        jsonNewsHotPositionIds = JSONObject()
        jsonNewsHotPositionIds.put("isShowAd", 1)
        jsonNewsHotPositionIds.put(
            "frequencyCount", hotNews.frequencyCount ?: 3
        )
        jsonNewsHotPositionIds.put(
            "firstRefreshAdLoc", hotNews.firstRefreshAdLoc ?: 2
        )
        positionId = hotNews.positionId ?: "YOUR_DEFAULT_POSITION_ID"
        jsonNewsHotPositionIds.put("positionIds", positionId)
        jsonNewsHotPositionIds.put("hostEntrance", "mirafen_news_flow")
            AbConfig.i(TAG, "getClientAdConfig, positionId:" + positionId)
    }
    //横滑广告配置
    config = NewsConfigManager.getInstance().getMMKV().decodeString("banner_video_config", "")
    // An unset key decodes to the empty default, and that fails to parse. Any unparsable text
    // falls back to isShowAd 1, frequencyCount 4 and firstRefreshAdLoc 2. Values parsed from the
    // store keep their own fields, and positionIds and hostEntrance are then overwritten.
    val jsonBannerVideoConfig: JSONObject = try {
        JSONObject(config)
    } catch (e: Exception) {
        JSONObject()
                .apply {
                    put("isShowAd", 1)
                    put("frequencyCount", 4)
                    put("firstRefreshAdLoc", 2)
                }
    }
    jsonBannerVideoConfig.put("positionIds", positionId)
    jsonBannerVideoConfig.put("hostEntrance", "mirafen_banner")
    //精选卡片
    config = NewsConfigManager.getInstance().getMMKV().decodeString("banner_video_config", "")
    // Decodes the same banner_video_config key again, so this entry starts from the same fields as
    // the banner entry before its hostEntrance is set.
    val jsonInfoFlowConfig: JSONObject = try {
        JSONObject(config)
    } catch (e: Exception) {
        JSONObject()
                .apply {
                    put("isShowAd", 1)
                    put("frequencyCount", 4)
                    put("firstRefreshAdLoc", 2)
                }
    }
    jsonInfoFlowConfig.put("positionIds", positionId)
    jsonInfoFlowConfig.put("hostEntrance", "mirafen_chosen_card")

    // Entries are put in a fixed order, so the receiving side can read them by slot. An entry that
    // was not built is put as null rather than skipped.
    val jsonArray = JSONArray()
        jsonArray.put(jsonNewsPositionIds)
        jsonArray.put(jsonNewsHotPositionIds)
        jsonArray.put(jsonBannerVideoConfig)
        jsonArray.put(jsonInfoFlowConfig)
    AbConfig.i(TAG, "getClientAdConfig, configArray:" + jsonArray)
    return jsonArray.toString()

}

/**
 * 获取全屏广告配置
 */
private fun getClientFullScreenAdConfig():String {
    // Wraps the full-screen ad fields under the key fullscreenRec. When ugcFullScreenAdCfg is
    // missing, the nullable object's toString gives the text "null", not a Kotlin null.
    val notePageAdConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
            ?.stVideoFullScreenAdConfig?.ugcFullScreenAdCfg
    var jsonFullScreenRec: JSONObject? = null
    if (notePageAdConfig != null) {
        val fullScreenRecItem = JSONObject()
        fullScreenRecItem.put("isShowAd", 1)
        fullScreenRecItem.put("frequencyCount", notePageAdConfig.frequencyCount)
        fullScreenRecItem.put("firstRefreshAdLoc", notePageAdConfig.firstRefreshAdLoc)
        fullScreenRecItem.put("positionIds", notePageAdConfig.positionId)
        fullScreenRecItem.put("firstRefreshAdRePos", notePageAdConfig.firstRefreshAdRePos)
        fullScreenRecItem.put("normalRefreshAdRePos", notePageAdConfig.normalRefreshAdRePos)
        jsonFullScreenRec = JSONObject()
        jsonFullScreenRec.put("fullscreenRec", fullScreenRecItem)
    }
    AbConfig.i(TAG, "getClientFullScreenAdConfig: $jsonFullScreenRec")
    return jsonFullScreenRec.toString()
}

/**
 * 返回导出SDK的 native 广告配置
 */
private fun getClientNativeAdConfig(): String {
    // Serializes a one-element list of SmallVideoAdConfig for the recommend channel. top, gap and
    // gapPreReq each default to 0 when unset. If ugcVideoNativeConfig is absent, the returned
    // string is "null".
    var nativeAdsConfigData: String? = null
    val ugcVideoAdConfig: UgcVideoNativeConfig? =
        NewsConfigManager.getInstance().getCurrentGlobalConfig()?.ugcVideoNativeConfig
    if (null != ugcVideoAdConfig) {
        val nativeVideoAdConfigs: MutableList<FragmentParam.SmallVideoAdConfig> = ArrayList()
        val smallVideoAdConfig: FragmentParam.SmallVideoAdConfig =
            FragmentParam.SmallVideoAdConfig()
        smallVideoAdConfig.firstAdPosition =  ugcVideoAdConfig.top?:0
        smallVideoAdConfig.intervalNum = ugcVideoAdConfig.gap ?: 0
        smallVideoAdConfig.adNumberBeforeReq = ugcVideoAdConfig.gapPreReq ?: 0
        smallVideoAdConfig.showAd = true
        smallVideoAdConfig.positionIds =  ugcVideoAdConfig.positionId
        smallVideoAdConfig.hostEntrance = "mirafen_recommend_channel"
        nativeVideoAdConfigs.add(smallVideoAdConfig)
        nativeAdsConfigData = JsonUtils.toJson(nativeVideoAdConfigs)
    }
    AbConfig.i(TAG, "getClientNativeAdConfig: $nativeAdsConfigData")
    return nativeAdsConfigData.toString()
}

/**
 * 返回全屏后置广告配置
 */
private fun getFullScreenPosteriorAdConfig():String {
    // Nests totalDuration, playPercent and positionIds under fullscreenPosteriorRec. As with the
    // full-screen helper, a missing ugcBackAdCfg yields the text "null".
    val bannerVideoExportCfg = NewsConfigManager.getInstance().getCurrentGlobalConfig()?.stVideoFullScreenAdConfig?.ugcBackAdCfg
    var jsonFullScreenRec: JSONObject? = null
    if (bannerVideoExportCfg != null) {
        val jsonFullScreenPosteriorRec = JSONObject()
        jsonFullScreenPosteriorRec.put("totalDuration", bannerVideoExportCfg.totalDuration)
        jsonFullScreenPosteriorRec.put("playPercent", bannerVideoExportCfg.playPercent)
        jsonFullScreenPosteriorRec.put("positionIds", bannerVideoExportCfg.positionId)
        jsonFullScreenRec = JSONObject()
        jsonFullScreenRec.put("fullscreenPosteriorRec", jsonFullScreenPosteriorRec)
    }
    AbConfig.i(TAG, "getFullScreenPosteriorAdConfig: $jsonFullScreenRec")
    return jsonFullScreenRec.toString()
}

/**
 * Unlike the string-returning helpers above, this one returns a real null when there is no note
 * config or its positionId is null or empty.
 */
private fun getNoteExportAdConfig(): String? {
    var noteAdExportParam: String? = null
    val globalConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
    var notePageAdConfig = globalConfig.notePageAdConfig
    if (null != notePageAdConfig) {
        val positionIdText = notePageAdConfig.positionId
        if (null != positionIdText && !TextUtils.isEmpty(positionIdText)) {
            val adRequest = NoteAdRequest()
            val positionIds: MutableList<String> = ArrayList()
            // Keeps every comma-separated piece as given, with no trimming. For example, "11,22"
            // becomes ["11","22"] and "11, 22" keeps the leading space on the second id.
            for (posId in positionIdText.split(",")) {
                positionIds.add(posId)
            }
            adRequest.positionIds = positionIds
            noteAdExportParam = JsonUtils.toJson(adRequest)
        }
    }
    return noteAdExportParam
}

/**
 * Serializes skitAdConfig unchanged. The result is a real null when either mAdConfig or
 * skitAdConfig is missing.
 */
private fun getPlayletExportAdConfig(): String? {
    var playletExportAdConfig: String? = null
    val adConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig().mAdConfig
    if (adConfig != null) {
        val skitAdConfig = adConfig.skitAdConfig
        if (skitAdConfig != null) {
            playletExportAdConfig = JsonUtils.toJson(skitAdConfig)
        }
    }
    return playletExportAdConfig
}

/**
 * 返回导出SDK的 搜索热词-短视频 广告配置
 */
private fun getSearchHotAdConfig(): String {
    // Builds firstPosition and secondPosition from top and next, then maps the comma-separated
    // positionId onto firstAdId and secondAdId.
    val adConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
        ?.stVideoSearchAdConfig?.middlePageAdCfg
    var searchHotPositionIds: JSONObject? = null
    if (adConfig != null) {
        searchHotPositionIds = JSONObject()
        searchHotPositionIds.put("firstPosition", adConfig.top)
        searchHotPositionIds.put("secondPosition", adConfig.next)
        val positionId: String? = adConfig.positionId
        val positionIds = (positionId ?: "").split(",")
        if (positionIds.isNotEmpty()) {
            // Only indexes 0 and 1 are used. For example, "a,b,c" gives firstAdId a and secondAdId
            // b, and c is dropped.
            positionIds.forEachIndexed { index, id ->
                when (index) {
                    0 -> {
                        searchHotPositionIds.put("firstAdId", id)
                    }
                    1 -> {
                        searchHotPositionIds.put("secondAdId", id)
                    }
                }
            }
        }
    }
    AbConfig.i(TAG, "getSearchHotAdConfig: $searchHotPositionIds")
    return searchHotPositionIds.toString()
}

/**
 * 返回导出SDK的 搜索视频综合页 广告配置
 */
private fun getSearchMultipleAdConfig(): String {
    // Copies comprehensiveTabAdCfg into the search-page keys: gapPreReq becomes adNumberBeforeReq,
    // gap becomes frequency, top becomes firstPosition and positionId is copied whole. A missing
    // config yields the text "null".
    val globalConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
    val comprehensiveTabAdCfg =
        globalConfig?.stVideoSearchAdConfig?.comprehensiveTabAdCfg
    var kxkMultipleConfig: JSONObject? = null
    if (comprehensiveTabAdCfg != null) {
        kxkMultipleConfig = JSONObject()
        kxkMultipleConfig.put("adNumberBeforeReq", comprehensiveTabAdCfg.gapPreReq)
        kxkMultipleConfig.put("frequency", comprehensiveTabAdCfg.gap)
        kxkMultipleConfig.put("firstPosition", comprehensiveTabAdCfg.top)
        kxkMultipleConfig.put("positionIds", comprehensiveTabAdCfg.positionId)
    }
    AbConfig.i(TAG, "getSearchMultipleAdConfig: $kxkMultipleConfig")
    return kxkMultipleConfig.toString()
}

/**
 * 返回导出SDK的 搜索视频-短视频 广告配置
 */
private fun getSearchDoubleColumnAdConfig(): String {
    // Same shape as the comprehensive-tab config, with three differences. adNumberBeforeReq comes
    // from adExposurePreReq. secondPosition is added. positionId is split into firstAdId and
    // secondAdId, so with "x,y" firstAdId is x and secondAdId is y.
    val globalConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig()
    val videoTabAdCfg =
        globalConfig?.stVideoSearchAdConfig?.videoTabAdCfg
    var kxkMultipleConfig: JSONObject? = null
    if (videoTabAdCfg != null) {
        kxkMultipleConfig = JSONObject()
        kxkMultipleConfig.put("adNumberBeforeReq", videoTabAdCfg.adExposurePreReq)
        kxkMultipleConfig.put("frequency", videoTabAdCfg.gap)
        kxkMultipleConfig.put("firstPosition", videoTabAdCfg.top)
        kxkMultipleConfig.put("secondPosition", videoTabAdCfg.next)
        val positionIds: String = videoTabAdCfg.positionId ?: ""
        val ids = positionIds.split(",")
        if (ids.isNotEmpty()) {
            ids.forEachIndexed { index, id ->
                when (index) {
                    0 -> {
                        kxkMultipleConfig.put("firstAdId", id)
                    }
                    1 -> {
                        kxkMultipleConfig.put("secondAdId", id)
                    }
                }
            }
        }
    }
    AbConfig.i(TAG, "getSearchDoubleColumnAdConfig: $kxkMultipleConfig")
    return kxkMultipleConfig.toString()
}

/**
 * Sets up the SDK in one pass. The context is attached, the config bean is filled and passed to
 * init, and the handlers are registered afterwards. All ad-config strings are computed once here
 * from the global config that is current at call time.
 */
fun initKxkSDK(application: Application) {
    AbConfig.i(TAG, "initKxkSDK run to the start")
    // The context is attached to VExport before the bean is built; the Builder receives the same
    // application again through setContext.
    VExport.getInstance().attachContext(application)
    val exportUgcSdkConfigBean = ExportUgcSdkConfigBean()
    exportUgcSdkConfigBean.mediaId = "YOUR_MEDIA_ID"
    exportUgcSdkConfigBean.wxAppId = "YOUR_WX_APP_ID"
    exportUgcSdkConfigBean.moduleId = "mirafen_adsdk"
    exportUgcSdkConfigBean.downloaderType = 1
    exportUgcSdkConfigBean.showToast = true
    // These four flags turn off the SDK's use of the corresponding device identifiers and network
    // details.
    exportUgcSdkConfigBean.isCanUseAaid = false
    exportUgcSdkConfigBean.isCanUseAndroidId = false
    exportUgcSdkConfigBean.isCanUseMccmnc = false
    exportUgcSdkConfigBean.isCanUseWifiSsid = false
    exportUgcSdkConfigBean.mediaType = 5
    // Each helper reads NewsConfigManager directly, so the global config must already be loaded
    // for the bean to carry server values rather than defaults or "null".
    exportUgcSdkConfigBean.clientAdConfig = getClientAdConfig()
    exportUgcSdkConfigBean.clientNativeAdConfig = getClientNativeAdConfig()
    exportUgcSdkConfigBean.fullScreenAdConfig = getClientFullScreenAdConfig()
    exportUgcSdkConfigBean.fullScreenPosteriorAdConfig = getFullScreenPosteriorAdConfig()

    exportUgcSdkConfigBean.notePageAdConfig = getNoteExportAdConfig()
    exportUgcSdkConfigBean.kxkSearchHotConfig = getSearchHotAdConfig()
    exportUgcSdkConfigBean.kxkSearchMultipleConfig = getSearchMultipleAdConfig()

    exportUgcSdkConfigBean.kxkSearchDoubleColumnConfig = getSearchDoubleColumnAdConfig()
    exportUgcSdkConfigBean.playletAdConfig = getPlayletExportAdConfig()
    // The SDK receives PlayContext's default base volume unless the volume-balance config is
    // enabled, in which case its baseVolume is used.
    var baseVolume: Float = PlayContext.DEFAULT_BASE_AUDIO_VOLUME
    if (NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig
            .volumeBalanceConfig.isEnable) {
        baseVolume = NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig
            .volumeBalanceConfig.baseVolume
    }
    val config = VExportConfig.Builder()
        .setContext(application)// 传入ApplicationContext
        .setDebug(false)// 设置是否是测试环境
        .setFollowSwitch(SubscribeManager.isFollowSwitchOpen())//设置是否开启关注模式
        .setBean(exportUgcSdkConfigBean)// 设置导出SDK配置
        .setBaseVolume(baseVolume)
        .build()
    // The bidding, trust-switch and local-config calls come after init, which receives the built
    // config.
    VExport.getInstance().init(config)
    VExport.getInstance().setPlayBiddingAdBySdk(true)
    VExport.getInstance().setGlobalTrustAdSdkSwitch(true)
    VExport.getInstance().loadLocalConfig()
    VExport.getInstance().initVideoPlayerHandler(object : VideoPlayerCallback {
        // The no-network dialog flag lives in the getMMKV store under key_kxk_nonet_dialog, so
        // once it is set it is remembered across calls and reads false until first written.
        override fun isHasShowNetDialog(): Boolean {
            return NewsConfigManager.getInstance().getMMKV()
                    .decodeBool("key_kxk_nonet_dialog", false)
        }

        override fun setHasShowNetDialog(hasShowNetDialog: Boolean) {
            NewsConfigManager.getInstance().getMMKV()
                    .encode("key_kxk_nonet_dialog", hasShowNetDialog)
        }

        // Logs every call, but hands the view to PlayerCartonUtils only when both context and view
        // are non-null; otherwise nothing is shown.
        override fun showWifiByMobileDialog(context: Context?, view: View?) {
            AbConfig.w(TAG, "showWifiByMobileDialog")
            if (context != null && view != null) {
                PlayerCartonUtils.onPlayerCarton(context, view)
            }
        }
    })
    // The report entries of the video pages (the long-press panel) open the module's report page.
    VExport.getInstance().initFeedbackHandler(object : FeedbackHandler {
        // Passes every argument unchanged to AccusationUtil.startDislikeAccusation.
        override fun showDislikeDialog(
            context: Context?, dislikeRequest: DislikeRequest?, accusationStr: String?,
            upId: String?, coverUrl: String?, toutiaoItemId: String?, title: String?, from: Int,
            isPlaylet: String?, playletReportInfo: String?
        ) {
            AccusationUtil.startDislikeAccusation(context, dislikeRequest, accusationStr, upId,
                coverUrl, toutiaoItemId, title, from, isPlaylet, playletReportInfo)
        }

        override fun showAccusationDialog(
            context: Context?, from: Int, dbId: Long, videoId: String?, type: Int,
            videoType: Int, enterFrom: String?, needDispatchMsg: Boolean, isVideo: Boolean,
            upId: String?, userId: String?, coverUrl: String?, source: String?, sceneType: Int,
            traceId: String?, ugcReqId: String?, ugcReqTime: String?, positionInData: Int,
            ksReqId: String?, ksExpTag: String?, title: String?, upName: String?,
            publishTime: Long, showFeedbackToast: Boolean, reqTime: String?, videoSource: Int,
            hostSource: String?, shareUrl: String?, partnerVideoId: String?, isPlaylet: String?,
            playletReportInfo: String?
        ) {
            // The limit comes from KxkGlobalConfig.accusationLimit, defaulting to 50. Once
            // AccusationUtil reports it reached, only the limit dialog is shown and no accusation
            // is started.
            if (AccusationUtil.isLimitReached(ConfigReader.getInt(KxkGlobalConfig.accusationLimit, 50))) {
                AccusationUtil.showAccusationLimitDialog(context)
                return
            }
            // Arguments are positional in AccusationUtil's own order, which places hostSource and
            // shareUrl before videoSource. Keep both lists aligned when either signature changes.
            AccusationUtil.startVideoAccusation(context, from, dbId, videoId, type, videoType,
                enterFrom, needDispatchMsg, isVideo, upId, userId, coverUrl, source, sceneType,
                traceId, ugcReqId, ugcReqTime, positionInData, ksReqId, ksExpTag, title, upName,
                publishTime, hostSource, shareUrl, videoSource, partnerVideoId, isPlaylet,
                playletReportInfo)
        }
    })
    VExport.getInstance().initSmallVideoHandler(object : VExport.SmallVideoHandler {
        // Weak reference to the comment fragment last opened by specialOpenCommentDetail.
        // onSendStartForTouTiao uses it, and onCommentPopupViewDismiss clears it. Being weak, it
        // does not keep a removed fragment alive.
        var mHeadlineDetailCommentFragmentRef: WeakReference<HeadlineDetailCommentFragment?>? =
            null

        // Returns at once. The settings-provider query runs on ThreadExecutor, so
        // VideoPlayerManager's auto-play flag, which canAutoPlayByWifi reads, is updated only when
        // that task finishes.
        override fun checkAutoPlayValue() {
            AbConfig.i(TAG, "start query auto play value")
            val queryAutoPlayRun = Runnable {
                var cursor: Cursor? = null
                var isAutoPlay: Int
                try {
                    cursor = application.contentResolver?.query(
                        MiraFenSettingProvider.SETTING_URI,
                        arrayOf("news_video_auto_play_switch"),
                        null,
                        null,
                        null
                    )
                    // An empty or null cursor leaves the previous auto-play flag unchanged. Only
                    // the first row is read, and the flag is true only when the column equals
                    // BOOLEAN_TRUE.
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        isAutoPlay = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                "news_video_auto_play_switch"
                            )
                        )
                        VideoPlayerManager.getInstance().setIsAutoPlay(
                            isAutoPlay == MiraFenSettingProvider.BOOLEAN_TRUE
                        )
                    }
                } catch (e: Exception) {
                    // A missing column makes getColumnIndexOrThrow throw. That lands here and is
                    // only logged, and the finally block still closes the cursor.
                    AbConfig.e(TAG, "query mirafen Setting auto play value error", e)
                } finally {
                    BaseUtils.closeQuietly(cursor)
                }
            }
            ThreadExecutor.instance().execute(queryAutoPlayRun)
        }

        override fun clickCollectAction(context: Context) {
            if (AbConfig.isDebug) {
                AbConfig.d(TAG, "clickCollectAction, click spannable toast")
            }
            JumpUtils.tryJump2Collection(context, 1)
        }

        // Returns "valid" only when the stored mirafen_permission_state is exactly 1. Any other
        // value, including an unset one, returns "error_unauthorized_network".
        override fun isValidForJump(): String {
            var isValidValue: String = "valid"
            val isAgreeToPermission =
                SettingsStore.getInstance().getInt("mirafen_permission_state")
            if (isAgreeToPermission != 1) {
                isValidValue = "error_unauthorized_network"
                AbConfig.i(TAG, "error_unauthorized_network")
            }
            return isValidValue
        }

        override fun notifyAdStartDownload(packageName: String?, adsItem: String?) {
            // Both the package name and the ad item must be non-empty. In that case the method
            // returns after an optional post, whether or not promotion activation is enabled.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(adsItem)) {
                if (NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig
                        .adPromotionActivationConfig.isEnable) {
                    // Tags the ad item JSON with the scene value "1" before posting it on the
                    // LiveDataBus adPromotionActivationListener channel.
                    val adSceneJson = AdUtils.tryPutAdSceneJson(adsItem, "1")
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                        .adPromotionActivationListener()
                        .post(adSceneJson!!)
                }
                return
            }
            if (AbConfig.isDebug) {
                AbConfig.d(TAG, "packageName isEmpty or adsItem isEmpty")
            }
        }

        override fun usePopupLoginIn(): Boolean {
            return true
        }

        override fun openPlayerModelSetting(
            context: Context?,
            openType: Int,
            videoId: String?,
            firstVideoId: String?
        ) {
            // Requires a non-empty videoId and an Activity context, because the chooser screen is
            // started from that context.
            if (TextUtils.isEmpty(videoId) || context !is Activity) {
                return
            }
            AbConfig.i(
                TAG,
                "firstVideoId is " + firstVideoId + " videoId is " + videoId + "  equal:" + TextUtils.equals(
                    firstVideoId,
                    videoId
                )
            )
            var type = 0
            val bundle = Bundle()
            // Chooses from_type as follows. openType 1 gives type 1 with from_doc_id. openType 2
            // gives type 1 with from_doc_id when firstVideoId equals videoId, and type 2 without
            // it otherwise. Any other openType starts nothing.
            if (1 == openType || (2 == openType && TextUtils.equals(
                    firstVideoId,
                    videoId
                ))
            ) {
                bundle.putString("from_doc_id", videoId)
                type = 1
            } else if (2 == openType) {
                type = 2
            }

            if (type == 1
                || type == 2
            ) {
                bundle.putInt("from_type", type)
                // The target activity is named by its class string, so renaming that class breaks
                // this launch without a compile error.
                context.startActivity(
                    Intent().setClassName(
                        context,
                        "com.vivo.mirafen.news.NewsVideoStyleChooseActivity"
                    ).putExtras(bundle)
                )
            }
        }

        override fun overrideCloseActivityAnim(activity: Activity) {
            // An enter animation of 0 means no enter animation; only the exit animation is
            // applied.
            activity.overridePendingTransition(0, 2130772050)
        }

        override fun getCurrentScenesMuteModel(page: String?): MuteStatusBean? {
            // The super result is discarded, so this always returns null.
            super.getCurrentScenesMuteModel(page)
            return null
        }

        override fun canAutoPlayByWifi(): Boolean {
            return VideoPlayerManager.getInstance().getIsAutoPlay()
        }

        //广告的重刷位置
        override fun getFirstRefreshAdRePos(): Int {
            var firstRefreshAdRePos = 1
            val ugcVideo: UgcVideoConfig? =
                NewsConfigManager.getInstance().getCurrentGlobalConfig()?.ugcVideoConfig
            if (null != ugcVideo && null != ugcVideo.firstRefreshAdRePos) {
                firstRefreshAdRePos = ugcVideo.firstRefreshAdRePos!!
            }
            return firstRefreshAdRePos
        }

        // Same lookup as getFirstRefreshAdRePos, but it reads normalRefreshAdRePos and defaults to
        // 2.
        override fun getNormalRefreshAdRePos(): Int {
            var normalRefreshAdRePos = 2
            val ugcVideo: UgcVideoConfig? =
                NewsConfigManager.getInstance().getCurrentGlobalConfig()?.ugcVideoConfig
            if (null != ugcVideo && null != ugcVideo.normalRefreshAdRePos) {
                normalRefreshAdRePos = ugcVideo.normalRefreshAdRePos!!
            }
            return normalRefreshAdRePos
        }


        override fun onRelateWordClick(
            relateWord: Videos.SearchRelateWord?,
            sessionId: String?
        ) {
            AbConfig.i(TAG, "relateWord:" + relateWord?.word + "sessionId: " + sessionId)
            // Opens search with the related word, or with an empty query when the word is null,
            // tagged with source "40". onEditBarClicked uses darkGrainedWord and "42".
            NewsDataManager.getInstance().startSearchPageByKxk(
                application,
                relateWord?.word ?: "",
                "40"
            )

        }

        override fun onEditBarClicked(relateWord: Videos.SearchRelateWord?) {
            AbConfig.i(TAG, "onEditBarClicked:${relateWord?.darkGrainedWord}")
            NewsDataManager.getInstance().startSearchPageByKxk(
                application,
                relateWord?.darkGrainedWord ?: "",
                "42"
            )
        }

        override fun getBrowserRelateSearchParamsExport(): BrowserSearchParams? {
            // The super result is discarded, so this always returns null.
            super.getBrowserRelateSearchParamsExport()
            return null
        }

        override fun exportOnBackPressed(pageFrom: Int, noNeedInMirafen: Boolean?): Boolean {
            // Covers three cases. false makes sure the main view is shown. true skips that step.
            // null makes sure the main view is shown unless the extra args mark the weather
            // channel. In all three cases the super result is returned.
            if(noNeedInMirafen!=null){
                if(!noNeedInMirafen){
                    NewsDataManager.getInstance().ensureMainViewInMiraFen(application)
                }
            }else{
                if (!WeatherChannelChecker.isWeatherChannel(ExtraArgsProvider.get())) {
                    NewsDataManager.getInstance().ensureMainViewInMiraFen(application)
                }
            }
            return super.exportOnBackPressed(pageFrom, noNeedInMirafen);

        }

        // Both switches below return 1 unconditionally.
        override fun getThirdAdSwitch(): Int {
            return 1;
        }

        override fun getImageAdMusicSwitch(): Int {
            return 1
        }

        override fun queryCollectionAndLikeState(
            videoId: String, listener: QueryStateListener?,
            type: Int, playletBean: PlayletBean?
        ) {
            // The collection lookup is keyed by videoId, except for type 9, which uses the
            // playlet's playletId, or an empty key when the bean is null. The like lookup always
            // uses videoId.
            var collectPrimaryKey = videoId
            // 9: 短剧
            if (type == 9) {
                collectPrimaryKey = ""
                if (playletBean != null) {
                    collectPrimaryKey = playletBean.playletId
                }
            }
            AbConfig.i(TAG, "queryCollectionAndLikeState videoId" + videoId + " collectPrimaryKey " + collectPrimaryKey + " type " + type + " playletBean " + playletBean)
            // The database lookups run on the io scheduler and the result is delivered on the main
            // thread. An error ends the stream without calling the listener.
            Observable.create<NewsInfo> { emitter ->
                val newsInfo = NewsInfo()
                newsInfo.setNewsArticlrNo(collectPrimaryKey)
                val collect = NewsMineUtils.isNewsCollected(newsInfo)
                val newsLikeInfo = NewsInfo()
                newsLikeInfo.setNewsArticlrNo(videoId)
                val isLike = NewsMineUtils.isNewsLiked(newsLikeInfo)
                val newsInfoResult = NewsInfo()
                newsInfoResult.setNewsArticlrNo(videoId)
                newsInfoResult.setCollect(collect)
                newsInfoResult.setLiked(isLike)
                AbConfig.i(TAG, "isNewsCollected：" + collect + ",isLiked:" + isLike)
                emitter.onNext(newsInfoResult)
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<NewsInfo> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                    override fun onNext(newsInfo: NewsInfo) {
                        // Copies the two flags from the result NewsInfo into a
                        // CollectAndLikeStatus; a null listener receives nothing.
                        listener?.onResult(CollectLikeState().apply {
                            isLike = newsInfo.isLiked
                            isCollect = newsInfo.isCollected
                        })
                    }
                })
        }

        override fun onSearchIconClick() {
            AbConfig.i(TAG, "onSearchIconClick")
        }

        // True only for the four listed host entrances; the comparison is exact and
        // case-sensitive.
        override fun canInnerFirstSlidOpt(hostEntrance: String?): Boolean {
            return TextUtils.equals(
                hostEntrance,
                "mirafen_recommend_channel"
            ) || TextUtils.equals(hostEntrance, "mirafen_double_video")
                    || TextUtils.equals(
                hostEntrance,
                "mirafen_news_flow"
            ) || TextUtils.equals(
                hostEntrance,
                "mirafen_double_column"
            )
        }

        /**
         * 更新收藏状态
         *
         * @param videoId 视频id
         * @param userCollected 1 收藏，其他取消收藏
         * @param playletBean 短剧javabean，若是视频，则是null
         *
         */
        override fun ugcUpdateCollectState(
            videoId: String?,
            userCollected: Int,
            type: Int,
            playletBean: PlayletBean?
        ) {
            // Ignores null or empty videoId. userCollected 1 adds a COLLECTION record stamped with
            // the current time, and any other value removes it.
            AbConfig.i(
                TAG,
                "ugcUpdateCollectState userCollected:" + userCollected + ",videoId:" + videoId + " type " + type + " playletBean " + playletBean
            )
            if (videoId != null && videoId.isNotEmpty()) {
                if (userCollected == 1) {
                    // 加入收藏
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(
                        application.applicationContext, TabType.COLLECTION, NewsInfo().apply {
                            setNewsArticlrNo(videoId)
                            setCollect(true)
                            itemType = type
                            // Type 9 marks the record as a playlet card and attaches converted
                            // playlet details when a bean is given. Type 10 is stored as
                            // non-video, and every other type as video.
                            if (type == 9) {
                                setFindPlayletCard(true)
                                if (playletBean != null) {
                                    setPlayletDetail(
                                        UgcJumpHelperCommand.convertToPlayletDetailBean(videoId, playletBean))
                                }
                            }
                            if (type == 10) {
                                setIsVideo(false)
                            } else {
                                setIsVideo(true)
                            }
                        }
                    )
                } else {
                    // 取消收藏
                    NewsMineUtils.removeUgcNewsWithCurrentTime(
                        application.applicationContext, TabType.COLLECTION, NewsInfo().apply {
                            setNewsArticlrNo(videoId)
                            itemType = type
                            if (type == 9) {
                                setFindPlayletCard(true)
                                if (playletBean != null) {
                                    setPlayletDetail(
                                        UgcJumpHelperCommand.convertToPlayletDetailBean(videoId, playletBean))
                                }
                            }
                            if (type == 10) {
                                setIsVideo(false)
                            } else {
                                setIsVideo(true)
                            }
                        }
                    )
                }
            }
        }

        // Reads the collection database directly, hence the worker-thread annotation.
        @WorkerThread
        override fun queryCollectionState(
            ctx: Context?,
            videoId: String?,
            collected: Int,
            type: Int,
            playletBean: PlayletBean?
        ): Boolean {
            var collectPrimaryKey = videoId
            // For type 9 the key is playletId. A null bean gives an empty key, and that falls
            // through to the super implementation instead of querying.
            if (type == 9){
                collectPrimaryKey = playletBean?.playletId ?: ""
            }
            return if (!TextUtils.isEmpty(collectPrimaryKey)) {
                NewsMineUtils.isNewsCollected(NewsInfo().apply {
                    setNewsArticlrNo(collectPrimaryKey)
                })
            } else {
                super.queryCollectionState(ctx, videoId, collected, type, playletBean)
            }
        }

        /**
         * 更新点赞状态
         *
         * @param likedCount 点赞数
         * @param userLiked 点赞状态，1 为已点赞
         */
        override fun  ugcUpdateLikeState(pageFromFlag:String?,videoId: String?, likedCount: Int, userLiked: Int,type:Int, playletBean: PlayletBean?) {
            AbConfig.i(
                "UgcJumpHelperCommand",
                "jumpUgcVideo 点赞状态变化：视频ID(" + videoId + "),点赞数（" + likedCount + ")," + "点赞状态（" + (userLiked == 1) + ") videoId " + videoId + " type " + type + " playletBean " + playletBean
            )
            // Empty or null videoId stops here, before any record or broadcast is written.
            if (TextUtils.isEmpty(videoId)) {
                return
            }
            // userLiked 1 adds a LIKE record carrying likedCount. Any other value removes it. Both
            // paths mark the item as video and apply the same type 9 playlet handling as
            // collection.
            if (userLiked == 1) {
                // 加入点赞
                NewsMineUtils.addUgcVideoNewsWithCurrentTime(
                    AppContextHolder.get(), TabType.LIKE, NewsInfo().apply {
                        setNewsArticlrNo(videoId)
                        setLiked(true)
                        setIsVideo(true)
                        itemType = type
                        if (type == 9) {
                            setFindPlayletCard(true)
                            if (playletBean != null) {
                                setPlayletDetail(
                                    UgcJumpHelperCommand.convertToPlayletDetailBean(videoId, playletBean))
                            }
                        }
                        setLikedCount(likedCount.toLong())
                    }
                )
            } else {
                NewsMineUtils.removeUgcNewsWithCurrentTime(
                    AppContextHolder.get(), TabType.LIKE, NewsInfo().apply {
                        setNewsArticlrNo(videoId)
                        setIsVideo(true)
                        itemType = type
                        if (type == 9) {
                            setFindPlayletCard(true)
                            if (playletBean != null) {
                                setPlayletDetail(
                                    UgcJumpHelperCommand.convertToPlayletDetailBean(videoId, playletBean))
                            }
                        }
                    }
                )
            }
            // Posts a pipe-separated message. For example, videoId "v1" with 12 likes, liked, is
            // posted as "v1|12|true". The count is then also pushed to the other process.
            LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                .updateLikeTimes()
                .post("$videoId|$likedCount|${userLiked == 1}")
            ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(videoId, likedCount.toLong())
        }

        /**
         * 打开短视频评论详情弹窗
         *
         * @param context         上下文对象
         * @param rootView        支持的FragmentRootView
         * @param smartDragLayout 拖动控件
         * @param video           评论详情对应的视频信息
         */
        override fun specialOpenCommentDetail(
            context: Context?,
            rootView: View?,
            smartDragLayout: SmartDragLayout?,
            video: OnlineVideo?, scene: Int
        ): Boolean {
            // Returns false without opening anything when video, rootView or smartDragLayout is
            // null, or when video.source is not an integer. For example, source "x" throws during
            // parsing and returns false.
            val openDialog: Long = SystemClock.elapsedRealtime()
            video ?: return false
            rootView ?: return false
            smartDragLayout ?: return false
            var headlineCategory = 0
            try {
                headlineCategory = video.source.toInt()
            } catch (e: Exception) {
                AbConfig.e(TAG, "video.source error!", e)
                return false
            }
            //当前是头条的视频
            if (1 == headlineCategory) {
                val docId: String? = video.videoId
                val noPictureMode: Int = SharedPreferenceUtils.getIntPreference(
                    ContextProvider.get(), "mirafen_setting_prefs",
                    "no_picture_mode"
                )
                // The comment URL prefers the ext-data commentUrl, then the video's own, then an
                // empty string. reqId likewise prefers partnerReqId over reqId.
                var commentUrl: String? =
                    video.extData?.mirafenToutiaoExt?.commentUrl ?: video.commentUrl
                if (null == commentUrl) {
                    commentUrl = ""
                }
                // origin is 2 for the first video in the list and 5 for any other.
                val origin: Int =
                    if (video.isFirstVideo) 2 else 5
                val reqId: String = video.partnerReqId ?: video.reqId ?: ""
                val commentFragment = HeadlineDetailCommentFragment.newInstance(
                    docId, "toutiao",
                    "com.vivo.mirafen",
                    "5",
                    noPictureMode, commentUrl, 1,
                    origin, reqId, true, video.commentCount
                )
                commentFragment.setVideoCommentDialogListener(object :
                    HeadlineDetailCommentFragment.OnVideoCommentDialogListener {
                    // Marks the drag layout as scrolled to top only when the comment list is at y
                    // 0, so dragging the sheet does not fight the list scroll.
                    override fun onScrollChanged(l: Int, y: Int, oldl: Int, oldt: Int) {
                        if (y == 0) {
                            smartDragLayout.setScrollTop(true)
                        } else {
                            smartDragLayout.setScrollTop(false)
                        }
                    }

                    override fun setScrollTop() {
                        smartDragLayout.setScrollTop(true)
                    }

                    // Clears the SDK's comment-shown flag that is set to true after the fragment
                    // is added.
                    override fun onDismiss() {
                        VExport.getInstance().setH5CommentShow(false)
                    }

                    // Pushes the fragment's current comment count back into the SDK for this video
                    // id.
                    override fun syncCommentNumber(currentNumber: Int) {
                        VExport.getInstance()
                            .onCommentCountChange(video.videoId, null, currentNumber.toLong(), true)
                    }
                })

                (context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .add(rootView.id, commentFragment, "headline_ugc_video_fragment_tag")
                    .commitAllowingStateLoss()

                VExport.getInstance().setH5CommentShow(true)
                // Stores the fragment weakly so later send and dismiss callbacks can reach it.
                mHeadlineDetailCommentFragmentRef = WeakReference(commentFragment)
                return true
            } else {
                return false
            }
        }

        override fun onSendStartForTouTiao(content: String?) {
            // Delivers the text only while the fragment is still reachable; otherwise it is
            // silently dropped.
            mHeadlineDetailCommentFragmentRef?.get()?.comment(content)
        }

        override fun onCommentPopupViewDismiss() {
            super.onCommentPopupViewDismiss()
            val commentFragment: HeadlineDetailCommentFragment? =
                mHeadlineDetailCommentFragmentRef?.get()
            // Removes the fragment only while it is attached, resumed and not already being
            // removed. The reference is cleared in every case.
            if (commentFragment != null && commentFragment.isAdded && commentFragment.isResumed && !commentFragment.isRemoving) {
                commentFragment.remove()
            }
            mHeadlineDetailCommentFragmentRef = null
        }

    })
    VExport.getInstance().initOnlineVideoHandler(object : OnlineVideoHandler {
        override fun updateUploader(data: InterestUpData?, status: Boolean) {
            // Returns after the super call when data is null. Otherwise it builds an AuthorInfo
            // from data and hands it to SubscribeManager with the subscribe status.
            super.updateUploader(data, status)
            data ?: return

            SubscribeManager.sInstance.registerOrAddSyncDataToCache(
                AuthorInfo()
                    .apply {
                        // interestId fills both authorId and homePage, category becomes name, and
                        // interestName becomes avatarUrl. The tagInfo line writes back onto data,
                        // replacing a null tagInfo with an empty string.
                        authorId = data.interestId ?: ""
                        name = data.category ?: ""
                        isSubscribe = status
                        avatarUrl = data.interestName ?: ""
                        data.tagInfo = data.tagInfo ?: ""
                        homePage = data.interestId
                    }, null, null
            )
        }
    })
    // Registers an EventSubscriber with the default EventDispatcher, then stores the SDK's
    // getFakeVaid value under key_fake_vaid in the getMMKV store.
    EventDispatcher.getDefault().register(EventSubscriber())
    NewsConfigManager.getInstance()
            .getMMKV().encode("key_fake_vaid", VExport.getInstance().getFakeVaid())
    AbConfig.i(TAG, "initKxkSDK run to the end")
}
