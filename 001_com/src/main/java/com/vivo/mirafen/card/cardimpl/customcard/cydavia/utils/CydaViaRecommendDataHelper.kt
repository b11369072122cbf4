/*
 * Keeps recommended quick-service entries in a content provider and rebuilds them for display.
 * insertRecommendInfoList stores each entry only as its raw type, value and position, and keeps
 * algorithm ids apart in shared preferences as a JSON map keyed by position.
 * queryRecommendInfoList reads the rows back ordered by position, rebuilds each one by parsing its
 * stored value again through createRecommendInfo, and puts the saved algorithm id back on it.
 * filterRecommendInfo then keeps only the entries that can be shown.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.log.AppLog
import app.util.AppUtils2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceConfig
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.RecommendWidgetManager
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * FileName: CydaViaRecommendDataHelper
 * Description:在线快捷服务推荐数据库操作
 */
object CydaViaRecommendDataHelper {
    private const val TAG = "RecommendCydaViaDataHelper"
    private const val ALG_ID = "quick_service_recommend_alg_id"
    /**
     * The Gson instance is created on the first use of gson and then reused.
     */
    private val gsonLazy = lazy { Gson() }
    private val gson: Gson by gsonLazy

    @JvmStatic
    fun deleteRecommendInfo(context: Context) {
        try {
            // A null selection deletes every row at this URI; a failure is logged and the call
            // returns normally.
            val deleteCount = context.contentResolver.delete(ProviderUris.RECOMMEND_QUICK_SERVICES_URI, null, null)
            AppLog.debugLegacy(TAG, "delete recommend info size = $deleteCount")
        } catch (e: Exception) {
            AppLog.error(TAG, "delete recommend info error: $e")
        }
    }

    @JvmStatic
    fun filterRecommendInfo(
        context: Context,
        originRecommendInfoList: List<CydaViaInfo>,
        addedInfoList: List<CydaViaInfo>?
    ): List<CydaViaInfo> {
        val filteredResultList = ArrayList<CydaViaInfo>()
        for (recommendInfo in originRecommendInfoList) {
            // App-type entries need their package installed; any other entry needs serviceState 1
            // and a positive answer from CydaViaUtils2.isDorroRiaSupported.
            val isApp = QuickServiceConfig.functionTypes.contains(recommendInfo.type)
            val isAppExist = if (isApp) AppUtils2.isAppInstalled(context, recommendInfo.packageName) else recommendInfo.serviceState == 1 && CydaViaUtils2.isDorroRiaSupported(recommendInfo.type, context)
            // A null added list counts as empty, so no entry is then treated as a duplicate.
            val isDuplicate = isDuplicateInfo(recommendInfo, addedInfoList ?: emptyList())
            // The shown package list is fetched again for each entry. Only app-type entries whose
            // package is already on that list are excluded.
            val isPreList = RecommendWidgetManager.getShowPackageNames()
                .let { QuickServiceConfig.functionTypes.contains(recommendInfo.type) && it.contains(recommendInfo.packageName) }
            // An entry is kept only when all three checks pass, and the input order is kept.
            if (isAppExist && !isDuplicate && !isPreList) {
                // 同时满足：快捷服务列表中没有此推荐项、当前系统已安装该应用
                filteredResultList.add(recommendInfo)
            }
        }
        AppLog.debugLegacy(
            TAG,
            "filterRecommendInfo, originRecommendInfoListSize = ${originRecommendInfoList.size}, addedInfoListSize = ${addedInfoList?.size}, filteredResultListSize = ${filteredResultList.size}"
        )
        return filteredResultList
    }

