/*
 * Builds the single card View shown for one flight notification and wraps it in a NorsabexUiView.
 * innerGenerateView switches on the bean's notification type and, for some types, also on the
 * delay flag from FlightBeanUtils.getShowDelayStatus, the time left before departure, or the
 * calendar day. It then calls one of many private builders. Each builder inflates a layout looked
 * up by resource name through ResTool, fills its text views from the bean, and returns the root.
 * Two methods only route: updateFlightDelayView picks a builder by the getTimeType bucket, and
 * updateFlightBoardGateChangeView by the ticket departure time. The only state they share is the
 * Context passed to the constructor.
 */
package com.norsabex.flightsdk.business.privotia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * Adapter whose instance entry point is the innerGenerateView override. getTimeType is public and
 * static, so it can be called without an instance.
 */
public class AodNorsaBexViewAdapterV3 extends BaseAodNorsaBexViewAdapter {
    /**
     * Log tag used by every LogTool.d call in this class. Its value is kept as written.
     */
    public static final String TAG = "AodUmeTripViewAdapterV3";

    /**
     * 航班时间类型 45分钟内
     */
    public static final int IN_45_MIN = 0;

    /**
     * 航班时间类型 45分钟 至 5小时
     */
    public static final int IN_45MIN_TO_5H = 1;

    /**
     * 航班时间类型 5小时 至 24小时
     */
    public static final int IN_5H_TO_24H = 2;

    //45分钟
    private static final int MIN_45 = 45 * 60 * 1000;
    //5小时
    private static final int HOUR_5 = 5 * 60 * 60 * 1000;
    //24小时
    private static final int HOUR_24 = 24 * 60 * 60 * 1000;

    /**
     * Used for every inflate, resource lookup, string and colour in the builders. Set once in the
     * constructor and never replaced.
     */
    private Context mContext;

    /**
     * The context is stored without any check. Every builder dereferences it, so it must be
     * non-null before innerGenerateView is called.
     */
    public AodNorsaBexViewAdapterV3(Context context) {
        this.mContext = context;
    }

    /**
     * Delay card for the last 45 minutes. It shows the gate on the left, the estimated departure
     * time large on the right, the flight number as the right title, and seat title plus seat
     * number as the small right line. Unlike emptyStateIn45minView, it has no gate-change
     * highlight.
     */
    @SuppressLint("SetTextI18n")
    private View emptyStateIn45minDelayView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightArrivalDelayView");

        // Inflating with a null parent returns a detached root. No layout params from a container
        // are applied; the caller attaches the view later through NorsabexUiView.
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_delay_norsabex"), null);
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLarge = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentSmallRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        String titleGate = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        // An empty or null gate shows "--" so the field is never blank. The same fallback is used
        // for the seat and the check-in counter throughout this class.
        String boardingGate = TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate();


        String titleSeat = mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number"));
        String seatNum = TextUtils.isEmpty(flightBean.getSeatNum()) ? "--" : flightBean.getSeatNum();


        tvTitleLeft.setText(titleGate);
        tvContentLeft.setText(boardingGate);
        // Title and value are concatenated with no separator. Any spacing has to come from the
        // string resource itself, which is why SetTextI18n is suppressed.
        tvContentSmallRight.setText(titleSeat + seatNum);

