/*
 * Connects this process to IpcService subclasses, in its own package or another, and sends
 * requests over their binder. State for each pair of package name and service class lives in a
 * nested map guarded by this Channel's monitor. bind() starts a service binding with a
 * ChannelConnection, then blocks on that connection's ConditionVariable until onServiceConnected
 * stores the remote and opens it, or the timeout elapses. A reference count lets only the matching
 * last unbind tear the binding down, and listener callbacks are posted to the main thread. send,
 * sendListenRequest and registerCallback work only after a successful bind has stored a remote.
 */
package com.vivo.aiarch.easyipc.core.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.EasyIpc;
import com.vivo.aiarch.easyipc.annotation.Oneway;
import com.vivo.aiarch.easyipc.core.entity.ClientCookie;
import com.vivo.aiarch.easyipc.core.entity.ListenRequest;
import com.vivo.aiarch.easyipc.core.entity.Request;
import com.vivo.aiarch.easyipc.core.entity.Response;
import com.vivo.aiarch.easyipc.core.request.RequestData;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;
import com.vivo.aiarch.easyipc.log.IpcLog;
import com.vivo.aiarch.easyipc.reference.ConnectionMonitor;
import com.vivo.aiarch.easyipc.report.ReportBuilder;
import com.vivo.aiarch.easyipc.bind.BindHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Channel only for interprocess communication
 */
public class Channel {

    private static final String TAG = "EasyIpcChannel";

    /**
     * Binding states kept in RemoteState.state: a new state starts UNBOUND, bind() moves it to
     * BINDING, onServiceConnected moves it to BOUND, and a timeout or doUnbind moves it back to
     * UNBOUND.
     */
    private static final int STATE_BOUND = 0;
    private static final int STATE_BINDING = 1;
    private static final int STATE_UNBOUND = 2;

    private final Context context = EasyIpc.getApplication();

    /**
     * Handler on the channel's own HandlerThread, passed to BindHelper for the service binding, so
     * the binding is not tied to the thread that blocks in bind().
     */
    private final Handler workHandler;
    private final Handler mainHandler;

    /**
     * Outer key is the service package name (empty means this app), inner key is the service
     * class. Entries are created on demand and never removed, so a state object and its listeners
     * outlive unbinding.
     */
    @GuardedBy("this")
    private final Map<String, Map<Class<? extends IpcService>, RemoteState>> remoteStates = new ArrayMap<>();

    /**
     * Milliseconds that waitBinding blocks for one connection, 2000 unless setConnectTimeout
     * changes it.
     */
    private long connectTimeout;

    private static final long CONNECT_TIMEOUT = 2000;

    /**
     * Per-service binding record. refCount counts successful bind() calls not yet matched by
     * unbind(). A non-null registerOptions means this client's callback is registered with the
     * service. listeners are kept across unbinds.
     */
    private static class RemoteState {
        private int state;
        private int refCount;
        private IpcRemote remote;
        private ChannelConnection connection;
        private ClientCookie registerOptions;
        private ArrayList<IpcListener> listeners;
    }

    /**
     * Single instance
     */
    private static class InstanceHolder {
        private static final Channel INSTANCE = new Channel();
    }

    private Channel() {
        HandlerThread thread = new HandlerThread("EasyIpcChannel");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        connectTimeout = Channel.CONNECT_TIMEOUT;
    }

    public static Channel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Add listener
     *
     * @param packageName its package name
     * @param clz         connect to which service
     * @return whether successful
     */
    public boolean addListener(String packageName, Class<? extends IpcService> clz, IpcListener listener) {
        synchronized (this) {
            // Uses obtainRemoteState rather than findRemoteState, so a listener can be added
            // before the first bind and will be told about that connection. The same listener
            // added twice is stored twice and notified twice.
            RemoteState remoteState = obtainRemoteState(packageName, clz);
            if (remoteState.listeners == null) {
                remoteState.listeners = new ArrayList<>();
            }
            return remoteState.listeners.add(listener);
        }
    }

