package lockscreen;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import app.logging.LogUtils2;
import railway.RailwayBusinessWrapper;
import train.ads.NotificationRowFilter;

/**
 * Decides which railway notices may appear on the lock screen: only those the system railway
 * card is built for (RailwayBusinessWrapper.supportedNotificationTypes).
 */
public class LockScreenStrategy implements NotificationRowFilter {

    @Override
    public boolean accept(CrgecentTrainBean bean) {
        String notificationType = bean.notificationType;
        if (notificationType != null && RailwayBusinessWrapper.supportedNotificationTypes.contains(notificationType)) {
            return true;
        }
        LogUtils2.debug("KeyguardViewBuilder", "do not allow Display On LockScreen, notificationType = " + notificationType);
        return false;
    }
}
