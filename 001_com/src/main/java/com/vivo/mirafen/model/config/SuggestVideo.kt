/*
 * Bundles event, item and link info for one SuggestVideo, compared by value.
 */
package com.vivo.mirafen.model.config

data class SuggestVideo(
    val event_info: EventInfo,
    val item_info: ItemInfo,
    val link_info: LinkInfo
)
