/*
 * Defines a binder callback that receives one boolean, plus an abstract stub that subclasses
 * extend to receive it from another process. The stub registers itself under a fixed descriptor
 * string. In onTransact it unpacks code 1 into notifyFavoriteState and hands other codes to
 * Binder's own handling.
 */
package favorite.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFavoriteRemoteCallback extends IInterface {
    void notifyFavoriteState(boolean state);

    static abstract class IFavoriteRemoteCallbackStub extends Binder implements IFavoriteRemoteCallback {
        public IFavoriteRemoteCallbackStub() {
            attachInterface(this, "com.vivo.favorite.services.IFavoriteRemoteCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1598968902) {
                reply.writeString("com.vivo.favorite.services.IFavoriteRemoteCallback");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.vivo.favorite.services.IFavoriteRemoteCallback");
                // The flag travels as an int, and any nonzero value becomes true.
                notifyFavoriteState(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
