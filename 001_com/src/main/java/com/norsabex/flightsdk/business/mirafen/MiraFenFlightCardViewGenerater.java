/*
 * Builds the flight card view for one NorsabexFlightBean: generateMiraFenView inflates a layout
 * chosen by the bean's version, or reuses the view it is given, finds each child through
 * MiraFenUIUtils by resource name, and fills text, colors, typefaces and visibility from the bean.
 * It then reads the bean's jump list into per-instance deeplink fields, writes TalkBack
 * descriptions from the texts just shown, and last applies night-mode colors and icons. The bound
 * views, the stored bean, the deeplinks and mFirstBtnType are shared state that the single click
 * listener reads at tap time, to open a deeplink or, when the app package checked by isAppInstall
 * is absent, to start a download. For version 5 and up, the check-in door text is placed after the
 * first layout pass, moving below the counter when both texts are too wide for one row.
 */
package com.norsabex.flightsdk.business.mirafen;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.copilot.CopilotUtils;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.vivo.mirafen.operation.engine.DimenUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 登机机卡管理类，生成机卡
 */
public class MiraFenFlightCardViewGenerater {
    /**
     * Log tag for every LogTool call in this class; it differs from the class name, so search logs
     * by this string.
     */
    private static final String TAG = "MiraFenFlightCardViewManager";
    /**
     * Both are compared with the raw flightStatus. The first decides delay coloring only for beans
     * below version JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE; the second forces the red status styling
     * at every version.
     */
    private static final String ACTION_DELAY = "延误";
    private static final String ACTION_CANCEL = "取消";
    /**
     * Values held in mFirstBtnType after a generate call. They tell the click listener and
     * refreshColorByNightMode whether the first button acts for check-in or for the boarding pass.
     * Which one is chosen depends only on flightBean.isUserCheckinStatus(), not on whether the
     * action is supported.
     */
    private static final int FIRST_BTN_TYPE_CHECKIN = 0;
    private static final int FIRST_BTN_TYPE_BOARDINGPASS = 1;

    /**
     * Child views bound on each generateMiraFenView call and read afterwards by
     * refreshColorByNightMode, setTalkBackContentDescription and the door-layout helpers. A later
     * call on the same instance rebinds them, so these helpers always act on the most recently
     * generated view. mCheckInCounterDoorText and mSeatBaggageLayout are bound only for beans at
     * version 5 or above.
     */
    private TextView mFlightNoText;
    private TextView mAirLineNameText;
    private TextView mFlightDateText;
    private TextView mLocalStart;
    private TextView mLocalEnd;
    private TextView mStartStationText;
    private TextView mDurationTime;
    private TextView mEndStationText;
    private TextView mCheckInCounterText;
    private TextView mCheckInCounterTextLabel;
    private TextView mCheckInCounterDoorText;
    private ViewGroup mSeatBaggageLayout;
    private TextView mBoardingGateText;
    private TextView mBoardingGateTextLabel;
    private TextView mCkiopenTimeText;
    private TextView mCkiopenTimeTextLabel;
    private ImageView mCheckInIcon;
    private TextView mCheckInText;
    private TextView mSeatNoText;
    private TextView mSeatNoTextLabel;
    private TextView mBaggageGateText;
    private TextView mBaggageGateTextLabel;
    private TextView mRealStartTimeText;
    private TextView mRealEndTimeText;
    private View mSeparateLine;
    private TextView mDetailText;
    private TextView mInsuranceText;

    /**
     * Containers whose content descriptions are written by setTalkBackContentDescription. The new
     * time-info container replaces the old one for that description when the version is at least 1
     * and the container exists in the layout.
     */
    private RelativeLayout mFlightInfoLayout;
    private RelativeLayout mFlightTimeInfoLayout;
    private RelativeLayout mFlightTimeInfoLayoutNew;
    private RelativeLayout mFlightCheckinInfoLayout;

    /**
     * Route icons; refreshColorByNightMode changes or mirrors them only when all three are present
     * in the inflated layout.
     */
    private ImageView mLeftIcon;
    private ImageView mFlightIcon;
    private ImageView mRightIcon;

    /**
     * Middle travel image. It may be absent from a layout, so each use checks it for null first.
     */
    private ImageView mMiddleIV;

    /**
     * Dark-mode resource names, applied only when NightModeUtils.isNightMode reports night mode;
     * in day mode the layout's own colors and drawables stay in place.
     */
    private static final String RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_START_ICON_DARK = "ic_jovi_travel_flight_left_icon_dark";
    private static final String RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_END_ICON_DARK = "ic_jovi_travel_flight_right_icon_dark";
    private static final String RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_FLIGHT_ICON_DARK = "ic_jovi_travel_flight_icon_dark";

    private static final String RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK = "color_A6FFFFFF";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_SEATS_TEXT_COLOR_DARK = "color_E6FFFFFF";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_LOCAL_TEXT_COLOR_DARK = "color_80FFFFFF";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NO_TEXT_COLOR_DARK = "color_000000";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_SEPARATE_LINE_DARK = "shape_dotted_line_dark";

    /**
     * Resource names are resolved at run time through MiraFenUIUtils rather than through generated
     * R fields, so a renamed resource is not caught at compile time and must be renamed here too.
     */
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_TRAVEL_LEFT_ICON = "norsabex_jovicard_flightcard_travel_left";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_TRAVEL_RIGHT_ICON = "norsabex_jovicard_flightcard_travel_right";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_TRAVEL_FLIGHT_ICON = "norsabex_jovicard_flightcard_travel_icon";

    /**
     * The first layout is inflated for beans below version JOVI_NEED_SHOW_FLIGHT_NEW_UI and the
     * second for that version and above. Many later branches use the same threshold and assume the
     * child views of the matching layout.
     */
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT = "umetripsdk_mirafen_flightcard_layout";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT_NEW = "umetripsdk_mirafen_flightcard_layout_new";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_COMPANYLOGO = "umetripsdk_mirafen_flightcard_companylogo";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_FLIGHTNO = "umetripsdk_mirafen_flightcard_tv_flight_info";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_AIRLINE = "umetripsdk_mirafen_flightcard_tv_airline";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_STATUS = "umetripsdk_mirafen_flightcard_tv_flight_status";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_FLIGHT_DATE = "umetripsdk_mirafen_flightcard_tv_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_START_STATION = "umetripsdk_mirafen_flightcard_tv_start_station";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TV_START_LOCAL = "umetripsdk_mirafen_flightcard_tv_start_local";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TV_END_LOCAL = "umetripsdk_mirafen_flightcard_tv_end_local";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_DURATION_TIME = "umetripsdk_flight_duration_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_END_STATION = "umetripsdk_mirafen_flightcard_tv_end_station";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_LABEL = "jovicard_flightcard_tv_check_in_counter_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER = "umetripsdk_mirafen_flightcard_tv_check_in_counter";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_DOOR = "umetripsdk_mirafen_flightcard_tv_check_in_counter_door";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE_LABEL = "jovicard_flightcard_tv_boarding_gate_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE = "umetripsdk_mirafen_flightcard_tv_boarding_gate";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME_LABEL = "jovicard_flightcard_tv_ckiopen_time_view_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME = "umetripsdk_mirafen_flightcard_tv_ckiopen_time_view";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_SEATNO_LABEL = "jovicard_flightcard_tv_seat_view_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_SEATNO = "umetripsdk_mirafen_flightcard_tv_seat_view";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_START_TIME = "umetripsdk_mirafen_flightcard_tv_original_start_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE_LABEL = "jovicard_flightcard_tv_baggage_view_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE = "umetripsdk_mirafen_flightcard_tv_baggage_view";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_SEPARATE_LINE = "flight_separate_line";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_END_TIME = "umetripsdk_mirafen_flightcard_tv_original_end_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_OFFSET_TIME = "umetripsdk_mirafen_flightcard_tv_offset_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_REAL_START_TIME = "umetripsdk_mirafen_flightcard_tv_real_start_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_REAL_END_TIME = "umetripsdk_mirafen_flightcard_tv_real_end_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK = "umetripsdk_mirafen_button_checkin_or_boardingcheck";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK_ICON = "umetripsdk_mirafen_button_checkin_or_boardingcheck_icon";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_CHECKIN = "umetripsdk_mirafen_flight_card_checkin";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_BOARDINGPASS = "umetripsdk_mirafen__flight_card_boardingpass";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_FLIGHTSTATUS_CANCEL = "umetripsdk_flight_status_cancel";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_FLIGHTSTATUS_DELAY = "umetripsdk_flight_status_delay";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_CHECKIN_SEAT_SELECTION = "umetripsdk_mirafen_flight_card_checkin_seat_selection";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_ELECTRONIC_BOARDINGPASS = "umetripsdk_mirafen_flight_card_electronic_boarding_pass";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON = "umetripsdk_mirafen_flightcard_checkin_seat_selection_icon";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON = "umetripsdk_mirafen_flightcard_electronic_boarding_pass_icon";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON_DARK = "umetripsdk_mirafen_flightcard_checkin_seat_selection_icon_dark";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON_DARK = "umetripsdk_mirafen_flightcard_electronic_boarding_pass_icon_dark";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG = "ic_jovicard_flightcard_travel";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_OS6 = "ic_jovicard_flightcard_travel_os6";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_DARK = "ic_jovicard_flightcard_travel_night";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_DARK_OS6 = "ic_jovicard_flightcard_travel_night_os6";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IV = "umetripsdk_mirafen_flightcard_travel";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_INSURANCE = "umetripsdk_mirafen_button_insurance";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_DETAIL = "umetripsdk_mirafen_button_detial";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_DETAIL = "detail";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_INSURANCE = "umetripsdk_mirafen_flight_card_btn_insurance";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_NORMAL = "umetripsdk_mirafen_tv_flight_number_bg";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_RED = "umetripsdk_mirafen_tv_flight_number_bg_red";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN = "umetripsdk_mirafen_tv_flight_number_bg_green_normal";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN_DARK = "umetripsdk_mirafen_tv_flight_number_bg_green_dark";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_BALCK = "color_CD000000";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_WHITE = "color_FFFFFF";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_INFO_LAYOUT = "umetripsdk_mirafen_flight_info_layout";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT = "umetripsdk_mirafen_flight_time_info_layout";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT_NEW = "umetripsdk_mirafen_flightcard_ll_station";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_CHECKIN_INFO_LAYOUT = "umetripsdk_mirafen_flight_checkin_info_layout";

