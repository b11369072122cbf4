package com.vivo.card.engine.core;

/**
 * What to create a card from; the card type picks the engine service that makes it.
 */
public interface ICardParams {
    @SDK.CARD_TYPE
    int getCardType();
}
