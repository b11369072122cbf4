/*
 * Decides CydaViaUtils2.quickPayEnabled from the WeChat new-jump switch response. The flag is on
 * only when pendingFlag is set, isDualInstancePrepared is false, and, on success,
 * data.wechatNewJump is true; any exception turns it off. Any response, even one that fails to
 * parse, stores the current time as the request timestamp that requestWeChatJumpSwitch checks,
 * while a network failure stores none, so the next call asks again.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import network.intercept.ResponseCallback
import org.json.JSONObject
import app.log.AppLog

internal class WeChatJumpSwitchCallback : ResponseCallback<String?> {
    private val isDualInstancePrepared: Boolean

    constructor(isDualInstancePrepared: Boolean) {
        this.isDualInstancePrepared = isDualInstancePrepared
    }

    override fun onSuccess(jsonData: String?) {
        try {
            val data = JSONObject(jsonData)
            // getJSONObject throws when the data object is missing, landing in the catch; a
            // missing wechatNewJump key only reads as false.
            val usedWeChatNewJump = data.getJSONObject("data").optBoolean("wechatNewJump", false)
            AppLog.debugLegacy(
                "QuickServiceManager",
                ("usedWeChatNewJump = " + usedWeChatNewJump
                        + "; assistantSupport = " + CydaViaUtils2.pendingFlag
                        + "; isDualInstancePrepared = " + isDualInstancePrepared)
            )
            CydaViaUtils2.quickPayEnabled =
                usedWeChatNewJump && CydaViaUtils2.pendingFlag && !isDualInstancePrepared
        } catch (e: Exception) {
            AppLog.error("QuickServiceManager", "requestWeChatJumpSwitch error$e")
            CydaViaUtils2.quickPayEnabled = false
        } finally {
            SharedPreferenceUtils.putStringPreference(
                WidgetCardApplication.getInstance(),
                "mirafen_setting_prefs",
                "quick_services_wechat_new_jump_request_timestamp",
                System.currentTimeMillis().toString()
            )
        }
    }

    override fun onFailure(errorMsg: String?) {
        try {
            AppLog.debugLegacy(
                "QuickServiceManager",
                ("net error assistantSupport = " + CydaViaUtils2.pendingFlag
                        + "; isDualInstancePrepared = " + isDualInstancePrepared)
            )
            // Without a server answer the new-jump condition is dropped, so only pendingFlag and
            // the clone state decide.
            CydaViaUtils2.quickPayEnabled =
                CydaViaUtils2.pendingFlag && !isDualInstancePrepared
        } catch (e: Exception) {
            AppLog.error("QuickServiceManager", "requestWeChatJumpSwitch error$e")
            CydaViaUtils2.quickPayEnabled = false
        }
    }
}
