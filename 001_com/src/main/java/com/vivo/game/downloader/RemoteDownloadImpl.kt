/*
 * Connects an app to a download service exported by the PACKAGE_GAMEHALL package over AIDL.
 * initialize binds the service, downloadGame sends a JSON download request, and a polling
 * coroutine keeps asking the service for the progress of every package in downloadingPkgs. The
 * service answers through downloadCallBack with comma-separated or JSON strings; these are parsed
 * on the main thread, cached in progressMap and passed to every registered DownloadCallBack.
 * Atomic flags (bindingState, supportAidl, autoDownloading, progressPolling) are shared by
 * binding, rebinding and polling so none of them starts twice, and a disconnect triggers
 * rebindService. With no bound service, downloadGame launches the installed game, opens its detail
 * page in PACKAGE_GAMEHALL, or opens a browser page.
 */
package com.vivo.game.downloader

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.IBinder
import android.widget.Toast
import com.vivo.game.downloader.info.VGameInfo
import com.vivo.game.downloader.info.VInitConfig
import download.DownloadCallBack
import download.isDownloadTask
import download.isFailure
import download.isInstallFailure
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import remote.RemoteCallback
import remote.RemoteService
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import vivo.util.VLog

/**
 * Call initialize before the other methods so that context is set; reset drops the binding, the
 * caches and all listeners.
 */
class RemoteDownloadImpl {
    companion object {
        private const val TAG = "RemoteDownloadImpl"
        private const val PACKAGE_GAMEHALL = "com.vivo.game"
        private const val SERVICE_REMOTE_DOWNLOAD = "com.vivo.client.download.RemoteDownloadService"
        /**
         * Lowest versionCode of PACKAGE_GAMEHALL that checkSupportAidl accepts; for example, 2116
         * passes and 2115 fails.
         */
        private const val MIN_SUPPORT_VALUE = 2_116
    }

