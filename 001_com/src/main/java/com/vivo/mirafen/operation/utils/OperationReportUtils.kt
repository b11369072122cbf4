/*
 * Reports operation-slot analytics events and fires ad monitoring links for exposures and clicks.
 * The public report methods read coordinates from a JSON string (for exposures, usually one built
 * by buildExposeMacroJson) and map them to URL placeholders such as __X__ or __AD_LT_X__. They
 * then pass those to one of three private senders, chosen by the bean type of the monitor list.
 * Each sender filters links by type, substitutes placeholders and timestamps, and signs some links
 * by level. It then sends them through a news-module service that is looked up once and cached in
 * newsService. The CPD and op-ad paths build URLs on an IO coroutine and switch to the main thread
 * to send, while analytics events go straight to the data reporter with a 1-based pos.
 */
package com.vivo.mirafen.operation.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import app.http.HttpUtils2
import app.http.NetworkManager
import app.http.RequestCallback2
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.EncodeUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.operation.OperationApplication
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexItemBean
import com.vivo.security.Wave
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object OperationReportUtils {
    /**
     * Looked up lazily from the service manager under "newsService" by every sending path, then
     * reused. While the lookup yields null, every send is skipped through the safe call, and the
     * next send tries the lookup again.
     */
    private var newsService: INewsModuleService? = null

    /**
     * Only logs the outcome of the dislike report sent by reportDislikes; nothing is retried.
     */
    private class FeedbackCallback : RequestCallback2 {
        override fun onError(meg: String, obj: Any) {
            AppLog.error("OperationReportUtils", "add feedback report error,$meg")
        }

        override fun onSusscess(data: String?, type: Int, obj: Any?) {
            AppLog.debugLegacy("OperationReportUtils", "add feedback report success,$data")
        }
    }

    /**
     * Returns the top-left corner of the view in screen coordinates, as [x, y].
     */
    private fun getScreenLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /**
     * Returns the right and bottom edges of the view's visible rect, so a visible rect of (100,
     * 200)-(400, 250) gives [400, 250].
     */
    private fun getGlobalVisibleCorner(view: View): IntArray {
        val corner = IntArray(2)
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        corner[0] = rect.right
        corner[1] = rect.bottom
        return corner
    }

    /**
     * Reads the key only when the raw text contains it; otherwise the result is 0. optInt also
     * yields 0 for a missing or non-numeric value, so every coordinate defaults to 0.
     */
    private fun optIntIfPresent(jsonObject: JSONObject, data: String, key: String): Int {
        return if (data.contains(key)) {
            jsonObject.optInt(key)
        } else {
            0
        }
    }

    /**
     * 获取Expose事件的宏定义参数
     * 控件在屏幕上的左上角坐标和可见区域的右下角坐标
     * @param view
     * @return
     */
    fun buildExposeMacroJson(view: View): String {
        val jsonObject = JSONObject()
        val locations = getScreenLocation(view)
        val corners = getGlobalVisibleCorner(view)
        var json = ""
        // These four keys are exactly the ones the exposure reporters read back. On a
        // JSONException the empty string is returned, which those readers turn into all-zero
        // coordinates.
        try {
            jsonObject.put("top_left_x", locations[0])
            jsonObject.put("top_left_y", locations[1])
            jsonObject.put("bottom_right_x", corners[0])
            jsonObject.put("bottom_right_y", corners[1])
            json = jsonObject.toString()
        } catch (e: JSONException) {
            AppLog.error("OperationReportUtils","Package exposed Macro parameters failed.")
        }
        return json
    }

    /**
     * Reports that a template image failed to load (event 35|1|50|7), with the same fields as the
     * banner card's own report; positionInBanner is 0-based and sent 1-based.
     */
    fun reportImageLoadFail(
        type: String,
        typeId: Int?,
        operationId: Long?,
        positionInBanner: Int,
        extraParams: Map<String, String>?
    ) {
        // Caller extras go in first, so the fixed keys below overwrite any extra with the same
        // name.
        val params = HashMap<String, String>()
        if (extraParams != null) {
            params.putAll(extraParams)
        }
        params["type"] = type
        // A null typeId or operationId is sent as the text "null" rather than being omitted.
        params["type_id"] = typeId.toString()
        params["operation_id"] = operationId.toString()
        params["scene"] = "0"
        // pos is 1-based, so positionInBanner 0 is sent as "1".
        params["pos"] = (positionInBanner + 1).toString()
        // reportOperationType builds an identical payload under the same event id.
        VivoDataReporter.getInstance().reportEntrance(0, 1, "35|1|50|7", params)
    }

    /**
     * 上报栏目点击
     *
     * @param operationId
     * @param positionInBanner
     * @param extraParams
     * @param reqId
     */
    fun reportOperationEvent(
        operationId: Long?,
        positionInBanner: Int,
        extraParams: Map<String, String>?,
        reqId: String?
    ) {
        // Extras go in first, so a caller-supplied operation_id, pos or request_id is overwritten.
        val params = HashMap<String, String>()
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams)
        }
        params["operation_id"] = operationId.toString()
        params["pos"] = (positionInBanner + 1).toString()
        // A null reqId becomes an empty request_id, unlike operation_id, which becomes "null".
        params["request_id"] = reqId ?: ""
        VivoDataReporter.getInstance().reportEntrance(
            0,
            1,
            "35|1|48|10",
            params
        )
    }

    /**
     * 星云公版监控点击上报
     */
    fun reportClickMonitorEvent(
        context: Context,
        data: String,
        monitorUrls: List<EvneRelBean.MonitorUrl>?,
        isFilterOut: Boolean
    ) {
        AppLog.debugLegacy("OperationReportUtils", "reportClickMonitorEvent, monitorUrls size = ${monitorUrls?.size}")
        var x = 0
        var y = 0
        var realX = 0
        var realY = 0
        // Coordinates stay 0 when data is empty or not valid JSON. The parse error is only logged,
        // and the links are still reported with zeros.
        if (!TextUtils.isEmpty(data)){
            try {
                val jsonObject = JSONObject(data)
                x = optIntIfPresent(jsonObject, data, "x")
                y = optIntIfPresent(jsonObject, data, "y")
                realX = optIntIfPresent(jsonObject, data, "real_x")
                realY = optIntIfPresent(jsonObject, data, "real_y")
            } catch (e: Exception){
                AppLog.error("OperationReportUtils", "reportMonitorClicked package json data failed.")
            }
        }
        // Each key is a literal placeholder that reportMonitorEvents replaces in every matching
        // link. For example, {"x":120,"y":45} turns __X__ into 120 and __Y__ into 45, and monitor
        // type 3 selects which links fire.
        val params = HashMap<String, String>()
        params["__X__"] = x.toString()
        params["__Y__"] = y.toString()
        params["__REAL_X__"] = realX.toString()
        params["__REAL_Y__"] = realY.toString()
        reportMonitorEvents(context, params, 3, monitorUrls, isFilterOut)
    }

    /**
     * 热搜点击上报监测链
     */
    fun reportClickMonitorEventBelnoNex(
        context: Context,
        data: String,
        monitorUrls: List<BelnoNexItemBean.AdxMonitor>?,
        position: Int,
        type: Int,
        eventId: String
    ) {
        var x = 0
        var y = 0
        var realX = 0
        var realY = 0
        if (!TextUtils.isEmpty(data)){
            try {
                val jsonObject = JSONObject(data)
                x = optIntIfPresent(jsonObject, data, "x")
                y = optIntIfPresent(jsonObject, data, "y")
                realX = optIntIfPresent(jsonObject, data, "real_x")
                realY = optIntIfPresent(jsonObject, data, "real_y")
            } catch (e: Exception){
                AppLog.error("OperationReportUtils", "reportMonitorClicked package json data failed.")
            }
        }
        val params = HashMap<String, String>()
        params["__X__"] = x.toString()
        params["__Y__"] = y.toString()
        params["__REAL_X__"] = realX.toString()
        params["__REAL_Y__"] = realY.toString()
        // Here the caller's type selects which monitors fire, and position and eventId fill
        // __ROW__ and __EVENTID__ in the sender.
        sendBelnoNexExposeMonitors(context, params, monitorUrls, position, type, eventId)
    }

    /**
     * ssp 监测点击上报
     */
    fun reportClickMonitorEventSsp(
        context: Context,
        data: String,
        monitorUrls: List<SspBelnoNexItemBean.MonitorUrl>,
        type: Int,
        position: Int,
        bannerType: Int
    ) {
        var x = 0
        var y = 0
        var realX = 0
        var realY = 0
        if (!TextUtils.isEmpty(data)){
            try {
                val jsonObject = JSONObject(data)
                x = optIntIfPresent(jsonObject, data, "x")
                y = optIntIfPresent(jsonObject, data, "y")
                realX = optIntIfPresent(jsonObject, data, "real_x")
                realY = optIntIfPresent(jsonObject, data, "real_y")
            } catch (e: Exception){
                AppLog.error("OperationReportUtils", "reportClickMonitorEvent4SSP package json data failed.")
            }
        }
        val params = HashMap<String, String>()
        params["__X__"] = x.toString()
        params["__Y__"] = y.toString()
        params["__REAL_X__"] = realX.toString()
        params["__REAL_Y__"] = realY.toString()
        // position becomes the __ROW__ value and bannerType the __DISPLAY_STYLE__ value in the
        // sender.
        sendSspExposeMonitors(context, params, monitorUrls, type, position, bannerType)
    }

    /**
     * 上报不感兴趣
     *
     * @param dislikes
     * @param url
     */
    fun reportDislikes(url: String?, dislikes: String) {
        AppLog.debugLegacy("OperationReportUtils", "reportDislikes,dislikes:$dislikes")
        // A null or empty url means there is nothing to report.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            // 需要加签
            val reportUrl = url?.replace("__TS__", System.currentTimeMillis().toString())
            // The signature is computed after the timestamp is filled in, so it covers the exact
            // URL that is sent. It is appended as s before the whole URL is encoded by the cipher.
            val sign =
                Wave.getValueForGetRequest(BaseModuleApplication.getApplication(), reportUrl)
            // 混淆
            val mSecurityCipher = OperationApplication.getSecurityCipherInstance()
            val encodeUrl = mSecurityCipher.encodeUrl("$reportUrl&s=$sign")
            HttpUtils2.reportJalveZa(encodeUrl, FeedbackCallback())
        } catch (e: java.lang.Exception) {
            AppLog.error("OperationReportUtils", "reportDislikes error:$e")
        }
    }

    /**
     * 星云公版配置的曝光检测转换上报
     */
    fun reportBrandExposeMonitor(
        context: Context,
        data: String,
        monitorUrls: List<EvneRelBean.MonitorUrl>?,
        isFilterOut: Boolean
    ) {
        var x = 0
        var y = 0
        var realX = 0
        var realY = 0
        if (!TextUtils.isEmpty(data)){
            try {
                val jsonObject = JSONObject(data)
                // The rectangle comes from exposure JSON; despite their names, realX and realY
                // hold the bottom-right corner here, not click coordinates.
                x = optIntIfPresent(jsonObject, data, "top_left_x")
                y = optIntIfPresent(jsonObject, data, "top_left_y")
                realX = optIntIfPresent(jsonObject, data, "bottom_right_x")
                realY = optIntIfPresent(jsonObject, data, "bottom_right_y")
            } catch (e: Exception){
                AppLog.error("OperationReportUtils", "reportMonitorExposed package json data failed.")
            }
        }
        val params = HashMap<String, String>()
        params["__AD_LT_X__"] = x.toString()
        params["__AD_LT_Y__"] = y.toString()
        params["__AD_RB_X__"] = realX.toString()
        params["__AD_RB_Y__"] = realY.toString()
        // Only this path sets __VIEWSTAGE__, and monitor type 2 picks which links in
        // reportMonitorEvents fire.
        params["__VIEWSTAGE__"] = "1"
        reportMonitorEvents(context, params, 2, monitorUrls, isFilterOut)
    }

    /**
     * 热搜投放曝光上报
     */
    fun reportBelnoNexExposeMonitor(
        context: Context,
        data: String,
        monitorUrls: List<BelnoNexItemBean.AdxMonitor>?,
        position: Int,
        type: Int,
        eventId: String
    ) {
        var x = 0
        var y = 0
        var realX = 0
        var realY = 0
        if (!TextUtils.isEmpty(data)){
            try {
                val jsonObject = JSONObject(data)
                x = optIntIfPresent(jsonObject, data, "top_left_x")
                y = optIntIfPresent(jsonObject, data, "top_left_y")
                realX = optIntIfPresent(jsonObject, data, "bottom_right_x")
                realY = optIntIfPresent(jsonObject, data, "bottom_right_y")
            } catch (e: Exception){
                AppLog.error("OperationReportUtils", "reportMonitorExposed package json data failed.")
            }
        }
        val params = HashMap<String, String>()
        params["__AD_LT_X__"] = x.toString()
        params["__AD_LT_Y__"] = y.toString()
        params["__AD_RB_X__"] = realX.toString()
        params["__AD_RB_Y__"] = realY.toString()
        // Unlike reportBrandExposeMonitor, no __VIEWSTAGE__ is added, and the caller's type
        // selects the monitors.
        sendBelnoNexExposeMonitors(context, params, monitorUrls, position, type, eventId)
    }

    /**
     * ssp曝光上报
     */
    fun reportSspExposure(
        context: Context,
        data: String,
        monitorUrls: List<SspBelnoNexItemBean.MonitorUrl>,
        type: Int,
        position: Int,
        bannerType: Int
    ) {
        var x = 0
        var y = 0
        var realX = 0
        var realY = 0
        if (!TextUtils.isEmpty(data)){
            try {
                val jsonObject = JSONObject(data)
                x = optIntIfPresent(jsonObject, data, "top_left_x")
                y = optIntIfPresent(jsonObject, data, "top_left_y")
                realX = optIntIfPresent(jsonObject, data, "bottom_right_x")
                realY = optIntIfPresent(jsonObject, data, "bottom_right_y")
            } catch (e: Exception){
                AppLog.error("OperationReportUtils", "reportMonitorExposed package json data failed.")
            }
        }
        val params = HashMap<String, String>()
        params["__AD_LT_X__"] = x.toString()
        params["__AD_LT_Y__"] = y.toString()
        params["__AD_RB_X__"] = realX.toString()
        params["__AD_RB_Y__"] = realY.toString()
        // The SSP monitor list is non-null here, so an empty list simply sends nothing.
        sendSspExposeMonitors(context, params, monitorUrls, type, position, bannerType)
    }

    /**
     * 上报槽位
     * @param type
     * @param typeId
     * @param operationId
     * @param positionInBanner
     * @param extraParams
     */
    fun reportOperationType(
        type: String,
        typeId: Int?,
        operationId: Long?,
        positionInBanner: Int,
        extraParams: Map<String, String>?
    ) {
        val params = HashMap<String, String>()
        // An empty extras map adds nothing, so this gives the same result as reportImageLoadFail's
        // unconditional putAll.
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams)
        }
        params["type"] = type
        params["type_id"] = typeId.toString()
        params["operation_id"] = operationId.toString()
        params["scene"] = "0"
        params["pos"] = (positionInBanner + 1).toString()
        VivoDataReporter.getInstance().reportEntrance(
            0,
            1,
            "35|1|50|7",
            params
        )
    }

    /**
     * 异步上报cpd监测链接
     */
    fun reportCpdMonitorEvents(context: Context?, monitorUrls: List<String>?, needSign: Boolean) {
        // A null or empty list returns before any coroutine is launched.
        if (monitorUrls.isNullOrEmpty()) {
            return
        }
        AppLog.debugLegacy("OperationReportUtils", "reportMonitorEvent size: ${monitorUrls.size}")
        // URL building, including the MAC and IP lookups, runs on an IO coroutine, and each send
        // then switches to the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            for (monitorUrl in monitorUrls) {
                // The stored link is URL-decoded first. __MAC__, __TS__ (current millis) and
                // __IP__ are then filled with URL-encoded values, while __OS__ gets the release
                // version as is.
                var url = BaseUtils.decodeUrlString(monitorUrl)
                url = url.replace("__MAC__", BaseUtils.encodeUrlString(BaseUtils.getMacAddress(context)))
                url = url.replace("__TS__", BaseUtils.encodeUrlString(System.currentTimeMillis().toString()))
                url = url.replace("__IP__", BaseUtils.encodeUrlString(BaseUtils.getIpAddress(context)))
                url = url.replace("__OS__", SystemPropertyUtil2.getReleaseVersion())
                // Signing comes after every substitution, so the appended s covers all filled-in
                // values.
                if (needSign) {
                    val sign = Wave.getValueForGetRequest(context, url)
                    url = "$url&s=$sign"
                }
                val finalUrl = url
                withContext(Dispatchers.Main) {
                    if (newsService == null) {
                        newsService = ServiceManager2.getInstance()
                            .getService("newsService") as INewsModuleService?
                    }
                    // When the network type is 0, this link is dropped, but later links are still
                    // built and checked.
                    if (NetworkManager.getInstance().networkType != 0) {
                        newsService?.sendReqStrictByAd(finalUrl, 1)
                    }
                }
            }
        }
    }

    /**
     * 星云公版监测曝光点击上报
     */
    private fun reportMonitorEvents(
        context: Context,
        extraParams: Map<String, String>?,
        monitorType: Int,
        monitorUrls: List<EvneRelBean.MonitorUrl>?,
        isFilterOut: Boolean
    ) {
        if (monitorUrls == null || monitorUrls.size < 1) {
            AppLog.debugLegacy("OperationReportUtils", "reportMonitorEventMethod no monitorUrls")
            return
        }
        // Links whose type differs from monitorType are skipped. reportBrandExposeMonitor passes 2
        // and reportClickMonitorEvent passes 3.
        for (monitorUrl in monitorUrls) {
            if (monitorType != monitorUrl.type) {
                continue
            }
            if (TextUtils.isEmpty(monitorUrl.url)) {
                return
            }
            // A network type of 0 ends the whole call, so no further links are tried.
            if (NetworkManager.getInstance().networkType == 0) {
                AppLog.debugLegacy("OperationReportUtils", "reportMonitorEventMethod network error")
                return
            }
            // Because both callers pass 2 or 3, the filter below depends only on isFilterOut and
            // level.
            val level = monitorUrl.level

            // 曝光和点击类型只过滤level为1,2的监测链接
            if ((monitorType == 2 ||
                        monitorType == 3) &&
                isFilterOut &&
                (level == 1 || level == 2)
            ) {
                AppLog.debugLegacy("OperationReportUtils", "reportMonitorEventMethod SHOW type filter out")
                continue
            }
            var reportUrl = monitorUrl.url
            // Each map key is a literal placeholder that is replaced everywhere in the link;
            // __TS__ is filled afterwards with the current millis.
            if (extraParams != null) {
                for ((key, value) in extraParams) {
                    reportUrl = reportUrl.replace(key, value)
                }
            }

            reportUrl = reportUrl.replace("__TS__", System.currentTimeMillis().toString())
            try {
                // Levels 1 and 3 get a signature over the fully substituted URL, appended as s,
                // and other levels go out unsigned. For example, with isFilterOut true, level 1
                // and 2 links were dropped above, a level 3 link is signed and sent, and any other
                // level is sent as is.
                if (level == 1 || level == 3) {
                    val sign =
                        Wave.getValueForGetRequest(context, reportUrl)
                    reportUrl = "$reportUrl&s=$sign"
                }
                if (newsService == null) {
                    newsService = ServiceManager2.getInstance()
                        .getService("newsService") as INewsModuleService?
                }
                newsService?.sendReqStrictByAd(reportUrl, 1)
            } catch (e: Exception) {
                AppLog.debugLegacy("OperationReportUtils", "reportMonitorEventMethod: e = $e")
            }
        }
    }

    /**
     * 热搜曝光点击上报
     */
    private fun sendBelnoNexExposeMonitors(
        context: Context,
        extraParams: Map<String, String>,
        monitorUrls: List<BelnoNexItemBean.AdxMonitor>?,
        pos: Int,
        monitorType: Int,
        trid: String
    ) {
        // A null or empty list is logged and sends nothing.
        if (monitorUrls == null || monitorUrls.size < 1) {
            AppLog.debugLegacy("OperationReportUtils", "reportExposeMonitorEvent4CPD no monitorUrls")
            return
        }
        for (monitor in monitorUrls) {
            if (monitorType != monitor.type) {
                continue
            }
            if (TextUtils.isEmpty(monitor.url)) {
                return
            }
            if (NetworkManager.getInstance().networkType == 0) {
                AppLog.debugLegacy("OperationReportUtils", "reportExposeMonitorEvent4CPD network error")
                return
            }
            var reportUrl = monitor.url
            for ((key, value) in extraParams) {
                reportUrl = reportUrl.replace(key, value)
            }
            reportUrl = reportUrl.replace("__TS__", System.currentTimeMillis().toString())
            // trid is URL-encoded before it replaces __EVENTID__, while pos goes into __ROW__
            // unchanged.
            val eventId = EncodeUtils.urlEncode(trid)
            reportUrl = reportUrl.replace("__EVENTID__", eventId)
            reportUrl = reportUrl.replace("__ROW__", pos.toString())
            val level = monitor.level
            try {
                // As in reportMonitorEvents, signing happens after all substitutions, but here no
                // level is filtered out.
                if (level == 1 || level == 3) {
                    val sign =
                        Wave.getValueForGetRequest(context, reportUrl)
                    reportUrl = "$reportUrl&s=$sign"
                }
                if (newsService == null) {
                    newsService = ServiceManager2.getInstance()
                        .getService("newsService") as INewsModuleService?
                }
                newsService?.sendReqStrictByAd(reportUrl, 1)
            } catch (e: Exception) {
                AppLog.debugLegacy(
                    "OperationReportUtils",
                    "reportExposeMonitorEvent4CPD: e = $e"
                )
            }
        }
    }

    /**
     * ssp曝光点击上报
     */
    private fun sendSspExposeMonitors(
        context: Context,
        extraParams: Map<String, String>,
        monitorUrls: List<SspBelnoNexItemBean.MonitorUrl>,
        monitorType: Int,
        pos: Int,
        displayStyle: Int
    ) {
        // Unlike the other senders, an empty link only skips itself, although a network type of 0
        // still ends the whole call.
        for (monitorUrl in monitorUrls) {
            if (monitorType != monitorUrl.type) {
                continue
            }
            if (TextUtils.isEmpty(monitorUrl.url)) {
                continue
            }
            if (NetworkManager.getInstance().networkType == 0) {
                AppLog.debugLegacy("OperationReportUtils", "reportExposeMonitorEvent4SSP network error")
                return
            }
            var reportUrl = monitorUrl.url
            for ((key, value) in extraParams) {
                reportUrl = reportUrl.replace(key, value)
            }
            reportUrl = reportUrl.replace("__TS__", System.currentTimeMillis().toString())
            // __SERVERTS__ is filled from the device clock like __TS__, but read separately, so
            // the two can differ by a millisecond. __COL__ is always "0".
            reportUrl = reportUrl.replace("__SERVERTS__", System.currentTimeMillis().toString())
            reportUrl = reportUrl.replace("__COL__", "0")
            reportUrl = reportUrl.replace("__ROW__", pos.toString())
            reportUrl = reportUrl.replace("__DISPLAY_STYLE__", displayStyle.toString())
            val level = monitorUrl.level
            try {
                // Levels 1 and 3 are signed over the final URL, and every other level is sent
                // unsigned.
                if (level == 1 || level == 3) {
                    val sign =
                        Wave.getValueForGetRequest(context, reportUrl)
                    reportUrl = "$reportUrl&s=$sign"
                }
                if (newsService == null) {
                    newsService = ServiceManager2.getInstance()
                        .getService("newsService") as INewsModuleService?
                }
                newsService?.sendReqStrictByAd(reportUrl, 1)
            } catch (e: Exception) {
                AppLog.debugLegacy(
                    "OperationReportUtils",
                    "reportExposeMonitorEvent4SSP: e = $e"
                )
            }
        }
    }

    /**
     * 异步上报运营广告监测链接，多个链接以逗号分隔
     */
    fun reportOpAdMonitorEvents(
        context: Context?,
        originalUrls: String,
        needSign: Boolean
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // An empty string sends nothing. Otherwise the string is split on commas, so "a,b"
            // gives two links and each piece is processed in order.
            if (TextUtils.isEmpty(originalUrls)) {
                return@launch
            }
            val monitorUrls = originalUrls.split(",").toTypedArray()

            for (monitorUrl in monitorUrls) {
                AppLog.debugLegacy("OperationReportUtils", "template reportMonitorEvent monitorType origurl: ${monitorUrls.size}")
                var url = BaseUtils.decodeUrlString(monitorUrl)
                url = url.replace("__MAC__", BaseUtils.encodeUrlString(BaseUtils.getMacAddress(context)))
                // __OAID__ is inserted without URL encoding, unlike the MAC, timestamp and IP
                // values.
                url = url.replace("__OAID__", SystemPropertyUtil2.getOaid(context))
                url = url.replace("__TS__", BaseUtils.encodeUrlString(System.currentTimeMillis().toString()))
                url = url.replace("__IP__", BaseUtils.encodeUrlString(BaseUtils.getIpAddress(context)))
                url = url.replace("__OS__", SystemPropertyUtil2.getReleaseVersion())
                // Below Android Q only, __IMEI__ becomes the MD5 hex of the IMEI; on Q and later
                // the placeholder is left in the URL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val imei = EncodeUtils.md5Hex(SystemPropertyUtil2.getImei(context).toByteArray())
                    url = url.replace("__IMEI__", imei + "")
                }
                if (needSign) {
                    val sign = Wave.getValueForGetRequest(context, url)
                    url = "$url&s=$sign"
                }
                val finalUrl = url
                // The service lookup and the send run on the main thread, so each link is sent
                // right after it is built, in list order.
                withContext(Dispatchers.Main) {
                    if (newsService == null) {
                        newsService = ServiceManager2.getInstance()
                            .getService("newsService") as INewsModuleService?
                    }
                    if (NetworkManager.getInstance().networkType != 0) {
                        newsService?.sendReqStrictByAd(finalUrl, 1)
                    }
                }
            }
        }
    }
}
