/*
 * Gives the card engine a context, an online image loader and a fixed card type of 50, and keeps
 * the refresh policy the engine passes in.
 */
package com.vivo.card.engine.sdk.tempcard.normal.config

import android.content.Context

import androidx.annotation.Keep

import com.vivo.card.engine.core.ICardConfig
import com.vivo.card.engine.core.IEngineServerCallback
import com.vivo.card.engine.core.RefreshCategory
import com.vivo.card.engine.sdk.tempcard.normal.base.ITemplateOnlineImageLoader

/**
 * 引擎配置信息
 */
@Keep
class TemplateCardConfig(
    val context: Context,
    val imageLoader: ITemplateOnlineImageLoader
) : ICardConfig {

    /**
     * Stays null until refreshPolicy is called, and a null argument clears it again.
     */
    var mRefreshPolicy: RefreshCategory? = null

    override fun refreshPolicy(refreshPolicy: RefreshCategory?) {
        this.mRefreshPolicy = refreshPolicy
    }

    /**
     * The callback is neither stored nor called.
     */
    override fun registerServerCallback(callback: IEngineServerCallback?) {

    }

    override fun getCardType(): Int {
        return 50
    }
}
