/*
 * Opens pages inside a store app and launches installed apps. Web links and package detail pages
 * are wrapped in deep-link URIs and sent as intents that are limited to the store package in
 * HOT_APP_PKG. launchApp starts an app directly from its launcher intent. A module service is
 * looked up once, when the presenter is built, and supplies the version code that goes into the
 * download extras. Each jump catches any exception from building or starting its intent and logs
 * it; the two store jumps also report the failing URI to DataReportHelper2 under their own domain
 * constant.
 */
package app.belnonex

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model.BelnoNexLargeBean
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model.BelnoNexLargeItemBean
import org.json.JSONException
import org.json.JSONObject

class BelnoNexLargePresenter {
    /**
     * The lookup runs in the constructor. If the registry returns null or an object of another
     * type, the cast throws and the presenter cannot be created.
     */
    private val moduleService: IMainAppModuleService = ServiceManager2.getInstance().findService(
        MODULE_SERVICE
    ) as IMainAppModuleService

    fun jumpToWebPage(context: Context, bean: BelnoNexLargeBean) {
        // Both parses of bean.link sit outside the try below, so an exception here is not caught
        // by it. The builder is built without changes, so the wrapped URL is the link itself.
        val duseUrl: Uri.Builder = Uri.parse(
            bean.link
        ).buildUpon()
        val url: Uri =
            Uri.parse(bean.link)
        try {
            val intent = Intent()
            val data: Uri = Uri.Builder()
                .scheme("vivomarket")
                .authority("webview")
                .appendQueryParameter("th_name", "recommended_topic_mirafen")
                .appendQueryParameter("url", duseUrl.build().toString()).build()
            // Only the store package can resolve this intent. If no activity there matches,
            // startActivity throws and the catch reports it.
            intent.setPackage(HOT_APP_PKG)
            intent.setData(data)
            // NEW_TASK lets a non-Activity context start the page. CLEAR_TASK, which only takes
            // effect together with NEW_TASK, opens it on an emptied task.
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        } catch (error: Exception) {
            AppLog.debugLegacyWithThrowable("BelnoNexLargePresenter", "jumpWebPage error", error)
            // The report carries the raw page link, not the wrapped deep link.
            val errorMsg: String = url.toString()
            DataReportHelper2.getInstance()
                .reportDpError(HOT_APP_JUMP_ERROR_DOMAIN_H5, errorMsg, "start error")
        }
    }

    fun jumpToDownloadDetail(
        context: Context,
        autoDownload: Boolean,
        bean: BelnoNexLargeItemBean,
        position: String
    ) {
        // The details URI carries only the package name. The other download data travel in the
        // param extra.
        val uri: Uri = Uri.Builder()
            .scheme("market")
            .authority("details")
            .appendQueryParameter("id", bean.packageName)
            .build()
        try {
            val intent = Intent()
            // Most values are strings: autoDownload is sent as "true" or "false", and the id as
            // its toString. th_version keeps whatever type the module service returns.
            val bundle: MutableMap<String, Any> = HashMap()
            bundle["id"] = bean.id.toString()
            bundle["is_auto_down"] = autoDownload.toString()
            bundle["th_name"] = "recommended_topic_mirafen"
            bundle["th_version"] = moduleService.getMirafenVersionCode()
            bundle["third_param"] = bean.encrypt_param
            bundle["th_second_trace"] = "operation_hot_app_large"
            val params = JSONObject()
            // If a put fails, the failure is only logged, and the partly filled JSON is still sent
            // as third_st_param.
            try {
                params.put("adx_st_param", bean.adxStParam)
                params.put("position", position)
            } catch (e: JSONException) {
                AppLog.debugLegacyWithThrowable("BelnoNexLargePresenter", "jumpToDownLoadDetail params.put error", e)
            }
            bundle["third_st_param"] = params.toString()
            intent.setPackage(HOT_APP_PKG)
            intent.setData(uri)
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
            // The cast holds because the map was created as a HashMap, which putExtra stores as a
            // Serializable.
            intent.putExtra("param", bundle as HashMap<out String, out Any>?)
            context.startActivity(intent)
        } catch (error: Exception) {
            DataReportHelper2.getInstance()
                .reportDpError(HOT_APP_DOWNLOAD_DOMAIN, uri.toString(), "start error")
            AppLog.debugLegacyWithThrowable("BelnoNexLargePresenter", " jumpToDownLoadDetail error", error)
        }
    }

    fun launchApp(context: Context, pkgName: String) {
        var intent: Intent?
        try {
            val packageManager = context.packageManager
            // getLaunchIntentForPackage returns null when the package has no launch activity. The
            // null is still passed to startActivity, and anything that throws is only logged.
            intent = packageManager.getLaunchIntentForPackage(pkgName)
            // Only NEW_TASK is set, so unlike the store jumps the app's existing task is not
            // cleared.
            intent?.setFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable("BelnoNexLargePresenter", "start activity error", e)
        }
    }

    companion object {
        private const val HOT_APP_PKG = "com.evmerel.appstore"
        private const val HOT_APP_JUMP_ERROR_DOMAIN_H5 = "hot_app_jump_h5"
        private const val HOT_APP_DOWNLOAD_DOMAIN = "hot_app_download"
        private const val MODULE_SERVICE = "mainapp"
    }
}
