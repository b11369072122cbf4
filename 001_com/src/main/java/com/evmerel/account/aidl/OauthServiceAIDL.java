/*
 * Binder IPC contract for two requests: startOauth, with an optional Bundle and a callback object,
 * and remove, with an id string. Proxy marshals each call into a Parcel and blocks in transact
 * until the reply arrives. Stub.onTransact unmarshals the arguments in the same order and calls
 * the abstract methods. asInterface chooses between the local object and a Proxy.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OauthServiceAIDL extends IInterface {

    public static abstract class Stub extends Binder implements OauthServiceAIDL {

        /**
         * Written first into every request parcel and checked by enforceInterface on arrival, so
         * both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.OauthServiceAIDL";

        static final int TRANSACTION_remove = 2;
        static final int TRANSACTION_startOauth = 1;

        private static class Proxy implements OauthServiceAIDL {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void startOauth(Bundle params, IOauthCallBack cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Presence flag: 1 followed by the Bundle's contents, or 0 alone for null;
                    // onTransact reads the flag before deciding whether to build a Bundle.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The callback travels as a binder reference, so the service can later call
                    // back into this process; a null callback is sent as a null binder.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void remove(String openId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(openId);
                    this.mRemote.transact(2, data, reply, 0);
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

        public static OauthServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or a local object of another type, gets a Proxy so
            // every call goes through transact.
            if (iin == null || !(iin instanceof OauthServiceAIDL)) {
                return new Proxy(obj);
            }
            return (OauthServiceAIDL) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            IOauthCallBack callBack;
            switch (code) {
                case 1:
                    // Each numbered case checks the token itself before it reads any argument.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // The received binder is turned back into an IOauthCallBack so the
                    // implementation can call it.
                    callBack = com.evmerel.account.aidl.IOauthCallBack.Stub.asInterface(data.readStrongBinder());
                    startOauth(bundle, callBack);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    remove(data.readString());
                    reply.writeNoException();
                    return true;
                // Answered with the descriptor and no token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void remove(String str) throws RemoteException;

    void startOauth(Bundle bundle, IOauthCallBack iOauthCallBack) throws RemoteException;
}
