/*
 * Moves the entries of two older cards, a quick-function table and a life-services table, into the
 * single quick-services table after an upgrade from 4.x, and reports whether the upgrade red dot
 * should show. upgradeQSFrom4X picks one of four paths from whether each old card was in use: copy
 * one table, copy both in server order, or only mark the red dot as shown. Each copying path first
 * runs disableQs, so existing quick-service rows leave the enabled=0 set. Then processQFData,
 * processLSData or mergeServerData upsert rows by type and place them on a grid by a running
 * index. The server path is asynchronous: fetchServerData posts a request, and netCallback either
 * merges the server list or, on error, falls back to mergeQSAndLSData.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.model

import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.http.HttpUtils2
import app.http.NetworkManager
import app.http.RequestCallback2
import org.json.JSONObject
import dorroria.OldQFAndLSDataBean

/**
 * Holds no data of its own apart from the callback. All data lives in the quick-function,
 * life-services and quick-services providers and in the mirafen_setting_prefs preferences.
 */
object QuickServiceUpgradeModel {

    private const val TAG = "MergeQuickServiceData"

    /**
     * Handles the request posted by fetchServerData. An error falls back to the local merge. A
     * success merges the server list only when the body is non-null, its code is 0 and at least
     * one entry survives parseServerData. In every other success case the quick-services table is
     * left as it is.
     */
    private val netCallback = object : RequestCallback2 {
        override fun onError(meg: String?, objectCallback: Any?) {
            AppLog.info(TAG, "onError meg: $meg")
            // 请求失败时按本地数据合并
            mergeQSAndLSData()
        }

        override fun onSusscess(data: String?, type: Int, objectCallback: Any?) {
            AppLog.info(TAG, "onSuccess data: $data")

            // A null body returns here with no merge and without the local fallback that onError
            // uses.
            if (data == null) {
                AppLog.debugLegacy(TAG, "data empty! return")
                return
            }

            val jsonObject = JSONObject(data)
            val code = jsonObject.optInt("code")
            // A non-zero code counts as a failed request, but unlike onError it returns without
            // any merge.
            if (code != 0) {
                AppLog.debugLegacy(TAG, "onSuccess internal fail")
                return
            }

            // The list keeps server order, and that order decides grid placement in
            // mergeServerData.
            val serverList = parseServerData(jsonObject)
            AppLog.debugLegacy(TAG, "serverList size: ${serverList.size}")
            // An empty list leaves the table untouched. This includes a list where parseServerData
            // filtered out every entry.
            if (serverList.isEmpty()) {
                AppLog.debugLegacy(TAG, "no history data, not change")
            } else {
                mergeServerData(serverList)
            }
        }
    }

    /**
     * 获取4.x升级版本是否需要显示快捷服务的小红点
     */
    fun shouldShowQsUpgradeRedDot(): Boolean {
        // hasShow is true while the stored flag still equals BOOLEAN_FALSE, meaning the dot has
        // not been marked as shown yet. The result needs both that and the upgrade flag.
        val hasShow = SharedPreferenceUtils.getIntPreference(
            WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs",
            "has_show_qs_upgrade_red_dot"
        ) == MiraFenSettingProvider.BOOLEAN_FALSE
        return isUpgradeFrom4X() && hasShow
    }

    /**
     * 判断是否是4.x升级版本
     *
     * @return true：是4.x升级版本
     */
    fun isUpgradeFrom4X(): Boolean {
        // Any stored value other than BOOLEAN_TRUE counts as not upgraded. That includes whatever
        // default getIntPreference returns for an absent key.
        val isUpgrade = SharedPreferenceUtils.getIntPreference(
            WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs",
            "upgrade_from_4_x"
        ) == MiraFenSettingProvider.BOOLEAN_TRUE
        return isUpgrade
    }

