/*
 * Opens a clicked banner's original URL with an ACTION_VIEW intent, so the system chooses the app
 * that handles it.
 */
package jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.hiboard.news.banner.BannerInfo;

/** Opens the page behind a clicked news banner. */
public class AppJumpHelper {
    private static final String TAG = "AppJumpHelper";

    public static void jumpByBanner(Context context, BannerInfo bannerInfo) {
        if (context == null || bannerInfo == null || TextUtils.isEmpty(bannerInfo.getNewsOriginalUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfo.getNewsOriginalUrl()));
        // NEW_TASK is needed because the context may not be an activity, and starting an activity
        // from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "jumpByBanner: no activity for " + bannerInfo.getNewsOriginalUrl(), e);
        }
    }
}
