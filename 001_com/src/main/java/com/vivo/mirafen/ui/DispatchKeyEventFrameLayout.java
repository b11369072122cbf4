/*
 * Root layout that screens input before it reaches the workspace. Back presses either close the
 * workspace overlay or are swallowed during a widget drag, and key code 542 scrolls to the top.
 * Touches are swallowed on API 36+ during a drag, and any other touch cancels leftover drop and
 * blur animations. It also recovers from a bad scroll state, suppresses layout while measured at
 * zero size, and turns partial alpha into a blur-material cross-fade. State shared across these
 * calls is the workspace field set at inflation and the is_set_material view tag, which records
 * whether blur material is applied.
 */
package com.vivo.mirafen.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.reflect.WidgetStoreAnimHelper;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager;
import com.vivo.mirafen.ktx.ViewBlurKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.opwindow.DefaultCardOpWindow;
import com.vivo.mirafen.opwindow.MultiMenuOpWindow;
import com.vivo.mirafen.ui.drag.DragStateManager;
import com.vivo.mirafen.ui.drag.helper.anim.DropFakeViewAnimHelper;
import com.vivo.mirafen.ui.drag.helper.anim.DropSurfaceAnimHelper;
import com.vivo.mirafen.ui.drag.helper.anim.LauncherDragAnimHelper;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;

import app.drag.DragFromLauncherHelper;
import eventbus.EventBus2;
import app.log.AppLog;
import app.model2.BackKeyEvent;

/**
 * Root view that routes back and one other key to the workspace, and holds touches while a drag
 * runs. mMiraFenWorkspace is set only in onFinishInflate, so the key and window-exception paths
 * expect inflation from layout.
 */
public class DispatchKeyEventFrameLayout extends FrameLayout {

    private static final String TAG = "DispatchKeyEventFrameLayout";
     private static final int NO_ALPHA = 255;
    /**
     * onInterceptTouchEvent checks this for null before use.
     */
    private MiraFenWorkspace mMiraFenWorkspace;
    public DispatchKeyEventFrameLayout(Context context) {
        super(context);
    }

