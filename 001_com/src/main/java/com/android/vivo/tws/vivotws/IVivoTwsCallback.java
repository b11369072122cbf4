package com.android.vivo.tws.vivotws;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder callback handed to the earbud service with setCommonCallback and setEarbudFeature; the
 * service answers through it after the call returns.
 */
public interface IVivoTwsCallback extends IInterface {
    String DESCRIPTOR = "com.android.vivo.tws.vivotws.IVivoTwsCallback";

    abstract class Stub extends Binder implements IVivoTwsCallback {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local callback when the binder lives in this process, else a proxy to the remote one. */
        public static IVivoTwsCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVivoTwsCallback) {
                return (IVivoTwsCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IVivoTwsCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
