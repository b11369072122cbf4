/*
 * Runs the guide flows for the app in TONG_CHENG_PACKAGE. It reads and writes close flags and a
 * bind result in Settings.Secure, stores click markers and a guide timestamp in SharedPreferences,
 * and launches store, assistant, deep-link and binding screens. The three Settings.Secure values
 * are cached in object fields, where -1 means not loaded, and all three getters share
 * isNeedReloadTongChengGuide, which the reset methods set to force a fresh read. A download starts
 * at jumpToDownloadTongCheng, goes through requestThirdParam, which fetches and decrypts a
 * parameter, and ends in jumpToDownLoadDetail, with jumpToAppStore taking over on any failure.
 */
package com.vivo.mirafen.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.uemtrip.DownloadParam
import app.event.AppletLabelState
import eventbus.EventBus2
import app.http.HttpUtils2
import app.http.RequestCallback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.log.AppLog
import app.model2.GlobalValueChangedEvent
import org.json.JSONObject
import java.util.HashMap

/**
 * A Kotlin object is a process-wide singleton, so the cached flags and the shared reload flag
 * below are seen by every caller.
 */
object TongChengGuideHelper {
    private const val TAG = "TongChengGuideHelper"
    private const val THIRD_PARAM = "third_param"
    /**
     * jumpToAssistantAuthPage appends "&parm=" plus 0 or 1 to this URI before parsing it into an
     * Intent.
     */
    private const val TONG_CHENG_ASSISTANT_URI = "assistant://vendor.example/guide?to=tongchengbind&from=hb"

    /**
     * Integer meta-data key read from the application info of VIVO_ASSISTANT_PACKAGE; a value
     * above 0 means supported.
     */
    private const val VIVO_ASSISTANT_TONG_CHENG_PARAM = "vivo.assistant.tongcheng"

    private const val DETAIL_PACKAGE = "com.vivo.mirafen"
    private const val TONG_CHENG_PACKAGE = "com.tongcheng.android"
    private const val VIVO_ASSISTANT_PACKAGE = "com.vivo.assistant"
    /**
     * SharedPreferences file name used by every put*Preference writer and by getBindGuideTime.
     */
    private const val JOVI_PREFERENCE_PATH = "mirafen_setting_prefs"
    //助手
    private const val VIVO_ASSISTANT_KEY_AUTH = "tongcheng_guide_key_auth"
    private const val VIVO_ASSISTANT_KEY_BIND_RESULT = "tongcheng_bind_result"
    private const val VIVO_ASSISTANT_KEY_DOWNLOAD = "tongcheng_guide_key_download"

    //助手是否支持同程轻应用的标记
    private var tongChengSupport = 0
    //助手同程订阅授权引导关闭标记
    private var tongChengAuthCloseFlag = -1
    //同程下载引导的关闭标记
    private var tongChengDownloadCloseFlag = -1

    //是否需要从provider读取标记
    private var isNeedReloadTongChengGuide = true
    //同程绑定结果
    private var tongChengBindResult = -1