    public DispatchKeyEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchKeyEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DispatchKeyEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While either op window is showing, all workspace handling below is skipped and the key
        // goes to normal FrameLayout dispatch.
        boolean isMultiMenuOpWindowShowing = MultiMenuOpWindow.Companion.getInstance().isShowing();
        boolean isDefaultCardOpWindowShowing = DefaultCardOpWindow.Companion.getInstance().isShowing();
        if (isMultiMenuOpWindowShowing || isDefaultCardOpWindowShowing) {
            AppLog.info(TAG, "dispatchKeyEvent: isMultiMenuOpWindowShowing=" + isMultiMenuOpWindowShowing
                    + ", isDefaultCardOpWindowShowing=" + isDefaultCardOpWindowShowing
                    + ", keyCode = " + event.getKeyCode() + ", keEvent = " + event.getAction());
            return super.dispatchKeyEvent(event);
        }
        // 对返回按键进行拦截
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // Reached for any back action except UP, so DOWN and repeats act here, while the
            // matching UP falls through to super.dispatchKeyEvent. On OS 15+, a widget drag
            // swallows back. Otherwise back exits BellaVel if it is active; if not, it posts
            // BackKeyEvent and closes the overlay.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                if (DragFromLauncherHelper.INSTANCE.isSupportDragFromLauncher() && DragStateManager.INSTANCE.isInWidgetDragState()) {
                    AppLog.debugLegacy(TAG, "dispatchKeyEvent:main list dragging state,intercept back key");
                    return true;
                }
                BellaVelManager bellaVelManager = BellaVelManager.INSTANCE;
                boolean isInBellaVel = bellaVelManager.isInBellaVel();
                AppLog.debugLegacy(TAG, "dispatchKeyEvent: keycode back, isInBellaVel = " + isInBellaVel);
                if (isInBellaVel) {
                    bellaVelManager.exitBellaVel();
                } else {
                    EventBus2.getDefault().post(new BackKeyEvent());
                    mMiraFenWorkspace.closeOverlay(false);
                }
                // Returns false without calling super, so children never receive the back action,
                // even though the overlay may already be closing.
                return false;
            }
            // Below OS 15 there are no drag or BellaVel checks; back only closes the overlay.
            mMiraFenWorkspace.closeOverlay(false);
            return false;
        }
        // Key code 542 acts only on UP: it scrolls to top and consumes the event. Its DOWN goes
        // through super.
        if (event.getKeyCode() == 542 && event.getAction() == KeyEvent.ACTION_UP) {
            mMiraFenWorkspace.scrollToTop();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getPointerId(0) is the id of the event's first pointer. While the launcher is moving, a
        // touch whose first pointer id is 1 or more is swallowed. During a widget drag, every
        // touch is swallowed.
        if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */) {
            int pointerId = ev.getPointerId(0);
            if (DragStateManager.INSTANCE.isInWidgetDragState() || (MiraFenWorkspaceManager.getInstance().isMovingByLauncher() && pointerId >= 1)) {
                AppLog.info(TAG, "dispatchTouchEvent: return true " + DragStateManager.INSTANCE.isInWidgetDragState()
                        + ", MiraFenWorkspaceManager.getInstance().isMovingByLauncher() = "
                        + MiraFenWorkspaceManager.getInstance().isMovingByLauncher()
                        + ", pointerId = " + pointerId);
                return true;
            }
        }
        // Outside a widget drag, a touch cuts short any blur, surface or fake-view drop animation
        // still running, then dispatches normally.
        if (!DragStateManager.INSTANCE.isInWidgetDragState()) {
            if (WidgetStoreAnimHelper.INSTANCE.isOneShotSupported() && WidgetStoreAnimHelper.INSTANCE.getShouldBlur()) {
                LauncherDragAnimHelper.INSTANCE.cancelBlurAnimations();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DropSurfaceAnimHelper.getInstance().animating) {
                DropSurfaceAnimHelper.getInstance().cancelTranslationAlphaAnim();
            }
            if (DropFakeViewAnimHelper.INSTANCE.isDropAnimating()) {
                DropFakeViewAnimHelper.INSTANCE.cancelTranslationAlphaAnim();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called with a window-exception bundle, which is not read. It reports an event whose message
     * is built from the workspace held by OriginMainViewManager; if that is null, the message is
     * empty. It then resets the launcher-moving flag on this view's own workspace field, closes
     * the overlay, and always returns true.
     */
    @SuppressWarnings("unused")
    public boolean dispatchTransparentWindowException(@NonNull Bundle info) {
        AppLog.debugLegacy(TAG, "MiraFen RootView dispatchTransparentWindowException");
        FFPMReporter.FFPMEvent ffpmEvent = new FFPMReporter.FFPMEvent(52, 4, 1, 1, "transparent window");
        StringBuilder errorMsg = new StringBuilder();
        MiraFenWorkspace workspace = OriginMainViewManager.instance.getWorkspace();
        if (workspace != null) {
            errorMsg.append("windowX: ").append(workspace.getWindowX());
            errorMsg.append(", workspace scrollX: ").append(workspace.getScrollX());
            errorMsg.append(", window has focus: ").append(workspace.hasRequestFocus());
            errorMsg.append(", isRtl: ").append(workspace.isRtl());
        }
        ffpmEvent.setMessage(errorMsg.toString());
        FFPMReporter.getInstance().reportEventInternal(ffpmEvent);
        mMiraFenWorkspace.resetIsMovingByLauncher();
        mMiraFenWorkspace.closeOverlay(false);
        return true;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // When the found view differs from focused and focused has a different root than this
        // view, null is returned instead. A null focused passes the found view through.
        final View result = super.focusSearch(focused, direction);
        if (result != null && result != focused && focused != null && focused.getRootView() != this) {
            AppLog.debugLegacy(TAG, "Fool-proofing，parameter must be a descendant of this view");
            return null;
        }
        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // IMPORTANT_FOR_ACCESSIBILITY_NO applies to this root view itself.
        mMiraFenWorkspace = findViewById(R.id.mirafen_workspace_layout);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * scrollX exactly equal to mMirafenContentWidth is the broken state. With a width of 1080,
     * scrollX 1080 resets the launcher flag and closes the overlay at once; any other scroll
     * leaves the workspace alone. Interception itself is still decided by super.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 悬浮窗透明问题
        if (mMiraFenWorkspace != null &&
                mMiraFenWorkspace.getScrollX() == mMiraFenWorkspace.mMirafenContentWidth) {
            AppLog.debugLegacy(TAG, "onInterceptTouchEvent transparent window error");
            // 重置launcher状态标志位
            mMiraFenWorkspace.resetIsMovingByLauncher();
            mMiraFenWorkspace.closeOverlayNoAnimation();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Layout is suppressed when either measured size is 0. For example, width 0 and height
            // 2400 give suppress true, and later nonzero sizes lift it. suppressLayout is called
            // only when the state changes.
            boolean suppress = MeasureSpec.getSize(widthMeasureSpec) == 0
                    || MeasureSpec.getSize(heightMeasureSpec) == 0;

            if (isLayoutSuppressed() != suppress) {
                suppressLayout(suppress);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 注册旋转动效监听
     */
    @SuppressWarnings("unused")
    public void registerRotationAnimListener() {
        // The two runnables only log. Any exception from the reflective call is logged and not
        // rethrown, so a failed registration leaves no listener.
        ViewRootImpl root = getRootView().getViewRootImpl();

        Runnable startRunnable = () -> AppLog.debugLegacy(TAG, "window rotate animation start");

        Runnable finishRunnable = () -> AppLog.debugLegacy(TAG, "window rotate animation end");

        Object[] obj = {startRunnable, finishRunnable};
        try {
            ReflectUtils2.callMethod(root.getClass(), root,
                    "registerScreenRotationAnimListener", new Class[]{Runnable.class, Runnable.class}, obj);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "registerScreenRotationAnimListener error", e);
        }
    }

    /**
     * 解除注册旋转动效监听
     */
    @SuppressWarnings("unused")
    public void unRegisterRotationAnimListener() {
        ViewRootImpl root = getRootView().getViewRootImpl();
        try {
            // As with registration, any exception is only logged.
            ReflectUtils2.callNoArgMethod(root.getClass(), root,
                    "unregisterScreenRotationAnimListener");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "unregister listener error", e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only non-visible values are logged.
        if (visibility != VISIBLE) {
            AppLog.debugLegacy(TAG, "setVisibility: " + visibility);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // When realtime blur is allowed and alpha is strictly between 0 and 1, the view's own
        // alpha is pinned to 1 and the fade goes through the material cross-fade alpha. For
        // example, 0.5 gives view alpha 1, material set once and tagged, and cross-fade 0.5. Alpha
        // 0 or 1, or blur not allowed, clears any applied material and sets plain alpha.
        Object materialTag = getTag(R.id.is_set_material);
        boolean isSetMaterial = materialTag instanceof Boolean && (Boolean) materialTag;
        if (BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
            if (alpha != 1 && alpha != 0) {
                if (getAlpha() != 1) {
                    super.setAlpha(1);
                }
                if (!isSetMaterial) {
                    AppLog.debugLegacy(TAG, "setMaterial");
                    ViewBlurKt.setMaterial(this, 0, 2);
                    setTag(R.id.is_set_material, true);
                }
                ViewBlurKt.setMaterialCrossFadeAlpha(this, alpha);
            } else {
                if (isSetMaterial) {
                    AppLog.debugLegacy(TAG, "clear material");
                    ViewBlurKt.clearMaterial(this);
                    setTag(R.id.is_set_material, false);
                }
                super.setAlpha(alpha);
            }
        } else {
            if (isSetMaterial) {
                AppLog.debugLegacy(TAG, "clear material");
                ViewBlurKt.clearMaterial(this);
                setTag(R.id.is_set_material, false);
            }
            super.setAlpha(alpha);
        }
    }
}
