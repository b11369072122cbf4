/*
 * Base activity for drag-editing screens. It registers for the system close-dialogs broadcast in
 * onCreate and unregisters in onDestroy. When the broadcast's reason is "homekey", it calls the
 * subclass's onHomeKeyPressed, either at once or after getCloseDelay milliseconds. Subclasses
 * supply the drag layer and item positions, and can override the drag type, the drop location and
 * the move callback. A main-thread Handler carries the delayed home-key call and the delayed
 * finish check. finish and startActivity add the shared close and open transition animations.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.BaseUtils;

public abstract class QSDragActivity extends Activity {

    /**
     * Posts to the main looper so delayed callbacks touch the activity on the UI thread; onDestroy
     * clears every callback queued here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    // With the default delay of 0, the home-key callback runs synchronously inside
                    // onReceive; a positive delay defers it through the handler.
                    if (getCloseDelay() > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onHomeKeyPressed();
                            }
                        }, getCloseDelay());
                    } else {
                        onHomeKeyPressed();
                    }
                }
            }
        }
    };

    @SuppressLint("WrongConstant")
    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From Android 13 on, receivers registered at runtime must declare an export flag, and
        // RECEIVER_EXPORTED lets this system broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeDialogReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeDialogReceiver, intentFilter);
        }
    }

    private void unregisterCloseReceiver() {
        unregisterReceiver(closeDialogReceiver);
    }

    public abstract QSDragLayer getDragLayer();

    public abstract int[] getItemPositions();

    /**
     * Kind of drag this page offers; 0 is dragging single items.
     */
    protected int getDragType() {
        return 0;
    }

    public void onSizeChanged(int width, int height) {
    }

    /**
     * Screen location where a dropped icon settles; subclasses give their grid's location.
     */
    public int[] getDropEndLocation() {
        return new int[2];
    }

    /**
     * Called after a drag moved an item from one grid index to another.
     */
    public void onItemMoved(int from, int to) {
    }

    protected abstract void onHomeKeyPressed();

    /**
     * Checks one second later and finishes only if the activity is not resumed by then, so a page
     * that comes back to the foreground within that second stays open.
     */
    protected void finishIfNotResumed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    AppLog.debugLegacy("TAG_QSSettingActivity", "doSafetyFinish");
                    QSDragActivity.this.finish();
                }
            }
        }, 1000);
    }

    protected int getCloseDelay() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation is applied after super.finish so it replaces the default exit
        // transition.
        BaseUtils.applyCloseAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
        // Removes any pending home-key call and finish check, so neither runs on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
       BaseUtils.applyOpenAnimation(this);
    }
}
