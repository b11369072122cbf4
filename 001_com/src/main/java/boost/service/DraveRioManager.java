/*
 * Public entry point of the SDK, a single instance per process held by ManagerHolder. Each method
 * first reads SdkInitializer.state and returns that code unless it is 3002. Permission queries
 * cache the service's level for each index in PermissionTable.levels. Set, cancel and report calls
 * pass a limiter, then check their arguments under a class lock, then send a binder request
 * through DraveRioService. The state argument is 1 for permission queries, 2 for set and report
 * calls, and 3 for cancel calls. Callers must call init and wait for success before the other
 * methods can do anything.
 */
package boost.service;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;

import app.draverio.BoostIndexes;
import cpufreq.CpuFreqFunction;
import app.calendar.data2.RecordData;

public class DraveRioManager {
    private final CpuInfoLoader cpuInfo = new CpuInfoLoader();
    private final EmptyFunction placeholder = new EmptyFunction();
    /**
     * setCpuBoost and cancelCpuFreq both call tryAcquire on this instance before they lock on
     * CpuFreqFunction.class.
     */
    private final CpuFreqFunction cpuFreq = new CpuFreqFunction();
    private final SmallCache memory = new SmallCache();
    /**
     * This limiter, max(5, cpuCount) calls per second, is shared by setProcessPriority and
     * cancelProcessPriority, so they draw on one budget.
     */
    private final ProcessPriorityFunction processPriority = new ProcessPriorityFunction();
    private final ThreadPriorityCheck threadPriority = new ThreadPriorityCheck();
    private final CpuRateLimiter cpuRateLimiter = new CpuRateLimiter();
    private final ReportRateLimiter reportRateLimiter = new ReportRateLimiter();
    private final CallbackRegistry scene = new CallbackRegistry();
    /**
     * Allows max(5, cpuCount) * 7 reportEvent calls per second, for example 56 on eight cores.
     */
    private final EventRateLimiter eventRateLimiter = new EventRateLimiter();

    private DraveRioManager() {
    }

    /**
     * ManagerHolder creates the single instance through this constructor and passes a null marker,
     * which is ignored.
     */
    public DraveRioManager(ConstructorMarker marker) {
        this();
    }

    public static DraveRioManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * With a null handler, init falls back to the shared HandlerHolder thread, created once under
     * double-checked locking. Init then runs asynchronously on the handler, so the SDK is not
     * ready when this returns unless an earlier init already succeeded.
     */
    public void init(Application application, Handler handler, ResultCallback2 callback) {
        SdkInitializer.getInstance();
        if (handler == null) {
            if (HandlerHolder.instance == null) {
                synchronized (HandlerHolder.class) {
                    if (HandlerHolder.instance == null) {
                        HandlerHolder.instance = new HandlerHolder();
                    }
                }
            }
            handler = HandlerHolder.instance.handler;
        }
        SdkInitializer.initAsync(application, handler, callback);
    }

    /**
     * An index outside BoostIndexes.SUPPORTED_INDEXES gives -2. SparseIntArray.get returns 0 for
     * an uncached index, and then the service is asked. Only levels of 1 or more are stored, so a
     * -2 failure is queried again on the next call. The PermissionTable.class lock allows one
     * lookup at a time across all indexes.
     */
    public int getValidCpuFreq(int cpuMask) {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        if (!BoostIndexes.SUPPORTED_INDEXES.contains(cpuMask)) {
            return -2;
        }
        int level;
        synchronized (PermissionTable.class) {
            SparseIntArray levels = PermissionTable.levels;
            level = levels.get(cpuMask);
            if (level == 0) {
                level = DraveRioService.getInstance().sendRequest(cpuMask, 1, new Bundle());
                if (level >= 1) {
                    levels.put(cpuMask, level);
                }
            }
        }
        return level;
    }

    /**
     * Works like getValidCpuFreq but skips the supported-index check, so any int is sent as the
     * index and cached under it.
     */
    public int getCpuFreq(int cpu) {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        int level;
        synchronized (PermissionTable.class) {
            SparseIntArray levels = PermissionTable.levels;
            level = levels.get(cpu);
            if (level == 0) {
                level = DraveRioService.getInstance().sendRequest(cpu, 1, new Bundle());
                if (level >= 1) {
                    levels.put(cpu, level);
                }
            }
        }
        return level;
    }

    /**
     * Returns null until the SDK is initialized, and the same cached RecordData after the first
     * successful load.
     */
    public RecordData getCpuInfo() {
        SdkInitializer.getInstance();
        if (SdkInitializer.state.get() != 3002) {
            return null;
        }
        return CpuInfoLoader.loadCpuInfo();
    }

    /**
     * Steps run in this order: init state, then the rate gate, then checkCpuBoost under the class
     * lock. Only a check result of 0 reaches the service. The bundle carries scene under "related"
     * and topPriority under "enforce".
     */
    public int setCpuBoost(int timeout, int scene, int[] percentMinList, int[] percentMaxList, int topPriority) {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        int permissionCode = this.cpuFreq.tryAcquire();
        if (permissionCode != 0) {
            return permissionCode;
        }
        CpuFreqFunction cpuFreq = this.cpuFreq;
        int result;
        synchronized (CpuFreqFunction.class) {
            result = cpuFreq.checkCpuBoost(timeout, scene, percentMinList, percentMaxList, topPriority);
            if (result == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("timeout", timeout);
                bundle.putInt("related", scene);
                bundle.putIntArray("percentMinList", percentMinList);
                bundle.putIntArray("percentMaxList", percentMaxList);
                bundle.putInt("enforce", topPriority);
                result = DraveRioService.getInstance().sendRequest(BoostIndexes.CPU_FREQ, 2, bundle);
            }
        }
        return result;
    }

