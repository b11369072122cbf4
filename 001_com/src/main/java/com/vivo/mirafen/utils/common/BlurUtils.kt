/*
 * Decides whether real-time blur may be used, and toggles a layer-recorder switch on a view's
 * ViewRootImpl. The availability checks combine the realtime_blur_state setting with a feature
 * flag queried once and cached. They also use substring blacklists of platform and product names
 * from system properties, and support properties for rtblur and second or third space. Failures in
 * the feature query and the reflective recorder calls are logged rather than thrown.
 */
package com.vivo.mirafen.utils.common

import android.os.Build
import android.text.TextUtils
import android.util.FtFeature
import android.view.View
import android.view.ViewRootImpl
import app.log.AppLog
import settings.store.SettingsStore
import java.util.Locale

object BlurUtils {

    /**
     * Entries are matched as substrings of the upper-cased platform name, so a value like
     * sm8250-ab is blocked by SM8250.
     */
    private val blockedPlatforms = arrayOf("SDM870", "SM8250", "MTK6893", "MTK8798", "MTK6983",
        "MTK6895", "MTK6896", "ERD9815", "SM8150")
    private var cachedPlatform: String? = null
    /**
     * Holds -1 until first queried, then 1 if the realtimeblur feature is reported and 0
     * otherwise, including when the query throws.
     */
    private var realtimeBlurSupportState = -1
    private val blockedModels = arrayOf("PD2242")
    private var cachedModel: String? = null


    /**
     * 是否是黑名单Model
     */
    private val isInBlackModel: Boolean
        get() {
            // The product name is fetched again while the cached value is empty, so an empty
            // answer is not kept.
            if (TextUtils.isEmpty(cachedModel)) {
                cachedModel = SystemPropertyUtil2.getProductName()
            }
            try {
                if (!TextUtils.isEmpty(cachedModel)) {
                    for (keyModel in blockedModels) {
                        if (cachedModel != null && cachedModel!!.uppercase(Locale.getDefault())
                                .contains(keyModel)
                        ) {
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                AppLog.error("BlurUtils", "isInBlackModel error")
            }
            return false
        }

    /**
     * 是否是黑名单Platform
     */
    private val isInBlackPlatform: Boolean
        get() {
            if (TextUtils.isEmpty(cachedPlatform)) {
                cachedPlatform = SystemPropertyUtil2.getPlatform()
            }
            try {
                if (!TextUtils.isEmpty(cachedPlatform)) {
                    for (keyPlatform in blockedPlatforms) {
                        if (cachedPlatform != null && cachedPlatform!!.uppercase(Locale.getDefault())
                                .contains(keyPlatform)
                        ) {
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                AppLog.error("BlurUtils", "isInBlackPlatform error")
            }
            return false
        }

    /**
     * 设置中的实时模糊开关是否打开且设备支持新版实时模糊
     *
     * @return true--打开 false--关闭
     */
    val isRealtimeBlurEnabled: Boolean
        get() = SettingsStore.getInstance().getBoolean("realtime_blur_state") && isSupportNewRealTimeBlur

    /**
     * Unlike isRealtimeBlurEnabled, this also requires no blacklist hit, rtblur support and
     * second-space support besides the setting and the feature flag; each read logs its inputs.
     */
    val isNewRealTimeBlurAvailable: Boolean
        get() {
            val rtBlurPro: Boolean = SettingsStore.getInstance().getBoolean("realtime_blur_state") && isDeviceNotBlacklisted && SystemPropertyUtil2.isSupportRtblur()
            val isSupportNew2ndSpace = SystemPropertyUtil2.isSupportSpace2nd()
            AppLog.info("BlurUtils", "isNewRealTimeBlurAvailable: enable $rtBlurPro, isSupportSpace2nd = $isSupportNew2ndSpace")
            return isSupportNewRealTimeBlur && rtBlurPro && isSupportNew2ndSpace
        }

    // 根据实时模糊开关、机型/平台黑名单及3nd空间支持判断实时模糊是否可用
    fun isRealtimeBlurAllowed(): Boolean {
            // Runs the same checks as isNewRealTimeBlurAvailable, except that third-space support
            // replaces second-space support and nothing is logged.
            val isRtblurEnabled: Boolean = SettingsStore.getInstance().getBoolean("realtime_blur_state") && isDeviceNotBlacklisted && SystemPropertyUtil2.isSupportRtblur()
            val isSupportSpace3nd = SystemPropertyUtil2.isSupportSpace3nd()
            return isSupportNewRealTimeBlur && isRtblurEnabled && isSupportSpace3nd
        }

    /**
     * 判断是否支持具备新版实时模糊功能
     */
    val isSupportNewRealTimeBlur: Boolean
        get() {
            if (realtimeBlurSupportState != -1) {
                return realtimeBlurSupportState == 1
            }
            var hasFEATURE = false
            try {
                hasFEATURE = FtFeature.isFeatureSupport("vivo.software.realtimeblur")
            } catch (e: Exception) {
                AppLog.error("BlurUtils", "isSupportNewRealTimeBlur: exception = $e")
            }
            realtimeBlurSupportState = if (hasFEATURE) 1 else 0
            return realtimeBlurSupportState == 1
        }

    /**
     * True only when neither the platform nor the product name contains a blocked entry.
     */
    val isDeviceNotBlacklisted: Boolean
        get() = !isInBlackPlatform && !isInBlackModel


    /**
     * 参数：view，作用：启动layerrecord拦截
     */
    fun startLayerRecorder(anyView: View) {
        // Passing false to setMaterialSuppressLayerRecorder starts recording, and
        // stopLayerRecorder passes true; failures are only logged.
        try {
            val viewRootImpl: ViewRootImpl? = anyView.getViewRootImpl()
            ReflectUtils2.callMethod(
                ViewRootImpl::class.java,
                viewRootImpl,
                "setMaterialSuppressLayerRecorder",
                arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!),
                false
            )
            AppLog.debugLegacy("BlurUtils", "startMirafenLayerRecorder")
        } catch (e: Exception) {
            AppLog.error("BlurUtils", "startMirafenLayerRecorder error: $e")
        }
    }

    /**
     * Card screen shots go through android.window.ScreenCapture (BitmapUtils.captureCard), which
     * the platform has from Android 14 (API 34) on.
     */
    fun isCardCaptureEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * 参数：view，作用：结束layerrecord拦截
     */
    fun stopLayerRecorder(anyView: View) {
        try {
            val viewRootImpl: ViewRootImpl? = anyView.getViewRootImpl()
            ReflectUtils2.callMethod(
                ViewRootImpl::class.java,
                viewRootImpl,
                "setMaterialSuppressLayerRecorder",
                arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!),
                true
            )
            AppLog.debugLegacy("BlurUtils", "stopMirafenLayerRecorder")
        } catch (e: Exception) {
            AppLog.error("BlurUtils", "stopMirafenLayerRecorder error: $e")
        }
    }
}
