/*
 * Holds an Intent as a no-argument action; invoking it debug-logs the intent's "back_info" string
 * extra, and does nothing when that extra is missing.
 */
package com.vivo.mirafen.ui

import android.content.Intent
import app.log.AppLog

/**
 * Logs back info from intent if present
 */
internal class BackInfoLogAction : () -> Unit {
    private val intent: Intent

    constructor(intent: Intent) {
        this.intent = intent
    }

    override fun invoke() {
        intent.getStringExtra("back_info")?.let { backInfo ->
            AppLog.debugLegacy("OriginMainViewManager", "onReceive: back from third app ==》 $backInfo")
        }
    }
}
