/*
 * Starts activities for cards and settings pages. Some methods hand their arguments straight to
 * JumpUtils2. The others build an Intent here and pass it to
 * DismissKeyguardManager.startToActivity with -1 and a short tag naming the jump. Every intent
 * built here carries FLAG_ACTIVITY_NEW_TASK, which Android needs when the given Context is not an
 * Activity, and some also add FLAG_ACTIVITY_CLEAR_TASK. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.mirafen.news.model.DismissKeyguardManager;

import app.log.AppLog;

/**
 * The jumps that cards, news and settings start. Deeplinks, quick apps, the topic page, the store
 * and the wireless settings are JumpUtils2's; the rest start here, all through
 * DismissKeyguardManager so that they also run over the lock screen.
 */
public class JumpUtils3 {
    private static final String TAG = "JumpUtils3";

    public static boolean isHybridPlatformInstalled(Context context) {
        return JumpUtils2.isHybridPlatformInstalled(context);
    }

    /**
     * Passes its arguments to JumpUtils2.jumpByDeeplink in the same order and returns its answer
     * unchanged.
     */
    public static boolean jumpToDeeplink(String deeplink, String pkgName, Context context, String tag,
                                         boolean newTask) {
        return JumpUtils2.jumpByDeeplink(deeplink, pkgName, context, tag, newTask);
    }

    /**
     * As jumpToDeeplink, with the intent marked for scene 3 ("supportScene3"), as the quick
     * services settings page is started.
     */
    public static boolean jumpToDeeplinkScene3(String deeplink, String pkgName, Context context, String tag,
                                               boolean newTask) {
        try {
            // A malformed string makes parseUri throw URISyntaxException, which the catch below
            // turns into a false result.
            Intent intent = Intent.parseUri(deeplink, 0);
            // Clearing the component and selector drops any explicit target the URI may name, so
            // resolution goes by action and data, and by the package set below when there is one.
            intent.setComponent(null);
            intent.setSelector(null);
            // The package is set only when the name contains a dot, so "a.b" is applied, while
            // "app", null or an empty name leaves the intent free to resolve to any app.
            if (!TextUtils.isEmpty(pkgName) && pkgName.contains(".")) {
                intent.setPackage(pkgName);
            }
            // With newTask true, CLEAR_TASK also empties the target's task before the activity
            // starts; with false, NEW_TASK alone is still set.
            intent.setFlags(newTask ? (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    : Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("supportScene3", true);
            // The start result is returned as it is; any exception while parsing or starting
            // yields false instead.
            return DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, tag);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump deeplink scene3 error", e);
            return false;
        }
    }

    /**
     * Opens a deeplink that comes url-encoded (as the bind results send it).
     */
    public static boolean jumpDpWithDecode(Context context, String encodedDeeplink) {
        // Null or empty input returns false without calling JumpUtils2.
        if (TextUtils.isEmpty(encodedDeeplink)) {
            return false;
        }
        return JumpUtils2.jumpByDeeplink(Uri.decode(encodedDeeplink), null, context, "", true);
    }

    public static void startHybridAppPage(Context context, String path, String packageName) {
        // The argument order changes here: JumpUtils2 takes the package before the path, followed
        // by the fixed "mirafen", a null and an empty string.
        JumpUtils2.startHybridAppPage(context, packageName, path, "mirafen", null, "");
    }

    public static void startTopicActivity(Context context, String resUrl, String titleName, String tag,
                                          boolean newTask) {
        JumpUtils2.startTopicActivity(context, resUrl, titleName, tag, newTask);
    }

    /**
     * The operation page of the app, with enterType telling it where it was opened from.
     */
    public static void startOperationActivity(Context context, String resUrl, String titleName, int enterType,
                                              boolean newTask) {
        try {
            // An explicit intent naming OperationActivity in this app's own package, so no other
            // app can receive it.
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.vivo.mirafen.topics.OperationActivity");
            // src_position is always "10" and is_need_change_title always true; only resUrl,
            // title_name and enter_type come from the caller.
            intent.putExtra("src_position", "10");
            intent.putExtra("resUrl", resUrl);
            intent.putExtra("title_name", titleName);
            intent.putExtra("is_need_change_title", true);
            intent.putExtra("enter_type", enterType);
            intent.setFlags(newTask ? (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    : Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike jumpToDeeplinkScene3, the start result is dropped and exceptions are only
            // logged, so the caller cannot tell whether the page opened.
            DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, "operation");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "start operation activity error", e);
        }
    }

    /** The quick services settings page. */
    public static void jumpQSSettingActivity(Context context) {
        // A null context returns quietly, before getPackageName is called on it.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
                "com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity");
        // Both flags are set whatever the caller does, so the settings page always starts in a
        // fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("supportScene3", true);
        DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, "qs_setting");
    }

    public static void jumpToBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Uri.parse does not validate the string, so any non-empty url reaches the view intent as
        // it is.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, "browser");
    }

    /** The store page of the package, without starting the download. */
    public static void jumpToAppStore4ChildrenMode(Context context, String packageName) {
        JumpUtils2.jumpToAppStoreForChildrenMode(context, packageName);
    }

    public static void launchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; that case is logged and nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            AppLog.error(TAG, "no launch intent for " + packageName);
            return;
        }
        // addFlags keeps the flags the launch intent already carries, where the other methods
        // replace them with setFlags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, "launch");
    }

    /** The notification settings of this app. */
    public static void startNotificationSetting(Context context) {
        // Unlike jumpQSSettingActivity, there is no null check here: getPackageName is called on
        // the context directly.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DismissKeyguardManager.getInstance().startToActivity(intent, context, -1, "notification_setting");
    }

    public static void startWirelessSettings(Context context) {
        JumpUtils2.openWirelessSettings(context);
    }
}
