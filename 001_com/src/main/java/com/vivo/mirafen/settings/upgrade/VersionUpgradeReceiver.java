/*
 * Broadcast receiver that starts an upgrade check only for the upgrade action, and only while on
 * Wi-Fi. Other actions are ignored, and on any other network it just logs.
 */
package com.vivo.mirafen.settings.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;

import java.lang.ref.SoftReference;

import app.http.NetworkManager;

import app.upgrade.VersionUpgradeManager;

public class VersionUpgradeReceiver extends BroadcastReceiver {

    private final String logTag = "Mirafen.VersionUpgradeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.vivo.mirafen.action_upgrade".equals(intent.getAction())) {
            // network type 2 means connected over Wi-Fi
            if (NetworkManager.getInstance().getNetworkType() == 2) {
                AppLog.info(logTag, "action received ,wifi on ,start check ");
                try {
                    // The context is wrapped in a SoftReference, so the check does not hold it
                    // strongly. Any exception the check throws is logged instead of escaping
                    // onReceive.
                    VersionUpgradeManager.getInstance().startUpgradeCheck(new SoftReference<>(context), 3);
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(logTag, "onReceive: e = ", e);
                }
            } else {
                AppLog.info(logTag, "action received ,wifi off ,delay check");
            }
        }
    }
}
