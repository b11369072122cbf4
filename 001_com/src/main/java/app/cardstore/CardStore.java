/*
 * Client side of a Binder interface to a remote card store service. asInterface turns an IBinder
 * into a CardStore. The proxy writes each call into a Parcel headed by the interface descriptor,
 * sends it with a fixed transaction code and rethrows any exception the service reported. Calls
 * are synchronous: transact waits for the reply before readException runs. Parcelable arguments
 * are written with a leading presence flag so the service can tell null from a value.
 */
package app.cardstore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.cardstore.DownloadCardData;
import com.vivo.cardstore.DownloadCheckUpdateData;

public interface CardStore extends IInterface {
    void registerCallback(CardStoreCallback callback) throws RemoteException;

    void checkUpdate(DownloadCheckUpdateData data) throws RemoteException;

    void addCard(DownloadCardData data) throws RemoteException;

    class ParcelWriter {
        /**
         * Writes 1 followed by the object's fields, or just 0 for null, so the reading side must
         * check this flag before it reads any fields.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T value, int flags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    abstract class CardStoreStub extends Binder implements CardStore {
        /**
         * A null binder gives null. When the binder lives in this process and was registered under
         * the same descriptor, its local object is returned directly; otherwise calls go through a
         * proxy.
         */
        public static CardStore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface queryInterface = binder.queryLocalInterface("com.vivo.cardstore.ICardStore");
            if (queryInterface == null || !(queryInterface instanceof CardStore)) {
                return new CardStoreProxy(binder);
            }

            return (CardStore) queryInterface;
        }

        private static class CardStoreProxy implements CardStore {
            private IBinder binder;

            CardStoreProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public void registerCallback(CardStoreCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.cardstore.ICardStore");
                    // Sends the callback's binder so the service can call back into this process;
                    // a null callback is written as a null binder.
                    parcel.writeStrongInterface(callback);
                    // Code 1 and the order of arguments must match what the service's onTransact
                    // expects, and flags 0 make this a two-way call.
                    this.binder.transact(1, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void checkUpdate(DownloadCheckUpdateData value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.cardstore.ICardStore");
                    ParcelWriter.writeParcelable(parcel, value, 0);
                    this.binder.transact(2, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void addCard(DownloadCardData value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.vivo.cardstore.ICardStore");
                    ParcelWriter.writeParcelable(parcel, value, 0);
                    // These codes follow the service's numbering rather than the method order of
                    // this interface, so changing one breaks the call.
                    this.binder.transact(7, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
