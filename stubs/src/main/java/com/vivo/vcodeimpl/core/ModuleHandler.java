// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// one background looper for the SDK's modules: messages are queued per module name; when one is due it is logged
// (no module of the stand-in handles any).
package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleHandler {
    private static final String TAG = RuleUtil.genTag("ModuleHandler");
    private static volatile ModuleHandler sInstance;
    private final HandlerThread thread;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private ModuleHandler() {
        thread = new HandlerThread("vcode-module");
        thread.start();
    }

    public static ModuleHandler getInstance() {
        if (sInstance == null) {
            synchronized (ModuleHandler.class) {
                if (sInstance == null) sInstance = new ModuleHandler();
            }
        }
        return sInstance;
    }

    private Handler handler(final String module) {
        return handlers.computeIfAbsent(module, m -> new Handler(thread.getLooper(), msg -> {
            LogUtil.d(TAG, "module " + m + " message " + msg.what + " obj " + msg.obj);
            return true;
        }));
    }

    public boolean hasMessages(String module, int what) { return module != null && handler(module).hasMessages(what); }

    public boolean sendMessageDelayed(String module, Message msg, long delayMs) {
        return module != null && msg != null && handler(module).sendMessageDelayed(msg, Math.max(0, delayMs));
    }
}
