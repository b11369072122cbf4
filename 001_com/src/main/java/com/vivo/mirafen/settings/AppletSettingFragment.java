/*
 * A preference screen that shows the user's account header, a set of entries that open sub-setting
 * pages through AppletSettingPresenter, and a version row that shows update progress and results.
 * onCreatePreferences inflates the XML and calls initPreferences, which looks up every entry,
 * routes their clicks to onPreferenceClick, builds the presenter and subscribes to EventBus2.
 * onResume then refreshes visibility, the highlighted entry and the version check. Once the header
 * view is bound, it fills the account header from the MMKV cache and then from a network request.
 * lastClicked, selectedPref and selectedViewName together decide which entry is highlighted while
 * the split (non-main-screen) layout is active.
 */
package com.vivo.mirafen.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.VPreference;
import androidx.preference.VPreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.listitem.VListContent;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mmkv.MMKV;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.mirafen.news.api.INewsModuleService;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.mine.bean.AccountInfo;
import com.vivo.mirafen.util.TongChengGuideHelper;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import dialog.DialogClickEvent;
import dialog.DialogPositiveClickEvent;

import app.event.AppletTitleState;

import eventbus.EventBus2;

import app.imageloader.ImageLoaderFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import settings.presenter.AppletSettingPresenter;

import net.sydalor.SimpleCallback;

import app.upgrade.VersionUpgradeManager;

