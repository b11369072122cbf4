/*
 * Handles callbacks from the push SDK for notifications and pass-through messages. On arrival, the
 * skipContent JSON is read for its messageType, and a chain of switch, support and card-state
 * checks sets the flag passed to NotifyArriveCallbackByUser. On click, the same JSON is turned
 * into a Message with a Bundle and posted to UIHandler. UIHandler opens the quick service card or
 * settings, or deep-links into the main view, and then reports an entrance event. Pass-through
 * messages are either handed to RecommandCardDataManager or sent out as a desktop bubble
 * broadcast. The companion constants are used both as JSON messageType values and as Handler.what
 * codes, so the two must stay aligned.
 */
package com.vivo.mirafen.news.model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.OperationQuickServiceInfo
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import com.vivo.mirafen.setting.NewsSettingStorage
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.push.model.NotifyArriveCallbackByUser
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.BasePushMessageReceiver
import settings.store.SettingsStore
import news.cards.RecommandCardDataManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 接收推送消息广播类
 */
class PushMessageReceiverImpl : BasePushMessageReceiver() {

    /**
     * Handler() with no arguments binds to the Looper of the thread that builds this receiver, so
     * clicks are handled on that thread rather than inside the SDK callback.
     */
    private val mUIHandler = UIHandler()

