/*
 * Fetches recommended cards and widgets from a remote service and reports negative feedback about
 * them. requestRecommendService builds a parameter map from the added static cards, the added
 * widgets, SystemPropertyUtil2 values and a blacklist, sends it, then parses the JSON reply on
 * HeavyWorkerThread into RecommendServiceInfo objects handed to a RequestCallback.
 * reportNegativeFeedback sends one item's stored reqId and identifier to a second endpoint and
 * only logs the outcome. Each parsed item is stamped with the reqId from the response's data
 * object so feedback can be tied back to that response.
 */
package com.vivo.mirafen.servicerecommend.manager

import android.content.ComponentName
import android.content.Context
import androidx.annotation.WorkerThread
import app.log.AppLog
import app.card2.StaticCardModel
import card.recommend.CardRecommendInfo
import com.vivo.mirafen.basemodules.util.HybridVersionHelper
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.utils.WidgetBlackList
import net.sydalor.ResponseCallback
import org.json.JSONObject
import app.threading.HeavyWorkerThread
import java.util.Random

/**
 * Holds only the context, which is used to read the hybrid package version, SystemPropertyUtil2
 * values and the slide-in setting when building parameter maps.
 */
class RecommendServiceRequester(private val context: Context) {

    companion object {
        private const val TAG = "RequestHelper"
        /**
         * Sent as clientRecommendServiceVersion in both the recommend request and the negative
         * feedback report.
         */
        private const val CLIENT_VERSION = 3
        private const val KEY_COMPONENT_NAME = "componentName"
        private const val KEY_APP_SIZE = "appSize"
    }

    /**
     * Must run off the main thread because buildRequestParams loads the added cards and widgets
     * synchronously.
     */
    @WorkerThread
    fun requestRecommendService(requestCallback: RequestCallback) {
        val requestParams = buildRequestParams()
        if (AppLog.logEnabled) {
            AppLog.debugVerbose(TAG, "requestRecommendService requestParams: ${GsonUtils.toJson(requestParams)}")
        }
        HttpManager.getInstance()
            .request("smartboard", "components/recommend/info")
            .env("release")
            .params(requestParams)
            .execute(object : ResponseCallback<String>() {
                override fun fail(responseThrowable: ResponseThrowable?) {
                    val error = "requestRecommendService error: $responseThrowable"
                    AppLog.error(TAG, error)
                    requestCallback.onFail(error)
                }

                override fun success(result: String?) {
                    // Parsing is moved to HeavyWorkerThread, so every callback from the success
                    // path arrives there, while onFail from fail() is called directly in the
                    // network callback.
                    HeavyWorkerThread.getInstance().post {
                        AppLog.debugLongLegacy(TAG, "requestRecommendService success: $result")
                        if (result.isNullOrBlank()) {
                            return@post
                        }
                        try {
                            val resultJson = JSONObject(result)
                            // A missing retcode defaults to -1 and is treated as a failure, with
                            // the server's msg appended to the reason.
                            val retCode = resultJson.optInt("retcode", -1)
                            if (retCode != 0) {
                                requestCallback.onFail("retCode not 0, ${resultJson.optString("msg")}")
                                return@post
                            }
                            val recommendInfoList = mutableListOf<RecommendServiceInfo>()
                            // If data is absent, dataJson is null and the optBoolean call throws,
                            // which the catch below turns into onFail.
                            val dataJson = resultJson.optJSONObject("data")
                            val isSupport = dataJson.optBoolean("supportRecommendComponents", false)
                            if (!isSupport) {
                                requestCallback.onNotSupported()
                                return@post
                            }
                            // A missing recommendData array gives onSuccess with an empty list
                            // rather than a failure.
                            val recommendDataJsonArray = dataJson.optJSONArray("recommendData")
                            AppLog.debugLegacy(TAG, "recommendDataJsonArray size: ${recommendDataJsonArray?.length()}")
                            recommendDataJsonArray?.let {
                                for (i in 0 until it.length()) {
                                    // An element that is not an object comes back null here, and
                                    // passing it to the non-null parameter of parseRecommendItem
                                    // throws, failing the whole response through the catch.
                                    val itemJson = it.optJSONObject(i)
                                    val recommendServiceInfo = parseRecommendItem(itemJson)
                                    // Items that parse to null are logged and dropped, so the list
                                    // can be shorter than the array; every kept item gets the same
                                    // reqId.
                                    if (recommendServiceInfo != null) {
                                        recommendServiceInfo.reqId = dataJson.optString("reqId")
                                        recommendInfoList.add(recommendServiceInfo)
                                    } else {
                                        AppLog.error(TAG, "parseRecommendItem $itemJson failed")
                                    }
                                }
                                requestCallback.onSuccess(recommendInfoList)
                            } ?: run {
                                requestCallback.onSuccess(emptyList())
                            }
                        } catch (e: Exception) {
                            val error = "parseServerResponse error: $e"
                            AppLog.error(TAG, error)
                            requestCallback.onFail(error)
                        }
                    }
                }
            })
    }

