/*
 * Builds the views for a flight card, keeps them per card id, and decides on each generateView
 * call whether to reuse, refresh or rebuild them. updateAllDatas first copies the data read from
 * getFlightData() into mCacheLastNorsabexBeans and drops cached views whose card id is missing
 * from that copy, then passes the new list to the superclass. generateView compares each incoming
 * bean with that copy and with the night mode saved by processViews. It returns one NorsabexUiView
 * holding two views, tagged with a JSON string of cpId, cardId and isTop. createUnModifyContext
 * builds a context that uses a default configuration but keeps the display density.
 */
package com.norsabex.flightsdk.business.mirafen;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Business wrapper that builds the mirafen flight card views.
 */
public class MirafenBusinessWrapper extends DefaultBusinessWrapper {

    private static final String TAG = "MirafenBusinessWrapper";
    /**
     * The only key in the map that generateView returns.
     */
    public static final String KEY_MIRAFEN_NORSABEX_INFO_KEYSTR = "mirafen";
    public static final String KEY_MIRAFEN_NORSABEX_INFO_CPID = "cpId";
    public static final String KEY_MIRAFEN_NORSABEX_INFO_CARDID = "cardId";
    public static final String KEY_MIRAFEN_NORSABEX_INFO_ISTOP = "isTop";
    /**
     * Holds the beans copied at the start of the last updateAllDatas. generateView compares
     * incoming beans against these by card id.
     */
    private final List<NorsabexFlightBean> mCacheLastNorsabexBeans = new ArrayList<>();
    /**
     * Maps a card id to its two views: index 0 is the main card view and index 1 is the
     * recommend-activity view.
     */
    private final Map<String, List<View>> mCacheNorsabexView = new HashMap<>();
    /**
     * Night mode as read in the last processViews call. If it differs from the current mode,
     * cached views are not reused.
     */
    private boolean mLastNightMode = false;

