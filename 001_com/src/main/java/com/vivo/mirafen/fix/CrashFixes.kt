/*
 * Swaps two static caches in framework view classes for replacements by reflection, once per
 * process through applyFixes. Each fix catches and logs its own exception, so one failing does not
 * stop the other from running.
 */
package com.vivo.mirafen.fix

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import app.log.AppLog
import com.vivo.mirafen.util.SparseConfigMap
import java.lang.reflect.Constructor

/**
 * 应用崩溃修复入口，统一初始化各修复。
 */
object CrashFixes {
    @Volatile
    private var initialized = false
    
    fun applyFixes() {
        // The flag is set before the fixes run, so a later call never retries, even when both
        // fixes failed.
        if (!initialized) {
            initialized = true
            fixViewConfiguration()
            fixLayoutInflater()
        }
    }
    
    /**
     * 将 ViewConfiguration.sConfigurations 替换为 SparseConfigMap，并拷贝原有内容。
     */
    @SuppressLint("DiscouragedPrivateApi")
    private fun fixViewConfiguration() {
        try {
            val config = ViewConfiguration::class.java
            val field = config.getDeclaredField("sConfigurations")
            field.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val old = field[null] as SparseArray<ViewConfiguration>
            val new = SparseConfigMap<ViewConfiguration>(2)
            // The replacement is installed first and then filled; for example, an old array
            // holding keys 160 and 320 leaves the new map with both entries.
            field[null] = new
            for (i in 0 until old.size()) {
                new.set(old.keyAt(i), old.valueAt(i))
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("CrashFixes", "fixViewConfiguration failed", e)
        }
    }
    
    /**
     * 将 LayoutInflater.sConstructorMap 替换为 get/put/remove 加锁同步的 HashMap。
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private fun fixLayoutInflater() {
        try {
            val clz = LayoutInflater::class.java
            val field = clz.getDeclaredField("sConstructorMap")
            field.isAccessible = true
            // Only get, put and remove are synchronized, all on this anonymous map. Entries cached
            // in the previous map are not carried over, so the cache starts empty.
            field.set(null, object : HashMap<String, Constructor<out View>>() {
                @Synchronized
                override fun get(key: String): Constructor<out View>? {
                    return super.get(key)
                }

                @Synchronized
                override fun put(key: String, value: Constructor<out View>): Constructor<out View>? {
                    return super.put(key, value)
                }

                @Synchronized
                override fun remove(key: String): Constructor<out View>? {
                    return super.remove(key)
                }
            })
        } catch (e: Exception) {
            AppLog.errorWithThrowable("CrashFixes", "fixLayoutInflater failed", e)
        }
    }
}
