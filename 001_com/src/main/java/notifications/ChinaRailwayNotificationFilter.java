/*
 * Decides whether a railway notification may be shown on the lock screen by matching its type
 * string against a fixed allow list of eight types; any other type is logged and hidden.
 */
package notifications;

import app.util2.Logger;

import railway.island.NotificationFilter;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public class ChinaRailwayNotificationFilter implements NotificationFilter {

    /**
     * 铁路：仅允许部分通知在锁屏显示
     */
    @Override
    public boolean shouldShow(ChinaRailwayBean data) {
        final String type = data.notificationType;
        // Calling equals on each literal means a null type never throws; it simply matches nothing
        // and is rejected.
        if (!("china_railway_24h_notification".equals(type)
                || "china_railway_3h_notification".equals(type)
                || "china_railway_check_in_overdue_notification".equals(type)
                || "china_railway_start_train_notification".equals(type)
                || "china_railway_end_train_notification".equals(type)
                || "china_railway_refund_notification".equals(type)
                || "china_railway_delay_notification".equals(type)
                || "china_railway_checkpoint_change".equals(type))) {
            Logger.debug("KeyguardViewBuilder", "do not allow Display On LockScreen, notificationType = " + type);
            return false;
        }
        return true;
    }
}
