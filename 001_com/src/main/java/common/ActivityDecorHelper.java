package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import appcontext.AppContextHolder;

/**
 * Registers the players' broadcast receivers on the app context, so they outlive no activity's
 * context and are unregistered by the same object.
 */
public class ActivityDecorHelper {

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = AppContextHolder.getContext();
        if (context != null && receiver != null) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        Context context = AppContextHolder.getContext();
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not registered (already unregistered): nothing to undo.
        }
    }
}
