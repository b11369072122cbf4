/*
 * A single-method Binder interface for a view-ready notification. The stub registers its
 * descriptor in its constructor, and asInterface returns either that local object or a
 * SsgCallbackProxy. onTransact turns code 1 into an onViewReady call.
 */
package com.vivo.globalsearch.remoteservice.hiboardclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SsgCallback extends IInterface {
    public abstract static class SsgCallbackStub extends Binder implements
            SsgCallback {
        /**
         * The only call code: the proxy sends it, onTransact matches it, and any other number goes
         * to Binder's default handling.
         */
        static final int TRANSACTION_onViewReady = 1;

        public SsgCallbackStub() {
            // Lets queryLocalInterface in asInterface return this object directly to callers in
            // the same process.
            attachInterface(this, "com.vivo.globalsearch.remoteservice.hiboardclient.ISSGCallback");
        }

        public static SsgCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface("com.vivo.globalsearch.remoteservice.hiboardclient.ISSGCallback");
            // A foreign binder, or a local object of another type, is wrapped in a proxy instead
            // of being cast.
            if ((iin == null) || (!(iin instanceof SsgCallback))) {
                return new SsgCallbackProxy(obj);
            }
            return (SsgCallback) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls with codes 1 through 16777215 must begin with this descriptor, or
            // enforceInterface throws SecurityException.
            if ((code >= 1) && (code <= 16777215)) {
                data.enforceInterface("com.vivo.globalsearch.remoteservice.hiboardclient.ISSGCallback");
            }
            if (code == 1598968902) {
                reply.writeString("com.vivo.globalsearch.remoteservice.hiboardclient.ISSGCallback");
                return true;
            }

            if (code == TRANSACTION_onViewReady) {
                android.os.IBinder _arg0 = data.readStrongBinder();
                // Reads token and then ready, in the proxy's write order; ready arrives as an int,
                // with 0 meaning false.
                boolean _arg1 = (0 != data.readInt());
                this.onViewReady(_arg0, _arg1);
                // Marks the reply as free of exceptions, so the proxy's readException returns
                // normally.
                reply.writeNoException();
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class SsgCallbackProxy implements SsgCallback {
            private IBinder remote;

            SsgCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onViewReady(IBinder token, boolean ready) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.ISSGCallback");
                    _data.writeStrongBinder(token);
                    _data.writeInt(ready ? 1 : 0);
                    // flags is 0, so the caller waits until the remote onViewReady returns.
                    this.remote.transact(TRANSACTION_onViewReady, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // 接口方法未声明 RemoteException，此处将其原样抛出
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * 视图就绪时回调
     */
    public abstract void onViewReady(IBinder token, boolean ready);
}
