/*
 * Renders one meeting as a card row in one of two layouts: a detailed single-meeting layout or a
 * compact row in a multi-meeting list. onFinishInflate must run before anything else, because it
 * binds every child view and sets their fonts and time text sizes. After that, initView passes the
 * meeting to setSingle, which shows one layout, fills it with setSingeMeetContent or
 * setMultiMeetContent, and then builds the accessibility description in setTalkback. The single
 * layout's topic view calls textLineChangeListener when its line count changes, and that call
 * switches the spacer views between the one-line and two-line arrangements.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.mettingcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.widget.SizeChangeTextView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

/**
 * Item view that reports topic line-count changes to itself through
 * SizeChangeTextView.OnTextLineChangeListener, registered in onFinishInflate.
 */
public class MeetingCardItemView extends ClickableRelatvieLayoutAlpha implements SizeChangeTextView.OnTextLineChangeListener {
    private static final String TAG = "jovicard_MeetingCardItemView";
    /**
     * Context kept from the constructor and used for resources and the DateTimeUtils formatting
     * calls.
     */
    private Context mContext;
    /**
     * Set only by setMeetingInfo and cleared by reset; initView does not change it.
     */
    private MeetingInfo mMeetingInfo;
    /**
     * Spacer below the single layout. Both tile-style methods toggle it, together with the mid,
     * line and remark spacers.
     */
    private View mSingleBottomSpace;

    private LinearLayout mSingleLayout;
    private TextView mSingleMeetTimeStart;
    private TextView mSingleMeetTimeEnd;
    private TextView mSingleMeetDate;
    private TextView mSingleMeetDateStart;
    private TextView mSingleMeetDateEnd;
    private TextView mSingleMeetTimeSeparateView;
    private SizeChangeTextView mSingleMeetTopic;
    private SmartTextView mSingleState;
    private TextView mSingleMeetPlace;
    private TextView mSingleMeetRemark;
    private View mSingleMidSpace;
    private View mSingleLineSpace;
    private View mSingleRemarkSpace;

    private LinearLayout mMultiLayout;
    private TextView mMultiMeetTopic;
    private TextView mMultiMeetPlace;
    private SmartTextView mMeetState;
    private TextView mMultiTimeSpace;
    private TextView mMultiMeetTimeStart;
    private TextView mMultiMeetTimeEnd;
    private TextView mMultiMeetDateStart;
    private TextView mMultiMeetDateEnd;
    private TextView mMultiMeetDate;
    private TextView mMultiMeetTimeSeparate;
    private View mSeparateline;
    /**
     * Position of this row in the list. setMultiMeetContent shows the separator line only when it
     * is above 0, so the first row has no line above it.
     */
    private int mMultiMeetIndex;

    public MeetingCardItemView(@NonNull Context context) {
        this(context, null);
    }

