package com.vivo.mirafen.widgetcard.utils

import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import app.drag.DragFromLauncherHelper
import app.log.AppLog
import app.reflect.WidgetStoreAnimHelper
import com.vivo.mirafen.R
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.VivoWidgetExtraInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.ui.OriginMainViewManager
import com.vivo.mirafen.utils.common.MainThreadHandler

/**
 * 小部件的尺寸、安装状态、名称和扩展信息等工具方法。
 * The board lays widgets out on a grid of 4 columns; a span of n cells is n cells plus the n - 1
 * gaps between them, so a 2x2 widget is square and a 4x2 widget is as tall as a 2x2 one.
 */
object WidgetUtil {
    private const val TAG = "WidgetUtil"

    private const val GRID_COLUMNS = 4
    private const val MIN_SPAN_X = 2
    private const val MAX_SPAN = 4

    private const val PREFS_NAME = "widget_util"
    private const val KEY_FORBIDDEN_SCROLL_WIDGETS = "forbidden_scroll_widgets"

    private fun cellGap(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.widget_margin_middle)

    /** Width of one grid cell: the card row less its outer margins and the three inner gaps, over 4. */
    private fun cellSize(context: Context): Int {
        val res = context.resources
        val rowWidth = res.displayMetrics.widthPixels -
                res.getDimensionPixelSize(R.dimen.card_list_margin_start) -
                res.getDimensionPixelSize(R.dimen.card_list_margin_end)
        return Math.max(0, (rowWidth - (GRID_COLUMNS - 1) * cellGap(context)) / GRID_COLUMNS)
    }

    /**
     * Content size in px of a widget of the given spans: [width, height].
     */
    @JvmStatic
    fun calcWidgetContentSize(context: Context, spanX: Int, spanY: Int): IntArray {
        val cell = cellSize(context)
        val gap = cellGap(context)
        val x = Math.max(1, spanX)
        val y = Math.max(1, spanY)
        return intArrayOf(x * cell + (x - 1) * gap, y * cell + (y - 1) * gap)
    }

    /**
     * Bounds in px a widget of the given spans takes on the board: [width, height].
     */
    @JvmStatic
    fun getWidgetSize(context: Context, spanX: Int, spanY: Int): IntArray {
        return calcWidgetContentSize(context, spanX, spanY)
    }

    /**
     * Sizes a stacked wrapper to the content size of its spans.
     */
    @JvmStatic
    fun adjustWidgetSize(view: View, widgetCardInfo: WidgetCardInfo) {
        val size = calcWidgetContentSize(view.context, widgetCardInfo.spanX, widgetCardInfo.spanY)
        val params = view.layoutParams ?: return
        if (params.width != size[0] || params.height != size[1]) {
            params.width = size[0]
            params.height = size[1]
            view.layoutParams = params
        }
    }

    /**
     * Cells needed for a minimum size, as a launcher counts them: [spanX, spanY]. Sizes of
     * installed providers are in px; those of widgets not installed come from the server in dp.
     */
    @JvmStatic
    fun getMinSpans(context: Context, minWidth: Int, minHeight: Int, isInstalled: Boolean): IntArray {
        val density = context.resources.displayMetrics.density
        val width = if (isInstalled) minWidth else (minWidth * density).toInt()
        val height = if (isInstalled) minHeight else (minHeight * density).toInt()
        val cell = cellSize(context)
        val gap = cellGap(context)
        if (cell <= 0) {
            return intArrayOf(MIN_SPAN_X, MIN_SPAN_X)
        }
        val spanX = Math.ceil((width + gap).toDouble() / (cell + gap)).toInt()
        val spanY = Math.ceil((height + gap).toDouble() / (cell + gap)).toInt()
        // The board only has half-wide (2) and full-wide (4) columns.
        val boardSpanX = if (spanX <= MIN_SPAN_X) MIN_SPAN_X else MAX_SPAN
        return intArrayOf(boardSpanX, spanY.coerceIn(1, MAX_SPAN))
    }

