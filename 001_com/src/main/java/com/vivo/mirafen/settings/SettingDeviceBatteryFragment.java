/*
 * Two checkbox settings, stored as ints in the "mirafen_setting_prefs" shared preferences and
 * announced over EventBus2. The third-device switch depends on the first: it is enabled only while
 * the first is checked. It is kept on only while BLUETOOTH_CONNECT is granted. onCreatePreferences
 * inflates and wires the preferences, onResume reloads both from storage, and onPreferenceChange
 * saves, posts events and reports clicks.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;

import app.event.AppletLoadedState;
import app.event.AppletDescriptionState;
import app.event.AppletCountsState;

public class SettingDeviceBatteryFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private Context context;
    private Activity activity;
    private PreferenceScreen preferenceScreen;
    private CheckBoxPreference deviceBatteryPref;
    private PreferenceCategory deviceBatterySummaryCategory;
    private CheckBoxPreference thirdDeviceBatteryPref;
    private PreferenceCategory thirdDeviceBatterySummaryCategory;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String s) {
        // Both require calls throw if the fragment is not attached. They run before
        // initPreferences so that context is set for later permission checks.
        this.context = requireContext();
        this.activity = requireActivity();
        addPreferencesFromResource(R.xml.device_battery_setting);
        initPreferences();
    }

    /**
     * The casts assume these keys exist in device_battery_setting with these types. On an OS 9
     * system without a whole theme, each category's text moves into its checkbox's summary and the
     * category is removed.
     */
    private void initPreferences() {
        this.preferenceScreen = getPreferenceScreen();
        this.deviceBatteryPref = (CheckBoxPreference) this.preferenceScreen.findPreference("device_battery");
        this.deviceBatterySummaryCategory = (PreferenceCategory) this.preferenceScreen.findPreference("device_battery_summary");
        this.thirdDeviceBatteryPref = (CheckBoxPreference) this.preferenceScreen.findPreference("third_device_battery");
        this.thirdDeviceBatterySummaryCategory = (PreferenceCategory) this.preferenceScreen.findPreference("third_device_battery_summary");
        this.deviceBatteryPref.setOnPreferenceChangeListener(this);
        this.thirdDeviceBatteryPref.setOnPreferenceChangeListener(this);
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(BaseModuleApplication.getApplication())) {
            ReflectUtils2.setSummaryEx(this.deviceBatteryPref, getResources().getString(R.string.device_batter_sub_title));
            this.preferenceScreen.removePreference(this.deviceBatterySummaryCategory);
            ReflectUtils2.setSummaryEx(this.thirdDeviceBatteryPref, getResources().getString(R.string.third_device_batter_sub_title));
            this.preferenceScreen.removePreference(this.thirdDeviceBatterySummaryCategory);
        }
    }

    /**
     * Returns true only when the stored int equals MirafenSettingUris.typeDefault; every other
     * value reads as false. For a key never written, the result depends on what getIntPreference
     * returns by default.
     */
    private boolean readPrefFlag(String mark) {
        int prefValue = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", mark);
        return MirafenSettingUris.typeDefault == prefValue;
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        boolean isChecked = ((Boolean) newValue).booleanValue();
        AppLog.debugLegacy("SettingDeviceBatteryFragment", "onPreferenceChange preference : " + preference + "isChecked : " + isChecked);
        if (preference instanceof CheckBoxPreference) {
            // Switching the first setting saves vhome_switch, enables or disables the second
            // checkbox to match, and reports button "12".
            if (preference == this.deviceBatteryPref) {
                saveSwitchState("vhome_switch", isChecked);
                this.thirdDeviceBatteryPref.setEnabled(isChecked);
                reportSwitchClick(isChecked, "12");
            } else if (preference == this.thirdDeviceBatteryPref) {
                if (isChecked) {
                    boolean isGranted = PermissionManager.getInstance().arePermissionsGranted(this.context, 30, "android.permission.BLUETOOTH_CONNECT");
                    // Already granted: posts AppletLoadedState(true), saves the switch on and
                    // reports button "17".
                    if (isGranted) {
                        EventBus2.getDefault().post(new AppletLoadedState(true));
                        saveSwitchState("third_bluetooth_battery", true);
                        reportSwitchClick(true, "17");
                    } else {
                        // Not granted: after the request, the callback posts and saves the outcome
                        // either way. Only a grant is reported, through reportBluetoothSource
                        // rather than reportSwitchClick.
                        PermissionManager.getInstance().requestPermission(this.context, new PermissionManager.ApplyCallback() {
                            @Override
                            public void onApply(boolean result) {
                                EventBus2.getDefault().post(new AppletLoadedState(result));
                                SettingDeviceBatteryFragment.this.saveSwitchState("third_bluetooth_battery", result);
                                if (result) {
                                    SettingDeviceBatteryFragment.this.reportBluetoothSource();
                                }
                            }
                        }, "android.permission.BLUETOOTH_CONNECT");
                    }
                } else {
                    // Turning the switch off needs no permission check.
                    saveSwitchState("third_bluetooth_battery", false);
                    reportSwitchClick(false, "17");
                }
            }
        }
        return true;
    }

    /**
     * Sends a fixed payload with source "2" under its own event id.
     */
    private void reportBluetoothSource() {
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("source", "2");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "35|122|2|10", extraMap);
    }

    /**
     * status is "1" for checked and "2" for unchecked, and page is always "4". For example,
     * turning the first switch off sends button=12, status=2, page=4.
     */
    private void reportSwitchClick(boolean isChecked, String button) {
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("button", button);
        extraMap.put("status", isChecked ? "1" : "2");
        extraMap.put("page", "4");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "098|001|01|035", extraMap);
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus2.getDefault().post(new AppletDescriptionState("SettingDeviceBatteryActivity"));
        refreshSwitchStates();
    }

    /**
     * Writes BOOLEAN_TRUE or BOOLEAN_FALSE under the key, then posts an AppletCountsState whose
     * map holds just that one key.
     */
    private void saveSwitchState(String key, boolean isChecked) {
        int switchStatus = isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE;
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key, switchStatus);
        HashMap<String, Integer> appletCountsStatusMap = new HashMap<>();
        appletCountsStatusMap.put(key, Integer.valueOf(isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE));
        EventBus2.getDefault().post(new AppletCountsState(appletCountsStatusMap));
    }

    /**
     * Runs on every resume. The second checkbox follows storage only while BLUETOOTH_CONNECT is
     * granted. Without it, the stored flag is forced off and a false AppletCountsState is posted
     * each time. The first checkbox is set first because the second's enabled state is copied from
     * it.
     */
    private void refreshSwitchStates() {
        this.deviceBatteryPref.setChecked(readPrefFlag("vhome_switch"));
        boolean checked = false;
        boolean isGranted = PermissionManager.getInstance().arePermissionsGranted(this.context, 30, "android.permission.BLUETOOTH_CONNECT");
        if (isGranted) {
            this.thirdDeviceBatteryPref.setChecked(readPrefFlag("third_bluetooth_battery"));
        } else {
            saveSwitchState("third_bluetooth_battery", false);
            this.thirdDeviceBatteryPref.setChecked(false);
        }
        CheckBoxPreference checkBoxPreference = this.thirdDeviceBatteryPref;
        if (this.deviceBatteryPref.isChecked()) {
            checked = true;
        }
        checkBoxPreference.setEnabled(checked);
    }
}
