/*
 * Declares a mapping from one ChinaRailwayBean to CardInfo2 entries keyed by string.
 */
package railway3;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import card.data.CardInfo2;

import java.util.Map;

/**
 * 提供中国出行业务层的卡片信息布局
 *
 */
public interface RailwayLayoutProvider {
    Map<String, CardInfo2> getCardViewMap(ChinaRailwayBean flightScheduleBean);
}
