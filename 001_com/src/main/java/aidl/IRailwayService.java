/*
 * Client and server halves of one binder interface. A caller gets an implementation from
 * Stub.asInterface. For each call, Proxy writes the interface token and any argument into a Parcel
 * and sends it under a transaction code. On the receiving side, Stub.onTransact checks the token,
 * calls the concrete method, and writes a no-exception header followed by the result. A Parcel
 * carries no field names, so both halves must agree on the codes, the token and the order of the
 * values.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import railway.ipc.IRailwayCallback;

/**
 * Binder interface of the railway service: state queries, the stored trip data, plain string
 * requests, and registration of the callbacks that receive pushed data.
 */
public interface IRailwayService extends IInterface {
    boolean isBoundItOnceBefore() throws RemoteException;

    boolean isChinaRailwayEnabled() throws RemoteException;

    boolean isChinaRailwayBind() throws RemoteException;

    String queryAllData() throws RemoteException;

    String sendRequest(String request) throws RemoteException;

    void unbindRailway() throws RemoteException;

    void registerCallback(IRailwayCallback callback) throws RemoteException;

    void unregisterCallback(IRailwayCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IRailwayService {
        /**
         * Every proxy call writes this as the interface token, and enforceInterface in the stub
         * checks it. If the two processes use different strings, enforceInterface rejects each
         * transaction.
         */
        private static final String DESCRIPTOR = "com.vivo.railwaysdk.IRailwayService";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order. A peer that numbers
         * them differently would run the wrong method for a code.
         */
        static final int TRANSACTION_isBoundItOnceBefore = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isChinaRailwayEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isChinaRailwayBind = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queryAllData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unbindRailway = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering the stub under DESCRIPTOR lets queryLocalInterface in asInterface find
            // it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process returns the stub itself, so calls
         * skip parceling. Any other binder is wrapped in a Proxy that marshals each call.
         */
        public static IRailwayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRailwayService) {
                return (IRailwayService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query is answered without checking the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isBoundItOnceBefore:
                    // Each case checks the token before reading arguments, then writes
                    // writeNoException ahead of the result. The Proxy's readException consumes
                    // that header first, so the result has to follow it.
                    data.enforceInterface(DESCRIPTOR);
                    boolean once = isBoundItOnceBefore();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0; the proxy treats any nonzero int as true.
                    reply.writeInt(once ? 1 : 0);
                    return true;
                case TRANSACTION_isChinaRailwayEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = isChinaRailwayEnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                case TRANSACTION_isChinaRailwayBind:
                    data.enforceInterface(DESCRIPTOR);
                    boolean bound = isChinaRailwayBind();
                    reply.writeNoException();
                    reply.writeInt(bound ? 1 : 0);
                    return true;
                case TRANSACTION_queryAllData:
                    data.enforceInterface(DESCRIPTOR);
                    String all = queryAllData();
                    reply.writeNoException();
                    reply.writeString(all);
                    return true;
                case TRANSACTION_sendRequest:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single string that callString wrote for this code, which may be
                    // null.
                    String result = sendRequest(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_unbindRailway:
                    data.enforceInterface(DESCRIPTOR);
                    unbindRailway();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRailwayService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the transaction with flags 0, so the call waits for the reply. readException
             * rethrows an exception that the remote side wrote into the reply. data is always
             * recycled. On failure the reply is recycled here; on success it is returned, and the
             * caller must recycle it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(code, data);
                try {
                    // The finally recycles the reply even when readInt throws.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            /**
             * hasArg separates queryAllData, whose stub case reads nothing, from sendRequest,
             * whose stub case reads one string. That is why a null request is still written.
             */
            private String callString(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                if (hasArg) {
                    data.writeString(arg);
                }
                Parcel reply = call(code, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            private void callCallback(int code, IRailwayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // The unbind case in the stub reads nothing after the token, so no binder is
                // written for it. Register and unregister write the callback's binder, or null
                // when the callback is null.
                if (code != TRANSACTION_unbindRailway) {
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                }
                // The reply holds only the exception header, so it is recycled as soon as call
                // returns.
                call(code, data).recycle();
            }

            @Override
            public boolean isBoundItOnceBefore() throws RemoteException {
                return callBoolean(TRANSACTION_isBoundItOnceBefore);
            }

            @Override
            public boolean isChinaRailwayEnabled() throws RemoteException {
                return callBoolean(TRANSACTION_isChinaRailwayEnabled);
            }

            @Override
            public boolean isChinaRailwayBind() throws RemoteException {
                return callBoolean(TRANSACTION_isChinaRailwayBind);
            }

            @Override
            public String queryAllData() throws RemoteException {
                return callString(TRANSACTION_queryAllData, null, false);
            }

            @Override
            public String sendRequest(String request) throws RemoteException {
                return callString(TRANSACTION_sendRequest, request, true);
            }

            @Override
            public void unbindRailway() throws RemoteException {
                // A null callback is passed only to fill the shared helper's parameter; the code
                // check keeps it out of the Parcel.
                callCallback(TRANSACTION_unbindRailway, null);
            }

            @Override
            public void registerCallback(IRailwayCallback callback) throws RemoteException {
                callCallback(TRANSACTION_registerCallback, callback);
            }

            @Override
            public void unregisterCallback(IRailwayCallback callback) throws RemoteException {
                callCallback(TRANSACTION_unregisterCallback, callback);
            }
        }
    }
}
