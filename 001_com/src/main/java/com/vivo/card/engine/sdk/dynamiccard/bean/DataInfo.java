package com.vivo.card.engine.sdk.dynamiccard.bean;

import com.vivo.card.engine.core.Util.VivoLog;

import java.util.Locale;

import org.json.JSONObject;

/**
 * One entry of a card's "dataProtocol": the id of the view it fills, its type and the value for that type. A
 * field absent from the JSON is an empty string; an unknown type leaves type null.
 */
public class DataInfo {
    public TYPE type;
    public String id;
    public String text;
    public String pkgName;
    public String resPath;
    public String minResPath;
    public String imageUrl;
    public String colorValue;

    public DataInfo(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        text = jsonObject.optString("text");
        pkgName = jsonObject.optString("pkgName");
        resPath = jsonObject.optString("resPath");
        minResPath = jsonObject.optString("minResPath");
        imageUrl = jsonObject.optString("imageUrl");
        colorValue = jsonObject.optString("colorValue");
        try {
            type = TYPE.valueOf(jsonObject.optString("type").toUpperCase(Locale.ROOT).trim());
        } catch (Exception e) {
            VivoLog.e("DynamicCardService.DataInfo", "unknown data type: " + jsonObject.optString("type"), e);
        }
    }

    public enum TYPE {
        TEXT, APP_ICON, LOCAL_ICON, ONLINE_IMAGE, COLOR_IMAGE, LOCAL_IMAGE, ONLINE_BACKGROUND_IMAGE,
        LOCAL_BACKGROUND_IMAGE
    }
}
