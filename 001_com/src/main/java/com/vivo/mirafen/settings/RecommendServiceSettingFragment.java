/*
 * Shows a single recommend service checkbox with an example image, stores its state as an int
 * under "recommend_service_switch", and reloads that state on each resume. A change writes
 * typeDefault or typeSecond through the setting module service. Without that service it writes
 * directly into "mirafen_setting_prefs" with a change notification, then sends a report event. The
 * fragment must live inside RecommendServiceSettingActivity: it casts its host to that class and
 * uses the host's toolbar and nested scroll layout to drive RecyclerViewBlurHelper while the list
 * scrolls and to pad the list below the toolbar.
 */
package com.vivo.mirafen.settings;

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
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VViewUtils;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.model.TimeNewsLimitManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.settings.api.ISettingModuleService;
import com.vivo.mirafen.ui.widget.preference.TextWithIconPreference;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;

import app.event.AppletCardSlotQ;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendServiceSettingFragment extends VPreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "RecommendServiceSettingFragment";
    private TextWithIconPreference operationExamplePreference;
    private CheckBoxPreference recommendSwitch;
    private PreferenceCategory topSpaceCategory;
    /**
     * Resolved once in onCreatePreferences; when it is null, writes fall back to direct preference
     * storage.
     */
    private ISettingModuleService settingService;
    /**
     * Host activity cast in onCreatePreferences; it supplies the toolbar and nested scroll layout
     * used by onCreateView.
     */
    private RecommendServiceSettingActivity settingActivity;
    private Context context;

    /**
     * Created in onCreatePreferences, before onCreateView wires up the scroll listeners that use
     * it.
     */
    private RecyclerViewBlurHelper scrollBlurHelper;

    /**
     * Maps true to typeDefault and false to typeSecond and writes synchronously on the caller's
     * thread; for example, turning the switch off stores typeSecond under settingName. The
     * fallback notifies settingUri so observers of that URI see the direct write.
     */
    private void writeSwitchSetting(boolean isOpen, String settingName) {
        if (null != settingService) {
            settingService.writeIntSettingValue(settingName,
                    isOpen ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
        } else {
            ContentResolver cr = context.getContentResolver();
            SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs",
                    settingName, isOpen ? MirafenSettingUris.typeDefault
                            : MirafenSettingUris.typeSecond);
            cr.notifyChange(MirafenSettingUris.settingUri, null);
        }
    }

    /**
     * Finds the preferences through the inflated screen by key; updateExampleImage at the end
     * relies on topSpaceCategory and operationExamplePreference being present in the XML.
     */
    private void initPreferences() {
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        recommendSwitch = (CheckBoxPreference) preferenceScreen.findPreference(
                "recommend_service_switch");
        operationExamplePreference = (TextWithIconPreference) preferenceScreen.findPreference(
                "operation_example");
        if (recommendSwitch != null) {
            recommendSwitch.setOnPreferenceChangeListener(this);
        }

        topSpaceCategory = (PreferenceCategory) preferenceScreen.findPreference(
                "top_space");

        // On OS 9 without a whole theme, the switch summary is replaced with the drag description
        // string through a reflection helper.
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            ReflectUtils2.setSummaryEx(recommendSwitch, getResources().getString(com.vivo.mirafen.setting.R.string.service_feed_setting_recommend_service_desc_drag));
        }

        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }

        updateExampleImage();
    }

    /**
     * button_id comes from the caller ("14" for the recommend switch), and button is "1" when
     * checked or "2" otherwise.
     */
    private void reportSwitchClick(String switchTag, boolean isChecked) {
        Map<String, String> v = new HashMap<>();
        v.put("button_id", switchTag);
        v.put("button", isChecked ? "1" : "2");
        VivoDataReporter.getInstance().reportEntrance(0, 1,
                "097|002|01|035", v);
    }

    /**
     * The top space category is shown only on OS 15 or later, which also selects the os50 images,
     * and night mode picks the night variant. So below OS 15 in day mode the category is hidden
     * and operation_setting_example_image_7x is used.
     */
    private void updateExampleImage() {
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            topSpaceCategory.setVisible(true);
            if (NightModeManager.getInstance().isNightMode()) {
                operationExamplePreference.updateIcon(context.getDrawable(com.vivo.mirafen.setting.R.drawable.operation_setting_example_image_os50_7x_night));
            } else {
                operationExamplePreference.updateIcon(context.getDrawable(com.vivo.mirafen.setting.R.drawable.operation_setting_example_image_os50_7x));
            }
        } else {
            topSpaceCategory.setVisible(false);
            if (NightModeManager.getInstance().isNightMode()){
                operationExamplePreference.updateIcon(context.getDrawable(com.vivo.mirafen.setting.R.drawable.operation_setting_example_image_7x_night));
            } else {
                operationExamplePreference.updateIcon(context.getDrawable(com.vivo.mirafen.setting.R.drawable.operation_setting_example_image_7x));
            }
        }
    }

    /**
     * The box is checked only when the stored int equals typeDefault, and any other value leaves
     * it unchecked. The read goes through the fragment context, while the fallback writer uses the
     * application.
     */
    private void syncSwitchState(CheckBoxPreference switchPreference, final String settingName) {
        boolean isOpen = (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(
                context, "mirafen_setting_prefs", settingName)) ? true : false;
        switchPreference.setChecked(isOpen);
        AppLog.debugLegacy("hello", "updateSettingSwitch ----------------------       isOpen " + isOpen);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        context = requireContext();
        // The cast throws ClassCastException if any other activity hosts this fragment.
        settingActivity = (RecommendServiceSettingActivity) requireActivity();

        setCardStyle(true);
        setPreferencesFromResource(R.xml.recommend_service_setting_view, rootKey);
        settingService = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        scrollBlurHelper = new RecyclerViewBlurHelper();
        initPreferences();

        AppLog.debugLegacy(TAG, "time news recommendIndex:" + TimeNewsLimitManager.INSTANCE.getRecommendIndex());
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after onCreatePreferences, so settingActivity and scrollBlurHelper are already set.
        // The host's toolbar and nested scroll layout exist because the activity runs initView
        // before committing this fragment.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        if (getListView() != null) {
            getListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Every list scroll passes the list and the host toolbar to the blur helper.
                    scrollBlurHelper.c(getListView(), settingActivity.getTopBlurView(), null, settingActivity);
                }
            });
        }
        if (settingActivity.getNestedScrollLayout() != null) {
            settingActivity.getNestedScrollLayout().setNestedListener(new NestedScrollListenerAdapter() {
                @Override
                public void OnScrollChange(View view, int i, int i1, int i2, int i3) {
                    AppLog.debugLegacy(TAG, "OnScrollChange i：" + i);

                    scrollBlurHelper.d(getListView(), settingActivity.getTopBlurView(), null, false, settingActivity);
                }

                @Override
                public void OnTransContent(float v) {
                    AppLog.debugLegacy(TAG, "OnTransContent scrollY：" + v);
                    // The nested layout's child bottom padding is handed to the blur helper along
                    // with the translation.
                    int childViewBottomPadding = settingActivity.getNestedScrollLayout().getChildBottomPadding();
                    AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding：" + childViewBottomPadding);

                    // 模糊效果处理
                    scrollBlurHelper.a(v, childViewBottomPadding, settingActivity);
                    // The divider shows while the content translation is negative, e.g. -12 shows
                    // it and 0 hides it.
                    settingActivity.getTopBlurView().setTitleDividerVisibility(v < 0);
                }

                @Override
                public void OnFlingOverScrollEnd() {

                }

                @Override
                public void OnFlingOverScrollStart() {

                }

                @Override
                public void OnUserInterruptScroll() {

                }
            });
        }
        if (getListView() != null) {
            getListView().setVerticalScrollBarEnabled(false);
            // Starts at 0, so a failing status bar lookup only leaves the status bar height out of
            // the padding.
            int statusBarHeight = 0;
            try {
                statusBarHeight = BaseUtils.getRealStatusBarHeight(settingActivity);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "getRealStatusBarHeight:  e = ", e);
            }
            // Top padding is the toolbar height without system bars plus the status bar height,
            // e.g. 168 + 72 = 240, so the first item starts below the toolbar.
            VViewUtils.setPaddingTop(getListView(), settingActivity.getTopBlurView().getVToolbarMeasureHeightNoFitSystemBarHeight() + statusBarHeight);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initPreferences so the event bus drops this fragment once
        // it is destroyed.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        updateExampleImage();
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        boolean isOpen = (boolean) newValue;
        if (preference == recommendSwitch) {
            // Applied before the write so the report below reads the new state; isChecked then
            // equals isOpen.
            recommendSwitch.setChecked(isOpen);
            writeSwitchSetting(isOpen, "recommend_service_switch");
            reportSwitchClick("14", recommendSwitch.isChecked());
        }
        // Returns true for every preference, so the framework accepts the change.
        return true;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // No click listener is attached in this fragment; returning false leaves any click
        // unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from storage each time the page returns, so a value written elsewhere in the
        // meantime is shown.
        syncSwitchState(recommendSwitch, "recommend_service_switch");
    }
}
