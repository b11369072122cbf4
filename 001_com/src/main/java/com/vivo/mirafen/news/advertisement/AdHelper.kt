package com.vivo.mirafen.news.advertisement

import ads.ThirdAdManager
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.ad.init.AdSdkInitializer
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import thirdad.AdInitCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the ad SDK and the third-party bidding SDKs, in the main process and in the other
 * processes, and tells the news lists whether ads can be shown at all (high-end models take none).
 */
object AdHelper {
    private const val TAG = "AdHelper"
    private const val PREFS_NAME = "mirafen_setting_prefs"
    private const val KEY_HIGH_END = "high_end"
    /** Bit mask of the bidding SDKs to start: TT (1), GDT (2), KS (4). */
    private const val ALL_THIRD_SDK = 1 or 2 or 4

    /** True while the bidding SDKs are being started. */
    @JvmField
    val BIDDING_SDK_INIT_ING = AtomicBoolean(false)

    private val adSdkInited = AtomicBoolean(false)
    private val mainBiddingSdkInited = AtomicBoolean(false)
    private val otherBiddingSdkInited = AtomicBoolean(false)
    private val pendingRenders = CopyOnWriteArrayList<() -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var initDelayed = false

    /**
     * Main process start. With a delayed start the SDKs are left for
     * [checkDelayInitMainProcessAdSdk].
     */
    @JvmStatic
    fun init(application: Application, isInitDelay: Boolean) {
        initDelayed = isInitDelay
        AppLog.info(TAG, "init isInitDelay = $isInitDelay")
        if (!isInitDelay) {
            initMainProcessAdSdk(application)
        }
    }

    @JvmStatic
    fun isInitAdSdk(): Boolean = adSdkInited.get()

    /**
     * Starts the ad SDK of the main process if the start was delayed, then calls [onInited]. A
     * model that takes no ads needs no SDK, so [onInited] runs at once.
     */
    @JvmStatic
    fun checkDelayInitMainProcessAdSdk(application: Application, onInited: () -> Unit) {
        if (adSdkInited.get() || canNotReceivedAd()) {
            onInited()
            return
        }
        initAdSdk(application)
        initBiddingSdk(true)
        onInited()
    }

    @JvmStatic
    fun initMainProcessAdSdk(application: Application) {
        if (canNotReceivedAd()) {
            AppLog.info(TAG, "initMainProcessAdSdk: no ads on this model")
            return
        }
        initAdSdk(application)
        initBiddingSdk(true)
    }

    @JvmStatic
    fun initOtherProcessADSDK(application: Application) {
        if (canNotReceivedAd()) {
            AppLog.info(TAG, "initOtherProcessADSDK: no ads on this model")
            return
        }
        initAdSdk(application)
        initBiddingSdk(false)
    }

    private fun initAdSdk(application: Application) {
        if (adSdkInited.get()) {
            return
        }
        try {
            AdSdkInitializer.init(application, null)
            adSdkInited.set(true)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "initAdSdk failed", e)
        }
    }

    private fun initBiddingSdk(isMain: Boolean) {
        val inited = if (isMain) mainBiddingSdkInited else otherBiddingSdkInited
        if (inited.get() || !BIDDING_SDK_INIT_ING.compareAndSet(false, true)) {
            return
        }
        AppLog.info(TAG, "initBiddingSdk isMain = $isMain")
        ThirdAdManager.getInstance().initSdk(0, ALL_THIRD_SDK, object : AdInitCallback {
            override fun success() {
                inited.set(true)
                BIDDING_SDK_INIT_ING.set(false)
                AppLog.info(TAG, "bidding sdk init success isMain = $isMain")
                BiddingTokenManager.saveBiddingToken(isMain)
                runPendingRenders()
            }

            override fun fail() {
                BIDDING_SDK_INIT_ING.set(false)
                AppLog.info(TAG, "bidding sdk init fail isMain = $isMain")
                runPendingRenders()
            }

            override fun netConfigException() {
                BIDDING_SDK_INIT_ING.set(false)
                AppLog.info(TAG, "bidding sdk config request failed isMain = $isMain")
                runPendingRenders()
            }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun isBiddingSdkInitSuccess(isMain: Boolean, printLog: Boolean = false): Boolean {
        val inited = if (isMain) mainBiddingSdkInited.get() else otherBiddingSdkInited.get()
        if (printLog) {
            AppLog.info(TAG, "isBiddingSdkInitSuccess isMain = $isMain inited = $inited initing = ${BIDDING_SDK_INIT_ING.get()}")
        }
        return inited
    }

    @JvmStatic
    fun isBiddingSdkIniting(): Boolean = BIDDING_SDK_INIT_ING.get()

    /**
     * Runs [render] once the bidding SDKs of the scene's process are started; while they are still
     * starting it waits for the result (success or not) and runs on the main thread then.
     */
    @JvmStatic
    fun renderBiddingAdWaitThirdSdkInit(sceneType: BiddingTokenManager.SceneType, render: () -> Unit) {
        if (isBiddingSdkInitSuccess(BiddingTokenManager.isMain(sceneType)) || !BIDDING_SDK_INIT_ING.get()) {
            render()
            return
        }
        pendingRenders.add(render)
        // The start may have ended between the check and the add.
        if (!BIDDING_SDK_INIT_ING.get()) {
            runPendingRenders()
        }
    }

    private fun runPendingRenders() {
        val renders = ArrayList(pendingRenders)
        pendingRenders.removeAll(renders)
        if (renders.isEmpty()) {
            return
        }
        mainHandler.post {
            for (render in renders) {
                render()
            }
        }
    }

    /** High-end models take no ads; the flag comes from the SSP config ([requestADSDKHighEndConfigFromSSP]). */
    @JvmStatic
    fun canNotReceivedAd(): Boolean {
        val context = AppContextProvider.getContext() ?: return false
        return SharedPreferenceUtils.getBooleanPreference(context, PREFS_NAME, KEY_HIGH_END)
    }

    /**
     * Asks the SSP whether this model is a high-end one, which takes no ads. No host of the app names
     * the SSP config endpoint, so no request is made: there is no config, and the high-end flag keeps
     * the value it has.
     */
    @JvmStatic
    fun requestADSDKHighEndConfigFromSSP() {
        AppLog.info(TAG, "requestADSDKHighEndConfigFromSSP: no config endpoint, no config")
    }
}