    /**
     * The second constructor argument is false for a null message, empty params, quick service
     * types that pass every check, and type 99. It is true when the app switch is off, when a
     * quick service check fails, and for any other type.
     */
    override fun onNotificationMessageArrived(context: Context?, pushMsg: UPSNotificationMessage?): NotifyArriveCallbackByUser {
        if (pushMsg == null) {
            AppLog.error(TAG, "onNotificationMessageArrived push message is null")
            return NotifyArriveCallbackByUser(null, false)
        }
        val msgTitle: String? = pushMsg.title
        val msgContent: String? = pushMsg.content
        val params: String? = pushMsg.skipContent
        AppLog.debugLegacy(TAG, "onNotificationArrived: id=" + pushMsg.msgId)
        if (TextUtils.isEmpty(params)) {
            return NotifyArriveCallbackByUser(null, false)
        }
        // Only the value 1 counts as open; any other stored value makes the method return true
        // before the params are parsed.
        val mirafenOpenState: Int = SettingsStore.getInstance().getInt("mirafen_open_state")
        if (mirafenOpenState != 1) {
            AppLog.debugLegacy(TAG, "mirafen close")
            return NotifyArriveCallbackByUser(null, true)
        }
        // These -1 defaults survive only when JSONObject throws. After a successful parse, optInt
        // returns 0 for a missing key, so a message without messageType still ends in the default
        // branch. Example: {"messageType":7,"fastFunctionId":42} gives quickServiceId 42 and
        // category 2.
        var messageType = -1
        var cardId = -1
        var minEngineEngineVersion = -1
        var jumpType = ""
        var quickServiceId: Long = -1
        var category = -1
        var jsonObject = JSONObject()
        try {
            jsonObject = JSONObject(params)
            cardId = jsonObject.optInt("cardId")
            messageType = jsonObject.optInt("messageType")
            minEngineEngineVersion = jsonObject.optInt("minEngineVersion")
            jumpType = jsonObject.optString("jumpType")
            // The id key depends on the type: fastFunctionId for type 7 (category 2), and lsId for
            // types 6 and 13 (category 1). Other types keep id -1.
            if (messageType == MSG_SHOW_QUICK_FUNCTION_ICON) {
                quickServiceId = jsonObject.optLong("fastFunctionId")
                category = 2
                AppLog.debugLegacy(TAG, "quick function id: $quickServiceId category: $category")
            } else if (messageType == MSG_SHOW_LIFE_SERVICES_ICON ||
                    messageType == MSG_SHOW_ANOTHER_LIFE_SERVICES_ICON) {
                quickServiceId = jsonObject.optLong("lsId")
                category = 1
                AppLog.debugLegacy(TAG, "life service id: $quickServiceId category: $category")
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "parse params error: $e")
        }
        AppLog.debugLegacy(
                TAG, "onNotificationArrived:" + "messageType=" + messageType
                + " cardId=" + cardId + " minEngineEngineVersion="
                + minEngineEngineVersion
                + " jumpType=" + jumpType + " quickServiceId=" + quickServiceId
                + " category=" + category)
        // The gates run in order: the quick service switch, support for the id, then either
        // launcher move support (card already added) or quick service readiness (card not added).
        // Any failure returns true.
        if (messageType == MSG_SHOW_LIFE_SERVICES_ICON ||
                messageType == MSG_SHOW_ANOTHER_LIFE_SERVICES_ICON ||
                messageType == MSG_SHOW_QUICK_FUNCTION_ICON) {
            val isQuickServiceOpen = MiraFenUtils.isCydaViaSwitchOn()
            AppLog.debugLegacy(TAG, "isQuickServiceOpen: $isQuickServiceOpen")
            if (!isQuickServiceOpen) {
                AppLog.debugLegacy(TAG, "quick service not open")
                return NotifyArriveCallbackByUser(null, true)
            }
            // toInt keeps only the low 32 bits of the Long id, while isCardAdded and
            // isQuickServiceReady below receive the full Long.
            val ret: Boolean = CydaViaUtils2.isDorroRiaSupported(
                quickServiceId.toInt(), MiraFenApplication.getApplication())
            if (!ret) {
                AppLog.debugLegacy(TAG, "quick service not support")
                return NotifyArriveCallbackByUser(null, true)
            } else {
                val active = CydaViaUtils2.isCardAdded(MiraFenApplication.getApplication(),
                        quickServiceId)
                if (active) {
                    AppLog.debugLegacy(
                            TAG,
                            "quickServiceId=" + quickServiceId + " is added")
                    val ret2 = MiraFenUtils.isLauncherSupportMoveToMiraFen(MiraFenApplication.getApplication())
                    if (!ret2) {
                        AppLog.debugLegacy(TAG, "luancher is not support move to mirafen")
                        return NotifyArriveCallbackByUser(null, true)
                    }
                } else {
                    val ret3 = CydaViaUtils2.isQuickServiceReady(
                            MiraFenApplication.getApplication(), quickServiceId)
                    if (!ret3) {
                        AppLog.debugLegacy(
                                TAG, "quickServiceId " + quickServiceId
                                + " not added not in setting")
                        return NotifyArriveCallbackByUser(null, true)
                    } else {
                        AppLog.debugLegacy(
                                TAG, "quickServiceId=" + quickServiceId
                                + " not added but in setting")
                    }
                }
            }
            // The event is reported only when every gate has passed, just before false is
            // returned.
            VivoDataReporter.getInstance().reportEvent(0, "00019|035", null)
            AppLog.debugLegacy(TAG, "onNotificationMessageArrived, return false")
            return NotifyArriveCallbackByUser(null, false)
        } else if (messageType == MSG_SLIDE_TO_MIRAFEN_MAIN_VIEW) {
            AppLog.debugLegacy(TAG, "onNotificationMessageArrived, slide to mirafen main view")
            return NotifyArriveCallbackByUser(null, false)
        } else {
            AppLog.debugLegacy(TAG, "default intercept")
            return NotifyArriveCallbackByUser(null, true)
        }
    }

