/*
 * Runs the demo workflow only when the ROM version check passes and ro.device.demo is not "0".
 * init registers a broadcast receiver and one observer on four Secure settings keys, creates the
 * executor and parser, then sets those keys to -1, and terminate undoes the registrations. When
 * another party writes one of the keys, OptionObserver turns it into an option number with an on
 * or off value for the executor, then sets all keys back to -1. The public forwarding methods use
 * fields that only init assigns, so init must have completed first.
 */
package com.vivo.mirafen.demo

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils

import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

import app.log.AppLog

import app.threading.ExecutorHelper
import app.threading.HeavyWorkerThread

import kotlin.Pair

/**
 * DemoProcessManager
 * 单例Object，负责实现整个Demo流程的入口类。
 * 主要的工作包括：
 * 1、订阅相关的系统广播；
 * 2、根据消息执行相应的操作；
 * 3、解析配置文件。
 */
object DemoProcessManager {

    /**
     * Stays null when init returned early; terminate checks this before unregistering anything.
     */
    private var receiver: DemoBroadCastReceiver? = null
    /**
     * Each mode flag reads ro.device.demo once, on first use, with "0" as the default, so a device
     * without the property counts as normal.
     */
    private val normalMode by lazy {
        ("0" == SystemPropertyUtil2.getSystemProperty("ro.device.demo", "0"))
    }
    private val demoMode by lazy {
        ("1" == SystemPropertyUtil2.getSystemProperty("ro.device.demo", "0"))
    }
    private val guideMode by lazy {
        ("2" == SystemPropertyUtil2.getSystemProperty("ro.device.demo", "0"))
    }
    /**
     * Assigned only in init; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var executor: DemoProcessExecutor
    private lateinit var parser: ConfigParser2

    private lateinit var observer: ContentObserver

    /**
     * Runs on the heavy worker looper and turns a change on one of the four keys into an executor
     * call.
     */
    class OptionObserver(private val application: Application?,
                         handler: Handler): ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                return
            }
            val uriStr = uri.toString()
            // Maps the changed URI to option number 1 to 4 and its key; any other URI gives null
            // and is ignored.
            val pair: Pair<Int, String>? = when {
                TextUtils.equals(uriStr, Settings.Secure.getUriFor(
                        "demo_setting_operation").toString())
                -> Pair(1, "demo_setting_operation")
                TextUtils.equals(uriStr, Settings.Secure.getUriFor(
                        "demo_setting_quickService").toString())
                -> Pair(2, "demo_setting_quickService")
                TextUtils.equals(uriStr, Settings.Secure.getUriFor(
                        "demo_setting_news").toString())
                -> Pair(3, "demo_setting_news")
                TextUtils.equals(uriStr, Settings.Secure.getUriFor(
                        "demo_setting_jovi").toString())
                -> Pair(4, "demo_setting_jovi")
                else -> null
            }
            val resolver = application?.contentResolver
            if ((pair == null || pair.second == null)) {
                return
            }
            // A missing key reads as 0. For example, demo_setting_news set to 1 gives pair (3,
            // key), so applyOption gets 3 and true; a value of 0 would give false.
            val value = Settings.Secure.getInt(resolver, pair.second, 0)
            // -1 是重置后的值，不需要处理
            if (value == -1) {
                return
            }

            AppLog.debugLegacy("DemoProcessManager", "demo option data changed, uri=$uri, " +
                    "pair=$pair")
            executor.applyOption(application, pair!!.first, value > 0)
            // Writing -1 to every key fires this observer again for each one. Those calls stop at
            // the -1 check, so each outside write is applied only once.
            resetOptions()
        }
    }

    private fun registerObserver(application: Application?) {
        // The handler makes onChange run on the heavy worker thread, while the registration itself
        // runs as a separate pooled task.
        val handler = Handler(HeavyWorkerThread.getLooper())
        observer = OptionObserver(application, handler)
        ExecutorHelper.execute({
            registerObservers(application)
        }, "registerContentObserverByDemo")
    }

    private fun registerObservers(application: Application?) {
        application?.contentResolver?.let {
            var uri = Settings.Secure.getUriFor(
                    "demo_setting_operation")
            it.registerContentObserver(uri, true, observer)

            uri = Settings.Secure.getUriFor(
                    "demo_setting_quickService")
            it.registerContentObserver(uri, true, observer)

            uri = Settings.Secure.getUriFor(
                    "demo_setting_news")
            it.registerContentObserver(uri, true, observer)

            uri = Settings.Secure.getUriFor(
                    "demo_setting_jovi")
            it.registerContentObserver(uri, true, observer)
        }
    }

    /**
     * Uses the provider's context rather than an application reference, which may be null in the
     * observer.
     */
    private fun resetOptions() {
        Settings.Secure.putInt(AppContextProvider.getContext().contentResolver,
                "demo_setting_operation", -1)
        Settings.Secure.putInt(AppContextProvider.getContext().contentResolver,
                "demo_setting_quickService", -1)
        Settings.Secure.putInt(AppContextProvider.getContext().contentResolver,
                "demo_setting_news", -1)
        Settings.Secure.putInt(AppContextProvider.getContext().contentResolver,
                "demo_setting_jovi", -1)
    }

    private fun unregisterObserver(application: Application?) {
        try {
            // With a null application nothing is unregistered; any exception is logged and not
            // rethrown.
            application?.contentResolver?.run {
                unregisterContentObserver(observer)
            }
        } catch (e: Exception) {
            AppLog.error("DemoProcessManager", "unregister error, $e")
        }
    }

    /**
     * The guards match those in terminate. The final reset to -1 means only writes made after init
     * reach the executor.
     */
    fun init(application: Application) {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return
        }
        if (isNormalMode()) {
            AppLog.debugLegacy("DemoProcessManager", "this device is normal mode")
            return
        }
        AppLog.info("DemoProcessManager", "init demo process workflow")
        receiver = DemoBroadCastReceiver()
        receiver?.register(application)
        registerObserver(application)
        executor = DemoProcessExecutor()
        parser = DemoConfigParser()
        resetOptions()
    }

    fun terminate(application: Application) {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return
        }
        if (isNormalMode()) {
            AppLog.debugLegacy("DemoProcessManager", "this device is normal mode")
            return
        }
        // A null receiver means init skipped its registrations, so the observer is left alone as
        // well.
        if (this.receiver == null) {
            AppLog.warn("DemoProcessManager", "wtf demo broadcast receiver is not init")
            return
        }
        try {
            this.receiver?.unregister(application)
        } catch (e: Exception) {
            AppLog.error("DemoProcessManager", "terminate error, $e")
        }
        unregisterObserver(application)
    }

    fun setOption(optionName: Int, optionValue: Boolean) {
        executor.applyOption(AppContextProvider.getContext(),
                optionName, optionValue)
    }

    fun parseConfig(path: String?) {
        parser.parse(path)
    }

    fun updateCard(info: DemoCardInfo?, deleted: Boolean) {
        executor.handleStaticCard(info, deleted)
    }

    fun updatePackageCard(pkg: String?, cls: String?,
                          deleted: Boolean) {
        executor.handleWidgetCard(AppContextProvider.getContext(),
                pkg, cls, deleted)
    }

    /**
     * True when ro.device.demo was "0" or absent at the first read; the result is cached for the
     * life of the process.
     */
    fun isNormalMode(): Boolean {
        return normalMode
    }

    fun flushOptions() {
        executor.toggleJovi()
    }
}
