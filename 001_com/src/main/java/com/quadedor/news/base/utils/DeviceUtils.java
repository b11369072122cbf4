package com.quadedor.news.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * Device and context checks of the feed views.
 */
public class DeviceUtils {

    private static final String TAG = "KNDeviceUtils";

    /**
     * Devices with at most this much memory count as low-end (2 GB).
     */
    private static final long LOW_END_TOTAL_MEMORY = 2L * 1024 * 1024 * 1024;

    private static Boolean sLowEndDevice;

    /**
     * Unregisters the receiver; one that was never registered is only logged.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unregisterReceiver: " + e.getMessage());
        }
    }

    /**
     * A device the system marks as low-RAM, or one with at most 2 GB of memory. The answer is
     * kept after the first call.
     */
    public static boolean isLowEndDevice(Context context) {
        if (sLowEndDevice != null) {
            return sLowEndDevice;
        }
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        if (am.isLowRamDevice()) {
            sLowEndDevice = true;
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        sLowEndDevice = info.totalMem > 0 && info.totalMem <= LOW_END_TOTAL_MEMORY;
        return sLowEndDevice;
    }

    /**
     * True when the context belongs to an activity that is finishing or destroyed.
     */
    public static boolean isContextDestroyed(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                return activity.isFinishing() || activity.isDestroyed();
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context == null;
    }

    /**
     * The activity's primary navigation fragment, whose lifecycle is shorter than the activity's;
     * null when there is none.
     */
    public static LifecycleOwner getLifecycleOwner(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment();
    }
}
