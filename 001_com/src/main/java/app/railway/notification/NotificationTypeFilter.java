/*
 * Decides which train beans may appear as notification rows: a bean passes only when its
 * notificationType is non-empty, and each rejected bean is logged at debug level.
 */
package app.railway.notification;

import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import app.logging.LogUtils2;
import train.ads.NotificationRowFilter;

public class NotificationTypeFilter implements NotificationRowFilter {

    @Override
    public boolean accept(CrgecentTrainBean trainBean) {
        final String notificationType = trainBean.notificationType;
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(notificationType)) {
            LogUtils2.debug("Railway_NotificationRowBuilder", "do not allow Display On Notification for invalid notificationType = " + notificationType);
            return false;
        }
        return true;
    }
}
