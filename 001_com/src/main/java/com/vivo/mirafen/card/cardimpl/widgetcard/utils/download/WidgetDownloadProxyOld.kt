/*
 * Updates widget plugins over OkHttp. A POST check-update request runs first; when the server
 * reports a newer version, the code queues a GET for the attachment zip and a resumable, ranged
 * GET for the apk, both saved under the app's external files directory. Each request carries a
 * string map as its tag, naming the package and the request type. The cancel paths read that tag
 * back from the client dispatcher's running and queued calls to decide what to cancel. The last
 * state per package is kept in downloadStates and mirrored to the listener. Finished files are
 * exposed through a FileProvider URI, granted to a hard-coded receiver package and announced via
 * notifyDownloadStatusChange.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.http.HttpUtils2
import app.http.NetworkManager
import app.log.AppLog
import app.util.AppUtils2
import app.widget.status.WidgetStatusSystemShare
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.MD5
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import widget.download.ErrorReporter

/**
 * The overrides here do what their bodies show: onDownloadPause starts the check-update request,
 * resumePendingDownloads cancels every tagged widget call except attachments, and onDownloadCancel
 * cancels the calls of one package. application, listener and notifyDownloadStatusChange are not
 * declared in this class.
 */
class WidgetDownloadProxyOld : DownloadProxy() {
    /**
     * Holds the last known state per widget package, using the codes documented on
     * updateDownloadState. It is written from OkHttp callback threads and read by getWidgetStatus.
     * Several paths notify only while a package still has an entry here, so removing a key also
     * silences those later updates.
     */
    private val downloadStates = ConcurrentHashMap<String, Int>()

    override fun onDownloadStart(widgetPkg: String) {
        AppLog.debugLegacy(TAG, "resetWidgetStatus widgetPkg = $widgetPkg")
        // With the entry gone, getWidgetStatus returns -1 for the package, and the
        // presence-guarded notifications in onDownloadCancel and the apk failure paths stay quiet
        // until a new state is recorded.
        downloadStates.remove(widgetPkg)
    }