    /**
     * 请求同程下载所需的加密参数
     */
    private fun requestThirdParam(context: Context, autoDownload: Boolean, downloadCallBack: () -> Unit, jumpDetail: (context: Context, isAutoDownLoad: Boolean, thirdParam: String) -> Unit) {
        val params: MutableMap<String?, String> = HashMap()
        // Runs on the main dispatcher, so the callback branches can launch activities directly;
        // every failure branch ends in jumpToAppStore, which also invokes downloadCallBack.
        CoroutineScope(Dispatchers.Main).launch {
            val encryptorParam = CipherHolder.encrypt2(context, "")
            // The encrypted value travels as the jvq_param query parameter; success and error both
            // arrive on the callback object below.
            HttpUtils2.postJsonMap("https://trip.vendor.example/download/param?jvq_param=" + encryptorParam, object : RequestCallback2 {
                override fun onError(meg: kotlin.String?, obj: Any?) {
                    AppLog.info(TAG, "onError: -----------------------data = $meg")
                    // A network error leads to the plain store page with no third-party parameter.
                    jumpToAppStore(context, TONG_CHENG_PACKAGE, downloadCallBack)
                }

                override fun onSusscess(data: kotlin.String?, type: kotlin.Int, obj: Any?) {
                    if (TextUtils.isEmpty(data)) {
                        AppLog.debugLegacy(TAG, "onSusscess: data is null")
                        jumpToAppStore(context, TONG_CHENG_PACKAGE, downloadCallBack)
                        return
                    }
                    // The response must be a JSON object whose jvq_response field holds the
                    // encrypted payload; optString yields an empty result when the field is
                    // absent, and the check below sends that case to the fallback.
                    val encyptDataStr = JSONObject(data).optString("jvq_response")
                    if (TextUtils.isEmpty(encyptDataStr)) {
                        AppLog.debugLegacy(TAG, "onSusscess: encyptDataStr is null")
                        jumpToAppStore(context, TONG_CHENG_PACKAGE, downloadCallBack)
                        return
                    }
                    try {
                        // Decrypts the payload and parses it into DownloadParam, then
                        // re-serializes only its data part to JSON; that JSON string is what
                        // jumpDetail receives as thirdParam.
                        val decryptDataStr = CipherHolder.decrypt2(context, encyptDataStr)
                        val localEntity = GsonUtils.fromJson(decryptDataStr, DownloadParam::class.java)
                        if (localEntity != null) {
                            val encryptParam: String? = GsonUtils.toJson(localEntity.getData())
                            if (TextUtils.isEmpty(encryptParam)) {
                                AppLog.debugLegacy(TAG, "onSusscess: encryptParam is null")
                                jumpToAppStore(context, TONG_CHENG_PACKAGE, downloadCallBack)
                                return
                            }
                            // autoDownload passes through unchanged; jumpToDownloadTongCheng
                            // always supplies true.
                            jumpDetail(context, autoDownload, encryptParam!!)
                        } else {
                            jumpToAppStore(context, TONG_CHENG_PACKAGE, downloadCallBack)
                        }
                    } catch (e: Exception) {
                        // Decryption or Gson parse failures land here and take the same store
                        // fallback.
                        AppLog.info(TAG, "onSusscess: e = $e")
                        jumpToAppStore(context, TONG_CHENG_PACKAGE, downloadCallBack)
                    }
                }
            }, HashMap<String, String>(), null as Class<Any?>?)
        }
    }

    /**
     * 记录时间
     */
    fun saveBindGuideTime(context: Context) {
        // Stores the current epoch millis. saveAuthGuideCloseFlag and setSubscribeGuideClosed both
        // call this, getBindGuideTime reads the value, and clearBindGuideTime resets it to 0.
        SharedPreferenceUtils.putLongPreference(
            context, JOVI_PREFERENCE_PATH,
            "tongcheng_binded_or_close_subscribe_bind_guide_time",
            System.currentTimeMillis()
        )
    }

    /**
     * Returns true when startActivity did not throw and false when it did, for example when no
     * activity matches the intent; the exception is logged and not rethrown.
     */
    fun startActivitySafely(intent: Intent, context: Context): Boolean {
        if (context !is Activity) {
            // Starting an activity from a non-Activity context such as an Application or Service
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        var isStartSuccess = true
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            isStartSuccess = false
            AppLog.error(TAG, "startToActivity: e = $e")
        }
        return isStartSuccess
    }

    /**
     * 用于更新绑定状态并发送通知
     */
    fun updateTongChengBindStatus(isBind: Boolean) {
        // Reads the stored bind state so the write below happens only when the state actually
        // changes.
        val infoBind = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").isBind
        AppLog.debugLegacy(
            TAG, "updateTongChengBindStatus isBind:$isBind" +
                    "  currentIsBind:$infoBind"
        )
        if (infoBind != isBind) {
            CpAccountBindManager.getInstance().setBooleanCpInfo("tongcheng", "isBind", isBind)
        }
        // The AppletLabelState event is posted on every call, even when the stored state already
        // matched.
        EventBus2.getDefault().post(AppletLabelState(isBind, "tongcheng"))
    }

