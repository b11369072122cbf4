/*
 * Builds the flight card for the assistant surfaces and fills it from one NorsabexFlightBean. The
 * surfaces are a lock-screen variant, two share variants and the regular positions. createCardView
 * picks a layout from the view position and the UI version, then initView looks up the child views
 * by resource name through the cached getResId and installs click listeners. bindViewByData must
 * follow to set texts, colours, visibility, fonts and spoken descriptions. The methods share the
 * context, the version and new-UI flag read once at creation, the policy status refreshed on each
 * bind, and the view references. Taps open the target app with ACTION_VIEW, route through a
 * keyguard activity while the screen is locked, or open the app store when the app is missing.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.api.ICardViewHolder;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.vivo.mirafen.operation.engine.DimenUtils;
import com.norsabex.flightsdk.business.utils.DisplayChangeUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.FtDeviceUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.connect.NorsabexKeyguardMediumActivity;
import com.norsabex.flightsdk.controller.policy.NorsabexPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * An instance holds the view references of the one card it inflated. bindViewByData writes into
 * those fields, not into the itemView argument it receives, so a holder must only be used to bind
 * the view it created.
 */
public class AssistantCardViewHolder implements ICardViewHolder {

    /**
     * Maps resource name to id for getResId. Entries are added and never removed in this class,
     * and the key is the name alone, so one name resolves to one id whatever type is asked for
     * later.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();
    /**
     * Read once from the business wrapper in createCardView. When true, status text, colours and
     * spoken status come from flightStatus and the bean's UI status instead of the bean's status
     * string.
     */
    private boolean supportNewUi;
    /**ui最新版本*/
    public static final int NEW_UI_VERSION = 5;
    /**
     * Selectors for the switch in getResId; a value outside 1 to 5 leaves the id at 0, which is
     * still cached under the name.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
     public static final int RES_ID_TYPE = 5;

    public static final String WIDGET_SUGGEST_22_CARD = "widget_suggest_22_card";
    /**
     * Compared with viewPos throughout: this value picks the lock layout, lock backgrounds, lock
     * colours and the keyguard-free data-source behaviour.
     */
    public static final String ASSISTANT_LOCK_CARD = "assistant_lock_card";
    public static final String ASSISTANT_MAIN = "assistant_main";
    public static final String ASSISTANT_SEC = "assistant_sec";
    /**
     * Either share value makes refreshShareView show the share row and data source and hide both
     * boarding rows and the divider.
     */
    public static final String ASSISTANT_MAIN_SHARE = "assistant_main_share";
    public static final String ASSISTANT_SEC_SHARE = "assistant_sec_share";

    public static final String WIDGET_SUGGEST_42_CARD = "widget_suggest_42_card";

    //不随系统字号变化的视图标记
    public static String FORBID_FONT_CHANGE = "ForbidFontChange";
    /**
     * Placeholder for missing values; setTalkBackContentDescription compares displayed texts
     * against it to decide when to speak the not-updated string instead of a raw value.
     */
    public static final String HORIZONTAL_CHAR = "--";

    /**
     * Keys passed to AssistantCardUtils.getJumpLink against the bean's jump URL list; the details
     * key serves both the card tap and the data-source tap.
     */
    public static final String JUMP_ACTIVITY_DETAILS_KEY = "activityDetail";
    public static final String JUMP_ACTIVITY_HISTORY_KEY = "activitylisthistory";
    public static final String JUMP_TICKET_HOME_KEY = "ticketHome";
    /**
     * The two check-in keys are chosen by the seat tap: the booking key when the UI status equals
     * PolicyType.BOOKOPENED by name, the plain key otherwise.
     */
    public static final String JUMP_BOOK_CHECK_IN_KEY = "checkInParameter";
    public static final String JUMP_CHECKIN_KEY = "chedkIn";
    /**
     * Looked up by the boarding-pass tap only.
     */
    public static final String JUMP_BOARDINGPASS_KEY = "boardingPass";


    private static final String TAG = "AssistantCardViewHolder";

    /**
     * Set first thing in createCardView; getResId and all the binders read it, so createCardView
     * has to run before bindViewByData on the same holder.
     */
    private Context mContext;

    /**
     * Card root; receives the details tap listener and, on non-lock positions, the card background
     * drawable.
     */
    private LinearLayout mRootView;
    /**
     * First boarding-info row; its background colour depends on the lock position, and it is
     * hidden together with mSECBLayout on share positions.
     */
    private LinearLayout mCBBLayout;
    private LinearLayout mSECBLayout;
    /**
     * Container whose content description carries the combined spoken text for counter, gate,
     * boarding time, seat and baggage.
     */
    private LinearLayout mCBBAndSECBLayoutTalkBaCK;
    /**
     * Painted only on the lock card; other positions leave it as inflated.
     */
    private LinearLayout mLockTopBgLayout;

    //启程 航班代码、logo、航司全称、起飞日期
    private TextView mTitleFlightNumber;
    /**
     * Image chosen by airline name through FlightAirlineIconUtils and tinted with the dark font
     * colour in night mode.
     */
    private ImageView mTitleFlightCompanyIcon;
    private TextView mTitleFlightCompanyName;
    /**
     * Besides showing the date, its text is read back into the lock card's spoken title, and its
     * width is capped on scaled displays when a day offset is shown.
     */
    private TextView mTitleFlightDate;

    /**
     * 航班状态
     */
    private TextView mFlightStateView;

    /**
     * 普通的行程时间布局：起飞 / 抵达机场 / 时刻 / 行程时间
     */
    private LinearLayout mNormalStationTimeLayout;
    //启程机场
    private TextView mStartAirPort;
    // 目的机场
    private TextView mEndAirport;
    //起飞时间
    private TextView mPlanStartTime;
    //到达时间
    private TextView mPlanEndTime;
    //行程时间
    private TextView mRunningTimeView;
    //抵达日期 例如 +1
    private TextView mOffsetTime;
    //行程时间
    private String mRunningTimeStr;

    /**
     * 展开的行程时间布局：起飞 / 抵达机场 / 时刻 / 行程时间
     */
    private LinearLayout mNexStationTimeLayout;
    //启程机场
    private TextView mNexStartAirPort;
    // 目的机场
    private TextView mNexEndAirport;

    //起飞时间
    private TextView mNexPlanStartTime;
    //到达时间
    private TextView mNexPlanEndTime;
    //行程时间
    private TextView mNexRunningTimeView;
    //抵达日期 例如 +1
    private TextView mNexOffsetTime;

    //预估起飞、抵达时间
    private LinearLayout mPredictLayout;
    //预估起飞、抵达时间
    private TextView mPredictStartTime, mPredictEndTime;
    //起飞日期
    private TextView mNexTitleFlightDate;

    //当地时间标记
    private TextView mPlanStartTimeZone;
    /**
     * Shown together with the other three markers, with the doze_local string, only when
     * checkShowTimeZone is true.
     */
    private TextView mPlanEndTimeZone;
    private TextView mNexPlanStartTimeZone;
    private TextView mNexPlanEndTimeZone;

    /**
     * 标题 Talkback 布局
     */
    private RelativeLayout mFlightCardTitleDateLayout;

    /**
     * 时间地点 Talkback 布局
     */
    private LinearLayout mFlightStationTimeLayout;

    /**
     * 卡片底部布局
     */
    private LinearLayout mFlightCardBottomLayout;

    //值机柜台
    private TextView mCheckInCounter;
    //值机柜台所在门
    private TextView mCheckInCounterGATE, mCheckInCounterGATE_TOP;

    //登机口
    private TextView mBoardingGate;
    //登机时间
    private TextView mBoardingTime;

    //值机柜台标签
    private TextView mCheckInCounterLabel;
    //登机口标签
    private TextView mBoardingGateLabel;
    //登机时间标签
    private TextView mBoardingTimeLabel;

    //行李转盘标签
    private TextView mBaggageViewLabel;
    //行李转盘
    private TextView mBaggageView;

    //座位号
    private TextView mSeatNum;
    //座位号标签
    private TextView mSeatNumLabel;

    //分享样式 值机柜台
    private TextView mShareCheckInCounter;
    /**
     * Share labels only receive a typeface here; their text stays as the layout provides it.
     */
    private TextView mShareCheckInCounterLabel;

    //分享样式 登机口
    private TextView mShareBoardingGate;
    private TextView mShareBoardingGateLabel;

    //分享样式 行李转盘
    private TextView mShareBaggageView;
    private TextView mShareBaggageViewLabel;

    //分享信息布局
    private LinearLayout mShareLayout;

    // 数据来源
    private LinearLayout mDataSourceLayout;
    /**
     * Painted only on the lock card in refreshCardBgByViewPos.
     */
    private LinearLayout mNorsabexBottomInfoLayout;
    private ImageView mDataSourceLeftIcon;
    /**
     * Text is the version-dependent source statement, with a coloured suffix on regular positions;
     * on the lock card it is plain.
     */
    private TextView mDataSourceTextView;
    private TextView mDataSourceRightClick;

    //分割线
    private ImageView mLine;
    //锁屏卡片底部占位
    private View mLockBottomPlace;

    //行程进度条
    private ImageView mFlightProgressBarImageView;

    //电子登机牌布局
    private LinearLayout mElectronicBoardLayout;
    ///登机牌 Label
    private TextView mElectronicBoardLabel;
    //登机牌 底色
    private ImageView mElectronicBoardBg;
    //未安装应用时的下载提示
    private TextView mElectronicBoardTips;

    //值机选座布局
    private LinearLayout mCheckSeatLayout;
    ///值机选座 Label
    private TextView mCheckSeatLabel;
    //未安装应用时的下载提示
    private TextView mCheckSeatTips;
    //值机选座底
    private ImageView mCheckSeatBg;

    /**
     * Null makes the new-UI paths hide the status text, keep the normal title styling and speak no
     * status.
     */
    private PolicyType flightStatus;
    /** UI版本*/
    private int version;

