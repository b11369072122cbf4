/*
 * Singleton that binds to a remote install service and keeps its interface while bound.
 * connectService stores one callback and starts binding. onServiceConnected reports the outcome to
 * that callback once and then forgets it. onServiceDisconnected only drops the interface, and
 * isConnected reflects that.
 */
package app.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import appstore.ResultCallback2;
import assist.InstallService;
import appstore.core.InstallLog;

public class InstallServiceConnection implements ServiceConnection {

    /**
     * Volatile, so isConnected on any thread sees the value set by the connection callbacks.
     */
    private volatile InstallService service;
    /**
     * Pending callback; a second connectService before the first connection replaces it, so only
     * the latest caller is answered.
     */
    private ResultCallback2 callback;

    private InstallServiceConnection() {
    }

    /**
     * Holder idiom: JVM class initialization creates the instance exactly once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final InstallServiceConnection INSTANCE = new InstallServiceConnection();
    }

    public static InstallServiceConnection getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void connectService(Context context, ResultCallback2 callback) {
        // With no context nothing is bound, and failure code 2 is reported at once.
        if (context == null) {
            InstallLog.logInfo("InstallServiceConnection","connectService context is null");
            if (callback != null) {
                callback.onResult(2, "connect_fail");
            }
        } else {
            this.callback = callback;
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.assist.IAssistAidlInterface");
            intent.setPackage("com.evmerel.appstore");
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            InstallLog.logInfo("InstallServiceConnection","connectService");
        }
    }

    public boolean isConnected() {
        boolean isConnected = this.service != null;
        InstallLog.logDebug("InstallServiceConnection", "onServiceDisconnected isConnected:"
				+ isConnected);
        return isConnected;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        InstallLog.logInfo("InstallServiceConnection","onServiceConnected");
        // AIDL asInterface returns null for a null binder, and that is reported as code 2.
        this.service = InstallService.Stub.asInterface(service);
        if (this.callback != null) {
            if (this.service != null) {
                this.callback.onResult(1, "success");
            } else {
                this.callback.onResult(2, "connect_fail");
            }

            // Cleared so that a later reconnection of the same binding does not answer an old
            // caller again.
            this.callback = null;
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        InstallLog.logInfo("InstallServiceConnection","onServiceDisconnected");
        // No callback is made on disconnect.
        this.service = null;
    }
}
