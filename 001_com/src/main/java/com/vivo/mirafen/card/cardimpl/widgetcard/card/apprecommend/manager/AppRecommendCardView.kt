/*
 * Declares what a recommendation card view exposes to its manager: display-state callbacks for
 * loading, shown data and no data with a type code, plus queries for the shown items, response id,
 * page state, special status and priority. It also receives new widget data tied to a response id
 * and changes to three switch flags.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager

import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo

/**
 * Priority can be both read and set here, so a caller can reorder cards without knowing the
 * implementing class.
 */
interface AppRecommendCardView {
    /**
     *获取Widget的id
     */
    fun getWidgetId(): Int

    /**
     * 显示推荐数据成功
     */
    fun onRecommendDataShow()

    /**
     * 加载中状态
     */
    fun onLoading()

    /**
     * 显示推荐数据失败
     * @param noDataType
     */
    fun onNoRecommendData(noDataType: Int)

    /**
     *  获取当前显示的推荐数据
     */
    fun getShowRecommendData(): List<ShowItemInfo>

    /**
     *  获取当前显示数据的responseId
     */
    fun getShowDataResponseId(): String

    /**
     *  获取卡片当前的页面状态
     */
    fun getCurrentState(): Int

    /**
     * 更新卡片数据
     * @param responseId
     * @param widgetInfo
     */
    fun onRecommendDataChange(responseId: String, widgetInfo: WidgetInfo)

    /**
     * 获取卡片当前状态
     */
    fun getSpecialStatus(): Int

    /**
     * 获取卡片当前的优先级。
     */
    fun getPriority(): Int

    /**
     * 更新卡片当前的优先级。
     */
    fun setPriority(priority: Int)

    /**
     * 通知卡片的开关状态发生变化。
     * @param isAieOpen
     * @param isAssistantOpen
     * @param isAssistantAuthorized
     */
    fun onSwitchStateChange(isAieOpen: Boolean, isAssistantOpen: Boolean, isAssistantAuthorized: Boolean)
}
