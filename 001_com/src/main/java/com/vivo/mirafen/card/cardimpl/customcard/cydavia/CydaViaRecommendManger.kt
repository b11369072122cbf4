/*
 * Fetches recommendation data for the quick-service card, stores it, and decides once whether the
 * user counts as new or old. A request is skipped inside the validity window unless forced. A
 * response whose MD5 matches the previous one is dropped. Otherwise the response updates services
 * that are already added, replaces the cached recommendation table, and triggers a reload on the
 * main thread. The new-or-old check asks the server, or falls back to a local enter flag, and
 * writes two setting ints. For a new user it also removes all added entries and forces a
 * recommendation request. The throttle time and request id are persisted to preferences, while the
 * digest and validity window live only in memory.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import android.app.Application
import android.content.ContentValues
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.EncodeUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.model.QuickServiceModel
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceBusinessReportUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaRecommendDataHelper
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.network.exception.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.sydalor.ResponseCallback
import org.json.JSONObject
import settings.store.SettingsStore

/**
 * A process-wide singleton, so its fields carry state across all callers until the process ends.
 */
object CydaViaRecommendManger {
    private const val TAG = "QuickServiceRecommendManger"

    // 上次请求数据的摘要，后台返回相同数据时不再重复处理
    private var lastDataDigest: String? = null

    private val application: Application = WidgetCardApplication.getInstance()

    /**
     * Overwritten in milliseconds from the "validTime" field of every parsed JSON response,
     * falling back to one hour when the key is missing. It is not persisted, so it returns to one
     * hour after a restart.
     */
    private var validTime = 60 * 60 * 1000L // 默认值1小时

    /**
     * Issues both network calls used here; its sequence id is reported after each recommendation
     * request.
     */
    private val quickServiceModel: QuickServiceModel = QuickServiceModel(WidgetCardApplication.getInstance())

    private val recommendInfoList: MutableList<CydaViaInfo> = mutableListOf()
    private val newAddedInfoList: MutableList<CydaViaInfo> = mutableListOf()

