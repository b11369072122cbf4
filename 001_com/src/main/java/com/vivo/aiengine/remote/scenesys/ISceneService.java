/*
 * Defines the requests a client sends to the scene service over Binder, with a Stub that unpacks
 * incoming transactions and a Proxy that packs outgoing ones. attach carries an ISceneClient
 * binder to the service, which gives the service a channel for calling back into the client.
 * detach, register, unregister and registerPullUp are one-way sends. asyncRequest and syncRequest
 * are two-way: the caller blocks until the service writes a reply that holds either a result or an
 * exception. Both sides must agree on the descriptor string, the transaction codes and the
 * argument order inside each Parcel.
 */
package com.vivo.aiengine.remote.scenesys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISceneService extends IInterface {
    public abstract void attach(ISceneClient arg0, String arg1, int arg2) throws RemoteException;

    public abstract void detach(String arg0, int arg1) throws RemoteException;

    public abstract int asyncRequest(String arg0, int arg1, String arg2, String arg3) throws RemoteException;

    public abstract String syncRequest(String arg0, String arg1) throws RemoteException;

    public abstract void register(int arg0, int arg1, String arg2, String arg3, int arg4) throws RemoteException;

    public abstract void unregister(int arg0, int arg1, String arg2, int arg3) throws RemoteException;

    public abstract void registerPullUp(int arg0, int arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements ISceneService {
        private static final String DESCRIPTOR = "com.vivo.aiengine.remote.scenesys.ISceneService";
        /**
         * Codes 1 to 7 pick the method on the receiving side. A peer that numbers them differently
         * would run the wrong method and misread its arguments.
         */
        static final int TRANSACTION_attach = 1;
        static final int TRANSACTION_detach = 2;
        static final int TRANSACTION_asyncRequest = 3;
        static final int TRANSACTION_syncRequest = 4;
        static final int TRANSACTION_register = 5;
        static final int TRANSACTION_unregister = 6;
        static final int TRANSACTION_registerPullUp = 7;

        public Stub() {
            // Registering this object under the descriptor lets asInterface hand it back directly
            // to callers in the same process.
            this.attachInterface(this, "com.vivo.aiengine.remote.scenesys.ISceneService");
        }

        public static ISceneService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                // A same-process caller gets the implementation itself. A binder from another
                // process is wrapped in a Proxy that marshals every call.
                return (ISceneService) (iin != null && iin instanceof ISceneService ? (ISceneService) iin : new ISceneService.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_attach: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    // readStrongBinder yields the client's binder, and asInterface turns it into
                    // an ISceneClient. A null binder becomes null, a same-process client becomes
                    // the object itself and a remote one becomes a Proxy, which lets the
                    // implementation call back across processes.
                    ISceneClient _arg0 = ISceneClient.Stub.asInterface(data.readStrongBinder());
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.attach(_arg0, _arg1, _arg2);
                    // No reply is written, matching the Proxy's one-way send with a null reply
                    // parcel.
                    return true;
                }
                case TRANSACTION_detach: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.detach(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_asyncRequest: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    // Arguments are read as String, int, String, String, the order in which the
                    // Proxy writes service, channel, msg and authInfo.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    int _result = this.asyncRequest(_arg0, _arg1, _arg2, _arg3);
                    // writeNoException puts the success header first. The Proxy's readException
                    // consumes that header before readInt, so the header must come before the
                    // result.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_syncRequest: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = this.syncRequest(_arg0, _arg1);
                    reply.writeNoException();
                    // A null result from syncRequest is written as a null string and comes back to
                    // the caller as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    // register's layout is int, int, String, String, int. Each field must be read
                    // in the same position the Proxy writes it.
                    int _arg4 = data.readInt();
                    this.register(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    // Unlike register, unregister carries no class name, so its layout is int,
                    // int, String, int and each case reads only its own layout.
                    int _arg3 = data.readInt();
                    this.unregister(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_registerPullUp: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.registerPullUp(_arg0, _arg1, _arg2);
                    return true;
                }
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.vivo.aiengine.remote.scenesys.ISceneService");
                    return true;
                default:
                    // Unlisted codes go to Binder's own onTransact, which handles the framework's
                    // standard transactions and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stands in for a service in another process. Each method packs its arguments after the
         * interface token and sends them through mRemote.
         */
        private static class Proxy implements ISceneService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.aiengine.remote.scenesys.ISceneService";
            }

            public void attach(ISceneClient client, String authInfo, int versionCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    // A null client is sent as a null binder, which the Stub turns back into a
                    // null ISceneClient. Otherwise asBinder supplies the binder that Binder can
                    // pass across processes.
                    _data.writeStrongBinder(client != null ? client.asBinder() : null);
                    _data.writeString(authInfo);
                    _data.writeInt(versionCode);
                    // Being one-way, attach returns without waiting, so the caller cannot tell
                    // whether the service accepted the client.
                    this.mRemote.transact(TRANSACTION_attach, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void detach(String authInfo, int versionCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    _data.writeString(authInfo);
                    _data.writeInt(versionCode);
                    this.mRemote.transact(TRANSACTION_detach, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * asyncRequest is two-way despite its name. Flag 0 makes transact block until the
             * service returns its int result, unlike the one-way methods in this Proxy.
             */
            public int asyncRequest(String service, int channel, String msg, String authInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    _data.writeString(service);
                    _data.writeInt(channel);
                    _data.writeString(msg);
                    _data.writeString(authInfo);
                    this.mRemote.transact(TRANSACTION_asyncRequest, _data, _reply, 0);
                    // readException rethrows any exception the service recorded in the reply
                    // header, and the int is read only when the header reports success.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels are recycled in finally, so neither leaks from the pool when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String syncRequest(String service, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    _data.writeString(service);
                    _data.writeString(msg);
                    // Like asyncRequest, this call blocks the calling thread until the service
                    // answers, so callers should not make it on a thread that must stay
                    // responsive.
                    this.mRemote.transact(TRANSACTION_syncRequest, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void register(int eventType, int sceneType, String pkg, String className, int extraInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    _data.writeInt(eventType);
                    _data.writeInt(sceneType);
                    _data.writeString(pkg);
                    _data.writeString(className);
                    _data.writeInt(extraInfo);
                    // Being one-way, register returns without waiting for the service, so a failed
                    // registration is never reported to the caller.
                    this.mRemote.transact(TRANSACTION_register, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void unregister(int eventType, int sceneType, String pkg, int extraInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    _data.writeInt(eventType);
                    _data.writeInt(sceneType);
                    _data.writeString(pkg);
                    _data.writeInt(extraInfo);
                    this.mRemote.transact(TRANSACTION_unregister, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void registerPullUp(int eventType, int sceneType, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneService");
                    _data.writeInt(eventType);
                    _data.writeInt(sceneType);
                    _data.writeString(pkg);
                    // registerPullUp is one-way too and sends only eventType, sceneType and pkg,
                    // with no class name or extra int.
                    this.mRemote.transact(TRANSACTION_registerPullUp, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
