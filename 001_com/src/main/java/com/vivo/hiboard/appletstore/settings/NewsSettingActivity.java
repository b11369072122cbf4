/*
 * Shows the news-feed switch screen and stores each switch as an on/off int in the
 * "mirafen_setting_prefs" shared preferences, after which it notifies the settings provider URI so
 * listeners re-read it. onCreate inflates the XML and binds the fields by key. onResume reloads
 * every checkbox from storage. onPreferenceTreeClick writes the new value, reports an event and,
 * for the master news switch, enables or disables the five dependent items. While the master
 * switch is off, the other items stay visible but cannot be used. On devices that pass the
 * isFos9Device check, the explanation rows are removed and their text becomes each item's summary.
 */
package com.vivo.hiboard.appletstore.settings;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.vivo.mirafen.BasePreferenceActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.utils.PreferenceUtils;
import com.vivo.hiboard.basemodules.utils.SharedPrefsUtils;
import com.vivo.hiboard.basemodules.utils.DeviceUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 自媒体设置Activity
 */
public class NewsSettingActivity extends BasePreferenceActivity {
    /**
     * Only used as the log tag when the chooser page cannot be launched.
     */
    private String TAG = "NewsSettingActivity";

    /** 新闻总开关选项 */
    private CheckBoxPreference mNewsSwitchPref;
    /** 新闻无图模式 */
    private CheckBoxPreference mNoPictureModePref;
    /** 详情页视频自动播放开关 */
    private CheckBoxPreference mAutoPlayCheckBoxPref;
    /** 晨间提醒选项 */
    private CheckBoxPreference mMorningNewsPref;
    /** 我感兴趣的选择页入口 */
    private Preference mNewsChoosePref;
    /** 信息流播放视频流量控制开关 */
    private CheckBoxPreference mVideoTrafficTipsPref;


