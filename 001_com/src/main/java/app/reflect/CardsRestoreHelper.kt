/*
 * Rebuilds the saved widget card list from transferred widget records and then persists it.
 * restoreWidgets logs the input and posts a static card refresh to HeavyWorkerThread. It posts
 * doRestoreWidgets to the same thread 2000 ms later. doRestoreWidgets deletes all existing widgets
 * and turns each record into a WidgetCardInfo through buildCardInfo. It then adds or drops the
 * quick service card, inserts a top banner, saves the list and reloads the cards. Records come in
 * two formats: plain component strings, or a first record whose string is a JSON object holding a
 * stack_widget_list array. A Ref.BooleanRef is passed through the restore and notes whether the
 * jovi_advice card was rebuilt, which decides whether its stored position prefs are reset.
 */
package app.reflect

import android.annotation.SuppressLint
import android.content.ComponentName
import android.text.TextUtils
import app.card2.StaticCardModel
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.TransferWidgetInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetIdManager
import com.vivo.mirafen.widgetcard.utils.WidgetIdMapper
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The object keeps the application instance in a static field, which is why the lint warning is
 * suppressed; every member works through this one shared object.
 */
@SuppressLint("StaticFieldLeak")
object CardsRestoreHelper {
    private val appContext = WidgetCardApplication.getInstance()
    /**
     * This single quick service entry is put at the front of the list when the feature is open.
     * The contains and remove checks in doRestoreWidgets use this same instance, so they depend on
     * WidgetCardInfo's equality.
     */
    private val quickServiceCard = WidgetCardInfo().apply {
        widgetId = -1000000
        componentNameStr = "quick_service"
        spanX = 4
        spanY = 2
        position = 0
    }

    /**
     * This is the entry point. Only type 0 clears and records widget id transfer mappings.
     * isNeedSetJoviPosition allows the stored position of the jovi_advice card to be reset when
     * that card is not restored. The call returns at once, because all work is posted to
     * HeavyWorkerThread.
     */
    fun restoreWidgets(
        type: Int,
        restoreWidgetComponentList: List<TransferWidgetInfo>,
        isNeedSetJoviPosition: Boolean
    ) {
        restoreWidgetComponentList.forEach {
            AppLog.debugLegacy(
                "CardsRestoreHelper",
                "restoreWidget, widgetId:${it.widgetId}  com:${it.widgetCompStr}" +
                        " size:${restoreWidgetComponentList.size}"
            )
        }
        // The flag is created fresh for each call and only doRestoreWidgets sets it, so it
        // reflects just this one restore.
        val isJoviContained = Ref.BooleanRef()
        // The static card reload is posted with no delay, while the restore itself is posted with
        // a 2000 ms delay.
        HeavyWorkerThread.getInstance().post {
            flushWidgetTasks()
        }
        HeavyWorkerThread.getInstance().postDelayed({
            doRestoreWidgets(type, restoreWidgetComponentList, isJoviContained, isNeedSetJoviPosition)
        }, 2000)
    }

    /**
     * Maps one record to a card, or returns null. The three fixed cases are checked first and give
     * a 4x2 card without touching the widget host. Any other string must parse as a flattened
     * ComponentName. It then gets a freshly allocated widget id and its span from WidgetUtil, and
     * it is kept only if WidgetUtil.isWidgetValid accepts it. For example, "pkg/.Cls" with old id
     * 42 and type 0 gets a new id N, and a transfer N -> 42 is recorded.
     */
    private fun buildCardInfo(type: Int, widgetId: Int, widgetCompStr: String): WidgetCardInfo? {
        when {
            widgetCompStr == "jovi_advice" ->
                return WidgetCardInfo().apply {
                    this.widgetId = 999999
                    componentNameStr = "jovi_advice"
                    spanX = 4
                    spanY = 2
                }

            widgetCompStr == "quick_service" ->
                return WidgetCardInfo().apply {
                    this.widgetId = -1000000
                    componentNameStr = "quick_service"
                    spanX = 4
                    spanY = 2
                }

            // This case is matched by id rather than by string. The given component string is kept
            // and cardForm is set to 1.
            widgetId == -1000001 ->
                return WidgetCardInfo().apply {
                    this.widgetId = -1000001
                    cardForm = 1
                    componentNameStr = widgetCompStr
                    spanX = 4
                    spanY = 2
                }
        }

        // unflattenFromString returns null for a string without a slash. Such a record skips this
        // block, allocates no id and ends in null.
        ComponentName.unflattenFromString(widgetCompStr)?.let { cmp ->
            MirafenWidgetManager.run {
                val info = WidgetCardInfo()
                info.widgetId = allocateWidgetId(cmp)
                info.componentNameStr = widgetCompStr
                val spanSize = WidgetUtil.getWidgetSpan(appContext, cmp)
                info.spanX = spanSize[0]
                info.spanY = spanSize[1]
                if (WidgetUtil.isWidgetValid(appContext, info)) {
                    // No transfer is recorded when the source id is Int.MIN_VALUE, nor for any
                    // type other than 0.
                    if (type == 0 && widgetId != Int.MIN_VALUE) {
                        WidgetIdMapper.recordTransfer(info.widgetId, widgetId, cmp)
                    }
                    return info
                } else {
                    // The id allocated a few lines above is given back to the host before the
                    // method falls through to return null.
                    getAppWidgetHost().deleteAppWidgetId(info.widgetId)
                    AppLog.error(
                        "CardsRestoreHelper",
                        "restore stack widget, invalid single widget=" + info
                    )
                }
            }
        }
        return null
    }


