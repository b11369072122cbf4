/*
 * Clips the children's drawing to a rectangle with rounded top corners and square bottom corners,
 * running from mRectTop to mRectBottom and inset from both sides. setIsNeedClip stores that band,
 * works out the corner radii and invalidates. On each draw, dispatchDraw rebuilds the path from
 * those fields and clips the canvas before LinearLayout draws the children.
 */
package com.vivo.hiboard.card.staticcard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.hiboard.R;

public class SideSlipClipLinearLayout extends LinearLayout {
    private static final int NO_RADIUS = 0;
    private Path mPath;
    private boolean mNeedClip = false;
    // 圆角的长轴
    private float mRadiusX;
    // 圆角的短轴
    private float mRadiusY;
    // 默认app大圆角x和y。
    private float mDefaultRadius;
    // 卡片上的element距卡片左右的边距。
    private float mOffset;
    // 长轴x和短轴y是不一样的,所以长轴在短轴上的方向上超出左右边不一样的距离。
    private float mDeltaX;
    private Context mContext;
    // item在widget上的位置信息。
    private int mRectTop;
    private int mRectBottom;

    public SideSlipClipLinearLayout(Context context) {
        this(context, null);
    }

    public SideSlipClipLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlipClipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SideSlipClipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mPath = new Path();
        mDefaultRadius = getResources()
                .getDimensionPixelOffset(R.dimen.side_slip_clip_card_radius);
        mOffset = getResources()
                .getDimensionPixelOffset(R.dimen.card_list_margin_left);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mNeedClip) {
            // The radii array holds x,y pairs clockwise from the top-left, so only the two top
            // corners get (mRadiusX, mRadiusY). The horizontal inset is the list margin plus
            // mDeltaX on each side.
            mPath.addRoundRect(mOffset + mDeltaX, mRectTop, this.getWidth() - mOffset - mDeltaX,
                    mRectBottom, new float[] {mRadiusX, mRadiusY, mRadiusX, mRadiusY, NO_RADIUS,
                            NO_RADIUS, NO_RADIUS, NO_RADIUS}, Path.Direction.CW);
            // The clip is set before super.dispatchDraw, so every child drawn after it is cut to
            // the rounded band.
            canvas.clipPath(mPath);
            // Clearing the path after clipping stops the next draw from adding a second rectangle
            // to it.
            mPath.reset();
        }
        // 调用父类的的dispatchDraw方法进行剩余的绘制
        super.dispatchDraw(canvas);
    }

    /**
     * 设置是否需要裁剪圆角。
     */
    public void setIsNeedClip(boolean needClip, int top, int bottom) {
        this.mNeedClip = needClip;
        this.mRectTop = top;
        this.mRectBottom = bottom;
        // item的高度小于默认圆角，此时需要调整圆角高度。
        if ((mRectBottom - mRectTop) < mDefaultRadius) {
            // A band of height h that is shorter than the default radius R gets a flatter corner.
            // With R=20 and h=8, tempLength is 12, mRadiusX is sqrt(400-144)=16 and mDeltaX is 4,
            // so the clip moves 4px further in on each side.
            mRadiusY = mRectBottom - mRectTop;
            float tempLength = mDefaultRadius - mRectBottom + mRectTop;
            mRadiusX = (float) Math.sqrt(mDefaultRadius * mDefaultRadius - tempLength * tempLength);
            mDeltaX = mDefaultRadius - mRadiusX;
        } else {
            // A band at least as tall as R keeps circular corners of radius R and no extra inset.
            mRadiusX = mDefaultRadius;
            mRadiusY = mDefaultRadius;
            mDeltaX = 0;
        }
        // Redraws so dispatchDraw applies the new band, or draws without a clip when needClip is
        // false.
        invalidate();
    }
}
