/*
 * Keeps the local table of quick services behind ProviderUris.QUICK_SERVICES_URI in step with the
 * card and with service data fetched from the network. Rows use the enabled column as the added
 * flag: 0 means the service is on the card, 1 means it is not, and setServiceUnadded and
 * unAddAllCydaVia only ever write 1. The two query methods read rows, check each one against
 * CydaViaUtils2 and BaseUtils, and write back corrections (un-adding, removing or deleting rows)
 * while they build their result lists. parseQuickServiceInfo turns a network JSON item into a
 * CydaViaInfo, and upgradeLocalDeepLinkData merges such a list into the table by updating,
 * deleting and inserting rows. The join helpers at the end read the card's in-memory added list,
 * not the database.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.model.QuickServiceUpgradeModel
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.widgetcard.R
import org.json.JSONObject

/**
 * 该类的功能：主要是用来处理存储快应用的信息。 比如收集已添加的快应用列表，第三方服务自升级等的存储逻辑
 */
object QuickServiceDataHelper {
    /**
     * Log tag shared by every log call in this object.
     */
    private const val TAG = "QuickServiceDataHelper_TAG"

    // 推荐服务分类名称
    var recommendServiceName: String = ""

    /**
     * Runs once, the first time any member of the object is touched, so AppContextHolder must
     * already hold a context by then; recommendServiceName stays a plain var and callers may
     * overwrite the resource text later.
     */
    init {
        recommendServiceName = AppContextHolder.getContext().resources.getString(R.string.qs_recommend_service)
    }

    // 是否为区域功能（500~519）
    @JvmStatic
    fun isAreaType(type: Int): Boolean {
        // Each value is compared on its own, so the result is true for exactly 500 through 519
        // inclusive; 499 and 520 both give false.
        return type == 500 || type == 501
            || type == 502 || type == 503
            || type == 504 || type == 505
            || type == 506 || type == 507
            || type == 508 || type == 509
            || type == 510 || type == 511
            || type == 512 || type == 513
            || type == 514 || type == 515
            || type == 516 || type == 517
            || type == 518 || type == 519
    }

    // 是否为额外功能（101~103）
    @JvmStatic
    fun isExtraType(type: Int): Boolean {
        // Only 101, 102 and 103 match; 100 gives false here even though isAppType accepts it.
        return type == 101 || type == 102
            || type == 103
    }

    /**
     * True only for 0 through 11 inclusive; queryToAddedQuickServiceInfoList uses this, together
     * with type >= 1000, to choose which rows get the APK jump check.
     */
    @JvmStatic
    fun isBaseType(type: Int): Boolean {
        return type == 0 || type == 1
            || type == 2 || type == 3
            || type == 4 || type == 5
            || type == 6 || type == 7
            || type == 8 || type == 9
            || type == 10 || type == 11
    }

    /**
     * Inclusive range, so 100, 101, 102 and 103 all give true, which makes it wider than
     * isExtraType by the single value 100.
     */
    @JvmStatic
    fun isAppType(type: Int): Boolean {
        return type in 100..103
    }

    // type是否是合法快应用，合法包括在用户的手机上存在
    @JvmStatic
    fun isServiceValid(context: Context?, cydaViaInfo: CydaViaInfo): Boolean {
        // Checks run in a fixed order and the first failure returns false: the field checks first,
        // only for types that are neither area nor extra (a type >= 1000 also enters that block),
        // then the install check and the agent check, which apply to every type.
        val quickServiceType = cydaViaInfo.type
        // type < 1000 的区域功能和额外功能不做以下校验
        if (!isAreaType(quickServiceType) && !isExtraType(quickServiceType) || quickServiceType >= 1000) {
            // 非 H5 跳转必须有包名
            if (cydaViaInfo.jumpType != 3) {
                // A jumpType of 3 skips the package check, so an H5 entry with an empty
                // packageName can still pass.
                if (TextUtils.isEmpty(cydaViaInfo.packageName)) {
                    AppLog.error(
                        TAG,
                        "jump type is not h5, but packagename is empty"
                    )
                    return false
                }
            }

            if (TextUtils.isEmpty(cydaViaInfo.iconUrl)) {
                AppLog.error(TAG, "icon url error")
                return false
            } else if (!cydaViaInfo.iconUrl.startsWith("http")) {
                AppLog.error(TAG, "icon url error")
                return false
            }

            // APK 跳转时 jumpUrl 必须有效，否则需要有备用的跳转方式
            if (cydaViaInfo.jumpType == 1
                && TextUtils.isEmpty(cydaViaInfo.jumpUrl)
            ) {
                AppLog.error(
                    TAG,
                    "jump type is apk, but jumpurl is empty"
                )
                return false
            } else if (cydaViaInfo.jumpType == 1
                && !BaseUtils.isIntentResolvable(
                    cydaViaInfo.jumpUrl, cydaViaInfo.packageName, context
                )
                && TextUtils.isEmpty(cydaViaInfo.standbyRpkPackage)
                && TextUtils.isEmpty(cydaViaInfo.standbyH5)
            ) {
                // Reached only when jumpType is 1, jumpUrl is set, the intent does not resolve,
                // and both standby fields are empty; a non-empty standbyRpkPackage or standbyH5
                // alone is enough to let an unresolvable APK jump through.
                AppLog.debugLegacy(TAG, "jump apk, not support and other is empty")
                return false
            }
        }
        // These last two checks are not gated by type, so area and extra services (500 to 519, 101
        // to 103) are also rejected here.
        if (!CydaViaUtils2.isAppInstalledForType(cydaViaInfo.type)) {
            AppLog.debugLegacy(TAG, "jump apk, native apk not exist")
            return false
        }
        // A false result from isAgentBlocked marks the service invalid; only a true result lets
        // the method reach its final return.
        if (!CydaViaUtils2.isAgentBlocked(
                context, cydaViaInfo.type,
                cydaViaInfo.packageName, cydaViaInfo.compName
            )
        ) {
            AppLog.debugLegacy(TAG, "service not valid " + cydaViaInfo.type)
            return false
        }
        // All checks passed; nothing is written to the database by this method, unlike the query
        // methods below.
        return true
    }

