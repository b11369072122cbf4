/*
 * Chooses one unused widget to suggest through a tip and keeps that choice across sessions. On
 * entry with mode 0 and a Chinese or English locale, it does one of two things: if the last
 * successful request is more than a day old, it fetches the unused-component list; otherwise it
 * restores the tip saved in preferences within a day of its last showing. Responses are parsed on
 * a worker thread into the shared unUsedWidgetList. updateShouldShowTipWidget then matches those
 * entries against the added widgets, sets tipWidgetKey and tipWidgetId, and posts
 * UnUseRefreshEvent so subscribers re-read state through the getters. onTipShown records the show
 * time and sets tipClicked, which freezes the choice until reset clears memory and the saved
 * widget.
 */
package com.vivo.mirafen.card.unusewidget

import android.os.Build
import net.sydalor.ResponseCallback
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import eventbus.EventBus2
import app.log.AppLog
import org.json.JSONObject
import app.threading.HeavyWorkerThread

object MiraFenCardUnUseManager {

    private const val TAG = "MiraFenCardUnUseManager"

    private const val MIRAFEN_SETTING_PREFS = "mirafen_setting_prefs"

    private const val UN_USED_COMPONENT_REQUEST_GAP = "un_used_component_request_gap"

    private const val UN_USED_COMPONENT_LAST_SHOW_TIME = "un_used_component_last_show_time"

    private const val UN_USED_COMPONENT_LAST_SHOW_WIDGET_ID = "un_used_component_last_show_widget_id"

    private const val UN_USED_COMPONENT_LAST_SHOW_WIDGET_NAME = "un_used_component_last_show_widget_name"

    /**
     * 86,400,000 ms is 24 hours, the minimum age of the last successful request before entering
     * fetches again.
     */
    private const val REQUEST_GAP = 86400000L

    /**
     * Window after the last recorded show during which the saved tip is restored on entry.
     */
    private const val GAP_WHEN_SHOW_TIP = 86400000L

    /**
     * Cleared on every response, whether it succeeds or fails, and refilled only by parseResponse;
     * it is read when picking the tip.
     */
    private val unUsedWidgetList = mutableListOf<UnUseWidgetInfo>()

    private var tipVisible = false

    /**
     * While true and a key is set, updateShouldShowTipWidget keeps the current tip and picks no
     * other.
     */
    private var tipClicked = false

    private var tipWidgetKey: String? = null

    /**
     * Int.MIN_VALUE stands for no widget id, here and in the saved preference.
     */
    private var tipWidgetId: Int = Int.MIN_VALUE

    /**
     * True when the tip was restored from preferences, so onTipShown does not move the stored show
     * time and the restore window keeps counting from the first showing.
     */
    private var showTipFromSp: Boolean = false

    private val newsServiceLazy = lazy {
        ServiceManager2.getInstance().getService("newsService") as INewsModuleService
    }

    /**
     * The cast allows null, so mainAppService may be null and requestUnUseList falls back to an
     * empty version code.
     */
    private val mainServiceLazy = lazy {
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
    }

    private val mainAppService: IMainAppModuleService?
        get() = mainServiceLazy.value

    private val newsService: INewsModuleService
        get() = newsServiceLazy.value

    /**
     * Example: last request 30 h ago gives gap > 24 h, so fetch. Last request 10 h ago with no tip
     * in memory, and last show 5 h ago with a saved name, restores that name and id.
     */
    fun onMovingIntoMirafen(inMode: Int) {
        if (inMode != 0) {
            return
        }
        if (!isSystemLanguageSupported()) {
            return
        }
        val nowMill = System.currentTimeMillis()
        val lastRequestTime = SharedPreferenceUtils.getLongPreference(getApplication(),
            MIRAFEN_SETTING_PREFS, UN_USED_COMPONENT_REQUEST_GAP)
        val gap = nowMill - lastRequestTime
        AppLog.debugLegacy(TAG, "onMovingInMirafen nowMill = $nowMill lastRequestTime = $lastRequestTime gap = $gap REQUEST_GAP = $REQUEST_GAP")
        // Strictly greater than, so a gap of exactly 24 h takes the restore branch.
        if (gap > REQUEST_GAP) {
            AppLog.debugLegacy(TAG, "requestData")
            requestUnUseList()
        } else if (tipWidgetKey.isNullOrEmpty()) {
            //缓存时间内有显示记录，再次恢复显示
            val lastShowTime = getLastShowTime()
            val lastShowName = getLastShowWidgetName()
            val lastShowWidgetId = getLastShowWidgetId()
            val showGap = nowMill - lastShowTime
            AppLog.debugLegacy(TAG, "lastShowTime = $lastShowTime lastShowName = $lastShowName showGap = $showGap")
            // An empty saved name, as left after reset, never restores.
            if (showGap < GAP_WHEN_SHOW_TIP && lastShowName.isNotEmpty()) {
                AppLog.debugLegacy(TAG, "reshow sp widgetName = $lastShowName")
                showTipFromSp = true
                tipWidgetKey = lastShowName
                tipWidgetId = lastShowWidgetId
                notifyRefresh()
            }
        }
    }

