/*
 * Defines the three-call Binder contract through which SystemUI hears from the board. SystemUI
 * subclasses Stub, whose onTransact checks the token and calls the matching method. The board
 * wraps SystemUI's binder with asInterface. The Proxy writes the DESCRIPTOR token and at most one
 * int, then sends with FLAG_ONEWAY, so the board never waits on SystemUI; Default supplies an
 * empty implementation.
 */
package com.vivo.jovi.remoteservice.systemuiclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the board reports back to SystemUI; the SystemUI side
 * implements the Stub and passes it in ISystemUIOverlay.windowAttached. Every proxy call is
 * one-way.
 */
public interface ISystemUIOverlayCallback extends IInterface {
    String DESCRIPTOR = "com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlayCallback";

    public static abstract class Stub extends Binder implements ISystemUIOverlayCallback {
        /**
         * Codes 1 to 3 identify each call on the wire and must match on both sides. They share
         * numbers with the launcher callback's first three codes, but the two interfaces use
         * different descriptors, so a parcel meant for one is rejected by the other's
         * enforceInterface.
         */
        static final int TRANSACTION_overlayScrollChanged = 1;
        static final int TRANSACTION_overlayStatusChanged = 2;
        static final int TRANSACTION_mirafenDataPrepared = 3;

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object itself to an
            // in-process caller instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISystemUIOverlayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Same-process callers get the object itself and call it directly on their own
                // thread, with no parceling and no one-way behaviour.
                return (iin instanceof ISystemUIOverlayCallback) ? (ISystemUIOverlayCallback) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_overlayScrollChanged:
                    // Each case checks the token before reading, so a parcel written for another
                    // interface throws here and the method never runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.overlayScrollChanged(data.readInt());
                    return true;
                case TRANSACTION_overlayStatusChanged:
                    data.enforceInterface(DESCRIPTOR);
                    this.overlayStatusChanged(data.readInt());
                    return true;
                case TRANSACTION_mirafenDataPrepared:
                    data.enforceInterface(DESCRIPTOR);
                    this.mirafenDataPrepared();
                    return true;
                case INTERFACE_TRANSACTION:
                    // This case has no token check, because the descriptor query is a system
                    // transaction that sends no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISystemUIOverlayCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void overlayScrollChanged(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    // A null reply with FLAG_ONEWAY makes transact return once the call is queued,
                    // so nothing the SystemUI method does or throws reaches the board. The finally
                    // recycles the parcel even when transact throws.
                    this.mRemote.transact(TRANSACTION_overlayScrollChanged, _data, (Parcel) null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void overlayStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    this.mRemote.transact(TRANSACTION_overlayStatusChanged, _data, (Parcel) null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void mirafenDataPrepared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_mirafenDataPrepared, _data, (Parcel) null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose methods all do nothing and whose asBinder returns null.
     */
    public static class Default implements ISystemUIOverlayCallback {
        public IBinder asBinder() {
            return null;
        }

        public void overlayScrollChanged(int progress) throws RemoteException {
        }

        public void overlayStatusChanged(int status) throws RemoteException {
        }

        public void mirafenDataPrepared() throws RemoteException {
        }
    }

    /**
     * Shown distance in px, 0 to the workspace width.
     */
    void overlayScrollChanged(int progress) throws RemoteException;

    void overlayStatusChanged(int status) throws RemoteException;

    void mirafenDataPrepared() throws RemoteException;
}
