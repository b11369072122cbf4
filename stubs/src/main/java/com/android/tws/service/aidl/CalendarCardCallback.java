// Stand-in for the vivo earbuds (TWS) service interfaces (com.android.tws.service.aidl; a ROM/earbuds app service, no registry serves it):
// the callback the earbuds service calls with device, battery, setting and upgrade changes.
package com.android.tws.service.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CalendarCardCallback extends IInterface {
    void onBleBatteryUpdate(BluetoothDevice device, int type) throws RemoteException;
    void onInstallCompleted() throws RemoteException;
    void onDownloadSuccess() throws RemoteException;
    void onInstallFailed() throws RemoteException;
    void onQueryFeature(String classifyName) throws RemoteException;
    void onRemoteInfoReceive(int code1, int code2, int code3, int code4) throws RemoteException;
    void onRssiChange(int rssi) throws RemoteException;
    void onAudioEffectChange(int audioEffect) throws RemoteException;
    void onDoubleClickSetChange(int type, int index) throws RemoteException;
    void onLongPressSetChange(int type, int index) throws RemoteException;
    void onANCConfChange(int mode) throws RemoteException;
    void onNoiseModelChange(int mode) throws RemoteException;
    void onDeviceModelNotify(String model, String version, int ret) throws RemoteException;
    void onBatteryLevelChange(int leftBat, int rightBat, int boxBat, int status) throws RemoteException;
    void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int leftBat, int rightBat, int boxBat, int status) throws RemoteException;
    void onChargeStateChange(int state) throws RemoteException;
    void onAutoPlayConfChange(int state) throws RemoteException;
    void onCheckNewVersion(String totalSize, boolean isForceUpgrade) throws RemoteException;
    void onVolumeAdustConfChange(int state) throws RemoteException;
    void onAOVConfChange(int i) throws RemoteException;
    void onVersionNotify(int firmVersion, int protocolMainVer, int protocolSubVer, int softwareVer) throws RemoteException;
    void onInstallChange(int state) throws RemoteException;
    void onMicConfChange(int mode) throws RemoteException;
    void onProgressChange(int state) throws RemoteException;
    void onWearMonitorConfChange(int state) throws RemoteException;
    void setInstallProgress(int state) throws RemoteException;
    void onRemoteDeviceStatusChange(BluetoothDevice devices, boolean connected) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, this one has no onTransact or asInterface, so calls arriving
     * over Binder from the earbuds service reach none of these methods; only direct Java calls on
     * the object do.
     */
    abstract class Stub extends Binder implements CalendarCardCallback {
        public static final String DESCRIPTOR = "com.android.tws.service.aidl.CalendarCardCallback";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        @Override public IBinder asBinder() { return this; }
    }
}
