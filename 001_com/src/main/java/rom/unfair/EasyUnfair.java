/*
 * Holds one process-wide connection to the unfair policy service and forwards policy registration
 * and habit reports to it. init checks the feature flag and RAM size, then creates a
 * VasServiceClient whose listener updates the connected flag and the UnfairServiceClient
 * reference. The optional task runs on every connected callback. registerPolicy and
 * reportUserHabit call through only while connected and otherwise log and drop the call, so
 * callers should issue them from the init task or later.
 */
package rom.unfair;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.FtFeature;

import app.vas.BaseVasManager;
import app.vas2.VasServiceClient;
import logging.VasfLog;

/**
 * 客户端工具类，提供注册策略和上报用户习惯的简单方法
 */
public class EasyUnfair {
    /**
     * Evaluated once at class load. When false, init returns early and the service is never
     * connected.
     */
    public static final boolean romUnfairSupported = FtFeature.isFeatureSupport("vivo.software.romunfair");
    private static final String TAG = "EasyUnfair";
    private UnfairServiceClient service;
    /**
     * Written by the connection callback. Together with a non-null service, it gates every remote
     * call.
     */
    private boolean connected = false;

    private EasyUnfair() {
    }

    public static EasyUnfair getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * On disconnect this asks the manager to reconnect and keeps the old service reference, but
     * clearing connected makes isServiceConnected report false.
     */
    private void onConnectedStateChanged(Runnable task, BaseVasManager manager, boolean isConnected) {
        VasfLog.logDebug(TAG, "onConnectedStateChanged : " + manager + " , " + isConnected);
        this.connected = isConnected;
        if (!isConnected) {
            manager.connect();
        } else {
            service = manager.getManager(UnfairServiceClient.class);
            if (task != null) {
                task.run();
            }
        }
    }

    private boolean isServiceConnected() {
        return connected && service != null;
    }

    public void init(Context context, Runnable task) {
        if (!romUnfairSupported) {
            VasfLog.logDebug(TAG, "initAsync failed, unfair service disabled");
            return;
        }

        if (DeviceUtils.isLowRam(context)) {
            VasfLog.logDebug(TAG, "initAsync failed, ram size less than 8G,no need unfair service");
            return;
        }

        if (context != null) {
            BaseVasManager.ConnectionListener connectionListener = (manager, isConnected) ->
                    onConnectedStateChanged(task, manager, isConnected);

            // The client is not kept, because the listener delivers the manager. With a null
            // context nothing is created and later calls fail as not connected.
            new VasServiceClient(context, connectionListener, null);
        }
    }

    public void registerPolicy(String pkgName, int requestType, IPolicyHandler handler) {
        if (isServiceConnected()) {
            try {
                // RemoteException is logged and not rethrown, so callers get no failure signal.
                service.registerPolicy(pkgName, requestType, handler);
            } catch (RemoteException e) {
                VasfLog.logDebug(TAG, "registerPolicy error : " + e);
            }
        } else {
            VasfLog.logError(TAG, "registerPolicy failed, service not connected");
        }
    }

    public void reportUserHabit(String pkgName, int type, Bundle bundle) {
        if (isServiceConnected()) {
            try {
                service.reportUserHabit(pkgName, type, bundle);
            } catch (RemoteException e) {
                VasfLog.logDebug(TAG, "reportUserHabit error : " + e);
            }
        } else {
            VasfLog.logError(TAG, "reportUserHabit failed, service not connected");
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees there is just one.
     */
    private static final class Holder {
        private static final EasyUnfair INSTANCE = new EasyUnfair();
    }
}
