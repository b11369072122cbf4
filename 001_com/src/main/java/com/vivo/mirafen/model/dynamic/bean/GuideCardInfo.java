/*
 * Card type with no fields of its own; parseCardInfo reads nothing, so setData only keeps the raw
 * string.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class GuideCardInfo extends RecommandCardInfo {
    public GuideCardInfo(String typeKey) {
        super(typeKey);
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {

    }
}
