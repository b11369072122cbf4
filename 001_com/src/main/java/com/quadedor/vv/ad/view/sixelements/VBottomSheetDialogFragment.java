/*
 * A bottom-sheet DialogFragment base that tracks the screen-size type and styles a
 * VBottomSheetDialog's sheet background, close button, title colour and navigation bar. It also
 * replaces plain dismissal with a slide-away animation when the sheet allows one. dismiss() and
 * dismissAllowingStateLoss() both go through tryDismissWithAnimation, and when that declines, the
 * normal DialogFragment dismissal runs at once. When it accepts, dismissWithAnimation records the
 * state-loss choice in dismissAllowingLoss and drives the behavior to state 5.
 * dismissAfterAnimation later reads that flag, called directly or from DismissOnHiddenCallback,
 * and finishes with the matching superclass call.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.sheet.VHotspotButton;

import utils.DarkModeUtils;

/***
 * <pre>
 *  VBottomSheetDialogFragment
 *  BottomSheetDialogFragment简易版
 *
 * </pre>
 */
public abstract class VBottomSheetDialogFragment extends DialogFragment {


    /**屏幕模式*/
    protected int screenSizeType;

    /**导航栏样式模式*/
    protected int statusBarMode;

    /***
     * 是否允许消失时状态丢失
     */
    private boolean dismissAllowingLoss;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the size type so onConfigurationChanged can tell a real size-type change from any
        // other configuration change.
        screenSizeType = DarkModeUtils.getScreenSizeType();
        // A non-null bundle means the fragment is being recreated from saved state; it then takes
        // itself out of its manager with commitAllowingStateLoss, and the inner check skips this
        // when there is no manager.
        if (savedInstanceState != null){
            if (getFragmentManager() != null){
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int tempSizeType = DarkModeUtils.getScreenSizeType();
        // SheetLifecycleHelper is told only when the type actually differs; configuration changes
        // that leave the type the same do nothing here.
        if (screenSizeType != tempSizeType){
            screenSizeType = tempSizeType;
            SheetLifecycleHelper.onScreenSizeChanged();
        }
    }

    /**
     * *********************************布局相关设置***************************************
     */


    /**
     * 设置弹窗显示时，sheet背景
     */
    protected void setBottomSheetBackground(final VBottomSheetDialog dialog, Drawable background) {
        if (dialog == null){
            return;
        }
        View bottomSheet = dialog.getBottomSheet();
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.setBackground(background);
    }

    /**
     * 设置显示的右边关闭按钮背景
     */
    protected  void setCloseButtonBackground(VBottomSheetDialog dialog, Drawable background){
        if (dialog == null){
            return;
        }
        VHotspotButton btnClose = dialog.getCloseBtn();
        if (btnClose == null){
            return;
        }
        btnClose.setBackground(background);
    }

    /**
     * 根据模式设置导航栏样式
     *
     * @param dialog the dialog
     */
    protected void applyStatusBarStyle(VBottomSheetDialog dialog) {
        // Runs only on API 26 and above; the dark branch writes the current flags back unchanged,
        // while the light branch adds the light-navigation-bar flag to whatever is already set.
        if (dialog != null && dialog.getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (DarkModeUtils.isDarkStyle(statusBarMode)) {
                int flags = dialog.getWindow().getDecorView().getSystemUiVisibility();
                dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
            } else {
                int flags = dialog.getWindow().getDecorView().getSystemUiVisibility();
                // 设置浅色导航栏
                dialog.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * *********************************标题，文本相关函数设置***************************************
     */

    /**
     * 主动设置标题文字颜色
     *
     * @param resultCode 文本颜色值
     */
    protected void setTitleTextColor(VBottomSheetDialog dialog, int resultCode) {
        if (dialog == null){
            return;
        }
        TextView tvTitle = dialog.getTitleTextView();
        if (tvTitle == null){
            return;
        }
        tvTitle.setTextColor(resultCode);
    }

    /**
     * 重写dismiss操作；消失前，进行拖动消失
     */
    @Override
    public void dismiss() {
        // The immediate DialogFragment dismissal runs only when the animated path was not started.
        if (!tryDismissWithAnimation(false)) {
            super.dismiss();
        }
    }

    /**
     * 重写消失前操作
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (!tryDismissWithAnimation(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * 尝试动画消失操作
     *
     * @param b 是否允许状态丢失
     * @return the boolean
     */
    private boolean tryDismissWithAnimation(boolean b) {
        Dialog dialog = getDialog();
        // The animated path needs a VBottomSheetDialog whose behavior is hideable and whose
        // dismissal animation is enabled; any other dialog, including null, returns false.
        if (dialog instanceof VBottomSheetDialog) {
            VBottomSheetDialog bottomSheetDialog = (VBottomSheetDialog) dialog;
            VBottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            if (behavior.isHideable() && bottomSheetDialog.getDismissWithAnimation()) {
                dismissWithAnimation(behavior, b);
                return true;
            }
        }
        return false;
    }

    /**
     * 动画消失
     *
     * @param behavior           the behavior
     * @param allowingStateLoss the allowing state loss
     */
    private void dismissWithAnimation(@NonNull VBottomSheetBehavior<?> behavior, boolean allowingStateLoss) {
        // Kept in a field because the finishing call may come later, from the state callback,
        // after this method has returned.
        dismissAllowingLoss = allowingStateLoss;
        // 5: 隐藏状态
        if (behavior.getState() == 5) {
            // The sheet is already in state 5, so there is nothing to animate and the dismissal
            // finishes at once.
            dismissAfterAnimation();
        } else {
            Dialog dialog = getDialog();
            if (dialog instanceof VBottomSheetDialog) {
                ((VBottomSheetDialog) dialog).removeDefaultCallback();
            }
            // The default callback is removed first, and the DismissOnHiddenCallback is handed
            // over before the state change, so its onStateChanged sees the move to 5 and completes
            // the dismissal.
            behavior.n(new DismissOnHiddenCallback());
            behavior.setState(5);
        }
    }

    /**
     * 消失后执行操作
     */
    private void dismissAfterAnimation() {
        // Calls the superclass methods directly; going through this class's overrides would
        // re-enter tryDismissWithAnimation.
        if (dismissAllowingLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }


    /**
     * Only onStateChanged does any work; the dismissal depends on nothing but reaching state 5.
     */
    private class DismissOnHiddenCallback extends VBottomSheetBehavior.h {
        @Override
        public void onDragViewShow(@NonNull View bottomSheet, boolean show) {
        }

        @Override
        public void onDividerShow(boolean show) {
        }

        @Override
        public void onStartHide() {
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == 5) {
                dismissAfterAnimation();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset, int oldState, int newState) {
        }
    }


    /**
     * 是否显示对话框
     */
    public boolean isDialogShowing() {
        // Returns false when no dialog exists; otherwise it reports the dialog's own showing
        // state.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        } else if (dialog.isShowing()) {
            return true;
        }
        return false;
    }
}
