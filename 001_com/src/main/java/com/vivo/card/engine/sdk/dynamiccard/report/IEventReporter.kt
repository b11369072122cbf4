/*
 * Receives each click event as an EventReportInfo; the implementing class decides how to report
 * it.
 */
package com.vivo.card.engine.sdk.dynamiccard.report

interface IEventReporter {
    fun reportClickEvent(event: EventReportInfo)
}
