/*
 * Asks the upgrade library whether a newer build of this app exists and reacts in one of two ways.
 * startUpgradeCheck picks a path by scene. The user-driven path cancels any pending upgrade
 * notification, reports the result to the registered UpgradeStateListener and starts the download.
 * The background path at most posts a rate-limited system notification that opens the store
 * activity. Both paths store whether a new version exists as a boolean in the "upgrade_info"
 * preferences, where the notification limit is also kept: one last-shown time shared by all
 * versions and one shown-count per version code.
 */
package app.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class VersionUpgradeManager {
    private final String tag = "Mirafen.VersionUpgradeManager";
    private final String patchTag = "BspatchApk";
    /**
     * Preference key in "upgrade_info" holding when the last upgrade notification was posted, in
     * milliseconds since the epoch; it is shared by all version codes.
     */
    private final String lastNotifyTimeKey = "last_notify_time";
    /**
     * Prefix of the per-version counter key; shouldNotify appends the version code, so version 120
     * is counted under "has_notified_count120".
     */
    private final String notifiedCountKey = "has_notified_count";

    /**
     * Fixed id, so each upgrade notification replaces the previous one and startUserUpdate can
     * cancel it.
     */
    private static int notifyId = 234868463;
    private static VersionUpgradeManager instance;
    private int notifyLimit = 3; //最多通知的次数
    private final int defaultNotifyLimit = notifyLimit;
    /**
     * Only the user-driven path calls it; checkUpdate reports nothing to it, and while it is null
     * results are only logged and stored.
     */
    private UpgradeStateListener stateListener;
    private boolean isUpgrading = false;

    /**
     * Handed to the user-driven query as its exit handler; it does nothing when invoked, while
     * checkUpdate passes null instead.
     */
    private OnExitApplicationCallback exitCallback = new OnExitApplicationCallback(){
        @Override
        public void onExitApplication() {
            //ignore
        }
    };

    /**
     * Turns off theme mapping on the upgrade library's shared builder once, when the singleton is
     * created; a null builder is skipped.
     */
    private VersionUpgradeManager() {
        UpgradeModleBuilder.Builder builder = UpgrageModleHelper.getInstance().getBuilder();
        if (builder != null) {
            builder.setIsUseThemeMapping(false);
        }
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static VersionUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (VersionUpgradeManager.class) {
                if (instance == null) {
                    instance = new VersionUpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads this app's versionName from the package manager; if the package lookup fails it
     * returns the empty string.
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public void setStateListener(UpgradeStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Calls are serialized by the lock; the Context is held softly, and if it has already been
     * collected the call returns without doing anything.
     */
    public synchronized void startUpgradeCheck(SoftReference<Context> reference, int upgradeScene) {
        if (reference == null || reference.get() == null) {
            return;
        }
        Context context = reference.get();
        // Scenes 0 and 1 run the user-driven flow with different scene values for
        // UpgradeConfigure, scene 3 runs the background notification check, and any other scene,
        // including 2, is ignored.
        switch (upgradeScene) {
            case 0:
                startUserUpdate(context, 67108864);
                break;
            case 1:
                startUserUpdate(context, 8);
                break;
            case 3:
                checkUpdate(context, 33554432);
                break;
            default:
                break;
        }
    }

    /**
     * The listener gets (false, -1) when the library returns no info, (true, level) when an update
     * with a package size above 0 is needed, and (false, level) otherwise.
     */
    private void startUserUpdate(final Context context, int scene){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification posted by the background path before the query runs.
        notificationManager.cancel(notifyId);
        UpgradeConfigure configure = UpgradeConfigure.getConfigure(scene);
        UpgrageModleHelper.getInstance().doQueryProgress(configure, new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo == null) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(false, -1);
                    }
                } else if (appUpdateInfo != null && appUpdateInfo.size > 0 && appUpdateInfo.needUpdate) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(true, appUpdateInfo.level);
                    }
                    // The download starts only after the listener has been told; has_new_version
                    // is then stored as true.
                    UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo);
                    SharedPreferenceUtils.putBooleanPreference(context, "upgrade_info", "has_new_version", true);
                    AppLog.info("Mirafen.VersionUpgradeManager", "userUpdate,check update info : " + appUpdateInfo.toString());
                } else {
                    // Reached when info exists but no update is needed or its size is 0 or less;
                    // the flag is reset to false so an earlier true does not persist.
                    AppLog.info("Mirafen.VersionUpgradeManager", "userUpdate,no update,check update info : " + appUpdateInfo.toString());
                    SharedPreferenceUtils.putBooleanPreference(context, "upgrade_info", "has_new_version", false);
                    if (stateListener != null) {
                        stateListener.onStateChanged(false, appUpdateInfo.level);
                    }
                }
            }
        }, exitCallback);
    }

    /**
     * Background flow: it reports nothing to the state listener and passes no exit callback, and
     * it only asks for a notification when an update with size above 0 is needed.
     */
    private void checkUpdate(final Context context, int scene) {
        UpgradeConfigure configure = UpgradeConfigure.getConfigure(scene);
        UpgrageModleHelper.getInstance().doQueryProgress(configure,
                new OnUpgradeQueryListener() {

                    @Override
                    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                        if (appUpdateInfo != null && appUpdateInfo.size > 0 && appUpdateInfo.needUpdate) {
                            AppLog.info(tag, "aotuUpgradeCheck versionName==" + appUpdateInfo.vername + " versioncode==" + appUpdateInfo.vercode);
                            // shouldNotify inside may still suppress the notification;
                            // has_new_version is set to true either way.
                            showUpgradeNotification(context, appUpdateInfo.vername, appUpdateInfo.vercode);
                            SharedPreferenceUtils.putBooleanPreference(context, "upgrade_info", "has_new_version", true);
                        } else {
                            SharedPreferenceUtils.putBooleanPreference(context, "upgrade_info", "has_new_version", false);
                            AppLog.info(tag, "aotuUpgradeCheck,no update");
                        }
                    }
                }, null);
    }

    /**
     * shouldNotify has already counted this showing when it returns true, so if anything below
     * fails, one of the allowed showings is still used up.
     */
    private void showUpgradeNotification(Context context, String versionName, int versionCode) {
        if (!shouldNotify(context, versionName, versionCode)) {
            return;
        }
        // Reports an event to the data reporter only for notifications that passed the limit
        // check.
        VivoDataReporter.getInstance().reportEvent(1, "00005|035", null);

        String contentTitle = context.getResources().getString(R.string.vivo_upgrade_app_new_version_fornotification);
        String contentText = context.getResources().getString(R.string.vivo_update_message, versionName);

        AppLog.debugLegacy(tag, "showNotification: contentTitle=" + contentTitle + ", contentText=" + contentText);

        // Explicit component for the store activity; NEW_TASK is needed to start an activity from
        // a notification, and CLEAR_TOP reuses an existing instance by clearing activities above
        // it.
        Intent intent = new Intent();
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.AppletStoreActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vivo_mirafen_upgrade_notify", true);
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated notifications share one
        // PendingIntent and refresh its extras; FLAG_IMMUTABLE keeps the intent from being altered
        // by the sender's user.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = createNotificationBuilder(context);
        builder.setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setTicker(contentTitle)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification is only shown on an existing channel, so ensureChannel runs
        // before notify; the extras bundle adds a summary icon resource next to the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle bundleExtras = new Bundle();
            bundleExtras.putInt("vivo.summaryIconRes", R.drawable.vivo_push_notifyicon);
            builder.setExtras(bundleExtras)
                    .setSmallIcon(R.drawable.vivo_push_ard8_icon);
            ensureChannel(notificationManager);
        } else {
            builder.setSmallIcon(R.drawable.vivo_upgrade_notify);
        }

        Notification mNotification = builder.build();
        // Assigned after build, so it overwrites whatever defaults the builder set and leaves only
        // the default sound.
        mNotification.defaults = Notification.DEFAULT_SOUND;

        // The previous notification is removed first, so the new one is posted fresh under the
        // same id.
        notificationManager.cancel(notifyId);
        notificationManager.notify(notifyId, mNotification);
    }

    /**
     * On API 26 and up, reflection calls the channel constructor with the same id that
     * ensureChannel registers; the two strings must stay equal. Any reflection failure falls back
     * to the channel-less constructor.
     */
    private Notification.Builder createNotificationBuilder(Context mContext) {
        Notification.Builder builder = null;
        String sdk = Build.VERSION.SDK;
        Integer integer = Integer.valueOf(sdk);
        if (integer >= 26) {
            try {
                String constructorArgs = "mirafen_upgrade_notify_chanel_id";
                Class<?> clazz = Class.forName("android.app.Notification$Builder");
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class, String.class);
                Object instance = constructor.newInstance(mContext, constructorArgs);
                builder = (Notification.Builder)instance;
            } catch(Exception e) {
                AppLog.error("Mirafen.VersionUpgradeManager", "create notify builder error:" + e.toString());
                builder = new Notification.Builder(mContext);
            }
        } else {
            builder = new Notification.Builder(mContext);
        }
        return builder;
    }

    /**
     * Registers the channel with default importance through reflection; failures are only logged,
     * and showUpgradeNotification still posts the notification afterwards.
     */
    private void ensureChannel(NotificationManager mNotificationManager) {
        final String CHANNEL_ID = "mirafen_upgrade_notify_chanel_id";
        CharSequence videoCallChannelName = "mirafen_upgrade_notify_chanel_name";
        try {
            Class<?> channelClass = Class.forName("android.app.NotificationChannel");
            Class<?>[] cls = new Class[] {channelClass};
            Constructor<?> construct = channelClass.getConstructor(String.class, CharSequence.class, int.class);
            Object channel = construct.newInstance(CHANNEL_ID, videoCallChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            Method createNotificationChannel = mNotificationManager.getClass().getDeclaredMethod("createNotificationChannel", cls);
            createNotificationChannel.invoke(mNotificationManager, channel);
        } catch (Exception e) {
            AppLog.error("Mirafen.VersionUpgradeManager", "create channel error:" + e.toString());
        }
    }

    /**
     * Allows a showing when this version has been shown fewer than notifyLimit times and the
     * three-day wait (259200000 ms) since any version's last notification has passed; when
     * allowing, it increments the count and stores the current time. With limit 3, version 120
     * shown on day 0 goes from 0 to 1; day 1 is refused, day 4 gives 2, day 8 gives 3, and every
     * later check is refused.
     */
    private boolean shouldNotify(Context context, String versionName, int versionCode) {
        long lastShowTime = SharedPreferenceUtils.getLongPreference(context, "upgrade_info", lastNotifyTimeKey);
        int hasNotifiedTimes = SharedPreferenceUtils.getIntPreference(context, "upgrade_info", notifiedCountKey + versionCode);
        if (hasNotifiedTimes >= this.notifyLimit) {
            AppLog.debugLegacy(tag, "no need to update ,for this version has notified over " + this.notifyLimit + " times");
            return false;
        } else if (lastShowTime > 0 && (System.currentTimeMillis() - lastShowTime < 259200000) && hasNotifiedTimes != 0) {
            AppLog.debugLegacy(tag, "no need to update again in three days");
            return false;
        }
        AppLog.debugLegacy(tag, "show notification for the first time or three days later ,lastShowTime==" + lastShowTime);
        SharedPreferenceUtils.putIntPreference(context, "upgrade_info", notifiedCountKey + versionCode, hasNotifiedTimes + 1);
        SharedPreferenceUtils.putLongPreference(context, "upgrade_info", lastNotifyTimeKey, System.currentTimeMillis());
        return true;
    }

    public interface UpgradeStateListener {
        /**
         * 回调升级查询结果
         * @param isNewVersion 是否为新版本
         * @param level 升级类型
         */
        void onStateChanged(final boolean isNewVersion, final int level);
    }
}
