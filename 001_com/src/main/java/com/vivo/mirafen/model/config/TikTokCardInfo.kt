/*
 * Top-level holder: integer code, TikTokData payload, and untyped log and msg.
 */
package com.vivo.mirafen.model.config

data class TikTokCardInfo(
    val code: Int,
    val `data`: TikTokData,
    val log: Any,
    val msg: Any
)
