package mirafen.railway;

import static org.junit.Assert.assertEquals;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import org.junit.Test;

/**
 * A trip delivered before the railway service has set its order status has no UI status yet.
 */
public class MirafenJumpUtilsTest {
    @Test
    public void tripWithoutStatusCodeHasNoStatusType() {
        ChinaRailwayBean trip = new ChinaRailwayBean();
        trip.trainNo = "G101";

        assertEquals(-1, MirafenJumpUtils.getStatusType(trip));
    }
}
