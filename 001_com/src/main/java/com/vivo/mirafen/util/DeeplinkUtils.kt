package com.vivo.mirafen.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.log.AppLog

/**
 * Opens the deeplinks that cards and server answers hand out.
 */
object DeeplinkUtils {
    private const val TAG = "DeeplinkUtils"

    /**
     * Starts the activity that handles [deepLink]. False for a missing context or link, or when no
     * activity can take it.
     */
    fun openDeeplink(context: Context?, deepLink: String?): Boolean {
        if (context == null || deepLink.isNullOrEmpty()) {
            AppLog.info(TAG, "openDeeplink: empty context or link")
            return false
        }
        return try {
            val intent = Intent.parseUri(deepLink, 0)
            intent.component = null
            intent.selector = null
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            AppLog.info(TAG, "openDeeplink: e = $e")
            false
        }
    }

    fun jumpToDeeplink(context: Context?, deepLink: String?) {
        openDeeplink(context, deepLink)
    }
}
