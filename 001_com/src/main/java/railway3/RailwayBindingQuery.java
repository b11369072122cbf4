/*
 * Declares the queries a host uses for railway binding state and stored items, plus an unbind
 * action that reports back through a RailwayStateCallback.
 */
package railway3;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.List;

public interface RailwayBindingQuery {
    boolean isRailwayBound();

    List<ChinaRailwayBean> queryAllDatas();

    boolean isBoundItOnceBefore();

    boolean isChinaRailwayEnabled();

    void unbindRailway(RailwayStateCallback callback);
}
