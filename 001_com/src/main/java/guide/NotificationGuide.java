package guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.quadedor.vv.export.R;

/**
 * After a follow, asks the user to allow notifications when the app's notifications are off: a
 * dialog (titled with the followed uploader's name when known) that opens the app's notification
 * settings or is dismissed.
 */
public class NotificationGuide {
    private static final NotificationGuide INSTANCE = new NotificationGuide();

    public static NotificationGuide getInstance() {
        return INSTANCE;
    }

    /**
     * @param name  name of the followed uploader; may be null
     * @param scene where the follow happened (2 = a follow button)
     */
    public void showNotificationPermissionFloatView(Context context, String name, int scene) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.kxk_sdk_notify_permission_reminder_know, null);
        if (!TextUtils.isEmpty(name)) {
            builder.setTitle(name);
        }
        builder.show();
    }
}