    /**
     * 请求服务端的插件更新信息，有新版本时下载 attachment 和 apk
     */
    override fun onDownloadPause(widgetPkg: String) {
        AppLog.debugLegacy(TAG, "startDownloadWidget, widgetPkg = $widgetPkg")
        // A null map means no host package was found for the widget. In that case nothing is
        // requested and no state changes, so the listener hears nothing.
        val checkUpdateParams = buildCheckUpdateParams(application, widgetPkg)
        if (checkUpdateParams != null && checkUpdateParams.isNotEmpty()) {
            // Type 0 state 1 (checking) is recorded before the call is enqueued, so
            // getWidgetStatus already reports it while the call is still waiting in the dispatcher
            // queue.
            updateDownloadState(0, 1, widgetPkg)
            // The params map is sent as a flat JSON object; every value is a string, so the SDK
            // level goes out as text such as "33" rather than as a number.
            val requestBody = GsonUtils.toJson(checkUpdateParams)
                .toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
            val request = Request.Builder()
                .post(requestBody)
                .url("https://appupgrade.example/pluginUpgrade")
                .tag(buildCallTag(0, widgetPkg))
                .build()
            // The callbacks below run on OkHttp threads, not on the caller's thread.
            HttpUtils2
                .getClient()
                .newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // A cancelled call maps to state 5 without an error report. Any other IO
                        // failure is reported and maps to state 4.
                        val state = if (call.isCanceled()) {
                            5
                        } else {
                            ErrorReporter.reportError(
                                0,
                                "requestServerWidgetUpdateInfo error: " + e.message
                            )
                            4
                        }
                        updateDownloadState(0, state, widgetPkg)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // This is the default for the catch block: a processing failure on a call
                        // that was not cancelled ends as state 4.
                        var state = 4
                        try {
                            val serverResponse = response.body?.string()
                            // A null or empty body goes to the else branch at the bottom and ends
                            // as state 4.
                            if (!TextUtils.isEmpty(serverResponse)) {
                                val bean = GsonUtils.fromJson(serverResponse, PluginCheckUpdateBean::class.java)
                                val retCode = bean.mRetCode
                                // Only a retCode of 0 continues. A missing code counts as a
                                // failure, just like a non-zero one.
                                if (retCode == null || retCode != 0) {
                                    updateDownloadState(0, 4, widgetPkg)
                                    ErrorReporter.reportError(0, "data error, serverResponse: $serverResponse")
                                } else {
                                    val pluginData = bean.mData
                                    if (pluginData != null) {
                                        // Missing fields fall back to empty strings or version 0.
                                        // The empty checks below turn a missing download URL,
                                        // attachment URL or package name into the data-error path.
                                        // An empty MD5 passes here, but then downloadWidgetApk
                                        // returns without any state change.
                                        val downloadUrl = pluginData.mDownloadUrl ?: ""
                                        val attachmentUrl = pluginData.mAttachmentUrl ?: ""
                                        val pkgName = pluginData.mPkgName ?: ""
                                        val versionCode = pluginData.mVersionCode ?: 0
                                        val fileMd5 = pluginData.mFileMd5 ?: ""
                                        val curState = pluginData.mCurState
                                        if (curState != null) {
                                            // A null flag throws here, which lands in the catch
                                            // below and ends as state 4, or 5 if the call was
                                            // cancelled.
                                            val hasNewVersion = curState.mHasNewVersion!!
                                            // Downloads start only when the server flags a new
                                            // version and supplies both URLs and a package name;
                                            // otherwise control falls through to the warning
                                            // below.
                                            if (hasNewVersion && !TextUtils.isEmpty(downloadUrl)
                                                && !TextUtils.isEmpty(attachmentUrl) && !TextUtils.isEmpty(pkgName)
                                            ) {
                                                ErrorReporter.reportSuccess(
                                                    0,
                                                    widgetPkg,
                                                    versionCode,
                                                    NetworkManager.getInstance().isMobile,
                                                    0,
                                                    0L
                                                )
                                                // Both downloads are only enqueued here and run
                                                // independently. They use pkgName from the server
                                                // rather than widgetPkg, so their own state entries
                                                // (type 2 and type 1) are keyed by the server's
                                                // package name. The apk starts with retryTime 0.
                                                downloadAttachment(application, attachmentUrl, pkgName, versionCode)
                                                downloadWidgetApk(
                                                    application,
                                                    downloadUrl,
                                                    pkgName,
                                                    versionCode,
                                                    fileMd5,
                                                    0
                                                )
                                                // Type 0 state 3 marks the check as finished and the
                                                // downloads as queued, not the files as saved. The
                                                // bundle also passes the raw server response to the
                                                // status receiver.
                                                updateDownloadState(0, 3, widgetPkg)
                                                val bundle = Bundle()
                                                bundle.putInt("statusCode", 3)
                                                bundle.putString("serverResponse", serverResponse)
                                                bundle.putString("widgetPkg", widgetPkg)
                                                bundle.putInt("widgetVersion", versionCode)
                                                notifyDownloadStatusChange(0, bundle)
                                                // Returning here skips the data-error handling that
                                                // follows the nested checks.
                                                return
                                            }
                                        }
                                    }
                                    // Reached when data or curState is missing, when no new
                                    // version is flagged, or when a required field is empty. Every
                                    // one of these cases is recorded as state 4, and the response
                                    // text is reported.
                                    AppLog.warn(TAG, "data error not download widget")
                                    updateDownloadState(0, 4, widgetPkg)
                                    ErrorReporter.reportError(0, "data error, serverResponse: $serverResponse")
                                }
                            } else {
                                updateDownloadState(0, 4, widgetPkg)
                                ErrorReporter.reportError(0, "data error, serverResponse: $serverResponse")
                            }
                        } catch (ex: Exception) {
                            AppLog.errorWithThrowable(
                                TAG,
                                "parse checkupdate server response error: " + ex.message,
                                ex
                            )
                            // A cancellation that surfaces as an exception while reading the body
                            // ends as state 5 and is not reported.
                            if (call.isCanceled()) {
                                state = 5
                            } else {
                                ErrorReporter.reportError(0, "request widget update error: " + ex.message)
                            }
                            updateDownloadState(0, state, widgetPkg)
                        }
                    }
                })
        }
    }

    /**
     * 停止所有插件的检查更新和下载（不包括 attachment 的下载）
     */
    override fun resumePendingDownloads() {
        // Cancels every tagged widget call whatever its package; attachment calls (type 2) keep
        // running. downloadStates is not changed here.
        AppLog.debugLegacy(TAG, "stop download all widget")
        // step1 取消掉正在下载的 call
        run {
            // Running calls are those the dispatcher is executing at this moment.
            HttpUtils2.getClient().dispatcher.runningCalls().forEach { call ->
                val tag = call.request().tag()
                // buildCallTag stores strings, so each value is read back through toString. A
                // missing isDownloadWidget becomes "null", which parses to false. A missing
                // widgetPkg becomes the non-empty text "null". A missing type becomes -1, and a
                // non-numeric type throws into the catch, which only logs.
                if (tag is Map<*, *>) {
                    try {
                        val isWidget: Boolean
                        val pkg: String
                        var type: Int
                        tag.let {
                            isWidget = it["isDownloadWidget"].toString().toBoolean()
                            pkg = it["widgetPkg"].toString()
                            type = it["type"]?.toString()?.toInt() ?: -1
                        }
                        if (isWidget && !TextUtils.isEmpty(pkg) && type != 2) {
                            call.cancel()
                            // Every cancellation is announced as type 1 state 5, even when the
                            // call was a type 0 check. The cancelled call's own onFailure, or the
                            // catch in its onResponse, then records a state as well.
                            listener?.onDownloadStateChange(1, 5, pkg)
                            AppLog.debugLegacy(TAG, "stop all cancel running download $pkg, type = $type")
                        }
                    } catch (ex: Exception) {
                        AppLog.error(TAG, "parse call tag error: ${ex.message}")
                    }
                }
            }
        }

        // step2 取消队列中的 call
        run {
            // Queued calls are waiting for a dispatcher slot. The same filter and notification
            // apply, so a package with both a running and a queued call is announced twice.
            HttpUtils2.getClient().dispatcher.queuedCalls().forEach { call ->
                val tag = call.request().tag()
                if (tag is Map<*, *>) {
                    try {
                        val isWidget: Boolean
                        val pkg: String
                        var type: Int
                        tag.let {
                            isWidget = it["isDownloadWidget"].toString().toBoolean()
                            pkg = it["widgetPkg"].toString()
                            type = it["type"]?.toString()?.toInt() ?: -1
                        }
                        if (isWidget && !TextUtils.isEmpty(pkg) && type != 2) {
                            call.cancel()
                            listener?.onDownloadStateChange(1, 5, pkg)
                            AppLog.debugLegacy(TAG, "stop all cancel queued download $pkg, type = $type")
                        }
                    } catch (ex: Exception) {
                        AppLog.error(TAG, "parse call tag error: ${ex.message}")
                    }
                }
            }
        }
    }

    override fun handleDownloadStatus(type: Int, data: Bundle) {
        AppLog.debugLegacy(TAG, "onLauncherNotifyWidgetState, type = $type")
        // Only message type 0, an install result for one package, is handled; other types are only
        // logged.
        if (type == 0) {
            AppLog.debugLegacy(TAG, "receive widget install msg")
            try {
                val pkgName = data.getString("android.content.pm.extra.PACKAGE_NAME", "")
                // A missing or blank package name ends handling without touching state or files.
                if (pkgName != null && !pkgName.isBlank()) {
                    // A missing flag counts as success. Success clears the package's entry, so
                    // getWidgetStatus then returns -1.
                    val installSuccess = data.getBoolean("extra_install_download_state", true)
                    AppLog.debugLegacy(TAG, "install widget $pkgName $installSuccess")
                    if (installSuccess) {
                        downloadStates.remove(pkgName)
                    } else {
                        // A failed install is recorded as type 1 state 6. It is reported only when
                        // the package matches a record that addInstallingWidget stored after a
                        // verified apk download.
                        updateDownloadState(1, 6, pkgName)
                        if (installingWidgets.contains(InstallingWidget(pkgName))) {
                            ErrorReporter.reportError(5, "launcher install widget $pkgName error")
                        }
                    }
                    // Clean-up runs after both outcomes in this order: cancel the package's calls,
                    // delete every .apk in its download directory, then drop its installing
                    // record. After a success the entry is already gone, so the cancel step
                    // notifies only for queued calls.
                    onDownloadCancel(pkgName)
                    deleteOldWidgetApkFiles(pkgName)
                    removeInstallingWidget(pkgName)
                }
            } catch (ex: Exception) {
                AppLog.error(TAG, "handle widget install msg error: ${ex.message}")
            }
        }
    }

    /**
     * 记录插件的下载状态并通知监听者
     *
     * @param type    ：0 检查更新
     * 1 下载apk
     * 2 下载 attachment
     * @param state   ：1 检查更新中 2 下载中 3 下载完成（已触发安装） 4 失败 5 取消 6 安装失败
     * @param pkgName ：包名
     */
    private fun updateDownloadState(type: Int, state: Int, pkgName: String) {
        // The map is updated before the listener runs, so a listener that calls getWidgetStatus
        // already sees the new state.
        downloadStates[pkgName] = state
        listener?.onDownloadStateChange(type, state, pkgName)
    }

    override fun onDownloadCancel(widgetPkg: String) {
        AppLog.debugLegacy(TAG, "stop download widget = $widgetPkg")
        // step1 取消掉正在下载的 call
        run {
            // Matches calls by the widgetPkg stored in their tag rather than by URL. Running calls
            // only produce a notification while the package still has a state entry.
            HttpUtils2.getClient().dispatcher.runningCalls().forEach { call ->
                val tag = call.request().tag()
                if (tag is Map<*, *>) {
                    try {
                        val isWidget: Boolean
                        val pkg: String
                        var type: Int
                        tag.let {
                            isWidget = it["isDownloadWidget"].toString().toBoolean()
                            pkg = it["widgetPkg"].toString()
                            type = it["type"]?.toString()?.toInt() ?: -1
                        }
                        // 如果当前 call 是特定插件的检查更新 或 下载（不包括 attachment 的下载）
                        if (isWidget && TextUtils.equals(widgetPkg, pkg) && type != 2) {
                            call.cancel()
                            // 如果当前 pkgName 在 downloadStates 中才触发订阅状态的变化
                            if (downloadStates.containsKey(widgetPkg)) {
                                listener?.onDownloadStateChange(1, 5, widgetPkg)
                            }
                            AppLog.debugLegacy(TAG, "cancel running call $widgetPkg, type = $type")
                        }
                    } catch (ex: Exception) {
                        AppLog.error(TAG, "parse call tag error: ${ex.message}")
                    }
                }
            }
        }


        // step2 取消队列中该插件的 call
        run {
            // The same tag matching is applied to calls still waiting in the dispatcher queue.
            HttpUtils2.getClient().dispatcher.queuedCalls().forEach { call ->
                val tag = call.request().tag()
                if (tag is Map<*, *>) {
                    try {
                        val isWidget: Boolean
                        val pkg: String
                        var type: Int
                        tag.let {
                            isWidget = it["isDownloadWidget"].toString().toBoolean()
                            pkg = it["widgetPkg"].toString()
                            type = it["type"]?.toString()?.toInt() ?: -1
                        }
                        // 如果当前 call 是特定插件的检查更新 或 下载（不包括 attachment 的下载）
                        if (isWidget && TextUtils.equals(widgetPkg, pkg) && type != 2) {
                            // 取消 call，并通知取消状态在队列中的下载
                            call.cancel()
                            // Unlike the running-call branch, this notification is sent even when
                            // the package has no entry in downloadStates.
                            listener?.onDownloadStateChange(1, 5, widgetPkg)
                            AppLog.debugLegacy(TAG, "cancel queued call $widgetPkg, type = $type")
                        }
                    } catch (ex: Exception) {
                        AppLog.error(TAG, "parse call tag error: ${ex.message}")
                    }
                }
            }
        }
    }

    /**
     * Returns null only when no host package is found for the widget, which makes onDownloadPause
     * skip the request. Otherwise all twelve keys are filled, so the returned map is never empty.
     */
    private fun buildCheckUpdateParams(context: Context, widgetPkg: String): Map<String, String>? {
        val appPkgName = WidgetStatusSystemShare.getHostPackageName(context, widgetPkg)
        if (appPkgName.isBlank()) {
            return null
        }
        // Version codes of the host app and of the fixed package are sent as decimal strings.
        val appVersionCode = AppUtils2.getVersionCode(context, appPkgName)
        val deskVersionCode = AppUtils2.getVersionCode(context, "com.evmerel.launcher2")
        val environmentInfoMap = HashMap<String, String>()
        environmentInfoMap["appPkgName"] = appPkgName
        environmentInfoMap["appVersionCode"] = appVersionCode.toString()
        environmentInfoMap["pluginPkgName"] = widgetPkg
        environmentInfoMap["pluginVersionCode"] = "0"
        environmentInfoMap["deskVersionCode"] = deskVersionCode.toString()
        environmentInfoMap["an"] = Build.VERSION.RELEASE ?: ""
        environmentInfoMap["av"] = Build.VERSION.SDK_INT.toString()
        environmentInfoMap["deviceType"] = SystemPropertyUtil2.getDeviceType()?:"phone"
        environmentInfoMap["mirafenVersionCode"] = "77005000"
        environmentInfoMap["vaid"] = SystemPropertyUtil2.getVaid(context)
        environmentInfoMap["model"] = SystemPropertyUtil2.getModel(context)
        environmentInfoMap["supNfc"] = SystemPropertyUtil2.hasEse().toString()
        return environmentInfoMap
    }

    /**
     * Query parameters shared by the attachment and apk downloads. Null system values become empty
     * strings, and a missing device type becomes "phone".
     */
    private fun buildAttachmentParams(context: Context): Map<String, String> {
        val model = SystemPropertyUtil2.getModel(context)
        val vaid = SystemPropertyUtil2.getVaid(context)
        val androidVersion = Build.VERSION.RELEASE
        val apiVersion = Build.VERSION.SDK_INT
        val deviceType = SystemPropertyUtil2.getDeviceType()
        return mapOf(
            "model" to (model ?: ""),
            "vaid" to (vaid?:""),
            "an" to (androidVersion?:""),
            "av" to apiVersion.toString(),
            "manual" to "1",
            "deviceType" to (deviceType?:"phone")
        )
    }

    /**
     * 构建标识当前请求的 call 对象，携带 flag 信息：
     * "isDownloadWidget" : flag，true 标识当前 call 是下载或检查更新的 call
     * "widgetPkg" : pkgName
     * "type" : type，0 检查更新 1 下载 2 下载 attachment
     *
     * @param type       ：0 检查更新 1 下载 2 下载 attachment
     * @param widgetPkg ：pkgName
     */
    private fun buildCallTag(type: Int, widgetPkg: String): Any {
        // Values are strings, which is why the cancel paths parse them back with toString,
        // toBoolean and toInt. For example, buildCallTag(1, "a.b") yields isDownloadWidget "true",
        // widgetPkg "a.b" and type "1".
        return mapOf(
            "isDownloadWidget" to "true",
            "widgetPkg" to widgetPkg,
            "type" to type.toString()
        )
    }

    /**
     * Fetches the attachment zip for one package version, saves it, grants read access and
     * announces it as type 2. Only network failures record a state; other failures are only
     * reported.
     */
    private fun downloadAttachment(
        context: Context,
        attachmentDownloadUrl: String,
        widgetPkg: String,
        widgetVersion: Int
    ) {
        // When an attachment for this exact version already exists in the system directory checked
        // by hasLocalAttachment, the request is skipped with no state change or notification.
        if (hasLocalAttachment(widgetPkg, widgetVersion)) {
            AppLog.debugLegacy(
                TAG, "widgetPkg = " + widgetPkg + ", widgetVersion = " +
                        widgetVersion + " attachment is saved, return"
            )
            return
        }
        AppLog.debugLegacy(
            TAG, "downloadAttachment, widgetPkg = " + widgetPkg +
                    ", widgetVersion = " + widgetVersion
        )
        val environmentInfoMap = buildAttachmentParams(context)
        // Each pair is URL-encoded, prefixed with & and appended to the server URL unchanged. With
        // model M and vaid V the result reads url&model=M&vaid=V&an=…&av=…&manual=1&deviceType=….
        val environmentInfoStr = buildString {
            for (key in environmentInfoMap.keys) {
                append("&")
                append(String.format("%s=%s", key, URLEncoder.encode(environmentInfoMap[key], "utf-8")))
            }
        }

        // Tag type 2 means neither cancel method touches this call.
        val request = Request.Builder()
            .url(attachmentDownloadUrl + environmentInfoStr)
            .tag(buildCallTag(2, widgetPkg))
            .get()
            .build()

        val call = HttpUtils2
            .getClient()
            .newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Same mapping as the check request: cancellation gives 5 without a report, any
                // other IO error gives a reported 4, recorded under type 2.
                val state = if (call.isCanceled()) {
                    5
                } else {
                    ErrorReporter.reportError(
                        2,
                        "download attachment error: " + e.message
                    )
                    4
                }
                updateDownloadState(2, state, widgetPkg)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    AppLog.debugLegacy(TAG, "response code = " + response.code)
                    // A non-2xx response is only reported; no attachment state is recorded.
                    if (!response.isSuccessful) {
                        response.close()
                        ErrorReporter.reportError(
                            2,
                            "download attachment response code = " + response.code
                        )
                        return
                    }
                    val body = response.body
                    if (body == null) {
                        ErrorReporter.reportError(
                            2,
                            "download attachment response body is null"
                        )
                        AppLog.error(
                            TAG,
                            "download attachment error, response body is null"
                        )
                        return
                    }
                    // A zero length is rejected, but an unknown length (-1) is not zero, so it
                    // proceeds to the copy.
                    val totalLength = body.contentLength()
                    if (totalLength == 0L) {
                        ErrorReporter.reportError(
                            2,
                            "download attachment totalLength = 0"
                        )
                        AppLog.error(
                            TAG,
                            "download attachment error, response content length is 0"
                        )
                        return
                    }
                    // Files go to widget/download/<package> under the app's external files
                    // directory, the same directory that holds the apk. A failed mkdirs is only
                    // logged; the write below then throws into the catch.
                    val attachmentSaveDir =
                        File(context.getExternalFilesDir(null), "widget/download/$widgetPkg")
                    if (!attachmentSaveDir.exists() && !attachmentSaveDir.mkdirs()) {
                        AppLog.debugLegacy(TAG, "mkdirs not successful")
                    }
                    // The fixed name means each download overwrites the package's previous zip
                    // whatever its version. deleteOldWidgetApkFiles removes only .apk files, so
                    // the zip survives installs.
                    val attachment = File(attachmentSaveDir, "attachment.zip")
                    // The body is copied in 2 KB chunks, and both streams are closed by use even
                    // when a write throws.
                    body.byteStream().use { `is` ->
                        FileOutputStream(attachment).use { fos ->
                            val buffer = ByteArray(2048)
                            var len = `is`.read(buffer)
                            while (len != -1) {
                                fos.write(buffer, 0, len)
                                len = `is`.read(buffer)
                            }
                            fos.flush()
                            AppLog.debugLegacy(
                                TAG,
                                "download widget=" + widgetPkg + " version=" + widgetVersion + " attachment success"
                            )
                        }
                    }
                    // The authority must match a FileProvider declared in the manifest; otherwise
                    // getUriForFile throws and the catch reports the error.
                    val attachmentUri = FileProvider.getUriForFile(
                        context,
                        "com.vivo.mirafen.widgetcard.download",
                        attachment
                    )
                    // Read permission on this content URI is granted to the fixed package so that
                    // package can open the zip.
                    context.grantUriPermission(
                        "com.evmerel.launcher2",
                        attachmentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    // The bundle carries both the bytes on disk and the advertised length; they
                    // differ, for example, when the server sent no length and totalLength is -1.
                    val bundle = Bundle()
                    bundle.putInt("statusCode", 3)
                    bundle.putString("widgetPkg", widgetPkg)
                    bundle.putInt("widgetVersion", widgetVersion)
                    bundle.putString("attachmentUri", attachmentUri.toString())
                    bundle.putLong("fileSize", attachment.length())
                    bundle.putLong("contentLength", totalLength)
                    notifyDownloadStatusChange(
                        2,
                        bundle
                    )
                    ErrorReporter.reportSuccess(
                        2,
                        widgetPkg,
                        widgetVersion,
                        NetworkManager.getInstance().isMobile,
                        0,
                        totalLength
                    )
                } catch (ex: Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        "download attachment on response error",
                        ex
                    )
                    // Exceptions on cancelled calls are only logged. In either case no attachment
                    // state is recorded.
                    if (!call.isCanceled()) {
                        ErrorReporter.reportError(
                            2,
                            "download attachment error: " + ex.message
                        )
                    }
                }
            }
        })
    }

    /**
     * Deletes every .apk in the package's download directory, including the current version's
     * file. A missing directory or a null listing returns quietly, and any exception is only
     * logged.
     */
    private fun deleteOldWidgetApkFiles(widgetPkg: String) {
        try {
            val widgetSaveDir =
                File(application.getExternalFilesDir(null), "widget/download/$widgetPkg")
            if (!widgetSaveDir.exists() || !widgetSaveDir.isDirectory()) {
                return
            }
            val widgetSaveDirFiles = widgetSaveDir
                .listFiles({ file: File?, name: String ->
                    name.endsWith(".apk")
                })
            if (widgetSaveDirFiles == null) {
                return
            }
            for (f in widgetSaveDirFiles) {
                f.delete()
                AppLog.debugLegacy(TAG, "delete file $f for $widgetPkg success")
            }
        } catch (ex: Exception) {
            AppLog.errorWithThrowable(TAG, "deleteWidgetApkFile error", ex)
        }
    }

    /**
     * Downloads the apk with resume and MD5 verification. retryTime counts attempts, and each
     * retry re-enters this method from the OkHttp callback thread, enqueuing a fresh call.
     */
    private fun downloadWidgetApk(
        context: Context,
        downloadUrl: String,
        widgetPkg: String,
        widgetVersion: Int,
        fileMd5: String,
        retryTime: Int
    ) {
        AppLog.debugLegacy(
            TAG, "download widget apk, widgetPkg=" + widgetPkg + ", widgetVersion=" +
                    widgetVersion + ", fileMd5 = " + fileMd5 + ", retryTime = " + retryTime
        )
        // Invalid input returns without any state change; only exceeding the retry limit records a
        // failure. Attempts run with retryTime 0 through 3, and the call with retryTime 4 stops as
        // type 1 state 4.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(widgetPkg)
            || TextUtils.isEmpty(fileMd5) || retryTime > 3
        ) {
            if (retryTime > 3) {
                updateDownloadState(1, 4, widgetPkg)
            }
            return
        }

        val downloadDir = File(context.getExternalFilesDir(null), "widget/download/$widgetPkg")
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            AppLog.error(TAG, "make dir=" + downloadDir.path + " fail")
        }
        // The name depends only on the version: version 12 gives 12widget.apk. A partial file from
        // an earlier attempt at the same version is therefore kept and resumed.
        val saveFileName = "${widgetVersion}widget.apk"

        // Every other .apk in the directory is deleted before the request; for example,
        // 11widget.apk left from an older version is removed while 12widget.apk stays.
        val apkFiles = downloadDir.listFiles { _, name -> name.endsWith(".apk") }
        if (apkFiles != null && apkFiles.isNotEmpty()) {
            for (apkFile in apkFiles) {
                if (TextUtils.equals(saveFileName, apkFile.name)) {
                    continue
                }
                if (apkFile.exists()) {
                    apkFile.delete()
                }
            }
        }

        val saveApkFile = File(downloadDir, saveFileName)
        // Resuming starts one byte before the current end, so that byte is fetched again. An
        // existing 1000-byte file gives startPoint 999 and a Range of bytes=999-; a missing or
        // empty file starts at 0.
        val startPoint = if (saveApkFile.length() > 0) saveApkFile.length() - 1 else 0L
        AppLog.debugLegacy(
            TAG,
            "widget saveFile = " + saveApkFile.path + ", startPoint = " + startPoint
        )
        val environmentInfoMap = buildAttachmentParams(context)
        val environmentInfoStr = StringBuilder()
        for (key in environmentInfoMap.keys) {
            environmentInfoStr.append("&")
            val environmentParams =
                String.format("%s=%s", key, URLEncoder.encode(environmentInfoMap[key], "utf-8"))
            environmentInfoStr.append(environmentParams)
        }
        // Tag type 1 makes this call cancellable by onDownloadCancel and resumePendingDownloads.
        val request = Request.Builder()
            .header("RANGE", "bytes=$startPoint-")
            .url(downloadUrl + environmentInfoStr.toString())
            .tag(buildCallTag(1, widgetPkg))
            .get()
            .build()
        HttpUtils2
            .getClient()
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Cancellation, or no network at failure time, counts as state 5 and is not
                    // reported; other IO errors are reported as state 4. No retry is made from
                    // this callback.
                    val stateBundle: Int =
                        if (call.isCanceled() || !NetworkManager.getInstance().isNetworkAvailable) {
                            5
                        } else {
                            ErrorReporter.reportError(
                                1,
                                "download widget error: " + e.message
                            )
                            4
                        }
                    //网络被取消了，或者没有网络了，不需要继续重试了
                    if (downloadStates.containsKey(widgetPkg)) {
                        // The state is only recorded while the package still has an entry, so a
                        // failure after onDownloadStart or a successful install cleared it stays
                        // silent.
                        updateDownloadState(1, stateBundle, widgetPkg)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val body = response.body
                        // A null body is recorded as a type 1 failure and reported, with no retry.
                        if (body == null) {
                            updateDownloadState(
                                1,
                                4,
                                widgetPkg
                            )
                            ErrorReporter.reportError(
                                1,
                                "download widget error, response body is null"
                            )
                            AppLog.error(
                                TAG,
                                "download widget=" + widgetPkg + ", version=" + widgetVersion + " resposne body is null"
                            )
                            return
                        }

                        // For a partial response this is the number of remaining bytes, or -1 when
                        // unknown. Zero fails only when starting from scratch; with a resume point
                        // the code proceeds and the MD5 check judges the existing file.
                        val totalLength = body.contentLength()
                        AppLog.debugLegacy(TAG, "totalLength = $totalLength")
                        if (totalLength == 0L && startPoint <= 0) {
                            updateDownloadState(
                                1,
                                4,
                                widgetPkg
                            )
                            ErrorReporter.reportError(
                                1,
                                "download widget totalLength = 0, startPoint <= 0"
                            )
                            AppLog.error(TAG, "content length is null")
                            return
                        }
                        // State 2 (downloading) is recorded before streaming starts, and progress
                        // then goes to the listener per chunk.
                        updateDownloadState(
                            1,
                            2,
                            widgetPkg
                        )
                        // RandomAccessFile in "rwd" mode writes each chunk's content synchronously
                        // to storage. Seeking to startPoint overwrites the last byte of a partial
                        // file before appending.
                        body.byteStream().use { `is` ->
                            BufferedInputStream(`is`).use { inputStream ->
                                RandomAccessFile(
                                    saveApkFile,
                                    "rwd"
                                ).use { outputStream ->
                                    outputStream.seek(startPoint)
                                    val buffer = ByteArray(2048)
                                    var len = inputStream.read(buffer)
                                    var tempLen = startPoint
                                    while (len != -1) {
                                        outputStream.write(buffer, 0, len)
                                        tempLen += len.toLong()
                                        // Progress divides by startPoint plus the remaining
                                        // length. Resuming at 999 with 1001 bytes remaining gives
                                        // a total of 2000; after 501 bytes tempLen is 1500, so
                                        // progress is 75.
                                        val progress =
                                            (tempLen / (totalLength + startPoint).toFloat() * 100).toInt()
                                        listener?.updateDownloadProgress(widgetPkg, progress)
                                        len = inputStream.read(buffer)
                                    }
                                    AppLog.debugLegacy(
                                        TAG, "download widget=" + widgetPkg + " version="
                                                + widgetVersion + " apk success"
                                    )
                                }
                            }
                        }
                        // The whole file, including the resumed part, is hashed. A mismatch
                        // deletes it, so the next attempt starts from byte 0 and counts toward the
                        // retry limit.
                        val downloadFileMd5: String = saveApkFile.MD5()
                        if (!TextUtils.equals(downloadFileMd5, fileMd5)) {
                            AppLog.error(
                                TAG, "download widget apk file md5 check faile, downloadFileMd5 = ${downloadFileMd5}, fileMd5 = $fileMd5"
                            )
                            saveApkFile.delete()
                            downloadWidgetApk(context,downloadUrl,widgetPkg,widgetVersion,fileMd5,retryTime + 1)
                            return
                        }
                        // The state becomes 3 only after the hash matches; the URI grant and
                        // notification follow.
                        updateDownloadState(
                            1,
                            3,
                            widgetPkg
                        )
                        val widgetApkUri = FileProvider.getUriForFile(
                            context,
                            "com.vivo.mirafen.widgetcard.download",
                            saveApkFile
                        )
                        context.grantUriPermission(
                            "com.evmerel.launcher2",
                            widgetApkUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        val bundle = Bundle()
                        bundle.putString("widgetPkg", widgetPkg)
                        bundle.putInt("widgetVersion", widgetVersion)
                        bundle.putString("widgetApkUri", widgetApkUri.toString())
                        bundle.putString("widgetApkMd5", fileMd5)
                        bundle.putLong("fileSize", saveApkFile.length())
                        bundle.putLong("contentLength", totalLength)
                        bundle.putInt("statusCode", 3)
                        notifyDownloadStatusChange(1, bundle)
                        // The record keeps path, MD5, size on disk and advertised length.
                        // handleDownloadStatus checks it when an install fails and removes it
                        // after either outcome.
                        addInstallingWidget(InstallingWidget(widgetPkg, widgetVersion, saveApkFile.path, fileMd5, saveApkFile.length(), totalLength))
                        // retryTime is passed so the success report shows how many retries were
                        // needed.
                        ErrorReporter.reportSuccess(
                            1,
                            widgetPkg,
                            widgetVersion,
                            NetworkManager.getInstance().isMobile,
                            retryTime,
                            totalLength
                        )
                    } catch (tr: Exception) {
                        // Stream, disk and URI errors land here. A cancelled call is recorded as
                        // state 5 only if the package still has an entry; a cancelled call without
                        // one goes through the retry branch, like any other error.
                        val isCancel = call.isCanceled()
                        AppLog.errorWithThrowable(
                            TAG,
                            "download widget=" + widgetPkg + ", version=" + widgetVersion +
                                    " error, isCancel " + isCancel + ", retryTime = " + retryTime, tr
                        )
                        if (isCancel && downloadStates.containsKey(widgetPkg)) {
                            updateDownloadState(
                                1,
                                5,
                                widgetPkg
                            )
                        } else {
                            // sleep 500 毫秒，看下网络的状态
                            try {
                                // The pause blocks the OkHttp callback thread before the network
                                // type is read.
                                Thread.sleep(500)
                            } catch (e1: Exception) {
                                AppLog.error(
                                    TAG,
                                    "download widget apk sleep error"
                                )
                            }
                            // Off Wi-Fi, a retry happens only when shouldRemindMobileDownload
                            // returns true; otherwise the download ends as state 5. On Wi-Fi it
                            // always retries, resuming from the partly written file with retryTime
                            // + 1.
                            if (!(NetworkManager.getInstance().isWifi) && !shouldRemindMobileDownload()) {
                                updateDownloadState(
                                    1,
                                    5,
                                    widgetPkg
                                )
                            } else {
                                downloadWidgetApk(
                                    context,
                                    downloadUrl,
                                    widgetPkg,
                                    widgetVersion,
                                    fileMd5,
                                    retryTime + 1
                                )
                            }
                        }
                    }
                }
            })
    }


    /**
     * Looks in a fixed system path of the form <root>/<package>/<version>, not in the external
     * files directory the downloads write to. Returns true only when that directory holds at least
     * one .json file and at least one image; any exception counts as absent.
     */
    private fun hasLocalAttachment(widgetPkg: String, widgetVersion: Int): Boolean {
        try {
            val attachmentDir =
                "/data/bbkcore/download/widget/" + widgetPkg + File.separator + widgetVersion
            val attachmentFile = File(attachmentDir)
            if (!attachmentFile.exists() || !attachmentFile.isDirectory()) {
                return false
            }
            val widgetJsonFiles = attachmentFile
                .listFiles({ dir: File?, name: String -> isJsonFile(dir, name) })
            if (widgetJsonFiles == null || widgetJsonFiles.size == 0) {
                AppLog.debugLegacy(TAG, "isLocalSaveAttachment widgetJsonFiles is null")
                return false
            }
            val widgetPreviewFiles = attachmentFile
                .listFiles({ dir: File?, name: String -> isImageFile(dir, name) })
            if (widgetPreviewFiles == null || widgetPreviewFiles.size == 0) {
                AppLog.debugLegacy(TAG, "isLocalSaveAttachment widgetPreviewFiles is null")
                return false
            }
            return true
        } catch (e: Exception) {
            AppLog.error(TAG, "check local save attachment error: $e")
        }
        return false
    }

    private fun isJsonFile(dir: File?, name: String): Boolean {
        // The dir argument is ignored. The name is lowercased with the default locale, so
        // "DATA.JSON" also matches.
        return name.lowercase(Locale.getDefault()).endsWith(".json")
    }

    private fun isImageFile(dir: File?, name: String): Boolean {
        val lowerName = name.lowercase(Locale.getDefault())
        return (lowerName.endsWith(".png")
                || lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".bmp"))
    }

    /**
     * Keyed only by the component's package, so every component of one package shares a single
     * status.
     */
    override fun getWidgetStatus(widgetComp: ComponentName): Int {
        val widgetPkg = widgetComp.packageName
        var status = downloadStates.get(widgetPkg)
        // 如果当前是null,默认为无任何下载状态， -1表示没有下载
        status = status ?: -1
        return status
    }

    companion object {
        private const val TAG = "DownloadProxyOld"
    }
}
