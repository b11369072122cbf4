/*
 * Builds the always-on-display card for one flight notification. innerGenerateView reads the
 * bean's notification type and, for several types, the time window from getTimeType, then calls
 * one private builder. Each builder inflates its own layout by resource name through ResTool,
 * finds its child views by id name and fills them from the bean, using "--" or a no-info string
 * when a field is empty, before returning the new root view. Times are formatted by the inherited
 * convertTimeMillisToHourAndMinute in the departure or destination time zone. The only state kept
 * between calls is the Context passed to the constructor, and the chosen view is wrapped in a
 * NorsabexUiView with card id, timestamp and remove time.
 */
package com.norsabex.flightsdk.business.privotia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.ArrayList;

/**
 * Turns a NorsabexFlightBean into a NorsabexUiView by switching on the notification type. The time
 * helpers getTicketDepartureTimeMillis, getTicketArrivalTimeMillis,
 * convertTimeMillisToHourAndMinute and isDiffDay are called without qualifier and have no static
 * import, so they are inherited from BaseAodNorsaBexViewAdapter.
 */
public class AodNorsaBexViewAdapterV2 extends BaseAodNorsaBexViewAdapter {

    public static final String TAG = "AodUmeTripViewAdapterV2";
    /**
     * Every builder uses this Context for LayoutInflater, for resource ids looked up by name, and
     * for strings and colours. It is assigned only in the constructor, so the adapter needs a
     * Context that can inflate layouts and resolve these resources.
     */
    private Context mContext;

    /** 距离起飞时间 0-45分钟 */
    public static final int IN_45_MIN = 0;
    /** 距离起飞时间 45分钟-5小时 */
    public static final int IN_45MIN_TO_5H = 1;
    /** 距离起飞时间 5小时-24小时 */
    public static final int IN_5H_TO_24H = 2;

    /**
     * Window bounds in milliseconds, used by getTimeType and updateFlightBoardGateChangeView: 45
     * min is 2,700,000, 5 h is 18,000,000 and 24 h is 86,400,000. All three fit in an int and
     * widen to long when they are compared with the long intervals.
     */
    private static final int MIN_45 = 45 * 60 * 1000;
    private static final int HOUR_5 = 5 * 60 * 60 * 1000;
    private static final int HOUR_24 = 24 * 60 * 60 * 1000;

    /**
     * Stores the context only; no view is built until innerGenerateView runs.
     */
    public AodNorsaBexViewAdapterV2(Context context) {
        mContext = context;
    }

    /**
     * Builds the card for the boarding start, urge and finish notifications. It shows the flight
     * number at top right and a green title background, and picks the left title by matching
     * getBoardingStatus against three fixed status strings. A status matching none of them leaves
     * tv_title_left with whatever text the layout defines. The seat number goes in the large left
     * slot with the seat-number label under it, and the boarding gate goes on the right.
     */
    private View updateFlightBoardingStartView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightBoardingStartView");
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied until a caller attaches the view. Every builder in this class inflates the same
        // way and returns a new, unattached view.
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_boarding_start_norsabex"), null);

        ImageView titleBackground = contentView.findViewById(ResTool.getId(mContext, "iv_title_background"));
        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_left_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_left"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        title_right.setText(mNorsabexFlightBean.getFlightNo());

        titleBackground.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_green_background"));

        // Each comparison puts the constant first, so a null boarding status matches no branch
        // instead of throwing.
        if ("开始登机".equals(mNorsabexFlightBean.getBoardingStatus())) {
            title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_start_boarding")));
        } else if ("催促登机".equals(mNorsabexFlightBean.getBoardingStatus())) {
            title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_urge_boarding")));
        } else if ("结束登机".equals(mNorsabexFlightBean.getBoardingStatus())) {
            title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_end_boarding")));
        }

