/*
 * Watches the app's settings URI and makes NewsDeveloperManager reload its values whenever it
 * changes. init registers the shared observer once, keyed on whether sContext is already set, and
 * unregisterContentObserver removes it; the change callback runs on the heavy worker thread's
 * looper.
 */
package com.vivo.mirafen.news.model;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;

import app.log.AppLog;

import app.threading.HeavyWorkerThread;

public final class MiraFenSetting {

    private static Context sContext;
    private static ContentObserver sContentObserver = new ContentObserver(new Handler(HeavyWorkerThread.getLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            NewsDeveloperManager.getInstance().refreshValues();
        }
    };
    public static boolean mIsOpenNews;

    public static void init(Context context) {
        AppLog.info("MiraFenSetting","MiraFenSetting init: ");
        if (sContext == null) {
            // Keeps the application context rather than the caller's, so a passed Activity is not
            // held by this static field.
            sContext = context.getApplicationContext();
            context.getContentResolver().registerContentObserver(MirafenSettingUris.settingUri, true, sContentObserver);
        }
    }

    public static void unregisterContentObserver() {
        if (sContext != null) {
            sContext.getContentResolver().unregisterContentObserver(sContentObserver);
        }
    }
}
