/*
 * Defines a Binder callback whose single method reports an integer count; the nested stub, once
 * subclassed to supply onAuthResult, unpacks incoming transactions and dispatches code 1 to it.
 */
package mirafen.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MiraFenAuthCallback extends IInterface {

    void onAuthResult(int successCount);

    public static abstract class AuthCallbackStub extends Binder implements MiraFenAuthCallback {
        public AuthCallbackStub() {
            attachInterface(this, "com.vivo.favorite.mirafen.IMiraFenAuthCallback");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // User call codes (1 to 16777215) must carry this descriptor as their interface token,
            // or enforceInterface rejects the parcel.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("com.vivo.favorite.mirafen.IMiraFenAuthCallback");
            }
            // Code 1598968902 is IBinder's interface-query transaction, answered by writing the
            // descriptor back.
            if (i != 1598968902) {
                if (i != 1) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                onAuthResult(parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
            parcel2.writeString("com.vivo.favorite.mirafen.IMiraFenAuthCallback");
            return true;
        }
    }
}
