/*
 * Base activity that reacts to the home key. It listens for the broadcast that closes system
 * dialogs, and when the reason extra is "homekey" it calls the subclass hook onHomeKeyPressed. The
 * call comes after getHomeKeyDelay milliseconds, 350 by default, or at once if the delay is zero
 * or less. The receiver is registered in onCreate and unregistered in onDestroy. Subclasses supply
 * icon positions and a drag layer, and startActivity and finish each call a shared helper right
 * after the framework call.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.basemodules.util.BaseUtils;

public abstract class QSDragActivity extends Activity {
    // Listens for the home key via the close-system-dialogs broadcast
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    // The delayed call is posted to the main-looper handler, so the hook runs on
                    // the UI thread in both branches.
                    if (getHomeKeyDelay() > 0) {
                        handler.postDelayed(new Runnable() {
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
    /**
     * Bound to the main looper whichever thread creates the activity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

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
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        BaseUtils.afterStartActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        BaseUtils.afterFinish(this);
    }
    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }
    public abstract int[] getIconPositions();
    public abstract QSDragLayer getDragLayer();

    /**
     * Does nothing here; subclasses may override it to react to nX and nY.
     */
    public void onCellsChanged(int nX, int nY) {

    }
    protected abstract void onHomeKeyPressed();
    /**
     * Milliseconds to wait before onHomeKeyPressed. It is 350 unless overridden, and 0 or less
     * makes the call immediate.
     */
    protected int getHomeKeyDelay() {
        return 350;
    }
}
