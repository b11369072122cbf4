/*
 * Reaches hidden platform members through reflection: the current user id, the null-user constant,
 * the user-added broadcast action and per-user receiver registration. Each returns a fixed
 * fallback when lookup or invocation fails. Most failures are dropped silently; only getUserNull
 * and registerReceiverAsUser log any.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import app.log.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UserHandleReflection {

    /**
     * myUserId is static, so the receiver passed to invoke is ignored; any failure returns user 0.
     */
    public static int getMyUserId() {
        int defUserId = 0;
        try {
            Class userHandleClass = Class.forName("android.os.UserHandle");
            Method method = userHandleClass.getMethod("myUserId", new Class[0]);
            defUserId = (Integer) method.invoke(userHandleClass, new Object[0]);
        } catch (Throwable th) {
        }
        return defUserId;
    }

    public static int getUserNull() {
        // -10000 is returned when the field can't be read; Exception failures are logged, while
        // other Throwables are dropped silently.
        int defValue = -10000;
        try {
            Class userHandleCls = Class.forName("android.os.UserHandle");
            Field field = userHandleCls.getDeclaredField("USER_NULL");
            field.setAccessible(true);
            defValue = (Integer) field.get(userHandleCls);
        } catch (Exception e) {
            AppLog.errorWithThrowable("UserHandlerReflection", "getUserNull fail", e);
        } catch (Throwable th) {
        }
        return defValue;
    }

    public static String getActionUserAdded() {
        // Returns null on failure, so callers must check before building a filter from it.
        String defValue = null;
        try {
            Class userHandleCls = Class.forName("android.content.Intent");
            Field field = userHandleCls.getDeclaredField("ACTION_USER_ADDED");
            defValue = (String) field.get(userHandleCls);
        } catch (Throwable th) {
        }
        return defValue;
    }

    /**
     * Calls the per-user Context overload with the arguments unchanged and returns its
     * sticky-intent result. Null means either that no sticky broadcast matched or that reflection
     * failed, and callers cannot tell these apart.
     */
    public static Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        Intent result = null;
        try {
            Method method = Class.forName("android.content.Context").getMethod("registerReceiverAsUser", new Class[]{BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class});
            result = (Intent) method.invoke(context, new Object[]{receiver, user, filter, broadcastPermission, scheduler});
        } catch (Exception e) {
            AppLog.infoWithThrowable("UserHandlerReflection", "register receiver fail", e);
        } catch (Throwable e) {
        }
        return result;
    }
}