    /**
     * Used when a caller passes no RequestCallback: failures and unchanged data are only logged,
     * while resolved data forces the quick service card to reload.
     */
    private val defaultRequestCallback: RequestCallback = object : RequestCallback {
        override fun onRequestFail(failCode: Int, failDescription: String?) {
            AppLog.debugLegacy(TAG, "failCode = $failCode, failDescription = $failDescription")
        }

        override fun onSameData() {
            AppLog.debugLegacy(TAG, "request quickservice recommend data same with last")
        }

        override fun onDataResolved() {
            val runnable = Runnable {
                // The force flag is set before startLoad so that this load already sees it.
                QuickServiceManager.setForceFresh(true)
                QuickServiceManager.startLoad("update")
            }
            // 刷新需在主线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                // A fresh scope is created for each hop and is not tied to any lifecycle.
                CoroutineScope(Dispatchers.Main).launch {
                    runnable.run()
                }
            }
        }
    }

    /**
     * Epoch milliseconds of the last parsed response; compared against the current time to
     * throttle requests.
     */
    private var lastRequestTime: Long

    /**
     * A missing or non-numeric stored value leaves the time at 0, so the first request after start
     * passes the interval check.
     */
    init {
        var requestTime = 0L
        try {
            val request = SharedPreferenceUtils.getSharedPreferenceString(application, "quick_service_card_reqest_time")
            if (!TextUtils.isEmpty(request)) {
                requestTime = request!!.toLong()
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "parse last request time error")
        }
        lastRequestTime = requestTime
    }

    private var requestId = ""

    /**
     * Lazily reads the stored id. While the stored value is blank, every call goes back to
     * preferences. Once a response sets it, the in-memory value is returned.
     */
    fun getRequestId(): String {
        if (!requestId.isBlank()) {
            return requestId
        }
        requestId = SharedPreferenceUtils.getSharedPreferenceString(
            application,
            "quick_service_recommend_request_id"
        )
        return requestId
    }

    @WorkerThread
    fun shouldRequestNewUser(): Boolean {
        val appOpenState = SettingsStore.getInstance().getIntOrDefault("mirafen_open_state", -1)
        val isMiraFenOpen = (appOpenState == 1)
        val permissionState = SettingsStore.getInstance().getIntOrDefault("mirafen_permission_state", -1)
        val hasPermission = (permissionState == 1)
        if (isMiraFenOpen && hasPermission) {
            val isNewUser = SharedPreferenceUtils.getIntPreference(application, "mirafen_setting_prefs", "is_cydavia_new_user")
            return if (isNewUser != -1) {
                AppLog.debugLegacy(TAG, "not need request is new user: $isNewUser")
                false
            } else {
                val quickServiceInfoList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(application, "")
                // A null list counts as zero added services.
                val size = quickServiceInfoList?.size ?: 0
                AppLog.debugLegacy(TAG, "shouldRequestIsNewUser added quick info size = $size")
                size == 9
            }
        } else {
            AppLog.debugLegacy(TAG, "isMiraFenOpen: $isMiraFenOpen, hasPermission$hasPermission, should not request")
        }
        return false
    }

    /**
     * Skipped when either transfer flag is set. Otherwise the check runs in an IO coroutine. A
     * code of 0 with data true marks an old user, and data false marks a new user.
     */
    fun requestIsQuickServiceNewUser() {
        val isTransferDone = SharedPreferenceUtils.getBooleanPreference(application, "transfer_shared_name", "transfer_is_done")
        if (isTransferDone) {
            AppLog.info(TAG, "requestIsQuickServiceNewUser. This device has transmitted.")
            return
        }
        val isTransferForOther = SharedPreferenceUtils.getBooleanPreference(application, "transfer_shared_name", "transfer_for_other")
        if (isTransferForOther) {
            AppLog.info(TAG, "requestIsQuickServiceNewUser. This device has transmitted for other.")
            return
        }
        AppLog.debugLegacy(TAG, "requestIsQuickServiceNewUser")
        CoroutineScope(Dispatchers.IO).launch {
            quickServiceModel.requestCheckUser(object : ResponseCallback<String>() {
                override fun success(result: String?) {
                    AppLog.info(TAG, "requestIsQuickServiceNewUser success, result = $result")
                    try {
                        // A null result throws here and is caught below, which sends it to the
                        // enter-flag fallback like a malformed body.
                        val json : JSONObject = JSONObject(result!!)
                        val code = json.optInt("code", -1)
                        // When the code is not 0, nothing is written and no fallback runs.
                        if (code == 0) {
                            val data = json.optBoolean("data", false)
                            if (data) {
                                onRequestOldUser()
                            } else {
                                onRequestNewUser()
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.error(TAG, "requestIsQuickServiceNewUser error: $e")
                        // 有异常时按进入标记判定新老用户
                        checkNewUserByEnterFlag()
                    }
                }

                override fun fail(responseThrowable: ResponseThrowable?) {
                    AppLog.info(TAG, "requestIsQuickServiceNewUser error: $responseThrowable")
                    // 请求接口失败时按进入标记判定新老用户
                    checkNewUserByEnterFlag()
                }
            })
        }
    }

    // 设置新用户
    private fun onRequestNewUser() {
        // Order matters: added entries are removed, the switch is turned on with typeDefault, the
        // flag is stored, and a forced request bypasses the interval check and passes a current
        // timestamp.
        AppLog.info(TAG, "on request new user")
        QuickServiceDataHelper.unAddAllCydaVia(application)
        SharedPreferenceUtils.setSettingInt(application, "cydavia_recommend_switch", MirafenSettingUris.typeDefault)
        SharedPreferenceUtils.setSettingInt(application, "is_cydavia_new_user", MirafenSettingUris.typeDefault)
        requestQsRecommend(isForceRequest = true, recommendDataCallBack = null, isRequestForNewUser = true)
    }

    // 设置老用户
    private fun onRequestOldUser() {
        // typeSecond makes isRecommendSwitchOn return false; no recommendation request is made for
        // old users.
        AppLog.info(TAG, "on request old user")
        SharedPreferenceUtils.setSettingInt(application, "cydavia_recommend_switch", MirafenSettingUris.typeSecond)
        SharedPreferenceUtils.setSettingInt(application, "is_cydavia_new_user", MirafenSettingUris.typeSecond)
    }

    // 接口失败时根据Enter标记判定新老用户
    // 新用户：所有新增添加项取消，推荐开关默认开启
    // 老用户：推荐开关默认关闭
    private fun checkNewUserByEnterFlag() {
        // A missing enter flag reads as false here, which selects the new-user path.
        val enterMiraFen = SharedPreferenceUtils.getBooleanPreference(
        BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
            "enter_mirafen_ever")
        if (!enterMiraFen) { // 未进入过动态卡，新用户
            QuickServiceDataHelper.unAddAllCydaVia(application)
            SharedPreferenceUtils.setSettingInt(application, "is_cydavia_new_user", MirafenSettingUris.typeDefault)
            SharedPreferenceUtils.setSettingInt(application, "cydavia_recommend_switch", MirafenSettingUris.typeDefault)
            requestQsRecommend(isForceRequest = true, recommendDataCallBack = null, isRequestForNewUser = true)
        } else { // 老用户
            SharedPreferenceUtils.setSettingInt(application, "is_cydavia_new_user", MirafenSettingUris.typeSecond)
            SharedPreferenceUtils.setSettingInt(application, "cydavia_recommend_switch", MirafenSettingUris.typeSecond)
        }
    }

    fun getDefaultServices(): MutableList<CydaViaInfo> {
        // toMutableList makes a new list, but its items are the objects the default manager
        // returned, so the field writes below land on those objects.
        val list = QuickServiceDefaultDataManager.getInstance().defaultQSAddInfos.toMutableList()
        for (item in list) {
            item.enabled = 1
            item.serviceState = 1
            item.recommendItemType = 1
            // Only keys that fillQuickServiceValues puts into the values override the item.
            // recommendItemValue becomes the type as text, for example type 5 gives "5".
            val values = ContentValues()
            QuickServiceDefaultDataManager.getInstance().fillQuickServiceValues(values, item.type)
            if (values.containsKey("jumpType")) {
                item.jumpType = values.getAsInteger("jumpType")
            }
            if (values.containsKey("packageName")) {
                item.packageName = values.getAsString("packageName")
            }
            if (values.containsKey("jumpUrl")) {
                item.jumpUrl = values.getAsString("jumpUrl")
            }
            item.recommendItemValue = item.type.toString()
        }
        return list
    }

    /**
     * 是否打开推荐开关
     */
    fun isRecommendSwitchOn(): Boolean {
        // Only an exact match with typeDefault counts as on; typeSecond or any other stored value
        // counts as off.
        val recommendSwitch = SharedPreferenceUtils.getIntPreference(
            application,
            "mirafen_setting_prefs",
            "cydavia_recommend_switch"
        )
        return recommendSwitch == MirafenSettingUris.typeDefault
    }

    fun requestRecommend(forceRequest: Boolean, recommendDataCallBack: RecommendDataCallback?) {
        // Never uses new-user mode and always reports through the default RequestCallback.
        requestQsRecommend(forceRequest, recommendDataCallBack)
    }

    @JvmOverloads
    fun requestQsRecommend(
        isForceRequest: Boolean = false,
        recommendDataCallBack: RecommendDataCallback?,
        isRequestForNewUser: Boolean = false,
        requestCallback: RequestCallback = defaultRequestCallback
    ) {
        AppLog.debugLegacy(TAG, "request quickservice recommend info")
        // When the clock was moved back, resetting to 0 makes the interval large, so the request
        // goes through.
        if (System.currentTimeMillis() < lastRequestTime) {
            lastRequestTime = 0L // 时间被往前改，重置lastRequestTime
        }
        // For example, with last = 1,000,000 and now = 2,800,000, the interval of 1,800,000 is
        // under the one-hour 3,600,000 window. An unforced call then fails with code 0.
        val reinterval = System.currentTimeMillis() - lastRequestTime
        if (reinterval < validTime && !isForceRequest) {
            AppLog.debugLegacy(TAG, "requestQsRecommend, reinterval: $reinterval validtime: $validTime")
            requestCallback.onRequestFail(0)
            recommendDataCallBack?.onFailure()
            return
        }
        // Parsing is moved to an IO coroutine; the fail branch runs on whichever thread the model
        // calls back on.
        quickServiceModel.requestQsRecommendInfo(object : ResponseCallback<String>() {
            override fun success(result: String?) {
                CoroutineScope(Dispatchers.IO).launch {
                    parseRecommendResponse(result, requestCallback, recommendDataCallBack)
                }
            }

            override fun fail(responseThrowable: ResponseThrowable?) {
                AppLog.debugLegacy(TAG, "request qsrecommend info error: $responseThrowable")
                requestCallback.onRequestFail(2, responseThrowable?.toString())
                recommendDataCallBack?.onFailure()
            }
        }, if (isRequestForNewUser) System.currentTimeMillis() else 0)
        // Reported right after the request is issued, before any response arrives.
        QuickServiceBusinessReportUtils.reportRecommendRequest(quickServiceModel.getSequenceId())
    }

    private fun parseRecommendResponse(result: String?, requestCallback: RequestCallback, recommendDataCallBack: RecommendDataCallback?) {
        // Stored before any checks, so even empty, unchanged or rejected responses restart the
        // throttle window.
        lastRequestTime = System.currentTimeMillis()
        SharedPreferenceUtils.setSettingString(application, "quick_service_card_reqest_time", lastRequestTime.toString())
        AppLog.debugLongLegacy(TAG, "request qsrecommend info success: $result")

        if (TextUtils.isEmpty(result)) {
            AppLog.debugLegacy(TAG, "requestQsRecommend result is empty")
            requestCallback.onRequestFail(1)
            recommendDataCallBack?.onFailure()
            return
        }

        try {
            // A hashing error is only logged, and parsing continues without the duplicate check.
            val digest = EncodeUtils.md5Hex(result!!.toByteArray())
            if (TextUtils.equals(digest, lastDataDigest)) {
                AppLog.debugLegacy(TAG, "onSuccess: same data return")
                requestCallback.onSameData()
                recommendDataCallBack?.onFailure()
                return
            }
            // Saved before the JSON is parsed, so an identical malformed body arriving again is
            // reported as same data rather than as a parse error.
            lastDataDigest = digest
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "onSuccess: e = $e")
        }

        try {
            val resultObject = JSONObject(result!!)
            val code = resultObject.optInt("code", -1)
            // Both the request id and validTime are taken even when the code is not 0. optString
            // yields "" for a missing reqId, and that empty value is saved over the previous id.
            requestId = resultObject.optString("reqId")
            saveRequestId(requestId)
            validTime = resultObject.optLong("validTime", 60 * 60 * 1000L)
            if (code == 0) {
                val data = resultObject.optJSONObject("data")
                if (data == null) {
                    requestCallback.onRequestFail(1)
                    recommendDataCallBack?.onFailure()
                    return
                }
                // 解析已添加项更新
                try {
                    // A failure while updating existing services is only logged, and
                    // recommendation parsing still runs.
                    val updateInfoList: MutableList<CydaViaInfo> = mutableListOf()
                    val updateInfoArray = data.optJSONArray("updateInfo")
                    if (null != updateInfoArray) {
                        for (j in 0 until updateInfoArray.length()) {
                            val updateInfoObject = updateInfoArray.optJSONObject(j)
                            val updateInfo = QuickServiceDataHelper.parseQuickServiceInfo(updateInfoObject)
                            updateInfoList.add(updateInfo)
                        }
                    }
                    // 更新已添加项
                    QuickServiceDataHelper.updateExistingServices(application, updateInfoList)
                } catch (e : Exception){
                    AppLog.error(TAG, "update exist recommend info error: $e")
                }
                // 解析推荐缓存数据
                try {
                    // This local list shadows the field of the same name, so the field is not
                    // changed by parsing.
                    val recommendInfoList: MutableList<CydaViaInfo> = mutableListOf()
                    val application = application
                    val recommendInfoArray = data.optJSONArray("recommendInfo")
                    val recommendInfoArraySize: Int
                    if (null != recommendInfoArray) {
                        recommendInfoArraySize = recommendInfoArray.length()
                        AppLog.debugLegacy(TAG, "recommend info array size = $recommendInfoArraySize")
                        for (i in 0 until recommendInfoArraySize) {
                            val recommendObject = recommendInfoArray.optJSONObject(i)
                            if (recommendObject != null) {
                                val recommendItemType =
                                    recommendObject.optInt("recommendItemType")
                                val recommendItemValue =
                                    recommendObject.optString("recommendItemValue")
                                val cydaViaInfo = CydaViaRecommendDataHelper.createRecommendInfo(
                                    application, recommendItemType, recommendItemValue)
                                // A null result from createRecommendInfo skips this assignment and
                                // the item is dropped below.
                                cydaViaInfo?.algId = recommendObject.optString("alg_id")

                                // 类型1的快服务需校验有效性
                                if (cydaViaInfo != null && (recommendItemType != 1 || QuickServiceDataHelper.isServiceValid(application, cydaViaInfo))) {
                                    cydaViaInfo.recommendInfoPos = i
                                    recommendInfoList.add(cydaViaInfo)
                                }
                                // The reports for types 3 and 4 fire whether or not the item was
                                // kept.
                                if (recommendItemType == 3) {
                                    QuickServiceBusinessReportUtils.reportAdDownloadStart(recommendItemValue)
                                }
                                if (recommendItemType == 4) {
                                    QuickServiceBusinessReportUtils.reportGameReturn(requestId, parseGameReferrer(recommendItemValue))
                                }
                            }
                        }

                        // 进行去重校验
                        val addedQuickServiceInfoList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(application, "requestQsRecommend")
                        val resultList = CydaViaRecommendDataHelper.filterRecommendInfo(application, recommendInfoList, addedQuickServiceInfoList)

                        AppLog.debugLegacy(TAG, "recommendInfoArraySize = " + recommendInfoArraySize + ", recommendInfoList size = " + recommendInfoList.size + ", filteredRecommendInfoList size = " + resultList.size)
                        // When filtering leaves nothing, or the array is absent, the cached table
                        // stays as it was.
                        if (resultList.isNotEmpty()) { // 去重后仍有数据时，删库刷新
                            CydaViaRecommendDataHelper.deleteRecommendInfo(application)
                            CydaViaRecommendDataHelper.insertRecommendInfoList(application, recommendInfoList)
                        }
                    }
                } catch (e : Exception){
                    // Errors in either block are only logged, so the callbacks below still report
                    // success.
                    AppLog.error(TAG, "parse recommend info error")
                }
                // 执行结果回调
                requestCallback.onDataResolved()
                recommendDataCallBack?.onSuccess()

            } else {
                requestCallback.onRequestFail(1)
                recommendDataCallBack?.onFailure()
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "parse recommend info error: $e")
            requestCallback.onRequestFail(1, e.toString())
            recommendDataCallBack?.onFailure()
        }
    }
    /**
     * Treats the recommend value as a JSON object; bad JSON or a missing key yields "".
     */
    private fun parseGameReferrer(recommendValue: String): String {
        return try {
            JSONObject(recommendValue).optString("gameReferrer")
        } catch (e : Exception) {
            AppLog.errorWithThrowable(TAG, "parseGameReferrer, exception: ", e)
            ""
        }
    }

    /**
     * Writes memory and preferences together, so getRequestId does not reread preferences while
     * the id is non-blank.
     */
    private fun saveRequestId(reqId: String) {
        this.requestId = reqId
        SharedPreferenceUtils.setSettingString(
            application,
            "quick_service_recommend_request_id",
            reqId
        )
    }

    /**
     * Replaces the contents in place, so the list object held by the field stays the same.
     */
    fun setNewAddedInfoList(newAddedInfoList: List<CydaViaInfo>) {
        this.newAddedInfoList.clear()
        this.newAddedInfoList.addAll(newAddedInfoList)
    }

    fun setRecommendInfoList(newRecommendInfoList: List<CydaViaInfo>) {
        this.recommendInfoList.clear()
        this.recommendInfoList.addAll(newRecommendInfoList)
    }

    // 推荐数据请求结果回调
    interface RecommendDataCallback {
        fun onSuccess()
        fun onFailure()
    }

    // 推荐请求结果回调，失败码：0 未到请求间隔，1 结果为空或解析失败，2 请求失败
    interface RequestCallback {
        fun onRequestFail(failCode: Int, failDescription: String? = "")
        fun onSameData()
        fun onDataResolved()
    }
}
