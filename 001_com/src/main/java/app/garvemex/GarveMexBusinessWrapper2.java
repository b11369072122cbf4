/*
 * Turns a train-ticket bean into launcher card data. toViewMap is the entry point:
 * createRailwayCard copies the ticket fields into a CardParams, and createItemView inflates the
 * card layout and fills it. Resource ids are looked up by name through ResourceUtils against the
 * inherited context. Every time and date shown is rendered in the fixed GMT+08:00 zone, and empty
 * fields display "--" instead of blank text.
 */
package app.garvemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.ClientBusinessWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import card.CardParams;
import com.vivo.mirafen.util.CommonUtils;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;

import app.logging.LogUtils2;
import app.logging.ResourceUtils;

import app.device.RailwayHost;
import app.device.RailwayListener;

public class GarveMexBusinessWrapper2 extends ClientBusinessWrapper {

    /**
     * Passes every collaborator straight to the base wrapper; the context used below for inflation
     * and resource lookups is not declared here and comes from that base class.
     */
    public GarveMexBusinessWrapper2(BusinessType businessType, RailwayListener listener, Context context, RailwayHost host) {
        super(businessType, listener, context, host);

        LogUtils2.debug("GarveMexBusinessWrapper", "GarveMexBusinessWrapper");
    }

    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean bean) {
        LogUtils2.debug("GarveMexBusinessWrapper", "generateView bean:" + bean);
        if (bean == null) {
            LogUtils2.debug("GarveMexBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        }

        Map<String, CardParams> map = new HashMap<>();
        try {
            CardParams cardParams = createRailwayCard(bean);
            map.put("RAILWAY_CAR_LAUNCHER_VIEW", cardParams);
        } catch (Exception e) {
            LogUtils2.error("GarveMexBusinessWrapper", "generateView Error" + e.getMessage());
        }

        return map;
    }

    private CardParams createRailwayCard(CrgecentTrainBean trainBean) {
        // Card metadata (id, departure timestamp, train number, station, city, removal time) is
        // always filled first, so a card that ends up with no views still carries it.
        CardParams cardParams = new CardParams();
        cardParams.setRecognizeId(trainBean.recognizeId);
        cardParams.setDepartureTime(TrainBeanUtils.getDepartureTimeStamp(trainBean));
        cardParams.setTrainNumber(trainBean.trainNumber);
        cardParams.setDepartureStation(trainBean.departureStationName);
        cardParams.setDepartureCity(trainBean.departureCityName);
        cardParams.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(trainBean));
        // Without a recognizeId the card is returned with no views attached; only cards that have
        // an id get the inflated layout.
        if (TextUtils.isEmpty(trainBean.recognizeId)) {
            LogUtils2.error("GarveMexBusinessWrapper", "createRailWayUiView error, recognizeId is null.");
            return cardParams;
        }

        ArrayList<View> tmpView = new ArrayList<>();
        View view = createItemView(trainBean);
        tmpView.add(view);
        cardParams.setViews(tmpView);
        return cardParams;
    }

    private View createItemView(CrgecentTrainBean trainBean) {
        LogUtils2.debug("GarveMexBusinessWrapper", "createItemView");
        // Every lookup in this method resolves ids by resource name at runtime, so the names
        // passed here must match the layout, view, drawable, color and string resource names
        // exactly.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "layout_garvemex_train_card"), null);
        TextView trainNumberTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_title"));
        ImageView trainImageView = view.findViewById(ResourceUtils.getViewId(context, "iv_title"));
        trainImageView.setImageDrawable(context.getDrawable(ResourceUtils.getDrawableId(context, "ic_svg_train")));
        TextView statusTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_sub_title"));

        // 出发时间
        TextView startTimeTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_start_time"));
        // Departure and arrival times are formatted in GMT+08:00 regardless of the device zone,
        // and formatDate uses the same zone, so the shown date and times stay consistent around
        // midnight.
        String ticketDepartureTime = TrainBeanUtils.getTicketDepartureTime(trainBean, "GMT+08:00");
        startTimeTextView.setText(TextUtils.isEmpty(ticketDepartureTime) ? "--" : ticketDepartureTime);

        // 到达时间
        TextView endTimeTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_end_time"));
        String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainBean, "GMT+08:00");
        endTimeTextView.setText(TextUtils.isEmpty(trainEndTimeStr) ? "--" : trainEndTimeStr);

        // 出发车站
        TextView startStationTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_start_station"));
        startStationTextView.setText(
                TextUtils.isEmpty(trainBean.departureStationName) ? "--" : trainBean.departureStationName);

        // 到达车站
        TextView endStationTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_end_station"));
        endStationTextView.setText(TextUtils.isEmpty(trainBean.arrivalStationName) ? "--" : trainBean.arrivalStationName);

        // 出发日期
        TextView startDateTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_start_date"));
        String formatDate = formatDate(trainBean);
        startDateTextView.setText(!TextUtils.isEmpty(formatDate) ? formatDate : "--");

        // 跨天
        ImageView trainArrowImageView = view.findViewById(ResourceUtils.getViewId(context, "iv_train"));
        trainArrowImageView.setImageDrawable(context.getDrawable(ResourceUtils.getDrawableId(context, "ic_svg_mid_train")));
        TextView endDateTextView = view.findViewById(ResourceUtils.getViewId(context, "tv_days"));
        // The arrival-day offset is shown only when positive: an overnight train arriving the next
        // day gives 1 and displays "+1", while zero or a negative value hides the label.
        int endDays = TrainTicketHelper.getOffsetDays(trainBean);
        if (endDays > 0) {
            String endDaysFormat;
            // In right-to-left layouts the sign and number are concatenated, which keeps ASCII
            // digits; otherwise String.format with the default locale renders the number with that
            // locale's digits.
            if (CommonUtils.isRtlLayout()) {
                endDaysFormat = "+" + endDays;
            } else {
                endDaysFormat = String.format(Locale.getDefault(), "+%d", endDays);
            }

            endDateTextView.setText(endDaysFormat);
            endDateTextView.setVisibility(View.VISIBLE);
        } else {
            endDateTextView.setVisibility(View.GONE);
        }

        // 晚点信息
        if (!TextUtils.equals("正常", trainBean.status)) {

            statusTextView.setText(trainBean.status);
            statusTextView.setTextColor(context.getColor(ResourceUtils.getColorId(context, "color_car_ope_subtitle_red")));
            statusTextView.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "bg_status_red")));
            statusTextView.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setVisibility(View.GONE);
        }

        // An empty train number falls back to the localized string resource named "train" as the
        // title.
        if (TextUtils.isEmpty(trainBean.trainNumber)) {
            trainNumberTextView.setText(context.getString(ResourceUtils.getStringId(context, "train")));
        } else {
            trainNumberTextView.setText(trainBean.trainNumber);
        }

        return view;
    }

    /**
     * 按当前语言格式化出发日期
     */
    @SuppressLint("DefaultLocale")
    private String formatDate(CrgecentTrainBean trainBean) {
        String format;
        // The "MMMd" skeleton lets ICU choose the abbreviated month, the day and their order for
        // the current locale. For example, timestamp 0 is 08:00 on 1 January in GMT+08:00 and
        // formats as "Jan 1" in an English locale.
        long timestamp = TrainBeanUtils.getDepartureTimeStamp(trainBean);

        Date date = new Date(timestamp);
        DateFormat dateFormat = DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        format = dateFormat.format(date);

        return format;
    }
}
