/*
 * Client side of a Binder service interface: Stub.asInterface turns an IBinder into an
 * IDIWhitelistQueryFunc. It returns the in-process object when the binder has one registered under
 * DESCRIPTOR, and otherwise a Proxy2. Each Proxy2 method obtains a request Parcel and a reply
 * Parcel, writes the interface token and any argument, and calls transact with a fixed code from 1
 * to 12, waiting for the reply. It then rethrows any remote exception through readException and
 * reads the result. Both parcels are recycled in finally, and the four callback methods hand the
 * service an IDIWhitelistQueryCallback binder.
 */
package com.vivo.doubleinstance.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDIWhitelistQueryFunc extends IInterface {
    /**
     * Proxy2 writes this string as the interface token at the head of every request, so it has to
     * stay equal to the string the service side checks; asInterface also uses it to look up an
     * in-process implementation.
     */
    public static final String DESCRIPTOR = "com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc";

    boolean canCloneNew() throws RemoteException;

    void createDoubleInstanceUser() throws RemoteException;

    List<String> getDataDirList() throws RemoteException;

    List<String> getDataDirsByPkgName(String str) throws RemoteException;

    String getLabelByPkgName(String str) throws RemoteException;

    List<String> getLabelList() throws RemoteException;

    List<String> getPkgNameList() throws RemoteException;

    boolean isInWhitelist(String str) throws RemoteException;

    void registerCallback(IDIWhitelistQueryCallback iDIWhitelistQueryCallback) throws RemoteException;

    void registerCallbackCloneSwitch(IDIWhitelistQueryCallback iDIWhitelistQueryCallback) throws RemoteException;

    void unregisterCallback(IDIWhitelistQueryCallback iDIWhitelistQueryCallback) throws RemoteException;

    void unregisterCallbackCloneSwitch(IDIWhitelistQueryCallback iDIWhitelistQueryCallback) throws RemoteException;

    /**
     * Supplies only asInterface here; the class is abstract, so a concrete subclass must provide
     * every interface method.
     */
    public static abstract class Stub extends Binder implements IDIWhitelistQueryFunc {

        /**
         * Holds no state besides remote; each call builds and discards its own pair of parcels.
         */
        private static class Proxy2 implements IDIWhitelistQueryFunc {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public List<String> getLabelList() throws RemoteException {
                // obtain carries the request and obtain2 the reply; both come from the Parcel pool
                // and are recycled in finally, even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    // Code 1 selects getLabelList on the receiving side; codes run 1 to 12 in the
                    // order getLabelList, getPkgNameList, getDataDirList, getDataDirsByPkgName,
                    // getLabelByPkgName, isInWhitelist, canCloneNew, registerCallback,
                    // unregisterCallback, registerCallbackCloneSwitch,
                    // unregisterCallbackCloneSwitch, createDoubleInstanceUser. Flags 0 makes the
                    // call block until the reply arrives.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // If the service answered with an exception, readException throws it here
                    // before any result is read; otherwise it consumes the no-exception header.
                    obtain2.readException();
                    // Builds a new ArrayList from the reply; a list the service wrote as null
                    // comes back as null, and an empty list comes back empty.
                    return obtain2.createStringArrayList();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public List<String> getPkgNameList() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createStringArrayList();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public List<String> getDataDirList() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createStringArrayList();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public List<String> getDataDirsByPkgName(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    // The package name is written as is, so null is sent as a null string rather
                    // than rejected.
                    obtain.writeString(str);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createStringArrayList();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public String getLabelByPkgName(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    // readString returns null when the service wrote null.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public boolean isInWhitelist(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    // Booleans travel as an int: any nonzero value reads as true and 0 as false,
                    // so a reply of 1 returns true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public boolean canCloneNew() throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public void registerCallback(IDIWhitelistQueryCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    // writeStrongInterface sends callback.asBinder(), or a null binder when
                    // callback is null; the service receives a binder it can invoke, not a copy of
                    // the object.
                    obtain.writeStrongInterface(callback);
                    this.remote.transact(8, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public void unregisterCallback(IDIWhitelistQueryCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    this.remote.transact(9, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public void registerCallbackCloneSwitch(IDIWhitelistQueryCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    // Same shape as registerCallback but with code 10 instead of 8, so it reaches
                    // a different method on the service.
                    this.remote.transact(10, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public void unregisterCallbackCloneSwitch(IDIWhitelistQueryCallback callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    this.remote.transact(11, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.doubleinstance.aidl.IDIWhitelistQueryFunc
            public void createDoubleInstanceUser() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IDIWhitelistQueryFunc.DESCRIPTOR);
                    // Sends only the token: code 12 has no arguments and no result, but a remote
                    // exception still surfaces through readException.
                    this.remote.transact(12, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder instead of throwing.
         */
        public static IDIWhitelistQueryFunc asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached to this binder under DESCRIPTOR,
            // which happens when the binder lives in the caller's process; a remote binder gives
            // null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IDIWhitelistQueryFunc.DESCRIPTOR);
            // A local object that is not an IDIWhitelistQueryFunc is treated like no local object,
            // so the caller gets a proxy instead of a ClassCastException.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDIWhitelistQueryFunc)) {
                return new Proxy2(iBinder);
            }
            return (IDIWhitelistQueryFunc) queryLocalInterface;
        }
    }
}
