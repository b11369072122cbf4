/*
 * Reacts to upgrade events delivered as NotifyEvent objects, chosen by eventId. Install work waits
 * one second on the main thread, then removes the upgrade notification and ends this process.
 * Leaving install waits one second, then cancels the upgrade notification only if its ticker text
 * matches the expected message. Apart from logging, nothing here runs on the caller's thread.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import upgrade.NotificationConstants;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.ScrollStateHelper;
import com.vivo.mirafen.util.LogUtils;

/**
 * Handles upgrade-related events by event id: 0 means installing an apk, 1 means moving into
 * mirafen ended, 2 means exiting the apk install. Other ids are ignored.
 */
public class NofityEventManager {

    private static final String TAG = "NofityEventManager";

    /**
     * A null event is ignored. Otherwise the event is logged through its toString before dispatch.
     */
    public void onNotifyEvent(final NotifyEvent notifyEvent) {
        if (notifyEvent == null) {
            return;
        }
        LogUtils.i(TAG, "onNotifyEvent notifyEvent : " + notifyEvent.toString());
            Handler handler;
            switch (notifyEvent.eventId) {
                case 0: // EVENT_ID_UPGRADE_INSTALLAPK
                    // A new Handler on the main Looper runs the task there after 1000 ms, so the
                    // caller's thread returns at once.
                    handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "EVENT_ID_UPGRADE_INSTALLAPK----> ,exit mirafen");
                            // Cancels the notification, releases the ScrollStateHelper singleton,
                            // then kills this process. The kill must come last, because nothing
                            // after it runs. No exception is caught inside this task.
                            NotificationManager notificationManager = (NotificationManager) MiraFenApplication.getAppContext()
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(NotificationConstants.UPGRADE_NOTIFICATION_ID);
                            ScrollStateHelper.getInstance().release();
                            Process.killProcess(Process.myPid());
                        }
                    }, 1000l);
                    break;
                case 2: // EVENT_ID_UPGRADE_EXITINSTALLAPK
                    // This case uses the shared MainHandler instead of a new Handler, with the
                    // same one-second delay.
                    handler = MainHandler.getHandler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtils.d(TAG, "EVENT_ID_UPGRADE_EXITINSTALLAPK----> ,cancel Notify");
                                NotificationManager notificationManager = (NotificationManager) MiraFenApplication.getAppContext()
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                if (notificationManager == null) {
                                    LogUtils.w(TAG, "EVENT_ID_UPGRADE_EXITINSTALLAPK notificationManager is null");
                                    return;
                                }
                                // getActiveNotifications lists only this app's own posted
                                // notifications; an empty result ends the task.
                                StatusBarNotification[] allNotifications = notificationManager.getActiveNotifications();
                                if (allNotifications == null || allNotifications.length == 0) {
                                    return;
                                }

                                // Builds the expected ticker text by inserting the jovi_home
                                // string into update_management_assistant. Only a notification
                                // with both the upgrade id and this exact ticker text is
                                // cancelled; one with a different ticker is left in place.
                                String contentTxt = MiraFenApplication.getAppContext().getResources().getString(
                                        R.string.update_management_assistant,
                                        MiraFenApplication.getAppContext().getResources().getString(R.string.jovi_home));
                                for (StatusBarNotification sbn : allNotifications) {
                                    int checkNotificationId = NotificationConstants.UPGRADE_NOTIFICATION_ID;
                                    if(checkNotificationId == sbn.getId() && TextUtils.equals(sbn.getNotification().tickerText, contentTxt)) {
                                        notificationManager.cancel(checkNotificationId);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, "EVENT_ID_UPGRADE_EXITINSTALLAPK ", e);
                            }
                        }
                    }, 1000l);
                    break;
                case 1: // EVENT_ID_MOVEIN_MIRAFEN_END
                    // Only logged; no work is scheduled for this event.
                    LogUtils.i(TAG, "EVENT_ID_MOVEIN_MIRAFEN_END");
                    break;
                default:
                    break;
            }
    }
}