    /** 偏好设置screen */
    private PreferenceScreen mPreferenceScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must run before initPreferences, because findPreference only finds keys in the hierarchy
        // inflated here.
        addPreferencesFromResource(R.xml.news_setting);
        initPreferences();
    }

    /**
     * 获得所有相关的Preference以及对其进行相关的设置
     */
    private void initPreferences(){
        getTitleView().setCenterText(getString(R.string.hot_news_setting_title));
        mPreferenceScreen = getPreferenceScreen();
        // Each key must match one in the news_setting XML. A missing key leaves the field null,
        // and the later setEnabled or setChecked calls on it would throw a NullPointerException.
        mNewsSwitchPref= (CheckBoxPreference)mPreferenceScreen.findPreference("news_switch");
        mNoPictureModePref = (CheckBoxPreference)mPreferenceScreen.findPreference("no_picture_mode");
        mAutoPlayCheckBoxPref = (CheckBoxPreference)mPreferenceScreen.findPreference("news_video_auto_play_cbp");
        mMorningNewsPref = (CheckBoxPreference)mPreferenceScreen.findPreference("morning_news_box");
        mNewsChoosePref = mPreferenceScreen.findPreference("news_pref_choose");
        mVideoTrafficTipsPref = (CheckBoxPreference)mPreferenceScreen.findPreference("news_video_traffic_tips");

        // On this device variant each explanation moves into its item's summary, so the separate
        // category rows that held the same text are taken off the screen.
        if (DeviceUtils.isFos9Device(getApplicationContext())) {
            PreferenceUtils.setSummary(
                    mNewsSwitchPref,getResources().getString(R.string.news_switch_introduce));
            PreferenceUtils.setSummary(
                    mNoPictureModePref,getResources().getString(R.string.no_picture_introduce));
            PreferenceUtils.setSummary(
                    mAutoPlayCheckBoxPref,getResources().getString(R.string.news_video_auto_play_pc_text));
            PreferenceUtils.setSummary(
                    mMorningNewsPref,getResources().getString(R.string.morning_news_summary));
            PreferenceCategory newsSwitchPreferenceCategory = (PreferenceCategory)
                    mPreferenceScreen.findPreference("news_switch_summary");
            PreferenceCategory noPictureModePreferenceCategory = (PreferenceCategory)
                    mPreferenceScreen.findPreference("no_picture_mode_summary");
            PreferenceCategory videoAutoPlayPreferenceCategory = (PreferenceCategory)
                    mPreferenceScreen.findPreference("news_video_auto_play_cbp_summary");
            PreferenceCategory morningNewsPreferenceCategory = (PreferenceCategory)
                    mPreferenceScreen.findPreference("morning_news_summary");
            mPreferenceScreen.removePreference(newsSwitchPreferenceCategory);
            mPreferenceScreen.removePreference(noPictureModePreferenceCategory);
            mPreferenceScreen.removePreference(videoAutoPlayPreferenceCategory);
            mPreferenceScreen.removePreference(morningNewsPreferenceCategory);

            PreferenceCategory divider1 = (PreferenceCategory) mPreferenceScreen.findPreference("divider1");
            PreferenceCategory divider2 = (PreferenceCategory) mPreferenceScreen.findPreference("divider2");
            PreferenceCategory divider3 = (PreferenceCategory) mPreferenceScreen.findPreference("divider3");
            PreferenceCategory divider4 = (PreferenceCategory) mPreferenceScreen.findPreference("divider4");
            PreferenceCategory divider5 = (PreferenceCategory) mPreferenceScreen.findPreference("divider5");
            // Only the last two dividers are removed; divider1 to divider3 stay on screen.
            mPreferenceScreen.removePreference(divider4);
            mPreferenceScreen.removePreference(divider5);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference){
        // For a CheckBoxPreference the framework has already toggled the box when this runs, so
        // isChecked gives the new state. For the plain chooser Preference the value stays false.
        boolean isNeedRefresh = false;
        if(preference instanceof  CheckBoxPreference){
            isNeedRefresh = ((CheckBoxPreference)preference).isChecked();
        }

        if (preference == mNewsSwitchPref) {
            // Sets the same value the box already shows, so the UI does not change here.
            mNewsSwitchPref.setChecked(isNeedRefresh);
            // Same enable/disable set as updateNewsSwitchState. A new dependent item must be added
            // in both places, or it will stay usable while the master switch is off.
            if (isNeedRefresh) {
                mNoPictureModePref.setEnabled(true);
                mAutoPlayCheckBoxPref.setEnabled(true);
                mMorningNewsPref.setEnabled(true);
                mNewsChoosePref.setEnabled(true);
                mVideoTrafficTipsPref.setEnabled(true);
            } else {
                mNoPictureModePref.setEnabled(false);
                mAutoPlayCheckBoxPref.setEnabled(false);
                mMorningNewsPref.setEnabled(false);
                mNewsChoosePref.setEnabled(false);
                mVideoTrafficTipsPref.setEnabled(false);
            }
            ContentResolver resolver = getContentResolver();
            // The value is saved as VALUE_ON or VALUE_OFF in "mirafen_setting_prefs", then the
            // provider URI is notified so observers re-read it; keep write before notify or they
            // may read the old value.
            SharedPrefsUtils.putInt(this,"mirafen_setting_prefs","news_switch_state",
                    isNeedRefresh ? MiraFenSettingProvider.VALUE_ON : MiraFenSettingProvider.VALUE_OFF);
            resolver.notifyChange(MiraFenSettingProvider.CONTENT_URI,null);
            // For example, turning the master switch on reports switch "1" with status "1", and
            // turning it off reports status "0".
            Map<String,String> params = new HashMap<>();
            // Switch codes in this method are "1" master, "3" no-picture, "4" autoplay and "5"
            // morning news. The video traffic switch is reported separately with "7".
            params.put("switch","1");
            params.put("status",String.valueOf(isNeedRefresh?1:0));
            ReportManager.getInstance().reportEvent(1,0,"014|001|01|035",params);
        } else if (preference == mNoPictureModePref) {
            // Same write-then-notify pattern as the master switch, under the "no_picture_mode"
            // key, which updateNoPictureModeState reads back.
            mNoPictureModePref.setChecked(isNeedRefresh);
            ContentResolver resolver = getContentResolver();
            SharedPrefsUtils.putInt(this,"mirafen_setting_prefs",
                    "no_picture_mode",
                    isNeedRefresh ? MiraFenSettingProvider.VALUE_ON : MiraFenSettingProvider.VALUE_OFF);
            resolver.notifyChange(MiraFenSettingProvider.CONTENT_URI,null);
            Map<String,String> params = new HashMap<>();
            params.put("switch","3");
            params.put("status",String.valueOf(isNeedRefresh?1:0));
            ReportManager.getInstance().reportEvent(1,0,"014|001|01|035",params);
        } else if (preference == mAutoPlayCheckBoxPref) {
            mAutoPlayCheckBoxPref.setChecked(isNeedRefresh);
            ContentResolver resolver = getContentResolver();
            SharedPrefsUtils.putInt(this,"mirafen_setting_prefs",
                    "news_video_auto_play_switch",
                    isNeedRefresh ? MiraFenSettingProvider.VALUE_ON : MiraFenSettingProvider.VALUE_OFF);
            resolver.notifyChange(MiraFenSettingProvider.CONTENT_URI,null);
            Map<String,String> params = new HashMap<>();
            params.put("switch","4");
            params.put("status",String.valueOf(isNeedRefresh?1:0));
            ReportManager.getInstance().reportEvent(1,0,"014|001|01|035",params);
        }else if(preference==mMorningNewsPref){
            mMorningNewsPref.setChecked(isNeedRefresh);
            ContentResolver resolver = getContentResolver();
            SharedPrefsUtils.putInt(this,"mirafen_setting_prefs",
                    "morning_news_state",
                    isNeedRefresh ? MiraFenSettingProvider.VALUE_ON : MiraFenSettingProvider.VALUE_OFF);
            resolver.notifyChange(MiraFenSettingProvider.CONTENT_URI,null);
            Map<String,String> params = new HashMap<>();
            params.put("switch","5");
            params.put("status",String.valueOf(isNeedRefresh?1:0));
            ReportManager.getInstance().reportEvent(1,0,"014|001|01|035",params);
        }else if(preference==mNewsChoosePref){
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.vivo.hiboard",
                        "com.vivo.hiboard.appletstore.settings.NewsPrefChooseActivity");
                startActivity(intent);
                // Reached only when startActivity did not throw, so a failed launch is logged but
                // not reported.
                ReportManager.getInstance().reportEvent(0,1,"033|001|01|035",null);
            } catch (ActivityNotFoundException e) {
                Logger.error(TAG, "can not find activity", e);
            }
        }else if (preference == mVideoTrafficTipsPref) {
            // Persisted and notified like the others, but reported through reportSwitchState with
            // code "7" rather than an event map.
            mVideoTrafficTipsPref.setChecked(isNeedRefresh);
            ContentResolver resolver = getContentResolver();
            SharedPrefsUtils.putInt(this,"mirafen_setting_prefs",
                    "news_video_feed_data_flow_switch",
                    isNeedRefresh ? MiraFenSettingProvider.VALUE_ON : MiraFenSettingProvider.VALUE_OFF);
            resolver.notifyChange(MiraFenSettingProvider.CONTENT_URI,null);
            ReportManager.getInstance().reportSwitchState("7",isNeedRefresh ? 1 : 0);
        }
        // Runs for every click, whether it was handled above or not, and its result is returned as
        // this method's result.
        return super.onPreferenceTreeClick(preferenceScreen,preference);
    }

    @Override
    protected void onResume() {
        // Reloads stored values each time the screen returns, so changes made while it was paused
        // show up. Only updateNewsSwitchState changes enabled states; the other calls only set
        // checked states, so their order does not matter.
        updateNewsSwitchState();
        updateNoPictureModeState();
        updateAutoPlayState();
        updateMorningNewsState();
        updateVideoTrafficState();
        super.onResume();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    private void updateNewsSwitchState() {
        // Any stored value other than VALUE_ON counts as off, which checks the master switch off
        // and disables all five dependent items.
        if (MiraFenSettingProvider.VALUE_ON ==
                SharedPrefsUtils.getInt(this,"mirafen_setting_prefs","news_switch_state")) {
            mNewsSwitchPref.setChecked(true);
            mNoPictureModePref.setEnabled(true);
            mAutoPlayCheckBoxPref.setEnabled(true);
            mMorningNewsPref.setEnabled(true);
            mNewsChoosePref.setEnabled(true);
            mVideoTrafficTipsPref.setEnabled(true);
        } else {
            mNewsSwitchPref.setChecked(false);
            mNoPictureModePref.setEnabled(false);
            mAutoPlayCheckBoxPref.setEnabled(false);
            mMorningNewsPref.setEnabled(false);
            mNewsChoosePref.setEnabled(false);
            mVideoTrafficTipsPref.setEnabled(false);
        }
    }

    /**
     * Reads back the key written in the no-picture branch of onPreferenceTreeClick. The key
     * strings in both places must match.
     */
    private void updateNoPictureModeState() {
        if (MiraFenSettingProvider.VALUE_ON ==
                SharedPrefsUtils.getInt(this,"mirafen_setting_prefs","no_picture_mode")) {
            mNoPictureModePref.setChecked(true);
        } else {
            mNoPictureModePref.setChecked(false);
        }
    }

    /**
     * Same on/off read for the video autoplay key.
     */
    private void updateAutoPlayState() {
        if (MiraFenSettingProvider.VALUE_ON ==
                SharedPrefsUtils.getInt(this,"mirafen_setting_prefs","news_video_auto_play_switch")) {
            mAutoPlayCheckBoxPref.setChecked(true);
        } else {
            mAutoPlayCheckBoxPref.setChecked(false);
        }
    }

    /**
     * Same on/off read for the morning news key.
     */
    private void updateMorningNewsState() {
        if (MiraFenSettingProvider.VALUE_ON ==
                SharedPrefsUtils.getInt(this,"mirafen_setting_prefs","morning_news_state")) {
            mMorningNewsPref.setChecked(true);
        } else {
            mMorningNewsPref.setChecked(false);
        }
    }

    /**
     * Same on/off read for the video traffic key.
     */
    private void updateVideoTrafficState() {
        if (MiraFenSettingProvider.VALUE_ON ==
                SharedPrefsUtils.getInt(this,"mirafen_setting_prefs","news_video_feed_data_flow_switch")) {
            mVideoTrafficTipsPref.setChecked(true);
        } else {
            mVideoTrafficTipsPref.setChecked(false);
        }
    }
}
