/*
 * Keeps one process-wide record of the suggestion widget: the last created host view, the last
 * registered proxy, an indicator container, and a map from widget id to WidgetInfo with an
 * allocated priority. The lifecycle calls onWidgetCreate and onWidgetDestroy store or clear the
 * host view on the caller's thread. They then queue the map update, the AI request start or stop,
 * and a 0/1 secure setting on HeavyWorkerThread. The notify methods each forward a fixed state
 * code and a Bundle through the proxy's dispatchWidgetStateChange. All but the shortcut one do
 * nothing until setProxy and onWidgetCreate have both run.
 */
package suggestion.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.threading.HeavyWorkerThread
import app.widget.AiWidgetPriorityAllocator
import com.vivo.assistant.vcorewdsdk.entity.WidgetInfo
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.WallpaperTextManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.itemInfoPrinter
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetShortCutInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.WidgetBaseReflector
import copilot.CopilotDataCleaner
import java.util.concurrent.ConcurrentHashMap

/**
 * The object keeps View references in static fields; onWidgetDestroy drops them only when the
 * destroyed view is the stored host view.
 */
@SuppressLint("StaticFieldLeak")
object VivoSuggestionWidgetManager {

    /**
     * Values written to the added-key secure setting: ON after every add, OFF only once a removal
     * leaves the map empty.
     */
    private const val ADDED_FLAG_OFF = 0

    private const val ADDED_FLAG_ON = 1

    /**
     * Supplies the content resolver for the secure setting and the context for CopilotDataCleaner.
     */
    private val application = WidgetCardApplication.getInstance()

    /**
     * Replaced on every onWidgetCreate, so with several suggestion widgets the notify methods
     * target the newest one.
     */
    private var widgetHostView: MiraFenAppWidgetHostView? = null

    /**
     * Set from VivoSuggestionWidgetProxy.onViewCreate; a later proxy replaces an earlier one and
     * nothing here clears it.
     */
    private var proxy: VivoSuggestionWidgetProxy? = null

    /**
     * Written only inside HeavyWorkerThread tasks (addWidgetInfo/removeWidgetInfo), while
     * getWidgetInfoMap and widgetInfoList may read it from other threads.
     */
    private val widgetInfoMap = ConcurrentHashMap<Int, WidgetInfo>()

    private val mainAppService: IMainAppModuleService? =
        ServiceManager2.getInstance()
            .getService("mainapp") as IMainAppModuleService

    /**
     * Filled by addIndicatorView, set to null by onWidgetDestroy, and its child count is one
     * condition of isIndicatorVisible.
     */
    var indicatorContainer: FrameLayout? = null

    /**
     * Theme key to [selected, unselected] color resource ids; notifyVivoSuggestionIndicatorColor
     * reads index 0 and 1.
     */
    private val indicatorColors =
        mapOf(
            "light" to
                arrayOf(
                    R.color.stack_widgets_indicatorSelectedColor_white,
                    R.color.stack_widgets_indicatorUnselectedColor_white
                ),
            "dark" to
                arrayOf(
                    R.color.stack_widgets_indicatorSelectedColor_black,
                    R.color.stack_widgets_indicatorUnselectedColor_black
                )
        )

