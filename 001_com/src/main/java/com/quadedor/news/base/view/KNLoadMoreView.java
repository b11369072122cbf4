/*
 * Footer that shows the progress of a load-more request through a progress indicator and a line of
 * text, both found among its inflated children. onFinishInflate looks up the container, the text
 * view and the indicator. The state methods onLoading, onLoadFailed, onNoData and onLoadFinished
 * then set mState to one of the LOAD_MORE_STATE_* values and toggle those views. Loading shows the
 * indicator and hides the text; the other states hide the indicator and either show or hide the
 * message. updateLoadMoreView and updateText resize the indicator and restyle the text after
 * inflation, and getState, isDefault and isFailed report the current state.
 */
package com.quadedor.news.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.bundle.R;
import com.torviria.widget.components.progress.VProgressBar;

import app.log4.LogUtil2;

public class KNLoadMoreView extends LinearLayout {

    public static final int LOAD_MORE_STATE_DEFAULT = 0;

    public static final int LOAD_MORE_STATE_LOADING = 1;

    public static final int LOAD_MORE_STATE_FAILED = 2;

    public static final int LOAD_MORE_STATE_NO_MORE = 3;

    /**
     * isFailed counts this the same as LOAD_MORE_STATE_FAILED; nothing in this class sets it.
     */
    public static final int LOAD_MORE_STATE_FAILED_CLICK = 4;

    /**
     * onLoadFinished compares this with mLoadMoreViewType to decide whether the text gets the
     * fixed color from setTextViewColor.
     */
    public static final int LOAD_MORE_POP_VIEW = 1;

    protected int mState = LOAD_MORE_STATE_DEFAULT;
    protected VProgressBar mVProgress;
    protected TextView mTextView;
    protected String mNoMoreDataMsg;
    protected int mLoadMoreViewType;

    /**
     * Last indicator size and text values accepted by updateLoadMoreView and updateText;
     * onFinishInflate passes them back in.
     */
    private int mUpdateWidth;
    private int mUpdateHeight;
    private int mTextMarginStart;
    private float mTextSize;
    public ViewGroup mLayout;

    public KNLoadMoreView(Context context) {
        this(context ,null);
    }

