/*
 * Stores, orders and checks the home-screen widget cards kept in the Room table widgetcard, and
 * builds the default entries for it. initDatabase must run first: until it succeeds, widgetDao is
 * null and every DAO call returns 0, -1, null or an empty list. Lists move in position order:
 * appendWidget, reorderWidgets and deleteWidgets keep spanX-2 entries next to each other in pairs,
 * and insertOrUpdateWidgetBatch then saves each entry's list index as its position.
 * filterInvalidWidgets checks each widget against the installed providers and removes the failures
 * through deleteWidgets. Setup of a new database and the schema migrations write rows directly
 * with ContentValues.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.CardUtils2
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import app.threading.HeavyWorkerThread
import kotlin.math.max
import kotlin.math.min
import app.log.AppLog
import widget.download.ErrorReporter
import app.reflect.isSpecialWidgetId
import app.widget.status.WidgetStatusSystemShare

/**
 * Each instance reads its preferences when it is built and has no database until initDatabase is
 * called, so callers should share one instance.
 */
class WidgetCardModel {
    // 小组件卡片数据的数据库读写、排序与有效性校验

    private val context: Context = WidgetCardApplication.getInstance()
    /**
     * Read once at construction, so getDefaultWidgetList does not see a later change to this
     * preference during the life of this instance.
     */
    private val hasEnteredMirafen: Boolean = SharedPreferenceUtils.getBooleanPreference(
            context, "mirafen_setting_prefs", "enter_mirafen_ever"
    )
    /**
     * Null until initDatabase builds the database, and still null if the build throws.
     */
    private var database: WidgetDatabase? = null
    /**
     * Every public data method checks this field and falls back to 0, -1, null or an empty list
     * when it is null.
     */
    private var widgetDao: WidgetDao? = null

    private val appWidgetManager: AppWidgetManager = MirafenWidgetManager.getAppWidgetManager()

