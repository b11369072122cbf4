// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// process and launch facts: a database name per process ("<name>" in the main process, "<process>_<name>" in
// others), the main process, first launch per module (a flag kept in shared preferences), VLog support (absent).
package com.vivo.vcodecommon;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

public final class SystemUtil {
    private SystemUtil() { }

    private static String processName(Context context) {
        try {
            String name = Application.getProcessName();
            if (name != null) return name;
        } catch (Throwable ignored) { }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo i : am.getRunningAppProcesses()) {
                    if (i.pid == Process.myPid()) return i.processName;
                }
            }
            return context.getPackageName();
        }
        return "";
    }

    public static boolean isAIEMainProcess(Context context) {
        if (context == null) return false;
        String p = processName(context);
        return p == null || p.isEmpty() || p.equals(context.getPackageName());
    }

    public static String getProcessDBName(Context context, String dbName) {
        if (context == null || isAIEMainProcess(context)) return dbName;
        String p = processName(context);
        int colon = p.indexOf(':');
        return (colon >= 0 ? p.substring(colon + 1) : p).replaceAll("[^A-Za-z0-9_]", "_") + "_" + dbName;
    }

    /** True the first time it is asked for a module (then it is remembered). */
    public static boolean isFirstLaunch(String moduleId) {
        Context context = stubsupport.AppContext.get();
        if (context == null) return false;
        SharedPreferences sp = context.getSharedPreferences("vcode_first_launch", Context.MODE_PRIVATE);
        String key = String.valueOf(moduleId);
        if (sp.getBoolean(key, false)) return false;
        sp.edit().putBoolean(key, true).apply();
        return true;
    }

    public static boolean isSupportVlog() { return false; }
}
