/*
 * Handles the upgrade alarm broadcast. When the network type is 2 it runs an upgrade check at
 * once, and in both branches it schedules the next check one day later, so the daily cycle
 * continues whether or not a check ran.
 */
package com.vivo.hiboard.upgrade;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.hiboard.util.NetworkUtils;

import java.lang.ref.SoftReference;

public class VersionUpgradeReceiver extends BroadcastReceiver {
    private final String TAG = "Mirafen.VersionUpgradeReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.vivo.hiboard.action_upgrade".equals(intent.getAction())) {
            int netType = NetworkUtils.getNetworkType(context);
            if(netType == 2) {
                Log.i(TAG,"action received ,wifi on ,start check ");
                // Wrapping the context in a SoftReference keeps the checker from holding it
                // strongly reachable.
                UpgradeChecker.getInstance().checkUpgrade(new SoftReference<Context>(context), 3);
                UpgradeScheduler.getInstance().scheduleCheck(context, AlarmManager.INTERVAL_DAY);

            } else {
                Log.i(TAG,"action received ,wifi off ,delay check");
                UpgradeScheduler.getInstance().scheduleCheck(context, AlarmManager.INTERVAL_DAY);
            }
        }
    }
}
