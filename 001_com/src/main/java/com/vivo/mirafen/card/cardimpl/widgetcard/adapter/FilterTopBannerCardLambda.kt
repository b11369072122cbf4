/*
 * Predicate that matches a card whose component name is "top_banner", but only when isBannerEmpty
 * is true; otherwise it matches nothing.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import com.vivo.mirafen.news.model.config.WidgetCardInfo

internal class FilterTopBannerCardLambda(private val isBannerEmpty: Boolean) :
    (WidgetCardInfo) -> Boolean {
    override fun invoke(it: WidgetCardInfo): Boolean =
        it.componentNameStr == "top_banner" && isBannerEmpty
}
