/*
 * A full-width dialog anchored to the bottom of the screen, built from one fixed layout with a
 * title, content text, confirm button and cancel button. initListeners looks up these views, fills
 * their text and registers clicks for both buttons. Default title and content come from getters
 * that subclasses can override. Any non-null private field then replaces the default text.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.export.R;

import d9.FontManager;
import utils.ResourceUtils;
import utils.TextViewUtils;

/**
 * 通用对话框
 */
public class VideoPinkStyleDialog extends BaseDialogFragment {
    protected TextView contentView2;
    protected TextView titleView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    // 文本内容
    private CharSequence contentText;
    // 按钮名字
    private String confirmText;
    // 标题文本
    private String titleText;
    // 是否隐藏文本
    private boolean contentHidden;

    @Override
    protected int getLayoutId() {
        return R.layout.vv_base_video_pink_style_dialog;
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isMatchParentWidth() {
        return true;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        contentView2 = (TextView) findViewSafe(R.id.dialog_content);
        titleView = (TextView) findViewSafe(R.id.dialog_title);
        confirmButton = (TextView) findViewSafe(R.id.confirm);
        cancelButton = (TextView) findViewSafe(R.id.cancel);
        // 限制标题的字体缩放
        TextViewUtils.setMaxFontScale(titleView, 1.05f);
        // Content text uses the typeface supplied by FontManager, while the title keeps the
        // layout's font.
        contentView2.setTypeface(FontManager.getTypeface());
        contentView2.setText(getContentText());
        contentView2.setTextColor(ResourceUtils.getColor(getContentTextColor()));
        // Getter text is applied first as the default, so a non-null field below always wins; if
        // both are null, the title gets null text.
        titleView.setText(getTitleText());
        // 如果自己有内容，就使用自己的部分
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (contentText != null) {
            contentView2.setText(contentText);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        // GONE also frees the content's layout space, so the buttons move up.
        contentView2.setVisibility(contentHidden ? View.GONE : View.VISIBLE);
        setClickListenersByIds(R.id.confirm, R.id.cancel);
    }

    /**
     * Returns a color resource id, which initListeners resolves through ResourceUtils.
     */
    protected int getContentTextColor() {
        return R.color.kxk_sdk_text_gray_color;
    }

    protected String getTitleText() {
        return null;
    }

    protected String getContentText() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (isViewWithId(v, R.id.confirm)) {
            return;
        }
        isViewWithId(v, R.id.cancel);
    }
}
