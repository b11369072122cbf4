/*
 * Broadcast receiver that, for any intent it receives, logs and starts data preloading through the
 * shared MirafenDataPreloaderManager instance, without reading the intent's action or extras.
 */
package com.vivo.mirafen.card.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;

import preload.MirafenDataPreloaderManager;

public class PreloadDataReceiver extends BroadcastReceiver {

    private final String tag = "PreloadDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debugLegacy(tag, "PreloadDataReceiver onReceive, 开始预加载");
        // 执行预加载
        MirafenDataPreloaderManager preloadManager = MirafenDataPreloaderManager.INSTANCE;
        preloadManager.preloadDataByRunnable(0L);
    }
}
