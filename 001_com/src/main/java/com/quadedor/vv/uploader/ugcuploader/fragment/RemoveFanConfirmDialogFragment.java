/*
 * Shows a bottom-anchored confirmation dialog with a fan's avatar and, on confirm, asks the server
 * to remove that fan. newInstance packs source, userId, avatar and position into the arguments,
 * and initListeners unpacks them into fields, loads the avatar and wires both buttons. A
 * successful request reports position to the optional RemoveFanListener, shows a toast, dismisses
 * the dialog and posts a RemoveFanEvent. A failed request only shows a failure toast and
 * dismisses.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.dialog.BaseOs2DialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.ugcuploader.net.RemoveFanInput;
import com.quadedor.vv.uploader.ugcuploader.net.UgcUrlConfigs;

import utils.TextViewUtils;
import utils.ToastUtils2;
import utils.ViewUtils2;

import eventbus.EventBus;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import fansevent.RemoveFanEvent;

import fanslist.RemoveFanListener;

import listener.OnViewClickListener;

public class RemoveFanConfirmDialogFragment extends BaseOs2DialogFragment {
    /**
     * These fields are copied from the arguments in initListeners and read later by the confirm
     * callbacks, so until then they hold their defaults.
     */
    private String source;
    private String userId;
    private int position;
    private String avatar;
    /**
     * The listener is read when the removal succeeds, not when the dialog opens, so it can be set
     * any time before that; if it is null, no one learns the position.
     */
    private RemoveFanListener listener;

    public void setListener(RemoveFanListener listener) {
        this.listener = listener;
    }

    /**
     * position is handed back unchanged to RemoveFanListener.onFanRemoved, so it must be whatever
     * index the listener expects; source and userId go into the removal request and into the
     * event.
     */
    public static RemoveFanConfirmDialogFragment newInstance(String source, String userId, String avatar, int position) {
        RemoveFanConfirmDialogFragment fragment = new RemoveFanConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("userId", userId);
        args.putInt("position", position);
        args.putString("avatar", avatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_remove_fans_confirm_dialog;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        BaseBundle args = getArguments();
        // Without arguments the method returns before any view is bound, so the avatar is not
        // loaded and neither button gets a click handler.
        if (args == null) {
            return;
        }

        source = args.getString("source");
        userId = args.getString("userId");
        position = args.getInt("position");
        avatar = args.getString("avatar");

        ImageView dialogAvatar = (ImageView) findViewSafe(R.id.dialog_avatar);
        TextView dialogBtnCancel = (TextView) findViewSafe(R.id.dialog_btn_cancel);
        TextView dialogTitle = (TextView) findViewSafe(R.id.dialog_title);

        TextViewUtils.applyFontScale(dialogTitle, 1.3f);
        TextView dialogBtnConfirm = (TextView) findViewSafe(R.id.dialog_btn_confirm);

        // The avatar is circle-cropped, and the default user icon is set as both the placeholder
        // and the error image.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircle(true)
                .placeholder(R.drawable.ugc_video_default_user_icon)
                .errorImage(R.drawable.ugc_video_default_user_icon)
                .cornerRadius(30.0f)
                .build();
        ImageLoadManager.getInstance().loadImage(getContext(),
                avatar,
                dialogAvatar,
                imageOptions);

        ViewUtils2.setClickListener(dialogBtnConfirm, dialogBtnConfirm, new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends one request built from source and userId; position is not sent
                // and is only used locally on success.
                EasyNet.startRequest(UgcUrlConfigs.REMOVE_FAN, new RemoveFanInput(source, userId), new INetCallback<Object>() {
                    @Override
                    public void onFailure(NetException e) {
                        // On failure the listener is not called and no event is posted, so the
                        // caller's list stays as it was.
                        ToastUtils2.showToast(R.string.remove_fans_failed);
                        dismissSafely();
                    }

                    @Override
                    public void onSuccess(NetResponse<Object> response) {
                        // The listener gets the row position, while the event posted afterwards
                        // carries userId and source instead.
                        if (listener != null) {
                            listener.onFanRemoved(position);
                        }
                        ToastUtils2.showToast(R.string.remove_fans_success);
                        dismissSafely();
                        // notify other screens that this fan was removed
                        EventBus.c().l(new RemoveFanEvent(userId, source));
                    }
                });
            }
        });

        ViewUtils2.setClickListener(dialogBtnCancel, dialogBtnCancel, new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
    }
}
