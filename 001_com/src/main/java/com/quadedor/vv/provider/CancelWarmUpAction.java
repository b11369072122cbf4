/*
 * Schedules the process to kill itself after WarmupProvider.cancelDelayMillis when it hosts no
 * activity, and lets WarmUpAction call that off. doAction posts one shared Runnable on
 * MainHandler2 and marks the provider as not warmed up, while cancelKill removes that Runnable.
 */
package com.quadedor.vv.provider;

import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CancelWarmUpAction extends ActionDispatcher.Action {
    /**
     * Created once and reused, so removeCallbacks can match the exact instance that was posted.
     */
    private volatile Runnable cancelRunnable;

    public CancelWarmUpAction() {
        super("method_cancel_warmup");
    }

    private static void killSelf() {
        // Checked again at run time, so an activity created during the delay keeps the process
        // alive.
        if (ActivityStackTracker.getInstance().getCreatedActivities().isEmpty()) {
            Log.d("WarmupCancelAction", "Runnable killSelf");
            Process.killProcess(Process.myPid());
        } else {
            Log.d("WarmupCancelAction", "Runnable not killSelf, AllActivity not empty");
        }
    }

    public final void cancelKill() {
        if (cancelRunnable != null) {
            // removeCallbacks drops every queued copy, even if doAction posted it several times.
            MainHandler2.getInstance().removeCallbacks(cancelRunnable);
        }
    }

    @Override
    @Nullable
    public Bundle doAction(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        try {
            // Relies on ActivityStackTracker.init having run, which WarmupProvider.onCreate does.
            if (ActivityStackTracker.getInstance().getCreatedActivities().isEmpty()) {
                Log.d("WarmupCancelAction", "doAction delayed 10s killSelf");
                if (cancelRunnable == null) {
                    cancelRunnable = CancelWarmUpAction::killSelf;
                }
                MainHandler2.getInstance().postDelayed(cancelRunnable, WarmupProvider.cancelDelayMillis);
                WarmupProvider.warmedUp = false;
            } else {
                Log.d("WarmupCancelAction", "doAction allActivity > 0, not killSelf");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
