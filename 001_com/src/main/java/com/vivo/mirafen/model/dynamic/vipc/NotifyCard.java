/*
 * Collects changed DispatcherCard entries into one batch stamped with its creation time;
 * addChangeCard returns this so additions chain, and isValid reports whether at least one card was
 * added.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import java.util.ArrayList;

public class NotifyCard {
    private ArrayList<DispatcherCard> changeCards;
    private long time;

    public NotifyCard() {
        this.changeCards = new ArrayList<>();
        this.time = System.currentTimeMillis();
    }

    public NotifyCard addChangeCard(DispatcherCard dispatcherCard) {
        this.changeCards.add(dispatcherCard);
        return this;
    }

    public ArrayList<DispatcherCard> getChangeCards() {
        return this.changeCards;
    }

    public boolean isValid() {
        return this.changeCards.size() > 0;
    }
}
