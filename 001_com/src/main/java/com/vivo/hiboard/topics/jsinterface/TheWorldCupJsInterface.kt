/*
 * Bridges a web page's JavaScript calls to native work for match reservations. onInvoke picks a
 * handler by call name: a device-status query, a page jump, a toast, or the reserve and cancel
 * flows. Reserve and cancel follow the same path. Each parses the match JSON, records a click,
 * checks the network and that the match has not begun, and makes sure the calendar permissions are
 * held. It then asks reserveManager for a notifyStatus and hands both flags to a
 * notifyToServerAndH5 method. That method updates the page at once and uploads the change through
 * model. On success it writes or deletes the calendar entry through matchRecorder and informs
 * reserveManager; on failure it posts false back to the page. Only getPhoneStatus returns its
 * answer directly; every other result reaches the page later through postInvokeJS, using the
 * caller's jsName and eTag.
 */
package com.vivo.hiboard.topics.jsinterface

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.ktx.toJson2
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.operation_webview.R
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.topics.BaseTopicActivity
import com.vivo.mirafen.topics.JSInterface
import com.vivo.mirafen.topics.WorldCupMatchBean
import com.vivo.mirafen.topics.utils.CalendarHelper
import com.vivo.mirafen.topics.utils.JoviHelper
import com.vivo.hiboard.topics.utils.TheWorldCupModel
import com.vivo.mirafen.util.GsonUtils
import com.vivo.v5.webkit.WebView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.log.AppLog
import app.http.NetworkManager
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * 世界杯JS业务实现类
 */
