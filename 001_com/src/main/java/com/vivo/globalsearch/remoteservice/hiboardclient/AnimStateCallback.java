/*
 * A hand-written Binder interface that carries animation start and end notifications.
 * AnimStateCallbackStub is the receiving side: its constructor registers the descriptor, and
 * onTransact decodes incoming transactions and dispatches them to the abstract methods.
 * asInterface returns a local object when the binder lives in this process. Otherwise it wraps the
 * binder in AnimStateCallbackProxy, which writes the same descriptor and argument order so both
 * sides read the same layout.
 */
package com.vivo.globalsearch.remoteservice.hiboardclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 动画状态的回调
 */
public interface AnimStateCallback extends IInterface {
    public abstract static class AnimStateCallbackStub extends Binder implements
            AnimStateCallback {
        /**
         * Call codes shared by onTransact and the proxy; a change on one side alone breaks the
         * exchange with the other process.
         */
        static final int TRANSACTION_onAnimStart = 1;
        static final int TRANSACTION_onAnimEnd = 2;

        public AnimStateCallbackStub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // finds it for callers in the same process.
            attachInterface(this, "com.vivo.globalsearch.remoteservice.hiboardclient.IAnimStateCallback");
        }

        public static AnimStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface("com.vivo.globalsearch.remoteservice.hiboardclient.IAnimStateCallback");
            // A binder from another process, or a local object of an unrelated type, is wrapped in
            // a proxy instead of being cast.
            if ((iin == null) || (!(iin instanceof AnimStateCallback))) {
                return new AnimStateCallbackProxy(obj);
            }
            return (AnimStateCallback) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls with codes 1 through 16777215 must start with the matching interface token, or
            // enforceInterface throws SecurityException.
            if((code >= 1) && (code <= 16777215)) {
                data.enforceInterface("com.vivo.globalsearch.remoteservice.hiboardclient.IAnimStateCallback");
            }
            // This code is answered by writing the descriptor string, not by calling a method.
            if(code == 1598968902) {
                reply.writeString("com.vivo.globalsearch.remoteservice.hiboardclient.IAnimStateCallback");
                return true;
            } else {
                boolean _result;
                switch(code) {
                    case TRANSACTION_onAnimStart: {
                        android.os.IBinder _arg0 = data.readStrongBinder();
                        // Booleans travel as ints, with 0 meaning false, and are read in the
                        // proxy's write order: token, anim, order.
                        boolean _arg1 = (0 != data.readInt());
                        boolean _arg2 = (0 != data.readInt());
                        this.onAnimStart(_arg0, _arg1, _arg2);
                        reply.writeNoException();
                        return true;
                    }

                    case TRANSACTION_onAnimEnd: {
                        android.os.IBinder _arg0 = data.readStrongBinder();
                        _result = (0 != data.readInt());
                        this.onAnimEnd(_arg0, _result);
                        reply.writeNoException();
                        return true;
                    }

                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class AnimStateCallbackProxy implements AnimStateCallback {
            private IBinder remote;

            AnimStateCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onAnimStart(IBinder token, boolean anim, boolean order) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.IAnimStateCallback");
                    _data.writeStrongBinder(token);
                    _data.writeInt(anim ? 1 : 0);
                    _data.writeInt(order ? 1 : 0);
                    this.remote.transact(TRANSACTION_onAnimStart, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    // Both parcels are returned to the pool whether the transaction succeeds or
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAnimEnd(IBinder token, boolean anim) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.IAnimStateCallback");
                    _data.writeStrongBinder(token);
                    _data.writeInt(anim ? 1 : 0);
                    this.remote.transact(TRANSACTION_onAnimEnd, _data, _reply, 0);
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
                // The cast is erased at run time, so the original exception object propagates
                // unchanged; the RuntimeException return type only lets callers write throw
                // rethrow(e).
                throw (T) thrown;
            }
        }
    }

    public abstract void onAnimStart(IBinder token, boolean anim, boolean order);

    public abstract void onAnimEnd(IBinder token, boolean anim);
}
