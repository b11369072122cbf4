/*
 * Binds to a remote service described by a VasConfig as soon as it is built, and retries failed
 * binds. It hands out per-type manager objects built from sub-binders that the service returns.
 * The state moves from 1 (binding) to 2 (connected) to 0 (disconnected), and connect only restarts
 * from 0. Binder death and repeated bind failure both reach the same disconnect path on the main
 * thread, which releases every cached manager and tells the listener. lock guards the state,
 * service, managers and retry fields.
 */
package app.vas;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.vas2.VasService;
import vasclient.ClientConfig;
import logging.VasfLog;

/**
 * VAS Manager业务基类
 */
public abstract class BaseVasManager implements ClientConfig {

    /**
     * Told true from inside the lock when a new service interface arrives, and false after the
     * lock is released when a live connection ends.
     */
    public interface ConnectionListener {
        void onConnectionChanged(@NonNull BaseVasManager vasManager, boolean connected);
    }

    protected final Object lock = new Object();
    /**
     * Cleared on each disconnect callback; nothing shown here adds entries.
     */
    private final ServiceStateMap states = new ServiceStateMap();
    /**
     * Keyed by service type name; filled lazily by getManagerByName and emptied by
     * releaseManagers.
     */
    protected final HashMap<String, VasManager> managers = new HashMap<>();
    protected final Handler mainHandler;
    /**
     * Always on the main looper, so give-up and binder-death handling run there.
     */
    protected final Handler callbackHandler;
    protected final Context context;
    private final ConnectionListener listener;
    protected final VasConfig config;
    private int state;
    protected VasService service;
    /**
     * Counts consecutive failed bindService calls; reset on success or disconnect.
     */
    private int retryCount;
    private boolean bound;

    /**
     * context must not be null, because its application context is taken at once and only that is
     * kept.
     */
    protected BaseVasManager(VasConfig config, Context context, ConnectionListener listener,
                             Handler handler) {
        this.config = config;
        // 只保存Application Context，避免持有Activity
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.mainHandler = ensureHandler(handler);
        this.callbackHandler = resolveCallbackHandler(this.mainHandler);
        // Marked as binding before bind, so a connect call during the retries is refused.
        state = 1;
        bind();
    }

    private void bind() {
        Intent i = new Intent(config.serviceAction);
        i.setPackage(config.packageName);
        // bindService runs outside the lock; only the bookkeeping is synchronized.
        boolean bound = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
        synchronized (lock) {
            if (!bound) {
                retryCount++;
                // The first failure schedules retry 1 and the fifth schedules retry 5. The sixth
                // failure makes retryCount 6, which exceeds 5, so after six attempts in all the
                // disconnect path runs instead.
                if (retryCount > 5L) {
                    VasfLog.logInfo("BaseVASManager", "cannot bind to vas service after max retry");
                    callbackHandler.post(disconnectTask);
                } else {
                    mainHandler.postDelayed(bindRetryTask, 500);
                }
            } else {
                // 连接成功，移除所有失败任务
                mainHandler.removeCallbacks(bindRetryTask);
                callbackHandler.removeCallbacks(disconnectTask);
                retryCount = 0;
                this.bound = true;
            }
        }
    }

    private final Runnable bindRetryTask = new Runnable() {
        @Override
        public void run() {
            bind();
        }
    };

    private Handler ensureHandler(Handler handler) {
        if (handler == null) {
            Looper looper = Looper.getMainLooper();
            handler = new Handler(looper);
        }
        return handler;
    }

