/*
 * Builds the operation settings list from R.xml.operation_setting_activity_view: a checkbox
 * switch, an example image and a top spacer. Toggling the switch stores on or off under the key
 * operation_switch and then reports the click. The write goes through the setting module service
 * when there is one, otherwise straight into shared preferences followed by a content change
 * notification. onResume reads the switch back from shared preferences. The list sits in a nested
 * scroll container, and both RecyclerView scrolls and nested-scroll translations drive the host
 * activity's toolbar blur, title divider and scrollbar effect. Night-mode events from the event
 * bus swap the example image.
 */
package com.vivo.mirafen.settings;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.VPreferenceFragmentCompat;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.RecyclerViewBlur;
import com.torviria.widget.recyclerview.VRecyclerView;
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
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperationSettingFragment extends VPreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private Context context;
    private OperationSettingActivity activity;
    private ISettingModuleService settingModuleService;
    private PreferenceScreen preferenceScreen;
    private CheckBoxPreference switchPreference;
    private TextWithIconPreference exampleImagePreference;
    private PreferenceCategory topSpacePreference;
    private boolean switchOpen;
    /**
     * Blur calculator shared by the RecyclerView scroll listener and the nested-scroll listener.
     * It is created in onCreatePreferences, before either listener is attached.
     */
    private RecyclerViewBlur scrollHelper;
    private VRecyclerView recyclerView;
    private NestedScrollLayout nestedScrollLayout;
    /**
     * Created lazily in onCreateView, then released and cleared in onDestroy, so a later view gets
     * a fresh helper.
     */
    private ScrollbarHelper scrollEffect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        context = requireContext();
        // The cast requires the host to be OperationSettingActivity, whose getTopBlurView supplies
        // the toolbar that both scroll listeners blur.
        activity = (OperationSettingActivity) requireActivity();
        setCardStyle(true);
        setPreferencesFromResource(R.xml.operation_setting_activity_view, rootKey);
        // writeSwitchSetting checks this for null and, without a service, writes shared
        // preferences directly.
        settingModuleService = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        switchOpen = ScreenUtils.INSTANCE.isFoldableDevice();
        scrollHelper = new RecyclerViewBlur();
        // initPreferences looks preferences up by key, so it has to run after
        // setPreferencesFromResource has built the screen.
        initPreferences();
        AppLog.d("OperationSettingFragment", "time news recommendIndex:" + TimeNewsLimitManager.INSTANCE.getRecommendIndex());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (scrollEffect != null) {
            scrollEffect.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Callback interface to be overridden by {@link PreferenceFragmentCompat} subclasses in
     * order to modify the contents of the {@link RecyclerView}.
     *
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // The inflated wrapper holds the nested scroll container around the list. The fragment
        // adds the wrapper to the parent itself and returns only the inner RecyclerView. The
        // preference library therefore uses that view as its list while the container stays in the
        // hierarchy. nestedScrollLayout is kept for the listener set in onCreateView.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.blur_fragment_recyclerview,
                parent, false);
        nestedScrollLayout = linearLayout.findViewById(R.id.toolbar_recycler_view_nested_layout_container);
        recyclerView = linearLayout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(onCreateLayoutManager());
        recyclerView.setAccessibilityDelegateCompat(
                new PreferenceRecyclerViewAccessibilityDelegate(recyclerView));

        parent.addView(linearLayout);

        return recyclerView;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // super.onCreateView calls onCreateRecyclerView, so nestedScrollLayout and recyclerView
        // are already assigned when this returns.
        final View initView = super.onCreateView(inflater, container, savedInstanceState);
        final RecyclerView listView = getListView();
        if (listView != null) {
            // 模糊
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollHelper.calculateScroll(recyclerView,
                            activity.getTopBlurView(),
                            null, activity);
                }
            });

            listView.setVerticalScrollBarEnabled(false);

            int paddingLeft = listView.getPaddingLeft();
            int paddingRight = listView.getPaddingRight();
            int paddingBottom = listView.getPaddingBottom();

            // If reading the status bar height throws, this stays 0 and the top padding equals the
            // toolbar height alone.
            int statusBarHeight = 0;
            try {
                statusBarHeight = BaseUtils.getRealStatusBarHeight(activity);
            } catch (Exception e) {
                AppLog.w("OperationSettingFragment", "getRealStatusBarHeight:  e = ", e);
            }
            // Top padding clears the overlaid toolbar. For example, a 90 px status bar plus a 150
            // px toolbar gives 240 px, so the first card starts below the toolbar. Left, right and
            // bottom padding are kept as they were.
            listView.setPadding(paddingLeft, statusBarHeight + activity.getTopBlurView().getVToolbarMeasureHeightNoFitSystemBarHeight(), paddingRight, paddingBottom);
        }

        // The helper is reused across view recreation and built again only after onDestroy has
        // released and cleared it.
        if (scrollEffect == null) {
            scrollEffect = new ScrollbarHelper(true);
        }
        scrollEffect.attachRecyclerView(listView, -1);

        if (nestedScrollLayout != null) {
            nestedScrollLayout.setNestedListener(new NestedScrollListener() {
                @Override
                public void OnScrollChange(View p1, int l, int i, int i1, int i2) {
                    AppLog.d("OperationSettingFragment", "OnScrollChange i：" + l);
                    scrollHelper.calculateScrollLegacy(listView,
                            activity.getTopBlurView(),
                            null, false, activity);
                }

                @Override
                public void OnTransContent(float scrollY) {
                    AppLog.d("OperationSettingFragment", "OnTransContent scrollY：" + scrollY);
                    // The divider shows only for negative scrollY. The same offset, together with
                    // the container's child bottom padding, drives the blur and the scrollbar
                    // effect.
                    int childViewBottomPadding = nestedScrollLayout.getChildBottomPadding();
                    AppLog.d("OperationSettingFragment", "OnTransContent childViewBottomPadding：" + childViewBottomPadding);
                    scrollHelper.applyBlur(scrollY, childViewBottomPadding, activity);
                    activity.getTopBlurView().setTitleDividerVisibility(scrollY < 0.0f);
                    scrollEffect.onScrollChanged(scrollY);
                }

                @Override
                public void OnUserInterruptScroll() {
                }

                @Override
                public void OnFlingOverScrollStart() {
                }

                @Override
                public void OnFlingOverScrollEnd() {
                }
            });
        }
        return initView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released before the field is cleared, so the next onCreateView builds a
        // new one instead of reusing a released one.
        if (scrollEffect != null) {
            scrollEffect.release();
            scrollEffect = null;
        }
        // This matches the registration in initPreferences, so onNightModeChange stops firing once
        // the fragment is destroyed.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent message) {
        // Delivered on the main thread, so the icon can be swapped directly.
        updateExampleImage();
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // Only switchPreference gets this listener, and a CheckBoxPreference reports a Boolean,
        // which is what lets this cast hold.
        boolean isChecked = (Boolean) newValue;
        if (preference == switchPreference) {
            switchPreference.setChecked(isChecked);
            // 如果关闭开关，清除时效性新闻次数限制记录
            if (!isChecked) {
                TimeNewsLimitManager.INSTANCE.resetTimeNewsLimitCount();
            }
            // The value is persisted first. The report then reads the state just set, sending
            // button_id 4 with 1 for on and 2 for off.
            writeSwitchSetting(isChecked, "operation_switch");
            this.reportSwitchClick("4", switchPreference.isChecked());
        }
        // Returning true lets the preference keep the new value as well.
        return true;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // Returning false leaves the click to the default preference behaviour.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is re-read each time the screen resumes, so a value written elsewhere
        // shows up in the switch.
        refreshSwitchState(switchPreference, "operation_switch");
    }

    private void initPreferences(){
        preferenceScreen = getPreferenceScreen();
        // All three keys must exist in the XML. A missing one leaves a null field that later calls
        // dereference.
        switchPreference = preferenceScreen.findPreference("operation_switch_name");
        exampleImagePreference = preferenceScreen.findPreference("operation_example");
        topSpacePreference = preferenceScreen.findPreference("top_space");
        switchPreference.setOnPreferenceChangeListener(this);
        // On OS 9 without a whole theme, setSummaryEx replaces the switch summary with
        // operation_switch_intro_support_widget_new.
        if (SystemPropertyUtil2.isOs9AndNotWholeTheme(context)) {
            ReflectUtils2.setSummaryEx(switchPreference, getResources().getString(R.string.operation_switch_intro_support_widget_new));
        }
        // 注册订阅
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        // Sets the first example image; later day and night changes arrive through
        // onNightModeChange.
        updateExampleImage();
    }

    private void reportSwitchClick(String button_id, boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        params.put("button_id", button_id);
        // button 按钮状态 1：开启，2：关闭
        params.put("button", isOpen ? "1" : "2");
        VivoDataReporter.getInstance().reportEntrance(1, 1,
                "097|002|01|035", params);
    }

    /**
     * On is stored as typeDefault and off as typeSecond. Without the service, the value goes
     * straight into mirafen_setting_prefs and observers of settingUri are notified by hand.
     */
    private void writeSwitchSetting(boolean value, String key) {
        if (settingModuleService != null) {
            settingModuleService.writeIntSettingValue(key,
                    value ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
        } else {
            ContentResolver resolver = context.getContentResolver();
            SharedPreferenceUtils.putInt(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", key,
                    value ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            resolver.notifyChange(MirafenSettingUris.settingUri, null);
        }
    }

    private void updateExampleImage() {
        // Four images cover OS 15 and later versus earlier versions, each with a day and a night
        // variant. The top spacer is visible only on OS 15 and later.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            topSpacePreference.setVisible(true);

            if (NightModeManager.getInstance().isNightMode()) {
                exampleImagePreference.updateIcon(context.getDrawable(R.drawable.operation_setting_example_image_os50_7x_night));
            } else {
                exampleImagePreference.updateIcon(context.getDrawable(R.drawable.operation_setting_example_image_os50_7x));
            }
        } else {
            topSpacePreference.setVisible(false);

            if (NightModeManager.getInstance().isNightMode()) {
                exampleImagePreference.updateIcon(context.getDrawable(R.drawable.operation_setting_example_image_7x_night));
            } else {
                exampleImagePreference.updateIcon(context.getDrawable(R.drawable.operation_setting_example_image_7x));
            }
        }
    }

    private void refreshSwitchState(CheckBoxPreference switchPreference, String Uri) {
        // Only typeDefault counts as on, so typeSecond or any other stored int leaves the switch
        // unchecked. The Uri parameter is used as the preference key, for example
        // operation_switch.
        boolean isOpen = (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getInt(context, "mirafen_setting_prefs", Uri));
        switchPreference.setChecked(isOpen);
        AppLog.d("hello", "updateSettingSwitch ----------------------       isOpen "
                + isOpen);
    }
}
