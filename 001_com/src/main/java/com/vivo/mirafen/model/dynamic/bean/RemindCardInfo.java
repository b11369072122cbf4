/*
 * Card type that reads optional expandTitle and expandText strings from its JSON, empty when a key
 * is missing.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

/**
 * remind card info
 */
public class RemindCardInfo extends RecommandCardInfo {

    private static final String TAG = "RemindCardInfo";

    public String expandTitle;

    public String expandText;

    public RemindCardInfo(String typeKey) {
        super(typeKey);
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {
        // A null object leaves both fields as they were, which is null on a new card.
        if (recommandObject == null) {
            return;
        }
        expandTitle = recommandObject.optString("expandTitle");
        expandText = recommandObject.optString("expandText");
    }
}
