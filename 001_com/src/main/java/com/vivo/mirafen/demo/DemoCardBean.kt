/*
 * One demo card entry; @Keep keeps its member names through code shrinking.
 */
package com.vivo.mirafen.demo

import androidx.annotation.Keep

@Keep
data class DemoCardBean(
    val type: String?,
    val pkgName: String?,
    val clsName: String?,
    val deleted: Boolean,
    val info: DemoCardInfo?,
    val desc: String?
)
