/*
 * Binds to the railway service in another package and keeps a binder proxy to it, passing
 * connection events and pushed data to one BaseBusinessWrapper. bindService starts the flow.
 * onServiceConnected then stores the proxy, registers the data callback and links a death
 * recipient. From that point the query methods reach the remote side. Until then, and again after
 * a disconnect, the proxy is null and each query returns false or null without calling out. The
 * proxy and the listener are shared by the connection, death and data callbacks.
 */
package com.dorrelix.trainsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.business.BaseBusinessWrapper;
import app.logging.LogUtils2;
import app.railway.ipc.RailwayCallback;
import app.railway.ipc.RailwayServiceApi;

public class RailwayConnectImpl implements RailwayConnector {
    /**
     * Null until onServiceConnected runs, and set back to null by onServiceDisconnected, so every
     * query checks it first.
     */
    private RailwayServiceApi proxy;
    /**
     * Registered with the remote service once connected. The remote side pushes data strings
     * through it, and they reach the listener only when one is set.
     */
    private RailwayCallback callback = new RailwayCallback.RailwayCallbackStub() {
        @Override
        public void callbackData(String data) {
            if (listener != null) {
                listener.sendDataMessage(data);
                LogUtils2.debug("RailwayConnect", "callbackServerData" + data);
            }
        }
    };

    /**
     * Linked to the remote binder after connecting. When the remote process dies, it unlinks
     * itself and tells the listener. The proxy field is left as it is here; only
     * onServiceDisconnected clears it.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (proxy != null) {
                proxy.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            if (listener != null) {
                LogUtils2.debug("RailwayConnect", "callbackConnectDie");
                listener.callbackConnectDie();
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored before the listener is told, so the listener's handler can
            // already query through it.
            proxy = RailwayServiceApi.RailwayServiceStub.asInterface(service);
            if (listener != null) {
                LogUtils2.debug("RailwayConnect", "onServiceConnected");
                listener.callbackServiceConnected();
            }
            // A failure while registering or linking is logged and reported to the listener
            // through callbackException. The proxy stays set either way.
            try {
                registerCallback();
                proxy.asBinder().linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                LogUtils2.error("RailwayConnect", "onServiceConnected:" + e);
                if (listener != null) {
                    listener.callbackException(5, e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (listener != null) {
                LogUtils2.debug("RailwayConnect", "callbackServiceDisconnect");
                listener.callbackServiceDisconnect();
            }
            // Unlinking before the proxy is cleared stops the death recipient from firing for a
            // binder that is no longer held. Errors during this cleanup are only logged.
            try {
                if (proxy != null) {
                    proxy.asBinder().unlinkToDeath(deathRecipient, 0);
                    proxy = null;
                }
            } catch (Exception e) {
                LogUtils2.error("RailwayConnect", "onServiceDisconnected:" + e);
            }
        }
    };
    /**
     * Receives every event. If it is null, each callback checks for that and drops the event.
     */
    private BaseBusinessWrapper listener;

    public RailwayConnectImpl(BaseBusinessWrapper listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when there is no proxy. A RemoteException here goes to the catch block in
     * onServiceConnected.
     */
    private void registerCallback() throws RemoteException {
        if (proxy != null) {
            proxy.registerCallback(callback);
        }
    }

    @Override
    public void bindService(Context context) {
        // The component makes the intent explicit. BIND_AUTO_CREATE starts the remote service if
        // it is not running yet.
        Intent intent = new Intent();
        intent.setAction(CONNECT_ACTION);
        intent.setPackage(CONNECT_PACKAGE);
        intent.setComponent(new ComponentName(CONNECT_PACKAGE, CONNECT_SERVICE));
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isRailwayEnabled() throws RemoteException {
        // isRailwayEnabled maps to the remote isConnected, and isRailwayBound maps to isBound.
        if (null == proxy) {
            LogUtils2.debug("RailwayConnect", "isRailwayEnabled mConnectProxy is null");
            return false;
        }
        return proxy.isConnected();
    }

    @Override
    public boolean isRailwayBound() throws RemoteException {
        if (proxy != null) {
            return proxy.isBound();
        }
        return false;
    }

    @Override
    public String queryAllData() throws RemoteException {
        // Returns the remote JSON string as it is. When not connected it returns null, which
        // callers cannot tell apart from a null remote answer.
        if (proxy != null) {
            return proxy.queryAllData();
        }
        LogUtils2.debug("RailwayConnect", "queryAllData mConnectProxy is null");
        return null;
    }
}
