/*
 * Builds a one-view NorsabexUiView card from a NorsabexFlightBean. innerGenerateView switches on
 * the bean's notification type, and for some types on flight status or time left before departure,
 * to pick one update method. That method inflates a layout found by name through ResTool, fills
 * its views and stores the root in mItemView, which innerGenerateView then wraps with the card id,
 * current timestamp and remove time. Every text view passes through setSuperXFont, which picks
 * either a variable-font typeface from a weight/optical-size string or a cached asset font; both
 * font caches are static and shared by all instances.
 */
package com.norsabex.flightsdk.business.privotia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.vivo.mirafen.operation.engine.DimenUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.ixrinex.EmptyInitializer;
import app.ixrinex.FontBuilderFactory;

/**
 * Subclass of BaseAodNorsaBexViewAdapter that overrides innerGenerateView. The time helpers it
 * calls without qualification (convertTimeMillisToHourAndMinute, getTicketDepartureTimeMillis,
 * getTicketArrivalTimeMillis, isDiffDay) are inherited.
 */
public class AodNorsaBexViewAdapterV1 extends BaseAodNorsaBexViewAdapter {

    /**
     * Log tag used by every LogTool call in this class.
     */
    public static final String TAG = "AodTrainViewAdapterV1";
    /**
     * Font selectors passed as typefaceType to setSuperXFont. 0 and 1 pick bundled asset fonts,
     * and any other value, passed here as SUPER_X_HAN_YI_FONT, falls through to the variable
     * system font. On ROM14 devices the selector is ignored entirely.
     */
    public static final int SUPER_X_BEBAS_FONT = 0;
    public static final int SUPER_X_BARLOW_EXTRABOLD_FONT = 1;
    public static final int SUPER_X_HAN_YI_FONT = 2;
    /**
     * 缓存已经读过的字体
     */
    private static HashMap<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * Used for resource lookups by name, layout inflation, colors, strings, asset fonts and
     * display density. It is set once in the constructor.
     */
    private Context mContext;

    /**
     * Hand-off between the update methods and innerGenerateView: each update method overwrites it
     * with a freshly inflated root. If the notification type matches no case, or a time-based
     * router inflates nothing, it keeps the view left by the previous call, or null on a new
     * instance.
     */
    private View mItemView;
    /**
     * Written by each update method just before inflation and only read inside that same method.
     */
    private int mLayoutId;

    /**
     * Only keeps the context; nothing is inflated until innerGenerateView runs.
     */
    public AodNorsaBexViewAdapterV1(Context context) {
        this.mContext = context;
    }

    /**
     * Goes through the shared asset cache, so the file is read at most once per process.
     */
    private static Typeface getBebasTypeface(Context context) {
        return getTypeface(context, "fonts/Bebas.ttf");
    }

