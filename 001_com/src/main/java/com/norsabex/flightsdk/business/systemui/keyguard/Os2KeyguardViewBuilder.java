/*
 * Turns one flight bean into a lock-screen card view, or into null when its notification type is
 * not recognised. makeView reads the notification type and the delay flag, then hands off to one
 * of seven private builders. getBoardView can in turn hand off to getRunningView. Each builder
 * inflates a new layout and looks up its child views by resource name through ResTool. It then
 * fills text, icons, colours and typefaces from the bean, using time and day helpers inherited
 * from KeyguardViewBuilder. The class declares no mutable fields, so calls do not depend on each
 * other or on their order.
 */
package com.norsabex.flightsdk.business.systemui.keyguard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.privotia.adapter.AodNorsaBexViewAdapterV2;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the lock-screen flight card for one NorsabexFlightBean. The card's layout and text are
 * chosen by the bean's notification type and its delay, check-in, security-check and in-airport
 * flags. Every builder inflates its layout with no parent, so the caller attaches and sizes the
 * returned view. Every builder also clears the root background to transparent.
 */
public class Os2KeyguardViewBuilder extends KeyguardViewBuilder {
    /**
     * Log tag for every LogTool call in this class.
     */
    private static final String TAG = "Os2KeyguardViewBuilder";

