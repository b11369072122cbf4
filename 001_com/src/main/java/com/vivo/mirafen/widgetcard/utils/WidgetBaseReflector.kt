/*
 * Looks up, by reflection, the methods of the interface named
 * com.evmerel.widget.common.IVivoWidgetBase and calls them on widget objects. registerWidget must
 * run first for a ComponentName. It finds the interface on the view's class or its superclasses
 * and stores a WidgetMethodHolder in reflectCache under that name. The invoke helpers then read
 * that holder. They return null, or do nothing, when the holder is missing, the widget object is
 * null, the method was not found or the call throws. getIndicatorView and hasMultiplePages do not
 * use the cache and resolve their method on every call.
 */
package com.vivo.mirafen.widgetcard.utils

import android.content.ComponentName
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.log.AppLog
import java.lang.reflect.Method
import java.util.HashMap

object WidgetBaseReflector {
    private const val DEFAULT_LIMIT = 30
    /**
     * Filled only by registerWidget and read by the invoke helpers; a null value is treated the
     * same as a missing key.
     */
    private val reflectCache = HashMap<ComponentName, WidgetMethodHolder?>()

    /**
     * Methods resolved from one interface class; any field may be null when that method was not
     * found, so callers check each field before invoking it.
     */
    private class WidgetMethodHolder {
        var widgetInterface: Class<*>? = null
        var stateChangeMethod: Method? = null
        var colorChangeMethod: Method? = null
        var deepShortcutsMethod: Method? = null
        var updateIdMethod: Method? = null
        var commandMethod: Method? = null
        var extraDataMethod: Method? = null
    }

    /**
     * Returns null unless cls has the expected interface name. Each method is looked up on its
     * own, so a missing method leaves only its own field null and the other fields are still
     * filled.
     */
    private fun createHolder(cls: Class<*>): WidgetMethodHolder?{
        var widgetMethodHolder: WidgetMethodHolder? = null
        try {
            val className = "com.evmerel.widget.common.IVivoWidgetBase"
            if (!TextUtils.equals(className, cls.name)) {
                return null
            }
            widgetMethodHolder = WidgetMethodHolder()
            widgetMethodHolder.widgetInterface = cls

            widgetMethodHolder.stateChangeMethod = findMethod(cls, "onWidgetStateChange",
                    Integer.TYPE, Bundle::class.java)
            widgetMethodHolder.colorChangeMethod = findMethod(cls, "onWidgetColorChange",
                    String::class.java, Bundle::class.java)
            widgetMethodHolder.deepShortcutsMethod = findMethod(cls, "getWidgetDeepShortcutsData")
            widgetMethodHolder.updateIdMethod = findMethod(cls, "updateWidgetId",
                    Integer.TYPE)
            widgetMethodHolder.commandMethod = findMethod(cls, "onCommandToWidgetExtra",
                    Integer.TYPE, Bundle::class.java)
            widgetMethodHolder.extraDataMethod = findMethod(cls, "getWidgetExtraData",
                    Integer.TYPE, Bundle::class.java)
            AppLog.debugLegacy("IVivoWidgetBaseReflect", "reflect cls ${cls.hashCode()}")
        } catch (e: Exception) {
            AppLog.error("IVivoWidgetBaseReflect", "reflect error: $e")
        }

        return widgetMethodHolder
    }

    /**
     * getMethod matches only public methods, including inherited ones, and needs exact parameter
     * types: Integer.TYPE is the primitive int, so a method taking Integer would not match. A
     * failed lookup is logged and returns null instead of throwing.
     */
    private fun findMethod(cls: Class<*>, methodName: String, vararg params: Class<*>): Method? {
        var method: Method? = null
        try {
            method = cls.getMethod(methodName, *params)
            method.isAccessible = true
        } catch (e: Exception) {
            AppLog.errorWithThrowable("IVivoWidgetBaseReflect", "reflect methodName $methodName error, ", e)
        }
        return method
    }

