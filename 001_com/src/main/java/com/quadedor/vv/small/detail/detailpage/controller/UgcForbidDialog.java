/*
 * Bottom-anchored hint dialog that shows a text given at creation and calls an optional listener
 * when the confirm view is tapped. newInstance stores the text in the fragment arguments, onCreate
 * reads it back into hintText, and initListeners puts it into the title view, so the text survives
 * re-creation of the fragment. show4 skips showing when the dialog is already added and visible,
 * dismiss uses the state-loss variant, and touching outside closes the dialog.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

import l9.Logger;

public class UgcForbidDialog extends BaseDialogFragment {
    /**
     * Argument key shared by newInstance and onCreate; both must use the same key.
     */
    private static final String KEY_HINT = "hint_text";
    private OnConfirmListener confirmListener;
    private TextView confirmView;
    private TextView titleView;
    private String hintText;

    public static UgcForbidDialog newInstance(String hintText) {
        Bundle args = new Bundle();
        args.putString(KEY_HINT, hintText);
        UgcForbidDialog event = new UgcForbidDialog();
        event.setArguments(args);
        return event;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * 设置监听
     */
    public void setConfirmListener(OnConfirmListener mConfirmListener) {
        this.confirmListener = mConfirmListener;
    }

    /**
     * 显示Dialog
     */
    public void show4(FragmentManager fragmentManager) {
        // Returns early when the dialog is already added and visible, so a repeated call does not
        // show it a second time; any exception from show is logged instead of thrown.
        try {
            if (isAdded() && isVisible()) {
                return;
            }
            show(fragmentManager, "UgcForbidDialog");
        } catch (Exception e) {
            Logger.error("UgcForbidDialog", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // With no fragment manager there is nothing to remove the dialog from.
        if (getFragmentManager() == null) {
            return;
        }
        // dismissAllowingStateLoss does not throw when the host has already saved its state.
        if (isAdded() || isVisible()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hintText = getArguments().getString(KEY_HINT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, when the dialog's window exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.y = getResources().getDimensionPixelOffset(R.dimen.ugc_forbid_dialog_hint_margin_bottom);
            // -1 is MATCH_PARENT, so the dialog spans the full width, and the transparent
            // background leaves the look to the layout.
            windowParams.width = -1;
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setAttributes(windowParams);
        }
        // Sets the same outside-touch behaviour on the dialog itself that
        // isCancelableOnTouchOutside reports.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_forbid_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleView = (TextView) findViewSafe(R.id.dialog_title);
        confirmView = (TextView) findViewSafe(R.id.dialog_confirm);
        // If no arguments were set, hintText is null and the title shows empty.
        titleView.setText(hintText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, a tap does nothing here and the dialog
                // is not closed by this handler.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    /**
     * 回调接口
     */
    public interface OnConfirmListener {
        /**
         * 回调
         */
        void onConfirm();
    }

}
