/*
 * Builds JSON strings of app and device details for page scripts, which can call only the methods
 * marked JavascriptInterface. Each call creates a new JSONObject and reads every value at that
 * moment, so nothing is cached between calls. getPackageInfo gives a short app identity.
 * getReportPublicParams gives a longer set of report fields.
 */
package com.vivo.mirafen.news.landingpage.author

import account.AccountSdkConfig
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.webkit.JavascriptInterface
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.ScreenUtils
import java.util.Locale
import network.NetworkTypeUtils
import org.json.JSONObject

/**
 * Exposes package info and public report parameters to web pages.
 */
class ReportPublicParamsJsInterface(
    private val mContext: Context
) {

    companion object {
        const val OBJECT_NAME = "vivoReportPublicParams"
    }

    @JavascriptInterface
    fun getPackageInfo(): String {
        val jsonObject = JSONObject()
        // If any put throws, the stack trace is printed and the keys added before the error are
        // still returned, so the page may receive a partial object.
        try {
            jsonObject.put("appName", mContext.getString(R.string.hot_news))
            jsonObject.put("packageName", mContext.getPackageName())
            jsonObject.put("versionName", AccountSdkConfig.getVersionName(mContext))
            jsonObject.put("versionCode", AccountSdkConfig.getVersionCode(mContext))
            jsonObject.put("model", SystemPropertyUtil2.getModel(mContext))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    @JavascriptInterface
    fun getReportPublicParams(): String {
        val jsonObject = JSONObject()
        // Unlike getPackageInfo, failures here are swallowed silently, and the result holds only
        // the keys put before the error.
        try {
            jsonObject.put("u", SystemPropertyUtil2.getUniqueId())
            jsonObject.put("model", SystemPropertyUtil2.getModel(mContext))
            // Milliseconds since boot, counting deep sleep, taken at call time, so two calls
            // return different values.
            jsonObject.put("elapsedtime", SystemClock.elapsedRealtime())
            jsonObject.put("appversion", AccountSdkConfig.getVersionCode(mContext))
            jsonObject.put("apppackage", AccountSdkConfig.getPackageName(mContext))
            jsonObject.put("networktype", NetworkTypeUtils.getNetworkType(mContext))
            jsonObject.put("sysversion", SystemPropertyUtil2.getSysVersion())
            jsonObject.put("vername", AccountSdkConfig.getVersionName(mContext))
            jsonObject.put("language", Locale.getDefault().language)
            jsonObject.put("sdkversion", Build.VERSION.SDK_INT)
            jsonObject.put("androidversion", Build.VERSION.RELEASE)
            // Always sent as the constant 0.
            jsonObject.put("cs", 0)
            jsonObject.put("oaid", SystemPropertyUtil2.getOaid(mContext))
            jsonObject.put("vaid", SystemPropertyUtil2.getVaid(mContext))
            jsonObject.put("imei", SystemPropertyUtil2.getImei(mContext))
            jsonObject.put("deviceType", ScreenUtils.getFoldableState())
        } catch (e: Exception) {
        }
        return jsonObject.toString()
    }

    /**
     * Does nothing; the instance keeps only its Context reference.
     */
    fun destroy() {}
}