    /**
     * 创建卡片视图
     * @param context 上下文
     * @return 生成的View
     */
    @Override
    public View createCardView(Context context, String viewPos, @NotNull NorsabexFlightBean transform) {
        // The context must be stored before the first getResId call below, because resource names
        // are resolved through it.
        this.mContext = context;
        // Queried once, so version and supportNewUi stay fixed for this holder even across later
        // binds that may carry other data.
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        version = businessWrapper.getDevAbility().queryUIVersion();
        supportNewUi = businessWrapper.getDevAbility().isSupportNewUI();
        // flightStatus is read when the view is created and again on every bindViewByData, so a
        // later bind uses the status of its own data. Status colour, TalkBack text and
        // the title background all branch on it when supportNewUi is true.
        flightStatus = NorsabexPolicy.onPolicyChoose(this.mContext, 1, transform.getCardId(), null);
        // The lock position always gets the lock layout whatever the version; otherwise version 0
        // gets the classic layout and any other version the optimized one. Each of the three must
        // provide the ids and view types initView casts to, since several are used without a null
        // check.
        if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
            mItemView = LayoutInflater.from(mContext).inflate(getResId("assistant_norsabex_lock_card_view", RES_LAYOUT_TYPE), null);
        } else if (version == 0) {
            mItemView = LayoutInflater.from(mContext).inflate(getResId("assistant_norsabex_card_view", RES_LAYOUT_TYPE), null);
        } else {
            mItemView = LayoutInflater.from(mContext).inflate(getResId("assistant_norsabex_card_optimize_view", RES_LAYOUT_TYPE), null);
        }
        // initView also installs listeners bound to this first bean, so the card has tap targets
        // before any bind.
        initView(viewPos, mItemView, transform);
        this.mContext = context;
        if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
            AssistantCardUtils.setNightStyle((ViewGroup) mItemView);
        }
        // Runs after initView, so the FORBID_FONT_CHANGE tags set on the four large time views are
        // already in place for this helper.
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) mItemView, 5);
        return mItemView;
    }

    private View mItemView;

    /**
     * 查找卡片中的控件并设置字体、点击事件
     */
    private void initView(String viewPos, View itemView, @NotNull NorsabexFlightBean transform) {
        // Each cast fixes the view type the layouts must use for that id; a layout with a
        // different type fails here with ClassCastException.
        mRootView = (LinearLayout) itemView.findViewById(getResId("flight_card_parent_layout", RES_ID_TYPE));
        mLockTopBgLayout = (LinearLayout) itemView.findViewById(getResId("lock_top_bg_layout", RES_ID_TYPE));
        mFlightCardTitleDateLayout = (RelativeLayout) itemView.findViewById(getResId("flight_card_title_date_layout_talkback", RES_ID_TYPE));
        mFlightStationTimeLayout = (LinearLayout) itemView.findViewById(getResId("flight_station_time_layout_talkback", RES_ID_TYPE));
        mCBBAndSECBLayoutTalkBaCK = (LinearLayout) itemView.findViewById(getResId("flight_card_bottom_layout_talkback", RES_ID_TYPE));
        mTitleFlightNumber = (TextView) itemView.findViewById(getResId("title_flight_number", RES_ID_TYPE));
        mTitleFlightCompanyIcon = (ImageView) itemView.findViewById(getResId("title_flight_company_icon", RES_ID_TYPE));
        mTitleFlightCompanyName = (TextView) itemView.findViewById(getResId("title_flight_company_name", RES_ID_TYPE));
        mTitleFlightDate = (TextView) itemView.findViewById(getResId("title_flight_date", RES_ID_TYPE));
        mFlightProgressBarImageView = (ImageView) itemView.findViewById(getResId("flight_progress_bar", RES_ID_TYPE));
        mFlightStateView = (TextView) itemView.findViewById(getResId("flight_state_changed", RES_ID_TYPE));
        mNormalStationTimeLayout = (LinearLayout) itemView.findViewById(getResId("flight_station_time_normal_layout", RES_ID_TYPE));
        mStartAirPort = (TextView) itemView.findViewById(getResId("startAirport", RES_ID_TYPE));
        mEndAirport = (TextView) itemView.findViewById(getResId("endAirport", RES_ID_TYPE));
        mPlanStartTime = (TextView) itemView.findViewById(getResId("plan_departure_time", RES_ID_TYPE));
        mPlanEndTime = (TextView) itemView.findViewById(getResId("plan_arrival_time", RES_ID_TYPE));
        mOffsetTime = (TextView) itemView.findViewById(getResId("flight_offset_time", RES_ID_TYPE));
        mRunningTimeView = (TextView) itemView.findViewById(getResId("flight_running_time", RES_ID_TYPE));
        mNexStationTimeLayout = (LinearLayout) itemView.findViewById(getResId("flight_station_time_nex_layout", RES_ID_TYPE));
        mNexStartAirPort = (TextView) itemView.findViewById(getResId("nex_startAirport", RES_ID_TYPE));
        mNexEndAirport = (TextView) itemView.findViewById(getResId("nex_endAirport", RES_ID_TYPE));
        mNexPlanStartTime = (TextView) itemView.findViewById(getResId("nex_plan_departure_time", RES_ID_TYPE));
        mNexPlanEndTime = (TextView) itemView.findViewById(getResId("nex_plan_arrival_time", RES_ID_TYPE));
        mNexOffsetTime = (TextView) itemView.findViewById(getResId("nex_flight_offset_time", RES_ID_TYPE));
        mNexRunningTimeView = (TextView) itemView.findViewById(getResId("nex_flight_running_time", RES_ID_TYPE));
        mNexTitleFlightDate = (TextView) itemView.findViewById(getResId("nex_title_flight_date", RES_ID_TYPE));
        // The four large times are tagged so the font-size step at the end of createCardView can
        // tell them apart from the other views.
        mPlanStartTime.setTag(FORBID_FONT_CHANGE);
        mPlanEndTime.setTag(FORBID_FONT_CHANGE);
        mNexPlanStartTime.setTag(FORBID_FONT_CHANGE);
        mNexPlanEndTime.setTag(FORBID_FONT_CHANGE);
        mPredictLayout = (LinearLayout) itemView.findViewById(getResId("predict_layout", RES_ID_TYPE));
        mPredictStartTime = (TextView) itemView.findViewById(getResId("predict_departure_time", RES_ID_TYPE));
        mPredictEndTime = (TextView) itemView.findViewById(getResId("predict_arrival_time", RES_ID_TYPE));
        mPlanStartTimeZone = (TextView) itemView.findViewById(getResId("plan_departure_time_zone", RES_ID_TYPE));
        mPlanEndTimeZone = (TextView) itemView.findViewById(getResId("plan_arrival_time_zone", RES_ID_TYPE));
        mNexPlanStartTimeZone = (TextView) itemView.findViewById(getResId("nex_plan_departure_time_zone", RES_ID_TYPE));
        mNexPlanEndTimeZone = (TextView) itemView.findViewById(getResId("nex_plan_arrival_time_zone", RES_ID_TYPE));
        mCBBLayout = (LinearLayout) itemView.findViewById(getResId("info_layout1", RES_ID_TYPE));
        mCheckInCounter = (TextView) itemView.findViewById(getResId("check_in_counter", RES_ID_TYPE));
        mCheckInCounterLabel = (TextView) itemView.findViewById(getResId("check_in_counter_label", RES_ID_TYPE));
        mCheckInCounterGATE = (TextView) itemView.findViewById(getResId("check_in_counter_gate", RES_ID_TYPE));
        mCheckInCounterGATE_TOP = (TextView) itemView.findViewById(getResId("check_in_counter_gate_top", RES_ID_TYPE));
        mBoardingGate = (TextView) itemView.findViewById(getResId("boarding_gate", RES_ID_TYPE));
        mBoardingGateLabel = (TextView) itemView.findViewById(getResId("boarding_gate_label", RES_ID_TYPE));
        mBoardingTime = (TextView) itemView.findViewById(getResId("boarding_time", RES_ID_TYPE));
        mBoardingTimeLabel = (TextView) itemView.findViewById(getResId("boarding_time_label", RES_ID_TYPE));
        mSECBLayout = (LinearLayout) itemView.findViewById(getResId("info_layout2", RES_ID_TYPE));
        mSeatNum = (TextView) itemView.findViewById(getResId("sit_num", RES_ID_TYPE));
        mSeatNumLabel = (TextView) itemView.findViewById(getResId("sit_num_label", RES_ID_TYPE));
        mElectronicBoardLayout = (LinearLayout) itemView.findViewById(getResId("electronic_board_layout", RES_ID_TYPE));
        mElectronicBoardBg = (ImageView) itemView.findViewById(getResId("electronic_board_bg", RES_ID_TYPE));
        mElectronicBoardLabel = (TextView) itemView.findViewById(getResId("electronic_board_label", RES_ID_TYPE));
        mElectronicBoardTips = (TextView) itemView.findViewById(getResId("electronic_board_auxiliary_tips", RES_ID_TYPE));
        // Version 0 highlights the label's inflated text with a line-background span; the span
        // lives on the current text, so a later setText on this label would drop it.
        if (version == 0) {
            refreshViewEmphasizeLine(mElectronicBoardLabel, mContext.getColor(getResId("yellow_FBD568_100", RES_COLOR_TYPE)));
        }
        mCheckSeatLayout = (LinearLayout) itemView.findViewById(getResId("cheak_seat_layout", RES_ID_TYPE));
        mCheckSeatBg = (ImageView) itemView.findViewById(getResId("cheak_seat_bg", RES_ID_TYPE));
        mCheckSeatLabel = (TextView) itemView.findViewById(getResId("cheak_seat_label", RES_ID_TYPE));
        mCheckSeatTips = (TextView) itemView.findViewById(getResId("check_seat_auxiliary_tips", RES_ID_TYPE));
        if (version == 0) {
            refreshViewEmphasizeLine(mCheckSeatLabel, mContext.getColor(getResId("yellow_FBD568_100", RES_COLOR_TYPE)));
        }
        mBaggageView = (TextView) itemView.findViewById(getResId("baggage_view", RES_ID_TYPE));
        mBaggageViewLabel = (TextView) itemView.findViewById(getResId("baggage_view_label", RES_ID_TYPE));
        mDataSourceLayout = (LinearLayout) itemView.findViewById(getResId("data_source_layout", RES_ID_TYPE));
        mNorsabexBottomInfoLayout = (LinearLayout) itemView.findViewById(getResId("info_norsabex_bottom", RES_ID_TYPE));
        mDataSourceTextView = (TextView) itemView.findViewById(getResId("data_sources", RES_ID_TYPE));
        mDataSourceLeftIcon = (ImageView) itemView.findViewById(getResId("data_source_left_icon", RES_ID_TYPE));
        mShareLayout = (LinearLayout) itemView.findViewById(getResId("share_info_layout2", RES_ID_TYPE));
        mShareCheckInCounter = (TextView) itemView.findViewById(getResId("share_check_num", RES_ID_TYPE));
        mShareCheckInCounterLabel = (TextView) itemView.findViewById(getResId("share_check_label", RES_ID_TYPE));
        mShareBoardingGate = (TextView) itemView.findViewById(getResId("share_boarding_gate_view", RES_ID_TYPE));
        mShareBoardingGateLabel = (TextView) itemView.findViewById(getResId("share_boarding_gate_label", RES_ID_TYPE));
        mShareBaggageView = (TextView) itemView.findViewById(getResId("share_baggage_view", RES_ID_TYPE));
        mShareBaggageViewLabel = (TextView) itemView.findViewById(getResId("share_baggage_view_label", RES_ID_TYPE));
        mFlightCardBottomLayout = (LinearLayout) itemView.findViewById(getResId("flight_card_bottom_layout", RES_ID_TYPE));
        mLine = (ImageView) itemView.findViewById(getResId("norsabex_line", RES_ID_TYPE));
        // The lock card swaps the divider drawable and insets it 3dp at each side; the cast to
        // LinearLayout.LayoutParams needs the divider's parent to be a LinearLayout.
        if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
            mLine.setBackground(mContext.getDrawable(getResId("norsabex_lock_divide_line", RES_DRAWABLE_TYPE)));
            ViewGroup.MarginLayoutParams lineLayoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
            lineLayoutParams.setMarginStart(DimenUtils.dp2px(mContext, 3));
            lineLayoutParams.setMarginEnd(DimenUtils.dp2px(mContext, 3));
            mLine.setLayoutParams(lineLayoutParams);
        }
        mLockBottomPlace = itemView.findViewById(getResId("lock_bottom_place", RES_ID_TYPE));
        // Fonts are set once here; bindViewByData sets some of them again on ROMs where
        // CommonUtils.isRom14Version is true.
        setNumberTypeface();
        // Click listeners capture this transform and its jump URL list. bindViewByData sets them
        // again, so clicks use the data of the latest bind.
        handleClickEvent(viewPos, transform);
    }

    /**
     * Version 10 and above use flight_check_in_counter, lower versions flight_check_in_mouth;
     * version 7 therefore gets the latter. The spoken boarding text uses flight_check_in_mouth for
     * every version.
     */
    public String getCheckInCounterString(Context context) {
        if (version >= 10) {
            return context.getString(getResId("flight_check_in_counter", RES_STRING_TYPE));
        } else {
            return context.getString(getResId("flight_check_in_mouth", RES_STRING_TYPE));
        }
    }

    /**
     * Order matters here: the layout choice in refreshCardProgressImgByViewPos runs before the
     * predict lines and airport names, refreshShareView runs before setTalkBackContentDescription
     * because the spoken text compares the share views' texts with the placeholder, and the ROM
     * block at the end overrides the title colours chosen in refreshTFSAndTFDByViewPos. Returns
     * the itemView argument unchanged.
     */
    @Override
    public View bindViewByData(@NotNull String viewPos, @NotNull View itemView, @NotNull NorsabexFlightBean transform) {
        LogTool.d(TAG, "bindViewByData has receive");
        flightStatus = NorsabexPolicy.onPolicyChoose(this.mContext, 1, transform.getCardId(), null);
        // Reinstalled on each bind so the listeners capture this bean and its URL list instead of
        // those from an earlier bind.
        handleClickEvent(viewPos, transform);
        refreshCardBgByViewPos(viewPos, transform);
        refreshCardProgressImgByViewPos(viewPos, transform);
        //设置预估起飞相关----------------------------------------------------------------------------------------------------------------
        String etd = transform.getEtd();
        String eta = transform.getEta();
        // Estimates count only when isFlightPlanTimeChange is true and both etd and eta are
        // non-empty; one empty side makes the whole card fall back to planned times.
        boolean isFlightPlanTimeChange = AssistantCardUtils.isFlightPlanTimeChange(transform);
        // Version 0 shows the estimates in these small lines and hides the lines otherwise.
        if (version == 0) {
            if (isFlightPlanTimeChange && !TextUtils.isEmpty(etd) && !TextUtils.isEmpty(eta)) {
                mPredictStartTime.setVisibility(View.VISIBLE);
                mPredictEndTime.setVisibility(View.VISIBLE);
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_predict_fly_time", RES_STRING_TYPE)), etd));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_predict_arrive_time", RES_STRING_TYPE)), eta));
            } else {
                mPredictStartTime.setVisibility(View.GONE);
                mPredictEndTime.setVisibility(View.GONE);
            }
        } else {
            // Other versions always show the lines: when estimates apply, the large times carry
            // etd and eta, so these lines carry the planned times; otherwise the format string is
            // filled with an empty string.
            if (isFlightPlanTimeChange && !TextUtils.isEmpty(etd) && !TextUtils.isEmpty(eta)) {
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), transform.getDeptTime()));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), transform.getDestTime()));
            } else {
                mPredictStartTime.setText(String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), ""));
                mPredictEndTime.setText(String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), ""));
            }
            mPredictStartTime.setVisibility(View.VISIBLE);
            mPredictEndTime.setVisibility(View.VISIBLE);
        }

        //启程区域填充----------------------------------------------------------------------------------------------------------------
        //设置航班代码，航司logo，航司名称，时间日期
        mTitleFlightNumber.setText(transform.getFlightNo());
        NightModeUtils.setNightMode(mTitleFlightNumber, 0);
        mTitleFlightCompanyName.setText(transform.getAirlineName());

        // The date format depends on version and on whether the device zone matches the reference
        // zone; see refreshTitleFlightDateByViewPos.
        refreshTitleFlightDateByViewPos(viewPos, transform);
        //设置航司图片
        mTitleFlightCompanyIcon.setImageResource(FlightAirlineIconUtils.getAirlineIcon(mContext, transform.getAirlineName()));
        NightModeUtils.setNightMode(mTitleFlightCompanyIcon, 0);
        //设置启程机场，到达机场
        mStartAirPort.setText(AssistantCardUtils.getRectifyAirportName(transform.getDeptAirportName(), transform.getDeptTerminal(), transform.getDeptCityName()));
        mEndAirport.setText(AssistantCardUtils.getRectifyAirportName(transform.getDestAirportName(), transform.getDestTerminal(), transform.getDestCityName()));
        //限制机场名称长度
        if (version == 0) {
            AssistantCardUtils.ellipsizeText(mStartAirPort, 8);
            AssistantCardUtils.ellipsizeText(mEndAirport, 8);
        }
        //设置航班状态和时区
        refreshTFSAndTFDByViewPos(viewPos, transform);
        //登机区域填充----------------------------------------------------------------------------------------------------------------
        String terminalDoorStr = "";
        // A non-empty door is wrapped in full-width parentheses; an empty door leaves the suffix
        // empty.
        if (!TextUtils.isEmpty(transform.getCheckCounterDoor())) {
            terminalDoorStr = "（" + transform.getCheckCounterDoor() + "）";
        }
        // From NEW_UI_VERSION the door moves to its own view when the combined text is long:
        // counter 'A01-A12' plus door '（3）' makes 10 characters, so the lower view is used;
        // counter 'A1' gives 5, so the top view is used. With no door the top view shows an empty
        // string.
        if (version >= NEW_UI_VERSION) {
            String section = !TextUtils.isEmpty(transform.getCheckinCounter()) ? transform.getCheckinCounter() + terminalDoorStr : "--";
            if (section.length() >= 10 && !TextUtils.isEmpty(transform.getCheckCounterDoor())) {
                mCheckInCounterGATE_TOP.setVisibility(View.GONE);
                mCheckInCounterGATE.setVisibility(View.VISIBLE);
                mCheckInCounterGATE.setText(terminalDoorStr);
            } else {
                mCheckInCounterGATE.setVisibility(View.GONE);
                mCheckInCounterGATE_TOP.setVisibility(View.VISIBLE);
                mCheckInCounterGATE_TOP.setText(terminalDoorStr);
            }
        }
        //值机柜台
        mCheckInCounter.setText(!TextUtils.isEmpty(transform.getCheckinCounter()) ? transform.getCheckinCounter() : "--");
        // Only night mode tints the airline icon; day mode sets no filter here.
        if (NightModeUtils.isNightMode(mContext)) {
            mTitleFlightCompanyIcon.setColorFilter(mContext.getColor(getResId("dark_font_text_color", RES_COLOR_TYPE)));
        }
        //登机口
        mBoardingGate.setText(!TextUtils.isEmpty(transform.getBoardingGate()) && !TextUtils.equals("待定", transform.getBoardingGate()) ? transform.getBoardingGate() : "--");
        //登机时间
        if (!TextUtils.isEmpty(transform.getBoardingOpenTime())) {

            // Only the part after the first space is shown: 'X 09:30' shows '09:30', a value with
            // no space is shown whole, and 'X  09:30' with two spaces gives an empty second part
            // and '--'. split drops trailing empty parts, so '09:30 ' counts as one part.
            String[] timeString = transform.getBoardingOpenTime().split(" ");
            if (timeString.length < 2) {
                mBoardingTime.setText(transform.getBoardingOpenTime());
            } else {
                mBoardingTime.setText(!TextUtils.isEmpty(timeString[1]) ? timeString[1] : "--");
            }
        } else {
            mBoardingTime.setText("--");
        }
        //座位号
        mSeatNum.setText(!TextUtils.isEmpty(transform.getSeatNum()) ? transform.getSeatNum() : "--");
        //行李转盘
        mBaggageView.setText(!TextUtils.isEmpty(transform.getCarousel()) && !TextUtils.equals("待定", transform.getCarousel()) ? transform.getCarousel() : "--");
        //已值机显示电子登机牌，否则显示值机选座
        mElectronicBoardLayout.setVisibility(transform.isUserCheckinStatus() ? View.VISIBLE : View.GONE);
        mCheckSeatLayout.setVisibility(transform.isUserCheckinStatus() ? View.GONE : View.VISIBLE);
        if (transform.isUserCheckinStatus()) {
            //是否支持电子登机牌
            if (!transform.isSupportBoardingPass()) {
                mElectronicBoardLayout.setVisibility(View.GONE);
                // With the button hidden, seat and baggage views get new WRAP_CONTENT params
                // centred, which replace the params from the layout, including any margins or
                // weight.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mSeatNum.setLayoutParams(layoutParams);
                mSeatNumLabel.setLayoutParams(layoutParams);
                mBaggageView.setLayoutParams(layoutParams);
                mBaggageViewLabel.setLayoutParams(layoutParams);
            } else {
                // Alpha and label colour are reset on each bind; the download hint appears only
                // when the target app package is not installed.
                mElectronicBoardLayout.setAlpha(1);
                mElectronicBoardLabel.setTextColor(mContext.getColor(getResId("lock_screen_flight_info_are_color", RES_COLOR_TYPE)));
                if (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    mElectronicBoardTips.setVisibility(View.GONE);
                } else {
                    mElectronicBoardTips.setVisibility(View.VISIBLE);
                    mElectronicBoardTips.setText("(" + mContext.getString(getResId("download_norsabex", RES_STRING_TYPE)) + ")");
                    mElectronicBoardTips.setTextColor(mContext.getColor(getResId("schedule_black_35_color", RES_COLOR_TYPE)));
                }
            }
        } else {
            //是否支持值机选座
            if (!transform.isSupportCheckin()) {
                // Same handling as the boarding-pass branch: hidden button, centred seat and
                // baggage views.
                mCheckSeatLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mSeatNum.setLayoutParams(layoutParams);
                mSeatNumLabel.setLayoutParams(layoutParams);
                mBaggageView.setLayoutParams(layoutParams);
                mBaggageViewLabel.setLayoutParams(layoutParams);
            } else {
                // Same reset and install check as the boarding-pass button, applied to the
                // check-in button.
                mCheckSeatLayout.setAlpha(1);
                mCheckSeatLabel.setTextColor(mContext.getColor(getResId("lock_screen_flight_info_are_color", RES_COLOR_TYPE)));
                if (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                    mCheckSeatTips.setVisibility(View.GONE);
                } else {
                    mCheckSeatTips.setVisibility(View.VISIBLE);
                    mCheckSeatTips.setText("(" + mContext.getString(getResId("download_norsabex", RES_STRING_TYPE)) + ")");
                    mCheckSeatTips.setTextColor(mContext.getColor(getResId("schedule_black_35_color", RES_COLOR_TYPE)));
                }
            }
        }
        //行程区域填充----------------------------------------------------------------------------------------------------------------
        //设置分享样式的登机信息和数据来源
        refreshShareView(viewPos, transform);
        //深色模式下更改文字颜色----------------------------------------------------------------------------------------------------------------
        refreshCardFontByViewPos(viewPos, transform);

        //talkBack的content更变----------------------------------------------------------------------------------------------------------------
        setTalkBackContentDescription(transform, viewPos);
        //OS4 字体与样式
        if (CommonUtils.isRom14Version()) {
            // On ROMs where isRom14Version is true the title number gets a heavier system font at
            // 14dp, and its background is chosen again, replacing what refreshTFSAndTFDByViewPos
            // set.
            mTitleFlightNumber.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            mTitleFlightNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // New UI counts a cancelled policy status or a delay reported by getShowDelayStatus as
            // abnormal; old UI matches the bean's status string against the cancel and delay
            // literals.
            if (supportNewUi ? (flightStatus != null && (PolicyType.CANCEL == flightStatus || FlightBeanUtils.getShowDelayStatus(transform, transform.getUiStatus()))) :
                    "取消".equals(transform.getFlightStatus()) || "延误".equals(transform.getFlightStatus())) {
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_red_bg_os4", RES_DRAWABLE_TYPE)));
            } else if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white", RES_DRAWABLE_TYPE)));
            } else {
                // Version 0 keeps the title text colour from refreshTFSAndTFDByViewPos; other
                // versions switch to white on the green background.
                if (version == 0) {
                    mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_yellow_bg_os4", RES_DRAWABLE_TYPE)));
                } else {
                    mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_green_bg_os4", RES_DRAWABLE_TYPE)));
                    mTitleFlightNumber.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
                }
            }
            if (version == 0) {
                mPlanStartTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70));
                mPlanEndTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70));
            } else {
                mPlanStartTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 60));
                mPlanEndTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 60));
            }
            // The local-time markers take room beside the times, so with checkShowTimeZone true
            // both times shrink from 28dp to 24dp.
            if (checkShowTimeZone(transform)) {
                mPlanStartTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                mPlanEndTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            } else {
                mPlanStartTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                mPlanEndTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            }
            mCheckInCounter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mBoardingGate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mBoardingTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mBaggageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        return itemView;
    }

    /**
     * 刷新分享样式和数据来源
     */
    private void refreshShareView(String viewPos, @NotNull NorsabexFlightBean transform) {
        //设置自定义字体
        mShareCheckInCounter.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD));
        mShareBoardingGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD));
        mShareBaggageView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD));

        mShareCheckInCounter.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
        mShareCheckInCounterLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));

        mShareBoardingGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
        mShareBoardingGateLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));

        mShareBaggageView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
        mShareBaggageViewLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
        //设置登机相关信息
        mShareCheckInCounter.setText(!TextUtils.isEmpty(transform.getCheckinCounter()) ? transform.getCheckinCounter() : HORIZONTAL_CHAR);
        mShareBoardingGate.setText(!TextUtils.isEmpty(transform.getBoardingGate()) ? transform.getBoardingGate() : HORIZONTAL_CHAR);
        mShareBaggageView.setText(!TextUtils.isEmpty(transform.getCarousel()) ? transform.getCarousel() : HORIZONTAL_CHAR);
        // The left icon and the bottom spacer appear only on the lock card.
        mDataSourceLeftIcon.setVisibility(View.GONE);
        if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
            mDataSourceLeftIcon.setVisibility(View.VISIBLE);
        }
        mLockBottomPlace.setVisibility(ASSISTANT_LOCK_CARD.equals(viewPos) ? View.VISIBLE : View.GONE);

        if (ASSISTANT_MAIN_SHARE.equals(viewPos) || ASSISTANT_SEC_SHARE.equals(viewPos)) {
            //设置数据来源
            mDataSourceTextView.setText(getFlightSourceStatement());

            mDataSourceLayout.setVisibility(View.VISIBLE);
            mShareLayout.setVisibility(View.VISIBLE);

            mCBBLayout.setVisibility(View.GONE);
            mSECBLayout.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            // The lock card gets the plain statement; other non-share positions get the statement
            // plus the coloured suffix from setSourceClickStyle.
            if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
                mDataSourceTextView.setText(getFlightSourceStatement());
            } else {
                mDataSourceTextView.setText(setSourceClickStyle(getFlightSourceStatement()));
            }

            mDataSourceLayout.setVisibility(View.VISIBLE);
            mShareLayout.setVisibility(View.GONE);

            mCBBLayout.setVisibility(View.VISIBLE);
            mSECBLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 设置时区标记、航班状态及航班号的颜色
     *
     * @param transform 数据来源
     */
    private void refreshTFSAndTFDByViewPos(String viewPos, @NotNull NorsabexFlightBean transform) {
        //默认值机口
        String section = getCheckInCounterString(mContext);
        // Sets the counter label, then the local-time markers, then the status text and the title
        // number's background and text colour by lock position and status.
        mCheckInCounterLabel.setText(section);
        // The markers on both layouts follow checkShowTimeZone, so all four appear or hide
        // together.
        if (checkShowTimeZone(transform)) {

            mPlanStartTimeZone.setVisibility(View.VISIBLE);
            mPlanEndTimeZone.setVisibility(View.VISIBLE);
            // 内置字体设置
            mPlanEndTimeZone.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));
            mPlanStartTimeZone.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));
            mPlanEndTimeZone.setText(mContext.getString(getResId("doze_local", RES_STRING_TYPE)));
            mPlanStartTimeZone.setText(mContext.getString(getResId("doze_local", RES_STRING_TYPE)));

            mNexPlanStartTimeZone.setVisibility(View.VISIBLE);
            mNexPlanEndTimeZone.setVisibility(View.VISIBLE);
            // 内置字体设置
            mNexPlanEndTimeZone.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));
            mNexPlanStartTimeZone.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));
            mNexPlanEndTimeZone.setText(mContext.getString(getResId("doze_local", RES_STRING_TYPE)));
            mNexPlanStartTimeZone.setText(mContext.getString(getResId("doze_local", RES_STRING_TYPE)));
        } else {
            mPlanEndTimeZone.setVisibility(View.GONE);
            mPlanStartTimeZone.setVisibility(View.GONE);

            mNexPlanEndTimeZone.setVisibility(View.GONE);
            mNexPlanStartTimeZone.setVisibility(View.GONE);
        }
        // 动态颜色设置
        //根据登机状态是否显示
        if ("开始登机".equals(transform.getBoardingStatus()) || "催促登机".equals(transform.getBoardingStatus())) {
            //登机显示正常状态
            mFlightStateView.setTextColor(mContext.getColor(getResId("status_flight_normal_color", RES_COLOR_TYPE)));
            if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("black", RES_COLOR_TYPE)));
            } else {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_yellow_bg", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("card_title_text_color", RES_COLOR_TYPE)));
            }
        }
        // Status is shown when the new UI has a policy status or the old UI has a non-empty status
        // string; otherwise the status view is hidden and the title gets the normal styling for
        // its position.
        if (supportNewUi ? flightStatus != null : !TextUtils.isEmpty(transform.getFlightStatus())) {
            mFlightStateView.setText(supportNewUi ? FlightBeanUtils.getFlightStatusText(mContext, transform) : FlightBeanUtils.getFlightCardStatus(transform));
            mFlightStateView.setVisibility(View.VISIBLE);

            // Abnormal status turns the status text red-coloured and gives the title the abnormal
            // background; the lock card and other positions use different drawables and text
            // colours for both cases.
            if (supportNewUi ? (flightStatus == PolicyType.CANCEL || FlightBeanUtils.getShowDelayStatus(transform, transform.getUiStatus())) : (transform.getFlightStatus().equals("取消") || transform.getFlightStatus().equals("延误"))) {
                //设置取消跟延误状态为异常，红色
                mFlightStateView.setTextColor(mContext.getColor(getResId("status_flight_abnormal_color", RES_COLOR_TYPE)));
                if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
                    mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_red", RES_DRAWABLE_TYPE)));
                    mTitleFlightNumber.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
                } else {
                    mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_red_bg", RES_DRAWABLE_TYPE)));
                    mTitleFlightNumber.setTextColor(mContext.getColor(getResId("title_flight_number_color", RES_COLOR_TYPE)));
                }
            } else {
                //航班状态正常
                mFlightStateView.setTextColor(mContext.getColor(getResId("status_flight_normal_color", RES_COLOR_TYPE)));
                if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
                    mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white", RES_DRAWABLE_TYPE)));
                    mTitleFlightNumber.setTextColor(mContext.getColor(getResId("black", RES_COLOR_TYPE)));
                } else {
                    mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_yellow_bg", RES_DRAWABLE_TYPE)));
                    mTitleFlightNumber.setTextColor(mContext.getColor(getResId("card_title_text_color", RES_COLOR_TYPE)));
                }
            }
        } else {
            //没有航班状态时隐藏状态文字
            if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_flight_num_shape_white", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("black", RES_COLOR_TYPE)));
            } else {
                mTitleFlightNumber.setBackground(mContext.getDrawable(getResId("title_flight_yellow_bg", RES_DRAWABLE_TYPE)));
                mTitleFlightNumber.setTextColor(mContext.getColor(getResId("card_title_text_color", RES_COLOR_TYPE)));
            }
            mFlightStateView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新标题中的起飞日期
     *
     * @param transform 数据来源
     */
    private void refreshTitleFlightDateByViewPos(String viewPos, @NotNull NorsabexFlightBean transform) {
        // Version 0 formats with the departure zone id through getDateString. Other versions use
        // getDateDayString in the zone from getBeijingTimeZone when the device zone matches it,
        // else a month-day string in the departure zone; TimeZone.getTimeZone returns GMT for an
        // unknown id, so a bad id yields a GMT date instead of an error.
        if (version == 0) {
            mTitleFlightDate.setVisibility(View.VISIBLE);
            mTitleFlightDate.setText(CalendarUtils.getDateString(mContext, transform.getDeptTimeZone(), FlightBeanUtils.getDepartTimeInMillis(transform)));

        } else {
            mTitleFlightDate.setVisibility(View.VISIBLE);
            if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                mTitleFlightDate.setText(CalendarUtils.getDateDayString(FlightBeanUtils.getDepartTimeInMillis(transform), CalendarUtils.getBeijingTimeZone()));
            } else {
                mTitleFlightDate.setText(CalendarUtils.getDataMDString(FlightBeanUtils.getDepartTimeInMillis(transform), TimeZone.getTimeZone(transform.getDeptTimeZone())));
            }
        }
    }

    /**
     * 根据显示位置刷新卡片的字体
     *
     * @param transform 数据来源
     */
    private void refreshCardFontByViewPos(String viewPos, @NotNull NorsabexFlightBean transform) {
        LogTool.d(TAG, "assistantCardViewHolder viewPos=" + viewPos);
        // Lock-card spacing and duration colours apply in any mode; the block below overrides
        // colours only for the lock card in night mode, and other positions keep the colours set
        // elsewhere.
        if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
            mDataSourceTextView.setTextColor(mContext.getColor(getResId("black_12_color", RES_COLOR_TYPE)));
            //行程时间
            mRunningTimeView.setTextColor(mContext.getColor(getResId("flight_lock_runningtime_color", RES_COLOR_TYPE)));
            if (null != mNexRunningTimeView) {
                //行程时间
                mNexRunningTimeView.setTextColor(mContext.getColor(getResId("flight_lock_runningtime_color", RES_COLOR_TYPE)));
            }
            // The cast needs the predict row's parent to be a LinearLayout; the lock card moves it
            // down by 6dp.
            LinearLayout.LayoutParams predictLayoutLayoutParams = (LinearLayout.LayoutParams) mPredictLayout.getLayoutParams();
            predictLayoutLayoutParams.topMargin = DimenUtils.dp2px(mContext, 6);
            mPredictLayout.setLayoutParams(predictLayoutLayoutParams);
        }
        //深色模式下
        if (ASSISTANT_LOCK_CARD.equals(viewPos) && NightModeUtils.isNightMode(mContext)) {
            mTitleFlightCompanyName.setTextColor(mContext.getColor(getResId("black_50_color", RES_COLOR_TYPE)));

            mTitleFlightDate.setTextColor(mContext.getColor(getResId("black_50_color", RES_COLOR_TYPE)));

            mStartAirPort.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            mNexStartAirPort.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            mEndAirport.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            mNexEndAirport.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            NightModeUtils.setNightMode(mCheckInCounter, 0);
            NightModeUtils.setNightMode(mCheckInCounterLabel, 0);

            mCheckInCounter.setTextColor(mContext.getColor(getResId("black_49_color", RES_COLOR_TYPE)));
            mCheckInCounterLabel.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            mCheckSeatLabel.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mCheckSeatTips.setTextColor(mContext.getColor(getResId("black_40_color", RES_COLOR_TYPE)));
            mElectronicBoardLabel.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mElectronicBoardTips.setTextColor(mContext.getColor(getResId("black_40_color", RES_COLOR_TYPE)));

            mBoardingGate.setTextColor(mContext.getColor(getResId("black_49_color", RES_COLOR_TYPE)));
            mBoardingGateLabel.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            mBoardingTime.setTextColor(mContext.getColor(getResId("black_49_color", RES_COLOR_TYPE)));
            mBoardingTimeLabel.setTextColor(mContext.getColor(getResId("black_48_color", RES_COLOR_TYPE)));

            mSeatNum.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mSeatNumLabel.setTextColor(mContext.getColor(getResId("grey_100_color", RES_COLOR_TYPE)));

            mBaggageView.setTextColor(mContext.getColor(getResId("white", RES_COLOR_TYPE)));
            mBaggageViewLabel.setTextColor(mContext.getColor(getResId("grey_100_color", RES_COLOR_TYPE)));

            mDataSourceTextView.setTextColor(mContext.getColor(getResId("grey_100_color", RES_COLOR_TYPE)));
        }
    }

    /**
     * 刷新卡片的背景
     *
     * @param transform 数据来源
     */
    private void refreshCardBgByViewPos(String viewPos, @NotNull NorsabexFlightBean transform) {
        //根据显示位置设置背景
        if (ASSISTANT_LOCK_CARD.equals(viewPos)) {
            // The lock card paints its top area, first row, source area and bottom info area;
            // other positions paint the root, the first row and the bottom area, whose drawable
            // depends on version.
            mLockTopBgLayout.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_20_card_flight_shape", RES_DRAWABLE_TYPE)));
            mCBBLayout.setBackgroundColor(mContext.getColor(getResId("flight_lock_bg_color", RES_COLOR_TYPE)));
            mDataSourceLayout.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_20_shape_white", RES_DRAWABLE_TYPE)));
            mNorsabexBottomInfoLayout.setBackground(mContext.getDrawable(getResId("vivo_keyguard_superx_20_white", RES_DRAWABLE_TYPE)));
        } else {
            mRootView.setBackground(mContext.getDrawable(getResId("main_item_backgroud_bg", RES_DRAWABLE_TYPE)));
            mCBBLayout.setBackgroundColor(mContext.getColor(getResId("flight_card_bg_color", RES_COLOR_TYPE)));
            if (version == 0) {
                mFlightCardBottomLayout.setBackground(mContext.getDrawable(getResId("main_item_bg_below", RES_DRAWABLE_TYPE)));
            } else {
                mFlightCardBottomLayout.setBackground(mContext.getDrawable(getResId("main_item_optimize_bg_below", RES_DRAWABLE_TYPE)));
            }
        }
    }

    /**
     * 根据显示位置选择行程时间布局
     *
     * @param transform 数据来源
     */
    private void refreshCardProgressImgByViewPos(String viewPos, @NotNull NorsabexFlightBean transform) {
        // Folded devices, as reported by FtDeviceUtils.isFoldState, and the lock card use the
        // compact layout; the rest use the expanded one. One of the two is visible afterwards, and
        // only that one is filled.
        if (FtDeviceUtils.isFoldState(mContext) || TextUtils.equals(ASSISTANT_LOCK_CARD, viewPos)) {
            setNormalStationTimeLayout(transform, viewPos);
        } else {
            setNexStationTimeLayout(transform, viewPos);
        }

        NightModeUtils.setNightMode(mFlightProgressBarImageView, 0);
    }

    /**
     * 给文字加上强调色背景
     */
    private void refreshViewEmphasizeLine(TextView textView, int color) {
        // Copies the current text into a SpannableString, covers it whole with
        // LineBackgroundSpanUtils in the given colour, and sets it back; the span therefore covers
        // exactly the text present at call time.
        Spannable spannable = new SpannableString(textView.getText());
        LineBackgroundSpanUtils lineBackgroundSpanAndFont = new LineBackgroundSpanUtils(color, 0, 0);
        spannable.setSpan(lineBackgroundSpanAndFont, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);

    }

    /**
     * Version 0 reads the v0 statement and any other version the v1 statement.
     */
    private String getFlightSourceStatement() {
        String dataSource;
        if (version == 0) {
            dataSource = mContext.getString(getResId("flight_source_statement_norsabex_v0", RES_STRING_TYPE));
        } else {
            dataSource = mContext.getString(getResId("flight_source_statement_norsabex_v1", RES_STRING_TYPE));
        }
        return dataSource;
    }

    /**
     * 设置数据来源点击事件，样式效果
     */
    private SpannableStringBuilder setSourceClickStyle(String normal) {
        // Appends the detail text to the statement and colours the range found by indexOf of that
        // text: a 12-character statement that does not contain it and a 4-character suffix give a
        // span from 12 to 16. EXCLUSIVE_INCLUSIVE lets text added at the end take the colour. From
        // NEW_UI_VERSION a different colour resource is used.
        String colorText = mContext.getString(getResId("ticket_book_check_detail", RES_STRING_TYPE));
        StringBuilder value = new StringBuilder();
        value.append(normal);
        value.append(colorText);
        Spannable spannable = new SpannableString(value);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
        int start = value.indexOf(colorText);
        int end = value.indexOf(colorText) + colorText.length();
        if (version >= NEW_UI_VERSION) {
            builder.setSpan(new ForegroundColorSpan(mContext.getColor(getResId("gaode_progress", RES_COLOR_TYPE))), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(mContext.getColor(getResId("text_click_color_os4", RES_COLOR_TYPE))), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 获取资源ID,并做内存映射，防止多次读取,资源ID都做内存映射
     */
    @Override
    public int getResId(@NotNull String resName, int resType) {
        // A cached name returns its id at once, whatever resType is passed now. Otherwise ResTool
        // resolves it by type, and the result, including 0 from an unknown type, is cached under
        // the name, so the first call needs mContext set.
        if (mResMap.containsKey(resName)) {
            return mResMap.get(resName);
        }
        int resID = 0;
        switch (resType) {
            case RES_STRING_TYPE:
                resID = ResTool.getStringId(mContext, resName);
                break;
            case RES_COLOR_TYPE:
                resID = ResTool.getColorId(mContext, resName);
                break;
            case RES_DRAWABLE_TYPE:
                resID = ResTool.getDrawableId(mContext, resName);
                break;
            case RES_LAYOUT_TYPE:
                resID = ResTool.getLayoutId(mContext, resName);
                break;
            case RES_ID_TYPE:
                resID = ResTool.getId(mContext, resName);
                break;
            default:
        }
        mResMap.put(resName, resID);
        return resID;
    }

    public boolean checkShowTimeZone(NorsabexFlightBean data) {
        // Version 9 with different zones returns false; from version 10, TextUtils.equals treats
        // two null ids as equal, so missing zones also hide the markers.
        return version >= 10 && !TextUtils.equals(data.getDeptTimeZone(), data.getDestTimeZone());
    }

    /**
     * 设置普通的行程时间布局
     * @param transform 数据来源
     */
    private void setNormalStationTimeLayout(@NotNull NorsabexFlightBean transform, String viewPos) {
        // TextView.setTextSize(float) uses sp, so version 0 gets 10.5sp here; the expanded layout
        // sets 12sp for every version.
        if (version == 0) {
            mTitleFlightCompanyName.setTextSize(10.5f);
            mTitleFlightDate.setTextSize(10.5f);
        }

        //显示普通布局
        mNormalStationTimeLayout.setVisibility(View.VISIBLE);
        //隐藏展开布局
        mNexStationTimeLayout.setVisibility(View.GONE);

        // The lock card uses its own progress image in both version branches; only the regular
        // image differs by version.
        if (version == 0) {
            //设置进度条
            mFlightProgressBarImageView.setImageResource(ResTool.getDrawableId(mContext, (ASSISTANT_LOCK_CARD.equals(viewPos))
                    ? "vivo_keyguard_superx_card_flight_progress" : "ic_svg_flight_card_progress_icon"));
        } else {
            //设置进度条
            mFlightProgressBarImageView.setImageResource(ResTool.getDrawableId(mContext, (ASSISTANT_LOCK_CARD.equals(viewPos))
                    ? "vivo_keyguard_superx_card_flight_progress" : "ic_suggest_flight_progress_new"));
        }
        //设置启程、到达城市和机场
        mStartAirPort.setText(AssistantCardUtils.getRectifyAirportName(transform.getDeptAirportName(), transform.getDeptTerminal(), transform.getDeptCityName()));
        mEndAirport.setText(AssistantCardUtils.getRectifyAirportName(transform.getDestAirportName(), transform.getDestTerminal(), transform.getDestCityName()));
        //设置起飞、抵达时间
        if (version == 0) {
            mPlanStartTime.setText(transform.getDeptTime());
            mPlanEndTime.setText(transform.getDestTime());
        } else {
            String etd = transform.getEtd();
            String eta = transform.getEta();
            boolean isPlanTimeIsChange = AssistantCardUtils.isFlightPlanTimeChange(transform);
            if (isPlanTimeIsChange && !TextUtils.isEmpty(etd) && !TextUtils.isEmpty(eta)) {
                mPlanStartTime.setText(etd);
                mPlanEndTime.setText(eta);
            } else {
                mPlanStartTime.setText(transform.getDeptTime());
                mPlanEndTime.setText(transform.getDestTime());
            }
        }
        //设置行程时间
        setFlightTimeView(mRunningTimeView, transform);
        //设置抵达日期
        int offsetDays = FlightBeanUtils.getOffsetDays(transform);
        // A positive offset shows '+N', for instance '+1' for an arrival one day after departure;
        // zero or less hides the view with INVISIBLE so it keeps its space. On RTL, concatenation
        // gives ASCII digits, whereas the formatted branch uses the default locale's digits.
        if (offsetDays > 0) {
            String dayOffString;
            if (CommonUtils.isRtl()) {
                dayOffString = "+" + offsetDays;
            } else {
                dayOffString = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            mOffsetTime.setText(dayOffString);
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setVisibility(View.INVISIBLE);
        }
        //高密度屏幕下限制日期宽度
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // densityDpi above DENSITY_DEVICE_STABLE means the display is scaled larger than the
        // device default; then, for non-zero versions with a day offset, the title date is capped
        // at 50dp so it fits beside the other title parts.
        if (version != 0 && displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE && offsetDays > 0) {
            mTitleFlightDate.setMaxWidth(DimenUtils.dp2px(mContext, 50));
        }
    }


    /**
     * 设置展开的行程时间布局
     * @param transform 数据来源
     */
    private void setNexStationTimeLayout(@NotNull NorsabexFlightBean transform, String viewPos) {
            // Sizes are in sp and apply to every version, while the compact layout changes them
            // only for version 0.
            mTitleFlightCompanyName.setTextSize(12);
            mTitleFlightDate.setTextSize(12);
        //隐藏普通布局
        mNormalStationTimeLayout.setVisibility(View.GONE);
        //显示展开布局
        mNexStationTimeLayout.setVisibility(View.VISIBLE);

        if (version == 0) {
            //设置进度条
            mFlightProgressBarImageView.setImageResource(ResTool.getDrawableId(mContext, (ASSISTANT_LOCK_CARD.equals(viewPos))
                    ? "vivo_keyguard_superx_card_flight_progress" : "ic_flight_card_long_progress_nex_icon"));
        } else {
            //设置进度条
            mFlightProgressBarImageView.setImageResource(ResTool.getDrawableId(mContext, (ASSISTANT_LOCK_CARD.equals(viewPos))
                    ? "vivo_keyguard_superx_card_flight_progress" : "ic_suggest_flight_progress_new"));
            // Shown only for non-zero versions, using the planned departure millis rather than
            // getDepartTimeInMillis used by the title date; the null check lets layouts without
            // this view skip it.
            if (mNexTitleFlightDate != null) {
                mNexTitleFlightDate.setVisibility(View.VISIBLE);
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    mNexTitleFlightDate.setText(CalendarUtils.getDateDayString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(transform), CalendarUtils.getBeijingTimeZone()));
                } else {
                    mNexTitleFlightDate.setText(CalendarUtils.getDataMDString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(transform), TimeZone.getTimeZone(transform.getDeptTimeZone())));
                }
            }
        }
        //启程机场
        mNexStartAirPort.setText(AssistantCardUtils.getRectifyAirportName(transform.getDeptAirportName(), transform.getDeptTerminal(), transform.getDeptCityName()));
        //目的机场
        mNexEndAirport.setText(AssistantCardUtils.getRectifyAirportName(transform.getDestAirportName(), transform.getDestTerminal(), transform.getDestCityName()));
        //起飞、抵达时间
        if (version == 0) {
            // Same time rule as the compact layout, applied to the expanded views.
            mNexPlanStartTime.setText(transform.getDeptTime());
            mNexPlanEndTime.setText(transform.getDestTime());
        } else {
            String etd = transform.getEtd();
            String eta = transform.getEta();
            boolean isPlanTimeIsChange = AssistantCardUtils.isFlightPlanTimeChange(transform);
            if (isPlanTimeIsChange && !TextUtils.isEmpty(etd) && !TextUtils.isEmpty(eta)) {
                mNexPlanStartTime.setText(etd);
                mNexPlanEndTime.setText(eta);
            } else {
                mNexPlanStartTime.setText(transform.getDeptTime());
                mNexPlanEndTime.setText(transform.getDestTime());
            }
        }
        //设置行程时间
        setFlightTimeView(mNexRunningTimeView, transform);
        //设置抵达日期
        int offsetDays = FlightBeanUtils.getOffsetDays(transform);
        // Same '+N' rule as the compact layout; zero or less uses INVISIBLE to keep the row
        // aligned.
        if (offsetDays > 0) {
            String dayOffString;
            if (CommonUtils.isRtl()) {
                dayOffString = "+" + offsetDays;
            } else {
                dayOffString = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            mNexOffsetTime.setText(dayOffString);
            mNexOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mNexOffsetTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置行程时间
     */
    private void setFlightTimeView(TextView timeTextView, NorsabexFlightBean transform) {
        // Version 0 shows the duration only when the zone ids differ and both planned times are
        // positive, and then limits airport names to 8 instead of 10. Other versions need only
        // positive planned times, and hide the view with INVISIBLE instead of GONE so the row
        // keeps its width. The text is kept in mRunningTimeStr, which both layouts share.
        if (version == 0) {
            //起降时区不同且时间有效时显示行程时间
            if (!TextUtils.equals(transform.getDeptTimeZone(), transform.getDestTimeZone())
                    && FlightBeanUtils.getFlightPlanDepartTimeInMillis(transform) > 0 && FlightBeanUtils.getFlightPlanDestTimeInMillis(transform) > 0) {
                mRunningTimeStr = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(transform);
                timeTextView.setText(mRunningTimeStr);
                timeTextView.setVisibility(View.VISIBLE);
                AssistantCardUtils.ellipsizeText(mStartAirPort, 8);
                AssistantCardUtils.ellipsizeText(mEndAirport, 8);
            } else {
                timeTextView.setVisibility(View.GONE);
                AssistantCardUtils.ellipsizeText(mStartAirPort, 10);
                AssistantCardUtils.ellipsizeText(mEndAirport, 10);
            }
        } else {
            if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(transform) > 0 && FlightBeanUtils.getFlightPlanDestTimeInMillis(transform) > 0) {
                mRunningTimeStr = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(transform);
                // When the device zone matches getBeijingTimeZone, unit letters become localized
                // words: text containing 'hr' has 'hr' and 'min' replaced, other text has 'h' and
                // 'm' replaced, so '2h30m' becomes 2, the hour string, 30, the minute string. In
                // other zones the text stays as returned.
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    if (mRunningTimeStr.contains("hr")) {
                        mRunningTimeStr = mRunningTimeStr.replace("hr", mContext.getString(getResId("hour", RES_STRING_TYPE)))
                                .replace("min", mContext.getString(getResId("voice_sport_time_minute", RES_STRING_TYPE)));
                    } else {
                        mRunningTimeStr = mRunningTimeStr.replace("h", mContext.getString(getResId("hour", RES_STRING_TYPE)))
                                .replace("m", mContext.getString(getResId("voice_sport_time_minute", RES_STRING_TYPE)));
                    }
                }
                timeTextView.setText(mRunningTimeStr);
                timeTextView.setVisibility(View.VISIBLE);
            } else {
                timeTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置数字及文字字体
     */
    private void setNumberTypeface() {

        // The flight number and the four large times always get their fonts; the remaining fonts
        // are set only on API 26 (Build.VERSION_CODES.O) or higher, and below that those views
        // keep the layout's fonts.
        TypefaceUtils.getFlightNumberTypeface(mContext, mTitleFlightNumber);
        //设置自定义字体，Bebas
        TypefaceUtils.getBebasTypeface(mContext, mPlanStartTime);
        TypefaceUtils.getBebasTypeface(mContext, mPlanEndTime);

        TypefaceUtils.getBebasTypeface(mContext, mNexPlanStartTime);
        TypefaceUtils.getBebasTypeface(mContext, mNexPlanEndTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Version 0 and later versions pass different values to the same helper and cover
            // different views: only later versions style the duration, boarding time and seat
            // values here, with null checks for the views that layouts may omit.
            if (version == 0) {
                mTitleFlightCompanyName.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));
                mTitleFlightDate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

                mStartAirPort.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));
                mEndAirport.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

                mNexStartAirPort.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));
                mNexEndAirport.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

                //值机柜台，登机口，行李转盘
                mCheckInCounter.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD));
                mBoardingGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD));
                mBaggageView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD));

                mCheckInCounterLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));

                mBoardingGateLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
                mBaggageViewLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
                mBoardingTimeLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));

                mSeatNumLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
                mElectronicBoardLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));

                mDataSourceTextView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
                mFlightStateView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 80));
            } else {
                mTitleFlightCompanyName.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));
                mTitleFlightDate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));
                if (mNexTitleFlightDate != null) {
                    mNexTitleFlightDate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));
                }

                mRunningTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));

                if (null != mNexRunningTimeView) {
                    mNexRunningTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));
                }

                mStartAirPort.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));
                mEndAirport.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50));

                mNexStartAirPort.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));
                mNexEndAirport.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

                //值机柜台，登机口，行李转盘，登机时间，座位号
                mCheckInCounter.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50, Typeface.BOLD));
                mBoardingGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50, Typeface.BOLD));
                mBaggageView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50, Typeface.BOLD));
                mBoardingTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50, Typeface.BOLD));
                mSeatNum.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 50, Typeface.BOLD));

                mCheckInCounterLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));

                mBoardingGateLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));
                mBaggageViewLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));
                mBoardingTimeLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));

                mSeatNumLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));
                mElectronicBoardLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40));

                mDataSourceTextView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));
                // The new UI uses its own value for the status text's typeface; the old UI matches
                // version 0.
                if (supportNewUi) {
                    mFlightStateView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 60));
                } else {
                    mFlightStateView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 80));
                }
            }
        }
    }

    /**
     * Installs four listeners that capture this bean and its URL list. The card, boarding-pass and
     * check-in taps share one flow: with the target app missing, open
     * NorsabexKeyguardMediumActivity without a URL while locked or the app store otherwise; then
     * resolve a URL, stop if empty, report the click, and while locked pass the URL to the
     * keyguard activity, falling back to a direct launch if that throws.
     */
    private void handleClickEvent(String viewPos, @NotNull NorsabexFlightBean transform) {
        List jumpUrlList = transform.getJumpUrlList();

        //进入详情页
        mRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                boolean isAppInstall = CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app");
                if (!isAppInstall) {
                    LogTool.d(TAG, "mRootView is click,app uninstall");
                    // While locked, a tap without the app opens the keyguard activity with no URL
                    // extra; a failure to start it is only logged and the handler returns.
                    if (keyguardManager.isKeyguardLocked()) {
                        try {
                            Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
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
                LogTool.d(TAG, "mRootView is click");
                String detailsUrl = AssistantCardUtils.getJumpLink(jumpUrlList, JUMP_ACTIVITY_DETAILS_KEY);
                // An empty details URL returns before the click report, so only taps that can lead
                // somewhere are counted.
                if (TextUtils.isEmpty(detailsUrl)) {
                    LogTool.d(TAG, "detailsUrl is empty");
                    return;
                }
                clickDataReport("button_click", transform.getCardId(), "卡片");
                // While locked, the URL goes as the norsabex_click_url extra to the keyguard
                // activity and the handler returns; if starting it throws, control falls through
                // to the direct launch below.
                if (keyguardManager.isKeyguardLocked()) {
                    try {
                        Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
                        intent.putExtra("norsabex_click_url", detailsUrl);
                        intent.setPackage("com.vivo.assistant");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        LogTool.d(TAG, e.getMessage());
                    }
                }

                // The direct launch is limited to the target app package; FLAG_ACTIVITY_NEW_TASK
                // is needed because mContext need not be an Activity. A failure is handed to the
                // wrapper's callback with code 4 when a wrapper exists.
                try {
                    Uri uri = Uri.parse(detailsUrl);
                    final Intent detailIntent = new Intent(Intent.ACTION_VIEW, uri);
                    detailIntent.setPackage("com.norsabex.android.msky.app");
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(detailIntent);
                } catch (Exception e) {
                    //跳转出现异常 上报
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        businessWrapper.getCallback().callbackException(4, e);
                    }
                }
            }
        });

        // Installed only off the lock card. This tap has no keyguard branch, uses the details key
        // like the card tap, and reports the click only after startActivity returns.
        if (!ASSISTANT_LOCK_CARD.equals(viewPos)) {
            //点击数据来源事件
            mDataSourceLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isAppInstall = CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app");
                    if (!isAppInstall) {
                        LogTool.d(TAG, "mDataSourceLayout is click,app uninstall");
                        AssistantCardUtils.jumpToAppStore();
                        return;
                    }
                    LogTool.d(TAG, "mDataSourceLayout is click");
                    String dataSourceUrl = AssistantCardUtils.getJumpLink(jumpUrlList, JUMP_ACTIVITY_DETAILS_KEY);
                    if (TextUtils.isEmpty(dataSourceUrl)) {
                        LogTool.d(TAG, "detailsUrl is empty");
                        return;
                    }
                    try {
                        Uri uri = Uri.parse(dataSourceUrl);
                        final Intent detailIntent = new Intent(Intent.ACTION_VIEW, uri);
                        detailIntent.setPackage("com.norsabex.android.msky.app");
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(detailIntent);
                        clickDataReport("button_click", transform.getCardId(), "来源航旅纵横");
                    } catch (Exception e) {
                        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                        if (businessWrapper != null) {
                            businessWrapper.getCallback().callbackException(4, e);
                        }
                    }

                }
            });
        }
        //点击电子登机牌事件
        mElectronicBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.d(TAG, "mElectronicBoardLayout is click");
                // The support flag is read from the captured bean at tap time; an unsupported pass
                // makes the tap do nothing beyond logging.
                if (!transform.isSupportBoardingPass()) {
                    LogTool.d(TAG, "mElectronicBoardLayout is click,don't support boardPass");
                    return;
                }
                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                boolean isAppInstall = CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app");
                if (!isAppInstall) {
                    LogTool.d(TAG, "mElectronicBoardLayout is click,app uninstall");
                    if (keyguardManager.isKeyguardLocked()) {
                        try {
                            Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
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
                String bsUrl = AssistantCardUtils.getJumpLink(jumpUrlList, JUMP_BOARDINGPASS_KEY);
                if (TextUtils.isEmpty(bsUrl)) {
                    LogTool.d(TAG, "boardingPassUrl is empty");
                    return;
                }
                clickDataReport("button_click", transform.getCardId(), "电子登机牌");
                if (keyguardManager.isKeyguardLocked()) {
                    try {
                        Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
                        intent.putExtra("norsabex_click_url", bsUrl);
                        intent.setPackage("com.vivo.assistant");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        LogTool.d(TAG, e.getMessage());
                    }
                }
                try {
                    Uri uri = Uri.parse(bsUrl);
                    final Intent detailIntent = new Intent(Intent.ACTION_VIEW, uri);
                    detailIntent.setPackage("com.norsabex.android.msky.app");
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(detailIntent);
                } catch (Exception e) {
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        businessWrapper.getCallback().callbackException(4, e);
                    }
                }
            }
        });

        //点击值机选座事件
        mCheckSeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.d(TAG, "mCheckSeatLayout is click");
                // Same guard for check-in support, again read from the captured bean.
                if (!transform.isSupportCheckin()) {
                    LogTool.d(TAG, "mCheckSeatLayout is click,don't support boardPass");
                    return;
                }
                KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                boolean isAppInstall = CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app");
                if (!isAppInstall) {
                    LogTool.d(TAG, "mCheckSeatLayout is click,app uninstall");
                    if (keyguardManager.isKeyguardLocked()) {
                        try {
                            Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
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
                // A booking-opened UI status picks the booking check-in key; any other status
                // picks the plain check-in key.
                String chedkInUrl = AssistantCardUtils.getJumpLink(jumpUrlList, TextUtils.equals(transform.getUiStatus(), PolicyType.BOOKOPENED.name()) ? JUMP_BOOK_CHECK_IN_KEY : JUMP_CHECKIN_KEY);
                if (TextUtils.isEmpty(chedkInUrl)) {
                    LogTool.d(TAG, "checkInUrl is empty");
                    return;
                }
                clickDataReport("button_click", transform.getCardId(), "值机选座");
                if (keyguardManager.isKeyguardLocked()) {
                    try {
                        Intent intent = new Intent(mContext, NorsabexKeyguardMediumActivity.class);
                        intent.putExtra("norsabex_click_url", chedkInUrl);
                        intent.setPackage("com.vivo.assistant");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        LogTool.d(TAG, e.getMessage());
                    }
                }
                try {
                    Uri uri = Uri.parse(chedkInUrl);
                    final Intent detailIntent = new Intent(Intent.ACTION_VIEW, uri);
                    detailIntent.setPackage("com.norsabex.android.msky.app");
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(detailIntent);
                } catch (Exception e) {
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        businessWrapper.getCallback().callbackException(4, e);
                    }
                }
            }
        });
    }

    /**
     * talk-back 朗读内容设置
     *
     * @param transform 数据来源
     */
    private void setTalkBackContentDescription(@NotNull NorsabexFlightBean transform, @NotNull String viewPos) {
        // Must run after the views are filled. Each boarding item is spoken as the not-updated
        // string when its shown text equals HORIZONTAL_CHAR, using the share views for counter,
        // gate and baggage and the main views for boarding time and seat, and otherwise as the
        // bean's raw value. Download tips are spoken only when isShown is true, which also needs
        // the view attached to a window.
        if (TextUtils.equals(viewPos, ASSISTANT_LOCK_CARD)) {
            //锁屏卡片仅朗读取消、延误状态
            String statusText;
            // The lock card speaks a status only for a cancelled or delayed one, after the date
            // text read back from mTitleFlightDate.
            if (supportNewUi) {
                statusText = (flightStatus != null && (PolicyType.CANCEL == flightStatus || PolicyType.DELAY == flightStatus))
                        ? FlightBeanUtils.getFlightStatusText(mContext, transform) : "";
            } else {
                statusText = (TextUtils.equals("取消", transform.getFlightStatus()) || TextUtils.equals("延误", transform.getFlightStatus()))
                        ? transform.getFlightStatus() : "";
            }
            mFlightCardTitleDateLayout.setContentDescription(mTitleFlightDate.getText() + transform.getFlightNo() + statusText + transform.getAirlineName());
        } else {
            //设置航班代码和状态
            String stateText = (supportNewUi ? (flightStatus != null ? FlightBeanUtils.getFlightStatusText(mContext, transform) : "") : transform.getFlightStatus());
            // Other positions speak whatever status applies, which is empty in the new UI without
            // a policy status, and append the details and double-tap hints.
            mFlightCardTitleDateLayout.setContentDescription(transform.getFlightNo() + stateText + transform.getAirlineName()
                    + mContext.getString(getResId("talkback_card_longclick_jump_norsabex_details", RES_STRING_TYPE)) + mContext.getString(getResId("touch_twice_enable_funtion_window", RES_STRING_TYPE)));
        }
        // Estimated times are spoken whenever etd and eta are both non-empty, without the
        // isFlightPlanTimeChange test used for the shown times; the lock card omits the details
        // hint.
        mFlightStationTimeLayout.setContentDescription(getTimeAndStationTalkback(transform,
                (TextUtils.isEmpty(transform.getEtd()) || TextUtils.isEmpty(transform.getEta())) ? false : true) +
                (TextUtils.equals(viewPos, ASSISTANT_LOCK_CARD) ? "" : mContext.getString(getResId("talkback_card_longclick_jump_norsabex_details", RES_STRING_TYPE)))
        );
        //设置登机信息
        mCBBAndSECBLayoutTalkBaCK.setContentDescription(mContext.getString(getResId("flight_check_in_mouth", RES_STRING_TYPE))
                + (TextUtils.equals(mShareCheckInCounter.getText(), HORIZONTAL_CHAR) ? mContext.getString(getResId("talkback_flight_data_not_update", RES_STRING_TYPE)) : transform.getCheckinCounter())
                + mContext.getString(getResId("flight_boarding_gate", RES_STRING_TYPE))
                + (TextUtils.equals(mShareBoardingGate.getText(), HORIZONTAL_CHAR) ? mContext.getString(getResId("talkback_flight_data_not_update", RES_STRING_TYPE)) : transform.getBoardingGate())
                + mContext.getString(getResId("flight_boarding_gate_time", RES_STRING_TYPE))
                + (TextUtils.equals(mBoardingTime.getText(), HORIZONTAL_CHAR) ? mContext.getString(getResId("talkback_flight_data_not_update", RES_STRING_TYPE)) : transform.getBoardingOpenTime())
                + mContext.getString(getResId("train_seat_num", RES_STRING_TYPE))
                + (TextUtils.equals(mSeatNum.getText(), HORIZONTAL_CHAR) ? mContext.getString(getResId("talkback_flight_data_not_update", RES_STRING_TYPE)) : transform.getSeatNum())
                + mContext.getString(getResId("flight_baggage", RES_STRING_TYPE))
                + (TextUtils.equals(mShareBaggageView.getText(), HORIZONTAL_CHAR) ? mContext.getString(getResId("talkback_flight_data_not_update", RES_STRING_TYPE)) : transform.getCarousel())
                + (TextUtils.equals(viewPos, ASSISTANT_LOCK_CARD) ? "" : mContext.getString(getResId("talkback_card_longclick_jump_norsabex_details", RES_STRING_TYPE)))
        );

        //电子登机牌
        mElectronicBoardLayout.setContentDescription(mElectronicBoardLabel.getText().toString()
                + (mElectronicBoardTips.isShown() ? mElectronicBoardTips.getText() : "") + mContext.getString(getResId("btn_text", RES_STRING_TYPE)) +
                (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ? mContext.getString(getResId("talkback_card_longclick_jump_norsabex_electronic", RES_STRING_TYPE)) : ""));
        //值机选座
        mCheckSeatLayout.setContentDescription(mCheckSeatLabel.getText().toString()
                + (mCheckSeatTips.isShown() ? mCheckSeatTips.getText() : "") + mContext.getString(getResId("btn_text", RES_STRING_TYPE)) +
                (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ? mContext.getString(getResId("talkback_card_longclick_jump_norsabex_check_seat", RES_STRING_TYPE)) : ""));
        //设置数据来源
        mDataSourceLayout.setContentDescription(mDataSourceTextView.getText() +
                (!TextUtils.equals(viewPos, ASSISTANT_LOCK_CARD) ? mContext.getString(getResId("talkback_card_longclick_jump_norsabex_details", RES_STRING_TYPE)) : ""));
    }

    /**
     * 生成起降时间和机场的朗读内容
     */
    private String getTimeAndStationTalkback(NorsabexFlightBean transform, boolean isEtdAndEta) {
        // All four spoken times are formatted in the zone from getBeijingTimeZone, not the
        // airports' zones. The city is prefixed only when the airport name lacks it: city 'X' with
        // airport 'X East' gives 'X East', with airport 'East' gives 'XEast', then the terminal is
        // appended. The six-argument template adds etd and eta; the four-argument one leaves them
        // out.
        String startTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(transform),
                CalendarUtils.getBeijingTimeZone());
        String endTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDestTimeInMillis(transform),
                CalendarUtils.getBeijingTimeZone());

        //机场名称已含城市名时不重复拼接城市
        String startAirPort = transform.getDeptAirportName().contains(transform.getDeptCityName()) ? "" : transform.getDeptCityName();
        startAirPort += transform.getDeptAirportName();
        String arrAirPort = transform.getDestAirportName().contains(transform.getDestCityName()) ? "" : transform.getDestCityName();
        arrAirPort += transform.getDestAirportName();

        String etd = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtdTimeInMillis(transform),
                CalendarUtils.getBeijingTimeZone());
        String eta = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtaTimeInMillis(transform),
                CalendarUtils.getBeijingTimeZone());
        if (isEtdAndEta) {
            return String.format(mContext.getString(getResId("talkback_flight_time_station_all_content", RES_STRING_TYPE)), startTime, startAirPort + transform.getDeptTerminal(),
                    etd, endTime, arrAirPort + transform.getDestTerminal(), eta);
        } else {
            return String.format(mContext.getString(getResId("talkback_flight_time_station_no_predict_time", RES_STRING_TYPE)), startTime, startAirPort + transform.getDeptTerminal(),
                    endTime, arrAirPort + transform.getDestTerminal());
        }
    }

    /**
     * Wraps type, card id and the label into a DataReportBean for the wrapper's report callback;
     * with no wrapper registered for ASSISTANT, nothing is reported.
     */
    private void clickDataReport(String type, String cardId, String ibj) {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper != null) {
            DataReportBean dataReportBean = new DataReportBean(type, cardId, ibj);
            businessWrapper.callbackDataReport(dataReportBean);
        }
    }
}
