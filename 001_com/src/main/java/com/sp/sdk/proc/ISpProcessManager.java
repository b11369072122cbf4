package com.sp.sdk.proc;

import android.os.RemoteException;

import com.sp.sdk.observer.ISpProcessObserver;

import java.util.List;

/** Process part of the super process service. */
public interface ISpProcessManager {
    boolean registerProcessObserver(String packageName, ISpProcessObserver observer, List processes) throws RemoteException;
}
