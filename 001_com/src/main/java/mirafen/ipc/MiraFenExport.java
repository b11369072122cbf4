/*
 * Defines a Binder interface with two one-way calls and a stub whose asInterface returns the local
 * object for an in-process binder, or otherwise wraps the binder in ExportProxy. The proxy writes
 * each call's arguments into a pooled Parcel, sends it with transact and recycles the parcel
 * afterwards, even if transact throws.
 */
package mirafen.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MiraFenExport extends IInterface {

    void exportCard(String str, String str2, MiraFenAuthCallback miraFenAuthCallback) throws RemoteException;

    void updateCard(boolean z, String str, String str2) throws RemoteException;

    public static abstract class ExportStub extends Binder implements MiraFenExport {
        public static MiraFenExport asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.favorite.mirafen.IMiraFenExport");
            // A null or non-MiraFenExport local interface means the binder is remote, so calls go
            // through a new proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof MiraFenExport)) ? new ExportProxy(iBinder) : (MiraFenExport) queryLocalInterface;
        }

        private static class ExportProxy implements MiraFenExport {
            private IBinder remote;

            ExportProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // mirafen.ipc.MiraFenExport
            public void updateCard(boolean z, String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.favorite.mirafen.IMiraFenExport");
                    // The boolean is sent as int 1 or 0, then both strings in argument order.
                    obtain.writeInt(z ? 1 : 0);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Code 2 selects updateCard and flag 1 is FLAG_ONEWAY, so transact returns
                    // without a reply parcel.
                    this.remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override // mirafen.ipc.MiraFenExport
            public void exportCard(String str, String str2, MiraFenAuthCallback miraFenAuthCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.favorite.mirafen.IMiraFenExport");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // The callback is sent as its binder, letting the receiver call back into
                    // onAuthResult across processes.
                    obtain.writeStrongInterface(miraFenAuthCallback);
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
