/*
 * Wraps ClipDescription.hasMimeType so that any exception is logged and reported as a non-match.
 */
package com.vivo.mirafen.ui.drag

import android.content.ClipDescription
import app.log.AppLog

fun ClipDescription.hasMimeTypeSafe(mimeType: String): Boolean {
    return try {
        hasMimeType(mimeType)
    } catch (e: Exception) {
        AppLog.info("ClipDescriptionExtensions", "hasMimeTypeSafe: e = $e")
        false
    }
}
