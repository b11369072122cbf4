/*
 * Filters railway notifications. shouldShow accepts a ChinaRailwayBean only when its
 * notificationType is one of eight fixed type strings. TRAIN_EVENT_NAMES is a shared static map
 * from three train event codes to event name strings, filled once in the static initializer.
 */
package railway;

import railway.island.NotificationFilter;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.HashMap;
import java.util.Map;

public class RailwayNotificationChecker implements NotificationFilter {
    public static Map<String, String> TRAIN_EVENT_NAMES = new HashMap<String, String>();
    public RailwayNotificationChecker() {
        // builderName is final and set only here, to the same value for every instance.
        builderName = "StatusbarCapsuleBuilder";
    }

    static {
        TRAIN_EVENT_NAMES.put("Train_01_00", "vivo_superx_train_12306_buy_ticket_success");
        TRAIN_EVENT_NAMES.put("Train_02_00", "vivo_superx_train_state_ticket_change");
        TRAIN_EVENT_NAMES.put("Train_03_00", "vivo_superx_train_12306_reserve_success");
    }
    @Override
    public boolean shouldShow(ChinaRailwayBean chinaRailwayBean) {
        String type = chinaRailwayBean.notificationType;
        // The constant is the receiver of equals, so a null notificationType returns false instead
        // of throwing; the bean itself must not be null.
        return "china_railway_buy_ticket_notification".equals(type) ||
                "china_railway_72h_notification".equals(type) ||
                "china_railway_24h_notification".equals(type) ||
                "china_railway_3h_notification".equals(type) ||
                "china_railway_check_in_overdue_notification".equals(type) ||
                "china_railway_delay_notification".equals(type) ||
                "china_railway_checkpoint_change".equals(type) ||
                "china_railway_refund_notification".equals(type);
    }

    private final String builderName;
}
