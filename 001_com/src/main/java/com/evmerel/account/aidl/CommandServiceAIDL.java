/*
 * Binder plumbing for the account command service, built the same way as CommandCallBack. A client
 * gets a Proxy from asInterface, registers a CommandCallBack for its package, and sends command
 * Bundles with doCommand. The service subclasses Stub, whose onTransact unpacks each call and
 * hands it to the subclass. Results come back through the registered callback, since doCommand's
 * reply carries only the exception status.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the account command service: runs a caller's command and answers through its callback. */
public interface CommandServiceAIDL extends IInterface {

    void doCommand(String packageName, Bundle command) throws RemoteException;

    void registerCommandCallBack(String packageName, CommandCallBack callBack) throws RemoteException;

    public static abstract class Stub extends Binder implements CommandServiceAIDL {
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";
        /**
         * These codes select the method in onTransact, so Proxy and Stub must use the same
         * numbers. Swapping them would route a command into registerCommandCallBack.
         */
        static final int TRANSACTION_doCommand = 1;
        static final int TRANSACTION_registerCommandCallBack = 2;

        private static class Proxy implements CommandServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void doCommand(String packageName, Bundle command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A null command is sent as a lone 0 flag. Otherwise a 1 is followed by the
                    // bundle's contents, and onTransact reads them back in this order.
                    if (command != null) {
                        data.writeInt(1);
                        command.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_doCommand, data, reply, 0);
                    // The call blocks until the service has run doCommand, and any exception the
                    // service reported is rethrown here as a RemoteException or runtime exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void registerCommandCallBack(String packageName, CommandCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The callback crosses processes as its binder, not as an object. A null
                    // callback is written as a null binder, which the service side turns back into
                    // null.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCommandCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CommandServiceAIDL) {
                return (CommandServiceAIDL) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_doCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // The same flag convention as the Proxy applies: a zero flag yields a null
                    // command with no bundle data read.
                    Bundle command = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    doCommand(packageName, command);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCommandCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // The binder read here becomes the service's callback. asInterface gives the
                    // local object when the callback lives in this process, or a Proxy whose
                    // onResult calls back across processes.
                    registerCommandCallBack(packageName, CommandCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // This answers the framework's descriptor query so callers can check which
                // interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code is passed to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
