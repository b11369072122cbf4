/*
 * Hands out stack widget ids by counting down from a value kept in shared preferences. The count
 * starts at -10000000 when no value is stored. Each allocation decrements a shared AtomicInteger,
 * optionally steps past ids already used as a widgetId in a given list, and writes the result
 * back, so the sequence continues across restarts.
 */
package com.vivo.mirafen.widgetcard.utils

import android.app.Application
import android.content.Context
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import java.util.concurrent.atomic.AtomicInteger
import app.log.AppLog

object StackWidgetIdManager {
    private const val TAG = "StackWidgetIdManager"

    private val appContext: Application = WidgetCardApplication.getInstance()
    private val stackIdCounter: AtomicInteger

    init {
        val sp =
            appContext.getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE)
        stackIdCounter = AtomicInteger(
            sp?.getInt(
                "current_stack_widget_id",
                -10000000
            ) ?: -10000000
        )
    }

    // 分配新的stackId
    fun allocateStackId(currentList: List<WidgetCardInfo>? = null): Int {
        // 自减获取新的stack id
        val newStackId = stackIdCounter.decrementAndGet().let {
            currentList?.let { stackWidgets ->
                ensureUniqueId(stackWidgets, it)
            } ?: it
        }
        persistStackId(newStackId)
        AppLog.debugLegacy(TAG, "allocate new stack id: $newStackId")
        return newStackId
    }

    /**
     * Example: the counter is at -10000000 and the list holds -10000001. Decrementing yields the
     * match, so it recurses with -10000002 and returns the counter's current value, -10000002.
     */
    private fun ensureUniqueId(currentList: List<WidgetCardInfo>, allocatedId: Int): Int {
        AppLog.info(TAG, "checkStackIdRepeat: allocatedId:$allocatedId")
        currentList.forEach { stackWidget ->
            if (stackWidget.widgetId == allocatedId) {
                ensureUniqueId(currentList, stackIdCounter.decrementAndGet())
            }
        }
        return stackIdCounter.get()
    }

    /**
     * apply writes the value asynchronously.
     */
    private fun persistStackId(stackWidgetStartId: Int) {
        appContext.getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE)
            ?.edit()
            ?.putInt(
                "current_stack_widget_id", stackWidgetStartId
            )?.apply()
    }
}