    /**
     * Returns "AM" when the hour of day in the given zone is 0 to 11, and "PM" for 12 to 23. For
     * example, 00:30 gives hour 0 and "AM", while 12:05 gives hour 12 and "PM". A null or empty
     * zone falls back to Asia/Shanghai, and an ID that TimeZone does not recognise resolves to
     * GMT.
     */
    private static String getSuperXAmPmString(long time, String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = "Asia/Shanghai";
        }

        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        mCalendar.setTimeInMillis(time);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);

        if (hour < 12) {
            return "AM";
        } else {
            return "PM";
        }
    }

    /**
     * Loads an asset font once per path and caches it, so later calls for the same path get the
     * cached instance. If the asset is missing, createFromAsset throws and nothing is cached;
     * setSuperXFont catches that and uses Typeface.DEFAULT.
     */
    private static Typeface getTypeface(Context context, String fontAssets) {
        Typeface typeface;
        if (mTypefaces.containsKey(fontAssets)) {
            typeface = mTypefaces.get(fontAssets);
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), fontAssets);
            mTypefaces.put(fontAssets, typeface);
        }
        return typeface;
    }

    /**
     * Converts pixels to dp, rounding half up through the +0.5 and int cast. For example, 44 px at
     * density 2.75 gives 16 + 0.5 = 16.5, which truncates to 16.
     */
    private static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Styles one TextView; a null view is skipped. On ROM14 the size is set in dp, read back in
     * pixels and converted to dp again to get the optical size. The other branches never call
     * setTextSize, so the size set in the layout is kept. Any exception from font loading or
     * building is logged and the view gets Typeface.DEFAULT, so a card is still produced.
     */
    private void setSuperXFont(TextView textView, int weight, int fontSize, int typefaceType) {
        if (textView != null) {
            try {
                // This check decides the font path for every call, before typefaceType is looked
                // at.
                if(CommonUtils.isRom14Version()) {
                    // Must run before getTextSize so the optical size matches the size just
                    // applied.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                    float pxValue = textView.getTextSize();
                    int dpValue = pxToDp(mContext, pxValue);
                    // ROM14以上尺寸为10到22的float范围，因此小于10的按10，大于22按22处理
                    dpValue = dpValue < 10 ? 10 : (dpValue > 22 ? 22 : dpValue);
                    // Worked values for the clamp above: fontSize 7 gives about 7 dp, raised to
                    // 10; fontSize 16 stays 16; fontSize 20 stays 20.
                    int opszValue = dpValue;
                    // The weight is remapped and scaled by 10. For weight 70 at size 10 the string
                    // is "'wght' 600,'opsz' 10", because 70 maps to 60.
                    textView.setTypeface(getTypeface("'wght' " + convertWghtFromOs3ToOS4(weight) * 10 + ",'opsz' " +  opszValue));
                } else if (typefaceType == SUPER_X_BEBAS_FONT) {
                    textView.setTypeface(getBebasTypeface(mContext));
                } else if (typefaceType == SUPER_X_BARLOW_EXTRABOLD_FONT) {
                    textView.setTypeface(getTypeface(mContext,"fonts/Barlow-ExtraBold.ttf"));
                } else {
                    // The non-ROM14 variable-font path uses the weight unmapped and with no opsz
                    // axis. For example, 70 gives "'wght' 700".
                    textView.setTypeface(getTypeface("'wght' " + weight * 10));
                }
            } catch (Exception e) {
                textView.setTypeface(Typeface.DEFAULT);
                LogTool.e(TAG, "e = " + e.getMessage());
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateFlightArrivalDelayView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightArrivalDelayView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_arrival_delay_norsabex");
        // Inflated with a null parent, so the root's layout_* attributes from XML have no parent
        // to apply to at this point.
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLargeLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvTitleRightExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right_extra"));
        TextView tvContentLargeRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentSmallRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        setSuperXFont(tvTitleLeft, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentLargeLeft, 60, 16, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvTitleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(tvTitleRightExtra, 80, 9, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentLargeRight, 70, 10, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvContentSmallRight, 65, 7, SUPER_X_HAN_YI_FONT);
        //计划起飞时间
        long actualTakeOffTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
        if (bean.getVersion() >= 1) {
            tvTitleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));
            String boardingGate = TextUtils.isEmpty(bean.getBoardingGate()) ? "--" : bean.getBoardingGate();
            tvContentLargeLeft.setText(boardingGate);
            long estimateDepartureTime = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
            String timeStr = convertTimeMillisToHourAndMinute(estimateDepartureTime, bean.getDeptTimeZone(), true);
            tvContentLargeRight.setText(timeStr);
            String checkInCounter = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title")) + bean.getCheckinCounter();
            tvContentSmallRight.setText(checkInCounter);
        } else {
            // An empty terminal is skipped so nothing is appended after the airport name.
            if (bean.getDeptTerminal() != null && !bean.getDeptTerminal().isEmpty()) {
                tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()) + bean.getDeptTerminal());
            } else {
                tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()));
            }
            tvContentLargeLeft.setText(convertTimeMillisToHourAndMinute(actualTakeOffTime, bean.getDeptTimeZone(), true));
            tvContentLargeRight.setText(bean.getCheckinCounter());
        }

        tvTitleRight.setText(bean.getFlightNo());
    }

    @SuppressLint("SetTextI18n")
    private void updateFlightArrivalView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightArrivalView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_arrival_norsabex");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView ivBar = mItemView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvContentLargeLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView tvTitleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLargeRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView tvContentSmallRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        setSuperXFont(tvTitleLeft, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentLargeLeft, 60, 16, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvTitleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(tvContentLargeRight, 70, 10, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvContentSmallRight, 65, 7, SUPER_X_HAN_YI_FONT);
        //计划起飞时间
        long actualTakeOffTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
        if (bean.getVersion() >= 1) {
            ivBar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
            String boardingTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
            String checkInTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title"));
            String boardingGate = TextUtils.isEmpty(bean.getBoardingGate()) ? "--" : bean.getBoardingGate();
            String carousel = TextUtils.isEmpty(bean.getCheckinCounter()) ? "--" : bean.getCheckinCounter();
            // A checked-in user gets the gate as the large left value and the counter in the small
            // right line; otherwise the counter and gate swap places and titles.
            if (bean.isUserCheckinStatus()) {
                tvTitleLeft.setText(boardingTitle);
                tvContentLargeLeft.setText(boardingGate);
                tvContentSmallRight.setText(checkInTitle + carousel);
            } else {
                tvTitleLeft.setText(checkInTitle);
                tvContentLargeLeft.setText(carousel);
                tvContentSmallRight.setText(boardingTitle + boardingGate);
            }
            long estimateDepartureTime = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
            // Like the delayed card, version 1 and higher shows ETD on the right rather than the
            // planned time.
            tvContentLargeRight.setText(convertTimeMillisToHourAndMinute(estimateDepartureTime, bean.getDeptTimeZone(), true));
        } else {
            if (bean.getDeptTerminal() != null && !bean.getDeptTerminal().isEmpty()) {
                tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()) + bean.getDeptTerminal());
            } else {
                tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()));
            }
            tvContentLargeLeft.setText(convertTimeMillisToHourAndMinute(actualTakeOffTime, bean.getDeptTimeZone(), true));
            tvContentLargeRight.setText(bean.getCheckinCounter());
        }

        tvTitleRight.setText(bean.getFlightNo());
    }

    /**
     * Baggage card. When isCarouselChange is true and an old carousel is present, the title takes
     * the change color and the old carousel appears in fl_content. Otherwise the title is white-80
     * and fl_content is hidden. An empty current carousel shows the no-info string.
     */
    private void updateFlightBaggageView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightBaggageView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_baggage");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView tvTitle = mItemView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = mItemView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvContentSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small"));
        FrameLayout flContent = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));

        setSuperXFont(tvTitle, 70, 10, SUPER_X_HAN_YI_FONT);
        // Both conditions are needed: a change flag without an old value takes the unchanged path,
        // so the frame never shows empty.
        if (bean.isCarouselChange() && !TextUtils.isEmpty(bean.getOldCarousel())) {
            tvTitle.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            // The small view only gets a font when it will be visible.
            setSuperXFont(tvContentSmall, 60, 9, SUPER_X_HAN_YI_FONT);
            tvContentSmall.setText(bean.getOldCarousel());
            flContent.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            flContent.setVisibility(View.GONE);
        }

        setSuperXFont(tvContent, 40, 20, SUPER_X_BEBAS_FONT);
        if (!TextUtils.isEmpty(bean.getCarousel())) {
            tvContent.setText(bean.getCarousel());
        } else {
            tvContent.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        }
    }

    /**
     * Routes a gate-change notification by the time left until departure. Under 45 minutes
     * (2,700,000 ms) it shows the boarding card if boarding has started or is being urged,
     * otherwise an overdue check-in card, with the delayed variant when flight status is the delay
     * string. Under 4 hours (14,400,000 ms) it shows the arrival-at-station card, delayed or not.
     * At 4 hours or more nothing is inflated.
     */
    private void updateFlightBoardingGateChangeView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightBoardingGateChangeView");
        long nowTimeMillis = System.currentTimeMillis();
        // The same combination of planned, estimated and real departure times is used in
        // updateFlightDelayView, so both routers measure against one departure time.
        long departureTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean), FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean));
        long timeRemainingMillis = departureTime - nowTimeMillis;
        // A departure already in the past gives a negative remainder and lands here too. Worked
        // example: departure in 2 hours gives 7,200,000 ms, which skips this branch and takes the
        // next one.
        if (timeRemainingMillis < 45 * 60 * 1000) {
            //离起飞小于45min
            if ("开始登机".equals(bean.getBoardingStatus()) || "催促登机".equals(bean.getBoardingStatus())) {
                updateFlightBoardingStartView(bean);
            } else {
                //延误
                if ("延误".equals(bean.getFlightStatus())) {
                    updateFlightCheckInOverdueDelayView(bean);
                } else {
                    updateFlightCheckInOverdueView(bean);
                }
            }
        } else if (timeRemainingMillis < 4 * 60 * 60 * 1000) {
            //离起飞大于45min并且小于4Hour
            if ("延误".equals(bean.getFlightStatus())) {
                updateFlightArrivalDelayView(bean);
            } else {
                updateFlightArrivalView(bean);
            }
        }
    }

    /**
     * Boarding card. Version 1 and higher hides the old-gate frame and uses a green background.
     * While boarding has started or is being urged, the right value is the gate and the left value
     * is the seat number. For other statuses the title follows isUserBoardingStatus, the seat
     * number goes right and the departure time goes left. Older beans show the gate on the left,
     * the seat number on the right, and the old gate in fl_content when it changed. Empty gate and
     * seat values show super_x_taxi_no_info.
     */
    private void updateFlightBoardingStartView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightBoardingStartView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_boarding_start");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView ivTitleBackground = mItemView.findViewById(ResTool.getId(mContext, "iv_title_background"));
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLargeLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        FrameLayout flContent = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));
        TextView tvContentLargeLeftExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left_extra"));
        TextView tvContentSmallLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_left"));
        TextView tvContentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        setSuperXFont(tvTitleLeft, 70, 9, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvTitleRight, 70, 9, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(tvContentLargeLeft, 70, 12, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvContentLargeLeftExtra, 60, 7, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentSmallLeft, 65, 7, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentRight, 60, 20, SUPER_X_BEBAS_FONT);

        tvTitleRight.setText(bean.getFlightNo());
        if (bean.getVersion() >= 1) {
            // In version 1 and higher, the old-gate frame is hidden whatever isBoardingGateChange
            // says.
            flContent.setVisibility(View.GONE);
            ivTitleBackground.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_green_background"));
            if ("开始登机".equals(bean.getBoardingStatus()) || "催促登机".equals(bean.getBoardingStatus())) {
                // Only the two statuses in the enclosing check reach this line, so any status
                // other than the boarding-start string gets the urge-boarding title.
                String title = "开始登机".equals(bean.getBoardingStatus()) ? mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding"))
                        : mContext.getString(ResTool.getStringId(mContext, "super_x_flight_urge_boarding"));
                tvTitleLeft.setText(title);
                String boardingGate = TextUtils.isEmpty(bean.getBoardingGate()) ? mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")) : bean.getBoardingGate();
                tvContentRight.setText(boardingGate);
                String boardingPostStr = TextUtils.isEmpty(bean.getSeatNum()) ? mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")) : bean.getSeatNum();
                tvContentLargeLeft.setText(boardingPostStr);
                tvContentSmallLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number")));
            } else {
                String title = bean.isUserBoardingStatus() ? mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarded")) :
                        mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding"));
                tvTitleLeft.setText(title);
                // The seat number, not the gate, fills tvContentRight on this path.
                String gate = TextUtils.isEmpty(bean.getSeatNum()) ? mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")) : bean.getSeatNum();
                tvContentRight.setText(gate);
                tvContentSmallLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));
                // The displayed time is the combined departure time, not plain ETD as in some
                // other version 1 cards.
                String timeStr = convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)), bean.getDeptTimeZone(), true);
                tvContentLargeLeft.setText(timeStr);
            }
        } else {
            String title = bean.isUserBoardingStatus() ? mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarded"))
                    : mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding"));
            tvTitleLeft.setText(title);
            // A gate equal to the localized norsabex_determined string counts as missing, the same
            // as an empty one.
            String gate = (TextUtils.isEmpty(bean.getBoardingGate()) || mContext.getString(ResTool.getStringId(mContext, "norsabex_determined")).equals(bean.getBoardingGate()))
                    ? mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")) : bean.getBoardingGate();
            tvContentLargeLeft.setText(gate);
            // The change flag alone is not enough: an old gate value is also required before the
            // frame is shown.
            if (bean.isBoardingGateChange() && !TextUtils.isEmpty(bean.getOldBoardingGate())) {
                //登机口有变更的
                tvContentSmallLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
                tvContentLargeLeftExtra.setText(bean.getOldBoardingGate());
                flContent.setVisibility(View.VISIBLE);
            } else {
                //登机口没有变更
                tvContentSmallLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_60")));
                flContent.setVisibility(View.GONE);
            }

            // A null or empty seat number shows the no-info string instead of a blank field.
            String temp = bean.getSeatNum();
            if (temp == null || temp.isEmpty()) {
                tvContentRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
            } else {
                tvContentRight.setText(bean.getSeatNum());
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateFlightCancelView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightCancelView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_cancel");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView tvContentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        setSuperXFont(tvTitleLeft, 70, 10, SUPER_X_HAN_YI_FONT);
        if (bean.getDeptTerminal() != null && !bean.getDeptTerminal().isEmpty()) {
            tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()) + bean.getDeptTerminal());
        } else {
            tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()));
        }
        setSuperXFont(tvContentLeft, 60, 20, SUPER_X_BEBAS_FONT);
        tvContentLeft.setText(convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean), FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)), bean.getDeptTimeZone(), true));
        setSuperXFont(tvTitleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        tvTitleRight.setText(bean.getFlightNo());
        setSuperXFont(tvContentRight, 80, 14, SUPER_X_HAN_YI_FONT);
    }

    /**
     * Overdue check-in card for a delayed flight. For version 1 and higher it shows the gate or
     * "--", hides the old-gate frame, and puts ETD on the right with an estimated-departure label,
     * moving tvContentRight down 3 dp. Older beans hide that label and treat an empty or
     * norsabex_determined gate as missing. They show the old gate in the change color when it
     * changed, and show the combined departure time on the right.
     */
    private void updateFlightCheckInOverdueDelayView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueDelayView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_check_in_overdue_delay");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRightBig = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvTitleRightSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right_extra"));
        TextView tvContentLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView tvContentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        TextView tvContentLeftSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        FrameLayout flContentSmall = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));
        TextView tvContentRightSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right_small"));

        setSuperXFont(tvTitleLeft, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentLeft, 60, 20, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvTitleRightBig, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(tvTitleRightSmall, 80, 9, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentRight, 70, 14, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvContentRightSmall, 60, 9, SUPER_X_HAN_YI_FONT);

        String gateStr = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        tvTitleLeft.setText(gateStr);
        tvTitleRightBig.setText(bean.getFlightNo());
        if (bean.getVersion() >= 1) {
            tvContentRightSmall.setVisibility(View.VISIBLE);
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            String boardingGate = TextUtils.isEmpty(bean.getBoardingGate()) ? "--" : bean.getBoardingGate();
            tvContentLeft.setText(boardingGate);
            flContentSmall.setVisibility(View.GONE);

            tvContentRightSmall.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));
            tvContentRight.setText(convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightEtdTimeInMillis(bean), bean.getDeptTimeZone(), true));
            // The cast needs tvContentRight's parent in the layout to be a RelativeLayout; any
            // other parent type throws ClassCastException, which nothing here catches.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvContentRight.getLayoutParams();
            // dp2px scales 3 dp by screen density, because LayoutParams margins are in pixels.
            params.topMargin = DimenUtils.dp2px(mContext, 3.0f);
            tvContentRight.setLayoutParams(params);
        } else {
            tvContentRightSmall.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getBoardingGate())
                    && !mContext.getString(ResTool.getStringId(mContext, "norsabex_determined")).equals(bean.getBoardingGate())) {
                tvContentLeft.setText(bean.getBoardingGate());
            } else {
                tvContentLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
            }

            if (bean.isBoardingGateChange() && !TextUtils.isEmpty(bean.getOldBoardingGate())) {
                //登机口有变更的
                tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
                // The font is applied only when the old-gate text will be visible.
                setSuperXFont(tvContentLeftSmall, 60, 9, SUPER_X_HAN_YI_FONT);
                tvContentLeftSmall.setText(bean.getOldBoardingGate());
                flContentSmall.setVisibility(View.VISIBLE);
            } else {
                //登机口没有变更
                tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
                flContentSmall.setVisibility(View.GONE);
            }
            // Pre-version-1 beans show the combined departure time, while version 1 and higher
            // uses ETD alone.
            tvContentRight.setText(convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                    FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)), bean.getDeptTimeZone(), true));
        }
    }

    /**
     * Overdue check-in card for a flight that is not delayed. For version 1 and higher it shows a
     * green bar and the gate or "--". On the right it shows either the standard boarding-time text
     * from CommonUtils, labelled as boarding time, when boardingOpenTime is empty, or the planned
     * departure time with a planned-take-off label when it is set. Older beans parse
     * boardingOpenTime directly instead.
     */
    private void updateFlightCheckInOverdueView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightCheckInOverdueView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_check_in_overdue_norsabex");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView background = mItemView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView tvContentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        TextView tvContentLeftSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        TextView tvContentRightSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));
        FrameLayout flContentSmall = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));

        setSuperXFont(tvTitleLeft, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(tvContentLeft, 60, 20, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvTitleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(tvContentRight, 70, 14, SUPER_X_BEBAS_FONT);
        setSuperXFont(tvContentRightSmall, 60, 7, SUPER_X_HAN_YI_FONT);

        String gateStr = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));
        tvTitleLeft.setText(gateStr);
        tvTitleRight.setText(bean.getFlightNo());
        if (bean.getVersion() >= 1) {
            background.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
            tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            String boardingGate = TextUtils.isEmpty(bean.getBoardingGate()) ? "--" : bean.getBoardingGate();
            tvContentLeft.setText(boardingGate);
            flContentSmall.setVisibility(View.GONE);

            // Note the direction: an empty boardingOpenTime selects the computed boarding info,
            // and a present one switches the right side to planned departure.
            if (TextUtils.isEmpty(bean.getBoardingOpenTime())) {
                tvContentRight.setText(CommonUtils.getBoardTimeStandardInfo(bean));
                tvContentRightSmall.setText(mContext.getString(ResTool.getStringId(mContext,"norsabex_boarding_time")));
            } else {
                String strTime = convertTimeMillisToHourAndMinute(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                        bean.getDeptTimeZone(), true);
                tvContentRight.setText(strTime);
                tvContentRightSmall.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_plan_take_off")));
            }
        } else {
            if (!TextUtils.isEmpty(bean.getBoardingGate())
                    && !mContext.getString(ResTool.getStringId(mContext, "norsabex_determined")).equals(bean.getBoardingGate())) {
                tvContentLeft.setText(bean.getBoardingGate());
            } else {
                tvContentLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
            }

            if (bean.isBoardingGateChange() && !TextUtils.isEmpty(bean.getOldBoardingGate())) {
                //登机口有变更的
                tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
                setSuperXFont(tvContentLeftSmall, 60, 9, SUPER_X_HAN_YI_FONT);
                tvContentLeftSmall.setText(bean.getOldBoardingGate());
                // With the old-gate frame shown, the small right label is hidden and the right
                // value is pushed down.
                tvContentRightSmall.setVisibility(View.GONE);
                flContentSmall.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvContentRight.getLayoutParams();
                // This margin is a raw pixel value, set without dp2px, so its visual size depends
                // on screen density. The same RelativeLayout cast rule applies as in the delayed
                // overdue card.
                params.topMargin = 39;
                tvContentRight.setLayoutParams(params);
            } else {
                tvTitleLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
                flContentSmall.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getBoardingOpenTime())) {
                // Splits on single spaces and shows the second piece. For example, "x 08:30" gives
                // ["x", "08:30"] and shows "08:30". A value with no space is shown whole. A double
                // space makes strs[1] empty and shows the no-info string.
                String strs[] = bean.getBoardingOpenTime().split(" ");
                if (strs.length < 2) {
                    tvContentRight.setText(bean.getBoardingOpenTime());
                } else {
                    if (!TextUtils.isEmpty(strs[1])) {
                        tvContentRight.setText(strs[1]);
                    } else {
                        tvContentRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
                    }
                }
            } else {
                tvContentRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
            }
        }
    }

    /**
     * Routes a delay notification by the time left until departure. Under 45 minutes it shows the
     * delayed overdue card only when ETD is unknown (0) or still in the future; otherwise it
     * inflates nothing. From 45 minutes up to 4 hours it shows the delayed arrival card, and at 4
     * hours or more the delayed departure card.
     */
    private void updateFlightDelayView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightDelayView");
        long nowTimeMillis = System.currentTimeMillis();
        long departureTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean), FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean));
        long timeRemainingMillis = departureTime - nowTimeMillis;
        if (timeRemainingMillis < 45 * 60 * 1000) {
            //离起飞小于45min
            //预计起飞时间未知或晚于现在
            if (FlightBeanUtils.getFlightEtdTimeInMillis(bean) == 0 || FlightBeanUtils.getFlightEtdTimeInMillis(bean) > nowTimeMillis) {
                //验证超时延误
                updateFlightCheckInOverdueDelayView(bean);
            }
        } else if (timeRemainingMillis < 4 * 60 * 60 * 1000) {
            //离起飞大于45min并且小于4Hour
            //延误到达
            updateFlightArrivalDelayView(bean);
        } else {
            //起飞延误
            updateFlightDepartureDelayView(bean);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateFlightDepartureDelayView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightDepartureDelayView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_departure_delay");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView tvTitleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView tvTitleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView tvContentLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView tvContentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        setSuperXFont(tvTitleLeft, 70, 10, SUPER_X_HAN_YI_FONT);
        if (bean.getDeptTerminal() != null && !bean.getDeptTerminal().isEmpty()) {
            tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()) + bean.getDeptTerminal());
        } else {
            tvTitleLeft.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()));
        }
        setSuperXFont(tvContentLeft, 60, 20, SUPER_X_BEBAS_FONT);
        long takeOffTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
        // Version 1 and higher replaces the planned time with ETD for display.
        if (bean.getVersion() >= 1) {
            takeOffTime = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
        }
        tvContentLeft.setText(convertTimeMillisToHourAndMinute(takeOffTime, bean.getDeptTimeZone(), true));
        setSuperXFont(tvTitleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        tvTitleRight.setText(bean.getFlightNo());
        setSuperXFont(tvContentRight, 80, 14, SUPER_X_HAN_YI_FONT);
    }

    @SuppressLint("SetTextI18n")
    private void updateFlightDepartureView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightDepartureView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_departure");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView ivLargeIcon = mItemView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = mItemView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = mItemView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvTitleSubsidiary = mItemView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));
        TextView tvAMPM = mItemView.findViewById(ResTool.getId(mContext, "tv_am_pm"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));
        setSuperXFont(tvTitle, 70, 10, SUPER_X_HAN_YI_FONT);
        if (bean.getDeptTerminal() != null && !bean.getDeptTerminal().isEmpty()) {
            tvTitle.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()) + bean.getDeptTerminal());
        } else {
            tvTitle.setText(FlightBeanUtils.getRefactorAirportName(bean.getDeptAirportName(), bean.getDeptCityName()));
        }

        setSuperXFont(tvContent, 60, 20, SUPER_X_BEBAS_FONT);
        long takeOffTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
        if (bean.getVersion() >= 1) {
            takeOffTime = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
        }
        tvContent.setText(convertTimeMillisToHourAndMinute(takeOffTime, bean.getDeptTimeZone(), true));

        if (tvTitleSubsidiary != null && isDiffDay(takeOffTime, bean.getDeptTimeZone())) {
            setSuperXFont(tvTitleSubsidiary, 55, 8, SUPER_X_HAN_YI_FONT);
            tvTitleSubsidiary.setVisibility(View.VISIBLE);
        }

        if (tvAMPM != null) {
            setSuperXFont(tvAMPM, 60, 7, SUPER_X_HAN_YI_FONT);
            // The AM/PM label uses the combined departure time, computed separately from the time
            // shown in tvContent.
            takeOffTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean), FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean));
            tvAMPM.setText(getSuperXAmPmString(takeOffTime, bean.getDeptTimeZone()));
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateFlightTakeOffView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "updateFlightTakeOffView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_departure");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView ivLargeIcon = mItemView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView tvTitle = mItemView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvContent = mItemView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView tvTitleSubsidiary = mItemView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));
        TextView tvAMPM = mItemView.findViewById(ResTool.getId(mContext, "tv_am_pm"));

        ivLargeIcon.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_arrived"));
        setSuperXFont(tvTitle, 70, 10, SUPER_X_HAN_YI_FONT);
        if (bean.getDestTerminal() != null && !bean.getDestTerminal().isEmpty()) {
            tvTitle.setText(FlightBeanUtils.getRefactorAirportName(bean.getDestAirportName(), bean.getDestCityName()) + bean.getDestTerminal());
        } else {
            tvTitle.setText(FlightBeanUtils.getRefactorAirportName(bean.getDestAirportName(), bean.getDestCityName()));
        }

        setSuperXFont(tvContent, 60, 20, SUPER_X_BEBAS_FONT);
        long arrivalTime = getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(bean), FlightBeanUtils.getFlightEtaTimeInMillis(bean), FlightBeanUtils.getFlightRealArriveTimeInMillis(bean));
        String arrivalTimeStr = convertTimeMillisToHourAndMinute(arrivalTime, bean.getDestTimeZone(), true);
        tvContent.setText(arrivalTimeStr);

        // The arrival time is recomputed here from the same bean, so it gives the value already
        // displayed above.
        if (tvTitleSubsidiary != null && isDiffDay(getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(bean), FlightBeanUtils.getFlightEtaTimeInMillis(bean), FlightBeanUtils.getFlightRealArriveTimeInMillis(bean)), bean.getDestTimeZone())) {
            setSuperXFont(tvTitleSubsidiary, 60, 8, SUPER_X_HAN_YI_FONT);
            tvTitleSubsidiary.setVisibility(View.VISIBLE);
        }

        if (tvAMPM != null) {
            setSuperXFont(tvAMPM, 60, 7, SUPER_X_HAN_YI_FONT);
            arrivalTime = getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(bean), FlightBeanUtils.getFlightEtaTimeInMillis(bean), FlightBeanUtils.getFlightRealArriveTimeInMillis(bean));
            tvAMPM.setText(getSuperXAmPmString(arrivalTime, bean.getDestTimeZone()));
        }
    }

    @Override
    public NorsabexUiView innerGenerateView(NorsabexFlightBean norsabexFlightBean) {

        String notificationType = norsabexFlightBean.getNotificationType();
        LogTool.d(TAG, "notificationType = " + notificationType);
        switch (notificationType) {
            case "norsabex_flight_departure_notification":
                //起飞
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightDepartureDelayView(norsabexFlightBean);
                } else {
                    updateFlightDepartureView(norsabexFlightBean);
                }
                break;
            case "norsabex_flight_boarding_start_notification":
                //开始登机
                updateFlightBoardingStartView(norsabexFlightBean);
                break;
            case "norsabex_flight_boarding_gate_change_notification":
                //登机口变更
                updateFlightBoardingGateChangeView(norsabexFlightBean);
                break;
            case "norsabex_flight_cancel_notification":
                //取消
                updateFlightCancelView(norsabexFlightBean);
                break;
            case "norsabex_flight_baggage_notification":
                //行李提取信息更新
                updateFlightBaggageView(norsabexFlightBean);
                break;
            // Both notification types share one arrival-oriented card.
            case "norsabex_flight_take_off_notification":
            case "norsabex_flight_boarding_finish_notification":
                //登机结束 起飞到达
                updateFlightTakeOffView(norsabexFlightBean);
                break;
            case "norsabex_flight_delay_notification":
                //延误
                updateFlightDelayView(norsabexFlightBean);
                break;
            // Arrival-at-station routes on flight status alone, without the time-left thresholds
            // used for gate changes.
            case "norsabex_flight_arrival_station_notification":
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightArrivalDelayView(norsabexFlightBean);
                } else {
                    updateFlightArrivalView(norsabexFlightBean);
                }
                break;
            case "norsabex_flight_check_in_overdue_notification":
                //验证超时
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightCheckInOverdueDelayView(norsabexFlightBean);
                } else {
                    updateFlightCheckInOverdueView(norsabexFlightBean);
                }
                break;
            default:
                break;
        }

        // Built after the switch, so it wraps whatever the dispatch left in mItemView, even if no
        // update method ran.
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        norsabexUiView.setCardId(norsabexFlightBean.getCardId());
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        norsabexUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(norsabexFlightBean));
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(mItemView);
        norsabexUiView.setViews(viewList);
        return norsabexUiView;
    }

    /**
     * 基础字体缓存
     */
    private final static ConcurrentHashMap<String, Typeface> mVivoSansTypefacesCache = new ConcurrentHashMap<>();
    /**
     * Builds a variable-font Typeface from a system font file using the given variation settings,
     * and caches it per settings string. Below Android O the typeface stays null, and
     * ConcurrentHashMap.put rejects null values with NullPointerException. That is caught, so on
     * those versions this logs and returns Typeface.DEFAULT without caching, and retries on every
     * call.
     */
    private static Typeface getTypeface(String fontFeatureSetting) {
        if (mVivoSansTypefacesCache.containsKey(fontFeatureSetting)) {
            return mVivoSansTypefacesCache.get(fontFeatureSetting);
        }
        Typeface typeface = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs on every cache miss, just before the builder is created.
                EmptyInitializer.init();
                typeface = FontBuilderFactory
                        .createBuilder("system/fonts/DroidSansFallbackMonster.ttf")
                        .setFontVariationSettings(fontFeatureSetting)
                        .build();
            }
            mVivoSansTypefacesCache.put(fontFeatureSetting, typeface);
        } catch (Exception e) {
            LogTool.e(TAG, "getTypeface exception: " + e.getMessage());
            return Typeface.DEFAULT;
        }
        return typeface;
    }

    /**
     * 将OS3字重映射成OS4字重
     * @param os3Wght OS3字重
     * @return 对应os4字重
     */
    private static int convertWghtFromOs3ToOS4(int os3Wght) {
        int os4Wght;
        // Pairs of old weights map to one new weight; for example, 70 or 75 gives 60 and 65 gives
        // 50. Any other value falls to 40. Among the weights passed in this class, 40 and 55 both
        // become 40.
        switch (os3Wght) {
            case 30:
            case 35:
                os4Wght = 20;
                break;
            case 60:
            case 65:
                os4Wght = 50;
                break;
            case 70:
            case 75:
                os4Wght = 60;
                break;
            case 80:
            case 85:
                os4Wght = 70;
                break;
            case 90:
            case 95:
                os4Wght = 80;
                break;
            default:
                os4Wght = 40;
                break;
        }
        return os4Wght;
    }

}
