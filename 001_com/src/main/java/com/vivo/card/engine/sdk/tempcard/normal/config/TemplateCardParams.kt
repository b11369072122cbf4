/*
 * Holds a template card's context, optional id and data bundle, and reports card type 50 to the
 * engine through ICardParams.
 */
package com.vivo.card.engine.sdk.tempcard.normal.config

import android.content.Context
import android.os.Bundle

import androidx.annotation.Keep

import com.vivo.card.engine.core.ICardParams

/**
 * 模板卡片参数：卡片Id、创建卡片的上下文和模板数据（lv.service.card.* 字段）
 */
@Keep
class TemplateCardParams(
    val context: Context,
    val mCardId: String?,
    val mData: Bundle
) : ICardParams {

    override fun getCardType(): Int {
        return 50
    }
}
