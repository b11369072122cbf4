/*
 * Shows Android toasts from a string resource or plain text, with a shared time throttle and one
 * shared toast. Each call first asks isToastTooFrequent; a rejected call is dropped, not queued.
 * An accepted call posts to MainThreadUtils.post2, where the previous toast is cancelled and
 * replaced before the new one shows. show, d and showToast(String) all route to showToastText with
 * a 1000 ms interval.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.widget.Toast;

import app.log.AppLog;

public class ToastUtils {
    /**
     * Shared by every overload, so a toast from one call replaces the one from another.
     */
    private static Toast currentToast;
    private static long currentToastTime;
    private static long lastToastTime;

    public static void showToast(final Context context, final int msgId, final int duration) {
        // The default throttle interval is 1000 ms.
        showToastWithDuration(context, msgId, duration, 1000);
    }

    public static void showToastWithDuration(final Context context, final int msgId, final int duration, int intervalMillis) {
        if (isToastTooFrequent(intervalMillis)) {
            AppLog.debugLegacy("ToastUtils", "int showToast: showToast is too quickly!!!");
            return;
        }
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                // A null context is dropped inside the runnable, after the throttle has already
                // recorded this call's time.
                if (context == null) {
                    return;
                }
                if (currentToast == null) {
                    currentToast = Toast.makeText(context.getApplicationContext(), context.getResources().getString(msgId), duration);
                } else {
                    // Cancelling first makes the old toast disappear rather than queue ahead of
                    // the new one.
                    currentToast.cancel();
                    currentToast.setText(context.getResources().getString(msgId));
                    currentToast = Toast.makeText(context.getApplicationContext(),
                            context.getResources().getString(msgId), duration);
                    currentToast.setDuration(duration);
                }
                currentToast.show();
            }
        });
    }

    public static void showToastText(final Context context, final String text, final int duration) {
        if (isToastTooFrequent(1000)) {
            AppLog.debugLegacy("ToastUtils", "str showToast: showToast is too quickly!!!");
            return;
        }
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                if (currentToast == null) {
                    currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                } else {
                    currentToast.cancel();
                    currentToast.setText(text);
                    currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                    currentToast.setDuration(duration);
                }
                currentToast.show();
            }
        });
    }

    /** Text toast under the names some callers use; same throttling as {@link #showToastText}. */
    public static void show(final Context context, final String text, final int duration) {
        showToastText(context, text, duration);
    }

    public static void d(final Context context, final String text, final int duration) {
        showToastText(context, text, duration);
    }

    public static void showToast(final Context context, final String text, final int duration) {
        showToastText(context, text, duration);
    }

    private static boolean isToastTooFrequent(int intervalMillis) {
        currentToastTime = System.currentTimeMillis();
        // Math.abs makes a clock that moved backward count by its distance too. lastToastTime
        // starts at 0, so the first call passes.
        if (Math.abs(currentToastTime - lastToastTime) < intervalMillis) {
            return true;
        }
        // Updated only for accepted calls: with a 1000 ms interval, calls at 0, 600 and 1200 ms
        // show the first and third.
        lastToastTime = currentToastTime;
        return false;
    }
}
