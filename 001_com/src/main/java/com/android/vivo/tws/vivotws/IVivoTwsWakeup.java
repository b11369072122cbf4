/*
 * Binder IPC contract for four callbacks carrying ints, a flag or a byte array across process
 * boundaries. Stub is the receiving side. asInterface returns the local object when caller and
 * implementation share a process, and otherwise wraps the binder in Proxy, which marshals each
 * call into a Parcel and sends it with transact. Stub.onTransact reads the fields in the same
 * order and dispatches to the abstract methods, so the write order in Proxy and the read order in
 * onTransact must stay matched. Default is an implementation that does nothing.
 */
package com.android.vivo.tws.vivotws;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoTwsWakeup extends IInterface {

    public static final String DESCRIPTOR = "com.android.vivo.tws.vivotws.IVivoTwsWakeup";

    public static abstract class Stub extends Binder
        implements IVivoTwsWakeup
    {

        /**
         * Transaction codes; Proxy passes the same numbers to transact and onTransact matches them
         * in its cases, so all three places must change together.
         */
        static final int TRANSACTION_onAOVResponse = 3;
        static final int TRANSACTION_onDataReceived = 2;
        static final int TRANSACTION_onDetected = 1;
        static final int TRANSACTION_onStateChanged = 4;

        private static class Proxy
            implements IVivoTwsWakeup
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.android.vivo.tws.vivotws.IVivoTwsWakeup";
            }

            public void onAOVResponse(int i)
                throws RemoteException
            {
                // Both parcels come from the Parcel pool and are recycled in finally even when
                // transact throws.
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    // The token lets the receiving onTransact check, with enforceInterface, that
                    // the parcel was meant for this descriptor.
                    parcel.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
                    parcel.writeInt(i);
                    // Flag 0 makes this a blocking call that waits for the reply; readException
                    // rethrows any exception the remote side reported.
                    mRemote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void onDataReceived(byte abyte0[])
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
                    // The array travels both ways. The stub passes it to the implementation and
                    // writes it back, and readByteArray then copies the returned bytes into the
                    // caller's own array, so changes made by the implementation show up here.
                    parcel.writeByteArray(abyte0);
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    parcel1.readByteArray(abyte0);
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void onDetected(boolean flag, int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
                    // The boolean is sent as 1 or 0; onTransact treats any nonzero int as true.
                    parcel.writeInt(((int) (flag ? 1 : 0)));
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void onStateChanged(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
                    parcel.writeInt(i);
                    mRemote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }


        public Stub()
        {
            // attachInterface registers this object under the descriptor, so queryLocalInterface
            // can find it for callers in the same process.
            attachInterface(this, "com.android.vivo.tws.vivotws.IVivoTwsWakeup");
        }

        public static IVivoTwsWakeup asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
            // In the same process the implementation is called directly with no marshalling; any
            // other binder goes through Proxy.
            if(iinterface != null && (iinterface instanceof IVivoTwsWakeup))
                return (IVivoTwsWakeup)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int j)
            throws RemoteException
        {
            // The token is checked for every numbered call code before dispatch; a parcel with a
            // different token is rejected with an exception there.
            if(i >= 1 && i <= 0xffffff)
                parcel.enforceInterface("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
            // This code is answered with the descriptor string alone, with no token check.
            if(i == 0x5f4e5446)
            {
                parcel1.writeString("com.android.vivo.tws.vivotws.IVivoTwsWakeup");
                return true;
            }
            switch(i)
            {
            default:
                // Codes other than 1 to 4 fall back to Binder's default handling.
                return super.onTransact(i, parcel, parcel1, j);

            case 1:
                boolean flag1;
                int k;
                int l;
                if(parcel.readInt() != 0)
                    flag1 = true;
                else
                    flag1 = false;
                k = parcel.readInt();
                l = parcel.readInt();
                onDetected(flag1, k, l);
                parcel1.writeNoException();
                break;

            case 2:
                // createByteArray allocates a fresh array of the sent length; it is written back
                // after the call so the proxy can copy the implementation's changes.
                byte abyte1[] = parcel.createByteArray();
                onDataReceived(abyte1);
                parcel1.writeNoException();
                parcel1.writeByteArray(abyte1);
                break;

            case 3:
                onAOVResponse(parcel.readInt());
                parcel1.writeNoException();
                break;

            case 4:
                onStateChanged(parcel.readInt());
                parcel1.writeNoException();
                break;
            }
            // Each handled case ends here, reporting the transaction as consumed.
            return true;
        }
    }

    public static class Default
        implements IVivoTwsWakeup
    {

        /**
         * Default has no binder of its own and ignores every callback.
         */
        public IBinder asBinder()
        {
            return null;
        }

        public void onAOVResponse(int i)
        {
        }

        public void onDataReceived(byte abyte0[])
        {
        }

        public void onDetected(boolean flag, int i, int j)
        {
        }

        public void onStateChanged(int i)
        {
        }

        public Default()
        {
        }
    }


    /**
     * Calls from another process reach these methods through onTransact on a binder thread of the
     * receiving process, not on its main thread.
     */
    public abstract void onAOVResponse(int i)
        throws RemoteException;

    public abstract void onDataReceived(byte abyte0[])
        throws RemoteException;

    public abstract void onDetected(boolean flag, int i, int j)
        throws RemoteException;

    public abstract void onStateChanged(int i)
        throws RemoteException;
}
