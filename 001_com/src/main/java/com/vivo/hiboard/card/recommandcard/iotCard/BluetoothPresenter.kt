/*
 * Builds a list of connected, bonded Bluetooth devices with their battery levels, and listens for
 * battery-change broadcasts that make the owning IotPresenter ask for that list again. Registering
 * and unregistering the receiver share the isBatteryChangedReceiver flag.
 * getAllBondedBluetoothDevices reads connection state and battery level through reflective helpers
 * and uses checkTwsUUID to drop devices that advertise any of the four listed UUIDs. Without the
 * BLUETOOTH_CONNECT permission, it can instead return one placeholder entry, depending on click
 * and expose counters kept in preferences.
 */
package com.vivo.hiboard.card.recommandcard.iotCard

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.vivo.mirafen.BaseApplication
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.hiboard.card.recommandcard.model.bean.BluetoothDeviceInfo
import com.vivo.hiboard.log.hilogger.Logger
import com.vivo.mirafen.permission.PermissionManager

class BluetoothPresenter(val mIotPresenter: IotPresenter) {

    companion object {
        const val TAG = "ThirdBluetoothBattery_TAG"

        // UUIDs used to identify tws devices
        const val VIVO_UUID = "8486eb03-d102-11e1-9b23-00025b00a5a5"
        const val VIVO_UUID_NEO = "8486eb04-d102-11e1-9b23-00025b00a5a5"
        const val GAIA_NEO_COMPATIBLE = "a5a5005b-0200-239b-e111-02d137080000"
        const val GAIA_UUID_NEO = "00000837-d102-11e1-9b23-00025b00a5a5"

        /**
         * Click and expose limits for showing the authorization placeholder; the counters are read
         * from mirafen_setting_prefs.
         */
        const val MAX_AUTHORIZATION_CLICK_TIMES = 2
        const val MAX_AUTHORIZATION_EXPOSED_TIMES = 3
        const val AUTHORIZATION_CLICK_MAX_TIMES_FOR_GRANTED = 99
        const val AUTHORIZATION_EXPOSED_MAX_TIMES_FOR_IGNORED = 99
    }

    /**
     * True only while mBatteryChangedReceiver is registered with the application context, so
     * repeated calls neither register twice nor unregister a receiver that was never registered.
     */
    private var isBatteryChangedReceiver = false

    /**
     * 注册第三方蓝牙电量变化广播
     */
    fun regisBatteryChangedReceiver() {
        Logger.e(TAG, "[BluetoothPresenter:regisBatteryChangedReceiver] isBatteryChangedReceiver=" + isBatteryChangedReceiver)
        if (!isBatteryChangedReceiver) {
            val filter = IntentFilter()
            filter.addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
            // The receiver stays registered on the application context until
            // unRegisBatteryChangedReceiver is called.
            BaseApplication.getApplication().registerReceiver(mBatteryChangedReceiver, filter)
            isBatteryChangedReceiver = true
        }
    }

    /**
     * 反注册第三方蓝牙电量变化广播
     */
    fun unRegisBatteryChangedReceiver() {
        // If unregisterReceiver throws, the exception is only logged, and the flag stays true
        // because the next assignment is skipped.
        try {
            Logger.e(TAG, "[BluetoothPresenter:unRegisBatteryChangedReceiver] isBatteryChangedReceiver=" + isBatteryChangedReceiver)
            if (isBatteryChangedReceiver) {
                BaseApplication.getApplication().unregisterReceiver(mBatteryChangedReceiver)
                isBatteryChangedReceiver = false
            }
        } catch (e: Exception) {
            Logger.e(TAG, "[BluetoothPresenter:unRegisBatteryChangedReceiver] Exception $e")
        }
    }

