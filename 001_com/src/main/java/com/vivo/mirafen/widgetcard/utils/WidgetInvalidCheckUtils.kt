/*
 * Checks a list of widget card records against the system widget host and provider data, corrects
 * widget ids that are unallocated, bound to a different provider, or still marked for download
 * although the provider is installed, and reports what it finds. Corrected cards get a freshly
 * allocated id in place, while a copy that keeps the old id is collected. Those copies are passed
 * to MirafenWidgetManager.eraseInvalidData and the list is saved again. A file-level set of
 * "oldId_component" keys is shared by checkWidgetIdBinding and checkWidgetIdAllocation, so each
 * such pair is corrected at most once while the process lives. The counting helpers flatten
 * stacked cards into their member widgets.
 */
package com.vivo.mirafen.widgetcard.utils

import android.content.ComponentName
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.log.AppLog
import app.reflect.isSpecialWidgetId
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import widget.download.ErrorReporter

private const val TAG = "WidgetInvalidCheckUtils"

/**
 * Holds "oldId_componentNameStr" keys of cards already re-bound. It is never cleared here, so it
 * spans every call in the process.
 */
private val handledWidgetKeys = mutableSetOf<String>()

/**
 * 校验重复的widget。如果是堆叠，逐个Widget 统计，不是堆叠，直接按组件名统计得到重复的widget
 * @param addedWidgetInfoList 已添加的Widget列表
 */
fun checkDuplicateWidgets(addedWidgetInfoList: List<WidgetCardInfo>) {
    // Sentinel ids are left out of this total, but the per-component map below still counts them.
    val realWidgetCount = countRealWidgets(addedWidgetInfoList)

    // 遍历所有Widget，统计每个组件出现的次数
    val componentNameToCountMap = HashMap<String, Int>()
    // Stacked cards add each member's component name, so a stack of three widgets adds three
    // entries. Plain cards add their own name once.
    for (widgetCardInfo in addedWidgetInfoList) {
        if (widgetCardInfo.isStackWidget) {
            for (stackCardInfo in widgetCardInfo.widgetList!!) {
                componentNameToCountMap[stackCardInfo.componentNameStr] =
                    componentNameToCountMap[stackCardInfo.componentNameStr]?.plus(1) ?: 1
            }
        } else {
            componentNameToCountMap[widgetCardInfo.componentNameStr] =
                componentNameToCountMap[widgetCardInfo.componentNameStr]?.plus(1) ?: 1
        }
    }

    // 总的Widget数量超过最大限制
    if (realWidgetCount > MiraFenCardManager.getMaxCardCount()) {
        // The whole map is reported once, and no per-component check runs after a total overflow.
        WidgetCardReporter.reportWidgetGroups(componentNameToCountMap)
        return
    }

    // 单个Widget超过限制
    for ((key, value) in componentNameToCountMap) {
        // Four specific component names are reported from two copies, and every other name from
        // five. The loop stops at the first component over its limit, so at most one report is
        // sent per call.
        when (key) {
            "com.baidu.BaiduMap/com.baidu.baidumaps.desktopwidget.originsmart.OriginSmartWidgetProvider" -> {
                if (value >= 2) {
                    WidgetCardReporter.reportWidgetGroups(componentNameToCountMap)
                    break
                }
            }

            "com.vivo.widget.healthcare/com.vivo.widget.healthcare.HealthCareWidget" -> {
                if (value >= 2) {
                    WidgetCardReporter.reportWidgetGroups(componentNameToCountMap)
                    break
                }
            }

            "com.autonavi.minimap/com.autonavi.bundle.amaphome.desktopwidget.vivo.VivoWidgetProvider" -> {
                if (value >= 2) {
                    WidgetCardReporter.reportWidgetGroups(componentNameToCountMap)
                    break
                }
            }

            "com.vivo.assistant/com.vivo.assistant.park.widget.ParkingWidget" -> {
                if (value >= 2) {
                    WidgetCardReporter.reportWidgetGroups(componentNameToCountMap)
                    break
                }
            }

            else -> {
                // For example, five plain cards of the same ordinary component give value = 5,
                // which triggers a report.
                if (value >= 5) {
                    WidgetCardReporter.reportWidgetGroups(componentNameToCountMap)
                    break
                }
            }
        }
    }
}

