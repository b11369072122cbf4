/*
 * Exposes settings and Bluetooth permission state only through ContentProvider.call; the query,
 * insert, update, delete and getType entry points return null or -1. Each call fills a fresh
 * Bundle. One method reads switch values from the settings provider and returns them as JSON.
 * Another checks or requests BLUETOOTH_CONNECT and reports the outcome through an EventBus2 event
 * plus a change notification on an advice URI. A third reports the permission state as JSON
 * without requesting it.
 */
package com.vivo.mirafen.news.model.database

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.SwitchKeys
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.permission.PermissionManager
import com.vivo.mirafen.util.GsonUtils

import app.log.AppLog

import app.event.AppletLoadedState

import eventbus.EventBus2

/**
 * Description : 用于提供联动设置数据
 */
class MirafenJoviAdviceProvider: ContentProvider() {
    companion object {
        private const val TAG = "MirafenAdviceProvider"
        private const val JOVI_ADVICE_SETTING_METHOD = "mirafenAdviceSetting"
        private const val THIRD_DEVICE_METHOD = "thirdDeviceMethod"
        private const val QUERY_THIRD_DEVICE_STATE = "queryThirdDeviceState"
    }

    /**
     * Dispatches on the method name. An unknown or null method falls through every branch and gets
     * an empty, non-null Bundle.
     */
    override fun call(method: String?, arg: String?, extras: Bundle?): Bundle {
        AppLog.debugLegacy(TAG, "call(), method: $method")
        val resultBundle =Bundle()
        when {
            TextUtils.equals(method, JOVI_ADVICE_SETTING_METHOD) -> {
                //1. query setting provider, get mirafen key-value data
                //2. insert data into new List return the content provide data
                var adviceSettingListCursor:Cursor? = null
                try {
                    val settingList = mutableListOf<Map<String, Any>>()
                    adviceSettingListCursor = BaseModuleApplication.getApplication().contentResolver.query(
                            MirafenSettingUris.SETTING_URI, SwitchKeys.JOVI_SETTING_SWITCH_ARRAY, null, null, null)
                    if (adviceSettingListCursor == null || adviceSettingListCursor.count == 0) {
                        AppLog.debugLegacy(TAG, "cursor is null or no data")
                    } else {
                        // Only the first row is read. Each key of JOVI_SETTING_SWITCH_ARRAY
                        // becomes a map holding the key and its Int value, in array order. A
                        // column missing from the cursor throws in getColumnIndexOrThrow, and the
                        // catch logs it, leaving the bundle without adviceSettings.
                        adviceSettingListCursor.moveToNext()
                        SwitchKeys.JOVI_SETTING_SWITCH_ARRAY.forEach{ key ->
                            val data = mutableMapOf<String, Any>()
                            val index: Int = adviceSettingListCursor.getColumnIndexOrThrow(key)
                            data["key"] = key
                            data["value"] = adviceSettingListCursor.getInt(index)
                            settingList.add(data)
                        }
                        // Serialised as a JSON array of key and value objects, for example
                        // [{"key": k, "value": 1}] for a single switch k set to 1.
                        val serialiseInfo = GsonUtils.toJson(settingList)
                        AppLog.debugLegacy( TAG,"call adviceSettings json string: $serialiseInfo")
                        resultBundle.putString("adviceSettings", serialiseInfo)
                    }
                } catch (exception: Exception) {
                    AppLog.debugLegacyWithThrowable(TAG, "call mirafenAdviceSetting exception: ", exception)
                } finally {
                    if (null != adviceSettingListCursor) {
                        BaseUtils.closeQuietly(adviceSettingListCursor)
                    }
                }
            }
            TextUtils.equals(method, THIRD_DEVICE_METHOD) -> {
                // This branch leaves the result bundle empty, so callers learn the outcome only
                // from the AppletLoadedState event and the notifyChange on the advice URI. When
                // permission is already granted, both report true right away. Otherwise both
                // report the granted result from the requestPermission callback.
                if (PermissionManager.getInstance().arePermissionsGranted(
                        context!!,
                        Build.VERSION_CODES.R,
                        Manifest.permission.BLUETOOTH_CONNECT)) {
                    EventBus2.getDefault().post(AppletLoadedState(true))
                    AppLog.debugLegacy(TAG, "thirdDeviceBatteryMethod. have permission!!")
                    // The key is wrapped in literal double quotes and the value is the text true
                    // or false, so observers must parse this exact query form.
                    val notifyUri = Uri.parse("content://com.vivo.mirafen.advice?key=\"third_bluetooth_battery\"&value=true")
                    context!!.contentResolver.notifyChange(notifyUri, null)
                } else {
                    PermissionManager.getInstance().requestPermission(context!!,
                            {
                                AppLog.debugLegacy(TAG, "thirdDeviceBatteryMethod. permission application result: $it")
                                EventBus2.getDefault().post(AppletLoadedState(it))
                                val notifyUri = Uri.parse("content://com.vivo.mirafen.advice?key=\"third_bluetooth_battery\"&value=$it")
                                context!!.contentResolver.notifyChange(notifyUri, null)
                            }, Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
            TextUtils.equals(method, QUERY_THIRD_DEVICE_STATE) -> {
                // Unlike THIRD_DEVICE_METHOD, this never requests permission or posts events. It
                // returns a JSON object under result, such as
                // {"key":"third_bluetooth_battery","value":false} when permission is not granted.
                val data = mutableMapOf<String, Any>().also {
                    it["key"] = "third_bluetooth_battery"
                }
                if (PermissionManager.getInstance().arePermissionsGranted(
                        context!!, Build.VERSION_CODES.R, Manifest.permission.BLUETOOTH_CONNECT)) {
                    AppLog.debugLegacy(TAG, "thirdDeviceBatteryMethod. have permission")
                    data["value"] = true
                    resultBundle.putString("result", GsonUtils.toJson(data))
                } else {
                    AppLog.debugLegacy(TAG, "thirdDeviceBatteryMethod. permission denied")
                    data["value"] = false
                    resultBundle.putString("result", GsonUtils.toJson(data))
                }
            }
        }
        return resultBundle
    }

    /**
     * Performs no setup and always reports success, so the provider is available for call as soon
     * as it is created.
     */
    override fun onCreate(): Boolean {
        AppLog.debugLegacy(TAG, "onCreate()")
        return true
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }
}
