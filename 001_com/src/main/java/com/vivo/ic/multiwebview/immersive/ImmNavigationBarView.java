/*
 * A frame view drawn as a navigation bar over a CommonWebView, stacking a fill view for the
 * background, a drawn back arrow and a centered single-line title. setImmAlpha drives it: it eases
 * the input, applies it to the fill view, and applies it to the icon and title unless their alpha
 * is pinned. It then shows the bar and matches the status bar icons to the bar color, or hides the
 * bar and restores the activity's initial mode. Icon and title colors follow the bar color (white
 * on dark, black on light) unless pinned, and -1 means follow.
 */
package com.vivo.ic.multiwebview.immersive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.util.AppUtils;

public class ImmNavigationBarView extends FrameLayout implements ImmNavigationBar {
    /**
     * -1 means the icon alpha follows the fill view's alpha; any other value pins it.
     */
    protected float mBackIconSettedAlpha = -1f;
    /**
     * -1 means follow the bar color; because -1 as an ARGB int is opaque white, passing
     * Color.WHITE selects follow mode.
     */
    protected int mBackIconSettedColor = -1;
    protected BackIconView mBackIconView;
    /**
     * 填充导航栏Y轴region的范围，总是充满，只动态改变颜色和alpha值
     */
    protected View mFillView;
    protected TextView mTitleView;
    protected float mTitleSettedAlpha = -1f;
    protected int mTitleSettedColor = -1;
    /**
     * 导航栏当前的背景色
     */
    protected int mUiBarBgColor = -1;
    /**
     * Status bar mode read at construction; setImmAlpha restores it whenever the alpha is 0.
     */
    protected boolean mInitialStatusDark = false;
    /**
     * 插值器
     */
    protected Interpolator mInterpolator;
    /**
     * 所有变化的alpha进行整体偏移
     */
    protected int mAllAlphaOffset = 0;
    /**
     * 页面沉浸式实现绑定
     */
    protected CommonWebView mWebView;

    public ImmNavigationBarView(CommonWebView webView) {
        super(webView.getContext());
        this.mWebView = webView;
        // Read before this view changes anything, so it records the page's own status bar mode.
        mInitialStatusDark = ImmNavigation.isStatusColorDark(webView.getActivity());
        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());
        // 填充区
        mFillView = new View(webView.getContext());
        addView(mFillView, new LayoutParams(getImmWidth(), getImmHeight()));
        // 返回icon
        mBackIconView = new BackIconView(webView.getContext());
        // The icon box is 39 dp wide with 22 dp left and 7 dp right padding, leaving 10 dp for the
        // arrow. Its vertical padding of 16 dp top and bottom leaves 20 dp of the 52 dp below the
        // status bar.
        int backIconContentWidth = AppUtils.dp2sp(getContext(), 39);
        LayoutParams backIconParams = new LayoutParams(backIconContentWidth, getImmHeight());
        mBackIconView.setPadding(AppUtils.dp2sp(getContext(), 22), statusBarHeight + AppUtils.dp2sp(getContext(), 16),
                AppUtils.dp2sp(getContext(), 7), AppUtils.dp2sp(getContext(), 16));
        addView(mBackIconView, backIconParams);
        // 标题
        mTitleView = new TextView(webView.getContext());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // 55 dp on each side keeps centered text clear of the 39 dp back icon, and the top padding
        // pushes the text below the status bar.
        mTitleView.setPadding(AppUtils.dp2sp(getContext(), 55), statusBarHeight, AppUtils.dp2sp(getContext(), 55), 0);
        LayoutParams titleViewParams = new LayoutParams(getImmWidth(), getImmHeight());
        addView(mTitleView, titleViewParams);
        // Called after all children exist, because the setters touch them. mInterpolator is still
        // null here, so setImmAlpha(0) applies 0 directly and the bar starts GONE.
        reset();

