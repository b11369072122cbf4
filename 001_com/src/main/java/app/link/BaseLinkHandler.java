/*
 * Turns a deep-link Uri into an Intent and starts it. handle calls buildIntent and launches only
 * when that returns true. buildIntent accepts only URLs whose scheme prefix isDeepLink recognises.
 * A path found in routes is sent to a named component, with the URL query params merged into the
 * extra Bundle. Any other link is sent as an implicit action, unwrapped from the redirect query
 * parameter when one is present. getDefault returns one shared instance held in a holder class.
 */
package app.link;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ToastUtils;
import com.quadedor.news.base.utils.UriUtils;
import com.quadedor.news.base.utils.UrlParamUtils;
import com.quadedor.news.bundle.R;

import java.util.HashMap;
import java.util.Map;

import app.config.DebugConfig;
import app.log4.LogUtil2;

/**
 * 深度链接接收类
 */
public class BaseLinkHandler implements LinkRouter.LinkHandler {

    /**
     * Keys are URLs with the query string cut off; values are component class names in this app's
     * package.
     */
    private final Map<String, String> routes = new HashMap<>();

    public static BaseLinkHandler getDefault() {
        return InstanceHolder.INSTANCE;
    }

    BaseLinkHandler() {

    }

    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(LinkSchemes.ugcScheme)) {
            return true;
        }
        if (DebugConfig.debugEnabled) {
            return url.startsWith(LinkSchemes.debugScheme);
        }
        return false;
    }

    @Override
    public boolean handle(Context context, Uri data, Object extra) {
        Intent intent = new Intent();
        if (buildIntent(context, data, extra, intent)) {
            launchActivity(context, intent);
            return true;
        }
        return false;
    }

    /**
     * Fills the caller's intent and returns true when it is ready to launch. It returns false,
     * leaving intent untouched, for null data, a missing scheme or a URL that is not a deep link.
     */
    boolean buildIntent(Context context, Uri data, Object extra, Intent intent) {
        if (data == null || StringUtils2.isEmpty(data.getScheme()) || !isDeepLink(data.toString())) {
            return false;
        }

        // A null extra becomes an empty Bundle, so the routed branch still has a Bundle to merge
        // URL params into.
        if (extra == null) extra = new Bundle();

        String originalUrl = data.toString();
        String mappedPath = originalUrl.split("\\?")[0];
        boolean isForClass = (routes.containsKey(mappedPath));
        if (isForClass) {
            intent.setComponent(new ComponentName(context.getPackageName(), routes.get(mappedPath)));

            // URL params reach the intent only when extra is a Bundle; any other extra type is
            // dropped here.
            if (extra instanceof Bundle) {
                Bundle bundle = UrlParamUtils.parseUrlParams(originalUrl, (Bundle) extra);
                intent.putExtras(bundle);
            }
        } else {
            intent.setAction(ResourceUtils.getStringSafe(R.string.kn_base_lib_deep_link_action_ugc));
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // The empty default means a link without the redirect param takes the else branch, and
            // the link itself becomes the intent data.
            String redirectURL = UriUtils.getQueryParam(data, LinkSchemes.redirectHost, "");
            if (!TextUtils.isEmpty(redirectURL)) {
                // The value is looked up in the raw string. If the raw and decoded forms differ
                // and it is not found, the decoded value itself is used.
                int redirectIndex = originalUrl.indexOf(redirectURL);
                // The substring runs from the match to the end of the raw URL, so any params after
                // the redirect value become part of the target.
                intent.setData(Uri.parse(redirectIndex >= 0 ? originalUrl.substring(redirectIndex) : redirectURL));
            } else {
                intent.setData(data);
            }
        }

        // Restricts resolution to this app's package in both branches.
        intent.setPackage(context.getPackageName());

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return true;
    }

    /**
     * Any exception from startActivity, such as no matching activity, is caught, shown as a toast
     * and logged. handle still returns true in that case.
     */
    protected void launchActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showResToast(R.string.kn_base_jump_failed);
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * The JVM creates INSTANCE when getDefault first touches this class, and class initialisation
     * makes that thread-safe.
     */
    private static class InstanceHolder {
        final static BaseLinkHandler INSTANCE = new BaseLinkHandler();
    }
}
