/*
 * Binds to a service in another package and wraps its AIDL proxy so callers can query state, fetch
 * data and send requests. bindService starts the connection; once onServiceConnected stores the
 * proxy, it registers a callback whose pushed strings go to the business wrapper, and it links a
 * death recipient that reports process death. Each query method returns false or null while the
 * proxy is absent, so calls made before connection or after disconnect get defaults instead of a
 * null dereference. unbindService unregisters the callback before unbinding, and does nothing
 * unless the earlier bind call returned true.
 */
package com.norsabex.flightsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norsabex.flightsdk.INorsabexCallback;
import com.norsabex.flightsdk.INorsabexConnect;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.LogTool;

public class NorsabexConnect implements IClientConnect {

    private static final String TAG = "NorsabexConnect";

    public static final String BIND_SERVICE_ACTION = "com.norsabex.flightsdk.connect.action";

    private static final String BIND_SERVICE_COMPONENT_NAME_CLS = "com.norsabex.flightsdk.connect.NorsabexService";

    /**
     * Set only in onServiceConnected and cleared only in onServiceDisconnected; each call into the
     * remote service checks it for null first.
     */
    private INorsabexConnect mConnectProxy;

    /**
     * Result of Context.bindService; unbindService reads it so a bind that failed, or never
     * happened, is not unbound.
     */
    private boolean mBound;

    private DefaultBusinessWrapper businessWrapper;

    public NorsabexConnect(DefaultBusinessWrapper businessWrapper){
        this.businessWrapper = businessWrapper;
    }

    /**
     * Binder object handed to the remote service; each response string it receives is forwarded
     * unchanged to the business wrapper, and dropped when there is no wrapper.
     */
    private INorsabexCallback mNorsabexCallback = new INorsabexCallback.Stub() {
        @Override
        public void callbackData(String response) {
            if (businessWrapper != null){
                businessWrapper.callbackServerData(response);
            }
        }
    };

    private IBinder.DeathRecipient mDeathProxy = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {

            if (mConnectProxy != null){
                // Only the death link is removed here; mConnectProxy stays set until
                // onServiceDisconnected clears it.
                mConnectProxy.asBinder().unlinkToDeath(mDeathProxy,0);
            }
            if (businessWrapper != null){
                LogTool.d(TAG, "callbackConnectDie");
                businessWrapper.callbackConnectDie();
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mConnectProxy = INorsabexConnect.Stub.asInterface(iBinder);
            if (businessWrapper != null){
                LogTool.d(TAG, "onServiceConnected");
                businessWrapper.callbackServiceConnected();
            }
            // Callback registration runs before linkToDeath, so if registration throws, the death
            // link is skipped and the failure reaches the wrapper as code 5 while the proxy stays
            // stored.
            try {
                registerCallback();
                mConnectProxy.asBinder().linkToDeath(mDeathProxy, 0);
            } catch (Exception e) {
                LogTool.e(TAG, "onServiceConnected:" + e);
                if (businessWrapper != null){
                    businessWrapper.callbackException(5, e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (businessWrapper != null){
                LogTool.d(TAG, "callbackServiceDisconnect");
                businessWrapper.callbackServiceDisconnect();
            }
            try {
                if (mConnectProxy != null){
                    mConnectProxy.asBinder().unlinkToDeath(mDeathProxy, 0);
                    // The null assignment follows the unlink, so it happens only when the unlink
                    // does not throw.
                    mConnectProxy = null;
                }
            } catch (Exception e) {
                LogTool.e(TAG, "onServiceDisconnected:" + e);
            }
        }
    };

    private void registerCallback() throws RemoteException {
        if (null != mConnectProxy) {
            mConnectProxy.registerCallback(mNorsabexCallback);
        }
    }

    private void unregisterCallback() throws RemoteException {
        if (null != mConnectProxy) {
            mConnectProxy.unregisterCallback(mNorsabexCallback);
        }
    }

    @Override
    public void bindService(Context context) {
        Intent intent = new Intent();
        intent.setAction(BIND_SERVICE_ACTION);
        // Setting both the package and an explicit component makes the intent resolve only to that
        // service class in that one package; BIND_AUTO_CREATE starts the service if it is not
        // running.
        intent.setPackage("com.vivo.assistant");
        intent.setComponent(
                new ComponentName("com.vivo.assistant", BIND_SERVICE_COMPONENT_NAME_CLS));
        mBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isNorsabexBind() throws RemoteException {
        // Returns false both when disconnected and when the remote reports unbound, so callers
        // cannot tell the two apart.
        if (null != mConnectProxy) {
            return mConnectProxy.isNorsabexBind();
        }
        return false;
    }

    @Override
    public boolean isNorsabexEnabled() throws RemoteException {
        if (mConnectProxy == null){
            LogTool.d(TAG, "isNorsabexEnabled mConnectProxy is null");
            return false;
        }
        return mConnectProxy.isNorsabexEnabled();
    }

    @Override
    public String queryAllData() throws RemoteException {
        // A null result means no connection here; the remote side also returns null when it has no
        // controller.
        if (null != mConnectProxy) {
            return mConnectProxy.queryAllData();
        }
        LogTool.d(TAG, "queryAllData mConnectProxy is null");
        return null;
    }

    @Override
    public String sendRequest(String request) throws RemoteException {
        if (mConnectProxy == null){
            LogTool.d(TAG, "sendRequest mConnectProxy is null");
            return null;
        }
        return mConnectProxy.sendRequest(request);
    }

    @Override
    public void unbindService(Context context) {

        // Returns early when not bound, so unbindService is not called for a connection that
        // was never bound.
        if (!mBound){
            LogTool.d(TAG, "unbindService not bound");
            return;
        }

        try {
            // An unregister failure is reported with code 5 but does not stop the unbind below, so
            // a bound connection is still released.
            unregisterCallback();
        } catch (Exception e) {
            LogTool.e(TAG, "unbindService:" + e);
            if (businessWrapper != null){
                businessWrapper.callbackException(5, e);
            }
        }

        context.unbindService(mServiceConnection);
        // Reset so a second unbindService call returns early instead of unbinding twice.
        mBound = false;
    }
}
