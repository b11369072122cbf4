package com.vivo.hiboard.basemodules.message;

/**
 * Posted on the event bus when the keyguard is shown (locked) or gone.
 */
public class KeyguardStateMessage {
    private final boolean locked;

    public KeyguardStateMessage(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
