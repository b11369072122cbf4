/*
 * Builds the other settings list from R.xml.other_setting: a WLAN update switch plus three
 * entries. The entries open notification settings, the about screen and the personal
 * recommendation screen. The switch stores on or off as an int under wlan_update_state in
 * mirafen_setting_prefs and reports each change. Each entry click opens its target and reports
 * which button was pressed. onResume reloads the switch from storage and reports a page event.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.VPreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.setting.R;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

public class OtherSettingFragment extends VPreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private Context context;
    private Activity activity;
    private PreferenceScreen preferenceScreen;
    private CheckBoxPreference wlanSwitchPreference;
    private Preference notifyManagerPreference;
    private Preference aboutMirafenPreference;
    private Preference recommendMirafenPreference;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        context = requireContext();
        activity = requireActivity();
        setCardStyle(true);
        setPreferencesFromResource(R.xml.other_setting, rootKey);
        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // Only the WLAN switch gets this listener, so newValue is its Boolean. The report's status
        // is 1 for on and 0 for off.
        boolean isChecked = (Boolean) newValue;
        int value = isChecked ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(value));
        if (preference == wlanSwitchPreference) {
            wlanSwitchPreference.setChecked(isChecked);
            // On stores typeDefault and off stores typeSecond, the same pair that updateWlanSwitch
            // compares against.
            SharedPreferenceUtils.putInt(context,
                    "mirafen_setting_prefs", "wlan_update_state",
                    isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            params.put("switch", "1");
            VivoDataReporter.getInstance().reportEntrance(1, 0,
                    "013|001|01|035", params);
        }
        // Returning true lets the preference apply the new value too.
        return true;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // Every entry reports the same event, with button 1 for notifications, 2 for about and 3
        // for recommend.
        if (preference == notifyManagerPreference) {
            JumpUtils3.startNotificationSetting(context);
            Map<String, String> params = new HashMap<>();
            params.put("button", "1");
            VivoDataReporter.getInstance().reportEntrance(1, 1,
                    "099|001|01|035", params);
        } else if (preference == aboutMirafenPreference) {
            openAboutMirafen();
            Map<String, String> params = new HashMap<>();
            params.put("button", "2");
            VivoDataReporter.getInstance().reportEntrance(1, 1,
                    "099|001|01|035", params);
        } else if (preference == recommendMirafenPreference) {
            openPersonalRecommend();
            Map<String, String> params = new HashMap<>();
            params.put("button", "3");
            VivoDataReporter.getInstance().reportEntrance(1, 1,
                    "099|001|01|035", params);
        }
        // Returning true marks the click as handled, even for a preference that matched none of
        // the branches.
        return true;
    }

    @Override
    public void onResume() {
        // The stored value is applied before the page report and before super.onResume.
        updateWlanSwitch();
        VivoDataReporter.getInstance().reportEntrance(1, 0, "006|001|28|035", null);
        super.onResume();
    }

    private void initPreferences() {
        preferenceScreen = getPreferenceScreen();
        wlanSwitchPreference = preferenceScreen.findPreference("set_basic_wlan");
        notifyManagerPreference = preferenceScreen.findPreference("notify_manager_pre");
        aboutMirafenPreference = preferenceScreen.findPreference("about_mirafen_pre");
        recommendMirafenPreference = preferenceScreen.findPreference("recommend_mirafen_pre");
        // All four keys must exist in the XML. A missing one leaves a null field and these calls
        // throw.
        wlanSwitchPreference.setOnPreferenceChangeListener(this);
        notifyManagerPreference.setOnPreferenceClickListener(this);
        aboutMirafenPreference.setOnPreferenceClickListener(this);
        recommendMirafenPreference.setOnPreferenceClickListener(this);
    }

    private void openAboutMirafen() {
        // If the launch fails, the error is logged instead of crashing the settings screen.
        try {
            Intent intent = new Intent(context, AboutMirafenSettingAcitivity.class);
            startActivity(intent);
        } catch (Exception e) {
            AppLog.e("OtherSettingFragment", "can not jump to aboutMirafen activity", e);
        }
    }

    private void openPersonalRecommend() {
        try {
            Intent intent = new Intent(context, PersonalRecommendActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            AppLog.e("OtherSettingFragment", "can not jump to personal recommend activity", e);
        }
    }

    private void updateWlanSwitch() {
        // Only typeDefault turns the switch on; any other stored value leaves it off.
        boolean isOpen = (MirafenSettingUris.typeDefault ==
                SharedPreferenceUtils.getInt(context, "mirafen_setting_prefs",
                        "wlan_update_state"));
        if (isOpen) {
            wlanSwitchPreference.setChecked(true);
        } else {
            wlanSwitchPreference.setChecked(false);
        }
    }
}
