/*
 * Connects the host app to the news SDK behind TouchTracker and keeps both sides in step.
 * initDoubleColumnSDK builds the ad export and news configs and registers a HostConfig whose
 * callbacks answer the SDK's questions from host managers: ad downloads, like state, view type,
 * colours, mixed ad config, thread pool and exposure reports. Only after that does it call init. A
 * volatile flag and a lock make the setup run once. getUgcClientMixAdConfig and
 * getDoubleColumnViewType feed two of those callbacks, and syncLikeStateToSDK uses
 * isSupportUnifiedKN on a background thread before calling a target package's content provider.
 */
package com.vivo.hiboard.news.mainviewnews.channel.find

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.google.gson.GsonBuilder
import com.quadedor.news.ad.config.KNAdExportConfigBean
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.bundle.KNNewsConfig
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.ktx.isNightMode
import com.vivo.mirafen.news.NewsStateType
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.adpromotion.AdDownloadManager
import com.vivo.mirafen.news.boostlink.transformToFindVideoInfo
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.hiboard.news.expose.NewsExposeReportItem
import com.vivo.hiboard.news.expose.NewsExposeSdkReportBean
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

import app.log.AppLog

import app.http.NetworkManager
import app.host.HostConfig
import settings.store.SettingsStore
import app.threading.ExecutorHelper
import sdk.TouchTracker

import org.json.JSONObject

import java.util.concurrent.Executor

/**
 * Value that getHostKey hands to the SDK.
 */
private const val MIRAFEN_KEY = "mirafen"

private const val TAG = "DoubleColumnSDK"

/**
 * Set to true only at the end of initDoubleColumnSDK, so a reader on another thread sees true only
 * once init has returned.
 */
@Volatile var isInitDoubleColumnSDK = false

/**
 * 根据UGC视频配置生成SDK混排广告配置
 */
fun getUgcClientMixAdConfig(): String {
    // Result holds up to two keys, one per config with adControl 3, so it is "{}" when neither
    // qualifies.
    val json = JSONObject()
    // 普通广告
    val normalAdControl = NewsConfigManager.getInstance().getCurrentGlobalConfig().ugcVideoConfig
    // Only adControl 3 is exported, and missing fields fall back to 0 or an empty position id.
    if (normalAdControl != null && normalAdControl.adControl == 3) {
        val exportBean = JSONObject()
        exportBean.put("firstAdPosition", normalAdControl.firstRefreshAdLoc ?: 0)
        exportBean.put("minInterval", normalAdControl.frequencyCount ?: 0)
        exportBean.put("intervalNum", normalAdControl.mixSortDefaultGap ?: 0)
        exportBean.put("positionIds", normalAdControl.positionId ?: "")
        json.put("normaAdBean", exportBean)
    }
    // 原生广告
    val nativeAdControl = NewsConfigManager.getInstance().getCurrentGlobalConfig().ugcVideoNativeConfig
    if (nativeAdControl != null && nativeAdControl.adControl == 3) {
        val exportBean = JSONObject()
        // The native config fills the same four keys from different fields (top and gap), so the
        // SDK reads both ad kinds with one schema.
        exportBean.put("firstAdPosition", nativeAdControl.top ?: 0)
        exportBean.put("minInterval", nativeAdControl.gap ?: 0)
        exportBean.put("intervalNum", nativeAdControl.mixSortDefaultGap ?: 0)
        exportBean.put("positionIds", nativeAdControl.positionId ?: "")
        json.put("nativeAdBean", exportBean)
    }
    return json.toString()
}

/**
 * Fullscreen is tested before floated, so it wins when both hold: 1 for fullscreen, 3 for floated,
 * 2 otherwise.
 */
fun getDoubleColumnViewType(): Int {
    return if (MainNewsChannelManager.isRealNewsFullscreen()) {
        1
    } else if (NewsStateType.isFloated()) {
        3
    } else 2
}

/**
 * The lock plus the flag check make concurrent or repeated calls wait, then return without
 * re-registering the host config.
 */
