/*
 * A dialog fragment base that hides a bottom sheet with an animation before it removes the
 * fragment. dismiss and the handler-posted dismissAllowingStateLoss first try the animated path.
 * That path applies only when the dialog is a hideable VBottomSheetDialog with animated dismissal
 * enabled. It saves the requested state-loss mode, moves the sheet to the hidden state and lets
 * DismissCallback finish the removal. All other cases fall back to the normal DialogFragment
 * dismiss. show and onStart log and report failures instead of throwing, and the fragment
 * registers with the event bus on attach and unregisters on detach.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

import util.MediaPauseHelper;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils;

import log.Logger;

/**
 * 更改了dismiss和dismissAllowingStateLoss相关的行为
 *
 */
public abstract class VBottomSheetDialogFragment extends DialogFragment {
    /**
     * Set by dismissWithAnimation and read by dismissAfterAnimation, so the dismiss that finishes
     * after the animation uses the mode the caller asked for.
     */
    private boolean stateLossOnDismiss;

    /**
     * 投递到Handler中再执行关闭
     */
    @Override
    public void dismissAllowingStateLoss() {
        // The call returns before anything is dismissed, so callers cannot assume the dialog is
        // already gone.
        ThreadUtils2.getMainHandler().post(this::dismissAllowingStateLossNow);
    }

    private void dismissAllowingStateLossNow() {
        try {
            // 如果没有走动画关闭，则直接调用父类的dismissAllowingStateLoss
            if (!tryDismissWithAnimation(true)) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any failure is logged by its message only and is not rethrown.
            Logger.logWarn(e.getMessage());
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // q is called only when j returns false for this fragment, and onDetach calls s only when
        // j returns true, so repeated attaches do not call q twice.
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().s(this);
        }
    }

    @Override
    public void onStart() {
        try {
            // A Throwable from the base onStart is logged and reported rather than crashing the
            // host.
            super.onStart();
        } catch (Throwable e) {
            Logger.logError("VBottomSheetDialogFragment", "onStart failed", e);
            Logger.reportThrowable(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // 优先尝试动画关闭
            if (!tryDismissWithAnimation(false)) {
                super.dismiss();
            }
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }
    }

    /**
     * 直接调用父类的dismiss，不走动画
     */
    public void dismissDirectly() {
        try {
            // Skips the animated hide entirely, even for a hideable sheet.
            super.dismiss();
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }
    }

    /**
     * 尝试用动画关闭
     *
     * @param allowingStateLoss 是否允许状态丢失
     */
    private boolean tryDismissWithAnimation(boolean allowingStateLoss) {
        // Returns true only when the animated path took over. When it returns false, the caller
        // must dismiss right away itself.
        Dialog dialog = getDialog();
        if (dialog instanceof VBottomSheetDialog) {
            VBottomSheetDialog bottomSheetDialog = (VBottomSheetDialog) dialog;
            VBottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            if (behavior.isHideable() && bottomSheetDialog.getDismissWithAnimation()) {
                dismissWithAnimation(behavior, allowingStateLoss);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断dialog是否正在显示
     */
    public boolean isDialogShowing() {
        // A dialog that is not yet created or already released counts as not showing.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        if (dialog.isShowing()) {
            return true;
        }
        return false;
    }

    private void dismissAfterAnimation() {
        try {
            // 如果Fragment已经不是有效状态，就不再dismiss
            if (!isActive()) {
                return;
            }
            if (stateLossOnDismiss) {
                super.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }
    }

    private void dismissWithAnimation(@NonNull VBottomSheetBehavior<?> behavior, boolean allowingStateLoss) {
        // Saved before any dismiss can run, including the immediate one below.
        stateLossOnDismiss = allowingStateLoss;
        // 5 为隐藏状态
        if (behavior.getState() == 5) {
            // The sheet is already hidden, so there is no animation to wait for and the dismiss
            // finishes now.
            dismissAfterAnimation();
        } else {
            // 移除默认回调
            Dialog dialog = getDialog();
            if (dialog instanceof VBottomSheetDialog) {
                ((VBottomSheetDialog) dialog).removeDefaultCallback();
            }
            behavior.n(new DismissCallback());
            // Requesting state 5 starts the hide. The real dismiss happens only when
            // DismissCallback later sees state 5.
            behavior.setState(5);
        }
    }

    /**
     * 判断Fragment是否可用：已添加、未移除、未分离，且Activity存在且未结束
     *
     * @return 返回当前Fragment是否是有效状态
     */
    private boolean isActive() {
        Activity activity = getActivity();
        // All five conditions must hold. For example, a fragment that is still added but whose
        // activity is finishing returns false.
        return isAdded() && !isRemoving() && !isDetached() && activity != null && !activity.isFinishing();
    }

    /**
     * sheet隐藏后关闭Fragment
     */
    private class DismissCallback extends VBottomSheetBehavior.h {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Any other state change is ignored. Only reaching state 5 finishes the dismiss.
            if (newState == 5) {
                dismissAfterAnimation();
            }
        }

        /**
         * The remaining callbacks do nothing.
         */
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset, int startState, int endState) {
        }

        @Override
        public void onDividerShow(boolean isShow) {

        }

        @Override
        public void onDragViewShow(@NonNull View bottomSheet, boolean isShow) {

        }

        @Override
        public void onStartHide() {
        }
    }

    @Override
    public void show(@NonNull FragmentManager fm, @Nullable String tag) {
        // A fragment transaction cannot be committed after state is saved or once the manager is
        // destroyed, so the show is skipped silently.
        if (fm.isStateSaved() || fm.isDestroyed()) {
            return;
        }
        try {
            // Any other failure while showing is logged and reported instead of being thrown.
            super.show(fm, tag);
        } catch (Throwable e) {
            Logger.logError("VBottomSheetDialogFragment", "show failed", e);
            Logger.reportThrowable(e);
        }
    }

    /**
     * For subclasses to call with their own dialog. A null dialog or a missing window returns
     * early, before media is paused.
     */
    protected void applyStatusBarAppearance(final VBottomSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Media is paused on every SDK level once the window exists. Below Android O, this is the
        // only change made.
        MediaPauseHelper.pauseMedia();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ViewUtils.isNightMode()) {
                // In night mode the existing flags are read and written back unchanged, so the
                // navigation bar keeps its current appearance.
                int uiOption = window.getDecorView().getSystemUiVisibility(); // 获取原有flag
                window.getDecorView().setSystemUiVisibility(uiOption);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController windowInsetsController = window.getInsetsController();
                    if (windowInsetsController != null) {
                        // On Android R and later, the value and the mask are the same single bit,
                        // so only light navigation bars are turned on and other appearance bits
                        // stay as they are.
                        windowInsetsController.setSystemBarsAppearance(
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                        );
                    }
                } else {
                    int uiOption = window.getDecorView().getSystemUiVisibility(); // 获取原有flag
                    // On O through Q, OR-ing keeps every existing system UI flag and adds only the
                    // light navigation bar flag.
                    uiOption |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.getDecorView().setSystemUiVisibility(uiOption);
                }
            }
        }
    }
}
