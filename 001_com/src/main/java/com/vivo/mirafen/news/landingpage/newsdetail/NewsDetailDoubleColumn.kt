/*
 * Sets up an embedded news SDK once per process, decides whether a news detail page gets a second,
 * double-column feed, and builds that feed's view. A caller first checks isSupport with the detail
 * presenter, then calls obtainKnNewsView. That method does all its work on the shared work
 * executor: it runs the one-time SDK setup, wires the SDK callbacks to the caller's
 * KnExtraSpaceCallback, creates the views and hands them to KnNewsViewCreatedCallback. The mutable
 * pictureMode field is shared by the host config's no-picture check and by the extras added to
 * intercepted detail intents.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.WorkerThread
import app.host.HostConfig
import app.http.NetworkManager
import app.log.AppLog
import app.threading.ExecutorHelper
import com.quadedor.news.ad.config.KNAdExportConfigBean
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.bundle.KNNewsConfig
import com.quadedor.news.dplinks.NewsDeepLinkBuilder
import com.quadedor.news.view.KNNewsApiCallback as DragController
import com.quadedor.news.view.KNNewsDefaultView
import com.vivo.expose.root.ExposeRecyclerView
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.ktx.isNightMode
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.boostlink.transformToFindVideoInfo
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.config.beans.DetailPageDoubleFeedsConfig
import com.vivo.hiboard.news.mainviewnews.channel.find.getUgcClientMixAdConfig
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.DeviceStateUtils
import sdk.TouchTracker
import settings.store.SettingsStore
import java.util.concurrent.Executor
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityPresenter

object NewsDetailDoubleColumn {

    private const val TAG = "NewsDetailDoubleColumn"

    /**
     * Source packages that never get the double column; isSupport rejects them before it looks at
     * the remote config.
     */
    val BLOCK_FROM_LIST = arrayListOf("nightnews_1", "morningnews_1", "hotspeednews_1")

    /**
     * Value returned by the host config's getHostKey.
     */
    private const val MIRAFEN_KEY = "mirafen"

    /**
     * Read again from the current global config on every access, so a config refresh applies to
     * the next isSupport call; when it is null, isSupport returns false.
     */
    val doubleFeedsConfig: DetailPageDoubleFeedsConfig?
        get() = NewsConfigManager.getInstance().currentGlobalConfig.detailPageDoubleFeedsConfig

    /**
     * Volatile because initDoubleColumnSDK runs on work-executor threads, and a flag set on one
     * thread must be seen by later calls on another.
     */
    @Volatile
    private var isInitialized = false

    /**
     * Shared picture mode, where 0 selects no-picture behaviour. For example, 0 on mobile data
     * makes isNoPictureMode true, while 0 on Wi-Fi makes it false. The value is also copied into
     * intercepted detail intents as "picture_mode".
     */
    var pictureMode = 1

    fun initDoubleColumnSDK(context: Context) {
        // Later calls return here, so the host config keeps the context passed by the first
        // caller.
        if (isInitialized) {
            return
        }
        AppLog.debugLegacy(TAG, "initDoubleColumnSDK")
        isInitialized = true

        // Ad export settings, with every device-identifier option turned off.
        val adExportConfigBean = KNAdExportConfigBean().apply {
            mediaId = "YOUR_MEDIA_ID"
            wxAppId = "YOUR_WX_APP_ID"
            moduleId = "mirafen_adsdk"
            downloaderType = 1
            showToast = true
            isCanUseAaid = false
            isCanUseAndroidId = false
            isCanUseMccmnc = false
            isCanUseWifiSsid = false
            mediaType = 5
        }
        val knNewsConfig: KNNewsConfig = KNNewsConfig.KNNewsBuilder()
            .setSupportLock(false)
            .setAdExportConfigBean(adExportConfigBean)
            .setDebug(false)
            .build()
        // The host config is registered before init is called below. Its methods read live state
        // on each call, so changes to night mode, config and pictureMode are picked up without
        // registering again.
        TouchTracker.getInstance().setHostConfig(object : HostConfig {
            override fun getHostKey(): String {
                return MIRAFEN_KEY
            }

            override fun getHostBgColor(): Int {
                // Dark ARGB background in night mode, light otherwise.
                return if (context.isNightMode()) 0xff202020.toInt() else 0xffF9F9F9.toInt()
            }

            override fun getTypefacesMap(): Map<String, Typeface> {
                return FontUtils.getTypefaceCache()
            }

            override fun getHostViewType(): Int {
                return 1
            }

            @WorkerThread
            override fun queryNewsInLiked(knNewsInfo: KNNewsBaseViewInfo?): Boolean {
                return transformToFindVideoInfo(knNewsInfo)?.let {
                    NewsMineUtils.isNewsLiked(it)
                } ?: super.queryNewsInLiked(knNewsInfo)
            }

            override fun getTaskThread(): Executor? {
                // Offers the shared work executor only when the global config flag allows
                // thread-pool injection; otherwise it returns null.
                return if (NewsConfigManager.getInstance().currentGlobalConfig
                        .clientTempConfig.isThreadPoolInjectSupported
                ) {
                    ExecutorHelper.getWorkExecutor()
                } else {
                    null
                }
            }

            override fun getOldAutoScrollStatus(): Int {
                // Returns the stored user auto-scroll status, or -1 when the key has never been
                // written.
                return NewsConfigManager.getInstance().mmkv
                    .decodeInt("news_ugc_video_auto_scroll_user_status", -1)
            }

            override fun getClientMixAdConfig(): String {
                return getUgcClientMixAdConfig()
            }

            // Not an override; it reports network permission as enabled only when the stored state
            // equals 1.
            fun isEnableNetwork(): Boolean {
                return SettingsStore.getInstance()
                    .getInt("mirafen_permission_state") == 1
            }

            fun isWlanAutoPlay(): Boolean {
                // 强制自动播放
                return true
            }

            override fun isNoPictureMode(): Boolean {
                // Needs both conditions: pictureMode must be 0 and the device must not be on
                // Wi-Fi.
                return pictureMode == 0
                        && !NetworkManager.getInstance().isWifi()
            }
        })

        TouchTracker.getInstance().init(context.applicationContext, knNewsConfig)
    }

    /**
     * Returns true only when every check passes. A null presenter or newsInfo, a foldable device,
     * newsType 2 or a blocked source package each give false. Otherwise the source app must appear
     * in the config's appFrom list and the news must not have sensitiveLevel 1. For example, an
     * in-app open that is listed in appFrom gives true at sensitiveLevel 0 and false at level 1.
     */
    fun isSupport(presenter: NewsDetailActivityPresenter?): Boolean {
        val newsInfo = presenter?.newsInfo ?: return false
        if (DeviceStateUtils.isFoldableDevice()) {
            return false
        }
        if (newsInfo.newsType == 2
            || BLOCK_FROM_LIST.contains(presenter.fromPkg)
        ) {
            return false
        }
        // External launches are matched by the caller's package; in-app opens use the fixed
        // package literal, so config entries must list it.
        val fromApp = if (presenter.isFromOtherApp) presenter.fromPkg else "com.vivo.mirafen"
        val doubleFeedsConfig = doubleFeedsConfig
        // A null config or a null appFrom makes this comparison false, so no double column is
        // shown.
        if (doubleFeedsConfig?.appFrom?.contains(fromApp) == true) {
            if (newsInfo.sensitiveLevel != 1) {
                AppLog.debugLegacy(TAG, "sensitiveLevel not,so has double")
                return true
            } else {
                AppLog.debugLegacy(TAG, "sensitiveLevel,so cannot has double")
            }
        }

        return false
    }


    /**
     * Returns at once; SDK setup and view creation happen later on a work-executor thread. The
     * callback is also invoked on that thread, not on the main thread.
     */
    fun obtainKnNewsView(
        context: Context,
        isFullScreen: Boolean,
        extraSpaceCallback: KnExtraSpaceCallback,
        callback: KnNewsViewCreatedCallback
    ) {
        AppLog.debugLegacy(TAG, "obtainKnNewsView")
        ExecutorHelper.getWorkExecutor().execute {
            val applicationContext = context.applicationContext
            initDoubleColumnSDK(applicationContext)

            // Forwards the full-screen state and the extra layout space to extraSpaceCallback.
            // Item clicks are ignored here.
            val apiCallback = object : DragController {
                override fun onDataSuccess(page: Int, hasMore: Boolean) {
                    super.onDataSuccess(page, hasMore)
                }

                override fun onItemClick(positionInList: Int, clickNews: KNNewsBaseViewInfo) {
                }

                override fun isKnViewFullScreen(): Boolean {
                    return extraSpaceCallback.isKnViewFullScreen()
                }

                override fun calculateExtraLayoutSpace(extraLayoutSpace: IntArray) {
                    extraSpaceCallback.calculateExtraLayoutSpace(extraLayoutSpace)
                }

                override fun onCanScrollVerticallyChange(canScrollVertically: Boolean) {
                    super.onCanScrollVerticallyChange(canScrollVertically)
                }

                override fun notifyNetErrorPageVisibleChange(visibility: Int) {
                    super.notifyNetErrorPageVisibleChange(visibility)
                }

                override fun getTitleBarLayout(): View? {
                    return super.getTitleBarLayout()
                }

                override fun canFirstLazyNotify(): Boolean {
                    return super.canFirstLazyNotify()
                }

                // Only news detail deep links get the extras that tag the opened page as coming
                // from the double feed, including the click time taken from elapsedRealtime at
                // this moment. Every intent gets the news intent flags and is returned as the same
                // object.
                override fun onInterceptIntent(intent: Intent): Intent {
                    if (NewsDeepLinkBuilder.isNewsDetailUri(intent.data)) {
                        intent.putExtra("from_page", 4)
                        intent.putExtra("picture_mode", pictureMode)
                        intent.putExtra("news_title_status", isFullScreen)
                        intent.putExtra("news_card_status", NewsStateType.isCarded())
                        intent.putExtra("top_area_bottom_control", true)
                        intent.putExtra("source_mirafen_page", "find_double")
                        intent.putExtra(
                            "extra_news_list_click_time",
                            SystemClock.elapsedRealtime()
                        )
                    }
                    NewsDataManager.getInstance().addNewsIntentFlag(AppContextProvider.getContext(), intent)
                    return intent
                }
            }

            // Created with over-scroll disabled and passed to the callback next to the news view;
            // it is not attached to that view here.
            val view = ExposeRecyclerView(context).apply {
                overScrollMode = View.OVER_SCROLL_NEVER

            }

            // Fills its parent and routes SDK events through apiCallback.
            val knNewsView = KNNewsDefaultView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                setApiCallback(apiCallback)
            }
            AppLog.debugLegacy(TAG, "obtainKnNewsView onCreated")

            callback.onCreated(knNewsView, view)

        }
    }

}
