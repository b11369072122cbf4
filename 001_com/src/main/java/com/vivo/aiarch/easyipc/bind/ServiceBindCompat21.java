/*
 * Binds to a service as a given user by doing the binding steps directly against
 * framework-internal types instead of calling a public Context method. It pulls the package info,
 * outer context and main thread out of the ContextImpl behind the given context, wraps the
 * ServiceConnection in an IServiceConnection dispatcher, prepares the intent, and sends the bind
 * request to the activity manager with the user's id. Callers reach it through the single instance
 * from getInstance.
 */
package com.vivo.aiarch.easyipc.bind;

import android.app.ActivityManagerNative;
import android.app.ActivityThread;
import android.app.IApplicationThread;
import android.app.IServiceConnection;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.hidden.ActivityManagerProxy;
import com.vivo.aiarch.easyipc.hidden.ContextImplHelper;
import com.vivo.aiarch.easyipc.hidden.IntentWrapper;
import com.vivo.aiarch.easyipc.hidden.ServiceConnectionProxy;
import com.vivo.aiarch.easyipc.hidden.UserHandleWrapper;
import com.vivo.aiarch.easyipc.log.Logger;

class ServiceBindCompat21 implements ServiceBindCompat {
    public static ServiceBindCompat21 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ServiceBindCompat21() {

    }

    @Override
    public boolean bindServiceAsUser(@NonNull Context context, @NonNull Intent intent,
                                     @NonNull ServiceConnection conn, int flags, Handler handler,
                                     @NonNull UserHandle user) {
        Context contextImpl = ContextImplHelper.getContextImpl(context);
        // A context with no resolvable ContextImpl returns false, but missing pieces inside one
        // throw below.
        if (contextImpl == null) {
            Logger.warn("ServiceConnectCompat21 bindServiceAsUser, but got contextImpl null");
            return false;
        }
        ContextImplHelper helper = new ContextImplHelper(contextImpl);
        Object outerObj = helper.getPackageInfo();
        Context outerCtx = helper.getOuterContext();
        ActivityThread activityThread = helper.getMainThread();
        if (outerObj == null || outerCtx == null || activityThread == null) {
            throw new RuntimeException("Not supported in system context");
        }
        ServiceConnectionProxy proxy = new ServiceConnectionProxy(outerObj);
        // A null handler is replaced by the main thread's handler before the dispatcher is built.
        final IServiceConnection service = proxy.getServiceDispatcher(conn, outerCtx,
                handler != null ? handler : activityThread.getHandler(), flags);
        IntentWrapper intentWrapper = new IntentWrapper(intent);
        intentWrapper.validateServiceIntent(context);
        try {
            // Only when there is no activity token, BIND_AUTO_CREATE is absent and the app targets
            // SDK below 14 is the extra flag added.
            if (helper.getActivityToken() == null &&
                    (flags & Context.BIND_AUTO_CREATE) == 0 &&
                    context.getApplicationInfo().targetSdkVersion < 14) {
                flags |= 0x00000020; // Context.BIND_WAIVE_PRIORITY
            }
            intentWrapper.prepareToLeaveProcess();
            int res = invokeBindService(activityThread.getApplicationThread(),
                    helper.getActivityToken(), intent, intent.resolveTypeIfNeeded(context.getContentResolver()),
                    service, flags, new UserHandleWrapper(user).getIdentifier());
            // A negative result means the bind was refused and becomes a SecurityException; 0
            // returns false and any positive value true. A RemoteException also ends in false.
            if (res < 0) {
                throw new SecurityException("Not allowed to bind to service " + intent);
            }
            return res != 0;
        } catch (RemoteException e) {
            //ignore
        }
        return false;
    }

    private int invokeBindService(IApplicationThread caller, IBinder token, Intent service,
                                  String resolvedType, IServiceConnection connection, int flags, int userId)
            throws RemoteException {
        return ActivityManagerProxy.create(ActivityManagerNative.getDefault())
                .bindService(caller, token, service, resolvedType, connection, flags, userId);
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final ServiceBindCompat21 INSTANCE = new ServiceBindCompat21();
    }
}
