/*
 * Receives earbud status callbacks through the IVivoTwsNotifier binder interface and ignores
 * almost all of them. Only the battery-level callback does anything, and it logs the method name
 * without any of its values. Every other callback returns at once, including the remote-device,
 * upgrade and setting-change ones. No fields exist, so an instance carries nothing from one call
 * to the next.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.bluetooth.BluetoothDevice;
import android.os.IBinder;

import app.log.AppLog;

import com.android.vivo.tws.vivotws.IVivoTwsNotifier;

public class TwsNotifier extends IVivoTwsNotifier.Stub {
    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public IBinder asBinder() {
        return this;
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onANCConfChange(int conf) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onAOVConfChange(int conf) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onAmbientLightEffectEvent(BluetoothDevice bluetoothDevice, String event) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onAudioEffectChange(int effect) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onAutoPlayConfChange(int conf) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onBatteryLevelChange(int leftLevel, int rightLevel, int boxLevel, int state) {
        AppLog.info("TwsNotifier", "[onBatteryLevelChange]");
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onBleBatteryUpdate(BluetoothDevice bluetoothDevice, int level) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onChargeStateChange(int state) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onCheckNewVersion(String version, boolean hasNewVersion) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onDeviceModelNotify(String model, String name, int type) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onDoubleClickSetChange(int left, int right) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onDownloadSuccess() {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onFromEarbudChange(BluetoothDevice bluetoothDevice, boolean fromEarbud, int type, int left, int right, int box) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onInstallChange(int state) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onInstallCompleted() {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onInstallFailed() {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onLongPressSetChange(int left, int right) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onMicConfChange(int conf) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onNoiseModelChange(int model) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onProgressChange(int progress) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onQueryFeature(String feature) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onRemoteDeviceBatteryLevelChange(BluetoothDevice bluetoothDevice, int leftLevel, int rightLevel, int boxLevel, int state) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onRemoteDeviceSingleBatteryLevelChange(BluetoothDevice bluetoothDevice, int leftLevel, int rightLevel, int boxLevel, boolean charging) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onRemoteDeviceStatusChange(BluetoothDevice bluetoothDevice, boolean connected) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onRemoteInfoReceive(int type, int value, int extra, int flags) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onRssiChange(int rssi) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onSingleBatteryLevelChange(int leftLevel, int rightLevel, int boxLevel, boolean charging) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onVersionNotify(int major, int minor, int patch, int build) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onVolumeAdustConfChange(int conf) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void onWearMonitorConfChange(int conf) {
    }

    @Override // com.android.vivo.tws.vivotws.IVivoTwsNotifier
    public void setInstallProgress(int progress) {
    }
}