@Synchronized
fun initDoubleColumnSDK(context: Context) {
    if (isInitDoubleColumnSDK) {
        return
    }
    val bean = KNAdExportConfigBean().apply {
        mediaId = "YOUR_MEDIA_ID"
        wxAppId = "YOUR_WX_APP_ID"// 微信
        moduleId = "mirafen_adsdk"
        downloaderType = 1
        showToast = true
        isCanUseAaid = false // 是否允许使用AAID
        isCanUseAndroidId = false//是否允许使用AndroidID
        isCanUseMccmnc = false//是否允许使用MCC+MNC
        isCanUseWifiSsid = false
        mediaType = 5
        syncDownloadProgressInVisible = false
        isNeedInitAppStoreBySDK = false
    }
    // The Throwable is logged only to record the calling stack trace.
    AppLog.debugLegacyWithThrowable(TAG, "initDoubleColumnSDK", Throwable())
    val config =
        KNNewsConfig.KNNewsBuilder().setSupportLock(false).setAdExportConfigBean(bean).setDebug(false).build()
    // The host config has to be set before init below, so the SDK can query these callbacks once
    // it starts.
    TouchTracker.getInstance().setHostConfig(
        object : HostConfig {

            // adsItem is an ad JSON string parsed into ADInfo. The download starts only when ad
            // promotion activation is enabled, and parse or download errors are only logged, in
            // debug builds.
            override fun notifyAdStartDownload(packageName: String?, adsItem: String?) {
                // 发起后台下载
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(adsItem)) {
                    if (AppLog.isDebug) {
                        AppLog.debug(TAG, "packageName isEmpty or adsItem isEmpty")
                    }
                    return
                }
                if (NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig
                        .adPromotionActivationConfig.isEnable
                ) {
                    try {
                        var adInfo = ADInfo(JSONObject(adsItem))
                        adInfo.mAdShowScene = "2"
                        AdDownloadManager.getInstance().startDownload(packageName, adInfo)
                    } catch (exception: Exception) {
                        if (AppLog.isDebug) {
                            AppLog.debug(TAG, exception.toString())
                        }
                    }
                }
            }

            /**
             * 获取新闻是否已点赞
             */
            @WorkerThread
            override fun queryNewsInLiked(knNewsInfo: KNNewsBaseViewInfo?): Boolean {
                // When the SDK item cannot be converted to the host's video info, the interface's
                // default answer is used.
                val info = transformToFindVideoInfo(knNewsInfo)
                if (info != null)
                    return NewsMineUtils.isNewsLiked(info)
                return super.queryNewsInLiked(knNewsInfo)
            }

            override fun getOldAutoScrollStatus(): Int {
                // Gives -1 when the user never stored an auto-scroll choice.
                return NewsConfigManager.getInstance().mmkv.decodeInt("news_ugc_video_auto_scroll_user_status", -1)
            }

            fun isWlanAutoPlay(): Boolean {
                return VideoPlayerManager.getInstance().getIsAutoPlay()
            }

            override fun getHostKey(): String {
                return MIRAFEN_KEY
            }

            override fun getHostViewType(): Int {
                return getDoubleColumnViewType()
            }

            override fun getHostBgColor(): Int {
                // Night mode picks the OS-version-specific card colour on ROM 15 or later and the
                // dark list colour before that; day mode always uses the light list colour.
                val color: Int
                color =
                    if (context.isNightMode()) {
                        if (SystemPropertyUtil2.isRomVersionAtLeast15())
                            context.getColor(R.color.color_night_card_OS50)
                        else
                            context.getColor(R.color.news_list_bg_color_dark_mode)
                    } else {
                        context.getColor(R.color.news_list_bg_color)
                    }
                return color
            }

            override fun getClientMixAdConfig(): String {
                return getUgcClientMixAdConfig()
            }

            override fun getTypefacesMap(): Map<String, Typeface> {
                return FontUtils.getTypefaceCache()
            }

            override fun isNoPictureMode(): Boolean {
                // Pictures are hidden only when picture mode is 0 and the device is not on Wi-Fi.
                return MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi
            }

            fun isEnableNetwork(): Boolean {
                return SettingsStore.getInstance().getInt("mirafen_permission_state") == 1
            }

            override fun isInWidgetDragState(): Boolean {
                return MainViewNewsManager.getInstance().isInWidgetDragState
            }

            override fun getFoldMirafenContentWidth(): Int {
                return MainNewsChannelManager.getFoldMirafenContentWidth()
            }

            override fun getTaskThread(): Executor? {
                // The host thread pool is offered only when the remote flag allows it; otherwise
                // null is returned.
                return if (NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.isThreadPoolInjectSupported) {
                    ExecutorHelper.threadPool()
                } else {
                    null
                }
            }

            // One event id is dropped, one is cleaned and forwarded to DataReporter, and any other
            // id produces no report.
            override fun reportExposeAnalytics(eventId: String, hashMap: HashMap<String, String>, analyticsPath: String?) {
                AppLog.debugLegacy(ExposeSDKManager.TAG, "reportExposeAnalytics")
                if (TextUtils.equals(eventId, "35|144|2|7")) {
                    // 该事件不上报
                } else if (TextUtils.equals(eventId, "35|107|4|7")) {
                    val expose = hashMap[ExposeSDKManager.EXPOSURE]
                    AppLog.debugLongLegacy(ExposeSDKManager.TAG, "exposureJson:$expose")
                    val exposeBean = GsonUtils.fromJson(expose, NewsExposeSdkReportBean::class.java)
                    // A missing or unparsable exposure payload, or an empty item list, ends the
                    // call without reporting.
                    if (exposeBean == null || exposeBean.value.isNullOrEmpty()) {
                        return
                    }

                    // The entrance of the first item is copied into the map for the whole batch; a
                    // null value throws here, outside any try.
                    val hostEntrance = exposeBean.value[0].hostEntrance
                    hashMap[ExposeSDKManager.KEY_HOST_ENTRANCE] = hostEntrance!!

                    //去除重复videoId
                    val linkedHashMap = linkedMapOf<String, NewsExposeReportItem>()
                    val newValue = mutableListOf<NewsExposeReportItem>()
                    exposeBean.value.let {
                        // Walking from the end keeps the last occurrence of each newsId and drops
                        // items without one. Reversing restores the order, so ids [a, b, a, c]
                        // become [b, a, c].
                        for (index in it.size - 1 downTo 0) {
                            val reportItem = it[index]
                            if (reportItem.newsId != null && !linkedHashMap.containsKey(reportItem.newsId)) {
                                linkedHashMap[reportItem.newsId!!] = reportItem
                                newValue.add(reportItem)
                            }
                        }
                        //反转列表
                        newValue.reverse()
                    }
                    exposeBean.value = newValue
                    // Re-serialising with the Expose-only Gson keeps just the annotated fields in
                    // the forwarded exposure JSON.
                    val exposureLast = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(exposeBean)
                    hashMap[ExposeSDKManager.EXPOSURE] = exposureLast

                    DataReporter.getInstance().reportEntrance(1, 0, eventId, hashMap)
                }
            }
        })
    TouchTracker.getInstance().init(context.applicationContext, config)
    // Set last, so if init throws the flag stays false and a later call tries again.
    isInitDoubleColumnSDK = true
}


