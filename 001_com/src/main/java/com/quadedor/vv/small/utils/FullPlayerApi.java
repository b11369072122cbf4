/*
 * Turns a link into an activity start and reports with the boolean whether one was started. An
 * http or https link that is not external opens the web view activity, which gets the link, title
 * and login source as extras. Any other link goes to whatever handles ACTION_VIEW for it.
 */
package com.quadedor.vv.small.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a link from the video pages: web pages in the module's web view page (or the system
 * browser when {@code external}), other schemes (deep links) through the system.
 */
public final class FullPlayerApi {

    /**
     * Named by string rather than class, so if that activity is missing, startActivity throws
     * ActivityNotFoundException and openUrl returns false.
     */
    private static final String WEB_VIEW_ACTIVITY = "com.quadedor.vv.baselibrary.webview.WebViewActivity";

    private FullPlayerApi() {
    }

    public static boolean openUrl(Context context, String url, boolean external, String title, String loginFrom) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme match ignores case, so HTTPS counts as web; a link without a scheme gives
        // null and goes to ACTION_VIEW.
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        Intent intent;
        if (web && !external) {
            intent = new Intent();
            intent.setClassName(context, WEB_VIEW_ACTIVITY);
            intent.putExtra("web_view_url", url);
            intent.putExtra("web_view_title", title);
            intent.putExtra("login_from", loginFrom);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Outside an Activity there is no task to start into, and without NEW_TASK startActivity
        // throws, which the catch below does not handle.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
