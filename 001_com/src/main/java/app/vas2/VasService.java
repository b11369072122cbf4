/*
 * Binder interface for fetching a named service's binder from a remote process. Stub.asInterface
 * returns the local object when the binder lives in this process, and otherwise wraps the binder
 * in a proxy. The proxy writes the interface token and service name into a parcel, makes a
 * transaction, and reads the returned binder.
 */
package app.vas2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VasService extends IInterface {
    IBinder getServiceBinder(String service) throws RemoteException;

    public abstract class Stub extends Binder implements VasService {
        /**
         * A null binder gives null; the descriptor passed here must match the token written in
         * getServiceBinder.
         */
        public static VasService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.vasf.sdk.IVAS");
                // A local object that does not implement VasService also falls through to a new
                // proxy.
                return (VasService) (iin != null && iin instanceof VasService ? (VasService) iin : new Proxy2(obj));
            }
        }

        private static class Proxy2
                implements VasService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder getServiceBinder(String service)
                    throws RemoteException {
                // Parcels come from a shared pool, so both are returned to it in the finally block
                // even when the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.vasf.sdk.IVAS");
                    _data.writeString(service);
                    // Transaction code 12 with flags 0 makes a blocking call that waits for the
                    // reply.
                    remote.transact(12, _data, _reply, 0);
                    // Rethrows an exception written by the remote side, before the binder is read.
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
