/*
 * Launches the destinations behind operation and ad cards: a URL in one fixed browser, an app's
 * launch intent, a deep link, internal ad-landing and news-detail activities, an app-store detail
 * page, a hybrid applet, the tips screen and a WeChat mini program. jumpToDeeplink falls back to
 * jumpToBrowser, openHybridApplet or a topic page when its link cannot be started, and
 * jumpToWeChatMiniProgram falls back to jumpToNewsAds. The object keeps no state. Most launchers
 * catch exceptions and only log them, so their callers learn nothing of a failure; the WeChat path
 * instead reports its outcome through reportJumpResult and EvneRelReporter.
 */
package com.vivo.mirafen.operation.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import app.log.AppLog

import evnerel.EvneRelReporter

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vivo.adsdk.common.model.ADModel
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.opype.operationAd.model.OperationAdBean
import com.vivo.mirafen.operation.opype.operationAd.model.OperationAdItemBean
import com.vivo.hybrid.sdk.Hybrid
import com.vivo.hybrid.sdk.Request
import com.vivo.reportsdk.AdmodelParser
import com.vivo.tipssdk.TipsSdk

import java.util.HashMap

import org.json.JSONObject

object OperationJumpUtils {
    private const val TAG = "OperationJumpUtils"

    /**
     * Result callback for the hybrid fallback in jumpToDeeplink. A nonzero code is only logged and
     * does not fall back to the H5 page; code 0 is taken as success and ignored.
     */
    private fun onHybridResult(responseCode: Int, responseJson: String?) {
        if (responseCode != 0) {
            AppLog.error(
                TAG,
                "jump to hybrid page fail, responseCode: $responseCode, responseJson: $responseJson"
            )
        }
    }

