/*
 * Finds the Activity behind a Context or a View by unwrapping ContextWrapper base contexts, and
 * reads night mode from the resource configuration.
 */
@file:JvmName("ContextViewKt")

package com.vivo.mirafen.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.view.View

/**
 * @Description:View.findActivity、Context.findActivity、Context.isNightMode
 */
fun Context.findActivity(): Activity? {
    var context = this
    // Unwraps baseContext until an Activity appears; a chain that ends in a context that is not a
    // wrapper returns null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun View.findActivity(): Activity? {
    // Starts from the root's content view, so the window content's context is unwrapped; with no
    // content view the result is null.
    val content = rootView.findViewById<View>(android.R.id.content)

    return content?.context?.findActivity()
}

/** View.findActivity under the name the video covers and Java callers use. */
fun View.findActivityOfView(): Activity? = findActivity()

/**
 * 判断当前应用是否处于夜间模式
 * @return Boolean
 */
fun Context.isNightMode():Boolean{
    var isNightMode = false
    val conf = resources.configuration
    isNightMode =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            conf.isNightModeActive
        } else {
            (conf.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    return isNightMode
}
