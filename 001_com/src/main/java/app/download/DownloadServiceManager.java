/*
 * Binds to the app store's download service by its explicit action and package, then keeps the
 * returned interface in a volatile field that getService and isConnected read. A caller starts
 * with connectService. The outcome reaches the given callback once: either right away, when the
 * context is null or binding is refused, or later in onServiceConnected. closeService unbinds and
 * drops the interface. A second connectService made before the connection arrives replaces the
 * stored callback.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.appstore.openinterface.IStoreService;

import appstore.ResultCallback2;
import appstore.core.InstallLog;

/**
 * Keeps the connection to the app store's download service. Result codes of connectService follow
 * InstallServiceConnection: 1 connected, 2 connect failure.
 */
public class DownloadServiceManager implements ServiceConnection {
    private static final String TAG = "DownloadServiceManager";

    /**
     * Null means not connected. It is set in onServiceConnected and cleared on disconnect or
     * close.
     */
    private volatile IStoreService service;
    /**
     * The callback waiting on the current connect. It is set to null after it reports, so it fires
     * at most once.
     */
    private ResultCallback2 callback;
    private int networkType;

    private DownloadServiceManager() {
    }

    /**
     * Holder idiom: the instance is created on first getInstance, and class loading makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DownloadServiceManager INSTANCE = new DownloadServiceManager();
    }

    public static DownloadServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public IStoreService getService() {
        return service;
    }

    public boolean isConnected() {
        return service != null;
    }

    /** The network type the caller last reported. */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void connectService(Context context, ResultCallback2 callback) {
        // A null context reports code 2 at once and does not store the callback.
        if (context == null) {
            InstallLog.info(TAG, "connectService context is null");
            if (callback != null) {
                callback.onResult(2, "connect_fail");
            }
            return;
        }
        this.callback = callback;
        Intent intent = new Intent();
        intent.setAction("com.evmerel.appstore.openinterface.IStoreService");
        intent.setPackage("com.evmerel.appstore");
        // A false result means the system could not find or bind the service, so failure is
        // reported here. Otherwise the result waits for onServiceConnected.
        boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        InstallLog.info(TAG, "connectService bound:" + bound);
        if (!bound && this.callback != null) {
            this.callback.onResult(2, "connect_fail");
            this.callback = null;
        }
    }

    public void closeService(Context context) {
        if (context == null) {
            return;
        }
        // unbindService throws IllegalArgumentException when this connection is not bound.
        // Catching it means closing twice, or without connecting, only logs.
        try {
            context.unbindService(this);
        } catch (IllegalArgumentException e) {
            InstallLog.error(TAG, "closeService", e);
        }
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface gives null for a null binder, which is why the result below can still be
        // code 2.
        service = IStoreService.Stub.asInterface(binder);
        InstallLog.info(TAG, "onServiceConnected service:" + (service != null));
        if (callback != null) {
            callback.onResult(service != null ? 1 : 2, service != null ? "success" : "connect_fail");
            callback = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        InstallLog.info(TAG, "onServiceDisconnected");
        // The binding itself stays registered, so the system may call onServiceConnected again
        // later. The callback is already null by then, so no second result is reported.
        service = null;
    }
}
