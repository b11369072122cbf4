/*
 * Loads a lightweight plugin on a background thread, takes the Application it produces,
 * initializes KxkSDK with it, and publishes a three-state result (null, false, true). init starts
 * a thread that runs loadPlugin, which calls initLightLoader to configure LightAppManager and
 * insert the plugin, then calls initKxkSDK. Every result goes through setKxkSuccessInitialized,
 * which posts actionKxkInitWaitRunnable to the main thread to drain callbacks queued by
 * ensureInitializedOrWait. Resources from the host and the plugin are combined in a lazily created
 * ResourcesWrapper, and a Glide context's base can be swapped to the plugin application once the
 * SDK is ready.
 */
package com.vivo.mirafen.news.plugin

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.SystemClock
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideContext
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.hiboard.news.NewsProcessInitializer
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.ugcvideo.KxkSDKInitializer
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.lightloader.activity.PluginApplication
import com.vivo.lightloader.loader.PluginInfo
import app.log3.LightAppManager
import app.log.AppLog
import app.analytics.EventReporter
import settings.store.SettingsStore
import app.threading.ExecutorHelper
import android.util.Log
import java.util.Collections

/**
 * 独立调用轻载插件，并从插件中初始化KxkSDK
 */
object PluginLightLoader {
    private const val TAG = "MiraFenPluginLoader"

    /**
     * Guards init so only the first call starts the loading thread; it is set before the thread
     * starts, inside the synchronized init.
     */
    @Volatile
    private var initialized = false //true：已经初始化，后续不再进行初始化
    /**
     * Filled by the insertPlugin callback and later used as the message of FFPM reports when
     * loading or SDK init fails.
     */
    private var initLightErrorMsg = "" //插件初始化失败的错误信息
    @Volatile
    private var initLightDuration: Long = 0L //轻载插件初始化耗时，单位：毫秒
    /**
     * Assigned at the start of initKxkSDK even when the permission check returns early, so it can
     * be non-null while kxkSuccessInitialized is still null.
     */
    @Volatile
    var kxkInitApplication: Application? = null
        private set //转换成插件后的application
    /**
     * Created by getAdapterResources; its plugin part stays null if it is built before
     * kxkPluginInfo exists, and initLightLoader fills it in later.
     */
    private var resourcesWrapper: ResourcesWrapper? = null
    @Volatile
    private var kxkPluginInfo: PluginInfo? = null //kxk插件的信息

    /** null:轻载插件未初始化、false:插件初始化失败、true:插件初始化成功 */
    @Volatile
    var kxkSuccessInitialized: Boolean? = null
        private set

    /**
     * Holds callbacks that arrived while the result was still null; they are added in
     * ensureInitializedOrWait and drained by the runnable below on the main thread.
     */
    private val waitList = ArrayList<KxkInitWaitCallback>()
    /**
     * The same runnable serves both as the result notification and as every timeout, and a
     * callback gets true only when the result is true. If A waits with 600 and B with -1, and no
     * result exists at 600 ms, both get false and the list is cleared.
     */
    private val actionKxkInitWaitRunnable = Runnable {
        waitList.forEach { cb ->
            cb.resultCallback(kxkSuccessInitialized == true)
        }
        waitList.clear()
        // Still null here means the runnable was fired by a delayed timeout post rather than by a
        // result.
        if (kxkSuccessInitialized == null) {
            AppLog.error(TAG, "actionKxkInitWaitRunnable: Wait timeout")
            // 上报超时初始化
            reportFFPM(2, "Wait timeout", null)
        }
    }

    /**
     * Returns null until initLightLoader has looked up kxkPluginInfo.
     */
    private fun createPluginResources(context: Context, hostResources: Resources): Resources? {
        return kxkPluginInfo?.run { PluginUtils.createPluginResources(this, context.applicationContext, hostResources) }
    }

    /**
     * 是否有网络权限
     */
    private fun hasNetworkPermission(): Boolean {
        // Only a stored value of exactly 1 counts as permission granted.
        return SettingsStore.getInstance().getInt("mirafen_permission_state") == 1
    }