    /**
     * 记录设置升级的红点已点击
     */
    fun markSettingUpgradeRedDotClicked(context: Context) {
        SharedPreferenceUtils.putBooleanPreference(
            context, JOVI_PREFERENCE_PATH,
            "clicked_setting_jovi_tongcheng_upgrade_red_dot", true
        )
    }

    /***
     * 记录助手同程订阅授权页面的关闭标记,并记录时间
     */
    fun saveAuthGuideCloseFlag(closeFlag: Int, context: Context) {
        try {
            AppLog.info(TAG, "clickedTongChengAuthGuideClose: flag = $closeFlag")
            // Writing Settings.Secure needs the WRITE_SECURE_SETTINGS permission; when the write
            // throws, it is only logged, and the timestamp below is still saved.
            Settings.Secure.putInt(context.contentResolver, VIVO_ASSISTANT_KEY_AUTH, closeFlag)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "clickedTongChengAuthGuideClose: e = $e")
        }
        // Runs whether or not the Settings write succeeded.
        saveBindGuideTime(context)
    }

    /**
     * 记录同程下载引导的关闭标记
     */
    fun saveDownloadGuideCloseFlag(closeFlag: Int, context: Context) {
        try {
            AppLog.info(TAG, "clickedTongChengDownLoadGuideClose: flag = $closeFlag")
            // Unlike saveAuthGuideCloseFlag, this does not record the guide timestamp.
            Settings.Secure.putInt(context.contentResolver, VIVO_ASSISTANT_KEY_DOWNLOAD, closeFlag)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "clickedTongChengDownLoadGuideClose: e = $e")
        }
    }

    /**
     * 设置关闭同程订阅引导
     */
    fun setSubscribeGuideClosed(context: Context) {
        SharedPreferenceUtils.putBooleanPreference(
            context, JOVI_PREFERENCE_PATH,
            "closed_tongcheng_subscribe_guide", true
        )
        saveBindGuideTime(context)
    }

    /**
     * 记录点击立即升级的按钮
     */
    fun setUpgradeButtonClicked(context: Context) {
        SharedPreferenceUtils.putBooleanPreference(
            context, JOVI_PREFERENCE_PATH,
            "clicked_jovi_tongcheng_upgrade_btn", true
        )
    }

    /**
     * 记录升级的红点已点击
     */
    fun markUpgradeRedDotClicked(context: Context) {
        SharedPreferenceUtils.putBooleanPreference(
            context, JOVI_PREFERENCE_PATH,
            "clicked_jovi_tongcheng_upgrade_red_dot", true
        )
    }

    /**
     * 判断设置升级的红点是否已经点击过
     */
    fun isSettingUpgradeRedDotClicked(context: Context): Boolean {
        return SharedPreferenceUtils.getSettingBoolean(
            context, "clicked_setting_jovi_tongcheng_upgrade_red_dot"
        )
    }

    /**
     * 同程订阅授权页面是否被关闭
     */
    fun isAuthGuideClosed(context: Context): Boolean {
        AppLog.debugLegacy(TAG, "getClickedTongChengAuthGuideClose: isTongChengGuideClosed = $tongChengAuthCloseFlag")
        // Re-reads Settings when nothing is cached or a reset asked for a reload. For example,
        // after resetTongChengAuthGuideCloseFlag both conditions hold, so the next call reads the
        // stored value again.
        if (tongChengAuthCloseFlag == -1 || isNeedReloadTongChengGuide) {
            try {
                tongChengAuthCloseFlag = Settings.Secure.getInt(context.contentResolver, VIVO_ASSISTANT_KEY_AUTH)
                AppLog.debugLegacy(TAG, "getClickedTongChengAuthGuideClose: closeFlag = $tongChengAuthCloseFlag")
                isNeedReloadTongChengGuide = false
                // A flag above 0 means closed: a stored 1 gives true, and a stored 0 or negative
                // value gives false.
                return tongChengAuthCloseFlag > 0
            } catch (e: Exception) {
                // Settings.Secure.getInt without a default throws SettingNotFoundException when
                // the key is absent; the cache stays -1 so the next call reads again, but the
                // shared reload flag is still cleared.
                AppLog.debugLegacy(TAG, "getClickedTongChengAuthGuideClose: e = $e")
                isNeedReloadTongChengGuide = false
                tongChengAuthCloseFlag = -1
            }
            return false
        }
        return tongChengAuthCloseFlag > 0
    }

    /***
     * 同程下载引导是否被关闭
     */
    fun isDownloadGuideClosed(context: Context): Boolean {
        AppLog.debugLegacy(TAG, "getClickedTongChengDownloadGuideClose: isTongChengDownLoadGuideClosed = $tongChengDownloadCloseFlag"
                + ", isNeedReloadTongChengGuide = $isNeedReloadTongChengGuide")
        // Uses the same caching rule as isAuthGuideClosed. Because isNeedReloadTongChengGuide is
        // shared, whichever getter runs first after a reset clears it, and the others re-read only
        // if their own cache is -1.
        if (tongChengDownloadCloseFlag == -1 || isNeedReloadTongChengGuide) {
            try {
                tongChengDownloadCloseFlag = Settings.Secure.getInt(context.contentResolver, VIVO_ASSISTANT_KEY_DOWNLOAD)
                AppLog.debugLegacy(TAG, "getClickedTongChengDownloadGuideClose: closeFlag = $tongChengDownloadCloseFlag")
                isNeedReloadTongChengGuide = false
                return tongChengDownloadCloseFlag > 0
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "getClickedTongChengDownloadGuideClose: e = $e")
                isNeedReloadTongChengGuide = false
                tongChengDownloadCloseFlag = -1
            }
            return false
        }
        AppLog.debugLegacy(TAG, "isTongChengDownLoadGuideClosed = $tongChengDownloadCloseFlag")
        return tongChengDownloadCloseFlag > 0
    }

    /**
     * 同程订阅引导是否已关闭
     */
    fun isSubscribeGuideClosed(context: Context): Boolean {
        return SharedPreferenceUtils.getSettingBoolean(
            context, "closed_tongcheng_subscribe_guide")
    }

    /**
     * 是否点击立即升级的按钮
     */
    fun isUpgradeButtonClicked(context: Context): Boolean {
        return SharedPreferenceUtils.getSettingBoolean(
            context, "clicked_jovi_tongcheng_upgrade_btn")
    }

    /**
     * 是否点击升级的红点
     */
    fun isUpgradeRedDotClicked(context: Context): Boolean {
        return SharedPreferenceUtils.getSettingBoolean(
            context, "clicked_jovi_tongcheng_upgrade_red_dot")
    }

    /**
     * 获取绑定或关闭订阅引导的时间
     */
    fun getBindGuideTime(context: Context): Long {
        return SharedPreferenceUtils.getLongPreference(
            context, JOVI_PREFERENCE_PATH,
            "tongcheng_binded_or_close_subscribe_bind_guide_time"
        )
    }

    /**
     * 判断同程轻应用是否已被绑定
     */
    fun getTongChengBindResult(context: Context): Int {
        AppLog.debugLegacy(TAG, "getTongChengBindResult: isTongChengBind = $tongChengBindResult")
        // Returns the raw stored integer rather than a boolean; -1 is returned when the key is
        // absent or unreadable.
        if (tongChengBindResult == -1 || isNeedReloadTongChengGuide) {
            try {
                tongChengBindResult = Settings.Secure.getInt(context.contentResolver, VIVO_ASSISTANT_KEY_BIND_RESULT)
                AppLog.debugLegacy(TAG, "getTongChengBindResult: closeFlag = $tongChengAuthCloseFlag")
                isNeedReloadTongChengGuide = false
                return tongChengBindResult
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "getTongChengBindResult: e = $e")
                isNeedReloadTongChengGuide = false
                tongChengBindResult = -1
            }
            return tongChengBindResult
        }
        return tongChengBindResult
    }

    /***
     * 判断助手是否支持同程轻应用
     */
    fun isAssistSupportTongCheng(context: Context): Boolean {
        AppLog.info(TAG, "isAssistSupportTongCheng = $tongChengSupport${SystemPropertyUtil2.getPropertyInfo()}")
        // The assistant's meta-data is re-read on every call, with no caching.
        try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(VIVO_ASSISTANT_PACKAGE, PackageManager.GET_META_DATA)
            // If the package is missing or has no meta-data bundle, the exception is caught and
            // tongChengSupport keeps its last value, which starts at 0 and so gives false.
            tongChengSupport = appInfo.metaData.getInt(VIVO_ASSISTANT_TONG_CHENG_PARAM, 0)
            AppLog.info(TAG, "isAssistSupportTongCheng: isSupport = $tongChengSupport")
        } catch (e: Exception) {
            AppLog.warn(TAG, "isAssistSupportTongCheng exception: " + e.message)
        }
        return tongChengSupport > 0
    }

    /**
     * 跳转至应用商店
     */
    fun jumpToAppStore(context: Context, packageName: String, downloadCallBack: () -> Unit) {
        try {
            val intent = Intent()
            val uri = Uri.Builder().scheme("market").authority("details").appendQueryParameter("", packageName).build()
            intent.setPackage("")
            intent.data = uri
            AppLog.debugLegacy(TAG, "jumpToAppStore: appInfo = $packageName")
            val params: MutableMap<String, String> = HashMap()
            // The store fallback never asks for auto download, whatever the caller requested.
            params["is_auto_down"] = false.toString()
            params["th_name"] = DETAIL_PACKAGE
            params["th_version"] = java.lang.Integer.toString(77005000)
            intent.putExtra("param", params as HashMap<String, String>?)
            // This assignment replaces all flags with NEW_TASK only; startActivitySafely adds
            // NEW_TASK again only for non-Activity contexts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivitySafely(intent, context)
            // Invoked whether or not the activity started, because startActivitySafely swallows
            // start failures.
            downloadCallBack.invoke()
        } catch (e: Exception) {
            AppLog.info(TAG, "jumputToAppStore: e = $e")
        }
    }

    /**
     * 跳转至助手同程订阅授权页
     */
    fun jumpToAssistantAuthPage(context: Context) {
        AppLog.debugLegacy(TAG, "jumpToAssistantAuthPage")
        var extra = "1"
        // extra is "1" when the stored state is bound and "0" otherwise, so the assistant page
        // learns the current bind state.
        if (!CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng").isBind) {
            extra = "0"
        }
        try {
            val intent: Intent = Intent.parseUri(TONG_CHENG_ASSISTANT_URI + "&" + "parm=" + extra, 0)
            intent.setPackage(VIVO_ASSISTANT_PACKAGE)
            // CLEAR_TASK together with NEW_TASK clears the target task before the page opens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpToAssistantAuthPage error", e)
            // When the assistant page cannot be parsed or started, binding is requested directly
            // through CpAccountBindManager instead.
            CpAccountBindManager.getInstance().requestBind("tongcheng")
        }
    }

    /***
     * 去应用商店的同程轻应用详情页面
     */
    fun jumpToDownLoadDetail(context: Context, autoDownload: Boolean, thirdParam: String, downloadCallBack: () -> Unit) {
        // Built outside the try so the catch block can include the URI in its error report.
        val uri = Uri.Builder().scheme("market").authority("details").appendQueryParameter("", TONG_CHENG_PACKAGE).build()
        try {
            val intent = Intent()
            val params: MutableMap<String?, String?> = HashMap()
            params["is_auto_down"] = autoDownload.toString()
            params["th_name"] = DETAIL_PACKAGE
            params["th_version"] = ""
            // Carries the decrypted download parameter JSON produced by requestThirdParam.
            params[THIRD_PARAM] = thirdParam
            params["th_second_trace"] = "tongcheng_hotel"

            intent.setPackage("")
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("param", params as HashMap<String, String>?)
            AppLog.info(TAG, "jumpToDownLoadDetail: ------------------uri = $uri,  params = $params")
            // Unlike jumpToAppStore, this calls startActivity directly, so a failed start skips
            // downloadCallBack and goes to the error report.
            context.startActivity(intent)
            downloadCallBack.invoke()
        } catch (e: Exception) {
            // Reports the failed deep link under the hot_app_download tag with the store URI.
            DataReportHelper2.getInstance().reportDpError(
                "hot_app_download", uri.toString(), "start error");
            AppLog.debugLegacyWithThrowable(TAG, " jumpToDownLoadDetail error", e)
        }
    }

    /**
     * 请求参数后跳转至同程下载详情页
     */
    fun jumpToDownloadTongCheng(context: Context, downloadCallBack: () -> Unit) {
        // The third parameter is requested with autoDownload fixed at true. downloadCallBack goes
        // to requestThirdParam for its fallbacks and to jumpToDownLoadDetail on success, so each
        // path reaches it.
        requestThirdParam(context, true, downloadCallBack) { context, isAutoDownLoad, thirdParams ->
            jumpToDownLoadDetail(context, isAutoDownLoad, thirdParams, downloadCallBack)
        }
    }

    /**
     * 跳转至同程轻应用特定订单页面
     */
    fun jumpToTongChengOrderDetail(context: Context, appUrl: String, quickUrl: String?) {
        try {
            val intent = Intent()
            // Targets the installed app package first, with appUrl as the deep link.
            intent.setPackage(TONG_CHENG_PACKAGE)
            intent.data = Uri.parse(appUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "jumpToTongChengOrderDetail error: " + e.message)
            // When the app cannot open appUrl, for example because it is not installed, quickUrl
            // opens as a hybrid page instead.
            JumpUtils3.startHybridAppPage(context, quickUrl, "com.tongcheng.quickapp")
        }
    }
    /**
     * 跳转至果铁授权引导页
     */
    fun jumpToBindGuoTiePage(context: Context, isAutoPullNextPage: Boolean) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mirafen://vendor.example/cpaccountbinding?cpId=tongcheng")
            // The extra is added only when it is true, so a false value leaves the extra out
            // entirely.
            if (isAutoPullNextPage) {
                intent.putExtra("isAutoPullNexPage", isAutoPullNextPage)
            }
            // autoSubscribe is always set to true for this binding page.
            intent.putExtra("autoSubscribe", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpToBindGuoTiePage error", e)
        }
    }

    /**
     * 重置同程Auth引导页的标记
     */
    fun resetTongChengAuthGuideCloseFlag() {
        AppLog.debugLegacy(TAG, "resetTongChengAuthGuideCloseFlag")
        // Forces the next guide getter to re-read Settings, and the -1 cache makes
        // isAuthGuideClosed reload even if another getter clears the shared flag first.
        isNeedReloadTongChengGuide = true
        tongChengAuthCloseFlag = -1
        // The posted event names the Settings key and carries 0, so subscribers can tell which
        // flag was reset.
        EventBus2.getDefault().post(GlobalValueChangedEvent(VIVO_ASSISTANT_KEY_AUTH, 0))
    }

    /**
     * 重置同程绑定标记
     */
    fun resetTongChengBindFlag() {
        AppLog.debugLegacy(TAG, "resetTongChengBindFlag")
        // Clearing the cached bind result makes the next getTongChengBindResult call read
        // Settings.Secure again.
        isNeedReloadTongChengGuide = true
        tongChengBindResult = -1
        EventBus2.getDefault().post(GlobalValueChangedEvent(VIVO_ASSISTANT_KEY_BIND_RESULT, 0))
    }

    /**
     * 清除绑定轻应用时间
     */
    fun clearBindGuideTime(context: Context) {
        // Writing 0 rather than removing the key means getBindGuideTime returns 0 after a clear.
        SharedPreferenceUtils.putLongPreference(context, JOVI_PREFERENCE_PATH, "tongcheng_binded_or_close_subscribe_bind_guide_time", 0L)
    }
    /**
     * 重置同程下载引导页的标志
     */
    fun resetTongChengDownLoadGuideCloseFlag() {
        AppLog.debugLegacy(TAG, "resetTongChengDownLoadGuideCloseFlag")
        isNeedReloadTongChengGuide = true
        // Same reset pattern as the auth flag, applied to the download guide key and its cache.
        tongChengDownloadCloseFlag = -1
        EventBus2.getDefault().post(GlobalValueChangedEvent(VIVO_ASSISTANT_KEY_DOWNLOAD, 0))
    }
}
