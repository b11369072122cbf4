package com.vivo.hiboard.basemodules.message;

/**
 * Posted after the cards table was changed outside the board, e.g. a card removed or moved in the
 * resident services list; the flag says whether the board is to reload at once (that list sends
 * false).
 */
public class DbChangeMessage {
    private final boolean reloadNow;

    public DbChangeMessage(boolean reloadNow) {
        this.reloadNow = reloadNow;
    }

    public boolean isReloadNow() {
        return reloadNow;
    }
}
