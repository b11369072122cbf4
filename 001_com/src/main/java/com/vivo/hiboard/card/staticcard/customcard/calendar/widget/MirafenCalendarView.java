/*
 * Draws a six-by-seven month grid of day numbers into an offscreen bitmap, and a single tap
 * changes the selected day. setSelectedDay with fromUser false refreshes today and rebuilds the
 * MonthDisplayHelper, the vertical gap and the lunar strings for the selected month. setInfo then
 * fills per-day event, work and leave flags, each indexed by day of month minus one. Measuring
 * sets the cell width, redraw marks the bitmap stale, and onDraw repaints every in-month cell into
 * the bitmap only when it is stale before copying it to the screen canvas. Taps map to a row and
 * column through the same helper and cell width that drawing uses.
 */
package com.vivo.hiboard.card.staticcard.customcard.calendar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evmerel.calendar.sdk.CalendarTime;
import com.evmerel.calendar.sdk.models.HolidayInfo;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.executor.AsyncTaskHelper;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.card.staticcard.customcard.calendar.CalendarInfo;
import com.vivo.hiboard.card.staticcard.customcard.calendar.util.CalendarUtils;
import com.vivo.hiboard.frame.log.HiLogger;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class MirafenCalendarView extends View {
    private static final String TAG = "MirafenCalendarView";
    private Context mContext;
    private MonthDisplayHelper mMonthDisplayHelper;
    private int TOTAL_ROW;
    private int TOTAL_COL;
    private int MONTH_DAY_TEXT_SIZE;
    private int MONTH_LUNAR_DAY_TEXT_SIZE;
    private final int MONTH_X_PADDING;
    private int mGridVerticalGap;   // 根据行数动态调整
    private final int WORK_LEAVE_PADDING;
    private int GRID_LENGTH;
    private final int GRID_BACKGROUND_OVERFLOW_EDGE;
    private final int GRID_EVENT_PADDING;
    private final int EVENT_BACKGROUND_LENGTH;
    /**
     * Lunar labels by grid row and column, matching the helper's layout; they are filled in
     * setMonthDisplayHelper and read only when mIsCN is true.
     */
    private String[][] mLunarDays = new String[6][7];
    /**
     * Flags are indexed by day of month minus one, so 31 entries cover the longest month; drawBox
     * checks the day range before indexing.
     */
    private boolean[] mEventDays = new boolean[31];
    /**
     * Work and leave flags use the same day-minus-one indexing and are set from holiday Julian
     * days in setWorkLeave.
     */
    private boolean[] mWorkDays = new boolean[31];
    private boolean[] mLeaveDays = new boolean[31];

    private int mCellWidth;
    private CalendarTime mToday = new CalendarTime();
    private CalendarTime mSelectedDay = new CalendarTime();
    /**
     * Week start the grid was last built with; it starts at 1, and setInfo rebuilds the grid when
     * the setting from CalendarUtils differs.
     */
    private int mWeekStartDay;
    private GestureDetector mGestureDetector;
    private Drawable mTodayBackground;
    private Drawable mSelectedDayBackground;
    private Drawable mEventDotBackground;
    private boolean mIsCN;
    private String mWorkString;
    private String mLeaveString;
    // 周末日期置灰色
    private int mMonthWeekendDayColor = getResources().getColor(R.color.calendar_weekend_grey);
    private int mMonthDayNumberColor = getResources().getColor(R.color.black_color);

    // 今日日期置白色
    private int mMonthTodayNumberColor = getResources().getColor(R.color.white_color);
    private int mMonthWorkLeaveColor = getResources().getColor(R.color.calendar_text_blue);
    private NumberFormat mNumberFormat;
    /**
     * Offscreen buffer sized to the view; mCanvas draws into it and mBitmapRect covers all of it,
     * so onDraw copies it one to one.
     */
    private Bitmap mBitmap;
    private Rect mBitmapRect;
    private Canvas mCanvas;
    private Paint mGregorianPaint;
    private Paint mLunarPaint;
    private Paint mWorkLeavePaint;
    private Rect mBackgroundRect;
    private Rect mEventDotRect;
    private Rect mNumberRect;

    // 性能优化，减少不必要的重绘
    private boolean mRedrawScreen = true;

    public MirafenCalendarView(Context context) {
        this(context, null);
    }

    public MirafenCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dimensions and paints must be set before init runs, because init applies the text sizes to
     * the paints, and its setSelectedDay call builds the month helper that drawing and tap mapping
     * rely on.
     */
    public MirafenCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TOTAL_ROW = 6;
        TOTAL_COL = 7;
        mWorkString = getResources().getString(R.string.calendar_work);
        mLeaveString = getResources().getString(R.string.calendar_leave);
        mBitmapRect = new Rect();
        mGregorianPaint = new Paint();
        mLunarPaint = new Paint();
        mWorkLeavePaint = new Paint();
        mBackgroundRect = new Rect();
        mEventDotRect = new Rect();
        mNumberRect = new Rect();
        MONTH_DAY_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.calendar_card_number_text);
        MONTH_LUNAR_DAY_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.calendar_card_info);
        MONTH_X_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_month_x_padding);
        WORK_LEAVE_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_work_leave_padding);
        GRID_LENGTH = getResources().getDimensionPixelSize(R.dimen.calendar_grid_length);
        GRID_BACKGROUND_OVERFLOW_EDGE = getResources().getDimensionPixelSize(R.dimen.calendar_grid_background_overflow_edge);
        GRID_EVENT_PADDING = getResources().getDimensionPixelSize(R.dimen.calendar_grid_event_padding);
        EVENT_BACKGROUND_LENGTH = getResources().getDimensionPixelSize(R.dimen.calendar_event_dot_size);
        mWeekStartDay = 1;
        mContext = context;
        init();
    }


    /**
     * Runs once from the constructor. It sets today and the selected day to now, which builds the
     * month grid, then prepares the three paints, the background drawables and tap handling.
     */
    private void init() {
        final Context c = AppContextHolder.getAppContext();
        mNumberFormat = NumberFormat.getInstance();
        mIsCN = CalendarUtils.isChineseLocale();
        setSelectedDay(System.currentTimeMillis(), false);

        mGregorianPaint.setStyle(Paint.Style.FILL);
        mGregorianPaint.setAntiAlias(true);
        mGregorianPaint.setTextAlign(Paint.Align.CENTER);
        mGregorianPaint.setTextSize(MONTH_DAY_TEXT_SIZE);
        mGregorianPaint.setColor(mMonthDayNumberColor);
        mGregorianPaint.setFakeBoldText(true);

        mLunarPaint.setStyle(Paint.Style.FILL);
        mLunarPaint.setAntiAlias(true);
        mLunarPaint.setTextAlign(Paint.Align.CENTER);
        mLunarPaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
        mLunarPaint.setColor(mMonthDayNumberColor);

        mWorkLeavePaint.setStyle(Paint.Style.FILL);
        mWorkLeavePaint.setAntiAlias(true);
        mWorkLeavePaint.setTextAlign(Paint.Align.CENTER);
        mWorkLeavePaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
        mWorkLeavePaint.setColor(mMonthWorkLeaveColor);
        mWorkLeavePaint.setFakeBoldText(true);

        mTodayBackground = c.getDrawable(R.drawable.calendar_today_bg);
        mSelectedDayBackground = c.getDrawable(R.drawable.calendar_selected_day_bg);
        mEventDotBackground = c.getDrawable(R.drawable.calendar_event_dot);

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                int row = getSelectedRow(motionEvent);
                int col = getSelectedCol(motionEvent);

                // Taps on blank cells before or after the month are ignored but still consumed.
                if (mMonthDisplayHelper.isWithinCurrentMonth(row, col)) {
                    CalendarTime selectedDay = new CalendarTime();
                    // Starts from the current selection so the year and month stay the same and
                    // only the day of month is replaced with the tapped cell's day.
                    selectedDay.setMillis(getSelectedDay());
                    selectedDay.setMonthDay(mMonthDisplayHelper.getDayAt(row, col));
                    // fromUser true saves the time and skips rebuilding the grid, which the
                    // unchanged month does not need.
                    setSelectedDay(selectedDay.toMillis(), true);
                    redraw(true);
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning true here lets the detector keep receiving the gesture so
                // onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });

        // Text sizes are scaled off the calling thread and then applied to all three paints; the
        // new sizes show on the next bitmap repaint.
        AsyncTaskHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                MONTH_DAY_TEXT_SIZE = BaseUtils.scaleTextSize(MONTH_DAY_TEXT_SIZE, mContext);
                MONTH_LUNAR_DAY_TEXT_SIZE = BaseUtils.scaleTextSize(MONTH_LUNAR_DAY_TEXT_SIZE, mContext);
                mGregorianPaint.setTextSize(MONTH_DAY_TEXT_SIZE);
                mLunarPaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
                mWorkLeavePaint.setTextSize(MONTH_LUNAR_DAY_TEXT_SIZE);
            }
        });
    }

    //get selected row on this month
    private int getSelectedRow(MotionEvent ev) {
        int topPadding = 0;
        int height = getHeight() - topPadding;
        // getRowOf for the last day gives its zero-based row, so the height is split into that row
        // plus one bands. For example, height 600 with the last day on row 4 gives 5 bands of 120,
        // and a tap at y 250 lands in row 2.
        int row_number = mMonthDisplayHelper.getRowOf(mMonthDisplayHelper.getNumberOfDaysInMonth());
        // get each situation height to calculate
        int each_height = 0;
        each_height = height / (row_number + 1);
        // A very short view yields bands of zero height; returning 0 avoids dividing by zero.
        if (each_height == 0)
            return 0;
        int y = (int) ev.getY() - topPadding;
        int rowPos = y / each_height;

        // Taps below the last band are clamped to the last row.
        if (rowPos > row_number) {
            rowPos = row_number;
        }

        if (rowPos < 0)
            rowPos = 0;

        return rowPos;
    }

    //get selected col on this month
    private int getSelectedCol(MotionEvent ev) {
        if (mCellWidth == 0)
            return 0;
        // Removes the left padding before dividing. With width 720 and padding 10, cells are
        // (720-20)/7 = 100 wide, so x 355 maps to column 3. Before the first measure mCellWidth is
        // 0, and the check above returns column 0.
        int colPos = ((int) ev.getX() - MONTH_X_PADDING) / mCellWidth;
        if (colPos >= TOTAL_COL)
            colPos = TOTAL_COL - 1;

        if (colPos < 0)
            colPos = 0;

        return colPos;
    }

    /**
     * Lets callers test a touch against the shown month using the same row and column mapping as
     * tap selection.
     */
    public boolean isWithinCurrentMonth(MotionEvent ev) {
        int row = getSelectedRow(ev);
        int col = getSelectedCol(ev);
        return mMonthDisplayHelper.isWithinCurrentMonth(row, col);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = getMeasuredWidth();
        // Splits the width left after padding on both sides evenly over the seven columns.
        mCellWidth = (maxWidth - MONTH_X_PADDING * 2) / TOTAL_COL;
        // Marks the bitmap stale so the next draw repaints at the new size; no invalidate call is
        // made here.
        redraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a pending redraw rechecks the bitmap size; otherwise the existing buffer is reused.
        if (mRedrawScreen) {
            drawingCalc(getWidth(), getHeight());
        }
        if (mCanvas != null) {
            // CLEAR mode wipes the previous frame to full transparency so old numbers and
            // backgrounds do not show through.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            doDraw(mCanvas);
            // The cached bitmap is kept until the next redraw call, so changed data needs redraw
            // to appear.
            mRedrawScreen = false;
        }

        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mBitmapRect, mBitmapRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles taps; anything it does not consume falls back to View's default
        // touch handling.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Recreates the bitmap only when it is missing, recycled or of a different size, and only for
     * positive sizes, so a zero-size view keeps the old buffer or none.
     */
    private void drawingCalc(int width, int height) {
        if (mBitmap == null || mBitmap.isRecycled() || mBitmap.getHeight() != height
                || mBitmap.getWidth() != width) {
            if (width > 0 && height > 0) {
                // The old canvas is dropped before recycling so nothing draws into a recycled
                // bitmap.
                if ( mBitmap != null) {
                    mCanvas  = null;
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            }
        }
        // The copy rectangle always follows the current view size, even when no bitmap could be
        // made.
        mBitmapRect.top = 0;
        mBitmapRect.bottom = height;
        mBitmapRect.left = 0;
        mBitmapRect.right = width;
    }

    /**
     * Visits all 42 cells; drawBox skips those outside the month.
     */
    private void doDraw(Canvas canvas) {
        HiLogger.d(TAG, "mirafen calendar view do draw");
        for (int row = 0; row < TOTAL_ROW; row++) {
            for (int col = 0; col < TOTAL_COL; col++) {
                drawBox(row, col, canvas);
            }
        }
    }

    /**
     * Lays out one day cell: a square number box GRID_LENGTH wide centred on the column, a
     * background box larger by the overflow edge on each side, and an event dot below the number
     * box.
     */
    private void drawBox(int row, int col, Canvas canvas) {
        if (!mMonthDisplayHelper.isWithinCurrentMonth(row, col))
            return;
        int day = mMonthDisplayHelper.getDayAt(row, col);
        // Guards the day-minus-one indexing of the 31-entry flag arrays.
        if (day < 1 || day > 31) {
            HiLogger.e(TAG, "day error");
            return;
        }
        // The grid is built for the selected day's month, so matching the day of month is enough
        // here; today also needs the year and month to match the helper.
        boolean selected = mSelectedDay.getMonthDay() == day;
        boolean today = mToday.getYear() == mMonthDisplayHelper.getYear()
                && mToday.getMonth() == mMonthDisplayHelper.getMonth()
                && mToday.getMonthDay() == day;
        int textX = getTextX(col);
        int numberTextTop;
        int monthDayDescriptionTop;
        int monthDayDescriptionButtom;

        mNumberRect.left = textX - GRID_LENGTH / 2;
        mNumberRect.right = textX + GRID_LENGTH / 2;
        // Each row adds one gap above it; for example, GRID_LENGTH 40 and gap 10 put row 2 at 2*40
        // + 10*3 = 110.
        mNumberRect.top = row * GRID_LENGTH + mGridVerticalGap * (row + 1);
        mNumberRect.bottom = mNumberRect.top + GRID_LENGTH;

        mBackgroundRect.left = mNumberRect.left - GRID_BACKGROUND_OVERFLOW_EDGE;
        mBackgroundRect.top = mNumberRect.top - GRID_BACKGROUND_OVERFLOW_EDGE;
        mBackgroundRect.right = mNumberRect.right + GRID_BACKGROUND_OVERFLOW_EDGE;
        mBackgroundRect.bottom = mNumberRect.bottom + GRID_BACKGROUND_OVERFLOW_EDGE;

        // Centres the dot under the number box, GRID_EVENT_PADDING below it.
        mEventDotRect.left = textX - EVENT_BACKGROUND_LENGTH / 2;
        mEventDotRect.top = mNumberRect.bottom + GRID_EVENT_PADDING;
        mEventDotRect.right = mEventDotRect.left + EVENT_BACKGROUND_LENGTH;
        mEventDotRect.bottom = mEventDotRect.top + EVENT_BACKGROUND_LENGTH;

        // Draw Background
        if (today) { // Draw today background
            mTodayBackground.setBounds(mBackgroundRect);
            mTodayBackground.draw(canvas);
        } else if (selected) {   // Draw selected background
            mSelectedDayBackground.setBounds(mBackgroundRect);
            mSelectedDayBackground.draw(canvas);
        }
        // The dot is drawn after the background so the background does not cover it.
        if (mEventDays[day - 1]) {
            mEventDotBackground.setBounds(mEventDotRect);
            mEventDotBackground.draw(canvas);
        }

        int currentColor;
        // Today and selected days share the highlight number colour. Weekend columns turn grey
        // only when neither applies, found through the helper's week start.
        if (today || selected) {
            currentColor = mMonthTodayNumberColor;
        } else if ((CalendarUtils.isSaturday(col, mMonthDisplayHelper.getWeekStartDay())) ||
                (CalendarUtils.isSunday(col, mMonthDisplayHelper.getWeekStartDay()))) {
            currentColor = mMonthWeekendDayColor;
        } else {
            currentColor = mMonthDayNumberColor;
        }

        // Colour is set for each cell because all cells share the paints.
        mGregorianPaint.setColor(currentColor);
        mLunarPaint.setColor(currentColor);

        String dayString = mNumberFormat.format(day);
        // With lunar labels, the number baseline sits one text height below the box top, and the
        // lunar text's baseline is the box bottom.
        if (mIsCN) {
            numberTextTop = mNumberRect.top + getTextHeight(dayString, mGregorianPaint);
            monthDayDescriptionTop = mNumberRect.bottom;
        } else {
            monthDayDescriptionButtom = mNumberRect.bottom;
            // Otherwise the number is centred: box bottom 150, GRID_LENGTH 40 and text height 20
            // give a baseline of 150 - 10 = 140.
            numberTextTop = monthDayDescriptionButtom - (GRID_LENGTH - getTextHeight(dayString, mGregorianPaint)) / 2;
            monthDayDescriptionTop = numberTextTop - getTextHeight(dayString, mGregorianPaint);
        }

        // Draw gregorian day
        canvas.drawText(dayString, textX, numberTextTop, mGregorianPaint);

        // Draw lunar day/nonworkday if using CN
        if (mIsCN) {
            String lunarString = mLunarDays[row][col];
            canvas.drawText(lunarString, textX, monthDayDescriptionTop, mLunarPaint);

            // The work or leave word shares the number's top line and sits just right of the
            // background box.
            int workLeaveTextTop = mNumberRect.top + getTextHeight(dayString, mWorkLeavePaint);
            int workLeaveTextX = mBackgroundRect.right + WORK_LEAVE_PADDING;
            // A day flagged as both work and leave shows only the work word.
            if (mWorkDays[day - 1]) {
                canvas.drawText(mWorkString, workLeaveTextX, workLeaveTextTop, mWorkLeavePaint);
            } else if (mLeaveDays[day - 1]) {
                canvas.drawText(mLeaveString, workLeaveTextX, workLeaveTextTop, mWorkLeavePaint);
            }
        }
    }

    /**
     * Only marks the bitmap stale; pass true to also schedule a draw.
     */
    public void redraw(boolean invalidate) {
        mRedrawScreen = true;
        if (invalidate)
            invalidate();
    }

    /**
     * The height comes from the tight glyph bounds of this exact text, not from the font's line
     * height.
     */
    private int getTextHeight(String text, Paint p) {
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    private int getTextX(int col) {
        // Padding 10 and cell width 100 put the centre of column 3 at 10 + 50 + 300 = 360.
        int numCellCenterX = MONTH_X_PADDING + mCellWidth / 2 + mCellWidth * col;
        return numCellCenterX;
    }

    /**
     * Returns the Julian day of the first of the selected month; setWorkLeave subtracts it from
     * holiday Julian days to get day-minus-one indexes.
     */
    private int getFirstJulianDay() {
        CalendarTime calendar = new CalendarTime();
        calendar.copyFrom(mSelectedDay);
        calendar.normalize(true);
        calendar.setMonthDay(1);
        return CalendarTime.getJulianDay(calendar.toMillis(), calendar.getGmtOffset());

    }

    public long getSelectedDay() {
        return mSelectedDay.toMillis();
    }

    /**
     * Sets the selected instant in the default time zone.
     */
    public void setSelectedDay(long timeMillis, boolean fromUser) {
        final String tz = TimeZone.getDefault().getID();
        mSelectedDay.setTimezone(tz);
        mSelectedDay.setMillis(timeMillis);
        if (fromUser) {
            // Selected by the user: remember the selected time.
            CalendarUtils.saveSelectedTime(timeMillis);
        } else {
            // Otherwise refresh today and rebuild the month grid.
            mToday.setTimezone(tz);
            mToday.setMillis(System.currentTimeMillis());
            // After a non-user update, the grid always follows the selected day's year and month.
            setMonthDisplayHelper(mSelectedDay.getYear(), mSelectedDay.getMonth());
        }
    }

    public long getToday() {
        return mToday.toMillis();
    }

    /**
     * Keys are zero-based day offsets matching mEventDays; missing keys read as false, and null
     * clears all dots.
     */
    private void setEvents(SparseBooleanArray markedDays) {
        if (markedDays == null) {
            Arrays.fill(mEventDays, false);
        } else {
            for (int i = 0; i < 31; i++) {
                mEventDays[i] = markedDays.get(i, false);
            }
        }
    }

    private void setWorkLeave(HolidayInfo holidayInfo, int firstJulianDay) {
        // Null holiday info keeps the previous work and leave flags.
        if (holidayInfo == null) {
            return;
        }
        Arrays.fill(mWorkDays, false);
        Arrays.fill(mLeaveDays, false);
        List<Integer> workdays = holidayInfo.getWorkdays();
        if (workdays != null) {
            for (Integer workday : workdays) {
                // A first Julian day of 2460000 and a workday of 2460004 give index 4, the 5th of
                // the month; the range check drops days outside the month.
                int index = workday - firstJulianDay;
                if (index >= 0 && index < 31) mWorkDays[index] = true;
            }
        } else {
            HiLogger.e(TAG , "getWorkdays is null");
        }
        List<Integer> holidays = holidayInfo.getHolidays();
        if (holidays != null) {
            for (Integer holiday : holidays) {
                int index = holiday - firstJulianDay;
                if (index >= 0 && index < 31) mLeaveDays[index] = true;
            }
        } else {
            HiLogger.e(TAG , "getHolidays is null");
        }
    }

    /**
     * Takes the number of rows the month uses and picks the vertical gap for 4, 5 or 6 rows; any
     * other count except 0 uses the 6-row gap, and 0 keeps the current gap.
     */
    private void setDimens(int row) {
        switch(row) {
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

    private void setMonthDisplayHelper(int year, int month) {
        mMonthDisplayHelper = new MonthDisplayHelper(year, month, CalendarUtils.getWeekStartDay(mContext));
        // The last day's zero-based row plus one is the row count, so a month ending on row 4 uses
        // the 5-row gap.
        setDimens(mMonthDisplayHelper.getRowOf(mMonthDisplayHelper.getNumberOfDaysInMonth()) + 1);
        // Lunar labels are refilled for the new grid only when mIsCN is set.
        if (mIsCN) {
            com.evmerel.calendar.sdk.LunarHelper.getInstance(AppContextHolder.getAppContext())
                    .fillLunarDays(mMonthDisplayHelper, mLunarDays);
        }
    }

    /**
     * Flags are filled first, using the selected month's first Julian day. The grid is then
     * rebuilt if the week start setting changed, and finally a full redraw is scheduled. info must
     * not be null.
     */
    public void setInfo(final CalendarInfo info) {
        HiLogger.d(TAG, "mirafen calendar view set info");
        setEvents(info.getMarkedDays());

        setWorkLeave(info.getHolidayInfo(), getFirstJulianDay());

        // mWeekStartDay is updated after the rebuild, so the rebuild runs once for each change of
        // the setting.
        if (mWeekStartDay != CalendarUtils.getWeekStartDay(mContext)) {
            HiLogger.d(TAG, "first day of week change");
            setMonthDisplayHelper(mSelectedDay.getYear(), mSelectedDay.getMonth());
            mWeekStartDay = CalendarUtils.getWeekStartDay(mContext);
        }
        redraw(true);
    }
}
