/*
 * Backs up and restores the widget-card list as a transfer handler. backup() gathers restorable
 * widgets from MirafenWidgetManager and turns stacks into one TransferWidgetInfo entry per child.
 * It returns a map holding those entries and four saved row/position preferences, with the kept
 * widgets serialized into one extra JSON-carrying entry. restore() reads that map back from JSON
 * and filters the entries by component, device support and user. It then writes the saved rows
 * back to mirafen_setting_prefs, appends custom service cards parsed from extData, and hands the
 * final list to MiraFenCardManager.transferWidgetCards.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import android.content.ComponentName
import android.text.TextUtils
import app.log.AppLog
import app.reflect.CardsRestoreHelper
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.WidgetPageMap
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ParkingWidgetGuideInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import news.cards.RecommandCardDataManager
import org.json.JSONArray
import org.json.JSONObject
import transfer.BackupHandler

/**
 * 负责备份和恢复桌面小部件
 *
 */
public object WidgetCardTransferWorker : BackupHandler() {
    private const val TAG = "WidgetCardTransferWorker"

    /**
     * 备份桌面小部件，包括单小部件和列表小部件/小部件堆
     * 如果可备份恢复的小部件大于43个，清空备份的小部件列表，以避免脏数据影响
     */
    override fun backup(): Any {
        AppLog.debugLegacy(TAG, "start to back up WidgetCard")
        // addedWidgetList is the flat list of entries that gets backed up, while keepWidgetList
        // holds the widget objects themselves (whole stacks or single widgets) that are later
        // serialized with their page index.
        val addedWidgetList = ArrayList<TransferWidgetInfo>()
        val keepWidgetList = ArrayList<WidgetCardInfo>()
        val widgetList = MirafenWidgetManager.getAddedWidgetInfoList()
        for (widgetCardInfo in widgetList) {
            // A stack is kept only through its restorable children. With two or more, every one
            // gets an entry and the whole stack object is kept; with exactly one, that child is
            // kept as a plain widget; with none or a null child list, the stack is dropped.
            // Example: a stack of three with two restorable children yields two entries and one
            // kept stack.
            if (widgetCardInfo.isStackWidget) {
                val stackWidgetList = widgetCardInfo.widgetList?.filter {
                    CardsRestoreHelper.isRestorableWidget(it)
                }
                if ((stackWidgetList?.size ?: 0) > 1) {
                    stackWidgetList?.forEach {
                        addedWidgetList.add(
                            TransferWidgetInfo(
                                it.widgetId,
                                it.componentNameStr,
                                it.position
                            )
                        )
                    }
                    keepWidgetList.add(widgetCardInfo)
                } else if ((stackWidgetList?.size ?: 0) == 1) {
                    // The non-null assertion holds because this branch is reached only when the
                    // filtered list has size one.
                    stackWidgetList!![0].let {
                        addedWidgetList.add(
                            TransferWidgetInfo(
                                it.widgetId,
                                it.componentNameStr,
                                it.position
                            )
                        )
                        keepWidgetList.add(it)
                    }
                }
            } else {
                // Non-stack widgets are kept only when CardsRestoreHelper reports them restorable.
                if (CardsRestoreHelper.isRestorableWidget(widgetCardInfo)) {
                    addedWidgetList.add(
                        TransferWidgetInfo(
                            widgetCardInfo.widgetId,
                            widgetCardInfo.componentNameStr,
                            widgetCardInfo.position
                        )
                    )
                    keepWidgetList.add(widgetCardInfo)
                }
            }
        }
        addedWidgetList.sortedWith(BackupOrderComparator())
        // The four row/position values are read from mirafen_setting_prefs and copied into the
        // backup map under new keys that restore() reads back.
        var joviCalendarInWidgetCardAdapterPosition = SharedPreferenceUtils.getIntPreference(
            AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
            "jovi_position_in widiget_card_adapter"
        )
        var joviCalendarInWidgetCardAdapterRow = SharedPreferenceUtils.getIntPreference(
            AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
            "jovi_row_in widiget_card_adapter"
        )
        val qsPositionTopBannerCardAdapterRow = SharedPreferenceUtils.getIntPreference(
            AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
            "qs_row_in_widget"
        )
        val topBannerCardAdapterRow = SharedPreferenceUtils.getIntPreference(
            AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
            "top_banner_position_in widiget_card_adapter"
        )
        // More than 43 entries is treated as bad data: the list is emptied and the Jovi row and
        // position are reset to -1, while the shortcut and top-banner rows are still saved; with
        // the list empty, the extra stack entry below is not added either.
        if (addedWidgetList.size > 43) {
            AppLog.debugLegacy(TAG, "widget size = " + addedWidgetList.size + " exception")
            addedWidgetList.clear()
            joviCalendarInWidgetCardAdapterRow = -1
            joviCalendarInWidgetCardAdapterPosition = -1
        }

        val allExtInfo = JSONObject()
        //更新所有小部件的pageIndex
        keepWidgetList.forEach { info ->
            WidgetPageMap.getWidgetPages().forEach {
                // A widget whose id matches a page-map key gets its current page overwritten
                // before checkCurrentPage runs on it.
                if (info.widgetId == it.key.toInt()) {
                    info.currentPage = it.value.toInt()
                    StackWidgetDraggingHelper.checkCurrentPage("transfer", info)
                }
            }
        }
        // The kept widgets are stored as a Gson JSON string under stack_widget_list inside one
        // JSON object.
        allExtInfo.put("stack_widget_list", GsonUtils.toJson(keepWidgetList))
        val allExtData = allExtInfo.toString()
        // That JSON travels in the component-string slot of an entry with widgetId Int.MIN_VALUE
        // and position -1, and is appended last only when there is at least one real entry.
        val extInfo = TransferWidgetInfo(Int.MIN_VALUE, allExtData, -1)
        if (addedWidgetList.isNotEmpty()) {
            addedWidgetList.add(extInfo)
        }

        // LinkedHashMap keeps the keys in insertion order; this map is the backup payload whose
        // keys restore() looks up in rawData.
        val localWidgetData = LinkedHashMap<String, Any>()
        localWidgetData["joviPositionInWidgetCardAdapter"] =
            joviCalendarInWidgetCardAdapterPosition
        localWidgetData["joviRowInWidgetCardAdapter"] =
            joviCalendarInWidgetCardAdapterRow
        localWidgetData["qsRowInWidgetCardAdapter"] =
            qsPositionTopBannerCardAdapterRow
        localWidgetData["topBannerRowInWidgetCardAdapter"] =
            topBannerCardAdapterRow
        localWidgetData["addedWidgetComponentStrList"] = addedWidgetList
        AppLog.debugLongLegacy(
                TAG,
                "widget card backup, local widgetData: $localWidgetData")

        return localWidgetData
    }

