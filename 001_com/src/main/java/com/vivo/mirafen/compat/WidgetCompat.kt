/*
 * Looks up ProgressBar's declared setVigourStyle(boolean) by reflection once, on first use, and
 * lets any ProgressBar call it with true. If the lookup fails, the error is logged and later calls
 * do nothing.
 */
package com.vivo.mirafen.compat

import android.widget.ProgressBar
import app.log.AppLog
import java.lang.reflect.Method

private val setVigourStyleMethodCache = lazy {
    var getVigourStyleMethod: Method? = null
    try {
        getVigourStyleMethod = ProgressBar::class.java
            .getDeclaredMethod("setVigourStyle", Boolean::class.javaPrimitiveType)
            ?.apply {
                isAccessible = true
            }
    } catch (e: Exception) {
        AppLog.errorWithThrowable("ProgressBar", "unify ProgressBar style below OS2.0", e)
    }
    getVigourStyleMethod
}

private val setVigourStyleMethod
    get() = setVigourStyleMethodCache.value

fun ProgressBar.setVigourStyle() {
    try {
        // The null-safe call skips the invoke when the lookup failed, and invoke errors are only
        // logged.
        setVigourStyleMethod?.invoke(this, true)
    } catch (e: Exception) {
        AppLog.errorWithThrowable("ProgressBar", "Method setVigourStyle invoke ", e)
    }
}
