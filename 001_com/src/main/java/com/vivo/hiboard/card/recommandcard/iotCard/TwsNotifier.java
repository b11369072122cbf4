/*
 * Receives callbacks from a remote bound service through the CalendarCardCallback binder
 * interface. Every callback has an empty body except onBatteryLevelChange, which only logs.
 * Subclasses override just the callbacks they need, as TwsPresenter does with an anonymous
 * subclass that forwards connection and battery events. The calls arrive on binder threads, so
 * overrides must guard any state they share.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.bluetooth.BluetoothDevice;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.tws.service.aidl.CalendarCardCallback;
import com.vivo.hiboard.log.HiLogger.Logger;

/**
 * Extending the generated Stub makes each instance a local Binder that can be passed across
 * processes, as registerNotifier receives it.
 */
public class TwsNotifier extends CalendarCardCallback.Stub {
    @Override
    public void onBleBatteryUpdate(BluetoothDevice device, int type) throws RemoteException {
    }

    @Override
    public void onInstallCompleted() throws RemoteException {
    }

    @Override
    public void onDownloadSuccess() throws RemoteException {
    }

    @Override
    public void onInstallFailed() throws RemoteException {
    }

    @Override
    public void onQueryFeature(String classifyName) throws RemoteException {
    }

    @Override
    public void onRemoteInfoReceive(int code1, int code2, int code3, int code4) throws RemoteException {
    }

    @Override
    public void onRssiChange(int rssi) throws RemoteException {
    }

    @Override
    public void onAudioEffectChange(int audioEffect) throws RemoteException {
    }

    @Override
    public void onDoubleClickSetChange(int type, int index) throws RemoteException {
    }

    @Override
    public void onLongPressSetChange(int type, int index) throws RemoteException {
    }

    @Override
    public void onANCConfChange(int mode) throws RemoteException {
    }

    @Override
    public void onNoiseModelChange(int mode) throws RemoteException {
    }

    @Override
    public void onDeviceModelNotify(String model, String version, int ret) throws RemoteException {
    }

    @Override
    public void onBatteryLevelChange(int leftBat, int rightBat, int boxBat, int status) throws RemoteException {
        // TwsPresenter's subclass overrides this without calling super, so this log line is not
        // reached through it.
        Logger.debug("TwsNotifier", "[onBatteryLevelChange]");
    }

    /**
     * Carries per-device battery figures; the presenter's override uses only its first call, on
     * Android S and later, to learn the connection state.
     */
    @Override
    public void onRemoteDeviceBatteryLevelChange(BluetoothDevice device, int leftBat, int rightBat, int boxBat, int status) throws RemoteException {
    }

    @Override
    public void onChargeStateChange(int state) throws RemoteException {
    }

    @Override
    public void onAutoPlayConfChange(int state) throws RemoteException {
    }

    @Override
    public void onCheckNewVersion(String totalSize, boolean isForceUpgrade) throws RemoteException {
    }

    @Override
    public void onVolumeAdustConfChange(int state) throws RemoteException {
    }

    @Override
    public void onAOVConfChange(int i) throws RemoteException {
    }

    @Override
    public void onVersionNotify(int firmVersion, int protocolMainVer, int protocolSubVer, int softwareVer) throws RemoteException {
    }

    @Override
    public void onInstallChange(int state) throws RemoteException {
    }

    @Override
    public void onMicConfChange(int mode) throws RemoteException {
    }

    @Override
    public void onProgressChange(int state) throws RemoteException {
    }

    @Override
    public void onWearMonitorConfChange(int state) throws RemoteException {
    }

    @Override
    public void setInstallProgress(int state) throws RemoteException {
    }

    /**
     * Reports a device connecting or disconnecting; the presenter's override turns this into a
     * rebuilt or cleared data snapshot.
     */
    @Override
    public void onRemoteDeviceStatusChange(BluetoothDevice devices, boolean connected) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        // A Stub is itself the Binder, so returning this hands out the same object that receives
        // the calls. TwsPresenter checks liveness through this method.
        return this;
    }
}
