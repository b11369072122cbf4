/*
 * Draws a row of small rounded bars, one per banner page, showing the current page and how far its
 * progress has run. initProgress sets the page count and splits the padded width into equal bars
 * with gaps; the width is recomputed when layout changes. onDraw paints every bar in the default
 * color, then fills the earlier bars and part of the current bar in the progress color.
 * updateProgress stores an index and a 0–100 progress and redraws, and updateProgressColor reloads
 * the day or night colors.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.news.R;

import app.log.AppLog;

public class NewsBannerProgressView extends View {

    private static final String TAG = "NewsBannerProgressView";
    private static final int CORNER = 2;
    private static final int ITEM_MARGIN = 4;

    /**
     * The progress value of a full bar. updateProgress ignores any value above it.
     */
    public static final int MAX_PROGRESS = 100;

    private Context mContext;
    //是默认颜色
    private int mProgressDefColor;
    //当前进度条颜色
    private int mProgressCurrentColor;

    private Paint mDefPaint;
    private Paint mProgressPaint;

    /**
     * Gap between bars in pixels, converted from ITEM_MARGIN dp. It is a float, so bar offsets can
     * fall between pixels.
     */
    private float mItemMargin;
    private float mProgressCorner;
    private int mItemHeight;
    //不包含ItemMargin
    private int mItemWidth;

    private int mBannerSize;
    //当前焦点在第几张图片
    private int mCurrentIndex;
    //百分比形式（0-100）
    private int mCurrentProgress;

    /**
     * A single rectangle is reused for every bar, so onDraw allocates nothing.
     */
    private RectF rectF = new RectF();

    public NewsBannerProgressView(Context context) {
        this(context, null);
    }

    public NewsBannerProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NewsBannerProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mItemMargin = BaseUtils.dpToPx(mContext, ITEM_MARGIN);
        mProgressCorner = BaseUtils.dpToPx(mContext, CORNER);
        mCurrentIndex = 0;
        mCurrentProgress = 0;
        // Colors are chosen from the night-mode state at construction. They change only when
        // updateProgressColor is called.
        if (NightModeManager.getInstance().isNightMode()) {
            mProgressDefColor = mContext.getColor(R.color.news_banner_progress_normal_color_dark);
            mProgressCurrentColor = mContext.getColor(R.color.news_banner_progress_progress_color_dark);
        } else {
            mProgressDefColor = mContext.getColor(R.color.news_banner_progress_normal_color);
            mProgressCurrentColor = mContext.getColor(R.color.news_banner_progress_progress_color);
        }
        mDefPaint = new Paint();
        mDefPaint.setAntiAlias(true);
        mDefPaint.setDither(true);
        mDefPaint.setColor(mProgressDefColor);
        mDefPaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setDither(true);
        mProgressPaint.setColor(mProgressCurrentColor);
        mProgressPaint.setStyle(Paint.Style.FILL);

        // Bar height is fixed at 3 dp, and bars are drawn from the top edge of the view.
        mItemHeight = (int) BaseUtils.dpToPx(mContext, 3);
    }

    private void onDrawProgress(Canvas canvas) {
        // 绘制已滑动的区域
        rectF.set(getPaddingLeft(), 0, getPaddingLeft() + mItemWidth, mItemHeight);
        // Bars before mCurrentIndex are drawn full. Each step shifts the rectangle right by one
        // bar width plus one gap.
        for (int i = 0; i < mCurrentIndex; ++i) {
            canvas.drawRoundRect(rectF, mProgressCorner, mProgressCorner, mProgressPaint);
            rectF.offset(mItemWidth + mItemMargin, 0);
        }
        // 绘制当前的进度
        rectF.set(getPaddingLeft(), 0, getPaddingLeft() + mItemWidth * mCurrentProgress / MAX_PROGRESS, mItemHeight);
        rectF.offset(mCurrentIndex * (mItemWidth + mItemMargin), 0);
        canvas.drawRoundRect(rectF, mProgressCorner, mProgressCorner, mProgressPaint);
    }

    private void resetItemWidth() {
        // With zero or negative pages the old width is kept, which avoids a division by zero.
        if (mBannerSize <= 0) {
            return;
        }
        // The space left after padding and mBannerSize - 1 gaps is split evenly and rounded to the
        // nearest pixel. For example, 320 px with no padding, 4 pages and 8 px gaps gives (320 -
        // 24) / 4 = 74.
        mItemWidth = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()
                - (mBannerSize - 1) * mItemMargin) / mBannerSize + 0.5f);
        AppLog.d(TAG, "mItemWidth = " + mItemWidth);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void initProgress(int bannerSize) {
        AppLog.d(TAG, "initProgress bannerSize = " + bannerSize);
        // Before the first layout getWidth() is 0. onLayout recomputes the width once the size
        // changes.
        mBannerSize = bannerSize;
        resetItemWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景绘制
        onDrawBackgroundProgress(canvas);
        // 绘制进度条
        onDrawProgress(canvas);
    }

    public void onDrawBackgroundProgress(Canvas canvas) {
        rectF.set(getPaddingLeft(), 0, getPaddingLeft() + mItemWidth, mItemHeight);
        // Every page gets a background bar, so progress bars are drawn over these in the same
        // slots.
        for (int i = 0; i < mBannerSize; ++i) {
            canvas.drawRoundRect(rectF, mProgressCorner, mProgressCorner, mDefPaint);
            rectF.offset(mItemWidth + mItemMargin, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width is recomputed only when position or size changed, so an unchanged layout keeps
        // the current bars.
        if (changed) {
            resetItemWidth();
        }
    }

    public void updateProgress(int index, int progress) {
        // Values above 100 are dropped, leaving both the index and the progress unchanged.
        if (progress > MAX_PROGRESS) {
            return;
        }
        mCurrentIndex = index;
        mCurrentProgress = progress;
        this.invalidate();
    }

    public void updateProgressColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            mProgressDefColor = mContext.getColor(R.color.news_banner_progress_normal_color_dark);
            mProgressCurrentColor = mContext.getColor(R.color.news_banner_progress_progress_color_dark);
        } else {
            mProgressDefColor = mContext.getColor(R.color.news_banner_progress_normal_color);
            mProgressCurrentColor = mContext.getColor(R.color.news_banner_progress_progress_color);
        }
        // Only the paint colors change. Nothing is invalidated here, so the new colors appear on
        // the next draw.
        mDefPaint.setColor(mProgressDefColor);
        mProgressPaint.setColor(mProgressCurrentColor);
    }
}
