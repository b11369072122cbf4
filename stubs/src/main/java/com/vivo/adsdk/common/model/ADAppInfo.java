// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the app an ad promotes, read from the ad's "appInfo" JSON object.
package com.vivo.adsdk.common.model;

import org.json.JSONObject;

public class ADAppInfo implements java.io.Serializable {
    private final String appPackage, name, iconUrl, bottomButtonRgb, originGroundPic, videoGroundPic;

    public ADAppInfo(JSONObject o) {
        if (o == null) o = new JSONObject();
        appPackage = o.optString("appPackage", null);
        name = o.optString("name", null);
        iconUrl = o.optString("iconUrl", null);
        bottomButtonRgb = o.optString("bottomButtonRgb", null);
        originGroundPic = o.optString("originGroundPic", null);
        videoGroundPic = o.optString("videoGroundPic", null);
    }

    public String getAppPackage() { return appPackage; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
    public String getBottomButtonRgb() { return bottomButtonRgb; }
    public String getOriginGroundPic() { return originGroundPic; }
    public String getVideoGroundPic() { return videoGroundPic; }
}
