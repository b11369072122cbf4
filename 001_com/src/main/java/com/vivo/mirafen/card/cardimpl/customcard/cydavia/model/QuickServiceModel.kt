/*
 * Network model for the quick-service card: it builds parameter maps from device properties and
 * client versions, sends them through HttpManager (plus one call through HttpUtils2), and hands
 * the results to caller-supplied callbacks. The bubble-operation and new-tips requests launch on
 * the class's main scope, build their parameters on IO, await that map, then subscribe to the
 * returned Observable and forward its events. The recommendation request runs wholly in a fresh IO
 * scope and combines the common parameters, the added quick-service list and a first-start time
 * that prefers the MMKV value. The sequenceId field is shared state: buildCommonParams overwrites
 * it through generateSequenceId, and getSequenceId reads it.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.model

import android.app.Application
import android.os.Build
import android.text.TextUtils
import network.intercept.ResponseCallback as HttpCallBack
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.HybridVersionHelper
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2 as SystemPropertyUtil
import com.vivo.mirafen.basemvvm.BaseModel
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.bean.NewTipsBean
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceConfig
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.utils.common.RomUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.sydalor.ResponseCallback
import net.sydalor.SimpleCallback
import java.util.HashMap
import java.util.UUID

/**
 * Implements CoroutineScope by delegating to a MainScope, so the bare launch calls in
 * requestBubbleOperation and requestNewTips start on the main dispatcher under that scope's job.
 * The other requests start their own IO scopes instead.
 */
class QuickServiceModel(application: Application?) : BaseModel(application), CoroutineScope {

    private val scope = MainScope()

    /**
     * Returns the MainScope's context, which ties every bare launch in this class to the same job
     * and dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Empty until the first call to buildCommonParams, so getSequenceId returns "" before any
     * recommendation request.
     */
    private var sequenceId = ""
    /**
     * Opened in multi-process mode on first access, which happens only inside
     * requestQsRecommendInfo when it looks up the first-start time.
     */
    private val mmkv by lazy {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    }

    /**
     * Looked up once at construction and used only by buildCommonParams for the client and app
     * version codes.
     */
    private var mainAppService = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService

    //请求气泡运营接口
    private suspend fun getBubbleOperationObservable(): Observable<List<NewTipsBean>> {
        // The property reads run on IO, and await below suspends the main-scope caller until the
        // map is ready, so the request is built only with the complete map.
        val params = CoroutineScope(IO).async {
            val map = HashMap<String, Any>()
            map[REQUEST_INCLUDE_FIXED] = "1"
            map[IMEI] = SystemPropertyUtil.getDeviceId(application)
            map[U] = SystemPropertyUtil.getUfsid()
            map[MODEL] = SystemPropertyUtil.getModel(application)
            map[BUILD] = SystemPropertyUtil.getSystemProperties("ro.build.version.bbk", "unknow")
            map[AN] = SystemPropertyUtil.getAdrVersionName()
            map[AV] = SystemPropertyUtil.getAdrVersion()
            // Sent as the string "38" here, while buildCommonParams sends the integer 38 under the
            // same key.
            map[ENGINE_VERSION] = "38"
            map[PLATFORM_VERSION] = HybridVersionHelper.getPlatformVersionCode(application).toString()
            map[OAID] = SystemPropertyUtil.getOaid(application)
            map[VAID] = SystemPropertyUtil.getVaid(application)

            map
        }

        return HttpManager.getInstance().newRequest(MODULE_NAME, BUBBLE_ACTION)
            .setTimeout(REQUEST_TIMEOUT)
            .setVerbose(true)
            .setUrl("release")
            .addParams(params.await())
            .toObservable(object : SimpleCallback<List<NewTipsBean>>() {})
    }

    fun getSequenceId(): String {
        return sequenceId
    }

    /**
     * Strips the hyphens from a random UUID, turning its 36 characters into 32 hex characters, and
     * stores the result so getSequenceId can return it later.
     */
    private fun generateSequenceId(): String {
        val sequenceId = UUID.randomUUID().toString().replace("-", "")
        this.sequenceId = sequenceId
        AppLog.debugLegacy(TAG, "sequenceId: $sequenceId")
        return sequenceId
    }

