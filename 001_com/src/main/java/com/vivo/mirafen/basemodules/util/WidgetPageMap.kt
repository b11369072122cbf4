/*
 * Keeps a process-wide widget ID to page map; putPage replaces any earlier entry.
 */
package com.vivo.mirafen.basemodules.util

import java.util.HashMap

object WidgetPageMap {
    private val widgetPages = HashMap<Int, Int>()

    fun getWidgetPages(): HashMap<Int, Int> {
        return widgetPages
    }

    fun putPage(widgetId: Int, page: Int) {
        this.widgetPages[widgetId] = page
    }
}
