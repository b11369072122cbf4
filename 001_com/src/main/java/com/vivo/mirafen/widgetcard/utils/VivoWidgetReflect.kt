/*
 * Reaches two hidden AppWidgetHost methods through reflection:
 * notifyAppWidgetUpdate(ComponentName, int[], Bundle) and exchangeAppWidgetHostId(String, int[]).
 * Both Method handles are looked up once, when the object is first used. If a lookup throws, the
 * error is logged, and that handle and any later one stay null; the wrappers then do nothing.
 * keepSameHostId returns the boolean from the exchange call, or false when the handle is missing,
 * its return type is not primitive boolean, or the call throws.
 */
package com.vivo.mirafen.widgetcard.utils

import android.appwidget.AppWidgetHost
import android.content.ComponentName
import android.os.Bundle
import java.lang.reflect.Method
import app.log.AppLog

object VivoWidgetReflect {
    private const val TAG = "VivoWidgetReflect"

    private var notifyUpdateMethod: Method? = null
    private var exchangeHostIdMethod: Method? = null

    // 反射获取 AppWidgetHost 的隐藏方法
    init {
        val paramTypesExchangeHostId = arrayOf<Class<*>>(String::class.java, IntArray::class.java)
        val paramTypes = arrayOf(
            ComponentName::class.java,
            IntArray::class.java,
            Bundle::class.java
        )
        try {
            val classAppWidgetHost = Class.forName("android.appwidget.AppWidgetHost")
            // The lookup order matters: if this lookup fails, exchangeAppWidgetHostId is never
            // looked up.
            notifyUpdateMethod = classAppWidgetHost.getDeclaredMethod("notifyAppWidgetUpdate", *paramTypes)
            exchangeHostIdMethod = classAppWidgetHost.getDeclaredMethod(
                "exchangeAppWidgetHostId", *paramTypesExchangeHostId
            )
        } catch (e: Exception) {
            AppLog.error(TAG, "find notifyAppWidgetUpdate error: $e")
        }

    }

    fun keepSameHostId(
        appWidgetHost: AppWidgetHost,
        oldHostPkgName: String,
        appWidgetId: IntArray
    ): Boolean {
        var result: Boolean = false
        try {
            exchangeHostIdMethod?.let {
                it.setAccessible(true)
                // These strings are built only for the log line.
                val host = appWidgetHost.toString()
                val method = it.toString()
                val ids = appWidgetId.contentToString()
                AppLog.debugLegacy(
                    TAG,
                    "keepSameHostId: host = $host, method = $method, oldHostPkgName = $oldHostPkgName，appWidgetId = $ids"
                )
                // Checking for a primitive boolean return type keeps the cast below from failing
                // on an unexpected signature; otherwise result stays false.
                if (it.returnType == Boolean::class.javaPrimitiveType) {
                    result = it.invoke(appWidgetHost, oldHostPkgName, appWidgetId)
                                    as Boolean
                }
            }
        } catch (e: java.lang.Exception) {
            AppLog.error(TAG, "invoke exchangeAppWidgetHostIdMethod error: $e")
        }
        AppLog.debugLegacy(TAG, "keepSameHostId: result = $result")
        return result
    }

    fun notifyWidgetUpdate(
        appWidgetHost: AppWidgetHost, widgetComponentName: ComponentName, widgetIds: IntArray,
        extraInfo: Bundle
    ) {
        // With no handle the call is skipped silently. Invocation errors are logged and not passed
        // on, and callers get no signal either way.
        notifyUpdateMethod?.let { method ->
            try {
                method.invoke(appWidgetHost, widgetComponentName, widgetIds, extraInfo)
            } catch (e: java.lang.Exception) {
                AppLog.error(TAG, "invoke notifyAppWidgetUpdate error: $e")
            }
        }
    }
}
