/*
 * Builds railway card data for a client business layer. For each ChinaRailwayBean it produces a
 * CardInfo2 with timing, status and a pair of Android views, unless the card's removal time has
 * passed. Views are cached per recognizeId in viewPairs, so repeated calls for the same ticket
 * rebind the existing views instead of creating new ones. updateAllDatas prunes that cache to the
 * ids in the latest bean list, and the latest bean for each id is also kept in beanCache.
 */
package mirafen.railway;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import assistant.business.ClientBusinessWrapper;

import card.data.CardInfo2;

import app.util2.Logger;

import util.TrainBeanUtils;
import util.TrainTicketHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import railway3.RailwayScheduleHost;

import railway3.RailwayStateListener;

public class MirafenBusinessWrapper2 extends ClientBusinessWrapper {

    /**
     * Fixed key under which getCardViewMap stores its single entry; it is public and non-final, so
     * a change affects every map produced afterwards.
     */
    public static String viewKey = "mirafen_railway_view_key";
    /**
     * Cached views keyed by recognizeId. updateAllDatas replaces the whole map, so read it through
     * the field each time rather than holding a reference.
     */
    private ConcurrentHashMap<String, RailwayCardViews> viewPairs = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ChinaRailwayBean> beanCache = new ConcurrentHashMap<>();

    public MirafenBusinessWrapper2(BusinessType businessType, RailwayStateListener listener, Context context, RailwayScheduleHost railwayScheduleHost) {
        super(businessType, listener, context, railwayScheduleHost);
    }

    /**
     * Fills the CardInfo2 metadata before checking the id, so a bean with an empty recognizeId
     * still returns a card with title, times and status but no views. Otherwise it reuses or
     * creates the id's view pair, records the bean, binds it and attaches the two views.
     */
    private CardInfo2 createCardView(ChinaRailwayBean bean) {
        CardInfo2 info2 = new CardInfo2();

        String cardId = bean.recognizeId;
        info2.setTitle(cardId);
        info2.setUpdateTime(TrainBeanUtils.getRawDepartureTime(bean));
        info2.setExpireTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
        // Desc holds the number from getStatusType as text, for example "1" for a pending ticket
        // leaving within three hours and "-1" for an unrecognised code.
        info2.setDesc(String.valueOf(MirafenJumpUtils.getStatusType(bean)));

        if (TextUtils.isEmpty(cardId)) {
            Logger.error("MirafenBusinessWrapper", "createRailWayUiView error, cardId is null.");
            return info2;
        }

        RailwayCardViews view = viewPairs.get(cardId);

        if (view == null) {
            view = new RailwayCardViews(context, getCallback2(), getHostProvider(), 0);
        }
        viewPairs.put(cardId, view);
        beanCache.put(cardId, bean);

        // Rebinding on every call refreshes reused views with the latest bean data.
        view.bindBean(bean);
        info2.setViews(view.getViews());

        return info2;
    }

    /**
     * Returns an empty mutable map for a null bean, or once the current time reaches the bean's
     * removal time; a call made exactly at the removal time already yields no card. Otherwise the
     * map has one entry, under viewKey.
     */
    @Override
    public Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean bean) {
        if (bean == null) {
            Logger.debug("MirafenBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        }
        Logger.debug("MirafenBusinessWrapper", "generateView bean:" + bean.hashCode());
        Map<String, CardInfo2> map = new HashMap<>();

        //判断是否需要删除
        long currentTimeMills = System.currentTimeMillis();
        long removeTime = TrainTicketHelper.getTrainCardRemoveTime(bean);

        if (currentTimeMills >= removeTime) {
            Logger.debug("MirafenBusinessWrapper", "processCallBackViews, need remove, cardId:" + bean.recognizeId);
            return map;
        }
        CardInfo2 info2 = createCardView(bean);
        map.put(viewKey, info2);
        return map;
    }

    /**
     * The superclass handles the list first. Then only cached views whose recognizeId is still in
     * the list are kept, entries with empty ids are skipped, and ids with no cached view get one
     * only on a later createCardView call.
     */
    @Override
    public void updateAllDatas(List<ChinaRailwayBean> mList) {

        Logger.debug("MirafenBusinessWrapper", "updateAllDates:" + mList.size() + "  main thread:" + ((Looper.getMainLooper() == Looper.myLooper())));

        super.updateAllDatas(mList);

        ConcurrentHashMap<String, RailwayCardViews> newMap = new ConcurrentHashMap<>();
        for (ChinaRailwayBean bean : mList) {
            String recognizeId = bean.recognizeId;
            if (TextUtils.isEmpty(recognizeId)) {
                Logger.debug("MirafenBusinessWrapper", "recognizeId is null. continue");
                continue;
            }
            RailwayCardViews view = viewPairs.get(recognizeId);
            if (view != null) {
                newMap.put(recognizeId, view);
            }
        }
        // Swapping in the new map drops every stale id in one assignment.
        viewPairs = newMap;
    }
}
