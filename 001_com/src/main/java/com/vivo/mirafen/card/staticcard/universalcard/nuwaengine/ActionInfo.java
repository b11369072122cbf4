/*
 * Holds one action read from an applet layout attribute: a TYPE taken from the attribute's local
 * name, its value, and optional extra text set afterwards.
 */
package com.vivo.mirafen.card.staticcard.universalcard.nuwaengine;

import java.util.Locale;

public class ActionInfo {
    public enum TYPE {
        INVALID,
        CLICK_JUMP,
        CLICK_UPDATE
    }

    private TYPE type;
    private String value;
    private String extra;

    public ActionInfo (String type, String value) {
        try {
            // The name is upper-cased with Locale.ROOT and then trimmed, so "click_jump" becomes
            // CLICK_JUMP; unknown names, and null (whose toUpperCase throws), become INVALID.
            this.type = TYPE.valueOf(type.toUpperCase(Locale.ROOT).trim());
        } catch (Exception e) {
            this.type = TYPE.INVALID;
        }
        this.value = value;
    }

    public TYPE getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String info) {
        this.extra = info;
    }
}
