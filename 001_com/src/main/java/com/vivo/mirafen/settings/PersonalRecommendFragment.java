/*
 * Shows two checkbox switches for recommendation settings and stores their changes. The switches
 * come from XML in onCreatePreferences, and onResume sets their checked state from storage each
 * time the page returns. A switch counts as on only when its stored value equals typeDefault. A
 * change is written as typeDefault or typeSecond through the "setting" module service when that
 * service exists, or otherwise to the "mirafen_setting_prefs" file, and is then reported as a
 * big-data event.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import settings.store.SettingsStore;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.settings.api.ISettingModuleService;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

public class PersonalRecommendFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {

    private CheckBoxPreference recommendSwitch;
    private CheckBoxPreference personalRecommendSwitch;
    private PreferenceScreen preferenceScreen;
    private Context context;
    private Activity activity;

    /**
     * The keys must match personalrecommend_setting_activity_view; a missing key gives null, and
     * the listener registration below then throws.
     */
    private void initPreferences() {
        preferenceScreen = getPreferenceScreen();
        recommendSwitch = (CheckBoxPreference) preferenceScreen.findPreference("service_recommend_switch_name");
        personalRecommendSwitch = (CheckBoxPreference) preferenceScreen.findPreference("service_personal_recommend_switch_name");

        // Only change listeners are registered, so onPreferenceClick is never called for these
        // switches.
        recommendSwitch.setOnPreferenceChangeListener(this);
        personalRecommendSwitch.setOnPreferenceChangeListener(this);

        // Only on OS 9 without a whole theme are the XML summaries replaced, through
        // ReflectUtils2.setSummaryEx.
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(BaseModuleApplication.getApplication())) {
            ReflectUtils2.setSummaryEx(recommendSwitch, getResources().getString(R.string.setting_service_recommend_summary_new));
            ReflectUtils2.setSummaryEx(personalRecommendSwitch, getResources().getString(R.string.news_switch_service_person_recommend_summary));
        }
    }

    /**
     * Each switch is checked only if its stored int equals typeDefault; typeSecond or any other
     * value leaves it unchecked.
     */
    private void syncSwitchStates() {
        boolean recommendState = (MirafenSettingUris.typeDefault == SettingsStore.getInstance().getInt("personal_recommend_state"));
        recommendSwitch.setChecked(recommendState);

        // This state is read from the "mirafen_setting_prefs" SharedPreferences file, while the
        // first switch is read from SettingsStore.
        boolean personalRecommendState = (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(context, "mirafen_setting_prefs", "personal_person_recommend_state"));
        personalRecommendSwitch.setChecked(personalRecommendState);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // The context is saved here because syncSwitchStates uses it in onResume, which runs after
        // onCreatePreferences.
        context = requireContext();
        activity = requireActivity();
        addPreferencesFromResource(R.xml.personalrecommend_setting_activity_view);
        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object o) {
        // A CheckBoxPreference sends a Boolean; it becomes 1 or 0 for the log line and the
        // report's "status" field.
        boolean isChecked = (Boolean) o;
        int value = isChecked == true ? 1 : 0;
        // The service is looked up again on every change; when it is null, the write goes to the
        // prefs file instead.
        ISettingModuleService mISettingModuleService = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        if (preference == recommendSwitch) {
            AppLog.debugLegacy(PersonalRecommendFragment.class.getSimpleName(), "click isChecked: " + (value == 1));
            recommendSwitch.setChecked(value == 1);

            // For example, ticking the switch writes typeDefault and unticking it writes
            // typeSecond. The SettingsStore write below happens on both paths, and
            // syncSwitchStates reads this switch back from SettingsStore.
            if (mISettingModuleService != null){
                mISettingModuleService.writeIntSettingValue("personal_recommend_state", (value == 1) ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            } else {
                SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "personal_recommend_state",(value == 1) ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            }

            // 更新"个性化推荐"在设置存储中的值
            SettingsStore.getInstance().putInt("personal_recommend_state", (value == 1) ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            Map<String, String> bigDataMap = new HashMap<>();
            // Both switches report the same event id; the "switch" field tells them apart ("4"
            // here, "5" below) and "status" holds 1 or 0.
            bigDataMap.put("switch", "4");
            bigDataMap.put("status", String.valueOf(value));
            BigDataReporter.getInstance().reportEntrance(1, 1, "013|001|01|035", bigDataMap);
        } else if (preference == personalRecommendSwitch) {
            AppLog.debugLegacy(PersonalRecommendFragment.class.getSimpleName(), "mServicePersonRecommendSwitch click isChecked: " + (value == 1));
            personalRecommendSwitch.setChecked(value == 1);

            // This switch is not copied into SettingsStore; syncSwitchStates reads it back from
            // the mirafen_setting_prefs file.
            if (mISettingModuleService != null){
                mISettingModuleService.writeIntSettingValue("personal_person_recommend_state", (value == 1) ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            } else {
                SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "personal_person_recommend_state",(value == 1) ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            }
            // 大数据
            Map<String, String> bigDataMap = new HashMap<>();
            bigDataMap.put("switch", "5");
            bigDataMap.put("status", String.valueOf(value));
            BigDataReporter.getInstance().reportEntrance(1, 1, "013|001|01|035", bigDataMap);
        }
        // Returning true accepts the change, so the checkbox keeps its new state for both
        // switches.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The states are read again on every resume, so values changed elsewhere appear when the
        // user comes back.
        syncSwitchStates();
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // Returns false, so the click is not consumed.
        return false;
    }
}
