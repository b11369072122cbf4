/*
 * Builds and refreshes the download-progress notification for the upgrade flow from a custom
 * RemoteViews layout, resolving every resource id by name once in the constructor.
 * RomVersionUtils.IS_REAL_ROM_3 chooses the layout and icon pair, and also the time text: either a
 * wall-clock "HH:mm" stamp or the minutes since the download start recorded in UpgradeModleConfig.
 * createNotification builds a new Notification and stores it in mNotification.
 * createUpdateNotification and createFailedNotification edit the content view of that stored
 * notification, first building one at 0% if none exists. None of these methods posts the
 * notification; each returns it to the caller.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.RomVersionUtils;

import java.util.Calendar;

public class DefaultNotifyDealer implements NotifyDealer {

    private static final String TAG = DefaultNotifyDealer.class.getSimpleName();
    /**
     * Drawable id used twice: as the status-bar small icon and as the image inside the custom
     * layout.
     */
    public int mNotificationImageId = 0;
    public Context mContext;
    /**
     * Resource ids resolved in the constructor. Only the layout and icon depend on the ROM flag,
     * so both layout variants are addressed through the same set of view ids.
     */
    private int mNotificationLayoutId = 0;
    private int mNotificationImageViewId = 0;
    private int mNotificationProgressTextViewId = 0;
    private int mNotificationProgressBarId = 0;
    private int mNotificationCurrentTimeTextViewId = 0;
    private int mNotificationPackageNameTextViewId = 0;
    private int mNotificationFailedTextViewId = 0;
    /**
     * Shared state across the three create methods. createNotification replaces it; the update and
     * failure methods change its contentView in place.
     */
    private Notification mNotification;

    public DefaultNotifyDealer(Context context) {

        mContext = context;
        // The ROM flag picks matching layout and icon resources; the same flag later picks how the
        // time text is computed.
        if (!RomVersionUtils.IS_REAL_ROM_3) {
            mNotificationLayoutId = VivoUpgradeActivityDialog.getIdByName(mContext, "layout",
                    "vivo_upgrade_download_notification");
            mNotificationImageId = VivoUpgradeActivityDialog.getIdByName(mContext, "drawable",
                    "vivo_upgrade_download_notification_icon");
        } else {
            mNotificationLayoutId = VivoUpgradeActivityDialog.getIdByName(mContext, "layout",
                    "vivo_upgrade_download_notification_rom3");
            mNotificationImageId = VivoUpgradeActivityDialog.getIdByName(mContext, "drawable",
                    "vivo_upgrade_download_notification_icon_rom3");
        }

        // View ids are looked up under one set of names, whichever layout was chosen above.
        mNotificationImageViewId = VivoUpgradeActivityDialog.getIdByName
                (mContext, "id", "vivo_upgrade_download_notification_icon_imageview");
        mNotificationProgressTextViewId = VivoUpgradeActivityDialog.getIdByName
                (mContext, "id", "vivo_upgrade_download_notification_download_progress_text");
        mNotificationProgressBarId = VivoUpgradeActivityDialog.getIdByName
                (mContext, "id", "vivo_upgrade_download_notification_download_progressbar");
        mNotificationCurrentTimeTextViewId = VivoUpgradeActivityDialog.getIdByName
                (mContext, "id", "vivo_upgrade_download_notification_current_time");
        mNotificationPackageNameTextViewId = VivoUpgradeActivityDialog.getIdByName
                (mContext, "id", "vivo_upgrade_download_notification_package_name");
        mNotificationFailedTextViewId = VivoUpgradeActivityDialog.getIdByName
                (mContext, "id", "vivo_upgrade_download_notification_download_failed_text");
    }

    /**
     * Returns the device's current local time as zero-padded "HH:mm"; for example, 9:05 gives
     * "09:05". The argument is only tested for being positive, and the clock reading comes from
     * Calendar.getInstance(). Non-positive input returns null.
     */
    private String getCurrentTime(long currentTime) {

        if (currentTime <= 0)
            return null;

        Calendar calendar = Calendar.getInstance();
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * Builds a label from the minutes elapsed since the download began. currentTime is subtracted
     * from the stored start time, so both have to be on the same clock; the callers pass
     * SystemClock.elapsedRealtime().
     */
    private String getCurrentTimeRom3(long currentTime) {

        if (currentTime <= 0)
            return null;

        long startTime = UpgradeModleConfig.getDownloadStartTime();

        // With no recorded start, the start becomes now, so elapsed is about 0 and the "now"
        // wording is chosen below.
        if (startTime <= 0)
            startTime = SystemClock.elapsedRealtime();

        long elapsedTime = currentTime - startTime;
        LogPrinter.print(TAG, "download time elapsed ", elapsedTime / 60000, "minutes.");

        int timeString = VivoUpgradeActivityDialog.getIdByName(mContext, "string",
                "vivo_upgrade_notification_time");

        // Under one minute the label is the prefix plus the "now" string. Otherwise it uses whole
        // minutes by integer division: 150000 ms gives 150000 / 60000 = 2, so prefix + "2" + the
        // "passed" suffix.
        if (elapsedTime < 60000)
            return mContext.getString(timeString) +
                    mContext.getString(VivoUpgradeActivityDialog.getIdByName(mContext,
                            "string", "vivo_upgrade_notification_time_now"));
        else
            return mContext.getString(timeString) + (elapsedTime / 60000) +
                    mContext.getString(VivoUpgradeActivityDialog.getIdByName(mContext,
                            "string", "vivo_upgrade_notification_time_passed"));
    }

    @Override
    public Notification createFailedNotification(String errorMsg) {

        // Builds a 0% notification when a failure arrives before any progress. Otherwise the
        // existing bar and percent stay as last set, and only the failure text changes.
        if (mNotification == null)
            this.mNotification = createNotification(0);

        String error = ExtendUtils.getTipString(mContext,errorMsg,"error");
        mNotification.contentView.setTextViewText(mNotificationFailedTextViewId, error);

        return mNotification;
    }

    @Override
    public Notification createNotification(int progress) {

        // A new RemoteViews is made per call, so failure text or progress set on the previous
        // notification does not carry over.
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                mNotificationLayoutId);

        // getNotification() is the older name for Notification.Builder.build(). Auto-cancel
        // removes the notification when it is tapped, and the tap sends getClickIntent().
        mNotification = new Notification.Builder(mContext)
                .setSmallIcon(mNotificationImageId)
                .setContent(contentView)
                .setContentIntent(getClickIntent())
                .setAutoCancel(true).getNotification();

        // The maximum is fixed at 100, so progress is read as a percentage; false keeps the bar
        // determinate.
        contentView.setProgressBar(mNotificationProgressBarId, 100, progress, false);
        contentView.setTextViewText(mNotificationProgressTextViewId, progress + "%");

        // The wall-clock label uses currentTimeMillis; the ROM 3 label uses elapsedRealtime
        // because it is subtracted from the recorded download start.
        if (!RomVersionUtils.IS_REAL_ROM_3) {
            contentView.setTextViewText(mNotificationCurrentTimeTextViewId,
                    getCurrentTime(System.currentTimeMillis()));
        } else {
            contentView.setTextViewText(mNotificationCurrentTimeTextViewId,
                    getCurrentTimeRom3(SystemClock.elapsedRealtime()));
        }

        contentView.setTextViewText(mNotificationPackageNameTextViewId,
                ApkSignatureUtils.getApplicationName(mContext));
        // The failure text is blanked, so a freshly built notification shows no error.
        contentView.setTextViewText(mNotificationFailedTextViewId, "");
        contentView.setImageViewResource(mNotificationImageViewId, mNotificationImageId);

        return mNotification;
    }

    @Override
    public Notification createUpdateNotification(int progress) {

        // Same lazy creation as the failure path; the app name and icon set at creation are not
        // touched again here.
        if (mNotification == null)
            this.mNotification = createNotification(0);

        // Clearing the failure text first means progress arriving after a failure hides the old
        // error.
        mNotification.contentView.setTextViewText(mNotificationFailedTextViewId, "");
        mNotification.contentView.setProgressBar(mNotificationProgressBarId, 100,
                progress, false);
        mNotification.contentView.setTextViewText(mNotificationProgressTextViewId, progress + "%");

        if (!RomVersionUtils.IS_REAL_ROM_3) {
            mNotification.contentView.setTextViewText(mNotificationCurrentTimeTextViewId,
                    getCurrentTime(System.currentTimeMillis()));
        } else {
            mNotification.contentView.setTextViewText(mNotificationCurrentTimeTextViewId,
                    getCurrentTimeRom3(SystemClock.elapsedRealtime()));
        }

        return mNotification;
    }

    /**
     * The tap action attached in createNotification; ExtendUtils builds it from the stored
     * context.
     */
    public PendingIntent getClickIntent() {
        return ExtendUtils.getClickIntent(mContext);
    }

}
