package host;

import android.content.Context;

import com.quadedor.vv.online.interest.FollowStatusManager;
import com.quadedor.vv.online.interest.InterestUpData;

import guide.NotificationGuide;

/** What the detail pages share after a follow change: the follow state and the notification guide. */
public class DetailPageHost {
    private static final DetailPageHost INSTANCE = new DetailPageHost();

    public static DetailPageHost getInstance() {
        return INSTANCE;
    }

    /** See NotificationGuide.showNotificationPermissionFloatView. */
    public void showNotificationPermissionFloatView(Context context, String name, int scene) {
        NotificationGuide.getInstance().showNotificationPermissionFloatView(context, name, scene);
    }

    /** Records the uploader's new follow state (confirmed by the server). */
    public void updateUploader(InterestUpData upData, boolean followed) {
        if (upData != null && upData.interestId != null) {
            FollowStatusManager.getInstance().updateFollowStatus(upData.interestId, followed);
        }
    }
}
