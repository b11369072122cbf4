/*
 * Callback from the news process to the main process (registered through
 * INewsProcessInterface.registerMirafenCallBack), in the form the AIDL compiler generates from
 * IMirafenCallBack.aidl.
 */
package com.vivo.mirafen.news;

/**
 * Both processes use these types: the side that receives the calls subclasses Stub, and the side
 * that makes them gets a Proxy from asInterface when the binder comes from another process.
 */
public interface IMirafenCallBack extends android.os.IInterface {
    /** Default implementation for IMirafenCallBack. */
    public static class Default implements com.vivo.mirafen.news.IMirafenCallBack {
        /**
         * All three callbacks do nothing, so calls on a Default return at once and nothing crosses
         * a process boundary.
         */
        @Override
        public void syncFollowStatus(java.lang.String channelId, boolean isFollow) throws android.os.RemoteException {
        }

        @Override
        public void syncVideoPosition(java.lang.String playUrl, long position) throws android.os.RemoteException {
        }

        @Override
        public void syncNewsProcessBackGround() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // With no binder, writing this object into a Parcel sends a null binder, and the
            // receiving asInterface turns that back into null rather than a callback.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.vivo.mirafen.news.IMirafenCallBack {
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // attachInterface stores this object under DESCRIPTOR, so queryLocalInterface on the
            // same binder in this process returns the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.mirafen.news.IMirafenCallBack interface,
         * generating a proxy if needed.
         */
        public static com.vivo.mirafen.news.IMirafenCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the process that created the Stub, the local interface is found and calls reach
            // the Java object directly, with no parceling; from another process this is null, and
            // a Proxy wraps the binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.vivo.mirafen.news.IMirafenCallBack))) {
                return ((com.vivo.mirafen.news.IMirafenCallBack) iin);
            }
            return new com.vivo.mirafen.news.IMirafenCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user call codes carry the interface token the Proxy writes first;
            // enforceInterface throws SecurityException when it does not match DESCRIPTOR, and
            // system codes skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // The descriptor query is answered before the method switch, so it never reaches
                // the user methods.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                // Arguments are read in the order the Proxy wrote them, string then int; the
                // boolean crosses as an int, and any non-zero value reads as true.
                case TRANSACTION_syncFollowStatus: {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.syncFollowStatus(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                // playUrl comes first, then the 64-bit position, in the same order
                // syncVideoPosition writes them in the Proxy.
                case TRANSACTION_syncVideoPosition: {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.syncVideoPosition(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_syncNewsProcessBackGround: {
                    this.syncNewsProcessBackGround();
                    reply.writeNoException();
                    break;
                }
                // Codes not listed here go to Binder.onTransact, which returns false for codes it
                // does not know.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true marks the call as handled, and the reply parcel, holding only the
            // no-exception marker, goes back to the caller.
            return true;
        }

        private static class Proxy implements com.vivo.mirafen.news.IMirafenCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void syncFollowStatus(java.lang.String channelId, boolean isFollow) throws android.os.RemoteException {
                // Both parcels come from a shared pool, and the finally block returns them even
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(channelId);
                    _data.writeInt(((isFollow) ? (1) : (0)));
                    // Flags 0 make a two-way call, so the caller blocks until the other process's
                    // onTransact has run the method; _status is never checked.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncFollowStatus, _data, _reply, 0);
                    // An exception the receiving side wrote into the reply is thrown again here;
                    // after writeNoException this does nothing.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncVideoPosition(java.lang.String playUrl, long position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(playUrl);
                    _data.writeLong(position);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncVideoPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncNewsProcessBackGround() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncNewsProcessBackGround, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, numbered 0 to 2. Both
         * processes must number the methods the same way, or a call lands on the wrong method.
         */
        static final int TRANSACTION_syncFollowStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_syncVideoPosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_syncNewsProcessBackGround = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * The same string is the token that enforceInterface checks and the key used by
     * attachInterface and queryLocalInterface, so both processes must use identical text.
     */
    public static final java.lang.String DESCRIPTOR = "com.vivo.mirafen.news.IMirafenCallBack";

    public void syncFollowStatus(java.lang.String channelId, boolean isFollow) throws android.os.RemoteException;

    public void syncVideoPosition(java.lang.String playUrl, long position) throws android.os.RemoteException;

    public void syncNewsProcessBackGround() throws android.os.RemoteException;
}
