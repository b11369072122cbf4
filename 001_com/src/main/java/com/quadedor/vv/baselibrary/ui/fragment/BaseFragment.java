/*
 * Wires Android fragment callbacks into a ComponentDelegate and derives one "visible to the user"
 * state from several inputs: shown/hidden changes, the user-visible hint, the menu-visible flag,
 * and resume/pause events from either a lifecycle tagged on an ancestor view or the hosting
 * BaseActivity. setUserVisibleHint is the hub. On each real change it drives the LifecycleVisible
 * registry with ON_RESUME or ON_PAUSE, and it notifies PageEventDispatcher and the delegate on
 * every call. Once the activity is created, it also calls setFragmentVisible, which fans the state
 * out to child BaseFragments. onCreateView tags the new view with this fragment's registry, so
 * fragments inflated beneath it find and follow it through bindLifecycleToView, forming a chain of
 * parent-driven visibility. A back-stack listener on the activity's fragment manager, held from
 * onAttach to onDetach, compares entry counts to report stack pushes and pops, and page links
 * chain parent links with "#" and the component tag.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackFragment;
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackLayoutForFg;

import utils.ActivityDecorHelper;
import utils.ActivityUtils;
import utils.AnimUtils;
import utils.FeatureSwitch;
import utils.FragmentRegistry;
import com.quadedor.news.base.utils.HandlerUtils;
import utils.StatusBarUtils;
import com.quadedor.news.base.utils.ToastUtils;
import utils.ViewBindUtils;
import utils.ViewUtils;

import handler.MainThreadHandler;
import device.DeviceUtils;
import device.ViewTracker;
import logger.Logger;
import page.AdManager;
import page.PageEventDispatcher;
import pagelink.PageLinkProvider;
import cache.CacheManager;
import asyncview.AsyncViewManager;
import skin.ResourceAware;
import resource.ResourceManager;

import java.util.List;

/**
 *
 * fragment基类，所有fragment基类都继承该类。定义了一些通用方法，方便在fragment的生命周期通知各个组件
 */
