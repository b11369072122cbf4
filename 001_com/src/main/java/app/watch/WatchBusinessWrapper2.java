/*
 * Adapts a train business bean into view parameters for the watch client. It produces no real UI.
 * It wraps a single placeholder View that carries the bean as its tag and keys it as a dummy watch
 * view, so the receiving side can fetch the bean from the view.
 */
package app.watch;

import android.content.Context;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.ClientBusinessWrapper;
import app.device.RailwayHost;
import app.device.RailwayListener;
import app.logging.LogUtils2;
import card.CardParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchBusinessWrapper2 extends ClientBusinessWrapper {

    public WatchBusinessWrapper2(BusinessType bizType, RailwayListener cp, Context context, RailwayHost host) {
        super(bizType, cp, context, host);
        LogUtils2.debug("WatchBusinessWrapper", "GarveMexBusinessWrapper");
    }

    @Override
    public Map<String, CardParams> toViewMap(CrgecentTrainBean startVo) {
        // A null bean yields an empty map rather than null, so callers can iterate without checks.
        if (startVo == null) {
            LogUtils2.warn("WatchBusinessWrapper", "NorsabexFlightBean is null");
            return new HashMap<>();
        }
        LogUtils2.debug("WatchBusinessWrapper", "generateView bean:" + startVo);
        Map<String, CardParams> map = new HashMap<>();
        try {
            // Any failure while building is logged, and the map is returned possibly empty.
            View containerView = new View(context);
            containerView.setTag(startVo);
            CardParams viewBean = new CardParams();
            List<View> list = new ArrayList<>();
            list.add(containerView);
            viewBean.setViews(list);
            map.put("KEY_WATCH_DUMMY_VIEW", viewBean);
        } catch (Exception e) {
            LogUtils2.error("WatchBusinessWrapper", "generateView Error" + e.getMessage());
        }
        return map;
    }

}
