/*
 * Builds JSON-described dynamic cards and keeps them current for the card engine. init hands the
 * online image loader from a DynamicCardConfig to the shared DynamicCardResolver, and hasInit
 * reports whether that worked. createCard validates the JSON, has the resolver build the view,
 * then fills in data, click actions and function calls and returns a CardInfo whose obj is the
 * CardResolveResult. requestUpdateCard and stateChange later cast that obj back, reusing its
 * idMapping, stored properties and the last cardData to update the same view in place.
 */
package com.vivo.card.engine.sdk.dynamiccard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import com.vivo.card.engine.core.CardEngineService
import com.vivo.card.engine.core.CardInfo
import com.vivo.card.engine.core.ICardCallback
import com.vivo.card.engine.core.ICardConfig
import com.vivo.card.engine.core.ICardParams
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.action.ClickActionHelper
import com.vivo.card.engine.sdk.dynamiccard.action.FunctionHelper
import com.vivo.card.engine.sdk.dynamiccard.config.DynamicCardConfig
import com.vivo.card.engine.sdk.dynamiccard.config.DynamicCardParams
import com.vivo.card.engine.sdk.dynamiccard.data.DynamicCardDataHelper
import com.vivo.card.engine.sdk.dynamiccard.image.IOnlineImageLoader
import com.vivo.card.engine.sdk.dynamiccard.resolver.CardResolveListener
import com.vivo.card.engine.sdk.dynamiccard.resolver.CardResolveResult
import com.vivo.card.engine.sdk.dynamiccard.resolver.DynamicCardResolver
import com.vivo.card.engine.sdk.dynamiccard.utils.DynamicCardResolveThread
import com.vivo.card.engine.sdk.dynamiccard.widget.DynamicCard
import org.json.JSONObject

/**
 * Engine service for dynamic cards; it holds the Context it was created with, and each card's
 * state lives in the CardResolveResult carried by its CardInfo rather than in this object.
 */
