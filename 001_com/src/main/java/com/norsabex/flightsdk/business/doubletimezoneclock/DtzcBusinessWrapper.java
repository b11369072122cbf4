/*
 * Builds the flight card that the host package renders as a RemoteViews tree, one card per flight
 * bean. generateView is the entry point. It checks the bean's notification type against
 * SUPPORT_FLIGHT_NOTIFICATION_LIST and, for a listed type, calls innerGenerateView.
 * innerGenerateView rebuilds mRemoteViews, fills the shared texts through updateDetail, then runs
 * one per-type helper that switches sections on or off and may overwrite texts. Every helper
 * writes into the one mRemoteViews field and RemoteViews applies actions in order, so updateDetail
 * must run first and the last write to a view wins. Beans at or above the version threshold get
 * new-UI texts and images, lower versions the old variants.
 */
package com.norsabex.flightsdk.business.doubletimezoneclock;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends DefaultBusinessWrapper, whose constructor supplies the mContext used for every resource
 * lookup. generateView is the one override. Everything else is private view-building or the two
 * static time pickers at the end.
 */
public class DtzcBusinessWrapper extends DefaultBusinessWrapper {
    private static final String TAG = "DtzcBusinessWrapper";
    /**
     * Working view set for the card being built. innerGenerateView replaces it at the start of
     * each call, and every update helper writes into it. Calls to generateView must therefore not
     * overlap, and the helpers only make sense after that replacement.
     */
    private RemoteViews mRemoteViews;
    /**
     * Layout resource id looked up once by initView and reused for every fresh RemoteViews. If
     * initView failed in the constructor, it keeps the int default of 0.
     */
    private int mLayoutId;
    /**
     * innerGenerateView resets this to true for every card. Only the default switch branch clears
     * it, and then innerGenerateView returns null instead of a card.
     */
    private boolean isNeedShowCard = true;
    /**
     * Broadcast action sent when the user taps the card root. The PendingIntent that carries it is
     * built near the end of innerGenerateView.
     */
    private static final String ACTION_CLICK_NORSABEX_CARD = "com.vivo.doubletimezoneclock.click.norsabex.card";
    /**
     * Allow-list that generateView checks with an exact, case-sensitive contains. Types not listed
     * produce an empty map and never reach the switch in innerGenerateView. Every entry here has a
     * matching case label in that switch.
     */
    public static final List<String> SUPPORT_FLIGHT_NOTIFICATION_LIST = new ArrayList<>();
    /**
     * Version threshold. Beans whose getVersion() is 1 or more take the new-UI paths; 0 or
     * negative versions take the old-UI layout variants, images and gate-change markers.
     */
    public static final int JOVI_NEED_SHOW_FLIGHT_NEW_UI = 1;

