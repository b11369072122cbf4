/*
 * Detects through reflection whether the device reports itself as foldable and, on such devices,
 * whether the inner screen is in use, judged from the long-screen bits of a Configuration.
 */
package com.quadedor.news.base.utils

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.text.TextUtils
import app.log4.LogUtil2

object FoldableDeviceUtils {

    /**
     * Empty means not looked up yet; afterwards it holds the reported type, or "-1" when the
     * lookup failed, so a failed lookup is not retried.
     */
    private var cachedDeviceType = ""


    /**
     * 判断是否就是可折叠设备
     *
     * @return true 可折叠设备
     */
    fun isFoldableDevice(): Boolean {
        LogUtil2.debug(TAG, "isFoldableDevice: $cachedDeviceType")
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return TextUtils.equals(cachedDeviceType, "foldable")
        }
        try {
            @SuppressLint("PrivateApi")
            val foldableClass = Class.forName(CLASS_FT_DEVICE_INFO)
            val getDeviceTypeMethod = foldableClass.getMethod(FT_METHOD_GET_DEVICE_TYPE)
            // The method is static, hence invoke(null); a null or non-String result fails the cast
            // and is caught below.
            cachedDeviceType = getDeviceTypeMethod.invoke(null) as String
        } catch (e: Exception) {
            LogUtil2.debug(TAG, "isFoldableDevice: e = $e")
            cachedDeviceType = "-1"
        } catch (error: Error) {
            LogUtil2.debug(TAG, "isFoldableDevice: error = $error")
            cachedDeviceType = "-1"
        }
        return TextUtils.equals(cachedDeviceType, "foldable")
    }

    /**
     * 折叠设备通过屏幕长宽比配置来判断是否为内屏
     *
     * @param config 当前配置
     * @return true 内屏
     */
    fun isInnerScreenByFoldable(config: Configuration): Boolean {
        try {
            if (isFoldableDevice()) {
                // Example: with SCREENLAYOUT_LONG_YES (0x20) the masked value is 0x20 and the
                // result is false; LONG_NO (0x10) or undefined (0) gives true. Non-foldable
                // devices always get false.
                val screenLayoutLongMask = config.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK
                LogUtil2.debug(TAG, "isInnerScreenByFoldable: screenLayoutLongMask = $screenLayoutLongMask")
                return screenLayoutLongMask != Configuration.SCREENLAYOUT_LONG_YES
            }
        } catch (e: Exception) {
            LogUtil2.debug(TAG, "isInnerScreenByFoldable: e = $e")
        }
        return false
    }

    private const val TAG = "KNScreenUtils"
    private const val CLASS_FT_DEVICE_INFO = "android.util.FtDeviceInfo"
    private const val FT_METHOD_GET_DEVICE_TYPE = "getDeviceType"
}
