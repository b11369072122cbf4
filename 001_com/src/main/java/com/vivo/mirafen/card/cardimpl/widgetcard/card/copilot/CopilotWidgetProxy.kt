/*
 * Wraps the base widget proxy for one Copilot widget. Its deep-shortcut list is the base list
 * without entries whose shortcut id is no_suggest_app or no_suggest_service. Once the widget view
 * is visible, it also asks CopilotWidgetManager to refresh the icon for its own widget id.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot

import android.content.ComponentName
import android.text.TextUtils
import android.view.View
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.host.VivoBaseWidgetProxy

/**
 * Copilot卡片代理类，过滤掉no_suggest_app和no_suggest_service快捷方式
 */
class CopilotWidgetProxy(private val widgetId: Int, private val widgetComponentName: ComponentName) :
    VivoBaseWidgetProxy(widgetId, widgetComponentName) {

    override fun getWidgetDeepShortcutsData(widgetView: View?): List<WidgetShortCutInfo> {
        val data: MutableList<WidgetShortCutInfo> =
            ArrayList<WidgetShortCutInfo>(super.getWidgetDeepShortcutsData(widgetView))
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            // The list is copied first so removing entries cannot alter the list the base class
            // returned.
            val info: WidgetShortCutInfo = iterator.next()
            // TextUtils.equals handles null ids without throwing, so an entry with a null shortcut
            // id matches neither string and is kept.
            if (TextUtils.equals("no_suggest_app", info.mWidgetShortcutId) ||
                TextUtils.equals("no_suggest_service", info.mWidgetShortcutId)
            ) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct list removal would raise mid-loop.
                iterator.remove()
            }
        }
        return data
    }

    override fun onViewVisible(widgetView: View?) {
        super.onViewVisible(widgetView)
        CopilotWidgetManager.refreshWidgetIcon(widgetId)
    }
}
