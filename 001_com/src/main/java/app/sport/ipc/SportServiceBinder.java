/*
 * Client-side Binder interface to a remote sport service. Stub.asInterface turns an IBinder into a
 * SportServiceBinder: it returns the local object in the same process and otherwise a proxy. The
 * proxy marshals each call into a parcel under a fixed transaction code: isActive 1, getTodaySport
 * 3, getSportState 9, getStatus 13, registerSportListener 14 and registerTodayListener 15. These
 * codes must match the remote side.
 */
package app.sport.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.health.sport.compat.bean.SportState;
import com.vivo.health.sport.compat.bean.TodaySportAIDLBean;

public interface SportServiceBinder extends IInterface {


    boolean isActive() throws RemoteException;

    int getStatus() throws RemoteException;

    TodaySportAIDLBean getTodaySport() throws RemoteException;


    SportState getSportState() throws RemoteException;

    /**
     * Passes the listener's binder so the service can push events back to this process.
     */
    void registerSportListener(String pkg, SportEventListener listener) throws RemoteException;

    void registerTodayListener(String pkg, TodayListener listener) throws RemoteException;




    /**
     * Used here for asInterface and the descriptor shared with the proxy.
     */
    abstract class SportServiceBinderStub extends Binder implements SportServiceBinder {

        private static final String DESCRIPTOR = "com.vivo.health.sport.compat.ISportServiceBinder";

        /**
         * Null input gives null.
         */
        public static SportServiceBinder asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local object registered under this descriptor
            // with another type.
            if (((iin != null) && (iin instanceof SportServiceBinder))) {
                return ((SportServiceBinder) iin);
            }
            // Remote or foreign-typed binders are wrapped in a proxy.
            return new SportServiceBinderProxy(obj);
        }

        /**
         * Holds the remote binder and turns each method into one synchronous transact with flags
         * 0, blocking until the reply arrives.
         */
        private static class SportServiceBinderProxy implements SportServiceBinder {
            private IBinder remote;

            SportServiceBinderProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerSportListener(String pkg, SportEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    // A null listener is sent as a null binder and is not rejected locally.
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    // Code 14 here and 15 below must stay in step with the service's dispatch.
                    remote.transact(14, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool on every path, including when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerTodayListener(String pkg, TodayListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The boolean comes back as an int, and any non-zero value means true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }





            @Override
            public TodaySportAIDLBean getTodaySport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                TodaySportAIDLBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // The int flag precedes the object; zero means the service returned null.
                    if ((0 != _reply.readInt())) {
                        _result = TodaySportAIDLBean.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }




            @Override
            public SportState getSportState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SportState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    // Same null-flag convention as getTodaySport.
                    if ((0 != _reply.readInt())) {
                        _result = SportState.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
