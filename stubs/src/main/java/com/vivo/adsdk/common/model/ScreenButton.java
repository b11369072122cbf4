// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the animated "click / shake / slide" button of a splash ad, read from its JSON config
// (type, defaultId, url, defaultText); the Lottie task is set by the app once loaded.
package com.vivo.adsdk.common.model;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;

import org.json.JSONObject;

public class ScreenButton {
    private int type, defaultId, actualType;
    private String url, defaultText;
    private boolean usable, loadSuccess;
    private LottieTask<LottieComposition> lottieTask;

    public ScreenButton(String json) {
        try {
            JSONObject o = new JSONObject(json);
            type = o.optInt("type", 0);
            defaultId = o.optInt("defaultId", 0);
            url = o.optString("url", null);
            defaultText = o.optString("defaultText", "");
            usable = true;
        } catch (Exception e) {
            usable = false;
        }
        actualType = type;
    }

    /** The plain button used when no configured one can be shown. */
    public static ScreenButton getDefault() {
        ScreenButton b = new ScreenButton("{\"type\":0,\"defaultId\":-1}");
        b.usable = false;
        return b;
    }

    public boolean isScreenButtonConfigUsable() { return usable && (url != null || defaultId < 0); }
    public int getType() { return type; }
    public int getDefaultId() { return defaultId; }
    public String getUrl() { return url; }
    public String getDefaultText() { return defaultText; }
    public int getActualType() { return actualType; }
    public void setActualType(int v) { actualType = v; }
    public boolean isScreenButtonLoadSuccess() { return loadSuccess; }
    public void setScreenButtonLoadSuccess(boolean v) { loadSuccess = v; }
    public LottieTask<LottieComposition> getLottieTask() { return lottieTask; }
    public void setLottieTask(LottieTask<LottieComposition> t) { lottieTask = t; }
}