    /**
     * Nothing is shown or launched here. The parsed fields are packed into a Message so that the
     * work runs in UIHandler.handleMessage.
     */
    override fun onNotificationMessageClicked(context: Context?, pushMsg: UPSNotificationMessage?) {
        if (pushMsg == null) {
            AppLog.debugLegacy(TAG, "p1 is null")
            return
        }
        val msgTitle = pushMsg.title
        val msgContent = pushMsg.content
        val params = pushMsg.skipContent
        val msgId = pushMsg.msgId
        AppLog.debugLegacy(
                TAG, "onNotificationClicked: id=" + msgId + " title=" + msgTitle
                + " content=" + msgContent + " params=" + params)
        if (TextUtils.isEmpty(params)) {
            AppLog.debugLegacy(TAG, "params is empty")
            return
        }

        //app消息
        var messageType = -1
        var cardId = -1
        var cardUrl = ""
        var dorroRiaId = 0L
        var jumpType = ""
        var lifeServicesId = 0L
        var bubbleStyle = 1
        var bubbleContent = ""
        try {
            val jsonObject = JSONObject(params)
            messageType = jsonObject.optInt("messageType")
            cardId = jsonObject.optInt("cardId")
            dorroRiaId = jsonObject.optLong("fastFunctionId")
            cardUrl = jsonObject.optString("resUrl")
            jumpType = jsonObject.optString("jumpType")
            // The inner try means a failure on these three keys keeps the fields read above; the
            // other opt calls return defaults instead of throwing.
            try {
                lifeServicesId = jsonObject.optLong("lsId")
                bubbleStyle = jsonObject.optInt("bubbleStyle")
                bubbleContent = jsonObject.optString("bubbleContent")
            } catch (e: Exception) {
                AppLog.error(TAG, "parse params error: $e")
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "parse params error: $e")
        }

        AppLog.debugLegacy(TAG, "onNotificationClicked: messageType=" + messageType +
                " cardId=" + cardId + " url=" + cardUrl + " jumpType=" + jumpType +
                " fastfunctionId=" + dorroRiaId + " lsId=" + lifeServicesId)
        when (messageType) {
            // Types 6 and 13 are both sent with what = 6. The handler's case that also lists 13 is
            // therefore reached through 6.
            MSG_SHOW_LIFE_SERVICES_ICON, MSG_SHOW_ANOTHER_LIFE_SERVICES_ICON -> {
                BigDataReporter2.getInstance().reportCardTypeClick(-1, 6, msgTitle, "")
                val lsMsg = Message.obtain()
                lsMsg.what = MSG_SHOW_LIFE_SERVICES_ICON
                val lsBundle = Bundle()
                lsBundle.putLong("lsId", lifeServicesId)
                lsBundle.putInt("bubbleStyle", bubbleStyle)
                lsBundle.putString("bubbleContent", bubbleContent)
                // msgId travels as notifyId. showQuickServicePush later stores it in
                // MiraFenStatusManager and passes it to either the move broadcast or the settings
                // jump.
                lsBundle.putLong("notifyId", msgId)
                lsMsg.data = lsBundle
                mUIHandler.sendMessage(lsMsg)
            }
            MSG_SHOW_QUICK_FUNCTION_ICON -> {
                BigDataReporter2.getInstance().reportCardTypeClick(-1, 7, msgTitle, "")
                val qfMsg = Message.obtain()
                qfMsg.what = MSG_SHOW_QUICK_FUNCTION_ICON
                val qfBundle = Bundle()
                // The keys here (dorroriaId, pushTip) differ from the life service keys (lsId,
                // bubbleContent). The handler reads each case with its own key names, so renaming
                // one side breaks the other.
                qfBundle.putLong("dorroriaId", dorroRiaId)
                qfBundle.putInt("bubbleStyle", bubbleStyle)
                qfBundle.putString("pushTip", bubbleContent)
                qfBundle.putLong("notifyId", msgId)
                qfMsg.data = qfBundle
                mUIHandler.sendMessage(qfMsg)
            }
            MSG_SLIDE_TO_MIRAFEN_MAIN_VIEW -> {
                // No Bundle is attached here, and the handler's slide case does not read any
                // fields from msg.data.
                val slideMsg = Message.obtain()
                slideMsg.what = MSG_SLIDE_TO_MIRAFEN_MAIN_VIEW
                mUIHandler.sendMessage(slideMsg)
            }
            else -> {
                AppLog.debugLegacy(TAG, "onNotificationMessageClicked, other message type")
            }
        }
    }

    /**
     * The registration id is only logged; nothing stores it.
     */
    override fun onReceiveRegId(context: Context?, str: String?) {
        AppLog.debugLegacy(TAG, "push str: $str")
    }

