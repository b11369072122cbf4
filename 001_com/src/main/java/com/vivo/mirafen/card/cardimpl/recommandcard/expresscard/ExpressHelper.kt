package com.vivo.mirafen.card.cardimpl.recommandcard.expresscard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.card.CardDataManager
import app.iot.camera.ExpressInfo
import app.log.AppLog
import com.vivo.hiboard.card.recommandcard.expresscard.ExpressesMultiCard
import com.vivo.hiboard.card.recommandcard.model.bean.ExpressRecommandCardInfo
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.vipc.databus.request.Request
import org.json.JSONObject

/**
 * Actions of the express card and its item views: requests to the assistant (bind, confirm
 * pickup), ignoring the card, copying a waybill number and opening the parcel's page.
 */
class ExpressHelper(private val card: ExpressesMultiCard) {
    private var cardInfo: ExpressRecommandCardInfo? = null

    fun setCardInfo(info: ExpressRecommandCardInfo?) {
        cardInfo = info
    }

    /** Ignores the whole express card, so every parcel on it goes away together. */
    fun ignoreAll() {
        val info = cardInfo ?: return
        CardDataManager.getInstance().ignoreCard(info)
    }

    /** Sends an action to the assistant's express business; values are sent as a JSON body. */
    fun requestAction(action: Int, values: ContentValues?) {
        val body = JSONObject()
        values?.keySet()?.forEach { key -> body.put(key, values.get(key)) }
        AppLog.debugLegacy(TAG, "requestAction: action = $action")
        try {
            Request.obtain(ASSISTANT_PKG, BIZ_NAME).action(action).body(body.toString()).asyncCall()
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "requestAction fail", e)
        }
    }

    /** A pickup code the assistant can confirm: any non-blank code. */
    fun isValidCode(code: String?): Boolean = !TextUtils.isEmpty(code?.trim())

    fun copyExpressNumber(context: Context, mailNo: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("mailNo", mailNo ?: ""))
    }

    /** The assistant opens the parcel's detail page itself. */
    fun goToExpressAppByAssistant(info: ExpressInfo) {
        jumpToDeeplink(DETAIL_URL.format(info.cpCode ?: "", info.mailNo ?: ""), ASSISTANT_PKG)
    }

    /** True when the installed assistant can open the parcel in the app it came from. */
    fun isAssistantNewVersion(info: ExpressInfo): Boolean =
        !TextUtils.isEmpty(info.dataSource) &&
            SystemPropertyUtil2.getAssistantMetaInt(ASSISTANT_PKG, EXPRESS_SUPPORT_KEY) >= 1

    /** Opens the app the parcel came from (its dataSource package); the assistant's page otherwise. */
    fun jumpToExpressByDataSource(info: ExpressInfo) {
        val context = card.context
        val launch = if (TextUtils.isEmpty(info.dataSource)) null
            else context.packageManager.getLaunchIntentForPackage(info.dataSource)
        if (launch == null) {
            goToExpressApp(info)
            return
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(launch)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpToExpressByDataSource fail", e)
            goToExpressApp(info)
        }
    }

    /** Opens the assistant's express list. */
    fun goToExpressApp(info: ExpressInfo) {
        jumpToDeeplink(LIST_URL, ASSISTANT_PKG)
    }

    /** The helper keeps no window of its own, so a configuration change needs nothing here. */
    fun onConfigChanged() {
    }

    /** Leaving the board: the helper keeps no window of its own to close. */
    fun onMovingOut() {
    }

    private fun jumpToDeeplink(url: String, pkg: String) {
        val service = ServiceManager2.getInstance().findService("mainapp") as? IMainAppModuleService ?: return
        service.jumpToDeeplink4App(url, pkg, card.context, "9001", false)
    }

    companion object {
        /** Manual sign (confirm pickup) is offered only when the assistant handles express actions. */
        @JvmStatic
        fun isEnabled(context: Context): Boolean = BaseUtils.isExpressFunctionSupported()

        private const val TAG = "jovicard_ExpressHelper"
        private const val ASSISTANT_PKG = "com.vivo.assistant"
        private const val BIZ_NAME = "biz_hb_express"
        private const val EXPRESS_SUPPORT_KEY = "express.function.support.version"
        private const val DETAIL_URL = "assistant://vivo.com/guide?to=expressdetail&cpcode=%s&mailno=%s"
        private const val LIST_URL = "assistant://vivo.com/guide?to=express"
    }
}
