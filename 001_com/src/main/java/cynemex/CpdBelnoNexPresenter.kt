package cynemex

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import belnonex.CpdBelnoNexItemBean
import org.json.JSONException
import org.json.JSONObject

class CpdBelnoNexPresenter {
    fun jumpToDownLoadDetail(context: Context, autoDownload: Boolean, bean: CpdBelnoNexItemBean, position: String) {
        val uri = Uri.Builder()
            .scheme("market")
            .authority("details")
            .appendQueryParameter(KEY_ID, bean.appId)
            .build()
        try {
            val intent = Intent()
            val params: HashMap<String, Any?> = HashMap()
            // KEY_ID and KEY_ID2 are both "id". The first goes into the URI query with appId, and
            // this one goes into the extras map with detailId.
            params[KEY_ID2] = bean.detailId
            params[KEY_IS_AUTO_DOWN] = autoDownload.toString()
            params[KEY_TH_NAME] = KEY_TH_NAME_VALUE
            params[KEY_TH_VERSION] = mainAppService.getMirafenVersionCode()
            params[KEY_THIRD_PARAM] = bean.thirdParam
            params[KEY_THIRD_PARAM2] = KEY_THIRD_PARAM_VALUE_RECOMMEND_HOT_APP
            val info = JSONObject()
            // The inner try means a JSONException only loses ad fields. The map is still sent,
            // with whatever info holds at that point.
            try {
                info.put(KEY_AD_ST_PARAM, bean.adxStParam)
                info.put(KEY_AD_ST_POSITION, position)
            } catch (e: JSONException) {
                AppLog.errorWithThrowable(TAG, "jumpToDownLoadDetail params.put error", e)
            }
            // The store receives ad data as one JSON string, e.g.
            // {"adx_st_param":"…","position":"2"}.
            params[KEY_AD_ST] = info.toString()
            AppLog.info(TAG, "jumpToDownLoadDetail params:$params")
            // Resolution is limited to this one package. If it is absent, startActivity throws,
            // and the outer catch reports the URI.
            intent.setPackage(APP_STORE_PACKAGE_NAME)
            intent.setData(uri)
            // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK wipes the target
            // task, so the detail page opens as its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            // The map is passed as a Serializable extra under "param".
            intent.putExtra(KEY_PARAM, params)
            context.startActivity(intent)
        } catch (error: Exception) {
            BigDataReporter2.getInstance().reportDpError("hot_app_download", uri.toString(), "4*4 cpd start error")
            AppLog.errorWithThrowable(TAG, " jumpToDownLoadDetail error", error)
        }
    }

    /**
     * This is assigned in init. Construction throws if the "mainapp" lookup does not return an
     * IMainAppModuleService.
     */
    private var mainAppService: IMainAppModuleService
    fun startActivity(context: Context, pkgName: String) {
        try {
            val pm = context.packageManager
            // When the package has no launch activity this is null. The flags are then skipped,
            // and the exception from startActivity is caught and logged below.
            val launchIntent = pm.getLaunchIntentForPackage(pkgName)
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(launchIntent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "start activity error", e)
        }
    }

    init {
        mainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
    }

    companion object {
        const val TAG = "BelnoNexPresenter"
        private const val APP_STORE_PACKAGE_NAME = "com.evmerel.appstore"
        const val KEY_ID = "id"
        const val KEY_ID2 = "id"
        const val KEY_IS_AUTO_DOWN = "is_auto_down"
        const val KEY_TH_VERSION = "th_version"
        const val KEY_THIRD_PARAM = "third_param"
        const val KEY_TH_NAME = "th_name"
        const val KEY_TH_NAME_VALUE = "mirafen_popular_card"
        const val KEY_PARAM = "param"
        const val KEY_THIRD_PARAM2 = "th_second_trace"
        const val KEY_THIRD_PARAM_VALUE_RECOMMEND_HOT_APP = "operation_hot_app"
        const val KEY_AD_ST = "third_st_param"
        const val KEY_AD_ST_PARAM = "adx_st_param"
        const val KEY_AD_ST_POSITION = "position"
    }
}
