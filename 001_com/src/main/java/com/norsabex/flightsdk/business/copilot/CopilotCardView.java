/*
 * Builds one flight-trip card view from a NorsabexFlightBean and handles taps on it.
 * createCardView calls initViews, which inflates the layout by resource name through CopilotUtils
 * and caches every child view in fields. It then fills those views from the flight, recolors them
 * by status and history, and records jump links from the flight's jump list. One listener serves
 * the card body and both boarding-pass areas, and it reads mIsHistory, mFlight and the
 * boarding-pass link that createCardView stored. Each call to createCardView inflates a fresh
 * view, so the fields always point at the most recently built card.
 */
package com.norsabex.flightsdk.business.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.List;
import java.util.Locale;

public class CopilotCardView {

    private static final String TAG = "CopilotCardView";

    /**
     * Placeholder shown for every missing or pending value on the card: check-in counter, gate,
     * carousel, check-in open time, seat and estimated times.
     */
    private static final String STRING_NONE = "--";
    //埋点枚举参数
    private static final String KEY_REPORT_CLICK_CARD = "卡片";
    private static final String KEY_REPORT_CLICK_BOARDING = "电子登机牌";
    //跳转url
    private static final String KEY_JUMP_NORSABEX_CHECKIN = "chedkIn";//办理入住
    private static final String KEY_JUMP_NORSABEX_BOARDINGPASS = "boardingPass";//电子登机牌
    private static final String KEY_JUMP_NORSABEX_INSURANCE = "insurance";//航意险
    private static final String KEY_JUMP_NORSABEX_DETAIL = "activityDetail";//行程详情页
    /**
     * KEY_ENTER_TYPE and KEY_ENTER_FROM are passed together with the card id to
     * jumpToScheduleAllActivity when the card body is tapped.
     */
    private static final String KEY_ENTER_TYPE = "FLIGHT";//航班
    private static final String KEY_ENTER_FROM = "COPILOT";//副驾
    /**
     * The check-in and insurance links are static, so they are shared by every card
     * instance. The last card built overwrites them, and a key absent from its jump list keeps the
     * value left by an earlier card. The boarding-pass link is held per card, so a click uses
     * this card's own link.
     */
    private String mJumpNorsabexDeeplinkBoardingPass = "";
    private static String mJumpNorsabexDeeplinkCheckIn = "";
    private static String mJumpNorsabexDeeplinkInsurance = "";
    /**
     * Filled from the jump list in createCardView under the activityDetail key; it starts empty
     * and stays empty when no entry matches.
     */
    private String mJumpNorsabexDeeplinkDetail = "";
    /**
     * Used to resolve strings and colors, to check whether the app is installed, and to open
     * deeplinks.
     */
    private Context mContext;

    private LinearLayout mCardLayout;//卡片布局
    private LinearLayout mCardHeaderLayout;//顶部布局
    private ImageView mFlightIcon;//飞机icon
    private LinearLayout mFlightNoLayout;//航班号
    private TextView mFlightNoText;
    private TextView mAirLineNameText;//航司公司
    private TextView flightStatus;
    private ImageView companyLogo;//航司logo
    private TextView mFlightDateText;//时间日期
    private TextView mStartStationText;
    private TextView mEndStationText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView offsetTimeText;//跨天天数
    private TextView mRealStartTimeText;
    private TextView mRealEndTimeText;
    private View mSeparateLine;
    private TextView mCkiopenTimeText;
    private TextView mCkiopenTimeMark;
    private TextView mCheckInCounterText;//值机柜台
    private TextView mCheckInCounterMark;//值机柜台标签
    private TextView mBoardingGateText;//登机口
    private TextView mBoardingGateMark;//登机口标签
    private TextView mBaggageGateText;//行李
    private LinearLayout mSeatLayout;//座位布局
    private LinearLayout mSeatMarkLayout;
    private TextView mSeatNoText;//座位显示
    private TextView mSeatViewMark;//座位标签
    private LinearLayout mBaggageLayout;//行李布局
    private LinearLayout mBaggageMarkLayout;
    private TextView mBaggageViewMark;//行李标签
    private TextView mBoardingCheckMark;//提示标签
    private ImageView mBoardingCheck;//电子登机牌
    private TextView mBoardingCheckNoneText;//未值机提示
    private LinearLayout mBoardingCheckLayout;//电子登机牌布局
    private LinearLayout mBoardingCheckMarkLayout;//电子登机牌布局标签

