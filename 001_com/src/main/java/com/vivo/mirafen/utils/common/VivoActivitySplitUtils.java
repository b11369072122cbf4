/*
 * Drives split-screen behaviour for activities through reflection. Most methods load the vendor
 * splitter class, get its per-activity instance through getPerfInstance, and invoke one method on
 * that instance. isBreakMode on Android 13 and later, isActivityEmbedded and
 * configureSplitController use the androidx window extensions SplitController instead. Every
 * reflective call sits in a try block whose catch logs or ignores the exception. A missing class
 * or method therefore becomes a no-op or a false result rather than a crash.
 */
package com.vivo.mirafen.utils.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.log.AppLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/***
 *
 * VivoActivitySplitUtils
 * This util is responsible for:
 *  桌面针对分屏的适配
 *
 */

public class VivoActivitySplitUtils {

    private static final String TAG = "VivoActivitySplitUtils";

    /**
     * Set on each canBeBreak call. The weak reference lets the activity be collected even while
     * this static field still points at it.
     */
    private static WeakReference<Activity> breakActivityRef;

    /**
     * 启动 DirectAssistActivity
     */
    public static void startDirectAssistActivity(Activity activity) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            // If the instance comes back null, invoking the instance method on it throws and the
            // catch logs the error, so nothing is started. A null intent from the splitter
            // likewise starts nothing.
            Object mPerf = getPerfInstance(perfClass, activity);
            Method getDirectAssistIntent = perfClass.getMethod("getDirectAssistIntent");
            Intent intent = (Intent) getDirectAssistIntent.invoke(mPerf);
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            AppLog.d(TAG, "startSplitActivity error " + e);
        }
    }

    /**
     * 设置targetIntent
     *
     * @param activity
     * @param targetIntent
     */
    public static void setGoalIntent(Intent targetIntent, Activity activity) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            Method setGoalIntentMethod = perfClass.getMethod("setGoalIntent", Intent.class);
            // As with the other splitter calls, a null instance from getPerfInstance makes invoke
            // throw, and the error is only logged.
            setGoalIntentMethod.invoke(getPerfInstance(perfClass, activity), targetIntent);
        } catch (Exception e) {
            AppLog.d(TAG, "setTargetIntent error " + e);
        }
    }

    /**
     * 设置defalutIntent
     * setDefaultIntent(new Intent(), mActivity);
     */
    public static void setDefaultIntent(Intent intent, Activity activity) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            Method setDefaultIntent = perfClass.getMethod("setDefaultIntent", Intent.class);
            // The flag is added to the caller's own Intent object before it is handed over, so the
            // caller sees the change too. A null intent throws here, and that error is only
            // logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            setDefaultIntent.invoke(getPerfInstance(perfClass, activity), intent);
        } catch (Exception e) {
            AppLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Calls the static getOrCreateInstance(Activity, boolean) with true and returns its result. It
     * returns null when the lookup or the call fails; callers then invoke their method on whatever
     * it returned.
     */
    private static Object getPerfInstance(Class perfClass, Activity activity) {
        try {
            Method getInstance = perfClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            Object mPerf_ = getInstance.invoke(null, activity, true);
            AppLog.d(TAG, "mPerf:" + mPerf_);
            return mPerf_;
        } catch (Exception e) {
            AppLog.d(TAG, "addVivoFlags error " + e);
        }
        return null;
    }

    public static boolean canBeBreak(Activity activity) {
        boolean canBreak = false;
        try {
            breakActivityRef = new WeakReference<>(activity);
            String perfClassName = "android.app.Activity";
            Class perfClass = Class.forName(perfClassName);
            // The method is looked up among Activity's declared methods and made accessible. A
            // missing method, a failed call or a null result unboxed to boolean all leave canBreak
            // false.
            Method getCanBeMethod = perfClass.getDeclaredMethod("canBeBreak");
            getCanBeMethod.setAccessible(true);
            canBreak = (boolean) getCanBeMethod.invoke(breakActivityRef.get());
        } catch (Exception e) {
            AppLog.d(TAG, "canBeBreak error " + e);
        }

        return canBreak;
    }

    public static boolean isActivityEmbedded(Activity activity) {
        boolean isInMultiSplit = false;
        try {
            Class perfClass = Class.forName("androidx.window.extensions.embedding.SplitController");
            Method getSplitControllerInstance = perfClass.getDeclaredMethod("getInstance");
            Method isActivityEmbeddedMethod = perfClass.getDeclaredMethod("isActivityEmbedded", Activity.class);
            // The controller comes from SplitController's static getInstance. Any failure is
            // ignored without logging, and the method returns false.
            isInMultiSplit = (boolean) isActivityEmbeddedMethod.invoke(getSplitControllerInstance.invoke(null), activity);
        } catch (Exception e) {
        }
        return isInMultiSplit;
    }

    public static boolean isBreakMode(Activity activity) {
        try {
            // From Android 13 (TIRAMISU), the answer comes only from SplitController embedding.
            // Earlier versions first require canBeBreak to be true, then ask the vendor splitter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return isActivityEmbedded(activity);
            }

            if (!canBeBreak(activity)) {
                return false;
            }

            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);
            Method isBreakModeMethod = perfClass.getMethod("isBreakMode");
            // A null Boolean from the call fails when it is unboxed on return, and the catch turns
            // that into false.
            Boolean isBreakMode = (Boolean) isBreakModeMethod.invoke(getPerfInstance(perfClass, activity));
            return isBreakMode;
        } catch (Exception e) {
            AppLog.d(TAG, "startSplitActivity error " + e);
        }
        return false;
    }

    /**
     * Whether the activity is shown in split (break) mode, beside another activity.
     */
    public static boolean isInSplitMode(Activity activity) {
        return isBreakMode(activity);
    }

    /***
     * setBreak 设置分屏，传入根布局 View 和比例
     * @param activity
     * @param rootView
     * @param ratio
     */
    public static void setBreak(Activity activity, View rootView, float ratio) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            // Looks up setBreak(View, float) and applies it to the activity's splitter instance
            // with rootView and ratio.
            Method getInstance = perfClass.getMethod("setBreak", View.class, float.class);

            getInstance.invoke(getPerfInstance(perfClass, activity), rootView, ratio);
        } catch (Exception e) {
            AppLog.d(TAG, "setBreak error " + e);
        }
    }

    public static void addVivoFlags(Activity activity) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            Method addVivoFlagsMethod = perfClass.getMethod("addVivoFlags", Activity.class);
            // The activity is passed both to getPerfInstance and as the argument of addVivoFlags.
            addVivoFlagsMethod.invoke(getPerfInstance(perfClass, activity), activity);
        } catch (Exception e) {
            AppLog.d(TAG, "addVivoFlags error " + e);
        }
    }


    public static void ensureInitBreakHandler(Activity activity) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            // getDeclaredMethod with setAccessible reaches ensureInitBreakHandler even when it is
            // not public.
            Method ensureInitBreakHandlerMethod = perfClass.getDeclaredMethod("ensureInitBreakHandler");
            ensureInitBreakHandlerMethod.setAccessible(true);
            ensureInitBreakHandlerMethod.invoke(getPerfInstance(perfClass, activity));
        } catch (Exception e) {
            AppLog.d(TAG, "ensureInitBreakHandler error " + e);
        }
    }

    public static void configureSplitController(Activity activity) {
        try {
            Class perfClass = Class.forName("androidx.window.extensions.embedding.SplitController");
            Object splitController = perfClass.getDeclaredMethod("getInstance").invoke(null);
            Method setEmbeddingTypeMethod = perfClass.getDeclaredMethod("setEmbeddingType", int.class, Activity.class);
            // Sets embedding type 1 for this activity on the controller returned by getInstance,
            // then sets the menu component to the settings activity.
            setEmbeddingTypeMethod.invoke(splitController, 1, activity);
            Method setMenuComponentName = perfClass.getDeclaredMethod("setMenuComponentName", ComponentName.class);
            setMenuComponentName.invoke(splitController, new ComponentName("com.vivo.mirafen",
                    "com.vivo.mirafen.settings.AppletSettingActivity"));
        } catch (Exception e) {
            AppLog.d(TAG, "onConfigurationChanged: e = " + e);
        }
    }

    /**
     * Called before the activity handles a new configuration: from Android 13 the split controller
     * is set up again for the new window size; older systems keep their break state themselves.
     */
    public static void handleConfigurationChanged(Activity activity) {
        // On versions before Android 13, nothing is done here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            configureSplitController(activity);
        }
    }

    public static void forbidAssistDupStart(Activity activity, boolean isForbid) {
        try {
            String perfClassName = "android.app.VivoActivitySplitterImpl";
            Class perfClass = Class.forName(perfClassName);

            // isForbid is passed unchanged to the splitter's forbidAssistDupStart for this
            // activity.
            Method forbidAssistDupStart = perfClass.getMethod("forbidAssistDupStart", boolean.class);
            forbidAssistDupStart.invoke(getPerfInstance(perfClass, activity), isForbid);
        } catch (Exception e) {
            AppLog.d(TAG, "forbidAssistDupStart error " + e);
        }
    }
}
