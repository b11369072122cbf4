/*
 * Hosts the card list as a launcher-side overlay page and keeps it in step with the launcher that
 * embeds it, in one of two modes chosen by MiraFenUtils.isIndependenceMode(). In independence
 * mode, bar colors, overlay switching and snapping go through the OverlayCallbackManager callback,
 * and enter and exit are reported from onMovingStateChange. Otherwise the view acts on the
 * launcher Activity captured in onAttachedToWindow, and infers enter and exit from
 * onVisibilityChanged events. Navigation bar changes from LayoutConfig re-run the bottom inset
 * layout, and the listener is registered on attach and removed on detach.
 */
package com.vivo.mirafen.ui.shareoverlay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.home.HomeView;
import com.vivo.mirafen.util.FeatureConfig;
import com.vivo.mirafen.util.MiraFenLog;
import com.vivo.mirafen.util.MiraFenUtils;
import com.vivo.mirafen.util.LayoutConfig;
import com.vivo.mirafen.util.StateManager;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;

import java.lang.reflect.Method;

import report.ReportManager;
import startup.StartupInitializer;

public class OverlayMainView extends HomeView implements LayoutConfig.NavigationBarSwitchListener {
    private static final String TAG = "OverlayMainView";
    @SuppressLint("StaticFieldLeak")
    private static Activity mLauncherActivity;
    /**
     * Filled only by initLauncherNotifyFunction from the launcher's manifest meta-data; when true,
     * onVisibilityChanged reacts to DecorView changes alone.
     */
    private boolean mLauncherSupportNofity = false;
    private int mOldNavBarColor;
    /**
     * Wall-clock start of the current visit, set on enter so the exit report can carry the elapsed
     * milliseconds.
     */
    private long mIntime = 0;
    /**
     * Bound to the main looper, so delayed focus refreshes run on the UI thread whatever thread
     * posts them.
     */
    private Handler mHandler1 = new Handler(Looper.getMainLooper());
    /**
     * True between an enter and an exit seen by fromLauncherInOut; gates onWindowVisibilityChanged
     * so window visibility only counts during an active visit.
     */
    private boolean mIsInitiatveFocus = false;

    public OverlayMainView(Context context) {
        this(context, null);
    }

    public OverlayMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OverlayMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps the list and the jump-to-top button clear of the navigation bar. When the bar shows,
     * its height is re-read, the list gets that height as bottom padding, and the button's bottom
     * margin becomes height plus jump_top_margin, e.g. 120 px plus 48 px gives 168 px. When
     * hidden, the padding is 0 and the margin is jump_top_margin alone. Only the bottom value
     * changes; the other margins are copied back unchanged.
     */
    private void adjustListViewForBlur() {
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mJumpTopIv.getLayoutParams();
        int left, top, right, bottom;
        if (LayoutConfig.getInstance().isNavigationBarShown()) {
            LayoutConfig.getInstance().refreshNavigationBarHeight();
            // Stores the height in the inherited field so other code sees the same inset that was
            // used for the padding.
            mNavigationBarHeight = LayoutConfig.getInstance().getNavigationBarHeight();
            // 设置listview底部padding
            mCardListView.setPadding(mCardListView.getPaddingLeft(), mCardListView.getPaddingTop(), mCardListView.getPaddingRight(), mNavigationBarHeight);

            // 重新设置回到顶部按钮的位置
            left = frameLayoutParams.leftMargin;
            top = frameLayoutParams.topMargin;
            right = frameLayoutParams.rightMargin;
            bottom = mNavigationBarHeight + getResources().getDimensionPixelOffset(R.dimen.jump_top_margin);
        } else {
            // 设置listview底部padding
            mCardListView.setPadding(mCardListView.getPaddingLeft(), mCardListView.getPaddingTop(), mCardListView.getPaddingRight(), 0);

            mNavigationBarHeight = 0;
            // 重新设置回到顶部按钮的位置
            left = frameLayoutParams.leftMargin;
            top = frameLayoutParams.topMargin;
            right = frameLayoutParams.rightMargin;
            bottom = getResources().getDimensionPixelOffset(R.dimen.jump_top_margin);
        }

        frameLayoutParams.setMargins(left, top, right, bottom);
    }

