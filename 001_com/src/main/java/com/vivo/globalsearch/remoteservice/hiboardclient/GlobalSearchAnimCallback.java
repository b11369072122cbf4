/*
 * The calling side of a Binder interface to a remote search service. asInterface returns a local
 * implementation when one is registered in this process. Otherwise it returns
 * GlobalSearchAnimCallbackProxy, which turns each call into a transaction on the remote binder:
 * code 1 is registerAnimCallback, 2 onVisibilityChanged, 3 processIntent and 4 setSsgCallback.
 * AnimStateCallback and SsgCallback objects are sent as binders, so the remote side can call back
 * into this process through them.
 */
package com.vivo.globalsearch.remoteservice.hiboardclient;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface GlobalSearchAnimCallback extends IInterface {

    /**
     * Writes 1 followed by the object, or a lone 0 for null, so the reader can tell an absent
     * object from an empty one.
     */
    class ParcelHelper {
        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T obj, int flags) {
            if (obj != null) {
                parcel.writeInt(1);
                obj.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    public abstract static class GlobalSearchAnimCallbackStub extends Binder implements
            GlobalSearchAnimCallback {
        public static GlobalSearchAnimCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface("com.vivo.globalsearch.remoteservice.hiboardclient.IGlobalSearchAnimCallback");
            if ((iin == null) || (!(iin instanceof GlobalSearchAnimCallback))) {
                return new GlobalSearchAnimCallbackProxy(obj);
            }
            return (GlobalSearchAnimCallback) iin;
        }

        private static class GlobalSearchAnimCallbackProxy implements GlobalSearchAnimCallback {
            private IBinder remote;

            GlobalSearchAnimCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * 设置动画状态回调
             */
            public void registerAnimCallback(AnimStateCallback animStateCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.IGlobalSearchAnimCallback");
                    // Sends the callback's binder, so the remote side can call back into this
                    // process; a null callback is written as a null binder.
                    _data.writeStrongInterface(animStateCallback);
                    // The numbers are positional: the remote side must map code 1 to this method,
                    // just as it maps codes 2 to 4 below.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 通知可见状态变化
             */
            public void onVisibilityChanged(boolean draged) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.IGlobalSearchAnimCallback");
                    _data.writeInt(draged ? 1 : 0);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public boolean processIntent(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.IGlobalSearchAnimCallback");
                    // A null intent is sent as a lone 0; otherwise a 1 is followed by the intent's
                    // contents.
                    ParcelHelper.writeParcelable(_data, intent, 0);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();

                    // The reply holds the boolean result first, then a presence flag and, when
                    // that flag is set, updated Intent contents.
                    _result = 0 != _reply.readInt();
                    if (0 != _reply.readInt()) {
                        // Overwrites the caller's own Intent with the returned contents, so the
                        // argument works as both input and output.
                        intent.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSsgCallback(SsgCallback callback, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.globalsearch.remoteservice.hiboardclient.IGlobalSearchAnimCallback");
                    _data.writeStrongInterface(callback);
                    _data.writeInt(enable ? 1 : 0);
                    // enable follows the callback, in the order the remote side reads them.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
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
     * Declared first in the interface, but the proxy sends it with code 4.
     */
    void setSsgCallback(SsgCallback callback, boolean enable) throws RemoteException;

    /**
     * 设置动画状态回调
     */
    public abstract void registerAnimCallback(AnimStateCallback param) throws RemoteException;

    /**
     * 通知可见状态变化
     */
    public abstract void onVisibilityChanged(boolean draged);

    /**
     * May modify the passed intent in place with contents returned by the remote side.
     */
    public abstract boolean processIntent(Intent intent) throws RemoteException;
}
