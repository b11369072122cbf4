/*
 * Background thread that reads android.app.ActivityThread's mActivities map by reflection and
 * polls it until it finds an activity record whose paused and stopped fields are both false, then
 * posts that Activity to the given Handler. The constructor stores the handler and the
 * ActivityThread object. run calls init to resolve the map field, loops on getActivity, sends the
 * message through notifyActivityState and finally drops all its references. If init cannot resolve
 * the field, run returns without posting anything.
 */
package com.vivo.upgradelibrary.utils;

import android.app.Activity;
import android.os.Handler;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class IdleActivityStateThread extends Thread
{
  private static final String TAG = "IdleActivityStateThread";
  /**
   * Used as the Message what value; notifyActivityState sends the literal 1, which matches it.
   */
  public static final int ACTIVITY_IS_ACTIVE = 1;
  private Handler mTargetHandler = null;
  private Object mActivityThread = null;
  private Class mActivityThreadClass = null;
  private Field mActivityMap = null;

  public IdleActivityStateThread(Handler handler, Object object)
  {
    LogPrinter.print("IdleActivityStateThread", "constructor");
    mTargetHandler = handler;
    mActivityThread = object;
  }

  /**
   * Returns the first record, in the map's iteration order, that is neither paused nor stopped;
   * any exception yields null, which run treats as not found yet.
   */
  public Activity getActivity() {
    try {
      Field mActivitiesField = mActivityMap;
      Map mActivities = (Map)mActivitiesField.get(mActivityThread);
      Iterator iterator = mActivities.values().iterator();
      while (iterator.hasNext()) {
        Object activityRecord = iterator.next();
        Class activityRecordClass = activityRecord.getClass();

        boolean bPaused = getDetail("paused", activityRecordClass, activityRecord);
        boolean bStopped = getDetail("stopped", activityRecordClass, activityRecord);

        if ((!bPaused) && (!bStopped)) {
          Field activityField = activityRecordClass.getDeclaredField("activity");
          activityField.setAccessible(true);
          Activity activity = (Activity)activityField.get(activityRecord);
          return activity;
        }
      }
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * A missing or unreadable field gives false, so a record lacking paused or stopped counts as
   * active for that field.
   */
  public boolean getDetail(String field, Class activityRecordClass, Object activityRecord)
  {
    boolean r = false;
    try
    {
      Field mField = activityRecordClass.getDeclaredField(field);
      mField.setAccessible(true);
      r = mField.getBoolean(activityRecord);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public String getDetailString(String field, Class activityRecordClass, Object activityRecord)
  {
    String r = null;
    try {
      Field mField = activityRecordClass.getDeclaredField(field);
      mField.setAccessible(true);
      // Concatenating with an empty string turns a null field value into the text null; the method
      // returns null only when reflection fails.
      r = mField.get(activityRecord) + "";
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public void init() {
    try {
      mActivityThreadClass = Class.forName("android.app.ActivityThread");
      mActivityMap = mActivityThreadClass.getDeclaredField("mActivities");
      mActivityMap.setAccessible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void notifyActivityState(Activity activity) {
    if (mTargetHandler != null)
      mTargetHandler.obtainMessage(1, activity).sendToTarget();
  }

  public void run()
  {
    LogPrinter.print("IdleActivityStateThread", "thread run");
    Activity activity;
    init();
    if (mActivityMap == null) {
      return;
    }
    // Poll until an activity that is neither paused nor stopped shows up.
    while (true) {
      activity = getActivity();
      if (activity != null) {
        break;
      }
    }
    notifyActivityState(activity);
    mTargetHandler = null;
    mActivityThread = null;
    mActivityThreadClass = null;
    mActivityMap = null;
  }
}