        // The etd comes from FlightBeanUtils and is formatted through the inherited
        // convertTimeMillisToHourAndMinute in the departure time zone. The local zone of the
        // device is not used.
        tvContentLarge.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), flightBean.getDeptTimeZone(),true));
        tvTitleRight.setText(flightBean.getFlightNo());
        return rootView;
    }

    /**
     * Normal card for departure in under 45 minutes. It has a green title bar, the gate left, the
     * seat on the small right line, and the estimated departure time large on the right. If the
     * gate has changed, the title turns to the change colour and the old gate is shown.
     */
    @SuppressLint("SetTextI18n")
    private View emptyStateIn45minView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "emptyStateIn45minView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_norsabex"), null);
        ImageView ivBar=rootView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLarge = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLargeRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentSmallRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        TextView tvContentLeftExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        View flContent = rootView.findViewById(ResTool.getId(mContext, "fl_content"));
        ivBar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));

        String titleGate = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String boardingGate = TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate();


        String titleSeat = mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number"));
        String seatNum = TextUtils.isEmpty(flightBean.getSeatNum()) ? "--" : flightBean.getSeatNum();

        tvTitleLeft.setText(titleGate);
        tvContentLarge.setText(boardingGate);
        tvContentSmallRight.setText(titleSeat + seatNum);


        // Both conditions are needed. A change flag with an empty old gate would show an empty
        // old-gate frame, so that case falls to the normal branch, hides fl_content and uses the
        // 80% white title colour.
        if (flightBean.isBoardingGateChange() && !TextUtils.isEmpty(flightBean.getOldBoardingGate())) {
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            tvContentLeftExtra.setText(flightBean.getOldBoardingGate());
            flContent.setVisibility(View.VISIBLE);
        } else {
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            flContent.setVisibility(View.GONE);
        }

        tvContentLargeRight.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), flightBean.getDeptTimeZone(),true));
        tvTitleRight.setText(flightBean.getFlightNo());
        return rootView;
    }

    /**
     * Buckets the time left until the planned departure. Example: planned departure 2 h ahead
     * gives 7,200,000 ms, which is not below MIN_45 (2,700,000) but is below HOUR_5 (18,000,000),
     * so the result is IN_45MIN_TO_5H.
     */
    public static int getTimeType(NorsabexFlightBean flightData) {
        // This uses the planned time, not the estimated or real one, so a delayed flight is
        // bucketed by its original schedule. The variable name is kept as written even though it
        // measures the time to departure.
        long FlightArrivalTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightData) - System.currentTimeMillis();
        // Zero or negative means the planned departure has passed. The result is -1, the same
        // value returned for 24 h or more ahead.
        if (FlightArrivalTime <= 0) {
            return -1;
        }
        // The bounds are strict less-than. Exactly 45 min left (2,700,000 ms) falls into
        // IN_45MIN_TO_5H, and exactly 5 h falls into IN_5H_TO_24H.
        if (FlightArrivalTime < MIN_45) {
            return IN_45_MIN;
        }
        if (FlightArrivalTime < HOUR_5) {
            return IN_45MIN_TO_5H;
        }
        if (FlightArrivalTime < HOUR_24) {
            return IN_5H_TO_24H;
        }

        // 24 h or more ahead (86,400,000 ms or above) is outside every window. Callers treat -1 as
        // "no bucket" and use a fallback layout.
        return -1;
    }


    /**
     * Gate-change card used when departure is 45 min or more away. It does not check
     * isBoardingGateChange. The change colour and the old-gate frame are always shown, and the
     * small right line shows the check-in counter instead of the seat.
     */
    @SuppressLint("SetTextI18n")
    private View updateBoardGateChangeView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateBoardGateChangeView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_norsabex"), null);
        ImageView ivBar=rootView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLarge = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLargeRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentSmallRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        TextView tvContentLeftExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        View flContent = rootView.findViewById(ResTool.getId(mContext, "fl_content"));
        ivBar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));

        String titleGate = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String titleCheckTerminal = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port"));
        String boardingGate = TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate();
        String checkTerminal = TextUtils.isEmpty(flightBean.getCheckinCounter()) ? "--" : flightBean.getCheckinCounter();


        tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
        tvTitleLeft.setText(titleGate);
        tvContentLarge.setText(boardingGate);
        // The old gate is written as returned, with no "--" fallback. If it is empty, the visible
        // old-gate frame stays blank.
        tvContentLeftExtra.setText(flightBean.getOldBoardingGate());

        tvContentSmallRight.setText(titleCheckTerminal + checkTerminal);
        flContent.setVisibility(View.VISIBLE);

        tvContentLargeRight.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), flightBean.getDeptTimeZone(),true));

        tvTitleRight.setText(flightBean.getFlightNo());

        return rootView;
    }


    /**
     * Delay card for the 45 min to 5 h window and for delayed check-in or security notifications.
     * The variable names do not follow the view ids: tvContentLeftExtra is tv_content_large_right,
     * and tvContentLargeExtra is tv_content_small_right.
     */
    @SuppressLint("SetTextI18n")
    private View updateFlightArrivalDelayView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightArrivalDelayView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_delay_norsabex"), null);
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeftExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentLargeExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        // These two fields are overwritten in both branches below. What is finally shown depends
        // only on the security-check branch.
        tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));
        tvContentLeft.setText(TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate());

        String titleGate = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String titleCheckTerminal = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port"));
        String boardingGate = TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate();
        String checkTerminal = TextUtils.isEmpty(flightBean.getCheckinCounter()) ? "--" : flightBean.getCheckinCounter();

        String titleBoardTime = mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time"));
        // getBoardingOpenTimeHM may return empty. The security branch uses that to choose between
        // showing the boarding time and showing seat plus estimated departure.
        String boardTime = FlightBeanUtils.getBoardingOpenTimeHM(flightBean);

        String titleSeat = mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number"));
        String seatNum = TextUtils.isEmpty(flightBean.getSeatNum()) ? "--" : flightBean.getSeatNum();

        //预计起飞时间
        long estimateDepartureTime = FlightBeanUtils.getFlightEtdTimeInMillis(flightBean);

        // After security check, the card is gate-centred: gate on the left, and either "boarding
        // time" with its value or seat with the etd on the right. Before security check it is
        // check-in-centred, with the counter on the left.
        if (flightBean.isSecurityCheckStatus()) {
            tvTitleLeft.setText(titleGate);
            tvContentLeft.setText(boardingGate);
            if (!TextUtils.isEmpty(boardTime)) {
                tvContentLargeExtra.setText(titleBoardTime);
                tvContentLeftExtra.setText(boardTime);
            } else {
                tvContentLargeExtra.setText(titleSeat + seatNum);
                tvContentLeftExtra.setText(convertTimeMillisToHourAndMinute(estimateDepartureTime, flightBean.getDeptTimeZone(),true));
            }
        } else {
            tvTitleLeft.setText(titleCheckTerminal);
            tvContentLeft.setText(checkTerminal);

            // isInDepAirPort is read as a field, not through a getter. Inside the departure
            // airport the small line shows gate title plus gate; otherwise it shows the airport
            // name.
            if (flightBean.isInDepAirPort) {
                tvContentLargeExtra.setText(titleGate + boardingGate);
            } else {
                // getRectifyAirportName combines airport name, terminal and city into the one line
                // of text shown. It is the same call used in the departure and cancel cards.
                tvContentLargeExtra.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                        flightBean.getDeptCityName()));
            }

            tvContentLeftExtra.setText(convertTimeMillisToHourAndMinute(estimateDepartureTime, flightBean.getDeptTimeZone(),true));
        }

        tvTitleRight.setText(flightBean.getFlightNo());

        return rootView;
    }


    /**
     * Normal card for the same situations as updateFlightArrivalDelayView, on the layout with the
     * green bar. It adds a gate-change check at the end.
     */
    @SuppressLint("SetTextI18n")
    private View updateFlightArrivalView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightArrivalView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_arrival_norsabex"), null);
        ImageView ivBar=rootView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeftExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentLargeExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        TextView tvChange = rootView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        View flContent = rootView.findViewById(ResTool.getId(mContext, "fl_content"));
        ivBar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
        String titleGate = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        String titleCheckTerminal = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port"));
        String boardingGate = TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate();
        String checkTerminal = TextUtils.isEmpty(flightBean.getCheckinCounter()) ? "--" : flightBean.getCheckinCounter();

        String titleBoardTime = mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time"));
        String boardTime = FlightBeanUtils.getBoardingOpenTimeHM(flightBean);

        String titleSeat = mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number"));
        String seatNum = TextUtils.isEmpty(flightBean.getSeatNum()) ? "--" : flightBean.getSeatNum();

        //预计起飞时间
        long estimateDepartureTime = FlightBeanUtils.getFlightEtdTimeInMillis(flightBean);

        // Same security-check split as the delay card. The left fields and the two right fields
        // are set here first, before the gate-change step can overwrite some of them.
        if (flightBean.isSecurityCheckStatus()) {
            tvTitleLeft.setText(titleGate);
            tvContentLeft.setText(boardingGate);
            if (!TextUtils.isEmpty(boardTime)) {
                tvContentLargeExtra.setText(titleBoardTime);
                tvContentLeftExtra.setText(boardTime);
            } else {
                tvContentLargeExtra.setText(titleSeat + seatNum);
                tvContentLeftExtra.setText(convertTimeMillisToHourAndMinute(estimateDepartureTime, flightBean.getDeptTimeZone(),true));
            }
        } else {
            tvTitleLeft.setText(titleCheckTerminal);
            tvContentLeft.setText(checkTerminal);

            if (flightBean.isInDepAirPort) {
                tvContentLargeExtra.setText(titleGate + boardingGate);
            } else {
                tvContentLargeExtra.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                        flightBean.getDeptCityName()));
            }
            tvContentLeftExtra.setText(convertTimeMillisToHourAndMinute(estimateDepartureTime, flightBean.getDeptTimeZone(),true));
        }

        // This runs after the security branch, so a real gate change wins over it. The left side
        // is reset to gate title and new gate, the old gate is shown, and the small right line
        // becomes check-in title plus counter. The large right field keeps what the branch above
        // wrote.
        if (flightBean.isBoardingGateChange() && !TextUtils.isEmpty(flightBean.getOldBoardingGate())) {
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            tvTitleLeft.setText(titleGate);
            tvContentLeft.setText(boardingGate);
            tvChange.setText(flightBean.getOldBoardingGate());

            tvContentLargeExtra.setText(titleCheckTerminal + checkTerminal);
            flContent.setVisibility(View.VISIBLE);
        } else {
            // No gate change: the title goes back to 80% white, and the old-gate frame is removed
            // with GONE so it takes no space.
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            flContent.setVisibility(View.GONE);
        }

        tvTitleRight.setText(flightBean.getFlightNo());

        return rootView;
    }


    /**
     * Baggage card for arrival, carousel change and landed take-off notifications. It shows the
     * current carousel and, when it has changed, the old carousel beside it in the change colour.
     */
    private View updateFlightBaggageView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightBaggageView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_baggage_norsabex"), null);
        TextView tvTitle = rootView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvContentLarge = rootView.findViewById(ResTool.getId(mContext, "tv_content_small"));
        View flContent = rootView.findViewById(ResTool.getId(mContext, "fl_content"));

        // As with gates, the highlight needs both the change flag and a non-empty old value.
        // Otherwise fl_content is hidden and the title uses the normal colour.
        if (flightBean.isCarouselChange() && !TextUtils.isEmpty(flightBean.getOldCarousel())) {
            //转盘变化颜色
            tvTitle.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            tvContentLarge.setText(flightBean.getOldCarousel());
            flContent.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            flContent.setVisibility(View.GONE);
        }

        //当前行李转盘数据为空，使用默认文本
        if (TextUtils.isEmpty(flightBean.getCarousel())) {
            // An empty current carousel shows the no-info string instead of "--". The old carousel
            // has already been handled above, independent of this.
            tvContent.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            tvContent.setText(flightBean.getCarousel());
        }

        return rootView;
    }

    /**
     * Routes a gate-change notification by time left until the ticket departure time. Below 45 min
     * it uses emptyStateIn45minView, which highlights only when the bean's change flag and old
     * gate allow it. Otherwise it uses updateBoardGateChangeView, which always highlights.
     */
    private View updateFlightBoardGateChangeView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightBoardingGateChangeView");
        long currentTimeMillis = System.currentTimeMillis();
        // getTicketDepartureTimeMillis in the base class receives planned, estimated and real
        // departure times. The choice among them is made there, not in this class.
        long ticketDepartureTimeMillis = BaseAodNorsaBexViewAdapter.getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(flightBean));
        long departureTime = ticketDepartureTimeMillis - currentTimeMillis;


        // A departure already in the past gives a negative difference, which is also below MIN_45.
        // Example: 10 min after take-off gives -600,000 ms, so the 45-minute card is used.
        if (departureTime < MIN_45) {
            return emptyStateIn45minView(flightBean);
        } else {
            return updateBoardGateChangeView(flightBean);
        }
    }


    /**
     * Card for an already-boarded notification. It shows the fixed "boarded" title, the flight
     * number, the seat on the right, and the ticket departure time labelled as estimated
     * departure.
     */
    private View updateFlightBoardedView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightBoardingStartView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_boarding_start_norsabex"), null);
        ImageView ivTitleBackground = rootView.findViewById(ResTool.getId(mContext, "iv_title_background"));
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLarge = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvContentSmall = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_left"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        tvTitleRight.setText(flightBean.getFlightNo());
        ivTitleBackground.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_green_background"));
        tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarded")));

        // An empty seat shows the no-info text rather than "--", unlike the gate and seat cards
        // above.
        if (TextUtils.isEmpty(flightBean.getSeatNum())) {
            tvContent.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            tvContent.setText(flightBean.getSeatNum());
        }
        tvContentSmall.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));

        // The same base-class time selection is used as in the gate-change router, formatted in
        // the departure time zone.
        long ticketDepartureTimeMillis = BaseAodNorsaBexViewAdapter.getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(flightBean));

        tvContentLarge.setText(convertTimeMillisToHourAndMinute(ticketDepartureTimeMillis, flightBean.getDeptTimeZone(),true));
        return rootView;
    }


    /**
     * Shared card for the boarding start, finish and urge notifications. The title text comes from
     * the bean's boarding status string, not from the notification type that led here.
     */
    private View updateFlightBoardingStartView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightBoardingStartView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_boarding_start_norsabex"), null);
        ImageView ivTitleBackground = rootView.findViewById(ResTool.getId(mContext, "iv_title_background"));
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLarge = rootView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvContentSmall = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_left"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        tvTitleRight.setText(flightBean.getFlightNo());
        ivTitleBackground.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_green_background"));


        // equals is called on each literal, so a null status is safe and matches none. Any
        // unmatched status leaves tvTitleLeft unset by this method.
        if ("开始登机".equals(flightBean.getBoardingStatus())) {
            tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_start_boarding")));
        } else if ("催促登机".equals(flightBean.getBoardingStatus())) {
            tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_urge_boarding")));
        } else if ("结束登机".equals(flightBean.getBoardingStatus())) {
            tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_end_boarding")));
        }

        // The right field shows the gate, and the large left field the seat. Each falls back to
        // the no-info string when empty.
        if (TextUtils.isEmpty(flightBean.getBoardingGate())) {
            tvContent.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            tvContent.setText(flightBean.getBoardingGate());
        }

        if (TextUtils.isEmpty(flightBean.getSeatNum())) {
            tvContentLarge.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            tvContentLarge.setText(flightBean.getSeatNum());
        }
        tvContentSmall.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number")));

        return rootView;
    }


    /**
     * Cancel card: the departure airport line as title, the flight number, and the ticket
     * departure time from the base helper, formatted in the departure zone.
     */
    @SuppressLint("SetTextI18n")
    private View updateFlightCancelView(NorsabexFlightBean flightData) {
        LogTool.d(TAG, "updateFlightCancelView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_cancel_norsabex"), null);
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_left"));

        tvTitleLeft.setText(AssistantCardUtils.getRectifyAirportName(flightData.getDeptAirportName(), flightData.getDeptTerminal(),
                flightData.getDeptCityName()));

        long ticketDepartureTimeMillis = BaseAodNorsaBexViewAdapter.getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightData),
                FlightBeanUtils.getFlightEtdTimeInMillis(flightData), FlightBeanUtils.getFlightRealDepartureTimeInMillis(flightData));

        tvContentLeft.setText(convertTimeMillisToHourAndMinute(ticketDepartureTimeMillis, flightData.getDeptTimeZone(),true));
        tvTitleRight.setText(flightData.getFlightNo());

        return rootView;
    }

    /**
     * Overdue check-in card for a delayed flight. It shows the gate with a "--" fallback and the
     * etd labelled as estimated departure.
     */
    private View updateFlightCheckInOverdueDelayView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueDelayView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_check_in_overdue_delay_norsabex"), null);
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView tvContentRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        TextView tvContentRightSmall = rootView.findViewById(ResTool.getId(mContext, "tv_content_right_small"));

        tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));
        tvTitleRight.setText(flightBean.getFlightNo());
        // tv_content_right_small is made visible here, so the estimate label set two lines below
        // is shown whatever the layout's default visibility.
        tvContentRightSmall.setVisibility(View.VISIBLE);

        tvContentLeft.setText(TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate());
        tvContentRightSmall.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));
        tvContentRight.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), flightBean.getDeptTimeZone(),true));

        return rootView;
    }

    /**
     * Overdue check-in card for a normal flight. It has the gate with the same change highlight
     * rule as the 45-minute card, and a right side that depends on whether a boarding open time is
     * known.
     */
    private View updateFlightCheckInOverdueView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_check_in_overdue_norsabex"), null);
        ImageView ivBar=rootView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView tvContentRight = rootView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        TextView tvContentLeftExtra = rootView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        TextView tvContentRightSmall = rootView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        View flContent = rootView.findViewById(ResTool.getId(mContext, "fl_content"));

        tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));
        tvTitleRight.setText(flightBean.getFlightNo());

        ivBar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));


        tvContentLeft.setText(TextUtils.isEmpty(flightBean.getBoardingGate()) ? "--" : flightBean.getBoardingGate());
        if (flightBean.isBoardingGateChange() && !TextUtils.isEmpty(flightBean.getOldBoardingGate())) {
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            tvContentLeftExtra.setText(flightBean.getOldBoardingGate());
            flContent.setVisibility(View.VISIBLE);
        } else {
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            flContent.setVisibility(View.GONE);
        }

        // With no boarding open time, CommonUtils supplies a standard boarding-time text labelled
        // "boarding time". With one, the card shows the planned departure labelled as planned
        // take-off instead.
        if (TextUtils.isEmpty(flightBean.getBoardingOpenTime())) {
            tvContentRight.setText(CommonUtils.getBoardTimeStandardInfo(flightBean));
            tvContentRightSmall.setText(mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time")));
        } else {
            // This uses the planned departure, not the etd used by most other cards, to match the
            // plan take-off label beside it.
            tvContentRight.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean), flightBean.getDeptTimeZone(),true));
            tvContentRightSmall.setText(mContext.getString((ResTool.getStringId(mContext, "super_x_flight_plan_take_off"))));
        }

        return rootView;
    }


    /**
     * Chooses the layout by time bucket, then by the delay flag. There are three buckets times
     * delayed or normal, giving six views. When getTimeType returns -1, this falls back to the
     * departure card, delayed or normal.
     */
    private View updateFlightDelayView(NorsabexFlightBean flightData) {
        LogTool.d(TAG, "updateFlightDelayView");

        View rootView = null;

        // Planned-time bucket from getTimeType. Each bucket, and the -1 fallback below, checks the
        // delay flag on its own.
        int timeType = getTimeType(flightData);
        if (timeType == IN_5H_TO_24H) {
            if (FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus())) {
                //5-24h 延误
                rootView = updateFlightDepartureDelayView(flightData);

            } else {
                //5-24h正常
                rootView = updateFlightDepartureView(flightData);
            }
        } else if (timeType == IN_45MIN_TO_5H) {
            if (FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus())) {
                //45min 至 5H延误
                rootView = updateFlightArrivalDelayView(flightData);
            } else {
                //45min至 5H 正常
                rootView = updateFlightArrivalView(flightData);
            }
        } else if (timeType == IN_45_MIN) {
            if (FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus())) {
                //45min内 延误 显示 无值航班
                rootView = emptyStateIn45minDelayView(flightData);
            } else {
                //45min内 正常 显示 无值航班
                rootView = emptyStateIn45minView(flightData);
            }
        } else {
            // For -1, meaning departure passed or 24 h or more away, the departure cards are used:
            // the same pair as the 5 to 24 h bucket.
            rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? updateFlightDepartureDelayView(flightData) : updateFlightDepartureView(flightData);
        }

        return rootView;
    }

    /**
     * Delay departure card: the departure airport line, the etd in the departure zone, and the
     * flight number. Every delayed day-based notification uses it.
     */
    @SuppressLint("SetTextI18n")
    private View updateFlightDepartureDelayView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightDepartureDelayView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_delay_norsabex"), null);
        TextView tvTitleLeft = rootView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = rootView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = rootView.findViewById(ResTool.getId(mContext, "tv_content_left"));

        tvTitleLeft.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                flightBean.getDeptCityName()));

        tvContentLeft.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean), flightBean.getDeptTimeZone(),true));
        tvTitleRight.setText(flightBean.getFlightNo());

        return rootView;
    }

    /**
     * Normal departure card with the plane icon, airport line and etd. The subsidiary title line
     * is shown only when isDiffDay reports a different day for the etd in the departure zone.
     */
    @SuppressLint("SetTextI18n")
    private View updateFlightDepartureView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightDepartureView");

        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);
        ImageView ivLargeIcon = rootView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = rootView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvTitleSubsidiary = rootView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));
        tvTitle.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                flightBean.getDeptCityName()));
        long FlightEtdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(flightBean);

        tvContent.setText(convertTimeMillisToHourAndMinute(FlightEtdTimeInMillis, flightBean.getDeptTimeZone(),true));

        // The null check allows a layout variant without tv_title_subsidiary. Its text is not set
        // here, so the layout's own text is what appears.
        if (tvTitleSubsidiary != null && isDiffDay(FlightEtdTimeInMillis, flightBean.getDeptTimeZone())) {
            tvTitleSubsidiary.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * In-flight card. It reuses the departure layout but with the arrived icon, the destination
     * airport line, and an arrival time from the base helper.
     */
    @SuppressLint("SetTextI18n")
    private View updateFlightTakeOffView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateFlightTakeOffView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);
        ImageView ivLargeIcon = rootView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = rootView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_arrived"));
        tvTitle.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDestAirportName(), flightBean.getDestTerminal(),
                flightBean.getDestCityName()));

        // The base helper receives planned, estimated and real arrival times and chooses among
        // them. The result is formatted in the destination time zone, not the departure one.
        long arrivalTimeMillis = BaseAodNorsaBexViewAdapter.getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean),
                FlightBeanUtils.getFlightEtaTimeInMillis(flightBean), FlightBeanUtils.getFlightRealArriveTimeInMillis(flightBean));

        tvContent.setText(convertTimeMillisToHourAndMinute(arrivalTimeMillis, flightBean.getDestTimeZone(),true));

        return rootView;
    }

    /**
     * Departure card for a flight two days out. It is identical to updateTomorrowFlightView except
     * for the subsidiary string. The subsidiary view is dereferenced without a null check, so the
     * layout must contain it.
     */
    private View updateNextTomorrowFlightView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateNextTomorrowFlightView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);
        ImageView ivLargeIcon = rootView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = rootView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvTitleSubsidiary = rootView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));
        tvTitle.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                flightBean.getDeptCityName()));
        long FlightEtdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(flightBean);

        tvContent.setText(convertTimeMillisToHourAndMinute(FlightEtdTimeInMillis, flightBean.getDeptTimeZone(),true));
        tvTitleSubsidiary.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_next_tomorrow")));

        tvTitleSubsidiary.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Departure card for today, with no subsidiary line. This layout's subsidiary view is left in
     * its default state.
     */
    private View updateTodayFlightView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateTodayFlightView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);
        ImageView ivLargeIcon = rootView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = rootView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));
        tvTitle.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                flightBean.getDeptCityName()));
        long FlightEtdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(flightBean);

        tvContent.setText(convertTimeMillisToHourAndMinute(FlightEtdTimeInMillis, flightBean.getDeptTimeZone(),true));


        return rootView;
    }

    /**
     * Departure card for tomorrow: airport line, etd, and the "tomorrow" subsidiary text made
     * visible.
     */
    private View updateTomorrowFlightView(NorsabexFlightBean flightBean) {
        LogTool.d(TAG, "updateTomorrowFlightView");
        View rootView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "super_x_flight_departure_norsabex"), null);
        ImageView ivLargeIcon = rootView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = rootView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = rootView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvTitleSubsidiary = rootView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));
        tvTitle.setText(AssistantCardUtils.getRectifyAirportName(flightBean.getDeptAirportName(), flightBean.getDeptTerminal(),
                flightBean.getDeptCityName()));
        long FlightEtdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(flightBean);

        tvContent.setText(convertTimeMillisToHourAndMinute(FlightEtdTimeInMillis, flightBean.getDeptTimeZone(),true));
        tvTitleSubsidiary.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_tomorrow")));

        tvTitleSubsidiary.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Entry point. It builds one View from the notification type and wraps it with card id, build
     * time and remove time. Unknown types fall through the switch with no default, leaving
     * rootView null.
     */
    @Override
    public NorsabexUiView innerGenerateView(NorsabexFlightBean flightData) {

        // A switch on a String throws NullPointerException when the value is null, so the bean
        // must carry a notification type.
        String notificationType = flightData.getNotificationType();

        LogTool.d(TAG, "notificationType = " + notificationType);
        // Computed for every call but read only by the before-45-min case.
        int timeType = getTimeType(flightData);
        View rootView = null;
        switch (notificationType) {
            case "norsabex_flight_todaygo_notification":
                // The three day-based notifications share one rule: delayed goes to the delay
                // departure card; otherwise the card with the matching day label.
                rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? updateFlightDepartureDelayView(flightData) : updateTodayFlightView(flightData);
                break;
            case "norsabex_flight_next_tomorrowgo_notification":
                rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? updateFlightDepartureDelayView(flightData) : updateNextTomorrowFlightView(flightData);
                break;
            case "norsabex_flight_tomorrowgo_notification":
                rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? updateFlightDepartureDelayView(flightData) : updateTomorrowFlightView(flightData);
                break;
            case "norsabex_flight_already_boarded_notification":
                rootView = updateFlightBoardedView(flightData);
                break;
            case "norsabex_flight_boarding_start_notification":
            case "norsabex_flight_boarding_finish_notification":
            case "norsabex_flight_boarding_urge_notification":
                //开始登机 or 结束登机 or 催促登机
                rootView = updateFlightBoardingStartView(flightData);
                break;
            // Check-in uses the arrival card pair chosen by the delay flag, the same pair used by
            // the before-45-min case outside its window.
            case "norsabex_flight_checked_in_notification":
                //checkIn
                rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? updateFlightArrivalDelayView(flightData) : updateFlightArrivalView(flightData);
                break;
            case "norsabex_flight_take_off_notification":
                //起飞
                rootView = System.currentTimeMillis() >= FlightBeanUtils.getDestTimeInMillis(flightData) ? updateFlightBaggageView(flightData) : updateFlightTakeOffView(flightData);
                break;
            case "norsabex_flight_cancel_notification":
                //取消
                rootView = updateFlightCancelView(flightData);
                break;
            case "norsabex_flight_boarding_gate_change_notification":
                rootView = updateFlightBoardGateChangeView(flightData);
                break;
            case "norsabex_flight_arrived_dest_notication":
            case "norsabex_flight_bag_change_notification":
                rootView = updateFlightBaggageView(flightData);
                break;
            // Inside 45 min the smaller gate-and-time cards are used. Any other bucket, including
            // -1, falls back to the arrival pair.
            case "norsabex_flight_before_45min_provider_notification":
                if (timeType == AodNorsaBexViewAdapterV3.IN_45_MIN) {
                    rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? emptyStateIn45minDelayView(flightData) : emptyStateIn45minView(flightData);
                } else {
                    rootView = FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus()) ? updateFlightArrivalDelayView(flightData) : updateFlightArrivalView(flightData);
                }
                break;
            case "norsabex_flight_delay_notification":
                rootView = updateFlightDelayView(flightData);
                break;
            case "norsabex_flight_dept_terminal_change_notification":
                // The offsets are 0, one day (86,400,000 ms) and two days (172,800,000 ms),
                // checked by isMatchDayOffset.
                boolean isToday = FlightBeanUtils.isMatchDayOffset(flightData, 0L);
                boolean isTomorrow = FlightBeanUtils.isMatchDayOffset(flightData, 86400000L);
                boolean isNextTomorrow = FlightBeanUtils.isMatchDayOffset(flightData, 172800000L);
                // Delay overrides the day choice. When not delayed, the first matching day wins in
                // the order today, tomorrow, day after. If no day matches, rootView stays null.
                if (FlightBeanUtils.getShowDelayStatus(flightData, flightData.getUiStatus())) {
                    //延误
                    rootView = updateFlightDepartureDelayView(flightData);
                } else {
                    //正常
                    if (isToday) {
                        rootView = updateTodayFlightView(flightData);
                    } else if (isTomorrow) {
                        rootView = updateTomorrowFlightView(flightData);
                    } else if (isNextTomorrow) {
                        rootView = updateNextTomorrowFlightView(flightData);
                    }
                }
                break;
            case "norsabex_flight_securityCheck_notification":
                // Here delay is decided by comparing getFlightStatus with a fixed literal, not by
                // getShowDelayStatus. equals is called on the literal, so a null status picks the
                // normal card.
                rootView = "延误".equals(flightData.getFlightStatus()) ? updateFlightArrivalDelayView(flightData) : updateFlightArrivalView(flightData);
                break;
        }


        // The wrapper's timestamp is the build time, not a flight time. The remove time comes from
        // FlightBeanUtils.getRemoveTime for this bean.
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        norsabexUiView.setCardId(flightData.getCardId());
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        norsabexUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(flightData));
        ArrayList<View> views = new ArrayList<>();
        // The list always holds exactly one element, which may be null when no case or no day
        // matched.
        views.add(rootView);
        norsabexUiView.setViews(views);
        return norsabexUiView;
    }
}
