/*
 * Decides whether the WebView layer runs on the V5 core or the system one, and records the outcome
 * as an error code in InitErrorState. Builder collects the core type, load type, default-enable
 * and server-check options. build initializes CoreLoader, gets a class loader for the core and
 * hands it to WebViewV5Delegate. build then stores a code, and for PLUGIN loads it starts a server
 * check. useV5 and getErrorCode combine that stored code with the sEnableV5 switch, so they
 * reflect the last build together with any later setEnableV5 call.
 */
package com.vivo.v5.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.vivo.v5.common.LogUtil2;
import com.vivo.v5.common.loader.ApkHelper;
import com.vivo.v5.common.loader.CoreLoader;
import com.vivo.v5.common.loader.InitErrorState;
import com.vivo.v5.extension.ReportManager;

import vivo.util.VLog;

/**
 * 加载入口类
 */
@Keep
public class V5Loader {
    private static final String TAG = "V5Loader";


    /**
     * ERROR_NONE表示正确状态
     */
    public static final int ERROR_NONE         = 0;

    /**
     * App-level switch that useV5 and getErrorCode combine with the stored init state. It starts
     * as true, so a successful build is enough to enable V5.
     */
    private static boolean sEnableV5  = true;

    /**
     * Only stored and read in this class; it defaults to true.
     */
    private static boolean sUseMethodDirect = true;

    /**
     * 加载V5内核类型
     * V5表示使用v5内核，SYSTEM表示使用系统内核
     */
    @Keep
    public enum CoreType {
        V5,
        SYSTEM
    }

    /**
     * 加载类型
     */
    @Keep
    public enum LoadType {
        COMPILED, //编译时加载即内置内核
        PLUGIN    //插件方式加载内核
    }

    /**
     * 检查apk是否完整安装了
     *
     * @return true为安装了，否则为尚未安装
     */
    public static boolean checkApkInstalled() {
        return ApkHelper.isInstalled();
    }

    /**
     * 检查服务端
     */
    public static void checkServer() {
        CoreLoader.checkServer();
    }

    /**
     * 返回builder对象，该对象创建时默认加载内核类型为V5
     * @param context 上下文环境
     * @return builder对象
     */
    public static Builder getBuilder(Context context) {
        // The builder keeps only the application context, so a passed Activity is not retained by
        // it.
        return new Builder(context.getApplicationContext());
    }

    /**
     * 获取加载内核的错误代码
     *
     * @return 加载V5内核的错误码
     */
    public static int getErrorCode() {
        // While the switch is off, this reports code 4 whatever state is stored. build stores the
        // same code for CoreType.SYSTEM.
        if(!sEnableV5) {
            return 4;
        }
        return InitErrorState.getState();
    }

    /**
     * 授予apk权限
     */
    public static void grantApkPermissions() {
        ApkHelper.grantPermissions();
    }

    /**
     * 加载V5内核
     * @param context 上下文环境
     * @return 成功返回true，否则为false
     */
    public static boolean loadV5(Context context) {
        // Uses the V5 core loaded as a plugin, with the builder's default immediate server check.
        return loadV5(context, CoreType.V5, LoadType.PLUGIN);
    }

    /**
     * 值为true表示使用v5内核，否则为false，该方法默认为true
     * @param v5 是否使用v5
     */
    public static void setEnableV5(boolean v5) {
        // These checks only warn. The flag is set in every case, and useV5 still requires a stored
        // state of 0.
        if(CoreLoader.getCore() == null) {
            VLog.w("WebV5", "warn: you should called loadV5 first!");
        }

        if(v5 && InitErrorState.getState() != 0) {
            VLog.w("WebV5", "warn: can't enable v5 for init error "+InitErrorState.getState());
        }

        sEnableV5 = v5;
    }

    /**
     * 设置是否上报内核日志数据
     * @param enable 传入false则不上报
     */
    public static void setReportDataEnable(boolean enable) {
        // The warning is tied to a stored state of -1; the setting is passed on either way.
        if(InitErrorState.getState() == -1) {
            VLog.w(TAG, "should call after v5loader init!");
        }

        ReportManager.setReportDataEnable(enable);
    }

    /**
     * 设置是否上报隐私数据
     * @param enable 传入false则不上报
     */
    public static void setReportPrivacyEnable(boolean enable) {
        if(InitErrorState.getState() == -1) {
            VLog.w(TAG, "should call after v5loader init!");
        }

        ReportManager.setReportPrivacyEnable(enable);
    }

    /**
     * 设置是否使用直接调用的接口，默认为true
     * @param use 是否用直接调用的接口
     */
    public static void setUseMethodDirect(boolean use) {
        sUseMethodDirect = use;
    }

    /**
     * 是否使用直接调用的接口
     * @return 使用直接调用的接口返回true, 否则返回false
     */
    public static boolean useMethodDirect() {
        return sUseMethodDirect;
    }

