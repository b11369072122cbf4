/*
 * Binder contract with a single call, callbackData, that delivers one String. Stub is the
 * receiving side: onTransact checks the token, unpacks the string and calls the implementation.
 * Proxy is the sending side for a remote binder: it writes the token and the string, transacts
 * synchronously, then rethrows any exception the other side reported.
 */
package com.norsabex.flightsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the flight service pushes data to a bound client.
 */
public interface INorsabexCallback extends IInterface {

    void callbackData(String response) throws RemoteException;

    abstract class Stub extends Binder implements INorsabexCallback {
        /**
         * Both sides must use the same value. The proxy writes it as the interface token, and
         * enforceInterface checks it before the call runs.
         */
        private static final String DESCRIPTOR = "com.norsabex.flightsdk.INorsabexCallback";
        static final int TRANSACTION_callbackData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, the local object itself is returned and no parcel
         * is made; any other binder is wrapped in a Proxy. Null gives null.
         */
        public static INorsabexCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INorsabexCallback) {
                return (INorsabexCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_callbackData) {
                data.enforceInterface(DESCRIPTOR);
                callbackData(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INorsabexCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void callbackData(String response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(response);
                    remote.transact(TRANSACTION_callbackData, data, reply, 0);
                    // Rethrows an exception that the other side wrote in place of
                    // writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
