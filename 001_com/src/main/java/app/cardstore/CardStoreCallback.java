/*
 * Callback interface that a remote card store invokes in this process over Binder. The stub
 * registers itself under its descriptor. onTransact then reads the arguments for each transaction
 * code in a fixed order, calls the matching abstract method and writes a success header before any
 * result. ParcelHelper holds the flag-prefixed encodings shared with the sending side: 1 or 0
 * before a single Parcelable, and -1 or a size before a list.
 */
package app.cardstore;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface CardStoreCallback extends IInterface {

    void onRefresh();

    void onReady();

    void onEvent(int event, Bundle params);

    void onProgress(String cardId, int scene, int status);

    List<ComponentName> getComponents();

    Map<String, String> getStatusMap();

    void setPackageEnabled(String label, boolean enabled);

    class ParcelHelper {
        /**
         * Reads the presence flag: any nonzero value means a Parcelable follows, and 0 means null.
         */
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Example: a list of two with a null second item is written as 2, 1, the first item's
         * fields, then 0. A null list is written as just -1.
         */
        private static <T extends Parcelable> void writeParcelableList(Parcel parcel, List<T> list, int flags) {
            if (list == null) {
                parcel.writeInt(-1);
                return;
            }

            int size = list.size();
            parcel.writeInt(size);
            for (int i = 0; i < size; i++) {
                writeParcelable(parcel, list.get(i), flags);
            }
        }

        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T t, int flags) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    abstract class CardStoreCallbackStub extends Binder implements CardStoreCallback {
        /**
         * Attaching the interface lets queryLocalInterface in this process return this object
         * instead of a proxy.
         */
        public CardStoreCallbackStub() {
            attachInterface(this, "com.vivo.cardstore.ICardStoreCallback");
        }

        private static void writeStringPair(Parcel parcel, String key, String value) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user transaction range carry the interface token, and checking it
            // rejects parcels written for another descriptor by throwing SecurityException.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.vivo.cardstore.ICardStoreCallback");
            }
            // This system code asks for the descriptor and is answered without reading any data.
            if (code == 1598968902) {
                reply.writeString("com.vivo.cardstore.ICardStoreCallback");
                return true;
            }

            switch (code) {
                case 1: {
                    // Fields must be read in the order the sender wrote them: a string, then two
                    // ints.
                    String cardId = data.readString();
                    int channel = data.readInt();
                    int value = data.readInt();
                    onProgress(cardId, channel, value);
                    reply.writeNoException();
                    return true;
                }

                case 2: {
                    int eventType = data.readInt();
                    // A leading 0 flag yields a null Bundle, which is passed to onEvent as it is.
                    Bundle extras = ParcelHelper.readParcelable(data, Bundle.CREATOR);
                    onEvent(eventType, extras);
                    reply.writeNoException();
                    return true;
                }

                case 3: {
                    Map<String, String> statusMap = getStatusMap();
                    // The no-exception header comes first so the caller's readException sees
                    // success before it reads the payload.
                    reply.writeNoException();
                    if (statusMap != null) {
                        // The layout is the entry count, then a key string and a value string for
                        // each entry, with -1 marking a null map. Example: {a=1} becomes 1, "a",
                        // "1".
                        reply.writeInt(statusMap.size());
                        statusMap.forEach((key, value) -> writeStringPair(reply, key, value));
                    } else {
                        reply.writeInt(-1);
                    }
                    return true;
                }

                case 4: {
                    List<ComponentName> components = getComponents();
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks these
                    // objects as return values.
                    ParcelHelper.writeParcelableList(reply, components, 1);
                    return true;
                }

                case 5: {
                    onRefresh();
                    reply.writeNoException();
                    return true;
                }

                case 6: {
                    onReady();
                    reply.writeNoException();
                    return true;
                }

                case 7: {
                    String label = data.readString();
                    // The boolean arrives as an int, and any nonzero value means true.
                    boolean enabled = data.readInt() != 0;
                    setPackageEnabled(label, enabled);
                    reply.writeNoException();
                    return true;
                }

                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
