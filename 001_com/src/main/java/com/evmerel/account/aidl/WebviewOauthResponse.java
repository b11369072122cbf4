/*
 * Binder IPC contract for three callbacks: two take no arguments, and onResult carries an optional
 * parcelable OauthResult. Proxy writes the descriptor token and any argument into a Parcel and
 * waits in transact for the reply. Stub.onTransact checks the token, rebuilds the argument, calls
 * the matching abstract method and then writes an empty success reply. asInterface returns the
 * local object in the same process and a Proxy otherwise, so callers use one interface either way.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmerel.account.oauth.OauthResult;

public interface WebviewOauthResponse extends IInterface {

    public static abstract class Stub extends Binder implements WebviewOauthResponse {

        private static final String DESCRIPTOR = "com.evmerel.account.aidl.WebviewOauthResponse";

        /**
         * Proxy and onTransact repeat codes 1 to 3 as literals, so all of them must stay in step
         * with these constants.
         */
        static final int TRANSACTION_onEndLoading = 3;
        static final int TRANSACTION_onResult = 2;
        static final int TRANSACTION_onStartLoading = 1;

        private static class Proxy implements WebviewOauthResponse {
            private IBinder mRemote;

            /**
             * Holds the remote binder that every call below is sent through.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onStartLoading() throws RemoteException {
                // Pooled parcels are recycled in finally, so a failed transact does not leak them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The parcel holds only the token, yet the call still blocks until the
                    // receiver's onStartLoading returns.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onResult(OauthResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading 1 marks a present result followed by its writeToParcel data, and 0
                    // alone stands for null.
                    if (result != null) {
                        data.writeInt(1);
                        // OauthResult.CREATOR in onTransact must read the fields in the order
                        // writeToParcel writes them here.
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    // readException expects the no-exception header that onTransact writes after
                    // the call; a remote exception is rethrown here instead.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onEndLoading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so asInterface can return it directly to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static WebviewOauthResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or a local object of another type, gets a Proxy.
            if (iin == null || !(iin instanceof WebviewOauthResponse)) {
                return new Proxy(obj);
            }
            return (WebviewOauthResponse) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            OauthResult result;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onStartLoading();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag first; only a nonzero flag makes CREATOR read the
                    // object's fields.
                    if (data.readInt() != 0) {
                        result = (OauthResult) OauthResult.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }
                    onResult(result);
                    // writeNoException is what the proxy's readException consumes before it
                    // returns.
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onEndLoading();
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

    void onEndLoading() throws RemoteException;

    void onResult(OauthResult oauthResult) throws RemoteException;

    void onStartLoading() throws RemoteException;
}
