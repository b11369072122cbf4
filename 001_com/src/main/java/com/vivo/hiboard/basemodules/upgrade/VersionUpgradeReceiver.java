/*
 * Handles the upgrade action broadcast. On wifi it starts an upgrade check at once and schedules
 * the next broadcast a day later. Off wifi it only schedules the next one, so the daily chain
 * keeps running until wifi is available.
 */
package com.vivo.hiboard.basemodules.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;

import java.lang.ref.SoftReference;

public class VersionUpgradeReceiver extends BroadcastReceiver {
    private final String logTag = "Mirafen.VersionUpgradeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; calling equals on the literal means a null action simply
        // fails the match.
        if ("com.vivo.hiboard.action_upgrade".equals(intent.getAction())) {
            int wifiState = NetworkStateManager.getInstance().getNetworkType();
            // 2 means connected over wifi
            if (wifiState == 2) {
                Logger.info(logTag, "action received ,wifi on ,start check ");

                // The context goes to the checker wrapped in a SoftReference, together with the
                // value 3 as given.
                UpgradeChecker.getInstance().checkUpgrade(new SoftReference<Context>(context), 3);
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int; both
                // branches schedule, so the chain never stops.
                UpgradeScheduler.getInstance().scheduleCheck(context, 24 * 60 * 60 * 1000);
            } else {
                Logger.info(logTag, "action received ,wifi off ,delay check");
                UpgradeScheduler.getInstance().scheduleCheck(context, 24 * 60 * 60 * 1000);
            }

        }
    }
}
