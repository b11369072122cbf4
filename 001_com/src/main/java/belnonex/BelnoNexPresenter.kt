/*
 * Handles what happens when an ad item is tapped and reports it. The item is opened through its
 * deeplink or by launching its installed package, or the user is sent to an app-store details
 * page. Exposure, click and jump outcomes are sent as separate events carrying the item's ad
 * identifiers. The main-app service is looked up once at construction, and only the store jump
 * uses it, for its version code.
 */
package belnonex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexItemBean

class BelnoNexPresenter {

    private val mainAppService: IMainAppModuleService

    companion object {
        private const val TAG = "SspBelnoNexPresenter"
    }

    init {
        // The unchecked cast makes construction fail if the lookup returns null or another type.
        mainAppService = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService
    }

    private fun reportJumpResult(itemData: SspBelnoNexItemBean?, failReason: String, status: Int) {
        val params: MutableMap<String, String> = HashMap()
        // Kotlin's toString on a null receiver returns "null". So a missing bean or field is
        // reported as the text "null" instead of being left out. The two banner reports below do
        // the same.
        params["ad_uuid"] = itemData?.adUUID.toString()
        params["ad_token"] = itemData?.adToken.toString()
        params["ad_pstuuid"] = itemData?.adPstUUID.toString()
        params["ad_muuid"] = itemData?.adMUuid.toString()

        params["dp_adtype"] = "1"
        params["app_id"] = itemData?.appId.toString()
        params["package"] = itemData?.packageName.toString()
        params["status"] = status.toString()
        // launchBelnoNex passes "" on success, so success events carry no fail_reason key.
        if (!TextUtils.isEmpty(failReason)) {
            params["fail_reason"] = failReason
        }
        VivoDataReporter.getInstance().reportEvent(0, "35|10035", params)
    }


    fun isColorDark(color: String): Boolean {
        // parseColor throws IllegalArgumentException for strings it cannot parse, such as an empty
        // string, and nothing here catches it.
        val themeColor = android.graphics.Color.parseColor(color)
        return SystemUIUtils.isLightColor(themeColor)
    }

    fun jumpToDownloadDetail(context: Context, autoDownload: Boolean, bean: SspBelnoNexItemBean) {
        val uri = Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", bean.packageName).build()
        try {
            val intent = Intent()
            val map = HashMap<String, String?>()
            map["id"] = bean.appId.toString()
            AppLog.debugLegacy(TAG, "bean.dldStyle: " + bean.dldStyle)
            // Auto-download is requested only when dldStyle is 1 and the caller asked for it. For
            // example, dldStyle 2 with autoDownload true still sends "false".
            if (bean.dldStyle != null && bean.dldStyle!! == 1 && autoDownload) {
                map["is_auto_down"] = true.toString()
            } else {
                map["is_auto_down"] = false.toString()
            }
            map["th_name"] = "mirafen_popular_card"
            map["th_version"] = mainAppService.getMirafenVersionCode()
            map["third_param"] = bean.encryptParam
            map["th_second_trace"] = "operation_hot_app"
            map["third_st_param"] = bean.thirdStParam
            // Only that package can handle the intent. If no activity there matches, startActivity
            // throws, and the catch below reports the deeplink error.
            intent.setPackage("com.evmerel.appstore")
            intent.data = uri
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Combined with
            // FLAG_ACTIVITY_CLEAR_TASK, any existing task of the target is cleared first.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("param", map)
            context.startActivity(intent)
        } catch (e: Exception) {
            DataReportHelper2.getInstance().reportDpError("hot_app_download", uri.toString(), "start error")
            AppLog.debugLegacyWithThrowable("BelnoNexPresenter", " jumpToDownLoadDetail error", e)
        }
    }

    fun launchBelnoNex(context: Context, itemData: SspBelnoNexItemBean?) {
        // A non-empty deeplink always takes precedence. The package launch is used only when the
        // deeplink is null or empty.
        if (!TextUtils.isEmpty(itemData?.deeplink)) {
            try {
                val dlUri = Uri.parse(itemData?.deeplink)
                val intent = Intent(Intent.ACTION_VIEW, dlUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                // Success is reported only after startActivity returns. A parse or start failure
                // reports status 0 with a reason instead.
                reportJumpResult(itemData, "", 1)
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "deepLink: ${itemData?.deeplink}")
                reportJumpResult(itemData, "deeplink invalid", 0)
            }
        } else {
            try {
                val packageManager: PackageManager = context.packageManager
                // A null item yields the package name "null". getLaunchIntentForPackage returns
                // null for a package with no launch activity, and starting a null intent then
                // fails into the catch. This branch only logs and sends no jump result.
                val intent = packageManager.getLaunchIntentForPackage(itemData?.packageName.toString())
                intent?.apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLog.debugLegacyWithThrowable(TAG, "start activity error", e)
            }
        }

    }

    fun reportBannerClick(data: SspBelnoNexItemBean?, bannerType: String, listpos: Int, click: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["listpos"] = listpos.toString()
        params["click"] = click.toString()
        params["banner_type"] = bannerType
        params["ad_uuid"] = data?.adUUID.toString()
        params["ad_token"] = data?.adToken.toString()
        params["ad_pstuuid"] = data?.adPstUUID.toString()
        params["ad_muuid"] = data?.adMUuid.toString()

        // Clicks use event 10034, exposures 10033 and jump results 10035, all sent with the same
        // leading 0 argument.
        VivoDataReporter.getInstance().reportEvent(0, "35|10034", params)

    }

    fun reportBannerExposure(data: SspBelnoNexItemBean?, bannerType: String, listpos: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["listpos"] = listpos.toString()
        params["banner_type"] = bannerType
        params["ad_uuid"] = data?.adUUID.toString()
        params["ad_token"] = data?.adToken.toString()
        params["ad_pstuuid"] = data?.adPstUUID.toString()
        params["ad_muuid"] = data?.adMUuid.toString()

        VivoDataReporter.getInstance().reportEvent(0, "35|10033", params)

    }

}