/**
 * 校验Widget ID的绑定情况，纠正Widget的数据。每个id只纠正一次
 */
private fun checkWidgetIdBinding(
    widgetCardInfo: WidgetCardInfo,
    allocatedWidgetIds: IntArray,
    invalidInfoList: MutableList<WidgetCardInfo>,
) {
    // 堆叠Widget
    if (widgetCardInfo.isStackWidget) {
        // 堆叠Widget自身不需要校验ID
        return
    }

    // The key is built from the id before any reallocation, which is the form
    // checkWidgetIdAllocation later looks up.
    val widgetId = widgetCardInfo.widgetId
    val widgetKey = "${widgetId}_${widgetCardInfo.componentNameStr}"

    // appWidgetId 未分配 且 未处理过
    if (!allocatedWidgetIds.contains(widgetId) && !handledWidgetKeys.contains(widgetKey)) {
        // 为卡片分配新的ID
        val newCardInfo = WidgetCardInfo()
        // The copy keeps the stale id, so eraseInvalidData can target the old binding after the
        // card itself receives a new id.
        newCardInfo.widgetId = widgetId
        newCardInfo.componentNameStr = widgetCardInfo.componentNameStr
        newCardInfo.position = widgetCardInfo.position
        newCardInfo.spanX = widgetCardInfo.spanX
        newCardInfo.spanY = widgetCardInfo.spanY

        // Throws if componentNameStr cannot be parsed into a ComponentName.
        widgetCardInfo.widgetId = MirafenWidgetManager
            .allocateWidgetId(ComponentName.unflattenFromString(widgetCardInfo.componentNameStr)!!)
        // Recording the key prevents the same stale id and component pair from being reallocated
        // on a later call.
        handledWidgetKeys.add("${widgetId}_${widgetCardInfo.componentNameStr}")
        invalidInfoList.add(newCardInfo)
        AppLog.error(
            TAG,
            "find not contains widgetId = $widgetId, newWidgetInfo = $widgetCardInfo"
        )
        // Code 0 marks an id missing from the host. The reported id is the newly allocated one.
        WidgetCardReporter.reportInvalidWidget(0, widgetCardInfo.widgetId, newCardInfo)
        return
    }

    // 获取该ID对应的 组件 信息
    val appWidgetInfo =
        MirafenWidgetManager.getAppWidgetManager().getAppWidgetInfo(widgetId) ?: return
    // This point is reached when the id is allocated, or when it is unallocated but already
    // handled. An unknown id makes getAppWidgetInfo return null and ends the check.
    val compName = appWidgetInfo.provider
    // The provider currently bound to this id differs from the card's component, so the id belongs
    // to another widget.
    if (!TextUtils.equals(compName.flattenToString(), widgetCardInfo.componentNameStr)) {
        // 其他卡片的commName与当前卡片的commName不相等，需要校验ID
        if (!handledWidgetKeys.contains(widgetKey)) {
            val newCardInfo = WidgetCardInfo()
            newCardInfo.widgetId = widgetId
            newCardInfo.componentNameStr = widgetCardInfo.componentNameStr
            newCardInfo.spanX = widgetCardInfo.spanX
            newCardInfo.spanY = widgetCardInfo.spanY

            val cn = ComponentName.unflattenFromString(widgetCardInfo.componentNameStr)!!
            widgetCardInfo.widgetId =
                MirafenWidgetManager.allocateWidgetId(cn)
            handledWidgetKeys.add("${widgetId}_${widgetCardInfo.componentNameStr}")
            invalidInfoList.add(newCardInfo)
            AppLog.error(
                TAG,
                "find widgetId = $widgetId already bind ${appWidgetInfo.provider}, newWidgetInfo = $widgetCardInfo"
            )
            // Code 1 marks an id bound to a different provider. Unlike the unallocated case,
            // position is not copied into the record.
            WidgetCardReporter.reportInvalidWidget(1, widgetCardInfo.widgetId, newCardInfo)
        }
    }
}

