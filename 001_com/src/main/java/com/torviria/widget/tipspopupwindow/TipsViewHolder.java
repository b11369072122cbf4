package com.torviria.widget.tipspopupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 气泡框 控件 持有类
 */
public class TipsViewHolder {
    private LinearLayout containerLayout; // 通用
    private ImageView iconView;// 图片类控件
    private TextView messageView;// 内容文本
    private View anchorView;
    private TextView buttonView;
    private TextView titleView;
    /**
     * This is stored independently of VTipsLayout's arrow gravity, and nothing here keeps the two
     * in sync.
     */
    private int gravity;// 方向

    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public int getGravity() {
        return gravity;
    }

    public void setContainerLayout(LinearLayout containerLayout) {
        this.containerLayout = containerLayout;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setButtonView(TextView buttonView) {
        this.buttonView = buttonView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
