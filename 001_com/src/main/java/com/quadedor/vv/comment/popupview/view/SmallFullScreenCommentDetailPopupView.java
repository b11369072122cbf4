/*
 * A full-screen form of the small comment detail popup. It slides in from the right, may grow to
 * the display height, has gestures and theme switching turned off, and closes when its space area
 * is tapped or when the configuration changes while it shows. The static sIsActive flag is set to
 * true when the content is set up and reset in onDismiss, so other code can read whether such a
 * popup is up. The input box shows the draft that CommentManager holds for the current video, with
 * emojis turned into spans.
 */
package com.quadedor.vv.comment.popupview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.baselibrary.view.TextViewWithUnderLine;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ViewUtils2;

import commentdraft.CommentManager;

import drawable.DrawableFactory;
import listener.OnViewClickListener;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"MS_PKGPROTECT", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
public class SmallFullScreenCommentDetailPopupView extends SmallCommentDetailPopupView {

    private View mSpaceArea;
    private PopupViewDismissListener mPopupViewDismissListener;
    @SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "MS_PKGPROTECT"})
    public static boolean sIsActive = false;

    public SmallFullScreenCommentDetailPopupView(@NonNull Context context, boolean isNestFullScreen, PlayletBean playletBean) {
        super(context, isNestFullScreen, true, playletBean);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vv_comment_full_screen_video_comment_list_view;
    }

    @Override
    public int getMaxHeight() {
        // The cap is the whole display height in pixels, so the popup may cover the full screen.
        return getResources().getDisplayMetrics().heightPixels;
    }

    // 手势操作
    @Override
    protected boolean enableGesture() {
        return false;
    }

    @Override
    protected boolean isNeedChangeThemeStyle() {
        return false;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    public boolean isFullPlay() {
        return true;
    }

    @Override
    @SuppressFBWarnings({"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    protected void initPopupContent() {
        super.initPopupContent();
        // Runs after the parent has set up the content, so the lookups below find views of the
        // layout returned by getImplLayoutId.
        moveViewRight();
        mSpaceArea = findViewById(R.id.space_area);
        // Tapping the space area dismisses the popup, and that in turn clears sIsActive through
        // onDismiss.
        mSpaceArea.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mCommentStateView != null) {
            mCommentStateView.setIsLandscapeScreen(true);
        }
        sIsActive = true;
    }

    @Override
    public void initView(CommentPopupViewItem commentPopupViewItem) {
        super.initView(commentPopupViewItem);
    }

    /**
     * 屏幕配置变化时，若弹窗正在显示则直接关闭
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // A configuration change closes the popup only when it is both active and showing;
        // otherwise this override does nothing.
        if (isActive() && isShowing()) {
            dismiss();
        }
    }

    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onDismiss() {
        super.onDismiss();
        sIsActive = false;

    }

    @Override
    public void setCommentEditTextString() {
        if (mEditText == null) {
            return;
        }
        mEditText.setTextColor(ResourceUtils.getColor(R.color.comment_full_edit_text_color));
        TextViewWithUnderLine mCommentCountTextView = (TextViewWithUnderLine) this.findViewById(R.id.comment_count);
        // The draft text is looked up by video id. Emoji spans are sized at 1.2 times the text
        // size, cut to an int, so 15px text gives 18px spans.
        String content = CommentManager.getInstance().getCommentText(getVideoId());
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            int spanSize = (int) (((TextView)mEditText).getTextSize() * 1.2);
            EmojiSpanProcessor.getInstance().process(getContext(), spannableString, spanSize, false);
            ((TextView)mEditText).setText(spannableString);
        } else {
            ((TextView)mEditText).setText("");
            // With no draft the box is cleared. The hint comes from extraSix of the popup item
            // when that is set, and from the default hint string otherwise.
            if (getPopupViewItem() == null || TextUtils.isEmpty(getPopupViewItem().extraSix)) {
                ((TextView)mEditText).setHint(ResourceUtils.getString(R.string.vv_comment_text_hint));
            } else {
                ((TextView)mEditText).setHint(getPopupViewItem().extraSix);
            }
        }
        // 设置输入区背景颜色
        mEditText.setBackground(DrawableFactory.createRoundedDrawable(mContext, 2,
                ResourceUtils.getColor(R.color.kxk_color_bg_container_page_secondary_dark)));
    }


    /**
     * 显示关闭评论
     */
    @Override
    public void showForbidCommentView() {
        if (!isActive()) {
            return;
        }

        // When active, this shows the forbidden header text and hides the error view and the edit
        // area. The list stays visible only when the video title is shown, and the state view is
        // made visible.
        ViewUtils2.setText(mCommentCountTv, ResourceUtils.getString(R.string.vv_comment_header_forbid_comment));
        ViewUtils2.setVisibility(mCommentErrorView,View.GONE);
        ViewUtils2.setVisibility(mRecyclerView,mIsShowVideoTitle ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(mEditArea,View.GONE);

        ViewUtils2.setVisibility(mCommentStateView,View.VISIBLE);
        mCommentStateView.setViewState(1);
    }


    public void setPopupViewDismissListener(PopupViewDismissListener popupViewDismissListener) {

    }

    interface PopupViewDismissListener {

    }
}