    fun onTipShown(widgetName: String?) {
        // Runs before setting tipClicked; it reads showTipFromSp to decide whether to write the
        // time.
        updateLastShowTime(widgetName)
        tipClicked = true
        setTipVisible(false)
    }

    fun requestUnUseList() {
        val params = HashMap<String, Any>()
        params["vaid"] = SystemPropertyUtil2.getVaid(WidgetCardApplication.getInstance())
        params["model"] = SystemPropertyUtil2.getProductName()
        params["an"] = Build.VERSION.RELEASE
        params["av"] = Build.VERSION.SDK_INT.toString()
        var versionCode = mainAppService?.getMirafenVersionCode()
        if (versionCode == null) {
            versionCode = ""
        }
        // An empty string is sent when the main app service or its version is unavailable.
        params["clientVersionCode"] = versionCode
        // The request runs asynchronously; the result arrives in UnUseListCallback.
        HttpManager.getInstance().newRequest(
            "smartboard",
            "components/unused/list"
        )
            .setEnvironment("release")
            .setParams(params)
            .enqueue(UnUseListCallback())
    }

    class UnUseListCallback : ResponseCallback<String>() {
        override fun success(result: String?) {
            // The list is emptied at once, but it is refilled only later on the worker thread, so
            // it may read as empty in between.
            unUsedWidgetList.clear()
            HeavyWorkerThread.getInstance().execute { parseResponse(result) }
        }

        override fun fail(responseThrowable: ResponseThrowable?) {
            unUsedWidgetList.clear()
            AppLog.error(TAG, "requestRecommendService error: $responseThrowable")
        }

        private fun parseResponse(result: String?) {
            AppLog.debugLongLegacy(TAG, "UN_USED_COMPONENT_LIST success: $result ${Thread.currentThread().name}")
            // A blank body also skips storing the request time, so the next entry fetches again.
            if (result.isNullOrBlank()) {
                return
            }
            try {
                val responseObj = JSONObject(result)
                val retCode = responseObj.optInt("retcode", -1)
                // A missing retcode defaults to -1 and is treated as failure.
                if (retCode != 0) {
                    AppLog.debugLegacy(TAG, "retCode != 0 $retCode")
                    return
                }
                val dataArray = responseObj.optJSONArray("data")
                AppLog.debugLegacy(TAG, "dataArray size: ${dataArray?.length()}")

                dataArray?.let {
                    for (i in 0 until it.length()) {
                        val jsonItem = it.optJSONObject(i)
                        val widget = UnUseWidgetInfo.parseFromJson(jsonItem)
                        // Entries with an unknown or missing type are dropped; entries with an
                        // empty cardId are kept.
                        if (widget == null || widget.type == UnUseWidgetInfo.UNKNOWN_TYPE) {
                            AppLog.error(TAG, "parseRecommendItem $jsonItem failed")
                        } else {
                            unUsedWidgetList.add(widget)
                        }
                    }
                    AppLog.debugLegacy(TAG, "unUsedWidgetInfo size: $unUsedWidgetList")
                    // Only reached when data is an array; without it no tip is picked, yet the
                    // request time is still stored below.
                    updateShouldShowTipWidget()
                }
                // Stored only after retcode 0 with no exception, so failures retry on the next
                // entry, not a day later.
                SharedPreferenceUtils.putLongPreference(
                    getApplication(),
                    MIRAFEN_SETTING_PREFS,
                    UN_USED_COMPONENT_REQUEST_GAP,
                    System.currentTimeMillis()
                )
            } catch (e: Exception) {
                AppLog.error(TAG, "parseServerResponse error: $e")
            }
        }
    }

