/*
 * Binder interface for a railway service connection, covering callback registration, sending a
 * request, querying all data, checking bound and connected state, and disconnecting. The abstract
 * stub decodes each transaction code, checks the descriptor token, calls the matching method and
 * writes the result. Booleans travel as ints 1 or 0, and callbacks travel as binders that
 * RailwayCallback's asInterface turns back into objects. The proxy encodes calls such as
 * isConnected, isBound, queryAllData and unregisterCallback for a remote binder. It falls back to
 * a default implementation when transact returns false.
 */
package app.railway.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RailwayServiceApi extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     *
     * {@hide}
     */
    abstract class RailwayServiceStub extends Binder implements RailwayServiceApi {
        public RailwayServiceStub() {
            // Registering under the descriptor lets same-process callers get this object back from
            // asInterface instead of a proxy.
            this.attachInterface(this, "com.dorrelix.trainsdk.IRailwayConnect");
        }

        /**
         * Cast an IBinder object into an com.dorrelix.trainsdk.IRailwayConnect interface,
         * generating a proxy if needed.
         */
        public static RailwayServiceApi asInterface(IBinder obj) {
            // A null binder maps to null, a local binder to its own object, and anything else to a
            // fresh proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.dorrelix.trainsdk.IRailwayConnect");
            if (((iin != null) && (iin instanceof RailwayServiceApi))) {
                return ((RailwayServiceApi) iin);
            }
            return new RailwayServiceApi.RailwayServiceStub.Proxy2(obj);
        }

        public static RailwayServiceApi getDefaultImpl() {
            return RailwayServiceApi.RailwayServiceStub.Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read arguments in the order the proxy wrote them, and write exactly
            // what the proxy reads back. An unknown code is passed to Binder's own onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dorrelix.trainsdk.IRailwayConnect");
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    RailwayCallback _arg0;
                    // A null binder in the parcel becomes a null callback here, and it is passed
                    // to unregisterCallback as is.
                    _arg0 = RailwayCallback.RailwayCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    RailwayCallback _arg0;
                    // The callback binder comes back as the local object if it lives in this
                    // process. Otherwise it becomes a proxy that sends callbackData to its owner.
                    _arg0 = RailwayCallback.RailwayCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.sendRequest(_arg0);
                    // The no-exception marker comes before the result, because the caller reads
                    // the exception status first and the string second.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_queryAllData: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    String _result = this.queryAllData();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isBound: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    boolean _result = this.isBound();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0, and the proxy treats any nonzero int as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface("com.dorrelix.trainsdk.IRailwayConnect");
                    // disconnect takes no arguments and writes nothing beyond the no-exception
                    // marker.
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements RailwayServiceApi {

            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Fallback implementation, null until assigned; each proxy method that transacts
             * consults it only when transact returns false.
             */
            public static RailwayServiceApi sDefaultImpl;

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.dorrelix.trainsdk.IRailwayConnect");
                    // Flags 0 request a synchronous call. When the remote does not handle the code
                    // and a default implementation is set, the result comes from that
                    // implementation instead.
                    boolean _status = mRemote.transact(RailwayServiceStub.TRANSACTION_isConnected, _data, _reply, 0);
                    if (!_status && RailwayServiceStub.getDefaultImpl() != null) {
                        return RailwayServiceStub.getDefaultImpl().isConnected();
                    }
                    // A remote exception written by the stub is rethrown here before the result is
                    // read. For example, a reply holding the marker and then 1 yields true.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both pooled parcels are recycled on every path, including the early return
                    // through the default implementation and any thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBound() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.dorrelix.trainsdk.IRailwayConnect");
                    boolean _status = mRemote.transact(RailwayServiceStub.TRANSACTION_isBound, _data, _reply, 0);
                    if (!_status && RailwayServiceStub.getDefaultImpl() != null) {
                        return RailwayServiceStub.getDefaultImpl().isBound();
                    }
                    _reply.readException();
                    // Same decoding as isConnected: 0 is false and any other value is true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String queryAllData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.dorrelix.trainsdk.IRailwayConnect");
                    boolean _status = mRemote.transact(RailwayServiceStub.TRANSACTION_queryAllData, _data, _reply, 0);
                    if (!_status && RailwayServiceStub.getDefaultImpl() != null) {
                        return RailwayServiceStub.getDefaultImpl().queryAllData();
                    }
                    _reply.readException();
                    // Yields null when the stub wrote a null string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String sendRequest(String jsonData) {
                return "";
            }

            @Override
            public void registerCallback(RailwayCallback cb) {

            }

            @Override
            public void unregisterCallback(RailwayCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrelix.trainsdk.IRailwayConnect");
                    // A null callback is sent as a null binder, so asBinder is never called on
                    // null.
                    _data.writeStrongBinder(((cb != null) ? (cb.asBinder()) : (null)));
                    boolean _status = mRemote.transact(RailwayServiceStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if (!_status && RailwayServiceStub.getDefaultImpl() != null) {
                        RailwayServiceStub.getDefaultImpl().unregisterCallback(cb);
                        return;
                    }
                    // No result follows, so readException alone reports success or a remote
                    // failure.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() {

            }
        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in this order. Both processes must
         * use the same numbering, so inserting or reordering an entry makes a peer that still uses
         * the old numbering run the wrong method.
         */
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_queryAllData = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isBound = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    String sendRequest(String jsonData);

    void registerCallback(RailwayCallback cb);

    void unregisterCallback(RailwayCallback cb) throws RemoteException;


    /**
     * Declared to throw RemoteException because the call may cross processes.
     */
    boolean isConnected() throws RemoteException;


    boolean isBound() throws RemoteException;

    String queryAllData() throws RemoteException;

    void disconnect();
}