    /**
     * Remove listener
     *
     * @param packageName its package name
     * @param clz         connect to which service
     * @return whether successful
     */
    public boolean removeListener(String packageName, Class<? extends IpcService> clz, IpcListener listener) {
        synchronized (this) {
            // Looks up without creating, so it returns false when the service was never seen, has
            // no listener list, or the listener is not in it.
            Map<Class<? extends IpcService>, RemoteState> service = remoteStates.get(packageName);
            if (service != null) {
                RemoteState remoteState = service.get(clz);
                if (remoteState != null && remoteState.listeners != null) {
                    return remoteState.listeners.remove(listener);
                }
            }

            return false;
        }
    }

    /**
     * Connect to ipc service
     *
     * @param packageName its package name
     * @param clz         connect to which service
     * @return whether successful
     */
    public boolean bind(String packageName, Class<? extends IpcService> clz) {
        final long start = System.currentTimeMillis();
        final RemoteState remoteState;
        synchronized (this) {
            // The state check and the change to BINDING happen under the monitor, so two
            // concurrent callers start only one binding; the second one waits on the first
            // caller's connection.
            remoteState = obtainRemoteState(packageName, clz);
            if (remoteState.state == STATE_BOUND) {
                IpcLog.info("Channel got remote state is bound");
                // Already bound: listeners hear about the connection again, and the caller takes
                // one more reference without waiting.
                notifyConnected(remoteState, packageName, clz);
                remoteState.refCount++;
                return true;
            } else if (STATE_BINDING == remoteState.state) {
                IpcLog.info("Channel got remote state is binding");
            } else {
                remoteState.connection = new ChannelConnection(this, packageName, clz);
                remoteState.state = STATE_BINDING;
                // If the binding cannot be started, the method returns false before any wait, and
                // refCount is not incremented.
                if (!bindService(packageName, remoteState.connection, clz)) {
                    IpcLog.error("bindService return false");
                    return false;
                }
            }
        }

        //blocking until connected
        boolean connected = waitBinding(remoteState.connection);
        // The wait happens outside the synchronized block because onServiceConnected must take the
        // same monitor to store the remote and open the lock; waiting while holding it would
        // always run into the timeout.
        if (!connected) {
            //timeout
            synchronized (this) {
                // Timeout: the state returns to UNBOUND and the pending binding is dropped, so the
                // next bind() starts a new connection instead of waiting on this one.
                remoteState.state = STATE_UNBOUND;
                if (remoteState.connection != null) {
                    context.unbindService(remoteState.connection);
                    remoteState.connection = null;
                }
            }
        } else {
            ReportBuilder.create("S470|10004")
                    .put("channel", "binder")
                    .put("data_size", Integer.toString(1))
                    .put("elapse_time", Long.toString(System.currentTimeMillis() - start))
                    .put("type", "bind")
                    .report();

            // refCount is raised only after a connection succeeds. For example, two successful
            // binds give 2, and the first unbind leaves 1 and keeps the binding.
            remoteState.refCount++;
        }

        return connected;
    }

    /**
     * Disconnect to service
     *
     * @param packageName its package name
     * @param clz         connect to which service
     */
    public void unbind(String packageName, Class<? extends IpcService> clz) {
        IpcLog.debug("Channel unbind pkgName = " + packageName + ", clz = " + clz);
        synchronized (this) {
            RemoteState remoteState = findRemoteState(packageName, clz);
            // Nothing is done unless the service is actually connected. A state whose bind timed
            // out, or that was already unbound, has a null remote and is left untouched.
            if (remoteState == null
                    || remoteState.connection == null
                    || remoteState.remote == null) {
                IpcLog.unexpected("Channel unbind but remoteStruct or service connection is null");
                return;
            }

            remoteState.refCount--;
            // The binding is torn down only when the last reference is released. A count that has
            // already gone below 1 also triggers teardown.
            if (remoteState.refCount <= 0) {
                doUnbind(remoteState, packageName, clz);
            }
        }
    }

