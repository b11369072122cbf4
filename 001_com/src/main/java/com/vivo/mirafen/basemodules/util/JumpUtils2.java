/*
 * Routes a tap on a content entry to a deeplink target, an in-app topic page or the app store, and
 * starts quick-app pages through the Hybrid SDK. jumpToNews chooses the route. It calls
 * jumpByDeeplink first and falls back to the store or to startTopicActivity, reporting the route
 * taken as code "1" (topic page), "2" (deeplink) or "4" (store). Activity starts go through
 * DismissKeyguardManager with request code -1 and a caller tag. Quick-app starts send a
 * "startHybridApp" Request with mode 4. Most launch methods catch and log exceptions, so callers
 * learn of failure only from boolean results.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import app.log.AppLog;

import java.util.HashMap;

public class JumpUtils2 {

    private static final String TAG = "JumpUitls";
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 是否安装了快应用平台
     * @param context Context
     * @return 若context为空或未安装该平台，则返回false
     */
    public static boolean isHybridPlatformInstalled(Context context) {
        // A null context returns false before the SDK is asked.
        if (context == null) {
            return false;
        }
        return Hybrid.isHybridPlatformInstalled(context);
    }

    public static void jumpToNews(final String lastResUrl, final String lastDeeplink, final String lastPackageName,
                                  final Context context, final String titleName, final String tag,
                                  final boolean newTask, final String locationId, final String boardId) {
        if (TextUtils.isEmpty(lastDeeplink) && (TextUtils.isEmpty(lastResUrl) || lastResUrl.startsWith("http"))) {
            startTopicActivity(context, lastResUrl, titleName, tag, newTask);
            DataReportHelper2.getInstance().reportQuickEntry(locationId, boardId,
                    "1", lastResUrl);
        } else {
            boolean jumpSuccess;
            // Prefers the deeplink. When it is empty, the resource URL reaching this line is
            // non-empty and not http, so it is tried as the deeplink.
            String jumpUrl = !TextUtils.isEmpty(lastDeeplink) ? lastDeeplink : lastResUrl;
            jumpSuccess = jumpByDeeplink(jumpUrl, lastPackageName, context, tag, newTask);
            // The store fallback needs a package name and takes precedence over the http topic
            // fallback.
            if (!jumpSuccess && !TextUtils.isEmpty(lastPackageName)) {
                // 深链跳转失败，跳转应用商店
                String packageName;
                // For this one deeplink, when the fixed package is not installed, the store opens
                // for that package instead of lastPackageName.
                if (TextUtils.equals("vivocmredirect://vivocmredirect/home/router?purpose=1", lastDeeplink)
                        && !BaseUtils.isAppInstalled(context, "com.vivo.childrenmode")) {
                    packageName = "com.vivo.childrenmode";
                } else if (BaseUtils.isAppInstalled(context, lastPackageName)) {
                    // The app is installed but its deeplink failed, so the store receives an empty
                    // id and "4" is reported with "".
                    packageName = "";
                } else {
                    packageName = lastPackageName;
                }
                AppLog.debugLegacy(TAG, "jump4FocuseNews: download app = " + packageName);
                jumpToAppStoreForChildrenMode(context, packageName);
                DataReportHelper2.getInstance().reportQuickEntry(locationId, boardId,
                        "4", packageName);
            } else if (!jumpSuccess && !TextUtils.isEmpty(lastResUrl) && lastResUrl.startsWith("http")) {
                startTopicActivity(context, lastResUrl, titleName, tag, newTask);
                DataReportHelper2.getInstance().reportQuickEntry(locationId, boardId,
                        "1", lastResUrl);
            } else if (jumpSuccess) {
                DataReportHelper2.getInstance().reportQuickEntry(locationId, boardId,
                        "2", lastPackageName);
            }
        }
    }

    public static void jumpToAppStoreForChildrenMode(final Context context, String lastPackage) {
        try {
            Intent mIntent = new Intent();
            Uri uri = new Uri.Builder().scheme("market").authority("details").
            appendQueryParameter("id", lastPackage).build();
            mIntent.setPackage("com.evmerel.appstore");
            mIntent.setData(uri);
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("th_name", "com.vivo.mirafen");
            extra.put("is_auto_down", "false");
            // The HashMap is stored as a Serializable extra under "param".
            mIntent.putExtra("param", extra);
            // Needed because the context may not be an Activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "jumpToAppStore4ChildrenMode: e = ", e);
        }
    }

    public static boolean jumpByDeeplink(String deeplink, String pkgName, Context context, String tag, boolean newTask) {
        boolean jumpOk = false;
        try {
            AppLog.debugLegacy(TAG, "jump deeplink url:" + deeplink + " pkg:" + pkgName);
            // Flags 0 accept both "intent:" URIs and plain URIs. A plain URI becomes an
            // ACTION_VIEW intent with that data.
            Intent intent = Intent.parseUri(deeplink, 0);
            // Dropping any component or selector parsed from the URI makes the intent resolve
            // through its data and package only.
            intent.setComponent(null);
            intent.setSelector(null);
            // A name without a dot, such as "abc", is ignored and the intent stays unrestricted to
            // a package.
            if (!TextUtils.isEmpty(pkgName) && pkgName.contains(".")) {
                intent.setPackage(pkgName);
            }
            // setFlags replaces every flag parsed from the URI. With newTask, CLEAR_TASK also
            // empties the target task before the start.
            intent.setFlags(newTask ? (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    : Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception while parsing or starting leaves jumpOk false.
            jumpOk = DismissKeyguardManager.getInstance().startToActivity(intent, context,
                    -1, tag);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump deeplink error", e);
        }
        return jumpOk;
    }


    public static void startHybridAppPage(final Context context, final String packageName, String path,
                                       String type, Hybrid.Callback callback, String tag) {
        if (path != null && path.contains("hap://app/")) {
            path = path.substring(path.indexOf(packageName) + packageName.length());
        }
        AppLog.debugLegacy(TAG, "path done: " + path);
        final Request request = new Request("startHybridApp");
        request.addParam("packageName", packageName);
        request.addParam("path", path);
        request.addParam("type", type);
        request.addParam("mode", 4);
        AppLog.info(TAG, "start applet page, packageName: " + packageName);
        // Not wrapped in try, so exceptions reach the caller.
        DismissKeyguardManager.getInstance().startHybrid(context, request, callback, -1, tag);
    }

    public static void startTopicActivity(Context context, String resUrl, String titleName,
                                          String tag, boolean newTask) {
       try {
           Intent intent = new Intent();
           // Explicit component inside this app. src_position "10" and the title extras travel
           // with it.
           intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.topics.TopicActivity");
           intent.putExtra("src_position", "10");
           intent.putExtra("resUrl", resUrl);
           intent.putExtra("title_name",  titleName);
           intent.putExtra("is_need_change_title", true);
           intent.setFlags(newTask ? (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                   : Intent.FLAG_ACTIVITY_NEW_TASK);
           // The boolean result is not used; callers get no success signal.
           DismissKeyguardManager.getInstance().startToActivity(intent, context,
                   -1, tag);
       } catch (Exception e) {
           AppLog.errorWithThrowable(TAG, "start topic activity error", e);
       }
    }

    /**
     * 带卡片按钮的快应用打开入口
     * @param packageName 快应用package name
     * @param path 快应用路径
     * @return 是否已成功触发跳转
     */
    public static boolean startQuickAppWithCardButton(final Context context, final String packageName, String path) {
        // Returns false without touching the SDK when the platform is absent or the context is
        // null.
        if (!isHybridPlatformInstalled(context)) {
            return false;
        }
        try {
            AppLog.info(TAG, "Hybrid.execute start startToquickAppWithCardBtnClickUpload ");
            Request request = new Request("startHybridApp");
            request.addParam("packageName", packageName);
            request.addParam("type", "mirafen");
            request.addParam("mode", 4);
            // An empty path is omitted so the quick app opens its default page.
            if (!TextUtils.isEmpty(path)) {
                request.addParam("path", path);
            }
            // The callback only logs the response code and JSON, so the true below means only that
            // the request was handed over.
            Hybrid.execute(context, request, new Hybrid.Callback() {
                @Override
                public void callback(int responseCode, String responseJson) {
                    AppLog.debugLegacy(TAG, " Hybrid ----callback-----responseCode = " + responseCode + " responseJson = " + responseJson);
                }
            });
            AppLog.info(TAG, "Hybrid.execute end ");

            return true;
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "startToquickApp: e = ", e);
            return false;
        }
    }


    /**
     * 打开设置-无线网络
     * @param context
     */
    public static void openWirelessSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Uses the fixed tag "setnetwork" for the keyguard manager.
            DismissKeyguardManager.getInstance().startToActivity(intent, context,
                    -1, "setnetwork");
        } catch (Exception e) {
            AppLog.error(TAG, "occur exception to start settings");
        }
    }
}
