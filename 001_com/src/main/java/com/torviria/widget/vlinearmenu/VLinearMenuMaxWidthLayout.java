/*
 * A RelativeLayout that caps its measured width and height at set maximums. The width cap is also
 * limited to the screen width minus the horizontal margins and padding of a parent
 * VLinearMenuView. When OsVersionUtils.g returns true for the context, measurement passes the
 * parent's specs through unchanged and the deprecated setters ignore new values.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.OsVersionUtils;

/**
 * 功能：线性菜单最大宽度布局，方便支持最大宽度控制
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VLinearMenuMaxWidthLayout extends RelativeLayout {
    /**
     * A value of 0 or less means no cap, because getMaxMeasureSpec then returns the spec
     * unchanged.
     */
    private int maximumWidth;
    private int maximumHeight;

    public VLinearMenuMaxWidthLayout(Context context) {
        super(context);
    }

    /**
     * Example with a cap of 800: AT_MOST 1200 becomes AT_MOST 800, UNSPECIFIED 1200 becomes
     * EXACTLY 800, and EXACTLY 600 stays as it is.
     */
    private int getMaxMeasureSpec(int measureSpec, int maximumSize) {
        if (maximumSize <= 0 || MeasureSpec.getSize(measureSpec) <= maximumSize) {
            return measureSpec;
        } else {
            return MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(maximumSize, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(maximumSize, MeasureSpec.EXACTLY);
        }
    }

    /**
     * Forces EXACTLY at the minimum height when the spec is not already EXACTLY and the last
     * measured height fell below the minimum; the width helper below does the same for width.
     */
    private int getMinimunHeightMeasureSpec(int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getMeasuredHeight() < getMinimumHeight()) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        return heightMeasureSpec;
    }

    private int getMinimunWidthMeasureSpec(int widthMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getMeasuredWidth() < getMinimumWidth()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumWidth(), MeasureSpec.EXACTLY);
        }
        return widthMeasureSpec;
    }

    /**
     * Example: screen 1080, margins 24+24, padding 16+16 gives 1000, and min(1000, 1200) is 1000;
     * with maximumWidth 0 the result is 0, which means no cap.
     */
    private int getRealMaximumWidth() {
        ViewParent parent = getParent();
        if (!(parent instanceof VLinearMenuView)) {
            return maximumWidth;
        }
        VLinearMenuView vLinearMenuView = (VLinearMenuView) parent;
        ViewGroup.LayoutParams layoutParams = vLinearMenuView.getLayoutParams();
        if (!(layoutParams instanceof MarginLayoutParams)) {
            return maximumWidth;
        }
        MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
        int widthMargin = marginParams.getMarginStart() + marginParams.getMarginEnd();
        int paddingStartEnd = vLinearMenuView.getPaddingStart() + vLinearMenuView.getPaddingEnd();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int maxScreenWidth = screenWidth - widthMargin - paddingStartEnd;
        return Math.min(maxScreenWidth, maximumWidth);
    }

    public int getMaximumHeight() {
        return maximumHeight;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    /**
     * Both limited specs are computed first; which pair reaches RelativeLayout depends on
     * OsVersionUtils.g.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limitWidthMeasureSpec = getMaxMeasureSpec(widthMeasureSpec, getRealMaximumWidth());
        int limitHeightMeasureSpec = getMaxMeasureSpec(heightMeasureSpec, getMaximumHeight());
        if (OsVersionUtils.g(getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(limitWidthMeasureSpec, limitHeightMeasureSpec);
        }
    }

    /**
     * requestLayout makes the next measure pass use the new cap.
     */
    @Deprecated
    public void setMaximumHeight(int maximumHeight) {
        if (OsVersionUtils.g(getContext())) {
            // 无需处理
        } else {
            this.maximumHeight = maximumHeight;
            requestLayout();
        }
    }

    @Deprecated
    public void setMaximumWidth(int maximumWidth) {
        if (OsVersionUtils.g(getContext())) {
            // 无需处理
        } else {
            this.maximumWidth = maximumWidth;
            requestLayout();
        }
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