    /**
     * Force unbind service
     *
     * @param packageName service packageName
     * @param clz         class name
     */
    public void forceUnbind(String packageName, Class<? extends IpcService> clz) {
        IpcLog.debug("Channel unbind pkgName = " + packageName + ", clz = " + clz);
        synchronized (this) {
            RemoteState remoteState = findRemoteState(packageName, clz);
            if (remoteState == null
                    || remoteState.connection == null
                    || remoteState.remote == null) {
                IpcLog.unexpected("Channel unbind but remoteStruct or service connection is null");
                return;
            }

            // Ignores refCount and tears the binding down for every holder; used when the service
            // disconnects.
            doUnbind(remoteState, packageName, clz);
        }
    }

    /**
     * Check whether the connection with the service is established
     *
     * @param packageName service package name
     * @param clz         service class name
     * @return whether has connected
     */
    public boolean isBinderAlive(String packageName, Class<? extends IpcService> clz) {
        synchronized (this) {
            final RemoteState remoteState = findRemoteState(packageName, clz);
            // pingBinder returns false once the service process has died, so a stored but dead
            // remote counts as not alive. Called from doUnbind while the monitor is already held,
            // which works because Java monitors are reentrant.
            return remoteState != null && remoteState.remote != null && remoteState.remote.asBinder().pingBinder();
        }
    }

    /**
     * Send request to remote ipc service
     *
     * @param packageName its package name
     * @param clz         connect to which service
     * @param request     request information
     * @return raw response data
     * @throws EasyIpcException exception
     */
    public Response send(String packageName, Class<? extends IpcService> clz, Request request)
            throws EasyIpcException {
        try {
            final RemoteState remoteState;
            // The binder call runs while the monitor is held, so sends through this Channel run
            // one at a time and bind/unbind waits for them.
            synchronized (this) {
                remoteState = findRemoteState(packageName, clz);
                if (remoteState == null || remoteState.remote == null) {
                    IpcLog.error("Channel send, but got service disconnect or remote null");
                    // Error code 2 means not bound. This exception is not a RemoteException, so it
                    // passes the catch below unchanged.
                    throw new EasyIpcException(2,
                            "Service Unavailable: service disconnected");
                }

                reportChannel(packageName);
                // Returns null for a oneway request, since no reply comes back.
                Response response = sendRequest(remoteState, request);
                ReportBuilder.reportResult(0, "success", "send success");
                return response;
            }
        } catch (RemoteException e) {
            ReportBuilder.reportError(1, "remote exception", e);
            // A binder failure is rethrown as error code 1, keeping the original exception as the
            // cause.
            throw new EasyIpcException(1, e.getMessage(), e);
        }
    }

    /**
     * Set bind timeout
     *
     * @param connectTimeout wait for service ready timeout(ms)
     */
    public void setConnectTimeout(long connectTimeout) {
        // Not synchronized; it takes effect on the next waitBinding and does not shorten a wait
        // already in progress.
        this.connectTimeout = connectTimeout;
    }

    /**
     * send listen request to remote ipc service
     */
    public void sendListenRequest(String packageName, Class<? extends IpcService> clz, List<Long> keys) {
        try {
            synchronized (this) {
                RemoteState remoteState = findRemoteState(packageName, clz);
                if (remoteState == null || remoteState.remote == null) {
                    IpcLog.error("Channel send, but got service disconnect or remote null");
                } else {
                    // The request carries this app's package name and process id together with the
                    // keys, so the service can tell which client listens and drop it when the
                    // client dies.
                    remoteState.remote.listen(
                            new ListenRequest(context.getPackageName(), android.os.Process.myPid(), keys)
                    );
                }
            }
        } catch (RemoteException e) {
            // Failures are only logged; the caller is not told that the listen request failed.
            IpcLog.exception("RemoteException:e = ", e);
        }
    }