    // parse json data to quickservicesinfo
    @JvmStatic
    fun parseQuickServiceInfo(dataItemObject: JSONObject): CydaViaInfo {
        // Reads every field with optInt/optString, so a missing or mistyped key becomes 0 or the
        // empty string instead of throwing, and the returned object is never validated here.
        AppLog.debugLegacy(TAG, "parse quick service info")
        val cydaViaInfo = CydaViaInfo()
        // JSONObject 映射到 CydaViaInfo 对象
        cydaViaInfo.serviceState = dataItemObject.optInt("status")
        // The JSON functionId becomes the type, which is the key that every update and delete in
        // this object matches on.
        cydaViaInfo.type = dataItemObject.optInt("functionId")
        cydaViaInfo.packageName = dataItemObject.optString("targetPackage")// 包名
        cydaViaInfo.jumpType = dataItemObject.optInt("jumpType")// 跳转
        cydaViaInfo.jumpUrl = dataItemObject.optString("jumpUrl")// 跳转url
        cydaViaInfo.iconUrl = dataItemObject.optString("iconX60Url")
        if (cydaViaInfo.iconUrl.isEmpty()) {
            cydaViaInfo.iconUrl = dataItemObject.optString("iconUrl")
        }
        cydaViaInfo.serviceName = dataItemObject.optString("serviceName")
        cydaViaInfo.shortName = dataItemObject.optString("shortName")
        cydaViaInfo.longName = dataItemObject.optString("longName")
        cydaViaInfo.serviceId = dataItemObject.optString("serviceId")
        cydaViaInfo.serviceType = dataItemObject.optInt("serviceType")// 服务类型
        cydaViaInfo.version = dataItemObject.optInt("versionCode")
        dataItemObject.optInt("minSupportVersion")// 读取后未使用
        cydaViaInfo.standbyRpkLink = dataItemObject.optString("standbyRpkLink")
        cydaViaInfo.standbyRpkPackage = dataItemObject.optString("standbyRpkPackage")
        cydaViaInfo.standbyH5 = dataItemObject.optString("standbyH5")
        // Fields not present in the JSON (category, enabled, cell positions, compName) keep
        // whatever defaults CydaViaInfo gives them.
        return cydaViaInfo
    }


