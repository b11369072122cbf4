package com.vivo.mirafen.card.cardimpl.widgetcard.host

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo

/**
 * AppWidgetHostView for the widget cards. Host events are relayed to the widget's own views
 * through a VivoBaseWidgetProxy built for the current widget id and provider.
 */
open class MiraFenAppWidgetHostView(context: Context) : AppWidgetHostView(context), MirafenWidgetHost {
    private var isStackWidget = false
    private var widgetProxy: VivoBaseWidgetProxy? = null
    private var currentProxyId = -1

    fun setStackWidget(isStackWidget: Boolean) {
        this.isStackWidget = isStackWidget
    }

    fun isStackWidget(): Boolean = isStackWidget

    /** Receives the commands this widget's views send up to the card; set by the card holding this view. */
    var mirafenCommandHandler: ((Int, Map<String, Any?>?) -> Boolean)? = null

    /** Sends a command from the widget's views up to the card (0 is an item click); false when unhandled. */
    fun onCommandToMirafen(command: Int, args: Map<String, Any?>?): Boolean =
        mirafenCommandHandler?.invoke(command, args) ?: false

    /** True when any view of the widget can scroll horizontally or vertically. */
    fun isWidgetSupportScroll(): Boolean = supportHorizontalScroll() || supportVerticalScroll()

    fun supportHorizontalScroll(): Boolean =
        anyDescendant(this) { it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) }

    fun supportVerticalScroll(): Boolean =
        anyDescendant(this) { it.canScrollVertically(1) || it.canScrollVertically(-1) }

    private fun anyDescendant(view: View, predicate: (View) -> Boolean): Boolean {
        if (view !== this && predicate(view)) {
            return true
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (anyDescendant(view.getChildAt(i), predicate)) {
                    return true
                }
            }
        }
        return false
    }

    /** The relay for the current id and provider; rebuilt when the id changes, null without a provider. */
    private fun proxy(): VivoBaseWidgetProxy? {
        val provider = appWidgetInfo?.provider ?: return null
        if (widgetProxy == null || currentProxyId != appWidgetId) {
            widgetProxy = VivoBaseWidgetProxy(appWidgetId, provider)
            currentProxyId = appWidgetId
        }
        return widgetProxy
    }

    override fun onViewCreate(contentView: View?) {
        proxy()?.onViewCreate(contentView)
    }

    override fun onViewDestroy(contentView: View?) {
        proxy()?.onViewDestroy(contentView)
    }

    override fun onViewVisible(contentView: View?) {
        proxy()?.onViewVisible(contentView)
    }

    override fun onViewInvisible(contentView: View?) {
        proxy()?.onViewInvisible(contentView)
    }

    override fun updateWidgetId(widgetId: Int, contentView: View?) {
        proxy()?.updateWidgetId(widgetId, contentView)
    }

    override fun mapWidgetId(contentView: View?, widgetChangeType: Int) {
        proxy()?.mapWidgetId(contentView, widgetChangeType)
    }

    override fun getWidgetExtraData(widgetView: View, command: Int, extraInfo: Bundle?): Bundle? =
        proxy()?.getWidgetExtraData(widgetView, command, extraInfo)

    override fun getWidgetDeepShortcutsData(contentView: View?): List<WidgetShortCutInfo> =
        proxy()?.getWidgetDeepShortcutsData(contentView) ?: emptyList()

    override fun onCommandToWidgetExtra(widgetView: View, command: Int, extraInfo: Bundle?) {
        proxy()?.onCommandToWidgetExtra(widgetView, command, extraInfo)
    }

    override fun onWidgetStateChange(stateCode: Int, extraInfo: Bundle?) {
        proxy()?.dispatchWidgetStateChange(stateCode, this, extraInfo)
    }
}
