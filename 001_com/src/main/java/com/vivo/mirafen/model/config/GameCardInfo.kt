/*
 * Wraps one Data value together with an integer retcode.
 */
package com.vivo.mirafen.model.config

data class GameCardInfo(
    val data: Data,
    val retcode: Int
)
