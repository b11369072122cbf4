/*
 * Builds a settings screen of service entries from one of two preference XML resources, shows each
 * service's subscription state as a summary, and routes taps to binding pages, local setting
 * activities or a login prompt. onCreatePreferences loads the XML, then initPreferences looks up
 * the entries, makes this fragment their click listener, sets accessible heading text and removes
 * entries that device support or bind state rule out. onResume calls refreshBindStates, which
 * reads bind info from CpAccountBindManager, rewrites summaries and applies the removal rules
 * again, so returning from a binding or login page updates the list. Clicks pass through
 * onPreferenceClick to jumpToCpAccountBinding, which may open the login dialog instead, and a
 * delayed row highlight runs on a main-thread handler that onDestroy clears.
 */
package com.vivo.mirafen.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.VPreference;

import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.mirafen.AccountActivityProxyNew;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.NewsSwitchKeys;
import com.vivo.mirafen.basemodules.util.OsVersionUtils;
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.TongChengGuideHelper;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import app.log.AppLog;

import java.util.Arrays;
import java.util.HashMap;

public class JoviAdviceSettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "OtherSettingFragment";
    /**
     * Delay in milliseconds, one second, between a highlightChildAt call and the row flash.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    /**
     * Guotie entry; updatePreferenceVisibility removes it under most of its rules, and in offline
     * mode its summary and subtitle are replaced.
     */
    private VPreference crgtServicePref;

    private Context context;
    private Activity activity;

    private PreferenceScreen preferenceScreen;
    private Preference mySchedulePref;
    private Preference sceneServicePref;
    private Preference hanglvServicePref;
    private VPreference tongchengServicePref;
    private Preference antForestServicePref;
    private Preference railwayServicePref;
    private PreferenceCategory joviDividerCategory;
    private PreferenceCategory subscribeDividerCategory;

    /**
     * Last login dialog built; showLoginDialog checks it so a second dialog is not stacked, and
     * onDestroy dismisses it if still showing.
     */
    private Dialog bindDialog;

    /**
     * Content description for the services heading, built in initPreferences as "<title>-<heading
     * text>" and read each time the heading view is bound.
     */
    private String titleDescription = "";

    /**
     * Main-thread handler for the delayed highlight; onDestroy removes all its callbacks so a
     * pending flash does not run after the fragment is destroyed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Writes subscribed or not subscribed as the TongCheng summary; the other refresh methods use
     * the same two strings.
     */
    private void refreshTongchengBindState(boolean bindState) {
        AppLog.debugLegacy(TAG, "refresh tongcheng BindState isBind: " + bindState);
        tongchengServicePref.setSummary(getString(bindState ? R.string.subscribed : R.string.no_subscribe));
    }

    /**
     * Writes the summary of hanglvServicePref, whose click binds the "norsabex" key;
     * refreshBindStates passes it that key's switch.
     */
    private void refreshUmeBindState(boolean bindState) {
        AppLog.debugLegacy(TAG, "refresh ume bind state isBind" + bindState);
        hanglvServicePref.setSummary(getString(bindState ? R.string.subscribed : R.string.no_subscribe));
    }

    /**
     * The null checks let callers pass an entry absent from the loaded XML or one with no parent,
     * so the removal rules can be applied again on every resume.
     */
    private void removePreferenceFromParent(Preference preference) {
        if (preference == null) {
            return;
        }
        PreferenceGroup parent = preference.getParent();
        if (parent == null) {
            return;
        }
        parent.removePreference(preference);
    }

    /**
     * Either argument may be null when no bind info exists, which skips only the rules that need
     * it. Nothing here adds an entry back, so an entry removed once stays gone from this screen.
     * For example, with 12306 supported and railway bound, crgtServicePref is removed even if
     * guotie is bound.
     */
    private void updatePreferenceVisibility(CpAccountBindStatusInfo guotie, CpAccountBindStatusInfo railway) {
        // Below OS 14 the guotie entry is removed whatever the other rules say.
        if (!OsVersionUtils.isOsAtLeast14()) {
            removePreferenceFromParent(crgtServicePref);
        }
        if (railway != null && ChinaRailwayHelper.INSTANCE.is12306Supported(BaseModuleApplication.getApplication()) && railway.isBind()) {
            removePreferenceFromParent(crgtServicePref);
        }
        // With 12306 supported, an unbound guotie hides the guotie entry, so the entry stays only
        // if guotie is bound and neither railway rule fires.
        if (guotie != null && !guotie.isBind() && ChinaRailwayHelper.INSTANCE.is12306Supported(BaseModuleApplication.getApplication())) {
            removePreferenceFromParent(crgtServicePref);
        }
        // getHadBinded is checked apart from isBind, so a railway binding reported by getHadBinded
        // also hides the guotie entry.
        if (railway != null && railway.getHadBinded() && ChinaRailwayHelper.INSTANCE.is12306Supported(BaseModuleApplication.getApplication())) {
            removePreferenceFromParent(crgtServicePref);
        }
        // This is the only rule that touches railwayServicePref: the 12306 entry needs 12306
        // support.
        if (!ChinaRailwayHelper.INSTANCE.is12306Supported(BaseModuleApplication.getApplication())) {
            removePreferenceFromParent(railwayServicePref);
        }
        if (!GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())) {
            removePreferenceFromParent(crgtServicePref);
        }
    }

    /**
     * Sends one entrance event per tap; buttonName is the cp key for service entries or a short
     * code for the local setting pages, and page is fixed at "1".
     */
    private void reportButtonClick(String buttonName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("button", buttonName);
        params.put("page", "1");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "098|001|01|035", params);
    }

    /**
     * Builds an overlay-type dialog asking the user to log in; its positive button calls
     * jumpToLogin and then dismisses.
     */
    private void showLoginDialog() {
        // A dialog still on screen from an earlier tap is kept, so repeated taps do not stack
        // dialogs.
        if (bindDialog != null && bindDialog.isShowing()) {
            AppLog.debugLegacy(TAG, "showBindDialog is showing!");
            return;
        }
        try {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context, -2);
            alertDialogBuilder.setTitle(R.string.login_vivo_first);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(R.string.go_to_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppLog.debugLegacy(TAG, "click login confirm");
                    jumpToLogin();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppLog.debugLegacy(TAG, "click login cancel");
                    dialog.dismiss();
                }
            });
            bindDialog = alertDialogBuilder.create();
            // Without a window the type cannot be set, so the dialog is not shown; bindDialog
            // still holds it, but isShowing stays false, so the next call builds a new one.
            if (bindDialog.getWindow() == null) {
                AppLog.debugLegacy(TAG, "showBindDialog getWindow is null!");
                return;
            }
            // The window type depends on API level: TYPE_APPLICATION_OVERLAY from 26 on,
            // TYPE_SYSTEM_ALERT below.
            if (Build.VERSION.SDK_INT >= 26) {
                bindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                bindDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            bindDialog.setCanceledOnTouchOutside(true);
            bindDialog.show();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "showBindDialog error, ", e);
        }

    }

    /**
     * Rewrites the summaries from the current login and bind state and applies the removal rules
     * again; onResume calls it so the result of a binding or login flow appears on return.
     */
    private void refreshBindStates() {
        // Logged out, TongCheng and ant forest read as not subscribed without consulting bind
        // info.
        if (!AccountManager.getInstance().isLogin()) {
            AppLog.debugLegacy(TAG, "not log, set subscribe state false");
            refreshTongchengBindState(false);
            refreshAntForestBindState(false);
        } else {
            //更新同城和蚂蚁状态
            CpAccountBindStatusInfo antForestServiceInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("ant_forest");
            // A null info leaves the summary as it was, so the XML default or an earlier value
            // remains.
            if (antForestServiceInfo != null) {
                refreshAntForestBindState(antForestServiceInfo.getSwitch());
            }
            CpAccountBindStatusInfo tongchengServiceInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("tongcheng");
            if (tongchengServiceInfo != null) {
                refreshTongchengBindState(tongchengServiceInfo.getSwitch());
            }
        }
        // The travel block runs when the user is logged in or Norsabex is supported. Only the case
        // "logged out and Norsabex not supported" resets the Norsabex summary, and that case leaves
        // the guotie and 12306 summaries unchanged.
        if (!AccountManager.getInstance().isLogin() && (!NorsabexUtils.INSTANCE.isNorsabexSupported(context))) {
            refreshUmeBindState(false);
        } else {
            //更新国铁和航旅状态
            CpAccountBindStatusInfo crgtServiceInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie");
            if (crgtServiceInfo != null) {
                refreshGuotieBindState(crgtServiceInfo.getSwitch());
            }
            CpAccountBindStatusInfo railwayServiceInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306");
            if (railwayServiceInfo != null) {
                refreshRailwayBindState(railwayServiceInfo.getSwitch());
            }
            // Applied again with fresh info, because a binding made since initPreferences can hide
            // the guotie entry.
            updatePreferenceVisibility(crgtServiceInfo, railwayServiceInfo);
            CpAccountBindStatusInfo norsabexServiceInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("norsabex");
            if (norsabexServiceInfo != null) {
                refreshUmeBindState(norsabexServiceInfo.getSwitch());
            }
        }
    }

    /**
     * Must run after the XML is added; every key looked up here has to exist in both XML variants,
     * because listeners and titles are set without null checks.
     */
    private void initPreferences() {
        preferenceScreen = getPreferenceScreen();

        mySchedulePref = preferenceScreen.findPreference("jovi_advice_my_schedule_pre");
        sceneServicePref = preferenceScreen.findPreference("jovi_advice_scene_service_pre");
        hanglvServicePref = preferenceScreen.findPreference("hanglv_service_pre");
        railwayServicePref = preferenceScreen.findPreference("railway_service_pre");
        crgtServicePref = preferenceScreen.findPreference("crgt_service_pre");
        tongchengServicePref = preferenceScreen.findPreference("tongcheng_service_pre");
        antForestServicePref = preferenceScreen.findPreference("jovi_advice_ant_forest_service_pre");
        joviDividerCategory = preferenceScreen.findPreference("jovi_advice_divider");
        subscribeDividerCategory = preferenceScreen.findPreference("subscribe_service_divider");

        mySchedulePref.setOnPreferenceClickListener(this);
        sceneServicePref.setOnPreferenceClickListener(this);
        hanglvServicePref.setOnPreferenceClickListener(this);
        tongchengServicePref.setOnPreferenceClickListener(this);
        antForestServicePref.setOnPreferenceClickListener(this);
        railwayServicePref.setOnPreferenceClickListener(this);
        crgtServicePref.setOnPreferenceClickListener(this);
        // The badge shows only while the assistant supports TongCheng and the upgrade red dot has
        // not been clicked; jumpToCpAccountBinding clears it on the first TongCheng tap.
        if (TongChengGuideHelper.INSTANCE.isAssistSupportTongCheng(context) && !TongChengGuideHelper.INSTANCE.isSettingUpgradeRedDotClicked(context)) {
            tongchengServicePref.setBadgeVisibility(true);
        } else {
            tongchengServicePref.setBadgeVisibility(false);
        }

        // Prefix shared by both heading descriptions; with title "T" and heading text "H", the
        // description becomes "T-H".
        String title = context.getString(R.string.talkback_list_mini_title);

        // OS 13 and later use the newer heading string, and the description is built from the same
        // string as the visible title.
        if (OsVersionUtils.isOsAtLeast13()) {
            joviDividerCategory.setTitle(R.string.jovi_advice_setting_jovi_services_new);
            titleDescription = title + "-" + context.getString(R.string.jovi_advice_setting_jovi_services_new);
        } else {
            joviDividerCategory.setTitle(R.string.jovi_advice_setting_jovi_services);
            titleDescription = title + "-" + context.getString(R.string.jovi_advice_setting_jovi_services);
        }

        // Runs when the heading view is bound: the title view gets the combined description, and
        // on API 28 and later the row loses its heading role and is marked not important for
        // accessibility.
        joviDividerCategory.setViewListener(holder -> {
            VListHeading vListHeading = joviDividerCategory.getListHeading();
            if (vListHeading != null) {
                vListHeading.getTitleView().setContentDescription(titleDescription);
            }

            if (Build.VERSION.SDK_INT >= 28) {
                holder.setAccessibilityHeading(false);
                holder.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        });

        // The subscribe heading gets the same handling through
        // updateSubscribeCategoryAccessibility, reusing the captured title.
        subscribeDividerCategory.setViewListener(holder -> updateSubscribeCategoryAccessibility(title, holder));

        // First removal pass, before onResume; refreshBindStates repeats it with fresh info.
        updatePreferenceVisibility(CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie"), CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306"));
        Intent intent = activity.getIntent();
        if (intent != null) {
            // An "index" extra asks for that row to be flashed; the default -1 and any other
            // negative value skip it.
            int index = intent.getIntExtra("index", -1);
            if (index >= 0) {
                highlightChildAt(index);
            }
        }
    }

    /**
     * Keys in NEWS_SWITCH_KEYS open the local binding page with no login check. Any other key
     * needs a vivo login, except "norsabex" when Norsabex is supported, which can bind while logged
     * out. An empty cpId is ignored.
     */
    private void jumpToCpAccountBinding(String cpId) {
        if (TextUtils.isEmpty(cpId)) {
            AppLog.debugLegacy(TAG, "cpId error");
            return;
        }
        String address;

        // Keys in NEWS_SWITCH_KEYS use the local binding address; every other key uses the account
        // binding address after the login check.
        if (Arrays.asList(NewsSwitchKeys.NEWS_SWITCH_KEYS).contains(cpId)) {
            address = "mirafen://app.example/cplocalaccountbinding";
        } else {
            if (!AccountManager.getInstance().isLogin()) {
                if (!TextUtils.equals(cpId, "norsabex") || !NorsabexUtils.INSTANCE.isNorsabexSupported(context)) {
                    AppLog.debugLegacy(TAG, "not login");
                    showLoginDialog();
                    return;
                }
            }
            address = "mirafen://app.example/cpaccountbinding";
        }
        try {

            // The red dot is marked and the badge cleared before the page opens, so the badge
            // stays gone even if startActivity then fails.
            if (TongChengGuideHelper.INSTANCE.isAssistSupportTongCheng(context) && !TongChengGuideHelper.INSTANCE.isSettingUpgradeRedDotClicked(context) && TextUtils.equals(cpId, "tongcheng")) {
                TongChengGuideHelper.INSTANCE.markSettingUpgradeRedDotClicked(context);
                tongchengServicePref.setBadgeVisibility(false);
            }
            // The cp key is appended as a query parameter; for "tongcheng" the chosen address is
            // followed by "?cpId=tongcheng". If the start throws, for example because no activity
            // handles the URI, the error is only logged.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(address + "?cpId=" + cpId)));
        } catch (Exception e) {
            AppLog.error(TAG, "jump to error");
        }
    }

    /**
     * Opens SettingScenesServiceActivity; a failed start is logged with its message and otherwise
     * ignored, as in jumpToMySchedule.
     */
    private void jumpToScenesService() {
        try {
            Intent scenesServiceIntent = new Intent(context, SettingScenesServiceActivity.class);
            startActivity(scenesServiceIntent);
        } catch (Exception e) {
            AppLog.error(TAG, "jump to jovi scenes setting error: " + e.getMessage());
        }
    }

    private void jumpToMySchedule() {
        try {
            Intent scheduleIntent = new Intent(context, SettingMyScheduleActivity.class);
            startActivity(scheduleIntent);
        } catch (Exception e) {
            AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
        }
    }

    /**
     * Tries the popup login first; only when accountLoginPopupWin returns false does it start
     * accountLogin with the same package and source values. Any exception is logged and the user
     * stays on this screen.
     */
    private void jumpToLogin() {
        AppLog.debugLegacy(TAG, "jump to login page");
        try {
            if (!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()), "com.vivo.mirafen",
                    "jovi_advice_setting", 1, null, null)) {
                AccountManager.getInstance().accountLogin("com.vivo.mirafen", "jovi_advice_setting", "1",
                        AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump to login page error", e);
        }
    }

    /**
     * Sets the subscribe heading description to "<title>-<subscribe text>" and, on API 28 and
     * later, drops the row's heading role and accessibility importance, as the services heading
     * listener does.
     */
    private void updateSubscribeCategoryAccessibility(String title, View holderView) {
        VListHeading vListHeading = subscribeDividerCategory.getListHeading();
        if (vListHeading != null) {
            vListHeading.getTitleView().setContentDescription(title + "-" + context.getString(R.string.jovi_advice_setting_subscribe_service));
        }
        if (Build.VERSION.SDK_INT >= 28) {
            holderView.setAccessibilityHeading(false);
            holderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    private void refreshAntForestBindState(boolean bindState) {
        AppLog.debugLegacy(TAG, "refreshBindState isBind: " + bindState);
        antForestServicePref.setSummary(getString(bindState ? R.string.subscribed : R.string.no_subscribe));
    }

    /**
     * In guotie offline mode bindState is ignored: the entry shows the see-details summary plus an
     * offline subtitle, and a tap opens the offline H5 page instead of binding.
     */
    private void refreshGuotieBindState(boolean bindState) {
        AppLog.debugLegacy(TAG, "refresh ccrgt bind state isBind " + bindState);
        if (GuoTieUtils.INSTANCE.isAssistantSupportGuoTieOffline(context)) {
            crgtServicePref.setSummary(getString(R.string.news_ad_btn_see_details));
            crgtServicePref.setSubtitle(getString(R.string.guotie_offline_content));
        } else {
            crgtServicePref.setSummary(getString(bindState ? R.string.subscribed : R.string.no_subscribe));
        }
    }

    private void refreshRailwayBindState(boolean bindState) {
        AppLog.debugLegacy(TAG, "refresh railway bind state isBind " + bindState);
        railwayServicePref.setSummary(getString(bindState ? R.string.subscribed : R.string.no_subscribe));
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Context and activity are captured before initPreferences, which needs both; ROM 15 and
        // later load the os50 resource, others the older one.
        context = requireContext();
        activity = requireActivity();
        int jovi_advice_setting = SystemPropertyUtil2.isRomVersionAtLeast15() ? R.xml.jovi_advice_setting_os50 : R.xml.jovi_advice_setting;
        addPreferencesFromResource(jovi_advice_setting);
        initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending highlights and dismisses a showing login dialog so neither outlives the
        // fragment.
        handler.removeCallbacksAndMessages(null);
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
            bindDialog = null;
        }
    }

    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        // Returning false tells the framework not to apply the new value through this listener.
        return false;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // Matches the tapped entry by identity and returns true for every preference, marking the
        // click as handled. Service entries go to jumpToCpAccountBinding and are reported by their
        // cp key.
        if (preference == antForestServicePref) {
            AppLog.debugLegacy(TAG, "click ant forest service");
            // The ant forest binding opens only when the package checked here is installed;
            // otherwise a toast is shown and nothing is reported.
            if (!BaseUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                AppLog.debugLegacy(TAG, "ali pay not installed!");
                ToastUtils.showToast(context, R.string.ant_forest_not_install_ali_pay, 0);
            } else {
                jumpToCpAccountBinding("ant_forest");
                reportButtonClick("ant_forest");
            }
        } else if (preference == tongchengServicePref) {
            AppLog.debugLegacy(TAG, "click tongcheng");
            jumpToCpAccountBinding("tongcheng");
            reportButtonClick("tongcheng");
        } else if (preference == hanglvServicePref) {
            jumpToCpAccountBinding("norsabex");
            reportButtonClick("norsabex");
        } else if (preference == railwayServicePref) {
            AppLog.debugLegacy(TAG, "click railway 12306");
            jumpToCpAccountBinding("12306");
            reportButtonClick("12306");
        } else if (preference == crgtServicePref) {
            AppLog.debugLegacy(TAG, "click ccrgt");
            // Offline mode opens the H5 page instead of binding, but the tap is reported as
            // "guotie" in both cases.
            if (GuoTieUtils.INSTANCE.isAssistantSupportGuoTieOffline(context)) {
                GuoTieUtils.INSTANCE.jumpToGuotieOfflineH5(context);
            } else {
                jumpToCpAccountBinding("guotie");
            }
            reportButtonClick("guotie");
        } else if (preference == mySchedulePref) {
            jumpToMySchedule();
            reportButtonClick("7");
        } else if (preference == sceneServicePref) {
            jumpToScenesService();
            reportButtonClick("8");
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, covering the return from the login or binding pages opened from
        // this screen.
        refreshBindStates();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list itself is marked not important for accessibility before AccessibilityUtils
        // configures it.
        if (getListView() != null) {
            getListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            AccessibilityUtils.INSTANCE.applyListAccessibility(getListView());
        }
    }

    /**
     * getChildAt counts the child views currently attached to the list, so index 2 is the third
     * row laid out, not adapter position 2. A missing child, such as an index past the last
     * attached row, is skipped.
     */
    public void highlightChildAt(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View child = getListView().getChildAt(index);
                if (child != null) {
                    ViewAnimationUtils.flashHighlight(child);
                }
            }
        }, REFRESH_DELAY_MS);
    }
}
