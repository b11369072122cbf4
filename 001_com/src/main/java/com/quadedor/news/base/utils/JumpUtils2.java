package com.quadedor.news.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.news.bundle.R;

import app.common.state.UnlockSceneBundleBuilder;
import app.link.LinkRouter;
import app.log4.HostManager;
import app.log4.LogUtil2;

public class JumpUtils2 {

    public static String ugcScheme = "ugcvideo://";

    public interface JumpCallback {
        void onFallback(String url);
    }

    public static void openUrl(final Context context, String url, boolean needUnlock, String channelId, String locator,
                               JumpCallback jumpCallback) {
        boolean needUnlockPage = TextUtils.isEmpty(url) || url.startsWith(ugcScheme)
                || url.startsWith("http") || url.startsWith("https") ? false : true;
        // Holds the package the view intent is limited to; parsing errors are logged and leave it
        // null.
        String plk = null;
        try {
            if (!StringUtils2.isEmpty(url)) {
                plk = Uri.parse(url).getQueryParameter("kxk_small_query_package");
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        if (needUnlockPage || !TextUtils.isEmpty(plk)) {
            String packageName = plk;
            Bundle localBundle = UnlockSceneBundleBuilder.getInstance().putClassName(new Bundle(), context);
            HostManager.getInstance().unlockEvent(1001, bundle1 -> {
                launchViewIntent(packageName, url, context, bundle1);
            }, localBundle, null);
        } else {
            if (!StringUtils2.isEmpty(url)
                    && (url.startsWith("http") || url.startsWith("https"))) {
                LinkRouter.handleUrl(context, url);
            } else {
                // Non-http URLs, empty ones included, reach the caller's fallback if one is given,
                // else LinkRouter.
                if (jumpCallback != null) {
                    jumpCallback.onFallback(url);
                } else {
                    LinkRouter.handleUrl(context, url);
                }
            }
        }
    }

    private static void launchViewIntent(String packageName, String actionUrl, Context context, Bundle extras) {
        Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (!StringUtils2.isEmpty(actionUrl)) {
            intent.setData(Uri.parse(actionUrl));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextToast(ResourceUtils.getStringSafe(R.string.kn_base_message_campaign_no_install_application));

        }
    }
}