/**
 * 检测待下载widget中是否有名称相同的已安装widget
 */
@WorkerThread
fun checkWidgetDownload(newList: List<WidgetCardInfo>?) {
    // Null or empty input returns before any provider query is made.
    if (newList.isNullOrEmpty()) return
    val widgetProviderInfoList =
        MirafenWidgetManager.getAppWidgetManager().installedProviders
    // Membership is tested by ComponentName equality against every installed provider.
    val installedWidgets = mutableListOf<ComponentName>()
    widgetProviderInfoList.forEach {
        installedWidgets.add(it.provider)
    }

    val logList = mutableListOf<WidgetCardInfo>()
    val invalidWidgetList = mutableListOf<WidgetCardInfo>()
    newList.forEach {
        if (it.isStackWidget) {
            // Stack members are re-bound and logged, but they are not added to invalidWidgetList,
            // so no erase is requested for them.
            it.widgetList!!.forEach { stackCardInfo ->
                val cn = stackCardInfo.componentName
                if (cn != null &&
                    stackCardInfo.isSpecialWidgetId() &&
                    installedWidgets.contains(stackCardInfo.componentName)
                ) {
                    // 是下载中的widget，且已安装，当作错误的日志上报
                    val oldId = stackCardInfo.widgetId
                    val newId = MirafenWidgetManager.allocateWidgetId(cn)
                    stackCardInfo.widgetId = newId
                    val newWidget = WidgetCardInfo()
                    newWidget.widgetId = oldId
                    newWidget.componentNameStr = stackCardInfo.componentNameStr
                    newWidget.spanX = stackCardInfo.spanX
                    newWidget.spanY = stackCardInfo.spanY
                    logList.add(newWidget)
                    AppLog.error(
                        TAG,
                        "find installed widget but in downloading, downloadId = $oldId, newId = $newId, comp = ${stackCardInfo.componentNameStr}, pos = ${stackCardInfo.position}"
                    )
                }
            }
        } else {
            val cn = it.componentName
            if (cn != null &&
                it.isSpecialWidgetId() &&
                installedWidgets.contains(it.componentName)
            ) {
                // 是下载中的widget，且已安装，当作错误的日志上报
                val oldId = it.widgetId
                val newId = MirafenWidgetManager.allocateWidgetId(cn)
                it.widgetId = newId
                val newWidget = WidgetCardInfo()
                newWidget.widgetId = oldId
                newWidget.componentNameStr = it.componentNameStr
                newWidget.spanX = it.spanX
                newWidget.spanY = it.spanY
                logList.add(newWidget)
                // Only top-level cards reach the erase step.
                invalidWidgetList.add(newWidget)
                AppLog.error(
                    TAG,
                    "find installed widget but in downloading, downloadId = $oldId, newId = $newId, comp = ${it.componentNameStr}, pos = ${it.position}"
                )
            }
        }
    }
    // Only top-level cards with stale ids are erased here.
    if (invalidWidgetList.isNotEmpty()) {
        MirafenWidgetManager.eraseInvalidData(invalidWidgetList)
    }
    if (logList.isNotEmpty()) {
        // newList was modified in place with the new ids, so the corrected list is what gets
        // saved.
        MirafenWidgetManager.saveWidgetCardInfoList(newList)
        // 上报所有错误的id
        ErrorReporter.report(4,
            logList.joinToString(" ,") { "{downloadId=${it.widgetId}, comp=${it.componentNameStr}, spanX=${it.spanX}, spanY=${it.spanY}}" })
    }
}

