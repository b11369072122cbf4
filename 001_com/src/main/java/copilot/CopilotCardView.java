/*
 * Builds one train-ticket card view from a layout resolved by name. bindView inflates a fresh
 * layout through inflateCardView, which looks up every child view into the fields, then fills them
 * from the bean and, for history cards, greys them out. Resource ids come from the shared
 * CopilotUtils instance or from ResourceUtils, and the layout is inflated with the constructor's
 * context. Clicks on non-history cards report a card_click event and open the schedule screen
 * through the host of the copilot business wrapper. The fields hold the children of the last
 * inflated view, so one instance serves one bound view at a time.
 */
package copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;

import org.json.JSONObject;

import app.trainticket.CalendarUtils2;
import app.trainticket.NightModeUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;

import app.logging.ResourceUtils;

import app.device.RailwayHost;

public class CopilotCardView {
   protected String logTag = "CopilotCardView";// 日志的前缀
   protected ImageView iconView; // 出行图标
   protected TextView trainNumberView;
   protected TextView statusView;
   protected TextView dateStartView;
   protected TextView startTimeView;
   protected TextView startStationView;
   protected TextView endTimeView;
   protected TextView endStationView;
   protected TextView crossView;
   protected TextView checkInCounterView;
   protected TextView seatView;
   protected LinearLayout headerLayout;
   protected LinearLayout contentLayout;
   protected LinearLayout infoBackgroundLayout;
   protected LinearLayout infoLayout;
   protected TextView checkInMarkView;
   protected TextView seatMarkView;
   private Context context;
   private CopilotUtils resourceHelper;
   private CrgecentTrainBean trainBean;
   private boolean isHistory = false;

   public CopilotCardView(Context context) {
      this.context = context;
      resourceHelper = CopilotUtils.getInstance(context);
   }

