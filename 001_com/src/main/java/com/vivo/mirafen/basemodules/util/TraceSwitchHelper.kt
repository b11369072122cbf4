package com.vivo.mirafen.basemodules.util

import android.os.Build
import android.os.Trace

/**
 * Marks board events in the system trace, only while a trace is being captured.
 */
object TraceSwitchHelper {

    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= 29 && Trace.isEnabled()

    // An instant marker: the section is opened and closed at once.
    fun trace(name: String) {
        Trace.beginSection(name)
        Trace.endSection()
    }
}