    fun isTipVisible(): Boolean {
        return tipVisible
    }

    fun setTipVisible(visible: Boolean) {
        tipVisible = visible
    }

    fun isTipClicked(): Boolean {
        return tipClicked
    }

    fun getTipWidgetKey(): String? {
        return tipWidgetKey
    }

    fun getTipWidgetId(): Int {
        return tipWidgetId
    }

    fun reset() {
        // Clears in-memory state and the saved widget, but not the last show time or the request
        // time.
        AppLog.debugLegacy(TAG, "reset")
        unUsedWidgetList.clear()
        tipVisible = false
        tipClicked = false
        tipWidgetKey = null
        tipWidgetId = Int.MIN_VALUE
        showTipFromSp = false
        // A null name is written so that onMovingIntoMirafen finds no name to restore.
        saveLastShowWidgetAsync(null, Int.MIN_VALUE)
    }

    /**
     *   1. 在解析未用组件列表后会被触发
     */
    fun updateShouldShowTipWidget() {
        // Filters the server list down to one card that is added exactly once as a standalone
        // widget, then publishes its key and widget id.
        if (unUsedWidgetList.isEmpty()) {
            AppLog.debugLegacy(TAG, "getShouldShowUnUseTipWidgetKey unUsedWidgetInfo.isEmpty()")
            return
        }
        // Once a tip was shown and clicked, later responses keep the same key.
        if (tipClicked && !tipWidgetKey.isNullOrEmpty()) {
            AppLog.debugLegacy(
                TAG,
                "updateShouldShowUnUseTipWidgetKey $tipClicked $tipWidgetKey"
            )
            return
        }

        val lastShowTipTime = getLastShowTime()
        val nowMill = System.currentTimeMillis()
        val configGap = newsService.getUnUseWidgetTipShowGap()
        val gap = nowMill - lastShowTipTime
        AppLog.debugLegacy(TAG, "nowMill = $nowMill lastShowTipTime = $lastShowTipTime gap = $gap configGap = $configGap")
        // Example: configGap of 3 days and last show 1 day ago gives gap < configGap, so no new
        // tip.
        if (gap < configGap) {
            AppLog.debugLegacy(TAG, "getShouldShowUnUseTipWidgetKey return null gap < configGap")
            return
        }
        val widgetInfoInDB = MirafenWidgetManager.getAddedWidgetInfoList()
        val widgetInfoInDBAll = mutableListOf<WidgetCardInfo>()
        val widgetInfoInDBSingle = mutableListOf<WidgetCardInfo>()
        //存量数据全部展开，支持多套场景
        widgetInfoInDB.forEach {
            if (it.isStackWidget) {
                it.widgetList?.let { list -> widgetInfoInDBAll.addAll(list) }
            } else {
                widgetInfoInDBAll.add(it)
                widgetInfoInDBSingle.add(it)
            }
        }
        AppLog.debugLegacy(TAG, "widgetInfoInDBAllComponentNameList = ${widgetInfoInDBAll.map { info -> info.uniqueKey }}")
        AppLog.debugLegacy(TAG, "widgetInfoInDBSingleComponentNameList = ${widgetInfoInDBSingle.map { info -> info.uniqueKey }}")

        val unUsedWidgetInfo = unUsedWidgetList

        AppLog.debugLegacy(TAG, "unUsedWidgetInfo = $unUsedWidgetInfo")

        var info: WidgetCardInfo? = null

        // The first server entry in order that passes wins. A card added twice, or once inside a
        // stack and once alone, gives an All count of 2 and is rejected.
        val existingInfo = unUsedWidgetInfo.firstOrNull { item ->
            val itemCardId = item.cardId ?: return@firstOrNull false
            if (widgetInfoInDBAll.count { widget -> widget.componentNameStr == itemCardId } != 1) {
                return@firstOrNull false
            }
            val infoInSingle = widgetInfoInDBSingle.count { widget -> widget.componentNameStr == itemCardId } == 1
            if (infoInSingle) {
                // Captured as a side effect so the chosen entry's widget id is known after
                // firstOrNull returns.
                info = widgetInfoInDBSingle.firstOrNull { widget -> widget.componentNameStr == itemCardId }
            }
            infoInSingle
        }

        AppLog.debugLegacy(TAG, "existingInfo = $existingInfo")

        existingInfo?.let {
            // Only types 0 and 1 publish a tip; an otherwise matching entry of another type leaves
            // the state unchanged.
            if ((it.type == UnUseWidgetInfo.TYPE_ORIGIN_WIDGET || it.type == UnUseWidgetInfo.TYPE_STATIC_CARD) ) {
                showTipFromSp = false
                tipWidgetKey = it.cardId
                tipWidgetId = info?.widgetId ?: Int.MIN_VALUE
                notifyRefresh()
            }
        }
    }

