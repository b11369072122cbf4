/*
 * Immutable record holding a status code, message, result flag, page numbers and a Value.
 */
package com.vivo.mirafen.model.config

data class AppRecommendInfo(
    val clientReqId: String,
    val code: String,
    val maxPage: Int,
    val msg: String,
    val pageNo: Int,
    val result: Boolean,
    val value: Value
)
