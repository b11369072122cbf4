/*
 * Keeps launcher widgets in step with system appearance by pushing update extras through
 * VivoWidgetReflect.notifyWidgetUpdate: icon corner and outer corner radius, icon colours, icon
 * night state, night mode, and blur material. attachAdapter must run first. It registers the
 * EventBus subscriber methods and, on HeavyWorkerThread, the theme icon colour listener and a
 * settings observer, and it seeds iconRadiusStyle. Most refresh paths flatten stack widgets into
 * their child widgets and add recommended cards whose dataType is 1. They filter by a per-widget
 * capability looked up through MirafenWidgetManager.getWidgetInfo, group the widgets by
 * ComponentName, and send one update per provider. The shared mutable state is iconRadiusStyle and
 * cardAdapter, written on the worker thread and read from both main and worker threads.
 */
package com.vivo.mirafen.widgetcard.utils

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView
import app.event.ChangeTypeMsg
import app.event.FolderBlurStyleChangeMsg
import app.event.LauncherWidgetBlurSwitchChangeMsg
import event.SystemThemeChangedEvent as SystemThemeChangeMsg
import app.log.AppLog
import app.model2.ValueHolder
import app.threading.HeavyWorkerThread
import app.util.AppUtils2
import com.vivo.card.engine.sdk.widget.property.RemoteViewsUtils
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.createScaledContext
import com.vivo.mirafen.basemodules.util.setupMaterialBundle
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.data.VivoWidgetExtraInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.ui.LauncherFolderBlurStyleManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.BlurUtils
import com.vivo.mirafen.utils.common.MetaDataManager
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import vivo.app.themeicon.IconColorListener

