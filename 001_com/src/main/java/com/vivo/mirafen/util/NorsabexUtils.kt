/*
 * Keeps process-wide cached flags for the Norsabex feature and combines them into one state,
 * support checks and guide-tip decisions, and it launches store pages for the app. Each cached
 * value is read lazily from PackageManager, Settings.Secure or the account-bind manager. It stays
 * in the object's fields until a reset method restores its reload flag or sentinel, so callers
 * must call resetNeedReloadState, resetCloseFlag or resetSupportFlag after the underlying value
 * changes. requestThirdParam fetches and decrypts a parameter and hands it to a jump callback,
 * falling back to jumpToAppStore on the failures it checks. setNorsabexGuideClose writes the
 * values that shouldShowNorsabexTips and getNorsabexCloseTime read back.
 */
package com.vivo.mirafen.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.uemtrip.DownloadParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * 优步相关工具类
 */
object NorsabexUtils {
    private const val TAG = "NorsabexUtils"

    /**
     * Holds the last result of getNorsabexState; it is overwritten on every call, so it records
     * the last answer rather than caching it.
     */
    private var mNorsabexState: NorsabexConstants.NorsabexState? = null
    //标记值是否需要重新加载优步状态
    private var needReLoadNorsabexState = true
    //优步是否安装标记
    private var isNorsabexAppInstall = false
    //助手是否支持优步标记
    private var isAssistantSupportNorsabex = -1
    //优步插件是否关闭标记
    private var isNorsabexTipsClosed = -2
    //优步插件关闭的时间
    private var norsabexCloseTime = -1L
    /**
     * Starts true so the first getNorsabexCloseTime call reads Settings.Secure; it is set true
     * again only when setNorsabexGuideClose stores a new close time.
     */
    private var needReloadCloseTime = true
    /**
     * Forces shouldShowNorsabexTips to read the close flag again; it is cleared only after a
     * successful read and set again by resetCloseFlag.
     */
    private var needReloadCloseFlag = true

    /**
     * 获取优步插件关闭时间
     */
    fun getNorsabexCloseTime(context: Context): Long{
        AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: isNorsabexTipsClosed = $isNorsabexTipsClosed")
        // The time is read when it still holds the -1 sentinel or a reload was requested; a failed
        // read stores 0, which is not negative, so it is not retried until needReloadCloseTime is
        // set again.
        if(norsabexCloseTime < 0 || needReloadCloseTime){
            try{
                // getLong throws when the key has never been written, which lands in the catch
                // below and yields 0.
                norsabexCloseTime = Settings.Secure.getLong(
                        context.contentResolver,
                        "norsabex_guide_key_time")
                AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: closeFlag = $norsabexCloseTime")
            }catch (e: Exception){
                AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: e = $e")
                norsabexCloseTime = 0L
            }
            needReloadCloseTime = false
        }
        return norsabexCloseTime
    }

    /**
     * 获取带vaid_前缀的vaid，不支持优步时返回空串
     */
    fun getVaidId(): String{
        val context = AppContextProvider.getContext()
        // Returns the prefixed id only when the basic support check passes, which means a support
        // level of at least 1 on a new enough OS; otherwise it returns the empty string.
        return if(isNorsabexSupported(context)){
            "vaid_" + SystemPropertyUtil2.getVaid(AppContextProvider.getContext())
        }else {
            ""
        }
    }

    /**
     * 获取优步插件当前状态
     */
    fun getNorsabexState(): NorsabexConstants.NorsabexState{
        val context = AppContextProvider.getContext()
        // The checks run in order and the first failing one decides the state; for example,
        // installed, no update needed and subscribed but not authorized gives
        // STATE_NEED_AUTHORIZE. Install status comes from its cache, while subscription and
        // authorization are queried on every call.
        mNorsabexState = when{
            !isNorsabexAppInstalled(context) -> NorsabexConstants.NorsabexState.STATE_NEED_INSTALL
            isNorsabexUpdateNeeded() -> NorsabexConstants.NorsabexState.STATE_NEED_UPDATE
            !isNorsabexSubscribed() -> NorsabexConstants.NorsabexState.STATE_NEED_SUBSCRIBE
            !isNorsabexAuthorized() -> NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE
            else -> NorsabexConstants.NorsabexState.STATE_READY
        }
        AppLog.info(TAG, "getNorsabexState: mNorsabexState = $mNorsabexState, " +
                "needReLoadNorsabexState = $needReLoadNorsabexState")
        // The when above always assigns a non-null value, so the non-null assertion cannot fail
        // here.
        return mNorsabexState!!
    }

