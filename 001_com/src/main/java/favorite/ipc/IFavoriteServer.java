/*
 * Describes a remote favorites service and provides the client side of it: asInterface turns an
 * IBinder into an IFavoriteServer, and the private proxy it may create packs each call into a
 * Parcel and sends it as a numbered transaction. Each proxy method writes the interface token
 * first, then its arguments in declaration order, waits on transact, and rethrows any exception
 * the server wrote before reading a result. The numeric codes and argument order form the wire
 * contract, so the receiving side must decode with exactly the same values.
 */
package favorite.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFavoriteServer extends IInterface {
    void addCallback(String packageName, IFavoriteRemoteCallback callback, long flags) throws RemoteException;

    void addCallback2(String packageName, IFavoriteRemoteCallback2 callback, long flags) throws RemoteException;

    boolean hasFavorites() throws RemoteException;

    boolean isFavorite(String packageName) throws RemoteException;

    void removeCallback2(String packageName, IFavoriteRemoteCallback2 callback, long flags) throws RemoteException;

    static abstract class IFavoriteServerStub extends Binder implements IFavoriteServer {

        private static class IFavoriteServerProxy implements IFavoriteServer {
            /**
             * Binder of the remote service; every call goes through it, and asBinder returns it.
             */
            private IBinder remote;

            IFavoriteServerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void addCallback2(String packageName, IFavoriteRemoteCallback2 callback, long flags) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, so they
                // are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.services.IFavoriteServer");
                    data.writeString(packageName);
                    // A null callback is sent as a null binder rather than failing here.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeLong(flags);
                    // Flag 0 makes this a two-way call that waits for the reply; code 7 must match
                    // what the service expects for addCallback2.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addCallback(String packageName, IFavoriteRemoteCallback callback, long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.services.IFavoriteServer");
                    data.writeString(packageName);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeLong(flags);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeCallback2(String packageName, IFavoriteRemoteCallback2 callback, long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.services.IFavoriteServer");
                    data.writeString(packageName);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeLong(flags);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isFavorite(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.services.IFavoriteServer");
                    data.writeString(packageName);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    // The answer comes back as an int, where any nonzero value means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasFavorites() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.services.IFavoriteServer");
                    // Only the interface token is sent, since this query takes no arguments.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static IFavoriteServer asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("com.vivo.favorite.services.IFavoriteServer");
            // When the binder lives in this process, queryLocalInterface returns the local object
            // and it is used directly; otherwise, or if that object is of another type, calls go
            // through a new proxy.
            return (iface == null || !(iface instanceof IFavoriteServer)) ? new IFavoriteServerProxy(binder) : (IFavoriteServer) iface;
        }
    }
}
