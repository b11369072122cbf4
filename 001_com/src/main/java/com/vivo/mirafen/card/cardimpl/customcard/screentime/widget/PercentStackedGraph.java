/*
 * Draws a horizontal bar split into coloured segments, one per usage type, each sized by its share
 * of the total time, with the type label and formatted time drawn at fixed baselines. setData
 * stores the ScreenTimeData, sums the type times into mRealTotalTime and invalidates. onDraw lays
 * the segments out from the right edge towards x = 0, records a talkback entry for each segment
 * whose text fits, then assembles those entries and passes them to the listener. Null data, an
 * empty list or a zero total draw a single placeholder bar with the no-data string instead.
 */
package com.vivo.mirafen.card.cardimpl.customcard.screentime.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.log.AppLog;
import com.cymerio.secure.screentimeusagestats.AppUsageInfo;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.cardimpl.customcard.screentime.ScreenTimeData;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;
import text.TextFitUtils;

import java.util.ArrayList;
import java.util.List;

public class PercentStackedGraph extends View {

    private static final String TAG = "PercentStackedGraph";
    /**
     * Separator appended after both the label and the time in every talkback entry, giving entries
     * shaped like label-time-.
     */
    private static final String KEY = "-";
    /**
     * Taken from ScreenTimeData in setData; list index 0 is drawn leftmost and the last index
     * rightmost.
     */
    private List<AppUsageInfo> mAppTimeUsageByTypeList;
    private Paint mTimeRectPaint;
    private Paint mTypeNamePaint;
    private Paint mPerTimePaint;
    private int mDefaultColor;
    /**
     * Segment colours indexed by list position; positions past its length fall back to
     * mDefaultColor.
     */
    private TypedArray mColorArray;
    private ScreenTimeData mScreenTimeInfo;
    private int mAppNameSize;
    private final int mAppBaseline;
    private final int mTimeBaseline;
    private int mPerTimeSize;
    private final int mRectGapWidth;
    private final int mTimeRectHeight;
    private final int mRectRadius;
    /**
     * Floor for every computed segment width, so a tiny share still shows a visible sliver.
     */
    private final int mMinRectWidth;
    //圆角
    private float[] mRadii;
    /**
     * Reused for each rounded end segment; reset before each new shape is added.
     */
    private Path mPath;
    //特殊矩形
    private RectF mRectF;
    //真实总时长
    private long mRealTotalTime = 0;

    /**
     * Reused across draws and cleared at the start of each rebuild.
     */
    private final StringBuilder usageDetailSb = new StringBuilder();
    /**
     * Talkback entries in drawing order, which runs right to left; cleared at the start of every
     * draw that fills it.
     */
    private final List<String> strings = new ArrayList<>();
    /**
     * Receives the assembled accessibility text after every draw; may be left null.
     */
    public OnGraphDrawListener onGraphDrawListener;

    /**
     * Walks strings backwards so the right-to-left drawing order becomes left-to-right reading
     * order (index 0 first), then hands the result to the listener if one is set.
     */
    private void generateTalkbackData(OnGraphDrawListener onGraphDrawListener) {
        usageDetailSb.delete(0, usageDetailSb.length());

        for (int i = strings.size() - 1; i >= 0; i--) {
            usageDetailSb.append(strings.get(i));
        }

        if (onGraphDrawListener != null) {
            onGraphDrawListener.onTalkbackText(getAccessibilityString());
        }

        AppLog.debugLegacy(TAG, "PercentStackedGraph. >>> " + usageDetailSb.toString());
    }

    private String getAccessibilityString() {
        if (usageDetailSb != null) {
            return usageDetailSb.toString();
        }
        return "";
    }

    public PercentStackedGraph(Context context) {
        this(context, null);
    }

