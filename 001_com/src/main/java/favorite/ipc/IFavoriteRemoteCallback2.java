/*
 * Declares a binder callback carrying one int count, with an abstract stub that registers under
 * its own descriptor and dispatches incoming transaction code 1 to notifyFavoriteCount; subclasses
 * supply that method.
 */
package favorite.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFavoriteRemoteCallback2 extends IInterface {
    void notifyFavoriteCount(int count);

    static abstract class IFavoriteRemoteCallback2Stub extends Binder implements IFavoriteRemoteCallback2 {
        public IFavoriteRemoteCallback2Stub() {
            attachInterface(this, "com.vivo.favorite.services.IFavoriteRemoteCallback2");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this code the stub answers with its descriptor string and reports the call as
            // handled without reading data.
            if (code == 1598968902) {
                reply.writeString("com.vivo.favorite.services.IFavoriteRemoteCallback2");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // enforceInterface rejects a parcel whose interface token differs from this
                // descriptor.
                data.enforceInterface("com.vivo.favorite.services.IFavoriteRemoteCallback2");
                notifyFavoriteCount(data.readInt());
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
