/*
 * Base dialog fragment for bottom sheets that, when the sheet's behavior is hideable and its
 * dialog is set to dismiss with animation, dismisses by moving the behavior to state 5 and
 * finishing the fragment dismissal only once that state is reached. Both dismiss and
 * dismissAllowingStateLoss go through tryDismissWithAnimation, which falls back to the plain
 * DialogFragment dismissal otherwise. A flag carries the chosen variant until the sheet is hidden.
 * Subclasses build the dialog in onCreateDialog, and mDisMissed follows attach, detach, show and
 * the plain dismiss path.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

import app.log.AppLog;

public abstract class VBottomSheetDialogFragment extends DialogFragment {
    /**
     * Turned false on attach and after a successful show, and turned true on detach and in the
     * non-animated dismiss path; dismissAllowingStateLoss and the animated path leave it
     * unchanged.
     */
    public boolean mDisMissed = false; //最终状态，标识窗口是否已隐藏（显示时为false）
    private static final String TAG = "VBottomSheetDialogFragment";
    protected VBottomSheetDialog mBottomSheetDialog;
    @NonNull
    @Override
    public abstract Dialog onCreateDialog(@Nullable Bundle savedInstanceState);
    /**
     * Records which dismissal variant was requested, because the real dismissal runs later in
     * dismissAfterAnimation, once the sheet reaches state 5.
     */
    private boolean waitingForDismissAllowingStateLoss;

    protected void initSheetDialog(){
        mBottomSheetDialog = new VBottomSheetDialog(getActivity());
    }
    /**
     * Completes the dismissal variant chosen earlier, and swallows any exception thrown by the
     * superclass call.
     */
    private void dismissAfterAnimation() {
        try {
            if (waitingForDismissAllowingStateLoss) {
                super.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private void dismissWithAnimation(
            @NonNull VBottomSheetBehavior<?> behavior, boolean allowingStateLoss) {
        waitingForDismissAllowingStateLoss = allowingStateLoss;
        // 5: hidden state
        if (behavior.getState() == 5) {
            // Already at state 5, so there is no animation to wait for and dismissal completes at
            // once.
            dismissAfterAnimation();
        } else {
            // The dialog's default callback is removed and a BottomSheetDismissCallback is handed
            // to the behavior before the state change, so the actual dismissal waits until state 5
            // is reported.
            if (getDialog() instanceof VBottomSheetDialog) {
                ((VBottomSheetDialog) getDialog()).removeDefaultCallback();
            }
            behavior.n(new BottomSheetDismissCallback());
            behavior.setState(5);
        }
    }

    private boolean tryDismissWithAnimation(boolean allowingStateLoss) {
        Dialog dialog = getDialog();
        if (dialog instanceof VBottomSheetDialog) {
            VBottomSheetDialog vBottomSheetDialog = (VBottomSheetDialog) dialog;
            VBottomSheetBehavior<LinearLayout> behavior = vBottomSheetDialog.getBehavior();
            // Both conditions must hold. For example, a sheet that is not hideable returns false
            // here and the caller falls back to the superclass dismissal.
            if (behavior.isHideable() && vBottomSheetDialog.getDismissWithAnimation()) {
                dismissWithAnimation(behavior, allowingStateLoss);
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (!tryDismissWithAnimation(false)) {
            super.dismiss();
            mDisMissed = true;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!tryDismissWithAnimation(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    private class BottomSheetDismissCallback extends VBottomSheetBehavior.h_2 {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only state 5 completes the dismissal; intermediate states reported while the sheet
            // slides are ignored.
            if (newState == 5) {
                dismissAfterAnimation();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset, int statusBarHeight, int navigationBarHeight) { }

        @Override
        public void onStartHide() {}

        @Override
        public void onDragViewShow(@NonNull View view, boolean isShowTop) {
        }

        @Override
        public void onDividerShow(boolean dividerShow) {

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mDisMissed = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDisMissed = true;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "VBottomSheetDialogFragment onStart：", e);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Showing is skipped without error when the manager has already saved its state or is
        // destroyed. A failure in the superclass show is logged rather than thrown, and mDisMissed
        // is then left unchanged.
        if (!manager.isStateSaved() && !manager.isDestroyed()) {
            try {
                super.show(manager, tag);
                mDisMissed = false;
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "show failed", e);
            }
        }
    }
}
