/*
 * Holds three link strings, deep_link, one_link and store_link, all non-null.
 */
package com.vivo.mirafen.model.config

data class LinkInfo(
    val deep_link: String,
    val one_link: String,
    val store_link: String
)
