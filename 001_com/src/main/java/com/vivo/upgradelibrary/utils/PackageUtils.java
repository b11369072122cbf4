package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.File;

/**
 * Package helpers of the upgrade library: the host package name, system property reads and handing a
 * downloaded apk to the system installer.
 */
public class PackageUtils {
    private static final String TAG = "PackageUtils";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * The host app's FileProvider (its paths include external storage, where apks are downloaded).
     */
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    /**
     * The property value, or an empty string when it is unset or cannot be read.
     */
    public static String getSystemProperties(String key) {
        return SystemPropertyUtils.get(key, "");
    }

    /**
     * Opens the system installer for the apk. False when the file is missing or no installer could
     * be started.
     */
    public static boolean installNormal(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || file.length() <= 0) {
            LogPrinter.print(TAG, "installNormal", "apk missing:", filePath);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
            intent.setDataAndType(uri, APK_MIME_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogPrinter.print(TAG, "installNormal", e.toString());
            return false;
        }
    }
}
