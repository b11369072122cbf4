/*
 * Builds and starts intents that open a code-scanning screen, choosing among the installed scanner
 * apps. startScanner tries three routes in order. First, the launcher URI aimed at one scanning
 * package, used only when its manifest metadata reports vision support and an activity resolves
 * the intent. Second, the same URI aimed at another package, if that package is installed. Third,
 * buildScannerIntent, which picks a dedicated scanner activity, an install-guide activity when a
 * scanner APK exists on the system partition, or a scan action in a search package. Every intent
 * carries FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity context.
 */
package com.vivo.mirafen.utils.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.AppLog;

import app.util.AppUtils2;

import java.io.File;
import java.util.List;

public class ScannerUtils {
    private static final String TAG = "ScannerUtils";
    /**
     * 扫一扫，目标包：com.vivo.base.vtouch
     */
    public static Intent buildVtouchLauncherIntent(String statIdentify, String business, String defaultModeId,List<String> modeList, String picturePath) {
        final String URI = "vtouch://vivo.vtouch.com/launcher";
        String action = "vivo.intent.action.vtouch.launcher";
        String packageName = "com.vivo.base.vtouch";
        // id and default_mode are always added. business and picture_path are added only when
        // non-empty.
        Uri.Builder builder = Uri.parse(URI).buildUpon().appendQueryParameter("id", statIdentify);
        builder.appendQueryParameter("default_mode", defaultModeId);

        if (modeList != null) {
            // Each list entry adds its own mode_list parameter, in list order and with duplicates
            // kept. For example, ["a","b"] yields mode_list=a&mode_list=b.
            for (String mode : modeList) {
                builder.appendQueryParameter("mode_list", mode);
            }
        }
        if (!TextUtils.isEmpty(business)) {
            builder.appendQueryParameter("business", business);
        }
        if (!TextUtils.isEmpty(picturePath)) {
            builder.appendQueryParameter("picture_path", picturePath);
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(builder.build());
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits resolution to activities in that one package.
        intent.setPackage(packageName);
        return intent;
    }

    public static Intent buildScannerIntent(Context context) {
        AppLog.info(TAG, "start scan activity");
        Intent intent = new Intent();
        String scannerPkgName = "com.vivo.scanner";
        // 自带扫一扫
        if (AppUtils2.isAppInstalled(context, scannerPkgName)) {
            String compName = "com.vivo.scanner.view.CaptureActivity";
            intent.setComponent(new ComponentName(scannerPkgName, compName));
            intent.putExtra("come_from","fromMiraFen");
        } else if (isScanAppOnSystem()) {
            String compName = "com.vivo.globalsearch.view.GuideInstallActivity";
            intent.setComponent(new ComponentName("com.vivo.globalsearch", compName));
        } else {
            String action = "com.vivo.globalsearch.ACTION_SHOW_SCAN";
            intent.setPackage("com.vivo.globalsearch");
            intent.setAction(action);
            intent.putExtra("come_from","fromMiraFen");
        }
        // Applied after whichever branch was taken, so all three intents start in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 扫一扫，目标包：com.vivo.vtouch
     */
    public static Intent buildVtouchAppLauncherIntent(String statIdentify, String business, String defaultModeId,
                                                      List<String> modeList, String picturePath) {
        final String URI = "vtouch://vivo.vtouch.com/launcher";
        String action = "vivo.intent.action.vtouch.launcher";
        String packageName = "com.vivo.vtouch";
        Uri.Builder builder = Uri.parse(URI).buildUpon().appendQueryParameter("id", statIdentify);
        builder.appendQueryParameter("default_mode", defaultModeId);

        if (modeList != null) {
            for (String mode : modeList) {
                builder.appendQueryParameter("mode_list", mode);
            }
        }
        if (!TextUtils.isEmpty(business)) {
            builder.appendQueryParameter("business", business);
        }
        if (!TextUtils.isEmpty(picturePath)) {
            builder.appendQueryParameter("picture_path", picturePath);
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(builder.build());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        return intent;
    }


    private static boolean isScanAppOnSystem() {
        AppLog.debugLegacy(TAG, "isScanAppExist: start");
        // Checks a fixed APK path on disk instead of asking the package manager, so the result
        // reflects whether the file exists, not whether the app is installed.
        boolean flag = new File("/system/custom/app/vivoScan/vivoScan.apk").exists();
        AppLog.debugLegacy(TAG, "isScanAppExist: end");
        return flag;
    }

    public static boolean isVisionSupported(Context context) {
        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException, and a null metaData bundle throws
            // NullPointerException. Both are caught and give false.
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.vivo.vtouch", android.content.pm.PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getInt returns 0 for a missing key, so absent metadata means no vision
            // support. Any value of 1 or more counts as supported.
            int supportFlag = bundle.getInt("vivo.vtouch.launcher.support.vision");
            return supportFlag >= 1;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, " isVisionSupport  ", e);
        }
        return false;
    }

    public static void startScanner(Context context) {
        try {
            // Built before the checks because canResolveActivity needs the intent, even though
            // only the first branch launches it.
            Intent vtouchscanIntent = buildVtouchAppLauncherIntent("mirafen", null, "scan_code", null, null);
            Intent scannerIntent;
            // Support is checked before resolvability. If either check fails, the next route is
            // tried instead.
            if (isVisionSupported(context) && AppUtils2.canResolveActivity(context, vtouchscanIntent)) {
                context.startActivity(vtouchscanIntent);
            } else if (AppUtils2.isAppInstalled(context, "com.vivo.base.vtouch")) {
                scannerIntent = buildVtouchLauncherIntent("mirafen", null, "scan_code", null, null);
                context.startActivity(scannerIntent);
            } else {
                context.startActivity(buildScannerIntent(context));
            }
        } catch (Exception e) {
            // Starting any of the three intents can throw, for example when no activity matches.
            // That failure is logged, and no other route is tried.
            AppLog.errorWithThrowable(TAG, "jump to scanner error", e);
        }
    }
}
