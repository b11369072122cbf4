/*
 * Single predicate deciding whether a bean should produce a display item.
 */
package railway.island;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public interface NotificationFilter {
    boolean shouldShow(ChinaRailwayBean bean);
}
