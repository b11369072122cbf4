/*
 * Wraps Android systrace: synchronous sections go straight to android.os.Trace, while async traces
 * and the app tracing switch are reached by reflection on Trace members. The class, the begin and
 * tracing-switch methods and the TRACE_TAG_VIEW field are looked up once and cached in the fields;
 * asyncTraceEnd is looked up again on every end call. enableAndBeginAsync must be paired with
 * endAndDisableAsync using the same name and cookie, since those two values match an end to its
 * begin. Reflection failures are logged and swallowed, so the async calls do not throw.
 */
package com.vivo.mirafen.basemodules.util

import android.os.Trace
import app.log.AppLog
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * systrace工具类
 */
object PerfTraceHelper {
    private var traceClass: Class<*>? = null
    private var setAppTracingAllowedMethod: Method? = null
    private var asyncTraceBeginMethod: Method? = null
    private var asyncTraceEndMethod: Method? = null
    private var traceTagViewField: Field? = null

    // 通过反射调用Trace.asyncTraceBegin
    private fun beginAsyncTrace(methodName: String, cookie: Int) {
        try {
            if (traceClass == null) {
                traceClass = Class.forName("android.os.Trace")
            }
            traceClass?.let { traceCls ->
                if (asyncTraceBeginMethod == null) {
                    asyncTraceBeginMethod = traceCls.getMethod("asyncTraceBegin", Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
                }
                if (traceTagViewField == null) {
                    traceTagViewField = traceCls.getField("TRACE_TAG_VIEW")
                }
                traceTagViewField?.isAccessible = true
                // The target method is static, so the receiver argument is ignored; the tag value
                // is read from the field on each call.
                asyncTraceBeginMethod?.invoke(traceCls, traceTagViewField?.getLong(traceCls), methodName, cookie)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(PerfTraceHelper::class.java.javaClass.simpleName, "Method invoke error ", e)
        }
    }

    // 通过反射调用Trace.asyncTraceEnd
    private fun endAsyncTrace(methodName: String, cookie: Int) {
        try {
            if (traceClass == null) {
                traceClass = Class.forName("android.os.Trace")
            }
            traceClass?.let { traceCls ->
                asyncTraceEndMethod = traceCls.getMethod("asyncTraceEnd", Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
                if (traceTagViewField == null) {
                    traceTagViewField = traceCls.getField("TRACE_TAG_VIEW")
                }
                traceTagViewField?.isAccessible = true
                asyncTraceEndMethod?.invoke(traceCls, traceTagViewField?.getLong(traceCls), methodName, cookie)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(PerfTraceHelper::class.java.javaClass.simpleName, "Method invoke error ", e)
        }
    }

    private fun setTracingAllowed(allow: Boolean) {
        try {
            if (traceClass == null) {
                traceClass = Class.forName("android.os.Trace")
            }
            traceClass?.let { traceCls ->
                if (setAppTracingAllowedMethod == null) {
                    setAppTracingAllowedMethod = traceCls.getMethod("setAppTracingAllowed", Boolean::class.javaPrimitiveType)
                }
                setAppTracingAllowedMethod?.invoke(traceClass, allow)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(PerfTraceHelper::class.java.javaClass.simpleName, "Method invoke error ", e)
        }
    }

    /**
     * Order matters: tracing is allowed before the begin, and endAndDisableAsync disallows it only
     * after the end, so both events fall inside the allowed window.
     */
    fun enableAndBeginAsync(name: String, cookie: Int) {
        setTracingAllowed(true)
        beginAsyncTrace(name, cookie)
    }

    fun endAndDisableAsync(name: String, cookie: Int) {
        endAsyncTrace(name, cookie)
        setTracingAllowed(false)
    }

    /**
     * Each section must be closed by endSection on the same thread, in nesting order.
     */
    fun beginSection(name: String) {
        Trace.beginSection(name)
    }

    fun endSection() = Trace.endSection()
}
