package com.vivo.mirafen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Deep links of the quick function entries the server supplies.
 */
public class DeepLinkUtils {
    private static final String TAG = "DeepLinkUtils";

    /** Whether some installed app opens the link. */
    public static boolean isDeepLinkSupported(String url, Context context) {
        Intent intent = viewIntent(url, null);
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Opens the link in the given package; false when that package has nothing that opens it or
     * the start fails.
     */
    public static boolean isDeepLinkInstalled(String url, String packageName, Context context) {
        Intent intent = viewIntent(url, packageName);
        if (intent == null || context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.d(TAG, "open deep link fail", e);
            return false;
        }
    }

    private static Intent viewIntent(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        return intent;
    }
}
