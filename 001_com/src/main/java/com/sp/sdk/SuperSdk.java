/*
 * Process-wide SDK entry point that records the module and super-process contexts and hands out
 * manager objects once initialised. Callers pick optional service builders with the useSuper
 * methods, then call init or initAsync. performDoInit runs the common builder first, which fills
 * moduleBaseContext and superContext, and then each chosen builder in slot order 0 to 2. The
 * manager getters return null until that first step has set moduleBaseContext, and the process
 * name and ROM check are taken once, when the singleton is created.
 */
package com.sp.sdk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;

import com.sp.sdk.log.SdkLog;
import com.sp.sdk.reflect.FtBuildDelegate;
import com.sp.sdk.threadpool.Job;
import com.sp.sdk.threadpool.ThreadPool;
import com.sp.sdk.util.ProcessUtil;

public class SuperSdk {
    public static boolean HIGHER_THAN_ROM13;
    /**
     * performDoInit visits slots 0 to 2 of mBuilders in index order, so RMS initialises before AMS
     * and AMS before PMS.
     */
    private static final int BUILDER_INDEX_LAST = 2;
    private static final int BUILDER_INDEX_FIRST = 0;
    private static final int BUILDER_INDEX_RMS = 0;
    private static final int BUILDER_INDEX_AMS = 1;
    private static final int BUILDER_INDEX_PMS = 2;
    private final CommonBuilder mCommonBuilder = new CommonBuilder();
    private SparseArray<Buildable> mBuilders = new SparseArray();
    private String modulePackageName;

    public interface InitCallBack {

        void onInitCallBack(int retCode);
    }

    private static class Instance {

        private static final SuperSdk INSTANCE = new SuperSdk();
    }

    public static SuperSdk getInstance() {
        return Instance.INSTANCE;
    }

    private class CommonBuilder extends Buildable {
        private CommonBuilder() {

        }

        @Override
        public boolean needInitAsync() {
            return false;
        }

        @Override
        public int doInit(boolean runningOnSuper, final Application application) {
            // These two assignments happen before the super application lookup, so the module
            // context and package name stay set even when doInit then returns 2.
            moduleBaseContext = application.getBaseContext();
            modulePackageName = moduleBaseContext.getPackageName();
            // Outside the super process the module's own context is reused as the super context;
            // inside it, the super application must be found or init fails with 2.
            if (!runningOnSuper) {
                superContext = moduleBaseContext;
            } else {
                ContextWrapper contextWrapper = ProcessUtil.getSuperApplication();
                if (contextWrapper == null) {
                    return 2;
                }
                superContext = contextWrapper.getBaseContext();
            }
            isInited = true;
            return 0;
        }
    }

    /**
     * Returns 0 on success, 4 for a null application, 5 if the common builder or any chosen
     * builder is already initialised, 3 when a synchronous call meets a builder that needs async
     * init, or else the first non-zero code from a doInit. Steps stop at the first failure, so
     * earlier steps stay initialised: a synchronous init that hits 3 at slot 1 has already set the
     * contexts and run slot 0, and a second call then returns 5.
     */
    private int performDoInit(boolean asyn, Application application) {
        if (application == null) {
            return 4;
        }
        if (mCommonBuilder.isInited()) {
            return 5;
        }
        int ret = mCommonBuilder.doInit(RUN_ON_SPS, application);
        if (0 != ret) {
            return ret;
        }
        for (int i = BUILDER_INDEX_FIRST; i <= BUILDER_INDEX_LAST; i++) {
            // Slots never chosen through useSuperRms, useSuperAms or useSuperPms hold null and are
            // skipped.
            Buildable builder = mBuilders.get(i, null);
            if (builder != null) {
                if (builder.isInited()) {
                    return 5;
                } else if (!asyn && builder.needInitAsync()) {
                    return 3;
                }
                ret = builder.doInit(RUN_ON_SPS, application);
                if (0 != ret) {
                    return ret;
                }
            }
        }
        return 0;
    }

    private Context moduleBaseContext;
    private Context superContext;
    private final String CUR_PROCESS_NAME;
    private final boolean RUN_ON_SPS;

    private SuperSdk() {
        CUR_PROCESS_NAME = ProcessUtil.getCurrentProcessNameByActivityThread();
        // Compares the current process name with one fixed name to decide whether the SDK runs
        // inside the super process; this flag is passed to every builder's doInit.
        RUN_ON_SPS = "com.vivo.sps".equals(CUR_PROCESS_NAME);
        SdkLog.i("SuperSdk, curretnProcessName:" + CUR_PROCESS_NAME);
        HIGHER_THAN_ROM13 = FtBuildDelegate.getInstance().isRom13OrHigher();
    }

    public synchronized Context getModuleContext() {
        return moduleBaseContext;
    }

    public synchronized String getModulePackageName() {
        return this.modulePackageName;
    }

    public SpPerfDataManager getPerfDataManager() {
        if (moduleBaseContext == null) {
            return null;
        }
        return ManagerFactory.createPerfDataManager();
    }

    public SpProtectManager getProtectManager() {
        if (moduleBaseContext == null) {
            return null;
        }
        return ManagerFactory.createProtectManager();
    }

    public SpSceneEventManager getSceneEventManager() {
        if (moduleBaseContext == null) {
            return null;
        }
        return ManagerFactory.createSceneEventManager();
    }

    public SpSpeedUpManager getSpeedupManager() {
        if (moduleBaseContext == null) {
            return null;
        }
        return ManagerFactory.createSpeedUpManager();
    }

    public synchronized Context getSuperContext() {
        // Lazily fills superContext when init has not set it, so callers such as SuperCaller can
        // still reach the super application's context.
        if (superContext == null
                && ProcessUtil.getSuperApplication() != null) {
            superContext = ProcessUtil.getSuperApplication().getBaseContext();
        }
        return superContext;
    }

    public SpSystemStateManager getSystemStateManager() {
        if (moduleBaseContext == null) {
            return null;
        }
        return ManagerFactory.createSystemStateManager();
    }

    public int init(Application application) {
        return performDoInit(false, application);
    }

    public void initAsync(final Application application, final InitCallBack callBack) {
        ThreadPool.getInstance().submit(new Job<Object>() {
            @Override
            public Object doJob() {
                // The callback runs on the pool thread with performDoInit's code; asyn true lets
                // builders that need async init proceed instead of returning 3.
                callBack.onInitCallBack(performDoInit(true, application));
                return null;
            }
        });
    }

    public boolean isRom13OrHigher() {
        return HIGHER_THAN_ROM13;
    }

    public boolean isRunOnSuperProcess() {
        return RUN_ON_SPS;
    }

    public synchronized SuperSdk useSuperAms() {
        // Choosing a slot again replaces its builder, and each of these returns this so calls can
        // be chained before init.
        mBuilders.put(BUILDER_INDEX_AMS, new DefaultBuilder());
        return this;
    }

    public synchronized SuperSdk useSuperPms() {
        mBuilders.put(BUILDER_INDEX_PMS, new DefaultBuilder());
        return this;
    }

    public synchronized SuperSdk useSuperRms() {
        mBuilders.put(BUILDER_INDEX_RMS, new DefaultBuilder());
        return this;
    }
}