    @WorkerThread
    private fun buildRequestParams(): Map<String, Any> {
        return hashMapOf<String, Any>().apply {
            // A null card list is treated as empty; the server receives each added card's type.
            val cardList = StaticCardModel.getInstance().loadAddedStaticCards() ?: emptyList<CardInfo>()
            val existCardIds = cardList.map { cardInfo ->
                cardInfo.type
            }
            val existWidgetCards = MirafenWidgetManager.getAddedWidgetInfoList()
            // Each widget becomes a list of flattened component names: a stack widget contributes
            // all children that have a componentName, a plain widget contributes one name or none,
            // and flatMap merges them; a stack with children A and B plus a plain widget C gives
            // [A, B, C].
            val existComponentNames = existWidgetCards.map { widgetCardInfo ->
                if (widgetCardInfo.isStackWidget) {
                    val componentNameList = widgetCardInfo.widgetList?.mapNotNull { widgetCardInfo ->
                        widgetCardInfo.componentName
                    }?.map { componentName ->
                        componentName.flattenToString()
                    }
                    return@map componentNameList ?: emptyList()
                } else {
                    val flattenToString = widgetCardInfo.componentName?.flattenToString()
                    return@map if (flattenToString == null) {
                        emptyList()
                    } else {
                        listOf(flattenToString)
                    }
                }
            }.flatMap {
                it
            }

            put("existCardIds", existCardIds)
            put("existComponentNames", existComponentNames)
            put("openId", AccountManager.getInstance().openId)
            put("engineVersion", "38")
            put("platformVersion", HybridVersionHelper.getPkgVersionCode(context).toString())
            put("isUnifiedIcon", "true")
            put("imei", SystemPropertyUtil2.getImei(context))
            put("fastFunctionVersion", "1")
            put("oaid", SystemPropertyUtil2.getOaid(context))
            put("vaid", SystemPropertyUtil2.getVaid(context))
            put("appVersion", "77005000")
            put("clientBlack", WidgetBlackList.getBlackList().map { componentName ->
                componentName.flattenToString()
            })
            put("clientRecommendServiceVersion", CLIENT_VERSION)
            // A new reqId is generated for every call.
            put("reqId", generateReqId())
            put("product", SystemPropertyUtil2.getInternetName(context))
            put("slideInCount", SharedPreferenceUtils.getSettingInt(context, "sp_moving_in_mirafen_count_key"))
        }
    }

    /**
     * Unlike the recommend request, this reads no card or widget models, and the caller gets no
     * result, since NegativeFeedbackCallback only logs.
     */
    fun reportNegativeFeedback(negativeInfo: RecommendServiceInfo) {
        val requestParams = buildNegativeParams(negativeInfo)
        AppLog.debugLegacy(TAG, "reportNegativeFeedback requestParams: ${GsonUtils.toJson(requestParams)}")
        HttpManager.getInstance()
            .request("smartboard", "components/recommend/negativeFeedback/report")
            .env("release")
            .params(requestParams)
            .execute(NegativeFeedbackCallback())
    }

    private fun buildNegativeParams(negativeInfo: RecommendServiceInfo): Map<String, Any> {
        return hashMapOf<String, Any>().apply { 
            put("clientRecommendServiceVersion", CLIENT_VERSION)
            put("oaid", SystemPropertyUtil2.getOaid(context))
            put("vaid", SystemPropertyUtil2.getVaid(context))
            // The reqId stored on negativeInfo from the recommend response is sent, so it matches
            // the server's request.
            put("reqId", negativeInfo.reqId ?: "")
            // Wrapping the single item in a list makes reportData an array with exactly one entry.
            val list = listOf(negativeInfo)
            val reportDataList = list.map {
                val data = hashMapOf<String, Any>()
                data["dataType"] = it.dataType.toString()
                // For a card the id is its type as a string; if dataContent is not a CardInfo,
                // toString on the null result yields the text "null". A widget gives its flattened
                // component name or an empty string; any other dataType gives an empty string.
                val idValue = when(it.dataType) {
                    // card
                    0 -> {
                        (it.dataContent as? CardInfo)?.type.toString()
                    }
                    // widget
                    1 -> {
                        (it.dataContent as? WidgetCardInfo)?.componentName?.flattenToString() ?: ""
                    }
                    else -> ""
                }
                data["id"] = idValue
                data
            }
            put("reportData", reportDataList)
        }
    }

