/*
 * Preference screen for showing this content on the lock screen, backed by the global setting
 * keyguard_mirafen_show_switch, with a link to a privacy screen. On each resume it first enables
 * or disables the switch from the current lock-screen theme id, then syncs the checkbox from the
 * global setting, so a disabled switch is shown unchecked. A user toggle writes the global
 * setting, records that the user made the choice, and posts a report listing privacy-flagged card
 * types. The privacy entry is enabled only while the switch is on.
 */
package com.vivo.hiboard.appletstore.settings;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.hiboard.basemodules.util.PreferenceUtils;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.SystemSimpleStyleManager;

import java.util.HashMap;
import java.util.Map;

public class KeyguardMiraFenActivity extends BasePreferenceActivity {
    private static final String TAG = "KeyguardMiraFenActivity";
    private CheckBoxPreference mirafenSwitch;
    private Preference privacyPreference;
    private PreferenceScreen preferenceScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before initPreferences looks them up by key.
        addPreferencesFromResource(R.xml.keyguard_mirafen);
        initPreferences();
    }

    private void initPreferences() {
        getToolbar().setTitle(getString(R.string.keyguard_mirafen_title));
        preferenceScreen = getPreferenceScreen();
        mirafenSwitch = (CheckBoxPreference) preferenceScreen
                .findPreference("keyguard_mirafen_show");
        privacyPreference = preferenceScreen.findPreference("keyguard_privacy_setting");
        mirafenSwitch.setOnPreferenceChangeListener(preferenceChangeListener);
        // Simple style removes the summary category and the divider, and moves the explanation
        // into the switch's tips instead.
        if (SystemSimpleStyleManager.INSTANCE.isSimpleStyle()) {
            PreferenceCategory mRecommandSummry = (PreferenceCategory) preferenceScreen
                    .findPreference("keyguard_mirafen_show_summary");
            preferenceScreen.removePreference(mRecommandSummry);
            PreferenceUtils.setTips(mirafenSwitch, getResources()
                    .getString(R.string.keyguard_show_mirafen_tips_text));
            PreferenceCategory mDivider = (PreferenceCategory) preferenceScreen
                    .findPreference("divider");
            preferenceScreen.removePreference(mDivider);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        boolean isChecked = false;
        // Only checkbox preferences have a state; for the privacy entry isChecked stays false.
        if (preference instanceof CheckBoxPreference) {
            isChecked = ((CheckBoxPreference) preference).isChecked();
        }

        // The tree click arrives after the checkbox has toggled, so isChecked is the new value
        // that gets written to the global setting.
        if (preference == mirafenSwitch) {
            Logger.info(TAG, "onPreferenceTreeClick: isChecked: " + isChecked);
            mirafenSwitch.setChecked(isChecked);
            Settings.Global.putInt(getContentResolver(), "keyguard_mirafen_show_switch",
                    isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : 
                    MiraFenSettingProvider.BOOLEAN_FALSE);
            // Records that the user has set the switch explicitly.
            SharedPreferenceUtils.putBoolean(this,
                    "mirafen_setting_prefs",
                    "keyguard_mirafen_switch_by_user", true);
            //hiboard渠道锁屏开关上报埋点
            reportClickSwitch(isChecked);
        }
        // 隐私设置
        else if (preference == privacyPreference) {
            startKeyguardPrivacy();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    public void startKeyguardPrivacy() {
        // 隐私设置
        Logger.debug(TAG, "startKeyguardPrivacy: ");
        Intent mIntent = new Intent();
        try {
            mIntent.setClass(this, KeyguardPrivacyActivity.class);
            // A missing activity is caught and logged rather than crashing the settings screen.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "can not start KeyguardPrivacyActivity", e);
        }
    }

    private Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            boolean isChecked = false;
            if (preference instanceof CheckBoxPreference) {
                // Runs before the checkbox commits its new value, so isChecked is the old state
                // and !isChecked is the state being switched to; the privacy entry follows that
                // new state. Returning true accepts the change.
                isChecked = ((CheckBoxPreference) preference).isChecked();
            }
            Logger.debug(TAG, "onPreferenceChange isChecked: " + isChecked);
            setPrivacyEnabled(!isChecked);

            return true;
        }
    };

    @Override
    protected void onResume() {
        // The enabled state must be set before updateKeyguardShowState, because setSwitchChecked
        // reads isEnabled to decide whether to apply the stored value.
        updateLockScreenThemeState();
        updateKeyguardShowState();
        super.onResume();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    } 

    private void updateKeyguardShowState() {
        int value = Settings.Global.getInt(getContentResolver(),
                "keyguard_mirafen_show_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
        if (MiraFenSettingProvider.BOOLEAN_TRUE == value) {
            Logger.debug(TAG, "updateKeyguardShowState: true");
            setSwitchChecked(true);
        } else {
            Logger.debug(TAG, "updateKeyguardShowState: false");
            setSwitchChecked(false);
        }
    }

    private void setSwitchChecked(boolean isChecked) {
        // A disabled switch is forced unchecked and its privacy entry disabled, whatever the
        // stored setting says; the setting itself is not rewritten.
        if (mirafenSwitch.isEnabled()) {
            if (mirafenSwitch != null) {
                mirafenSwitch.setChecked(isChecked);
                setPrivacyEnabled(isChecked);
            }
        } else {
            if (mirafenSwitch != null) {
                mirafenSwitch.setChecked(false);
                setPrivacyEnabled(false);
            }
        }
    }

    private void setPrivacyEnabled(boolean enable) {
        if (privacyPreference != null) {
            privacyPreference.setEnabled(enable);
        }
    }

    private void updateLockScreenThemeState() {
        // 获取锁屏主题是否可点击状态，每次进入该界面都实时获取该状态。
        int themeId = Settings.System.getInt(getContentResolver(),
                "lock_screen_theme_id", 0);
        Logger.debug(TAG, "updateLockScreenThemeType theme id: " + themeId);
        boolean supported = true;
        // Only theme ids 15 and 18 enable the switch; any other id, including the default 0 when
        // the setting is absent, disables it.
        if (themeId == 15 || themeId == 18) {
            supported = true;
        } else {
            supported = false;
        }
        if (!supported) {
            if (mirafenSwitch != null) {
                mirafenSwitch.setEnabled(false);
            }
        } else {
            if (mirafenSwitch != null) {
                mirafenSwitch.setEnabled(true);
            }
        }
    }
    
    private void reportClickSwitch(final boolean isChecked) {
        // The query and the report run in a task posted to ThreadManager rather than inline in the
        // click handler.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("switch", "6");
                map.put("status", String.valueOf(isChecked ? 1 : 0));
    	        Cursor cursor = null;
    	        try {
        	        StringBuilder privacyCardStringBuilder = new StringBuilder();
        	        ContentResolver resolver = getContentResolver();
                    // Collects the type of every card flagged privacy=1 and joins them with '|',
                    // e.g. types 4 and 9 give "4|9"; no rows give an empty card_id.
                    cursor = resolver.query(ProviderUris.CARDS_URI, new String[] {"type"},
                        "privacy=?",
                        new String[] { "1" }, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int columnIndex = cursor.getColumnIndexOrThrow("type");
                            int type = cursor.getInt(columnIndex);
                            if (privacyCardStringBuilder.length() == 0) {
                                privacyCardStringBuilder.append(type);
                            } else {
                                privacyCardStringBuilder.append("|").append(type);
                            }
                        }
                    }
    	            map.put("card_id", privacyCardStringBuilder.toString());
    	            Logger.debug(TAG, "reportClickSwitch card_id: " + privacyCardStringBuilder);
    	        } catch (Exception e) {
    	    	    // If the query fails before card_id is put, the map lacks it, but the event
    	    	    // below is still reported with switch and status.
    	    	    Logger.error(TAG, "reportClickSwitch query fail ", e);
    	    	} finally {
    	    	    // The cursor is closed on every path, including when the query returned null.
    	    	    ViewUtils.closeCursor(cursor);
    	    	}
                ReportManager.getInstance().reportEvent(1, 0, "014|001|01|035", map);
            }
        });
    }
}
