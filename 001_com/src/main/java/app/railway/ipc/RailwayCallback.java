/*
 * Binder interface for pushing JSON strings back across processes through its one call,
 * callbackData. The abstract stub is the receiving side: it registers itself under the interface
 * descriptor, decodes incoming transactions and calls callbackData on the subclass. The nested
 * proxy is the sending side: it writes the descriptor token and the string into a parcel and sends
 * it to the remote binder. asInterface chooses between the local object and a new proxy.
 */
package app.railway.ipc;

import android.os.Binder;
import android.os.IInterface;

public interface RailwayCallback extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     *
     * {@hide}
     */
    abstract class RailwayCallbackStub extends Binder implements RailwayCallback {
        public RailwayCallbackStub() {
            // Registering under the descriptor lets queryLocalInterface return this object within
            // the same process, so asInterface skips the proxy there.
            this.attachInterface(this, "com.dorrelix.trainsdk.IRailwayCallback");
        }

        /**
         * Cast an IBinder object into an com.dorrelix.trainsdk.IRailwayCallback interface,
         * generating a proxy if needed.
         */
        public static RailwayCallback asInterface(android.os.IBinder obj) {
            // A null binder yields null, a same-process binder yields its own object, and any
            // other binder gets a new proxy on each call.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.dorrelix.trainsdk.IRailwayCallback");
            if (((iin != null) && (iin instanceof RailwayCallback))) {
                return ((RailwayCallback) iin);
            }
            return new RailwayCallback.RailwayCallbackStub.Proxy2(obj);
        }

        public static RailwayCallback getDefaultImpl() {
            return RailwayCallback.RailwayCallbackStub.Proxy2.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dorrelix.trainsdk.IRailwayCallback");
                    return true;
                }
                case TRANSACTION_callbackData: {
                    // enforceInterface rejects a parcel whose leading token is not this
                    // descriptor, before the string argument is read.
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayCallback");
                    String _arg0;
                    _arg0 = data.readString();
                    this.callbackData(_arg0);
                    // The no-exception marker lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements RailwayCallback {

            private android.os.IBinder mRemote;

            Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Fallback used only when transact returns false; it is null until assigned.
             */
            public static RailwayCallback sDefaultImpl;

            @Override
            public void callbackData(String jsonData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrelix.trainsdk.IRailwayCallback");
                    _data.writeString(jsonData);
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    boolean _status = mRemote.transact(RailwayCallbackStub.TRANSACTION_callbackData, _data, _reply, 0);
                    if (!_status && RailwayCallback.RailwayCallbackStub.getDefaultImpl() != null) {
                        RailwayCallback.RailwayCallbackStub.getDefaultImpl().callbackData(jsonData);
                        return;
                    }
                    // readException rethrows any exception the receiving side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool, so both are recycled even when the call throws or
                    // returns early.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both sides must agree on this code, since onTransact dispatches on it.
         */
        static final int TRANSACTION_callbackData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    void callbackData(String jsonData) throws android.os.RemoteException;
}