    /**
     * Unlike the three-argument constructor, this one does not call init.
     */
    public KNLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    public KNLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init is an empty hook for subclasses and runs before the styled attributes are obtained.
        init(context);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KNLoadMoreView, defStyleAttr, 0);
            if (typedArray == null) {
                return;
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void cancelAnimation() {
        // Hiding and stopping the indicator are handed to ThreadUtils2's main executor instead of
        // running directly.
        ThreadUtils2.getMainExecutor().execute(() ->{
            if (mVProgress != null) {
                mVProgress.setVisibility(GONE);
                mVProgress.closeRepeat();
            }
        });
    }

    private void setTextViewColor() {
        if (mTextView == null) {
            return;
        }
        // The same resource color goes to a KNTextView, as both its light and dark value, or to a
        // plain TextView.
        int color = ResourceUtils.getColorValue(R.color.kn_video_comment_while_theme_color);
        if (mTextView instanceof KNTextView) {
            ((KNTextView) mTextView).setLightDarkTextColor(color, color);
        } else {
            mTextView.setTextColor(color);
        }
    }

    private void startAnimation() {
        if (mVProgress != null) {
            mVProgress.setVisibility(VISIBLE);
            int loadCircleColorId = ResourceUtils.getColorValue(R.color.kn_news_load_circle);
            // The indicator gets two colors: a fixed resource color and an icon color that
            // ThemeColorUtils derives from the host color.
            int color = ThemeColorUtils.getThemeIconColor(HostColorUtils.getHostColor(), false);
            mVProgress.setLoaingColor(loadCircleColorId, color);
        }
    }

    public int getState() {
        return mState;
    }

    public boolean isDefault() {
        return mState == LOAD_MORE_STATE_DEFAULT;
    }

    public boolean isFailed() {
        return mState == LOAD_MORE_STATE_FAILED || mState == LOAD_MORE_STATE_FAILED_CLICK;
    }

    protected void init(Context context) {}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVProgress != null) {
            // Stops the indicator's repetition directly when the view leaves the window, without
            // the executor step that cancelAnimation uses.
            mVProgress.closeRepeat();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayout = findViewById(R.id.ll_load_more);
        mTextView = findViewById(R.id.text);
        mVProgress = findViewById(R.id.default_footer_loading_lottie);
        // Replays the stored values. Both methods ignore zeros, so nothing changes unless earlier
        // calls stored nonzero values.
        updateLoadMoreView(mUpdateWidth, mUpdateHeight);
        updateText(mTextSize, mTextMarginStart);
    }

    /**
     * Requires onFinishInflate to have run, because mLayout and mTextView are used without null
     * checks, as in the other on* state methods.
     */
    public void onLoadFailed(SpannableString msg) {
        mState = LOAD_MORE_STATE_FAILED;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        cancelAnimation();
        mTextView.setText(msg);
        // 带有超文本的提示消息，需要设置link，才会有点击事件
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Deprecated
    public void onLoadFinished(String msg) {
        mState = LOAD_MORE_STATE_DEFAULT;
        // GONE removes the footer from layout entirely; the newer overload uses INVISIBLE, which
        // keeps its space.
        mLayout.setVisibility(GONE);
        mTextView.setVisibility(GONE);
        cancelAnimation();
        mTextView.setText(msg);
    }

    /**
     * When isVisible is false, the container and text become INVISIBLE, so the footer still takes
     * up its height.
     */
    public void onLoadFinished(String msg, boolean isVisible) {
        mState = LOAD_MORE_STATE_DEFAULT;
        mLayout.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        mTextView.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        mTextView.setText(msg);
        cancelAnimation();
        if (mLoadMoreViewType == LOAD_MORE_POP_VIEW) {
            setTextViewColor();
        }
    }

    public void onLoading(String msg) {
        mState = LOAD_MORE_STATE_LOADING;
        mLayout.setVisibility(VISIBLE);
        // The text is hidden, so only the indicator shows while loading.
        mTextView.setVisibility(GONE);
        startAnimation();
    }

    public void onNoData(String msg) {
        mState = LOAD_MORE_STATE_NO_MORE;
        mLayout.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        cancelAnimation();
        mTextView.setText(msg);
        // The cast requires the text view's parent to be a LinearLayout. Clearing every margin
        // also drops any right margin set by updateText.
        LayoutParams lp = (LayoutParams)mTextView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        mNoMoreDataMsg = msg;
    }

    public void reset() {
        // Only the state flag changes; visibility, text and indicator stay as they are.
        mState = LOAD_MORE_STATE_DEFAULT;
    }

    public void updateLoadMoreView(int width, int height) {
        // Both sizes must be nonzero and the indicator must exist; otherwise nothing is applied or
        // stored. For example, (48, 48) makes the indicator 48 by 48 px, while a zero in either
        // argument drops the whole call.
        if (width != 0 && height != 0 && mVProgress != null) {
            ViewGroup.LayoutParams lp = mVProgress.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mVProgress.setLayoutParams(lp);
            mUpdateWidth = width;
            mUpdateHeight = height;
        }
    }

    public void updateText(float textSize, int textMarginStart) {
        if (mTextView != null) {
            if (textSize > 0) {
                // Units are raw pixels, so 36f means 36 px regardless of screen density or font
                // scale.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mTextSize = textSize;
            }
            // The value is written to rightMargin, not to a start margin, and the text view must
            // have LinearLayout layout params.
            if (textMarginStart > 0) {
                ((LinearLayout.LayoutParams)mTextView.getLayoutParams()).rightMargin = textMarginStart;
                mTextMarginStart = textMarginStart;
            }
        }
    }
}
