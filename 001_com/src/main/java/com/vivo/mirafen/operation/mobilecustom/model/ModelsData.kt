/*
 * Wraps the list of ModelInfo that a response carries in its data field.
 */
package com.vivo.mirafen.operation.mobilecustom.model

import androidx.annotation.Keep

@Keep
data class ModelsData(
    val modelInfo: List<ModelInfo>
)
