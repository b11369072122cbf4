/*
 * Defines the Binder contract through which a client app registers an account callback and passes
 * an Intent, with a Proxy for the calling side and a Stub for the receiving side. asInterface
 * gives the caller either the same-process Stub or a Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel, makes a blocking transact, and rethrows any exception the
 * remote side reported. Stub.onTransact checks the token, reads the arguments in the same order,
 * and calls the implementing subclass.
 */
package com.evmerel.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the account app's connect service: an app registers its callback (with
 * its package and encrypted account id) and hands over the intent it bound with.
 */
public interface ConnectServiceAIDL extends IInterface {

    void registerCallBack(String packageName, String encryptedAccountId, IAccountCallBack callback) throws RemoteException;

    void updateIntent(Intent intent) throws RemoteException;

    public static abstract class Stub extends Binder implements ConnectServiceAIDL {
        /**
         * Interface token that every Proxy call writes first and enforceInterface checks on
         * arrival; asInterface also looks the local object up under it, so both sides must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";
        /**
         * Transaction codes pick the method and must match between Proxy and onTransact:
         * registerCallBack is FIRST_CALL_TRANSACTION (1) and updateIntent is 2.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateIntent = IBinder.FIRST_CALL_TRANSACTION + 1;

        private static class Proxy implements ConnectServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void registerCallBack(String packageName, String encryptedAccountId, IAccountCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(encryptedAccountId);
                    // The callback travels as its binder, or null; onTransact turns it back into
                    // an IAccountCallBack through IAccountCallBack.Stub.asInterface, which returns
                    // null for a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a synchronous call that blocks until the remote onTransact
                    // returns; readException then rethrows any exception the remote side wrote.
                    mRemote.transact(TRANSACTION_registerCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void updateIntent(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A presence marker comes first: 1 followed by the Intent's fields, or 0
                    // alone. onTransact reads the int and unparcels an Intent only when it is
                    // non-zero.
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_updateIntent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object itself when it lives in this
         * process, so no parcel is used. Any other binder is wrapped in a Proxy.
         */
        public static ConnectServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ConnectServiceAIDL) {
                return (ConnectServiceAIDL) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the Proxy's
                    // write order: package name, encrypted account id, callback binder.
                    registerCallBack(data.readString(), data.readString(),
                            IAccountCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateIntent:
                    data.enforceInterface(DESCRIPTOR);
                    updateIntent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this interface does not know fall through to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