    /**
     * A handler already on the main looper is reused. A handler on another looper, such as a
     * background thread's, is replaced by a new main-looper handler for callbacks.
     */
    private Handler resolveCallbackHandler(Handler handler) {
        Looper mainLooper = Looper.getMainLooper();
        return handler.getLooper() != mainLooper ? new Handler(mainLooper) : handler;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (lock) {
                VasService vasService = VasService.Stub.asInterface(iBinder);
                if (vasService != null) {
                    // A repeated callback carrying the binder already held is ignored, so the
                    // listener is not told twice.
                    if (service != null && service.asBinder().equals(vasService.asBinder())) {
                        VasfLog.logInfo("BaseVASManager", "service already connected");
                        return;
                    }
                    state = 2;
                    service = vasService;
                    try {
                        // If linking fails, the connection is still kept and reported; only the
                        // death notice is lost.
                        iBinder.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException re) {
                        VasfLog.logError("BaseVASManager", "linkToDeath service :" + re.getMessage());
                    }
                    if (listener != null) {
                        listener.onConnectionChanged(BaseVasManager.this, true);
                    }
                } else {
                    // A null interface is only logged, and the state stays at binding.
                    VasfLog.logError("BaseVASManager", "service binder is null");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared before the lock is taken.
            states.clearStates();
            synchronized (lock) {
                // If already disconnected, it returns without a second false to the listener. Each
                // connection therefore ends with one notice, even when both death and the system
                // callback arrive.
                if (state == 0) {
                    return;
                }
                disconnect();
            }
            if (listener != null) {
                listener.onConnectionChanged(BaseVasManager.this, false);
            }
        }
    };

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // binderDied runs on a binder thread, so it only unlinks under the lock and leaves the
            // rest to the main thread.
            synchronized (lock) {
                if (service != null) {
                    service.asBinder().unlinkToDeath(this, 0);
                }
            }
            // 切换到主线程处理断开
            callbackHandler.post(disconnectTask);
        }
    };


    /**
     * Expects lock to be held; it is only called from onServiceDisconnected, inside the lock. It
     * cancels pending retry and give-up tasks, releases the managers, then marks state 0.
     */
    private void disconnect() {
        if (state == 0) {
            return;
        }
        mainHandler.removeCallbacks(bindRetryTask);
        callbackHandler.removeCallbacks(disconnectTask);
        retryCount = 0;
        releaseManagers();
        service = null;
        state = 0;
    }

    /**
     * Sends both binder death and bind give-up through onServiceDisconnected, with a ComponentName
     * built from the configured package and service name.
     */
    private final Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            connection.onServiceDisconnected(
                    new ComponentName(config.packageName, config.serviceName));
        }
    };

    /**
     * The caller holds lock; each manager is released before the map is emptied.
     */
    private void releaseManagers() {
        for (VasManager manager : managers.values()) {
            manager.release();
        }
        managers.clear();
    }


    /**
     * Binding starts again only from state 0; bind re-enters the lock, which Java monitors allow.
     */
    public void connect() {
        synchronized (lock) {
            if (state == 0) {
                state = 1;
                bind();
            } else {
                VasfLog.logError("BaseVASManager", "already connected or connecting");
            }
        }
    }

    @Nullable
    public <T> T getManager(@NonNull Class<T> tClass) {
        // Classes that are not registered return null. The cast is unchecked, so the registered
        // class must match what createManager builds for that name, or the caller gets a
        // ClassCastException.
        String type = config.managerClasses.get(tClass);
        return type != null ? (T) getManagerByName(type) : null;
    }

    /**
     * Returns the cached manager for type, or else asks the service for that type's binder and
     * builds a manager via createManager. It returns null when the service is not connected, no
     * binder comes back, creation fails, or a RemoteException is raised.
     */
    @Nullable
    public Object getManagerByName(String type) {
        VasManager manager;
        synchronized (lock) {
            if (service != null) {
                manager = managers.get(type);
                if (manager == null) {
                    try {
                        IBinder binder = service.getServiceBinder(type);
                        if (binder != null) {
                            manager = createManager(type, binder);
                            if (manager == null) {
                                VasfLog.logError("BaseVASManager",
                                        "getVASManager : could not create manager for service:" + type);
                            }
                            managers.put(type, manager);
                        } else {
                            VasfLog.logError("BaseVASManager",
                                    "getVASManager : could not get binder for service " + type);
                            manager = null;
                        }
                    } catch (RemoteException rem) {
                        handleRemoteException(rem);
                    }
                }
            } else {
                VasfLog.logError("BaseVASManager",
                        "getVASManager : VAS service not ready， please  call connect() reconnect");
                manager = null;
            }
        }
        return manager;
    }

    /**
     * Builds the manager for one type name from its binder; the caller logs a null result.
     */
    protected abstract VasManager createManager(String type, IBinder binder);


    /**
     * Only logs, with a separate message for oversized transactions; no state is changed.
     */
    public void handleRemoteException(RemoteException re) {
        if (re instanceof TransactionTooLargeException) {
            VasfLog.logErrorWithThrowable("BaseVASManager", "VAS service threw TransactionTooLargeException", re);
        } else {
            VasfLog.logErrorWithThrowable("BaseVASManager", "VAS service has crashed", re);
        }
    }
}
