package org.brivirel.card.api.debug;

/** The host side of a card debug session, handed to CardDebugService.setCardDebugHost. */
public interface CardDebugHost {
}
