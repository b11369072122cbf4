/*
 * Backs a settings screen with one checkbox that turns game-card notifications on or off. onCreate
 * inflates the preference XML, records the caller's "come_from" extra and looks up the checkbox.
 * onResume then resets the checkbox from the stored shared-preference value. A click writes the
 * new state to both shared preferences and SettingsUtils, notifies observers of the provider URI,
 * and reports a click event tagged with the state and the source.
 */
package com.vivo.hiboard.card.customcard.gamecard.settings;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportHelper;
import com.vivo.hiboard.basemodules.utils.SettingsUtils;
import com.vivo.hiboard.basemodules.utils.SharedPrefsUtils;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;

import java.util.HashMap;
import java.util.Map;

public class GameSettingsActivity extends BasePreferenceActivity {
    private String comeFrom;
    private PreferenceScreen screen;

    private CheckBoxPreference notificationSwitch;
    private String logTag = "GameNotificationSettingsActivity";

    public GameSettingsActivity() {
        // Default source id, but onCreate overwrites it with the intent extra, which is null when
        // the caller sent no "come_from".
        comeFrom = "2";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.game_notification_setting);
        comeFrom = getIntent().getStringExtra("come_from");
        initPreferences();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the source used by later click reports changes; the activity's getIntent() still
        // returns the first intent.
        comeFrom = intent.getStringExtra("come_from");
    }

    private void initPreferences() {
        getTitleView().setCenterText(getString(R.string.game_card_notification_title));
        screen = getPreferenceScreen();
        notificationSwitch = (CheckBoxPreference) screen.findPreference("game_notification");
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // Stays false for non-checkbox preferences; the value is only used inside the
        // notificationSwitch branch.
        boolean checked = false;
        if (preference instanceof CheckBoxPreference) {
            checked = ((CheckBoxPreference) preference).isChecked();
        }
        if (preference == notificationSwitch) {
            notificationSwitch.setChecked(checked);
            ContentResolver cr = getContentResolver();
            // The value goes to both stores; syncSwitchState reads only the shared-preference copy
            // back.
            SharedPrefsUtils.putInt(this, "mirafen_setting_prefs", "game_notification_switch",
                    checked ? MiraFenSettingProvider.SWITCH_ON : MiraFenSettingProvider.SWITCH_OFF);
            SettingsUtils.putInt(this, "game_notification_switch", checked ? MiraFenSettingProvider
                .SWITCH_ON : MiraFenSettingProvider.SWITCH_OFF);
            // Sent after both writes, so observers of CONTENT_URI see the new value when they
            // query.
            cr.notifyChange(MiraFenSettingProvider.CONTENT_URI, null);

            //统计点击事件上报
            Map<String, String> infoMap = new HashMap<>();
            // Status "1" means on and "2" means off; source_id may be null if no extra was given.
            infoMap.put("status", this.notificationSwitch.isChecked() ? "1" : "2");
            infoMap.put("source_id", comeFrom);
            ReportHelper.getInstance().reportEvent(0, 0, "023|001|01|035", infoMap);
        }
        return super.onPreferenceTreeClick(screen, preference);
    }


    @Override
    protected void onResume() {
        // Runs before super.onResume and relies on notificationSwitch already being set by
        // initPreferences in onCreate.
        syncSwitchState();
        super.onResume();
    }

    @Override
    protected void onBackClicked() {
        finish();
    }

    private void syncSwitchState() {
        // Any stored value other than SWITCH_ON, including whatever getInt returns for a missing
        // key, shows the box unchecked.
        if (MiraFenSettingProvider.SWITCH_ON == SharedPrefsUtils.getInt(this, "mirafen_setting_prefs", "game_notification_switch")) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
    }
}
