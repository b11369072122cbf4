/*
 * Coordinates backup and restore of several data areas, each handled by a BackupOperations worker
 * registered under a schema name. registerWorkers must run first; backupAll then gathers every
 * worker's backup into one JSON object keyed by schema, and restoreFromJson hands each section
 * back to its worker in a priority order. Restore input can be parked in the
 * "transfer_shared_name" preferences by saveRestoreData and picked up by a later restore given a
 * blank string. The same preferences hold pending tracer and FFPM reports, which the save methods
 * write and the report methods send and clear.
 */
package mirafen.transfer

import cardtransfer.StaticCardTransferWorker
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaTransferWorker
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.card.cardimpl.widgetcard.data.WidgetCardTransferWorker
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.hiboard.news.newspreference.NewsTransferWorker
import com.vivo.mirafen.settings.SettingsTransferWorker
import com.vivo.mirafen.util.GsonUtils
import app.log.AppLog
import org.json.JSONException
import org.json.JSONObject
import transfer.BackupOperations
import transfer.TransferReportConfig
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

object TransferManager {
    private const val TAG = "Mirafen_TransferManager"
    /**
     * Only registerWorker writes here; the concurrent map allows iteration during backup and
     * restore alongside other access, but in no guaranteed order.
     */
    private val transferWorkerMap: ConcurrentHashMap<String, BackupOperations> = ConcurrentHashMap()
    private fun clearRestoreData() {
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication().applicationContext,
            "transfer_shared_name",
            "transfer_restore_data",
            ""
        )
    }

    private fun getRestoreData(): String {
        return SharedPreferenceUtils.getStringPreference(
            BaseModuleApplication.getApplication().applicationContext,
            "transfer_shared_name",
            "transfer_restore_data"
        )
    }

    /**
     * The first worker registered for a schema wins, so calling registerWorkers twice leaves the
     * map unchanged.
     */
    private fun registerWorker(schema: String, transferWorker: BackupOperations) {
        if (transferWorkerMap[schema] != null) {
            AppLog.debugLegacy(TAG, "this schema is already register")
        } else {
            transferWorkerMap[schema] = transferWorker
        }
    }

    private fun markTransferDone() {
        SharedPreferenceUtils.putBooleanPreference(
            BaseModuleApplication.getApplication().applicationContext,
            "transfer_shared_name",
            "transfer_is_done",
            true
        )
    }

    fun registerWorkers() {
        registerWorker("static_card", StaticCardTransferWorker)
        registerWorker("quick_life", CydaViaTransferWorker)
        registerWorker("news_label", NewsTransferWorker)
        registerWorker("widget_card", WidgetCardTransferWorker)
        registerWorker("mirafen_settings", SettingsTransferWorker)
    }

    val isWorkerMapEmpty: Boolean
        get() = transferWorkerMap.isEmpty()

    @Throws(JSONException::class)
    fun backupAll(): String {
        val resultMap: MutableMap<String, Any?> =
            LinkedHashMap()
        // Each worker's backup is stored as-is under its schema and the whole map is serialized
        // once, so restore can find each part by the same key.
        for ((key, value) in transferWorkerMap) {
            val backupData = value.performBackup()
            resultMap[key] = backupData
        }
        return GsonUtils.toJson(resultMap)
    }

    fun flushNewsWorker() {
        NewsTransferWorker.onNetworkOperation()
    }

    fun restoreFromJson(jsonString: String): Boolean {
        var jsonString = jsonString
        AppLog.debugLegacy(
            TAG,
            "performRestore() called, thread:" + Thread.currentThread()
        )
        // Reporting stays on only while restoring; both the failure and success exits below switch
        // it off.
        TransferReportConfig.reportEnabled = true
        // A blank argument means restore from data saved by saveRestoreData; that copy is cleared
        // at once, so a parse failure afterwards cannot retry it.
        if (jsonString.isBlank()) {
            AppLog.debugLegacy(TAG, "jsonString is blank")
            jsonString = getRestoreData()
            clearRestoreData()
        }
        try {
            val backupJson = JSONObject(jsonString)
            val keyList: MutableList<String> =
                ArrayList()
            // Inserting at index 0 moves static_card and mirafen_settings ahead of the rest:
            // iteration order news_label, static_card, widget_card, mirafen_settings yields
            // mirafen_settings, static_card, news_label, widget_card.
            for ((schemaKey, value) in transferWorkerMap) {
                if (schemaKey == "static_card" || schemaKey == "mirafen_settings") {
                    keyList.add(
                        0, schemaKey
                    ) // static_card 与 mirafen_settings 排在最前面先恢复
                } else {
                    keyList.add(schemaKey)
                }
            }
            AppLog.info(
                TAG, "performRestore: mTransferWorkerMap = " + transferWorkerMap
                        + ", keyList size = " + keyList.size
            )
            for (restoreKey in keyList) {
                if (restoreKey == "widget_card") {
                    //小部件恢复时额外传入 static_card 的备份数据
                    val transferWorker = transferWorkerMap[restoreKey]
                    if (transferWorker != null) {
                        // A schema missing from the backup gives an empty string, and the worker
                        // still runs with it.
                        val restoreData = backupJson.optString(restoreKey)
                        // The widget worker also gets the static_card section; static_card sits
                        // earlier in keyList, so its own restore has already run.
                        transferWorker.performRestore(
                            restoreData,
                            backupJson.optString("static_card")
                        )
                    }
                } else {
                    val transferWorker = transferWorkerMap[restoreKey]
                    if (transferWorker != null) {
                        val restoreData = backupJson.optString(restoreKey)
                        transferWorker.performRestore(restoreData)
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "performRestore: ", e)
            TransferReportConfig.reportEnabled = false
            return false
        }
        // Also clears data saved earlier when a non-blank string was passed in.
        clearRestoreData()
        markTransferDone()
        TransferReportConfig.reportEnabled = false
        val manager: JoviAdviceSettingsDataManager =
            JoviAdviceSettingsDataManager.instance
        manager.notifyAssistantSwitchChanged()
        // Each stored setting becomes 1 when it equals BOOLEAN_TRUE and 0 for any other value,
        // then is written to its matching switch key.
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            val finalPointBatterySwitch =
                if (SharedPreferenceUtils.getSettingInt(
                        AppContextProvider.getContext(),
                        "point_vhome_switch"
                    ) == MiraFenSettingProvider.BOOLEAN_TRUE
                ) 1 else 0
            manager.setSwitchByKey(
                finalPointBatterySwitch,
                "vhome_switch_select_cp_smart_desktop_card"
            )
            val finalBatterySwitch =
                if (SharedPreferenceUtils.getSettingInt(
                        AppContextProvider.getContext(),
                        "vhome_switch"
                    ) == MiraFenSettingProvider.BOOLEAN_TRUE
                ) 1 else 0
            manager.setSwitchByKey(
                finalBatterySwitch,
                "vhome_switch_select"
            )
            AppLog.debugLegacy(
                TAG, "finalPointBatterySwitch: $finalPointBatterySwitch, finalBatterySwitch: $finalBatterySwitch"
            )
        } else {
            AppLog.debugLegacy(
                TAG, "is not support OS5.0"
            )
        }
        return true
    }

    /**
     * Reads the JSON written by saveFfpmInfo, reports it, then blanks the in-memory id and its
     * stored copy; if the text does not parse, the error is only logged and nothing is cleared.
     */
    fun reportFfpmInfo() {
        AppLog.debugLegacy(
            TAG, "onNetworkOperation reportFFPMInfo: " + TransferReportConfig.ffpmReportId
        )
        try {
            val json = JSONObject(TransferReportConfig.ffpmReportId)
            val reason = json.optInt("reason")
            val subType = json.optInt("subtype")
            val message = json.optString("message")
            val ffpmEvent = FFPMReporter.FFPMEvent(
                subType, 4, reason, 1,
                message
            )
            FFPMReporter.getInstance().reportEventInternal(ffpmEvent)
            TransferReportConfig.ffpmReportId = ""
            SharedPreferenceUtils.putStringPreference(
                AppContextProvider.getApplicationContext(), "transfer_shared_name",
                TransferReportConfig.ffpmReportKey, ""
            )
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(
                TAG, "onNetworkOperation reportFFPMEvent error: ", e
            )
        }
    }

    /**
     * Same pattern for the tracer record from saveTracerInfo; type and info become event
     * parameters, and the pending copy is blanked only after reportEvent returns.
     */
    fun reportTracerInfo() {
        AppLog.debugLegacy(
            TAG, "onNetworkOperation reportInfo: " + TransferReportConfig.reportId
        )
        try {
            val json = JSONObject(TransferReportConfig.reportId)
            val temp: MutableMap<String, String> =
                LinkedHashMap()
            val type = json.optString("type")
            temp["type"] = type
            val info = json.optString("info")
            temp["info"] = info
            VivoDataReporter.getInstance()
                .reportEvent(0, "35|10043", temp)
            TransferReportConfig.reportId = ""
            SharedPreferenceUtils.putStringPreference(
                AppContextProvider.getApplicationContext(), "transfer_shared_name",
                TransferReportConfig.reportKey, ""
            )
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(
                TAG, "onNetworkOperation checkReportTracer error: ", e
            )
        }
    }

    /**
     * Keys match those reportFfpmInfo reads; a newer call overwrites any record still pending.
     */
    fun saveFfpmInfo(subtype: Int, reason: Int, message: String) {
        val temp: MutableMap<String, Any?> =
            LinkedHashMap()
        temp["subtype"] = subtype
        temp["reason"] = reason
        temp["message"] = message
        TransferReportConfig.ffpmReportId = GsonUtils.toJson(temp).toString()
        SharedPreferenceUtils.putStringPreference(
            AppContextProvider.getApplicationContext(), "transfer_shared_name",
            TransferReportConfig.ffpmReportKey, TransferReportConfig.ffpmReportId
        )
    }

    fun saveTracerInfo(type: String, info: String) {
        val temp: MutableMap<String, String> =
            LinkedHashMap()
        temp["type"] = type
        temp["info"] = info
        TransferReportConfig.reportId = GsonUtils.toJson(temp).toString()
        SharedPreferenceUtils.putStringPreference(
            AppContextProvider.getApplicationContext(), "transfer_shared_name",
            TransferReportConfig.reportKey, TransferReportConfig.reportId
        )
    }

    /**
     * Written under the key that restoreFromJson reads when called with a blank string.
     */
    fun saveRestoreData(restoreJsonString: String) {
        SharedPreferenceUtils.putStringPreference(
            BaseModuleApplication.getApplication().applicationContext,
            "transfer_shared_name",
            "transfer_restore_data",
            restoreJsonString
        )
    }

    fun markForOtherTransfer() {
        SharedPreferenceUtils.putBooleanPreference(
            BaseModuleApplication.getApplication().applicationContext,
            "transfer_shared_name",
            "transfer_for_other",
            true
        )
    }
}
