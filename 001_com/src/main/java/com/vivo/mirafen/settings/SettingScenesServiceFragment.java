/*
 * Settings screen for scene services: four checkbox switches (commuter, express, city, park) plus
 * click rows that open assistant pages or a battery page. onCreatePreferences inflates the XML,
 * then initPreferences looks up the rows, wires the listeners and removes rows based on OS
 * styling, assistant support and device support. onResume refreshes checks and summaries from the
 * "mirafen_setting_prefs" store. Each checkbox change writes that store, posts an
 * AppletCountsState on EventBus2 and reports a click. Turning express on while the assistant's own
 * express switch is 0 opens a dialog and records pendingKey/pendingPreference, which a later
 * onResume settles against the assistant's value.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.JoviAdviceSwitches;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import eventbus.EventBus2;

import java.util.HashMap;

import app.event.AppletCountsState;
import app.log.AppLog;

public class SettingScenesServiceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private static final String TAG = "SettingScenesServiceFragment";
    private Context appContext;
    private Activity activity;
    protected IMainAppModuleService mainAppService;

    private PreferenceScreen preferenceScreen;
    private CheckBoxPreference commuterPreference;
    private CheckBoxPreference expressPreference;
    private CheckBoxPreference cityPreference;
    private CheckBoxPreference parkPreference;
    private Preference newCommuterPreference;
    private Preference newParkPreference;
    private Preference chargePreference;
    private PreferenceCategory commuterSummary;
    private PreferenceCategory expressSummary;
    private PreferenceCategory citySummary;
    private PreferenceCategory parkSummary;

    /**
     * Main-looper handler used only by scrollToItem. onDestroyView clears it so a pending
     * highlight never touches a destroyed list.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read once in initPreferences. A value of 1 or more enables the express bind dialog and the
     * pending check in onResume.
     */
    private int assistantLevel;
    private Dialog bindDialog;
    /**
     * Set together with pendingPreference when the bind dialog opens. Both are cleared in onResume
     * once no dialog is showing.
     */
    private String pendingKey;
    private CheckBoxPreference pendingPreference;

    /**
     * A switch counts as on only when its stored int equals MirafenSettingUris.typeDefault; any
     * other stored value, including whatever the helper returns for a missing key, reads as off.
     */
    private boolean isSwitchOn(String key) {
        if (MirafenSettingUris.typeDefault ==
                SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run after addPreferencesFromResource and after activity is assigned, because it reads
     * activity.getIntent(). Each lookup is cast and used without a null check, so the XML must
     * define every one of these keys with these types.
     */
    private void initPreferences() {
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance()
                .getService("mainapp");
        preferenceScreen = getPreferenceScreen();

        commuterPreference = (CheckBoxPreference) preferenceScreen.findPreference("scenes_service_commuter");
        expressPreference = (CheckBoxPreference) preferenceScreen.findPreference("scenes_service_express");
        cityPreference = (CheckBoxPreference) preferenceScreen.findPreference("scenes_service_city");
        parkPreference = (CheckBoxPreference) preferenceScreen.findPreference("scenes_service_park");
        commuterSummary = (PreferenceCategory) preferenceScreen.findPreference("scenes_service_commuter_summary");
        expressSummary = (PreferenceCategory) preferenceScreen.findPreference("scenes_service_express_summary");
        citySummary = (PreferenceCategory) preferenceScreen.findPreference("scenes_service_city_summary");
        parkSummary = (PreferenceCategory) preferenceScreen.findPreference("scenes_service_park_summary");
        newCommuterPreference = preferenceScreen.findPreference("new_scenes_service_commuter");
        newParkPreference = preferenceScreen.findPreference("new_scenes_service_park");
        chargePreference = preferenceScreen.findPreference("scenes_service_charge");

        // Only the four checkboxes get the change listener; the plain rows get the click listener,
        // so onPreferenceChange only ever sees checkboxes.
        commuterPreference.setOnPreferenceChangeListener(this);
        expressPreference.setOnPreferenceChangeListener(this);
        cityPreference.setOnPreferenceChangeListener(this);
        parkPreference.setOnPreferenceChangeListener(this);
        newParkPreference.setOnPreferenceClickListener(this);
        newCommuterPreference.setOnPreferenceClickListener(this);
        chargePreference.setOnPreferenceClickListener(this);

        assistantLevel = BaseUtils.getAssistantCalendarVersion();
        // On this OS style each subtitle moves into its checkbox's summary, so the separate
        // summary categories are removed.
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(BaseModuleApplication.getApplication())) {
            ReflectUtils2.setSummaryEx(commuterPreference, getResources().getString(R.string.settings_commuter_sub_title));
            ReflectUtils2.setSummaryEx(expressPreference, getResources().getString(R.string.settings_express_sub_title));
            ReflectUtils2.setSummaryEx(cityPreference, getResources().getString(R.string.setting_city_sub_title));
            ReflectUtils2.setSummaryEx(parkPreference, getResources().getString(R.string.setting_park_sub_title));
            preferenceScreen.removePreference(commuterSummary);
            preferenceScreen.removePreference(expressSummary);
            preferenceScreen.removePreference(citySummary);
            preferenceScreen.removePreference(parkSummary);
        }
        // Assistant-supported devices replace the commuter and park checkboxes with click rows
        // that open assistant pages. Other devices keep the checkboxes and drop those rows. The
        // fields still point at the removed rows, so later setChecked and setSummary calls on them
        // stay valid.
        if (BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) {
            preferenceScreen.removePreference(commuterPreference);
            preferenceScreen.removePreference(commuterSummary);
            preferenceScreen.removePreference(parkPreference);
            preferenceScreen.removePreference(parkSummary);
        } else {
            preferenceScreen.removePreference(newCommuterPreference);
            preferenceScreen.removePreference(newParkPreference);
        }
        // The charge row stays only when TWS or health support is present.
        if (!BaseUtils.hasTwsOrHealthSupport(BaseModuleApplication.getApplication())) {
            preferenceScreen.removePreference(chargePreference);
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            // The extra defaults to -1, and only 3 or 4 trigger a highlight. For example, index 3
            // flashes list child 4, because of the +1 offset in scrollToItem.
            int index = intent.getIntExtra("index", -1);
            if (index == 3 || index == 4) {
                scrollToItem(index);
            }
        }
    }

    /**
     * Empty input is logged and ignored. Otherwise the link is opened as an ACTION_VIEW intent in
     * a new task, but only if some activity resolves it. Any parse or launch exception is logged
     * rather than thrown.
     */
    private void openDeeplink(String DDeeplink) {
        if (TextUtils.isEmpty(DDeeplink)) {
            AppLog.debugLegacy(TAG, "deeplink is empty");
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(DDeeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.getMessage());
        }
    }

    private void jumpToDeviceBattery() {
        try {
            Intent intent = new Intent(appContext, SettingDeviceBatteryActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            AppLog.error(TAG, "jumpToDeviceBattery error: " + e.getMessage());
        }
    }

    /**
     * status is "1" for on, "2" for off and "" for row clicks. type is the scene code (16, 4, 6 or
     * 5). page is always "4".
     */
    private void reportClick(String status, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button", type);
        map.put("status", status);
        map.put("page", "4");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "098|001|01|035", map);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Context and activity are captured before initPreferences, which needs both.
        appContext = requireContext();
        activity = requireActivity();
        addPreferencesFromResource(R.xml.scenes_sevice_setting);
        initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen when the fragment goes away.
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // The cast is safe because only CheckBoxPreferences register this listener, and their new
        // value is a Boolean.
        boolean isChecked = (boolean) newValue;
        // 判断点击的是不是复选框
        if (preference instanceof CheckBoxPreference) {
            // Without Jovi authorization the box is unchecked and the assistant guide opens
            // instead. Nothing is stored, posted or reported on this path.
            if (!BaseUtils.isJoviAuthorized(appContext)) {
                ((CheckBoxPreference) preference).setChecked(false);
                JumpUtils3.jumpToDeeplink(
                        "assistant://vivo.com/guide?from=hb&to=guide&parm=show_guide", null, appContext, "", false);
                return true;
            }
            // Maps each checkbox to its store key and report code. City also forwards the new
            // value through sendCitySelect. An unmatched preference leaves key empty, so the block
            // below skips saving.
            String key = "";
            String code = "";
            if (preference == commuterPreference) {
                code = "16";
                key = "jovi_advice_commuter_switch";
            }  else if (preference == expressPreference) {
                code = "4";
                key = "jovi_advice_express_switch";
            }  else if (preference == cityPreference) {
                code = "6";
                key = "jovi_advice_city_switch";
                SettingsDataHelper.getInstance().sendCitySelect(isChecked);
            }  else if (preference == parkPreference) {
                code = "5";
                key = "jovi_advice_park";
            }
            AppLog.debugLegacy(TAG, "click " + key +", isChecked: " + isChecked);
            // Only for express: if the assistant is new enough, the user is switching on, and the
            // assistant's express switch reads 0, the dialog asks them to enable it there. The
            // save below still runs, so the store holds "on" until Cancel reverts it or onResume
            // overrides it.
            if (key.equals("jovi_advice_express_switch")) {
                int status = JoviAdviceSwitches.getInstance().getSwitch(key);
                if (assistantLevel >= 1 && isChecked && status == 0) {
                    CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                    pendingKey = key;
                    pendingPreference = checkBox;
                    showBindDialog(checkBox, key);
                }
            }
            // Stores the value, broadcasts it as BOOLEAN_TRUE or BOOLEAN_FALSE, and reports "1" or
            // "2" with the scene code.
            if (!TextUtils.isEmpty(key)) {
                saveSwitchState(key, isChecked);
                HashMap<String, Integer> settingUpdate = new HashMap<>();
                settingUpdate.put(key, isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
                EventBus2.getInstance().post(new AppletCountsState(settingUpdate));
                reportClick(isChecked ? "1" : "2", code);
            }
        }
        // 默认情况下，此函数会根据返回值确定是否应该更新首选项的状态。如果函数返回true，那么首选项的状态会被更新为新的值（也就是复选框被选中或未选中）
        return true;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        AppLog.debugLegacy(TAG, "onPreferenceClick : preference : " + preference);
        // The new park and commuter rows open assistant settings pages and report with an empty
        // status, reusing codes 5 and 16 from the matching checkboxes. The charge row opens
        // SettingDeviceBatteryActivity. Returning true marks the click as handled.
        if (preference == newParkPreference) {
            openDeeplink("assistant://vivo.com/guide?from=mirafen&to=parkingsettings");
            reportClick("", "5");
        } else if (preference == newCommuterPreference) {
            openDeeplink("assistant://vivo.com/guide?from=mirafen&to=worksettings");
            reportClick("", "16");
        } else if (preference == chargePreference) {
            jumpToDeviceBattery();
        }
        return true;
    }

    /**
     * Undoes an express enable: unchecks the box, stores off and posts BOOLEAN_FALSE. No click
     * report is sent. It runs from the Cancel action and from the dialog's cancel listener.
     */
    private void revertSwitch(CheckBoxPreference preferenceKey, String key) {
        preferenceKey.setChecked(false);
        saveSwitchState(key, false);
        HashMap<String, Integer> settingUpdate = new HashMap<>();
        settingUpdate.put(key, MiraFenSettingProvider.BOOLEAN_FALSE);
        EventBus2.getInstance().post(new AppletCountsState(settingUpdate));
    }

    private void saveSwitchState(String key, boolean isChecked) {
        // Stores MiraFenSettingProvider ints, which isSwitchOn later compares against
        // MirafenSettingUris.typeDefault.
        int status = isChecked ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE;
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key, status);
    }

    private void showBindDialog(CheckBoxPreference preferenceKey, String key) {
        // Only one bind dialog at a time; a second request while one is showing is logged and
        // dropped.
        if (bindDialog != null && bindDialog.isShowing()) {
            AppLog.debugLegacy(TAG, "showBindDialog is showing!");
            return;
        }
        try {
            VAlertDialogBuilder builder = new VAlertDialogBuilder(appContext, -2);
            String message = getResources().getString(R.string.enable_assistant_notifications_synchronously,
                    getResources().getString(R.string.express));
            builder.p(message);
            builder.l(true);
            // The cancel-labelled action reverts the switch. The turn-on action below opens the
            // assistant's schedule settings without touching the stored value, leaving onResume to
            // sync it.
            builder.s(getResources().getString(R.string.cancel), (dialog, which) -> {
                revertSwitch(preferenceKey, key);
                dialog.dismiss();
            });
            builder.A(getResources().getString(R.string.to_turn_it_on), (dialog, which) -> {
                mainAppService.jumpToDeeplink4App("assistant://vivo.com/guide?to=schedulesettings&from=mirafen", "",
                        appContext, "", false);
                dialog.dismiss();
            });
            bindDialog = builder.a();
            // With no window the dialog is never shown, but bindDialog and the pending fields stay
            // set.
            if (bindDialog.getWindow() == null) {
                AppLog.debugLegacy(TAG, "showBindDialog getWindow is null!");
                return;
            }
            // From API 26 onward overlay windows must use TYPE_APPLICATION_OVERLAY; older releases
            // use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= 26) {
                bindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                bindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            bindDialog.setCanceledOnTouchOutside(true);
            // Touching outside or pressing back cancels the dialog, which reverts the switch just
            // like the Cancel action.
            bindDialog.setOnCancelListener(dialog -> revertSwitch(preferenceKey, key));
            bindDialog.show();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "showBindDialog error, ", e);
        }
    }

    private void updateSummaries() {
        // The charge summary follows the "vhome_switch" key from the same store.
        chargePreference.setSummary(isSwitchOn("vhome_switch") ? getResources().getString(R.string.open) : getResources().getString(R.string.close));
        // When unauthorized, the switches are only shown as off; the stored values are left
        // untouched.
        if (!BaseUtils.isJoviAuthorized(appContext)) {
            commuterPreference.setChecked(false);
            expressPreference.setChecked(false);
            cityPreference.setChecked(false);
            parkPreference.setChecked(false);
            newCommuterPreference.setSummary(getResources().getString(R.string.close));
            newParkPreference.setSummary(getResources().getString(R.string.close));
        } else {
            String commuterKey = "jovi_advice_commuter_switch";
            commuterPreference.setChecked(isSwitchOn(commuterKey));

            String expressKey = "jovi_advice_express_switch";
            expressPreference.setChecked(isSwitchOn(expressKey));

            String cityKey = "jovi_advice_city_switch";
            cityPreference.setChecked(isSwitchOn(cityKey));

            String parkKey = "jovi_advice_park";
            parkPreference.setChecked(isSwitchOn(parkKey));

            newCommuterPreference.setSummary(isSwitchOn(commuterKey) ? getResources().getString(R.string.open) : getResources().getString(R.string.close));
            newParkPreference.setSummary(isSwitchOn(parkKey) ? getResources().getString(R.string.open) : getResources().getString(R.string.close));
        }
        // Runs last so that, on OS 14 and later, the new title and empty summary override the
        // open/close text set above.
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            newParkPreference.setTitle(getResources().getString(R.string.parking_assistant));
            newParkPreference.setSummary(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so that the pending resolution below can override the express checkbox it
        // just set.
        updateSummaries();
        // Runs on each resume while an express enable is pending; the assistant's state (1 is on,
        // anything else off) overrides the stored express value, and the pending state is cleared
        // once the dialog is gone.
        if (assistantLevel >= 1 && pendingKey != null && pendingPreference != null) {
            int status = JoviAdviceSwitches.getInstance().getSwitch(pendingKey);
            pendingPreference.setChecked(status == 1);
            saveSwitchState(pendingKey, status == 1);
            HashMap<String, Integer> settingUpdate = new HashMap<>();
            settingUpdate.put(pendingKey, status == 1 ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
            EventBus2.getInstance().post(new AppletCountsState(settingUpdate));
            // While the dialog is still showing, the pending fields are kept so that a later
            // resume syncs again.
            if (bindDialog == null || !bindDialog.isShowing()) {
                pendingKey = null;
                pendingPreference = null;
            }
        }
    }

    /**
     * The 1000 ms delay gives the list time to lay out its rows. getChildAt counts only attached
     * child views, so a missing row returns null and the highlight is skipped.
     */
    public void scrollToItem(int itemPosition) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getListView().getChildAt(itemPosition + 1);
                if (view != null) {
                    ViewAnimationUtils.flashHighlight(view);
                }
            }
        }, 1000);
    }
}
