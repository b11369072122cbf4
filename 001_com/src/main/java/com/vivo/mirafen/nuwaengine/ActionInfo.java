/*
 * Holds one parsed view action: its kind, chosen from a fixed set of types by a case-insensitive
 * name, the raw value string, and an id that is set after construction.
 */
package com.vivo.mirafen.nuwaengine;

import java.util.Locale;

public class ActionInfo {
    public enum TYPE {
        INVALID,
        CLICK_JUMP,
        CLICK_UPDATE
    }

    private TYPE type;
    private String value;
    private String valueId;

    public TYPE getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    /**
     * The name is upper-cased and then trimmed, so " click_update" becomes CLICK_UPDATE. A null or
     * unknown name throws, and the catch turns that into INVALID.
     */
    public ActionInfo(String typeStr, String value) {
        try {
            this.type = TYPE.valueOf(typeStr.toUpperCase(Locale.ROOT).trim());
        } catch (Exception e) {
            // set default value
            this.type = TYPE.INVALID;
        }
        this.value = value;
    }

    @Override
    public String toString() {
        return "[type:" + type + ", value:" + value + ", valueId:" + valueId + "]";
    }
}
