/*
 * Keeps this app's suggestion switches in step with the assistant app over an asynchronous
 * data-bus channel. The singleton sends a settings query as soon as it is created.
 * responseSubscriber passes every successful reply to processData, which stores changed switches
 * in preferences and posts bus events. init(Context) must run before anything that touches
 * preferences, because context stays null until then; init also pushes the local switches to the
 * assistant once. Package-cleared and package-replaced bus events reset that one-time flag and may
 * push again.
 */
package com.vivo.mirafen.settings;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.JoviAdviceSwitches;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;

import event.BlueTypeClosedEvent;
import app.event.AppletCountsState;

import app.model2.ValueHolder;
import app.model2.ToggleItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.threading.ThreadPoolManager;

import settings.store.SettingsStore;

public class SettingsDataHelper {
    private static volatile SettingsDataHelper instance;
    private Context context;
    /**
     * The last payload accepted by processData; an identical reply is dropped without being
     * parsed.
     */
    private String lastData;
    /**
     * One callback is shared by every request sent through sendRequest. Only successful replies
     * reach processData, and failures are just logged with their message.
     */
    private Subscriber responseSubscriber = new Subscriber() {
        @Override
        public void onResponse(Response response) {
            AppLog.debugLegacy("SettingsDataHelper","onResponse success: " + response.isSuccess() + " data:" + response.getStringData());
            AppLog.debugLegacy("SettingsDataHelper","onResponse currentThread: " + BaseUtils.isMainThread());
            if (response.isSuccess()) {
                processData(response.getStringData());
            } else {
                AppLog.debugLegacy("SettingsDataHelper","onResponse fail " + response.getMessage());
            }
        }
    };

    /**
     * Runs once, inside getInstance. It fires the cmd 110004 query with action 3 right away, then
     * registers for bus events, checking first so the handlers are never subscribed twice.
     */
    private SettingsDataHelper() {
        sendRequest(buildQueryRequest(), 3);
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    /**
     * Double-checked locking. The second null test under the class lock stops two racing threads
     * from each running the constructor and sending two queries; the volatile field keeps a
     * half-built instance from being seen.
     */
    public static SettingsDataHelper getInstance() {
        if (instance == null) {
            synchronized (SettingsDataHelper.class) {
                if (instance == null) {
                    instance = new SettingsDataHelper();
                }
            }
        }
        return instance;
    }

    private String buildQueryRequest() {
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();

        try {
            json.put("cmd", 110004);
            json.put("pkg", "com.vivo.mirafen");
        } catch (JSONException e) {
            AppLog.errorWithThrowable("SettingsDataHelper","getRequestParams json build error ", e);
        }

        return json.toString();
    }

    /**
     * Builds cmd 110003 with the choice nested as a JSON string, not an object: true gives a param
     * value that is the text {"city_select":true}.
     */
    private String buildCitySelectRequest(boolean isCitySelect) {
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();

        try {
            json.put("cmd", 110003);
            json.put("pkg", "com.vivo.mirafen");
            jsonData.put("city_select", isCitySelect);
            json.put("param", jsonData.toString());
        } catch (JSONException e) {
            AppLog.errorWithThrowable("SettingsDataHelper","getRequestParams json build error ", e);
        }

        return json.toString();
    }

    /**
     * Copies the personal_recommend_state int from the settings preferences into SettingsStore
     * under the same key.
     */
    private void syncPersonalRecommendState(Context context) {
        int personalState = SharedPreferenceUtils.getSettingInt(context, "personal_recommend_state");
        SettingsStore.getInstance().putInt("personal_recommend_state", personalState);
    }

    /**
     * Same cmd 110003 shape as the city request, but the param string carries all three local
     * selections, each read through isSwitchOn.
     */
    private String buildAdviceSyncRequest() {
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();

        try {
            json.put("cmd", 110003);
            json.put("pkg", "com.vivo.mirafen");
            jsonData.put("parking_select", isSwitchOn("jovi_advice_park"));
            jsonData.put("work_select", isSwitchOn("jovi_advice_commuter_switch"));
            jsonData.put("city_select", isSwitchOn("jovi_advice_city_switch"));
            json.put("param", jsonData.toString());
        } catch (JSONException e) {
            AppLog.errorWithThrowable("SettingsDataHelper","getRequestParams json build error ", e);
        }

        return json.toString();
    }

    private boolean isSettingsSynced(Context context) {
        return SharedPreferenceUtils.getBooleanPreference(context, "mirafen_setting_prefs", "sync_settings_to_jovi");
    }

    /**
     * Handles a reply body of the form {retcode, data}. Only retcode 200 with a data object has
     * any effect, and any parse error is logged and ends processing.
     */
    private void processData(String data) {
        AppLog.debugLegacy("SettingsDataHelper","processData: " + data);
        if (TextUtils.isEmpty(data)) {
            AppLog.debugLegacy("SettingsDataHelper","processData empty data!");
            return;
        }

        if (TextUtils.equals(data, lastData)) {
            AppLog.debugLegacy("SettingsDataHelper","processData same data!");
            return;
        }

        // The body is cached before parsing, so a malformed body is also remembered and an
        // identical resend of it is skipped.
        lastData = data;

        try {
            JSONObject json = new JSONObject(data);
            int retcode = json.optInt("retcode");
            if (retcode == 200) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null) {
                    if (jsonData.has("blueType")) {
                        String blueTypeObj = jsonData.optString("blueType");
                        AppLog.debugLegacy("SettingsDataHelper","blueTypeStr : " + blueTypeObj);
                        if (blueTypeObj != null) {
                            // blueType holds a JSON object encoded as a string. A missing or
                            // non-boolean state throws here; the catch below logs it, and the
                            // selection block is then skipped.
                            boolean state = new JSONObject(blueTypeObj).getBoolean("state");
                            AppLog.debugLegacy("SettingsDataHelper","blueTypeStr : state : " + state);
                            if (!state) {
                                EventBus2.getDefault().post(new BlueTypeClosedEvent());
                            }
                        }
                    }
                    // Any one of the three keys opens this block, and then all of them are
                    // applied. Absent keys read as false, so {work_select:true} alone also turns
                    // parking and city off.
                    if (jsonData.has("work_select") || jsonData.has("parking_select") || jsonData.has("city_select")) {
                        boolean work_select = jsonData.optBoolean("work_select");
                        boolean park_select = jsonData.optBoolean("parking_select");
                        boolean city_select = jsonData.optBoolean("city_select");
                        // express_select goes as 1 or 0 straight into JoviAdviceSwitches, not into
                        // preferences, and posts no event.
                        int express_select = jsonData.optBoolean("express_select") ? 1 : 0;
                        JoviAdviceSwitches.getInstance().setSwitch("jovi_advice_express_switch", express_select);
                        saveAndNotifySwitch("jovi_advice_park", park_select);
                        saveAndNotifySwitch("jovi_advice_commuter_switch", work_select);
                        saveAndNotifySwitch("jovi_advice_city_switch", city_select);
                    }
                } else {
                    AppLog.debugLegacy("SettingsDataHelper","data is null");
                }
            } else {
                AppLog.debugLegacy("SettingsDataHelper","data fail retcode: " + retcode);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("SettingsDataHelper","processData parse data error, ", e);
        }
    }

