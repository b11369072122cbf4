// Stand-in for the phone-transfer SDK's progress callback binder interface (AIDL of the transfer app's
// SDK; no registry serves it): the calls the service binder makes on the transfer app's callback.
package com.vivo.easytransfer;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEasyBackupRestoreProgressCallBack extends IInterface {
    void onProgress(long step) throws RemoteException;
    void onFinish(int result) throws RemoteException;
    void onFinishWithEncrypt(int result, int encryptResult) throws RemoteException;
    void onErrorDetail(int errorCode, String detail) throws RemoteException;
}
