/*
 * Client end of the binder link to RailwayService; it reports each connection event to a single
 * BusinessWrapper. bindService binds by explicit component. When the connection arrives, the proxy
 * is stored, the wrapper is told, dataCallback is registered so the service can push strings back,
 * and a death recipient is linked. Pushed strings go straight to the wrapper's sendDataMessage.
 * Until a proxy is stored, and after a disconnect clears it, the queries return false or null
 * instead of calling out.
 */
package com.vivo.railwaysdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import railway.ipc.IRailwayCallback;
import aidl.IRailwayService;
import assistant.business.BusinessWrapper;
import app.util2.Logger;

public class RailwayConnect implements RailwayClientApi {

    private static final String TAG = "RailwayConnect";

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Each remote call checks it
     * for null first.
     */
    private IRailwayService serviceProxy;
    private BusinessWrapper listener;
    /**
     * The service calls this stub across processes, so callbackData runs on a binder thread, not
     * the main thread.
     */
    private IRailwayCallback dataCallback = new IRailwayCallback.Stub() {
        @Override
        public void callbackData(String client) {
            if (listener != null) {
                listener.sendDataMessage(client);
                Logger.debug(TAG, "callbackServerData" + client);
            }
        }
    };
    /**
     * Runs when the service's process dies. It unlinks itself from the proxy binder, then tells
     * the wrapper through callbackConnectDie.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (serviceProxy != null) {
                serviceProxy.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            if (listener != null) {
                Logger.debug(TAG, "callbackConnectDie");
                listener.callbackConnectDie();
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceProxy = IRailwayService.Stub.asInterface(service);
            if (listener != null) {
                Logger.debug(TAG, "onServiceConnected");
                listener.callbackServiceConnected();
            }
            // Registration and death linking share one try block. If registerCallback throws,
            // linkToDeath is skipped and the wrapper gets callbackException with code 5, while
            // serviceProxy stays set.
            try {
                registerCallback();
                serviceProxy.asBinder().linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                Logger.error(TAG, "onServiceConnected:" + e);
                if (listener != null) {
                    listener.callbackException(5, e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            if (listener != null) {
                Logger.debug(TAG, "callbackServiceDisconnect");
                listener.callbackServiceDisconnect();
            }
            // Unlinks the death recipient and drops the proxy, so later queries return their
            // not-connected defaults. A failure here is only logged.
            try {
                if (serviceProxy != null) {
                    serviceProxy.asBinder().unlinkToDeath(deathRecipient, 0);
                    serviceProxy = null;
                }
            } catch (Exception e) {
                Logger.error(TAG, "onServiceDisconnected:" + e);
            }
        }
    };

    public RailwayConnect(BusinessWrapper listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChinaRailwayEnabled() throws RemoteException {
        if (serviceProxy == null) {
            Logger.debug(TAG, "isChinaRailwayEnabled mConnectProxy is null");
            return false;
        }
        return serviceProxy.isChinaRailwayEnabled();
    }

    @Override
    public boolean isChinaRailwayBind() throws RemoteException {
        if (serviceProxy != null) {
            return serviceProxy.isChinaRailwayBind();
        }
        return false;
    }

    @Override
    public String queryAllData() throws RemoteException {
        if (serviceProxy != null) {
            return serviceProxy.queryAllData();
        } else {
            Logger.debug(TAG, "queryAllData mConnectProxy is null");
        }
        return null;
    }

    @Override
    public void bindService(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.vivo.railwaysdk.connect.action");
        intent.setPackage("com.vivo.assistant");
        // The explicit component fixes both package and class, so it decides the target even
        // though an action and package are also set. BIND_AUTO_CREATE starts the service if
        // needed, and the boolean returned by bindService is not checked.
        ComponentName name = new ComponentName("com.vivo.assistant", "com.vivo.railwaysdk.connect.RailwayService");
        intent.setComponent(name);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void registerCallback() throws RemoteException {
        if (serviceProxy != null) {
            serviceProxy.registerCallback(dataCallback);
        }
    }
}