    /**
     * Keys compared with JumpBean.getKey() through TextUtils.equals, which is exact and
     * case-sensitive, so each key must keep its spelling as written here.
     */
    private static final String KEY_JUMP_NORSABEX_CHECKIN = "chedkIn"; //值机跳转url
    private static final String KEY_JUMP_NORSABEX_BOARDINGPASS = "boardingPass"; //登机牌跳转url
    private static final String KEY_JUMP_NORSABEX_INSURANCE = "insurance"; //保险跳转url
    private static final String KEY_JUMP_NORSABEX_DETAIL = "activityDetail"; //活动详情

    /**
     * These three links belong to each generator instance. They are cleared on every generate
     * call and set only from that card's jump list. The detail link below is per instance.
     */
    private String mJumpNorsabexDeeplinkCheckIn = "";
    private String mJumpNorsabexDeeplinkBoardingPass = "";
    private String mJumpNorsabexDeeplinkInsurance = "";
    private String mJumpNorsabexDeeplinkDetail = "";
    /**
     * Starts at -1, which matches neither button type, so a first-button tap before any generate
     * call leaves the deeplink empty and nothing opens. The old-UI branch always sets it; the
     * new-UI branch sets it only when both icon and text views exist.
     */
    private int mFirstBtnType = -1;
    /**
     * Context given to the constructor; used for getString, getColor, display metrics and all
     * ResTool lookups.
     */
    private Context mContext;

    /**
     * Fetched through getInstance with the constructor's context and reused for every view,
     * string, color, drawable and view-id lookup by name.
     */
    private MiraFenUIUtils mMiraFenManager;

    /**
     * Last bean passed to generateMiraFenView. The click listener reads it at tap time, so when
     * one generator fills several views, taps on any of them act on this latest bean.
     */
    private NorsabexFlightBean mNorsabexFlightBean;


    /**
     * Version thresholds compared with flightBean.getVersion() using <=. A bean at version 10
     * passes all three, versions 5 to 9 pass the first two, versions 1 to 4 only the first, and
     * version 0 or below none.
     */
    public static final int JOVI_NEED_SHOW_FLIGHT_NEW_UI = 1;
    public static final int JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE = 5;
    public static final int JOVI_NEED_SHOW_FLIGHT_TRAVEL_SERVICE_YOUHUA = 10;

    /**
     * Keeps the context for later lookups; the UI helper is resolved once here rather than on each
     * generate call.
     */
    public MiraFenFlightCardViewGenerater(Context context) {
        mContext = context;
        mMiraFenManager = MiraFenUIUtils.getInstance(context);
    }

    /**
     * Cache for getResId keyed by resource name only. Entries are never removed, and a failed
     * lookup stores 0, so it is not retried for the life of this instance.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    /**
     * Selectors for the switch in getResId; any other value resolves to 0, which is still cached
     * under the name.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_ID_TYPE = 5;

    /**
     * Resolves a resource id by name through ResTool and memoizes it. Because the key ignores the
     * type, a name first resolved as a string returns that same id when later asked for as another
     * type. Example: the first getResId("screen_time_hour", RES_STRING_TYPE) calls
     * ResTool.getStringId once; every later call returns the cached int.
     */
    public int getResId(@NotNull String resName, int type) {
        // The map only ever receives values boxed from an int, so unboxing the stored Integer on
        // return cannot meet a null.
        if (mResMap.containsKey(resName)) {
            return mResMap.get(resName);
        }
        int resId = 0;
        switch (type) {
            case RES_STRING_TYPE:
                resId = ResTool.getStringId(mContext, resName);
                break;
            case RES_COLOR_TYPE:
                resId = ResTool.getColorId(mContext, resName);
                break;
            case RES_DRAWABLE_TYPE:
                resId = ResTool.getDrawableId(mContext, resName);
                break;
            case RES_LAYOUT_TYPE:
                resId = ResTool.getLayoutId(mContext, resName);
                break;
            case RES_ID_TYPE:
                resId = ResTool.getId(mContext, resName);
                break;
            default:
                break;
        }
        // Stored even when resId is 0, so an unknown type or a missing name keeps resolving to 0
        // without another ResTool call.
        mResMap.put(resName, resId);
        return resId;
    }

    /**
     * 生成登机机卡布局
     */
    public View generateMiraFenView(NorsabexFlightBean flightBean, View view) {
        // Stored first because the click listener reads this field. When view is null, the bean's
        // version picks the layout to inflate; a non-null view is reused and all fields are
        // rebound from it.
        mNorsabexFlightBean = flightBean;
        if (null == view) {
            // 从布局文件创建视图
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= mNorsabexFlightBean.getVersion()) {
                view = mMiraFenManager.inflateVieyById(RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT_NEW, mContext);
            } else {
                view = mMiraFenManager.inflateVieyById(RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT, mContext);
            }
        }
        // When inflation yields no view, nothing is bound and null is returned. The steps below
        // use most lookups directly, so the layout must contain each named view.
        if (null != view) {
            // 设置各个控件的属性
            mLeftIcon = (ImageView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_TRAVEL_LEFT_ICON);

            mRightIcon = (ImageView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_TRAVEL_RIGHT_ICON);

            mFlightIcon = (ImageView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_TRAVEL_FLIGHT_ICON);

            mMiddleIV = (ImageView) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IV);
            if (mMiddleIV != null) {
                NightModeUtils.setNightMode(mMiddleIV, 0);
            }

