/*
 * Watches this process's memory use and warns the user with a toast when it grows too far. An
 * instance initializer builds a timer task that compares a fresh snapshot with the baselines
 * recorded by the event handlers. EventBus handlers run on a background thread: each move-in
 * records a baseline, the first one also records the launch baseline, and a move-out resets the
 * warning budget. At most two toasts are shown until memory falls back under both limits or a
 * move-out resets the count.
 */
package performance;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.R;

import java.util.Timer;
import java.util.TimerTask;

import app.event.AppletSelectState;
import app.event.AppletValueState;
import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerformanceMonitor {
    /**
     * 从启动到小板的内存（单位兆）
     */
    private float launchMemory = 0f;

    /**
     * 从HiBoard移入的内存（单位兆）
     */
    private float movingInMemory = 0f;

    /**
     * 提示用户的次数（用于控制toast）
     */
    private int warningsLeft = 2;
    /**
     * Toasts are posted here because the timer task and the BACKGROUND subscribers run off the
     * main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Timer timer;
    private TimerTask monitorTask;


    {
        // The Timer constructor starts its named thread at once, one thread per instance.
        timer = new Timer("performance-monitor-timer");
        monitorTask = new TimerTask() {
            @Override
            public void run() {
                Context context = MiraFenApplication.getApplication();
                if (null == context) {
                    return;
                }
                MemorySnapshot snapshot = collectMemorySnapshot();
                // Checks run only after a move-in has set movingInMemory to a nonzero value.
                if (movingInMemory != 0 && null != snapshot) {
                    // Example: launch at 200 M, move-in at 260 M and now 345 M gives +145 since
                    // launch and +85 since move-in, so the level 1 warning fires. At 351 M the
                    // launch rise is 151, and level 2 wins because it is checked first.
                    float memoryIncreaseOnMoving = snapshot.total - movingInMemory;
                    float memoryIncreaseOnLaunch = snapshot.total - launchMemory;

                    AppLog.warn("PerformanceManager", "current total memory: " + snapshot.total
                            + "M, memory changed since launched: " + memoryIncreaseOnLaunch
                            + ", memory changed since movingIn: " + memoryIncreaseOnMoving);

                    if (memoryIncreaseOnLaunch > 150) {
                        showMemoryWarning(snapshot, context, 2);
                    } else if (memoryIncreaseOnMoving > 80) {
                        showMemoryWarning(snapshot, context, 1);
                    } else {
                        // Falling back under both limits restores the budget, so a later rise can
                        // warn again.
                        warningsLeft = 2;
                    }
                }
            }
        };
    }

    /**
     * Returns the default for null or blank input. Otherwise it tries Integer.valueOf twice, then
     * Double parsing truncated toward zero. " 12 " fails the integer parses but gives 12 through
     * Double.valueOf, which trims whitespace, and "12.9" gives 12. Input that no attempt can parse
     * returns the default.
     */
    private int parseIntOrDefault(Object str, int value) {
        if (null == str || "".equals(str.toString().trim())) {
            return value;
        }
        try {
            return Integer.valueOf(str.toString());
        } catch (Exception e) {
            //ignore it, try second way
        }

        try {
            return Integer.valueOf(String.valueOf(str));
        } catch (Exception e) {
            //ignore it, try third way
        }

        try {
            return Double.valueOf(str.toString()).intValue();
        } catch (Exception e) {
            //ignore it, do nothing
        }
        return value;
    }

    /**
     * Divides each KB component by 1024 to print it in M, so 20480 prints as 20.0M; total is
     * already in M.
     */
    private void logMemoryDetail(MemorySnapshot snapshot, String event) {
        if (null == snapshot) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("#### ").append(event).append(" memory detail info ####\n");
        sb.append("total memory : ").append(snapshot.total).append("M\n");
        sb.append("java heap memory: ").append(snapshot.javaHeap * 1.0 / 1024).append("M\n");
        sb.append("native heap memory: ").append(snapshot.nativeHeap * 1.0 / 1024).append("M\n");
        sb.append("graphics memory: ").append(snapshot.graphics * 1.0 / 1024).append("M\n");
        sb.append("stack memory: ").append(snapshot.stack * 1.0 / 1024).append("M\n");
        sb.append("others memory: ").append(snapshot.others * 1.0 / 1024).append("M\n");
        sb.append("#### end of memory detail ####\n");

        AppLog.debugLegacy("PerformanceManager", sb.toString());
    }

    /**
     * Spends one of the remaining warnings, logs the details under the localised tip text, and
     * posts the toast to the main thread. The toast text ends with the snapshot total in M.
     */
    private void showMemoryWarning(MemorySnapshot snapshot, final Context context, final int level) {
        if (warningsLeft > 0) {
            warningsLeft--;

            String tip = null;
            if (level == 1) {
                tip = context.getResources().getString(R.string.memory_increase_80m_since_moving_in);
            } else if (level == 2) {
                tip = context.getResources().getString(R.string.memory_increase_150m_since_launch);
            }
            logMemoryDetail(snapshot, tip);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (level == 1) {
                        ToastUtils.showToastText(context, context.getResources().getString(R.string.memory_increase_80m_since_moving_in_toast) + snapshot.total, 0);
                    } else if (level == 2) {
                        ToastUtils.showToastText(context, context.getResources().getString(R.string.memory_increase_150m_since_launch_toast) + snapshot.total, 0);
                    }
                }
            });
        }
    }

    /**
     * Reads six summary stats for this process, each in KB and parsed with 0 as the default, and
     * stores the total in M. For example, 51200 + 40960 + 20480 KB sums to 112640 KB, which gives
     * 110.0. Returns null without an application context. On an exception, the fields already set
     * are kept and the rest stay zero.
     */
    public MemorySnapshot collectMemorySnapshot() {
        Context context = MiraFenApplication.getApplication();
        if (null == context) {
            return null;
        }
        MemorySnapshot snapshot = new MemorySnapshot();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int myPid = Process.myPid();
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{myPid});
            if (memoryInfo.length > 0) {
                String javaHeapStr = memoryInfo[0].getMemoryStat("summary.java-heap");
                String nativeHeapStr = memoryInfo[0].getMemoryStat("summary.native-heap");
                String graphicsStr = memoryInfo[0].getMemoryStat("summary.graphics");
                String stackStr = memoryInfo[0].getMemoryStat("summary.stack");
                String codeStr = memoryInfo[0].getMemoryStat("summary.code");
                String systemStr = memoryInfo[0].getMemoryStat("summary.system");

                int javaHeap = parseIntOrDefault(javaHeapStr, 0);
                int nativeHeap = parseIntOrDefault(nativeHeapStr, 0);
                int graphics = parseIntOrDefault(graphicsStr, 0);
                int stack = parseIntOrDefault(stackStr, 0);
                int code = parseIntOrDefault(codeStr, 0);
                int others = parseIntOrDefault(systemStr, 0);

                snapshot.javaHeap = javaHeap;
                snapshot.nativeHeap = nativeHeap;
                snapshot.graphics = graphics;
                snapshot.stack = stack;
                snapshot.code = code;
                snapshot.others = others;

                int total = javaHeap + nativeHeap + graphics + stack + code + others;
                // A negative sum leaves total at its default of 0.
                if (total >= 0) {
                    snapshot.total = total * 1.f / 1024;
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("PerformanceManager", "", e);
        }
        return snapshot;
    }

    /**
     * Each move-in records the current total as the move-in baseline. While the launch baseline is
     * still 0, the same total also becomes the launch baseline and is logged as primary.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingInMiraFen(AppletSelectState appletSelectState) {
        AppLog.debugLegacy("PerformanceManager", "onMovingIn");

        String event = "onMovingIn";
        MemorySnapshot snapshot = collectMemorySnapshot();
        float total = (null != snapshot) ? snapshot.total : 0;

        movingInMemory = total;
        if (launchMemory == 0) {
            launchMemory = total;
            event = "primary";
        }
        logMemoryDetail(snapshot, event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMovingOutMiraFen(AppletValueState appletValueState) {
        AppLog.debugLegacy("PerformanceManager", "onMovingOut");

        // Leaving restores the full budget of two warnings for the next visit.
        warningsLeft = 2;
    }

    /**
     * The component fields hold KB values from the summary stats; total holds their sum in M.
     */
    public static class MemorySnapshot {
        int javaHeap;
        int nativeHeap;
        int graphics;
        int stack;
        int code;
        int others;

        public float total;
    }
}
