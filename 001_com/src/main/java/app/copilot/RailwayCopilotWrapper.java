/*
 * Turns a railway bean into card data for the copilot surface. getCardViewMap builds two CardInfo2
 * objects from the same bean, one normal and one with the history flag set, and keys them by fixed
 * strings. Each card copies bean fields into card fields and, when the bean has a recognizeId,
 * carries two freshly inflated card views as its pages.
 */
package app.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import app.util2.Logger;
import assistant.business.ClientBusinessWrapper;
import card.data.CardInfo2;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;
import util.TrainTicketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RailwayCopilotWrapper extends ClientBusinessWrapper {

    public RailwayCopilotWrapper(BusinessType businessType, RailwayStateListener stateListener,
                                 Context context, RailwayScheduleHost host) {
        super(businessType, stateListener, context, host);
        Logger.debug("CopilotBusinessWrapper", "CopilotBusinessWrapper");
    }


    /**
     * Field mapping: title from recognizeId, update time from depTime, text from trainNo, action
     * URL from depStation, and expiry from TrainTicketHelper. With an empty recognizeId the card
     * is returned with these fields but no views. Otherwise the pages list holds two separate
     * CopilotCardView inflations, and either one may be null.
     */
    private CardInfo2 buildRailwayView(ChinaRailwayBean chinaRailwayBean, boolean isDeviceFolded) {
        CardInfo2 cardInfo2 = new CardInfo2();
        cardInfo2.setTitle(chinaRailwayBean.recognizeId);
        cardInfo2.setUpdateTime(chinaRailwayBean.depTime);
        cardInfo2.setText(chinaRailwayBean.trainNo);
        cardInfo2.setActionUrl(chinaRailwayBean.depStation);
        long trainCardRemoveTime = TrainTicketHelper.getTrainCardRemoveTime(chinaRailwayBean);
        cardInfo2.setExpireTime(trainCardRemoveTime);


        if (TextUtils.isEmpty(chinaRailwayBean.recognizeId)) {
            Logger.error("CopilotBusinessWrapper", "createRailWayUiView error, recognizeId is null.");
            return cardInfo2;
        }


        ArrayList<View> pages = new ArrayList<View>();

        View childView1 = new CopilotCardView(context).createView(chinaRailwayBean, isDeviceFolded);
        View childView2 = new CopilotCardView(context).createView(chinaRailwayBean, isDeviceFolded);

        pages.add(childView1);
        pages.add(childView2);

        cardInfo2.setViews(pages);

        return cardInfo2;
    }


    /**
     * A null bean yields an empty, mutable map rather than null. Otherwise both entries are always
     * present, built from the same bean with the flag false and then true.
     */
    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean bean) {
        Logger.debug("CopilotBusinessWrapper", "generateView bean:" + bean);
        if (bean == null) {
            Logger.debug("CopilotBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        }

        CardInfo2 cardInfo2 = buildRailwayView(bean, false);//常态下的卡片数据
        CardInfo2 cardInfo2History = buildRailwayView(bean, true);

        Map<String, CardInfo2> map = new HashMap<String, CardInfo2>();
        map.put("KEY_RAILWAY_COPILOT_VIEW", cardInfo2);
        map.put("KEY_RAILWAY_COPILOT_VIEW_HISTORY", cardInfo2History);

        return map;
    }


}
