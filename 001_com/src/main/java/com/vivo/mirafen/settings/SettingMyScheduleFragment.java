/*
 * Backs the "my schedule" preference list, which holds six checkboxes inflated from
 * R.xml.my_schedule_setting. Each checkbox maps to a "jovi_advice_*" key in the
 * "mirafen_setting_prefs" shared preferences. onCreatePreferences captures the context and
 * activity, then initPreferences trims the list for the OS and userType and may schedule a
 * highlight of the row named by the intent's "index" extra. A toggle in onPreferenceChange stores
 * the state, posts an AppletCountsState event, notifies settingUri observers and reports the
 * click; without Jovi authorization it opens the assistant guide instead. For userType 1 or
 * higher, some switch-ons open a bind dialog and mark the switch pending, and onResume later
 * copies the assistant app's status back.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.torviria.widget.dialog.AlertDialogBuilder;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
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

public class SettingMyScheduleFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private PreferenceScreen preferenceScreen;
    private CheckBoxPreference trainPreference;
    private CheckBoxPreference flightPreference;
    private CheckBoxPreference hotelPreference;
    private CheckBoxPreference meetingPreference;
    private CheckBoxPreference filmPreference;
    private CheckBoxPreference calendarPreference;
    /**
     * Main-thread handler for the delayed highlight. Its callbacks are cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Activity activity;
    private Dialog bindDialog;
    /**
     * Key of the switch a bind dialog was opened for. onResume resolves it against
     * JoviAdviceSwitches and then clears it together with pendingPreference.
     */
    private String pendingSwitchKey;
    private CheckBoxPreference pendingPreference;
    protected IMainAppModuleService mainAppService;
    /**
     * Assistant calendar version from BaseUtils. A value of 1 or higher removes the meeting switch
     * and enables the bind-dialog flow.
     */
    private int userType;

    private void initPreferences() {
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        userType = BaseUtils.getAssistantCalendarVersion();
        preferenceScreen = getPreferenceScreen();
        trainPreference = (CheckBoxPreference) preferenceScreen.findPreference("my_schedule_train");
        flightPreference = (CheckBoxPreference) preferenceScreen.findPreference("my_schedule_flight");
        hotelPreference = (CheckBoxPreference) preferenceScreen.findPreference("my_schedule_hotel");
        meetingPreference = (CheckBoxPreference) preferenceScreen.findPreference("my_schedule_meeting");
        filmPreference = (CheckBoxPreference) preferenceScreen.findPreference("my_schedule_film");
        calendarPreference = (CheckBoxPreference) preferenceScreen.findPreference("my_schedule_calendar");
        trainPreference.setOnPreferenceChangeListener(this);
        flightPreference.setOnPreferenceChangeListener(this);
        hotelPreference.setOnPreferenceChangeListener(this);
        meetingPreference.setOnPreferenceChangeListener(this);
        filmPreference.setOnPreferenceChangeListener(this);
        calendarPreference.setOnPreferenceChangeListener(this);
        // On OS 9 without a whole theme, each description moves into the checkbox's own summary
        // and the separate summary categories are removed. The meeting text is handled only when
        // userType is below 1, because otherwise the next block removes the meeting row.
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(BaseModuleApplication.getApplication())) {
            ReflectUtils2.setSummaryEx(trainPreference, getString(R.string.settings_train_sub_title));
            ReflectUtils2.setSummaryEx(flightPreference, getString(R.string.settings_flight_sub_title));
            ReflectUtils2.setSummaryEx(hotelPreference, getString(R.string.settings_hotel_sub_title));
            ReflectUtils2.setSummaryEx(filmPreference, getString(R.string.settings_film_sub_title));
            ReflectUtils2.setSummaryEx(calendarPreference, getString(R.string.setting_schedule_sub_description));
            PreferenceCategory summary1 = (PreferenceCategory) preferenceScreen.findPreference("my_schema_train_summary");
            PreferenceCategory summary2 =  (PreferenceCategory) preferenceScreen.findPreference("my_schedule_flight_summary");
            PreferenceCategory summary3 =  (PreferenceCategory) preferenceScreen.findPreference("my_schedule_hotel_summary");
            PreferenceCategory summary4 =  (PreferenceCategory) preferenceScreen.findPreference("my_schedule_film_summary");
            PreferenceCategory summary5 =  (PreferenceCategory) preferenceScreen.findPreference("my_schedule_calendar_summary");
            preferenceScreen.removePreference(summary1);
            preferenceScreen.removePreference(summary2);
            preferenceScreen.removePreference(summary3);
            preferenceScreen.removePreference(summary4);
            preferenceScreen.removePreference(summary5);
            if (userType < 1) {
                ReflectUtils2.setSummaryEx(meetingPreference, getString(R.string.settings_meeting_sub_title));
                PreferenceCategory summary6 =  (PreferenceCategory) preferenceScreen.findPreference("my_schedule_meeting_summary");
                preferenceScreen.removePreference(summary6);
            }
        }

        // For userType 1 or higher, the meeting switch and its summary leave the screen.
        // meetingPreference is still updated by refreshSwitches but is no longer shown.
        if (userType >= 1) {
            PreferenceCategory summary6 =  (PreferenceCategory) findPreference("my_schedule_meeting_summary");
            preferenceScreen.removePreference(summary6);
            preferenceScreen.removePreference(meetingPreference);
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            // Only "index" values 0 to 5 lead to a highlight; the default of -1 and anything out
            // of range skip it. When meeting is removed, 4 and 5 shift down by one: 5 becomes 4,
            // while 3 stays 3.
            int index = intent.getIntExtra("index", -1);
            if (index >= 0 && index <= 5) {
                if (userType >= 1 && (index == 5 || index == 4)) {
                    index -= 1;
                }
                scrollToItem(index);
            }
        }
    }

    private boolean isJoviAuthorized() {
        int authorizedState = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "jovi_authorization_state");
        AppLog.debugLegacy("OtherSettingFragment", "isJoviAuthorizated authorizedState = " + authorizedState);
        // Only a stored state of exactly 1 counts as authorized.
        return authorizedState == 1;
    }

    /**
     * Reports status "1" for on and "2" for off, together with page "3" and the button code chosen
     * in onPreferenceChange.
     */
    private void reportSwitchClick(boolean isOn, String button) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("button", button);
        parmas.put("status", isOn ? "1" : "2");
        parmas.put("page", "3");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "098|001|01|035", parmas);
    }

    /**
     * Reverts a switch after the bind dialog is declined: it unchecks the switch, stores it as off
     * and posts the same AppletCountsState event a manual toggle would. For the calendar key it
     * also writes 6 to the schedule guide-card count.
     */
    private void disableSwitch(CheckBoxPreference preference, String key) {
        preference.setChecked(false);
        saveSwitchState(key, false);

        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put(key, MiraFenSettingProvider.BOOLEAN_FALSE);
        EventBus2.getDefault().post(new AppletCountsState(hashMap));

        if (key == "jovi_advice_schedule_switch") {
            SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "schedule_guide_card_appear_count", 6);
        }
    }

    /**
     * Stores MiraFenSettingProvider's true/false constants rather than a boolean.
     */
    private void saveSwitchState(String key, boolean isOn) {
        int switchStatus = isOn ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE;
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key, switchStatus);
    }

    private void showBindDialog(CheckBoxPreference preference, String key, String name) {
        // Returns early while a dialog from an earlier toggle is still showing, so at most one
        // dialog is on screen.
        if (bindDialog != null && bindDialog.isShowing()) {
            AppLog.debugLegacy("OtherSettingFragment", "showBindDialog is showing!");
            return;
        }
        try {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context, -2);
            dialogBuilder.setMessage(getResources().getString(R.string.enable_assistant_notifications_synchronously, name));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    disableSwitch(preference, key);
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(getResources().getString(R.string.to_turn_it_on), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button only opens the assistant app's schedule settings.
                    // Whether the switch ends up on is read back in onResume when the user
                    // returns.
                    mainAppService.jumpToDeeplink4App("assistant://assistant.example/guide?to=schedulesettings&from=mirafen", "", context, "", false);
                    dialog.dismiss();
                }
            });
            bindDialog = dialogBuilder.create();
            // A dialog without a window is never shown, but bindDialog stays set. Its isShowing is
            // false, so a later toggle can try again.
            if (bindDialog.getWindow() == null) {
                AppLog.debugLegacy("OtherSettingFragment", "showBindDialog getWindow is null!");
                return;
            }
            // Android O and later take TYPE_APPLICATION_OVERLAY for an app-owned overlay window,
            // while older releases use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                bindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            bindDialog.setCanceledOnTouchOutside(true);
            // Back or a touch outside cancels the dialog, which reverts the switch just as the
            // negative button does.
            bindDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    disableSwitch(preference, key);
                }
            });
            bindDialog.show();
        } catch (Exception e) {
            AppLog.errorWithThrowable("OtherSettingFragment", "showBindDialog error, ", e);
        }
    }

    private void refreshSwitches() {
        // Without authorization every checkbox shows off whatever is stored, and the stored values
        // are left unchanged.
        if (!isJoviAuthorized()) {
            trainPreference.setChecked(false);
            flightPreference.setChecked(false);
            hotelPreference.setChecked(false);
            meetingPreference.setChecked(false);
            filmPreference.setChecked(false);
            calendarPreference.setChecked(false);
        } else {
            trainPreference.setChecked(isSwitchOn("jovi_advice_train_switch"));
            flightPreference.setChecked(isSwitchOn("jovi_advice_flight_switch"));
            hotelPreference.setChecked(isSwitchOn("jovi_advice_hotel_switch"));
            meetingPreference.setChecked(isSwitchOn("jovi_advice_meeting_switch"));
            filmPreference.setChecked(isSwitchOn("jovi_advice_film_switch"));
            calendarPreference.setChecked(isSwitchOn("jovi_advice_schedule_switch"));
        }
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        context = requireContext();
        activity = requireActivity();
        // Preferences must be inflated before initPreferences looks them up by key.
        addPreferencesFromResource(R.xml.my_schedule_setting);
        initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending highlight so it cannot touch the list after the fragment is gone, and
        // dismisses an open dialog so its window does not outlive the screen.
        handler.removeCallbacksAndMessages(null);
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // With no context attached, nothing is stored and the change is accepted.
        if (getContext() == null) {
            return true;
        }
        boolean isChecked = (boolean) newValue;
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference curPreference = (CheckBoxPreference) preference;
            // Unauthorized: the checkbox is forced off and the assistant guide opens. Nothing is
            // stored, posted or reported on this path.
            if (!isJoviAuthorized()) {
                curPreference.setChecked(false);
                JumpUtils3.jumpToDeeplink("assistant://assistant.example/guide?from=hb&to=guide&parm=show_guide", null, context, "", false);
            } else {
                String key = "";
                String name = "";
                String button = "";
                // Identity checks pick the key, the dialog name and the report code. A preference
                // that matches none of them leaves key empty, so the block below is skipped.
                if (curPreference == trainPreference) {
                    name = getResources().getString(R.string.train);
                    key = "jovi_advice_train_switch";
                    button = "2";
                } else if (curPreference == flightPreference) {
                    name = getResources().getString(R.string.air_flight);
                    key = "jovi_advice_flight_switch";
                    button = "1";
                } else if (curPreference == hotelPreference) {
                    name = getResources().getString(R.string.hotel);
                    key = "jovi_advice_hotel_switch";
                    button = "13";
                } else if (curPreference == meetingPreference) {
                    name = getResources().getString(R.string.meeting);
                    key = "jovi_advice_meeting_switch";
                    button = "3";
                } else if (curPreference == filmPreference) {
                    name = getResources().getString(R.string.film);
                    key = "jovi_advice_film_switch";
                    button = "14";
                } else if (curPreference == calendarPreference) {
                    name = getResources().getString(R.string.schedule);
                    key = "jovi_advice_schedule_switch";
                    button = "15";
                }
                AppLog.debugLegacy("OtherSettingFragment", "click " + key + ", isChecked: " + isChecked);

                int status = JoviAdviceSwitches.getInstance().getSwitch(key);
                // The dialog opens only when turning a switch on while the assistant app reports
                // status 0. The code below still stores the switch as on, and onResume corrects it
                // later.
                if (userType >= 1 && isChecked && (status == 0)) {
                    pendingSwitchKey = key;
                    pendingPreference = curPreference;
                    showBindDialog(curPreference, key, name);
                }
                if (!TextUtils.isEmpty(key)) {
                    // settingUri observers are told of the change. The event carries just this key
                    // with the provider's true/false value.
                    context.getContentResolver().notifyChange(MirafenSettingUris.settingUri, null);
                    saveSwitchState(key, isChecked);

                    HashMap<String, Integer> hashMap = new HashMap<>();
                    hashMap.put(key, (isChecked) ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
                    EventBus2.getDefault().post(new AppletCountsState(hashMap));

                    // 开关点击埋点上报
                    reportSwitchClick(isChecked, button);
                }
            }
        }
        // Returns true on every path, the unauthorized one included.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshSwitches runs first, so the pending re-sync below overrides the stored value for
        // that one switch.
        refreshSwitches();
        // Re-syncs the pending switch with the assistant app's state after the user returns, where
        // status 1 means on. The pending key is cleared once the dialog is gone, so this runs on
        // the first resume after the dialog.
        if (userType >= 1 && pendingSwitchKey != null && pendingPreference != null) {
            int status = JoviAdviceSwitches.getInstance().getSwitch(pendingSwitchKey);
            pendingPreference.setChecked((status == 1));
            saveSwitchState(pendingSwitchKey, (status == 1));

            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put(pendingSwitchKey, (status == 1) ? MiraFenSettingProvider.BOOLEAN_TRUE : MiraFenSettingProvider.BOOLEAN_FALSE);
            EventBus2.getDefault().post(new AppletCountsState(hashMap));
            if (bindDialog == null || !bindDialog.isShowing()) {
                pendingSwitchKey = null;
                pendingPreference = null;
            }
        }
    }

    public boolean isSwitchOn(String key) {
        // A switch reads as on only when the stored int equals MirafenSettingUris.typeDefault.
        return MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", key);
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        return false;
    }

    public void scrollToItem(final int position) {
        // 添加延迟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getListView().getChildAt(position);
                if (view != null) {
                    ViewAnimationUtils.flashHighlight(view);
                }
            }
        }, 1000);
    }

}
