/*
 * Draws one month of a calendar as a grid into an offscreen bitmap, then copies that bitmap onto
 * the view's canvas. Each cell shows the Gregorian day number, and in a Chinese locale also lunar
 * text and work or leave markers, plus event dots and highlighted today and selected-day
 * backgrounds. setSelectedDay builds a MonthDisplayHelper for the selected month, setInfo loads
 * per-day flags and calls redraw, and onDraw repaints the bitmap only while the redraw flag is
 * set. Every painted day yields an accessibility record; onDraw adds festival names from the
 * calendar service and passes the records to the accessibility helper. Taps on in-month cells pass
 * the chosen date to CalendarCardUtils.openCalendar.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.evmerel.calendar.sdk.models.HolidayInfo;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.customcard.calendar.CalendarAccessibilityHelper;
import com.vivo.mirafen.card.cardimpl.customcard.calendar.CalendarAccessibilityInfo;
import com.vivo.mirafen.card.cardimpl.customcard.calendar.CalendarInfo;
import com.vivo.mirafen.utils.common.ReflectUtils;
import com.vivo.mirafen.utils.common.SurfaceCompat;
import com.vivo.mirafen.widgetcard.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.calendar.data.CalendarDate;
import app.calendar.data.CalendarServiceLocator;

import app.calendar.festival.FestivalFilter;
import app.calendar.festival.FestivalInfo;
import app.calendar.festival.FestivalParams;

import app.calendar.util.CalendarCardUtils;

import app.log.AppLog;

import app.threading.ExecutorHelper;

import titleView.CalendarListener;

public class MirafenCalendarView extends View {
    private static final String TAG = "MirafenCalendarView";
    /**
     * Offscreen bitmap holding the last painted grid; mCanvas draws into it, and drawingCalc
     * replaces both together.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Source and destination rectangle for copying the whole bitmap; drawingCalc resets it to the
     * view size.
     */
    private Rect mBitmapRect = new Rect();
    private Paint mGregorianPaint;
    private Paint mLunarPaint;
    private Paint mWorkLeavePaint;
    private Drawable mEventDotBackground;
    private Drawable mSelectedDayBackground;
    private Drawable mTodayBackground;
    /**
     * Column width in pixels, set in onMeasure; while it is zero, getSelectedCol returns column 0.
     */
    private int mCellWidth;
    /**
     * These rectangles are rewritten for every cell in drawBox, so their values only hold for the
     * cell being drawn.
     */
    private Rect mBackgroundRect = new Rect();
    private Rect mEventDotRect = new Rect();
    private Rect mNumberRect = new Rect();
    private MonthDisplayHelper mMonthDisplayHelper;
    private GestureDetector mGestureDetector;
    /**
     * Dirty flag: redraw sets it, and it is cleared after doDraw paints into a real canvas; while
     * it is false, onDraw only copies the cached bitmap.
     */
    private boolean mRedrawScreen = true;
    /**
     * Not final because init replaces both text sizes with font-scaled values on a worker thread.
     */
    private int MONTH_DAY_TEXT_SIZE;
    private int MONTH_LUNAR_DAY_TEXT_SIZE;
    private final int MONTH_X_PADDING;
    private final int WORK_LEAVE_PADDING;
    /**
     * Gap above each row, chosen by setDimens from the number of week rows.
     */
    private int mGridVerticalGap;
    private int GRID_LENGTH;
    private final int GRID_BACKGROUND_OVERFLOW_EDGE;
    private final int GRID_EVENT_PADDING;
    private final int EVENT_BACKGROUND_LENGTH;
    /**
     * First day of week last seen by setInfo; when the setting differs, setInfo rebuilds the month
     * helper.
     */
    private int mWeekStartDay = 1;
    private int mMonthWeekendDayColor = getResources().getColor(R.color.calendar_weekend_grey);
    private int mMonthDayNumberColor = getResources().getColor(R.color.black_color);
    private int mMonthTodayNumberColor = getResources().getColor(R.color.white_color);
    private int mMonthWorkLeaveColor = BaseUtils.getButtonFillBlueColor(getContext());
    private CalendarAccessibilityHelper calendarAccessibilityHelper;
    private Context mContext;
    private NumberFormat mNumberFormat = NumberFormat.getInstance();
    private boolean mIsCN = CalendarCardUtils.isChineseLocale();
    private int TOTAL_ROW = 6;
    private int TOTAL_COL = 7;
    /**
     * Indexed [row][col] like the month helper grid; filled only when mIsCN is true.
     */
    private String[][] mLunarDays = new String[TOTAL_ROW][TOTAL_COL];
    /**
     * Indexed by day of month minus one, so index 0 is day 1; 31 entries cover the longest month.
     */
    private boolean[] mEventDays = new boolean[31];
    private boolean[] mWorkDays = new boolean[31];
    private boolean[] mLeaveDays = new boolean[31];
    private CalendarDate mToday = new CalendarDate();
    private CalendarDate mSelectedDay = new CalendarDate();
    private String mWorkString = getResources().getString(R.string.calendar_work);
    private String mLeaveString = getResources().getString(R.string.calendar_leave);
    /**
     * Bounds of the festival query, set in onDraw from the first and last accessibility records.
     */
    private CalendarDate startVivoTime = new CalendarDate();
    private CalendarDate endVivoTime = new CalendarDate();
    private List<FestivalInfo> festivalList = new ArrayList<>();
    /**
     * Accessibility records keyed 0 to n-1 in the order drawBox adds them; rows and columns are
     * scanned in order, so keys rise with the day of month.
     */
    private HashMap<Integer, CalendarAccessibilityInfo> items = new HashMap<>();
    private CalendarListener festivalGotListener = new CalendarListener() {
        @Override
        public void onFestivalsGot(int i, List<FestivalInfo> list) {
            // A null list leaves the previous festivals in place; a non-null list replaces them
            // entirely.
            if (list != null) {
                festivalList.clear();
                festivalList.addAll(list);
            }
        }
    };

    public MirafenCalendarView(Context context) {
        this(context, null);
    }

    public MirafenCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirafenCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel dimensions are read before init, because init sizes the paints from them.
        MONTH_DAY_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.calendar_card_number_text);
        MONTH_LUNAR_DAY_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.calendar_card_info);
        MONTH_X_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_month_x_padding);
        WORK_LEAVE_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_work_leave_padding);
        GRID_LENGTH = getResources().getDimensionPixelSize(R.dimen.calendar_grid_length);
        GRID_BACKGROUND_OVERFLOW_EDGE = getResources()
                .getDimensionPixelSize(R.dimen.calendar_grid_background_overflow_edge);
        GRID_EVENT_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_grid_event_padding);
        EVENT_BACKGROUND_LENGTH = getResources().getDimensionPixelSize(R.dimen.calendar_event_dot_size);
        // mContext must be set before init: the gesture detector and setMonthDisplayHelper both
        // read it.
        mContext = context;
        init();
    }

    private void init() {
        // The helper is kept in a field because onDraw feeds it day records and dispatchHoverEvent
        // routes hover events through it.
        ViewCompat.setAccessibilityDelegate(this, calendarAccessibilityHelper = new CalendarAccessibilityHelper(this));
        final Context context = AppContextProvider.getContext();
        // Calling with execute false fills mToday and builds mMonthDisplayHelper; this must happen
        // before any measure, draw or touch, since all of them read the helper.
        setSelectedDay(System.currentTimeMillis(), false);
        mGregorianPaint = new Paint();
        mGregorianPaint.setStyle(Paint.Style.FILL);
        mGregorianPaint.setAntiAlias(true);
        mGregorianPaint.setTextAlign(Paint.Align.CENTER);
        mGregorianPaint.setTextSize(MONTH_DAY_TEXT_SIZE);
        mGregorianPaint.setColor(mMonthDayNumberColor);
        mGregorianPaint.setFakeBoldText(true);

        mLunarPaint = new Paint();
        mLunarPaint.setStyle(Paint.Style.FILL);
        mLunarPaint.setAntiAlias(true);
        mLunarPaint.setTextAlign(Paint.Align.CENTER);
        mLunarPaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
        mLunarPaint.setColor(mMonthDayNumberColor);

        mWorkLeavePaint = new Paint();
        mWorkLeavePaint.setStyle(Paint.Style.FILL);
        mWorkLeavePaint.setAntiAlias(true);
        mWorkLeavePaint.setTextAlign(Paint.Align.CENTER);
        mWorkLeavePaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
        mWorkLeavePaint.setColor(mMonthWorkLeaveColor);
        mWorkLeavePaint.setFakeBoldText(true);

        mTodayBackground = context.getDrawable(R.drawable.calendar_today_bg);
        // SRC_ATOP tints only the drawable's opaque pixels, so its shape is kept while it takes
        // the button fill colour.
        mTodayBackground.setColorFilter(
                BaseUtils.getButtonFillBlueColor(context), PorterDuff.Mode.SRC_ATOP);
        // Night mode picks the dark dot and selected-day drawables; onNightModeChanged swaps them
        // again later.
        if (NightModeManager.getInstance().isNightMode()) {
            mEventDotBackground = context.getDrawable(R.drawable.calendar_event_dot_dark);
            mSelectedDayBackground = context.getDrawable(R.drawable.calendar_selected_day_night_bg);
        } else {
            mEventDotBackground = context.getDrawable(R.drawable.calendar_event_dot);
            mSelectedDayBackground = context.getDrawable(R.drawable.calendar_selected_day_bg);
        }

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector tracking the gesture, so it can
                // report onSingleTapUp.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll and fling return false, so onTouchEvent passes those events on to
                // View.onTouchEvent.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                int row = getSelectedRow(event);
                int col = getSelectedCol(event);
                // A tap outside the current month changes nothing but is still reported as
                // handled.
                if (mMonthDisplayHelper.isWithinCurrentMonth(row, col)) {
                    // The new date starts from the selected timestamp, so year and month carry
                    // over and only the day changes. With day 15 selected, a tap on the cell
                    // holding 8 gives day 8 of the same month.
                    CalendarDate calendarDate = new CalendarDate();
                    calendarDate.setTimeInMillis(getSelectedDay());
                    calendarDate.setDayOfMonth(mMonthDisplayHelper.getDayAt(row, col));
                    // With execute true, only mSelectedDay changes before openCalendar runs;
                    // mToday and the month helper stay as they are.
                    setSelectedDay(calendarDate.getTimeInMillis(), true);
                    redraw(true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        }, new Handler(Looper.getMainLooper()));
        // The font-scaled sizes replace the raw pixel sizes once, and the three paints are resized
        // on the executor's thread.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                MONTH_DAY_TEXT_SIZE = BaseUtils.getScaledFontSizeByDp(MONTH_DAY_TEXT_SIZE, mContext);
                MONTH_LUNAR_DAY_TEXT_SIZE = BaseUtils.getScaledFontSizeByDp(MONTH_LUNAR_DAY_TEXT_SIZE, mContext);

                mGregorianPaint.setTextSize(MONTH_DAY_TEXT_SIZE);
                mLunarPaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
                mWorkLeavePaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
            }
        }, "calendar init");
    }

    public void setSelectedDay(long timeMillis, boolean execute) {
        // The current default zone is applied on each call, so the stored dates follow zone
        // changes.
        String tz = TimeZone.getDefault().getID();
        mSelectedDay.setTimeZoneId(tz);
        mSelectedDay.setTimeInMillis(timeMillis);
        if (execute) {
            CalendarCardUtils.openCalendar(timeMillis);
        } else {
            // Only the non-executing path refreshes today to the current time and rebuilds the
            // grid for the selected year and month.
            mToday.setTimeZoneId(tz);
            mToday.setTimeInMillis(System.currentTimeMillis());
            setMonthDisplayHelper(mSelectedDay.getYear(), mSelectedDay.getMonth());
        }
    }

    private int getSelectedRow(MotionEvent event) {
        // The row count is the row holding the last day plus one, and the height is split evenly
        // among those rows. With 5 rows and a 500 px height, cellHeight is 100 and y = 430 maps to
        // row 4.
        int numberOfWeek = mMonthDisplayHelper.getRowOf(mMonthDisplayHelper.getNumberOfDaysInMonth());
        int cellHeight = getHeight() / (numberOfWeek + 1);
        // cellHeight is zero when the height is less than the row count; row 0 is returned to
        // avoid dividing by zero.
        if (cellHeight == 0) {
            return 0;
        }
        int row = (int) event.getY() / cellHeight;
        if (row > numberOfWeek) {
            row = numberOfWeek;
        }
        return row >= 0 ? row : 0;
    }

    private int getSelectedCol(MotionEvent event) {
        if (mCellWidth == 0) {
            return 0;
        }
        // Padding is subtracted before dividing. With padding 20 and cell width 100, x = 275 gives
        // 255 / 100 = column 2; results beyond 6 or below 0 are clamped.
        int column = (((int) event.getX()) - MONTH_X_PADDING) / mCellWidth;
        if (column >= TOTAL_COL) {
            column = TOTAL_COL - 1;
        }
        return column >= 0 ? column : 0;
    }

    /**
     * Measures the bounds of the actual glyphs, so the height depends on the characters in the
     * text, not on font metrics.
     */
    private int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 740 with padding 20 gives (740 - 40) / 7 = 100 px per
        // column.
        mCellWidth = (getMeasuredWidth() - MONTH_X_PADDING * 2) / TOTAL_COL;
        // Marks the bitmap dirty so the next onDraw repaints at the new cell width, without asking
        // for an extra invalidate.
        redraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SurfaceCompat.beginTrace("CalendarViewDraw");
        if (mRedrawScreen) {
            // The bitmap is checked and reallocated only when a repaint is pending.
            drawingCalc(getWidth(), getHeight());
        }
        Canvas canvas1 = mCanvas;
        if (canvas1 != null) {
            ReflectUtils.setCanvasNightMode(canvas1, 0);
            // Clearing to transparent removes the previous frame's highlights before the cells are
            // repainted.
            canvas1.drawColor(0, PorterDuff.Mode.CLEAR);
            doDraw(canvas1);
            // The flag stays set when no canvas exists, such as at zero size, so a later draw
            // still repaints.
            mRedrawScreen = false;
        }
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mBitmapRect, mBitmapRect, null);
        }
        // 获取vivo日历节日
        startVivoTime.setTimeInMillis(items.get(0).getTimeStamp());
        endVivoTime.setTimeInMillis(items.get(items.size() - 1).getTimeStamp());
        FestivalParams vivoFestivalParams = new FestivalParams.Builder()
                .setStartDate(startVivoTime)
                .setEndDate(endVivoTime)
                .setLanguage(Locale.getDefault())
                .setArea("N")
                .build();
        CalendarServiceLocator.getInstance(AppContextProvider.getContext())
                .queryFestivals(vivoFestivalParams, festivalGotListener);
        // Each festival is compared with every record's date formatted as yyyyMMdd in the current
        // zone; on a match, the first entry of its areas becomes that day's festive text.
        for (int i = 0; i < festivalList.size(); i++) {
            FestivalInfo festivalInfo = festivalList.get(i);
            for (int j = 0; j < items.size(); j++) {
                String yearMonth = TimeUtils.formatWithPattern(items.get(j).getTimeStamp(), "yyyyMMdd", TimeUtils.getCurrentTimeZoneName());
                if (TextUtils.equals(yearMonth, festivalInfo.getAreaCode())) {
                    String[] areas = festivalInfo.getAreas();
                    if (areas != null && areas.length > 0) {
                        items.get(j).setFestive(areas[0]);
                        AppLog.debugLegacy(TAG, "festiveName: " + areas[0]);
                    }
                }
            }
        }
        // The helper gets the record map again on every draw, including any festive text just
        // added.
        calendarAccessibilityHelper.setDayInfos(items);
        SurfaceCompat.endTrace();
    }

    private void doDraw(Canvas canvas) {
        AppLog.debugLegacy(TAG, "mirafen calendar view do draw");
        // Clearing first makes the keys restart at 0; drawBox adds one record per in-month day.
        items.clear();
        for (int row = 0; row < TOTAL_ROW; row++) {
            for (int col = 0; col < TOTAL_COL; col++) {
                drawBox(row, col, canvas);
            }
        }
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events go to the accessibility helper first, and reach the default handling only
        // when the helper does not take them.
        if (calendarAccessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true, the detector consumes every touch that reaches it.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return super.getAccessibilityNodeProvider();
    }


    private void setMonthDisplayHelper(int year, int month) {
        // The helper's month is zero-based; drawBox adds 1 when it builds date strings.
        mMonthDisplayHelper = new MonthDisplayHelper(year, month, CalendarCardUtils.getFirstDayOfWeek(mContext));
        // The row index of the last day plus one is the number of week rows shown.
        setDimens(mMonthDisplayHelper.getRowOf(mMonthDisplayHelper.getNumberOfDaysInMonth()) + 1);
        if (mIsCN) {
            CalendarServiceLocator.getInstance(AppContextProvider.getContext())
                    .fillLunarDays(mMonthDisplayHelper, mLunarDays);
        }
    }

    private void setDimens(int numberOfWeeks) {
        // A value of 0 keeps the previous gap, 4 and 5 have their own dimensions, and any other
        // count uses the six-row gap.
        switch (numberOfWeeks) {
            case 0:
                break;
            case 4:
                mGridVerticalGap = getResources().getDimensionPixelSize(R.dimen.calendar_grid_vertical_gap_row4);
                break;
            case 5:
                mGridVerticalGap = getResources().getDimensionPixelSize(R.dimen.calendar_grid_vertical_gap_row5);
                break;
            default:
                mGridVerticalGap = getResources().getDimensionPixelSize(R.dimen.calendar_grid_vertical_gap_row6);
                break;
        }
    }

    private void drawBox(int row, int col, Canvas canvas) {
        // All 42 cells are visited, and cells outside the month draw nothing and add no record.
        if (!mMonthDisplayHelper.isWithinCurrentMonth(row, col)) {
            return;
        }

        int day = mMonthDisplayHelper.getDayAt(row, col);
        // The flag arrays are indexed by day - 1, so days outside 1 to 31 are logged and skipped.
        if (day < 1 || day > 31) {
            AppLog.error(TAG, "day error");
            return;
        }

        CalendarAccessibilityInfo mOneDayInfo = new CalendarAccessibilityInfo();
        // The selected state compares only the day of month, while today must also match the
        // helper's year and month.
        boolean selected = mSelectedDay.getDayOfMonth() == day;
        boolean today = mToday.getYear() == mMonthDisplayHelper.getYear()
                && mToday.getMonth() == mMonthDisplayHelper.getMonth()
                && mToday.getDayOfMonth() == day;
        int x = getTextX(col);
        mNumberRect.left = x - GRID_LENGTH / 2;
        mNumberRect.right = x + GRID_LENGTH / 2;
        // Example: with GRID_LENGTH 60 and a gap of 10, row 2 starts at y = 120 + 30 = 150, so the
        // number box spans 150 to 210.
        int y = row * GRID_LENGTH + (row + 1) * mGridVerticalGap;
        mNumberRect.top = y;
        mNumberRect.bottom = y + GRID_LENGTH;
        // The background extends GRID_BACKGROUND_OVERFLOW_EDGE beyond the number box on every
        // side.
        mBackgroundRect.left = mNumberRect.left - GRID_BACKGROUND_OVERFLOW_EDGE;
        mBackgroundRect.top = mNumberRect.top - GRID_BACKGROUND_OVERFLOW_EDGE;
        mBackgroundRect.right = mNumberRect.right + GRID_BACKGROUND_OVERFLOW_EDGE;
        mBackgroundRect.bottom = mNumberRect.bottom + GRID_BACKGROUND_OVERFLOW_EDGE;

        // The event dot is centred on the column, GRID_EVENT_PADDING below the number box.
        mEventDotRect.left = x - EVENT_BACKGROUND_LENGTH / 2;
        mEventDotRect.top = mNumberRect.bottom + GRID_EVENT_PADDING;
        mEventDotRect.right = mEventDotRect.left + EVENT_BACKGROUND_LENGTH;
        mEventDotRect.bottom = mEventDotRect.top + EVENT_BACKGROUND_LENGTH;
        // Today's background wins when the day is both today and selected.
        if (today) {
            mTodayBackground.setBounds(mBackgroundRect);
            mTodayBackground.draw(canvas);
        } else if (selected) {
            mSelectedDayBackground.setBounds(mBackgroundRect);
            mSelectedDayBackground.draw(canvas);
        }
        if (mEventDays[day - 1]) {
            mEventDotBackground.setBounds(mEventDotRect);
            mEventDotBackground.draw(canvas);
        }
        int paintColor;
        // Colour priority is today or selected first, then Saturday and Sunday columns, then
        // ordinary days, with night variants read fresh on each call.
        if (today || selected) {
            paintColor = mMonthTodayNumberColor;
        } else if (CalendarCardUtils.isSunday(col, mMonthDisplayHelper.getWeekStartDay())
                || CalendarCardUtils.isSaturday(col, mMonthDisplayHelper.getWeekStartDay())) {
            if (NightModeManager.getInstance().isNightMode()) {
                paintColor = getContext().getColor(R.color.calendar_weekend_grey_night);
            } else {
                paintColor = mMonthWeekendDayColor;
            }
        } else {
            if (NightModeManager.getInstance().isNightMode()) {
                paintColor = getContext().getColor(R.color.first_level_color_night);
            } else {
                paintColor = mMonthDayNumberColor;
            }
        }
        mGregorianPaint.setColor(paintColor);
        mLunarPaint.setColor(paintColor);
        String dayNumber = mNumberFormat.format(day);
        // In a Chinese locale the number sits at the top, leaving the bottom for lunar text.
        // Otherwise it is centred: for a top of 150, a box of 60 and text height 30, the baseline
        // is 210 - 15 = 195.
        int y1 = mIsCN ?
                mNumberRect.top + getTextHeight(dayNumber, mGregorianPaint) :
                mNumberRect.bottom - (GRID_LENGTH - getTextHeight(dayNumber, mGregorianPaint)) / 2;
        canvas.drawText(dayNumber, x, y1, mGregorianPaint);
        if (mIsCN) {
            canvas.drawText(mLunarDays[row][col], x, mNumberRect.bottom, mLunarPaint);
            y1 = mNumberRect.top + getTextHeight(dayNumber, mWorkLeavePaint);
            // The work or leave marker is drawn just right of the background, and work takes
            // precedence when both flags are set.
            x = mBackgroundRect.right + WORK_LEAVE_PADDING;
            if (mWorkDays[day - 1]) {
                canvas.drawText(mWorkString, x, y1, mWorkLeavePaint);
            } else if (mLeaveDays[day - 1]) {
                canvas.drawText(mLeaveString, x, y1, mWorkLeavePaint);
            }
        }
        // The record's timestamp is midnight of the day, parsed from a date string; adding 1 turns
        // the zero-based helper month into a calendar month.
        long time = TimeUtils.parseDateTimeMillis(mMonthDisplayHelper.getYear()
                + "-"
                + (mMonthDisplayHelper.getMonth() + 1)
                + "-" + dayNumber + " 00:00:00");
        CalendarDate targetDate = new CalendarDate();
        targetDate.setTimeInMillis(time);
        FestivalFilter festivalInfo = CalendarServiceLocator.getInstance(AppContextProvider.getContext())
                .getLunarInfo(targetDate);
        // The record gets its own copy because mBackgroundRect is overwritten by the next cell.
        Rect rect = new Rect();
        rect.top = mBackgroundRect.top;
        rect.bottom = mBackgroundRect.bottom;
        rect.left = mBackgroundRect.left;
        rect.right = mBackgroundRect.right;
        mOneDayInfo.setRect(rect);
        mOneDayInfo.setGregorianDay(mMonthDisplayHelper.getYear()
                + "/"
                + (mMonthDisplayHelper.getMonth() + 1)
                + "/" + dayNumber);
        mOneDayInfo.setLunarDay(festivalInfo.getName());
        mOneDayInfo.setWeekDay(getWeekDay(targetDate.getDayOfWeek()));
        mOneDayInfo.setTimeStamp(time);
        // Using the current size as the key gives consecutive keys from 0 in draw order.
        items.put(items.size(), mOneDayInfo);
    }

    private String getWeekDay(int dayOfWeek) {
        // Maps Calendar day constants to localized names; any other value gives an empty string.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return getContext().getResources().getString(R.string.calendar_view_sunday);
            case Calendar.MONDAY:
                return getContext().getResources().getString(R.string.calendar_view_monday);
            case Calendar.TUESDAY:
                return getContext().getResources().getString(R.string.calendar_view_tuesday);
            case Calendar.WEDNESDAY:
                return getContext().getResources().getString(R.string.calendar_view_wednesday);
            case Calendar.THURSDAY:
                return getContext().getResources().getString(R.string.calendar_view_thursday);
            case Calendar.FRIDAY:
                return getContext().getResources().getString(R.string.calendar_view_friday);
            case Calendar.SATURDAY:
                return getContext().getResources().getString(R.string.calendar_view_saturday);
            default:
                return "";
        }
    }

    private int getTextX(int column) {
        // Returns the column's horizontal centre: with padding 20 and width 100, column 3 gives 20
        // + 50 + 300 = 370.
        return MONTH_X_PADDING + mCellWidth / 2 + mCellWidth * column;
    }

    public void redraw(boolean invalidate) {
        // Always marks the bitmap dirty; invalidate is requested only when asked, leaving callers
        // such as onMeasure to rely on the draw that follows.
        mRedrawScreen = true;
        if (invalidate) {
            invalidate();
        }
    }

    private void drawingCalc(int width, int height) {
        // An existing bitmap is reused only when it is not recycled and matches the size exactly;
        // otherwise the old one is recycled and a new ARGB_8888 bitmap is made.
        if (mBitmap == null || mBitmap.isRecycled()
                || mBitmap.getHeight() != height || mBitmap.getWidth() != width) {
            // A zero or negative size leaves the current bitmap and canvas untouched, which may
            // mean both stay null.
            if (width > 0 && height > 0) {
                if (mBitmap != null) {
                    mCanvas = null;
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            }
        }
        mBitmapRect.top = 0;
        mBitmapRect.bottom = height;
        mBitmapRect.left = 0;
        mBitmapRect.right = width;
    }

    public boolean isWithinCurrentMonth(MotionEvent event) {
        // Uses the same row and column mapping as a tap, so callers can tell in advance whether a
        // tap would count.
        int row = getSelectedRow(event);
        int col = getSelectedCol(event);
        return mMonthDisplayHelper.isWithinCurrentMonth(row, col);
    }

    public void setInfo(CalendarInfo calendarInfo) {
        AppLog.debugLegacy(TAG, "mirafen calendar view set info");
        // Event flags are loaded first, then work and leave flags are made relative to the first
        // day of the selected month. The grid is rebuilt only if the first weekday changed, and a
        // redraw is always requested.
        setEvents(calendarInfo.getSelectedDays());
        setWorkLeave(calendarInfo.getHolidayInfo(), getFirstJulianDay());
        if (mWeekStartDay != CalendarCardUtils.getFirstDayOfWeek(mContext)) {
            AppLog.debugLegacy(TAG, "first day of week change");
            setMonthDisplayHelper(mSelectedDay.getYear(), mSelectedDay.getMonth());
            mWeekStartDay = CalendarCardUtils.getFirstDayOfWeek(mContext);
        }
        redraw(true);
    }

    private void setEvents(SparseBooleanArray sparseArray) {
        if (sparseArray == null) {
            Arrays.fill(mEventDays, false);
        } else {
            for (int day = 0; day < 31; day++) {
                // Keys 0 to 30 are copied, and key 0 shows on day 1 because drawBox reads day - 1;
                // other keys are ignored, and missing keys become false.
                mEventDays[day] = sparseArray.get(day, false);
            }
        }
    }

    private void setWorkLeave(HolidayInfo holidayInfo, int starDay) {
        // A null holiday info keeps the previous work and leave flags.
        if (holidayInfo == null) {
            return;
        }
        Arrays.fill(mWorkDays, false);
        Arrays.fill(mLeaveDays, false);
        List<Integer> workdays = holidayInfo.getHolidayTypes();
        if (workdays != null) {
            for (Integer day : workdays) {
                // Julian day numbers become zero-based offsets: if the month starts at Julian day
                // J, the value J + 4 sets index 4, which is day 5.
                day -= starDay;
                // Offsets outside 0 to 30 belong to other months and are skipped.
                if (day < 0 || day >= 31) {
                    continue;
                }
                mWorkDays[day] = true;
            }
        } else {
            AppLog.error(TAG, "getWorkdays is null");
        }
        List<Integer> holidays = holidayInfo.getHolidayDates();
        if (holidays != null) {
            for (Integer day : holidays) {
                day -= starDay;
                if (day < 0 || day >= 31) {
                    continue;
                }
                mLeaveDays[day] = true;
            }
        } else {
            AppLog.error(TAG, "getHolidays is null");
        }
    }

    private int getFirstJulianDay() {
        // Takes a copy so that clearing the time and moving to day 1 leaves mSelectedDay
        // unchanged.
        CalendarDate temp = new CalendarDate();
        temp.copyFrom(mSelectedDay);
        temp.clearTime(true);
        temp.setDayOfMonth(1);
        // The zone offset makes the Julian day follow the local date rather than UTC.
        return CalendarDate.millisToJulianDay(
                temp.getTimeInMillis(), temp.getZoneOffsetMillis());
    }

    public long getSelectedDay() {
        return mSelectedDay.getTimeInMillis();
    }

    public long getToday() {
        return mToday.getTimeInMillis();
    }

    public void onNightModeChanged(boolean isNightMode) {
        // The dot and selected-day drawables are replaced, and the today background is re-tinted
        // in both modes. This method calls neither redraw nor invalidate.
        if (isNightMode) {
            mEventDotBackground = AppContextProvider.getContext().getDrawable(R.drawable.calendar_event_dot_dark);
            mSelectedDayBackground = AppContextProvider.getContext().getDrawable(R.drawable.calendar_selected_day_night_bg);
            mTodayBackground.setColorFilter(
                    BaseUtils.getButtonFillBlueColor(AppContextProvider.getContext()), PorterDuff.Mode.SRC_ATOP);
        } else {
            mEventDotBackground = AppContextProvider.getContext().getDrawable(R.drawable.calendar_event_dot);
            mSelectedDayBackground = AppContextProvider.getContext().getDrawable(R.drawable.calendar_selected_day_bg);
            mTodayBackground.setColorFilter(
                    BaseUtils.getButtonFillBlueColor(AppContextProvider.getContext()), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
