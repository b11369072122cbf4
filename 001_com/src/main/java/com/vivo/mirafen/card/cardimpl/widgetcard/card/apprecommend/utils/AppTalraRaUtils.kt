/*
 * Builds analytics parameter maps for an app-recommendation widget and sends them as reports. Each
 * function is independent and shares no state. It reads titles, package names, types, grid
 * positions and service data from ShowItemInfo, together with the widget id and update id. It then
 * passes the map to VivoDataReporter, through either reportEntrance or reportEvent, under a fixed
 * event id. The raw response report instead serializes ResponseData to JSON inside an FFPMReporter
 * event. In multi-item reports each field joins per-item values in list order, so the nth segment
 * of every field describes the same item.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

import android.content.ComponentName
import com.vivo.assistant.vcorewdsdk.entity.ResponseData
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.util.GsonUtils

/**
 * Returns a fresh map with a constant operate_name. The app name comes from the service title when
 * the item type is 2, and from the item title otherwise; a null title becomes "".
 */
fun getShowItemParams(widgetId: Int, showItemInfo: ShowItemInfo): Map<String, String> {
    return hashMapOf(
        "operate_name" to "3",
        "app_name" to (if (showItemInfo.itemInfo.type == 2) {
            // The safe call also gives "" when serviceInfo itself is null.
            showItemInfo.serviceInfo?.title ?: ""
        } else {
            showItemInfo.itemInfo.title ?: ""
        }),
        "sug_type" to showItemInfo.itemInfo.type.toString(),
        "services_id" to (showItemInfo.serviceInfo?.serviceId ?: "")
    )
}

