/*
 * Connects a WebView page to an app store client so that the page can start app downloads, query
 * progress and status, and open installed apps. Every client call receives a Handler built on
 * HeavyWorkerThread's looper. Results from the store are returned to the page by posting to the
 * WebView and evaluating a named JavaScript function. Each argument is escaped with
 * JSONObject.quote, so package names and response text reach the script as string literals. The
 * constructor registers the status callback and EventBus. onDestroy reverses that setup and must
 * be called when the owning activity goes away.
 */
package com.vivo.mirafen.news.advertisement

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.text.TextUtils
import appstore.PackageStatusListener
import appstore.client.AppStoreClient
import app.log3.LogUtil2
import app.threading.HeavyWorkerThread
import com.evmerel.appstore.openinterface.DownloadPackageData
import com.evmerel.appstore.openinterface.PackageData
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.message.SilentDownloadRegisterAfterConnectEventStatus
import com.vivo.mirafen.util.GsonUtils
import com.vivo.v5.webkit.WebView
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SilentDownloadAppHelper(private val mActivity: Activity, private val mWebView: WebView?) {

    /**
     * Set once in init, this tag identifies this helper's requestDetail subscription, and
     * onDestroy cancels it with the same tag.
     */
    private var mPageTag = ""
    private val mHandler: Handler = Handler(HeavyWorkerThread.getLooper())
    private val mPackageManager: PackageManager
    /**
     * Package names requested through downloadApp, with no duplicates. A name leaves the list only
     * when an INSTALL_FINISH status is reported for it.
     */
    private val mDownloadCache = mutableListOf<String>()

    companion object {
        const val TAG = "SilentDownloadAppHelper"
        const val DOWNLOADING = 1
        const val INSTALL_FINISH = 4
        const val DOWNLOAD_PAUSE = 9
        const val DOWNLOAD_FAIL = 6
        // Held in the companion object, so it is shared by every helper instance, and the most
        // recently parsed store response decides its value.
        var isSupportDownload = false
    }

    init {
        // Appending the activity's hashCode gives each activity's helper its own tag.
        mPageTag = "NewsDetailAdSilentDownload" + mActivity.hashCode()
        mPackageManager = mActivity.packageManager
        AppStoreClient.getInstance().registerListener(mHandler) { _, backString ->
            if (!TextUtils.isEmpty(backString)) {
                try {
                    val newJsonArray = JSONArray(backString)
                    val newJsonObject = newJsonArray.optJSONObject(0)
                    // Only the first element of the response array is read, and the flag is true
                    // only when its isSupportSilentDownload field is exactly the string "1".
                    isSupportDownload = "1" == newJsonObject.optString("isSupportSilentDownload")
                    LogUtil2.error(TAG, "isSupportSilentDownload=$isSupportDownload")
                } catch (e: JSONException) {
                    LogUtil2.error(TAG, "init parse:${e.message}")
                }
            }
        }
        registerDownloadCallback()
        EventBus2.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reDownloadAfterProcessKilled(event: SilentDownloadRegisterAfterConnectEventStatus?) {
        LogUtil2.error(TAG, "SilentDownloadRegisterAfterDisconnectEvent:${event?.isConnected}")
        if (event != null && event.isConnected) {
            LogUtil2.error(TAG, "mDownloadCache:${mDownloadCache.size}")
            if (mDownloadCache.isNotEmpty()) {
                mDownloadCache.forEach {
                    updateAppStatusToJs(it, DOWNLOAD_PAUSE)
                }
            }
        } else {
            registerDownloadCallback()
        }
    }

    /**
     * Each service is unbound only if the client reports it ready, and any exception is logged
     * rather than thrown, so onDestroy can still go on to unregister from EventBus.
     */
    private fun closeService() {
        try {
            if (AppStoreClient.getInstance().isDownloadReady) {
                AppStoreClient.getInstance().unbindDownload(mActivity)
            }
            if (AppStoreClient.getInstance().isInstallReady) {
                AppStoreClient.getInstance().unbindInstall(mActivity)
            }
        } catch (e: java.lang.Exception) {
            LogUtil2.error(TAG, "closeService:${e.message}")
        }
    }

    /**
     * Sends syncDownloadState with the status as a quoted string, for example
     * syncDownloadState("a.b",'4') when an install finishes. The cache is updated first, on the
     * calling thread.
     */
    private fun updateAppStatusToJs(packageName: String, packageStatus: Int) {
        if (packageStatus == INSTALL_FINISH) {
            mDownloadCache.remove(packageName)
        }
        mWebView?.post {
            mWebView?.evaluateJavascript("javascript:syncDownloadState(${JSONObject.quote(packageName)},'$packageStatus')") {}
        }
    }

    /**
     * Wraps the single object in brackets and quotes the result, so the page receives the text of
     * a one-element JSON array.
     */
    private fun updateDownProgressToJs(info: JSONObject) {
        mWebView?.post {
            mWebView?.evaluateJavascript("javascript:downProgCallback(${JSONObject.quote("[$info]")})") {}
        }
    }

    @Throws(JSONException::class)
    fun downloadApp(info: String) {
        val packageData = PackageData()
        val infoJsonObject = JSONObject(info)
        val infoObject = infoJsonObject.optJSONObject("info")
        if (infoObject != null) {
            val appInfo = infoObject.optJSONObject("appInfo")
            if (appInfo != null) {
                packageData.apply {
                    mId = appInfo.optLong("id")
                    mTitleZh = appInfo.optString("title_zh")
                    mTitleEn = appInfo.optString("title_en")
                    // A score that is not numeric becomes 0. For example, "4.5" gives 4.5f, while
                    // "" or a missing field gives 0f.
                    mScore = appInfo.optString("score").toFloatOrNull() ?: 0f
                    mRatersCount = appInfo.optInt("raters_count")
                    mPackageName = appInfo.optString("package_name")
                    mVersionCode = appInfo.optInt("version_code")
                    mVersionName = appInfo.optString("version_name")
                    mDownloadUrl = appInfo.optString("download_url")
                    mTotalSize = appInfo.optLong("size")
                    mIconUrl = appInfo.optString("icon_url")
                    mOffical = appInfo.optInt("offical")
                    mModuleId = "open_sdk_com.vivo.mirafen"
                    // The stat value is a JSON string that Gson parses into a string map. When it
                    // is empty, mThirdParams is not set.
                    val thirdPartString = infoObject.optString("stat")
                    if (thirdPartString.isNotEmpty()) {
                        val type = object : TypeToken<HashMap<String?, String?>?>() {}.type
                        mThirdParams = GsonUtils.fromJsonType(infoObject.optString("stat"), type)
                    }
                }
                AppStoreClient.getInstance().checkStatus(packageData)
                if (!mDownloadCache.contains(packageData.mPackageName)) {
                    mDownloadCache.add(packageData.mPackageName)
                }
            }
        }
    }

    fun onDestroy() {
        LogUtil2.debug(TAG, "onDestroy")
        // Pending handler work is dropped first, then the tagged subscription is cancelled, then
        // the services are unbound, and last the EventBus registration is removed.
        mHandler.removeCallbacksAndMessages(null)
        AppStoreClient.getInstance().cancel(mPageTag, mHandler)
        closeService()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    /**
     * Errors are only logged. A package with no launchable activity returns a null intent, and in
     * that case nothing starts.
     */
    fun openApp(info: String) {
        try {
            val infoJsonObject = JSONObject(info)
            val packageName = infoJsonObject.optString("package_name")
            val intent: Intent? = mPackageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                mActivity.startActivity(intent)
            }
        } catch (e: Exception) {
            LogUtil2.error(TAG, "openApp:${e.message}")
        }
    }

    /**
     * Called from init, and again whenever the reconnect event reports that the connection is
     * down.
     */
    fun registerDownloadCallback() {
        AppStoreClient.getInstance().requestDetail(mPageTag, mHandler,
            object : PackageStatusListener {
                @Throws(JSONException::class)
                override fun onPackageStatusChange(packageStatus: Int, downloadPackageData: DownloadPackageData?) {
                    if (downloadPackageData != null) {
                        LogUtil2.error(TAG, "onPackageStatusChange:${downloadPackageData.mPackageName},status $packageStatus,progress ${downloadPackageData.mProgress}")
                        if (!TextUtils.isEmpty(downloadPackageData.mPackageName)) {
                            // A DOWNLOADING status sends progress, for example
                            // {"package_name":"a.b","down_progress":40,"package_status":1} through
                            // downProgCallback. Any other status goes through syncDownloadState,
                            // which also clears the cache entry when the status is INSTALL_FINISH.
                            if (packageStatus == DOWNLOADING) {
                                val infoJson = JSONObject()
                                infoJson.put("package_name", downloadPackageData.mPackageName)
                                infoJson.put("down_progress", downloadPackageData.mProgress)
                                infoJson.put("package_status", packageStatus)
                                updateDownProgressToJs(infoJson)
                            } else {
                                updateAppStatusToJs(downloadPackageData.mPackageName, packageStatus)
                            }
                        }
                    }
                }

                override fun syncPackageStatus(packageName: String?, packageStatus: Int) {
                    LogUtil2.error(TAG, "syncPackageStatus:$packageName,status $packageStatus")
                    // A failure builds the message inside the posted block and sends it through
                    // invokeCallback with the localized text and type DOWNLOAD_FAIL. The package
                    // name is not included in this branch.
                    if (packageStatus == DOWNLOAD_FAIL) {
                        mWebView?.post {
                            val infoJson = JSONObject()
                            infoJson.put("msg", mActivity.getString(R.string.ad_download_failed))
                            infoJson.put("type", DOWNLOAD_FAIL)
                            mWebView?.evaluateJavascript("javascript:invokeCallback(${JSONObject.quote(infoJson.toString())})") {}
                        }
                    } else if (!packageName.isNullOrEmpty()) {
                        updateAppStatusToJs(packageName, packageStatus)
                    }
                }

                override fun syncPackageStatusBrowser(packageName: String?, packageStatus: Int, extra: String?) {
                }
            })
    }

    /**
     * Passes the page's request text through unchanged. An empty response sends nothing back, and
     * a non-empty one is handed to downProgCallback as a single quoted string.
     */
    fun requestMultipleDownloadProgress(info: String) {
        AppStoreClient.getInstance().requestUpdate(info, mHandler) { _, backString ->
            if (!TextUtils.isEmpty(backString)) {
                mWebView?.post {
                    mWebView?.evaluateJavascript("javascript:downProgCallback(${JSONObject.quote(backString)})") {}
                }
            }
        }
    }

    /**
     * Works the same way as requestMultipleDownloadProgress, but uses the client's list request
     * and answers through querySyncDownloadState.
     */
    fun requestMultipleDownloadStatus(info: String) {
        AppStoreClient.getInstance().requestList(info, mHandler) { _, backString ->
            if (!TextUtils.isEmpty(backString)) {
                mWebView?.post {
                    mWebView?.evaluateJavascript("javascript:querySyncDownloadState(${JSONObject.quote(backString)})") {}
                }
            }
        }
    }
}
