/*
 * Binder plumbing for the command result: a holder of a Proxy calls onResult, which parcels the
 * package name and an optional Bundle under transaction code 1. In the implementing process,
 * Stub.onTransact unpacks the same fields in the same order and calls the subclass's onResult.
 * asInterface returns the object itself within its own process and a Proxy otherwise.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface by which the account command service answers a command (one-way result). */
public interface CommandCallBack extends IInterface {

    void onResult(String packageName, Bundle result) throws RemoteException;

    public static abstract class Stub extends Binder implements CommandCallBack {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";
        /**
         * Proxy and onTransact must use the same code on both sides of the binder.
         */
        static final int TRANSACTION_onResult = 1;

        private static class Proxy implements CommandCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void onResult(String packageName, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A presence flag precedes the Bundle: 1 and then the bundle, or a lone 0 for
                    // null. onTransact reads the flag first, so this order must match.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the reply. readException
                    // then rethrows here any exception the remote onResult reported.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CommandCallBack) {
                return (CommandCallBack) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                // These reads follow the Proxy's writes in order: the string, then the flag, then
                // the Bundle only when the flag is nonzero.
                Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onResult(packageName, result);
                reply.writeNoException();
                return true;
            }
            // This is the framework's descriptor query, and answering with DESCRIPTOR tells the
            // caller which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
