/*
 * Requests short-lived performance changes for this process: CPU and GPU frequency boosts, binding
 * SurfaceFlinger to big cores, CPU and temperature limits, process QoS, thread priority and a
 * battery-stats state note. Several requests go first to DraveRioManager and fall back to hidden
 * framework APIs reached by reflection when it returns a nonzero code. The reflective path shares
 * one lazily built set of static perf-manager instances plus cached perfLockAcquire and
 * perfLockRelease methods, which initPerfManagers fills. Every acquire method calls it while
 * perfLockAcquireMethod is still null, but the release methods never do, so a release only acts
 * after some acquire has run.
 */
package com.vivo.mirafen.basemodules.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewRootImpl;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.SurfaceCompat;

import app.calendar.data2.RecordData;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import boost.service.DraveRioManager;
import mirafen.feature.MiraFenFeatureController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Performance utils, includes CPU ,GPU & thread improvements
 */
public class PerformanceUtils {
    private static final String TAG = "PerformanceUtils";
    /**
     * These are separate instances of the same reflected perf-manager class, one per kind of
     * request, so each acquire and its matching release go through the same object; all stay null
     * until initPerfManagers gets that far.
     */
    private static Object cpuBoostManager = null;
    private static Object gpuBoostManager = null;
    private static Object surfaceFlingerManager = null;
    private static Object extraPerfManager = null;
    private static Object cpuLimitManager = null;
    private static Object temperatureManager = null;

    /**
     * A null perfLockAcquireMethod tells the acquire methods that initialization has not succeeded
     * yet, so they call initPerfManagers again in that case.
     */
    private static Method perfLockAcquireMethod = null;
    private static Method perfLockReleaseMethod = null;
    private static Constructor<?> perfManagerConstructor = null;
    /**
     * -1 means no pem state has been applied yet. setAppRunFront only takes its first branch when
     * this is 1, so -1 behaves like 0 there; notePemState writes it after a successful call, and
     * setAppRunFront also writes it directly.
     */
    private static int currentPemState = -1;

    // perfLockAcquire 的参数，按 (命令, 值) 成对排列

    public static int[] defaultBoostParams = {1086324736, 1, 1082146816, 4095,
            1082147072, 4095, 1082130432, 4095, 1082130688, 4095};

    /**
     * Holds the same five pairs as defaultBoostParams.
     */
    public static int[] fallbackBoostParams = {1086324736, 1, 1082146816, 4095,
            1082147072, 4095, 1082130432, 4095, 1082130688, 4095};

    /**
     * Seven command-value pairs, passed with the duration to perfLockAcquire on cpuBoostManager
     * when the draveRio CPU boost returns a nonzero code.
     */
    public static int[] cpuBoostParams = {
            1086324736, 1,
            1082146816, 4095,
            1082147072, 4095,
            1082147328, 4095,
            1082130432, 4095,
            1082130688, 4095,
            1082130944, 4095,
    };


    /**
     * A single pair, sent by bindSurfaceFlingerToBigCores.
     */
    private static int[] sfBigCoreParams = {
            -268172288, 3
    };

    private static int[] mainThreadParams = {
            1082130432, 1800,
            1082130688, 2500,
            1082130944, 2500,
            1082146816, 65535,
            1082147072, 65535,
            1082147328, 65535,
            1115701248, 2,
            1115701248, 2,
    };

    private static int[] renderThreadParams = {
            1082130432, 1920,
            1082130688, 2515,
            1082130944, 2515,
            1082131200, 2496,
            1082146816, 65535,
            1082147072, 65535,
            1082147328, 65535,
            1082147584, 65535,
            1115701248, 2,
            1115701248, 2,
    };

    private static int[] horizontalMoveParams = {
            1082130432, 2227,
            1082130944, 3072,
            1082146816, 65535,
            1082147328, 65535,
            1115701248, 2,
            1115701248, 2,
    };

