package com.vivo.card.engine.sdk.tempcard.normal.template

/**
 * A template card's root layout: the jump helper climbs to it to find the card's id and callback tags, and
 * widgets ask it for its template type.
 */
interface BaseTemplate {
    fun getTemplateType(): Int
}