    /**
     * 助手元数据标记不低于2且系统版本满足时支持
     */
    fun isNorsabexSupportedV2(context: Context): Boolean{
        // A value of 0 or more means the metadata was already read and -1 means it was not. If the
        // lookup below throws, for example because the package or its metadata bundle is missing,
        // the field stays -1 and the next call retries.
        if(isAssistantSupportNorsabex >= 0){
            // This check needs level 2, while isNorsabexSupported needs only 1, so a cached 1
            // passes the basic check but not this one.
            return isAssistantSupportNorsabex >= 2 && SystemPropertyUtil2.isOsAtLeast14()
        }
        try {
            val packetManager = context.packageManager
            val info = packetManager.getApplicationInfo("com.vivo.assistant",
                    PackageManager.GET_META_DATA)
            // getInt returns 0 when the key is absent, so an app without the entry is cached as 0
            // and is not looked up again until resetSupportFlag.
            isAssistantSupportNorsabex = info.metaData.getInt("vivo.assistant.support.norsabex", 0)
            AppLog.info(TAG, "isAssistantSupportNorsabex2: isSupport = $isAssistantSupportNorsabex")

        }catch (e: Exception){
            AppLog.warn(TAG, "isSupportNorsaBex exception: ${e.message}")
        }
        return isAssistantSupportNorsabex >= 2 && SystemPropertyUtil2.isOsAtLeast14()
    }

    /**
     * 助手元数据标记不低于1且系统版本满足时支持
     */
    fun isNorsabexSupported(context: Context): Boolean {
        AppLog.info(TAG, "isAssistantSupportNorsabex2: isAssistSupportNorsabex2 = $isAssistantSupportNorsabex")
        // This shares the cached level with isNorsabexSupportedV2, so whichever of the two runs
        // first fills it for both.
        if (isAssistantSupportNorsabex >= 0){
            return isAssistantSupportNorsabex >= 1 &&
                    SystemPropertyUtil2.isOsAtLeast14()
        }
        try {
            val packetManager = context.packageManager
            val info = packetManager.getApplicationInfo("com.vivo.assistant",
                    PackageManager.GET_META_DATA)
            isAssistantSupportNorsabex =
                    info.metaData.getInt("vivo.assistant.support.norsabex", 0)
            AppLog.info(TAG, "isAssistantSupportNorsabex2: isSupport = $isAssistantSupportNorsabex")
        }catch (e: Exception){
            AppLog.warn(TAG, "isSupportNorsaBex exception: ${e.message}")
        }
        return (isAssistantSupportNorsabex >= 1) && SystemPropertyUtil2.isOsAtLeast14()
    }

    /**
     * 是否显示优步插件提示
     */
    fun shouldShowNorsabexTips(context: Context): Boolean{
        AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: isNorsabexTipsClosed = $isNorsabexTipsClosed")
        // The value -2 marks a flag that was never read; the flag is read when it is unread or a
        // reload was requested.
        if (isNorsabexTipsClosed == -2 || needReloadCloseFlag){
            try{
                isNorsabexTipsClosed = Settings.Secure.getInt(
                        context.contentResolver, "norsabex_guide_key")
                AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: closeFlag = $isNorsabexTipsClosed")
                needReloadCloseFlag = false
            }catch (e: Exception){
                AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: e = $e")
                // A missing or unreadable flag shows the tip and leaves needReloadCloseFlag set,
                // so the next call reads again.
                return true
            }
        }
        // Values of 0 or below show the tip; setNorsabexGuideClose with flag 1 hides it once the
        // flag is reread.
        return isNorsabexTipsClosed <=0
    }

    /**
     * 优步应用是否已安装
     */
    fun isNorsabexAppInstalled(context: Context): Boolean {
        // Install status is looked up once and then reused until resetNeedReloadState, and
        // getNorsabexState relies on this cache.
        if(needReLoadNorsabexState){
            isNorsabexAppInstall = AppUtils2.isAppInstalled(context, "com.norsabex.android.msky.app")
            needReLoadNorsabexState = false
            AppLog.debugLegacy(TAG, "isNorsabexAppInstall: isNorsabexAppInstalled = $isNorsabexAppInstall")
        }
        return isNorsabexAppInstall
    }

