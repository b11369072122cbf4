/*
 * Static helpers for the IoT card: a density-based dp to pixel conversion, reading a version
 * number from an installed package's metadata, an all-lists-empty check, a content provider lookup
 * for a per-package support flag, and a secure setting check. The lookups log failures and return
 * a fallback value instead of throwing.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import java.util.List;

/**
 * @describe : 通用工具类
 */

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    public static final String TWS_PACKAGE_NAME = "com.android.vivo.tws.vivotws";

    /**
     * 转换dp为px
     *
     * @param context
     * @param dpValue
     * @return 对应的px值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取版本号
     *
     * @param context context
     * @return version code
     */
    public static int getHealthDeviceVersion(Context context) {
        // Stays -1 for a null context, a package that is not found, or any other exception. A
        // missing metadata bundle throws inside the try and also ends at -1, while a bundle
        // without the key gives 0 from Bundle.getInt.
        int deviceVersion = -1;
        if (context == null) {
            AppLog.debugLegacy(TAG, "getHealthDeviceVersion: context is null!!!");
            return deviceVersion;
        }
        String healthPkgName = IoTIntentUtils.PKG_NAME_HEALTH;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(healthPkgName,
                    PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            deviceVersion = bundle.getInt("health.device.manager.version");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "getHealthDeviceVersion NameNotFoundException: ", e);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getHealthDeviceVersion: ", e);
        }
        return deviceVersion;
    }

    /**
     * 判断list是否为空
     *
     * @param lists 列表
     * @return 是否全部为空
     */
    public static boolean isListEmpty(List... lists) {
        // A null or zero-length varargs array counts as empty.
        if (lists == null || lists.length < 1) {
            return true;
        }
        for (int i = 0; i < lists.length; i++) {
            // Returns false at the first list that is non-null and has an element. Example:
            // isListEmpty(null, emptyList, listOf(a)) is false, while isListEmpty(null, emptyList)
            // is true.
            if (lists[i] != null && lists[i].size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取SPS 2.0支持配置，支持 true 不支持 false
     *
     * @param packageName 包名
     * @param context context
     * @return 是否支持SPS2
     */
    public static boolean isSupportSPS2(String packageName, Context context) {
        Uri uri = Uri.parse("content://com.vivo.sps2.provider/plugin_module");
        boolean plugInModuleIsSupportSPS2 = false;
        boolean isPackageNameFound = false;
        ContentProviderClient contentProviderClient = null;
        Cursor cursor = null;
        try {
            // With an unstable client, a crash of the provider process surfaces here as an
            // exception rather than ending this process. A null client gives false.
            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (contentProviderClient == null) {
                AppLog.error(TAG, "Failed to queryProvider");
                return false;
            }
            try {
                // The package name is passed as the selection. Each row is read with column 0 as a
                // package path and column 1 as an int flag.
                cursor = contentProviderClient.query(uri, null, packageName, null, null);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    int oldLocation = cursor.getInt(1);
                    isPackageNameFound = packageName.equals(path);
                    // Only a row whose path equals packageName sets the result, which is true when
                    // its flag is 1. Rows that do not match leave the result unchanged, and with
                    // several matches the last one wins.
                    if (isPackageNameFound) {
                        plugInModuleIsSupportSPS2 = oldLocation == 1;
                    }
                    AppLog.info(TAG,
                        "isSupportSPS2 " + "resultPackage = " + path + ", isSupportSPS2 = " + plugInModuleIsSupportSPS2);
                }
            } catch (Exception e) {
                // A null cursor or an unreadable column throws here and leaves the result false.
                AppLog.error(TAG, "isSupportSPS2 " + "error e = " + e.getMessage());
            }
        } catch (Exception e) {
            AppLog.error(TAG, "isSupportSPS2 " + "e = " + e);
        } finally {
            // The finally block also runs on the early return, so whichever of cursor and client
            // was opened gets closed.
            BaseUtils.closeQuietly(cursor);
            BaseUtils.closeAutoCloseableQuietly(contentProviderClient);
        }
        return plugInModuleIsSupportSPS2;
    }

    public static boolean isTwsReady(Context context) {
        if (context == null) {
            return false;
        }
        final String twsReady = Settings.Secure.getString(context.getContentResolver(), "tws_service_ready");
        // Only the exact string "true" counts as ready; a missing setting reads as null and gives
        // false.
        return TextUtils.equals(twsReady, "true");
    }

}
