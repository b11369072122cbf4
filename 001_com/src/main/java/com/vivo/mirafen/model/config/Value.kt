/*
 * Groups an exposureNums count, a list of Rec entries and a title.
 */
package com.vivo.mirafen.model.config

data class Value(
    val exposureNums: Int,
    val recList: List<Rec>,
    val title: String
)
