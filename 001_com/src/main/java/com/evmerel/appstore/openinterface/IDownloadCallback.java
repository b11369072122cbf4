package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the app store reports download progress of a package.
 */
public interface IDownloadCallback extends IInterface {
    void onPackageStatusChange(int dataType, DownloadPackageData data) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
