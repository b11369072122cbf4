/*
 * Helpers for sharing from a news detail page: checking whether a given app package has an
 * activity that resolves with MATCH_DEFAULT_ONLY, and opening the system share chooser with a URL
 * as plain text. The install check also caches the first matching activity's icon in a static map
 * keyed by package name, so the map holds icons only for packages that were checked and found.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.vivo.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedSDKShareUtils {

    private static final String TAG = "ShareUtils";

    /**
     * Shared across all callers and filled only by isClientAvailable. An entry is overwritten on
     * each successful check and never removed.
     */
    public static Map<String, Drawable> mDrawableMap = new HashMap<>();

    private static boolean isClientAvailable(Context context, String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(pkgName);
        // The intent names only a package, so any activity of that package that accepts the
        // default category matches; an empty or null result counts as not installed.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            // The first match's icon is cached before returning true.
            Drawable drawable = list.get(0).loadIcon(packageManager);
            mDrawableMap.put(pkgName, drawable);
            return true;
        }
        return false;
    }
    public static boolean isWeiXinInstalled(Context context) {
        return isClientAvailable(context, "com.tencent.mm");
    }

    public static void shareBySystem(Activity pActivity, String pShareUrl) {
        showSystemShareDilog(pActivity, pShareUrl);
    }


    /**
     * Sends the URL as EXTRA_TEXT with the fixed subject Share, inside a chooser whose title comes
     * from the application's resources.
     */
    private static void showSystemShareDilog(Activity mActivity, String shareUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        mActivity.startActivity(Intent.createChooser(intent, mActivity.getApplication().getString(R.string.share)));
    }

}
