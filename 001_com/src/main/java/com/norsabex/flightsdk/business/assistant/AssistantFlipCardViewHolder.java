/*
 * Builds a flight card view for a flip-style card, fills it from one flight bean, and sets up its
 * accessibility text and tap actions. createCardView must run first: it stores the context, reads
 * the UI version, inflates the layout by resource name, caches every child view in fields and
 * applies fonts, night colours and font-size rules. bindViewByData then writes the bean's values
 * into those cached views and rebuilds the spoken descriptions and click listeners from the
 * result. Every resource is looked up by name through getResId, which memoizes ids in a map shared
 * by all methods. What the card shows depends on the UI version, night mode, a ROM check, keyguard
 * state, whether the companion app is installed and whether departure is still ahead.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.api.ICardViewHolder;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.vivo.mirafen.operation.engine.DimenUtils;
import com.norsabex.flightsdk.business.utils.DisplayChangeUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.connect.NorsabexKeyguardMediumActivity;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.vivo.widget.common.AnimLinearLayout;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the context and view references from the last createCardView call, so one instance serves
 * one inflated card; calling bindViewByData before createCardView leaves every view field null,
 * and the first setText throws.
 */
public class AssistantFlipCardViewHolder implements ICardViewHolder {
    private static final String TAG = "AssistantFlipCardViewHolder";
    /**
     * Placeholder written for an empty check-in counter, boarding gate or carousel;
     * getCheckBoardBaggageTalkback compares against it to speak a not-updated message instead of
     * reading out the dashes.
     */
    public static final String HORIZONTAL_CHAR = "--";

    /**
     * Passed to jumpToScheduleAllActivity together with the card id and PAGE_FROM_FLIP_OUTSIDE
     * when the more-content area is tapped.
     */
    private static final String TYPE_KEY_TRAVEL_FLIGHT = "FLIGHT";
    public static final String PAGE_FROM_FLIP_OUTSIDE = "outside";
    private String mId;
    private TextView mStartAirPort;
    private TextView mEndAirport;
    private TextView mRunningTimeView;
    private TextView mOffsetTimeView;
    private TextView mPredictStartTime;
    private TextView mPredictEndTime;
    private TextView mTitleFlightCompanyName;
    private TextView mTitleFlightDate;
    private TextView mTitleFlightNumber;
    private TextView mPlanStartTime;
    private TextView mPlanEndTime;
    private TextView mFlightStateView;
    private TextView mTitleCheckInCounter;
    private TextView mTitleBoardingGate;
    private TextView mTitleBaggageView;
    private TextView mCheckInCounter;
    private TextView mBoardingGate;
    private TextView mBaggageView;
    private ImageView mTitleFlightCompanyIcon;
    private View mItemView;
    /**
     * 2 颜色
     */
    public static final int RES_COLOR_TYPE = 2;
    /**
     * 3 可绘图资源
     */
    public static final int RES_DRAWABLE_TYPE = 3;
    /**
     * 4 布局
     */
    public static final int RES_LAYOUT_TYPE = 4;
    /**
     * 1 字符串
     */
    public static final int RES_STRING_TYPE = 1;
    /**
     * 5 控件id
     */
    public static final int RES_ID_TYPE = 5;
    private Context mContext;
    /**
     * Holds the last running-time string written by setFlightTimeView; when the running time is
     * hidden, the field is not cleared and keeps its previous value.
     */
    private String mRunningTimeStr;

    private RelativeLayout mFlightStationTimeLayout;
    //查看更多
    private LinearLayout mMoreContentView;
    private TextView mMoreContentTextView;

    private LinearLayout mBaggageLayout;
    private LinearLayout mCheckSeatLayout;
    private LinearLayout mElectronicBoardLayout;
    private ImageView mElectronicBoard;
    private TextView mElectronicBoardDownloadTips;
    private TextView mCheckSeatDownloadTips;
    private ImageView mCheckSeat;
    private RelativeLayout mFlightTitleLayout;

    private LinearLayout mBottomSplitLine;
    private LinearLayout mFlightInfoArea;

    private TextView mTitleCheckSeat;
    private TextView mTitleElectronicBoard;
    private LinearLayout mFlightCheckGateBaggage;
    private RelativeLayout mXflipCardView;

    /**
     * Only cards of this type are bound; bindViewByData returns null for any other type and leaves
     * the views untouched.
     */
    public static final String ASSISTANT_FLIP_CARD = "assistant_flip_card";

    /**
     * UI version read once in createCardView. The value 0 keeps the planned times in the large
     * fields, and any other value lets changed estimates take those fields. A value of 5 or above
     * switches the delay test to getShowDelayStatus.
     */
    private int version;

    /**
     * 构造函数
     */
    public AssistantFlipCardViewHolder() {
    }