    /**
     * 该方法主要是为了从数据库中获取历史已添加的快应用列表数据
     *
     * @param context 上下文环境
     * return Arraylist, 已添加的快应用列表对象数据
     */
    @JvmStatic
    fun queryAddedQuickServiceInfoList(context: Context?, from: String): ArrayList<CydaViaInfo>? {
        // Created before the null check, so a null context returns null, while a null cursor, an
        // empty table or a failed query all return this empty (or partly filled) list.
        var dataList: ArrayList<CydaViaInfo> = ArrayList<CydaViaInfo>()
        if (context == null) {
            AppLog.debugLegacy(TAG, "context is null!")
            return null
        }
        // Selects only rows whose enabled is 0, that is, services currently added to the card.
        val addedSelection = "enabled = ?"
        val addedSelectionArgs = arrayOf("0")
        val contentResolver = context.contentResolver
        var cydaViaCursor: Cursor? = null
        try {
            // Sorting by celly then cellx yields the rows in row-major order of their stored
            // positions, which is the order the packed positions below are handed out in.
            cydaViaCursor = contentResolver.query(
                ProviderUris.QUICK_SERVICES_URI, null, addedSelection,
                addedSelectionArgs, "celly,cellx"
            )
            if (cydaViaCursor != null) {
                if (cydaViaCursor.count > 0) {
                    // The six columns read with getColumnIndexOrThrow must exist or an
                    // IllegalArgumentException ends the query in the catch block; the rest use
                    // getColumnIndex, which returns -1 for a missing column instead of throwing.
                    val index_type = cydaViaCursor.getColumnIndexOrThrow("type")
                    val index_componentName = cydaViaCursor.getColumnIndexOrThrow("comp")
                    val index_category = cydaViaCursor.getColumnIndexOrThrow("category")
                    val index_orderInCategory = cydaViaCursor.getColumnIndexOrThrow("orderInCategory")
                    val index_categoryName = cydaViaCursor.getColumnIndexOrThrow("categoryName")
                    val index_recommendShow = cydaViaCursor.getColumnIndex("recommendShow")
                    val index_orderInRecommendCategory = cydaViaCursor.getColumnIndex("orderInRecommendCategory")
                    val index_enabled = cydaViaCursor.getColumnIndexOrThrow("enabled")
                    val index_serviceState = cydaViaCursor.getColumnIndex("serviceState")
                    val index_packageName = cydaViaCursor.getColumnIndex("packageName")
                    val index_jumpType = cydaViaCursor.getColumnIndex("jumpType")
                    val index_jumpUrl = cydaViaCursor.getColumnIndex("jumpUrl")
                    val index_iconUrl = cydaViaCursor.getColumnIndex("iconUrl")
                    val index_serviceName = cydaViaCursor.getColumnIndex("serviceName")
                    val index_shortName = cydaViaCursor.getColumnIndex("shortName")
                    val index_longName = cydaViaCursor.getColumnIndex("longName")
                    val index_serviceId = cydaViaCursor.getColumnIndex("serviceId")
                    val index_serviceType = cydaViaCursor.getColumnIndex("serviceType")
                    val index_version = cydaViaCursor.getColumnIndex("version")
                    val index_cellx = cydaViaCursor.getColumnIndex("cellx")
                    val index_celly = cydaViaCursor.getColumnIndex("celly")
                    val index_standbyRpkLink = cydaViaCursor.getColumnIndex("standbyRpkLink")
                    val index_standbyRpkPackage = cydaViaCursor.getColumnIndex("standbyRpkPackage")
                    val index_standbyH5 = cydaViaCursor.getColumnIndex("standbyH5")
                    // Each row is rebuilt into a fresh CydaViaInfo, then passes the cap,
                    // duplicate, jump, install and agent checks in that order before it is
                    // appended.
                    while (cydaViaCursor.moveToNext()) {
                        var name: ComponentName? = null
                        val cydaViaInfo = CydaViaInfo()
                        cydaViaInfo.type = cydaViaCursor.getInt(index_type)
                        val componentName = cydaViaCursor.getString(index_componentName)
                        // A null comp column or a string that unflattenFromString cannot parse
                        // leaves compName null.
                        name = componentName?.let { ComponentName.unflattenFromString(it) }
                        cydaViaInfo.compName = name
                        cydaViaInfo.category = cydaViaCursor.getInt(index_category)
                        cydaViaInfo.orderInCategory = cydaViaCursor.getInt(index_orderInCategory)
                        cydaViaInfo.categoryName = cydaViaCursor.getString(index_categoryName)
                        cydaViaInfo.recommendShow = cydaViaCursor.getInt(index_recommendShow)
                        cydaViaInfo.orderInRecommendCategory = cydaViaCursor.getInt(index_orderInRecommendCategory)
                        cydaViaInfo.enabled = cydaViaCursor.getInt(index_enabled)
                        cydaViaInfo.serviceState = cydaViaCursor.getInt(index_serviceState)
                        cydaViaInfo.packageName = cydaViaCursor.getString(index_packageName)
                        cydaViaInfo.jumpType = cydaViaCursor.getInt(index_jumpType)
                        cydaViaInfo.jumpUrl = cydaViaCursor.getString(index_jumpUrl)
                        cydaViaInfo.iconUrl = cydaViaCursor.getString(index_iconUrl)
                        cydaViaInfo.serviceName = cydaViaCursor.getString(index_serviceName)
                        cydaViaInfo.shortName = cydaViaCursor.getString(index_shortName)
                        cydaViaInfo.longName = cydaViaCursor.getString(index_longName)
                        cydaViaInfo.serviceId = cydaViaCursor.getString(index_serviceId)
                        cydaViaInfo.serviceType = cydaViaCursor.getInt(index_serviceType)
                        cydaViaInfo.version = cydaViaCursor.getInt(index_version)
                        cydaViaInfo.cellX = cydaViaCursor.getInt(index_cellx)
                        cydaViaInfo.cellY = cydaViaCursor.getInt(index_celly)
                        cydaViaInfo.standbyRpkLink = cydaViaCursor.getString(index_standbyRpkLink)
                        cydaViaInfo.standbyRpkPackage = cydaViaCursor.getString(index_standbyRpkPackage)
                        cydaViaInfo.standbyH5 = cydaViaCursor.getString(index_standbyH5)
                        // The query already limits rows to enabled 0; this repeats the test on the
                        // value actually read from the row.
                        if (cydaViaInfo.enabled == 0) {
                            // The cap counts accepted entries only, so rows rejected by the checks
                            // below do not take a slot; once nine are accepted, every further
                            // added row is written back as not added.
                            if (dataList.size < 9) { // 最多添加9个快应用
                                // Duplicates, as judged by CydaViaInfo.equals, are skipped,
                                // and they do not use up any of the 9 slots.
                                if (!dataList.contains(cydaViaInfo)) {
                                    // Only types >= 1000 get this test: an APK jump whose intent
                                    // does not resolve and that has no standby package or H5 page
                                    // is un-added in the database and left out of the result.
                                    if (cydaViaInfo.type >= 1000 &&
                                        cydaViaInfo.jumpType == 1 &&
                                        !BaseUtils.isIntentResolvable(cydaViaInfo.jumpUrl,
                                            cydaViaInfo.packageName, context.applicationContext) &&
                                        TextUtils.isEmpty(cydaViaInfo.standbyRpkPackage) &&
                                        TextUtils.isEmpty(cydaViaInfo.standbyH5)) {
                                        AppLog.debugLegacy(TAG, "[queryAddedQuickServiceInfoList] added area apk not exist")
                                        setServiceUnadded(context, cydaViaInfo.type)
                                        continue
                                    }
                                    // Unlike the branch above, this check applies to every type,
                                    // and a failure also flips the row to not added.
                                    if (!CydaViaUtils2.isAppInstalledForType(cydaViaInfo.type)) {
                                        AppLog.debugLegacy(TAG,
                                            "[queryAddedQuickServiceInfoList] added area native apk not exist")
                                        setServiceUnadded(context, cydaViaInfo.type)
                                        continue
                                    }
                                    if (!CydaViaUtils2.isAgentBlocked(
                                        context,
                                        cydaViaInfo.type,
                                        cydaViaInfo.packageName,
                                        cydaViaInfo.compName
                                    )
                                    ) {
                                        AppLog.debugLegacy(
                                            TAG,
                                            "[queryAddedQuickServiceInfoList] added area service not valid " + cydaViaInfo.type
                                        )
                                        // Here the service is removed through CydaViaUtils2
                                        // rather than marked not added.
                                        CydaViaUtils2.removeQuickService(
                                            cydaViaInfo.type,
                                            cydaViaInfo.compName
                                        )
                                        continue
                                    }
                                    // The stored cell is kept in cellXInDb/cellYInDb before
                                    // cellX/cellY are overwritten, so callers can compare the
                                    // packed slot with what the database held.
                                    cydaViaInfo.cellXInDb = cydaViaInfo.cellX
                                    cydaViaInfo.cellYInDb = cydaViaInfo.cellY
                                    // Slots are packed by list position: if MAX_WIDTH_ITEM_COUNT
                                    // is 4, the sixth accepted entry sees size 5 and gets x = 5 %
                                    // 4 = 1, y = 5 / 4 = 1, whatever cell it had in the table.
                                    val x = dataList.size % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                                    val y = dataList.size / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                                    cydaViaInfo.cellX = x // 重新赋值已经放置的起始坐标
                                    cydaViaInfo.cellY = y
                                    dataList.add(cydaViaInfo)
                                    if (AppLog.logEnabled) {
                                        AppLog.debug(
                                            TAG,
                                            "[queryAddedQuickServiceInfoList] addedInfo = $cydaViaInfo"
                                        )
                                    }
                                }
                            } else {
                                // Tenth and later added rows reach here and are written back with
                                // enabled 1, so a later query no longer sees them as added.
                                setServiceUnadded(context, cydaViaInfo.type)
                            }
                        }
                    }
                } else {
                    // The cursor existed but held no added rows; the empty list is returned.
                    AppLog.debugLegacy(
                        TAG,
                        "queryAddedQuickServiceInfoList. cursor is not null; cursor count ==> " + cydaViaCursor.count
                    )
                }
            } else {
                // A null cursor from the provider is logged and also ends with the empty list.
                AppLog.debugLegacy(TAG, "queryAddedQuickServiceInfoList. cursor is null")
            }
        } catch (e: Exception) {
            // Any failure inside the loop stops reading further rows; entries already appended
            // stay in dataList and are still returned after the finally block.
            AppLog.errorWithThrowable(
                TAG,
                "queryAddedQuickServiceInfoList query db fail", e
            )
            val errorString = e.toString()
            // The caller-supplied from label goes into the report message so the failing call site
            // can be told apart.
            FFPMReporter.getInstance().reportEvent(
                19,
                FFPMLevel.LevelOne(),
                1,
                FFPMTrouble.TroubleOne(), "from = $from;\nmsg = $errorString", e
            )
        } finally {
            // Runs on every path, including the early paths above, so the cursor is closed whether
            // the loop finished or threw.
            BaseUtils.closeQuietly(cydaViaCursor)
        }
        // Never null here; null is returned only for a null context, above.
        return dataList
    }


