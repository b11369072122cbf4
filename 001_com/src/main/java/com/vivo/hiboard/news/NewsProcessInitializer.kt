/*
 * Sets up the news process once at startup by registering a set of named StartupTask objects with
 * StartUpTaskManager and then calling launch, with each task's TYPE telling the manager its thread
 * and phase. The private helpers each configure or warm up one SDK, singleton or cache, often by
 * creating an object or reading a value and throwing the result away. Shared state lives in the
 * object's flags: initialized guards init, and playSdkInitialized and v5Initialized let the player
 * and V5 loaders be called from other entry points without repeating work. openV5Hybird acts only
 * once v5Initialized is set. Foreground and background changes reach network, data-flow toast and
 * web cache code through AppForegroundMonitor listeners, and a day/night change re-runs layout
 * pre-inflation after a one-second debounce.
 */
package com.vivo.hiboard.news

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.webkit.WebSettings
import androidx.annotation.LayoutRes
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.quadedor.vv.provider.ActionDispatcher
import com.quadedor.vv.provider.UriActionRegistry
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.browser.lightweb.LightWebConfig
import com.vivo.mirafen.AppForegroundMonitor
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.advertisement.AdHelper
import com.vivo.hiboard.news.advertisement.newsdetailbiding.DetailThirdAdManager
import com.vivo.mirafen.news.boostlink.NewsDetailExternalPreloadAction
import com.vivo.mirafen.news.boostlink.NewsDetailPreloadAction
import com.vivo.mirafen.news.boostlink.PluginLoadStatusAction
import com.vivo.mirafen.news.boostlink.SyncLikeStateAction
import com.vivo.mirafen.news.boostlink.VideoFeedPreloadAction
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.news.landingpage.newsdetail.account.HeadlinesAccountSyncManager
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr
import com.vivo.mirafen.news.launch.StartUpTaskManager
import com.vivo.mirafen.news.launch.StartupTask
import com.vivo.mirafen.news.launch.StartupTask.TYPE
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.ActivityCallbacksManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.mirafen.news.preload.V5WebResourceResponse
import com.vivo.mirafen.news.video.DataFlowToastManager
import com.vivo.mirafen.news.video.DataFlowToastRecord
import com.vivo.mirafen.news.video.initPlayerConfig
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.videofeed.VideoFeedActivity
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.message.NewsProcessBackGroundEvent
import com.vivo.mirafen.news.message.SilentDownloadRegisterAfterConnectEventStatus
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.DeviceFeatureUtils
import com.vivo.livedatabus.LiveDataBus
import com.vivo.turbo.core.WebCacheConfiguration
import com.vivo.v5.extension.GlobalSettings
import com.vivo.v5.webkit.V5Loader
import com.vivo.v5.webkit.WebView
import app.log.AppLog
import appstore.client.AppStoreClient
import app.cache.CacheConfig
import appstore.ConnectionListener
import telnotor.cache.CacheManager
import event.SystemFilletChangedEvent
import eventbus.EventBus2
import app.threading.ExecutorHelper
import mirafen.feature.MiraFenFeatureController
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.util.EmptyComponent
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.lang.reflect.Method
import app.http.NetworkManager
import settings.store.SettingsStore
import renrenia.AppLifecycleObserver
import webview.OperationWebView
import vivo.app.themeicon.SystemFilletListener
import com.vivo.mirafen.news.NewsStateType

/**
 * A Kotlin object, so every flag below is process-wide and shared by all callers of these methods.
 */
object NewsProcessInitializer {
    const val TAG = "NewsInitializer"
    /**
     * Set at the start of init and never reset, so any later init call in the same process returns
     * at once.
     */
    private var initialized = false

    /**
     * Set by initPlayerSdk only after the player config call returns; it is publicly writable.
     */
    var playSdkInitialized = false
    /**
     * Set by initV5Loader once loading has been attempted, whatever the result; openV5Hybird reads
     * it.
     */
    var v5Initialized = false

    /**
     * News 进程初始化开始时间（ms），由 init() 首次执行时记录。
     */
    var newsProcessInitStartMs: Long = 0L
        private set