    /**
     * Checks only the interfaces declared directly on the view's own class, unlike registerWidget,
     * which also checks superclasses. Returns null for a null view, a missing interface or method,
     * a failed call, or a result that is not a View.
     */
    fun getIndicatorView(widgetContentView: View?): View? {
        var indicatorView: View? = null
        if (widgetContentView != null) {
            var widgetInterface: Class<*>? = null
            val interfaces = widgetContentView.javaClass.interfaces
            for (cls in interfaces) {
                if (TextUtils.equals("com.evmerel.widget.common.IVivoWidgetBase", cls.name)) {
                    widgetInterface = cls
                }
            }
            var mMethod: Method? = null
            if (widgetInterface != null) {
                mMethod = findMethod(widgetInterface, "getIndicatorView")
            }
            try {
                val result = mMethod?.invoke(widgetContentView)
                if (result is View) {
                    indicatorView = result
                }
            }catch (e: Exception) {
                AppLog.errorWithThrowable("IVivoWidgetBaseReflect", "invoke getIndicatorView error", e)
            }
        }
        return indicatorView
    }

    /**
     * Defaults to true, so a null view, a missing method or a failed call all report multiple
     * pages. The method is looked up on the first child's class rather than on the group itself. A
     * count of 1 gives false and a count of 3 gives true.
     */
    fun hasMultiplePages(widgetContentView: ViewGroup?): Boolean {
        var hasMultiplePages = true
        if (widgetContentView != null) {
            val widgetViewGroup = widgetContentView.getChildAt(0)
            val mMethod = findMethod(widgetViewGroup.javaClass, "getWidgetPageNum")
            try {
                // If the method was not found, the ?. call yields null and the cast to Int throws;
                // the catch then keeps the true default.
                val count = mMethod?.invoke(widgetViewGroup) as Int
                AppLog.debugLegacy("IVivoWidgetBaseReflect", "getWidgetPageNum count=$count")
                hasMultiplePages = count > 1
            } catch (e: Exception) {
                AppLog.errorWithThrowable("IVivoWidgetBaseReflect", "invoke getWidgetPageNum error", e)
            }
        }
        return hasMultiplePages
    }

    /**
     * Needs an earlier registerWidget for componentName, and returns the method's result only when
     * it is a String.
     */
    fun getDeepShortcuts(componentName: ComponentName, widgetObj: Any?): String? {
        val widgetMethodHolder = reflectCache[componentName]
        if (widgetMethodHolder == null) {
            AppLog.debugLegacy("IVivoWidgetBaseReflect", "getWidgetDeepShortcutsData reflect null, component = $componentName")
            return null
        }
        if (widgetObj == null) {
            return null
        }
        try {
            if (widgetMethodHolder.deepShortcutsMethod != null) {
                val result = widgetMethodHolder.deepShortcutsMethod?.invoke(widgetObj)
                return if (result is String) result else null
            } else {
                AppLog.debugLegacy("IVivoWidgetBaseReflect", "getWidgetDeepShortcutsData method not found, component = $componentName")
            }
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable("IVivoWidgetBaseReflect", "getWidgetDeepShortcutsData error component = $componentName", e)
        }
        return null
    }

    /**
     * Passes command and extraInfo to the widget's getWidgetExtraData and keeps the result only
     * when it is a Bundle; every other path returns null.
     */
    fun getWidgetExtraData(componentName: ComponentName, widgetObj: Any?, command: Int, extraInfo: Bundle): Bundle?{
        val widgetMethodHolder = reflectCache[componentName]
        if (widgetMethodHolder == null) {
            AppLog.debugLegacy("IVivoWidgetBaseReflect", "getWidgetExtraData reflect null, component = $componentName")
            return null
        }
        if (widgetObj == null) {
            return null
        }

        try {
            if (widgetMethodHolder.extraDataMethod != null) {
                val result = widgetMethodHolder.extraDataMethod?.invoke(widgetObj, command, extraInfo)
                return if (result is Bundle) result else null
            } else {
                AppLog.debugLegacy("IVivoWidgetBaseReflect", "getWidgetExtraData method not found, component = $componentName")
            }
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable("IVivoWidgetBaseReflect", "getWidgetExtraData error component = $componentName", e)
        }
        return null
    }

