/*
 * Builds analytics maps for widget cards and passes each one to the singleton data reporter; every
 * report function creates a fresh map, so no state is shared between calls. Stack widgets are
 * expanded through their widgetList. Names inside one stack are joined with "#", and separate
 * cards are joined with "|". For a stack, the child currently on screen is found from
 * WidgetPageMap, falling back to the card's own currentPage. Version strings come from
 * getWidgetVersion, which parses the component name and looks up the installed package's version
 * code.
 */
package com.vivo.mirafen.widgetcard.utils

import android.content.ComponentName
import android.text.TextUtils
import app.log.AppLog
import app.util.AppUtils2
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.WidgetPageMap
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.config.WidgetCardInfo

/**
 * 获取组件名称的版本号
 *
 * @param componentNameStr 组件名称的字符串
 * @return 组件名称的版本号，若无法获取则返回"-1"
 */
private fun getWidgetVersion(componentNameStr: String): String {
    // Stays "-1" when the string does not parse to a ComponentName or the lookup throws. For
    // example, "com.a/com.a.W" gives package "com.a", and that package's version code is returned.
    var str = "-1"
    // Any exception from parsing or the version lookup is logged and swallowed, so callers always
    // get a string.
    try {
        val componentName = ComponentName.unflattenFromString(componentNameStr)
        if (componentName != null) {
            str = AppUtils2.getVersionCode(BaseModuleApplication.getApplication(), componentName.packageName).toString()
        } else {
            AppLog.debugLegacy("WidgetReportUtils", "getWidgetVersion:componentName is null")
        }
    } catch (e: Exception) {
        AppLog.debugLegacy("WidgetReportUtils", "getWidgetVersion: exception:${e.message}")
    }
    return str
}

val WidgetCardInfo.currentShowingWidgetInfo: WidgetCardInfo?
    get() {
        // An entry in WidgetPageMap for this widgetId takes precedence, and currentPage is used
        // only when there is none.
        val curPage = WidgetPageMap.getWidgetPages().get(this.widgetId)
        // getOrNull turns an out-of-range page into null instead of throwing: a page of 5 on a
        // 3-item list gives null, and so does a null widgetList.
        val info = this.widgetList?.getOrNull(curPage ?: this.currentPage)
        AppLog.debugLegacy("WidgetReportUtils", "getCurrentShowingWidgetInfo: $info")
        return info
    }

/**
 * A null list, or one whose names are all empty, yields "". Names "a/b", "", "c/d" give "a/b#c/d".
 */
val List<WidgetCardInfo>?.joinComponentNames: String
    get() = mutableListOf<String>().apply {
        this@joinComponentNames?.forEach {
            if (!TextUtils.isEmpty(it.componentNameStr)) {
                add(it.componentNameStr)
            }
        }
    }.joinToString("#")

/**
 * 上报点击来源
 *
 * @param clickSource 点击来源
 */
fun reportClickSource(clickSource: Int) {
    val map = hashMapOf<String, String>()
    map["button"] = clickSource.toString()
    // The status value is always sent as "0"; only the button value varies with the caller.
    map["status"] = "0"
    VivoDataReporter.getInstance().reportChecked(1, 1, "009|001|01|035", map)
}

/**
 * 上报堆叠切换的事件
 *
 * 此函数用于在用户切换堆叠组件时，上报切换前后的组件信息及上滑方式
 *
 * @param beforeStack 切换前的堆叠组件信息，类型为WidgetCardInfo
 * @param afterStack 切换后的堆叠组件信息，类型为WidgetCardInfo
 * @param upWay 上滑方式，用于记录用户切换操作的方式
 */
fun reportStackSwitch(beforeStack: WidgetCardInfo, afterStack: WidgetCardInfo, upWay: Int) {
    val map = HashMap<String, String>()
    // 根据beforeStack是否为堆叠组件，上报不同的组件信息
    map["bf_component"] = if (beforeStack.isStackWidget) {
        // joinComponentNames drops children with empty names and gives "" for a null list.
        beforeStack.widgetList.joinComponentNames
    } else {
        beforeStack.componentNameStr
    }
    // 根据afterStack是否为堆叠组件，上报不同的组件信息
    map["af_component"] = if (afterStack.isStackWidget) {
        afterStack.widgetList.joinComponentNames
    } else {
        afterStack.componentNameStr
    }
    // 记录上滑方式
    map["up_way"] = upWay.toString()
    // 记录堆叠编辑状态
    map["is_stack_edit"] = "0"
    // 上报事件
    VivoDataReporter.getInstance().reportEvent(
        1,
        "35|10050",
        map
    )
}