    /**
     * 当前webview是否使用内核webview，
     * @return true表示使用内核webview ,否则为false
     */
    public static boolean useV5() {
        // Both conditions must hold. For example, setEnableV5(true) after a PLUGIN load that
        // stored a nonzero code still yields false.
        return sEnableV5 && (InitErrorState.getState() == ERROR_NONE);
    }

    /**
     * 加载V5内核
     * @param context 上下文环境
     * @param type 加载内核类型
     * @param loadType 加载方式
     * @return 成功返回true，否则为false
     */
    public static boolean loadV5(Context context, CoreType type, LoadType loadType){
        // A null type or loadType is replaced with V5 or PLUGIN by the setters.
        return getBuilder(context).setCoreType(type).setLoadType(loadType).build();
    }

    @Keep
    public static class Builder {
        private Context mContext;
        private CoreType mCoreType;
        private LoadType mLoadType;

        private boolean mCheckServer;
        /**
         * Passed to CoreLoader.loadCore, so it matters only on the PLUGIN path.
         */
        private boolean mDefaultEnable;

        /**
         * Milliseconds to wait before build's server check. Zero or less runs the check at once on
         * the calling thread.
         */
        private int     mCheckServerDelay;

        private Builder(Context context) {
            mContext = context;
            mCoreType = CoreType.V5;
            mLoadType = LoadType.PLUGIN;
            mCheckServer = true;
            mDefaultEnable = false;
            mCheckServerDelay = 0;
        }

        /**
         * 设置是否检查服务端
         * @param enable true表示检查，否则为false，默认为true
         * @return Builder对象
         */
        public Builder setCheckServer(boolean enable) {
            mCheckServer = enable;
            return this;
        }

        /**
         * @param type 加载内核类型, 默认为V5内核类型
         * @return Builder对象
         */
        public Builder setCoreType(CoreType type) {
            if(type == null) {
                type = CoreType.V5;
            }
            mCoreType = type;
            return this;
        }

        /**
         * 是否默认启用内核
         * @param enable 此参数默认为false
         * @return  Builder对象
         */
        public Builder setDefaultEnable(boolean enable) {
            mDefaultEnable = enable;
            return this;
        }

        /**
         * 设置加载方式
         * @param loadType 加载类型
         * @return Builder对象
         */
        public Builder setLoadType(LoadType loadType) {
            if(loadType == null) {
                loadType = LoadType.PLUGIN;
            }
            mLoadType = loadType;
            return this;
        }

        /**
         * 加载内核
         * @return true为成功，否则为false
         */
        @Keep
        public boolean build() {
            // getApplicationContext can return null, so this path records code 10 and returns
            // before the try block. Because of that, no server check is made.
            if(mContext == null) {
                LogUtil2.error(TAG, "unable use v5 because internal error!");
                InitErrorState.setState(10);
                return false;
            }

            try {
                // mContext is switched to the application context before CoreLoader is initialized
                // with it.
                CoreLoader.init(mContext = mContext.getApplicationContext());

                if(mCoreType == CoreType.V5) {
                    // COMPILED takes the core classes from this class's own loader. It skips
                    // CoreLoader.loadCore and stores success directly.
                    if (mLoadType == LoadType.COMPILED) {
                        InitErrorState.setState(ERROR_NONE);
                        WebViewV5Delegate.initialize(V5Loader.class.getClassLoader());
                        return true;
                    } else {
                        // The state is stored before the result is checked, so getErrorCode
                        // reports loadCore's own code whenever it fails.
                        final int error = CoreLoader.loadCore(mDefaultEnable);
                        InitErrorState.setState(error);

                        if(error == ERROR_NONE) {
                            final ClassLoader clsLoader = CoreLoader.getClassLoader();
                            // A successful load that yields no class loader is downgraded to code
                            // 3, and build returns false.
                            if (clsLoader != null) {
                                WebViewV5Delegate.initialize(clsLoader);
                                return true;
                            }
                            InitErrorState.setState(3);
                        }

                    }
                }else {
                    // For the SYSTEM type, code 4 is stored and build returns false, so useV5
                    // reports false.
                    InitErrorState.setState(4);
                }

            } catch (Exception e) {
                // Any Exception from init, load or delegate setup is recorded as code 10; Errors
                // are not caught here.
                e.printStackTrace();
                InitErrorState.setState(10);
            } finally {
                // finally also runs after the return-true paths, so the check happens on success
                // and on failure. It requires a PLUGIN load and mCheckServer.
                if(mCheckServer && mLoadType == LoadType.PLUGIN) {
                    if(mCheckServerDelay <= 0) {
                        CoreLoader.checkServer();
                    }else {
                        // With a positive delay the check is posted to the main looper, and build
                        // returns without waiting for it.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        final Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                CoreLoader.checkServer();
                            }
                        };
                        handler.postDelayed(task, mCheckServerDelay);
                    }
                }
            }
            // Reached by every path that did not initialize WebViewV5Delegate.
            return false;
        }
    }
}
