/*
 * Hosts a month calendar card with previous and next month buttons, a year-month title, a week-day
 * header and a button that opens a new-event editor in the calendar app. refreshCard resets the
 * selection when today's date has rolled over and works out the selected month's first julian day
 * and length. getCalendarInfo then queries event days and holidays on a worker thread.
 * refreshCardContent applies the result through mHandler, updating the view, the title and which
 * month buttons are enabled. A time, date and time-zone broadcast receiver is registered at most
 * once and released when the card is deleted.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calendar.data.CalendarDate;
import app.calendar.util.CalendarCardUtils;
import app.display3.ReflectUtils2;
import app.log.AppLog;

import com.evmerel.calendar.sdk.models.HolidayInfo;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.calendar.widget.MirafenCalendarView;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.widgetcard.R;

import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarCard extends AbstractCardLinearLayoutView {

    private static final String TAG = "CalendarCard";

    private View mContentView;

    private TextView mTvYearMonth;
    private TextView mTvBuildEvent;
    private MirafenCalendarView mMirafenCalendarView;
    private ImageView mIvPreBtn;
    private ImageView mIvNextBtn;
    private LinearLayout mWeekDayTitle;

    private Context mContext;
    /**
     * Non-null only while registered; the register and unregister methods use it as the guard
     * against double registration.
     */
    private CalendarCardReceiver mCalendarCardReceiver;
    /**
     * Set true by onCardVisible, and false by onCardInVisible and onMovingOutMiraFen.
     */
    private boolean isCardVisible = false;
    /**
     * Last week start applied to the header, read from CalendarCardUtils.getFirstDayOfWeek; the
     * header is rebuilt only when a refresh finds a different value.
     */
    private int mWeekStartDay = 1;

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarCard(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Card id 26 is the same id passed to every report below and set again as mCardType in
        // onFinishInflate.
        mCardTypeId = 26;
    }

    /**
     * Queries a month starting at julianDay for daysInMonth days, off the UI thread, and wraps the
     * event-day flags and holiday info in one CalendarInfo. The single-element list goes to
     * onCardDataChange, which posts the view update back through mHandler.
     */
    private void getCalendarInfo(final int julianDay, final int daysInMonth) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
                SparseBooleanArray sparseArray = CalendarCardUtils.queryEventDays(mContext, julianDay, daysInMonth);
                HolidayInfo holidayInfo = CalendarCardUtils.queryHoliday(mContext, julianDay, daysInMonth);
                CalendarInfo calendarInfo = new CalendarInfo(sparseArray, holidayInfo);
                calendarInfos.add(calendarInfo);

                onCardDataChange(calendarInfos);
            }
        });
    }

    private long getSelectedDay() {
        return mMirafenCalendarView.getSelectedDay();
    }

    private long getToday() {
        return mMirafenCalendarView.getToday();
    }


    public boolean isCardVisible() {
        return isCardVisible;
    }

    private void onCardAdded() {
        registerCalendarReceiver();
    }

    private void onCardDataChange(List<CalendarInfo> listData) {
        AppLog.debugLegacy(TAG, "calendar card onCardDataChanged, size: "
                + (listData != null ? listData.size() : 0));
        // Only the first element is used. A null or empty list skips the refresh and instead sends
        // an exception report with exception id 2 and card id 26.
        if (listData != null && !listData.isEmpty()) {
            CalendarInfo calendarInfo = listData.get(0);
            refreshCardContent(calendarInfo);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("exception_id", String.valueOf(2));
            params.put("card_id", String.valueOf(26));
            VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", params);
        }
    }

    /**
     * Runs on the thread behind mHandler because it can be called from the worker thread in
     * getCalendarInfo and touches views.
     */
    private void refreshCardContent(final CalendarInfo calendarInfo) {
        AppLog.debugLegacy(TAG, "calendar card refresh");
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                int newWeekStartDay = CalendarCardUtils.getFirstDayOfWeek(mContext);

                // Rebuilt only on change, so unchanged settings cost no relabelling on each
                // refresh.
                if (mWeekStartDay != newWeekStartDay) {
                    mWeekStartDay = newWeekStartDay;
                    resetWeekDayTitle(mWeekStartDay);
                }
                mMirafenCalendarView.setInfo(calendarInfo);
                mTvYearMonth.setText(CalendarCardUtils.formatDate(mContext, mMirafenCalendarView.getSelectedDay()));

                /*
                 * 根据年月到达边界时 禁止用户继续往前/往后翻
                 */
                CalendarDate date = new CalendarDate();
                date.setTimeInMillis(mMirafenCalendarView.getSelectedDay());

                // Calendar app versions below 5120 get the narrower year range checked here; newer
                // ones get the wider range in the else branch. In each, the last month disables
                // next, the first month disables previous, and any other month enables both with
                // the day or night icon.
                if (BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
                        "com.evmerel.calendar") < 5120) {
                    if (date.getYear() == 2037 && date.getMonth() == Calendar.DECEMBER) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);
                        mIvPreBtn.setClickable(true);
                        updatePreNextBtnBg(mIvPreBtn);
                    } else if (date.getYear() == 1970 && date.getMonth() == Calendar.JANUARY) {
                        mIvNextBtn.setClickable(true);
                        updatePreNextBtnBg(mIvNextBtn);
                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    } else {
                        mIvPreBtn.setClickable(true);
                        updatePreNextBtnBg(mIvPreBtn);
                        mIvNextBtn.setClickable(true);
                        updatePreNextBtnBg(mIvNextBtn);
                    }
                } else {
                    if (date.getYear() == 2099 && date.getMonth() == Calendar.DECEMBER) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);
                        mIvPreBtn.setClickable(true);
                        updatePreNextBtnBg(mIvPreBtn);
                    } else if (date.getYear() == 1901 && date.getMonth() == Calendar.JANUARY) {
                        mIvNextBtn.setClickable(true);
                        updatePreNextBtnBg(mIvNextBtn);
                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    } else {
                        mIvPreBtn.setClickable(true);
                        updatePreNextBtnBg(mIvPreBtn);
                        mIvNextBtn.setClickable(true);
                        updatePreNextBtnBg(mIvNextBtn);
                    }
                }

            }
        });
    }

    /**
     * Called from onCardInit and from every refreshCard via onCardAdded; the null check makes
     * repeat calls no-ops, so only one receiver is registered at a time.
     */
    private void registerCalendarReceiver() {
        if (mCalendarCardReceiver == null) {
            AppLog.debugLegacy(TAG, "calendar card register time receiver");

            mCalendarCardReceiver = new CalendarCardReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            mContext.registerReceiver(mCalendarCardReceiver, filter);

        }
    }

    /**
     * Maps header slot i to a Calendar day constant from 1 (Sunday) to 7 (Saturday), as
     * DateUtils.getDayOfWeekString expects. With firstDayOfWeek 2, slot 0 gives (2+0-1)%7+1 = 2
     * and slot 6 gives (2+6-1)%7+1 = 1, so Sunday comes last. Slots with no child view are
     * skipped.
     */
    private void resetWeekDayTitle(int firstDayOfWeek) {
        for (int i = 0; i < 7; i++) {
            int day = (firstDayOfWeek + i - 1) % 7 + 1;
            String weekString = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST);
            TextView label = (TextView) mWeekDayTitle.getChildAt(i);
            if (label != null) {
                label.setText(weekString);
            }
        }
    }

    /**
     * Nulling the field after unregistering lets a later registerCalendarReceiver register again.
     */
    private void unRegisterCalendarReceiver() {
        if (mCalendarCardReceiver != null) {
            AppLog.debugLegacy(TAG, "calendar card unregister time receiver");
            mContext.unregisterReceiver(mCalendarCardReceiver);
            mCalendarCardReceiver = null;
        }
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Nullable
    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    /**
     * 加号跳转 编辑新日程
     */
    public void jumpToBuildNewEvent() {

        //编辑新日程
        CalendarDate now = new CalendarDate();
        now.setTimeInMillis(System.currentTimeMillis());
        int workYear = now.getYear();
        AppLog.debugLegacy(TAG, "the year is: " + workYear);
        int workMonth = now.getMonth();
        int workDay = now.getDayOfMonth();
        int workHour = now.getHourOfDay();
        long startMills;
        long endMills;

        CalendarDate reminderTime = new CalendarDate();
        // Start and end are built from the same current year, month, day and hour, with the two
        // leading fields passed as 0. The end is then moved forward by one HOUR_OF_DAY, so the
        // span is exactly one hour.
        reminderTime.setDateTime(0, 0, workHour, workDay, workMonth, workYear);
        startMills = reminderTime.getTimeInMillis();
        CalendarDate endTime = new CalendarDate();
        endTime.setDateTime(0, 0, workHour, workDay, workMonth, workYear);
        endTime.addToField(Calendar.HOUR_OF_DAY, 1);
        endMills = endTime.getTimeInMillis();

        if (!AppUtils2.isAppInstalled(mContext, "com.evmerel.calendar")) {
            AppUtils2.installApk(mContext, "/system/custom/app/VivoCalendar/VivoCalendar.apk",
                    mContext.getString(R.string.calendar_install_message));
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a view's
            // context, which need not be an Activity. The begin and end extras carry the
            // millisecond times computed above.
            Intent intent = (new Intent(Intent.ACTION_INSERT)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .setType("vnd.android.cursor.item/event")
                    .putExtra("beginTime", startMills)
                    .putExtra("endTime", endMills)
                    .putExtra("app_package", "com.vivo.mirafen")
                    .putExtra("app_version", BaseUtils.getPackageVersionCode(mContext, "com.vivo.mirafen"));

            // When no module service is available, the intent is built but nothing is launched.
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "com.vivo.mirafen");
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "jump error,e:", e);
        }

    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        // Releases the time receiver so a deleted card stops getting date and time broadcasts.
        unRegisterCalendarReceiver();
    }

    @Override
    public void onCardInVisible(Bundle bundle) {
        super.onCardInVisible(bundle);
        isCardVisible = false;
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);

        // Registers before any refresh so date, time and zone changes reach the card right away;
        // the register guard keeps later refreshCard calls from adding a second receiver.
        registerCalendarReceiver();
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        isCardVisible = true;
        // Each time the card becomes visible, the month data is reloaded and today's date is
        // checked for a rollover.
        refreshCard(null, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 26;
        mContentView = findViewById(R.id.calendar_card_content_view);

        // The add-event text is announced as a Button, carries its own content description, and
        // has its font scaling capped.
        mTvBuildEvent = findViewById(R.id.calendar_tv_add_more);
        mTvBuildEvent.setTextColor(BaseUtils.getButtonFillBlueColor(mContext));
        mTvBuildEvent.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        FontSizeUtils.limitFontSize(mContext, mTvBuildEvent, 5);
        mTvBuildEvent.setContentDescription(getResources().getString(R.string.calendar_card_build_new_events));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mTvBuildEvent, Button.class.getName(), null);

        mTvBuildEvent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debugLegacy(TAG, "click contact card title to jump to calendar build new event");
                jumpToBuildNewEvent();

                DataReportHelper2.getInstance().reportCardClick(26, "0", "1",
                        getCardExposedType(), getOpenId(), getCardPos(), "calendar_build_new_event");
            }
        });

        mWeekDayTitle = findViewById(R.id.calendar_card_week_title);
        for (int i = 0; i < mWeekDayTitle.getChildCount(); i++) {
            ReflectUtils2.setViewNightMode(mWeekDayTitle.getChildAt(i), 0);
        }
        mMirafenCalendarView = findViewById(R.id.calendar_card_calendar_view);

        // The listener only observes: on ACTION_UP it reports taps that land on current-month
        // dates. It returns false so the calendar view still handles the touch itself.
        mMirafenCalendarView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isClickableDate;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isClickableDate = mMirafenCalendarView.isWithinCurrentMonth(event);
                    if (isClickableDate) {
                        DataReportHelper2.getInstance().reportCardClick(26, "0", "1",
                                getCardExposedType(), getOpenId(), getCardPos(), "calendar_date_btn");

                    }
                }

                return false;
            }
        });

        mTvYearMonth = findViewById(R.id.calendar_tv_year_month);
        mTvYearMonth.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        FontSizeUtils.limitFontSize(mContext, mTvYearMonth, 5);
        ReflectUtils2.setViewNightMode(mTvYearMonth, 0);

        // Week-day labels, title and buttons get setViewNightMode(…, 0), and updateTextColor and
        // updatePreNextBtnBg then set their colors and icons for day or night.
        mIvPreBtn = findViewById(R.id.calendar_iv_pre_month);
        ReflectUtils2.setViewNightMode(mIvPreBtn, 0);
        mIvPreBtn.setClickable(true);
        mIvPreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version code picks which lower bound applies, matching the ranges used in
                // refreshCardContent.
                final int versionCode = BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
                        "com.evmerel.calendar");

                CalendarDate date = new CalendarDate();
                date.setTimeInMillis(mMirafenCalendarView.getSelectedDay());
                // fillToday is given -1 here and 1 in the next handler, and the shifted date
                // becomes the new selection. refreshCard then reloads the data for the new month.
                CalendarCardUtils.fillToday(date, -1);
                mMirafenCalendarView.setSelectedDay(date.getTimeInMillis(), false);
                refreshCard(null, null);
                mTvYearMonth.setText(CalendarCardUtils.formatDate(mContext, mMirafenCalendarView.getSelectedDay()));
                if (versionCode < 5120) {

                    // The check uses the new date, so reaching the first allowed month disables
                    // previous right away. Next is always re-enabled, since moving back leaves the
                    // last month.
                    if (date.getYear() == 1970 && date.getMonth() == Calendar.JANUARY) {
                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    }
                } else {
                    if (date.getYear() == 1901 && date.getMonth() == Calendar.JANUARY) {
                        mIvPreBtn.setClickable(false);
                        mIvPreBtn.setImageResource(R.drawable.calendar_pre_month_disable);
                    }
                }
                mIvNextBtn.setClickable(true);
                updatePreNextBtnBg(mIvNextBtn);

                DataReportHelper2.getInstance().reportCardClick(26, "", "1",
                        getCardExposedType(), getOpenId(), getCardPos(), "calendar_change_date");
            }
        });

        mIvNextBtn = findViewById(R.id.calendar_iv_next_month);
        ReflectUtils2.setViewNightMode(mIvNextBtn, 0);
        mIvNextBtn.setClickable(true);
        mIvNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int versionCode = BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
                        "com.evmerel.calendar");

                CalendarDate date = new CalendarDate();
                date.setTimeInMillis(mMirafenCalendarView.getSelectedDay());
                // Mirrors the previous-month handler with a step of 1. It disables next on
                // reaching the last allowed month and always re-enables previous.
                CalendarCardUtils.fillToday(date, 1);
                mMirafenCalendarView.setSelectedDay(date.getTimeInMillis(), false);
                refreshCard(null, null);
                mTvYearMonth.setText(CalendarCardUtils.formatDate(mContext, mMirafenCalendarView.getSelectedDay()));
                if (versionCode < 5120) {
                    if (date.getYear() == 2037 && date.getMonth() == Calendar.DECEMBER) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);
                    }
                } else {
                    if (date.getYear() == 2099 && date.getMonth() == Calendar.DECEMBER) {
                        mIvNextBtn.setClickable(false);
                        mIvNextBtn.setImageResource(R.drawable.calendar_next_month_disable);
                    }
                }
                mIvPreBtn.setClickable(true);
                updatePreNextBtnBg(mIvPreBtn);
                DataReportHelper2.getInstance().reportCardClick(26, "", "1",
                        getCardExposedType(), getOpenId(), getCardPos(), "calendar_change_date");
            }
        });
        // Applies the current day or night colors once all views have been found, since
        // updateTextColor reads mTvYearMonth, mTvBuildEvent and mWeekDayTitle.
        updateTextColor();
    }

    @Override
    public void onMovingInMiraFen(int cardPos) {
        super.onMovingInMiraFen(cardPos);
    }

    @Override
    public void onMovingOutMiraFen(int position) {
        super.onMovingOutMiraFen(position);
        // Moving out marks the card hidden, as onCardInVisible does.
        isCardVisible = false;
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        super.onNightModeChanged(isNight);
        AppLog.debugLegacy(TAG, "calendar card night mode change");

        updateTextColor();
        // Sets the enabled icon on both buttons for the new mode.
        updatePreNextBtnBg(mIvPreBtn);
        updatePreNextBtnBg(mIvNextBtn);

        if (mMirafenCalendarView != null) {
            mMirafenCalendarView.onNightModeChanged(isNight);

            // The full redraw runs 300 ms after the mode change. The view is null-checked again
            // inside the runnable because the field is checked only at posting time.
            mMirafenCalendarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMirafenCalendarView != null) {
                        mMirafenCalendarView.redraw(true);
                    }
                }
            }, 300L);
        }
    }

    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {
        super.refreshCard(iCardInfo, bundle);
        AppLog.debugLegacy(TAG, "calendar card start load");
        // Both dates use the default time zone, so the comparison of year, month and day follows
        // the device's current zone after a zone change.
        String mTimeZoneId = TimeZone.getDefault().getID();
        CalendarDate newDate = new CalendarDate();
        newDate.setTimeZoneId(mTimeZoneId);
        newDate.setTimeInMillis(getToday());

        CalendarDate curDate = new CalendarDate();
        curDate.setTimeZoneId(mTimeZoneId);
        curDate.setTimeInMillis(System.currentTimeMillis());
        boolean sameDay = false;
        if (curDate.getYear() == newDate.getYear()) {
            if (curDate.getMonth() == newDate.getMonth()) {
                if (curDate.getDayOfMonth() == newDate.getDayOfMonth()) {
                    sameDay = true;
                }
            }
        }
        // When the calendar view's today no longer matches the current day, the date has rolled
        // over, so the selection jumps to now. On the same day the selected month is kept, which
        // lets month paging survive a refresh.
        if (sameDay) {
            AppLog.debugLegacy(TAG, "is the same day");
        } else {
            AppLog.debugLegacy(TAG, "the date compare to the last changed");
            setSelectedDay(System.currentTimeMillis());
        }

        // Moves to midnight on day 1 of the selected month. Its julian day, computed with that
        // date's zone offset, and the month's actual length define the query range; a 30-day month
        // gives daysInMonth 30.
        CalendarDate date = new CalendarDate();
        date.setTimeInMillis(getSelectedDay());
        date.clearTime(true);
        date.setDayOfMonth(1);

        final int julianDay = CalendarDate.millisToJulianDay(date.getTimeInMillis(),
                date.getZoneOffsetMillis());
        final int daysInMonth = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        getCalendarInfo(julianDay, daysInMonth);

        // Registration and the load-finished callback run before the background query completes;
        // the view update arrives later through refreshCardContent.
        onCardAdded();
        onCardLoadFinish();
    }

    @Override
    public void resetCardBg() {
        // Reapplies the colors, icons and calendar redraw for whatever mode NightModeManager
        // reports now.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    public void setSelectedDay(long selectMillis) {
        // The second argument false is the same flag every setSelectedDay call on the calendar
        // view passes in this class.
        mMirafenCalendarView.setSelectedDay(selectMillis, false);
    }

    /**
     * The icon is chosen by identity: mIvPreBtn gets previous-month icons and any other view gets
     * next-month icons, each with its night or day variant.
     */
    private void updatePreNextBtnBg(ImageView tmp) {
        if (NightModeManager.getInstance().isNightMode()) {
            if (tmp == mIvPreBtn) {
                tmp.setImageResource(R.drawable.calendar_pre_month_enable_night);
            } else {
                tmp.setImageResource(R.drawable.calendar_next_month_enable_night);
            }
        } else {
            if (tmp == mIvPreBtn) {
                tmp.setImageResource(R.drawable.calendar_pre_month_enable);
            } else {
                tmp.setImageResource(R.drawable.calendar_next_month_enable);
            }
        }
    }

    /**
     * Each week header child is cast to SmartTextView, so every child of mWeekDayTitle must be
     * one. The add-event text uses the same blue in both modes; only the title and header colors
     * switch.
     */
    private void updateTextColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            mTvYearMonth.setTextColor(getResources().getColor(R.color.color_white));
            mTvBuildEvent.setTextColor(BaseUtils.getButtonFillBlueColor(mContext));
            SmartTextView label;
            for (int i = 0; i < mWeekDayTitle.getChildCount(); i++) {
                label = (SmartTextView) mWeekDayTitle.getChildAt(i);
                label.setTextColor(getResources().getColor(R.color.first_level_color_night));
            }

        } else {
            mTvYearMonth.setTextColor(getResources().getColor(R.color.black_color));
            mTvBuildEvent.setTextColor(BaseUtils.getButtonFillBlueColor(mContext));
            SmartTextView label;
            for (int i = 0; i < mWeekDayTitle.getChildCount(); i++) {
                label = (SmartTextView) mWeekDayTitle.getChildAt(i);
                label.setTextColor(getResources().getColor(R.color.first_level_color));
            }
        }
    }

}
