/*
 * Nests one MoreAction with a list of SuggestVideo entries under TikTokCardInfo.
 */
package com.vivo.mirafen.model.config

data class TikTokData(
    val more_action: MoreAction,
    val suggest_videos: List<SuggestVideo>
)
