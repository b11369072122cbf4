/*
 * Bottom-anchored dialog showing a user's avatar, name and a title, with a single confirm button
 * that closes it. The constructor prepares circular, cropped, disk-cached image options that use
 * the default user icon as placeholder and error image. initListeners looks up the layout's views,
 * fills them from the instance fields and loads the avatar with those options. The fragment is
 * registered on the event bus between onCreate and onDestroy, and it dismisses itself when a UI
 * mode change event arrives.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.ui.dialog.BaseOs2DialogFragment;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.export.R;

import utils.TextViewUtils;
import utils.ViewUtils2;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import eventbus.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

import theme.ColorUtils2;

/**
 * 查看点赞数对话框
 */
public class LikeCountDialog extends BaseOs2DialogFragment {
    /**
     * Built once per instance in the constructor and reused for the avatar load.
     */
    private ImageOptions imageOptions;
    /**
     * Read when initListeners binds the views, so the values must be set before that runs.
     */
    private String userIconUrl;
    private String userName;
    private String title;

    public LikeCountDialog() {
        ImageOptions.Builder imageOptionsBuilder = new ImageOptions.Builder();
        imageOptionsBuilder
                .setCircle(true)
                .setCrop(true)
                .placeholder(R.drawable.ugc_video_default_user_icon)
                .errorImage(R.drawable.ugc_video_default_user_icon)
                .setDiskCache(true);
        imageOptions = imageOptionsBuilder.build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a repeated onCreate on the same instance from registering
        // twice, which EventBus does not allow.
        if (!EventBusManager.getDefault().isRegistered(this)) {
            EventBusManager.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed dialog stops receiving mode
        // events.
        if (EventBusManager.getDefault().isRegistered(this)) {
            EventBusManager.getDefault().unregister(this);
        }
    }

    /**
     * 界面模式切换时关闭对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        // MAIN thread mode delivers the event on the UI thread, where the fragment can be
        // dismissed.
        dismissSafely();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_like_count;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        CircleImageView userIcon = (CircleImageView) findViewSafe(R.id.user_icon);
        // The avatar is loaded through the shared loader with the circular options, so the
        // placeholder or error icon shows when the URL is empty or fails.
        ImageLoadManager.getInstance().loadImage(getContext(), userIconUrl, userIcon, imageOptions);

        TextView userNameTv = (TextView) findViewSafe(R.id.user_name);
        userNameTv.setText(userName);
        TextViewUtils.setMaxFontScale(userNameTv, 1.3f);

        TextView titleTv = (TextView) findViewSafe(R.id.title);
        titleTv.setText(title);

        TextView confirmBtn = (TextView) findViewSafe(R.id.confirm_btn);
        confirmBtn.setTextColor(ColorUtils2.getPrimaryColor());
        TextViewUtils.setMaxFontScale(confirmBtn, 1.3f);
        // Confirm only dismisses the dialog; nothing is reported back to the caller.
        ViewUtils2.setClickListener(confirmBtn, confirmBtn, new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                dismissSafely();
            }
        });
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }
}
