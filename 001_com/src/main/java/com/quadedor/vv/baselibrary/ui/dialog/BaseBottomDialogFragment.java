/*
 * Hosts a fragment's layout inside a VBottomSheetDialog and routes dismissals through the sheet's
 * hide animation where the sheet allows it. onCreateDialog inflates or reuses contentView, runs
 * the initViews and initListeners hooks, then builds the sheet with title, night-mode blur and a
 * title color applied on show. dismiss and dismissAllowingStateLoss first try the animated path,
 * which defers the real fragment dismissal until the sheet reaches state 5, and stateLossAllowed
 * carries which dismiss variant to use until then. The show paths do nothing, or log instead of
 * throwing, when the manager's state is saved, the fragment is already added or the tag is taken.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.export.R;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

import utils.ResourceUtils;
import utils.ViewUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import logging.Logger;

import org.jetbrains.annotations.NotNull;

public abstract class BaseBottomDialogFragment extends DialogFragment {
    /**
     * Null until onCreateDialog runs with an activity; updateTitle and applyTitleColor return
     * early while it is null.
     */
    protected VBottomSheetDialog bottomSheetDialog;
    /**
     * Written on each animated dismissal request and read later by dismissAfterAnimation, so the
     * deferred dismissal uses the variant the caller asked for.
     */
    private boolean stateLossAllowed;
    protected View contentView;

    /**
     * Calls the super methods directly, because this class's dismiss would go back through
     * tryDismissWithAnimation and start another hide.
     */
    private void dismissAfterAnimation() {
        if (stateLossAllowed) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    private void dismissWithAnimation(@NonNull VBottomSheetBehavior<?> behavior, boolean allowingStateLoss) {
        stateLossAllowed = allowingStateLoss;
        // 5: hidden state
        if (behavior.getState() == 5) {
            dismissAfterAnimation();
        } else {
            if (getDialog() instanceof VBottomSheetDialog) {
                ((VBottomSheetDialog) getDialog()).removeDefaultCallback();
            }
            behavior.n(new SheetCallback());
            behavior.setState(5);
        }
    }

    /**
     * Returns true only for a VBottomSheetDialog whose behavior is hideable and whose
     * dismiss-with-animation flag is on; on false the caller must dismiss on its own.
     */
    private boolean tryDismissWithAnimation(boolean allowingStateLoss) {
        Dialog dialog = getDialog();
        if (dialog instanceof VBottomSheetDialog) {
            VBottomSheetDialog sheetDialog = (VBottomSheetDialog) dialog;
            VBottomSheetBehavior behavior = sheetDialog.getBehavior();
            if (behavior.isHideable() && sheetDialog.getDismissWithAnimation()) {
                dismissWithAnimation(behavior, allowingStateLoss);
                return true;
            }
        }
        return false;
    }

    protected int getTitleRes() {
        return 0;
    }

    protected int getTitleGravity() {
        return Gravity.START;
    }

    private void updateTitle() {
        if (bottomSheetDialog == null) {
            return;
        }
        bottomSheetDialog.setTitle(getTitleRes(), getTitleGravity());
    }

    @Override
    public void dismiss() {
        // Falls back to the plain DialogFragment dismissal when the animated path is not
        // available.
        if (!tryDismissWithAnimation(false)) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!tryDismissWithAnimation(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showNow(FragmentManager fm, String tag) {
        try {
            // Skips a missing manager, an already added fragment or a taken tag, so a second call
            // cannot add a duplicate. executePendingTransactions then makes the add happen before
            // returning.
            if (fm == null || isAdded() || fm.findFragmentByTag(tag) != null) {
                return;
            }
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void dismissSafely() {
        try {
            // When the state is already saved this returns without dismissing at all, so the sheet
            // stays open.
            if (getFragmentManager() == null || getFragmentManager().isStateSaved()) {
                return;
            }
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the sheet instead of keeping it across the change.
        dismissSafely();
    }

    @NonNull
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // A kept view may still be attached to the previous dialog's container. A view with a
        // parent cannot be added to another one, so it is detached first.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // These hooks run on every dialog creation, including when contentView is reused.
        initViews();
        initListeners();
        if (activity != null) {
            bottomSheetDialog = new VBottomSheetDialog(activity);
            updateTitle();
            bottomSheetDialog.setContentView(contentView);
            bottomSheetDialog.setNightModeBlur(ViewUtils.isNightMode());
            bottomSheetDialog.setOnShowListener(di -> applyTitleColor(di));
            bottomSheetDialog.build();
            return bottomSheetDialog;
        }
        // Without an activity the plain DialogFragment dialog is returned, contentView is not
        // attached to it, and bottomSheetDialog keeps its earlier value.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Throwable e) {
            Logger.error("BaseBottomDialogFragment", "onStart failed", e);
            Logger.logException(e);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // super.show commits a transaction, and a commit after the state is saved throws, so the
        // call is skipped instead.
        if (manager.isStateSaved() || manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            Logger.error("BaseBottomDialogFragment", "show failed", e);
            Logger.logException(e);
        }
    }

    abstract protected int getLayoutId();

    protected void initViews() {

    }

    protected void initListeners() {

    }

    /**
     * Reads night mode again at show time, so the title color matches the mode current when the
     * sheet appears.
     */
    protected void applyTitleColor(DialogInterface dialogInterface) {
        if (bottomSheetDialog == null) {
            return;
        }
        TextView tvTitle = bottomSheetDialog.getTitleTextView();
        if (tvTitle != null) {
            tvTitle.setTextColor(
                    ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_sheet_title_dark : R.color.kxk_color_sheet_title_light));
        }
    }

    /**
     * Only onStateChanged acts. Reaching state 5 completes the dismissal that dismissWithAnimation
     * deferred.
     */
    private class SheetCallback extends VBottomSheetBehavior.h {
        public void onStartHide() {

        }

        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == 5) {
                dismissAfterAnimation();
            }
        }

        public void onSlide(@NonNull View bottomSheet, float slideOffset, int y, int yChange) {

        }

        public void onDragViewShow(@NonNull View bottomSheet, boolean dragViewShow) {

        }

        public void onDividerShow(boolean dividerShow) {

        }
    }

}
