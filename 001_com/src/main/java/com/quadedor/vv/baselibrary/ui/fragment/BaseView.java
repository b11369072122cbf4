/*
 * Provides a View-based component that acts like a fragment. The host drives onCreate,
 * onCreateView and the other lifecycle methods, and most of the work goes to a ComponentDelegate,
 * which reaches the overridable hooks through the *Api methods. Visibility comes from two inputs:
 * an internal flag set by setUserVisibleHintInternal, and the visibility of the nearest ancestor
 * view that carries a lifecycle tag. On attach the view observes that ancestor's lifecycle and
 * publishes its own SimpleLifecycleRegistry under the same tag, so nested views form a chain.
 * setUserVisibleHint turns each visibility change into ON_RESUME or ON_PAUSE on that registry, and
 * descendant views follow those events.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.view.SlideFrameLayout;
import com.quadedor.vv.export.R;

import utils.StringUtils2;
import handler.MainThreadHandler;
import logging.Logger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public abstract class BaseView extends SlideFrameLayout implements BaseFragment2, View.OnClickListener, ErrorPage.RefreshButtonListener, LifecycleOwner {

    private static final String TAG = "BaseView";
    /**
     * Work posted here is dropped in onDestroyView, which removes all callbacks and messages.
     */
    protected Handler mHandler = new MainThreadHandler();
    /**
     * True when the last visibility change had no recorded path or came from this class itself;
     * recomputed by updateViewUserVisibleHint.
     */
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public boolean mIsViewUserVisibleHint;
    /**
     * Set on detach and cleared on attach; while it is set, setUserVisibleHintInternal treats the
     * view as not visible.
     */
    boolean mIsDetached;
    protected boolean mShouldPostPreparePlayer;

    private Bundle mArguments;
    /**
     * The effective visibility returned by getUserVisibleHint and mirrored as resume and pause
     * events into mLifecycleRegistry.
     */
    private boolean mUserVisiable;
    /**
     * The visibility requested through setUserVisibleHintInternal; it only takes effect together
     * with the parent's visibility.
     */
    private boolean mUserVisiableInternal;
    private boolean mIsViewMaskVisible;
    protected ComponentDelegate mComponentDelegate;
    /**
     * The parent lifecycle and its observer are kept so that onDetachedFromWindow can unregister.
     */
    private Lifecycle mParentCycle;
    private LifecycleObserver mObserver;
    /**
     * The last owner that sent an event to mObserver; setUserVisibleHintInternal reads its hint.
     */
    private LifecycleOwner mParentVisibleSource;
    /**
     * Exposes this view's visibility to child views, as resume and pause events, through the
     * lifecycle tag.
     */
    private SimpleLifecycleRegistry mLifecycleRegistry = new SimpleLifecycleRegistry(this);
    private String mComponentTag; // key值
    private int mCreatedPosition;
    private String mChangePath;

    public BaseView(Context context) {
        super(context);
        // The default tag joins the simple class name and the identity hash, so two instances of
        // one class get different tags; setComponentTag can replace it.
        mComponentTag = getClass().getSimpleName() + "_" + hashCode();
        mComponentDelegate = new ComponentDelegate(this);
    }

    public BaseView(Context context, Bundle bundle) {
        super(context);
        mComponentTag = getClass().getSimpleName() + "_" + hashCode();
        mComponentDelegate = new ComponentDelegate(this);
        mArguments = bundle;
    }

    /**
     * Only BaseView instances take part. The loop walks up the ancestor views until one holds a
     * Lifecycle under TAG_LIFECYCLE, registers one observer there and stops. Reaching a parent
     * that is not a View ends the search with nothing observed; this includes the root's parent,
     * or null when the view is detached.
     */
    private void addObserver(View view) {
        if (view instanceof ViewParent && view instanceof BaseView) {
            ViewParent parent = (ViewParent) view;
            Lifecycle lifecycle = null;
            // The search starts at the direct parent, so a lifecycle found there is observed too.
            while (lifecycle == null) {
                parent = parent.getParent();
                if (!(parent instanceof View)) {
                    break;
                }
                lifecycle = (Lifecycle) ((View) parent).getTag(VisibleHintOwner.TAG_LIFECYCLE);
                if (lifecycle != null) {
                    mParentCycle = lifecycle;
                    // Each parent event re-evaluates this view's visibility. A resume counts as
                    // visible only if the source, when it is a VisibleHintOwner, also reports
                    // visible; any other event counts as hidden. notifyVisibleChange still gates
                    // the result with this view's internal flag.
                    mObserver = (GenericLifecycleObserver) (source, event) -> {
                        this.mParentVisibleSource = source;
                        if (VisibleHintOwner.shouldIgnoreEvent(event)) {
                            return;
                        }
                        if (AppConfig.isDebug()) {
                            Logger.v(TAG, "v this:" + this + " handle event:" + event);
                        }
                        boolean isResumeEvent = BaseFragment.isResumeEvent(event);
                        String maybeChangeLifecycleName = "";
                        if (source instanceof VisibleHintOwner) {
                            isResumeEvent = isResumeEvent && ((VisibleHintOwner) source).getUserVisibleHint();
                            maybeChangeLifecycleName = ((VisibleHintOwner) source).getUserVisibleChangePath();
                        }
                        // The change path records the parent's path joined with this class name.
                        notifyVisibleChange((BaseView) view, isResumeEvent, "PARENT", VisibleHintOwner.concatChangePath(maybeChangeLifecycleName, getLifecycleOwnerName()));
                    };
                    lifecycle.addObserver(mObserver);
                }
            }
        }
    }

    /**
     * The target becomes visible only when the incoming visibility and its internal flag are both
     * true, and nothing happens unless that differs from its current hint. Example: hint true,
     * visibleChanged true and internal false give shouldBeVisible false, so the path is stored and
     * the hint is set to false.
     */
    private void notifyVisibleChange(BaseView baseFragment, boolean visibleChanged, String from, String fullLifecycleName) {
        boolean userVisibleHint = baseFragment.getUserVisibleHint();
        boolean userVisiableInternal = baseFragment.getUserVisiableInternal();
        boolean shouldBeVisible;
        if (visibleChanged && userVisiableInternal) {
            shouldBeVisible = true;
        } else {
            shouldBeVisible = false;
        }
        if (userVisibleHint ^ shouldBeVisible) {
            mChangePath = fullLifecycleName;
            // Runs before setUserVisibleHint, so mIsViewUserVisibleHint already reflects the new
            // path when the registry dispatches.
            updateViewUserVisibleHint();
            baseFragment.setUserVisibleHint(shouldBeVisible);
        }
    }

    /**
     * An empty path counts as a change from this view. setUserVisibleHintInternal stores
     * getLifecycleOwnerName, which equals getClass().getName(), so its changes set the flag true.
     * Parent-driven paths set it true only when they equal the class name.
     */
    private void updateViewUserVisibleHint() {
        if (StringUtils2.isEmpty(mChangePath)) {
            mIsViewUserVisibleHint = true;
        } else {
            mIsViewUserVisibleHint = TextUtils.equals(mChangePath, getClass().getName());
        }
    }

    @Override
    public void afterCreateViewApi() {
        afterCreateView();
    }

    protected void afterCreateView() {

    }

    @Override
    public <T extends View> T findViewByIdInternal(@IdRes int id) {
        // Searches only the delegate's content view, not the other children of this layout.
        return mComponentDelegate.contentView.findViewById(id);
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    @Override
    public String getComponentTag() {
        return mComponentTag;
    }

    @Override
    public int getContentLayoutApi() {
        return getContentLayout();
    }

    protected abstract int getContentLayout();

    public int getCreatedPosition() {
        return mCreatedPosition;
    }

    protected int getErrorLayout() {
        return R.layout.vv_base_lib_net_error_page;
    }

    @Override
    public int getErrorLayoutApi() {
        return getErrorLayout();
    }

    protected void getIntentData() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,getIntentData  begin");
        }

    }

    @Override
    public void getIntentDataApi() {
        getIntentData();
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public String getLifecycleOwnerName() {
        return getClass().getName();
    }

    public Lifecycle getMineLifeCycle() {
        return this.getLifecycle();
    }

    protected int getNetErrorPageId() {
        return R.id.lib_layout_network_error_stub;
    }

    @Override
    public int getNetErrorPageIdApi() {
        return getNetErrorPageId();
    }

    protected int getRefreshId() {
        return R.id.lib_layout_refresh;
    }

    @Override
    public int getRefreshIdApi() {
        return getRefreshId();
    }

    protected int getRefreshLayout() {
        return R.layout.vv_base_lib_loading_view_ugc;
    }

    @Override
    public int getRefreshLayoutApi() {
        return getRefreshLayout();
    }

    @Override
    public long getStartTimeApi() {
        return mComponentDelegate.getStartTime();
    }

    @Override
    public boolean getUserVisiableInternal() {
        return mUserVisiableInternal;
    }

    @Override
    public String getUserVisibleChangePath() {
        // Never returns null, so callers can join the path directly.
        if (TextUtils.isEmpty(mChangePath)) {
            return "";
        }
        return mChangePath;
    }

    @Override
    public boolean getUserVisibleHint() {
        return mUserVisiable;
    }

    @Override
    public boolean hasErrorPageApi() {
        return hasErrorPage();
    }

    protected boolean hasErrorPage() {
        return false;
    }

    @Override
    public boolean hasRefreshPageApi() {
        return hasRefreshPage();
    }

    protected boolean hasRefreshPage() {
        return false;
    }

    protected void inflateContainer() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,inflateContainer  begin");
        }
    }

    @Override
    public void inflateContainerApi() {
        inflateContainer();
    }

    /**
     * 完成View及点击事件的初始化
     */
    @CallSuper
    protected void initContentView() {
        mComponentDelegate.initContentView();
    }

    @Override
    public void initContentViewApi() {
        initContentView();
    }

    protected void initData() {
    }

    @Override
    public void initDataApi() {
        initData();
    }

    public boolean isAlreadyCreated() {
        return mComponentDelegate.isAlreadyCreated();
    }

    protected boolean isAttachToRoot() {
        return false;
    }

    @Override
    public boolean isAttachToRootApi() {
        return isAttachToRoot();
    }

    public boolean isChildViewInterceptTouchDown() {
        return false;
    }

    public boolean isChildViewInterceptTouchUp() {
        return false;
    }

    public boolean isViewMaskVisible() {
        return mIsViewMaskVisible;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsDetached = false;
        // Registers with the nearest tagged ancestor on each attach; onDetachedFromWindow removes
        // the observer again.
        addObserver(this);
        updateViewUserVisibleHint();
        // These tags let descendant BaseViews find this view's registry and class name when their
        // own attach walks upward.
        this.setTag(VisibleHintOwner.TAG_LIFECYCLE, getMineLifeCycle());
        this.setTag(VisibleHintOwner.TAG_CLASS_NAME, getClass().getName());
    }

    /**
     * Returns false, so the back press is not consumed.
     */
    public boolean onBackPressed() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onBackPressed  begin");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        mComponentDelegate.onClick();
    }

    public void onCreate(final Bundle savedInstanceState) {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onCreate  begin");
        }
        mComponentDelegate.onCreate(savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onCreateView  begin");
        }
        return mComponentDelegate.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs again whenever setArgument replaces the arguments.
     */
    protected void onDataSetChanged() {
        getIntentData();
        initData();
    }

    public void onDestroy() {
        mComponentDelegate.onDestroy();
    }

    public void onDestroyView() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onDestroyView  begin");
        }
        // Clears every pending callback and message on this view's handler, so none runs after the
        // view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching tears the component down. The delegate's onDestroy runs, and visibility is
        // forced to false, which sends ON_PAUSE to children if it was true. The parent observer is
        // then removed, so a later attach registers afresh.
        mIsDetached = true;
        onDestroy();
        updateViewUserVisibleHint();
        setUserVisibleHint(false);
        if (mParentCycle != null && mObserver != null) {
            mParentCycle.removeObserver(mObserver);
            mParentVisibleSource = null;
        }
    }

    protected void onErrorRefresh() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onErrorRefresh  begin");
        }
    }

    @Override
    public void onErrorRefreshApi() {
        onErrorRefresh();
    }

    public void onPause() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onPause  begin");
        }
        mComponentDelegate.onPause();
    }

    @Override
    public void onRefreshBtnClick() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onRefreshBtnClick  begin");
        }
        mComponentDelegate.onRefreshBtnClick();
    }

    public void onResume() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onResume  begin");
        }
        mComponentDelegate.onResume();
    }

    public void onStart() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onStart  begin");
        }
        mComponentDelegate.onStart();
    }

    public void onStop() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,onStop  begin");
        }
        mComponentDelegate.onStop();
    }

    /**
     * Builds the content without a fragment manager. It creates with no saved state, inflates with
     * this view as the container and adds the returned root as a child of this view.
     */
    public void performCreate(Context context) {
        onCreate(null);
        View root = onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, null);
        addView(root);
    }

    public void reset() {
    }

    protected void recoveryView(Bundle savedInstanceState) {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,recoveryView  begin");
        }

    }

    @Override
    public void recoveryViewApi(Bundle savedInstanceState) {
        recoveryView(savedInstanceState);
    }

    /**
     * Replacing the arguments reruns getIntentData and initData at once.
     */
    public void setArgument(Bundle bundle) {
        mArguments = bundle;
        onDataSetChanged();
    }

    public void setComponentTag(String componentTag) {
        mComponentTag = componentTag;
    }

    public void setCreatedPosition(int position) {
        mCreatedPosition = position;
    }

    public void setShouldPostPreparePlayer(boolean shouldPostPreparePlayer) {
        mShouldPostPreparePlayer = shouldPostPreparePlayer;
    }

    /**
     * 给用户设置的改变
     * 不会因为组件树的改变而改变
     */
    public void setUserVisibleHint(boolean userVisiable) {
        // The XOR makes a repeated call with the same value a no-op, so children never get
        // duplicate resume or pause events.
        if (mUserVisiable ^ userVisiable) {
            if (AppConfig.isDebug()) {
                Logger.w(TAG, "setUserVisibleHint:" + userVisiable + ",this:" + this);
            }
            mUserVisiable = userVisiable;
            mComponentDelegate.setUserVisibleHint(userVisiable);
            // Children that observe this registry through the lifecycle tag re-evaluate their own
            // visibility on each of these events.
            mLifecycleRegistry.handleLifecycleEvent(userVisiable ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
        }
    }

    /**
     * 根据跟父的关系，来改变其可见度的变化
     */
    public void setUserVisibleHintInternal(boolean userVisiable) {
        // Example: an attached view whose parent last reported visible, called with true, becomes
        // visible; a detached view stays hidden whatever is passed. When mParentVisibleSource is
        // null or not a VisibleHintOwner, only the detach state counts.
        mUserVisiableInternal = userVisiable;
        boolean visibleChanged = !mIsDetached;
        // Subclasses that return true from ignoreParentVisible skip the parent check, so only the
        // detach state and this call's value decide.
        if (!ignoreParentVisible()) {
            if (mParentVisibleSource instanceof VisibleHintOwner) {
                visibleChanged = visibleChanged && ((VisibleHintOwner) mParentVisibleSource).getUserVisibleHint();
            }
        } else if (AppConfig.isDebug()) {
            Logger.w(TAG, "ignore parent visible, this:" + this);
        }
        notifyVisibleChange(this, visibleChanged, "INTERNAL", getLifecycleOwnerName());
    }

    public void setViewMaskVisible(boolean viewMaskVisible) {
        mIsViewMaskVisible = viewMaskVisible;
    }

    protected void showContent() {
        mComponentDelegate.showContent();
    }

    @Override
    public void showContentApi() {
        showContent();
    }

    protected void showErrorPage(int location) {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,showErrorPage  begin");
        }
        mComponentDelegate.showErrorPage(location);
    }

    @Override
    public void showErrorPageApi(int location) {
        showErrorPage(location);
    }

    protected void showRefreshPage() {
        if (AppConfig.isDebug()) {
            Logger.i(this + " ,showRefreshPage  begin");
        }
        mComponentDelegate.showRefreshPage();
    }

    /**
     * Returns false by default, so the view follows its parent's visibility.
     */
    protected boolean ignoreParentVisible() {
        return false;
    }
}
