/*
 * Receives copyView's bitmap, or null when no copy was made.
 */
package com.vivo.mirafen.utils.common

import android.graphics.Bitmap

interface CopyResultCallback {
    fun onCopyResult(bitmap: Bitmap?)
}