    public MeetingCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all pass their missing arguments as null or 0 down to this one, so
     * mContext is set whichever constructor inflation uses.
     */
    public MeetingCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Layout for a topic that fits on one line: the mid, line and remark spacers are hidden, and
     * the bottom spacer is shown only when the content string passed back by the topic view is
     * empty.
     */
    private void oneLineTileStyle(String text) {
        mSingleMidSpace.setVisibility(View.GONE);
        mSingleLineSpace.setVisibility(View.GONE);
        mSingleRemarkSpace.setVisibility(View.GONE);
        if (TextUtils.isEmpty(text)) {
            mSingleBottomSpace.setVisibility(VISIBLE);
        } else {
            mSingleBottomSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the compact row. A null meeting leaves the views as they were.
     */
    private void setMultiMeetContent(MeetingInfo meetInfo) {
        if (meetInfo == null) {
            return;
        }
        mMultiMeetTopic.setText(meetInfo.getMeetingTopic());
        mMultiMeetPlace.setText(meetInfo.getMeetingPlace());
        setState(meetInfo.getMeetingState(), mMeetState);
        long startTime = meetInfo.getMeetingBeginTime();
        long endTime = meetInfo.getMeetingEndTime();
        mMultiMeetTimeStart.setText(DateTimeUtils.formatDateOrEmpty(mContext, startTime));
        // Equal begin and end timestamps mean a point in time, so the end time, the separator and
        // the end date are hidden and only the start time shows.
        if (startTime == endTime) {
            mMultiMeetTimeSeparate.setVisibility(GONE);
            mMultiMeetDateEnd.setVisibility(GONE);
            mMultiMeetTimeEnd.setVisibility(GONE);
        } else {
            mMultiMeetTimeSeparate.setVisibility(VISIBLE);
            mMultiMeetTimeEnd.setVisibility(VISIBLE);
            mMultiMeetDateEnd.setVisibility(VISIBLE);
            mMultiMeetTimeEnd.setText(DateTimeUtils.formatDateOrEmpty(mContext, endTime));
        }
        // The date line always comes from the start time, even when the meeting runs into another
        // day.
        mMultiMeetDate.setText(DateTimeUtils.formatFlightTime(mContext, startTime, true));
        AppLog.debugLegacy(TAG, "setMultiMeetContent: " + startTime + ", endTime = " + endTime + ", content = " + meetInfo.getMeetingTopic());
        // This runs after the equal-time branch above and decides the final visibility of
        // mMultiMeetDateEnd. For example, a meeting from 09:00 to 10:30 on one day makes the end
        // date visible above but hides it again here, leaving only mMultiMeetDate to show the day.
        // Equal timestamps are always the same day, so the end date stays hidden for them.
        if (!DateTimeUtils.isSameDay(startTime, endTime)) {
            mMultiMeetDateStart.setText(DateTimeUtils.formatChinaDateTime(mContext, startTime, false));
            mMultiMeetDateEnd.setText(DateTimeUtils.formatChinaDateTime(mContext, endTime, false));
            mMultiMeetDateStart.setVisibility(VISIBLE);
            mMultiMeetDateEnd.setVisibility(VISIBLE);
        } else {
            mMultiMeetDateStart.setVisibility(GONE);
            mMultiMeetDateEnd.setVisibility(GONE);
        }
        if(mMultiMeetIndex > 0) {
            mSeparateline.setVisibility(VISIBLE);
        } else {
            mSeparateline.setVisibility(GONE);
        }
    }

    private void modifyTimeLayoutMarginTop(int offsetGravity) {
    }

    /**
     * The time spacer is dropped when the card shows a show-all-meetings button, and kept when it
     * does not.
     */
    private void setShowAllMeetBtnStyle(boolean isShowAllMeetingBtn) {
        if (isShowAllMeetingBtn) {
            mMultiTimeSpace.setVisibility(GONE);
        } else {
            mMultiTimeSpace.setVisibility(VISIBLE);
        }
    }

    /**
     * Single-layout counterpart of setMultiMeetContent with the same time and date rules. It also
     * shows the place and remark only when they are non-empty.
     */
    private void setSingeMeetContent(MeetingInfo meetInfo) {
        if (meetInfo == null) {
            return;
        }
        long startTime = meetInfo.getMeetingBeginTime();
        long endTime = meetInfo.getMeetingEndTime();
        mSingleMeetDate.setText(DateTimeUtils.formatFlightTime(mContext, startTime, true));
        mSingleMeetTimeStart.setText(DateTimeUtils.formatDateOrEmpty(mContext, startTime));
        if (startTime == endTime) {
            mSingleMeetTimeEnd.setVisibility(GONE);
            mSingleMeetDateEnd.setVisibility(GONE);
            mSingleMeetTimeSeparateView.setVisibility(GONE);
        } else {
            mSingleMeetDateEnd.setVisibility(VISIBLE);
            mSingleMeetTimeSeparateView.setVisibility(VISIBLE);
            mSingleMeetTimeEnd.setVisibility(VISIBLE);
            mSingleMeetTimeEnd.setText(DateTimeUtils.formatDateOrEmpty(mContext, endTime));
        }
        if (!DateTimeUtils.isSameDay(startTime, endTime)) {
            mSingleMeetDateStart.setText(DateTimeUtils.formatChinaDateTime(mContext, startTime, false));
            mSingleMeetDateEnd.setText(DateTimeUtils.formatChinaDateTime(mContext, endTime, false));
            mSingleMeetDateStart.setVisibility(VISIBLE);
            mSingleMeetDateEnd.setVisibility(VISIBLE);
        } else {
            mSingleMeetDateStart.setVisibility(GONE);
            mSingleMeetDateEnd.setVisibility(GONE);
        }

        setState(meetInfo.getMeetingState(),mSingleState);
        // 地址显示
        if (TextUtils.isEmpty(meetInfo.getMeetingPlace())) {
            mSingleMeetPlace.setVisibility(GONE);
        } else {
            mSingleMeetPlace.setVisibility(VISIBLE);
            mSingleMeetPlace.setText(meetInfo.getMeetingPlace());
        }
        String remark = meetInfo.getMeetingRemark();
        // 备注显示
        if (TextUtils.isEmpty(remark)) {
            mSingleMeetRemark.setVisibility(GONE);
        } else {
            mSingleMeetRemark.setVisibility(VISIBLE);
            // The label is joined to the remark with a full-width colon, with no space between
            // them.
            String remarkText = getResources().getString(R.string.remark) + "：" + remark;
            mSingleMeetRemark.setText(remarkText);
        }
        // The remark is handed to the topic view before the text is set. This is so the
        // line-change callback that the new text can trigger sees the current remark, not the one
        // from an earlier bind.
        mSingleMeetTopic.setMeetingMark(remark);
        mSingleMeetTopic.setText(meetInfo.getMeetingTopic());
    }

    /**
     * Builds the content description that screen readers announce for the whole row. The start
     * time is formatted with the date and the end time as HH:mm, both in the current time zone.
     */
    private void setTalkback(boolean isShowOneMeeting, MeetingInfo meeting) {
        String startTime = TimeUtils.formatWithPattern(meeting.getMeetingBeginTime(), "yyyy/MM/dd/ HH:mm",
                TimeUtils.getCurrentTimeZoneName());
        String endTime = TimeUtils.formatWithPattern(meeting.getMeetingEndTime(), "HH:mm",
                TimeUtils.getCurrentTimeZoneName());
        String meetPlace = meeting.getMeetingPlace();
        String meetTopic = meeting.getMeetingTopic();
        // The state text is read from the multi-layout badge, which only setMultiMeetContent fills
        // through setState. In single mode it holds whatever that badge last showed, and it is
        // empty after reset.
        String state = mMeetState.getText().toString();
        String meetRemark = "";
        // The remark is spoken only in single mode. In list mode it stays an empty string, so the
        // description ends with a trailing dash.
        if (isShowOneMeeting) {
            meetRemark = meeting.getMeetingRemark();
        }
        // The end time and the state are joined with no separator between them. Topic, place and
        // remark are separated by dashes, and a null place or topic appears as the text "null".
        this.setContentDescription(startTime + getResources().getString(R.string.no_translateable_to) + endTime + state + "-" + meetTopic + "-" + meetPlace + "-" + meetRemark);
    }

    /**
     * Layout for a topic that wraps past one line. The remark spacer is always shown. With no
     * content string, the line and bottom spacers fill the space. With content, only the mid
     * spacer is used.
     */
    private void twoLineTileStyle(String mark) {
        if (TextUtils.isEmpty(mark)) {
            mSingleMidSpace.setVisibility(GONE);
            mSingleLineSpace.setVisibility(VISIBLE);
            mSingleBottomSpace.setVisibility(VISIBLE);
        } else {
            mSingleMidSpace.setVisibility(VISIBLE);
            mSingleLineSpace.setVisibility(GONE);
            mSingleBottomSpace.setVisibility(GONE);
        }
        mSingleRemarkSpace.setVisibility(VISIBLE);
    }

    public MeetingInfo getMeetingInfo() {
        return mMeetingInfo;
    }

    /**
     * Returns the state code that setState last stored as a tag on the multi-layout badge.
     */
    public int getState() {
        return (int) mMeetState.getTag();
    }

    /**
     * Always reads the single-layout topic, whichever layout is showing.
     */
    public CharSequence getTopic() {
        return mSingleMeetTopic.getText();
    }

    /**
     * Entry point for binding a meeting. A null meeting returns before the index is stored, so
     * nothing changes.
     */
    public void initView(MeetingInfo meeting, boolean isShowOneMeeting, boolean isShowAllMeetingBtn, int index) {
        if (meeting == null) {
            return;
        }
        mMultiMeetIndex = index;
        setSingle(isShowOneMeeting, isShowAllMeetingBtn, meeting);
    }

    /**
     * Binds every child view. The fill and reset methods rely on these fields being non-null, so
     * they must not be called before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSingleLayout = findViewById(R.id.ll_meeting_single_container);
        mSingleMeetTimeStart = findViewById(R.id.meeting_single_time_start);
        mSingleMeetTimeEnd = findViewById(R.id.meeting_single_time_end);
        mSingleMeetDate = findViewById(R.id.meeting_single_date);
        mSingleMeetDateStart = findViewById(R.id.meeting_single_date_start);
        mSingleMeetDateEnd = findViewById(R.id.meeting_single_date_end);
        mSingleMeetTimeSeparateView = findViewById(R.id.meeting_single_time_separate);
        mSingleState = findViewById(R.id.meeting_single_state);
        mSingleMeetTopic = findViewById(R.id.meeting_single_topic);
        // Registering here means later setText calls on the topic can call back into
        // textLineChangeListener.
        mSingleMeetTopic.setTextLineChangeListener(this);
        mSingleMeetPlace = findViewById(R.id.meeting_single_place);
        mSingleMeetRemark = findViewById(R.id.meeting_single_remark);
        mSingleMidSpace = findViewById(R.id.tv_single_mid_space);
        mSingleLineSpace = findViewById(R.id.tv_maxline_mid_space);
        mSingleRemarkSpace = findViewById(R.id.tv_single_remark_space);
        mSingleBottomSpace = findViewById(R.id.tv_single_bottom_space);

        mMultiLayout = findViewById(R.id.ll_meeting_multi_container);
        mMultiMeetTopic = findViewById(R.id.meeting_multi_topic);
        mMultiMeetPlace = findViewById(R.id.meeting_multi_place);
        mMeetState = findViewById(R.id.meeting_multi_state);
        mMultiTimeSpace = findViewById(R.id.tv_multi_time_space);
        mMultiMeetTimeStart = findViewById(R.id.meeting_multi_time_start);
        mMultiMeetTimeEnd = findViewById(R.id.meeting_multi_time_end);
        mMultiMeetDate = findViewById(R.id.meeting_multi_date);
        mMultiMeetDateStart = findViewById(R.id.meeting_multi_date_start);
        mMultiMeetDateEnd = findViewById(R.id.meeting_multi_date_end);
        mMultiMeetTimeSeparate = findViewById(R.id.multi_metting_time_separate);
        mSeparateline = findViewById(R.id.separate_line);
        // Fixed typeface weights: 75 for the date lines, 55 for the time separators, 65 for the
        // state badges and 70 for the place lines. The time digits use the Bebas face.
        mSingleMeetDateStart.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mMultiMeetDate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        FontUtils.INSTANCE.setBebasTypeface(mSingleMeetTimeStart);
        FontUtils.INSTANCE.setBebasTypeface(mSingleMeetTimeEnd);
        FontUtils.INSTANCE.setBebasTypeface(mMultiMeetTimeStart);
        FontUtils.INSTANCE.setBebasTypeface(mMultiMeetTimeEnd);
        // Time digit sizes depend on the OS check and the system font level. Below the OS 14
        // check, the default font gets 26sp, and other fonts get 24sp only at level 7. At or above
        // it, levels 6 and 7 get 16sp. Every other case keeps the size from the layout.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            if (FontUtils.INSTANCE.isBbkDefaultFont()) {
                mSingleMeetTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                mSingleMeetTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                mMultiMeetTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                mMultiMeetTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            } else {
                if (FontSizeUtils.getSystemLevel(getContext()) == 7) {
                    mSingleMeetTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    mSingleMeetTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    mMultiMeetTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    mMultiMeetTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
            }
        } else {
            int level = FontSizeUtils.getSystemLevel(getContext());
            if (level == 6 || level == 7) {
                mSingleMeetTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mSingleMeetTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mMultiMeetTimeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mMultiMeetTimeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        mSingleMeetTimeSeparateView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mMultiMeetTimeSeparate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mSingleState.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mMeetState.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mSingleMeetPlace.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mMultiMeetPlace.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mSingleMeetDate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mMultiMeetDate.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mSingleMeetPlace.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
    }

    /**
     * Clears a row before it is bound again: hides both layouts, empties all meeting text and
     * hides the list state badge with its background removed.
     */
    public void reset() {
        mMeetingInfo = null;
        mMultiLayout.setVisibility(GONE);
        mSingleLayout.setVisibility(GONE);
        mSingleMeetTimeStart.setText("");
        mSingleMeetTimeEnd.setText("");
        mSingleMeetDate.setText("");
        mSingleMeetDateStart.setText("");
        mSingleMeetDateEnd.setText("");
        mSingleMeetTopic.setText("");
        mSingleMeetPlace.setText("");
        mSingleMeetRemark.setText("");
        mMultiMeetTopic.setText("");
        mMultiMeetPlace.setText("");
        mMultiMeetTimeStart.setText("");
        mMultiMeetTimeEnd.setText("");
        mMultiMeetDate.setText("");
        mMultiMeetDateStart.setText("");
        mMultiMeetDateEnd.setText("");
        mMeetState.setBackground(null);
        mMeetState.setVisibility(GONE);
    }

    /**
     * Stores the meeting and its index without touching any view. initView is what fills the
     * views.
     */
    public void setMeetingInfo(MeetingInfo meetingInfo, final int index) {
        mMeetingInfo = meetingInfo;
        this.mMultiMeetIndex = index;
    }

    /**
     * Exactly one of the two containers ends up visible. setTalkback runs in both modes, after the
     * content is filled.
     */
    public void setSingle(boolean isShowOneMeeting, boolean showAllStyle, MeetingInfo meeting) {
        AppLog.debugLegacy(TAG, "setSingle: showSingle = " + isShowOneMeeting + ",isShowAllMeetingBtn=" + showAllStyle);
        if (isShowOneMeeting) {
            mMultiLayout.setVisibility(GONE);
            mSingleLayout.setVisibility(VISIBLE);
            setSingeMeetContent(meeting);
        } else {
            // The show-all flag only matters in list mode, where it controls the time spacer.
            setShowAllMeetBtnStyle(showAllStyle);
            mMultiLayout.setVisibility(VISIBLE);
            mSingleLayout.setVisibility(GONE);
            setMultiMeetContent(meeting);
        }
        setTalkback(isShowOneMeeting, meeting);
    }

    /**
     * Maps a state code to a badge: 1 is cancelled on a grey background, 2 is updated and 3 is
     * conflict, both on a red background. Any other code hides the badge and clears its background
     * and text.
     */
    public void setState(int state, TextView meetState) {
        AppLog.debugLegacy(TAG, "setState: state = " + state);
        // The tag is stored before the branch, so getState returns the code even when the badge is
        // hidden.
        meetState.setTag(state);
        if (state == 1) {
            meetState.setVisibility(VISIBLE);
            meetState.setBackground(mContext.getResources().getDrawable(R.drawable.os_2_abnormal_bg_grey, null));
            meetState.setText(R.string.meeting_cancel);
        } else if (state == 2) {
            meetState.setVisibility(VISIBLE);
            meetState.setBackground(mContext.getResources().getDrawable(R.drawable.os_2_abnormal_bg_red, null));
            meetState.setText(R.string.meeting_update);
        } else if (state == 3) {
            meetState.setVisibility(VISIBLE);
            meetState.setBackground(mContext.getResources().getDrawable(R.drawable.os_2_abnormal_bg_red, null));
            meetState.setText(R.string.meeting_conflict);
        } else {
            meetState.setVisibility(GONE);
            meetState.setBackground(null);
            meetState.setText("");
        }
    }

    @Override
    public void textLineChangeListener(int textLines, String content) {
        AppLog.debugLegacy(TAG, "textLineChangeListener: count = " + textLines);
        if (textLines > 1) {
            twoLineTileStyle(content);
        } else {
            oneLineTileStyle(content);
        }
    }
}
