/*
 * Defines the Binder contract the account side uses to push results back to a registered app:
 * verify results, account info, account changes and trust-verify results. It uses the same
 * Proxy/Stub pattern as the connect service. asInterface gives a local Stub or a Proxy. Each Proxy
 * method writes the interface token and its fields, then hands the parcel to a shared helper that
 * performs a synchronous transact and rethrows any remote exception. Stub.onTransact enforces the
 * token, reads the fields back in the same order and dispatches to the subclass.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface by which the account app tells a registered app about verify results,
 * account info, account changes and trust-verify results.
 */
public interface IAccountCallBack extends IInterface {

    void onAccountVerifyResult(int status, String reason, String signSystemPack) throws RemoteException;

    void onAccountInfoResult(String openid, String nikeName, String authToken, boolean isLogin) throws RemoteException;

    void onAccountsChange(int status, String reason, String changePackage) throws RemoteException;

    void onAccountTrustVerifyResult(int status, String reason, String openid, String authToken) throws RemoteException;

    public static abstract class Stub extends Binder implements IAccountCallBack {
        /**
         * Token written at the start of every Proxy parcel and checked by enforceInterface; it
         * also keys queryLocalInterface in asInterface.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";
        /**
         * Codes 1 to 4 follow the declaration order of the four callbacks. The Proxy and
         * onTransact must use the same value for each method.
         */
        static final int TRANSACTION_onAccountVerifyResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAccountInfoResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAccountsChange = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAccountTrustVerifyResult = IBinder.FIRST_CALL_TRANSACTION + 3;

        private static class Proxy implements IAccountCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Takes ownership of data: it recycles data and reply after the transact, even when
             * the transact throws, so a caller must not use data after passing it in. Flags 0
             * block until the receiver returns, and readException rethrows what the receiver
             * reported.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onAccountVerifyResult(int status, String reason, String signSystemPack) throws RemoteException {
                Parcel data = Parcel.obtain();
                // The token goes first, then each field in exactly the order onTransact reads
                // them.
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(status);
                data.writeString(reason);
                data.writeString(signSystemPack);
                call(TRANSACTION_onAccountVerifyResult, data);
            }

            public void onAccountInfoResult(String openid, String nikeName, String authToken, boolean isLogin) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(openid);
                data.writeString(nikeName);
                data.writeString(authToken);
                // The boolean travels as an int, 1 or 0; onTransact maps any non-zero value back
                // to true.
                data.writeInt(isLogin ? 1 : 0);
                call(TRANSACTION_onAccountInfoResult, data);
            }

            public void onAccountsChange(int status, String reason, String changePackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(status);
                data.writeString(reason);
                data.writeString(changePackage);
                call(TRANSACTION_onAccountsChange, data);
            }

            public void onAccountTrustVerifyResult(int status, String reason, String openid, String authToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(status);
                data.writeString(reason);
                data.writeString(openid);
                data.writeString(authToken);
                call(TRANSACTION_onAccountTrustVerifyResult, data);
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the same-process Stub when there is one, so no parcel
         * is used. Any other binder gets a Proxy.
         */
        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAccountCallBack) {
                return (IAccountCallBack) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with this interface's token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAccountVerifyResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the reads match the write order:
                    // status, reason, signSystemPack.
                    onAccountVerifyResult(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAccountInfoResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Three strings are read before the int flag, matching the Proxy's
                    // writeString, writeString, writeString, writeInt sequence.
                    onAccountInfoResult(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAccountsChange:
                    data.enforceInterface(DESCRIPTOR);
                    onAccountsChange(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAccountTrustVerifyResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads status, then reason, openid and authToken, in that order.
                    onAccountTrustVerifyResult(data.readInt(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
