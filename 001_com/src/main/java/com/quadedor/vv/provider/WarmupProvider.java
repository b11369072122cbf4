/*
 * ContentProvider whose only working entry point is call, which hands the method name to
 * ActionDispatcher. onCreate sets up activity tracking, records the start time and schedules a
 * clear of all queued calls one second later. As a result, calls with no registered action are
 * queued only during that first second. The query, insert, update and delete methods do nothing,
 * and static flags let other code switch calls off, change the self-kill delay and read the
 * warm-up state.
 */
package com.quadedor.vv.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import app.route.ActionHandler;

public class WarmupProvider extends ContentProvider {

    public static boolean enabled = true;
    /**
     * Self-kill delay used by CancelWarmUpAction: 10 * 60 * 1000 = 600 000 ms, or ten minutes.
     */
    public static long cancelDelayMillis = 10 * 60 * 1000;
    private static long lastStartTime;
    /**
     * Written by WarmUpAction and CancelWarmUpAction, and read through isWarmedUp.
     */
    static boolean warmedUp;

    public static boolean isStartedWithin(long timeMillis) {
        // Uses uptimeMillis, which does not count deep sleep; e.g. a start at 5 000 and a check at
        // 5 800 gives 800, which is within 1000.
        return SystemClock.uptimeMillis() - lastStartTime <= timeMillis;
    }

    public static boolean isWarmedUp() {
        return warmedUp;
    }

    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        Log.d("WarmupProvider", "call method: " + method + ", isEnabled:" + enabled);
        if (!enabled) {
            return null;
        }
        try {
            ActionHandler action = ActionDispatcher.getInstance().getAction(method);
            if (action != null) {
                // A registered action's result is returned as is; otherwise the result of the base
                // ContentProvider.call is returned.
                return action.doAction(method, arg, extras);
            } else if (isStartedWithin(1000)) {
                ActionDispatcher.getInstance().postAction(method, arg, extras);
            }
        } catch (Throwable throwable) {
            Log.e("WarmupProvider", "call error: " + throwable.getMessage(), throwable);
        }
        return super.call(method, arg, extras);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        ActivityStackTracker.init(getContext());
        String process = String.valueOf(Process.myPid());
        // Before API 28 the log shows the pid, because Application.getProcessName exists only from
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            process = Application.getProcessName();
        }
        Log.d("WarmupProvider", "onCreate process: " + process);

        lastStartTime = SystemClock.uptimeMillis();
        // The method reference evaluates getInstance right away, which initializes
        // ActionDispatcher and registers its actions; one second later the clear is posted,
        // emptying both pending queues.
        MainHandler2.getInstance().postDelayed(ActionDispatcher.getInstance()::postClear, 1000L);
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
