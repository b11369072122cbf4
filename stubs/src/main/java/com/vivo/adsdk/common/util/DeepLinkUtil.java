// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// feed-ad click handling: opens the ad's deeplink, else its landing page (ACTION_VIEW), after the
// host's dismiss hook; a host jumper may take over the jump.
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;

import org.json.JSONObject;

public final class DeepLinkUtil {
    private DeepLinkUtil() {}
    private static final String TAG = "DeepLinkUtil";

    static String linkOf(ADModel m) {
        if (m == null || m.getJsonStr() == null) return null;
        try {
            JSONObject o = new JSONObject(m.getJsonStr());
            JSONObject dl = o.optJSONObject("deepLink");
            String url = dl == null ? null : dl.optString("url", null);
            if (url == null || url.isEmpty()) url = o.optString("linkUrl", null);
            return url == null || url.isEmpty() ? null : url;
        } catch (Exception e) {
            return null;
        }
    }

    private static void open(final Context context, final String url, IActionDismiss dismiss) {
        if (context == null || url == null) { Log.w(TAG, "ad has no link"); return; }
        Runnable r = new Runnable() {
            @Override public void run() {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (RuntimeException e) {
                    Log.w(TAG, "cannot open " + url + ": " + e);
                }
            }
        };
        if (dismiss != null) dismiss.doActionDismiss(r); else r.run();
    }

    public static void dealFeedAdClick(Context context, ADModel model, BackUrlInfo backUrlInfo, FeedAdParams params,
                                       boolean isButton, String positionId, IActionDismiss dismiss, IActionSwitch actionSwitch) {
        open(context, linkOf(model), dismiss);
    }

    public static void dealFeedAdClick(int source, ClickEventContext c) {
        if (c == null) return;
        String url = linkOf(c.getAdModel());
        if (c.getInterceptJumper() != null && c.getInterceptJumper().interceptJump(url)) return;
        open(c.getContext(), url, c.getActionDismiss());
    }
}