    @WorkerThread
    private fun initLightLoader(application: Application, pluginId: Int): Application {
        // Interceptor that blocks nothing: empty blacklist, and no class is ever intercepted.
        val classLoadInterceptor = object : LightAppManager.PluginInterceptor {
            override fun getBlackList(id: Int): MutableList<String> {
                return Collections.emptyList()
            }

            override fun onPluginClassIntercept(name: String, id: Int): Boolean {
                return false
            }
        }
        val reportData = EventReporter { id, params ->
            AppLog.debugLegacy(TAG, "reportData id:$id, params:$params")
        }
        LightAppManager.getInstance().run {
            // 是否启用轻载应用
            isEnabled = true
            // 设置拦截器
            interceptor = classLoadInterceptor
            // Plugin info is looked up right after init and marked for .so extraction before
            // insertPlugin runs.
            init(application, mutableListOf(pluginId), reportData)
            kxkPluginInfo = findPluginById(pluginId)
            kxkPluginInfo?.isExtractSo = true
            // A null errInfo is stored as an empty string.
            insertPlugin(application, pluginId) { result, errInfo ->
                initLightErrorMsg = errInfo ?: ""
                AppLog.debugLegacy(TAG, "insertElement result:$result errInfo:$errInfo")
            }

            resourcesWrapper?.run {
                if (minorResources == null) {
                    minorResources = createPluginResources(application, this.baseResource)
                }
            }

            // This Application is what loadPlugin hands to initKxkSDK.
            return getPluginApplication(pluginId)
        }
    }

    private fun reportFFPM(reason: Int, errorMsg: String, stackTrace: Throwable?) {
        // Time in milliseconds since news process init started; it goes into the event text.
        val duration = SystemClock.elapsedRealtime() - NewsProcessInitializer.newsProcessInitStartMs
        val event = FFPMReporter.FFPMEvent(
            83,
            4,
            reason,
            1,
            "duration:$duration - $errorMsg"
        )
        // When a throwable is given, its stack trace string is set as the event message.
        if (stackTrace != null) {
            event.setMessage(Log.getStackTraceString(stackTrace))
        }
        FFPMReporter.getInstance().reportEventInternal(event)
    }

    /**
     *  * 状态：成功、失败
     *    * 时长：初始化时长
     */
    private fun reportKxkPluginInit(status: Boolean, loadDuration: Long) {
        val params = HashMap<String, String>()
        params["status"] = status.toString()
        params["dur"] = loadDuration.toString()

        VivoDataReporter.getInstance().reportEvent(1, "35|10049", params)
    }

    private fun setKxkSuccessInitialized(value: Boolean?) {
        // Only real transitions notify and report; e.g. setting false twice posts the runnable and
        // reports once. Delayed timeout posts that fire after a result find an empty list and a
        // non-null value, so they do nothing.
        if (kxkSuccessInitialized == value) {
            return    //设置的值没有变化，不处理
        }
        kxkSuccessInitialized = value
        MainThreadHandler.post(actionKxkInitWaitRunnable)
        reportKxkPluginInit(value == true, initLightDuration)
    }

    /**
     * 适配GlideContext
     */
    fun adapterGlideContextByPluginApplication(context: Context, glideContext: GlideContext, glide: Glide) {
        // A host context waits with no timeout and then points the ContextWrapper base of
        // glideContext at the plugin application; on failure of the SDK nothing changes.
        if (context !is PluginApplication) {
            MainThreadHandler.runOnMainThread {
                ensureInitializedOrWait(-1L, object : KxkInitWaitCallback {
                    override fun resultCallback(isSuccess: Boolean) {
                        if (!isSuccess) {
                            return
                        }
                        try {
                            // Reflection errors are logged and otherwise ignored.
                            val baseField = ContextWrapper::class.java.getDeclaredField("mBase")
                            baseField.isAccessible = true
                            baseField[glideContext] = kxkInitApplication
                            AppLog.debugLegacy(TAG, "adapterGlideContextByPluginApplication completed")
                        } catch (e: Exception) {
                            AppLog.errorWithThrowable(TAG, "adapterGlideContextByPluginApplication error $glideContext", e)
                        }
                    }
                })
            }
        } else {
            // For a plugin context, Glide is registered for component callbacks on the host
            // Application instead.
            AppLog.debugLegacy(TAG, "adapterGlideContextByPluginApplication registerComponentCallbacks ${context.applicationContext}")
            (AppContextProvider.getContext().applicationContext as Application).registerComponentCallbacks(glide)
        }
    }

    /**
     * 异步调用，尝试在一段时间内等待kxk初始化完成
     */
    @MainThread
    @JvmOverloads
    fun ensureInitializedOrWait(timeout: Long = 600, callback: KxkInitWaitCallback) {
        // The volatile field is read once so every branch sees the same value.
        val successInitialized = kxkSuccessInitialized
        if (successInitialized == true) {
            callback.resultCallback(true)
        } else if (successInitialized == false) {
            callback.resultCallback(false)
        } else {
            // 该方法有可能在KxkSDK初始化之前调用, 需要做等待
            AppLog.debugLegacy(TAG, "ensureInitializedOrWait add waitList timeout: $timeout")
            waitList.add(callback)
            // A negative timeout posts nothing, so the callback waits for a result or for another
            // waiter's timeout.
            if (timeout >= 0) {
                MainThreadHandler.postDelayed(actionKxkInitWaitRunnable, timeout)
            }
        }
    }

