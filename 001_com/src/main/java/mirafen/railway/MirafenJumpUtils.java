/*
 * Helpers that turn railway ticket data into a status number and launch an external app by deep
 * link. The jumpBy* methods unwrap a target object down to a DeepLink and pass it to jumpToApp.
 * jumpToApp checks the context, link and package, whether the package is installed and an optional
 * minimum version, and only then starts an ACTION_VIEW activity limited to that package. Every
 * failure path logs and returns without throwing, so the two callbacks are the caller's only
 * signal.
 */
package mirafen.railway;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import util.CommonUtils2;

import functions.Callback2;

public class MirafenJumpUtils {
    private static String TAG = "MirafenJumpUtils";

    /**
     * Maps known status codes to small ints. The four codes grouped first give 1 when departure is
     * within three hours and 0 otherwise, while a null bean, a null code or an unrecognised code
     * gives -1.
     */
    public static int getStatusType(ChinaRailwayBean bean){
        if (bean == null || bean.statusCode == null) {
            return -1;
        }
        switch (bean.statusCode){
            case "Train_01_00":
            case "Train_02_00":
            case "Train_03_00":
            case "Train_05_00":
                return isDepartureSoon(bean) ? 1 : 0;
            case "Train_10_00":
                return 2;
            case "Train_11_00":
                return 3;
            case "Train_07_00":
                return 4;
            case "Train_06_00":
                return 5;
            case "Train_04_00":
                return 6;
            default:
                return -1;
        }
    }

    /**
     * getApplicationInfo throws for an unknown package, which lands in the catch and returns
     * false; an empty name returns false without a lookup. The GET_UNINSTALLED_PACKAGES flag also
     * matches packages that were uninstalled with their data kept.
     */
    public static boolean isAppInstalled(Context context, String appPk) {
        if (TextUtils.isEmpty(appPk)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(appPk,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "isApkInstalled e :" + e);
            return false;
        }
    }

    /**
     * True only when departure is in the future and at most three hours away.
     */
    public static boolean isDepartureSoon(ChinaRailwayBean bean) {
        if (bean == null) {
            return false;
        }
        long departureTs = bean.depTime;
        long offset = departureTs - System.currentTimeMillis();
        // 3 * 3600 * 1000 is 10,800,000 ms, which fits in int before widening. Example: a depTime
        // two hours ahead gives an offset of 7,200,000 and true; a train that has already left
        // gives offset <= 0 and false.
        boolean remind = offset <= 3 * 3600 * 1000 && offset > 0;
        if (remind) {
            Logger.debug(TAG, "offset=" + offset + ", remind=" + remind);
        }
        return remind;
    }

    /**
     * This and the next two unwrappers stop at the first null link in the chain, and in that case
     * neither callback runs.
     */
    public static void jumpByActionButton(Context context, ChinaRailwayBeanUtil.ActionButton actionButton,
            Callback2<Void> callback2, Callback2<Void> callNoInstalled){
        if (actionButton == null) {
            Logger.debug(TAG, "jumpToAppWithDp jumpBean is null");
            return;
        }

        ChinaRailwayBeanUtil.JumpUrl jumpUrl = actionButton.jumpUrl;
        if (jumpUrl == null) {
            Logger.debug(TAG, "jumpToAppWithDp jumpUrl is null");
            return;
        }

        ChinaRailwayBeanUtil.DeepLink deepLink = jumpUrl.deepLink;
        if (deepLink == null) {
            Logger.debug(TAG, "jumpToAppWithDp deepLink is null");
            return;
        }
        jumpToApp(context, deepLink.url, deepLink.minVersion, deepLink.appPackage, callback2, callNoInstalled);
    }

    public static void jumpByBean(Context context, ChinaRailwayBeanUtil.JumpBean jumpBean,
            Callback2<Void> callback2, Callback2<Void> callNoInstalled){
        if (jumpBean == null) {
            Logger.debug(TAG, "jumpToAppWithDp jumpBean is null");
            return;
        }

        ChinaRailwayBeanUtil.DeepLink deepLink = jumpBean.deepLink;
        if (deepLink == null) {
            Logger.debug(TAG, "jumpToAppWithDp deepLink is null");
            return;
        }
        jumpToApp(context, deepLink.url, deepLink.minVersion, deepLink.appPackage, callback2, callNoInstalled);
    }

