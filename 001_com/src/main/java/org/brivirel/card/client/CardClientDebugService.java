/*
 * Adapts CardDebugService calls onto an object of unknown type by invoking, through ReflectUtil,
 * the method of the same name and parameter types on it. Each lifecycle call is forwarded as is,
 * and any exception is logged and replaced by a default: null, false or 0. setCardDebugHost is the
 * one call that wraps its argument first. It uses a CardClientDebugHost loaded through the class
 * loader from CardUtils, so the target receives that wrapper rather than the caller's object.
 */
package org.brivirel.card.client;

import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Constructor;

import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;
import tips.util.ReflectUtil;

public class CardClientDebugService implements CardDebugService {
    private static final String TAG = "CardClientDebugService";
    /**
     * Target of every reflective call, set once by the constructor and not checked for null here.
     * A null proxy makes each call throw inside its try, so it falls back to its default.
     */
    private Object proxy;

    public CardClientDebugService(Object proxy) {
        this.proxy = proxy;
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            return (IBinder) ReflectUtil.invoke(proxy.getClass(), proxy, "onBind",
                    new Class[]{Intent.class}, intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "onBind", e);
        }
        return null;
    }

    @Override
    public void onCreate() {
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "onCreate");
        } catch (Exception e) {
            LogUtils.e(TAG, "onCreate", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            ReflectUtil.invoke(proxy.getClass(), proxy, "onDestroy");
        } catch (Exception e) {
            LogUtils.e(TAG, "onDestroy", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The proxy's return value is not read, so the method returns 0 whether the call
            // succeeds or fails.
            ReflectUtil.invoke(proxy.getClass(), proxy, "onStartCommand",
                    new Class[]{Intent.class, int.class, int.class}, intent, flags,
                    startId);
        } catch (Exception e) {
            LogUtils.e(TAG, "onStartCommand", e);
        }
        return 0;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            // A null or non-Boolean result fails the cast or unboxing, and the catch turns that
            // into false.
            return (Boolean) ReflectUtil.invoke(proxy.getClass(), proxy, "onUnbind",
                    new Class[]{Intent.class}, intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "onUnbind", e);
        }
        return false;
    }

    @Override
    public void setCardDebugHost(CardDebugHost cardDebugHost) {
        try {
            ClassLoader classLoader = CardUtils.getClassLoader();
            if (classLoader != null) {
                // The wrapper class and the parameter type come from the same loader. The lookup
                // is therefore made against that loader's CardDebugHost, not necessarily the class
                // imported here. With a null loader no host is set and only a debug line is
                // logged.
                Class cardDebugHostImplClass = classLoader
                        .loadClass("org.brivirel.card.client.CardClientDebugHost");
                Class[] types = new Class[]{
                        classLoader.loadClass("org.brivirel.card.api.debug.CardDebugHost")};
                Constructor<?> constructor = cardDebugHostImplClass.getConstructor(Object.class);
                ReflectUtil
                        .invoke(proxy.getClass(), proxy, "setCardDebugHost", types,
                                constructor.newInstance(cardDebugHost));
            } else {
                LogUtils.d(TAG, "setCardDebug.classLoader null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setCardDebug", e);
        }
    }
}
