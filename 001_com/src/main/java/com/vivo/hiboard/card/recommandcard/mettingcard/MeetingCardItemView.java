/*
 * Shows one meeting on a card, either as a full single-meeting layout or as a compact row in a
 * list of meetings. Both layouts live in the same inflated view, and only one of them is made
 * visible. onFinishInflate looks up every child view and adjusts fonts. initView then passes a
 * MeetingInfo through setSingle to one of two content fillers, which format the begin and end
 * times, the dates for meetings that cross days, the state badge and the place. In single mode the
 * topic view calls back textLineChangeListener, which switches spacer views between a one-line and
 * a two-line arrangement. reset clears the stored MeetingInfo, hides both layouts and blanks their
 * text.
 */
package com.vivo.hiboard.card.recommandcard.mettingcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.card.recommandcard.model.bean.MeetingInfo;
import com.vivo.hiboard.card.recommandcard.widget.SizeChangeTextView;
import com.vivo.hiboard.g.FontUtils;
import com.vivo.hiboard.g.TextPaintUtils;
import com.vivo.hiboard.h.c.Logger;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public class MeetingCardItemView extends ClickableRelatvieLayoutAlpha implements SizeChangeTextView.TextLineChangeListener {
    private static final String TAG = "jovicard_MeetingCardItemView";
    private LinearLayout mSingleLayout;
    private TextView mSingleMeetTimeStart;
    private TextView mSingleMeetTimeEnd;
    private TextView mSingleMeetDate;
    private TextView mSingleMeetDateStart;
    private TextView mSingleMeetDateEnd;
    private TextView mSingleMeetTimeSeparateView;
    private SizeChangeTextView mSingleMeetTopic;
    private TextView mSingleMeetPlace;
    private TextView mSingleMeetRemark;
    private TextView mSingleState;

    private LinearLayout mMultiLayout;
    private TextView mMultiMeetDate;
    private TextView mMultiMeetTopic;
    private TextView mMultiMeetPlace;
    private TextView mMeetState;
    private TextView mMultiMeetTimeStart;
    private TextView mMultiMeetTimeSeparate;
    private TextView mMultiMeetTimeEnd;
    private TextView mMultiMeetDateStart;
    private TextView mMultiMeetDateEnd;
    private View mSeparateline;
    private TextView mMultiTimeSpace;

    /**
     * Kept from construction and used for time formatting and for loading the state badge
     * drawables.
     */
    private Context mContext;
    /**
     * Only setMeetingInfo writes this field and only reset clears it; initView and the content
     * fillers never store their MeetingInfo here.
     */
    private MeetingInfo mMeetingInfo;
    /**
     * Position of this item among the meetings, written by initView or setMeetingInfo. Its only
     * use is to decide whether the separator line shows.
     */
    private int mMultiMeetIndex;
    private View mSingleMidSpace;
    private View mSingleLineSpace;
    private View mSingleRemarkSpace;
    private View mSingleBottomSpace;

    public MeetingCardItemView(Context context) {
        this(context, null);
    }

    public MeetingCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain into this one, so mContext is set however the view is
     * created.
     */
    public MeetingCardItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSingleLayout = (LinearLayout) findViewById(R.id.ll_meeting_single_container);
        mSingleMeetTimeStart = (TextView) findViewById(R.id.meeting_single_time_start);
        mSingleMeetTimeEnd = (TextView) findViewById(R.id.meeting_single_time_end);
        mSingleMeetDate = (TextView) findViewById(R.id.meeting_single_date);
        mSingleMeetDateStart = (TextView) findViewById(R.id.meeting_single_date_start);
        mSingleMeetDateEnd = (TextView) findViewById(R.id.meeting_single_date_end);
        mSingleMeetTimeSeparateView = (TextView) findViewById(R.id.meeting_single_time_separate);
        mSingleState = (TextView) findViewById(R.id.meeting_single_state);
        mSingleMeetTopic = (SizeChangeTextView) findViewById(R.id.meeting_single_topic);
        // Registers this view as the topic's listener, so line count reports reach
        // textLineChangeListener and drive the single-mode spacer layout.
        mSingleMeetTopic.setTextLineChangeListener(this);
        mSingleMeetPlace = (TextView) findViewById(R.id.meeting_single_place);
        mSingleMeetRemark = (TextView) findViewById(R.id.meeting_single_remark);
        mSingleMidSpace = findViewById(R.id.tv_single_mid_space);
        mSingleLineSpace = findViewById(R.id.tv_maxline_mid_space);
        mSingleRemarkSpace = findViewById(R.id.tv_single_remark_space);
        mSingleBottomSpace = findViewById(R.id.tv_single_bottom_space);

        mMultiLayout = (LinearLayout) findViewById(R.id.ll_meeting_multi_container);
        mMultiMeetTopic = (TextView) findViewById(R.id.meeting_multi_topic);
        mMultiMeetPlace = (TextView) findViewById(R.id.meeting_multi_place);
        mMeetState = (TextView) findViewById(R.id.meeting_multi_state);
        mMultiTimeSpace = (TextView) findViewById(R.id.tv_multi_time_space);
        mMultiMeetTimeStart = (TextView) findViewById(R.id.meeting_multi_time_start);
        mMultiMeetTimeEnd = (TextView) findViewById(R.id.meeting_multi_time_end);
        mMultiMeetDate = (TextView) findViewById(R.id.meeting_multi_date);
        mMultiMeetDateStart = (TextView) findViewById(R.id.meeting_multi_date_start);
        mMultiMeetDateEnd = (TextView) findViewById(R.id.meeting_multi_date_end);
        mMultiMeetTimeSeparate = (TextView) findViewById(R.id.multi_metting_time_separate);

        mSeparateline = (View) findViewById(R.id.separate_line);

        // The font and paint changes run once here, after inflation, so every later bind reuses
        // the adjusted views. Each change is made on a single-mode view and on its multi-mode
        // counterpart.
        FontUtils.fontHolder.applyFontScale(mSingleMeetDateStart, 75);
        FontUtils.fontHolder.applyFontScale(mMultiMeetDate, 75);
        mSingleMeetTimeStart.setTypeface(FontUtils.fontHolder.getTypeface());
        mSingleMeetTimeEnd.setTypeface(FontUtils.fontHolder.getTypeface());
        mMultiMeetTimeStart.setTypeface(FontUtils.fontHolder.getTypeface());
        mMultiMeetTimeEnd.setTypeface(FontUtils.fontHolder.getTypeface());


        TextPaintUtils.adjustPaint(mSingleMeetTimeSeparateView.getPaint(), 55);
        TextPaintUtils.adjustPaint(mMultiMeetTimeSeparate.getPaint(), 55);
        TextPaintUtils.adjustPaint(mSingleState.getPaint(), 65);
        TextPaintUtils.adjustPaint(mMeetState.getPaint(), 65);
        TextPaintUtils.adjustPaint(mSingleMeetPlace.getPaint(), 70);
        TextPaintUtils.adjustPaint(mMultiMeetPlace.getPaint(), 70);
        TextPaintUtils.adjustPaint(mSingleMeetDate.getPaint(), 75);
        TextPaintUtils.adjustPaint(mMultiMeetDate.getPaint(), 75);
        TextPaintUtils.adjustPaint(mSingleMeetPlace.getPaint(), 70);
    }

    /**
     * A null meetingInfo returns before anything changes, so whatever was bound before stays on
     * screen. The index is stored before setSingle because setMultiMeetContent reads it to decide
     * on the separator.
     */
    public void initView(MeetingInfo meetingInfo, boolean isSingle, boolean isShowAllMeetingBtn, int multiMeetIndex) {
        if (meetingInfo == null) {
            return;
        }
        mMultiMeetIndex = multiMeetIndex;
        setSingle(isSingle, isShowAllMeetingBtn, meetingInfo);
    }

    /**
     * Public, so it can also be called directly. In that case the multi branch uses whatever
     * mMultiMeetIndex was set by an earlier initView or setMeetingInfo call.
     */
    public void setSingle(boolean showSingle, boolean isShowAllMeetingBtn, MeetingInfo meetingInfo) {
        Logger.info(TAG, "setSingle: showSingle = " + showSingle + "," + "isShowAllMeetingBtn=" + isShowAllMeetingBtn);
        if (showSingle) {
            mMultiLayout.setVisibility(View.GONE);
            mSingleLayout.setVisibility(View.VISIBLE);
            setSingeMeetContent(meetingInfo);
        } else {
            // The time spacer's visibility is set before the multi layout is shown.
            setShowAllMeetBtnStyle(isShowAllMeetingBtn);
            mMultiLayout.setVisibility(View.VISIBLE);
            mSingleLayout.setVisibility(View.GONE);
            setMultiMeetContent(meetingInfo);
        }
    }

    private void setShowAllMeetBtnStyle(boolean isShowAllMeetingBtn) {
        if (isShowAllMeetingBtn) {
            //如果显示查看所有会议按钮，则日期位置靠上
            mMultiTimeSpace.setVisibility(View.GONE);
        } else {
            mMultiTimeSpace.setVisibility(View.VISIBLE);
        }

    }

    private void modifyTimeLayoutMarginTop(int topPixel) {
    }

    /**
     * Fills the single layout. The date label always comes from the begin time, and the end time,
     * end date, place and remark views are hidden when their data is absent.
     */
    private void setSingeMeetContent(MeetingInfo meetingInfo) {
        if (meetingInfo == null) {
            return;
        }

        long startTimeMills = meetingInfo.getMeetingBeginTime();
        long endTimeMills = meetingInfo.getMeetingEndTime();
        mSingleMeetDate.setText(TimeFormatUtils.formatDate(mContext, startTimeMills, true));
        mSingleMeetTimeStart.setText(TimeFormatUtils.formatTime(mContext, startTimeMills));
        // Equal begin and end times, such as an event with both set to 09:00, show only "09:00".
        // The separator, end time and end date are hidden.
        if (startTimeMills == endTimeMills) {
            mSingleMeetTimeEnd.setVisibility(View.GONE);
            mSingleMeetDateEnd.setVisibility(View.GONE);
            mSingleMeetTimeSeparateView.setVisibility(View.GONE);
        } else {
            mSingleMeetDateEnd.setVisibility(View.VISIBLE);
            mSingleMeetTimeSeparateView.setVisibility(View.VISIBLE);
            mSingleMeetTimeEnd.setVisibility(View.VISIBLE);
            mSingleMeetTimeEnd.setText(TimeFormatUtils.formatTime(mContext, endTimeMills));
        }

        // This check runs after the time block and decides both date views, overriding the
        // end-date visibility set above. A meeting from 23:00 to 01:00 the next day shows the end
        // time and a short date on each side. A meeting from 09:00 to 10:00 on one day hides both
        // short dates.
        if (!TimeFormatUtils.isSameDay(startTimeMills, endTimeMills)) {
            mSingleMeetDateStart.setText(TimeFormatUtils.formatDateShort(mContext, startTimeMills, false));
            mSingleMeetDateEnd.setText(TimeFormatUtils.formatDateShort(mContext, endTimeMills, false));
            mSingleMeetDateStart.setVisibility(View.VISIBLE);
            mSingleMeetDateEnd.setVisibility(View.VISIBLE);
        } else {
            mSingleMeetDateStart.setVisibility(View.GONE);
            mSingleMeetDateEnd.setVisibility(View.GONE);
        }
        setState(meetingInfo.getMeetingState(), mSingleState);

        //如果地点为空，不显示地点
        if (TextUtils.isEmpty(meetingInfo.getMeetingPlace())) {
            mSingleMeetPlace.setVisibility(View.GONE);
        } else {
            mSingleMeetPlace.setVisibility(View.VISIBLE);
            mSingleMeetPlace.setText(meetingInfo.getMeetingPlace());
        }
        String remark = meetingInfo.getMeetingRemark();
        if (TextUtils.isEmpty(remark)) {
            mSingleMeetRemark.setVisibility(View.GONE);
        } else {
            mSingleMeetRemark.setVisibility(View.VISIBLE);
            // The remark is prefixed with the localized remark label and a full-width colon.
            String remarkTxt = getResources().getString(R.string.remark) + "：" + remark;
            mSingleMeetRemark.setText(remarkTxt);
        }

        // The remark is handed to the topic view before its text is set. This is the remark that
        // textLineChangeListener then receives.
        mSingleMeetTopic.setMeetingMark(remark);
        mSingleMeetTopic.setText(meetingInfo.getMeetingTopic());
    }

    /**
     * Single-line topic layout: all three middle spacers are hidden, and only the bottom spacer
     * can show.
     */
    private void oneLineTileStyle(String remark) {
        mSingleMidSpace.setVisibility(View.GONE);
        mSingleLineSpace.setVisibility(View.GONE);
        mSingleRemarkSpace.setVisibility(View.GONE);
        //如果备注为空，底部占位的View显示出来，否则隐藏
        if (TextUtils.isEmpty(remark)) {
            mSingleBottomSpace.setVisibility(View.VISIBLE);
        } else {
            mSingleBottomSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Topic spanning more than one line. Without a remark, the line spacer and the bottom spacer
     * fill the space. With a remark, only the middle spacer shows. The remark spacer is visible in
     * both cases.
     */
    private void twoLineTileStyle(String remark) {
        if (TextUtils.isEmpty(remark)) {
            mSingleMidSpace.setVisibility(View.GONE);
            mSingleLineSpace.setVisibility(View.VISIBLE);
            mSingleBottomSpace.setVisibility(View.VISIBLE);
        } else {
            mSingleMidSpace.setVisibility(View.VISIBLE);
            mSingleLineSpace.setVisibility(View.GONE);
            mSingleBottomSpace.setVisibility(View.GONE);
        }
        mSingleRemarkSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a row of the multi layout. Unlike single mode, the place text is set even when it is
     * empty, and the view is not hidden.
     */
    private void setMultiMeetContent(MeetingInfo meetingInfo) {
        if (meetingInfo == null) {
            return;
        }
        mMultiMeetTopic.setText(meetingInfo.getMeetingTopic());
        mMultiMeetPlace.setText(meetingInfo.getMeetingPlace());

        setState(meetingInfo.getMeetingState(), mMeetState);

        long startTimeMills = meetingInfo.getMeetingBeginTime();
        long endTimeMills = meetingInfo.getMeetingEndTime();
        mMultiMeetTimeStart.setText(TimeFormatUtils.formatTime(mContext, startTimeMills));
        if (startTimeMills == endTimeMills) {
            mMultiMeetTimeSeparate.setVisibility(View.GONE);
            mMultiMeetDateEnd.setVisibility(View.GONE);
            mMultiMeetTimeEnd.setVisibility(View.GONE);
        } else {
            mMultiMeetTimeSeparate.setVisibility(View.VISIBLE);
            mMultiMeetTimeEnd.setVisibility(View.VISIBLE);
            mMultiMeetDateEnd.setVisibility(View.VISIBLE);
            mMultiMeetTimeEnd.setText(TimeFormatUtils.formatTime(mContext, endTimeMills));
        }

        // The multi date label is formatted from the begin time only. A cross-day end is shown
        // through the short end date below.
        mMultiMeetDate.setText(TimeFormatUtils.formatDate(mContext, startTimeMills, true));
        Logger.info(TAG, "setMultiMeetContent: " + startTimeMills + ", endTime = " + endTimeMills + ", content = " + meetingInfo.getMeetingTopic());

        if (!TimeFormatUtils.isSameDay(startTimeMills, endTimeMills)) {
            mMultiMeetDateStart.setText(TimeFormatUtils.formatDateShort(mContext, startTimeMills, false));
            mMultiMeetDateEnd.setText(TimeFormatUtils.formatDateShort(mContext, endTimeMills, false));
            mMultiMeetDateStart.setVisibility(View.VISIBLE);
            mMultiMeetDateEnd.setVisibility(View.VISIBLE);
        } else {
            mMultiMeetDateStart.setVisibility(View.GONE);
            mMultiMeetDateEnd.setVisibility(View.GONE);
        }
        // Only items with index above 0 get the separator line, so the first item, with index 0,
        // never shows one.
        if (mMultiMeetIndex > 0) {
            mSeparateline.setVisibility(View.VISIBLE);
        } else {
            mSeparateline.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the Integer that setState boxed into the tag of the multi-mode badge. It only has a
     * value once setState has run on mMeetState, which happens through setMultiMeetContent.
     */
    public int getState() {
        return (int) mMeetState.getTag();
    }

    /**
     * Shared by both layouts. The caller passes the badge view to update, either mSingleState or
     * mMeetState.
     */
    public void setState(int state, TextView stateTextView) {
        Logger.info(TAG, "setState: state = " + state);
        // The tag is written before branching, so getState returns the raw code even for states
        // that hide the badge.
        stateTextView.setTag(state);
        // State 1 shows the cancelled text on a grey background. States 2 and 3 show the updated
        // and conflict texts on a red background.
        if (state == 1) {
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setBackground(mContext.getResources().getDrawable(R.drawable.os_2_abnormal_bg_grey, null));
            stateTextView.setText(R.string.meeting_cancel);

        } else if (state == 2) {
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setBackground(mContext.getResources().getDrawable(R.drawable.os_2_abnormal_bg_red, null));
            stateTextView.setText(R.string.meeting_update);
        } else if (state == 3) {
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setBackground(mContext.getResources().getDrawable(R.drawable.os_2_abnormal_bg_red, null));
            stateTextView.setText(R.string.meeting_conflict);
        } else {
            stateTextView.setVisibility(View.GONE);
            stateTextView.setBackground(null);
            stateTextView.setText("");
        }
    }

    public MeetingInfo getMeetingInfo() {
        return mMeetingInfo;
    }

    /**
     * Stores the info and index without touching any view. The layouts only change through
     * initView or setSingle.
     */
    public void setMeetingInfo(MeetingInfo meetingInfo, int index) {
        mMeetingInfo = meetingInfo;
        mMultiMeetIndex = index;
    }

    /**
     * Always reads the single-mode topic view, even when the multi layout is the one showing.
     */
    public CharSequence getTopic() {
        return mSingleMeetTopic.getText();
    }

    /**
     * Only the multi-mode state badge is cleared here. mSingleState and the tag on mMeetState keep
     * their values until the next setState call.
     */
    public void reset() {
        mMeetingInfo = null;
        mMultiLayout.setVisibility(View.GONE);
        mSingleLayout.setVisibility(View.GONE);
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
        mMeetState.setVisibility(View.GONE);
    }

    /**
     * Callback from the topic SizeChangeTextView with its line count and the remark it was given.
     */
    @Override
    public void textLineChangeListener(int line, String remark) {
        Logger.info(TAG, "textLineChangeListener: count = " + line);
        // A count of 0 or 1 takes the one-line style. For example, 2 lines takes the two-line
        // style, which brings in the remark spacer.
        if (line > 1) {
            twoLineTileStyle(remark);
        } else {
            oneLineTileStyle(remark);
        }

    }
}
