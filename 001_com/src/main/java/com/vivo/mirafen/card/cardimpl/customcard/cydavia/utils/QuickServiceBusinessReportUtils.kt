/*
 * Reports ad exposures and clicks for the quick service icon grid, and sends event-tracking calls
 * for game and ad flows. Grid changes come in through onItemsShown or onItemsUpdated, which pass
 * the icon views to a worker thread. There, reportExposedItems keeps only recommend-type-3 icons
 * that lie between the header and the bottom of the screen, and reports each one that was not
 * visible on the previous pass. Each ad value is a JSON string; its monitorUrls of the matching
 * type get their placeholders filled, may be signed, and are sent through the news module on the
 * main thread. exposedItemValues carries the visible set from one pass to the next, and
 * clearExposedItems empties it so that the next pass reports every visible ad again.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemvvm.BaseBean
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaIconView
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.widgetcard.R
import com.vivo.security.Wave
import app.http.NetworkManager
import kotlin.jvm.internal.Ref
import app.log.AppLog
import org.json.JSONObject
import app.threading.HeavyWorkerThread

object QuickServiceBusinessReportUtils {
    private const val QUICKSERVICE_BUSINESS_TAG = "QuickServiceBusinessReportUtils"
    private val application: Application = WidgetCardApplication.getInstance()
    /**
     * Top cutoff for visibility, in pixels: the news title height plus the list's top padding. An
     * icon whose bottom is at or above this line counts as hidden under the header.
     */
    private val headerHeight: Int = application.resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3) + application.resources.getDimensionPixelSize(R.dimen.service_list_padding_top)
    /**
     * Bottom cutoff is the screen's long side, whatever the orientation.
     */
    private val screenHeight: Int = SystemPropertyUtil2.getScreenLongSide(application)
    /**
     * Ad value strings that were visible on the last exposure pass. An ad is reported only when it
     * is missing here, so it is reported once for as long as it stays on screen.
     */
    private val exposedItemValues = mutableListOf<String>()
    /**
     * Holds buildAdKey keys of exposed ads; being a set, each distinct key is held once, including
     * the empty key from unparseable ads.
     */
    private val exposedAdInfos = mutableSetOf<String>()
    private val clickedAdInfos = mutableSetOf<String>()
    /**
     * Used to move monitor requests onto the main thread when reportMonitorUrls runs elsewhere.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Resolved lazily by sendMonitorRequest.
     */
    private var newsModuleService: INewsModuleService? = null
    /**
     * Looked up once, when the object is first touched; the non-null cast throws if the mainapp
     * service is not registered by then.
     */
    private val mainAppService = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService

    /**
     * Uses window coordinates. For example, with screenHeight 2400 and headerHeight 200, a 150px
     * icon at top 100 has bottom 250 and is visible, while one at top -60 has bottom 90 and is
     * not.
     */
    private fun isViewVisible(iconView: View): Boolean {
        val location = IntArray(2)
        iconView.getLocationInWindow(location)

        val top = location[1]
        val bottom = top + iconView.measuredHeight

        return  (top < screenHeight) && ( bottom > headerHeight)
    }

    /**
     * Runs on the worker thread. It collects the visible type-3 values for this pass, reports the
     * new ones, and then replaces the previous pass's list with this pass's list.
     */
    private fun reportExposedItems(showItemViewList: List<CydaViaIconView>) {
        try {
            val newExposedValues = mutableListOf<String>()
            showItemViewList.forEach { iconView ->
                val cydaViaInfo = iconView.getItemInfo()
                // 仅处理推荐类型为 3 的项，其值即广告数据
                if (cydaViaInfo != null && cydaViaInfo.getRecommendItemType() == 3) {
                    if (isViewVisible(iconView)) {
                        // Row-major index within the grid. With a row width of 4, cell x=1, y=2
                        // gives 1 + 2*4 = 9.
                        val listPos = cydaViaInfo.getCellX() + cydaViaInfo.getCellY() * CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                        // Only values absent from the previous pass are reported. An ad that
                        // scrolls off and back in is reported again, because it drops out of the
                        // list while hidden.
                        if (!exposedItemValues.contains(cydaViaInfo.getRecommendItemValue())) {
                            val adInfoStr = cydaViaInfo.getRecommendItemValue()
                            reportAdVisibleAtPosition(adInfoStr, listPos)

                            // Corners are taken from the same window coordinates used for the
                            // visibility test and fill the __AD_*__ placeholders in reportExpose.
                            val location = IntArray(2)
                            iconView.getLocationInWindow(location)
                            val exposeLocation = JSONObject()
                            exposeLocation.put("__AD_LT_X__", location[0])
                            exposeLocation.put("__AD_LT_Y__", location[1])
                            exposeLocation.put("__AD_RB_X__", location[0] + iconView.measuredWidth)
                            exposeLocation.put("__AD_RB_Y__", location[1] + iconView.measuredHeight)
                            // Row and column are sent 1-based.
                            exposeLocation.put("__ROW__", cydaViaInfo.getCellY() + 1)
                            exposeLocation.put("__COL__", cydaViaInfo.getCellX() + 1)
                            reportExpose(application, exposeLocation, cydaViaInfo.getRecommendItemValue())
                        }
                        // Added whether or not it was reported now, so ads that are still visible
                        // are not reported again on the next pass.
                        newExposedValues.add(cydaViaInfo.getRecommendItemValue())
                    }
                }
            }
            // If an exception occurs above, these two lines are skipped and the previous list
            // stays in place.
            exposedItemValues.clear()
            exposedItemValues.addAll(newExposedValues)
        } catch (e: Exception) {
            AppLog.error(QUICKSERVICE_BUSINESS_TAG, "onExposed error: $e")
        }
        AppLog.debugLegacy(QUICKSERVICE_BUSINESS_TAG, "")
    }

    /**
     * Returns "token&positionId&adUuid", with missing fields left empty, e.g. "t1&&u9". Returns an
     * empty string when adInfoStr is not valid JSON.
     */
    private fun buildAdKey(adInfoStr: String): String {
        var adKey = ""
        try {
            val adInfoJson = JSONObject(adInfoStr)
            adKey = adInfoJson.optString("token") + "&" + adInfoJson.optString("positionId") + "&" + adInfoJson.optString("adUuid")
        } catch (e: Exception) {
            AppLog.error(QUICKSERVICE_BUSINESS_TAG, "parse adinfo id error: $e")
        }
        return adKey
    }

    /**
     * Maps the ad JSON to report fields. Missing fields become empty strings, and ad_muuid is
     * empty when there is no materials object. Invalid JSON yields an empty map.
     */
    private fun parseAdReportParams(adInfoStr: String): MutableMap<String, String>{
        val params = HashMap<String, String>()
        try {
            val adInfoJson = JSONObject(adInfoStr)
            params["ad_uuid"] = adInfoJson.optString("adUuid")
            params["ad_token"] = adInfoJson.optString("token")
            params["ad_pstuuid"] = adInfoJson.optString("positionId")
            params["ad_muuid"] = adInfoJson.optJSONObject("materials")?.optString(
                "uuid"
            ) ?: ""
        } catch (e: Exception) {
            AppLog.error(QUICKSERVICE_BUSINESS_TAG, "parseAdReportParams error, adInfoStr = $adInfoStr, error = $e")
        }
        return params
    }

    /**
     * Returns only the monitorUrls entries whose type equals the given type. Returns an empty list
     * when the array is absent or empty, or when the JSON is invalid.
     */
    private fun parseMonitorUrls(adInfoStr: String, type: Int): MutableList<MonitorUrl> {
        val monitorUrlList = mutableListOf<MonitorUrl>()
        try {
            val adInfoJson = JSONObject(adInfoStr)
            val monitorUrlArray = adInfoJson.optJSONArray("monitorUrls")
            if (monitorUrlArray != null && monitorUrlArray.length() != 0) {
                for (i in 0 until monitorUrlArray.length()) {
                    // Entries that are not JSON objects are skipped.
                    val monitorUrlJson = monitorUrlArray.optJSONObject(i) ?: continue
                    val monitorUrl = MonitorUrl(monitorUrlJson)
                    if (monitorUrl.type == type) {
                        monitorUrlList.add(monitorUrl)
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.error(QUICKSERVICE_BUSINESS_TAG, "parseMonitor url error: $e")
        }
        return monitorUrlList
    }

    /**
     * Each URL of the matching type is filled in and then sent. Because the bare return statements
     * below leave the whole function, an entry with an empty url, or no network, stops the
     * remaining entries too.
     */
    private fun reportMonitorUrls(context: Context, extraDataMap: Map<String, String>?, monitorType: Int, monitorUrls: MutableList<MonitorUrl>?) {
        if (monitorUrls.isNullOrEmpty()) {
            AppLog.debugLegacy(QUICKSERVICE_BUSINESS_TAG, "reportMonitorEventMethod no monitorUrls")
            return
        }
        monitorUrls.forEach {
            // A type mismatch skips only this entry.
            if (monitorType != it.type) {
                return@forEach
            }
            if (TextUtils.isEmpty(it.url)) {
                return
            }
            if (NetworkManager.getInstance().networkType == 0) {
                AppLog.debugLegacy(QUICKSERVICE_BUSINESS_TAG, "reportMonitorEventMethod network error")
                return
            }
            // The URL is held in a mutable holder that the posted lambda captures, so
            // sendMonitorRequest reads the fully built string.
            val url = Ref.ObjectRef<String>()
            url.element = it.url
            // Each key, such as "__X__", is replaced by its value everywhere in the URL.
            extraDataMap?.forEach { entry ->
                url.element = url.element.replace(entry.key, entry.value)
            }
            // __TS__ is filled after the caller's placeholders, with the current time in
            // milliseconds.
            url.element = url.element.replace("__TS__", System.currentTimeMillis().toString())
            try {
                val level = it.level
                // The s parameter is computed by Wave from the filled URL and appended last, so it
                // covers the final query. Other levels are sent unsigned.
                if (MonitorUrl.LEVEL_VIVO == level || MonitorUrl.LEVEL_NEW_VIVO == level) {
                    url.element = "${url.element}&s=${Wave.getValueForGetRequest(context, url.element)}"
                }

                // The request is posted to the main thread when called off it; a call made on the
                // main looper sends it directly.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post {
                        sendMonitorRequest(url)
                    }
                } else {
                    sendMonitorRequest(url)
                }
            } catch (e: Exception) {
                AppLog.debugLegacy(QUICKSERVICE_BUSINESS_TAG, "reportMonitorEventMethod: e = $e")
            }
        }
    }

    /**
     * Looks up the news service on first use. If that lookup returns null, it is tried again on
     * the next call and the request is dropped.
     */
    private fun sendMonitorRequest(url: Ref.ObjectRef<String>) {
        if (newsModuleService == null) {
            newsModuleService = ServiceManager2.getInstance().findService("newsService") as INewsModuleService?
        }
        newsModuleService?.sendReqStrictByAd(url.element, 1)
    }

    /**
     * Does nothing while news is full screen or the quick service is closed. Otherwise the views
     * are measured on HeavyWorkerThread.
     */
    fun scheduleExposureReport(showItemViewList: List<CydaViaIconView>) {
        if (mainAppService.isNewsFullScreenState || !QuickServiceManager.isQuickServiceOpen()) {
            return
        }
        HeavyWorkerThread.getInstance().execute {
            reportExposedItems(showItemViewList)
        }
    }

    fun onItemsShown(showItemViewList: List<CydaViaIconView>) {
        scheduleExposureReport(showItemViewList)
    }

    /**
     * The next exposure pass then reports every visible ad again.
     */
    fun clearExposedItems() {
        exposedItemValues.clear()
    }

    fun onItemsUpdated(showItemViewList: List<CydaViaIconView>) {
        scheduleExposureReport(showItemViewList)
    }

    /**
     * One monitoring entry from the ad's monitorUrls array. type is matched against the TYPE_
     * constants, and level decides signing.
     */
    class MonitorUrl(jsonObject: JSONObject) : BaseBean() {
        companion object {
            const val TYPE_EXPOSE = 2
            const val TYPE_CLICK = 3
            const val TYPE_DEEP_LINK = 21
            const val LEVEL_VIVO = 1
            const val LEVEL_OTHER = 2
            const val LEVEL_NEW_VIVO = 3
            const val LEVEL_NEW_OTHER = 4
        }

        /**
         * A missing type reads as 0, which matches no TYPE_ constant, so such entries are never
         * sent.
         */
        var type = jsonObject.optInt("type")
        var level = jsonObject.optInt("level")
        var url: String = jsonObject.optString("url")
    }

    /**
     * Fills click placeholders from the location object, defaulting coordinates to "0" and row and
     * column to "1", then sends the click-type monitor URLs.
     */
    fun reportClick(context: Context, clickLocationJb: JSONObject, adInfoStr: String) {
        val monitorUrls = parseMonitorUrls(adInfoStr, MonitorUrl.TYPE_CLICK)
        val adKey = buildAdKey(adInfoStr)

        val params = HashMap<String, String>()
        params["__X__"] = clickLocationJb.optString("__X__", "0")
        params["__Y__"] = clickLocationJb.optString("__Y__", "0")
        params["__REAL_X__"] = clickLocationJb.optString("__REAL_X__", "0")
        params["__REAL_Y__"] = clickLocationJb.optString("__REAL_Y__", "0")
        params["__ROW__"] = clickLocationJb.optString("__ROW__", "1")
        params["__COL__"] = clickLocationJb.optString("__COL__", "1")
        reportMonitorUrls(context, params, MonitorUrl.TYPE_CLICK, monitorUrls)

        clickedAdInfos.add(adKey)
    }
    
    /**
     * Same pattern as reportClick for exposures, using the corner placeholders set in
     * reportExposedItems.
     */
    fun reportExpose(context: Context, exposeLocationJb: JSONObject, adInfoStr: String) {
        val monitorUrls = parseMonitorUrls(adInfoStr, MonitorUrl.TYPE_EXPOSE)
        val adKey = buildAdKey(adInfoStr)

        val params = HashMap<String, String>()
        // The view stage is always sent as "1".
        params["__VIEWSTAGE__"] = "1"
        params["__AD_LT_X__"] = exposeLocationJb.optString("__AD_LT_X__", "0")
        params["__AD_LT_Y__"] = exposeLocationJb.optString("__AD_LT_Y__", "0")
        params["__AD_RB_X__"] = exposeLocationJb.optString("__AD_RB_X__", "0")
        params["__AD_RB_Y__"] = exposeLocationJb.optString("__AD_RB_Y__", "0")
        params["__ROW__"] = exposeLocationJb.optString("__ROW__", "1")
        params["__COL__"] = exposeLocationJb.optString("__COL__", "1")
        reportMonitorUrls(context, params, MonitorUrl.TYPE_EXPOSE, monitorUrls)

        exposedAdInfos.add(adKey)
    }

    /**
     * @param requestId 请求id
     * @param from 调用来源，仅用于日志
     */
    fun reportGameFill(requestId: String, gameReferrer: String, from: String) {
        // LinkedHashMap keeps insertion order, so the log line shows request_id before
        // game_referrer.
        val reportParams = LinkedHashMap<String, String>()
        reportParams["request_id"] = requestId
        reportParams["game_referrer"] = gameReferrer
        AppLog.info(QUICKSERVICE_BUSINESS_TAG, "reportGameFill, from: $from, reportParams=$reportParams")
        VivoDataReporter.getInstance().reportEvent(0, "35|9|16|129", reportParams)
    }

    /**
     * @param requestId 请求id
     */
    fun reportGameReturn(requestId: String, gameReferrer: String) {
        val reportParams = LinkedHashMap<String, String>()
        reportParams["request_id"] = requestId
        reportParams["game_referrer"] = gameReferrer
        VivoDataReporter.getInstance().reportEvent(0, "35|9|16|99", reportParams)
        AppLog.info(QUICKSERVICE_BUSINESS_TAG, "reportGameReturn, reportParams=$reportParams")
    }

    /**
     * @param adInfoStr 广告数据
     */
    fun reportAdVisible(adInfoStr: String) {
        // Sends only the parsed ad fields; reportAdVisibleAtPosition adds listpos to the same
        // fields.
        val reportParams = HashMap<String, String>()
        reportParams.putAll(parseAdReportParams(adInfoStr))
        VivoDataReporter.getInstance().reportEvent(0, "35|10034", reportParams)
    }

    /**
     * @param adInfoStr 广告数据
     */
    fun reportAdVisibleAtPosition(adInfoStr: String, listpos: Int) {
        val reportParams = HashMap<String, String>()
        reportParams.putAll(parseAdReportParams(adInfoStr))
        reportParams["listpos"] = listpos.toString()
        VivoDataReporter.getInstance().reportEvent(0, "35|10033", reportParams)
    }

    /**
     * @param adInfoStr 广告数据
     */
    fun reportAdDownloadStart(adInfoStr: String) {
        val reportParams = HashMap<String, String>()
        reportParams.putAll(parseAdReportParams(adInfoStr))
        VivoDataReporter.getInstance().reportEvent(0, "35|10032", reportParams)
    }

    /**
     * 广告结果上报
     * @param adInfoStr 广告数据
     * @param status 状态，0 为失败
     * @param listpos item位置
     * @param failReason 失败原因，仅失败时上报
     */
    fun reportAdResult(adInfoStr: String, status: Int, listpos: Int, failReason: Int) {
        // Combines the parsed ad fields with status, position and app details from appInfo.
        val reportParams = HashMap<String, String>()
        reportParams.putAll(parseAdReportParams(adInfoStr))
        reportParams["status"] = status.toString()
        reportParams["listpos"] = listpos.toString()
        // The fail reason is included only when status is 0.
        if (status == 0) {
            reportParams["fail_reason"] = failReason.toString()
        }
        try {
            val adInfoJson = JSONObject(adInfoStr)
            // If appInfo is missing, the call on null throws and is caught, so app_id and package
            // are left out and the event is still sent.
            val appId = adInfoJson.optJSONObject("appInfo").optString("id")
            reportParams["app_id"] = appId
            reportParams["package"] = adInfoJson.optJSONObject("appInfo").optString("appPackage")
        } catch (e: Exception) {
            AppLog.error(QUICKSERVICE_BUSINESS_TAG, "parse adinfo errror, exception: $e")
        }
        VivoDataReporter.getInstance().reportEvent(0, "35|10035", reportParams)
    }

    /**
     * @param requestId 请求id
     */
    fun reportRecommendRequest(requestId : String) {
        // Sends request_id alone and logs what was sent.
        val reportParams = LinkedHashMap<String, String>()
        reportParams["request_id"] = requestId
        VivoDataReporter.getInstance().reportEvent(0, "35|9|16|87", reportParams)
        AppLog.info(QUICKSERVICE_BUSINESS_TAG, "reportRecommendRequest, reportParams=$reportParams")

    }
}
