/*
 * Static helpers for the IoT card. They read the phone battery state, check which companion
 * packages are installed or set a metadata flag, and build intents that open a store page, power
 * saving settings, a home app, Bluetooth or TWS settings, or a watch detail page. Most launches go
 * through startActivitySafely, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and
 * turns a launch exception into a false result and a log line. jumpToVHome falls back to
 * jumpStoreForAPP, and startTwsSettings falls back to startBtSettings, when their main target is
 * unavailable.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import app.log.AppLog;
import app.display3.ReflectUtils2;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import java.util.HashMap;

public class IoTIntentUtils {
    private static final String TAG = "IoTIntentUtils";
    public static final String EXTRA_CALLING_PKG = "callingPkg";
    public static final String EXTRA_APP_FROM = "iot_app_from";
    public static final String EXTRA_DEVICE_UID = "device_uid";
    public static final String APP_FROM_HI_BOARD = "miraFen";
    public static final String PKG_NAME_IOT = "com.vivo.vhome";
    public static final String PKG_NAME_IOT_SERVER = "com.vivo.iotserver";
    public static final String PKG_NAME_APP_STORE = "com.evmerel.appstore";
    public static final String PKG_NAME_SMARTLIFE = "com.vivo.smartLife";
    public static final String PKG_NAME_HEALTH = "com.vivo.health";
    private static final String EXTRA_DEVICE = "device";
    private static final String ACTION_BLUETOOTH_SETTINGS = "android.settings.BLUETOOTH_SETTINGS";
    // 蓝牙设置参数
    private static final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
    private static final String ACTION_TWS_ADVANCED_SETTINGS = "com.vivo.tws.advanced_settings_activity";

    /**
     * 获取手机电池电量
     *
     * @param context 上下文
     * @return 电池电量
     */
    public static float getPhoneBatteryStatus(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without keeping a listener.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
            Intent.ACTION_BATTERY_CHANGED));
        // The level is cast to float before the division so the ratio is not truncated. Example:
        // level 45 of scale 100 gives 0.45 × 100 = 45.0.
        return (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100;
    }

    /**
     * 检查已安装且支持下发电量的设备（小程序），返回包名，目前包含：1."com.vivo.smartLife" 2."com.vivo.iotserver"
     *
     * @param context 上下文
     * @return support pkg name or ""
     */
    public static String getSupportedServerPkg(Context context) {
        // PKG_NAME_SMARTLIFE wins whenever it is installed. PKG_NAME_IOT_SERVER is returned only
        // when its metadata flag is set, and the empty string otherwise.
        if (IoTIntentUtils.isPkgInstalled(context, PKG_NAME_SMARTLIFE)) {
            return PKG_NAME_SMARTLIFE;
        }
        return IoTIntentUtils.isIotServerSupport(context) ? PKG_NAME_IOT_SERVER : "";
    }

    /**
     * 是否是耳机设备
     *
     * @param btDevice BT device
     * @return is ear phone or not
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public static boolean isEarPhone(BluetoothDevice btDevice) {
        if (btDevice == null) {
            return false;
        }
        // The device type is read through ReflectUtils2 by the method name getDeviceType, and only
        // an exact "Earphone" match counts; a null result gives false.
        String deviceType = ReflectUtils2.getDeviceParameter(btDevice, "getDeviceType");
        AppLog.debugLegacy(TAG, "[BluetoothPresenter:getBluetoothDeviceInfo] deviceType = " + deviceType);
        return TextUtils.equals(deviceType, "Earphone");
    }

    /**
     * 稳定版且包含iot共享能力时，iotServer会存在，即pkg installed = true且iot字段支持为true, 返回true
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isIotServerSupport(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(PKG_NAME_IOT_SERVER,
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // Missing metadata means no support. A bundle without the flag also gives false,
            // through the default of Bundle.getBoolean.
            if (metaData == null) {
                return false;
            }
            return metaData.getBoolean("iotserver.support.mirafen");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.infoWithThrowable(TAG, "[isIotServerSupport] e ", e);
            return false;
        }
    }

    /**
     * 手机是否在充电
     *
     * @param context 上下文
     * @return 充电状态
     */
    public static boolean isPhoneBatteryCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
            Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full battery also counts as charging. A missing status extra reads as -1 and gives
        // false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
            || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * pkg是否安装
     *
     * @param context  上下文
     * @param pkgName 包名
     * @return true or false
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        ApplicationInfo packageInfo;
        try {
            // Flags 0 are enough because only the presence of the package is checked;
            // NameNotFoundException maps to false.
            packageInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        return packageInfo != null;
    }

    /**
     * 跳转到应用商店进行下载
     *
     * @param context 上下文
     * @return 是否成功跳转
     */
    public static boolean jumpStoreForAPP(Context context) {
        if (context == null) {
            AppLog.verbose(TAG, "[jumpToAppStoreDetail] context null.");
            return false;
        }
        Intent intent = new Intent();

        // Builds a market scheme uri with authority details and an id parameter of PKG_NAME_IOT.
        // The uri is addressed to the PKG_NAME_APP_STORE package, which limits resolution to that
        // package.
        Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter(
            "id", PKG_NAME_IOT).build();

        intent.setPackage(PKG_NAME_APP_STORE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(uri);

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager
                .getPackageInfo(context.getPackageName(), 0);
            // The HashMap travels as a Serializable extra that carries this app's package name and
            // version code, with automatic download off.
            HashMap<String, String> param = new HashMap<>();
            param.put("is_auto_down", "false");
            param.put("th_name", packageInfo.packageName);
            param.put("th_version", Integer.toString(packageInfo.versionCode));
            intent.putExtra("param", param);
            // True is returned once the launch has been attempted, whatever startActivitySafely
            // reports. False comes only from a null context or a failure while reading package
            // info.
            startActivitySafely(context, intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "[jumpToAppStoreDetail] ex:", e);
            return false;
        }
        return true;
    }

    /**
     * 跳转到手机省电界面
     */
    public static void jumpToSettingsBattery() {
        try {
            // Launched straight from the application context, which is why FLAG_ACTIVITY_NEW_TASK
            // is added; any failure is only logged.
            Intent detailIntent = new Intent("com.cymerio.powersaving.PowerSavingManagerActivity.search");
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(detailIntent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "cannot jump to settings battery", e);
        }
    }

    /**
     * 如果存在vHome，则跳转到vHome，否则打开应用商店
     */
    public static void jumpToVHome(Context context, String deviceUid) {
        // If the PKG_NAME_IOT package is not installed, the store page opens instead and nothing
        // else happens.
        if (!isPkgInstalled(context, PKG_NAME_IOT)) {
            jumpStoreForAPP(context);
            return;
        }
        Intent intent;
        // An empty or null device uid opens the main screen; otherwise the inner jump action
        // carries the uid under EXTRA_DEVICE_UID.
        if (TextUtils.isEmpty(deviceUid)) {
            intent = new Intent("com.vivo.vhome.ACTION_MAIN");
        } else {
            intent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
            intent.putExtra(IoTIntentUtils.EXTRA_DEVICE_UID, deviceUid);
        }
        // Both intents name the calling package and carry the app-from marker.
        intent.putExtra(EXTRA_CALLING_PKG, "com.vivo.mirafen");
        intent.putExtra(EXTRA_APP_FROM, APP_FROM_HI_BOARD);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * 添加new_task标记跳转，避免异常
     *
     * @param context 上下文
     * @param intent  intend
     * @return 是否跳转成功
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added there; an Activity context launches without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.error(TAG, "[startActivitySafely] ex: " + e.getMessage());
        }
        return false;
    }

    /**
     * 打开蓝牙设置界面
     *
     * @param context 上下文
     */
    public static void startBtSettings(Context context) {
        startActivitySafely(context, new Intent(ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * 打开TWS耳机高级设置界面，无法解析时打开蓝牙设置界面
     *
     * @param context 上下文
     * @param address device address
     */
    public static void startTwsSettings(Context context, String address) {
        AppLog.error(TAG,"startTwsSettings deviceId "+address);
        Intent intent = new Intent(ACTION_TWS_ADVANCED_SETTINGS);
        // resolveActivity returns null when no installed activity handles the TWS action, and the
        // generic Bluetooth settings screen opens instead.
        ComponentName twsComponent = intent.resolveActivity(context.getPackageManager());
        if(twsComponent != null) {
        Bundle bundle = new Bundle(1);
        // The device goes into a one-entry bundle under the settings fragment-arguments key. It is
        // null when there is no Bluetooth adapter.
        bundle.putParcelable(EXTRA_DEVICE, IoTIntentUtils.getBtDevice(address));
        intent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, bundle);
        startActivitySafely(context, intent);
        } else {
           IoTIntentUtils.startBtSettings(context);
        }
    }

    private static BluetoothDevice getBtDevice(String address) {
        BluetoothDevice device;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null when the phone has no Bluetooth adapter.
        if (bluetoothAdapter == null) {
            AppLog.debugLegacy(TAG, "BluetoothAdapter == null");
            return null;
        }
        device = bluetoothAdapter.getRemoteDevice(address);
        return device;
    }

    /**
     * 跳转watch的详情
     */
    public static void startWatchDetail(Context context, String address) {
        String url = "vivohealth://health-h5.example/openApp?to=deviceMain&param_mac=";
        // The address is appended unchanged to the deep link's MAC parameter, and the link is then
        // opened with ACTION_VIEW.
        url = url + address;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(context, intent);
    }
}