    /**
     * 处理4.x升级情况，数据库合并操作
     */
    fun upgradeQSFrom4X() {
        // The work runs in a new IO scope that is not tied to any lifecycle. The returned Job is
        // dropped, so the call returns at once and the merge finishes in the background.
        CoroutineScope(Dispatchers.IO).launch {
            val isQFOpen = CydaViaUtils2.isFunctionCardEnabled()
            val isLSAdded = SharedPreferenceUtils.getIntPreference(
                WidgetCardApplication.getInstance(),
                "mirafen_setting_prefs", "has_add_ls_card"
            ) == MiraFenSettingProvider.BOOLEAN_TRUE
            AppLog.debugLegacy(TAG, "upgradeQSFrom4X isQFOpen: $isQFOpen isLSAdded: $isLSAdded")
            // The four branches cover every combination of the two flags, so exactly one path
            // runs. Only the both-off branch writes has_show_qs_upgrade_red_dot here; the three
            // copying paths leave it unchanged.
            if (isQFOpen && !isLSAdded) {
                // 快捷方式开启，且生活服务未添加
                mergeQFData()
            } else if (!isQFOpen && isLSAdded) {
                // 生活服务开启，且快捷方式未开启
                mergeLSData()
            } else if (isQFOpen && isLSAdded) {
                // 快捷功能与生活服务都开启的情况，按服务器数据合并
                fetchServerData()
            } else if (!isQFOpen && !isLSAdded) {
                // With neither old card in use there is nothing to move, so the dot is marked as
                // shown and shouldShowQsUpgradeRedDot returns false from then on.
                SharedPreferenceUtils.putIntPreference(
                    WidgetCardApplication.getInstance(),
                    "mirafen_setting_prefs",
                    "has_show_qs_upgrade_red_dot",
                    MiraFenSettingProvider.BOOLEAN_TRUE
                )
            }
        }
    }

    /**
     * 生活服务卡片开启，快捷方式卡片未开启
     */
    private fun mergeLSData() {
        // 快捷方式关闭不处理数据
        disableQs()
        // Copies every life-service row with enabled=0 and available=0, in enabled, celly, cellx
        // order, starting at grid index 0. breakIndex -1 removes the nine-slot limit that the
        // combined paths use, so all matching rows are placed.
        processLSData(0, -1, null, "enabled=? and available=?", arrayOf("0", "0"),
            "enabled,celly,cellx")
    }

    /**
     * 快捷方式卡片开启，生活服务卡片未开启
     */
    private fun mergeQFData() {
        // 生活服务关闭不处理数据
        disableQs()
        // Works like mergeLSData but reads the quick-function table and leaves out types of 10000
        // or more. The index starts at 0 and has no limit.
        processQFData(
            0,
            -1,
            null,
            "enabled=? and available=? and type<?",
            arrayOf("0", "0", "10000"),
            "enabled,celly,cellx"
        )
    }

