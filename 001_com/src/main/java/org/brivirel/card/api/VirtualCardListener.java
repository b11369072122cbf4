package org.brivirel.card.api;

/** What the card engine reports while it creates or reloads a card. */
public interface VirtualCardListener {
    void onCreated(Card card);

    void onFailed(int errorCode);

    void onReloadEnd();

    void onReloadStart();

    boolean onUpdate();
}
