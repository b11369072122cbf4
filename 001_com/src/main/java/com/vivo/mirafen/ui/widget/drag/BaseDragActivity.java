/*
 * Base Activity for drag screens. While the activity exists it listens for close-system-dialogs
 * broadcasts, and when the broadcast's reason is the home key it calls the subclass's
 * onHomeKeyPressed, after getHomeDelay milliseconds when that value is positive. Subclasses also
 * provide the DragAreaLayer that DragController draws into, and may override onDragIndexChanged to
 * hear the start and drop cells of a finished drag. Delayed home-key callbacks still pending are
 * dropped on destroy.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 拖拽布局的基类Activity
 */
public abstract class BaseDragActivity extends Activity {

    /**
     * Bound to the main looper, so a delayed onHomeKeyPressed runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Only the extra value "homekey" triggers the callback; other reasons, or a
                // missing extra, are ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    // With the default of 350 the callback runs 350 ms after the broadcast; zero
                    // or a negative override calls it at once.
                    if (getHomeDelay() > 0){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onHomeKeyPressed();
                            }
                        },getHomeDelay());
                    } else {
                        onHomeKeyPressed();
                    }
                }
            }
        }
    };

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 the overload that takes an export flag is used.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    private void unregisterHomeReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Delay in milliseconds before onHomeKeyPressed; override with 0 or less to call it
     * immediately.
     */
    protected int getHomeDelay() {
        return 350;
    }

    protected abstract void onHomeKeyPressed();

    public abstract DragAreaLayer getDragLayer();

    /**
     * Called by DragController when a drag ends, with one-based cell indices from
     * computeCellPosition; the default does nothing.
     */
    public void onDragIndexChanged(int startIndex, int dropIndex) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver spans the whole created
        // lifetime.
        registerHomeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeReceiver();
        // Drops any delayed onHomeKeyPressed still queued, so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        // If the framework's onStop throws, the activity is finished instead, and an exception
        // from finish is swallowed.
        try {
            super.onStop();
        } catch (Exception ex) {
            try {
                finish();
            } catch (Exception ex2) {

            }
        }
    }
}
