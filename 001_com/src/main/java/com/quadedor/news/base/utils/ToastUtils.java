/*
 * Shows toasts either through the host's toast service or as a local Toast posted to the main
 * thread. The local path keeps one current Toast and cancels it before showing each new one. Below
 * Android 8.0 it swaps the toast's internal handler for one that catches exceptions thrown during
 * dispatch; the static block finds that handler by reflection once. Where
 * DeviceInfoUtils.isOriginOs is false, the toast window is also flagged to show over the lock
 * screen while the keyguard is active.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.quadedor.news.bundle.R;

import app.log4.AppContextHolder;
import app.log4.HostManager;
import app.log4.LogUtil2;

import java.lang.reflect.Field;

@SuppressLint("PrivateApi")
public class ToastUtils {

    /**
     * Wraps a toast's own handler: messages still run through the original handleMessage, but any
     * exception thrown while dispatching is caught and printed instead of reaching the main
     * looper.
     */
    private static class SafeToastHandler extends Handler {

        private final Handler target;

        private SafeToastHandler(Handler handler) {
            target = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);// 需要委托给原Handler执行
        }
    }

    /**
     * 复用原toast
     */
    private static Toast currentToast;
    /**
     * Reflective handles to Toast.mTN and its mHandler, looked up once; if the lookup fails they
     * stay null and hookHandler only prints the resulting error.
     */
    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为true时通过宿主服务显示Toast
     */
    public static boolean useDirectToast;

    /**
     * Reads a field declared on the object's own class only, not an inherited one; a missing field
     * throws NoSuchFieldException.
     */
    private static Object readField(Object src, String field) throws IllegalAccessException, NoSuchFieldException {
        Field f = src.getClass().getDeclaredField(field);
        if (f != null) {
            f.setAccessible(true);
            return f.get(src);
        }
        return null;
    }

    /**
     * 加入Handler主线程调用异常捕获，应该先于show调用
     */
    private static void hookHandler(Toast toast) {
        // Skipped on Android 8.0 and later, where the handler is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) toastHandlerField.get(tn);
            Handler safeHandler = new SafeToastHandler(preHandler);
            // The original handler stays inside the wrapper, so message handling itself is
            // unchanged.
            toastHandlerField.set(tn, safeHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the lock screen as active through inKeyguardRestrictedInputMode; a missing
     * KeyguardManager counts as unlocked.
     */
    private static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager == null){
            return false;
        }
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        return flag;
    }

    private static void showToastNow(String toastMessage, int duration) {
        if (TextUtils.isEmpty(toastMessage)) {
            return;
        }
        // Cancelling the previous toast first means rapid calls replace the message instead of
        // queueing several toasts.
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(AppContextHolder.getAppContext(), toastMessage, duration);
        hookHandler(currentToast);
        currentToast.show();
    }

    private static void showOnLockScreen(String toastMessage, int duration) {
        if (TextUtils.isEmpty(toastMessage)) {
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        Context context = AppContextHolder.getAppContext();
        currentToast = Toast.makeText(context, toastMessage, duration);
        hookHandler(currentToast);
        if (isKeyguardLocked(context)) {
            try {
                Object mTN = readField(currentToast, "mTN");
                if (mTN != null) {
                    Object mParams = readField(mTN, "mParams");
                    if (mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        // Sets the show-when-locked flag on the window parameters held by the
                        // toast's internal TN object, so the toast appears above the keyguard.
                        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                    }
                }
            } catch (Exception ex) {
                LogUtil2.warnThrowable(ex);
            } finally {
                // Runs even when reflection fails, so the toast is still shown, just without the
                // lock-screen flag.
                currentToast.setText(toastMessage);
                currentToast.show();
            }
        } else {
            currentToast.setText(toastMessage);
            currentToast.show();
        }
    }

    public static void showResToast(@StringRes int resId) {
        if (useDirectToast) {
            showByResId(resId);
        } else {
            // Resource id 0 shows nothing on the local path; the service path above passes it on
            // unchecked.
            if (resId == 0) {
                return;
            }

            // Logs the call stack when the message equals the jump-failed string, so the caller
            // behind that toast can be found in the log.
            if (ResourceUtils.getStringSafe(resId).
                    equals(ResourceUtils.getStringSafe(R.string.kn_base_jump_failed))) {
                LogUtil2.logCallStack("Toast find no page:");
            }

            dispatchToast(AppContextHolder.getAppContext().getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /** As showResToast: a short toast of the string resource. */
    public static void show(@StringRes int resId) {
        showResToast(resId);
    }

    public static void showTextToast(String toastMsg) {
        dispatchToast(toastMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Local toasts are always built and shown on the main executor, so this method may be called
     * from any thread.
     */
    private static void dispatchToast(String msg, int duration) {
        if (useDirectToast) {
            showViaService(msg);
        } else {
            if (DeviceInfoUtils.isOriginOs()) {
                ThreadUtils2.getMainExecutor().execute(() -> showToastNow(msg, duration));
            } else {
                ThreadUtils2.getMainExecutor().execute(() -> showOnLockScreen(msg, duration));
            }
        }
    }

    private static void showByResId(int resId) {
        showViaService(ResourceUtils.getStringSafe(resId));
    }

    private static void showViaService(String msg) {
        HostManager.getInstance().showToast(AppContextHolder.getAppContext(), msg);
    }
}
