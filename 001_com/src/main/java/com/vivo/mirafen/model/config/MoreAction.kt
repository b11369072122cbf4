/*
 * Immutable holder pairing an EventInfo with a LinkInfo, compared by value.
 */
package com.vivo.mirafen.model.config

data class MoreAction(
    val event_info: EventInfo,
    val link_info: LinkInfo
)