    private fun getProviderInfo(componentName: ComponentName?): AppWidgetProviderInfo? {
        if (componentName == null) {
            return null
        }
        return try {
            MirafenWidgetManager.getAppWidgetManager().installedProviders.firstOrNull { it.provider == componentName }
        } catch (e: Exception) {
            AppLog.error(TAG, "getProviderInfo: $componentName, e = $e")
            null
        }
    }

    /**
     * Spans of an installed provider: the target cells it declares, else those of its minimum size.
     */
    @JvmStatic
    fun getWidgetSpan(context: Context, componentName: ComponentName): IntArray {
        val info = getProviderInfo(componentName) ?: return intArrayOf(MIN_SPAN_X, MIN_SPAN_X)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && info.targetCellWidth > 0 && info.targetCellHeight > 0) {
            val spanX = if (info.targetCellWidth <= MIN_SPAN_X) MIN_SPAN_X else MAX_SPAN
            return intArrayOf(spanX, info.targetCellHeight.coerceIn(1, MAX_SPAN))
        }
        return getMinSpans(context, info.minWidth, info.minHeight, true)
    }

    /**
     * Only half-wide and full-wide widgets of 1 to 4 rows fit the board.
     */
    @JvmStatic
    fun isValidWidgetSize(size: IntArray?): Boolean {
        if (size == null || size.size < 2) {
            return false
        }
        return size[0] >= MIN_SPAN_X && size[0] <= MAX_SPAN && size[1] in 1..MAX_SPAN
    }

    @JvmStatic
    fun isWidgetInstalled(componentName: ComponentName?): Boolean {
        return componentName != null && WidgetPackageManager.getInstalledWidgets().contains(componentName)
    }

    /**
     * The owning package and the provider component must both be enabled.
     */
    @JvmStatic
    fun isWidgetEnabled(context: Context, componentName: ComponentName?): Boolean {
        if (componentName == null) {
            return false
        }
        return try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(componentName.packageName, 0)
            val state = pm.getComponentEnabledSetting(componentName)
            appInfo.enabled && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
        } catch (e: Exception) {
            AppLog.warn(TAG, "isWidgetEnabled: $componentName, e = ${e.message}")
            false
        }
    }

    /**
     * A widget may be shown when its size fits, it is not black-listed and, once installed, it is
     * enabled.
     */
    @JvmStatic
    fun isWidgetValid(context: Context, widgetCardInfo: WidgetCardInfo?): Boolean {
        val componentName = widgetCardInfo?.componentName ?: return false
        if (!isValidWidgetSize(intArrayOf(widgetCardInfo.spanX, widgetCardInfo.spanY))) {
            return false
        }
        if (WidgetBlackList.getBlackList().contains(componentName)) {
            AppLog.info(TAG, "isWidgetValid: $componentName is in black list")
            return false
        }
        return !isWidgetInstalled(componentName) || isWidgetEnabled(context, componentName)
    }

    @JvmStatic
    fun isWidgetValidForMirafen(widgetCardInfo: WidgetCardInfo?): Boolean {
        return isWidgetValid(WidgetCardApplication.INSTANCE, widgetCardInfo)
    }

    /**
     * Label of the provider; empty when it is not installed.
     */
    @JvmStatic
    fun getWidgetLabel(context: Context, componentNameStr: String?): String {
        val componentName = if (TextUtils.isEmpty(componentNameStr)) null else ComponentName.unflattenFromString(componentNameStr!!)
        val info = getProviderInfo(componentName) ?: return ""
        return try {
            info.loadLabel(context.packageManager) ?: ""
        } catch (e: Exception) {
            AppLog.warn(TAG, "getWidgetLabel: $componentNameStr, e = ${e.message}")
            ""
        }
    }

    @JvmStatic
    fun getWidgetLabel(context: Context, widgetCardInfo: WidgetCardInfo): String {
        return getWidgetLabel(context, widgetCardInfo.currentShowWidget.componentNameStr)
    }

    /**
     * Name shown for a widget: its provider label, else the label of the app that owns it.
     */
    @JvmStatic
    fun getWidgetName(context: Context, componentNameStr: String?): String {
        val label = getWidgetLabel(context, componentNameStr)
        if (!TextUtils.isEmpty(label)) {
            return label
        }
        val componentName = if (TextUtils.isEmpty(componentNameStr)) null else ComponentName.unflattenFromString(componentNameStr!!)
        return try {
            val pm = context.packageManager
            componentName?.let { pm.getApplicationLabel(pm.getApplicationInfo(it.packageName, 0)).toString() } ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getWidgetName(context: Context, widgetCardInfo: WidgetCardInfo): String {
        return getWidgetName(context, widgetCardInfo.currentShowWidget.componentNameStr)
    }

    /**
     * Reads the provider's extension info from its meta-data, whose keys are the field names of
     * VivoWidgetExtraInfo. Null when the provider is not installed.
     */
    @JvmStatic
    fun parseWidgetExtraInfo(context: Context, componentName: ComponentName): VivoWidgetExtraInfo? {
        return try {
            val receiver = context.packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA)
            val data = receiver.metaData ?: return VivoWidgetExtraInfo()
            val info = VivoWidgetExtraInfo()
            info.type = data.getString("type", info.type)
            info.uiVersion = data.getFloat("uiVersion", info.uiVersion)
            info.disable = data.getInt("disable", info.disable)
            info.runningVersion = data.getInt("runningVersion", info.runningVersion)
            info.size = data.getString("size", info.size) ?: ""
            info.adapterFeature = data.getInt("adapterFeature", info.adapterFeature)
            info.supportSWAdapter = data.getBoolean("supportSWAdapter", info.supportSWAdapter)
            info.slideMode = data.getInt("slideMode", info.slideMode)
            info.hostAppPackageName = data.getString("hostAppPackageName", info.hostAppPackageName) ?: ""
            info.hostAppVersionCode = data.getInt("hostAppVersionCode", info.hostAppVersionCode)
            info.linkUnInstall = data.getBoolean("linkUnInstall", info.linkUnInstall)
            info.supportNightMode = data.getBoolean("supportNightMode", info.supportNightMode)
            info.supportVivoNightMode = data.getBoolean("supportVivoNightMode", info.supportVivoNightMode)
            info.supportRadiusChange = data.getBoolean("supportRadiusChange", info.supportRadiusChange)
            info.isSupportRealTimeBlur = data.getBoolean("isSupportRealTimeBlur", info.isSupportRealTimeBlur)
            info.isSupportMaterial = data.getBoolean("isSupportMaterial", info.isSupportMaterial)
            info.isVivoWidget = data.getBoolean("isVivoWidget", info.isVivoWidget)
            info
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.warn(TAG, "parseWidgetExtraInfo: $componentName not found")
            null
        }
    }

    @JvmStatic
    fun isVivoWidget(context: Context, componentName: ComponentName): Boolean {
        return MirafenWidgetManager.getWidgetInfo(componentName)?.isVivoWidget == true
    }

    /**
     * Widgets of UI version 2 or later.
     */
    @JvmStatic
    fun isOs2UiWidget(context: Context, componentName: ComponentName): Boolean {
        return (MirafenWidgetManager.getWidgetInfo(componentName)?.uiVersion ?: 0f) >= 2f
    }

    /** Widgets that draw the realtime blur themselves. */
    @JvmStatic
    fun isBlurWidget(widgetCardInfo: WidgetCardInfo?): Boolean {
        val componentName = widgetCardInfo?.componentName ?: return false
        return MirafenWidgetManager.getWidgetInfo(componentName)?.isSupportRealTimeBlur == true
    }

    /** Widgets shown with the card material, which then blurs along with their movement. */
    @JvmStatic
    fun isMotionBlurEnabled(widgetCardInfo: WidgetCardInfo?): Boolean {
        val componentName = widgetCardInfo?.componentName ?: return false
        return MirafenWidgetManager.getWidgetInfo(componentName)?.isVivoWidgetSupportingMaterial() == true
    }

    private fun getForbiddenScrollWidgets(): Set<String> {
        return WidgetCardApplication.INSTANCE.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(KEY_FORBIDDEN_SCROLL_WIDGETS, emptySet()) ?: emptySet()
    }

    /**
     * Remembers widgets whose vertical-scroll warning the user chose not to see again.
     */
    @JvmStatic
    fun addForbiddenScrollWidgets(componentNameStrs: List<String>) {
        val names = componentNameStrs.filter { it.isNotEmpty() }
        if (names.isEmpty()) {
            return
        }
        val set = HashSet(getForbiddenScrollWidgets())
        set.addAll(names)
        WidgetCardApplication.INSTANCE.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putStringSet(KEY_FORBIDDEN_SCROLL_WIDGETS, set).apply()
    }

    /**
     * A widget that scrolls its own content vertically (slide mode set), which a stack would stop,
     * unless the user already dismissed that warning for it.
     */
    @JvmStatic
    fun isSupportedWidget(componentName: ComponentName?): Boolean {
        if (componentName == null) {
            return false
        }
        val slideMode = MirafenWidgetManager.getWidgetInfo(componentName)?.slideMode ?: 0
        return slideMode != 0 && !getForbiddenScrollWidgets().contains(componentName.flattenToString())
    }

    @JvmStatic
    fun hasSupportedWidget(componentNames: List<ComponentName?>): Boolean {
        return componentNames.any { isSupportedWidget(it) }
    }

    /** Widgets and stack children in the user area. */
    @JvmStatic
    fun getUserAreaCardCount(): Int {
        return MiraFenCardManager.countWidgetCards()
    }

    /** Widgets plus static cards on the board. */
    @JvmStatic
    fun getTotalWidgetCount(): Int {
        return MiraFenCardManager.countWidgetCards() + MiraFenCardManager.getStaticCardInfos().size
    }

    /**
     * More widgets can be added from the launcher's widget list when it can drag widgets here.
     */
    @JvmStatic
    fun isLauncherSupportMoreWidget(context: Context): Boolean {
        return DragFromLauncherHelper.isSupportDragFromLauncher() || DragFromLauncherHelper.queryLauncherDragSupport() >= 1
    }

    @JvmStatic
    fun isMoreWidgetsEnabled(context: Context): Boolean {
        return isLauncherSupportMoreWidget(context)
    }

    /** The widget can pop from the launcher's store straight onto the board. */
    @JvmStatic
    fun isLauncherSupportWidgetPop(context: Context): Boolean {
        return isLauncherSupportMoreWidget(context) && WidgetStoreAnimHelper.isOneShotSupported()
    }

    /**
     * Fades out the search/title bar while the widget store covers the board.
     */
    @JvmStatic
    fun hideTopSearch() {
        MainThreadHandler.post {
            if (OriginMainViewManager.hasNewsTitleLayout()) {
                OriginMainViewManager.newsTitleLayout.animate().alpha(0f).setDuration(250L).start()
            }
        }
    }

    /**
     * Opens the launcher's widget store. No entry to the store is known in this build, so it is
     * not opened and false is returned.
     */
    @JvmStatic
    @JvmOverloads
    fun startWidgetStore(
        context: Context,
        sourceType: Int,
        pkg: String? = null,
        widgetName: String? = null
    ): Boolean {
        AppLog.warn(TAG, "startWidgetStore: no widget store entry, sourceType = $sourceType, pkg = $pkg, widget = $widgetName")
        return false
    }

    @JvmStatic
    fun startWidgetStore(
        context: Context,
        cardId: Int,
        pkg: String?,
        widgetName: String?,
        sourceType: Int,
        spanX: Int,
        spanY: Int
    ): Boolean {
        AppLog.warn(TAG, "startWidgetStore: no widget store entry, cardId = $cardId, sourceType = $sourceType, span = ${spanX}x$spanY")
        return startWidgetStore(context, sourceType, pkg, widgetName)
    }

    @JvmStatic
    @JvmOverloads
    fun openWidgetStore(context: Context, sourceType: Int, pkg: String? = null, className: String? = null): Boolean {
        return startWidgetStore(context, sourceType, pkg, className)
    }
}
