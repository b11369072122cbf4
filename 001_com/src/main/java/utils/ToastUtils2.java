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

    public static void show(CharSequence text) {
        showToast(text);
    }
}
