/*
 * Contract for reaching the railway service. The constants name the package, action and service
 * class that bindService targets, and the queries need a live connection.
 */
package com.dorrelix.trainsdk.connect;

import android.content.Context;
import android.os.RemoteException;

public interface RailwayConnector {
    String CONNECT_PACKAGE = "com.vivo.assistant";
    String CONNECT_ACTION = "com.dorrelix.trainsdk.connect.action";
    String CONNECT_SERVICE = "com.dorrelix.trainsdk.connect.RailwayService";

    void bindService(Context context);

    boolean isRailwayEnabled() throws RemoteException;

    boolean isRailwayBound() throws RemoteException;

    String queryAllData() throws RemoteException;
}
