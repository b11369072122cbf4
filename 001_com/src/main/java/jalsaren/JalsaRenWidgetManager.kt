/*
 * Keeps a process-wide registry of added widget ids and their WidgetInfo, and switches AI requests
 * on and off as widgets come and go. The create and destroy callbacks queue their map changes and
 * secure-setting writes onto the heavy worker thread, off the caller's thread. The first widget
 * added clears data through CopilotDataCleaner and starts requests. Removing the last widget stops
 * requests unless another AI-driven widget remains, and writes the setting back to off.
 * getWidgetInfoList builds fresh 2*2 descriptions from the map.
 */
package jalsaren

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.widget.AiWidgetPriorityAllocator
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.itemInfoPrinter
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import copilot.CopilotDataCleaner
import java.util.concurrent.ConcurrentHashMap
import suggestion.widget.VivoSuggestionWidgetManager

/**
 * Suppresses the lint warning for holding view and proxy references in this object; those
 * references stay reachable until they are replaced or cleared.
 */
@SuppressLint("StaticFieldLeak")
object JalsaRenWidgetManager {
    private const val TAG = "AppSuggestion22WidgetManager"
    private const val SETTING_OFF = 0
    private const val SETTING_ON = 1
    private val appContext = WidgetCardApplication.getInstance()
    /**
     * A concurrent map, since writes happen on the worker thread while the public getters read it
     * from whatever thread calls them.
     */
    private val widgetInfoMap = ConcurrentHashMap<Int, WidgetInfo>()
    private var widgetView: MirafenWidgetViewParent? = null
    /**
     * The single proxy used for shortcut dispatch. Each JalsaRenWidgetProxy registers itself on
     * view creation, so the most recently created one wins.
     */
    private var proxy: JalsaRenWidgetProxy? = null

    private fun addWidget(widgetId: Int) {
        val exist = widgetInfoMap.containsKey(widgetId)
        // The emptiness test runs before insertion, so cleanup and request start happen only for
        // the first widget. A duplicate id is neither reinserted nor given a new priority.
        if (widgetInfoMap.isEmpty()) {
            CopilotDataCleaner.clean(appContext)
            AiRequestManager.startRequest()
        }
        if (!exist) {
            val widgetInfo = WidgetInfo().apply {
                this.widgetId = widgetId
                priority = AiWidgetPriorityAllocator.allocatePriority(widgetId)
            }
            widgetInfoMap[widgetId] = widgetInfo
        }
    }

    private fun removeWidget(widgetId: Int) {
        // Removal and priority release run even for an id that is not in the map.
        widgetInfoMap.remove(widgetId)
        AiWidgetPriorityAllocator.releasePriority(widgetId)
        val mapEmpty = widgetInfoMap.isEmpty()
        val suggestionMapEmpty = VivoSuggestionWidgetManager.getWidgetInfoMap().isEmpty()
        // Requests keep running while any AI consumer remains: a suggestion widget on screen, a
        // copilot widget, a suggestion-widget entry, or an entry here. Only when none is left are
        // requests stopped.
        if (RecommendWidgetManager.isSuggestWidgetOnScreen()
            || CopilotWidgetManager.hasCopilotWidget() || !suggestionMapEmpty || !mapEmpty
        ) {
            AiRequestManager.requestAi()
        } else {
            AiRequestManager.stopRequest()
        }
        // The setting is switched off only once the last widget tracked here is gone.
        if (!mapEmpty) {
            return
        }

        Settings.Secure.putInt(
            appContext.contentResolver,
            "vivo_app_suggestion_widget_added_key_mirafen",
            SETTING_OFF
        )
    }

    private fun refreshAiRequest() {
        // Only refreshes requests that are already running; it never starts them.
        if (AiRequestManager.isRequesting()) {
            AiRequestManager.refreshRequest()
        }
    }

    fun getWidgetInfoList(): List<WidgetInfo> {
        val widgetInfoList = ArrayList<WidgetInfo>()
        // With no widgets registered, the result is one placeholder description without an id, so
        // the list is never empty.
        if (widgetInfoMap.isEmpty()) {
            AppLog.debugLegacy(TAG, "vivoSuggestionWidgetInfoMap isEmpty")
            val info = WidgetInfo()
            info.widgetType = 0
            info.size = "2*2"
            info.itemInfoList = ArrayList()
            widgetInfoList.add(info)
        } else {
            // Each entry is a fresh copy carrying only id and priority, with type, size and item
            // list fixed. Changes to the returned list therefore do not touch the map.
            widgetInfoMap.values.forEach { data ->
                val info = WidgetInfo()
                info.widgetId = data.widgetId
                info.priority = data.priority
                info.widgetType = 0
                info.size = "2*2"
                info.itemInfoList = ArrayList()
                AppLog.debugLegacy(
                    TAG,
                    "showing widget=${info.widgetId}, priority=${info.priority}, itemInfoList=${info.itemInfoList.joinToString(", ", transform = itemInfoPrinter)}"
                )
                widgetInfoList.add(info)
            }
        }
        return widgetInfoList
    }

    /**
     * Returns the live map, not a copy. Writes through it bypass priority allocation and request
     * control.
     */
    fun getWidgetInfoMap(): MutableMap<Int, WidgetInfo> = widgetInfoMap

    fun onWidgetShortcutClick(widgetShortCutInfo: WidgetShortCutInfo, widgetViewParent: MirafenWidgetViewParent) {
        AppLog.debugLegacy(TAG, "notify jalsaren22 widget shortcut click, widgetShortCutInfo = $widgetShortCutInfo")
        val bundle = Bundle().apply {
            putString("id", widgetShortCutInfo.mWidgetShortcutId)
        }
        // Sends state code 700 with the shortcut id. If no proxy has registered yet, the click is
        // dropped.
        proxy?.dispatchWidgetStateChange(700, widgetViewParent, bundle)
    }

    fun onWidgetCreate(widgetId: Int, contentView: MiraFenAppWidgetHostView) {
        AppLog.debugLegacy(TAG, "onWidgetCreate, widgetId = $widgetId")
        // The map update and the setting write run together on the worker thread, in order with
        // any queued removal.
        HeavyWorkerThread.getInstance().execute {
            addWidget(widgetId)
            // The setting is written on every create, including for an id already present.
            Settings.Secure.putInt(
                appContext.contentResolver,
                "vivo_app_suggestion_widget_added_key_mirafen",
                SETTING_ON
            )
        }
    }

    fun onViewDestroy(widgetId: Int, contentView: MiraFenAppWidgetHostView) {
        AppLog.debugLegacy(TAG, "onViewDestroy")
        // Cleared at once on the caller's thread, while the map removal waits for the worker
        // thread.
        this.widgetView = null
        HeavyWorkerThread.getInstance().execute { removeWidget(widgetId) }
    }

    fun onViewVisible(contentView: View?) {
        // Visibility only refreshes ongoing requests, and does so on the worker thread.
        HeavyWorkerThread.getInstance().execute(::refreshAiRequest)
    }

    fun setProxy(proxy: JalsaRenWidgetProxy) {
        this.proxy = proxy
    }
}
