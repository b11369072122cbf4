package org.brivirel.card.sdk;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.card.api.Card;

/**
 * Keeps every card handed out by the engine, so CardClient.removeAllCards can destroy them all.
 * All access is guarded by the CardManager.class monitor.
 */
public class CardManager {
    private static final List<Card> cards = new ArrayList<>();

    public static synchronized void addCard(Card card) {
        if (card != null && !cards.contains(card)) {
            cards.add(card);
        }
    }

    public static synchronized void removeCard(Card card) {
        cards.remove(card);
    }

    /** A copy, so callers may destroy cards (which removes them) while iterating. */
    public static synchronized List<Card> getAllCards() {
        return new ArrayList<>(cards);
    }

    public static synchronized void clear() {
        cards.clear();
    }
}