    /**
     * Returns whether the view's class, or one of up to two of its superclasses, implements the
     * interface. The result can be true even when no usable method holder gets cached.
     */
    fun registerWidget(componentName: ComponentName, widgetContentView: View?): Boolean {
        var container: WidgetMethodHolder? = null
        var isSupported = false
        if (widgetContentView != null) {
            var cls: Class<*> = widgetContentView.javaClass
            var widgetInterface: Class<*>? = null
            val interfaces = cls.interfaces
            for (cls2 in interfaces) {
                if (TextUtils.equals("com.evmerel.widget.common.IVivoWidgetBase", cls2.name)) {
                    widgetInterface = cls2
                    isSupported = true
                }
            }
            if (!isSupported) {
                // also look at the interfaces of up to two superclasses
                for (i in 1 until 3) {
                    // Stops early when a class has no superclass.
                    val superclass: Class<*> = cls.superclass ?: break
                    cls = superclass
                    val interfaces2 = cls.interfaces
                    for (cls3 in interfaces2) {
                        if ("com.evmerel.widget.common.IVivoWidgetBase" == cls3.name) {
                            widgetInterface = cls3
                            isSupported = true
                            break
                        }
                    }
                }
            }
            if (isSupported) {
                val widgetMethodHolder = reflectCache[componentName]
                // The holder is rebuilt only when none is cached or the cached one came from
                // another Class object, so re-registering with the same interface class reuses the
                // existing reflection.
                if (widgetMethodHolder == null || widgetMethodHolder.widgetInterface != widgetInterface) {
                    reflectCache.remove(componentName)
                    container = widgetInterface?.let { createHolder(it) }
                    reflectCache[componentName] = container
                }
            }
        }
        return isSupported
    }

    /**
     * Sends command and the bundle, which may be null, to onCommandToWidgetExtra and returns
     * nothing.
     */
    fun onCommandToWidget(componentName: ComponentName, widgetObj: Any?, command: Int, bundle: Bundle?) {
        val widgetMethodHolder = reflectCache[componentName]
        if (widgetMethodHolder == null) {
            AppLog.debugLegacy("IVivoWidgetBaseReflect", "OnCommandToWidgetExtra reflect null, component = $componentName")
            return
        }
        if (widgetObj == null) {
            return
        }

        try {
            if (widgetMethodHolder.commandMethod != null) {
                // command is boxed to Integer here, and Method.invoke unboxes it for the int
                // parameter.
                widgetMethodHolder.commandMethod?.invoke(widgetObj, command, bundle)
                return
            } else {
                AppLog.debugLegacy("IVivoWidgetBaseReflect", "OnCommandToWidgetExtra method not found, component = $componentName")
            }
        }catch (e: Exception) {
            AppLog.errorWithThrowable("IVivoWidgetBaseReflect", "OnCommandToWidgetExtra error component = $componentName", Throwable(e))
        }
    }
    /**
     * Works like onCommandToWidget but calls onWidgetStateChange with statusCode; its failures are
     * logged at error level.
     */
    fun notifyWidgetStateChange(componentName: ComponentName, widgetObj: Any?, statusCode: Int, bundle: Bundle?) {
        val widgetMethodHolder = reflectCache[componentName]
        if (widgetMethodHolder == null) {
            AppLog.debugLegacy("IVivoWidgetBaseReflect", "onWidgetStateChange reflect null, component = $componentName")
            return
        }
        if (widgetObj == null) {
            return
        }

        try {
            if (widgetMethodHolder.stateChangeMethod != null) {
                widgetMethodHolder.stateChangeMethod?.invoke(widgetObj, statusCode, bundle)
                return
            } else {
                AppLog.debugLegacy("IVivoWidgetBaseReflect", "onWidgetStateChange method not found, component = $componentName")
            }
        }catch (e: Exception) {
            AppLog.errorWithThrowable("IVivoWidgetBaseReflect", "onWidgetStateChange error component = $componentName", Throwable(e))
        }
    }

    /**
     * Passes widgetId to the widget's updateWidgetId; unlike the two methods above, failures here
     * are logged only at debug level.
     */
    fun updateWidgetId(componentName: ComponentName, widgetObj: Any?, widgetId: Int) {
        val widgetMethodHolder = reflectCache[componentName]
        if (widgetMethodHolder == null) {
            AppLog.debugLegacy("IVivoWidgetBaseReflect", "updateWidgetId reflect null, component = $componentName")
            return
        }
        if (widgetObj == null) {
            return
        }

        try {
            if (widgetMethodHolder.updateIdMethod != null) {
                widgetMethodHolder.updateIdMethod?.invoke(widgetObj, widgetId)
                return
            } else {
                AppLog.debugLegacy("IVivoWidgetBaseReflect", "updateWidgetId method not found, component = $componentName")
            }
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable("IVivoWidgetBaseReflect", "updateWidgetId error component = $componentName", e)
        }
    }


}
