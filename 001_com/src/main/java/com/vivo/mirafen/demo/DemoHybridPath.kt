/*
 * Holds one hybrid card entry: its package and card path, version limits, fold flag, icon, minimum
 * height and two refresh durations.
 */
package com.vivo.mirafen.demo

import androidx.annotation.Keep

@Keep
data class DemoHybridPath(val rpkName: String?, val rpkCardPath: String?,
                          val minEngineVersion: Int, val versionCode: Int, val enableFold: Int,
                          val iconUrl: String?, val minHeight: String,
                          val refreshDuraInMobile:Int,
                          val refreshDuraInWlan:Int)
