/*
 * Shows one calendar schedule entry as a list item. It binds a JoviCalendarNoteInfo into a title,
 * a meeting-state badge, a description, a location, date and time labels and a join-meeting
 * button. onFinishInflate looks up the children and must run before initViews or any setter. After
 * binding, a one-shot layout listener measures the gap beside the end time and, if it is too
 * tight, stacks the time row into two lines; refreshItemTimeLayout goes back to one line and
 * checks again. While attached, the view listens on an event bus so night-mode events recolor its
 * text, and it passes every touch to an optional listener.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.event.AppletCardSlotQ;
import app.log.AppLog;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.CommonUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableConstraintLayoutAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarScheduleItemView extends ClickableConstraintLayoutAlpha {
    private static final String TAG = "CalendarScheduleItemVie";
    /**
     * Meeting status codes compared with the value passed to setState. Any other value, 0
     * included, counts as a normal meeting: the badge is hidden and the content is not dimmed.
     */
    private static final int MEETING_STATE_UPDATE = 1;
    private static final int MEETING_STATE_CANCEL = 2;
    private static final int MEETING_STATE_CONFLICT = 3;
    private TextView mTitleTv;
    private TextView mDescription;
    private TextView mLacation;
    private SmartTextView mJoviScheduleTimeStart;
    private SmartTextView mJoviScheduleTimeEnd;
    private SmartTextView mJoviScheduleDateStart;
    private SmartTextView mJoviScheduleDateEnd;
    private TextView mTimeSeparate;
    private VButton mJoinMeeting;
    private TextView mJoviScheduleDate;
    /**
     * Epoch times exactly as given to setTime. An end of 0 means there is no end: the end time and
     * separator are hidden and the cross-day date labels are skipped.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Holds "*" until setTime formats the start date; reset puts "*" back, and getTime returns
     * whatever is stored.
     */
    private String mTimeDate = "*";
    private TextView mJoviMeetingState;
    private LinearLayout mJoviCalendarTimeContainer;
    /**
     * These two rows are created in code, not inflated, and only adjustLayout places them inside
     * the time container to split the times into two rows.
     */
    private LinearLayout mJoviCalendarTimeFirstLine;
    private LinearLayout mJoviCalendarTimeSecLine;
    private OnItemTouchListener onItemTouchListener;
    /**
     * Parent of the text and button that the margin check measures against; the background setters
     * return early while it is null.
     */
    private ConstraintLayout infoContainer;
    private JoviCalendarNoteInfo mJoviCalendarNoteInfo;
    private Context mContext;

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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration check avoids a duplicate-subscriber error when the view is attached
        // more than once. The view unregisters when it is detached.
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

    /**
     * 初始化控件
     */
    public void initViews(JoviCalendarNoteInfo jcni) {
        // Call only after inflation, because the fields and infoContainer are looked up in
        // onFinishInflate.
        if (jcni == null) {
            AppLog.debugLegacy(TAG, "initViews info is null");
            return;
        }
        // This must come before setTime, because setTime builds the accessibility text from the
        // stored info, not from its own arguments; with the order swapped it would read null or
        // the previous entry.
        setJoviCalendarNoteInfo(jcni);
        //标题
        setTitle(jcni.getTitle());
        setState(jcni.getMeetingStatus());
        //描述
        setDescription(jcni.getDescription());
        //地点
        setLocation(jcni.getLocation());
        //设置时间
        setTime(jcni.getStartTime(), jcni.getEndTime(), jcni.getTimezone());
        //设置加入会议按钮
        showJoinMeeting(jcni.getMeetingUrl());

        // Positions and widths are known only after the next layout pass, so the fit check waits
        // for it and then removes itself, so it runs once per bind. Unlike refreshItemTimeLayout,
        // it does not rebuild the single row first, so it measures whichever arrangement the
        // container already holds.
        infoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int margin = calculateMarginBetweenTextView(mJoviScheduleTimeEnd, mJoinMeeting);
                AppLog.debugLegacy(TAG, "initViews margin : " + margin);
                // The threshold is 4dp in pixels; at a density of 3 that is 12px, so a gap of 10px
                // switches to two rows. The -1 returned by the separator check also falls below
                // it.
                if (margin < CommonUtils.dp2px(mContext, 4.0f) || margin < 0) {
                    adjustLayout();
                }
                infoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // This runs last, so its colors for the description and start time win over those set by
        // updateTextColor at inflation.
        refreshForNight();
    }

    /**
     * Splits the five time views into two rows inside a vertical container: start date and start
     * time, then separator, end date and end time. All three containers are emptied first because
     * a view can have only one parent, and addView throws IllegalStateException for a child that
     * still has one.
     */
    private void adjustLayout() {
        AppLog.debugLegacy(TAG, "adjustLayout");
        mJoviCalendarTimeContainer.removeAllViews();
        mJoviCalendarTimeFirstLine.removeAllViews();
        mJoviCalendarTimeSecLine.removeAllViews();
        mJoviCalendarTimeFirstLine.setOrientation(LinearLayout.HORIZONTAL);
        mJoviCalendarTimeFirstLine.addView(mJoviScheduleDateStart);
        mJoviCalendarTimeFirstLine.addView(mJoviScheduleTimeStart);
        mJoviCalendarTimeContainer.addView(mJoviCalendarTimeFirstLine);

        mJoviCalendarTimeContainer.setOrientation(LinearLayout.VERTICAL);
        mJoviCalendarTimeSecLine.setOrientation(LinearLayout.HORIZONTAL);
        mJoviCalendarTimeSecLine.addView(mTimeSeparate);
        mJoviCalendarTimeSecLine.addView(mJoviScheduleDateEnd);
        mJoviCalendarTimeSecLine.addView(mJoviScheduleTimeEnd);
        mJoviCalendarTimeContainer.addView(mJoviCalendarTimeSecLine);
    }

    /**
     * Puts the same five views back into one horizontal row. The two line containers are emptied
     * so their children are free to move; the containers themselves are left detached.
     */
    private void adjustLayoutInOneLine() {
        AppLog.debugLegacy(TAG, "adjustLayoutInOneLine");
        mJoviCalendarTimeContainer.removeAllViews();
        mJoviCalendarTimeFirstLine.removeAllViews();
        mJoviCalendarTimeSecLine.removeAllViews();
        mJoviCalendarTimeContainer.setOrientation(LinearLayout.HORIZONTAL);
        mJoviCalendarTimeContainer.addView(mJoviScheduleDateStart);
        mJoviCalendarTimeContainer.addView(mJoviScheduleTimeStart);
        mJoviCalendarTimeContainer.addView(mTimeSeparate);
        mJoviCalendarTimeContainer.addView(mJoviScheduleDateEnd);
        mJoviCalendarTimeContainer.addView(mJoviScheduleTimeEnd);
    }

    /**
     * Returns the free space in pixels to the right of the end time; a small or negative value
     * means the times should be stacked. With 0 when neither branch applies, for example the end
     * time is not laid out yet while the button is visible, the caller also stacks.
     */
    private int calculateMarginBetweenTextView(TextView endTimeTextView, VButton joinMeetingButton) {
        int margin = 0;

        int endTimeTextViewWidth = endTimeTextView.getWidth();
        int joinMeetingButtonWidth = joinMeetingButton.getWidth();

        // Example with a visible button: container left 40, end time right 300, button left 360,
        // so 360 - (40 + 300) = 20px of space.
        if (endTimeTextViewWidth > 0 && joinMeetingButtonWidth > 0 && joinMeetingButton.getVisibility() != View.GONE) {
            // 使用getLeft()和getRight()来获取共享的父容器中的相对于左边缘的坐标
            int containerLeft = mJoviCalendarTimeContainer.getLeft();
            int endTimeRight = endTimeTextView.getRight();
            int joinMeetingLeft = joinMeetingButton.getLeft();
            // 计算结束时间与加入会议按钮之间的间距
            margin = joinMeetingLeft - (containerLeft + endTimeRight);
            AppLog.debugLegacy(TAG, "endTimeRight : " + endTimeRight + "  joinMeetingButtonLeft ： "
                    + joinMeetingLeft + " margin : " + margin);
        } else if (joinMeetingButton.getVisibility() == View.GONE || joinMeetingButtonWidth == 0) {
            // With no button in the way, the space is measured up to the info container's right
            // edge instead.
            margin = infoContainer.getRight() - mJoviScheduleTimeEnd.getRight();
            int separatorRight = mTimeSeparate.getRight();
            // Middle of the separator plus 6dp. For a separator from 200 to 220 at a density of 3,
            // that is 210 + 18 = 228. containerWidth holds half the container width; with a 400px
            // container it is 200, so 228 > 200 and the method returns -1, which forces two rows.
            int separateCenter = separatorRight - ((mTimeSeparate.getRight() - mTimeSeparate.getLeft()) / 2) + BaseUtils.dip2px(mContext, 6.0f);
            int containerWidth = (infoContainer.getRight() - infoContainer.getLeft()) / 2;
            AppLog.debugLegacy(TAG, "separateCenter : " + separateCenter + " containerCenter : " + containerWidth + " margin : " + margin);
            if (separateCenter > containerWidth) {
                margin = -1;
            }
        }
        return margin;
    }

    /**
     * 重置控件状态
     */
    public void reset() {
        mJoviCalendarNoteInfo = null;
        mTimeDate = "*";
        mTitleTv.setText("");
        mJoviScheduleTimeStart.setText("");
        mJoviScheduleTimeEnd.setText("");
        mJoviScheduleDate.setText("");
        mJoviScheduleDateStart.setText("");
        mJoviScheduleDateEnd.setText("");
    }

    @Override
    public void resetAlpha() {
        // The join button's opacity is restored here as well, because setContentStateAlpha lowers
        // it to 0.4 for a cancelled meeting.
        super.resetAlpha();
        mJoinMeeting.setAlpha(1.0f);
    }

    public void resetBackground() {
        if (infoContainer == null) {
            AppLog.debugLegacy(TAG, "resetBackground, infoContainer is null, return.");
            return;
        }
        infoContainer.setBackground(null);
    }

    public void setSelectedBackground() {
        if (infoContainer == null) {
            AppLog.debugLegacy(TAG, "setSelectedBackground, infoContainer is null, return.");
            return;
        }
        // The drawable is picked by the night mode at call time; night-mode events recolor text
        // only, so this background keeps its old variant until it is set again.
        infoContainer.setBackground(NightModeManager.getInstance().isNightMode()
                ? mContext.getDrawable(R.drawable.jovicard_item_selected_background_night)
                : mContext.getDrawable(R.drawable.jovicard_item_selected_background));
    }

    /**
     * Builds the accessibility description as start, the "to" string, end, then title and
     * description joined with "-". The start uses the full "yyyy/MM/dd/ HH:mm" pattern; the end
     * shows only "HH:mm" when it falls on the same day as the start, and otherwise also shows its
     * month and day.
     */
    private void setTalkBack(JoviCalendarNoteInfo jcni) {
        String startTime = TimeUtils.formatWithPattern(jcni.getStartTime(), "yyyy/MM/dd/ HH:mm",
                jcni.getTimezone());
        String endTime = "";
        // If the end-time formatting throws, the end part stays empty and the description is still
        // set.
        try {
            endTime = DateTimeUtils.isSameDay(jcni.getStartTime(), jcni.getEndTime())
                    ? TimeUtils
                    .formatWithPattern(jcni.getEndTime(), "HH:mm", jcni.getTimezone())
                    : TimeUtils.formatWithPattern(jcni.getEndTime(), "MM/dd HH:mm",
                            jcni.getTimezone());
        } catch (Exception e) {
            AppLog.info(TAG, "setTalkBack: e = " + e);
        }
        String title = jcni.getTitle();
        String description = jcni.getDescription();
        setContentDescription(startTime + mContext.getResources().getString(R.string.no_translateable_to) +
                endTime + "-" + title + "-" + description);
    }

    /**
     * Sets all eight text colors from the current night mode. It runs at inflation and on each
     * night-mode event; refreshForNight sets other colors for the description and start time, so
     * those two depend on which of the two ran last.
     */
    private void updateTextColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            mJoviScheduleDate.setTextColor(getResources().getColor(R.color.color_A6FFFFFF));
            mJoviScheduleDateStart.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mJoviScheduleDateEnd.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mLacation.setTextColor(getResources().getColor(R.color.color_A6FFFFFF));
            mDescription.setTextColor(getResources().getColor(R.color.color_second_level_text_night));
            mTitleTv.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mJoviScheduleTimeStart.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mJoviScheduleTimeEnd.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
        } else {
            mJoviScheduleDate.setTextColor(getResources().getColor(R.color.color_first_level_text));
            mJoviScheduleDateStart.setTextColor(getResources().getColor(R.color.color_FF000000));
            mJoviScheduleDateEnd.setTextColor(getResources().getColor(R.color.color_FF000000));
            mLacation.setTextColor(getResources().getColor(R.color.color_first_level_text));
            mDescription.setTextColor(getResources().getColor(R.color.color_first_level_text));
            mTitleTv.setTextColor(getResources().getColor(R.color.color_FF000000));
            mJoviScheduleTimeStart.setTextColor(getResources().getColor(R.color.color_FF000000));
            mJoviScheduleTimeEnd.setTextColor(getResources().getColor(R.color.color_FF000000));
        }
    }

    /**
     * Delivered on the main thread, so it can touch the views directly, and only while the view is
     * registered between attach and detach. The event's content is not read; any post of this type
     * triggers a recolor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ appletCardSlotQ) {
        updateTextColor();
    }

    /**
     * 获取控件id
     */
    @Override
    protected void onFinishInflate() {
        // Everything else depends on this lookup, so no setter or initViews may be called before
        // inflation finishes.
        super.onFinishInflate();
        mTitleTv = (TextView) findViewById(R.id.jovi_schedule_item_title_tv);
        mDescription = (TextView) findViewById(R.id.jovi_schedule_item_description_tv);
        mJoviScheduleTimeStart = (SmartTextView) findViewById(R.id.jovi_schedule_time_start);
        mJoviScheduleTimeEnd = (SmartTextView) findViewById(R.id.jovi_schedule_time_end);
        mJoviScheduleDate = (TextView) findViewById(R.id.jovi_schedule_single_date);
        mJoviScheduleDateStart = (SmartTextView) findViewById(R.id.jovi_schedule_date_start);
        mJoviScheduleDateEnd = (SmartTextView) findViewById(R.id.jovi_schedule_date_end);
        mTimeSeparate = (TextView) findViewById(R.id.jovi_schedule_time_separate);
        mLacation = (TextView) findViewById(R.id.jovi_schedule_item_place_tv);
        mJoinMeeting = (VButton) findViewById(R.id.jovi_schedule_join_meeting);
        mJoviMeetingState = (TextView) findViewById(R.id.jovi_schedule_single_state);
        mJoviCalendarTimeContainer = (LinearLayout) findViewById(R.id.jovi_schedule_time_container);
        mJoviCalendarTimeFirstLine = new LinearLayout(mContext);
        mJoviCalendarTimeSecLine = new LinearLayout(mContext);

        mJoinMeeting.setLimitFontSize(5);
        FontSizeUtils.limitFontSize(mContext, mTitleTv, 5);
        FontSizeUtils.limitFontSize(mContext, mDescription, 5);
        FontSizeUtils.limitFontSize(mContext, mJoviScheduleDate, 5);
        FontSizeUtils.limitFontSize(mContext, mTimeSeparate, 5);
        FontSizeUtils.limitFontSize(mContext, mLacation, 5);
        FontSizeUtils.limitFontSize(mContext, mJoviMeetingState, 5);
        mTitleTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mJoviScheduleDate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mJoviScheduleDateStart.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mJoviScheduleDateEnd.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mTimeSeparate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mDescription.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mLacation.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        FontUtils.INSTANCE.setBebasTypeface(mJoviScheduleTimeStart);
        FontUtils.INSTANCE.setBebasTypeface(mJoviScheduleTimeEnd);
        // Below OS 14 the two time labels get a fixed 26sp size; otherwise the size from the
        // layout is kept.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            mJoviScheduleTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f);
            mJoviScheduleTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f);
        }
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mJoinMeeting, Button.class.getName(), null);
        mJoinMeeting.setTextColor(BaseUtils.getButtonFillAlphaBlueTextColor(mContext));
        infoContainer = (ConstraintLayout) findViewById(R.id.info_container);

        ReflectUtils2.setNightMode(mJoviScheduleDate, 0);
        ReflectUtils2.setNightMode(mJoviScheduleDateStart, 0);
        ReflectUtils2.setNightMode(mJoviScheduleDateEnd, 0);
        ReflectUtils2.setNightMode(mJoviScheduleTimeStart, 0);
        ReflectUtils2.setNightMode(mJoviScheduleTimeEnd, 0);
        ReflectUtils2.setNightMode(mTitleTv, 0);
        ReflectUtils2.setNightMode(mDescription, 0);
        ReflectUtils2.setNightMode(mLacation, 0);
        // Colors are applied once here so a new item matches the current mode before any event
        // arrives.
        updateTextColor();
        mJoviMeetingState.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(40));
    }

    /**
     * Recolors only the date, location, description and start time. initViews calls it after each
     * bind.
     */
    public void refreshForNight() {
        if (NightModeManager.getInstance().isNightMode()) {
            mJoviScheduleDate.setTextColor(mContext.getColor(R.color.color_A6FFFFFF));
            mLacation.setTextColor(mContext.getColor(R.color.color_A6FFFFFF));
            mDescription.setTextColor(mContext.getColor(R.color.color_80FFFFFF));
            mJoviScheduleTimeStart.setTextColor(mContext.getColor(R.color.color_E6FFFFFF));
        } else {
            mJoviScheduleDate.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mLacation.setTextColor(mContext.getColor(R.color.color_first_level_text));
            mDescription.setTextColor(mContext.getColor(R.color.color_59000000));
            mJoviScheduleTimeStart.setTextColor(mContext.getColor(R.color.color_000000));
        }
    }

    /**
     * 填充标题
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleTv.getText();
    }

    public void setState(int state) {
        AppLog.debugLegacy(TAG, "setState: state = " + state);
        // The state is kept in the badge's tag so getState can read it back.
        mJoviMeetingState.setTag(state);
        // Every branch sets visibility, background, text and the button's enabled state, so a
        // reused item never keeps the previous entry's badge. Only a cancelled meeting disables
        // the join button.
        if (state == MEETING_STATE_CANCEL) {
            mJoviMeetingState.setVisibility(View.VISIBLE);
            mJoviMeetingState.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_meeting_state_bg_red, null));
            mJoviMeetingState.setText(R.string.meeting_cancel);
            mJoviMeetingState.setTextColor(getResources().getColor(R.color.color_FFED4D47, null));
            mJoinMeeting.setEnabled(false);
        } else if (state == MEETING_STATE_UPDATE) {
            mJoviMeetingState.setVisibility(View.VISIBLE);
            mJoviMeetingState.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_meeting_state_bg_red, null));
            mJoviMeetingState.setText(R.string.meeting_update);
            mJoviMeetingState.setTextColor(getResources().getColor(R.color.color_FFED4D47, null));
            mJoinMeeting.setEnabled(true);
        } else if (state == MEETING_STATE_CONFLICT) {
            mJoviMeetingState.setVisibility(View.VISIBLE);
            mJoviMeetingState.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_meeting_state_bg_red, null));
            mJoviMeetingState.setText(R.string.meeting_conflict);
            mJoviMeetingState.setTextColor(getResources().getColor(R.color.color_FFED4D47, null));
            mJoinMeeting.setEnabled(true);
        } else {
            mJoviMeetingState.setVisibility(View.GONE);
            mJoviMeetingState.setBackground(null);
            mJoviMeetingState.setText("");
            mJoinMeeting.setEnabled(true);
        }
        setContentStateAlpha(state);
    }

    public int getState() {
        // Unboxes the tag that setState stores, so setState must have run on this view first.
        return (Integer) mJoviMeetingState.getTag();
    }

    /**
     * 填充描述
     */
    public void setDescription(String description) {
        // A null or empty description hides the view instead of leaving blank space.
        if (mDescription == null || TextUtils.isEmpty(description)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setText(description);
            mDescription.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getDescription() {
        return mDescription != null ? mDescription.getText() : null;
    }

    /**
     * 填充地点
     */
    public void setLocation(String location) {
        if (mLacation == null || TextUtils.isEmpty(location)) {
            mLacation.setVisibility(View.GONE);
        } else {
            mLacation.setText(location);
            mLacation.setVisibility(View.VISIBLE);
        }

    }

    public CharSequence getLocation() {
        return mLacation != null ? mLacation.getText() : null;
    }

    /**
     * 填充时间字段
     */
    public void setTime(long startTime, long endTime, String timezoneId) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;

        // The date is formatted in the event's own time zone, not the device's.
        mTimeDate = TimeUtils.formatDateTimeInZone(mContext, mStartTime,
                DateUtils.FORMAT_SHOW_DATE, true,
                timezoneId);

        String currentTimezoneId = TimeZone.getDefault().getID();
        // When the event zone differs from the device zone, its short zone name goes on a line
        // above the date. Otherwise the weekday follows the date after two spaces.
        if (!TextUtils.equals(currentTimezoneId, timezoneId)) {
            TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
            String zoneTime = timeZone.getDisplayName(false, TimeZone.SHORT);
            mJoviScheduleDate.setText(zoneTime + "\n" + mTimeDate);
        } else {
            StringBuilder sb = new StringBuilder(mTimeDate);
            String weekDayText = DateTimeUtils.getScheduleWeekday(mContext, mStartTime);
            sb.append("  " + weekDayText);
            mJoviScheduleDate.setText(sb);
        }

        // A point-in-time event, where start equals end, or a missing end, shows only the start
        // time.
        if (mStartTime == mEndTime || mEndTime == 0) {
            mJoviScheduleTimeEnd.setVisibility(GONE);
            mTimeSeparate.setVisibility(GONE);
        } else {
            mJoviScheduleTimeEnd.setVisibility(VISIBLE);
            mTimeSeparate.setVisibility(VISIBLE);
        }

        // An event that crosses midnight shows a date next to each time, for example when it ends
        // the next morning. An end of 0 never gets date labels.
        if (mEndTime != 0 && !DateTimeUtils.isSameDay(mStartTime, mEndTime)) {
            String startDate = DateTimeUtils.formatDateTimeForZone(mContext, mStartTime, timezoneId, false);
            String endDate = DateTimeUtils.formatDateTimeForZone(mContext, mEndTime, timezoneId, false);
            mJoviScheduleDateStart.setText(startDate);
            mJoviScheduleDateEnd.setText(endDate);
            mJoviScheduleDateStart.setVisibility(VISIBLE);
            mJoviScheduleDateEnd.setVisibility(VISIBLE);
        } else {
            mJoviScheduleDateStart.setVisibility(GONE);
            mJoviScheduleDateEnd.setVisibility(GONE);
        }

        String startTimeStamp = DateTimeUtils.formatTimeInZone(mContext, mStartTime, timezoneId);
        String endTimeStamp = DateTimeUtils.formatTimeInZone(mContext, mEndTime, timezoneId);
        // Text is replaced and a layout requested only when the formatted value changed, which
        // avoids extra layout passes on rebinds. The end time is formatted even when its view is
        // hidden.
        if (!TextUtils.equals(startTimeStamp, mJoviScheduleTimeStart.getText())) {
            mJoviScheduleTimeStart.setText(startTimeStamp);
            mJoviScheduleTimeStart.requestLayout();
        }

        if (!TextUtils.equals(endTimeStamp, mJoviScheduleTimeEnd.getText())) {
            mJoviScheduleTimeEnd.setText(endTimeStamp);
            mJoviScheduleTimeEnd.requestLayout();
        }

        //设置talkBack
        setTalkBack(mJoviCalendarNoteInfo);
    }

    public long getBeginTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public CharSequence getTime() {
        return mTimeDate;
    }

    /**
     * 设置加入会议按钮是否展示
     */
    public void showJoinMeeting(String meetingUrl) {
        // Controls visibility only; whether the button can be pressed is decided by setState.
        if (TextUtils.isEmpty(meetingUrl) || meetingUrl.equals("")) {
            mJoinMeeting.setVisibility(View.GONE);
        } else {
            mJoinMeeting.setVisibility(View.VISIBLE);
        }
    }

    public void setJoviCalendarNoteInfo(JoviCalendarNoteInfo info) {
        mJoviCalendarNoteInfo = info;
    }

    public JoviCalendarNoteInfo getJoviCalendarNoteInfo() {
        return mJoviCalendarNoteInfo;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onItemTouchListener != null) {
            onItemTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        onItemTouchListener = listener;
    }

    public interface OnItemTouchListener {
        void onTouch(MotionEvent ev);
    }

    /**
     * Only a cancelled meeting dims its content, to 0.4. The state badge is not included, so it
     * stays at full opacity. Dimming the time container covers all five time views in either
     * arrangement.
     */
    public void setContentStateAlpha(int state) {
        float alpha = 1.0f;
        if (state == MEETING_STATE_CANCEL) {
            alpha = 0.4f;
        }
        mJoviScheduleDate.setAlpha(alpha);
        mJoviCalendarTimeContainer.setAlpha(alpha);
        mJoinMeeting.setAlpha(alpha);
        mTitleTv.setAlpha(alpha);
        mLacation.setAlpha(alpha);
        mDescription.setAlpha(alpha);
    }

    /**
     * Starts again from the single row and, after the next layout, stacks the times if the space
     * is still under 4dp, so an item can return to one row when it has room.
     */
    public void refreshItemTimeLayout() {
        adjustLayoutInOneLine();
        infoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int margin = calculateMarginBetweenTextView(mJoviScheduleTimeEnd, mJoinMeeting);
                AppLog.debugLegacy(TAG, "refreshItemTimeLayout margin : " + margin);
                if (margin < CommonUtils.dp2px(mContext, 4.0f) || margin < 0) {
                    adjustLayout();
                }
                infoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
