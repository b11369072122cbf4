/*
 * Holds the app and display contexts and an online image loader for the dynamic card engine, and
 * reports card type 30. getContext returns the display context when the disable flag is true,
 * otherwise the original context; the refresh-policy and callback hooks do nothing.
 */
package com.vivo.card.engine.sdk.dynamiccard.config

import android.content.Context

import com.vivo.card.engine.core.ICardConfig
import com.vivo.card.engine.core.IEngineServerCallback
import com.vivo.card.engine.core.RefreshCategory
import com.vivo.card.engine.sdk.dynamiccard.image.IOnlineImageLoader

/**
 * @description: 动态card配置内容
 */
class DynamicCardConfig(
    context: Context,
    displayContext: Context,
    disableDispaly: Boolean,
    onlineImageLoader: IOnlineImageLoader
) : ICardConfig {

    var mContext: Context? = context
    var mDisplayContext: Context? = displayContext
    var mDisableDispaly: Boolean? = disableDispaly


    var mOnlineImageLoader: IOnlineImageLoader? = onlineImageLoader

    fun getContext(): Context {
        // Each field is read with !!, so setting any of them to null after construction makes this
        // throw.
        return if (mDisableDispaly!!) mDisplayContext!! else mContext!!
    }

    fun getOriginContext(): Context {
        return mContext!!
    }

    override fun getCardType(): Int {
        return 30
    }

    override fun refreshPolicy(refreshPolicy: RefreshCategory?) {
    }

    override fun registerServerCallback(callback: IEngineServerCallback?) {
    }
}
