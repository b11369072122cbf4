/*
 * Looks up the status bar height through a reflected internal dimension resource id, returning 0
 * if the lookup or resource read throws.
 */
package com.vivo.mirafen.utils.common

import android.content.Context

object StatusBarUtils {

    fun supportsStatusBarHeight(): Boolean {
        return true
    }

    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        try {
            // The hidden resource id is read reflectively because it is not exposed as a public
            // constant.
            val resourceId = ReflectUtils2.getStaticFieldValue("com.android.internal.R\$dimen", "status_bar_height") as Int
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return statusBarHeight
    }
}
