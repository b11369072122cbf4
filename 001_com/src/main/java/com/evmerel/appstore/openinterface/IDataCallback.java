package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the app store answers a package query with its data type and a
 * JSON result.
 */
public interface IDataCallback extends IInterface {
    void onDataResponse(int dataType, String result) throws RemoteException;

    abstract class Stub extends Binder implements IDataCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