    /**
     * 将快捷服务表中 enabled 为0的条目全部改为1
     */
    private fun disableQs() {
        val values = ContentValues()
        var cursor: Cursor? = null
        try {
            val context: Context = WidgetCardApplication.getInstance()
            val resolver = context.contentResolver
            // Finds every quick-service row now at enabled=0, so that after the update only rows
            // written by the following merge step carry enabled=0.
            cursor = resolver.query(
                ProviderUris.QUICK_SERVICES_URI,
                arrayOf("type"),
                "enabled=?",
                arrayOf("0"),
                "enabled"
            )
            // A null or empty cursor means nothing is updated.
            if (cursor != null && cursor.count > 0) {
                values.put("enabled", 1)
                // Only the type column is read, and the update matches on type alone. So every row
                // of that type, whatever its comp, is set to 1, and duplicate types just repeat
                // the same update.
                val idxType = cursor.getColumnIndexOrThrow("type")
                while (cursor.moveToNext()) {
                    resolver.update(
                        ProviderUris.QUICK_SERVICES_URI, values, "type=?",
                        arrayOf(cursor.getInt(idxType).toString())
                    )
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, and the caller goes on with the merge either way.
            AppLog.error(TAG, "disenableQs error, $e")
        } finally {
            BaseUtils.closeQuietly(cursor)
        }
    }

    /**
     * 按本地快捷方式+生活服务数据全部处理
     */
    private fun mergeQSAndLSData() {
        // Starts its own IO coroutine because it is reached from netCallback.onError, outside the
        // coroutine that upgradeQSFrom4X launched.
        CoroutineScope(Dispatchers.IO).launch {
            disableQs()
            // Quick functions fill the first slots and stop once index reaches 4. The returned
            // index is where life services start, and they fill up to index 9. Example: 6
            // quick-function rows give index 4 and room for 5 life services, while 2 rows give
            // index 2 and room for 7.
            val index = processQFData(
                0,
                4,
                null,
                "enabled=? and available=? and type<?",
                arrayOf("0", "0", "10000"),
                "enabled,celly,cellx"
            )
            processLSData(
                index,
                9,
                null,
                "enabled=? and available=?", arrayOf("0", "0"), "enabled,celly,cellx"
            )
        }
    }

    private fun mergeServerData(serverDataList: List<OldQFAndLSDataBean>) {
        for (item in serverDataList) {
            // Each item is logged before any write, so the log shows the full server list even if
            // the merge fails part way.
            AppLog.debugLegacy(TAG, "mergeServerData item: $item")
        }
        // Each server entry is written at the next grid slot. Quick functions are copied from
        // QUICK_FUNCTION_URI, and life services go through processLSData. Free slots up to 9 are
        // then filled from local life services that are not in the server list.
        CoroutineScope(Dispatchers.IO).launch {
            disableQs()
            val values = ContentValues()
            var cursor: Cursor? = null
            var cursorQF: Cursor? = null
            var qsCursor: Cursor? = null
            try {
                val context: Context = WidgetCardApplication.getInstance()
                val resolver: ContentResolver = context.contentResolver
                // viewType is both the next grid slot and the count of rows placed so far. The
                // server loop and the fill step below share it.
                var viewType = 0
                loop@ for ((index, item) in serverDataList.withIndex()) {
                    // This cap counts server entries, not placed rows. Skipped entries still use
                    // one of the nine, and one entry can place several rows, so viewType can end
                    // above or below the entry count.
                    if (index == 9) {
                        break@loop
                    }
                    AppLog.debugLegacy(TAG, "mergeServerData data: $item")
                    // Category 2 entries are quick functions, looked up by type among the
                    // available=0 rows of the quick-function table.
                    if (item.category == 2) {
                        cursorQF = resolver.query(
                            ProviderUris.QUICK_FUNCTION_URI,
                            null,
                            "type=? and available=?",
                            arrayOf(
                                item.type.toString(),
                                "0"
                            ),
                            null
                        )
                        // A type with no local row is skipped without using a grid slot.
                        if (cursorQF == null || cursorQF.count <= 0) {
                            // 快捷方式中没有，直接跳过，不插入了
                            AppLog.debugLegacy(TAG, "mergeServerData QF not data")
                            continue@loop
                        }
                        // type serviceState TargetName packageName jumpType jumpUrl comp version serviceName serviceId serviceType
                        val typeIdx = cursorQF.getColumnIndexOrThrow("type")
                        val serviceStateIdx =
                            cursorQF.getColumnIndex("serviceState")
                        val targetNameIdx =
                            cursorQF.getColumnIndex("TargetName")
                        val packageNameIdx =
                            cursorQF.getColumnIndex("packageName")
                        val jumpTypeIdx = cursorQF.getColumnIndex("jumpType")
                        val jumpUrlIdx = cursorQF.getColumnIndex("jumpUrl")
                        val compIdx = cursorQF.getColumnIndex("comp")
                        val versionIdx = cursorQF.getColumnIndex("version")
                        val serviceNameIdx = cursorQF.getColumnIndex("serviceName")
                        val serviceIdIdx = cursorQF.getColumnIndex("serviceId")
                        val serviceTypeIdx = cursorQF.getColumnIndex("serviceType")
                        // Every matching local row is placed, so a type with several rows, such as
                        // type 100 rows with different comp values, takes several slots.
                        while (cursorQF.moveToNext()) {
                            // 类型为100时，仅当包名与comp都不为空且包名一致时才合并
                            if (item.type == 100 && cursorQF.getInt(typeIdx) == 100) {
                                // Example: item package p with comp p/.Main goes on. Item package
                                // p with comp q/.Main, or an empty package on either side, is
                                // skipped and uses no slot.
                                if ((item.packageName.isNotEmpty() && cursorQF.getString(compIdx).isNotEmpty()
                                            && !TextUtils.equals(
                                        item.packageName,
                                        ComponentName.unflattenFromString(cursorQF.getString(compIdx))!!.packageName
                                    ))
                                    || item.packageName.isEmpty() || cursorQF.getString(compIdx).isEmpty()
                                ) {
                                    AppLog.debugLegacy(TAG, "mergeServerData continue data: $item")
                                    continue
                                }
                            }
                            // Local types below 1000 are shifted by 500 unless they are 100 to
                            // 103. So type 5 becomes 505, type 101 stays 101 and type 1200 stays
                            // 1200. processQFData uses the same rule, so both paths map a given
                            // quick function to the same quick-service type.
                            val isCardOneLocal =
                                cursorQF.getInt(typeIdx) < 1000
                            val isSpecialCardType =
                                (cursorQF.getInt(typeIdx) == 100
                                        || cursorQF.getInt(typeIdx) == 101
                                        || cursorQF.getInt(typeIdx) == 102
                                        || cursorQF.getInt(typeIdx) == 103
                                        )
                            val resultType = if (isCardOneLocal && !isSpecialCardType) cursorQF.getInt(typeIdx) + 500 else cursorQF.getInt(
                                typeIdx
                            )

                            // 服务状态列存在
                            if (serviceStateIdx != -1) {
                                // The service fields are copied only when the source table has
                                // serviceState. Otherwise the row gets just the layout, type, comp
                                // and category fields.
                                values.put(
                                    "serviceState",
                                    cursorQF.getInt(serviceStateIdx)
                                )
                                values.put(
                                    "targetName",
                                    cursorQF.getString(targetNameIdx)
                                )
                                values.put(
                                    "packageName",
                                    cursorQF.getString(packageNameIdx)
                                )
                                values.put(
                                    "jumpType",
                                    cursorQF.getInt(jumpTypeIdx)
                                )
                                values.put(
                                    "jumpUrl",
                                    cursorQF.getString(jumpUrlIdx)
                                )
                                values.put(
                                    "version",
                                    cursorQF.getInt(versionIdx)
                                )
                                values.put(
                                    "serviceName",
                                    cursorQF.getString(serviceNameIdx)
                                )
                                values.put(
                                    "serviceId",
                                    cursorQF.getString(serviceIdIdx)
                                )
                                values.put(
                                    "serviceType",
                                    cursorQF.getInt(serviceTypeIdx)
                                )
                            }
                            // 卡片类型
                            values.put("type", resultType)
                            // 卡片所在列
                            values.put("cellx", viewType % CydaViaLayout.MAX_WIDTH_ITEM_COUNT)
                            // 卡片所在行
                            values.put("celly", viewType / CydaViaLayout.MAX_WIDTH_ITEM_COUNT)
                            // 将 enabled 设置为0
                            values.put("enabled", 0)
                            // 是否有效，默认为0
                            values.put("available", 0)
                            // 组件信息
                            values.put("comp", cursorQF.getString(compIdx))
                            // Category 2 marks a quick-function row, as in processQFData;
                            // life-service rows use 1.
                            values.put("category", 2)
                            // The slot is used up before the upsert, so it advances even when the
                            // write changes nothing.
                            viewType++
                            cursor = resolver.query(
                                ProviderUris.QUICK_SERVICES_URI,
                                null,
                                "type=?", arrayOf(resultType.toString()), "enabled"
                            )
                            // Type 100 rows are told apart by the package in comp, not by type.
                            // The existing rows are updated only if one of them has the server
                            // item's package, and otherwise a new row is inserted. The update
                            // matches on type and the comp of that row.
                            if (resultType == 100) {
                                // When quick-service rows of type 100 already exist, they are
                                // scanned for one whose comp package equals the server item's
                                // package.
                                if (cursor?.count!! > 0) {
                                    AppLog.debugLegacy(TAG, "mergeServerData qf APPLICATION_ID update type: $resultType")
                                    // 检查包名是否已存在
                                    var isInstall = false
                                    var installedComp: String? = null
                                    // If several rows match, the last one wins, and its full comp
                                    // string becomes the update key together with the type.
                                    val compositeIdx = cursor!!.getColumnIndex("comp")
                                    while (cursor.moveToNext()) {
                                        val pkg = item.packageName
                                        val component = ComponentName.unflattenFromString(cursor.getString(compositeIdx))
                                        val compPkg = component!!.packageName
                                        if (TextUtils.equals(pkg, compPkg)) {
                                            isInstall = true
                                            installedComp = cursor.getString(compositeIdx)
                                        }
                                    }
                                    if (isInstall) {
                                        resolver.update(
                                            ProviderUris.QUICK_SERVICES_URI,
                                            values,
                                            "type =? and comp =?",
                                            arrayOf(resultType.toString(), installedComp!!)
                                        )
                                    } else {
                                        resolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
                                    }
                                } else {
                                    AppLog.debugLegacy(TAG, "mergeServerData qf APPLICATION_ID insert type: $resultType")
                                    resolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
                                }
                            } else {
                                // Other types are kept unique by type alone, so the update
                                // rewrites every quick-service row of resultType.
                                if (cursor?.count!! > 0) {
                                    AppLog.debugLegacy(TAG, "mergeServerData qf update type: $resultType")
                                    resolver.update(
                                        ProviderUris.QUICK_SERVICES_URI, values, "type =?",
                                        arrayOf(resultType.toString())
                                    )
                                } else {
                                    AppLog.debugLegacy(TAG, "mergeServerData qf insert type: $resultType")
                                    resolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
                                }
                            }
                        }
                    } else {
                        // 生活服务
                        if (item.category == 1) {
                            // Category 1 entries are life services. processLSData places every
                            // available=0 life-service row of that type from viewType on, with no
                            // limit, and returns the next free slot. Entries of any other category
                            // are passed over but still count toward the nine.
                            val selectionArgs = arrayOf(item.type.toString(), "0")
                            viewType = processLSData(viewType, -1, null, "type=? and available=?", selectionArgs, null)
                        }
                    }
                }
                // 服务器下发小于9个元素的处理
                if (viewType < 9) {
                    // Runs only when fewer than nine slots are filled. It takes local life
                    // services with enabled=0 and available=0, in no set order, to fill the rest.
                    qsCursor = resolver.query(
                        ProviderUris.LIFE_SERVICES_URI,
                        null,
                        "enabled=? and available=?", arrayOf("0", "0"), null
                    )
                    if (qsCursor != null && qsCursor.count > 0) {
                        // type serviceState packageName jumpType targetName standbyH5 standbyRpkLink jumpUrl
                        // version serviceName serviceId serviceType standbyRpkPackage
                        val typeIdx = qsCursor.getColumnIndexOrThrow("type")
                        val serviceStateIdx = qsCursor.getColumnIndex("serviceState")
                        val packageNameIdx = qsCursor.getColumnIndex("packageName")
                        val jumpTypeIdx = qsCursor.getColumnIndex("jumpType")
                        val targetNameIdx = qsCursor.getColumnIndex("targetName")
                        val standbyH5Idx = qsCursor.getColumnIndex("standbyH5")
                        val standbyRpkLinkIdx = qsCursor.getColumnIndex("standbyRpkLink")
                        val jumpUrlIdx = qsCursor.getColumnIndex("jumpUrl")
                        val versionIdx = qsCursor.getColumnIndex("version")
                        val serviceNameIdx = qsCursor.getColumnIndex("serviceName")
                        val serviceIdIdx = qsCursor.getColumnIndex("serviceId")
                        val serviceTypeIdx = qsCursor.getColumnIndex("serviceType")
                        val standbyRpkPackageIdx = qsCursor.getColumnIndex("standbyRpkPackage")
                        // Stops when exactly nine slots are filled. For example, a viewType of 6
                        // leaves room for three more rows.
                        while (qsCursor.moveToNext() && viewType != 9) {
                            val lsType = qsCursor.getInt(typeIdx)
                            val lsPackage = qsCursor.getString(packageNameIdx)
                            // The bean is built from type and package only, and contains uses its
                            // equality to match server entries. A match is skipped because the
                            // server list already covered that service.
                            val data = OldQFAndLSDataBean(lsType, lsPackage)
                            // 服务器下发数据中已包含该元素时跳过
                            if (serverDataList.contains(data)) {
                                AppLog.debugLegacy(TAG, "mergeServerData same data return")
                                continue
                            }
                            // Row building here follows processLSData: category 1, a grid position
                            // from viewType, and an upsert on type.
                            if (standbyH5Idx != -1) {
                                values.put(
                                    "standbyH5",
                                    qsCursor.getString(standbyH5Idx)
                                )
                            }
                            if (standbyRpkLinkIdx != -1) {
                                values.put(
                                    "standbyRpkLink",
                                    qsCursor.getString(standbyRpkLinkIdx)
                                )
                                values.put(
                                    "standbyRpkPackage",
                                    qsCursor.getString(standbyRpkPackageIdx)
                                )
                            }
                            values.put(
                                "type",
                                lsType
                            )
                            values.put(
                                "cellx",
                                viewType % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                            )
                            values.put(
                                "celly",
                                viewType / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                            )
                            values.put("enabled", 0)
                            // 生活服务状态是否有效
                            values.put("available", 0)
                            values.put("category", 1)
                            // 服务状态, 是否可用
                            values.put("serviceState", qsCursor.getInt(serviceStateIdx))
                            values.put("targetName", qsCursor.getString(targetNameIdx))
                            values.put("packageName", qsCursor.getString(packageNameIdx))
                            values.put("jumpType", qsCursor.getInt(jumpTypeIdx))
                            values.put("jumpUrl", qsCursor.getString(jumpUrlIdx))
                            values.put("version", qsCursor.getInt(versionIdx))
                            values.put("serviceName", qsCursor.getString(serviceNameIdx))
                            values.put("serviceId", qsCursor.getString(serviceIdIdx))
                            values.put("serviceType", qsCursor.getInt(serviceTypeIdx))
                            viewType++
                            cursor = resolver.query(
                                ProviderUris.QUICK_SERVICES_URI, arrayOf("enabled"), "type=?",
                                arrayOf(lsType.toString()), "enabled"
                            )
                            // Upsert by type only: an existing quick-service row of lsType is
                            // overwritten, otherwise a new one is inserted.
                            if (cursor?.count!! > 0) {
                                AppLog.debugLegacy(TAG, "mergeServerData extra add ls update type: $lsType")
                                resolver.update(
                                    ProviderUris.QUICK_SERVICES_URI,
                                    values,
                                    "type =?",
                                    arrayOf(lsType.toString())
                                )
                            } else {
                                AppLog.debugLegacy(TAG, "mergeServerData extra add ls insert type: $lsType")
                                resolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
                            }
                        }
                    }
                }
            } catch (error: Exception) {
                // An error ends the whole merge, and rows written before it stay in the table.
                AppLog.errorWithThrowable(TAG, "mergeServerData error:", error)
            } finally {
                BaseUtils.closeQuietly(cursorQF)
                BaseUtils.closeQuietly(qsCursor)
                BaseUtils.closeQuietly(cursor)
            }
        }
    }

    /**
     * 解析服务器下发数据
     * @param jsonObject 服务器下发数据
     */
    private fun parseServerData(jsonObject: JSONObject): List<OldQFAndLSDataBean> {
        val result = ArrayList<OldQFAndLSDataBean>()
        try {
            // A missing data field, or one that is not an array, gives an empty list.
            val array = jsonObject.optJSONArray("data")
            if (array != null) {
                val length = array.length()
                for (i in 0 until length) {
                    val serviceData = array.optJSONObject(i)
                    val data = OldQFAndLSDataBean(serviceData)
                    // 只保留 type 小于10000 的有效数据
                    if (data.type < 10000 && data.isValid()) {
                        result.add(data)
                    }
                }
            }
        } catch (exception: Exception) {
            // A parse error returns the entries collected before it, not an empty list.
            AppLog.error(TAG, "parseServerData error, $exception")
        }
        return result
    }

    private fun fetchServerData() {
        // Network state is only logged. The request is posted in any case, and netCallback handles
        // success or failure.
        AppLog.info(TAG, "net: ${NetworkManager.getInstance().isNetworkAvailable()}")
        HttpUtils2.postFormDataAsync(
            "https://service.example/fastService/data",
            netCallback, null, null, 1
        )
    }

    /**
     * 执行生活服务合并
     * @param initIndex 已合并元素的个数
     * @param breakIndex 是否需要break
     * @param projection 查询列
     * @param selection 查询条件
     * @param args 参数
     * @param orderBy 排序规则
     */
    private fun processLSData(
        initIndex: Int,
        breakIndex: Int,
        projection: Array<String>?,
        selection: String?,
        args: Array<String>?,
        orderBy: String?,
    ): Int {
        // index starts at initIndex and is returned as the next free grid slot, so callers chain
        // calls by passing the result on.
        var index = initIndex
        val values = ContentValues()
        var cursor: Cursor? = null
        var qsCursor: Cursor? = null
        try {
            val context: Context = WidgetCardApplication.getInstance()
            val resolver: ContentResolver = context.contentResolver
            // The caller's projection, selection, arguments and order decide which life-service
            // rows are copied. A null projection reads all columns.
            cursor = resolver.query(
                ProviderUris.LIFE_SERVICES_URI, projection,
                selection, args, orderBy
            )
            if (cursor != null && cursor.count > 0) {
                // type serviceState packageName jumpType targetName standbyH5 standbyRpkLink jumpUrl
                // version serviceName serviceId serviceType standbyRpkPackage
                val idxType = cursor.getColumnIndexOrThrow("type")
                val serviceStateIdx = cursor.getColumnIndex("serviceState")
                val packageNameIdx = cursor.getColumnIndex("packageName")
                val jumpTypeIdx = cursor.getColumnIndex("jumpType")
                val targetNameIdx = cursor.getColumnIndex("targetName")
                val standbyH5Idx = cursor.getColumnIndex("standbyH5")
                val standbyRpkLinkIdx = cursor.getColumnIndex("standbyRpkLink")
                val jumpUrlIdx = cursor.getColumnIndex("jumpUrl")
                val versionIdx = cursor.getColumnIndex("version")
                val serviceNameIdx = cursor.getColumnIndex("serviceName")
                val serviceIdIdx = cursor.getColumnIndex("serviceId")
                val serviceTypeIdx = cursor.getColumnIndex("serviceType")
                val standbyRpkPackageIdx = cursor.getColumnIndex("standbyRpkPackage")
                while (cursor.moveToNext()) {
                    // 达到 breakIndex 时停止合并
                    if (breakIndex != -1 && breakIndex == index) {
                        break
                    }
                    val lsType = cursor.getInt(idxType)
                    if (standbyH5Idx != -1) {
                        values.put(
                            "standbyH5",
                            cursor.getString(standbyH5Idx)
                        )
                    }
                    if (standbyRpkLinkIdx != -1) {
                        values.put(
                            "standbyRpkLink",
                            cursor.getString(standbyRpkLinkIdx)
                        )
                        values.put(
                            "standbyRpkPackage",
                            cursor.getString(standbyRpkPackageIdx)
                        )
                    }
                    values.put(
                        "type",
                        lsType
                    )
                    // cellx and celly turn the linear index into a column and a row. With a row
                    // width of W, index W+1 goes to column 1 of row 1.
                    values.put(
                        "cellx",
                        index % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    )
                    values.put(
                        "celly",
                        index / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    )
                    // Written rows get enabled=0, the value disableQs clears before each merge, so
                    // only rows from this merge carry it.
                    values.put("enabled", 0)
                    // 生活服务状态是否有效
                    values.put("available", 0)
                    values.put("category", 1)
                    // 服务状态, 是否可用
                    values.put("serviceState", cursor.getInt(serviceStateIdx))
                    values.put("targetName", cursor.getString(targetNameIdx))
                    values.put("packageName", cursor.getString(packageNameIdx))
                    values.put("jumpType", cursor.getInt(jumpTypeIdx))
                    values.put("jumpUrl", cursor.getString(jumpUrlIdx))
                    values.put("version", cursor.getInt(versionIdx))
                    values.put("serviceName", cursor.getString(serviceNameIdx))
                    values.put("serviceId", cursor.getString(serviceIdIdx))
                    values.put("serviceType", cursor.getInt(serviceTypeIdx))
                    index++
                    qsCursor = resolver.query(
                        ProviderUris.QUICK_SERVICES_URI,
                        arrayOf("enabled"), "type=?",
                        arrayOf(lsType.toString()), "enabled"
                    )
                    // Upsert keyed on type only: an existing quick-service row of lsType is
                    // overwritten, otherwise a new one is inserted.
                    if (qsCursor?.count!! > 0) {
                        AppLog.debugLegacy(TAG, "processLSData ls update type: $lsType")
                        resolver.update(
                            ProviderUris.QUICK_SERVICES_URI,
                            values,
                            "type =?",
                            arrayOf(lsType.toString())
                        )
                    } else {
                        AppLog.debugLegacy(TAG, "processLSData ls insert type: $lsType")
                        resolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
                    }
                }
            }
        } catch (e: Exception) {
            // On failure the index reached so far is returned, so a following call starts after
            // the rows already written.
            AppLog.error(TAG, "processLSData error, $e")
        } finally {
            BaseUtils.closeQuietly(cursor)
            BaseUtils.closeQuietly(qsCursor)
        }
        return index
    }

    /**
     * 执行快捷方式合并
     * @param initIndex 已合并元素的个数
     * @param breakIndex 是否需要break
     * @param projection 查询列
     * @param selection 查询条件
     * @param args 参数
     * @param orderBy 排序规则
     */
    private fun processQFData(
        initIndex: Int,
        breakIndex: Int,
        projection: Array<String>?,
        selection: String?,
        args: Array<String>?,
        orderBy: String?,
    ): Int {
        // index works as in processLSData: it starts at initIndex and the next free slot is
        // returned.
        var index = initIndex
        val values = ContentValues()
        var cursor: Cursor? = null
        var qfCursor: Cursor? = null
        try {
            val context: Context = WidgetCardApplication.getInstance()
            val resolver: ContentResolver = context.contentResolver
            cursor = resolver.query(
                ProviderUris.QUICK_FUNCTION_URI, projection, selection, args, orderBy
            )
            if (cursor != null && cursor.count > 0) {
                // type serviceState TargetName packageName jumpType jumpUrl comp version serviceName serviceId serviceType
                val idxType = cursor.getColumnIndexOrThrow("type")
                val serviceStateIdx = cursor.getColumnIndex("serviceState")
                val targetNameIdx = cursor.getColumnIndex("TargetName")
                val packageNameIdx = cursor.getColumnIndex("packageName")
                val jumpTypeIdx = cursor.getColumnIndex("jumpType")
                val jumpUrlIdx = cursor.getColumnIndex("jumpUrl")
                val compIdx = cursor.getColumnIndex("comp")
                val versionIdx = cursor.getColumnIndex("version")
                val serviceNameIdx = cursor.getColumnIndex("serviceName")
                val serviceIdIdx = cursor.getColumnIndex("serviceId")
                val serviceTypeIdx = cursor.getColumnIndex("serviceType")
                while (cursor.moveToNext()) {
                    // 达到 breakIndex 时停止合并
                    if (breakIndex != -1 && breakIndex == index) {
                        break
                    }
                    // Uses the same type mapping as mergeServerData: types below 1000 other than
                    // 100 to 103 are shifted by 500, so 7 becomes 507.
                    val isCardOneLocal = if (cursor.getInt(idxType) < 1000
                        && (cursor.getInt(idxType) != 100
                                && cursor.getInt(idxType) != 101
                                && cursor.getInt(idxType) != 102
                                && cursor.getInt(idxType) != 103
                                )
                        ) true else false
                    val resultType = if (isCardOneLocal) cursor.getInt(idxType) + 500 else cursor.getInt(
                        idxType
                    )

                    // 服务状态列存在
                    if (serviceStateIdx != -1) {
                        // Service fields are copied only when serviceState exists; otherwise just
                        // the layout, type, comp and category fields are set.
                        values.put(
                            "serviceState",
                            cursor.getInt(serviceStateIdx)
                        )
                        values.put(
                            "targetName",
                            cursor.getString(targetNameIdx)
                        )
                        values.put(
                            "packageName",
                            cursor.getString(packageNameIdx)
                        )
                        values.put(
                            "jumpType",
                            cursor.getInt(jumpTypeIdx)
                        )
                        values.put(
                            "jumpUrl",
                            cursor.getString(jumpUrlIdx)
                        )
                        values.put(
                            "version",
                            cursor.getInt(versionIdx)
                        )
                        values.put(
                            "serviceName",
                            cursor.getString(serviceNameIdx)
                        )
                        values.put(
                            "serviceId",
                            cursor.getString(serviceIdIdx)
                        )
                        values.put(
                            "serviceType",
                            cursor.getInt(serviceTypeIdx)
                        )
                    }
                    // 卡片类型
                    values.put("type", resultType)
                    // 卡片所在列
                    values.put(
                        "cellx",
                        index % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    )
                    // 卡片所在行
                    values.put(
                        "celly",
                        index / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    )
                    // 将 enabled 设置为0
                    values.put("enabled", 0)
                    // 是否有效，默认为0
                    values.put("available", 0)
                    // 组件信息
                    values.put("comp", cursor.getString(compIdx))
                    values.put("category", 2)
                    // The slot is counted before the upsert, so the returned index includes rows
                    // whose write changed nothing.
                    index++
                    /**
                     * 检查快捷服务表中是否已存在该type，存在则更新，否则插入
                     */
                    val qsSelection = if (resultType == 100) "type=? and comp=?" else "type=?"
                    // Type 100 rows are keyed by type and comp so each comp keeps its own row;
                    // other types are keyed by type alone. A null comp is sent as an empty string,
                    // so the argument array holds no null.
                    val qsArgs = if (resultType == 100) arrayOf(resultType.toString(), cursor.getString(compIdx) ?: "") else arrayOf(resultType.toString())
                    qfCursor = resolver.query(
                        ProviderUris.QUICK_SERVICES_URI, arrayOf("enabled"), qsSelection,
                        qsArgs, "enabled"
                    )
                    // The update uses the same selection as the lookup, so a type 100 update
                    // touches only the row with that comp.
                    if (qfCursor?.count!! <= 0) {
                        AppLog.debugLegacy(TAG, "processQFData qf insert type: $resultType")
                        resolver.insert(ProviderUris.QUICK_SERVICES_URI, values)
                    } else {
                        AppLog.debugLegacy(TAG, "processQFData qf update type: $resultType")
                        resolver.update(
                            ProviderUris.QUICK_SERVICES_URI,
                            values,
                            qsSelection,
                            qsArgs
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "processQFData error, $e")
        } finally {
            BaseUtils.closeQuietly(cursor)
            BaseUtils.closeQuietly(qfCursor)
        }
        return index
    }

}