class TheWorldCupJsInterface(
    private val webView: WebView,
    val mActivity: BaseTopicActivity
) :
    JSInterface(webView), CoroutineScope {

    /**
     * Main-thread scope that backs coroutineContext, so the launch blocks in onInvoke run on the
     * main dispatcher.
     */
    private val scope = MainScope()

    init {
        AppLog.d(TAG, "init")
    }

    /**
     * Collaborators built from the activity when the bridge is created. reserveManager answers
     * notifyJoviIfEnabled with the Boolean used as notifyStatus and later receives notifyJovi
     * calls. matchRecorder adds and deletes calendar entries, and model performs the server
     * uploads.
     */
    private val reserveManager = JoviHelper(mActivity)
    private val matchRecorder = CalendarHelper(mActivity)
    private val model = TheWorldCupModel(mActivity.application)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Dispatches a JS call by name. Only getPhoneStatus gives a synchronous return value. Reserve
     * and cancel are launched as coroutines, so the call returns null at once and their outcome is
     * posted later. goToEnterprise and toast run inline. Unknown names do nothing and also return
     * null.
     */
    override fun onInvoke(name: String, jsonArgs: String, jsName: String, eTag: String): String? {
        AppLog.d(TAG, "name: $name, jsonArgs: $jsonArgs")
        when (name) {
            "getPhoneStatus" -> return getPhoneStatus(jsonArgs, jsName, eTag)
            "goToEnterprise" -> goToEnterPrise(jsonArgs)
            "reserveMatch" -> launch {
                reserveMatch(jsonArgs, jsName, eTag)
            }
            "cancelReserveMatch" -> launch {
                cancelReserveMatch(jsonArgs, jsName, eTag)
            }
            "toast" -> {
                toast(jsonArgs)
            }
        }
        return null
    }

    /**
     * 跳转到enterPriseUrl对应的页面
     */
    private fun goToEnterPrise(jsonArgs: String) {
        // The network is checked before the JSON is parsed, so with no connection the page is not
        // opened and no click is reported.
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            ToastUtils.showToastText(
                mActivity,
                mActivity.resources.getString(R.string.network_not_connect),
                Toast.LENGTH_SHORT
            )
            AppLog.d(TAG, "reserveMatch isNetworkAvailable: false")
            return
        }

        try {
            val jsonObject = JSONObject(jsonArgs)

            // Explicit intent to the operation page. resUrl comes from the enterPriseUrl field;
            // optString turns a missing field into an empty string rather than throwing.
            val intent = Intent().apply {
                setClassName(
                    "com.vivo.mirafen",
                    "com.vivo.mirafen.topics.OperationActivity"
                )
                putExtra("src_position", "10")
                putExtra("resUrl", jsonObject.optString(ENTERPRISE_URL_KEY))
                putExtra("title_name", "")
                putExtra("is_need_change_title", true)
                putExtra("enter_type", ENTERTYPE_ENTERPRISE_KEY)
            }

            // The click is reported only after startActivity returns. If the parse or
            // startActivity throws, the catch below logs the error and nothing is reported.
            mActivity.startActivity(intent)
            reportReserveClick(BUTTON_TO_ENTERPRISE)

        } catch (e: Exception) {
            AppLog.e(TAG, "goToEnterprise:", e)
        }
    }

    /**
     * The arguments are not read. The id prefers the vaid and falls back to the device id when the
     * vaid is null or empty. The two-entry map is serialized and returned straight to the page as
     * the JS call's result.
     */
    private fun getPhoneStatus(jsonArgs: String, jsName: String, eTag: String): String? {
        var vaid: String = SystemPropertyUtil2.getVaid(mActivity)
        if (TextUtils.isEmpty(vaid)) {
            vaid = SystemPropertyUtil2.getDeviceId(mActivity)
        }
        return toJson2(
            mapOf(
                "vaid" to vaid,
                "isNightMode" to NightModeManager.getInstance().isNightMode
            )
        )
    }

    /**
     * 预约比赛
     */
    private fun reserveMatch(jsonArgs: String, jsName: String, eTag: String) {
        try {
            // Malformed JSON throws into the catch below. A null bean is logged and ends the call,
            // because return run returns the Unit from the log call. In both cases the page
            // receives no callback.
            val worldCupMatchBean =
                GsonUtils.fromJson(jsonArgs, WorldCupMatchBean::class.java)
                    ?: return run {
                        AppLog.d(
                            TAG,
                            "reserveMatch worldCupMatchBean parser failed: false"
                        )
                    }

            // The click is counted before the network and start-time checks, so attempts refused
            // by those checks are reported too.
            reportReserveClick(BUTTON_RESERVE)

            AppLog.d(TAG, "reserveMatch:$worldCupMatchBean")

            if (!NetworkManager.getInstance().isNetworkAvailable) {
                ToastUtils.showToastText(
                    mActivity,
                    mActivity.resources.getString(R.string.network_not_connect),
                    Toast.LENGTH_SHORT
                )
                AppLog.d(TAG, "reserveMatch isNetworkAvailable: false")
                return
            }

            // eventTime is compared with the wall clock in milliseconds, and equality counts as
            // started. For example, eventTime 5000 with a current time of 5000 is refused with the
            // has-started toast.
            if (System.currentTimeMillis() >= worldCupMatchBean.eventTime) {
                ToastUtils.showToastText(
                    mActivity,
                    mActivity.resources.getString(R.string.reserve_match_has_started),
                    Toast.LENGTH_SHORT
                )
                AppLog.d(TAG, "reserveMatch the match has started")
                return
            }

            val permission = Manifest.permission.WRITE_CALENDAR
            val permission2 = Manifest.permission.READ_CALENDAR
            // hasPermission is true only when both calendar permissions are held; if either is
            // missing, the user goes through the request flow.
            val hasPermission = PermissionManager.getInstance().checkPermissionsGranted(
                mActivity,
                permission,
                permission2
            )
            AppLog.d(TAG, "reserveMatch  hasPermission:$hasPermission")
            if (!hasPermission) {
                PermissionManager.getInstance().requestPermission(
                    mActivity,
                    { realRequestResult: Boolean ->
                        if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                            AppLog.d(
                                TAG,
                                "reserveMatch requestPermission  it is not user real selected,so nothind to do"
                            )
                            return@requestPermission
                        }
                        AppLog.d(
                            TAG,
                            "requestPermission:$realRequestResult thread name:${Thread.currentThread().name}"
                        )
                        // realRequestResult, not the earlier hasPermission, becomes the permission
                        // flag. A denied request can therefore still go ahead if reserveManager
                        // reports notifyStatus true.
                        reserveManager.notifyJoviIfEnabled(
                            worldCupMatchBean
                        ) { notifyStatus: Boolean ->
                            CoroutineScope(Dispatchers.Main).launch {
                                // The callback is not a coroutine, so the suspend method is
                                // started in a new main-dispatcher coroutine that carries both
                                // flags.
                                notifyToServerAndH5ByReverse(
                                    realRequestResult,
                                    notifyStatus,
                                    worldCupMatchBean,
                                    jsName,
                                    eTag
                                )
                            }
                            return@notifyJoviIfEnabled
                        }
                    },
                    permission,
                    permission2
                )
            } else {
                // The permissions are already held, so hasPermission, which is true on this
                // branch, is passed on as the permission flag.
                reserveManager.notifyJoviIfEnabled(
                    worldCupMatchBean
                ) { notifyStatus: Boolean ->
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyToServerAndH5ByReverse(
                            hasPermission,
                            notifyStatus, worldCupMatchBean, jsName, eTag
                        )
                    }
                    return@notifyJoviIfEnabled
                }
            }

        } catch (e: Exception) {
            AppLog.e(TAG, "reserveMatch:", e)
        }
    }

    /**
     * 取消预约比赛
     */
    private suspend fun cancelReserveMatch(jsonArgs: String, jsName: String, eTag: String) {
        // Mirrors reserveMatch step for step, including the click report before the checks and the
        // refusal once the match has started. It reports BUTTON_CANCEL_RESERVE instead and
        // finishes in notifyToServerAndH5ByCancel.
        try {
            val worldCupMatchBean =
                GsonUtils.fromJson(jsonArgs, WorldCupMatchBean::class.java)
                    ?: return run {
                        AppLog.d(
                            TAG,
                            "cancelReserveMatch worldCupMatchBean parser failed: false"
                        )
                    }


            reportReserveClick(BUTTON_CANCEL_RESERVE)

            AppLog.d(TAG, "cancelReserveMatch:$worldCupMatchBean")

            if (!NetworkManager.getInstance().isNetworkAvailable) {
                ToastUtils.showToastText(
                    mActivity,
                    mActivity.resources.getString(R.string.network_not_connect),
                    Toast.LENGTH_SHORT
                )
                AppLog.d(TAG, "cancelReserveMatch isNetworkAvailable: false")
                return
            }

            // A match that has begun can no longer be cancelled either, and the same has-started
            // toast is shown.
            if (System.currentTimeMillis() >= worldCupMatchBean.eventTime) {
                ToastUtils.showToastText(
                    mActivity,
                    mActivity.resources.getString(R.string.reserve_match_has_started),
                    Toast.LENGTH_SHORT
                )
                AppLog.d(TAG, "cancelReserveMatch the match has started")
                return
            }

            val permission = Manifest.permission.WRITE_CALENDAR
            val permission2 = Manifest.permission.READ_CALENDAR
            val hasPermission = PermissionManager.getInstance().checkPermissionsGranted(
                mActivity,
                permission,
                permission2
            )

            AppLog.d(TAG, "cancelReserveMatch  hasPermission:$hasPermission")
            if (!hasPermission) {
                PermissionManager.getInstance().requestPermission(
                    mActivity,
                    { realRequestResult: Boolean ->
                        if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                            AppLog.d(
                                TAG,
                                "cancelReserveMatch requestPermission  it is not user real selected,so nothind to do"
                            )
                            return@requestPermission
                        }
                        AppLog.d(
                            TAG,
                            "cancelReserveMatch requestPermission:" + realRequestResult + "thread name:" + Thread.currentThread().name
                        )
                        // As in reserveMatch, the result of the permission request replaces
                        // hasPermission as the permission flag.
                        reserveManager.notifyJoviIfEnabled(
                            worldCupMatchBean
                        ) { notifyStatus: Boolean ->
                            CoroutineScope(Dispatchers.Main).launch {
                                notifyToServerAndH5ByCancel(
                                    realRequestResult,
                                    notifyStatus,
                                    worldCupMatchBean,
                                    jsName, eTag
                                )
                            }
                            return@notifyJoviIfEnabled
                        }
                    },
                    permission,
                    permission2
                )
            } else {
                reserveManager.notifyJoviIfEnabled(
                    worldCupMatchBean
                ) { notifyStatus: Boolean ->
                    CoroutineScope(Dispatchers.Main).launch {
                        notifyToServerAndH5ByCancel(
                            hasPermission,
                            notifyStatus,
                            worldCupMatchBean,
                            jsName, eTag
                        )
                    }
                    return@notifyJoviIfEnabled
                }
            }

        } catch (e: Exception) {
            AppLog.e(TAG, "cancelReserveMatch:", e)
        }
    }

    /**
     * Shows the toast field of the JSON argument for a long duration. A missing field shows an
     * empty string, and malformed JSON is only logged.
     */
    private fun toast(jsonArgs: String) {
        try {
            val jsonObject = JSONObject(jsonArgs)
            ToastUtils.showToastText(
                mActivity,
                jsonObject.optString(TOAST_KEY),
                Toast.LENGTH_LONG
            )
        } catch (e: Exception) {
            AppLog.e(TAG, "toast:", e)
        }
    }

    /**
     * 通知前端预约状态，并将预约上报服务器
     */
    private suspend fun notifyToServerAndH5ByReverse(
        perimissionStatus: Boolean,
        notifyStatus: Boolean, worldCupMatchBean: WorldCupMatchBean, jsName: String, eTag: String
    ) {
        AppLog.d(TAG, "notifyToServerAndH5 perimissionStatus:$perimissionStatus notifyStatus:$notifyStatus")
        AppLog.d(TAG, "notifyToServerAndH5 threadName:" + Thread.currentThread().name)

        // When both flags are false, the method fails at once with a toast, and neither the page
        // nor the server is updated. When either flag is true it goes ahead. For example, a false
        // permission flag with notifyStatus true skips the calendar write but still uploads and
        // informs reserveManager.
        if (!perimissionStatus && !notifyStatus) {
            ToastUtils.showToastText(
                mActivity,
                mActivity.resources.getString(R.string.reserve_match_failed),
                Toast.LENGTH_LONG
            )
            return
        }

        // 通知前端样式
        postInvokeJS(
            jsName, mapOf("reverseStatus" to true, "matchId" to worldCupMatchBean.matchId), eTag
        )

        // The page was already told true before the server answers. The upload runs in an IO
        // coroutine, and onError sends false to roll the page back. The calendar write and the
        // reserveManager update happen only in onNext, so neither is done when the upload fails.
        CoroutineScope(Dispatchers.IO).launch {
            val observer = object : Observer<BaseResult<Void>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(it: BaseResult<Void>) {
                    AppLog.d(TAG, "notifyToServerAndH5 server status: true")
                    // 写入日历
                    if (perimissionStatus)
                        matchRecorder.addMatchToCalendar(worldCupMatchBean)

                    if (notifyStatus) {
                        // The reservation time, order status 1 and the current vaid are written
                        // into this same bean before it goes to reserveManager. This vaid read has
                        // no device-id fallback, unlike getPhoneStatus.
                        worldCupMatchBean.reserveTime = System.currentTimeMillis()
                        worldCupMatchBean.orderStatus = 1
                        worldCupMatchBean.vaid = SystemPropertyUtil2.getVaid(mActivity)
                        reserveManager.notifyJovi(true, worldCupMatchBean)
                    }
                }

                override fun onError(e: Throwable) {
                    AppLog.e(TAG, "notifyToServerAndH5 server status: false", e)
                    // 通知服务器失败恢复前端
                    postInvokeJS(
                        jsName, mapOf("reverseStatus" to false, "matchId" to worldCupMatchBean.matchId), eTag
                    )
                    // A ResponseThrowable with a non-empty message shows the server's text. Any
                    // other error, or an empty message, shows the generic reserve failure text.
                    if (e is ResponseThrowable && !TextUtils.isEmpty(e.message)) {
                        ToastUtils.showToastText(mActivity, e.message!!, Toast.LENGTH_LONG)
                        AppLog.e(TAG, "notifyToServerAndH5 server message:" + e.message, e)
                    } else
                        ToastUtils.showToastText(
                            mActivity,
                            mActivity.resources.getString(R.string.reserve_failed_info),
                            Toast.LENGTH_LONG
                        )
                }

                override fun onComplete() {}
            }
            // Only matchId and leagueId are sent to the server; the remaining bean fields stay
            // local.
            model.uploadReverseStatus(
                worldCupMatchBean.matchId,
                worldCupMatchBean.leagueId
            ).subscribe(observer)
        }
    }

    /**
     * Same flow as notifyToServerAndH5ByReverse but with the cancel upload. There are three
     * differences: the immediate page update is posted from its own IO coroutine, the both-false
     * case shows the unreserve failure text, and success also shows a success toast. The page is
     * sent the same reverseStatus true payload first and false if the upload fails.
     */
    private suspend fun notifyToServerAndH5ByCancel(
        perimissionStatus: Boolean,
        notifyStatus: Boolean,
        worldCupMatchBean: WorldCupMatchBean,
        jsName: String,
        eTag: String
    ) {
        AppLog.d(TAG, "notifyToServerAndH5ByCancel perimissionStatus:$perimissionStatus notifyStatus:$notifyStatus")
        AppLog.d(TAG, "notifyToServerAndH5ByCancel threadName:" + Thread.currentThread().name)

        if (!perimissionStatus && !notifyStatus) {
            ToastUtils.showToastText(
                mActivity,
                mActivity.resources.getString(R.string.unreserve_failed_info),
                Toast.LENGTH_LONG
            )
            return
        }

        // 通知前端样式
        CoroutineScope(Dispatchers.IO).launch {
            postInvokeJS(
                jsName, mapOf("reverseStatus" to true, "matchId" to worldCupMatchBean.matchId), eTag
            )
        }

        CoroutineScope(Dispatchers.IO).launch {
            val observer = object : Observer<BaseResult<Void>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(it: BaseResult<Void>) {
                    // 删除记录
                    if (perimissionStatus)
                        // Calendar events are removed by the match id converted to a string, and
                        // only when the permission flag is true.
                        matchRecorder.deleteEventsByMatchId(worldCupMatchBean.matchId.toString())

                    if (notifyStatus) {
                        // unReserveTime and orderStatus 0 mark the cancellation on the bean before
                        // reserveManager receives notifyJovi(false).
                        worldCupMatchBean.unReserveTime = System.currentTimeMillis()
                        worldCupMatchBean.orderStatus = 0
                        worldCupMatchBean.vaid = SystemPropertyUtil2.getVaid(mActivity)
                        reserveManager.notifyJovi(false, worldCupMatchBean)
                    }
                    ToastUtils.showToastText(
                        mActivity,
                        mActivity.resources.getString(R.string.unreserve_success_info),
                        Toast.LENGTH_SHORT
                    )
                }

                override fun onError(e: Throwable) {
                    // 通知服务器失败恢复前端
                    postInvokeJS(
                        jsName, mapOf("reverseStatus" to false, "matchId" to worldCupMatchBean.matchId), eTag
                    )
                    // Uses the same message choice as the reserve path, falling back to the
                    // unreserve failure text.
                    if (e is ResponseThrowable && !TextUtils.isEmpty(e.message)) {
                        ToastUtils.showToastText(mActivity, e.message!!, Toast.LENGTH_LONG)
                        AppLog.e(
                            TAG,
                            "notifyToServerAndH5 server message:" + e.message,
                            e
                        )
                    } else
                        ToastUtils.showToastText(
                            mActivity,
                            mActivity.resources.getString(R.string.unreserve_failed_info),
                            Toast.LENGTH_LONG
                        )
                }

                override fun onComplete() {}
            }
            model.uploadCancelReverseStatus(
                worldCupMatchBean.matchId, worldCupMatchBean.leagueId
            ).subscribe(observer)
        }
    }


    /**
     * Builds the click payload from the activity's entry data. source_pkg falls back to the host
     * package name when the activity has none, and button carries one of the BUTTON_ constants.
     * Any exception is logged and swallowed, so a reporting failure never interrupts the flow that
     * called it.
     */
    private fun reportReserveClick(buttonID: String) {
        try {
            val contentMap = HashMap<String, String>().apply {
                put("open_id", mActivity.sourceUrl)
                if (TextUtils.isEmpty(mActivity.sourcePkg))
                    put("source_pkg", "com.vivo.hiboard")
                else
                    put("source_pkg", mActivity.sourcePkg)
                put("origin", mActivity.enterType.toString())
                put(
                    "operation_id",
                    mActivity.operationId.toString()
                )
                put("button", buttonID)
            }

            VivoDataReporter.getInstance()
                .reportEntrance(0, 1, "040|002|01|035", contentMap)
        } catch (e: Exception) {
            AppLog.e(TAG, "reportReserveClick:", e)
        }
    }

    companion object {
        /**
         * Sent as enter_type in the intent that goToEnterPrise builds.
         */
        const val ENTERTYPE_ENTERPRISE_KEY = 8

        /**
         * Values sent under the button key of the click report: the first for the page jump, the
         * next for reserve, the last for cancel.
         */
        const val BUTTON_TO_ENTERPRISE = "15"
        const val BUTTON_RESERVE = "13"
        const val BUTTON_CANCEL_RESERVE = "14"

        private const val TAG = "TheWorldCupJsInterface"

        /**
         * JSON keys read from the arguments of the toast and goToEnterprise calls.
         */
        private const val TOAST_KEY = "toast"

        private const val ENTERPRISE_URL_KEY = "enterPriseUrl"
    }
}
