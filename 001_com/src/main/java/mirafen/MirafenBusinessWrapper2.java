/*
 * Turns railway ticket beans into card parameters and keeps one TrainViewPair per recognizeId, so
 * repeated calls reuse the same views. toViewMap hands a bean to createUiView, which fills
 * CardParams from the bean and looks up the cached pair and the last bean seen for that id. The
 * pair is replaced when the stored version differs from the incoming one, both caches are written
 * back, and the new bean is bound onto the pair's views. updateAllDatas rebuilds viewCache so that
 * only ids in the supplied list keep their pairs.
 */
package mirafen;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.business.ClientBusinessWrapper;
import card.CardParams;
import app.device.RailwayHost;
import app.device.RailwayListener;
import app.logging.LogUtils2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;

public class MirafenBusinessWrapper2 extends ClientBusinessWrapper {

    /**
     * This is the only key toViewMap puts its card under, so each returned map holds at most one
     * entry.
     */
    public static String viewKey = "mirafen_railway_view_key";

    /**
     * Pairs keyed by recognizeId. updateAllDatas replaces this map as a whole instead of removing
     * entries one by one.
     */
    private ConcurrentHashMap<String, TrainViewPair> viewCache = new ConcurrentHashMap<>();

    /**
     * Holds the last bean stored for each recognizeId; its version is compared with the incoming
     * one to decide whether the pair is rebuilt.
     */
    private ConcurrentHashMap<String, CrgecentTrainBean> beanCache = new ConcurrentHashMap<>();

    public MirafenBusinessWrapper2(BusinessType businessType,
                                   RailwayListener railwayListener, Context context, RailwayHost railwayHost) {
        super(businessType, railwayListener, context, railwayHost);
    }

    /**
     * 创建系统负一屏卡片信息。
     */
    private CardParams createUiView(CrgecentTrainBean bean) {
        CardParams params = new CardParams();
        params.setRecognizeId(bean.recognizeId);
        params.setDepartureTime(TrainBeanUtils.getDepartureTimeStamp(bean));
        params.setTrainNumber(bean.trainNumber);
        params.setDepartureStation(bean.departureStationName);
        params.setDepartureCity(bean.departureCityName);
        params.setRemoveTime(TrainTicketHelper.getTrainCardRemoveTime(bean));
        params.setVersion(bean.version);

        // Without a recognizeId nothing can be cached, so the params keep the ticket fields but
        // get no views.
        if (!TextUtils.isEmpty(bean.recognizeId)) {
            TrainViewPair target = viewCache.get(bean.recognizeId);
            CrgecentTrainBean oldBean = beanCache.get(bean.recognizeId);

            // 版本号变化，重新创建一个卡片。
            if (target == null) {
                target = new TrainViewPair(context, getCallback(), getListener(), bean.version);
            } else if ((oldBean != null) && (oldBean.version != bean.version)) {
                LogUtils2.error("MirafenBusinessWrapper", "bean version changed : " + oldBean.version + "     bean.version :  " + bean.version);
                target = new TrainViewPair(context, getCallback(), getListener(), bean.version);
            }

            // Both caches are written even when the pair is reused, so the next call compares
            // against this bean's version.
            viewCache.put(bean.recognizeId, target);
            beanCache.put(bean.recognizeId, bean);

            // Binding runs on every call, so a reused pair still shows the latest bean's data.
            target.update(bean);
            params.setViews(target.getViews());
        } else {
            LogUtils2.error("MirafenBusinessWrapper", "createRailWayUiView error, recognizeId is null.");
        }

        return params;
    }

    /**
     * 根据车票信息生成负一屏卡片对象
     *
     * @param mBean 车票信息
     * @return 负一屏卡片对象集合
     */
    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean mBean) {
        LogUtils2.debug("MirafenBusinessWrapper", "generateView bean:" + mBean);
        Map<String, CardParams> views = new HashMap<>();
        // A null bean gives an empty map, never null.
        if (null != mBean) {
            CardParams viewData = createUiView(mBean);
            views.put(viewKey, viewData);
        } else {
            LogUtils2.debug("MirafenBusinessWrapper", "generateView, bean is null, return.");
        }
        return views;
    }

    /**
     * 更新所有车票状态数据
     */
    @Override
    public void updateAllDatas(List<CrgecentTrainBean> beans) {
        LogUtils2.debug("MirafenBusinessWrapper", "updateAllDates:" + beans + "  main thread:" + (Looper.getMainLooper() == Looper.myLooper()));
        super.updateAllDatas(beans);
        // Building a fresh map and swapping it in drops pairs for tickets missing from the list.
        // Pairs for ids still present are carried over, not recreated.
        ConcurrentHashMap<String, TrainViewPair> newCache = new ConcurrentHashMap<>();
        for (CrgecentTrainBean bean : beans) {
            // Beans without a recognizeId were never cached, so there is nothing to carry over for
            // them.
            if (TextUtils.isEmpty(bean.recognizeId)) {
                LogUtils2.debug("MirafenBusinessWrapper", "recognizeId is null. continue");
                continue;
            }

            TrainViewPair pair = viewCache.get(bean.recognizeId);
            if (pair != null) {
                newCache.put(bean.recognizeId, pair);
            }
        }
        viewCache = newCache;
    }
}