    /**
     * Routes the bean to a builder in a fixed order. Gate-change and delay notifications are
     * checked first, then the today/tomorrow/next-tomorrow types. Only then is the delay flag
     * checked, and for any other type it wins over the type itself. Unlisted types return null, so
     * callers must handle a null view. The view and viewGroup arguments are not read in this
     * method.
     */
    @Override
    public View makeView(NorsabexFlightBean norsabexFlightBean, Context context, View view, ViewGroup viewGroup) {
        View targetView;
        String notificationTypeOS2 = norsabexFlightBean.getNotificationType();
        LogTool.d(TAG, "notificationTypeOS2 = " + notificationTypeOS2);
        // For these two types isDelay only picks the variant: a delayed flight gets the red delay
        // card with the gate, and an on-time one gets the white-badge gate card.
        if ("norsabex_flight_boarding_gate_change_notification".equals(notificationTypeOS2) || "norsabex_flight_delay_notification".equals(notificationTypeOS2)) {
            if (isDelay(norsabexFlightBean)) {
                targetView = getDelayBoardChangeView(context, norsabexFlightBean);
            } else {
                targetView = getSpecialFlightBoardChangeView(context, norsabexFlightBean);
            }
        } else if ("norsabex_flight_todaygo_notification".equals(notificationTypeOS2) ||
                "norsabex_flight_tomorrowgo_notification".equals(notificationTypeOS2)
                || "norsabex_flight_next_tomorrowgo_notification".equals(notificationTypeOS2)) {
            // These types skip the delay check and go straight to getRunningView, which picks the
            // "tomorrow" or same-day layout itself.
            targetView = getRunningView(context, norsabexFlightBean);
        } else {
            // Because this check comes before every type test below, a delayed cancel, boarding or
            // baggage notification still gets the delay card.
            if (isDelay(norsabexFlightBean)) {
                targetView = getDelayView(context, norsabexFlightBean);
            } else if ("norsabex_flight_cancel_notification".equals(notificationTypeOS2)) {
                // Cancelled flights get the red round-point card that shows the scheduled
                // departure time and departure airport.
                targetView = getRoundPointAnnounceView(context, norsabexFlightBean);
            } else if ("norsabex_flight_boarding_start_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_securityCheck_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_before_45min_provider_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_boarding_urge_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_already_boarded_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_boarding_finish_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_dept_terminal_change_notification".equals(notificationTypeOS2)) {
                // Boarding-stage and terminal-change types all share getBoardView, whose switch
                // sets the title and which fields to show.
                targetView = getBoardView(context, norsabexFlightBean);
            } else if ("norsabex_flight_take_off_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_purchase_trigger_notification ".equals(notificationTypeOS2)
                    || "norsabex_flight_waitgo_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_online_checked_opend_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_book_opened_notification".equals(notificationTypeOS2)) {
                // Purchase, waiting and ticketing-stage types show the flight as an arrival
                // summary with the running view.
                targetView = getRunningView(context, norsabexFlightBean);
            } else if ("norsabex_flight_arrival_station_notification".equals(notificationTypeOS2)
                    || "norsabex_flight_checked_in_notification".equals(notificationTypeOS2)) {
                // 18000000 ms is five hours. For example, a flight departing in six hours gives
                // 21600000 ≥ 18000000 and gets the running view, while one departing in four hours
                // gives 14400000 and gets the board view. A departure time already in the past
                // gives a negative difference and also goes to the board view.
                if (FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean)
                        - System.currentTimeMillis() >= 18000000L) {
                    targetView = getRunningView(context, norsabexFlightBean);
                } else {
                    targetView = getBoardView(context, norsabexFlightBean);
                }
            } else if ("norsabex_flight_baggage_notification".equals(notificationTypeOS2) ||
                    "norsabex_flight_arrived_dest_notication".equals(notificationTypeOS2) ||
                    "norsabex_flight_bag_change_notification".equals(notificationTypeOS2)) {
                // Arrival and baggage types show the baggage carousel card.
                targetView = getBaggageView(context, norsabexFlightBean);
            } else {
                // Unrecognised types are only logged; the null below reaches the caller unchanged.
                LogTool.d(TAG, "makeView notificationType is other, notificationType: " + notificationTypeOS2);
                targetView = null;
            }
        }
        LogTool.d(TAG, "makeView targetView:" + targetView);
        return targetView;
    }

    /**
     * Builds the cancellation card: the flight number in white on a red badge, a red round tip,
     * the cancel title, the departure time and the departure airport with its terminal.
     */
    private View getRoundPointAnnounceView(Context context, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getRoundPointAnnounceView");
        // Resources are resolved by name at run time through ResTool, so a renamed layout or id
        // breaks only at run time and not at compile time.
        @SuppressLint("ResourceType")
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point");
        @SuppressLint("ResourceType")
        View v = LayoutInflater.from(context).inflate(viewId, null, false);
        TextView kgSuperxContentTip = v.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        TextView kgSuperxContentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView kgSuperxContentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView kgSuperxTitle = v.findViewById(ResTool.getId(context, "kg_superx_title"));
        ImageView imageView = v.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        ImageView bgBgImg = v.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        v.setBackgroundColor(Color.TRANSPARENT);
        // White text on the red shape drawable set just below forms the flight-number badge.
        kgSuperxContentTip.setText(norsabexFlightBean.getFlightNo());
        kgSuperxContentTip.setTextColor(Color.parseColor("#ffffff"));
        @SuppressLint("ResourceType")
        Drawable bgDrawable = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_shape_red"));
        bgBgImg.setBackground(bgDrawable);
        @SuppressLint("ResourceType")
        Drawable drawable = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_round_tip_red"));
        imageView.setImageDrawable(drawable);
        // The planned, estimated and real departure times go to the inherited
        // getTicketDepartureTimeMillis, which picks the one to show. The result is formatted in
        // the departure airport's time zone, not the device's.
        kgSuperxContentMessage.setText(getTimeString(getTicketDepartureTimeMillis(
                FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                norsabexFlightBean.getDeptTimeZone()));
        // The terminal is appended with no separator, so an airport name "X" with terminal "T2"
        // shows as "XT2". When the terminal is empty, only the name is shown.
        if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
            kgSuperxContentExtra.setText(FlightBeanUtils.getRefactorAirportName(
                    norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()));
        } else {
            kgSuperxContentExtra.setText(FlightBeanUtils.getRefactorAirportName(
                    norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()) +
                    norsabexFlightBean.getDeptTerminal());
        }
        // #80000000 is black with alpha 0x80 (128 of 255), so the extra line is drawn at about
        // half opacity below the solid black message.
        kgSuperxContentExtra.setTextColor(Color.parseColor("#80000000"));
        kgSuperxContentMessage.setTextColor(Color.parseColor("#000000"));
        kgSuperxTitle.setText(context.getString(ResTool.getStringId(context, "vivo_cancel")));
        // Typefaces are applied after all text is set, each with the number KeyguardTypeface takes
        // for that role: 80 for the badge, 70 for the main message and 60 for secondary lines.
        KeyguardTypeface.setTypeface(60, kgSuperxTitle);
        KeyguardTypeface.setTypeface(80, kgSuperxContentTip);
        KeyguardTypeface.setTypeface(70, kgSuperxContentMessage);
        KeyguardTypeface.setTypeface(60, kgSuperxContentExtra);
        return v;
    }

    /**
     * Builds the baggage card: an airplane icon, the formatted carousel number as the message, and
     * a fixed label as the extra line. A changed carousel is shown next to it.
     */
    private View getBaggageView(Context context, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getBaggageView");
        @SuppressLint("ResourceType")
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_baggae");
        @SuppressLint("ResourceType")
        View v = LayoutInflater.from(context).inflate(viewId, null, false);
        ImageView superxContentIcon = v.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        TextView superxContentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView superxContentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        v.setBackgroundColor(Color.TRANSPARENT);
        @SuppressLint("ResourceType") Drawable drawable
                = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_airplane"));
        superxContentIcon.setImageDrawable(drawable);
        // The carousel text comes from the NorsabexBeautifyUtil singleton, which formats it from
        // the bean.
        superxContentMessage.setText(NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(norsabexFlightBean));
        superxContentExtra.setText(context.getString(ResTool.getStringId(context,
                "vivo_keyguard_superx_flight_gage")));
        superxContentExtra.setTextColor(Color.parseColor("#80000000"));
        //前后行李不同的时候，需要处理
        if (!TextUtils.isEmpty(norsabexFlightBean.getOldCarousel())) {
            // Runs only when an old carousel is recorded. The label turns #E3474D and the old
            // number appears struck through beside the new one. Without an old carousel the label
            // keeps the half-opaque black set above, and the old-number view keeps its layout
            // visibility.
            superxContentExtra.setTextColor(Color.parseColor("#E3474D"));
            TextView kgSuperxOldBaggaeNumText = v.findViewById(ResTool.getId(context, "kg_superx_old_baggae_num"));
            kgSuperxOldBaggaeNumText.setVisibility(View.VISIBLE);
            kgSuperxOldBaggaeNumText.setText(norsabexFlightBean.getOldCarousel());
            // 旧行李转盘号加删除线
            kgSuperxOldBaggaeNumText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
                    + Paint.STRIKE_THRU_TEXT_FLAG);
            // The HanYi typeface is set first and KeyguardTypeface is applied right after to the
            // same view, so the later call's result is what remains if both change the typeface.
            kgSuperxOldBaggaeNumText.setTypeface(TypefaceUtils.getHanYiTypeface(context, 60));
            KeyguardTypeface.setTypeface(60, kgSuperxOldBaggaeNumText);
        }
        superxContentMessage.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(70, superxContentMessage);
        KeyguardTypeface.setTypeface(60, superxContentExtra);
        return v;
    }

    /**
     * Builds the delay card shared by every delayed notification that makeView does not send to
     * the gate-change delay card. It always has a red round tip, the delay title and the flight
     * number on a red badge. The switch on the notification type decides which two or three
     * labelled values fill the body.
     */
    private View getDelayView(Context context, NorsabexFlightBean norsabexFlightBean) {
        // The type must be non-null here, because a switch on a String throws NullPointerException
        // for null.
        String notificationType = norsabexFlightBean.getNotificationType();
        LogTool.d(TAG, "makeView getDelayView; notificationType: " + notificationType);
        @SuppressLint("ResourceType")
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point_board");
        @SuppressLint("ResourceType")
        View v = LayoutInflater.from(context).inflate(viewId, null, false);
        v.setBackgroundColor(Color.TRANSPARENT);
        ImageView roundPoint = v.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        TextView kgSuperxTitle = v.findViewById(ResTool.getId(context, "kg_superx_title"));
        TextView contentTip = v.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        ImageView bgImage = v.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        TextView contentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView flyText = v.findViewById(ResTool.getId(context, "kg_superx_fly_text"));
        TextView contentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView gateText = v.findViewById(ResTool.getId(context, "kg_superx_gate_text"));
        TextView contentExtraV2 = v.findViewById(ResTool.getId(context, "kg_superx_content_extra_v2"));
        TextView gateTextV2 = v.findViewById(ResTool.getId(context, "kg_superx_gate_text_v2"));
        // Only some branches set this second-row container to VISIBLE; in the others it keeps
        // whatever visibility the layout gives it.
        View v2MessageContainer = v.findViewById(ResTool.getId(context, "kg_superx_extra_v2_message_contianer"));

        @SuppressLint("ResourceType")
        Drawable drawOval = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_round_tip_red"));
        // The red tip and the delay title are set before the switch, so every branch below shares
        // them.
        roundPoint.setImageDrawable(drawOval);
        kgSuperxTitle.setText(context.getString(ResTool.getStringId(context,
                "vivo_keyguard_superx_flight_train_delay_manual")));
        contentTip.setText(norsabexFlightBean.getFlightNo());
        contentTip.setTextColor(Color.parseColor("#ffffff"));
        @SuppressLint("ResourceType")
        Drawable bgDrawable = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_shape_red"));
        bgImage.setBackground(bgDrawable);
        // Each case fills the same pairs of views: contentMessage with flyText as its label,
        // contentExtra with gateText, and sometimes contentExtraV2 with gateTextV2.
        switch (notificationType) {
            case "norsabex_flight_online_checked_opend_notification":
            case "norsabex_flight_waitgo_notification":
            case "norsabex_flight_purchase_trigger_notification ":
            case "norsabex_flight_book_opened_notification":
                // Ticketing and waiting types show only the departure time and the departure
                // airport. Both labels are hidden, so the values themselves get the room.
                contentMessage.setText(getTimeString(getTicketDepartureTimeMillis(
                        FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                        norsabexFlightBean.getDeptTimeZone()));
                flyText.setVisibility(View.GONE);
                // Widens the message to 1.3 times its maximum width; for example, a 200 px maximum
                // gives 260 px. getMaxWidth returns a pixel value only when the layout sets the
                // maximum in pixels, and -1 otherwise.
                int messageWidth = (int) (contentMessage.getMaxWidth() * 1.3f);
                contentMessage.setWidth(messageWidth);
                if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                    contentExtra.setText(FlightBeanUtils.getRefactorAirportName(
                            norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()));
                } else {
                    contentExtra.setText(FlightBeanUtils.getRefactorAirportName(
                            norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()) +
                            norsabexFlightBean.getDeptTerminal());
                }
                // The airport line gets the same width as the time above it, so both lines line
                // up.
                contentExtra.setWidth(messageWidth);
                gateText.setVisibility(View.GONE);
                break;
            // Security check shows the gate, or "--" when it is empty, and the raw
            // boarding-open-time string under the boarding label.
            case "norsabex_flight_securityCheck_notification":
                contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                        norsabexFlightBean.getBoardingGate() : "--");
                flyText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_bording_gate")));
                // The raw getBoardingOpenTime value is shown as is, with no "--" fallback, unlike
                // the HH:mm form used in the default branch below.
                contentExtra.setText(norsabexFlightBean.getBoardingOpenTime());
                gateText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_bording")));
                break;
            // Checked-in shows the gate and the check-in counter. It also opens the second row for
            // the chosen departure time under the fly label.
            case "norsabex_flight_checked_in_notification":
                contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                        norsabexFlightBean.getBoardingGate() : "--");
                flyText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_bording_gate")));
                contentExtra.setText(norsabexFlightBean.getCheckinCounter());
                gateText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_wating_gate")));
                v2MessageContainer.setVisibility(View.VISIBLE);
                contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                        FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                        norsabexFlightBean.getDeptTimeZone()));
                gateTextV2.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_fly")));
                break;
            // Every other delayed type is decided by the time type from AodNorsaBexViewAdapterV2.
            // Value 0, logged as IN_45_MIN, shows the gate and seat. Otherwise the security-check
            // status, then the check-in status, picks the content.
            default:
                if (AodNorsaBexViewAdapterV2.getTimeType(norsabexFlightBean) == 0) {
                    LogTool.d(TAG, "IN_45_MIN");
                    contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                            "--" : norsabexFlightBean.getBoardingGate());
                    flyText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_bording_gate")));
                    contentExtra.setText(!TextUtils.isEmpty(norsabexFlightBean.getSeatNum()) ?
                            norsabexFlightBean.getSeatNum() : "--");
                    gateText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_train_seat_num")));
                } else {
                    // Security-check status shows the gate and the boarding-open time in HH:mm
                    // from FlightBeanUtils. When that string is empty, "--" is shown instead.
                    if (norsabexFlightBean.isSecurityCheckStatus() ||
                            "norsabex_flight_securityCheck_notification".equals(norsabexFlightBean.getNotificationType())) {
                        LogTool.d(TAG, "isSecurityCheckStatus");
                        contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                                "--" : norsabexFlightBean.getBoardingGate());
                        flyText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_bording_gate")));
                        contentExtra.setText(!TextUtils.isEmpty(FlightBeanUtils.getBoardingOpenTimeHM(norsabexFlightBean)) ?
                                FlightBeanUtils.getBoardingOpenTimeHM(norsabexFlightBean) : "--");
                        gateText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_bording")));
                    } else if (norsabexFlightBean.isUserCheckinStatus()) {
                        // Checked in: the gate comes first, the counter second, and the departure
                        // time goes on the second row.
                        LogTool.d(TAG, "isUserCheckinStatus");
                        contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                                norsabexFlightBean.getBoardingGate() : "--");
                        flyText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_bording_gate")));
                        contentExtra.setText(norsabexFlightBean.getCheckinCounter());
                        gateText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_wating_gate")));
                        v2MessageContainer.setVisibility(View.VISIBLE);
                        contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                                FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                                norsabexFlightBean.getDeptTimeZone()));
                        gateTextV2.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_fly")));
                    } else {
                        // Not checked in: the counter and the gate swap places, so the counter
                        // leads and the gate becomes the secondary value. The departure time still
                        // goes on the second row.
                        LogTool.d(TAG, "is not CheckinStatus");
                        contentMessage.setText(norsabexFlightBean.getCheckinCounter());
                        flyText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_wating_gate")));
                        contentExtra.setText(!TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                                norsabexFlightBean.getBoardingGate() : "--");
                        gateText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_bording_gate")));
                        v2MessageContainer.setVisibility(View.VISIBLE);
                        contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                                FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                                norsabexFlightBean.getDeptTimeZone()));
                        gateTextV2.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_fly")));
                    }
                }
                break;
        }
        // All eight text views get their typeface whatever branch ran, including views a branch
        // hid or left empty.
        KeyguardTypeface.setTypeface(60, kgSuperxTitle);
        KeyguardTypeface.setTypeface(80, contentTip);
        KeyguardTypeface.setTypeface(70, contentMessage);
        KeyguardTypeface.setTypeface(60, contentExtra);
        KeyguardTypeface.setTypeface(60, gateText);
        KeyguardTypeface.setTypeface(60, flyText);
        KeyguardTypeface.setTypeface(60, contentExtraV2);
        KeyguardTypeface.setTypeface(60, gateTextV2);
        // A marquee only scrolls on a selected TextView, which is why setSelected(true) follows
        // it. Of these views, contentMessage and gateText are set as selected.
        contentMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        contentMessage.setSelected(true);
        contentExtra.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        gateText.setSelected(true);
        return v;
    }

    /**
     * Removes every occurrence of "机场" from the name; for example, "中心机场" becomes "中心". replaceAll
     * treats the pattern as a regular expression, but it has no special characters, so it matches
     * literally. A null name throws NullPointerException at contains. Some builders call this
     * one-argument form, while others call FlightBeanUtils.getRefactorAirportName, which also
     * receives the city name.
     */
    private String getRefactorAirportName(@NotNull String airportName) {
        if (airportName.contains("机场")) {
            return airportName.replaceAll("机场", "");
        }
        return airportName;
    }

    /**
     * Sets the given label to #E3474D when the bean records an old boarding gate, marking a gate
     * change. It never resets the colour, so it depends on being called on a freshly inflated
     * view. A null view is skipped.
     */
    private void updateBordingChange(Context context, NorsabexFlightBean norsabexFlightBean, TextView targetView) {
        if (!TextUtils.isEmpty(norsabexFlightBean.getOldBoardingGate()) &&
                targetView != null) { //前后登机口不同时显示变更颜色
            LogTool.d(TAG, "updateBordingChange Color");
            targetView.setTextColor(Color.parseColor("#E3474D"));
        }
    }

    /**
     * Builds the card for boarding-stage, security-check, checked-in and terminal-change
     * notifications. The switch picks the icon (round tip or airplane), the title and which of
     * gate, seat, counter, time and airport fill the three value rows. One branch may return a
     * running view instead of this layout. After the switch, the gate-change colour, text colours,
     * typefaces and marquees are applied to whatever was filled.
     */
    private View getBoardView(Context context, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getBoardView");
        @SuppressLint("ResourceType")
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point_board");
        @SuppressLint("ResourceType")
        View v = LayoutInflater.from(context).inflate(viewId, null, false);
        v.setBackgroundColor(Color.TRANSPARENT);
        ImageView roundPoint = v.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        TextView kgSuperxTitle = v.findViewById(ResTool.getId(context, "kg_superx_title"));
        TextView contentTip = v.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        ImageView bgDrawabImg = v.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        TextView contentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView flyText = v.findViewById(ResTool.getId(context, "kg_superx_fly_text"));
        TextView contentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView gateText = v.findViewById(ResTool.getId(context, "kg_superx_gate_text"));
        TextView contentExtraV2 = v.findViewById(ResTool.getId(context, "kg_superx_content_extra_v2"));
        TextView gateTextV2 = v.findViewById(ResTool.getId(context, "kg_superx_gate_text_v2"));
        View v2MessageContainer = v.findViewById(ResTool.getId(context, "kg_superx_extra_v2_message_contianer"));

        // As in getDelayView, this switch needs a non-null type.
        String notificationType = norsabexFlightBean.getNotificationType();
        contentTip.setText(norsabexFlightBean.getFlightNo());
        contentTip.setTextColor(Color.parseColor("#ffffff"));
        // This card's flight-number badge uses the norsabex shape with white text, not the red
        // shape of the delay and cancel cards.
        @SuppressLint("ResourceType")
        Drawable bgDrawable = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_shape_norsabex"));
        bgDrawabImg.setBackground(bgDrawable);
        switch (notificationType) {
            // Active boarding types show a round tip and a title, with the gate as the main value
            // and the seat as the secondary one. An empty gate or seat shows "--".
            case "norsabex_flight_boarding_start_notification":
            case "norsabex_flight_boarding_finish_notification":
            case "norsabex_flight_boarding_urge_notification":
                @SuppressLint("ResourceType") Drawable ovalTipDrawable
                        = context.getDrawable(ResTool.getDrawableId(context,
                        "vivo_keyguard_superx_round_tip_norsabex"));
                roundPoint.setImageDrawable(ovalTipDrawable);
                // The title is chosen from three types: start and urge have their own strings, and
                // the remaining case, boarding finish, gets the finish string.
                if ("norsabex_flight_boarding_start_notification".equals(notificationType)) {
                    kgSuperxTitle.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_start_boarding_text")));
                } else if ("norsabex_flight_boarding_urge_notification".equals(notificationType)) {
                    kgSuperxTitle.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_boarding_rush_text_os2")));
                } else {
                    kgSuperxTitle.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_finish_boarding_text")));
                }
                contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                        "--" : norsabexFlightBean.getBoardingGate());
                flyText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_bording_gate")));
                // Despite its name, this variable holds whatever the secondary value is in each
                // case, here the seat. It is declared in this first case but assigned in later
                // ones, which compiles because all cases of a switch share one block scope. Moving
                // this declaration into a braced block would break the later assignments.
                String boredingGate = !TextUtils.isEmpty(norsabexFlightBean.getSeatNum()) ?
                        norsabexFlightBean.getSeatNum() : "--";
                contentExtra.setText(boredingGate);
                gateText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_train_seat_num")));
                break;
            // The 45-minute and security-check types first test the time type. Value 0 (IN_45_MIN)
            // shows the gate and seat. Otherwise the security-check status, then the check-in
            // status, then the in-airport flag decides.
            case "norsabex_flight_before_45min_provider_notification":
            case "norsabex_flight_securityCheck_notification":
                if (AodNorsaBexViewAdapterV2.getTimeType(norsabexFlightBean) == 0) {
                    LogTool.d(TAG, "IN_45_MIN");
                    @SuppressLint("ResourceType") Drawable drawable1
                            = context.getDrawable(ResTool.getDrawableId(context,
                            "vivo_keyguard_superx_20_airplane"));
                    roundPoint.setImageDrawable(drawable1);
                    kgSuperxTitle.setText("");
                    contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                            "--" : norsabexFlightBean.getBoardingGate());
                    flyText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_bording_gate")));
                    boredingGate = !TextUtils.isEmpty(norsabexFlightBean.getSeatNum()) ?
                            norsabexFlightBean.getSeatNum() : "--";
                    contentExtra.setText(boredingGate);
                    gateText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_train_seat_num")));
                } else {
                    // True for a bean flagged as past security, and always true for the
                    // securityCheck notification type. Either shows the gate and the HH:mm
                    // boarding-open time with an empty title.
                    if (norsabexFlightBean.isSecurityCheckStatus() ||
                            "norsabex_flight_securityCheck_notification".equals(norsabexFlightBean.getNotificationType())) {
                        LogTool.d(TAG, "isSecurityCheckStatus");
                        @SuppressLint("ResourceType") Drawable mdrawable
                                = context.getDrawable(ResTool.getDrawableId(context,
                                "vivo_keyguard_superx_20_airplane"));
                        roundPoint.setImageDrawable(mdrawable);
                        kgSuperxTitle.setText("");
                        contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                                "--" : norsabexFlightBean.getBoardingGate());
                        flyText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_bording_gate")));
                        boredingGate = !TextUtils.isEmpty(FlightBeanUtils.getBoardingOpenTimeHM(norsabexFlightBean)) ?
                                FlightBeanUtils.getBoardingOpenTimeHM(norsabexFlightBean) : "--";
                        contentExtra.setText(boredingGate);
                        gateText.setText(context.getString(ResTool.getStringId(context,
                                "vivo_keyguard_superx_flight_bording")));
                    } else if (norsabexFlightBean.isUserCheckinStatus()) {
                        // Checked in but not yet through security. A departure at least five hours
                        // away swaps the whole card for the running view.
                        LogTool.d(TAG, "isUserCheckinStatus");
                        // The early return drops the layout inflated above and skips the
                        // gate-change colouring after the switch. For example, 21600000 ms (six
                        // hours) ≥ 18000000 returns the running view.
                        if (FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean) -
                                System.currentTimeMillis() >= 18000000L) {
                            return getRunningView(context, norsabexFlightBean);
                        }
                        @SuppressLint("ResourceType") Drawable d
                                = context.getDrawable(ResTool.getDrawableId(context,
                                "vivo_keyguard_superx_20_airplane"));
                        roundPoint.setImageDrawable(d);
                        kgSuperxTitle.setText("");
                        if (v2MessageContainer != null) {
                            v2MessageContainer.setVisibility(View.VISIBLE);
                        }
                        // Outside the departure airport the counter leads, followed by the
                        // departure time, with the airport and terminal on the second row. Inside
                        // it, the gate leads, followed by the counter, with the time on the second
                        // row.
                        if (!norsabexFlightBean.isInDepAirPort) {
                            contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ?
                                    norsabexFlightBean.getCheckinCounter() : "--");
                            flyText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_wating_gate")));
                            boredingGate = getTimeString(getTicketDepartureTimeMillis(
                                    FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                                    norsabexFlightBean.getDeptTimeZone());
                            contentExtra.setText(boredingGate);
                            gateText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_fly")));
                            if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                                contentExtraV2.setText(FlightBeanUtils.getRefactorAirportName(
                                        norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()));
                            } else {
                                contentExtraV2.setText(FlightBeanUtils.getRefactorAirportName(
                                        norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()) +
                                        norsabexFlightBean.getDeptTerminal());
                            }
                        } else {
                            contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                                    "--" : norsabexFlightBean.getBoardingGate());
                            flyText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_bording_gate")));
                            boredingGate = !TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ?
                                    norsabexFlightBean.getCheckinCounter() : "--";
                            contentExtra.setText(boredingGate);
                            gateText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_wating_gate")));
                            contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                                    FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                                    norsabexFlightBean.getDeptTimeZone()));
                            gateTextV2.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_fly")));
                        }
                    } else {
                        LogTool.d(TAG, "is not CheckinStatus; isInDepAirPort:" + norsabexFlightBean.isInDepAirPort);
                        // Not checked in. Inside the airport the counter leads, then the gate,
                        // then the departure time on the second row. Outside it, the counter, the
                        // time and the airport follow.
                        if (norsabexFlightBean.isInDepAirPort) {
                            @SuppressLint("ResourceType") Drawable d
                                    = context.getDrawable(ResTool.getDrawableId(context,
                                    "vivo_keyguard_superx_20_airplane"));
                            roundPoint.setImageDrawable(d);
                            kgSuperxTitle.setText("");
                            contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ? "--"
                                    : norsabexFlightBean.getCheckinCounter());
                            flyText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_wating_gate")));
                            boredingGate = !TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                                    norsabexFlightBean.getBoardingGate() : "--";
                            contentExtra.setText(boredingGate);
                            gateText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_bording_gate")));
                            v2MessageContainer.setVisibility(View.VISIBLE);
                            contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                                    FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                                    norsabexFlightBean.getDeptTimeZone()));
                            gateTextV2.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_fly")));
                        } else {
                            @SuppressLint("ResourceType") Drawable d
                                    = context.getDrawable(ResTool.getDrawableId(context,
                                    "vivo_keyguard_superx_20_airplane"));
                            roundPoint.setImageDrawable(d);
                            kgSuperxTitle.setText("");
                            contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ?
                                    norsabexFlightBean.getCheckinCounter() : "--");
                            flyText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_wating_gate")));
                            boredingGate = getTimeString(getTicketDepartureTimeMillis(
                                    FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                                    FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                                    norsabexFlightBean.getDeptTimeZone());
                            contentExtra.setText(boredingGate);
                            gateText.setText(context.getString(ResTool.getStringId(context,
                                    "vivo_keyguard_superx_flight_fly")));
                            v2MessageContainer.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                                // Uses the one-argument getRefactorAirportName, which strips only
                                // "机场" and never looks at the city name. The checked-in branches
                                // use the FlightBeanUtils two-argument form instead.
                                contentExtraV2.setText(getRefactorAirportName(norsabexFlightBean.getDeptAirportName()));
                            } else {
                                contentExtraV2.setText(getRefactorAirportName(norsabexFlightBean.getDeptAirportName()) +
                                        norsabexFlightBean.getDeptTerminal());
                            }
                        }
                    }
                }
                break;
            // Already boarded: the seat is the main value and the departure time the secondary
            // one, with a round tip and the already-boarded title.
            case "norsabex_flight_already_boarded_notification":
                @SuppressLint("ResourceType") Drawable drawable1
                        = context.getDrawable(ResTool.getDrawableId(context,
                        "vivo_keyguard_superx_round_tip_norsabex"));
                roundPoint.setImageDrawable(drawable1);
                kgSuperxTitle.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_already_boarding_text")));
                contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getSeatNum()) ?
                        norsabexFlightBean.getSeatNum() : "--");
                flyText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_train_seat_num")));
                contentExtra.setText(getTimeString(getTicketDepartureTimeMillis(
                        FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                        norsabexFlightBean.getDeptTimeZone()));
                gateText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_fly")));
                break;
            // makeView sends checked-in beans here only when departure is under five hours away,
            // so this case, unlike the check-in branch above, has no five-hour test of its own.
            case "norsabex_flight_checked_in_notification":
                @SuppressLint("ResourceType") Drawable drawable
                        = context.getDrawable(ResTool.getDrawableId(context,
                        "vivo_keyguard_superx_20_airplane"));
                roundPoint.setImageDrawable(drawable);
                kgSuperxTitle.setText("");
                if (v2MessageContainer != null) {
                    v2MessageContainer.setVisibility(View.VISIBLE);
                }
                // Same split as the check-in branch above. Outside the airport it shows the
                // counter, the time and the airport row; inside, the gate, the counter and the
                // time row.
                if (!norsabexFlightBean.isInDepAirPort) {
                    LogTool.d(TAG, "!isInDepAirPort");
                    contentMessage.setText(!TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ?
                            norsabexFlightBean.getCheckinCounter() : "--");
                    flyText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_wating_gate")));
                    boredingGate = getTimeString(getTicketDepartureTimeMillis(
                            FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                            FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                            FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                            norsabexFlightBean.getDeptTimeZone());
                    contentExtra.setText(boredingGate);
                    gateText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_fly")));
                    if (TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal())) {
                        contentExtraV2.setText(FlightBeanUtils.getRefactorAirportName(
                                norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()));
                    } else {
                        contentExtraV2.setText(FlightBeanUtils.getRefactorAirportName(
                                norsabexFlightBean.getDeptAirportName(), norsabexFlightBean.getDeptCityName()) +
                                norsabexFlightBean.getDeptTerminal());
                    }
                } else {
                    LogTool.d(TAG, "isInDepAirPort");
                    contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                            "--" : norsabexFlightBean.getBoardingGate());
                    flyText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_bording_gate")));
                    boredingGate = !TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ?
                            norsabexFlightBean.getCheckinCounter() : "--";
                    contentExtra.setText(boredingGate);
                    gateText.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_wating_gate")));
                    contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                            FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                            FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                            FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                            norsabexFlightBean.getDeptTimeZone()));
                    gateTextV2.setText(context.getString(ResTool.getStringId(context,
                            "vivo_keyguard_superx_flight_fly")));
                }
                break;
            // Of the types makeView sends to this method, the terminal-change type and the
            // arrival-station type (under five hours) land here. They show the counter, the gate
            // and the departure time row.
            default:
                LogTool.d(TAG, "other status");
                @SuppressLint("ResourceType") Drawable d
                        = context.getDrawable(ResTool.getDrawableId(context,
                        "vivo_keyguard_superx_20_airplane"));
                roundPoint.setImageDrawable(d);
                kgSuperxTitle.setText("");
                contentMessage.setText(TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ? "--"
                        : norsabexFlightBean.getCheckinCounter());
                flyText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_wating_gate")));
                boredingGate = !TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ?
                        norsabexFlightBean.getBoardingGate() : "--";
                contentExtra.setText(boredingGate);
                gateText.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_bording_gate")));
                v2MessageContainer.setVisibility(View.VISIBLE);
                contentExtraV2.setText(getTimeString(getTicketDepartureTimeMillis(
                        FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                        norsabexFlightBean.getDeptTimeZone()));
                gateTextV2.setText(context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_fly")));
                break;
        }
        // Runs after every case, so a recorded old gate turns gateText #E3474D whatever label that
        // case put in it.
        updateBordingChange(context, norsabexFlightBean, gateText);
        // #BF000000 is black at alpha 191 of 255, about 75% opaque. This colour and the black
        // title apply to every case, replacing any colour the layout gave these views.
        contentExtra.setTextColor(Color.parseColor("#BF000000"));
        kgSuperxTitle.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(60, kgSuperxTitle);
        KeyguardTypeface.setTypeface(80, contentTip);
        KeyguardTypeface.setTypeface(70, contentMessage);
        KeyguardTypeface.setTypeface(60, contentExtra);
        KeyguardTypeface.setTypeface(60, gateText);
        KeyguardTypeface.setTypeface(60, flyText);
        KeyguardTypeface.setTypeface(60, contentExtraV2);
        KeyguardTypeface.setTypeface(60, gateTextV2);
        // All three value views scroll when too long, because each is both set to marquee and
        // selected.
        contentMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        contentMessage.setSelected(true);
        flyText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        flyText.setSelected(true);
        contentExtra.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        contentExtra.setSelected(true);
        return v;
    }

    /**
     * Builds the summary card. It uses the "tomorrow" layout with a day badge when the type is
     * tomorrow or next tomorrow, or when the inherited dayDiff finds the flight time one day after
     * now. Otherwise it uses the plain same-day layout. Both layouts show the arrival time and the
     * destination airport.
     */
    private View getRunningView(Context context, NorsabexFlightBean norsabexFlightBean) {
        String destTerminal;
        long flightTime;

        // For take-off, flightTime is chosen from the planned, estimated and real arrival times.
        // It is only used as input to the dayDiff test below.
        if ("norsabex_flight_take_off_notification".equals(norsabexFlightBean.getNotificationType())) {
            flightTime = getTicketArrivalTimeMillis(
                    FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean));
            if (TextUtils.isEmpty(norsabexFlightBean.getDestTerminal())) {
                destTerminal = getRefactorAirportName(norsabexFlightBean.getDestAirportName());
            } else {
                destTerminal = getRefactorAirportName(norsabexFlightBean.getDestAirportName()) +
                        norsabexFlightBean.getDestTerminal();
            }
        } else {
            // For other types, the planned departure time is passed as both of the first two
            // arguments and getDepartTimeInMillis as the third, so flightTime comes from departure
            // times.
            flightTime = getTicketArrivalTimeMillis(
                    FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean));
            if (TextUtils.isEmpty(norsabexFlightBean.getDestTerminal())) {
                destTerminal = getRefactorAirportName(norsabexFlightBean.getDeptAirportName());
            } else {
                destTerminal = getRefactorAirportName(norsabexFlightBean.getDeptAirportName()) +
                        norsabexFlightBean.getDeptTerminal();
            }
        }
        View targetView; //DayDiff
        long currentTime = System.currentTimeMillis();
        String day = "";
        // Because of the short-circuit ||, dayDiff runs only for types other than tomorrow and
        // next tomorrow. It compares the current time in the departure time zone with flightTime
        // in the destination time zone.
        if ("norsabex_flight_next_tomorrowgo_notification".equals(norsabexFlightBean.getNotificationType()) ||
                "norsabex_flight_tomorrowgo_notification".equals(norsabexFlightBean.getNotificationType())
                || dayDiff(currentTime, norsabexFlightBean.getDeptTimeZone(), flightTime,
                norsabexFlightBean.getDestTimeZone()) == 1) {
            LogTool.d(TAG, "makeView getRunningView, dayDiff == 1");
            @SuppressLint("ResourceType")
            int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip");
            @SuppressLint("ResourceType")
            View v = LayoutInflater.from(context).inflate(viewId, null, false);
            ImageView superxContentIcon = v.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            TextView superxContentTip = v.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            ImageView superxBg = v.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
            TextView superxContentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            TextView superxContentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            v.setBackgroundColor(Color.TRANSPARENT);
            @SuppressLint("ResourceType") Drawable drawable
                    = context.getDrawable(ResTool.getDrawableId(context,
                    "vivo_keyguard_superx_20_airplane"));
            superxContentIcon.setImageDrawable(drawable);
            // Only next-tomorrow gets the after-tomorrow string. Tomorrow, and any type that
            // reached here through dayDiff == 1, gets the tomorrow string.
            if ("norsabex_flight_next_tomorrowgo_notification".
                    equals(norsabexFlightBean.getNotificationType())) {
                day = context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_train_after_tomorrow"));
            } else {
                day = context.getString(ResTool.getStringId(context,
                        "vivo_keyguard_superx_flight_train_tomorrow"));
            }
            superxContentTip.setText(day);
            // The day text is drawn in #E3474D on its own tomorrow background, in place of the
            // flight-number badge used by other cards.
            superxContentTip.setTextColor(Color.parseColor("#E3474D"));
            @SuppressLint("ResourceType") Drawable bgDrawable
                    = context.getDrawable(ResTool.getDrawableId(context,
                    "vivo_keyguard_superx_20_tomorrow_tip_bg"));
            superxBg.setBackground(bgDrawable);
            // The arrival time is chosen from the planned, estimated and real arrival times and
            // formatted in the destination time zone. This is the same rule as in the same-day
            // layout below.
            superxContentMessage.setText(getTimeString(getTicketArrivalTimeMillis(
                    FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean)),
                    norsabexFlightBean.getDestTimeZone()));
            if (TextUtils.isEmpty(norsabexFlightBean.getDestTerminal())) {
                superxContentExtra.setText(getRefactorAirportName(norsabexFlightBean.getDestAirportName()));
            } else {
                superxContentExtra.setText(getRefactorAirportName(norsabexFlightBean.getDestAirportName()) +
                        norsabexFlightBean.getDestTerminal());
            }
            superxContentExtra.setTextColor(Color.parseColor("#80000000"));
            superxContentMessage.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(70, superxContentMessage);
            KeyguardTypeface.setTypeface(60, superxContentExtra);
            targetView = v;
        } else {
            // Same-day layout: only the icon, the arrival time and the destination airport, with
            // no badge.
            LogTool.d(TAG, "makeView getRunningView, dayDiff == 0");
            @SuppressLint("ResourceType")
            int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base");
            @SuppressLint("ResourceType")
            View v = LayoutInflater.from(context).inflate(viewId, null, false);
            ImageView superxContentIcon = v.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            TextView superxContentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            TextView superxContentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            v.setBackgroundColor(Color.TRANSPARENT);
            @SuppressLint("ResourceType") Drawable drawable
                    = context.getDrawable(ResTool.getDrawableId(context,
                    "vivo_keyguard_superx_20_airplane"));
            superxContentIcon.setImageDrawable(drawable);
            superxContentMessage.setText(getTimeString(getTicketArrivalTimeMillis(
                    FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean)),
                    norsabexFlightBean.getDestTimeZone()));
            if (TextUtils.isEmpty(norsabexFlightBean.getDestTerminal())) {
                superxContentExtra.setText(getRefactorAirportName(norsabexFlightBean.getDestAirportName()));
            } else {
                superxContentExtra.setText(getRefactorAirportName(norsabexFlightBean.getDestAirportName()) +
                        norsabexFlightBean.getDestTerminal());
            }
            superxContentExtra.setTextColor(Color.parseColor("#80000000"));
            superxContentMessage.setTextColor(Color.parseColor("#000000"));
            KeyguardTypeface.setTypeface(70, superxContentMessage);
            KeyguardTypeface.setTypeface(60, superxContentExtra);
            targetView = v;
        }
        return targetView;
    }

    /**
     * Builds the gate-change card for a flight that is not delayed. It shows the flight number in
     * black on a white badge, the formatted boarding gate and the boarding-open time. The gate
     * label turns #E3474D when an old gate is recorded.
     */
    private View getSpecialFlightBoardChangeView(Context context, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getSpecialFlightBoardChangeView");
        @SuppressLint("ResourceType")
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_flight_sp");
        @SuppressLint("ResourceType")
        View v = LayoutInflater.from(context).inflate(viewId, null, false);
        ImageView superxContentIcon = v.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        TextView superxContentTip = v.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        TextView superxContentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView superxContentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView superxGateText = v.findViewById(ResTool.getId(context, "kg_superx_gate_text"));
        ImageView superxBg = v.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        v.setBackgroundColor(Color.TRANSPARENT);
        @SuppressLint("ResourceType") Drawable drawable
                = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_airplane"));
        superxContentIcon.setImageDrawable(drawable);
        superxContentTip.setText(norsabexFlightBean.getFlightNo());
        superxContentTip.setTextColor(Color.parseColor("#000000"));
        @SuppressLint("ResourceType") Drawable bgDrawable
                = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_shape_white"));
        superxBg.setBackground(bgDrawable);
        // The boarding gate text comes from the NorsabexBeautifyUtil singleton, not from the raw
        // bean field.
        superxContentMessage.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(norsabexFlightBean));
        // Keeps the part after the first space of the boarding-open time. For example, "day 08:30"
        // gives "08:30", and "08:30" with no space is kept whole. "a  b" with two spaces splits
        // into ["a", "", "b"] and shows "--". An empty or null value also shows "--".
        String openTime = "--";
        if (!TextUtils.isEmpty(norsabexFlightBean.getBoardingOpenTime())) {
            String[] boardingOpenTimeSplit = (norsabexFlightBean.getBoardingOpenTime().split(" "));
            if (boardingOpenTimeSplit.length < 2) {
                openTime = norsabexFlightBean.getBoardingOpenTime();
            } else {
                openTime = TextUtils.isEmpty(boardingOpenTimeSplit[1]) ? "--" : boardingOpenTimeSplit[1];
            }
        }
        superxContentExtra.setText(openTime);
        superxContentExtra.setTextColor(Color.parseColor("#BF000000"));
        // The gate label is recoloured only when an old gate is recorded. Its text comes from the
        // layout.
        updateBordingChange(context, norsabexFlightBean, superxGateText);
        superxContentMessage.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(70, superxContentMessage);
        KeyguardTypeface.setTypeface(60, superxContentExtra);
        KeyguardTypeface.setTypeface(80, superxContentTip);
        return v;
    }

    /**
     * Builds the card for a delayed gate-change or delay notification. It shows the flight number
     * on a red badge, a red round tip, the delay title, the formatted gate and the chosen
     * departure time in the departure time zone.
     */
    private View getDelayBoardChangeView(Context context, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "makeView getDelayBoardChangeView");
        @SuppressLint("ResourceType")
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point_flight_sp");
        @SuppressLint("ResourceType")
        View v = LayoutInflater.from(context).inflate(viewId, null, false);
        TextView kgSuperxContentTip = v.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        TextView kgSuperxContentMessage = v.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView kgSuperxContentExtra = v.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView kgSuperxTitle = v.findViewById(ResTool.getId(context, "kg_superx_title"));
        ImageView imageView = v.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        ImageView bgDrawableIg = v.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
        TextView roundGateText = v.findViewById(ResTool.getId(context, "kg_superx_gate_text"));
        v.setBackgroundColor(Color.TRANSPARENT);
        kgSuperxContentTip.setText(norsabexFlightBean.getFlightNo());
        kgSuperxContentTip.setTextColor(Color.parseColor("#ffffff"));
        @SuppressLint("ResourceType") Drawable bgDrawable
                = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_20_shape_red"));
        bgDrawableIg.setBackground(bgDrawable);
        @SuppressLint("ResourceType") Drawable drawOval
                = context.getDrawable(ResTool.getDrawableId(context,
                "vivo_keyguard_superx_round_tip_red"));
        imageView.setImageDrawable(drawOval);
        // Gate text comes from NorsabexBeautifyUtil. The departure time below is chosen from the
        // planned, estimated and real times, as in the other cards.
        kgSuperxContentMessage.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(norsabexFlightBean));
        kgSuperxContentExtra.setText(getTimeString(getTicketDepartureTimeMillis(
                FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)),
                norsabexFlightBean.getDeptTimeZone()));
        kgSuperxContentExtra.setTextColor(Color.parseColor("#80000000"));
        kgSuperxTitle.setText(context.getString(ResTool.getStringId(context,
                "vivo_keyguard_superx_flight_train_delay_manual")));
        // This later call replaces the #80000000 set above, so the departure time ends up about
        // 75% opaque black.
        kgSuperxContentExtra.setTextColor(Color.parseColor("#BF000000"));
        kgSuperxContentMessage.setTextColor(Color.parseColor("#000000"));
        KeyguardTypeface.setTypeface(70, kgSuperxContentMessage);
        KeyguardTypeface.setTypeface(60, kgSuperxTitle);
        KeyguardTypeface.setTypeface(60, kgSuperxContentExtra);
        KeyguardTypeface.setTypeface(80, kgSuperxContentTip);
        // Called last, so the gate-change colour is applied after every other colour on this card.
        updateBordingChange(context, norsabexFlightBean, roundGateText);
        return v;
    }
}
