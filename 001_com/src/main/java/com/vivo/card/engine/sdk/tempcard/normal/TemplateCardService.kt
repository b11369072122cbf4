/*
 * Builds template card views from a keyed Bundle and hands them to the card engine through
 * ICardCallback. createCard checks the callback and params on the calling thread, then inflates
 * one of three layouts on the IO dispatcher by card type and drives the result through its
 * ITransform steps. It reports onCreated or onFailure back on the main thread. requestUpdateCard
 * refills data on an existing card view, and stateChange forwards system state to that view. init
 * must receive a TemplateCardConfig before hasInit reports true, because it sets up the shared
 * JumpHelper and ImageHelper.
 */
package com.vivo.card.engine.sdk.tempcard.normal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Keep
import com.vivo.card.engine.core.CardEngineService
import com.vivo.card.engine.core.CardInfo
import com.vivo.card.engine.core.ICardCallback
import com.vivo.card.engine.core.ICardConfig
import com.vivo.card.engine.core.ICardParams
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.config.TemplateCardConfig
import com.vivo.card.engine.sdk.tempcard.normal.config.TemplateCardParams
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.FourXTwoTemplate
import com.vivo.card.engine.sdk.tempcard.normal.template.TwoXOneTemplate
import com.vivo.card.engine.sdk.tempcard.normal.template.TwoXTwoTemplate
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 通用模板服务：根据模板类型和相关信息，创建模板卡片
 */
