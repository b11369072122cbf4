package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.log4.AppContextHolder;

/**
 * Registers the broadcast receivers of views on the application context, so they outlive no
 * activity and need no activity to be registered.
 */
public class ActivityDecorHelper {

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || receiver == null || filter == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