@SuppressLint("StaticFieldLeak")
class DynamicCardService(private val mContext: Context, private val config: ICardConfig) :
    CardEngineService(mContext, config) {
    companion object {
        /**
         * Highest JSON protocol version accepted; checkProtocolVersion rejects any larger
         * protocolVersion.
         */
        const val TAG = "DynamicCardService"
        // Json协议版本号
        const val PROTOCOL_VERSION = 1
    }

    /**
     * Set true only by init when the config is a DynamicCardConfig with a non-null image loader;
     * read by hasInit.
     */
    private var mInitSuccess: Boolean = false
    private var mOnlineImageLoader: IOnlineImageLoader? = null
    //是否允许色彩更换
    private var mEnableColorChange: Boolean = true

    override fun removeCard(cardInfo: CardInfo?) {

    }


    override fun showCard(cardInfo: CardInfo?) {

    }

    override fun hideCard(cardInfo: CardInfo?) {

    }

    /**
     * Applies new JSON to a card that createCard already built. It logs and does nothing if params
     * is not DynamicCardParams or cardInfo is null.
     */
    override fun requestUpdateCard(cardInfo: CardInfo?, params: ICardParams) {
        if(params !is DynamicCardParams) {
            VivoLog.e(TAG, "requestUpdateCard fail, params is not match")
            return
        }
        if(cardInfo == null) {
            VivoLog.e(TAG, "request update card fail, cardInfo is null")
            return
        }
        val cardData = params.jsonObject
        // A null obj skips the whole update, but idMapping!! throws if the mapping is null.
        val cardResult = cardInfo.obj as CardResolveResult?
        cardResult?.apply {
            // Data, click actions and function invokes are applied in the same order as in
            // createCard, all resolved through the idMapping from creation.
            DynamicCardDataHelper.applyDataToDynamicCard(cardData, cardInfo.view as ViewGroup, idMapping!!)
            ClickActionHelper.applyClickActions(cardData, cardInfo.view as ViewGroup, idMapping!!)
            FunctionHelper.applyFunctionInvoke(cardData, cardInfo.view as ViewGroup, idMapping!!)
            // Stores the new JSON so later night-mode and color refreshes re-apply the latest
            // data, not the creation data.
            this.cardData = cardData
        }
    }

    override fun feedBackToEngineServer(cardType: Int, exData: Bundle?) {
    }

    override fun stateChange(cardTye: Int, stateFlag: Int, exData: Bundle?) {
        VivoLog.d(TAG, "stateChange, cardType: $cardTye, stateFlag: $stateFlag")
    }

    override fun stateChange(cardType: Int, stateFlag: Int, exData: Bundle?, cardInfo: CardInfo?) {
        VivoLog.d(
            TAG,
            "stateChange, cardType: $cardType, stateFlag: $stateFlag cardid: ${cardInfo?.cardId} cardview ${cardInfo?.view}"
        )
        // Only flags 1 and 2 trigger work; every other flag is ignored after logging.
        when (stateFlag) {
            // 夜间模式切换
            1 -> {
                processNightModeChange(exData, cardInfo)
            }
            // 图标颜色切换
            2 -> {
                processIconColorChange(exData, cardInfo)
            }
            else -> {
            }
        }
    }

    private fun processIconColorChange(exData: Bundle?, cardInfo: CardInfo?) {
        val cardId = cardInfo?.cardId
        // cardInfo.obj must be the CardResolveResult attached by createCard; this cast does not
        // accept null.
        val cardData = cardInfo?.obj as CardResolveResult
        // 刷新卡片显示
        if (cardData.resultCard != null) {
            VivoLog.d(TAG, "refresh card display when color mode change, cardId: $cardId")
            val idMapping = cardData.idMapping
            val properties = cardData.viewProperties
            val dynamicCard = cardData.resultCard as ViewGroup
            val data = cardData.cardData
            DynamicCardDataHelper.refreshPropertyForColorMode(dynamicCard, idMapping, properties)
            // The stored cardData is applied again after the color-mode property refresh, and
            // data!! throws if no data was ever stored.
            DynamicCardDataHelper.applyDataToDynamicCard(data!!, dynamicCard, idMapping!!)
        }
    }

    private fun processNightModeChange(exData: Bundle?, cardInfo: CardInfo?) {
        // getBoolean returns false for a missing key, so isNightMode is null only when exData
        // itself is null. Its value is only logged, not passed to the refresh.
        val isNightMode = exData?.getBoolean("isNightMode")
        // Defaults to true both when the key is missing and when exData is null.
        val enableColorChange = exData?.getBoolean("enableColorChange", true) ?: true
        if (isNightMode == null) {
            VivoLog.e(TAG, "data is null")
            return
        }
        VivoLog.d(TAG, "process night mode change, isNightMode: $isNightMode")
        val cardId = cardInfo?.cardId
        val cardData = cardInfo?.obj as CardResolveResult
        // Refreshes only cards whose view is currently attached to a window. Detached cards keep
        // their old styling.
        if (cardData.resultCard != null && cardData.resultCard!!.isAttachedToWindow) {
            VivoLog.d(TAG, "refresh card display when night mode change, cardId position: $cardId")
            val idMapping = cardData.idMapping
            val properties = cardData.viewProperties
            val dynamicCard = cardData.resultCard as ViewGroup
            val data = cardData.cardData
            // Restyles the card from the properties saved at resolve time, then re-applies the
            // last stored data on top, as in the color-mode path.
            DynamicCardDataHelper.refreshPropertyForNightMode(dynamicCard, idMapping, properties, enableColorChange)
            DynamicCardDataHelper.applyDataToDynamicCard(data!!, dynamicCard, idMapping!!)
        }
    }

    /**
     * sdk初始化
     * 提供在线图片加载能力
     */
    override fun init() {
        // A DynamicCardConfig without an image loader leaves mInitSuccess at its previous value
        // and skips resolver setup. Any other config type sets it to false.
        if (config is DynamicCardConfig) {
            mOnlineImageLoader = config.mOnlineImageLoader
            // 如果没有在线图片加载器则初始化失败
            if (mOnlineImageLoader != null) {
                mInitSuccess = true
                // The resolver is a shared singleton, so the contexts and loader passed here apply
                // to every card it resolves afterwards.
                DynamicCardResolver.getInstance().init(
                    config.getContext(),
                    config.getOriginContext(),
                    mOnlineImageLoader!!
                )
            }
        } else {
            VivoLog.e(TAG, "DynamicCardService init fail with wrong config")
            mInitSuccess = false
        }

    }

    /**
     * 判断sdk是否初始化
     */
    override fun hasInit(): Boolean {
        return mInitSuccess
    }

    override fun release() {
        VivoLog.i(TAG, "release cache card info")
    }

    /**
     * 检查参数
     */
    private fun checkParams(params: DynamicCardParams): Boolean {
        // All three sections must be present with the right JSON type: layoutProtocol an object,
        // dataProtocol and clickProtocol arrays. Otherwise createCard fails before any view is
        // built.
        val jsonObject = params.jsonObject
        if (jsonObject.optJSONObject("layoutProtocol") == null) {
            VivoLog.e(TAG, "data not contains layout protocol")
            return false
        }

        if (jsonObject.optJSONArray("dataProtocol") == null) {
            VivoLog.e(TAG, "data not contains data protocol")
            return false
        }

        if (jsonObject.optJSONArray("clickProtocol") == null) {
            VivoLog.e(TAG, "data not contains click protocol")
            return false
        }

        return true
    }

    private fun checkProtocolVersion(params: JSONObject): Boolean {
        // optInt returns 0 when protocolVersion is absent, so JSON without a version passes. For
        // example, 1 passes and 2 fails against PROTOCOL_VERSION 1.
        val version = params.optInt("protocolVersion")
        if (version > PROTOCOL_VERSION) {
            return false
        }

        return true
    }

    /**
     * 创建json动态卡片的实例
     */
    override fun createCard(params: ICardParams, callback: ICardCallback) {
        VivoLog.d(TAG, "start create json dynamic card")
        // Checks run from cheapest to most specific: params type, required sections, then protocol
        // version. Each failure reports its own code and stops.
        if (params !is DynamicCardParams) {
            callback.onFailure(12, "params is not DynamicCardParams")
            return
        }

        if (!checkParams(params)) {
            callback.onFailure(12, "json not contains core data")
            return
        }

        if (!checkProtocolVersion(params.jsonObject)) {
            VivoLog.e(TAG, "data protocol version is not match")
            callback.onFailure(16, "protocol version is not match")
            return
        }

        // The view is created before resolving so the resolver can fill it, and onSuccess then
        // binds data into this same instance.
        val dynamicCard = DynamicCard(params.getContext())
        val listener: CardResolveListener = object : CardResolveListener {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                VivoLog.e(TAG, "resolve fail, errorCode: $errorCode, errorMsg: $errorMsg")
                // Failures are forwarded on whatever thread the resolver calls back on, while
                // success is posted to the UI handler.
                callback.onFailure(errorCode, errorMsg)
            }

            override fun onSuccess(resolveResult: CardResolveResult) {
                // Every helper below and every later update depends on idMapping, so a result
                // without one is reported as a failure.
                if (resolveResult.idMapping == null) {
                    VivoLog.e(TAG, "idMapping is null")
                    callback.onFailure(17, "id mapping is null")
                    return
                }

                // 填充数据到卡片
                DynamicCardDataHelper.applyDataToDynamicCard(
                    params.jsonObject, dynamicCard, resolveResult.idMapping!!
                )

                // 设置点击事件
                ClickActionHelper.applyClickActions(
                    params.jsonObject, dynamicCard, resolveResult.idMapping!!
                )

                // 设置函数调用事件
                FunctionHelper.applyFunctionInvoke(
                    params.jsonObject, dynamicCard, resolveResult.idMapping!!
                )

                // 对加载成功回调结果进行赋值
                resolveResult.enableColorChange = params.enableColorChange
                // Saved so requestUpdateCard and the night-mode and color refreshes can re-apply
                // the card's current data.
                resolveResult.cardData = params.jsonObject

                // 给卡片放回callback
                dynamicCard.setTag(R.id.card_callback, callback)
                // setObject attaches the resolve result, which the update and state-change paths
                // later recover by casting cardInfo.obj.
                val cardInfo = CardInfo.Builder()
                    .setCardId(resolveResult.cardId)
                    .setCardType(30)
                    .setContentView(dynamicCard)
                    .setObject(resolveResult)
                    .build()
                val handler: Handler = DynamicCardResolveThread.getUIhandler()
                // onCreated is always delivered on the UI handler, whether the card was resolved
                // synchronously or asynchronously.
                handler.post { callback.onCreated(cardInfo) }
            }
        }
        // createAsync picks between the resolver's async and direct entry points. Both use the
        // same view, listener and color-change flag.
        if (params.createAsync) {
            DynamicCardResolver.getInstance()
                .createDynamicCardAsync(params.jsonObject, dynamicCard, listener, params.enableColorChange)
        } else {
            DynamicCardResolver.getInstance()
                .createDynamicCard(params.jsonObject, dynamicCard, listener, params.enableColorChange)
        }
    }
}
