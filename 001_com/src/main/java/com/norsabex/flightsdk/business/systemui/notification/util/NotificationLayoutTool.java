/*
 * Builds the content model for a flight notification: from a NorsabexFlightBean it picks localized
 * strings, icons and time texts for each slot of a NewSuperXTemplateDisplay, then wraps that model
 * around a big content view as a SimilarNewSuperXTemplate. Three builders share one flow: branch
 * on the notification type string to fill the top two lines, derive the departure and arrival
 * times, then set button visibility from the button's label. featureVersionNorsabexUpgradeV2 and
 * V3 sort beans into versions 5–9 and 10 and up. Later helpers read the rendered button label back
 * to pick a jump tag or URL, so labels and lookups must use the same string resources.
 */
package com.norsabex.flightsdk.business.systemui.notification.util;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.notification.NotificationRowBuilder;
import com.norsabex.flightsdk.business.systemui.notification.wrap.SimilarNewSuperXTemplate;
import com.norsabex.flightsdk.business.systemui.notification.wrap.SuperXContentViewWrapper;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.FlightUIHelper;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds no per-flight state. The only static state is the lazily created singleton and the two
 * public lookup maps. Each builder reads only its arguments and Context resources, and resolves
 * resource names as strings through ResTool on every call.
 */
public class NotificationLayoutTool {
    /**
     * getLayoutTypeByFlightType returns this only for a null bean.
     */
    public static final int LAYOUT_ID_DEFAULT = 10000;

    /**
     * Returned by getLayoutTypeByFlightType for every non-null bean.
     */
    public static final int LAYOUT_ID_SIMILAR_NEW_SUPERX_TEMPLATE = 10008;

    /**
     * The three time flags rank which departure or arrival time V2 and V3 display. REAL is used
     * when an actual time (ATD/ATA) string exists, READY when only an estimate (ETD/ETA) exists,
     * and PLAN otherwise.
     */
    private static final int FLAG_START_OR_END_TIME_REAL = 0;

    private static final int FLAG_START_OR_END_TIME_READY = 1;

    private static final int FLAG_START_OR_END_TIME_PLAN = 2;

    /**
     * Button states returned by calculateMainTopBtnFlag. That method tests boarding pass first,
     * then reserve, then check-in, and falls back to gone.
     */
    private static final int FLAG_MAIN_TOP_BTN_STATUS_RESERVE = 1;

    private static final int FLAG_MAIN_TOP_BTN_STATUS_CHECK_IN = 2;

    private static final int FLAG_MAIN_TOP_BTN_STATUS_BOARDING_PASS = 3;

    private static final int FLAG_MAIN_TOP_BTN_STATUS_GONE = 4;

    /**
     * One minute in milliseconds (60,000). The hour-window checks divide by it, and isIn45Minutes
     * multiplies it by 45 to get 2,700,000.
     */
    public static final long MILLIS_MINUTE = 60 * 1000L;

    /**
     * Twelve hours in milliseconds: 12 × 3,600,000 = 43,200,000.
     */
    public static final long MILLIS_12_HOUR = 12 * 60 * 60 * 1000L;

    /**
     * One hour in milliseconds (3,600,000). The V3 delay branch compares against five of these,
     * which is 18,000,000.
     */
    private static final long FLIGHT_ONE_HOUR = 60 * 60 * 1000L;

    private static final String TAG = "NotificationLayoutTool";

    /**
     * Created on the first getInstance call and reused from then on.
     */
    private static volatile NotificationLayoutTool sInstance;


    /**
     * Private, so instances come only from getInstance.
     */
    private NotificationLayoutTool() {
    }

    /**
     * Maps the bean's check-in open status string to the name of a main-line string resource. The
     * keys are 已开放 (opened), 未开放 (not opened) and 已截止 (closed). A status outside these three keys
     * makes get return null.
     */
    public static Map<String, String> PURCHASE_CHECKIN_STATUS_MAIN_CONTENT = new HashMap<>();

    /**
     * Uses the same three status keys, but maps them to button label resource names. The closed
     * status maps to an empty name, so no button label is resolved for it.
     */
    public static Map<String, String> PURCHASE_CHECKIN_STATUS_BTN_CONTENT = new HashMap<>();

    static {
        // Keys must match getCheckinStatus values character for character, because every lookup
        // uses the raw status string.
        PURCHASE_CHECKIN_STATUS_MAIN_CONTENT.put("已开放", "vivo_superx_flight_terminal_has_open");
        PURCHASE_CHECKIN_STATUS_MAIN_CONTENT.put("未开放", "vivo_superx_flight_terminal_not_open");
        PURCHASE_CHECKIN_STATUS_MAIN_CONTENT.put("已截止", "vivo_superx_flight_terminal_end");
    }

    static {
        PURCHASE_CHECKIN_STATUS_BTN_CONTENT.put("已开放", "vivo_superx_flight_terminal_choose_seat");
        PURCHASE_CHECKIN_STATUS_BTN_CONTENT.put("未开放", "vivo_superx_flight_insurance");
        // The empty name is tested with TextUtils.isEmpty in the purchase branch before any
        // resource lookup, so no id is ever requested for it.
        PURCHASE_CHECKIN_STATUS_BTN_CONTENT.put("已截止", "");
    }

    /**
     * True for bean versions 5 through 9. For example, version 7 gives true, version 10 gives
     * false, and a null bean gives false.
     */
    public boolean featureVersionNorsabexUpgradeV2(NorsabexFlightBean mNorsabexFlightBean) {
        return mNorsabexFlightBean != null && mNorsabexFlightBean.getVersion() >= 5
                && mNorsabexFlightBean.getVersion() < 10;
    }

    /**
     * True for version 10 and above. needShowTimeZoneDescription depends on it, so changing the
     * threshold changes which beans get local-time labels.
     */
    public boolean featureVersionNorsabexUpgradeV3(NorsabexFlightBean mNorsabexFlightBean) {
        return mNorsabexFlightBean != null && mNorsabexFlightBean.getVersion() >= 10;
    }

    /**
     * Tests in priority order. A checked-in user gets the boarding-pass flag even when booking is
     * open. Only when the user is neither checked in nor able to book does an opened status (已开放)
     * give the check-in flag. The bean must be non-null.
     */
    private int calculateMainTopBtnFlag(NorsabexFlightBean mNorsabexFlightBean) {
        if (mNorsabexFlightBean.isUserCheckinStatus()) {
            return FLAG_MAIN_TOP_BTN_STATUS_BOARDING_PASS;
        } else if (mNorsabexFlightBean.isBookOpen()) {
            return FLAG_MAIN_TOP_BTN_STATUS_RESERVE;
        } else if (TextUtils.equals("已开放", mNorsabexFlightBean.getCheckinStatus())) {
            return FLAG_MAIN_TOP_BTN_STATUS_CHECK_IN;
        } else {
            return FLAG_MAIN_TOP_BTN_STATUS_GONE;
        }
    }

