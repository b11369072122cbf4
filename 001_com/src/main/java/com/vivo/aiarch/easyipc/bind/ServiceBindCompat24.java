/*
 * Binds to a service for a given user by reflectively calling Context's bindServiceAsUser overload
 * that takes a Handler, invoked on the ContextImpl behind the given context. Any lookup, access or
 * invocation failure is logged and reported as false.
 */
package com.vivo.aiarch.easyipc.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.UserHandle;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.hidden.ContextImplHelper;
import com.vivo.aiarch.easyipc.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ServiceBindCompat24 implements ServiceBindCompat {
    public static ServiceBindCompat24 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ServiceBindCompat24() {

    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public boolean bindServiceAsUser(@NonNull Context context, @NonNull Intent intent,
                                     @NonNull ServiceConnection conn, int flags, @NonNull Handler handler,
                                     @NonNull UserHandle user) {
        Context contextImpl = ContextImplHelper.getContextImpl(context);
        // No ContextImpl means no bind attempt and a false result.
        if (contextImpl == null) {
            Logger.warn("ServiceConnectCompat24 bindServiceAsUser, but got contextImpl null");
            return false;
        }
        try {
            Class<?>[] paramsType = {Intent.class, ServiceConnection.class, int.class, Handler.class, UserHandle.class};
            // getDeclaredMethod on Context finds the declaration there; invoking it on contextImpl
            // still runs ContextImpl's own implementation through normal virtual dispatch.
            Method method = Context.class.getDeclaredMethod(
                    "bindServiceAsUser", paramsType
            );
            method.setAccessible(true);
            return (Boolean) method.invoke(contextImpl, intent, conn, flags, handler, user);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.logException(e);
        }
        return false;
    }

    private static class SingletonHolder {
        private static final ServiceBindCompat24 INSTANCE = new ServiceBindCompat24();
    }
}
