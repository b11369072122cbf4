/*
 * Defines the Binder IPC contract for a server that accepts client registrations and string
 * commands from another process. registerClient sends a package name, an IHybridClient binder and
 * an int code as a blocking call. execute sends a package name and an argument one-way, without
 * waiting for the server. The Stub unpacks both calls in onTransact, and asInterface returns
 * either the local Stub or a HybridServerProxy. As with the client interface, a default
 * implementation installed once through setDefaultImpl serves calls that the remote side reports
 * as unhandled.
 */
package com.vivo.hybrid.main.aidl;

public interface IHybridServer extends android.os.IInterface {
    java.lang.String DESCRIPTOR = "com.vivo.hybrid.main.aidl.IHybridServer";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.vivo.hybrid.main.aidl.IHybridServer {

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Lets asInterface hand this object directly to callers in the same process instead of
            // wrapping it in a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.hybrid.main.aidl.IHybridServer interface,
         * generating a proxy if needed.
         */
        public static com.vivo.hybrid.main.aidl.IHybridServer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a local binder attached with DESCRIPTOR; any other binder gets a
            // HybridServerProxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.vivo.hybrid.main.aidl.IHybridServer))) {
                return ((com.vivo.hybrid.main.aidl.IHybridServer) iin);
            }
            return new com.vivo.hybrid.main.aidl.IHybridServer.Stub.HybridServerProxy(obj);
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
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerClient: {
                    // Rejects the call unless the caller wrote this interface's token first.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    com.vivo.hybrid.main.aidl.IHybridClient _arg1;
                    // Turns the received binder back into an IHybridClient, either the local stub
                    // or a client proxy, or null when the caller sent no client; the server can
                    // then call back through it.
                    _arg1 = com.vivo.hybrid.main.aidl.IHybridClient.Stub.asInterface(data.readStrongBinder());
                    int _arg2;
                    _arg2 = data.readInt();
                    this.registerClient(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_execute: {
                    // Reads pkg and then arg, the same order in which the proxy writes them.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.execute(_arg0, _arg1);
                    // Writes nothing to the reply, because the proxy sends execute one-way without
                    // a reply parcel.
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class HybridServerProxy implements com.vivo.hybrid.main.aidl.IHybridServer {
            /**
             * Shared by all server proxies and used only when transact returns false.
             */
            public static com.vivo.hybrid.main.aidl.IHybridServer defaultImpl;
            private android.os.IBinder remote;

            HybridServerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerClient(java.lang.String pkg, com.vivo.hybrid.main.aidl.IHybridClient client, int code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    // Sends the client's binder so that the server can call back into the
                    // registering process; a null client writes a null binder.
                    data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
                    data.writeInt(code);
                    // Flags 0 block the caller until the server has processed registerClient.
                    boolean _status = remote.transact(Stub.TRANSACTION_registerClient, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerClient(pkg, client, code);
                        return;
                    }
                    // Surfaces in this process any exception the server stub recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void execute(java.lang.String pkg, java.lang.String arg) throws android.os.RemoteException {
                // Only one parcel is obtained, because a one-way call has no reply to read.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(arg);
                    // With FLAG_ONEWAY, transact returns without waiting for execute to run, so
                    // this caller never learns of failures inside the server's execute.
                    boolean _status = remote.transact(Stub.TRANSACTION_execute, data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().execute(pkg, arg);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * The codes must match between proxy and stub, because onTransact dispatches on them.
         */
        static final int TRANSACTION_registerClient = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_execute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Returns false and installs nothing for a null impl. A second call after a successful
         * install throws IllegalStateException.
         */
        public static boolean setDefaultImpl(com.vivo.hybrid.main.aidl.IHybridServer impl) {
            if (com.vivo.hybrid.main.aidl.IHybridServer.Stub.HybridServerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                com.vivo.hybrid.main.aidl.IHybridServer.Stub.HybridServerProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.vivo.hybrid.main.aidl.IHybridServer getDefaultImpl() {
            return com.vivo.hybrid.main.aidl.IHybridServer.Stub.HybridServerProxy.defaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    public static class Default implements com.vivo.hybrid.main.aidl.IHybridServer {
        @Override
        public void registerClient(java.lang.String pkg, com.vivo.hybrid.main.aidl.IHybridClient client, int code) {
        }

        @Override
        public void execute(java.lang.String pkg, java.lang.String arg) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public void registerClient(java.lang.String pkg, com.vivo.hybrid.main.aidl.IHybridClient client, int code) throws android.os.RemoteException;

    public void execute(java.lang.String pkg, java.lang.String arg) throws android.os.RemoteException;
}
