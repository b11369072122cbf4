/*
 * Refreshes quickPayEnabled through the server at most once per six hours, using the timestamp
 * WeChatJumpSwitchCallback writes; in between, the cached flag is re-checked against pendingFlag
 * and the WeChat clone state.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.DualInstanceUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import app.log.AppLog

/**
 * 请求微信新跳转开关；距上次请求不超过六小时时不再请求网络，沿用本地结果。
 */
internal fun requestWeChatJumpSwitch() {
    val isDualInstancePrepared: Boolean = DualInstanceUtils.isPackageCloned(
        AppContextProvider.getContext(),
        "com.tencent.mm"
    )
    val requestTimeStampKey: String? =
        SharedPreferenceUtils.getStringPreference(
            WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs",
            "quick_services_wechat_new_jump_request_timestamp"
        )
    val requestTimeStamp = if (TextUtils.isEmpty(requestTimeStampKey))
        0L
    else
        requestTimeStampKey?.toLongOrNull() ?: 0L
    // 21600000 ms is six hours; e.g. stored 1,000,000 and now 23,000,000 gives 22,600,000 < now,
    // so the request is sent; a missing or unparsable value counts as 0.
    val isRequestStale = TextUtils.isEmpty(requestTimeStampKey) ||
            requestTimeStamp + 21600000L < System.currentTimeMillis()
    if (isRequestStale) {
        QuickServiceManager.quickServiceModel.requestWeChatJumpSwitch(WeChatJumpSwitchCallback(isDualInstancePrepared))
    } else {
        AppLog.debugLegacy(
            "QuickServiceManager",
            ("net not request usedWeChatNewJump = " + CydaViaUtils2.quickPayEnabled
                    + "; assistantSupport = " + CydaViaUtils2.pendingFlag
                    + "; isDualInstancePrepared = " + isDualInstancePrepared)
        )
        // This branch can only keep or clear the cached flag, never set it.
        CydaViaUtils2.quickPayEnabled =
            CydaViaUtils2.quickPayEnabled && CydaViaUtils2.pendingFlag && !isDualInstancePrepared
    }
}
