/*
 * Keeps a persisted map from a widget's new id, qualified by its provider component, to its old
 * id. The map is loaded from a JSON settings string when the object is first touched. Every change
 * rewrites the whole map to the same key, so storage matches memory after each successful write.
 * Lookups return Int.MIN_VALUE when no entry exists.
 */
package com.vivo.mirafen.widgetcard.utils

import android.app.Application
import android.content.ComponentName
import app.log.AppLog
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.util.GsonUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object WidgetIdMapper {

    private const val TAG = "WidgetIdMapper"

    private val appContext: Application = WidgetCardApplication.getInstance()
    private val transferIdMap = ConcurrentHashMap<String, Int>()
    /**
     * recordTransfer skips any component in this list, so no mapping is stored for it.
     */
    private val excludedComponents: MutableList<ComponentName> = ArrayList()

    init {
        // 初始化， 从local进行获取
        val transferIdMapStr = SharedPreferenceUtils.getSettingString(
            appContext,
            "transfer_widget_id_mapper"
        )
        // A missing or blank setting leaves the map empty.
        if (!transferIdMapStr.isNullOrBlank()) {
            // Parsing happens before putAll, so a failure is logged and leaves the map empty; the
            // stored string stays until the next write replaces it.
            try {
                transferIdMap.putAll(
                    GsonUtils.fromJsonType(
                        transferIdMapStr,
                        object : TypeToken<Map<String, Int>?>() {}.type
                    )
                )
            } catch (e: Exception) {
                AppLog.error(TAG, "parse transferIdMapStr error: ${e.message}")
            }
        }
    }

    /**
     * Example: component com.example/.Widget with new id 12 gives "com.example/.Widget_12", so one
     * id under different providers keeps separate entries.
     */
    private fun buildKey(newId: Int, widgetComp: ComponentName): String {
        return "${widgetComp.flattenToShortString()}_${newId}"
    }

    /**
     * Serializes the whole map on each call; a failure is only logged, and the in-memory change
     * stays.
     */
    private fun persist(infoMap: Map<String, Int>) {
        try {
            SharedPreferenceUtils.setSettingString(
                appContext,
                "transfer_widget_id_mapper",
                GsonUtils.toJson(infoMap)
            )
        } catch (e: Exception) {
            AppLog.error(TAG, "persist info map error: ${e.message}")
        }
    }

    fun recordTransfer(newId: Int, oldId: Int, widgetComp: ComponentName) {
        if (excludedComponents.contains(widgetComp)) {
            return
        }
        // A repeated record for the same new id and component overwrites the earlier old id.
        transferIdMap[buildKey(newId, widgetComp)] = oldId
        persist(transferIdMap)
    }

    fun clearMappings() {
        AppLog.info(TAG, "clear transfer map")
        transferIdMap.clear()
        persist(transferIdMap)
    }

    /**
     * Int.MIN_VALUE means no entry, so callers cannot tell it apart from a stored old id of that
     * value.
     */
    fun getOldId(newId: Int, widgetComp: ComponentName): Int {
        return transferIdMap[buildKey(
            newId,
            widgetComp
        )] ?: Int.MIN_VALUE
    }

    fun removeMapping(newId: Int, widgetComp: ComponentName) {
        transferIdMap.remove(buildKey(newId, widgetComp))
        persist(transferIdMap)
    }
}
