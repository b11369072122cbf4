package com.vivo.card.engine.core;

/**
 * Callback a card config hands to its engine service.
 */
public interface IEngineServerCallback {
}
