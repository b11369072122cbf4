/*
 * Checks installed packages, deep-link targets and whether the hybrid platform is present, and
 * launches quick-app pages through the hybrid SDK or a view intent. Every method catches its
 * exceptions and reports false or null. Both launch methods first require isHybridInstalled.
 */
package com.vivo.mirafen.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.log.AppLog
import com.vivo.hybrid.sdk.Hybrid
import com.vivo.hybrid.sdk.Request

object JumpUtils2 {

    /**
     * Returns null for a null context, a null packageName (the !! throw is caught), or a package
     * that is not installed (NameNotFoundException).
     */
    fun getPackageInfo(context: Context?, packageName: String?): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            if (context != null) {
                val pm = context.packageManager
                if (pm != null) {
                    packageInfo = pm.getPackageInfo(packageName!!, 0)
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("base_common_JumpUitls", "getPackageInfo,Exception:", e)
        }
        return packageInfo
    }

    fun isHybridInstalled(context: Context?): Boolean {
        return if (context == null) {
            false
        } else try {
            Hybrid.isHybridPlatformInstalled(context)
        } catch (e: Exception) {
            AppLog.errorWithThrowable("base_common_JumpUitls", "isHybridPlatformInstalled Exception:", e)
            false
        }
    }


    /**
     * True only when the string parses as an intent URI and at least one activity resolves it. A
     * null context, a parse error or no match gives false.
     */
    fun isValidDeepLink(deepLinkUrl: String?, context: Context?): Boolean {
        var isValidDeepLink = false
        try {
            val deeplinkIntent = Intent.parseUri(deepLinkUrl, 0)
            val resolveInfos = context?.packageManager?.queryIntentActivities(deeplinkIntent, 0)
            if (resolveInfos != null && resolveInfos.isNotEmpty()) {
                isValidDeepLink = true
            }
        } catch (e: Exception) {
            AppLog.error("base_common_JumpUitls", "parse uri error : $e")
        }
        AppLog.debugLegacy("base_common_JumpUitls", "isValidDeepLink = $isValidDeepLink")
        return isValidDeepLink
    }

    /**
     * 跳转至快应用
     *
     * @param targetUrl 要跳转的页面url
     * @param packageName 快应用对应的packagename
     * @return true 说明可以跳转的RPK，false不可以跳转
     */
    fun startToRpk(context: Context?, targetUrl: String?, packageName: String?): Boolean {
        AppLog.info("base_common_JumpUitls", "startToRpk:packageName = $packageName, targetUrl = $targetUrl")
        if (!isHybridInstalled(context)) {
            return false
        }
        if (!TextUtils.isEmpty(packageName)) {
            try {
                val request = Request("startHybridApp")
                request.addParam("packageName", packageName)
                request.addParam("type", "mirafen")
                // Mode 4 is the same value that startToRpkOfDeeplink sends as EXTRA_MODE.
                request.addParam("mode", 4)
                if (!TextUtils.isEmpty(targetUrl)) {
                    request.addParam("path", targetUrl)
                }
                // The callback only logs, so the response code never affects the return value.
                Hybrid.execute(context, request) { responseCode, responseJson ->
                    AppLog.debugLegacy("base_common_JumpUitls", " Hybrid ----callback-----responseCode = $responseCode responseJson = $responseJson")
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable("base_common_JumpUitls", "startToRpk Exception:", e)
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Opens the URL in the hybrid package with EXTRA_MODE 4. An empty url or an exception from
     * startActivity, such as no matching activity, returns false.
     */
    fun startToRpkOfDeeplink(context: Context?, url: String?, cpFastPackageName: String?): Boolean {
        AppLog.info("base_common_JumpUitls", "startToRpkOfDeeplink:url = $url")
        return if (!isHybridInstalled(context)) {
            false
        } else if (!TextUtils.isEmpty(url)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.vivo.hybrid")
            intent.data = Uri.parse(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putInt("EXTRA_MODE", 4)
            intent.putExtras(bundle)
            try {
                context?.startActivity(intent)
            } catch (e: Exception) {
                return false
            }
            true
        } else {
            false
        }
    }
}
