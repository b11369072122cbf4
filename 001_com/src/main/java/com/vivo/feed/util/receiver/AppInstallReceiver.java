/*
 * A lazily created singleton receiver for package install and removal broadcasts. register and
 * unregister attach and detach that one instance on the application context; they do nothing when
 * no context is available and log any failure. onReceive takes the package name from each
 * broadcast and, for three specific packages, clears the matching cached state in EnvironmentInfo.
 */
package com.vivo.feed.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.common2.Logger;
import app.environment.AppContextHolder;
import app.environment.EnvironmentInfo;

public class AppInstallReceiver extends BroadcastReceiver {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile AppInstallReceiver instance;
    private static final String TAG = "AppInstallReceiver";

    public static AppInstallReceiver getInstance() {
        if (instance == null) {
            synchronized (AppInstallReceiver.class) {
                if (instance == null) {
                    instance = new AppInstallReceiver();
                }
            }
        }
        return instance;
    }

    private AppInstallReceiver() {

    }

    public void register() {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            AppContextHolder.getAppContext().registerReceiver(instance, intentFilter);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public void unregister() {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        try {
            AppContextHolder.getAppContext().unregisterReceiver(instance);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The scheme-specific part of the data URI is the package name; with no URI it stays
            // null and matches no branch below.
            String currentPkgname = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;

            if (TextUtils.equals(currentPkgname, "com.vivo.hybrid")) {
                EnvironmentInfo.resetCachedInfo();
            } else if (TextUtils.equals(currentPkgname, "com.vivo.game")) {
                EnvironmentInfo.resetGameStatus();
            } else if (TextUtils.equals(currentPkgname, "com.evmerel.appstore")) {
                EnvironmentInfo.resetAppStoreStatus();
            }

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }
}
