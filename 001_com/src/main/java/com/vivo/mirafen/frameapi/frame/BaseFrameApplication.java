/*
 * Root Application that builds a fixed set of module application objects by reflection and passes
 * each lifecycle callback on to them in list order. attachBaseContext creates the modules, then
 * has ServiceManager2 create and initialize its services, then hands the base context to each
 * module. onCreate later publishes this instance statically and runs each module's onCreate.
 * Classes that are missing or cannot be built are logged and left out, so there may be fewer
 * modules than names.
 */
package com.vivo.mirafen.frameapi.frame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.log.AppLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class BaseFrameApplication extends Application {
    private static final String TAG = "BaseFrameApplication";

    /**
     * Set in onCreate and null before that, so code running during attachBaseContext cannot rely
     * on it.
     */
    public static Application mApplication;

    /**
     * Filled only by createModuleApplication; every forwarding loop below walks it in this
     * insertion order.
     */
    private ArrayList<BaseModuleApplication> mModuleApplications = new ArrayList<BaseModuleApplication>();

    /**
     * Tries a public constructor taking a Context first. If the lookup, the call or the cast
     * fails, it falls back to the no-arg constructor. For example, a module with only a no-arg
     * constructor throws NoSuchMethodException here and is then built by the fallback.
     */
    private void createModuleApplication(Context base) {
        ArrayList<String> list = new ArrayList<>();
        list.add("com.vivo.mirafen.BaseApplication");
        list.add("com.vivo.mirafen.news.NewsApplication");
        list.add("com.vivo.mirafen.appletstore.CardStoreApplication");
        list.add("com.vivo.mirafen.settings.SettingApplication");
        list.add("com.vivo.mirafen.operation.OperationApplication");
        list.add("com.vivo.mirafen.video.ShortVideoApplication");
        list.add("com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication");
        list.add("com.vivo.mirafen.testhepler.DevKitApplication");
        list.add("com.vivo.mirafen.card.WidgetCardApplication");

        BaseModuleApplication baseModuleApplication = null;
        Class<?> aClass;
        Constructor constructor;
        for (String value : list) {
            aClass = loadClass(value);

            // loadClass has already logged the missing class, so the name is just skipped.
            if (aClass == null) {
                continue;
            }

            try {
                constructor = aClass.getConstructor(Context.class);
                constructor.setAccessible(true);
                baseModuleApplication = (BaseModuleApplication) constructor.newInstance(base);
                mModuleApplications.add(baseModuleApplication);
            } catch (Exception e) {
                try {
                    // Every listed class must extend BaseModuleApplication. A failed cast here is
                    // not caught and escapes attachBaseContext, while access and instantiation
                    // errors are only logged.
                    baseModuleApplication =  (BaseModuleApplication) aClass.newInstance();
                    mModuleApplications.add(baseModuleApplication);
                } catch (IllegalAccessException illegalAccessException) {
                    AppLog.errorWithThrowable(TAG, "createModuleApplication IllegalAccessException：", illegalAccessException);
                } catch (InstantiationException instantiationException) {
                    AppLog.errorWithThrowable(TAG, "createModuleApplication InstantiationException：", instantiationException);
                }
            }
        }
    }

    /**
     * Only ClassNotFoundException is caught; it is logged and becomes a null result.
     */
    private Class loadClass(String className) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            AppLog.error(TAG, "loadClass：" + e.getMessage());
        }
        return aClass;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        createModuleApplication(base);
        // Services are created and initialized before any module's attachBaseContext runs, so
        // modules can already look them up there.
        ServiceManager2.getInstance().initServices(base);

        for (BaseModuleApplication moduleApplication : mModuleApplications) {
            moduleApplication.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (BaseModuleApplication moduleApplication : mModuleApplications) {
            moduleApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the module loop, so each module's onCreate can already read it.
        mApplication = this;
        try {
            // RxJava 2 reads these properties when its scheduler classes load, so they only take
            // effect if set before first use. A value of 3600 seconds makes the purge run hourly.
            System.setProperty("rx2.purge-enabled", "true");
            System.setProperty("rx2.purge-period-seconds", "3600");
        } catch (Exception e) {
            AppLog.info(TAG, "onCreate: e = " + e);
        }
        for (BaseModuleApplication moduleApplication : mModuleApplications) {
            moduleApplication.onCreate();
            // Each module's onCreate runs before setBaseApplication hands it this application.
            moduleApplication.setBaseApplication(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (BaseModuleApplication moduleApplication : mModuleApplications) {
            moduleApplication.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (BaseModuleApplication moduleApplication : mModuleApplications) {
            moduleApplication.onTerminate();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed unchanged to every module after the framework's own handling.
        for (BaseModuleApplication moduleApplication : mModuleApplications) {
            moduleApplication.onTrimMemory(level);
        }
    }
}
