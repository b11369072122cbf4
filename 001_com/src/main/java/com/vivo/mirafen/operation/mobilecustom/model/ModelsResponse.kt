/*
 * Top-level response body; data is nullable, so callers must handle a missing value.
 */
package com.vivo.mirafen.operation.mobilecustom.model

import androidx.annotation.Keep

@Keep
data class ModelsResponse(
    val errno: Int,
    val msg: String,
    val serverTime: Long,
    val seqId: String,
    val data: ModelsData?
)
