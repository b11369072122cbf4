/*
 * Formats widget diagnostics as text and hands them to the FFPMReporter singleton as events tagged
 * with ORIGIN; the two functions differ in event codes and message content.
 */
package com.vivo.mirafen.widgetcard.utils

import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.news.model.config.WidgetCardInfo

private const val ORIGIN = "widgetCard"

object WidgetCardReporter {
fun reportInvalidWidget(reason: Int, newWidgetId: Int, invalidInfo: WidgetCardInfo) {
    val reasonText = "exceptionReason=$reason, "
    val widgetInfo = "{id=${invalidInfo.widgetId}, comp=${invalidInfo.componentNameStr}, "
    val position = "position=${invalidInfo.position}, spanX=${invalidInfo.spanX}, " +
        "spanY=${invalidInfo.spanY}}"
    // Example: exceptionReason=2, allocate newId = 57 for invalid widget = {id=12, comp=X,
    // position=3, spanX=2, spanY=2}.
    val msg = "allocate newId = $newWidgetId for invalid widget = $widgetInfo$position"
    val ffpmEvent =
        FFPMReporter.FFPMEvent(81,
            3, reason, 0,
            ORIGIN)
    ffpmEvent.setMessage(reasonText + msg)
    FFPMReporter.getInstance().reportEventInternal(ffpmEvent)
}

fun reportWidgetGroups(groupMap: Map<String, Int>) {
    val msg = groupMap.toString()
    val ffpmEvent =
        FFPMReporter.FFPMEvent(80, 3,
            0, 0, ORIGIN)
    ffpmEvent.setMessage(msg)
    FFPMReporter.getInstance().reportEventInternal(ffpmEvent)
}
}