@Keep
class TemplateCardService(
    private val mContext: Context,
    private val config: ICardConfig
) : CardEngineService(mContext, config) {

    companion object {
        private const val TAG = "TemplateCardService"
    }

    /**
     * Written only by init: true for a TemplateCardConfig, false otherwise. hasInit reads it, and
     * the AtomicBoolean keeps that read consistent across threads.
     */
    private val mInitFlag: AtomicBoolean by lazy {
        AtomicBoolean()
    }

    /**
     * 根据点击事件数据，设置卡片点击事件
     */
    private fun applyTemplateClickAction(clickData: Bundle?, cardView: View?) {
        if (clickData == null) {
            VivoLog.w(TAG, "template click data is null, return")
            return
        }

        if (cardView == null) {
            VivoLog.e(TAG, "template card view is null")
            return
        }

        cardView.setOnClickListener {
            VivoLog.d(TAG, "FourXTwoTemplate clicked")
            JumpHelper.handleJump(mContext, clickData, it)
        }
    }

    /**
     * 根据传递的参数Params，创建卡片View
     */
    override fun createCard(params: ICardParams?, callback: ICardCallback?) {
        // With no callback there is nowhere to report a result, so this returns silently before
        // any other check.
        if (callback == null) {
            VivoLog.d(TAG, "createCard callback is null, return")
            return
        }

        // Failure codes fall as work goes deeper: 1004 wrong params type, 1003 invalid, 1002
        // missing bundles, 1001 unknown card type, 1000 exception while building.
        if (params !is TemplateCardParams) {
            VivoLog.e(TAG, "params mismatch, return")
            callback.onFailure(1004, "params mismatch")
            return
        }

        if (!isValid(params)) {
            VivoLog.e(TAG, "params invalid, return")
            callback.onFailure(1003, "params invalid")
            return
        }

        // 解析参数
        val cardId = params.mCardId
        val data = params.mData
        // Bundle.getInt returns 0 for a missing key, so an absent type reaches the else branch
        // below and fails with 1001.
        val cardType = data.getInt("lv.service.card.type")
        val protVersion = data.getInt("lv.service.card.version")
        val layoutBundle = data.getBundle("lv.service.card.layout")
        val cardDataBundle = data.getBundle("lv.service.card.data")
        // Click and image bundles are optional and may pass on as null.
        val clickData = data.getBundle("lv.service.card.clickData")
        val imageData = data.getBundle("lv.service.card.imageData")

        // Both required bundles are checked before any background work, so this failure is
        // reported synchronously on the caller's thread, unlike the later ones.
        if (layoutBundle == null || cardDataBundle == null) {
            VivoLog.e(TAG, "missing layout data or content data, return")
            callback.onFailure(1002, "missing layout bundle or data bundle")
            return
        }

        VivoLog.w(TAG, "createCard $cardType")

        // 子线程创建卡片view,主线程回调通知
        GlobalScope.launch(Dispatchers.IO) {
            // The coroutine runs in GlobalScope, so release does not cancel it. Inflation happens
            // on IO, and each callback switches to Main.
            VivoLog.d(TAG, "create card Async")

            // 根据卡片类型创建TemplateCard
            lateinit var template: ITransform
            var templateCard: View? = null
            // Type 1 inflates the 4x2 layout, 2 the 2x2, and 3 the 2x1. Each branch sets both
            // template and templateCard, so a non-null templateCard means the lateinit template is
            // initialised.
            when (cardType) {
                1 -> LayoutInflater.from(params.context)
                    .inflate(R.layout.lv_service_card_42, null).also {
                        template = it as FourXTwoTemplate
                        templateCard = it
                    }

                2 -> LayoutInflater.from(params.context)
                    .inflate(R.layout.lv_service_card_22, null).also {
                        template = it as TwoXTwoTemplate
                        templateCard = it
                    }

                3 -> LayoutInflater.from(params.context)
                    .inflate(R.layout.lv_service_card_21, null).also {
                        template = it as TwoXOneTemplate
                        templateCard = it
                    }

                else -> VivoLog.e(TAG, "invalid template type $cardType, return")
            }

            // 如果templateCard为空，则回调错误信息
            if (templateCard == null) {
                // return@launch ends only this coroutine, after the failure has been delivered on
                // Main.
                withContext(Dispatchers.Main) {
                    callback.onFailure(
                        1001, "template type is invalid: $cardType"
                    )
                }
                VivoLog.e(
                    TAG,
                    "templateCard is null, maybe invalid templateType: $cardType " +
                            "return"
                )
                return@launch
            }

            // Every step runs on the same template in this order, and any exception they throw is
            // caught below as 1000. For example, cardId 7 gives the flag "id_7_".
            try {
                // 设置唯一标记
                template.setFlag("id_${cardId}_")

                // 设置卡片协议版本
                template.setProtVersion(protVersion)

                // 解析layout
                template.transformLayout(layoutBundle, null)

                // 填充数据
                template.fillData(cardDataBundle)

                // 设置卡片Id和回调：TemplateCardParams封装的属性
                templateCard?.setTag(R.id.card_id, params.mCardId)
                // Storing the id and callback as view tags lets code holding only the view recover
                // them.
                templateCard?.setTag(R.id.card_callback, callback)

                // 设置卡片点击事件
                applyTemplateClickAction(clickData, templateCard)

                // 填充背景图片
                template.fillBackground(imageData)

                // 通过CardInfo.Builder构造CardInfo对象，再将数据回调给引擎
                val cardInfo = CardInfo.Builder().run {
                    // The engine receives card type 50 whichever template type (1 to 3) was built.
                    setCardType(50)
                    setContentView(templateCard)
                    build()
                }
                withContext(Dispatchers.Main) {
                    callback.onCreated(cardInfo)
                }
            } catch (e: Exception) {
                // The message text from the exception is put into the failure string sent back to
                // the engine.
                VivoLog.e(TAG, "create template card fail", e)
                withContext(Dispatchers.Main) {
                    callback.onFailure(1000, "create card crash， error message: ${e.message}")
                }
            }
        }
    }

    /**
     * This lifecycle hook and the next three have empty bodies, so the engine's calls to them have
     * no effect here.
     */
    override fun showCard(cardInfo: CardInfo?) {
    }

    override fun hideCard(cardInfo: CardInfo?) {
    }

    override fun removeCard(cardInfo: CardInfo?) {
    }

    override fun feedBackToEngineServer(cardType: Int, exData: Bundle?) {
    }

    /**
     * 卡片数据更新
     */
    override fun requestUpdateCard(cardInfo: CardInfo?, params: ICardParams?) {
        // An update runs synchronously on the caller's thread and works only on a view created as
        // an ITransform.
        if (cardInfo == null || params !is TemplateCardParams) {
            VivoLog.e(TAG, "card refresh fail, with invalid params")
            return
        }

        var transform: ITransform? = null

        // 1、获取对应的卡片
        val cardView = cardInfo.getView()
        if (cardView is ITransform) {
            transform = cardView
        } else {
            VivoLog.e(TAG, "card refresh fail, with wrong card view")
            return
        }

        // 2、解析参数
        val data = params.mData
        data.getInt("lv.service.card.type")
        data.getInt("lv.service.card.version")
        val cardDataBundle = data.getBundle("lv.service.card.data")
        val layoutBundle = data.getBundle("lv.service.card.layout")
        // Only the data bundle is applied. A layout bundle on its own passes this check but
        // changes nothing on the view.
        if (cardDataBundle == null && layoutBundle == null) {
            VivoLog.e(TAG, "card refresh fa, with empty data and layout bundle")
            return
        } else if (cardDataBundle != null) {
            transform?.fillData(cardDataBundle)
        }
    }

    private fun isValid(params: TemplateCardParams): Boolean {
        val valid = params != null
        return valid
    }

    /**
     * Stays false until init has run with a TemplateCardConfig.
     */
    override fun hasInit(): Boolean {
        return mInitFlag.get()
    }

    /**
     * engine server 初始化
     */
    override fun init() {
        // The smart cast to TemplateCardConfig gives access to imageLoader.
        if (config is TemplateCardConfig) {
            VivoLog.d(TAG, "normal card has init")
            mInitFlag.set(true)

            // 初始化服务引擎
            JumpHelper.initSkill(mContext)
            // ImageHelper is used as a single shared instance, so its image loader and context
            // apply to every card that uses it.
            ImageHelper.also {
                it.setImageLoader(config.imageLoader)

                // 卡片设置的上下文
                it.mWidgetContext = mContext
            }

        } else {
            // A wrong config leaves hasInit false and JumpHelper and ImageHelper unconfigured.
            VivoLog.e(TAG, "NormalCardService init fail with wrong config")
            mInitFlag.set(false)
        }
    }

    /**
     * This overload has no body; only the overload that takes a CardInfo forwards state to a card.
     */
    override fun stateChange(cardType: Int, stateFlag: Int, exData: Bundle?) {
    }

    /**
     * 系统状态变化通知，转发给卡片
     */
    override fun stateChange(
        cardType: Int, stateFlag: Int, exData: Bundle?, cardInfo: CardInfo?
    ) {
        VivoLog.d(
            TAG, "system state changed, apply to cards cardType=$cardType, stateFlag=$stateFlag"
        )
        // With a null cardInfo or a null view, the safe calls skip forwarding.
        val cardView = cardInfo?.getView()
        (cardView as ITransform?)?.stateChange(stateFlag, exData)
    }

    /**
     * Nothing is released here, and coroutines already launched by createCard keep running.
     */
    override fun release() {
    }
}
