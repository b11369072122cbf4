/*
 * Hosts the card-management settings screen. onCreate sets up split-window support, inflates the
 * layout, places an AppletSettingFragment in the preference container, reads the launch intent's
 * origin fields and registers for bus events; initViews then sets up the toolbar and decides which
 * detail page to open. Off the main screen, jumpToDefaultSplitActivity maps the selectView, index
 * and toActivity extras to a detail activity and starts it through either the Jetpack split
 * controller or VivoActivitySplitUtils. onConfigurationChanged repeats the divider, navigation and
 * jump work when the main-screen state flips. A static night-mode flag, set by a bus event and
 * cleared in onCreate, blocks later automatic jumps.
 */
package com.vivo.mirafen.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.window.embedding.SplitController;
import androidx.window.embedding.SplitPairFilter;
import androidx.window.embedding.SplitPairRule;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.api.INewsModuleService;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.permission.PermissionManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.settings.widget.SplitView;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.log.AppLog;

import java.util.HashSet;
import java.util.Set;

import event.FinishAppletSettingEvent;
import event.FoldStateEvent;
import event.NewsPrefChooseSavedEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus2;

/**
 * 应用程序设置活动类
 */
public class AppletSettingActivity extends BasePreferenceFragmentActivity {
    private VToolbar mToolbar;
    private NestedScrollLayout mNestedScrollLayout;
    /**
     * Page chosen from the "selectView" extra, -1 when absent. Cases 0 to 3 pick operation, quick
     * service, the advice family and news; anything else falls to the default branch of
     * jumpToDefaultSplitActivity.
     */
    private int mSelectView = -1;
    /**
     * Divider overlay added to the decor view on the first off-main-screen layout and reused
     * afterwards; it stays null until then.
     */
    private SplitView mSplitView;
    private LinearLayout mRootView;
    /**
     * "index" extra, -1 when missing; it is read only when mSelectView is 2, to pick a schedule,
     * scene-service or battery page.
     */
    private int mIndex;
    /**
     * "toActivity" extra; it matters only when it equals SettingScenesServiceActivity's simple
     * name.
     */
    private String mSchema;
    /**
     * mOrigin, mOpenId and mComeFrom are filled in onCreate and passed to the login report on
     * every onResume; each stays empty when the intent lacks them.
     */
    private String mOrigin = "";
    private String mOpenId = "";
    private String mComeFrom = "";
    /**
     * Defaults to "1" and is replaced only when the intent carries news_setting_origin_page; this
     * class only logs it.
     */
    private String mOriginPage = "1";
    /**
     * 是否发生过日夜模式切换
     */
    private static boolean mNightModeChange;
    /**
     * Dismissed and cleared in onDestroy, so a dialog shown here does not outlive the activity.
     */
    public Dialog mDialog;
    private AppletSettingFragment mAppletSettingFragment;
    /**
     * Starts true and is reset at the end of onCreate, so onConfigurationChanged reacts only to
     * real main-screen transitions.
     */
    private boolean mLastScreenState = true;
    /**
     * Used only on foldables without split-controller support, where it limits the automatic jump
     * to once per instance.
     */
    private boolean mHasJumped = false;
    private INewsModuleService mNewsModuleService = null;
    /**
     * Chooses the weather page over the operation page in the default jump branch.
     */
    private boolean mSettingServiceShow = false;