/**
 * True only when the package's manifest meta-data contains the SDK detail key. Any Throwable, such
 * as an unknown package, logs and yields false.
 */
fun isSupportUnifiedKN(pkgName : String): Boolean {
    return try {
            val context = AppContextProvider.getContext()
            // false.apply logs and still returns false, so each early exit carries its own log
            // line.
            val packageManager = context.packageManager ?: return false.apply {
                AppLog.debugLegacy(TAG, "isSupport return false, packageManager is null")
            }
            val bundle = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData ?: return false.apply {
                AppLog.debugLegacy(TAG,"isSupport return false, bundle is null")
            }
            // apply logs the lookup result and returns it unchanged.
            bundle.containsKey("com.quadedor.news.sdk.support.detail").apply {
                AppLog.debugLegacy(TAG, "isSupport pkgName:$pkgName,result:$this")
            }
        } catch (e : Throwable) {
            AppLog.errorWithThrowable(TAG,"isSupportUnifiedKN error", e)
            false
    }
}

/**
 * Method name the target provider's call() receives.
 */
private const val SYNC_LIKE_STATE_METHOD = "kn_news_method_update_like"

/**
 * 点赞同步到contentProvider
 */
fun syncLikeStateToSDK(targetPackage: String?, newsId: String?, likeCount: Long, userLike: Boolean, isFindChannel: Boolean = true) {
    // Bad input is rejected before any work is queued.
    if (targetPackage.isNullOrEmpty() || newsId.isNullOrEmpty()) {
        AppLog.error(TAG,"syncLikeStateToSDK targetPkgName||newsId isNullOrEmpty")
        return
    }
    // The metadata check and the provider call both run on ExecutorHelper under the given task
    // name. Like count is sent as a string and userLike as "1" or "0".
    ExecutorHelper.execute({
        if (!isSupportUnifiedKN(targetPackage)) {
            return@execute
        }
        val args = Bundle()
        args.putString("videoId", newsId)
        args.putString("likeCount", likeCount.toString())
        args.putString("userLike", if (userLike) "1" else "0")
        val uri = if (isFindChannel) {
            Uri.parse("content://${targetPackage}.kxk.news.provider")
        } else {
            Uri.parse("content://${targetPackage}.kxk.news.provider.inner")
        }
        val contentResolver = AppContextProvider.getContext().contentResolver
        try {
            // The unstable client is tried first and closed by use. If no client is obtained or it
            // returns null, ContentResolver.call is tried, and failures are only logged.
            val client = contentResolver.acquireUnstableContentProviderClient(uri)
            val response = client?.use {
                it.call(SYNC_LIKE_STATE_METHOD, null, args)
            }
            response ?: contentResolver.call(uri, SYNC_LIKE_STATE_METHOD, null, args)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "syncLikeStateToSDK error.", e)
        }
    }, "syncLikeStateToSDK")

}