        // TextUtils.isEmpty is true for both null and zero-length values, so a missing gate and a
        // blank gate both show the no-info string. The seat number below follows the same rule.
        if (TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate())) {
            content_right.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            content_right.setText(mNorsabexFlightBean.getBoardingGate());
        }
        if (TextUtils.isEmpty(mNorsabexFlightBean.getSeatNum())) {
            content_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            content_left.setText(mNorsabexFlightBean.getSeatNum());
        }
        title_left_small.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number")));
        return contentView;
    }

    /**
     * Reuses the boarding-start layout for the already-boarded notification, but fills it
     * differently. The seat number moves to the right slot, and the large left slot shows a
     * departure time under the estimated-departure label. That time comes from
     * getTicketDepartureTimeMillis, given the planned, ETD and real departure times from
     * FlightBeanUtils, and is formatted in the departure time zone.
     */
    private View updateFlightBoardedView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightBoardingStartView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_boarding_start_norsabex"), null);

        ImageView titleBackground = contentView.findViewById(ResTool.getId(mContext, "iv_title_background"));
        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_left_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_left"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        title_right.setText(mNorsabexFlightBean.getFlightNo());

        titleBackground.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_green_background"));

        title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarded")));

        if (TextUtils.isEmpty(mNorsabexFlightBean.getSeatNum())) {
            content_right.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            content_right.setText(mNorsabexFlightBean.getSeatNum());
        }

        title_left_small.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));


        content_left.setText(
                convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)
                        , FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , FlightBeanUtils.getFlightRealDepartureTimeInMillis(mNorsabexFlightBean)), mNorsabexFlightBean.getDeptTimeZone(), true));
        return contentView;
    }

    /**
     * Picks the gate-change card by how close the derived departure time is. Example: departure 30
     * minutes ahead gives 1,800,000 ms, which is below MIN_45, so the compact gate-and-seat card
     * is returned. At 2 hours ahead (7,200,000 ms) the full gate-change card with the check-in
     * counter is returned. A departure time already past gives a negative difference and also
     * takes the under-45-minute branch.
     */
    private View updateFlightBoardGateChangeView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightBoardingGateChangeView");

        long currentTimeMillis = System.currentTimeMillis();
        // Uses the inherited selection among planned, ETD and real departure times, unlike
        // getTimeType, which always uses the planned time. The two can therefore place the same
        // flight in different windows.
        long ticketTakeOffTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)
                , FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                , FlightBeanUtils.getFlightRealDepartureTimeInMillis(mNorsabexFlightBean));
        if (ticketTakeOffTime - currentTimeMillis < MIN_45) {
            return emptyStateIn45minView(mNorsabexFlightBean);
        } else {
            return updateBoardGateChangeView(mNorsabexFlightBean);
        }
    }

    /**
     * Fills the arrival layout for the last 45 minutes before departure. The boarding gate is
     * large on the left, the seat label and seat number are joined in the small right text, the
     * ETD in the departure time zone is large on the right, and the flight number is at top right.
     * This builder serves both the gate-change notification close to departure and the
     * before-45-minutes notification without delay.
     */
    private View emptyStateIn45minView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "emptyStateIn45minView");
        // 复用布局 super_x_flight_arrival_norsabex
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_norsabex"), null);

        ImageView iv_bar = contentView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView title_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        TextView content_left_extra = contentView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        FrameLayout fl_content = contentView.findViewById(ResTool.getId(mContext, "fl_content"));

        //绿色显示状态
        iv_bar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
        String gateTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String boardingGate = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate();
        // This pair holds the seat-number label and the bean's seat number, which are joined with
        // no separator into the small right text. Example: a seat value of 12A is appended
        // directly after the label text.
        String airportCheckInPortContent = mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number"));
        String checkinCounter = TextUtils.isEmpty(mNorsabexFlightBean.getSeatNum()) ? "--" : mNorsabexFlightBean.getSeatNum();

        title_left.setText(gateTitle);
        content_left.setText(boardingGate);
        title_right_small.setText(airportCheckInPortContent + checkinCounter);

        // Both the change flag and a non-empty old gate are required. A change flag with no old
        // gate is drawn like an unchanged gate: title in the super_x_os2_white_80 colour and the
        // old-gate frame GONE.
        if (mNorsabexFlightBean.isBoardingGateChange() && !TextUtils.isEmpty(mNorsabexFlightBean.getOldBoardingGate())) {
            title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            content_left_extra.setText(mNorsabexFlightBean.getOldBoardingGate());
            fl_content.setVisibility(View.VISIBLE);
        } else {
            title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            fl_content.setVisibility(View.GONE);
        }

        // The right time here is always the ETD from FlightBeanUtils, not the inherited selection
        // used to choose this card.
        content_right.setText(
                convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , mNorsabexFlightBean.getDeptTimeZone(), true));
        title_right.setText(mNorsabexFlightBean.getFlightNo());

        return contentView;
    }

    /**
     * Builds the cancellation card: the departure airport name from getRectifyAirportName, the
     * derived departure time in the departure time zone, and the flight number. No field here
     * falls back to "--"; whatever the helpers return is shown.
     */
    private View updateFlightCancelView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightCancelView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_cancel_norsabex"), null);

        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_left"));

        title_left.setText(AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName()));
        content_left.setText(convertTimeMillisToHourAndMinute(
                getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)
                        , FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , FlightBeanUtils.getFlightRealDepartureTimeInMillis(mNorsabexFlightBean)), mNorsabexFlightBean.getDeptTimeZone(), true));
        title_right.setText(mNorsabexFlightBean.getFlightNo());

        return contentView;
    }

    /**
     * Builds the main pre-departure card on the arrival layout. What the two left slots and the
     * small right text show depends on isSecurityCheckStatus, isUserCheckinStatus and the
     * isInDepAirPort field, with a gate-change override applied last. It is used 45 minutes to 5
     * hours before departure, and also by the before-45-minutes and security-check notifications
     * when no delay is shown.
     */
    private View updateFlightArrivalView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightArrivalView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_norsabex"), null);

        ImageView iv_bar = contentView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView title_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        TextView content_left_extra = contentView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        FrameLayout fl_content = contentView.findViewById(ResTool.getId(mContext, "fl_content"));

        //绿色显示状态
        iv_bar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));

        String gateTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String airportCheckInPort = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title"));

        String boardingGate = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate();
        String checkinCounter = TextUtils.isEmpty(mNorsabexFlightBean.getCheckinCounter()) ? "--" : mNorsabexFlightBean.getCheckinCounter();

        String boardingTimeTitle = mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time"));
        // The boarding open time may come back empty; in that case only the security-check branch
        // shows "--" in its place.
        String boardingTime = FlightBeanUtils.getBoardingOpenTimeHM(mNorsabexFlightBean);
        long time = FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean);

        // When isSecurityCheckStatus is true, the card shows gate and boarding time and no ETD.
        // Otherwise there are four combinations. Checked in and at the airport: gate left, counter
        // label plus counter small. Checked in and away: counter left, airport name small. Not
        // checked in and at the airport: counter left, gate label plus gate small. Not checked in
        // and away: the same as checked in and away.
        if (mNorsabexFlightBean.isSecurityCheckStatus()) {
            title_left.setText(gateTitle);
            content_left.setText(boardingGate);
            title_right_small.setText(boardingTimeTitle);
            content_right.setText(TextUtils.isEmpty(boardingTime) ? "--" : boardingTime);
        } else {
            if (mNorsabexFlightBean.isUserCheckinStatus()) {
                if (mNorsabexFlightBean.isInDepAirPort) {
                    title_left.setText(gateTitle);
                    content_left.setText(boardingGate);
                    title_right_small.setText(airportCheckInPort + checkinCounter);
                } else {
                    title_left.setText(airportCheckInPort);
                    content_left.setText(checkinCounter);
                    title_right_small.setText(AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName()));
                }
            } else {
                if (mNorsabexFlightBean.isInDepAirPort) {
                    title_left.setText(airportCheckInPort);
                    content_left.setText(checkinCounter);
                    title_right_small.setText(gateTitle + boardingGate);
                } else {
                    title_left.setText(airportCheckInPort);
                    content_left.setText(checkinCounter);
                    title_right_small.setText(AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName()));
                }
            }

            // Only the non-security-check branches put the ETD in the large right slot; the
            // security-check branch has already filled it with the boarding time.
            content_right.setText(
                    convertTimeMillisToHourAndMinute(time
                            , mNorsabexFlightBean.getDeptTimeZone(), true));
        }

        // This block runs after the status table and overrides it. With a real gate change, the
        // left slots always show the gate and the small right text always shows the check-in
        // counter, even in the security-check branch where it held the boarding-time label.
        // content_right keeps what the table set. Without a change, only the title colour and the
        // frame visibility are touched.
        if (mNorsabexFlightBean.isBoardingGateChange() && !TextUtils.isEmpty(mNorsabexFlightBean.getOldBoardingGate())) {
            title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            title_left.setText(gateTitle);
            content_left.setText(boardingGate);
            content_left_extra.setText(mNorsabexFlightBean.getOldBoardingGate());
            title_right_small.setText(airportCheckInPort + checkinCounter);
            fl_content.setVisibility(View.VISIBLE);
        } else {
            title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            fl_content.setVisibility(View.GONE);
        }

        title_right.setText(mNorsabexFlightBean.getFlightNo());

        return contentView;
    }

    /**
     * Delay variant of updateFlightArrivalView on the delay layout. It uses the same status table
     * and "--" fallbacks, but it has no gate-change display, so a changed gate shows only as the
     * current gate. The ETD still fills the right slot outside the security-check branch.
     */
    private View updateFlightArrivalDelayView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightArrivalDelayView");
        // 复用布局 super_x_flight_arrival_delay_norsabex
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_delay_norsabex"), null);

        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView content_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        // The gate title and value set here are written again in every branch of the status table
        // below, so the table decides the final left text.
        title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));
        content_left.setText(TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate());


        String gateTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String airportCheckInPort = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title"));
        String boardingGate = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate();
        String checkinCounter = TextUtils.isEmpty(mNorsabexFlightBean.getCheckinCounter()) ? "--" : mNorsabexFlightBean.getCheckinCounter();
        String boardingTimeTitle = mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time"));
        String boardingTime = FlightBeanUtils.getBoardingOpenTimeHM(mNorsabexFlightBean);
        long time = FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean);

        if (mNorsabexFlightBean.isSecurityCheckStatus()) {
            title_left.setText(gateTitle);
            content_left.setText(boardingGate);
            content_right_small.setText(boardingTimeTitle);
            content_right.setText(TextUtils.isEmpty(boardingTime) ? "--" : boardingTime);
        } else {
            if (mNorsabexFlightBean.isUserCheckinStatus()) {
                if (mNorsabexFlightBean.isInDepAirPort) {
                    title_left.setText(gateTitle);
                    content_left.setText(boardingGate);
                    content_right_small.setText(airportCheckInPort + checkinCounter);
                } else {
                    title_left.setText(airportCheckInPort);
                    content_left.setText(checkinCounter);
                    content_right_small.setText(AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName()));
                }
            } else {
                if (mNorsabexFlightBean.isInDepAirPort) {
                    title_left.setText(airportCheckInPort);
                    content_left.setText(checkinCounter);
                    content_right_small.setText(gateTitle + boardingGate);
                } else {
                    title_left.setText(airportCheckInPort);
                    content_left.setText(checkinCounter);
                    content_right_small.setText(AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName()));
                }
            }
            content_right.setText(convertTimeMillisToHourAndMinute(time, mNorsabexFlightBean.getDeptTimeZone(), true));
        }

        title_right.setText(mNorsabexFlightBean.getFlightNo());
        return contentView;
    }

    /**
     * Used for the six departure-group notifications when planned departure is under 45 minutes
     * away and no delay is shown. It shows the gate with the same conditional old-gate display as
     * the other builders, and a right-hand time whose source depends on the boarding open time.
     */
    private View updateFlightCheckInOverdueView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_check_in_overdue_norsabex"), null);

        ImageView iv_bar = contentView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        TextView content_left_extra = contentView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        TextView content_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        FrameLayout fl_content = contentView.findViewById(ResTool.getId(mContext, "fl_content"));

        title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));
        title_right.setText(mNorsabexFlightBean.getFlightNo());
        iv_bar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
        content_left.setText(TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate());
        if (mNorsabexFlightBean.isBoardingGateChange() && !TextUtils.isEmpty(mNorsabexFlightBean.getOldBoardingGate())) {
            title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            content_left_extra.setText(mNorsabexFlightBean.getOldBoardingGate());
            fl_content.setVisibility(View.VISIBLE);
        } else {
            title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            fl_content.setVisibility(View.GONE);
        }

        // With no boarding open time, the right side shows the standard boarding-time text from
        // CommonUtils under the boarding-time label. When a boarding open time exists, the right
        // side shows the planned departure time in the departure time zone under the planned
        // take-off label.
        if (TextUtils.isEmpty(mNorsabexFlightBean.getBoardingOpenTime())) {
            content_right.setText(CommonUtils.getBoardTimeStandardInfo(mNorsabexFlightBean));
            content_right_small.setText(mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time")));
        } else {
            content_right.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)
                    , mNorsabexFlightBean.getDeptTimeZone(), true));
            content_right_small.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_plan_take_off")));
        }
        return contentView;
    }

    /**
     * Delay variant of the overdue card for the departure group under 45 minutes. It shows the
     * gate and the ETD under the estimated-departure label, with no gate-change display and no
     * check on the boarding open time.
     */
    private View updateFlightCheckInOverdueDelayView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueDelayView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_check_in_overdue_delay_norsabex"), null);

        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        TextView content_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_right_small"));

        title_left.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));

        title_right.setText(mNorsabexFlightBean.getFlightNo());
        // Made visible explicitly, so the estimated-departure label shows whatever visibility the
        // layout gives tv_content_right_small.
        content_right_small.setVisibility(View.VISIBLE);
        content_left.setText(TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate());
        content_right_small.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));
        content_right.setText(
                convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , mNorsabexFlightBean.getDeptTimeZone(), true));
        return contentView;
    }

    /**
     * Unlike the other gate displays, this card shows the change colour, the old gate and the
     * old-gate frame unconditionally, without checking isBoardingGateChange or whether an old gate
     * exists. It is reached only from updateFlightBoardGateChangeView, when the derived departure
     * time is at least 45 minutes away.
     */
    private View updateBoardGateChangeView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateBoardGateChangeView");
        // 复用布局 super_x_flight_arrival_norsabex
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_norsabex"), null);

        ImageView iv_bar = contentView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView title_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        TextView content_left_extra = contentView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        FrameLayout fl_content = contentView.findViewById(ResTool.getId(mContext, "fl_content"));

        //绿色显示状态
        iv_bar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));

        String gateTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String airportCheckInPort = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title"));
        String boardingGate = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate();
        String checkinCounter = TextUtils.isEmpty(mNorsabexFlightBean.getCheckinCounter()) ? "--" : mNorsabexFlightBean.getCheckinCounter();

        // 更新登机口信息
        title_left.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
        title_left.setText(gateTitle);
        content_left.setText(boardingGate);
        // The old gate is set with no "--" fallback. A null or empty value leaves the extra text
        // blank while the frame is still made visible.
        content_left_extra.setText(mNorsabexFlightBean.getOldBoardingGate());
        // 更新值机柜台信息
        title_right_small.setText(airportCheckInPort + checkinCounter);

        fl_content.setVisibility(View.VISIBLE);

        content_right.setText(
                convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , mNorsabexFlightBean.getDeptTimeZone(), true));
        title_right.setText(mNorsabexFlightBean.getFlightNo());

        return contentView;
    }


    /**
     * Delay counterpart of emptyStateIn45minView for the before-45-minutes notification. It shows
     * gate, seat label plus seat number and ETD on the delay layout, with no old-gate display and
     * no colour change.
     */
    private View emptyStateIn45minDelayView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightArrivalDelayView");
        // 复用布局 super_x_flight_arrival_delay_norsabex
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_delay_norsabex"), null);

        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_right = contentView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView content_right_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        String gateTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String boardingGate = TextUtils.isEmpty(mNorsabexFlightBean.getBoardingGate()) ? "--" : mNorsabexFlightBean.getBoardingGate();
        String seatNumTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number"));
        String seatNum = TextUtils.isEmpty(mNorsabexFlightBean.getSeatNum()) ? "--" : mNorsabexFlightBean.getSeatNum();

        title_left.setText(gateTitle);
        content_left.setText(boardingGate);
        content_right_small.setText(seatNumTitle + seatNum);
        content_right.setText(
                convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , mNorsabexFlightBean.getDeptTimeZone(), true));
        title_right.setText(mNorsabexFlightBean.getFlightNo());
        return contentView;
    }

    /**
     * Used for the departure group 5 to 24 hours before planned departure when a delay is shown.
     * It shows the departure airport name from getRectifyAirportName and the ETD in the departure
     * time zone.
     */
    private View updateFlightDepartureDelayView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightDepartureDelayView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_delay_norsabex"), null);

        TextView title_left = contentView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView title_right = contentView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content_left = contentView.findViewById(ResTool.getId(mContext, "tv_content_left"));

        title_left.setText(AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName()));
        content_left.setText(
                convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean)
                        , mNorsabexFlightBean.getDeptTimeZone(), true));
        title_right.setText(mNorsabexFlightBean.getFlightNo());

        return contentView;
    }

    /**
     * Non-delay card for the departure group 5 to 24 hours out, using the flight icon and the
     * optional tv_title_subsidiary. The ETD is read once into time, so the displayed time and the
     * isDiffDay check use the same value.
     */
    private View updateFlightDepartureView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightDepartureView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);

        ImageView iv_large_icon = contentView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView title = contentView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView content = contentView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView title_subsidiary = contentView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));

        iv_large_icon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));

        title.setText(
                AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDeptAirportName(), mNorsabexFlightBean.getDeptTerminal(), mNorsabexFlightBean.getDeptCityName())
        );
        long time = FlightBeanUtils.getFlightEtdTimeInMillis(mNorsabexFlightBean);
        content.setText(convertTimeMillisToHourAndMinute(time, mNorsabexFlightBean.getDeptTimeZone(), true));

        // The null check lets a layout without tv_title_subsidiary work. The view is only ever
        // made visible here and never hidden, so when isDiffDay is false it keeps the visibility
        // set in the layout.
        if (title_subsidiary != null && isDiffDay(time, mNorsabexFlightBean.getDeptTimeZone())) {
            title_subsidiary.setVisibility(View.VISIBLE);
        }

        return contentView;
    }

    /**
     * Reuses the departure layout for the in-flight card, but with the arrived icon and the
     * destination airport name. The time shown is getTicketArrivalTimeMillis over planned, ETA and
     * real arrival times, formatted in the destination time zone. tv_title_subsidiary is never
     * touched here.
     */
    private View updateFlightTakeOffView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightTakeOffView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);

        ImageView iv_large_icon = contentView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView title = contentView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView content = contentView.findViewById(ResTool.getId(mContext, "tv_content"));

        iv_large_icon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_arrived"));

        title.setText(
                AssistantCardUtils.getRectifyAirportName(mNorsabexFlightBean.getDestAirportName(), mNorsabexFlightBean.getDestTerminal(), mNorsabexFlightBean.getDestCityName())
        );
        content.setText(
                convertTimeMillisToHourAndMinute(
                        getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)
                                , FlightBeanUtils.getFlightEtaTimeInMillis(mNorsabexFlightBean)
                                , FlightBeanUtils.getFlightRealArriveTimeInMillis(mNorsabexFlightBean))
                        , mNorsabexFlightBean.getDestTimeZone(), true));

        return contentView;

    }

    /**
     * Builds the baggage carousel card, shared by the arrival, baggage-change and post-arrival
     * take-off notifications. The old carousel and change colour appear only when isCarouselChange
     * is true and an old carousel exists; an empty current carousel shows the no-info string.
     */
    private View updateFlightBaggageView(NorsabexFlightBean mNorsabexFlightBean) {
        LogTool.d(TAG, "updateFlightBaggageView");
        View contentView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_baggage_norsabex"), null);

        TextView textView_title = contentView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView textView_content = contentView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView textView_content_small = contentView.findViewById(ResTool.getId(mContext, "tv_content_small"));
        FrameLayout fl_content = contentView.findViewById(ResTool.getId(mContext, "fl_content"));

        if (mNorsabexFlightBean.isCarouselChange() && !TextUtils.isEmpty(mNorsabexFlightBean.getOldCarousel())) {
            textView_title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            textView_content_small.setText(mNorsabexFlightBean.getOldCarousel());
            fl_content.setVisibility(View.VISIBLE);
        } else {
            textView_title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            fl_content.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mNorsabexFlightBean.getCarousel())) {
            textView_content.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            textView_content.setText(mNorsabexFlightBean.getCarousel());
        }
        return contentView;
    }

    /**
     * Sorts the time until planned departure (not ETD) into windows with half-open bounds, so
     * exactly 45 min is IN_45MIN_TO_5H and exactly 5 h is IN_5H_TO_24H. Example: departure in 2 h
     * gives 7,200,000 ms, which is not below 2,700,000 but is below 18,000,000, so the result is
     * IN_45MIN_TO_5H. It returns -1 when departure is now or past, or 24 h or more away.
     */
    public static int getTimeType(NorsabexFlightBean mNorsabexFlightBean) {
        long time = FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean);
        long nowTime = System.currentTimeMillis();
        long interval = time - nowTime;

        if (interval <= 0) {
            //起飞时刻已经过了
            return -1;
        }

        if (interval < MIN_45) {
            return IN_45_MIN;
        } else if (interval < HOUR_5) {
            return IN_45MIN_TO_5H;
        } else if (interval < HOUR_24) {
            return IN_5H_TO_24H;
        }
        //距离起飞已经超过24小时，不显示
        return -1;
    }

    /**
     * Maps the notification type to one builder and computes the time window once beforehand,
     * because several cases branch on it. Each case builds a fresh view, and the result is wrapped
     * with the bean's card id, the current time and the remove time from
     * FlightBeanUtils.getRemoveTime.
     */
    @Override
    public NorsabexUiView innerGenerateView(NorsabexFlightBean norsabexFlightBean) {
        View view = null;

        String notificationType = norsabexFlightBean.getNotificationType();

        LogTool.d(TAG, "notificationType = " + notificationType);

        //区段划分
        final int timeType = getTimeType(norsabexFlightBean);

        // A null notification type throws NullPointerException here, because switch on a String
        // calls hashCode. An unmatched type leaves view null, and the returned NorsabexUiView then
        // holds a one-element list containing null.
        switch (notificationType) {
            // The gate-change card is chosen by the inherited departure time rather than timeType;
            // see updateFlightBoardGateChangeView.
            case "norsabex_flight_boarding_gate_change_notification":
                view = updateFlightBoardGateChangeView(norsabexFlightBean);
                break;
            // Arrival at the destination and a carousel change both show the same baggage card.
            case "norsabex_flight_arrived_dest_notication":
            case "norsabex_flight_bag_change_notification":
                view = updateFlightBaggageView(norsabexFlightBean);
                break;
            // Before the destination time from FlightBeanUtils.getDestTimeInMillis, the take-off
            // card with arrival time is shown. From that instant on, the same notification
            // switches to the baggage card.
            case "norsabex_flight_take_off_notification":
                if (System.currentTimeMillis() < FlightBeanUtils.getDestTimeInMillis(norsabexFlightBean)) {
                    view = updateFlightTakeOffView(norsabexFlightBean);
                } else {
                    view = updateFlightBaggageView(norsabexFlightBean);
                }
                break;
            // Only IN_45_MIN gets the compact gate-and-seat cards. Every other timeType, including
            // -1 for a past or distant departure, falls through to the arrival cards, so this case
            // always builds a view.
            case "norsabex_flight_before_45min_provider_notification":
                if (timeType == IN_45_MIN) {
                    view = FlightBeanUtils.getShowDelayStatus(norsabexFlightBean, norsabexFlightBean.getUiStatus()) ? emptyStateIn45minDelayView(norsabexFlightBean) : emptyStateIn45minView(norsabexFlightBean);
                } else {
                    view = FlightBeanUtils.getShowDelayStatus(norsabexFlightBean, norsabexFlightBean.getUiStatus()) ? updateFlightArrivalDelayView(norsabexFlightBean) : updateFlightArrivalView(norsabexFlightBean);
                }
                break;
            // These six types share one window table: 5–24 h gives the departure card, 45 min–5 h
            // the arrival card, and under 45 min the overdue card. Each has a delay variant picked
            // by getShowDelayStatus with the bean's UI status. When timeType is -1, no branch runs
            // and view stays null.
            case "norsabex_flight_dept_terminal_change_notification":
            case "norsabex_flight_waitgo_notification":
            case "norsabex_flight_book_opened_notification":
            case "norsabex_flight_checked_in_notification":
            case "norsabex_flight_online_checked_opend_notification":
            case "norsabex_flight_check_in_overdue_notification":
                if (timeType == IN_5H_TO_24H) {
                    view = FlightBeanUtils.getShowDelayStatus(norsabexFlightBean, norsabexFlightBean.getUiStatus()) ? updateFlightDepartureDelayView(norsabexFlightBean) : updateFlightDepartureView(norsabexFlightBean);
                } else if (timeType == IN_45MIN_TO_5H) {
                    view = FlightBeanUtils.getShowDelayStatus(norsabexFlightBean, norsabexFlightBean.getUiStatus()) ? updateFlightArrivalDelayView(norsabexFlightBean) : updateFlightArrivalView(norsabexFlightBean);
                } else if (timeType == IN_45_MIN) {
                    view = FlightBeanUtils.getShowDelayStatus(norsabexFlightBean, norsabexFlightBean.getUiStatus()) ? updateFlightCheckInOverdueDelayView(norsabexFlightBean) : updateFlightCheckInOverdueView(norsabexFlightBean);
                }
                break;
            // All three boarding phases use one builder, which tells them apart by
            // getBoardingStatus rather than by notification type.
            case "norsabex_flight_boarding_start_notification":
            case "norsabex_flight_boarding_finish_notification":
            case "norsabex_flight_boarding_urge_notification":
                view = updateFlightBoardingStartView(norsabexFlightBean);
                break;
            case "norsabex_flight_cancel_notification":
                view = updateFlightCancelView(norsabexFlightBean);
                break;
            // Picks the delay card by comparing getFlightStatus with a fixed status string, not
            // through getShowDelayStatus as the other cases do. The time window is not consulted.
            case "norsabex_flight_securityCheck_notification":
                view = "延误".equals(norsabexFlightBean.getFlightStatus()) ? updateFlightArrivalDelayView(norsabexFlightBean) : updateFlightArrivalView(norsabexFlightBean);
                break;
            // The boarded card shows the seat and derived departure time whatever the time window.
            case "norsabex_flight_already_boarded_notification":
                view = updateFlightBoardedView(norsabexFlightBean);
                break;
        }
        // The timestamp is taken after the view is built, so it records when this result was made.
        NorsabexUiView mNorsabexUiView = new NorsabexUiView();
        mNorsabexUiView.setCardId(norsabexFlightBean.getCardId());
        mNorsabexUiView.setTimestamp(System.currentTimeMillis());
        mNorsabexUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(norsabexFlightBean));
        ArrayList<View> views = new ArrayList<>();
        // A departure-group notification with timeType -1 also reaches this point with view null,
        // and is wrapped into the one-element list the same way.
        views.add(view);
        mNorsabexUiView.setViews(views);
        return mNorsabexUiView;
    }

}