    /**
     * 该方法是将数据对象数据序列化返回
     *
     * @param context 上下文
     * return 已添加快应用列表序列化数据 Json 数据
     */
    @JvmStatic
    fun queryAddedQuickServiceJsonList(context: Context?, from: String): MutableList<String> {
        // Hands back one Gson JSON string per added entry in the same order; a null result for a
        // null context simply gives an empty list.
        val cydaViaList = queryAddedQuickServiceInfoList(context, from)
        // Filled even when some entries fail to serialize, so its size can be smaller than the
        // source list.
        val addedCydaViaList: MutableList<String> = ArrayList()
        // A toJson failure for one entry is logged and that entry is skipped; the loop carries on
        // with the next one.
        cydaViaList?.forEach {
            var jsonInfo: String
            try {
                jsonInfo = GsonUtils.toJson(it)
                addedCydaViaList.add(jsonInfo)
            } catch (e: Exception) {
                AppLog.error(TAG, "trans quickServiceInfo error: $e")
            }
        }
        // Never null, unlike queryAddedQuickServiceInfoList.
        return addedCydaViaList
    }


    // 获取快应用数据表中已存在的集合
    @SuppressLint("Recycle")
    @JvmStatic
    fun queryToAddedQuickServiceInfoList(context: Context?): ArrayList<CydaViaInfo>? {
        // H5方式不支持情况下 标记为不在仓库中 //检查自己注册的快应用是否安装，未安装更新数据库
        val queryList = ArrayList<CydaViaInfo>()
        // Returns null only for a null context; every other outcome, including a failed query,
        // returns queryList.
        if (context == null) {
            AppLog.debugLegacy(TAG, "queryToAddedQuickServiceInfoList context is null!")
            return null
        }
        val contentResolver = context.contentResolver
        var cydaViaCursor: Cursor? = null
        // Sorting by category and then orderInCategory keeps the not-added services grouped as
        // they will be listed.
        val orderBy = "category,orderInCategory"
        // enabled = 1 selects the services that are not on the card, the complement of
        // queryAddedQuickServiceInfoList.
        val toAddSelection = "enabled= 1"
        try {
            cydaViaCursor = contentResolver.query(
                ProviderUris.QUICK_SERVICES_URI,
                null, toAddSelection, null, orderBy
            )

            // Returning from inside try still runs the finally block, so the cursor is closed on
            // this path too.
            if (cydaViaCursor == null || cydaViaCursor.count <= 0) {
                return queryList
            }

            // Same column layout as the added query: the six OrThrow columns must exist, the
            // others may be missing and then return -1.
            val index_type = cydaViaCursor.getColumnIndexOrThrow("type")
            val index_componentName = cydaViaCursor.getColumnIndexOrThrow("comp")
            val index_category = cydaViaCursor.getColumnIndexOrThrow("category")
            val index_orderInCategory = cydaViaCursor.getColumnIndexOrThrow("orderInCategory")
            val index_categoryName = cydaViaCursor.getColumnIndexOrThrow("categoryName")
            val index_recommendShow = cydaViaCursor.getColumnIndex("recommendShow")
            val index_orderInRecommendCategory = cydaViaCursor.getColumnIndex("orderInRecommendCategory")
            val index_enabled = cydaViaCursor.getColumnIndexOrThrow("enabled")
            val index_serviceState = cydaViaCursor.getColumnIndex("serviceState")
            val index_packageName = cydaViaCursor.getColumnIndex("packageName")
            val index_jumpType = cydaViaCursor.getColumnIndex("jumpType")
            val index_jumpUrl = cydaViaCursor.getColumnIndex("jumpUrl")
            val index_iconUrl = cydaViaCursor.getColumnIndex("iconUrl")
            val index_serviceName = cydaViaCursor.getColumnIndex("serviceName")
            val index_shortName = cydaViaCursor.getColumnIndex("shortName")
            val index_longName = cydaViaCursor.getColumnIndex("longName")
            val index_serviceId = cydaViaCursor.getColumnIndex("serviceId")
            val index_serviceType = cydaViaCursor.getColumnIndex("serviceType")
            val index_version = cydaViaCursor.getColumnIndex("version")
            val index_cellx = cydaViaCursor.getColumnIndex("cellx")
            val index_celly = cydaViaCursor.getColumnIndex("celly")
            val index_standbyRpkLink = cydaViaCursor.getColumnIndex("standbyRpkLink")
            val index_standbyRpkPackage = cydaViaCursor.getColumnIndex("standbyRpkPackage")
            val index_standbyH5 = cydaViaCursor.getColumnIndex("standbyH5")

            // Filters run in order and each failure continues to the next row; some failures only
            // skip, others also change the database.
            while (cydaViaCursor.moveToNext()) {
                var name: ComponentName? = null
                val cydaViaInfo = CydaViaInfo()
                cydaViaInfo.type = cydaViaCursor.getInt(index_type)
                val componentName = cydaViaCursor.getString(index_componentName)
                name = componentName?.let { ComponentName.unflattenFromString(it) }
                cydaViaInfo.compName = name
                cydaViaInfo.category = cydaViaCursor.getInt(index_category)
                cydaViaInfo.orderInCategory = cydaViaCursor.getInt(index_orderInCategory)
                cydaViaInfo.categoryName = cydaViaCursor.getString(index_categoryName)
                cydaViaInfo.recommendShow = cydaViaCursor.getInt(index_recommendShow)
                cydaViaInfo.orderInRecommendCategory = cydaViaCursor.getInt(index_orderInRecommendCategory)
                cydaViaInfo.enabled = cydaViaCursor.getInt(index_enabled)
                cydaViaInfo.serviceState = cydaViaCursor.getInt(index_serviceState)
                cydaViaInfo.packageName = cydaViaCursor.getString(index_packageName)
                cydaViaInfo.jumpType = cydaViaCursor.getInt(index_jumpType)
                cydaViaInfo.jumpUrl = cydaViaCursor.getString(index_jumpUrl)
                cydaViaInfo.iconUrl = cydaViaCursor.getString(index_iconUrl)
                cydaViaInfo.serviceName = cydaViaCursor.getString(index_serviceName)
                cydaViaInfo.shortName = cydaViaCursor.getString(index_shortName)
                cydaViaInfo.longName = cydaViaCursor.getString(index_longName)
                cydaViaInfo.serviceId = cydaViaCursor.getString(index_serviceId)
                cydaViaInfo.serviceType = cydaViaCursor.getInt(index_serviceType)
                cydaViaInfo.version = cydaViaCursor.getInt(index_version)
                cydaViaInfo.cellX = cydaViaCursor.getInt(index_cellx)
                cydaViaInfo.cellY = cydaViaCursor.getInt(index_celly)
                cydaViaInfo.standbyRpkLink = cydaViaCursor.getString(index_standbyRpkLink)
                cydaViaInfo.standbyRpkPackage = cydaViaCursor.getString(index_standbyRpkPackage)
                cydaViaInfo.standbyH5 = cydaViaCursor.getString(index_standbyH5)
                // Unsupported services are skipped with no database write.
                if (!CydaViaUtils2.isDorroRiaSupported(cydaViaInfo.type, context.applicationContext)) { // 不支持的服务过滤掉
                    continue
                }
                // Only a serviceState of exactly 1 is offered; 0 (the optInt default for a missing
                // status) or any other value is skipped.
                if (cydaViaInfo.serviceState != 1) {
                    continue
                }
                // Base types 0 to 11 and types >= 1000 with an APK jump that does not resolve and
                // no standby package or H5 page are written back with enabled 1 and skipped.
                if ((isBaseType(cydaViaInfo.type) || cydaViaInfo.type >= 1000) &&
                    cydaViaInfo.jumpType == 1 &&
                    !BaseUtils.isIntentResolvable(cydaViaInfo.jumpUrl, cydaViaInfo.packageName, context.applicationContext) &&
                    TextUtils.isEmpty(cydaViaInfo.standbyRpkPackage) &&
                    TextUtils.isEmpty(cydaViaInfo.standbyH5)) {
                    AppLog.debugLegacy(TAG,
                        "[queryToAddedQuickServiceInfoList] toadd area jump apk and all method disable")
                    setServiceUnadded(context, cydaViaInfo.type)
                    continue
                }
                if (cydaViaInfo.type == 504 &&
                    !CydaViaUtils2.isDorroRiaSupported(504, context.applicationContext)) {
                    // 504 不可用时删除该服务
                    CydaViaUtils2.deleteQuickServiceByType(504)
                    continue
                }
                // A missing app only skips the row here, whereas the added query also marks the
                // row not added.
                if (!CydaViaUtils2.isAppInstalledForType(cydaViaInfo.type)) {
                    AppLog.debugLegacy(TAG, "[queryToAddedQuickServiceInfoList] native apk not exist")
                    continue
                }
                if (!CydaViaUtils2.isAgentBlocked(
                    context, cydaViaInfo.type, cydaViaInfo.packageName,
                        cydaViaInfo.compName)
                ) {
                    AppLog.debugLegacy(
                        TAG,
                        "[queryToAddedQuickServiceInfoList] added area service not valid " + cydaViaInfo.type
                    )
                    // A failed agent check removes the service through CydaViaUtils2 as well
                    // as skipping it.
                    CydaViaUtils2.removeQuickService(cydaViaInfo.type, cydaViaInfo.compName)
                    continue
                }

                // Duplicates by CydaViaInfo.equals keep the first row seen, which is the earliest
                // in category order.
                if (!queryList.contains(cydaViaInfo)) {
                    queryList.add(cydaViaInfo)
                    AppLog.debugLegacy(TAG,
                        "[queryToAddedQuickServiceInfoList] toAddInfo = $cydaViaInfo")
                }
            }
        } catch (e: Exception) {
            // Entries collected before the exception are still returned; unlike the added query,
            // no FFPM event is reported.
            AppLog.errorWithThrowable(
                TAG,
                "queryToAddedQuickServiceInfoList query db fail", e
            )
        } finally {
            BaseUtils.closeQuietly(cydaViaCursor)
        }
        // Holds the rows that passed every filter, in category order.
        return queryList
    }

