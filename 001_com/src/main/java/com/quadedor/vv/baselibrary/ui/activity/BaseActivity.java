/*
 * Base activity that builds each page's views in a fixed order during onCreate and then passes
 * lifecycle, configuration, key, back and swipe-back events to overridable hooks and shared
 * singletons. When a page wants an error page, a header or night mode, onCreate inflates a shared
 * container layout in place of the page's own layout, and later steps place the header, the page
 * layout and the error page into that container by id. Subclasses steer this flow through boolean
 * switches and factory methods that return false, zero or null here. The darkMode and uiMode
 * fields keep the last night-mode and ui-mode state, and each configuration change compares
 * against them to decide whether to restyle and notify listeners. Resume and pause flip the
 * resumed flag and tell the page event dispatcher and the async view manager which activity is in
 * front.
 */
package com.quadedor.vv.baselibrary.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.ui.view.HeaderView;
import com.quadedor.vv.baselibrary.ui.view.ProgressView;
import com.quadedor.vv.baselibrary.ui.view.StatusBarView;
import com.quadedor.vv.baselibrary.ui.view.impl.DefaultHeaderView;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.activity.BaseSwipeBackActivity;

import com.quadedor.vv.baselibrary.config.ConfigReader;

import utils.ActivityDecorHelper;
import helper.CallbackRegistry;
import utils.FeatureSwitch;
import helper.ImmersiveUtils;
import helper.NightModeUtils;
import utils.ScreenUtils;
import utils.StatusBarUtils;
import helper.SystemBarUtils;
import utils.TextViewUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils;

import device.DeviceUtils;
import device.ViewTracker;

import flags.ConfigFlags;

import java.util.List;

import logging.Logger;

import page.OverlayManager;
import page.PageEventDispatcher;
import page.PageManager;

import lifecycle.LifecycleNotifier;

import pagelink.PageLinkProvider;

import configchange.ConfigChangeDispatcher;

import ad.AdHelper2;

import permission.PermissionHelper;

import asyncview.AsyncViewManager;

import skin.ResourceAware;

