/*
 * Service calls for the speed-up part. speedUp takes one SpeedUpRequestRecord and returns nothing,
 * while the other calls pass the caller as an SpCallerRecord along with their own arguments.
 */
package com.sp.sdk.speedup;

import android.os.Bundle;
import android.os.RemoteException;

import com.sp.sdk.SpCallerRecord;

/** Speed-up (memory reclaim, task removal) part of the super process service. */
public interface ISpSpeedUpManager {
    long evaluate(SpCallerRecord caller, String reason, Bundle extras) throws RemoteException;

    boolean removeTask(SpCallerRecord caller, int removeTaskId, String removeTaskPkg, int flags) throws RemoteException;

    int[] removeTaskForApp(SpCallerRecord caller, int removeTaskId, String removeTaskPkg) throws RemoteException;

    void speedUp(SpeedUpRequestRecord record) throws RemoteException;
}
