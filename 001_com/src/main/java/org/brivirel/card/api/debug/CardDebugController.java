package org.brivirel.card.api.debug;

/** The engine's debug controller (CardService.getCardDebugController); this client returns none. */
public interface CardDebugController {
}
