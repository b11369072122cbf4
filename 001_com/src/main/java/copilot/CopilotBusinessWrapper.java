/*
 * Turns one train ticket bean into card parameters for the copilot surface. toViewMap builds a
 * current-trip entry and a history-trip entry from the same bean, each through createRailwayView.
 * That method copies the bean's ticket fields and, when the bean has a recognize id, attaches
 * views bound by CopilotCardView using the context held by the base class.
 */
package copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.business.ClientBusinessWrapper;

import card.CardParams;

import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;

import app.logging.LogUtils2;

import app.device.RailwayHost;
import app.device.RailwayListener;

public class CopilotBusinessWrapper extends ClientBusinessWrapper {

   public CopilotBusinessWrapper(BusinessType businessType, RailwayListener railwayListener, Context context, RailwayHost host) {
      super(businessType, railwayListener, context, host);
      LogUtils2.debug("CopilotBusinessWrapper", "CopilotBusinessWrapper");
   }

   /**
    * Ticket fields are copied before the id check, so a bean without a recognize id still yields
    * params with timing and station data but no views set.
    */
   private CardParams createRailwayView(CrgecentTrainBean bean, boolean isHistory) {
      CardParams railwayViewParams = new CardParams();
      railwayViewParams.setRecognizeId(bean.recognizeId);
      railwayViewParams.setDepartureTime(TrainBeanUtils.getDepartureTimeStamp(bean));
      railwayViewParams.setTrainNumber(bean.trainNumber);
      railwayViewParams.setDepartureStation(bean.departureStationName);
      railwayViewParams.setDepartureCity(bean.departureCityName);
      railwayViewParams.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
      if (TextUtils.isEmpty(bean.recognizeId)) {
         LogUtils2.error("CopilotBusinessWrapper", "createRailWayUiView error, recognizeId is null.");
         return railwayViewParams;
      }
      ArrayList<View> views = new ArrayList<>();
      // Each CopilotCardView inflates its own layout, so the two entries are distinct View objects
      // bound to the same bean and history flag.
      View view1 = new CopilotCardView(context).bindView(bean, isHistory);
      View view2 = new CopilotCardView(context).bindView(bean, isHistory);
      views.add(view1);
      views.add(view2);
      railwayViewParams.setViews(views);
      return railwayViewParams;
   }

   @Override
   public Map<String, CardParams> toViewMap(CrgecentTrainBean bean) {
      LogUtils2.debug("CopilotBusinessWrapper", "generateView bean:" + bean);

      // A null bean gives an empty map rather than null, so callers can iterate the result without
      // a check.
      if (bean == null) {
         LogUtils2.debug("CopilotBusinessWrapper", "generateView, bean is null, return.");
         return new HashMap<>();
      }
      Map<String, CardParams> cardParams = new HashMap<>();
      cardParams.put("KEY_RAILWAY_COPILOT_VIEW", createRailwayView(bean, false));
      cardParams.put("KEY_RAILWAY_COPILOT_VIEW_HISTORY", createRailwayView(bean, true));
      return cardParams;
   }
}
