/*
 * A broadcast receiver for PackageInstaller results. It reads the package name, status code,
 * status message and a caller-supplied key from the intent. The status and message go to the
 * listener registered under that key, and every step is logged.
 */
package com.vivo.installer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import com.vivo.mirafen.util.LogUtils;

@SuppressLint("NewApi")
public class InstallReflectReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReflectReceiver";

    /**
     * Name of the intent extra that carries the key used to choose the listener.
     */
    public static String installKeyExtra = "install_key";

    /**
     * 安装结果接口
     */
    protected interface InstallStatusListener {
        void onInstallStatus(int status, String msg);
    }

    /**
     * Listeners keyed by install key. The map belongs to this receiver instance and is concurrent
     * so it can be read and changed from different threads.
     */
    private ConcurrentHashMap<String, InstallStatusListener> listeners = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtils.warn(TAG, "intent = null ");
            return;
        }
        try {
            final String action = intent.getAction();
            String pkgName;

            LogUtils.debug(TAG, "action = " + action);
            pkgName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
            LogUtils.debug(TAG, "pkgName = " + pkgName);

            final int statusCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                    PackageInstaller.STATUS_FAILURE);
            LogUtils.debug(TAG, "statusCode = " + statusCode);

            final String extraMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);

            final String key = intent.getStringExtra(installKeyExtra);
            LogUtils.debug(TAG, "key = " + key);

            // When the key is null or empty, or no listener is registered for it, the result is
            // only logged.
            if (!TextUtils.isEmpty(key) && listeners.get(key) != null) {
                LogUtils.debug(TAG, "notifyInstallStatus and the key is " + key);
                listeners.get(key).onInstallStatus(statusCode, extraMessage);
            }

            LogUtils.debug(TAG, "extraMessage = " + extraMessage);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so onReceive always returns normally.
            LogUtils.error(TAG, "errorMsg = " + e.toString());
        }
    }

}
