/*
 * Bottom popup with a title, a subtitle, a close button and a select button; pressing select
 * dismisses it and then calls the listener's onItemClick. While it is attached, page dragging on a
 * BaseActivity host is turned off; dismiss and detach turn it back on. On attach it calls EventBus
 * q(this) only when j(this) is false, and on dismiss or detach it calls s(this) only when j(this)
 * is true. Its main-thread @Subscribe handlers close it on dismiss, share-dismiss and UI mode
 * change events.
 */
package com.quadedor.vv.share.dislike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import theme.ColorUtils2;

import event.DismissEvent;
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;

import eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 不感兴趣-隐私灵感文案提示
 */
@SuppressLint("ViewConstructor")
public class FeedbackRemindPopupView extends BottomPopupView {

    /**
     * May be null, in which case the select button only closes the popup.
     */
    private FeedbackRemindPopupView.OnItemClickListener mListener;
    private Context mContext;

    // 是否全屏状态
    private boolean mIsFullScreen;

    public FeedbackRemindPopupView(@NonNull Context context, boolean isFullScreen, FeedbackRemindPopupView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mIsFullScreen = isFullScreen;
    }

    /**
     * Only a BaseActivity host has setDragEnabled; any other context, or a null one, leaves
     * dragging as it is.
     */
    private void setCanDrag(boolean canDrag) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setDragEnabled(canDrag);
        }
    }

    @Override
    public void dismiss() {
        // Dragging is restored after super.dismiss, and onDetachedFromWindow does the same, so it
        // is reset even when the view leaves the window without dismiss.
        super.dismiss();
        //弹窗消失，恢复页面可拖动
        setCanDrag(true);
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_feedback_remind_layout;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    protected void initView() {
        findViewById(R.id.space_area).setOnClickListener(view -> {
            dismiss();
        });
        View feedbackRemindPopupViewRootView = findViewById(R.id.feedback_remind_popup_view_root_view);
        TextView tvHintTitle = findViewById(R.id.tv_hint_title);
        TextView textHintSubTitle = findViewById(R.id.tv_hint_subTitle);
        ImageView feedbackCloseBtn = findViewById(R.id.feedback_close_btn);
        feedbackCloseBtn.setOnClickListener(v -> {
            dismiss();
        });
        TextView feedbackRemindSelectBtn = findViewById(R.id.feedback_remind_select_btn);
        // The button background is built from 27 dp converted to device pixels.
        Drawable drawable = ColorUtils2.createRoundBackground(ResourceUtils.dp2px(27.0F));
        feedbackRemindSelectBtn.setBackground(drawable);
        feedbackRemindSelectBtn.setOnClickListener(v -> {
            // dismiss runs before the listener, so the callback sees the popup already closing.
            dismiss();
            if (mListener != null) {
                mListener.onItemClick();
            }
        });
        // Without the root view, only the margin step below is skipped; the three click listeners
        // are already set.
        if (feedbackRemindPopupViewRootView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = feedbackRemindPopupViewRootView.getLayoutParams();
        // The bottom margin is changed only when the parent gives RelativeLayout params.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            // Full-screen mode picks the landscape margin resource and any other case picks the
            // base one; the chosen id is then resolved to pixels.
            int bottomMargin = mIsFullScreen ? R.dimen.kxk_sdk_Land_screen_pop_window_margin_bottom : R.dimen.kxk_sdk_base_pop_window_margin_bottom;
            lp.bottomMargin = ResourceUtils.getDimensionPixelSize(bottomMargin);
            // Setting the params again makes the view lay out with the new margin.
            feedbackRemindPopupViewRootView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //弹窗显示，不允许页面拖动
        setCanDrag(false);
        // The j(this) check keeps a repeated attach from calling q(this) a second time.
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCanDrag(true);
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Only a popup that is showing gets closed; onUiModeChangeEvent below calls dismiss
        // without this check.
        if (isShowing()) {
            dismiss();
        }
    }

    // 分享天地大图弹窗消失，关闭不感兴趣-隐私灵感文案提示弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismiss();
    }

    @Override
    protected boolean disallowTouchWhenMissing() {
        return true;
    }

    /**
     * Callback for the select button, run after the popup has started to dismiss.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
