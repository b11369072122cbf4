// Stand-in for the vivo ad report SDK (com.vivo.reportsdk; not served by any registry):
// AdmodelParser turns an ad's JSON (as the ad server and the ad H5 pages hand it over) into the ad SDK's
// ADModel. The stand-in does not know the SDK's JSON layout: it checks that the text is a JSON object
// and keeps it as the model's jsonStr; every other field stays at its default.
package com.vivo.reportsdk;

import com.vivo.adsdk.common.model.ADModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdmodelParser {
    private AdmodelParser() { }

    /** Null for empty text or text that is not a JSON object. */
    public static ADModel parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        ADModel model = new ADModel();
        model.setJsonStr(json);
        return model;
    }
}
