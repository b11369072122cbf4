/*
 * Memory queries on the service, each identified by the SpCallerRecord of the caller.
 */
package com.sp.sdk.perfdata;

import android.os.RemoteException;

import com.sp.sdk.SpCallerRecord;

import java.util.List;

/** Performance-data part of the super process service. */
public interface ISpPerfDataManager {
    long acquireAvailableMemory(SpCallerRecord caller) throws RemoteException;

    /**
     * The packageNames list narrows the query to those packages.
     */
    long acquireCameraMemoryUsage(SpCallerRecord caller, List<String> packageNames) throws RemoteException;
}
