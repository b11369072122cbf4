package com.vivo.card.engine.sdk.dynamiccard.bean;

import org.json.JSONObject;

/**
 * One entry of a card's "functionProtocol": the id of a view and the function to call on it (see
 * PropertyHelper.applyFunction). An entry without an id is null there and skipped.
 */
public class FunctionInfo {
    public String id;
    public String function;

    public FunctionInfo(JSONObject jsonObject) {
        id = jsonObject.has("id") ? jsonObject.optString("id") : null;
        function = jsonObject.optString("function");
    }
}
