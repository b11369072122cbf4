package com.sp.sdk.protect;

import android.os.RemoteException;

import com.sp.sdk.SpCallerRecord;

import java.util.List;

/** Process-protection part of the super process service. */
public interface ISpProtectManager {
    boolean addProtectList(SpCallerRecord caller, boolean reAdd, List<SpProtectRecord> records) throws RemoteException;
}
