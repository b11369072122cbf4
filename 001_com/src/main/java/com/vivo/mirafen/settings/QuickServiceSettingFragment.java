/*
 * Builds the quick service settings screen from an XML preference resource and keeps its two
 * checkboxes in step with int values stored under "mirafen_setting_prefs". When the main switch
 * changes, the new value is written through the setting module service if one is registered.
 * Otherwise it goes straight into the preferences, followed by a change notification, and the
 * service category is added or removed to match. The recommend switch requests recommend info when
 * turned on, forces a quick service refresh and stores its own value. Both switches send a report
 * event, onResume reloads both checkbox states, and an event bus subscription swaps the example
 * image whenever an AppletCardSlotQ event arrives.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.VPreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.settings.api.ISettingModuleService;
import com.vivo.mirafen.ui.widget.preference.TextWithIconPreference;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import java.util.HashMap;
import java.util.Map;

import app.event.AppletCardSlotQ;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

/**
 * 快捷服务设置页面
 */
public class QuickServiceSettingFragment extends VPreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "QuickServiceSettingFragment";

    private TextWithIconPreference examplePreference;
    private CheckBoxPreference switchPreference;
    private CheckBoxPreference recommendPreference;
    /**
     * Entry row whose click opens the quick service settings activity through the widget card
     * service.
     */
    private PreferenceScreen serviceScreen;
    /**
     * Group removed from the screen while the main switch is off and added back when it is turned
     * on.
     */
    private PreferenceCategory serviceCategory;
    /**
     * Looked up once in onCreatePreferences and used by the recommend switch and service row
     * handlers.
     */
    private IWidgetCardModuleService widgetService;
    /**
     * Fetched lazily on the first recommend switch change and reused afterwards.
     */
    private IMainAppModuleService mainAppService;

    /**
     * Both captured in onCreatePreferences before anything else runs; the background write uses
     * activity to detect a closing screen and context for the content resolver.
     */
    private Context context;
    private Activity activity;

    /**
     * Stores the off value (typeSecond) for the main switch on the heavy worker thread. The
     * setting service is resolved on the calling thread before the task is queued, and the task
     * only receives the result.
     */
    private void writeServiceSwitchAsync() {
        final ISettingModuleService settingService = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The task may run after the user has left; if the host activity is finishing or
                // destroyed by then, nothing is written at all.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // The setting module service is the preferred writer. Without it, the value goes
                // straight into "mirafen_setting_prefs" and settingUri is notified by hand.
                if (null != settingService) {
                    settingService.writeIntSettingValue("quick_services_switch",
                            MirafenSettingUris.typeSecond);
                } else {
                    ContentResolver cr = context.getContentResolver();
                    SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(),
                            "mirafen_setting_prefs",
                            "quick_services_switch", MirafenSettingUris.typeSecond);
                    // Observers registered on settingUri are told about the direct preference
                    // write through this call; null is passed as the originating observer.
                    cr.notifyChange(MirafenSettingUris.settingUri, null);
                }
            }
        });
    }

    /**
     * Looks up the preferences by key, so it must run after setPreferencesFromResource has
     * inflated the hierarchy; each key must exist in the XML with the type it is cast to.
     */
    private void initPreferences() {
        switchPreference = (CheckBoxPreference) findPreference("quick_service_switch_name");
        recommendPreference = (CheckBoxPreference) findPreference(
                "quick_service_recommend_switch");
        examplePreference = (TextWithIconPreference) findPreference(
                "quickservice_example");
        serviceScreen = (PreferenceScreen) findPreference("service_content");
        serviceCategory = (PreferenceCategory) findPreference(
                "service_content_category");

        switchPreference.setSubtitle(getResources().getString(R.string.quick_service_switch_describe_new_version));
        recommendPreference.setSubtitle(getResources().getString(R.string.recommend_service_switch_subtitle));
        // Only the two checkboxes get change listeners and only the service row gets a click
        // listener, which is why the handlers below compare against these three fields.
        switchPreference.setOnPreferenceChangeListener(this);
        recommendPreference.setOnPreferenceChangeListener(this);
        serviceScreen.setOnPreferenceClickListener(this);
        // Guarded so a repeated call does not register the same subscriber twice; onDestroy undoes
        // the registration.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        updateExampleImage();

        // The category starts hidden unless the stored main switch value equals typeDefault; for
        // example, a stored typeSecond removes it before the screen is shown.
        if (MirafenSettingUris.typeDefault != SharedPreferenceUtils.getIntPreference(
                BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                "quick_services_switch")) {
            if (null != serviceCategory) {
                getPreferenceScreen().removePreference(serviceCategory);
            }
        }
    }

    /**
     * Reports a recommend switch change with button_id "0", and button "1" when checked or "2"
     * when unchecked; the main switch uses the same event code with button_id "1".
     */
    private void reportRecommendSwitch(Boolean isChecked) {
        HashMap<String, String> v = new HashMap<>();
        v.put("button_id", "0");
        v.put("button", isChecked ? "1" : "2");
        VivoDataReporter.getInstance().reportEntrance(0, 0,
                "097|002|01|035", v);
    }

    /**
     * Picks one of four drawables from two checks: OS 15 or later selects the os50 images, and
     * night mode selects the night variant, so OS 15 in night mode shows
     * quick_service_setting_example_image_os50_7x_night. Called on init and again on every
     * AppletCardSlotQ event.
     */
    private void updateExampleImage() {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            if (NightModeManager.getInstance().isNightMode()) {
                examplePreference.updateIcon(context.getDrawable(R.drawable.quick_service_setting_example_image_os50_7x_night));
            } else {
                examplePreference.updateIcon(context.getDrawable(R.drawable.quick_service_setting_example_image_os50_7x));
            }
        } else if (NightModeManager.getInstance().isNightMode()) {
            examplePreference.updateIcon(context.getDrawable(R.drawable.quick_service_setting_example_image_7x_night));
        } else {
            examplePreference.updateIcon(context.getDrawable(R.drawable.quick_service_setting_example_image_7x));
        }
    }

    /**
     * Reloads both checkboxes from storage, treating a stored value equal to typeDefault as
     * checked and any other value as unchecked.
     */
    private void syncSwitchStates() {
        boolean isSwitchChecked = (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(
                BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                "quick_services_switch"));
        switchPreference.setChecked(isSwitchChecked);

        // The recommend key is "cydavia_recommend_switch", which differs from the main
        // "quick_services_switch" key.
        boolean isRecommendChecked = (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(
                BaseModuleApplication.getApplication(), "mirafen_setting_prefs",
                "cydavia_recommend_switch"));
        recommendPreference.setChecked(isRecommendChecked);
    }

    /**
     * Captures context and activity first because initPreferences and the later handlers read
     * them; the preference XML must be inflated before initPreferences looks up keys.
     */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        context = requireContext();
        activity = requireActivity();

        setCardStyle(true);
        setPreferencesFromResource(R.xml.quickservice_setting_activity_view, rootKey);
        // Resolved before initPreferences attaches listeners, so it is in place when the first
        // change or click arrives.
        widgetService = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
        initPreferences();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the vertical scroll bar of the preference list once the base class has created the
        // view; getListView is checked for null first.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        if (getListView() != null) {
            getListView().setVerticalScrollBarEnabled(false);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initPreferences so the event bus holds no reference to a
        // destroyed fragment.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where the icon update touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        updateExampleImage();
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // Both listened preferences are checkboxes, whose new value is a Boolean, so the unboxing
        // cast holds for every call this fragment receives.
        boolean isOpen = (boolean) newValue;
        AppLog.debugLegacy(TAG, "onPreferenceChange isChecked   " + isOpen);
        // Looked up on every change, so a service registered later is still picked up.
        final ISettingModuleService settingService = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        if (preference == switchPreference) {
            switchPreference.setChecked(isOpen);

            Map<String, String> dataMap = new HashMap<>();
            // When turning off, the write runs on the worker thread and the category is removed
            // right away. When turning on, the category is added and typeDefault is written
            // synchronously on this thread before reporting.
            if (!isOpen) {
                writeServiceSwitchAsync();
                getPreferenceScreen().removePreference(serviceCategory);
                dataMap.put("button", "2");
            } else {
                getPreferenceScreen().addPreference(serviceCategory);
                dataMap.put("button", "1");
                if (null != settingService) {
                    settingService.writeIntSettingValue("quick_services_switch",
                            MirafenSettingUris.typeDefault);
                } else {
                    ContentResolver cr = context.getContentResolver();
                    SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(),
                            "mirafen_setting_prefs",
                            "quick_services_switch", MirafenSettingUris.typeDefault);
                    cr.notifyChange(MirafenSettingUris.settingUri, null);
                }
            }
            // Both directions report with button_id "1"; button was set above to "1" for on and
            // "2" for off.
            dataMap.put("button_id", "1");
            VivoDataReporter.getInstance().reportEntrance(1, 1,
                    "097|002|01|035", dataMap);
            // Returning true lets the framework keep the new checked value.
            return true;
        } else if (preference == recommendPreference) {
            AppLog.debugLegacy(TAG, "onRecommendSwitchStateChange: " + isOpen);
            // Recommend info is requested only when the switch goes on; turning it off does not
            // call the widget service.
            if (isOpen) {
                widgetService.requestRecommendInfo();
            }

            // Fetched once and cached in the field for later changes.
            if (mainAppService == null) {
                mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
            }
            mainAppService.setQuickServiceForceRefresh();

            // Stores typeDefault for on and typeSecond for off under "cydavia_recommend_switch",
            // the key syncSwitchStates reads back on resume.
            SharedPreferenceUtils.setSettingInt(requireContext(),
                    "cydavia_recommend_switch", isOpen ?
                            MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);

            reportRecommendSwitch((boolean) newValue);
        }
        // Changes from any other preference are accepted as they are.
        return true;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // Only the service row opens the quick service settings activity; returning false leaves
        // the click unconsumed, so default preference handling still runs.
        if (preference == serviceScreen) {
            widgetService.startQSSettingActivity();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored values each time the screen comes back, so changes made elsewhere
        // while it was hidden show up.
        syncSwitchStates();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
