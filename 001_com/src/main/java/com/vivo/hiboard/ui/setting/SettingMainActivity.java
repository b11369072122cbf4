/*
 * Hosts the card management preferences: an on/off toggle per card, entries for word settings and
 * card order, and an upgrade check. Clicks go through onPreferenceTreeClick, which maps each
 * toggle to a card number, reports the switch and passes the number and checked state to the
 * SettingMainPresenter. Each onResume refreshes preference state through the presenter, along with
 * the upgrade icon and summary. An upgrade check runs when the launching or a new intent carries
 * the upgrade-notify extra, and a CLOSE_SYSTEM_DIALOGS receiver stays registered from onCreate to
 * onDestroy.
 */
package com.vivo.hiboard.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.vivo.hiboard.R;
import com.vivo.hiboard.ui.BasePreferenceActivity;
import com.vivo.hiboard.ui.presenter.setting.SettingMainPresenter;
import com.vivo.hiboard.upgrade.UpgradeChecker;
import com.vivo.hiboard.util.CardViewUtils;
import com.vivo.hiboard.util.FeatureUtils;
import com.vivo.hiboard.util.ReportManager;

import java.lang.ref.WeakReference;

public class SettingMainActivity extends BasePreferenceActivity {
    CheckBoxPreference elemeToggle;
    private Preference cardOrderPref;
    private AlertDialog networkDialog;
    /**
     * Weak, so this activity does not keep the dialog alive. Null means no progress dialog has
     * been shown since the last successful dismissal.
     */
    private WeakReference progressDialogRef;
    SettingMainPresenter presenter;
    PreferenceScreen prefScreen;
    CheckBoxPreference scheduleToggle;
    CheckBoxPreference smartCareToggle;
    CheckBoxPreference tipsToggle;
    private Preference upgradePref;
    /**
     * Set once an upgrade-notify intent has started a check. onPause clears it, so a later intent
     * can start another.
     */
    private boolean upgradeNotified = false;
    CheckBoxPreference weatherToggle;
    Preference wordPref;
    /**
     * Created along with the activity, so posted tasks run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private BroadcastReceiver closeDialogReceiver = new CloseDialogsReceiver(this);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.setting_main);
        presenter = new SettingMainPresenter(this);
        // True only when the intent has extras and the upgrade-notify flag in them is set.
        if (!(getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("vivo_mirafen_upgrade_notify", false))) {
            this.upgradeNotified = true;
            this.presenter.checkUpgrade();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.closeDialogReceiver, intentFilter);
        bindPreferences();
    }

    private void bindPreferences() {
        getTitleView().setCenterText(getString(R.string.card_manage));
        prefScreen = getPreferenceScreen();
        smartCareToggle = (CheckBoxPreference) prefScreen.findPreference("set_basic_smartcare");
        weatherToggle = (CheckBoxPreference) prefScreen.findPreference("set_basic_weather");
        scheduleToggle = (CheckBoxPreference) prefScreen.findPreference("set_basic_schedule");
        tipsToggle = (CheckBoxPreference) prefScreen.findPreference("set_basic_tips");
        wordPref = prefScreen.findPreference("set_basic_word");
        elemeToggle = (CheckBoxPreference) prefScreen.findPreference("set_basic_eleme");
        // The extra card toggle is taken off the screen at once but kept in its field, so the
        // click branch for it and later removal calls still have the object.
        prefScreen.removePreference(elemeToggle);
        cardOrderPref = prefScreen.findPreference("set_card_order");
        upgradePref = prefScreen.findPreference("set_check_upgrade");
    }

    private void refreshSettings() {
        presenter.updatePreferences();
        updateUpgradeIcon();
        upgradePref.setSummary(getString(R.string.update_app_summary) + UpgradeChecker.getInstance().getVersionName(this));
        // Lite mode hides four entries. Removing one that is already off the screen, such as the
        // extra card toggle, just finds nothing to remove.
        if (FeatureUtils.isLiteMode()) {
            prefScreen.removePreference(smartCareToggle);
            prefScreen.removePreference(wordPref);
            prefScreen.removePreference(tipsToggle);
            prefScreen.removePreference(elemeToggle);
        }
        presenter.syncCardStates();
    }

    public void postPreferenceChange(int property, boolean result) {
        // Hands the property number and result to a task on the activity's handler, so the
        // resulting update runs on that handler's thread.
        this.mHandler.post(new PreferenceChangeTask(this, property, result));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // z is the checkbox state read when the click arrives and stays false for plain
        // preferences. property stays -1 for entries that are not toggles, and that -1 is still
        // passed to the presenter.
        boolean z = false;
        int property = -1;
        if (preference instanceof CheckBoxPreference) {
            z = ((CheckBoxPreference) preference).isChecked();
        }
        if (preference == smartCareToggle) {
            // Turning smart care on while AI is off stops here: the dialog is shown and true is
            // returned, so neither the presenter nor the superclass hears of this click.
            if (z && !CardViewUtils.isAiEnabled(this)) {
                showAiAlertDialog();
                return true;
            }
            property = 1;
        } else if (preference == weatherToggle) {
            // For example, unchecking weather reports card 2 with "0", then passes property 2 and
            // false to the presenter. Smart care is the only toggle that is not reported.
            ReportManager.getInstance().reportCardSwitch(2, z ? "1" : "0");
            property = 2;
        } else if (preference == scheduleToggle) {
            ReportManager.getInstance().reportCardSwitch(3, z ? "1" : "0");
            property = 3;
        } else if (preference == tipsToggle) {
            ReportManager.getInstance().reportCardSwitch(4, z ? "1" : "0");
            property = 4;
        } else if (preference == wordPref) {
            this.presenter.openWordSettings();
        } else if (preference == cardOrderPref) {
            this.presenter.openCardOrder();
        } else if (preference == upgradePref) {
            this.presenter.checkUpgrade();
        } else if (preference == elemeToggle) {
            ReportManager.getInstance().reportExtraCardSwitch(50, z ? "1" : "0");
            property = 50;
        }
        this.presenter.onPreferenceChanged(property, z);
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void showAiAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_ai_alert_title));
        builder.setMessage(getString(R.string.dialog_ai_alert_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_ai_alert_btn_pos, new AiAlertPositiveListener(this));
        builder.setNegativeButton(R.string.dialog_ai_alert_btn_neg, new AiAlertNegativeListener(this));
        builder.create().show();
    }

    public void showNetworkAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.no_network_hint));
        builder.setMessage(getString(R.string.connect_network_alert));
        builder.setPositiveButton(R.string.setup_network, new NetworkSetupListener(this));
        // A null listener just closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        this.networkDialog = builder.create();
        this.networkDialog.show();
    }

    public void showProgress() {
        // Only one progress dialog is created while a reference is held.
        if (this.progressDialogRef == null) {
            this.progressDialogRef = new WeakReference(ProgressDialog.show(this, null, getString(R.string.getting_new_version)));
        }
    }

    public void dismissProgress() {
        if (this.progressDialogRef != null) {
            ProgressDialog progressDialog = (ProgressDialog) this.progressDialogRef.get();
            // The reference is cleared only when a dialog was still showing and was dismissed
            // here.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                this.progressDialogRef = null;
            }
        }
    }

    @Override
    protected void onResume() {
        // Preferences are refreshed before the superclass resume runs.
        refreshSettings();
        UpgradeChecker.getInstance().refreshState();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, this also checks upgradeNotified, so repeated intents before the next
        // pause start only one check.
        if (!this.upgradeNotified && intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("vivo_mirafen_upgrade_notify", false)) {
            this.upgradeNotified = true;
            this.presenter.checkUpgrade();
        }
    }

    @Override
    protected void onPause() {
        this.upgradeNotified = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.closeDialogReceiver);
        this.presenter.onDestroy();
    }

    public void updateUpgradeIcon() {
        // Reads the has_new_version flag from the upgrade_info preferences to choose between the
        // hint icon and no icon.
        if (CardViewUtils.getBooleanPref(this, "upgrade_info", "has_new_version")) {
            upgradePref.setIcon(getDrawable(R.drawable.app_upgrade_hint));
        } else {
            upgradePref.setIcon(null);
        }
    }
}
