/*
 * Immutable value for one card entry; every field has a default, so callers set only the ids and
 * links they need.
 */
package com.vivo.mirafen.operation.mobilecustom.ui

data class CardViewInfo(
    val name: String = "",
    val userPackage: Boolean = false,
    val drawableId: Int = 0,
    val deResId: Int = 0,
    val errorId: Int = 0,
    val viewId: Int = 0,
    val position: Int = -1,
    val url: String = "",
    val imgUrl: String = "",
)
