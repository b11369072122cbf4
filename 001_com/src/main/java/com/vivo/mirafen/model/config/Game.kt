/*
 * Immutable game record with name, id, icon, package name, links, and untyped languages and
 * regions lists.
 */
package com.vivo.mirafen.model.config

data class Game(
    val dpLink: String,
    val icon: String,
    val id: Int,
    val languages: List<Any>,
    val name: String,
    val packageName: String,
    val regions: List<Any>,
    val url: String
)