    public PercentStackedGraph(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colours and dimensions are read once here; the final dimension fields cannot change later,
     * while the name and time text sizes may still be replaced in init.
     */
    public PercentStackedGraph(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultColor = getContext().getColor(R.color.screen_time_default_color);
        mColorArray = getResources().obtainTypedArray(R.array.screen_time_rect_color);
        mAppNameSize = getResources().getDimensionPixelSize(R.dimen.screen_time_app_name_size);
        mAppBaseline = getResources().getDimensionPixelSize(R.dimen.screen_time_app_name_baseline);
        mTimeBaseline = getResources().getDimensionPixelSize(R.dimen.screen_time_used_time_baseline);
        mPerTimeSize = getResources().getDimensionPixelSize(R.dimen.screen_time_per_time_size);

        mRectGapWidth = getResources().getDimensionPixelSize(R.dimen.screen_time_rect_gap);
        mTimeRectHeight = getResources().getDimensionPixelSize(R.dimen.screen_time_rect_height);
        mRectRadius = getResources().getDimensionPixelSize(R.dimen.screen_time_percent_graph_radius);
        mMinRectWidth = getResources().getDimensionPixelSize(R.dimen.screen_time_percent_rect_min_width);

        mTimeRectPaint = new Paint();
        mTypeNamePaint = new Paint();
        mPerTimePaint = new Paint();
        mRadii = new float[8];

        // Must run after the three paints are created, because init configures them.
        init();
    }

    private void init() {
        AppLog.debugLegacy(TAG, "init");
        mTimeRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTimeRectPaint.setColor(mDefaultColor);
        int systemLevel= FontSizeUtils.getSystemLevel(mContext);
        //当字号为最大值时，调整应用名和使用时间的图表大小
        if(systemLevel==6||systemLevel==7){
        mAppNameSize = getResources().getDimensionPixelSize(R.dimen.screen_time_app_name_largest_size);
        mPerTimeSize = getResources().getDimensionPixelSize(R.dimen.screen_time_per_time_largest_size);
    }
        // The text sizes are applied only after the possible largest-font override above, so that
        // override takes effect.
        mTypeNamePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTypeNamePaint.setTextSize(mAppNameSize);
        mTypeNamePaint.setColor(getContext().getColor(R.color.color_FF000000));

        mPerTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPerTimePaint.setTextSize(mPerTimeSize);
        mPerTimePaint.setColor(getContext().getColor(R.color.color_first_level_text));
        mRectF = new RectF();
        mPath = new Path();

    }

    @Override
    public void onDraw(Canvas canvas) {
        ReflectUtils2.setCanvasNightMode(canvas, 0);
        // Text colours are chosen again on every draw, so a night-mode switch shows on the next
        // redraw.
        if (NightModeManager.getInstance().isNightMode()) {
            mTypeNamePaint.setColor(getContext().getColor(R.color.color_E6FFFFFF));
            mPerTimePaint.setColor(getContext().getColor(R.color.color_first_level_text_night));
        } else {
            mTypeNamePaint.setColor(getContext().getColor(R.color.screen_time_app_name));
            mPerTimePaint.setColor(getContext().getColor(R.color.color_first_level_text));
        }
        // Null data, an empty list and a zero total all fall through to the no-data bar at the
        // end; both populated branches return early.
        if (mScreenTimeInfo != null) {
            if (mAppTimeUsageByTypeList == null || mAppTimeUsageByTypeList.size() == 0) {

            } else if (mRealTotalTime == 0) {

            } else if (mAppTimeUsageByTypeList.size() == 1) {
                //当仅有一个类型时，绘制一个圆角矩形
                mTimeRectPaint.setColor(mColorArray.getColor(0, mDefaultColor));
                AppUsageInfo appUsageInfo = mAppTimeUsageByTypeList.get(0);
                // A single type fills the whole width with all four corners rounded; its text
                // starts at x = 0 without any fit check.
                canvas.drawRoundRect(0, 0, getWidth(), mTimeRectHeight, mRectRadius, mRectRadius, mTimeRectPaint);
                String type = appUsageInfo.label;
                long usageTime  = appUsageInfo.values;
                String timeDesc = TextFitUtils.formatScreenTime(usageTime, getContext());

                canvas.drawText(type, 0, mAppBaseline, mTypeNamePaint);
                canvas.drawText(timeDesc, 0, mTimeBaseline, mPerTimePaint);

                strings.clear();
                strings.add(type + KEY + timeDesc + KEY);

                // The single entry becomes the whole talkback text.
                generateTalkbackData(onGraphDrawListener);
                return;
            } else {
                strings.clear();
                // tempX is the right edge of the space still free and tempTime the time not yet
                // drawn. Each segment takes time / tempTime of tempX. Example: width 300, gap 4,
                // times 60, 30, 10. Index 2 gets 30 px (270–300), leaving tempX = 266 and tempTime
                // = 90. Index 1 gets (int)(266 × 30 / 90) = 88 (178–266), leaving 174. Index 0
                // fills 0–174.
                int tempX = getWidth();
                long tempTime = mRealTotalTime;
                //当存在多个类型时，从右向左依次绘制各类型的矩形
                for (int i = mAppTimeUsageByTypeList.size() - 1; i >= 0; i--) {
                    // Colours follow list position, not drawing order, so index 0 always uses the
                    // first colour.
                    mTimeRectPaint.setColor(i < mColorArray.length() ? mColorArray.getColor(i, mDefaultColor) : mDefaultColor);
                    AppUsageInfo appUsageInfo = mAppTimeUsageByTypeList.get(i);
                    long time = appUsageInfo.values;
                    String timeDesc = TextFitUtils.formatScreenTime(time, getContext());
                    if (i == mAppTimeUsageByTypeList.size() - 1) {
                        int rectCurrentWidth;
                        if (tempTime == 0) {
                            rectCurrentWidth = mMinRectWidth;
                            AppLog.error(TAG, "leftTime = 0");
                        } else {
                            // The division is done in double; the cast below then truncates, so
                            // any lost pixels pass on to later segments.
                            double percent = (1.0 * time / tempTime);
                            rectCurrentWidth = (int) (tempX * percent);
                        }
                        if (rectCurrentWidth < mMinRectWidth) {
                            rectCurrentWidth = mMinRectWidth;
                        }
                        int left = tempX - rectCurrentWidth;
                        int totalWidth = tempX;
                        //最后一个矩形为特殊矩形
                        mRectF.set(left, 0, totalWidth, mTimeRectHeight);
                        // Per the Path.addRoundRect order (x/y pairs for top-left, top-right,
                        // bottom-right, bottom-left), this rounds only the right corners, keeping
                        // the left side square against its neighbour.
                        mRadii[7] = 0;
                        mRadii[6] = 0;
                        mRadii[1] = 0;
                        mRadii[0] = 0;
                        mRadii[5] = mRectRadius;
                        mRadii[4] = mRectRadius;
                        mRadii[3] = mRectRadius;
                        mRadii[2] = mRectRadius;
                        mPath.reset();
                        mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                        canvas.drawPath(mPath, mTimeRectPaint);

                        // The label and time are drawn only if the formatted time fits the segment
                        // width; the label is shortened to that width. A segment whose text is
                        // skipped also gets no talkback entry.
                        if (TextFitUtils.fitsWithin(timeDesc, rectCurrentWidth, mPerTimePaint)) {
                            canvas.drawText(TextFitUtils.ellipsizeToWidth(appUsageInfo.label, rectCurrentWidth, mTypeNamePaint), left, mAppBaseline, mTypeNamePaint);
                            canvas.drawText(timeDesc, left, mTimeBaseline, mPerTimePaint);

                            strings.add(appUsageInfo.label + KEY + timeDesc + KEY);
                        }
                        // Move the free edge left past this segment and one gap, and remove its
                        // time from the remainder.
                        tempX = tempX - rectCurrentWidth - mRectGapWidth;
                        tempTime = tempTime - time;
                    } else if (i == 0) {
                        // The leftmost segment takes all remaining width, so the bar always
                        // reaches x = 0 whatever rounding happened earlier.
                        int rectCurrentWidth = tempX;
                        // This width only feeds the text-fit check below; the drawn shape still
                        // spans 0 to tempX.
                        if (tempX < mRectGapWidth) {
                            rectCurrentWidth = mMinRectWidth;
                        }
                        int left = 0;
                        int totalWidth = tempX;
                        mRectF.set(left, 0, totalWidth, mTimeRectHeight);
                        // Mirror of the rightmost case: only the top-left and bottom-left corners
                        // are rounded.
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

                        if (TextFitUtils.fitsWithin(timeDesc, rectCurrentWidth, mPerTimePaint)) {
                            canvas.drawText(TextFitUtils.ellipsizeToWidth(appUsageInfo.label, rectCurrentWidth, mTypeNamePaint), 0, mAppBaseline, mTypeNamePaint);
                            canvas.drawText(timeDesc, 0, mTimeBaseline, mPerTimePaint);

                            strings.add(appUsageInfo.label + KEY + timeDesc + KEY);
                        }
                        tempX = 0;
                        tempTime = 0;
                    } else {
                        int rectCurrentWidth;
                        // A middle segment is a plain square-cornered rect sized from the
                        // remaining width and remaining time, like the rightmost one.
                        double percent = (1.0 * time / tempTime);
                        rectCurrentWidth = (int) (tempX * percent);
                        if (rectCurrentWidth < mMinRectWidth) {
                            rectCurrentWidth = mMinRectWidth;
                        }
                        int left = tempX - rectCurrentWidth;
                        canvas.drawRect(left, 0, tempX, mTimeRectHeight, mTimeRectPaint);

                        if (TextFitUtils.fitsWithin(timeDesc, rectCurrentWidth, mPerTimePaint)) {
                            canvas.drawText(TextFitUtils.ellipsizeToWidth(appUsageInfo.label, rectCurrentWidth, mTypeNamePaint), left, mAppBaseline, mTypeNamePaint);
                            canvas.drawText(timeDesc, left, mTimeBaseline, mPerTimePaint);

                            strings.add(appUsageInfo.label + KEY + timeDesc + KEY);
                        }
                        tempX = tempX - rectCurrentWidth - mRectGapWidth;
                        tempTime = tempTime - time;
                    }
                }
                generateTalkbackData(onGraphDrawListener);
                return;
            }
        }
        // Placeholder path: the bar colour depends on night mode, and the no-data string is the
        // only text and talkback entry.
        if (NightModeManager.getInstance().isNightMode()) {
            mTimeRectPaint.setColor(getContext().getColor(R.color.screen_time_default_color_night));
        } else {
            mTimeRectPaint.setColor(getContext().getColor(R.color.color_first_level_text));
        }
        canvas.drawRoundRect(0, 0, getWidth(), mTimeRectHeight, mRectRadius, mRectRadius, mTimeRectPaint);
        canvas.drawText(getResources().getString(R.string.screen_time_no_data), 0, mAppBaseline, mTypeNamePaint);

        strings.clear();
        strings.add(getResources().getString(R.string.screen_time_no_data));

        generateTalkbackData(onGraphDrawListener);
    }

    /**
     * A null argument leaves the old list and total in place, but onDraw then shows the no-data
     * bar because mScreenTimeInfo is null.
     */
    public void setData(ScreenTimeData systemTimeInfo) {
        mScreenTimeInfo = systemTimeInfo;
        if (mScreenTimeInfo != null) {
            mAppTimeUsageByTypeList = mScreenTimeInfo.getAppUsageByTypeList();
            mRealTotalTime = 0;
            // The total is rebuilt from zero on each call, so it always matches the current list.
            for (AppUsageInfo appUsageInfo : mAppTimeUsageByTypeList) {
                mRealTotalTime = mRealTotalTime + appUsageInfo.values;
            }
        }
        // Schedules a redraw; the layout and talkback text are recomputed only in onDraw.
        invalidate();
    }

    /**
     * Callback for the accessibility text built on each draw.
     */
    public interface OnGraphDrawListener{
        void onTalkbackText(String string);
    }
}