public abstract class BaseFragment extends SwipeBackFragment implements FragmentComponentApi,
        View.OnClickListener, ErrorPage.RefreshButtonListener, SwipeBackLayoutForFg.SwipeListener,
        FragmentManager.OnBackStackChangedListener, PageLinkProvider {
    /**
     * Set only by showErrorPage, from the delegate's error view when that view is an ErrorPage;
     * otherwise it stays or becomes null.
     */
    protected ErrorPage errorView;
    /**
     * view that could be inflate into other ViewContainer by sub class
     */
    protected View contentView;
    /**
     * Filled by initContentView from the delegate; null when the delegate's container is not a
     * FrameLayout.
     */
    protected FrameLayout containerLayout;
    /**
     * Pending callbacks and messages on this handler are cleared in onDestroyView, so work posted
     * through it does not run after the view is gone.
     */
    protected Handler handler = new MainThreadHandler();
    /**
     * 是否执行过onSaveInstanceState
     */
    private boolean savedState = false;
    /**
     * 第一次.
     */
    private boolean firstVisibleDispatch = true;
    /**
     * on viewCreated or not
     */
    protected boolean viewCreated = false;

    /**
     * current visible state
     */
    private boolean visibleFlag = false;

    /**
     * Fragment是否是持续存在的Fragment
     */
    private boolean keepAliveFlag = false;

    /**
     *  current push stack count
     */
    private int lastBackStackCount;

    /**
     * Owner of the most recent event handled by either lifecycle observer; onDestroy removes the
     * activity observer from this owner's lifecycle.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Paired with boundParentLifecycle: both are set together in bindLifecycleToView and used
     * together for removal in onDestroy.
     */
    private GenericLifecycleObserver fragmentLifecycleObserver;
    private Lifecycle boundParentLifecycle;
    /**
     * Set only when bindLifecycleToView falls back to observing the hosting BaseActivity.
     */
    private GenericLifecycleObserver activityLifecycleObserver;
    /**
     * Night-mode value captured in onCreate; onConfigurationChanged compares the current value
     * against it, and null means nothing was captured.
     */
    private Boolean lastNightMode;

    /**
     * 可见path记录
     */
    private String userVisibleChangePath;

    // for fragment ui mode.
    protected int uiMode;

    /**
     * 标识viewpager切页时，stack变化导致的页面visible切换
     */
    private boolean stackChanging;

    /**
     * Visibility-driven lifecycle for this fragment, distinct from getLifecycle():
     * setUserVisibleHint pushes ON_RESUME/ON_PAUSE into it, and onCreateView tags it on the view
     * so nested fragments observe it.
     */
    LifecycleVisible lifecycleRegistry = new LifecycleVisible((LifecycleRegistry) getLifecycle(), this);

    /**
     * whether the visible path is reset to the class name on the next visibility change
     */
    private boolean pathFromClass = true;

    /**
     * Resolved page link; once non-empty, getPageLink returns it without walking parents again.
     */
    private String pageLinkCache;

    /**
     * Default tag is simple class name, "_", hash code, e.g. "FeedFragment_42"; a page link
     * already cached keeps whatever tag was current when it was built.
     */
    private String componentTag = getClass().getSimpleName() + "_" + hashCode();

    /**
     * Receives most lifecycle callbacks below and owns the root, container and error views this
     * class reads back.
     */
    protected ComponentDelegate delegate = new ComponentDelegate(this);


    /**
     * Read by child fragments through isParentHidden to decide whether they may become visible.
     */
    private boolean isVisibleFlag() {
        return this.visibleFlag;
    }

    /** Whether the page counts as visible to its user (for subclasses). */
    protected boolean isVisibleFlagged() {
        return isVisibleFlag();
    }

    /**
     * Depth-first walk: a ViewGroup that is ResourceAware applies its own resources before its
     * children are visited, and leaf views apply only themselves.
     */
    private void applyResourcesToChildren(ViewGroup viewGroup) {
        for (int i =0 ; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child instanceof ResourceAware) {
                    ((ResourceAware) child).applyResource();
                }
                applyResourcesToChildren((ViewGroup) child);
            } else if (child instanceof ResourceAware) {
                ((ResourceAware) child).applyResource();
            }
        }
    }

    /**
     * Only BaseFragment children that are not hidden and whose user-visible hint is true are told;
     * any exception, such as the child manager being unavailable when the fragment is not
     * attached, is logged and swallowed.
     */
    private void dispatchVisibleToChildren(boolean visible) {
        try {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (!fragmentList.isEmpty()) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof BaseFragment) {
                        if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                            ((BaseFragment)fragment).setFragmentVisible(visible);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * user visible, when fragment.setUserVisibleHint(isVisibleToUser) called, or fragment's child is visible.
     */
    private void setFragmentVisible(boolean isVisibleToUser) {
        // A child cannot become visible while its BaseFragment parent's visible flag is false;
        // becoming invisible is never blocked.
        if (isVisibleToUser && isParentHidden()) {
            return;
        }
        // Repeated calls with the same value return here, so the callbacks below fire only on real
        // transitions.
        if (visibleFlag == isVisibleToUser) {
            return;
        }
        visibleFlag = isVisibleToUser;
        if (isVisibleToUser) {
            // logVisible runs only on the first transition to visible in this instance's life.
            if (firstVisibleDispatch) {
                firstVisibleDispatch = false;
                logVisible();
            }
            onFragmentVisibleLog();
            reloadWebFragment();
            // When showing, this fragment's own callbacks run before its children are told; when
            // hiding, children are hidden first and onFragmentInvisible runs last.
            dispatchVisibleToChildren(true);
        } else {
            dispatchVisibleToChildren(false);
            onFragmentInvisible();
        }
    }

    private boolean isUserVisibleHintSet() {
        return getUserVisibleHint();
    }

    /**
     * Maps an event to the state it leaves the lifecycle in: ON_PAUSE gives STARTED and ON_STOP
     * gives CREATED. ON_ANY has no case and throws IllegalArgumentException.
     */
    private static Lifecycle.State toLifecycleState(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return Lifecycle.State.STARTED;
            case ON_RESUME:
                return Lifecycle.State.RESUMED;
            case ON_DESTROY:
                return Lifecycle.State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event value "
                        + event);
        }
    }

    /**
     * For {Lifecycle.Event#ON_CREATE} | {Lifecycle.Event#ON_START} | {Lifecycle.Event#ON_RESUME} | {Lifecycle.Event#ON_PAUSE} ...
     */
    public static boolean isResumeEvent(Lifecycle.Event event) {
        // True only for ON_RESUME, since that is the only event mapped to RESUMED; ON_ANY throws
        // instead of returning false.
        return isResumedState(toLifecycleState(event));
    }

    public static boolean isResumedState(Lifecycle.State state) {
        return state == Lifecycle.State.RESUMED;
    }

    /**
     * Picks the status bar style from the current global night-mode setting, not from this
     * fragment's uiMode.
     */
    private void applyStatusBarMode() {
        if (ViewUtils.isNightMode()) {
            StatusBarUtils.setDark(getActivity());
        } else {
            StatusBarUtils.setLight(getActivity());
        }
    }

    /**
     * Called once while binding, so the hint matches the activity's present state before any
     * lifecycle event arrives.
     */
    private void syncVisibilityWithActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }

        boolean isActivityResumed = activity.isActivityVisible();

        boolean hintVisibleBefore = isUserVisibleHintSet();
        boolean internalVisibleAfter = getUserVisiableInternal();
        // Target hint is true only when the activity reports itself visible and this fragment's
        // menu is visible, e.g. activity visible and menu hidden gives false.
        boolean hintVisibleAfter = isActivityResumed && internalVisibleAfter;

        // XOR means setUserVisibleHint is called only when the target differs from the current
        // hint.
        if (hintVisibleBefore ^ hintVisibleAfter) {
            setUserVisibleHint(hintVisibleAfter);
        }
    }

    /**
     * No parent, or a parent that is not a BaseFragment, counts as not hidden.
     */
    private boolean isParentHidden() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return !((BaseFragment) parent).isVisibleFlag();
        }
        return false;
    }

    private void handleFragmentLifecycle(LifecycleOwner owner, Lifecycle.Event event) {
        // Filtered events are dropped before any state is read or the owner recorded.
        if (VisibleHintOwner.shouldIgnoreEvent(event)) {
            return;
        }

        if (AppConfig.isDebug()) {
            Logger.debug("BaseFragment", "f this:" + this + " handle event:" + event);
        }

        // Only ON_RESUME counts as resumed here; a VisibleHintOwner owner must also have its own
        // hint set. For example, a parent registry sending ON_PAUSE gives STARTED, hence false.
        boolean isResumed = isResumedState(toLifecycleState(event));
        lifecycleOwner = owner;
        String userVisibleChangePath = "";

        if (owner instanceof VisibleHintOwner) {
            isResumed = isResumed && ((VisibleHintOwner)owner).getUserVisibleHint();
            userVisibleChangePath = ((VisibleHintOwner)owner).getUserVisibleChangePath();
        }

        boolean hintVisibleBefore = isUserVisibleHintSet();
        boolean internalVisibleAfter = getUserVisiableInternal();
        boolean hintVisibleAfter = isResumed && internalVisibleAfter;

        if (hintVisibleBefore ^ hintVisibleAfter) {
            // The change path becomes the owner's path joined with this class name, and
            // pathFromClass is cleared so setUserVisibleHint keeps this path instead of
            // overwriting it with the class name alone.
            this.userVisibleChangePath = VisibleHintOwner.concatChangePath(userVisibleChangePath, getClassName());
            pathFromClass = false;

            // it will trigger the state change of Visible state machine.
            setUserVisibleHint(hintVisibleAfter);
        }
    }

    /**
     * Same comparison as handleFragmentLifecycle, but a BaseActivity owner must also report itself
     * visible, and no change path is built, so setUserVisibleHint records just the class name.
     */
    private void handleActivityLifecycle(LifecycleOwner owner, Lifecycle.Event event) {
        if (VisibleHintOwner.shouldIgnoreEvent(event)) {
            return;
        }

        if (AppConfig.isDebug()) {
            Logger.debug("BaseFragment", "a this:" + this + " handle event:" + event);
        }

        boolean isResumed = isResumedState(toLifecycleState(event));

        lifecycleOwner = owner;
        if (owner instanceof VisibleHintOwner) {
            isResumed = isResumed && ((VisibleHintOwner)owner).getUserVisibleHint();
        }

        if (owner instanceof BaseActivity) {
            isResumed = isResumed && ((BaseActivity)owner).isActivityVisible();
        }

        boolean hintVisibleBefore = isUserVisibleHintSet();
        boolean internalVisibleAfter = getUserVisiableInternal();
        boolean hintVisibleAfter = isResumed && internalVisibleAfter;

        if (hintVisibleBefore ^ hintVisibleAfter) {
            setUserVisibleHint(hintVisibleAfter);
        }
    }

    /**
     * Registered with ResourceManager in onCreateView; reapplies the status bar style and every
     * ResourceAware view under the activity's decor view, not only this fragment's views.
     */
    private void onNightModeChanged(boolean isNightMode) {
        applyStatusBarMode();
        Context context = getContext();
        if (context instanceof Activity) {
            View decorView = ActivityDecorHelper.getDecorView((Activity) context);
            if (decorView instanceof ViewGroup) {
                applyResourcesToChildren((ViewGroup) decorView);
            }
        }
    }

    /**
     * need to reapply resources or not, when config change.
     * override by sub class.
     */
    protected boolean shouldReapplyOnConfigChange() {
        // Returning true makes onConfigurationChanged store the new uiMode and reapply resources
        // across the decor view, but only when the context is not a BaseActivity.
        return false;
    }

    /**
     * Hook called from onResume on every resume and from onBackStackChanged after a pop;
     * setFragmentVisible does not call it.
     */
    public void onFragmentVisible() {
    }

    /**
     * Looks up the lifecycle tagged on the nearest ancestor view and follows it;
     * without one, follows the hosting BaseActivity instead.
     */
    @SuppressLint("RestrictedApi")
    public void bindLifecycleToView(View view) {
        // The search starts at the given view itself. The cast to ViewParent requires the view to
        // be a ViewGroup, which holds for the container passed from onCreateView.
        Lifecycle parentLifecycle = (Lifecycle) view.getTag(VisibleHintOwner.TAG_LIFECYCLE);
        ViewParent parent = (ViewParent) view;
        // Climbs ancestors until a tagged lifecycle is found or the parent is not a View, such as
        // the window root or null on a detached tree.
        while (parentLifecycle == null) {
            parent = parent.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            parentLifecycle = (Lifecycle) ((View) parent).getTag(VisibleHintOwner.TAG_LIFECYCLE);
        }
        // The observer is attached whenever a tagged lifecycle is found, on the view itself or on
        // an ancestor.
        if (parentLifecycle != null) {
            fragmentLifecycleObserver = (owner, event) -> handleFragmentLifecycle(owner, event);
            parentLifecycle.addObserver(fragmentLifecycleObserver);
            boundParentLifecycle = parentLifecycle;
        }
        // Returning false still keeps any observer on a tagged ancestor lifecycle and only skips
        // the activity fallback below.
        if (!canBindLifecycle()) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The activity fallback is used only when no ancestor carries a lifecycle tag. Adding an
        // observer to a lifecycle replays events up to its current state, so a resumed activity at
        // once delivers ON_RESUME to handleActivityLifecycle.
        if (parentLifecycle == null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            syncVisibilityWithActivity(baseActivity);
            activityLifecycleObserver = (owner, event) -> handleActivityLifecycle(owner, event);
            baseActivity.getLifecycle().addObserver(activityLifecycleObserver);
        }
    }

    /**
     * subclass may call super method.
     */
    protected void initViews() {
    }

    @CheckResult
    protected <T extends View> T findContentViewById(@IdRes int id) {
        // Searches only under the delegate's root view, not under the swipe-back wrapper that
        // createSwipeBackView may return.
        return delegate.rootView.findViewById(id);
    }

    /**
     * Layout the delegate inflates, reached through getContentLayoutApi.
     */
    protected abstract int getContentLayoutId();

    protected int getErrorLayoutId() {
        return R.layout.vv_base_lib_net_error_page;
    }

    @NonNull
    public Handler getHandler() {
        return handler;
    }

    /**
     * subclass could override it to get intent data.
     * in this case, we should call super.readIntentData() first.
     */
    protected void readIntentData() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,getIntentData  begin");
        }
    }

    /**
     * Fully qualified name, used as the element appended to visible change paths.
     */
    public String getClassName() {
        return getClass().getName();
    }

    /**
     * 自定义需要显示的内容
     */
    @CallSuper
    protected void initContentView() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,initContentView  begin");
        }
        // contentView is the same object as the delegate's root view after this call, not a copy.
        delegate.createView();
        contentView = delegate.rootView;
        containerLayout = delegate.containerLayout instanceof FrameLayout
                ? (FrameLayout) delegate.containerLayout : null;
    }

    protected void initData() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,initData  begin");
        }
    }

    @Override
    public void afterCreateViewApi() {
        initViews();
    }

    /**
     * Edge level and swipe flag are set before attaching; setSwipeEnabled also re-registers this
     * fragment as swipe listener. The bare root is returned when no swipe layout is attached.
     */
    public View createSwipeBackView() {
        setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel.MAX);
        setSwipeEnabled(isSwipeAllowed());
        View swipeBackView = attachSwipeLayout(delegate.rootView);
        return (swipeBackView == null) ? delegate.rootView : swipeBackView;
    }

    /**
     * Returns the visibility-driven registry, which is also what onCreateView tags on the view.
     */
    public Lifecycle getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    /**
     * not override it
     */
    protected int getNetErrorStubId() {
        return R.id.lib_layout_network_error_stub;
    }

    /**
     * not override it
     */
    protected int getRefreshLayoutId() {
        return R.id.lib_layout_refresh;
    }

    /**
     * override it if necessary
     */
    protected int getLoadingLayoutId() {
        return R.layout.vv_base_lib_loading_view_ugc;
    }

    protected boolean isAttachToRoot() {
        return false;
    }

    /**
     * 是否支持自定义的{@link #onBackStackChanged()}回调
     * @return 允许返回true,否则false
     */
    protected boolean allowCustomBackStackChanged() {
        // Returning false makes onBackStackChanged return before reading or updating the stored
        // stack count.
        return true;
    }

    protected boolean hasErrorPage() {
        return false;
    }

    /**
     * 无网时界面
     */
    protected boolean hasRefreshPage() {
        return false;
    }

    protected void inflateContainer() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,inflateContainer  begin");
        }
    }

    @Override
    public <T extends View> T findViewByIdInternal(@IdRes int id) {
        return findContentViewById(id);
    }

    public boolean isKeepAlive() {
        return keepAliveFlag;
    }

    @Override
    public String getComponentTag() {
        return componentTag;
    }

    @Override
    public int getContentLayoutApi() {
        return getContentLayoutId();
    }

    @Override
    public int getErrorLayoutApi() {
        return getErrorLayoutId();
    }

    @Override
    public void getIntentDataApi() {
        readIntentData();
    }

    @Override
    public int getNetErrorPageIdApi() {
        return getNetErrorStubId();
    }

    @Override
    public int getRefreshIdApi() {
        return getRefreshLayoutId();
    }

    @Override
    public int getRefreshLayoutApi() {
        return getLoadingLayoutId();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean getUserVisiableInternal() {
        // The fragment's own "selected" input is taken from its menu-visible flag and combined
        // with resumed state by the lifecycle handlers.
        return isMenuVisible();
    }

    @Override
    public String getUserVisibleChangePath() {
        // Never returns null; an unset or empty path becomes "".
        if (TextUtils.isEmpty(userVisibleChangePath)) {
            return "";
        } else {
            return userVisibleChangePath;
        }
    }

    @Override
    public boolean hasErrorPageApi() {
        return hasErrorPage();
    }

    @Override
    public boolean hasRefreshPageApi() {
        return hasRefreshPage();
    }

    @Override
    public void inflateContainerApi() {
        inflateContainer();
    }

    @Override
    public void initContentViewApi() {
        initContentView();
    }

    @Override
    public void initDataApi() {
        initData();
    }

    @Override
    public boolean isAttachToRootApi() {
        return isAttachToRoot();
    }

    public boolean canBindLifecycle() {
        return true;
    }

    public void onActivityFinish() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onActivityFinish: " + this);
        }
    }

    /**
     * 请重写该方法处理错误页面的刷新事件
     */
    protected void onErrorRefresh() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onErrorRefresh  begin");
        }
        // Default behaviour only shows a toast when the network is unavailable; nothing is
        // reloaded.
        if (NetworkUtils.isNetworkUnavailable()) {
            ToastUtils.showResToast(R.string.kxk_sdk_online_lib_network_error);
        }
    }

    public void logVisible() {
        if (AppConfig.isDebug()) {
            Logger.verbose("BaseFragment", getClass().getSimpleName() + "  " + "");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as created before the initial visibility check, so setUserVisibleHint
        // calls from now on also drive setFragmentVisible.
        viewCreated = true;
        // Initial visibility is granted only when the fragment is shown and its hint is true;
        // setFragmentVisible can still refuse if the parent is hidden.
        if (!isHidden() && getUserVisibleHint()) {
            setFragmentVisible(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onAttach: " + this);
        }
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The listener goes on the activity's support fragment manager, so nested fragments also
        // react to activity-level back-stack changes; onDetach removes it.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    private boolean hiddenByFullScreen;

    /** The page is covered by (true) or freed from (false) the full-screen player. */
    public void setHiddenByFullScreen(boolean hidden) {
        // Only stored here; no method in this class reads it besides the getter.
        hiddenByFullScreen = hidden;
    }

    public boolean isHiddenByFullScreen() {
        return hiddenByFullScreen;
    }

    /** Whether the user protocol still waits for the user's consent on this page: not by default. */
    public boolean isProtocolNotAgreed() {
        return false;
    }

    /** Whether the page hides its title bar: not by default. */
    public boolean isTitleBarHidden() {
        return false;
    }

    /**
     * Default returns false after a debug log.
     */
    public boolean onBackPressed() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onBackPressed: " + this);
        }

        return false;
    }

    @Override
    public void onBackStackChanged() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onBackStackChanged: " + this);
        }

        if (!allowCustomBackStackChanged()) {
            if (AppConfig.isDebug()) {
                Logger.warn("BaseFragment", "not allow to custom onBackStackChanged()." + this);
            }
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            if (AppConfig.isDebug()) {
                Logger.warn("BaseFragment", "activity is null." + this);
            }
            return;
        }

        // Decision by count: last 0 with current 0 or 1 counts as a push; last 2 with current 3 is
        // a push; last 2 with current 1 is a pop; equal non-zero counts only log a warning.
        int stackCntTemp = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (AppConfig.isDebug()) {
            Logger.warn("BaseFragment", "onBackStackChanged start."
                    + "mLastStackCnt:" + lastBackStackCount
                    + ", stackCntTemp:" + stackCntTemp);
        }
        // stack add
        if (lastBackStackCount == 0 || lastBackStackCount < stackCntTemp) {
            lastBackStackCount = stackCntTemp;
            onFragmentStackAdd();
        } else if (lastBackStackCount > stackCntTemp) {
            // stack remove
            lastBackStackCount = stackCntTemp;
            onFragmentStackRemove();
            // After a pop, onFragmentVisible runs only for a hinted fragment that is not between
            // onPause and onResume, since onResume calls onFragmentVisible itself.
            if (getUserVisibleHint() && !stackChanging) {
                onFragmentVisible();
            }
        } else {
            if (AppConfig.isDebug()) {
                Logger.warn("BaseFragment", "unknow error."
                        + "mLastStackCnt:" + lastBackStackCount
                        + ", stackCntTemp:" + stackCntTemp);
            }
        }

        // Reset after every handled change, so the paused marker set by onPause covers at most one
        // back-stack event.
        stackChanging = false;
    }

    @Override
    public void onClick(View v) {
        // Every click routed to this fragment goes to the delegate; the clicked view is not passed
        // on.
        delegate.onViewClick();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The global configuration is updated before super so code run during super sees the new
        // values.
        WindowUtils.setConfiguration(newConfig);
        super.onConfigurationChanged(newConfig);
        // Only when isNightModeSupported returns false: if night mode differs from the value
        // captured in onCreate, or none was captured, night mode is applied again.
        if (!ViewUtils.isNightModeSupported()) {
            boolean nightModeFollowConfig = ViewUtils.isNightMode();
            if (lastNightMode == null || lastNightMode != nightModeFollowConfig) {
                ViewUtils.applyNightMode();
            }
        }
        // Display metrics are refreshed on every configuration change, before any resource
        // reapplication.
        DeviceUtils.updateDisplayMetrics(getResources().getDisplayMetrics());
        if (shouldReapplyOnConfigChange() && !(getContext() instanceof BaseActivity)) {
            uiMode = newConfig.uiMode;
            applyStatusBarMode();
            Context context = getContext();
            if (context instanceof Activity) {
                View decorView = ActivityDecorHelper.getDecorView((Activity) context);
                if (decorView instanceof ViewGroup) {
                    applyResourcesToChildren((ViewGroup) decorView);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onCreate: " + this);
        }
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
        // Captured once per creation and not updated afterwards in this class.
        lastNightMode = ViewUtils.getNightMode(getContext());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onCreateAnimation  begin");
        }
        // When isNoAnimation is true the framework default is used; otherwise an empty animation
        // of zero duration replaces the transition.
        if (AnimUtils.isNoAnimation()) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = new Animation() {};
        animation.setDuration(0);
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onCreateAnimation  finish");
        }
        return animation;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onCreateView: " + this);
        }

        // Metrics are refreshed before inflation so the new layout is measured against the current
        // display.
        DeviceUtils.updateDisplayMetrics(getResources().getDisplayMetrics());

        View view = delegate.onCreateView(inflater, container, savedInstanceState);
        // Without a container there is no binding and no tags, so this fragment follows neither a
        // parent nor the activity, and nested fragments climb past this view to find a lifecycle.
        if (container != null) {
            bindLifecycleToView(container);
            // Tagging the new root lets fragments later added to containers beneath it bind to
            // this fragment's visibility registry.
            view.setTag(VisibleHintOwner.TAG_LIFECYCLE, getLifecycleRegistry());
            view.setTag(VisibleHintOwner.TAG_CLASS_NAME, getClass().getName());
        }
        FragmentRegistry.getInstance().register("ugc_fragment_tag_ugc_sdk_base_fragment", this, view);
        ViewTracker.track(view);
        ViewBindUtils.bindView(view);
        // Night-mode callbacks are registered only when the context is not a BaseActivity;
        // onDestroy unregisters unconditionally.
        boolean isNormalFragmentOrPreference = (!(getContext() instanceof BaseActivity));
        if (isNormalFragmentOrPreference) {
            ResourceManager.getInstance().register(this, this::onNightModeChanged);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the configuration set in onConfigurationChanged.
        WindowUtils.setConfiguration(null);
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onDestroy: " + this);
        }
        delegate.onDestroy();

        // The fragment observer is removed from the lifecycle it was added to. The activity
        // observer is removed from lifecycleOwner, which is the owner that delivered the most
        // recent event. It is null if no event ever arrived.
        if (boundParentLifecycle != null && fragmentLifecycleObserver != null) {
            boundParentLifecycle.removeObserver(fragmentLifecycleObserver);
        }
        if (lifecycleOwner != null && activityLifecycleObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(activityLifecycleObserver);
        }
        ResourceManager.getInstance().unregister(this);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onDestroyView: " + this);
        }
        super.onDestroyView();
        // Passing null removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        // Undoes the listener registration made by setSwipeEnabled.
        removeSwipeListener2(this);
    }

    @Override
    public void onDetach() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onDetach: " + this);
        }
        super.onDetach();

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Mirrors the registration in onAttach; skipped when no activity is available.
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onErrorRefreshApi() {
        onErrorRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden state drives setFragmentVisible directly and leaves the user-visible hint
        // untouched; showing still does nothing while the parent is hidden.
        if (hidden) {
            setFragmentVisible(false);
        } else {
            setFragmentVisible(true);
        }
    }

    @Override
    public void onLowMemory() {
        if (AppConfig.isDebug()) {
            Logger.verbose("BaseFragment", getClass().getSimpleName() + ": " + "onLowMemory");
        }
        super.onLowMemory();
    }


    /**
     * on multi-window mode changed.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        // Any showing ad is hidden first when the feature switch is on, then the window mode is
        // reapplied from the activity's current mode.
        if (FeatureSwitch.Companion.isEnabled() && AdManager.getInstance().isShowing()) {
            AdManager.getInstance().hideAd();
        }
        ActivityUtils.applyWindowMode(ActivityUtils.getWindowMode(getActivity()));
    }

    @Override
    public void onPause() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onPause: " + this);
        }

        super.onPause();
        delegate.onPause();

        // Marks the paused window: a back-stack pop arriving before onResume will not call
        // onFragmentVisible.
        stackChanging = true;

        // Reports this page as not visible on every pause, whatever the current hint.
        PageEventDispatcher.getInstance().dispatch(this, null, false);
    }


    @Override
    public void onRefreshBtnClick() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onRefreshBtnClick  begin");
        }
        delegate.onRefreshClick();
    }

    @Override
    public void onResume() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onResume: " + this + ",pageLink:" + getPageLink());
        }
        super.onResume();

        // Runs on every resume regardless of the user-visible hint or hidden state.
        onFragmentVisible();
        reloadWebFragment();

        delegate.onResume();
        // Cleared here and set in onSaveInstanceState, so it is true only between a state save and
        // the next resume.
        savedState = false;

        stackChanging = false;
        if (getActivity() != null) {
            // Pending asynchronous views are flushed for the host activity once the fragment is
            // resumed.
            AsyncViewManager.getInstance().flush(getActivity());
        }
    }


    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onSaveInstanceState  begin");
        }
        super.onSaveInstanceState(outState);
        savedState = true;
    }

    @Override
    public void onStart() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onStart: " + this);
        }
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onStop() {
        if (AppConfig.isDebug()) {
            Logger.verbose("LIFE_CYCLE_FRAGMENT", "onStop: " + this);
        }
        super.onStop();
        delegate.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onFragmentInvisible() {
        if (AppConfig.isDebug()) {
            Logger.verbose("BaseFragment", getClass().getSimpleName() + "  is not visible");
        }
        PageEventDispatcher.getInstance().dispatch(this, null, false);
    }

    public void onFragmentVisibleLog() {
        if (AppConfig.isDebug()) {
            Logger.verbose("BaseFragment", getClass().getSimpleName() + "  is visible");
        }
    }

    /**
     * 注意：界面开始切换的时候回调
     */
    protected void onFragmentStackAdd() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onFragmentStackAdd  begin");
        }
        delegate.onStackAdd();
    }

    @Override
    public void recoveryViewApi(Bundle savedInstanceState) {
       recoveryView(savedInstanceState);
    }

    protected void onFragmentStackRemove() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,onFragmentStackRemove  begin");
        }
        delegate.onStackRemove();
    }


    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super updates it, so the XOR below can detect a real change.
        boolean oldUserVisible = isUserVisibleHintSet();
        super.setUserVisibleHint(isVisibleToUser);
        // The cache is marked dirty on every call, even with an unchanged hint; in slow mode the
        // marking is posted 3000 ms later on the main handler.
        if (AppConfig.isSlowMode()) {
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CacheManager.markDirty(true);
                }
            }, 3000);
        } else {
            CacheManager.markDirty(true);
        }
        if (oldUserVisible ^ isVisibleToUser) {
            // Unless handleFragmentLifecycle just set a parent-derived path, the change path is
            // reset to this class's name.
            if (pathFromClass) {
                userVisibleChangePath = getClassName();
            }
            ((SimpleLifecycleRegistry)getLifecycleRegistry()).handleLifecycleEvent(isVisibleToUser ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
        }
        // Dispatched on every call, with or without a change in the hint.
        PageEventDispatcher.getInstance().dispatch(this, null, isVisibleToUser);
        delegate.onVisibilityChanged(isVisibleToUser);
        // make sure call after view created.
        if (viewCreated) {
            if (isVisibleToUser && !visibleFlag) {
                setFragmentVisible(true);
            } else if (!isVisibleToUser && visibleFlag) {
                setFragmentVisible(false);
            }
        }
        // Restored so a later direct call records the class name rather than a stale
        // parent-derived path.
        pathFromClass = true;
    }

    /**
    * @see #recoveryViewApi(Bundle)
    */
    protected void recoveryView(Bundle savedInstanceState) {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,recoveryView  begin");
        }
    }

    @Override
    public String getPageLink() {
        // Lookup order: cache, then parent BaseFragment link, then non-empty BaseActivity link,
        // then the bare tag. Example: activity link "home" and tag "FeedFragment_42" give
        // "home#FeedFragment_42", and a child beneath it yields
        // "home#FeedFragment_42#ChildFragment_7".
        if (TextUtils.isEmpty(pageLinkCache)) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof BaseFragment) {
                pageLinkCache = ((BaseFragment)fragment).getPageLink() + "#" + componentTag;
                return pageLinkCache;
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof  BaseActivity) {
                String activityPageLink = ((BaseActivity)activity).getPageLink();
                if (!TextUtils.isEmpty(activityPageLink)) {
                    pageLinkCache = activityPageLink + "#" + componentTag;
                    return pageLinkCache;
                }
            }
            // The bare tag is not cached, so a later call can still pick up a parent or activity
            // link.
            return componentTag;
        }
        return pageLinkCache;
    }

    // reload webFragment while on resume.
    public void reloadWebFragment() {
        if (AppConfig.isDebug()) {
            Logger.verbose("BaseFragment", this + " ,reloadWebFragment");
        }
    }

    public void setComponentTag(String componentTag) {
        this.componentTag = componentTag;
    }

    public void setKeepAlive(boolean keepAlive) {
        keepAliveFlag = keepAlive;
    }

    public void setPageLinkPrefix(String pathPrefix) {
        // Empty or null prefixes are ignored; otherwise any cached link is replaced.
        if (!TextUtils.isEmpty(pathPrefix)) {
            pageLinkCache = pathPrefix + "#" + componentTag;
        }
    }

    /**
     * 界面动画结束后回调(动画结束后本方法会被调到)
     * 请在这里面执行被界面动画影响的代码
     */
    protected void showContent() {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,showContent  begin");
        }
        // Forwards to the delegate, which decides what becomes visible.
        delegate.showContent();
    }

    @Override
    public void setSwipeEnabled(boolean enable) {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,setSwipeBackEnable  begin");
        }
        super.setSwipeEnabled(enable);
        // Removing before adding keeps this fragment registered at most once, however often swipe
        // is toggled.
        removeSwipeListener2(this);
        addSwipeListener2(this);
    }

    /**
     * 显示无网络页面，子类也只能调用该方法。点击刷新
     * onErrorRefresh将会被回调
     */
    protected void showErrorPage(int showContentVisibility) {
        if (AppConfig.isDebug()) {
            Logger.info(this + " ,showErrorPage  begin");
        }
        delegate.showErrorPage(showContentVisibility);
        // The error view is read back only after the delegate has shown it; a non-ErrorPage result
        // leaves errorView null.
        errorView = delegate.errorView instanceof ErrorPage ? (ErrorPage) delegate.errorView : null;
    }


}
