/*
 * Hosts a game card view whose class lives in another installed package. The constructor builds a
 * plugin context for that package and records whether the package declares card support.
 * getGameRootView then loads GameCardView through the plugin context's class loader and calls its
 * static create method. onPause, onResume and onRelease pass lifecycle calls to the returned view
 * by reflection. mPluginContext and mGameCardView are the shared state: the lifecycle methods do
 * nothing until getGameRootView has produced a view, and onRelease clears it. Each public method
 * except isSupportGameCard throws unless called on the main thread.
 */
package com.vivo.hybrid.game.cardsdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hybrid.game.vlog.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GameCard implements GameCardInterface {

    private static final String TAG = "GameCard";
    private static final String GAME_CARD_VIEW_CLASS_NAME = "com.vivo.hybrid.game.GameCardView";

    private static final String METHOD_CREATE = "create";
    private static final String METHOD_PAUSE = "onPause";
    private static final String METHOD_RESUME = "onResume";
    private static final String METHOD_RELEASE = "onRelease";

    /**
     * Passed unchanged as the final int argument of the plugin's create method.
     */
    private static final int API_VERSION = 3;
    private static final String HYBRID_PKG_NAME = "com.vivo.hybrid";
    /**
     * Reflective handles for onResume and onPause, looked up on first use and then reused;
     * onRelease looks its method up on every call.
     */
    private Method mResumeMethod = null;
    private Method mPauseMethod = null;
    /**
     * View returned by the plugin's create. It is null before getGameRootView succeeds and after
     * onRelease, and the lifecycle methods return early while it is null.
     */
    private View mGameCardView;
    private Context mHostContext;
    private String mHostPkgName;
    private String mAppId;
    /**
     * Set once in the constructor; it stays false if the constructor returned early or its setup
     * threw.
     */
    private boolean isSupportGameCard;
    /**
     * Wrapper around the platform package context. initHybridContext sets it at most once, and it
     * supplies the class loader for every reflective lookup of GameCardView.
     */
    private Context mPluginContext;

    /**
     * Returns with every field unset when context is null or gameId is empty or the literal text
     * "null"; such an instance returns null from getGameRootView and false from isSupportGameCard.
     * Exceptions from the setup below are logged, not thrown.
     */
    public GameCard(String packageName, Context context, String gameId) {
        if (context == null) {
            LogUtils.e(TAG, "GameCard params error context is null !!");
            return;
        }
        if(TextUtils.isEmpty(gameId) || "null".equals(gameId) || context == null) {
            LogUtils.e(TAG, "GameCard params error context " + context + " gameId " + gameId);
            return;
        }

        try {
            mHostContext = context;
            mAppId = gameId;

            mHostPkgName = packageName;
            // Both calls read the host context, so it must be assigned first.
            initHybridContext(mHostContext);
            isSupportGameCard = HybridUtil.isSupportGameCard(this.mHostContext);
        } catch(Exception e) {
            LogUtils.e(TAG, "GameCard error: ", e);
        }
    }


    /**
     * 游戏卡片，根据appId显示游戏卡片view
     */
    @Override
    public View getGameRootView(String gameId, GameCardRuntimeListener listener) {
        if (!HybridUtil.isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        try {
            LogUtils.d(TAG, "getGameRootView");
            // Null when the constructor returned early or initHybridContext failed, for example
            // because the signature check rejected the platform package.
            if (mPluginContext == null || mHostContext == null) {
                LogUtils.e(TAG, "mPluginContext " + mPluginContext + " mHostContext " + mHostContext);
                return null;
            }
            // Passing false defers static initialisation of the class until create is invoked.
            Class clazz = Class.forName(GAME_CARD_VIEW_CLASS_NAME, false, mPluginContext.getClassLoader());
            // the static create method is resolved by the host context type
            Method method = null;
            // An Activity host selects the overload whose second parameter is Activity, and any
            // other Context selects the Context overload. If the plugin lacks the chosen overload,
            // NoSuchMethodException is logged and the method returns null.
            if(mHostContext instanceof Activity) {
               method = clazz.getDeclaredMethod(METHOD_CREATE, new Class[]{String.class, Activity.class, Context.class, String.class, Object.class, int.class});
            } else {
                method = clazz.getDeclaredMethod(METHOD_CREATE, new Class[]{String.class, Context.class, Context.class, String.class, Object.class, int.class});
            }
            // The receiver argument is ignored because create is static. A second call overwrites
            // the stored view.
            mGameCardView = (View) method.invoke(clazz, mHostPkgName, mHostContext, mPluginContext, gameId, listener, API_VERSION);
            LogUtils.d(TAG, "getGameRootView mHostPkgName : " + mHostPkgName + " appId " + gameId);
            LogUtils.d(TAG, "mGameCardView " + mGameCardView + " mPluginContext ClassLoader: " + this.mPluginContext.getClassLoader());
            LogUtils.d(TAG, "mHostContext ClassLoader: \n" + mHostContext.getClassLoader());
            return mGameCardView;
        } catch (Exception e) {
            LogUtils.e(TAG, "exception", e);
        }
        return null;
    }

    /**
     * Builds mPluginContext once; later calls return at once. The host and platform packages must
     * share a signing certificate, otherwise the SecurityException reaches the outer catch and
     * mPluginContext stays null. A package context is then created, and hidden LoadedApk fields
     * are adjusted by reflection. Failures in that adjustment are only logged, and the wrapper is
     * still created.
     */
    public void initHybridContext(Context context) {
        if (mPluginContext != null) {
            return;
        }
        LogUtils.d(TAG, "hybridContext is null, start create");
        if (context != null) {
            try {
                int version = Build.VERSION.SDK_INT;
                // SDK level 25 takes a separate path both in the context flags and in the fields
                // changed below.
                boolean isOreo7110 = version == 25;
                if (context.getPackageManager().checkSignatures(context.getPackageName(), HYBRID_PKG_NAME)
                        != PackageManager.SIGNATURE_MATCH) {
                    throw new SecurityException(HYBRID_PKG_NAME + " is not signed like " + context.getPackageName());
                }
                // On SDK level 25 the include-code flag is left out here. Instead, mIncludeCode is
                // set to true on the LoadedApk below and its mClassLoader is set to null.
                Context packageContext = context.getApplicationContext().createPackageContext(HYBRID_PKG_NAME,
                        isOreo7110 ? Context.CONTEXT_IGNORE_SECURITY
                                    : Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                try {
                    LogUtils.d(TAG, "initHybridContext register");
                    // ContextImpl and LoadedApk are hidden framework classes. A missing class or
                    // field lands in the inner catches without stopping the wrapper from being
                    // built.
                    Class<?> contextImplClass = GameCard.class.getClassLoader().loadClass("android.app.ContextImpl");
                    Field field = contextImplClass.getDeclaredField("mPackageInfo");
                    field.setAccessible(true);
                    // context 为com.vivo.hybrid 的context并赋值为他的field
                    Object loadedApk = field.get(packageContext);

                    Class<?> loadedApkClass = GameCard.class.getClassLoader().loadClass("android.app.LoadedApk");
                    Field mRegisterField = null;
                    if(isOreo7110) {
                        LogUtils.d(TAG, "change LoadedApk mIncludeCode/mClassLoader value");
                        Field mIncludeCode = loadedApkClass.getDeclaredField("mIncludeCode");
                        mIncludeCode.setAccessible(true);
                        mIncludeCode.setBoolean(loadedApk, true);

                        Field mClassLoader = loadedApkClass.getDeclaredField("mClassLoader");
                        mClassLoader.setAccessible(true);
                        mClassLoader.set(loadedApk, null);
                    } else {
                        LogUtils.d(TAG, "change LoadedApk mRegisterPackage value");
                        mRegisterField = loadedApkClass.getDeclaredField("mRegisterPackage");
                        mRegisterField.setAccessible(true);
                        mRegisterField.setBoolean(loadedApk, false);
                    }

                    LogUtils.d(TAG, "initHybridContext register success");
                } catch (ClassNotFoundException e) {
                    LogUtils.e(TAG, "initHybridContext ClassNotFoundException", e);
                } catch (NoSuchFieldException e) {
                    LogUtils.e(TAG, "initHybridContext NoSuchFieldException", e);
                } catch (IllegalAccessException e) {
                    LogUtils.e(TAG, "initHybridContext IllegalAccessException", e);
                } catch (Exception e) {
                    LogUtils.e(TAG, "initHybridContext Exception", e);
                }
                // getApplicationContext returns the wrapper itself, so plugin code asking for the
                // application context gets the platform package's context rather than the host
                // application's.
                mPluginContext = new ContextWrapper(packageContext) {
                    @Override
                    public Context getApplicationContext() {
                        return this;
                    }
                };
            } catch (Exception e) {
                LogUtils.e(TAG, "initHybridContext err: ", e);
            }
        } else {
            LogUtils.d(TAG, "context is null, create failed");
        }
    }

    @Override
    public boolean isSupportGameCard() {
        // Returns the value computed in the constructor without checking the package again.
        return isSupportGameCard;
    }

    /**
     * 游戏卡片，界面pause时，调用游戏卡片onPause
     */
    @Override
    public void onPause() {
        if (!HybridUtil.isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        LogUtils.i(TAG, "onPause");
        // Only logs, doing nothing else, before getGameRootView has produced a view or after
        // onRelease.
        if (mGameCardView == null) {
            LogUtils.e(TAG, "onResume but mGameCardView not init");
            return;
        }
        try {
            // The method is looked up only on the first pause and cached.
            if(mPauseMethod == null) {
                Class clazz = Class.forName(GAME_CARD_VIEW_CLASS_NAME, false, mPluginContext.getClassLoader());
                Method method = clazz.getDeclaredMethod(METHOD_PAUSE, new Class[]{});
                mPauseMethod = method;
            }
            // An exception thrown by the plugin's onPause arrives wrapped in
            // InvocationTargetException and is only logged.
            mPauseMethod.invoke(mGameCardView);
        } catch (Exception e) {
            LogUtils.i(TAG, "exception", e);
        }
    }

    /**
     * 游戏卡片，界面resume时，调用游戏卡片onResume
     */
    @Override
    public void onResume() {
        if (!HybridUtil.isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        LogUtils.i(TAG, "onResume");
        if (mGameCardView == null) {
            LogUtils.e(TAG, "onResume but mGameCardView not init");
            return;
        }
        try {
            // Same lazy lookup and caching as onPause, on a separate field.
            if(mResumeMethod == null) {
                Class clazz = Class.forName(GAME_CARD_VIEW_CLASS_NAME, false, mPluginContext.getClassLoader());
                Method method = clazz.getDeclaredMethod(METHOD_RESUME, new Class[]{});
                mResumeMethod = method;
            }
            mResumeMethod.invoke(mGameCardView);
        } catch (Exception e) {
            LogUtils.i(TAG, "exception", e);
        }
    }

    @Override
    public void onRelease() {
        if (!HybridUtil.isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        LogUtils.i(TAG, "onRelease");
        if (mGameCardView == null) {
            LogUtils.e(TAG, "onResume but mGameCardView not init");
            return;
        }
        // The plugin's onRelease runs first; the view is then detached from its parent and the
        // reference dropped. If the invoke throws, the view stays attached and stored, so a later
        // call tries again.
        try {
            Class clazz = Class.forName(GAME_CARD_VIEW_CLASS_NAME, false, mPluginContext.getClassLoader());
            Method method = clazz.getDeclaredMethod(METHOD_RELEASE, new Class[]{});
            method.invoke(mGameCardView);
            ViewGroup parent = (ViewGroup)mGameCardView.getParent();
            if(parent != null) {
                parent.removeView(mGameCardView);
            }
            mGameCardView = null;
        } catch (Exception e) {
            LogUtils.i(TAG, "exception", e);
        }
    }
}
