/*
 * On each broadcast, adds one to a per-date count in the mirafen_setting_prefs preferences and
 * then throws a RuntimeException, ending the receiver with an uncaught exception, until more than
 * five have been counted for that date.
 */
package com.vivo.mirafen.news.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import app.log.AppLog;

public class ErrorUpgradeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("ErrorUpgradeReceiver", "receive error upgrade msg");
        String date = BaseUtils.getCurrentDate();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences("mirafen_setting_prefs", 0);
        // Counts are keyed by the date string, so a new date starts at 0. Counts 0 through 5 lead
        // to a throw, so it throws at most six times per date, and once 6 is stored every later
        // broadcast that date just returns.
        int crashTime = settings.getInt(date, 0);
        AppLog.info("ErrorUpgradeReceiver", "date: " + date + ", crashTime: " + crashTime);
        // 按日期限制崩溃次数，防止出现crash loop
        if (crashTime > 5) {
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(date, crashTime + 1);
        // commit() writes to disk synchronously, so the increment is stored before the throw
        // that follows right away.
        editor.commit();
        throw new RuntimeException("mirafen upgrade error");
    }
}
