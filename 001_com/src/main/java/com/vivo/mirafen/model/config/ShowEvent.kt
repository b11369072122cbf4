/*
 * Immutable value holder for two non-null strings, data and url.
 */
package com.vivo.mirafen.model.config

data class ShowEvent(
    val data: String,
    val url: String
)
