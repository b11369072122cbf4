// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// parser of the media config answer: appIds, exposureArea, eventReporting.
package com.vivo.adsdk.common.parser;

import com.vivo.adsdk.ads.config.MediaConfig;

import org.json.JSONObject;

public class ConfigParser extends BaseParser {
    @Override
    public Object doParseData(JSONObject json) {
        if (json == null) return null;
        JSONObject d = json.optJSONObject("data");
        if (d == null) d = json;
        MediaConfig c = new MediaConfig();
        c.setAppIds(d.optString("appIds", null));
        c.setExposureArea(d.optInt("exposureArea", 50));
        c.setEventReporting(d.optInt("eventReporting", 0));
        return c;
    }
}
