/*
 * Application class for the test helper module. On creation it registers a mock broadcast receiver
 * and starts widget card listening on a pool thread, and it undoes both on termination.
 */
package com.vivo.mirafen.testhepler;

import android.content.Context;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.testhepler.widgetcard.WidgetCardTestHelper;

import testhelper.MockBroadcastManager;

import app.log.AppLog;

import app.threading.ThreadPoolManager;

public class DevKitApplication extends BaseModuleApplication {
    private static final String TAG = "testhelper-DebKitApplication";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppLog.info(TAG, "attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info(TAG,"onCreate");
        // Registration runs on a pool thread, so onCreate returns before the receiver and the
        // listener are active.
        ThreadPoolManager.getInstance().getProxy().execute(new Runnable() {
            @Override
            public void run() {
                MockBroadcastManager.INSTANCE.registerReceiver2();
                WidgetCardTestHelper.INSTANCE.startListening();
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLog.debugLegacy(TAG,"onTerminate");
        // Teardown follows the order used in onCreate: the broadcast receiver first, then the
        // widget card listener.
        MockBroadcastManager.INSTANCE.unregisterReceiver2();
        WidgetCardTestHelper.INSTANCE.stopListening();
    }
}