/**
 * 上报已存在的卡片信息事件
 *
 * @param existWidgetComponentStrList 已存在的卡片组件列表
 */
fun reportExitWidgets(existWidgetComponentStrList: List<WidgetCardInfo>) {
    val map = HashMap<String, String>()
    val componentNameList = mutableListOf<String>()
    val componentVersionList = mutableListOf<String>()
    val stackComponentNameList = mutableListOf<String>()
    val stackComponentVersionList = mutableListOf<String>()
    val widgetIdList = mutableListOf<String>()
    // Cards whose own componentNameStr is empty are skipped entirely. For stacks this checks the
    // stack's name, not the names of its children.
    existWidgetComponentStrList.forEach { info ->
        if (!TextUtils.isEmpty(info.componentNameStr)) {
            // Stack cards add no widgetId, so widget_id lines up only with component_name, not
            // with stack_component.
            if (info.isStackWidget) {
                // widgetList里面的卡片componentName用#连接
                stackComponentNameList.add(
                    info.widgetList?.joinToString("#") {
                        it.componentNameStr
                    } ?: ""
                )
                stackComponentVersionList.add(
                    info.widgetList?.joinToString("#") {
                        // The two listed component names get a fixed version string instead of a
                        // package lookup. Every other child goes through getWidgetVersion and may
                        // yield "-1".
                        if (TextUtils.equals(
                                "jovi_advice",
                                it.componentNameStr
                            ) || TextUtils.equals(
                                "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider",
                                it.componentNameStr
                            )
                        ) {
                            "77005000"
                        } else {
                            getWidgetVersion(it.componentNameStr)
                        }
                    } ?: ""
                )
            } else {
                // The name, version and widgetId are appended together, keeping the three "|"
                // lists index-aligned.
                componentNameList.add(info.componentNameStr)
                componentVersionList.add(
                    if (TextUtils.equals("jovi_advice", info.componentNameStr) ||
                        TextUtils.equals("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider", info.componentNameStr)
                    ) "77005000" else getWidgetVersion(info.componentNameStr)
                )
                widgetIdList.add(info.widgetId.toString())
            }
        }
    }
    // A normal card A plus a stack [B, C] gives component_name "A" and stack_component "B#C". Two
    // stacks would be joined as "B#C|D#E".
    map["component_name"] =
        componentNameList.joinToString("|")
    map["component_version"] =
        componentVersionList.joinToString("|")
    map["stack_component"] =
        stackComponentNameList.joinToString("|")
    map["stack_component_version"] =
        stackComponentVersionList.joinToString("|")
    map["widget_id"] =
        widgetIdList.joinToString("|")
    VivoDataReporter.getInstance().reportEvent(
        1,
        "35|10023",
        map
    )
}

/**
 * 上报子卡堆叠页事件
 *
 * @param widgetCardInfo 子卡堆叠页信息
 */
fun reportStackInfo(widgetCardInfo: WidgetCardInfo) {
    val map = HashMap<String, String>()
    map["stack_component"] = widgetCardInfo.widgetList.joinComponentNames
    // Empty when the stack's page cannot be resolved to a child.
    map["current_component"] = widgetCardInfo.currentShowingWidgetInfo?.componentNameStr ?: ""
    VivoDataReporter.getInstance()
        .reportEntrance(
            1,
            0,
            "35|136|1|91",
            map
        )
}

/**
 * 上报组件名称
 *
 * @param componentName 组件名称
 */
fun reportComponentName(componentName: ComponentName?) {
    val map = hashMapOf<String, String>()
    // A null ComponentName is reported as an empty string rather than omitted.
    map["component_name"] = componentName?.flattenToString().orEmpty()
    VivoDataReporter.getInstance().reportEntrance(
        1,
        1,
        "35|9|16|10",
        map
    )
}

/**
 * 上报小组件操作类型
 *
 * @param widgetComponentName 小组件组件名
 * @param operationSrc 操作来源
 */
fun reportWidgetOperation(widgetComponentName: String, operationSrc: Int) {
    val map = hashMapOf<String, String>()
    map["component_name"] = widgetComponentName
    map["operate_src"] = operationSrc.toString()
    // Shares its event ID with reportWidgetRemove; only operate_name tells them apart ("1" here,
    // "3" there).
    map["operate_name"] = "1"
    VivoDataReporter.getInstance().reportEvent(
        0,
        "35|10022",
        map
    )
}

/**
 * 上报卡片移除事件
 *
 * @param widgetComponentName 小组件名称
 */
fun reportWidgetRemove(widgetComponentName: String) {
    val map = hashMapOf<String, String>()
    map["component_name"] = widgetComponentName
    map["operate_name"] = "3"
    VivoDataReporter.getInstance().reportEvent(
        0,
        "35|10022",
        map
    )
}

