/*
 * Sends device-identity collection and reporting calls to gdtadv.getVresult or getobjresult, each
 * marked by a fixed integer code with 1 as the second argument and the caller's arguments passed
 * through unchanged. Static volatile flags such as running, ready and enabled are shared across
 * threads. InitTask calls init and then runs the native task if enabled or ready is set.
 * scheduleRun submits the same task to a thread pool, guarded by running and lastRunTime. The
 * nested classes implement the SDK callback interfaces: privacy consent, device identifiers read
 * through DeviceInfoType, and a permission check driven by ConfigStore.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.util.Pair;

import com.tencent.turingfd.sdk.ams.au.ITuringDID;
import com.tencent.turingfd.sdk.ams.au.ITuringDeviceInfoProvider;
import com.tencent.turingfd.sdk.ams.au.ITuringPermissionRuntime;
import com.tencent.turingfd.sdk.ams.au.ITuringPrivacyPolicy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * 包装Turing SDK的调用入口
 * 各方法的实际逻辑由 gdtadv 按编号分派执行
 */
public class TuringBridge {

    /**
     * Set by the pooled task in scheduleRun while runTask is executing, so scheduleRun calls made
     * in that window return without submitting another task.
     */
    private static volatile boolean running;
    
    private static volatile int loadState;
    
    /**
     * Package-visible flag: when enabled is false, this flag alone is enough for InitTask to run
     * the native task.
     */
    static volatile boolean ready;
    
    static void init(Context ctx) {
        invokeInit(ctx);
    }

    public static void start(Context ctx) {
        gdtadv.getVresult(443, 1, ctx);
    }
    
    static void runTask() {
        runNativeTask();
    }

    public static void report(JsonParser2 jsonParser2, String typeDeviceInfo) {
        gdtadv.getVresult(438, 1, jsonParser2, typeDeviceInfo);
    }
    
    private static void reportDid(ITuringDID iTuringDID) {
        gdtadv.getVresult(439, 1, iTuringDID);
    }

    private static void reportToken(String typeDeviceInfo) {
        gdtadv.getVresult(440, 1, typeDeviceInfo);
    }

    private static void reportPair(String typeDeviceInfo, String typeSdkVersion) {
        gdtadv.getVresult(441, 1, typeDeviceInfo, typeSdkVersion);
    }

    public static void reportJson(JSONObject jsonObject, String typeDiDisclosure) {
        // Passes false as notFirst to the shared code-442 call.
        reportJsonWithFlag(false, jsonObject, typeDiDisclosure);
    }

    public static void reportJsonWithFlag(boolean notFirst, JSONObject jsonObject, String typeDiDisclosure) {
        gdtadv.getVresult(442, 1, notFirst, jsonObject, typeDiDisclosure);
    }
    
    private static void setSessionToken(String typeSessionId) {
        gdtadv.getVresult(444, 1, typeSessionId);
    }

    static boolean getEnabled() {
        return enabled;
    }

    private static void invokeInit(Context ctx) {
        gdtadv.getVresult(445, 1, ctx);
    }

    private static String loadDeviceToken() {
        return (String) gdtadv.getobjresult(447, 1);
    }

    private static String loadSessionToken() {
        return (String) gdtadv.getobjresult(446, 1);
    }

    private static volatile boolean enabled;

    /**
     * Static initializers run in textual order when the class is loaded. So the code-447 lookup
     * runs before the code-446 lookup, each runs once per class load, and both run before any
     * static method body executes.
     */
    private static volatile String deviceToken = loadDeviceToken();
    private static volatile String sessionToken = loadSessionToken();

    public static Pair<String, String> getDeviceInfo() {
        // The raw cast throws ClassCastException if code 448 returns a non-null value that is not
        // a Pair.
        return (Pair) gdtadv.getobjresult(448, 1);
    }

    static class PrivacyPolicy implements ITuringPrivacyPolicy {

        @Override
        public boolean a() {
            // Always reports consent as granted.
            return true;
        }
    }

    static class DeviceInfoProvider implements ITuringDeviceInfoProvider {

        final boolean enabled;

        final Context context;

        DeviceInfoProvider(boolean enabled, Context context) {
            this.enabled = enabled;
            this.context = context;
        }

        @Override
        public String a() {
            // Identifiers are read only when the enabled flag given at construction is true;
            // otherwise null is returned, which c() always returns.
            return enabled ? DeviceInfoType.IMEI.getReader().read(context) : null;
        }

        @Override
        public String b() {
            return enabled ? DeviceInfoType.ANDROIDID.getReader().read(context) : null;
        }

        @Override
        public String c() {
            return null;
        }
    }

    static class PermissionRuntime implements ITuringPermissionRuntime {

        final ConfigStore config;

        PermissionRuntime(ConfigStore config) {
            this.config = config;
        }

        @Override
        public boolean a() {
            // True only when "taes" is 1 and the "caes" switch is not set. With "taes" absent it
            // defaults to 1, so an empty config and an unset "caes" give true.
            return config.getInt("taes", 1) == 1 && !ConfigSwitch.isSet("caes");
        }
    }

    static class InitTask implements Runnable {

        final Context context;

        InitTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            TuringBridge.init(context);
            // The check runs after init returns, so it reads whatever values enabled and ready
            // hold at that point.
            if (getEnabled() || ready) {
                runTask();
            }
        }
    }

    private static volatile long lastRunTime = 0L;

    private static volatile int mode = 1;

    private static void scheduleRun() {
        // Returns early while a run is in progress or while the current time is before
        // lastRunTime. With lastRunTime still 0, the time check never blocks.
        if (running) {
            return;
        }
        if (System.currentTimeMillis() < lastRunTime) {
            return;
        }
        ThreadPools.executor.submit(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                current.getName();

                // running is set inside the pooled task, not at submit time.
                running = true;
                runTask();
                running = false;
            }
        });
    }

    private static AtomicBoolean started = new AtomicBoolean(false);

    private static void runNativeTask() {
        gdtadv.getVresult(449, 1);
    }
    
}
