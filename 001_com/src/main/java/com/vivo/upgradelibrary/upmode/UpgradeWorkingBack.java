/*
 * Drives the single download notification from status codes sent by the download task.
 * OnDownloadTaskWorkingBack turns each status into a message for a handler on the main looper.
 * Values 0 to 100 are progress and are thinned out before they are posted. InternalHandler turns
 * the notification on or off and calls the matching handle method, which posts, updates or cancels
 * the notification under one fixed id. Static fields record whether a notification is showing and
 * which stage it shows, so other classes can read them through static getters.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.OnDownloadTaskWorkingBackListener;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.RomVersionUtils;
import com.vivo.upgradelibrary.utils.Singleton;

public class UpgradeWorkingBack implements OnDownloadTaskWorkingBackListener {
    /**
     * Status codes share one int space with progress values 0 to 100; only NOTIFY_UPDATE (0) falls
     * inside that range, and it is read as progress.
     */
    public static final int NOTIFY_DISABLED = -1000;
    public static final int NOTIFY_DISK_FAILED = -2;
    public static final int NOTIFY_NET_FAILED = -1;
    public static final int NOTIFY_CANCELED = 1500;
    public static final int NOTIFY_UPDATE = 0;
    public static final int NOTIFY_ENABLED = 1000;
    public static final int NOTIFY_OVER = 2000;
    public static final int NOTIFY_INSTALL = 3000;
    public static final int NOTIFY_CHECK_FAILED = 2100;
    public static final int NOTIFY_CHECK_SUCCESS = 2200;
    /**
     * Latest progress seen, saved even when no update is posted, so the enable path and the
     * once-a-minute refresh can redraw with a current value.
     */
    static int sCurrentProgress = 0;
    private static final String TAG = "UpgradeWorkingBack";

    private static Context sContext = null;
    private static boolean sForceShowNotification = false;
    /**
     * True from the moment a notification is posted until it is canceled; clearing it also resets
     * sNotificationState to NONE.
     */
    private static boolean sHasNotification = false;
    private static NOTIFICATION_STATE sNotificationState = NOTIFICATION_STATE.NONE;
    /**
     * getInstance returns the object this helper yields, which is built through newInstance.
     */
    private static final Singleton sSingletonInstance = new Singleton() {
        protected UpgradeWorkingBack newInstance() {
            LogPrinter.print(TAG, "sSingletonInstance", "newInstance");
            return new UpgradeWorkingBack();
        }
    };
    /**
     * Time of the last posted progress update, measured with elapsedRealtime for the once-a-minute
     * rule on ROM 3.
     */
    private long mLastNotificationUpdateTime;
    private NotificationManager mNotificationManager = null;
    private int mProgress = 0;
    private int mNotifyProgressGap = 10; // how frequently notification update
    private Handler mHandler = null;
    /**
     * Changed only on the handler thread, except in forceCancelNotification; progress redraws are
     * posted only while it is true.
     */
    boolean mNotificationEnable = false;
    UpgrageModleHelper mHelper = UpgrageModleHelper.getInstance();

    /**
     * internal handler
     */
    static class InternalHandler extends Handler {
        /**
         * The instance whose state the handler changes.
         */
        final UpgradeWorkingBack back;

        InternalHandler(UpgradeWorkingBack workbackObj, Looper loop) {
            super(loop);
            back = workbackObj;
        }

        public void handleMessage(Message msg) {
            // Every message except NOTIFY_UPDATE sets the enable flag before its handler runs, so
            // a redraw inside that handler sees the new value.
            switch (msg.what) {
                case NOTIFY_INSTALL:
                    back.mNotificationEnable = false;
                    back.handleInstallPrepare();
                    break;
                case NOTIFY_DISABLED:
                    back.mNotificationEnable = false;
                    back.handleDisableNotification();
                    break;
                case NOTIFY_ENABLED:
                    back.mNotificationEnable = true;
                    back.handleEnableNotification();
                    break;
                case NOTIFY_NET_FAILED:
                    back.mNotificationEnable = false;
                    back.handleNetFailed();
                    break;
                case NOTIFY_DISK_FAILED:
                    back.mNotificationEnable = false;
                    back.handleDiskFailed();
                    break;
                case NOTIFY_CANCELED:
                    back.mNotificationEnable = false;
                    back.handleDownloadCanceled();
                    break;
                case NOTIFY_UPDATE:
                    back.handleUpdateNotification(msg.arg1);
                    // on ROM 3 keep refreshing the notification once a minute
                    if (RomVersionUtils.IS_REAL_ROM_3 && UpgradeWorkingBack.isNotificationShowing()) {
                        LogPrinter.print(TAG, "send delay update notification message.");
                        // Removing pending updates first keeps only one delayed refresh queued at
                        // a time.
                        removeMessages(NOTIFY_UPDATE);
                        sendMessageDelayed(obtainMessage(NOTIFY_UPDATE, sCurrentProgress, 0), 1000 * 60);
                    }
                    break;
                case NOTIFY_OVER:
                    back.mNotificationEnable = false;
                    back.handleDownloadOver();
                    break;
                case NOTIFY_CHECK_FAILED:
                    back.mNotificationEnable = false;
                    back.handleFileCheckFailed();
                    break;
                case NOTIFY_CHECK_SUCCESS:
                    back.mNotificationEnable = false;
                    back.handleFileCheckSuccess();
                    break;
                default:
                    break;
            }
            // Progress messages are left out of the log because they arrive often.
            if (msg.what != NOTIFY_UPDATE) {
                LogPrinter.print(TAG, "handleMessage:", back.getMsgString(msg.what),
                        "Notification Enabled:", back.mNotificationEnable);
            }
        }
    }

    public enum NOTIFICATION_STATE {
        NONE, DOWNLOADING, DOWNLOAD_FAILED, CHECKING, CHECK_FAILED, INSTALL;
    }

    UpgradeWorkingBack() {
        // getInstance sets sContext before the singleton is built, so the handler exists whenever
        // the first call passed a non-null context.
        if (sContext != null) {
            init();
        }
    }

    private void cancelNotification() {
        // A null manager means no notification has been posted through createNotification, so
        // there is nothing to cancel.
        if (mNotificationManager != null) {
            // remove notification from notification panel
            mNotificationManager.cancel(10000000);
            setNotificationState(false);
        }
    }

    private void createNotification(int progress) {
        // Posts the first notification whatever the enable flag says; later progress goes through
        // updateNotification, which checks the flag.
        mNotificationManager = (NotificationManager) sContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyNotification(mNotificationManager,
                mHelper.getNotifyDealer().createNotification(progress));
        this.mProgress = progress;
    }

    private void dealWithFailed(String strName) {
        resetProgress();
        if (mNotificationManager != null) {
            // While the upgrade dialog activity is active, the failure notification is dropped and
            // any current one is removed.
            if (!VivoUpgradeActivityDialog.isActive()) {
                notifyNotification(
                        mNotificationManager,
                        mHelper.getNotifyDealer()
                                .createFailedNotification(strName));
                LogPrinter.print(TAG, "failed tip:");
            } else {
                cancelNotification();
            }
        }
    }

    static public void forceCancelNotification(Context context) {
        if (context != null) {
            UpgradeWorkingBack back = UpgradeWorkingBack.getInstance(context);
            // Removing queued updates also stops the ROM 3 refresh loop, and cancelling through
            // the system service works even before mNotificationManager exists.
            back.mHandler.removeMessages(NOTIFY_UPDATE);
            back.mNotificationEnable = false;
            ((NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(10000000);
            setNotificationState(false);
        }
    }

    public static NOTIFICATION_STATE getCurrentNotificationState() {
        return sNotificationState;
    }

    static public UpgradeWorkingBack getInstance(Context context) {
        // The first non-null context is reduced to its application context and kept for the life
        // of the process.
        initContext(context);
        return (UpgradeWorkingBack) sSingletonInstance
                .getInstance();
    }

    final void handleDisableNotification() {
        resetProgress();
        cancelNotification();
    }

    final void handleDiskFailed() {
        UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.DOWNLOAD_FAILED);
        dealWithFailed("vivo_upgrade_download_notification_sdcard_failed_text");
    }

    final void handleDownloadCanceled() {
        LogPrinter.print(TAG, "handleDownloadCanceled");
        cancelNotification();
        resetProgress();
    }

    final void handleDownloadOver() {
        UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.CHECKING);
        // The notification is not removed here; only its stage changes to CHECKING, and progress
        // restarts from 0.
        resetProgress();
    }

    final void handleEnableNotification() {
        LogPrinter.print(TAG, "handleEnableNotification");
        // The enable flag has already been set by the handler, so this redraws at once with the
        // last recorded progress.
        updateNotification(sCurrentProgress);
        UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.DOWNLOADING);
    }

    final void handleFileCheckFailed() {
        UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.CHECK_FAILED);
        dealWithFailed("vivo_upgrade_download_notification_check_failed_text");
    }

    final void handleFileCheckSuccess() {
        UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.INSTALL);
    }

    final void handleInstallPrepare() {
        cancelNotification();
    }

    final void handleNetFailed() {
        UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.DOWNLOAD_FAILED);
        dealWithFailed("vivo_upgrade_download_notification_download_failed_text");
    }

    final void handleUpdateNotification(int progress) {
        // Out-of-range values are ignored, which covers codes such as NOTIFY_DISABLED.
        if (progress < 0 || progress > 100) {
            return;
        }
        if (mNotificationManager == null) {
            // The first valid progress creates the manager; the call below then updates it again
            // if enabled.
            createNotification(progress);
        }
        updateNotification(progress);
    }

    private void init() {
        mHandler = new InternalHandler(this, Looper.getMainLooper());
    }

    private static void initContext(Context context) {
        if (sContext == null) {
            if (context != null) {
                sContext = context.getApplicationContext();
            }
        }
    }

    private static boolean isForceShowNotification() {
        // Reads the flag and then clears it, so a true value is reported by one call only.
        boolean forceShowNotification = sForceShowNotification;
        if (sForceShowNotification) { // reset state after one shot
            sForceShowNotification = false;
        }
        return forceShowNotification;
    }

    static public boolean isNotificationShowing() {
        return sHasNotification;
    }

    private boolean isUpdateNotificationNeeded(int progress) {
        // Saved before any check so the value is recorded even when no update follows.
        sCurrentProgress = progress;
        // With mProgress 30 and a gap of 10, progress 39 is skipped and 40 is posted; with no
        // notification showing, any progress is posted.
        if (!isNotificationShowing() || progress >= mProgress + mNotifyProgressGap) {
            return true;
        }
        // On ROM 3 a skipped value is still posted once 60 000 ms have passed since the last
        // update.
        if (RomVersionUtils.IS_REAL_ROM_3) {
            return (SystemClock.elapsedRealtime() - mLastNotificationUpdateTime >= 1000 * 60);
        } else {
            return false;
        }
    }

    private void notifyNotification(NotificationManager notimgr,
            Notification notification) {
        if (notimgr == null || notification == null) {
            return;
        }

        // The showing flag is set before notify so that readers of the static state see the
        // notification as present.
        setNotificationState(true);
        notimgr.notify(10000000, notification);
    }

    private void resetProgress() {
        mProgress = 0;
    }

    private static void
            setNotificationDetailState(UpgradeWorkingBack.NOTIFICATION_STATE detailState) {
        LogPrinter.print(TAG, "setNotificationDetailState:", detailState);
        if (detailState != null) {
            // A null stage leaves the previous stage in place.
            sNotificationState = detailState;
        }
    }

    private static void setNotificationState(boolean global) {
        LogPrinter.print(TAG, "setNotificationState:", global);
        sHasNotification = global;
        if (!sHasNotification) {
            setNotificationDetailState(NOTIFICATION_STATE.NONE);
        }
    }

    static public void tryForceShowNotification(Context context) {
        LogPrinter.print(TAG, "tryForceShowNotification");
        UpgradeWorkingBack back = UpgradeWorkingBack.getInstance(context);
        // Goes through the handler, so the enable flag and the redraw run on the main looper.
        back.mHandler.obtainMessage(NOTIFY_ENABLED).sendToTarget();
    }

    private void updateNotification(int progress) {
        // When disabled, neither mProgress nor the update time changes, so the next allowed value
        // is still measured from the last shown one.
        if (mNotificationEnable) {
            notifyNotification(
                    mNotificationManager,
                    mHelper.getNotifyDealer().createUpdateNotification(progress));
            this.mProgress = progress;
            mLastNotificationUpdateTime = SystemClock.elapsedRealtime();
            UpgradeWorkingBack.setNotificationDetailState(NOTIFICATION_STATE.DOWNLOADING);
            LogPrinter.print(TAG, "updateNotification:  notify, progress = ", progress);
        }
    }

    /**
     * Implement OnDownloadTaskWorkingBackListener
     */
    @Override
    public void OnDownloadTaskWorkingBack(int status) {
        // Command statuses become handler messages in arrival order.
        switch (status) {
            case UpgradeWorkingBack.NOTIFY_CHECK_FAILED:
            case UpgradeWorkingBack.NOTIFY_CHECK_SUCCESS:
            case UpgradeWorkingBack.NOTIFY_CANCELED:
            case UpgradeWorkingBack.NOTIFY_DISABLED:
            case UpgradeWorkingBack.NOTIFY_DISK_FAILED:
            case UpgradeWorkingBack.NOTIFY_INSTALL:
            case UpgradeWorkingBack.NOTIFY_NET_FAILED:
                mHandler.obtainMessage(status).sendToTarget();
                break;
            case UpgradeWorkingBack.NOTIFY_ENABLED:
                mHandler.obtainMessage(status).sendToTarget();
                break;
            case UpgradeWorkingBack.NOTIFY_OVER:
                // Download-over jumps ahead of queued progress messages, so it is handled before
                // them.
                Message message = mHandler.obtainMessage(UpgradeWorkingBack.NOTIFY_OVER);
                mHandler.sendMessageAtFrontOfQueue(message);
                break;
            default:
                break;
        }

        // Status 0 matches no case above and is handled only here as progress 0.
        if (status >= 0 && status <= 100) {
            if (this.isUpdateNotificationNeeded(status)) {
                mHandler.obtainMessage( UpgradeWorkingBack.NOTIFY_UPDATE, status, 0).sendToTarget();
            }
        }
    }

    /**
     * Builds readable names for log lines; NOTIFY_CHECK_SUCCESS and the other listed codes map to
     * their names, anything else gives null.
     */
    public String getMsgString(int what) {
        switch (what) {
            case NOTIFY_CHECK_FAILED:
                return "NOTIFY_CHECK_FAILED";
            case NOTIFY_CHECK_SUCCESS:
                return "NOTIFY_CHECK_SUCCESS";
            case NOTIFY_DISABLED:
                return "NOTIFY_DISABLED";
            case NOTIFY_DISK_FAILED:
                return "NOTIFY_DISK_FAILED";
            case NOTIFY_NET_FAILED:
                return "NOTIFY_NET_FAILED";
            case NOTIFY_CANCELED:
                return "NOTIFY_CANCELED";
            case NOTIFY_UPDATE:
                return "NOTIFY_UPDATE";
            case NOTIFY_ENABLED:
                return "NOTIFY_ENABLED";
            case NOTIFY_OVER:
                return "NOTIFY_OVER";
            case NOTIFY_INSTALL:
                return "NOTIFY_INSTALL";
            default:
                return null;
        }

    }
}