    /**
     * Entries match on type first. For types 100 to 103 both component names must be non-null and
     * have equal flattened short strings, so two type-100 entries that open different activities
     * are not duplicates. For any other type, an equal type alone makes a duplicate.
     */
    private fun isDuplicateInfo(recommendInfo: CydaViaInfo, addedInfoList: List<CydaViaInfo>): Boolean {
        for (addedInfo in addedInfoList) {
            if (recommendInfo.type == addedInfo.type) {
                if (recommendInfo.type in 100..103) {
                    if (recommendInfo.compName != null
                        && addedInfo.compName != null
                        && TextUtils.equals(
                            recommendInfo.compName!!.flattenToShortString(),
                            addedInfo.compName!!.flattenToShortString()
                        )
                    ) {
                        return true
                    }
                } else {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns null for an unknown type or when a check fails. Malformed JSON in the value throws
     * JSONException to the caller.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun createRecommendInfo(
        context: Context,
        recommendItemType: Int,
        recommendItemValue: String
    ): CydaViaInfo? {
        var returnInfo: CydaViaInfo? = null
        when (recommendItemType) {
            // The value is a full quick-service JSON object, parsed by QuickServiceDataHelper
            // without any install check.
            1 -> {
                val jsonObject = JSONObject(recommendItemValue)
                returnInfo = QuickServiceDataHelper.parseQuickServiceInfo(jsonObject)
            }
            // The value is a bare package name. The entry is built only if that package is
            // installed and has a launcher activity.
            2 -> {
                if (AppUtils2.isAppInstalled(context, recommendItemValue)) {
                    val intent = Intent()
                    intent.setPackage(recommendItemValue)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.action = Intent.ACTION_MAIN
                    // The MAIN/LAUNCHER query with flags 0 may return several activities, and only
                    // the first one is used. An empty result leaves the return value null.
                    val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
                    val resolveInfo = resolveInfoList.firstOrNull()
                    if (resolveInfo != null) {
                        returnInfo = CydaViaInfo()
                        returnInfo.type = 100
                        returnInfo.packageName = recommendItemValue
                        returnInfo.compName = resolveInfo.activityInfo.let {
                            ComponentName(it.packageName, it.name)
                        }

                        returnInfo.serviceState = 1
                        // 普通推荐类型的跳转类型为默认拉启
                        returnInfo.jumpType = 1
                    }
                }
            }
            // The value is JSON holding pkgName, name, iconUrl and game fields, and it produces an
            // entry with jumpType 5.
            4 -> {
                val data = JSONObject(recommendItemValue)
                val pkg = data.optString("pkgName")
                if (AppUtils2.isAppInstalled(context, pkg)) {
                    val intent = Intent()
                    intent.setPackage(pkg)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.action = Intent.ACTION_MAIN
                    val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
                    val resolveInfo = resolveInfoList.firstOrNull()
                    if (resolveInfo != null) {
                        returnInfo = CydaViaInfo()
                        returnInfo.compName = resolveInfo.activityInfo.let {
                            ComponentName(it.packageName, it.name)
                        }
                        returnInfo.type = 100
                        returnInfo.jumpType = 5

                        returnInfo.iconUrl = data.optString("iconUrl")
                        returnInfo.shortName = data.optString("name")
                        // The single "name" field fills the short, long and service names alike.
                        returnInfo.longName = data.optString("name")
                        returnInfo.serviceName = data.optString("name")
                        returnInfo.packageName = data.optString("pkgName")
                        returnInfo.gameps = data.optString("gameps")
                        returnInfo.gameReferrer = data.optString("gameReferrer")
                        returnInfo.serviceState = 1
                    }
                }
            }
            // 非游戏推荐类型下的自建解析
            3 -> {
                val jsonObject = JSONObject(recommendItemValue)
                val appInfo = jsonObject.optJSONObject("appInfo")
                if (appInfo != null) {
                    val pkg = appInfo.optString("appPackage")
                    if (AppUtils2.isAppInstalled(context, pkg)) {
                        val intent = Intent()
                        intent.setPackage(pkg)
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        intent.action = Intent.ACTION_MAIN
                        val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
                        val resolveInfo = resolveInfoList.firstOrNull()
                        if (resolveInfo != null) {
                            returnInfo = CydaViaInfo()
                            returnInfo.type = 100
                            returnInfo.packageName = pkg
                            returnInfo.compName = resolveInfo.activityInfo.let {
                                ComponentName(it.packageName, it.name)
                            }
                            returnInfo.serviceState = 1
                            returnInfo.jumpType = 1
                            // Ad info is parsed from the whole value string, not only from
                            // appInfo.
                            returnInfo.adInfo = QSSSPAdInfo.parseFromJson(recommendItemValue)
                            val deepLink = jsonObject.optJSONObject("deepLink")
                            deepLink?.let {
                                // jumpUrl is set only when a deepLink object exists. Its url falls
                                // back to optString's default when absent.
                                returnInfo.jumpUrl = deepLink.optString("url")
                            }
                        }
                    }
                }
            }
        }
        // The raw type and value are kept on the entry so it can be stored and rebuilt later.
        returnInfo?.recommendItemType = recommendItemType
        returnInfo?.recommendItemValue = recommendItemValue
        return returnInfo
    }

    @JvmStatic
    fun insertRecommendInfoList(context: Context, recommendInfoList: List<CydaViaInfo>) {
        AppLog.debugLegacy(TAG, "insertRecommendInfoListSize = ${recommendInfoList.size}")
        // Positions map to non-empty algorithm ids. If two entries share a position, the later id
        // wins.
        val algIdMap = HashMap<Int, String>()
        for (recommendInfo in recommendInfoList) {
            val values = ContentValues()
            val algId = recommendInfo.algId
            if (!algId.isNullOrEmpty()) {
                algIdMap[recommendInfo.recommendInfoPos] = algId
            }
            values.put("recommendItemType", recommendInfo.recommendItemType)
            values.put("recommendItemValue", recommendInfo.recommendItemValue)
            values.put("recommendInfoPos", recommendInfo.recommendInfoPos)
            // Each row is inserted on its own, so a failed insert is logged and the remaining rows
            // are still written.
            try {
                context.contentResolver.insert(ProviderUris.RECOMMEND_QUICK_SERVICES_URI, values)
            } catch (e: Exception) {
                AppLog.error(TAG, "insertRecommendInfo error: $e")
            }
        }
        // The map is saved even when empty and replaces any map saved before.
        saveAlgIdMap(context, algIdMap)
    }

    @JvmStatic
    fun queryRecommendInfoList(context: Context): List<CydaViaInfo> {
        // The four arguments fill the four placeholders, so only rows of types 1 to 4 are
        // returned, sorted by recommendInfoPos.
        val recommendItemType = arrayOf("1", "2", "3", "4")
        val recommendInfoList = ArrayList<CydaViaInfo>()
        // 从sp读取算法id
        val algIdMap = loadAlgIdMap(context)
        try {
            context.contentResolver.query(ProviderUris.RECOMMEND_QUICK_SERVICES_URI, null, "recommendItemType = ? OR recommendItemType = ? OR recommendItemType = ? OR recommendItemType = ?", recommendItemType, "recommendInfoPos")?.use { cursor ->
                while (cursor.moveToNext()) {
                    val recommendType = cursor.getInt(cursor.getColumnIndex("recommendItemType"))
                    val recommendValue = cursor.getString(cursor.getColumnIndex("recommendItemValue"))
                    val recommendPos = cursor.getInt(cursor.getColumnIndex("recommendInfoPos"))
                    // Rows that can no longer be rebuilt, such as an uninstalled app or one
                    // without a launcher activity, are skipped. An exception on one row stops the
                    // loop, and the rows already added are still returned.
                    createRecommendInfo(context, recommendType, recommendValue)?.apply {
                        this.recommendItemType = recommendType
                        recommendItemValue = recommendValue
                        recommendInfoPos = recommendPos
                        // The algorithm id is replaced only when one was saved for this exact
                        // position.
                        if (algIdMap[recommendPos] != null) {
                            algId = algIdMap[recommendPos]
                        }
                    }?.let { recommendInfoList.add(it) }
                }
            }
        } catch (e: Exception) {
            // A failed query or parse is logged and reported, and then a partial or empty list is
            // returned.
            val errorMsg = e.toString()
            AppLog.info(TAG, "queryRecommendInfoList: e = $e")
            FFPMReporter.getInstance().reportEvent(
                19, FFPMLevel.LevelOne(), 2,
                FFPMTrouble.TroubleOne(), "from = queryRecommendInfoList;\nmsg = $errorMsg", e
            )
        }
        return recommendInfoList
    }

    private fun saveAlgIdMap(context: Context, algIdMap: HashMap<Int, String>) {
        // Gson writes the Int keys as JSON strings. For example, position 2 with id "a" becomes
        // {"2":"a"}.
        val algIdString = gson.toJson(algIdMap)
        AppLog.d(TAG, "saveAlgIdToSP mapString = $algIdString")
        SharedPreferenceUtils.putStringPreference(
                context, "mirafen_setting_prefs", ALG_ID, algIdString)
    }

    /**
     * A missing or empty preference gives an empty map.
     */
    private fun loadAlgIdMap(context: Context): HashMap<Int, String> {
        val algIdString = SharedPreferenceUtils.getStringPreference(context, "mirafen_setting_prefs", ALG_ID)
        if (algIdString.isNullOrEmpty()) {
            return HashMap()
        }
        return try {
            AppLog.d(TAG, "algIdString = $algIdString")
            // The TypeToken turns the string keys back into Int positions. A JSON literal null
            // makes the !! throw, and a parse error does too; both are caught and give an empty
            // map.
            val type = object : TypeToken<Map<Int, String>>() {}.type
            gson.fromJson<HashMap<Int, String>>(algIdString, type)!!
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
    }
}
