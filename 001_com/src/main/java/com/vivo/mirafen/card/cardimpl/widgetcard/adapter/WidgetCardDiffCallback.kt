/*
 * Tells DiffUtil how to compare WidgetCardInfo lists. Identity comes from WidgetKeyRegistry IDs
 * plus its rename record, and content equality from position, stack flag and widget key.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.vivo.mirafen.news.model.config.WidgetCardInfo

/**
 * 目的：WidgetCardInfo 列表的 diff 回调，在刷新列表时候使用。
 */
class WidgetCardDiffCallback : DiffUtil.ItemCallback<WidgetCardInfo>() {
    /**
     * After renameKey(5,"weather",5,"clock"), getId for the old pair returns -1 while the new pair
     * holds the moved ID, so only wasRenamedFrom keeps them the same item.
     */
    override fun areItemsTheSame(oldItem: WidgetCardInfo, newItem: WidgetCardInfo): Boolean {
        val oldKey = WidgetKeyRegistry.getId(oldItem.widgetId, oldItem.componentNameStr)
        val newKey = WidgetKeyRegistry.getId(newItem.widgetId, newItem.componentNameStr)
        val wasRenamedFrom = WidgetKeyRegistry.wasRenamedFrom(
            newItem.widgetId, newItem.componentNameStr, oldItem.widgetId, oldItem.componentNameStr
        )
        return oldKey == newKey || wasRenamedFrom
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: WidgetCardInfo, newItem: WidgetCardInfo
    ): Boolean {
        // 当位置改变时需要刷新。
        if (oldItem.position != newItem.position) {
            return false
        }

        // 新老对象均为堆叠/插卡组件，只有对象引用一致才不需要刷新。
        if (oldItem.isStackWidget && newItem.isStackWidget) {
            // Stack widgets compare by reference, so an equal but newly built object always
            // rebinds.
            return oldItem === newItem
        }

        // A stack item paired with a non-stack item never counts as the same content.
        return !oldItem.isStackWidget && !newItem.isStackWidget && oldItem.widgetId == newItem.widgetId && TextUtils.equals(
            oldItem.componentNameStr, newItem.componentNameStr
        )
    }
}
