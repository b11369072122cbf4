/*
 * Pairs a model id with the ModelConfig entries returned for it.
 */
package com.vivo.mirafen.operation.mobilecustom.model

import androidx.annotation.Keep

@Keep
data class ModelInfo(
    val modelId: String,
    val dataList: List<ModelConfig>
)
