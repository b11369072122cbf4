/*
 * Holds one entry of the unused-component response. parseFromJson returns null only for a null
 * object; missing keys yield an empty cardId, dur 0 and UNKNOWN_TYPE, which the manager discards.
 */
package com.vivo.mirafen.card.unusewidget

import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject

//未用组件
data class UnUseWidgetInfo(var cardId: String? = null, var dur: Int? = 0, var type: Int = -1) : BaseBean() {
    companion object {
        const val TYPE_STATIC_CARD = 0
        const val TYPE_ORIGIN_WIDGET = 1

        const val UNKNOWN_TYPE = -1

        fun parseFromJson(jsonObject: JSONObject?): UnUseWidgetInfo? = if (jsonObject == null) {
            null
        } else {
            UnUseWidgetInfo(
                jsonObject.optString("cardId"),
                jsonObject.optInt("dur", 0),
                jsonObject.optInt("type", UNKNOWN_TYPE)
            )
        }

    }
}
