/*
 * Bundles a card's JSON data with flags for color change and asynchronous creation, and reports
 * card type 30. Like the config, getContext returns the display context when the disable flag is
 * true, otherwise the original context.
 */
package com.vivo.card.engine.sdk.dynamiccard.config

import android.content.Context

import com.vivo.card.engine.core.ICardParams

import org.json.JSONObject

/**
 * @description: 动态卡片参数内容
 */
class DynamicCardParams(
    var jsonObject: JSONObject,
    var enableColorChange: Boolean = true,
    var createAsync: Boolean = false,
    context: Context,
    displayContext: Context,
    disableDispaly: Boolean
) : ICardParams {

    var mContext: Context? = context
    var mDisplayContext: Context? = displayContext
    var mDisableDispaly: Boolean? = disableDispaly

    fun getContext(): Context {
        return if (mDisableDispaly!!) mDisplayContext!! else mContext!!
    }

    override fun getCardType(): Int {
        return 30
    }
}
