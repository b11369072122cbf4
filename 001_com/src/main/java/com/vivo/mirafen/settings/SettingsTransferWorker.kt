/*
 * Moves the app's setting switches between a backup map and a restore pass. backup reads one row
 * of switch columns from the settings provider and swaps in other values for a few keys: the news
 * state type, the video auto-play switch before the first visit, and the vhome switches, which
 * come from the assistant provider when the widget check passes. It then adds the recommend index,
 * the per-app subscriber switches and the video play style. restore walks the keys of the saved
 * JSON. Transfer-array keys mostly go through the setting service, with events posted for some,
 * and the added keys go back to their own managers by name.
 */
package com.vivo.mirafen.settings

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import app.event.AppletCountsState
import app.event.AppletNamedState
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenConstants
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SwitchKeys
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.model.TimeNewsLimitManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.util.GsonUtils
import eventbus.EventBus2
import org.json.JSONObject
import settings.store.SettingsStore
import transfer.BackupHandler

/**
 * Overrides BackupHandler's backup and restore; as an object it keeps no state between calls
 * beyond the log tag.
 */
object SettingsTransferWorker : BackupHandler() {

    private const val TAG = "SettingsTransferWorker"

    /**
     * The result holds Int switch values, a nested Boolean map under subscriberService and a
     * String play style. It is empty when the cursor is null or empty, because that path returns
     * before the extras are added. An exception while reading columns is logged, and the extras
     * are still added to whatever was collected before it.
     */
    override fun backup(): Map<String, Any> {
        AppLog.debugLegacy(TAG, "start to back up SettingsData")
        val switchMap = mutableMapOf<String, Any>()
        val contentResolver = BaseModuleApplication.getApplication().contentResolver
        var cursor: Cursor? = null
        try {
            // The projection is exactly the transfer key array, so each key can be looked up as a
            // column with getColumnIndexOrThrow below.
            cursor = contentResolver.query(
                MirafenSettingUris.settingUri,
                SwitchKeys.SETTING_SWITCH_ARRAY_FOR_TRANSFER,
                null,
                null,
                null
            )
            if (cursor != null && cursor.count != 0) {
                // Only the first row is read; moveToNext moves the cursor from before-first onto
                // it.
                cursor.moveToNext()
                val switchKeys = SwitchKeys.SETTING_SWITCH_ARRAY_FOR_TRANSFER
                for (key in switchKeys) {
                    // news_state_type is taken from NewsStateType rather than from the column.
                    if(TextUtils.equals(key, "news_state_type")) {
                        switchMap[key] = NewsStateType.getNewsStateType()
                    }else if(TextUtils.equals(key, "news_video_auto_play_switch")
                        && !SharedPreferenceUtils.getSharedPreferenceBoolean(AppContextProvider.getApplicationContext(), "enter_mirafen_ever")) {
                        // Until the user has entered mirafen at least once, the auto-play switch
                        // is backed up as 0, whatever the stored column holds.
                        switchMap[key] = 0
                    }else {
                        // When the assistant calendar version is 1 or higher, the meeting switch
                        // is left out of the map entirely.
                        if(TextUtils.equals(key, "jovi_advice_meeting_switch")) {
                            val assistantVersion: Int = BaseUtils.getAssistantCalendarVersion()
                            AppLog.debugLegacy(TAG, "mAssistantVersion: $assistantVersion")
                            if (assistantVersion >= 1) continue
                        }
                        // When the widget check is true, vhome_switch gets the assistant's
                        // vhome_switch_select state and an extra point_vhome_switch key gets the
                        // smart desktop card state. restore reads point_vhome_switch back when it
                        // meets vhome_switch. Both values fall back to BOOLEAN_TRUE when the
                        // assistant query gives nothing usable.
                        if (TextUtils.equals(key, "vhome_switch") && SystemPropertyUtil2.isQualifiedWidget()) {
                            val switchStateForPoint = getSwitchStatusByKey("vhome_switch_select_cp_smart_desktop_card")
                            val switchStateForCompliance = getSwitchStatusByKey("vhome_switch_select")
                            switchMap["vhome_switch"] = switchStateForCompliance
                            switchMap["point_vhome_switch"] = switchStateForPoint
                        } else {
                            // getColumnIndexOrThrow throws if the provider lacks a column. The
                            // catch then ends the whole loop, so all later keys are missing from
                            // the map.
                            val necessaryValue = cursor.getInt(cursor.getColumnIndexOrThrow(key))
                            switchMap[key] = necessaryValue
                        }
                    }
                }
            } else {
                AppLog.debugLegacy(TAG, "cursor is null or no data")
                return switchMap
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.error(TAG,"back up data error: ${e.message}")
        } finally {
            // Runs on every path, including the early return for an empty cursor.
            BaseUtils.closeQuietly(cursor)
        }

        // These added keys are not in the transfer array, so restore handles them in its else
        // branch by name.
        switchMap["key_recommend_index"] =
            TimeNewsLimitManager.getRecommendIndex()

        val subScriberMap = mutableMapOf<String, Boolean>()
        val appArray = MirafenConstants.TRAVEL_APP_KEYS
        for (appName in appArray) {
            // Keyed by each travel app name, with Boolean values; in the serialized backup this
            // becomes a nested JSON object.
            subScriberMap[appName] = CpAccountBindManager.getInstance().getCpSwitchStatus(appName)
        }
        switchMap["subscriberService"] = subScriberMap

        //添加资讯视频子开关
        val newsVideoPlayStyle = SharedPreferenceUtils.getSettingString(
            AppContextProvider.getContext(),
            "news_video_play_style"
        )
        // Requires a stored play style: a null here throws out of backup, since this line is past
        // the try block.
        switchMap["news_video_play_style"] = newsVideoPlayStyle!!

        AppLog.debugLegacy(TAG, "switchMap: " + GsonUtils.toJson(switchMap))
        return switchMap
    }

    /**
     * Turns the assistant's JSON reply into BOOLEAN_TRUE or BOOLEAN_FALSE. The result stays
     * BOOLEAN_TRUE when the reply can't be parsed (the catch logs it) or when its key field
     * differs from keyName. It becomes BOOLEAN_FALSE only when the keys match and value is
     * anything but the string "1". Example: {"key":"vhome_switch_select","value":"0"} asked for
     * vhome_switch_select gives BOOLEAN_FALSE.
     */
    internal fun getSwitchStatusByKey(keyName: String): Int {
        var switchResponse = MiraFenSettingProvider.BOOLEAN_TRUE
        val jsonObject: JSONObject
        val responseData = querySwitchState(keyName)
        //JSON字符串转JSON对象
        try {
            jsonObject = JSONObject(responseData)
            if (TextUtils.equals(keyName , jsonObject.optString("key", ""))) {
                if (TextUtils.equals(jsonObject.optString("value"), "1")) {
                    switchResponse = MiraFenSettingProvider.BOOLEAN_TRUE
                } else {
                    switchResponse = MiraFenSettingProvider.BOOLEAN_FALSE
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getSwitchStatusByKey exception", e)
        }
        return switchResponse
    }

    /**
     * Calls the assistant's switch-state provider with the key under keyNames and returns its
     * switchState string. switchString stays unset when the client can't be acquired or the call
     * throws. A null response, or a missing switchState, gives the text "null", because toString
     * is applied to the nullable result; getSwitchStatusByKey then fails to parse it and keeps its
     * default.
     */
    internal fun querySwitchState(keyName: String): String {
        var switchString = ""
        val ASSISTANT_SCREEN_CONTENT_PROVIDER = "com.vivo.assistant.switchstateprovider"
        val contentProviderClient =
            AppContextProvider.getContext().contentResolver.acquireUnstableContentProviderClient(
                ASSISTANT_SCREEN_CONTENT_PROVIDER
            )
        // The client is unstable, so if the provider's process dies the call fails instead of
        // taking this process down. It is closed in finally.
        if (contentProviderClient != null) {
            try {
                val bundle = Bundle()
                bundle.putString("keyNames", keyName)
                val response =
                    contentProviderClient.call("querySuggesstionItems", null, bundle)

                switchString = response?.getString("switchState").toString()
                AppLog.debugLegacy(TAG, "switchString: $switchString")

            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "querySwitchStatus: ", e)

            } finally {
                contentProviderClient.close()
            }
        }
        return switchString
    }

    /**
     * Applies a map produced by backup. Blank input is ignored. Any exception outside the
     * subscriber block stops the walk at that key and is logged with the raw data, and keys
     * already applied stay applied. Values are read with optInt, so non-numeric entries read as 0.
     */
    override fun restore(rawData: String, extData: String?) {
        AppLog.debugLegacy(TAG, "start to restore Settings. rawData: $rawData")

        if (rawData.isBlank()) {
            AppLog.debugLegacy(TAG, "rawData is blank")
            return
        }
        // The cast sits before the try, so if the setting service is missing or of another type,
        // restore throws instead of logging.
        val settingService = ServiceManager2.getInstance()
            .getService("setting") as ISettingModuleService
        try {
            val jsonObject = JSONObject(rawData)
            val keys = jsonObject.keys()
            // Membership in the transfer array picks the branch: array keys are switch values, and
            // other keys are the extras that backup appended.
            val settingList = SwitchKeys.SETTING_SWITCH_ARRAY_FOR_TRANSFER.toList()
            while (keys.hasNext()) {
                val key = keys.next()
                val necessaryValue = jsonObject.optInt(key)
                if (settingList.contains(key)) {
                    // Turning quick services off also schedules a scroll of the main app's service
                    // list to the top after 3000 ms. The value is still written below as well.
                    if (TextUtils.equals(key, "quick_services_switch") && necessaryValue == MiraFenSettingProvider.BOOLEAN_FALSE) {
                        val mainService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService
                        MainThreadUtils.postDelayed2({ scrollToTop(mainService) }, 3000)
                    }
                    if (TextUtils.equals(key, "news_state_type")) {
                        NewsStateType.setNewsStateType(necessaryValue)
                    } else if (TextUtils.equals(
                            key,
                            "news_video_auto_play_switch"
                        )
                    ) {
                        val isEverInFront = SharedPreferenceUtils.getSharedPreferenceBoolean(
                            AppContextProvider.getApplicationContext(),
                            "enter_mirafen_ever"
                        )
                        // Before the first visit to mirafen, the value goes only to the local
                        // prefs file and not through the setting service, so no change is
                        // broadcast.
                        if (isEverInFront) {
                            settingService.writeIntSettingValue(key, necessaryValue)
                        } else {
                            AppContextProvider.getApplicationContext()
                                .getSharedPreferences(
                                    "mirafen_setting_prefs",
                                    Context.MODE_PRIVATE
                                )
                                .edit()
                                .putInt(key, necessaryValue)
                                .apply()
                        }
                    } else {
                        // Same version gate as in backup: when the assistant calendar version here
                        // is 1 or more, the meeting switch is not restored even if the backup
                        // carried it.
                        if(TextUtils.equals(key, "jovi_advice_meeting_switch")){
                            val assistantVersion: Int = BaseUtils.getAssistantCalendarVersion()
                            if (assistantVersion >= 1) {
                                AppLog.debugLegacy(TAG, "mAssistantVersion: $assistantVersion")
                                continue
                            }
                        }
                        settingService.writeIntSettingValue(key, necessaryValue)

                        // After the setting service write, personal_recommend_state is also copied
                        // into SettingsStore.
                        if (TextUtils.equals(key, "personal_recommend_state")) {
                            SettingsStore.getInstance().putInt("personal_recommend_state", necessaryValue)
                        }

                        // Every key containing jovi_advice, plus third_bluetooth_battery, is
                        // posted on the event bus as a one-entry map of key to value.
                        if (key.contains("jovi_advice") || TextUtils.equals(key, "third_bluetooth_battery")) {
                            val useMap: HashMap<String, Int> = HashMap<String, Int>().apply { put(key, necessaryValue) }
                            EventBus2.getDefault().post(AppletCountsState(useMap))
                        }

                        if (TextUtils.equals(key, "vhome_switch")) {
                            // point_vhome_switch is present only when backup took the widget
                            // branch; when it is absent, optInt gives 0.
                            val pointValue = jsonObject.optInt("point_vhome_switch")
                            SharedPreferenceUtils.setSettingInt(
                                AppContextProvider.getApplicationContext(),
                                "point_vhome_switch",
                                pointValue
                            )
                            // The posted value is BOOLEAN_TRUE only when both switches are
                            // BOOLEAN_TRUE. For example, vhome_switch true with point false posts
                            // BOOLEAN_FALSE.
                            val textValue = if (necessaryValue == MiraFenSettingProvider.BOOLEAN_TRUE
                                && pointValue == MiraFenSettingProvider.BOOLEAN_TRUE) MiraFenSettingProvider.BOOLEAN_TRUE
                                            else MiraFenSettingProvider.BOOLEAN_FALSE
                            val useMap: HashMap<String, Int> = HashMap<String, Int>().apply { put(key, textValue) }
                            EventBus2.getDefault().post(AppletCountsState(useMap))
                        }
                    }
                } else {
                    if (TextUtils.equals(key, "key_recommend_index")) {
                        AppLog.debugLegacy(
                            TAG,
                            "TimeNewsLimitManager.KEY_RECOMMEND_INDEX. key: $key, value: $necessaryValue"
                        )
                        TimeNewsLimitManager.saveRecommendIndex(necessaryValue)
                    } else if (TextUtils.equals(key, "subscriberService")) {
                        // optString turns the nested object back into JSON text, which is parsed
                        // again here. A bad value skips only this key, because of the inner catch.
                        val subScriberService = jsonObject.optString(key)
                        AppLog.debugLegacy(TAG, "subscriberService: $subScriberService")
                        try {
                            val subScriberServiceJson = JSONObject(subScriberService)
                            val it = subScriberServiceJson.keys()
                            while (it.hasNext()) {
                                val curKey = it.next()
                                val curValue = subScriberServiceJson.optBoolean(curKey)

                                val cpAccountBindStatusInfo =
                                    CpAccountBindManager.getInstance().getCpAccountBindStatusInfo(curKey)
                                // Only apps that CpAccountBindManager already has info for, and
                                // whose stored switch differs from the backup, are changed. Only
                                // those changes are posted as AppletNamedState events.
                                if (cpAccountBindStatusInfo != null && curValue != cpAccountBindStatusInfo.switch) {
                                    CpAccountBindManager.getInstance().setBooleanCpInfo(
                                        curKey,
                                        "switchStatus",
                                        curValue
                                    )
                                    EventBus2.getDefault().post(AppletNamedState(curKey, curValue))
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.debugLegacyWithThrowable(TAG, "subscriberService err: ", e)
                        }
                    } else if(TextUtils.equals(key, "news_video_play_style")){
                        //恢复资讯视频子开关
                        val subScriberService = jsonObject.optString(key)
                        // Written back under the same settings string key that backup read it
                        // from.
                        SharedPreferenceUtils.setSettingString(
                            AppContextProvider.getApplicationContext(),
                            "news_video_play_style", subScriberService
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "throw a exception while parsing data. exception: ", e)
            AppLog.debugLegacy(TAG, "rawData: $rawData")
        }
    }


    /**
     * Called from the 3000 ms delayed post in restore.
     */
    private fun scrollToTop(serviceService: IMainAppModuleService) {
        serviceService.scrollToServiceTop()
    }
}
