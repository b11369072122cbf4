package com.vivo.hiboard.appletstore.cardrecommand;

/** Told when the list of cards with a pending update changes. */
public interface CardUpdateListener {
    void update();
}
