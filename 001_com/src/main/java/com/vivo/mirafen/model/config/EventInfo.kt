/*
 * Pairs one ClickEvent with one ShowEvent; both are required and non-null.
 */
package com.vivo.mirafen.model.config

data class EventInfo(
    val click_event: ClickEvent,
    val show_event: ShowEvent
)