    private static int[] gpuLimitParams = {
            1115701248, 2,
            1115701248, 2,
    };

    /**
     * Two pairs, sent with every reflective GPU boost request from boostGpuFrequency.
     */
    private static int[] gpuBoostParams = {
            1115701248, 0,
            1115717632, 0,
    };


    /**
     * A single pair, sent by limitCpuForScroll.
     */
    private static int[] cpuLimitParams = {-268432384, 88000006};

    /**
     * A single pair, sent by relaxTemperatureLimit; unlike the other arrays, this reference is
     * final.
     */
    private static final int[] temperatureLimitParams = {-267386880, 71};


    /**
     * Reconciles the requested pem state with currentPemState and the live cpuset on
     * HeavyWorkerThread, so the caller does not wait for the binder call. Example: with
     * currentPemState 1, state 1 and cpuset "/bg", it applies 0 and then 1 to resync; with state
     * 0, it applies 0. When currentPemState is not 1, state 1 applies 1. State 0 with cpuset "/fg"
     * applies 1 and then 0, and with "/bg" or any other cpuset nothing is sent.
     */
    public static void setAppRunFront(final int state) {
        HeavyWorkerThread.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The cpuset is read when the task runs on the worker thread, not when the
                        // request is posted.
                        String cpuset = SystemPropertyUtil2.getCpuset();
                        AppLog.info(TAG, "setAppRunFront, state: " + state + ", current cpuset: " + cpuset);
                        if (currentPemState == 1) {
                            if (state == 1) {
                                if (!TextUtils.equals(cpuset, "/fg")) {
                                    if (TextUtils.equals(cpuset, "/bg")) {
                                        AppLog.info(TAG,
                                                "cpuset is not match pem state, mState is 1 & cpuset is bg");
                                        // Sending 0 and then 1 forces a fresh notification even
                                        // though currentPemState already reads 1; if both calls
                                        // succeed, notePemState leaves it at 1.
                                        applyPemState(0);
                                        applyPemState(1);
                                    }
                                } else {
                                    AppLog.error(TAG,
                                            "to set state is 1 & current cpuset already is fg");
                                }
                            } else {
                                AppLog.info(TAG, "normal request to set pem to 0");
                                applyPemState(0);
                                // This is assigned here as well as inside notePemState, so the
                                // tracked state becomes 0 even when the reflective call threw and
                                // was swallowed.
                                currentPemState = 0;
                            }
                        } else if (state == 1) {
                            AppLog.info(TAG, "normal request to set pem to 1");
                            applyPemState(1);
                            currentPemState = 1;
                        } else if (TextUtils.equals(cpuset, "/fg")) {
                            AppLog.error(TAG,
                                    "cpuset is not match pem state, mState is 0 & cpuset is fg");
                            // It applies 1 and then 0, so the last note sent is 0; currentPemState
                            // is not assigned here and only ends at 0 if notePemState succeeds.
                            applyPemState(1);
                            applyPemState(0);
                        } else if (TextUtils.equals(cpuset, "/bg")) {
                            AppLog.error(TAG,
                                    "to set state is 0 & current cpuset is bg");
                            return;
                        }
                    }
                });
    }

    /**
     * A package-visible entry that forwards straight to notePemState on the caller's thread,
     * without the cpuset checks of setAppRunFront.
     */
    static void applyPemState(int state) {
        notePemState(state);
    }

    public static void setMirafenTopApp() {
        // It reports event 2019 with true, the same event improveLaunchAppAnim sends; the returned
        // code is only logged.
        AppLog.debugLegacy(TAG, "setMirafenTopApp, result = " + DraveRioManager.getInstance().reportEvent(2019, true, null, null));
    }

    public static void improveLaunchAppAnim() {
        // Process QoS is raised for 700 ms at level 7 first, through draveRio or the
        // ActivityManager fallback, and it is not undone in this method. Event 2019 is then
        // reported as started inside a named trace section.
        improveQos(700, 7);

        SurfaceCompat.beginTrace("improvePerformanceForLaunchAppAnim");
        int reportEvent = DraveRioManager.getInstance().reportEvent(2019, true, null, null);
        AppLog.info(TAG, "improvePerformanceForLaunchAppAnim call 2019 result = " + reportEvent);
        SurfaceCompat.endTrace();
    }

    public static void endLaunchAppAnimBoost() {
        // This pairs with improveLaunchAppAnim: it sends the same event code with false, between
        // beginTrace and endTrace.
        SurfaceCompat.beginTrace("endImprovePerformanceForLaunchAppAnim");
        int reportEvent = DraveRioManager.getInstance().reportEvent(2019, false, null, null);
        AppLog.info(TAG, "endImprovePerformanceForLaunchAppAnim call 2019 result = " + reportEvent);
        SurfaceCompat.endTrace();
    }

    /**
     * increase CPU frequency
     */
    public static void boostCpuFrequency(int duration) {
        AppLog.debugLegacy(TAG, "boost CPU for " + duration);
        // A scale of 100 is passed for each of three entries, as both the minimum and the maximum.
        int[] minFreqScales = {100, 100, 100};
        int[] maxFreqScales = {100, 100, 100};
        // related becomes a bit mask of the core clusters present: 1 for little, 2 for middle, 4
        // for big. Example: a device reporting little and big cores but no middle cores gives 1 |
        // 4 = 5; if getCpuInfo returns null, the mask stays 0.
        int related = 0;
        RecordData recordData = DraveRioManager.getInstance().getCpuInfo();
        if (recordData != null) {
            if (recordData.getLittleCores().length > 0) {
                related = 1;
            }
            if (recordData.getMiddleCores().length > 0) {
                related = related | 2;
            }
            if (recordData.getBigCores().length > 0) {
                related = related | 4;
            }
        }
        int boost = DraveRioManager.getInstance().setCpuBoost(duration, related, minFreqScales, maxFreqScales, 0);
        // 0 means the draveRio SDK accepted the request; any other code falls back to the reflective
        // perf lock with cpuBoostParams.
        if (boost == 0) {
            AppLog.info(TAG, "boost cpu freq success via draveRio sdk, related = " + related);
        } else {
            AppLog.info(TAG, "draveRio cpu freq fail, code:" + boost + ", related = " + related);
            // The reflective managers are created here only on the fallback path, the first time
            // they are needed.
            if (perfLockAcquireMethod == null) {
                initPerfManagers();
            }
            // Both checks are needed because initPerfManagers swallows failures and can leave the
            // fields null; the invoke result is only logged.
            if (cpuBoostManager != null && null != perfLockAcquireMethod) {
                try {
                    Object boostCpuFreqResult = perfLockAcquireMethod.invoke(cpuBoostManager, duration, cpuBoostParams);
                    AppLog.debugLegacy(TAG, "boostCPUFrequency result: " + boostCpuFreqResult);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "perfLockAcquire method invoke failed!", e);
                }
            }
        }
    }

    /**
     * Loads the framework perf-manager class by name, builds six instances with its no-arg
     * constructor, then caches perfLockAcquire(int, int[]) and perfLockRelease(). Any exception
     * stops the sequence at that point and is only logged, so earlier fields can be set while
     * later ones stay null. If perfLockAcquireMethod stays null, the next acquire call runs this
     * again and replaces the instances.
     */
    private static void initPerfManagers() {
        try {
            Class<?> perfManagerClass = Class.forName("com.vivo.framework.vperf.VivoPerfManager");
            perfManagerConstructor = perfManagerClass.getConstructor();
            cpuBoostManager = perfManagerConstructor.newInstance();
            gpuBoostManager = perfManagerConstructor.newInstance();
            surfaceFlingerManager = perfManagerConstructor.newInstance();
            extraPerfManager = perfManagerConstructor.newInstance();
            cpuLimitManager = perfManagerConstructor.newInstance();
            temperatureManager = perfManagerConstructor.newInstance();
            perfLockAcquireMethod = perfManagerClass.getMethod("perfLockAcquire", int.class, int[].class);
            perfLockReleaseMethod = perfManagerClass.getMethod("perfLockRelease");
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "new BoostFramework() failed! :", e);
        }
    }

    /**
     * Tries the draveRio SDK first; on a nonzero result it falls back to adjustQosPriority through
     * reflection.
     */
    public static void improveQos(int duration, int threadPriorityLevel) {
        // setProcessPriority receives the duration and level. On a nonzero code, the fallback
        // calls adjustQosPriority with begin=true and the same duration, but threadPriorityLevel
        // is not used there because that method always sends qosLevel 32.
        int boost = DraveRioManager.getInstance().setProcessPriority(duration, threadPriorityLevel);
        if (boost == 0) {
            AppLog.debugLegacy(TAG, "improve qos via draveRio sdk, qos level: " + threadPriorityLevel);
        } else {
            AppLog.warn(TAG, "invoke draveRio improve qos fail: " + boost);
            AppLog.debugLegacy(TAG, "improveQoS for: " + duration);
            adjustQosPriority(duration, true);
        }
    }

    /**
     * Describes this process in a Bundle (pid, uid, fixed name and reason, qosLevel 32, timeout
     * equal to duration, begin flag) and calls ActivityManager.adjustProcessQosPriority(Bundle) by
     * reflection. improveQos passes true, and releaseQos passes false with a timeout of 600. A
     * missing method or a failed invoke is logged and ignored, so callers get no failure signal.
     */
    public static void adjustQosPriority(int duration, boolean begin) {
        ActivityManager activityService = (ActivityManager) MiraFenApplication.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Method.invoke takes Object varargs, so the Bundle is wrapped in a one-element array and
        // passed as the single argument.
        Object[] params = new Object[1];
        Bundle adjustParams = new Bundle();

        params[0] = adjustParams;
        adjustParams.putBoolean("begin", begin);
        adjustParams.putInt("processPid", Process.myPid());
        adjustParams.putInt("processUid", Process.myUid());
        adjustParams.putInt("qosLevel", 32);
        adjustParams.putInt("timeout", duration);
        adjustParams.putString("processName", "com.vivo.mirafen");
        adjustParams.putString("reason", "ScrollToMiraFen");
        try {
            // The method is looked up on the runtime class of the ActivityManager instance.
            Method qosMethod = activityService.getClass().getMethod("adjustProcessQosPriority", Bundle.class);
            AppLog.debugLegacy(TAG, "qosMethod: " + qosMethod);
            qosMethod.invoke(activityService, params);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "invoke adjustProcessQosPriority fail", e);
        }
    }

    /**
     * Gets the battery-stats binder through ServiceManager.getService, turns it into an interface
     * with IBatteryStats.Stub.asInterface, and calls notePemThree(0x24, state, pid, uid), all by
     * reflection. currentPemState is updated only after that call returns, so any exception,
     * including a missing class or method, leaves the tracked state unchanged and is reduced to a
     * log line.
     */
    private static void notePemState(int state) {
        AppLog.debugLegacy(TAG, "actually start invoke pem interface, state: " + state);
        try {
            Object[] proxyParams = new Object[1];

            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            // The class object is passed as the receiver; Method.invoke ignores the receiver for a
            // static method.
            Object binderService = getServiceMethod.invoke(serviceManagerClass, new String("batterystats"));
            proxyParams[0] = binderService;

            Class<?> iBatteryStatsStubClass = Class.forName("com.android.internal.app.IBatteryStats$Stub");
            Method asInterfaceMethod = iBatteryStatsStubClass.getMethod("asInterface", IBinder.class);
            // proxyParams carries the binder as the single argument to the static asInterface.
            Object batteryStatsService = asInterfaceMethod.invoke(iBatteryStatsStubClass, proxyParams);

            Class<?> iBatteryStatsClass = Class.forName("com.android.internal.app.IBatteryStats");
            Method notePemThree = iBatteryStatsClass.getMethod("notePemThree", new Class[]{int.class, int.class, int.class, int.class});
            notePemThree.invoke(batteryStatsService, 0x24, state, Process.myPid(), Process.myUid());
            currentPemState = state;
        } catch (Exception e) {
            AppLog.error(TAG, "invoke resumeAppSwitches failed: " + e.getMessage());
        }
    }

    /**
     * Applies boosts for one duration in a fixed order: CPU frequency, GPU frequency,
     * SurfaceFlinger big-core binding, CPU limit, the SurfaceFlinger transaction in enableFpsGo,
     * then main- and render-thread priority at level 8. If either thread-priority request returns
     * false, process QoS is raised at level 7 instead. releaseForHorizontalMove later releases
     * only the CPU and GPU locks.
     */
    public static void boostForHorizontalMove(int duration) {
        AppLog.info(TAG, "increaseFrequency");
        // Initialization happens up front, so the reflective steps that follow find the managers
        // already created.
        if (perfLockAcquireMethod == null) {
            initPerfManagers();
        }
        boostCpuFrequency(duration);
        boostGpuFrequency(duration, gpuBoostParams);
        bindSurfaceFlingerToBigCores(duration);
        limitCpuForScroll(duration);
        enableFpsGo(duration);
        boolean improveMainThreadResult = improveMainThread(duration, 8);
        boolean improveRenderThreadResult = improveRenderThread(duration, 8);
        AppLog.debugLegacy(TAG, "boostForHorizontalMove, improveMainThreadResult: " + improveMainThreadResult + ", improveRenderThreadResult: " + improveRenderThreadResult);
        if (!improveMainThreadResult || !improveRenderThreadResult) {
            //如果其中一个线程提升优先级出现问题的话，则改为提升进程 QoS
            improveQos(duration, 7);
        }
    }

    /**
     * boost gpu frequency
     */
    public static void boostGpuFrequency(int duration, int[] params) {
        AppLog.debugLegacy(TAG, "GPU boost for: " + duration);
        // Nothing is requested when the duration is zero or negative.
        if (duration > 0) {
            if (perfLockAcquireMethod == null) {
                initPerfManagers();
            }
            if (gpuBoostManager != null && null != perfLockAcquireMethod) {
                try {
                    Object boostGpuFreqResult = perfLockAcquireMethod.invoke(gpuBoostManager, duration, gpuBoostParams);
                    AppLog.debugLegacy(TAG, "boostGPUFrequency result: " + boostGpuFreqResult);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "perfLockAcquire method invoke failed!", e);
                }
            }
        }
    }

    /**
     * bind SurfaceFlinger to big cores, at most for 60000 ms
     */
    public static void bindSurfaceFlingerToBigCores(int duration) {
        AppLog.debugLegacy(TAG, "bind sf to big cores for " + duration);
        if (duration > 0) {
            // The lock is capped at 60000 ms: a request for 90000 acquires for 60000, while 500
            // stays 500.
            int maxDur = Math.min(duration, 60000);
            if (perfLockAcquireMethod == null) {
                initPerfManagers();
            }
            if (surfaceFlingerManager != null && null != perfLockAcquireMethod) {
                try {
                    Object bindSFResult = perfLockAcquireMethod.invoke(surfaceFlingerManager, maxDur, sfBigCoreParams);
                    AppLog.debugLegacy(TAG, "bindBigCoreForSurfaceFlinger result: " + bindSFResult);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "perfLockAcquire method invoke failed!", e);
                }
            }
        }
    }

    /**
     * limit cpu freq during scrolling
     */
    public static void limitCpuForScroll(int duration) {
        AppLog.debugLegacy(TAG, "cpu limit for scroll: " + duration);
        // Unlike the GPU and SurfaceFlinger methods, there is no duration > 0 check; the value
        // goes to perfLockAcquire as given.
        if (perfLockAcquireMethod == null) {
            initPerfManagers();
        }
        if (cpuLimitManager != null && null != perfLockAcquireMethod) {
            try {
                Object cpuLimitResult = perfLockAcquireMethod.invoke(cpuLimitManager, duration, cpuLimitParams);
                AppLog.debugLegacy(TAG, "cpu limit result: " + cpuLimitResult);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "perfLockAcquire method invoke failed!", e);
            }
        }
    }

    public static void relaxTemperatureLimit(int duration) {
        // The lock on temperatureManager is acquired for the given duration without a range check;
        // failures are only logged.
        if (perfLockAcquireMethod == null) {
            initPerfManagers();
        }
        if (temperatureManager != null && null != perfLockAcquireMethod) {
            try {
                Object relaxTemperatureResult = perfLockAcquireMethod.invoke(temperatureManager, duration, temperatureLimitParams);
                AppLog.debugLegacy(TAG, "relaxTemperatureLimit limit result: " + relaxTemperatureResult);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "relaxTemperatureLimit perfLockAcquire method invoke failed!", e);
            }
        }
    }

    private static void enableFpsGo(int time) {
        // This only runs when MiraFenFeatureController reports hardware support.
        if (!MiraFenFeatureController.getInstance().isHardwareSupported()) {
            return;
        }
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method m = serviceManagerClass.getMethod("getService", String.class);
            // The SurfaceFlinger binder is fetched through reflection on ServiceManager; the
            // instanceof check below also filters out a null result.
            Object service = m.invoke(serviceManagerClass, new String("SurfaceFlinger"));
            IBinder binder = null;
            if (service instanceof IBinder) {
                binder = (IBinder) service;
            }
            if (null != binder) {
                Parcel data = Parcel.obtain();
                data.writeInt(1060);
                data.writeInt(time);
                // Sends transaction code 1061 with a parcel holding 1060 and the time. Flag 1 is
                // FLAG_ONEWAY, so the call does not wait for a reply and the reply parcel can be
                // null.
                binder.transact(1061, data, null, 1);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "enable fpsgo error", e);
        }
    }

    /**
     * Improve main thread priority
     */

    public static boolean improveMainThread(int duration, int perfLevel) {
        // On Android, the main thread's tid equals the process id, so Process.myPid() identifies
        // the main thread here.
        int threadId = Process.myPid();
        return setThreadPriority(threadId, duration, perfLevel);
    }


    /**
     * 提升渲染线程的优先级
     *
     * @param duration 提升的时长
     * @param level    优先级
     */
    public static boolean improveRenderThread(int duration, int level) {
        // The render thread is found through the workspace's window: workspace, then its root
        // view, then its ViewRootImpl. A null at either of the first two steps returns false,
        // which makes boostForHorizontalMove fall back to process QoS.
        View workspace = OriginMainViewManager.INSTANCE.getWorkspace();
        if (workspace == null) {
            AppLog.error(TAG, "improveRenderThreadPrio, workspace is null");
            return false;
        }
        View rootView = workspace.getRootView();
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return false;
        }
        ViewRootImpl viewRootImpl = rootView.getViewRootImpl();
        try {
            // getRenderThreadTid is called reflectively, and the result is cast to Integer and
            // unboxed. A null or non-Integer result, like any failure in the lookup, throws and
            // ends in false below.
            Object threadId = ReflectUtils2.callNoArgMethod(ViewRootImpl.class, viewRootImpl, "getRenderThreadTid");
            return setThreadPriority((Integer) threadId, duration, level);
        } catch (Exception e) {
            AppLog.error(TAG, "getRenderThread tid fail");
        }
        return false;
    }

    public static boolean setThreadPriority(int threadId, int duration, int level) {
        // The trailing 1 is passed to DraveRioManager as given. There is no reflective fallback
        // here, and only return code 0 counts as success.
        int requestCode = DraveRioManager.getInstance().setThreadPriority(duration, threadId, level, 1);
        AppLog.debugLegacy(TAG, "\u63d0\u5347\u7ebf\u7a0b\u4f18\u5148\u7ea7\uff0c" + " tid: " + threadId + ", " + " requestCode: " + requestCode + ", level: " + level);
        return requestCode == 0;
    }


    /**
     * release CPU boost
     */
    public static void releaseCpuBoost() {
        AppLog.debugLegacy(TAG, "release CPU boost operation");
        // draveRio is tried first; the reflective release runs only on a nonzero code, and only if
        // an earlier acquire already created cpuBoostManager, because this method does not
        // initialize.
        int releaseCode = DraveRioManager.getInstance().cancelCpuFreq();
        if (releaseCode == 0) {
            AppLog.debugLegacy(TAG, "release cpu boost success");
        } else {
            AppLog.warn(TAG, "release cpu boost fail, error code: " + releaseCode);
            if (cpuBoostManager != null && null != perfLockReleaseMethod) {
                try {
                    Object boostCpuReleaseResult = perfLockReleaseMethod.invoke(cpuBoostManager);
                    AppLog.debugLegacy(TAG, "boost cpu release result: " + boostCpuReleaseResult);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "perfLockRelease method invoke failed!", e);
                }
            }
        }
    }

    /**
     * release GPU boost
     */
    public static void releaseGpuBoost() {
        AppLog.debugLegacy(TAG, "release sf bind big cores perf");
        // There is no draveRio path here: it releases the lock held on gpuBoostManager directly,
        // and does nothing if the managers were never initialized.
        if (gpuBoostManager != null && null != perfLockReleaseMethod) {
            try {
                Object boostGpuReleaseResult = perfLockReleaseMethod.invoke(gpuBoostManager);
                AppLog.debugLegacy(TAG, "boost Gpu release result: " + boostGpuReleaseResult);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "perfLockRelease method invoke failed!", e);
            }
        }
    }

    public static void releaseSurfaceFlingerBigCores() {
        AppLog.debugLegacy(TAG, "release sf bind big cores perf");
        // This releases only the lock held on surfaceFlingerManager, and does nothing if no
        // acquire has initialized the managers.
        if (surfaceFlingerManager != null && null != perfLockReleaseMethod) {
            try {
                Object bindSFReleaseResult = perfLockReleaseMethod.invoke(surfaceFlingerManager);
                AppLog.debugLegacy(TAG, "bind sf release result: " + bindSFReleaseResult);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "perfLockRelease method invoke failed!", e);
            }
        }
    }

    public static void releaseQos() {
        // Runs on HeavyWorkerThread. cancelProcessPriority is tried first, and a nonzero code
        // falls back to adjustQosPriority with begin=false and a fixed 600.
        HeavyWorkerThread.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debugLegacy(TAG, "release QoS");
                        int releaseCode = DraveRioManager.getInstance().cancelProcessPriority();
                        if (releaseCode == 0) {
                            AppLog.debugLegacy(TAG, "release qos vis draveRio sdk");
                        } else {
                            adjustQosPriority(600, false);
                        }
                    }
                });
    }

    public static void releaseForHorizontalMove() {
        AppLog.debugLegacy(TAG, "releaseForHorizontalMove");
        // The CPU and GPU releases run on HeavyWorkerThread, CPU first. The SurfaceFlinger
        // binding, CPU limit and thread priorities set by boostForHorizontalMove are not released
        // here.
        HeavyWorkerThread.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        releaseCpuBoost();
                        releaseGpuBoost();
                    }
                });
    }
}
