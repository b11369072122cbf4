/*
 * Opens other apps' screens from item data: it launches an installed app by package, opens a store
 * detail page through a market URI with tracking extras, or wraps the item's web URL in a store
 * webview URI. The web path falls back to the detail page when the start fails, and both store
 * paths report start failures through DataReportHelper2. The service fetched at construction
 * supplies the version code for the detail extras.
 */
package belnonex.jump

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import app.log.AppLog.debugLegacyWithThrowable
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import org.json.JSONException
import org.json.JSONObject

class BelnoNexPresenter : BelnoNexNavigator {

    companion object {
        private const val TAG = "BelnoNexPresenter"
    }

    private val mainAppService: IMainAppModuleService

    init {
        // The lookup result is cast without a check, so construction throws unless "mainapp"
        // resolves to an IMainAppModuleService.
        mainAppService = ServiceManager2.getInstance()
            .findService("mainapp") as IMainAppModuleService
    }

    override fun launchApp(context: Context, pkgName: String) {
        try {
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(pkgName)
            // NEW_TASK lets the start work from a non-Activity context; the ?. skips the flag when
            // no launch intent exists.
            intent?.flags = FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            debugLegacyWithThrowable(TAG, "start activity error", e)
        }
    }

    override fun jumpToDownloadDetail(
        context: Context,
        autoDownload: Boolean,
        bean: BelnoNexItemBean,
        position: String
    ) {
        val uri = Uri.Builder()
            .scheme("market")
            .authority("details")
            .appendQueryParameter("id", bean.packageName)
            .build()
        try {
            val intent = Intent()
            // The whole map travels as one Serializable extra under "param", and its values may be
            // null.
            val param: HashMap<String, Any?> = HashMap()
            param["id"] = bean.appId
            param["is_auto_down"] = autoDownload.toString()
            param["th_name"] = "mirafen_popular_card"
            param["th_version"] = mainAppService.getMirafenVersionCode()
            param["third_param"] = bean.encrypt_param
            param["th_second_trace"] = "operation_hot_app"

            val json = JSONObject()
            // A failed put is only logged, so the extra still carries whatever fields were added
            // before it.
            try {
                json.put("adx_st_param", bean.adxStParam)
                json.put("position", position)
            } catch (e: JSONException) {
                debugLegacyWithThrowable(TAG, "jumpToDownLoadDetail params.put error", e)
            }
            param["third_st_param"] = json.toString()
            intent.setPackage("com.evmerel.appstore")
            intent.data = uri
            // CLEAR_TASK together with NEW_TASK clears the target's existing task before the page
            // starts.
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("param", param)
            context.startActivity(intent)
        } catch (e: Exception) {
            DataReportHelper2.getInstance().reportDpError("hot_app_download",
                uri.toString(), "start error")
            debugLegacyWithThrowable(TAG, " jumpToDownLoadDetail error", e)
        }
    }

    /**
     * The builder collects additions, while the parsed copy of the same URL is read for existing
     * parameters and is what a failure reports.
     */
    override fun jumpToWebPage(context: Context, bean: BelnoNexItemBean, position: String) {
        val uriBuilder: Uri.Builder = Uri.parse(bean.h5JumpUrl).buildUpon()
        val uri = Uri.parse(bean.h5JumpUrl)
        val param = uri.getQueryParameter("adid")
        val requestId = uri.getQueryParameter("requestid")
        // adid and requestid are added only when missing or blank in the original URL;
        // "...?adid=7" keeps 7 and gets no second adid.
        if (param == null || param.isBlank()) {
            uriBuilder.appendQueryParameter("adid", bean.ideaId.toString())
        }
        if (requestId == null || requestId.isBlank()) {
            uriBuilder.appendQueryParameter("requestid", bean.reqId)
        }
        // These five parameters are appended unconditionally, so one already present in the URL
        // appears twice.
        uriBuilder.appendQueryParameter("cp", bean.cp.toString())
        uriBuilder.appendQueryParameter("cpdps", bean.cpdps)
        uriBuilder.appendQueryParameter("from", "negativescreen")
        uriBuilder.appendQueryParameter("appid", bean.appId)
        uriBuilder.appendQueryParameter("card_type", "4")

        try {
            val intent = Intent()
            val build: Uri = Uri.Builder()
                .scheme("vivomarket")
                .authority("webview")
                .appendQueryParameter("th_name", "mirafen")
                .appendQueryParameter("url", uriBuilder.build().toString())
                .build()
            intent.setPackage("com.evmerel.appstore")
            intent.data = build
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            debugLegacyWithThrowable(TAG, "jumpWebPage error", e)
            // The fallback opens the detail page without auto-download and catches and reports its
            // own failures.
            jumpToDownloadDetail(context, false, bean, position)
            DataReportHelper2.getInstance()
                .reportDpError("hot_app_jump_h5",
                    uri.toString(), "start error")
        }
    }
}
