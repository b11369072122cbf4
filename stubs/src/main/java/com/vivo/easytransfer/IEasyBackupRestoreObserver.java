// Stand-in for the phone-transfer SDK's data-stream observer binder interface (AIDL of the transfer
// app's SDK; no registry serves it): the calls the service binder makes while it streams data.
package com.vivo.easytransfer;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEasyBackupRestoreObserver extends IInterface {
    void onProgress(long size) throws RemoteException;
    void onFinish(int result) throws RemoteException;
}
