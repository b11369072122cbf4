package com.evmerel.appstore.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the app store reports install status changes of a package.
 */
public interface IClientInterface extends IInterface {
    void syncPackageStatus(String pkg, int status) throws RemoteException;

    void syncPackageStatusBrowser(String pkg, int status, String browserInfo) throws RemoteException;

    abstract class Stub extends Binder implements IClientInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** A callback that does not take the browser's report gets it as a plain status change. */
        @Override
        public void syncPackageStatusBrowser(String pkg, int status, String browserInfo) throws RemoteException {
            syncPackageStatus(pkg, status);
        }
    }
}