    /**
     * constructor
     *
     * @param type            business type
     * @param iModuleCallback module callback
     * @param context         context
     * @param iDevAbility     device ability
     */
    public MirafenBusinessWrapper(BusinessType type, IModuleCallback iModuleCallback, Context context, IDevAbility iDevAbility) {
        super(type, iModuleCallback, context, iDevAbility);
    }

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean flightBean) {
        // A failure while filling this JSON is only logged, so the tag set on itemView later may
        // hold fewer keys.
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_MIRAFEN_NORSABEX_INFO_CPID, "norsabex");
            object.put(KEY_MIRAFEN_NORSABEX_INFO_CARDID, flightBean.getCardId());
            long flightPlanStartTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean);
            // isTop depends only on FlightBeanUtils.is4hFlight applied to the planned departure
            // time.
            if (FlightBeanUtils.is4hFlight(flightPlanStartTime)) {
                object.put(KEY_MIRAFEN_NORSABEX_INFO_ISTOP, true);
            } else {
                object.put(KEY_MIRAFEN_NORSABEX_INFO_ISTOP, false);
            }
        } catch (Exception e) {
            LogTool.i(TAG, "generateView: e = " + e);
        }
        NorsabexUiView uiView = new NorsabexUiView();
        View itemView = null;
        View itemViewRecommendActivity = null;
        // Null for a card id not present in the last snapshot, which sends the call to the
        // generating path.
        NorsabexFlightBean norsabexFlightBeanFromCache = getNorsabexFlightBeanFromCache(flightBean.getCardId());
        boolean tempNightMode = NightModeUtils.isNightMode(mContext);
        LogTool.i(TAG, "generateView: mLastNightMode = " + mLastNightMode + ", tempNightMode = " + tempNightMode + ", cardId = " + flightBean.getCardId());
        // Reuse needs three things: a cached bean, equal toStringForCompare() text, and an
        // unchanged night mode.
        if (norsabexFlightBeanFromCache != null && TextUtils.equals(norsabexFlightBeanFromCache.toStringForCompare(), flightBean.toStringForCompare())
                && tempNightMode == mLastNightMode) {
            // data and night mode unchanged: reuse the cached views
            List<View> viewList = mCacheNorsabexView.get(flightBean.getCardId());
            // Needs both cached views. With fewer than two, itemView stays null and the fallback
            // below builds new views.
            if (viewList != null && viewList.size() > 1) {
                LogTool.i(TAG, "generateView: do not need refresh card content!");
                itemView = viewList.get(0);
                itemViewRecommendActivity = viewList.get(1);
                // A timestamp of -1 marks reused views; every path that generates views stamps the
                // current time instead.
                uiView.setTimestamp(-1);
            }
        } else {
            View itemViewCache = null;
            View itemViewRecommendActivityCache = null;
            // Old views are handed to the generator only when night mode is unchanged. After a
            // mode switch, null is passed instead.
            if (norsabexFlightBeanFromCache != null && tempNightMode == mLastNightMode) {
                List<View> viewList = mCacheNorsabexView.get(flightBean.getCardId());
                if (viewList != null && viewList.size() > 1) {
                    itemViewCache = viewList.get(0);
                    itemViewRecommendActivityCache = viewList.get(1);
                    LogTool.i(TAG, "generateView: need refresh card content");
                }
            }
            LogTool.i(TAG, "generateView: itemView = " + itemViewCache + ", itemViewRecommendActivity = " + itemViewRecommendActivityCache);
            // Each of the two views gets its own generator instance and its own cached view to
            // start from.
            itemView = new MiraFenFlightCardViewGenerater(mContext).generateMiraFenView(flightBean, itemViewCache);
            itemViewRecommendActivity = new MiraFenFlightCardViewGenerater(mContext).generateMiraFenView(flightBean, itemViewRecommendActivityCache);
            uiView.setTimestamp(System.currentTimeMillis());
        }

        // Runs after both paths above. A differing getVersion() replaces even reused views with
        // ones generated from null.
        if (norsabexFlightBeanFromCache != null && TextUtils.equals(norsabexFlightBeanFromCache.getCardId(), flightBean.getCardId()) &&
                norsabexFlightBeanFromCache.getVersion() != flightBean.getVersion()) {
            // version changed: rebuild the views
            itemView = new MiraFenFlightCardViewGenerater(mContext).generateMiraFenView(flightBean, null);
            itemViewRecommendActivity = new MiraFenFlightCardViewGenerater(mContext).generateMiraFenView(flightBean, null);
            uiView.setTimestamp(System.currentTimeMillis());
        }
        // Fallback for every case that left either view null, such as a cache list with fewer than
        // two entries.
        if (itemView == null || itemViewRecommendActivity == null) {
            LogTool.i(TAG, "generateView: itemView 2 = " + itemView + ", itemViewRecommendActivity = " + itemViewRecommendActivity);
            itemView = new MiraFenFlightCardViewGenerater(mContext).generateMiraFenView(flightBean, null);
            itemViewRecommendActivity = new MiraFenFlightCardViewGenerater(mContext).generateMiraFenView(flightBean, null);
            uiView.setTimestamp(System.currentTimeMillis());
        }
        // Only the main view carries the JSON tag.
        itemView.setTag(object.toString());
        List<View> mirafenViewList = new ArrayList<>();
        mirafenViewList.add(itemView);
        mirafenViewList.add(itemViewRecommendActivity);
        // Overwrites this card's entry so that the next call can reuse or refresh these views.
        mCacheNorsabexView.put(flightBean.getCardId(), mirafenViewList);
        uiView.setViews(mirafenViewList);
        uiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(flightBean));
        Map<String, NorsabexUiView> uiViewMap = new HashMap<>();
        uiViewMap.put(KEY_MIRAFEN_NORSABEX_INFO_KEYSTR, uiView);
        return uiViewMap;
    }

    /**
     * get norsabex bean from cache
     *
     * @param cardId card id
     * @return norsabex bean
     */
    private NorsabexFlightBean getNorsabexFlightBeanFromCache(String cardId) {
        // Linear search that returns the first bean with a matching card id, or null.
        for (NorsabexFlightBean norsabexFlightBean : mCacheLastNorsabexBeans) {
            if (TextUtils.equals(norsabexFlightBean.getCardId(), cardId)) {
                return norsabexFlightBean;
            }
        }
        return null;
    }

    @Override
    public void processViews(List<Map<String, NorsabexUiView>> views) {
        // Read before the superclass processes the views, so the next generateView compares
        // against the mode these views were shown in.
        mLastNightMode = NightModeUtils.isNightMode(mContext);
        super.processViews(views);
    }

    public Context createUnModifyContext(Context baseContext) {
        try {
            Resources res = baseContext.getResources();
            // setToDefaults resets settings such as font scale. Only densityDpi is copied back
            // from the current display metrics, so resources ignore the base configuration's other
            // values.
            Configuration config = new Configuration();
            DisplayMetrics displayMetrics = res.getDisplayMetrics();
            config.setToDefaults();
            config.densityDpi = displayMetrics.densityDpi;
            Context newContext = baseContext.createConfigurationContext(config);
            LogTool.d(TAG, "newContext: 2 " + newContext.getResources().getConfiguration().densityDpi
                    + ", baseContext: " + baseContext.getResources().getConfiguration().densityDpi);
            return new ContextWrapper(newContext);
        } catch (Exception e) {
            LogTool.d(TAG, "createUnModifyContext e = " + e);
            // On any exception the base context is returned unchanged.
            return baseContext;
        }
    }

    /**
     * update flight data
     *
     * @param dataList data list
     */
    @Override
    public synchronized void updateAllDatas(final List<NorsabexFlightBean> dataList) {
        // Read before super.updateAllDatas(dataList) at the end of this method, so the snapshot
        // holds the data as it was before this update.
        List<NorsabexFlightBean> oldData = getFlightData();
        mCacheLastNorsabexBeans.clear();
        mCacheLastNorsabexBeans.addAll(oldData);

        // Removes cached views for cards missing from the snapshot, using the iterator so the map
        // can change while being walked. For example, a cache with A and B and a snapshot with
        // only A drops B.
        if (mCacheNorsabexView.size() > 0) {
            Iterator<Map.Entry<String, List<View>>> entryIterator = mCacheNorsabexView.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, List<View>> next = entryIterator.next();
                String cardId = next.getKey();
                boolean isContain = false;
                for (NorsabexFlightBean norsabexFlightBean : mCacheLastNorsabexBeans) {
                    if (TextUtils.equals(norsabexFlightBean.getCardId(), cardId)) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    entryIterator.remove();
                }
            }
        }
        super.updateAllDatas(dataList);
    }
}
