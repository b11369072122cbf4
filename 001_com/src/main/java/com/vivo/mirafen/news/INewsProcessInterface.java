/*
 * Binder interface of the news service (MiraFenNewsService) for the main process, in the form the
 * AIDL compiler generates from INewsProcessInterface.aidl.
 */
package com.vivo.mirafen.news;

/**
 * The main process obtains this through Stub.asInterface on the service's binder and calls it
 * synchronously; each call blocks the calling thread until the news process answers or a
 * RemoteException is thrown.
 */
public interface INewsProcessInterface extends android.os.IInterface {
    /** Default implementation for INewsProcessInterface. */
    public static class Default implements com.vivo.mirafen.news.INewsProcessInterface {
        @Override
        public android.os.IBinder getMessenger() throws android.os.RemoteException {
            // Default answers null for the messenger binder and false for both activity checks, so
            // code holding a Default sees no messenger and no boost activity at the root.
            return null;
        }

        @Override
        public boolean isRootNewsDetailBoostActivity() throws android.os.RemoteException {
            return false;
        }

        @Override
        public boolean isRootMorningNewsDetailBoostActivity() throws android.os.RemoteException {
            return false;
        }

        @Override
        public void registerMirafenCallBack(com.vivo.mirafen.news.IMirafenCallBack callBack) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.vivo.mirafen.news.INewsProcessInterface {
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface in the service's own process
            // hand back this object instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.mirafen.news.INewsProcessInterface interface,
         * generating a proxy if needed.
         */
        public static com.vivo.mirafen.news.INewsProcessInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns null for a binder owned by another process, and then the
            // Proxy below carries every call across.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.vivo.mirafen.news.INewsProcessInterface))) {
                return ((com.vivo.mirafen.news.INewsProcessInterface) iin);
            }
            return new com.vivo.mirafen.news.INewsProcessInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // The token check covers user codes only, and a caller whose Parcel does not start
            // with this interface's token gets a SecurityException.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_getMessenger: {
                    // The service's binder is written with writeStrongBinder, so the caller
                    // receives a live reference to the same object in the news process. A null
                    // result arrives as null.
                    android.os.IBinder _result = this.getMessenger();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    break;
                }
                case TRANSACTION_isRootNewsDetailBoostActivity: {
                    boolean _result = this.isRootNewsDetailBoostActivity();
                    reply.writeNoException();
                    // A boolean crosses as the int 1 or 0 and is read back as true for any
                    // non-zero value.
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_isRootMorningNewsDetailBoostActivity: {
                    boolean _result = this.isRootMorningNewsDetailBoostActivity();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_registerMirafenCallBack: {
                    com.vivo.mirafen.news.IMirafenCallBack _arg0;
                    // The incoming binder is wrapped through IMirafenCallBack.Stub.asInterface, so
                    // the news process gets an IMirafenCallBack proxy whose calls travel back to
                    // the registering process. A null binder arrives as a null callback.
                    _arg0 = com.vivo.mirafen.news.IMirafenCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerMirafenCallBack(_arg0);
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which returns false when it does not
                    // handle them.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // true reports the call handled; the reply holds the no-exception marker and, for the
            // three query methods, their result.
            return true;
        }

        private static class Proxy implements com.vivo.mirafen.news.INewsProcessInterface {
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
            public android.os.IBinder getMessenger() throws android.os.RemoteException {
                // Both parcels come from the pool and go back to it in the finally block. _result
                // is assigned only inside the try, so a thrown exception leaves the method before
                // the return.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact with flags 0 waits for the news process to run the method; its
                    // boolean status is ignored, and a failure shows up only as an exception.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMessenger, _data, _reply, 0);
                    // The reply is read in the order the Stub wrote it: first the exception
                    // marker, then the result.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isRootNewsDetailBoostActivity() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isRootNewsDetailBoostActivity, _data, _reply, 0);
                    _reply.readException();
                    // The int written by the Stub is turned back into a boolean, with 0 read as
                    // false and anything else as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isRootMorningNewsDetailBoostActivity() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isRootMorningNewsDetailBoostActivity, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerMirafenCallBack(com.vivo.mirafen.news.IMirafenCallBack callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface writes callBack.asBinder(), so passing a Stub subclass
                    // sends a live binder. A null callback, or a Default with its null binder,
                    // sends null.
                    _data.writeStrongInterface(callBack);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerMirafenCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes follow declaration order from FIRST_CALL_TRANSACTION, 0 to 3. Both processes
         * must share this numbering, or a call runs the wrong method.
         */
        static final int TRANSACTION_getMessenger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isRootNewsDetailBoostActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isRootMorningNewsDetailBoostActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerMirafenCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * Used both as the interface token that onTransact enforces and as the key for local lookup,
     * so the two processes must carry the same text.
     */
    public static final java.lang.String DESCRIPTOR = "com.vivo.mirafen.news.INewsProcessInterface";

    /** Binder of the news service's Messenger, to which the main process sends its requests. */
    public android.os.IBinder getMessenger() throws android.os.RemoteException;

    public boolean isRootNewsDetailBoostActivity() throws android.os.RemoteException;

    public boolean isRootMorningNewsDetailBoostActivity() throws android.os.RemoteException;

    /** Registers the main process's callback for events raised in the news process. */
    public void registerMirafenCallBack(com.vivo.mirafen.news.IMirafenCallBack callBack) throws android.os.RemoteException;
}