    /**
     * The pass-through payload is JSON whose penetrationType chooses the route: 2 goes to
     * RecommandCardDataManager and 1 goes to the desktop bubble broadcast. Any JSONException is
     * logged apart from other exceptions, and all of them end the method.
     */
    override fun onTransmissionMessage(context: Context?, unvarnishedMessage: UnvarnishedMessage?) {
        if (context == null) {
            AppLog.debugLegacy(TAG, "context is null")
            return
        }
        var pushMsg: String? = null
        if (unvarnishedMessage != null) {
            pushMsg = unvarnishedMessage.message
        }
        AppLog.debugLegacy(TAG, "透传消息 pushMsg: $pushMsg")
        try {
            // 透传消息处理
            val json = JSONObject(pushMsg)
            val penetrationType = json.optInt("penetrationType")
            val pushId = json.optLong("id")
            val cpId = json.optString("cpId")
            when (penetrationType) {
                PENETRATION_TYPE_THIRD_PART_SERVICE -> {
                    // Type 2 messages are dropped while the main view is not initialised; nothing
                    // queues them for later.
                    if (!OriginMainViewManager.instance.isMainviewInit()) {
                        AppLog.debugLegacy(TAG, "onTransmissionMessage: main view is not inited !!!")
                        return
                    }
                    // Only these two cpId values are dispatched, with codes 5 and 13, and the raw
                    // JSON string is passed through unchanged. Any other cpId is ignored without a
                    // log line.
                    if (cpId == "ant_forest") {
                        RecommandCardDataManager.getInstance().dispatchPenetration(5, pushMsg)
                    } else if (cpId == "norsabex") {
                        RecommandCardDataManager.getInstance().dispatchPenetration(13, pushMsg)
                    }
                }
                // 桌面气泡
                1 -> {
                    // The bubble is dropped only when the stored preference equals
                    // MiraFenSettingProvider.BOOLEAN_FALSE; any other stored value lets it
                    // through.
                    val bubbleSwitch = SharedPreferenceUtils.getIntPreference(
                            context, "mirafen_setting_prefs", "desk_bubble_state")
                    if (MiraFenSettingProvider.BOOLEAN_FALSE == bubbleSwitch) {
                        AppLog.debugLegacy(TAG, "[onTransmissionMessage] desktop bubble switch is closed")
                        return
                    }
                    val cardId = json.optInt("targetId")
                    val opType = json.optInt("opType")
                    val opName = json.optString("opName")
                    val bubbleContent = json.optString("content")
                    val startTime = json.optLong("startTime")
                    val endTime = json.optLong("endTime")
                    AppLog.debugLegacy(
                            TAG, "[onMessage] desktop bubble time, startTime=" + startTime +
                            ", endTime=" + endTime + " currentTime=" + System.currentTimeMillis())
                    // All three comparisons are strict. Example: startTime 1000, endTime 5000, now
                    // 3000 passes; now 5000 or 6000 fails, and startTime equal to endTime fails.
                    if (startTime < endTime && endTime > System.currentTimeMillis() &&
                            startTime < System.currentTimeMillis()) {
                        if (!TextUtils.isEmpty(bubbleContent)) {
                            val ret = MiraFenUtils.isLauncherSupportPopupMiraFen(
                                    MiraFenApplication.getApplication())
                            if (!ret) {
                                AppLog.debugLegacy(TAG, "[onMessage] launcher not supported")
                            } else {
                                // The broadcast is skipped while MiraFenStatusManager reports
                                // isInMirafen; only a log line records that case.
                                if (!MiraFenStatusManager.getInstance().isInMirafen) {
                                    val desktopBubbleBundle = Bundle()
                                    desktopBubbleBundle.putLong("pushId", pushId)
                                    desktopBubbleBundle.putInt("opType", opType)
                                    desktopBubbleBundle.putString("opName", opName)
                                    desktopBubbleBundle.putString("bubbleContent", bubbleContent)
                                    desktopBubbleBundle.putInt("cardId", cardId)
                                    desktopBubbleBundle.putLong("startTime", startTime)
                                    desktopBubbleBundle.putLong("endTime", endTime)
                                    // The untouched JSON string is also sent with the parsed
                                    // fields, so receivers can read fields this method does not
                                    // extract.
                                    desktopBubbleBundle.putString("bubble_push_msg", pushMsg)
                                    val desktopBubbleIntent = Intent()
                                    desktopBubbleIntent.action = "com.vivo.mirafen.action.desktop.bubble.received"
                                    desktopBubbleIntent.putExtra("bubble_msg", desktopBubbleBundle)
                                    context.sendBroadcast(desktopBubbleIntent)
                                } else {
                                    AppLog.debugLegacy(TAG, "[onMessage] in mirafen on receiving message")
                                }
                            }
                        } else {
                            AppLog.debugLegacy(TAG, "[onMessage] bubbleContent is empty")
                        }
                    } else {
                        AppLog.debugLegacy(TAG, "[onMessage] desktop bubble time is illegal")
                    }
                }
                else -> {
                    AppLog.debugLegacy(TAG, "onTransmissionMessage, other type")
                }
            }
        } catch (j: JSONException) {
            AppLog.debugLegacy(TAG, "parse params error: $j")
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "exception happen: $e")
        }
    }

    /**
     * As an inner class, the handler can call the outer private showQuickServicePush and
     * snapToMirafenSilentByDeeplink. Each message, of whatever what code, generates a session id
     * first and reports the entrance after the when block. The only way to skip the report is the
     * early return in the slide case.
     */
    private inner class UIHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //生成会话id
            VivoDataReporter.getInstance().generateSingleId(1)
            //上报push推送会话: push小标签, 用户从0屏进入
            val params = mutableMapOf<String, String?>("source_pkg" to "push", "is_indep" to "1")
            when (msg.what) {
                MSG_SHOW_LIFE_SERVICES_ICON, MSG_SHOW_ANOTHER_LIFE_SERVICES_ICON -> {
                    // Kotlin's msg.data calls Message.getData(), which creates an empty Bundle
                    // when none was set. Missing keys then read as 0 or null rather than throwing.
                    if (msg.data != null) {
                        try {
                            val quickServiceId = msg.data.getLong("lsId")
                            val pushTip = msg.data.getString("bubbleContent")
                            val notifyId = msg.data.getLong("notifyId")
                            // Category 1 marks life services and 2 marks quick functions. The
                            // value reaches jumpToQuickSettings only when the card is not yet
                            // added.
                            showQuickServicePush(quickServiceId, notifyId, pushTip, 1)
                            AppLog.debugLegacy(
                                    TAG, "lifeService quickServiceId=" + quickServiceId +
                                    " pushTip=" + pushTip + " notifyId=" + notifyId)
                        } catch (e: Exception) {
                            AppLog.error(TAG, "handle life service error: $e")
                        }
                    }
                }
                MSG_SHOW_QUICK_FUNCTION_ICON -> {
                    if (msg.data != null) {
                        try {
                            val quickServiceId = msg.data.getLong("dorroriaId")
                            val pushTip = msg.data.getString("pushTip")
                            val notifyId = msg.data.getLong("notifyId")
                            AppLog.debugLegacy(
                                    TAG, "dorroria quickServiceId=" + quickServiceId
                                    + " pushTip=" + pushTip + " notifyId=" + notifyId)
                            showQuickServicePush(quickServiceId, notifyId, pushTip, 2)
                        } catch (e: Exception) {
                            AppLog.error(TAG, "handle quick function error: $e")
                        }
                    }
                }
                MSG_SLIDE_TO_MIRAFEN_MAIN_VIEW -> {
                    // Because getData() never returns null, this check does not stop the slide
                    // message that was sent without a Bundle.
                    if (msg.data == null) {
                        return
                    }
                    // The empty string makes the deeplink end in "info=" with no value.
                    val snapParams = ""
                    snapToMirafenSilentByDeeplink(snapParams)
                }
                else -> AppLog.debugLegacy(TAG, "receive other msg")
            }

            //上报是否是首次信息流启动
            if (NewsGlobalConfig.getInstance().consumeDirty()) {
                // consumeDirty decides the launch type: true gives "0" and false gives "1". The
                // result reflects whatever state NewsGlobalConfig holds at this point.
                params["launchType"] = "0"
            } else {
                params["launchType"] = "1"
            }
            //上报算法类型
            params["algorithm_src"] = NewsGlobalConfig.getInstance().getUserRecSource()
            //上报用户信息流关闭冗余卡设置
            params["is_closed"] = NewsSettingStorage.getClosedState()
            // is_home defaults to "0" and becomes "1" only when SystemPropertyUtil2 reports
            // up-slide-back support.
            params["is_home"] = "0"
            if (SystemPropertyUtil2.isUpslideBackSupported()) {
                params["is_home"] = "1"
            }
            //上报用户关闭信息流运营设置的结果
            if (NewsSettingStorage.hasInfoSetStatus()) {
                // The key is added only when a status exists, so the report may lack
                // info_set_status.
                params["info_set_status"] = NewsSettingStorage.getInfoSetStatus()
            }
            // The map sent here is built after the when block, so every field reflects state after
            // the card or main view action.
            VivoDataReporter.getInstance().reportEntrance(0, 1, "001|001|28|035", params)
        }
    }

    /**
     * 展示轻服务卡片push
     *
     * @param quickServiceId id
     * @param notifyId       push message id
     * @param pushTip        push content tip
     */
    private fun showQuickServicePush(quickServiceId: Long, notifyId: Long, pushTip: String?, category: Int) {
        // The switch is checked again when the click is handled, separately from the arrival
        // check, so a switch turned off in between stops the action here.
        if (!MiraFenUtils.isCydaViaSwitchOn()) {
            AppLog.debugLegacy(TAG, "showquickservice, quick service not open")
            return
        }
        // Both values are set before the isAdded branch, so either path (move broadcast or
        // settings jump) runs with this notify id and source "1".
        MiraFenStatusManager.getInstance().notifyId = notifyId.toString()
        MiraFenStatusManager.getInstance().source = "1"
        val isAdded: Boolean = CydaViaUtils2.isCardAdded(
                MiraFenApplication.getApplication(), quickServiceId)
        if (isAdded) {
            AppLog.debugLegacy(
                    TAG, "move to card quickServiceId=" + quickServiceId
                    + " pushTip=" + pushTip + " notifyId=" + notifyId)
            val intent = Intent()
            // The info window runs from now to now + 5000 ms. For example, a click at 10000 gives
            // a window of 10000 to 15000.
            val operationQuickServiceInfo = OperationQuickServiceInfo(notifyId, pushTip,
                    1, quickServiceId,
                    System.currentTimeMillis(), System.currentTimeMillis() + 5000)
            intent.action = "action_direct_move_to_mirafen"
            intent.putExtra("card_notify_id", notifyId)
            intent.putExtra(
                    "card_from_quick_function_push", true)
            intent.putExtra("card_quick_function_info", operationQuickServiceInfo)
            MiraFenApplication.getApplication().sendBroadcast(intent)
            BigDataReporter2.getInstance().reportCardInfo("-1", 7, "", "")
        } else {
            AppLog.debugLegacy(
                    TAG, "go to setting quickServiceId=" + quickServiceId +
                    " pushTip=" + pushTip + " notifyId=" + notifyId)
            // The not-added path goes to settings instead of broadcasting. The category (1 or 2)
            // and pushTip are passed along with the ids.
            CydaViaUtils2.jumpToQuickSettings(
                    MiraFenApplication.getApplication(), quickServiceId, notifyId,
                    1, category, pushTip, true, false)
        }
    }

    /**
     * The argument is appended to the URI without encoding. parseUri, setPackage and startActivity
     * run inside the try, so a bad URI or a missing target activity is logged as a warning.
     */
    private fun snapToMirafenSilentByDeeplink(snapParams: String?) {
        val deeplink = "mirafen://mainview/params?info=" + snapParams
        try {
            val intent = Intent.parseUri(deeplink, 0)
            intent.setPackage("com.vivo.mirafen")
            intent.putExtra("come_from", "com.vivo.mirafen")
            // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling activity task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MiraFenApplication.getApplication().startActivity(intent)
        } catch (e: Exception) {
            AppLog.warn(TAG, "snapToMirafenSilentByDeeplink error, $e")
        }
    }

    /**
     * Types 6, 7, 13 and 99 must match both the messageType values in the push JSON and the what
     * codes that UIHandler switches on.
     */
    companion object {
        const val TAG = "Mirafen.PushMessageReceiverImpl"

        //消息类型: 展示icon
        const val MSG_SHOW_LIFE_SERVICES_ICON = 6
        const val MSG_SHOW_QUICK_FUNCTION_ICON = 7
        const val MSG_SHOW_ANOTHER_LIFE_SERVICES_ICON = 13

        //消息类型: slide to mirafen mainview
        const val MSG_SLIDE_TO_MIRAFEN_MAIN_VIEW = 99

        //push类穿透消息判断枚举
        const val PENETRATION_TYPE_THIRD_PART_SERVICE = 2
        const val PUSH_TYPE_GAME_CARD_ADJUST_DIALOG = 0
        const val PUSH_TYPE = "push_type"
    }
}