    /**
     * Writes enabled 1 to every row whose type matches, so two rows sharing one type are both
     * un-added; a null context or a failed update only logs.
     */
    private fun setServiceUnadded(context: Context?, type: Int) {
        if (context == null) {
            AppLog.debugLegacy(TAG, "context is null!")
            return
        }
        try {
            val resolver = context.contentResolver
            val values = ContentValues()
            // 1 is the not-added value; the added query selects rows with enabled 0.
            values.put("enabled", 1)
            val selection = "type =?"
            val selectionArgs = arrayOf(type.toString())
            resolver.update(ProviderUris.QUICK_SERVICES_URI, values, selection, selectionArgs)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "setDisEnabled db update error, ", e)
        }
    }


    /**
     * 取消所有已添加的服务
     */
    @JvmStatic
    fun unAddAllCydaVia(context: Context) {
        // Flips every row with enabled 0 to 1 in a single update; a failure is logged without the
        // exception, and no FFPM report is made.
        AppLog.info(TAG, "unAddedAllQuickServiceInfo")
        val values = ContentValues()
        values.put("enabled", 1)
        val selection = "enabled = ?"
        val selectionArgs = arrayOf("0")
        try {
            val resolver = context.contentResolver
            resolver.update(ProviderUris.QUICK_SERVICES_URI, values, selection, selectionArgs)
        } catch (e: Exception) {
            AppLog.error(TAG, "unAddedAllQuickServiceInfo error")
        }
    }

    // 已添加到card上的快应用 更新服务类型的相关的字段信息
    @JvmStatic
    fun updateExistingServices(context: Context?, updateCydaViaList: List<CydaViaInfo>) {
        // Returns without writing when context is null; an empty list issues no updates.
        if (context == null) {
            AppLog.debugLegacy(TAG, "updateExistedData context is null !")
            return
        }
        val contentResolver = context.contentResolver
        // Each entry updates all rows with its type; enabled, category fields and cellx/celly are
        // left out of the values, so added state and card position stay as they were.
        for (cydaViaInfo in updateCydaViaList) {
            val values = ContentValues()
            values.put("serviceState", cydaViaInfo.serviceState)
            values.put("packageName", cydaViaInfo.packageName)
            values.put("jumpType", cydaViaInfo.jumpType)
            values.put("jumpUrl", cydaViaInfo.jumpUrl)
            values.put("iconUrl", cydaViaInfo.iconUrl)
            values.put("serviceName", cydaViaInfo.serviceName)
            values.put("shortName", cydaViaInfo.shortName)
            values.put("longName", cydaViaInfo.longName)
            values.put("serviceId", cydaViaInfo.serviceId)
            values.put("serviceType", cydaViaInfo.serviceType)
            values.put("version", cydaViaInfo.version)
            values.put("standbyRpkLink", cydaViaInfo.standbyRpkLink)
            values.put("standbyRpkPackage", cydaViaInfo.standbyRpkPackage)
            values.put("standbyH5", cydaViaInfo.standbyH5)
            val selection = "type =?"
            val selectionArg = arrayOf(cydaViaInfo.type.toString())
            // There is no try/catch in this loop, so a provider exception leaves the remaining
            // entries unwritten and reaches the caller.
            contentResolver.update(ProviderUris.QUICK_SERVICES_URI, values, selection, selectionArg)
        }
    }

    /**
     * Returns at once; the write runs later on the HeavyWorkerThread, so a read made straight
     * after this call may still see the old cell.
     */
    @JvmStatic
    fun updateIconLocation(context: Context?, type: Int, iconLocationX: Int, iconLocationY: Int) {
        // 在工作线程中记录图标位置
        HeavyWorkerThread.getInstance().execute { updateIconLocationInDb(context, iconLocationX, iconLocationY, type) }
    }

    /**
     * Takes its parameters as (x, y, type), while the public updateIconLocation takes (type, x,
     * y); the lambda above passes them in the matching order.
     */
    private fun updateIconLocationInDb(context: Context?, iconLocationX: Int, iconLocationY: Int, type: Int) {
        if (context == null) {
            AppLog.debugLegacy(TAG, "mActivity is null!")
            return
        }
        try {
            val resolver = context.contentResolver
            val values = ContentValues()
            values.put("cellx", iconLocationX)
            values.put("celly", iconLocationY)
            val selection = "type =?"
            val selectionArgs = arrayOf(type.toString())
            resolver.update(ProviderUris.QUICK_SERVICES_URI, values, selection, selectionArgs)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "updateToAddIconLocation db update error, ", e)
        }
    }

    // 合并更新策略：删除的，更新的，新增的，(保持顺序不变)升级的时候需要处理，对未添加表中处理
    @SuppressLint("Recycle")
    @JvmStatic
    fun upgradeLocalDeepLinkData(context: Context?, netDeeplinkCydaViaList: ArrayList<CydaViaInfo>?) {
        // Does nothing for a null context or a null or empty list; otherwise it mutates
        // netDeeplinkCydaViaList, removing the entries that matched local rows before inserting
        // the rest.
        if (netDeeplinkCydaViaList == null || netDeeplinkCydaViaList.size == 0 || context == null) {
            AppLog.debugLegacy(TAG, "upgradeLocalDeepLinkData return")
            return
        }
        // Snapshot of every local row, added or not, used to split the network list into updates,
        // deletions and inserts.
        val originalCydaViaList = ArrayList<CydaViaInfo>()
        val contentResolver = context.contentResolver
        var cydaViaCursor: Cursor? = null
        try {
            // No selection, so all rows are read; sorting by enabled puts added rows (0) before
            // not-added rows (1).
            cydaViaCursor = contentResolver.query(
                ProviderUris.QUICK_SERVICES_URI, null, null,
                null,
                "enabled,celly,cellx"
            )
            // Every column here uses getColumnIndex, and comp, cellx and celly are not read, so
            // those fields keep their CydaViaInfo defaults in this snapshot.
            if (cydaViaCursor != null && cydaViaCursor.count > 0) {
                val index_type = cydaViaCursor.getColumnIndex("type")
                val index_category = cydaViaCursor.getColumnIndex("category")
                val index_orderInCategory = cydaViaCursor.getColumnIndex("orderInCategory")
                val index_categoryName = cydaViaCursor.getColumnIndex("categoryName")
                val index_recommendShow = cydaViaCursor.getColumnIndex("recommendShow")
                val index_orderInRecommendCategory = cydaViaCursor.getColumnIndex("orderInRecommendCategory")
                val index_enabled = cydaViaCursor.getColumnIndex("enabled")
                val index_serviceState = cydaViaCursor.getColumnIndex("serviceState")
                val index_packageName = cydaViaCursor.getColumnIndex("packageName")
                val index_jumpType = cydaViaCursor.getColumnIndex("jumpType")
                val index_jumpUrl = cydaViaCursor.getColumnIndex("jumpUrl")
                val index_iconUrl = cydaViaCursor.getColumnIndex("iconUrl")
                val index_serviceName = cydaViaCursor.getColumnIndex("serviceName")
                val index_shortName = cydaViaCursor.getColumnIndex("shortName")
                val index_longName = cydaViaCursor.getColumnIndex("longName")
                val index_serviceId = cydaViaCursor.getColumnIndex("serviceId")
                val index_serviceType = cydaViaCursor.getColumnIndex("serviceType")
                val index_version = cydaViaCursor.getColumnIndex("version")

                val index_standbyRpkLink = cydaViaCursor.getColumnIndex("standbyRpkLink")
                val index_standbyRpkPackage = cydaViaCursor.getColumnIndex("standbyRpkPackage")
                val index_standbyH5 = cydaViaCursor.getColumnIndex("standbyH5")
                while (cydaViaCursor.moveToNext()) {
                    val cydaViaInfo = CydaViaInfo()
                    cydaViaInfo.type = cydaViaCursor.getInt(index_type)
                    cydaViaInfo.category = cydaViaCursor.getInt(index_category)
                    cydaViaInfo.orderInCategory = cydaViaCursor.getInt(index_orderInCategory)
                    cydaViaInfo.categoryName = cydaViaCursor.getString(index_categoryName)
                    cydaViaInfo.recommendShow = cydaViaCursor.getInt(index_recommendShow)
                    cydaViaInfo.orderInRecommendCategory = cydaViaCursor.getInt(index_orderInRecommendCategory)
                    cydaViaInfo.enabled = cydaViaCursor.getInt(index_enabled)
                    cydaViaInfo.serviceState = cydaViaCursor.getInt(index_serviceState)
                    cydaViaInfo.packageName = cydaViaCursor.getString(index_packageName)
                    cydaViaInfo.jumpType = cydaViaCursor.getInt(index_jumpType)
                    cydaViaInfo.jumpUrl = cydaViaCursor.getString(index_jumpUrl)
                    cydaViaInfo.iconUrl = cydaViaCursor.getString(index_iconUrl)
                    cydaViaInfo.serviceName = cydaViaCursor.getString(index_serviceName)
                    cydaViaInfo.shortName = cydaViaCursor.getString(index_shortName)
                    cydaViaInfo.longName = cydaViaCursor.getString(index_longName)
                    cydaViaInfo.serviceId = cydaViaCursor.getString(index_serviceId)
                    cydaViaInfo.serviceType = cydaViaCursor.getInt(index_serviceType)
                    cydaViaInfo.version = cydaViaCursor.getInt(index_version)
                    cydaViaInfo.standbyRpkLink = cydaViaCursor.getString(index_standbyRpkLink)
                    cydaViaInfo.standbyRpkPackage = cydaViaCursor.getString(index_standbyRpkPackage)
                    cydaViaInfo.standbyH5 = cydaViaCursor.getString(index_standbyH5)
                    // Local rows that CydaViaInfo.equals treats as the same are kept once, in
                    // first-seen order.
                    if (!originalCydaViaList.contains(cydaViaInfo)) {
                        originalCydaViaList.add(cydaViaInfo)
                        AppLog.debugLegacy(TAG, "[initData] localInfo = $cydaViaInfo")
                    }
                }
            }

            // 先更新本地的服务信息
            val updateCydaViaList = ArrayList(netDeeplinkCydaViaList)
            // The set of services present both locally and in the network list depends on
            // CydaViaInfo.equals. The entries kept are the network copies, so their values
            // overwrite the local rows.
            updateCydaViaList.retainAll(originalCydaViaList)
            // Each matched service overwrites all rows of its type with the network values,
            // including category and recommend fields.
            val updateSelection = "type =?"
            for (cydaViaInfo in updateCydaViaList) {
                val values = ContentValues()
                values.put("category", cydaViaInfo.category)
                values.put("orderInCategory", cydaViaInfo.orderInCategory)
                values.put("categoryName", cydaViaInfo.categoryName)
                values.put("recommendShow", cydaViaInfo.recommendShow)
                values.put("orderInRecommendCategory", cydaViaInfo.orderInRecommendCategory)
                values.put("serviceState", cydaViaInfo.serviceState)
                values.put("packageName", cydaViaInfo.packageName)
                values.put("jumpType", cydaViaInfo.jumpType)
                values.put("jumpUrl", cydaViaInfo.jumpUrl)
                values.put("iconUrl", cydaViaInfo.iconUrl)
                values.put("serviceName", cydaViaInfo.serviceName)
                values.put("shortName", cydaViaInfo.shortName)
                values.put("longName", cydaViaInfo.longName)
                values.put("serviceId", cydaViaInfo.serviceId)
                values.put("serviceType", cydaViaInfo.serviceType)
                values.put("version", cydaViaInfo.version)
                values.put("standbyRpkLink", cydaViaInfo.standbyRpkLink)
                values.put("standbyRpkPackage", cydaViaInfo.standbyRpkPackage)
                values.put("standbyH5", cydaViaInfo.standbyH5)
                // A supported service keeps its current enabled value and gets available 0; an
                // unsupported one is forced to enabled 1 and gets available 1.
                var shouldIconDimDown = false
                if (!CydaViaUtils2.isDorroRiaSupported(cydaViaInfo.type, context)) { // 不支持的服务
                    values.put("enabled", 1) // 取消已添加状态
                    shouldIconDimDown = true
                }
                // available is written for every matched row, so a service that becomes supported
                // again is reset to 0.
                values.put("available", if (shouldIconDimDown) 1 else 0)
                contentResolver.update(ProviderUris.QUICK_SERVICES_URI, values, updateSelection,
                    arrayOf(cydaViaInfo.type.toString()))
            }
            // 本地有的服务信息，但配单配置中没有下发，删除本地存储 注意：添加到卡片上的要考虑已添加进来的逻辑
            originalCydaViaList.removeAll(updateCydaViaList)
            // Local rows left after removing the matched ones are candidates for deletion: e.g. a
            // type 7 row with enabled 1 is deleted, while a type 7 row with enabled 0, or any type
            // 100 row, is kept.
            for (cydaViaInfo in originalCydaViaList) {
                // 已添加的和 type 为 100 的不删除
                if (cydaViaInfo.enabled != 0 &&
                    cydaViaInfo.type != 100) {
                    val deleteSelection = "type=?"
                    val deleteSelectionArgs = arrayOf(cydaViaInfo.type.toString())
                    // The delete matches on type, so every row of that type goes, not just the one
                    // in the snapshot.
                    contentResolver.delete(ProviderUris.QUICK_SERVICES_URI, deleteSelection, deleteSelectionArgs)
                }
            }
            // 网络请求下来的移除更新后的
            netDeeplinkCydaViaList.removeAll(updateCydaViaList)
            // 新增服务信息直接入库，默认为未添加状态
            for (cydaViaInfo in netDeeplinkCydaViaList) {
                // Reached only for network entries with no local match; each is inserted as not
                // added.
                val values = ContentValues()
                values.put("type", cydaViaInfo.type)
                values.put("category", cydaViaInfo.category)
                values.put("orderInCategory", cydaViaInfo.orderInCategory)
                values.put("categoryName", cydaViaInfo.categoryName)
                values.put("recommendShow", cydaViaInfo.recommendShow)
                values.put("orderInRecommendCategory", cydaViaInfo.orderInRecommendCategory)
                values.put("enabled", 1) // 默认为未添加
                // The same rule as for updated rows: 1 when isDorroRiaSupported is false,
                // otherwise 0.
                values.put("available", if (!CydaViaUtils2.isDorroRiaSupported(cydaViaInfo.type, context)) 1 else 0)
                values.put("serviceState", cydaViaInfo.serviceState)
                values.put("packageName", cydaViaInfo.packageName)
                values.put("jumpType", cydaViaInfo.jumpType)
                values.put("jumpUrl", cydaViaInfo.jumpUrl)
                values.put("iconUrl", cydaViaInfo.iconUrl)
                values.put("serviceName", cydaViaInfo.serviceName)
                values.put("shortName", cydaViaInfo.shortName)
                values.put("longName", cydaViaInfo.longName)
                values.put("serviceId", cydaViaInfo.serviceId)
                values.put("serviceType", cydaViaInfo.serviceType)
                values.put("version", cydaViaInfo.version)
                // New rows get 99 for both cellx and celly; they are not added, so the added
                // query's position packing does not see them.
                values.put("cellx", 99)
                values.put("celly", 99)
                values.put("standbyRpkLink", cydaViaInfo.standbyRpkLink)
                values.put("standbyRpkPackage", cydaViaInfo.standbyRpkPackage)
                values.put("standbyH5", cydaViaInfo.standbyH5)
                contentResolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
            }
            // 已添加的条件下 仅仅保留已添加 不重复已推荐
            val values = ContentValues()
            // Runs after the updates and inserts, so it also catches rows that became both added
            // and recommended during this merge.
            values.put("recommendShow", 0)
            values.put("orderInRecommendCategory", -1)
            // Matches only rows that are on the card (enabled 0) and marked for recommendation;
            // others keep their recommend values.
            val orderSelection = "enabled= 0 and recommendShow= 1"
            contentResolver.update(ProviderUris.QUICK_SERVICES_URI, values, orderSelection, null)
        } catch (e: Exception) {
            // Any failure stops the remaining steps; writes already issued stay, because each
            // resolver call is made on its own.
            AppLog.errorWithThrowable(TAG, "query db fail", e)
        } finally {
            // The cursor is closed on every path, including the early empty-table path.
            BaseUtils.closeQuietly(cydaViaCursor)
        }
    }

    @JvmStatic
    fun getCategoriesJoined(separator: String): String {
        // Reads the card's in-memory added list, not the table, and appends a separator after
        // every value: categories 2 and 5 with "," give "2,5,".
        val buffer = StringBuffer()
        // With no card adapter or no card, the empty string is returned at once.
        if (QuickServiceManager.getCardAdapter()?.getCydaViaCard() == null) {
            return buffer.toString()
        }
        QuickServiceManager.getCardAdapter()?.getCydaViaCard()?.getAddedQuickServiceInfoList()?.forEach {
            buffer.append(it.category)
            buffer.append(separator)
        }
        return buffer.toString()
    }

    @JvmStatic
    fun getTypesJoined(separator: String, includeApplication: Boolean): String {
        // For type 100 with includeApplication set, the component's package name is appended in
        // place of the number; a null compName makes StringBuffer append the text "null".
        val buffer = StringBuffer()
        if (QuickServiceManager.getCardAdapter()?.getCydaViaCard() == null) {
            return buffer.toString()
        }
        // Entries are joined in the card's list order, each followed by the separator, including
        // the last one.
        QuickServiceManager.getCardAdapter()?.getCydaViaCard()?.getAddedQuickServiceInfoList()?.forEach {
            if (it.type == 100 && includeApplication) {
                buffer.append(it.compName?.packageName)
            } else {
                buffer.append(it.type)
            }
            buffer.append(separator)
        }
        return buffer.toString()
    }

    @JvmStatic
    fun getCellPositionsJoined(separator: String): String {
        // Returns "" when no card is available, like the two helpers above.
        val buffer = StringBuffer()
        if (QuickServiceManager.getCardAdapter()?.getCydaViaCard() == null) {
            return buffer.toString()
        }
        QuickServiceManager.getCardAdapter()?.getCydaViaCard()?.getAddedQuickServiceInfoList()?.forEach {
            // Turns the cell into a 1-based slot number: if MAX_WIDTH_ITEM_COUNT is 4, cellX 1 and
            // cellY 1 give 1 + 1 + 1 * 4 = 6.
            buffer.append(it.cellX + 1 + it.cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT)
            buffer.append(separator)
        }
        return buffer.toString()
    }
}
