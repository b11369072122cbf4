/*
 * Shows a bottom-anchored dialog with two buttons, personal and enterprise. Tapping one reports
 * its view id to the listener given through setItemClickListener, then dismisses. The fragment is
 * registered on the event dispatcher from onCreate until onDestroy, and a UiModeChangeEvent in
 * that span closes it without any callback. Width and vertical offset of the window come from
 * shared dimension resources.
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

public class ModifyRightSubjectDialog extends BaseDialogFragment {
    /**
     * A plain field: it is null before setItemClickListener and after a system recreation of the
     * fragment, and a tap then only dismisses.
     */
    private RightSubjectListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_right_subject_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        TextView btnPersonal = (TextView) findViewSafe(R.id.btn_personal);
        ViewUtils.setupDivider(findViewSafe(R.id.v_divider));
        // The enterprise button below gets the same 1.3f cap.
        TextViewUtils.setMaxFontScale(btnPersonal, 1.3f);
        btnPersonal.setOnClickListener(this::onPersonalClick);

        TextView btnEnterprise = (TextView) findViewSafe(R.id.btn_enterprise);
        TextViewUtils.setMaxFontScale(btnEnterprise, 1.3f);
        btnEnterprise.setOnClickListener(this::onEnterpriseClick);
    }

    private void onPersonalClick(View view){
        // The listener hears the choice before the dialog closes; dismissAllowingStateLoss still
        // works once the host has saved its state.
        if(listener != null) listener.onItemClick(R.id.btn_personal);
        dismissAllowingStateLoss();
    }

    private void onEnterpriseClick(View view){
        if(listener != null) listener.onItemClick(R.id.btn_enterprise);
        dismissAllowingStateLoss();
    }

    public void setItemClickListener(RightSubjectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps the instance from being registered a second time.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dg =  super.onCreateDialog(savedInstanceState);
        // With a null window the dialog keeps its default layout.
        if (dg.getWindow() != null) {
            WindowManager.LayoutParams wlp = dg.getWindow().getAttributes();
            wlp.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_base_dialog_width);
            // getDimensionPixelOffset truncates to whole pixels; the value becomes the window's y
            // while isGravityBottom returns true.
            wlp.y = getResources().getDimensionPixelOffset(R.dimen.kxk_sdk_dialog_margin_bottom);
            dg.getWindow().setAttributes(wlp);
        }
        return dg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the onCreate registration so the dispatcher drops its reference when the
        // fragment is destroyed.
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
    }

    /**
     * Main-thread delivery; the dialog closes with no listener call, which the caller sees as no
     * choice made.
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
     * Receives R.id.btn_personal or R.id.btn_enterprise.
     */
    public interface RightSubjectListener {
        void onItemClick(int id);
    }
}