            // The flight number's background and text color are set later by the status block,
            // once it is known whether the flight has no status, is delayed or cancelled, or is
            // normal.
            mFlightNoText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_FLIGHTNO);
            mFlightNoText.setText(flightBean.getFlightNo());
            NightModeUtils.setNightMode(mFlightNoText, 0);
            TypefaceUtils.getFlightNumberTypeface(mContext, mFlightNoText);

            mAirLineNameText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_AIRLINE);
            mAirLineNameText.setText(flightBean.getAirlineName());
            NightModeUtils.setNightMode(mAirLineNameText, 0);
            Typeface domesticTypeface = TypefaceUtils.getHanYiTypeface(mContext, 75);
            mAirLineNameText.setTypeface(domesticTypeface);

            //flight_status
            TextView flightStatusTextView = (TextView) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_STATUS);

            // Status handling has three outcomes: no status at all hides the status text and gives
            // the number the normal background; delayed or cancelled turns the status text red and
            // gives the number a red background; any other status uses the first-level text color,
            // with a green number background on the new UI.
            String flightStatus = flightBean.getFlightStatus();
            // Both the raw flightStatus and uiStatus must be empty to hide the status; a bean with
            // only uiStatus set still shows a status line.
            if (TextUtils.isEmpty(flightStatus) && TextUtils.isEmpty(flightBean.getUiStatus())) {
                flightStatusTextView.setVisibility(View.GONE);

                mFlightNoText.setBackgroundResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_NORMAL));
                if (NightModeUtils.isNightMode(mContext)) {
                    mFlightNoText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NO_TEXT_COLOR_DARK)));
                } else {
                    mFlightNoText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_BALCK)));
                }
            } else {

                // Computed for the status text; the same call is repeated below for the color
                // choice with the same arguments, so text and color agree for a given bean.
                boolean flightStateChanged = FlightBeanUtils.getShowDelayStatus(flightBean, flightBean.getUiStatus());

                flightStatusTextView.setVisibility(View.VISIBLE);
                // From version 5 the text is the delayed string when getShowDelayStatus reports a
                // changed state, otherwise getFlightStatusText; older beans use
                // getFlightCardStatus.
                if (JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE <= flightBean.getVersion()) {
                    if (flightStateChanged) {
                        LogTool.d(TAG, "show delay status");
                        flightStatusTextView.setText(mContext.getString(ResTool.getStringId(mContext, "flight_status_delayed")));
                    } else {
                        flightStatusTextView.setText(FlightBeanUtils.getFlightStatusText(mContext, flightBean));
                    }
                } else {
                    flightStatusTextView.setText(FlightBeanUtils.getFlightCardStatus(flightBean));
                }


                // Delay detection differs by version: from version 5 it uses getShowDelayStatus,
                // below that only an exact match of flightStatus with ACTION_DELAY. Cancellation
                // is matched on the raw string for every version. Example: a version 5 bean whose
                // flightStatus equals ACTION_CANCEL gets red styling even when getShowDelayStatus
                // is false.
                boolean isFlightDelayed = JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE <= flightBean.getVersion()
                        ? FlightBeanUtils.getShowDelayStatus(flightBean, flightBean.getUiStatus()) : ACTION_DELAY.equals(flightStatus);
                if (isFlightDelayed || ACTION_CANCEL.equals(flightStatus)) {
                    if (NightModeUtils.isNightMode(mContext)) {
                        flightStatusTextView.setTextColor(mContext.getColor(mMiraFenManager.getColorId("color_FFEF5F5A")));
                    } else {
                        flightStatusTextView.setTextColor(mContext.getColor(mMiraFenManager.getColorId("color_FFED4D47")));
                    }

                    mFlightNoText.setBackgroundResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_RED));
                    mFlightNoText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_WHITE)));
                } else {
                    // Normal status: the number text is white, on a green background for version 1
                    // and above, choosing the dark green in night mode, and on the normal
                    // background for older beans.
                    flightStatusTextView.setTextColor(mContext.getColor(mMiraFenManager.getColorId("color_first_level_text")));
                    if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= flightBean.getVersion()) {
                        if (NightModeUtils.isNightMode(mContext)) {
                            mFlightNoText.setBackgroundResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN_DARK));
                        } else {
                            mFlightNoText.setBackgroundResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN));
                        }
                    } else {
                        mFlightNoText.setBackgroundResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_NORMAL));
                    }
                    mFlightNoText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_WHITE)));
                }
                flightStatusTextView.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 65));
            }

            // The airline logo is chosen from the airline name and the current night-mode flag, so
            // its dark variant is picked here rather than in refreshColorByNightMode.
            ImageView companylogoImageView = (ImageView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_COMPANYLOGO);
            int iconResId = mMiraFenManager.getAirlineIcon(flightBean.getAirlineName(), NightModeUtils.isNightMode(mContext));
            companylogoImageView.setImageResource(iconResId);
            NightModeUtils.setNightMode(companylogoImageView, 0);

            mFlightDateText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_FLIGHT_DATE);
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= flightBean.getVersion()) {
                // New-UI date: when CalendarUtils.isTimeZoneSame matches the Beijing zone, the
                // departure instant is formatted with getDateDayString in that zone; otherwise it
                // is formatted month-day in the bean's departure time zone. Both use
                // getDepartTimeInMillis, while the old UI below formats the planned departure
                // time.
                String dateTime = CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone()) ? CalendarUtils.getDateDayString(FlightBeanUtils.getDepartTimeInMillis(flightBean), CalendarUtils.getBeijingTimeZone()) : CalendarUtils.getDataMDString(FlightBeanUtils.getDepartTimeInMillis(flightBean), TimeZone.getTimeZone(flightBean.getDeptTimeZone()));
                mFlightDateText.setText(dateTime);
                Typeface dateTypeface = TypefaceUtils.getHanYiTypeface(mContext, 55);
                mFlightDateText.setTypeface(dateTypeface);
            } else {
                mFlightDateText.setText(CalendarUtils.getDateString(mContext, flightBean.getDeptTimeZone(), FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean)));
                Typeface dateTypeface = TypefaceUtils.getHanYiTypeface(mContext, 75);
                mFlightDateText.setTypeface(dateTypeface);
            }
            NightModeUtils.setNightMode(mFlightDateText, 0);

            mStartStationText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_START_STATION);

            // The displayed station combines airport name, terminal and city through
            // getRectifyAirportName; the spoken station text is built separately in
            // getTimeAndStationTalkback.
            mStartStationText.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(), flightBean.getDeptCityName()));
            NightModeUtils.setNightMode(mStartStationText, 0);
            Typeface typeface1 = TypefaceUtils.getHanYiTypeface(mContext, 65);
            mStartStationText.setTypeface(typeface1);

            mDurationTime = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_DURATION_TIME);
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= flightBean.getVersion()) {
                // The new UI shows the duration whenever both planned times are positive.
                // INVISIBLE rather than GONE keeps its space, so the views around it do not shift.
                if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean) > 0 && FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean) > 0) {
                    String time = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(flightBean);
                    if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                        // With a matching Beijing zone, every "h" and then every "m" in the
                        // formatted duration is replaced by the localized hour and minute strings,
                        // both fetched through the getResId cache. The hour replacement runs
                        // first; the minute replacement then runs over the whole result, including
                        // the inserted hour text.
                        String intActTime = time.replace("h", mContext.getString(getResId("screen_time_hour", RES_STRING_TYPE)));
                        time = intActTime.replace("m", mContext.getString(getResId("timer_card_min", RES_STRING_TYPE)));
                    }
                    mDurationTime.setText(time);
                    mDurationTime.setVisibility(View.VISIBLE);
                } else {
                    mDurationTime.setVisibility(View.INVISIBLE);
                }
            } else {
                // The old UI shows a duration only when departure and destination time zones
                // differ and both planned times are positive. The value is planned arrival minus
                // planned departure in milliseconds; for example, planned times 3,600,000 ms apart
                // pass 3600000 to convertTimeMillisToHourAndMins.
                if (!TextUtils.equals(flightBean.getDeptTimeZone(), flightBean.getDestTimeZone())
                        && FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean) > 0
                        && FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean) > 0) {
                    mDurationTime.setText(FlightBeanUtils.convertTimeMillisToHourAndMins(FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean)
                            - FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean)));
                    mDurationTime.setVisibility(View.VISIBLE);
                } else {
                    mDurationTime.setVisibility(View.INVISIBLE);
                }
            }

            mEndStationText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_END_STATION);

            mEndStationText.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDestAirportName(), flightBean.getDestTerminal(), flightBean.getDestCityName()));
            NightModeUtils.setNightMode(mEndStationText, 0);
            Typeface typeface3 = TypefaceUtils.getHanYiTypeface(mContext, 65);
            mEndStationText.setTypeface(typeface3);


            // Both local-time labels always get their text here; their visibility is decided
            // later, and only in the new-UI time block.
            mLocalStart = (TextView) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_TV_START_LOCAL);
            mLocalEnd = (TextView) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_TV_END_LOCAL);
            mLocalStart.setText(mContext.getString(mMiraFenManager.getStringId("local")));
            mLocalEnd.setText(mContext.getString(mMiraFenManager.getStringId("local")));
            NightModeUtils.setNightMode(mLocalStart, 0);
            NightModeUtils.setNightMode(mLocalEnd, 0);

            //值机柜台
            mCheckInCounterText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER);
            mCheckInCounterTextLabel = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_LABEL);
            // From version 10 the counter label uses the os6 string, below that the _new string;
            // the TalkBack description later uses the _new string at every version.
            if (JOVI_NEED_SHOW_FLIGHT_TRAVEL_SERVICE_YOUHUA <= flightBean.getVersion()) {
                mCheckInCounterTextLabel.setText(mContext.getString(mMiraFenManager.getStringId("jovi_advice_flight_check_in_counter_os6")));
            } else {
                mCheckInCounterTextLabel.setText(mContext.getString(mMiraFenManager.getStringId("jovi_advice_flight_check_in_counter_new")));
            }

            // Empty fields show "--" here and for gate, baggage, check-in open time and seat.
            // setTalkBackContentDescription compares the shown text with this exact value to
            // choose the not-updated message over the bean value.
            String checkinCounter = TextUtils.isEmpty(flightBean.getCheckinCounter()) ? "--" : flightBean.getCheckinCounter();
            mCheckInCounterText.setText(checkinCounter);
            NightModeUtils.setNightMode(mCheckInCounterText, 0);
            NightModeUtils.setNightMode(mCheckInCounterTextLabel, 0);
            // The door text and the seat-baggage container are bound only here, from version 5.
            // updateCheckInInfo and both layout helpers need them bound, so they can only run
            // after this branch has executed.
            if (JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE <= flightBean.getVersion()) {
                mCheckInCounterDoorText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_DOOR);
                mSeatBaggageLayout = (ViewGroup) mMiraFenManager.findViewById(view, "ll_seat_baggage_layout");
                // An empty door value becomes an empty string, which makes updateCheckInInfo hide
                // the door text; a value D is shown as "(D)".
                String checkCounterDoor = TextUtils.isEmpty(flightBean.getCheckCounterDoor()) ? "" : "(" + flightBean.getCheckCounterDoor() + ")";
                updateCheckInInfo(checkCounterDoor);
            }

            // BoardingCheck
            mBoardingGateText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE);
            mBoardingGateTextLabel = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE_LABEL);

            // 登机口
            String boardingGate = TextUtils.isEmpty(flightBean.getBoardingGate()) || TextUtils.equals(flightBean.getBoardingGate(), "待定") ? "--" : flightBean.getBoardingGate();
            // A gate equal to the placeholder literal compared above is treated like an empty one
            // and shown as "--"; the baggage carousel below follows the same rule.
            mBoardingGateText.setText(boardingGate);
            NightModeUtils.setNightMode(mBoardingGateText, 0);
            NightModeUtils.setNightMode(mBoardingGateTextLabel, 0);

            mBaggageGateText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE);
            mBaggageGateTextLabel = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE_LABEL);
            // 取行李口
            String carousel = TextUtils.isEmpty(flightBean.getCarousel()) || TextUtils.equals(flightBean.getCarousel(), "待定") ? "--" : flightBean.getCarousel();
            // Any other carousel value, including whitespace, is shown as given.
            mBaggageGateText.setText(carousel);
            NightModeUtils.setNightMode(mBaggageGateText, 0);
            NightModeUtils.setNightMode(mBaggageGateTextLabel, 0);
            mSeparateLine = mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_SEPARATE_LINE);
            NightModeUtils.setNightMode(mSeparateLine, 0);

            // The cross-day offset text is collapsed to zero width rather than hidden when there
            // is no positive offset, so it takes no room next to the arrival time.
            TextView flightOffsetTime = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_OFFSET_TIME);
            ViewGroup.LayoutParams offsetTimeLayoutParams = flightOffsetTime.getLayoutParams();
            int flightOffsetDays = FlightBeanUtils.getOffsetDays(flightBean);
            // Example: an offset of 1 shows "+1" with wrap-content width; 0 or a negative offset
            // sets width 0 and leaves any earlier text in place but not visible.
            if (flightOffsetDays > 0) {
                LogTool.d(TAG, "generateMiraFenView: offsetTime more than 0");
                // Under RTL the number is concatenated directly and keeps ASCII digits; otherwise
                // String.format with the default locale is used, which can render the number with
                // the locale's own digits.
                String daysString = CommonUtils.isRtl() ? String.valueOf("+" + flightOffsetDays)
                        : String.format(Locale.getDefault(), "+%d", flightOffsetDays);
                flightOffsetTime.setText(daysString);
                offsetTimeLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                LogTool.d(TAG, "generateMiraFenView: offsetTime less than 0");
                offsetTimeLayoutParams.width = 0;
            }
            flightOffsetTime.setLayoutParams(offsetTimeLayoutParams);

            // A densityDpi above DENSITY_DEVICE_STABLE means the display size has been enlarged
            // past the device default. The same check is reused below to choose smaller departure
            // and arrival time sizes.
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // 显示大小调大时，有跨天偏移则限制日期宽度
            if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
                // The date is capped at 50dp only when an offset text is shown; without one the
                // date keeps its layout width even on an enlarged display.
                if (flightOffsetDays > 0) {
                    mFlightDateText.setMaxWidth(DimenUtils.dp2px(mContext, 50));
                }
            }

            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= flightBean.getVersion()) {
                TextView startTimeTextView = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_START_TIME);
                TextView endTimeTextView = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_END_TIME);
                mRealStartTimeText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_REAL_START_TIME);
                mRealEndTimeText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_REAL_END_TIME);
                TypefaceUtils.getBebasTypeface(mContext, startTimeTextView);
                TypefaceUtils.getBebasTypeface(mContext, endTimeTextView);
                // Predicted times count only when both etd and eta are non-empty and at least one
                // differs from its planned time. Example: etd 10:05, eta 12:30 against planned
                // 10:00 and 12:30 gives true; etd 10:00 and eta 12:30 against the same plan gives
                // false.
                boolean hasPredictTime = !TextUtils.isEmpty(flightBean.getEtd()) && !TextUtils.isEmpty(flightBean.getEta()) && !(TextUtils.equals(flightBean.getEtd(), flightBean.getDeptTime()) && TextUtils.equals(flightBean.getEta(), flightBean.getDestTime()));

                // 有预计时间时大字显示预计时间，小字显示计划时间
                startTimeTextView.setText(hasPredictTime ? flightBean.getEtd() : flightBean.getDeptTime());
                // With predicted times, the large text shows etd and eta and the small text shows
                // the scheduled label, a space and the planned time, such as the label then
                // "10:00". Without them, the large text shows the planned times and the small text
                // only the label.
                endTimeTextView.setText(hasPredictTime ? flightBean.getEta() : flightBean.getDestTime());
                mRealStartTimeText.setText(hasPredictTime ? mContext.getString(mMiraFenManager.getStringId("jovicard_flightcard_scheduled_time_start")) + " " + flightBean.getDeptTime() : mContext.getString(mMiraFenManager.getStringId("jovicard_flightcard_scheduled_time_start")));
                mRealEndTimeText.setText(hasPredictTime ? mContext.getString(mMiraFenManager.getStringId("jovicard_flightcard_scheduled_time_end")) + " " + flightBean.getDestTime() : mContext.getString(mMiraFenManager.getStringId("jovicard_flightcard_scheduled_time_end")));

                // 出发和到达时区不同时显示本地时间标识
                if (JOVI_NEED_SHOW_FLIGHT_TRAVEL_SERVICE_YOUHUA <= flightBean.getVersion()) {
                    // From version 10 the local-time labels are shown exactly when departure and
                    // destination zones differ; below version 10 they are set to GONE.
                    if (!TextUtils.equals(flightBean.getDeptTimeZone(), flightBean.getDestTimeZone())) {
                        mLocalStart.setVisibility(View.VISIBLE);
                        mLocalEnd.setVisibility(View.VISIBLE);
                    } else {
                        mLocalStart.setVisibility(View.GONE);
                        mLocalEnd.setVisibility(View.GONE);
                    }
                } else {
                    if (mLocalStart.getVisibility() == View.VISIBLE || mLocalEnd.getVisibility() == View.VISIBLE) {
                        mLocalStart.setVisibility(View.GONE);
                        mLocalEnd.setVisibility(View.GONE);
                    }
                }

                // Time text size depends on the enlarged display and on local-label visibility: 18
                // or 26 sp when enlarged, 24 or 28 sp otherwise, taking the smaller size when the
                // local labels are shown. It must run after the visibility block above.
                if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
                    if (mLocalStart.getVisibility() == View.VISIBLE) {
                        startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                        endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    }
                } else {
                    if (mLocalStart.getVisibility() == View.VISIBLE) {
                        startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                        endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    } else {
                        startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                        endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                    }
                }

                // Runs last so that, when CommonUtils.isRom14Version() is false, 35 sp for both
                // times and 16 sp for the flight number override every size set above.
                if (!CommonUtils.isRom14Version()) {
                    startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    mFlightNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

            } else {
                // The old UI always shows the planned times in large text; predicted times appear
                // only in the small lines below, each formatted into its own string.
                TextView startTimeTextView = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_START_TIME);
                startTimeTextView.setText(flightBean.getDeptTime());
                TypefaceUtils.getBebasTypeface(mContext, startTimeTextView);

                TextView endTimeTextView = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_END_TIME);
                endTimeTextView.setText(flightBean.getDestTime());
                TypefaceUtils.getBebasTypeface(mContext, endTimeTextView);

                if (!CommonUtils.isRom14Version()) {
                    endTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    mFlightNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

                mRealStartTimeText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_REAL_START_TIME);
                mRealEndTimeText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_REAL_END_TIME);
                // Same hasPredictTime rule as the new UI; when false, the small lines are removed
                // with GONE rather than left blank.
                boolean hasPredictTime = !TextUtils.isEmpty(flightBean.getEtd()) && !TextUtils.isEmpty(flightBean.getEta()) && !(TextUtils.equals(flightBean.getEtd(), flightBean.getDeptTime()) && TextUtils.equals(flightBean.getEta(), flightBean.getDestTime()));
                if (hasPredictTime) {
                    mRealStartTimeText.setVisibility(View.VISIBLE);
                    mRealStartTimeText.setText(String.format(mContext.getString(mMiraFenManager.getStringId("umetripsdk_mirafen_flight_predict_fly_time")), flightBean.getEtd()));
                    mRealEndTimeText.setVisibility(View.VISIBLE);
                    mRealEndTimeText.setText(String.format(mContext.getString(mMiraFenManager.getStringId("umetripsdk_mirafen_flight_predict_arrive_time")), flightBean.getEta()));
                } else {
                    mRealStartTimeText.setVisibility(View.GONE);
                    mRealEndTimeText.setVisibility(View.GONE);
                }
            }
            NightModeUtils.setNightMode(mRealStartTimeText, 0);
            NightModeUtils.setNightMode(mRealEndTimeText, 0);

            mCkiopenTimeText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME);
            mCkiopenTimeTextLabel = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME_LABEL);
            NightModeUtils.setNightMode(mCkiopenTimeTextLabel, 0);
            if (!TextUtils.isEmpty(flightBean.getBoardingOpenTime())) {
                // The open time is split on single spaces and the second token is shown. Example:
                // "day 08:30" shows "08:30"; "08:30" alone has one token and is shown whole; "day
                // 08:30" with two spaces splits into day, empty and 08:30, so the empty second
                // token shows "--".
                String[] strings = flightBean.getBoardingOpenTime().split(" ");
                if (strings.length < 2) {
                    mCkiopenTimeText.setText(flightBean.getBoardingOpenTime());
                } else {
                    String time = strings[1];
                    mCkiopenTimeText.setText(!TextUtils.isEmpty(time) ? time : "--");
                }
            } else {
                mCkiopenTimeText.setText("--");
            }

            mSeatNoText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_SEATNO);
            mSeatNoTextLabel = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_SEATNO_LABEL);
            // An empty seat shows "--" so that the TalkBack step speaks the not-updated message
            // for it.
            if (!TextUtils.isEmpty(flightBean.getSeatNum())) {
                mSeatNoText.setText(flightBean.getSeatNum());
            } else {
                mSeatNoText.setText("--");
            }

            NightModeUtils.setNightMode(mSeatNoText, 0);
            NightModeUtils.setNightMode(mSeatNoTextLabel, 0);

            // The root view shares the listener; taps that hit no button reach the listener's last
            // branch, which uses the detail deeplink.
            view.setOnClickListener(onClickListener);

            // New UI: only the icon gets the listener, and both icon and text must exist for the
            // button to be set up at all; otherwise mFirstBtnType keeps its earlier value.
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= flightBean.getVersion()) {
                mCheckInIcon = (ImageView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK_ICON);
                mCheckInText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK);
                if (mCheckInIcon != null && mCheckInText != null) {
                    mCheckInIcon.setOnClickListener(onClickListener);
                    // Not checked in means the button offers check-in and seat selection; checked
                    // in means it offers the electronic boarding pass. Support for that action
                    // decides visibility: when shown, the seat column aligns to the start and
                    // baggage to the end; when hidden, both are centered.
                    if (!flightBean.isUserCheckinStatus()) {
                        mCheckInText.setText(mMiraFenManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_CHECKIN_SEAT_SELECTION));
                        mCheckInIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON));
                        mFirstBtnType = FIRST_BTN_TYPE_CHECKIN;
                        if (flightBean.isSupportCheckin()) {
                            mCheckInText.setVisibility(View.VISIBLE);
                            mCheckInIcon.setVisibility(View.VISIBLE);
                            mSeatNoTextLabel.setGravity(Gravity.START);
                            mSeatNoText.setGravity(Gravity.START);
                            mBaggageGateTextLabel.setGravity(Gravity.END);
                            mBaggageGateText.setGravity(Gravity.END);
                        } else {
                            mCheckInText.setVisibility(View.GONE);
                            mCheckInIcon.setVisibility(View.GONE);

                            mSeatNoTextLabel.setGravity(Gravity.CENTER);
                            mSeatNoText.setGravity(Gravity.CENTER);
                            mBaggageGateTextLabel.setGravity(Gravity.CENTER);
                            mBaggageGateText.setGravity(Gravity.CENTER);
                        }
                    } else {
                        mCheckInText.setText(mMiraFenManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_ELECTRONIC_BOARDINGPASS));
                        mCheckInIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON));
                        mFirstBtnType = FIRST_BTN_TYPE_BOARDINGPASS;
                        if (flightBean.isSupportBoardingPass()) {
                            mCheckInText.setVisibility(View.VISIBLE);
                            mCheckInIcon.setVisibility(View.VISIBLE);
                            mSeatNoTextLabel.setGravity(Gravity.START);
                            mSeatNoText.setGravity(Gravity.START);
                            mBaggageGateTextLabel.setGravity(Gravity.END);
                            mBaggageGateText.setGravity(Gravity.END);
                        } else {
                            mCheckInText.setVisibility(View.GONE);
                            mCheckInIcon.setVisibility(View.GONE);
                            mSeatNoTextLabel.setGravity(Gravity.CENTER);
                            mSeatNoText.setGravity(Gravity.CENTER);
                            mBaggageGateTextLabel.setGravity(Gravity.CENTER);
                            mBaggageGateText.setGravity(Gravity.CENTER);
                        }
                    }
                    // setAutoMirrored lets the drawable flip in right-to-left layouts;
                    // refreshColorByNightMode sets it again on any dark icon that replaces this
                    // one.
                    mCheckInIcon.getDrawable().setAutoMirrored(true);
                }
            } else {
                // The old UI keeps the text button clickable even when the action is unsupported:
                // the 0.5 alpha only dims it, and the listener returns early for the unsupported
                // action.
                mCheckInText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK);
                mCheckInText.setOnClickListener(onClickListener);
                if (!flightBean.isUserCheckinStatus()) {
                    mCheckInText.setText(mMiraFenManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_CHECKIN));
                    mFirstBtnType = FIRST_BTN_TYPE_CHECKIN;
                    if (flightBean.isSupportCheckin()) {
                        mCheckInText.setAlpha(1.0f);
                    } else {
                        mCheckInText.setAlpha(0.5f);
                    }
                } else {
                    mCheckInText.setText(mMiraFenManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_BOARDINGPASS));
                    mFirstBtnType = FIRST_BTN_TYPE_BOARDINGPASS;
                    if (flightBean.isSupportBoardingPass()) {
                        mCheckInText.setAlpha(1.0f);
                    } else {
                        mCheckInText.setAlpha(0.5f);
                    }
                }
            }

            // 保险
            mInsuranceText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BTN_INSURANCE);
            // Insurance and detail texts are set and wired for every version; their deeplinks come
            // from the jump list read below.
            mInsuranceText.setText(mMiraFenManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_INSURANCE));
            mInsuranceText.setOnClickListener(onClickListener);

            // 详情
            mDetailText = (TextView) mMiraFenManager.findViewById(view, RESOURCE_NORSABEX_FLIGHTCARD_BTN_DETAIL);
            mDetailText.setText(mMiraFenManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_DETAIL));
            mDetailText.setOnClickListener(onClickListener);

            // The check-in, boarding-pass and insurance links are cleared first, so a key missing
            // from the list leaves that link empty. When the same key appears twice, the last
            // entry wins.
            mJumpNorsabexDeeplinkCheckIn = "";
            // The detail link is assigned below but not reset with these three.
            mJumpNorsabexDeeplinkBoardingPass = "";
            mJumpNorsabexDeeplinkInsurance = "";
            // A null list leaves the three cleared links empty; an entry whose key matches none of
            // the four constants is skipped.
            List<JumpBean> jumpBeans = flightBean.getJumpUrlList();
            if (jumpBeans != null) {
                for (int i = 0; i < jumpBeans.size(); i++) {
                    JumpBean jumpBean = jumpBeans.get(i);
                    String key = jumpBean.getKey();
                    // Each match ends that iteration with continue, so one entry fills at most one
                    // link.
                    if (TextUtils.equals(key, KEY_JUMP_NORSABEX_CHECKIN)) {
                        mJumpNorsabexDeeplinkCheckIn = jumpBean.getValue();
                        continue;
                    }
                    if (TextUtils.equals(key, KEY_JUMP_NORSABEX_BOARDINGPASS)) {
                        mJumpNorsabexDeeplinkBoardingPass = jumpBean.getValue();
                        continue;
                    }
                    if (TextUtils.equals(key, KEY_JUMP_NORSABEX_INSURANCE)) {
                        mJumpNorsabexDeeplinkInsurance = jumpBean.getValue();
                        continue;
                    }
                    if (TextUtils.equals(key, KEY_JUMP_NORSABEX_DETAIL)) {
                        mJumpNorsabexDeeplinkDetail = jumpBean.getValue();
                        continue;
                    }
                }
            }
            // These containers are bound just before the TalkBack step, which writes their content
            // descriptions.
            mFlightInfoLayout = (RelativeLayout) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_INFO_LAYOUT);
            mFlightTimeInfoLayout = (RelativeLayout) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT);
            mFlightTimeInfoLayoutNew = (RelativeLayout) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT_NEW);
            mFlightCheckinInfoLayout = (RelativeLayout) mMiraFenManager.findViewById(view, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_CHECKIN_INFO_LAYOUT);
            // Order matters here: the TalkBack step reads the "--" texts and button texts already
            // set, and the night-mode refresh reads the mFirstBtnType chosen above.
            setTalkBackContentDescription(flightBean);
            //夜间模式
            refreshColorByNightMode();
        }

        return view;
    }

    /**
     * Applies dark colors and drawables when night mode is on; in day mode it only sets
     * auto-mirroring on the icons and swaps the middle image by ROM version. It expects
     * generateMiraFenView to have bound every text field it colors.
     */
    private void refreshColorByNightMode() {
        // Values and labels share one dark color, except seat and baggage values, which use their
        // own, and the local-time labels, which use a third.
        if (NightModeUtils.isNightMode(mContext)) {
            mAirLineNameText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mFlightDateText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mStartStationText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mEndStationText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mCheckInCounterText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mBoardingGateText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mCkiopenTimeText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mSeatNoText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_SEATS_TEXT_COLOR_DARK)));
            mBaggageGateText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_SEATS_TEXT_COLOR_DARK)));
            mRealStartTimeText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mRealEndTimeText.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mSeparateLine.setBackgroundResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_SEPARATE_LINE_DARK));

            mCheckInCounterTextLabel.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mBoardingGateTextLabel.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mCkiopenTimeTextLabel.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mSeatNoTextLabel.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mBaggageGateTextLabel.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            mLocalStart.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_LOCAL_TEXT_COLOR_DARK)));
            mLocalEnd.setTextColor(mContext.getColor(mMiraFenManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_LOCAL_TEXT_COLOR_DARK)));
        }
        // The route icons switch to dark variants only when all three exist; mirroring is then set
        // on whichever drawable they hold.
        if (mLeftIcon != null && mRightIcon != null && mFlightIcon != null) {
            if (NightModeUtils.isNightMode(mContext)) {
                mLeftIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_START_ICON_DARK));
                mRightIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_END_ICON_DARK));
                mFlightIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_FLIGHT_ICON_DARK));
            }
            mLeftIcon.getDrawable().setAutoMirrored(true);
            mRightIcon.getDrawable().setAutoMirrored(true);
            mFlightIcon.getDrawable().setAutoMirrored(true);
        }
        if (mMiddleIV != null) {
            // ROM 16 and above use the os6 travel image, older ROMs the plain one; in night mode
            // the matching dark image replaces it right after.
            if (CommonUtils.queryRomVersion() >= 16.0f) {
                mMiddleIV.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_OS6));
                if (NightModeUtils.isNightMode(mContext)) {
                    mMiddleIV.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_DARK_OS6));
                }
            } else {
                mMiddleIV.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG));
                if (NightModeUtils.isNightMode(mContext)) {
                    mMiddleIV.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_DARK));
                }
            }

            mMiddleIV.getDrawable().setAutoMirrored(true);
        }
        if (mCheckInIcon != null) {
            if (NightModeUtils.isNightMode(mContext)) {
                // The dark icon matches the button type chosen in generateMiraFenView. With the
                // initial type of -1 the current icon is kept.
                if (mFirstBtnType == FIRST_BTN_TYPE_BOARDINGPASS) {
                    mCheckInIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON_DARK));
                } else if (mFirstBtnType == FIRST_BTN_TYPE_CHECKIN) {
                    mCheckInIcon.setImageResource(mMiraFenManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON_DARK));
                }
            }
            // Mirroring is set in day and night mode alike, on the icon chosen in
            // generateMiraFenView or the dark one just set.
            mCheckInIcon.getDrawable().setAutoMirrored(true);
        }
    }

    /**
     * Writes spoken descriptions for the card's sections and buttons from the values shown on
     * screen; each section description ends with the double-click hint string.
     */
    private void setTalkBackContentDescription(NorsabexFlightBean flightBean) {
        if (flightBean == null) {
            LogTool.d(TAG, "flight bean is null return");
            return;
        }
        // The flight number is spaced so each letter is read on its own; status, airline and
        // flight date follow, concatenated without separators.
        mFlightInfoLayout.setContentDescription(parseFlightNoForTalkback(flightBean.getFlightNo()) + flightBean.getFlightStatus() + flightBean.getAirlineName() + flightBean.getFlightDate() + mContext.getString(mMiraFenManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));
        if (JOVI_NEED_SHOW_FLIGHT_NEW_UI <= flightBean.getVersion() && mFlightTimeInfoLayoutNew != null) {
            // Unlike hasPredictTime, only non-empty etd and eta are required here, so predicted
            // times are spoken even when they equal the planned times.
            mFlightTimeInfoLayoutNew.setContentDescription(getTimeAndStationTalkback(flightBean, !TextUtils.isEmpty(flightBean.getEtd()) && !TextUtils.isEmpty(flightBean.getEta())) + mContext.getString(mMiraFenManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));
        } else {
            mFlightTimeInfoLayout.setContentDescription(getTimeAndStationTalkback(flightBean, !TextUtils.isEmpty(flightBean.getEtd()) && !TextUtils.isEmpty(flightBean.getEta())) + mContext.getString(mMiraFenManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));
        }
        // For each of counter, gate, open time, seat and baggage, a shown "--" speaks the
        // not-updated string; otherwise the raw bean value is spoken, not the display text. For
        // the open time that is the whole getBoardingOpenTime() string rather than its second
        // token.
        mFlightCheckinInfoLayout.setContentDescription(mContext.getString(mMiraFenManager.getStringId("jovi_advice_flight_check_in_counter_new")) + (TextUtils.equals(mCheckInCounterText.getText(), "--") ? mContext.getString(mMiraFenManager.getStringId("talkback_flight_data_not_update")) : flightBean.getCheckinCounter()) + mContext.getString(mMiraFenManager.getStringId("flight_train_boarding_gate")) + (TextUtils.equals(mBoardingGateText.getText(), "--") ? mContext.getString(mMiraFenManager.getStringId("talkback_flight_data_not_update")) : flightBean.getBoardingGate()) + mContext.getString(mMiraFenManager.getStringId("norsabex_flight_ckiopen_time")) + (TextUtils.equals(mCkiopenTimeText.getText(), "--") ? mContext.getString(mMiraFenManager.getStringId("talkback_flight_data_not_update")) : flightBean.getBoardingOpenTime()) + mContext.getString(mMiraFenManager.getStringId("train_seat_num")) + (TextUtils.equals(mSeatNoText.getText(), "--") ? mContext.getString(mMiraFenManager.getStringId("talkback_flight_data_not_update")) : flightBean.getSeatNum()) + mContext.getString(mMiraFenManager.getStringId("norsabex_flight_baggage_label")) + (TextUtils.equals(mBaggageGateText.getText(), "--") ? mContext.getString(mMiraFenManager.getStringId("talkback_flight_data_not_update")) : flightBean.getCarousel()) + mContext.getString(mMiraFenManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));

        // The long-click hint is added only when the app package checked by isAppInstall is
        // installed; otherwise the description ends after the button hint and two spaces.
        if (!flightBean.isUserCheckinStatus()) {
            mCheckInText.setContentDescription(mCheckInText.getText() + "  " + mContext.getString(mMiraFenManager.getStringId("talkback_flight_btn_text")) + "  " + (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ? mContext.getString(mMiraFenManager.getStringId("talkback_card_longclick_jump_norsabex_check_seat")) : ""));
        } else {
            mCheckInText.setContentDescription(mCheckInText.getText() + "  " + mContext.getString(mMiraFenManager.getStringId("talkback_flight_btn_text")) + "  " + (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ? mContext.getString(mMiraFenManager.getStringId("talkback_card_longclick_jump_norsabex_electronic_board_seat")) : ""));
        }
        mInsuranceText.setContentDescription(mInsuranceText.getText() + "  " + mContext.getString(mMiraFenManager.getStringId("talkback_flight_btn_text")) + "  " + (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ? mContext.getString(mMiraFenManager.getStringId("talkback_card_longclick_jump_norsabex_insurance")) : ""));
        mDetailText.setContentDescription(mDetailText.getText() + "  " + mContext.getString(mMiraFenManager.getStringId("talkback_flight_btn_text")) + "  " + (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ? mContext.getString(mMiraFenManager.getStringId("talkback_card_longclick_jump_norsabex_detail")) : ""));
    }

    /**
     * One listener for the root view and all buttons, told apart by view id. If the app package
     * checked by isAppInstall is missing, every tap starts the download and reports card_click
     * instead of opening a link.
     */
    private View.OnClickListener onClickListener = v -> {
        LogTool.d(TAG, "-------------------- " + v.getId() + ", " + (mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : ""));
        // Stays empty unless a branch below assigns a link; the final check then skips the jump.
        String jumpNorsabexDeeplink = "";
        if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
            LogTool.d(TAG, "mCheckSeatLayout is click,app uninstall");
            LogTool.d(TAG, "mElectronicBoardLayout is click,app uninstall");
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.MIRAFEN);
            if (businessWrapper == null) {
                LogTool.d(TAG, "mElectronicBoardLayout is click,businessWrapper is null");
                return;
            }
            businessWrapper.getDevAbility().downloadNorsabex();
            // When the stored bean is null, the event id falls back to jumpNorsabexDeeplink, which
            // is still empty at this point.
            clickDataReport("card_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : jumpNorsabexDeeplink, "卡片");
            return;
        }

        // Both the text id and the icon id lead here, so the old-UI text button and the new-UI
        // icon follow the same path.
        if (v.getId() == mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK) || v.getId() == mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK_ICON)) {
            LogTool.d(TAG, "onCLick checkin or boardingcheck " + mFirstBtnType);
            // With mFirstBtnType still -1, neither branch runs, the link stays empty and no report
            // is sent.
            if (mFirstBtnType == FIRST_BTN_TYPE_CHECKIN) {
                if (!mNorsabexFlightBean.isSupportCheckin()) {
                    LogTool.d(TAG, "onClick: unsupport checkin");
                    return;
                }
                // From version 5 the link is looked up from the jump list at tap time: the
                // checkInParameter key when uiStatus equals PolicyType.BOOKOPENED.name(),
                // otherwise the checkin key. Older beans use the link cached during generation.
                if (JOVI_NEED_SHOW_FLIGHT_UI_CO_CREATE <= mNorsabexFlightBean.getVersion()) {
                    jumpNorsabexDeeplink = AssistantCardUtils.getJumpLink(mNorsabexFlightBean.getJumpUrlList(), TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.BOOKOPENED.name()) ? "checkInParameter" : "chedkIn");
                } else {
                    jumpNorsabexDeeplink = mJumpNorsabexDeeplinkCheckIn;
                }
                // An unsupported action or an empty link returns before clickDataReport, so such
                // taps are not reported.
                if (TextUtils.isEmpty(jumpNorsabexDeeplink)) {
                    LogTool.d(TAG, "deeplinkStr onClick: checkin jumpUrl is empty");
                    return;
                }
                clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "值机");
            } else if (mFirstBtnType == FIRST_BTN_TYPE_BOARDINGPASS) {
                if (!mNorsabexFlightBean.isSupportBoardingPass()) {
                    LogTool.d(TAG, "onClick: unsupport boardpass");
                    return;
                }
                // The boarding pass uses the link cached during generation at every version, with
                // no tap-time lookup.
                if (TextUtils.isEmpty(mJumpNorsabexDeeplinkBoardingPass)) {
                    LogTool.d(TAG, "onClick: boardpass jumpUrl is empty");
                    return;
                }
                jumpNorsabexDeeplink = mJumpNorsabexDeeplinkBoardingPass;
                clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "登机牌");
            }
        } else if (v.getId() == mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_INSURANCE)) {
            LogTool.d(TAG, "onCLick insurance");
            // Insurance and detail taps are reported even when their link is empty; only the jump
            // is skipped.
            jumpNorsabexDeeplink = mJumpNorsabexDeeplinkInsurance;
            clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "保险");
        } else if (v.getId() == mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_DETAIL)) {
            LogTool.d(TAG, "onCLick detail ");
            jumpNorsabexDeeplink = mJumpNorsabexDeeplinkDetail;
            clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "详情");
        } else {
            // 点击卡片其它区域同样跳转详情
            clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "卡片");
            // A tap on the root view or any other view reports the card label and then uses the
            // detail link, just like the detail button.
            LogTool.d(TAG, "onCLick detail ");
            jumpNorsabexDeeplink = mJumpNorsabexDeeplinkDetail;
        }

        // Only a non-empty link is handed to CopilotUtils.jumpDeeplink4Norsabex.
        if (!TextUtils.isEmpty(jumpNorsabexDeeplink)) {
            CopilotUtils.jumpDeeplink4Norsabex(jumpNorsabexDeeplink, mContext);
        }
    };

    /**
     * Sends an event through the MIRAFEN business wrapper; when no wrapper is returned, the event
     * is dropped without a log line.
     */
    private void clickDataReport(String eventType, String eventId, String label) {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.MIRAFEN);
        if (businessWrapper != null) {
            businessWrapper.callbackDataReport(new DataReportBean(eventType, eventId, label));
        }
    }

    /**
     * Adds a space after every letter so screen readers spell the airline code. Example: "AB123"
     * becomes "A B 123", since A and B each get a trailing space and the digits do not. Null or
     * empty input returns an empty string.
     */
    private String parseFlightNoForTalkback(String flightNum) {
        if (TextUtils.isEmpty(flightNum)) {
            return "";
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < flightNum.length(); i++) {
            char c = flightNum.charAt(i);
            result.append(c);

            if (Character.isLetter(c)) {
                result.append(" ");
            }
        }

        return result.toString();
    }

    /**
     * Builds the spoken time and station sentence. All four times are formatted in the Beijing
     * time zone, not in the airport zones; the format string takes six arguments with predicted
     * times and four without, in the order passed.
     */
    private String getTimeAndStationTalkback(NorsabexFlightBean flightBean, boolean isContainEtdAndEta) {
        String deptTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean), CalendarUtils.getBeijingTimeZone()); //出发时间
        String destTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean), CalendarUtils.getBeijingTimeZone()); //到达时间
        // The city is prefixed only when the airport name does not already contain it, and the
        // terminal is appended with no space. Example: city Foo, airport Foo West, terminal T2
        // gives "Foo WestT2".
        String deptAirportTalkback = (flightBean.getDeptAirportName().contains(flightBean.getDeptCityName()) ? "" : flightBean.getDeptCityName()) + flightBean.getDeptAirportName() + (TextUtils.isEmpty(flightBean.getDeptTerminal()) ? "" : flightBean.getDeptTerminal());//出发机场
        String destAirportTalkback = (flightBean.getDestAirportName().contains(flightBean.getDestCityName()) ? "" : flightBean.getDestCityName()) + flightBean.getDestAirportName() + (TextUtils.isEmpty(flightBean.getDestTerminal()) ? "" : flightBean.getDestTerminal());//到达机场

        String etdTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), CalendarUtils.getBeijingTimeZone()); //预计起飞时间
        String etaTime = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtaTimeInMillis(flightBean), CalendarUtils.getBeijingTimeZone()); //预计到达时间
        String tempStr;
        if (isContainEtdAndEta) {
            tempStr = String.format(mContext.getString(mMiraFenManager.getStringId("talkback_flight_time_station_all_content")), deptTime, deptAirportTalkback, etdTime, destTime, destAirportTalkback, etaTime);
        } else {
            tempStr = String.format(mContext.getString(mMiraFenManager.getStringId("talkback_flight_time_station_no_predict_time")), deptTime, deptAirportTalkback, destTime, destAirportTalkback);
        }
        LogTool.i(TAG, "getTimeAndStationTalkback: -----------------------------------tempStr -");
        return tempStr;
    }

    /**
     * Shows the door text beside or below the check-in counter. The door view must already be
     * bound, which generateMiraFenView does only for version 5 and above. Null or empty text hides
     * it and skips any layout change.
     */
    public void updateCheckInInfo(String text) {
        if (text == null || text.isEmpty()) {
            mCheckInCounterDoorText.setVisibility(View.GONE);
            return;
        }
        mCheckInCounterDoorText.setText(text);
        mCheckInCounterDoorText.setVisibility(View.VISIBLE);
        // Widths are known only after layout, so the overlap check waits for a global layout pass
        // that reports a non-zero size, then removes its listener; until then it stays registered
        // and logs a warning on each pass. The requestLayout below asks for that pass.
        mCheckInCounterDoorText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mCheckInCounterDoorText.getWidth() > 0 && mCheckInCounterDoorText.getHeight() > 0) {
                    checkOverlapAndAdjustLayout();
                    mCheckInCounterDoorText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    LogTool.w(TAG, "View still not measured after layout");
                }
            }
        });
        mCheckInCounterDoorText.requestLayout();
    }

    /**
     * Chooses between the one-row and two-row door layout from estimated text widths. It returns
     * early when either view is missing, the door is not visible, or either text is empty.
     */
    private void checkOverlapAndAdjustLayout() {
        if (mCheckInCounterDoorText == null || mCheckInCounterText == null) {
            return;
        }
        if (mCheckInCounterDoorText.getVisibility() != View.VISIBLE) {
            return;
        }
        String checkInCounterText = mCheckInCounterText.getText().toString();
        String checkInCounterDoorText = mCheckInCounterDoorText.getText().toString();
        if (TextUtils.isEmpty(checkInCounterText) || TextUtils.isEmpty(checkInCounterDoorText)) {
            return;
        }
        // 测量各个文本的宽度
        float checkInCounterTextWidth = measureTextWidth(checkInCounterText, 14);
        // Counter text is measured at 14 sp and door text at 12 sp, and their sum is compared with
        // 100 dp. Example: if the counter measures 150 px and the door 80 px, 230 px exceeds a
        // limit of 200 px from dp2px and the door moves below; 120 px plus 60 px stays on one row.
        float checkInCounterDoorTextWidth = measureTextWidth(checkInCounterDoorText, 12);
        // 同一行允许的最大宽度
        int maxWidthPx = DimenUtils.dp2px(mContext, 100);
        LogTool.d(TAG, "checkInCounterTextWidth + checkInCounterDoorTextWidth  : " + (checkInCounterTextWidth + checkInCounterDoorTextWidth)+" maxWidthPx : "+maxWidthPx);
        if (checkInCounterTextWidth + checkInCounterDoorTextWidth > maxWidthPx) {
            adjustLayoutForOverlap();
        } else {
            resetLayoutToOriginal();
        }
    }

    /**
     * A fresh Paint with only the size set measures with the default typeface, not the TextView's
     * own font.
     */
    private float measureTextWidth(String text, int textSizeSp) {
        Paint paint = new Paint();
        paint.setTextSize(DimenUtils.sp2px(mContext, textSizeSp));
        return paint.measureText(text);
    }

    /**
     * Two-row layout: the door drops its right-of and bottom alignment to the counter and goes
     * below it, start-aligned with zero margins; the seat-baggage row then moves below the door so
     * the rows do not overlap.
     */
    private void adjustLayoutForOverlap() {
        // 将checkin_counter_door移到checkin_counter下方
        RelativeLayout.LayoutParams doorLayoutParams = (RelativeLayout.LayoutParams) mCheckInCounterDoorText.getLayoutParams();
        // Rules from the one-row layout are removed first, so a view switching layouts across
        // generate calls keeps only one set of positioning rules.
        doorLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        doorLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
        doorLayoutParams.addRule(RelativeLayout.BELOW, mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER));
        doorLayoutParams.addRule(RelativeLayout.ALIGN_START, mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER));
        doorLayoutParams.topMargin = 0;
        doorLayoutParams.leftMargin = 0;
        doorLayoutParams.setMarginStart(0);
        // 将座位行李布局移到checkin_counter_door下方
        RelativeLayout.LayoutParams seatBaggageLayoutParams = (RelativeLayout.LayoutParams) mSeatBaggageLayout.getLayoutParams();
        // BELOW is removed before being added again so the seat-baggage row points only at the
        // door.
        seatBaggageLayoutParams.removeRule(RelativeLayout.BELOW);
        seatBaggageLayoutParams.addRule(RelativeLayout.BELOW, mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_DOOR));

        // setLayoutParams makes the changed rules take effect on the next layout pass.
        mCheckInCounterDoorText.setLayoutParams(doorLayoutParams);
        mSeatBaggageLayout.setLayoutParams(seatBaggageLayoutParams);
    }

    /**
     * One-row layout: the door sits right of the counter, bottom-aligned with it, with a 4 dp
     * start margin, and the seat-baggage row sits below the counter.
     */
    private void resetLayoutToOriginal() {
        RelativeLayout.LayoutParams doorLayoutParams = (RelativeLayout.LayoutParams) mCheckInCounterDoorText.getLayoutParams();
        // BELOW and ALIGN_START from the two-row layout are removed first so they cannot combine
        // with the one-row rules added next.
        doorLayoutParams.removeRule(RelativeLayout.BELOW);
        doorLayoutParams.removeRule(RelativeLayout.ALIGN_START);
        doorLayoutParams.addRule(RelativeLayout.RIGHT_OF, mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER));
        doorLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER));
        doorLayoutParams.topMargin = 0;
        doorLayoutParams.setMarginStart(DimenUtils.dp2px(mContext, 4));

        RelativeLayout.LayoutParams seatBaggageLayoutParams = (RelativeLayout.LayoutParams) mSeatBaggageLayout.getLayoutParams();
        seatBaggageLayoutParams.removeRule(RelativeLayout.BELOW);
        seatBaggageLayoutParams.addRule(RelativeLayout.BELOW, mMiraFenManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER));
        // Applying both params requests a new layout in which the door and seat-baggage row take
        // their one-row positions.
        mCheckInCounterDoorText.setLayoutParams(doorLayoutParams);
        mSeatBaggageLayout.setLayoutParams(seatBaggageLayoutParams);
    }

}
