/*
 * Topic-feature helpers that query the package manager and launch outside content.
 * isPackageInstalled and isSystemApp return false and log the cause when a lookup fails, rather
 * than throwing. startApplet strips the quick-app path down and passes a startHybridApp request to
 * the main-app module service, which is looked up once. openDeeplink starts a VIEW intent and
 * reports whether the launch was accepted.
 */
package com.vivo.hiboard.topics.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.hybrid.sdk.Hybrid
import com.vivo.hybrid.sdk.Request

object TopicUtils {
    private const val TAG = "TopicUtils"

    /**
     * This is resolved when TopicUtils is first initialised. The non-null cast means a missing
     * service makes that initialisation throw.
     */
    private val mainAppService: IMainAppModuleService =
        ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService

    /**
     * 判断应用包是否存在
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        return try {
            @Suppress("DEPRECATION")
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.info(TAG, "packageName: $packageName does not exist")
            false
        }
    }

    /**
     * 是否是系统应用
     */
    fun isSystemApp(context: Context, pkgName: String?): Boolean {
        val info: ApplicationInfo? = try {
            // A null pkgName makes !! throw, and the catch turns that into a false result like any
            // other lookup failure.
            context.applicationContext.packageManager.getPackageInfo(pkgName!!, 0)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "isSystemApp error", e)
            null
        }?.applicationInfo
        // Tests the FLAG_SYSTEM bit. The infix and binds tighter than ==, so the mask is applied
        // before the comparison.
        return info?.let { it.flags and ApplicationInfo.FLAG_SYSTEM == 1 } ?: false
    }

    /**
     * 打开快应用
     * @param appletPackageName 快应用包名
     * @param path 应用相对路径
     * @param type 标题
     */
    fun startApplet(context: Context?, appletPackageName: String, path: String?, type: String?) {
        var mPath = path
        mPath?.let {
            if (it.contains("hap://app/")) {
                mPath = it.substring(it.indexOf(appletPackageName) + appletPackageName.length)
            }
        }
        AppLog.debugLegacy(TAG, "path done: $mPath")
        //跳转
        val request = Request("startHybridApp")
        request.addParam("packageName", appletPackageName)
        request.addParam("path", mPath)
        request.addParam("type", type)
        request.addParam("mode", 4)
        val callback = Hybrid.Callback { responseCode, responseJson ->
            if (responseCode != 0) {
                AppLog.error(TAG, "jump to hybrid page fail, responseCode: $responseCode, responseJson: $responseJson")
            }
        }
        AppLog.info(TAG, "start applet page, packageName: $appletPackageName")
        mainAppService.startHybrid(context, request, callback, -1, "")
    }

    fun openDeeplink(context: Context, deeplink: String): Boolean {
        AppLog.debugLegacy(TAG, "openDeeplink deeplink:$deeplink")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The two flags are distinct bits, so adding them equals or-ing them. NEW_TASK is required
        // when context is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK
        val uri = Uri.parse(deeplink)
        intent.data = uri
        var openSuccess = false
        try {
            // Any exception, for example no activity handling the URI, leaves openSuccess false.
            context.startActivity(intent)
            openSuccess = true
        } catch (e: Exception) {
            AppLog.error(TAG, "Open deeplink exception:" + e.message)
        }
        AppLog.debugLegacy(TAG, "openDeeplink openSuccess:$openSuccess")
        return openSuccess
    }
}
