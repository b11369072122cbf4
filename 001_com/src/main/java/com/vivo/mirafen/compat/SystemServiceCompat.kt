@file:JvmName("SystemServiceCompat")

package com.vivo.mirafen.compat

import android.content.Context

// Display and connectivity services are always taken from the application context.
fun getAppContextService(context: Context, name: String) : Any? {
    return when (name) {
        Context.DISPLAY_SERVICE, Context.CONNECTIVITY_SERVICE -> {
            val appContext = context.applicationContext
            appContext.getSystemService(name)
        }
        else -> {
            null
        }
    }
}

fun Context.getContextService(name: String) : Any? {
    return when (name) {
        Context.DISPLAY_SERVICE, Context.CONNECTIVITY_SERVICE -> {
            applicationContext.getSystemService(name)
        }
        else -> {
            getSystemService(name)
        }
    }
}

fun getService(context: Context, name: String) : Any? {
    return context.getContextService(name)
}

// The service an activity hands out in place of its own: display and connectivity from the
// application context, null for every other name.
fun getOverriddenService(context: Context, name: String) : Any? {
    return getAppContextService(context, name)
}
