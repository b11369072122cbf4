/*
 * Draws a horizontal bar split into one block per app usage entry, each block's width proportional
 * to that entry's share of the summed usage time, with the entry's label and formatted time drawn
 * at the block's left edge. setData caches the list and its total and requests a redraw. onDraw
 * reads that cached state and lays the blocks out from the right edge leftward: the rightmost
 * block has rounded right corners, the leftmost has rounded left corners, and the ones between are
 * plain rectangles. The paints, rect, path and radii array are reused and mutated on every draw.
 */
package com.vivo.hiboard.card.staticcard.customcard.screentime.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cymerio.secure.screentimeusagestats.AppUsageInfo;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.screentime.ScreenTimeInfo;
import com.vivo.hiboard.card.staticcard.customcard.screentime.format.UsageFormatter;
import com.vivo.hiboard.utils.log.Logger;
import com.vivo.hiboard.utils.view.ViewUtils;

import java.util.List;

/**
 * Instances of {@link PercentStackedGraph} represents a stacked graph showing app use time.
 * 表示显示应用程序使用时间的堆叠图形的实例。
 *
 */
public class PercentStackedGraph extends View {
    private static final String TAG = "PercentStackedGraph";

    //默认颜色
    private int mDefaultColor = getContext().getColor(R.color.screen_time_default_color);
    //颜色数组
    private TypedArray mColorArray = getResources()
            .obtainTypedArray(R.array.screen_time_rect_color);
    //应用名称字体大小
    private final int mAppNameSize = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_app_name_size);
    //应用名称文字基线
    private final int mAppBaseline = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_app_name_baseline);
    //时间(字符串)基线
    private final int mTimeBaseline = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_used_time_baseline);
    //时间字体大小
    private final int mPerTimeSize = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_per_time_size);
    //矩形之间空隙
    private final int mRectGapWidth = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_rect_gap);
    //矩形高度
    private final int mTimeRectHeight = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_rect_height);
    //矩形圆角半径
    private final int mRectRadius = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_percent_graph_radius);
    // 矩形最小宽度
    private final int mMinRectWidth = getResources()
            .getDimensionPixelSize(R.dimen.screen_time_percent_rect_min_width);

    //绘制矩形的画笔
    private Paint mTimeRectPaint = new Paint();
    //绘制应用名称的画笔
    private Paint mTypeNamePaint = new Paint();
    //绘制时间字符串的画笔
    private Paint mPerTimePaint = new Paint();

    public PercentStackedGraph(Context context) {
        this(context, null);
    }

    public PercentStackedGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentStackedGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reused by onDraw for the two end blocks; the path is reset before each use.
     */
    private RectF mRectF;//矩形
    private Path mPath;//路径
    /**
     * Corner radii for Path.addRoundRect as x,y pairs in the order top-left, top-right,
     * bottom-right, bottom-left; onDraw overwrites all eight before each use.
     */
    private float[] mRadii = new float[8];

    /**
     * Sets anti-aliasing, text sizes and day-mode text colours; onDraw picks the text colours
     * again on every frame, so these are only starting values.
     */
    private void init(){
        Logger.info(TAG,"init");
        mTimeRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTimeRectPaint.setColor(mDefaultColor);
        mTypeNamePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTypeNamePaint.setTextSize(mAppNameSize);
        mTypeNamePaint.setColor(getContext().getColor(R.color.screen_time_app_name));
        mPerTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPerTimePaint.setTextSize(mPerTimeSize);
        mPerTimePaint.setColor(getContext().getColor(R.color.screen_time_per_time));
        mRectF = new RectF();
        mPath = new Path();
    }

    private ScreenTimeInfo mScreenTimeInfo;
    private List<AppUsageInfo> mAppTimeUsageByTypeList;//应用时间使用列表
    /**
     * Sum of every entry's values, recomputed by setData; onDraw treats zero as no data, so it
     * never divides by this total when it is zero.
     */
    private long mRealTotalTime = 0;//真实时间

    /**
     * Sets the {@link #mScreenTimeInfo} for the {@link PercentStackedGraph}.
     * 设置屏幕时间信息
     */
    public void setData(ScreenTimeInfo screenTimeInfo) {
        mScreenTimeInfo = screenTimeInfo;

        // A null argument clears only mScreenTimeInfo; the old list and total stay, but onDraw
        // checks mScreenTimeInfo first and draws the empty bar.
        if (mScreenTimeInfo != null) {
            mAppTimeUsageByTypeList = mScreenTimeInfo.getAppTimeUsageByTypeList();
            // Reset before summing so repeated calls do not accumulate.
            mRealTotalTime = 0;
            for (AppUsageInfo value : mAppTimeUsageByTypeList) {
                mRealTotalTime += value.values;
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ViewUtils.setupCanvas(canvas, 0);
        //根据夜间模式不同，设置不同的应用名称文字颜色
        if (ThemeManager.getInstance().isNightMode()) {
            // Text colours are chosen on each draw, so a theme change shows on the next redraw
            // without rebuilding the paints.
            mTypeNamePaint.setColor(getContext().getColor(R.color.screen_time_app_name_night));
            mPerTimePaint.setColor(getContext().getColor(R.color.screen_time_per_time_night));
        } else {
            mTypeNamePaint.setColor(getContext().getColor(R.color.screen_time_app_name));
            mPerTimePaint.setColor(getContext().getColor(R.color.screen_time_per_time));
        }
        //没有应用屏幕使用时间数据，绘制一条默认颜色的条框
        if (mScreenTimeInfo == null || mAppTimeUsageByTypeList == null
                || mAppTimeUsageByTypeList.size() == 0 || mRealTotalTime == 0) {
            // Empty state: one full-width bar in the default colour with the no-data string at x
            // 0; the colour is set again because an earlier draw leaves the bar paint at the last
            // block's colour.
            mTimeRectPaint.setColor(getContext().getColor(R.color.screen_time_default_color));
            canvas.drawRoundRect(0, 0, getWidth(), mTimeRectHeight, mRectRadius, mRectRadius, mTimeRectPaint);
            canvas.drawText(getResources().getString(R.string.screen_time_no_data),
                    0, mAppBaseline, mTypeNamePaint);
            return;
        }

        // paintB is the right edge of the unfilled width and leftTime the time not yet drawn; each
        // block takes its time over leftTime times paintB, so it gets a share of what remains
        // rather than of the full width.
        int usedBlockWidth;
        //剩余可绘制宽度
        int paintB = getWidth();
        //剩余总时间
        long leftTime = mRealTotalTime;

        // A single entry fills the whole width with all four corners rounded, using the first
        // palette colour.
        if (mAppTimeUsageByTypeList.size() == 1) {
            mTimeRectPaint.setColor(mColorArray.getColor(0, mDefaultColor));
            AppUsageInfo appUsageInfo = mAppTimeUsageByTypeList.get(0);
            canvas.drawRoundRect(0, 0, getWidth(), mTimeRectHeight, mRectRadius, mRectRadius, mTimeRectPaint);
            String appType = appUsageInfo.label;
            String usedTime = UsageFormatter.formatUsedTime(appUsageInfo.values, getContext());
            canvas.drawText(appType, 0, mAppBaseline, mTypeNamePaint);
            canvas.drawText(usedTime, 0, mTimeBaseline, mPerTimePaint);
            return;
        }

        //从右向左遍历应用数据列表绘制矩形
        for (int index = mAppTimeUsageByTypeList.size() - 1; index >= 0; index--) {
            //绘制矩形颜色
            mTimeRectPaint.setColor(index < mColorArray.length() ? mColorArray.getColor(index, mDefaultColor) : mDefaultColor);

            // Walking from the last index draws right to left; colour goes by list position, so
            // entry i gets palette colour i whenever the palette has that many entries.
            AppUsageInfo appUsageInfo = mAppTimeUsageByTypeList.get(index);
            long usedTime = appUsageInfo.values;
            String perTime = UsageFormatter.formatUsedTime(usedTime, getContext());
            // Worked example: width 300, gap 4, minimum width 10, values 60, 30, 10. The last
            // entry gets 10/100*300 = 30 px at 270..300, after which paintB is 266 and leftTime
            // 90. The middle entry gets 30/90*266 = 88 px at 178..266, after which paintB is 174
            // and leftTime 60. The first entry fills 0..174.
            if (index == mAppTimeUsageByTypeList.size() - 1) {
                if (leftTime == 0) {
                    usedBlockWidth = mMinRectWidth;
                    Logger.warn(TAG, "leftTime = 0");
                } else {
                    // The int cast truncates; the lost fraction stays in paintB for the blocks to
                    // the left.
                    usedBlockWidth = (int) (usedTime * 1.0 / leftTime * paintB);
                }
                //如果绘制矩形宽度小于预期最小宽度，以最小宽度绘制
                if (usedBlockWidth < mMinRectWidth) {
                    usedBlockWidth = mMinRectWidth;
                }
                mRectF.set(paintB - usedBlockWidth, 0, paintB, mTimeRectHeight);
                //四个圆角半径
                mRadii[7] = 0;
                // Indices 0-1 and 6-7 (top-left, bottom-left) are zero and 2-5 (top-right,
                // bottom-right) get mRectRadius, so only the bar's right end is rounded.
                mRadii[6] = 0;
                mRadii[1] = 0;
                mRadii[0] = 0;
                mRadii[5] = mRectRadius;
                mRadii[4] = mRectRadius;
                mRadii[3] = mRectRadius;
                mRadii[2] = mRectRadius;
                mPath.reset();
                //添加一个圆角矩形到path中，顺时针方向
                mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                //根据路径绘制
                canvas.drawPath(mPath, mTimeRectPaint);
                // Label and time are drawn only when UsageFormatter.canShowText accepts the time
                // string at this block width; the label is ellipsized to the same width.
                if (UsageFormatter.canShowText(perTime, usedBlockWidth, mPerTimePaint)) {
                    canvas.drawText(UsageFormatter.ellipsizeText(appUsageInfo.label, usedBlockWidth, mTypeNamePaint),
                            paintB - usedBlockWidth, mAppBaseline, mTypeNamePaint);
                    canvas.drawText(perTime, paintB - usedBlockWidth, mTimeBaseline, mPerTimePaint);
                }
                // Moves the right edge past this block and one gap and removes its time, so the
                // next share is computed against what is left.
                paintB -= (usedBlockWidth + mRectGapWidth);
                leftTime -= usedTime;
            } else if (index == 0) {
                // The leftmost block fills from x 0 to paintB whatever its own time;
                // usedBlockWidth here only feeds the text-fit check, and it falls back to the
                // minimum width when less than one gap remains.
                if (paintB < mRectGapWidth) {
                    usedBlockWidth = mMinRectWidth;
                } else {
                    usedBlockWidth = paintB;
                }
                mRectF.set(0, 0, paintB, mTimeRectHeight);
                // The mirror of the rightmost block: only the left corners are rounded.
                mRadii[7] = mRectRadius;
                mRadii[6] = mRectRadius;
                mRadii[1] = mRectRadius;
                mRadii[0] = mRectRadius;
                mRadii[5] = 0;
                mRadii[4] = 0;
                mRadii[3] = 0;
                mRadii[2] = 0;
                mPath.reset();
                mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                canvas.drawPath(mPath, mTimeRectPaint);
                if (UsageFormatter.canShowText(perTime, usedBlockWidth, mPerTimePaint)) {
                    canvas.drawText(UsageFormatter.ellipsizeText(appUsageInfo.label, usedBlockWidth, mTypeNamePaint),
                            0, mAppBaseline, mTypeNamePaint);
                    canvas.drawText(perTime, 0, mTimeBaseline, mPerTimePaint);
                }
                // Nothing is left to fill once the leftmost block is drawn.
                paintB = 0;
                leftTime = 0;
            } else {
                // Middle blocks have square corners and take their share of the remaining width; a
                // width below mMinRectWidth is raised to it, and that larger width is what gets
                // subtracted from paintB.
                usedBlockWidth = (int) (usedTime * 1.0 / leftTime * paintB);
                if (usedBlockWidth < mMinRectWidth) {
                    usedBlockWidth = mMinRectWidth;
                }
                //画笔向左移动相应距离，绘制矩形
                canvas.drawRect(paintB - usedBlockWidth, 0, paintB, mTimeRectHeight,
                        mTimeRectPaint);
                if (UsageFormatter.canShowText(perTime, usedBlockWidth, mPerTimePaint)) {
                    canvas.drawText(UsageFormatter.ellipsizeText(appUsageInfo.label, usedBlockWidth, mTypeNamePaint),
                            paintB - usedBlockWidth, mAppBaseline, mTypeNamePaint);
                    canvas.drawText(perTime, paintB - usedBlockWidth, mTimeBaseline, mPerTimePaint);
                }
                paintB -= (usedBlockWidth + mRectGapWidth);
                leftTime -= usedTime;
            }
        }
    }
}
