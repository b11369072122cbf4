/*
 * Holds a deeplink URL, an optional package name and task-flag defaults.
 */
package com.vivo.card.engine.sdk.tempcard.normal.helper

data class DeeplinkDataBean(
    val deeplinkUrl: String,
    val pkgName: String? = null,
    val newTask: Boolean = true,
    val clearTask: Boolean = false
)
