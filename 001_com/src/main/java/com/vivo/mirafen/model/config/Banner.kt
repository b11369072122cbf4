/*
 * Immutable banner record: image, url, priority, start and end times as Long, and untyped
 * languages and regions lists.
 */
package com.vivo.mirafen.model.config

data class Banner(
    val bannerImage: String,
    val endTime: Long,
    val id: Int,
    val languages: List<Any>,
    val name: String,
    val priority: Int,
    val regions: List<Any>,
    val startTime: Long,
    val url: String
)
