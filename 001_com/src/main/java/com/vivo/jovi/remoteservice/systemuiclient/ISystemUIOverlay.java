/*
 * Binder interface for overlay events passed between processes: scroll start, progress and end,
 * window attach and detach, open and close, pause and resume, dismiss outcomes, screen off and
 * keyguard status. Callers get an instance through Stub.asInterface. It returns the local object
 * when the binder lives in the same process; otherwise it wraps the binder in a Proxy. The Proxy
 * writes the interface token and then each argument into a Parcel and sends it under a numeric
 * transaction code. On the receiving side, Stub.onTransact checks the token, reads the arguments
 * back in the same order and calls the matching method. No call waits for a reply, and a static
 * default implementation takes over whenever transact reports that a transaction was not handled.
 */
package com.vivo.jovi.remoteservice.systemuiclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISystemUIOverlay extends IInterface {
    /**
     * This token is written first into every request and checked with enforceInterface on receipt.
     * Both sides must use the same string, or the incoming call is rejected.
     */
    String DESCRIPTOR = "com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay";

    /**
     * Base class for the receiving side: a subclass implements the interface methods and is handed
     * to other processes as an IBinder.
     */
    public static abstract class Stub extends Binder implements ISystemUIOverlay {
        /**
         * onTransact and the Proxy use the literal numbers rather than these names, so the
         * constants, the Proxy calls and the switch cases must always change together.
         */
        static final int TRANSACTION_startScroll = 1;
        static final int TRANSACTION_onScroll = 2;
        static final int TRANSACTION_endScroll = 3;
        static final int TRANSACTION_windowAttached = 4;
        static final int TRANSACTION_windowDetached = 5;
        static final int TRANSACTION_closeOverlay = 6;
        static final int TRANSACTION_onPause = 7;
        static final int TRANSACTION_onResume = 8;
        static final int TRANSACTION_openOverlay = 9;
        static final int TRANSACTION_onDismissSucceeded = 10;
        static final int TRANSACTION_onDismissError = 11;
        static final int TRANSACTION_onDismissCancelled = 12;
        static final int TRANSACTION_onScreenOff = 13;
        static final int TRANSACTION_onKeyguardStatusChanged = 14;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is how
         * asInterface skips the Proxy within one process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISystemUIOverlay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A null binder yields null. If the binder belongs to a Stub in this process, that
                // object is returned and calls become direct Java calls. Otherwise a new Proxy is
                // built around the binder on every call.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (ISystemUIOverlay) ((iin instanceof ISystemUIOverlay) ? (ISystemUIOverlay) iin : new Proxy(obj));
            }
        }

        /**
         * A Stub is its own binder, whereas Proxy.asBinder returns the remote binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read fields in exactly the order the matching Proxy method wrote
            // them; a mismatch would shift every later value. Nothing is written to reply for the
            // interface methods, because the Proxy sends them without a reply parcel.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int animationId = data.readInt();
                    int duration = data.readInt();
                    this.startScroll(animationId, duration);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    float progress = data.readFloat();
                    this.onScroll(progress);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    this.endScroll();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    WindowLayoutParams attrs;
                    // A leading int serves as a null marker: a nonzero value means a
                    // WindowLayoutParams follows, and zero means the caller passed null.
                    if (0 != data.readInt()) {
                        attrs = (WindowLayoutParams) WindowLayoutParams.CREATOR.createFromParcel(data);
                    } else {
                        attrs = null;
                    }

                    // The callback arrives as a raw binder and is wrapped just as asInterface
                    // does, so it can be null, a local object or a Proxy.
                    ISystemUIOverlayCallback callback = ISystemUIOverlayCallback.Stub.asInterface(data.readStrongBinder());
                    int canvasWidth = data.readInt();
                    int canvasHeight = data.readInt();
                    this.windowAttached(attrs, callback, canvasWidth, canvasHeight);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any nonzero value reads as true.
                    this.windowDetached(0 != data.readInt());
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    int closeReason = data.readInt();
                    this.closeOverlay(closeReason);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPause();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    this.onResume();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    int openReason = data.readInt();
                    this.openOverlay(openReason);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDismissSucceeded();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDismissError();
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDismissCancelled();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    this.onScreenOff();
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    this.onKeyguardStatusChanged(status);
                    return true;
                // Not an interface method: this case only writes the descriptor string into reply,
                // so the other side can ask which interface this binder serves.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles its own codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The default can be set only once. A second call throws whenever one is already stored,
         * even if null is passed. Passing null otherwise returns false and stores nothing.
         */
        public static boolean setDefaultImpl(ISystemUIOverlay impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISystemUIOverlay getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sending side: turns each interface call into a Parcel and transmits it through mRemote.
         */
        private static class Proxy implements ISystemUIOverlay {
            /**
             * This field is static, so it is shared by every Proxy. Any call whose transact
             * returns false is routed to this object when one has been set.
             */
            public static ISystemUIOverlay sDefaultImpl;
            private IBinder mRemote;

            /**
             * The wrapped binder is fixed at construction, and every call goes through it.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same string as DESCRIPTOR, written out as a literal.
             */
            public String getInterfaceDescriptor() {
                return "com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay";
            }

            /**
             * Every method below follows the same pattern. It takes a Parcel from the pool, writes
             * the token and then the arguments, and calls transact with a null reply and flag 1
             * (one-way). The Parcel is recycled in finally, so it returns to the pool even if
             * transact throws. Example: startScroll(3, 250) sends the token, 3 and 250 under code
             * 1, which onTransact reads back as animationId 3 and duration 250.
             */
            public void startScroll(int animationId, int duration) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    _data.writeInt(animationId);
                    _data.writeInt(duration);
                    // A false result from transact means the code was not handled; only then is
                    // the default implementation tried. The finally block still runs after the
                    // return inside try.
                    if (!this.mRemote.transact(1, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().startScroll(animationId, duration);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onScroll(float progress) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    // The float is read back with readFloat on the other side, so progress arrives
                    // with the same value.
                    _data.writeFloat(progress);
                    if (!this.mRemote.transact(2, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onScroll(progress);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void endScroll() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(3, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().endScroll();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void windowAttached(WindowLayoutParams attrs, ISystemUIOverlayCallback callback, int canvasWidth, int canvasHeight) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    // Writes the null marker that onTransact case 4 tests: 1 followed by the
                    // params, or 0 on its own.
                    if (attrs != null) {
                        _data.writeInt(1);
                        attrs.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // A null callback is sent as a null binder, which the receiving asInterface
                    // turns back into null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(canvasWidth);
                    _data.writeInt(canvasHeight);
                    if (!this.mRemote.transact(4, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().windowAttached(attrs, callback, canvasWidth, canvasHeight);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void windowDetached(boolean toLeft) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    // Encoded as 1 or 0 to match the nonzero test in onTransact case 5.
                    _data.writeInt(toLeft ? 1 : 0);
                    if (!this.mRemote.transact(5, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().windowDetached(toLeft);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void closeOverlay(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    _data.writeInt(reason);
                    if (!this.mRemote.transact(6, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().closeOverlay(reason);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onPause() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(7, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onPause();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onResume() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(8, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onResume();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void openOverlay(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    _data.writeInt(reason);
                    if (!this.mRemote.transact(9, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().openOverlay(reason);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onDismissSucceeded() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(10, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onDismissSucceeded();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onDismissError() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(11, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onDismissError();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onDismissCancelled() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(12, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onDismissCancelled();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onScreenOff() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    if (!this.mRemote.transact(13, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onScreenOff();
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            public void onKeyguardStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlay");
                    _data.writeInt(status);
                    if (!this.mRemote.transact(14, _data, (Parcel) null, 1) && ISystemUIOverlay.Stub.getDefaultImpl() != null) {
                        ISystemUIOverlay.Stub.getDefaultImpl().onKeyguardStatusChanged(status);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Implementation whose methods all return without acting and whose asBinder returns null, so
     * there is no Binder behind it. Passed to setDefaultImpl, it makes calls that were not handled
     * end quietly.
     */
    public static class Default implements ISystemUIOverlay {
        public IBinder asBinder() {
            return null;
        }

        public void closeOverlay(int reason) throws RemoteException {
        }

        public void endScroll() throws RemoteException {
        }

        public void onDismissCancelled() throws RemoteException {
        }

        public void onDismissError() throws RemoteException {
        }

        public void onDismissSucceeded() throws RemoteException {
        }

        public void onKeyguardStatusChanged(int status) throws RemoteException {
        }

        public void onPause() throws RemoteException {
        }

        public void onResume() throws RemoteException {
        }

        public void onScreenOff() throws RemoteException {
        }

        public void onScroll(float progress) throws RemoteException {
        }

        public void openOverlay(int reason) throws RemoteException {
        }

        public void startScroll(int animationId, int duration) throws RemoteException {
        }

        public void windowAttached(WindowLayoutParams attrs, ISystemUIOverlayCallback callback, int canvasWidth, int canvasHeight) throws RemoteException {
        }

        public void windowDetached(boolean toLeft) throws RemoteException {
        }
    }

    void startScroll(int animationId, int duration) throws RemoteException;

    void onScroll(float progress) throws RemoteException;

    void endScroll() throws RemoteException;

    /**
     * Both attrs and callback may be null; the Proxy and onTransact encode each with its own null
     * handling.
     */
    void windowAttached(WindowLayoutParams attrs, ISystemUIOverlayCallback callback, int canvasWidth, int canvasHeight) throws RemoteException;

    void windowDetached(boolean toLeft) throws RemoteException;

    void closeOverlay(int reason) throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void openOverlay(int reason) throws RemoteException;

    void onDismissSucceeded() throws RemoteException;

    void onDismissError() throws RemoteException;

    void onDismissCancelled() throws RemoteException;

    void onScreenOff() throws RemoteException;

    void onKeyguardStatusChanged(int status) throws RemoteException;
}
