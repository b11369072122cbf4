/*
 * Forwards every IPlatformCipher call made on a dynamic proxy to a DefaultPlatformCipher that is
 * created only on first use, and turns every failure into a SecurityKeyException. createProxy
 * builds the proxy around this handler. invoke answers toString itself, runs initTarget under
 * double-checked locking, then calls the real method reflectively.
 */
package com.vivo.seckeysdk.platform;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecLog;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PlatformCipherProxy implements InvocationHandler {

    /**
     * Volatile, so a thread that reads true also sees the target that was written before it.
     */
    private volatile boolean initialized = false;
    private DefaultPlatformCipher target = null;
    private final Context context;

    private PlatformCipherProxy(Context context) {
        this.context = context;
    }

    private void initTarget() {
        // fast check, avoid synchronized lock slow down system
        if (initialized) {
            return;
        }
        synchronized (this) {
            // The second check inside the lock stops two racing threads from both creating the
            // target.
            if (!initialized) {
                SecLog.logInfo("PlatformCipherProxy", "init target");
                target = DefaultPlatformCipher.getInstance(context);
                // This is set even when getInstance returned null, so a null target is never
                // retried and every later call fails with -1000.
                initialized = true;
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws SecurityKeyException {
        // toString is served without creating the target, so logging the proxy has no side effect.
        if (method.getName().equals("toString")) {
            return toString();
        }
        initTarget();
        if (target == null) {
            SecLog.logError("PlatformCipherProxy", "target is null");
            throw new SecurityKeyException("target is null", -1000);
        }
        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            // Unwraps the reflection wrapper so callers get the target method's own exception,
            // rethrown as is when it is a SecurityKeyException and otherwise wrapped with code
            // -1000.
            if (e instanceof InvocationTargetException) {
                e = e.getCause();
            }
            SecLog.logError("PlatformCipherProxy", method.getName() + " invoke error, msg=" + e.toString());
            if (e instanceof SecurityKeyException) {
                throw (SecurityKeyException) e;
            } else {
                throw new SecurityKeyException(e, -1000);
            }
        }
    }

    public static IPlatformCipher createProxy(Context context) {
        if (context == null) {
            return null;
        }
        ClassLoader classLoader = DefaultPlatformCipher.class.getClassLoader();
        if (classLoader == null) {
            SecLog.logError("PlatformCipherProxy", "classLoader is null");
            return null;
        }
        PlatformCipherProxy port = new PlatformCipherProxy(context);
        // The proxy implements only the interfaces that DefaultPlatformCipher declares directly,
        // so the cast needs IPlatformCipher to be among them.
        return (IPlatformCipher) Proxy.newProxyInstance(classLoader,
                DefaultPlatformCipher.class.getInterfaces(), port);
    }

}
