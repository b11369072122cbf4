/*
 * Acts as the JavaScript bridge object. It forwards one of four named actions, together with the
 * page's JSON text, to the helper assigned in mDownloadAppHelper.
 */
package com.vivo.mirafen.news.advertisement

import android.text.TextUtils
import android.webkit.JavascriptInterface
import app.log4.LogUtil2
import org.json.JSONException

class SilentDownloadAppJSInterface {

    /**
     * Assigned from outside this class. While it is null, every invokeLocal call is ignored.
     */
    var mDownloadAppHelper: SilentDownloadAppHelper? = null

    @JavascriptInterface
    @Throws(JSONException::class)
    fun invokeLocal(funName: String?, info: String?) {
        LogUtil2.debug("invokeLocal", "funName:$funName info:$info")
        mDownloadAppHelper?.let {
            // TextUtils.isEmpty is true for null, so each branch below receives a non-null info. A
            // null or empty argument, or any function name outside the four listed, does nothing.
            if (!TextUtils.isEmpty(funName) && !TextUtils.isEmpty(info)) {
                when (funName) {
                    "downloadApp" -> {
                        mDownloadAppHelper?.downloadApp(info!!)
                    }
                    "updateDownloadProgress" -> {
                        mDownloadAppHelper?.requestMultipleDownloadProgress(info!!)
                    }
                    "queryPackageStatus" -> {
                        mDownloadAppHelper?.requestMultipleDownloadStatus(info!!)
                    }
                    "openApp" -> {
                        mDownloadAppHelper?.openApp(info!!)
                    }
                }
            }
        }
    }
}
