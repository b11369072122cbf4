/*
 * Shows a one-checkbox settings screen for game card notifications. onCreate inflates the
 * preference XML and records where the screen was opened from. onResume sets the checkbox from the
 * stored switch value. A click on the checkbox stores the new value, notifies observers and
 * reports the change with the recorded source. The source id is also refreshed from any new intent
 * delivered to an existing instance.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamecard.settings;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏卡片通知设置页
 */
public class GameSettingsActivity extends BasePreferenceActivity {
    private String logTag = "GameNotificationSettingsActivity";
    private CheckBoxPreference notificationPreference;
    private PreferenceScreen preferenceScreen;
    /**
     * Sent as source_id in the click report; replaced by the come_from extra in onCreate and
     * onNewIntent.
     */
    private String sourceId = "2";  // 默认来源为2

    @Override
    protected void onHomeBtnClicked() {
        this.finish();
    }

    /**
     * Must run after addPreferencesFromResource, since findPreference looks the checkbox up in the
     * inflated screen.
     */
    private void initPreferences() {
        getToolbar().setTitle(getString(R.string.game_card_notification_title));
        preferenceScreen = getPreferenceScreen();
        notificationPreference = (CheckBoxPreference) preferenceScreen.findPreference("game_notification");
    }

    private void syncNotificationSwitch() {
        // Only an exact BOOLEAN_TRUE turns the box on; any other returned value leaves it off.
        if (MiraFenSettingProvider.BOOLEAN_TRUE == SharedPreferenceUtils.getIntPreference(this,
                "mirafen_setting_prefs", "game_notification_switch")) {
            notificationPreference.setChecked(true);
        } else {
            notificationPreference.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before inflating anything when the base class reports that creation failed.
        if (createFailed) {
            return;
        }
        addPreferencesFromResource(R.xml.game_notification_setting);

        try {
            sourceId = getIntent().getStringExtra("come_from");
        } catch (Exception e){
            AppLog.errorWithThrowable(logTag, "onCreate intent error = ", e);
        }
        initPreferences();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            sourceId = intent.getStringExtra("come_from");
        } catch (Exception e){
            AppLog.errorWithThrowable(logTag, "onNewIntent intent error = ", e);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Stays false for any preference that is not a checkbox; only the notification checkbox is
        // acted on below.
        boolean isChecked = false;
        if (preference instanceof CheckBoxPreference) {
            isChecked = ((CheckBoxPreference) preference).isChecked();
        }
        // The checked state is written to shared preferences and to the MiraFen setting store.
        // Observers of SETTING_URI are notified only after both writes.
        if (preference == notificationPreference) {
            notificationPreference.setChecked(isChecked);
            ContentResolver resolver = getContentResolver();
            SharedPreferenceUtils.putIntPreference(this, "mirafen_setting_prefs",
                    "game_notification_switch",
                    isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE: MiraFenSettingProvider.BOOLEAN_FALSE);
            BaseUtils.writeMiraFenSettingInt(this, "game_notification_switch",
                    isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE: MiraFenSettingProvider.BOOLEAN_FALSE);
            resolver.notifyChange(MiraFenSettingProvider.SETTING_URI, null);

            Map<String, String> reportMap = new HashMap<>();
            // The report uses status 1 for on and 2 for off, read back from the checkbox after
            // both stores were written.
            if (notificationPreference.isChecked()) {
                reportMap.put("status", "1");
            } else {
                reportMap.put("status", "2");
            }
            reportMap.put("source_id", sourceId);
            DataReporter.getInstance().reportEntrance(0, 0,
                    "023|001|01|035", reportMap);
        }
        // The base handling runs for every click, including the one handled above.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the checkbox is re-read from the stored value each time the
        // screen comes back, before the base resume.
        syncNotificationSwitch();
        super.onResume();
    }
}
