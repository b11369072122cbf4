/*
 * Tells AdPromotionActivationManager, on each foreground change, whether the mirafen is in front;
 * errors are only logged, process always returns true, and preRemoved does nothing.
 */
package com.vivo.hiboard.news.monitor

import android.content.ComponentName
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager

class AdPromotionActivationHandler : IActivityMonitorHandler {
    override fun process(componentName: ComponentName): Boolean {
        try {
            AdPromotionActivationManager.getInstance().setIsInMiraFen(isMirafen(componentName))
            AppLog.debugLegacy(TAG, "Robin: mirafen process")
        } catch (e: Exception) {
            AppLog.error(TAG, e.message)
        }
        return true
    }

    override fun preRemoved() {}

    private fun isMirafen(componentName: ComponentName): Boolean {
        // True for this app's own package, or for the launcher while MiraFenNewsDataManager
        // reports the mirafen open; && binds before ||.
        return TextUtils.equals(componentName.packageName, AppContextProvider.getContext().packageName)
                || isLauncher(componentName) && MiraFenNewsDataManager.getInstance().isInMiraFen
    }

    companion object {
        private const val TAG = "ActivityMonitorHandler-AdPromotionActivationHandler"
        private const val LAUNCHER_PACKAGE_NAME = "com.evmerel.launcher2"
    }

    private fun isLauncher(componentName: ComponentName): Boolean {
        return TextUtils.equals(componentName.packageName, LAUNCHER_PACKAGE_NAME)
    }
}
