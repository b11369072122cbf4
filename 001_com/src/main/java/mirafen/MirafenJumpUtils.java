/*
 * Opens other apps from a card. It can check whether a package is installed, jump to one trip's
 * detail page in a fixed app and fall back to that app's launch screen, or start a generic
 * deeplink. Each launch sets NEW_TASK, which lets a non-activity context start an activity,
 * together with CLEAR_TASK. Launch failures are logged instead of thrown.
 */
package mirafen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.logging.LogUtils2;

public class MirafenJumpUtils {

    private static String logTag = "MirafenJumpUtils";

    /**
     * 判断是否安装了指定应用
     *
     * @return true 为已经安装
     */
    public static boolean isApkInstalled(Context context, String mPackageName) {
        // An empty or null package name counts as not installed, and PackageManager is never
        // asked.
        if (TextUtils.isEmpty(mPackageName)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for an unknown package, and any
            // exception here maps to false.
            packageManager.getApplicationInfo(mPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            LogUtils2.error(logTag, "isApkInstalled e :" + e);
            return false;
        }
        return true;
    }

    /**
     * 跳转某个具体行程的订单详情界面
     */
    public static void jumpToTrainDetail(Context context, String trainTripId) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The explicit component means no intent resolution takes place; the trip id and fixed
            // option extras go straight to that page.
            ComponentName cn = new ComponentName("com.telsalia.ilife",
                    "com.telsalia.ilife.plugin.trip.tripdetail.TrainDetailPage");
            intent.setComponent(cn);
            intent.putExtra("tripId", trainTripId);
            intent.putExtra("addTrip", false);
            intent.putExtra("fromChannel", "vivo");
            intent.putExtra("needShare", "0");
            intent.putExtra("ForeProcessExit", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.debug(logTag, "jumpGuoTieAppDetail error. app not support");
            jumpToMainPage(context);
        }
    }

    // 跳转铁路应用主界面
    private static void jumpToMainPage(Context context) {
        PackageManager manager = context.getPackageManager();

        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and then nothing is started.
        Intent launchIntent = manager.getLaunchIntentForPackage("com.telsalia.ilife");
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launchIntent);
        } else {
            LogUtils2.debug(logTag, "jumpGuoTieMainPage error, cant jump.");
        }
    }

    /**
     * 通过 deeplink 拉起指定应用
     *
     * @param context     上下文
     * @param packageName 目标应用包名
     * @param pageData    deeplink 地址
     */
    public static void jumpToDeeplink(Context context, String packageName, String pageData) {
        // A null context or an empty deeplink returns early. A null packageName leaves the intent
        // open to any app that handles the URI.
        if (TextUtils.isEmpty(pageData) || context == null) {
            LogUtils2.debug(logTag, "jumpToAppWithDp context or deeplink is null");
            return;
        }
        try {
            Uri uri = Uri.parse(pageData);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.debug(logTag, "jumpToAppWithDp e = " + e);
        }
    }
}
