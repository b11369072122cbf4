/*
 * Builds the car-launcher card view for one flight bean on behalf of the business wrapper.
 * generateView checks the bean's removal time, and createNorsabexUiView wraps the single view from
 * createItemView. createItemView inflates a layout and resolves every view, string, color and
 * drawable by name through ResTool, using the mContext inherited from DefaultBusinessWrapper.
 * Helpers format the date, 24-hour times and airport names and set the red status badge, and
 * missing text falls back to "--".
 */
package com.norsabex.flightsdk.business.garvemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class GarveMexBusinessWrapper extends DefaultBusinessWrapper {

    private static final String TAG = "GarveMexBusinessWrapper";

    /**
     * This is the only key ever put into the map that generateView returns.
     */
    public static final String NORSABEX_KEY_CAR_LAUNCHER = "NORSABEX_CAR_LAUNCHER_VIEW";
    public static final String HORIZONTAL_CHAR = "--";
    /**
     * k is the 1–24 hour field, so a time fifteen minutes after midnight formats as "24:15", not
     * "00:15".
     */
    private static final String FORMAT_M24 = "kk:mm";

    public GarveMexBusinessWrapper(BusinessType businessType, IModuleCallback callback, Context context, IDevAbility iDevAbility) {
        super(businessType, callback, context, iDevAbility);
        LogTool.d(TAG, "GarveMexBusinessWrapper");
    }

    /**
     * 生成航旅card的View
     *
     * @param norsabexFlightBean umetrip协议的航旅卡片bean
     * @return 包含卡片View的UmetripUiView
     */
    private NorsabexUiView createNorsabexUiView(NorsabexFlightBean norsabexFlightBean) {
        // The timestamp is the build time, and the removal time uses the same FlightBeanUtils rule
        // that generateView checked before calling.
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        norsabexUiView.setCardId(norsabexFlightBean.getCardId());
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        norsabexUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(norsabexFlightBean));

        ArrayList<View> views = new ArrayList<>();
        views.add(createItemView(norsabexFlightBean));
        norsabexUiView.setViews(views);
        return norsabexUiView;
    }

    /**
     * 生成航旅card的View
     *
     * @param norsabexFlightBean umetrip协议的航旅卡片bean
     * @return 航旅卡片View
     */
    private View createItemView(NorsabexFlightBean norsabexFlightBean) {
        int resId = ResTool.getLayoutId(mContext, "layout_garvemex_flight_card");
        // The layout is inflated with no parent, so the layout params of its root element are not
        // applied here.
        View mView = LayoutInflater.from(mContext).inflate(resId, null);

        TextView tvFlightStartTime = mView.findViewById(ResTool.getId(mContext, "tv_start_time"));
        TextView tvFlightEndTime = mView.findViewById(ResTool.getId(mContext, "tv_end_time"));
        TextView tvStartStation = mView.findViewById(ResTool.getId(mContext, "tv_start_station"));
        TextView tvEndStation = mView.findViewById(ResTool.getId(mContext, "tv_end_station"));
        TextView tvStartTime = mView.findViewById(ResTool.getId(mContext, "tv_start_date"));
        TextView tvDays = mView.findViewById(ResTool.getId(mContext, "tv_days"));
        LinearLayout llETDLayout = mView.findViewById(ResTool.getId(mContext, "ll_etd_time"));
        TextView tvEtdTime = mView.findViewById(ResTool.getId(mContext, "tv_etd_time"));
        TextView tvEtaTime = mView.findViewById(ResTool.getId(mContext, "tv_dest_time"));
        ImageView ivPlanLine = mView.findViewById(ResTool.getId(mContext, "iv_flight"));
        ImageView svgLogo = mView.findViewById(ResTool.getId(mContext, "iv_title"));
        TextView flightNo = mView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView tvFlightStatus = mView.findViewById(ResTool.getId(mContext, "tv_sub_title"));
        svgLogo.setImageDrawable(mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_svg_flight")));
        ivPlanLine.setImageDrawable(mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_svg_mid_flight")));
        //出发时间
        tvFlightStartTime.setText(TextUtils.isEmpty(norsabexFlightBean.getDeptTime()) ? HORIZONTAL_CHAR : norsabexFlightBean.getDeptTime());
        tvFlightEndTime.setText(TextUtils.isEmpty(norsabexFlightBean.getDestTime()) ? HORIZONTAL_CHAR : norsabexFlightBean.getDestTime());
        // The terminal is appended straight after the shortened airport name, because "%1s" only
        // sets a minimum width of one. For example, "A机场" with terminal "T2" shows as "AT2". A
        // null airport name throws in getRefactorAirportName; generateView catches that, so no
        // card is produced.
        tvStartStation.setText(TextUtils.isEmpty(norsabexFlightBean.getDeptTerminal()) ? getRefactorAirportName(norsabexFlightBean.getDeptAirportName()) : String.format("%1s%1s", getRefactorAirportName(norsabexFlightBean.getDeptAirportName()), norsabexFlightBean.getDeptTerminal()));
        tvEndStation.setText(TextUtils.isEmpty(norsabexFlightBean.getDestTerminal()) ? getRefactorAirportName(norsabexFlightBean.getDestAirportName()) : String.format("%1s%1s", getRefactorAirportName(norsabexFlightBean.getDestAirportName()), norsabexFlightBean.getDestTerminal()));
        String formatDeptDate = getFormatDeptDate(norsabexFlightBean);
        tvStartTime.setText(TextUtils.isEmpty(formatDeptDate) ? HORIZONTAL_CHAR : formatDeptDate);
        flightNo.setText(TextUtils.isEmpty(norsabexFlightBean.getFlightNo()) ? mContext.getResources().getString(ResTool.getStringId(mContext, "flight")) : norsabexFlightBean.getFlightNo());
        setFlightStatusColor(tvFlightStatus, norsabexFlightBean);
        long currentDepartTime = FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean);
        long currentDestTime = FlightBeanUtils.getDestTimeInMillis(norsabexFlightBean);
        long etd = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        long eta = FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean);
        // The plan row is shown when the depart pair, or the arrival pair, are both positive and
        // differ. For example, depart values of 10:00 and 10:30 show it even if the arrival values
        // match.
        if ((currentDepartTime > 0 && etd > 0 && currentDepartTime != etd) || (currentDestTime > 0 && eta > 0 && currentDestTime != eta)) {
            llETDLayout.setVisibility(View.VISIBLE);
            // The shown values are the bean's own etd and eta strings, placed into the
            // "plan_start" and "plan_arrive" format resources.
            tvEtdTime.setText(String.format(mContext.getResources().getString(ResTool.getStringId(mContext, "plan_start")), TextUtils.isEmpty(getTime(currentDepartTime)) ? HORIZONTAL_CHAR : norsabexFlightBean.getEtd()));
            tvEtaTime.setText(String.format(mContext.getResources().getString(ResTool.getStringId(mContext, "plan_arrive")), TextUtils.isEmpty(getTime(currentDestTime)) ? HORIZONTAL_CHAR : norsabexFlightBean.getEta()));
        } else {
            llETDLayout.setVisibility(View.GONE);
        }
        //对于跨天的业务处理
        int offsetDays = FlightBeanUtils.getOffsetDays(norsabexFlightBean);
        if (offsetDays > 0) {
            // RTL locales get plain concatenation. Other locales go through String.format with the
            // default locale, which can render the digits in that locale's numerals. An offset of
            // 1 gives "+1".
            String mText = CommonUtils.isRtl() ? ("+" + offsetDays) : String.format(Locale.getDefault(), "+%d", offsetDays);
            tvDays.setText(mText);
            tvDays.setVisibility(View.VISIBLE);
        } else {
            tvDays.setVisibility(View.GONE);
        }
        return mView;
    }

    @SuppressLint("DefaultLocale")
    private String getFormatDeptDate(NorsabexFlightBean norsabexFlightBean) {
        long flightEtdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
        Date flightEtdDate = new Date(flightEtdTimeInMillis);
        // ICU chooses the field order and month form for the locale from the "MMMd" skeleton, for
        // example a short month name and the day in English.
        return DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(flightEtdDate);
    }

    private String getRefactorAirportName(@NotNull String deptAirportName) {
        // Every occurrence of "机场" is removed, and names without it are returned unchanged.
        if (deptAirportName.contains("机场"))
            return deptAirportName.replaceAll("机场", "");
        return deptAirportName;
    }

    /**
     * 通过时间戳返回m24时的时间
     *
     * @param timeMillis 时间戳（毫秒）
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_M24);
        // Uses the device's default time zone, so the same millis show different clock times on
        // devices set to different zones.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }

    private void setFlightStatusColor(TextView textView, NorsabexFlightBean norsabexFlightBean) {
        String flightCardStatus = FlightBeanUtils.getFlightCardStatus(norsabexFlightBean);
        // Only the two status strings below make the badge visible. An empty status or any other
        // value hides it.
        if (TextUtils.isEmpty(flightCardStatus)) {
            textView.setVisibility(View.GONE);
            return;
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        switch (flightCardStatus) {
            case "取消":
            case "延误":
                textView.setText(flightCardStatus);
                // The resource id from ResTool.getColorId is resolved to an ARGB color before
                // setTextColor.
                textView.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "color_car_ope_subtitle_red")));
                textView.setBackground(mContext.getResources().getDrawable(ResTool.getDrawableId(mContext, "bg_status_red")));
                break;
            default:
                textView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean norsabexFlightBean) {
        if (norsabexFlightBean == null) {
            LogTool.d(TAG, "NorsabexFlightBean is null");
            // Returns a fresh empty map, so callers never receive null.
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> value = new HashMap<>();
        // A card whose removal time has already passed gets no view, and the map stays empty.
        if (FlightBeanUtils.getRemoveTime(norsabexFlightBean) > System.currentTimeMillis()) {
            // Any exception while building the view is logged and swallowed, and the map is
            // returned empty.
            try {
                value.put(NORSABEX_KEY_CAR_LAUNCHER, createNorsabexUiView(norsabexFlightBean));
            } catch (Exception e) {
                LogTool.e(TAG, "generateView Error" + e.getMessage());
            }
        } else {
            LogTool.d(TAG, "garvemex not support currentNotificationType or bean is timeout");
        }
        return value;
    }

}
