/*
 * Defines a one-method Binder interface for sending a string back to a client. A receiver extends
 * Stub, while callers get a proxy from asInterface. The proxy writes the descriptor token and the
 * string into a parcel and sends transaction code 1. Stub.onTransact checks that token, reads the
 * string and hands it to the subclass's callbackData. Both sides must agree on the descriptor and
 * on code 1, or enforceInterface rejects the call or it falls through to Binder's default
 * handling.
 */
package railway.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRailwayCallback extends IInterface {
    void callbackData(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements IRailwayCallback {

        private static class Proxy2 implements IRailwayCallback {
            public static IRailwayCallback sDefaultImpl;
            private IBinder remote;

            public IBinder asBinder() {
                return this.remote;
            }

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public void callbackData(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // If transact returns false and a default implementation has been set, the
                    // call goes to that implementation. Otherwise readException rethrows any
                    // exception the remote side wrote into the reply.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().callbackData(str);
                    }
                } finally {
                    // Both parcels come from a shared pool via obtain, so they are handed back in
                    // finally even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.vivo.railwaysdk.IRailwayCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IRailwayCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // For a binder in this process, queryLocalInterface returns the Stub itself and calls
            // skip parceling. For a remote binder it returns null, and a proxy is wrapped around
            // it.
            IInterface localInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IRailwayCallback)) {
                return new Proxy2(iBinder);
            }
            return (IRailwayCallback) localInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code only asks for the descriptor, so the stub writes the descriptor into the
            // reply and reports the call as handled.
            if (code != 1598968902) {
                boolean onTransact;
                if (code == 1) {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    callbackData(data.readString());
                    reply.writeNoException();
                    onTransact = true;
                    return onTransact;
                }
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(Stub.DESCRIPTOR);
            return true;
        }

        public static IRailwayCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
