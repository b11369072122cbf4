/*
 * Renders one calendar schedule entry: title, remark, location, a join-meeting button, a colored
 * style icon, and time lines. Times are shown in the device's local zone and, for timed events
 * whose zone id differs from the local one, also in the event's own zone. initViews drives the
 * fill: it stores the info, sets the text fields, and then calls setTime. setTime builds the time
 * strings, tags meeting states, dims cancelled entries and writes the accessibility description
 * from the stored info. Colors follow NightModeManager and are reapplied on an event-bus message
 * while the view is attached. Touches go to an optional listener before normal dispatch.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.AppLog;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableConstraintLayoutAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import java.util.TimeZone;

import app.event.AppletCardSlotQ;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarScheduleCrossTimeItemView extends ClickableConstraintLayoutAlpha {
    private static final String TAG = "CalendarScheduleCrossTimeItemView";
    private CalendarStyleIconView mCalendarStyleIconView;
    private TextView mTitleTv;
    private TextView mDescription;
    private SmartTextView mNormalStartTime;
    private SmartTextView mNormalEndTime;
    private SmartTextView mCrosslStartTime;
    private SmartTextView mCrosslEndTime;

    private TextView mLacation;
    private VButton mJoinMeeting;
    private Context mContext;
    /**
     * Holds the last status for which getStateName built a tag. It is not updated for statuses
     * that show no tag.
     */
    private int mMeetingState;
    private JoviCalendarNoteInfo mJoviCalendarNoteInfo;
    private LinearLayout mCrossTimeContent;

    /**
     * Raw start and end values from the last setTime call, returned unformatted by getBeginTime
     * and getEndTime.
     */
    private long mStartTime;
    private long mEndTime;

    public void refreshItemTimeLayout() {
        adjustLayoutInOneLine();
    }

    private void adjustLayoutInOneLine() {
        AppLog.debugLegacy(TAG, "adjustLayoutInOneLine");
    }

    private ConstraintLayout infoContainer;

    /**
     * Only these three values make isShowMeetingState true and add a tag to the start line.
     * STATE_CANCEL additionally dims the content and disables the join button.
     */
    private interface MeetingState {
        int STATE_UPDATE = 1;
        int STATE_CANCEL = 2;
        int STATE_CONFLICT = 3;
    }

    /**
     * Placeholder until setTime formats the event-zone dates; reset puts it back. getTime returns
     * the start value.
     */
    private String mTimeDateStart = "*";
    private String mTimeDateEnd = "*";
    private OnItemTouchListener onItemTouchListener;

    public CalendarScheduleCrossTimeItemView(Context context) {
        this(context, null);
    }

    public CalendarScheduleCrossTimeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarScheduleCrossTimeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * A null info returns early and leaves whatever the view showed before. The info must be
     * stored before setTime runs, because setTalkBack inside setTime reads mJoviCalendarNoteInfo
     * rather than its arguments.
     */
    public void initViews(JoviCalendarNoteInfo joviCalendarNoteInfo) {
        if (joviCalendarNoteInfo == null) {
            AppLog.debugLegacy(TAG, "initViews info is null");
            return;
        }

        setJoviCalendarNoteInfo(joviCalendarNoteInfo);
        setTitle(joviCalendarNoteInfo.getTitle());
        setDescription(joviCalendarNoteInfo.getDescription());
        setLocation(joviCalendarNoteInfo.getLocation());
        setTime(joviCalendarNoteInfo.getStartTime(), joviCalendarNoteInfo.getEndTime(), joviCalendarNoteInfo.getTimezone(), joviCalendarNoteInfo.getAllDay(),
                joviCalendarNoteInfo.getMeetingStatus());
        showJoinMeeting(joviCalendarNoteInfo.getMeetingUrl());
        setStyleIconColor(joviCalendarNoteInfo.getCalendarColor());
        // Runs after the content is filled so that the time views get colors too. The description
        // colors set here come from different resources than those in updateTextColor, and they
        // stay until a night-mode message reruns that method.
        refreshForNight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The check keeps registration paired with the unregister in onDetachedFromWindow across
        // repeated attach and detach cycles. Night-mode messages therefore reach the view only
        // while it is attached.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleTv = findViewById(R.id.jovi_schedule_item_title_tv);
        mDescription = findViewById(R.id.jovi_schedule_item_description_tv);
        mLacation = findViewById(R.id.jovi_schedule_item_place_tv);
        mJoinMeeting = findViewById(R.id.jovi_schedule_join_meeting);

        mNormalStartTime = findViewById(R.id.schedule_start_time_normal);
        mNormalEndTime = findViewById(R.id.schedule_end_time_normal);
        mCrossTimeContent = findViewById(R.id.ll_schedule_content_cross_time_zone);

        mCrosslStartTime = findViewById(R.id.schedule_start_time_cross_time_zone);
        mCrosslEndTime = findViewById(R.id.schedule_end_time_cross_time_zone);

        // Title, description and location are capped at the same font-size level 5 through
        // FontSizeUtils, and the button through its own setter.
        mJoinMeeting.setLimitFontSize(5);
        FontSizeUtils.limitFontSize(mContext, mTitleTv, 5);
        FontSizeUtils.limitFontSize(mContext, mDescription, 5);
        FontSizeUtils.limitFontSize(mContext, mLacation, 5);
        mTitleTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mDescription.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mLacation.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));

        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mJoinMeeting, Button.class.getName(), null);

        mJoinMeeting.setTextColor(BaseUtils.getButtonFillAlphaBlueTextColor(mContext));

        infoContainer = findViewById(R.id.info_container);
        mCalendarStyleIconView = findViewById(R.id.calendar_style_icon);

        // The same night-mode setting is applied to all seven text views before updateTextColor
        // chooses their colors from NightModeManager.
        ReflectUtils2.setNightMode(mNormalStartTime, 0);
        ReflectUtils2.setNightMode(mNormalEndTime, 0);
        ReflectUtils2.setNightMode(mCrosslStartTime, 0);
        ReflectUtils2.setNightMode(mCrosslEndTime, 0);
        ReflectUtils2.setNightMode(mTitleTv, 0);
        ReflectUtils2.setNightMode(mDescription, 0);
        ReflectUtils2.setNightMode(mLacation, 0);

        updateTextColor();
    }

    /**
     * Delivered on the main thread. It recolors only title, description and location; the four
     * time views keep their colors until refreshForNight is called again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ message) {
        updateTextColor();
    }

    private void updateTextColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            mLacation.setTextColor(getResources().getColor(R.color.color_A6FFFFFF));
            mDescription.setTextColor(getResources().getColor(R.color.color_second_level_text_night));
            mTitleTv.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
        } else {
            mLacation.setTextColor(getResources().getColor(R.color.color_first_level_text));
            mDescription.setTextColor(getResources().getColor(R.color.color_first_level_text));
            mTitleTv.setTextColor(getResources().getColor(R.color.color_FF000000));
        }
    }

    public void refreshForNight() {
        if (NightModeManager.getInstance().isNightMode()) {

            mNormalStartTime.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mNormalEndTime.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));

            mCrosslStartTime.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mCrosslEndTime.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));

            mTitleTv.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mLacation.setTextColor(mContext.getColor(R.color.color_A6FFFFFF));
            mDescription.setTextColor(mContext.getColor(R.color.color_80FFFFFF));

        } else {

            mNormalStartTime.setTextColor(getResources().getColor(R.color.color_FF000000));
            mNormalEndTime.setTextColor(getResources().getColor(R.color.color_FF000000));

            mCrosslStartTime.setTextColor(getResources().getColor(R.color.color_FF000000));
            mCrosslEndTime.setTextColor(getResources().getColor(R.color.color_FF000000));

            mTitleTv.setTextColor(getResources().getColor(R.color.color_FF000000));
            mLacation.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mDescription.setTextColor(mContext.getColor(R.color.color_59000000));
        }
    }

    /**
     * The drawable is chosen from the night mode at call time and is not swapped if the mode
     * changes later. A missing container only logs.
     */
    public void setSelectedBackground() {
        if (infoContainer == null) {
            AppLog.debugLegacy(TAG, "setSelectedBackground, infoContainer is null, return.");
            return;
        }

        Drawable background;
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        if (isNightMode) {
            background = mContext.getDrawable(R.drawable.jovicard_item_selected_background_night);
        } else {
            background = mContext.getDrawable(R.drawable.jovicard_item_selected_background);
        }

        infoContainer.setBackground(background);
    }

    public void resetBackground() {
        if (infoContainer == null) {
            AppLog.debugLegacy(TAG, "resetBackground, infoContainer is null, return.");
            return;
        }

        infoContainer.setBackground(null);
    }

    public void setStyleIconColor(int calendarColor) {
        mCalendarStyleIconView.setCircleColor(calendarColor);
    }

    /**
     * For a same-day timed event in the local zone, the start view reads local date, weekday, then
     * start time "-" end time; the end view is hidden. When startTime equals endTime, or endTime
     * is 0, no "-end" part is added. Multi-day events get separate "start：" and "end：" lines, each
     * with date, weekday and, unless all-day, the time. A second block in the event's zone follows
     * only for timed events whose zone id differs from the local one.
     */
    public void setTime(long startTime, long endTime, String timeZone, int allday, int meetingStatus) {
        mStartTime = startTime;
        mEndTime = endTime;
        mTimeDateStart = TimeUtils.formatDateTimeInZone(mContext, startTime, 16, true, timeZone);
        mTimeDateEnd = TimeUtils.formatDateTimeInZone(mContext, endTime, 16, true, timeZone);

        String timeDateInZoneStart = DateTimeUtils.formatDateTimeInZone(mContext, startTime, timeZone);
        String timeDateInZoneEnd = DateTimeUtils.formatDateTimeInZone(mContext, endTime, timeZone);

        // The zone ids are compared as text, so two ids with the same offset but different names
        // still produce the event-zone block.
        String localTimeZoneId = TimeZone.getDefault().getID();
        String timeDateLocalStart = TimeUtils.formatDateTimeInZone(mContext, startTime, 16, true, localTimeZoneId);
        String timeDateLocalEnd = TimeUtils.formatDateTimeInZone(mContext, endTime, 16, true, localTimeZoneId);
        String timeDateInLocalStart = DateTimeUtils.formatDateTimeInZone(mContext, startTime, localTimeZoneId);
        String timeDateInLocalEnd = DateTimeUtils.formatDateTimeInZone(mContext, endTime, localTimeZoneId);

        // Hidden first because this view is reused. It becomes visible again only in the timed,
        // different-zone branch below.
        mCrossTimeContent.setVisibility(GONE);

        SpannableStringBuilder startBuilder = new SpannableStringBuilder();
        StringBuilder endBuilder = new StringBuilder();
        // The same-day branch, also taken without an end time, puts everything on one line and
        // hides the end view; the other branch writes "start：" and "end：" lines separately.
        if (endTime == 0 || DateTimeUtils.isSameDay(startTime, endTime)) {
            startBuilder.append(timeDateLocalStart);
            startBuilder.append(DateTimeUtils.getScheduleWeekday(mContext, startTime));
            if (allday == JoviCalendarNoteInfo.ALL_DAY) {
                //设置全天日程显示状态：xxxx/xx/xx全天
                startBuilder.append(" ").append(mContext.getResources().getString(R.string.jovi_schedule_whole_day));
            } else {
                //不跨天不展示时区，设置不同日程显示状态 跨天或不跨天：xxxx/xx/xx/xx:xx-xx:xx
                startBuilder.append(" ").append(timeDateInLocalStart);
                //日程开始时间和结束时间不同并且结束时间不等于0，才拼接上结束时间
                if (startTime != endTime && endTime != 0) {
                    startBuilder.append("-").append(timeDateInLocalEnd);
                }
            }
            //拼接上会议日程状态（已修改、已取消、有冲突）
            if (isShowMeetingState(meetingStatus)) {
                startBuilder.append(" ");
                appendConflictText(startBuilder, getStateName(meetingStatus));
            }
            //如果日程开始时间与结束时间在同一天，隐藏结束时间控件
            mNormalEndTime.setVisibility(View.GONE);
        } else {
            //开始时间：显示日期和时间
            startBuilder.append(mContext.getResources().getString(R.string.timer_card_start)).append("：");
            // Multi-day lines use getWeekdayText, while the same-day line uses getScheduleWeekday.
            startBuilder.append(timeDateLocalStart);
            startBuilder.append(DateTimeUtils.getWeekdayText(mContext, startTime));
            if (allday != JoviCalendarNoteInfo.ALL_DAY) {
                startBuilder.append(" ").append(timeDateInLocalStart);
            }
            if (isShowMeetingState(meetingStatus)) {
                startBuilder.append(" ");
                appendConflictText(startBuilder, getStateName(meetingStatus));
            }
            //结束时间：显示日期和时间
            endBuilder.append(mContext.getResources().getString(R.string.end));
            endBuilder.append("：");
            endBuilder.append(timeDateLocalEnd);
            endBuilder.append(DateTimeUtils.getWeekdayText(mContext, endTime));
            if (allday != JoviCalendarNoteInfo.ALL_DAY) {
                endBuilder.append(" ");
                endBuilder.append(timeDateInLocalEnd);
            }
            // 跨天情况，设置结束时间控件的可见性为显示
            mNormalEndTime.setVisibility(View.VISIBLE);
        }
        mNormalStartTime.setText(startBuilder);
        // In the same-day branch endBuilder stays empty, so this also clears text left in the end
        // view by an earlier multi-day entry.
        mNormalEndTime.setText(endBuilder);
        //日程全天则不展示时区差
        if (allday == JoviCalendarNoteInfo.ALL_DAY) {
            mCrossTimeContent.setVisibility(View.GONE);
        }

        if (allday != JoviCalendarNoteInfo.ALL_DAY && !TextUtils.equals(localTimeZoneId, timeZone)) {
            // 时区不同展示时区差
            mCrossTimeContent.setVisibility(VISIBLE);
            StringBuilder crossTimeStartBuilder = new StringBuilder();
            StringBuilder crossTimeEndBuilder = new StringBuilder();
            //时差
            TimeZone timeZoneTemp = TimeZone.getTimeZone(timeZone);
            // The offset is taken at the current moment, not at the event's start. For a zone 8
            // hours ahead of UTC, getOffset returns 28,800,000 ms, which formatTimezoneOffset
            // turns into the suffix.
            long timeStar = System.currentTimeMillis();
            String timeZoneDeal = DateTimeUtils.formatTimezoneOffset(timeZoneTemp.getOffset(timeStar));

            if (endTime == 0 || DateTimeUtils.isSameDay(startTime, endTime)) {
                // The same-day event-zone line appends the offset directly after the times, while
                // the multi-day lines put a space before it.
                crossTimeStartBuilder.append(timeDateInZoneStart);
                if (startTime != endTime && endTime != 0) {
                    crossTimeStartBuilder.append("-");
                    crossTimeStartBuilder.append(timeDateInZoneEnd);
                }
                crossTimeStartBuilder.append(timeZoneDeal);
                if (allday == JoviCalendarNoteInfo.ALL_DAY) {
                    mCrosslStartTime.setVisibility(View.GONE);
                } else {
                    mCrosslStartTime.setVisibility(View.VISIBLE);
                }
                mCrosslEndTime.setVisibility(View.GONE);
            } else {
                // 跨天情况
                crossTimeStartBuilder.append(mContext.getResources().getString(R.string.timer_card_start));
                crossTimeStartBuilder.append("：");
                // mTimeDateStart and mTimeDateEnd hold the dates formatted in the event's zone at
                // the top of this method, so the cross-zone lines show dates as seen in that zone.
                crossTimeStartBuilder.append(mTimeDateStart);
                crossTimeStartBuilder.append(DateTimeUtils.getWeekdayText(mContext, startTime));
                if (allday != JoviCalendarNoteInfo.ALL_DAY) {
                    crossTimeStartBuilder.append(" ");
                    crossTimeStartBuilder.append(timeDateInZoneStart);
                }
                crossTimeStartBuilder.append(" ");
                crossTimeStartBuilder.append(timeZoneDeal);

                crossTimeEndBuilder.append(mContext.getResources().getString(R.string.end));
                crossTimeEndBuilder.append("：");
                crossTimeEndBuilder.append(mTimeDateEnd);
                crossTimeEndBuilder.append(DateTimeUtils.getWeekdayText(mContext, endTime));
                if (allday != JoviCalendarNoteInfo.ALL_DAY) {
                    crossTimeEndBuilder.append(" ");
                    crossTimeEndBuilder.append(timeDateInZoneEnd);
                }
                crossTimeEndBuilder.append(" ");
                crossTimeEndBuilder.append(timeZoneDeal);
                mCrosslEndTime.setVisibility(View.VISIBLE);
            }
            //Content的跨时区时间
            mCrosslStartTime.setText(crossTimeStartBuilder);
            mCrosslEndTime.setText(crossTimeEndBuilder);
        }
        // Both calls come last so that every branch ends with the same alpha and accessibility
        // text. setTalkBack needs setJoviCalendarNoteInfo to have been called, because it reads
        // the stored info.
        setContentStateAlpha(meetingStatus);
        setTalkBack(mJoviCalendarNoteInfo);
    }

    private boolean isShowMeetingState(int meetingStatus) {
        return meetingStatus == MeetingState.STATE_UPDATE
                || meetingStatus == MeetingState.STATE_CANCEL
                || meetingStatus == MeetingState.STATE_CONFLICT;
    }

    //拼接上会议日程状态（已修改、已取消、有冲突）字体以及背景色改变
    private void appendConflictText(SpannableStringBuilder startBuilder, String state) {
        // The span covers only the state text just appended. With SPAN_EXCLUSIVE_EXCLUSIVE, text
        // appended later does not take on the tag style.
        int startIndex1 = startBuilder.length();
        startBuilder.append(state);
        int endIndex1 = startBuilder.length();
        int bgColor = mContext.getResources().getColor(R.color.color_1AED4D47);
        int textColor = mContext.getResources().getColor(R.color.color_FFED4D47);
        int fontLevel = FontSizeUtils.getSystemLevel(mContext);
        // Horizontal padding shrinks as the system font level grows: 10 by default, 8 at level 6,
        // and 6.5 at level 7. The value is in sp and is converted to pixels below.
        float padding = 10f;
        if (fontLevel == 6) {
            padding = 8f;
        } else if (fontLevel == 7) {
            padding = 6.5f;
        }
        float lPadding = BaseUtils.spToPx(mContext, padding);
        RoundRectTagSpan tagSpan1 = new RoundRectTagSpan(bgColor, textColor
                , BaseUtils.dpToPx(mContext, 2)
                , BaseUtils.dpToPx(mContext, 2)
                , BaseUtils.dpToPx(mContext, 2)
                , BaseUtils.dpToPx(mContext, 1)
                , lPadding);
        startBuilder.setSpan(tagSpan1, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public CharSequence getTime() {
        return mTimeDateStart;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleTv.getText();
    }

    /**
     * An empty or null description hides the view without clearing its previous text. Otherwise
     * the view shows the remark label, a full-width colon, then the description.
     */
    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            mDescription.setVisibility(View.GONE);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getResources().getString(R.string.remark));
        sb.append("：");
        sb.append(description);
        mDescription.setText(sb);

        mDescription.setVisibility(View.VISIBLE);
    }

    public CharSequence getDescription() {
        if (mDescription != null) {
            return mDescription.getText();
        }
        return null;
    }

    /**
     * Same rule as the description: empty or null hides the view. Otherwise the raw location is
     * shown.
     */
    public void setLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            mLacation.setVisibility(View.GONE);
            return;
        }

        mLacation.setText(location);
        mLacation.setVisibility(View.VISIBLE);
    }

    public CharSequence getLocation() {
        if (mLacation != null) {
            return mLacation.getText();
        }
        return null;
    }

    public CalendarStyleIconView getStyleIcon() {
        return mCalendarStyleIconView;
    }

    public void setJoviCalendarNoteInfo(JoviCalendarNoteInfo info) {
        mJoviCalendarNoteInfo = info;
    }

    public JoviCalendarNoteInfo getJoviCalendarNoteInfo() {
        return mJoviCalendarNoteInfo;
    }

    /**
     * Clears only the stored info, the event-zone strings and the title. Other views keep their
     * text and visibility until initViews fills them again.
     */
    public void reset() {
        mJoviCalendarNoteInfo = null;
        mTimeDateStart = "*";
        mTimeDateEnd = "*";
        mTitleTv.setText("");
    }

    /**
     * Only visibility is controlled here; the URL is neither stored nor used by this class.
     */
    public void showJoinMeeting(String meetingUrl) {
        if (TextUtils.isEmpty(meetingUrl) || meetingUrl.equals("")) {
            mJoinMeeting.setVisibility(View.GONE);
        } else {
            mJoinMeeting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets mMeetingState as a side effect, so getState reports the last status that produced a
     * tag. Unknown states return an empty string.
     */
    private String getStateName(int state) {
        AppLog.debugLegacy(TAG, "setState: state = " + state);
        mMeetingState = state;
        String stateName = "";
        if (state == CalendarScheduleCrossTimeItemView.MeetingState.STATE_CANCEL) {
            stateName = mContext.getResources().getString(R.string.meeting_cancel);
        } else if (state == CalendarScheduleCrossTimeItemView.MeetingState.STATE_UPDATE) {
            stateName = mContext.getResources().getString(R.string.meeting_update);
        } else if (state == CalendarScheduleCrossTimeItemView.MeetingState.STATE_CONFLICT) {
            stateName = mContext.getResources().getString(R.string.meeting_conflict);
        }
        return stateName;
    }

    public int getState() {
        return mMeetingState;
    }

    /**
     * Any status other than cancel restores full alpha and re-enables the button. This is needed
     * because a reused view may still be dimmed from a cancelled entry. Cancel sets 0.4.
     */
    public void setContentStateAlpha(int state) {
        float alpha = 1.0f;
        if (state == MeetingState.STATE_CANCEL) {
            alpha = 0.4f;
        }
        mTitleTv.setAlpha(alpha);
        mLacation.setAlpha(alpha);
        mDescription.setAlpha(alpha);
        mNormalStartTime.setAlpha(alpha);
        mNormalEndTime.setAlpha(alpha);
        mCrosslStartTime.setAlpha(alpha);
        mCrosslEndTime.setAlpha(alpha);
        mJoinMeeting.setEnabled(state != MeetingState.STATE_CANCEL);
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    /**
     * The listener sees every event before normal dispatch, including events that children later
     * consume. It does not change the value returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onItemTouchListener != null) {
            onItemTouchListener.onItemTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnItemTouchListener {
        void onItemTouch(MotionEvent event);
    }

    /**
     * Spoken text is start, a "to" string, end, then "-" title "-" description. The start uses
     * "yyyy/MM/dd/ HH:mm" in the event's zone. The end uses "MM/dd HH:mm" for multi-day events and
     * "HH:mm" otherwise. For example, 09:00 to 10:00 on one day ends in "10:00-".
     */
    private void setTalkBack(JoviCalendarNoteInfo info) {
        String startTime = TimeUtils.formatWithPattern(info.getStartTime(),
                "yyyy/MM/dd/ HH:mm", info.getTimezone());
        String endTime = "";
        try {
            if (!DateTimeUtils.isSameDay(info.getStartTime(), info.getEndTime())) {
                endTime = TimeUtils.formatWithPattern(info.getEndTime(),
                        "MM/dd HH:mm", info.getTimezone());
            } else {
                endTime = TimeUtils.formatWithPattern(info.getEndTime(),
                        "HH:mm", info.getTimezone());
            }
        } catch (Exception e) {
            // A formatting failure is logged, and the end part stays empty while the rest of the
            // description is still set.
            AppLog.info(TAG, "setTalkBack: e = " + e);
        }
        String title = info.getTitle();
        String description = info.getDescription();
        setContentDescription(startTime + mContext.getResources().getString(R.string.no_translateable_to) + endTime + "-" + title + "-" + description);
    }

    public long getBeginTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Only delegates to the parent's alpha reset; no extra state here is restored.
     */
    @Override
    public void resetAlpha() {
        super.resetAlpha();
    }
}