/**
 * 校验widget的wigetId分配，该函数有耗时
 */
@WorkerThread
fun checkWidgetIdAllocation(newList: List<WidgetCardInfo>?) {
    if (newList.isNullOrEmpty()) return

    // The !! asserts that the host returned an id array, and it throws if it did not.
    val wigetIdList = MirafenWidgetManager.getAppWidgetHost().appWidgetIds!!
    AppLog.debugLegacy(TAG, "already allocate wigetIdList = ${wigetIdList.contentToString()}")
    val invalidInfoList = mutableListOf<WidgetCardInfo>()
    newList.forEach {
        val wigetId = it.widgetId
        // Any negative id is skipped, and so are 999999 and cards with an empty component name.
        // Only non-negative ids tied to a component reach the binding check.
        if (wigetId < 0 ||
            wigetId == 999999 || wigetId == -1000000 ||
            wigetId == -1000001 ||
            TextUtils.isEmpty(it.componentNameStr) || wigetId == -1000002 ||
            wigetId == -1000003
        ) {
            // 默认特殊ID，跳过
            return@forEach
        }

        // This call may replace the card's widgetId and add an old-id record to invalidInfoList.
        checkWidgetIdBinding(it, wigetIdList, invalidInfoList)
    }

    // Nothing is erased or saved when every id checked out.
    if (invalidInfoList.isNotEmpty()) {
        MirafenWidgetManager.eraseInvalidData(invalidInfoList)
        // The copy is filtered instead of newList, so the caller's list stays intact.
        val saveInfos = mutableListOf<WidgetCardInfo>()
        saveInfos.addAll(newList)
        val iterator = saveInfos.iterator()
        while (iterator.hasNext()) {
            val cardInfo = iterator.next()
            val widgetKey = "${cardInfo.widgetId}_${cardInfo.componentNameStr}"
            // The key uses each card's current widgetId. Cards whose current id and component
            // match a handled key are dropped before saving.
            if (handledWidgetKeys.contains(widgetKey)) {
                // 移除已处理过的widget
                iterator.remove()
            }
        }
        MirafenWidgetManager.saveWidgetCardInfoList(saveInfos)
    }
}

/**
 * 统计真实的Widget数量，其中
 * 1、堆叠卡片按其中的Widget个数统计
 * 2、特殊ID的卡片不统计
 */
fun countRealWidgets(widgetList: List<WidgetCardInfo>): Int {
    // For example, a plain card with id 5, a stack of three widgets and a card with id -1000001
    // give 1 + 3 = 4.
    var count = 0

    widgetList.forEach { cardInfo ->
        if (cardInfo.widgetId != 999999
            && cardInfo.widgetId != -1000000
            && cardInfo.widgetId != -1000001
            && cardInfo.widgetId != -1000002
            && cardInfo.widgetId != -1000003
        ) {
            // Any card with a non-empty widgetList counts by its size, whether or not
            // isStackWidget is set. An empty or null list counts as one.
            if (!cardInfo.widgetList.isNullOrEmpty()) {
                count += cardInfo.widgetList?.size ?: 0
            } else {
                count++
            }
        }
    }
    AppLog.debugLegacy(TAG, "convertRealWidgetCount: $count")
    return count
}

/**
 * 获取入参中Widget ID为-1000001的个数
 * @param widgetList 需要判断的卡片列表
 */
fun countPlaceholderWidgets(widgetList: List<WidgetCardInfo>): Int {
    // Stacked members are not looked into. Only the top-level ids are compared.
    return widgetList.count {
        it.widgetId == -1000001
    }
}

/**
 * 保存原始widget list
 *
 * @param originalWidgetList 校验前原始的widget list
 */
fun saveOriginalWidgetList(originalWidgetList: List<WidgetCardInfo>) {
    // The list is handed over as given, before any correction.
    MirafenWidgetManager.saveWidgetList(originalWidgetList)
}
