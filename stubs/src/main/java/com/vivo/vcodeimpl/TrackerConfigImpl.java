// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// what set-up was given: the context, the app's module (its package name), component modules, identifier flags.
package com.vivo.vcodeimpl;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackerConfigImpl {
    private static final String TAG = RuleUtil.genTag("TrackerConfigImpl");
    private static final TrackerConfigImpl INSTANCE = new TrackerConfigImpl();

    private volatile Context context;
    private volatile String moduleId;
    private volatile IIdentifier identifier;
    private volatile boolean initialized;
    private volatile boolean logLimit;
    private final Map<String, ModuleInfo> components = new ConcurrentHashMap<>();
    private final Map<String, Integer> identifierFlags = new ConcurrentHashMap<>();

    private TrackerConfigImpl() { }

    public static TrackerConfigImpl getInstance() { return INSTANCE; }

    public void init(Context context, boolean debug, IIdentifier identifier) {
        if (context == null) return;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        stubsupport.AppContext.set(this.context);
        this.moduleId = this.context.getPackageName();
        this.identifier = identifier;
        initialized = true;
        LogUtil.i(TAG, "init " + moduleId + " debug " + debug);
    }

    public void initByComponent(Context context, boolean debug, ModuleInfo moduleInfo) {
        if (context == null || moduleInfo == null) return;
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            stubsupport.AppContext.set(this.context);
        }
        components.put(String.valueOf(moduleInfo.getModuleId()), moduleInfo);
        initialized = true;
        LogUtil.i(TAG, "initByComponent " + moduleInfo);
    }

    public void setIdentifier(String moduleId, int flags) { if (moduleId != null) identifierFlags.put(moduleId, flags); }

    public int getIdentifierFlags(String moduleId) {
        Integer f = moduleId == null ? null : identifierFlags.get(moduleId);
        return f == null ? 0 : f;
    }

    public void setLogLimit(boolean limit) { logLimit = limit; }

    public boolean isLogLimit() { return logLimit; }

    public boolean isInitialized() { return initialized; }

    public Context getContext() { return context != null ? context : stubsupport.AppContext.get(); }

    public String getModuleId() { return moduleId; }

    public IIdentifier getIdentifier() { return identifier; }

    public ModuleInfo getComponent(String moduleId) { return moduleId == null ? null : components.get(moduleId); }
}
