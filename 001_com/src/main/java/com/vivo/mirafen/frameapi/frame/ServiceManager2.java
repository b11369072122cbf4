/*
 * Name-keyed registry of Initializable services, built by initServices and read through getService
 * or findService, which return null for names not registered. initServices builds each entry of a
 * fixed name-to-class table by reflection and skips classes that are absent or fail to construct.
 * Only after all are stored does it call init on each one.
 */
package com.vivo.mirafen.frameapi.frame;

import android.content.Context;

import app.log.AppLog;
import app.lifecycle.Initializable;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ServiceManager2 {
    private static ServiceManager2 instance;
    private HashMap<String, Initializable> services = new HashMap<String, Initializable>();

    private ServiceManager2() {
    }

    public static ServiceManager2 getInstance() {
        if (instance == null) {
            synchronized (ServiceManager2.class) {
                if (instance == null) {
                    instance = new ServiceManager2();
                }
            }
        }
        return instance;
    }

    private Class loadClass(String className) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            AppLog.errorWithThrowable("ServiceManager", "loadClass：", e);
        }
        return aClass;
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller's assignment, not here.
     */
    public <T extends Initializable> T getService(String name) {
        return (T) services.get(name);
    }

    /**
     * The service registered under this name, or null; callers cast it to the interface they need.
     */
    public Initializable findService(String name) {
        return services.get(name);
    }

    public void initServices(Context context) {
        // A HashMap keeps no insertion order, so services are built and initialized in no defined
        // order.
        HashMap<String, String> list = new HashMap<>();
        list.put("cardstore", "com.vivo.mirafen.appletstore.CardStoreService");
        list.put("setting", "com.vivo.mirafen.settings.SettingService");
        // MainAppService and OperationService stand only under the older com.vivo.hiboard root.
        list.put("mainapp", "com.vivo.hiboard.MainAppService");
        list.put("operation", "com.vivo.hiboard.operation.OperationService");
        list.put("joviCard", "com.vivo.mirafen.card.cardimpl.recommandcard.JovicardService");
        list.put("newsService", "com.vivo.mirafen.news.NewsService");
        list.put("widgetService", "com.vivo.mirafen.card.WidgetCardService");


        Class<?> aClass;
        Initializable service;
        Constructor constructor;
        for (Map.Entry<String, String> entry : list.entrySet()) {
            aClass = loadClass(entry.getValue());
            if (aClass == null) {
                continue;
            }

            try {
                // Needs a public no-arg constructor. On any failure it logs and retries with
                // Class.newInstance; if that also fails, it logs again and stores nothing for that
                // name.
                constructor = aClass.getConstructor();
                constructor.setAccessible(true);
                service = (Initializable) constructor.newInstance();
                services.put(entry.getKey(), service);
            } catch (Exception e) {
                AppLog.errorWithThrowable("ServiceManager", "initServices constructor：", e);

                try {
                    services.put(entry.getKey(), (Initializable) aClass.newInstance());
                } catch (Exception e1) {
                    AppLog.errorWithThrowable("ServiceManager", "initServices aClass：", e1);
                }
            }

        }

        // init runs only once every service is stored, so one service's init can look up another.
        // Calling initServices again replaces each rebuilt instance and reruns init on every
        // stored entry.
        for (String key : services.keySet()) {
            Initializable value = services.get(key);
            if (value != null) {
                value.init();
            }
        }
    }
}
