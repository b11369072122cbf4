/*
 * Predicate matching widget cards whose component name is exactly "top_banner".
 */
package com.vivo.mirafen.operation

import com.vivo.mirafen.news.model.config.WidgetCardInfo

object TopBannerCardFilter : (WidgetCardInfo) -> Boolean {
    override fun invoke(it: WidgetCardInfo) = it.componentNameStr == "top_banner"
}
