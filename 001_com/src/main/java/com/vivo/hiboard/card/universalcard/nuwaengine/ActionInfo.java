/*
 * Holds one action parsed from an applet layout attribute: its kind, its raw value, and an id that
 * is attached later through setValueId.
 */
package com.vivo.hiboard.card.universalcard.nuwaengine;

import java.util.Locale;

public class ActionInfo {
    public enum  TYPE{
        INVALID,
        CLICK_JUMP,
        CLICK_UPDATE,
    }

    private TYPE type;
    private String value;
    private String valueId;

    /**
     * The type text is upper-cased with Locale.ROOT and trimmed, so "click_jump " maps to
     * CLICK_JUMP; a null or unknown name becomes INVALID instead of throwing.
     */
    public ActionInfo(String typeStr, String value) {
        try {
            type = TYPE.valueOf(typeStr.toUpperCase(Locale.ROOT).trim());
        }catch (Exception e) {
            type = TYPE.INVALID;
        }

        this.value = value;
    }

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
}
