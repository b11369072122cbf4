/*
 * Schedules and cancels one-shot broadcast alarms through AlarmManager, taking the Context from
 * the ASSISTANT business wrapper. A broadcast PendingIntent built from the caller's request code
 * and Intent identifies each alarm, so cancelling needs the same id and an equivalent Intent. Both
 * methods log and return without telling the caller when no Context is available, and they catch
 * and log any exception.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

public class FlightAlarmUtils {
  private static final String TAG = "FlightAlarmUtils";

  /**
   * Gets or creates the PendingIntent for (id, intent) and passes it to AlarmManager.cancel; if no
   * alarm uses a matching PendingIntent, nothing is removed.
   */
  public static void cancelAlarmWithRequestCode(Intent intent, int id) {
    DefaultBusinessWrapper businessWrapper =
        BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
    Context context = null;
    if (businessWrapper != null) {
      context = businessWrapper.getContext();
    }

    if (context == null) {
      LogTool.d("FlightAlarmUtils", "cancelAlarmWithRequestCode, context is null");
      return;
    }

    try {
      //id 为每个闹钟的标识，这里的Intent必须与设置闹钟的时候的Intent的FilterComparison()一致，否则无法取消闹钟
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(
              context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      if (pendingIntent == null) {
        LogTool.d("FlightAlarmUtils", "cancelAlarmWithRequestCode, pendingIntent is null");
        return;
      }
      // AlarmManager管理类
      AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      if (manager != null) {
        manager.cancel(
            pendingIntent); //AlarmManager的cancel（）方法要传递与设置闹钟时相同的PendingIntent对象。
      }
    } catch (Exception e) {
      LogTool.e("FlightAlarmUtils", "cancelAlarmWithRequestCode failed!", e);
    }
  }

  /**
   * Arms a wake-up alarm at triggerAtMillis, a wall-clock time in milliseconds since the epoch,
   * replacing the PendingIntent for the same id and equivalent Intent.
   */
  public static void setAlarmWithRequestCode(Intent intent, long triggerAtMillis, int id) {
    DefaultBusinessWrapper businessWrapper =
        BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
    Context context = null;
    if (businessWrapper != null) {
      context = businessWrapper.getContext();
    }

    if (context == null) {
      LogTool.d("FlightAlarmUtils", "setAlarmWithRequestCode, context is null");
      return;
    }

    try {
      //不允许设置过去的时间
      if (triggerAtMillis <= System.currentTimeMillis()) {
        LogTool.d("FlightAlarmUtils", "setAlarmWithRequestCode, timeMillis is wrong sys time");
        return;
      }
      // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same id and equivalent
      // Intent, so a new one carrying this Intent's extras is created rather than the old one
      // being reused.
      PendingIntent pendingIntent =
          PendingIntent.getBroadcast(
              context,
              id,
              intent,
              PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
      if (pendingIntent == null) {
        LogTool.d("FlightAlarmUtils", "setAlarmWithRequestCode, pendingIntent is null");
        return;
      }

      // AlarmManager管理类
      AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // setAndAllowWhileIdle lets the alarm fire even while the device is in idle (Doze) mode,
      // though the system may deliver it less exactly than a plain exact alarm.
      if (manager != null) {
        // RTC_WAKEUP：以协调世界时为参考，到达指定时间时唤醒设备
        manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        LogTool.d("FlightAlarmUtils","setAlarmWithRequestCode, success, id = "+id+" ,action: "+intent.getAction());
      }
    } catch (Exception e) {
      LogTool.e("FlightAlarmUtils", "setAlarmWithRequestCode failed!", e);
    }
  }
}
