/*
 * Declares the Binder contract a client uses with a railway connection service: status queries, a
 * string request, a bulk data query, callback registration and disconnect. A service extends Stub,
 * whose onTransact maps each transaction code to the matching abstract method and writes a
 * no-exception marker followed by any result. Clients get a proxy from asInterface that writes the
 * descriptor token and arguments, sends the code and reads the reply back in the same order the
 * stub wrote it. Booleans travel as ints and strings as parcel strings. Callbacks cross the
 * boundary as strong binders, which the stub rewraps through IRailwayCallback.Stub.asInterface.
 */
package railway.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRailwayConnect extends IInterface {

    boolean isChinaRailwayEnabled() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isBoundItOnceBefore();

    /**
     * The callback travels as its binder. A null callback is sent as a null binder, and
     * asInterface on the stub side turns that back into null.
     */
    void registerCallback(IRailwayCallback callback) throws RemoteException;

    void unregisterCallback(IRailwayCallback callback);

    String sendRequest(String str);

    String queryAllData() throws RemoteException;

    void disconnect();

    public abstract class Stub extends Binder implements IRailwayConnect {

        private static class Proxy2 implements IRailwayConnect {
            /**
             * Static fallback that each transacting proxy method uses when transact returns false;
             * it is read through Stub.getDefaultImpl.
             */
            public static IRailwayConnect sDefaultImpl;
            private IBinder remote;

            public IBinder asBinder() {
                return this.remote;
            }

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public void registerCallback(IRailwayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starting at null means a null callback is written as a null binder rather than
                // causing a call on null.
                IBinder callbackObjectValue = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (callback != null) {
                        callbackObjectValue = callback.asBinder();
                    }
                    data.writeStrongBinder(callbackObjectValue);

                    // Code 1 equals TRANSACTION_registerCallback, which the stub's switch routes
                    // to registerCallback.
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // readException has to come before any other read: it consumes the
                    // no-exception marker the stub writes first, or rethrows the remote exception.
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(IRailwayCallback callback) {
            }

            public String sendRequest(String str) {
                return null;
            }

            public boolean isBoundItOnceBefore() {
                return false;
            }

            public void disconnect() {
            }

            public boolean isChinaRailwayEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean callbackBooleanValue = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);

                    // Code 7 is TRANSACTION_isChinaRailwayEnabled; the stub replies with the
                    // marker followed by a single int.
                    boolean status = this.remote.transact(7, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isChinaRailwayEnabled();
                    }
                    reply.readException();

                    // Any non-zero int counts as true. The stub writes 1 for true and 0 for false,
                    // so for example a reply int of 1 gives true.
                    if (0 != reply.readInt()) {
                        callbackBooleanValue = true;
                    }
                    return callbackBooleanValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean callbackBooleanValue = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);

                    // Code 5 is TRANSACTION_isConnected, and the reply is decoded the same way as
                    // in isChinaRailwayEnabled.
                    boolean status = this.remote.transact(5, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isConnected();
                    }
                    reply.readException();

                    if (0 != reply.readInt()) {
                        callbackBooleanValue = true;
                    }
                    return callbackBooleanValue;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String queryAllData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);

                    // Code 4 is TRANSACTION_queryAllData. After the marker the reply holds one
                    // string, which reads back as null if the service returned null.
                    boolean status = this.remote.transact(4, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryAllData();
                    }
                    reply.readException();

                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.vivo.railwaysdk.IRailwayConnect";
        /**
         * Transaction codes shared by proxy and stub. The proxy passes bare number literals, so
         * changing a constant here also means changing the literal in the matching proxy method.
         */
        public static final int TRANSACTION_disconnect = 8;
        public static final int TRANSACTION_isBoundItOnceBefore = 6;
        public static final int TRANSACTION_isChinaRailwayEnabled = 7;
        public static final int TRANSACTION_isConnected = 5;
        public static final int TRANSACTION_queryAllData = 4;
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_sendRequest = 3;
        public static final int TRANSACTION_unregisterCallback = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRailwayConnect interface,
         * generating a proxy if needed.
         */
        public static IRailwayConnect asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement IRailwayConnect is treated like a remote
            // binder and wrapped in a proxy.
            if (localInterface == null || !(localInterface instanceof IRailwayConnect)) {
                return new Proxy2(iBinder);
            }
            return (IRailwayConnect) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case runs enforceInterface against this descriptor before reading arguments, so
            // callers must write the token first, as the proxy does.
            String str = DESCRIPTOR;
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_registerCallback: {
                        data.enforceInterface(str);
                        // The callback binder is rewrapped. A binder from another process becomes
                        // an IRailwayCallback proxy, and one from this process yields the original
                        // Stub object.
                        registerCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_unregisterCallback: {
                        data.enforceInterface(str);
                        unregisterCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_sendRequest: {
                        data.enforceInterface(str);
                        String sendRequest = sendRequest(data.readString());
                        reply.writeNoException();
                        // The result goes after the marker, matching the proxy-side order of
                        // readException and then reading the value.
                        reply.writeString(sendRequest);
                        return true;
                    }
                    case TRANSACTION_queryAllData: {
                        data.enforceInterface(str);
                        String queryAllData = queryAllData();
                        reply.writeNoException();
                        reply.writeString(queryAllData);
                        return true;
                    }
                    case TRANSACTION_isConnected: {
                        data.enforceInterface(str);
                        boolean isConnected = isConnected();
                        reply.writeNoException();
                        // Booleans are encoded as 1 or 0 so the proxy can decode them with a
                        // non-zero test.
                        reply.writeInt(isConnected ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isBoundItOnceBefore: {
                        data.enforceInterface(str);
                        boolean isBoundItOnceBefore = isBoundItOnceBefore();
                        reply.writeNoException();
                        reply.writeInt(isBoundItOnceBefore ? 1 : 0);
                        return true;
                    }
                    case TRANSACTION_isChinaRailwayEnabled: {
                        data.enforceInterface(str);
                        boolean isChinaRailwayEnabled = isChinaRailwayEnabled();
                        reply.writeNoException();
                        reply.writeInt(isChinaRailwayEnabled ? 1 : 0);
                        return true;
                    }

                    case TRANSACTION_disconnect: {
                        data.enforceInterface(str);
                        disconnect();
                        reply.writeNoException();
                        return true;
                    }
                    // Binder's default handling returns false for codes it does not recognise, so
                    // the caller can tell the call was not handled.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // Reached only for IBinder.INTERFACE_TRANSACTION, which is answered with the
            // descriptor alone.
            reply.writeString(str);
            return true;

        }

        /**
         * Returns the fallback held in Proxy2.sDefaultImpl, which is null until something assigns
         * it.
         */
        public static IRailwayConnect getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