    /**
     * Cancelling needs a permission level above 1 from PermissionTable.getLevelOf. A level of 1 or
     * less is logged and returned unchanged, with no request sent.
     */
    public int cancelCpuFreq() {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        int permissionCode = this.cpuFreq.tryAcquire();
        if (permissionCode != 0) {
            return permissionCode;
        }
        int result;
        synchronized (CpuFreqFunction.class) {
            int index = BoostIndexes.CPU_FREQ;
            result = PermissionTable.getLevelOf(index);
            if (result <= 1) {
                String message = Strings.concat("cancelCpuFreq failed!!!permissionCode:", result);
                Log.w(LogUtils2.logTag("CpuFreqFunction"), message);
            } else {
                result = DraveRioService.getInstance().sendRequest(index, 3, new Bundle());
            }
        }
        return result;
    }

    public int setProcessPriority(int timeout, int level) {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        // tryAcquire records this call even if checkProcessPriority rejects it next. For example,
        // a timeout of 20000 returns -2 but still uses up one of this second's slots.
        int permissionCode = this.processPriority.tryAcquire();
        if (permissionCode != 0) {
            return permissionCode;
        }
        ProcessPriorityFunction processPriority = this.processPriority;
        int result;
        synchronized (ProcessPriorityFunction.class) {
            result = processPriority.checkProcessPriority(timeout, level);
            if (result == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("timeout", timeout);
                bundle.putInt("level", level);
                result = DraveRioService.getInstance().sendRequest(BoostIndexes.PMGR, 2, bundle);
            }
        }
        return result;
    }

    public int cancelProcessPriority() {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        int permissionCode = this.processPriority.tryAcquire();
        if (permissionCode != 0) {
            return permissionCode;
        }
        int result;
        synchronized (ProcessPriorityFunction.class) {
            int index = BoostIndexes.PMGR;
            result = PermissionTable.getLevelOf(index);
            // A level of 1 or less is returned as the result without contacting the service.
            if (result <= 1) {
                String message = Strings.concat("cancelProcessPriority failed!!!permissionCode:", result);
                Log.w(LogUtils2.logTag("ProcessPriorityFunction"), message);
            } else {
                result = DraveRioService.getInstance().sendRequest(index, 3, new Bundle());
            }
        }
        return result;
    }

    public int setThreadPriority(int timeout, int tid, int level, int policy) {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        int permissionCode = this.threadPriority.tryAcquire();
        if (permissionCode != 0) {
            return permissionCode;
        }
        int result;
        // This locks on ProcessPriorityFunction.class, so thread and process priority requests are
        // serialized against each other.
        synchronized (ProcessPriorityFunction.class) {
            result = ThreadPriorityCheck.checkThreadPriority(timeout, tid, level, policy);
            if (result == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("timeout", timeout);
                bundle.putInt("tid", tid);
                bundle.putInt("level", level);
                // policy is forwarded only when level is 7. Any other level sends type 0.
                bundle.putInt("type", level != 7 ? 0 : policy);
                result = DraveRioService.getInstance().sendRequest(BoostIndexes.THREAD_PRIORITY, 2, bundle);
            }
        }
        return result;
    }

    /**
     * eventId must be between 2000 and 2999 inclusive and needs a permission level above 1. A
     * begin event that has a param but no will is rejected with -2 before the id is checked.
     */
    public int reportEvent(int eventId, boolean isBegin, Bundle param, Bundle will) {
        SdkInitializer.getInstance();
        int state = SdkInitializer.state.get();
        if (state != 3002) {
            return state;
        }
        int permissionCode = this.eventRateLimiter.tryAcquire();
        if (permissionCode != 0) {
            return permissionCode;
        }
        int result;
        synchronized (EventRateLimiter.class) {
            if (isBegin && param != null && will == null) {
                String message = Strings.concat("will is null!!!eventId:", eventId);
                Log.w(LogUtils2.logTag("EventManager"), message);
                result = -2;
            } else if (eventId >= 2000 && 2999 >= eventId) {
                int level = PermissionTable.getLevelOf(eventId);
                // When the level check fails, the result is always 1 whatever the level was. The
                // other cancel methods return the level itself.
                result = 1;
                if (level <= 1) {
                    String message = Strings.concat("reportEvent failed!!!permissionCode:", level);
                    Log.w(LogUtils2.logTag("EventManager"), message);
                } else {
                    if (param == null) {
                        param = new Bundle();
                    }
                    if (will == null) {
                        will = new Bundle();
                    } else if (param.equals(will)) {
                        // Avoid nesting the bundle inside itself
                        will = new Bundle(will);
                    }
                    // will gets isWill=true, sdkVersion and appVersion but no pkgName. param is
                    // stamped with isWill=false and pkgName inside sendRequest.
                    SdkUtils.fillAppInfo(will, true);
                    param.putBundle("will", will);
                    param.putBoolean("begin", isBegin);
                    result = DraveRioService.getInstance().sendRequest(eventId, 2, param);
                }
            } else {
                String message = Strings.concat("eventId err:", eventId);
                Log.w(LogUtils2.logTag("EventManager"), message);
                result = -2;
            }
        }
        return result;
    }
}
