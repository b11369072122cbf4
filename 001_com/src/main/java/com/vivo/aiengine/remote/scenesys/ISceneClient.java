/*
 * Defines the callbacks a scene service uses to reach a client in another process over Binder. It
 * pairs a Stub, which receives incoming transactions, with a Proxy, which sends them. A sender
 * gets an ISceneClient from Stub.asInterface. The Proxy writes the interface token and arguments
 * into a Parcel and transacts with a numbered code. The receiving Stub's onTransact checks the
 * token, reads the arguments in the same order and calls the matching abstract method. All four
 * calls are one-way, so no reply is ever written or read.
 */
package com.vivo.aiengine.remote.scenesys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISceneClient extends IInterface {
    public abstract void onNotify(int arg0, int arg1, String arg2) throws RemoteException;

    public abstract void onJsonResult(String arg0, int arg1) throws RemoteException;

    public abstract void onServiceReady() throws RemoteException;

    public abstract void onServiceNotReady() throws RemoteException;

    abstract class Stub extends Binder implements ISceneClient {
        private static final String DESCRIPTOR = "com.vivo.aiengine.remote.scenesys.ISceneClient";
        /**
         * These codes are the wire identifiers shared by Proxy and onTransact. Both sides must map
         * each code to the same method, or a call lands in the wrong handler and its arguments are
         * misread.
         */
        static final int TRANSACTION_onNotify = 1;
        static final int TRANSACTION_onJsonResult = 2;
        static final int TRANSACTION_onServiceReady = 3;
        static final int TRANSACTION_onServiceNotReady = 4;

        public Stub() {
            // attachInterface records this object under the descriptor so that queryLocalInterface
            // in asInterface finds it when caller and implementation share a process.
            this.attachInterface(this, "com.vivo.aiengine.remote.scenesys.ISceneClient");
        }

        public static ISceneClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.vivo.aiengine.remote.scenesys.ISceneClient");
                // A local match is returned as is, so calls become plain method calls with no
                // Parcel involved. Otherwise the binder lives in another process and is wrapped in
                // a Proxy.
                return (ISceneClient) (iin != null && iin instanceof ISceneClient ? (ISceneClient) iin : new ISceneClient.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onNotify: {
                    // enforceInterface compares the token written by writeInterfaceToken with this
                    // descriptor and rejects a mismatched call before any argument is read.
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    // Reads must follow the Proxy's write order exactly: int, int, then String.
                    // Any other order would read the bytes as the wrong fields.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.onNotify(_arg0, _arg1, _arg2);
                    // Nothing goes into reply because the sender transacts one-way and passes no
                    // reply parcel.
                    return true;
                }
                case TRANSACTION_onJsonResult: {
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onJsonResult(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onServiceReady:
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    this.onServiceReady();
                    return true;
                case TRANSACTION_onServiceNotReady:
                    data.enforceInterface("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    this.onServiceNotReady();
                    return true;
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISceneClient {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.aiengine.remote.scenesys.ISceneClient";
            }

            public void onNotify(int eventType, int sceneType, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    _data.writeInt(eventType);
                    _data.writeInt(sceneType);
                    _data.writeString(extra);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so this
                    // method never learns whether the callback ran or threw.
                    this.mRemote.transact(TRANSACTION_onNotify, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }

            public void onJsonResult(String result, int channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    _data.writeString(result);
                    _data.writeInt(channel);
                    this.mRemote.transact(TRANSACTION_onJsonResult, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onServiceReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    this.mRemote.transact(TRANSACTION_onServiceReady, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onServiceNotReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.aiengine.remote.scenesys.ISceneClient");
                    this.mRemote.transact(TRANSACTION_onServiceNotReady, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