public class AppletSettingFragment extends VPreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private static final String TAG = "AppletSettingFragment";
    /**
     * Values for loginState; refreshAccountInfo compares against them to skip work when the login
     * status has not changed since the last refresh.
     */
    private final int stateNone = 0;
    private final int stateLoggedIn = 1;
    private final int stateLoggedOut = 2;
    private VPreference operationPref;
    private VPreference permanentServicePref;
    private VPreference recommendPref;
    private VPreference settingPref;
    private VPreference faqPref;
    private VPreference newsPref;
    private VPreference updatePref;
    private VPreference cydaViaPref;
    private VPreference joviAdvicePref;
    private VPreference weatherPref;
    private VPreference headerPref;
    /**
     * Starts at stateNone, so the first refreshAccountInfo always fills the header, whether or not
     * the user is logged in.
     */
    private int loginState = stateNone;
    /**
     * "V" plus the app's version name, built in refreshVersionInfo and shown as the update row's
     * summary by showUpdateResult and refreshUpdateSummary.
     */
    private String versionText;
    private VProgressBar progressBar;
    private AppletSettingPresenter presenter;
    private Context context;
    private MMKV accountStore;
    private AppletSettingActivity activity;
    /**
     * When true, the next refreshVersionInfo runs a full update check instead of only reading the
     * upgrade state; it is cleared after that one use.
     */
    private boolean fromNotification;
    /**
     * Sent as the "status" value when the update row is clicked; showUpdateResult sets it to "1"
     * while the new-version badge is shown and to "0" otherwise.
     */
    private String updateStatus = "0";
    /**
     * Runs the delayed page opening that follows a positive dialog click; onDestroy removes its
     * pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 当前点击的view
     */
    private VPreference lastClicked = null;
    /**
     * Entry that should carry the selection highlight; onResume and the click handler set it, and
     * onScreenStateChanged and restoreSelection reapply it.
     */
    private VPreference selectedPref = null;
    private IWidgetCardModuleService widgetService;
    /**
     * Entries whose highlight clearSelection resets; the header, FAQ and update rows are not
     * added, so they are never highlighted or cleared.
     */
    private final List<VPreference> preferenceList = new ArrayList<>();
    private INewsModuleService newsService = null;
    private RecyclerViewBlurHelper cardHelper;
    /**
     * Index of an entry chosen from outside, mapped to a preference by getSelectedPreference; -1
     * means none was given and onDestroy resets it to -1.
     */
    private int selectedViewName = -1;

    /**
     * Compares the server's account data with the MMKV cache and, only when any field differs,
     * writes the new values and redraws the header. The cached values are read before they are
     * overwritten, so the masked user-name fallback applies only when the cache held no nickname,
     * icon or signature before this update.
     */
    private void updateAccountInfo(AccountInfo accountInfo) {
        String sharedIcon = accountStore.decodeString("user_login_icon", "");
        String sharedNickName = accountStore.decodeString("user_login_nickname", "");
        String sharedSign = accountStore.decodeString("user_login_sign", "");
        String sharedAccount = accountStore.decodeString("user_login_account", "");
        boolean isAccountInfoSame = TextUtils.equals(accountInfo.getNickName(), sharedNickName)
                && TextUtils.equals(accountInfo.getSmallAvatar(), sharedIcon)
                && TextUtils.equals(accountInfo.getSignature(), sharedSign)
                && TextUtils.equals(AccountManager.getInstance().getUserAccount(), sharedAccount);
        // The account string is compared too, so a changed account alone is enough to rewrite the
        // cache and redraw.
        if (isAccountInfoSame) {
            AppLog.debugLegacy(TAG, "server user data is equals local data");
        } else {
            AppLog.debugLegacy(TAG, "server user data is not equals local data，so update to local presharefres");
            accountStore.encode("user_login_icon", accountInfo.getSmallAvatar());
            accountStore.encode("user_login_nickname", accountInfo.getNickName());
            accountStore.encode("user_login_sign", accountInfo.getSignature());
            accountStore.encode("user_login_account", AccountManager.getInstance().getUserAccount());
            // The title keeps whatever loadLocalAccount already set unless the server sent a
            // nickname or the cache was empty before.
            if (TextUtils.isEmpty(accountInfo.getNickName())) {
                if (TextUtils.isEmpty(sharedIcon) && TextUtils.isEmpty(sharedNickName)
                        && TextUtils.isEmpty(sharedSign)) {
                    String userName = AccountManager.getInstance().getUserName();
                    String userNameShow = userName;
                    // Names longer than 7 characters have characters 3 to 6 masked: "13812345678"
                    // gives substring(3, 7) = "1234" and shows "138****5678". Shorter or empty
                    // names are shown unchanged.
                    if (!TextUtils.isEmpty(userName) && userName.length() > 7) {
                        userNameShow = userName.replace(userName.substring(3, 7), "****");
                    }
                    headerPref.setTitle(userNameShow);
                }
            } else {
                headerPref.setTitle(accountInfo.getNickName());
            }
            // Subtitle priority is the account string, then the signature, then the default
            // slogan.
            if (!TextUtils.isEmpty(AccountManager.getInstance().getUserAccount())) {
                headerPref.setSubtitle(getString(R.string.news_mine_center_user_account, AccountManager.getInstance().getUserAccount()));
            } else if (!TextUtils.isEmpty(accountInfo.getSignature())) {
                headerPref.setSubtitle(accountInfo.getSignature());
            } else {
                headerPref.setSubtitle(getString(R.string.user_account_title_slogon));
            }
            // The avatar is loaded circle-cropped, with the night or day default icon used both as
            // placeholder and on load error.
            ImageLoaderFactory.createImageLoader(context).load(accountInfo.getSmallAvatar())
                    .placeholder(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting)
                    .error(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting)
                    .apply(RequestOptions.circleCropTransform())
                    .intoImageView(headerPref.getListContent().getIconView());
        }
    }

    /**
     * Maps selectedViewName to an entry: 0 is operationPref, 1 is cydaViaPref, 2 is joviAdvicePref
     * and 3 is newsPref. Any other value, and -1, falls back to weatherPref when it is visible and
     * to operationPref otherwise. For example, with selectedViewName 5 and the weather entry
     * hidden, the result is operationPref.
     */
    private VPreference getSelectedPreference() {
        VPreference pref = operationPref;
        if (selectedViewName != -1) {
            if (selectedViewName == 0) {
                pref = operationPref;
            } else if (selectedViewName == 2) {
                pref = joviAdvicePref;
            } else if (selectedViewName == 1) {
                pref = cydaViaPref;
            } else if (selectedViewName == 3) {
                pref = newsPref;
            } else {
                if (weatherPref.isVisible()) {
                    pref = weatherPref;
                }
            }
        } else {
            if (weatherPref.isVisible()) {
                pref = weatherPref;
            }
        }
        return pref;
    }

    /**
     * Must run after setPreferencesFromResource, because every lookup below reads the inflated
     * screen. accountStore is opened first because the account methods read it.
     */
    private void initPreferences() {
        accountStore = MMKV.mmkvWithID("mmkv_account_data", 2);
        PreferenceGroup preferenceGroup = getPreferenceScreen();

        weatherPref = (VPreference) preferenceGroup.findPreference("weather_service_switch_pre");
        // Called right after weatherPref is found, because updateWeatherVisibility returns early
        // while that field is still null.
        updateWeatherVisibility();
        operationPref = (VPreference) preferenceGroup.findPreference("operation_switch_pre");
        headerPref = (VPreference) preferenceGroup.findPreference("applet_setting_header");
        cydaViaPref = (VPreference) preferenceGroup.findPreference("quick_services_switch_pre");
        joviAdvicePref = preferenceGroup.findPreference("set_jovi_advice_pre");
        permanentServicePref = preferenceGroup.findPreference("permanent_service_pre");
        recommendPref = preferenceGroup.findPreference("recommend_service_pre");
        // Likewise called only after recommendPref is assigned; before that,
        // updateRecommendVisibility would do nothing.
        updateRecommendVisibility();
        newsPref = preferenceGroup.findPreference("news_pre");
        settingPref = preferenceGroup.findPreference("set_setting_pre");
        faqPref = preferenceGroup.findPreference("set_faq_pre");
        updatePref = preferenceGroup.findPreference("checkout_update_pre");

        // Every entry reports to this fragment, so onPreferenceClick tells them apart by identity
        // comparison.
        weatherPref.setOnPreferenceClickListener(this);
        operationPref.setOnPreferenceClickListener(this);
        headerPref.setOnPreferenceClickListener(this);
        cydaViaPref.setOnPreferenceClickListener(this);
        joviAdvicePref.setOnPreferenceClickListener(this);
        permanentServicePref.setOnPreferenceClickListener(this);
        recommendPref.setOnPreferenceClickListener(this);
        newsPref.setOnPreferenceClickListener(this);
        settingPref.setOnPreferenceClickListener(this);
        faqPref.setOnPreferenceClickListener(this);
        updatePref.setOnPreferenceClickListener(this);

        presenter = new AppletSettingPresenter(this, activity);
        progressBar = new VProgressBar(context);
        // Registering only when not already registered keeps a second initPreferences call from
        // subscribing twice; onDestroy unregisters.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }

        boolean isQualified = SystemPropertyUtil2.isQualifiedWidget();
        // When SystemPropertyUtil2.isQualifiedWidget() is true, the entry gets the new title and
        // no badge handling. Otherwise the badge is shown only while TongChengGuideHelper reports
        // support and the red dot has not been clicked yet.
        if (isQualified) {
            joviAdvicePref.setTitle(R.string.jovi_advice_new);
        } else {
            if (TongChengGuideHelper.INSTANCE.isAssistSupportTongCheng(context)
                    && !TongChengGuideHelper.INSTANCE.isSettingUpgradeRedDotClicked(context)) {
                joviAdvicePref.setBadgeVisibility(true);
            } else {
                joviAdvicePref.setBadgeVisibility(false);
            }
            joviAdvicePref.setTitle(R.string.jovi_advise);
        }
        //背景点击状态效果——保存所有需要设置
        preferenceList.add(weatherPref);
        preferenceList.add(operationPref);
        preferenceList.add(cydaViaPref);
        preferenceList.add(permanentServicePref);
        preferenceList.add(newsPref);
        preferenceList.add(settingPref);
        preferenceList.add(recommendPref);
        preferenceList.add(joviAdvicePref);


        // 设置提供选中的view（意图设置）
        final VPreference pref = getSelectedPreference();
        // The entry's view may not exist yet, so highlighting waits for the view callback instead
        // of touching the list content now.
        pref.setViewListener(view -> selectPreferenceView(pref, view));

    }


    /**
     * Clears its own view listener first, so the highlight is applied once and not again each time
     * the view is rebound. The highlight is skipped on the main screen.
     */
    private void selectPreferenceView(final VPreference pref, final View view) {
        pref.setViewListener(null);
        if (!ScreenUtils.INSTANCE.isMainScreen(context)) {
            final VListContent listContent = pref.getListContent();
            if (!isCardStyle()) {
                listContent.showListItemSelector();
            }
            listContent.setSelected(true);
        }
    }

    /**
     * Called by the activity when the fold state or split layout changes: the selection highlight
     * belongs to the split layout only, so it is cleared on the main screen and restored on the
     * selected item otherwise.
     */
    public void onScreenStateChanged() {
        // Only clears or reapplies highlight state; selectedPref itself is left as it is, so the
        // highlight can come back after the next change.
        if (ScreenUtils.INSTANCE.isMainScreen(context)) {
            clearSelection();
        } else if (selectedPref != null) {
            selectPreference(selectedPref);
        }
    }

    /**
     * Opening the page also counts as viewing the red dot. The dot is marked clicked and the badge
     * hidden only when not isQualifiedWidget and the dot is still pending. lastClicked is set
     * before the page starts, so onPreferenceClick can ignore a repeat tap on this entry in break
     * mode.
     */
    private void openJoviAdvice() {
        if (!SystemPropertyUtil2.isQualifiedWidget()) {
            if (TongChengGuideHelper.INSTANCE.isAssistSupportTongCheng(context)
                    && !TongChengGuideHelper.INSTANCE.isSettingUpgradeRedDotClicked(context)) {
                TongChengGuideHelper.INSTANCE.markSettingUpgradeRedDotClicked(context);
                joviAdvicePref.setBadgeVisibility(false);
            }
        }
        lastClicked = joviAdvicePref;
        presenter.startJoviAdviceSettingActivity();
        Map<String, String> typeIdentify = new HashMap<>();
        typeIdentify.put("button", "2");
        // Each entry opening reports the same event ID, with a different "button" value ("2" here)
        // telling the entries apart.
        DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", typeIdentify);
    }

    /**
     * Reached either directly from a click or, 400 ms after a positive dialog click tagged
     * "startOperationSetting", from onDialogPositiveClickMessage.
     */
    private void openOperationSetting() {
        lastClicked = operationPref;
        presenter.startOperationSettingActivity();
        Map<String, String> operationTypeIdentify = new HashMap<>();
        operationTypeIdentify.put("button", "8");
        DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", operationTypeIdentify);
    }

    private void openPermanentService() {
        lastClicked = permanentServicePref;
        presenter.startAppletStoreActivity();
        Map<String, String> permanentServiceTypeIdentify = new HashMap<>();
        permanentServiceTypeIdentify.put("button", "5");
        DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", permanentServiceTypeIdentify);
    }

    /**
     * Unlike the other open methods, this one sends no entrance report.
     */
    private void openRecommendService() {
        lastClicked = recommendPref;
        presenter.startRecommendServiceSettingActivity();
    }

    /**
     * Entries whose list content is not yet created return null and are skipped.
     */
    private void clearSelection() {
        for (int i = 0; i < preferenceList.size(); i++) {
            View view = preferenceList.get(i).getListContent();
            if (view != null) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Outside the main screen, clears every tracked entry first, so at most one entry in
     * preferenceList stays highlighted. The selector drawable is shown only when not in card
     * style; the selected flag is set in both cases.
     */
    private void selectPreference(VPreference preference) {
        if (!ScreenUtils.INSTANCE.isMainScreen(context)) {
            clearSelection();
            if (preference.getListContent() != null) {
                if (!isCardStyle()) {
                    preference.getListContent().showListItemSelector();
                }
                preference.getListContent().setSelected(true);
            }
        }
    }

    /**
     * The icon refresh runs before the early returns, so the avatar is redrawn from the cache even
     * when nothing else changes. For example, when loginState is stateLoggedIn and the user is
     * still logged in, only the icon is reloaded and no request is sent.
     */
    private void refreshAccountInfo() {
        //设置个人用户图标数据
        refreshUserIcon();
        // check is finishing or destroyed
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (loginState == stateLoggedIn && AccountManager.getInstance().isLogin()) {
            return;
        }
        if (loginState == stateLoggedOut && !AccountManager.getInstance().isLogin()) {
            return;
        }
        // Logged in: the cached data is shown at once, and the server reply may then replace it
        // through updateAccountInfo.
        if (AccountManager.getInstance().isLogin()) {
            loginState = stateLoggedIn;
            loadLocalAccount();
            //Http request get your icon and nickname or not set
            HttpManager.getInstance()
                    .request("smartboard", "app/new/account/info")
                    .setEnvironment("release")
                    .addParam("openId", AccountManager.getInstance().getOpenId())
                    .addParam("vivoToken", AccountManager.getInstance().getvivoToken())
                    .encrypt(true)
                    .bindToActivity(activity)
                    .toObservable(new SimpleCallback<AccountInfo>() {

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AccountInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(AccountInfo accountInfo) {
                            // The reply can arrive after the activity is gone; a null reply or a
                            // finishing or destroyed activity leaves the header untouched.
                            if (null == accountInfo
                                    || activity == null
                                    || activity.isFinishing()
                                    || activity.isDestroyed()) {
                                return;
                            }
                            updateAccountInfo(accountInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            //获取用户基本信息失败
                            AppLog.error(TAG, "onError e:" + e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Logged out: the default title, slogan and day or night icon replace any earlier
            // account data.
            loginState = stateLoggedOut;
            AppLog.debugLegacy(TAG, "user offline default params");
            headerPref.setTitle(R.string.user_account_title_default);
            headerPref.setSubtitle(getString(R.string.user_account_title_slogon));
            headerPref.setIcon(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting);
        }
    }

    /**
     * Chooses a full update check or only an upgrade-state check, then builds versionText as "V"
     * followed by the version name from VersionUpgradeManager.
     */
    private void refreshVersionInfo() {
        AppLog.debugLegacy(TAG, "update widgets");
        if (fromNotification) {
            AppLog.debugLegacy(TAG, "notification clicked,start check upgrade");
            presenter.checkUpdate();
            fromNotification = false;
        } else {
            presenter.checkUpgradeState();
        }
        StringBuffer versionName = new StringBuffer();
        versionName.append("V");
        versionName.append(VersionUpgradeManager.getInstance().getVersionName(activity));
        versionText = versionName.toString();
    }

    /**
     * The widget service is looked up once and kept. The entry is hidden when the service is
     * missing or says the recommend setting should not be shown.
     */
    private void updateRecommendVisibility() {
        if (recommendPref == null) {
            return;
        }
        if (widgetService == null) {
            widgetService = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
        }
        if (widgetService != null && widgetService.shouldShowRecommendServiceSetting()) {
            recommendPref.setVisible(true);
        } else {
            recommendPref.setVisible(false);
        }
    }

    /**
     * Runs on every onResume as well as in initPreferences, so the weather entry follows changes
     * in isShowWeatherServiceSetting() while the screen is in the background.
     */
    private void updateWeatherVisibility() {
        if (weatherPref == null) {
            return;
        }
        if (newsService == null) {
            newsService = (INewsModuleService) ServiceManager2.getInstance().getService("newsService");
        }
        boolean hasWeatherMagazine = newsService.isShowWeatherServiceSetting();
        AppLog.debugLegacy(TAG, "initView isShowWeatherServiceSetting:" + hasWeatherMagazine);
        if (hasWeatherMagazine) {
            weatherPref.setVisible(true);
        } else {
            weatherPref.setVisible(false);
        }
    }

    /**
     * Fills the header from the MMKV cache before the server answers. Each non-empty cached field
     * updates its part of the header, and empty fields leave that part as it was.
     */
    private void loadLocalAccount() {
        String sharedIcon = accountStore.decodeString("user_login_icon", "");
        String sharedNickName = accountStore.decodeString("user_login_nickname", "");
        String sharedSign = accountStore.decodeString("user_login_sign", "");
        String sharedAccount = accountStore.decodeString("user_login_account", "");

        if (!TextUtils.isEmpty(sharedNickName)) {
            headerPref.setTitle(sharedNickName);
        }
        if (!TextUtils.isEmpty(sharedAccount)) {
            headerPref.setSubtitle(getString(R.string.news_mine_center_user_account, sharedAccount));
        } else if (!TextUtils.isEmpty(sharedSign)) {
            headerPref.setSubtitle(sharedSign);
        }
        if (!TextUtils.isEmpty(sharedIcon)) {
            ImageLoaderFactory.createImageLoader(context).load(sharedIcon)
                    .placeholder(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting)
                    .error(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting)
                    .apply(RequestOptions.circleCropTransform())
                    .intoImageView(headerPref.getListContent().getIconView());
        }
        // With all four cached fields empty, the title falls back to the masked user name and the
        // subtitle to the slogan; the masking rule is the same as in updateAccountInfo.
        if (TextUtils.isEmpty(sharedIcon) && TextUtils.isEmpty(sharedNickName)
                && TextUtils.isEmpty(sharedAccount) && TextUtils.isEmpty(sharedSign)) {
            String userName = AccountManager.getInstance().getUserName();
            String userNameShow = userName;
            if (!TextUtils.isEmpty(userName) && userName.length() > 7) {
                userNameShow = userName.replace(userName.substring(3, 7), "****");
            }
            headerPref.setTitle(userNameShow);
            headerPref.setSubtitle(getString(R.string.user_account_title_slogon));
        }
    }

    /**
     * 恢复选中状态
     */
    public void restoreSelection() {
        // Same rule as onScreenStateChanged, except that it highlights selectedPref without first
        // clearing the other entries and checks that the entry's view exists.
        if (ScreenUtils.INSTANCE.isMainScreen(context)) {
            clearSelection();
        } else {
            if (selectedPref != null && selectedPref.getListContent() != null) {
                if (!isCardStyle()) {
                    selectedPref.getListContent().showListItemSelector();
                }
                selectedPref.getListContent().setSelected(true);
            }
        }
    }

    /**
     * 设置外部传入的选中view
     *
     * @param selectedViewName : 0 运营意图推送 ； 1 更多服务 ； 2 jovi建议 ； 3 新闻杂志
     */
    public void setSelectedViewName(final int selectedViewName) {
        AppLog.debugLegacy(TAG, "setSelectedPreferenceFromSetting mSelectViewName : " + selectedViewName);
        // Only stored here; it takes effect the next time getSelectedPreference runs, in
        // initPreferences or onResume.
        this.selectedViewName = selectedViewName;
    }

    /**
     * Update progress.
     */
    public void showUpdateProgress() {
        // Swaps the version text for the progress bar while a check is running; showUpdateResult
        // or refreshUpdateSummary puts the text back.
        updatePref.setSummary(null);
        updatePref.setWidget(progressBar);
    }

    /**
     * Update result.
     */
    public void showUpdateResult() {
        // The badge follows the "has_new_version" flag in the "upgrade_info" shared preferences,
        // and updateStatus follows the badge.
        if (SharedPreferenceUtils.getBooleanPreference(activity, "upgrade_info", "has_new_version")) {
            updatePref.setBadgeVisibility(true);
            updateStatus = "1";
        } else {
            updatePref.setBadgeVisibility(false);
            updateStatus = "0";
        }

        updatePref.setSummary(versionText);
        updatePref.setWidget(null);
    }

    /**
     * Public so it can be called from outside; it changes only the avatar and does nothing when
     * headerPref is not set or no icon is cached.
     */
    public void refreshUserIcon() {
        String sharedIcon = accountStore.decodeString("user_login_icon", "");
        AppLog.debugLegacy(TAG, "updateUserIcon");
        if (null != headerPref && !TextUtils.isEmpty(sharedIcon)) {
            ImageLoaderFactory.createImageLoader(context).load(sharedIcon)
                    .placeholder(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting)
                    .error(NightModeManager.getInstance().isNightMode() ? R.drawable.user_account_icon_setting_night : R.drawable.user_account_icon_setting)
                    .apply(RequestOptions.circleCropTransform())
                    .intoImageView(headerPref.getListContent().getIconView());
        }
    }

    /**
     * Runs on the main thread for each AppletTitleState event; the state's value is only logged,
     * and loginState still decides whether anything is refetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountStateUpdate(AppletTitleState state) {
        AppLog.debugLegacy(TAG, "onAccountStateUpdate:" + state.isVisible());
        refreshAccountInfo();
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // The context and activity are fixed here before initPreferences, which passes them to the
        // presenter, the progress bar and the permission checks. The cast requires the host to be
        // an AppletSettingActivity.
        this.context = requireContext();
        this.activity = (AppletSettingActivity) requireActivity();
        setCardStyle(true);
        setPreferencesFromResource(R.xml.applet_setting_preference_layout, rootKey);
        // Created before any scroll listener from onCreateView can use it.
        cardHelper = new RecyclerViewBlurHelper();
        initPreferences();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each scroll event with a non-zero vertical delta calls cardHelper with the list, the
        // activity's top blur view and the activity; horizontal-only scrolls are ignored.
        if (this.getListView() != null) {
            this.getListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    AppLog.error(TAG, "onScrolled: dy: " + dy);
                    if (dy != 0) {
                        cardHelper.c(AppletSettingFragment.this.getListView(), activity.getTopBlurView(), null, activity);
                    }
                }
            });
            this.getListView().setVerticalScrollBarEnabled(false);
        }
        // Only attached when the activity provides a nested scroll layout; every scroll change on
        // it is also passed to cardHelper.
        if (this.activity.getNestedScrollLayout() != null) {
            this.activity.getNestedScrollLayout().setNestedListener(new NestedScrollListenerAdapter() {
                @Override
                public void OnScrollChange(final View scrollView, final int scrollX, final int scrollY, final int oldScrollY,
                                           final int oldScrollX) {
                    cardHelper.d(AppletSettingFragment.this.getListView(), activity.getTopBlurView(), null, false, activity);
                }

                @Override
                public void OnTransContent(final float scrollY) {
                    // The title divider is visible only while the content's scroll offset is
                    // negative.
                    activity.getTopBlurView().setTitleDividerVisibility(scrollY < 0);
                    AppLog.debugLegacy(TAG, "OnTransContent scrollY：" + scrollY);
                    int childViewBottomPadding = activity.getNestedScrollLayout().getChildBottomPadding();
                    AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding：" + childViewBottomPadding);
                    cardHelper.a(scrollY, childViewBottomPadding, activity);
                }

                @Override
                public void OnFlingOverScrollStart() {

                }

                @Override
                public void OnFlingOverScrollEnd() {

                }

                @Override
                public void OnUserInterruptScroll() {

                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any delayed page opening still queued from onDialogPositiveClickMessage, so no
        // page is opened after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
        // Resets the outside choice, so a new instance falls back to the default selection unless
        // setSelectedViewName is called again.
        selectedViewName = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogClickEvent event) {
        if (event.getType() == 20) {
            String businessTag = event.getBusinessTag();
            if (TextUtils.equals("startOperationSetting", businessTag)) {

            } else if (TextUtils.equals("startJoviSetting", businessTag)) {

            } else if (TextUtils.equals("startPermanentServiceSetting", businessTag)) {

            } else if (TextUtils.equals("startRecommendServiceSetting", businessTag)) {

            }
        }
    }

    /**
     * Receives the positive button of a dialog of type 20. The business tag is the one passed to
     * showNetworkPermissionDialog in onPreferenceClick, and the matching page opens after a 400 ms
     * delay on the main handler. An unknown tag opens nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent event) {
        if (event.getType() == 20) {

            final String businessTag = event.getBusinessTag();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals("startOperationSetting", businessTag)) {
                        openOperationSetting();
                    } else if (TextUtils.equals("startJoviSetting", businessTag)) {
                        openJoviAdvice();
                    } else if (TextUtils.equals("startPermanentServiceSetting", businessTag)) {
                        openPermanentService();
                    } else if (TextUtils.equals("startRecommendServiceSetting", businessTag)) {
                        openRecommendService();
                    }
                }
            }, 400);
        }
    }

    /**
     * A tap on the entry that was opened last is ignored while VivoActivitySplitUtils reports
     * break mode, so the same page is not started twice. Every branch returns true, marking the
     * click as handled.
     */
    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        if (lastClicked != null && lastClicked == preference && VivoActivitySplitUtils.isBreakMode(activity)) {
            AppLog.info(TAG,"onClick: click same item return!!!");
            return true;
        }
        // Entries that open a page directly highlight it, record it in selectedPref and
        // lastClicked, start the page and report the entrance with their own "button" code.
        if (preference == newsPref) {
            selectPreference(newsPref);
            selectedPref = newsPref;
            lastClicked = selectedPref;
            presenter.startNewsSettingActivity();
            Map<String, String> newsTypeIdentify = new HashMap<>();
            newsTypeIdentify.put("button", "6");
            DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", newsTypeIdentify);
        } else if (preference == joviAdvicePref) {
            // In the isQualifiedWidget case the entry opens the external settings through a view
            // intent in a new task instead of the in-app page. A failure to start it is only
            // logged, and no highlight or lastClicked change happens.
            if (SystemPropertyUtil2.isQualifiedWidget()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("assistant://launcher.example/guide?to=mainsettingactivity&from=mirafen"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "onPreferenceClick. exception: ", e);
                }
            } else {
                selectPreference(joviAdvicePref);
                if (TongChengGuideHelper.INSTANCE.isAssistSupportTongCheng(context)
                        && !TongChengGuideHelper.INSTANCE.isSettingUpgradeRedDotClicked(context)) {
                    TongChengGuideHelper.INSTANCE.markSettingUpgradeRedDotClicked(context);
                    joviAdvicePref.setBadgeVisibility(false);
                }
                // When isAllPermissionAgreed returns true, a network permission dialog is shown
                // and the page opens later through onDialogPositiveClickMessage. Otherwise the
                // page opens right away.
                if (PermissionManager.getInstance().isAllPermissionAgreed(activity)) {
                    PermissionManager.getInstance().showNetworkPermissionDialog(activity, "startJoviSetting");
                } else {
                    openJoviAdvice();
                }
            }
        } else if (preference == permanentServicePref) {
            // selectedPref is set now, but lastClicked is set only when openPermanentService
            // actually runs, so a dismissed dialog does not block a later tap in break mode.
            selectedPref = permanentServicePref;
            selectPreference(permanentServicePref);
            if (PermissionManager.getInstance().isAllPermissionAgreed(activity)) {
                PermissionManager.getInstance().showNetworkPermissionDialog(activity, "startPermanentServiceSetting");
            } else {
                openPermanentService();
            }
        } else if (preference == recommendPref) {
            selectedPref = recommendPref;
            selectPreference(recommendPref);
            if (PermissionManager.getInstance().isAllPermissionAgreed(activity)) {
                PermissionManager.getInstance().showNetworkPermissionDialog(activity, "startRecommendServiceSetting");
            } else {
                openRecommendService();
            }
        } else if (preference == updatePref) {
            //版本更新根据内容动态变化UI，对VListContent关闭高度适配和最小高度设置
            ((VPreference) preference).getListContent().disableHeightAdjust(true);
            ((VPreference) preference).getListContent().disableMinHeight(true);
            // Starts a full update check and reports the current updateStatus, which is the badge
            // state from before this check.
            presenter.checkUpdate();
            HashMap<String, String> map = new HashMap<>();
            map.put("status", updateStatus);
            DataReporter.getInstance().reportEvent(1, "00007|035", map);
        } else if (preference == settingPref) {
            selectPreference(settingPref);
            selectedPref = settingPref;
            lastClicked = selectedPref;
            presenter.startSettingActivity();
            Map<String, String> settingTypeIdentify = new HashMap<>();
            settingTypeIdentify.put("button", "1");
            DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", settingTypeIdentify);
        } else if (preference == faqPref) {
            presenter.startFaqActivity();
            Map<String, String> faqTypeIdentify = new HashMap<>();
            faqTypeIdentify.put("button", "3");
            DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", faqTypeIdentify);
        } else if (preference == cydaViaPref) {
            selectPreference(cydaViaPref);
            selectedPref = cydaViaPref;
            lastClicked = selectedPref;
            presenter.startQuickServiceSettingActivity();
            Map<String, String> quickTypeIdentify = new HashMap<>();
            quickTypeIdentify.put("button", "7");
            DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", quickTypeIdentify);
        } else if (preference == operationPref) {
            selectedPref = operationPref;
            selectPreference(operationPref);
            if (PermissionManager.getInstance().isAllPermissionAgreed(activity)) {
                PermissionManager.getInstance().showNetworkPermissionDialog(activity, "startOperationSetting");
            } else {
                openOperationSetting();
            }
        } else if (preference == weatherPref) {
            selectedPref = weatherPref;
            selectPreference(weatherPref);
            lastClicked = weatherPref;
            presenter.startWeatherServiceSettingActivity();
            Map<String, String> weatherTypeIdentify = new HashMap<>();
            weatherTypeIdentify.put("button", "9");
            DataReporter.getInstance().reportEntrance(1, 1, "097|001|01|035", weatherTypeIdentify);
        } else if (preference == headerPref) {
            //创建统计上报的值
            Map<String, String> accountTypeIdentify = new HashMap<>();
            accountTypeIdentify.put("is_login", AccountManager.getInstance().isLogin() ? "1" : "0");
            DataReporter.getInstance().reportEntrance(1, 0, "004|004|01|035", accountTypeIdentify);
            AppLog.debugLegacy(TAG, "jump to account page");
            // The popup login is tried first; when it returns false, the regular account login is
            // started with the same package and source values.
            if (!AccountManager.getInstance().accountLoginPopupWin(activity, "com.vivo.mirafen",
                    "mirafen_homepage", 1, null, null)) {
                AccountManager.getInstance().accountLogin("com.vivo.mirafen",
                        "mirafen_homepage", "1",
                        activity);
            }
        }
        return true;
    }

    /**
     * Returning false tells the preference framework to reject the new value, so no preference
     * managed here is changed through this path.
     */
    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object o) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        //刷新微杂志显示
        updateWeatherVisibility();
        //设置选中高亮效果，优先使用上次点击的项
        VPreference selPref = getSelectedPreference();
        if (null != lastClicked) {
            selPref = lastClicked;
        }
        selectedPref = selPref;

        // The highlight is reapplied on resume only when RomVersionUtils reports version 16 or
        // later, and selectPreference still skips it on the main screen.
        if (null != selectedPref && RomVersionUtils.isRomVersionAtLeast16()) {
            selectPreference(selectedPref);
        }
        refreshVersionInfo();
        headerPref.increasePaddingTop(0);
        headerPref.increasePaddingBottom(0);
        // The account is refreshed once the header's view exists, because updateAccountInfo and
        // loadLocalAccount load the avatar into that view's icon. The listener is set again on
        // every resume.
        headerPref.setViewListener(new VPreference.ViewListener() {
            @Override
            public void viewInit(final View view) {
                refreshAccountInfo();
            }
        });
        updateRecommendVisibility();
    }

    /**
     * Restores the version text and removes the progress bar without changing the badge or
     * updateStatus, unlike showUpdateResult.
     */
    public void refreshUpdateSummary() {
        updatePref.setSummary(versionText);
        updatePref.setWidget(null);
    }

}
