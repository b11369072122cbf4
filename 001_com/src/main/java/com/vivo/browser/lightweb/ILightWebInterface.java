/*
 * Binder IPC contract for the browser-side service: register or unregister an ILightWebCallback,
 * and ask whether the warm-up activity is active. Stub dispatches codes 1, 2 and 3 to these
 * methods in the service process. Proxy sends the same codes as literals from the client, so each
 * literal must stay equal to the matching TRANSACTION_ constant. A callback crosses as a strong
 * binder and is rewrapped with ILightWebCallback.Stub.asInterface on arrival, which lets the
 * service call back into the caller. The boolean result travels as an int, 1 or 0.
 */
package com.vivo.browser.lightweb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILightWebInterface extends IInterface {
    void registerCallback(ILightWebCallback callback) throws RemoteException;

    void unRegisterCallback(ILightWebCallback callback) throws RemoteException;

    boolean isWarmUpActivityActive() throws RemoteException;

    public static class Default implements ILightWebInterface {
        public void registerCallback(ILightWebCallback callback) {
        }

        public void unRegisterCallback(ILightWebCallback callback) {
        }

        public boolean isWarmUpActivityActive() {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements ILightWebInterface {
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unRegisterCallback = 2;
        static final int TRANSACTION_isWarmUpActivityActive = 3;
        private static final String DESCRIPTOR = "com.vivo.browser.lightweb.ILightWebInterface";

        public Stub() {
            this.attachInterface(this, "com.vivo.browser.lightweb.ILightWebInterface");
        }

        /**
         * Same resolution as the callback's asInterface. It returns null for a null binder, the
         * Stub itself in the same process, and otherwise a new Proxy.
         */
        public static ILightWebInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.browser.lightweb.ILightWebInterface");
                return (ILightWebInterface) (iin != null && iin instanceof ILightWebInterface ? (ILightWebInterface) iin : new Proxy(obj));
            }
        }

        public static ILightWebInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stored in Proxy.sDefaultImpl. This slot is separate from ILightWebCallback's, and it too
         * can be set only once.
         */
        public static boolean setDefaultImpl(ILightWebInterface impl) {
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
         * Each case checks the interface token before reading arguments. The reply layout is the
         * exception header, then for code 3 the result, which is the order Proxy reads it back.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface("com.vivo.browser.lightweb.ILightWebInterface");
                    // A null binder in the parcel becomes a null callback here, because
                    // asInterface returns null for it.
                    this.registerCallback(ILightWebCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterCallback:
                    data.enforceInterface("com.vivo.browser.lightweb.ILightWebInterface");
                    this.unRegisterCallback(ILightWebCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isWarmUpActivityActive:
                    data.enforceInterface("com.vivo.browser.lightweb.ILightWebInterface");
                    boolean _result = this.isWarmUpActivityActive();
                    reply.writeNoException();
                    // Booleans go over the wire as 1 or 0. The proxy treats any nonzero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 1598968902:
                    reply.writeString("com.vivo.browser.lightweb.ILightWebInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ILightWebInterface {
            public static ILightWebInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.browser.lightweb.ILightWebInterface";
            }

            public void registerCallback(ILightWebCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.browser.lightweb.ILightWebInterface");
                    // A null callback is sent as a null binder rather than failing on the client
                    // side.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Literal 1 is TRANSACTION_registerCallback. If the two ever differ, the
                    // service would run a different method.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void unRegisterCallback(ILightWebCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.browser.lightweb.ILightWebInterface");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Literal 2 is TRANSACTION_unRegisterCallback. The callback's binder is sent
                    // again so the service can match it against the one registered earlier.
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unRegisterCallback(callback);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean isWarmUpActivityActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.vivo.browser.lightweb.ILightWebInterface");
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    // The main path runs when the service handled the transaction, or when there
                    // is no default implementation to fall back to. It reads the exception header
                    // and then the int. Only when transact returns false and a default exists is
                    // the local default asked instead.
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().isWarmUpActivityActive();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
