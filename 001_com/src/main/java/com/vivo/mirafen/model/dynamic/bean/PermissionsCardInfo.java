/*
 * Card type with only the parent's fields, built with a type key; parseCardInfo reads nothing from
 * the JSON.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class PermissionsCardInfo extends RecommandCardInfo {
    public PermissionsCardInfo(String typeKey) {
        super(typeKey);
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {

    }
}