    fun initAccount() {
        // The permission state is stored as an int and only the value 1 counts as granted; any
        // other value, for example 0, is logged as an error and no account work is done.
        val hasNetworkPermission =
            SettingsStore.getInstance().getInt("mirafen_permission_state")
        if (hasNetworkPermission != 1) {
            AppLog.error(TAG, "hasNetworkPermission $hasNetworkPermission")
        } else {
            // The openId value is read and dropped, so only the getter's side effects matter; the
            // headline account sync check runs after it.
            AccountManager.getInstance().openId
            HeadlinesAccountSyncManager.checkAndUpdate()
        }
    }

    fun initLightWebSdk(application: Application) {
        // The builder itself, not a built config, is passed to LightWebConfig.init; the data
        // report callback ignores every event and logging is off.
        val lightWebConfig = LightWebConfig.Builder()
            .applicationContext(application)
            .oaid(SystemPropertyUtil2.getOaid(application))
            .vaid(SystemPropertyUtil2.getVaid(application))
            .dataReport { eventId, valueMap -> }
            .enableLog(false)
        LightWebConfig.init(lightWebConfig)
    }

    fun initPlayerSdk(context: Context, comeFrom: String) {
        AppLog.debugLegacy("StartupTask", "initPlayerSdk，playSdkInitialized = $playSdkInitialized $comeFrom")
        // The flag is set only after initPlayerConfig returns, so if that call throws the next
        // call tries again; comeFrom is used only in the log.
        if (!playSdkInitialized) {
            initPlayerConfig(context)
            AppLog.debugLegacy("StartupTask", "initPlayerSdk，done")
            playSdkInitialized = true
        }
    }

    fun initUgcSdk(application: Application) {
        PluginLightLoader.init(application)
    }

    fun initV5Loader(context: Context, comeFrom: String) {
        AppLog.debugLegacy("StartupTask", "initV5Loader，v5Initialized = $v5Initialized $comeFrom")
        if (!v5Initialized) {
            // Loading uses the application context even when an Activity context is passed in.
            val v5Loaded = V5Loader.loadV5(context.applicationContext)
            // The flag is set whether loadV5 returned true or false, so a failed load is not
            // retried and openV5Hybird still runs later.
            v5Initialized = true
            AppLog.debugLegacy("StartupTask", "initV5Loader，done")
            onReportV5SdkInitEvent(v5Loaded, V5Loader.getErrorCode())
        }
    }

    private fun onReportV5SdkInitEvent(isV5Loaded: Boolean, errorCode: Int) {
        AppLog.debugLegacy(TAG, "initV5Loader isV5Loaded = $isV5Loaded and error code = $errorCode")
        // A report is sent on every load attempt, successful or not, with the error code converted
        // to a string.
        VivoDataReporter.getInstance().reportError("1", errorCode.toString(), null)
    }

