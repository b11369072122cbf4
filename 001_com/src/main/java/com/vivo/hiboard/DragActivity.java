/*
 * Base activity that turns a home-key press into a call to onHomeKeyPressed, optionally after a
 * delay, and requires subclasses to expose a DragLayer. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS
 * is registered in onCreate and unregistered in onDestroy, so it listens for the whole created
 * lifetime of the activity.
 */
package com.vivo.hiboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.card.customcard.dorroria.widget.DragLayer;

public abstract class DragActivity extends Activity {
    /**
     * Bound to the main looper so the delayed onHomeKeyPressed call runs on the main thread.
     */
    private Handler homeHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the "homekey" reason counts; other reasons for closing system dialogs, and
                // a missing extra, are ignored.
                if (reason != null && reason.equals("homekey")) {
                    // A delay of zero or less calls the hook at once; otherwise it is posted, e.g.
                    // 350 ms later with the default.
                    if (getHomeKeyDelay() > 0) {
                        homeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onHomeKeyPressed();
                            }
                        }, getHomeKeyDelay());
                    } else {
                        onHomeKeyPressed();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver();
    }

    private void registerHomeKeyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Subclasses override this to change the wait; returning 0 makes the receiver call
     * onHomeKeyPressed synchronously inside onReceive.
     */
    protected int getHomeKeyDelay() {
        return 350;
    }

    protected abstract void onHomeKeyPressed();

    public abstract DragLayer getDragLayer();
}
