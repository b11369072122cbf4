/*
 * Schedules and cancels broadcast alarms as PendingIntents built from the ASSISTANT business
 * wrapper's context. A PendingIntent matches by request code and by an intent equal under
 * Intent.filterEquals, so cancelAlarm must get the same request code and an equivalent intent that
 * setAlarm used. Both methods do nothing without a context, and log rather than rethrow any
 * exception.
 */
package util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;
import com.vivo.railwaysdk.common.BusinessType;
import app.util2.Logger;

public class TrainAlarmUtils {

    public static void cancelAlarm(Intent intent, int requestCode) {
        BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        Context context = businessWrapper != null ? businessWrapper.getContext() : null;
        if (context == null) {
            Logger.debug("TrainAlarmUtils", "cancelAlarmWithRequestCode, context is null");
            return;
        }
        try {
            PendingIntent broadcastAndroidS = Build.VERSION.SDK_INT >= 34 ? PendingIntent.getBroadcast(context, requestCode, intent, 218103808) : PendingIntent.getBroadcast(context, requestCode, intent, 201326592);
            if (broadcastAndroidS == null) {
                Logger.debug("TrainAlarmUtils", "cancelAlarmWithRequestCode, pendingIntent is null");
                return;
            }
            // "alarm" is the value of Context.ALARM_SERVICE.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            if (alarmManager != null) {
                alarmManager.cancel(broadcastAndroidS);
                Logger.debug("TrainAlarmUtils", "cancelAlarmWithRequestCode, success, id = " + requestCode + " ,action: " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("TrainAlarmUtils", "cancelAlarmWithRequestCode failed!", e);
        }
    }

    /**
     * triggerAtMillis is wall-clock epoch time, since it is compared with
     * System.currentTimeMillis: a past or current nonzero value is dropped with only a log, 0
     * means send now, and a future value is scheduled.
     */
    public static void setAlarm(Intent intent, long triggerAtMillis, int requestCode) {
        BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        Context context = businessWrapper != null ? businessWrapper.getContext() : null;
        if (context == null) {
            Logger.debug("TrainAlarmUtils", "setAlarmWithRequestCode, context is null");
            return;
        }
        try {
            if (triggerAtMillis <= System.currentTimeMillis() && triggerAtMillis != 0) {
                Logger.debug("TrainAlarmUtils", "setAlarmWithRequestCode, timeMillis is wrong sys time");
                return;
            }
            PendingIntent broadcastAndroidS = Build.VERSION.SDK_INT >= 34 ? PendingIntent.getBroadcast(context, requestCode, intent, 352321536) : PendingIntent.getBroadcast(context, requestCode, intent, 335544320);
            if (broadcastAndroidS == null) {
                Logger.debug("TrainAlarmUtils", "setAlarmWithRequestCode, pendingIntent is null");
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            if (alarmManager != null) {
                // A trigger time of 0 fires the broadcast immediately
                if (triggerAtMillis != 0) {
                    // setAndAllowWhileIdle lets the alarm fire while the device is idle, with the
                    // platform limiting how often such alarms run per app.
                    alarmManager.setAndAllowWhileIdle(0, triggerAtMillis, broadcastAndroidS);
                } else {
                    Logger.debug("TrainAlarmUtils", "setAlarmWithRequestCode now");
                    // send can throw PendingIntent.CanceledException if the intent was cancelled;
                    // the catch below logs it.
                    broadcastAndroidS.send();
                }
                Logger.debug("TrainAlarmUtils", "setAlarmWithRequestCode, success, id = " + requestCode + " ,action: " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("TrainAlarmUtils", "setAlarmWithRequestCode failed!", e);
        }
    }
}
