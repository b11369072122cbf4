package org.brivirel.card.api;

/** The host's listener for one card request (see CardClient.createCard). */
public interface CardListener {
    void onCreated(Card card);

    void onFailed(int errorCode);

    void onReloadEnd();

    void onReloadStart();

    boolean onUpdate();
}
