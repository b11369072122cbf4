/*
 * Room converters for the widgetList column. listToStr writes a list as JSON through
 * WidgetCardInfo.covertWidgetListToStr, and strToList parses it back through GsonUtils. An empty
 * list is stored as null and read back as an empty list, so a card that is not a stack stays that
 * way after a round trip.
 */
package com.vivo.mirafen.news.model.config

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.util.GsonUtils
import java.util.concurrent.CopyOnWriteArrayList

class WidgetCardInfoListConverters {
    /**
     * 聚合widget 数组转字符串
     */
    @TypeConverter
    fun listToStr(widgetList: CopyOnWriteArrayList<WidgetCardInfo>): String? {
        return WidgetCardInfo.covertWidgetListToStr(widgetList)
    }

    /**
     * 字符串转聚合widget数组，字符串为空或解析结果为空时返回空列表
     */
    @TypeConverter
    fun strToList(widgetListStr: String?): CopyOnWriteArrayList<WidgetCardInfo> {
        val copyOnWriteArrayList = CopyOnWriteArrayList<WidgetCardInfo>()
        if (TextUtils.isEmpty(widgetListStr)) {
            return copyOnWriteArrayList
        }
        // The TypeToken carries the generic element type, so Gson builds WidgetCardInfo elements
        // instead of plain maps.
        val widgetList: List<WidgetCardInfo>? = GsonUtils.fromJsonType(widgetListStr,
                object : TypeToken<List<WidgetCardInfo>>() {}.getType())
        if (widgetList == null || widgetList.isEmpty()) {
            return copyOnWriteArrayList
        }
        copyOnWriteArrayList.addAll(widgetList)
        return copyOnWriteArrayList
    }
}
