// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// jumps from an immersive ad: the ad's link (deeplink first, else landing page, read from the ad
// JSON) is opened with ACTION_VIEW after the host's dismiss hook.
package com.vivo.adsdk.ads.immersive.utlis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public final class ImmersiveJumpUtil {
    private ImmersiveJumpUtil() {}
    private static final String TAG = "ImmersiveJumpUtil";

    @SuppressWarnings("unchecked")
    public static ADModel toADModel(String adJson) {
        if (adJson == null || adJson.isEmpty()) return null;
        try {
            List<ADModel> l = (List<ADModel>) new CommonNativeInfoAdParser(1, true).doParseData(new JSONObject(adJson));
            return l.isEmpty() ? null : l.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    static String linkOf(String adJson) {
        if (adJson == null) return null;
        try {
            JSONObject o = new JSONObject(adJson);
            JSONObject dl = o.optJSONObject("deepLink");
            String url = dl == null ? null : dl.optString("url", null);
            if (url == null || url.isEmpty()) url = o.optString("linkUrl", null);
            return url == null || url.isEmpty() ? null : url;
        } catch (Exception e) {
            return adJson.startsWith("http") ? adJson : null;
        }
    }

    static void open(final Context context, final String url, IActionDismiss dismiss) {
        if (context == null || url == null) { Log.w(TAG, "nothing to open"); return; }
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

    public static void dealAdClick(Context context, String adJson, BackUrlInfo backUrlInfo, IActionDismiss dismiss, IActionSwitch actionSwitch, HashMap<String, String> extParam) {
        open(context, linkOf(adJson), dismiss);
    }
    public static void dealButtonClick(Context context, String adJson, BackUrlInfo backUrlInfo, IActionDismiss dismiss, IActionSwitch actionSwitch) {
        open(context, linkOf(adJson), dismiss);
    }
    /** Opens the store page of the app (market:// link) after the dismiss hook. */
    public static void openAppStore(Context context, String appUrl, boolean autoDownload, IActionDismiss dismiss) {
        open(context, appUrl, dismiss);
    }
}
