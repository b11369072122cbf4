package com.torviria.widget.selection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * The library's check box: a rounded square drawn by itself (frame when unchecked; filled with
 * the background colour and a tick when checked). The fill follows the system theme colour
 * unless following is turned off or colours are set. On a vendor ROM older than 13 the
 * platform's own check box is shown instead. Besides checked/unchecked the box carries a
 * "multi status" (the select type of a toolbar check box) reported to a
 * {@link CheckStatusListener}.
 */
public class VCheckBox extends CheckBox {
    /** Draw in the style that matches the ROM (the compat style is not known up front). */
    public static final int COMPAT_UNKNOWN = 0;
    /** Draw in the latest style whatever the ROM. */
    public static final int COMPAT_LATEST = 1;

    private final int mCompatType;
    private boolean mFollowSystemColor = true;
    private int mFrameColor;
    private int mBackgroundColor;
    private int mTickColor = 0xFFFFFFFF;
    private int mMultiStatus;
    private CheckStatusListener mStatusListener;
    private BoxDrawable mBox;

    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCompatType = COMPAT_UNKNOWN;
        init();
    }

    /** A box of {@code style} (0: the default) drawn in {@code compatType} (COMPAT_*). */
    public VCheckBox(Context context, int style, int compatType) {
        super(context, null, android.R.attr.checkboxStyle, style);
        mCompatType = compatType;
        init();
    }

    private void init() {
        mFrameColor = 0x4D000000;
        if (!isShowSysCheckBox()) {
            mBox = new BoxDrawable();
            setButtonDrawable(mBox);
        }
    }

    /** The platform's check box is shown (vendor ROM older than 13, unless the latest style is asked for). */
    public boolean isShowSysCheckBox() {
        float rom = OsVersionUtils.getRomVersion();
        return mCompatType != COMPAT_LATEST && rom > 0 && rom < 13.0f;
    }

    /** A new box drawable in this box's colours; {@code followSystemColor} fills with the theme colour. */
    public Drawable getDrawable(boolean followSystemColor) {
        BoxDrawable box = new BoxDrawable();
        box.mFollow = followSystemColor;
        return box;
    }

    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
        invalidateBox();
    }

    public void setCheckFrameColor(int color) {
        mFrameColor = color;
        invalidateBox();
    }

    public void setCheckBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidateBox();
    }

    public void setCheckTickColor(int color) {
        mTickColor = color;
        invalidateBox();
    }

    /** Frame colour drawn for {@code style}; subclasses may take it from elsewhere. */
    protected int getCurrentCheckFrameColor(int style) {
        return mFrameColor;
    }

    private int currentFillColor(boolean follow) {
        if (follow && mFollowSystemColor) {
            int theme = VThemeIconUtils.getThemeMainColor(getContext());
            if (theme != 0) {
                return theme;
            }
        }
        return mBackgroundColor != 0 ? mBackgroundColor : 0xFF456FFF;
    }

    private void invalidateBox() {
        if (mBox != null) {
            mBox.invalidateSelf();
        }
        invalidate();
    }

    /** Text never grows past font level {@code level}. */
    public void setFontLimit(int level) {
        TextViewUtils.limitFontSize(getContext(), this, level);
    }

    public void setCheckMultiStatusChangeListener(CheckStatusListener listener) {
        mStatusListener = listener;
    }

    public int getCurrentCheckMultiStatus() {
        return mMultiStatus;
    }

    /** Sets the multi status and tells the listener when it changes. */
    public void setCheckMultiStatus(int status) {
        if (mMultiStatus == status) {
            return;
        }
        mMultiStatus = status;
        if (mStatusListener != null) {
            mStatusListener.onStatusChanged(this, status);
        }
        invalidateBox();
    }

    /** The rounded square with its tick, drawn for the checked state it is given. */
    private class BoxDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final Path mTick = new Path();
        private boolean mChecked;
        private boolean mFollow = true;
        private int mAlpha = 255;

        private float dp(float v) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(dp(24));
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(dp(24));
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            boolean checked = false;
            for (int s : state) {
                if (s == android.R.attr.state_checked) {
                    checked = true;
                }
            }
            if (checked != mChecked) {
                mChecked = checked;
                invalidateSelf();
                return true;
            }
            return false;
        }

        @Override
        public void draw(Canvas canvas) {
            float size = Math.min(getBounds().width(), getBounds().height());
            float box = Math.min(size, dp(18));
            float left = getBounds().exactCenterX() - box / 2;
            float top = getBounds().exactCenterY() - box / 2;
            mRect.set(left, top, left + box, top + box);
            float radius = box / 4;
            if (mChecked) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(currentFillColor(mFollow));
                mPaint.setAlpha(mAlpha);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
                mTick.reset();
                mTick.moveTo(left + box * 0.25f, top + box * 0.52f);
                mTick.lineTo(left + box * 0.43f, top + box * 0.70f);
                mTick.lineTo(left + box * 0.76f, top + box * 0.34f);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(box / 9);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setColor(mTickColor);
                mPaint.setAlpha(mAlpha);
                canvas.drawPath(mTick, mPaint);
            } else {
                float stroke = box / 12;
                mRect.inset(stroke / 2, stroke / 2);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(stroke);
                mPaint.setColor(getCurrentCheckFrameColor(0));
                mPaint.setAlpha(mPaint.getAlpha() * mAlpha / 255);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