    /**
     * Creates the instance when the field is still null, then returns the stored one.
     */
    public static NotificationLayoutTool getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationLayoutTool();
        }
        return sInstance;
    }

    /**
     * 根据航班状态来构造layout用于展示信息
     */
    public SuperXContentViewWrapper getLayoutWrapperByFlightType(NorsabexFlightBean mNorsabexFlightBean,
                                                                 View bigContentView,
                                                                 Context context,
                                                                 long groupId) {
        // A null bean yields null instead of a wrapper, so callers must handle the missing layout.
        // groupId is not used in building this layout.
        if (mNorsabexFlightBean == null) {
            return null;
        }
        // Every branch below compares against this exact string. A type that matches no branch
        // leaves the icon, the top lines and the button label unset. The airport, time and date
        // fields are still filled afterwards.
        String notificationType = mNorsabexFlightBean.getNotificationType();
        LogTool.d(TAG, "set layout wrapper:" + notificationType);
        //初始化字段
        SimilarNewSuperXTemplate.NewSuperXTemplateDisplay mTemplateDisplay = new SimilarNewSuperXTemplate.NewSuperXTemplateDisplay();
        // Empty fields become "--" here, so the format strings below always receive a visible
        // placeholder. The boarding open time is shortened through getSimpleBoardingOpenTime only
        // when it is present.
        String seatNum = TextUtils.isEmpty(mNorsabexFlightBean.getSeatNum()) ? "--" : mNorsabexFlightBean.getSeatNum();
        String carousel = TextUtils.isEmpty(mNorsabexFlightBean.getCarousel()) ? "--" : mNorsabexFlightBean.getCarousel();
        String boardingGate = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate();
        String checkCounterDoor = TextUtils.isEmpty(mNorsabexFlightBean.getCheckinCounter()) ? "--" : mNorsabexFlightBean.getCheckinCounter();
        String boardingOpenTime = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingOpenTime()) ? "--" :
                FlightBeanUtils.getSimpleBoardingOpenTime(mNorsabexFlightBean.getBoardingOpenTime());
        // Departure and arrival-station notices share one layout. A delayed flight (status 延誤 is
        // not used; status 延误) shows a colored delay label with the gate. Otherwise the content
        // depends on whether the user has checked in.
        if (TextUtils.equals(notificationType, "norsabex_flight_departure_notification")
                || TextUtils.equals(notificationType, "norsabex_flight_arrival_station_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            CharSequence mainTop;
            CharSequence timeMiddleContent;
            String mainBottomBtn;
            //晚点
            if (TextUtils.equals(mNorsabexFlightBean.getFlightStatus(), "延误")) {
                // replaceKeyWordColor receives the same text as both content and keyword, so the
                // whole delay label is colored. The span runs from 0 to the label's length.
                mainTop = new SpannableStringBuilder()
                        .append(replaceKeyWordColor(context.getString(
                                ResTool.getStringId(context,
                                        "vivo_superx_flight_train_delay")),
                                context.getString(ResTool.getStringId(context,
                                        "vivo_superx_flight_train_delay")),
                                context.getColor(ResTool.getColorId(context,
                                        "vivo_new_flight_delay_status"))))
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"), boardingGate));
                // In the delayed case the second line shows the flight number, then " | ", then
                // the check-in counter formatted into its template.
                timeMiddleContent = new SpannableStringBuilder()
                        .append(mNorsabexFlightBean.getFlightNo())
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_terminal_gate")
                        ,checkCounterDoor));
                // A delayed flight always offers the boarding pass button here, whether or not the
                // user has checked in.
                mainBottomBtn = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_terminal_boarding_pass"));
            } else {
                String checkInOpenStatusText;
                // If checked in, the main line is "finished | gate", the second line is the flight
                // number plus counter, and the button is boarding pass. If not checked in, the
                // main line is "not started | counter", the second line is only the flight number,
                // and the button is choose seat.
                boolean checkinStatus = mNorsabexFlightBean.isUserCheckinStatus();
                //是否值机
                if (checkinStatus) {
                    checkInOpenStatusText = context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_terminal_finish"));
                } else {
                    checkInOpenStatusText = context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_terminal_not_start"));
                }
                mainTop = checkinStatus ? new SpannableStringBuilder().append(checkInOpenStatusText)
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"), boardingGate)) :
                        new SpannableStringBuilder().append(checkInOpenStatusText)
                                .append(" | ")
                                .append(context.getString(ResTool.getStringId(context,
                                        "vivo_superx_flight_terminal_gate"),
                                        checkCounterDoor));
                timeMiddleContent = checkinStatus ? new SpannableStringBuilder().append(mNorsabexFlightBean.getFlightNo())
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_terminal_gate"),
                                checkCounterDoor)) :
                        mNorsabexFlightBean.getFlightNo();
                // The choose-seat label matters later: needShowSupportBtn shows it only when the
                // bean reports isSupportCheckin.
                mainBottomBtn = checkinStatus ? context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_terminal_boarding_pass")) :
                        context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_terminal_choose_seat"));
            }
            mTemplateDisplay.mainTopBtnText = mainBottomBtn;
            mTemplateDisplay.mainTopContent = mainTop;
            mTemplateDisplay.subMainTopContent = timeMiddleContent;
            // This true is overwritten by the needShowSupportBtn result assigned near the end of
            // the method.
            mTemplateDisplay.showSupportBtn = true;
        } else if (TextUtils.equals(notificationType, "norsabex_flight_purchase_trigger_notification ")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            CharSequence mainTop;
            if (TextUtils.isEmpty(mNorsabexFlightBean.getCheckinStatus())) {
                mainTop = context.getString(ResTool.getStringId(context, "vivo_superx_flight_remind"));
            } else {
                if (!mNorsabexFlightBean.isUserCheckinStatus()) {
                    mainTop = context.getString(ResTool.getStringId(context,
                            PURCHASE_CHECKIN_STATUS_MAIN_CONTENT.get(mNorsabexFlightBean.getCheckinStatus())));
                } else {
                    mainTop = new SpannableStringBuilder()
                            .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_terminal_finish")))
                            .append(" | ")
                            .append(context.getString(ResTool.getStringId(context,
                                    "vivo_superx_flight_boarding_gate_number"),
                                    boardingGate));
                }
            }

            String timeContent = mNorsabexFlightBean.getFlightNo();

            // The button label comes from PURCHASE_CHECKIN_STATUS_BTN_CONTENT, and an empty or
            // missing mapping yields "" without a lookup. Example: status 已截止 gives "", which
            // becomes "--" below. needShowSupportBtn matches "--" with neither known label, so the
            // button is hidden.
            String btnText = TextUtils.isEmpty(PURCHASE_CHECKIN_STATUS_BTN_CONTENT.get(mNorsabexFlightBean.getCheckinStatus()))
                    ? ""
                    : context.getString(ResTool.getStringId(context, PURCHASE_CHECKIN_STATUS_BTN_CONTENT.get(mNorsabexFlightBean
                    .getCheckinStatus())));
            boolean userCheckinStatus = mNorsabexFlightBean.isUserCheckinStatus();
            // A checked-in user always gets the boarding pass label, replacing whatever the status
            // mapping produced.
            if (userCheckinStatus) {
                btnText = context.getString(ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass"));
            }
            // An empty main line or button label is shown as "--" so the slot is never blank.
            mTemplateDisplay.mainTopContent = TextUtils.isEmpty(mainTop) ? "--" : mainTop;
            mTemplateDisplay.subMainTopContent = timeContent;
            mTemplateDisplay.mainTopBtnText = TextUtils.isEmpty(btnText) ? "--" : btnText;
        } else if (TextUtils.equals(notificationType, "norsabex_flight_check_in_overdue_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            CharSequence mainTop;
            CharSequence timeContent;
            String supportBtnText;
            if (TextUtils.isEmpty(mNorsabexFlightBean.getCheckinStatus())) {
                mainTop = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_about_to_leave"));
            } else {
                boolean securityCheck = mNorsabexFlightBean.isSecurityCheckStatus();
                String termialText = context.getString(securityCheck
                        ? ResTool.getStringId(context, "vivo_superx_flight_through_security_finished")
                        : ResTool.getStringId(context,
                        PURCHASE_CHECKIN_STATUS_MAIN_CONTENT.get(mNorsabexFlightBean.getCheckinStatus())));
                mainTop = new SpannableStringBuilder()
                        .append(termialText)
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"),
                                boardingGate));
            }
            // The second line adds the boarding start time, or "--" when the bean has none.
            timeContent = new SpannableStringBuilder()
                    .append(mNorsabexFlightBean.getFlightNo())
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_boarding_start_time"), boardingOpenTime));
            supportBtnText = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_terminal_boarding_pass"));
            // A delayed flight replaces both lines built above, with "delay | gate" and the bare
            // flight number. The button stays boarding pass, which needShowSupportBtn always
            // shows.
            if (TextUtils.equals(mNorsabexFlightBean.getFlightStatus(), "延误")) {
                CharSequence mainTopContent = new SpannableStringBuilder()
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_train_delay")))
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"),
                                boardingGate));
                CharSequence subMainTopContent = mNorsabexFlightBean.getFlightNo();
                mainTop = mainTopContent;
                timeContent = subMainTopContent;
            }
            mTemplateDisplay.mainTopBtnText = supportBtnText;
            mTemplateDisplay.mainTopContent = mainTop;
            mTemplateDisplay.subMainTopContent = timeContent;
        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_start_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            CharSequence timeMiddleContent;
            // Despite its name, this text leads the main line. A boarded user gets the has-boarded
            // text. A boarding status of 催促登机 (urge) or 结束登机 (ended) is shown as the raw status.
            // Anything else, including null, gives the generic boarding text.
            String actionButtonText = mNorsabexFlightBean.isUserBoardingStatus()
                    ? context.getString(ResTool.getStringId(context, "vivo_superx_flight_has_board_text"))
                    : TextUtils.equals(mNorsabexFlightBean.getBoardingStatus(), "催促登机")
                    || TextUtils.equals(mNorsabexFlightBean.getBoardingStatus(), "结束登机")
                    ? mNorsabexFlightBean.getBoardingStatus()
                    : context.getString(ResTool.getStringId(context, "vivo_superx_flight_boarding_text"));
            // Boarded users see their seat on the main line and only the flight number below.
            // Everyone else sees the gate above, and the flight number plus seat below.
            timeMiddleContent = new SpannableStringBuilder()
                    .append(actionButtonText)
                    .append(" | ")
                    .append(mNorsabexFlightBean.isUserBoardingStatus()
                            ? context.getString(ResTool.getStringId(context, "vivo_superx_flight_seat_number"), seatNum)
                            : context.getString(ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"), boardingGate));
            // The boarding pass label is set regardless of boarding state, so this notice's button
            // is always visible.
            mTemplateDisplay.mainTopBtnText = context.getString(ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass"));
            mTemplateDisplay.mainTopContent = timeMiddleContent;
            mTemplateDisplay.subMainTopContent = mNorsabexFlightBean.isUserBoardingStatus()
                    ? mNorsabexFlightBean.getFlightNo()
                    : new SpannableStringBuilder().append(mNorsabexFlightBean.getFlightNo())
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_seat_number"), seatNum));
        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_finish_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            //登机结束
            mTemplateDisplay.mainTopContent = new SpannableStringBuilder()
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_boarding_end")))
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_seat_number"), seatNum));
            // Boarding finished: the seat is on the main line, the flight number alone is below,
            // and the button is boarding pass.
            mTemplateDisplay.subMainTopContent = mNorsabexFlightBean.getFlightNo();
            mTemplateDisplay.mainTopBtnText = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_terminal_boarding_pass"));
        } else if (TextUtils.equals(notificationType, "norsabex_flight_take_off_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            //起飞
            mTemplateDisplay.mainTopContent = new SpannableStringBuilder()
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_take_off_now")))
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_seat_number"), seatNum));
            mTemplateDisplay.subMainTopContent = mNorsabexFlightBean.getFlightNo();
            // Take-off uses its own label. Unless that text equals one of the two labels
            // needShowSupportBtn checks, the button ends up hidden.
            mTemplateDisplay.mainTopBtnText = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_take_off_percent"));
        } else if (TextUtils.equals(notificationType, "norsabex_flight_baggage_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            //行李
            mTemplateDisplay.mainTopContent = new SpannableStringBuilder()
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_has_arrive")))
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_carousel_pull_new"), carousel));
            mTemplateDisplay.subMainTopContent = mNorsabexFlightBean.getFlightNo();
            // Baggage arrival shows the carousel and a taxi label. The visibility rule for this
            // label is the same as for the take-off label.
            mTemplateDisplay.mainTopBtnText = context.getString(ResTool.getStringId(context, "vivo_superx_flight_call_taxi"));
        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_gate_change_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            CharSequence mainTop;
            CharSequence timeMiddleContent;
            // Boarding gate change follows the same rules as the overdue branch. No status gives
            // about-to-leave; otherwise security-finished or the mapped status text is shown with
            // the gate. The delay override follows.
            if (TextUtils.isEmpty(mNorsabexFlightBean.getCheckinStatus())) {
                mainTop = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_about_to_leave"));
            } else {
                boolean securityCheck = mNorsabexFlightBean.isSecurityCheckStatus();
                String termialText = context.getString(securityCheck
                        ? ResTool.getStringId(context, "vivo_superx_flight_through_security_finished")
                        : ResTool.getStringId(context,
                        PURCHASE_CHECKIN_STATUS_MAIN_CONTENT.get(mNorsabexFlightBean.getCheckinStatus())));
                mainTop = new SpannableStringBuilder()
                        .append(termialText)
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"),
                                boardingGate));
            }
            // The second line pairs the flight number with the boarding start time, which is "--"
            // when unknown.
            timeMiddleContent = new SpannableStringBuilder()
                    .append(mNorsabexFlightBean.getFlightNo())
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_boarding_start_time"), boardingOpenTime));
            String btnText2 = context.getString(ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass"));
            // Delay override identical to the overdue branch: "delay | gate" on top and the flight
            // number alone below.
            if (TextUtils.equals(mNorsabexFlightBean.getFlightStatus(), "延误")) {
                CharSequence mainTopContent = new SpannableStringBuilder()
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_train_delay")))
                        .append(" | ")
                        .append(context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"),
                                boardingGate));
                CharSequence subMainTopContent2 = mNorsabexFlightBean.getFlightNo();
                mainTop = mainTopContent;
                timeMiddleContent = subMainTopContent2;
            }
            mTemplateDisplay.mainTopBtnText = btnText2;
            mTemplateDisplay.mainTopContent = mainTop;
            mTemplateDisplay.subMainTopContent = timeMiddleContent;
        } else if (TextUtils.equals(notificationType, "norsabex_flight_cancel_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            //取消
            mTemplateDisplay.mainTopContent = new SpannableStringBuilder()
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_cancel_airport")));
            mTemplateDisplay.subMainTopContent = mNorsabexFlightBean.getFlightNo();
            // The empty button text on cancel makes needShowSupportBtn return false, so no button
            // is shown.
            mTemplateDisplay.mainTopBtnText = "";
        } else if (TextUtils.equals(notificationType, "norsabex_flight_delay_notification")) {
            mTemplateDisplay.mainTopIcon = Icon.createWithResource(context,
                    ResTool.getDrawableId(context, "new_norsabex_left_logo"));
            //延误
            mTemplateDisplay.mainTopContent = new SpannableStringBuilder()
                    .append(context.getString(ResTool.getStringId(context, "vivo_superx_flight_train_delay")))
                    .append(" | ")
                    .append(context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_boarding_gate_number"),
                            boardingGate));
            // The delay notice always pairs the delay label with the gate and offers the boarding
            // pass.
            mTemplateDisplay.subMainTopContent = mNorsabexFlightBean.getFlightNo();
            mTemplateDisplay.mainTopBtnText = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_terminal_boarding_pass"));
        }
        //左上
        mTemplateDisplay.leftTopContent = NorsabexBeautifyUtil.getInstance().getValidAirportAndTerminal(
                mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), "");
        CharSequence startTime;
        CharSequence endTime;
        // If planned and estimated departure are equal in millis, and planned and estimated
        // arrival are too, both bottom values are empty. Otherwise each side passes getDeptTime or
        // getDestTime, but only when its estimate string exists.
        if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)
                == FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                && FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)
                == FlightBeanUtils.getFlightEtaTimeInMillis(mNorsabexFlightBean)) {
            startTime = "";
            endTime = "";
        } else {
            // Example: ETD "08:40" present and the departure millis differ from plan, so startTime
            // is getDeptTime. With no ETD string, startTime is "" even though the times differ.
            startTime = TextUtils.isEmpty(mNorsabexFlightBean.getEtd()) ? "" : mNorsabexFlightBean.getDeptTime();
            endTime = TextUtils.isEmpty(mNorsabexFlightBean.getEta()) ? "" : mNorsabexFlightBean.getDestTime();
        }
        // The middle line prefers the estimated time string and falls back to the scheduled time.
        // The arrival side below uses the same rule with ETA.
        String timeMiddleContent2 = TextUtils.isEmpty(mNorsabexFlightBean.getEtd()) ? mNorsabexFlightBean.getDeptTime() : mNorsabexFlightBean.getEtd();
        mTemplateDisplay.leftMiddleContent = timeMiddleContent2;
        // The format runs even with an empty argument, so the template's fixed text appears with
        // nothing inserted.
        mTemplateDisplay.leftBottomContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_ready_start_time"), startTime);
        //右上
        mTemplateDisplay.rightTopContent = NorsabexBeautifyUtil.getInstance().getValidAirportAndTerminal(
                mNorsabexFlightBean.getDestAirportName(), mNorsabexFlightBean.getDestTerminal(), "");
        //右中
        String timeMiddleContent3 = TextUtils.isEmpty(mNorsabexFlightBean.getEta()) ? mNorsabexFlightBean.getDestTime() : mNorsabexFlightBean.getEta();
        mTemplateDisplay.rightMiddleContent = timeMiddleContent3;
        //右下
        mTemplateDisplay.rightBottomContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_ready_arrive_time"), endTime);
        //中上
        mTemplateDisplay.middleTopContent = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(mNorsabexFlightBean);
        //中中
        mTemplateDisplay.middleMiddleIcon = Icon.createWithResource(context,
                ResTool.getDrawableId(context, "new_flight_small_icon"));
        //中下
        mTemplateDisplay.middleBottomContent = CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())
                ? CalendarUtils.getDateDayString(FlightBeanUtils.getDepartTimeInMillis(mNorsabexFlightBean),
                CalendarUtils.getBeijingTimeZone())
                : CalendarUtils.getDataMDString(FlightBeanUtils.getDepartTimeInMillis(mNorsabexFlightBean),
                TimeZone.getDefault());
        // Computed from the final button text, so it must run after every branch has set
        // mainTopBtnText.
        mTemplateDisplay.showSupportBtn = needShowSupportBtn(context, mTemplateDisplay, mNorsabexFlightBean);
        //跨天
        int offsetDays = FlightBeanUtils.getOffsetDays(mNorsabexFlightBean);
        if (offsetDays > 0) {
            mTemplateDisplay.rightExtraContent = "+" + offsetDays;
        }
        // Wraps the filled display model around the given big content view.
        return new SimilarNewSuperXTemplate(bigContentView, context, mTemplateDisplay);
    }

    /**
     * 根据航班状态来构造layout用于展示信息
     */
    public SuperXContentViewWrapper getLayoutWrapperByFlightTypeV2(NorsabexFlightBean mNorsabexFlightBean,
                                                                   View bigContentView,
                                                                   Context context) {
        // A null bean gives null. Unlike the first builder, fields are read raw here. Each branch
        // puts "--" where a value heads a label, and skips an extra part when its value is empty.
        if (mNorsabexFlightBean == null) {
            return null;
        }

        String notificationType = mNorsabexFlightBean.getNotificationType();

        SimilarNewSuperXTemplate.NewSuperXTemplateDisplay mTemplateDisplay = new SimilarNewSuperXTemplate.NewSuperXTemplateDisplay();


        String seatNum = mNorsabexFlightBean.getSeatNum();
        String carousel = mNorsabexFlightBean.getCarousel();
        String boardingGate = mNorsabexFlightBean.getBoardingGate();
        String checkCounterDoor = mNorsabexFlightBean.getCheckinCounter();
        // checkCounterDoor2 comes from a different getter than checkCounterDoor. Some branches
        // show it as a second counter or location detail.
        String checkCounterDoor2 = mNorsabexFlightBean.getCheckCounterDoor();
        String boardingOpenTime = FlightBeanUtils.getBoardingOpenTimeHM(mNorsabexFlightBean);
        // Area mask from NotificationRowBuilder. The checked-in and terminal-change branches act
        // only on the values 1, 16 and 256. Any other value leaves the checked-in text empty and
        // the terminal-change second line empty.
        int mask = NotificationRowBuilder.calculateCurrentTimeStampArea(mNorsabexFlightBean);
        LogTool.d(TAG, "set layout wrapper:" + notificationType + ",isInDepAirPort:" + mNorsabexFlightBean.isInDepAirPort);

        // 主标题 | 主标题补充，航班号 | 副标题补充
        CharSequence mainTopContent = "";
        CharSequence mainTopExtraContent = "";
        CharSequence subMainTopContent = "";
        CharSequence rightExtraContent = "";
        CharSequence rightBottomContent;
        String rightMiddleContent;
        CharSequence leftBottomContent;
        String leftMiddleContent;

        // The simple notices show one fixed label above the flight number. Their button label
        // comes from getSupportBtnDisplayText after the branches, not from here.
        if (TextUtils.equals(notificationType, "norsabex_flight_purchase_trigger_notification ")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_buy_ticket_success"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_book_opened_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_reserve_check_in_has_open"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_online_checked_opend_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_online_check_in_has_open"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_waitgo_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_wait_for_departure"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_checked_in_notification")) {
            // Mask 1 adds the seat to the finished text. Mask 16 adds the check-in counter
            // instead.
            if (mask == 1) {
                mainTopContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_terminal_finish"));
                mainTopExtraContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_seat_number"),
                        TextUtils.isEmpty(seatNum) ? "--" : seatNum);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mask == 16) {
                mainTopContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_terminal_finish"));
                mainTopExtraContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_terminal_gate"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mask == 256) {
                // For mask 256 outside the departure airport, the counter is shown above and
                // checkCounterDoor2, in the counter format, on the right. Inside the airport, the
                // gate is shown above and checkCounterDoor on the right. An empty right value
                // drops that part.
                if (!mNorsabexFlightBean.isInDepAirPort) {
                    mainTopContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_finish"));
                    mainTopExtraContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_gate"),
                            TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();
                    rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" : context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_gate"),
                            checkCounterDoor2);
                } else {
                    mainTopContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_finish"));
                    mainTopExtraContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                            TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();
                    rightExtraContent = TextUtils.isEmpty(checkCounterDoor) ? "" : context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_gate"),
                            checkCounterDoor);
                }
            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_securityCheck_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_through_security_finished"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            // The boarding start time is appended only when getBoardingOpenTimeHM gives a
            // non-empty value. With no start time, the second line is just the flight number.
            rightExtraContent = TextUtils.isEmpty(boardingOpenTime) ? "" :
                    context.getString(ResTool.getStringId(context,
                            "vivo_superx_flight_boarding_start_time"), boardingOpenTime);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_before_45min_provider_notification")) {
            // Branches are tried in order and the first match wins. A boarded user sees only the
            // seat, with no extra part.
            if (mNorsabexFlightBean.isUserBoardingStatus()) {
                mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_seat_number"),
                        TextUtils.isEmpty(seatNum) ? "--" : seatNum);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mNorsabexFlightBean.isUserCheckinStatus() && !mNorsabexFlightBean.isUserBoardingStatus()
                    && (mNorsabexFlightBean.isSecurityCheck() || TextUtils.equals(mNorsabexFlightBean.getUiStatus(),
                    PolicyType.PROVIDERBEFORE45MIN.name())) || mNorsabexFlightBean.isInDepAirPort) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_boarding_gate_number"),
                        TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), seatNum);
            } else if (TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.PROVIDERBEFORE45MIN.name())) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_boarding_gate_number"),
                        TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), seatNum);
            } else if (TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.PROVIDERBEFORE2H.name())) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_terminal_gate"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(boardingGate) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_boarding_gate_number"), boardingGate);
            } else if (TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.PROVIDERBEFORE5H.name())) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_terminal_gate"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_terminal_gate"), checkCounterDoor2);
            } else {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_terminal_gate"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_start_notification")) {
            // Boarding start, urge and finish notices share a pattern: a fixed label, the gate (or
            // "--") as the extra part, and the seat on the second line when it is known.
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_start_boarding"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_urge_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_boarding_hurry"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_already_boarded_notification")) {
            // Already boarded puts the seat in the main line and omits it from the second line.
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_has_board_text"));
            mainTopExtraContent = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), TextUtils.isEmpty(seatNum) ? "--" : seatNum);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_finish_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_end"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_take_off_notification")) {
            // Once the clock reaches the arrival time from getDestTimeInMillis, the take-off
            // notice switches to the carousel text and drops the seat extra part.
            if (System.currentTimeMillis() >= FlightBeanUtils.getDestTimeInMillis(mNorsabexFlightBean)) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_carousel_pull_new"),
                        TextUtils.isEmpty(carousel) ? "--" : carousel);
            } else {
                mainTopContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_take_off_now"));
                mainTopExtraContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), TextUtils.isEmpty(seatNum) ? "--" : seatNum);
            }
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_arrived_dest_notication")) {
            // Arrival pairs the has-arrived label with the carousel, or "--" when none is known.
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_has_arrive"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_carousel_pull_new"),
                    TextUtils.isEmpty(carousel) ? "--" : carousel);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_cancel_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_cancel_airport"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_dept_terminal_change_notification")) {
            // Mask 1 gives the flight number alone, and mask 16 adds checkCounterDoor2 in the
            // counter format. Other masks leave the second line empty.
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_change"), mNorsabexFlightBean.getDeptTerminal());
            if (mask == 1) {
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mask == 16) {
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" : context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_terminal_gate"),
                        checkCounterDoor2);
            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_gate_change_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_boarding_gate_change"), boardingGate);
            // Within 45 minutes of departure, or after it, the seat is added. Otherwise, a user
            // through security sees the boarding start time, or else the gate. A user not through
            // security sees the counter, and with no counter the whole second line is empty.
            if (isIn45Minutes(System.currentTimeMillis(), mNorsabexFlightBean)) {
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), seatNum);
            } else {
                if (mNorsabexFlightBean.isSecurityCheck()) {
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();

                    if (!TextUtils.isEmpty(boardingOpenTime)) {
                        rightExtraContent = context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_start_time"), boardingOpenTime);
                    } else if (!TextUtils.isEmpty(boardingGate)) {
                        rightExtraContent = context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"), boardingGate);
                    }
                } else {
                    if (TextUtils.isEmpty(checkCounterDoor)) {
                        subMainTopContent = "";
                    } else {
                        subMainTopContent = mNorsabexFlightBean.getFlightNo();
                        rightExtraContent = context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_terminal_gate"), checkCounterDoor);
                    }
                }

            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_bag_change_notification")) {
            // Carousel change formats the carousel directly into the label. The second line is the
            // flight number alone.
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_carousel_change"), carousel);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        }

        // Time source flags: an actual string gives REAL, otherwise an estimate string gives
        // READY, otherwise PLAN. Example: ATD empty and ETD "09:15" gives READY. The arrival side
        // below uses ATA and ETA the same way.
        int leftContentFlag, rightContentFlag;
        if (TextUtils.isEmpty(mNorsabexFlightBean.getAtd())) {
            if (TextUtils.isEmpty(mNorsabexFlightBean.getEtd())) {
                leftContentFlag = FLAG_START_OR_END_TIME_PLAN;
            } else {
                leftContentFlag = FLAG_START_OR_END_TIME_READY;
            }
        } else {
            leftContentFlag = FLAG_START_OR_END_TIME_REAL;
        }

        if (TextUtils.isEmpty(mNorsabexFlightBean.getAta())) {
            if (TextUtils.isEmpty(mNorsabexFlightBean.getEta())) {
                rightContentFlag = FLAG_START_OR_END_TIME_PLAN;
            } else {
                rightContentFlag = FLAG_START_OR_END_TIME_READY;
            }
        } else {
            rightContentFlag = FLAG_START_OR_END_TIME_REAL;
        }

        //左下 等待起飞 起飞时间为空则显示计划时间
        if (leftContentFlag == FLAG_START_OR_END_TIME_REAL) {
            // The scheduled time moves to the bottom line only when the chosen time differs from
            // the plan in millis; equal times leave the bottom line blank. Example: ATD 10:20
            // against plan 10:00 shows 10:20 in the middle and the planned time below.
            leftMiddleContent = mNorsabexFlightBean.getAtd();
            if (FlightBeanUtils.getFlightRealDepartureTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)) {
                leftBottomContent = mNorsabexFlightBean.getDeptTime();
            } else {
                leftBottomContent = "";
            }
        } else if (leftContentFlag == FLAG_START_OR_END_TIME_READY) {
            leftMiddleContent = mNorsabexFlightBean.getEtd();
            if (FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)) {
                leftBottomContent = mNorsabexFlightBean.getDeptTime();
            } else {
                leftBottomContent = "";
            }
        } else {
            leftMiddleContent = mNorsabexFlightBean.getDeptTime();
            leftBottomContent = "";
        }

        //右中 等待起飞 计划到达
        if (rightContentFlag == FLAG_START_OR_END_TIME_REAL) {
            // The arrival side mirrors the departure side, using ATA, ETA and the planned arrival
            // time.
            rightMiddleContent = mNorsabexFlightBean.getAta();
            if (FlightBeanUtils.getFlightRealArriveTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)) {
                rightBottomContent = mNorsabexFlightBean.getDestTime();
            } else {
                rightBottomContent = "";
            }
        } else if (rightContentFlag == FLAG_START_OR_END_TIME_READY) {
            rightMiddleContent = mNorsabexFlightBean.getEta();
            if (FlightBeanUtils.getFlightEtaTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)) {
                rightBottomContent = mNorsabexFlightBean.getDestTime();
            } else {
                rightBottomContent = "";
            }
        } else {
            rightMiddleContent = mNorsabexFlightBean.getDestTime();
            rightBottomContent = "";
        }
        mTemplateDisplay.leftMiddleContent = leftMiddleContent;
        mTemplateDisplay.rightMiddleContent = rightMiddleContent;
        // The icon and button are set after the branches, so every notification type gets them,
        // matched or not.
        mTemplateDisplay.mainTopIcon = Icon.createWithResource(context, ResTool.getDrawableId(context, "new_norsabex_left_logo"));
        // The label depends on the function button type and the notification type, not on the
        // branch taken above.
        mTemplateDisplay.mainTopBtnText = getSupportBtnDisplayText(context, mNorsabexFlightBean, notificationType);
        // When the bean has a ui status and getShowDelayStatus reports a delay, the delay label
        // replaces the main text. The extra part is still appended after it. The + concatenation
        // produces a plain String.
        mTemplateDisplay.mainTopContent = (!TextUtils.isEmpty(mNorsabexFlightBean.getUiStatus()) &&
                FlightBeanUtils.getShowDelayStatus(mNorsabexFlightBean, mNorsabexFlightBean.getUiStatus()) ?
                context.getString(ResTool.getStringId(context, "vivo_superx_flight_train_delay")) :
                mainTopContent) + (TextUtils.isEmpty(mainTopExtraContent) ? "" : (" | " + mainTopExtraContent));
        // Example: flight "AB123" with extra "Seat 12A" gives "AB123 | Seat 12A". With an empty
        // extra, the result is just "AB123".
        mTemplateDisplay.subMainTopContent = subMainTopContent + (TextUtils.isEmpty(rightExtraContent) ?
                "" : (" | " + rightExtraContent));
        //左上
        mTemplateDisplay.leftTopContent = NorsabexBeautifyUtil.getInstance().getValidAirportAndTerminal(
                mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), "");
        // Bottom-left fills the ready-start template with the value chosen above. An empty value
        // still shows the template's fixed text.
        mTemplateDisplay.leftBottomContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_ready_start_time"), leftBottomContent);
        mTemplateDisplay.rightTopContent = NorsabexBeautifyUtil.getInstance().getValidAirportAndTerminal(
                mNorsabexFlightBean.getDestAirportName(), mNorsabexFlightBean.getDestTerminal(), "");
        mTemplateDisplay.rightBottomContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_ready_arrive_time"), rightBottomContent);
        mTemplateDisplay.middleTopContent = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(mNorsabexFlightBean);
        mTemplateDisplay.middleMiddleIcon = Icon.createWithResource(context, ResTool.getDrawableId(context, "new_flight_small_icon"));
        // The date line comes from convertDate on the raw departure date. Unlike the first
        // builder, it does not check the device time zone.
        mTemplateDisplay.middleBottomContent = CalendarUtils.convertDate(mNorsabexFlightBean.getDeptDate());
        // The button shows whenever its text is non-empty. getSupportBtnDisplayText returns "" for
        // unknown button types, which hides it.
        mTemplateDisplay.showSupportBtn = needShowSupportBtnV2(context, mTemplateDisplay, mNorsabexFlightBean);
        //跨天
        int offsetDays = FlightBeanUtils.getOffsetDays(mNorsabexFlightBean);
        if (offsetDays > 0) {
            mTemplateDisplay.rightExtraContent = "+" + offsetDays;
        }

        return new SimilarNewSuperXTemplate(bigContentView, context, mTemplateDisplay);
    }



    /**
     * 根据航班状态来构造layout用于展示信息
     */
    public SuperXContentViewWrapper getLayoutWrapperByFlightTypeV3(NorsabexFlightBean mNorsabexFlightBean,
                                                                   View bigContentView,
                                                                   Context context) {
        // Same pipeline as the V2 builder. This version adds today, tomorrow and
        // day-after-tomorrow departure notices and a delay notice. It uses newer finished, counter
        // and location formats, adds per-zone time labels, and drops V2's delay override of the
        // main line.
        if (mNorsabexFlightBean == null) {
            return null;
        }

        String notificationType = mNorsabexFlightBean.getNotificationType();

        SimilarNewSuperXTemplate.NewSuperXTemplateDisplay mTemplateDisplay = new SimilarNewSuperXTemplate.NewSuperXTemplateDisplay();


        String seatNum = mNorsabexFlightBean.getSeatNum();
        String carousel = mNorsabexFlightBean.getCarousel();
        String boardingGate = mNorsabexFlightBean.getBoardingGate();
        String checkCounterDoor = mNorsabexFlightBean.getCheckinCounter();
        String checkCounterDoor2 = mNorsabexFlightBean.getCheckCounterDoor();
        String boardingOpenTime = FlightBeanUtils.getBoardingOpenTimeHM(mNorsabexFlightBean);
        int mask = NotificationRowBuilder.calculateCurrentTimeStampArea(mNorsabexFlightBean);
        LogTool.d(TAG, "set layout wrapper:" + notificationType + ",isInDepAirPort:" + mNorsabexFlightBean.isInDepAirPort);

        // 主标题 | 主标题补充，航班号 | 副标题补充
        CharSequence mainTopContent = "";
        CharSequence mainTopExtraContent = "";
        CharSequence subMainTopContent = "";
        CharSequence rightExtraContent = "";
        CharSequence rightBottomContent;
        String rightMiddleContent;
        CharSequence leftBottomContent;
        String leftMiddleContent;

        if (TextUtils.equals(notificationType, "norsabex_flight_purchase_trigger_notification ")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_buy_ticket_success"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_book_opened_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_reserve_check_in_has_open"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_online_checked_opend_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_online_check_in_has_open"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_todaygo_notification")) {
            // The three day-based notices each show one fixed label above the flight number.
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_today_departure"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_tomorrowgo_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_tomorrow_departure"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_next_tomorrowgo_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_norsabex_after_tomorrow_departure"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_checked_in_notification")) {
            // Same mask rules as V2, using the newer finished text and the counter and location
            // resources.
            if (mask == 1) {
                mainTopContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_terminal_finish_new"));
                mainTopExtraContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_seat_number"),
                        TextUtils.isEmpty(seatNum) ? "--" : seatNum);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mask == 16) {
                mainTopContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_terminal_finish_new"));
                mainTopExtraContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_gate_counter"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mask == 256) {
                if (!mNorsabexFlightBean.isInDepAirPort) {
                    mainTopContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_finish_new"));
                    mainTopExtraContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_gate_counter"),
                            TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();
                    // Outside the airport, checkCounterDoor2 uses the location format here, not
                    // the counter format V2 used.
                    rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" : context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_gate_location"),
                            checkCounterDoor2);
                } else {
                    mainTopContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_terminal_finish_new"));
                    mainTopExtraContent = context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                            TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();
                    rightExtraContent = TextUtils.isEmpty(checkCounterDoor) ? "" : context.getString(
                            ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_gate_counter"),
                            checkCounterDoor);
                }
            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_securityCheck_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_through_security_finished"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            // Compares now against the full boarding open time, parsed as "yyyy-MM-dd HH:mm" in
            // the departure zone, or in Beijing time when the bean has no zone. True means
            // boarding has not opened yet.
            boolean inBoardingTime = System.currentTimeMillis() <
                    CalendarUtils.stringToCalendarFormat(
                            mNorsabexFlightBean.getBoardingOpenTime(),
                            "yyyy-MM-dd HH:mm",
                            !TextUtils.isEmpty(mNorsabexFlightBean.getDeptTimeZone())?
                                    TimeZone.getTimeZone(mNorsabexFlightBean.getDeptTimeZone()):
                                    CalendarUtils.getBeijingTimeZone()).getTimeInMillis();
            // The start time is shown when it is known and boarding has not yet opened. Once
            // boarding opens, or when the start time is unknown, the seat is shown if present.
            // Example: open at 14:10 and now 13:50 shows the start time; now 14:20 shows the seat.
            rightExtraContent = TextUtils.isEmpty(boardingOpenTime) || !inBoardingTime ? (TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum)
            ) : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_boarding_start_time"), boardingOpenTime);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_before_45min_provider_notification")) {
            if (mNorsabexFlightBean.isUserBoardingStatus()) {
                mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_seat_number"),
                        TextUtils.isEmpty(seatNum) ? "--" : seatNum);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mNorsabexFlightBean.isUserCheckinStatus() && !mNorsabexFlightBean.isUserBoardingStatus()
                    && (mNorsabexFlightBean.isSecurityCheck() || TextUtils.equals(mNorsabexFlightBean.getUiStatus(),
                    PolicyType.PROVIDERBEFORE45MIN.name())) || mNorsabexFlightBean.isInDepAirPort) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_boarding_gate_number"),
                        TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), seatNum);
            } else if (TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.PROVIDERBEFORE45MIN.name())) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_boarding_gate_number"),
                        TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), seatNum);
            } else if (TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.PROVIDERBEFORE2H.name())) {
                // Counter text in the before-2-hours, before-5-hours and fallback cases uses the
                // newer counter format. PROVIDERBEFORE5H shows checkCounterDoor2 as a location.
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_norsabex_terminal_gate_counter"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(boardingGate) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_boarding_gate_number"), boardingGate);
            } else if (TextUtils.equals(mNorsabexFlightBean.getUiStatus(), PolicyType.PROVIDERBEFORE5H.name())) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_norsabex_terminal_gate_counter"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_norsabex_terminal_gate_location"), checkCounterDoor2);
            } else {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_norsabex_terminal_gate_counter"),
                        TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_start_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_start_boarding"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_urge_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_boarding_hurry"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_already_boarded_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_has_board_text"));
            mainTopExtraContent = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), TextUtils.isEmpty(seatNum) ? "--" : seatNum);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_finish_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_end"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_boarding_gate_number"),
                    TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
            rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_seat_number"), seatNum);

        } else if (TextUtils.equals(notificationType, "norsabex_flight_take_off_notification")) {
            if (System.currentTimeMillis() >= FlightBeanUtils.getDestTimeInMillis(mNorsabexFlightBean)) {
                mainTopContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_carousel_pull_new"),
                        TextUtils.isEmpty(carousel) ? "--" : carousel);
            } else {
                mainTopContent = context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_take_off_now"));
                mainTopExtraContent = context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), TextUtils.isEmpty(seatNum) ? "--" : seatNum);
            }
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_arrived_dest_notication")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_has_arrive"));
            mainTopExtraContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_carousel_pull_new"),
                    TextUtils.isEmpty(carousel) ? "--" : carousel);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_cancel_notification")) {
            mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_cancel_airport"));
            subMainTopContent = mNorsabexFlightBean.getFlightNo();

        } else if (TextUtils.equals(notificationType, "norsabex_flight_dept_terminal_change_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_change"), mNorsabexFlightBean.getDeptTerminal());
            if (mask == 1) {
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else if (mask == 16) {
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                // Mask 16 shows checkCounterDoor2 in the counter format; V2 used the older gate
                // format here.
                rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" : context.getString(
                        ResTool.getStringId(context, "vivo_superx_flight_norsabex_terminal_gate_counter"),
                        checkCounterDoor2);
            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_boarding_gate_change_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_boarding_gate_change"), boardingGate);
            // Gate change applies the same timing and security rules as V2, with only the counter
            // format changed.
            if (isIn45Minutes(System.currentTimeMillis(), mNorsabexFlightBean)) {
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
                rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                        "vivo_superx_flight_seat_number"), seatNum);
            } else {
                if (mNorsabexFlightBean.isSecurityCheck()) {
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();

                    if (!TextUtils.isEmpty(boardingOpenTime)) {
                        rightExtraContent = context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_start_time"), boardingOpenTime);
                    } else if (!TextUtils.isEmpty(boardingGate)) {
                        rightExtraContent = context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_boarding_gate_number"), boardingGate);
                    }
                } else {
                    if (TextUtils.isEmpty(checkCounterDoor)) {
                        subMainTopContent = "";
                    } else {
                        subMainTopContent = mNorsabexFlightBean.getFlightNo();
                        rightExtraContent = context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_norsabex_terminal_gate_counter"), checkCounterDoor);
                    }
                }

            }

        } else if (TextUtils.equals(notificationType, "norsabex_flight_bag_change_notification")) {
            mainTopContent = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_norsabex_carousel_change"), carousel);
            subMainTopContent = mNorsabexFlightBean.getFlightNo();
        } else if (TextUtils.equals(notificationType, "norsabex_flight_delay_notification")) {
            //距起飞超过5小时只展示延误
            if (FlightBeanUtils.getDepartTimeInMillis(mNorsabexFlightBean) - System.currentTimeMillis()
                    > 5 * FLIGHT_ONE_HOUR) {
                mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_train_delay"));
                subMainTopContent = mNorsabexFlightBean.getFlightNo();
            } else {
                // Within five hours, a user through security gets the gate, plus the seat when one
                // exists. Both seat branches set the same flight number.
                if (mNorsabexFlightBean.isSecurityCheck()) {
                    mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_train_delay"));
                    mainTopExtraContent = context.getString(ResTool.getStringId(context,
                                    "vivo_superx_flight_boarding_gate_number"),
                            TextUtils.isEmpty(boardingGate) ? "--" : boardingGate);
                    if (TextUtils.isEmpty(mNorsabexFlightBean.getSeatNum())) {
                        subMainTopContent = mNorsabexFlightBean.getFlightNo();
                    } else {
                        subMainTopContent = mNorsabexFlightBean.getFlightNo();
                        rightExtraContent = TextUtils.isEmpty(seatNum) ? "" : context.getString(ResTool.getStringId(context,
                                "vivo_superx_flight_seat_number"), seatNum);
                    }
                } else {
                    // Otherwise the counter leads. checkCounterDoor2 is shown unchanged if it
                    // already starts with the check-in port prefix string. Any other value, such
                    // as "Hall B", is wrapped in the location format.
                    mainTopContent = context.getString(ResTool.getStringId(context, "vivo_superx_flight_train_delay"));
                    mainTopExtraContent = context.getString(ResTool.getStringId(context,
                                    "vivo_superx_flight_norsabex_terminal_gate_counter"),
                            TextUtils.isEmpty(checkCounterDoor) ? "--" : checkCounterDoor);
                    subMainTopContent = mNorsabexFlightBean.getFlightNo();
                    rightExtraContent = TextUtils.isEmpty(checkCounterDoor2) ? "" :
                            !checkCounterDoor2.startsWith(context.getString(ResTool.getStringId(context,
                                    "super_x_flight_check_in_port"))) ? context.getString(ResTool.getStringId(context,
                                    "vivo_superx_flight_norsabex_terminal_gate_location"), checkCounterDoor2) :
                                    checkCounterDoor2;
                }
            }
        }

        int leftContentFlag, rightContentFlag;
        if (TextUtils.isEmpty(mNorsabexFlightBean.getAtd())) {
            if (TextUtils.isEmpty(mNorsabexFlightBean.getEtd())) {
                leftContentFlag = FLAG_START_OR_END_TIME_PLAN;
            } else {
                leftContentFlag = FLAG_START_OR_END_TIME_READY;
            }
        } else {
            leftContentFlag = FLAG_START_OR_END_TIME_REAL;
        }

        if (TextUtils.isEmpty(mNorsabexFlightBean.getAta())) {
            if (TextUtils.isEmpty(mNorsabexFlightBean.getEta())) {
                rightContentFlag = FLAG_START_OR_END_TIME_PLAN;
            } else {
                rightContentFlag = FLAG_START_OR_END_TIME_READY;
            }
        } else {
            rightContentFlag = FLAG_START_OR_END_TIME_REAL;
        }
        //时区描述
        String deptMiddleBottomText;
        String descriptMiddle;
        // Both sides get the same local-time description when departure and destination zones
        // differ for version 10+ beans. Otherwise both descriptions are empty.
        if (needShowTimeZoneDescription(mNorsabexFlightBean)) {
            deptMiddleBottomText = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_norsabex_timezone_local_description"));
            descriptMiddle = context.getString(ResTool.getStringId(context,
                    "vivo_superx_flight_norsabex_timezone_local_description"));
        } else {
            deptMiddleBottomText = "";
            descriptMiddle = "";
        }
        mTemplateDisplay.rightMiddleDescription = deptMiddleBottomText;
        mTemplateDisplay.leftMiddleDescription = descriptMiddle;
        //左下 等待起飞 起飞时间为空则显示计划时间
        if (leftContentFlag == FLAG_START_OR_END_TIME_REAL) {
            // Same actual, estimated and planned selection as V2 for both sides; the bottom line
            // shows the plan only when it differs in millis.
            leftMiddleContent = mNorsabexFlightBean.getAtd();
            if (FlightBeanUtils.getFlightRealDepartureTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)) {
                leftBottomContent = mNorsabexFlightBean.getDeptTime();
            } else {
                leftBottomContent = "";
            }
        } else if (leftContentFlag == FLAG_START_OR_END_TIME_READY) {
            leftMiddleContent = mNorsabexFlightBean.getEtd();
            if (FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)) {
                leftBottomContent = mNorsabexFlightBean.getDeptTime();
            } else {
                leftBottomContent = "";
            }
        } else {
            leftMiddleContent = mNorsabexFlightBean.getDeptTime();
            leftBottomContent = "";
        }

        //右中 等待起飞 计划到达
        if (rightContentFlag == FLAG_START_OR_END_TIME_REAL) {
            rightMiddleContent = mNorsabexFlightBean.getAta();
            if (FlightBeanUtils.getFlightRealArriveTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)) {
                rightBottomContent = mNorsabexFlightBean.getDestTime();
            } else {
                rightBottomContent = "";
            }
        } else if (rightContentFlag == FLAG_START_OR_END_TIME_READY) {
            rightMiddleContent = mNorsabexFlightBean.getEta();
            if (FlightBeanUtils.getFlightEtaTimeInMillis(mNorsabexFlightBean)
                    != FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)) {
                rightBottomContent = mNorsabexFlightBean.getDestTime();
            } else {
                rightBottomContent = "";
            }
        } else {
            rightMiddleContent = mNorsabexFlightBean.getDestTime();
            rightBottomContent = "";
        }
        mTemplateDisplay.leftMiddleContent = leftMiddleContent;
        mTemplateDisplay.rightMiddleContent = rightMiddleContent;
        mTemplateDisplay.mainTopIcon = Icon.createWithResource(context, ResTool.getDrawableId(context, "new_norsabex_left_logo"));
        mTemplateDisplay.mainTopBtnText = getSupportBtnDisplayText(context, mNorsabexFlightBean, notificationType);
        // No delay override here, unlike V2. Delay text comes only from the delay branches above.
        mTemplateDisplay.mainTopContent = mainTopContent + (TextUtils.isEmpty(mainTopExtraContent) ? "" : (" | " + mainTopExtraContent));
        mTemplateDisplay.subMainTopContent = subMainTopContent + (TextUtils.isEmpty(rightExtraContent) ?
                "" : (" | " + rightExtraContent));
        //左上
        mTemplateDisplay.leftTopContent = NorsabexBeautifyUtil.getInstance().getValidAirportAndTerminal(
                mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), "");
        mTemplateDisplay.leftBottomContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_ready_start_time"), leftBottomContent);
        mTemplateDisplay.rightTopContent = NorsabexBeautifyUtil.getInstance().getValidAirportAndTerminal(
                mNorsabexFlightBean.getDestAirportName(), mNorsabexFlightBean.getDestTerminal(), "");
        mTemplateDisplay.rightBottomContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_ready_arrive_time"), rightBottomContent);
        mTemplateDisplay.middleTopContent = FlightBeanUtils.convertTimeMillisToHourAndMinsByVersion(mNorsabexFlightBean);
        mTemplateDisplay.middleMiddleIcon = Icon.createWithResource(context, ResTool.getDrawableId(context, "new_flight_small_icon"));
        mTemplateDisplay.middleBottomContent = CalendarUtils.convertDate(mNorsabexFlightBean.getDeptDate());
        // Same visibility rule as V2: any non-empty label shows the button.
        mTemplateDisplay.showSupportBtn = needShowSupportBtnV2(context, mTemplateDisplay, mNorsabexFlightBean);
        //跨天
        int offsetDays = FlightBeanUtils.getOffsetDays(mNorsabexFlightBean);
        if (offsetDays > 0) {
            mTemplateDisplay.rightExtraContent = "+" + offsetDays;
        }

        return new SimilarNewSuperXTemplate(bigContentView, context, mTemplateDisplay);
    }



    /**
     * Visibility is decided from the label text. The boarding pass label is always shown. Choose
     * seat is shown only if the bean supports check-in. Any other text, including "--", empty or
     * null, is hidden.
     */
    private boolean needShowSupportBtn(Context context,
                                       SimilarNewSuperXTemplate.NewSuperXTemplateDisplay mTemplateDisplay,
                                       NorsabexFlightBean mNorsabexFlightBean) {
        String btnContent = mTemplateDisplay.mainTopBtnText;
        String selectSeatTriggerContent = context.getString(ResTool.getStringId(context,
                "vivo_superx_flight_terminal_choose_seat"));
        if (TextUtils.equals(btnContent, context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass")))) {
            return true;
        } else
            //值机类trigger
            if (TextUtils.equals(btnContent, selectSeatTriggerContent)) {
                return mNorsabexFlightBean.isSupportCheckin();
            } else
                return false;
    }

    /**
     * Only the label matters. The context and bean parameters are not read.
     */
    private boolean needShowSupportBtnV2(Context context,
                                         SimilarNewSuperXTemplate.NewSuperXTemplateDisplay mTemplateDisplay,
                                         NorsabexFlightBean mNorsabexFlightBean) {
        return !TextUtils.isEmpty(mTemplateDisplay.mainTopBtnText);
    }

    /**
     * Colors the first occurrence of str in content with a foreground span over [start, end). If
     * str is absent, start is -1 and the uncolored spannable is returned. On any exception, the
     * raw content is returned after logging.
     */
    private CharSequence replaceKeyWordColor(
            String content, String str, int color) {
        try {
            SpannableString patternStr = new SpannableString(content);
            int start = content.indexOf(str);
            int end = start + str.length();
            if (start != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                patternStr.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return patternStr;
        } catch (Exception e) {
            LogTool.e(TAG, "replaceKeyWordColor error:" + e.getMessage());
            return content;
        }
    }

    /**
     * Compares the flight status to 延误 (delayed). A null status counts as not delayed.
     */
    public boolean isDelay(NorsabexFlightBean norsabexFlightBean) {
        return TextUtils.equals(norsabexFlightBean.getFlightStatus(), "延误");
    }

    /**
     * Builds "deptDate-time" from getRealStartTime and parses it with
     * TimeUtil.getTimestampForDate. Integer division truncates to whole minutes. The window is
     * (45, 240]: 3 h ahead is 180 and gives true; 45 min 59 s is 45 and gives false.
     */
    public boolean isIn4HoursAnd45Minutes(long groupId, NorsabexFlightBean mNorsabexFlightBean) {
        long future;
        String dateFormat = mNorsabexFlightBean.getDeptDate() + "-" + getRealStartTime(mNorsabexFlightBean);
        future = TimeUtil.getTimestampForDate(dateFormat);
        long minutes = (future - groupId) / MILLIS_MINUTE;
        return minutes > 45 && minutes <= 240;
    }

    /**
     * Uses the same parse as above, with the window (240, 720] minutes. Example: 5 h is 300 and
     * gives true; exactly 4 h is 240 and gives false.
     */
    public boolean isIn12HoursAnd4Hours(long groupId, NorsabexFlightBean mNorsabexFlightBean) {
        long future;
        String dateFormat = mNorsabexFlightBean.getDeptDate() + "-" + getRealStartTime(mNorsabexFlightBean);
        future = TimeUtil.getTimestampForDate(dateFormat);
        long minutes = (future - groupId) / MILLIS_MINUTE;
        return minutes > 240 && minutes <= 720;
    }

    /**
     * A boarding start notice always counts. A gate change counts only within 45 minutes of
     * departure, measured from groupId. A null bean or an empty type gives false.
     */
    public boolean isStartBoardingStatus(NorsabexFlightBean mNorsabexFlightBean, long groupId) {
        if (mNorsabexFlightBean != null && !TextUtils.isEmpty(mNorsabexFlightBean.getNotificationType())) {
            if (TextUtils.equals(mNorsabexFlightBean.getNotificationType(), "norsabex_flight_boarding_start_notification")) {
                return true;
            } else if (TextUtils.equals(mNorsabexFlightBean.getNotificationType(), "norsabex_flight_boarding_gate_change_notification")) {
                if (isIn45Minutes(groupId, mNorsabexFlightBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any departure no more than 45 minutes after groupId qualifies, including times already past.
     * Example: departure 30 min ago gives -1,800,000, which is ≤ 2,700,000, so the result is true.
     */
    public boolean isIn45Minutes(long groupId, NorsabexFlightBean norsabexFlightBean) {
        long future = FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean);
        return (future - groupId <= 45 * MILLIS_MINUTE);
    }

    /**
     * Returns the actual arrival string if its millis are positive, else the estimate if positive,
     * else the scheduled destination time. Zero or negative millis count as absent.
     */
    public String getRealEndTime(NorsabexFlightBean norsabexFlightBean) {
        long realArrive = FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean);
        long etaMillsis = FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean);
        if (realArrive > 0) {
            return norsabexFlightBean.getAta();
        }

        if (etaMillsis > 0) {
            return norsabexFlightBean.getEta();
        }
        return norsabexFlightBean.getDestTime();
    }

    /**
     * Same priority for departure. isIn4HoursAnd45Minutes and isIn12HoursAnd4Hours build their
     * timestamps from this string.
     */
    public String getRealStartTime(NorsabexFlightBean norsabexFlightBean) {
        long realStart = FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean);
        long etdMillsis = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
        if (realStart > 0) {
            return norsabexFlightBean.getAtd();
        }

        if (etdMillsis > 0) {
            return norsabexFlightBean.getEtd();
        }
        return norsabexFlightBean.getDeptTime();
    }

    //是否需要展示时区描述
    public boolean needShowTimeZoneDescription(NorsabexFlightBean bean) {
        if (bean == null) {
            return false;
        }
        //3.0版本
        if (featureVersionNorsabexUpgradeV3(bean)) {
            return !TextUtils.equals(bean.getDeptTimeZone(), bean.getDestTimeZone());
        } else {
            //旧状态，不展示
            return false;
        }
    }

    /**
     * Type 1 gives go-to-reserve on the book-opened notice and the reserve label elsewhere. Type 2
     * gives go-to-check-in on the online-check-in-opened notice and choose seat elsewhere. Type 3
     * gives boarding pass, and any other type gives "". getSupportBtnLinkInner matches these same
     * five labels.
     */
    private String getSupportBtnDisplayText(Context context, NorsabexFlightBean mNorsabexFlightBean, String notificationType) {
        int btnType = FlightUIHelper.getFunctionBtnType(mNorsabexFlightBean);
        String reserveTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_norsabex_reserve_check_in"));
        String reserveToCheckinTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_norsabex_goto_reserve_check_in"));
        String checkinTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_norsabex_goto_check_in"));
        String seatTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_terminal_choose_seat"));
        String boardTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass"));

        //1:预约值机 2:值机选座 3:登机牌
        String supportBtnText = "";
        if (btnType == 1) {
            supportBtnText = TextUtils.equals(notificationType, "norsabex_flight_book_opened_notification") ?
                    reserveToCheckinTitle : reserveTitle;
        } else if (btnType == 2) {
            supportBtnText = TextUtils.equals(notificationType, "norsabex_flight_online_checked_opend_notification") ?
                    checkinTitle : seatTitle;
        } else if (btnType == 3) {
            supportBtnText = boardTitle;
        }
        return supportBtnText;
    }

    /**
     * super doit 跳转到app的标识
     */
    public String getJumpLinkTagByFlightType(Context context, View flightFunctionView) {
        // Reads the label back from the visible support_info_button. Only choose seat and boarding
        // pass map to a tag. A reserve or go-to-check-in label, a hidden button or a missing child
        // view gives "".
        TextView tv = (TextView) flightFunctionView.findViewById(
                ResTool.getId(context, "support_info_button"));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            String seatTitle = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_terminal_choose_seat"));
            String boardTitle = context.getString(
                    ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass"));
            if (TextUtils.equals(seatTitle, tv.getText().toString())) {
                return "chedkIn";
            } else if (TextUtils.equals(boardTitle, tv.getText().toString())) {
                return "boardingPass";
            }
        }
        return "";
    }

    /**
     * Returns an empty link when the button view is missing or not visible. Otherwise the link is
     * resolved from the button's current text.
     */
    public String getSupportBtnLink(Context context, View flightFunctionView, NorsabexFlightBean mNorsabexFlightBean) {
        TextView tv = (TextView) flightFunctionView.findViewById(
                ResTool.getId(context, "support_info_button"));
        String link = "";
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            link = getSupportBtnLinkInner(context, tv.getText().toString(), mNorsabexFlightBean);
        }

        return link;
    }

    /**
     * Maps the label to a jump key. Choose seat or go-to-check-in gives "chedkIn", boarding pass
     * gives "boardingPass", and either reserve label gives "checkInParameter". Keys are resolved
     * through AssistantCardUtils.getJumpLink on the bean's jump URL list.
     */
    public String getSupportBtnLinkInner(Context context, String tvText, NorsabexFlightBean mNorsabexFlightBean) {

        String reserveTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_norsabex_reserve_check_in"));
        String reserveToCheckinTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_norsabex_goto_reserve_check_in"));
        String checkinTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_norsabex_goto_check_in"));
        String seatTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_terminal_choose_seat"));
        String boardTitle = context.getString(
                ResTool.getStringId(context, "vivo_superx_flight_terminal_boarding_pass"));

        String link = "";
        if (TextUtils.equals(seatTitle, tvText)
                || TextUtils.equals(checkinTitle, tvText)) {
            link = AssistantCardUtils.getJumpLink(mNorsabexFlightBean.getJumpUrlList(), "chedkIn");
        } else if (TextUtils.equals(boardTitle, tvText)) {
            link = AssistantCardUtils.getJumpLink(mNorsabexFlightBean.getJumpUrlList(), "boardingPass");
        } else if (TextUtils.equals(reserveTitle, tvText)
                || TextUtils.equals(reserveToCheckinTitle, tvText)) {
            link = AssistantCardUtils.getJumpLink(mNorsabexFlightBean.getJumpUrlList(), "checkInParameter");
        } else {
            // An unrecognized label, such as "--" from the first builder, logs and yields "".
            LogTool.d(TAG, "getSupportBtnLinkInner error no pair content == " );
            return "";
        }
        return link;
    }


    /**
     * Only nullness decides: a null bean gives LAYOUT_ID_DEFAULT and any other bean gives
     * LAYOUT_ID_SIMILAR_NEW_SUPERX_TEMPLATE. groupId does not affect the result.
     */
    public int getLayoutTypeByFlightType(NorsabexFlightBean mNorsabexFlightBean, long groupId) {
        if (mNorsabexFlightBean == null) {
            return LAYOUT_ID_DEFAULT;
        }
        return LAYOUT_ID_SIMILAR_NEW_SUPERX_TEMPLATE;
    }
}