    /**
     * Application context stored by initialize. While it is null, isPackageInstalled reports false
     * and dealBindService returns false.
     */
    private var context: Context? = null
    private var fromPackage: String? = null
    private var remoteService: RemoteService? = null
    private var themeColor: Int = Color.BLUE
    /**
     * Pause in milliseconds between two progress requests in the polling loop; initialize
     * overwrites it.
     */
    private var refreshInterval: Long = 1_000L
    /**
     * The bind loops run while retryCount <= maxRetryCount, so a value of 1 allows at most two
     * bindService attempts. Counting starts at 0, one failure gives 1, and a second failure gives
     * 2, which ends the loop.
     */
    private val maxRetryCount: Int = 1
    private val retryInterval: Long = 3_000L
    /**
     * True while a bind or rebind coroutine owns the connection attempt, so that a second one does
     * not start. It is cleared in onServiceConnected, when the loop runs out of attempts, on error
     * and by reset.
     */
    private val bindingState = AtomicBoolean(false)
    /**
     * Set before the polling coroutine is launched and cleared only after its loop ends, which
     * happens once supportAidl turns false.
     */
    private val progressPolling = AtomicBoolean(false)
    /**
     * Set only by bindDownloadService after the support check passes, and cleared whenever a later
     * check fails. The polling loop runs only while it is true.
     */
    private val supportAidl = AtomicBoolean(false)
    /**
     * Holds the SUPPORT_AUTO_PUSH_DOWNLOADING meta-data flag read by checkSupportAidl. When it is
     * true, startProgressPolling never starts a loop.
     */
    private val autoDownloading = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failing launch from cancelling its siblings; uncaught exceptions
     * reach ScopeExceptionHandler, which only logs them.
     */
    private val scope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + ScopeExceptionHandler(CoroutineExceptionHandler.Key)
    )
    /**
     * Shared by the bind loop and the rebind loop; onServiceConnected and rebindService reset it
     * to 0.
     */
    private val retryCount = AtomicInteger(0)
    /**
     * Game info per package name, filled by downloadGame so that the install-failure toast can
     * show the game's name.
     */
    private val gameInfos = ConcurrentHashMap<String, VGameInfo>()
    /**
     * Last progress reported for each package. It is reused when a download-task status arrives
     * and removed on a failure status.
     */
    private val progressMap = ConcurrentHashMap<String, Float>()
    /**
     * Packages whose progress the polling loop asks for. Entries are nullable because parsed
     * package names can be missing.
     */
    private val downloadingPkgs = CopyOnWriteArraySet<String?>()
    /**
     * Copy-on-write set, so listeners can be added or removed while another thread iterates over
     * it.
     */
    private val callBacks = CopyOnWriteArraySet<DownloadCallBack>()

    /**
     * Called by the service through the binder. Each method switches to Dispatchers.Main before it
     * calls listeners or shows toasts.
     */
    private val downloadCallBack = object : RemoteCallback.Stub() {
        override fun onForbidNet(info: String?) {
            scope.launch(Dispatchers.Main) {
                context?.let {
                    Toast.makeText(
                        it,
                        "网络或设备状态异常，下载失败！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        override fun onQueryPackageStatus(info: String?) {
            info ?: return
            // info 格式：包名,状态
            scope.launch(Dispatchers.Main) {
                try {
                    val values = info.split(",")
                    val pkgName = values.getOrNull(0)
                    // For example, "pkg.a,3" gives pkgName pkg.a and status 3, and "pkg.a" alone
                    // gives status 0. A non-numeric status throws, the catch logs it, and no
                    // listener is called.
                    val status = values.getOrNull(1)?.toInt() ?: 0
                    VLog.d(TAG, "onQueryPackageStatus: pkgName = $pkgName, status=$status")
                    callBacks.forEach {
                        it.onPackageStatusChanged(pkgName, status)
                    }
                    // A download-task status adds the package to the polled set and starts polling
                    // if no loop is running yet.
                    if (status.isDownloadTask()) {
                        downloadingPkgs.add(pkgName)
                        startProgressPolling(null)
                    }
                } catch (t: Throwable) {
                    VLog.e(TAG, "onQueryPackageStatus: error = $t")
                }
            }
        }

        override fun onPackageDownloading(info: String?) {
            info ?: return
            scope.launch(Dispatchers.Main) {
                try {
                    val values = info.split(",")
                    // An update without a package name is dropped. A non-numeric progress throws
                    // and is only logged.
                    val pkgName = values.getOrNull(0) ?: return@launch
                    val progress = values.getOrNull(1)?.toFloat() ?: 0.0f
                    progressMap[pkgName] = progress
                    callBacks.forEach {
                        it.onUpdateDownloadProgress(pkgName, progress)
                    }
                } catch (t: Throwable) {
                    VLog.e(TAG, "onPackageDownloading: ", t)
                }
            }
        }

        override fun onUpdateDownloadProgress(info: String?) {
            info ?: return
            // A string of 14 characters or fewer holds no array, so it is ignored before any
            // coroutine is launched.
            if (info.length <= 14) return // 为空的情况
            scope.launch(Dispatchers.Main) {
                try {
                    // 前15个字符之后是JSON数组，每项含 package_name 以及 down_progress_f 或 down_progress
                    val jsonArray = JSONArray(info.substring(15))
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val pkgName = jsonObject.optString("package_name")
                        pkgName ?: continue
                        // down_progress_f is used in preference to down_progress. If a value does
                        // not parse as a float, the exception stops the rest of the array, and
                        // entries handled earlier stay applied.
                        val progress = if (jsonObject.has("down_progress_f")) {
                            jsonObject.optString("down_progress_f").toFloat()
                        } else {
                            jsonObject.optString("down_progress").toFloat()
                        }
                        progressMap[pkgName] = progress
                        callBacks.forEach {
                            it.onUpdateDownloadProgress(pkgName, progress)
                        }
                    }
                } catch (t: Throwable) {
                    VLog.e(TAG, "onUpdateDownloadProgress: error = $t")
                }
            }
        }

        override fun onPackageStatusChanged(info: String?) {
            info ?: return
            scope.launch(Dispatchers.Main) {
                try {
                    val values = info.split(",")
                    val pkgName = values.getOrNull(0)
                    val status = values.getOrNull(1)?.toInt() ?: 0
                    // Failure statuses drop the cached progress, so a later download-task status
                    // for that package reports 0 and not the old value.
                    if (status.isFailure() || status.isInstallFailure()) {
                        progressMap.remove(pkgName)
                    }
                    // For a download-task status each listener gets the status and then the cached
                    // progress (0 if none). Any other status removes the package from polling.
                    if (status.isDownloadTask()) {
                        downloadingPkgs.add(pkgName)
                        callBacks.forEach {
                            it.onPackageStatusChanged(pkgName, status)
                            it.onUpdateDownloadProgress(pkgName, progressMap[pkgName] ?: 0.0f)
                        }
                    } else {
                        downloadingPkgs.remove(pkgName)
                        callBacks.forEach {
                            it.onPackageStatusChanged(pkgName, status)
                        }
                    }
                    VLog.d(TAG, "onPackageStatusChanged: pkgName = $pkgName, status = $status")
                    // The install-failure toast is shown only when the host app is not
                    // PACKAGE_GAMEHALL. If downloadGame never stored info for the package, a
                    // generic name is used.
                    if (status.isInstallFailure() && fromPackage != PACKAGE_GAMEHALL) {
                        Toast.makeText(
                            context,
                            (gameInfos[pkgName]?.name ?: "游戏") + "下载安裝异常，可前往游戏中心管理页查看详情",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (t: Throwable) {
                    VLog.e(TAG, "onPackageStatusChanged: error = $t")
                }
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            VLog.i(TAG, "onServiceConnected name = $name")
            // bindingState is cleared here, not in the bind loop, because the loop returns as soon
            // as bindService accepts the request.
            bindingState.set(false)
            retryCount.set(0)
            try {
                remoteService = RemoteService.Stub.asInterface(service)
                // Registering the callback must follow asInterface so that replies reach
                // downloadCallBack. If registration throws, remoteService stays set but no
                // callbacks arrive.
                remoteService?.registerCallback(downloadCallBack)
            } catch (t: Throwable) {
                VLog.e(TAG, "onServiceConnected, registerCallBack error: ", t)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            VLog.i(TAG, "onServiceDisconnected name = $name, retryCount = ${retryCount.get()}")
            // Nulling remoteService sends downloadGame down its fallback path and lets the rebind
            // loop run.
            remoteService = null
            rebindService()
        }
    }

    /**
     * Stores the application context, while fromPackage comes from the given context.
     * bindDownloadService throws IllegalStateException after these fields are set if
     * initConfig.context is null.
     */
    fun initialize(initConfig: VInitConfig) {
        fromPackage = initConfig.context?.packageName
        themeColor = initConfig.themeColor
        refreshInterval = initConfig.refreshInterval
        context = initConfig.context?.applicationContext
        bindDownloadService(initConfig.context)
    }

    fun isSupportAidl(): Boolean = supportAidl.get()

    fun downloadGame(context: Context, gameInfo: VGameInfo) {
        VLog.i(
            TAG,
            "downloadGame pkgName = ${gameInfo.pkgName}," +
                " supportAidl = ${supportAidl.get()}," +
                " AutoDownloading = ${autoDownloading.get()}"
        )
        if (remoteService != null) {
            // The request is rejected if pkgName is empty, apkurl is null or empty, or size is
            // null or not positive; a null size counts as 0.
            if (gameInfo.pkgName.isEmpty() ||
                gameInfo.apkurl.isNullOrEmpty() ||
                (gameInfo.size ?: 0L) <= 0L
            ) {
                this.context?.let {
                    Toast.makeText(it, "下载失败，游戏信息未加载完全!", Toast.LENGTH_SHORT).show()
                }
                return
            }
            gameInfos[gameInfo.pkgName] = gameInfo // 记录游戏信息，用于安装异常提示
            scope.launch {
                try {
                    remoteService?.downloadApp(gameInfo.toGameInfoJson())
                } catch (t: Throwable) {
                    VLog.e(TAG, "downloadGame, downloadApp error: ", t)
                }
            }
            // Polling starts without waiting for downloadApp. The package joins downloadingPkgs
            // only when a status callback reports a download task for it.
            startProgressPolling()
        } else {
            // The install checks run off the main thread, and each activity start switches to
            // Main.
            scope.launch {
                if (isPackageInstalled(gameInfo.pkgName)) {
                    withContext(Dispatchers.Main) {
                        try {
                            // Any failure here is swallowed silently, including a missing launch
                            // intent.
                            val intent = context.packageManager.getLaunchIntentForPackage(gameInfo.pkgName)
                            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
                            // context that is not an Activity.
                            if (intent != null && context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        } catch (ignore: Throwable) { }
                    }
                } else {
                    // For a game that is not installed, the detail page in PACKAGE_GAMEHALL is
                    // opened if that app is present; otherwise a browser page is opened using the
                    // numeric game id.
                    if (isPackageInstalled(PACKAGE_GAMEHALL)) {
                        withContext(Dispatchers.Main) {
                            openCenterDetail(context, gameInfo.pkgName)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            gotoBrowser(context, gameInfo.id)
                        }
                    }
                }
            }
        }
    }

    fun addCallBack(callBack: DownloadCallBack) {
        callBacks.add(callBack)
    }

    fun removeCallBack(callBack: DownloadCallBack) {
        callBacks.remove(callBack)
    }

    /**
     * unbindService throws if the connection was never bound, and the catch logs that. supportAidl
     * is left unchanged, so a running polling loop keeps going with an empty package set.
     */
    fun reset() {
        try {
            remoteService = null
            bindingState.set(false)
            gameInfos.clear()
            progressMap.clear()
            downloadingPkgs.clear()
            callBacks.clear()
            context?.unbindService(serviceConnection)
        } catch (t: Throwable) {
            VLog.e(TAG, "reset() error ", t)
        }
    }

    fun queryGameStatus(pkgName: String) {
        VLog.i(TAG, "queryGameStatus pkgName = $pkgName, supportAidl = ${supportAidl.get()}")
        if (supportAidl.get() && remoteService != null) {
            scope.launch {
                try {
                    val pkgJArray = JSONArray().apply {
                        put(
                            JSONObject().apply {
                                put("pkgName", pkgName)
                            }
                        )
                    }
                    val packageInfo = JSONObject().apply { put("value", pkgJArray) }
                    // Request shape: {"info":{"value":[{"pkgName":...}]}}. The reply is not read
                    // here.
                    remoteService?.queryStatus(JSONObject().apply { put("info", packageInfo) }.toString())
                } catch (t: Throwable) {
                    VLog.e(TAG, "queryGameStatus failed", t)
                }
            }
        } else {
            // 服务不可用时尝试重新绑定，并只按是否已安装回调状态
            rebindService()
            // Listeners get 4 for an installed package and 0 otherwise. This path runs
            // synchronously on the caller's thread, unlike the AIDL path.
            val status = if (isPackageInstalled(pkgName)) 4 else 0
            callBacks.forEach { it.onPackageStatusChanged(pkgName, status) }
        }
    }

    fun startProgressPolling(pkgs: Set<String>? = null) {
        pkgs?.let { downloadingPkgs.addAll(it) }
        // Packages are recorded before this check, so they are polled even if a loop is already
        // running.
        if (supportAidl.get() && !autoDownloading.get() && !progressPolling.get()) {
            progressPolling.set(true)
            VLog.i(TAG, "开启轮询进度")
            scope.launch {
                // Each pass sends all of downloadingPkgs as
                // {"info":{"value":[...]},"callback":"updateCallback"}. The loop ends only after a
                // failed support check clears supportAidl.
                while (supportAidl.get()) {
                    try {
                        if (downloadingPkgs.isNotEmpty()) {
                            val pkgJArray = JSONArray().apply {
                                downloadingPkgs.forEach {
                                    put(it)
                                }
                            }
                            val packageInfo = JSONObject().apply { put("value", pkgJArray) }
                            remoteService?.updateProgress(
                                JSONObject().apply {
                                    put("info", packageInfo)
                                    put("callback", "updateCallback")
                                }.toString()
                            )
                        }
                    } catch (t: Throwable) {
                        VLog.e(TAG, "onUpdatePkgProgress failed", t)
                    }
                    // The delay sits outside the try, so a failing request still waits
                    // refreshInterval before the next pass.
                    delay(refreshInterval)
                }
                progressPolling.set(false)
            }
        }
    }

    /**
     * Any exception reads as not installed, including a missing package or an unset context.
     */
    private fun isPackageInstalled(packageName: String): Boolean = try {
        context!!.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (ignore: Throwable) {
        false
    }

    /**
     * 查询游戏中心版本是否支持AIDL，同时记录游戏中心是否会主动推送下载进度
     */
    private fun checkSupportAidl(context: Context?): Boolean =
        if (context == null) {
            false
        } else {
            try {
                context.packageManager.getPackageInfo(
                    "com.vivo.game",
                    PackageManager.GET_META_DATA
                ).apply {
                    // If metaData is null, the exception makes the whole check return false. The
                    // meta-data flag is stored before the version comparison.
                    autoDownloading.set((applicationInfo.metaData.getInt("SUPPORT_AUTO_PUSH_DOWNLOADING") == 1))
                }.versionCode >= MIN_SUPPORT_VALUE
            } catch (ignore: Throwable) {
                false
            }
        }

    @Throws(JSONException::class)
    private fun mapToJson(map: Map<String, String>): JSONObject =
        JSONObject().apply {
            val iterator = map.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                put(entry.key, entry.value)
            }
        }

    /**
     * Returns if a bind is already in progress. Unlike bindDownloadService, it waits retryInterval
     * before the first attempt, and it can clear supportAidl but never sets it.
     */
    private fun rebindService() {
        if (bindingState.get()) return
        if (!checkSupportAidl(context)) {
            VLog.i(TAG, "gameCenter not support aidl!")
            bindingState.set(false)
            supportAidl.set(false)
            remoteService = null
            return
        }
        scope.launch {
            try {
                retryCount.set(0)
                bindingState.set(true)
                delay(retryInterval)
                VLog.i(TAG, "rebindService rebuild connection!")
                while (retryCount.get() <= maxRetryCount &&
                    remoteService == null
                ) {
                    // A true result means bindService accepted the request. The connection arrives
                    // later in onServiceConnected, which clears bindingState.
                    if (dealBindService()) {
                        return@launch
                    }
                    retryCount.incrementAndGet()
                    delay(retryInterval)
                }
                bindingState.set(false)
            } catch (t: Throwable) {
                bindingState.set(false)
                VLog.e(TAG, "rebindService failed", t)
            }
        }
    }

    /**
     * Opens the game's web detail page in the browser package and returns whether an activity was
     * started. A gameId of 0 or a null context gives a toast and false; so does an intent that
     * resolves to no activity.
     */
    private fun gotoBrowser(context: Context?, gameId: Long): Boolean {
        return try {
            if (gameId != 0L && context != null) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "vivobrowser://browser.example/browserapp?intentaction=android.intent.action.VIEW&" +
                            "browserpackage=com.vivo.browser&intentdata=" +
                            URLEncoder.encode(
                                "https://gamesite.example/#/detail/$gameId",
                                "UTF-8"
                            )
                    )
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setPackage("com.vivo.browser")
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    true
                } else {
                    VLog.e(TAG, "Fail to goto Browser")
                    Toast.makeText(this@RemoteDownloadImpl.context, "下载环境异常！", Toast.LENGTH_SHORT).show()
                    false
                }
            } else {
                Toast.makeText(this@RemoteDownloadImpl.context, "参数异常！", Toast.LENGTH_SHORT).show()
                false
            }
        } catch (t: Throwable) {
            VLog.e(TAG, "gotoBrowser error ", t)
            false
        }
    }

    /**
     * A null context throws on the calling thread. Binding is skipped if a bind is already running
     * or a service is already connected; the support check and the attempts run in scope.
     */
    private fun bindDownloadService(context: Context?) {
        context ?: throw IllegalStateException("RemoteDownloadImpl init (context is null!)")
        if (bindingState.get() || remoteService != null) return
        scope.launch {
            try {
                if (!checkSupportAidl(context)) {
                    VLog.i(TAG, "gameCenter not support aidl!")
                    bindingState.set(false)
                    supportAidl.set(false)
                    remoteService = null
                    return@launch
                }
                supportAidl.set(true)
                bindingState.set(true)
                while (retryCount.get() <= maxRetryCount &&
                    remoteService == null
                ) {
                    // Returning here leaves bindingState true until onServiceConnected clears it.
                    if (dealBindService()) {
                        return@launch
                    }
                    retryCount.incrementAndGet()
                    delay(retryInterval)
                }
                bindingState.set(false)
            } catch (e: Throwable) {
                bindingState.set(false)
                VLog.e(TAG, "bindDownloadService: ", e)
            }
        }
    }

    /**
     * The explicit component means only the PACKAGE_GAMEHALL service is bound. The result is true
     * only when bindService returns true.
     */
    private fun dealBindService(): Boolean {
        context ?: return false
        VLog.d(TAG, "dealBindService")
        var success = false
        try {
            val intent = Intent()
            intent.component = ComponentName(PACKAGE_GAMEHALL, SERVICE_REMOTE_DOWNLOAD)
            success = context!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (t: Throwable) {
            VLog.e(TAG, "dealBindService failed", t)
            // If this unbind also throws, the exception reaches the calling loop's catch, which
            // clears bindingState and logs it.
            context?.unbindService(serviceConnection)
        }
        return success
    }

    /**
     * Builds a deep link with j_type=1, the package name and t_from=fromPackage, limited to
     * PACKAGE_GAMEHALL. Failures are only logged.
     */
    private fun openCenterDetail(context: Context, pkgName: String) {
        try {
            val uri = Uri.Builder()
                .scheme("vivogame")
                .authority("game.example")
                .appendPath("openjump")
                .appendQueryParameter("j_type", "1")
                .appendQueryParameter("pkgName", pkgName)
                .appendQueryParameter("t_from", fromPackage)
                .build()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            intent.setPackage(PACKAGE_GAMEHALL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (t: Throwable) {
            VLog.e(TAG, "deepToCenterDetail error: ", t)
        }
    }

    /**
     * Builds {"info":{"appInfo":{...},"ignoreMobileNet":...,"caller":fromPackage}}. A null
     * receiver or any exception gives null, and that null is then passed to downloadApp.
     */
    private fun VGameInfo?.toGameInfoJson(): String? = if (this == null) {
        null
    } else {
        try {
            JSONObject().apply {
                val appInfo = JSONObject().apply {
                    put("pkgName", pkgName)
                    put("id", id)
                    put("apkurl", apkurl)
                    put("name", name)
                    put("icon", icon)
                    put("size", size)
                    put("versionCode", versionCode)
                    // game_referrer and traceData are added only when they are non-null.
                    referrer?.let {
                        put("game_referrer", it)
                    }
                    extraMap?.let {
                        put("traceData", mapToJson(it))
                    }
                }
                put(
                    "info",
                    JSONObject().apply {
                        put("appInfo", appInfo)
                        put("ignoreMobileNet", ignoreMobileNet)
                        put("caller", fromPackage)
                    }
                )
            }.toString()
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * Registered under CoroutineExceptionHandler.Key so the scope uses it as its exception
     * handler; it only logs the exception.
     */
    class ScopeExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            VLog.e(TAG, "RemoteDownloadImpl scope uncaught exception! t: $exception")
        }
    }
}
