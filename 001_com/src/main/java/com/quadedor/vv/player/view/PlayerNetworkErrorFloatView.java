/*
 * Error overlay shown when the network fails, with a retry button and a back button whose clicks
 * go to listeners set by the host. init inflates the layout and wires both buttons.
 * changeUIForSmallVideo, setBackBtnVisible and showErrorBackBtn adjust the back button afterwards.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import com.quadedor.news.base.utils.ResourceUtils;

public class PlayerNetworkErrorFloatView extends FrameLayout {
    /**
     * Both listeners are read at click time, so they can be set or replaced after construction; a
     * null listener makes the click a no-op.
     */
    private View.OnClickListener mRetryClickListener;
    private View.OnClickListener mBackClickListener;

    /**
     * Assigned in init from the inflated layout; stays null if the back view is missing.
     */
    private ImageView mBackBtn;

    public PlayerNetworkErrorFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerNetworkErrorFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The back button's layout params are cast to RelativeLayout params without a check, so its
     * parent must supply that type.
     */
    private void changeBackBtnMargin() {
        if (mBackBtn == null) {
            return;
        }
        // setLayoutParams is called after changing leftMargin so a new layout pass is triggered.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackBtn.getLayoutParams();
        layoutParams.leftMargin = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kxk_sdk_net_error_back_btn_left_margin);
        mBackBtn.setLayoutParams(layoutParams);
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.kxk_sdk_player_video_network_error_hint;
    }


    /**
     * When the layout has no back view, init stops before the retry button gets its listener. A
     * back view that is not an ImageView is still shown and clickable, but mBackBtn stays null.
     */
    private void init() {
        if (getContext() == null) {
            return;
        }
        View.inflate(getContext(), getContentLayout(), this);
        View backView = findViewById(R.id.iv_back);
        if (backView == null) {
            return;
        }
        if (backView instanceof ImageView) {
            mBackBtn = (ImageView) backView;
        }
        backView.setVisibility(VISIBLE);
        backView.setOnClickListener((view) -> {
            if (mBackClickListener != null) {
                mBackClickListener.onClick(view);
            }
        });

        // 重试
        TextView retryBtn = findViewById(R.id.video_error_retry_btn);
        retryBtn.setOnClickListener((view) -> {
            if (mRetryClickListener != null) {
                mRetryClickListener.onClick(view);
            }
        });
    }

    /**
     * Only true moves the back button; false leaves any earlier margin change in place.
     */
    public void changeUIForSmallVideo(boolean isSmallVideo) {
        if (isSmallVideo) {
            changeBackBtnMargin();
        }
    }

    /**
     * Works through mBackBtn, so it has no effect when the back view is not an ImageView;
     * showErrorBackBtn looks the view up by id instead.
     */
    public void setBackBtnVisible(boolean backBtnVisible) {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(backBtnVisible ? VISIBLE : GONE);
        }
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        this.mBackClickListener = backClickListener;
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.mRetryClickListener = retryClickListener;
    }

    public void showErrorBackBtn(boolean isShow) {
        View backView = findViewById(R.id.iv_back);
        if (backView == null) {
            return;
        }
        backView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