    /**
     * Register callback remote
     * @param packageName its package name
     * @param clz connect to which service
     * @throws EasyIpcException exception
     */
    public void registerCallback(String packageName, Class<? extends IpcService> clz)
            throws EasyIpcException {
        try {
            synchronized (this) {
                RemoteState remoteState = findRemoteState(packageName, clz);
                // Registers at most once per binding: doUnbind clears registerOptions, so a later
                // bind registers a fresh callback. Does nothing when the service is not bound.
                if (remoteState != null && remoteState.remote != null
                        && remoteState.registerOptions == null) {
                    // The cookie pairs the callback binder with this app's package name and pid;
                    // the service matches that pid against incoming requests and uses the cookie
                    // to clean up when this process dies.
                    remoteState.registerOptions = new ClientCookie(
                            new ServiceCallbackImpl(), context.getPackageName(), android.os.Process.myPid());
                    remoteState.remote.registerCallback(remoteState.registerOptions);
                }
            }
        } catch (RemoteException e) {
            throw new EasyIpcException(1, e.getMessage(), e);
        }
    }

    /**
     * Callers must hold the monitor. Creates the inner map and the state on first use, and a new
     * state starts UNBOUND.
     */
    @NonNull
    private RemoteState obtainRemoteState(String packageName, Class<? extends IpcService> clz) {
        Map<Class<? extends IpcService>, RemoteState> service = remoteStates.get(packageName);
        if (service == null) {
            service = new ArrayMap<>();
            remoteStates.put(packageName, service);
        }

        RemoteState remoteState = service.get(clz);
        if (remoteState == null) {
            remoteState = new RemoteState();
            remoteState.state = STATE_UNBOUND;

            service.put(clz, remoteState);
        }

        return remoteState;
    }

    /**
     * Lookup only; returns null when bind or addListener never created a state for this pair.
     */
    private RemoteState findRemoteState(String packageName, Class<? extends IpcService> clz) {
        Map<Class<? extends IpcService>, RemoteState> service =
                remoteStates.get(packageName);
        if (service == null) {
            return null;
        }

        return service.get(clz);
    }

    /**
     * Callback object for one binding attempt. It remembers its package and class so it can find
     * its RemoteState, and it owns the ConditionVariable that bind() waits on.
     */
    private static class ChannelConnection implements ServiceConnection {
        private final Channel channel;
        private final String packageName;
        private final Class<? extends IpcService> clz;
        private final ConditionVariable connectLock;

