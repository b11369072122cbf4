/*
 * Binder contract for a service with six calls: registering and unregistering a callback binder,
 * two boolean state queries, fetching all data as a String, and sending a String request for a
 * String reply. Stub dispatches each transaction code in onTransact to the implementing method and
 * writes the result after the exception header. Proxy builds the matching parcel with start, sends
 * it through call and reads the reply in the same order. Both sides must keep the codes, the
 * descriptor and the field order in step.
 */
package com.norsabex.flightsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the flight service: callback registration, bind/enabled state, all data and
 * free-form requests.
 */
public interface INorsabexConnect extends IInterface {

    void registerCallback(INorsabexCallback callback) throws RemoteException;

    void unregisterCallback(INorsabexCallback callback) throws RemoteException;

    boolean isNorsabexBind() throws RemoteException;

    boolean isNorsabexEnabled() throws RemoteException;

    String queryAllData() throws RemoteException;

    String sendRequest(String request) throws RemoteException;

    abstract class Stub extends Binder implements INorsabexConnect {
        private static final String DESCRIPTOR = "com.norsabex.flightsdk.INorsabexConnect";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order, and Stub and
         * Proxy both use these constants. A peer using other numbers would reach the wrong method.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isNorsabexBind = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isNorsabexEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_queryAllData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in the same process returns the local implementation directly; any other binder
         * is wrapped in a Proxy. Null gives null.
         */
        public static INorsabexConnect asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INorsabexConnect) {
                return (INorsabexConnect) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor is the answer, so a peer can learn which interface this binder
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong binder and is turned back into an
                    // INorsabexCallback, which is a Proxy when it comes from another process. A
                    // null binder is passed on as null.
                    registerCallback(INorsabexCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(INorsabexCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isNorsabexBind:
                    data.enforceInterface(DESCRIPTOR);
                    boolean bound = isNorsabexBind();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0, after the exception header, and the proxy
                    // treats any non-zero value as true.
                    reply.writeInt(bound ? 1 : 0);
                    return true;
                case TRANSACTION_isNorsabexEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = isNorsabexEnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                case TRANSACTION_queryAllData:
                    data.enforceInterface(DESCRIPTOR);
                    String all = queryAllData();
                    reply.writeNoException();
                    reply.writeString(all);
                    return true;
                case TRANSACTION_sendRequest:
                    data.enforceInterface(DESCRIPTOR);
                    String result = sendRequest(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INorsabexConnect {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends a prepared request and returns the reply positioned after the exception
             * header; the caller must recycle that reply. The request parcel is always recycled
             * here, so callers must not touch data after this call.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the interface token that the Stub's enforceInterface
             * checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registerCallback(INorsabexCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // Void calls still go through call so that a remote exception is rethrown; the
                // reply is then returned to the pool.
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void unregisterCallback(INorsabexCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }

            @Override
            public boolean isNorsabexBind() throws RemoteException {
                // The reply is recycled in finally so it goes back to the pool even if reading it
                // throws.
                Parcel reply = call(TRANSACTION_isNorsabexBind, start());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isNorsabexEnabled() throws RemoteException {
                Parcel reply = call(TRANSACTION_isNorsabexEnabled, start());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String queryAllData() throws RemoteException {
                Parcel reply = call(TRANSACTION_queryAllData, start());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String sendRequest(String request) throws RemoteException {
                Parcel data = start();
                data.writeString(request);
                // The request string goes in after the token, the same order in which the Stub
                // reads it.
                Parcel reply = call(TRANSACTION_sendRequest, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
