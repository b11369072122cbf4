// Stand-in for the vivo earbuds (TWS) service interfaces (com.android.tws.service.aidl; a ROM/earbuds app service, no
// registry serves it): the service's binder interface. No earbuds service runs here, so Stub.asInterface answers only
// a local object (no remote proxy): null for a remote or missing binder.
package com.android.tws.service.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface TwsService extends IInterface {
    int getLeftBattery() throws RemoteException;

    int getRightBattery() throws RemoteException;

    int getBoxBattery() throws RemoteException;

    boolean isTwsDevice(BluetoothDevice device) throws RemoteException;

    boolean isDeviceConnected(BluetoothDevice device) throws RemoteException;

    void registerNotifier(CalendarCardCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements TwsService {
        public static final String DESCRIPTOR = "com.android.tws.service.aidl.TwsService";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static TwsService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof TwsService ? (TwsService) local : null;
        }

        @Override public IBinder asBinder() { return this; }
    }
}