        private ChannelConnection(Channel channel, String packageName,
                                  Class<? extends IpcService> clz) {
            this.channel = channel;
            this.packageName = packageName;
            this.clz = clz;
            // A ConditionVariable starts closed and stays open once opened, so every caller
            // waiting on this connection is released by a single onServiceConnected.
            this.connectLock = new ConditionVariable();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IpcLog.info("step5:onServiceConnected = " + name);
            // The interface is obtained before the monitor is taken so the lock is held only while
            // the shared state is updated.
            final IpcRemote serviceImpl = IpcRemote.IpcRemoteStub.asInterface(service);
            synchronized (channel) {
                RemoteState remoteState = channel.findRemoteState(packageName, clz);
                if (remoteState != null) {
                    remoteState.remote = serviceImpl;
                    remoteState.state = STATE_BOUND;
                    channel.notifyConnected(remoteState, packageName, clz);
                } else {
                    IpcLog.unexpected("IpcServiceConnection serviceConnected, but no remoteStruct found.");
                }

                // The lock is opened even when no state is found, so a waiting bind() is never
                // left to time out here.
                openLock();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IpcLog.info("step5:onServiceDisconnected : " + name);
            synchronized (channel) {
                // The work is posted to the main thread instead of running here, so the unbind and
                // the listener calls happen on the same thread as the connect notifications.
                channel.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is read before forceUnbind runs. forceUnbind clears the remote
                        // and the connection but keeps the listener list, so listeners can still
                        // be notified after teardown.
                        RemoteState remoteState = channel.findRemoteState(packageName, clz);
                        channel.forceUnbind(packageName, clz);
                        if (remoteState != null && remoteState.listeners != null) {
                            for (IpcListener listener : remoteState.listeners) {
                                listener.onIpcDisconnected(packageName, clz);
                            }
                        }
                    }
                });
            }
        }

        private void openLock() {
            connectLock.open();
            IpcLog.debug("notifyConnectedLocked");
        }
    }

    private void notifyConnected(final RemoteState remoteState,
                                 final String packageName, final Class<? extends IpcService> clz) {
        // Listeners run later on the main thread rather than inside the caller's synchronized
        // block, so they may call back into Channel.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (remoteState.listeners != null) {
                    for (IpcListener listener : remoteState.listeners) {
                        listener.onIpcConnected(packageName, clz);
                    }
                }
            }
        });
    }

    private void doUnbind(RemoteState remoteState, String packageName,
                          Class<? extends IpcService> clz) {
        // The callback is unregistered only while the binder still answers a ping; a dead service
        // cannot take the call.
        if (isBinderAlive(packageName, clz)) {
            // clientCookie is initialized in registerCallback
            if (remoteState.registerOptions != null) {
                try {
                    remoteState.remote.unregisterCallback(remoteState.registerOptions);
                } catch (RemoteException e) {
                    IpcLog.exception("Channel unbind unregister callback error : ", e);
                }
            } else {
                IpcLog.unexpected("Channel unbind but got register options null");
            }
        }

        // Every field except listeners is reset, so the state looks like a fresh UNBOUND entry and
        // the next bind() starts from scratch.
        context.unbindService(remoteState.connection);
        remoteState.remote = null;
        remoteState.state = STATE_UNBOUND;
        remoteState.refCount = 0;
        remoteState.connection = null;
        remoteState.registerOptions = null;
        releaseIfUnused();
    }

    /**
     * Stops ConnectionMonitor once no state in any package has a connection. A binding still in
     * progress counts as in use, because its connection is already set.
     */
    private void releaseIfUnused() {
        for (Map<Class<? extends IpcService>, RemoteState> value : remoteStates.values()) {
            for (RemoteState remoteState : value.values()) {
                if (remoteState.connection != null) {
                    return;
                }
            }
        }

        ConnectionMonitor.getInstance().stop();
    }

    private Response sendRequest(RemoteState remoteState,
                                 Request request) throws RemoteException {
        if (isOneway(request)) {
            remoteState.remote.sendOneway(request);
            return null;
        } else {
            return remoteState.remote.send(request);
        }
    }

    private boolean isOneway(Request request) {
        final boolean ret;
        RequestData data = request.getRequestData();
        if (data.getType() == 0) {
            ret = false;
        } else if (data.getInterfaceClass().isAnnotationPresent(Oneway.class)) {
            ret = true;
        } else {
            ret = request.getMethodWrapper().getMethod().isAnnotationPresent(Oneway.class);
        }

        return ret;
    }

    private boolean bindService(String servicePackage, ServiceConnection connection,
                                Class<? extends IpcService> clz) {
        final Intent intent;
        // An empty package means this app: the intent names clz in the caller's own package.
        // Otherwise the other package must declare a service under the same class name, which is
        // why IpcService provides fixed nested subclasses.
        if (TextUtils.isEmpty(servicePackage)) {
            intent = new Intent(context, clz);
        } else {
            intent = new Intent().setClassName(servicePackage, clz.getName());
        }
        // BIND_AUTO_CREATE starts the service if it is not already running, so binding does not
        // depend on the service having been started before.
        return BindHelper.bindService(context, intent, connection, Context.BIND_AUTO_CREATE, workHandler);
    }

    private boolean waitBinding(ChannelConnection conn) {
        boolean ret;
        if (conn.connectLock != null) {
            IpcLog.info("Channel waitBinding:begin block!");
            // block returns true as soon as onServiceConnected opens the lock, or false after
            // connectTimeout milliseconds; a connection that is already open returns true at once.
            ret = conn.connectLock.block(connectTimeout);
            if (!ret) {
                IpcLog.warn("Channel waitBinding timeout, and mConnectTimeout = "
                        + connectTimeout);
            }
        } else {
            ret = false;
            IpcLog.unexpected("Channel waitBinding, but lock is null. Check code");
        }

        return ret;
    }

    private void reportChannel(String server) {
        // Type 0 marks the client side of a call; IpcService reports the same event with type 1
        // for the server side.
        ReportBuilder.create("S470|10001")
                .put("client_name", context.getPackageName())
                .put("server_name", server)
                .put("type", "0")
                .report();
    }
}