    /**
     * Always reports that no update is needed, so getNorsabexState never returns
     * STATE_NEED_UPDATE.
     */
    fun isNorsabexUpdateNeeded(): Boolean {
        return false
    }

    /**
     * 用户是否授权
     */
    fun isNorsabexAuthorized(): Boolean {
        // Queried on every call with no caching, unlike the install and support flags.
        val result =  CpAccountBindManager.getInstance().getDalneNiaStatus("norsabex")
        AppLog.info(TAG, "isNorsabexAuthorized: == $result")
        return result
    }


    /**
     * 用户是否已经开通优步
     */
    fun isNorsabexSubscribed(): Boolean {
        val result = CpAccountBindManager.getInstance()
                .getCpSwitchStatus("norsabex")
        AppLog.info(TAG, "isNorsabexSubscribed: ==== $result")
        return result
    }

    /**
     * 跳转到商店优步详情页
     */
    fun jumpToDownloadDetail(context: Context, autoDownload: Boolean, thirdParam: String){
        val uri = Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter("", "com.norsabex.android.msky.app")
                .build()
        try {
            val intent = Intent()
            // Extras are passed as a HashMap under "param"; autoDownload is sent as "true" or
            // "false", and thirdParam carries the string that requestThirdParam produces.
            val hashmapParams: HashMap<String, String> = HashMap()
            hashmapParams[""] = "63855"
            hashmapParams["is_auto_down"] = autoDownload.toString()
            hashmapParams["th_name"] = "mirafen_popular_card"
            hashmapParams["th_version"] = ""
            hashmapParams["third_param"] = thirdParam
            hashmapParams["th_second_trace"] = "operation_norsabex"

            intent.setPackage("")
            intent.data = uri
            // CLEAR_TASK together with NEW_TASK clears any existing task of the target activity
            // before it starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("param", hashmapParams)
            AppLog.info(TAG, "jumpToDownLoadDetail: ------------------uri = $uri," +
                    "  params = $hashmapParams")
            context.startActivity(intent)

        }catch (e: Exception){
            // A launch failure, such as no activity handling the intent, is reported as an error
            // event carrying the URI instead of propagating.
            DataReportHelper2.getInstance().reportDpError("hot_app_download",
                    uri.toString(), "start error")
            AppLog.debugLegacyWithThrowable(TAG, " jumpToDownLoadDetail error", e)
        }
    }