        // set listeners
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        mBackIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon ignores taps while it is fully transparent.
                if (mBackIconView.getAlpha() == 0) {
                    return;
                }
                // Steps back through the web history first and finishes the activity only when
                // there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Activity activity = mWebView.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        // 默认使用DecelerateInterpolator(1.6f)
        mInterpolator = new DecelerateInterpolator(1.6f);
    }

    public CommonWebView getCommonWebView() {
        return mWebView;
    }

    @Override
    public float getImmAlpha() {
        return getAlpha();
    }

    @Override
    public int getImmAlphaOffset() {
        return mAllAlphaOffset;
    }

    @Override
    public float getImmBackIconAlpha() {
        return mBackIconView.getAlpha();
    }

    @Override
    public int getImmBackIconColor() {
        return mBackIconView.getColor();
    }

    @Override
    public int getImmColor(int scrollOffset) {
        // scrollOffset is ignored; the current bar color is returned.
        return mUiBarBgColor;
    }

    @Override
    public int getImmHeight() {
        return AppUtils.dp2sp(getContext(), 52) + AppUtils.getStatusBarHeight(getContext());
    }

    @Override
    public float getImmTitleAlpha() {
        return mTitleView.getAlpha();
    }

    @Override
    public int getImmTitleColor() {
        if (mTitleView.getTextColors() == null) {
            return 0;
        }
        return mTitleView.getTextColors().getDefaultColor();
    }

    @Override
    public void reset() {
        // Order matters: alpha 0 hides the bar first, and -1 icon and title alphas then follow the
        // fill view's 0. Setting white before the -1 colors makes both follow it and turn black.
        setImmAlpha(0);
        setImmTitleAlpha(-1);
        setImmBackIconAlpha(-1);

        setImmColor(Color.WHITE);
        setImmTitleColor(-1);
        setImmBackIconColor(-1);

        setImmBackIconAlpha(-1f);
        setImmAlphaOffset(0);
    }

    /**
     * 注意该方法为便利初始化使用，不应修改到当前已经绑定了的ImmView控件
     */
    public void setCommonWebView(CommonWebView commonWebView) {
        this.mWebView = commonWebView;
    }

    @Override
    public void setImmAlpha(float alpha) {
        if (mInterpolator != null) {
            // DecelerateInterpolator(1.6f) maps x to 1 - (1 - x)^3.2; for example, 0.5 becomes
            // about 0.89, so the bar turns opaque quickly.
            alpha = mInterpolator.getInterpolation(alpha);
        }
        mFillView.setAlpha(alpha);
        if (mBackIconSettedAlpha == -1) {
            mBackIconView.setAlpha(alpha);
        }
        if (mTitleSettedAlpha == -1) {
            mTitleView.setAlpha(alpha);
        }
        // Any positive alpha shows the bar and sets the status bar mode from the bar color.
        // Exactly 0 makes the bar GONE and restores the initial mode.
        if (alpha > 0) {
            ImmNavigation.changeStatusColorMode(getCommonWebView().getActivity(), AppUtils.isColorDark(mUiBarBgColor));
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        } else {
            ImmNavigation.changeStatusColorMode(getCommonWebView().getActivity(), mInitialStatusDark);
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setImmAlphaOffset(int offset) {
        mAllAlphaOffset = offset;
    }

    @Override
    public void setImmBackIconAlpha(float alpha) {
        mBackIconSettedAlpha = alpha;
        if (alpha != -1) {
            mBackIconView.setAlpha(alpha);
        } else {
            // Passing -1 returns to follow mode and copies the fill view's alpha, which has
            // already been eased.
            mBackIconView.setAlpha(mFillView.getAlpha());
        }
    }

    @Override
    public void setImmBackIconColor(int color) {
        mBackIconSettedColor = color;
        if (color != -1) {
            mBackIconView.setColor(color);
        } else {
            // Follow mode picks the icon color from the current bar color.
            boolean dark = AppUtils.isColorDark(mUiBarBgColor);
            // Follow mode draws a white icon on a dark bar and a black one on a light bar.
            mBackIconView.setColor(dark ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    public void setImmColor(int color) {
        mUiBarBgColor = color;
        mFillView.setBackgroundColor(color);
        boolean dark = AppUtils.isColorDark(color);
        // Only the icon and title in follow mode are recolored, so pinned colors survive a bar
        // color change.
        if (mBackIconSettedColor == -1) {
            mBackIconView.setColor(dark ? Color.WHITE : Color.BLACK);
        }
        if (mTitleSettedColor == -1) {
            mTitleView.setTextColor(dark ? Color.WHITE : Color.BLACK);
        }
        // The status bar mode is only touched while the fill view is visible, so a hidden bar
        // leaves the page's mode alone.
        if (mFillView.getAlpha() > 0) {
            ImmNavigation.changeStatusColorMode(getCommonWebView().getActivity(), dark);
        }
    }

    @Override
    public void setImmTitleAlpha(float alpha) {
        mTitleSettedAlpha = alpha;
        if (alpha != -1) {
            mTitleView.setAlpha(alpha);
        } else {
            // Passing -1 returns to follow mode, using the fill view's current alpha.
            mTitleView.setAlpha(mFillView.getAlpha());
        }
    }

    @Override
    public void setImmTitleColor(int color) {
        mTitleSettedColor = color;
        if (color != -1) {
            mTitleView.setTextColor(color);
        } else {
            // As with the back icon, follow mode picks the color from the current bar color.
            boolean dark = AppUtils.isColorDark(mUiBarBgColor);
            mTitleView.setTextColor(dark ? Color.WHITE : Color.BLACK);
        }
    }

    @Override
    public void setImmTitleText(String text) {
        mTitleView.setText(text);
    }

    @Override
    public int getImmWidth() {
        // MATCH_PARENT is a layout constant, not a pixel width; it is used directly as
        // LayoutParams width.
        return LayoutParams.MATCH_PARENT;
    }

    /**
     * Draws a "<" chevron with a 2 dp round-capped stroke inside its padding box, colored through
     * setColor.
     */
    private class BackIconView extends View {
        Paint mPaint;
        Path mArrowPath;

        public BackIconView(Context context) {
            super(context);
            mPaint = new Paint();
            mPaint.setStrokeWidth(AppUtils.dp2sp(getContext(), 2));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAntiAlias(true);
        }

        int getColor() {
            return mPaint.getColor();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(0x00000000);
            // The path is built once, at the first draw with a nonzero width, and is not rebuilt
            // if the view is resized later.
            if (mArrowPath == null && getWidth() > 0) {
                // centerY is the midpoint between the top and bottom padding edges; for example,
                // height 100 with padding 40/16 gives (100 + 40 - 16) / 2 = 62.
                int centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;// 垂直居中
                int left = getPaddingLeft();
                int right = getWidth() - getPaddingRight();
                int top = getPaddingTop();
                int bottom = getHeight() - getPaddingBottom();
                mArrowPath = new Path();
                // Top-right, then middle-left, then bottom-right forms a left-pointing arrow.
                mArrowPath.moveTo(right, top);
                mArrowPath.lineTo(left, centerY);
                mArrowPath.lineTo(right, bottom);
            }
            if (mArrowPath != null) {
                canvas.drawPath(mArrowPath, mPaint);
            }
        }

        void setColor(int color) {
            mPaint.setColor(color);
            // postInvalidate schedules a redraw so the new paint color appears.
            postInvalidate();
        }
    }
}