    /**
     * Decides the record format. Only a string that parses as a JSON object returns true; a JSON
     * array or plain text is logged and returns false.
     */
    private fun isValidJson(string: String): Boolean {
        return try {
            JSONObject(string)
            true
        } catch (e: Exception) {
            // Ignore it. This isn't JSON.
            AppLog.debugLegacy(
                "CardsRestoreHelper",
                "isValidJsonString: ${string}, ${e.message}"
            )
            false
        }
    }

    /**
     * Rejects empty component strings, the add_btn and top_banner placeholders, and any component
     * from one excluded package. A string that does not parse as a ComponentName gives a null
     * package, which is not equal to the excluded one, so that string passes.
     */
    fun isRestorableWidget(info: WidgetCardInfo): Boolean {
        return if (TextUtils.isEmpty(info.componentNameStr)
            || TextUtils.equals(info.componentNameStr, "add_btn")
            || TextUtils.equals(info.componentNameStr, "top_banner")
        ) {
            false
        } else {
            val componentName = ComponentName.unflattenFromString(
                info.componentNameStr
            )
            !TextUtils.equals(componentName?.packageName, "com.vivo.effectengine")
        }
    }

    /**
     * User 0 may restore every widget. Any other user gets every widget except two specific
     * launcher providers, matched by their exact flattened string.
     */
    fun isAllowedWidget(info: WidgetCardInfo): Boolean {
        if (ReflectUtils2.getCurrentUserId() == 0) return true
        return !TextUtils.equals(
            info.componentNameStr,
            "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider"
        ) && !TextUtils.equals(
            info.componentNameStr,
            "com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider"
        )
    }