/**
 * 功能：管理桌面上原子小组件和图标的系统级圆角
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object WidgetSystemUiManager {

    private const val TAG = "WidgetSystemUiManager"
    /**
     * Application context used for resources, the content resolver and package version lookups, so
     * no Activity is held by this singleton.
     */
    private val appContext: Application = WidgetCardApplication.getInstance()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Stored by attachAdapter but not read anywhere in this object.
     */
    private var mainRecyclerView: RecyclerView? = null
    /**
     * Source of the on-screen widget list for the material paths. While it is null,
     * collectMaterialWidgets and getWidgetsByPackage see only recommended cards.
     */
    private var cardAdapter: WidgetCardAdapter? = null

    /**
     * Last known value of the explore_theme_icons_radius_style setting. It starts at the setting's
     * default of 1, is re-read in attachAdapter and updated by iconStyleObserver. getIconRadius
     * maps it to a dimension.
     */
    private var iconRadiusStyle = 1

    // 使用懒加载，只有在首次使用时才初始化判断桌面是否支持同心圆的变量
    val isSupportConcentricCircle by lazy {
        // Computed once, on first access, from the installed launcher's version code, and then
        // kept for the life of the process.
        isLauncherVersionValid()
    }
    /**
     * 按类型区分的小组件包名白名单
     */
    private val packagesForTypeZero = listOf(
        "com.vivo.timerwidget",
        "com.vivo.countdownwidget",
        "com.vivo.healthwidget",
        "com.vivo.devicepower",
        "com.android.bbksoundrecorder"
    )

    /**
     * Same list as packagesForTypeZero minus the health widget package, so the two types differ by
     * one package.
     */
    private val packagesForTypeOne = listOf(
        "com.vivo.timerwidget",
        "com.vivo.countdownwidget",
        "com.vivo.devicepower",
        "com.android.bbksoundrecorder"
    )

    /**
     * Theme icon colour callback. It ignores the colour arguments, because updateIconColors reads
     * fresh values from ThemeIconManager on the worker thread.
     */
    private val iconColorListener = object : IconColorListener {
        override fun onIconColorChanged(
            mode: Int,
            backColor: Int,
            foreColor: Int,
            mainColor: Int,
            isBackColorBright: Boolean,
            isMonoStyle: Boolean
        ) {
            AppLog.debugLegacy(TAG, "icon color change")
            // Change type 0 both posts the event and pushes colours to widgets, unlike type 1 from
            // onSystemThemeChange.
            sendIconChange(0)
        }
    }

    /**
     * Observer bound to HeavyWorkerThread's looper, so onChange and the refreshWidgetRadius call
     * inside it run off the main thread, as its WorkerThread annotation expects.
     */
    private val iconStyleObserver = object :
        ContentObserver(Handler(HeavyWorkerThread.getLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Reads the setting again instead of trusting the uri argument, because registration
            // also covers descendant URIs.
            val currentIconStyle = readIconStyle()
            AppLog.debugLegacy(TAG, "system icon change, currentIconStyle = $currentIconStyle, lastIconStyle = $iconRadiusStyle")
            // Only a switch into or out of style 2 triggers a radius refresh. Any other
            // change, such as 1 to 3, updates the stored style without notifying widgets.
            if (((currentIconStyle == 2) != (iconRadiusStyle == 2)) && isSupportConcentricCircle) {
                // 当图标样式发生变化时，需要重新检测并通知所有小组件图标圆角发生改变
                refreshWidgetRadius("iconStyleChange")
            }
            // Stored after the comparison so the next change is compared against this one.
            // Example: 1 then 2 refreshes; 2 then 3 refreshes; 3 then 4 only stores 4.
            iconRadiusStyle = currentIconStyle
        }
    }

    /**
     * Gathers every widget that reports supportRadiusChange, from the launcher list and from
     * recommended cards, and sends one notifyWidgetRadiusChange per provider.
     */
    @WorkerThread
    fun refreshWidgetRadius(from: String) {
        // region 获取所有支持圆角变化的原子组件列表
        val widgetInfoList = ArrayList<WidgetCardInfo>()
        // Stack widgets are expanded into their widgetList children; a null child list adds
        // nothing, and the stack itself is not added.
        val currentWidgetList = MirafenWidgetManager.getCurrentWidgetList()
        val atomWidgetList = ArrayList<WidgetCardInfo>()
        currentWidgetList.forEach {
            if (it.isStackWidget) {
                atomWidgetList.addAll(it.widgetList ?: emptyList())
            } else {
                atomWidgetList.add(it)
            }
        }
        //region 获取所有离线家族小组件
        val offlineWidgetCardInfoList: List<WidgetCardInfo> = atomWidgetList.filter {
            it.componentName?.let { componentName ->
                val widgetInfo = MirafenWidgetManager.getWidgetInfo(componentName)
                widgetInfo?.supportRadiusChange ?: false
            } ?: false
        }
        widgetInfoList.addAll(offlineWidgetCardInfoList)
        //endregion
        atomWidgetList.clear()
        //region 获取所有在线家族原子卡片
        atomWidgetList.addAll(RecommendServiceManager.getCurrentList().filter { it.dataType == 1 }.map {
            it.dataContent as? WidgetCardInfo
        }.filterNotNull())
        val filterList = atomWidgetList.filter {
            it.componentName?.let { componentName ->
                val widgetInfo = MirafenWidgetManager.getWidgetInfo(componentName)
                widgetInfo?.supportRadiusChange ?: false
            } ?: false
        }
        widgetInfoList.addAll(filterList)
        //endregion
        atomWidgetList.clear()
        //endregion
        AppLog.debugLegacy(TAG, "onWidgetRadiusChange from $from, notify widgetInfoList size = ${widgetInfoList.size}")
        // A linked map keeps the providers in the order of their first appearance, so
        // notifications go out in list order.
        val mapInfoList = linkedMapOf<ComponentName, List<WidgetCardInfo>>()
        // region widgetInfoList 根据componentName分组
        for (it in widgetInfoList) {
            // Safe to force-unwrap here, because both filters above reject null componentName.
            val componentName = it.componentName!!
            val itemList = mapInfoList[componentName]
            // A new list is built on each insert, so the map values are never mutated after being
            // stored.
            val newList = itemList?.toMutableList() ?: mutableListOf()
            newList.add(it)
            mapInfoList[componentName] = newList
        }
        //endregion

        for ((key, value) in mapInfoList) {
            val widgetIds = value.map {
                it.widgetId
            }
            // Span is taken from the first widget of the group and applied to all of its ids. If
            // spanX or spanY is null, the continue skips this provider entirely.
            notifyWidgetRadiusChange(widgetIds.toIntArray(), key, intArrayOf(value.firstOrNull()?.spanX?:continue, value.firstOrNull()?.spanY?:continue))
        }
    }

    /**
     * Matches by package only, so any provider class inside a listed package qualifies. Type
     * values other than 0 and 1 always return false.
     */
    fun isWhitelistedWidget(type: Int, widgetComp: ComponentName): Boolean {
        return when (type) {
            0 -> packagesForTypeZero.contains(widgetComp.packageName)
            1 -> packagesForTypeOne.contains(widgetComp.packageName)
            else -> false
        }
    }

    /**
     * Fills data with a nested bundle under material_bundle. Material parameters are set only when
     * the launcher meta-data, realtime blur and launcher widget blur all allow it; otherwise the
     * material is cleared. Blur style, host and night mode are written in both cases.
     */
    private fun putMaterialBundle(data: Bundle) {
        val materialBundle = Bundle()
        if (isMaterialEnabled() &&
            BlurUtils.isRealtimeBlurAllowed() &&
            LauncherFolderBlurStyleManager.isWidgetBlurEnabled()
        ) {
            // All three checks are evaluated on each call, so a later call reflects the current
            // blur switches.
            setupMaterialBundle(materialBundle, appContext)
        } else {
            RemoteViewsUtils.clearMaterial(materialBundle)
        }

        // 添加文件夹模糊样式
        RemoteViewsUtils.setStateBlurStyle(materialBundle, LauncherFolderBlurStyleManager.getCurrentFolderBlurStyle())

        // 添加host
        RemoteViewsUtils.setStateHost(materialBundle, 2)

        // 添加是否处于夜间模式的标志位
        val isNightMode = NightModeManager.getInstance().isNightMode
        RemoteViewsUtils.setStateNightMode(materialBundle, isNightMode)

        // Stored under a fixed key; createMaterialBundle therefore returns an outer bundle whose
        // only entry is this nested one.
        data.putBundle("material_bundle", materialBundle)
    }


    /**
     * Must be called before the material refreshes can see launcher widgets. Listener registration
     * is moved to the worker thread, but EventBus registration happens on the caller's thread.
     */
    fun attachAdapter(mainRecyclerView: RecyclerView, widgetCardAdapter: WidgetCardAdapter) {
        this.mainRecyclerView = mainRecyclerView
        this.cardAdapter = widgetCardAdapter
        // Makes the Subscribe methods below live; each of them is delivered on the main thread.
        EventBus2.getDefault().register(this)
        HeavyWorkerThread.getInstance().execute {
            // 注册 IconColorListener
            ThemeIconManager.getInstance().registerIconColorChangeListener(iconColorListener)

            // 注册 ContentObserver，当系统设置改变时，会通知到上面的 iconStyleObserver
            appContext.contentResolver.registerContentObserver(
                android.provider.Settings.System.getUriFor("explore_theme_icons_radius_style"),
                true, // true，表示监听该 URI 及其所有子 URI
                iconStyleObserver
            )
            // Seeds the stored style after the observer is registered, so a change that lands
            // between the two steps is still read here.
            iconRadiusStyle = readIconStyle()
        }
    }

    /**
     * Type 0 comes from the icon colour listener and also pushes colours to widgets. Any other
     * value, such as 1 from a theme change, only posts ChangeTypeMsg.
     */
    private fun sendIconChange(changeType: Int) {
        EventBus2.getDefault().post(ChangeTypeMsg(changeType))
        if (changeType == 0) {
            // Colour collection and binder calls are queued on HeavyWorkerThread, keeping them off
            // the listener's thread.
            HeavyWorkerThread.getInstance().execute { updateIconColors() }
        }
    }

    /**
     * Public entry that moves the icon night broadcast onto HeavyWorkerThread.
     */
    fun postIconNightChange(isIconNight: Boolean) {
        HeavyWorkerThread.getInstance().execute {
            notifyIconNightChange(isIconNight)
        }
    }

    /**
     * Public entry that moves the night mode broadcast onto HeavyWorkerThread.
     */
    fun postNightModeChange(isNightMode: Boolean) {
        HeavyWorkerThread.getInstance().execute {
            notifyNightModeChange(isNightMode)
        }
    }

    /**
     * Builds a fresh bundle on each call, so callers can change the result without affecting other
     * updates.
     */
    fun createMaterialBundle(): Bundle {
        val materialBundle = Bundle()
        putMaterialBundle(materialBundle)
        return materialBundle
    }

    /**
     * 根据当前图标圆角样式获取对应的圆角尺寸
     */
    fun getIconRadius(): Float {
        // The style number does not follow the level number. Example: style 4 gives
        // icon_radius_level1 and style 2 gives level3; style 1 and any unknown value both give
        // level2.
        val radius = when (iconRadiusStyle) {
            2 -> appContext.resources.getDimension(R.dimen.icon_radius_level3)
            3 -> appContext.resources.getDimension(R.dimen.icon_radius_level4)
            4 -> appContext.resources.getDimension(R.dimen.icon_radius_level1)
            1 -> appContext.resources.getDimension(R.dimen.icon_radius_level2)
            else -> appContext.resources.getDimension(R.dimen.icon_radius_level2)
        }
        return radius
    }

    /**
     * 计算图标圆角
     */
    private fun getIconCornerRadius(): Int {
        // Reads the setting directly rather than the cached iconRadiusStyle, so the value is
        // current even before the observer has run.
        val iconStyle = readIconStyle()
        AppLog.debugLegacy(TAG, "iconStyle = $iconStyle")
        // Only style 2 gets the larger 21dp corner; every other style gets 14dp, converted through
        // a scaled context.
        return if (iconStyle == 2) {
            BaseUtils.dpToPx(createScaledContext(WidgetCardApplication.getInstance()), 21f)
        } else {
            BaseUtils.dpToPx(createScaledContext(WidgetCardApplication.getInstance()), 14f)
        }
    }

    /**
     * Falls back to 1 when the setting is missing, matching the initial iconRadiusStyle.
     */
    private fun readIconStyle(): Int {
        return Settings.System.getInt(
            appContext.contentResolver,
            "explore_theme_icons_radius_style",
            1
        )
    }

    /**
     * 收集支持材质的小组件，且需要将STACK组件打平
     */
    private fun collectMaterialWidgets(): Map<ComponentName, List<WidgetCardInfo>> {
        // Keyed by provider, so several instances of one widget end up in one list and one
        // notification.
        val map = mutableMapOf<ComponentName, MutableList<WidgetCardInfo>>()
        // Reads the adapter's list at call time; with no adapter attached only recommended cards
        // are considered.
        val widgetInfos = cardAdapter?.currentList ?: emptyList()
        for (widgetInfo in widgetInfos) {
            if (widgetInfo.isStackWidget) {
                // STACK 组件：拆解 widgetList，逐个判断是否支持材质
                widgetInfo.widgetList?.forEach { second ->
                    val name = second.componentName
                    if (name != null) {
                        val info = MirafenWidgetManager.getWidgetInfo(name)
                        // Both null widget info and a false result exclude the widget.
                        if (info?.isVivoWidgetSupportingMaterial() == true) {
                            map.getOrPut(name) { mutableListOf() }.add(second)
                        }
                    }
                }
            } else {
                val name = widgetInfo.componentName
                if (name != null) {
                    val info = MirafenWidgetManager.getWidgetInfo(name)
                    if (info?.isVivoWidgetSupportingMaterial() == true) {
                        map.getOrPut(name) { mutableListOf() }.add(widgetInfo)
                    }
                }
            }
        }
        // Recommended cards are added without deduplication. A card whose id already appears in
        // the adapter list would be listed twice under its provider.
        for (recommend in RecommendServiceManager.getCurrentList()) {
            if (recommend.dataType == 1) {
                (recommend.dataContent as? WidgetCardInfo)?.let { service ->
                    val name = service.componentName
                    if (name != null) {
                        val info = MirafenWidgetManager.getWidgetInfo(name)
                        if (info?.isVivoWidgetSupportingMaterial() == true) {
                            map.getOrPut(name) { mutableListOf() }.add(service)
                        }
                    }
                }
            }
        }
        return map
    }

    /**
     * 按包名获取所有小组件（包含 STACK 内的二级小组件）
     */
    private fun getWidgetsByPackage(packageName: String): MutableList<WidgetCardInfo> {
        // Collects every widget whose provider package equals packageName exactly, with no
        // capability filter; callers filter afterwards.
        val result = mutableListOf<WidgetCardInfo>()
        val widgetInfos = cardAdapter?.currentList ?: emptyList()
        for (widgetInfo in widgetInfos) {
            // Stack entries are matched by their children's packages, not by the stack's own
            // componentName.
            if (widgetInfo.isStackWidget) {
                widgetInfo.widgetList?.forEach { second ->
                    val name = second.componentName
                    if (name != null && name.packageName == packageName) {
                        result.add(second)
                    }
                }
            } else {
                val name = widgetInfo.componentName
                if (name != null && name.packageName == packageName) {
                    result.add(widgetInfo)
                }
            }
        }
        // Recommended cards use the same dataType 1 and cast rules as the other collection paths.
        for (recommend in RecommendServiceManager.getCurrentList()) {
            if (recommend.dataType == 1) {
                (recommend.dataContent as? WidgetCardInfo)?.let { service ->
                    val name = service.componentName
                    if (name != null && name.packageName == packageName) {
                        result.add(service)
                    }
                }
            }
        }
        return result
    }

    /**
     * 通过 Launcher meta-data 检查 Launcher 是否支持小部件的原子化材质
     */
    private fun isMaterialEnabled(): Boolean {
        // Delegates to launcher meta-data, so the result depends on the installed launcher rather
        // than on settings.
        return MetaDataManager.supportsMaterialLauncher(appContext)
    }

    /**
     * 检查当前桌面版本是否支持同心圆，折叠屏与其他设备的最低版本不同
     */
    private fun isLauncherVersionValid(): Boolean {
        // Foldable devices compare against a higher minimum version code. A missing launcher
        // package yields whatever AppUtils2.getVersionCode returns for it.
        return if (ScreenUtils.isFoldableDevice()) {
            AppUtils2.getVersionCode(appContext, "com.evmerel.launcher2") >= 150500480
        } else {
            AppUtils2.getVersionCode(appContext, "com.evmerel.launcher2") >= 150001460
        }
    }

    /**
     * 通知小组件 icon_corner_value 及外圆角变化
     */
    fun notifyWidgetRadiusChange(widgetIds: IntArray, widgetComponent: ComponentName, widgetSpan: IntArray) {
        // Sends one update for all ids of a provider; each id gets its own JSON entry in
        // RADIUS_CHANGED.
        AppLog.debugLegacy(TAG, "notifyWidgetRadiusChange, widgetComp = $widgetComponent, widgetIds=${widgetIds.joinToString()}")
        val updateExtras = Bundle()
        val propertyArray = JSONArray()
        // Computed once per call and shared by every id, since it depends only on the system
        // setting.
        val iconCornerRadius = getIconCornerRadius()
        // Content size from the span; sz[0] and sz[1] become span_width and span_height for every
        // id.
        val sz = WidgetUtil.calcWidgetContentSize(appContext, widgetSpan[0], widgetSpan[1])
        widgetIds.forEach {
            val property = JSONObject()
            property.put("id", it)
            property.put("icon_corner_value", iconCornerRadius)
            // A widget one cell wide gets the Nx1 outer radius. Example: span 1x2 uses
            // getWidgetRadiusNx1, while 2x2 or 4x1 use getWidgetRadius.
            if (widgetSpan[0] == 1) {
                property.put("outter_corner_value", LauncherRadiusManager.getWidgetRadiusNx1())
            } else {
                property.put("outter_corner_value", LauncherRadiusManager.getWidgetRadius())
            }
            property.put("scale_value", 1.0)
            property.put("span_width", sz[0])
            property.put("span_height", sz[1])
            // Putting at index length() appends. Ids 5 and 7 produce a two-element array in the
            // same order as widgetIds.
            propertyArray.put(propertyArray.length(), property)
        }
        updateExtras.apply {
            putInt("widget_type", 8)
            // The ids are sent both in the extras and as a separate argument to
            // notifyWidgetUpdate.
            putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            putString("RADIUS_CHANGED", propertyArray.toString())
        }
        AppLog.debugLegacy(TAG, propertyArray.toString())
        VivoWidgetReflect.notifyWidgetUpdate(
            MirafenWidgetManager.getAppWidgetHost(),
            widgetComponent,
            widgetIds,
            updateExtras
        )
    }

    /**
     * Sends the icon night flag to every provider on screen and in recommended cards, with no
     * capability filter; providers are grouped by ComponentName.
     */
    private fun notifyIconNightChange(isIconNight: Boolean) {
        val widgetInfoListBeforeFilter = ArrayList<WidgetCardInfo>()
        val currentWidgetList = MirafenWidgetManager.getCurrentWidgetList()
        val atomWidgetList = ArrayList<WidgetCardInfo>()
        currentWidgetList.forEach {
            if (it.isStackWidget) {
                atomWidgetList.addAll(it.widgetList ?: emptyList())
            } else {
                // Non-stack widgets without a componentName are skipped here, but stack children
                // are added unchecked; the null key check below drops any that remain.
                it.componentName?.let { _ ->
                    AppLog.debugLegacy(TAG, "onUpdate extras key it.widgetId = ${it.widgetId}")
                    atomWidgetList.add(it)
                }
            }
        }
        widgetInfoListBeforeFilter.addAll(atomWidgetList)
        widgetInfoListBeforeFilter.addAll(RecommendServiceManager.getCurrentList().filter { it.dataType == 1 }.map {
            it.dataContent as? WidgetCardInfo
        }.filterNotNull())
        val widgetInfoList = widgetInfoListBeforeFilter

        // groupBy keeps the encounter order of keys and can produce a null key from stack
        // children.
        val mapInfoList = widgetInfoList.groupBy { it.componentName }
        for ((key, value) in mapInfoList) {
            if (key != null) {
                val widgetIds = value.map {
                    it.widgetId
                }
                val extras = Bundle()
                // The boolean is sent as 1 or 0 because the extra is an int.
                if (isIconNight){
                    extras.putInt("icon_night", 1)
                }else{
                    extras.putInt("icon_night", 0)
                }
                extras.putInt("widget_type", 9)
                extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds.toIntArray())
                extras.putParcelable("widget_provider", key)
                VivoWidgetReflect.notifyWidgetUpdate(
                    MirafenWidgetManager.getAppWidgetHost(),
                    key,
                    widgetIds.toIntArray(),
                    extras
                )
            }
        }
    }

    /**
     * Sends a night mode notice only to widgets for which isWidgetBlurEnabled is true, on screen
     * and in recommended cards.
     */
    private fun notifyNightModeChange(isNightMode: Boolean) {
        val currentWidgetList = MirafenWidgetManager.getCurrentWidgetList()
        val atomWidgetList = ArrayList<WidgetCardInfo>()
        currentWidgetList.forEach {
            if (it.isStackWidget) {
                atomWidgetList.addAll(it.widgetList ?: emptyList())
            } else {
                atomWidgetList.add(it)
            }
        }
        // Null componentName makes isWidgetBlurEnabled return false, so only widgets with a
        // provider reach the map.
        val offlineWidgetCardInfoList = atomWidgetList.filter {
            isWidgetBlurEnabled(it.componentName)
        }
        val widgetInfoList = ArrayList<WidgetCardInfo>()
        widgetInfoList.addAll(offlineWidgetCardInfoList)

        atomWidgetList.clear()
        //在线卡片
        atomWidgetList.addAll(RecommendServiceManager.getCurrentList().filter { it.dataType == 1 }.map {
            it.dataContent as? WidgetCardInfo
        }.filterNotNull())
        val filterList = atomWidgetList.filter {
            isWidgetBlurEnabled(it.componentName)
        }
        widgetInfoList.addAll(filterList)

        val mapInfoList = widgetInfoList.groupBy { it.componentName }
        for ((key, value) in mapInfoList) {
            val widgetIds = value.map {
                it.widgetId
            }
            val extras = Bundle()

            extras.putInt("widget_type", 6)
            extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds.toIntArray())
            extras.putParcelable("widget_provider", key)
            // Always 0; the isNightMode argument is not placed into the extras.
            extras.putInt("NIGHT_MODE_CHANGE", 0)

            VivoWidgetReflect.notifyWidgetUpdate(
                MirafenWidgetManager.getAppWidgetHost(),
                key!!,
                widgetIds.toIntArray(),
                extras
            )
        }
    }

    /**
     * Despite its name, returns true only for widgets where isVivoWidget is set and blurred
     * material will not be applied. Example: a widget that supports material while realtime blur
     * is off returns true; with all three blur checks passing it returns false.
     */
    private fun isWidgetBlurEnabled(name: ComponentName?): Boolean{
        // A null name or unregistered widget returns false immediately.
        val widgetExtraInfo: VivoWidgetExtraInfo = MirafenWidgetManager.getWidgetInfo(name?:return false)?: return false
        val isWidgetSupportBlur = widgetExtraInfo.isVivoWidgetSupportingMaterial() &&
                BlurUtils.isRealtimeBlurAllowed() &&
                LauncherFolderBlurStyleManager.isWidgetBlurEnabled()
        val isFramePerformanceEnable = widgetExtraInfo.isVivoWidget && !isWidgetSupportBlur

        return isFramePerformanceEnable
    }

    @WorkerThread
    private fun updateIconColors() {
        // All six values are read here on the worker thread, so every provider in this pass gets
        // the same snapshot.
        val iconColorMode = ThemeIconManager.getInstance().iconColorMode
        val iconBackColor = ThemeIconManager.getInstance().iconBackColor
        val iconForeColor = ThemeIconManager.getInstance().iconForeColor
        val iconMainColor = ThemeIconManager.getInstance().iconMainColor
        val iconIsBackColorBright = ThemeIconManager.getInstance().iconIsBackColorBright
        val iconIsMonoStyle = ThemeIconManager.getInstance().iconIsMonoStyle

        // region widgetInfoList 筛选 ComponentName 是 vivo 小组件的组件
        val widgetInfoListBeforeFilter = ArrayList<WidgetCardInfo>()
        val currentWidgetList = MirafenWidgetManager.getCurrentWidgetList()
        val atomWidgetList = ArrayList<WidgetCardInfo>()
        currentWidgetList.forEach {
            if (it.isStackWidget) {
                atomWidgetList.addAll(it.widgetList ?: emptyList())
            } else {
                atomWidgetList.add(it)
            }
        }
        // Launcher widgets are kept when WidgetUtil.isVivoWidget accepts their provider.
        // Recommended cards below use the supportRadiusChange check instead.
        widgetInfoListBeforeFilter.addAll(atomWidgetList.filter {
            it.componentName?.let { componentName ->
                WidgetUtil.isVivoWidget(appContext, componentName)
            } ?: run {
                false
            }
        })
        // Reused as scratch space for the recommended cards, so it is cleared first.
        atomWidgetList.clear()
        atomWidgetList.addAll(RecommendServiceManager.getCurrentList().filter { it.dataType == 1 }.map {
            it.dataContent as? WidgetCardInfo
        }.filterNotNull())
        widgetInfoListBeforeFilter.addAll(atomWidgetList.filter {
            it.componentName?.let { componentName ->
                val widgetInfo = MirafenWidgetManager.getWidgetInfo(componentName)
                widgetInfo?.supportRadiusChange ?: false
            } ?: false
        })
        val widgetInfoList = widgetInfoListBeforeFilter
        // endregion

        val mapInfoList = widgetInfoList.groupBy { it.componentName }
        for ((key, value) in mapInfoList) {
            val widgetIds = value.map {
                it.widgetId
            }
            notifyIconColorChanged(
                iconColorMode,
                iconBackColor,
                iconForeColor,
                iconMainColor,
                iconIsBackColorBright,
                iconIsMonoStyle,
                widgetIds.toIntArray(),
                key!!
            )
        }
    }

    @WorkerThread
    private fun notifyIconColorChanged(
        iconColorMode: Int,
        iconBackColor: Int,
        iconForeColor: Int,
        iconMainColor: Int,
        iconIsBackColorBright: Boolean,
        iconIsMonoStyle: Boolean,
        widgetIds: IntArray,
        key: ComponentName
    ) {
        // Serialised as one JSON string under ICON_COLOR_CHANGED; the simpleMode key carries
        // iconColorMode.
        val iconInfos = JSONObject()
        iconInfos.put("simpleMode", iconColorMode)
        iconInfos.put("backColor", iconBackColor)
        iconInfos.put("foreColor", iconForeColor)
        iconInfos.put("mainColor", iconMainColor)
        iconInfos.put("isBackColorBright", iconIsBackColorBright)
        iconInfos.put("isMonoStyle", iconIsMonoStyle)
        val extraInfo = iconInfos.toString()
        val extras = Bundle()
        extras.putString("ICON_COLOR_CHANGED", extraInfo)
        extras.putInt("widget_type", 1)
        // Ids go under the plain widget_ids key here, not AppWidgetManager.EXTRA_APPWIDGET_IDS as
        // in the radius and night paths.
        extras.putIntArray("widget_ids", widgetIds)
        extras.putParcelable("widget_provider", key)
        AppLog.debugLegacy(TAG, "notify widget = $key ids = ${widgetIds.contentToString()}, info = $extraInfo color change")
        VivoWidgetReflect.notifyWidgetUpdate(
            MirafenWidgetManager.getAppWidgetHost(),
            key,
            widgetIds,
            extras
        )
    }

    /**
     * 将材质化数据按 provider 通知到 Widget，支持一次通知多个 Provider。
     */
    private fun notifyWidgetMaterial(widgetMap: Map<ComponentName, List<WidgetCardInfo>>) {
        // Built once per call, so all providers in one pass get the same material state.
        val materialBundle = createMaterialBundle()
        for ((widgetComp, widgetInfo) in widgetMap) {
            // Each provider gets its own copy, so the provider and id keys set below do not carry
            // over to the next provider.
            val updateExtras = Bundle(materialBundle)
            val widgetIds = widgetInfo.map { it.widgetId }
            val ids = widgetIds.toIntArray()
            updateExtras.putInt(
                "widget_type",
                10
            )
            updateExtras.putParcelable(
                "widget_provider",
                widgetComp
            )
            updateExtras.putIntArray("widget_ids", ids)
            // Guarded so that the map and array are not formatted into a string when debug logging
            // is off.
            if (AppLog.isDebug) {
                AppLog.debug(TAG, "notifyWidgetMaterial provider=$widgetComp ids=${ids.contentToString()}")
            }
            VivoWidgetReflect.notifyWidgetUpdate(
                MirafenWidgetManager.getAppWidgetHost(),
                widgetComp,
                ids,
                updateExtras
            )
        }
    }

    /**
     * Folder blur style changes re-send material to every material-capable widget, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFolderBlurStyleChange(event: FolderBlurStyleChangeMsg) {
        notifyAllWidgetBlurChange("onFolderBlurStyleChange")
    }

    /**
     * Toggling the launcher widget blur switch triggers the same full material refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherWidgetBlurSwitchChange(msg: LauncherWidgetBlurSwitchChangeMsg) {
        notifyAllWidgetBlurChange("onLauncherWidgetBlurSwitchChange")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemThemeChange(themeChange: SystemThemeChangeMsg) {
        AppLog.debugLegacy(TAG, "system theme change")
        // Theme changes only post ChangeTypeMsg(1); widget icon colours are pushed only through
        // the colour listener path.
        sendIconChange(1)
    }

    /**
     * 小组件包变化时回调，刷新对应小组件的材质
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetPackageChange(msg: ValueHolder) {
        // The isSupportSpace3nd, realtime blur and launcher blur checks must all pass before any
        // material is sent; otherwise the event is ignored.
        if (!SystemPropertyUtil2.isSupportSpace3nd()) {
            return
        }
        val isRealTimeBlurV3Available = BlurUtils.isRealtimeBlurAllowed()
        val isLauncherWidgetSupportBlur = LauncherFolderBlurStyleManager.isWidgetBlurEnabled()
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "onWidgetPackageChange msg = ${msg.value} isRealTimeBlurV3Available = $isRealTimeBlurV3Available isLauncherWidgetSupportBlur = $isLauncherWidgetSupportBlur")
        }
        if (!isRealTimeBlurV3Available || !isLauncherWidgetSupportBlur) {
            return
        }
        // 桌面包变化时，走全量
        if (msg.value?.equals("com.evmerel.launcher2") == true) {
            notifyAllWidgetBlurChange("launcher_package_change")
        } else {
            val pkgName = msg.value
            // A null or empty package value does nothing.
            if (!pkgName.isNullOrEmpty()) {
                val widgetCardInfos = getWidgetsByPackage(pkgName)
                if (AppLog.isDebug) {
                    AppLog.debug(TAG, "onWidgetPackageChange widgetCardInfos = $widgetCardInfos")
                }
                // Groups the package's widgets by provider, so one package with two providers
                // yields two notifications.
                val widgetInfo = mutableMapOf<ComponentName?, MutableList<WidgetCardInfo>>()
                for (widgetCardInfo in widgetCardInfos) {
                    val name = widgetCardInfo.componentName
                    val list = widgetInfo.getOrPut(name) { mutableListOf() }
                    list.add(widgetCardInfo)
                }
                val materialWidgets = mutableMapOf<ComponentName, List<WidgetCardInfo>>()
                for ((component, infos) in widgetInfo) {
                    // getWidgetsByPackage only returns named widgets, so this null check never
                    // drops anything in practice.
                    if (component != null) {
                        val vivoWidgetExtraInfo = MirafenWidgetManager.getWidgetInfo(component)
                        val isMaterialSupported = vivoWidgetExtraInfo?.isVivoWidgetSupportingMaterial() ?: false
                        if (isMaterialSupported) {
                            materialWidgets[component] = infos
                        }
                    }
                }
                // An empty map sends nothing, for example when no provider of the package supports
                // material.
                notifyWidgetMaterial(materialWidgets)
            }
        }
    }


    /**
     * Called from the main-thread subscribers. Unlike onWidgetPackageChange, it checks only
     * isSupportSpace3nd, relying on createMaterialBundle to clear material when blur is off.
     */
    private fun notifyAllWidgetBlurChange(from: String) {
        if (!SystemPropertyUtil2.isSupportSpace3nd())
            return

        // 通知所有需要更新材质的组件
        val materialWidgets = collectMaterialWidgets()
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "notifyAllWidgetBlurChange from = $from materialWidgetInfoMap = $materialWidgets")
        }
        notifyWidgetMaterial(materialWidgets)
    }
}
