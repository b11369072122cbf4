/*
 * Footer view for paged lists that shows a load-more prompt with an optional progress animation
 * and keeps one of the LOAD_MORE_STATE_* codes in mState. Callers drive it through the on*
 * methods, which set mState, set the visibility and text of the row and its TextView, and either
 * show the progress view or queue its hiding on the main executor. The child views are looked up
 * in onFinishInflate, so these methods must only run on an inflated instance. setErrorClickable
 * and setTextClick build spanned text with a tappable part and pass it to onLoadFailed or
 * onChangeClickText, which enable LinkMovementMethod so taps reach the span.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.torviria.widget.components.progress.VProgressBar;

import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import l9.Logger;
import appcontext.LoadMoreLottieConfig;

/**
 * 加载更多控件
 */
public class LoadMoreView extends LinearLayout {
    //提示框背景类型：黑色背景
    public static final int BLACK_BACKGROUND = 0;
    //提示框背景类型：白色背景
    public static final int WHITE_BACKGROUND = 1;
    //加载更多类型：播放页内的视图
    public static final int LOAD_MORE_OTHER_VIEW = 0;
    //加载更多类型：弹出视图
    public static final int LOAD_MORE_POP_VIEW = 1;
    //加載更多視圖模式-ugc推薦流
    public static final int LOAD_MORE_VIEW_MODE_REC_FEEDS = 100;
    // 默认状态
    public static final int LOAD_MORE_STATE_DEFAULT = 0;
    //正在加载更多
    public static final int LOAD_MORE_STATE_LOADING = 1;
    //加载更多失败
    public static final int LOAD_MORE_STATE_FAILED = 2;
    //没有更多数据
    public static final int LOAD_MORE_STATE_NO_MORE = 3;
    //加载更多失败（可点击文本）
    public static final int LOAD_MORE_STATE_FAILED_CLICK = 4;

    /**
     * Only onLoadFinished(String, boolean) reads this; LOAD_MORE_POP_VIEW there switches the text
     * colour.
     */
    protected int mLoadMoreViewType = LOAD_MORE_OTHER_VIEW;

    protected TextView mTextView;
    protected int mState = LOAD_MORE_STATE_DEFAULT;
    // 提示框背景类型
    protected int mBackgroundType = BLACK_BACKGROUND;
    /**
     * mLayout, mTextView and mVProgress stay null until onFinishInflate finds them; the state
     * methods dereference mLayout and mTextView without checks, while mVProgress is null-checked
     * because the layout may lack a progress view.
     */
    protected LinearLayout mLayout;
    protected VProgressBar mVProgress;
    /**
     * Set by onNoData and set to null by onChangeClickText and onHideView; the other state changes
     * leave it as it was.
     */
    protected String mNoMoreDataMsg;

