/*
 * A clickable row that shows one calendar schedule entry and keeps the JoviCalendarNoteInfo it was
 * built from. Child views are looked up in onFinishInflate, so every setter and initViews must run
 * after inflation or they hit null fields. initViews stores the entity, then fills the title,
 * description and time labels. setTime writes the formatted start date into mTimeDate and the date
 * label, and shows separate start and end dates only when the entry spans days. reset clears the
 * entity and texts and puts back the "*" marker, so a recycled row can be bound again.
 */
package com.vivo.hiboard.card.recommandcard.calendarschedulecard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.card.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.hiboard.font.FontUtils;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableConstraintLayoutAlpha;

public class CalendarScheduleItemView extends ClickableConstraintLayoutAlpha {
    private static final String TAG = "CalendarScheduleItemVie";
    private Context mContext;
    private TextView mTitleTv;
    private TextView mDescription;

    private TextView mJoviScheduleTimeStart;
    private TextView mJoviScheduleTimeEnd;
    private TextView mJoviScheduleDate;

    private TextView mJoviScheduleDateStart;
    private TextView mJoviScheduleDateEnd;

    private JoviCalendarNoteInfo mJoviCalendarNoteInfo;

    /**
     * 当前显示的日期文本，初始为"*"
     */
    private String mTimeDate = "*";

    public CalendarScheduleItemView(Context context) {
        this(context, null);
    }

    public CalendarScheduleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarScheduleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleTv = findViewById(R.id.jovi_schedule_item_title_tv);
        mDescription = findViewById(R.id.jovi_schedule_item_description_tv);

        mJoviScheduleTimeStart = findViewById(R.id.jovi_schedule_time_start);
        mJoviScheduleTimeEnd = findViewById(R.id.jovi_schedule_time_end);
        mJoviScheduleDate = findViewById(R.id.jovi_schedule_single_date);

        mJoviScheduleDateStart = findViewById(R.id.jovi_schedule_date_start);
        mJoviScheduleDateEnd = findViewById(R.id.jovi_schedule_date_end);

        TextView joviScheduleTimeSeparate = findViewById(R.id.jovi_schedule_time_separate);

        // Only the two time labels get the shared typeface; the date, separator and description
        // labels get a weight instead, with the dates set heavier (75) than the separator and
        // description (55).
        mJoviScheduleTimeStart.setTypeface(FontUtils.fontHolder.getTypeface());
        mJoviScheduleTimeEnd.setTypeface(FontUtils.fontHolder.getTypeface());
        FontUtils.fontHolder.applyFontWeight(mJoviScheduleDate, 75);
        FontUtils.fontHolder.applyFontWeight(mJoviScheduleDateStart, 75);
        FontUtils.fontHolder.applyFontWeight(joviScheduleTimeSeparate, 55);
        FontUtils.fontHolder.applyFontWeight(mDescription, 55);
    }

    /**
     * 初始化Item各属性
     *
     * @param info 日程实体
     */
    public void initViews(JoviCalendarNoteInfo info) {
        // A null entity is only logged, so the row keeps whatever it showed before.
        if (info == null) {
            HiLogger.INSTANCE.log(TAG, "initViews info is null");
            return; }
        // Stored first, so getJoviCalendarNoteInfo returns the new entity even if a later setter
        // throws.
        setJoviCalendarNoteInfo(info);
        setTitle(info.getTitle());
        setDescription(info.getDescription());
        setTime(info.getStartTime(), info.getEndTime(), info.getTimezone());
    }

    /**
     * 设置具体日程
     */
    public void setDescription(String des) {
        // TextUtils.isEmpty covers both null and "", so either hides the description with GONE and
        // it takes no layout space.
        if (mDescription == null || TextUtils.isEmpty(des)) {
            mDescription.setVisibility(GONE);
        } else {
            mDescription.setText(des);
            mDescription.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置日程标题。
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTime(long startTime, long endTime, String timeZone) {
        // The start date is formatted with the flag set to true, unlike the per-day labels below,
        // which pass false.
        mTimeDate = TimeFormatUtils.formatDate(mContext, startTime, timeZone, true);
        // Comparing with the label's current text skips a setText when a rebind shows the same
        // date.
        if (!TextUtils.equals(mTimeDate, mJoviScheduleDate.getText())) {
            mJoviScheduleDate.setText(mTimeDate);
        }

        String timeStart = TimeFormatUtils.formatTime(mContext, startTime, timeZone);
        String timeEnd = TimeFormatUtils.formatTime(mContext, endTime, timeZone);
        // requestLayout runs only when the time text changes, so the label can be measured again
        // at its new width.
        if (!TextUtils.equals(timeStart, mJoviScheduleTimeStart.getText())) {
            mJoviScheduleTimeStart.setText(timeStart);
            mJoviScheduleTimeStart.requestLayout();
        }
        if (!TextUtils.equals(timeEnd, mJoviScheduleTimeEnd.getText())) {
            mJoviScheduleTimeEnd.setText(timeEnd);
            mJoviScheduleTimeEnd.requestLayout();
        }
        // For an entry from 23:00 to 01:00 the next day, isSameDay is false, so both date labels
        // get text and become visible; for 09:00 to 10:00 on one day they are set to GONE. The
        // check passes no time zone.
        if (!TimeFormatUtils.isSameDay(startTime, endTime)) {
            mJoviScheduleDateStart.setText(TimeFormatUtils.formatDate(mContext, startTime, timeZone,
                    false));
            mJoviScheduleDateEnd.setText(TimeFormatUtils.formatDate(mContext, endTime, timeZone,
                    false));
            mJoviScheduleDateStart.setVisibility(VISIBLE);
            mJoviScheduleDateEnd.setVisibility(VISIBLE);
        } else {
            mJoviScheduleDateStart.setVisibility(GONE);
            mJoviScheduleDateEnd.setVisibility(GONE);
        }
    }

    /**
     * 获取标题文本
     *
     * @return 标题文本
     */
    public CharSequence getTitle() {
        return mTitleTv.getText();
    }

    /**
     * 获取内容文本
     *
     * @return 内容文本
     */
    public CharSequence getDescription() {
        // Returns null when the layout has no description view.
        if (mDescription != null) {
            return mDescription.getText();
        }
        return null;
    }

    /**
     * 获取时间文本
     *
     * @return 时间文本
     */
    public CharSequence getTime() {
        // Returns "*" before the first setTime and again after reset.
        return mTimeDate;
    }

    /**
     * 设置日程数据实体
     *
     * @param joviCalendarNoteInfo 日程数据实体
     */
    public void setJoviCalendarNoteInfo(JoviCalendarNoteInfo joviCalendarNoteInfo) {
        this.mJoviCalendarNoteInfo = joviCalendarNoteInfo;
    }

    /**
     * 获取日程数据实体
     *
     * @return 日程数据实体
     */
    public JoviCalendarNoteInfo getJoviCalendarNoteInfo() {
        return mJoviCalendarNoteInfo;
    }

    /**
     * 状态重置
     */
    public void reset() {
        // Clears the texts that setTime and setTitle write and drops the stored entity, so
        // getJoviCalendarNoteInfo returns null until the row is bound again.
        mJoviCalendarNoteInfo = null;
        mTimeDate = "*";
        mTitleTv.setText("");
        mJoviScheduleTimeStart.setText("");
        mJoviScheduleTimeEnd.setText("");
        mJoviScheduleDate.setText("");
        mJoviScheduleDateStart.setText("");
        mJoviScheduleDateEnd.setText("");
    }
}
