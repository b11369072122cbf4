/*
 * Shows one checkbox that turns game card notifications on or off, and remembers which entry point
 * opened the screen. onCreate and onNewIntent read the "come_from" extra into sourceId. onResume
 * reloads the checkbox from the stored switch value. A click on the checkbox writes the new value
 * to two stores, notifies settings observers and reports the change with sourceId. The click and
 * resume paths need notificationPref, which is set only when onCreate gets past the skipCreate
 * check.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamecard.settings;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen for the game card notification switch; the switch state lives in the
 * "mirafen_setting_prefs" store and is mirrored through BaseUtils.saveSetting.
 */
public class GameSettingsActivity extends BasePreferenceActivity {
    private CheckBoxPreference notificationPref;
    private PreferenceScreen preferenceScreen;
    private String tag = "GameNotificationSettingsActivity";
    /**
     * Sent as "source_id" in the toggle report. getStringExtra returns null when the extra is
     * absent, so the default "2" is replaced by null in that case.
     */
    private String sourceId = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (skipCreate) {
            return;
        }
        // Must come before initPreferences, because findPreference finds keys only after the XML
        // is inflated.
        addPreferencesFromResource(R.xml.game_notification_setting);
        try {
            sourceId = getIntent().getStringExtra("come_from");
        } catch (Exception e) {
            Logger.error(tag, "onCreate intent error = " + e);
        }
        initPreferences();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only sourceId is refreshed here; the checkbox is brought back in line by onResume.
            sourceId = intent.getStringExtra("come_from");
        } catch (Exception e) {
            Logger.error(tag, "onNewIntent intent error = " + e);
        }
    }

    private void initPreferences() {
        getTitleView().setCenterText(getString(R.string.game_card_notification_title));
        preferenceScreen = getPreferenceScreen();
        notificationPref = (CheckBoxPreference) preferenceScreen.findPreference("game_notification");
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // isChecked is the box's state as it reaches this callback; any other preference type
        // reads as false.
        boolean isChecked = preference instanceof CheckBoxPreference ? ((CheckBoxPreference) preference).isChecked() : false;

        if (preference == notificationPref) {
            notificationPref.setChecked(isChecked);
            ContentResolver contentResolver = getContentResolver();
            // Both stores get the same provider constant before SETTING_URI is notified, so
            // observers that re-query see the new value.
            PrefsUtils.putValue(this, "mirafen_setting_prefs", "game_notification_switch", isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
            BaseUtils.saveSetting(this, "game_notification_switch", isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
            contentResolver.notifyChange(MiraFenSettingProvider.SETTING_URI, null);
            Map<String, String> map = new HashMap<>();
            // "1" means switched on, "2" switched off.
            map.put("status", notificationPref.isChecked() ? "1" : "2");
            map.put("source_id", sourceId);
            ReportManager.getInstance().reportEvent(0, 0, "023|001|01|035", map);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a switch value changed while the screen was
        // hidden is shown.
        refreshSwitchState();
        super.onResume();
    }

    @Override
    protected void onBackButtonClick() {
        finish();
    }

    /**
     * Only a stored value equal to BOOLEAN_TRUE checks the box; every other value unchecks it.
     */
    private void refreshSwitchState() {
        // BOOLEAN_TRUE is an int, so == compares the stored value with it.
        if (MiraFenSettingProvider.BOOLEAN_TRUE == PrefsUtils.getValue(this, "mirafen_setting_prefs", "game_notification_switch")) {
            notificationPref.setChecked(true);
        } else {
            notificationPref.setChecked(false);
        }
    }
}
