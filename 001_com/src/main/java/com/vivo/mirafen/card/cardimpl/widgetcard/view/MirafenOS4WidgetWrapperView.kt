/*
 * Adapts the widget wrapper to host exactly one content parent. Inflation stores the child with id
 * widget_content_parent as both widgetContentView and the only list entry. Refreshes push
 * WidgetCardInfo into that entry and re-check its corner radius, and visibility is forwarded to
 * every listed parent.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog

class MirafenOS4WidgetWrapperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : MiraFenWidgetWrapperView(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "HiboardOS4WidgetWrapperView"
    }

    override fun onCardVisible(extraInfo: Bundle?) {
        super.onCardVisible(extraInfo)
        for (view in mWidgetViewParentList) {
            // Children get a null bundle rather than the caller's extraInfo.
            view.onCardVisible(null)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate")
        val view = findViewById<MirafenWidgetViewParent>(R.id.widget_content_parent)
        widgetContentView = view
        mWidgetViewParentList.clear()
        // The !! throws a NullPointerException when the layout has no child with this id; clearing
        // first keeps the list at a single entry.
        mWidgetViewParentList.add(view!!)
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        // Any other card info type, including null, is ignored, and the stored info stays
        // unchanged.
        if (cardInfo !is WidgetCardInfo) {
            return
        }

        mWidgetCardInfo = cardInfo

        // getOrNull lets a refresh arriving before inflation do nothing instead of throwing.
        val view = mWidgetViewParentList.getOrNull(0)
        view?.setWidgetCardInfo(cardInfo)

        view?.checkWidgetRadius()
    }
}
