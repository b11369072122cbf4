/*
 * Full-width, bottom-anchored dialog over an undimmed background, offering two choices: confirm
 * the upgrade or stay in the current mode. initListeners hooks the two buttons to onClick, which
 * forwards the choice to the UpgradeChoiceListener and then dismisses; onDismiss drops the
 * listener afterwards.
 */
package com.quadedor.vv.small.download.ui;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

public class PreventUpgradeForIVideoDialog extends BaseDialogFragment {
    private UpgradeChoiceListener mListener;

    public void setUpgradeChoiceListener(UpgradeChoiceListener listener) {
        this.mListener = listener;
    }

    public interface UpgradeChoiceListener {
        void onConfirmUpgrade();

        void onStayCurrentMode();
    }

    @Override
    protected boolean isDimAmountZero() {
        return true;
    }

    /**
     * Without a listener the click is ignored and the dialog stays open; with one, any click
     * dismisses it, even from a view matching neither id.
     */
    @Override
    public void onClick(View view) {
        if (this.mListener == null) {
            return;
        }
        if (isViewWithId(view, R.id.id_confirm_upgrade)) {
            this.mListener.onConfirmUpgrade();
        } else if (isViewWithId(view, R.id.id_stay_current_mode)) {
            this.mListener.onStayCurrentMode();
        }
        dismissSafely();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Cleared on every dismissal, so a reused instance needs setUpgradeChoiceListener called
        // again.
        this.mListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prevent_upgrade_for_i_video_dialog;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        TextView textView = (TextView) findViewSafe(R.id.id_confirm_upgrade);
        TextView textView2 = (TextView) findViewSafe(R.id.id_stay_current_mode);
        TextView textView3 = (TextView) findViewSafe(R.id.id_dialog_title);
        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        // Only the two buttons get click listeners; the title is just set bold.
        setClickListeners(textView, textView2);
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected boolean isMatchParentWidth() {
        return true;
    }
}