    /**
     * The VIEW intent is bound to one browser package by setPackage, so no other browser is
     * offered. If that package cannot handle the intent, the exception from startActivity is only
     * logged. NEW_TASK lets a non-activity context start the browser, and CLEAR_TASK, which needs
     * NEW_TASK, clears the browser's existing task first.
     */
    @SuppressLint("SecDev_Intent_05")
    fun jumpToBrowser(context: Context, url: String?) {
        try {
            val intent = Intent()
            intent.setData(Uri.parse(url))
            intent.setAction("android.intent.action.VIEW")
            intent.setPackage("com.vivo.browser")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "start operation AD brower H5 error", e)
        }
    }

    /**
     * Starts whatever launch intent the package manager returns for appPkg. Any exception from the
     * lookup or the start is logged and swallowed.
     */
    fun jumpToApp(context: Context, appPkg: String) {
        try {
            val pkgMgr = context.packageManager
            val openIntent = pkgMgr.getLaunchIntentForPackage(appPkg)
            context.startActivity(openIntent)
        } catch (e: Exception) {
            AppLog.error(TAG, "jump to app $appPkg error: $e")
        }
    }

    /**
     * Tries dpLink first. Only if that throws does it pick exactly one fallback, and a fallback
     * that fails is not followed by another.
     */
    @SuppressLint("SecDev_Intent_05")
    fun jumpToDeeplink(
        context: Context, adData: OperationAdBean?, dpLink: String?,
        apkPkg: String?, rpkLink: String?, rpkPkg: String?, h5Url: String?,
        operationType: Int, dpVersion: String?
    ) {
        var hasJump = false
        try {
            // A malformed link throws here and goes to the fallbacks, just like a failed start.
            val intent = Intent.parseUri(dpLink, 0)
            // Dropping the component and selector carried in the link means the target is resolved
            // from its action, data and categories plus the package set below, never from a class
            // named in the link.
            intent.setComponent(null)
            intent.setSelector(null)
            // The package is pinned only for a non-empty name containing a dot. "com.example.app"
            // restricts the intent, while "" or "app" leaves it open to any matching handler.
            if (!TextUtils.isEmpty(apkPkg) && apkPkg != null && apkPkg.contains(".")) {
                intent.setPackage(apkPkg)
            }
            // setFlags replaces any flags parsed from the link.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
            hasJump = true
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jump deeplink error", e)
            e.toString()
            hasJump = false
        }
        AppLog.debugLegacy(TAG, "jumpToDeeplink4App done: $hasJump")
        if (!hasJump) {
            // With operationType 2 the fallback opens h5Url in the browser. With any other type it
            // opens the hybrid applet when rpkLink is non-empty, and otherwise shows h5Url in a
            // topic page. For example, type 1 with an empty rpkLink ends in startTopicActivity
            // with h5Url.
            if (2 == operationType) {
                jumpToBrowser(context, h5Url)
            } else {
                if (!TextUtils.isEmpty(rpkLink)) {
                    AppLog.debugLegacy(TAG, "default hybird done: $rpkPkg")
                    openHybridApplet(context, rpkPkg, rpkLink) { responseCode, responseJson ->
                        onHybridResult(
                            responseCode, responseJson
                        )
                    }
                } else {
                    AppLog.debugLegacy(TAG, "default h5 done: $h5Url opertaionType:$operationType")
                    JumpUtils3.startTopicActivity(context, h5Url, "", "", false)
                }
            }
        }
    }

    /**
     * Opens the internal ad landing activity by explicit class name. An empty or null linkUrl
     * returns before anything is launched.
     */
    fun jumpToNewsAds(context: Context, linkUrl: String?, originAdData: String?) {
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        try {
            val adModel: ADModel?
            val adData = if (TextUtils.isEmpty(originAdData)) "" else originAdData
            adModel = AdmodelParser.parse(adData)
            val intent = Intent()
            intent.putExtra("webview", adModel)
            intent.putExtra("url", linkUrl)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.news.landingpage.newsads.NewsAdsLockLessActivity"
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "start topic activity error", e)
        }
    }

    /**
     * Sends a startHybridApp request with the package, the path relative to that package, and
     * fixed type and mode values. The outcome arrives only through callback, and exceptions are
     * not caught here.
     */
    fun openHybridApplet(
        context: Context, appletPackageName: String?, path: String?,
        callback: Hybrid.Callback
    ) {
        var mPath = path
        // The trimmed mPath is logged and sent with the request below.
        if (mPath != null && mPath.contains("hap://app/") && appletPackageName != null) {
            mPath = mPath.substring(mPath.indexOf(appletPackageName) + appletPackageName.length)
        }
        AppLog.debugLegacy(TAG, "path done: $mPath")
        val request = Request("startHybridApp")
        request.addParam("packageName", appletPackageName)
        request.addParam("path", mPath)
        request.addParam("type", "mirafen_card")
        request.addParam("mode", 4)
        AppLog.debugLegacy(TAG, "start applet page, packageName: $appletPackageName")
        Hybrid.execute(context, request, callback)
    }

    /**
     * The article is passed as a JSON string extra. org.json's put removes a key whose value is
     * null, so when newsInfo is null the JSON holds only "topic": false.
     */
    @SuppressLint("SecDev_Intent_05")
    fun jumpToNewsDetail(context: Context, itemBean: OperationAdItemBean) {
        try {
            val intent = Intent()
            val newsDetailInfo = JSONObject()
            newsDetailInfo.put("articleNo", itemBean.newsInfo?.newsArticlrNo)
            newsDetailInfo.put("originalUrl", itemBean.newsInfo?.newsOriginalUrl)
            newsDetailInfo.put("topic", false)
            intent.putExtra("single_news_info_json", newsDetailInfo.toString())
            intent.putExtra("need_second_jump", false)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // When news cannot run in the background, the detail page is hidden from recents.
            if (!BaseUtils.isNewsBackgroundSupported(context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity"
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpToNewsDetail activity error", e)
        }
    }

    @SuppressLint("SecDev_Intent_05")
    fun jumpToDownloadDetail(context: Context, appInfo: EvneRelBean.AppInfo?) {
        val uri = Uri.Builder().scheme("market").authority("details")
            .appendQueryParameter("id", appInfo?.appPackage2).build()
        try {
            val intent = Intent()
            val data = HashMap<String, String?>()
            data["id"] = java.lang.String.valueOf(appInfo?.id2)
            data["is_auto_down"] = "false"
            data["th_name"] = "com.vivo.mirafen"
            data["th_version"] = "77005000"
            data["third_param"] = appInfo?.encryptParam
            data["third_st_param"] = appInfo?.thirdStParam
            data["th_second_trace"] = "brand_ad_card"
            intent.setPackage("com.evmerel.appstore")
            intent.setData(uri)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("param", data)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, " jumpToDownLoadDetail error", e)
        }
    }

    /**
     * Hands off to the tips SDK singleton, with no context or error handling of its own.
     */
    fun jumpToTips() {
        AppLog.debugLegacy(TAG, "jumpToTips")
        TipsSdk.getInstance().enterTips()
    }

    /**
     * If WeChat is missing, sendReq returns false, or an exception is thrown, the method opens the
     * ad landing page via jumpToNewsAds and reports result "0" with its own reason. If sendReq
     * returns true, it reports "1" and opens nothing else. Success means only that sendReq
     * returned true. Every outcome is reported twice with jump type "3": once to reportJumpResult
     * and once to EvneRelReporter.
     */
    fun jumpToWeChatMiniProgram(
        context: Context, originId: String?, path: String?,
        linkUrl: String?, originAdData: String?, evneRelBean: EvneRelBean?
    ) {
        if (!BaseUtils.isAppInstalled(context, "com.tencent.mm")) {
            AppLog.debugLegacy(TAG, "jumpToWeChatMiniProgram weChat not installed")
            jumpToNewsAds(context, linkUrl, originAdData)
            val result = "0"
            reportJumpResult("3", result,
                "not install wechat", evneRelBean)
            EvneRelReporter.reportJump(
                evneRelBean, evneRelBean?.imageUrl ?: "", "",
                "3", result, "not install wechat"
            )
            return
        }
        try {
            val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
            val req = WXLaunchMiniProgram.Req()
            req.userName = originId
            req.path = path
            // Only the release build of the mini program named by originId and path is launched.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            if (api.sendReq(req)) {
                reportJumpResult(
                    "3",
                    "1", "", evneRelBean
                )
                EvneRelReporter.reportJump(
                    evneRelBean, evneRelBean?.imageUrl ?: "",
                    "", "3", "1", ""
                )
            } else {
                jumpToNewsAds(context, linkUrl, originAdData)
                val result = "0"
                reportJumpResult("3",
                    result, "jump WX mini program fail", evneRelBean)
                EvneRelReporter.reportJump(
                    evneRelBean, evneRelBean?.imageUrl ?: "",
                    "", "3", result,
                    "jump WX mini program fail"
                )
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpToWeChatMiniProgram error, ", e)
            jumpToNewsAds(context, linkUrl, originAdData)
            val result = "0"
            reportJumpResult("3", result,
                "jump WX fail", evneRelBean)
            EvneRelReporter.reportJump(
                evneRelBean, evneRelBean?.imageUrl ?: "", "",
                "3", result, "jump WX fail"
            )
        }
    }

    /**
     * Sends one jump outcome with fixed event arguments. Null bean fields become "", so all seven
     * keys are present whenever a bean is given.
     */
    fun reportJumpResult(
        jumpType: String, result: String,
        reason: String, evneRelBean: EvneRelBean?
    ) {
        val reportEntranceData = HashMap<String, String>()
        // Nothing is reported when evneRelBean is null, even though callers pass a result.
        if (evneRelBean != null) {
            reportEntranceData["ad_uuid"] = evneRelBean.adUuid ?: ""
            reportEntranceData["ad_token"] = evneRelBean.token ?: ""
            reportEntranceData["ad_pstuuid"] = evneRelBean.positionId ?: ""
            reportEntranceData["ad_muuid"] = evneRelBean.materials?.uuid ?: ""
            reportEntranceData["dp_adtype"] = jumpType
            reportEntranceData["result"] = result
            reportEntranceData["reason"] = reason
            VivoDataReporter.getInstance().reportEntrance(
                0,
                1,
                "35|28|2|7",
                reportEntranceData
            )
        }
    }
}