    /**
     *
     * 恢复小部件具体逻辑
     */
    override fun restore(rawData: String, extData: String?) {
        AppLog.debugLongLegacy(
            TAG, "restore widget rawData data: $rawData  \n  extData data: $extData"
        )
        if (rawData.isBlank()) {
            AppLog.debugLegacy(TAG, "restore widget data is blank")
        }

        try {
            // rawData is expected to be the JSON form of the map built by backup(); malformed JSON
            // throws here and lands in the outer catch, which logs and returns before any
            // preference or widget change.
            val widgetRawData = JSONObject(rawData)
            // A missing or non-array addedWidgetComponentStrList ends the restore with nothing
            // changed.
            val infoString =
                widgetRawData.optJSONArray("addedWidgetComponentStrList")
                    ?: run {
                        AppLog.info(TAG, "widget cardinfo is null")
                        return
                    }
            val widgetCardInfoString = infoString.toString()
            if (TextUtils.isEmpty(widgetCardInfoString)) {
                AppLog.info(TAG, "empty widgetCardInfoString")
                return
            }

            // Entries with an empty component string, a component in the com.vivo.effectengine
            // package, or the add_btn placeholder are dropped first; copying into a mutable list
            // lets later steps remove and append entries.
            val restoreWidgetComponentStrList: MutableList<TransferWidgetInfo> =
                GsonUtils.fromJsonType<List<TransferWidgetInfo>>(
                    widgetCardInfoString,
                    object : TypeToken<List<TransferWidgetInfo>>() {}.type
                ).filter { !TextUtils.isEmpty(it.widgetCompStr) }.filter {
                    val componentName = ComponentName.unflattenFromString(it.widgetCompStr)
                    !TextUtils.equals(
                        "com.vivo.effectengine",
                        componentName?.packageName
                    ) && !TextUtils.equals(
                        it.widgetCompStr,
                        "add_btn"
                    )
                }.toMutableList()
            // On a device without Mirafen widget support only the ids -1000000, 999999 and
            // -1000001 survive, the same ids this method uses for the quick service, jovi_advice
            // and custom service entries.
            if (!CompatibleUtils.isSupportMirafenWidget(WidgetCardApplication.getInstance())) {
                restoreWidgetComponentStrList.removeIf {
                    val widgetId = it.widgetId
                    if (widgetId != -1000000 && widgetId != 999999 && widgetId != -1000001) {
                        AppLog.debugLegacy(TAG, "not support widget, remove widget.")
                        true
                    } else {
                        false
                    }
                }
            }
            //restoreWidgetComponentStrList为空且快应用开关打开时，添加快应用
            if (restoreWidgetComponentStrList.isEmpty() && QuickServiceManager.isQuickServiceOpen()) {
                // The quick service entry is placed at position 0, which also keeps the next check
                // from wiping all widgets.
                restoreWidgetComponentStrList.add(
                    TransferWidgetInfo(
                        -1000000,
                        "quick_service",
                        0
                    )
                )
                AppLog.debugLegacy(TAG, "restore widget list is null and qs open, add qs.")
            }
            //判空恢复数据，如果为空需要删除所有已添加的widget
            if (restoreWidgetComponentStrList.isEmpty()) {
                AppLog.info(TAG, "restoreWidgetComponentStrList is empty")
                // An empty list is not a no-op: every widget already added is deleted.
                MirafenWidgetManager.deleteAllWidgets()
                return
            }

            // The 43 limit mirrors backup(); a larger list aborts the restore before any
            // preference is written.
            if (restoreWidgetComponentStrList.size > 43) {
                AppLog.info(
                    TAG,
                    "restoreWidgetComponentStrList size = " + restoreWidgetComponentStrList.size + " exception"
                )
                return
            }

            // 恢复卡片位置
            val transferJoviPosition =
                widgetRawData.optInt("joviPositionInWidgetCardAdapter", -1)
            // Missing keys fall back to -1 for the Jovi values and 0 for the shortcut and
            // top-banner rows.
            val transferJoviRow =
                widgetRawData.optInt("joviRowInWidgetCardAdapter", -1)
            val transferShortcutRow =
                widgetRawData.optInt("qsRowInWidgetCardAdapter", 0)
            val transferTopBannerRow =
                widgetRawData.optInt("topBannerRowInWidgetCardAdapter", 0)

            // 非主用户时过滤掉应用推荐小部件和Copilot小部件
            val finalRestoreWidgetComponentStrList = if (ReflectUtils2.getCurrentUserId() != 0) {
                // For any user other than 0, the app-suggestion and Copilot providers are removed
                // into a new list; for user 0 the same list object is reused, so both branches
                // yield a list that can still be appended to.
                restoreWidgetComponentStrList.filter {
                    !TextUtils.equals(
                        it.widgetCompStr,
                        "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
                    ) && !TextUtils.equals(
                        it.widgetCompStr,
                        "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"
                    )
                }.toMutableList()
            } else {
                restoreWidgetComponentStrList
            }
                // Shortcut and top-banner rows are written here whether or not jovi_advice is
                // present, and are not undone if a later step throws.
                SharedPreferenceUtils.putIntPreference(
                    AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
                    "qs_row_in_widget", transferShortcutRow
                )
                SharedPreferenceUtils.putIntPreference(
                    AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
                    "top_banner_position_in widiget_card_adapter", transferTopBannerRow
                )
            // extData, when present, is a JSON array of custom service cards; it is parsed inside
            // its own try, so a bad array is only logged and the widgets from rawData are still
            // restored.
            if (!extData.isNullOrBlank()) {
                try {
                    val customizeArray = JSONArray(extData)
                    val customizeList = mutableListOf<TransferWidgetInfo>()
                        for (i in 0 until customizeArray.length()) {
                        val customizeObj = customizeArray.optJSONObject(i)
                        if (customizeObj != null) {
                            val widgetType = customizeObj.optInt("type")
                            val pos = customizeObj.optInt("orderIndex")
                            val title = customizeObj.optString("title")
                            val cardStyle = customizeObj.optInt("cardStyle")
                            val rpkPackageName = customizeObj.optString("rpkPackageName")
                            // Each card becomes an entry with widgetId -1000001, its type number
                            // as the component string and its orderIndex as position; missing
                            // fields read as 0 or an empty string.
                            val widgetInfo = TransferWidgetInfo(
                                -1000001,
                                widgetType.toString(),
                                pos
                            )
                            // Only cards that BaseUtils.isCardValid accepts are kept, though every
                            // parsed card is logged.
                            if (BaseUtils.isCardValid(widgetType, cardStyle, rpkPackageName)) {
                                customizeList.add(widgetInfo)
                            }
                            AppLog.debugLegacy(
                                TAG,
                                "restore widget, insert custom service, cardType:$widgetType " +
                                        " order：$pos" +
                                        "  title:$title"
                            )
                        }
                    }
                    // sortedWith returns a new list ordered by orderIndex, and each card not
                    // already present by TransferWidgetInfo equality is appended at the end with
                    // its position rewritten to the current list size. Example: with five entries
                    // and cards at orderIndex 3 and 1, the card from 1 gets position 5 and the
                    // card from 3 gets 6.
                    customizeList.sortedWith(RestoreOrderComparator()).forEach {
                        if (!finalRestoreWidgetComponentStrList.contains(it)) {
                            it.widgetPos = finalRestoreWidgetComponentStrList.size
                            finalRestoreWidgetComponentStrList.add(it)
                        }
                    }
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        "restore widget, insert custom service failed, ",
                        e
                    )
                }
            }
            // If the list holds the jovi_advice entry with id 999999, the saved Jovi position and
            // row are not written and transferWidgetCards gets the extra true argument; otherwise
            // both are stored first.
            val hasJoviWidget =
                finalRestoreWidgetComponentStrList.contains(TransferWidgetInfo(999999, "jovi_advice", -1))
            if (hasJoviWidget) {
                MiraFenCardManager.transferWidgetCards(
                    0,
                    finalRestoreWidgetComponentStrList,
                    true
                )
            } else {
                SharedPreferenceUtils.putIntPreference(
                    AppContextProvider.getApplicationContext(),
                    "mirafen_setting_prefs",
                    "jovi_position_in widiget_card_adapter",
                    transferJoviPosition
                )
                SharedPreferenceUtils.putIntPreference(
                    AppContextProvider.getApplicationContext(), "mirafen_setting_prefs",
                    "jovi_row_in widiget_card_adapter", transferJoviRow
                )

                MiraFenCardManager.transferWidgetCards(
                    0,
                    finalRestoreWidgetComponentStrList
                )
            }
            // 恢复的小部件列表中同时包含停车小部件和应用推荐小部件时，移除停车小部件引导卡片
            var parkingWidgetAdded = false
            var apprecommendWidgetAdded = false
            // The suggestion widget is removed earlier for non-zero users, so the guide-card
            // cleanup below can only run for user 0.
            finalRestoreWidgetComponentStrList.forEach {
                if ("com.vivo.assistant/com.vivo.assistant.park.widget.ParkingWidget".equals(it.widgetCompStr)) {
                    parkingWidgetAdded = true
                }
                if ("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider".equals(it.widgetCompStr)) {
                    apprecommendWidgetAdded = true
                }
            }

            AppLog.debugLegacy(
                TAG,
                "restore widget , parkingWidgetAdded :  $parkingWidgetAdded , apprecommendWidgetAdded : $apprecommendWidgetAdded"
            )
            if (parkingWidgetAdded && apprecommendWidgetAdded) {
                RecommandCardDataManager.getInstance().getDisplayCards().forEach { card ->
                    if (card is ParkingWidgetGuideInfo) {
                        AppLog.debugLegacy(TAG, "remove card")
                        RecommandCardDataManager.getInstance().dismissCard(card)
                        // Each dismissed parking guide card also sets its appear-count preference
                        // to 7.
                        SharedPreferenceUtils.putIntPreference(
                            AppContextProvider.getContext(),
                            "mirafen_setting_prefs",
                            "parking_widget_guide_card_appear_count",
                            7
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Errors from anywhere in the restore, including transferWidgetCards, are logged here
            // and the completion log is skipped.
            AppLog.errorWithThrowable(TAG, "restore widget error: ", e)
            return
        }
        AppLog.debugLegacy(TAG, "widget restore completed")
    }

    /**
     * Orders entries by ascending widgetPos; equal positions compare as 0.
     */
    class BackupOrderComparator : Comparator<TransferWidgetInfo> {
        override fun compare(o1: TransferWidgetInfo, o2: TransferWidgetInfo): Int {
            return o1.widgetPos.compareTo(o2.widgetPos)
        }
    }

    /**
     * Same ascending widgetPos ordering, used to sort custom service cards before they are
     * appended.
     */
    class RestoreOrderComparator : Comparator<TransferWidgetInfo> {
        override fun compare(o1: TransferWidgetInfo, o2: TransferWidgetInfo): Int {
            return o1.widgetPos.compareTo(o2.widgetPos)
        }
    }
}