    /**
     * Runs on the worker thread. Existing widgets are deleted first and the new list is built
     * afterwards. Any exception ends the restore with only a log line, including first() on an
     * empty input list.
     */
    private fun doRestoreWidgets(
        type: Int,
        restoreWidgetComponentList: List<TransferWidgetInfo>,
        isJoviContained: Ref.BooleanRef,
        isNeedSetJoviPosition: Boolean
    ) {
        val widgetInfoList = ArrayList<WidgetCardInfo>()
        try {
            MirafenWidgetManager.deleteAllWidgets()
            // Only type 0 resets the id mappings, which matches buildCardInfo recording transfers
            // only for type 0.
            if (type == 0) {
                WidgetIdMapper.clearMappings()
            }
            // The first record alone decides the format. In the JSON format it carries the whole
            // layout, and the remaining records are not read.
            val firstItem = restoreWidgetComponentList.first()
            // In the plain format every record is a component string that goes through
            // buildCardInfo with its own id. Records that give null are skipped.
            if (!isValidJson(firstItem.widgetCompStr)) {
                AppLog.debugLegacy(
                    "CardsRestoreHelper", "restore from not support stack widget version:" +
                            restoreWidgetComponentList
                )
                // 旧版本文本
                restoreWidgetComponentList.forEach { info ->
                    buildCardInfo(
                        type,
                        info.widgetId,
                        info.widgetCompStr
                    )?.let {
                        // The flag is set only when the card was actually built, not merely
                        // listed.
                        if (TextUtils.equals(info.widgetCompStr, "jovi_advice")) {
                            isJoviContained.element = true
                        }
                        widgetInfoList.add(it)
                    }
                }
            } else {
                val jsonObject = JSONObject(firstItem.widgetCompStr)
                // A JSON object without stack_widget_list restores no widgets here. Only the quick
                // service card and the banner handled below can then end up in the list.
                if (jsonObject.has("stack_widget_list")) {
                    val stringList: List<WidgetCardInfo> =
                        GsonUtils.fromJsonType(
                            jsonObject.optString(
                                "stack_widget_list"
                            ), object : TypeToken<List<WidgetCardInfo>>() {}.type
                        )
                    // Each entry has its own try, so a failing entry is logged and skipped without
                    // losing the entries already built.
                    for (widgetListItem in stringList) {
                        try {
                            // process with jovi first
                            when {
                                // The fixed entries are rebuilt with their fixed ids, whatever id
                                // the JSON stored for them.
                                widgetListItem.componentNameStr == "jovi_advice" -> {
                                    buildCardInfo(
                                        type,
                                        999999,
                                        "jovi_advice"
                                    )?.let {
                                        widgetInfoList.add(it)
                                        isJoviContained.element = true
                                    }
                                }

                                widgetListItem.componentNameStr == "quick_service" -> {
                                    buildCardInfo(
                                        type,
                                        -1000000,
                                        "quick_service"
                                    )?.let {
                                        widgetInfoList.add(it)
                                    }
                                }

                                widgetListItem.widgetId == -1000001 -> {
                                    buildCardInfo(
                                        type, widgetId = -1000001,
                                        widgetListItem.componentNameStr
                                    )?.let {
                                        widgetInfoList.add(it)
                                    }
                                }

                                // 非堆叠卡片，只恢复普通卡片
                                !widgetListItem.componentNameStr.startsWith("stack_") -> {
                                    buildCardInfo(
                                        type,
                                        widgetListItem.widgetId,
                                        widgetListItem.componentNameStr
                                    )?.let {
                                        widgetInfoList.add(it)
                                    }
                                }

                                else -> {
                                    // Below ROM 15, stacks are flattened. Each allowed and
                                    // restorable child becomes a standalone card in its saved
                                    // order, and continue skips building a stack container.
                                    if (!SystemPropertyUtil2.isRomVersionAtLeast15()) {
                                        // 堆叠卡片只恢复合法的子卡
                                        val stackWidgetInfoList = ArrayList<WidgetCardInfo>()
                                        widgetListItem.widgetList?.filterTo(ArrayList<WidgetCardInfo>()) {
                                            isAllowedWidget(it) && isRestorableWidget(it)
                                        }?.forEach { subItem ->
                                            buildCardInfo(
                                                type,
                                                subItem.widgetId,
                                                subItem.componentNameStr
                                            )?.let {
                                                stackWidgetInfoList.add(it)
                                            }
                                        }
                                        widgetInfoList.addAll(stackWidgetInfoList)
                                        continue
                                    }
                                    // From ROM 15 on, the stack container gets a fresh stack id
                                    // and keeps its saved span. Its children are rebuilt with
                                    // newly allocated widget ids.
                                    val widgetCardInfo = WidgetCardInfo()
                                    widgetCardInfo.widgetId =
                                        StackWidgetIdManager.allocateStackId()
                                    widgetCardInfo.componentNameStr =
                                        "stack_ +" +
                                                widgetCardInfo.widgetId
                                    widgetCardInfo.spanX = widgetListItem.spanX
                                    widgetCardInfo.spanY = widgetListItem.spanY

                                    StackWidgetDraggingHelper.checkCurrentPage(
                                        "restore-widget",
                                        widgetCardInfo
                                    )
                                    val stackWidgetInfoList = ArrayList<WidgetCardInfo>()
                                    widgetListItem.widgetList?.filterTo(ArrayList<WidgetCardInfo>()) {
                                        isAllowedWidget(it) && isRestorableWidget(it)
                                    }?.forEach { subItem ->
                                        buildCardInfo(
                                            type,
                                            subItem.widgetId,
                                            subItem.componentNameStr
                                        )?.let {
                                            stackWidgetInfoList.add(it)
                                        }
                                    }
                                    // A stack is kept only when it has two or more valid children.
                                    // A single valid child is added as a plain card, and a stack
                                    // with none is dropped.
                                    if (stackWidgetInfoList.size > 1) {
                                        widgetCardInfo.widgetList = CopyOnWriteArrayList(
                                            stackWidgetInfoList
                                        )
                                        // The saved page is kept if it is within the old child
                                        // list and that old child is found among the rebuilt ones.
                                        // Otherwise a page past the rebuilt list is clamped to its
                                        // last index. For example, saved page 3 with 4 old
                                        // children and 2 rebuilt ones, where old child 3 is not
                                        // found, gives page 1.
                                        widgetCardInfo.currentPage =
                                            if (widgetListItem.currentPage < widgetListItem.widgetList!!.size &&
                                                stackWidgetInfoList.contains(
                                                    widgetListItem.widgetList!![widgetListItem.currentPage]
                                                )
                                            ) {
                                                widgetListItem.currentPage
                                            } else if (widgetListItem.currentPage >= stackWidgetInfoList.size) {
                                                stackWidgetInfoList.size - 1
                                            } else {
                                                widgetListItem.currentPage
                                            }
                                        widgetInfoList.add(widgetCardInfo)
                                    } else if (stackWidgetInfoList.size == 1) {
                                        widgetInfoList.add(stackWidgetInfoList[0])
                                    } else {
                                        AppLog.debugLegacy("CardsRestoreHelper", "stack widget change empty")
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.error("CardsRestoreHelper", "unflattenFromString widget exception: $e")
                        }
                    }
                }
            }

            // The quick service card follows the current feature state, whatever the saved data
            // held: it is put first when the feature is open and removed when it is closed.
            if (QuickServiceManager.isQuickServiceOpen()) {
                if (!widgetInfoList.contains(quickServiceCard)) {
                    widgetInfoList.add(0, quickServiceCard)
                }
            }
            if (!QuickServiceManager.isQuickServiceOpen()) {
                if (widgetInfoList.contains(quickServiceCard)) {
                    widgetInfoList.remove(quickServiceCard)
                }
            }
            // 插入顶部banner卡片
            if (OperationManager.currentOperationBean != null) {
                // A banner is added only when the current operation has a banner bean with a
                // non-empty banner list.
                OperationManager.currentOperationBean?.let { bean ->
                    bean.bannerBean?.let { bannerBean ->
                        val bannerList = bannerBean.bannerList
                        if (bannerList != null && bannerList.isNotEmpty()) {
                            val topBannerRowInWidget = SharedPreferenceUtils.getIntPreference(
                                AppContextProvider.getApplicationContext(),
                                "mirafen_setting_prefs",
                                "top_banner_position_in widiget_card_adapter").toInt()
                            val index =
                                MirafenWidgetManager.findWidgetIndexByRaw(widgetInfoList, topBannerRowInWidget)
                            val isLargeBanner = OperationManager.currentOperationBean?.bannerBean?.isLargeBanner()?:false
                            val topCard = MiraFenCardManager.getTopBannerInfo(isLargeBanner)
                            AppLog.debugLegacy("CardsRestoreHelper", "index = ${index} isLargeBanner = ${isLargeBanner} topBannerRowInWidget = ${topBannerRowInWidget}")
                            // findWidgetIndexByRaw turns the saved banner row into a list index.
                            // An index outside the list puts the banner first and resets the saved
                            // row to 0, so the next read starts from the top.
                            if (index >= 0 && index < widgetInfoList.size) {
                                widgetInfoList.add(index, topCard)
                            } else {
                                widgetInfoList.add(0, topCard)
                                SharedPreferenceUtils.putIntPreference(
                                    WidgetCardApplication.getInstance(),
                                    "mirafen_setting_prefs",
                                    "top_banner_position_in widiget_card_adapter", 0
                                )
                            }
                        }
                    }
                }
            }

            AppLog.debugLegacy("CardsRestoreHelper", "restoreWidget, widgetInfoListSize:${widgetInfoList.size}")
            // MirafenWidgetManager filters the list before it is saved, and a null result from
            // filterWidgetList is saved as an empty list.
            if (widgetInfoList.isNotEmpty()) {
                val realWidgetCardList =
                    MirafenWidgetManager.filterWidgetList(widgetInfoList)
                MirafenWidgetManager.saveWidgetCardInfoList(realWidgetCardList ?: emptyList())
            }
            // Both stored position prefs are reset only when the caller asked for it and no
            // jovi_advice card was rebuilt in this restore.
            if (!isJoviContained.element && isNeedSetJoviPosition) {
                // jovi widget card is not in the restored widget list: reset its position
                SharedPreferenceUtils.putIntPreference(
                    appContext,
                    "mirafen_setting_prefs",
                    "jovi_position_in widiget_card_adapter", 0
                )
                SharedPreferenceUtils.putIntPreference(
                    appContext,
                    "mirafen_setting_prefs",
                    "jovi_row_in widiget_card_adapter", 0
                )
                MirafenWidgetManager.setJoviPosition(-1)
            }

            // The asynchronous card reload starts only after the save above has run.
            MiraFenCardManager.loadCardListAsync()

            AppLog.info("CardsRestoreHelper", "restore widget card end")
        } catch (e: Exception) {
            AppLog.error("CardsRestoreHelper", "restore widget error: $e")
        }
    }

    /**
     * Reloads the added static cards and then refreshes them. It is posted to the worker thread
     * ahead of the delayed restore.
     */
    private fun flushWidgetTasks() {
        StaticCardModel.getInstance().loadAddedStaticCards()
        StaticCardModel.getInstance().refreshCards()
    }
}