    fun initWebviewDirectorySuffix() {
        try {
            // WebView.setDataDirectorySuffix is a static Android API (API 28 and later) that gives
            // this process its own WebView data directory, since separate processes may not share
            // one, and it must run before any WebView is created in the process. It is called
            // through reflection, so on older releases the lookup throws and the exception is only
            // logged.
            val c = Class.forName("android.webkit.WebView")
            val m: Method = c.getDeclaredMethod("setDataDirectorySuffix", String::class.java)
            m.isAccessible = true
            // A null receiver works because the method is static.
            m.invoke(null, "news")
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "no such method", e)
        }
    }

    fun init(application: Application) {
        // The flag is set before any task is registered, so a call made from inside one of these
        // tasks also returns at once.
        if (initialized) {
            return
        }
        // startTime feeds the duration log at the end; newsProcessInitStartMs is exposed for other
        // code. elapsedRealtime keeps counting during deep sleep.
        val startTime = SystemClock.elapsedRealtime()
        newsProcessInitStartMs = SystemClock.elapsedRealtime()
        initialized = true

        // All tasks are registered first and launch is called once after the last one; the manager
        // uses each TYPE to pick the thread and phase, and execute receives the context given to
        // launch.
        StartUpTaskManager.register(object : StartupTask(
            "injectContext_main_immediate",
            TYPE.MAIN_THREAD_IMMEDIATE
        ) {
            override fun execute(context: Context) {
                initActivityLifecycle(application)
                ActivityCallbacksManager.getInstance().registerActivityLifecycleCallbacks(application)
            }
        })
        // The live data bus gets its context on a background task; initSyncLiveData later calls
        // createApi on the same lazy instance from a main thread task.
        StartUpTaskManager.register(object : StartupTask(
            "injectContext_back_immediate",
            TYPE.BACKGROUND_IMMEDIATE
        ) {
            override fun execute(context: Context) {
                //livebus
                LiveDataBus.getInstanceLazy().init(context)
            }
        })
        //kxk
        StartUpTaskManager.register(object : StartupTask("LightSDK", TYPE.MAIN_THREAD_IMMEDIATE) {
            override fun execute(context: Context) {
                initLightSDK(application)
            }
        })
        StartUpTaskManager.register(object : StartupTask("initWebviewDirectorySuffix", TYPE.MAIN_THREAD_IMMEDIATE) {
            override fun execute(context: Context) {
                initWebviewDirectorySuffix()
            }
        })
        StartUpTaskManager.register(object : StartupTask("Boost", TYPE.MAIN_THREAD_IMMEDIATE) {
            override fun execute(context: Context) {
                initBoostLink(application)
            }
        })

        // Background delayed tasks follow; most are warm-ups whose results are thrown away.
        StartUpTaskManager.register(object : StartupTask("initDetailDayNight", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initDetailDayNight()
            }
        })
        StartUpTaskManager.register(object : StartupTask("initGson", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initGson()
            }
        })
        StartUpTaskManager.register(object : StartupTask("initOther", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initOther(application)
            }
        })
        StartUpTaskManager.register(object : StartupTask("initSystemParams", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initSystemParams(context)
            }
        })
        StartUpTaskManager.register(object : StartupTask("initAccount", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initAccount()
            }
        })
        StartUpTaskManager.register(object : StartupTask("initCacheConfig", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initCacheConfig(application)
            }
        })
        StartUpTaskManager.register(object : StartupTask("initRxJava", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initRxJava()
            }
        })
        StartUpTaskManager.register(object : StartupTask("initLottie", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                initLottie(application)
            }
        })
        StartUpTaskManager.register(object : StartupTask("AppUtils", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                AppUtils2.initDarkIconState(application)
            }
        })
        StartUpTaskManager.register(object : StartupTask("AdHelper", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                AdHelper.initOtherProcessADSDK(application)
            }
        })

        // This name is also used by a main thread delayed task below; the two are separate task
        // objects with different types.
        StartUpTaskManager.register(object : StartupTask("injectContext_delay", TYPE.BACKGROUND_DELAY) {
            override fun execute(context: Context) {
                //lightweb
                initLightWebSdk(application)
                //webView
                initWebViewSDK(application)
                //AccessibilityUtils
                AccessibilityUtils.init(application)
            }
        })
        // V5 loading is a main thread immediate task, while openV5Hybird, which needs
        // v5Initialized, is a main thread delayed task.
        StartUpTaskManager.register(object : StartupTask("V5Loader", TYPE.MAIN_THREAD_IMMEDIATE) {
            override fun execute(context: Context) {
                initV5Loader(application, "process")
            }
        })

        StartUpTaskManager.register(object : StartupTask("openV5Hybird", TYPE.MAIN_THREAD_DELAY) {
            override fun execute(context: Context) {
                openV5Hybird(application)
            }
        })
        StartUpTaskManager.register(object : StartupTask("PlayerSdk", TYPE.MAIN_THREAD_DELAY) {
            override fun execute(context: Context) {
                initPlayerSdk(application, "process")
            }
        })
        StartUpTaskManager.register(object : StartupTask("preInflate", TYPE.MAIN_THREAD_DELAY) {
            override fun execute(context: Context) {
                preInflateTask()
            }
        })

        // Activity class loading, enabling the feature controller, the live data observer, the
        // silent download client and the fillet listener share one main thread task and run in the
        // listed order.
        StartUpTaskManager.register(object : StartupTask("injectContext_delay", TYPE.MAIN_THREAD_DELAY) {
            override fun execute(context: Context) {
                //activity
                initActivity(application)
                MiraFenFeatureController.getInstance().setFeatureEnabled(true)
                //livebus sync
                initSyncLiveData()
                //silentDownload
                initSilentDownloadSDK(application)
                //G2 圆角
                registerSystemFilletForG2()
            }
        })

        StartUpTaskManager.register(object : StartupTask("TurboSdk", TYPE.MAIN_THREAD_DELAY) {
            override fun execute(context: Context) {
                initTurboSdk(application)
            }
        })

        // Hands every registered task to the manager, with the application as the context each
        // execute receives.
        StartUpTaskManager.launch(application)

        // Covers the registrations and the launch call only; for example, a start of 5000 ms and
        // an end of 5012 ms logs 12.
        AppLog.debugLegacy("StartupTask", "news process init use ms： ${SystemClock.elapsedRealtime() - startTime}")
    }

    /**
     * Each activity class is loaded through the application's class loader and a throwaway
     * instance is created, so class loading and static setup happen before the first real launch;
     * newInstance needs a public no-argument constructor, and any failure is thrown out of the
     * task.
     */
    private fun initActivity(context: Context) {
        context.classLoader.loadClass(NewsDetailActivity::class.java.name).newInstance()
        context.classLoader.loadClass(VideoFeedActivity::class.java.name).newInstance()
    }

    /**
     * Registers the foreground monitor and one listener that ties the network receiver and
     * data-flow toast bookkeeping to foreground changes.
     */
    private fun initActivityLifecycle(context: Application) {
        AppForegroundMonitor.register(context)
        AppForegroundMonitor.getInstance().addListener(object : AppForegroundMonitor.ForegroundListener {
            override fun onBack() {
                AppLog.debugLegacy("DataFlowToast", "onBack isInMirafen:" + MainViewNewsManager.getInstance().isInMiraFen)
                // Leave time is saved and the connectivity receiver dropped only when the user is
                // not still on the MiraFen screen, while the background event is posted in every
                // case.
                if (!MainViewNewsManager.getInstance().isInMiraFen) {
                    //退到后台
                    DataFlowToastRecord.saveLeaveTime()
                    NetworkManager.getInstance().unregisterConnectivityReceiver()
                }
                EventBus2.getDefault().post(NewsProcessBackGroundEvent())
            }

            override fun onFront() {
                // The receiver is registered on every return to the foreground, whatever onBack
                // did.
                NetworkManager.getInstance().registerConnectivityReceiver()
                // Only when the time away counts as too long are the stored move-out time and the
                // data-flow reminder tag cleared.
                val leaveToLong = DataFlowToastRecord.isLeaveToLong
                AppLog.debugLegacy("DataFlowToast", "NewsInitializer onResume ,isLeaveToLong:$leaveToLong")
                if (leaveToLong) {
                    DataFlowToastRecord.resetMoveOutTime()
                    DataFlowToastManager.clearDataFlowRemindTag()
                }
            }
        })
    }

    /**
     * Two actions go to ActionDispatcher and three preload actions to UriActionRegistry; any
     * dispatch that expects them must come after this task.
     */
    private fun initBoostLink(application: Application) {
        ActionDispatcher.getInstance().registerAction(PluginLoadStatusAction())
        ActionDispatcher.getInstance().registerAction(SyncLikeStateAction())
        UriActionRegistry.getInstance().registerAction(NewsDetailPreloadAction())
        UriActionRegistry.getInstance().registerAction(NewsDetailExternalPreloadAction())
        UriActionRegistry.getInstance().registerAction(VideoFeedPreloadAction())
    }

    private fun initCacheConfig(context: Application) {
        // The disk cache is opened with a default CacheConfig built on the application;
        // AssistPlayer.get is then called with its result dropped, only for its side effects.
        val mCacheConfig = CacheConfig.Builder(context).build()
        CacheManager.openDiskCache(mCacheConfig)
        AssistPlayer.get()
    }

    private fun initDetailDayNight() {
        //提前读取
        val isNightMode = NewsDetailDayNightHelper.isNightMode()
    }

    /**
     * Creating and discarding a Gson instance loads Gson's classes on a background task before any
     * parsing needs them.
     */
    private fun initGson() {
        Gson()
    }

    /**
     * Initialises the light plugin loader, then waits on it with the -1L argument as given; the
     * callback posts Glide.get, which builds the Glide singleton, through ExecutorHelper whether
     * or not initialisation succeeded.
     */
    private fun initLightSDK(application: Application) {
        PluginLightLoader.init(application)
        PluginLightLoader.ensureInitializedOrWait(-1L, object : PluginLightLoader.KxkInitWaitCallback {
            override fun resultCallback(isSuccess: Boolean) {
                ExecutorHelper.post({ com.bumptech.glide.Glide.get(application) }, "resultCallback")
            }
        })
    }

    /**
     * A throwaway LottieAnimationView built on the application context loads Lottie's classes
     * ahead of the first animation.
     */
    private fun initLottie(context: Context) {
        LottieAnimationView(context.applicationContext)
    }

    /**
     * Each call's result is discarded; they run one after another in this order on a single
     * background delayed task.
     */
    private fun initOther(context: Context) {
        NetworkManager.getInstance().registerNetworkCallback2()
        NewsConfigManager.getInstance()
        DataFlowToastManager.init()
        VivoDataReporter.getInstance().flushPending()
        CommentEmojiUtils.init()
        FontSymbolHelper.initSymbolSupport()
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is ignored.
     */
    @SuppressLint("CheckResult")
    private fun initRxJava() {
        // Emits true and completes, subscribed on the io scheduler and observed on the Android
        // main thread by a no-op observer, so both schedulers exist before real streams use them.
        Observable.create { e: ObservableEmitter<Any?> ->
            e.onNext(true)
            e.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(EmptyComponent.INSTANCE)
    }

    /**
     * Posts SilentDownloadRegisterAfterConnectEventStatus with true on connect and false on
     * disconnect; an exception thrown while initialising is logged by its message only.
     */
    private fun initSilentDownloadSDK(context: Application) {
        try {
            AppStoreClient.getInstance().init(context, true, object : ConnectionListener {
                override fun onConnected() {
                    AppLog.error(TAG, "initSilentDownloadSDK onConnected")
                    EventBus2.getDefault().post(SilentDownloadRegisterAfterConnectEventStatus(true))
                }

                override fun onDisConnected() {
                    AppLog.error(TAG, "initSilentDownloadSDK onDisConnected")
                    EventBus2.getDefault().post(SilentDownloadRegisterAfterConnectEventStatus(false))
                }
            })
        } catch (e: Exception) {
            AppLog.error(TAG, e.message)
        }
    }

    /**
     * Observes news state updates forever, with no removal, for the life of the process. Example:
     * "3" sets state 3; "abc" parses to null and returns with no change; a null value throws at
     * the non-null assertion and the exception is caught and dropped.
     */
    private fun initSyncLiveData() {
        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
            .newsStateTypeUpdate()
            .observeForever { s: String? ->
                try {
                    NewsStateType.setNewsStateType(s!!.toIntOrNull() ?: return@observeForever)
                } catch (e: Exception) {
                }
            }
    }

    /**
     * Every value is read and dropped, so only the helpers' side effects matter, and they run on a
     * background delayed task.
     */
    private fun initSystemParams(context: Context) {
        SystemPropertyUtil2.getVaid(context)
        SystemPropertyUtil2.getOaidStatus(context)
        SystemPropertyUtil2.getOaid(context)
        SystemPropertyUtil2.getImei(context)
        BaseUtils.getIpAddress(context)
        BaseUtils.isHevcDecoderSupported()
    }

    /**
     * Configures the web cache SDK from lambdas it calls on demand, then forwards foreground and
     * background changes to AppLifecycleObserver.
     */
    private fun initTurboSdk(application: Application) {
        // The header provider returns a new empty HashMap on each call; the response factory wraps
        // the stream in V5WebResourceResponse and throws NullPointerException if the stream is
        // null.
        WebCacheConfiguration.getInstance().init(
            WebCacheConfiguration.ConfigBuilder(application)
                .setHeaderProvider { HashMap() }
                .setCookieProvider { WebSettings.getDefaultUserAgent(application) }
                .setUserAgentProvider {
                    BaseUtils.getTurboUuid(application)
                }
                .setResponseFactory { mimeType: String?, encoding: String?, inputStream: InputStream? ->
                    V5WebResourceResponse(
                        mimeType,
                        encoding,
                        inputStream!!
                    )
                }
                .setBackgroundOnly(true)
                .setUseFastStore(true)
                .setForceEnabled(false)
                .setDefaultUserAgent("com.vivo.hiboard")
        )

        //前后台监听
        AppForegroundMonitor.getInstance().addListener(object : AppForegroundMonitor.ForegroundListener {
            // This is a second ForegroundListener on the monitor, separate from the one added in
            // initActivityLifecycle.
            override fun onFront() {
                AppLifecycleObserver.getInstance().onAppForeground()
            }

            override fun onBack() {
                AppLifecycleObserver.getInstance().onAppBackground()
            }
        })
    }

    private fun initWebViewSDK(context: Context) {
        OperationWebView.getInstance().init(context).setAppKey("com.vivo.hiboard")
    }

    /**
     * Turns on the global hybrid view setting, then creates a WebView only to check hybrid view
     * support for third-party detail ads and destroys it at once. If this runs while v5Initialized
     * is still false it does nothing and is not retried.
     */
    private fun openV5Hybird(context: Context) {
        if (v5Initialized) {
            AppLog.debugLegacy("StartupTask", "v5Initialized true,openV5Hybird")
            GlobalSettings.getInstance().setBoolValue("enable_hybridview", true)
            val webView = WebView(context)
            DetailThirdAdManager.checkWebViewSupportHybridView(webView)
            webView.destroy()
        }
    }

    /**
     * One stored Runnable, so registerInflateListener can cancel a pending run with
     * removeCallbacks2 before posting a new one.
     */
    val runnable = Runnable { preInflateLayout() }

    /**
     * Inflates into the async layout manager's cache through the application unless a pre-inflated
     * view for resId already exists, so a second call for the same resId does nothing while the
     * first view is held.
     */
    private fun preInflateImpl(@LayoutRes resId: Int) {
        if (!NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).isPreInflateViewExist(resId)) {
            NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication())
                .inflate(BaseModuleApplication.getApplication(), resId, null, 1, true)
        }
    }

    /**
     * Eleven layouts are queued: five for the video feed, four for the detail page and two more,
     * each through preInflateImpl's existence check.
     */
    private fun preInflateLayout() {
        //视频流的页面和组件
        preInflateImpl(R.layout.news_fragment_video_feed)
        preInflateImpl(R.layout.news_video_feed_item_layout)
        preInflateImpl(R.layout.news_video_controller_layout)
        preInflateImpl(R.layout.news_video_loading_layout)
        preInflateImpl(R.layout.news_video_feed_error_layout)

        //详情页和组件
        preInflateImpl(R.layout.news_detail_activity_layout)
        preInflateImpl(R.layout.news_news_detail_ac_title)
        preInflateImpl(R.layout.news_news_detail_ac_bottom_bar)
        preInflateImpl(R.layout.news_detail_video_layout)

        preInflateImpl(R.layout.feeds_detail_fragment_layout)
        preInflateImpl(R.layout.news_invalid_component_layout)
    }

    /**
     * Pre-inflates at once, then registers for day/night changes so the cached views are dropped
     * and rebuilt after a mode change.
     */
    private fun preInflateTask() {
        AppLog.debugLegacy(TAG, "preInflateTask")
        preInflateLayout()
        registerInflateListener()
    }

    /**
     * Debounce: each change clears the cached views, cancels any pending rebuild and posts a new
     * one 1000 ms later. Example: changes at 0 ms and 400 ms leave a single rebuild at 1400 ms.
     */
    private fun registerInflateListener() {
        AppLog.debugLegacy(TAG, "registerInflateListener")
        NewsDetailDayNightHelper.register { nightMode ->
            AppLog.debugLegacy(TAG, "clearPreInflateView when SystemDayNightChange！")
            NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).clearPreInflateView()
            MainThreadUtils.removeCallbacks2(runnable)
            MainThreadUtils.postDelayed2(runnable, 1000)
        }
    }

    /**
     * 注册G2圆角回调，
     * 用于接收系统圆角变化通知
     */
    private fun registerSystemFilletForG2() {
        // Only devices supporting G2 listen; fillet level changes are rebroadcast as SystemFilletChangedEvent
        // events.
        if (DeviceFeatureUtils.isSupportG2()) {
            VThemeIconUtils.registerSystemFilletListener(null, null,
                object : SystemFilletListener() {
                    override fun onSystemFilletChanged(level: Int, fillet: Int) {
                        AppLog.debugLegacy(TAG, "onSystemFilletChanged level:$level fillet:$fillet")
                        EventBus2.getDefault().post(SystemFilletChangedEvent(level, fillet))
                    }
                })
        }
    }

}