    /**
     * Divider creation is posted so it runs after layout, when separate_line has a measured width
     * and the decor view a height. The first run builds a SplitView with that width and the full
     * decor height, then adds it. Later runs only re-align it with the line. Any exception is
     * logged and dropped.
     */
    private void setupSplitView() {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.post(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        // indexOfChild returns -1 for a null or detached view, so this branch
                        // covers both the first call and a divider no longer in the decor.
                        if (decorView.indexOfChild(mSplitView) < 0) {
                            View keepScreenOnView = findViewById(R.id.separate_line);
                            mSplitView =
                                    new SplitView.Builder()
                                            .setLayoutParams(new FrameLayout.LayoutParams(keepScreenOnView.getWidth(), decorView.getHeight()))
                                            .build(AppletSettingActivity.this);
                            mSplitView.setFlagSplitView(keepScreenOnView);
                            decorView.addView(mSplitView);
                            mSplitView.followSplitFlagViewPosition();
                        } else if (mSplitView != null) {
                            mSplitView.followSplitFlagViewPosition();
                        }
                    } catch (Exception e) {
                        AppLog.debugWithThrowable("AppletSettingActivity", "run: e = ", e);
                    }
                }
            });

        // Below the level checked by isOsAtLeast15, the decor view gets cutout padding from
        // applyInsetsPadding; on newer systems no listener is set here.
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            ViewCompat.setOnApplyWindowInsetsListener(decorView, AppletSettingActivity::applyInsetsPadding);
        }
    }

    /**
     * Must run after setContentView and after the fragment is created in onCreate, since it looks
     * up views and passes the selected page to mAppletSettingFragment. It reads the extras and the
     * news service before calling jumpToDefaultSplitActivity, which depends on all of them.
     */
    @SuppressLint("RestrictedApi")
    private void initViews() {
        RelativeLayout mMainLayout = (RelativeLayout) findViewById(R.id.applet_setting_layout);
        mRootView = (LinearLayout) findViewById(R.id.ll_rootview);
        mToolbar = (VToolbar) findViewById(R.id.vtoolbar);
        mToolbar.setTitle(getResources().getString(R.string.card_manage));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            Paint background = shapeDrawable.getPaint();
            background.setColor(getResources().getColor(R.color.activity_title_background_color_9));
            // 系统版本号小于29且为夜间模式时，单独设置标题栏背景色
            mToolbar.setCustomVToolBarBackground(shapeDrawable);
        }
        mToolbar.setNavigationIcon(3859);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The navigation button is shown only on the main screen; see updateNavigationView.
        updateNavigationView();
        applyTitleBlur(mRootView, mMainLayout, mToolbar);
        mToolbar.setCardStyle(true);
        mToolbar.setVToolbarBlureAlpha(0.0f);
        mNestedScrollLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);

        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras give -1 for both ints and null for the schema.
            mSelectView = intent.getIntExtra("selectView", -1);
            mIndex = intent.getIntExtra("index", -1);
            mSchema = intent.getStringExtra("toActivity");
        }
        if (mAppletSettingFragment != null) {
            mAppletSettingFragment.setSelectedViewName(mSelectView);
        }
        if (mNewsModuleService == null) {
            mNewsModuleService = (INewsModuleService) ServiceManager2.getInstance().getService("newsService");
        }
        // Read before the jump, because the default branch picks its page from this value.
        mSettingServiceShow = mNewsModuleService.isShowWeatherServiceSetting();
        jumpToDefaultSplitActivity();
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        }
    }

    /**
     * On the main screen this method starts nothing. Elsewhere it builds one intent from
     * mSelectView. Example: selectView 2, no toActivity and index 4 gives
     * SettingMyScheduleActivity with index 4; index 6 gives SettingDeviceBatteryActivity; index 7
     * keeps the case's first intent. Failures are only logged.
     */
    private void jumpToDefaultSplitActivity() {
        try {
            AppLog.debug("AppletSettingActivity", "jumpToDefaultSplitActivity: ");
            // Once a night-mode event has arrived, configuration changes no longer open a detail
            // page automatically.
            if (mNightModeChange) {
                AppLog.i("AppletSettingActivity", "jumpToDefaultSplitActivity: return !!!");
                return;
            }
            Intent changeLayoutIntent;
            // 折叠屏且不在主屏时，若当前不是信息分类(3)且权限已同意，默认选中1
            DeviceStateUtils deviceState = DeviceStateUtils.INSTANCE;
            if (deviceState.isFoldableDevice() && !deviceState.isMainScreen(this)) {
                // Example: selectView 0 on the unfolded screen with all permissions agreed becomes
                // 1, so the quick service page opens instead of operations.
                if (mSelectView != 3 && PermissionManager.getInstance().isAllPermissionAgreed(this)) {
                    mSelectView = 1;
                }
            }
            AppLog.i("AppletSettingActivity", "selectName: " + mSelectView);
            if (!deviceState.isMainScreen(this)) {
                switch (mSelectView) {
                    case 0:
                        changeLayoutIntent = new Intent(this, OperationSettingActivity.class);
                        break;
                    case 1:
                        changeLayoutIntent = new Intent(this, QuickServiceSettingActivity.class);
                        break;
                    case 2:
                        changeLayoutIntent = new Intent(this, JoviAdviceSettingActivity.class);
                        // When toActivity names the scenes activity, only index 3 or 4 leads
                        // there; other indexes keep the first intent, and the schedule and battery
                        // checks are skipped.
                        if (TextUtils.equals(mSchema, SettingScenesServiceActivity.class.getSimpleName())) {
                            if (mIndex == 3 || mIndex == 4) {
                                changeLayoutIntent = new Intent(this, SettingScenesServiceActivity.class);
                                changeLayoutIntent.putExtra("index", mIndex);
                            }
                        } else if (mIndex >= 0 && mIndex <= 5) {
                            changeLayoutIntent = new Intent(this, SettingMyScheduleActivity.class);
                            changeLayoutIntent.putExtra("index", mIndex);
                        } else if (mIndex == 6) {
                            changeLayoutIntent = new Intent(this, SettingDeviceBatteryActivity.class);
                        }
                        break;
                    case 3:
                        changeLayoutIntent = new Intent(this, NewsSettingActivity.class);
                        changeLayoutIntent.putExtra("news_setting_origin", "2");
                        break;
                    // Covers the -1 default and any value outside 0 to 3.
                    default:
                        if (mSettingServiceShow) {
                            changeLayoutIntent = new Intent(this, WeatherServiceSettingActivity.class);
                        } else {
                            changeLayoutIntent = new Intent(this, OperationSettingActivity.class);
                        }
                }
                // On Android 13+ with split support, the activity is started directly and
                // placement is left to the split controller; otherwise the utility records it as
                // the default intent and starts it as the assist activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SplitController.getInstance().isSplitSupported()) {
                    startActivity(changeLayoutIntent);
                } else {
                    VivoActivitySplitUtils.setDefaultIntent(changeLayoutIntent, this);
                    VivoActivitySplitUtils.startDirectAssistActivity(this);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("AppletSettingActivity", "can not jump to aboutMirafen activity", e);
        }
    }

    /**
     * Pads the view by the display cutout's left, right and bottom safe insets, with top fixed at
     * 0; with no cutout the padding is left as it was. The same insets are returned, so children
     * still receive them.
     */
    private static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {

        // 顶部不设置InsetsPadding
        DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {
            int top = displayCutout.getSafeInsetTop();
            int bottom = displayCutout.getSafeInsetBottom();
            int left = displayCutout.getSafeInsetLeft();
            int right = displayCutout.getSafeInsetRight();
            view.setPadding(left, 0, right, bottom);
        }
        return insets;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The split utility sees the change before super, then the divider is refreshed for the
        // new screen.
        VivoActivitySplitUtils.handleConfigurationChanged(this);
        super.onConfigurationChanged(newConfig);
        updateSplitView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SplitController.getInstance().isSplitSupported()) {
            boolean isMainScreen = DeviceStateUtils.INSTANCE.isMainScreen(this);
            // Example with split support: unfolding turns state true into false, so the rule
            // pairing QuickServiceSettingActivity with this activity is registered and a page is
            // opened, unless this activity is already embedded. Folding back only notifies the
            // fragment and shows navigation again.
            if (mLastScreenState != isMainScreen) {
                mLastScreenState = isMainScreen;
                if (!isMainScreen && !VivoActivitySplitUtils.isActivityEmbedded(this)) {
                    Set<SplitPairFilter> pairFilters = new HashSet<>();

                    pairFilters.add(
                            new SplitPairFilter(
                                    new ComponentName(this, QuickServiceSettingActivity.class),
                                    new ComponentName(this, AppletSettingActivity.class),
                                    null));
                    // window 1.0.0 takes the rule in one constructor: finish primary with secondary
                    // and secondary with primary, clear top, min width / smallest width 1000,
                    // ratio 0.5, layout direction LOCALE (3).
                    SplitPairRule splitPairRule =
                            new SplitPairRule(pairFilters, true, true, true, 1000, 1000, 0.5f, 3);
                    SplitController.getInstance()
                            .registerRule(splitPairRule);
                    jumpToDefaultSplitActivity();
                }
                if (null != mAppletSettingFragment) {
                    mAppletSettingFragment.onScreenStateChanged();
                }
                updateNavigationView();
            }
        } else if (DeviceStateUtils.INSTANCE.isFoldableDevice()) {
            boolean isMainScreen = DeviceStateUtils.INSTANCE.isMainScreen(this);
            if (mLastScreenState != isMainScreen) {
                mLastScreenState = isMainScreen;
                if (!isMainScreen && !mHasJumped) {
                    jumpToDefaultSplitActivity();
                    mHasJumped = true;
                }
            }
            if (null != mAppletSettingFragment) {
                mAppletSettingFragment.onScreenStateChanged();
            }
            updateNavigationView();
        }
    }

    /**
     * Split controller setup and the break handler run before super.onCreate; the break ratio of
     * 0.5 is applied on the content view after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SplitController.getInstance().isSplitSupported()) {
            VivoActivitySplitUtils.configureSplitController(this);
        }

        VivoActivitySplitUtils.ensureInitBreakHandler(this);
        super.onCreate(savedInstanceState);
        VivoActivitySplitUtils.setBreak(this, findViewById(android.R.id.content), 0.5f);
        setContentView(R.layout.applet_setting_main_layout);
        mAppletSettingFragment = new AppletSettingFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, mAppletSettingFragment).commit();
        // 注册事件总线，退出时反注册
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        Intent intent = getIntent();
        try {
            // A data URI wins: only come_from is read, origin becomes the reporter's typeFour
            // constant and openId stays empty. Otherwise all three fields come from bundle extras.
            if (intent != null && intent.getData() != null) {
                mComeFrom = intent.getData().getQueryParameter("come_from");
                mOrigin = VivoDataReporter.typeFour;
            } else if (intent != null && intent.getExtras() != null) {
                mOrigin = intent.getExtras().getString("bundle_origin", "");
                mOpenId = intent.getExtras().getString("bundle_openid", "");
                mComeFrom = intent.getExtras().getString("bundle_pkg", "");
            }
            if (intent != null && intent.getStringExtra("news_setting_origin_page") != null) {
                mOriginPage = intent.getStringExtra("news_setting_origin_page");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("AppletSettingActivity", "onCreate intent error = ", e);
        }
        AppLog.debug("AppletSettingActivity", "onCreate: mOriginPage = " + mOriginPage);
        // 注册事件总线，退出时反注册
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        // Clears any flag left by an earlier instance, so this instance's first jump always runs.
        mNightModeChange = false;
        initViews();
        updateSplitView();
        if (!DeviceStateUtils.INSTANCE.isMainScreen(this)) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            handleRotation(rotation);
        }

        VivoActivitySplitUtils.forbidAssistDupStart(this, true);
        // Baseline for the transition check in onConfigurationChanged.
        mLastScreenState = DeviceStateUtils.INSTANCE.isMainScreen(this);
    }

    /**
     * Off the main screen the divider is created or re-aligned; on the main screen an existing
     * divider is only hidden, not removed.
     */
    private void updateSplitView() {
        if (!DeviceStateUtils.INSTANCE.isMainScreen(this)) {
            setupSplitView();
        } else if (mSplitView != null) {
            // 主屏时隐藏分隔线
            mSplitView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On the main screen the back arrow is enabled and shown; elsewhere it is disabled and GONE.
     */
    private void updateNavigationView() {
        if (DeviceStateUtils.INSTANCE.isMainScreen(this)) {
            mToolbar.setNavigationViewEnable(true);
            mToolbar.setNavigationViewVisiable(View.VISIBLE);
        } else {
            mToolbar.setNavigationViewEnable(false);
            mToolbar.setNavigationViewVisiable(View.GONE);
        }
    }

    private void handleRotation(int rotation) {
    }

    public NestedScrollLayout getNestedScrollLayout() {
        return mNestedScrollLayout;
    }

    @Override
    public VToolbar getTopBlurView() {
        return mToolbar;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Unregisters from the bus so events stop reaching a destroyed activity, then dismisses any
     * showing dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        if (null != mDialog) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishAppletSettingActivity(FinishAppletSettingEvent finishEvent) {
        AppLog.debug("AppletSettingActivity", " onFinishAppletSettingActivity: ");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldStateEvent foldChanged) {
    }

    @Override
    protected void onHomeBtnClicked() {
        doSafetyFinish();
    }

    /**
     * The new intent is only stored. Extras are read in onCreate and initViews, so a new intent
     * does not change the page already chosen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            setIntent(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsPrefChooseSaved(NewsPrefChooseSavedEvent eventWrapper) {
        if (!eventWrapper.ready) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent nightModeChange) {
        AppLog.debug("AppletSettingActivity", "onNightModeChange: ");
        mNightModeChange = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        SettingBigDataReporter.getInstance().reportLogin(mOrigin, mOpenId, mComeFrom
                , AccountManager.getInstance().isLogin());
        super.onResume();
    }

}
