/*
 * Bottom confirmation sheet with a title and cancel and confirm buttons. Each click goes to a
 * ConfirmListener set by the caller. The dialog neither closes itself nor acts on a click, so the
 * listener decides what happens, including dismissal. A title may be given before the views exist;
 * it is kept in a field and written to the title view when initListeners looks the views up.
 */
package com.quadedor.vv.share.switchimage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;

public class SwitchUserImageConfirmDialog extends BaseDialogFragment {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private ConfirmListener confirmListener;
    private String title;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog, because the DialogFragment builds the
        // dialog with the theme chosen here; called afterwards, the translucent style would not
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibTranslucentDialogStyle);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before any content is set, so this follows creation
        // directly.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyWindowParams(dialog);
        return dialog;
    }

    /**
     * Turns the horizontal and bottom margin dimensions into decor-view padding, then makes the
     * window full width, content height and anchored at the bottom, so the sheet sits inset from
     * the screen edges.
     */
    private void applyWindowParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            int switchUserImageDialogMargin = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_share_dialog_margin_start);
            int kxk_sdk_ugc_share_dialog_margin_bottom = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ugc_share_dialog_margin_bottom);
            window.getDecorView().setPadding(switchUserImageDialogMargin, 0, switchUserImageDialogMargin, kxk_sdk_ugc_share_dialog_margin_bottom);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_share_switch_user_image_comfirm_dialog;
    }

    /**
     * Works before or after the views exist: the field keeps the value for initListeners, and the
     * view is only written once it has been found.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        cancelButton = findViewSafe(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
        confirmButton = findViewSafe(R.id.dialog_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        titleView = findViewSafe(R.id.dialog_title);
        // Applies a title set before the views existed; a null title gives empty text.
        titleView.setText(title);
    }
}
