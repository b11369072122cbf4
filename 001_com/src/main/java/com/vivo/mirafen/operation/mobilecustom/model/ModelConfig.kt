/*
 * Holds the url1 and img1 strings for one model data entry.
 */
package com.vivo.mirafen.operation.mobilecustom.model

import androidx.annotation.Keep

@Keep
data class ModelConfig(
    val url1: String,
    val img1:String,
)