    /**
     * Does nothing while the navigation bar is hidden. In independence mode the color goes to the
     * launcher callback, and failures are logged. Otherwise it is set directly on the captured
     * Activity's window, if one was captured.
     */
    private void changeNavigationBarColor(int color) {
        if (!LayoutConfig.getInstance().isNavigationBarShown()) {
            return;
        }

        MiraFenLog.i(TAG, "changeNavigationBarColor, coloe: " + color);
        if (MiraFenUtils.isIndependenceMode()) {
            try {
                if (OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                    MiraFenLog.i(TAG, "LauncherOverlayCallback changeNavigationBarColor: " + color);
                    OverlayCallbackManager.getInstance().getLauncherOverlayCallback().changeNavigationBarColor(color);
                }
            } catch (Exception e) {
                MiraFenLog.e(TAG, "LauncherOverlayCallbackManager changeNavigationBarColor fail", e);
            }
        } else if (mLauncherActivity != null) {
            mLauncherActivity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Only black or not-black matters outside independence mode: black sets
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the bar draws dark icons, and any other color clears it.
     * The flag is OR-ed in or masked out so other system UI flags are kept.
     */
    private void changeStatusBarColor(int color) {
        if (MiraFenUtils.isIndependenceMode()) {
            try {
                if (OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                    MiraFenLog.i(TAG, "LauncherOverlayCallback changeNavigationBarColor: " + color);
                    OverlayCallbackManager.getInstance().getLauncherOverlayCallback().changeStatusBarColor(color);
                }
            } catch (Exception e) {
                MiraFenLog.e(TAG, "LauncherOverlayCallbackManager changeNavigationBarColor fail", e);
            }
        } else {
            // An exception here, such as no captured Activity yet, is caught and logged, so the
            // caller goes on.
            try {
                Window mWindow = mLauncherActivity.getWindow();
                View mContentView = mWindow.getDecorView();
                int mContentViewSysUiVis = mContentView.getSystemUiVisibility();
                if (color == Color.BLACK) {
                    mContentView.setSystemUiVisibility(
                            mContentViewSysUiVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    mContentView.setSystemUiVisibility(
                            mContentViewSysUiVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } catch (Exception e) {
                MiraFenLog.e(TAG, "changeStatusBarColor fail", e);
            }
        }
    }

    /**
     * White sets both light-bar flags and any other color clears both. In independence mode the
     * flags go on this view's own system UI visibility; otherwise they go on the launcher window's
     * decor view. Errors are logged, not thrown.
     */
    private void changeSystemBar(int color) {
        try {
            if (color == Color.WHITE) {
                if (MiraFenUtils.isIndependenceMode()) {
                    setSystemUiVisibility(getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    View decorView = mLauncherActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                if (MiraFenUtils.isIndependenceMode()) {
                    setSystemUiVisibility(getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    View decorView = mLauncherActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        } catch (Exception e) {
            MiraFenLog.e(TAG, "changeSystemBar error", e);
        }
    }

    /**
     * Runs only while no application-wide context is set. It prefers the application context of
     * the parent's Activity, then of the captured launcher Activity, and falls back to the context
     * passed in when neither gives one.
     */
    private void initContext(Context context) {
        if (MiraFenApplication.getAppContext() == null) {
            final View parentView = (View) getParent();
            Context childContext = null;
            if (parentView != null && parentView.getContext() instanceof Activity) {
                childContext = (Activity) parentView.getContext();
            } else {
                childContext = mLauncherActivity;
            }

            Context parent = childContext != null ? childContext.getApplicationContext() : null;
            if (parent != null) {
                context = parent;
            }

            MiraFenLog.i(TAG, "initContext:" + context);
            MiraFenApplication.initAppContext(context);
        }
    }

    /**
     * Reads one boolean from the launcher package's manifest meta-data, defaulting to false. If
     * the package is missing or lookup fails, the exception is logged and the flag keeps its
     * previous value.
     */
    private void initLauncherNotifyFunction() {
        try {
            String launcherPkgName = "com.evmerel.launcher2";
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(launcherPkgName,
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                mLauncherSupportNofity = metaData.getBoolean("vivo.launcher.suport.notify.mirafen", false);
                MiraFenLog.i(TAG, "mLauncherSupportNofity: " + mLauncherSupportNofity);
            }
        } catch (Exception e) {
            MiraFenLog.e(TAG, "can not get meta data from launcher", e);
        }
    }

    /**
     * True only when all three storage and calendar permissions are granted; the && chain stops
     * checking at the first missing one.
     */
    private boolean isPermission() {
        MiraFenLog.i(TAG, "check permission");
        boolean result = true;
        result = MiraFenUtils.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        result = result && MiraFenUtils.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result = result && MiraFenUtils.hasPermission(mContext, Manifest.permission.READ_CALENDAR);
        return result;
    }

    /**
     * The launch is posted to the view's message queue. NEW_TASK is needed because the view's
     * context may not be an Activity, and CLEAR_TASK replaces any task already holding that
     * activity.
     */
    private void showPermissionDialog() {
        MiraFenLog.i(TAG, "has not all permission ! so to apply permission");
        post(() -> {
            try {
                Intent intent = new Intent("com.vivo.mirafen.TransparentActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                MiraFenLog.e(TAG, "start TransparentActivity error: ", e);
            }
        });
    }

    /**
     * Asks the launcher callback to switch overlays; no callback means nothing happens, and remote
     * failures are logged.
     */
    private void switchOverlay() {
        try {
            if (OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                OverlayCallbackManager.getInstance().getLauncherOverlayCallback().switchOverlay();
            }
        } catch (Exception e) {
            MiraFenLog.e(TAG, "switchOverlay error", e);
        }
    }

    /**
     * Ignored outside independence mode. Entering reports source 1 and stamps mIntime; leaving
     * reports now minus mIntime, e.g. an enter at 10,000 ms and an exit at 13,500 ms reports
     * 3,500.
     */
    public void fromLauncherInOut(boolean dir) {
        MiraFenLog.i(TAG, "fromLauncherInOut: direction: " + dir);
        if (!MiraFenUtils.isIndependenceMode()) {
            MiraFenLog.i(TAG, "fromLauncherInOut: not independence method");
            return;
        }
        if (dir) {
            mIsInitiatveFocus = true;
            ReportManager.getInstance().reportEnter(1);
            mIntime = System.currentTimeMillis();
        } else {
            mIsInitiatveFocus = false;
            long detime = System.currentTimeMillis() - mIntime;
            ReportManager.getInstance().reportExit(detime);
        }
    }

    @Override
    public void hideProgressBar() {
        // Acts only if the progress bar is still showing, so the delayed call from showProgressBar
        // is harmless after an earlier hide; night mode is re-applied once the list is visible
        // again.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mCardListView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            onNightModeChange(FeatureConfig.getInstance().isNightMode());
        }
    }

    @Override
    protected void init(Context context) {
        // initContext must run first so later setup can rely on an application context. Startup,
        // state and launcher meta-data are set up only outside independence mode, and the
        // presenter is built last.
        mEnterSrc = 0;
        initContext(context);

        if (!MiraFenUtils.isIndependenceMode()) {
            StartupInitializer.initialize();
            StateManager.getInstance().initState();
            initLauncherNotifyFunction();
        }
        mPresenter = new OverlayPresenter(context, this, mCardAdapter);
    }

    @Override
    protected void initOverlaySwitchView(OverlaySwitchView overlaySwitchView) {
        super.initOverlaySwitchView(overlaySwitchView);
        // The switch icon shows only when both independence mode and switch support hold; in any
        // other case it is hidden, and a click reaches switchOverlay only when it is shown.
        if (MiraFenUtils.isIndependenceMode() ? MiraFenUtils.isOverlaySwitchSupported() : false) {
            mOverlaySwitchView.setSwitchVisibility(View.VISIBLE);
            mOverlaySwitchView.setSwitchListener(new OverlaySwitchView.SwitchListener() {
                @Override
                public void onSwitchClick() {
                    switchOverlay();
                }
            });
        } else {
            mOverlaySwitchView.setSwitchVisibility(View.GONE);
        }

        mOverlaySwitchView.setSettingRes(R.drawable.icon_card_setting);
    }

    public boolean initiatveFocus() {
        return mIsInitiatveFocus;
    }

    /**
     * Acts only when the parent is scrolled away from this page (scrollX not 0): it brings the
     * home screen forward, then snaps to this page 300 ms later.
     */
    public void moveToMirafen() {
        if (getParent() != null && ((ViewGroup) getParent()).getScrollX() != 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            mContext.startActivity(intent);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    snapToMirafen();
                }
            }, 300);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Captures the host Activity from the parent's context for the non-independence bar and
        // snap paths.
        if (getParent() != null && ((View) getParent()).getContext() instanceof Activity) {
            mLauncherActivity = (Activity) ((View) getParent()).getContext();
        }
        LayoutConfig.getInstance().addNavigationBarListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LayoutConfig.getInstance().removeNavigationBarListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the inflated children exist, since it reads the list and jump button that
        // inflation creates.
        adjustListViewForBlur();
    }

    @Override
    public void onMovingIn(boolean isAnim) {
        super.onMovingIn(isAnim);
    }

    @Override
    public void onMovingOut(boolean isAnim) {
        super.onMovingOut(isAnim);
    }

    @Override
    public void onMovingStateChange(boolean moveIn, boolean isAnim) {
        super.onMovingStateChange(moveIn, isAnim);
        // Each move-in or move-out also drives enter and exit reporting.
        fromLauncherInOut(moveIn);
    }

    @Override
    public void onNavigationBarSwitchChange() {
        // Posted, so the re-layout runs on the UI thread after the current frame.
        post(new Runnable() {
            @Override
            public void run() {
                adjustListViewForBlur();
            }
        });
    }

    @Override
    public void onNightModeChange(boolean isNightMode) {
        super.onNightModeChange(isNightMode);
        // Redraws the switch bar so it takes up the new day or night look.
        mOverlaySwitchView.invalidate();
    }

    @Override
    protected void onVisibilityChanged(final View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        MiraFenLog.i(TAG, "visibility: " + visibility + ", changedView: " + changedView.toString() + " mVisible==" + mVisible);
        // Independence mode uses onMovingStateChange instead, so visibility events are ignored
        // there.
        if (MiraFenUtils.isIndependenceMode()) {
            MiraFenLog.i(TAG, "onVisibilityChanged: independence method");
            return;
        }
        // View.toString() begins with the class name, so these prefix checks pick out which
        // container changed. Events from outside the launcher container, and not from this view,
        // are dropped while this page is not visible.
        if (!changedView.toString().startsWith("com.evmerel.launcher2.ui.CustomLayoutContainer") && !(changedView instanceof OverlayMainView) && !mVisible) {
            MiraFenLog.w(TAG, "not triggered by scroll in, ignore it");
            return;
        }

        // Visibility changes of the launcher's drag layer never count as enter or exit.
        if (changedView.toString().startsWith("com.evmerel.launcher2.ui.DragLayer")) {
            return;
        }

        if (mLauncherSupportNofity) { // launcher支持通知hiboard时，只处理DecorView的变化
            if (changedView.toString().startsWith("DecorView")) {
                if (visibility == View.VISIBLE) {
                    onMovingIn(false);
                } else {
                    onMovingOut(false);
                }
            }
            return;
        }

        // launcher不支持通知hiboard时的处理
        if (visibility == View.VISIBLE) {
            onMovingIn(false);
        } else {
            onMovingOut(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus is only forwarded in independence mode; the 100 ms delay lets the window settle
        // before the refresh.
        if (!MiraFenUtils.isIndependenceMode()) {
            MiraFenLog.i(TAG, "onWindowFocusChanged: not independence method");
            return;
        }

        MiraFenLog.i(TAG, "onWindowFocusChanged: " + hasWindowFocus);
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                MiraFenUtils.refreshWindowFocus(hasWindowFocus);
            }
        }, 100);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!MiraFenUtils.isIndependenceMode()) {
            MiraFenLog.i(TAG, "onWindowVisibilityChanged: not independence method");
            return;
        }
        MiraFenLog.i(TAG, "onWindowVisibilityChanged: visibility: " + visibility + " mIsInitiatveFocus: " + mIsInitiatveFocus);
        // Window visibility counts only between an enter and an exit, so showing or hiding the
        // window while not entered moves nothing.
        if (mIsInitiatveFocus) {
            if (visibility == View.VISIBLE) {
                onMovingIn(false);
            } else {
                onMovingOut(false);
            }
        }
    }

    @Override
    public void showProgressBar() {
        // INVISIBLE rather than GONE keeps the list's layout space while the spinner shows; the
        // spinner is removed after 1000 ms at most.
        mCardListView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            public void run() {
                hideProgressBar();
            }
        }, 1000);
    }

    public void snapToMirafen() {
        // In independence mode the launcher callback snaps with argument 1. Otherwise the parent's
        // no-argument snapToMiraFen is called by reflection, and getDeclaredMethod finds it only
        // if the parent's own class declares it. Any failure is logged.
        if (MiraFenUtils.isIndependenceMode()) {
            try {
                if (OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null) {
                    OverlayCallbackManager.getInstance().getLauncherOverlayCallback().snapToMiraFen(1);
                }
            } catch (Exception e) {
                MiraFenLog.e(TAG, "snapToMiraFen fail ", e);
            }
        } else {
            try {
                // 通过反射调用父布局的snapToMiraFen
                Method method = getParent().getClass().getDeclaredMethod("snapToMiraFen");
                method.invoke(getParent());
            } catch (Exception e) {
                MiraFenLog.e(TAG, "snap to mirafen fail", e);
            }
        }
    }

    public void updateGoogleOverlayIcon(Bitmap bitmap) {
        // Needs a switch view, a non-null bitmap and a visible OverlaySwitchView container; the
        // switch icon's own visibility is not checked here.
        if (null != mOverlaySwitchView && mOverlaySwitchView.getVisibility() == View.VISIBLE && null != bitmap) {
            mOverlaySwitchView.updateGoogleLogo(bitmap);
        }
    }
}
