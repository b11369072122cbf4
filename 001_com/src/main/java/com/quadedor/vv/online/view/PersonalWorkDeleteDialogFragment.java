/*
 * Shows a bottom-anchored dialog that confirms deleting a video. newInstance stores the meta id,
 * the video id and a source label in the arguments, and initObservers copies them into fields.
 * Cancel and confirm each send a report bean built from those fields. Confirm also starts a delete
 * request, and its success path shows a toast, posts a ShareEvent for the video and calls the
 * close listener. Tapping the content view, or a UI mode change, closes the dialog.
 */
package com.quadedor.vv.online.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.report.VideoDeleteConfirmReportBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.UgcVideoDeleteInput;
import com.quadedor.vv.share.ShareEvent;

import utils.ResourceUtils;
import utils.ToastUtils2;

import callback.CloseableView;

import log.Logger;

import api.UgcUrls;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

public class PersonalWorkDeleteDialogFragment extends BaseDialogFragment {
    /**
     * Its closeView is called only after a successful delete, and it may be null.
     */
    public CloseableView closeListener;
    private String metaId;
    private String videoId;
    /**
     * Filled from the "from" argument and sent as assessmentType in both report beans.
     */
    private String assessmentType;

    /**
     * The signature matches View.OnClickListener so it can be passed as a method reference; the
     * view argument is ignored.
     */
    private void dismissDialog(View view) {
        // Allowing state loss avoids the IllegalStateException that a plain dismiss throws once
        // the host's state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * The ids travel in the arguments Bundle so they survive the system recreating the fragment.
     * These keys must match the ones read in initObservers.
     */
    public static PersonalWorkDeleteDialogFragment newInstance(String metaId, String videoId, String from) {
        PersonalWorkDeleteDialogFragment dialogFragment = new PersonalWorkDeleteDialogFragment();
        Bundle args = new Bundle();
        args.putString("metaId", metaId);
        args.putString("videoId", videoId);
        args.putString("from", from);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setCloseListener(CloseableView listener) {
        closeListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_person_work_delete;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // q runs only when j returns false for this instance, and onDestroy mirrors this by
        // running s only when j returns true.
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is adjusted only after the base dialog is built, and a null window leaves the
        // dialog untouched. The transparent background lets the padded decor view show empty
        // margins. Full width with wrap-content height and bottom gravity keeps the dialog against
        // the bottom edge.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            View decorView = window.getDecorView();
            int start = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_share_dialog_margin_start);
            int bottom = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_ugc_share_dialog_margin_bottom);
            // The horizontal sides use the start margin dimension, and top and bottom both use the
            // bottom margin dimension.
            decorView.setPadding(start, bottom, start, bottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().s(this);
        }
    }

    /**
     * Delivered on the main thread; any UI mode change closes the dialog instead of restyling it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismissSafely();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        TextView btnCancel = (TextView) findViewSafe(R.id.dialog_btn_cancel);
        TextView btnConfim = (TextView) findViewSafe(R.id.dialog_btn_confirm);

        // Taps on the content view close the dialog like cancel does, but send no report.
        findViewSafe(R.id.content_view).setOnClickListener(this::dismissDialog);
        btnCancel.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismissSafely();
                VideoDeleteConfirmReportBean bean = new VideoDeleteConfirmReportBean();
                bean.contentId = videoId;
                // btnType is "1" in the cancel handler and "2" in the confirm handler; both send
                // the same event id.
                bean.btnType = "1";
                bean.assessmentType = assessmentType;
                ReportFacade.onTraceJumpImmediateEvent("037|001|01|203",  bean);

            }
        });
        btnConfim.setOnClickListener(new OnViewClickListener() {

            @Override
            public void onSingleClick(View view) {
                // The request starts and the confirm report is sent at once, without waiting for
                // the result. The dialog stays open until a callback arrives, and both callbacks
                // dismiss it.
                EasyNet.startRequest(UgcUrls.VIDEO_DELETE, new UgcVideoDeleteInput(metaId, videoId), new INetCallback<Object>() {
                    @Override
                    public void onFailure(NetException exception) {
                        dismissSafely();
                        ToastUtils2.showToast(ResourceUtils.getString(R.string.vv_share_video_delete_failed));
                        Logger.error("PersonalWorkDeleteDialogFragment", "onCancelLike exception:" + exception);
                    }

                    @Override
                    public void onSuccess(NetResponse<Object> response) {
                        dismissSafely();
                        ToastUtils2.showToast(ResourceUtils.getString(R.string.vv_share_video_delete_success));
                        eventbus.EventBus.c().l(new ShareEvent(videoId));
                        // Copying the field to a local means the null check and the call use the
                        // same reference even if setCloseListener runs in between.
                        CloseableView listener = closeListener;
                        if (listener != null) {
                            listener.closeView();
                        }
                    }
                });
                VideoDeleteConfirmReportBean bean = new VideoDeleteConfirmReportBean();
                bean.contentId = videoId;
                bean.btnType = "2";
                bean.assessmentType = assessmentType;
                ReportFacade.onTraceJumpImmediateEvent("037|001|01|203", bean);
            }
        });
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        Bundle args = getArguments();
        // Without arguments all three fields stay null and are passed unchanged to
        // UgcVideoDeleteInput and the report beans.
        if (args != null) {
            metaId = args.getString("metaId");
            videoId = args.getString("videoId");
            assessmentType = args.getString("from");
        }
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }
}
