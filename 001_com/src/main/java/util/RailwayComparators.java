/*
 * Provides one shared comparator that orders railway beans by ascending departure time.
 */
package util;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.Comparator;

public class RailwayComparators {
    public static Comparator<ChinaRailwayBean> getDepTimeComparator() {
        return depTimeComparator;
    }

    private static Comparator<ChinaRailwayBean> depTimeComparator = new Comparator<ChinaRailwayBean>() {
        @Override
        public int compare(ChinaRailwayBean o1, ChinaRailwayBean o2) {
            // Returns 0 whenever either side is null. Otherwise the earlier depTime sorts first.
            return (o1 == null || o2 == null) ? 0 : Long.compare(o1.depTime, o2.depTime);
        }
    };
}
