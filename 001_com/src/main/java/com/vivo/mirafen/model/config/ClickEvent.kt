/*
 * Immutable pair of two strings, data and url, taken as given without checks.
 */
package com.vivo.mirafen.model.config

data class ClickEvent(
    val data: String,
    val url: String
)
