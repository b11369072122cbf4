/*
 * Builds the single train-ticket card for one ChinaRailwayBean and returns it as a map entry.
 * getCardViewMap rejects a null bean and calls createRailwayView. That method fills a CardInfo2
 * with a title and a removal time and, when the bean has a recognizeId, adds one view built by
 * createItemView. createItemView inflates a layout looked up by resource name and fills in times,
 * stations, date, a trip-day badge and a status label, showing "--" for any empty text. Exceptions
 * thrown while building are logged and leave the returned map empty.
 */
package card.railway;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import assistant.business.ClientBusinessWrapper;

import card.data.CardInfo2;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import railway.widget.AssistantCardUtils2;

import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

import util.CalendarUtils2;
import util.CommonUtils2;
import util.TrainBeanUtils;
import util.TrainTicketHelper;
import util.TypefaceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class GarveMexRailwayBusiness extends ClientBusinessWrapper {

    /**
     * Passes every argument to ClientBusinessWrapper and adds no state of its own; the context
     * used by the other methods is the one held by the parent.
     */
    public GarveMexRailwayBusiness(BusinessType businessType, RailwayStateListener listener,
                                      Context context, RailwayScheduleHost host) {
        super(businessType, listener, context, host);
        Logger.debug("GarveMexBusinessWrapper", "GarveMexBusinessWrapper");
    }

    /**
     * Inflates the card layout without a parent and fills it from the bean. Every layout, view,
     * drawable and string id is looked up by name through ResourceIdUtils at run time, so renaming
     * a resource breaks this method when it runs, not when it compiles. If findViewById returns
     * null for a view, the later calls on it throw, and getCardViewMap catches that.
     */
    private View createItemView(ChinaRailwayBean chinaRailwayBean) {
        Logger.debug("GarveMexBusinessWrapper", "createItemView");
        TextView tvTitle;
        ImageView ivIcon;
        TextView tvStatus;
        TextView tvDepTime;
        TextView tvArrTime;
        TextView tvDepStation;
        TextView tvArrStation;
        TextView tvDepDate;
        ImageView ivTrain;
        TextView tvDays;
        View rootView;

        int titleId = ResourceIdUtils.getLayoutId(context,  "layout_garvemex_train_12306_card");
        rootView = LayoutInflater.from(context).inflate(titleId, null);
        tvTitle = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_title"));
        ivIcon = rootView.findViewById( ResourceIdUtils.getViewId(context,  "iv_title"));
        tvStatus = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_sub_title"));

        tvDepTime = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_start_time"));
        tvArrTime = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_end_time"));
        tvDepStation = rootView.findViewById( ResourceIdUtils.getViewId(context, "tv_start_station"));
        tvArrStation = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_end_station"));
        tvDepDate = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_start_date"));
        tvDays = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_days"));
        ivTrain = rootView.findViewById( ResourceIdUtils.getViewId(context,  "iv_train"));
        TextView tv12306Des = rootView.findViewById( ResourceIdUtils.getViewId(context,  "tv_12306_des"));
        // The description text gets a typeface from TypefaceUtils2 that takes the assistant's
        // current scale into account.
        Typeface typeface = TypefaceUtils2.getWeightedTypeface(context, 40, AssistantCardUtils2.getAssistantScale());
        tv12306Des.setTypeface(typeface);

        ivIcon.setImageDrawable(context.getDrawable( ResourceIdUtils.getDrawableId(context,  "ic_12306_icon")));
        // Without a train number, the title falls back to the generic string resource named train.
        if(TextUtils.isEmpty(chinaRailwayBean.trainNo)) {
            tvTitle.setText(context.getString( ResourceIdUtils.getStringId(context,  "train")));
        } else {
            tvTitle.setText(chinaRailwayBean.trainNo);
        }

        // Departure and arrival times are formatted for the fixed GMT+08:00 offset whatever the
        // default zone is, so a device set to UTC+1 still sees times in UTC+8.
        String depTime = TrainBeanUtils.getTicketDepartureTimeStr(chinaRailwayBean, "GMT+08:00");
        tvDepTime.setText(TextUtils.isEmpty(depTime) ? "--" : depTime);
        String arrTime = TrainBeanUtils.getTrainEndTimeStr(chinaRailwayBean, "GMT+08:00");
        tvArrTime.setText(TextUtils.isEmpty(arrTime) ? "--" : arrTime);
        tvDepStation.setText(TextUtils.isEmpty(chinaRailwayBean.depStation) ? "--" : chinaRailwayBean.depStation);
        tvArrStation.setText(TextUtils.isEmpty(chinaRailwayBean.arrStation) ? "--" : chinaRailwayBean.arrStation);
        String dayFormat;
        // When CalendarUtils2.isSameRawOffset matches the Shanghai zone, the full yyyy/MM/dd date
        // in that zone is shown; otherwise only month and day are shown, in the default zone.
        if (CalendarUtils2.isSameRawOffset(CalendarUtils2.getShanghaiTimeZone())) {
            dayFormat = CalendarUtils2.formatDate(chinaRailwayBean.depTime, "yyyy/MM/dd", CalendarUtils2.getShanghaiTimeZone());
        } else {
            dayFormat = CalendarUtils2.formatMonthDay(chinaRailwayBean.depTime, TimeZone.getDefault());
        }
        tvDepDate.setText(TextUtils.isEmpty(dayFormat) ? "--" : dayFormat);

        ivTrain.setImageDrawable(context.getDrawable( ResourceIdUtils.getDrawableId(context,  "ic_svg_mid_train")));

        // days stays 0 below API 26 (Android O) because getTripDays is only called from O onward,
        // and a value of 0 hides the badge.
        int days = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            days = TrainTicketHelper.getTripDays(chinaRailwayBean);
        }

        // For days = 2 the badge reads "+2"; zero or a negative value hides it with GONE, so it
        // takes no layout space. In right-to-left layouts the number is concatenated directly;
        // elsewhere it is formatted with the default locale.
        if(days > 0) {
            if(CommonUtils2.isRtl()) {
                tvDays.setText("+" + days);
            } else {
                tvDays.setText(String.format(Locale.getDefault(), "+%d", days));
            }
            tvDays.setVisibility(View.VISIBLE);
        } else {
            tvDays.setVisibility(View.GONE);
        }

        // The status label is shown, with red text and a red background, only when statusCode
        // equals exactly Train_06_00; any other code, or an empty one, hides it.
        if(!TextUtils.isEmpty(chinaRailwayBean.statusCode) && TextUtils.equals("Train_06_00", chinaRailwayBean.statusCode)) {
            tvStatus.setText(context.getString( ResourceIdUtils.getStringId(context,  "delay_remind")));
            // The color resource id is resolved to a color value for setTextColor.
            tvStatus.setTextColor(context.getResources().getColor(ResourceIdUtils.getColorId(context, "color_car_ope_subtitle_red")));
            tvStatus.setBackground(context.getDrawable(ResourceIdUtils.getDrawableId(context,  "bg_status_red")));
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Title and expiry are set before the recognizeId check, so a bean without an id still yields
     * a CardInfo2 that has those fields but no views.
     */
    private CardInfo2 createRailwayView(ChinaRailwayBean chinaRailwayBean) {
        CardInfo2 cardInfo = new CardInfo2();
        cardInfo.setTitle(chinaRailwayBean.recognizeId);
        cardInfo.setExpireTime(TrainTicketHelper.getTrainCardRemoveTime(chinaRailwayBean));

        if (TextUtils.isEmpty(chinaRailwayBean.recognizeId)) {
            Logger.error("GarveMexBusinessWrapper","createRailWayUiView error, recognizeId is null.");
            return cardInfo;
        }

        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(this.createItemView(chinaRailwayBean));

        cardInfo.setViews(viewList);
        return cardInfo;
    }

    /**
     * Returns a new map on each call. The map is empty for a null bean or when building throws;
     * otherwise it holds one entry under the key RAILWAY_CAR_LAUNCHER_VIEW. Exceptions from
     * building the view are caught and logged here.
     */
    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean bean) {
        //判断是否为null
        if (bean == null) {
            Logger.debug("GarveMexBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        } else {
            Logger.debug("GarveMexBusinessWrapper", "generateView bean:" + bean.recognizeId);
        }

        Map<String, CardInfo2> cards = new HashMap<>();
        CardInfo2 cardInfo = null;
        try {
            cardInfo = createRailwayView(bean);
            cards.put("RAILWAY_CAR_LAUNCHER_VIEW", cardInfo);
        } catch (Exception e) {
            Logger.error("GarveMexBusinessWrapper", "generateView Error" + e.getMessage());
        }
        return cards;
    }
}
