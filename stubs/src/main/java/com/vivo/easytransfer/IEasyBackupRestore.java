// Stand-in for the phone-transfer SDK's backup-and-restore binder interface (AIDL of the transfer app's
// SDK; no registry serves it), with the members its service binder implements. The transfer app is not
// here, so Stub.asInterface answers only a local object (there is no remote proxy): null for a remote
// or missing binder.
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IEasyBackupRestore extends IInterface {
    boolean backup(IEasyBackupRestoreProgressCallBack callback) throws RemoteException;
    boolean backupAsync(IEasyBackupRestoreProgressCallBack callback) throws RemoteException;
    boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callback, int flag) throws RemoteException;
    void cancel() throws RemoteException;
    boolean getData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver observer) throws RemoteException;
    String getInfo(int flag) throws RemoteException;
    boolean restore(IEasyBackupRestoreProgressCallBack callback) throws RemoteException;
    boolean restoreAsync(IEasyBackupRestoreProgressCallBack callback) throws RemoteException;
    boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callback, int flag) throws RemoteException;
    boolean setData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver observer) throws RemoteException;
    boolean setInfo(int flag, String value) throws RemoteException;

    abstract class Stub extends Binder implements IEasyBackupRestore {
        public static final String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestore";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IEasyBackupRestore asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEasyBackupRestore ? (IEasyBackupRestore) local : null;
        }

        @Override public IBinder asBinder() { return this; }
    }
}
