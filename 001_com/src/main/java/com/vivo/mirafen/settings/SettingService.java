/*
 * Settings module service that reads and writes typed values in the "mirafen_setting_prefs" store
 * through SharedPreferenceUtils. Each write stores the value first and then tells every registered
 * StringCallback the key. Reads have no side effects, init does nothing, and initSettings hands
 * the context to SettingsDataHelper.
 */
package com.vivo.mirafen.settings;

import android.content.Context;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.settings.api.ISettingModuleService;

import callback.StringCallback;

import java.util.ArrayList;

/**
 * Reads and writes the shared "mirafen_setting_prefs" store and tells registered listeners the key
 * of every write.
 */
public class SettingService implements ISettingModuleService {

    private static final String TAG = "SettingService";
    /**
     * Listeners are added but never removed here, so each one stays registered for the life of
     * this service.
     */
    private ArrayList<StringCallback> listeners = new ArrayList<>();

    /**
     * Callbacks always run on the main thread. From a worker thread the whole loop is posted there
     * and runs later. On the main thread it runs before the write method returns.
     */
    private void notifyListeners(String settingName) {
        if (!BaseUtils.isMainThread()) {
            MainThreadUtils.post2(new Runnable() {
                @Override
                public void run() {
                    for (StringCallback listener : listeners) {
                        listener.onResult(settingName);
                    }
                }
            });
        } else {
            for (StringCallback listener : listeners) {
                listener.onResult(settingName);
            }
        }

    }

    @Override
    public void init() {

    }

    @Override
    public void registerSerringValueChangeListener(StringCallback listener) {
        // contains uses equals, so registering the same listener twice still yields one callback
        // per write.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void writeBooleanSettingValue(String key, boolean value) {
        // The value is written before listeners get the key, so a listener can read the new value
        // back through the getters.
        SharedPreferenceUtils.putBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key, value);
        notifyListeners(key);
    }

    @Override
    public void writeIntSettingValue(String key, int value) {
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key, value);
        // Same write-then-notify order as the boolean case. Any key, new or existing, triggers a
        // notification.
        notifyListeners(key);
    }

    @Override
    public void writeStringSettingValue(String key, String value) {
        SharedPreferenceUtils.putStringPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key, value);
        notifyListeners(key);
    }

    @Override
    public boolean getBooleanSettingValue(String key) {
        return SharedPreferenceUtils.getBooleanPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key);
    }

    @Override
    public int getIntSettingValue(String key) {
        return SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key);
    }

    @Override
    public String getStringSettingValue(String key) {
        return SharedPreferenceUtils.getStringPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key);
    }

    @Override
    public void initSettings(Context context) {
        // Delegates all setup to the shared SettingsDataHelper instance.
        SettingsDataHelper.getInstance().init(context);
    }
}