    static {
        // This entry ends with a space, and so does the matching case label in innerGenerateView.
        // A notification type without the trailing space matches neither, so it gets an empty map
        // and no card.
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_purchase_trigger_notification ");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_waitgo_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_todaygo_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_tomorrowgo_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_next_tomorrowgo_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_delay_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_departure_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_book_opened_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_online_checked_opend_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_checked_in_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_bag_success_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_dept_terminal_change_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_securityCheck_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_arrival_station_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_gate_change_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_check_in_overdue_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_baggage_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_bag_change_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_cancel_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_start_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_urge_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_take_off_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_finish_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_already_boarded_notification");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_arrived_dest_notication");
        SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_before_45min_provider_notification");
    }

    /**
     * The superclass stores the context first, and then the layout is resolved and a first
     * RemoteViews built. Any Exception or Error from that step is logged and swallowed, so the
     * object is still constructed and later calls run with whatever initView managed to set.
     */
    public DtzcBusinessWrapper(BusinessType businesstype, IModuleCallback icallback, Context context, IDevAbility idevAbility) {
        super(businesstype, icallback, context, idevAbility);
        LogTool.d(TAG, "DtzcBusinessWrapper");
        try {
            initView();
        } catch (Exception | Error e) {
            LogTool.e(TAG, "initView Error : " + e.getMessage());
        }
    }

    private void initView() {
        LogTool.d(TAG, "initView");
        // Resolved by name through ResTool and kept in mLayoutId, so innerGenerateView can inflate
        // a fresh tree from the same id on every call without another lookup.
        mLayoutId = ResTool.getLayoutId(mContext, "superx_widget_scenes_layout_flight_global_theme");
        // The views are created against the fixed host package name, so the layout id must be
        // valid in that package's resources when the host inflates them.
        mRemoteViews = new RemoteViews("com.vivo.doubletimezoneclock", mLayoutId);
    }

    /**
     * Builds one card or returns null. It returns null when departure is more than 24 hours away
     * for any type other than tomorrowgo, next_tomorrowgo and terminal change, or when the switch
     * reaches default. Steps run in a fixed order: fresh RemoteViews, shared texts from
     * updateDetail, the per-type section and its overrides, the click intent, then the
     * NorsabexUiView wrapper.
     */
    private NorsabexUiView innerGenerateView(NorsabexFlightBean bean) {
        // Starting from a new instance on each call discards every action recorded for the
        // previous card. Without it, visibility and text changes from an earlier notification type
        // would carry over into this one.
        mRemoteViews = new RemoteViews("com.vivo.doubletimezoneclock", mLayoutId);
        // The three flags compare departure minus now against 86,400,000, 18,000,000 and 2,700,000
        // ms. For a departure 3 hours ahead the difference is 10,800,000: isMoreThan24H and
        // isMoreThan5H are false and isMoreThan45M is true. A departure already past gives a
        // negative difference, so all three are false. The int products are well within range
        // before widening to long.
        boolean isMoreThan24H = FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis() > (24 * 60 * 60 * 1000);
        boolean isMoreThan5H = FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis() > (5 * 60 * 60 * 1000);
        boolean isMoreThan45M = FlightBeanUtils.getDepartTimeInMillis(bean) - System.currentTimeMillis() > (45 * 60 * 1000);
        // Flights more than a day away are only shown for the tomorrow / terminal change notifications
        if (isMoreThan24H && (!TextUtils.equals("norsabex_flight_next_tomorrowgo_notification", bean.getNotificationType()))
                && (!TextUtils.equals("norsabex_flight_tomorrowgo_notification", bean.getNotificationType()))
                && (!TextUtils.equals("norsabex_flight_dept_terminal_change_notification", bean.getNotificationType()))) {
            LogTool.d(TAG, "innerGenerateView : is more than 24h.");
            return null;
        }
        // A failure while filling the shared texts is logged and the card is still built, with
        // Error caught as well as Exception. The section helpers below then run on whatever
        // updateDetail wrote before it stopped.
        try {
            updateDetail(bean);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail mFlightBigStatus Error : " + e.getMessage());
        }
        // Reset before the switch, so a card suppressed by the default branch on an earlier call
        // does not suppress this one.
        isNeedShowCard = true;
        LogTool.d(TAG, "innerGenerateView : " + bean.getNotificationType());
        // getNotificationType() is non-null here, because generateView only calls this method
        // after a contains check against a list with no null entries; a null would make the String
        // switch throw. Each case first picks a section helper, and some cases then overwrite
        // texts that the helper or updateDetail set.
        switch (bean.getNotificationType()) {
            case "norsabex_flight_waitgo_notification":
            case "norsabex_flight_todaygo_notification":
            case "norsabex_flight_tomorrowgo_notification":
            case "norsabex_flight_next_tomorrowgo_notification":
            case "norsabex_flight_departure_notification":
            case "norsabex_flight_dept_terminal_change_notification":
            case "norsabex_flight_book_opened_notification":
            case "norsabex_flight_online_checked_opend_notification":
            case "norsabex_flight_purchase_trigger_notification ":
                // The pre-departure types share the ready section with the aircraft image. For
                // flights more than a day out, the 24-hour filter above has already removed all of
                // these except tomorrowgo, next_tomorrowgo and terminal change.
                updateFlightDepartureView(bean);
                break;
            case "norsabex_flight_securityCheck_notification":
                // With no boarding-open time, the card shows the gate and seat in the
                // arrival-airport section. Once a boarding-open time exists, the after-check
                // section from updateFlightCheckInOverdueView is used instead.
                if (TextUtils.isEmpty(FlightBeanUtils.getBoardingOpenTimeHM(bean))) {
                    // updateFlightArrivalView runs first, so the label and number writes that
                    // follow override anything it set for the same views, including its check-in
                    // and gate swap for a new-UI user who has not checked in.
                    updateFlightArrivalView(bean);
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate"),
                            mContext.getResources().getString(ResTool.getStringId(mContext,
                                    "boarding_port")));
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                            mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "boarding_port")));
                    String boardingGateNumber = TextUtils.isEmpty(bean.getBoardingGate()) ?
                            "--" : bean.getBoardingGate();
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                            "scenes_flight_status_arrival_airport_boarding_gate_number"),
                            boardingGateNumber);

                    // The second label is hidden so the seat text below stands alone in the number
                    // view. For old-UI beans updateFlightArrivalView has already hidden that
                    // number view, so the seat text is written but not shown.
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_check_in_port"),
                            View.GONE);

                    // The seat label and its value share one text view: the label resource, one
                    // space, then the seat or "--". With seat 12A the view reads the label
                    // followed by " 12A".
                    String seatNumber = mContext.getResources().getString(ResTool.getStringId(mContext, "seat_number")) + " ";
                    if (TextUtils.isEmpty(bean.getSeatNum())) {
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_check_in_port_number"),
                                seatNumber + "--");
                    } else {
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_check_in_port_number"),
                                seatNumber + bean.getSeatNum());
                    }
                } else {
                    updateFlightCheckInOverdueView(bean);
                }
                break;
            case "norsabex_flight_delay_notification":
                // The delay type splits on isSecurityCheck. After security the card is built
                // exactly as in the security-check case; before security, it depends on how far
                // away departure is.
                if (bean.isSecurityCheck()) {
                    if (TextUtils.isEmpty(FlightBeanUtils.getBoardingOpenTimeHM(bean))) {
                        updateFlightArrivalView(bean);
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_boarding_gate"),
                                mContext.getResources().getString(ResTool.getStringId(mContext,
                                        "boarding_port")));
                        mRemoteViews.setTextViewText(
                                ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                                mContext.getResources().
                                        getString(ResTool.getStringId(mContext, "boarding_port")));
                        String boardingGateNumber = TextUtils.isEmpty(bean.getBoardingGate()) ?
                                "--" : bean.getBoardingGate();
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                boardingGateNumber);

                        mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_check_in_port"),
                                View.GONE);

                        String seatNumber = mContext.getResources().getString(ResTool.getStringId(mContext, "seat_number")) + " ";
                        if (TextUtils.isEmpty(bean.getSeatNum())) {
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_check_in_port_number"),
                                    seatNumber + "--");
                        } else {
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_check_in_port_number"),
                                    seatNumber + bean.getSeatNum());
                        }
                    } else {
                        updateFlightCheckInOverdueView(bean);
                    }
                } else {
                    // More than 5 hours out, a delay before security falls back to the plain
                    // departure section. Within 5 hours the arrival-airport section is used and
                    // filled according to isMoreThan45M and isInDepAirPort.
                    if (isMoreThan5H) {
                        updateFlightDepartureView(bean);
                    } else {
                        LogTool.d(TAG, "innerGenerateView : isInDepAirPort\uff1a" + bean.isInDepAirPort
                                + ",isMoreThan45M:" + isMoreThan45M + ", isUserCheckinStatus: "
                                + bean.isUserCheckinStatus());
                        updateFlightArrivalView(bean);
                        // Between 45 minutes and 5 hours before departure, the first slot shows
                        // the check-in counter. A traveller already at the departure airport gets
                        // the boarding gate in the second slot; otherwise the second slot shows
                        // the departure airport text.
                        if (isMoreThan45M) {
                            if (bean.isInDepAirPort) {
                                // Both values start as "--" and are replaced only by non-empty
                                // bean values, so a null or empty counter or gate reads as "--".
                                String boardingGateValue = "--";
                                String checkInPositonValue = "--";
                                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                                "scenes_flight_status_arrival_airport_boarding_gate"),
                                        mContext.getResources().getString(ResTool.getStringId(mContext,
                                                "check_in")));
                                mRemoteViews.setTextViewText(
                                        ResTool.getId(mContext,
                                                "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                                        mContext.getResources().
                                                getString(ResTool.getStringId(mContext, "check_in")));
                                if (!TextUtils.isEmpty(bean.getCheckinCounter())) {
                                    checkInPositonValue = bean.getCheckinCounter();
                                }
                                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                                "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                        checkInPositonValue);
                                mRemoteViews.setViewVisibility(
                                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                                        View.GONE);
                                if (!TextUtils.isEmpty(bean.getBoardingGate())) {
                                    boardingGateValue = bean.getBoardingGate();
                                }
                                // Boarding label, one space, then the gate value, so a missing
                                // gate reads as the label followed by " --".
                                String boardingGate = mContext.getResources().
                                        getString(ResTool.getStringId(mContext, "boarding_port")) + " ";
                                mRemoteViews.setTextViewText(
                                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                                        boardingGate + boardingGateValue);
                            } else {
                                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                                "scenes_flight_status_arrival_airport_boarding_gate"),
                                        mContext.getResources().
                                                getString(ResTool.getStringId(mContext, "check_in")));
                                mRemoteViews.setTextViewText(
                                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                                        mContext.getResources().
                                                getString(ResTool.getStringId(mContext, "check_in")));
                                String checkInPositonValue = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" :
                                        bean.getCheckinCounter();
                                mRemoteViews.setTextViewText(
                                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                        checkInPositonValue);
                                mRemoteViews.setViewVisibility(
                                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                                        View.GONE);

                                // getRectifyAirportName combines the departure airport name,
                                // terminal and city into the text shown in the second number view.
                                String boardingGateNumber = AssistantCardUtils.getRectifyAirportName(bean.getDeptAirportName(),
                                        bean.getDeptTerminal(), bean.getDeptCityName());
                                mRemoteViews.setTextViewText(
                                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                                        boardingGateNumber);
                            }
                        } else {
                            // Within 45 minutes of departure, or after it, the gate and seat are
                            // shown in the same way as in the security-check case.
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_boarding_gate"),
                                    mContext.getResources().
                                            getString(ResTool.getStringId(mContext, "boarding_port")));
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                                    mContext.getResources().
                                            getString(ResTool.getStringId(mContext, "boarding_port")));

                            String boardingGateNumber = TextUtils.isEmpty(bean.getBoardingGate()) ?
                                    "--" : bean.getBoardingGate();
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                    boardingGateNumber);
                            mRemoteViews.setViewVisibility(
                                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                                    View.GONE);

                            String seatNumber = mContext.getResources().getString(ResTool.getStringId(mContext, "seat_number")) + " ";
                            if (TextUtils.isEmpty(bean.getSeatNum())) {
                                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                                "scenes_flight_status_arrival_airport_check_in_port_number"),
                                        seatNumber + "--");
                            } else {
                                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                                "scenes_flight_status_arrival_airport_check_in_port_number"),
                                        seatNumber + bean.getSeatNum());
                            }
                        }
                    }
                }
                break;
            case "norsabex_flight_before_45min_provider_notification":
                LogTool.d(TAG, "innerGenerateView : isInDepAirPort\uff1a" + bean.isInDepAirPort
                        + ",isMoreThan45M:" + isMoreThan45M);
                // This type always uses the arrival-airport section. For a traveller at the
                // airport more than 45 minutes out, a checked-in one sees the gate first and the
                // counter second, and one not checked in sees the reverse order.
                updateFlightArrivalView(bean);
                if (isMoreThan45M) {
                    if (bean.isInDepAirPort) {
                        String boardingGateValue = "--";
                        String checkInPositonValue = "--";
                        // This branch does not rewrite the first-slot labels. updateDetail writes
                        // them only for cancel, arrival-station and delay types, and
                        // updateFlightArrivalView only for users not checked in, so here they keep
                        // what the layout defines.
                        if (bean.isUserCheckinStatus()) {
                            if (!TextUtils.isEmpty(bean.getBoardingGate())) {
                                boardingGateValue = bean.getBoardingGate();
                            }
                            mRemoteViews.setTextViewText(
                                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                    boardingGateValue);

                            // With the second label hidden, the number view carries its own label
                            // text, built from the check_in resource plus a space.
                            mRemoteViews.setViewVisibility(
                                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                                    View.GONE);
                            if (!TextUtils.isEmpty(bean.getCheckinCounter())) {
                                checkInPositonValue = bean.getCheckinCounter();
                            }
                            String checkInPositon = mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "check_in")) + " ";
                            mRemoteViews.setTextViewText(
                                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                                    checkInPositon + checkInPositonValue);
                        } else {
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_boarding_gate"),
                                    mContext.getResources().getString(ResTool.getStringId(mContext,
                                            "check_in")));
                            mRemoteViews.setTextViewText(
                                    ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                                    mContext.getResources().
                                            getString(ResTool.getStringId(mContext, "check_in")));
                            // The counter and gate values again fall back to "--" independently,
                            // so either one can be missing without affecting the other.
                            if (!TextUtils.isEmpty(bean.getCheckinCounter())) {
                                checkInPositonValue = bean.getCheckinCounter();
                            }
                            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                            "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                    checkInPositonValue);
                            mRemoteViews.setViewVisibility(
                                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                                    View.GONE);
                            if (!TextUtils.isEmpty(bean.getBoardingGate())) {
                                boardingGateValue = bean.getBoardingGate();
                            }
                            String boardingGate = mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "boarding_port")) + " ";
                            mRemoteViews.setTextViewText(
                                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                                    boardingGate + boardingGateValue);
                        }
                    } else {
                        // Not at the departure airport: the counter goes in the first slot and the
                        // departure airport text in the second, the same layout the delay type
                        // uses in this window.
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_boarding_gate"),
                                mContext.getResources().
                                        getString(ResTool.getStringId(mContext, "check_in")));
                        mRemoteViews.setTextViewText(
                                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                                mContext.getResources().
                                        getString(ResTool.getStringId(mContext, "check_in")));
                        String checkInPositonValue = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" :
                                bean.getCheckinCounter();
                        mRemoteViews.setTextViewText(
                                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
                                checkInPositonValue);
                        mRemoteViews.setViewVisibility(
                                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                                View.GONE);

                        String boardingGateNumber = AssistantCardUtils.getRectifyAirportName(bean.getDeptAirportName(),
                                bean.getDeptTerminal(), bean.getDeptCityName());
                        mRemoteViews.setTextViewText(
                                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                                boardingGateNumber);
                    }
                } else {
                    // Within 45 minutes, the gate and seat are shown, matching the security-check
                    // layout.
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate"),
                            mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "boarding_port")));
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                            mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "boarding_port")));

                    String boardingGateNumber = TextUtils.isEmpty(bean.getBoardingGate()) ?
                            "--" : bean.getBoardingGate();
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number"),
                            boardingGateNumber);
                    mRemoteViews.setViewVisibility(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                            View.GONE);

                    String seatNumber = mContext.getResources().getString(ResTool.getStringId(mContext, "seat_number")) + " ";
                    if (TextUtils.isEmpty(bean.getSeatNum())) {
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_check_in_port_number"),
                                seatNumber + "--");
                    } else {
                        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                        "scenes_flight_status_arrival_airport_check_in_port_number"),
                                seatNumber + bean.getSeatNum());
                    }
                }
                break;
            case "norsabex_flight_bag_success_notification":
            case "norsabex_flight_check_in_overdue_notification":
                // Both types use the after-check section directly, without the boarding-open-time
                // test that the security-check case applies.
                updateFlightCheckInOverdueView(bean);
                break;
            case "norsabex_flight_cancel_notification":
                // The cancel section writes no text of its own. Its big status text comes from
                // updateDetail, which writes the cancel resource unless the status literal check
                // there matched first.
                updateFlightCancelView(bean);
                break;
            case "norsabex_flight_arrival_station_notification":
                // At the departure airport, arrival-station keeps exactly what
                // updateFlightArrivalView and updateDetail produced. Away from it, the first slot
                // shows the counter and the second the departure airport text.
                updateFlightArrivalView(bean);
                if (!bean.isInDepAirPort) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate"),
                            mContext.getResources().getString(ResTool.getStringId(mContext,
                                    "check_in")));
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                            mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "check_in")));
                    String checkInPositonValue = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" :
                            bean.getCheckinCounter();
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number"),
                            checkInPositonValue);
                    mRemoteViews.setViewVisibility(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                            View.GONE);
                    // Two writes target the same number view here. RemoteViews applies actions in
                    // order, so the airport name written below is what appears.
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                            checkInPositonValue);

                    String boardingGateNumber = AssistantCardUtils.getRectifyAirportName(bean.getDeptAirportName(),
                            bean.getDeptTerminal(), bean.getDeptCityName());
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                            boardingGateNumber);
                }
                break;
            case "norsabex_flight_boarding_start_notification":
            case "norsabex_flight_already_boarded_notification":
            case "norsabex_flight_boarding_finish_notification":
            case "norsabex_flight_boarding_urge_notification":
                // All four boarding types share one section. updateFlightBoardingStartView picks
                // the title and the field contents from isUserBoardingStatus and the boarding
                // status.
                updateFlightBoardingStartView(bean);
                break;
            case "norsabex_flight_take_off_notification":
                // The comparison is strict: at the exact millisecond returned by
                // getDestTimeInMillis the difference is 0, and the take-off section is still
                // chosen.
                long currentTime = System.currentTimeMillis();
                // Once the planned arrival time has passed, show the baggage card instead
                if (currentTime - FlightBeanUtils.getDestTimeInMillis(bean) > 0) {
                    updateFlightBaggageView(bean);
                } else {
                    updateFlightTakeOffView(bean);
                }
                break;
            case "norsabex_flight_checked_in_notification":
                // More than 5 hours out, this is the departure section. Within 5 hours at the
                // airport it is the arrival-airport section unchanged. Away from the airport the
                // slots are rewritten to counter and airport text, as in the arrival-station case.
                LogTool.d(TAG, "innerGenerateView : bean.isInDepAirPort: " + bean.isInDepAirPort + "isMoreThan5H:" + isMoreThan5H);
                if (isMoreThan5H) {
                    updateFlightDepartureView(bean);
                } else if (bean.isInDepAirPort) {
                    updateFlightArrivalView(bean);
                } else {
                    updateFlightArrivalView(bean);
                    // These writes follow updateFlightArrivalView, so they replace whatever it put
                    // in the first-slot label and number views for this path.
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate"),
                            mContext.getResources().getString(ResTool.getStringId(mContext,
                                    "check_in")));
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                            mContext.getResources().
                                    getString(ResTool.getStringId(mContext, "check_in")));
                    String checkInPositonValue = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" :
                            bean.getCheckinCounter();
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number"),
                            checkInPositonValue);
                    mRemoteViews.setViewVisibility(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                            View.GONE);
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                            checkInPositonValue);

                    String boardingGateNumber = AssistantCardUtils.getRectifyAirportName(bean.getDeptAirportName(),
                            bean.getDeptTerminal(), bean.getDeptCityName());
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                            boardingGateNumber);
                }
                break;
            case "norsabex_flight_boarding_gate_change_notification":
                // The section helper tests 45 minutes against the ticket departure time (real,
                // else estimated, else planned). The tip text below uses isMoreThan45M, which
                // comes from getDepartTimeInMillis.
                updateFlightBoardingGateChangeView(bean);
                // This takeoff view gets the departure time formatted by
                // SimpleClockDateTime.longToString, replacing the boarding-open time that
                // updateDetail wrote there.
                mRemoteViews.setTextViewText(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_norsabex"),
                        SimpleClockDateTime.longToString(FlightBeanUtils.getDepartTimeInMillis(bean)));
                // More than 45 minutes out, the tip reads check-in label, two spaces, then the
                // counter or "--". Otherwise it reads seat label, two spaces, then the seat or
                // "--".
                if (isMoreThan45M) {
                    String checkInPositonValue = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" :
                            bean.getCheckinCounter();
                    String checkInPositonNorsabex = mContext.getResources().
                            getString(ResTool.getStringId(mContext, ("check_in")));
                    mRemoteViews.setTextViewText(
                            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_tips_norsabex"),
                            checkInPositonNorsabex + "  " + checkInPositonValue);
                } else {
                    String seatNumber = mContext.getResources().
                            getString(ResTool.getStringId(mContext, "seat_number"));
                    if (TextUtils.isEmpty(bean.getSeatNum())) {
                        mRemoteViews.setTextViewText(
                                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_tips_norsabex"),
                                seatNumber + "  " + "--");
                    } else {
                        mRemoteViews.setTextViewText(
                                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_tips_norsabex"),
                                seatNumber + "  " + bean.getSeatNum());
                    }
                }
                break;
            case "norsabex_flight_baggage_notification":
            case "norsabex_flight_arrived_dest_notication":
            case "norsabex_flight_bag_change_notification":
                // Baggage types use one helper, which differs only in whether the carousel change
                // marker is shown.
                updateFlightBaggageView(bean);
                break;
            default:
                // Every list entry has a case, so through generateView this branch is taken only
                // if a type is added to the list without a case here. The card is then suppressed.
                isNeedShowCard = false;
                break;
        }

        // A suppressed card returns null after the texts were already written. The RemoteViews
        // stays in the field until the next call replaces it.
        if (!isNeedShowCard) {
            LogTool.d(TAG, "innerGenerateView : no show card");
            return null;
        }

        // Tapping the card root sends a broadcast with ACTION_CLICK_NORSABEX_CARD. Every card uses
        // request code 1 and the same action, so all cards share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes in place. FLAG_IMMUTABLE prevents the sender from filling
        // in the intent.
        Intent intent = new Intent(ACTION_CLICK_NORSABEX_CARD);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(
                ResTool.getId(mContext, "superx_widget_scenes_flight"),
                pendingIntent);

        // The timestamp is the build time, not a flight time. The card id, the removal time from
        // FlightBeanUtils.getRemoveTime, the report data and the version all come from the bean.
        NorsabexUiView uiView = new NorsabexUiView();
        uiView.setTimestamp(System.currentTimeMillis());
        ArrayList<RemoteViews> uiViewList = new ArrayList<>();
        uiViewList.add(mRemoteViews);
        uiView.setRemoteViews(uiViewList);
        uiView.setCardId(bean.getCardId());
        uiView.setRemoveTime(FlightBeanUtils.getRemoveTime(bean));
        uiView.setDataReport(bean.getDataReport());
        uiView.setVersion(bean.getVersion());
        return uiView;
    }

    /**
     * Writes every text shared across sections, such as times, airports, gates, carousel, flight
     * number and the tomorrow label, before a section helper decides which of them are visible. A
     * null bean is logged and no views are written.
     */
    private void updateDetail(NorsabexFlightBean bean) {
        if (bean == null) {
            LogTool.w(TAG, "updateDetail scenesFlightItemInfo==null ");
            return;
        }
        // Sets the big status text. The escaped status literal maps to the delay resource;
        // otherwise a cancel notification maps to the cancel resource. Because the status is
        // checked first, a cancelled bean whose status equals that literal shows the delay text.
        if (TextUtils.equals("\u5ef6\u8bef", bean.getFlightStatus())) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "delay")));
        } else if (TextUtils.equals(bean.getNotificationType(), "norsabex_flight_cancel_notification")) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "cancel")));
        }

        // Departure times are formatted in the bean's departure zone when it has one. An empty or
        // null zone falls back to the zone from SimpleClockDateTime.getSuperXTimezoneId.
        String timeZoneId = bean.getDeptTimeZone();
        if (TextUtils.isEmpty(timeZoneId)) {
            timeZoneId = SimpleClockDateTime.getSuperXTimezoneId();
        }

        // Delay content starts hidden on every card. The section helpers show it again for the
        // status literal or, in updateFlightDelayView, by departure window.
        mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                "scenes_flight_status_delay_content"), View.GONE);
        // The planned departure time, in 24-hour format, fills the ready and arrival-airport
        // takeoff views. The new-UI block near the end replaces both with the estimated time, so
        // that block must stay after these writes.
        SimpleClockDateTime clockDateTime = new SimpleClockDateTime(timeZoneId,
                FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean));
        clockDateTime.setmContext(mContext);
        mRemoteViews.setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_ready_takeoff_time"),
                clockDateTime.getTimeStr24Formate());
        mRemoteViews.setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
                clockDateTime.getTimeStr24Formate());

        // The start-boarding and after-check takeoff views show the ticket departure time: the
        // real time if positive, else the estimated time if positive, else the planned time.
        SimpleClockDateTime clockTakeOffDateTime = new SimpleClockDateTime(timeZoneId,
                getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(bean),
                        FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)));
        mRemoteViews.setTextViewText(ResTool.getId(mContext
                        , "scenes_flight_status_start_boarding_takeoff_time"),
                clockTakeOffDateTime.getTimeStr24Formate());

        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                mContext.getResources().getString(ResTool.getStringId(mContext, "tomorrow")));

        // The next_tomorrow text is used for the next_tomorrowgo type and the tomorrow text for
        // every other type. Whether the label shows is decided just below.
        if (TextUtils.equals("norsabex_flight_next_tomorrowgo_notification", bean.getNotificationType())) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "next_tomorrow")));
        } else {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "tomorrow")));
        }

        // The "tomorrow" label is hidden for delayed or cancelled flights
        if (TextUtils.equals("norsabex_flight_next_tomorrowgo_notification", bean.getNotificationType()) ||
                TextUtils.equals("norsabex_flight_tomorrowgo_notification", bean.getNotificationType())) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                    View.VISIBLE);
        } else {
            // For other types the label shows only when isTommorrow holds for the departure time
            // and neither the status literal nor a delay or cancel type applies. In that excluded
            // case its visibility is not set, so the layout default of the fresh RemoteViews
            // applies.
            if (clockDateTime.isTommorrow(FlightBeanUtils.getDepartTimeInMillis(bean))) {
                if (TextUtils.equals("\u5ef6\u8bef", bean.getFlightStatus())
                        || TextUtils.equals(bean.getNotificationType(), "norsabex_flight_delay_notification")
                        || TextUtils.equals(bean.getNotificationType(), "norsabex_flight_cancel_notification")) {
                    LogTool.d(TAG, "updateDetail bean.getNotificationType(): " + bean.getNotificationType());
                } else {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                            View.VISIBLE);
                }
            } else {
                // A departure that isTommorrow rejects always hides the label, whatever the status
                // or type.
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                        View.GONE);
            }
        }

        // The departure airport text is computed once here and reused below for the cancel,
        // arrival-station and delay label.
        String deptAirportName = AssistantCardUtils.getRectifyAirportName(bean.getDeptAirportName(),
                bean.getDeptTerminal(), bean.getDeptCityName());
        mRemoteViews.setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_ready_station"),
                deptAirportName);

        // The counter, or "--", goes into the second number view. Several switch cases replace it
        // afterwards with a seat, gate or airport text.
        String checkInPort = TextUtils.isEmpty(bean.getCheckinCounter()) ?
                "--" : bean.getCheckinCounter();
        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                        "scenes_flight_status_arrival_airport_check_in_port_number"),
                checkInPort);

        // The old gate goes into all three change views only when the change flag is set and an
        // old gate exists. Whether those views are visible is decided later by the section
        // helpers' length rule.
        if (bean.isBoardingGateChange() && !TextUtils.isEmpty(bean.getOldBoardingGate())) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                    bean.getOldBoardingGate());
            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                    "scenes_flight_status_start_boarding_gate_number_change"),
                    bean.getOldBoardingGate());
            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                    bean.getOldBoardingGate());

            // Versions below JOVI_NEED_SHOW_FLIGHT_NEW_UI (that is, 0 or negative) swap in the
            // "_norsabex" label variants when an old gate exists. New-UI versions leave the layout
            // defaults.
            if (bean.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate"),
                        View.INVISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate"),
                        View.INVISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_norsabex"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips"),
                        View.GONE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_norsabex"),
                        View.VISIBLE);
            }
        }

        // The gate string resource norsabex_determined is treated like an empty gate, so the "no
        // gate" text is shown instead.
        if (!TextUtils.isEmpty(bean.getBoardingGate())
                && !TextUtils.equals(mContext.getString(ResTool.getStringId(
                mContext, "norsabex_determined")), bean.getBoardingGate())) {
            // The start-boarding gate number written here stays for old-UI beans.
            // updateFlightBoardingStartView overwrites it for new-UI beans with the estimated time
            // or the seat.
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
                    bean.getBoardingGate());
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
                    bean.getBoardingGate());
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number"),
                    bean.getBoardingGate());
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
                    bean.getBoardingGate());
        } else {
            // The three gate number views get the superx_no_boarding_gate text instead, so none of
            // them is left blank.
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "superx_no_boarding_gate")));
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "superx_no_boarding_gate")));
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "superx_no_boarding_gate")));
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "superx_no_boarding_gate")));
        }

        // For cancel, arrival-station and delay types, the boarding-gate label shows the departure
        // airport and its number view shows the planned departure time, overriding the gate just
        // written. Later switch cases may overwrite both again.
        if (TextUtils.equals("norsabex_flight_cancel_notification", bean.getNotificationType())
                || TextUtils.equals("norsabex_flight_arrival_station_notification", bean.getNotificationType())
                || TextUtils.equals("norsabex_flight_delay_notification", bean.getNotificationType())) {
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate"),
                    deptAirportName);
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                    deptAirportName);
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
                    clockDateTime.getTimeStr24Formate());
        }

        // The old carousel replaces the baggage tips with the "_norsabex" variant only when both
        // the change flag and an old value are present.
        if (bean.isCarouselChange() && !TextUtils.isEmpty(bean.getOldCarousel())) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_status_baggage_number_change"),
                    bean.getOldCarousel());
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage_tips"),
                    View.INVISIBLE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage_tips_norsabex"),
                    View.VISIBLE);
        }

        // An empty carousel reuses the superx_no_boarding_gate text in the baggage number view.
        if (TextUtils.isEmpty(bean.getCarousel())) {
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_baggage_number"),
                    mContext.getResources().getString(ResTool.getStringId(mContext,
                            "superx_no_boarding_gate")));
        } else {
            mRemoteViews.setTextViewText(
                    ResTool.getId(mContext, "scenes_flight_status_baggage_number"),
                    bean.getCarousel());
        }

        // The destination airport text is built the same way as the departure one, from name,
        // terminal and city.
        String destAirportName = AssistantCardUtils.getRectifyAirportName(bean.getDestAirportName(),
                bean.getDestTerminal(), bean.getDestCityName());
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_arrive_city"),
                destAirportName);

        // The arrival time is formatted in the destination zone, with the same fallback as for
        // departure. The time used is the real arrival if positive, else the estimate if positive,
        // else the planned time.
        String destTimeZone = bean.getDestTimeZone();
        if (TextUtils.isEmpty(destTimeZone)) destTimeZone = SimpleClockDateTime.getSuperXTimezoneId();
        SimpleClockDateTime destClockDateTime = new SimpleClockDateTime(destTimeZone,
                getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(bean),
                        FlightBeanUtils.getFlightEtaTimeInMillis(bean),
                        FlightBeanUtils.getFlightRealArriveTimeInMillis(bean)));
        destClockDateTime.setmContext(mContext);
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_arrive_time"),
                destClockDateTime.getTimeStr24Formate());

        // The flight number goes into both the plain and the _norsabex view, so whichever variant
        // a helper makes visible shows it.
        String flightNumber = bean.getFlightNo();
        mRemoteViews.setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                flightNumber);
        mRemoteViews.setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                flightNumber);
        // The after-check takeoff view shows the ticket departure time. Its _norsabex twin shows
        // the boarding-open time, or "--" when that is empty.
        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                        "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                clockTakeOffDateTime.getTimeStr24Formate());
        String takeoffTime = FlightBeanUtils.getBoardingOpenTimeHM(bean);
        if (TextUtils.isEmpty(takeoffTime)) {
            takeoffTime = "--";
        }
        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                        "scenes_flight_status_after_check_boarding_gate_takeoff_time_norsabex"),
                takeoffTime);
        mRemoteViews.setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight_number"),
                flightNumber);

        // New UI shows the estimated departure time instead of the planned one
        SimpleClockDateTime estimatedDepartureSDateTime = new SimpleClockDateTime(timeZoneId,
                FlightBeanUtils.getFlightEtdTimeInMillis(bean));
        estimatedDepartureSDateTime.setmContext(mContext);
        // Applies only at version 1 or above. Older versions keep the planned time written earlier
        // in this method.
        if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_status_ready_takeoff_time"),
                    estimatedDepartureSDateTime.getTimeStr24Formate());
            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                            "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
                    estimatedDepartureSDateTime.getTimeStr24Formate());
        }

        // setInt makes the host call a method named setColorForVersion, with the version, on the
        // root view when it applies the views. That view class must provide such a method, or
        // applying the views fails.
        mRemoteViews.setInt(ResTool.getId(mContext,
                        "superx_widget_scenes_flight"),
                "setColorForVersion", bean.getVersion());
    }

    /**
     * Shows the arrival-airport section (gate layout plus check-in port layout) and hides the
     * ready, after-check, baggage, destination, start-boarding, big-status and image views. For
     * new-UI beans it may also write labels and numbers, which callers writing the same views
     * afterwards override.
     */
    private void updateFlightArrivalView(NorsabexFlightBean bean) {
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"),
                View.GONE);
        // New UI shows the second number view. For the status literal it shows the delay content,
        // switches to the _norsabex flight number and returns early, so no label or number text is
        // written.
        if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                    View.VISIBLE);
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                        View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                        View.VISIBLE);
                return;
            }
            // Each of the gate and the counter shows "--" when missing. For a checked-in user
            // nothing is rewritten, so the texts from updateDetail stay.
            String boardingGateNumber = TextUtils.isEmpty(bean.getBoardingGate()) ?
                    "--" : bean.getBoardingGate();
            String gateValue = TextUtils.isEmpty(bean.getCheckinCounter()) ?
                    "--" : bean.getCheckinCounter();
            // Not checked in yet: show the check-in counter first, then the boarding gate
            if (!bean.isUserCheckinStatus()) {
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_boarding_gate"),
                        mContext.getResources().getString(ResTool.getStringId(mContext,
                                "check_in")));
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
                        mContext.getResources().getString(ResTool.getStringId(mContext,
                                "check_in")));
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_boarding_gate_number"),
                        gateValue);
                mRemoteViews.setTextViewText(
                        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
                        mContext.getResources().getString(ResTool.getStringId(mContext,
                                "boarding_port")));
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_check_in_port_number"),
                        boardingGateNumber);
            }
        } else {
            // Old UI hides the second number view, and the counter replaces the planned time in
            // the takeoff view. A null or empty counter leaves that view blank.
            mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                            "scenes_flight_status_arrival_airport_check_in_port_number"),
                    View.GONE);
            mRemoteViews.setTextViewText(ResTool.getId(mContext,
                            "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
                    bean.getCheckinCounter());
            // Gate-change markers follow a length rule. The start-boarding marker is always shown;
            // the other two only for gates of at most three characters. Gate B123 (four
            // characters) hides those two, while A12 or a null gate shows them.
            if (bean.isBoardingGateChange()) {
                String boardingGateNumber = bean.getBoardingGate();
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate_number_change"), View.VISIBLE);
                if (boardingGateNumber != null && boardingGateNumber.length() > 3) {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.GONE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.GONE);
                } else {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.VISIBLE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.VISIBLE);
                }
            }
            // In old UI the status literal only reveals the delay content. The flight number
            // variant is left as updateDetail and the layout set it.
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                        View.VISIBLE);
            }
        }
    }

    /**
     * Shows the baggage section with the luggage image and hides the other sections. The two
     * branches differ only in showing the baggage number change view when isCarouselChange is set.
     * The base image is chosen by version, and the three colour layers are the same in both
     * branches.
     */
    private void updateFlightBaggageView(NorsabexFlightBean bean) {
        if (bean.isCarouselChange()) {
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_ready"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                    View.GONE);
            // The shared image view is made visible and then given the luggage drawable. The
            // new-UI and old-UI drawables differ only in name.
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_baggage"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_baggage_number_change"),
                    View.VISIBLE);
            if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
                mRemoteViews.setImageViewResource(
                        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                        ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_theme"));
            } else {
                mRemoteViews.setImageViewResource(
                        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                        ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_old"));
            }
            // The back, fore and main colour layers are set to the luggage drawables in both
            // versions.
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
                    ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_back_color"));
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
                    ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_fore_color"));
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
                    ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_main_color"));
        } else {
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_ready"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_baggage"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_baggage_number_change"),
                    View.GONE);
            if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
                mRemoteViews.setImageViewResource(
                        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                        ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_theme"));
            } else {
                mRemoteViews.setImageViewResource(
                        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                        ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_old"));
            }
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
                    ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_back_color"));
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
                    ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_fore_color"));
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
                    ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_main_color"));
        }
    }

    /**
     * Chooses between the after-check section, when the ticket departure is less than 45 minutes
     * away (including past departures), and the arrival-airport section otherwise. Example: a
     * ticket departure 30 minutes out gives 1,800,000 < 2,700,000, so the after-check section is
     * used. For old-UI beans the change markers are set per branch and then again at the end.
     */
    private void updateFlightBoardingGateChangeView(NorsabexFlightBean bean) {
        long currentTime = System.currentTimeMillis();
        // Uses the ticket departure time (real, else estimated, else planned) rather than
        // getDepartTimeInMillis, the time innerGenerateView's flags use.
        boolean isLessThan45M = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                FlightBeanUtils.getFlightEtdTimeInMillis(bean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)) - currentTime < 45 * 60 * 1000;
        if (isLessThan45M) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                    View.GONE);
            // The status layout stays visible in this branch; only the after-check block and the
            // _norsabex tips layout are shown inside it.
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                    View.GONE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
                    View.VISIBLE);
            // An old-UI bean with a gate change gets the same length rule as elsewhere: gates
            // longer than three characters hide the arrival and after-check change markers.
            if (bean.isBoardingGateChange() && bean.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
                String boardingGateNumber = bean.getBoardingGate();
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate_number_change"), View.VISIBLE);
                if (boardingGateNumber != null && boardingGateNumber.length() > 3) {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.GONE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.GONE);
                } else {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.VISIBLE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.VISIBLE);
                }
            }
            // A delayed status switches to the "_norsabex" flight number, shows the takeoff time,
            // and hides the tips layout.
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                        View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
                        View.GONE);
            }
        } else {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                    View.GONE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    View.GONE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
                    View.VISIBLE);
            // Outside 45 minutes the flight number variant is chosen by status: the _norsabex view
            // for the status literal, the plain one otherwise.
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                        View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                        View.VISIBLE);
            } else {
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                        View.GONE);
            }

            if (bean.isBoardingGateChange() && bean.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
                String boardingGateNumber = bean.getBoardingGate();
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate_number_change"), View.VISIBLE);
                if (boardingGateNumber != null && boardingGateNumber.length() > 3) {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.GONE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.GONE);
                } else {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.VISIBLE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.VISIBLE);
                }
            }
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                        View.VISIBLE);
            }
        }

        // For old-UI beans this runs after either branch and does not check isBoardingGateChange.
        // Its marker visibility is therefore what finally applies, even for a bean with no gate
        // change.
        if (bean.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            String boardingGateNumber = bean.getBoardingGate();
            mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                            "scenes_flight_status_start_boarding_gate_number_change"), View.VISIBLE);
            if (boardingGateNumber != null && boardingGateNumber.length() > 3) {
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                        View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_after_check_boarding_gate_number_change"),
                        View.GONE);
            } else {
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_after_check_boarding_gate_number_change"),
                        View.VISIBLE);
            }
        }
    }

    /**
     * Shows only the start-boarding section, and reuses its views with different meanings per
     * branch. In new UI, a boarded user sees the estimated time from getEtd in the gate number
     * view and the seat in the takeoff view. A user not yet boarded sees the seat in the gate
     * number view and the gate in the takeoff view.
     */
    private void updateFlightBoardingStartView(NorsabexFlightBean bean) {
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_arrive_destination_layout")
                , View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);

        if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            if (bean.isUserBoardingStatus()) {
                LogTool.d(TAG, "updateFlightBoardingStartView has board");
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_flight"),
                        mContext.getString(ResTool.getStringId(mContext, "boarded")));
                // getEtd() is written as-is, and the label beside it is switched to the
                // estimated_take_off text so the view reads as a time rather than a gate.
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate_number"),
                        bean.getEtd());
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate"),
                        mContext.getString(ResTool.getStringId(mContext, "estimated_take_off")));
                if (bean.getSeatNum() == null || bean.getSeatNum().isEmpty()) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_takeoff_time"),
                            "--");
                } else {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_takeoff_time"),
                            bean.getSeatNum());
                }
            } else {
                LogTool.d(TAG, "updateFlightBoardingStartView not board");
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate"),
                        mContext.getString(ResTool.getStringId(mContext, "seat_number")));
                if (bean.getSeatNum() == null || bean.getSeatNum().isEmpty()) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_gate_number"),
                            "--");
                } else {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_gate_number"),
                            bean.getSeatNum());
                }
                // A null or empty gate becomes "--" here. In this branch the takeoff view holds
                // the gate, replacing the ticket departure time from updateDetail.
                if (bean.getBoardingGate() == null || bean.getBoardingGate().isEmpty()) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_takeoff_time"),
                            "--");
                } else {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_takeoff_time"),
                            bean.getBoardingGate());
                }
                // The title follows three escaped boarding status literals, each paired with the
                // boarding_begins, urge_to_board or boarding_completed resource. Any other status
                // leaves the title as the layout defines it.
                if ("\u5f00\u59cb\u767b\u673a".equals(bean.getBoardingStatus())) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_flight"),
                            mContext.getString(ResTool.getStringId(mContext, "boarding_begins")));
                } else if ("\u50ac\u4fc3\u767b\u673a".equals(bean.getBoardingStatus())) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_flight"),
                            mContext.getString(ResTool.getStringId(mContext, "urge_to_board")));
                } else if ("\u7ed3\u675f\u767b\u673a".equals(bean.getBoardingStatus())) {
                    mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                    "scenes_flight_status_start_boarding_flight"),
                            mContext.getString(ResTool.getStringId(mContext, "boarding_completed")));
                }
            }
        } else {
            // Old UI writes the seat, or "--", into the takeoff view and sets a boarded or
            // boarding title. The gate number from updateDetail stays.
            if (bean.getSeatNum() == null || bean.getSeatNum().isEmpty()) {
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_takeoff_time"),
                        "--");
            } else {
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_takeoff_time"),
                        bean.getSeatNum());
            }
            if (bean.isUserBoardingStatus()) {
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_flight"),
                        mContext.getString(ResTool.getStringId(mContext, "boarded")));
            } else {
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_flight"),
                        mContext.getString(ResTool.getStringId(mContext, "boarding")));
            }
        }
    }

    /**
     * Shows the ready and status layouts with the big status view, hides the other sections and
     * switches to the _norsabex flight number. It writes no text; the big status text comes from
     * updateDetail.
     */
    private void updateFlightCancelView(NorsabexFlightBean bean) {
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"),
                View.GONE);
    }

    /**
     * Shows the after-check section with the plain flight number and the _norsabex tips layout. In
     * new UI only the status literal changes anything further. In old UI the gate-change length
     * rule applies, and the status literal shows the takeoff time in place of the tips layout.
     */
    private void updateFlightCheckInOverdueView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueView");
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
                View.VISIBLE);

        // For the new-UI status literal, the tips layout stays visible and the takeoff view
        // hidden. The boarding-open time, or "--", is shown with the norsabex_boarding_time tip.
        if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                        View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                        View.GONE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
                        View.VISIBLE);
                String takeoffTime = FlightBeanUtils.getBoardingOpenTimeHM(bean);
                if (TextUtils.isEmpty(takeoffTime)) {
                    takeoffTime = "--";
                }
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_after_check_boarding_gate_takeoff_time_norsabex"),
                        takeoffTime);
                mRemoteViews.setTextViewText(ResTool.getId(mContext,
                                "scenes_flight_status_after_check_boarding_gate_takeoff_time_tips_norsabex"),
                        mContext.getString(ResTool.getStringId(mContext,
                                "norsabex_boarding_time")));
            }
        } else {
            // Old UI uses the same gate length rule, applied only when isBoardingGateChange is
            // set.
            if (bean.isBoardingGateChange()) {
                String boardingGateNumber = bean.getBoardingGate();
                mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                "scenes_flight_status_start_boarding_gate_number_change"), View.VISIBLE);
                if (boardingGateNumber != null && boardingGateNumber.length() > 3) {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.GONE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.GONE);
                } else {
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
                            View.VISIBLE);
                    mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                                    "scenes_flight_status_after_check_boarding_gate_number_change"),
                            View.VISIBLE);
                }
            }
            if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                        View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
                        View.VISIBLE);
                mRemoteViews.setViewVisibility(
                        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
                        View.GONE);
            }
        }
    }

    /**
     * Picks a section by how soon the ticket departure is. Example, 2 hours ahead: 7,200,000 is
     * not below 2,700,000 but is below 14,400,000, so the arrival-airport layouts and the delay
     * content are shown. Beyond 4 hours the ready section appears with the delay resource as the
     * big status.
     */
    private void updateFlightDelayView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "innerGenerateView : updateFlightDelayView");
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "simple_mode_img_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                        "scenes_flight_status_arrival_airport_check_in_port_number"),
                View.GONE);
        // As in the old-UI arrival path, the counter replaces the takeoff time and the second
        // number view is hidden, whatever the version.
        mRemoteViews.setTextViewText(ResTool.getId(mContext,
                        "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
                bean.getCheckinCounter());

        long departTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                FlightBeanUtils.getFlightEtdTimeInMillis(bean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean));

        // Departs within 45 minutes / within 4 hours / later
        boolean isSoonTakeoffDelay = departTime < (System.currentTimeMillis() + 1000 * 60 * 45);
        // Within 45 minutes, including past departures, the after-check block and the delay
        // content are made visible on top of the hidden sections.
        if (isSoonTakeoffDelay) {
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                    View.VISIBLE);
        } else if (departTime < (System.currentTimeMillis() + 1000 * 60 * 60 * 4)) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                            "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                            "scenes_flight_status_arrival_airport_check_in_port_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_delay_content"),
                    View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                    View.VISIBLE);
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "delay")));
        }

        // An old-UI bean with a gate change shows only the after-check change marker here, and no
        // length rule is applied.
        if (bean.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI && bean.isBoardingGateChange()) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext,
                    "scenes_flight_status_after_check_boarding_gate_number_change"), View.VISIBLE);
        }
    }

    /**
     * Shows the ready section with the aircraft image. For the status literal the image is hidden
     * and the status layout and big status appear. The big status text is then set to that literal
     * itself, replacing the delay resource text updateDetail wrote.
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightDepartureView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightDepartureView");
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.VISIBLE);
        if ("\u5ef6\u8bef".equals(bean.getFlightStatus())) {
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "simple_mode_img_layout"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_layout"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_flight_number"),
                    View.GONE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
                    View.VISIBLE);
            mRemoteViews.setViewVisibility(
                    ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                    View.VISIBLE);
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
                    "\u5ef6\u8bef");
        }
        // The base image is chosen by version. The image view stays hidden for the status literal
        // even though its drawable is still set.
        if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    ResTool.getDrawableId(mContext, "superx_scenes_flight_aircraft_global_theme"));
        } else {
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    ResTool.getDrawableId(mContext, "superx_scenes_flight_aircraft_global_old"));
        }
        // A null bitmap clears the back-colour layer. The aircraft image sets only the fore and
        // main colour layers.
        mRemoteViews.setImageViewBitmap(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
                null);
        mRemoteViews.setImageViewResource(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
                ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_aircraft_fore_color"));
        mRemoteViews.setImageViewResource(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
                ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_aircraft_main_color"));
    }

    /**
     * Shows the destination section with the arrives image and hides the other sections. The
     * take-off case picks it until the time from getDestTimeInMillis has passed.
     */
    private void updateFlightTakeOffView(NorsabexFlightBean bean) {
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_ready"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
                View.GONE);
        mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_baggage"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
                View.VISIBLE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
                View.GONE);
        mRemoteViews.setViewVisibility(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                View.VISIBLE);

        if (bean.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    ResTool.getDrawableId(mContext, "superx_scenes_flight_arrives_global_theme"));
        } else {
            mRemoteViews.setImageViewResource(
                    ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
                    ResTool.getDrawableId(mContext, "superx_scenes_flight_arrives_global_old"));
        }
        // As for the aircraft, the back-colour layer is cleared and only the fore and main layers
        // get drawables.
        mRemoteViews.setImageViewBitmap(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
                null);
        mRemoteViews.setImageViewResource(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
                ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_arrives_fore_color"));
        mRemoteViews.setImageViewResource(
                ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
                ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_arrives_main_color"));
    }

    /**
     * Returns an empty map for a null bean, an unlisted type, or an Exception thrown in
     * innerGenerateView. For a listed type the key dtcNorsabexUiView is put, with a null value
     * when innerGenerateView filters the card out (more than 24 hours ahead, or the default case).
     * Error throwables outside the updateDetail guard reach the caller.
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean) {
        if (bean == null) {
            LogTool.d(TAG, "NorsabexFlightBean is null");
            return new HashMap<>();
        }
        String currentNotificationType = bean.getNotificationType();
        LogTool.d(TAG, "generateView notificationType = " + currentNotificationType);
        Map<String, NorsabexUiView> memberMap = new HashMap<>();
        // ArrayList.contains uses equals, so the match is exact, case-sensitive and
        // whitespace-sensitive. A null type returns false and yields an empty map.
        if (SUPPORT_FLIGHT_NOTIFICATION_LIST.contains(currentNotificationType)) {
            try {
                // The put happens only after innerGenerateView returns, so an exception leaves the
                // map empty rather than holding the key.
                NorsabexUiView umetripuiview = innerGenerateView(bean);
                memberMap.put("dtcNorsabexUiView", umetripuiview);
            } catch (Exception e) {
                LogTool.e(TAG, "generateView Error : " + e.getMessage());
            }
        } else {
            LogTool.d(TAG, "PrivoTia not support currentNotificationType");
        }
        return memberMap;
    }

    /**
     * Picks the arrival time to show: the real time if positive, else the ETA if positive, else
     * the planned time unchanged. Example: plan 1000, eta 1500, real 0 gives 1500; real 1600 gives
     * 1600; all zero gives 0. Zero and negative values count as missing.
     */
    public static long getTicketArrivalTimeMillis(long plantime, long etatime, long realtime) {
        long fiilTime = plantime;
        if (realtime > 0) {
            fiilTime = realtime;
        } else if (etatime > 0) {
            fiilTime = etatime;
        }
        return fiilTime;
    }

    /**
     * Same precedence for departure: real, then the estimate passed as etatime (callers pass the
     * ETD), then planned. The result drives the start-boarding and after-check takeoff times and
     * the 45-minute and 4-hour tests.
     */
    public static long getTicketDepartureTimeMillis(long plantime, long etatime, long realtime) {
        long fiilTime = plantime;
        if (realtime > 0) {
            fiilTime = realtime;
        } else if (etatime > 0) {
            fiilTime = etatime;
        }
        return fiilTime;
    }
}
