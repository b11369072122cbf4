package com.vivo.card.engine.core;

/**
 * The life of the cards of one engine: made, updated, shown, hidden and removed.
 */
public interface ICardLifecycle {
    void createCard(ICardParams cardParams, ICardCallback callback);

    void requestUpdateCard(CardInfo info, ICardParams cardParams);

    void showCard(CardInfo info);

    void hideCard(CardInfo info);

    void removeCard(CardInfo info);
}
