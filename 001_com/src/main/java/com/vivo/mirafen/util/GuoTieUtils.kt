/*
 * Tracks whether a guide prompt was closed and whether an assistant package supports the feature
 * online and offline, and opens that package's or this app's pages. The closed flag comes from
 * Settings.Secure "guotie_guide_key". It is cached until resetGuoTieTipsFlag marks it stale, and
 * setClickedGuoTieGuideClose writes the setting without touching the cache. The two support flags
 * come from the assistant's manifest meta-data, are cached only once positive, and are cleared by
 * the reset methods. Both support answers also require OS 14+. The jump methods log launch
 * failures instead of throwing.
 */
package com.vivo.mirafen.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import app.log.AppLog
import app.log.LogHelper
import app.model2.GlobalValueChangedEvent
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import eventbus.EventBus2

object GuoTieUtils {

    /**
     * Here and in the next field, 0 means unknown or unsupported. Only a positive value skips the
     * query, so a zero result is looked up again on every call.
     */
    private var assistantSupportGuoTie: Int = 0
    private var assistantOfflineSupport: Int = 0
    /**
     * -1 means never read. Together with guoTieNeedRefresh it decides whether Settings is queried.
     */
    private var guoTieCloseFlag: Int = -1
    private var guoTieNeedRefresh = true

    @Suppress("TooGenericExceptionCaught")
    fun isGuoTieGuideClosed(context: Context): Boolean {
        AppLog.debugLegacy("GuoTieUtils", "getGuoTieGuideClose: isGuoTieTipsClosed = $guoTieCloseFlag")

        // The cached answer is used only after a read and while not marked stale by
        // resetGuoTieTipsFlag.
        if (guoTieCloseFlag != -1&&!guoTieNeedRefresh) {
            return guoTieCloseFlag > 0
        }

        try {
            // getInt without a default throws SettingNotFoundException when the key is unset. The
            // catch then stores 0, so an unset key reads as "not closed" until the next reset.
            guoTieCloseFlag = Settings.Secure.getInt(context.contentResolver, "guotie_guide_key")
            AppLog.debugLegacy("GuoTieUtils", "getGuoTieGuideClose: closeFlag = $guoTieCloseFlag")
            guoTieNeedRefresh = false
            return guoTieCloseFlag > 0
        } catch (e: Exception) {
            AppLog.debugLegacy("GuoTieUtils", "getGuoTieGuideClose: e = $e")
            guoTieNeedRefresh = false
            guoTieCloseFlag = 0
        }
        return false
    }

