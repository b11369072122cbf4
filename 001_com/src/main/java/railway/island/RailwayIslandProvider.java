/*
 * Installs a view generator on the client business wrapper that turns each bean into a map of
 * display items keyed by surface name. A surface gets an item only when the matching filter from
 * the shared IslandConditions accepts the bean.
 */
package railway.island;

import android.content.Context;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import assistant.business.ClientBusinessWrapper;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

import java.util.HashMap;
import java.util.Map;

public class RailwayIslandProvider extends ClientBusinessWrapper {
    public RailwayIslandProvider(BusinessType type, RailwayStateListener stateListener, Context context, RailwayScheduleHost host) {
        super(type, stateListener, context, host);
    }

    @Override
    protected void initViewGenerator(Context context) {
        viewGenerator = (bean) -> {
            return buildIslandItems(bean);
        };
    }

    /**
     * Each accepted surface gets a freshly built RailwayIslandItem with its own timing fields. The
     * result is an empty map when no filter accepts the bean.
     */
    private static Map buildIslandItems(ChinaRailwayBean bean) {
        Map items = new HashMap<>();
        if (IslandConditions.getInstance().getBarCondition().shouldShow(bean)) {
            items.put("BAR", new RailwayIslandItem(bean));
        }

        if (IslandConditions.getInstance().getPanelCondition().shouldShow(bean)) {
            items.put("PANEL", new RailwayIslandItem(bean));
        }

        if (IslandConditions.getInstance().getLockScreenCondition().shouldShow(bean)) {
            items.put("LOCKSCREEN", new RailwayIslandItem(bean));
        }

        if (IslandConditions.getInstance().getLockScreenCondition().shouldShow(bean)) {
            items.put("OS2LOCKSCREEN", new RailwayIslandItem(bean));
        }

        return items;
    }
}