/**
 * 上报操作事件，包含操作名称、组件名称、当前组件名称
 *
 * @param widgetComponentName 小组件组件名
 * @param currentComponent 当前正在使用的组件名
 * @param operateName 操作名称
 * @param isJump 是否跳转
 * @param extraInfo 额外参数信息
 */
fun reportOperate(
    widgetComponentName: String?,
    currentComponent: String?,
    operateName: String,
    isJump: Boolean,
    extraInfo: Map<String, String>?
) {
    val map = HashMap<String, String>()
    // Null or empty names are left out of the map entirely. The !! can only run after isEmpty has
    // ruled out null.
    if (!TextUtils.isEmpty(widgetComponentName)) {
        map["component_name"] = widgetComponentName!!
    }
    if (!TextUtils.isEmpty(currentComponent)) {
        map["current_component"] = currentComponent!!
    }
    map["operate_name"] = operateName
    // extraInfo is merged last, so on a key clash it overrides component_name, current_component
    // and operate_name.
    if (!extraInfo.isNullOrEmpty()) {
        map.putAll(extraInfo)
    }
    // The two branches differ only in the second argument: 1 when isJump is true, 0 otherwise.
    if (isJump) {
        VivoDataReporter.getInstance()
            .reportEntrance(
                1,
                1,
                "35|9|16|37",
                map
            )
    } else {
        VivoDataReporter.getInstance()
            .reportEntrance(
                1,
                0,
                "35|9|16|37",
                map
            )
    }
}

/**
 * 上报操作附加信息
 *
 * @param extraInfo 附加信息
 */
fun reportOperateExtra(extraInfo: Map<String, String>?) {
    val map = hashMapOf<String, String>()
    map["operate_name"] = "3"
    // Merged after the default, so an operate_name key in extraInfo replaces the "3".
    if (extraInfo != null) {
        map.putAll(extraInfo)
    }
    VivoDataReporter.getInstance()
        .reportChecked(
            1,
            0,
            "35|9|16|11",
            map
        )
}

/**
 * 上报卡片曝光事件
 *
 * @param exposeWidgetList 曝光的卡片组件列表
 */
fun reportExposure(exposeWidgetList: List<WidgetCardInfo>) {
    // Only an empty list suppresses the report. A list whose names are all empty still sends a
    // report with empty fields.
    if (exposeWidgetList.isEmpty()) {
        return
    }
    val exposeNormalWidgetList = mutableListOf<String>()
    val exposeStackWidgetList = mutableListOf<String>()
    var weatherWidgetList = mutableListOf<WidgetCardInfo>()
    exposeWidgetList.forEach { widgetInfo ->
        if (!TextUtils.isEmpty(widgetInfo.componentNameStr)) {
            // A stack contributes only its currently showing child, and it goes under
            // current_component. If no child resolves, the stack adds nothing.
            if (widgetInfo.isStackWidget) {
                val stackWidget = widgetInfo.currentShowingWidgetInfo
                if (stackWidget != null) {
                    exposeStackWidgetList.add(stackWidget.componentNameStr)
                }
            } else {
                exposeNormalWidgetList.add(widgetInfo.componentNameStr)
            }
            // Checked for stacks and normal cards alike, independent of the branch above. A card
            // with cardForm 1 appears both in the main report and in an extra one.
            if (widgetInfo.cardForm == 1) {
                weatherWidgetList.add(widgetInfo)
            }
        }
    }
    val map = HashMap<String, String>()
    map["component_name"] = exposeNormalWidgetList.joinToString("|")
    map["current_component"] = exposeStackWidgetList.joinToString("|")
    VivoDataReporter.getInstance().reportEntrance(
        0,
        0,
        "35|9|16|7",
        map
    )
    // Runs after the main exposure report has been sent, adding one separate checked report per
    // qualifying card.
    if (weatherWidgetList.isNotEmpty()) {
        weatherWidgetList.forEach { widgetInfo ->
            val weatherExtraMap: HashMap<String, String> = HashMap()
            // Each card in the extra list produces its own report, with its position taken from
            // MiraFenCardManager.
            val index: Int = MiraFenCardManager.indexOfWidgetCard(widgetInfo)
            // The position comes from MiraFenCardManager, whose code is not visible here, so no
            // range is assumed for it.
            weatherExtraMap["listpos"] = index.toString()
            weatherExtraMap["card_id"] = widgetInfo.componentNameStr
            weatherExtraMap["c_from"] = "1"
            VivoDataReporter.getInstance()
                .reportChecked(
                    1,
                    0,
                    "001|002|02|035",
                    weatherExtraMap
                )
        }
    }
}