    //请求 newTips接口
    private suspend fun getNewTipsObservable(): Observable<List<NewTipsBean>> {
        // Builds the same keys and values as the bubble request; the two requests differ only in
        // the action path, NEW_TIPS_ACTION instead of BUBBLE_ACTION.
        val params = CoroutineScope(IO).async {
            val map: HashMap<String, Any> = HashMap()
            map[REQUEST_INCLUDE_FIXED] = "1"
            map[IMEI] =
                SystemPropertyUtil.getDeviceId(application)
            map[U] = SystemPropertyUtil.getUfsid()
            map[MODEL] = SystemPropertyUtil.getModel(application)
            map[BUILD] = SystemPropertyUtil.getSystemProperties("ro.build.version.bbk", "unknow")
            map[AN] = SystemPropertyUtil.getAdrVersionName()
            map[AV] = SystemPropertyUtil.getAdrVersion()
            map[ENGINE_VERSION] = "38"
            map[PLATFORM_VERSION] = HybridVersionHelper.getPlatformVersionCode(application).toString()
            map[OAID] = SystemPropertyUtil.getOaid(application)
            map[VAID] = SystemPropertyUtil.getVaid(application)

            map
        }

        return HttpManager.getInstance().newRequest(MODULE_NAME, NEW_TIPS_ACTION)
            .setTimeout(REQUEST_TIMEOUT)
            .setVerbose(true)
            .setUrl("release")
            .addParams(params.await())
            .toObservable(object : SimpleCallback<List<NewTipsBean>>() {})
    }

