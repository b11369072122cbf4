/*
 * Binds to a service for a given user by building the bind request by hand from framework-internal
 * objects. It reads the package info, outer context and main thread from the ContextImpl wrapped
 * by the given context, turns the ServiceConnection into an IServiceConnection dispatcher, readies
 * the intent, and calls the activity manager's bindServiceWithPackage, passing the caller's op
 * package name along with the user id. getInstance returns the one shared instance.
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

class ServiceBindCompat23 implements ServiceBindCompat {
    public static ServiceBindCompat23 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ServiceBindCompat23() {

    }

    @Override
    public boolean bindServiceAsUser(@NonNull Context context, @NonNull Intent intent,
                                     ServiceConnection conn, int flags, Handler handler,
                                     @NonNull UserHandle user) {
        Context contextImpl = ContextImplHelper.getContextImpl(context);
        // Returns false when no ContextImpl can be found; a ContextImpl lacking package info,
        // outer context or main thread throws instead.
        if (contextImpl == null) {
            Logger.warn("ServiceConnectCompat23 bindServiceAsUser, but got contextImpl null");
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
        // The handler passed to the dispatcher falls back to the main thread's handler when the
        // caller gives none.
        final IServiceConnection service = proxy.getServiceDispatcher(conn, outerCtx,
                handler != null ? handler : activityThread.getHandler(), flags);
        IntentWrapper intentWrapper = new IntentWrapper(intent);
        intentWrapper.validateServiceIntent(context);
        try {
            // The extra flag is set only for a caller with no activity token, without
            // BIND_AUTO_CREATE, whose app targets SDK below 14; for example flags 0 from such an
            // app become 0x20.
            if (helper.getActivityToken() == null &&
                    (flags & Context.BIND_AUTO_CREATE) == 0 &&
                    context.getApplicationInfo().targetSdkVersion < 14) {
                flags |= 0x00000020; // Context.BIND_WAIVE_PRIORITY
            }
            intentWrapper.prepareToLeaveProcess();
            int res = invokeBindService(activityThread.getApplicationThread(),
                    helper.getActivityToken(), intent, intent.resolveType(context.getContentResolver()),
                    service, flags, context.getOpPackageName(), new UserHandleWrapper(user).getIdentifier());
            // Negative results become a SecurityException, 0 gives false and positive values true;
            // a RemoteException is rethrown wrapped in a RuntimeException rather than returning
            // false.
            if (res < 0) {
                throw new SecurityException("Not allowed to bind to service " + intent);
            }
            return res != 0;
        } catch (RemoteException e) {
            throw new RuntimeException("Failure from system", e);
        }
    }

    private int invokeBindService(IApplicationThread caller, IBinder token, Intent service,
                                  String resolvedType, IServiceConnection connection, int flags, String opPackageName, int userId)
            throws RemoteException {
        return ActivityManagerProxy.create(ActivityManagerNative.getDefault())
                .bindServiceWithPackage(caller, token, service, resolvedType, connection, flags, opPackageName, userId);
    }

    /**
     * Holder class whose loading on the first getInstance call creates the instance.
     */
    private static class SingletonHolder {
        private static final ServiceBindCompat23 INSTANCE = new ServiceBindCompat23();
    }
}
