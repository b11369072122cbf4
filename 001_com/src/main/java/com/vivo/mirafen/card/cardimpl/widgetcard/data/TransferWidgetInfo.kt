/*
 * Holds one widget's id, component string and position; widgetPos is mutable but left out of
 * identity, so moving a widget keeps it equal to its earlier copy with the same hash.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import android.text.TextUtils

import androidx.annotation.Keep

// widget信息bean，equals和hashCode只比较widgetId和widgetCompStr。
@Keep
data class TransferWidgetInfo(
        val widgetId: Int,

        // 组件名字符串
        val widgetCompStr: String,

        // 挂件的位置
        var widgetPos: Int
){
    override fun equals(other: Any?): Boolean {
        return when(other) {
            !is TransferWidgetInfo -> false
            else -> {
                widgetId == other.widgetId
                        && TextUtils.equals(widgetCompStr, other.widgetCompStr)
            }
        }
    }

    override fun hashCode(): Int {
        // For example, widgetId 2 gives 62 plus the string's hash, and Int overflow wraps.
        return widgetId * 31 + widgetCompStr.hashCode()
    }
}
