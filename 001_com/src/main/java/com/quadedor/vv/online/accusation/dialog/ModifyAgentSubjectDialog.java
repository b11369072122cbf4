/*
 * Shows a bottom-anchored dialog with two text buttons, personal and company. Tapping either
 * passes that button's view id to the listener given through setItemClickListener, then dismisses
 * the dialog. The fragment registers on the event dispatcher in onCreate and unregisters in
 * onDestroy, so a UiModeChangeEvent closes it in between without telling the listener. Window
 * width and vertical offset come from shared dimension resources.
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

public class ModifyAgentSubjectDialog extends BaseDialogFragment {
    /**
     * A plain field, so it is null until setItemClickListener runs and again after the system
     * recreates the fragment; a click then only dismisses.
     */
    private AgentSubjectListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_agent_subject_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        TextView btnPersonal = (TextView) findViewSafe(R.id.btn_personal);
        ViewUtils.setupDivider(findViewSafe(R.id.v_divider));
        // Both buttons get the same 1.3f cap through TextViewUtils.setMaxFontScale.
        TextViewUtils.setMaxFontScale(btnPersonal, 1.3f);
        btnPersonal.setOnClickListener(this::onPersonalClick);

        TextView btnCompany = (TextView) findViewSafe(R.id.btn_company);
        TextViewUtils.setMaxFontScale(btnCompany, 1.3f);
        btnCompany.setOnClickListener(this::onCompanyClick);
    }

    private void onPersonalClick(View view){
        // The listener is told before the dialog closes; dismissAllowingStateLoss lets this run
        // even after the host has saved its state.
        if(listener != null) listener.onItemClick(R.id.btn_personal);
        dismissAllowingStateLoss();
    }

    private void onCompanyClick(View view){
        if(listener != null) listener.onItemClick(R.id.btn_company);
        dismissAllowingStateLoss();
    }

    public void setItemClickListener(AgentSubjectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a repeated onCreate on the same instance from registering it twice.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dg =  super.onCreateDialog(savedInstanceState);
        if (dg.getWindow() != null) {
            WindowManager.LayoutParams wlp = dg.getWindow().getAttributes();
            wlp.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_base_dialog_width);
            // getDimensionPixelOffset truncates to whole pixels; isGravityBottom returns true, and
            // this y sets the dialog's vertical offset.
            wlp.y = getResources().getDimensionPixelOffset(R.dimen.kxk_sdk_dialog_margin_bottom);
            dg.getWindow().setAttributes(wlp);
        }
        return dg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onCreate registration so the dispatcher keeps no reference to a destroyed
        // fragment.
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; it closes the dialog without calling the listener, so a mode
     * change counts as no choice.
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
     * The id is R.id.btn_personal or R.id.btn_company, the only two values this dialog sends.
     */
    public interface AgentSubjectListener {
        void onItemClick(int id);
    }
}
