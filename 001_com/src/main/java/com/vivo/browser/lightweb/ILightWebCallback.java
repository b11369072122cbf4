/*
 * Binder IPC contract with a single callback, onMoveTaskToBack, in the standard AIDL-generated
 * layout. Stub runs in the process that implements the callback, receives transaction code 1 and
 * dispatches it to onMoveTaskToBack. Proxy wraps a remote IBinder and marshals the same call into
 * a synchronous transaction. Default is a no-op implementation. Instances travel to the service
 * through ILightWebInterface.registerCallback, which sends the Stub's binder across processes.
 */
package com.vivo.browser.lightweb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILightWebCallback extends IInterface {
    void onMoveTaskToBack() throws RemoteException;

    public static class Default implements ILightWebCallback {
        public void onMoveTaskToBack() {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * The constructor attaches this object under the descriptor, so queryLocalInterface finds it
     * again for callers in the same process.
     */
    public static abstract class Stub extends Binder implements ILightWebCallback {
        static final int TRANSACTION_onMoveTaskToBack = 1;
        private static final String DESCRIPTOR = "com.vivo.browser.lightweb.ILightWebCallback";

        public Stub() {
            this.attachInterface(this, "com.vivo.browser.lightweb.ILightWebCallback");
        }

        /**
         * A null binder yields null. A binder from the same process returns the Stub itself, so
         * calls skip parceling. Otherwise a new Proxy is built on each call.
         */
        public static ILightWebCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.browser.lightweb.ILightWebCallback");
                return (ILightWebCallback) (iin != null && iin instanceof ILightWebCallback ? (ILightWebCallback) iin : new Proxy(obj));
            }
        }

        public static ILightWebCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can be set only once. Any call after a successful one throws, even with null. Passing
         * null while nothing is set returns false and stores nothing. Proxy falls back to this
         * object when transact returns false.
         */
        public static boolean setDefaultImpl(ILightWebCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * enforceInterface checks the token that Proxy wrote with writeInterfaceToken and throws
         * on a mismatch. writeNoException must come first so that readException on the calling
         * side finds the expected header. The other listed code only replies with the descriptor
         * string. Codes not listed go to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onMoveTaskToBack:
                    data.enforceInterface("com.vivo.browser.lightweb.ILightWebCallback");
                    this.onMoveTaskToBack();
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString("com.vivo.browser.lightweb.ILightWebCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ILightWebCallback {
            public static ILightWebCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.browser.lightweb.ILightWebCallback";
            }

            /**
             * Both parcels are recycled in finally on every path. Flags 0 make the call
             * synchronous, so it blocks until the callee returns. If transact returns false and a
             * default implementation is set, that local object is called instead. Otherwise
             * readException rethrows any exception the callee wrote.
             */
            public void onMoveTaskToBack() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.browser.lightweb.ILightWebCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_onMoveTaskToBack, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onMoveTaskToBack();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
