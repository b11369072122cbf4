/*
 * Keeps this app's suggestion-card switches in step with an external switch-state content
 * provider. initDataAsync runs initDataInternal once on a worker thread: it registers a
 * SwitchStateObserver, pulls every switch and three authorization flags through
 * ContentProviderClient.call, then subscribes the object to EventBus2. Provider keys go through
 * mapSwitchKey, which saves each state in the "mirafen_setting_prefs" preferences and returns the
 * local key, and the resulting key-to-state maps are posted as AppletCountsState. The
 * authorization flags are "1"/"0" strings that start at "-1"; both the queries and the observer
 * overwrite them, and the is...Enabled getters read them.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.card.exposure.JoviCardHelper
import event.AiSwitchChangedEvent
import app.event.AntForestAuthorizationEvent
import app.event.AppletCountsState
import app.event.AuthorityState
import app.log.AppLog
import app.model2.ValueHolder
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

object JoviAdviceSettingsDataManager {
    private const val TAG = "JoviAdviceSettingsDataManager"

    /**
     * Exposes the singleton as a static field so Java callers can write instance rather than
     * INSTANCE.
     */
    @JvmField
    val instance: JoviAdviceSettingsDataManager = this

    /**
     * Authority of the switch-state provider; every client acquisition and callSwitchProvider call
     * here targets it.
     */
    private const val AUTHORITY_SWITCH_STATE_PROVIDER = "com.vivo.assistant.switchstateprovider"

    /**
     * Set only inside initDataInternal under initLock, and only after the qualification check
     * passes, so a failed check lets a later call try again.
     */
    private var initialized = false

    /**
     * Each flag stays "-1" until a query or an observer callback writes it; the getters compare
     * with "1" only, so an unknown state reads as disabled.
     */
    private var assistantAuthState = "-1"
    private var aiSwitchState = "-1"
    private var antForestAuthorityState = "-1"
    private var antAliPayCharityState = "-1"
    /**
     * Guards the check-and-set of initialized so that two concurrent initDataInternal calls cannot
     * both register the observer and query the provider.
     */
    private val initLock = Any()

    /**
     * Cache for isUpgradeFromOldUser; -1 means the preference has not been read yet.
     */
    private var upgradeFromOldUser = -1
    /**
     * Observer URI; it is registered with notifyForDescendants set to true, so changes posted to
     * deeper paths below it also arrive.
     */
    private val mSwitchStateURI: Uri =
        Uri.parse("content://$AUTHORITY_SWITCH_STATE_PROVIDER/switchstate/suggestion/")
    /**
     * Resolved on first use, so the application context is only fetched when a provider call is
     * actually made.
     */
    private val contentResolverLazy: Lazy<ContentResolver> = lazy {
        AppContextProvider.getContext().contentResolver
    }

    /**
     * 通过Eventbus获取小V数据清除的事件，重置所有配置项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationDataCleared(messageEvent: ValueHolder) {
        AppLog.debugLegacy(TAG, "onApplicationDataCleared. messageEvent: ${messageEvent.value}")
        // Only the data-cleared event for that package triggers the reset; any other ValueHolder
        // value posted on the bus is ignored. Events arrive only after initDataInternal has
        // registered this object.
        if (TextUtils.equals(messageEvent.value, "com.vivo.assistant")) {
            resetAllSwitchStates(MiraFenSettingProvider.BOOLEAN_TRUE)
        }
    }
    /**
     * Sends a change notification on the suggestionchange path with mode=mirafen so the provider
     * side can react; a failure is only logged.
     */
    fun notifyAssistantSwitchChanged() {
        try {
            AppLog.debugLegacy(TAG, "notifyAssistantUpdateSwitchState")
            val uri =
                Uri.parse("content://$AUTHORITY_SWITCH_STATE_PROVIDER/switchstate/suggestionchange/?mode=mirafen")
            getContentResolver().notifyChange(uri, null)
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "notifyAssistantUpdateSwitchState exception: ", exception)
        }
    }

    /**
     * Asks the provider to turn its main switch on. If no client can be acquired it returns
     * silently, the returned switchState is only logged, and the finally block closes the client
     * on every other path.
     */
    fun openMainSwitchForAssistant() {
        val contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(
            AUTHORITY_SWITCH_STATE_PROVIDER
        ) ?: return
        try {
            val result = contentProviderClient.call("turnOnMainSwitch", null, null)
            if (result != null) {
                val switchResult = result.getString("switchState")
                AppLog.debugLegacy(TAG, "openMainSwitchForAssistant. switchState: $switchResult")
            }
        } catch (exception: java.lang.Exception) {
            AppLog.errorWithThrowable(
                TAG,
                "openMainSwitchForAssistant exception: ",
                exception
            )
        } finally {
            contentProviderClient.close()
        }
    }

    /**
     * Reads the auth key through the provider's queryAuth method. The reply's switchState is a
     * JSON object such as {"key":"vivo.assistant.jovi.auth","value":true}, which becomes
     * assistantAuthState = "1".
     */
    private fun queryAssistantAuthority() {
        val contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(
            AUTHORITY_SWITCH_STATE_PROVIDER
        )
        try {
            val extras = Bundle()
            extras.putString(
                "keyNames",
                "vivo.assistant.jovi.auth"
            )
            val result = contentProviderClient!!.call("queryAuth", null, extras)
            if (result != null) {
                val switchResult = result.getString("switchState")
                val switchObject = JSONObject(switchResult)
                val key = switchObject.optString("key", "")
                val value = switchObject.optBoolean("value")
                AppLog.debugLegacy(TAG, "queryIsAssistantAuthorityEnable, switchState: $switchResult")
                // The flag is written only when the echoed key matches the requested one; a
                // missing "value" reads as false through optBoolean and stores "0".
                if (TextUtils.equals(key, "vivo.assistant.jovi.auth")) {
                    assistantAuthState = if (value) "1" else "0"
                }
            }
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(
                TAG,
                "queryIsAssistantAuthorityEnable, exception: ",
                exception
            )
        } finally {
            // Safe call, because this method does not return early when acquiring the client gives
            // null.
            contentProviderClient?.close()
        }
    }

    /**
     * Uses the same JSON protocol as the auth query, but through the queryFuncationItems method
     * and the bind-result key; the result goes to antForestAuthorityState.
     */
    private fun queryForestAuthority() {
        val contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(
            AUTHORITY_SWITCH_STATE_PROVIDER
        ) ?: return
        try {
            val extras = Bundle()
            extras.putString(
                "keyNames",
                "account_alipay_bind_result"
            )
            val result = contentProviderClient.call("queryFuncationItems", null, extras)
            if (result != null) {
                val switchResult = result.getString("switchState")
                AppLog.debugLegacy(TAG, "queryIsForestAuthorityEnable. switchState: $switchResult")
                val switchObject = JSONObject(switchResult)
                val key = switchObject.optString("key", "")
                val value = switchObject.optBoolean("value")
                if (TextUtils.equals(key, "account_alipay_bind_result")) {
                    antForestAuthorityState = if (value) "1" else "0"
                }
            }
        } catch (exception : Exception) {
            AppLog.errorWithThrowable(
                TAG,
                "queryIsAssistantMainSwitchEnable, exception: ",
                exception
            )
        } finally {
            contentProviderClient.close()
        }
    }

    // 设置开关数据监听
    private fun registerSwitchObserver() {
        val contentResolver = getContentResolver()
        // Observer callbacks are delivered on the calling thread's Looper; myLooper() gives null
        // on a thread without one, and !! then throws, so the caller must be a looper thread.
        val handler = Handler(Looper.myLooper()!!)
        contentResolver.registerContentObserver(mSwitchStateURI, true, SwitchStateObserver(handler))
    }

    /**
     * Fetches the whole suggestion list in one querySuggestionAll call and passes the JSON array
     * text to parseSettingData, which saves and posts each mapped state.
     */
    private fun queryAllSwitchData() {
        val contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(
            AUTHORITY_SWITCH_STATE_PROVIDER
        ) ?: return
        try {
            val result = contentProviderClient.call("querySuggestionAll", null, null)
            if (result != null) {
                // 获取返回值
                val returnContent = result.getString("suggestionSwitchState")
                AppLog.debugLongLegacy(TAG, "queryJoviAdviceSettingData. allSwitchData: $returnContent")
                // 解析开关数据，并存在本地
                parseSettingData(returnContent!!)
            }
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "queryJoviAdviceSettingData exception: ", exception)
        } finally {
            contentProviderClient.close()
        }
    }

    /**
     * Public variant of the auth query for the status-bar AI key; it writes aiSwitchState, which
     * isAiSwitchEnabled and isAiAndAuthEnabled read.
     */
    fun queryStatusBarAiEnable() {
        val contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(
            AUTHORITY_SWITCH_STATE_PROVIDER
        ) ?: return
        try {
            val extras = Bundle()
            extras.putString(
                "keyNames",
                "status_bar_ai_enable"
            )
            val result = contentProviderClient.call("queryAuth", null, extras)
            if (result != null) {
                val switchResult = result.getString("switchState")
                AppLog.debugLegacy(TAG, "queryIsAssistantMainSwitchEnable. switchState: $switchResult")
                val switchObject = JSONObject(switchResult)
                val key = switchObject.optString("key", "")
                val value = switchObject.optBoolean("value")
                if (TextUtils.equals(key, "status_bar_ai_enable")) {
                    aiSwitchState = if (value) "1" else "0"
                }
            }
        } catch (exception : Exception) {
            AppLog.errorWithThrowable(
                TAG,
                "queryIsAssistantMainSwitchEnable, exception: ",
                exception
            )
        } finally {
            contentProviderClient.close()
        }
    }

    /**
     * 将开关key映射为Hiboard key，并通知更新配置项状态
     * @param finalKey Key
     * @param finalValue Value
     */
    private fun setSwitchState(finalKey: String?, finalValue: Int) {
        AppLog.debugLegacy(TAG, "setSwitchState. finalKey: $finalKey, finalValue: $finalValue")
        // An empty key or the -1 sentinel makes the call a no-op, so nothing is saved or posted.
        if (finalKey.isNullOrEmpty() || finalValue == -1) {
            return
        }
        // mapSwitchKey also saves the value to preferences, so an unmapped key is neither saved
        // nor posted.
        val spKey = mapSwitchKey(finalKey, finalValue)
        if (!TextUtils.isEmpty(spKey)) {
            val newSwitchList = HashMap<String, Int>()
            // Posts a single-entry map, whereas parseSettingData and resetAllSwitchStates batch
            // all their keys into one event.
            newSwitchList[spKey] = finalValue
            EventBus2.getDefault().post(AppletCountsState(newSwitchList))
        } else {
            AppLog.debugLegacy(
                TAG,
                "setSwitchState. spKey is empty"
            )
        }
    }

    /**
     * 将所有配置项设为同一开关状态
     */
    private fun resetAllSwitchStates(switchValue: Int) {
        // Every selected key is mapped (which saves it) and the whole map goes out in one
        // AppletCountsState, so subscribers see a single update.
        val selectKeys = JoviCardHelper.getSelectKeys()
        val newSwitchList = HashMap<String, Int>()
        for (key in selectKeys) {
            val spKey = mapSwitchKey(key, switchValue)
            newSwitchList[spKey] = switchValue
        }
        EventBus2.getDefault().post(AppletCountsState(newSwitchList))
    }

    /**
     * 解析json数据,更新配置项状态
     * @param jsonData Key-Value
     */
    private fun parseSettingData(jsonData: String) {
        // An empty payload posts nothing, so subscribers keep their last known states.
        if (TextUtils.isEmpty(jsonData)) {
            AppLog.debugLegacy(TAG, "parseSettingData. jsonData is null")
            return
        }
        try {
            val jsonArray = JSONArray(jsonData)
            val newSwitchList = HashMap<String, Int>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                if (jsonObject != null) {
                    val key = jsonObject.optString("key")
                    val value = jsonObject.optString("value")
                    val pointSwitchJson = jsonObject.optJSONArray("pointSwitchList")
                    var pointSwitchState = ""
                    var pointSwitchKey = ""
                    var pointSwitchType = ""
                    // Takes the first pointSwitchList entry whose pointType is the desktop-card
                    // type and uses its pointValue. If there is no such entry, pointSwitchState
                    // stays "" and the switch maps to BOOLEAN_FALSE.
                    if (pointSwitchJson != null) {
                        for (i2 in 0 until pointSwitchJson.length()) {
                            val pointSwitchJsonObject = pointSwitchJson.optJSONObject(i2)
                            if (pointSwitchJsonObject == null) {
                                AppLog.debugLegacy(TAG, "parseSettingData. pointSwitchJsonObject is null, key: $key")
                                continue
                            }
                            val pointType = pointSwitchJsonObject.optString("pointType")
                            if (TextUtils.equals(pointType, "_cp_smart_desktop_card")) {
                                pointSwitchKey = pointSwitchJsonObject.optString("pointKey", "")
                                pointSwitchState = pointSwitchJsonObject.optString("pointValue", "")
                                pointSwitchType = pointSwitchJsonObject.optString("pointType", "")
                                break
                            }
                        }
                    }
                    // 配置项dataProvider对外提供1为开，0为关
                    var finalValue = if (TextUtils.equals(pointSwitchState, "1")) MiraFenSettingProvider.BOOLEAN_TRUE else MiraFenSettingProvider.BOOLEAN_FALSE
                    if (TextUtils.equals(key, "vhome_switch_select")) {
                        // The vhome switch needs both its own value and its point value to be "1";
                        // value "1" with point "0" gives BOOLEAN_FALSE.
                        finalValue = if (TextUtils.equals(value, "1") && TextUtils.equals(pointSwitchState, "1")) MiraFenSettingProvider.BOOLEAN_TRUE else MiraFenSettingProvider.BOOLEAN_FALSE
                        AppLog.debugLegacy(TAG, "switchState: $value, pointSwitchState: $pointSwitchState, finalValue: $finalValue")
                    }
                    if (TextUtils.equals(key, "alipay_charity_select")) {
                        // Stored as the raw provider text rather than converted, so
                        // isForestAndCharityEnabled needs exactly "1".
                        antAliPayCharityState = value
                    }
                    val spKey = mapSwitchKey(key, finalValue)
                    if (!TextUtils.isEmpty(spKey)) {
                        // Unmapped keys are left out of the posted map; mapSwitchKey saves nothing
                        // for them either.
                        newSwitchList[spKey] = finalValue
                    }
                }
            }
            // Posted even when the map is empty. If parsing throws partway, entries already
            // handled stay saved in preferences, but no event is posted.
            EventBus2.getDefault().post(AppletCountsState(newSwitchList))
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "parseSettingData, exception: ", e)
        }
    }

    /**
     * 将第三方包下发的配置项key转化为Hiboard通用key，并保存开关状态
     * @param key 包key
     * @param value 开关状态
     */
    private fun mapSwitchKey(key: String, value: Int): String {
        return when(key){
            "performance_select" -> {
                saveSwitchPref("performance_switch",value)
                "performance_switch"
            }
            "jovi_advice_city_switch_select" -> {
                saveSwitchPref("jovi_advice_city_switch",value)
                "jovi_advice_city_switch"
            }
            "third_party_service_switch_preference_key" -> {
                saveSwitchPref("third_bluetooth_battery",value)
                "third_bluetooth_battery"
            }
            "vhome_switch_select" -> {
                saveSwitchPref("vhome_switch",value)
                "vhome_switch"
            }
            "schedule_select" -> {
                saveSwitchPref("jovi_advice_schedule_switch",value)
                "jovi_advice_schedule_switch"
            }
            "train_select" -> {
                saveSwitchPref("jovi_advice_train_switch",value)
                "jovi_advice_train_switch"
            }
            "flight_select" -> {
                saveSwitchPref("jovi_advice_flight_switch",value)
                "jovi_advice_flight_switch"
            }
            "film_select" -> {
                saveSwitchPref("jovi_advice_film_switch",value)
                "jovi_advice_film_switch"
            }
            "hotel_select" -> {
                saveSwitchPref("jovi_advice_hotel_switch",value)
                "jovi_advice_hotel_switch"
            }
            "express_select" -> {
                saveSwitchPref("jovi_advice_express_switch",value)
                "jovi_advice_express_switch"
            }
            "auto_select" -> {
                saveSwitchPref("jovi_advice_commuter_switch",value)
                "jovi_advice_commuter_switch"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Every switch goes into the same "mirafen_setting_prefs" file under its local key.
     */
    private fun saveSwitchPref(spKey: String,value: Int) {
        SharedPreferenceUtils.putIntPreference(
            BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
            spKey, value
        )
    }

    /**
     * 根据key更新配置项开关状态
     * @param switchStatus 开关状态
     * @param keyName 配置项key
     */
    fun setSwitchByKey(switchStatus: Int, keyName: String) {
        // Writes one switch through the provider's updateSuggestionSwitch method, on the caller's
        // thread; the local state is only updated when the provider's change notification reaches
        // SwitchStateObserver.
        AppLog.debugLegacy(TAG,  "setSwitchByKey keyName: $keyName")
        val extras = Bundle()
        extras.putString("keyNames", keyName)
        extras.putInt("status", switchStatus)
        val suggestionSwitch = "updateSuggestionSwitch"
        val result = callSwitchProvider(suggestionSwitch, extras)
        if (result != null) {
            val updateSuggestionSwitch = result.getString("switchState")
            AppLog.debugLegacy(TAG,  "switchState = $updateSuggestionSwitch")
        }
    }

    // 更新第三方设备电量服务开关状态
    fun updateThirdPartyBatteryStatus(switchStatus: Int) {
        // Runs off the caller's thread and sends the same updateSuggestionSwitch request with the
        // fixed third-party battery key.
        HeavyWorkerThread.getInstance().execute {
            val extras = Bundle()
            extras.putString("keyNames", "third_party_service_switch_preference_key")
            extras.putInt("status", switchStatus)
            val suggestionSwitch = "updateSuggestionSwitch"
            val result = callSwitchProvider(suggestionSwitch, extras)
            if (result != null) {
                val updateSuggestionSwitch = result.getString("switchState")
                AppLog.debugLegacy(TAG, "switchState = $updateSuggestionSwitch")
            }
        }
    }
    // 查询 vhome 开关状态并同步
    fun syncVhomeSwitchState() {
        // Reads only the main vhome value, without the point switch, and then saves and posts it
        // through setSwitchState.
        HeavyWorkerThread.getInstance().execute {
            val switchString = querySwitchString("vhome_switch_select")
            if (!TextUtils.isEmpty(switchString)) {
                try {
                    val jsonObject = JSONObject(switchString)
                    val key = jsonObject.optString("key", "")
                    if (TextUtils.equals("vhome_switch_select", key)) {
                        val value = jsonObject.optString("value")
                        val finalValue = if (TextUtils.equals(value, "1")) MiraFenSettingProvider.BOOLEAN_TRUE else MiraFenSettingProvider.BOOLEAN_FALSE
                        setSwitchState("vhome_switch_select", finalValue)
                    }
                } catch (exception: Exception) {
                    AppLog.errorWithThrowable(TAG, "updateDeviceBatteryStatus exception", exception)
                }
            } else {
                // A provider that can't be reached gives "", which lands here; a reply without
                // switchState gives "null" text, which fails JSON parsing and is caught above.
                AppLog.debugLegacy(TAG,  "updateDeviceBatteryStatus switchString is empty")
            }
        }
    }

    /**
     * 根据关键字查询开关状态
     * @param keyName 配置项key
     */
    fun querySwitchString(keyName: String): String {
        // Returns the provider's raw switchState text: "" when no client is acquired or the call
        // throws, and "null" when the reply bundle or its switchState is missing.
        val contentProviderClient: ContentProviderClient? = getContentResolver().acquireUnstableContentProviderClient(
            AUTHORITY_SWITCH_STATE_PROVIDER
        )
        var switchString = ""
        if (contentProviderClient != null) {
            try {
                val extras = Bundle()
                extras.putString("keyNames", keyName)
                val call = contentProviderClient.call("querySuggesstionItems", null, extras)
                switchString = call?.getString("switchState").toString()
                AppLog.debugLegacy(TAG, "switchString: $switchString")
            } catch (exception: Exception) {
                AppLog.errorWithThrowable(TAG, "querySwitchStatus: ", exception)
            } finally {
                contentProviderClient.close()
            }
        }
        return switchString
    }

    /**
     * 根据关键字查询开关状态
     * @param keyName 配置项key
     * @return type would be type of BOOLEAN_TRUE or BOOLEAN_FALSE
     */
    fun getSwitchStatusByKey(keyName: String): Int {
        // Empty or "null" text from querySwitchString makes the JSONObject constructor throw,
        // which is caught below.
        val switchString = querySwitchString(keyName)
        try {
            val jsonObject = JSONObject(switchString)
            val key = jsonObject.optString("key", "")
            if (TextUtils.equals(keyName, key)) {
                val value = jsonObject.optString("value")
                return if (TextUtils.equals(value, "1")) MiraFenSettingProvider.BOOLEAN_TRUE else MiraFenSettingProvider.BOOLEAN_FALSE
            }
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "getSwitchStatusByKey exception", exception)
        }
        // Any failure or key mismatch falls back to BOOLEAN_TRUE. For example, an unreachable
        // provider gives "", parsing throws, the error is logged and the switch counts as on.
        return MiraFenSettingProvider.BOOLEAN_TRUE
    }

    /**
     * 关闭小V中对应应用的推荐开关
     */
    fun closeAssistantServiceSwitchState(appPackageName: String) {
        // Sends the package name with status 0 and type 2 through updateJalsaRenSwitch; any
        // exception is logged, not thrown.
        AppLog.debugLegacy(TAG, "closeAssistantServiceSwitchState , appPackageName :  $appPackageName")
        try {
            val extras = Bundle()
            extras.putString("keyNames", appPackageName)
            extras.putInt("status", 0)
            extras.putInt("type", 2)
            callSwitchProvider("updateJalsaRenSwitch", extras)
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "closeAssistantServiceSwitchState. exception: ", exception)
        }
    }

    /**
     * 关闭 copilot 中对应应用的推荐
     */
    fun closeCopilotAppSwitchState(appPackageName: String) {
        // Targets a second provider authority directly through ContentResolver.call on its
        // app_suggest path, so no client is acquired or closed here.
        AppLog.debugLegacy(TAG, "closeCopilotAppSwitchState , appPackageName :  $appPackageName")
        try {
            val extras = Bundle()
            extras.putString("keyNames", appPackageName)
            extras.putInt("status", 0)
            extras.putInt("type", 2)
            getContentResolver().call(
                Uri.parse("content://com.vivo.launchercopilot.switchstateprovider/app_suggest"),
                "noSuggestApp", null, extras
            )
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "closeCopilotAppSwitchState. exception: ", exception)
        }
    }

    /**
     * 关闭 copilot 中对应服务的推荐
     */
    fun closeCopilotServiceSwitchState(serviceId: String?) {
        // Same request shape as the app variant, but keyed by service id and sent to the
        // service_suggest path. A null serviceId is put into the bundle as is.
        AppLog.debugLegacy(TAG, "closeCopilotServiceSwitchState , serviceId :  $serviceId")
        try {
            val extras = Bundle()
            extras.putString("keyNames", serviceId)
            extras.putInt("status", 0)
            extras.putInt("type", 2)
            getContentResolver().call(
                Uri.parse("content://com.vivo.launchercopilot.switchstateprovider/service_suggest"),
                "noSuggestService", null, extras
            )
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "closeCopilotServiceSwitchState. exception: ", exception)
        }
    }

    /**
     * 通过deepLink请求跳转小V
     */
    fun jumpAssistantByDeeplink(context: Context, deeplink: String = "assistant://assistant.example/guide?to=mainsettingactivity&from=mirafen") {
        try {
            // A blank argument falls back to the same default deeplink, so passing "" behaves like
            // passing nothing.
            val uri: Uri = if (deeplink.isNullOrBlank()) {
                Uri.parse("assistant://assistant.example/guide?to=mainsettingactivity&from=mirafen")
            } else {
                Uri.parse(deeplink)
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets any Context start the activity, not just an Activity; a missing
            // handler throws ActivityNotFoundException, which is caught and logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "jumpAssistantByDeeplink. exception: ", exception)
        }
    }

    /**
     * 调用开关 provider 的指定方法
     */
    private fun callSwitchProvider(suggestionSwitch: String, extras: Bundle): Bundle? {
        // Calls the named provider method on the authority's root URI through
        // ContentResolver.call; exceptions are logged and not passed to the caller.
        val jtUri = Uri.parse("content://$AUTHORITY_SWITCH_STATE_PROVIDER/")
        try {
            getContentResolver().call(jtUri, suggestionSwitch, null, extras)
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(
                TAG,
                "callProvider $jtUri $suggestionSwitch. exception: ",
                exception
            )
        }
        return null
    }

    private fun getContentResolver(): ContentResolver {
        return contentResolverLazy.value
    }

    /**
     * Async:加载配置开关项
     */
    fun initDataAsync() {
        // The whole load, including provider IPC and observer registration, runs on
        // HeavyWorkerThread, so registerSwitchObserver uses that thread's Looper.
        HeavyWorkerThread.getInstance().execute(this::initDataInternal)
    }

    /**
     * 加载配置开关项
     */
    private fun initDataInternal() {
        synchronized(initLock) {
            if (!initialized) {
                // Returns before setting initialized, so an unqualified system is checked again on
                // every later init or refresh.
                if (!SystemPropertyUtil2.isQualifiedWidget()) {
                    AppLog.debugLegacy(
                        TAG,
                        "initData. System is not support OS5.0 or assistant is not the latest version"
                    )
                    return
                }
                initialized = true
                // The observer is registered before the queries, so a change published while they
                // run still reaches it.
                registerSwitchObserver()
                queryAllSwitchData()
                queryAssistantAuthority()
                queryStatusBarAiEnable()
                queryForestAuthority()
                // The check keeps this subscriber from being registered twice on the bus.
                if (!EventBus2.getDefault().isRegistered(this)) {
                    EventBus2.getDefault().register(this)
                }
            } else {
                AppLog.info(TAG, "initData: already init return")
            }
        }
    }

    /** Sets every selected suggestion switch to the given state (first entry defaults). */
    fun setDefaultState(switchValue: Int) {
        resetAllSwitchStates(switchValue)
    }

    /** Queries the switch states again on the worker thread; loads them first if not yet loaded. */
    fun refreshSettings() {
        // initialized is read here without the lock; initDataInternal checks it again under
        // initLock, so a race can only end in its "already init" branch.
        HeavyWorkerThread.getInstance().execute {
            if (!initialized) {
                initDataInternal()
            } else {
                queryAllSwitchData()
                queryAssistantAuthority()
                queryStatusBarAiEnable()
                queryForestAuthority()
            }
        }
    }

    fun isAiAndAuthEnabled(): Boolean {
        // True only when both flags are exactly "1"; before the first query both are "-1", so this
        // returns false.
        return aiSwitchState == "1" && assistantAuthState == "1"
    }

    fun isAssistantAuthEnabled(): Boolean {
        return assistantAuthState == "1"
    }

    fun isForestAndCharityEnabled(): Boolean {
        AppLog.debugLegacy(
            TAG, "isAntForestAuthorityAndAliPayCharityEnable: " +
                    "antForestAuthorityState = $antForestAuthorityState, " +
                    "antAliPayCharityState = $antAliPayCharityState"
        )
        return antForestAuthorityState == "1" && antAliPayCharityState == "1"
    }

    fun isAiSwitchEnabled(): Boolean {
        return aiSwitchState == "1"
    }

    /**
     * 是不是老用户升级上来的
     */
    fun isUpgradeFromOldUser(): Boolean {
        // Reads the preference once and caches it; only a stored 1 means true. If the read itself
        // gives -1, the cache stays unset and the next call reads again.
        if (upgradeFromOldUser == -1) {
            upgradeFromOldUser = SharedPreferenceUtils.getSettingInt(
                AppContextProvider.getContext(),
                "upgrade_from_old_user"
            )
        }
        AppLog.debugLegacy(
            TAG,
            "isUpgradeFormOldUser isUpgradeFromOldUser: $upgradeFromOldUser"
        )
        return upgradeFromOldUser == 1
    }

    /**
     * 监听Assistant数据库配置项变化
     */
    class SwitchStateObserver(handler: Handler?) : ContentObserver(handler) {
        /**
         * Each change carries its data in the URI query parameters status, key and value; one
         * callback can match several of the branches below.
         */
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            if (uri != null) {
                val status = uri.getQueryParameter("status")
                val key = uri.getQueryParameter("key")
                val value = uri.getQueryParameter("value")
                AppLog.debugLegacy(
                    TAG,
                    "listenAssistantSwitchChange. status: $status, key: $key, value: $value"
                )

                if (TextUtils.equals(status, "sucess")) {
                    // Re-queries the auth and AI flags off the observer thread, because those
                    // calls make provider IPC.
                    HeavyWorkerThread.getInstance().execute(::refreshAssistantState)
                }

                if (TextUtils.equals(key, "vivo.assistant.jovi.auth")) {
                    // 小V通道变更
                    assistantAuthState = value!!
                }

                if (TextUtils.equals(key, "ai_switch")) {
                    // 小V AI通道变更（即AI总开关）
                    aiSwitchState = value!!
                    EventBus2.getDefault().post(AiSwitchChangedEvent())
                }

                // 监听蚂蚁森林授权变化
                if (TextUtils.equals(key, "account_alipay_bind_result")){
                    antForestAuthorityState = value!!
                    EventBus2.getDefault().post(AntForestAuthorizationEvent())
                }

                // 监听支付宝公益发起页状态变化
                if (TextUtils.equals(key, "alipay_charity_select")){
                    antAliPayCharityState = value!!
                    EventBus2.getDefault().post(AntForestAuthorizationEvent())
                }

                // Posted after the field writes above, so AuthorityState carries the new auth and
                // AI values together.
                if (TextUtils.equals(key, "vivo.assistant.jovi.auth",)
                    || TextUtils.equals(key, "ai_switch")) {
                    // 若AI开关或者小V通道变化，则通知授权状态
                    EventBus2.getDefault().post(
                        AuthorityState(
                            assistantAuthState,
                            aiSwitchState
                        )
                    )
                }

                // CP 卡片开关状态调整
                if (TextUtils.equals(key, "vhome_switch_select")) {
                    if (TextUtils.equals(value, "1")){
                        // The point-switch query runs synchronously on the observer thread. Since
                        // getSwitchStatusByKey returns BOOLEAN_TRUE on failure, an unreadable
                        // point switch leaves vhome on.
                        val pointSwitchState = getSwitchStatusByKey("vhome_switch_select_cp_smart_desktop_card")
                        if (pointSwitchState == MiraFenSettingProvider.BOOLEAN_TRUE) {
                            setSwitchState("vhome_switch_select", MiraFenSettingProvider.BOOLEAN_TRUE)
                        } else {
                            setSwitchState("vhome_switch_select", MiraFenSettingProvider.BOOLEAN_FALSE)
                        }
                        AppLog.debugLegacy(TAG, "listenAssistantSwitchChange value: $value, pointSwitchState: $pointSwitchState")
                    } else {
                        setSwitchState("vhome_switch_select", MiraFenSettingProvider.BOOLEAN_FALSE)
                        AppLog.debugLegacy(TAG, "listenAssistantSwitchChange value: $value")
                    }
                }

                // 监听第三方设备电量开关变化
                if (TextUtils.equals(key, "third_party_service_switch_preference_key")){
                    // 更新开关
                    AppLog.debugLegacy(TAG, "KEY_THIRD_DEVICE_BATTERY changed：$value")
                    val switchState = if (TextUtils.equals(value, "1")) MiraFenSettingProvider.BOOLEAN_TRUE else MiraFenSettingProvider.BOOLEAN_FALSE
                    // Goes through setSwitchState, which maps the key to third_bluetooth_battery,
                    // saves it and posts a single-entry AppletCountsState.
                    setSwitchState("third_party_service_switch_preference_key", switchState)
                }

                // 用来区分功能点开关，key的格式为"手机设置key"+"_"+"cp_smart_desktop_card"
                if (key?.contains("_cp_smart_desktop_card") == true) {
                    AppLog.debugLegacy(TAG, "setAssistantSwitchChangeListener, point switch")
                    // For example, "train_select_cp_smart_desktop_card" gives "train_select", so
                    // jovi_advice_train_switch follows the point value alone. The vhome point key
                    // also matches, so it sets vhome_switch from the point value without checking
                    // the main value.
                    val setKey = key.split("_cp_").getOrNull(0)
                    val switchState = if (TextUtils.equals(value, "1")) MiraFenSettingProvider.BOOLEAN_TRUE else MiraFenSettingProvider.BOOLEAN_FALSE
                    setSwitchState(setKey, switchState)
                }
            }
        }

        /**
         * Re-reads only the two flags that feed isAiAndAuthEnabled. It runs on HeavyWorkerThread
         * when the status parameter matches.
         */
        private fun refreshAssistantState() {
            queryAssistantAuthority()
            queryStatusBarAiEnable()
        }
    }
}
