/*
 * Defines the Binder IPC contract through which another process calls back into this one with a
 * package name, an int code and either a string or a Bundle. The Stub receives incoming
 * transactions in onTransact, reads arguments in the same order the proxy wrote them, and
 * dispatches to the abstract callback methods. asInterface gives callers either the local Stub or
 * a HybridClientProxy that writes each call into parcels and sends it over the IBinder. A shared
 * default implementation, installed through setDefaultImpl, serves a call when the remote
 * transaction reports it unhandled.
 */
package com.vivo.hybrid.main.aidl;

public interface IHybridClient extends android.os.IInterface {
    /**
     * Interface token that the proxy writes and the receiving side checks with enforceInterface,
     * so both ends must use exactly this string or incoming calls are rejected.
     */
    java.lang.String DESCRIPTOR = "com.vivo.hybrid.main.aidl.IHybridClient";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.vivo.hybrid.main.aidl.IHybridClient {

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.hybrid.main.aidl.IHybridClient interface,
         * generating a proxy if needed.
         */
        public static com.vivo.hybrid.main.aidl.IHybridClient asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface is non-null only for a binder living in this process that was
            // attached with this descriptor; any other binder is wrapped in a proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.vivo.hybrid.main.aidl.IHybridClient))) {
                return ((com.vivo.hybrid.main.aidl.IHybridClient) iin);
            }
            return new com.vivo.hybrid.main.aidl.IHybridClient.Stub.HybridClientProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries before any interface token check, so this case
                    // reads nothing from data.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_callback: {
                    // Reads must follow the proxy's write order exactly (string pkg, int code,
                    // string arg), or later values are taken from the wrong place in the parcel.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    this.callback(_arg0, _arg1, _arg2);
                    // Marks success in the reply so that the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callbacks: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    android.os.Bundle _arg2;
                    // The int read first is a presence flag written by the proxy: 0 means the
                    // Bundle was null, any other value means Bundle contents follow.
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.callbacks(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled above fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class HybridClientProxy implements com.vivo.hybrid.main.aidl.IHybridClient {
            /**
             * Shared by every proxy instance; consulted only when transact returns false.
             */
            public static com.vivo.hybrid.main.aidl.IHybridClient defaultImpl;
            private android.os.IBinder remote;

            HybridClientProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void callback(java.lang.String pkg, int code, java.lang.String arg) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(code);
                    data.writeString(arg);
                    // Flags 0 make this a blocking call that waits until the remote stub has run
                    // callback and written its reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_callback, data, reply, 0);
                    // False means the remote did not handle the code; if a default implementation
                    // is installed, the call is served locally and readException is skipped.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().callback(pkg, code, arg);
                        return;
                    }
                    // Rethrows an exception that the remote stub wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callbacks(java.lang.String pkg, int code, android.os.Bundle options) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(code);
                    // Example: null options writes only 0, while a non-null Bundle writes 1 and
                    // then its contents, which matches the flag check in onTransact.
                    if ((options != null)) {
                        data.writeInt(1);
                        options.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_callbacks, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().callbacks(pkg, code, options);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * onTransact switches on these codes, so the offsets from FIRST_CALL_TRANSACTION must be
         * the same in both processes.
         */
        static final int TRANSACTION_callback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_callbacks = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Returns true once a non-null impl is installed and false for null, which leaves the
         * field unset. A second install after a successful one throws IllegalStateException.
         */
        public static boolean setDefaultImpl(com.vivo.hybrid.main.aidl.IHybridClient impl) {
            if (com.vivo.hybrid.main.aidl.IHybridClient.Stub.HybridClientProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                com.vivo.hybrid.main.aidl.IHybridClient.Stub.HybridClientProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.vivo.hybrid.main.aidl.IHybridClient getDefaultImpl() {
            return com.vivo.hybrid.main.aidl.IHybridClient.Stub.HybridClientProxy.defaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it cannot be passed across processes as
     * a binder.
     */
    public static class Default implements com.vivo.hybrid.main.aidl.IHybridClient {
        @Override
        public void callback(java.lang.String pkg, int code, java.lang.String arg) {
        }

        @Override
        public void callbacks(java.lang.String pkg, int code, android.os.Bundle options) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public void callback(java.lang.String pkg, int code, java.lang.String arg) throws android.os.RemoteException;

    public void callbacks(java.lang.String pkg, int code, android.os.Bundle options) throws android.os.RemoteException;
}
