/*
 * Client-side contract for binding to a remote service, checking its bind and enabled state,
 * exchanging string queries and requests, and unbinding.
 */
package com.norsabex.flightsdk.connect;

import android.content.Context;
import android.os.RemoteException;

public interface IClientConnect {
    void bindService(Context context);

    boolean isNorsabexBind() throws RemoteException;

    boolean isNorsabexEnabled() throws RemoteException;

    String queryAllData() throws RemoteException;

    String sendRequest(String request) throws RemoteException;

    void unbindService(Context context);
}
