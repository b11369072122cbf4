/*
 * Activity that logs its lifecycle and finishes itself both in onCreate and in onStop. Its
 * EventBus handler clears the current focus when a card-slot event arrives, and it runs only while
 * the instance is registered with an EventBus.
 */
package com.vivo.mirafen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.log.AppLog;

import app.event.AppletCardSlotJ;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Delivered on the main thread, where view focus may be changed; nothing happens when no view
     * has focus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardListStartMoving(AppletCardSlotJ slotEvent) {
        AppLog.debugLegacy("MainActivity", "card list start scroll, clear focus");
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.debugLegacy("MainActivity", "MainActivity onCreate");
        // finish is called right away, so the activity closes right after creation.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debugLegacy("MainActivity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.debugLegacy("MainActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing again here closes the activity if it is still open when it stops.
        finish();
    }

}