    /**
     * Memo of name-to-id lookups used by every getResId call. The key is the name alone, so the
     * resource type only matters the first time a given name is resolved.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    /**
     * Builds the spoken text for the times-and-stations area. Every time is formatted in the zone
     * returned by getBeijingTimeZone, whatever the flight's own departure and destination zones
     * are.
     */
    private String getTimeAndStationTalkback(NorsabexFlightBean customerFlightInfo, boolean
            isShowPredictTime) {
        String planStartTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(customerFlightInfo),
                CalendarUtils.getBeijingTimeZone());
        String planEndTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDestTimeInMillis(customerFlightInfo),
                CalendarUtils.getBeijingTimeZone());
        // The city is prefixed only when the airport name does not already contain it, and the
        // terminal is appended with no separator. For example, city A, airport B and terminal T2
        // give ABT2, while airport "A Intl" gives "A IntlT2".
        String deptName = (customerFlightInfo
                .getDeptAirportName().contains(customerFlightInfo.getDeptCityName()) ?
                "" : customerFlightInfo.getDeptCityName()
        ) + customerFlightInfo.getDeptAirportName()
                + customerFlightInfo.getDeptTerminal();
        // Same composition as the departure name, applied to the destination city, airport and
        // terminal.
        String destName = (customerFlightInfo
                .getDestAirportName().contains(customerFlightInfo.getDestCityName()) ?
                "" : customerFlightInfo.getDestCityName()
        ) + customerFlightInfo.getDestAirportName()
                + customerFlightInfo.getDestTerminal();
        // The estimated times are formatted even when isShowPredictTime is false; they are then
        // simply not used in the result.
        String predictStartTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtdTimeInMillis(customerFlightInfo),
                CalendarUtils.getBeijingTimeZone());
        String predictEndTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtaTimeInMillis(customerFlightInfo),
                CalendarUtils.getBeijingTimeZone());

        // The six-argument template takes plan start, departure name, estimate start, plan end,
        // destination name and estimate end, in that order. The four-argument template drops both
        // estimates.
        return isShowPredictTime ? String.format(mContext
                        .getString(getResId("talkback_flight_time_station_all_content", RES_STRING_TYPE)),
                planStartTime, deptName, predictStartTime, planEndTime, destName, predictEndTime)
                : String.format(mContext
                .getString(getResId("talkback_flight_time_station_no_predict_time", RES_STRING_TYPE)),
                planStartTime, deptName, planEndTime, destName);
    }

    /**
     * Resolves and stores every child view by resource name and applies fonts; the type and
     * customerFlightInfo parameters are not read. Night-mode colours are applied only here at
     * creation, so a later mode change is not reflected by bindViewByData.
     */
    private void initView(String type, View pView, @NotNull NorsabexFlightBean customerFlightInfo) {
        mXflipCardView = (RelativeLayout) pView.findViewById
                (getResId("kg_xflip_card_view", RES_ID_TYPE));
        mFlightTitleLayout = (RelativeLayout) pView.findViewById(getResId("card_flight_title",
                RES_ID_TYPE));
        mFlightStationTimeLayout = (RelativeLayout) pView.findViewById
                (getResId("card_flight_date_station", RES_ID_TYPE));
        mTitleFlightNumber = (TextView) pView.findViewById
                (getResId("card_flight_number", RES_ID_TYPE));
        mTitleFlightCompanyIcon = (ImageView) pView.findViewById
                (getResId("card_flight_company_icon", RES_ID_TYPE));

        mTitleFlightCompanyName = (TextView) pView.findViewById
                (getResId("card_flight_company_name", RES_ID_TYPE));
        mTitleFlightCompanyName.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

        // The title date is later filled in the departure time zone by bindViewByData, unlike the
        // spoken times, which always use the fixed zone.
        mTitleFlightDate = (TextView) pView.findViewById(getResId("card_flight_date", RES_ID_TYPE));
        mTitleFlightDate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

        mFlightStateView = (TextView) pView.findViewById
                (getResId("card_flight_status", RES_ID_TYPE));
        mFlightStateView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 80));

        mOffsetTimeView = (TextView) pView.findViewById(getResId("flight_offset_time", RES_ID_TYPE));
        mPlanStartTime = (TextView) pView.findViewById(getResId("card_flight_start_time",
                RES_ID_TYPE));
        TypefaceUtils.getBebasTypeface(mContext, mPlanStartTime);

        mPlanEndTime = (TextView) pView.findViewById(getResId("card_flight_end_time",
                RES_ID_TYPE));
        TypefaceUtils.getBebasTypeface(mContext, mPlanEndTime);

        mPredictStartTime = (TextView) pView.findViewById(getResId("predict_departure_time",
                RES_ID_TYPE));
        mPredictEndTime = (TextView) pView.findViewById(getResId("predict_arrival_time",
                RES_ID_TYPE));

        mStartAirPort = (TextView) pView.findViewById(getResId("card_flight_start_station",
                RES_ID_TYPE));
        mStartAirPort.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

        mEndAirport = (TextView) pView.findViewById(getResId("card_flight_end_station",
                RES_ID_TYPE));
        mEndAirport.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

        mBaggageLayout = (LinearLayout) pView.findViewById(getResId("checkin_time_layout",
                RES_ID_TYPE));
        mCheckSeatLayout = (LinearLayout) pView.findViewById(getResId("check_seat_layout",
                RES_ID_TYPE));
        mElectronicBoardLayout = (LinearLayout) pView.findViewById(getResId("electronic_board_layout",
                RES_ID_TYPE));

        mCheckSeatDownloadTips = (TextView) pView.findViewById(getResId("check_seat_download_tips",
                RES_ID_TYPE));
        mCheckSeat = (ImageView) pView.findViewById(getResId("check_seat", RES_ID_TYPE));

        mElectronicBoardDownloadTips = (TextView) pView.findViewById
                (getResId("electronic_board_download_tips", RES_ID_TYPE));
        mElectronicBoard = (ImageView) pView.findViewById(getResId("electronic_board", RES_ID_TYPE));

        // The counter, gate and carousel values get a two-argument typeface variant, unlike the
        // titles above, which pass a single weight value.
        mCheckInCounter = (TextView) pView.findViewById(getResId("check_wait_gate", RES_ID_TYPE));
        mCheckInCounter.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, 2));

        mBoardingGate = (TextView) pView.findViewById(getResId("check_bording_gate", RES_ID_TYPE));
        mBoardingGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, 2));

        mBaggageView = (TextView) pView.findViewById(getResId("checkin_time", RES_ID_TYPE));
        mBaggageView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, 2));

        mTitleElectronicBoard = (TextView) pView.findViewById(getResId("electronic_board_title",
                RES_ID_TYPE));
        mTitleCheckSeat = (TextView) pView.findViewById(getResId("check_seat_title", RES_ID_TYPE));
        //重点强调线
        refreshViewEmphasizeLine(mTitleElectronicBoard,
                mContext.getColor(getResId("yellow_FBD568_100", RES_COLOR_TYPE)));
        refreshViewEmphasizeLine(mTitleCheckSeat,
                mContext.getColor(getResId("yellow_FBD568_100", RES_COLOR_TYPE)));
        //底层标题
        mTitleCheckInCounter = (TextView) pView.findViewById(getResId("check_wait_gate_title",
                RES_ID_TYPE));
        mTitleBoardingGate = (TextView) pView.findViewById(getResId("check_bording_gate_title",
                RES_ID_TYPE));
        mTitleBaggageView = (TextView) pView.findViewById(getResId("checkin_time_title",
                RES_ID_TYPE));

        //查看更多view
        mMoreContentView = (LinearLayout) pView
                .findViewById(getResId("bottom_view", RES_ID_TYPE));
        mMoreContentTextView = pView.findViewById(getResId("more_content_text", RES_ID_TYPE));

        mBottomSplitLine = pView.findViewById(getResId("card_bottom_split_line", RES_ID_TYPE));
        mRunningTimeView = (TextView) pView.findViewById(getResId("flight_running_time",
                RES_ID_TYPE));

        mFlightInfoArea = (LinearLayout) pView.findViewById(getResId("flight_info_area",
                RES_ID_TYPE));
        mFlightCheckGateBaggage = (LinearLayout) pView.findViewById(getResId
                ("flight_check_gate_baggage", RES_ID_TYPE));


        // These night overrides replace layout colours. refreshViewEmphasizeLine runs again on
        // both titles with a second colour, building a new SpannableString from text that already
        // carries the first span.
        if (NightModeUtils.isNightMode(mContext)) {
            mXflipCardView.setBackgroundColor(mContext
                    .getColor(getResId("lock_screen_flight_info_are_color", RES_COLOR_TYPE)));
            mFlightInfoArea.setBackgroundColor(mContext
                    .getColor(getResId("lock_screen_flight_info_are_color", RES_COLOR_TYPE)));
            mBottomSplitLine.setBackgroundColor(mContext
                    .getColor(getResId("flip_white_alpha_15", RES_COLOR_TYPE)));
            mTitleCheckInCounter.setTextColor(mContext.getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));
            mTitleBoardingGate.setTextColor(mContext.getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));
            mTitleBaggageView.setTextColor(mContext.getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));

            mTitleCheckSeat.setTextColor(mContext
                    .getColor(getResId("white", RES_COLOR_TYPE)));
            mCheckSeatDownloadTips.setTextColor(mContext
                    .getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));
            mTitleElectronicBoard.setTextColor(mContext
                    .getColor(getResId("white", RES_COLOR_TYPE)));
            mElectronicBoardDownloadTips.setTextColor(mContext
                    .getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));
            mMoreContentTextView.setTextColor(mContext.getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));

            mCheckInCounter.setTextColor(
                    mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mBoardingGate.setTextColor(
                    mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mBaggageView.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mRunningTimeView.setTextColor(mContext.getColor
                    (getResId("yello_flight_running_time", RES_COLOR_TYPE)));
            mMoreContentTextView.setTextColor(mContext.getColor(getResId("flip_schedule_black_35_color_40", RES_COLOR_TYPE)));
            refreshViewEmphasizeLine(mTitleElectronicBoard,
                    mContext.getColor(getResId("yellow_E1BF5D_100", RES_COLOR_TYPE)));

            refreshViewEmphasizeLine(mTitleCheckSeat,
                    mContext.getColor(getResId("yellow_E1BF5D_100", RES_COLOR_TYPE)));
        }

    }

    /**
     * Sets the more-content container's animation type by reflection, passing the value 4. Any
     * failure, such as AnimLinearLayout lacking the method or the view not being that class, is
     * caught and logged, so binding continues without the animation.
     */
    private void invokeMoreContentAnim() {
        try {
            Method method = AnimLinearLayout.class.getMethod("setAnimType", int.class);
            method.setAccessible(true);
            method.invoke(mMoreContentView, 4);
        } catch (Exception e) {
            LogTool.e(TAG, "invokeMoreContentAnim," + e);
        }
    }

    /**
     * 重点强调标题的背景条带
     */
    private void refreshViewEmphasizeLine(TextView view, int clr) {
        // Wraps the view's current text, so it must run after that text is set; the span covers
        // the whole string, from 0 to its length.
        SpannableString ss = new SpannableString(view.getText());
        LineBackgroundSpanUtils span = new LineBackgroundSpanUtils(clr, 4, 0);
        ss.setSpan(span, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }

    private void resetFontsizeIfneeded(TextView view) {
        // Applies DisplayChangeUtils font handling at level 4 to a single view; setFlightFlipView
        // calls this for each view it tagged with FORBID_FONT_CHANGE.
        DisplayChangeUtils.resetFontsizeIfneeded(view.getContext(), view, 4);
    }

    /**
     * Replaces only the bottom padding, converting pad from dp to pixels for the screen density;
     * left, top and right padding are kept. A null view is logged and ignored.
     */
    private void setBottomPadding(TextView textView, int pad) {
        if (textView == null) {
            LogTool.d(TAG, "textView is null");
            return;
        }
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), DimenUtils.dp2px(mContext, pad));
    }

    /**
     * 设置值机和登机牌的无障碍内容
     */
    private void setCheckSeatOrmElectronicBoardContent() {
        // Each description joins the title, then the download tip (only while isShown, which also
        // requires every ancestor to be visible), then a button word, then a long-click hint when
        // the app is installed. It reads the current view state, so it belongs after texts and
        // visibilities are set.
        mCheckSeatLayout.setContentDescription("" + mTitleCheckSeat.getText() +
                (mCheckSeatDownloadTips.isShown() ? mCheckSeatDownloadTips.getText() : "") + mContext
                .getString(getResId("btn_text", RES_STRING_TYPE)) +
                (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ?
                        mContext
                                .getString(getResId("talkback_card_longclick_jump_norsabex_check_seat",
                                        RES_STRING_TYPE)) : ""));

        mElectronicBoardLayout.setContentDescription("" + mTitleElectronicBoard.getText() +
                (mElectronicBoardDownloadTips.isShown() ? mElectronicBoardDownloadTips
                        .getText() : "") + mContext
                .getString(
                        getResId("btn_text", RES_STRING_TYPE)) +
                (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ?
                        mContext
                                .getString(getResId("talkback_card_longclick_jump_norsabex_electronic",
                                        RES_STRING_TYPE)) : ""));

        // The three-value template is used while the baggage row is shown; when the check-in or
        // boarding-pass entry replaces it, only the counter and the gate are spoken. Dashes are
        // turned into the not-updated string by getCheckBoardBaggageTalkback.
        if (mBaggageLayout.isShown()) {
            mFlightCheckGateBaggage.setContentDescription(String.format(mContext.getString(getResId
                            ("talkback_flight_check_board_baggage", RES_STRING_TYPE)),
                    getCheckBoardBaggageTalkback(mCheckInCounter),
                    getCheckBoardBaggageTalkback(mBoardingGate),
                    getCheckBoardBaggageTalkback(mBaggageView)));
        } else {
            mFlightCheckGateBaggage.setContentDescription(String.format(mContext.getString(getResId
                            ("talkback_flight_check_board", RES_STRING_TYPE)),
                    getCheckBoardBaggageTalkback(mCheckInCounter),
                    getCheckBoardBaggageTalkback(mBoardingGate)));
        }

        // The more-content description is the visible link text followed by a fixed hint string.
        mMoreContentView.setContentDescription(mMoreContentTextView.getText()
                + mContext.getString(getResId("talkback_flight_continue_inner_screen", RES_STRING_TYPE)));

    }

    /**
     * 设置值机和登机牌的点击事件
     */
    private void setClickListener(NorsabexFlightBean customerFlightInfo) {
        // Both listeners capture this list and the bean, so each bind replaces the previous
        // listeners with ones tied to the newest data.
        List jumpUrlList = customerFlightInfo.getJumpUrlList();

        mCheckSeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.d(TAG, "mCheckSeatLayout is click");
                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService
                        (Context.KEYGUARD_SERVICE);
                // Without the app, a locked screen starts the keyguard activity with no URL, and
                // an unlocked screen opens the store. Either way, the tap ends at the return
                // below.
                if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    LogTool.d(TAG, "mCheckSeatLayout is click,app uninstall");
                    if (keyguardManager.isKeyguardLocked()) {
                        try {
                            Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity
                                    .class);
                            intent.setPackage("com.vivo.assistant");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            LogTool.d(TAG, e.getMessage());
                        }
                    } else {
                        AssistantCardUtils.jumpToAppStore();
                    }
                    return;
                }

                String key;
                // The link key depends on the UI status: BOOKOPENED uses checkInParameter, and any
                // other status uses the key chedkIn as written.
                if (TextUtils.equals(customerFlightInfo.getUiStatus(), PolicyType.BOOKOPENED.name())) {
                    key = "checkInParameter";
                } else {
                    key = "chedkIn";
                }
                String checkInUrl = AssistantCardUtils.getJumpLink(jumpUrlList, key);
                // A missing or empty link makes the tap do nothing beyond logging.
                if (TextUtils.isEmpty(checkInUrl)) {
                    LogTool.d(TAG, "checkInUrl is empty");
                    return;
                }

                // While locked, the URL is handed to the keyguard activity as an extra and the tap
                // returns. If starting that activity throws, the code falls through and tries to
                // open the URL directly.
                if (keyguardManager.isKeyguardLocked()) {
                    try {
                        Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
                        intent.putExtra("norsabex_click_url", checkInUrl);
                        intent.setPackage("com.vivo.assistant");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        LogTool.d(TAG, e.getMessage());
                    }
                }

                // The view intent is restricted to the app's package. If starting it throws, the
                // exception goes to the assistant wrapper's callback with code 4, but only when a
                // wrapper is found.
                try {
                    Uri parse = Uri.parse(checkInUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    intent.setPackage("com.norsabex.android.msky.app");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory
                            .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (null != defaultBusinessWrapper) {
                        defaultBusinessWrapper.getCallback().callbackException(4, e);
                    }
                }
            }
        });

        // Follows the same flow as the check-in tap, except that the link key is always
        // boardingPass, whatever the UI status.
        mElectronicBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.d(TAG, "mElectronicBoardLayout is click");
                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService
                        (Context.KEYGUARD_SERVICE);
                if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    LogTool.d(TAG, "mElectronicBoardLayout is click,app uninstall");
                    if (keyguardManager.isKeyguardLocked()) {
                        try {
                            Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity
                                    .class);
                            intent.setPackage("com.vivo.assistant");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            LogTool.d(TAG, e.getMessage());
                        }
                    } else {
                        AssistantCardUtils.jumpToAppStore();
                    }
                    return;
                }

                // An empty boarding-pass link ends the tap after logging, before any keyguard
                // handling.
                String boardingPassUrl = AssistantCardUtils.getJumpLink(jumpUrlList, "boardingPass");
                if (TextUtils.isEmpty(boardingPassUrl)) {
                    LogTool.d(TAG, "boardingPassUrl is empty");
                    return;
                }

                if (keyguardManager.isKeyguardLocked()) {
                    try {
                        Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
                        intent.putExtra("norsabex_click_url", boardingPassUrl);
                        intent.setPackage("com.vivo.assistant");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        LogTool.d(TAG, e.getMessage());
                    }
                }
                try {
                    Uri parse = Uri.parse(boardingPassUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    intent.setPackage("com.norsabex.android.msky.app");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory
                            .getBusinessWrapperByBusinessType
                                    (BusinessType.ASSISTANT);
                    if (null != defaultBusinessWrapper) {
                        defaultBusinessWrapper.getCallback().callbackException(4, e);
                    }
                }

            }
        });

    }

    /**
     * 航班飞行时长
     */
    private void setFlightTimeView(TextView mRunningTimeView, NorsabexFlightBean
            customerFlightInfo) {
        // The running time is hidden when both zones are equal or either planned time is not
        // positive. In that case the airports get the ellipsize value 10 instead of 8. This runs
        // after bindViewByData has already applied 8, so it decides the final value.
        if (TextUtils.equals(customerFlightInfo.getDeptTimeZone(),
                customerFlightInfo.getDestTimeZone()) || FlightBeanUtils.getFlightPlanDepartTimeInMillis
                (customerFlightInfo) <= 0 ||
                FlightBeanUtils.getFlightPlanDestTimeInMillis(customerFlightInfo) <= 0) {
            mRunningTimeView.setVisibility(View.GONE);
            AssistantCardUtils.ellipsizeText(mStartAirPort, 10);
            AssistantCardUtils.ellipsizeText(mEndAirport, 10);
        } else {
            // The duration text comes from a version-aware helper on the bean, and is also stored
            // in mRunningTimeStr.
            mRunningTimeStr = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion
                    (customerFlightInfo);
            mRunningTimeView.setText(mRunningTimeStr);
            mRunningTimeView.setVisibility(View.VISIBLE);
            AssistantCardUtils.ellipsizeText(mStartAirPort, 8);
            AssistantCardUtils.ellipsizeText(mEndAirport, 8);
        }
    }


    /**
     * 设置整个右上方的无障碍内容
     */
    private void setFlightTitleContent(NorsabexFlightBean customerFlightInfo) {
        // Spoken in this order: date text, flight number, the status only when it equals one of
        // the two escaped literals also tested in bindViewByData, then the airline name.
        mFlightTitleLayout.setContentDescription(mTitleFlightDate.getText() + customerFlightInfo
                .getFlightNo() +
                (TextUtils.equals("\u53d6\u6d88", customerFlightInfo.getFlightStatus()) ||
                        TextUtils.equals("\u5ef6\u8bef", customerFlightInfo.getFlightStatus())
                        ? customerFlightInfo.getFlightStatus() : "") +
                customerFlightInfo.getAirlineName());
    }


    @Override
    public View bindViewByData(String cardType, View view, NorsabexFlightBean data) {
        if (!ASSISTANT_FLIP_CARD.equals(cardType)) {
            LogTool.d(TAG, "viewPos is not flip card");
            return null;
        }
        mId = data.getCardId();
        // The title date uses the departure zone from the bean, applied to the planned departure
        // time.
        mTitleFlightCompanyName.setText(data.getAirlineName());
        mTitleFlightDate.setText(CalendarUtils.getDateString(mContext, data.getDeptTimeZone(),
                FlightBeanUtils.getFlightPlanDepartTimeInMillis(data)));

        // Version 0 always shows the planned times large. Later versions show the estimates there
        // only when the plan changed and both estimates are non-empty; for example, an ETD with an
        // empty ETA falls back to the planned times.
        if (version == 0) {
            mPlanStartTime.setText(data.getDeptTime());
            mPlanEndTime.setText(data.getDestTime());
        } else {
            String deptTimePredict = data.getEtd();
            String destTimePredict = data.getEta();
            boolean isTimeChange = AssistantCardUtils.isFlightPlanTimeChange(data);
            if (isTimeChange && (!TextUtils.isEmpty(deptTimePredict)) && (!TextUtils.isEmpty(destTimePredict))) {
                mPlanStartTime.setText(deptTimePredict);
                mPlanEndTime.setText(destTimePredict);
            } else {
                mPlanStartTime.setText(data.getDeptTime());
                mPlanEndTime.setText(data.getDestTime());
            }
        }

        String deptTimePredict = data.getEtd();
        String destTimePredict = data.getEta();

        boolean isTimeChange = AssistantCardUtils.isFlightPlanTimeChange(data);
        LogTool.d(TAG, "isPlanTimeChange: " + String.valueOf(isTimeChange));

        // Version 0 uses the small lines for the estimates and hides them when they don't apply.
        // Other versions keep the small lines visible and fill the plan template with the planned
        // time, or with an empty argument.
        if (version == 0) {
            if (isTimeChange && (!TextUtils.isEmpty(deptTimePredict)) && (!TextUtils.isEmpty(destTimePredict))) {
                mPredictStartTime.setVisibility(View.VISIBLE);
                mPredictEndTime.setVisibility(View.VISIBLE);
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_predict_fly_time", RES_STRING_TYPE)), deptTimePredict));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_predict_arrive_time", RES_STRING_TYPE)), destTimePredict));
                mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(data, true));
            } else {
                mPredictStartTime.setVisibility(View.GONE);
                mPredictEndTime.setVisibility(View.GONE);
                mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(data, false));
            }
        } else {
            if (isTimeChange && (!TextUtils.isEmpty(deptTimePredict)) && (!TextUtils.isEmpty(destTimePredict))) {
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), data.getDeptTime()));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), data.getDestTime()));
                mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(data, true));
            } else {
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), ""));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), ""));
                mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(data, false));
            }
            mPredictStartTime.setVisibility(View.VISIBLE);
            mPredictEndTime.setVisibility(View.VISIBLE);
        }


        if (version == 0) {
            if (isTimeChange && (!TextUtils.isEmpty(deptTimePredict)) && (!TextUtils.isEmpty(destTimePredict))) {
                mPredictStartTime.setVisibility(View.VISIBLE);
                mPredictEndTime.setVisibility(View.VISIBLE);
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_predict_fly_time", RES_STRING_TYPE)), deptTimePredict));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_predict_arrive_time", RES_STRING_TYPE)), destTimePredict));
                mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(data, true));
            } else {
                mPredictStartTime.setVisibility(View.GONE);
                mPredictEndTime.setVisibility(View.GONE);
                mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(data, false));
            }
        } else {
            if (isTimeChange && (!TextUtils.isEmpty(deptTimePredict)) && (!TextUtils.isEmpty(destTimePredict))) {
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), data.getDeptTime()));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), data.getDestTime()));
            } else {
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), ""));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), ""));
            }
            mPredictStartTime.setVisibility(View.VISIBLE);
            mPredictEndTime.setVisibility(View.VISIBLE);
        }

        // A positive day offset shows a +N badge; for example, 1 gives +1. Zero or a negative
        // value uses INVISIBLE rather than GONE, so the badge keeps its space in the layout.
        int offsetDays = FlightBeanUtils.getOffsetDays(data);

        if (offsetDays > 0) {
            String offsetDayStr = "";
            // In right-to-left layouts the number is concatenated as it is. Otherwise,
            // String.format with the default locale may render the digit in that locale's digits.
            if (CommonUtils.isRtl()) {
                offsetDayStr = "+" + offsetDays;
            } else {
                offsetDayStr = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            mOffsetTimeView.setText(offsetDayStr);
            mOffsetTimeView.setVisibility(View.VISIBLE);
        } else {
            mOffsetTimeView.setVisibility(View.INVISIBLE);
        }
        // update flight number
        mTitleFlightNumber.setText(data.getFlightNo());
        // An empty status hides the status text and gives the flight number the white badge with
        // black text.
        String flightStatusText = data.getFlightStatus();

        if (!TextUtils.isEmpty(flightStatusText)) {
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.
                    getBusinessWrapperByBusinessType(
                            BusinessType.ASSISTANT);

            // The displayed status comes from one of two helpers, chosen by whether the dev
            // ability reports support for the new UI.
            String statusTextStr = businessWrapper.getDevAbility().isSupportNewUI() ?
                    FlightBeanUtils.getFlightStatusText(mContext, data) : FlightBeanUtils.getFlightCardStatus(data);

            mFlightStateView.setText(statusTextStr);

            mFlightStateView.setVisibility(View.VISIBLE);
            // Red styling applies for the first escaped literal, or for the delay case. From
            // version 5 the delay case is decided by getShowDelayStatus with the UI status; below
            // version 5 it is equality with the second literal. The single | evaluates both sides.
            if (flightStatusText.equals("\u53d6\u6d88") |
                    (version >= 5 ? FlightBeanUtils.getShowDelayStatus(data, data.getUiStatus()) : flightStatusText.equals("\u5ef6\u8bef"))) {
                mFlightStateView.setTextColor(mContext.getColor
                        (getResId("status_flight_abnormal_color", RES_COLOR_TYPE)));
                mTitleFlightNumber.setBackground(
                        mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_red", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            } else {
                mFlightStateView.setTextColor(mContext.getColor
                        (getResId("status_flight_normal_color", RES_COLOR_TYPE)));
                mTitleFlightNumber.setBackground(mContext
                        .getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("black", RES_COLOR_TYPE)));
            }
        } else {
            mTitleFlightNumber.setBackground(mContext
                    .getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white", RES_DRAWABLE_TYPE)));
            mTitleFlightNumber.setTextColor(mContext.getColor(getResId("black", RES_COLOR_TYPE)));
            mFlightStateView.setVisibility(View.GONE);
        }

        mTitleFlightCompanyIcon.setImageResource(FlightAirlineIconUtils
                .getAirlineIcon(mContext, data.getAirlineName()));
        NightModeUtils.setNightMode(mTitleFlightCompanyIcon, 0);

        // Airport names are set and ellipsized with 8 here. setFlightTimeView below may change
        // that to 10 when the running time is hidden.
        mStartAirPort.setText(AssistantCardUtils.getRectifyAirportName(data.getDeptAirportName(),
                data.getDeptTerminal(),
                data.getDeptCityName()));
        AssistantCardUtils.ellipsizeText(mStartAirPort, 8);

        mEndAirport.setText(AssistantCardUtils.getRectifyAirportName(data.getDestAirportName(),
                data.getDestTerminal(), data.getDestCityName()));
        AssistantCardUtils.ellipsizeText(mEndAirport, 8);

        setFlightTimeView(mRunningTimeView, data);

        // 检票口，有占位符 --
        if (!TextUtils.isEmpty(data.getCheckinCounter())) {
            // Empty check-in counters and gates fall back to HORIZONTAL_CHAR, so the talkback code
            // can recognise them later.
            mCheckInCounter.setText(data.getCheckinCounter());
        } else {
            mCheckInCounter.setText(HORIZONTAL_CHAR);
        }
        // 登机口，有占位符 --
        if (!TextUtils.isEmpty(data.getBoardingGate())) {
            mBoardingGate.setText(data.getBoardingGate());
        } else {
            mBoardingGate.setText(HORIZONTAL_CHAR);
        }

        long flightDepartTimeInMillisTime = FlightBeanUtils.getDepartTimeInMillis(data);
        // For example, a departure at 10:00 with now at 09:00 gives 3,600,000 ms, so a flight that
        // supports it shows check-in or the boarding pass. At or after 10:00 the baggage carousel
        // row returns.
        long currentTimeMillisTime = System.currentTimeMillis();
        // A value above zero means the departure time (actual, else estimated, else planned) has
        // not been reached yet. Only then may the check-in or boarding-pass entry replace the
        // baggage field.
        long flightRealTime = flightDepartTimeInMillisTime - currentTimeMillisTime;
        // 行李转盘
        if ((data.isSupportCheckin() || data
                .isSupportBoardingPass()) && flightRealTime > 0) {
            // A checked-in user sees the boarding-pass entry, and anyone else sees the check-in
            // entry. Both hide the baggage row and show a bracketed download tip when the app is
            // missing; the tip is cleared to empty when the app is installed.
            if (data.isUserCheckinStatus()) {
                //显示登机牌，隐藏行李转盘
                mBaggageLayout.setVisibility(View.GONE);
                mCheckSeatLayout.setVisibility(View.GONE);
                mElectronicBoardLayout.setVisibility(View.VISIBLE);
                if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    mElectronicBoardDownloadTips.setText("(" + mContext.getString(getResId("download_norsabex",
                            RES_STRING_TYPE)) + ")");
                } else {
                    mElectronicBoardDownloadTips.setText("");
                }
            } else {
                //显示值机，隐藏行李转盘
                mBaggageLayout.setVisibility(View.GONE);
                mElectronicBoardLayout.setVisibility(View.GONE);
                mCheckSeatLayout.setVisibility(View.VISIBLE);
                if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    mCheckSeatDownloadTips.setText("(" + mContext.getString(getResId("download_norsabex", RES_STRING_TYPE)) + ")");
                } else {
                    mCheckSeatDownloadTips.setText("");
                }
            }
        } else {
            // Also used for flights that support neither entry, whatever the time; the carousel
            // falls back to the dash placeholder.
            mBaggageLayout.setVisibility(View.VISIBLE);
            mCheckSeatLayout.setVisibility(View.GONE);
            mElectronicBoardLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getCarousel())) {
                mBaggageView.setText(data.getCarousel());
            } else {
                mBaggageView.setText(HORIZONTAL_CHAR);
            }
        }


        //重新设置无障碍内容
        setFlightTitleContent(data);
        // Must follow the visibility changes above, because it reads isShown on the tips and on
        // the baggage row.
        setCheckSeatOrmElectronicBoardContent();
        //设置点击事件
        setClickListener(data);
        //重置动画
        invokeMoreContentAnim();
        // Tapping more content asks the wrapper's dev ability to open the all-schedule page with
        // this card's id; a missing wrapper or ability makes the tap a no-op.
        mMoreContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogTool.d(TAG, "mMoreContentView onclick : ");
                DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory
                        .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (null == businessWrapper) {
                    return;
                }
                IDevAbility busabien = businessWrapper.getDevAbility();
                if (null == busabien) {
                    return;
                }
                // 点击跳转到全部行程页
                busabien.jumpToScheduleAllActivity(data.getCardId(), TYPE_KEY_TRAVEL_FLIGHT,
                        PAGE_FROM_FLIP_OUTSIDE);
            }
        });

        // On the ROM 14 check, the number badge, times and field sizes are overridden after the
        // normal styling. In the red case the number keeps the text colour set above; otherwise it
        // switches to title_flight_number_color. DIP sizes follow density but not the user's font
        // scale.
        if (CommonUtils.isRom14Version()) {
            mTitleFlightNumber.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            mTitleFlightNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            boolean isCancel = "\u53d6\u6d88".equals(flightStatusText);
            // Same delay rule as the status block: getShowDelayStatus from version 5, and equality
            // with the second literal below that.
            boolean isDelay = (version >= 5 ? FlightBeanUtils.getShowDelayStatus(data, data.getUiStatus())
                    : "\u5ef6\u8bef".equals(flightStatusText));
            if (isCancel | isDelay) {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_lock_flight_red_bg_os4", RES_DRAWABLE_TYPE)));
            } else {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white_os4", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("title_flight_number_color", RES_COLOR_TYPE)));
            }
            mPlanStartTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70));
            mPlanStartTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            mPlanEndTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70));
            mPlanEndTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            mCheckInCounter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mBoardingGate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mBaggageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            // A 1 dp bottom padding is applied to the two estimate lines and the offset badge only
            // on this path.
            setBottomPadding(mPredictStartTime, 1);
            setBottomPadding(mOffsetTimeView, 1);
            setBottomPadding(mPredictEndTime, 1);
        }

        return view;
    }

    @Override
    public View createCardView(Context ctx, String cardType, NorsabexFlightBean data) {
        // The context must be stored first, because getResId, the typefaces and the colours all
        // read mContext.
        mContext = ctx;
        // Read once per created card and reused by every later bindViewByData call on this
        // instance.
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getDevAbility().queryUIVersion();
        // Inflating with a null parent means the root's own layout params are not applied until a
        // parent adds the view.
        mItemView = LayoutInflater.from(mContext).inflate(getResId("assistant_norsabex_flip_card_flight", RES_LAYOUT_TYPE), null);
        initView(cardType, mItemView, data);
        // setFlightFlipView uses the fields set by initView, so these two calls must stay in this
        // order.
        setFlightFlipView(mItemView, data);
        return mItemView;
    }

    /**
     * 获取无障碍登机口值机时间的值
     */
    public String getCheckBoardBaggageTalkback(TextView textview) {
        // Compares the view's current text with the placeholder, so it must run after the counter,
        // gate and carousel texts are set; any other text is returned unchanged.
        return TextUtils.equals(textview.getText().toString(), HORIZONTAL_CHAR) ? mContext.getString(getResId
                ("talkback_flight_data_not_update",
                        RES_STRING_TYPE)) : textview.getText().toString();
    }

    /**
     * 5 种类型
     * STRING_RES
     * COLOR_RES
     * DRAWABLE_RES
     * ID_RES
     * LAYOUT_RES
     */
    @Override
    public int getResId(@NotNull String resName, int resType) {
        // An unknown type leaves result at 0, and that 0 is cached as well, so later calls with
        // the same name return 0 without another lookup.
        int result = 0;

        // A cached name returns at once, even if resType differs from the type used on the first
        // lookup.
        if (mResMap.containsKey(resName)) {
            return mResMap.get(resName);
        }

        switch (resType) {
            case RES_STRING_TYPE:
                result = ResTool.getStringId(mContext, resName);
                break;
            case RES_COLOR_TYPE:
                result = ResTool.getColorId(mContext, resName);
                break;
            case RES_DRAWABLE_TYPE:
                result = ResTool.getDrawableId(mContext, resName);
                break;
            case RES_ID_TYPE:
                result = ResTool.getId(mContext, resName);
                break;
            case RES_LAYOUT_TYPE:
                result = ResTool.getLayoutId(mContext, resName);
                break;

            default:
                break;
        }
        mResMap.put(resName, result);
        return result;
    }

    public void setFlightFlipView(View mItemView, NorsabexFlightBean data) {
        // Applies night styling to the whole tree, then tags ten views with FORBID_FONT_CHANGE
        // before running the tree-wide font pass at level 5. Each tagged view is then passed on
        // its own to resetFontsizeIfneeded at level 4.
        AssistantCardUtils.setNightStyle((ViewGroup) mItemView);
        mOffsetTimeView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mPredictStartTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mPredictEndTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mTitleFlightCompanyName.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mTitleFlightDate.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mPlanStartTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mPlanEndTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);

        mCheckInCounter.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mBoardingGate.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mBaggageView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) mItemView, 5);

        resetFontsizeIfneeded(mOffsetTimeView);
        resetFontsizeIfneeded(mPredictStartTime);
        resetFontsizeIfneeded(mPredictEndTime);
        resetFontsizeIfneeded(mTitleFlightCompanyName);
        resetFontsizeIfneeded(mTitleFlightDate);
        resetFontsizeIfneeded(mPlanStartTime);
        resetFontsizeIfneeded(mPlanEndTime);
        resetFontsizeIfneeded(mCheckInCounter);
        resetFontsizeIfneeded(mBoardingGate);
        resetFontsizeIfneeded(mBaggageView);
    }

}