    fun getAdapterResources(application: Application, hostResources: Resources): Resources {
        // Built only once; later calls return the same wrapper and ignore new hostResources.
        if (resourcesWrapper == null) {
            resourcesWrapper = ResourcesWrapper(hostResources,
                createPluginResources(application, hostResources)
            )
        }
        return resourcesWrapper!!
    }

    /**
     * 初始化轻载插件
     */
    @Synchronized
    fun init(application: Application) {
        if (initialized) {
            return
        }
        initialized = true
        // Plugin loading runs on its own named thread while the global config is read in parallel
        // on the executor.
        Thread { loadPlugin(application) }.apply {
            name = "plugin_light_init"
        }.start()

        // 子线程初始化config
        ExecutorHelper.execute({ NewsConfigManager.getInstance().currentGlobalConfig }, "currentGlobalConfig")
    }

    /**
     * 从轻载插件的Application中初始化KxkSDK
     *
     * @param application 插件的application
     * @param forceInit   是否强制初始化
     */
    fun initKxkSDK(application: Application, forceInit: Boolean = false) {
        kxkInitApplication = application
        // Returning here leaves the result null, so waiters stay queued until a timeout or a later
        // forced call.
        if (!forceInit && !hasNetworkPermission()) {
            AppLog.error(TAG, "hasNetworkPermission false")
            return
        }
        try {
            KxkSDKInitializer.init(application)
            AppLog.debugLegacy(TAG, "KxkSDK init success")
            setKxkSuccessInitialized(true)
        } catch (e: Throwable) {
            setKxkSuccessInitialized(false)
            reportFFPM(1, initLightErrorMsg, e)
            AppLog.errorWithThrowable(TAG, "KxkSDK init failed", e)
            // 异常链中存在反射、链接错误或KxkInitException时，清除已加载的插件
            var cause = e
            while (true) {
                if (cause is ReflectiveOperationException
                    || cause is LinkageError
                    || cause is KxkInitException
                ) {
                    ExecutorHelper.execute({
                        try {
                            // Same plugin id that loadPlugin loaded; the unload runs on the
                            // executor, not on the failing thread.
                            LightAppManager.getInstance().unloadPlugin(1000601)
                            AppLog.debugLegacy(TAG, "initKxkSDK clearLoadedPluginWithId")
                        } catch (e: Exception) {
                            AppLog.errorWithThrowable(TAG, "initKxkSDK clearLoadedPluginWithId failed", e)
                        }
                    }, "initKxkSDK")
                    break
                }
                cause = cause.cause ?: break
            }
        }
    }


    fun isKxkSuccessInitialized(): Boolean {
        return kxkSuccessInitialized == true
    }

    /**
     * 初始化轻载插件并加载KxkSDK
     */
    @Synchronized
    fun loadPlugin(application: Application) {
        // Returns once any result exists; being synchronized on the object, calls run one at a
        // time.
        if (kxkSuccessInitialized != null) {
            return
        }
        try {
            val start = SystemClock.elapsedRealtime()
            val pluginApplication = initLightLoader(application, 1000601)
            // Measures only initLightLoader, not SDK init, and is set before initKxkSDK so its
            // report carries the value.
            initLightDuration = SystemClock.elapsedRealtime() - start
            initKxkSDK(pluginApplication)
        } catch (e: Throwable) {
            setKxkSuccessInitialized(false)
            reportFFPM(1, initLightErrorMsg, e)
            AppLog.errorWithThrowable(TAG, "LightLoaderSDK init failed", e)
        }
    }

    /**
     * 修改插件资源的configuration
     */
    fun updateAdapterResources(newConfig: Configuration) {
        // Does nothing until the wrapper exists; otherwise it keeps the wrapper's current display
        // metrics.
        resourcesWrapper?.updateConfiguration(newConfig, resourcesWrapper!!.displayMetrics)
    }

    /**
     * Called on the main thread, either directly from ensureInitializedOrWait or from the drained
     * wait list.
     */
    interface KxkInitWaitCallback {
        fun resultCallback(isSuccess: Boolean)
    }
}
