package com.vivo.card.engine.core;

/**
 * Configuration of one card engine service. VivoCardManager makes one service per card type
 * from the configs it is given.
 */
public interface ICardConfig {
    @SDK.CARD_TYPE
    int getCardType();

    /**
     * Which refresh events of the cards this service should follow.
     */
    void refreshPolicy(RefreshCategory refreshCategory);

    void registerServerCallback(IEngineServerCallback callback);
}