    /**
     * Stores one switch as the provider's true/false int in mirafen_setting_prefs, then posts an
     * AppletCountsState whose map holds only that key.
     */
    private void saveAndNotifySwitch(String key, boolean isTrue) {
        int value = isTrue ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE;
        SharedPreferenceUtils.putIntPreference(context, "mirafen_setting_prefs", key, value);

        HashMap<String, Integer> map = new HashMap<>();
        map.put(key, value);
        EventBus2.getDefault().post(new AppletCountsState(map));
    }

    /**
     * Moves the one-time push to a pool thread. It sends only while the sync flag is unset and the
     * assistant is supported, and it sets the flag right after the asynchronous send, without
     * waiting for a reply.
     */
    private void syncSettingsToJovi(Context context) {
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                if (!isSettingsSynced(context) && BaseUtils.isAssistantSupported(context)) {
                    sendRequest(buildAdviceSyncRequest(), 1);
                    SharedPreferenceUtils.putBooleanPreference(context, "mirafen_setting_prefs", "sync_settings_to_jovi", true);
                }
            }
        });
    }

    /**
     * True only when the stored int equals MirafenSettingUris.typeDefault; any other stored value
     * counts as off.
     */
    public boolean isSwitchOn(String key) {
        return MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", key);
    }

    /**
     * Must run before isSwitchOn, saveAndNotifySwitch or the bus handlers, which all read the
     * context stored here.
     */
    public void init(Context context) {
        this.context = context;
        syncSettingsToJovi(context);
        syncPersonalRecommendState(context);
    }

    /**
     * Every request goes to the assistant package on the biz_settings channel. The action number
     * is passed through unchanged, and the reply comes back through responseSubscriber.
     */
    public void sendRequest(String jsonRequest, int action) {
        Request.obtain("com.vivo.assistant", "biz_settings")
                .action(action)
                .body(jsonRequest)
                .asyncCall()
                .onSubscribe(responseSubscriber);
    }

    public void sendCitySelect(boolean isCity) {
        sendRequest(buildCitySelectRequest(isCity), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationCleared(ValueHolder holder) {
        // Acts only when the cleared package is the assistant. Both branches clear the sync flag,
        // and a supported assistant is synced again at once.
        if (TextUtils.equals("com.vivo.assistant", holder.getValue())) {
            AppLog.debugLegacy("SettingsDataHelper","onApplicationCleared");
            if (!BaseUtils.isAssistantSupported(context)) {
                SharedPreferenceUtils.putBooleanPreference(context, "mirafen_setting_prefs", "sync_settings_to_jovi", false);
            } else {
                SharedPreferenceUtils.putBooleanPreference(context, "mirafen_setting_prefs", "sync_settings_to_jovi", false);
                syncSettingsToJovi(context);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationReplaced(ToggleItem toggleItem) {
        if (TextUtils.equals("com.vivo.assistant", toggleItem.getLabel())) {
            AppLog.debugLegacy("SettingsDataHelper","onApplicationReplaced");
            // Unlike the cleared case, the flag is kept while the assistant is still supported, so
            // syncSettingsToJovi sends again only if no sync had been recorded.
            if (!BaseUtils.isAssistantSupported(context)) {
                SharedPreferenceUtils.putBooleanPreference(context, "mirafen_setting_prefs", "sync_settings_to_jovi", false);
            } else {
                syncSettingsToJovi(context);
            }
        }
    }
}
