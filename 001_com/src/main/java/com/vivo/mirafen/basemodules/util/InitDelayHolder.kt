package com.vivo.mirafen.basemodules.util

/**
 * Holds whether this start of the app delays its heavy init (set once by the application in
 * initCommon through setInitDelay), so modules started later can read it.
 */
object InitDelayHolder {
    @Volatile
    var isInitDelay: Boolean = false
}
