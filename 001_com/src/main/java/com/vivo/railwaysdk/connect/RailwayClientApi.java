/*
 * Client-side contract: bindService starts the connection, and the three queries read state and
 * data from the bound service and may throw RemoteException.
 */
package com.vivo.railwaysdk.connect;

import android.content.Context;
import android.os.RemoteException;

public interface RailwayClientApi {

    boolean isChinaRailwayEnabled() throws RemoteException;

    boolean isChinaRailwayBind() throws RemoteException;

    String queryAllData() throws RemoteException;

    void bindService(Context context);

}
