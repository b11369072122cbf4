/*
 * Finds process ids and names for this app and kills its named processes. getProcessName caches
 * the current process name in a static field. It reads the name from Application.getProcessName on
 * API 28 and above, and from ActivityThread.currentProcessName through reflection below that.
 * isMainProcess and isNewsProcess compare against that name. The kill methods look up a pid by
 * exact process name among running app processes and call Process.killProcess only when a match is
 * found.
 */
package com.vivo.mirafen.utils.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import app.log.AppLog;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {
    private static final String TAG = "TAG_ProcessUtils";

    private static String processName;

    /**
     * Returns the pid of the first running process whose name equals processName exactly. It
     * returns -1 when the process list is null or nothing matches.
     */
    public static int getProcessPid(Context context, String processName) {
        int pid = -1;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> process = am.getRunningAppProcesses();
        if (process == null) {
            return pid;
        }
        for (ActivityManager.RunningAppProcessInfo info : process) {
            if (TextUtils.equals(processName, info.processName)) {
                pid = info.pid;
                break;
            }
        }
        return pid;
    }

    public static String getProcessName(Context context) {
        // Only a non-empty cached name short-circuits. A null or empty result is never treated as
        // cached, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application application = (Application) context.getApplicationContext();
            processName = Application.getProcessName();
            return processName;
        } else {
            try {
                // Passing false loads ActivityThread without running its static initializer.
                // getDeclaredMethod with setAccessible reaches the method even when it is not
                // public.
                Class<?> processClass = Class.forName("android.app.ActivityThread", false, context.getClassLoader());
                Method method = processClass.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object object = method.invoke(null);
                // Any non-String result leaves processName as it was, so a null from the
                // reflective call yields a null name.
                if (object instanceof String) {
                    processName = (String) object;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "PROCESS_NO_ALIVE ", e);
            }
        }
        AppLog.debugLegacy(TAG, "processName = " + processName);
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals("com.vivo.mirafen", getProcessName(context));
    }

    public static boolean isNewsProcess(Context context) {
        return TextUtils.equals("com.vivo.mirafen:news", getProcessName(context));
    }

    /**
     * 杀掉hiboard主进程
     *
     * @param because 杀进程原因
     */
    public static void killMainProcess(Context context, String because) {
        int pid = getProcessPid(context, "com.vivo.mirafen");
        // -1 means no running process has that name, so nothing is killed.
        if (pid != -1) {
            try {
                AppLog.debugLegacy(TAG, "kill mirafen main process for " + because);
                Process.killProcess(pid);
            } catch (Exception e) {
                AppLog.error(TAG, "kill mirafen main process error = " + e);
            }
        }
    }

    /**
     * 杀掉hiboard news进程
     *
     * @param because 杀进程原因
     */
    public static void killNewsProcess(Context context, String because) {
        int pid = getProcessPid(context, "com.vivo.mirafen:news");
        // Same guard as in killMainProcess: the kill is skipped when no process named with the
        // news suffix is running.
        if (pid != -1) {
            try {
                AppLog.debugLegacy(TAG, "kill mirafen news process for " + because);
                Process.killProcess(pid);
            } catch (Exception e) {
                AppLog.error(TAG, "kill mirafen news process error = " + e);
            }
        }
    }
}
