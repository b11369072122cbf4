/*
 * Shows a bottom-anchored dialog offering two choices, identity card and passport. A tap hands
 * that button's view id to the listener set through setItemClickListener and then dismisses.
 * Between onCreate and onDestroy the fragment is registered on the event dispatcher, and a
 * UiModeChangeEvent then dismisses it without any callback. Width and vertical offset of the
 * window are taken from shared dimension resources.
 */
package com.quadedor.vv.online.accusation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

import utils.TextViewUtils;
import utils.ViewUtils;
import utils.ResourceUtils;

import eventbus.EventDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyIdentityCardOptionDialog extends BaseDialogFragment {
    /**
     * Null until setItemClickListener is called, and null again after the system recreates the
     * fragment, since a plain field is not restored; taps then just close the dialog.
     */
    private IdentityCardOptionListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_identity_card_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        TextView btnIdentityCard = (TextView) findViewSafe(R.id.btn_identity_card);
        ViewUtils.setupDivider(findViewSafe(R.id.v_divider));
        // The same 1.3f limit is applied to both buttons.
        TextViewUtils.setMaxFontScale(btnIdentityCard, 1.3f);
        btnIdentityCard.setOnClickListener(this::onIdentityCardClick);

        TextView btnPassport = (TextView) findViewSafe(R.id.btn_passport);
        TextViewUtils.setMaxFontScale(btnPassport, 1.3f);
        btnPassport.setOnClickListener(this::onPassportClick);
    }

    private void onIdentityCardClick(View view){
        // The callback runs first, then dismissAllowingStateLoss closes the dialog even if the
        // host's state is already saved.
        if(listener != null) listener.onItemClick(R.id.btn_identity_card);
        dismissAllowingStateLoss();
    }

    private void onPassportClick(View view){
        if(listener != null) listener.onItemClick(R.id.btn_passport);
        dismissAllowingStateLoss();
    }

    public void setItemClickListener(IdentityCardOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarding with isRegistered stops the same instance from being registered twice.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dg =  super.onCreateDialog(savedInstanceState);
        // A dialog with no window keeps its default size and position.
        if (dg.getWindow() != null) {
            WindowManager.LayoutParams wlp = dg.getWindow().getAttributes();
            wlp.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_base_dialog_width);
            // getDimensionPixelOffset truncates the dimension to whole pixels; it becomes the
            // window's y while isGravityBottom returns true.
            wlp.y = getResources().getDimensionPixelOffset(R.dimen.kxk_sdk_dialog_margin_bottom);
            dg.getWindow().setAttributes(wlp);
        }
        return dg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no reference to the destroyed fragment stays
        // on the dispatcher.
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
    }

    /**
     * Runs on the main thread and dismisses without notifying the listener, so the caller sees no
     * selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    /**
     * The id passed is R.id.btn_identity_card or R.id.btn_passport.
     */
    public interface IdentityCardOptionListener {
        void onItemClick(int id);
    }
}
