/*
 * Collects battery and charging details for connected Bluetooth devices that are not car kits or
 * recognised TWS earphones. It pushes them as ThirdBluetoothData lists to one
 * ThirdBluetoothListener. Data comes in two ways: requestAllBondedBluetoothDevices scans bonded
 * devices on demand, and a broadcast receiver reacts to battery-change intents. Both end in
 * handleBluetoothDeviceData, which reads hidden BluetoothDevice methods and metadata by reflection
 * and keeps only entries with a battery in 0..100. Results reach no one until
 * setThirdBluetoothListener has been called. authorizationData separately yields a placeholder
 * entry asking for the connect permission.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import app.display3.ReflectUtils2
import app.iot.camera.ThirdBluetoothData
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2 as DeviceUtils
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviAdviceSettingsDataManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import java.lang.reflect.Method

class BluetoothPresenter(val mIotPresenter: IotPresenter) {
    /**
     * Single receiver of every result list; while null, each computed list is dropped after a log
     * line.
     */
    private var mThirdBluetoothListener: ThirdBluetoothListener? = null
    /**
     * Guards against registering the receiver twice and lets unregistering skip when nothing was
     * registered.
     */
    private var isBatteryChangedReceiver = false
    private val mBatteryChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                AppLog.debugLegacy(TAG, "[BluetoothPresenter:mBatteryChangedReceiver] intent is null")
                return
            }
            AppLog.debugLegacy(TAG, "[BluetoothPresenter:mBatteryChangedReceiver] action: " + intent.action)
            // The plain battery action does no work here; it only asks IotPresenter to refresh,
            // and only when the intent carries a device.
            if (TextUtils.equals(intent.action, BATTERY_LEVEL_CHANGED)) {
                val bluetoothDevice =
                    intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (bluetoothDevice != null) {
                    mIotPresenter.requestThirdBluetoothBattery()
                }
            }
            // The spec action takes the other path: only the device in the intent is processed, so
            // the listener receives a list of at most that one device rather than all bonded ones.
            if (TextUtils.equals(intent.action, SPEC_BATTERY_LEVEL_CHANGED)) {
                try {
                    val bluetoothDevice =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (bluetoothDevice != null) {
                        val bluetoothDevices = HashSet<BluetoothDevice>()
                        bluetoothDevices.add(bluetoothDevice)
                        handleBluetoothDeviceData(bluetoothDevices)
                    } else {
                        AppLog.debugLegacy(
                            TAG,
                            "[BluetoothPresenter:mBatteryChangedReceiver] device is null"
                        )
                    }
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        "[BluetoothPresenter:mBatteryChangedReceiver] SPEC_BATTERY_LEVEL_CHANGED ",
                        e
                    )
                }
            }
        }
    }

    /**
     * Does nothing at all when bluetoothSwitchOn is false; the listener is not called. A missing
     * permission or thirdBluetoothSwitchOn being false sends an empty list, and an exception is
     * only logged, again without notifying the listener.
     */
    @SuppressLint("MissingPermission")
    fun requestAllBondedBluetoothDevices(thirdBluetoothSwitchOn: Boolean, bluetoothSwitchOn: Boolean) {
        AppLog.error(
            TAG,
            "[BluetoothPresenter:getBluetoothDeviceInfo] thirdBluetoothSwitchOn=$thirdBluetoothSwitchOn; bluetoothSwitchOn=$bluetoothSwitchOn"
        )
        if (bluetoothSwitchOn) {
            val hasBluetoothSystemPermission = PermissionManager.getInstance().arePermissionsGranted(BaseModuleApplication.getApplication(), 30, "android.permission.BLUETOOTH_CONNECT")
            AppLog.error(
                TAG,
                "[BluetoothPresenter:getBluetoothDeviceInfo] Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT + "; hasPermission=" + hasBluetoothSystemPermission
            )
            if (hasBluetoothSystemPermission && thirdBluetoothSwitchOn) {
                try {
                    val bluetoothManager = BaseModuleApplication.getApplication()
                        .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    val devices = bluetoothManager.adapter.bondedDevices
                    // An empty bonded set is reported as an empty list, so the listener can clear
                    // what it showed before.
                    if (devices == null || devices.isEmpty()) {
                        AppLog.debugLegacy(
                            TAG,
                            "[BluetoothPresenter:getBluetoothDeviceInfo] devices is null"
                        )
                        mThirdBluetoothListener?.onDataChanged(ArrayList<ThirdBluetoothData>())
                    } else {
                        handleBluetoothDeviceData(devices)
                    }
                } catch (e: java.lang.Exception) {
                    AppLog.errorWithThrowable(
                        TAG,
                        "[BluetoothPresenter:getBluetoothDeviceInfo] Exception: ",
                        e
                    )
                }
            } else {
                mThirdBluetoothListener?.onDataChanged(ArrayList<ThirdBluetoothData>())
            }
        }
    }

    /**
     * Builds a fresh list on each call and hands it to the listener once, even when empty. A
     * device is kept only if it is not a car kit, reports connected, is not a TWS device by either
     * check, and ends with a battery in 0..100.
     */
    @SuppressLint("MissingPermission")
    private fun handleBluetoothDeviceData(devices: Set<BluetoothDevice>) {
        val thirdBluetoothDataArrayList = ArrayList<ThirdBluetoothData>()
        for (bluetoothDevice in devices) {
            if (ReflectUtils2.isCarKitDevice(bluetoothDevice)) {
                AppLog.debugLegacy(
                    TAG, "handleBluetoothDeviceData BluetoothDevice is isCarKitDevice."
                            + " name: " + bluetoothDevice.name + ", battery: " + getBluetoothDeviceLevel(bluetoothDevice)
                )
                continue
            }
            val isConnected = isBluetoothDeviceConnected(bluetoothDevice)
            // IotPresenter's check runs first, and the UUID check is only a fallback when it says
            // no.
            var isVivoTwsDevice = mIotPresenter.isVivoTwsDevice(bluetoothDevice)
            if (!isVivoTwsDevice) {
                isVivoTwsDevice = checkTwsUUID(bluetoothDevice)
            }
            if (isConnected && !isVivoTwsDevice) {
                val thirdBluetoothData = ThirdBluetoothData()
                thirdBluetoothData.setName(bluetoothDevice.getName())
                thirdBluetoothData.setBattery(getBluetoothDeviceLevel(bluetoothDevice))
                thirdBluetoothData.setMac(bluetoothDevice.getAddress())
                val isAirpods = ReflectUtils2.isDeviceParameterTrue(bluetoothDevice, "isAirPods")
                // The earphone-worn flag takes the "isAirPods" parameter as it stands.
                thirdBluetoothData.setEarphoneWorn(isAirpods)
                AppLog.debugLegacy(
                    TAG, "handleBluetoothDeviceData isAirpods: "
                            + thirdBluetoothData.isEarphoneWorn()
                )
                val deviceBatteryStatus = ReflectUtils2.getDeviceParameter(bluetoothDevice, "getDeviceBatteryStatus")
                AppLog.debugLegacy(
                    TAG,
                    "handleBluetoothDeviceData deviceBatteryStatus: $deviceBatteryStatus"
                )
                // Without a status string the earphone type is left at whatever ThirdBluetoothData
                // starts with, not the parser's default of 2.
                if (deviceBatteryStatus != null) {
                    val earphoneType = parseEarphoneType(deviceBatteryStatus)
                    thirdBluetoothData.setEarphoneType(earphoneType)
                }
                val deviceType = ReflectUtils2.getDeviceParameter(bluetoothDevice, "getDeviceType")
                thirdBluetoothData.setDeviceExtra(deviceType)
                // Per-bud and box metadata is read only for devices whose type string is exactly
                // "Earphone" and when the ROM check passes.
                if (TextUtils.equals(deviceType, "Earphone") && SystemPropertyUtil2.isRomVersionAtLeast12()) {
                    try {
                        // The reflected method is looked up once and cached in mGetMetaDataMethod
                        // for later calls and devices.
                        if (mGetMetaDataMethod == null) {
                            mGetMetaDataMethod = BluetoothDevice::class.java.getDeclaredMethod("getMetadata", Int::class.javaPrimitiveType)
                        }
                        mGetMetaDataMethod?.let {
                            it.isAccessible = true
                            // metadata keys: 19 charge status, 10 left, 11 right, 12 box battery
                            val chargingStateByte: Any? = it.invoke(bluetoothDevice, 19)
                            // A metadata value that is not a ByteArray is only logged, and the
                            // charging flags stay unset.
                            if (chargingStateByte is ByteArray) {
                                val chargeStatus = byte2Int(chargingStateByte as ByteArray)
                                AppLog.debugLegacy(
                                    TAG,
                                    "handleBluetoothDeviceData chargeStatus: $chargeStatus"
                                )
                                setChargeStatus(chargeStatus, thirdBluetoothData)
                            } else {
                                AppLog.debugLegacy(
                                    TAG,
                                    "handleBluetoothDeviceData batteryChargeStatusByte: ${chargingStateByte}"
                                )
                            }
                            val leftBatteryByte = it.invoke(bluetoothDevice, 10)
                            if (leftBatteryByte is ByteArray) {
                                thirdBluetoothData.leftBattery = byte2Int(leftBatteryByte)
                            }
                            val rightBatteryByte = it.invoke(bluetoothDevice, 11)
                            if (rightBatteryByte is ByteArray) {
                                thirdBluetoothData.rightBattery = byte2Int(rightBatteryByte)
                            }
                            val boxBatteryByte = it.invoke(bluetoothDevice, 12)
                            if (boxBatteryByte is ByteArray) {
                                thirdBluetoothData.boxBattery = byte2Int(boxBatteryByte)
                            }
                        }
                    } catch (e: Exception) {
                        AppLog.errorWithThrowable(
                            TAG,
                            "handleBluetoothDeviceData Exception ",
                            e
                        )
                    }
                }
                AppLog.info(TAG, "handleBluetoothDeviceData thirdBluetoothData=$thirdBluetoothData")
                val battery = thirdBluetoothData.battery
                // getBluetoothDeviceLevel returns -1 on failure, so such devices are dropped here.
                // For example, battery 0 or 100 is kept, while -1 or 101 is not.
                if (battery in 0..100) {
                    thirdBluetoothDataArrayList.add(thirdBluetoothData)
                }
            }
        }
        if (mThirdBluetoothListener == null) {
            AppLog.debugLegacy(TAG, "handleBluetoothDeviceData mThirdBluetoothListener is null")
        }
        mThirdBluetoothListener?.onDataChanged(thirdBluetoothDataArrayList)
    }

    /**
     * Needs at least 7 comma-separated fields and returns the sixth (index 5) as an int. For
     * example, "a,b,c,d,e,3,g" gives 3. Empty input, fewer fields, or a non-numeric sixth field
     * all give 2.
     */
    private fun parseEarphoneType(deviceBatteryStatus: String?): Int {
        if (TextUtils.isEmpty(deviceBatteryStatus)) {
            AppLog.debugLegacy(TAG, "parseEarphoneType deviceBatteryStatus is empty")
            return 2
        }
        try {
            val earphoneTypes = deviceBatteryStatus!!.split(",")
            if (earphoneTypes.size < 7) {
                AppLog.debugLegacy(TAG, "parseEarphoneType $earphoneTypes")
            } else {
                return Integer.parseInt(earphoneTypes[5])
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "parseEarphoneType: ", e)
        }
        return 2
    }

    /**
     * Reads the first four bytes as a big-endian int and ignores any further bytes. For example,
     * [0,0,0,3] gives 3 and [0,0,1,0] gives 256. Fewer than four bytes throws an index exception
     * to the caller.
     */
    private fun byte2Int(bytes: ByteArray): Int {
        return ((bytes[0].toInt() and 0xff) shl 24) or ((bytes[1].toInt() and 0xff) shl 16) or
                ((bytes[2].toInt() and 0xff) shl 8) or ((bytes[3].toInt() and 0xff))
    }

    /**
     * Returns false for a null device or null uuids. Otherwise it is true if any service UUID
     * matches either constant, comparing strings without regard to case.
     */
    @SuppressLint("MissingPermission")
    private fun checkTwsUUID(bluetoothDevice: BluetoothDevice?): Boolean {
        bluetoothDevice?.uuids?.let {
            for (parcelUuid in it) {
                val deviceUuid = parcelUuid.uuid
                if (VIVO_UUID.equals(deviceUuid.toString(), ignoreCase = true)
                    || VIVO_UUID_NEO.equals(deviceUuid.toString(), ignoreCase = true)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Codes act as bits: 1 is left, 2 is right and 4 is box. 3, 5, 6 and 7 are their sums, for
     * example 5 = 1 + 4 sets left and box. Flags are only set to true, never cleared, and 0 or
     * codes above 7 change nothing.
     */
    private fun setChargeStatus(
        status: Int,
        thirdBluetoothData: ThirdBluetoothData
    ) {
        when (status) {
            1 -> {
                // 耳机左充电
                thirdBluetoothData.isLeftCharging = true
            }

            2 -> {
                // 耳机右充电
                thirdBluetoothData.isRightCharging = true
            }

            3 -> {
                // 耳机左右同时充电
                thirdBluetoothData.setLeftCharging(true)
                thirdBluetoothData.setRightCharging(true)
            }

            4 -> {
                // 耳机盒充电
                thirdBluetoothData.isBoxCharging = true
            }

            5 -> {
                // 耳机盒和耳机左同时充电
                thirdBluetoothData.setLeftCharging(true)
                thirdBluetoothData.setBoxCharging(true)
            }

            6 -> {
                // 耳机盒和耳机右同时充电
                thirdBluetoothData.setRightCharging(true)
                thirdBluetoothData.setBoxCharging(true)
            }

            7 -> {
                // 耳机盒和耳机AB同时充电
                thirdBluetoothData.setLeftCharging(true)
                thirdBluetoothData.setRightCharging(true)
                thirdBluetoothData.setBoxCharging(true)
            }

            else -> {}
        }
    }

    /**
     * Recomputed on every read. When the connect permission is missing and the stored counters
     * allow it, it returns one placeholder entry whose name and mac are both
     * ThirdBluetoothData.connectAuthAction; otherwise it returns an empty list.
     */
    val authorizationData: ArrayList<ThirdBluetoothData>
        get() {
            val hasPermission = PermissionManager.getInstance()
                .arePermissionsGranted(
                    BaseModuleApplication.getApplication(),
                    30,
                    "android.permission.BLUETOOTH_CONNECT"
                )
            val thirdBluetoothDataArrayList = ArrayList<ThirdBluetoothData>()
            if (!hasPermission) {
                val context = BaseModuleApplication.getApplication()
                val clickTimes = SharedPreferenceUtils.getIntPreference(
                    context,
                    "mirafen_setting_prefs",
                    "iot_third_bluetooth_authorization_click_times"
                )
                val exposedTimes = SharedPreferenceUtils.getIntPreference(
                    context,
                    "mirafen_setting_prefs",
                    "iot_third_bluetooth_authorization_expose_times"
                )
                AppLog.debugLegacy(
                    TAG,
                    "[BluetoothPresenter:getBluetoothDeviceInfo] clickTimes=" + clickTimes + "; exposedTimes=" + exposedTimes
                )
                // Click count must stay below 2 and exposure count at most 3. For example, clicks
                // 1 and exposures 3 still show the entry, while clicks 2 hide it.
                if (clickTimes < MAX_AUTHORIZATION_CLICK_TIMES && exposedTimes <= MAX_AUTHORIZATION_EXPOSED_TIMES) {
                    // Equivalent to not qualified, or qualified with AI and auth enabled.
                    if (!DeviceUtils.isQualifiedWidget() ||
                        (DeviceUtils.isQualifiedWidget() &&
                                JoviAdviceSettingsDataManager.isAiAndAuthEnabled()
                                )
                    ) {
                        val thirdBluetoothData = ThirdBluetoothData()
                        thirdBluetoothData.setName(ThirdBluetoothData.connectAuthAction)
                        thirdBluetoothData.setMac(ThirdBluetoothData.connectAuthAction)
                        AppLog.debugLegacy(
                            TAG,
                            "thirdBluetoothData."
                        )
                        thirdBluetoothDataArrayList.add(thirdBluetoothData)
                    }
                }
            }
            return thirdBluetoothDataArrayList
        }

    /**
     * Calls the hidden getBatteryLevel by reflection on each call. Any failure, including a
     * missing method or a non-Int result, yields -1, which handleBluetoothDeviceData then filters
     * out.
     */
    @SuppressLint("MissingPermission")
    fun getBluetoothDeviceLevel(bluetoothDevice: BluetoothDevice): Int {
        return try {
            val method = BluetoothDevice::class.java.getDeclaredMethod("getBatteryLevel")
            method.isAccessible = true
            method.invoke(bluetoothDevice) as Int
        } catch (e: Exception) {
            AppLog.error(TAG, "[BluetoothPresenter:getBluetoothDeviceLevel] Exception $e")
            -1
        }
    }

    /**
     * Reflective call to the hidden isConnected. Any failure counts as not connected, so the
     * device is skipped.
     */
    @SuppressLint("MissingPermission")
    fun isBluetoothDeviceConnected(bluetoothDevice: BluetoothDevice): Boolean {
        return try {
            val method = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
            method.isAccessible = true
            method.invoke(bluetoothDevice) as Boolean
        } catch (e: Exception) {
            AppLog.error(TAG, "[BluetoothPresenter:isBluetoothDeviceConnected] Exception $e")
            false
        }
    }

    /**
     * Idempotent through isBatteryChangedReceiver. The plain action is always registered, while
     * the spec action is added to the same receiver object only on API 33 and above, with
     * RECEIVER_EXPORTED.
     */
    fun regisBatteryChangedReceiver() {
        AppLog.error(
            TAG,
            "[BluetoothPresenter:regisBatteryChangedReceiver] isBatteryChangedReceiver=$isBatteryChangedReceiver"
        )
        if (!isBatteryChangedReceiver) {
            val filter = IntentFilter()
            filter.addAction(BATTERY_LEVEL_CHANGED)
            @Suppress("UnspecifiedRegisterReceiverFlag")
            (BaseModuleApplication.getApplication().registerReceiver(mBatteryChangedReceiver, filter))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val specBtFilter = IntentFilter()
                specBtFilter.addAction(SPEC_BATTERY_LEVEL_CHANGED)
                BaseModuleApplication.getApplication()
                    .registerReceiver(
                        mBatteryChangedReceiver,
                        specBtFilter,
                        Context.RECEIVER_EXPORTED
                    )
            }
            isBatteryChangedReceiver = true
        }
    }

    /**
     * One unregisterReceiver call removes the receiver for all the filters it was registered with,
     * so both actions stop together. Exceptions are logged and the flag stays true in that case.
     */
    fun unRegisBatteryChangedReceiver() {
        try {
            AppLog.error(
                TAG,
                "[BluetoothPresenter:unRegisBatteryChangedReceiver] isBatteryChangedReceiver=$isBatteryChangedReceiver"
            )
            if (isBatteryChangedReceiver) {
                BaseModuleApplication.getApplication().unregisterReceiver(mBatteryChangedReceiver)
                isBatteryChangedReceiver = false
            }
        } catch (e: Exception) {
            AppLog.error(
                TAG,
                "[BluetoothPresenter:unRegisBatteryChangedReceiver] Exception $e"
            )
        }
    }

    /**
     * Replaces any earlier listener; only the latest one receives results.
     */
    fun setThirdBluetoothListener(thirdBluetoothListener: ThirdBluetoothListener) {
        AppLog.debugLegacy(TAG, "[BluetoothPresenter:setThirdBluetoothListener]")
        mThirdBluetoothListener = thirdBluetoothListener
    }

    /**
     * Starts null and is filled on the first Earphone device seen, then reused.
     */
    private var mGetMetaDataMethod: Method? = null

    interface ThirdBluetoothListener {
        fun onDataChanged(thirdBluetoothDataList: ArrayList<ThirdBluetoothData>)
    }

    companion object {
        const val SPEC_BATTERY_LEVEL_CHANGED = "android.bluetooth.device.action.SPEC_BATTERY_LEVEL_CHANGED"
        const val BATTERY_LEVEL_CHANGED = "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED"
        const val TAG = "ThirdBluetoothBattery_TAG"
        const val VIVO_UUID = "8486eb03-d102-11e1-9b23-00025b00a5a5"
        const val VIVO_UUID_NEO = "8486eb04-d102-11e1-9b23-00025b00a5a5"
        const val MAX_AUTHORIZATION_CLICK_TIMES: Int = 2
        const val MAX_AUTHORIZATION_EXPOSED_TIMES: Int = 3
        const val AUTHORIZATION_EXPOSED_MAX_TIMES_FOR_IGNORED: Int = 99
        const val AUTHORIZATION_CLICK_MAX_TIMES_FOR_GRANTED: Int = 99
    }
}