    /**
     * Parameters for the recommendation request. Unlike the two tips requests, AN and AV come from
     * Build.VERSION (release string and SDK integer), and MODEL comes from the market name or
     * release. Every call has a side effect: it generates a new request id.
     */
    private fun buildCommonParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params[U] = SystemPropertyUtil.getUfsid()
        params[IMEI] = SystemPropertyUtil.getDeviceId(application)
        params[OAID] = SystemPropertyUtil.getOaid(application)
        params[VAID] = SystemPropertyUtil.getVaid(application)
        params[AN] = Build.VERSION.RELEASE
        params[AV] = Build.VERSION.SDK_INT
        params[CLIENT_VERSION_CODE] = mainAppService.getMirafenVersionCode()
        params[BUILD] = SystemPropertyUtil.getSystemProperties("ro.build.version.bbk", "unknow")
        params[MODEL] = SystemPropertyUtil.getMarketNameOrRelease()
        params[CLIENT_PACKAGE] = CLIENT_PACKAGE_VALUE
        params[APPSTORE_VERSION] =
            BaseUtils.getAppVersionCode(WidgetCardApplication.getInstance(), PACKAGE_APPSTORE).toString()
        params[SCREENSIZE] = BaseUtils.getScreenSizeText(WidgetCardApplication.getInstance())
        params[NET_TYPE] = BaseUtils.getNetworkTypeIndex(WidgetCardApplication.getInstance())
        params[CONNECT_TYPE] = BaseUtils.getConnectTypeCode()
        params[MAKE] = Build.MANUFACTURER
        params[QUICK_APP_PVERSION] =
            HybridVersionHelper.getPlatformVersionCode(WidgetCardApplication.getInstance())
        params[ENGINE_VERSION] = 38
        params[TYPE] = 2
        params[PLATFORM_VERSION] = HybridVersionHelper.getPlatformVersionCode(application)
        params[APP_VERSION] = mainAppService.getMirafenVersionCode()
        params[IS_UNIFIED_ICON] = true
        params[FAST_FUNCTION_VERSION] = 1
        params[ADDITION_RECOMMEND_TYPE] = "4"
        // Each call replaces sequenceId, so after a recommendation request getSequenceId returns
        // that request's reqId.
        params[REQ_ID] = generateSequenceId()
        params[OSV] = RomUtils.getRomVersion().toString()
        return params
    }

    /**
     * Buffers the latest emitted list and reports it only on completion. An error calls onFailure
     * with the throwable's message, which can be null, and onSuccess is then never called.
     */
    fun requestBubbleOperation(httpCallBack: HttpCallBack<in List<NewTipsBean>>) {
        AppLog.debugLegacy(TAG, "requestBubbleOperation")
        launch {
            val position = getBubbleOperationObservable()
            position.subscribe(object : Observer<List<NewTipsBean>> {
                // Starts empty, so a stream that completes without emitting still reports success
                // with an empty list.
                private var operationBubbleList = emptyList<NewTipsBean>()

                override fun onNext(operationBubbleBean: List<NewTipsBean>) {
                    operationBubbleList = operationBubbleBean
                }

                override fun onError(e: Throwable) {
                    httpCallBack.onFailure(e.message)
                }

                override fun onComplete() {
                    httpCallBack.onSuccess(operationBubbleList)
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
        }
    }

    /**
     * Sends only the three device identifiers. It runs on the caller's thread with no coroutine
     * and passes the raw string response straight to resultCallback.
     */
    fun requestCheckUser(resultCallback: ResponseCallback<String>) {
        val map = HashMap<String, Any>()
        map[IMEI] = SystemPropertyUtil.getDeviceId(application)
        map[OAID] = SystemPropertyUtil.getOaid(application)
        map[VAID] = SystemPropertyUtil.getVaid(application)
        HttpManager.getInstance()
            .newRequest(MODULE_NAME, CHECK_USER)
            .setUrl("release")
            .setVerbose(true)
            .addParams(map)
            .send<String>(resultCallback)
    }


    /**
     * Unlike requestBubbleOperation, each emitted list is forwarded at once and completion is
     * ignored, so a stream that completes without emitting produces no callback at all.
     */
    fun requestNewTips(httpCallBack: HttpCallBack<in List<NewTipsBean>>) {
        AppLog.debugLegacy(TAG, "requestNewTips")
        launch {
            val position = getNewTipsObservable()
            position.subscribe(object : Observer<List<NewTipsBean>> {
                override fun onNext(newTipsBean: List<NewTipsBean>) {
                    httpCallBack.onSuccess(newTipsBean)
                }

                override fun onError(e: Throwable) {
                    httpCallBack.onFailure(e.message)
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {
                }
            })
        }
    }

    /**
     * Runs in a new IO scope that is not tied to the class's MainScope. firstRequestMill is used
     * only when MMKV has no stored first-start time, and 0 means there is none.
     */
    fun requestQsRecommendInfo(resultCallback: ResponseCallback<String>, firstRequestMill: Long) {
        CoroutineScope(IO).launch {
            val map = HashMap<String, Any>()
            map.putAll(buildCommonParams())

            // A null result from the helper is treated as an empty list, which gives SIZE 9 when
            // the switch is on and sends no type or package lists.
            val sortedCardList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(
                WidgetCardApplication.getInstance(),
                ""
            ) ?: ArrayList()

            // Fills in a missing package name from the component name. The entries are changed in
            // place, so the package filter below can include them.
            for (cydaViaInfo in sortedCardList) {
                if (TextUtils.isEmpty(cydaViaInfo.getPackageName()) && cydaViaInfo.getCompName() != null) {
                    cydaViaInfo.setPackageName(cydaViaInfo.getCompName().packageName)
                }
            }
            // 如果开关是开启的，则传入请求quickServiceSize = 9-当前功能服务数量；
            if (CydaViaRecommendManger.isRecommendSwitchOn()) {
                // Requests as many recommendations as free slots out of 9; for example, 4 added
                // services give a size of 5.
                map[SIZE] = 9 - sortedCardList.size
            } else {
                // 开关未开启时传入0
                map[SIZE] = 0
            }
            // 已添加的功能快服务类型列表
            var functionTypeStr =
                sortedCardList.filterNot { QuickServiceConfig.functionTypes.contains(it.type) }
                    .joinToString(",") { it.type.toString() }
            // The type list holds only entries whose type is not in
            // QuickServiceConfig.functionTypes; for example, types 3 and 7 give "3,7", sent under
            // both keys. An empty list leaves both keys out.
            if (!TextUtils.isEmpty(functionTypeStr)) {
                map[UPDATE_FUNCTION_IDS] = functionTypeStr
                map[ADDED_SERVICE_IDS] = functionTypeStr
            }

            // 优先使用本地记录的首次启动时间
            var firstStartTime: Long = 0
            // Order of precedence: the stored MMKV value, then a non-zero firstRequestMill,
            // otherwise the key is left out. For example, with no stored value and
            // firstRequestMill 1000, firstStartTime is sent as 1000.
            if (mmkv.containsKey(KEY_FIRST_START_TIME_MILL)) {
                firstStartTime = mmkv.decodeLong(KEY_FIRST_START_TIME_MILL)
            } else if (firstRequestMill != 0L) {
                firstStartTime = firstRequestMill
            }
            if (firstStartTime != 0L) {
                map[FIRST_START_TIME] = firstStartTime
            }

            // Complements the type list: only entries whose type is in functionTypes and that have
            // a non-empty package name, joined by commas.
            val pkgStr = sortedCardList.filter {
                QuickServiceConfig.functionTypes.contains(it.type) && !TextUtils.isEmpty(
                    it.packageName
                )
            }.joinToString(",") { it.packageName }
            if (!TextUtils.isEmpty(pkgStr)) {
                map[ADDED_APP_PACKAGES] = pkgStr
            }

            HttpManager.getInstance()
                .newRequest(
                    MODULE_NAME,
                    INFO_ACTION
                )
                .addParams(map)
                .setUrl("release")
                .setVerbose(true)
                .send<String>(resultCallback)
        }
    }


    /**
     * Posts an empty form map to JUMP_HOST_URL from an IO coroutine and passes the error message
     * or response data through to httpCallBack unchanged.
     */
    fun requestWeChatJumpSwitch(httpCallBack: HttpCallBack<in String>) {
        CoroutineScope(IO).launch {
            val params = HashMap<String, String>()
            HttpUtils2.postFormDataAsync(
                JUMP_HOST_URL,
                object : RequestCallback2 {
                    override fun onError(meg: String?, `object`: Any?) {
                        httpCallBack.onFailure(meg)
                    }

                    override fun onSusscess(data: String?, type: Int, `object`: Any?) {
                        httpCallBack.onSuccess(data)
                    }
                }, params, null, 1
            )
        }
    }


    /**
     * The action paths are resolved under MODULE_NAME by HttpManager; the remaining strings are
     * request parameter keys and fixed values.
     */
    companion object {
        private const val TAG = "QuickServiceModel"

        private const val MODULE_NAME = "smartboard"
        private const val BUBBLE_ACTION = "fastService/actives"
        private const val NEW_TIPS_ACTION = "fastService/newTips"
        private const val CHECK_USER = "recommendApp/checkUser"
        private const val INFO_ACTION = "recommendApp/info"
        /**
         * 60 seconds, applied only to the bubble-operation and new-tips requests; the others are
         * sent without setTimeout.
         */
        private const val REQUEST_TIMEOUT = 60000L
        private const val JUMP_HOST_URL = "https://smartboard.example/config/v1?"

        private const val REQUEST_INCLUDE_FIXED = "requestIncludeFixed"
        private const val IMEI = "imei"
        private const val U = "u"
        private const val MODEL = "model"
        private const val BUILD = "build"
        private const val AN = "an"
        private const val AV = "av"
        private const val ENGINE_VERSION = "engineVersion"
        private const val PLATFORM_VERSION = "platformVersion"
        private const val OAID = "oaid"
        private const val VAID = "vaid"
        private const val CLIENT_VERSION_CODE = "clientVersionCode"
        private const val CLIENT_PACKAGE = "clientPackage"
        private const val CLIENT_PACKAGE_VALUE = "com.vivo.mirafen"
        private const val APPSTORE_VERSION = "appstoreVersion"
        private const val PACKAGE_APPSTORE = "com.evmerel.appstore"
        private const val SCREENSIZE = "screensize"
        private const val NET_TYPE = "netType"
        private const val CONNECT_TYPE = "connectType"
        private const val MAKE = "make"
        private const val QUICK_APP_PVERSION = "quickAppPVersion"
        private const val TYPE = "type"
        private const val APP_VERSION = "appVersion"
        private const val IS_UNIFIED_ICON = "isUnifiedIcon"
        private const val FAST_FUNCTION_VERSION = "fastFunctionVersion"
        private const val ADDITION_RECOMMEND_TYPE = "additionRecommendType"
        private const val REQ_ID = "reqId"
        private const val OSV = "osv"
        private const val SIZE = "size"
        private const val UPDATE_FUNCTION_IDS = "updateFunctionIds"
        private const val ADDED_SERVICE_IDS = "addedServiceIds"
        /**
         * Read in requestQsRecommendInfo to take priority over the caller's first-request time;
         * nothing in this class writes it.
         */
        private const val KEY_FIRST_START_TIME_MILL = "mirafen_first_launch_time_mill"
        private const val FIRST_START_TIME = "firstStartTime"
        private const val ADDED_APP_PACKAGES = "addedAppPackages"
    }
}
