/*
 * Maps integer upgrade-mode codes to mode classes and builds a new mode object for each request by
 * reflection. getModeInstance checks its arguments, gets the shared factory from the lazily
 * created singleton holder, and calls createNewInstance. createNewInstance looks up the class in
 * the map that init() fills during construction and invokes that class's (Context, AppUpdateInfo,
 * int) constructor. An unknown code and any reflective failure both surface as
 * UpgradeManagerNoModeException. releaseInsatnce drops the held factory, so the next request
 * builds a new one and refills the map.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.Singleton;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 升级模式工厂类
 *
 * Creates UpgradeModeBase subclasses by mode code. A new mode has to be
 * registered in init() with its mode code.
 */
public class UpgradeModeInstanceFactory {
    public static final String TAG = "UpgradeModeInstanceFactory";

    /**
     * Holder whose newInstance builds the factory; getModeInstance casts the object it returns
     * back to this type.
     */
    private static final Singleton sSingletonInstance = new Singleton() {

        @Override
        protected Object newInstance() {
            return new UpgradeModeInstanceFactory();
        }

    };

    /**
     * Raw map from boxed Integer mode code to mode Class; it stays null until init() runs from the
     * constructor.
     */
    private Map mMap = null;

    UpgradeModeInstanceFactory() {
        init();
    }

    @SuppressWarnings("unchecked")
    private UpgradeModeBase createNewInstance(int mode, Context context, AppUpdateInfo appInfo,
            int callingType) {
        LogPrinter.print(TAG, "createNewInstance:", mode);
        // mode is autoboxed to Integer, matching the Integer keys put in init(); for example 3
        // yields UpgradeModeForce, while 4 yields null and the exception below.
        Class aClass = (Class) mMap.get(mode);
        if (aClass == null) {
            throw new UpgradeManagerNoModeException("new mode!!! add it to the UpgradeManager. Mode code:" + mode);
        } else {
            try {
                // A registered class must declare a constructor taking exactly (Context,
                // AppUpdateInfo, int); otherwise NoSuchMethodException falls through to the
                // generic catch below.
                Constructor constructor = aClass.getDeclaredConstructor(Context.class,
                        AppUpdateInfo.class, int.class);
                LogPrinter.print(TAG, "createNewInstance", aClass.getSimpleName());
                return (UpgradeModeBase) constructor.newInstance(context, appInfo, callingType);
            } catch (InstantiationException e) {
                LogPrinter.print("InstantiationException:" + e.getMessage());
                throw new UpgradeManagerNoModeException(
                        "new mode!!! construct new instance failed, add it to the UpgradeManager");
            } catch (IllegalAccessException e2) {
                LogPrinter.print("IllegalAccessException:" + e2.getMessage());
                throw new UpgradeManagerNoModeException(
                        "new mode!!! construct new instance failed, add it to the UpgradeManager");
            } catch (IllegalArgumentException e3) {
                LogPrinter.print("IllegalArgumentException:" + e3.getMessage());
                throw new UpgradeManagerNoModeException(
                        "new mode!!! construct new instance failed, add it to the UpgradeManager");
            } catch (InvocationTargetException e4) {
                LogPrinter.print("InvocationTargetException" + e4.getMessage());
                throw new UpgradeManagerNoModeException(
                        "new mode!!! construct new instance failed, add it to the UpgradeManager");
            } catch (Exception e5) {
                throw new UpgradeManagerNoModeException(
                        "new mode!!! construct new instance failed, add it to the UpgradeManager");
            }
        }
    }

    public static UpgradeModeBase getModeInstance(int mode, Context context,
            AppUpdateInfo appInfo, int callingType) {
        // Null arguments are rejected before the singleton is touched, so a bad call neither
        // creates the factory nor builds a mode.
        if (context == null || appInfo == null) {
            throw new UpgradeManagerParametersNullException(
                    "UpgradeModeInstanceFactory  parameter context or appinfo is null");
        } else {
            return ((UpgradeModeInstanceFactory) sSingletonInstance.getInstance())
                    .createNewInstance(mode, context, appInfo, callingType);
        }
    }

    /**
     * Registers every supported mode; a new mode class needs an entry here under its code, as
     * UpgradeModeNormal is stored under 1, the value its getUpgradeModeCode returns.
     */
    private void init() {
        mMap = new HashMap();
        mMap.put(1, UpgradeModeNormal.class);
        mMap.put(3, UpgradeModeForce.class);
        mMap.put(2, UpgradeModeSlientDownloadNotifySetup.class);
    }

    public static void releaseInsatnce() {
        sSingletonInstance.releaseInstance();
    }

}
