/*
 * Moves quick-service entries and three related preference values into and out of a backup
 * payload. backup() reads the added entries, turns each one into its own JSON string, and returns
 * them in a map beside the preference values. restore() reads the same keys back, writes the
 * preferences, filters the entries by device support, cloned-app presence or installed package,
 * and passes the kept ones to restoreCydaVia. restoreCydaVia then runs a fixed sequence on the
 * quick-services provider: flip enabled 0 to 1, delete the rows of each restored type, insert the
 * restored rows with enabled 0, and post a CydaViaRestoreEvent.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import android.content.ContentValues
import android.content.Context
import com.google.gson.GsonBuilder
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.DualInstanceUtils
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.ProviderUris
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceConfig
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.util.GsonUtils
import eventbus.EventBus2
import events.CydaViaRestoreEvent
import app.log.AppLog
import org.json.JSONObject
import transfer.BackupHandler

object CydaViaTransferWorker : BackupHandler() {

    private const val TAG = "QuickServiceTransferWorker"

    /**
     * Deletes every provider row whose type matches an entry's type, so a repeated type only
     * repeats a delete that finds nothing. The one-element args array is reused and refilled on
     * each pass. The first exception ends the loop, and rows of the remaining types stay in place.
     */
    private fun deleteCydaVia(context: Context, cydaViaInfoList: List<CydaViaInfo>) {
        val type = arrayOfNulls<String>(1)
        for (cydaViaInfo in cydaViaInfoList) {
            try {
                type[0] = cydaViaInfo.type.toString()
                context.contentResolver.delete(
                    ProviderUris.QUICK_SERVICES_URI,
                    "type = ?", type)
            } catch (e: Exception) {
                AppLog.error(TAG, e.message)
                break
            }
        }
    }

    /**
     * Builds one row per entry but inserts it only when the device supports the entry's type.
     * Unsupported entries are skipped without an insert. The grid slot comes from the entry's
     * position in the whole list, so a skipped entry still uses up its slot.
     */
    private fun insertCydaVia(context: Context, restoreQSInfoList: List<CydaViaInfo>) {
        for (index in restoreQSInfoList.indices) {
            val cydaViaInfo = restoreQSInfoList[index]
            val values = ContentValues()
            values.put("type", cydaViaInfo.type)
            // The component string is written only for types listed in
            // QuickServiceConfig.functionTypes; other types leave comp unset.
            if (QuickServiceConfig.functionTypes.contains(cydaViaInfo.type)) {
                values.put("comp",
                    cydaViaInfo.compName.flattenToString())
            }

            with(cydaViaInfo) {
                values.put("category", category)
                values.put("orderInCategory", orderInCategory)
                values.put("categoryName", categoryName)
                values.put("recommendShow", recommendShow)
                values.put("orderInRecommendCategory", orderInRecommendCategory)

                // 仅写入当前设备支持的快服
                if (CydaViaUtils2.isDorroRiaSupported(type, context)) {
                    values.put("available", 0)
                    values.put("serviceState", serviceState)
                    values.put("packageName", packageName)
                    values.put("jumpType", jumpType)
                    values.put("jumpUrl", jumpUrl)
                    values.put("iconUrl", iconUrl)
                    values.put("serviceName", serviceName)
                    values.put("shortName", shortName)
                    values.put("longName", longName)
                    values.put("serviceId", serviceId)
                    values.put("serviceType", serviceType)
                    values.put("version", version)
                    values.put("standbyRpkLink", standbyRpkLink)
                    values.put("standbyRpkPackage", standbyRpkPackage)
                    values.put("standbyH5", standbyH5)

                    // Row-major slot taken from the list index: if MAX_WIDTH_ITEM_COUNT were 4,
                    // index 6 would give cellx 6 % 4 = 2 and celly 6 / 4 = 1.
                    values.put(
                        "cellx",
                        index % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    )
                    values.put(
                        "celly",
                        index / CydaViaLayout.MAX_WIDTH_ITEM_COUNT
                    )
                    // Restored rows are written with enabled 0, while resetEnabledFlags has
                    // already moved existing rows from 0 to 1, so enabled 0 then marks the freshly
                    // inserted rows.
                    values.put("enabled", 0)

                    context.contentResolver.let {
                        try {
                            // A failed insert returns from the whole method, so entries after it
                            // are not inserted; rows inserted before it stay.
                            it.insert(ProviderUris.QUICK_SERVICES_URI, values)
                        } catch (e: Exception) {
                            AppLog.error(TAG, "insert restore info error, " + e.message)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * A null context only logs and skips every step. If an exception escapes any step, the later
     * steps and the event are skipped.
     */
    private fun restoreCydaVia(context: Context?, restoreQSInfoList: List<CydaViaInfo>) {
        context?.run {
            try {
                // 先将已有快服的 enabled 字段由 0 置为 1
                resetEnabledFlags(this)
                // Deleting by type before inserting keeps a restored type from existing both as
                // old rows and as new ones.
                deleteCydaVia(this, restoreQSInfoList)
                insertCydaVia(this, restoreQSInfoList)
                // Posted once insertCydaVia returns, which includes the case where it stopped
                // early on a failed insert.
                EventBus2.getInstance().post(CydaViaRestoreEvent())
            } catch (exception: Exception) {
                AppLog.errorWithThrowable(TAG, "restore info to db fail", exception)
            }
        } ?: AppLog.debugLegacy(TAG, "upgradeLocalDeepLinkData return")
    }

    /**
     * 将 enabled 为 0 的快服记录置为 1
     *
     * @param context 当前上下文
     */
    private fun resetEnabledFlags(context: Context) {
        try {
            context.contentResolver.let {
                val values = ContentValues()
                values.put("enabled", 1)
                val arg = arrayOfNulls<String>(1)
                arg[0] = "0"
                // Matches the string "0" as the selection argument, so rows already at 1 are
                // untouched; failures are only logged, and the restore continues.
                it.update(ProviderUris.QUICK_SERVICES_URI, values, "enabled = ?", arg)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, e.message)
        }
    }

    /**
     * Returns four keys: the three preference values as stored, and quickServiceList, which holds
     * one JSON string per entry rather than nested objects. restore() reads that shape back with
     * getString.
     */
    override fun backup(): MutableMap<String, Any> {
        AppLog.debugLegacy(TAG, "MirafenTransfer start to back up QuickService")

        val quickServiceMap = HashMap<String, Any>()

        // backup QuickService items
        val backupQSInfoList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(
            BaseModuleApplication.getApplication(), "backup")

        val items = mutableListOf<String>()
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.create()
        for (cydaViaInfo in backupQSInfoList!!) {
            items.add(gson.toJson(cydaViaInfo))
        }

        // backup QuickService business config
        val hasShownEditTipPop = PrefsUtils.getBooleanPreference(WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs", "has_shown_edit_tip_tops")
        val hasShownContentHelpPop = PrefsUtils.getBooleanPreference(WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs", "has_shown_qs_content_help_pop")
        val recommendSwitchEnable = PrefsUtils.getIntPreference(WidgetCardApplication.getInstance(),
            "mirafen_setting_prefs", "cydavia_recommend_switch")

        quickServiceMap["hasShownEditTipPop"] = hasShownEditTipPop
        quickServiceMap["hasShownContentHelpPop"] = hasShownContentHelpPop
        quickServiceMap["recommendSwitchEnable"] = recommendSwitchEnable
        quickServiceMap["quickServiceList"] = items

        return quickServiceMap
    }

    /**
     * A blank string returns before anything is written. Once the payload parses as a JSON object,
     * the preferences are written before any entry is decoded, so a later failure while decoding
     * entries still leaves them updated.
     */
    override fun restore(rawData: String, extData: String?) {
        AppLog.debugLegacy(TAG, "MirafenTransfer start to restore QuickService")
        AppLog.debugLongLegacy(TAG, "MirafenTransfer rawData: $rawData")

        if (rawData.isBlank()) {
            AppLog.debugLegacy(TAG, "raw data is null")
            return
        }
        try {
            val rawBackup = JSONObject(rawData)
            val quickServiceList = rawBackup.optJSONArray("quickServiceList")
            // backup QuickService business config
            val hasShownEditTipPop = rawBackup.optBoolean("hasShownEditTipPop")
            val hasShownContentHelpPop = rawBackup.optBoolean("hasShownContentHelpPop")
            val recommendSwitchEnable = rawBackup.optInt("recommendSwitchEnable")

            PrefsUtils.putBooleanPreference(WidgetCardApplication.getInstance(),
                "mirafen_setting_prefs", "has_shown_edit_tip_tops",
                hasShownEditTipPop)
            PrefsUtils.putBooleanPreference(WidgetCardApplication.getInstance(),
                "mirafen_setting_prefs", "has_shown_qs_content_help_pop",
                hasShownContentHelpPop)
            PrefsUtils.putIntPreference(WidgetCardApplication.getInstance(), "mirafen_setting_prefs",
                "cydavia_recommend_switch", recommendSwitchEnable)

            val cydaViaInfoList = ArrayList<CydaViaInfo>()
            // A missing quickServiceList skips the loop, and restoreCydaVia still runs with an
            // empty list. It then flips enabled flags and posts the event without deleting or
            // inserting anything.
            quickServiceList?.run {
                val size = length()
                for (i in 0 until size) {
                    // Each element is itself a JSON string, matching what backup() produces, and
                    // is decoded into a CydaViaInfo one at a time.
                    val jsonObj = getString(i)
                    val cydaViaInfo = GsonUtils.fromJson<CydaViaInfo>(jsonObj, CydaViaInfo::class.java)
                    AppLog.debugLegacy(TAG, "cydaViaInfo: $cydaViaInfo")
                    val type = cydaViaInfo?.type

                    // Three routes by type. Types other than 100, 101, 102 and 103 are kept only
                    // when the device supports them. Types 101 to 103 are kept only when their
                    // component's package has a cloned instance. Type 100 is kept only when its
                    // package is installed. In the last two routes, entries without a component
                    // name are dropped.
                    when {
                        type == null || (type != 100 &&
                                type != 102 &&
                                type != 103 &&
                                type != 101) -> {
                            if (!CydaViaUtils2.isDorroRiaSupported(cydaViaInfo!!.type, BaseModuleApplication.getApplication())) {
                                AppLog.debugLegacy(TAG, "${cydaViaInfo.shortName} is not supported on current device")
                            } else {
                                AppLog.debugLegacy(TAG, "${cydaViaInfo.shortName} supports on current device")
                                cydaViaInfoList.add(cydaViaInfo)
                            }
                        }
                        type == 102 ||
                                type == 103 ||
                                type == 101 -> {
                            val compName = cydaViaInfo.compName
                            if (compName == null) {
                                AppLog.debugLegacy(TAG, "component name is null")
                                continue
                            }
                            val packageName = compName.packageName
                            if (!DualInstanceUtils.isPackageCloned(BaseModuleApplication.getApplication(), packageName)) {
                                AppLog.debugLegacy(TAG, "${compName.toString()} dual app not exist, filter")
                                continue
                            }
                            else {
                                cydaViaInfoList.add(cydaViaInfo)
                            }
                        }
                        else -> {
                            val compName = cydaViaInfo.compName
                            if (compName == null) {
                                AppLog.debugLegacy(TAG, "component name is null")
                                continue
                            }
                            val packageName = compName.packageName
                            if (!AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), packageName)) {
                                AppLog.debugLegacy(TAG, "${compName.className} is not install, filter")
                                continue
                            }
                            else {
                                cydaViaInfoList.add(cydaViaInfo)
                            }
                        }
                    }
                }
            }

            // Receives only the kept entries; dropped ones are neither deleted nor inserted, so
            // existing rows of those types stay.
            restoreCydaVia(BaseModuleApplication.getApplication(), cydaViaInfoList)
        } catch (e: Exception) {
            // A payload that fails to parse ends the restore here, and restoreCydaVia is not
            // reached.
            AppLog.error(TAG, "format to JsonObj that throw exception: $e")
        }
    }
}