    /**
     * Stays false until createCardView sets it; while true, the click listener ignores every tap.
     */
    private boolean mIsHistory;//是否是历史行程

    /**
     * The listener null-checks this before reading the card id, so a tap with no flight reports
     * and jumps with an empty id.
     */
    private NorsabexFlightBean mFlight;

    private CopilotUtils mCopilotUtils;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CopilotCardView(Context context) {
        // A new instance counts as a current trip until createCardView is given isHistory.
        mIsHistory = false;
        mContext = context;
        mCopilotUtils = new CopilotUtils(context);
    }

    /**
     * Looks up the business wrapper on every report; when none is registered for COPILOT, the
     * event is dropped without logging.
     */
    private void clickDataReport(String mCardEvent, String cardId, String cardName) {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.COPILOT);
        if (businessWrapper != null) {
            DataReportBean dataReportBean = new DataReportBean(mCardEvent, cardId, cardName);
            businessWrapper.callbackDataReport(dataReportBean);
        }
    }

    /**
     * Inflates the layout named rv_item_order_flight_sdk and binds each child by its resource
     * name. On null it returns null without touching the fields, and createCardView then skips all
     * filling. Each lookup casts to LinearLayout, TextView or ImageView, so the layout's ids must
     * have those view types.
     */
    private View initViews() {
        View rootView = mCopilotUtils.inflateVieyById("rv_item_order_flight_sdk", mContext);
        if (rootView != null) {
            mCardLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_ll_card_sdk");
            mCardHeaderLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_card_header_ll");

            mFlightIcon = (ImageView) mCopilotUtils.findViewById(rootView, "order_flight_iv_travel_icon_sdk");

            mFlightNoLayout = (LinearLayout) mCopilotUtils.findViewById(rootView,"order_flight_tv_flight_info_bg_sdk");
            mFlightNoText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_flight_info_sdk");
            NightModeUtils.setNightMode(mFlightNoText, 0);

            mAirLineNameText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_airline_sdk");
            NightModeUtils.setNightMode(mAirLineNameText, 0);

            flightStatus = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_flight_state_sdk");
            companyLogo = (ImageView) mCopilotUtils.findViewById(rootView, "order_flight_iv_companylogo_sdk");
            NightModeUtils.setNightMode(companyLogo, 0);

            mFlightDateText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_date_start_sdk");
            NightModeUtils.setNightMode(mFlightDateText, 0);

            mStartStationText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_start_station_sdk");
            NightModeUtils.setNightMode(mStartStationText, 0);

            mEndStationText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_end_station_sdk");
            NightModeUtils.setNightMode(mEndStationText, 0);

            startTimeText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_start_time_sdk");
            endTimeText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_end_time_sdk");
            mSeparateLine = mCopilotUtils.findViewById(rootView, "order_flight_v_separate_line_sdk");

            mCheckInCounterText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_check_in_counter_sdk");
            NightModeUtils.setNightMode(mCheckInCounterText, 0);

            mBoardingGateText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_boarding_gate_sdk");
            NightModeUtils.setNightMode(mBoardingGateText, 0);

            mBaggageGateText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_baggage_view_sdk");
            NightModeUtils.setNightMode(mBaggageGateText, 0);

            offsetTimeText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_cross_sdk");

            mRealStartTimeText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_real_start_time_sdk");
            NightModeUtils.setNightMode(mRealStartTimeText, 0);

            mRealEndTimeText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_real_end_time_sdk");
            NightModeUtils.setNightMode(mRealEndTimeText, 0);

            mCkiopenTimeText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_ckiopen_time_sdk");

            mSeatNoText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_seat_view_sdk");
            NightModeUtils.setNightMode(mSeatNoText, 0);

            mBoardingCheck = (ImageView) mCopilotUtils.findViewById(rootView, "order_flight_iv_boardingcheck_icon_sdk");
            mBoardingCheckLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_ll_boardingcheck_layout_sdk");
            mBoardingCheckMarkLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_ll_boardingcheck_layout_mark_sdk");
            mBoardingCheckMark = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_boardingcheck_mark_sdk");
            NightModeUtils.setNightMode(mBoardingCheckMark, 0);

            mBoardingCheckNoneText = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_iv_boardingcheck_none_sdk");
            NightModeUtils.setNightMode(mBoardingCheckNoneText, 0);

            mCheckInCounterMark = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_check_in_counter_mark_sdk");
            NightModeUtils.setNightMode(mCheckInCounterMark, 0);

            mBoardingGateMark = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_boarding_gate_mark_sdk");
            NightModeUtils.setNightMode(mBoardingGateMark, 0);

            mCkiopenTimeMark = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_ckiopen_time_mark_sdk");
            NightModeUtils.setNightMode(mCkiopenTimeMark, 0);

            mSeatLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_tv_seat_view_layout_sdk");
            mSeatMarkLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_tv_seat_view_mark_layout_sdk");

            mSeatViewMark = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_seat_view_mark_sdk");
            NightModeUtils.setNightMode(mSeatViewMark, 0);

            mBaggageLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_tv_baggage_view_layout_sdk");
            mBaggageMarkLayout = (LinearLayout) mCopilotUtils.findViewById(rootView, "order_flight_tv_baggage_view_mark_layout_sdk");
            mBaggageViewMark = (TextView) mCopilotUtils.findViewById(rootView, "order_flight_tv_baggage_view_mark_sdk");
            NightModeUtils.setNightMode(mBaggageViewMark, 0);

            // All three clickable areas share one listener, which tells them apart by view id.
            // Each of the three views must exist in the layout, or setting the listener here
            // fails.
            mCardLayout.setOnClickListener(mOnClickListener);
            mBoardingCheckLayout.setOnClickListener(mOnClickListener);
            mBoardingCheckMarkLayout.setOnClickListener(mOnClickListener);
        }
        return rootView;
    }

    /**
     * 按钮点击
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Every tap is ignored on history cards. A card tap reports card_click and then opens the
        // schedule list through the dev ability. A boarding-pass tap reports button_click, then
        // either asks the dev ability to download the app or follows this card's boarding-pass
        // deeplink.
        @Override
        public void onClick(View v) {
            if (mIsHistory) {
                return;
            }
            // View ids are compared with ids looked up by name each time, because the layout comes
            // from resources resolved through CopilotUtils rather than from generated constants.
            int id = v.getId();
            if (id == mCopilotUtils.getViewId("order_flight_ll_card_sdk")) { //卡片点击
                clickDataReport("card_click", mFlight != null ? mFlight.getCardId() : "", KEY_REPORT_CLICK_CARD);
                //进入卡片列表
                DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.COPILOT);
                // The tap is already reported before this point. A missing wrapper or dev ability
                // ends the click silently, and no jump happens.
                if (businessWrapper == null) {
                    return;
                }
                IDevAbility cityEventApi = businessWrapper.getDevAbility();
                if (cityEventApi == null) {
                    return;
                }
                // The card id falls back to an empty string when no flight was set, so the jump is
                // still made.
                cityEventApi.jumpToScheduleAllActivity(mFlight != null ? mFlight.getCardId() : "",
                        KEY_ENTER_TYPE, KEY_ENTER_FROM);
            } else if (v.getId() == mCopilotUtils.getViewId("order_flight_ll_boardingcheck_layout_sdk") || v.getId() == mCopilotUtils.getViewId("order_flight_ll_boardingcheck_layout_mark_sdk")) {//电子登机牌
                // The tap is reported before the install check, so it is counted even when the tap
                // only leads to a download request or ends early.
                clickDataReport("button_click", mFlight != null ? mFlight.getCardId() : "", KEY_REPORT_CLICK_BOARDING);
                //先判断应用是否安装
                if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    // When the checked package is missing, the tap asks the dev ability to
                    // download the app rather than opening a link. The same lookup of wrapper and
                    // dev ability as the card branch applies.
                    LogTool.d(TAG, "mCheckSeatLayout is click,app uninstall");
                    LogTool.d(TAG, "mElectronicBoardLayout is click,app uninstall");
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.COPILOT);
                    if (businessWrapper == null) {
                        LogTool.d(TAG, "mElectronicBoardLayout is click,businessWrapper is null");
                        return;
                    }
                    IDevAbility devAbility = businessWrapper.getDevAbility();
                    if (devAbility == null) {
                        return;
                    }
                    devAbility.downloadNorsabex();
                } else {
                    // A null flight passes this check, so the tap still proceeds to the link test.
                    // Only a flight that reports no boarding-pass support stops here.
                    if (mFlight != null && !mFlight.isSupportBoardingPass()) {
                        LogTool.d(TAG, "onClick: unsupport boardpass");
                        return;
                    }

                    // An empty boarding-pass link ends the click after the tap has already been
                    // reported. That happens when this card's flight has not supplied one.
                    if (TextUtils.isEmpty(mJumpNorsabexDeeplinkBoardingPass)) {
                        LogTool.d(TAG, "onClick: boardpass jumpUrl is empty");
                        return;
                    }
                    //发起跳转
                    if (!TextUtils.isEmpty(mJumpNorsabexDeeplinkBoardingPass)) {
                        CopilotUtils.jumpDeeplink4Norsabex(mJumpNorsabexDeeplinkBoardingPass, mContext);
                    }
                }
            }
        }
    };

    /**
     * @param flight     航班
     * @param isHistory  历史行程
     * @return View
     */
    public View createCardView(NorsabexFlightBean flight, boolean isHistory) {
        // mIsHistory and mFlight are set before initViews attaches the listener, so any later tap
        // sees this card's values.
        mIsHistory = isHistory;
        mFlight = flight;
        // If inflation yields null, the method returns null and every step below is skipped.
        View rootView = initViews();
        if (rootView != null) {
            // The flight must be non-null here, since its getters are called directly.
            mFlightNoText.setText(flight.getFlightNo());
            mAirLineNameText.setText(flight.getAirlineName());
            // The status text picks one of three styles. The two values 延误 and 取消 show the status
            // with error colors, an error number background and estimated times. Any other
            // non-empty status sets the text but hides it. An empty status also hides it and uses
            // the default number style.
            String flightStatusString = FlightBeanUtils.getFlightCardStatus(flight);
            if (!TextUtils.isEmpty(flightStatusString)) {
                flightStatus.setText(flightStatusString);
                // String equality is exact, so any other wording of these statuses falls into the
                // default branch.
                if (flightStatusString.equals("延误") || flightStatusString.equals("取消")) {
                    flightStatus.setVisibility(View.VISIBLE);
                    flightStatus.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_state_error_text_sdk")));
                    mFlightNoText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_number_white_text_sdk")));
                    mFlightNoLayout.setBackgroundResource(mCopilotUtils.getImageResourceId("shape_order_number_error_bg_sdk"));
                    setStartAndEndTimeText(flight, true);
                } else {
                    flightStatus.setVisibility(View.GONE);
                    mFlightNoLayout.setBackgroundResource(mCopilotUtils.getImageResourceId("shape_order_number_air_default_bg_sdk"));
                    mFlightNoText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_number_black_text_sdk")));
                    flightStatus.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_state_default_text_sdk")));
                    setStartAndEndTimeText(flight, false);
                }
            } else {
                // Unlike the branch above, this one leaves the status text color unchanged and
                // sets no text.
                mFlightNoLayout.setBackgroundResource(mCopilotUtils.getImageResourceId("shape_order_number_air_default_bg_sdk"));
                mFlightNoText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_number_black_text_sdk")));
                flightStatus.setVisibility(View.GONE);
                setStartAndEndTimeText(flight, false);
            }
            // The airline logo is chosen from the airline name and the current night-mode state.
            // The date below uses the planned departure time in milliseconds, formatted for the
            // departure time zone. The station lines combine airport name, terminal and city
            // through getRectifyAirportName.
            companyLogo.setImageResource(mCopilotUtils.getAirlineIcon(flight.getAirlineName(), NightModeUtils.isNightMode(mContext)));
            NightModeUtils.setNightMode(companyLogo, 0);
            //日期
            mFlightDateText.setText(CalendarUtils.getDateString(mContext,flight.getDeptTimeZone(), FlightBeanUtils.getFlightPlanDepartTimeInMillis(flight)));
            NightModeUtils.setNightMode(mFlightDateText, 0);
            //出发地
            mStartStationText.setText(AssistantCardUtils.getRectifyAirportName(flight.getDeptAirportName(), flight.getDeptTerminal(), flight.getDeptCityName()));
            NightModeUtils.setNightMode(mStartStationText, 0);
            //到达地,航站楼拼接
            mEndStationText.setText(AssistantCardUtils.getRectifyAirportName(flight.getDestAirportName(), flight.getDestTerminal(), flight.getDestCityName()));
            // Departure and arrival times are shown as given. The check-in counter, gate and
            // carousel below fall back to -- when empty, and gate and carousel also fall back when
            // their value equals 待定.
            NightModeUtils.setNightMode(mEndStationText, 0);
            //到达时间
            endTimeText.setText(flight.getDestTime());
            //出发时间
            startTimeText.setText(flight.getDeptTime());
            //值机柜台
            mCheckInCounterText.setText(TextUtils.isEmpty(flight.getCheckinCounter()) ? STRING_NONE : flight.getCheckinCounter());
            NightModeUtils.setNightMode(mCheckInCounterText, 0);
            //登机口
            mBoardingGateText.setText(TextUtils.isEmpty(flight.getBoardingGate()) || TextUtils.equals("待定", flight.getBoardingGate()) ? STRING_NONE : flight.getBoardingGate());
            NightModeUtils.setNightMode(mBoardingGateText, 0);
            //行李
            mBaggageGateText.setText(TextUtils.isEmpty(flight.getCarousel()) || TextUtils.equals("待定", flight.getCarousel()) ? STRING_NONE : flight.getCarousel());
            NightModeUtils.setNightMode(mBaggageGateText, 0);

            // getOffsetDays gives how many days past the departure day the arrival lands. Only a
            // positive count shows a badge. For 1 day, the text is +1.
            int days = FlightBeanUtils.getOffsetDays(flight);
            if (days > 0) {
                // In right-to-left layouts the number is concatenated as is. Otherwise
                // String.format with the default locale is used, which can render locale-specific
                // digits.
                String offsetDays = CommonUtils.isRtl() ? ("+" + days) : String.format(Locale.getDefault(), "+%d", days);
                offsetTimeText.setText(offsetDays);
                offsetTimeText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the arrival time keeps
                // its position when there is no day offset.
                offsetTimeText.setVisibility(View.INVISIBLE);
            }

            // The open time is split on single spaces and the second token is shown. For X 08:30
            // the tokens are X and 08:30, so 08:30 is shown. A value with no space is shown whole.
            if (!TextUtils.isEmpty(flight.getBoardingOpenTime())) {
                String[] boardingOpenTimeList = flight.getBoardingOpenTime().split(" ");
                if (boardingOpenTimeList.length < 2) {
                    mCkiopenTimeText.setText(flight.getBoardingOpenTime());
                } else {
                    // An empty second token can occur. For X  08:30 with two spaces, the tokens
                    // are X, an empty string and 08:30, so -- is shown. A leading space, as in "
                    // 08:30", yields an empty first token and shows 08:30.
                    mCkiopenTimeText.setText(!TextUtils.isEmpty(boardingOpenTimeList[1]) ? boardingOpenTimeList[1] : STRING_NONE);
                }
            } else {
                mCkiopenTimeText.setText(STRING_NONE);
            }

            //座位号
            if (!TextUtils.isEmpty(flight.getSeatNum())) {
                // A seat number is shown as given, and an empty one becomes --.
                mSeatNoText.setText(flight.getSeatNum());
            } else {
                mSeatNoText.setText(STRING_NONE);
            }
            NightModeUtils.setNightMode(mSeatNoText, 0);

            // The mark labels are resource strings looked up by name, so they follow the device
            // language. The QR image set below is later swapped for the history variant on history
            // cards.
            mCheckInCounterMark.setText(mContext.getString(mCopilotUtils.getStringId("string_order_check_in_counter_sdk")));
            mBoardingGateMark.setText(mContext.getString(mCopilotUtils.getStringId("string_order_boarding_gate_sdk")));
            mCkiopenTimeMark.setText(mContext.getString(mCopilotUtils.getStringId("string_order_ckiopen_time_sdk")));
            mSeatViewMark.setText(mContext.getString(mCopilotUtils.getStringId("string_order_seat_view_sdk")));

            mBoardingCheck.setImageResource(mCopilotUtils.getImageResourceId("order_flight_qr_code"));
            //如果应用未安装，电子登机牌不显示
            if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                // Without the app, both boarding-pass areas are removed, and the seat and baggage
                // columns are centered to fill the row.
                mBoardingCheckLayout.setVisibility(View.GONE);
                mBoardingCheckMarkLayout.setVisibility(View.GONE);
                mSeatLayout.setGravity(Gravity.CENTER);
                mSeatMarkLayout.setGravity(Gravity.CENTER);
                mBaggageLayout.setGravity(Gravity.CENTER);
                mBaggageMarkLayout.setGravity(Gravity.CENTER);
            } else {
                // With the app installed, the boarding-pass column sits between the seat column,
                // aligned left, and the baggage column, aligned right.
                mBoardingCheckLayout.setVisibility(View.VISIBLE);
                mBoardingCheckMarkLayout.setVisibility(View.VISIBLE);
                mSeatLayout.setGravity(Gravity.LEFT);
                mSeatMarkLayout.setGravity(Gravity.LEFT);
                mBaggageLayout.setGravity(Gravity.RIGHT);
                mBaggageMarkLayout.setGravity(Gravity.RIGHT);
                //是否值机，在出行卡中代表电子登机牌是否办理
                //如果值机为false 显示提示文字，隐藏电子登机牌
                if (!flight.isUserCheckinStatus()) {
                    // When the user's check-in status is false, the hint text replaces the QR
                    // icon. The area stays tappable, and the listener still applies its own
                    // checks.
                    mBoardingCheckNoneText.setVisibility(View.VISIBLE);
                    mBoardingCheck.setVisibility(View.GONE);
                } else {
                    mBoardingCheckNoneText.setVisibility(View.GONE);
                    mBoardingCheck.setVisibility(View.VISIBLE);
                }
            }

            // These two labels are set whether or not the boarding-pass area is shown.
            mBoardingCheckMark.setText(mContext.getString(mCopilotUtils.getStringId("string_order_checkin_or_boardingcheck_sdk")));
            mBaggageViewMark.setText(mContext.getString(mCopilotUtils.getStringId("string_order_baggage_view_sdk")));

            // A null jump list leaves every link as it was. For this instance, that means the
            // empty initial values; the shared static links keep whatever an earlier card stored.
            List<JumpBean> jumpBeaneanList = flight.getJumpUrlList();
            if (jumpBeaneanList != null) {
                // When a key appears more than once, the later entry wins, because each match
                // overwrites the field. Unknown keys are ignored.
                for (int i = 0; i < jumpBeaneanList.size(); i++) {
                    JumpBean jumpBean = jumpBeaneanList.get(i);
                    // Keys are matched exactly with TextUtils.equals, so a null key matches none
                    // of the four constants.
                    String key = jumpBean.getKey();
                    if (TextUtils.equals(key, KEY_JUMP_NORSABEX_CHECKIN)) {
                        mJumpNorsabexDeeplinkCheckIn = jumpBean.getValue();
                    } else if (TextUtils.equals(key, KEY_JUMP_NORSABEX_BOARDINGPASS)) {
                        mJumpNorsabexDeeplinkBoardingPass = jumpBean.getValue();
                    } else if (TextUtils.equals(key, KEY_JUMP_NORSABEX_INSURANCE)) {
                        mJumpNorsabexDeeplinkInsurance = jumpBean.getValue();
                    } else if (TextUtils.equals(key, KEY_JUMP_NORSABEX_DETAIL)) {
                        mJumpNorsabexDeeplinkDetail = jumpBean.getValue();
                    }
                }
            }

            // Runs last so that its colors and images override the status styling applied above.
            // On history cards, the error or default number background and status colors are
            // replaced.
            if (isHistory) {
                // Half transparency on the logo and header dims the card's top row. The body is
                // dimmed by recoloring each text view below.
                companyLogo.setAlpha(0.5f);
                mCardHeaderLayout.setAlpha(0.5f);
                mFlightIcon.setImageResource(mCopilotUtils.getImageResourceId("ic_flight_history"));
                mFlightNoLayout.setBackgroundResource(mCopilotUtils.getImageResourceId("shape_order_history_bg_number"));
                mBoardingCheck.setImageResource(mCopilotUtils.getImageResourceId("order_flight_qr_code_history"));

                // Every text view, labels included, gets the same history color, except the flight
                // number, which uses its own history number color.
                mAirLineNameText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mFlightDateText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                flightStatus.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mFlightNoText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text_number")));
                mStartStationText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mEndStationText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                startTimeText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                endTimeText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mCheckInCounterText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mBoardingGateText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mBaggageGateText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                offsetTimeText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mRealStartTimeText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mRealEndTimeText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mCkiopenTimeText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mSeatNoText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mBoardingCheckMark.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mBoardingCheckNoneText.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mCheckInCounterMark.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mBoardingGateMark.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mCkiopenTimeMark.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mSeatViewMark.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
                mBaggageViewMark.setTextColor(mContext.getColor(mCopilotUtils.getColorId("cl_order_histoty_text")));
            }
        }
        // The returned view is the one wired to this instance's listener. Building another card
        // with the same instance rebinds the fields to the new view.
        return rootView;
    }



    /**
     * Shows or hides the two estimated-time lines. It uses the flight passed in, not the mFlight
     * field.
     */
    private void setStartAndEndTimeText(NorsabexFlightBean mFlight, Boolean isDelayed) {
        if (isDelayed) {
            mRealStartTimeText.setVisibility(View.VISIBLE);
            mRealEndTimeText.setVisibility(View.VISIBLE);
            // A missing estimate becomes --. With an empty etd, the start line reads the
            // real-start label followed by --.
            String startEstTime = TextUtils.isEmpty(mFlight.getEtd()) ? STRING_NONE : mFlight.getEtd();
            String endEstTime = TextUtils.isEmpty(mFlight.getEta()) ? STRING_NONE : mFlight.getEta();
            // The label comes from resources and the time is appended with no separator, so any
            // spacing must be part of the label string.
            mRealStartTimeText.setText(mContext.getString(mCopilotUtils.getStringId("string_order_real_start_time_sdk")) + startEstTime);
            mRealEndTimeText.setText(mContext.getString(mCopilotUtils.getStringId("string_order_real_end_time_sdk")) + endEstTime);
        } else {
            // GONE removes both lines from the layout, so cards that are not delayed do not
            // reserve space for them.
            mRealStartTimeText.setVisibility(View.GONE);
            mRealEndTimeText.setVisibility(View.GONE);
        }
        // Applied in both branches, so the night-mode handling also covers the hidden lines.
        NightModeUtils.setNightMode(mRealStartTimeText, 0);
        NightModeUtils.setNightMode(mRealEndTimeText, 0);
    }
}
