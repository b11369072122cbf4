/*
 * Reads the battery level and charge state of one USB accessory, matched by vendor and product ID,
 * and passes them to IotPresenter. Building the presenter registers a receiver: a USB attach
 * starts a read that retries, a detach pushes -1 for both values, and the custom action starts a
 * single read. Each read runs on HeavyWorkerThread. It finds the device, grants permission through
 * reflection if needed, and calls the reflected getFirmwareInfo twice, giving an IntArray of
 * [level, chargeState]. The result is posted to the main thread. Only init registers the receiver,
 * so after unregisterCameraHandleReceiver nothing here registers it again.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.text.TextUtils
import app.iot.camera.IotCameraHandleData
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IoTGetDeviceResponseData
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.IotCardModel
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication

/**
 * @Description: camera handle presenter.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
class CameraHandlePresenter(private val iotPresenter: IotPresenter,
                            private val iotCardModel: IotCardModel?) {

    /**
     * True from registration in init until unregisterCameraHandleReceiver; stops a second register
     * and an unregister of a receiver that was never registered.
     */
    private var mReceiverHasRegistered = false
    /**
     * Request buffer for the first getFirmwareInfo call; its result is stored at index 0 of the
     * battery array.
     */
    private val sendBatteryBufferBatteryLevel = byteArrayOf(0x7, 0x1)
    /**
     * Request buffer for the second getFirmwareInfo call; its result is stored at index 1.
     */
    private val sendBatteryBufferChargeState = byteArrayOf(0x9, 0x1)

    companion object {
        const val TAG = "CameraHandlePresenter"

        //增幅手柄
        private const val USB_CAMERA_HANDLE_VENDOR_ID = 11669
        const val USB_CAMERA_HANDLE_PRODUCT_ID = 28674

        // Custom broadcast action that triggers one fresh read through requestCameraHandleData.
        private const val ACTION_USB_CAMERA_HANDLE_BATTERY_CHANGE = "vivo.intent.action.FN_QUICK_CAMERA"
    }

    private val mUsbPlugBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            val isInMirafen = MiraFenStatusManager.getInstance().isInMirafen
            val isIotSwitchOn = iotCardModel?.isIotSwitchOn
            AppLog.info(TAG,"onReceive action:" + action +", isInMirafen: " + isInMirafen +", isIotSwitchOn: " + isIotSwitchOn)
            // Only an explicit false blocks here, so a null iotCardModel lets events through,
            // while requestCameraHandleData treats null as off and drops the battery-change
            // action.
            if (!isInMirafen || isIotSwitchOn == false) {
                return
            }

            if (TextUtils.equals(action, UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                // The attach path uses the retrying read and skips the second gate check in
                // requestCameraHandleData.
                initCameraHandleBattery()
            } else if (TextUtils.equals(action, UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // Any USB detach resets the card, whichever device left; -1 for both values marks
                // them unknown, and the push is made directly on the receiving thread.
                val deviceBatteryData = IotCameraHandleData()
                deviceBatteryData.battery = -1
                deviceBatteryData.chargeStatus = -1

                val data = IoTGetDeviceResponseData()
                data.setCameraHandleData(deviceBatteryData)
                iotPresenter.refreshCameraHandleData(data)
            } else if (TextUtils.equals(action, ACTION_USB_CAMERA_HANDLE_BATTERY_CHANGE)) {
                requestCameraHandleData()
            }
        }
    }

    init {
        registerCameraHandleReceiver()
    }

    /**
     * Returns [-1, -1] when no matching device is attached, permission is still missing after the
     * grant attempt, or an exception is thrown; each reading can also be -1 on its own.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun getCameraHandleBatteryData(): IntArray {
        // 用于存储接口返回的值
        val cameraHandlerBatteryData = intArrayOf(-1, -1)
        try {
            val applicationContext = BaseModuleApplication.getApplication().applicationContext
            val usbManager = applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager

            // 获取已连接的 USB 设备
            var usbDevice: UsbDevice? = null
            // The first device matching both IDs is used; the log shows every device seen before
            // the match.
            for (device in usbManager.deviceList.values) {
                AppLog.info(TAG, "getCameraHandlerBatteryData. vendorId: " + device.vendorId + ", productId: " + device.productId)
                if (device.vendorId == USB_CAMERA_HANDLE_VENDOR_ID && device.productId == USB_CAMERA_HANDLE_PRODUCT_ID) {
                    usbDevice = device
                    break
                }
            }

            if (usbDevice == null) {
                AppLog.debugLegacy(TAG, "getCameraHandlerBatteryData. usbDevice is null.")
                return cameraHandlerBatteryData
            }

            //申请相应权限
            if (!usbManager.hasPermission(usbDevice)) {
                val packageName = applicationContext.packageName
                grantUsbPermission(usbManager, usbDevice, packageName)
            }

            //权限申请通过才能继续执行
            if (usbManager.hasPermission(usbDevice)) {
                //获取电量
                val batteryLevel = invokeGetFirmwareInfo(usbManager, usbDevice, sendBatteryBufferBatteryLevel)

                //充电状态
                val chargeState = invokeGetFirmwareInfo(usbManager, usbDevice, sendBatteryBufferChargeState)
                AppLog.info(TAG, "batteryResult: $batteryLevel" + ", chargeStatusResult: $chargeState")
                // E.g. readings 80 and 1 give [80, 1]; if either call fails, that slot holds -1.
                cameraHandlerBatteryData[0] = batteryLevel
                cameraHandlerBatteryData[1] = chargeState
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getCameraHandlerBatteryData: ", e)
        }
        return cameraHandlerBatteryData
    }

    /**
     * 为指定 USB 设备动态授予权限(通过反射调用系统接口）。
     *
     * @param usbManager UsbManager 实例
     * @param usbDevice 目标 USB 设备
     * @param packageName 授予权限的包名
     */
    private fun grantUsbPermission(usbManager: UsbManager, usbDevice: UsbDevice, packageName: String) {
        try {
            val usbManagerClass = Class.forName("android.hardware.usb.UsbManager")
            // getDeclaredMethod throws NoSuchMethodException instead of returning null, so a
            // missing method ends in the catch below.
            val grantPermissionMethod = usbManagerClass.getDeclaredMethod("grantPermission", UsbDevice::class.java, String::class.java)
            if (grantPermissionMethod != null) {
                grantPermissionMethod.isAccessible = true
                grantPermissionMethod.invoke(usbManager, usbDevice, packageName)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "grantUsbPermission:", e)
        }
    }

    private fun invokeGetFirmwareInfo(usbManager: UsbManager, usbDevice: UsbDevice, buffer: ByteArray): Int {
        try {
            val method = usbManager.javaClass.getDeclaredMethod(
                "getFirmwareInfo",
                UsbDevice::class.java,
                ByteArray::class.java,
                Int::class.javaPrimitiveType
            )
            method.isAccessible = true
            // A null or non-Int return maps to -1, the same value used on failure.
            val result = method.invoke(usbManager, usbDevice, buffer, 1000)
            return if (result is Int) {
                result
            } else {
                -1
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "invokeGetFirmwareInfo: ", e)
        }
        return -1
    }

    /**
     * 刷新UI
     * @param batteryData 电量信息
     */
    private fun refreshUIWithBatteryData(batteryData: IntArray) {
        // Index order must match the order in which getCameraHandleBatteryData fills the array.
        val battery = batteryData[0]                // batteryData[0] 表示电量
        val chargeStatus = batteryData[1]           // batteryData[1] 表示充电状态
        val deviceBatteryData = IotCameraHandleData()
        deviceBatteryData.battery = battery
        deviceBatteryData.chargeStatus = chargeStatus
        val data = IoTGetDeviceResponseData()
        data.setCameraHandleData(deviceBatteryData)
        // Reads run on HeavyWorkerThread, so the UI refresh is moved to the main thread.
        MainThreadUtils.post2 {
            iotPresenter.refreshCameraHandleData(data)
        }
    }

    /**
     * 注册广播
     */
    private fun registerCameraHandleReceiver() {
        if (mReceiverHasRegistered) {
            AppLog.info(TAG, "registerCameraHandleReceiver has registered")
            return
        }

        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        filter.addAction(ACTION_USB_CAMERA_HANDLE_BATTERY_CHANGE)
        // From API 33 a runtime receiver must declare an export flag; RECEIVER_EXPORTED lets
        // broadcasts from other apps, such as the custom action, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseModuleApplication.getApplication().registerReceiver(mUsbPlugBroadcastReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            BaseModuleApplication.getApplication().registerReceiver(mUsbPlugBroadcastReceiver, filter)
        }
        mReceiverHasRegistered = true
        AppLog.info(TAG, "registerCameraHandleReceiver success.")
    }

    /**
     * 初始化电量信息
     */
    fun initCameraHandleBattery() {

        // 最大尝试次数
        val maxRetries = 5
        // 重试间隔，单位为毫秒
        val retryInterval = 100

        // Captured by the Runnable, which posts itself again, so the count carries across
        // attempts.
        var tryCount = 0

        // 将重试逻辑定义为一个Runnable任务
        val retryTask = object : Runnable {
            override fun run() {
                val result = getCameraHandleBatteryData()

                // Success depends only on the level; a -1 charge state is still pushed.
                if (result[0] >= 0) {
                    // 电量读取成功
                    AppLog.info(TAG, "initCameraHandleBattery success: ${result.contentToString()}, tryCount: $tryCount")
                    refreshUIWithBatteryData(result)

                } else {
                    // 电量读取失败
                    if (tryCount < maxRetries - 1) {
                        // 如果未超过最大尝试次数，准备下一次重试
                        tryCount++
                        // 使用postDelayed实现非阻塞的延迟重试
                        HeavyWorkerThread.getInstance().postDelayed(this, retryInterval.toLong())
                        AppLog.debugLegacy(TAG, "initCameraHandleBattery retry: $tryCount")
                    } else {
                        // 超过最大尝试次数，放弃重试
                        AppLog.error(TAG, "initCameraHandleBattery failed after $maxRetries attempts")
                    }
                }
            }
        }

        // 启动初始读取和重试逻辑
        HeavyWorkerThread.getInstance().postDelayed(retryTask, retryInterval * 2L)
    }

    /**
     * 请求手柄电量信息
     */
    fun requestCameraHandleData() {
        val isInMirafen = MiraFenStatusManager.getInstance().isInMirafen
        // A null model counts as switched off.
        val isIotSwitchOn = iotCardModel?.isIotSwitchOn ?: false

        //只有在负一屏，且IOT开关开启的情况下，才去请求电量信息，否则不做处理
        if (isInMirafen && isIotSwitchOn) {
            // A single attempt after 200 ms; a failed [-1, -1] result is still pushed to the UI.
            HeavyWorkerThread.getInstance().postDelayed({
                val cameraHandlerBatteryData = getCameraHandleBatteryData()
                AppLog.info(TAG,"requestCameraHandleData: ${cameraHandlerBatteryData.contentToString()}")
                refreshUIWithBatteryData(cameraHandlerBatteryData)
            }, 200)
        } else {
            AppLog.warn(TAG,"requestCameraHandleData isInMirafen: " + isInMirafen +", isIotSwitchOn: " + isIotSwitchOn)
        }
    }

    /**
     * 卸载广播
     */
    fun unregisterCameraHandleReceiver() {
        // Catches the exception unregisterReceiver can throw when the receiver is not registered.
        try {
            if (mReceiverHasRegistered) {
                BaseModuleApplication.getApplication().unregisterReceiver(mUsbPlugBroadcastReceiver)
                mReceiverHasRegistered = false
                AppLog.info(TAG, "unregisterCameraHandleReceiver.")
            }
        } catch (exception: Exception) {
            AppLog.errorWithThrowable(TAG, "unregisterCameraHandleReceiver:", exception)
        }
    }
}
