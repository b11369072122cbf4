/*
 * Shows a bottom-anchored dialog with two options, work video and work link. A tap passes the
 * button's view id to the listener set through setItemClickListener and then dismisses. The
 * fragment is registered on the event dispatcher between onCreate and onDestroy, and a
 * UiModeChangeEvent in that time dismisses it without notifying the listener. Window width and
 * vertical offset come from shared dimension resources.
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

public class ModifyWorkFormDialog extends BaseDialogFragment {
    /**
     * Null until setItemClickListener runs and after the system recreates the fragment, because a
     * plain field is not restored; clicks then only close the dialog.
     */
    private WorkFormListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_work_form_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        TextView btnWorkVideo = (TextView) findViewSafe(R.id.btn_work_video);
        ViewUtils.setupDivider(findViewSafe(R.id.v_divider));
        // The link button below is capped at the same 1.3f.
        TextViewUtils.setMaxFontScale(btnWorkVideo, 1.3f);
        btnWorkVideo.setOnClickListener(this::onWorkVideoClick);

        TextView btnWorkLink = (TextView) findViewSafe(R.id.btn_work_link);
        TextViewUtils.setMaxFontScale(btnWorkLink, 1.3f);
        btnWorkLink.setOnClickListener(this::onWorkLinkClick);
    }

    private void onWorkVideoClick(View view){
        // Notifies before closing; dismissAllowingStateLoss avoids failing when the host has
        // already saved its state.
        if(listener != null) listener.onItemClick(R.id.btn_work_video);
        dismissAllowingStateLoss();
    }

    private void onWorkLinkClick(View view){
        if(listener != null) listener.onItemClick(R.id.btn_work_link);
        dismissAllowingStateLoss();
    }

    public void setItemClickListener(WorkFormListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking isRegistered first stops a duplicate registration of this instance.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dg =  super.onCreateDialog(savedInstanceState);
        // Without a window the default size and position stay.
        if (dg.getWindow() != null) {
            WindowManager.LayoutParams wlp = dg.getWindow().getAttributes();
            wlp.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_base_dialog_width);
            // getDimensionPixelOffset truncates to whole pixels, and the result is the window's y
            // while isGravityBottom returns true.
            wlp.y = getResources().getDimensionPixelOffset(R.dimen.kxk_sdk_dialog_margin_bottom);
            dg.getWindow().setAttributes(wlp);
        }
        return dg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the onCreate registration so no stale reference stays on the dispatcher.
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
    }

    /**
     * Handled on the main thread; closes the dialog without a callback, so no option counts as
     * chosen.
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
     * The id is R.id.btn_work_video or R.id.btn_work_link.
     */
    public interface WorkFormListener {
        void onItemClick(int id);
    }
}
