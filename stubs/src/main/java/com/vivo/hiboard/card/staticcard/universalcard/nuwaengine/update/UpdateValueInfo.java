package com.vivo.hiboard.card.staticcard.universalcard.nuwaengine.update;

import org.json.JSONObject;

/**
 * Stands in for the applet script engine's update value (one entry of a card update's
 * "updateCommonValues" or of a list item's "value" array): the view id it targets, the value id,
 * its kind (text or image) and the value. Reads just those fields from the update's JSON.
 */
public class UpdateValueInfo {
    public enum Type { TEXT, IMAGE, UNKNOWN }

    private final String id;
    private final String valueId;
    private final Type type;
    private final String value;

    public UpdateValueInfo(JSONObject json) {
        id = json.optString("id", null);
        valueId = json.optString("valueId", null);
        value = json.optString("value", "");
        Type t;
        try {
            t = Type.valueOf(json.optString("type", "").toUpperCase(java.util.Locale.ROOT));
        } catch (IllegalArgumentException e) {
            t = Type.UNKNOWN;
        }
        type = t;
    }

    public String getId() {
        return id;
    }

    public String getValueId() {
        return valueId;
    }

    public Type getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