    /**
     * Five random digits from 0 to 9 are followed by the current time in milliseconds; digits 3,
     * 0, 7, 1, 9 with a time of 123456 give "30719123456".
     */
    private fun generateReqId(): String {
        val randomBuilder = StringBuilder()
        Random().let {
            for(i in 0 until 5) {
                randomBuilder.append(it.nextInt(10))
            }
        }
        val currentTimeMillis = System.currentTimeMillis()
        randomBuilder.append(currentTimeMillis)
        return randomBuilder.toString()
    }

    private fun parseRecommendItem(itemJson: JSONObject): RecommendServiceInfo? {
        // A missing dataType defaults to 9999, which matches neither branch and yields null.
        val dataType = itemJson.optInt("dataType", 9999)
        val recommendServiceInfo = when (dataType) {
            // card
            0 -> {
                // If cardInfoVo is missing, the null reaches the non-null parameter of
                // parseCardInfo and throws, which ends in onFail upstream.
                val cardInfoJson = itemJson.optJSONObject("cardInfoVo")
                val cardInfo = parseCardInfo(cardInfoJson)
                RecommendServiceInfo(dataType, cardInfo)
            }
            // widget
            1 -> {
                val componentsInfoVO = itemJson.optJSONObject("componentsInfoVO")
                // An invalid widget returns null right away, skipping the source, slotId and algId
                // assignments below.
                val widgetInfo = parseWidgetCardInfo(componentsInfoVO) ?: return null
                RecommendServiceInfo(dataType, widgetInfo)
            }
            else -> null
        }
        // These tracking fields are copied only onto items that parsed successfully.
        recommendServiceInfo?.apply {
            source = itemJson.optInt("source")
            slotId = itemJson.optLong("slotId")
            algId = itemJson.optString("algId")
        }
        return recommendServiceInfo
    }

    /**
     * Returns null when componentName is absent, blank or cannot be unflattened into a package and
     * class pair; the name is stored in its re-flattened form.
     */
    private fun parseWidgetCardInfo(componentsInfoVO: JSONObject?): WidgetCardInfo? {
        val componentNameSource = componentsInfoVO?.optString(KEY_COMPONENT_NAME)
        if (componentNameSource.isNullOrBlank()) {
            return null
        }
        val componentName = ComponentName.unflattenFromString(componentNameSource) ?: return null
        val widgetCardInfo = WidgetCardInfo()
        widgetCardInfo.componentNameStr = componentName.flattenToString()
        val widgetType = componentsInfoVO.optInt("widgetType", 0)
        // Only widgetType 1 marks a custom widget; a missing value defaults to 0.
        widgetCardInfo.isCustomWidget = widgetType == 1
        val appSize = componentsInfoVO.optString(KEY_APP_SIZE)
        // An appSize of "4*2" sets spanX 4 and spanY 2; with fewer than two parts the spans are
        // left unchanged, and a non-numeric part makes toInt throw, which reaches the catch in
        // requestRecommendService.
        val split = appSize.split("*")
        if (split.size >= 2) {
            widgetCardInfo.spanX = split[0].toInt()
            widgetCardInfo.spanY = split[1].toInt()
        }
        return widgetCardInfo
    }

    /**
     * Copies fields from a CardRecommendInfo built from the JSON, fixes onlineStatus to 1 and
     * takes hybridPath from toHybridJson.
     */
    private fun parseCardInfo(cardInfoVo: JSONObject): CardInfo {
        val cardRecommendInfo = CardRecommendInfo(cardInfoVo)
        val cardInfo = CardInfo()
        cardInfo.type = cardRecommendInfo.cardType
        cardInfo.title = cardRecommendInfo.cardName
        cardInfo.versionCode = cardRecommendInfo.versionCode
        cardInfo.onlineStatus = 1
        cardInfo.packageName = cardRecommendInfo.rpkName
        cardInfo.cardStyle = cardRecommendInfo.cardStyle
        cardInfo.hybridPath = cardRecommendInfo.toHybridJson()
        cardInfo.serviceVersion = cardRecommendInfo.serviceVersionCode
        cardInfo.serviceId = cardRecommendInfo.serviceId
        return cardInfo
    }

    /**
     * A parsed response ends in exactly one of these methods: onSuccess, onNotSupported when the
     * server flag is false, or onFail for a nonzero retcode or a parse exception; fail() from the
     * network layer also calls onFail.
     */
    interface RequestCallback {
        fun onSuccess(recommendInfoList: List<RecommendServiceInfo>)
        fun onNotSupported()
        fun onFail(failReason: String)
    }

    /**
     * A nested class, not an inner one, so it cannot reach the context; it only logs, using the
     * companion's TAG.
     */
    class NegativeFeedbackCallback : ResponseCallback<String>() {
        override fun fail(responseThrowable: ResponseThrowable?) {
            AppLog.error(TAG, "reportNegativeFeedback error $responseThrowable")
        }

        override fun success(result: String?) {
            AppLog.debugLegacy(TAG, "reportNegativeFeedback success $result")
        }

    }
}