    /**
     * Delegates to the two-argument form, which calls super directly, so neither of these two
     * constructors runs init or the styled-attribute lookup of the three-argument form.
     */
    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the attributes are obtained; a subclass override runs before the
        // subclass's own field initializers and before onFinishInflate has found the child views.
        init(context);
        TypedArray ta;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreView,
                    defStyleAttr, 0);
            if (ta == null) {
                return;
            }
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }
        ta.recycle();
    }

    protected void init(Context context) {
    }

    public String getNoMoreDataMsg() {
        return mNoMoreDataMsg;
    }

    public int getState() {
        return mState;
    }

    public boolean isLoading() {
        return mState == LOAD_MORE_STATE_LOADING;
    }

    /**
     * 标记为加载中。
     *
     * @param loadMsg 处于加载中时显示的文本。
     */
    public void onLoading(final String loadMsg) {
        // Only this method shows the progress view; the other on* methods hide it through
        // cancelAnimation.
        mState = LOAD_MORE_STATE_LOADING;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(loadMsg);
        startAnimation();
    }

    /**
     * Only the state code is reset; visibility, text and the progress view stay as they were.
     */
    public void reset() {
        mState = LOAD_MORE_STATE_DEFAULT;
    }

    public boolean isDefault() {
        return mState == LOAD_MORE_STATE_DEFAULT;
    }

    /**
     * 已没有更多数据的状态，列表底部显示提示文本
     *
     * @param txt 没有更多数据时显示的文本
     */
    public void onNoData(String txt) {
        mState = LOAD_MORE_STATE_NO_MORE;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(txt);
        // The cast assumes the text sits in a LinearLayout; its margins are zeroed in place on the
        // existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mNoMoreDataMsg = txt;
        cancelAnimation();
    }

    public boolean isFailed() {
        // Both failure codes count as failed.
        return mState == LOAD_MORE_STATE_FAILED || mState == LOAD_MORE_STATE_FAILED_CLICK;
    }

    /**
     * 标记为加载失败。
     *
     * @param failMsg 处于加载失败状态时显示的文本。
     */
    public void onLoadFailed(String failMsg) {
        mState = LOAD_MORE_STATE_FAILED;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(failMsg);
        cancelAnimation();
    }

    /**
     * 标记为加载失败。
     *
     * @param spannableString 处于加载失败状态时显示的文本。
     */
    public void onLoadFailed(SpannableString spannableString) {
        mState = LOAD_MORE_STATE_FAILED;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to ClickableSpans inside the
        // text.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelAnimation();
    }

    /**
     * 提示信息后面展示查看更多箭头
     */
    public void onLoadFinishedWithLookMore(SpannableString spannableString) {
        // This prompt counts as finished, not failed, so isDefault() is true while it shows.
        mState = LOAD_MORE_STATE_DEFAULT;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.kxk_sdk_lib_red_right_arrow);
        // setCompoundDrawables draws with the bounds as given, so they are set to the drawable's
        // minimum size first; no other method here clears this arrow, so it stays on the text in
        // later states.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mTextView.setCompoundDrawables(null, null, rightDrawable, null);
        mTextView.setText(spannableString);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelAnimation();
    }

    /**
     * @param loadFinishMsg 加载完成后设置的文本。
     * @deprecated 使用onLoadFinished(final String loadFinishMsg,boolean visible)
     * 完成加载更多，并隐藏尾部视图。
     */
    @Deprecated
    public void onLoadFinished(final String loadFinishMsg) {
        // Both the row and the text become GONE, so the footer takes no space.
        mState = LOAD_MORE_STATE_DEFAULT;
        mLayout.setVisibility(GONE);
        mTextView.setVisibility(GONE);
        mTextView.setText(loadFinishMsg);
        cancelAnimation();
    }

    /**
     * 完成加载更多，并设置完成时显示的文本。
     *
     * @param loadFinishMsg 加载完成后显示的文本。
     * @param isVisible     文本是否可见，不可见时仍占位
     */
    public void onLoadFinished(final String loadFinishMsg, boolean isVisible) {
        mState = LOAD_MORE_STATE_DEFAULT;
        // mLayout visibility is not touched, so the row keeps what the previous state gave it;
        // INVISIBLE text still holds its space.
        mTextView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        mTextView.setText(loadFinishMsg);
        // The pop-view colour is set only here and is not restored for other view types.
        if (mLoadMoreViewType == LOAD_MORE_POP_VIEW) {
            mTextView.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_ugc_lib_small_video_comment_while_theme_color));
        }
        cancelAnimation();
    }


    /**
     * Shows the progress view at once, whereas cancelAnimation's hiding is queued.
     */
    private void startAnimation() {
        if (mVProgress != null) {
            mVProgress.setVisibility(VISIBLE);
        }
    }

    // 通过执行器隐藏并停止加载动画
    private void cancelAnimation() {
        // Visibility and closeRepeat are posted to the main thread, so they take effect after this
        // method returns and may follow a later startAnimation.
        ThreadUtils2.getMainExecutor().execute(() -> {
            // The field is read when the task runs on the main thread, not when it was queued.
            if (mVProgress != null) {
                mVProgress.setVisibility(GONE);
                mVProgress.closeRepeat();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayout = findViewById(R.id.ll_load_more);
        mTextView = (TextView) findViewById(R.id.text);
        mVProgress = findViewById(R.id.default_footer_loading_lottie);
        if (mVProgress != null) {
            mVProgress.setFollowSystemColor(true);
            int width = LoadMoreLottieConfig.getInstance().getLottieWidth();
            int height = LoadMoreLottieConfig.getInstance().getLottieHeight();
            // The configured size replaces the layout size only when both values are non-zero; for
            // example width 0 with height 40 keeps the XML size. The params are edited in place
            // and take effect at the first layout pass.
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams layoutParams = mVProgress.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }

    /**
     * 设置加载失败提示中“重试”部分的点击事件
     *
     * @param clickListener 点击“重试”时回调
     */
    public void setErrorClickable(final OnClickListener clickListener) {
        // 底部错误提示信息
        String errorTip1 = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_more);
        // The span assumes errorTip1 ends with errorTip2's text: with a 12-character errorTip1 and
        // a 2-character errorTip2 it covers 10..12; an errorTip2 longer than errorTip1 gives a
        // negative start and setSpan throws.
        String errorTip2 = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_retry);
        SpannableString spannableString = new SpannableString(errorTip1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener runs first, then the footer switches itself to the loading state,
                // so callers need not call onLoading after a retry tap.
                clickListener.onClick(widget);
                onLoading(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_loading));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设定文字颜色
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        };
        //除了“重试”按钮外，其他文本不响应点击事件
        spannableString.setSpan(clickableSpan, spannableString.length() -
                        errorTip2.length(), spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // This sets LOAD_MORE_STATE_FAILED, not LOAD_MORE_STATE_FAILED_CLICK.
        onLoadFailed(spannableString);
    }

    public void setLoadMoreViewType(int type) {
        mLoadMoreViewType = type;
    }

    public void setMarginTop(int marginTop) {
        // The margin setters change mLayout only when its params are LinearLayout params and
        // otherwise do nothing; setLayoutParams is called again so the new margin triggers a
        // layout.
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.topMargin = marginTop;
            mLayout.setLayoutParams(params);
        }
    }

    public void setMarginBottom(int marginBottom) {
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.bottomMargin = marginBottom;
            mLayout.setLayoutParams(params);
        }
    }

    public void setMarginStart(int marginStart) {
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // Start and end margins follow the layout direction, unlike the left and right values
            // that hideMarginTop copies.
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMarginStart(marginStart);
            mLayout.setLayoutParams(params);
        }
    }

    public void setMarginEnd(int marginEnd) {
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMarginEnd(marginEnd);
            mLayout.setLayoutParams(params);
        }
    }

    public void setBackgroundType(int type) {
        mBackgroundType = type;
    }

    public void setTextClick(final String msg1, int color, final String msg2, final int color2, final OnClickListener clickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(msg1)) {
            builder.append(msg1);
        }
        if (!TextUtils.isEmpty(msg2)) {
            builder.append(msg2);
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener is allowed; the span then only recolours msg2 and a tap does
                // nothing.
                if (clickListener != null) {
                    clickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color2);
                ds.setUnderlineText(false);
            }
        };
        // msg1 must not be null even though the append checks it, since msg1.length() sets the
        // span bounds. With msg1 "abc" and msg2 "de" the colour span covers 0..3 and the clickable
        // span 3..5; an empty msg2 leaves a zero-length clickable span, so nothing is tappable.
        builder.setSpan(foregroundColorSpan, 0, msg1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, msg1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        onChangeClickText(builder);
    }

    /**
     * 显示带可点击文本的提示
     */
    public void onChangeClickText(SpannableStringBuilder builder) {
        // Uses the no-more state but sets mNoMoreDataMsg to null, so getNoMoreDataMsg returns null
        // while this text shows.
        mState = LOAD_MORE_STATE_NO_MORE;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(builder);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mNoMoreDataMsg = null;
        cancelAnimation();
    }

    public void hideMarginTop() {
        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            // Only the top margin is zeroed; left, right and bottom are copied from the current
            // params.
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
            mLayout.setLayoutParams(params);
        }
    }

    public void onHideView() {
        // Unlike reset, this also hides the row and text and clears the stored no-more text.
        mState = LOAD_MORE_STATE_DEFAULT;
        mLayout.setVisibility(GONE);
        mTextView.setVisibility(GONE);
        mNoMoreDataMsg = null;
        cancelAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the progress view when the view leaves the window; since the task is queued, it
        // runs after detach has finished.
        cancelAnimation();
    }

    // 获取加载动画名称，参数未使用
    private String obtainLottieName(int isDefault) {
        return LoadMoreLottieConfig.getInstance().getLottieName();
    }
}