public abstract class BaseActivity extends BaseSwipeBackActivity
        implements View.OnClickListener, FragmentManager.OnBackStackChangedListener,
        PageLinkProvider {
    protected FrameLayout headerLayout;

    protected FrameLayout networkErrorLayout;
    protected ErrorPage errorPage;
    protected FrameLayout contentContainer;

    /**
     * Tag for lifecycle logs; onBackPressed and onBackStackChanged write the same text as a
     * literal instead of using this field.
     */
    private static String TAG = "LIFE_CYCLE_ACTIVITY";
    /**
     * Sentinel for cachedWindowMode meaning "not computed yet"; onConfigurationChanged sets the
     * cache back to it.
     */
    private static final int ABNORMAL_WINDOW_MODE = -1;
    protected HeaderView headerView;
    @NonNull
    private String instanceTag = getClass().getSimpleName() + "_" + hashCode();
    protected View contentView;
    protected FragmentActivity fragmentActivity;
    private StatusBarView statusBarView;
    /**
     * Last configuration uiMode seen; it starts at 0 and is updated only when the page is ui-mode
     * aware or has theme change enabled.
     */
    protected int uiMode;
    protected ProgressView progressView;
    /**
     * Stays null until the last step of onCreate reads it; onConfigurationChanged then compares
     * against it and keeps it current.
     */
    private Boolean darkMode;
    /**
     * Back stack entry count last seen by onBackStackChanged, used to tell an add from a remove.
     */
    private int lastStackCount;
    /**
     * Filled from the intent extras by getIntentData and returned as the page link; it stays null
     * when the intent has no extras.
     */
    protected String pageKey;

    public Boolean getDarkMode() {
        // When night mode is disabled in the app config, the result is null no matter what is
        // stored; otherwise it is the stored value, which is also null before onCreate finishes.
        if (AppConfig.isNightModeEnabled()) {
            return darkMode;
        }
        return null;
    }

    @Override
    public String getPageLink() {
        return pageKey;
    }

    /**
     * Clean up resources asynchronously to avoid blocking the UI thread.
     */
    protected void cleanupAsync() {
        // Runs on the shared executor rather than the calling thread, so the caller does not wait
        // for the unregister, release and flush steps.
        ThreadUtils2.getExecutor().execute(() -> {
            cleanupResources();
        });
    }

    /**
     * Perform concrete cleanup operations on a background thread.
     */
    private void cleanupResources() {
        // The page is unregistered before the flush, so the flushed records no longer include this
        // page as registered.
        PageManager.getInstance().unregister(this);
        ConfigReader.release(this);
        PageManager.getInstance().flush();
    }

    /** Sends the page records gathered so far, off the main thread. */
    protected void scheduleFlush() {
        ThreadUtils2.getExecutor().execute(() -> PageManager.getInstance().flush());
    }

    protected void registerPageCallback() {
        // The registered callback ignores the string it receives and only asks the PageManager to
        // refresh.
        CallbackRegistry.register(s -> handlePageCallback(s));
    }

    private static void handlePageCallback(String s) {
        PageManager.getInstance().refresh();
    }

    /**
     * When a subclass returns true, onCreate updates the ad info before super.onCreate runs.
     */
    public boolean isAdPage(){
        return false;
    }

    /**
     * Cached result of the large window check.
     *  1: large window
     *  0: not a large window
     *  -1: not checked yet
     */
    private int cachedWindowMode = ABNORMAL_WINDOW_MODE;

    /**
     * Used either as the whole activity view, or, when the shared container is needed, inflated
     * into lib_nested_content by initContentView.
     */
    protected abstract int getLayoutId();

    /**
     * Runs right after super.onCreate, before display metrics are updated and before any view is
     * inflated.
     */
    protected void onExtraCreate(Bundle savedInstanceState) {
    }

    /**
     * Runs after the status bar is set up and before intent data, header and content are
     * initialised.
     */
    protected void onPreInit(Bundle savedInstanceState) {

    }

    /**
     * Called by onCreate only on a fresh launch, after header and content views exist and before
     * initData.
     */
    protected void onPostInit() {

    }

    /**
     * Called first by initContentView, before the container lookup; the base only logs.
     */
    protected void inflateContainer() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,inflateContainer  begin");
        }
    }

    protected void inflateView() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,inflateView  begin");
        }
        int layoutId = getLayoutId();
        // With an error page, a header or night mode, the shared base layout replaces the subclass
        // layout here; the subclass layout goes inside it later.
        if (needsCustomContainer()) {
            layoutId = R.layout.vv_base_lib_activity_base;
        }
        // A view prebuilt for this instance is used when the async manager has one; otherwise the
        // layout is inflated now without a parent.
        contentView = AsyncViewManager.getInstance().getView(this, layoutId, instanceTag);
        if (contentView == null) {
            contentView = LayoutInflater.from(this).inflate(layoutId, null);
        }
    }

    protected HeaderView createHeaderView() {
        return null;
    }

    @StringRes
    protected int getTitleResId() {
        return 0;
    }

    /**
     * A non-null result takes the place of the layout from getLayoutId inside the content
     * container.
     */
    protected View createCustomContentView() {
        return null;
    }

    protected boolean isThemeChangeEnabled() {
        return false;
    }

    protected boolean isUiModeAware() {
        return false;
    }

    protected boolean supportsNightMode() {
        return false;
    }

    public boolean isCustomPage() {
        return false;
    }

    private boolean needsCustomContainer() {
        // Any one of the three switches is enough; for example a page whose getTitleResId is
        // non-zero gets the container even without an error page.
        return hasErrorPage() || hasHeader() || supportsNightMode();
    }

    protected ErrorPage createErrorPage() {
        return null;
    }

    protected void onErrorRefresh() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,onErrorRefresh  begin");
        }
    }

    protected void onTitleLeftButtonClicked() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,onTitleLeftButtonClicked begin");
        }
    }

    protected void onTitleRightButtonClicked() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,onTitleRightButtonClicked  begin");
        }
    }

    /**
     * Reached only through initContentView when the container is used; subclasses that return true
     * from hasErrorPage need a non-null createErrorPage, because showErrorPage and showContent use
     * these fields without null checks.
     */
    private void initErrorPage() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,initErrorPage  begin");
        }
        errorPage = createErrorPage();
        if (errorPage == null) {
            return;
        }
        networkErrorLayout = findViewById(R.id.lib_layout_network_error);
        // Old children are removed first so the layout holds only this error page's view.
        ViewUtils.clearChildren(networkErrorLayout);
        networkErrorLayout.addView(errorPage.getView());
        // A refresh on the error page leads through retryLoad to onErrorRefresh.
        errorPage.setOnRefreshListener(this::retryLoad);
    }

    /**
     * sdk："拦截Back按键，此处用来定制拦截back的入口，提供给下级页面统一"
     *
     * @return 是否拦截按键，true：拦截，false：不拦截
     */
    protected boolean isPageBackEnabled() {
        return false;
    }

    /**
     * sdk："按键拦截，此处用来定制拦截接口的入口，提供给下级页面统一"
     *
     * @return 是否拦截按键，true：拦截，false：不拦截
     */
    protected boolean isKeyInterceptEnabled() {
        return false;
    }

    /**
     * Read by dispatchKeyEvent as the first gate for the back key interception.
     */
    private boolean isBackInterceptEnabled() {
        return isPageBackEnabled();
    }

    protected boolean hasErrorPage() {
        return false;
    }

    protected boolean hasHeader() {
        // A header exists when a title resource is given or the header factory returns a view.
        return getTitleResId() != 0 || createHeaderView() != null;
    }

    protected boolean isImmersiveStatusBar() {
        return false;
    }

    /**
     * 是否注册backStack监听，默认false
     *
     * @return
     */
    protected boolean isBackStackListenerEnabled() {
        return false;
    }

    private void retryLoad() {
        // Refresh is forwarded only while the page reports having an error page.
        if (hasErrorPage()) {
            onErrorRefresh();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Swaps visibility so the error page shows and the content hides, and passes the error type on
     * to the error page.
     */
    protected void showErrorPage(int errorType) {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,showErrorPage  begin");
        }
        if (!hasErrorPage()) {
            return;
        }
        networkErrorLayout.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        errorPage.networkErrorOrNot(errorType);
    }

    protected void getIntentData() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,getIntentData  begin");
        }
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // With no intent or no extras the method returns early and pageKey keeps its previous
        // value.
        pageKey = bundle.getString("kxk_sdk_page_key");
    }

    protected void showContent() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,showContent  begin");
        }
        // Without an error page the container views may not be set up, so nothing is changed.
        if (!hasErrorPage()) {
            return;
        }
        networkErrorLayout.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    protected void initData() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,initData  begin");
        }
    }

    @CallSuper
    protected void initHeaderView() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,initHeaderView  begin");
        }
        if (!hasHeader()) {
            return;
        }
        // Falls back to DefaultHeaderView when the factory returns null; when it returns a view,
        // the factory is called a second time and that second result is used.
        headerView = createHeaderView() == null ? new DefaultHeaderView(this) : createHeaderView();
        headerLayout = findViewById(R.id.lib_layout_header);
        headerLayout.setVisibility(View.VISIBLE);
        // Clears the header slot before attaching so the layout holds only this header.
        ViewUtils.clearChildren(headerLayout);
        headerView.attach(headerLayout);
        View headLeftBtn = headerView.getLeftButton();
        TextView headTextTitle = headerView.getTitleView();
        if (headLeftBtn != null) {
            // Header button clicks go through the private handlers to the overridable title-button
            // hooks.
            headLeftBtn.setOnClickListener(this::handleTitleLeftClick);
        }
        View headRightBtn = headerView.getRightButton();
        if (headRightBtn != null) {
            headRightBtn.setOnClickListener(this::handleTitleRightClick);
        }
        // The title is set, and the app typeface applied, only when a title resource is given and
        // the header provides a title view.
        if (getTitleResId() != 0 && headTextTitle != null) {
            headTextTitle.setText(getTitleResId());
            TextViewUtils.applyTypeface(headTextTitle);
        }
    }

    @CallSuper
    protected void initContentView() {
        if(AppConfig.isLogEnabled()){
            Logger.trace("" + this + " , INTO_DETAIL initContentView  begin");
        }
        inflateContainer();
        // Without the container the activity layout already is the content, so no container,
        // custom view or error page is set up.
        if (!needsCustomContainer()) {
            return;
        }
        contentContainer = findViewById(R.id.lib_nested_content);
        View customView = createCustomContentView();
        if (customView != null) {
            // Existing children are removed first so the custom view is the only child.
            if(contentContainer.getChildCount() > 0){
                ViewUtils.clearChildren(contentContainer);
            }
            contentContainer.addView(customView);
        } else {
            // Inflates the subclass layout as a child of the container, not as a replacement for
            // it.
            View.inflate(this, getLayoutId(), contentContainer);
        }
        // The error page is set up after the content so both live in the same container layout.
        initErrorPage();
        if(AppConfig.isLogEnabled()){
            Logger.trace("" + this + " , INTO_DETAIL initContentView  end");
        }
    }

    protected void initStatusBar() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,initStatusBar  begin");
        }
        // Layouts without lib_status_bar skip all status bar setup.
        statusBarView = findViewById(R.id.lib_status_bar);
        if (statusBarView == null) {
            return;
        }
        if (isImmersiveStatusBar()) {
            statusBarView.setVisibility(View.VISIBLE);
            StatusBarUtils.applyDayStyle(this);
            SystemBarUtils.setup(this);
        }
    }

    /**
     * Picks the night or day status bar style from the current night mode.
     */
    protected void updateStatusBarColor() {
        if (NightModeUtils.isNightMode()) {
            StatusBarUtils.applyNightStyle(this);
        } else {
            StatusBarUtils.applyDayStyle(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "INTO_DETAIL onCreate: " + this);
        }
        // Ad info is updated before super.onCreate runs.
        if (isAdPage()) {
            AdHelper2.getInstance().updateAdInfo(this);
        }
        // Header and content setup use findViewById, so they have to run after setContentView;
        // intent data is read before them so pageKey is already set when header, content,
        // onPostInit and initData run.
        super.onCreate(savedInstanceState);
        onExtraCreate(savedInstanceState);
        DeviceUtils.updateDisplayMetrics(getResources().getDisplayMetrics());
        fragmentActivity = this;
        // The listener is registered only when the subclass enables it; onBackStackChanged checks
        // the same switch again.
        if (isBackStackListenerEnabled()) {
            // 注册backStack监听
            fragmentActivity.getSupportFragmentManager().addOnBackStackChangedListener(this);
        }
        inflateView();
        // setContentView is called only when a view was produced.
        if (contentView != null)
            setContentView(contentView);
        initStatusBar();
        onPreInit(savedInstanceState);
        getIntentData();
        initHeaderView();
        initContentView();
        // onPostInit runs here on a fresh launch; a subclass that needs it again on a restore
        // from saved state calls it itself.
        if (savedInstanceState == null) {
            onPostInit();
        }
        initData();
        // The root view is handed to the tracker after all content is in place.
        ViewTracker.track(contentView);
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "INTO_DETAIL onCreate: end " + this);
        }
        // Taken last, as the baseline that onConfigurationChanged compares the next night mode
        // against.
        darkMode = NightModeUtils.readNightMode(this);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onDestroy: " + this);
        }
        super.onDestroy();

        // The progress view exists only after a volume key created it, hence the null check.
        if (progressView != null) {
            progressView.release();
        }

        LifecycleNotifier.getInstance().remove(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The font cache and display metrics are refreshed on every configuration change, whatever
        // changed.
        FontTypeFaceUtils.resetFontCache();
        DeviceUtils.updateDisplayMetrics(getResources().getDisplayMetrics());

        // 只要不是跟随系统模式，深色模式应该只跟随用户选择的变化
        if (!NightModeUtils.isFollowSystem()) {
            boolean nextDark = NightModeUtils.isNightMode();
            if (darkMode == null || darkMode != nextDark) {
                darkMode = nextDark;
                NightModeUtils.applyNightMode();
            }
        } else {
            darkMode = NightModeUtils.isNightMode();
        }

        updateSystemUi();

        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onConfigurationChanged: " + this);
        }

        // The window-mode cache is cleared so isTabletWindow measures again under the new
        // configuration.
        cachedWindowMode = ABNORMAL_WINDOW_MODE;
        // Nothing below runs unless the uiMode differs from the one last stored.
        if (uiMode != newConfig.uiMode) {
            if (isUiModeAware()) {
                uiMode = newConfig.uiMode;
                // Only a ViewGroup content view gets the dispatch, the restyle and the walk over
                // its children.
                View contentView = ActivityDecorHelper.getContentView(this);
                if (contentView instanceof ViewGroup) {
                    ConfigChangeDispatcher.getInstance().dispatch(this, newConfig);
                    if (NightModeUtils.isNightMode()) {
                        StatusBarUtils.applyNightStyle(this);
                    } else {
                        StatusBarUtils.applyDayStyle(this);
                    }
                    applyResourceRecursively((ViewGroup) contentView);
                }
            }
            // Pages with theme change disabled stop here, after any ui-mode-aware work above.
            if (!isThemeChangeEnabled()) {
                return;
            }
            uiMode = newConfig.uiMode;
            ConfigChangeDispatcher.getInstance().dispatch(this, newConfig);
            boolean isDarkMode = NightModeUtils.isNightMode();
            // Listeners are told the new night-mode state before the status bar color is updated.
            LifecycleNotifier.getInstance().notifyNightModeChanged(this, isDarkMode);
            updateStatusBarColor();
        }
    }

    public void onKeyPressed(int keyCode) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,onKeyDown  begin");
        }
        // Both volume keys create the progress view on first use, call the hook and adjust the
        // progress; returning true means super.onKeyDown is not called for them.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            initProgressView();
            onKeyPressed(keyCode);
            if (progressView != null)
                progressView.onVolumeDown();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            initProgressView();
            onKeyPressed(keyCode);
            if (progressView != null)
                progressView.onVolumeUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onPause: " + this);
        }
        // The flag is cleared before the font cache reset, the async view manager reset and the
        // leave event, so those steps already see the page as not resumed.
        resumed = false;
        FontTypeFaceUtils.resetFontCache();
        AsyncViewManager.getInstance().setCurrentActivity(null);
        PageEventDispatcher.getInstance().dispatch(null, this, false);
        // An exception thrown by super.onPause is logged and not rethrown.
        try {
            super.onPause();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Depth-first walk: a ViewGroup that is ResourceAware applies its resources before its
     * children are visited.
     */
    protected void applyResourceRecursively(@NonNull ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child instanceof ResourceAware) {
                    ((ResourceAware) child).applyResource();
                }
                applyResourceRecursively((ViewGroup) child);
            } else if (child instanceof ResourceAware) {
                ((ResourceAware) child).applyResource();
            }
        }
    }

    public final boolean shouldApplyNightTheme() {
        // Both this and shouldApplyNightBackground need night-mode support from the page and the
        // config flag turned on.
        return supportsNightMode() && ConfigFlags.isEnabled();
    }

    public final boolean shouldApplyNightBackground() {
        return supportsNightMode() && ConfigFlags.isEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onRequestPermissionsResult: " + this);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets the results after the framework has handled them.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void updateSystemUi() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,updateSystemUis  begin");
        }
        // Immersive pages get immersive mode enabled; other pages only have their bars updated.
        if (isImmersiveStatusBar()) {
            ImmersiveUtils.enableImmersive(this, true, -1);
        } else {
            ImmersiveUtils.updateBars(this, -1, -1);
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume; after it the system UI is refreshed, this activity becomes
        // the current one for async views, and the enter event is dispatched.
        resumed = true;
        super.onResume();
        updateSystemUi();
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onResume: " + this + ",pageLink:" + pageKey);
        }
        AsyncViewManager.getInstance().setCurrentActivity(this);
        PageEventDispatcher.getInstance().dispatch(null, this, true);
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onNewIntent: " + this);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        if (AppConfig.isLogEnabled()) {
            Logger.info(TAG, "onStop: " + this);
        }
        try {
            // As in onPause, an exception from super.onStop is logged and swallowed.
            super.onStop();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The shared window state is measured again after every multi-window change.
        ScreenUtils.updateWindowState(ScreenUtils.getWindowState(this));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // An overlay is dismissed only when the feature switch is on and an overlay is showing.
        if (FeatureSwitch.INSTANCE.isEnabled() && OverlayManager.getInstance().isShowing()) {
            OverlayManager.getInstance().dismiss();
        }
    }

    /**
     * 是否是大窗口模式，返回true为大窗口模式
     */
    public boolean isTabletWindow() {
        // Computed on first use and stored as 1 or 0; for example a large window stores 1 and
        // later calls return true without measuring until a configuration change resets the cache.
        if (cachedWindowMode == ABNORMAL_WINDOW_MODE) {
            cachedWindowMode = WindowUtils.isLargeWindow(this) ? 1 : 0;
        }
        return cachedWindowMode == 1;
    }

    @Override
    public void onBackPressed() {
        if (AppConfig.isLogEnabled()) {
            Logger.info("LIFE_CYCLE_ACTIVITY", "onBackPressed: " + this);
        }
        // Fragments get the back press first; the activity handles it only when none of them
        // consumes it.
        boolean isIntercept = handleBackByFragment();
        if (!isIntercept) {
            super.onBackPressed();
        }
    }

    /**
     * 按返回键，使用Fragment的back事件
     *
     * @return
     */
    protected boolean handleBackByFragment() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,handleBackByFragment  begin");
        }
        // In the manager's fragment order, the first visible BaseFragment with a user-visible hint
        // whose onBackPressed returns true ends the search.
        List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
        for (Fragment frag : fragments) {
            if ((frag instanceof BaseFragment) && frag.isVisible()
                    && frag.getUserVisibleHint()) {
                if (((BaseFragment) frag).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当backStack有变化时被调用，默认不执行
     */
    @Override
    public void onBackStackChanged() {
        if (AppConfig.isLogEnabled()) {
            Logger.info("LIFE_CYCLE_ACTIVITY", "onBackStackChanged: " + this);
        }
        // The method can still be called when the switch is off, so the switch is checked again
        // here.
        if (!isBackStackListenerEnabled()) {
            if (AppConfig.isLogEnabled()) {
                Logger.debug("" + "BaseActivity", "not allow to custom onBackStackChanged()." + this);
            }
            return;
        }

        int stackCntTemp = fragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
        // An unchanged count fires neither callback.
        if (stackCntTemp == lastStackCount) {
            return;
        }
        if (AppConfig.isLogEnabled()) {
            Logger.debug("" + "BaseActivity",
                    "onBackStackChanged start." + "mLastStackCnt:" + lastStackCount + " , stackCntTemp:" + stackCntTemp);
        }
        // A count rising from zero or from a lower value counts as an add, for example 0 to 2
        // calls onFragmentStackAdd(2); a falling count, for example 3 to 1, calls
        // onFragmentStackRemove(1).
        if ((lastStackCount == 0) || (lastStackCount < stackCntTemp)) {
            lastStackCount = stackCntTemp;
            onFragmentStackAdd(stackCntTemp);
        } else if (lastStackCount > stackCntTemp) {
            lastStackCount = stackCntTemp;
            onFragmentStackRemove(stackCntTemp);
        } else if (AppConfig.isLogEnabled()) {
            Logger.debug("" + "BaseActivity",
                    "unknow error." + "mLastStackCnt:" + lastStackCount + " , stackCntTemp:" + stackCntTemp);
        }
    }

    /**
     * 设置当stack有 add 动作时的回调
     *
     * @param stackCnt 当前 stack count
     */
    protected void onFragmentStackAdd(int stackCnt) {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,onFragmentStackAdd  begin");
        }

    }

    /**
     * 设置当stack有 remove 动作时的回调
     *
     * @param stackCnt 当前 stack count
     */
    protected void onFragmentStackRemove(int stackCnt) {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,onFragmentStackRemove  begin");
        }

    }

    protected void onBackKeyPressed() {
    }

    private void handleTitleLeftClick(View v) {
        onTitleLeftButtonClicked();
    }

    private void handleTitleRightClick(View v) {
        onTitleRightButtonClicked();
    }

    protected void initProgressView() {
        if (AppConfig.isLogEnabled()) {
            Logger.trace("" + this + " ,initProgressView  begin");
        }
        if (progressView == null) {
            // Created once, over the window's decor view, and reused for later volume keys.
            progressView = new ProgressView(this, getWindow().getDecorView());
        }
    }

    public boolean isActivityResumed() {
        // Starts true because of the field's initial value, so a new instance reports resumed
        // before its first onResume.
        return resumed;
    }

    /** As isActivityResumed: the page is in front of the user. */
    public boolean isActivityVisible() {
        return isActivityResumed();
    }

    private boolean resumed = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only a key-up event with code 542 while back interception is on is handled here; if key
        // interception is also on it returns false without calling super, otherwise it calls
        // onBackKeyPressed and consumes the event.
        if ((action == KeyEvent.ACTION_UP) && (keyCode == 542)
                && isBackInterceptEnabled()) {
            if (isKeyInterceptEnabled()) {
                return false;
            }
            onBackKeyPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        // The delegate comes from SkinAppCompatDelegateImpl on every call; this class keeps no
        // field for it.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void onClick(View view) {
    }

    /** Set while the page slides out to finish, so a second finish does not start another slide. */
    protected boolean isSlideFinishing;

    /** Whether the page draws under the status bar as a full-screen page; plain pages do not. */
    protected boolean isImmersivePage() {
        return false;
    }

    /** Whether the page can be closed by sliding it away; as the swipe-back gesture's default. */
    public boolean isSlideToBackEnabled() {
        // Follows the swipe-back layout's default unless a subclass overrides it.
        return isSwipeBackDefaultEnabled();
    }

    /** Whether finishing by slide shows the page sliding out. */
    public boolean isSlideBackAnimEnabled() {
        return true;
    }

    /** Whether the page opens by scaling up from the tapped item; plain pages do not. */
    public boolean isSupportScaleUpAnimation() {
        return false;
    }

    /** Hooks for pages that react to their swipe-back gesture starting or being cancelled. */
    public void onSwipeBackStart() {
    }

    public void onSwipeBackCancel() {
    }

    /** Hooks a page runs once its first layout is done; nothing to do in the base. */
    protected void onLayoutReady() {
    }

    protected void onFirstGlobalLayout() {
    }

    /** Turns the swipe-back layout's gesture on or off. */
    public void setSwipeBackLayoutEnabled(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    /** Work a page does right before it finishes; nothing to do in the base. */
    protected void prepareFinish() {
    }

    /** Turns the swipe-back drag of this page on or off. */
    public void setDragEnabled(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    /** As setDragEnabled. */
    public void setDragBackEnabled(boolean enabled) {
        // Both setters end in setSwipeBackEnabled, the same call setSwipeBackLayoutEnabled makes.
        setDragEnabled(enabled);
    }

    /** Swipe-back state before the page's content started intercepting; null while it does not. */
    private Boolean swipeEnabledBeforeIntercept;

    /**
     * While the content intercepts the touches (intercept true) the swipe-back drag is off; when it
     * stops, the drag gets back the state it had.
     */
    public void setSwipeIntercept(boolean intercept) {
        // Only the first intercept saves the gesture state, so repeated intercepts keep the
        // original one: a page with the gesture on saves true and turns it off, and a later
        // release restores true and clears the saved value. A release with nothing saved changes
        // nothing.
        if (intercept) {
            if (swipeEnabledBeforeIntercept == null) {
                // With no swipe-back layout, the saved state is true.
                swipeEnabledBeforeIntercept = getSwipeBackLayout() == null || getSwipeBackLayout().isEnableGesture();
            }
            setSwipeBackEnabled(false);
        } else if (swipeEnabledBeforeIntercept != null) {
            setSwipeBackEnabled(swipeEnabledBeforeIntercept);
            swipeEnabledBeforeIntercept = null;
        }
    }
}
