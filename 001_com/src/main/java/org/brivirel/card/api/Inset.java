package org.brivirel.card.api;

/** A card area embedded in an activity (CardService.createInset); this client makes none. */
public interface Inset {
}