/**近场推荐小部件曝光情况上报 */
fun reportAppRecommendWidgetExpose(widgetId: Int, updateId: String, showingInfoList: List<ShowItemInfo>) {
    // Every field is joined with "|" except services_id, which uses "^". For example, two items at
    // column 2 row 1 and column 1 row 3 give app_pos "21|13".
    val params = HashMap<String, String>()
    // 上报应用名称
    params["app_name"] =
        showingInfoList.joinToString("|") { if (it.itemInfo.type == 2) it.serviceInfo?.title ?: "" else it.itemInfo.title ?: "" }
    // 上报包名
    params["pgk_name"] = showingInfoList.joinToString("|") { it.itemInfo.packageName }
    // 上报sug类型
    params["sug_type"] = showingInfoList.joinToString("|") { it.itemInfo.type.toString() }
    // 上报小部件id
    params["widget_id"] = widgetId.toString()
    // 上报应用位置，列号在前，行号在后
    params["app_pos"] = showingInfoList.joinToString("|") { "${it.columnPos}${it.rowPos}" }
    // 上报servicesSize，卡片尺寸为0时上报"21"
    params["services_size"] =
        showingInfoList.joinToString("|") { if (it.itemInfo.type == 2) it.serviceInfo?.cardSize.let { cardSize -> if (cardSize == 0) "21" else cardSize.toString() } else "" }
    // 上报serviceId
    params["services_id"] = showingInfoList.joinToString("^") { it.serviceInfo?.serviceId ?: "" }
    // 上报更新id
    params["update_id"] = updateId
    // 上报小部件位置
    params["widget_pos"] = MirafenWidgetManager.getWidgetRaw(widgetId, ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")!!).toString()
    // The widget_pos lookup above parses a fixed "package/class" component string, so the !! does
    // not fail. The result of getWidgetRaw is sent as its toString form.
    VivoDataReporter.getInstance().reportEntrance(0, 0, "35|9|17|7", params)
}

/**近场推荐小部件点击卡片事件上报 */
fun reportAppRecommendWidgetItemClick(widgetId: Int, updateId: String, showItemInfo: ShowItemInfo) {
    // 上报应用名称
    val appName = if (showItemInfo.itemInfo.type == 2) {
        // The title is chosen the same way as in getShowItemParams.
        showItemInfo.serviceInfo?.title ?: ""
    } else {
        showItemInfo.itemInfo.title ?: ""
    }
    val params = HashMap<String, String>()
    // 上报应用名称
    params["app_name"] = appName
    // 上报包名
    params["pgk_name"] = showItemInfo.itemInfo.packageName
    // 上报sug类型
    params["sug_type"] = showItemInfo.itemInfo.type.toString()
    // 上报小部件id
    params["widget_id"] = widgetId.toString()
    // 上报应用位置，列号在前，行号在后
    params["app_pos"] = "${showItemInfo.columnPos}${showItemInfo.rowPos}"
    // 上报servicesSize，卡片尺寸为0时上报"21"
    params["services_size"] =
        if (showItemInfo.itemInfo.type == 2) {
            // The size is only filled for type 2 items; other types report an empty string.
            showItemInfo.serviceInfo?.cardSize.let { if (it == 0) "21" else it.toString() }
        } else {
            ""
        }
    // 上报serviceId
    params["services_id"] = showItemInfo.serviceInfo?.serviceId ?: ""
    // 上报更新id
    params["update_id"] = updateId
    // 上报小部件位置
    params["widget_pos"] = MirafenWidgetManager.getWidgetRaw(widgetId, ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")!!).toString()
    // This sends the same field set as the exposure report, for a single item, under a different
    // entrance event id.
    VivoDataReporter.getInstance().reportEntrance(0, 0, "35|9|17|10", params)
}

/**近场推荐小部件更新操作上报 */
fun reportAppRecommendUpdateAction(action: String, updateId: String) {
    val params = HashMap<String, String>()
    // 上报操作
    params["action"] = action
    // 上报更新id
    params["update_id"] = updateId
    // The action and update id are sent as an event rather than through reportEntrance.
    VivoDataReporter.getInstance().reportEvent(1, "35|10057", params)
}

/**近场推荐小部件刷新成功上报 */
fun reportAppRecommendWidgetRefresh(widgetId: Int, updateId: String, showInfoList: List<ShowItemInfo>) {
    // The fields are built exactly as in reportAppRecommendWidgetExpose; only the reporting call
    // and event id differ.
    val params = HashMap<String, String>()
    // 上报应用名称
    params["app_name"] =
        showInfoList.joinToString("|") { if (it.itemInfo.type == 2) it.serviceInfo?.title ?: "" else it.itemInfo.title ?: "" }
    // 上报包名
    params["pgk_name"] = showInfoList.joinToString("|") { it.itemInfo.packageName }
    // 上报sug类型
    params["sug_type"] = showInfoList.joinToString("|") { it.itemInfo.type.toString() }
    // 上报小部件id
    params["widget_id"] = widgetId.toString()
    // 上报应用位置，列号在前，行号在后
    params["app_pos"] = showInfoList.joinToString("|") { "${it.columnPos}${it.rowPos}" }
    // 上报servicesSize，卡片尺寸为0时上报"21"
    params["services_size"] =
        showInfoList.joinToString("|") { if (it.itemInfo.type == 2) it.serviceInfo?.cardSize.let { cardSize -> if (cardSize == 0) "21" else cardSize.toString() } else "" }
    // 上报serviceId
    params["services_id"] = showInfoList.joinToString("^") { it.serviceInfo?.serviceId ?: "" }
    // 上报更新id
    params["update_id"] = updateId
    // 上报小部件位置
    params["widget_pos"] = MirafenWidgetManager.getWidgetRaw(widgetId, ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")!!).toString()
    // Like the exposure report, this call needs getWidgetRaw to resolve widgetId for widget_pos.
    VivoDataReporter.getInstance().reportEvent(1, "35|10041", params)
}

/**近场推荐小部件时长上报 */
fun reportAppRecommendDuration(duration: Long) {
    // The duration is sent as its decimal string with no unit conversion.
    val params = hashMapOf(
        "duration" to duration.toString()
    )
    VivoDataReporter.getInstance().reportEvent(1, "35|10031", params)
}

/**近场推荐小部件更新操作记录上报 */
fun reportAppRecommendUpdateActionRecord(action: String, updateId: String) {
    val params = HashMap<String, String>()
    // 上报操作
    params["action"] = action
    // 上报更新id
    params["update_id"] = updateId
    // The parameters match reportAppRecommendUpdateAction, but the event id is different.
    VivoDataReporter.getInstance().reportEvent(1, "35|10056", params)
}

/**近场推荐小部件操作上报 */
fun reportAppRecommendOperation(widgetId: Int, showItemInfo: ShowItemInfo, operationName: String, componentName: String) {
    // 上报应用名称
    val appName = if (showItemInfo.itemInfo.type == 2) {
        showItemInfo.serviceInfo?.title ?: ""
    } else {
        showItemInfo.itemInfo.title ?: ""
    }
    // Unlike the click report, this map has no package name, position, update id or widget
    // position. It adds the operation name and the caller-supplied component name instead.
    val params = HashMap<String, String>()
    // 上报应用名称
    params["app_name"] = appName
    // 上报sug类型
    params["sug_type"] = showItemInfo.itemInfo.type.toString()
    // 上报操作的按钮或控制功能的名称
    params["operate_name"] = operationName
    // 上报小部件id
    params["widget_id"] = widgetId.toString()
    // 上报servicesSize
    params["services_size"] =
        if (showItemInfo.itemInfo.type == 2) {
            // Here a null serviceInfo, a null cardSize or a size of 0 all give "21". For example,
            // cardSize 4 gives "4" and cardSize 0 gives "21".
            showItemInfo.serviceInfo?.cardSize?.takeIf { it != 0 }?.toString() ?: "21"
        } else {
            ""
        }
    // 上报serviceId
    params["services_id"] = showItemInfo.serviceInfo?.serviceId ?: ""
    // 上报组件名称
    params["component_name"] = componentName
    VivoDataReporter.getInstance().reportEntrance(0, 0, "35|132|1|10", params)
}

/**近场推荐小部件响应数据上报 */
fun reportAppRecommendResponse(responseData: ResponseData) {
    // The event is built from fixed constructor arguments tagged "apprecommend".
    val event = FFPMReporter.FFPMEvent(
        77, 3,
        1, 0, "apprecommend"
    )
    // The whole ResponseData object is serialized with GsonUtils and attached as the event
    // message.
    event.setMessage(GsonUtils.toJson(responseData))
    FFPMReporter.getInstance().reportEventInternal(event)
}

/**小部件按钮点击上报 */
fun reportAppRecommendButton(status: Int, buttonName: String) {
    val params = HashMap<String, String>()
    // 上报小部件状态
    params["status"] = status.toString()
    // 上报按钮名称
    params["button"] = buttonName
    // Only the status and button name are sent. There is no widget or item data.
    VivoDataReporter.getInstance().reportEntrance(0, 0, "35|1|52|10", params)
}

/**状态上报 */
fun reportAppRecommendStatus(status: Int) {
    val params = HashMap<String, String>()
    // 上报小部件状态
    params["status"] = status.toString()
    // This sends the status alone, under a sibling event id of the button report.
    VivoDataReporter.getInstance().reportEntrance(0, 0, "35|1|52|7", params)
}
