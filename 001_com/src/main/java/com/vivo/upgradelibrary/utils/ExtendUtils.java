/*
 * Helpers for the upgrade UI: a PendingIntent that opens VivoUpgradeActivityDialog, a choice
 * between two NotifyDealer implementations, string-resource tip text with a fallback, and a
 * storage permission check. The methods share no state.
 */
package com.vivo.upgradelibrary.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.DefaultNotifyDealer;
import com.vivo.upgradelibrary.upmode.DefaultNotifyDealerRom3_1;
import com.vivo.upgradelibrary.upmode.NotifyDealer;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;

public final class ExtendUtils {
  private static final String TAG = "ExtendUtils";

  /**
   * Request code 0 and flags 0 mean a matching existing PendingIntent is returned as is, keeping
   * its original extras.
   */
  public static PendingIntent getClickIntent(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, VivoUpgradeActivityDialog.class);
    intent.setFlags(874512384);
    intent.putExtra("intent_start_activity_show_back_flag", true);
    PendingIntent result =
        PendingIntent.getActivity(context, 0, intent, 0);
    return result;
  }

  public static NotifyDealer getNotifyDealer(Context context) {
    // Both conditions must hold; Android 7 and up without the ROM 3.1 flag still gets the default
    // dealer.
    if (AndroidSdkVersion.isUpAndroid7() && RomVersionUtils.IS_REAL_ROM_3_1) {
      return new DefaultNotifyDealerRom3_1(context);
    }
    return new DefaultNotifyDealer(context);
  }

  public static String getTipString(Context context, String resName, String defaultTip) {
    // The fallback text is used only for a null context or an empty name; otherwise the name is
    // looked up as a string resource.
    if (context != null && !TextUtils.isEmpty(resName)) {
      int i = VivoUpgradeActivityDialog.getIdByName(context, "string", resName);
      return context.getString(i);
    }
    return defaultTip;
  }

  public static boolean hasStoragePermission(Context context) {
    boolean hasPermission = false;
    try {
      PackageManager packageManager = context.getPackageManager();
      // 0 is PackageManager.PERMISSION_GRANTED; any exception, such as from a null context, leaves
      // the result false.
      if (packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                                         context.getPackageName()) ==
          0) {
        hasPermission = true;
      }
    } catch (Exception e) {
      LogPrinter.print("ExtendUtils", "check storage permission failed.");
    }

    return hasPermission;
  }
}
