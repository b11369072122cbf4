/*
 * Static helpers shared across the app: unit conversion, stack-trace and resource-name formatting,
 * screen and view geometry, keyguard state, launcher capability probes, and integer settings read
 * from and written to the app's settings content provider. Several helpers keep results in static
 * fields, namely the reflection handles for the pid lookup, the keyguard service and two launcher
 * capability flags, so the first call decides later ones. Setting writes run on the heavy worker
 * thread, while reads query the provider synchronously on the caller's thread.
 */
package com.vivo.mirafen.basemodules.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import app.log.AppLog;

import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import app.threading.HeavyWorkerThread;

import card2.CardHeightHelper;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class MiraFenUtils {

    private static long lastCheckTimeMillis = 0;
    private static long checkTimeMillis = 0;

    /**
     * Shared throttle: returns true while less than intervalTime ms has passed since the last
     * reset, and on false records now as the new reset point. With interval 1000 and calls at
     * 5000, 5400 and 6100, the results are false, true and false. Math.abs makes a backward clock
     * jump count as elapsed time.
     */
    public static boolean isCheckedWithin(int intervalTime) {
        checkTimeMillis = System.currentTimeMillis();
        long deltaMillis = Math.abs(checkTimeMillis - lastCheckTimeMillis);
        boolean result = true;
        if (deltaMillis >= intervalTime) {
            result = false;
            lastCheckTimeMillis = checkTimeMillis;
        }
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) { closeable.close(); }
        } catch (IOException e) {
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    public static String getStringById(Context context, int id) {
        String restring = "";
        // The id is first mapped through CardHeightHelper's title lookup; -1 means no title, and
        // an empty string is returned.
        int id1 = CardHeightHelper.INSTANCE.getCardTitle(id);
        if (id1 != -1) {
            restring = context.getResources().getString(id1);
        }
        return restring;
    }

    public static String getStackTraceString(Throwable tr) {
        // A null throwable is logged and null is returned rather than an empty string, so callers
        // must handle null.
        if (null == tr) {
            AppLog.error("Utils", "exception is null");
            return null;
        }

        StackTraceElement[] elements = tr.getStackTrace();
        StringBuilder builder = new StringBuilder();
        // The output is the throwable's own line followed by one line per frame; causes are not
        // walked.
        builder.append(tr.toString()).append("\n");
        for (StackTraceElement element : elements) {
            builder.append(element.toString()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Queries the provider for a single column named by key and reads the first row. The result is
     * -1 for no rows, a null cursor, a missing column (getColumnIndexOrThrow throws), or any other
     * failure.
     */
    public static int getMiraFenSetting(Context context, String key) {
        Cursor cursor = null;
        int value = -1;
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(MiraFenSettingProvider.SETTING_URI, new String[]{key},
                null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getInt(cursor.getColumnIndexOrThrow(key));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("Utils", "getMiraFenSetting fail", e);
        } finally {
            // closeQuietly accepts null, so the cursor is released on every path, including a
            // query that threw.
            closeQuietly(cursor);
        }
        return value;
    }

    private static boolean bubbleEnabled = false;

    public static boolean isBubbleEnabled() {
        return bubbleEnabled;
    }

    public static boolean isKeyguardLockedWithBubble() {
        return DismissKeyguardManager.getInstance().getIsKeyguardLocked() && bubbleEnabled;
    }

    /**
     * Reflection results for the pid lookup are kept for the life of the process; once
     * gsReflectFailed is set, no later call tries reflection again.
     */
    private static Object iamInst = null;
    private static Method getPidMethod;
    private static boolean gsReflectFailed = false;

    /**
     * Prefers the framework method reached through reflection and falls back to scanning running
     * processes only when that method could not be obtained. The paths report a miss differently:
     * the reflected call gives 0 when invocation throws, and the fallback gives -1 when no process
     * matches.
     */
    public static int getPidByPkgName(Context context, String pkgName) {
        if ((getPidMethod == null || iamInst == null) && !gsReflectFailed) {
            try {
                Class multiProfileClass = Class.forName("android.app.ActivityManagerNative");
                Class multiProfileInterface = Class.forName("android.app.IActivityManager");
                Method gDMethod = multiProfileClass.getDeclaredMethod("getDefault");
                gDMethod.setAccessible(true);
                iamInst = gDMethod.invoke(null);
                getPidMethod = multiProfileInterface.getDeclaredMethod("getPidByPkgName", String.class);
            } catch (Exception e) {
                AppLog.error("Utils", "reflect fwk interface error " + e);
                iamInst = null;
                getPidMethod = null;
                gsReflectFailed = true;
            }
        }
        if (getPidMethod != null) {
            try {
                Object obj = getPidMethod.invoke(iamInst, pkgName);
                // The unboxing cast throws on a null or non-Integer result, which the catch turns
                // into 0.
                return (int) obj;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return getPidFromProcessList(context, pkgName);
        }
    }

    /**
     * Matches pkgName exactly against each running process name, so a secondary process such as
     * "pkg:remote" doesn't match; returns the first pid found or -1.
     */
    private static int getPidFromProcessList(Context context, String pkgName) {
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> programList = activityMgr.getRunningAppProcesses();
        if (programList == null) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo proc : programList) {
            if (TextUtils.equals(pkgName, proc.processName)) {
                return proc.pid;
            }
        }
        return -1;
    }

    /**
     * 参数形式为 @integer/icsf_title 或 @数字id，返回对应的完整资源名；
     * 无法解析时原样返回
     */
    public static String resolveResourceName(Context context, String action) {
        Resources res = context.getResources();
        // A numeric form such as "@123" becomes its full resource name. A name form such as
        // "@string/title" is rewritten as "pkg:string/title" only if that identifier resolves to a
        // nonzero id.
        if (action != null && action.startsWith("@")) {
            String subAction = action.substring(1);
            try {
                Integer id = Integer.valueOf(subAction);
                return res.getResourceName(id);
            } catch (NumberFormatException e) {
            } catch (Resources.NotFoundException e1) {
                return action;
            }
            // Reached only when the suffix isn't a number; an unknown numeric id has already
            // returned the input unchanged.
            String pkg = context.getPackageName();
            String fullName = pkg + ":" + subAction;
            int id = res.getIdentifier(fullName, null, null);
            if (id > 0) {
                action = fullName;
            }
        }
        return action;
    }

    /**
     * 获取长边像素
     */
    public static int getScreenLongSide(Context context) {
        // A null context yields 0 instead of a size.
        if (context == null) {
            AppLog.debugLegacy("Utils", "getScreenHeight: context is null!!!");
            return 0;
        }
        int height;
        int width;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;
        // A 1080 by 2400 display returns 2400 in either orientation, taken from height in portrait
        // and from width in landscape.
        if (height > width) {
            return height;
        } else {
            return width;
        }
    }

    /**
     * 获取短边边像素
     */
    public static int getScreenShortSide(Context context) {
        int height;
        int width;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        height = dm.heightPixels;
        width = dm.widthPixels;
        if (height > width) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * 返回view y位置
     */
    public static int getViewYInWindow(View serviceView) {
        int[] location = new int[2];
        serviceView.getLocationInWindow(location); // get view y in window.
        final int py = location[1];
        return py;
    }

    /**
     * 计算卡片暴光度
     */
    public static float getExposePercent(View view) {
        if (view == null) {
            AppLog.error("Utils", "can not cal a null view expose percent");
            return 0f;
        }

        float percent = 0f;
        try {
            Rect visibleRect = new Rect();
            view.getLocalVisibleRect(visibleRect);
            int viewHeight = view.getHeight();
            // Ratio of visible height to full height: a 400 px view with rows 100 to 400 visible
            // gives 300 / 400 = 0.75.
            percent = Math.abs(visibleRect.bottom - visibleRect.top) * 1.0f / viewHeight;
        } catch (Exception e) {
            AppLog.errorWithThrowable("Utils", "cal card expose fail", e);
        }
        return percent;
    }

    /**
     * Tri-state launcher capability caches: -1 unread, 1 supported, 0 not supported or launcher
     * not installed.
     */
    private static int launcherSupportPopupMiraFen = -1;
    private static int launcherSupportMoveToMiraFen = -1;

    /**
     * 读取桌面 meta-data，判断是否支持弹出负一屏，结果缓存
     */
    public static boolean isLauncherSupportPopupMiraFen(Context context) {
        AppLog.debugLegacy("Utils", "isLauncherSupportDesktopBubble = " + launcherSupportPopupMiraFen);
        // Only the first call reads the launcher's metadata; after that the cached 0 or 1 is
        // returned, because nothing in this class resets it.
        if (-1 == launcherSupportPopupMiraFen) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.evmerel.launcher2", 128);
                if (appInfo.metaData != null) {
                    boolean support = appInfo.metaData.getBoolean(
                        "vivo.launcher.suport.popup.mirafen", false);
                    AppLog.debugLegacy("Utils", "launcher support move to miraFen is " + support);
                    launcherSupportPopupMiraFen = (support ? 1 : 0);
                } else {
                    launcherSupportPopupMiraFen = 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                launcherSupportPopupMiraFen = 0;
            }
        }
        return (1 == launcherSupportPopupMiraFen);
    }

    /**
     * 读取桌面 meta-data，判断是否支持移动到负一屏，结果缓存
     */
    public static boolean isLauncherSupportMoveToMiraFen(Context context) {
        AppLog.debugLegacy("Utils", "mLauncherSupportMoveToMiraFen = " + launcherSupportMoveToMiraFen);
        if (-1 == launcherSupportMoveToMiraFen) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.evmerel.launcher2", 128);
                // When the metadata is absent the flag stays -1, so the next call reads the
                // launcher again, unlike the popup check, which caches 0 in that case.
                if (appInfo != null && appInfo.metaData != null) {
                    boolean support = appInfo.metaData.getBoolean(
                        "vivo.launcher.suport.moveto.mirafen", false);
                    AppLog.debugLegacy("Utils", "launcher support move to miraFen is " + support);
                    launcherSupportMoveToMiraFen = (support ? 1 : 0);
                }

            } catch (PackageManager.NameNotFoundException e) {
                launcherSupportMoveToMiraFen = 0;
            }
        }
        return (1 == launcherSupportMoveToMiraFen);
    }

    /**
     * 桌面是否支持新边缘滑动时长参数
     */
    public static boolean isLauncherSupportNewSlip(Context context) {
        // Not cached: each call queries the package manager, and any failure, including a missing
        // launcher, returns false.
        boolean support = false;
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo("com.evmerel.launcher2", 128);
            if (info != null && info.metaData != null) {
                support = info.metaData.getBoolean("vivo.launcher.new.duration", false);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("Utils", "can not get meta data from launcher new slip", e);
        }
        return support;
    }

    /**
     * 桌面是否支持折叠屏新边缘滑动时长参数
     */
    public static boolean isLauncherSupportNewSlip4FoldDevice(Context context) {
        int result = 0;
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo("com.evmerel.launcher2", 128);
            if (info != null && info.metaData != null) {
                // A missing key defaults to -1, and any value other than 1, such as 0 or 2, counts
                // as unsupported.
                result = info.metaData.getInt("vivo.launcher.new.duration.folddevice", -1);
                AppLog.debugLegacy("Utils", "isLauncherSupportNewSlip4FoldDeviceInnerScreen: result = " + result);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("Utils", "can not get meta data from launcher new slip", e);
        }
        return (result == 1);
    }

    private static KeyguardManager keyguardManager;

    public static boolean isKeyguardLocked(Context context) {
        if (context == null) {
            return false;
        }
        // The service is looked up once, from the first non-null context, and reused afterwards.
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return keyguardManager != null ? keyguardManager.isKeyguardLocked() : false;
    }

    public static boolean isCydaViaSwitchOn() {
        return MirafenSettingUris.typeDefault == PrefsUtils.getIntPreference(AppContextHolder.getContext(), "mirafen_setting_prefs",
            "quick_services_switch");
    }

    private static int settingValue = -1;

    public static void setSettingValue(int value){
        settingValue = value;
    }

    public static void setBubbleEnabled(boolean value){
        bubbleEnabled = value;
    }

    /**
     * Returns immediately, and the update runs later on the heavy worker thread, so a
     * getMiraFenSetting call right after may still see the old value. The key is also passed as
     * the selection argument, and failures are only logged.
     */
    public static void writeMiraFenSetting(Context context, String key, int value) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugLegacy("Utils", "writeMiraFenSetting, key: " + key + ", value: " + value);
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(key, value);
                    resolver.update(MiraFenSettingProvider.SETTING_URI, values, key, null);
                } catch (Exception e) {
                    AppLog.errorWithThrowable("Utils", "writeMiraFenSetting error", e);
                }
            }
        });
    }
}