    init {
        AppLog.debugLegacy(TAG, "isSupportOS40() ${SystemPropertyUtil2.isOsAtLeast14()}")
        // On OS versions that pass this check, the parking widget may be added once, 100 ms after
        // construction, on the main looper.
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            val addWidgetMethodExecuted: Boolean = SharedPreferenceUtils.getBooleanPreference(
                    AppContextProvider.getContext(), "mirafen_setting_prefs", "add_widget_method_executed"
            )
            AppLog.debugLegacy(TAG, "addWidgetExecuted : $addWidgetMethodExecuted")
            // The flag is written straight after the task is posted, so even if that task adds
            // nothing, later instances will not post it again.
            if (!addWidgetMethodExecuted) {
                Handler(Looper.getMainLooper()).postDelayed({
                    addParkingWidget()
                }, 100)
            }
            SharedPreferenceUtils.putBooleanPreference(
                    AppContextProvider.getContext(), "mirafen_setting_prefs", "add_widget_method_executed", true
            )
        }
    }

    /**
     * 向数据库添加停车辅助小部件
     */
    private fun addParkingWidget() {
        AppLog.debugLegacy(TAG, "addParkingWidget")
        val parkAssistantSwitch = SharedPreferenceUtils.getIntPreference(
                AppContextProvider.getContext(), "mirafen_setting_prefs", "jovi_advice_park"
        )
        val isParkingCardHadShow = SharedPreferenceUtils.getBooleanPreference(
                AppContextProvider.getContext(), "mirafen_setting_prefs", "had_park_card_show"
        )
        AppLog.debugLegacy(TAG, "parkAssistantSwitch : ${parkAssistantSwitch}  isParkingCardHadShow : $isParkingCardHadShow")
        // The card is added only when the park switch equals TYPE_DEFAULT and the parking card has
        // been shown before; in every other case nothing is added.
        if (MirafenSettingUris.TYPE_DEFAULT == parkAssistantSwitch && isParkingCardHadShow) {
            val info = WidgetCardInfo()
            val supportParkingWidgetName = ComponentName("com.vivo.assistant", "com.vivo.assistant.park.widget.ParkingWidget")
            // The component is passed as its flattened "package/class" string, the same form that
            // componentNameStr uses everywhere else in this class.
            info.componentNameStr = supportParkingWidgetName.flattenToString()
            MiraFenCardManager.addCard(info, null, 5)
        }
    }

    /**
     * 插入或更新WidgetCardInfo至数据库，数据库未初始化时返回 0
     *
     * @param widgetCardInfo 要插入或更新的WidgetCardInfo对象（非空）
     */
    fun insertOrUpdateWidgetInfo(widgetCardInfo: WidgetCardInfo): Long {
        AppLog.debugLegacy(TAG, "insertOrUpdateWidgetInfo: $widgetCardInfo")
        // Returns whatever the DAO insert returns, or 0 when there is no DAO, so 0 can mean either
        // no database or a real result of 0.
        return widgetDao?.insertWidget(widgetCardInfo) ?: 0L
    }

    /**
     * 过滤掉组件名为空的条目，按顺序重设位置后批量写入数据库
     *
     * @param widgetCardInfoList 待写入的小组件列表
     */
    fun insertOrUpdateWidgetBatch(widgetCardInfoList: List<WidgetCardInfo>) {
        // Entries with a null or empty component name are dropped before positions are assigned,
        // so they are not saved and leave no gap in the numbering.
        val validList = widgetCardInfoList.filter { !(it.componentNameStr.isNullOrEmpty()) }
        for (i in validList.indices) {
            val validInfo = validList[i]
            // The caller's objects are changed in place. For example, input [X, "", Y] is saved as
            // X at position 0 and Y at position 1.
            validInfo.position = i
            // 记录已添加过停车小组件
            if (validInfo.componentNameStr.contains("ParkingWidget")) {
                SharedPreferenceUtils.putBooleanPreference(
                        WidgetCardApplication.getInstance().applicationContext,
                        "mirafen_setting_prefs",
                        "added_parking_widget",
                        true
                )
            }
        }
        // The whole filtered list is written in a single DAO call. If there is no DAO, nothing is
        // saved, but the positions set above stay on the caller's objects.
        widgetDao?.insertWidgets(validList)
    }

    /**
     * 返回小组件表的 LiveData，数据库未初始化时返回 null
     */
    fun getWidgetLiveData(): LiveData<List<WidgetCardInfo>>? {
        // Callers should check for null, because there is nothing to observe before initDatabase
        // has produced a DAO.
        return widgetDao?.observeWidgets()
    }

    /**
     * 按原顺序重排，使 spanX 为 2 的小组件两两相邻成对，然后重新设置位置
     *
     * @param currentList 当前全部小组件条目
     * @return 重新排序后的条目列表
     */
    fun reorderWidgets(currentList: List<WidgetCardInfo>): List<WidgetCardInfo> {
        // A single pass with one open slot: the first spanX-2 entry of a pair waits at
        // targetBigPosition, and the next spanX-2 entry is inserted just after it.
        val reorderedList = ArrayList<WidgetCardInfo>()
        var targetBigPosition = -1
        var gotBigTokenState: Boolean? = false
        for (currentInfo in currentList) {
            if (currentInfo.spanX == 2) {
                // The state is always set to a non-null Boolean before it is read here, so the
                // non-null assertion holds.
                if (gotBigTokenState!!) {
                    // Pulls the second spanX-2 entry forward so it sits beside its partner. Trace
                    // [A2, B4, C2, D2]: A is added and waits at 0, B is appended, C is inserted at
                    // 1 giving [A, C, B], then D is appended and waits for a partner.
                    reorderedList.add(targetBigPosition + 1, currentInfo)
                    gotBigTokenState = false
                } else {
                    reorderedList.add(currentInfo)
                    gotBigTokenState = true
                    // Records the index of the entry that has no partner yet. An odd spanX-2 entry
                    // left at the end stays unpaired.
                    targetBigPosition = reorderedList.size - 1
                }
            } else {
                reorderedList.add(currentInfo)
            }
        }
        // Numbers the positions from 0 in the final order. The trace above ends as A 0, C 1, B 2,
        // D 3.
        for (targetPosition in reorderedList.indices) {
            val targetWidget = reorderedList[targetPosition]
            targetWidget.position = targetPosition
        }
        return reorderedList
    }


    /**
     * 重建小组件列表：重置 widget host，写入 jovi 卡片和预装小组件
     */
    fun rebuildWidgetList() {
        // Unlike getDefaultWidgetList, this path ignores the entered-before and permission checks
        // and always adds the filtered pre-install components.
        AppLog.info(TAG, "handle data base create, thread = ${Thread.currentThread()}")
        // 清空相关槽位占用，防止重复占位
        MirafenWidgetManager.getAppWidgetHost().deleteHost()
        MirafenWidgetManager.getAppWidgetHost().startListening()
        val widgetCardInfoList = ArrayList<WidgetCardInfo>()
        // 插入 jovi_advice 卡片
        val jiveInfo = WidgetCardInfo()
        // Uses the same fixed id and component name that insertJovi writes and that
        // filterInvalidWidgets treats as a built-in entry.
        jiveInfo.widgetId = 999999
        jiveInfo.componentNameStr = "jovi_advice"
        // This -1, and the 0 + i values below, are replaced when insertOrUpdateWidgetBatch numbers
        // the list by index. With one pre-install widget, the advice card is saved at 0 and the
        // widget at 1.
        jiveInfo.position = -1
        jiveInfo.spanX = 4
        jiveInfo.spanY = 2
        widgetCardInfoList.add(jiveInfo)
        // Holds at most one component, because the selection only ever adds the first map widget
        // that is installed.
        val preInstallData = getPreInstallWidgetComponents()
        if (preInstallData.isNotEmpty()) {
            for (i in preInstallData.indices) {
                val widgetCardInfo = WidgetCardInfo()
                widgetCardInfo.widgetId = MirafenWidgetManager.allocateWidgetId(
                    ComponentName.unflattenFromString(preInstallData[i])!!
                )
                widgetCardInfo.componentNameStr = preInstallData[i]
                // A non-null assertion on the parsed name is safe here, because
                // getPreInstallWidgetComponents has already removed every string that does not
                // parse.
                widgetCardInfo.position = 0 + i;
                val widgetSpan = WidgetUtil.getWidgetSpan(context, ComponentName.unflattenFromString(preInstallData[i])!!)
                widgetCardInfo.spanX = widgetSpan[0]
                widgetCardInfo.spanY = widgetSpan[1]
                widgetCardInfoList.add(widgetCardInfo)
            }
        }
        // Saving goes through the batch path, so empty names are filtered and positions follow
        // list order.
        insertOrUpdateWidgetBatch(widgetCardInfoList)
    }

    fun getStoredWidgetCount() : Int {
        // Returns the number of stored widgets, or 0 when the database is not initialised.
        return widgetDao?.countWidgets() ?: 0
    }

    /**
     * 从数据库删除一组小组件，重新排列剩余小组件的位置并保存
     *
     * @param deleteWidgetList 待删除的小组件
     * @return 按位置排序的剩余小组件
     */
    fun deleteWidgets(deleteWidgetList: List<WidgetCardInfo>) : List<WidgetCardInfo>{
        // Reads fresh rows from the DAO instead of using the caller's objects, so the items to
        // delete must match these rows under WidgetCardInfo equality.
        val oldList = getAllWidgets()
        // An empty request changes nothing in the database and only returns the current rows in
        // order.
        if (deleteWidgetList.isEmpty()) return oldList.sortedBy { it.position }
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "deleteWidgetList = $deleteWidgetList, oldList = $oldList")
        }
        val validList = mutableListOf<WidgetCardInfo>().apply {
            addAll(oldList.sortedBy { it.position })
        }
        deleteWidgetList.forEach { widgetCardInfo ->
            if (widgetCardInfo.spanX == 2) {
                // A spanX-2 entry is found with indexOf. If it is not in the list, the index is -1
                // and deleteSmallWidget only logs an error and removes nothing.
                val deleteWidgetIndex = validList.indexOf(widgetCardInfo)
                // Removing a spanX-2 entry pulls later spanX-2 entries forward, so pairs stay
                // together. Entries of any other span are removed directly below.
                deleteSmallWidget(deleteWidgetIndex, validList)
            } else {
                validList.remove(widgetCardInfo)
            }
        }
        // 重置位置信息
        validList.forEachIndexed { index, widgetCardInfo -> widgetCardInfo.position = index }
        // 删除数据库信息内指定条目
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "deleteWidgetBatch:$deleteWidgetList")
        }
        // Deletes the rows for the requested items first. The survivors are then written back with
        // their new positions, so the table ends up holding only validList.
        widgetDao?.deleteWidgets(deleteWidgetList)
        // 更新数据库信息
        validList.forEachIndexed { index, widgetCardInfo -> widgetCardInfo.position = index }
        if (AppLog.isDebug) {
            AppLog.debug(TAG, "insertOrUpdateWidgetBatch:$validList")
        }
        // This also renumbers positions by index and drops entries with empty names, matching the
        // loops just above.
        insertOrUpdateWidgetBatch(validList)
        // 返回其执行结果
        return validList.sortedBy { it.position }
    }

    /**
     * 删除指定位置的小组件；若其后还有 spanX 为 2 的小组件，则把最近的一个移到该位置，
     * 并递归删除它原来的位置，使小组件保持成对排列
     *
     * @param deleteWidgetIndex 待删除小组件的下标
     * @param widgetCardInfoList 按位置排序的小组件列表
     */
    private fun deleteSmallWidget(deleteWidgetIndex: Int, widgetCardInfoList: MutableList<WidgetCardInfo>) {
        // Acts only on an index inside the list that points at a spanX-2 entry. Any other index is
        // only logged.
        if (deleteWidgetIndex >= 0 && deleteWidgetIndex <= widgetCardInfoList.size-1
            && widgetCardInfoList[deleteWidgetIndex].spanX == 2) {
            // If no later spanX-2 entry is found, this stays equal to the start index, and the
            // entry is simply removed below.
            var nextBigWidgetIndex = deleteWidgetIndex
            for (index in deleteWidgetIndex + 1 until widgetCardInfoList.size) {
                if (widgetCardInfoList[index].spanX == 2) {
                    nextBigWidgetIndex = index
                    break
                }
            }
            // Trace [A2, B4, C2, D4], deleting index 0: C is found at 2 and copied into slot 0,
            // giving [C, B, C, D]. The recursion at index 2 finds no later spanX-2 entry, so it
            // removes the old C, leaving [C, B, D].
            if (nextBigWidgetIndex > deleteWidgetIndex && nextBigWidgetIndex <= widgetCardInfoList.size-1) {
                val nextBigInfo = widgetCardInfoList[nextBigWidgetIndex]
                widgetCardInfoList.removeAt(deleteWidgetIndex)
                widgetCardInfoList.add(deleteWidgetIndex, nextBigInfo)
                // Each step moves the gap to a later index, so the recursion ends at the last
                // spanX-2 entry in the list.
                deleteSmallWidget(nextBigWidgetIndex, widgetCardInfoList)
            } else {
                widgetCardInfoList.removeAt(deleteWidgetIndex)
                AppLog.info(TAG, "deleteSmallWidget: removeAt($deleteWidgetIndex): $widgetCardInfoList")
            }
        } else {
            AppLog.error(TAG, "deleteSmallWidget: deleteWidgetIndex = $deleteWidgetIndex, widgetCardInfoList.size= ${widgetCardInfoList.size}")
        }
    }

    /**
     * 从数据库删除无效条目，数据库未初始化时返回 -1
     */
    fun eraseInvalidData(invalidDataList: List<WidgetCardInfo>): Int {
        // -1 marks a missing DAO. Otherwise the DAO's delete result is returned.
        val deleteCount = widgetDao?.deleteWidgets(invalidDataList) ?: -1
        AppLog.debugLegacy(TAG, "eraseInvalidData size = ${invalidDataList.size}, delete count = $deleteCount")
        return deleteCount
    }

    /**
     * 把新小组件加入列表并重新排序，随后在后台线程保存
     *
     * @param newWidget 新添加的小组件
     * @param oldList 当前全部小组件条目
     * @param isFromRestore 是否来自备份恢复
     * @return 重新排序后的小组件列表
     */
    fun appendWidget(newWidget: WidgetCardInfo, oldList: List<WidgetCardInfo>, isFromRestore: Boolean = false): List<WidgetCardInfo> {
        AppLog.debugLegacy(TAG, "append newWidget=$newWidget, oldList size: ${oldList.size}")
        val currentWidgetCardInfoList = ArrayList<WidgetCardInfo>()
        // Works on a sorted copy, so the caller's list is never changed structurally, although the
        // entries in it still get new position and cardForm values.
        currentWidgetCardInfoList.addAll(oldList.sortedBy { it.position })
        // The first widget is placed at position 0 directly and skips the pairing logic.
        if (currentWidgetCardInfoList.isEmpty()) {
            newWidget.cardForm = 0
            newWidget.position = 0
            currentWidgetCardInfoList.add(newWidget)
            // Saving runs later on the worker thread, so the returned list is already usable
            // before the database write has happened.
            HeavyWorkerThread.getInstance().execute {
                insertOrUpdateWidgetBatch(currentWidgetCardInfoList)
            }
            return currentWidgetCardInfoList
        }
        // An existing count of spanX-2 widgets is needed to decide where the new one goes.
        if (newWidget.spanX == 2) {
            // 已有小组件数为奇数时，插入到最后一个小组件之后与之成对
            var smallWidgetCount = 0
            var lastSmallWidgetIdx = 0
            for (index in currentWidgetCardInfoList.indices) {
                if (currentWidgetCardInfoList[index].spanX == 2) {
                    smallWidgetCount++
                    lastSmallWidgetIdx = index
                }
            }
            // An odd count means the last spanX-2 entry has no partner. For example, in [A2, B4],
            // a new C2 goes to index 1, giving [A, C, B]; with an even count it is appended at the
            // end.
            if (smallWidgetCount % 2 != 0) {
                currentWidgetCardInfoList.add(lastSmallWidgetIdx + 1, newWidget)
            } else {
                currentWidgetCardInfoList.add(newWidget)
            }
        } else {
            currentWidgetCardInfoList.add(newWidget)
        }

        // 添加后重新排序
        val tempInfoList = reorderWidgets(currentWidgetCardInfoList)
        // Every entry in the combined list, not only the new one, has its card form reset to 0
        // before saving.
        tempInfoList.forEach { it.cardForm = 0 }
        // 保存放在后台线程
        HeavyWorkerThread.getInstance().execute {
            insertOrUpdateWidgetBatch(tempInfoList)
        }
        return tempInfoList
    }

    @WorkerThread
    fun getAllWidgets() : List<WidgetCardInfo> {
        // Returns an empty list when there is no DAO. Otherwise it drops rows without a component
        // name and sorts by position, so the built-in row at -1 comes first.
        val allWidgets = widgetDao?.getAllWidgets() ?: return arrayListOf()
        return allWidgets.filter { !(it.componentNameStr.isNullOrEmpty()) }
                .sortedBy { it.position }
    }

    /**
     * Counts through the DAO the same way getStoredWidgetCount does, returning 0 when there is no
     * DAO.
     */
    fun getWidgetCount(): Int {
        return widgetDao?.countWidgets() ?: 0
    }

    /**
     * 清空小组件表，返回删除的行数；数据库未初始化时返回 0
     */
    @WorkerThread
    fun deleteAllWidgets(): Int {
        return widgetDao?.deleteAllWidgets() ?: 0
    }

    /**
     * 获取预装小组件列表；已进入过负一屏、不支持小组件或权限已同意时返回空列表
     *
     * @return List<String> 组件名称列表，格式为"包名/类名"
     */
    fun getDefaultWidgetList(): List<String> {
        // Any one of three conditions returns an empty list: this instance saw the entered-before
        // flag, the device check fails, or all permissions have been agreed.
        if (hasEnteredMirafen || !CompatibleUtils.isSupportMirafenWidget(context) ||
                PermissionManager.getInstance().isAllPermissionAgreed(context)) {
            AppLog.info(TAG, "already enter mirafen $hasEnteredMirafen or not support, return empty preinstall widget list")
            return ArrayList()
        }
        val preInstallData = getPreInstallWidgetComponents()
        val widgetDefaultList = SharedPreferenceUtils.getStringPreference(context, "mirafen_setting_prefs", "widget_default_list")
        AppLog.debugLongLegacy(TAG, "preInstallData = $preInstallData, spData: $widgetDefaultList")
        // The list is stored as JSON only while the preference is empty, so the first list saved
        // stays in place on later calls.
        if (TextUtils.isEmpty(widgetDefaultList)) {
            SharedPreferenceUtils.putStringPreference(context, "mirafen_setting_prefs", "widget_default_list", GsonUtils.toJson(preInstallData))
        }
        return preInstallData
    }

    /**
     * 根据机型获取预装的出行小组件，并过滤掉未安装、未启用或不符合要求的组件
     */
    private fun getPreInstallWidgetComponents(): List<String> {
        // 获取预安装小组件列表
        val preInstallData = ArrayList<String>()
        // On OS versions that fail this check, no candidate is added and the method returns an
        // empty list.
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            // The model string is matched by substring against fixed codes to choose between the
            // two branches below.
            val productModel = SystemPropertyUtil2.getProductModel()
            // Passed to isInSeries as the series names that, together with the isPdAbove check,
            // also qualify a high-resolution device.
            val familyModelHighResolution = arrayOf("x", "iqoo")
            // 非特殊机型
            if (TextUtils.isEmpty(productModel) || !(productModel!!.contains("2309") ||
                            productModel.contains("2324") || productModel.contains("2307") ||
                            productModel.contains("2329"))) {
                // 高分辨率屏幕机型
                if (SystemPropertyUtil2.isHighResolution(AppContextProvider.getContext())
                    && ((!TextUtils.isEmpty(productModel) && (productModel!!.contains("2323") ||
                                productModel.contains("2334") || productModel.contains("2344"))) ||
                            (SystemPropertyUtil2.isInSeries(familyModelHighResolution) &&
                                SystemPropertyUtil2.isPdAbove(2338)))
                ) {
                    // Candidate choice: the first map widget if it is installed, otherwise the
                    // second. At most one string is added.
                    try {
                        val baiduComponent = ComponentName.unflattenFromString("com.baidu.BaiduMap/com.baidu.baidumaps.desktopwidget.originsmart.OriginSmartWidgetProvider")!!
                        val gaodeComponent = ComponentName.unflattenFromString("com.autonavi.minimap/com.autonavi.bundle.amaphome.desktopwidget.vivo.VivoWidgetProvider")!!
                        if (WidgetUtil.isWidgetInstalled(baiduComponent)) {
                            preInstallData.add("com.baidu.BaiduMap/com.baidu.baidumaps.desktopwidget.originsmart.OriginSmartWidgetProvider")
                        } else if (WidgetUtil.isWidgetInstalled(gaodeComponent)) {
                            preInstallData.add("com.autonavi.minimap/com.autonavi.bundle.amaphome.desktopwidget.vivo.VivoWidgetProvider")
                        }
                    } catch (e: Exception) {
                        AppLog.error(TAG, "handle travel widget error: $e")
                    }
                }
            } else {
                // Models that match the codes listed above take the same candidate choice without
                // the high-resolution check.
                try {
                    val baiduComponent = ComponentName.unflattenFromString("com.baidu.BaiduMap/com.baidu.baidumaps.desktopwidget.originsmart.OriginSmartWidgetProvider")!!
                    val gaodeComponent = ComponentName.unflattenFromString("com.autonavi.minimap/com.autonavi.bundle.amaphome.desktopwidget.vivo.VivoWidgetProvider")!!
                    if (WidgetUtil.isWidgetInstalled(baiduComponent)) {
                        preInstallData.add("com.baidu.BaiduMap/com.baidu.baidumaps.desktopwidget.originsmart.OriginSmartWidgetProvider")
                    } else if (WidgetUtil.isWidgetInstalled(gaodeComponent)) {
                        preInstallData.add("com.autonavi.minimap/com.autonavi.bundle.amaphome.desktopwidget.vivo.VivoWidgetProvider")
                    }
                } catch (e: Exception) {
                    AppLog.error(TAG, "handle travel widget error: $e")
                }
            }
        }

        // Uses a list iterator, so entries can be removed safely while the list is being walked.
        val iterator = preInstallData.listIterator()
        while (iterator.hasNext()) {
            try {
                val componentName = ComponentName.unflattenFromString(iterator.next())
                if (componentName == null) {
                    iterator.remove()
                    continue
                }

                // A candidate survives only if it is installed, enabled, passes one of the two UI
                // checks, and has a valid span size.
                if (WidgetUtil.isWidgetInstalled(componentName) && WidgetUtil.isWidgetEnabled(context, componentName)) {
                    // A widget that passes neither isOs2UiWidget nor isVivoWidget is dropped
                    // before its size is checked.
                    if (!WidgetUtil.isOs2UiWidget(context, componentName) && !WidgetUtil.isVivoWidget(context, componentName)) {
                        AppLog.info(TAG, "getPreInstallWidgetComponentStrList, widget=$componentName ui invalid")
                        iterator.remove()
                        continue
                    }

                    // Size is read with the same getWidgetSpan call that later fills spanX and
                    // spanY for the saved row.
                    if (!WidgetUtil.isValidWidgetSize(WidgetUtil.getWidgetSpan(context, componentName))) {
                        AppLog.info(TAG, "getPreInstallWidgetComponentStrList, widget=$componentName size is invalid")
                        iterator.remove()
                    }
                } else {
                    AppLog.info(TAG, "getPreInstallWidgetComponentStrList, widget=$componentName not install or enable")
                    iterator.remove()
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "unflattenFromString error: $e")
                iterator.remove()
            }
        }
        return preInstallData
    }

    fun initDatabase(dbCallback: RoomDatabase.Callback) {
        AppLog.debugLegacy(TAG, "init widget database")
        // Room opens the database lazily, so the callback and migrations run on first access, not
        // inside build.
        try {
            // create database
            database = Room.databaseBuilder(context, WidgetDatabase::class.java, "widgetcard.db")
                    .addCallback(dbCallback)
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(*createDowngradeMigrations().toTypedArray())
                    .build()
            // The DAO is taken only after build returns. If build throws, both fields stay null
            // and the data methods fall back to their empty results.
            widgetDao = database?.widgetDao()
        } catch (e: Exception) {
            AppLog.error(TAG, "build widget dababase error: $e")
        }
    }

    /**
     * 为版本 30 到 2 各创建一个降级迁移，降级时只打日志，不处理数据
     */
    private fun createDowngradeMigrations() : List<Migration> {
        // Holds one downgrade step for each version from 30 down to 2, which is 29 migrations in
        // all, so Room can find a path from any of those versions down to a lower one.
        val listToDestroy = mutableListOf<Migration>()
        // Each step only logs, so a downgrade leaves the existing tables and data as they are.
        for (databaseVersionIndexDescend in 30 downTo 2) {
            val migration = object : Migration(databaseVersionIndexDescend, databaseVersionIndexDescend-1) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    AppLog.info(TAG, "widgetdatabase downgrade, from $startVersion to $endVersion")
                }
            }
            listToDestroy.add(migration)
        }
        return listToDestroy
    }

    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppLog.debugLegacy(TAG, "MIGRATION_2_3")
            // Adds a nullable column for the child widget list.
            database.execSQL("ALTER TABLE widgetcard ADD COLUMN widgetList TEXT")
            // SQLite needs a default when it adds a NOT NULL column to a table that already has
            // rows, so existing rows get a current page of 0.
            database.execSQL("ALTER TABLE widgetcard ADD COLUMN currentPage INTEGER NOT NULL DEFAULT 0")
        }
    }
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppLog.debugLegacy(TAG, "MIGRATION_1_2")
            // Version 2 adds the built-in advice row to databases that were created at version 1.
            insertJovi(database)
        }
    }
    private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            AppLog.debugLegacy(TAG, "MIGRATION_3_4, thread:" + Thread.currentThread())
            insertCustomServices(database)
        }
    }

    /**
     * 按已下载的卡片类型，把自定义服务条目依次追加到表尾
     */
    private fun insertCustomServices(db: SupportSQLiteDatabase) {
        // Both the card types and the current row count are read before any row is inserted.
        val result = CardUtils2.queryDownloadedCardTypes()
        // The row count is the first free position. For example, with 3 existing rows, the
        // services are placed at 3, 4 and so on.
        val cursor = db.query("SELECT COUNT(*) FROM widgetcard")
        cursor.moveToFirst()
        var position = cursor.getInt(0);
        cursor.close()
        // Each row gets the same fixed widget id and a 4 by 2 span. That id is one of the ids
        // filterInvalidWidgets skips.
        for (cardType in result!!) {
            val contentValues = ContentValues()
            contentValues.put("widgetId", -1000001)
            contentValues.put("componentNameStr", cardType)
            contentValues.put("position", position)
            contentValues.put("spanX", 4)
            contentValues.put("spanY", 2)
            AppLog.debugLegacy(TAG, "DB insertCustomService, cardType: $cardType  position:$position  thread:" + Thread.currentThread())
            // Passes 5 as the insert's conflict algorithm argument, the same value used in every
            // direct insert in this class.
            db.insert("widgetcard", 5, contentValues)
            position++
        }
    }

    /**
     * 插入 jovi_advice 卡片条目
     */
    private fun insertJovi(db: SupportSQLiteDatabase) {
        val contentValues = ContentValues()
        contentValues.put("widgetId", 999999)
        contentValues.put("componentNameStr", "jovi_advice")
        // Position -1 sorts this row ahead of every row numbered from 0.
        contentValues.put("position", -1)
        contentValues.put("spanX", 4)
        contentValues.put("spanY", 2)
        AppLog.debugLegacy(TAG, "insertJovi")
        // Nothing here checks whether this row already exists.
        db.insert("widgetcard", 5, contentValues)
    }

    fun onCreateDatabase(db: SupportSQLiteDatabase) {
        AppLog.info(TAG, "handle data base create, thread = ${Thread.currentThread()}")
        // The widget host is reset only on devices that support these widgets; the rows below are
        // inserted on every device.
        if (CompatibleUtils.isSupportMirafenWidget(WidgetCardApplication.getInstance())) {
            // 清空相关槽位占用，防止重复占位
            MirafenWidgetManager.getAppWidgetHost().deleteHost()
            MirafenWidgetManager.getAppWidgetHost().startListening()
        }
        // The advice row goes in before the custom services, so their count-based positions start
        // after it.
        insertJovi(db)
        // The services start at position 1, because the advice row is then the only row in the
        // table.
        insertCustomServices(db)
        // Returns an empty list under the same conditions that getDefaultWidgetList checks, and
        // then only the fixed rows are created.
        val preInstallData = getDefaultWidgetList()

        // With no defaults, the database keeps only the advice and service rows.
        if (preInstallData.isEmpty()) return
        // One try block covers the whole loop, so an exception stops the remaining inserts while
        // rows already inserted are kept.
        try {
            for (i in preInstallData.indices) {
                val values = ContentValues()
                values.put("widgetId", MirafenWidgetManager.allocateWidgetId(
                    ComponentName.unflattenFromString(preInstallData[i])!!))
                values.put("componentNameStr", preInstallData[i])
                // Default widgets take positions from 0 by index. These values are not adjusted
                // against the service rows inserted before them.
                values.put("position", 0 + i)
                val widgetSpan = WidgetUtil.getWidgetSpan(context, ComponentName.unflattenFromString(preInstallData[i])!!)
                values.put("spanX", widgetSpan[0])
                values.put("spanY", widgetSpan[1])
                db.insert("widgetcard", 5, values)
                AppLog.info(TAG, "handle db create, insert $values")
            }
            AppLog.debugLegacy(TAG, "pre install widget database operation create")
        } catch (e : Exception) {
            AppLog.error(TAG, "execute sql error: $e")
        }
    }

    /**
     * 过滤并删除无效的小组件，更新堆叠小组件，返回删除后剩余的小组件列表
     */
    fun filterInvalidWidgets(ctx: Context, originalWidgetList: List<ICardInfo>): List<WidgetCardInfo> {
        // Only WidgetCardInfo entries are checked. Other card types are left out of the work and
        // out of the result.
        val widgetList = ArrayList<WidgetCardInfo>()
        // 只保留小组件卡片
        originalWidgetList.forEach {
            if (it is WidgetCardInfo) {
                widgetList.add(it)
            }
        }
        val removeWidgetList = ArrayList<WidgetCardInfo>()
        val updateInfoList = ArrayList<WidgetCardInfo>()
        // Each provider is reduced to its ComponentName, so isWidgetValid can test installation
        // with a list lookup.
        val installedProviders = MirafenWidgetManager.getAppWidgetManager().installedProviders
        val providerList = ArrayList<ComponentName>(installedProviders.size)
        installedProviders.forEach {
            providerList.add(it.provider)
        }
        // This result is passed to isWidgetValid as its download-support flag.
        val isLauncherSupportMoreWidget = WidgetUtil.isLauncherSupportMoreWidget(ctx)
        widgetList.forEach { widgetCardInfo ->
            if (TextUtils.equals(widgetCardInfo.componentNameStr, "jovi_advice")
                || TextUtils.equals(widgetCardInfo.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")
                || TextUtils.equals(widgetCardInfo.componentNameStr, "quick_service")
                || widgetCardInfo.widgetId == 999999
                || widgetCardInfo.widgetId == -1000001
                || widgetCardInfo.widgetId == -1000002
                || widgetCardInfo.widgetId == -1000003) {
                // 内置条目不做校验
                AppLog.debugLegacy(TAG, "filterInvalidWidget, componentNameStr:${widgetCardInfo.componentNameStr} widgetId:${widgetCardInfo.widgetId}  return. ")
                // Built-in entries are neither changed nor removed, so they always stay in the
                // table.
                return@forEach
            } else if (TextUtils.equals(widgetCardInfo.componentNameStr, "com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")
                || widgetCardInfo.widgetId == -1) {
                // 添加按钮或 widgetId 为 -1 的条目视为无效
                AppLog.debugLegacy(TAG, "filterInvalidWidget, filter add btn.")
                // Entries with widget id -1 are always treated as invalid.
                removeWidgetList.add(widgetCardInfo)
                return@forEach
            }
            // Any exception during the checks, such as a null child list, marks the whole entry
            // for removal.
            try {
                if (widgetCardInfo.isStackWidget) {
                    // 堆叠小组件：移除其中无效的子组件
                    val removeStackChildWidgetList = ArrayList<WidgetCardInfo>()
                    // Children that fail isWidgetValid are collected first and removed afterwards,
                    // so the list is not changed while it is being walked.
                    val stackWidgetList = widgetCardInfo.widgetList!!
                    stackWidgetList.forEach {
                        if (!isWidgetValid(it!!, providerList, isLauncherSupportMoreWidget)) {
                            removeStackChildWidgetList.add(it)
                        }
                    }
                    if (removeStackChildWidgetList.isNotEmpty()) {
                        stackWidgetList.removeAll(removeStackChildWidgetList)
                        if (stackWidgetList.isEmpty()) {
                            // 移除整个组件
                            removeWidgetList.add(widgetCardInfo)
                        } else if (stackWidgetList.size == 1) {
                            // With one child left, transStackInfoToSingle is called with the stack
                            // and that child.
                            val singleWidget = stackWidgetList[0]
                            MirafenWidgetManager.transStackInfoToSingle(widgetCardInfo, singleWidget)
                        } else {
                            // 仍然是标准堆叠卡片
                            widgetCardInfo.currentPage = max(0, min(widgetCardInfo.currentPage, stackWidgetList.size - 1))
                            // A stack with two or more children left has its page clamped first.
                            // For example, page 4 with 3 children left becomes 2.
                            updateInfoList.add(widgetCardInfo)
                        }
                    }
                } else if (!isWidgetValid(widgetCardInfo, providerList, isLauncherSupportMoreWidget)) {
                    // 组件无效，添加到 remove 列表
                    removeWidgetList.add(widgetCardInfo)
                }
            } catch (e: Exception) {
                // 校验出错时按无效处理
                removeWidgetList.add(widgetCardInfo)
            }
        }
        // Updates are written before deleteWidgets reads the table again, so that read includes
        // them.
        updateInfoList.forEach {
            insertOrUpdateWidgetInfo(it)
        }
        // Even when nothing is removed, the result comes from deleteWidgets as the current rows in
        // position order.
        val remainWidgetList = deleteWidgets(removeWidgetList)
        AppLog.debugLegacy(TAG, "originalWidgetList size: ${originalWidgetList.size}, removeWidgetList size: ${removeWidgetList.size}" +
                ", updateInfoListSize = ${updateInfoList.size}")
        return remainWidgetList
    }

    /**
     * 检查小部件是否有效（已安装、已启用；未安装时按可下载小组件校验）
     *
     * @param widgetCardInfo 小部件信息
     * @param installedWidgets 已安装的小部件列表
     * @param isSupportMirafenDownloadWidget 是否支持下载小组件
     * @return true 小部件有效，false 小部件无效
     */
    private fun isWidgetValid(
        widgetCardInfo: WidgetCardInfo,
        installedWidgets: List<ComponentName>,
        isSupportMirafenDownloadWidget: Boolean
    ): Boolean {
        // Stack entries pass without a check here. Their children are checked one by one in
        // filterInvalidWidgets.
        if (widgetCardInfo.isStackWidget) {
            return true
        }
        // An entry whose component name cannot be produced is invalid.
        val componentName = widgetCardInfo.componentName ?: return false
        // A widget that is not installed can stay only if it passes isSpecialWidgetId and the
        // download checks below.
        if (!installedWidgets.contains(componentName)) {
            // Otherwise, a widget that is not installed is invalid without any report.
            if (!widgetCardInfo.isSpecialWidgetId()) {
                return false
            }
            // With download support on, the widget is kept only if its host package name is known
            // and that app is installed.
            if (isSupportMirafenDownloadWidget) {
                val pkgName = componentName.packageName
                val mainAppPkgName = WidgetStatusSystemShare.getHostPackageName(context, pkgName)
                // Each failure is logged and passed to ErrorReporter with its own code.
                if (TextUtils.isEmpty(mainAppPkgName) || !AppUtils2.isAppInstalled(context, mainAppPkgName)) {
                    val errMsg = ("download widget {id = ${widgetCardInfo.widgetId}, comp = " + "${widgetCardInfo.componentNameStr}, position = ${widgetCardInfo.position}" +
                            ", mainApp = $mainAppPkgName not install")
                    AppLog.error(TAG, errMsg)
                    ErrorReporter.report(7, errMsg)
                    return false
                }
            } else {
                val errMsg = ("not support download, widget {id = ${widgetCardInfo.widgetId}, comp = " + "${widgetCardInfo.componentNameStr}, position = ${widgetCardInfo.position}")
                AppLog.error(TAG, errMsg)
                ErrorReporter.report(6, errMsg)
                return false
            }
        } else if (!WidgetUtil.isWidgetEnabled(context, componentName)) {
            // An installed widget must also be enabled. Only then does the method return true.
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "WidgetCardModel_TAG"
    }
}
