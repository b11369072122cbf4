package com.vivo.mirafen.card.cardimpl.widgetcard.host

import android.os.Bundle
import android.view.View
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo

/**
 * A view (or relay) that hosts one widget card and receives the card's lifecycle events, state
 * codes and commands. Every member has a default, so implementers override only what they handle.
 */
interface MirafenWidgetHost {
    fun onViewCreate(contentView: View?) {}

    fun onViewDestroy(contentView: View?) {}

    fun onViewVisible(contentView: View?) {}

    fun onViewInvisible(contentView: View?) {}

    fun updateWidgetId(widgetId: Int, contentView: View?) {}

    fun mapWidgetId(contentView: View?, widgetChangeType: Int) {}

    fun getWidgetExtraData(widgetView: View, command: Int, extraInfo: Bundle?): Bundle? = null

    fun getWidgetDeepShortcutsData(contentView: View?): List<WidgetShortCutInfo> = emptyList()

    fun onCommandToWidgetExtra(widgetView: View, command: Int, extraInfo: Bundle?) {}

    /** Delivers a host state code (for example 40/41 pause/resume, 60/61, 94) to the widget. */
    fun onWidgetStateChange(stateCode: Int, extraInfo: Bundle?) {}

    /** The view used as the blur source for this widget, or null when it has none. */
    fun getBlurView(): View? = null
}
