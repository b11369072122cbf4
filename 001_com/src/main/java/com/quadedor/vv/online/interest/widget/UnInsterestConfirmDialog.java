/*
 * Bottom-anchored confirmation dialog with cancel and confirm buttons that also closes on a touch
 * outside. A caller sets a ConfirmListener and then calls showDialog, which shows the fragment and
 * fires onShow; each button dismisses the dialog and reports through the listener, which may be
 * null.
 */
package com.quadedor.vv.online.interest.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ViewUtils;

public class UnInsterestConfirmDialog extends BaseDialogFragment {

  private ConfirmListener listener;
  private TextView cancelView;
  private TextView confirmView;

  @Override
  protected boolean isCancelableOnTouchOutside() {
    return true;
  }

  public void setConfirmListener(ConfirmListener listener) {
    this.listener = listener;
  }

  /**
   * Does nothing when the manager is null; onShow fires as soon as the show transaction is
   * requested, which is before the dialog is drawn.
   */
  public void showDialog(FragmentManager fragmentManager) {
    if (fragmentManager == null) {
      return;
    }
    show(fragmentManager, "UnInsterestConfirmDialog");
    if (null != listener) {
      listener.onShow();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Keeps the base dialog and changes only its window width, setting it to the shared dialog
    // width dimension.
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_base_dialog_width);
    dialog.getWindow().setAttributes(lp);
    return dialog;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.uninterest_confirm_dialog;
  }

  @Override
  protected boolean isGravityBottom() {
    return true;
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // The views are looked up here, so the layout must contain both button ids and the divider id.
    cancelView = (TextView) findViewSafe(R.id.dialog_cancel);
    cancelView.setOnClickListener(this::onCancelClick);
    confirmView = (TextView) findViewSafe(R.id.dialog_confirm);
    confirmView.setOnClickListener(this::onConfirmClick);
    ViewUtils.setupDivider(findViewSafe(R.id.v_divider1));
  }

  private void onCancelClick(View v) {
    // Cancel notifies the listener before dismissing, while confirm dismisses first; the
    // state-loss variant lets either click run after the host has saved its state.
    if (listener != null) {
      listener.onCancel();
    }
    dismissAllowingStateLoss();
  }

  private void onConfirmClick(View v) {
    dismissAllowingStateLoss();
    if (listener != null) {
      listener.onConfirm();
    }
  }

  public interface ConfirmListener {

    void onConfirm();

    void onCancel();

    void onShow();
  }

}