   /**
    * The wrapper is looked up at report time rather than held, so if no copilot wrapper is
    * registered the report is dropped without error.
    */
   private void reportClick(String actionKey, String recognizeId, String target) {
      BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.COPILOT);
      if (businessWrapper != null) {
         businessWrapper.reportData(new DataReportBean(actionKey, recognizeId, target));
      }
   }

   /**
    * Returns null when the layout cannot be inflated, and then none of the view fields are
    * assigned; bindView checks for this before touching them.
    */
   private View inflateCardView() {
      View contentView = this.resourceHelper.inflateLayout("rv_item_order_train_sdk", context);
      if (contentView != null) {
         this.iconView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_iv_travel_icon_sdk"));
         this.contentLayout = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_ll_content_sdk"));
         // The header is found through the cached-id helper, while the other children resolve
         // their ids through ResourceUtils on each call.
         this.headerLayout = (LinearLayout) this.resourceHelper.findViewByName(contentView, "order_card_header_ll");
         this.infoBackgroundLayout = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_info_bg_sdk"));
         this.trainNumberView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_train_no_sdk"));
         NightModeUtils2.applyNightMode(this.trainNumberView, 0);
         this.infoLayout = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_info_bg_sdk"));
         this.statusView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_train_status_sdk"));
         this.dateStartView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_date_start_sdk"));
         NightModeUtils2.applyNightMode(this.dateStartView, 0);
         this.startStationView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_start_station_sdk"));
         NightModeUtils2.applyNightMode(this.startStationView, 0);
         this.endStationView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_end_station_sdk"));
         NightModeUtils2.applyNightMode(this.endStationView, 0);
         this.startTimeView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_start_time_sdk"));
         NightModeUtils2.applyNightMode(this.startTimeView, 0);
         this.crossView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_cross_sdk"));
         this.endTimeView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_end_time_sdk"));
         NightModeUtils2.applyNightMode(this.endTimeView, 0);
         this.checkInCounterView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_check_in_counter_sdk"));
         NightModeUtils2.applyNightMode(this.checkInCounterView, 0);
         this.seatView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_train_seat_sdk"));
         NightModeUtils2.applyNightMode(this.seatView, 0);
         this.checkInMarkView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_check_in_counter_mark_sdk"));
         NightModeUtils2.applyNightMode(this.checkInCounterView, 0);
         this.seatMarkView = contentView.findViewById(ResourceUtils.getViewId(context, "order_train_tv_train_seat_mark_sdk"));
         NightModeUtils2.applyNightMode(this.seatView, 0);
      }
      return contentView;
   }

   /**
    * History cards get no click listener at all, so tapping them does nothing.
    */
   private void bindClickListener(CrgecentTrainBean bean) {
      if (this.isHistory) {
         return;
      } else {
         final JSONObject tmpData = new JSONObject();

         this.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The click is reported before the navigation checks, so it is counted even when
               // the wrapper or its host is missing and no screen opens.
               CopilotCardView.this.reportClick("card_click", bean.recognizeId, "卡片");
               BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.COPILOT);
               if (businessWrapper == null) {
                  return;
               }
               RailwayHost railwayHost = businessWrapper.getCallback();
               if (railwayHost == null) {
                  return;
               }
               // Opens the schedule screen for this ticket's recognize id with fixed type and
               // source tags. The bean is captured when the listener is bound, so a later bindView
               // on this instance does not change what an earlier view opens.
               railwayHost.jumpToScheduleAllActivity(bean.recognizeId, "TRAIN", "COPILOT");
            }
         });
      }
   }

   /**
    * This is the only path that inflates the layout and assigns the view fields, so it must run
    * before anything else touches them. Each call inflates a new view and rebinds the fields to
    * it, and the method returns null if inflation fails.
    */
   public View bindView(CrgecentTrainBean bean, boolean isHistory) {
      this.isHistory = isHistory;
      this.trainBean = bean;
      View view = this.inflateCardView();
      if (view != null) {
         this.trainNumberView.setText(bean.trainNumber);// 车次：G8101
         String status = TrainTicketHelper.getTrainStatusText(bean);// 车次状态
         // The status line shows only for a non-null status other than the literal 正常. Otherwise
         // it is hidden with GONE, so it takes no layout space.
         if (status != null && !TextUtils.equals("正常", status)) {
            this.statusView.setVisibility(View.VISIBLE);
            this.statusView.setText(status);
         } else {
            this.statusView.setVisibility(View.GONE);
            this.statusView.setText("");
         }

         // 出发日期
         boolean sameOffset = CalendarUtils2.isSameTimeZoneOffset(CalendarUtils2.getShanghaiTimeZone());
         long ticketDepartureDate = TrainBeanUtils.getDepartureTimeStamp(bean);// 起始站的出发日期
         String trainDate = TrainBeanUtils.getMirafenTrainData(this.context, ticketDepartureDate, 0);
         if (!sameOffset) {
            trainDate = this.context.getString(ResourceUtils.getStringId(context, "flight_china_local_time")) + " " + trainDate;
         }
         this.dateStartView.setText(trainDate);
         this.startStationView.setText(TextUtils.isEmpty(bean.departureStationName) ? "--" : bean.departureStationName);// 起始站名称
         this.endStationView.setText(TextUtils.isEmpty(bean.arrivalStationName) ? "--" : bean.arrivalStationName);// 到达站点名称

         // 发车、离站时间，固定GMT+08:00东八区标准时间
         String ticketDepartureTime = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");// 起始站发车时间
         this.startTimeView.setText(TextUtils.isEmpty(ticketDepartureTime) ? "--" : ticketDepartureTime);
         // For example, an offset of 1 day makes crossView show "+1". At 0 or below it is
         // INVISIBLE rather than GONE, so its layout space is kept.
         int ticketDepartureDays = TrainTicketHelper.getOffsetDays(bean);// 起始站+几天
         if (ticketDepartureDays > 0) {
            // +3
            this.crossView.setText("+" + ticketDepartureDays);
            this.crossView.setVisibility(View.VISIBLE);
         } else {
            this.crossView.setText("");
            this.crossView.setVisibility(View.INVISIBLE);
         }

         String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");// 终点站到站
         this.endTimeView.setText(TextUtils.isEmpty(trainEndTimeStr) ? "--" : trainEndTimeStr);

         // An empty check point shows "--"; otherwise the helper formats the value.
         String checkPointStr = TextUtils.isEmpty(bean.checkPoint) ? "--" : TrainTicketHelper.formatSeatOrGateInfo(bean.checkPoint);
         this.checkInCounterView.setText(checkPointStr);// 检票

         // The seat falls back to "--" only when both carriage and seat number are empty; either
         // one is enough to call getCarriageAndSeat.
         String seatStr = "--";
         if (!TextUtils.isEmpty(bean.carriageNumber) || !TextUtils.isEmpty(bean.seatNumber)) {
            seatStr = TrainBeanUtils.getCarriageAndSeat(bean);// 座位
         }
         this.seatView.setText(seatStr);

         this.seatMarkView.setText(this.context.getString(this.resourceHelper.getStringId("string_order_seat_view_sdk")));
         this.checkInMarkView.setText(this.context.getString(this.resourceHelper.getStringId("string_order_check_in_sdk")));

         // History styling is applied only here. Non-history cards keep the colors and background
         // of the freshly inflated layout, so no reset branch is needed.
         if (isHistory) {
            // 设置历史行程
            this.iconView.setImageResource(this.resourceHelper.getDrawableId("ic_train_history"));
            this.headerLayout.setAlpha(0.5F);
            this.infoBackgroundLayout.setBackgroundResource(this.resourceHelper.getDrawableId("shape_order_history_bg_number"));
            this.trainNumberView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text_number")));
            this.statusView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.dateStartView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.startStationView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.endStationView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.startTimeView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.endTimeView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.crossView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.checkInCounterView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.checkInMarkView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.seatView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
            this.seatMarkView.setTextColor(this.context.getColor(this.resourceHelper.getColorId("cl_order_histoty_text")));
         }
         // The listener is bound last, after isHistory has been stored in the field that
         // bindClickListener checks.
         this.bindClickListener(bean);// 绑定卡片的点击事件
      }
      return view;
   }
}