    /**
     * 获取已配对的蓝牙设备信息
     */
    fun getAllBondedBluetoothDevices(thirdBluetoothSwitchOn:Boolean,bluetoothSwitchOn:Boolean): ArrayList<BluetoothDeviceInfo> {
        val bondedDeviceInfos: ArrayList<BluetoothDeviceInfo> = ArrayList()
        Logger.e(TAG, "[BluetoothPresenter:getBluetoothDeviceInfo] thirdBluetoothSwitchOn=" + thirdBluetoothSwitchOn + "; bluetoothSwitchOn="+bluetoothSwitchOn)

        // With Bluetooth off, the result is empty, and not even the authorization placeholder is
        // added.
        if (!bluetoothSwitchOn){
            return bondedDeviceInfos
        }

        // The permission result chooses between the real device list and the placeholder branch.
        val hasP = PermissionManager.getInstance().checkPermission(BaseApplication.getApplication(), 30, arrayOf(Manifest.permission.BLUETOOTH_CONNECT))
        Logger.e(TAG, "[BluetoothPresenter:getBluetoothDeviceInfo] Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT +"; hasPermission=" + hasP)
        if (hasP){
            // If permission is granted but thirdBluetoothSwitchOn is false, the list is returned
            // empty.
            if (thirdBluetoothSwitchOn) {
                // Any exception ends the loop early, and devices added before it are still
                // returned.
                try {
                    val bluetoothManager = BaseApplication.getApplication()
                            .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    val bondedDevices = bluetoothManager.adapter.bondedDevices
                    var isConnected: Boolean
                    for (bluetoothDevice in bondedDevices) {
                        isConnected = isBluetoothDeviceConnected(bluetoothDevice)
                        val isTws = checkTwsUUID(bluetoothDevice)
                        // Only devices that are connected and not matched as tws are considered.
                        if (isConnected && !isTws) {
                            val bondedDeviceNode = BluetoothDeviceInfo()
                            bondedDeviceNode.name = bluetoothDevice.name
                            bondedDeviceNode.batteryLevel = getBluetoothDeviceLevel(bluetoothDevice)
                            bondedDeviceNode.address = bluetoothDevice.address
                            // This range check drops the -1 failure value from
                            // getBluetoothDeviceLevel; for example, -1 is skipped while 0 and 100
                            // are kept.
                            if (bondedDeviceNode.batteryLevel in 0..100) {
                                bondedDeviceInfos.add(bondedDeviceNode)
                            }
                        }
                        // This log line calls getBluetoothDeviceLevel a second time for every
                        // bonded device, including devices that were skipped.
                        Logger.d(TAG, "[BluetoothPresenter:getBluetoothDeviceInfo] name:" + bluetoothDevice.name + "; getAddress:" + bluetoothDevice.address +
                                "; connected:" + isConnected + "; isTws:" + isTws + "; battery:" + getBluetoothDeviceLevel(bluetoothDevice))
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "[BluetoothPresenter:getBluetoothDeviceInfo] Exception $e")
                }
            }
        }else{
            val clickTime = PrefsUtils.getInt(BaseApplication.getApplication(), "mirafen_setting_prefs", "iot_third_bluetooth_authorization_click_times")
            val exposeTime = PrefsUtils.getInt(BaseApplication.getApplication(), "mirafen_setting_prefs", "iot_third_bluetooth_authorization_expose_times")
            Logger.d(TAG, "[BluetoothPresenter:getBluetoothDeviceInfo] clickTimes=" + clickTime + "; exposedTimes=" + exposeTime )
            // The placeholder needs fewer than 2 clicks and at most 3 exposures. For example,
            // clicks=1 with exposes=3 adds it, while clicks=2 or exposes=4 does not.
            if (clickTime < MAX_AUTHORIZATION_CLICK_TIMES && exposeTime <= MAX_AUTHORIZATION_EXPOSED_TIMES){
                val bondedDeviceInfo = BluetoothDeviceInfo()
                // Name and address are set to DEFAULT_VALUE, and batteryLevel keeps whatever
                // default BluetoothDeviceInfo gives it.
                bondedDeviceInfo.name = BluetoothDeviceInfo.DEFAULT_VALUE
                bondedDeviceInfo.address = BluetoothDeviceInfo.DEFAULT_VALUE
                bondedDeviceInfos.add(bondedDeviceInfo)
            }

        }

        return bondedDeviceInfos
    }

    /**
     * Check whether a RemoteDevice is connected or not
     */
    fun isBluetoothDeviceConnected(device: BluetoothDevice): Boolean {
        var isConnected = false
        try {
            // isConnected is called through reflection, and any failure, such as a missing method
            // or a failed cast, makes this method return false.
            @SuppressLint("PrivateApi") val isConnectedMethod = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
            isConnectedMethod.isAccessible = true
            isConnected = isConnectedMethod.invoke(device) as Boolean
        } catch (e: Exception) {
            Logger.e(TAG, "[BluetoothPresenter:isBluetoothDeviceConnected] Exception $e")
        }
        return isConnected
    }

    /**
     * Get battery level of remote bluetooth device, -1 on failure
     */
    fun getBluetoothDeviceLevel(device: BluetoothDevice): Int {
        var level = -1
        try {
            // getBatteryLevel is called through reflection, and any failure returns -1, which
            // callers treat as out of range.
            @SuppressLint("PrivateApi") val batteryLevel = BluetoothDevice::class.java.getDeclaredMethod("getBatteryLevel")
            batteryLevel.isAccessible = true
            level = batteryLevel.invoke(device) as Int
        } catch (e: Exception) {
            Logger.e(TAG, "[BluetoothPresenter:getBluetoothDeviceLevel] Exception $e")
        }
        return level
    }

    /**
     * 是否tws耳机设备
     */
    private fun checkTwsUUID(device : BluetoothDevice?): Boolean {
        // A null device or a null uuid array both count as not tws.
        if (device == null) {
            return false
        }
        val uuids = device.uuids ?: return false
        var isTws = false
        for (parcelUuid in uuids) {
            val uuid = parcelUuid.uuid
            // Each advertised UUID is compared, ignoring case, with the four constants. A single
            // match is enough, but the loop still checks the remaining UUIDs.
            if (VIVO_UUID.equals(uuid.toString(), ignoreCase = true) ||
                VIVO_UUID_NEO.equals(uuid.toString(), ignoreCase = true) ||
                GAIA_UUID_NEO.equals(uuid.toString(), ignoreCase = true) ||
                GAIA_NEO_COMPATIBLE.equals(uuid.toString(), ignoreCase = true)) {
                isTws = true
            }
        }
        return isTws
    }

    /**
     * 第三方蓝牙电量变化通知
     */
    private val mBatteryChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            Logger.d(TAG, "[BluetoothPresenter:mBatteryChangedReceiver]")
            if (intent == null) {
                Logger.d(TAG, "[BluetoothPresenter:mBatteryChangedReceiver] intent is null")
                return
            }
            // Only the presence of a device extra is checked, and any battery level carried by the
            // intent is ignored.
            val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (bluetoothDevice != null) {
                // Each broadcast for any device makes IotPresenter request the whole list again,
                // instead of updating the single device.
                mIotPresenter.requestThirdBluetoothBattery()
            }
        }
    }
}