    @Suppress("TooGenericExceptionCaught")
    fun isAssistantSupportGuoTie(context: Context): Boolean {
        AppLog.info("GuoTieUtils", "isAssistantSupportGuoTie: isAssistSupportGuoTie = $assistantSupportGuoTie  os:${SystemPropertyUtil2.isOsAtLeast14()}")

        // A cached positive flag still rechecks the OS version on each call.
        if (assistantSupportGuoTie > 0) {
            return SystemPropertyUtil2.isOsAtLeast14()
        }

        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo("com.vivo.assistant",
                PackageManager.GET_META_DATA)
            // A missing package (NameNotFoundException) or absent meta-data bundle
            // (NullPointerException) is caught, and the flag keeps its old value.
            assistantSupportGuoTie = applicationInfo.metaData.getInt("vivo.assistant.support.railway", 0)
            AppLog.info("GuoTieUtils", "isAssistSupportGuoTie: isSupport = $assistantSupportGuoTie")
        } catch (e: Exception) {
            AppLog.warn("GuoTieUtils", "isAssistSupportGuoTie exception: ${e.message}")
        }
        return assistantSupportGuoTie > 0 && SystemPropertyUtil2.isOsAtLeast14()
    }

    @Suppress("TooGenericExceptionCaught")
    fun isAssistantSupportGuoTieOffline(context: Context): Boolean {
        LogHelper.debugLogInfo("GuoTieUtils") { "isAssistantSupportGuoTieOffline: isAssistSupportGuoTieOffline = $assistantOfflineSupport  os:${SystemPropertyUtil2.isOsAtLeast14()}" }

        if (assistantOfflineSupport > 0) {
            return SystemPropertyUtil2.isOsAtLeast14()
        }

        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo("com.vivo.assistant",
                PackageManager.GET_META_DATA)
            // Same lookup as isAssistantSupportGuoTie, with the offline meta-data key and its own
            // cached flag.
            assistantOfflineSupport = applicationInfo.metaData.getInt("vivo.assistant.support.railway.offlineH5", 0)
            LogHelper.debugLogInfo("GuoTieUtils") { "isAssistantSupportGuoTieOffline: isSupport = $assistantOfflineSupport" }
        } catch (e: Exception) {
            LogHelper.debugLogInfo("GuoTieUtils") { "isAssistantSupportGuoTieOffline exception: ${e.message}" }
        }
        return assistantOfflineSupport > 0 && SystemPropertyUtil2.isOsAtLeast14()
    }

    @Suppress("TooGenericExceptionCaught")
    fun jumpToAssistantAuthPage(context: Context) {
        AppLog.debugLegacy("GuoTieUtils", "jumpToAssistantAuthPage")
        try {
            // setPackage limits resolution to the assistant package. NEW_TASK lets a non-Activity
            // context start it, and CLEAR_TASK, which only works with NEW_TASK, clears the target
            // task first.
            val intent = Intent.parseUri("assistant://vivo.com/guide?from=mirafen&to=crgcentauthorization", 0)
            intent.setPackage("com.vivo.assistant")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable("GuoTieUtils", "jumpToAssistantAuthPage error", e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun jumpToBindGuoTiePage(context: Context, isAutoPullNextPage: Boolean) {
        AppLog.debugLegacy("GuoTieUtils", "jumpToBindGuoTiePage, isAutoPullNexPage:$isAutoPullNextPage")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // This app's account-binding deep link. The auto-pull extra is added only when true,
            // so receivers see it missing rather than false. autoSubscribe is always sent.
            intent.data = Uri.parse("mirafen://vivo.com/cpaccountbinding?cpId=guotie")
            if (isAutoPullNextPage) {
                intent.putExtra("isAutoPullNexPage", isAutoPullNextPage)
            }
            intent.putExtra("autoSubscribe", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable("GuoTieUtils", "jumpToBindGuoTiePage error", e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun jumpToGuotieOfflineH5(context: Context) {
        LogHelper.debugLogInfo("GuoTieUtils") { "jumpToGuotieOfflineH5" }

        try {
            // Implicit action intent bound to the assistant package. If no activity matches, the
            // exception is only logged.
            val intent = Intent("com.vivo.assistant.gt.offline.notice")
            intent.setPackage("com.vivo.assistant")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            LogHelper.debugLogInfo("GuoTieUtils") { "jumpToGuotieOfflineH5 error $e" }
        }
    }

    /**
     * The next support check reads the meta-data again.
     */
    fun resetAssistantSupportGuoTie() {
        AppLog.debugLegacy("GuoTieUtils", "resetAssistantSupportGuoTie")
        assistantSupportGuoTie = 0
    }

    fun resetAssistantSupportGuoTieOffline() {
        AppLog.debugLegacy("GuoTieUtils", "resetAssistantSupportGuoTieOffline")
        assistantOfflineSupport = 0
    }

    /**
     * Only marks the cached closed flag stale and posts a change event with value 0 to
     * subscribers. The stored setting is left unchanged.
     */
    fun resetGuoTieTipsFlag() {
        AppLog.debugLegacy("GuoTieUtils", "resetGuoTieTipsFlag")
        guoTieNeedRefresh = true
        EventBus2.getDefault().post(GlobalValueChangedEvent("guotie_guide_key", 0))
    }

    /**
     * Writing secure settings can throw, for example a SecurityException without permission, and
     * this is only logged. Call resetGuoTieTipsFlag afterwards so isGuoTieGuideClosed reads the
     * new value.
     */
    @Suppress("TooGenericExceptionCaught")
    fun setClickedGuoTieGuideClose(flag: Int, context: Context) {
        try {
            AppLog.info("GuoTieUtils", "setClickedGuoTieGuideClose: flag = $flag")
            Settings.Secure.putInt(context.contentResolver, "guotie_guide_key", flag)
        } catch (e: Exception) {
            AppLog.debugLegacy("GuoTieUtils", "setClickedGuoTieGuideClose: e = $e")
        }
    }
}
