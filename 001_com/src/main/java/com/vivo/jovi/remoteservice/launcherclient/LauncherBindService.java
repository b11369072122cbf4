/*
 * Accepts bind requests but returns no binder from onBind, so a client that binds gets a
 * connection with no interface; create, bind and destroy are only logged.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.log.AppLog;

/**
 * 用于接收Launcher的bindService请求
 */
public class LauncherBindService extends Service {
    private static final String TAG = "LauncherBindService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppLog.debugLegacy(TAG, "onBind");
        // A null IBinder means the binding client receives no interface to call, even though the
        // binding itself can still be made.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info(TAG,"onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG,"onDestroy");
    }
}
