/*
 * Entry point that runs per-activity leak cleanups when an activity is torn down and can also drop
 * the activity from an external activity-state map. Both fix objects are created lazily, so their
 * reflection runs on the first cleanUp call. loadActivityStateMap fills that map at most once,
 * from the class passed to it. cleanUp runs the two fixes directly and posts the map removal to
 * the main looper.
 */
package com.vivo.mirafen.fix

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * 内存泄漏修复入口，统一初始化各修复。
 */
object MemoryLeakFixes {
    /**
     * Activity-keyed map read from static field c; while null, cleanUp runs only the other two
     * fixes.
     */
    private var activityStateMap: Map<*, *>? = null

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val fixAnimationHandlerLeak by lazy { AnimationHandlerLeakFix() }
    private val fixTextViewClipboardLeak by lazy { EditTextClipboardLeakFix() }

    private fun removeActivityFromMap(activityWeak: WeakReference<Activity>) {
        // If the activity was collected before the posted task runs, nothing is removed.
        activityWeak.get()?.let { activity ->
            @Suppress("UNCHECKED_CAST")
            activityStateMap?.let { (it as MutableMap<Any, Any?>).remove(activity) }
        }
    }

    fun cleanUp(activity: Activity) {
        fixAnimationHandlerLeak.scheduleRemoval(activity)
        fixTextViewClipboardLeak.clearClipboardListener(activity)
        if (activityStateMap == null) {
            return
        }
        val activityWeak = WeakReference(activity)
        // Posted instead of done inline, so the removal runs as a later main-thread message. The
        // weak reference keeps the queued task from holding the activity.
        handler.post { removeActivityFromMap(activityWeak) }
    }

    fun loadActivityStateMap(introducer: Class<*>) {
        // 通过反射读取 ApplicationStatus 的静态字段 c
        if (activityStateMap == null && introducer.name.startsWith("org.chromium.base.ApplicationStatus")) {
            try {
                val applicationStatusClass =
                    Class.forName("org.chromium.base.ApplicationStatus", true, introducer.classLoader)
                if (applicationStatusClass != null) {
                    val stateField = applicationStatusClass.getDeclaredField("c")
                    stateField.isAccessible = true
                    val stateObj = stateField[null]
                    // Only a mutable map is kept, because removeActivityFromMap casts it to
                    // MutableMap before removing.
                    if (stateObj is MutableMap<*, *>) {
                        activityStateMap = stateObj
                    }
                }
            } catch (ignore: Exception) {
                // ignore
            }
        }
    }
}
