/*
 * Holds one recommended-service entry. The Int type code decides how the untyped dataContent is
 * read: a CardInfo for static cards or a WidgetCardInfo for widget cards. The model fills in the
 * mutable layout and tracking fields later. Equality and hashing depend only on the type, the
 * content and the request id.
 */
package com.vivo.mirafen.card.servicerecommend.data

import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import java.util.Objects

/**
 * 推荐服务提供商，包含的服务内容。
 */
data class RecommendServiceInfo(
    val dataType: Int,                     //数据类型
    var dataContent: Any?,                 //数据对象
) : ICardInfo() {
    /**
     * This is the default grid width. Processing overwrites it with the computed span, and a value
     * of 2 marks a half-width item that layout pairs with another one.
     */
    var spanX: Int = 4                     //服务横向占格子宽度
        get() {
            return field
        }
    var spanY: Int = 2                       //服务纵向占格子宽度
        get() {
            return field
        }
    var placeHolderHeight = 0              //Placeholder卡片高度
    var placeHolderWidth = 0               //Placeholder卡片宽度
    /**
     * Holds one of the source constants declared below, with INVALID_SOURCE as the unset value.
     */
    var source = -1                        //来源，是0运营或是1算法
    var pos = -1                           //目前位置
    var reqId: String = ""
    var slotId: Long = 0
    var algId: String = ""

    companion object {
        const val STATIC_CARD = 0        // StaticCard: CardInfo()
        const val ORIGIN_WIDGET = 1      // WidgetLikeCard: WidgetCardInfo()
        const val PLACEHOLDER_CARD = 9998   //占位卡片
        const val EMPTY_CARD = 9999         // EmptyCard
        const val AREA_TITLE = 1_0000       //区域标题

        const val INVALID_SOURCE = -1
        const val OPERATION_SOURCE = 0        // 运营
        const val ALGORITHM_SOURCE = 1        // 算法
    }

    /**
     * Spans, position, source, slot and algorithm fields are ignored. Two entries with the same
     * request, type and content compare equal even if they are laid out differently, and hashCode
     * uses the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RecommendServiceInfo
        if (reqId != other.reqId) return false
        if (dataType != other.dataType) return false
        if (dataContent != other.dataContent) return false
        return true
    }

    /**
     * 静态卡片返回卡片类型，widget卡片返回组件名
     */
    fun getComponentNameStr(): String? {
        return when (dataType) {
            0 -> (dataContent as? CardInfo)?.type?.toString()
            1 -> (dataContent as? WidgetCardInfo)?.componentNameStr
            else -> null
        }
    }

    /**
     * A widget with id 12 and component "pkg/Cls" gives "12_pkg/Cls". A static card of type 3
     * gives "-1000001_3", and an unknown type gives "-2147483648_null".
     */
    fun getRecommendInfoKey(): String {
        val result = "${getWidgetId()}_${getComponentNameStr()}"
        return result
    }

    /**
     * Int.MIN_VALUE marks an unknown type, or a widget entry whose content is not a
     * WidgetCardInfo.
     */
    fun getWidgetId(): Int {
        return when(dataType) {
            0 -> -1000001
            1 -> (dataContent as? WidgetCardInfo)?.widgetId ?: Int.MIN_VALUE
            else -> Int.MIN_VALUE
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(dataType, dataContent, reqId)
    }

    override fun toString(): String {
        return "\r RecommendServiceInfo(dataType=$dataType, dataContent=$dataContent" +
                ", spanX=$spanX, spanY=$spanY, placeHolderHeight = $placeHolderHeight" +
                ", placeHolderWidth = $placeHolderWidth" +
                ", source=$source, pos=$pos, reqId='$reqId', slotId=$slotId" +
                ", cardLoadFrom=$cardLoadFrom)"
    }


}
