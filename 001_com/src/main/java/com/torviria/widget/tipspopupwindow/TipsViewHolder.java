/*
 * Holds references to the views of one inflated tip bubble so the popup code can reach them after
 * inflation, along with the arrow direction and a button-area height. Apart from plain getters and
 * setters, the one computed member is getReservedWidth. It adds up the horizontal space taken by
 * everything around the tip text, with horizontalMargins supplying each view's start and end
 * margins. What remains of the bubble's width after subtracting it is the room left for the text.
 */
package com.torviria.widget.tipspopupwindow;

import android.view.View;
import android.view.ViewGroup;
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
    private int gravity;// 方向
    private ImageView vTipsImgBtn; // close button
    private TextView vTipsText; // tip text of the popup window
    private TextView secondButton; // main button
    private TextView uiBtn; // secondary button
    private LinearLayout vTipsBtnLay; // layout of the two buttons
    private View vTipsScroll; // scroll view around the text, when the layout has one
    private int maxButtonLayHeight;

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

    public ImageView getVTipsImgBtn() {
        return vTipsImgBtn;
    }

    public void setVTipsImgBtn(ImageView vTipsImgBtn) {
        this.vTipsImgBtn = vTipsImgBtn;
    }

    public TextView getVTipsText() {
        return vTipsText;
    }

    public void setVTipsText(TextView vTipsText) {
        this.vTipsText = vTipsText;
    }

    public TextView getSecondButton() {
        return secondButton;
    }

    public void setSecondButton(TextView secondButton) {
        this.secondButton = secondButton;
    }

    public TextView getUiBtn() {
        return uiBtn;
    }

    public void setUiBtn(TextView uiBtn) {
        this.uiBtn = uiBtn;
    }

    public LinearLayout getVTipsBtnLay() {
        return vTipsBtnLay;
    }

    public void setVTipsBtnLay(LinearLayout vTipsBtnLay) {
        this.vTipsBtnLay = vTipsBtnLay;
    }

    public View getVTipsScroll() {
        return vTipsScroll;
    }

    public void setVTipsScroll(View vTipsScroll) {
        this.vTipsScroll = vTipsScroll;
    }

    public int getMaxButtonLayHeight() {
        return maxButtonLayHeight;
    }

    public void setMaxButtonLayHeight(int maxButtonLayHeight) {
        this.maxButtonLayHeight = maxButtonLayHeight;
    }

    /**
     * Width of the bubble not available to the tip text: the text's margins, its parent's
     * padding and, when shown, the close button with its margins.
     */
    public int getReservedWidth() {
        // Example: text margins 8 + 8, parent padding 12 + 12, a close button measured 24 wide
        // with a layout width of 20 and margins 4 + 0. That gives 16 + 24 + 24 + 4 = 68.
        int reserved = 0;
        // With no tip text view, only the close button contributes, and with neither the result is
        // 0.
        if (vTipsText != null) {
            reserved += horizontalMargins(vTipsText);
            // getParent can be null or a non-View root; the instanceof check is false in both
            // cases, so no padding is added.
            if (vTipsText.getParent() instanceof View) {
                View parent = (View) vTipsText.getParent();
                reserved += parent.getPaddingStart() + parent.getPaddingEnd();
            }
        }
        // Only GONE removes the button; an INVISIBLE button still takes its space and is counted.
        if (vTipsImgBtn != null && vTipsImgBtn.getVisibility() != View.GONE) {
            ViewGroup.LayoutParams lp = vTipsImgBtn.getLayoutParams();
            int width = vTipsImgBtn.getMeasuredWidth();
            // MATCH_PARENT and WRAP_CONTENT are negative, so they never win here. A fixed layout
            // width wins only when it is larger than the measured width, e.g. before measuring,
            // when the measured width is still 0.
            if (lp != null && lp.width > width) {
                width = lp.width;
            }
            reserved += width + horizontalMargins(vTipsImgBtn);
        }
        return reserved;
    }

    private static int horizontalMargins(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Start and end margins follow the layout direction, so the sum is the same in
        // left-to-right and right-to-left layouts; other layout params count as 0.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) lp).getMarginStart() + ((ViewGroup.MarginLayoutParams) lp).getMarginEnd();
        }
        return 0;
    }
}