    /**
     * 跳转到应用商店详情页
     */
    fun jumpToAppStore(context: Context, packageName: String){
        try {
            val intent = Intent()
            val uri = Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("", packageName)
                    .build()
            intent.setPackage("")
            intent.data = uri
            AppLog.debugLegacy(TAG, "jumpToAppStore: appInfo = $packageName")
            // Unlike jumpToDownloadDetail, auto download is fixed to "false", no third parameter
            // is sent and only NEW_TASK is set.
            val bundle= HashMap<String,String>()
            bundle.put("is_auto_down","false")
            bundle.put("th_name", "com.vivo.mirafen")
            bundle.put("th_version", 77005000.toString())
            intent.putExtra("param", bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Goes through startActivitySafely, which catches launch errors and returns false,
                // so the outer catch mainly covers intent building.
                startActivitySafely(intent, context)
        }catch (e: Exception){
            AppLog.info(TAG, "jumputToAppStore: e = $e")
        }
    }

    /**
     * 这里网络请求，先拿第三方参数，然后再跳转详情页授权下载
     */
    fun requestThirdParam(context: Context, autoDownload: Boolean,
                          jumpDetail: (Context, Boolean, String) -> Unit){
        val requestMap: HashMap<String, String> = HashMap()
         // The request starts from a coroutine on the main dispatcher, and the results arrive in
         // the callback object below.
         CoroutineScope(Dispatchers.Main).launch{
            val url = "https://travel-params.example/download/param?jvq_param=" +
                    CipherHolder.encrypt2(context, "")
            HttpUtils2.postJsonMap(url, object: RequestCallback2{
                override fun onError(meg: String?, obj: Any?) {
                    AppLog.info(TAG, "onError: -----------------------data = $meg")
                    //报错时跳转应用商店
                    jumpToAppStore(context, "com.norsabex.android.msky.app")
                }

                // Each empty or unparsable stage checked below falls back to jumpToAppStore with
                // the Norsabex package.
                override fun onSusscess(data: String?, type: Int, obj: Any?) {
                    if(TextUtils.isEmpty(data)){
                        AppLog.debugLegacy(TAG, "onSusscess: data is null")
                        jumpToAppStore(context, "com.norsabex.android.msky.app")
                        return
                    }
                    val respData = JSONObject(data)
                    // The reply must carry an encrypted string under jvq_response; it is
                    // decrypted, parsed as DownloadParam, and its data field is serialized back to
                    // JSON to form the third parameter.
                    val encyptDataStr = respData.optString("jvq_response")
                    if(TextUtils.isEmpty(encyptDataStr)){
                        AppLog.debugLegacy(TAG, "onSusscess: encyptDataStr is null")
                        jumpToAppStore(context, "com.norsabex.android.msky.app")
                        return
                    }
                    try {
                        val decryptParamStr = CipherHolder.decrypt2(context, encyptDataStr)
                        val decryptParamData = GsonUtils.fromJson(decryptParamStr, DownloadParam::class.java)
                        if (decryptParamData != null) {
                            // Only the data part, not the whole decrypted object, is passed on; if
                            // it serializes to an empty string, the user goes to the store
                            // instead.
                            val encryptParam = GsonUtils.toJson(decryptParamData.data)
                            if(TextUtils.isEmpty(encryptParam)){
                                AppLog.debugLegacy(TAG, "onSusscess: encryptParam is null")
                                jumpToAppStore(context, "com.norsabex.android.msky.app")
                                return
                            }
                            // The callback receives the original context and autoDownload flag,
                            // matching the signature of jumpToDownloadDetail.
                            jumpDetail(context, autoDownload, encryptParam)
                        } else {
                            jumpToAppStore(context, "com.norsabex.android.msky.app")
                        }

                    } catch (e: Exception) {
                        AppLog.info(TAG, "onSusscess: e = $e")
                        jumpToAppStore(context, "com.norsabex.android.msky.app")
                    }
                }
            }, HashMap<String, String>(), null)
            CoroutineScope(Dispatchers.IO).launch {
            }
        }
    }

    /**
     * Restores the -1 sentinel so that both support checks query PackageManager again on their
     * next call.
     */
    fun resetSupportFlag(){
        isAssistantSupportNorsabex = -1
    }

    /**
     * 重置关闭插件标记
     */
    fun resetCloseFlag(){
        // Only the close flag is reread; the close time is reloaded only after
        // setNorsabexGuideClose is called with flag 1.
        needReloadCloseFlag = true
    }

    /**
     * 保存优步插件关闭标记，关闭时同时记录关闭时间
     */
    fun setNorsabexGuideClose(flag: Int, context: Context){
        try{
            AppLog.info(TAG, "setNorsabexGuideClose: flag = $flag")
            Settings.Secure.putInt(context.contentResolver, "norsabex_guide_key", flag)
            // Only flag 1 records the close time and marks it for reload, while other flags store
            // the flag alone. The cached isNorsabexTipsClosed is not updated here, so
            // shouldShowNorsabexTips keeps its old answer until resetCloseFlag is called.
            if(flag == 1){
                Settings.Secure.putLong(context.contentResolver,
                        "norsabex_guide_key_time", System.currentTimeMillis())
                needReloadCloseTime = true
            }
        }catch (e: Exception){
            AppLog.debugLegacy(TAG, "isFlightCardNeesShowNorsabexTips: e = $e")
        }
    }


    fun startActivitySafely(intent: Intent, context: Context): Boolean{
        // A non-Activity context needs NEW_TASK to start an activity, while an Activity context
        // leaves the intent's flags unchanged.
        if(context !is Activity){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return try {
            context.startActivity(intent)
            true
        }catch (e: Exception){
            AppLog.error(TAG,"startToActivity: e = $e");
            false
        }
    }

    /**
     * 重置设置状态值是否需要重新加载标记
     */
    fun resetNeedReloadState(){
        // Makes the next isNorsabexAppInstalled call, and therefore the next getNorsabexState
        // call, query the package again.
        needReLoadNorsabexState = true
    }
}
