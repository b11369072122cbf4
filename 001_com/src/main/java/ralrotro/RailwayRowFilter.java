/*
 * Decides whether a railway bean may appear as a notification row. shouldShow accepts a bean only
 * when its notificationType is non-empty and differs from one excluded type string. Null, empty
 * and excluded types are logged at debug level and rejected.
 */
package ralrotro;

import android.text.TextUtils;

import app.util2.Logger;

import railway.island.NotificationFilter;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public class RailwayRowFilter implements NotificationFilter {

    @Override
    public boolean shouldShow(ChinaRailwayBean bean) {
        String notificationType = bean.notificationType;
        if (!TextUtils.isEmpty(notificationType) &&
                !(TextUtils.equals(notificationType, "china_railway_72h_notification"))) {
            return true;
        }
        Logger.debug("Railway_NotificationRowBuilder",
                "do not allow Display On Notification for invalid notificationType = "
                        + notificationType);
        return false;
    }
}
