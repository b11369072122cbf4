/*
 * Shows a preference screen with a WLAN-only update checkbox and an entry that opens the keyguard
 * screen. The checkbox is stored as an on/off int in "mirafen_setting_prefs" and reloaded on every
 * resume. No provider change notification is sent here. The keyguard entry is removed after a
 * background support check posts the removal back to the UI thread.
 */
package com.vivo.hiboard.appletstore.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.utils.DeviceUtils;
import com.vivo.hiboard.basemodules.utils.SharedPrefsUtils;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 其他设置Activity
 */
public class OtherSettingActivity extends BasePreferenceActivity{
    /** 仅Wifi/流量更新options */
    private CheckBoxPreference mWlanCheckBoxPref;
    /**
     * Removed later by a background check when the device does not support keyguard MiraFen.
     */
    private Preference mKeyguardPref;

    /** 偏好设置screen */
    private PreferenceScreen mPreferenceScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must run before initPreferences, because the findPreference lookups need this inflated
        // hierarchy.
        addPreferencesFromResource(R.xml.other_setting);
        initPreferences();
    }

    /**
     * 获得所有相关的Preference以及对其进行相关的设置
     */
    private void initPreferences(){
        getTitleView().setCenterText(getString(R.string.other_settings));
        mPreferenceScreen = getPreferenceScreen();
        mWlanCheckBoxPref = (CheckBoxPreference)mPreferenceScreen.findPreference("set_basic_wlan");
        mKeyguardPref = mPreferenceScreen.findPreference("keyguard_mirafen");
        if (DeviceUtils.isFos9Device(getApplicationContext())) {
            //如果是fos9设备，则去掉分隔符
            PreferenceCategory dividerPreferenceCategory = (PreferenceCategory)mPreferenceScreen.findPreference("divider1");
            mPreferenceScreen.removePreference(dividerPreferenceCategory);
        }
        // The support check runs off the main thread, and only the removal is posted back. Until
        // the check finishes, the keyguard entry is visible and can be tapped.
        ThreadManager.getInstance().post(new Runnable(){
            @Override
            public void run() {
                if(!ViewUtils.isKeyguardMiraFenSupported(OtherSettingActivity.this)){
                    OtherSettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPreferenceScreen.removePreference(mKeyguardPref);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference){
        // The WLAN checkbox has already been toggled by the framework here, so this is its new
        // state. For the keyguard entry it stays false.
        boolean isNeedRefresh = false;

        if(preference instanceof  CheckBoxPreference){
            isNeedRefresh = ((CheckBoxPreference)preference).isChecked();
        }

        // Built for every click but sent only for the WLAN switch. For example, unchecking it
        // sends status "0" with switch "1".
        Map<String,String> params = new HashMap<>();
        params.put("status",String.valueOf(isNeedRefresh?1:0));
        if(preference == mWlanCheckBoxPref){// 仅Wifi/流量更新
            mWlanCheckBoxPref.setChecked(isNeedRefresh);
            SharedPrefsUtils.putInt(this,"mirafen_setting_prefs",
                    "wlan_update_state",
                    isNeedRefresh ? MiraFenSettingProvider.VALUE_ON :
                            MiraFenSettingProvider.VALUE_OFF);
            params.put("switch","1");
            ReportManager.getInstance().reportEvent(1,0,"013|001|01|035",params);
        } else if (preference == mKeyguardPref) {
            // The keyguard entry stores nothing; it only launches its screen.
            startKeyguardMiraFen();
        }
        return super.onPreferenceTreeClick(preferenceScreen,preference);
    }

    /**
     * Opens the keyguard screen in a new task; a missing activity is logged instead of crashing.
     */
    public void startKeyguardMiraFen() {
        Logger.info("OtherSettingActivity", "startKeyguardMiraFen: ");
        Intent intent = new Intent();
        try {
            intent.setClass(this, KeyguardMiraFenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e){
            Logger.error("OtherSettingActivity", "can not start KeyguardMiraFenActivity", e);
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the checkbox shows the stored value when the screen
        // reappears.
        updateWlanState();
        super.onResume();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    private void updateWlanState() {
        // Any stored value other than VALUE_ON leaves the WLAN checkbox unchecked.
        if (MiraFenSettingProvider.VALUE_ON ==
                SharedPrefsUtils.getInt(this,"mirafen_setting_prefs","wlan_update_state")) {
            mWlanCheckBoxPref.setChecked(true);
        } else {
            mWlanCheckBoxPref.setChecked(false);
        }
    }
}
