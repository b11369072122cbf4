/*
 * An abstract gear-style seekbar that snaps its progress to discrete tick levels and lays out,
 * moves and draws its thumb, track and tick marks. Progress changes go through setProgressInternal
 * into setProgressRom13_5, which picks the nearest tick, vibrates when the level changes, snaps
 * the progress to that level's stored value and then moves the thumb horizontally. Measuring sets
 * mRemeasure, which makes the next tick refresh or progress change rebuild the level table.
 * Drawing paints the rounded track, then the tick marks, then the thumb. Arrow and plus/minus keys
 * step the progress by mKeyProgressIncrement, with the direction mirrored in right-to-left
 * layouts.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;

public abstract class BaseAbsSeekbar extends VBaseGearAdjuster {
    /**
     * Log tag made of a fixed prefix plus the simple class name, used by setTickCount's log line.
     */
    protected static final String TAG = "vseekbar_6.0.1.4_" + BaseAbsSeekbar.class.getSimpleName();
    protected int mScaledTouchSlop;
    protected float mTouchDownY;
    protected boolean mIsDragging;
    protected ValueAnimator mThumbTransAnimator;
    protected boolean mFollowSystemTalkback = true;
    protected int animaDistance = 80;
    protected int mKeyProgressIncrement = 1;
    protected boolean mIsTouchAbandoned = false;
    protected float mTouchThumbOffset = 0;
    protected float mTouchProgressOffset;
    protected int mTickMarkColor = Color.WHITE;//slider刻度的颜色，默认为白色:FF FF FF FF
    protected int mTickMarkTintIndex = -1;//slider刻度染色的索引，-1为不需要
    protected Drawable mTintTickMark = null;
    /**
     * Tick marks are hidden only on a special device whose isShowProgress() returns true; this
     * runs once, after the superclass constructor has returned.
     */
    protected boolean mIsShowTickMark = !SeekbarDeviceUtils.isSpecialDevice || !isShowProgress();//是否显示刻度点
    public BaseAbsSeekbar(Context context) {
        this(context, null);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Keeps a positive minHeight already set by the superclass constructor, otherwise falls
        // back to the dimension resource, then writes the result back so minHeight and
        // currentHeight agree.
        currentHeight = minHeight > 0 ? minHeight : mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        minHeight = currentHeight;
        setMinHeight(currentHeight);
    }

    /**
     * Asks the parent chain to stop intercepting touch events, so a scrolling parent does not take
     * over once a drag has begun.
     */
    protected void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    protected void trackTouchEvent(MotionEvent event) {
        trackTouchEvent(event, false);
    }

    /**
     * Does nothing here; the one-argument form always passes isRtl as false.
     */
    protected void trackTouchEvent(MotionEvent event, boolean isRtl) {
    }

    /**
     * Order matters: the listener's onStartTrackingTouch sets mIsDragging before the first
     * trackTouchEvent, and the parent is claimed last.
     */
    protected void startDrag(MotionEvent event) {
        setPressed(true);

        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }
        onStartTrackingTouch();
        trackTouchEvent(event);
        attemptClaimDrag();
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean callBackToApp) {
        return setProgressInternal(progress, fromUser, callBackToApp, isForceSeekbarChangeCallback);
    }


    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean callBackToApp, boolean forceUpdate) {
        // forceUpdate is not used, and the method returns true whatever happens, so onKeyDown
        // consumes every handled key.
        setProgressRom13_5(progress, fromUser, callBackToApp);
        // Integer.MIN_VALUE tells setThumbPos to keep the thumb's current top and bottom and move
        // it only horizontally.
        setThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    protected void setProgressRom13_5(int progress, boolean fromUser, boolean callBackToApp) {
        //fromUser:用户手指是否碰到了seekbar
        //callBackToApp:是否回调setOnSeekBarChangeListener
        if (mLevelProgress == null || mRemeasure || mLevelProgress.length != mTickCount) {
            // The table is rebuilt when it is missing, after a measure, or when its length no
            // longer matches mTickCount, so the newLevel lookup below has one entry per tick.
            initLevelProgressRom13_5();
        }
        int max = getMax() - getMinCompat();
        float num = mTickCount - 1;
        // Rounds to the nearest tick: with min 0, max 100 and 5 ticks the step is 25, so progress
        // 60 gives 2.9, which truncates to level 2, and progress 63 gives 3.02, which gives level
        // 3.
        int newLevel = (int) ((progress - getMinCompat()) / (max / num) + 0.5f);
        if (newLevel >= mTickCount - 1) {
            newLevel = mTickCount - 1;
        } else if (newLevel < 0) {
            newLevel = 0;
        }
        // For key input on a special device there is no vibration and mCurrentTick stays the same.
        if (newLevel != mCurrentTick) {
            if (!(fromKey && SeekbarDeviceUtils.isSpecialDevice)) {
                vibrate();
                mCurrentTick = newLevel;
            }
        }
        int levelProgress = mLevelProgress[newLevel];
        // 按键调节时保留原始进度，否则吸附到刻度
        if (!(fromKey && SeekbarDeviceUtils.isSpecialDevice)) {
            progress = levelProgress;
        }
        // Stores the value, with or without an app callback, and then reports the change with the
        // shared force flag.
        setProgress(progress, callBackToApp);
        onSeekbarProgressChanged(fromUser, isForceSeekbarChangeCallback);
    }

    protected Drawable getDefaultProgressDrawable(@ColorInt int seekbarNormalColor) {
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5);
        updatePaintColor(Color.WHITE, ColorUtils2.getColor(mContext, R.color.torviria_seekbar_color_seekbar_background_rom13_5));
        // Tints only when the requested color is not white. The tint is passed to
        // applyProgressTint in a map under the named key.
        if (seekbarNormalColor != Color.WHITE) {
            HashMap<String, Integer> map = new HashMap<>();
            map.put("GEARSEEKBAR_PROGRESS_ROM13_5", seekbarNormalColor);
            defaultDrawable = SeekbarDeviceUtils.applyProgressTint(defaultDrawable,map);
        }
        // The final drawable is wrapped by insetDrawable using half of seekbar_gear_width.
        return SeekbarDeviceUtils.insetDrawable(mContext, defaultDrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = mThumb;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight() + ColorUtils2.getDimensionOffset(mContext, R.dimen.torviria_seekbar_incremental);
        // The thumb height includes the incremental dimension and never falls below
        // MIN_THUMB_HEIGHT + INCREMENTAL.
        if (thumbHeight < MIN_THUMB_HEIGHT + INCREMENTAL) {
            thumbHeight = MIN_THUMB_HEIGHT + INCREMENTAL;
        }
        int dw = 0;
        int dh = 0;
        // Width is clamped between the min and max widths. Height is the larger of the thumb
        // height and the clamped drawable height. With no drawable, only the padding counts and
        // the thumb floor is not applied.
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(View.resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
        // Makes the next tick refresh and the next progress set rebuild the level table for the
        // new size.
        mRemeasure = true;
    }

    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        if (mThumb == null) {
            return;
        }
        super.updateThumbAndTrackPos(w, h);
        final int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final Drawable track = getCurrentDrawableCompat();
        final Drawable thumbDrawable = mThumb;

        int displayHeight = Math.min(getMaxHeightCompat(), trackHeight);
        // Despite its name, this holds the thumb height in use: mCurrentThumbHeight, or the
        // intrinsic height when that is 0.
        int isBarHeightLarger = mCurrentThumbHeight == 0 ? (thumbDrawable == null ? 0 : thumbDrawable.getIntrinsicHeight()) : mCurrentThumbHeight;
        int trackOffset;
        int thumbOffset;
        // Both branches center the thumb and the track on each other. For example, with a 40px
        // content height, a 4px track and a 24px thumb, the thumb top is 8 and the track top is
        // 18.
        if (isBarHeightLarger > displayHeight) {
            thumbOffset = (trackHeight - isBarHeightLarger) / 2;
            trackOffset = thumbOffset + (isBarHeightLarger - displayHeight) / 2;
        } else {
            trackOffset = (trackHeight - displayHeight) / 2;
            thumbOffset = trackOffset + (displayHeight - isBarHeightLarger) / 2;
        }
        if (track != null) {
            // The track bounds start at x 0 and span the width inside the padding.
            track.setBounds(0, trackOffset, w - getPaddingEnd() - getPaddingStart(), trackOffset + displayHeight);
        }
        if (thumbDrawable != null) {
            setThumbPos(w, thumbDrawable, getScale(), thumbOffset);
        }
    }

    @Override
    protected void setThumbPos(int w, Drawable thumb, float scale, int offset) {

        if (null == mThumb) {
            return;
        }
        final int availableWidth = w;
        final int thumbWidth = mCurrentThumbWidth == 0 ? mThumb.getIntrinsicWidth() : mCurrentThumbWidth;
        final int thumbHeight = mCurrentThumbHeight == 0 ? mThumb.getIntrinsicHeight() : mCurrentThumbHeight;
        final Drawable thumbDrawable = mThumb;
        int top;
        int bottom;
        int left;
        int right;
        final int availWidth = availableWidth - getPaddingStart() - getPaddingEnd();
        // Maps the scale fraction onto the padded width. For a 300px view with 20px padding on
        // each side and scale 0.5, the thumb's left edge is at 130.
        currentThumbPosition = (int) (availWidth * scale + 0.5f);

        if (offset == Integer.MIN_VALUE) {
            final Rect oldBounds = thumbDrawable.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = offset;
            bottom = offset + thumbHeight;
        }
        left = currentThumbPosition;
        right = currentThumbPosition + thumbWidth;
        final Drawable background = getBackground();

        if (background != null) {
            // Shifts the hotspot into view coordinates by the left and top padding, less
            // mThumbOffset, so the background ripple follows the thumb.
            final int offsetX = getPaddingLeft() - mThumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
        }

        // A GearThumbDrawable spans the full view height, so the top and bottom computed above are
        // ignored for it.
        if (mThumb instanceof GearThumbDrawable) {
            thumbDrawable.setBounds(left, 0, right, getHeight());
        } else {
            thumbDrawable.setBounds(left, top, right, bottom);
        }

        invalidate();
        updateGestureExclusionRects();

        // The superclass is called only after the bounds, the hotspot and the gesture-exclusion
        // rects are updated.
        super.setThumbPos(w, thumbDrawable, scale, offset);
    }

    @Override
    void onStartTrackingTouch() {
        mIsDragging = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        mIsDragging = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progressIncrement = mKeyProgressIncrement;
            // Left and minus negate the step and then fall through. A right-to-left layout negates
            // it again, so the left key increases progress there.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    progressIncrement = -progressIncrement;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    // Setting fromKey makes setProgressRom13_5 keep the raw stepped progress on
                    // special devices instead of snapping it to a tick.
                    fromKey = true;
                    if (isLayoutRtl()) {
                        progressIncrement = -progressIncrement;
                    }
                    if (setProgressInternal(getProgress() + progressIncrement, true, true)) {
                        onKeyChange();
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getCurrentTickLevel() {
        return mCurrentTick;
    }

    @Override
    public boolean isInScrollingContainer() {
        ViewParent p = getParent();
        // Walks up each ViewGroup ancestor and returns true as soon as one delays its children's
        // pressed state.
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        CanvasUtils.applyCanvasState(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawSeekbarProgressbar(Canvas canvas) {
        drawTrack(canvas);
    }

    @Override
    protected void drawSeekbarThumb(Canvas canvas) {
        drawThumb(canvas);
    }

    protected void drawTrack(Canvas canvas) {
        CanvasUtils.applyCanvasState(canvas, 0);
        // The tick marks are drawn over the rounded track.
        drawCircleRect(canvas);
        drawTickMarks(canvas);
    }

    protected void drawTickMarks(Canvas canvas) {
        drawTickMarksRom13_5(canvas);
    }

    protected void drawTickMarksRom13_5(Canvas canvas) {
        if (mTickCount > 0) {
            // May re-snap the progress to the current tick before the marks are drawn.
            refreshTickLevel();
            if (mIsShowTickMark && mTickMark != null) {
                CanvasUtils.applyCanvasState(canvas, 0);
                final int tickMarksCount = mTickCount - 1;
                // tickMarksCount is the number of gaps, so marks are drawn only when there are at
                // least three ticks.
                if (tickMarksCount > 1) {
                    final int w = mTickMark.getIntrinsicWidth();
                    final int h = mTickMark.getIntrinsicHeight();
                    // A negative intrinsic size, meaning the drawable has none, falls back to a
                    // half-size of 1.
                    final int halfW = w >= 0 ? w / 2 : 1;
                    final int halfH = h >= 0 ? h / 2 : 1;
                    mTickMark.setBounds(-halfW, -halfH, halfW, halfH);
                    // Gap between mark centres. For example, a 260px content width, an 8px mark
                    // and 5 ticks give (260 - 8) / 4 = 63.
                    final float spacing = ((getWidth() - getPaddingLeft() - getPaddingRight()) - w) / (float) tickMarksCount;
                    final int saveCount = canvas.save();
                    // Moves the origin to the centre of the first mark, vertically centred. Each
                    // step draws at the origin and then shifts right, except after the last mark.
                    canvas.translate(getPaddingLeft() + halfW, getHeight() / 2.0F);
                    for (int i = 0; i < mTickCount; i++) {
                        // mTickMarkTintIndex counts from 1, so an index of 3 tints the third mark,
                        // where i is 2.
                        if (mTickMarkTintIndex != -1 && i + 1 == mTickMarkTintIndex && mTintTickMark != null) {
                            mTintTickMark.setBounds(mTickMark.getBounds());
                            mTintTickMark.draw(canvas);
                            if (i != mTickCount - 1) {
                                canvas.translate(spacing, 0.0F);
                            }
                        } else {
                            if (i == mTickCount - 1) {
                                mTickMark.draw(canvas);
                            } else {
                                mTickMark.draw(canvas);
                                canvas.translate(spacing, 0.0F);
                            }
                        }
                    }
                    canvas.restoreToCount(saveCount);
                }
            }
        }
    }

    @Override
    public void setTickMarkColor(int color) {
        setTickMarkColor(color, -1);
    }

    @Override
    public void setTickMarkColor(int tickMarkColor, int textSelectIndexProgress) {
        // A color value of -1 returns at once and leaves all tick state unchanged.
        if (tickMarkColor == -1) {//颜色必传，这里做拦截
            return;
        }
        mTickMarkColor = tickMarkColor;
        mTickMarkTintIndex = textSelectIndexProgress;
        if (mTickMark != null) {
            // Tints a mutated copy made from the drawable's constant state, so the tint does not
            // carry over to mTickMark itself.
            mTintTickMark = VViewUtils.tintDrawableWithMode(mTickMark.getConstantState().newDrawable().mutate(), ColorStateList.valueOf(mTickMarkColor), PorterDuff.Mode.SRC_IN);
        }
        // With no index, the tinted copy replaces mTickMark, so every mark takes the color.
        if (mTickMarkTintIndex == -1 && mTickMarkColor != -1) {
            mTickMark = mTintTickMark;
        }
    }

    protected void refreshTickLevel() {
        // Runs only when a refresh is requested or after a measure. It clears fromKey so the
        // progress snaps, re-applies the current tick's value without an app callback, and clears
        // mRefreshTick but not mRemeasure.
        if (mRefreshTick || mRemeasure) {
            if (mLevelProgress == null || mRemeasure) {
                initLevelProgressRom13_5();
            }
            fromKey = false;
            setProgressInternal(mLevelProgress[mCurrentTick], false, false);
            mRefreshTick = false;
        }
    }

    @Override
    public void setTickCount(int tickCount) {
        LogUtils2.b(TAG, " setTickCount:" + tickCount);
        // Sets mRemeasure and rebuilds the level table right away for the new count, then
        // refreshes the accessibility delegate.
        this.mTickCount = tickCount;
        mRemeasure = true;
        initLevelProgressRom13_5();
        setAccessibilityDelegate();
    }
    @Override
    public void setFollowSystemTalkback(boolean isAutoUseTalkback) {
        this.mFollowSystemTalkback = isAutoUseTalkback;
    }

}
