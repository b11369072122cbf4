/*
 * Railway business wrapper that turns a ChinaRailwayBean into a map of cards, using the context
 * held by ClientBusinessWrapper. For a null bean getCardViewMap returns an empty map. Otherwise it
 * returns one entry under KEY_WATCH_DUMMY_VIEW. That entry's card is titled with the bean's
 * recognizeId and, when the id is not empty, holds one plain View tagged with the bean.
 */
package railway2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util2.Logger;
import assistant.business.ClientBusinessWrapper;
import card.data.CardInfo2;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

public class RailwayBusinessWrapper extends ClientBusinessWrapper {

    private static final String TAG = "WatchBusinessWrapper";

    public RailwayBusinessWrapper(BusinessType businessType, RailwayStateListener listener, Context context, RailwayScheduleHost hostService) {
        super(businessType, listener, context, hostService);
        Logger.debug(TAG, "GarveMexBusinessWrapper");
    }

    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean chinaRailwayBean) {
        Map<String, CardInfo2> cardMap;
        // A null bean gives an empty map that is not null.
        if (chinaRailwayBean == null) {
            Logger.warn(TAG, "NorsabexFlightBean is null");
            cardMap = new HashMap<>();
            return  cardMap;
        }
        Logger.debug(TAG, "generateView bean:" + chinaRailwayBean);
        cardMap = new HashMap<>();
        cardMap.put("KEY_WATCH_DUMMY_VIEW", createRailView(chinaRailwayBean));
        return cardMap;
    }

    private CardInfo2 createRailView(ChinaRailwayBean chinaRailwayBean) {
        final CardInfo2 cardInfo2 = new CardInfo2();
        cardInfo2.setTitle(chinaRailwayBean.recognizeId);
        // The title is set before this check, so an empty id still returns a card, one with a
        // title but no views.
        if (TextUtils.isEmpty(chinaRailwayBean.recognizeId)) {
            Logger.error(TAG, "createRailWayUiView error, recognizeId is null.");
            return cardInfo2;
        }
        final ArrayList<View> list = new ArrayList<>();
        // The view has no content of its own, and the bean is carried as its tag.
        final View view = new View(context);
        view.setTag(chinaRailwayBean);
        list.add(view);
        cardInfo2.setViews(list);
        return cardInfo2;
    }
}