    public static void jumpByUrl(Context context, ChinaRailwayBeanUtil.JumpUrl jumpUrl,
            Callback2<Void> callback2, Callback2<Void> callNoInstalled){
        if (jumpUrl == null) {
            Logger.debug(TAG, "jumpToAppWithDp jumpUrl is null");
            return;
        }

        ChinaRailwayBeanUtil.DeepLink deepLink = jumpUrl.deepLink;
        if (deepLink == null) {
            Logger.debug(TAG, "jumpToAppWithDp deepLink is null");
            return;
        }
        jumpToApp(context, deepLink.url, deepLink.minVersion, deepLink.appPackage, callback2, callNoInstalled);
    }

    /**
     * Dispatches on the runtime type of o; a null or unrecognised object launches nothing and runs
     * no callback.
     */
    public static void jumpByTarget(Context context, Object o, Callback2<Void> callback2, Callback2<Void> callNoInstalled){
        if (o == null) {
            return;
        }
        if (o instanceof String) { //拉起火车app
            // A bare string is itself the deep link, aimed at a fixed package with no minimum
            // version, so only the install check applies.
            jumpToApp(context, (String) o, null, "com.MobileTicket", callback2, callNoInstalled);
            return;
        }

        if (o instanceof ChinaRailwayBeanUtil.ActionButton) {
            jumpByActionButton(context, (ChinaRailwayBeanUtil.ActionButton) o, callback2, callNoInstalled);
        } else if (o instanceof ChinaRailwayBeanUtil.JumpBean) {
            jumpByBean(context, (ChinaRailwayBeanUtil.JumpBean) o, callback2, callNoInstalled);
        } else if (o instanceof ChinaRailwayBeanUtil.JumpUrl) {
            jumpByUrl(context, (ChinaRailwayBeanUtil.JumpUrl) o, callback2, callNoInstalled);
        } else {
            Logger.debug(TAG, "unknown jumpBean > " + o);
        }

    }

    /**
     * Checks run in this order, and each one can stop the launch: null context, empty link or
     * package, package not installed, installed version below minVersion.
     */
    public static void jumpToApp(Context context, String deeplinkStr, String minVersion, String packageName, Callback2<Void> callback2, Callback2<Void> callNoInstalled) {
        if (context == null) {
            Logger.debug(TAG, "jumpToAppWithDp context is null");
            return;
        }
        if (TextUtils.isEmpty(deeplinkStr) || TextUtils.isEmpty(packageName)) {
            Logger.debug(TAG, "jumpToAppWithDp deeplinkStr or packageName is null");
            return;
        }
        if (!isAppInstalled(context, packageName)) {
            // When the package is not installed, callback2 runs if given; otherwise a long toast
            // is shown, using a string resource looked up by name.
            if (callback2 != null) {
                callback2.invoke();
            } else {
                Toast.makeText(context, context.getString(ResourceIdUtils.getStringId(context,"china_railway_jump_failed_toast")), Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (!TextUtils.isEmpty(minVersion)) {
            // The version compared is always that of com.MobileTicket, whatever packageName is.
            int ticketVersionCode = CommonUtils2.getVersionCode(context, "com.MobileTicket");
            int jsVersionCode = -1;
            try {
                // Whitespace is trimmed, and an unparsable value leaves -1, which skips the
                // version check. Example: minVersion " 120 " with an installed code of 110 takes
                // the callNoInstalled path.
                jsVersionCode = Integer.parseInt(minVersion.trim());
            } catch (Exception e) {
                Logger.error(TAG, "jumpForDp: versionCode = " + e);
            }
            Logger.debug(TAG, "jumpForDp: versionCode = " + ticketVersionCode + ", jumpVersionCode = " + jsVersionCode);
            if (jsVersionCode != -1 && (ticketVersionCode < jsVersionCode)) {
                Logger.debug(TAG, "cardButtonClick: no install com.MobileTicket");
                // Invoked without a null check, so callers that pass a minVersion must also pass
                // callNoInstalled.
                callNoInstalled.invoke();
                return;
            }
        }

        try {
            Uri uri = Uri.parse(deeplinkStr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK with it
            // clears the target's existing task first. setPackage keeps the link from resolving to
            // any other app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "jumpToAppWithDp e = " + e);
        }
    }


}
