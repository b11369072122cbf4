package com.vivo.mirafen.card

import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import java.lang.ref.WeakReference

/**
 * Matches entries whose referent is a MiraFenWidgetWrapperView holding cardInfo; other view types
 * give null and match only a null cardInfo.
 */
internal class MiraFenCardManagerRemoveCacheForComposeStack1(private val cardInfo: ICardInfo?) : (WeakReference<CardCallback>) -> Boolean {
    override fun invoke(it: WeakReference<CardCallback>): Boolean {
        return (it.get() as? MiraFenWidgetWrapperView)?.mWidgetCardInfo == cardInfo
    }
}
