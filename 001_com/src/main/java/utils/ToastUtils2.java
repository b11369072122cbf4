package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import appcontext.AppContextHolder;

/**
 * Short toasts from anywhere: shown on the main thread with the app context; empty text shows
 * nothing.
 */
public class ToastUtils2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void showToast(CharSequence text) {
        final Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    /** As showToast(resId), shown for the long duration. */
    public static void showLongToast(int resId) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            showToast(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    /** As show(text), shown for the long duration. */
    public static void showLong(CharSequence text) {
        showToast(AppContextHolder.getContext(), text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            showToast(context, context.getString(resId), duration);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** As showToast(text), with the caller's context and duration. */
    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }

    /**
     * The toast of a completed task: the reward message; the reward count and image url are not
     * shown by a plain toast.
     */
    public static void showRewardToast(String rewardCount, String rewardMsg, String imageUrl) {
        showToast(rewardMsg);
    }

    /** Drops the toasts still waiting to be shown on the main thread. */
    public static void cancel() {
        MAIN.removeCallbacksAndMessages(null);
    }

    /** Drops every toast still waiting to be shown, as cancel() does. */
    public static void cancelAll() {
        cancel();
    }
}
