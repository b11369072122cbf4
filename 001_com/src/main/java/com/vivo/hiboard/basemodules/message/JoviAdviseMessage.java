package com.vivo.hiboard.basemodules.message;

/**
 * Posted when the recommended (Jovi advice) cards change; type 0 asks the floating headline to
 * refresh its count.
 */
public class JoviAdviseMessage {
    private final int type;

    public JoviAdviseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