    /** 新增指标视图 */
    @SuppressLint("StaticFieldLeak")
    fun addIndicatorView(contentView: View?) {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "addOutContainer joviOutIndicatorContainer = ${indicatorContainer?.hashCode()}"
        )
        // With no container or a null view nothing changes, not even the existing indicator.
        val container = indicatorContainer ?: return
        contentView ?: return
        // A null lookup result still clears the container below, leaving it empty; otherwise it
        // holds exactly one indicator.
        val indicatorView = WidgetBaseReflector.getIndicatorView(contentView)
        container.removeAllViews()
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "addOutContainer indicatorView = ${indicatorView?.hashCode()}"
        )
        // WRAP_CONTENT with Gravity.END places the indicator at the end edge of the container.
        indicatorView?.let {
            container.addView(
                it,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END
                )
            )
        }
    }

    /**
     * Builds new WidgetInfo objects on each read rather than exposing the stored ones: only
     * widgetId and priority are copied, with widgetType 2, size "4*2" and an empty item list. An
     * empty map yields one placeholder with default id and priority, so the list always has at
     * least one entry.
     */
    val widgetInfoList: List<WidgetInfo>
        get() {
            val infoList = mutableListOf<WidgetInfo>()
            if (widgetInfoMap.isEmpty()) {
                AppLog.debugLegacy("VivoSuggestionWidgetManager", "vivoSuggestionWidgetInfoMap isEmpty")
                val widgetInfo = WidgetInfo()
                widgetInfo.widgetType = 2
                widgetInfo.size = "4*2"
                widgetInfo.itemInfoList = mutableListOf()
                infoList.add(widgetInfo)
            } else {
                // Order follows ConcurrentHashMap iteration, not priority or widget id.
                for (info in widgetInfoMap.values) {
                    val widgetInfo = WidgetInfo()
                    widgetInfo.widgetId = info.widgetId
                    widgetInfo.priority = info.priority
                    widgetInfo.widgetType = 2
                    widgetInfo.size = "4*2"
                    widgetInfo.itemInfoList = mutableListOf()

                    AppLog.debugLegacy(
                        "VivoSuggestionWidgetManager",
                        "showing widget=${widgetInfo.widgetId}, priority=${widgetInfo.priority}, itemInfoList=${
                            widgetInfo.itemInfoList.joinToString(
                                ", ",
                                transform =
                                    itemInfoPrinter
                            )
                        }"
                    )
                    infoList.add(widgetInfo)
                }
            }
            return infoList
        }

    /**
     * Returns the live map rather than a copy, so callers see later worker-thread changes.
     */
    fun getWidgetInfoMap(): Map<Int, WidgetInfo> = widgetInfoMap

    fun changeIndicatorVisibility(visibility: Int) {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "changeIndicatorContainerVisibility gone = ${visibility == View.GONE} visible = ${visibility == View.VISIBLE} invisible = ${visibility == View.INVISIBLE}"
        )
        // Any value other than View.VISIBLE, including INVISIBLE, takes the hide path.
        if (visibility == View.VISIBLE) {
            notifyVivoSuggestionShowIndicatorImmediately()
        } else {
            notifyVivoSuggestionHideIndicatorImmediately()
        }
    }

    fun isIndicatorVisible(): Boolean {
        // Evaluated even when the container is null; the result is true only with a non-empty
        // container, AI and auth enabled, and multiple pages.
        val hasMultiplePages = WidgetBaseReflector.hasMultiplePages(widgetHostView)
        return indicatorContainer?.let {
            it.childCount > 0 &&
                JoviAdviceSettingsDataManager.isAiAndAuthEnabled() &&
                hasMultiplePages
        }
            ?: false
    }

    fun notifyVivoSuggestionHideIndicatorImmediately() {
        // hashCode on a null host view is Kotlin's nullable hashCode and logs 0 instead of
        // throwing.
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notifyVivoSuggestionHideIndicatorImmediately contentView = ${widgetHostView.hashCode()}"
        )
        // Silent no-op before onWidgetCreate or setProxy, and again once onWidgetDestroy clears
        // the host view; sends code 705 with an empty Bundle.
        if (widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                705,
                widgetHostView as View,
                Bundle()
            )
        }
    }

    fun notifyVivoSuggestionHideIndicatorRemote() {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notifyVivoSuggestionHideIndicatorRemote"
        )
        // Same guard as the immediate variants; sends code 703 with an empty Bundle.
        if (widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                703,
                widgetHostView as View,
                Bundle()
            )
        }
    }

    fun notifyVivoSuggestionHideIndicatorRemote200() {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notifyVivoSuggestionHideIndicatorRemote200"
        )
        // Same guard; sends code 707 with an empty Bundle.
        if (widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                707,
                widgetHostView as View,
                Bundle()
            )
        }
    }

    fun notifyVivoSuggestionIndicatorColor() {
        // The logged Throwable records the stack of the caller that asked for a color before any
        // host view was stored.
        if (widgetHostView == null) {
            AppLog.debugLegacyWithThrowable(
                "VivoSuggestionWidgetManager",
                "notifyVivoSuggestionOutIndicatorColor contentView == null",
                Throwable()
            )
            return
        }
        // A dark wallpaper style selects the "light" key (the white resources), otherwise "dark"
        // (the black ones); the key itself is sent as indicatorColorStyle.
        val theme =
            if (WallpaperTextManager.getInstance().isDarkStyle())
                "light"
            else "dark"
        val data = Bundle()
        data.putString("indicatorColorStyle", theme)
        // The fallback to the light pair never applies, because theme is always one of the two
        // keys above.
        val config =
            indicatorColors.getOrDefault(theme, indicatorColors["light"]!!)
        // Resource ids are resolved to color ints here, so the widget receives concrete colors
        // rather than ids.
        val selectedColor =
            ContextCompat.getColor(AppContextProvider.getContext(), config[0])
        val unselectedColor =
            ContextCompat.getColor(AppContextProvider.getContext(), config[1])
        data.putInt("indicatorColorSelected", selectedColor)
        data.putInt("indicatorColorUnselected", unselectedColor)
        // Sends code 701 with the Bundle carrying the style key and both colors.
        if (proxy != null && widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                701,
                widgetHostView as View,
                data
            )
        }
    }

    fun notifyVivoSuggestionShortCutClick(
        widgetShortCutInfo: WidgetShortCutInfo,
        widgetViewParent: MirafenWidgetViewParent,
    ) {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notify vivo suggestion widget shortcut click, widgetShortCutInfo = $widgetShortCutInfo"
        )
        // Targets the passed widgetViewParent, not the stored host view, so only a proxy is
        // needed; the shortcut id goes under "id" with code 700.
        val data = Bundle()
        data.putString("id", widgetShortCutInfo.mWidgetShortcutId)
        if (proxy != null) {
            proxy!!.dispatchWidgetStateChange(700, widgetViewParent, data)
        }
    }

    fun notifyVivoSuggestionShowIndicatorImmediately() {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notifyVivoSuggestionShowIndicatorImmediately contentView = ${widgetHostView.hashCode()}"
        )
        // Same guard as the hide variant; sends code 704.
        if (widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                704,
                widgetHostView as View,
                Bundle()
            )
        }
    }

    fun notifyVivoSuggestionShowIndicatorRemote() {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notifyVivoSuggestionShowIndicatorRemote"
        )
        // Same guard; sends code 702.
        if (widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                702,
                widgetHostView as View,
                Bundle()
            )
        }
    }

    fun notifyVivoSuggestionShowIndicatorRemote200() {
        AppLog.debugLegacy(
            "VivoSuggestionWidgetManager",
            "notifyVivoSuggestionShowIndicatorRemote200"
        )
        // Same guard; sends code 706.
        if (widgetHostView != null && proxy != null) {
            proxy!!.dispatchWidgetStateChange(
                706,
                widgetHostView as View,
                Bundle()
            )
        }
    }

    fun onWidgetCreate(widgetId: Int, contentView: MiraFenAppWidgetHostView) {
        AppLog.debugLegacy("VivoSuggestionWidgetManager", "onWidgetCreate, widgetId = $widgetId")

        widgetHostView = contentView
        // Runs on the caller's thread right after the view is stored, so the color reaches the
        // widget if a proxy is already set.
        notifyVivoSuggestionIndicatorColor()

        // Map updates run on the worker thread, so widgetInfoList may not yet include this
        // widgetId when onWidgetCreate returns. The secure setting is a single 0/1 flag, not a
        // count; it is written there too, in order with any queued removal, and is written 0 only
        // after the last suggestion widget is removed.
        HeavyWorkerThread.getInstance().execute {
            addWidgetInfo(widgetId)
            Settings.Secure.putInt(
                application.contentResolver,
                "vivo_suggestion_widget_added_key_mirafen",
                ADDED_FLAG_ON
            )
        }
    }

    fun onWidgetDestroy(widgetId: Int, contentView: MiraFenAppWidgetHostView) {
        AppLog.debugLegacy("VivoSuggestionWidgetManager", "onViewDestroy")

        // When the destroyed view is the stored host view, clearing it makes every later notify
        // call a no-op until the next onWidgetCreate. The proxy is kept.
        if (widgetHostView === contentView) {
            // Dropped with the view, so addIndicatorView does nothing until a new container is
            // assigned.
            indicatorContainer = null
            widgetHostView = null
        }
        HeavyWorkerThread.getInstance().execute {
            removeWidgetInfo(widgetId)
            // Removing an id that was never added from an already empty map also writes OFF.
            if (widgetInfoMap.isEmpty()) {
                Settings.Secure.putInt(
                    application.contentResolver,
                    "vivo_suggestion_widget_added_key_mirafen",
                    ADDED_FLAG_OFF
                )
            }
        }
    }

    fun onViewShown(contentView: View?) {
        // Each show queues a refresh on the worker thread; refreshAiRequest never starts a new
        // request.
        HeavyWorkerThread.getInstance().execute { refreshAiRequest() }
    }

    fun setProxy(proxy: VivoSuggestionWidgetProxy) {
        // A later call replaces the stored proxy, so dispatches go through the proxy of the most
        // recently created view.
        this.proxy = proxy
    }

    private fun addWidgetInfo(widgetId: Int) {

        val exists = widgetInfoMap.containsKey(widgetId)
        // Only the step from no tracked widget to one cleans Copilot data and starts the AI
        // request; later widgets reuse it.
        if (widgetInfoMap.isEmpty()) {
            CopilotDataCleaner.clean(application)
            AiRequestManager.startRequest()
        }
        // A repeated create for a tracked id keeps its entry and priority, so allocatePriority is
        // not called again for it.
        if (!exists) {
            val widgetInfo = WidgetInfo()
            widgetInfo.widgetId = widgetId
            widgetInfo.priority = AiWidgetPriorityAllocator.allocatePriority(widgetId)
            widgetInfoMap[widgetId] = widgetInfo
        }
    }

    /** 移除 widgetInfo 并释放优先级，若已无建议卡片、推荐卡片和 Copilot 卡片在屏则停止 AI 请求 */
    private fun removeWidgetInfo(widgetId: Int) {
        widgetInfoMap.remove(widgetId)
        // Released even when the id was not in the map.
        AiWidgetPriorityAllocator.releasePriority(widgetId)
        val suggestionWidgetExistOnScreen = !widgetInfoMap.isEmpty()
        // Example: removing the last of two suggestion widgets while a Copilot widget exists
        // leaves the request running.
        if (!RecommendWidgetManager.isSuggestWidgetOnScreen() &&
            !CopilotWidgetManager.hasCopilotWidget() &&
            !suggestionWidgetExistOnScreen
        ) {
            AiRequestManager.stopRequest()
        }
    }

    private fun refreshAiRequest() {
        // Within this object a request starts only in addWidgetInfo, so a show with no running
        // request does nothing.
        if (AiRequestManager.isRequesting()) {
            AiRequestManager.refreshRequest()
        }
    }
}