    private fun getApplication() = BaseModuleApplication.getApplication()

    private fun isSystemLanguageSupported(): Boolean {
        val systemLanguage = WidgetCardApplication.getInstance().resources.configuration.locales.get(0)
        AppLog.debugLegacy(TAG, "isSystemLanguageSupport ${systemLanguage.language}")
        // Only the language of the first system locale is checked, so regional variants of zh or
        // en also pass.
        return systemLanguage.language == "zh" || systemLanguage.language == "en"
    }

    private fun notifyRefresh() {
        // The event carries no data; receivers read the tip through the getters.
        EventBus2.getInstance().post(UnUseRefreshEvent())
    }

    private fun getLastShowTime(): Long {
        return SharedPreferenceUtils.getLongPreference(
            getApplication(),
            MIRAFEN_SETTING_PREFS,
            UN_USED_COMPONENT_LAST_SHOW_TIME
        )
    }

    private fun getLastShowWidgetId(): Int {
        return SharedPreferenceUtils.getIntPreference(
            getApplication(),
            MIRAFEN_SETTING_PREFS,
            UN_USED_COMPONENT_LAST_SHOW_WIDGET_ID
        )
    }

    private fun getLastShowWidgetName(): String {
        return SharedPreferenceUtils.getStringPreference(
            getApplication(),
            MIRAFEN_SETTING_PREFS,
            UN_USED_COMPONENT_LAST_SHOW_WIDGET_NAME
        )
    }

    private fun updateLastShowTime(widgetName: String?) {
        val timeStamp = System.currentTimeMillis()
        // The new Throwable only adds the caller's stack trace to the log.
        AppLog.debugLegacyWithThrowable(
            TAG,
            "updateLastShowTimeSP currentTimeMillis = $timeStamp widgetName = $widgetName showTipWidgetKeyFromSP = $showTipFromSp",
            Throwable()
        )
        // Restored tips keep the original show time, so the restore and config gaps are not
        // extended.
        if (!showTipFromSp) {
            updateLongDataInPreferenceAsync(timeStamp)
        } else {
            AppLog.debugLegacy(TAG, "don't need update showTime.")
        }
    }

    private fun updateLongDataInPreferenceAsync(timeStamp: Long) {
        // The write runs on the worker thread; reads right after may still see the old time.
        HeavyWorkerThread.getInstance().execute { saveLastShowTime(timeStamp) }
    }

    private fun saveLastShowTime(timeStamp: Long) {
        SharedPreferenceUtils.putLongPreference(
            getApplication(),
            MIRAFEN_SETTING_PREFS,
            UN_USED_COMPONENT_LAST_SHOW_TIME,
            timeStamp
        )
    }

    private fun saveLastShowWidget(widgetName: String?, widgetId: Int) {
        SharedPreferenceUtils.putStringPreference(
            getApplication(),
            MIRAFEN_SETTING_PREFS,
            UN_USED_COMPONENT_LAST_SHOW_WIDGET_NAME,
            widgetName
        )
        SharedPreferenceUtils.putIntPreference(
            getApplication(),
            MIRAFEN_SETTING_PREFS,
            UN_USED_COMPONENT_LAST_SHOW_WIDGET_ID,
            widgetId
        )
    }

    fun saveLastShowWidgetAsync(widgetName: String?, widgetId: Int) {
        // Writes the name and id together on the worker thread; reset calls it with null and
        // Int.MIN_VALUE.
        HeavyWorkerThread.getInstance().execute { saveLastShowWidget(widgetName, widgetId) }
    }
}
