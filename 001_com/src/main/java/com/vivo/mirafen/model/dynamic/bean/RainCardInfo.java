/*
 * Card type that reads one optional expandText string from its JSON, empty when the key is
 * missing.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class RainCardInfo extends RecommandCardInfo {
    public String expandText;
    public RainCardInfo(String typeKey) {
        super(typeKey);
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {
        expandText = recommandObject.optString("expandText");
    }
}
