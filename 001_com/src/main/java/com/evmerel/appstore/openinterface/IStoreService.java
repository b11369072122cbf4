package com.evmerel.appstore.openinterface;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app store's download service as the client sees it: package queries, app requests (download,
 * cancel, ...) and status callbacks. Only a service living in this process can be used; the store's
 * remote protocol is not part of this build, so a remote binder gives no interface.
 */
public interface IStoreService extends IInterface {
    String DESCRIPTOR = "com.evmerel.appstore.openinterface.IStoreService";

    void queryPackageInfo(int dataType, String packageName, IDataCallback callback) throws RemoteException;

    int appRequest(int requestType, PackageData packageData) throws RemoteException;

    void registerDownloadCallback(String packageName, IDownloadCallback callback, int flag) throws RemoteException;

    void registerClientCallBack(String packageName, IClientInterface callback, int flag) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IStoreService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IStoreService ? (IStoreService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
