package panel;

import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import app.logging.LogUtils2;
import train.ads.NotificationRowFilter;

/**
 * Decides which railway notices may appear in the notification panel: every notice that names
 * its type.
 */
public class PanelStrategy implements NotificationRowFilter {

    @Override
    public boolean accept(CrgecentTrainBean bean) {
        String notificationType = bean.notificationType;
        if (!TextUtils.isEmpty(notificationType)) {
            return true;
        }
        LogUtils2.debug("Railway_NotificationRowBuilder",
                "do not allow Display On Panel for invalid notificationType = " + notificationType);
        return false;
    }
}
