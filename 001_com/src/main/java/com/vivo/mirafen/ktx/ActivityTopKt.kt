/*
 * Tells whether this activity's class is the top activity of the first running task; any exception
 * gives false, and above API level R isActivityOnTop answers true without querying.
 */
package com.vivo.mirafen.ktx

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build

@Suppress("DEPRECATION")
fun Activity.isTopActivity(): Boolean =
    try {
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)[0].topActivity?.className == this.javaClass.name
    } catch (e: Exception) {
        false
    }


fun Activity.isActivityOnTop(): Boolean = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) true else isTopActivity()
