/*
 * Routes a broadcast from a quick application to the launcher's minus-one screen so that it can
 * show a quick service, a static card or an assistant card. onReceive picks one of three handlers
 * from the move_to_mirafen_action extra. Each handler looks up the "mainapp" module service and
 * calls backToLauncher. It then launches a main-thread coroutine that waits 300 ms before calling
 * snapToMiraFenAndResetTopLayout and showing or highlighting the target. The assistant-card path
 * first requests the "tongcheng" bind state and continues inside JoviCardBindCallback, which calls
 * back into this receiver's public helpers.
 */
package com.vivo.hiboard.operation

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.vivo.hiboard.R
import app.http.RequestCallback2 as BindCallback
import com.vivo.hiboard.basemodules.report.ReportManager as StatisticsReporter
import com.vivo.hiboard.basemodules.util.ToastHelper
import com.vivo.mirafen.frameapi.frame.ServiceManager2 as FrameServiceManager
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.hiboard.basemodules.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class OperationBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "OperationBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Only this action is handled; a missing extras bundle or an unknown
        // move_to_mirafen_action value is ignored without logging.
        if ("action_direct_move_to_mirafen" == intent.action) {
            val bundle = intent.extras

            // A null extras bundle skips all handling. The action value is read through
            // intent.getStringExtra, while the bundle is passed to the handler as its payload.
            bundle?.let {
                // Only exceptions thrown synchronously by a handler are caught here, such as a
                // failed cast of findService or a short array from a lookup. Exceptions thrown
                // inside the launched coroutines or later in the bind callback do not reach this
                // catch.
                try {
                    when {
                        TextUtils.equals(intent.getStringExtra("move_to_mirafen_action"), "quick_service_from_quick_application") -> {
                            handleQuickServiceFromQuickApplication(it, context)
                        }
                        TextUtils.equals(intent.getStringExtra("move_to_mirafen_action"), "card_from_quick_application") -> {
                            handleCardFromQuickApplication(it, context)
                        }
                        TextUtils.equals(intent.getStringExtra("move_to_mirafen_action"), "assistant_card_from_quick_application") -> {
                            handleJoviCardFromQuickApplication(context, it)
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, "onReceive error, ", e)
                }
            }
        }
    }

    private fun handleJoviCardFromQuickApplication(context: Context, bundle: Bundle) {
        // A missing key yields an empty info string, which is still passed on to the card lookup.
        val info = bundle.getString("jovi_card_info_from_quick_application", "")
        Logger.info(TAG, "quickApp received info = $info")
        // The result arrives later in JoviCardBindCallback. This receiver instance is handed over
        // so that the callback can reuse openJoviAdviceSettings and reportCardOperationExposed.
        CpAccountBindManager.getInstance().requestSingleBindState("tongcheng", JoviCardBindCallback(context, this, info))
    }

    /**
     * Only a non-empty JSON response with code 0 and data.isBind true leads to highlighting. Empty
     * data, any other code, a missing data object, a parse or lookup exception, and onError all
     * show the bind toast and open the advice settings page.
     */
    class JoviCardBindCallback(private val context: Context, private val receiver: OperationBroadcastReceiver, private val info: String) : BindCallback {
        override fun onSusscess(data: String, type: Int, obj: Any) {
            Logger.info(TAG, "handleJoviCardFromQuickApplication onSuccess data: $data")
            if (TextUtils.isEmpty(data)) {
                Logger.info(TAG, "handleJoviCardFromQuickApplication onSuccess data is null!")
                ToastHelper.showToastText(context, context.getString(R.string.please_bind_tongcheng_service), Toast.LENGTH_LONG)
                receiver.openJoviAdviceSettings(context)
                return
            }
            try {
                val jsonObject = JSONObject(data)
                // optInt returns 0 when "code" is absent, so a response without a code is treated
                // as success and goes on to the isBind check.
                if (jsonObject.optInt("code") == 0) {
                    val dataObject = jsonObject.optJSONObject("data")
                    if (null != dataObject && dataObject.optBoolean("isBind")) {
                        // 已经绑定时高亮对应服务卡片
                        val homeProvider = FrameServiceManager.getInstance().findService("mainapp")
                                as IMainAppModuleService
                        homeProvider.backToLauncher()
                        // Element 0 is used as the card type and element 1 as the card id. An
                        // array shorter than two elements throws, and the catch below then shows
                        // the bind toast and opens settings.
                        val cardInfo = homeProvider.getJoviCardIdAndSchemaByInfo(info)
                        val cardType = cardInfo[0]
                        val cardId = cardInfo[1]
                        val cardPosition = homeProvider.getJoviCardPosition(cardId)
                        Logger.info(TAG, "handleJoviCardFromQuickApplication cardType = $cardType ,cardId = $cardId" +
                                " ,position = $cardPosition")
                        // backToLauncher has already been issued before this point. The snap and
                        // the highlight run on the main thread after a 300 ms pause, in a
                        // standalone scope that nothing here cancels.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(300)
                            homeProvider.snapToMiraFenAndResetTopLayout()
                            // A position of -1 only shows the unsupported-service toast, with no
                            // exposure report. Any other position is reported first and then
                            // highlighted.
                            if (cardPosition == -1) {
                                ToastHelper.showToastText(context, context.getString(R.string.not_support_related_services), Toast.LENGTH_SHORT)
                            } else {
                                receiver.reportCardOperationExposed(cardId, cardType)
                                homeProvider.highLightJoviCard(cardPosition)
                            }
                        }
                    } else { // 没有绑定同程时提示先绑定，并打开jovi建议设置页面
                        Logger.info(TAG, "handleJoviCardFromQuickApplication dataObject is null")
                        ToastHelper.showToastText(context, context.getString(R.string.please_bind_tongcheng_service), Toast.LENGTH_LONG)
                        receiver.openJoviAdviceSettings(context)
                    }
                } else { // 服务器请求出现异常
                    Logger.info(TAG, "handleJoviCardFromQuickApplication onSuccess error code!")
                    ToastHelper.showToastText(context, context.getString(R.string.please_bind_tongcheng_service), Toast.LENGTH_LONG)
                    receiver.openJoviAdviceSettings(context)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "handleJoviCardFromQuickApplication parse server data error ", e)
                ToastHelper.showToastText(context, context.getString(R.string.please_bind_tongcheng_service), Toast.LENGTH_LONG)
                receiver.openJoviAdviceSettings(context)
            }
        }

        // 服务器请求出现异常
        override fun onError(meg: String, obj: Any) {
            Logger.info(TAG, "handleJoviCardFromQuickApplication onError meg: $meg")
            ToastHelper.showToastText(context, context.getString(R.string.please_bind_tongcheng_service), Toast.LENGTH_LONG)
            receiver.openJoviAdviceSettings(context)
        }
    }
    /**
     * 处理快应用跳转到负一屏快捷服务
     */
    private fun handleQuickServiceFromQuickApplication(bundle: Bundle, context: Context) {
        // Missing keys read as 0, and no value is checked before use.
        val quickServiceId: Long = bundle.getLong("quick_service_id_from_quick_application")
        val operationId: Long = bundle.getLong("quick_service_operationId_from_quick_application")
        val category: Int = bundle.getInt("quick_service_category_from_quick_application")
        val bubbleContent = bundle.getString("quick_service_bubbleContent_from_quick_application", "")
        Logger.info(
            TAG, "quickApp received quickServiceId = $quickServiceId; " +
                "operationId = $operationId; category = $category; bubbleContent = $bubbleContent"
        )
        val provider = FrameServiceManager.getInstance().findService("mainapp") as IMainAppModuleService
        // Both the quick-service switch and its operation switch must be on. Otherwise the method
        // returns before any navigation, so nothing changes on screen.
        if (!provider.isQuickServiceOpen()) {
            Logger.info(TAG, "quickApp received isQuickServiceOpen = false")
            return
        }
        if (!provider.isQuickServiceOperationOpen()) {
            Logger.info(TAG, "quickApp received isQuickServiceOperationOpen = false")
            return
        }
        // Order: scroll to the top, leave for the launcher, wait 300 ms, snap, then wait another
        // 1000 ms. The operation bubble therefore appears about 1.3 s after the broadcast.
        provider.scrollToPosition(0)
        provider.backToLauncher()
        CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            provider.snapToMiraFenAndResetTopLayout()
            delay(1000)
            provider.showOperationInQuickServiceCard(
                quickServiceId,
                bubbleContent,
                operationId
            )
        }
    }

    /**
     * 处理快应用跳转到负一屏卡片
     */
    private fun handleCardFromQuickApplication(bundle: Bundle, context: Context) {
        // A missing id reads as 0 and is passed to the lookup unchanged.
        val cardId: Int = bundle.getInt("card_id_from_quick_application", 0)
        Logger.info(
            TAG, "handleCardFromQuickApplication cardId = $cardId")
        val provider = FrameServiceManager.getInstance().findService("mainapp") as IMainAppModuleService
        val cardStyleAndPosition: IntArray = provider.getStaticCardPositionAndStyleById(context, cardId)
        // The first element is shifted by one. A raw value of 2 highlights position 3, while a raw
        // value of -1 or lower gives a position of 0 or less and falls into the add-card branch.
        val position = cardStyleAndPosition[0] + 1
        Logger.info(
            TAG, "handleCardFromQuickApplication position = $position")
        provider.backToLauncher()
        CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            provider.snapToMiraFenAndResetTopLayout()
            if (position > 0) {
                // An empty card type is passed, so the report carries no card_type entry.
                reportCardOperationExposed(cardId.toString(), "")
                provider.highLightStaticCard(position)
            } else { // 卡片不存在的时候需要弹出待添加卡片
                delay(200)
                // This runs about 500 ms after the broadcast and opens the add-card page with
                // enter-from value 20 for the requested card.
                openCardsDetailActivity(context, 20, cardId)
            }
        }
    }

    // 跳转到卡片添加页面
    fun openCardsDetailActivity(context: Context, action: Int, cardId: Int) {
        try {
            val intent = Intent()
            intent.setClassName(
                "com.vivo.hiboard",
                "com.vivo.hiboard.appletstore.cardrecommand.CardsDetailActivity"
            )
            intent.putExtra("extra_enter_from", action)
            intent.putExtra("extra_card_type", cardId)
            // Assigning flags replaces any flags already set, whereas openJoviAdviceSettings adds
            // to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "can not start CardsDetailActivity", e)
        }
    }

    // 打开jovi建议设置页面
    fun openJoviAdviceSettings(context: Context) {
        try {
            val intent = Intent()
            intent.setClassName(
                "com.vivo.hiboard",
                "com.vivo.hiboard.settings.JoviAdviceSettingActivity"
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "can not start jovi advice setting activity", e)
        }
    }

    /**
     * The event map always has card_id and type "7". card_type is added only for the four listed
     * type names, and any other value, including the empty string from the static-card path,
     * leaves it out.
     */
    fun reportCardOperationExposed(cardId: String, cardType: String) {
        Logger.info(
            TAG, "reportCardOperationExposed: cardId=$cardId, cardType=$cardType")
        val canData: MutableMap<String, String> = HashMap()
        canData["card_id"] = cardId
        canData["type"] = "7" // 卡片类型的内容
        when (cardType) {
            "FLIGHT" -> canData["card_type"] = "1"
            "TRAIN" -> canData["card_type"] = "2"
            "HOTEL" -> canData["card_type"] = "10"
            "TONGCHENG_GRABBING" -> canData["card_type"] = "16"
            else -> {
            }
        }
        // The same fixed event id and two zero arguments are sent for both the assistant-card and
        // the static-card paths.
        StatisticsReporter.getInstance().reportEvent(0, 0, "028|001|02|035", canData)
    }
}
