/*
 * Holds one lazily created broadcast receiver that, once registered for the UserAddAction action,
 * hands each matching broadcast to UserAddHandler through ThreadManager.post. Registering and
 * unregistering both act on the shared instance, and unregistering drops it so that the next
 * getInstance call builds a new one.
 */
package com.vivo.hiboard.card.customcard.dorroria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.UserAddAction;

public class UserManager extends BroadcastReceiver {
    private static final String TAG = "MiraFen.UserManager";
    private static UserManager sInstance = null;

    private UserManager() {}

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                Logger.error(TAG, "receive user add broadcast, action: " + action);
                if (TextUtils.equals(action, UserAddAction.getAction())) {
                    UserAddHandler.getInstance().onUserAdd();
                }
            }
        });
    }

    /**
     * 注册receiver
     * @param context context
     */
    public void registerUserAddReceiver(Context context) {
        Logger.debug(TAG, "register user add broadcast");
        IntentFilter filter = new IntentFilter();
        filter.addAction(UserAddAction.getAction());
        // Registers the shared instance held in sInstance with the given context.
        context.registerReceiver(sInstance, filter);
    }

    public void unregisterUserAddReceiver(Context context) {
        // The null check makes a second call do nothing, and clearing sInstance gives later
        // callers a fresh receiver.
        if (sInstance != null) {
            context.unregisterReceiver(sInstance);
            sInstance = null;
        }
    }
}
