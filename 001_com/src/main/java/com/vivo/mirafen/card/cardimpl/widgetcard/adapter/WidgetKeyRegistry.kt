/*
 * Hands out unique Int IDs for widgetId and component-name pairs, and can move an ID to a new pair
 * while remembering the old one. IDs come from one atomic counter, so the first is 1. makeKey
 * joins the two parts with an underscore, and lookups, renames and rename checks all use that
 * string.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.text.TextUtils
import app.log.AppLog
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * 把 widgetId + widgetComStr 映射为独立的 Int ID 的注册表。
 */
object WidgetKeyRegistry {
    private val idCounter = AtomicInteger(0)
    private val idByKey = HashMap<String, Int>()
    /**
     * Maps a new key to the key it was renamed from; a later rename into the same new key
     * overwrites it.
     */
    private val renamedFromKey: HashMap<String, String> = HashMap()

    private fun makeKey(widgetId:Int,widgetCompStr:String):String{
        return "${widgetId}_${widgetCompStr}"
    }

    /**
     * 为该 key 分配一个新的 ID
     */
    fun allocateId(widgetId: Int, widgetCompStr: String): Int {
        val key = makeKey(widgetId, widgetCompStr)
        val id = idCounter.incrementAndGet()
        // Calling again for a key that already has an ID replaces it with a fresh one, so 1
        // becomes 2.
        idByKey[key] = id
        return id
    }

    /**
     * 判断新 key 是否由旧 key 改名而来
     */
    fun wasRenamedFrom(newWidgetId: Int, newWidgetCompStr: String, oldWidgetId: Int, oldWidgetCompStr: String): Boolean {
        val newKey = makeKey(newWidgetId, newWidgetCompStr);
        val oldKey = makeKey(oldWidgetId, oldWidgetCompStr)
        // Returns false when the new key was never a rename target.
        return TextUtils.equals(renamedFromKey[newKey] ?: return false, oldKey)
    }


    /**
     * 查询 key 对应的 ID，不存在时返回 -1
     */
    fun getId(widgetId: Int, widgetCompStr: String): Int {
        val key = makeKey(widgetId, widgetCompStr)
        // -1 is shared by every pair that was never allocated or was renamed away.
        return idByKey[key] ?: -1
    }


    /**
     * 把旧 key 的 ID 迁移到新 key，并记录改名关系。
     */
    fun renameKey(
        newWidgetId: Int,
        newWidgetCompStr: String,
        oldWidgetId: Int,
        oldWidgetCompStr: String
    ) {
        val newKey = makeKey(newWidgetId, newWidgetCompStr)
        val oldKey = makeKey(oldWidgetId, oldWidgetCompStr)
        // Renaming a key to itself changes nothing.
        if (TextUtils.equals(newKey, oldKey)) return

        // An old key with no ID also leaves the maps untouched.
        val value = idByKey.get(oldKey) ?:return
        AppLog.debugLegacy("ViewTypeAllocator", "update newKey=$newKey oldKey=$oldKey, value=$value")
        // 移动映射关系：新 key -> 旧 id
        idByKey[newKey] = value
        // The ID itself stays the same, so "5_clock"→1 becomes "5_weather"→1, and the old pair now
        // looks up as -1.
        idByKey.remove(oldKey)
        renamedFromKey[newKey] = oldKey
    }


}
